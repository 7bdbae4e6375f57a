// Stand-in for the app's back end: accounts, passwords, SMS verify codes, OAuth tokens (access and
// refresh, with expiry), the token endpoint, personal data, password changes and avatars.
package server;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

final class Accounts {

    static final long ACCESS_SECONDS = 2 * 60 * 60;
    static final long REFRESH_SECONDS = 30L * 24 * 60 * 60;
    static final long CODE_SECONDS = 10 * 60;
    static final int MAX_FAILURES = 5;
    static final long LOCK_SECONDS = 30 * 60;
    static final int CODE_REGISTER = 0;
    static final int CODE_FORGET = 2;
    private static final Pattern PHONE = Pattern.compile("1\\d{10}");

    static final class User {
        final String phone;
        String password;
        String headPic;
        byte[] avatar;
        String avatarType;
        int avatarCount;
        int failures;
        long lockedUntil;

        User(String phone, String password) {
            this.phone = phone;
            this.password = password;
        }
    }

    private static final class Token {
        final String phone;
        long expiresAt;

        Token(String phone, long expiresAt) {
            this.phone = phone;
            this.expiresAt = expiresAt;
        }
    }

    private static final class Code {
        final String code;
        final long expiresAt;

        Code(String code, long expiresAt) {
            this.code = code;
            this.expiresAt = expiresAt;
        }
    }

    private final StandInServer server;
    private final SmsGateway sms;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, Token> accessTokens = new HashMap<>();
    private final Map<String, Token> refreshTokens = new HashMap<>();
    private final Map<String, Code> codes = new HashMap<>();
    private final Map<String, String> lastCode = new HashMap<>();

    Accounts(StandInServer server, SmsGateway sms) {
        this.server = server;
        this.sms = sms;
    }

    // ---- used by the other areas ----

    /** The user of the call's access_token (query or form), or a 401 with status 606. */
    synchronized User authorise(Call call) {
        String value = call.param("access_token");
        Token t = value == null ? null : accessTokens.get(value);
        if (t == null || t.expiresAt <= server.now() || !users.containsKey(t.phone)) {
            throw new Call.Fail(401, 606, "token失效");
        }
        return users.get(t.phone);
    }

    synchronized boolean exists(String phone) {
        return users.containsKey(phone);
    }

    // ---- endpoints ----

    /** POST /yn_authz_api/oauth/token (password and refresh_token grants; client credentials are not checked). */
    synchronized void token(Call call) throws IOException {
        String grant = call.required("grant_type");
        long now = server.now();
        if (grant.equals("password")) {
            String phone = call.required("username");
            String password = call.params.get("password");
            User u = users.get(phone);
            if (u == null) {
                throw new Call.Fail(400, 608, "该账户不存在");
            }
            if (u.lockedUntil > now) {
                throw new Call.Fail(400, 609, "密码错误次数过多，账户已锁定，请30分钟后再试");
            }
            if (password == null || !password.equals(u.password)) {
                u.failures++;
                if (u.failures >= MAX_FAILURES) {
                    u.failures = 0;
                    u.lockedUntil = now + LOCK_SECONDS * 1000;
                }
                throw new Call.Fail(400, 604, "账户名或密码错误");
            }
            u.failures = 0;
            String refresh = newToken();
            refreshTokens.put(refresh, new Token(phone, now + REFRESH_SECONDS * 1000));
            call.json(200, Call.ok(login(issueAccess(phone, now), refresh)));
        } else if (grant.equals("refresh_token")) {
            String refresh = call.param("refresh_token");
            Token t = refresh == null ? null : refreshTokens.get(refresh);
            if (t == null || t.expiresAt <= now || !users.containsKey(t.phone)) {
                throw new Call.Fail(400, 607, "登录已过期，请重新登录");
            }
            call.json(200, Call.ok(login(issueAccess(t.phone, now), refresh)));
        } else {
            throw new Call.Fail(400, 1, "不支持的授权类型");
        }
    }

    /** POST /yn_mobile_api/verifycode: a fresh random code per phone and purpose, sent through the SMS stand-in. */
    synchronized void verifyCode(Call call) throws IOException {
        String phone = call.param("phone");
        int type = call.intParam("codeType", -1);
        if (phone == null || !PHONE.matcher(phone).matches()) {
            call.json(200, Call.msg(1, "请输入正确的手机号码"));
            return;
        }
        if (type == CODE_REGISTER && users.containsKey(phone)) {
            call.json(200, Call.msg(1, "该手机号已注册"));
            return;
        }
        if (type == CODE_FORGET && !users.containsKey(phone)) {
            call.json(200, Call.msg(1, "该手机号未注册"));
            return;
        }
        if (type != CODE_REGISTER && type != CODE_FORGET) {
            call.json(200, Call.msg(1, "验证码类型错误"));
            return;
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone + "/" + type, new Code(code, server.now() + CODE_SECONDS * 1000));
        lastCode.put(phone, code);
        sms.send(phone, "【云通行】您的验证码是" + code + "，" + (CODE_SECONDS / 60) + "分钟内有效。"
                + (type == CODE_REGISTER ? "（注册）" : "（找回密码）"));
        call.json(200, Call.msg(0, "验证码已发送，请注意查收"));
    }

