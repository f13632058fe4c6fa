/*
 * Stand-in for the app's back end (the real one can't be had): the digital-key authorization codes
 * that POST /mobile/services/register/onity hands out and DELETE /mobile/services/deregister/onity
 * ends. The lock vendor's cloud stand-in (stubs/lockcloud) knows only the codes of its grants.json,
 * not these.
 */
package backend;

import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class LockCodes {

    private static final String ALPHABET = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
    private static final SecureRandom RANDOM = new SecureRandom();
    /** code → member number */
    private static final Map<String, Long> CODES = new ConcurrentHashMap<>();

    private LockCodes() {
    }

    /** A new random code for the member; the member's earlier codes end. */
    public static String issue(long memberId) {
        revoke(memberId);
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            code.append(ALPHABET.charAt(RANDOM.nextInt(ALPHABET.length())));
        }
        CODES.put(code.toString(), memberId);
        return code.toString();
    }

    /** Ends the member's codes; true when there was one. */
    public static boolean revoke(long memberId) {
        return CODES.values().removeIf(id -> id == memberId);
    }
}
