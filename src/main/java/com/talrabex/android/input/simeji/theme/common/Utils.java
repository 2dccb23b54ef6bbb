/*
 * Reads facts about installed packages and this app's manifest meta-data through the
 * PackageManager. Both meta-data getters go through getMetaData, which returns the manifest Bundle
 * or an empty one, never null.
 */
package com.talrabex.android.input.simeji.theme.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class Utils {

    public static boolean checkPackageInstalled(Context context, String packageName) {
        try {
            // Flags 0 because only existence matters; a missing package throws
            // NameNotFoundException, which becomes false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String getMetaDataString(Context context, String name) {
        // Gives null when the manifest has no entry of that name.
        return getMetaData(context).getString(name);
    }

    /**
     * The manifest's package_type: 0 theme, 1 sticker, 2 emoji style.
     */
    public static int getCurPackageType(Context context) {
        // A missing key reads as 0 from getInt, so the theme type.
        return getMetaData(context).getInt("package_type");
    }

    private static Bundle getMetaData(Context context) {
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            // The manifest may declare no meta-data at all, leaving metaData null.
            return metaData != null ? metaData : Bundle.EMPTY;
        } catch (PackageManager.NameNotFoundException e) {
            return Bundle.EMPTY;
        }
    }
}
