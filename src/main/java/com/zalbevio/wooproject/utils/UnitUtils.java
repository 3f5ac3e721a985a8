/*
 * Converts timestamps, durations, scores, distances and weights into display strings or epoch
 * values. The period-start methods build a local-midnight GregorianCalendar and return epoch
 * seconds. getDateString instead compares a millisecond difference against the duration constants
 * below to pick a localized relative-time string. Distance and weight helpers read
 * PreferenceHelper.getUnits() on every call, treating 1 as imperial (feet, miles, pounds) and any
 * other value as metric, so convertToMetricUnits and getWeightNumber convert in opposite
 * directions under the same setting. Number formats fix Locale.ENGLISH so the decimal separator is
 * a dot.
 */
package com.zalbevio.wooproject.utils;

import android.content.Context;
import android.content.res.Resources;

import com.zalbevio.wooproject.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class UnitUtils {

    /**
     * Durations in milliseconds, read only by getDateString; a month is counted as 30 days and a
     * year as 365, so the larger buckets are approximate.
     */
    private static long MINUTE_TIME = 60 * 1000;
    private static long HOUR_TIME = 60 * MINUTE_TIME;
    private static long DAY_TIME = 24 * HOUR_TIME;
    private static long WEEK_TIME = 7 * DAY_TIME;
    private static long MONTH_TIME = 30 * DAY_TIME;
    private static long YEAR_TIME = 365 * DAY_TIME;

    /**
     * Takes epoch seconds, hence the multiply by 1000, and formats as day, full month name, year
     * and 24-hour time in the default locale and time zone.
     */
    public static String getDateTime(long timeStamp) {
        SimpleDateFormat formatter = new SimpleDateFormat("dd MMMM yyyy - HH:mm");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeStamp*1000);
        return formatter.format(calendar.getTime());
    }

    public static long getThisYearTimeStamp() {
        SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        Calendar cal2 = Calendar.getInstance();
        // Builds midnight of 1 January in the local time zone; the formatted string is discarded
        // and the value is read back from the formatter's calendar, which format() has just set to
        // that date, then divided down to epoch seconds.
        formatter2.format(new GregorianCalendar(cal2.get(Calendar.YEAR), 0, 1, 0, 0, 0).getTime());
        return formatter2.getCalendar().getTimeInMillis()/1000;
    }

    public static long getLastYearTimeStamp() {
        SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        Calendar cal2 = Calendar.getInstance();
        // Same read-back as getThisYearTimeStamp, one year earlier.
        formatter2.format(new GregorianCalendar(cal2.get(Calendar.YEAR) - 1, 0, 1, 0, 0, 0).getTime());
        return formatter2.getCalendar().getTimeInMillis()/1000;
    }

    public static long getThisMonthTimeStamp() {
        SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        Calendar cal2 = Calendar.getInstance();
        // Calendar.MONTH is zero-based and is passed straight through, with day 1 and midnight.
        formatter2.format(new GregorianCalendar(cal2.get(Calendar.YEAR), cal2.get(Calendar.MONTH), 1, 0, 0, 0).getTime());
        return formatter2.getCalendar().getTimeInMillis()/1000;
    }

    public static long getLastMonthTimeStamp() {
        SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        Calendar cal2 = Calendar.getInstance();
        int thisMonth = cal2.get(Calendar.MONTH);
        int year = cal2.get(Calendar.YEAR);
        // Calendar months run 0 to 11, so January wraps to December of the previous year; in
        // January of year Y this yields 1 December of Y-1.
        if (thisMonth == 0) {
            thisMonth = 11; // december
            --year;
        } else --thisMonth;
        formatter2.format(new GregorianCalendar(year, thisMonth, 1, 0, 0, 0).getTime());
        return formatter2.getCalendar().getTimeInMillis()/1000;
    }

    public static long getTodayTimeStamp() {
        SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        Calendar cal2 = Calendar.getInstance();
        // Midnight at the start of the current local day.
        formatter2.format(new GregorianCalendar(cal2.get(Calendar.YEAR), cal2.get(Calendar.MONTH), cal2.get(Calendar.DAY_OF_MONTH), 0, 0, 0).getTime());
        return formatter2.getCalendar().getTimeInMillis()/1000;
    }

    public static long getYesterdayTimeStamp() {
        // Subtracts a fixed 86400 seconds (24 hours) from today's midnight rather than rebuilding
        // the previous calendar day.
        return getTodayTimeStamp() - 86400;
    }

    /**
     * Both arguments must be epoch milliseconds to match the constants; the difference takes the
     * first bucket it is below and is divided by that bucket's unit. For example 5,400,000 ms (90
     * minutes) is not below HOUR_TIME but is below DAY_TIME, giving hours = 1. A negative
     * difference, with previous after now, lands in the now bucket.
     */
    public static String getDateString(Context context, long now, long previous) {
        long diff = now - previous;
        Resources r = context.getResources();
        if (diff < MINUTE_TIME) {
            return context.getString(R.string.dates_now);
        } else if (diff < HOUR_TIME) {
            long minutes = diff / MINUTE_TIME;
            return String.format(r.getString(R.string.dates_minutes),minutes);
        } else if (diff < DAY_TIME) {
            long hours = diff / HOUR_TIME;
            return String.format(r.getString(R.string.dates_hour),hours);
        } else if (diff < WEEK_TIME) {
            long days = diff / DAY_TIME;
            return String.format(r.getString(R.string.dates_day),days);
        } else if (diff < MONTH_TIME) {
            // Weeks cover 7 to 29 days because MONTH_TIME is 30 days, so the count runs from 1 to
            // 4.
            long weeks = diff / WEEK_TIME;
            return String.format(r.getString(R.string.dates_week),weeks);
        } else if (diff < YEAR_TIME) {
            // 30 to 364 days, so the month count runs from 1 to 12.
            long months = diff / MONTH_TIME;
            return String.format(r.getString(R.string.dates_month),months);
        } else {
            long years = diff / YEAR_TIME;
            return String.format(r.getString(R.string.dates_year),years);
        }
    }

    /**
     * Seconds with one decimal, so 3.14159 gives 3.1s; ShortDurationTrick keeps two decimals.
     */
    public static String ShortDuration(double duration){
        return String.format(Locale.ENGLISH, "%.1fs", duration);
    }

    public static String ShortDurationTrick(double duration){
        return String.format(Locale.ENGLISH, "%.2fs", duration);
    }

    public static String maxPopTrick(double points){
        return String.format(Locale.ENGLISH, "%.0fpt", points);
    }

    /**
     * Picks precision by magnitude, testing the largest threshold first: 12,345,678 gives 12.3Mpt,
     * 2,500,000 gives 2.50Mpt, 250,000 gives 250kpt and 12,345 gives 12.3kpt. The integer branches
     * truncate rather than round, so 999.9 gives 999pt.
     */
    public static String TrickScore(double score){
        if(score >= 10000000){
            return String.format(Locale.ENGLISH, "%.1fMpt", score/1000000);
        }
        if(score >= 1000000){
            return String.format(Locale.ENGLISH, "%.2fMpt", score/1000000);
        }
        if(score >= 100000){
            return String.format(Locale.ENGLISH, "%dkpt", (int)(score/1000));
        }
        if(score >= 10000){
            return String.format(Locale.ENGLISH, "%.1fkpt", score/1000);
        }
        return  String.format(Locale.ENGLISH, "%dpt", (int) score);
    }

    public static String LargeDuration(int durationInSeconds){
        String durationText;

        // Each component is what remains after the larger unit is removed: 90061 gives days 1,
        // hours 25-24=1, minutes 1501-1500=1 and seconds 90061-90060=1.
        long days = TimeUnit.SECONDS.toDays(durationInSeconds);
        long hours = TimeUnit.SECONDS.toHours(durationInSeconds) -
                TimeUnit.DAYS.toHours(days);
        long minutes = TimeUnit.SECONDS.toMinutes(durationInSeconds) -
                TimeUnit.HOURS.toMinutes(TimeUnit.SECONDS.toHours(durationInSeconds));
        long seconds = TimeUnit.SECONDS.toSeconds(durationInSeconds) -
                TimeUnit.MINUTES.toSeconds(TimeUnit.SECONDS.toMinutes(durationInSeconds));

        // Each later assignment overwrites the earlier one, so only the largest nonzero unit and
        // the next one down appear: 90061 yields 1d 1h, 3600 yields 1h 0m and 59 yields 59s.
        durationText = (int)seconds+"s";
        if(minutes!=0) durationText = (int)minutes+"m "+(int)seconds+"s";
        if(hours!=0) durationText = (int)hours+"h "+(int)minutes+"m";
        if(days!=0) durationText = (int)days+"d "+(int)hours+"h";

        return durationText;
    }

    /**
     * Imperial output goes from one-decimal feet below 1000 ft, to whole feet below 5280 ft (one
     * mile), to miles; metric goes from metres to kilometres at 1000 m. Below 100 miles or km it
     * shows two decimals, below 1000 one, then whole numbers. For example 2000 m is 6561.68 ft,
     * over a mile, so it becomes 1.2427 mi and prints 1.24mi; in metric it prints 2.00km.
     */
    public static String LargeDistance(float meter){
        if (PreferenceHelper.getUnits() == 1) {
            float feet = meter * 3.28084f;
            if (feet < 1000) return String.format(Locale.ENGLISH, "%.1f", feet) + "ft";
            else if (feet < 5280) return (int) feet + "ft";
            // Metres to miles; from here the meter variable holds miles.
            meter = meter * 0.0006213712f;
            if (meter < 10) return String.format(Locale.ENGLISH, "%.2f", meter) + "mi";
            else if (meter < 100) return String.format(Locale.ENGLISH, "%.2f", meter) + "mi";
            else if (meter < 1000) return String.format(Locale.ENGLISH, "%.1f", meter) + "mi";
            else return (int) meter + "mi";
        } else {
            if (meter < 1000) return String.format(Locale.ENGLISH, "%.1f", meter) + "m";
            meter = meter/1000;
            if (meter < 10) return String.format(Locale.ENGLISH, "%.2f", meter) + "km";
            else if (meter < 100) return String.format(Locale.ENGLISH, "%.2f", meter) + "km";
            else if (meter < 1000) return String.format(Locale.ENGLISH, "%.1f", meter) + "km";
            else return (int) meter + "km";
        }
    }

    /**
     * Always one decimal with no switch to larger units: 10 m prints 10.0m, or 32.8ft in imperial.
     */
    public static String Distance(float meter){
        String label = "m";
        if (PreferenceHelper.getUnits() == 1) {
            meter = (float) (meter * 3.28084);
            label = "ft";
        }
        return String.format(Locale.ENGLISH, "%.1f", meter)+label;
    }

    /**
     * Parses input given in the current unit and returns kilograms: with imperial set, 220.46
     * becomes 100.0. A non-numeric string makes Float.valueOf throw NumberFormatException.
     */
    public static Float convertToMetricUnits(String value) {
        if (PreferenceHelper.getUnits() == 1) {
            value = String.valueOf((float) (Float.valueOf(value) / (2.2046)));
        }
        return Float.valueOf(value);
    }

    /**
     * Kilograms to the display unit, rounded to a whole number: 100 kg shows as 220 in imperial.
     */
    public static String getWeightNumber(float value) {
        if (PreferenceHelper.getUnits() == 1) {
            value = (float) (value * (2.2046));
        }
        return String.valueOf(Math.round(value));
    }

    /**
     * The leading space lets the label be appended straight after a number from getWeightNumber.
     */
    public static String WeightUnit(){
        return PreferenceHelper.getUnits() == 1 ? " Lbs" : " Kg";
    }

    public static String GForce(float gforce){
        return String.format(Locale.ENGLISH, "%.1f", gforce)+"G";
    }

}
