// Stand-in for the SDK's account server and event collector (not the real one): the RSA key
// pair of this stand-in, made once with openssl for it alone. It is not the product's key.
package sdkserver;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

/**
 * The client encrypts with PUBLIC_KEY (RSA/ECB/PKCS1Padding, base64); decrypt undoes that.
 */
final class StandInKeys {

    /** X.509 SubjectPublicKeyInfo, base64: the value for the client's "apollo.rsa.publicKey". */
    static final String PUBLIC_KEY =
            "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAsvp96UC+gmNhF5OqSODHm07SX7Rrc247"
            + "jMjUSzd+udbHn8NHn91nS+W3Ph/uHIxKOvfuQpTIkXHgjxYpbprpXU0L47sf3KN3MkjWVaefnQs9"
            + "vll7clfdEKJCCpSejhyrtgYJ4HTkePMEDcvlluDHRF5xrJs5+IbATqPzn/f/1gzTCFWDD7bYBF6A"
            + "iOKxxS++ZZkUTMl7owIRWS1rMh/rS48LE3UwoIXh4KMshL2B3mnzCsqTr7u69uhFnnGOjzTzq+C1"
            + "qQ9OG7N+0zes9BidmlC1dkz99Fo2hRnRsO/O7e+f5RfYu+OaCujLo+u8VrJnkgwSrB+t84FqG+0V"
            + "PnlkUwIDAQAB";

    /** PKCS#8, base64. */
    private static final String PRIVATE_KEY =
            "MIIEvQIBADANBgkqhkiG9w0BAQEFAASCBKcwggSjAgEAAoIBAQCy+n3pQL6CY2EXk6pI4MebTtJf"
            + "tGtzbjuMyNRLN3651sefw0ef3WdL5bc+H+4cjEo69+5ClMiRceCPFilumuldTQvjux/co3cySNZV"
            + "p5+dCz2+WXtyV90QokIKlJ6OHKu2BgngdOR48wQNy+WW4MdEXnGsmzn4hsBOo/Of9//WDNMIVYMP"
            + "ttgEXoCI4rHFL75lmRRMyXujAhFZLWsyH+tLjwsTdTCgheHgoyyEvYHeafMKypOvu7r26EWecY6P"
            + "NPOr4LWpD04bs37TN6z0GJ2aULV2TP30WjaFGdGw787t75/lF9i745oK6Muj67xWsmeSDBKsH63z"
            + "gWob7RU+eWRTAgMBAAECggEADGjR0hprGx9I3Bmg9Oyg6mPMslYQHTDHcDt8fLqcTsZVkP45ORxg"
            + "zSJgUi5klBYmD3ChVHx8a5k5uLIQrVqQU6fD60ZOLz4mRZZHRikZKApffZM2u/bbnQujCJjFZZUX"
            + "UseYZ7ezH6+52DsK8CslpdfmidE5c8HkE4/KlIzdcDnVcBttLWvYRh1uD0VeTHIoMpBwCTPx4+ER"
            + "yjuWg/SgsKQMAqy3smtbxiOEHIt0hVbKarag+SNX6iwY/xoPZnCWEOTw8rI97xnDHnBLrqACGC1b"
            + "mpZev6qUayLuUKTDGokd1F7suAWCdqid8xJOnZ4GR0RtCvewjweiN/cl2MyaAQKBgQD12v1kfkrB"
            + "wFAL0bCbGo34r2ZhHTewJfHcedrSIyDdjWCkvmMnptPmqVg7EHQY5AXkZfed4oEE2WXhMyX76het"
            + "N5OrT96hYUaKrbM1x+J6oS8tHrd9lyBSYbeH5uPDlXwXNkBcXiOegmbBUSuvqiVqgUeEGt02NsXY"
            + "MNP8IgdXRQKBgQC6XRH2aFm86n7lk9j8bGi403VB93U568UR+2n+CsNMi299Y+cVpMprzsT1DnO3"
            + "WxsOjyGgLlaYgj206ji6R15fnD6Dm7by9mLpxN/WyGXe6Aj7RliUwaiIxh/z9D1pIa2nePCp8ltV"
            + "49PPErxZTEoQmS3HY+wvPvmyZEKvpjkatwKBgQDZJGinCHBIfe108ugTpbl8ypYW8fJMbscWXr2o"
            + "2YPeik6wUsNKsyr2z9zwldCkZ0jY+EJiPTqMqOI1q7JBs/jjcXHIXcuZJ0xhkZb1yiw6+P+szzNr"
            + "Bj5y5IFv07qY9P9blPv1WOQGzM+qsGFwTkurrLEYeY2lo2zMTBv+1aM8LQKBgC6OWZJo9yIOoqzP"
            + "hoFow7CIgt575zkVASJA4HWqUqeona2Ba5Uombjc6q8dcSL5C4VTlF7jtJZc0vWDHbDLa3QPID7Y"
            + "g5emnYcwu4p4fZp19Ohw5mgjCOtCM3FKLp044JzZxaVu+go25A7y60KToF0NJzaMa9BRtyctjMs8"
            + "hz95AoGAC4pzweUfjQxkyJnPGSaXGUXSHRflsddhShjKPxQdoZfv/JliPT5w0I75JBk4hPZCBCJC"
            + "llJF+EqtYSVXDPiutWaqFmxFi7I+AxdV1bpe6h+eR8lq8LqLkXG9xDBFIKekZC2M1/J2QPv2qt4i"
            + "sqgUu8DcrOiqMBl4+0mulbps8Jc=";

    private StandInKeys() {
    }

    /**
     * Base64 cipher text to UTF-8 text; line breaks in the base64 are skipped. Returns null when
     * the text is missing or does not decrypt with this pair.
     */
    static String decrypt(String base64) {
        if (base64 == null || base64.isEmpty()) {
            return null;
        }
        try {
            PrivateKey key = KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            byte[] plain = cipher.doFinal(Base64.getMimeDecoder().decode(base64));
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
