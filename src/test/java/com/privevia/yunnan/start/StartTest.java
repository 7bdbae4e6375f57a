/*
 * Drives the app's start-up flow under Robolectric against the server from Harness. Each test
 * launches SplashActivity with a launcher intent, then polls the main looper until a dialog or a
 * started activity appears, and acts on it. setUp puts the server at version 1 so the splash finds
 * no update and goes on; tests that want the update prompt raise it to version 2 before launching.
 * Tests that aim the "server" system property at a closed port rely on tearDown to restore it. The
 * helpers find dialog buttons by their shown text and check which top-level fragment of
 * MainActivity is visible.
 */
package com.privevia.yunnan.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Process;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.privevia.yunnan.Harness;
import com.privevia.yunnan.R;
import com.privevia.yunnan.activity.GuideAvtivity;
import com.privevia.yunnan.activity.MainActivity;
import com.privevia.yunnan.activity.SplashActivity;
import com.privevia.yunnan.fragment.BusinessProcessingFragment;
import com.privevia.yunnan.fragment.HomeFragment;
import com.privevia.yunnan.fragment.PersonalFragment;
import com.privevia.yunnan.fragment.ServiceMapFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipFile;

import server.StandInServer;

/** Jobs 1-4: splash and version check, update, first-run guide, the four main tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends Harness {

    /**
     * Server returned by Harness.server(); the version set on it decides whether the splash offers
     * an update.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        // With version 1 the splash goes straight on to the guide with no dialog, as
        // firstStartChecksVersionAndOpensGuide checks.
        server = Harness.server();
        server.setVersion(1, "1.0");
    }

    @After
    public void tearDown() {
        // A test that fails midway may leave the property on a dead port or the server on a higher
        // version; restoring both keeps later tests independent of run order.
        System.setProperty("server", server.url());
        server.setVersion(1, "1.0");
    }

    @Test
    public void firstStartChecksVersionAndOpensGuide() {
        SplashActivity splash = launch();
        // The splash's delayed start is reached by idling the looper in 100 ms steps inside
        // nextStarted, without real waiting.
        Intent next = nextStarted(splash);
        assertEquals(GuideAvtivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // No dialog at all: with version 1 there is neither an update prompt nor a network-error
        // dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void newVersionIsDownloadedWithProgressAndHandedToInstaller() throws Exception {
        // Version 2 makes the splash show the update prompt instead of going on.
        server.setVersion(2, "2.0");
        SplashActivity splash = launch();
        Dialog prompt = waitForDialog("有新版本,是否要更新?");
        // The positive button starts the download and opens a progress dialog, which then is the
        // latest dialog.
        click(prompt, "是");
        Dialog progress = ShadowDialog.getLatestDialog();
        assertNotNull(find(progress.getWindow().getDecorView(), "正在下载新版本"));

        // The installer intent is the next started activity, so waiting for it also waits for the
        // download to finish.
        Intent install = nextStarted(splash);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file lands at a fixed path under external storage, and the install intent's data
        // must point at exactly that path.
        File apk = new File(Environment.getExternalStorageDirectory(), "yunnan/download/yunnan.apk");
        assertEquals(apk.getAbsolutePath(), install.getData().getPath());
        // The saved file is opened as a zip and its text entry must name version code 2, which
        // shows the file served for the new version was written whole.
        try (ZipFile zip = new ZipFile(apk)) {
            String text = new String(zip.getInputStream(zip.getEntry("stand-in.txt")).readAllBytes(), "UTF-8");
            assertTrue(text, text.contains("versionCode 2,"));
        }
        // After the download the label reads 100%, the bar is at its maximum and the dialog is
        // dismissed.
        assertEquals("100%", ((TextView) progress.findViewById(R.id.process_tv)).getText().toString());
        ProgressBar bar = (ProgressBar) progress.findViewById(R.id.download_apk_pb);
        assertEquals(bar.getMax(), bar.getProgress());
        assertFalse(progress.isShowing());

        // The installer returns to the splash (request code 6): the app goes on.
        shadowOf(splash).receiveResult(install, Activity.RESULT_CANCELED, null);
        // Even a cancelled install result leads on to the guide.
        assertEquals(GuideAvtivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void guidePagesEndWithStartButtonThatOpensMainOnce() {
        // The first launch goes to the guide, and the guide is built from that same intent.
        Intent toGuide = nextStarted(launch());
        GuideAvtivity guide = Robolectric.buildActivity(GuideAvtivity.class, toGuide).setup().get();
        ViewPager pager = guide.findViewById(R.id.viewPager);
        View start = guide.findViewById(R.id.button);
        // Three pages, indexes 0 to 2; the start button stays GONE until the last one is current.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(View.GONE, start.getVisibility());
        pager.setCurrentItem(1);
        assertEquals(View.GONE, start.getVisibility());
        pager.setCurrentItem(2);
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        // Start opens MainActivity and finishes the guide.
        assertEquals(MainActivity.class.getName(), nextStarted(guide).getComponent().getClassName());
        assertTrue(guide.isFinishing());

        // The next start skips the guide.
        assertEquals(MainActivity.class.getName(), nextStarted(launch()).getComponent().getClassName());
    }

    @Test
    public void mainTabsSwitchFragmentsAndDoubleBackLeaves() {
        // Reaches MainActivity through splash and guide, the path a first-time user takes.
        Intent toGuide = nextStarted(launch());
        GuideAvtivity guide = Robolectric.buildActivity(GuideAvtivity.class, toGuide).setup().get();
        guide.findViewById(R.id.button).performClick();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, nextStarted(guide)).setup().get();

        // Each tab click must leave only its own fragment visible; the view id confirms the
        // fragment inflated its own layout.
        assertShown(main, HomeFragment.class, R.id.pager_tab);
        main.findViewById(R.id.business).performClick();
        assertShown(main, BusinessProcessingFragment.class, R.id.ll_business_cs);
        main.findViewById(R.id.service).performClick();
        assertShown(main, ServiceMapFragment.class, R.id.store);
        main.findViewById(R.id.personal).performClick();
        assertShown(main, PersonalFragment.class, R.id.ll_personal);
        main.findViewById(R.id.homePager).performClick();
        assertShown(main, HomeFragment.class, R.id.pager_tab);

        // The first back press only shows the leave hint toast; the second kills the process,
        // which ShadowProcess records rather than ending the test run.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowProcess.wasKilled(Process.myTid()));
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(ShadowProcess.wasKilled(Process.myTid()));
    }

    @Test
    public void typeExtraPicksTheTab() {
        // Each of these type extras must open MainActivity on the personal tab, with its radio
        // button checked.
        for (String type : new String[] {"SuggestionActivity", "SuggestionAnswerActivity", "RequestManager"}) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("type", type);
            MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
            // The type is the assertion message, so a failure names the extra that went wrong.
            assertEquals(type, R.id.personal, ((RadioGroup) main.findViewById(R.id.radioGroup)).getCheckedRadioButtonId());
            assertShown(main, PersonalFragment.class, R.id.ll_personal);
        }
    }

    @Test
    public void failedCheckOffersRetry() throws Exception {
        // Nothing listens on this port, so the version check fails and brings up the network-error
        // dialog.
        System.setProperty("server", "http://127.0.0.1:" + deadPort());
        SplashActivity splash = launch();
        Dialog failed = waitForDialog("网络异常,是否重新开始?");
        // This first retry still goes to the dead port and fails again; only once the property
        // points back at the server does the second retry reach the guide.
        click(failed, "是");
        failed = waitForDialog("网络异常,是否重新开始?");
        System.setProperty("server", server.url());
        click(failed, "是");
        assertEquals(GuideAvtivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void noOnFailedCheckOrUpdatePromptExits() throws Exception {
        System.setProperty("server", "http://127.0.0.1:" + deadPort());
        SplashActivity splash = launch();
        // Declining the network-error dialog finishes the splash and kills the process.
        click(waitForDialog("网络异常,是否重新开始?"), "否");
        assertTrue(splash.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myTid()));
        // Cleared so the second half checks its own kill rather than the one recorded above.
        ShadowProcess.clearKilledProcesses();

        System.setProperty("server", server.url());
        server.setVersion(2, "2.0");
        splash = launch();
        // Declining the update also exits, with no activity started.
        click(waitForDialog("有新版本,是否要更新?"), "否");
        assertTrue(ShadowProcess.wasKilled(Process.myTid()));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void failedDownloadOffersRetry() {
        server.setVersion(2, "2.0");
        SplashActivity splash = launch();
        Dialog prompt = waitForDialog("有新版本,是否要更新?");
        server.setVersion(3, "3.0"); // version 2 withdrawn: its file is gone
        // The prompt was raised for version 2, so the click downloads that version and meets the
        // failure.
        click(prompt, "是");
        Dialog failed = waitForDialog("下载异常,是否重新开始?");
        // Restoring version 2 before the retry lets the second download succeed and hand over to
        // the installer.
        server.setVersion(2, "2.0");
        click(failed, "是");
        assertEquals(Intent.ACTION_VIEW, nextStarted(splash).getAction());
    }

    // ---- helpers ----

    private static SplashActivity launch() {
        // Same launcher intent the home screen would send, so the splash runs its normal launch
        // path.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    /**
     * Polls until the activity has started another one, advancing the main looper clock 100 ms per
     * poll so posted delays elapse. peek leaves the intent in place and the final get consumes it,
     * so successive calls return successive intents.
     */
    private static Intent nextStarted(Activity activity) {
        // the splash goes on three seconds after it opened
        Harness.waitUntil("an activity started", () -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return shadowOf(activity).peekNextStartedActivity() != null;
        });
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Only the latest dialog is checked, and it must be showing and contain the text, so a
     * dismissed earlier dialog does not satisfy the wait.
     */
    private static Dialog waitForDialog(String message) {
        Harness.waitUntil("dialog " + message, () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && find(d.getWindow().getDecorView(), message) != null;
        });
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Clicks the first shown TextView, buttons included, whose text equals the label; a missing
     * label throws NullPointerException.
     */
    private static void click(Dialog dialog, String text) {
        find(dialog.getWindow().getDecorView(), text).performClick();
    }

    /**
     * Depth-first in child order; a view matches only when it is shown and its whole text equals
     * the given text, so hidden copies and partial matches are skipped. Returns null when nothing
     * matches.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Idles the looper so pending fragment transactions run, then requires the wanted fragment to
     * be visible with the view in its layout, and every other top-level fragment to be hidden;
     * nested fragments are ignored.
     */
    private static void assertShown(MainActivity main, Class<?> shown, int viewId) {
        ShadowLooper.idleMainLooper();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getClass() == shown) {
                assertTrue(shown.getSimpleName(), f.isVisible());
                assertNotNull(f.getView().findViewById(viewId));
            } else if (f.getParentFragment() == null && !f.isHidden()) {
                throw new AssertionError(f + " still shown with " + shown.getSimpleName());
            }
        }
        // Fails when the wanted fragment was never added, which the loop alone would let pass.
        assertTrue(main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f.getClass() == shown));
    }

    /**
     * Port 0 lets the system pick a free port; closing the socket leaves nothing listening there,
     * so connections to it are refused.
     */
    private static int deadPort() throws Exception {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }
}
