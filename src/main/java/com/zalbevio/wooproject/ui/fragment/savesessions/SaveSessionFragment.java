/*
 * Runs the screen that publishes a locally drafted session: it shows a summary of the draft and
 * collects a name, an optional cover image, a spot and, for some sports, a game type. While the
 * view is built, the server is asked whether the draft can be merged into an existing session; if
 * so, a switch lets the user fill the form from that session and lock its spot. Saving runs one Rx
 * chain: three validations in order, then either a new upload or a combine call, then an optional
 * image upload. A successful upload replaces the local draft with the server's session and records
 * its id, so a retry after a failed image upload skips straight to the image. The chain ends by
 * posting a preview event or by showing a dialog chosen from the error's SaveSessionError.
 */
package com.zalbevio.wooproject.ui.fragment.savesessions;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.activities.SpotsActivity;
import com.zalbevio.wooproject.analytics.TrackingManager;
import com.zalbevio.wooproject.dao.AirsDB;
import com.zalbevio.wooproject.dao.repository.SessionRepository;
import com.zalbevio.wooproject.dialog.WooRatingManager;
import com.zalbevio.wooproject.enums.SaveSessionError;
import com.zalbevio.wooproject.exception.SaveSessionException;
import com.zalbevio.wooproject.models.ApiResponse;
import com.zalbevio.wooproject.models.Air;
import com.zalbevio.wooproject.models.Session;
import com.zalbevio.wooproject.models.SessionSave;
import com.zalbevio.wooproject.models.Session_adapter;
import com.zalbevio.wooproject.models.Sport;
import com.zalbevio.wooproject.models.Spot;
import com.zalbevio.wooproject.rest.RestClient;
import com.zalbevio.wooproject.ui.fragment.ImageSelectableFragment;
import com.zalbevio.wooproject.ui.fragment.savesessions.events.ShowPreviewSessionFragmentEvent;
import com.zalbevio.wooproject.ui.view.MultiHashtagEditView;
import com.zalbevio.wooproject.ui.view.ResizableImageView;
import com.zalbevio.wooproject.ui.view.SessionGameTypeSelectorView;
import com.zalbevio.wooproject.utils.Log;
import com.zalbevio.wooproject.utils.PreferenceHelper;
import com.zalbevio.wooproject.utils.SchedulerProvider;
import com.zalbevio.wooproject.utils.WooBus;
import com.zalbevio.wooproject.views.WooToolbar;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.squareup.picasso.Picasso;

import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Fragment that turns a drafted Session_adapter, passed in its arguments, into a published
 * session. The form lives in bound views, and the spot, image and combine choices live in fields
 * that setupViews, onActivityResult and the upload chain all read and write.
 */
public class SaveSessionFragment extends ImageSelectableFragment {
    /**
     * Serves as the argument key for the drafted session and also as the type string that
     * uploadImage sends with the cover bitmap.
     */
    public static final String INTENT_SESSION = "session";

    private static final String TAG = SaveSessionFragment.class.getSimpleName();

    /**
     * Request code for SpotsActivity; onActivityResult acts only on a result that carries this
     * code and RESULT_OK.
     */
    private static final int REQUEST_SELECT_SPOT = 200;

    @BindView(R.id.layout_select_spot)
    RelativeLayout layoutSpot;

    /**
     * Despite its name, this row also holds the wake selector, which showGameSelectorIfNeeded
     * shows for spots that have more than one game type.
     */
    @BindView(R.id.layout_select_snow_game_type)
    RelativeLayout layoutSelectSnowGameType;

    @BindView(R.id.selector_game_type)
    SessionGameTypeSelectorView selectorGameType;

    @BindView(R.id.edit_session_name)
    MultiHashtagEditView editSessionName;

    @BindView(R.id.img_cover_image)
    ResizableImageView imgCoverImage;

    @BindView(R.id.txt_spot)
    TextView txtSpot;

    @BindView(R.id.txt_spot_sublabel)
    TextView txtSpotSublabel;

    @BindView(R.id.img_alert_name)
    ImageView imgAlertName;

    @BindView(R.id.img_alert_game_type)
    ImageView imgAlertGameType;

    @BindView(R.id.img_alert_spot)
    ImageView imgAlertSpot;

    /**
     * Its visibility also marks whether the form currently holds data filled from combineSession;
     * setupViews checks it to decide whether that data must be cleared.
     */
    @BindView(R.id.img_lock_spot)
    ImageView imgLockSpot;

    @BindView(R.id.layout_combine_session)
    RelativeLayout layoutCombineSession;

    @BindView(R.id.progress_load_combine_session)
    ProgressBar progressLoadCombineSession;

