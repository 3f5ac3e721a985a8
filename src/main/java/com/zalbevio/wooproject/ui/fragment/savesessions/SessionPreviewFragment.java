/*
 * Shows the current sport's saved sessions in a sectioned list and supports a multi-select delete
 * flow driven by toolbar buttons. The list is rebuilt from the repository on every onStart and
 * after each deletion. Taps on session rows are re-published on WooBus as
 * ShowSaveSessionFragmentEvent. The trash button received over EventBus switches the adapter into
 * delete mode and changes the icon to the confirm button. The confirm button asks for confirmation
 * before deleting, and onStop ends subscriptions and leaves delete mode.
 */
package com.zalbevio.wooproject.ui.fragment.savesessions;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.analytics.TrackingManager;
import com.zalbevio.wooproject.dao.repository.SessionRepository;
import com.zalbevio.wooproject.fragments.BaseFragment;
import com.zalbevio.wooproject.models.ActionBarData;
import com.zalbevio.wooproject.models.ActionBarDataRightButton;
import com.zalbevio.wooproject.models.Session_adapter;
import com.zalbevio.wooproject.ui.adapter.SessionsSectionListAdapter;
import com.zalbevio.wooproject.ui.fragment.savesessions.events.ShowSaveSessionFragmentEvent;
import com.zalbevio.wooproject.ui.view.adapter.SectionHeaderItem;
import com.zalbevio.wooproject.ui.view.adapter.SectionListItem;
import com.zalbevio.wooproject.ui.view.adapter.SessionSectionListItem;
import com.zalbevio.wooproject.utils.PreferenceHelper;
import com.zalbevio.wooproject.utils.WooBus;
import com.zalbevio.wooproject.views.WooToolbar;

import de.greenrobot.event.EventBus;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;

/**
 * Lists the saved sessions grouped by sport mode and lets the user open or delete them.
 */
public class SessionPreviewFragment extends BaseFragment {

  private static final String TAG = SessionPreviewFragment.class.getSimpleName();

  @BindView(R.id.list_sessions)
  ListView listSessions;
  @BindView(R.id.text_empty_description)
  LinearLayout textEmptyDescription;

  private SessionsSectionListAdapter sessionsSectionListAdapter;

  /**
   * Collects the click subscriptions from each doLoadData call so onStop can end them all at once.
   */
  private CompositeDisposable compositeDisposable;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(true);
    compositeDisposable = new CompositeDisposable();
    // Starts with the trash icon, which puts the screen in normal browsing mode.
    WooToolbar.setActionBarTitle(TAG, getString(R.string.mywoo_publishsession), ActionBarData.ICON_TRASH);
    EventBus.getDefault().register(this);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  @Override
  public void onStart() {
    super.onStart();
    // Runs before onStop, so the adapter exists by the time onStop calls setDeleteMode.
    doLoadData();
  }

  @Override
  public void onStop() {
    super.onStop();
    compositeDisposable.clear();
    if (sessionsSectionListAdapter != null) {
      sessionsSectionListAdapter.dispose();
    }
    setDeleteMode(false);
    setToolbarActionButtons(false);
  }

  @Override
  public boolean onBackPressed() {
    return false;
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Drops child views that are still animating out before the new layout is inflated.
    if (container != null)
      container.clearDisappearingChildren();
    View view = inflater.inflate(R.layout.fragment_session_preview, container, false);
    ButterKnife.bind(this, view);
    // The description layout is shown whenever the adapter has no rows.
    listSessions.setEmptyView(textEmptyDescription);
    return view;
  }

  /**
   * Toolbar button taps arrive here through EventBus registration in onCreate; any other id is
   * ignored.
   */
  public void onEvent(ActionBarDataRightButton item) {
    int id = item.getId();

    switch (id) {
      case R.id.toolbar_perfect_button:
        showConfirmDeleteSession();
        break;
      case R.id.toolbar_trash_button:
        setDeleteMode(true);
        setToolbarActionButtons(true);
        break;
    }
  }

  private void setDeleteMode(boolean isDeleteMode) {
    // Requires an adapter, which doLoadData creates.
    sessionsSectionListAdapter.setDeleteMode(isDeleteMode);
    sessionsSectionListAdapter.notifyDataSetChanged();
  }

  private void setToolbarActionButtons(boolean showDeleteActionButtons) {
    WooToolbar.setActionBarTitle(TAG, getString(R.string.mywoo_publishsession),
        showDeleteActionButtons ? ActionBarData.ICON_PERFECT : ActionBarData.ICON_TRASH);
  }

