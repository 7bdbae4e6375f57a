package com.privevia.yunnan.personal;

import static com.privevia.yunnan.Harness.waitForToast;
import static com.privevia.yunnan.personal.Personal.*;
import static com.privevia.yunnan.Harness.waitUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.*;

import com.privevia.yunnan.Harness;
import com.privevia.yunnan.R;
import com.privevia.yunnan.activity.*;
import com.privevia.yunnan.support.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;

import server.StandInServer;

/** Jobs 1-2: complaints and suggestions, and the replies to them. */
@RunWith(RobolectricTestRunner.class)
public class SuggestionTest extends Harness {

    /**
     * The tests set up behaviour on this server (reply, replyOnce, expireTokens) and read back
     * what it received through suggestions(phone).
     */
    private final StandInServer server = Harness.server();
    /**
     * Twenty digits long, because formChecksAndCounter shows the form refuses a card number of any
     * other length, such as "5301".
     */
    private static final String CARD = "53010000000000000001";

    /**
     * Compares the resource id the drawable was created from, so the red notice mipmap can be told
     * from the plain one without comparing bitmaps.
     */
    private static int badge(Activity a) {
        return shadowOf(((ImageView) a.findViewById(R.id.titleRight)).getDrawable()).getCreatedFromResId();
    }

