/*
 * Pairs a connected watch with the phone's default device. It first checks that a device exists
 * and that its hardware version is allowed, then opens a wear connection and reacts to messages by
 * path. Connected nodes prompt a pair-mode request, and "/v1/pair/entered" prompts a configuration
 * request. A "/v1/configuration" reply sends the device name, units and auth token, after a relink
 * prompt if the watch reports another id. "/v1/pair/configured" shows success and closes after two
 * seconds, while a ten-second timer shows an error unless success has cleared it first.
 */
package com.zalbevio.wooproject.ui.wear;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.dao.DevicesDB;
import com.zalbevio.wooproject.dao.repository.DevicesRepository;
import com.zalbevio.wooproject.devicesdk.enums.HardwareVersion;
import com.zalbevio.wooproject.ui.activity.BaseActivity;
import com.zalbevio.wooproject.utils.LogExceptionsRemotely;
import com.zalbevio.wooproject.utils.PreferenceHelper;
import com.cynera.android.commonsdk.model.reactive.SchedulerProvider;
import com.cynera.android.commonsdk.model.wear.WearManager;
import com.cynera.android.commonsdk.model.wear.messages.EnterPairModeRequestMessage;
import com.cynera.android.commonsdk.model.wear.messages.PairWooMessage;
import com.cynera.android.commonsdk.model.wear.messages.WatchConfigurationRequestMessage;
import com.cynera.android.commonsdk.model.wear.messages.WatchConfigurationResponseMessage;
import com.cynera.android.commonsdk.model.wear.messages.WearConfigured;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import java.util.concurrent.TimeUnit;

public class PairWearActivity extends BaseActivity {

