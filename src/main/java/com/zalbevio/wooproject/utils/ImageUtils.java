/*
 * Static image helpers for the app: they decode and downsample images from content URIs, crop
 * bitmaps to circles, save bitmaps to external storage, draw text and smaller bitmaps onto
 * bitmaps, and build a captioned session summary image. Most helpers are static and share no
 * state. The exception is resizeImage, which reads the static mActivity. That field is set by
 * getInstance or setmActivity, so one of them must run first. setupSessionImage chains
 * scaleAspect, textAsBitmap and writeImageOnBitmap, and every layer is drawn into one mutable
 * bitmap.
 */
package com.zalbevio.wooproject.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.models.Session;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Locale;

public final class ImageUtils {
    public static final int REQUEST_TAKE_PHOTO = 12356;
    /**
     * Static and shared by all callers; each getInstance call replaces it, and resizeImage
     * dereferences it without a null check.
     */
    private static Activity mActivity;
    private static volatile ImageUtils mImageUtils;

    //Singleton with thread safety on multi-thread
    public static ImageUtils getInstance(Activity activity) {
        // Double-checked locking on the volatile field creates at most one instance; the second
        // null check inside the lock stops two threads that both saw null from each creating one.
        if (mImageUtils ==null) {
            synchronized (ImageUtils.class) {
                if (mImageUtils == null) mImageUtils = new ImageUtils();
            }
        }
        setmActivity(activity);
        return mImageUtils;
    }

    public static void setmActivity(Activity mActivity) {
        ImageUtils.mActivity = mActivity;
    }

