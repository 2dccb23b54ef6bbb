/*
 * Drives the share dialog from MainActivity against a shadow package manager. install registers
 * share targets, openDialog taps the header button, and the checks read which icons the panel
 * shows, which intents start, which toast appears and which StatisticUtil events are logged. JUnit
 * makes a new test object for each method, so each test starts with a fresh activity and nothing
 * installed.
 */
package com.talrabex.android.input.simeji.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.talrabex.android.input.simeji.global.theme.valentines.R;
import com.talrabex.android.input.simeji.theme.components.ShareViewController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * Order matters: shownIcons walks this array, so expected lists follow it.
     */
    private static final int[] ICONS = {R.id.share_fb, R.id.share_messenger, R.id.share_twitter, R.id.share_whatsapp,
            R.id.share_snapchat, R.id.share_ins, R.id.share_kik, R.id.share_skype_raider, R.id.share_skype_polaris};

    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    /**
     * Each package gets an activity with a default-category ACTION_SEND filter for images, so it
     * counts as installed and can take a shared picture.
     */
    private void install(String... packages) throws Exception {
        for (String name : packages) {
            ComponentName component = new ComponentName(name, name + ".Share");
            IntentFilter filter = new IntentFilter(Intent.ACTION_SEND, "image/*");
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            shadowOf(activity.getPackageManager()).addActivityIfNotPresent(component);
            shadowOf(activity.getPackageManager()).addIntentFilterForActivity(component, filter);
        }
    }

    /**
     * Each tap builds a new dialog, and the latest one is the one just opened.
     */
    private Dialog openDialog() {
        activity.findViewById(R.id.gallery_list_preview_btn).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Returns the ids of the visible icons, in ICONS order.
     */
    private List<Integer> shownIcons(Dialog dialog) {
        List<Integer> shown = new ArrayList<>();
        for (int id : ICONS) {
            if (dialog.findViewById(id).getVisibility() == View.VISIBLE) {
                shown.add(id);
            }
        }
        return shown;
    }

    private int systemIcon(Dialog dialog) {
        // Returns the drawable resource the system share image was made from, which tells its two
        // icon states apart.
        return shadowOf(((ImageView) dialog.findViewById(R.id.share_sys)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void panelShowsUpToFourInstalledAppsAndSystemIcon() throws Exception {
        Dialog dialog = openDialog();
        // The system share row stays visible even with no apps installed.
        assertEquals(View.VISIBLE, ((View) dialog.findViewById(R.id.share_sys).getParent()).getVisibility());
        assertEquals(List.of(), shownIcons(dialog));
        // With no apps, the system icon uses share_sha, and after installs it switches to
        // share_system.
        assertEquals(R.drawable.share_sha, systemIcon(dialog));

        // Visibility is fixed when a panel is built, so a fresh dialog is opened after installing.
        install(ShareViewController.PACKAGE_KIK, ShareViewController.PACKAGE_TWITTER);
        dialog = openDialog();
        assertEquals(List.of(R.id.share_twitter, R.id.share_kik), shownIcons(dialog));
        assertEquals(R.drawable.share_system, systemIcon(dialog));

        install(ShareViewController.PACKAGE_SKYPE_RAIDER, ShareViewController.PACKAGE_INSTAGRAM,
                ShareViewController.PACKAGE_FACEBOOK);
        // Five apps are installed but four are shown: the installed entry that comes last in ICONS
        // order is dropped.
        assertEquals(List.of(R.id.share_fb, R.id.share_twitter, R.id.share_ins, R.id.share_kik), shownIcons(openDialog()));
    }

    @Test
    public void tapOnAppOrSystemShareSendsPictureAndText() throws Exception {
        install(ShareViewController.PACKAGE_WHATSAPP);
        Dialog dialog = openDialog();
        // Tapping an app icon should close the dialog and start a send aimed at that package.
        dialog.findViewById(R.id.share_whatsapp).performClick();
        assertFalse(dialog.isShowing());
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals(ShareViewController.PACKAGE_WHATSAPP, sent.getPackage());
        String text = sent.getStringExtra(Intent.EXTRA_TEXT);
        // The text must carry the app name and the fixed store link with its referral parameter.
        assertTrue(text, text.contains(activity.getString(R.string.app_name))
                && text.contains(" https://play.google.com/store/apps/details?id=com.simejikeyboard&reffer=ShareTheme"));
        // The picture comes as a file Uri whose name and non-zero size are checked.
        File image = new File(((Uri) sent.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertEquals("share.png", image.getName());
        assertTrue(image.length() > 0);
        String events = ShadowLog.getLogsForTag("StatisticUtil").toString();
        // One tap logs two event ids with the app's label.
        assertTrue(events, events.contains("200006 Whatsapp") && events.contains("200007 Whatsapp"));

        openDialog().findViewById(R.id.share_sys).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The system icon wraps an intent with no package in a chooser.
        assertNull(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getPackage());
    }

    @Test
    public void shareToMissingAppShowsToastOnly() {
        ShareViewController controller = new ShareViewController();
        // Called directly, while nothing is installed.
        controller.onShare(activity, ShareViewController.PACKAGE_KIK);
        assertEquals("Kik is not installed", ShadowToast.getTextOfLatestToast());
        // Only a toast naming the app and a logged event follow; no activity starts.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(ShadowLog.getLogsForTag("StatisticUtil").toString().contains("200008 Kik"));
    }

    @Test
    public void replaceStringReplacesOnlyFirstXXX() {
        ShareViewController controller = new ShareViewController();
        assertNull(controller.replaceString(null, "no marker", "Kik", null));
        // Only the first XXX marker is replaced, and text without one yields null.
        assertEquals("a Kik b XXX", controller.replaceString(null, "a XXX b XXX", "Kik", null));
    }
}
