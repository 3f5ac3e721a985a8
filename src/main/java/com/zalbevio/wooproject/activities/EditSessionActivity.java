/*
 * Lets the user edit a session already stored on the device: it loads the session by ID, shows a
 * read-only summary card plus an editable name, spot and cover image, and on save sends the
 * changes to the server. onCreate picks the session ID, restores any picked image path, then
 * setViews builds the card and wires the Rx click and text streams, most of them collected in one
 * CompositeDisposable that onDestroy clears. Saving runs one Rx chain in validateAndUpdateSession:
 * name check, spot check, progress dialog, session update, then an optional image upload. Each
 * failure travels as a SaveSessionException whose kind picks the dialog shown. A picked spot comes
 * back through onActivityResult and is also written to PreferenceHelper.
 */
package com.zalbevio.wooproject.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.dao.PictureDB;
import com.zalbevio.wooproject.dao.SessionDB;
import com.zalbevio.wooproject.dao.builders.SessionDBBuilder;
import com.zalbevio.wooproject.dao.repository.SessionRepository;
import com.zalbevio.wooproject.enums.SaveSessionError;
import com.zalbevio.wooproject.exception.SaveSessionException;
import com.zalbevio.wooproject.managers.ActionBarManager;
import com.zalbevio.wooproject.models.ActionBarData;
import com.zalbevio.wooproject.models.ApiResponse;
import com.zalbevio.wooproject.models.Picture;
import com.zalbevio.wooproject.models.Session;
import com.zalbevio.wooproject.models.Spot;
import com.zalbevio.wooproject.rest.RestClient;
import com.zalbevio.wooproject.ui.activity.ImageSelectableActivity;
import com.zalbevio.wooproject.ui.view.MultiHashtagEditView;
import com.zalbevio.wooproject.ui.view.ResizableImageView;
import com.zalbevio.wooproject.utils.PreferenceHelper;
import com.zalbevio.wooproject.utils.SchedulerProvider;
import com.zalbevio.wooproject.utils.StringUtil;
import com.zalbevio.wooproject.views.WooToolbar;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.squareup.picasso.Picasso;

import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

public class EditSessionActivity extends ImageSelectableActivity {

  @BindView(R.id.edit_session_name)
  MultiHashtagEditView editSessionName;
  @BindView(R.id.img_alert_name)
  ImageView imgAlertName;
  @BindView(R.id.img_alert_spot)
  ImageView imgAlertSpot;
  @BindView(R.id.img_cover_image)
  ResizableImageView imgCoverImage;
  @BindView(R.id.txt_spot)
  TextView txtSpot;
  @BindView(R.id.txt_spot_sublabel)
  TextView txtSpotSublabel;
  @BindView(R.id.button_save_session)
  Button buttonSaveSession;

  @BindView(R.id.layout_select_spot)
  RelativeLayout layoutSpot;

  /**
   * Holds the picked image's file path across recreation; onCreate wraps it back into a Uri with
   * Uri.fromFile.
   */
  private static final String BUNDLE_IMAGE_PATH = "bundle.image.path";
  /**
   * Used both as the saved-state key and as the extra carrying the session ID in the result Intent
   * after a successful save.
   */
  public static final String BUNDLE_SESSION_ID = "bundle.session.id";
  /**
   * Request code that onActivityResult matches against to recognise a result from SpotsActivity.
   */
  private static final int REQUEST_SELECT_SPOT = 200;

  static {
    // Runs once when the class loads, before any instance inflates views, so AppCompat can load
    // vector drawables from resources.
    AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
  }

  final String TAG = "EditSessionActivity";

  /**
   * Set in onCreate; uploadSession changes its name and spot ID in place before it is converted
   * and stored again.
   */
  SessionDB session;
  private SimpleDateFormat simpleDateFormat;

