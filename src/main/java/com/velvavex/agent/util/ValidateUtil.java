package com.velvavex.agent.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 表单校验：身份证号、中文姓名、邮箱
 */
public class ValidateUtil {

    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] ID_CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * 身份证号：18位（17位数字加校验位，校验位按 GB 11643 计算）或15位数字，出生日期须是过去的真实日期
     */
    public static boolean isValidIdCard(String idCard) {
        if (idCard == null) {
            return false;
        }
        String id = idCard.trim().toUpperCase(Locale.ROOT);
        if (id.matches("^\\d{15}$")) {
            return isPastDate("19" + id.substring(6, 12));
        }
        if (!id.matches("^\\d{17}[0-9X]$") || !isPastDate(id.substring(6, 14))) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        return id.charAt(17) == ID_CHECK_CODES[sum % 11];
    }

    /**
     * 中文姓名：2到20个汉字，可含间隔号·
     */
    public static boolean isChineseName(String name) {
        return name != null && name.matches("^[\\u4E00-\\u9FA5][\\u4E00-\\u9FA5·]{0,18}[\\u4E00-\\u9FA5]$");
    }

    public static boolean isValidEmail(String email) {
        return email != null && email.matches("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");
    }

    /** yyyyMMdd, strictly parsed, not after today */
    private static boolean isPastDate(String yyyyMMdd) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.ROOT);
        format.setLenient(false);
        try {
            Date date = format.parse(yyyyMMdd);
            return !date.after(new Date());
        } catch (ParseException e) {
            return false;
        }
    }
}
