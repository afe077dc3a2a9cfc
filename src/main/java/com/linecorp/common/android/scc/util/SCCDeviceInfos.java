/*
 * Gathers device and locale facts as strings for use in request data. Country resolution tries the
 * SIM, then the resource configuration, then the default Locale, and falls back to "ZZ" when none
 * yields a one- or two-character code. The UTC offset string is cached in two static fields
 * guarded by the class lock and rebuilt only when the default time zone's raw offset changes.
 * getUserAgent joins the SDK version, a fixed "2", the resolved country and the language with
 * commas.
 */
package com.linecorp.common.android.scc.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.linecorp.common.android.scc.SCCConstants;

import java.util.Locale;
import java.util.TimeZone;

public class SCCDeviceInfos {

    /**
     * No real offset equals Long.MIN_VALUE, so together with the null cache it forces a
     * computation on the first call.
     */
    private static long lastRawOffsetInTimeZone = Long.MIN_VALUE;
    private static String cachedOffsetStringLocalTimeFromUTC = null;

    public static String getCountryCodeBySim(final Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String simCountryIso = tm.getSimCountryIso();
        // Upper-cased so the result matches the upper-case form of the locale fallback and the
        // "ZZ" default.
        return simCountryIso.toUpperCase();
    }

    public static String getCountryCodeByLocale() {
        return Locale.getDefault().getCountry().toUpperCase();
    }

    public static String getCountryCodeByConfig(final Context context) {
        Resources rs = context.getResources();
        Configuration cf = rs.getConfiguration();
        // Unlike the SIM and default-locale sources, this value is returned without upper-casing.
        return cf.locale.getCountry();
    }

    public static String getCountryCode(final Context context) {
        String country = getCountryCodeBySim(context);
        if (!isValidCountryCode(country)) {
            country = getCountryCodeByConfig(context);
            if (!isValidCountryCode(country)) {
                country = getCountryCodeByLocale();
                if (!isValidCountryCode(country)) {
                    country = "ZZ";
                }
            }
        }
        return country;
    }

    private static boolean isValidCountryCode(String countryCode) {
        // Accepts any non-empty code of at most two characters, so a single letter passes while a
        // three-letter value such as "USA" is rejected and moves resolution to the next source.
        return !TextUtils.isEmpty(countryCode) && countryCode.length() <= 2;
    }
    
    /**
     * 현재 표준 시간 대비 로컬 시간 보정값을 가져온다.
     * 
     * @return 보정값 예) 한국 : "+9:00", 미국 : "-6:00"
     * 
     */
    public static synchronized String getOffsetStringLocalTimeFromUTC() {
        
        // getRawOffset leaves out daylight saving, so the string reflects standard time only.
        long rawOffsetInTimeZone = TimeZone.getDefault().getRawOffset();

        // The cache is reused only while the raw offset is unchanged; a time zone switch rebuilds
        // it, and the synchronized method keeps both static fields consistent.
        if (cachedOffsetStringLocalTimeFromUTC != null && lastRawOffsetInTimeZone == rawOffsetInTimeZone) {
            return cachedOffsetStringLocalTimeFromUTC;
        }
        
        lastRawOffsetInTimeZone = rawOffsetInTimeZone;
        
        StringBuilder offset = new StringBuilder();
        if (rawOffsetInTimeZone < 0) {
            offset.append("-");
            // Made positive so the division and remainder below work on magnitudes, e.g. -12600000
            // ms becomes 12600000 and ends as "-3:30".
            rawOffsetInTimeZone = rawOffsetInTimeZone * (-1);
        } else {
            offset.append("+");
            
        }
        //반올림이 일어나지 않는 그냥 나누기 형식.
        offset.append(rawOffsetInTimeZone / (60 * 60 * 1000));
        offset.append(":");
            
        // Minutes left after whole hours: for 19800000 ms the hours are 5 and the remainder
        // 1800000 gives 30, so "+5:30"; a zero offset gives "+0:00" through the padding below.
        long minute = (rawOffsetInTimeZone % (60 * 60 * 1000)) / (60 * 1000);
        if (minute < 10) {
            offset.append("0");
        }
        offset.append(minute);
        
        cachedOffsetStringLocalTimeFromUTC = offset.toString();
        
        return cachedOffsetStringLocalTimeFromUTC;
    }
    
    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }
    
    /**
     * 단말의 App 버전 정보를 가져온다.
     * 
     * @return Application version, or null when the app declares none or the lookup fails
     * 
     */
    public static String getApplicationVersion(final Context context) {
        String applicationVersion = null;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            applicationVersion = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        
        // Normalised so "1.2 beta" becomes "1_2_beta"; a null version is returned as null rather
        // than being passed to replace2String.
        return applicationVersion == null ? null : replace2String(applicationVersion);
    }

    public static String replace2String(String string){
        String replaceStr = string;
        replaceStr = replaceStr.replace(" ", "_");
        replaceStr = replaceStr.replace(".", "_");
        
        return replaceStr;
    }
    
    /**
     * Produces "SCC/<version>,2,<country>,<language>", e.g. "SCC/<version>,2,KR,ko" for a device
     * whose SIM reports a Korean country code and whose language is Korean.
     */
    public static String getUserAgent(final Context context){
        StringBuffer us = new StringBuffer();
        us.append("SCC/");
        us.append(SCCConstants.getVersion());
        us.append(",");
        us.append("2");
        us.append(",");
        us.append(getCountryCode(context));
        us.append(",");
        us.append(getLanguage());
        return us.toString();
    }

}
