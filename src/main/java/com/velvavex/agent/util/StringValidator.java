/*
 * Regex checks for user-entered strings such as names, phone numbers, email addresses, ID card and
 * bank card numbers, passwords and emoji. Most methods return false for null or an empty string,
 * then call String.matches, which requires the whole string to match. containsEmoji instead uses
 * find and reports a match anywhere in the text. The class holds no state.
 */
package com.velvavex.agent.util;

import android.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串格式验证
 */
public class StringValidator {

    /**
     * 是否为 null 或空串
     */
    public static boolean isEmpty(String value) {
        return value == null || "".equals(value);
    }

    /**
     * 验证长度，不小于2个字符，不大于20个字符
     */
    public static boolean isLengthBetween2And20(String value) {
        // The dot does not match line terminators, so 2 to 20 characters with no newline.
        return value != null && !"".equals(value) ? value.matches("^.{2,20}$") : false;
    }

    public static boolean isRoomSuffix(String value) {
        // Only a single character from this set matches.
        return value != null && !"".equals(value) ? value.matches("[号室组弄巷栋房]") : false;
    }

    /**
     * 验证中文名字
     */
    public static boolean isChineseName(String name) {
        // One or more characters from the CJK ranges, the middle dot or the underscore; spaces and
        // Latin letters fail.
        return name != null && !"".equals(name) ? name
                .matches("^[\\u4E00-\\u9FEF\\u3400-\\u4DB5·_]+$") : false;
    }


    /**
     * 验证姓名
     */
    public static boolean isValidName(String name) {
        // Accepts either a run of CJK-range characters, the middle dot and the underscore, or 4 to
        // 40 Latin letters and spaces that start and end with a letter (1 + 2..38 + 1).
        return name != null && !"".equals(name) ? name
                .matches("(^[\\u4d00-\\u9fa5·_]+$|^[a-zA-Z]{1}[a-zA-Z\\s]{2,38}[a-zA-Z]{1}$)")
                : false;
    }

    /**
     * 验证英文名字
     */
    public static boolean isEnglishName(String name) {
        // Length is 2 to 40, starting and ending with a letter, with spaces allowed only inside.
        return name != null && !"".equals(name) ? name
                .matches("^[a-zA-Z]{1}[a-zA-Z\\s]{0,38}[a-zA-Z]{1}$") : false;
    }

    /**
     * 验证英文数字组合
     */
    public static boolean isAlphanumeric(String code) {
        return code != null && !"".equals(code) ? code
                .matches("^[A-Za-z0-9]{2,40}$") : false;
    }

    /**
     * 验证手机号码是否合法
     */
    public static boolean isMobilePhone(String phone) {
        // Requires 11 digits starting with 1, optionally preceded by +86 or 0086.
        return phone != null && !"".equals(phone) ? phone
                .matches("^(?:(?:\\+|00)86)?1\\d{10}$") : false;
    }

    /**
     * 验证手机号码是否合法 (同 isMobilePhone)
     */
    public static boolean isMobileNumber(String phone) {
        return isMobilePhone(phone);
    }

    /**
     * 验证Email地址是否合法
     */
    public static boolean isEmail(String email) {
        return email != null && !"".equals(email) ? email
                .matches("^[a-zA-Z0-9](\\.?[a-zA-Z0-9_-]+)*@[a-zA-Z0-9_-]+(\\.[a-zA-Z0-9_-]+)+$")
                : false;
    }

    /**
     * 验证身份证
     */
    public static boolean isIdCard(String idCard) {
        // Makes 18 characters: 6 digits not starting with 0, a year starting 18, 19, 2 or 3, a
        // month 01–12, a day, 3 digits and a final digit or X.
        return idCard != null && !"".equals(idCard) ? idCard
                .matches("^[1-9]\\d{5}(18|19|([23]\\d))\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}[0-9Xx]$")
                : false;
    }

    public static boolean isAlphanumericShort(String code) {
        return code != null && !"".equals(code) ? code.matches("^[0-9a-zA-Z]{1,20}$")
                : false;
    }

    public static boolean isDigitsUpTo3(String n) {
        return n != null && !"".equals(n) ? n.matches("^\\d{1,3}$") : false;
    }

