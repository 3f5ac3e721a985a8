package com.zalbevio.wooproject.ui.view;

import android.app.Dialog;
import android.content.Context;

import com.zalbevio.wooproject.R;

import io.reactivex.subjects.PublishSubject;

/**
 * Dialog that lets the user switch the app's sport. Each tap emits "kite", "wake" or "snow" on
 * getOnGameSelectedSubject(); the dialog stays open, and closing it is up to the subscriber.
 */
public class SportSelectorDialogue extends Dialog {

    private final PublishSubject<String> onGameSelectedSubject = PublishSubject.create();

    public SportSelectorDialogue(Context context) {
        super(context);
        setContentView(R.layout.fragment_select_sport);

        findViewById(R.id.selectsport_kite).setOnClickListener(v -> onGameSelectedSubject.onNext("kite"));
        findViewById(R.id.selectsport_wake).setOnClickListener(v -> onGameSelectedSubject.onNext("wake"));
        findViewById(R.id.selectsport_snow).setOnClickListener(v -> onGameSelectedSubject.onNext("snow"));
    }

    public PublishSubject<String> getOnGameSelectedSubject() {
        return onGameSelectedSubject;
    }
}
