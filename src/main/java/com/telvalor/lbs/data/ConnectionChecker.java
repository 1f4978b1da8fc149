/*
 * Reports whether the device's SIM card is in the ready state.
 */
package com.telvalor.lbs.data;

import android.content.Context;
import android.telephony.TelephonyManager;

public class ConnectionChecker {
    public static boolean isSimReady(Context context) {
        TelephonyManager telephoneMgr = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        // A missing telephony service gives false instead of throwing.
        return (telephoneMgr != null   && TelephonyManager.SIM_STATE_READY ==  telephoneMgr.getSimState());
    }
}