    /** POST /yn_mobile_api/user/register */
    synchronized void register(Call call) throws IOException {
        String phone = call.param("userName");
        String password = call.params.get("password");
        String code = call.param("verifyCode");
        if (empty(phone) || empty(password) || empty(code)) {
            call.json(200, Call.msg(1, "输入信息不能有空"));
            return;
        }
        if (!PHONE.matcher(phone).matches()) {
            call.json(200, Call.msg(1, "请输入正确的手机号码"));
            return;
        }
        if (users.containsKey(phone)) {
            call.json(200, Call.msg(1, "该手机号已注册"));
            return;
        }
        String wrong = useCode(phone, CODE_REGISTER, code);
        if (wrong != null) {
            call.json(200, Call.msg(1, wrong));
            return;
        }
        users.put(phone, new User(phone, password));
        call.json(200, Call.msg(0, "注册成功"));
    }

    /** POST /yn_mobile_api/user/forgetpwd */
    synchronized void forgetPassword(Call call) throws IOException {
        String phone = call.param("userName");
        String password = call.params.get("newPwd");
        String code = call.param("verifyCode");
        if (empty(phone) || empty(password) || empty(code)) {
            call.json(200, Call.msg(1, "输入信息不能有空"));
            return;
        }
        User u = users.get(phone);
        if (u == null) {
            call.json(200, Call.msg(1, "该手机号未注册"));
            return;
        }
        String wrong = useCode(phone, CODE_FORGET, code);
        if (wrong != null) {
            call.json(200, Call.msg(1, wrong));
            return;
        }
        u.password = password;
        u.failures = 0;
        u.lockedUntil = 0;
        revoke(phone);
        call.json(200, Call.msg(0, "密码重置成功，请重新登录"));
    }

    /** POST /yn_mobile_api/user/info */
    synchronized void info(Call call) throws IOException {
        User u = authorise(call);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("username", u.phone);
        data.put("headPic", u.headPic);
        call.json(200, Call.ok(data));
    }

    /** POST /yn_mobile_api/user/editpwd */
    synchronized void editPassword(Call call) throws IOException {
        User u = authorise(call);
        String oldPwd = call.params.get("oldPwd");
        String newPwd = call.params.get("newPwd");
        if (empty(oldPwd) || empty(newPwd)) {
            call.json(200, Call.msg(1, "输入信息不能有空"));
            return;
        }
        if (!oldPwd.equals(u.password)) {
            call.json(200, Call.msg(1, "原密码错误"));
            return;
        }
        u.password = newPwd;
        revoke(u.phone);
        call.json(200, Call.msg(0, "密码修改成功"));
    }

    /** POST /yn_mobile_api/user/uploadhead (multipart part "file"; access_token in the query). */
    synchronized void uploadHead(Call call) throws IOException {
        User u = authorise(call);
        Call.Part file = call.files.get("file");
        if (file == null || file.bytes.length == 0) {
            call.json(200, Call.msg(1, "请选择头像图片"));
            return;
        }
        u.avatarCount++;
        u.avatar = file.bytes;
        u.avatarType = file.contentType == null || file.contentType.isEmpty() ? "image/jpeg" : file.contentType;
        u.headPic = "/upload/head/" + u.phone + "_" + u.avatarCount + ".jpg";
        call.json(200, Call.envelope(0, "头像修改成功", u.headPic));
    }

    /** The avatar stored under a headPic path, or null. Returns {bytes, type}. */
    synchronized Object[] avatarAt(String path) {
        for (User u : users.values()) {
            if (path.equals(u.headPic) && u.avatar != null) {
                return new Object[]{u.avatar, u.avatarType};
            }
        }
        return null;
    }

    // ---- test hooks ----

    synchronized void addUser(String phone, String password) {
        users.put(phone, new User(phone, password));
    }

    synchronized String password(String phone) {
        User u = users.get(phone);
        return u == null ? null : u.password;
    }

    synchronized byte[] avatar(String phone) {
        User u = users.get(phone);
        return u == null ? null : u.avatar;
    }

    synchronized String smsCode(String phone) {
        return lastCode.get(phone);
    }

    synchronized void expireAccessTokens(String phone) {
        for (Token t : accessTokens.values()) {
            if (t.phone.equals(phone)) {
                t.expiresAt = 0;
            }
        }
    }

    synchronized void expireRefreshTokens(String phone) {
        for (Token t : refreshTokens.values()) {
            if (t.phone.equals(phone)) {
                t.expiresAt = 0;
            }
        }
    }

    // ---- helpers ----

    private String issueAccess(String phone, long now) {
        String access = newToken();
        accessTokens.put(access, new Token(phone, now + ACCESS_SECONDS * 1000));
        return access;
    }

    private static Map<String, Object> login(String access, String refresh) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("access_token", access);
        m.put("refresh_token", refresh);
        m.put("expires_in", ACCESS_SECONDS);
        m.put("token_type", "bearer");
        m.put("scope", "read");
        return m;
    }

    private String newToken() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    /** Checks and uses up a code; returns the error message or null. */
    private String useCode(String phone, int type, String code) {
        Code c = codes.get(phone + "/" + type);
        if (c == null || !c.code.equals(code)) {
            return "验证码错误";
        }
        if (c.expiresAt <= server.now()) {
            codes.remove(phone + "/" + type);
            return "验证码已过期，请重新获取";
        }
        codes.remove(phone + "/" + type);
        return null;
    }

    private void revoke(String phone) {
        for (Iterator<Token> it = accessTokens.values().iterator(); it.hasNext(); ) {
            if (it.next().phone.equals(phone)) {
                it.remove();
            }
        }
        for (Iterator<Token> it = refreshTokens.values().iterator(); it.hasNext(); ) {
            if (it.next().phone.equals(phone)) {
                it.remove();
            }
        }
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
