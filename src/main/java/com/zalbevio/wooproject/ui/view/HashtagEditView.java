/*
 * An auto-complete text field whose suggestion list holds hashtags for the current game type. Each
 * constructor builds a fresh HashtagSuggestionAdapter, attaches it and hands it to loadHashtags.
 * loadHashtags serves the list cached in PreferenceHelper while its stored expiry is still ahead
 * of the clock. Otherwise it requests popular hashtags, caches them for an hour and pushes them
 * into the adapter. The Back key gets special handling while the suggestion popup is open.
 */
package com.zalbevio.wooproject.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import com.zalbevio.wooproject.adapters.HashtagSuggestionAdapter;
import com.zalbevio.wooproject.rest.RestClient;
import com.zalbevio.wooproject.utils.PreferenceHelper;
import com.zalbevio.wooproject.utils.SchedulerProvider;

public class HashtagEditView extends AppCompatAutoCompleteTextView {

    private HashtagSuggestionAdapter hashtagSuggestionAdapter;

    public HashtagEditView(Context context) {
        super(context);
        updateView();
    }

    public HashtagEditView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        updateView();
    }

    public HashtagEditView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        updateView();
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // While suggestions are showing, Back first tries to hide the soft keyboard. If the hide
        // request returns true the event is consumed; otherwise it falls through to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && isPopupShowing()) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.hideSoftInputFromWindow(findFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS)) {
                return true;
            }
        }
        return super.onKeyPreIme(keyCode, event);
    }

    private void updateView() {
        hashtagSuggestionAdapter = new HashtagSuggestionAdapter(getContext());
        setAdapter(hashtagSuggestionAdapter);
        loadHashtags(getContext(), hashtagSuggestionAdapter);
    }

    /**
     * Fills the adapter with the current game type's hashtags (also for MultiHashtagEditView, which
     * shares this cache).
     */
    static void loadHashtags(Context context, HashtagSuggestionAdapter hashtagSuggestionAdapter) {
        String gameType = PreferenceHelper.getCurrentGameType();
        long refreshTime = PreferenceHelper.getHashtagsRefreshTime(gameType);
        // The stored value is an expiry time, not the last refresh: a fetch at time t stores t +
        // 3600000, so views created within the next hour read the cache and later ones fetch
        // again.
        if (refreshTime > System.currentTimeMillis()) {
            hashtagSuggestionAdapter.updateItems(PreferenceHelper.getHashtags(gameType));
        } else {
            RestClient.getInstance(context)
                    .popularHashtags(null, null, gameType, null, null)
                    .compose(SchedulerProvider.single(true))
                    .subscribe(popularHashtags -> {
                        // cache the hashtags for one hour
                        PreferenceHelper.setHashtagsLastRefreshTime(gameType, System.currentTimeMillis() + 3600000L);
                        PreferenceHelper.setHashtags(gameType, popularHashtags.getCommunityHashtags());
                        hashtagSuggestionAdapter.updateItems(popularHashtags.getCommunityHashtags());
                    }, throwable -> {
                        // no suggestions this time; the next view of this game type retries
                    });
        }
    }

}
