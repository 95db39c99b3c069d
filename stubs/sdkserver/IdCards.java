// Stand-in for the SDK's account server and event collector (not the real one): the ID card
// number check behind its real-name save.
package sdkserver;

import java.time.DateTimeException;
import java.time.LocalDate;
import java.time.Period;

/**
 * Mainland resident ID numbers: 18 characters (17 digits, then a digit or X, birth date
 * yyyyMMdd from the 7th) or the old 15 digits (birth date yyMMdd from the 7th, in the 1900s).
 * Only the length and the birth date are checked.
 */
final class IdCards {

    private IdCards() {
    }

    /** The holder's birth date, or null when the number fails the check. */
    static LocalDate birthDate(String cardNo, LocalDate today) {
        if (cardNo == null) {
            return null;
        }
        String year;
        String monthDay;
        if (cardNo.matches("\\d{17}[\\dX]")) {
            year = cardNo.substring(6, 10);
            monthDay = cardNo.substring(10, 14);
        } else if (cardNo.matches("\\d{15}")) {
            year = "19" + cardNo.substring(6, 8);
            monthDay = cardNo.substring(8, 12);
        } else {
            return null;
        }
        LocalDate birth;
        try {
            birth = LocalDate.of(Integer.parseInt(year), Integer.parseInt(monthDay.substring(0, 2)),
                    Integer.parseInt(monthDay.substring(2)));
        } catch (DateTimeException e) {
            return null;
        }
        if (birth.getYear() < 1900 || birth.isAfter(today)) {
            return null;
        }
        return birth;
    }

    /** Full years from birth to today. */
    static int age(LocalDate birth, LocalDate today) {
        return Period.between(birth, today).getYears();
    }
}