  /**
   * Starts as the session's own spot ID and is replaced when a spot comes back from the picker;
   * uploadSession sends it to the server.
   */
  String selectedSpotId;
  private String selectedSpotName;
  /**
   * Set only when an image is picked or restored from saved state; while it is false, uploadImage
   * succeeds without uploading anything.
   */
  private boolean hasSelectedImage;
  private Uri selectedImageUri;
  private CompositeDisposable compositeDisposable;
  private WooToolbar woo_toolbar;
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    PreferenceHelper.getInstance(EditSessionActivity.this);
    setContentView(R.layout.activity_editsession);
    ButterKnife.bind(this, this);
    compositeDisposable = new CompositeDisposable();
    // Pattern used by setDate, for example "05-Mar 14:30"; the month abbreviation follows the
    // device locale.
    simpleDateFormat = new SimpleDateFormat("dd-MMM HH:mm", Locale.getDefault());
    String sessionId = getIntent().getStringExtra("id_session");
    // Saved state takes precedence over the "id_session" intent extra, so a recreated activity
    // reloads the same session.
    if (savedInstanceState != null) {
      sessionId = savedInstanceState.getString(BUNDLE_SESSION_ID);
    }
    // A missing or empty ID throws instead of finishing quietly, so a caller that forgets the
    // extra fails at once.
    if (StringUtil.isEmpty(sessionId)) {
      throw new IllegalArgumentException("Provided session ID cannot be null or empty.");
    }
    session = SessionRepository.getSessionForId(this, sessionId);
    // If no stored session matches the ID, the screen closes before any view is set up.
    if (session == null) {
      finish();
      return;
    }
    // The picked image must be restored before setViews runs, because setViews shows
    // selectedImageUri in place of the stored picture whenever it is set.
    if (savedInstanceState != null) {
      String imagePath = savedInstanceState.getString(BUNDLE_IMAGE_PATH);
      if (imagePath != null) {
        selectedImageUri = Uri.fromFile(new File(imagePath));
        hasSelectedImage = true;
      }
    }

