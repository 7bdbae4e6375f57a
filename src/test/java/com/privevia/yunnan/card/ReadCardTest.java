/*
 * Reads a card over NFC as the read screen sees it. setUp switches NFC on, and hold hands a mock
 * ISO-DEP tag to the reader-mode callback and queues the card's answers. The tests then check the
 * screen's balance, card number, record list and dialogs. issueFile and record build the canned
 * answers as hex strings, which hex turns into bytes, and the answers must follow the order of the
 * commands the reader sends. The NFC shadow state is static, so tearDown closes every card the
 * reader opened and removes the NFC hardware again.
 */
package com.privevia.yunnan.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.privevia.yunnan.Harness;
import com.privevia.yunnan.R;
import com.privevia.yunnan.activity.MainActivity;
import com.privevia.yunnan.activity.ReadCardActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Job 11: read the card by NFC from Business → 卡片查询. The card is Robolectric's IsoDep shadow. */
@RunWith(RobolectricTestRunner.class)
public class ReadCardTest extends Harness {

    /**
     * This status suffix ends each canned answer, and it is also sent on its own as an answer with
     * no data.
     */
    private static final String OK = "9000";
    /**
     * Holds every IsoDep that the reader took from a tag in this test, so that tearDown can close
     * each one.
     */
    private final List<IsoDep> cards = new ArrayList<>();

    @Before
    public void setUp() {
        nfc(true, true);
    }

    @After
    public void tearDown() throws Exception {
        for (IsoDep card : cards) {
            card.close(); // ends the reader's keep-alive thread
        }
        // The shadow's hardware flag is static, so it is cleared here to keep it from leaking into
        // later tests.
        ShadowNfcAdapter.setNfcHardwareExists(false);
    }

