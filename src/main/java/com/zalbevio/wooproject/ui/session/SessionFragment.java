/*
 * Shows one session, chosen by the id in its arguments, and lets the viewer like it, comment on
 * it, share it and open its spot; owners can also edit or delete it. setupViews reads the session
 * from SessionRepository and fills the views. If nothing is stored yet, a progress dialog stays up
 * until an ActivitiesReceivedEvent for this id arrives and onSessionReceived reruns setupViews.
 * REST replies arrive as EventBus onEvent calls filtered by TAG, and outcomes reach other screens
 * as WooBus events. A trick or big-air details fragment is added whenever setupViews finds no
 * current child fragment.
 */
package com.zalbevio.wooproject.ui.session;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.activities.CommentActivity;
import com.zalbevio.wooproject.activities.EditSessionActivity;
import com.zalbevio.wooproject.activities.ExploreTabsActivity;
import com.zalbevio.wooproject.activities.UserActivity;
import com.zalbevio.wooproject.dao.PictureDB;
import com.zalbevio.wooproject.dao.SessionDB;
import com.zalbevio.wooproject.dao.repository.PictureRepository;
import com.zalbevio.wooproject.dao.repository.SessionRepository;
import com.zalbevio.wooproject.dialog.WooRatingManager;
import com.zalbevio.wooproject.fragments.BaseFragment;
import com.zalbevio.wooproject.models.ActionBarData;
import com.zalbevio.wooproject.models.Activities;
import com.zalbevio.wooproject.models.ApiResponse;
import com.zalbevio.wooproject.models.IdValue;
import com.zalbevio.wooproject.models.SessionLike;
import com.zalbevio.wooproject.models.Spot;
import com.zalbevio.wooproject.rest.RestClient;
import com.zalbevio.wooproject.rest.events.ActivitiesReceivedEvent;
import com.zalbevio.wooproject.ui.activities.messages.DeleteSessionEvent;
import com.zalbevio.wooproject.ui.activities.messages.UpdateSessionEvent;
import com.zalbevio.wooproject.ui.main.MainActivity;
import com.zalbevio.wooproject.ui.message.AppSportChangedEvent;
import com.zalbevio.wooproject.ui.session.fragment.BigAirSessionDetailsFragment;
import com.zalbevio.wooproject.ui.session.fragment.TrickSessionDetailsFragment;
import com.zalbevio.wooproject.ui.session.messages.CloseSessionEvent;
import com.zalbevio.wooproject.ui.session.messages.SessionUpdatedEvent;
import com.zalbevio.wooproject.ui.view.LikeImageView;
import com.zalbevio.wooproject.utils.ImageUtils;
import com.zalbevio.wooproject.utils.MainFragmentId;
import com.zalbevio.wooproject.utils.PicassoRoundedDrawableCallback;
import com.zalbevio.wooproject.utils.PreferenceHelper;
import com.zalbevio.wooproject.utils.SchedulerProvider;
import com.zalbevio.wooproject.utils.StringUtil;
import com.zalbevio.wooproject.utils.UnitUtils;
import com.zalbevio.wooproject.utils.ViewUtils;
import com.zalbevio.wooproject.utils.WooBus;
import com.zalbevio.wooproject.views.SessionShare;
import com.zalbevio.wooproject.views.WooToolbar;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import de.greenrobot.event.EventBus;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

public class SessionFragment extends BaseFragment {

  /**
   * Argument keys read in onCreate; BUNDLE_SESSION_ID is also reused as the extra key when
   * starting the edit and comment screens.
   */
  public static final String BUNDLE_SESSION_ID = "id_session";
  public static final String BUNDLE_FORBID_PROFILE = "ForbidProfile";

  // TAG
  private static final String TAG = SessionFragment.class.getSimpleName();

  @BindView(R.id.image_combined)
  LinearLayout imageCombined;

  @BindView(R.id.image_profile)
  ImageView imageProfile;

  @BindView(R.id.image_profile_cover)
  LikeImageView imageProfileCover;

  @BindView(R.id.text_description)
  TextView textDescription;

  @BindView(R.id.text_spot_name)
  TextView textSpotName;

  @BindView(R.id.text_session_date)
  TextView textSessionDate;

  @BindView(R.id.text_user_name)
  TextView textUserName;

  @BindView(R.id.image_personal_record)
  AppCompatImageView imagePersonalRecord;

  @BindView(R.id.button_update_session)
  AppCompatImageButton buttonUpdateSession;

  @BindView(R.id.view_session_share)
  SessionShare viewSessionShare;