    setViews();
    woo_toolbar = findViewById(R.id.toolbar);
    woo_toolbar.setmTag(TAG);
    if (woo_toolbar != null) {
      // The toolbar has to become the support action bar first, because initActionbar works
      // through getSupportActionBar.
      setSupportActionBar(woo_toolbar);
      initActionbar();
      ActionBarManager.setAlphaActionBar(EditSessionActivity.this, getSupportActionBar(), 255);
    }
  }

  @Override public void onDestroy() {
    super.onDestroy();
    // Disposes every subscription added to the container, so Rx callbacks stop reaching views once
    // the activity is gone.
    compositeDisposable.clear();
  }

  @Override public void onBackPressed() {
    // Back asks for confirmation: OK finishes without saving and Cancel does nothing, so edits are
    // lost only after the user confirms.
    showDialogue(
        this,
        getString(R.string.edit_session_exitingedit),
        getString(R.string.edit_session_areyousuretowanttoexit),
        getString(R.string.edit_session_ok),
        this::finish,
        getString(R.string.edit_session_cancel), () -> {});
  }

  @Override public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    if (selectedImageUri != null) {
      outState.putString(BUNDLE_IMAGE_PATH, selectedImageUri.getPath());
    }
    // The ID is always saved, because onCreate needs it to reload the session after recreation.
    outState.putString(BUNDLE_SESSION_ID, session.getIdValue());
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    // The toolbar's up arrow behaves like Back, including the exit confirmation.
    if (item.getItemId() == android.R.id.home) {
      onBackPressed();
      return true;
    }
    return false;
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only a successful result from the spot picker is handled; a cancelled pick leaves the
    // current spot as it was.
    if (requestCode == REQUEST_SELECT_SPOT && resultCode == RESULT_OK) {
      // The spot arrives as a Serializable extra under "_spot"; if it is null, nothing changes.
      Spot spot = (Spot) data.getSerializableExtra("_spot");
      if (spot != null) {
        txtSpot.setText(spot.getName());
        txtSpotSublabel.setText(spot.getArea() + ", " + spot.getCountry());
        // The choice is also written to PreferenceHelper, so it is kept beyond this screen.
        PreferenceHelper.setSpotID(spot.getId().getIdValue());
        PreferenceHelper.setSpotName(spot.getName());
        selectedSpotName = spot.getName();
        selectedSpotId = spot.getId().getIdValue();
        // Hides the spot warning that a failed spot validation shows.
        imgAlertSpot.setVisibility(View.GONE);
      }
    }
  }

  private void setViews() {

    final FrameLayout layoutSessionContainer =
        (FrameLayout) findViewById(R.id.layout_session_container);

    String spotSport = PreferenceHelper.getSport();
    final int fw_mode = session.getFw_mode();
    final LayoutInflater layoutInflater = getLayoutInflater();
    // Kite as the preferred sport together with fw_mode 0 selects the big-air card, and every
    // other case selects the tricks card; the test below must match, because each populate method
    // looks up views that exist only in its own layout.
    final View listItemView =  "kite".equals(spotSport) && fw_mode == 0 ?
        layoutInflater.inflate(R.layout.item_drafted_session_tricks_kite_big_air, layoutSessionContainer,
            false) : layoutInflater.inflate(R.layout.item_drafted_session_tricks, layoutSessionContainer,
        false);

    if ("kite".equals(spotSport) && fw_mode == 0) {
      populateBigAir(listItemView, session);
    } else {
      populateListItem(listItemView, session);
    }

    // The card was inflated with attachToRoot false, so it has to be added to the container
    // explicitly.
    layoutSessionContainer.addView(listItemView);

    ImageView textpublishdraft =
        (ImageView) listItemView.findViewById(R.id.mywoo_text_publishdraftedsession);
    // The publish control in the shared card layout is hidden on this screen.
    textpublishdraft.setVisibility(View.GONE);

    // Each tap opens the image chooser, shows a 200x200 RGB_565 preview, and keeps the Uri for
    // uploadImage; the lambda parameter shadows the field, which is why the assignment uses this.
    RxView.clicks(imgCoverImage).subscribe(o -> showImageChooser().doOnSubscribe(compositeDisposable::add)
      .subscribe(selectedImageUri -> {
        Picasso.with(EditSessionActivity.this)
            .load(selectedImageUri)
            .resize(200, 200)
            .config(Bitmap.Config.RGB_565)
            .into(imgCoverImage);
        hasSelectedImage = true;
        this.selectedImageUri = selectedImageUri;
      })
    );
    // Tapping the spot row opens SpotsActivity, and its result comes back through onActivityResult
    // with REQUEST_SELECT_SPOT.
    RxView.clicks(layoutSpot).doOnSubscribe(compositeDisposable::add)
        .subscribe(o -> startActivityForResult(new Intent(EditSessionActivity.this,
            SpotsActivity.class), REQUEST_SELECT_SPOT));
    // skip(2) drops the event RxTextView emits on subscription and the one caused by the setText
    // call below, so the name warning reacts only to the user's own edits.
    RxTextView.textChangeEvents(editSessionName)
        .doOnSubscribe(compositeDisposable::add)
        .skip(2)
        .subscribe(textViewTextChangeEvent -> {
          // Only a length of zero shows the warning, so a name made of spaces hides it here even
          // though validateEnteredName trims it and rejects it.
          imgAlertName.setVisibility(
              textViewTextChangeEvent.text().length() == 0 ? View.VISIBLE : View.GONE);
        });
    RxView.clicks(buttonSaveSession).doOnSubscribe(compositeDisposable::add)
        .subscribe(o -> validateAndUpdateSession());
    editSessionName.setText(session.getName());
    editSessionName.setTokenizer(new MultiHashtagEditView.HashTokenizer(this));
    txtSpot.setText(session.getSpotName());
    txtSpotSublabel.setText(session.getSpotCountry());
    // Starting from the stored spot means saving without opening the picker keeps the session's
    // current spot.
    selectedSpotId = session.getSpotId();
    selectedSpotName = session.getSpotName();
    // A restored pick takes precedence; otherwise the last stored picture is used as the cover, so
    // with three pictures index 2 is shown.
    if (selectedImageUri == null) {
      List<PictureDB> pictures = session.getSessionImages();
      if (pictures != null && pictures.size() > 0) {
        PictureDB picture = pictures.get(pictures.size() - 1);
        if (picture != null) {
          Picasso.with(EditSessionActivity.this)
              .load(picture.getUrl())
              .placeholder(R.drawable.ic_photo_placeholder)
              .fit()
              .config(Bitmap.Config.RGB_565)
              .into(imgCoverImage);
        }
      }
    } else {
      Picasso.with(EditSessionActivity.this)
          .load(selectedImageUri)
          .config(Bitmap.Config.RGB_565)
          .into(imgCoverImage);
    }
  }

  private void validateAndUpdateSession() {
    // The steps run strictly in order, and the first error skips the rest and goes to the error
    // handler; the progress dialog appears only after both validations pass, and the two network
    // steps are observed on the io scheduler.
    Single.just(true)
        .flatMap(aBoolean -> validateEnteredName())
        .flatMap(aBoolean -> validateSelectedSpot())
        .compose(SchedulerProvider.single(true))
        .flatMap(aBoolean -> {
          showLoadingProgressDialogue();
          return Single.just(aBoolean);
        })
        .observeOn(Schedulers.io())
        .flatMap(aBoolean -> uploadSession())
        .observeOn(Schedulers.io())
        .flatMap(aBoolean -> uploadImage())
        .compose(SchedulerProvider.single(true))
        .doOnSubscribe(compositeDisposable::add)
        .subscribe(aBoolean -> {
              // On success the session ID goes back to the caller with RESULT_OK and the screen
              // closes.
              hideProgressIndicator();
              Intent intent = new Intent();
              intent.putExtra(BUNDLE_SESSION_ID, session.getIdValue());
              setResult(RESULT_OK, intent);
              finish();
            }, throwable -> {
              hideProgressIndicator();
              SaveSessionException exception = (SaveSessionException) throwable;
              // Each error kind maps to one dialog, and the screen stays open so the user can
              // retry.
              switch (exception.getSaveSessionError()) {
                case FAILED_TO_SAVE_IMAGE:
                  // This kind can only come from uploadImage, which runs after uploadSession has
                  // succeeded, so the dialog reports the session as published without its picture.
                  showDialogue(this, R.string.mywoo_dialog_sessionpublished,
                      R.string.mywoo_dialog_sessionhasbenpublishedwopicture,
                      R.string.button_ok
                      , () -> {});
                  break;
                case FAILED_TO_SAVE_SESSION:
                  showDialogue(this, R.string.mywoo_dialog_session_error_title,
                      R.string.mywoo_dialog_error_message,
                      R.string.button_ok
                      , () -> {});
                  break;
                case VALIDATION_FAILED_NAME:
                  showDialogue(this, R.string.mywoo_dialog_nosessionnametyped,
                      R.string.mywoo_dialog_typeasessionname,
                      R.string.button_ok
                      , () -> {});
                  break;
                case VALIDATION_FAILED_SPOT:
                  showDialogue(this, R.string.mywoo_dialog_nospotselected,
                      R.string.mywoo_dialog_selectaspottocontinue,
                      R.string.button_ok
                      , () -> {});
                  // A spot failure also shows the warning icon again next to the spot row.
                  imgAlertSpot.setVisibility(View.VISIBLE);
                  break;
                default:
                  break;
              }
            });
  }

  private Single<Boolean> validateEnteredName() {
    return Single.create(e -> {
      // The name is trimmed first, so a name of only spaces fails with VALIDATION_FAILED_NAME.
      if (editSessionName.getText().toString().trim().length() == 0) {
        e.onError(new SaveSessionException(SaveSessionError.VALIDATION_FAILED_NAME));
      }
      e.onSuccess(true);
    });
  }

  private Single<Boolean> validateSelectedSpot() {
    return Single.create(e -> {
      // Only the spot name is checked, not selectedSpotId; null and empty both fail.
      if (selectedSpotName == null || selectedSpotName.length() == 0) {
        e.onError(new SaveSessionException(SaveSessionError.VALIDATION_FAILED_SPOT));
      }
      e.onSuccess(true);
    });
  }

  private Single<Boolean> uploadSession() {
    // Turns the Retrofit callback into a Single: on success the local record takes the trimmed
    // name and spot, is rebuilt as a Session and stored, and only then does the Single succeed; a
    // failure wraps the error's cause as FAILED_TO_SAVE_SESSION.
    return Single.create(e -> RestClient.getInstance(this)
        .sessionUpdate(session.getIdValue(), editSessionName.getText().toString().trim(),
            selectedSpotId, new Callback<ApiResponse>() {
              @Override public void success(ApiResponse apiResponse, Response response) {
                // The name is read from the view again at callback time, not from the value that
                // was sent.
                session.setName(editSessionName.getText().toString().trim());
                session.setSpotId(selectedSpotId);
                Session session_tmp =
                    SessionDBBuilder.buildSessionFromSessionDB(session);
                SessionRepository.insertOrUpdateOnlySession(EditSessionActivity.this, session_tmp);
                e.onSuccess(true);
              }
              @Override public void failure(RetrofitError error) {
                e.onError(new SaveSessionException(SaveSessionError.FAILED_TO_SAVE_SESSION,
                    error.getCause()));
              }
            }));
  }

  private Single<Boolean> uploadImage() {
    return Single.create(e -> {
      // Without a picked image this step succeeds at once, so a session can be saved without a
      // picture.
      if (!hasSelectedImage) {
        e.onSuccess(true);
        return;
      }
      try {
        // Any exception thrown while reading the bitmap or starting the upload is caught below and
        // reported as FAILED_TO_SAVE_IMAGE.
        Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImageUri);
        RestClient.getInstance(this).uploadSessionImageBitmapWithCallback(bitmap,
            session.getIdValue(), "session", new Callback<ApiResponse>() {
              @Override public void success(ApiResponse apiResponse, Response response) {
                // The raw body bytes are read as a JSON object, and the new picture's address is
                // taken from its "url" field.
                String returnResult = new String(((TypedByteArray) response.getBody()).getBytes());
                try {
                  JSONObject response_JSONObject = new JSONObject(returnResult);
                  String image_url = response_JSONObject.getString("url");
                  if (image_url != null) {
                    Session session_tmp =
                        SessionDBBuilder.buildSessionFromSessionDB(
                            session);
                    List<Picture> picture_list = new ArrayList<>();
                    Picture newPicture = new Picture("session", image_url);
                    picture_list.add(newPicture);
                    // The stored copy gets a one-element picture list holding only the new picture
                    // of type "session".
                    session_tmp.set_pictures(picture_list);
                    SessionRepository.insertOrUpdateOnlySession(EditSessionActivity.this,
                        session_tmp);
                  }
                } catch (JSONException err) {
                  // Upload succeeded; an unparsable response only skips the local picture update.
                }
                // The Single succeeds whether or not the JSON could be parsed and the picture
                // stored locally.
                e.onSuccess(true);
              }

              @Override public void failure(RetrofitError error) {
                e.onError(new SaveSessionException(SaveSessionError.FAILED_TO_SAVE_IMAGE,
                    error.getCause()));
              }
            });
      } catch (Exception exception) {
        e.onError(new SaveSessionException(SaveSessionError.FAILED_TO_SAVE_IMAGE, exception));
      }
    });


  }




  /**
   * Fills the tricks card from session.getTime(), a time in seconds, and from the duration in
   * seconds.
   */
  private void populateListItem(View listItemView, SessionDB session) {
    final TextView textSessionDate = (TextView) listItemView.findViewById(R.id.mywoo_session_date);
    final TextView textSessionStartTime =
        (TextView) listItemView.findViewById(R.id.mywoo_session_start_time);
    final TextView textSessionDuration =
        (TextView) listItemView.findViewById(R.id.mywoo_session_duration);
    setDate(textSessionDate, session.getTime());
    setStartTime(textSessionStartTime, session.getTime());
    setDurationTime(textSessionDuration, session.getDuration());
  }

  /**
   * The big-air card uses the creation time, not getTime, for its date, and shows the highest jump
   * in the unit system chosen in preferences.
   */
  private void populateBigAir(View listItemView, SessionDB session) {
    final TextView textSessionHighestJump =
        (TextView) listItemView.findViewById(R.id.mywoo_session_highest_jump);
    final TextView textSessionMaxAirTime =
        (TextView) listItemView.findViewById(R.id.mywoo_session_max_air_time);
    final TextView textSessionDuration =
        (TextView) listItemView.findViewById(R.id.mywoo_session_duration);
    final TextView textSessionDate = (TextView) listItemView.findViewById(R.id.mywoo_session_date);
    setHeightUSandIntMetricSystem(textSessionHighestJump, session.getHighestAir().floatValue());
    textSessionMaxAirTime.setText(
        String.format("%2.1fs", session.getMaxAirTime()));
    setDate(textSessionDate, session.getCreated());
    setDurationTime(textSessionDuration, session.getDuration());
  }

  /**
   * Duration is in seconds: 125 gives "2m 5s", while 3725 gives hour 1 and minute 2, shown as "1h
   * 2m" with the seconds dropped.
   */
  public void setDurationTime(TextView mywoo_session_duration, long duration) {

    long seconds = duration % 60;
    long minutes = (duration / 60) % 60;
    long hour =  (duration /60) / 60;

    if (hour < 1) {
      mywoo_session_duration.setText(minutes + "m " + seconds + "s");
    }else {
      mywoo_session_duration.setText(hour + "h " + minutes + "m");
    }

  }

  public void setHeightUSandIntMetricSystem(TextView mywoo_session_highest_jump, double airHeight) {

    // Units value 1 converts metres to feet by a factor of 3.28, so 10.0 becomes "32.8ft"; any
    // other value prints metres, "10.0m".
    if (PreferenceHelper.getUnits() == 1) {
      airHeight = 3.28 * airHeight;
      mywoo_session_highest_jump.setText(String.format("%2.1fft", airHeight));
    } else {
      mywoo_session_highest_jump.setText(String.format("%2.1fm", airHeight));
    }
  }

  private void setDate(TextView textView, long timestamp) {
    // The timestamp is in seconds; the 1000L long literal keeps the conversion to milliseconds in
    // long arithmetic.
    Date mDate = new Date(timestamp * 1000L);
    String dateTimeString = simpleDateFormat.format(mDate);
    textView.setText(dateTimeString);
  }

  /**
   * Shows only the "HH:mm" part, so a time shown as "05-Mar 14:30" gives "14:30".
   */
  private void setStartTime(TextView textView, long timestamp) {
    Date mDate = new Date(timestamp * 1000L);
    // A fresh formatter is built on each call, separate from the shared simpleDateFormat.
    textView.setText(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(mDate));
  }

  private void initActionbar() {

    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setDisplayShowHomeEnabled(true);
    getSupportActionBar().setDisplayUseLogoEnabled(false);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setHomeButtonEnabled(true);
    getSupportActionBar().setIcon(R.color.transparent);

    // State 2 is passed to setBarData; unless it carries the SEARCH bit, setBarData's last branch
    // sets and shows this title.
    setActionBarTitle(getString(R.string.edit_session_title), 2);
  }

  // The state is a bit mask: 8 shows the title, 0x10 the search field, higher bits pick one icon.
  public void setBarData(ActionBarData barData) {
    // Icons are cleared first, so at most one icon shows; when several icon bits are set, the
    // earlier test in the chain wins.
    woo_toolbar.hideAllIcons();
    int state = barData.getState();

    if ((state & ActionBarData.TITLE) > 0) {
      woo_toolbar.showTitle();
    } else if ((state & ActionBarData.SEARCH) > 0) {
      woo_toolbar.showSearch();
    }

    if ((state & ActionBarData.ICON_MENU2) > 0) {
      woo_toolbar.showIcon(ActionBarData.ICON_MENU2);
    } else if ((state & ActionBarData.ICON_PROFILE) > 0) {
      woo_toolbar.showIcon(ActionBarData.ICON_PROFILE);
    } else if ((state & ActionBarData.ICON_PERFECT) > 0) {
      woo_toolbar.showIcon(ActionBarData.ICON_PERFECT);
    } else if ((state & ActionBarData.ICON_CLOSE) > 0) {
      woo_toolbar.showIcon(ActionBarData.ICON_CLOSE);
    } else if ((state & ActionBarData.ICON_PENCIL) > 0) {
      woo_toolbar.showIcon(ActionBarData.ICON_PENCIL);
    } else if ((state & ActionBarData.ICON_MENU1) > 0) {
      woo_toolbar.showIcon(ActionBarData.ICON_MENU1);
    } else if ((state & ActionBarData.ICON_TRASH) > 0) {
      woo_toolbar.showIcon(ActionBarData.ICON_TRASH);
    } else if ((state & ActionBarData.ICON_LUPA) > 0) {
      woo_toolbar.showIcon(ActionBarData.ICON_LUPA);
    } else if ((state & ActionBarData.ICON_PUSH) > 0) {
      woo_toolbar.showIcon(ActionBarData.ICON_PUSH);
    }

    // When SEARCH is clear, the title text is set and shown even if the TITLE bit is also clear.
    if ((state & ActionBarData.SEARCH) > 0) {
      woo_toolbar.showSearch();
    } else {
      String title = barData.getTitle();
      woo_toolbar.setTitleText(title);
      woo_toolbar.showTitle();
    }
  }

  private void setActionBarTitle(String title, int state) {
    ActionBarData abar_data = new ActionBarData();
    abar_data.setTitle(title);
    abar_data.setState(state);
    setBarData(abar_data);
  }
}
