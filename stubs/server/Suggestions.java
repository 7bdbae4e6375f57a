// Stand-in for the app's back end: complaints and suggestions per user (the user's messages have
// target 0; staff replies, target 1, come only through the stand-in admin call), the reply flag,
// and the anonymous feedback with its limit per device mark and day.
package server;

import java.io.IOException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Suggestions {

    static final int SUGGESTIONS_PER_DAY = 5;
    static final int FEEDBACK_PER_DAY = 5;

    private static final class Message {
        final int target;
        final long at;
        final String content;

        Message(int target, long at, String content) {
            this.target = target;
            this.at = at;
            this.content = content;
        }
    }

    private static final class Conversation {
        final List<Message> messages = new ArrayList<>();
        boolean unreadReply;
    }

    private static final class Feedback {
        final String mark;
        final long at;
        final String content;

        Feedback(String mark, long at, String content) {
            this.mark = mark;
            this.at = at;
            this.content = content;
        }
    }

    private final StandInServer server;
    private final Accounts accounts;
    private final Map<String, Conversation> threads = new HashMap<>();
    private final List<Feedback> feedback = new ArrayList<>();

    Suggestions(StandInServer server, Accounts accounts) {
        this.server = server;
        this.accounts = accounts;
    }

    /** POST /yn_mobile_api/comsug: realName, phone, cardNum, content, access_token */
    synchronized void submit(Call call) throws IOException {
        Accounts.User u = accounts.authorise(call);
        String content = call.param("content");
        if (blank(call.param("realName")) || blank(call.param("phone")) || blank(call.param("cardNum")) || blank(content)) {
            call.json(200, Call.msg(1, "输入的信息不能有空"));
            return;
        }
        long now = server.now();
        Conversation t = threads.computeIfAbsent(u.phone, k -> new Conversation());
        LocalDate today = Data.day(now);
        int sentToday = 0;
        for (Message m : t.messages) {
            if (m.target == 0 && Data.day(m.at).equals(today)) {
                sentToday++;
            }
        }
        if (sentToday >= SUGGESTIONS_PER_DAY) {
            call.json(200, Call.msg(300, "每天最多提交" + SUGGESTIONS_PER_DAY + "条投诉与建议，请明天再来"));
            return;
        }
        t.messages.add(new Message(0, now, content));
        call.json(200, Call.msg(0, "提交成功"));
    }

    /** GET /yn_mobile_api/comsug?access_token&currentPage&pageSize: the user's thread, newest first; marks replies read. */
    synchronized void list(Call call) throws IOException {
        Accounts.User u = accounts.authorise(call);
        Conversation t = threads.computeIfAbsent(u.phone, k -> new Conversation());
        List<Map<String, Object>> all = new ArrayList<>();
        for (int i = t.messages.size() - 1; i >= 0; i--) {
            Message m = t.messages.get(i);
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("target", m.target);
            o.put("time", Data.time(m.at).format(Data.MINUTES));
            o.put("content", m.content);
            all.add(o);
        }
        Map<String, Object> reply = Call.page(all, call.intParam("currentPage", 1), call.intParam("pageSize", 10));
        t.unreadReply = false;
        call.json(200, reply);
    }

    /** GET /yn_mobile_api/comsug/replystatus?access_token */
    synchronized void replyStatus(Call call) throws IOException {
        Accounts.User u = accounts.authorise(call);
        Conversation t = threads.get(u.phone);
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("replayStatus", t != null && t.unreadReply ? 1 : 0);
        call.json(200, Call.ok(o));
    }

    /** POST /yn_mobile_api/leamsg: mark, content */
    synchronized void feedback(Call call) throws IOException {
        String mark = call.param("mark");
        String content = call.param("content");
        if (blank(content)) {
            call.json(200, Call.msg(1, "请输入您的反馈建议"));
            return;
        }
        if (blank(mark)) {
            call.json(200, Call.msg(1, "缺少设备标识"));
            return;
        }
        long now = server.now();
        LocalDate today = Data.day(now);
        int count = 0;
        for (Feedback f : feedback) {
            if (f.mark.equals(mark) && Data.day(f.at).equals(today)) {
                count++;
            }
        }
        if (count >= FEEDBACK_PER_DAY) {
            call.json(200, Call.msg(300, "当天提交次数不能超过" + FEEDBACK_PER_DAY + "次"));
            return;
        }
        feedback.add(new Feedback(mark, now, content));
        call.json(200, Call.msg(0, "提交成功"));
    }

    /** POST /admin/comsug/reply: phone, content (the stand-in admin call). */
    void adminReply(Call call) throws IOException {
        String phone = call.required("phone");
        String content = call.required("content");
        if (!reply(phone, content)) {
            throw new Call.Fail(404, 1, "该用户没有投诉与建议");
        }
        call.json(200, Call.msg(0, "回复成功"));
    }

    // ---- test hooks ----

    /** A staff reply to the user's thread; false when the user has written nothing yet. */
    synchronized boolean reply(String phone, String content) {
        Conversation t = threads.get(phone);
        if (t == null || t.messages.isEmpty() || !accounts.exists(phone)) {
            return false;
        }
        t.messages.add(new Message(1, server.now(), content));
        t.unreadReply = true;
        return true;
    }

    synchronized List<String> suggestions(String phone) {
        List<String> out = new ArrayList<>();
        Conversation t = threads.get(phone);
        if (t != null) {
            for (Message m : t.messages) {
                if (m.target == 0) {
                    out.add(m.content);
                }
            }
        }
        return out;
    }

    synchronized List<String> feedback(String mark) {
        List<String> out = new ArrayList<>();
        for (Feedback f : feedback) {
            if (f.mark.equals(mark)) {
                out.add(f.content);
            }
        }
        return out;
    }

    private static boolean blank(String s) {
        return s == null || s.isEmpty();
    }
}
