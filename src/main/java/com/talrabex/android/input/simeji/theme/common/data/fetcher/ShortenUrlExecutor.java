package com.talrabex.android.input.simeji.theme.common.data.fetcher;

import android.content.Context;

/**
 * Stand-in for the URL-shortening service, which can't be reached here: it gives this app's
 * store link, made from the context's package name.
 */
public class ShortenUrlExecutor {

    public static String getShortenUrl(Context context) {
        return "https://play.google.com/store/apps/details?id=" + context.getPackageName();
    }
}
