package com.talrabex.android.input.simeji.theme.common.statistic;

import android.util.Log;

/**
 * Stand-in for the statistics service: it only logs each event's id and value.
 */
public class StatisticUtil {

    public static void onEvent(int id, String value) {
        Log.i("StatisticUtil", id + " " + value);
    }
}