    @BindView(R.id.layout_paired_success)
    LinearLayout layoutPairedSuccess;
    @BindView(R.id.layout_paired_busy)
    LinearLayout layoutPairedBusy;
    @BindView(R.id.circular_progressbar)
    ProgressBar circularProgressbar;
    /**
     * Holds every subscription made in onCreate, including the timeout, so one clear stops message
     * handling and cancels the timeout together.
     */
    private CompositeDisposable compositeDisposable;
    private WearManager wearManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pair_wear);
        ButterKnife.bind(this);

        Animation rotation = AnimationUtils.loadAnimation(this, R.anim.anim_rotate);
        circularProgressbar.setAnimation(rotation);

        // Created before the early returns, so onDestroy can clear it even when pairing never
        // starts.
        compositeDisposable = new CompositeDisposable();

        DevicesDB pairedDevice = DevicesRepository.getDefaultDevice(this);

        if (pairedDevice == null) {
            showDialogue(this, R.string.pair_wear_no_woo_connected_title, R.string.pair_wear_no_woo_paired_description, R.string.button_ok, this::finish);
            return;
        }

        if (!isWooHardwareAllowed()) {
            showDialogue(this, R.string.pair_wear_woo_not_allowed_title, R.string.pair_wear_woo_not_allowed_description, R.string.button_ok, this::finish);
            return;
        }

        wearManager = new WearManager(this);

        // All four subscriptions are registered before connect() is called at the end of onCreate.
        wearManager.getOnMessageReceivedSubject()
                .doOnSubscribe(compositeDisposable::add)
                .compose(SchedulerProvider.observable(true))
                .filter(message -> message.getMessagePath().equals("/v1/pair/configured"))
                .subscribe(message -> {

                    // The cast assumes that messages on this path are WearConfigured; a false flag
                    // shows the error dialog.
                    if (!((WearConfigured) message).isConfigured()) {
                        PairWearActivity.this.showErrorMessage();
                        return;
                    }

                    layoutPairedBusy.setVisibility(View.GONE);
                    circularProgressbar.clearAnimation();
                    layoutPairedSuccess.setVisibility(View.VISIBLE);

                    PreferenceHelper.setPrefsKeyWatchPairedWooDate(System.currentTimeMillis());

                    // Clearing disposes every stream, including the ten-second timeout, so the
                    // error dialog cannot follow a success.
                    compositeDisposable.clear();

                    // This timer is not added to the composite, so it still finishes the activity
                    // after the clear above.
                    Observable.timer(2, TimeUnit.SECONDS)
                            .take(1)
                            .compose(SchedulerProvider.observable(true))
                            .subscribe(t -> finish());

                }, throwable -> {
                    LogExceptionsRemotely.logException(throwable);
                    showErrorMessage();
                });

        wearManager.getOnMessageReceivedSubject()
                .doOnSubscribe(compositeDisposable::add)
                .compose(SchedulerProvider.observable(true))
                .filter(message -> message.getMessagePath().equals("/v1/configuration"))
                .subscribe(message -> {

                    WatchConfigurationResponseMessage wear = (WatchConfigurationResponseMessage) message;

                    // A watch reporting no id is paired without prompting. A different id offers
                    // cancel or relink, and only a matching id or a relink sends the pair message.
                    if (!TextUtils.isEmpty(wear.getWooId())) {
                        if (!pairedDevice.getName().equals(wear.getWooId())) {
                            showDialogue(this, getString(R.string.pair_wear_woo_mismatch_title), getString(R.string.pair_wear_woo_mismatch_description, pairedDevice.getName(), wear.getWooId()), getString(R.string.button_cancel), this::finish, getString(R.string.relink_label), () -> {
                                sendPairWooMessageToWatch(pairedDevice.getName());
                            });
                            return;
                        }
                    }

                    sendPairWooMessageToWatch(pairedDevice.getName());

                }, throwable -> {
                    LogExceptionsRemotely.logException(throwable);
                    showErrorMessage();
                });

        // take(1) completes this stream after the first pair-entered message, so repeats do not
        // resend the configuration request.
        wearManager.getOnMessageReceivedSubject()
                .doOnSubscribe(compositeDisposable::add)
                .compose(SchedulerProvider.observable(true))
                .filter(message -> message.getMessagePath().equals("/v1/pair/entered"))
                .take(1)
                .subscribe(message -> {
                    wearManager.sendMessage(new WatchConfigurationRequestMessage());
                }, throwable -> {
                    LogExceptionsRemotely.logException(throwable);
                    showErrorMessage();
                });

        wearManager.getOnNodesConnectedSubject()
                .doOnSubscribe(compositeDisposable::add)
                .compose(SchedulerProvider.observable(true))
                .subscribe(aBoolean -> {
                    // False shows a dialog that closes the activity. Each true emission sends a
                    // pair-mode request, starting the handshake.
                    if (!aBoolean) {
                        showDialogue(this, R.string.pair_wear_no_phone_connected_title, R.string.pair_wear_no_phone_connected_description, R.string.button_ok, this::finish);
                        return;
                    }
                    wearManager.sendMessage(new EnterPairModeRequestMessage());
                }, throwable -> {
                    LogExceptionsRemotely.logException(throwable);
                    showErrorMessage();
                });

        wearManager.connect();

        // Pairing timeout
        Observable.timer(10, TimeUnit.SECONDS)
                .doOnSubscribe(compositeDisposable::add)
                .compose(SchedulerProvider.observable(true))
                .subscribe(aLong -> {
                    // Fires ten seconds after onCreate unless cleared first, then clears
                    // everything so no late message can change the screen behind the error.
                    showErrorMessage();
                    compositeDisposable.clear();
                });


    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // wearManager stays null when onCreate returned early, hence the check below.
        compositeDisposable.clear();

        if (wearManager != null) {
            wearManager.disconnect();
        }

    }

    private void showErrorMessage() {
        showDialogue(this, R.string.pair_wear_general_error_title, R.string.pair_wear_general_error_description, R.string.button_ok, this::finish);
    }

    private boolean isWooHardwareAllowed() {

        String wooHardwareVersion = PreferenceHelper.getPairedWooHardwareVersion();

        // valueOf throws for a null or unknown name, so the stored preference must hold a
        // HardwareVersion constant. The three listed versions are refused and all others are
        // allowed.
        switch (HardwareVersion.valueOf(wooHardwareVersion)) {
            case WOO_1_0:
            case WOO_2_0:
            case WOO_2_1:
                return false;
            default:
                return true;
        }

    }

    private void sendPairWooMessageToWatch(String wooId) {
        // Sends the id with the current units and auth token; a null result from getAuthParamsNEW
        // throws here.
        wearManager.sendMessage(new PairWooMessage(wooId, PreferenceHelper.getUnits(), PreferenceHelper.getAuthParamsNEW().getToken()));
    }

}
