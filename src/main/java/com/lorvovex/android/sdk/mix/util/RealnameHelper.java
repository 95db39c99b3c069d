package com.lorvovex.android.sdk.mix.util;

import java.util.Calendar;

public final class RealnameHelper {

    /**
     * The holder's age in whole years today, from the birth date in the ID number; -1 when the
     * number carries no valid birth date. Example: born 2005-06-01, on 2024-05-31 gives 18.
     */
    public static int format(String cardNo) {
        Calendar birth = CardUtils.getBirthDate(cardNo);
        if (birth == null) {
            return -1;
        }
        Calendar today = Calendar.getInstance();
        int age = today.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        int todayMonth = today.get(Calendar.MONTH);
        int birthMonth = birth.get(Calendar.MONTH);
        if (todayMonth < birthMonth
                || todayMonth == birthMonth && today.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH)) {
            age--;
        }
        return age;
    }
}
