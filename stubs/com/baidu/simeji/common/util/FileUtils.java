package com.baidu.simeji.common.util;

import java.io.File;

/**
 * Stands in for the keyboard maker's common library, which no registry serves.
 */
public class FileUtils {

    /**
     * Deletes a file, or a folder with all it holds.
     */
    public static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }
}
