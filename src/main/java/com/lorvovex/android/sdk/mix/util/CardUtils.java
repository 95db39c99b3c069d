package com.lorvovex.android.sdk.mix.util;

import java.util.Calendar;

/**
 * Mainland China resident ID numbers.
 */
public final class CardUtils {
    public static final int TYPE_INVALID = 0;
    /** 18 characters: 6-digit area, yyyyMMdd birth date, 3-digit sequence, check digit 0-9 or X. */
    public static final int TYPE_ID_18 = 1;
    /** 15 digits: 6-digit area, yyMMdd birth date (19yy), 3-digit sequence. */
    public static final int TYPE_ID_15 = 2;

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    /**
     * TYPE_ID_18 or TYPE_ID_15 for a well-formed number with a real birth date (and, for 18
     * characters, a matching check digit); TYPE_INVALID otherwise.
     */
    public static int getCardType(String cardNo) {
        if (getBirthDate(cardNo) == null) {
            return TYPE_INVALID;
        }
        if (cardNo.length() == 15) {
            return TYPE_ID_15;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (cardNo.charAt(i) - '0') * WEIGHTS[i];
        }
        return Character.toUpperCase(cardNo.charAt(17)) == CHECK_CODES.charAt(sum % 11) ? TYPE_ID_18 : TYPE_INVALID;
    }

    /**
     * The birth date of a 15- or 18-character number, or null when the number is malformed or the
     * date does not exist or lies in the future.
     */
    static Calendar getBirthDate(String cardNo) {
        if (cardNo == null || !(cardNo.matches("\\d{15}") || cardNo.matches("\\d{17}[\\dXx]"))) {
            return null;
        }
        String date = cardNo.length() == 15 ? "19" + cardNo.substring(6, 12) : cardNo.substring(6, 14);
        int year = Integer.parseInt(date.substring(0, 4));
        int month = Integer.parseInt(date.substring(4, 6));
        int day = Integer.parseInt(date.substring(6, 8));
        Calendar birth = Calendar.getInstance();
        birth.clear();
        birth.setLenient(false);
        birth.set(year, month - 1, day);
        try {
            birth.getTimeInMillis();
        } catch (IllegalArgumentException e) {
            return null;
        }
        return birth.after(Calendar.getInstance()) ? null : birth;
    }
}
