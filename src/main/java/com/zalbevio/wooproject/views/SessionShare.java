/*
 * Like, comment and share bar for a session, plus the work behind sharing. The owner registers one
 * click listener for all three icons and pushes the like state and counts in through the setters.
 * shareSession renders a share image from the session inside an RxJava Single, writes it to a file
 * and wraps it in a FileProvider URI. It then opens the system chooser with an ACTION_SEND intent.
 * One overload takes a stored SessionDB and the other takes a Session model.
 */
package com.zalbevio.wooproject.views;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.dao.PictureDB;
import com.zalbevio.wooproject.dao.SessionDB;
import com.zalbevio.wooproject.dao.builders.SessionDBBuilder;
import com.zalbevio.wooproject.models.Session;
import com.zalbevio.wooproject.utils.ImageUtils;
import com.zalbevio.wooproject.utils.SchedulerProvider;
import com.squareup.picasso.Picasso;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

public class SessionShare extends RelativeLayout {

    /**
     * These three fields are ImageViews whatever their names say. They are the tap targets whose
     * ids the click listener compares.
     */
    private ImageView mLikesTv;
    private ImageView mCommentsTv;
    private ImageView mShareTv;
    private TextView mLikesCommentsCountTv;

    public SessionShare(Context context) {
        this(context, null);
    }

