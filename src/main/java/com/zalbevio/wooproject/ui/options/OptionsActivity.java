/*
 * Hosts the options screen. It sets up the toolbar with an up arrow, shows OptionsFragment, and
 * reacts to WooBus events by swapping in other fragments, starting other activities or finishing.
 * Each bus subscription is collected in compositeDisposable, which onDestroy clears, so events
 * reach this activity only while it exists. Fragment helpers set the toolbar title before calling
 * showFragment. A back stack listener restores the options title and hides the toolbar icons once
 * the stack is empty again.
 */
package com.zalbevio.wooproject.ui.options;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;

import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.activities.EditProfileActivity;
import com.zalbevio.wooproject.activities.FollowActivity;
import com.zalbevio.wooproject.activities.TutorialActivity;
import com.zalbevio.wooproject.dao.UserDB;
import com.zalbevio.wooproject.dao.repository.UserRepository;
import com.zalbevio.wooproject.fragments.BuyWooFragment;
import com.zalbevio.wooproject.fragments.FindFriendsFragment;
import com.zalbevio.wooproject.fragments.TricktionaryFragment;
import com.zalbevio.wooproject.managers.ActionBarManager;
import com.zalbevio.wooproject.ui.activity.BaseActivity;
import com.zalbevio.wooproject.ui.message.AppSportChangedEvent;
import com.zalbevio.wooproject.ui.message.ShowMyWooBottomNavigationTabEvent;
import com.zalbevio.wooproject.ui.options.fragments.OptionsFragment;
import com.zalbevio.wooproject.ui.options.message.ShowBuyAWooFragment;
import com.zalbevio.wooproject.ui.options.message.ShowEditProfileActivityEvent;
import com.zalbevio.wooproject.ui.options.message.ShowFindFriendsFragmentEvent;
import com.zalbevio.wooproject.ui.options.message.ShowFollowersActivityEvent;
import com.zalbevio.wooproject.ui.options.message.ShowFollowingActivityEvent;
import com.zalbevio.wooproject.ui.options.message.ShowHowToWooActivityEvent;
import com.zalbevio.wooproject.ui.options.message.ShowMyWooFragmentEvent;
import com.zalbevio.wooproject.ui.options.message.ShowPairWatchEvent;
import com.zalbevio.wooproject.ui.options.message.ShowTricktionaryFragmentEvent;
import com.zalbevio.wooproject.ui.wear.PairWearActivity;
import com.zalbevio.wooproject.utils.PreferenceHelper;
import com.zalbevio.wooproject.utils.WooBus;
import com.zalbevio.wooproject.views.WooToolbar;

import io.reactivex.disposables.CompositeDisposable;

public class OptionsActivity extends BaseActivity {

