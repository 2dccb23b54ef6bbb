/*
 * Callback for a tap on the main header; MainActivity answers it with a share dialog.
 */
package com.talrabex.android.input.simeji.theme.template;

import android.content.Context;

public interface OnClickMainHeaderViewListener {
    void onMainHeaderViewClick(Context context);
}
