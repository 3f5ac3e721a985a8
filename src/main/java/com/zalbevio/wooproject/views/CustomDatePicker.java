/*
 * Builds an Android DatePicker that shows only the day, month and year spinners a chosen mode asks
 * for, with optional min and max dates and a custom selection divider drawable. create runs
 * customDatePicker, which makes the picker and applies the date bounds. It then uses reflection on
 * private framework fields to hide the unwanted spinners, and finally calls CustomColorDataPicker
 * to replace each spinner's divider drawable. Every reflective step catches and prints its
 * exceptions, so when the platform's internals differ the picker is still returned, with more
 * spinners shown or the default divider.
 */
package com.zalbevio.wooproject.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.DatePicker;
import android.widget.NumberPicker;

import com.zalbevio.wooproject.R;

import java.lang.reflect.Field;
import java.util.Date;

public class CustomDatePicker {

    /**
     * Each constant names the spinners that stay visible, and any spinner whose part is absent
     * from the name is set to GONE; for example YEAR_MONTH hides only the day spinner, and DAY
     * hides month and year.
     */
    public static enum DatePickerMode {
        YEAR_MONTH_DAY,
        YEAR_MONTH,
        YEAR,
        YEAR_DAY,
        MONTH_DAY,
        DAY,
        MONTH
    }


    private Context context;
    private DatePickerMode mode;
    private Date minDate;
    private Date maxDate;
    /**
     * Drawable written into each spinner's private mSelectionDivider field by
     * CustomColorDataPicker.
     */
    private Drawable resourceColor;

    public CustomDatePicker(Context context, DatePickerMode mode, Drawable resourceColor, Date maxDate, Date minDate) {
        super();
        this.mode = mode;
        this.context = context;
        this.resourceColor = resourceColor;
        this.maxDate = maxDate;
        this.minDate = minDate;
    }

    /**
     * Each call builds a new DatePicker, and this instance keeps no reference to it.
     */
    public DatePicker create() {
        return customDatePicker();
    }


    private DatePicker customDatePicker() {
        DatePicker picker = new DatePicker(context);

        // On Lollipop and later the plain picker is discarded and rebuilt with the app's
        // modeCustomDatePickerStyle attribute as its default style.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            picker = new DatePicker(context, null, R.attr.modeCustomDatePickerStyle);
        }

        // The calendar view is hidden and the bounds are applied only above Gingerbread MR1; a
        // null minDate or maxDate leaves that bound at the picker's default.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            picker.setCalendarViewShown(false);

            if (minDate != null)
                picker.setMinDate(minDate.getTime());

            if (maxDate != null)
                picker.setMaxDate(maxDate.getTime());
        }

        try {
            Object target = picker;
            // From Lollipop the spinner fields live in the delegate object held in DatePicker's
            // private mDelegate field, so reflection has to read from that object instead of the
            // picker itself.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Field delegateField = DatePicker.class.getDeclaredField("mDelegate");
                delegateField.setAccessible(true);
                target = delegateField.get(picker);
            }
            // getDeclaredFields returns only fields declared on the runtime class, not inherited
            // ones; both the Picker and the Spinner field names are matched, so either internal
            // layout is covered.
            Field f[] = target.getClass().getDeclaredFields();
            for (Field field : f) {
                if ("mDayPicker".equals(field.getName()) || "mDaySpinner".equals(field.getName())) {
                    field.setAccessible(true);
                    Object dayPicker = field.get(target);

                    // The day spinner stays visible only for MONTH_DAY, DAY, YEAR_DAY and
                    // YEAR_MONTH_DAY.
                    if (!mode.equals(DatePickerMode.MONTH_DAY) && !mode.equals(DatePickerMode.DAY) && !mode.equals(DatePickerMode.YEAR_DAY) && !mode.equals(DatePickerMode.YEAR_MONTH_DAY))
                        ((View)dayPicker).setVisibility(View.GONE);
                }
                if ("mMonthPicker".equals(field.getName()) || "mMonthSpinner".equals(field.getName())) {
                    field.setAccessible(true);
                    Object monthPicker = field.get(target);

                    if (!mode.equals(DatePickerMode.MONTH_DAY) && !mode.equals(DatePickerMode.MONTH) && !mode.equals(DatePickerMode.YEAR_MONTH) && !mode.equals(DatePickerMode.YEAR_MONTH_DAY))
                        ((View)monthPicker).setVisibility(View.GONE);
                }
                if ("mYearPicker".equals(field.getName()) || "mYearSpinner".equals(field.getName())) {
                    field.setAccessible(true);
                    Object yearPicker = field.get(target);
                    if (!mode.equals(DatePickerMode.YEAR_DAY) && !mode.equals(DatePickerMode.YEAR) && !mode.equals(DatePickerMode.YEAR_MONTH) && !mode.equals(DatePickerMode.YEAR_MONTH_DAY))
                        ((View)yearPicker).setVisibility(View.GONE);
                }
            }
        }
        catch (Exception e) {
            // A failure such as a missing field stops the hiding loop at that point; spinners
            // already hidden stay hidden and the picker is still returned.
            e.printStackTrace();
        }

        // Runs after the hiding step, so the divider is set on the spinner views whether or not
        // they are visible.
        CustomColorDataPicker(picker);

        return picker;
    }

    /**
     * Finds the three spinners by the framework's internal ids month, day and year, read from
     * com.android.internal.R$id through reflection, then writes resourceColor into their private
     * mSelectionDivider field.
     */
    private void CustomColorDataPicker(DatePicker picker) {
        NumberPicker mMonthSpinner = null;
        NumberPicker mDaySpinner = null;
        NumberPicker mYearSpinner = null;
        Class<?> idClass = null;

        try {
            idClass = Class.forName("com.android.internal.R$id");
        } catch (ClassNotFoundException e1) {
            e1.printStackTrace();
        }
        // Without the internal id class no spinner can be found, so the divider is left unchanged.
        if (idClass == null)
            return;
        Field monthf = null;
        try {
            monthf = idClass.getField("month");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        try {
            // Each id is a static int field, hence getInt(null); findViewById returns null when
            // the picker has no view with that id.
            if (monthf != null)
                mMonthSpinner = (NumberPicker) picker.findViewById(monthf.getInt(null));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        Field dayf = null;
        try {
            dayf = idClass.getField("day");
        } catch (NoSuchFieldException e) {
           e.printStackTrace();
        }

        try {
            if (dayf != null)
                mDaySpinner = (NumberPicker) picker.findViewById(dayf.getInt(null));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        Field yearf = null;
        try {
            yearf = idClass.getField("year");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        try {
            if (yearf != null)
                mYearSpinner = (NumberPicker) picker.findViewById(yearf.getInt(null));
        }catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        Class<?> numpicker = null;
        try {
            numpicker = Class.forName("android.widget.NumberPicker");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        Field selectionDivider = null;

        // One Field taken from NumberPicker is reused for all three spinners; any exception thrown
        // while reading or writing it is printed, and the spinners then keep their default
        // divider.
        try {
            selectionDivider = numpicker.getDeclaredField("mSelectionDivider");
            try {
                selectionDivider.setAccessible(true);
                selectionDivider.set(mMonthSpinner, resourceColor);
                selectionDivider.set(mDaySpinner, resourceColor);
                selectionDivider.set(mYearSpinner, resourceColor);
            } catch (IllegalArgumentException e) {
               e.printStackTrace();
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

}
