/*
 * Formatting helpers for display text: relative-age strings built from localized resources, short
 * dates in a Chinese or English layout, human-readable byte sizes, and SSID and device-name checks
 * for the app's cameras. All methods are static and keep no state.
 */
package com.welvirix.util;

import android.content.Context;

import com.drift.lib.R;
import com.midenor.boss.model.DeviceInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class StringUtil2 {
    /**
     * Parses the timestamp with the caller's format and delegates to the millisecond overload; an
     * unparseable string gives an empty string.
     */
    public static String getPreTimeStr(Context context, String postTimeStamp, SimpleDateFormat format) {
        Date posttime = null;
        Date now = new Date();
        try {
            posttime = format.parse(postTimeStamp);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return  getPreTimeStr(context,posttime.getTime());

    }
    public static String getPreTimeStr(Context context, long postTime) {

        //发布时间和当前系统时间
        long time = System.currentTimeMillis() - postTime;

        // Future post times give a negative difference and also return just_now; each later branch
        // divides by its unit and truncates, picking the singular resource when the count is 1.
        if (time <= 60000L)//小于一分钟
            return context.getString(R.string.just_now);
        else if (60000L < time && time < 3600000L) { // 多少分钟

            long temp = time / 60000L;

            if (temp == 1) {
                return String.format(Locale.getDefault(),context.getString(R.string.min_ago),temp);
            } else {
                return String.format(Locale.getDefault(),context.getString(R.string.mins_ago),temp);
            }
        } else if (3600000L <= time && time < 86400000L) { // 多少小时
            // Example: a difference of 5,400,000 ms (90 minutes) gives 1 and the hour_ago text;
            // 7,200,000 ms gives 2 and hours_ago.
            long temp = time / 3600000L;
            if (temp == 1) {
                return String.format(Locale.getDefault(),context.getString(R.string.hour_ago),temp);
            } else {
                return String.format(Locale.getDefault(),context.getString(R.string.hours_ago),temp);
            }


        } else if (86400000L <= time && time < 604800000L) { // 多少天
            long temp = time / 86400000L;
            if (temp == 1) {
                return String.format(Locale.getDefault(),context.getString(R.string.day_ago),temp);
            } else {
                return String.format(Locale.getDefault(),context.getString(R.string.days_ago),temp);
            }
        } else if (604800000L <= time && time < 31536000000L) { // 多少周
            // Weeks run up to 365 days, so 300 days reads as 42 weeks; the year unit below is a
            // fixed 365 days.
            long temp = time / 604800000L;
            if (temp == 1) {
                return String.format(Locale.getDefault(),context.getString(R.string.week_ago),temp);
            } else {
                return String.format(Locale.getDefault(),context.getString(R.string.weeks_ago),temp);
            }

        } else // 多少年
        {
            long temp = time / 31536000000L;
            if (temp == 1) {
                return String.format(Locale.getDefault(),context.getString(R.string.year_ago),temp);
            } else {
                return String.format(Locale.getDefault(),context.getString(R.string.years_ago),temp);
            }

        }

    }

    /**
     * Omits the year when the date falls in the current calendar year and includes it otherwise,
     * using a Chinese month-day pattern when the configured language is Chinese and an English
     * month abbreviation plus day for any other language.
     */
    public static String getDateStr(Context mContext, Date mDate){
        String monthStrs[]={"Jan.","Feb.","Mar.","Apr.","May.","Jun.","Jul.","Aug.","Sep.","Oct.","Nov.","Dec."};
        SimpleDateFormat formate2=new SimpleDateFormat("MM月dd日", Locale.getDefault());
        SimpleDateFormat formate3=new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());
        SimpleDateFormat formate2_eng=new SimpleDateFormat("dd", Locale.getDefault());
        SimpleDateFormat formate3_eng=new SimpleDateFormat("dd.yyyy", Locale.getDefault());
        Date nowDate = new Date(System.currentTimeMillis());
        // The null check comes after the formatters are built, so a null date still just returns
        // null.
        if(mDate==null)
            return null;
        if(Locale.CHINESE.getLanguage().equals(mContext.getResources().getConfiguration().locale.getLanguage())) {
            if(nowDate.getYear()==mDate.getYear()){
                return formate2.format(mDate);
            }else {
                return formate3.format(mDate);
            }
        }else {
            if(nowDate.getYear()==mDate.getYear()){
                // getMonth is zero-based, matching the array order; the fifth of March gives
                // "Mar.05" in the current year, and in another year "Mar.05." followed by the
                // four-digit year.
                return monthStrs[mDate.getMonth()]+formate2_eng.format(mDate);
            }else {
                return monthStrs[mDate.getMonth()]+formate3_eng.format(mDate);
            }
        }

    }
    /**
     * Picks the largest binary unit not above the size and prints two decimals, e.g. 1536 gives
     * "1.50 KB" and 500 gives "500.00 B"; String.format uses the default locale, so the decimal
     * separator can vary.
     */
    public static String getSizeStr(long fsize){
        String s = "";
        float f = fsize;
        if(fsize < 1024){
            s = " B";
        }
        else if(fsize < 1024*1024){
            f = f / 1024;
            s = " KB";
        }
        else if(fsize < 1024*1024*1024){
            f = f / (1024*1024);
            s = " MB";
        }
        else{
            f = f / (1024*1024*1024);
            s = " GB";
        }

        s = String.format("%.2f", f)+s;
        return s;
    }
    /**
     * Case-insensitive substring test against a fixed list of model keywords; a null SSID throws
     * NullPointerException.
     */
    public static boolean isWelvirixCamSSid(String SSID) {
        return SSID.toLowerCase(Locale.getDefault()).contains("ghost")||SSID.toLowerCase(Locale.getDefault()).contains("spider")||
                SSID.toLowerCase(Locale.getDefault()).contains("finder")||SSID.toLowerCase(Locale.getDefault()).contains("stealth")||
                SSID.toLowerCase(Locale.getDefault()).contains("gopro")||SSID.toLowerCase(Locale.getDefault()).contains("x-sports")
                ||SSID.toLowerCase(Locale.getDefault()).contains("x1")||SSID.toLowerCase(Locale.getDefault()).contains("compass")
                ||SSID.toLowerCase(Locale.getDefault()).contains("compassb")||SSID.toLowerCase(Locale.getDefault()).contains("x3");
    }

    /**
     * Matches any SSID containing "x1" in any position, case-insensitively.
     */
    public static boolean isX1SSid(String SSID) {
        return SSID.toLowerCase(Locale.getDefault()).contains("x1");
    }
    public static boolean isCompassSSid(String SSID) {
        return SSID.toLowerCase(Locale.getDefault()).contains("compass");
    }
    /**
     * Returns one name per device, in list order.
     */
    public static List<String> getCamWifiName(List<DeviceInfo> devList) {
        List<String> list = new ArrayList<String>();
        for (DeviceInfo info : devList) {
            list.add(getCamWifiName(info));
        }
        return list;
    }

    /**
     * Example: model "CAM" with serial "SN0012345" gives "CAM_12345"; a serial shorter than five
     * characters throws StringIndexOutOfBoundsException.
     */
    public static String getCamWifiName(DeviceInfo devInfo) {
        String serialNumber = devInfo.getSerialNumber();
        return devInfo.getModelName() +"_"+ serialNumber.substring(
                serialNumber.length() - 5, serialNumber.length());
    }
}