    private static Dialog expiredDialog() {
        // The tv_note null check lets another kind of dialog be skipped instead of failing the
        // TextView cast.
        waitUntil("expired dialog", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.tv_note) != null
                    && "登录已过期  是否重新登录?".equals(((TextView) d.findViewById(R.id.tv_note)).getText().toString());
        });
        // The wait has just seen this dialog showing, so the latest dialog is the login prompt.
        return ShadowDialog.getLatestDialog();
    }

    /**
     * The name is always the same, while phone, card and content vary per case. The drain runs the
     * work the typing queued, such as the remaining-character counter, before the caller asserts
     * anything.
     */
    private static void fill(SuggestionActivity s, String phone, String card, String content) {
        type(s, R.id.user_name, "张三");
        type(s, R.id.user_phone, phone);
        type(s, R.id.user_card, card);
        type(s, R.id.user_content, content);
        drain(s);
    }

    /**
     * The start of SuggestionAnswerActivity is the sign that the submission went through. Every
     * caller that uses this helper expects success.
     */
    private static void submit(SuggestionActivity s, String phone, String content) {
        fill(s, phone, CARD, content);
        click(s, R.id.btn_commited);
        waitStarted(s, SuggestionAnswerActivity.class);
    }

    /**
     * Server records and list rows are both compared as lists, so single expected texts are
     * wrapped.
     */
    private static List<String> one(String s) {
        return Collections.singletonList(s);
    }

    @Test
    public void submitSuggestion() {
        logIn("13800000701");
        SuggestionActivity s = openFromPersonal(R.id.re_suggestion, SuggestionActivity.class);
        submit(s, "13800000701", "收费站排队太久");
        // After a successful submission the content box is emptied.
        assertEquals("", text(s, R.id.user_content));
        assertEquals(one("收费站排队太久"), server.suggestions("13800000701"));
        ListView list = next(s, SuggestionAnswerActivity.class).findViewById(R.id.listView);
        // The adapter is set only after the replies arrive, so rows are read only once it exists.
        waitUntil("replies", () -> list.getAdapter() != null);
        assertEquals(one("收费站排队太久"), rows(list, R.id.right_content));
    }

    @Test
    public void readTheRepliesFromTheBadge() {
        logIn("13800000702");
        // The first submission goes through a separate form built directly. Because of that, the
        // form opened from Personal below is a new one that asks for the reply status after the
        // reply exists.
        submit(Robolectric.buildActivity(SuggestionActivity.class).setup().get(), "13800000702", "希望增加充值网点");
        server.reply("13800000702", "感谢您的建议");
        SuggestionActivity s = openFromPersonal(R.id.re_suggestion, SuggestionActivity.class);
        // The badge turns red once the new form learns of the reply. Tapping titleRight must then
        // reset it to the plain image straight away.
        waitUntil("red badge", () -> badge(s) == R.mipmap.me_advie_notice_red);
        click(s, R.id.titleRight);
        assertEquals(R.mipmap.me_advie_notice, badge(s));
        ListView list = next(s, SuggestionAnswerActivity.class).findViewById(R.id.listView);
        waitUntil("replies", () -> list.getAdapter() != null);
        assertEquals(one("感谢您的建议"), rows(list, R.id.left_content));
        assertEquals(one("希望增加充值网点"), rows(list, R.id.right_content));
    }

    @Test
    public void formChecksAndCounter() {
        // No login is done: the validation toasts must come before any request is made.
        SuggestionActivity s = Robolectric.buildActivity(SuggestionActivity.class).setup().get();
        click(s, R.id.btn_commited);
        waitForToast("输入的信息不能有空");
        fill(s, "1380000", CARD, "  内容  ");
        // The content is two characters with two spaces on each side, and the expected 798 pins
        // down how the counter counts that padding.
        assertEquals("您还能输入798个字", text(s, R.id.textView));
        click(s, R.id.btn_commited);
        waitForToast("手机号码的长度必须为11位");
        // Moving focus from the phone box to the name box runs the phone box's check on leaving.
        // That check shows a toast and empties the box.
        s.findViewById(R.id.user_phone).requestFocus();
        s.findViewById(R.id.user_name).requestFocus();
        waitForToast("请输入正确的11位手机号码");
        assertEquals("", text(s, R.id.user_phone));
        // An 11-digit number starting with 12 is also refused and cleared, so the check looks at
        // more than the length.
        type(s, R.id.user_phone, "12345678901");
        waitForToast("请输入正确的11位手机号码");
        assertEquals("", text(s, R.id.user_phone));
        // Here the phone is valid, so only the four-digit card number is left to fail its 20-digit
        // check.
        fill(s, "13800000703", "5301", "内容");
        click(s, R.id.btn_commited);
        waitForToast("云通卡的卡号必须为20位");
    }

    /** A refusal with an empty body ends the wait with the connection message. */
    @Test
    public void refusalWithoutBody() {
        // Both the reply-status request and the suggestion request get one empty 400 each. The
        // submission must still end with the connection toast.
        server.replyOnce("/yn_mobile_api/comsug/replystatus", 400, "");
        server.replyOnce("/yn_mobile_api/comsug", 400, "");
        SuggestionActivity s = Robolectric.buildActivity(SuggestionActivity.class).setup().get();
        fill(s, "13800000706", CARD, "内容");
        click(s, R.id.btn_commited);
        waitForToast("网络连接异常，请稍后再试");
        // The loading dialog must be hidden after the refusal, not left spinning.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void expiredLoginRefreshesThenPromptsForLogin() {
        logIn("13800000704");
        SuggestionActivity s = Robolectric.buildActivity(SuggestionActivity.class).setup().get();
        // Only the access tokens are expired, so the submission has to refresh them and still
        // reach the server.
        server.expireTokens("13800000704");
        submit(s, "13800000704", "令牌过期后提交");
        assertEquals(one("令牌过期后提交"), server.suggestions("13800000704"));
        server.reply("13800000704", "已处理");
        // The access tokens are expired again. A new form must still show the red badge, so the
        // reply-status request also refreshes.
        server.expireTokens("13800000704");
        SuggestionActivity again = Robolectric.buildActivity(SuggestionActivity.class).setup().get();
        waitUntil("red badge", () -> badge(again) == R.mipmap.me_advie_notice_red);

        // With the refresh tokens expired too, the submission can no longer refresh and must show
        // the expired-login prompt.
        server.expireTokens("13800000704");
        server.expireRefreshTokens("13800000704");
        fill(s, "13800000704", CARD, "登录过期后提交");
        click(s, R.id.btn_commited);
        Dialog d = expiredDialog();
        d.findViewById(R.id.btn_ok).performClick(); // 是
        waitStarted(s, LoginActivity.class);
        // Confirming the prompt also clears the stored is_login flag.
        assertFalse(PreferenceUtil.getBoolean(s, "is_login"));

        // On the replies screen, 否 goes back to the main screen on the Personal tab.
        drain(s);
        SuggestionAnswerActivity answers = Robolectric.buildActivity(SuggestionAnswerActivity.class).setup().get();
        // The earlier prompt is dismissed first so that expiredDialog waits for the replies
        // screen's own prompt rather than returning the old one.
        d.dismiss();
        expiredDialog().findViewById(R.id.btn_cancle).performClick();
        waitStarted(answers, MainActivity.class);
        MainActivity main = next(answers, MainActivity.class);
        assertTrue(((RadioButton) main.findViewById(R.id.personal)).isChecked());
    }

    @Test
    public void anEmptyRefusalOfTheRefreshOnlyHidesTheLoading() {
        logIn("13800000707");
        server.expireTokens("13800000707");
        // Both token requests are refused with empty bodies, one for each caller named in the
        // notes.
        server.replyOnce("/yn_authz_api/oauth/token", 400, "");            // the reply status' refresh
        server.replyOnce("/yn_authz_api/oauth/token", 400, "");            // the submission's
        SuggestionActivity s = Robolectric.buildActivity(SuggestionActivity.class).setup().get();
        fill(s, "13800000707", CARD, "刷新被拒");
        click(s, R.id.btn_commited);
        // The loading dialog is recognised by its tv_message view. No toast is expected, only that
        // no such dialog stays showing.
        waitUntil("no loading", () -> ShadowDialog.getShownDialogs().stream()
                .noneMatch(d -> d.isShowing() && d.findViewById(R.id.tv_message) != null));
        // The refused refresh means the suggestion never reaches the server.
        assertEquals(Collections.emptyList(), server.suggestions("13800000707"));
    }

    @Test
    public void anEmptyRefusalOfTheRepliesIsAConnectionError() {
        logIn("13800000708");
        server.replyOnce("/yn_mobile_api/comsug", 400, "");
        Robolectric.buildActivity(SuggestionAnswerActivity.class).setup();
        waitForToast("网络连接异常，请稍后再试");
    }

    @Test
    public void repliesEmptyErrorRefreshAndMore() throws Exception {
        logIn("13800000705");
        SuggestionAnswerActivity a = Robolectric.buildActivity(SuggestionAnswerActivity.class).setup().get();
        // With nothing submitted yet for this number, the replies screen shows its empty view.
        waitUntil("empty view", () -> a.findViewById(R.id.empty_linearLayout).isShown());

        submit(Robolectric.buildActivity(SuggestionActivity.class).setup().get(), "13800000705", "第一条建议");
        // Ten replies are added after the one suggestion. That is exactly enough to fill the first
        // page seen below.
        for (int i = 1; i <= 10; i++) {
            server.reply("13800000705", "回复" + i);
        }
        offline(false);
        SuggestionAnswerActivity b;
        // The finally puts the network back even if the wait fails, so a failed test does not
        // leave Harness offline.
        try {
            b = Robolectric.buildActivity(SuggestionAnswerActivity.class).setup().get();
            waitUntil("error view", () -> b.findViewById(R.id.ll_error).isShown());
        } finally {
            online();
        }
        assertEquals("没有网络", text(b, R.id.tv_content));
        assertTrue(b.findViewById(R.id.imageView1).isShown());
        // Tapping the error view retries the load, now online.
        click(b, R.id.ll_error);
        ListView list = b.findViewById(R.id.listView);
        waitUntil("list", () -> list.getAdapter() != null && list.isShown());

        b.onRefresh();
        waitForToast("刷新完毕");
        // The first page holds the ten replies. The suggestion, submitted before them, is not
        // among them.
        assertEquals(10, rows(list, R.id.left_content).size());
        // The listener is called directly with SCROLL_STATE_IDLE, as when a scroll stops, to ask
        // for the next page.
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitUntil("next page", () -> one("第一条建议").equals(rows(list, R.id.right_content)));
        // The next page brings only the suggestion, so the reply rows stay at ten.
        assertEquals(10, rows(list, R.id.left_content).size());
    }
}