    /**
     * Scales a drawable resource to the full screen width, keeping its aspect ratio, and applies
     * the size to the ImageView with that id as RelativeLayout params. The resource must be a
     * BitmapDrawable and the view's parent a RelativeLayout, or the casts fail.
     */
    public static void resizeImage(int idResource, int idView, int position) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        BitmapDrawable bd = (BitmapDrawable) mActivity.getResources().getDrawable(idResource);
        float imageHeight = bd.getBitmap().getHeight();
        float imageWidth = bd.getBitmap().getWidth();
        // Example: a 1080 px wide screen and a 540x300 image give dif 2.0, so the params become
        // 1080x600.
        float dif = width / imageWidth;
        ImageView im = (ImageView) mActivity.findViewById(idView);
        RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams((int) (imageWidth * dif), (int) (imageHeight * dif));
        // -1 is RelativeLayout.TRUE, so position names a parent-relative rule such as
        // ALIGN_PARENT_TOP.
        linearParams.addRule(position, -1);
        im.setLayoutParams(linearParams);
    }

    /**
     * Draws the drawable into a new ARGB bitmap of its intrinsic size, paints white bold centered
     * text at (x, y), and returns a LayerDrawable with the plain drawable under the text bitmap.
     */
    public static Drawable writeOnDrawable2(Resources lResources, int drawableId, String text, float x, float y) {
        Drawable myDrawable =  lResources.getDrawable(drawableId);
        Bitmap myBitmap = Bitmap.createBitmap(myDrawable.getIntrinsicWidth(), myDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        android.graphics.Canvas myCanvas = new android.graphics.Canvas(myBitmap);
        Paint myPaint = new Paint();
        myPaint.setTextAlign(Paint.Align.CENTER);
        myPaint.setColor(Color.WHITE);
        myPaint.setFakeBoldText(true);
        myPaint.setTextSize(20);
        Rect myRect = new Rect();
        myPaint.getTextBounds(text, 0, text.length(), myRect);

        myDrawable.draw(myCanvas);
        // Adding half the text bounds height moves the baseline down, so the text sits roughly
        // vertically centered on y.
        myCanvas.drawText(text, x, y + (myRect.height()/2f), myPaint);

        return new LayerDrawable(new Drawable[]{myDrawable, new BitmapDrawable(myBitmap)});
    }

    // decodes image and scales it to reduce memory consumption
    public static Bitmap decodeUri(ContentResolver context, Uri selectedImage) {
        ParcelFileDescriptor parcelFileDescriptor = null;
        try {
            // Opened read-only; the finally block closes it on every path, including after the
            // successful return.
            parcelFileDescriptor = context.openFileDescriptor(selectedImage, "r");
            if(parcelFileDescriptor != null) {
                FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();

                // Decode image size only
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                // With inJustDecodeBounds this pass fills only outWidth and outHeight and
                // allocates no pixels.
                BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options);

                // The new size we want to scale to
                final int REQUIRED_SIZE_W = 1024;
                final int REQUIRED_SIZE_H = 768;

                // Find the correct scale value. It should be the power of 2.
                int width_tmp = options.outWidth, height_tmp = options.outHeight;
                int scale = 1;
                // Halves both sides until both fall below 1024x768. Example: 4000x3000 becomes
                // 2000x1500 (scale 2), then 1000x750 (scale 4), and the loop stops.
                while (true) {
                    if (width_tmp < REQUIRED_SIZE_W && height_tmp < REQUIRED_SIZE_H) {
                        break;
                    }
                    width_tmp /= 2;
                    height_tmp /= 2;
                    scale *= 2;
                }

                // Backs off one power of two, so the 4000x3000 example decodes with inSampleSize 2
                // to about 2000x1500, above the target size.
                if(scale > 1) scale = scale/2;

                // Decode with inSampleSize
                BitmapFactory.Options options2 = new BitmapFactory.Options();
                options2.inSampleSize = scale;
                return BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options2);
            }
        } catch (FileNotFoundException e) {
            // A missing URI yields null; this Log is the package's own class, whose d method is
            // empty.
            Log.d("DECODE URI ERROR ", "" + e);
        } finally {
            try {
                if(parcelFileDescriptor != null) parcelFileDescriptor.close();
            } catch (IOException e) {
                Log.d("DECODE URI ERROR ", "" + e);
            }
        }

        return null;
    }
    /**
     * Returns false both when no file exists at the path and when the delete fails.
     */
    public static boolean deletePhoto(String path) {
        File file = new File(path);

        if(file.exists()) {
            return file.delete();
        }
        return false;
    }
    /**
     * Returns a circular crop of the centered square of source. The caller's source is recycled in
     * every case, so it must not be used after the call.
     */
    public static Bitmap transform(Bitmap source) {
        if (source == null) return null;

        // Example: a 300x200 source gives size 200 and offsets x=50, y=0, which trims 50 px from
        // each side.
        int size = Math.min(source.getWidth(), source.getHeight());

        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;

        // Read the config before the source may be recycled
        Bitmap.Config config = source.getConfig();
        Bitmap squaredBitmap = Bitmap.createBitmap(source, x, y, size, size);
        // createBitmap can return source itself when the crop covers the whole bitmap; recycling
        // it then would destroy the pixels still needed by the shader.
        if (squaredBitmap != source) {
            source.recycle();
        }

        Bitmap bitmap = Bitmap.createBitmap(size, size, config);

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        // CLAMP tiling is harmless because the circle lies within the size-by-size shader bitmap.
        BitmapShader shader = new BitmapShader(squaredBitmap, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);

        float r = size/2f;
        new Paint().setAntiAlias(true);
        // Only pixels inside the circle are painted; the rest of the new bitmap stays as created.
        canvas.drawCircle(r, r, r, paint);

        // Safe to free here because drawCircle has already copied the pixels into bitmap.
        squaredBitmap.recycle();
        return bitmap;
    }
    /**
     * Writes result as a full-quality JPEG to the external storage root and returns the File. It
     * returns null without writing if either argument is null. I/O errors propagate to the caller.
     */
    public static File savePhoto(ContentResolver lContentResolver, Bitmap result) throws FileNotFoundException, IOException {
        File result2 = null;
        if(result != null && lContentResolver != null){
            Calendar lCal = Calendar.getInstance();
            // The millisecond timestamp makes each call's file name distinct unless two calls
            // share a millisecond.
            result2 = new File(Environment.getExternalStorageDirectory(),
                    "woo_" + lCal.getTimeInMillis() + ".jpg");
            OutputStream lOutputStream = new FileOutputStream(result2);
            try {
                result.compress(Bitmap.CompressFormat.JPEG, 100, lOutputStream);
                lOutputStream.flush();
            } finally {
                // The stream is closed even if compress or flush throws.
                lOutputStream.close();
            }
        }
        return result2;
    }
    /**
     * Always writes to the same session.png in the external storage root, replacing any earlier
     * one.
     */
    public static File saveBitmap(Bitmap bitmap){
        FileOutputStream fos = null;
        String filename = Environment.getExternalStorageDirectory() + "/session.png";
        File file = new File(filename);
        file.delete();
        try {
            fos = new FileOutputStream(filename);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            try {
                if (fos != null) fos.close();
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The File is returned even when writing failed, because exceptions are only printed, so
        // the file may be missing or partial.
        return file;
    }
    /**
     * Same as the full overload with left-aligned text.
     */
    public static BitmapDrawable writeTextOnDrawable(Resources res, Bitmap bitmap, String text, int textSizeDpi, int left, int down ) {

        return writeTextOnDrawable(res, bitmap, text, textSizeDpi, left, down, Paint.Align.LEFT);
    }

    /**
     * Draws white bold anti-aliased text directly into bitmap at (left, down), where down is the
     * baseline. The bitmap must be mutable because it is modified in place, and the returned
     * drawable wraps that same bitmap.
     */
    public static BitmapDrawable writeTextOnDrawable(Resources res, Bitmap bitmap, String text, int textSizeDpi, int left, int down, Paint.Align a) {

        Typeface tf = Typeface.create("Helvetica", Typeface.BOLD);

        Bitmap bm = bitmap;

        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        paint.setTypeface(tf);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setTextAlign(a);
        // Text size is given in dp and converted to pixels for the current screen density.
        paint.setTextSize(convertToPixels(res, textSizeDpi));


        Rect textRect = new Rect();
        paint.getTextBounds(text, 0, text.length(), textRect);

        Canvas canvas = new Canvas(bm);

        canvas.drawText(text, left, down, paint);

        return new BitmapDrawable(res,bm);

    }

    /**
     * Rounds dp times density to the nearest pixel. Example: 24 dp at density 1.5 gives 36.5,
     * which truncates to 36; at 2.0 it gives 48.
     */
    private static int convertToPixels(Resources res, int nDP)
    {
        final float conversionScale = res.getDisplayMetrics().density;

        return (int) ((nDP * conversionScale) + 0.5f) ;

    }

    /**
     * Draws imageWrite with its top-left corner at (left, down) into bitmap itself, which must be
     * mutable. The returned drawable wraps the same bitmap, so chained calls all paint one image.
     */
    public static BitmapDrawable writeImageOnBitmap(Resources res, Bitmap bitmap, Bitmap imageWrite, int left, int down) {

        Paint p = new Paint();

        Canvas canvas = new Canvas(bitmap);

        canvas.drawBitmap(imageWrite, left, down, p);

        return new BitmapDrawable(res,bitmap);

    }
    /**
     * Renders text as a white bold bitmap sized just to fit it. textSize is in pixels, not dp.
     */
    public static Bitmap textAsBitmap(String text, float textSize) {
        Typeface tf = Typeface.create("Helvetica", Typeface.BOLD);

        Paint paint = new Paint();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSize);
        paint.setColor(Color.WHITE);
        paint.setTypeface(tf);
        paint.setTextAlign(Paint.Align.LEFT);
        // Drawing at y = -ascent puts the tops of the tallest glyphs at row 0.
        float baseline = -paint.ascent(); // ascent() is negative
        int width = (int) (paint.measureText(text) + 0.5f); // round
        // The height spans ascent plus descent, so descenders fit; both it and the width are
        // rounded to the nearest pixel.
        int height = (int) (baseline + paint.descent() + 0.5f);
        Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        canvas.drawText(text, 0, baseline, paint);
        return image;
    }
    /**
     * Builds the shareable session image. The photo is fitted within 1024x768 and made mutable.
     * Spot and date text with marker and calendar icons go top-left, the user's name top-right and
     * the logo bottom-right. Two stats with labels go along the bottom-left, and which two depends
     * on the game type. Every getBitmap() in the chain returns bitmap3.
     */
    public static Bitmap setupSessionImage(Resources mResource, Session sessionResponse, Bitmap bitmap){
        Bitmap bitmap3 = scaleAspect(bitmap,1024, 768);
        // The copy is needed because the drawing steps require a mutable bitmap and scaleAspect's
        // result may be immutable.
        bitmap3=bitmap3.copy(Bitmap.Config.ARGB_8888, true);

        BitmapDrawable background = writeImageOnBitmap(mResource,bitmap3,ImageUtils.textAsBitmap(sessionResponse.getSpot_continent() + " - " + sessionResponse.getSpotName(), 24), 72, 32);
        StringBuilder time = new StringBuilder("");
        long created = sessionResponse.getCreated();
        Calendar cal = Calendar.getInstance(Locale.ENGLISH);
        // created is in seconds, so it is multiplied by 1000 for Calendar's milliseconds.
        cal.setTimeInMillis(created*1000);
        time.append(DateFormat.format("LLL d, yyyy", cal));
        Bitmap timeBitmap = ImageUtils.textAsBitmap(time.toString(), 24);
        BitmapDrawable drawable2 = writeImageOnBitmap(mResource,background.getBitmap(),timeBitmap,72, 70);
        Bitmap locationBitmap = BitmapFactory.decodeResource(mResource ,R.drawable.marcador_2x);
        locationBitmap = scaleAspect(locationBitmap,18,25);
        BitmapDrawable drawable3 = writeImageOnBitmap(mResource,drawable2.getBitmap(),locationBitmap, 32, 32);

        Bitmap calendarBitmap = BitmapFactory.decodeResource(mResource ,R.drawable.calendar_2x);
        calendarBitmap = scaleAspect(calendarBitmap,24,24);
        BitmapDrawable drawable3a = writeImageOnBitmap(mResource,drawable3.getBitmap(),calendarBitmap, 32, 70);
        StringBuilder name = new StringBuilder("");
        name.append(sessionResponse.getUserName()).append(" ").append(sessionResponse.getUserLastname());
        Bitmap nameBitmap = ImageUtils.textAsBitmap(name.toString(), 24);
        // Right-aligns the name with a 32 px margin by subtracting its width from the image width.
        BitmapDrawable drawable4 = writeImageOnBitmap(mResource,drawable3a.getBitmap(),nameBitmap,drawable3a.getBitmap().getWidth() - nameBitmap.getWidth() - 32, 32);

        Bitmap watermark = BitmapFactory.decodeResource(mResource ,R.drawable.woologo_nomargin);
        watermark = scaleAspect(watermark,165, 80);

        // Places the logo, fitted within 165x80, with 32 px margins from the bottom and right
        // edges.
        BitmapDrawable improved = writeImageOnBitmap(mResource,drawable4.getBitmap(),watermark,drawable4.getBitmap().getWidth() - watermark.getWidth() - 32, drawable4.getBitmap().getHeight() - watermark.getHeight() - 32);
        // The four trick game types show max and session scores; every other type shows the number
        // of airs and the highest air.
        if (sessionResponse.getGame_type().equals("tricks")
                ||sessionResponse.getGame_type().equals("ski_tricks")
                ||sessionResponse.getGame_type().equals("snowboard_tricks")
                ||sessionResponse.getGame_type().equals("boat_tricks")){

            Float maxScore = sessionResponse.getMaxScore();
            // A missing score is shown as 0pt.
            if (maxScore == null) maxScore = 0.f;
            Bitmap score = ImageUtils.textAsBitmap(maxScore.intValue() + "pt", 50);
            // The value's top sits 120 px above the bottom; for a 768 px high image that is y=648.
            BitmapDrawable drawable5 = writeImageOnBitmap(mResource,improved.getBitmap(),score,32,bitmap3.getHeight() - 32 - 80 - 8);

            String bestTrick = sessionResponse.getBest_trick();
            if(bestTrick == null) {
                bestTrick = mResource.getString(R.string.best_trick);
            }
            Bitmap name_bt = ImageUtils.textAsBitmap(bestTrick, 22);
            // The label's bottom lands 28 px above the image bottom (32 minus 4), under the value.
            BitmapDrawable drawable6 = writeImageOnBitmap(mResource,drawable5.getBitmap(),name_bt,32,bitmap3.getHeight() - 32 - name_bt.getHeight() + 4);

            Float sessionScore = sessionResponse.getSession_score();
            if (sessionScore == null) sessionScore = 0.f;
            Bitmap session_score_bmp = ImageUtils.textAsBitmap(sessionScore.intValue() + "pt", 50);
            // The second stat column starts 196 px right of the first.
            BitmapDrawable drawable7 = writeImageOnBitmap(mResource,drawable6.getBitmap(),session_score_bmp,32 +196,bitmap3.getHeight() - 32 -80 - 8);

            Bitmap name_ss = ImageUtils.textAsBitmap(mResource.getString(R.string.button_sessionscore), 22);
            BitmapDrawable drawable8 = writeImageOnBitmap(mResource,drawable7.getBitmap(),name_ss,32 + 196,bitmap3.getHeight() - 32 - name_ss.getHeight() + 4);

            return drawable8.getBitmap();
        } else {
            Bitmap score = ImageUtils.textAsBitmap(sessionResponse.getNumberOfAirs() + "", 50);
            BitmapDrawable drawable5 = writeImageOnBitmap(mResource, improved.getBitmap(), score, 32, bitmap3.getHeight() - 32 - 80 - 8);

            Bitmap name_airs = ImageUtils.textAsBitmap(mResource.getString(R.string.jumps_title), 22);
            BitmapDrawable drawable6 = writeImageOnBitmap(mResource, drawable5.getBitmap(), name_airs, 32, bitmap3.getHeight() - 32 - name_airs.getHeight() + 4);

            Bitmap height_bmp = ImageUtils.textAsBitmap(UnitUtils.Distance(sessionResponse.getHighestAir()), 50);
            // Here the second column is offset 172 px instead of 196.
            BitmapDrawable drawable7 = writeImageOnBitmap(mResource, drawable6.getBitmap(), height_bmp, 32 + 172, bitmap3.getHeight() - 32 - 80 - 8);

            Bitmap name_height = ImageUtils.textAsBitmap(mResource.getString(R.string.view_highest_jump), 22);
            BitmapDrawable drawable8 = writeImageOnBitmap(mResource, drawable7.getBitmap(), name_height, 32 + 172, bitmap3.getHeight() - 32 - name_height.getHeight() + 4);

            return drawable8.getBitmap();
        }
    }
    /**
     * Scales b to fit inside x by y with its aspect ratio kept (ScaleToFit.CENTER), using
     * filtering. Example: 2048x1024 into 1024x768 scales by min(0.5, 0.75) = 0.5, giving 1024x512.
     */
    public static Bitmap scaleAspect(Bitmap b, float x, float y){
        Matrix mMatrix = new Matrix();
        RectF mRectSrc = new RectF(0,0,b.getWidth(),b.getHeight());
        RectF mRectDst = new RectF(0,0,x,y);
        mMatrix.setRectToRect(mRectSrc, mRectDst, Matrix.ScaleToFit.CENTER);
        return Bitmap.createBitmap(b, 0, 0,b.getWidth(), b.getHeight(), mMatrix, true);
    }
    /**
     * Picks the loader animation for the saved sport: "wake" and "snow" have their own, and any
     * other value or null uses the default.
     */
    public static int getLoadingAnimation() {
        if (PreferenceHelper.getSport() != null ) {
            if(PreferenceHelper.getSport().equals("wake")) return R.drawable.animationlist_loader_wake;
            if(PreferenceHelper.getSport().equals("snow")) return R.drawable.animationlist_loader_snow;
            return R.drawable.animationlist_loader;
        } else {
            return R.drawable.animationlist_loader;
        }
    }
    /**
     * Returns a non-cancelable dialog whose indeterminate drawable is the sport loader with a
     * multiply color filter. Callers must show and dismiss it themselves.
     */
    public static ProgressDialog LoadingDialog(Context context) {
        ProgressDialog mProgressDialog = new ProgressDialog(context, R.style.Theme_LoadingDialog);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                // On Lollipop and later the drawable is resolved against the context's theme.
                Drawable d = context.getResources().getDrawable(getLoadingAnimation(), context.getTheme());
                d.setColorFilter(0xFF00AEFF, PorterDuff.Mode.MULTIPLY);
                mProgressDialog.setIndeterminateDrawable(d);
            } catch (OutOfMemoryError e) {
                Log.d("PROGRESSDIALOG", "//////////////////////////////////////////////////////////////////// OUT OF MEMORY ////////////////////////////////////////////////////////");
                Log.d("PROGRESSDIALOG", "//////////////////////////////////////////////////////////////////// OUT OF MEMORY ////////////////////////////////////////////////////////");
                Log.d("PROGRESSDIALOG", "//////////////////////////////////////////////////////////////////// OUT OF MEMORY ////////////////////////////////////////////////////////");
                Log.d("PROGRESSDIALOG", "//////////////////////////////////////////////////////////////////// OUT OF MEMORY ////////////////////////////////////////////////////////");
                Log.d("PROGRESSDIALOG", "//////////////////////////////////////////////////////////////////// OUT OF MEMORY ////////////////////////////////////////////////////////");
            }
        }
        else {
            Drawable d2 = context.getResources().getDrawable(getLoadingAnimation());
            d2.setColorFilter(0xFF00AEFF, PorterDuff.Mode.MULTIPLY);
            mProgressDialog.setIndeterminateDrawable(d2);
        }

        mProgressDialog.setCancelable(false);
        return mProgressDialog;
    }

}