  /**
   * Holds every WooBus subscription made in subscribeEvents. It must exist before they are made,
   * because doOnSubscribe adds each one to it.
   */
  private CompositeDisposable compositeDisposable;
  private WooToolbar wooToolbar;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_options);

    wooToolbar = findViewById(R.id.toolbar);
    setSupportActionBar(wooToolbar);
    wooToolbar.setTitleText(R.string.options_activity_title);
    wooToolbar.showTitle();
    ActionBarManager.setAlphaActionBar(this, getSupportActionBar(), 255);
    final ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
    }

    // Initialize CompositeDisposable.
    compositeDisposable = new CompositeDisposable();
    // Must run after compositeDisposable is created, or the doOnSubscribe callbacks would add to
    // null.
    subscribeEvents();

    // By default show options fragment.
    showOptionsFragment();

    // When the back stack is empty again, reset the toolbar to the options title.
    getSupportFragmentManager().addOnBackStackChangedListener(() -> {
      // While any entry is still on the back stack, the title set by the helper that showed the
      // fragment stays in place.
      if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
        return;
      }

      wooToolbar.hideAllIcons();
      wooToolbar.setTitleText(R.string.options_activity_title);
      wooToolbar.showTitle();
    });
  }

  @Override public void onDestroy() {
    super.onDestroy();
    // Disposing the subscriptions stops bus events from calling into a destroyed activity, for
    // example by starting activities from it.
    compositeDisposable.clear();
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    // The toolbar up arrow behaves like back by going through onBackPressed instead of the default
    // item handling.
    if (item.getItemId() == android.R.id.home) {
      onBackPressed();
      return true;
    }

    return super.onOptionsItemSelected(item);
  }

  /// HELPER METHODS ///

  private void showOptionsFragment() {
    // The root fragment passes false, while every other fragment helper here passes true.
    showFragment(new OptionsFragment(), false);
  }

  private void showTricktionaryFragment() {
    // The title is set before the fragment is shown; the back stack listener puts the options
    // title back when the stack empties.
    wooToolbar.setTitleText(R.string.buyawoo_tricktionary);
    showFragment(new TricktionaryFragment(), true);
  }

  private void showBuyAWooFragment() {
    wooToolbar.setTitleText(R.string.buyawoo_toolbar_title);
    showFragment(new BuyWooFragment(), true);
  }

  private void showEditProfileActivity() {
    // The current user is loaded by the ID saved in preferences, and its ID value is passed as
    // "id_user".
    final UserDB userDB = UserRepository.getUserForId(this, PreferenceHelper.getUserId());
    final Intent intentWithExtra = new Intent(this, EditProfileActivity.class);
    intentWithExtra.putExtra("id_user", userDB.getIdValue());
    startActivity(intentWithExtra);
  }

  private void showFollowingActivity() {
    final UserDB userDB = UserRepository.getUserForId(this, PreferenceHelper.getUserId());
    final Intent intentWithExtra = new Intent(this, FollowActivity.class);
    intentWithExtra.putExtra("id_user", userDB.getIdValue());
    // FollowActivity serves both lists: "id_follow" is "following" here and "followers" in
    // showFollowersActivity.
    intentWithExtra.putExtra("id_follow", "following");
    startActivity(intentWithExtra);
  }

  private void showFollowersActivity() {
    final UserDB userDB = UserRepository.getUserForId(this, PreferenceHelper.getUserId());
    final Intent intentWithExtra = new Intent(this, FollowActivity.class);
    intentWithExtra.putExtra("id_user", userDB.getIdValue());
    intentWithExtra.putExtra("id_follow", "followers");
    startActivity(intentWithExtra);
  }

  private void showHowToWooActivity() {
    startActivity(new Intent(this, TutorialActivity.class));
  }

  private void showFindFriendsFragment() {
    // The toolbar switches to search mode, and its text is emptied so an earlier query does not
    // carry over.
    wooToolbar.showSearch(getString(R.string.title_activity_find_friends));
    wooToolbar.toolbar_search_spot.setText("");
    showFragment(new FindFriendsFragment(), true);
  }

  private void showPairWatchActivity() {
    startActivity(new Intent(this, PairWearActivity.class));
  }

  /**
   * Each subscription only calls the matching helper on this activity. The AppSportChangedEvent
   * subscription finishes the activity, so a sport change closes the options screen.
   */
  private void subscribeEvents() {
    // Subscribe ShowTricktionaryFragmentEvent.
    WooBus.getInstance()
        .subscribeToWooEvent(ShowTricktionaryFragmentEvent.class)
        .doOnSubscribe(compositeDisposable::add)
        .subscribe(event -> showTricktionaryFragment());

    // Subscribe ShowBuyAWooFragment.
    WooBus.getInstance().subscribeToWooEvent(ShowBuyAWooFragment.class).doOnSubscribe(compositeDisposable::add)
        .subscribe(fragment -> showBuyAWooFragment());

    // Subscribe ShowEditProfileActivityEvent.
    WooBus.getInstance()
        .subscribeToWooEvent(ShowEditProfileActivityEvent.class)
        .doOnSubscribe(compositeDisposable::add)
        .subscribe(event -> showEditProfileActivity());

    // Subscribe ShowFollowingActivityEvent.
    WooBus.getInstance()
        .subscribeToWooEvent(ShowFollowingActivityEvent.class)
        .doOnSubscribe(compositeDisposable::add)
        .subscribe(event -> showFollowingActivity());

    // Subscribe ShowFollowersActivityEvent.
    WooBus.getInstance()
        .subscribeToWooEvent(ShowFollowersActivityEvent.class)
        .doOnSubscribe(compositeDisposable::add)
        .subscribe(event -> showFollowersActivity());

    // Subscribe ShowHowToWooActivityEvent.
    WooBus.getInstance()
        .subscribeToWooEvent(ShowHowToWooActivityEvent.class)
        .doOnSubscribe(compositeDisposable::add)
        .subscribe(event -> showHowToWooActivity());

    // Subscribe ShowFindFriendsFragmentEvent.
    WooBus.getInstance()
        .subscribeToWooEvent(ShowFindFriendsFragmentEvent.class)
        .doOnSubscribe(compositeDisposable::add)
        .subscribe(event -> showFindFriendsFragment());

    // Subscribe ShowMyWooFragmentEvent.
    WooBus.getInstance().subscribeToWooEvent(ShowMyWooFragmentEvent.class)
        .doOnSubscribe(compositeDisposable::add)
        .subscribe(event -> {
      // Finish activity, then post an event to show the MyWoo bottom navigation tab.
      finish();
      // finish only schedules the end of the activity, so the event is still posted right
      // afterward for other WooBus subscribers that show the MyWoo tab.
      WooBus.getInstance().wooEventChanged(new ShowMyWooBottomNavigationTabEvent());
    });

    // Subscribe ShowPairWatchEvent.
    WooBus.getInstance()
        .subscribeToWooEvent(ShowPairWatchEvent.class)
        .doOnSubscribe(compositeDisposable::add)
        .subscribe(event -> showPairWatchActivity());

    // Subscribe AppSportChangedEvent.
    WooBus.getInstance().subscribeToWooEvent(AppSportChangedEvent.class).doOnSubscribe(compositeDisposable::add)
        .subscribe(event -> finish());
  }
}
