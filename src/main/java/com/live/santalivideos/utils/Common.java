/*
 * Stateless static helpers for toasts, connectivity checks, date strings, text casing, number
 * rounding, soft-keyboard control and file deletion. Nothing is kept between calls. Each date
 * helper builds its own SimpleDateFormat in the default locale and time zone, so these formatters,
 * which are not thread-safe, are never shared. Several helpers produce dd-MMM-yyyy text, while
 * others read or write yyyy-MM-dd or dd-MM-yyyy where their input or output calls for it.
 */
package com.live.santalivideos.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.io.File;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Common {



    /**
     * Shows msg as a short toast; msg must not be null, because it is compared with
     * equalsIgnoreCase first.
     */
    public static void showToast(Context ctx, String msg) {
        if (msg.equalsIgnoreCase("network error")) {
            Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * True only when an active network exists and reports itself both available and connected.
     * Otherwise it also shows a "No internet connection" toast, unlike isInternetAvailable, which
     * runs the same test silently.
     */
    public static boolean isConnected(Context context) {

        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        boolean isConnected = false;
        if (networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected()) {
            isConnected = true;

        } else {
            isConnected = false;
            Common.showToast(context, "No internet connection");
        }
        return isConnected;
    }


    /**
     * Today as a two-digit day, an abbreviated month name in the default locale and a four-digit
     * year, joined by hyphens.
     */
    public static String getCurrentDate() {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat currentDateFormat = new SimpleDateFormat(
                "dd-MMM-yyyy");
        String currentDate = currentDateFormat.format(cal.getTime());
        return currentDate;
    }

    /**
     * Returns only today's date as yyyy-MM-dd, with no time of day.
     */
    public static String getTimeStamp() {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat currentDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd");
        String currentDate = currentDateFormat.format(cal.getTime());
        return currentDate;
    }

    /**
     * Checks the year, then the month, then the day against today and returns false at the first
     * one that is lower; equal values fall through to true, so today counts. month is compared
     * with Calendar.MONTH, so it must be zero-based.
     */
    private boolean isFutureDate(int year, int month, int day){
        Calendar cal = Calendar.getInstance();// Get current date

        if(year< cal.get(Calendar.YEAR)){
            return false;
        }else{
            if(month< cal.get(Calendar.MONTH)){
                return false;
            }else{
                if(month==cal.get(Calendar.MONTH) && day< cal.get(Calendar.DAY_OF_MONTH)){
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Uppercases the first letter of each space-separated word and rejoins the words with single
     * spaces, trimming the last one: "santa live" becomes "Santa Live". An empty word, from an
     * empty string or from leading or doubled spaces, makes charAt(0) throw.
     */
    public static String toTitleCase(String givenString) {
        String[] arr = givenString.split(" ");
        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < arr.length; i++) {
            sb.append(Character.toUpperCase(arr[i].charAt(0)))
                    .append(arr[i].substring(1)).append(" ");
        }
        return sb.toString().trim();
    }

    public static boolean isInternetAvailable(Context context) {
        NetworkInfo info = ((ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();

        if (info == null) {
            return false;
        } else {
            if (info.isAvailable() && info.isConnected()) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Calendar numbers Sunday as 1 and Monday as 2, so Monday steps back three days and Sunday
     * two, both landing on Friday; every other day steps back one. The largest offset, 3 ×
     * 86,400,000 = 259,200,000 ms, still fits in an int.
     */
    public static String getLastCollectionDate() {
        String lastCollectionDate = "";

        Date lastCollectiondt;
        Calendar calender = Calendar.getInstance();
        if (calender.get(Calendar.DAY_OF_WEEK) == 2) {
            lastCollectiondt = new Date(System.currentTimeMillis()
                    - (1000 * 60 * 60 * 24 * 3));
        } else if (calender.get(Calendar.DAY_OF_WEEK) == 1) {
            lastCollectiondt = new Date(System.currentTimeMillis()
                    - (1000 * 60 * 60 * 24 * 2));
        } else {
            lastCollectiondt = new Date(System.currentTimeMillis()
                    - (1000 * 60 * 60 * 24));
        }
        SimpleDateFormat currentDateFormat = new SimpleDateFormat(
                "dd-MMM-yyyy");
        lastCollectionDate = currentDateFormat.format(lastCollectiondt);
        return lastCollectionDate;
    }

    /**
     * Subtracts one fixed 24-hour span of 86,400,000 ms from now and formats the result as
     * dd-MMM-yyyy.
     */
    public static String getYesterdayDate() {
        Date yesteday = new Date(System.currentTimeMillis()
                - (1000 * 60 * 60 * 24 * 1));
        SimpleDateFormat currentDateFormat = new SimpleDateFormat(
                "dd-MMM-yyyy");
        String yestedaydt = currentDateFormat.format(yesteday);
        return yestedaydt;
    }

    /**
     * Does nothing when no view has focus, because the window token comes from the focused view.
     */
    public static void hideSoftKeyBoard(Activity context) {
        View view = context.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * context must be an Activity, or the cast throws; SHOW_IMPLICIT asks for the keyboard without
     * forcing it.
     */
    public static void showSoftKeyBoard(Context context) {
        View view = ((Activity) context).getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * True when choosedDate, given as dd-MM-yyyy, is today. Both sides are parsed through the same
     * pattern, so the time of day drops out and only the dates are compared. Text that cannot be
     * parsed is caught and gives false.
     */
    public static boolean checkDate(String choosedDate){
        String currentDate = "";
        boolean choosedDateCurrent = false;
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
        currentDate = df.format(calendar.getTime());
        try{
            choosedDateCurrent = df.parse(choosedDate).equals(df.parse(currentDate));
        }catch (ParseException e){
            e.printStackTrace();
        }
        return choosedDateCurrent;
    }

    /**
     * Formats with two decimals in the default locale, so the separator may be a comma: 3.14159
     * gives "3.14".
     */
    public static String roundOffTo2DecPlaces(Float val) {
        return String.format("%.2f", val);
    }

    /**
     * Uppercases only the first character; an empty string throws.
     */
    public static String capitalize(String line) {
        return Character.toUpperCase(line.charAt(0)) + line.substring(1);
    }



    /**
     * Converts yyyy-MM-dd into dd-MMM-yyyy; input that cannot be parsed logs the error and returns
     * an empty string.
     */
    public static String changeDateFormat(String oldDate) {

        String newDate = "";
        SimpleDateFormat currentDateFormat = null;
        SimpleDateFormat newDateFormat = null;

        currentDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        newDateFormat = new SimpleDateFormat("dd-MMM-yyyy");
        try {
            Date date = currentDateFormat.parse(oldDate);
            newDate = newDateFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return newDate;
    }

    /**
     * Formats epoch milliseconds as dd-MMM-yyyy in the default time zone.
     */
    public static String changeMilisToDateFormat(long milis) {
        SimpleDateFormat newDateFormat = new SimpleDateFormat("dd-MMM-yyyy");
        Date date = new Date();
        date.setTime(milis);
        return newDateFormat.format(date);
    }



    /**
     * Parses rideDate and rideTime as yyyy-MM-dd plus a 12-hour hh:mm with an AM/PM marker, then
     * splits the gap from now into days, hours and minutes, leaving out any part that is zero. A
     * parse failure, or a gap under one minute, returns an empty string.
     */
    public static String remainTime(String rideDate, String rideTime) {
        String remainingTime = "";
        SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd hh:mm aa");
        try {

            Date mydate = ft.parse(rideDate + " " + rideTime);

            // Formatting now and parsing it back drops seconds and milliseconds, so the gap is a
            // whole number of minutes.
            Date dNow = ft.parse(ft.format(new Date()));

            System.out.println("diff" + mydate + ", " + dNow);

            long diff = mydate.getTime() - dNow.getTime();

            long diffSeconds = diff / 1000 % 60;
            long diffMinutes = diff / (60 * 1000) % 60;
            long diffHours = diff / (60 * 60 * 1000) % 24;
            // Example: a gap of 90,000,000 ms gives 1 day, 25 % 24 = 1 hour and 1500 % 60 = 0
            // minutes, so the result is "1 Day, 1 Hr". Division truncates toward zero, so a time
            // 90 minutes in the past yields "-1 Hr, -30 Min".
            long diffDays = diff / (24 * 60 * 60 * 1000);

            if (diffDays != 0)
                remainingTime = remainingTime + diffDays + " Day";
            if (diffHours != 0) {
                // A comma separator is added only when an earlier part has already been written.
                if (remainingTime.trim().length() != 0)
                    remainingTime = remainingTime + ", ";
                remainingTime = remainingTime + diffHours + " Hr";
            }
            if (diffMinutes != 0) {
                if (remainingTime.trim().length() != 0)
                    remainingTime = remainingTime + ", ";
                remainingTime = remainingTime + diffMinutes + " Min";
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return remainingTime;
    }

    public static String getBigDecimalValue(double value){
        // new BigDecimal(double) keeps the exact binary value before rounding half-even to two
        // places, so 2.675, which is stored just below that value, gives "2.67".
        BigDecimal bigDecimalNonStarterAmount = new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_EVEN);
        return String.valueOf(bigDecimalNonStarterAmount);
    }

    public static String getBigDecimalValue(long value, int decimal){
        // A long has no fraction, so a positive decimal only appends zeros: 5 with 2 gives "5.00".
        // A negative decimal rounds to the left of the point: 1250 with -2 becomes 12 hundreds,
        // printed as "1.2E+3".
        BigDecimal bigDecimalNonStarterAmount = new BigDecimal( value).setScale(decimal, BigDecimal.ROUND_HALF_EVEN);
        return String.valueOf(bigDecimalNonStarterAmount);
    }




    /**
     * Returns true only when the path names an existing file that was then deleted. A null or
     * blank path is logged and returns false, and a file that does not exist returns false without
     * a log.
     */
    public static boolean  deleteFileFromStorage(String path){
        boolean isDeleted = false;
        if(path != null && !path.trim().equalsIgnoreCase("")) {
            File file = new File(path);
            if (file.exists()) {
                if (file.delete()) {
                    isDeleted = true;
                } else {
                    isDeleted = false;
                }
                if (isDeleted) {
                    Log.e("file deleted", file.getName());

                } else {
                    Log.e("File delete Error", "not deleted");

                }
            }
        }else{
            Log.e("File delete Error", "not a valid path");
            isDeleted = false;
        }
        return isDeleted;
    }

}