  private void showConfirmDeleteSession() {
    // With no rows selected, shows an informational dialog that only closes itself instead of
    // asking for confirmation.
    if (sessionsSectionListAdapter.hasItemsToDelete()) {
      showDialogue(getActivity(),
          getString(R.string.mywoo_dialog_deleteconfirmation),
          getString(R.string.mywoo_dialog_areyousuretdeletethissession),
          getString(R.string.mywoo_dialog_delete), () -> doDeleteSessions(),
          getString(R.string.mywoo_dialog_cancel), () -> {
            // Cancelling leaves delete mode and restores the trash icon without deleting anything.
            setDeleteMode(false);
            setToolbarActionButtons(false);
          });
    } else {
      showDialogue(getActivity(),
          R.string.mywoo_dialog_nosessionsselected,
          R.string.mywoo_dialog_selectthesessions,
          R.string.button_ok, this::hideDialogue);
    }
  }

  private void doLoadData() {
    ArrayList<SectionListItem> tempdata = new ArrayList<>();

    // Kite gets two sections, mode 0 then mode 1; every other sport gets a single mode-0 section.
    if (PreferenceHelper.getSport().equals("kite")) {
      ArrayList<Session_adapter> sessionsBigAir = SessionRepository.getSessionsForCurrentAppSportAndMode(getContext(), PreferenceHelper.getSport(), 0);
      ArrayList<Session_adapter> sessionsFreestyle = SessionRepository.getSessionsForCurrentAppSportAndMode(getContext(), PreferenceHelper.getSport(), 1);
      doBuildSessionSection(tempdata, sessionsBigAir);
      doBuildSessionSection(tempdata, sessionsFreestyle);
    }
    else {
      ArrayList<Session_adapter> sessions = SessionRepository.getSessionsForCurrentAppSportAndMode(getContext(), PreferenceHelper.getSport(), 0);
      doBuildSessionSection(tempdata, sessions);
    }

    // Each call replaces the adapter, so selection state from a previous list is discarded.
    sessionsSectionListAdapter = new SessionsSectionListAdapter(tempdata);
    listSessions.setAdapter(sessionsSectionListAdapter);

    // doOnSubscribe adds the subscription to the composite so onStop's clear ends it.
    sessionsSectionListAdapter.getOnClickSubject().doOnSubscribe(compositeDisposable::add)
        .subscribe(adapter -> WooBus.getInstance().wooEventChanged(new ShowSaveSessionFragmentEvent(adapter)));
  }


  private void doBuildSessionSection(ArrayList<SectionListItem> oTempdata, ArrayList<Session_adapter> oData) {
    // Empty groups add no header. For example, kite with two Big Air sessions and none in
    // Freestyle yields [Big Air header, session, session].
    if (oData.size() > 0) {
      // The title comes from the first session's mode, which assumes every session in the group
      // shares that mode.
      String _section_sportmode = getSectionTitleForCurrentAppSport(oData.get(0).getFw_mode());
      oTempdata.add(new SectionHeaderItem(_section_sportmode));
      for (Session_adapter session : oData) {
        oTempdata.add(new SessionSectionListItem(session));
      }
    }
  }

  private void doDeleteSessions() {
    TrackingManager.with(getActivity()).draftedDelete();
    // The cast requires the adapter to return only session rows, not section headers.
    for (SectionListItem item : sessionsSectionListAdapter.getAndRemoveItemsToDelete()) {
      Session_adapter session = ((SessionSectionListItem) item).getSessionAdapter();
      SessionRepository.deleteSessionWithId(getActivity(), session.getIdValue().getIdValue());
    }
    setDeleteMode(false);
    setToolbarActionButtons(false);
    // Reloads from the repository so the list reflects the deletions.
    doLoadData();
  }

  private String getSectionTitleForCurrentAppSport(int sportMode) {
    // Snow and wake ignore the mode. Kite maps mode 1 to Freestyle and 0 to Big Air, and any other
    // mode gets a null title.
    if (PreferenceHelper.getSport().equals("snow")) {
      return "Snow";
    }
    if (PreferenceHelper.getSport().equals("wake")) {
      return "Wake";
    }
    if (sportMode == 1) {
      return "Freestyle";
    } else if (sportMode == 0) {
      return "Big Air";
    }
    return null;
  }
}
