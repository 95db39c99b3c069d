// Stand-in for the SDK's account server and event collector (not the real one): one account it
// keeps in memory.
package sdkserver;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;

/**
 * Guarded by the server's lock. A null phone, account name or card number means not bound.
 */
final class Account {

    final String uuid;
    final String token;
    String sessionId;
    String nickname;
    String avatar = "";
    int age;
    String phone;
    String accountName;
    String passwordHash;
    boolean guest;
    String realName;
    String cardNo;

    /** Day and start of the child's play time, counted from the first limit query of the day. */
    LocalDate playDay;
    long playStartMs;

    Account(String uuid, String token) {
        this.uuid = uuid;
        this.token = token;
    }

    void setPassword(String password) {
        passwordHash = hash(password);
    }

    boolean passwordMatches(String password) {
        return passwordHash != null && passwordHash.equals(hash(password));
    }

    /** The uuid salts the hash, so equal passwords of two accounts differ. */
    private String hash(String password) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest((uuid + ":" + password).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** AccountInfo.MyInfo. */
    JsonObject myInfo() {
        JsonObject info = new JsonObject();
        info.addProperty("uuid", uuid);
        info.addProperty("nickname", nickname);
        info.addProperty("avatar", avatar);
        info.addProperty("account", accountName);
        info.addProperty("age", age);
        info.addProperty("isGuest", guest);
        info.addProperty("bindPhone", phone != null);
        info.addProperty("bindAccount", accountName != null);
        info.addProperty("bindIdCard", cardNo != null);
        info.addProperty("sessionId", sessionId);
        return info;
    }

    /** AccountInfo {uuid, token, myInfo}. */
    JsonObject accountInfo() {
        JsonObject info = new JsonObject();
        info.addProperty("uuid", uuid);
        info.addProperty("token", token);
        info.add("myInfo", myInfo());
        return info;
    }

    /** RealNameInfo; verifyStatus and cardType are 1 once verified (a resident ID card), else 0. */
    JsonObject realNameInfo() {
        JsonObject info = new JsonObject();
        boolean verified = cardNo != null;
        info.addProperty("verifyStatus", verified ? 1 : 0);
        info.addProperty("realName", realName);
        info.addProperty("cardNo", cardNo);
        info.addProperty("cardType", verified ? 1 : 0);
        info.addProperty("age", age);
        return info;
    }
}