    private static void nfc(boolean feature, boolean on) {
        // Both the package feature and the shadow's hardware flag are set, so that the screen's
        // feature check and NfcAdapter agree.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_NFC, feature);
        ShadowNfcAdapter.setNfcHardwareExists(feature);
        // The adapter is looked up only when the hardware is present, and on then sets whether NFC
        // is enabled.
        if (feature) {
            shadowOf(NfcAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication())).setEnabled(on);
        }
    }

    private static byte[] hex(String s) {
        // Each byte takes two hex digits, and the integer division drops an odd trailing digit.
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) {
            // Parsing gives a value from 0 to 255, and the cast keeps the low eight bits, so "ff"
            // gives 255 and then the byte -1.
            b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }

    /** The card issue file (SFI 15): 43 bytes + 9000; network and version as the card holds them. */
    private static byte[] issueFile(String network, String version) {
        // The network and version are spliced into fixed content. The card number the screen shows
        // is the network followed by the fixed 16 digits, grouped in fours, as the tests assert.
        return hex("c6e4cbfb00000000" + "16" + version + network + "1234567890123456"
                + "20240101" + "20340101" + "000000000000000000000000" + "000001" + OK);
    }

    /** One transaction record (SFI 18): 23 bytes + 9000. */
    private static byte[] record(String fen, String type, String date) {
        // fen is the amount as four hex bytes, and type sets the row's label; the tests below
        // trace both values through to the list.
        return hex("0001" + "000000" + fen + type + "000000000001" + date + OK);
    }

    /** Opens the read screen the way the user does: Business tab → 卡片查询. */
    private static ActivityController<ReadCardActivity> openReadCard() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.business).performClick();
        // The business tab's views appear only after the click is handled, so the code waits for
        // ll_card_search before tapping it.
        Harness.waitUntil("business tab", () -> main.findViewById(R.id.ll_card_search) != null);
        main.findViewById(R.id.ll_card_search).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        // The intent must target ReadCardActivity, and building the screen from it hands over its
        // extras.
        assertEquals(ReadCardActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ReadCardActivity.class, next).setup();
    }

    /** Holds a card to the phone: the tag goes to the reader-mode callback the screen enabled. */
    private void hold(ReadCardActivity screen, byte[]... answers) {
        // Tag.createMockTag is hidden, so it is called by reflection with one tag id, the tech
        // list and one empty extras Bundle for each tech.
        Tag tag = ReflectionHelpers.callStaticMethod(Tag.class, "createMockTag",
                ClassParameter.from(byte[].class, hex("04a1b2c3")),
                ClassParameter.from(int[].class, new int[] {3 /* ISO_DEP */}),
                ClassParameter.from(Bundle[].class, new Bundle[] {new Bundle()}),
                ClassParameter.from(long.class, 0L));
        ShadowNfcAdapter adapter = shadowOf(NfcAdapter.getDefaultAdapter(screen));
        // A dispatch reaches the screen's callback only while reader mode is on, so a screen that
        // never enabled reader mode fails here.
        assertTrue("reader mode on", adapter.isInReaderMode());
        // The read runs under the reader's lock: holding it lets the answers be set first.
        synchronized (screen.cardReader) {
            adapter.dispatchTagDiscovered(tag);
            // The reader keeps the IsoDep it got from the tag in its isoDep field, and the answers
            // are queued on that object's shadow.
            IsoDep card = ReflectionHelpers.getField(screen.cardReader, "isoDep");
            cards.add(card);
            // Answers are taken in order, one per transceive, and the fixed 6a83 reply takes over
            // once the queue is empty.
            shadowOf(card).setTransceiveResponseQueue(new ArrayDeque<>(Arrays.asList(answers)));
            shadowOf(card).setTransceiveResponse(hex("6a83")); // no further record
        }
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    @Test
    public void readsBalanceCardNumberAndRecords() {
        ActivityController<ReadCardActivity> controller = openReadCard();
        ReadCardActivity screen = controller.get();
        // Before any card is held, the waiting view shows with its animation.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_pre_readcard).getVisibility());
        assertNotNull(((android.widget.ImageView) screen.findViewById(R.id.anim_read_card)).getDrawable());

        hold(screen, issueFile("5301", "10"), hex(OK),
                record("00001388", "02", "20240105103000"),
                record("000004d2", "06", "20240103080500"));
        // The read runs off the test thread, so the test polls until the result view is visible.
        Harness.waitUntil("card read", () -> screen.findViewById(R.id.rl_readcard).getVisibility() == View.VISIBLE);

        assertEquals(View.GONE, screen.findViewById(R.id.rl_pre_readcard).getVisibility());
        assertEquals("0.00", text(screen, R.id.tv_balance));
        assertEquals("5301 1234 5678 9012 3456", text(screen, R.id.tv_card_number).trim());
        ListView list = screen.findViewById(R.id.lv_records);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(2, list.getAdapter().getCount());
        View in = list.getAdapter().getView(0, null, list);
        assertEquals("充值", text(in, R.id.tv_trade_type));
        // 0x1388 is 5000 fen, which shows as 50.00元 for a recharge; the spend below, 0x4d2 or 1234
        // fen, shows as - 12.34元.
        assertEquals("50.00元", text(in, R.id.tv_trade_amount));
        assertEquals("2024年01月05日10:30", text(in, R.id.tv_trade_time));
        View out = list.getAdapter().getView(1, null, list);
        assertEquals("消费", text(out, R.id.tv_trade_type));
        assertEquals("- 12.34元", text(out, R.id.tv_trade_amount));

        // Pausing must turn reader mode off, so the screen stops taking tags while it is not in
        // front.
        controller.pause();
        assertFalse("reader off on pause", shadowOf(NfcAdapter.getDefaultAdapter(screen)).isInReaderMode());
    }

    /** Waits for a showing dialog that holds the view {@code id}. */
    private static Dialog dialogWith(int id) {
        // Requiring a showing dialog that holds id skips a dialog that was already dismissed, so
        // each call waits for the next dialog.
        Harness.waitUntil("dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        // Waiting for the dismiss makes the next dialogWith wait for a new dialog instead of
        // returning this one.
        Harness.waitUntil("dialog closed", () -> !dialog.isShowing());
    }

    @Test
    public void nfcMissingOrOff() {
        nfc(false, false);
        // Without the NFC feature, the screen only shows a toast.
        Robolectric.buildActivity(ReadCardActivity.class).setup();
        Harness.waitForToast("你的手机不支持NFC");

        nfc(true, false);
        ReadCardActivity screen = Robolectric.buildActivity(ReadCardActivity.class).setup().get();
        Dialog off = dialogWith(R.id.tv_note);
        assertEquals("本设备nfc功能没有启用,请检查!", text(off.getWindow().getDecorView(), R.id.tv_note));
        assertEquals("确定", text(off.getWindow().getDecorView(), R.id.btn_cancle));
        // On this dialog the btn_cancle button reads 确定, and tapping it opens the system NFC
        // settings.
        click(off, R.id.btn_cancle);
        assertEquals(Settings.ACTION_NFC_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());
    }

    @Test
    public void failedReadsAndTheOtherNetwork() {
        ReadCardActivity screen = Robolectric.buildActivity(ReadCardActivity.class).setup().get();
        ShadowNfcAdapter adapter = shadowOf(NfcAdapter.getDefaultAdapter(screen));

        hold(screen, issueFile("1101", "10"));
        Dialog other = dialogWith(R.id.tv_note);
        assertEquals("该卡不是云南省发行的卡片", text(other.getWindow().getDecorView(), R.id.tv_note));
        click(other, R.id.btn_ok);
        // After the other-network dialog is closed, the screen is back in reader mode and ready
        // for the next card.
        assertTrue("reader on again", adapter.isInReaderMode());

        // With the same network but version "20", the read fails and the failure dialog shows.
        hold(screen, issueFile("5301", "20"));
        Dialog failed = dialogWith(R.id.tv_note);
        assertEquals("读卡失败", text(failed.getWindow().getDecorView(), R.id.tv_dialog_title));
        assertEquals("读卡失败，请重新贴卡", text(failed.getWindow().getDecorView(), R.id.tv_note));
        click(failed, R.id.btn_ok);

        // A 6983 answer after the issue file brings up the dialog that holds tv_cs, and btn_ok
        // only closes it.
        hold(screen, issueFile("5301", "40"), hex("6983"));
        click(dialogWith(R.id.tv_cs), R.id.btn_ok);

        // A 3601 card: its PIN check is sent before the records, so the one record lines up.
        hold(screen, issueFile("3601", "00"), hex(OK), record("000001f4", "09", "20240102120000"));
        Harness.waitUntil("card read", () -> screen.findViewById(R.id.rl_readcard).getVisibility() == View.VISIBLE);
        assertEquals("3601 1234 5678 9012 3456", text(screen, R.id.tv_card_number).trim());
        ListView list = screen.findViewById(R.id.lv_records);
        assertEquals(1, list.getAdapter().getCount());
        // 0x1f4 is 500 fen, so the single record shows as - 5.00元.
        assertEquals("- 5.00元", text(list.getAdapter().getView(0, null, list), R.id.tv_trade_amount));

        hold(screen, issueFile("5301", "10"), hex("6983"));
        Dialog locked = dialogWith(R.id.tv_cs);
        // The waiting view stays up, because no card data was shown.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_pre_readcard).getVisibility());
        // Tapping tv_cs closes the read screen and opens MainActivity with "type" set to
        // ReadCardAcdtivity, which selects the service tab.
        locked.findViewById(R.id.tv_cs).performClick();
        Harness.waitUntil("screen closed", screen::isFinishing);
        Intent outlets = shadowOf(screen).getNextStartedActivity();
        assertEquals("ReadCardAcdtivity", outlets.getStringExtra("type"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, outlets).setup().get();
        assertEquals(R.id.service, ((android.widget.RadioGroup) main.findViewById(R.id.radioGroup)).getCheckedRadioButtonId());
    }
}
