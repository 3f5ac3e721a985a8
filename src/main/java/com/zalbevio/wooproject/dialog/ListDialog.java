/*
 * Dialog that lists string options under a title and reports the tapped option's text. Unlike the
 * base default it turns cancelable back on, and a tap dismisses it before the ListDialogListener
 * hears the choice.
 */
package com.zalbevio.wooproject.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.utils.ViewUtils;

import java.util.ArrayList;

public class ListDialog extends BaseDialog implements AdapterView.OnItemClickListener {


    private TextView mTitleTv;
    private ListView mOptionsLv;
    private String title;
    /**
     * The caller's list itself, not a copy; row positions in the view index into it.
     */
    private ArrayList<String> options;
    private ListDialogListener mListDialogListener;

    public ListDialog(Context context) {
        super(context);
    }

    public ListDialog(Context context, int theme) {
        super(context, theme);
    }

    protected ListDialog(Context context, boolean cancelable,
                         DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public ListDialog(Context context, String title, ArrayList<String> options, ListDialogListener listener) {
        super(context);
        this.title = title;
        this.options = options;
        mListDialogListener = listener;
    }

    /**
     * Lets a listener be set or replaced after construction, before an option is tapped.
     */
    public void setmListDialogListener(ListDialogListener mListDialogListener) {
        this.mListDialogListener = mListDialogListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_layout_list);
        // Overrides the false set by BaseDialog, so the back key can close this dialog;
        // ListDialogListener is not called then.
        this.setCancelable(true);
        mTitleTv = (TextView) findViewById(R.id.dialog_list_tv_title);
        mOptionsLv = (ListView) findViewById(R.id.dialog_list_lv_options);

        initListeners();
        setViews();
    }

    private void setViews() {
        mTitleTv.setText(title);
        mOptionsLv.setAdapter(new ArrayAdapter<String>(getContext(), R.layout.dialog_list_item, R.id.dialog_list_item_tv, options));
        // Called after setAdapter, once the options are attached to the list.
        ViewUtils.setListViewHeightBasedOnChildren(mOptionsLv);
    }

    private void initListeners() {
        mOptionsLv.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Dismiss first, then report; with no listener the tap only closes the dialog.
        dismiss();
        if (mListDialogListener != null) {
            // position is the row index, so options.get returns the tapped text; duplicate options
            // reach the callback as identical strings.
            mListDialogListener.onOptionClicked(options.get(position));
        }

    }

    public interface ListDialogListener {
        void onOptionClicked(String optionText);
    }
}