  /**
   * Current copy of the session. It is null until the repository has it and is replaced on each
   * setupViews run.
   */
  private SessionDB session;
  private String sessionId;
  /**
   * When true, setupViews attaches no click listener to the user name or picture, so doShowProfile
   * cannot be reached from them.
   */
  private boolean forbidProfile;
  private WooRatingManager wooRM;

  private CompositeDisposable compositeDisposable;

  private ProgressDialog progress;

  /**
   * Set while a like or dislike request is outstanding. doLikeSession ignores further taps until a
   * SessionLike reply tagged for this fragment clears it.
   */
  private boolean busyWithLikeRequest;


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // EventBus delivers the onEvent methods below by parameter type until onDestroy unregisters
    // this fragment.
    EventBus.getDefault().register(this);
    compositeDisposable = new CompositeDisposable();

    Bundle args = getArguments();
    // getArguments is used without a null check, so the fragment must be created with an arguments
    // bundle such as the one SessionActivity builds.
    sessionId = args.getString(BUNDLE_SESSION_ID);
    forbidProfile = args.getBoolean(BUNDLE_FORBID_PROFILE, false);

    WooBus.getInstance()
        .subscribeToWooEvent(ActivitiesReceivedEvent.class)
        .doOnSubscribe(compositeDisposable::add)
        .compose(SchedulerProvider.observable(true))
        .subscribe(activitiesReceivedEvent -> onSessionReceived(activitiesReceivedEvent.getSessions()));
    wooRM = WooRatingManager.getInstance();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    EventBus.getDefault().unregister(this);
    // Disposes the ActivitiesReceivedEvent subscription, so onSessionReceived is no longer called
    // after destruction.
    compositeDisposable.clear();
  }

  @Override
  public void onResume() {
    super.onResume();
    // Refresh session
    RestClient.getInstance(getActivity()).getSessionDetails(TAG, sessionId);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_session, container, false);
    // ButterKnife fills the @BindView fields from this layout; setupViews relies on them being
    // set.
    ButterKnife.bind(this, view);

    // The dialog must exist before setupViews runs, because setupViews shows it when the session
    // is not stored locally.
    progress = ImageUtils.LoadingDialog(getActivity());
    setupViews();

    return view;
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    // Only reached for owners, since setupViews enables the options menu just for them.
    inflater.inflate(R.menu.session_menu, menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.delete:
        showDeleteSessionDialogue();
        return true;
      case R.id.edit:
        // Editing needs a loaded session with a non-empty id; otherwise the item is still reported
        // as handled, with no effect.
        if (session != null && !StringUtil.isEmpty(session.getIdValue())) {
          showEditSessionScreen();
        }
        return true;
    }
    return false;
  }

  // Edit Session
  private void showEditSessionScreen() {
    Intent intent = new Intent(getActivity(), EditSessionActivity.class);
    intent.putExtra(BUNDLE_SESSION_ID, session.getIdValue());
    // Request code 0 is the code onActivityResult checks before refreshing after an edit.
    startActivityForResult(intent, 0);
  }

  // Dialog to delete the session
  private void showDeleteSessionDialogue() {
    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
    alertDialogBuilder.setMessage(R.string.dialog_delete_session)
        .setPositiveButton(R.string.yes_string, (dialog, which) -> {
          // Any failure to show the dialog is swallowed, so the delete request below is still
          // sent.
          if (progress != null) {
            try {
              progress.setMessage(getString(R.string.deleting_session_message));
              progress.show();
            } catch (Exception exc) {
            }
          }

          RestClient.getInstance(getActivity()).deleteSession(TAG, session.getIdValue());
          // The refresh flag and DeleteSessionEvent go out as soon as the request is sent, before
          // the ApiResponse handler sees the server's reply.
          UserActivity.SESSION_NEEDS_REFRESH = true;
          WooBus.getInstance().wooEventChanged(new DeleteSessionEvent(session.getIdValue()));
        })
        .setNegativeButton(R.string.no_string, (dialog, which) -> dialog.cancel());

    AlertDialog alertDialog = alertDialogBuilder.create();
    alertDialog.show();
  }


  /**
   * After a successful edit, refresh the views and notify listeners
   * so the session gets updated in the lists.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {

    if (requestCode == 0) {
      if (resultCode == Activity.RESULT_OK) {
        // setupViews rereads the session from the repository instead of reusing the old object.
        setupViews();
        WooBus.getInstance().wooEventChanged(new UpdateSessionEvent(session.getIdValue()));
      }
    }
  }

  private void setupViews() {
    // Reloading here means every call, whether first, after an edit or after a server refresh,
    // works from the stored copy.
    session = SessionRepository.getSessionForId(getActivity(), sessionId);

    if (session == null) {
      // With nothing stored, the views stay unfilled and the dialog stays up until
      // onSessionReceived dismisses it.
      progress.show();
      return;
    }

    // Ownership compares the session's user id with the signed-in id from PreferenceHelper, and it
    // decides the toolbar flags, the edit button and the options menu.
    final boolean userOwnsSession = session.getUserId().equals(PreferenceHelper.getUserId());

    if (userOwnsSession) {
      // These are the flags SessionActivity.onEvent tests.
      WooToolbar.setActionBarTitle(SessionFragment.class.getSimpleName(), null, ActionBarData.HIDE_TITLE);
    } else {
      WooToolbar.setActionBarTitle(SessionFragment.class.getSimpleName(), null, ActionBarData.HIDE_TITLE | ActionBarData.CENTER_WOO_IMAGE);
    }

    textUserName.setText(session.getCompleteName());
    textSpotName.setText(session.getSpotName() + " (" + session.getSpotCountry() + ")");
    textSessionDate.setText(UnitUtils.getDateTime(session.getCreated()));
    // Auto-linking is turned off so that only links in the text returned by parseHashtags remain;
    // LinkMovementMethod lets those respond to taps.
    textDescription.setAutoLinkMask(0);
    textDescription.setText(ViewUtils.parseHashtags(session.getName()));
    textDescription.setMovementMethod(LinkMovementMethod.getInstance());
    imageCombined.setVisibility(session.isCombinedSession() ? View.VISIBLE : View.GONE);

    textSpotName.setOnClickListener(v -> doShowSpot());
    textSessionDate.setOnClickListener(v -> doShowSpot());

    // User's own session
    if (userOwnsSession) {
      // Edit activity
      buttonUpdateSession.setOnClickListener(this::showMenu);
      buttonUpdateSession.setVisibility(View.VISIBLE);
    } else {
      buttonUpdateSession.setVisibility(View.GONE);
    }


    // Update Likes and comments
    viewSessionShare.setLikesCommentsCount(String.valueOf(session.getTotalLikes()),
        String.valueOf(session.getTotalComments()));

    // getLiked drives the like icon; onEvent(SessionLike) flips it after each confirmed request.
    viewSessionShare.setLike(session.getLiked());

    // Create menu for user's activities
    setHasOptionsMenu(userOwnsSession);

    if (!forbidProfile) {
      textUserName.setOnClickListener(v -> doShowProfile());
      imageProfile.setOnClickListener(v -> doShowProfile());
    }

    // Double tap on the cover likes the session
    imageProfileCover.setOnTapListener(tapAction -> {
      switch (tapAction) {
        case DOUBLE_TAP:
          if (!session.getLiked()) {
            doLikeSession();
          }
          break;
      }
    });

    // Comments, likes and share buttons
    viewSessionShare.setListeners(v -> {
      switch (v.getId()) {
        case R.id.session_social_tv_comments: {
          Intent commentIntent = new Intent(getActivity(), CommentActivity.class);
          commentIntent.putExtra(BUNDLE_SESSION_ID, sessionId);
          startActivity(commentIntent);
        }
        break;
        case R.id.session_social_tv_likes:
          // The likes button toggles, so unlike the double tap it also unlikes a liked session.
          doLikeSession();
          break;
        case R.id.session_social_tv_share:
          viewSessionShare.shareSession(session);
          break;
      }
    });

    List<PictureDB> pictureList = session.getSessionImages();

    // Use the last session picture if there is one, otherwise a satellite map of the spot
    if (pictureList.size() > 0 && pictureList.get(pictureList.size() - 1) != null) {
      imageProfileCover.loadImageUrl(pictureList.get(pictureList.size() - 1).getUrl());
    } else {
      String static_maps_request = "http://maps.google.com/maps/api/staticmap?" +
          "center=" + (double) session.getSpot_lat() + "," + (double) session.getSpot_lng() +
          "&zoom=15&size=1000x500&sensor=false&maptype=satellite&key=" +
          "YOUR_GOOGLE_MAPS_API_KEY";
      imageProfileCover.loadImageUrl(static_maps_request);
    }

    // The avatar uses the first of the owner's stored pictures, resized and centre-cropped to 150
    // by 150 and rounded by the callback. With no pictures, the placeholder goes through the same
    // steps so it is rounded too. A first picture with a null URL leaves the image view untouched.
    List<PictureDB> pictureListUser = PictureRepository.getUserPictureList(getActivity(), session.getUserId());
    if (pictureListUser.size() > 0) {
      String urlPict = pictureListUser.get(0).getUrl();
      if (urlPict != null) {
        RequestCreator creator = Picasso.with(getContext())
            .load(urlPict)
            .placeholder(R.drawable.userpic_placeholder)
            .resize(150, 150)
            .centerCrop();
        creator.into(imageProfile, new PicassoRoundedDrawableCallback(imageProfile));
      }
    }else {
      RequestCreator creator = Picasso.with(getContext())
              .load(R.drawable.userpic_placeholder)
              .resize(150, 150)
              .centerCrop();
      creator.into(imageProfile, new PicassoRoundedDrawableCallback(imageProfile));
    }

    // Display a personal record icon if flagged for this session
    boolean isRecord = session.getPersonal_record();
    imagePersonalRecord.setVisibility(isRecord ? View.VISIBLE : View.GONE);

    // If personal record, add a margin to the text name view
    // so it send a reservation for the record icon
    LinearLayout.LayoutParams paramsName =
        (LinearLayout.LayoutParams) textUserName.getLayoutParams();

    // With a record, the right margin and max width come from the personal-record dimensions to
    // leave room for the icon. Otherwise the right margin copies the left margin and another max
    // width applies. Both branches rewrite the values on every run, so a rerun reflects the
    // current flag.
    if (isRecord) {
      paramsName.setMargins(paramsName.leftMargin,
          paramsName.topMargin,
          (int) getContext().getResources()
              .getDimension(R.dimen.session_card_name_right_margin_with_personal_record),
          paramsName.bottomMargin);
      // Set a max width on the user name
      textUserName.setMaxWidth((int)
          getContext().getResources()
              .getDimension(R.dimen.session_card_spot_right_max_width_personal_record));
    } else {
      paramsName.setMargins(paramsName.leftMargin,
          paramsName.topMargin,
          paramsName.leftMargin,
          paramsName.bottomMargin);
      // Set a max width on the user name
      textUserName.setMaxWidth((int)
          getContext().getResources()
              .getDimension(R.dimen.session_card_spot_right_max_no_personal_record));
    }
    // Setting the params again requests a new layout, so the margin change takes effect.
    textUserName.setLayoutParams(paramsName);

    // A child is added only when getCurrentFragment returns null, so reruns that find an existing
    // details fragment keep it.
    if (getCurrentFragment() == null) {
      // The four tricks game types get the trick details, and any other value gets the big-air
      // details. Both receive the session id under the key session.id.
      if (session.getGame_type().equals("tricks") ||
              session.getGame_type().equals("ski_tricks") ||
              session.getGame_type().equals("snowboard_tricks") ||
              session.getGame_type().equals("boat_tricks")) {

        Bundle bundleFragment = new Bundle();
        bundleFragment.putString("session.id", sessionId);
        TrickSessionDetailsFragment trickSessionDetailsFragment = new TrickSessionDetailsFragment();
        trickSessionDetailsFragment.setArguments(bundleFragment);

        showFragment(trickSessionDetailsFragment, false);

      } else {
        Bundle bundleFragment = new Bundle();
        bundleFragment.putString("session.id", sessionId);
        BigAirSessionDetailsFragment bigAirSessionDetailsFragment = new BigAirSessionDetailsFragment();
        bigAirSessionDetailsFragment.setArguments(bundleFragment);

        showFragment(bigAirSessionDetailsFragment, false);
      }
    }
  }

  /**
   * Show the menu for editing or deleting session
   */
  public void showMenu(View view) {
    // Anchored to the tapped edit button, the popup offers edit and delete entries that call the
    // same methods as the options menu.
    PopupMenu popup = new PopupMenu(getContext(), view);

    popup.setOnMenuItemClickListener(item -> {
      switch (item.getItemId()) {
        case R.id.menu_edit:
          showEditSessionScreen();
          break;
        case R.id.menu_delete:
          showDeleteSessionDialogue();
          break;
      }
      return false;
    });
    MenuInflater inflater = popup.getMenuInflater();
    inflater.inflate(R.menu.activity_card_option_menu, popup.getMenu());
    popup.show();
  }

  private void doShowProfile() {
    // The viewer's own profile opens as MainActivity's profile tab with CLEAR_TOP, which clears
    // activities above an existing MainActivity. Anyone else's profile opens in UserActivity
    // unless profiles are forbidden.
    if (PreferenceHelper.getUserId().equals(session.getUserId())) {
      Intent i = new Intent(getActivity(), MainActivity.class);
      Bundle b = new Bundle();

      b.putInt("activeFragment", MainFragmentId.PROFILE.getId());

      i.putExtras(b);
      i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      startActivity(i);
    } else if (!forbidProfile) {
      Intent intent = new Intent(getContext(), UserActivity.class);
      intent.putExtra("id_user", session.getUserId());
      startActivity(intent);
    }
  }


  private void doShowSpot() {
    // A partial Spot is built from the session's spot fields and passed whole as the _spot extra.
    Spot spot = new Spot();
    spot.setId(new IdValue(session.getSpotId()));
    spot.setName(session.getSpotName());
    spot.setCountry(session.getSpotCountry());
    spot.setLat(session.getSpot_lat());
    spot.setLng(session.getSpot_lng());
    spot.setContinent(session.getSpot_continent());

    Intent intent = new Intent(getActivity(), ExploreTabsActivity.class);
    intent.putExtra("_spot", spot);
    startActivity(intent);
  }

  private void doLikeSession() {
    // The request carries the expected new total. Liked with 5 likes sends a dislike with 4; liked
    // with 0 sends 0 after clamping; not liked with 5 sends a like with 6. The liked flag is not
    // changed here: the intermediate icon shows until onEvent(SessionLike) applies the reply.
    if (!busyWithLikeRequest) {
      busyWithLikeRequest = true;

      if (session.getLiked()) {
        int likes = session.getTotalLikes() - 1;
        if (likes < 0)
          likes = 0;
        RestClient.getInstance(getContext())
                .dislike(TAG, sessionId, session.getCreated(), likes);
      } else {
        RestClient.getInstance(getContext())
                .like(TAG, sessionId, session.getCreated(), session.getTotalLikes() + 1);
      }
      viewSessionShare.setIntermediateLike();
    }
  }

  private void onSessionReceived(List<SessionDB> sessions) {
    progress.dismiss();

    // Only the first session in the list is considered. An empty list (a feed page past the end)
    // is ignored. The dialog is dismissed even when the data belongs to another session.
    SessionDB updatedSession = sessions.size() > 0 ? sessions.get(0) : null;

    if (updatedSession == null) {
      return;
    }

    if (updatedSession.getIdValue().equals(sessionId)) {
      //We only refresh this session if we received data for this session
      this.session = updatedSession;
      setupViews();
      // By now setupViews has replaced session with the repository copy, and that object is what
      // SessionUpdatedEvent carries to other screens.
      WooBus.getInstance().wooEventChanged(new SessionUpdatedEvent(session));
    }
  }

  // An empty reply to this screen's own details request: the session is gone, the screen closes.
  public void onEvent(Activities response) {
    // checkTAG keeps replies to other screens' requests from closing this one.
    if (response.checkTAG(TAG) && response.getItems().isEmpty()) {
      WooBus.getInstance().wooEventChanged(new CloseSessionEvent());
    }
  }

  public void onEvent(ApiResponse response) {
    // The dialog is dismissed for every ApiResponse, whether or not it is tagged for this screen,
    // and failures are swallowed.
    if (progress != null) {
      try {
        progress.dismiss();
      } catch (Exception exc) {
      }
    }

    // Only an "ok" reply to this screen's own delete closes the screen and raises AppSportChangedEvent.
    if (response.checkTAG(TAG) && response.getStatus().equals("ok")) {
      WooBus.getInstance().wooEventChanged(new AppSportChangedEvent());
      WooBus.getInstance().wooEventChanged(new CloseSessionEvent());
    }
  }

  public void onEvent(SessionLike sl) {
    // Replies tagged for other screens are ignored outright and leave busyWithLikeRequest set.
    if (!sl.checkTAG(TAG))
      return;

    // The reply applies only when both the id and the creation time match this session. The
    // server's total replaces the local one, the liked flag flips, and the result is stored and
    // announced as UpdateSessionEvent. A mismatch skips all of this but still clears the busy flag
    // below.
    if (session.getIdValue().equals(sl.getId())
        && session.getCreated().longValue() == sl.getCreated()) {
      session.setTotalLikes(sl.getTotalLikes());
      viewSessionShare.setLikesCommentsCount(String.valueOf(session.getTotalLikes()),
          String.valueOf(session.getTotalComments()));
      session.setLiked(!session.getLiked());
      viewSessionShare.setLike(session.getLiked());

      SessionRepository.insertOrUpdate(getContext(), session);
      WooBus.getInstance().wooEventChanged(new UpdateSessionEvent(sessionId));
    }

    // Clearing the flag for any reply tagged for this screen re-enables liking; the rating manager
    // then decides whether to prompt.
    busyWithLikeRequest = false;
    if (wooRM != null)
      wooRM.showDialogIfRequired(getContext());
  }

  @Override
  public boolean onBackPressed() {
    return false;
  }
}
