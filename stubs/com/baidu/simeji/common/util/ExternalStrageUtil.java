package com.baidu.simeji.common.util;

import android.content.Context;

import java.io.File;

/**
 * Stands in for the keyboard maker's common library, which no registry serves.
 */
public class ExternalStrageUtil {

    /**
     * The app's external files folder of that name, or one under its files folder when there is
     * no external storage; made when missing.
     */
    public static File getExternalFilesDir(Context context, String name) {
        File dir = context.getExternalFilesDir(name);
        if (dir == null) {
            dir = new File(context.getFilesDir(), name);
        }
        dir.mkdirs();
        return dir;
    }
}
