/*
 * Asks the telephony service whether the device holds a SIM card that is in the ready state.
 */
package com.netease.LDNetDiagnoUtils;

import android.content.Context;
import android.telephony.TelephonyManager;

public class LDNetUtil {
    /** True when a SIM card is ready. */
    public static boolean getMobileSim(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A missing telephony service counts as no SIM rather than failing.
        return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
    }
}
