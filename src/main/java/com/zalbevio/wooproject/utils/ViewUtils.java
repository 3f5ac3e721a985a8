/*
 * Static helpers for Android views: an empty-text check, sizing a ListView to the summed height of
 * all its rows, and turning #word tokens into link spans. parseHashtags rebuilds the text as HTML
 * with one anchor per tag and passes it to removeUnderline, which parses it and hides the
 * underline on every link.
 */
package com.zalbevio.wooproject.utils;

import android.text.Html;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ViewUtils {

    public static boolean isEditTextEmpty(EditText editText) {
        return editText.getText().toString().isEmpty();
    }

    /**
     * Measures every row with an unspecified spec (0 means UNSPECIFIED with size 0), sums the
     * heights and adds one divider between each pair of rows; three 100 px rows with 2 px dividers
     * give 304. Without an adapter the list is left as is, and with an empty one the height
     * becomes 0.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null)
            return;

        int totalHeight = 0;
        View view = null;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            view = listAdapter.getView(i, null, listView);

            view.measure(0, 0);
            totalHeight += view.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    static Spannable removeUnderline(String html) {
        Spannable spanText = (Spannable) Html.fromHtml(html);
        URLSpan[] spans = spanText.getSpans(0, spanText.length(), URLSpan.class);
        // The URLSpans stay in place, so links remain clickable; the overlaid span only clears the
        // underline flag when the text is drawn.
        for (URLSpan span : spans) {
            int start = spanText.getSpanStart(span);
            int end = spanText.getSpanEnd(span);
            // Overlay a span that turns off the link underline
            spanText.setSpan(new UnderlineSpan() {
                @Override
                public void updateDrawState(TextPaint tp) {
                    tp.setUnderlineText(false);
                }
            }, start, end, 0);
        }
        return spanText;
    }

    public static String removeInvalidChars(String editable) {
        // Replaces anything but letters, digits and # with a space, lowercases, then collapses
        // runs of spaces: "Hi, there!!" becomes "hi there " with the trailing space kept.
        return editable.replaceAll("[^A-Za-z0-9#]", " ").toLowerCase().replaceAll(" {2,}", " ").toLowerCase();
    }

    /**
     * Text without # is only HTML-parsed. Otherwise words are split on single spaces, and a tag
     * keeps just its leading letters and digits, so #cool!yes becomes a link on #cool while #!x or
     * ## is dropped. Other words pass through with one trailing space, and the rebuilt string is
     * parsed as HTML.
     */
    public static Spannable parseHashtags(String text) {

        StringBuilder buffer = new StringBuilder();

        if (!text.contains("#")) {
            return (Spannable) Html.fromHtml(text);
        }

        String tags[] = text.split("[ ]");

        for(String tag : tags) {
            if(tag.startsWith("#")) {
                if(tag.length()<2) continue;
                String s[] = tag.substring(1).split("[ ]");
                if(s.length > 0 ) {
                    String tagged[] = s[0].split("[^A-Za-z0-9]");
                    if( tagged.length > 0 ) tag = tagged[0];
                    tag = tag.replaceAll("[^A-Za-z0-9]","");
                    if( tag.length() > 0 )
                        buffer.append("<a href='com.zalbevio.wooproject://hashtag/"+tag+"'>#"+tag+"</a> ");
                } else {
                    buffer.append(tag.substring(1).trim() + " ");
                }
            } else {
                buffer.append(tag.trim() + " ");
            }
        }

        return removeUnderline(buffer.toString());

    }

}