    @BindView(R.id.switch_combine_session)
    Switch switchCombineSession;

    @BindView(R.id.button_save_session)
    Button buttonSaveSession;

    @BindView(R.id.divider_select_game)
    View dividerSelectGame;

    @BindView(R.id.divider_combine_session)
    View dividerCombineSession;

    /**
     * The draft being published, read from the arguments in onCreate; its id selects the stored
     * airs and the local row to delete after upload.
     */
    private Session_adapter session;
    /**
     * Set only when canCombineSession returns a session that has an id; stays null if the call
     * fails or offers nothing.
     */
    private Session combineSession;
    private Uri selectedImageUri;

    /**
     * Collects the disposables of the image chooser, text-change and save-button streams so that
     * onDestroy can clear them together.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Used by setDate, e.g. "05-Mar 14:30". setStartTime formats the time on its own.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MMM HH:mm", Locale.getDefault());

    /**
     * Set by onSessionUploaded once the server accepts the session; while it is non-null,
     * validateAndUploadSession reuses it instead of uploading the session again.
     */
    private String savedSessionId;

    /**
     * Filled either by the spot picker or from combineSession, and reset to null when the combine
     * data is cleared; it becomes the spotId in the upload payload.
     */
    private String selectedSpotId;
    private String selectedSpotName;
    /**
     * Number of game types of the spot picked in SpotsActivity; a wake session shows the game
     * selector only when this is above 1.
     */
    private int selectedSpotGameTypeCount;
    /**
     * Set to true after a cover image has been chosen; while it is false, uploadImage passes the
     * session id through without uploading anything.
     */
    private boolean hasSelectedImage;

    private WooRatingManager wooRM;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The cast requires the caller to have put a Session_adapter under INTENT_SESSION; without
        // that argument the fragment cannot build any view.
        session = (Session_adapter) getArguments().getSerializable(INTENT_SESSION);