    /**
     * 验证银行卡号 16-19位
     */
    public static boolean isBankCard(String number) {
        return number != null && !"".equals(number) ? number.matches("^\\d{16,19}$")
                : false;
    }

    /**
     * 验证6位数字
     */
    public static boolean isSixDigits(String number) {
        return number != null && !"".equals(number) ? number.matches("^\\d{6}$")
                : false;
    }

    public static boolean isDigitsOnly(String digit) {
        // Unlike the other methods, an empty string returns true, because the star allows zero
        // digits.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(digit);
        return isNum.matches();
    }

    /**
     * 验证字符串是否含有Emoji表情
     */
    public static boolean containsEmoji(String value) {
        if (value == null || "".equals(value)) {
            return false;
        }

        // find reports true if any emoji from these ranges appears anywhere in the text.
        return Pattern.compile("(?:[\ud83c\udf00-\ud83d\uddff]|[\ud83e\udd00-\ud83e\uddff]|[\ud83d\ude00-\ud83d\ude4f]|[\ud83d\ude80-\ud83d\udeff]|[\u2600-\u26ff]\ufe0f?|[\u2700-\u27bf]\ufe0f?|\u24c2\ufe0f?|[\ud83c\udde6-\ud83c\uddff]{1,2}|[\ud83c\udd70\ud83c\udd71\ud83c\udd7e\ud83c\udd7f\ud83c\udd8e\ud83c\udd91-\ud83c\udd9a]\ufe0f?|[#*0-9]\ufe0f?\u20e3|[\u2194-\u2199\u21a9-\u21aa]\ufe0f?|[\u2b05-\u2b07\u2b1b\u2b1c\u2b50\u2b55]\ufe0f?|[\u2934\u2935]\ufe0f?|[\u3030\u303d]\ufe0f?|[\u3297\u3299]\ufe0f?|[\ud83c\ude01\ud83c\ude02\ud83c\ude1a\ud83c\ude2f\ud83c\ude32-\ud83c\ude3a\ud83c\ude50\ud83c\ude51]\ufe0f?|[\u203c\u2049]\ufe0f?|[\u25aa\u25ab\u25b6\u25c0\u25fb-\u25fe]\ufe0f?|[\u00a9\u00ae]\ufe0f?|[\u2122\u2139]\ufe0f?|\ud83c\udc04\ufe0f?|\ud83c\udccf\ufe0f?|[\u231a\u231b\u2328\u23cf\u23e9-\u23f3\u23f8-\u23fa]\ufe0f?)").matcher(value).find();
    }

    /**
     * 密码格式验证，8-20个字符，同时包含字母、数字和特殊字符
     */
    public static boolean isValidPassword(String userPassword) {
        // The lookaheads require at least one digit, one letter and one listed symbol, and the
        // total length must be 8 to 20.
        return userPassword != null && !"".equals(userPassword) ? userPassword
                .matches("^(?=.*[0-9])(?=.*[A-Za-z])(?=.*[【】\\[\\]｛｝#%^*+=_—\\｜～\\\\《》$&·…，？！‘{}|~<>€£¥•.,`?!\'-/：:；;\"（）¥@“”。，、？！]).{8,20}$")
                : false;
    }

    /**
     * 密码字符验证，是否为单个允许的字符
     */
    public static boolean isPasswordChars(String userPassword) {
        // Everything sits inside one pair of brackets, so the pattern matches exactly one
        // character from the letters, digits and listed symbols.
        return userPassword != null && !"".equals(userPassword) ? userPassword
                .matches("^[0-9A-Za-z【】\\[\\]｛｝#%^*+=_—\\｜～\\\\《》$&·…，？！‘{}|~<>€£¥•.,`?!\'-/：:；;\"（）¥@“”。，、？！{8,20}]$")
                : false;
    }

    public static boolean hasSpecialChar(String psd) {
        // matches needs the whole input to be one character from this class, so a string of
        // several characters returns false.
        String regEx = "[【】｛｝#%^*+=_—\\｜～《》{0}·…，？！‘{}#%^*+=_|~<>€£¥•.,?!'-/：；（）¥@“”。，、？！.]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(psd);
        Log.d("abcdefg", "mimajiaoyan: " + m.matches());
        return m.matches();
    }
}
