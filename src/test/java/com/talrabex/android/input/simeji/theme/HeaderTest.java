/*
 * Checks that both header tap targets open the share dialog and set TabLoadPage.sAppliedPackage to
 * the app's package name. A second test inflates the layout without MainActivity, so no listener
 * is registered, and expects nothing recorded.
 */
package com.talrabex.android.input.simeji.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.widget.Button;

import com.talrabex.android.input.simeji.global.theme.valentines.R;
import com.talrabex.android.input.simeji.theme.components.TabLoadPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HeaderTest {

    @Test
    public void tapOnButtonOrBannerRecordsPackageAndOpensShareDialog() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Button button = activity.findViewById(R.id.gallery_list_preview_btn);
        // The button label must come from the string resource.
        assertEquals(activity.getString(R.string.gallery_list_preview_bottom_btn_text), button.getText().toString());
        for (int id : new int[]{R.id.gallery_list_preview_btn, R.id.header_view}) {
            // Reset on each pass so the second target proves its own effect instead of leaving the
            // first one's value.
            TabLoadPage.sAppliedPackage = null;
            activity.findViewById(id).performClick();
            assertEquals(activity.getPackageName(), TabLoadPage.sAppliedPackage);
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The share_sys view shows that the share panel is the dialog's content.
            assertTrue(dialog.isShowing() && dialog.findViewById(R.id.share_sys) != null);
            // Dismissed so the next pass reads a newly shown dialog.
            dialog.dismiss();
        }
    }

    @Test
    public void headerWithoutListenerRecordsNothing() {
        TabLoadPage.sAppliedPackage = null;
        // Inflated outside an activity, so no click listener is set on the header.
        LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.activity_main, null)
                .findViewById(R.id.gallery_list_preview_btn).performClick();
        // Null shows that recording the package depends on the registered listener.
        assertNull(TabLoadPage.sAppliedPackage);
    }
}
