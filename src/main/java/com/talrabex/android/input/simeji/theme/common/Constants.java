package com.talrabex.android.input.simeji.theme.common;

public class Constants {
    // This build is the global one (see the R package), not the Japanese one.
    public static final boolean INPUT_TYPE_JA = false;
}
