/*
 * Builds a share panel and sends the current package's preview image, with promotional text, to an
 * app. setContext must come before setShareItemClickListener or any click, since both read
 * mContext; setDialog is optional and lets a click close the hosting dialog.
 * setShareItemClickListener shows up to four installed targets and wires the chooser button.
 * Clicks go through onShare, which logs statistics and either shows a toast that the app is
 * missing or calls executeShare. executeShare builds the text, writes the image through
 * getShareFile to one fixed temp path and starts an ACTION_SEND intent, either aimed at one
 * package or through a chooser.
 */
package com.talrabex.android.input.simeji.theme.components;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.talrabex.android.input.simeji.global.theme.valentines.R;
import com.talrabex.android.input.simeji.theme.App;
import com.talrabex.android.input.simeji.theme.common.Constants;
import com.talrabex.android.input.simeji.theme.common.Utils;
import com.talrabex.android.input.simeji.theme.common.data.fetcher.ShortenUrlExecutor;
import com.talrabex.android.input.simeji.theme.common.statistic.StatisticUtil;
import com.baidu.simeji.common.util.ExternalStrageUtil;
import com.baidu.simeji.common.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;

public class ShareViewController {

    public static final String PACKAGE_MESSENGER = "com.facebook.orca";
    public static final String PACKAGE_TWITTER = "com.twitter.android";
    public static final String PACKAGE_INSTAGRAM = "com.instagram.android";
    public static final String PACKAGE_FACEBOOK = "com.facebook.katana";
    public static final String PACKAGE_WHATSAPP = "com.whatsapp";
    public static final String PACKAGE_SNAPCHAT = "com.snapchat.android";
    public static final String PACKAGE_KIK = "kik.android";
    public static final String PACKAGE_SKYPE_RAIDER = "com.skype.raider";
    public static final String PACKAGE_SKYPE_POLARIS = "com.skype.polaris";

    /**
     * Held weakly: once the dialog has been collected, clicks just skip the dismiss step.
     */
    private WeakReference<Dialog> mDialog;

    /**
     * SHARE_APP_PACKAGE and SHARE_APP_ID are parallel arrays, so index i of one pairs with index i
     * of the other. Both must keep the same length and order, and that order also decides which
     * targets win the four visible slots.
     */
    final static private String[] SHARE_APP_PACKAGE = new
            String[]{PACKAGE_FACEBOOK, PACKAGE_MESSENGER, PACKAGE_TWITTER, PACKAGE_WHATSAPP, PACKAGE_SNAPCHAT
            , PACKAGE_INSTAGRAM, PACKAGE_KIK, PACKAGE_SKYPE_RAIDER, PACKAGE_SKYPE_POLARIS};
    final static private int[] SHARE_APP_ID = new
            int[]{R.id.share_fb, R.id.share_messenger, R.id.share_twitter, R.id.share_whatsapp, R.id.share_snapchat
            , R.id.share_ins, R.id.share_kik, R.id.share_skype_raider, R.id.share_skype_polaris};
    /**
     * Set through setContext; setShareItemClickListener calls methods on it without a null check.
     */
    private Context mContext;

    public void setDialog(Dialog dialog) {
        mDialog = new WeakReference<>(dialog);
    }

