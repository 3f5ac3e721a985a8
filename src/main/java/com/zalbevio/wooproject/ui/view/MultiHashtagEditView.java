package com.zalbevio.wooproject.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.MultiAutoCompleteTextView;

import androidx.appcompat.widget.AppCompatMultiAutoCompleteTextView;

import com.zalbevio.wooproject.adapters.HashtagSuggestionAdapter;

/**
 * Free text field (a session name) that suggests a hashtag for each word typed after a '#', loaded
 * as HashtagEditView loads them. Callers set a HashTokenizer.
 */
public class MultiHashtagEditView extends AppCompatMultiAutoCompleteTextView {

    public MultiHashtagEditView(Context context) {
        super(context);
        updateView();
    }

    public MultiHashtagEditView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        updateView();
    }

    public MultiHashtagEditView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        updateView();
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // As in HashtagEditView: Back while suggestions show hides the keyboard first.
        if (keyCode == KeyEvent.KEYCODE_BACK && isPopupShowing()) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.hideSoftInputFromWindow(findFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS)) {
                return true;
            }
        }
        return super.onKeyPreIme(keyCode, event);
    }

    private void updateView() {
        HashtagSuggestionAdapter hashtagSuggestionAdapter = new HashtagSuggestionAdapter(getContext());
        setAdapter(hashtagSuggestionAdapter);
        HashtagEditView.loadHashtags(getContext(), hashtagSuggestionAdapter);
    }

    /**
     * A token is a '#' and the letters and digits after it, e.g. "#kit" while typing
     * "Windy day #kit", matching suggestions such as "#kiteloop". Choosing one replaces the token
     * and adds a space. Text with no '#' before the cursor gives an empty token, so nothing is
     * suggested.
     */
    public static class HashTokenizer implements MultiAutoCompleteTextView.Tokenizer {

        public HashTokenizer(Context context) {
        }

        @Override
        public int findTokenStart(CharSequence text, int cursor) {
            int i = cursor;
            while (i > 0 && isTagChar(text.charAt(i - 1))) {
                i--;
            }
            return i > 0 && text.charAt(i - 1) == '#' ? i - 1 : cursor;
        }

        @Override
        public int findTokenEnd(CharSequence text, int cursor) {
            int i = cursor < text.length() && text.charAt(cursor) == '#' ? cursor + 1 : cursor;
            while (i < text.length() && isTagChar(text.charAt(i))) {
                i++;
            }
            return i;
        }

        @Override
        public CharSequence terminateToken(CharSequence text) {
            return text.toString().endsWith(" ") ? text : text + " ";
        }

        private static boolean isTagChar(char c) {
            return Character.isLetterOrDigit(c);
        }
    }
}
