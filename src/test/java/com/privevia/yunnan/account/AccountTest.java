/*
 * Drives the account screens end to end against the shared server: each test signs in its own
 * phone number through the Screens helpers, acts on PersonalDataActivity or the personal tab, and
 * checks what the user sees and what PreferenceUtil holds afterwards. The server's controls
 * expireTokens, expireRefreshTokens and replyOnce set up expired sessions and refusals, and the
 * private helpers at the end wait for loading dialogs, uploads and served avatars through
 * Harness.waitUntil.
 */
package com.privevia.yunnan.account;

import static com.privevia.yunnan.account.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.graphics.drawable.*;
import android.net.Uri;
import android.os.*;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.privevia.yunnan.Harness;
import com.privevia.yunnan.R;
import com.privevia.yunnan.activity.*;
import com.privevia.yunnan.support.CacheKeyUtils;
import com.privevia.yunnan.support.PreferenceUtil;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.StandInServer;

/** Change the password, the profile and its avatar, log out, stay signed in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends Harness {

    @Test
    public void changeThePasswordAWrongOldOneIsRefused() {
        // Each test uses its own phone number because one server serves every test of the run.
        PersonalDataActivity data = myData("13700001111", "oldpass1");
        data.findViewById(R.id.re_password).performClick();
        ChangePasswordActivity change = next(data, ChangePasswordActivity.class);
        // The wrong old password goes first and must be refused with 原密码错误, leaving the account
        // unchanged, so the second round with the right one succeeds with 密码修改成功.
        for (String old : new String[] {"notmine1", "oldpass1"}) {
            type(change, R.id.et_previous, old);
            type(change, R.id.et_password, "newpass1");
            type(change, R.id.et_repeat, "newpass1");
            change.findViewById(R.id.commit).performClick();
            Harness.waitForToast(old.equals("oldpass1") ? "密码修改成功" : "原密码错误");
        }
        // A successful change logs the user out onto MainActivity with the login row shown;
        // signing in with the new password shows the server stored it.
        MainActivity main = next(change, MainActivity.class);
        assertEquals(View.VISIBLE, loginRow(main));
        assertFalse(PreferenceUtil.getBoolean(main, "is_login"));
        logIn("13700001111", "newpass1");
    }

    @Test
    public void profileShowsTheMaskedPhoneAndTheDefaultAvatar() {
        PersonalDataActivity data = myData("13700003333", "secret3");
        // The middle four digits are masked: 13700003333 shows as 137****3333.
        assertEquals("137****3333", text(data.findViewById(R.id.userName)));
        // Nothing has been uploaded yet, so the bundled default mipmap is shown.
        assertEquals(R.mipmap.me_icon_avatar,
                shadowOf(((ImageView) data.findViewById(R.id.circularImageView)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void changeTheAvatarFromTheGalleryAndTheCamera() throws Exception {
        StandInServer s = Harness.server();
        PersonalDataActivity data = myData("13700004444", "secret4");
        pickFromGallery(data, picture(new File(data.getCacheDir(), "g.png"), 300, 200, "png"));
        waitForUpload(data);
        // Exactly one copy of the uploaded image is kept in the app's external DCIM files dir,
        // byte for byte what the server received.
        File[] saved = data.getExternalFilesDir(Environment.DIRECTORY_DCIM).listFiles();
        assertEquals(1, saved.length);
        assertArrayEquals(Files.readAllBytes(saved[0].toPath()), s.avatar("13700004444"));

        // Android hands a file: EXTRA_OUTPUT to the media scanner first: a stand-in one.
        ProviderInfo media = new ProviderInfo();
        media.authority = MediaStore.AUTHORITY;
        // Registered under MediaStore.AUTHORITY so the media provider call in the camera flow
        // reaches MediaScanner.
        Robolectric.buildContentProvider(MediaScanner.class).create(media);
        data.findViewById(R.id.change).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_camear).performClick();
        Intent camera = shadowOf(data).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The app picks where the camera writes, and the test writes the photo there itself before
        // returning RESULT_OK.
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        picture(new File(photo.getPath()), 640, 480, "jpg");                 // the camera app
        shadowOf(data).receiveResult(camera, Activity.RESULT_OK, null);
        s.expireTokens("13700004444");                                      // refreshed on the way
        crop(data, photo);
        // Both the 300x200 pick and the 640x480 photo end as a 150 px wide avatar, as
        // waitForUpload checks.
        waitForUpload(data);

        // The server's copy shows on the personal tab and in 我的资料 when they load again.
        View tab = personalTab(null).findViewById(R.id.user_image);
        View again = Robolectric.buildActivity(PersonalDataActivity.class).setup().get().findViewById(R.id.circularImageView);
        // Both views load the avatar asynchronously, so the test waits until neither shows the
        // default mipmap.
        Harness.waitUntil("served avatar", () -> served(tab) && served(again));
    }

    @Test
    public void logOutFromMyData() {
        PersonalDataActivity data = myData("13700005555", "secret5");
        find(data.getWindow().getDecorView(), data.getString(R.string.logout)).performClick();
        waitForDialog("确定要退出吗?");
        clickInDialog("确定");
        MainActivity main = next(data, MainActivity.class);
        // MainActivity starts before my data has finished, so the finish is awaited on its own.
        Harness.waitUntil("my data closed", data::isFinishing);
        assertEquals(View.VISIBLE, loginRow(main));
        assertFalse(PreferenceUtil.getBoolean(main, "is_login"));
        assertEquals("", PreferenceUtil.getString(main, "access_token"));
    }

    @Test
    public void anExpiredAccessTokenIsRefreshedAnExpiredRefreshTokenAsksToLogIn() {
        StandInServer s = Harness.server();
        // Added straight on the server, with the password in its encoded form.
        s.addUser("13600001111", CacheKeyUtils.encode("secret1"));
        MainActivity main = logIn("13600001111", "secret1");
        String before = PreferenceUtil.getString(main, "access_token");
        // With only the access token expired, opening the personal tab must still show the masked
        // phone, through a silent refresh that stores a new token.
        s.expireTokens("13600001111");
        main.findViewById(R.id.personal).performClick();
        Harness.waitUntil("masked phone", () -> "136****1111".equals(shownPhone(main)));
        assertNotEquals(before, PreferenceUtil.getString(main, "access_token"));

        s.expireTokens("13600001111");
        // With both tokens expired no refresh can succeed, so each screen must prompt with
        // EXPIRED.
        s.expireRefreshTokens("13600001111");
        // 我的资料 (LoginGuard's own prompt): 是 opens the login screen.
        PersonalDataActivity data = Robolectric.buildActivity(PersonalDataActivity.class).setup().get();
        waitForDialog(EXPIRED);
        clickInDialog("是");
        next(data, LoginActivity.class);
        assertFalse(PreferenceUtil.getBoolean(data, "is_login"));

        // The personal tab (autoLogin: the fragment's prompt): 否 leaves the user logged out.
        PreferenceUtil.put(main, "is_login", true);
        MainActivity tab = personalTab(null);
        waitForDialog(EXPIRED);
        clickInDialog("否");
        // 否 brings back MainActivity logged out instead of opening the login screen.
        MainActivity loggedOut = next(tab, MainActivity.class);
        assertFalse(PreferenceUtil.getBoolean(main, "is_login"));
        assertEquals(View.VISIBLE, loginRow(loggedOut));
    }

    @Test
    public void anAvatarUploadAfterTheSessionExpiredAsksToLogIn() throws Exception {
        StandInServer s = Harness.server();
        PersonalDataActivity data = myData("13600003333", "secret3");
        // Both expire before the pick, so the avatar upload is the first request to meet the dead
        // session.
        s.expireTokens("13600003333");
        s.expireRefreshTokens("13600003333");
        pickFromGallery(data, picture(new File(data.getCacheDir(), "p.png"), 120, 160, "png"));
        waitForDialog(EXPIRED);
        clickInDialog("是");
        next(data, LoginActivity.class);
        assertFalse(PreferenceUtil.getBoolean(data, "is_login"));
    }

    /** Refusals with an empty or non-JSON body: my data, its token refresh, the avatar's refresh. */
    @Test
    public void refusalsWithoutAMessageOnlyHideTheLoading() throws Exception {
        StandInServer s = Harness.server();
        PersonalDataActivity data = myData("13600007777", "secret7");
        // Each replyOnce answers the next request to its path once, in the order queued; later
        // requests get normal replies.
        String token = "/yn_authz_api/oauth/token";
        // A 403 with an empty body on the user info request; the new screen must just close its
        // loading dialog.
        s.replyOnce("/yn_mobile_api/user/info", 403, "");
        Robolectric.buildActivity(PersonalDataActivity.class).setup();
        waitForNoLoading();
        // This info refusal and the two token refusals below are queued together and used up in
        // order by the next screen and the avatar upload.
        s.replyOnce("/yn_mobile_api/user/info", 400, "{\"status\":606}");
        s.replyOnce(token, 400, "");                                        // the refresh for my data
        s.replyOnce(token, 403, "<html>Forbidden</html>");                  // the one for the avatar
        Robolectric.buildActivity(PersonalDataActivity.class).setup();
        waitForNoLoading();
        // Expiring the tokens makes the avatar upload refresh first, which meets the queued HTML
        // 403.
        s.expireTokens("13600007777");
        pickFromGallery(data, picture(new File(data.getCacheDir(), "e.png"), 120, 160, "png"));
        waitForNoLoading();
    }

    private static void waitForNoLoading() {
        // A loading dialog is recognised by its tv_message view; the wait ends when no shown
        // dialog has one.
        Harness.waitUntil("no loading", () -> ShadowDialog.getShownDialogs().stream()
                .noneMatch(d -> d.isShowing() && d.findViewById(R.id.tv_message) != null));
    }

    private static boolean served(View avatar) {
        Drawable d = ((ImageView) avatar).getDrawable();
        // Any BitmapDrawable not made from the default mipmap counts as the served avatar.
        return d instanceof BitmapDrawable && shadowOf(d).getCreatedFromResId() != R.mipmap.me_icon_avatar;
    }

    private static void waitForUpload(PersonalDataActivity data) {
        Harness.waitForToast("修改成功");
        ImageView avatar = (ImageView) data.findViewById(R.id.circularImageView);
        // The avatar shows 150 px wide whatever the size of the source picture.
        assertEquals(150, ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth());
    }

    /** Gives the file its own uri back. */
    public static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        /**
         * The other provider methods are required by ContentProvider and return empty results.
         */
        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }
}
