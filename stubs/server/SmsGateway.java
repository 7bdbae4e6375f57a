// Stand-in for the SMS gateway behind the app's back end: it sends nothing, it writes each text
// message to standard output and keeps the last one per phone so that a test can read it.
package server;

import java.util.HashMap;
import java.util.Map;

final class SmsGateway {

    private final Map<String, String> last = new HashMap<>();

    synchronized void send(String phone, String text) {
        last.put(phone, text);
        System.out.println("[stand-in SMS] to " + phone + ": " + text);
    }

    synchronized String lastMessage(String phone) {
        return last.get(phone);
    }
}
