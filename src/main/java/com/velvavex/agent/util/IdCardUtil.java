package com.velvavex.agent.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Checks of mainland resident ID numbers: 18 characters (17 digits and a check digit 0-9 or X,
 * the birth date at 7-14, the sex in digit 17) or the older 15 digits (birth date yyMMdd at 7-12,
 * sex in digit 15).
 */
public class IdCardUtil {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * True for an 18-character number with a real birth date and the right check digit, or a
     * 15-digit number with a real birth date.
     */
    public static boolean isValidIdFormat(String idCard) {
        if (idCard == null) {
            return false;
        }
        String id = idCard.trim().toUpperCase(Locale.US);
        if (id.matches("\\d{15}")) {
            return isDate("19" + id.substring(6, 12));
        }
        if (!id.matches("\\d{17}[\\dX]")) {
            return false;
        }
        if (!isDate(id.substring(6, 14))) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        return CHECK_CODES[sum % 11] == id.charAt(17);
    }

    /** "yyyy-MM-dd" from the number, or null when it has neither 15 nor 18 characters. */
    public static String getBirthday(String idCard) {
        String digits = birthDigits(idCard);
        if (digits == null) {
            return null;
        }
        return digits.substring(0, 4) + "-" + digits.substring(4, 6) + "-" + digits.substring(6, 8);
    }

    /** "男" (odd sex digit) or "女" (even), or null when the number has another length. */
    public static String getGender(String idCard) {
        if (idCard == null) {
            return null;
        }
        String id = idCard.trim();
        char sexDigit;
        if (id.length() == 18) {
            sexDigit = id.charAt(16);
        } else if (id.length() == 15) {
            sexDigit = id.charAt(14);
        } else {
            return null;
        }
        if (!Character.isDigit(sexDigit)) {
            return null;
        }
        return (sexDigit - '0') % 2 == 1 ? "男" : "女";
    }

    private static String birthDigits(String idCard) {
        if (idCard == null) {
            return null;
        }
        String id = idCard.trim();
        if (id.length() == 18) {
            return id.substring(6, 14);
        } else if (id.length() == 15) {
            return "19" + id.substring(6, 12);
        }
        return null;
    }

    private static boolean isDate(String yyyyMMdd) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        format.setLenient(false);
        try {
            Date date = format.parse(yyyyMMdd);
            return date.getTime() <= System.currentTimeMillis();
        } catch (ParseException e) {
            return false;
        }
    }
}
