/*
 * Checks the recharge and consumption record screens by building them directly and driving their
 * card popup, date pickers and search button. It also covers the DateUtil helpers they use, plus
 * the bind-card and passage screens. pickAndSearch takes a screen through a valid card and date
 * range. search reports the toast, if any, that a search raised, which is how the date checks are
 * seen. Dates come from LocalDate.now(), so the expected texts follow the day the test runs.
 */
package com.privevia.yunnan.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privevia.yunnan.Harness;
import com.privevia.yunnan.R;
import com.privevia.yunnan.activity.AddCardActivity;
import com.privevia.yunnan.activity.MainActivity;
import com.privevia.yunnan.activity.RecordsConsumeActivity;
import com.privevia.yunnan.activity.RecordsRechargeActivity;
import com.privevia.yunnan.fragment.PassageDetailFragment;
import com.privevia.yunnan.support.DateUtil;
import com.privevia.yunnan.support.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.Arrays;

/**
 * Jobs 12-13: the native recharge and consumption record screens (nothing in the app starts them),
 * the bind-card screen, and a look at the passage screen (job 14), whose handlers are empty.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest extends Harness {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps a date field and sets the date in the picker it opens. */
    private static void pick(Activity a, int field, LocalDate date) {
        a.findViewById(field).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog counts months from zero, so March from LocalDate goes in as 2.
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        // The positive button applies the date, and idling runs the listener that writes it into
        // the screen's field.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static String search(Activity a) {
        a.findViewById(R.id.btn_search).performClick();
        ShadowLooper.idleMainLooper();
        // After ShadowToast.reset, this is null when the search raised no toast.
        return ShadowToast.getTextOfLatestToast();
    }

    /** Picks a card, a range by the pickers, searches; returns the screen's record list. */
    private static ListView pickAndSearch(Activity a) {
        a.findViewById(R.id.ll_select_card).performClick();
        PopupWindow popup = shadowOf(a.getApplication()).getLatestPopupWindow();
        ListView cards = popup.getContentView().findViewById(R.id.list_view);
        // The popup lists four cards, and position 2, the third card, is picked.
        assertEquals(4, cards.getAdapter().getCount());
        cards.performItemClick(null, 2, 2);
        assertEquals("1234 5678 9123 4567 8912", text(a, R.id.tv_card_number));
        // Picking a card also closes the popup.
        assertTrue(!popup.isShowing());

        LocalDate today = LocalDate.now();
        pick(a, R.id.ll_start_date, today.minusMonths(2));
        // A range from two months back to yesterday passes every date check: neither date is after
        // today, the end is not before the start, and the span stays under three months.
        pick(a, R.id.ll_end_date, today.minusDays(1));
        assertEquals(today.minusMonths(2).toString(), text(a, R.id.tv_start_date));
        assertEquals(today.minusDays(1).toString(), text(a, R.id.tv_end_date));
        ShadowToast.reset();
        // A null toast means that the search passed its checks.
        assertEquals(null, search(a));
        return a.findViewById(R.id.lv_records);
    }

    @Test
    public void rechargeRecords() {
        RecordsRechargeActivity a = Robolectric.buildActivity(RecordsRechargeActivity.class).setup().get();
        assertEquals("线上充值记录", text(a, R.id.titleText));
        LocalDate today = LocalDate.now();
        // The screen opens on a range from the first of the current month through today.
        assertEquals(today.withDayOfMonth(1).toString(), text(a, R.id.tv_start_date));
        assertEquals(today.toString(), text(a, R.id.tv_end_date));

        ListView list = pickAndSearch(a);
        // This row shows the amount with two decimals and no 元 suffix, unlike the card reader's
        // rows.
        assertEquals(8, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("2016年09月08日09:30", ((TextView) row.findViewById(R.id.tv_trade_time)).getText().toString());
        assertEquals("充值", ((TextView) row.findViewById(R.id.tv_trade_type)).getText().toString());
        assertEquals("2000.00", ((TextView) row.findViewById(R.id.tv_trade_amount)).getText().toString());
    }

    @Test
    public void consumeRecords() {
        RecordsConsumeActivity a = Robolectric.buildActivity(RecordsConsumeActivity.class).setup().get();
        assertEquals("消费记录", text(a, R.id.titleText));
        // The same card and range on the consumption screen also list eight rows.
        assertEquals(8, pickAndSearch(a).getAdapter().getCount());
    }

    /** The date checks of both screens, in the code's order, each with its own message. */
    @Test
    public void dateChecks() {
        LocalDate today = LocalDate.now();
        for (Class<? extends Activity> screen : Arrays.<Class<? extends Activity>>asList(
                RecordsRechargeActivity.class, RecordsConsumeActivity.class)) {
            Activity a = Robolectric.buildActivity(screen).setup().get();
            // In the first step the start is tomorrow while the end is still today, so the first
            // check fails.
            pick(a, R.id.ll_start_date, today.plusDays(1));
            assertEquals("查询开始日期晚于今天", search(a));

            // Each step resets the fields as needed, so that only the next check in the order
            // fails.
            pick(a, R.id.ll_start_date, today.minusDays(5));
            pick(a, R.id.ll_end_date, today.plusDays(1));
            assertEquals("查询结束日期晚于今天", search(a));

            // With the start today and the end yesterday, both dates pass the today checks, so the
            // order check fires.
            pick(a, R.id.ll_start_date, today);
            pick(a, R.id.ll_end_date, today.minusDays(1));
            assertEquals("查询结束时间不可以早于查询开始时间", search(a));

            // A span of exactly three months already gets the span message.
            pick(a, R.id.ll_start_date, today.minusMonths(3));
            pick(a, R.id.ll_end_date, today);
            assertEquals("查询跨度不大于3个月", search(a));
        }
    }

    /** The records' date helpers on a date in another form, and on the compact pattern. */
    @Test
    public void dateHelpersOnOtherForms() {
        // A date that does not match the source pattern comes back unchanged.
        assertEquals("2016-09-08", DateUtil.reformat("2016-09-08",
                DateUtil.FORMAT_DATETIME_COMPACT, DateUtil.FORMAT_DATE_CN_MINUTE));
        // A first date in a form that does not match the pattern gives false.
        assertFalse(DateUtil.isAddMonthsAfter("2016/09/08", "2016-10-08", 3, DateUtil.FORMAT_DATE));
        // The result is true when adding the months to the first date lands after the second date:
        // dates five months apart give false, and dates two months apart give true.
        assertFalse(DateUtil.isAddMonthsAfter("20160101", "20160601", 3, DateUtil.FORMAT_DATE_COMPACT));
        assertTrue(DateUtil.isAddMonthsAfter("20160101", "20160301", 3, DateUtil.FORMAT_DATE_COMPACT));
    }

    @Test
    public void bindCardAndPassageScreensOpen() {
        AddCardActivity add = Robolectric.buildActivity(AddCardActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.et_card_number)).setText("53012208441700369925");
        ((EditText) add.findViewById(R.id.et_identity_number)).setText("53010219900307231X");
        // Binding only needs the two fields filled; it sets "is_bindcard" and closes the screen.
        add.findViewById(R.id.btn_bind_card).performClick();
        assertTrue(PreferenceUtil.getBoolean(add, "is_bindcard"));
        assertTrue(add.isFinishing());

        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        PassageDetailFragment passage = new PassageDetailFragment();
        // commitNow attaches the fragment at once, so its view is there to read straight away.
        host.getSupportFragmentManager().beginTransaction().add(R.id.frameLayout, passage).commitNow();
        ListView list = passage.getView().findViewById(R.id.listView);
        assertEquals(10, list.getAdapter().getCount());
        // Building the first row checks that a row inflates and binds without throwing.
        list.getAdapter().getView(0, null, list);
    }
}