    public void setShareItemClickListener(View view) {
        if (view != null) {
            ImageView[] imageViewList = new ImageView[SHARE_APP_PACKAGE.length];
            // Every id in SHARE_APP_ID must exist in the given view, or the later setVisibility
            // call fails for a resolvable package.
            for (int i = 0; i < imageViewList.length; i++) {
                imageViewList[i] = view.findViewById(SHARE_APP_ID[i]);
            }
            int count = 0;
            // Scans in array order and stops after four matches. For example, if entries 0, 2, 3,
            // 4 and 5 resolve, entries 0, 2, 3 and 4 are shown and entry 5 is left as the layout
            // had it. Views that are not matched are never changed here.
            for (int i = 0; i < SHARE_APP_PACKAGE.length && count < 4; i++) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/*");
                intent.setPackage(SHARE_APP_PACKAGE[i]);
                // A package counts only if one of its activities accepts an image ACTION_SEND.
                if (intent.resolveActivity(mContext.getPackageManager()) != null) {
                    imageViewList[i].setVisibility(View.VISIBLE);
                    imageViewList[i].setOnClickListener(mOnClickListener);
                    ++count;
                }
            }
            ImageView more = view.findViewById(R.id.share_sys);
            // The button gets a different icon when no direct target was shown, because it is then
            // the only way to share.
            if (count == 0) {
                more.setImageResource(R.drawable.share_sha);
            } else {
                more.setImageResource(R.drawable.share_system);
            }
            more.setOnClickListener(mOnClickListener);
        }
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // mContext may be null here; onShare then logs the event and does nothing else.
            final Context context = mContext;
            switch (view.getId()) {
                case R.id.share_fb:
                    onShare(context, PACKAGE_FACEBOOK);
                    break;
                case R.id.share_messenger:
                    onShare(context, PACKAGE_MESSENGER);
                    break;
                case R.id.share_twitter:
                    onShare(context, PACKAGE_TWITTER);
                    break;
                case R.id.share_whatsapp:
                    onShare(context, PACKAGE_WHATSAPP);
                    break;
                case R.id.share_snapchat:
                    onShare(context, PACKAGE_SNAPCHAT);
                    break;
                case R.id.share_ins:
                    onShare(context, PACKAGE_INSTAGRAM);
                    break;
                case R.id.share_kik:
                    onShare(context, PACKAGE_KIK);
                    break;
                case R.id.share_skype_raider:
                    onShare(context, PACKAGE_SKYPE_RAIDER);
                    break;
                case R.id.share_skype_polaris:
                    onShare(context, PACKAGE_SKYPE_POLARIS);
                    break;
                case R.id.share_sys:
                    // A null package makes executeShare open the system chooser instead of a fixed
                    // app.
                    onShare(context, null);
                    break;
            }
            // Runs after every click, including ids the switch does not handle, so any wired
            // button closes the dialog.
            if (mDialog != null) {
                Dialog dialog = mDialog.get();
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        }
    };

    public void setContext(Context context) {
        mContext = context;
    }

    public void setShareItemVisibility(View view, boolean visible) {
        if (view != null) {
            if (visible) {
                view.setVisibility(View.VISIBLE);
            } else {
                // Hiding also clears any running animation, which could otherwise keep drawing the
                // view.
                view.setVisibility(View.GONE);
                view.clearAnimation();
            }
        }
    }

    /**
     * Replaces only the first "XXX" in str and returns null when str has none; str must not be
     * null. For example, "Get XXX now" with prefix "Demo" and postfix "E" gives "Get Demo now E",
     * plus a space and the short URL when context is given and ShortenUrlExecutor returns a
     * non-empty one.
     */
    public String replaceString(Context context, String str, String packagePrefix, String emojiPostfix) {

        String replacer = "XXX";
        String replaceString = null;
        if (str.contains(replacer)) {
            int location = str.indexOf(replacer);
            replaceString = str.substring(0, location) + packagePrefix + str.substring(location + replacer.length(), str.length());
            if (!TextUtils.isEmpty(emojiPostfix)) {
                replaceString += " ";
                replaceString += emojiPostfix;
            }
            if (context != null) {
                String shortenUrl = ShortenUrlExecutor.getShortenUrl(context);
                if (!TextUtils.isEmpty(shortenUrl)) {
                    replaceString += " ";
                    replaceString += shortenUrl;
                }
            }
        }
        return replaceString;
    }

    public String getAppNameByPackageName(String sharePackage) {
        // Null or empty input, which is what the chooser path passes, maps to an empty name.
        if (TextUtils.isEmpty(sharePackage)) {
            return "";
        }
        return sharePackage.equals(PACKAGE_FACEBOOK) ? "Facebook" :
                sharePackage.equals(PACKAGE_MESSENGER) ? "Messenger" :
                        sharePackage.equals(PACKAGE_TWITTER) ? "Twitter" :
                                sharePackage.equals(PACKAGE_INSTAGRAM) ? "Instagram" :
                                        sharePackage.equals(PACKAGE_WHATSAPP) ? "Whatsapp" :
                                                sharePackage.equals(PACKAGE_SNAPCHAT) ? "Snapchat" :
                                                        sharePackage.equals(PACKAGE_KIK) ? "Kik" :
                                                                sharePackage.equals(PACKAGE_SKYPE_RAIDER) ? "Skype" :
                                                                        sharePackage.equals(PACKAGE_SKYPE_POLARIS) ? "Skype" :
                                                                                "";
    }

    public void onShare(final Context context, String sharePackage) {
        // Logged for every call, even when context is null, with an empty name for the chooser.
        StatisticUtil.onEvent(200006, getAppNameByPackageName(sharePackage));
        if (context != null) {
            // The chooser path skips the install check, because it names no package.
            if (sharePackage != null && !Utils.checkPackageInstalled(context, sharePackage)) {
                String toast = context.getResources().getString(R.string.share_app_not_exists_toast);
                // A null context means no short URL is added, so the toast gets only the app name
                // in place of the placeholder.
                toast = replaceString(null, toast, getAppNameByPackageName(sharePackage), null);
                Toast.makeText(context, toast, Toast.LENGTH_LONG).show();
                StatisticUtil.onEvent(200008, getAppNameByPackageName(sharePackage));
            } else {
                executeShare(context, sharePackage);
                StatisticUtil.onEvent(200007, getAppNameByPackageName(sharePackage));
            }
        }
    }

    private void executeShare(Context resContext, String sharePackage) {
        String shareDescFinal = null;
        // package type 1 is a sticker package
        if (Utils.getCurPackageType(resContext) == 1 && !Constants.INPUT_TYPE_JA) {
            // Sticker packages outside JA mode use this fixed text in place of the share_desc
            // resource.
            shareDescFinal = "I found these cool stickers! #Facemoji https://play.google.com/store/apps/details?id=com.simejikeyboard&reffer=sharesticker";
        } else {
            String referStr = "";
            // Any package type other than 0, 1 or 2 leaves referStr empty, so the referral
            // parameter at the end of the link is blank.
            switch (Utils.getCurPackageType(resContext)) {
                case 0:
                    referStr = "ShareTheme";
                    break;
                case 1:
                    referStr = "sharesticker";
                    break;
                case 2:
                    referStr = "ShareEmojiStyle";
                    break;
            }
            String shareDesc = App.instance.getResources().getString(R.string.share_desc);
            String heartEyesEmoji = "\uD83D\uDE0D";
            String smilingFaceEmoji = "\u263A\uFE0F";
            String emojiEn = heartEyesEmoji + smilingFaceEmoji;
            // The app name from the library's resources replaces the placeholder in share_desc.
            // The emoji pair and any short URL are then appended by replaceString.
            String packageName = resContext.getResources().getString(com.baidu.simeji.common.util.R.string.app_name);
            shareDesc = replaceString(resContext, shareDesc, packageName, emojiEn);


            shareDescFinal = shareDesc;
            // JA mode leaves out the store link.
            if (!Constants.INPUT_TYPE_JA) {
                shareDescFinal += " https://play.google.com/store/apps/details?id=com.simejikeyboard&reffer=" + referStr;
            }
        }
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");

        // The image is written to disk before the intent is built, and the intent refers to it by
        // a file: URI.
        File shareImage = getShareFile(resContext);
        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(shareImage));

        share.putExtra(Intent.EXTRA_TEXT, shareDescFinal);
        if (sharePackage == null) {
            // FLAG_ACTIVITY_NEW_TASK is set on the intent that is actually started, which lets
            // startActivity work from a context that is not an Activity.
            Intent chooser = Intent.createChooser(share, App.instance.getResources().getString(R.string.share_title));
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            resContext.startActivity(chooser);
        } else {
            share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            share.setPackage(sharePackage);
            resContext.startActivity(share);
        }
    }

    /**
     * Picks the drawable by package type. Themes outside JA mode use "skin_" + theme_name
     * meta-data + "_share", so a theme_name of "rose" gives "skin_rose_share"; every other case
     * uses apk_banner_preview. The bitmap is written as a PNG to the fixed path, and that path is
     * returned whether or not the write succeeded.
     */
    public File getShareFile(Context context) {
        Bitmap bitmap = null;
        int id;
        String name;
        // package type 0 is a theme package
        if (Utils.getCurPackageType(context) == 0 && !Constants.INPUT_TYPE_JA) {
            name = "skin_" + Utils.getMetaDataString(context, "theme_name") + "_share";
            id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());

            bitmap = BitmapFactory.decodeResource(context.getResources(), id);

        } else {
            name = "apk_banner_preview";
            id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
            bitmap = BitmapFactory.decodeResource(context.getResources(), id);
        }
        // The path comes from App.instance, not from the passed context, so every caller shares
        // one file.
        String share = generateShareImagePath(App.instance);
        File shareFile = new File(share);
        // The previous image is deleted so the new write starts from an empty file at the same
        // path.
        if (shareFile.exists()) {
            FileUtils.delete(shareFile);
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(share);
            // PNG is lossless, so Bitmap.compress ignores the quality value of 90. Any failure,
            // including a missing bitmap, is caught below and printed.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The bitmap is used only for this write, so it is recycled right after the stream
            // closes.
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
        return new File(share);
    }

    public String generateShareImagePath(Context context) {
        File folder = ExternalStrageUtil.getExternalFilesDir(context, "temp");
        // Always the same name, share.png, under the "temp" external files folder, so each share
        // overwrites the last one.
        return folder.getAbsolutePath() + "/share.png";
    }

}
