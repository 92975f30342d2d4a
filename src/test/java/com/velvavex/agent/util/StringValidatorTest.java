package com.velvavex.agent.util;

import static com.velvavex.agent.util.StringValidator.*;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The rules the forms check their fields with: what each accepts and what it turns down. */
public class StringValidatorTest {

    @Test
    public void phoneEmailAndIdNumber() {
        assertTrue(isMobilePhone("13812345678"));
        assertTrue(isMobilePhone("+8613812345678"));
        assertFalse(isMobilePhone("1381234567"));
        assertFalse(isMobilePhone("23812345678"));
        assertFalse(isMobilePhone(null));

        assertTrue(isEmail("li.ming_1@mail.example.com"));
        assertFalse(isEmail("li.ming@example"));
        assertFalse(isEmail(".li@example.com"));
        assertFalse(isEmail("li ming@example.com"));
        // the claim form's own check takes a short name before the @ too
        assertTrue(StringUtil.isEmail("li@mail.example.com"));

        assertTrue(isIdCard("11010519491231002X"));
        assertTrue(isIdCard("110105194912310021"));
        assertFalse(isIdCard("110105194913310021"));
        assertFalse(isIdCard("11010519491231002"));
        assertFalse(isIdCard("010105194912310021"));
    }

    @Test
    public void namesAndCodes() {
        assertTrue(isChineseName("王小明"));
        assertTrue(isChineseName("阿卜杜·热合曼"));
        assertFalse(isChineseName("王小明1"));
        assertFalse(isChineseName("Wang"));
        assertTrue(isLengthBetween2And20("王明"));
        assertFalse(isLengthBetween2And20("王"));
        assertFalse(isLengthBetween2And20("一二三四五六七八九十一二三四五六七八九十一"));

        assertTrue(isEnglishName("Li Ming"));
        assertFalse(isEnglishName("L"));
        assertFalse(isEnglishName("Li Ming "));
        assertTrue(isAlphanumeric("E1234567"));
        assertFalse(isAlphanumeric("E 123"));
        assertTrue(isAlphanumericShort("AB12"));
        assertFalse(isAlphanumericShort("AB12AB12AB12AB12AB12A"));
    }

    @Test
    public void numbers() {
        assertTrue(isSixDigits("123456"));
        assertFalse(isSixDigits("12345"));
        assertFalse(isSixDigits("12345a"));
        assertTrue(isBankCard("6222021234567890"));
        assertTrue(isBankCard("6222021234567890123"));
        assertFalse(isBankCard("622202123456789"));
        assertFalse(isBankCard("62220212345678901234"));
        assertTrue(isDigitsUpTo3("175"));
        assertFalse(isDigitsUpTo3("1750"));
        assertFalse(isDigitsUpTo3(""));
    }

    @Test
    public void passwordNeedsLetterDigitAndSymbolAndNoEmoji() {
        assertTrue(isValidPassword("abc12345!"));
        assertTrue(isValidPassword("密码abc123。"));
        assertFalse(isValidPassword("abcdefgh!"));
        assertFalse(isValidPassword("abc12345"));
        assertFalse(isValidPassword("a1!"));
        assertFalse(isValidPassword("abc12345!abc12345!abc"));

        // the reset screens turn down a password with an emoji anywhere in it
        assertTrue(containsEmoji("\ud83d\ude00"));
        assertTrue(containsEmoji("abc12345!\ud83d\ude00"));
        assertFalse(containsEmoji("abc12345!【】《》￥"));
        assertFalse(containsEmoji(""));
    }
}
