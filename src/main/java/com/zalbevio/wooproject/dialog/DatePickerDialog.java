/*
 * Dialog that shows a title and a date picker embedded in a frame, starting at a given date and
 * limited to today or earlier. Cancel and save both dismiss first and then notify the
 * DatePickerDialogListener, with save passing the picked date. onCreate reads the title and
 * currentDate set by the four-argument constructor.
 */
package com.zalbevio.wooproject.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.views.CustomDatePicker;

import java.util.Calendar;
import java.util.Date;

public class DatePickerDialog extends BaseDialog implements View.OnClickListener {

    private DatePickerDialogListener listener;
    private String title;
    /**
     * Starting date for the picker; replaced by the chosen date when save is clicked.
     */
    private Date currentDate;
    private TextView titleTv;
    private FrameLayout frameLayout;
    private View cancelButton;
    private View okButton;
    private DatePicker picker;

    public DatePickerDialog(Context context) {
        super(context);
    }

    public DatePickerDialog(Context context, String title, Date currentDate , DatePickerDialogListener listener) {
        this(context);
        this.listener = listener;
        this.currentDate = currentDate;
        this.title = title;
    }


    public interface DatePickerDialogListener {

        void onCancel();

        void onSaveDate(Date date);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView adds content, otherwise
        // Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_date_picker);

        // Initialize widgets for dialog activity from its layout
        initViews();
        // Set data to the views created or received
        setViews();
        // Runs last because it attaches clicks to the buttons that initViews looked up.
        setListeners();

    }

    private void setListeners() {
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
    }

    private void initViews() {
        titleTv = (TextView) findViewById(R.id.dialog_date_picker_title);
        frameLayout = (FrameLayout) findViewById(R.id.dialog_date_frame_layout);
        cancelButton = findViewById(R.id.dialog_date_picker_cancel_button);
        okButton = findViewById(R.id.dialog_date_picker_save_button);

    }

    private void setViews() {
        titleTv.setText(title);
        picker = new CustomDatePicker(getContext(), CustomDatePicker.DatePickerMode.YEAR_MONTH_DAY, getContext().getResources().getDrawable(R.color.blue_cyan), null, null).create();
        // The upper bound is the current moment, so future days cannot be chosen.
        picker.setMaxDate(Calendar.getInstance().getTimeInMillis());
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(currentDate);
        // Calendar and DatePicker both number months from 0, so the month passes through
        // unchanged.
        picker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        frameLayout.addView(picker);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_date_picker_cancel_button:
                dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
                break;
            case R.id.dialog_date_picker_save_button:
                // Dismissal happens even without a listener; the date is only read and stored when
                // one is set.
                dismiss();
                if (listener != null) {
                    int day=picker.getDayOfMonth();
                    int month=picker.getMonth();
                    int year=picker.getYear();
                    // getInstance starts from now and set changes only year, month and day, so the
                    // saved Date keeps the current time of day.
                    Calendar selectedCal = Calendar.getInstance();
                    selectedCal.set(year,month,day);
                    currentDate = selectedCal.getTime();
                    listener.onSaveDate(currentDate);
                }
                break;
        }
    }
}
