/*
 * Drives the app's screens for the account tests the way a user would: it taps views, fills
 * EditTexts and turns each started intent into the next Robolectric activity. personalTab and
 * loginScreen open the app, and logIn and myData chain on through the login and personal-data
 * screens. next carries control from one activity to the one it started by waiting for that intent
 * and then taking it. The dialog helpers search the latest dialog's view tree by its visible text.
 * pickFromGallery and then crop answer, in that order, the picture and crop intents that the
 * personal-data screen sends.
 */
package com.privevia.yunnan.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.graphics.*;
import android.net.Uri;
import android.view.*;
import android.widget.*;

import com.privevia.yunnan.Harness;
import com.privevia.yunnan.R;
import com.privevia.yunnan.activity.*;
import com.privevia.yunnan.support.CacheKeyUtils;

import java.awt.image.BufferedImage;
import java.io.*;

import javax.imageio.ImageIO;

import org.robolectric.Robolectric;
import org.robolectric.shadows.*;

/** Steps the account tests share. */
final class Screens {

    static final String EXPIRED = "登录已过期  是否重新登录?";

    static MainActivity personalTab(Intent intent) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        main.findViewById(R.id.personal).performClick();
        // Idling runs the work that the tab click posts to the main looper, so the tab's views are
        // in place when the caller reads them.
        ShadowLooper.idleMainLooper();
        return main;
    }

    static int loginRow(MainActivity main) {
        return main.findViewById(R.id.ll_login).getVisibility();
    }

    /** The masked phone number on the personal tab. */
    static String shownPhone(MainActivity main) {
        // The number is read from the second child of ll_personal, so this depends on that
        // layout's child order and on that child being a TextView.
        return text(((ViewGroup) main.findViewById(R.id.ll_personal)).getChildAt(1));
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Builds the activity the given one starts (waiting for it) from that very intent. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        // peekNextStartedActivity leaves the intent queued while polling. Only the head of the
        // queue is checked, so an earlier unconsumed start of another activity keeps this from
        // ever matching.
        Harness.waitUntil(cls.getSimpleName() + " started", () -> {
            Intent i = shadowOf(from).peekNextStartedActivity();
            return i != null && cls.getName().equals(i.getComponent().getClassName());
        });
        // getNextStartedActivity takes the intent off the queue, and building the activity from it
        // passes that intent's extras to the new activity.
        return Robolectric.buildActivity(cls, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    static void clickInDialog(String label) {
        // find returns null when no view shows the label, so a missing label fails here, on the
        // click.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label).performClick();
        ShadowLooper.idleMainLooper();
    }

    static View find(View v, String label) {
        // The match is exact text equality, and Buttons are TextViews, so they are found too.
        if (v instanceof TextView && label.equals(text(v))) {
            return v;
        }
        // The search is depth-first in child order, so the first matching view in layout order
        // wins.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), label);
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    static void waitForDialog(String message) {
        Harness.waitUntil("dialog " + message, () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // The isShowing check keeps a latest dialog that was already dismissed from counting.
            return d != null && d.isShowing() && find(d.getWindow().getDecorView(), message) != null;
        });
    }

    static LoginActivity loginScreen() {
        MainActivity main = personalTab(null);
        main.findViewById(R.id.tv_login).performClick();
        return next(main, LoginActivity.class);
    }

    static MainActivity logIn(LoginActivity login, String phone, String password) {
        type(login, R.id.et_account, phone);
        type(login, R.id.et_password, password);
        login.findViewById(R.id.btn_login).performClick();
        return next(login, MainActivity.class);
    }

    static MainActivity logIn(String phone, String password) {
        return logIn(loginScreen(), phone, password);
    }

    /** A user of the server, logged in, on 我的资料 (personal tab → ll_personal). */
    static PersonalDataActivity myData(String phone, String password) {
        // The password is stored encoded with CacheKeyUtils.encode, while logIn types it in plain.
        Harness.server().addUser(phone, CacheKeyUtils.encode(password));
        MainActivity main = logIn(phone, password);
        // logIn returns a new MainActivity, so the personal tab is opened again on that activity.
        main.findViewById(R.id.personal).performClick();
        // Waiting for the mask means the logged-in user's details have reached the tab before
        // ll_personal is tapped.
        Harness.waitUntil("masked phone", () -> shownPhone(main).contains("****"));
        main.findViewById(R.id.ll_personal).performClick();
        PersonalDataActivity data = next(main, PersonalDataActivity.class);
        Harness.waitUntil("user name", () -> text(data.findViewById(R.id.userName)).contains("****"));
        return data;
    }

    static File picture(File f, int width, int height, String format) throws IOException {
        // A new TYPE_INT_RGB image is all black, so only its size and format carry anything; f is
        // returned so that calls can nest.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), format, f);
        return f;
    }

    /** 修改头像 → 从相册: the picker returns the picture, then the crop app cuts it. */
    static void pickFromGallery(PersonalDataActivity data, File picture) {
        data.findViewById(R.id.change).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_picture).performClick();
        Intent pick = shadowOf(data).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The pick result carries the file uri, and crop then expects that same uri as the crop
        // intent's data.
        shadowOf(data).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        crop(data, Uri.fromFile(picture));
    }

    /** Plays the crop app: the picture at the uri, cut to the asked size, returned in "data". */
    static void crop(PersonalDataActivity data, Uri expected) {
        Intent crop = shadowOf(data).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(expected, crop.getData());
        // The decoded file is scaled to the crop intent's outputX by outputY extras, so the screen
        // receives exactly the size it asked for; each extra defaults to 0 when it is absent.
        Bitmap cut = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(expected.getPath()),
                crop.getIntExtra("outputX", 0), crop.getIntExtra("outputY", 0), true);
        // The reset comes before the result, so any toast raised while handling it is the latest
        // one a test reads.
        ShadowToast.reset();
        shadowOf(data).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cut));
    }
}
