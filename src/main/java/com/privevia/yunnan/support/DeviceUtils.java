/*
 * Two small device helpers: the id sent with feedback, and a check of a mainland mobile number.
 */
package com.privevia.yunnan.support;

import android.content.Context;
import android.provider.Settings;

public class DeviceUtils {

    /**
     * An id of this device (Settings.Secure.ANDROID_ID), sent as the feedback "mark".
     */
    public static String getMark(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * A mainland mobile number: 11 digits starting with 13 to 19.
     */
    public static boolean isPhoneNumber(String phone) {
        // matches needs the whole text to fit, so 13812345678 passes while 12812345678 or a
        // 12-digit number fails, and null gives false.
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }
}
