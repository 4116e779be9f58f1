// Stand-in for the push notification service: it hands out this install's push token and records
// the tokens registered with the app's notification server. No address, no network.
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class PushTokenService {
    private static String token;
    /** Tokens registered so far, in call order. */
    public static final List<String> registeredTokens = new ArrayList<>();

    /** This install's push token, made once per process. */
    public static String getToken() {
        if (token == null) {
            token = UUID.randomUUID().toString();
        }
        return token;
    }

    /** Registers the token with the notification server. */
    public static void register(String token) {
        registeredTokens.add(token);
    }
}