    public SessionShare(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SessionShare(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        Context ctx = getContext();

        LayoutInflater inflater = LayoutInflater.from(ctx);
        View v = inflater.inflate(R.layout.session_share, this, true);

        mLikesTv = (ImageView) v.findViewById(R.id.session_social_tv_likes);
        mCommentsTv = (ImageView) v.findViewById(R.id.session_social_tv_comments);
        mShareTv = (ImageView) v.findViewById(R.id.session_social_tv_share);
        mLikesCommentsCountTv = (TextView) v.findViewById(R.id.session_social_tv_likes_comments_count);
    }

    /**
     * One listener receives taps on all three icons and must tell them apart by view id.
     */
    public void setListeners(OnClickListener onClickListener) {
        mCommentsTv.setOnClickListener(onClickListener);
        mLikesTv.setOnClickListener(onClickListener);
        mShareTv.setOnClickListener(onClickListener);
    }

    /**
     * Both arguments must be decimal integer strings, or parseInt throws. For example, "3" and "0"
     * give "3 likes", "0" and "0" clear the text, and "3" and "2" give "3 likes · 2 comments". Any
     * other combination, including negative numbers, falls through to the combined form.
     */
    public void setLikesCommentsCount(String likes, String comment) {

        int likesI = Integer.parseInt(likes);
        int commentsI = Integer.parseInt(comment);

        if (likesI == 0 && commentsI == 0) {
            mLikesCommentsCountTv.setText("");
        } else if (likesI > 0 && commentsI == 0) {
            mLikesCommentsCountTv.setText(likes + " likes");
        } else if (likesI == 0 && commentsI > 0) {
            mLikesCommentsCountTv.setText(comment + " comments");
        } else {
            String text = likes + " likes  \u00B7  " + comment + " comments";
            mLikesCommentsCountTv.setText(text);
        }
    }

    public void setComments(boolean hasComments) {
        // Shows the blue icon when the session has comments and the grey one otherwise.
        if (hasComments){
            mCommentsTv.setImageResource(R.drawable.ic_combine_blue);
        } else {
            mCommentsTv.setImageResource(R.drawable.ic_comment_grey);
        }
    }

    public void setLike(boolean like) {
        mLikesTv.setImageResource(like ? R.drawable.ic_like_blue : R.drawable.ic_like_grey);
    }

    public void setIntermediateLike() {
        // Shows the waiting icon while a like request is pending; setLike replaces it once the
        // result is known.
        mLikesTv.setImageResource(R.drawable.ic_like_grey_waiting);
    }

    public void shareSession(final SessionDB session) {
        final Context ctx = getContext();
        final Resources res = getResources();

        // The empty string only starts the chain; the real work happens in flatMap when the Single
        // is subscribed.
        Single.just("")
                .flatMap(s -> {

                            Bitmap sessionPicture = null;
                            List<PictureDB> sessionImages = session.getSessionImages();

                            // The last image in the list is used, matching the header image. A
                            // null or empty list, or a null last entry, falls back to the bundled
                            // default picture.
                            if (sessionImages != null && sessionImages.size() > 0) {

                                PictureDB sessionImage = session.getSessionImages().get(sessionImages.size() - 1);
                                if (sessionImage != null) {
                                    // Picasso get() loads synchronously and blocks, so this must
                                    // not run on the main thread.
                                    sessionPicture = Picasso.with(ctx).load(sessionImage.getUrl()).get();
                                }
                            }

                            if (sessionPicture == null){
                                Drawable pic = res.getDrawable(R.drawable.share_default_image);
                                sessionPicture = drawableToBitmap(pic);
                            }

                            // The SessionDB is converted to a Session model because
                            // setupSessionImage takes a Session.
                            sessionPicture = ImageUtils.setupSessionImage(res,
                                    SessionDBBuilder.buildSessionFromSessionDB(session),
                                    sessionPicture);

                            File imagePath = ImageUtils.saveBitmap(sessionPicture);
                            String applicationId = ctx.getApplicationContext().getPackageName();

                            // The authority is the package name plus ".provider" and must match
                            // the FileProvider declared for the app. Otherwise getUriForFile
                            // throws, and the error handler prints the failure instead of sharing.
                            Uri imagePathUri = FileProvider.getUriForFile(ctx, applicationId + ".provider", imagePath);

                            return Single.just(imagePathUri);

                        }
                )
                .compose(SchedulerProvider.single(true))
                .subscribe(
                        sessionPreparedUri -> {
                            // A failure to start the chooser is printed and otherwise ignored.
                            try {
                                Intent sendIntent = new Intent();
                                sendIntent.setAction(Intent.ACTION_SEND);
                                sendIntent.putExtra(Intent.EXTRA_STREAM, sessionPreparedUri);
                                sendIntent.setType("image/*");
                                ctx.startActivity(Intent.createChooser(sendIntent, res.getText(R.string.send_to)));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }, throwable -> {
                            // Errors from loading, drawing or saving end here; they are printed
                            // and no chooser opens.
                            throwable.printStackTrace();
                        }
                );
    }

    /**
     * Variant for a Session model. The image URL comes straight from the model, and a null URL
     * uses the default picture. A Picasso load failure is not caught here and ends in the error
     * handler.
     */
    public void shareSession(final Session session) {
        Context ctx = getContext();
        Resources res = getResources();
        // Because this subscribeOn(io) sits nearest the source, it puts the blocking Picasso get()
        // and the file write on an io thread.
        Single.just("")
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap(s -> {
                    Bitmap sessionPicture;
                    if (session.getImageUrl() != null) {
                        sessionPicture = ImageUtils.setupSessionImage(res, session, Picasso.with(ctx).load(session.getImageUrl()).get());
                    } else {
                        Drawable pic = res.getDrawable(R.drawable.share_default_image);
                        sessionPicture = drawableToBitmap(pic);
                        sessionPicture = ImageUtils.setupSessionImage(res, session, sessionPicture);
                    }
                    File imagePath = ImageUtils.saveBitmap(sessionPicture);
                    String applicationId = ctx.getApplicationContext().getPackageName();
                    Uri imagePathUri = FileProvider.getUriForFile(ctx, applicationId + ".provider", imagePath);
                    return Single.just(imagePathUri);
                })
                .compose(SchedulerProvider.single(true))
                .subscribe(singleSessionUri -> {
                    try {
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.putExtra(Intent.EXTRA_STREAM, singleSessionUri);
                        sendIntent.setType("image/*");
                        ctx.startActivity(Intent.createChooser(sendIntent, res.getText(R.string.send_to)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, throwable -> throwable.printStackTrace());
    }

    /**
     * A BitmapDrawable returns its own bitmap. Any other drawable is drawn into a new ARGB_8888
     * bitmap at its intrinsic size. A drawable with no intrinsic size reports -1, which makes
     * createBitmap throw.
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        } else {
            Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        }
    }
}