        WooToolbar.setActionBarTitle(TAG, getString(R.string.mywoo_publishsession), 0);
        wooRM = WooRatingManager.getInstance();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the Rx streams collected during setupViews so they no longer hold the fragment
        // after it is destroyed.
        compositeDisposable.clear();
    }

    @Override
    public void onStart() {
        super.onStart();
        setupViews();
    }

    @Override
    public boolean onBackPressed() {
        // Rather than popping itself, the fragment posts a preview event with false and returns
        // true, which tells the caller that back was handled.
        WooBus.getInstance().wooEventChanged(new ShowPreviewSessionFragmentEvent(false));
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (container != null) {
            container.clearDisappearingChildren();
        }

        View view = inflater.inflate(R.layout.fragment_save_session, container, false);

        ButterKnife.bind(this, view);
        // Loads the stored airs of this draft so the timestamp of the last one can be sent with
        // the combine check.
        List<AirsDB> airs = SessionRepository.getAirsByIdSession(getActivity(), session.getIdValue().getIdValue());

        // Stays 0 when the draft has no airs; otherwise it takes the created value of the last
        // list entry, for example 1700 when the airs were created at 1500, 1600 and 1700.
        long lastInsertedJump = 0;
        if (airs != null && airs.size() > 0) {
            AirsDB lastInsertedAir = airs.get(airs.size() - 1);
            lastInsertedJump = lastInsertedAir.getCreated();
        }

        progressLoadCombineSession.setVisibility(View.VISIBLE);
        // Asks the server whether an existing session can absorb this draft, passing the draft
        // time, the last jump time and the current game type; the spinner stays visible until one
        // of the callbacks runs.
        RestClient.getInstance(getActivity()).canCombineSession(
                session.getTime(),
                lastInsertedJump,
                PreferenceHelper.getCurrentGameType(),
                new Callback<Session>() {
                    @Override
                    public void success(Session response, Response response2) {

                        // A response without an id counts as nothing to combine, so combineSession
                        // stays null and the combine row remains hidden.
                        if (response != null && response.getIdValue() != null) {
                            combineSession = response;
                        }

                        // The reply can arrive after the view has been destroyed; returning here
                        // avoids touching views that no longer exist, although combineSession is
                        // still kept.
                        if (getView() == null) {
                            return;
                        }

                        setupViews();
                        progressLoadCombineSession.setVisibility(View.GONE);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // On failure only the spinner is hidden; combineSession stays null, so the
                        // form keeps working as a plain new upload.
                        progressLoadCombineSession.setVisibility(View.GONE);
                    }

                }
        );

        return view;
    }

    /**
     * Rebuilds the form from the current state and is run from onStart, after the combine check
     * returns and on every switch change. Besides the summary, it attaches the listeners for
     * image, name and save, and then either fills and locks the form from combineSession or clears
     * any such data and unlocks the spot picker.
     */
    private void setupViews() {
        editSessionName.setTokenizer(new MultiHashtagEditView.HashTokenizer(getActivity()));
        FrameLayout layout = (FrameLayout) getView().findViewById(R.id.layout_session_container);
        WooToolbar.setActionBarTitle(TAG, getString(R.string.mywoo_publishsession), 0);
        String sessionType = PreferenceHelper.getSport();

        View view;

        // The big-air summary with height and airtime is used only for kite sessions whose fw_mode
        // is 0; every other case shows date, start time and duration.
        if (session.getFw_mode() != 0 || !"kite".equals(sessionType)) {
            view = getActivity().getLayoutInflater().inflate(R.layout.item_drafted_session_tricks, layout, false);
            populateListItem(view, session);

        } else {
            view = getActivity().getLayoutInflater().inflate(R.layout.item_drafted_session_tricks_kite_big_air, layout, false);
            populateBigAir(view, session);
        }

        // The summary view is added to the container each time this method runs.
        layout.addView(view);

        ImageView mywooNewSession = (ImageView) view.findViewById(R.id.mywoo_text_publishdraftedsession);
        mywooNewSession.setVisibility(View.GONE);

        // The selector depends on the sport and on the spot picked so far, so it is re-evaluated
        // each time the form is rebuilt.
        showGameSelectorIfNeeded();

        // A tap on the cover opens the chooser; the picked image is shown at once in RGB_565, and
        // its URI is stored for uploadImage to load later.
        RxView.clicks(imgCoverImage)
                .subscribe(aVoid -> {
                    showImageChooser()
                            .doOnSubscribe(compositeDisposable::add)
                            .subscribe(uri -> {
                                Picasso.with(getActivity()).load(uri).config(Bitmap.Config.RGB_565).into(imgCoverImage);
                                hasSelectedImage = true;
                                selectedImageUri = uri;
                            });
                });

        // RxBinding emits the current text on subscribe; skipping two events keeps the name alert
        // from reacting to that first value and to one more change, and after that it shows only
        // while the field is empty.
        RxTextView.textChangeEvents(editSessionName)
                .doOnSubscribe(compositeDisposable::add)
                .skip(2)
                .subscribe(text -> imgAlertName.setVisibility(text.text().length() == 0 ? View.VISIBLE : View.GONE));

        // Every tap starts a full validate-and-upload run; a session already saved is not uploaded
        // again, because savedSessionId is reused.
        RxView.clicks(buttonSaveSession)
                .doOnSubscribe(compositeDisposable::add)
                .subscribe(aVoid -> validateAndUploadSession());

        // The form is filled from the server session only when one exists, the user has turned the
        // switch on, and its game type equals the draft's.
        if (combineSession != null && combineSession.getIdValue() != null
                && switchCombineSession.isChecked()
                && combineSession.getGame_type().equals(session.getGame_type())) {

            layoutCombineSession.setVisibility(View.VISIBLE);
            dividerCombineSession.setVisibility(View.VISIBLE);

            // The combined session's name, first picture, spot and country replace whatever the
            // user entered, and its spot id becomes the one to validate and send.
            editSessionName.setText(combineSession.getName());

            if (combineSession.getPictures() != null && combineSession.getPictures().size() > 0) {
                Picasso.with(getActivity()).load(combineSession.getPictures().get(0).getUrl()).placeholder(R.drawable.ic_photo_placeholder).into(imgCoverImage);
            }

            txtSpot.setText(combineSession.getSpotName());
            txtSpotSublabel.setText(combineSession.getSpotCountry());

            selectedSpotId = combineSession.getSpotIdValue().getIdValue();
            selectedSpotName = combineSession.getSpotName();

            // Shows the lock and removes the click listener and background, so the spot cannot be
            // changed while combining.
            imgLockSpot.setVisibility(View.VISIBLE);
            layoutSpot.setOnClickListener(null);
            layoutSpot.setBackground(null);
        } else {
            // With no combine candidate the row is hidden; when a candidate has the same game type
            // but the switch is off, the row stays visible so it can be turned on. With a
            // different game type the visibility is left as it was.
            if (combineSession == null || combineSession.getIdValue() == null) {
                layoutCombineSession.setVisibility(View.GONE);
                dividerCombineSession.setVisibility(View.GONE);
            } else if (combineSession.getGame_type().equals(session.getGame_type())) {
                layoutCombineSession.setVisibility(View.VISIBLE);
                dividerCombineSession.setVisibility(View.VISIBLE);
            }

            // All three checks read the lock's visibility, and the third hides the lock, so they
            // must stay in this order: moving that third block up would make the first two skip
            // their reset.
            if (imgLockSpot.getVisibility() == View.VISIBLE) {
                editSessionName.setText(null);
                editSessionName.setHint(R.string.mywoo_session_namesession);
            }

            if (imgLockSpot.getVisibility() == View.VISIBLE) {
                imgCoverImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_photo_placeholder));
                imgAlertName.setVisibility(View.GONE);
            }

            if (imgLockSpot.getVisibility() == View.VISIBLE) {
                txtSpot.setText(R.string.mywoo_session_location);
                txtSpotSublabel.setText(R.string.mywoo_session_location_sublabel);
                selectedSpotId = null;
                selectedSpotName = null;
                imgLockSpot.setVisibility(View.GONE);
            }

            // The spot row is tappable again and opens SpotsActivity; the choice comes back
            // through onActivityResult.
            layoutSpot.setOnClickListener(v -> {
                Intent intent = new Intent(getActivity(), SpotsActivity.class);
                startActivityForResult(intent, REQUEST_SELECT_SPOT);
            });

            layoutSpot.setBackground(getResources().getDrawable(R.drawable.button_square_no_border_transparent));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_SELECT_SPOT && resultCode == Activity.RESULT_OK) {
            // The picker returns the chosen Spot under the "_spot" extra; a null spot leaves the
            // form unchanged.
            Spot selectedSpot = (Spot) data.getSerializableExtra("_spot");

            if (selectedSpot != null) {
                txtSpot.setText(selectedSpot.getName());
                txtSpotSublabel.setText(selectedSpot.getArea() + ", " + selectedSpot.getCountry());

                // The chosen spot is also written to the preferences, not only to this form's
                // fields.
                PreferenceHelper.setSpotID(selectedSpot.getId().getIdValue());
                PreferenceHelper.setSpotName(selectedSpot.getName());

                // For wake the preferred mode tab follows the spot: a spot whose game type is
                // "tricks" selects tab 0, any other selects tab 1.
                if (PreferenceHelper.getSport().equals("wake")) {
                    if (selectedSpot.game_type().equals("tricks")) {
                        PreferenceHelper.setModeTabWake(0);
                    } else {
                        PreferenceHelper.setModeTabWake(1);
                    }
                }

                selectedSpotName = selectedSpot.getName();
                selectedSpotId = selectedSpot.getId().getIdValue();
                // Stored before showGameSelectorIfNeeded runs below, because the wake branch of
                // that method reads this count.
                selectedSpotGameTypeCount = selectedSpot.gameTypeCount();

                imgAlertSpot.setVisibility(View.GONE);

                showGameSelectorIfNeeded();
            }
        }
    }

    /**
     * Configures the game selector row according to the sport in the preferences. Snow always
     * shows it; wake shows it only when the picked spot has more than one game type; for any other
     * sport the row's visibility is left as it is. Each label array holds two choices and then the
     * select prompt.
     */
    private void showGameSelectorIfNeeded() {
        String sessionType = PreferenceHelper.getSport();

        switch (sessionType) {
            case "snow":
                layoutSelectSnowGameType.setVisibility(View.VISIBLE);
                dividerSelectGame.setVisibility(View.VISIBLE);

                selectorGameType.configureView(
                        R.drawable.ic_game_icon_snow,
                        new int[]{R.drawable.ic_woo_snowboarder_white, R.drawable.ic_woo_skier_blue},
                        new int[]{R.string.snowboard_label, R.string.ski_label, R.string.save_session_select_game});
                break;
            case "wake":
                // When selectedSpotGameTypeCount is 0 or 1, as it is before any spot is picked,
                // the wake selector stays in whatever state it had.
                if (selectedSpotGameTypeCount > 1) {
                    layoutSelectSnowGameType.setVisibility(View.VISIBLE);
                    dividerSelectGame.setVisibility(View.VISIBLE);

                    selectorGameType.configureView(
                            R.drawable.ic_woo_wakeboarder_white,
                            new int[]{},
                            new int[]{R.string.cable_label, R.string.boat_label, R.string.save_session_select_game});
                }
                break;
        }
    }

    /**
     * Fills the trick summary with date, start time and duration, all taken from the draft; the
     * time is in epoch seconds.
     */
    private void populateListItem(View view, Session_adapter session) {
        TextView tDate = (TextView) view.findViewById(R.id.mywoo_session_date);
        TextView tStartTIme = (TextView) view.findViewById(R.id.mywoo_session_start_time);
        TextView tDuration = (TextView) view.findViewById(R.id.mywoo_session_duration);

        setDate(tDate, session.getTime());
        setStartTime(tStartTIme, session.getTime());
        setDurationTime(tDuration, session.getDuration());
    }

    /**
     * Fills the big-air summary with highest jump, longest airtime, date and duration; this
     * variant has no start-time field.
     */
    private void populateBigAir(View view, Session_adapter session) {
        TextView tMaxHeight = (TextView) view.findViewById(R.id.mywoo_session_highest_jump);
        TextView tAirtime = (TextView) view.findViewById(R.id.mywoo_session_max_air_time);
        TextView tDuration = (TextView) view.findViewById(R.id.mywoo_session_duration);
        TextView tDate = (TextView) view.findViewById(R.id.mywoo_session_date);

        setHeightUSandIntMetricSystem(tMaxHeight, session.getHighestAir());

        // Rounded to one decimal place in the default locale, so 1.24 becomes "1.2s".
        tAirtime.setText(String.format("%2.1fs", session.getMaxAirTime()));

        long time = session.getTime();

        setDate(tDate, time);
        setDurationTime(tDuration, session.getDuration());
    }

    /**
     * Runs the publish flow as one Single. The name, spot and sport checks run in that order, and
     * the first failure goes straight to the error handler. Only once all pass is the loading
     * dialog shown; then the session is created or combined, the cover is uploaded, and the
     * resulting id is posted in a preview event.
     */
    private void validateAndUploadSession() {
        Single.just(true)
                .flatMap(aBoolean -> validateEnteredName())
                .flatMap(aBoolean -> validateSelectedSpot())
                .flatMap(aBoolean -> validateSelectedSport())
                .compose(SchedulerProvider.single(true))
                .flatMap(aBoolean -> {
                    showLoadingProgressDialogue();
                    return Single.just(aBoolean);
                })
                .observeOn(Schedulers.io())
                .flatMap(aBoolean -> {
                    // A retry after an earlier run that saved the session but failed on its image
                    // skips the upload, so the server does not get the same draft twice.
                    if (savedSessionId != null) {
                        return Single.just(savedSessionId);
                    }

                    List<AirsDB> airs = SessionRepository.getAirsByIdSession(getActivity(), session.getIdValue().getIdValue());

                    // Combining needs a candidate with an id and the switch turned on; otherwise
                    // the draft is uploaded as a new session using its own time, device id,
                    // firmware version, fw_mode and air count.
                    if (combineSession != null
                            && combineSession.getIdValue() != null
                            && switchCombineSession.isChecked()) {
                        return combineSession(session.getTime(), combineSession.getIdValue().getIdValue(), airs);
                    } else {
                        return uploadSession(session.getTime(), session.getWooId(), session.getWooFirmVersion(), session.getFw_mode(), session.getNumberOfAirs(), airs);
                    }
                })
                .observeOn(Schedulers.io())
                .flatMap(this::uploadImage)
                .compose(SchedulerProvider.single(true))
                .subscribe(sessionId -> {
                    hideProgressIndicator();
                    WooBus.getInstance().wooEventChanged(new ShowPreviewSessionFragmentEvent(true, sessionId));
                }, throwable -> {
                    hideProgressIndicator();

                    // Validation and upload steps signal failure with a SaveSessionException
                    // carrying one of the cases below; any other error counts as a session failure.
                    SaveSessionError error = throwable instanceof SaveSessionException
                            ? ((SaveSessionException) throwable).getSaveSessionError()
                            : SaveSessionError.FAILED_TO_SAVE_SESSION;

                    switch (error) {
                        // Reaching the image step means the session was already stored, so this
                        // dialog reports that it was published without its picture.
                        case FAILED_TO_SAVE_IMAGE:
                            showDialogue(getActivity(),
                                    R.string.mywoo_dialog_sessionpublished,
                                    R.string.mywoo_dialog_sessionhasbenpublishedwopicture,
                                    R.string.button_ok,
                                    () -> {
                                    });
                            break;
                        case FAILED_TO_SAVE_SESSION:
                            showDialogue(getActivity(),
                                    R.string.mywoo_dialog_session_error_title,
                                    R.string.mywoo_dialog_error_message,
                                    R.string.button_ok,
                                    () -> {
                                    });
                            break;
                        case VALIDATION_FAILED_NAME:
                            showDialogue(getActivity(),
                                    R.string.mywoo_dialog_nosessionnametyped,
                                    R.string.mywoo_dialog_typeasessionname,
                                    R.string.button_ok,
                                    () -> {
                                    });
                            break;
                        case VALIDATION_FAILED_SPOT:
                            showDialogue(getActivity(),
                                    R.string.mywoo_dialog_nospotselected,
                                    R.string.mywoo_dialog_selectaspottocontinue,
                                    R.string.button_ok,
                                    () -> {
                                    });
                            // Besides the dialog, the spot alert icon is shown next to the row;
                            // onActivityResult hides it again once a spot is picked.
                            imgAlertSpot.setVisibility(View.VISIBLE);
                            break;
                        case VALIDATION_FAILED_SPORT:
                            showDialogue(getActivity(),
                                    R.string.mywoo_dialog_nosportselected,
                                    R.string.mywoo_dialog_selectasporttocontinue,
                                    R.string.button_ok,
                                    () -> {
                                    });
                            // The game-type alert is shown here, and nothing else in this class
                            // hides it again.
                            imgAlertGameType.setVisibility(View.VISIBLE);
                            break;
                    }

                });
    }

    /**
     * Fails with VALIDATION_FAILED_NAME when the trimmed name is empty, so a name of only spaces
     * is rejected.
     */
    private Single<Boolean> validateEnteredName() {
        return Single.create(emitter -> {
            String name = editSessionName.getText().toString().trim();
            if (name.length() == 0) {
                emitter.onError(new SaveSessionException(SaveSessionError.VALIDATION_FAILED_NAME));
            } else {
                emitter.onSuccess(true);
            }
        });
    }

    /**
     * Checks the spot name rather than the id; a name that is null or empty fails with
     * VALIDATION_FAILED_SPOT.
     */
    private Single<Boolean> validateSelectedSpot() {
        return Single.create(emitter -> {
            if (selectedSpotName == null || selectedSpotName.length() == 0) {
                emitter.onError(new SaveSessionException(SaveSessionError.VALIDATION_FAILED_SPOT));
            } else {
                emitter.onSuccess(true);
            }
        });
    }

    /**
     * Only snow sessions are checked, and every other sport always passes.
     */
    private Single<Boolean> validateSelectedSport() {
        return Single.create(emitter -> {
            String sessionType = PreferenceHelper.getSport();

            // A selected position equal to the selector's count is treated as no choice made.
            if ("snow".equals(sessionType)
                    && selectorGameType.getSelectedItemPosition() == selectorGameType.getCount()) {
                emitter.onError(new SaveSessionException(SaveSessionError.VALIDATION_FAILED_SPORT));
                return;
            }

            emitter.onSuccess(true);
        });
    }

    @OnCheckedChanged(R.id.switch_combine_session)
    public void onCombineSessionChange(boolean isChecked) {
        setupViews();
    }

    /**
     * Builds the create request as a "session" object that holds the form values, the draft fields
     * and the converted airs, and sends it with sessionCreateQHSOM. Success goes through
     * onSessionUploaded to emit the new id; failure emits FAILED_TO_SAVE_SESSION wrapping the
     * Retrofit cause.
     */
    private Single<String> uploadSession(long time, String woo_id, String fwv, int fw_mode, int numberOfAirs, List<AirsDB> airs) {
        return Single.create(emitter -> {
            GsonBuilder gsonBuilder = new GsonBuilder();

            JsonObject jsonObjectSession = new JsonObject();

            jsonObjectSession.addProperty("name", editSessionName.getText().toString().trim());
            jsonObjectSession.addProperty("time", time);
            jsonObjectSession.addProperty("wooid", woo_id);
            jsonObjectSession.addProperty("fwv", fwv);
            jsonObjectSession.addProperty("fw_mode", fw_mode);
            jsonObjectSession.addProperty("numberOfAirs", numberOfAirs);
            jsonObjectSession.addProperty("spotId", selectedSpotId);
            // User coordinates are always sent as 0.
            jsonObjectSession.addProperty("user_lat", 0);
            jsonObjectSession.addProperty("user_lng", 0);

            String sessionType = PreferenceHelper.getSport();

            // Snow and wake take the game type from the preferences as it stands; other sports
            // take it through the draft's fw_mode.
            if ("snow".equals(sessionType) || "wake".equals(sessionType)) {
                jsonObjectSession.addProperty("game_type", PreferenceHelper.getCurrentGameType());
            } else {
                jsonObjectSession.addProperty("game_type", PreferenceHelper.getCurrentGameType(fw_mode));
            }

            JsonObject jsonObject = new JsonObject();
            jsonObject.add("session", jsonObjectSession);

            List<Air> airList = new ArrayList<>();

            // Each stored air becomes one Air entry, in the same order as the list from the
            // repository; an empty list produces an empty "_airs" array.
            for (AirsDB air1 : airs) {
                Air air = new Air();
                air.setAirtime(air1.getAirtime());
                air.setHeight(air1.getHeight());
                // The stored gforce value is sent as crash_velocity.
                air.setCrash_velocity(air1.getGforce());
                air.set_created(air1.getCreated());
                air.setHeight(air1.getHeight());
                air.setPop(air1.getPop());
                air.setCrash_power(air1.getCrash_power());
                // The three per-axis rotation counts are sent as one array in X, Y, Z order.
                air.setRotations(new int[]{air1.getRotationsX(), air1.getRotationsY(), air1.getRotationsZ()});
                air.setH_power(air1.getH_power());
                air.setQhdata(air1.getQh_data());
                air.setPl_noise(air1.getPl_noise());
                air.setSom_category(air1.getSom_category());

                airList.add(air);
            }

            JsonElement element = gsonBuilder.create().toJsonTree(airList);

            // The airs array is nested inside the session object, next to the other session
            // fields.
            jsonObjectSession.add("_airs", element);

            RestClient.getInstance(getActivity()).sessionCreateQHSOM(
                    jsonObject,
                    new Callback<Object>() {
                        @Override
                        public void success(Object sessionResponse, Response response) {
                            String sessionId = onSessionUploaded(sessionResponse);
                            emitter.onSuccess(sessionId);
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            emitter.onError(new SaveSessionException(SaveSessionError.FAILED_TO_SAVE_SESSION, error.getCause()));
                        }
                    }
            );
        });
    }

    /**
     * Merges the draft into an existing server session identified by sessionId. Unlike
     * uploadSession, the body is the bare session object and carries only name, time and the
     * converted airs. Success and failure are handled the same way as in uploadSession.
     */
    private Single<String> combineSession(long time, String sessionId, List<AirsDB> airs) {
        return Single.create(emitter -> {
            GsonBuilder gsonBuilder = new GsonBuilder();
            JsonObject jsonObjectSession = new JsonObject();

            jsonObjectSession.addProperty("name", editSessionName.getText().toString().trim());
            jsonObjectSession.addProperty("time", time);

            List<Air> airList = new ArrayList<>();

            for (AirsDB air1 : airs) {
                Air air = new Air();
                air.setAirtime(air1.getAirtime());
                air.setHeight(air1.getHeight());
                air.setCrash_velocity(air1.getGforce());
                air.set_created(air1.getCreated());
                air.setHeight(air1.getHeight());
                air.setPop(air1.getPop());
                air.setCrash_power(air1.getCrash_power());
                air.setRotations(new int[]{air1.getRotationsX(), air1.getRotationsY(), air1.getRotationsZ()});
                air.setH_power(air1.getH_power());
                air.setQhdata(air1.getQh_data());
                air.setPl_noise(air1.getPl_noise());
                air.setSom_category(air1.getSom_category());

                airList.add(air);
            }

            JsonElement element = gsonBuilder.create().toJsonTree(airList);

            jsonObjectSession.add("_airs", element);

            RestClient.getInstance(getActivity()).combineSession(
                    sessionId,
                    jsonObjectSession,
                    new Callback<Object>() {
                        @Override
                        public void success(Object sessionResponse, Response response) {
                            String sessionId = onSessionUploaded(sessionResponse);
                            emitter.onSuccess(sessionId);
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            emitter.onError(new SaveSessionException(SaveSessionError.FAILED_TO_SAVE_SESSION, error.getCause()));
                        }
                    }
            );
        });
    }

    /**
     * Converts the untyped server response into a SessionSave by way of a Gson tree and then into
     * a Session, which replaces the local draft. The returned id is also kept in savedSessionId,
     * which later runs of validateAndUploadSession check.
     */
    final String onSessionUploaded(Object sessionResponse) {
        Gson gson = new Gson();
        JsonElement jsonElement = gson.toJsonTree(sessionResponse);
        SessionSave sessionSave = gson.fromJson(jsonElement.getAsJsonObject(), SessionSave.class);
        Session updatedSession = sessionSave.convertToSession();

        if (wooRM != null) {
            // A personal record marks a new milestone and lets the rating manager decide whether
            // to show its dialog.
            if (updatedSession.isPersonalRecord()) {
                wooRM.setNewmilestone(true);
                wooRM.showDialogIfRequired(getContext());
            }
        }

        // The draft row is deleted under the draft's id, and then the server's version is stored.
        SessionRepository.deleteSessionWithId(getActivity(), session.getIdValue().getIdValue());
        SessionRepository.insertOrUpdate(getActivity(), updatedSession);

        TrackingManager.with(getActivity()).draftedUploadSuccess();

        // Stored before returning, so that even if the image step fails, a later tap on save will
        // not upload the session again.
        savedSessionId = updatedSession.getIdValue().getIdValue();

        return savedSessionId;
    }

    /**
     * Final step of the chain; it emits the session id it receives, whether or not an image was
     * uploaded. A failure at this point is always FAILED_TO_SAVE_IMAGE, because the session has
     * already been saved.
     */
    private Single<String> uploadImage(String sessionId) {
        return Single.create(emitter -> {
            // Without a chosen image the chain finishes here with the id unchanged.
            if (!hasSelectedImage) {
                emitter.onSuccess(sessionId);
                return;
            }

            try {
                // The full-size bitmap is loaded from the stored URI through the content resolver;
                // failing to read it is caught below like any upload error.
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), selectedImageUri);

                // Sends the bitmap for this session id with INTENT_SESSION as the type string.
                RestClient.getInstance(getActivity()).uploadProfileImageBitmapWithCallback(
                        bitmap,
                        sessionId,
                        INTENT_SESSION,
                        new Callback<ApiResponse>() {
                            @Override
                            public void success(ApiResponse apiResponse, Response response) {
                                emitter.onSuccess(sessionId);
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                emitter.onError(new SaveSessionException(SaveSessionError.FAILED_TO_SAVE_IMAGE, error.getCause()));
                            }
                        });
            } catch (Exception e) {
                // Exceptions thrown here, for example while reading the bitmap, are logged and
                // turned into an image failure rather than being lost.
                Log.e(TAG, "Upload image " + e.getMessage());
                emitter.onError(new SaveSessionException(SaveSessionError.FAILED_TO_SAVE_IMAGE, e));
            }
        });
    }

    /**
     * Takes a duration in seconds. Under an hour it shows minutes and seconds, so 125 becomes "2m
     * 5s"; from an hour on the seconds are dropped, so 3725 becomes "1h 2m".
     */
    public void setDurationTime(TextView textView, long duration) {
        long seconds = duration % 60;
        long minutes = (duration / 60) % 60;
        long hours = (duration / 60) / 60;
        if (hours < 1) {
            textView.setText(minutes + "m " + seconds + "s");
        } else {
            textView.setText(hours + "h " + minutes + "m");
        }

    }

    /**
     * Heights are in metres; units setting 1 converts them to feet by multiplying by 3.28, so 2.0
     * becomes "6.6ft", and any other setting shows "2.0m".
     */
    public void setHeightUSandIntMetricSystem(TextView textView, double value) {
        if (PreferenceHelper.getUnits() == 1) {
            textView.setText(String.format("%2.1fft", value * 3.28));
        } else {
            textView.setText(String.format("%2.1fm", value));
        }
    }

    /**
     * Formats an epoch-second time with the shared formatter.
     */
    private void setDate(TextView textView, long unixEpoch) {
        Date d = new Date(unixEpoch * 1000L); // *1000 is to convert seconds to milliseconds
        textView.setText(simpleDateFormat.format(d));
    }

    private void setStartTime(TextView textView, long unixEpoch) {
        Date d = new Date(unixEpoch * 1000L); // *1000 is to convert seconds to milliseconds
        // A new HH:mm formatter is created on each call, so 14:30 local time shows as "14:30".
        textView.setText(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(d));
    }

    /**
     * Maps an fw_mode to a game type from the available games in the preferences, with any value
     * above 1 treated as 0. Wake falls back to index 0 when only one game is available; snow and
     * kite index the list directly, so a mode of 1 needs at least two entries. Any other sport
     * gets an empty string.
     */
    private String getGameType(int fw_mode) {
        String sessionType = PreferenceHelper.getSport();

        if (sessionType.equals("wake")) {

            int id;
            if (fw_mode > 1) {
                fw_mode = 0;
            }
            List<Sport> wm = PreferenceHelper.getAvailableGames();
            // With several wake games, the mode picks one of them, so mode 1 selects the second
            // entry; with a single game, that one is used whatever the mode.
            if (wm.size() > 1) {
                id = fw_mode;
            } else {
                id = 0;
            }

            return wm.get(id).getGame_type();

        } else if (sessionType.equals("snow")) {

            if (fw_mode > 1) {
                fw_mode = 0;
            }

            List<Sport> wm = PreferenceHelper.getAvailableGames();
            return wm.get(fw_mode).getGame_type();

        } else if (sessionType.equals("kite")) {

            if (fw_mode > 1) {
                fw_mode = 0;
            }
            List<Sport> wm = PreferenceHelper.getAvailableGames();
            return wm.get(fw_mode).getGame_type();

        } else {
            return "";
        }

    }
}
