package com.qihoo360.videosdk.util;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Carrier from the SIM's MCC+MNC (the IMSI's first five digits, else the SIM operator):
 * 1 China Mobile, 2 China Unicom, 3 China Telecom, 0 other or unknown.
 */
public class CarrierUtil {

    public static int getCarrier(Context context, String imsi) {
        String op = imsi;
        // A null IMSI or one under five characters falls back to the SIM operator code.
        if (op == null || op.length() < 5) {
            op = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
        }
        // Still missing or short, e.g. with no SIM: unknown, 0.
        if (op == null || op.length() < 5) {
            return 0;
        }
        // Only MCC and MNC count. For example, "460011234567890" reads as "46001", which is 2.
        op = op.substring(0, 5);
        if (op.equals("46000") || op.equals("46002") || op.equals("46004") || op.equals("46007")) {
            return 1;
        }
        if (op.equals("46001") || op.equals("46006") || op.equals("46009")) {
            return 2;
        }
        if (op.equals("46003") || op.equals("46005") || op.equals("46011")) {
            return 3;
        }
        return 0;
    }
}
