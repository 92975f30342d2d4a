/*
 * Static string helpers: input checks (email, names, passwords, phone length), masking and number
 * formatting for display, integer-to-Chinese-numeral conversion, emoji detection and stripping,
 * and reflective conversion of a model's declared fields into request parameters, a map or a query
 * string. The reflective converters pass each field value through nullToEmpty or convertCharset,
 * so a null field becomes an empty value. filterEmoji relies on isValidXmlChar, and
 * toChineseNumber recurses on the remainder left after its leading digit. The class holds no
 * mutable state apart from the public static separator field.
 */
package com.velvavex.agent.util;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import anet.channel.util.StringUtils;

import com.loopj.android.http.RequestParams;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.http.HttpRequest;

/**
 * 字符串处理类
 */
public class StringUtil {
	
	private static final String TAG = "StringUtil";
	public static String FIELD_SEPARATOR = "|&|";
	/**
	 * Index d-1 holds digit d for 1 to 9; there is no zero entry, so callers handle 0 separately.
	 */
	private static char[] CHINESE_DIGITS = new char[]{'一', '二', '三', '四', '五', '六', '七', '八', '九'};

	/**
	 * The local part before "@" is word characters, optionally joined by "-" or "." runs, and at
	 * least one dot must follow the domain part. Null or empty input returns false.
	 */
	public static boolean isEmail(String email) {
		if (TextUtils.isEmpty(email)) {
			return false;
		}
		String regex = "^\\w+([-.][A-Za-z0-9]+)*@\\w+([-.][A-Za-z0-9]+)*\\.\\w+([-.][A-Za-z0-9]+)*$";
		return Pattern.matches(regex, email);
	}
	
	/**
	 * Only space, tab, CR and LF count as blank; any other character, including other Unicode
	 * whitespace, makes the result false.
	 */
	public static boolean isBlank(String str) {
        if (str == null || "".equals(str)) {
        	return true;
        }
        for (int i = 0; i < str.length(); i++) {  
            char ch = str.charAt(i);
            if (ch != ' ' && ch != '\t' && ch != '\r' && ch != '\n') {  
                return false;  
            }  
        }  
        return true;  
    }
	

	/**
	 * Requires at least one digit and at least one letter, and the regex then limits the string to
	 * ASCII letters and digits. Character.isLetter accepts Chinese characters, but the regex
	 * rejects them. "abc123" is true; "abc" and "abc_1" are false. Null input throws
	 * NullPointerException.
	 */
	public static boolean isDigitAndLetter(String newPsw) {
        boolean isDigit = false;//定义一个boolean值，用来表示是否包含数字
        boolean isLetter = false;//定义一个boolean值，用来表示是否包含字母
        for (int i = 0; i < newPsw.length(); i++) {   //循环遍历字符串
            if (Character.isDigit(newPsw.charAt(i))) {     //用char包装类中的判断数字的方法判断每一个字符
                isDigit = true;
            }
            if (Character.isLetter(newPsw.charAt(i))) {     //用char包装类中的判断字母的方法判断每一个字符
                isLetter = true;
            }

        }
        String regex = "^[a-zA-Z0-9]+$";
        boolean isRight = isDigit && isLetter && newPsw.matches(regex);
        return isRight;
    }

	public static boolean isChineseOrLetters(String name) {
		if (TextUtils.isEmpty(name)) {
			return false;
		}
		// Allows only CJK ideographs from U+4E00 to U+9FA5, ASCII letters and underscore;
		// Pattern.matches must match the whole string.
		String regex = "^[\u4e00-\u9fa5_a-zA-Z]+$";
		return Pattern.matches(regex, name);
	}

	public static boolean isChineseName(String name){
		if (TextUtils.isEmpty(name)) {
			return false;
		}
		// Whole string of 2 to 10 ideographs; one character or any Latin letter fails.
		String regex = "[\u4e00-\u9fa5]{2,10}";
		return Pattern.matches(regex, name);
	}
	
	public static void printSample(String[] args) {
        // Prints 十一: "11" starts with "1", which gives 十; 11 % 10 = 1 adds 一.
        System.out.println(toChineseNumber(11));
	}

    public static String maskIdCard(String idCard) {
		// A digit is starred when 8 digits precede it and 3 digits plus a final digit or X follow
		// it. For example, "123456789012345678" becomes "12345678******5678".
		return idCard.replaceAll("(?<=\\d{8})\\d(?=\\d{3}[0-9xX])", "*");
	}

	public static String maskPhone(String phone) {
		// A digit is starred when 3 digits precede it and 4 follow it. For example, "12345678901"
		// becomes "123****8901".
		return phone.replaceAll("(?<=\\d{3})\\d(?=\\d{4})", "*");
	}

	/**
	 * 格式化缴费期间/天 -> 天, 格式化缴费期间/月 -> 个月
	 */
	public static String formatPeriod(String payPeriodText) {
		String result = payPeriodText;
		// The text after the last "/" is the unit. "100元/月" gives 个月, "100元/天" gives 天, and text
		// with no "/" is returned unchanged.
		String[] sp = payPeriodText.split("/");
		if (sp.length >= 2) {
			String unit = sp[sp.length - 1];
			if ("月".equals(unit)) {
				result = "个月";
			} else {
				result = unit;
			}
		}

		return result;
	}

	public static boolean isPhoneNumber(String phoneNumber) {
		// Checks length only, so any 11-character string passes, digits or not.
		if (phoneNumber != null && phoneNumber.length() == 11) {
			return true;
		}

		return false;
	}

	/**
	 * Handles numbers of up to five digits by emitting the leading digit with its unit and
	 * recursing on the remainder; longer inputs match no branch and return "".
	 */
	public static String toChineseNumber(int number) {
		String result = "";
		String temp = "";
		temp = String.valueOf(number);
		if (1 == temp.length()) {
	        // Zero yields "", so a trailing zero adds nothing in recursion: 20 gives 二十.
	        if (number == 0) {
	            result = "";
	        } else {
	            result = result + CHINESE_DIGITS[number-1];
	        }
        } else if (2 == temp.length()) {
            // From 10 to 19 the leading 一 is dropped: 15 gives 十五, and 10 returns 十 early.
            if (temp.substring(0, 1).equals("1")) {
                result = result + "十";
                if ((number % 10) == 0) {
                    return result;
                }
            } else {
                result = result + CHINESE_DIGITS[number / 10 - 1] + "十";
            }
            result = result + toChineseNumber(number % 10);
        } else if (3 == temp.length()) {
            result = result + CHINESE_DIGITS[number / 100 - 1] + "百";
            number = number % 100;
            // A remainder shorter than two digits means an inner zero. 105 gives 一百零五, while 100
            // returns 一百.
            if (String.valueOf(number).length() < 2) {
                if (number == 0) {
                	return result;
                }
                result = result + "零";
            }
            // Adds back the 一 that the two-digit branch drops for 10 to 19: 110 gives 一百 + 一 + 十 =
            // 一百一十.
            result = result + (number >= 10 && number < 20 ? "一" : "") + toChineseNumber(number);
        } else if (4 == temp.length()) {
            result = result + CHINESE_DIGITS[number / 1000 - 1] + "千";
            number = number % 1000;
            // 1005 gives 一千零五, 1050 gives 一千零五十, and 1015 gives 一千零一十五.
            if (String.valueOf(number).length() < 3) {
                if (number == 0) {
                	return result;
                }
                result = result + "零";
            }
            result = result + (number >= 10 && number < 20 ? "一" : "") + toChineseNumber(number);
        } else if (5 == temp.length()) {
            result = result + CHINESE_DIGITS[number / 10000 - 1] + "万";
            number = number % 10000;
            // 10001 gives 一万零一; the four-digit branch then formats the remainder.
            if (String.valueOf(number).length() < 4) {
                if (number == 0) {
                	return result;
                }
                result = result + "零";
            }
            result = result + (number >= 10 && number < 20 ? "一" : "") + toChineseNumber(number);
        }
        
		return result;
	}
	
	/**
	 * Returns null for null input or when Base64.decode throws on malformed input.
	 */
	public static byte[] base64DecodeUnsigned(String base64Encoded) {
		if (base64Encoded == null) {
			return null;
		}
		try {
			byte[] buffer = Base64.decode(base64Encoded, Base64.DEFAULT);
			for (int i = 0; i < buffer.length; i++) {
				if (buffer[i] < 0) {
					buffer[i] += 256;
				}
			}
			return buffer;
		} catch (Exception e) {
			return null;
		}
	}
	
	public static RequestParams toRequestParams(HttpRequest model) {
		// Only fields declared on the runtime class are read, not inherited ones. A field that is
		// not a String fails the cast; it is logged and left out.
		Field[] fields = model.getClass().getDeclaredFields();
		RequestParams params = new RequestParams();
		for (int i = 0; i < fields.length; i++) {
			try {
					Field f = fields[i];
					f.setAccessible(true);
					String v = (String) f.get(model);
					params.add(f.getName(), v);
			} catch (Exception e) {
				Log.e(TAG, e.getMessage(), e);
			}
		}
		return params;
	}
	
	
	
	public static boolean isLoginTimeout(String responseText) {
		if (responseText == null) {
			return false;
		} else {
			// A plain substring search for the login-timeout text anywhere in the response.
			return responseText.indexOf("登录超时") != -1;
		}
	}
	
	/**
	 * <p>Checks if a String contains Emoji characters.</p>
	 *
	 * @param inputStr
	 * @return boolean true if it contains at least one Emoji character
	 */
	public  static boolean containsEmoji(String inputStr) {
		// Null input throws NullPointerException.
		int len = inputStr.length();
		for (int i = 0; i < len; i++) {
			char codePoint = inputStr.charAt(i);
			if (codePoint >= 0xD800 && codePoint <= 0xDBFF) { // 高位需要两个char来表示, 范围在[D800-DBFF]
				// A high surrogate in the last position has no partner and is skipped.
				if (i + 1 < len) {
					char nextDig = inputStr.charAt(i + 1); // 低位[DC00-DFFF]
					// Combines a surrogate pair into its code point. For example, D83D and DE00
					// give 0x3D*0x400 + 0x200 + 0x10000 = 128512, which lies inside the range
					// below.
					int uIntCode = ((codePoint - 0xD800) * 0x400) + (nextDig - 0xDC00) + 0x10000;
					if (uIntCode >= 118784 && uIntCode <= 128895) {
						return true;
					}
				}
			} else {
				if (codePoint >= 8448 && codePoint <= 10239 && codePoint != 9787) {// ☻ 9787
					return true;
				}
				if (codePoint >= 11013 && codePoint <= 11015) {// ⬅ ⬆ ⬇ 11013~11015
					return true;
				}
				if (codePoint >= 10548 && codePoint <= 10549) {// ⤴ ⤵ 10548~10549
					return true;
				}
				if (codePoint >= 12951 && codePoint <= 12953) {// ㊗ ㊙ 12951~12953
					return true;
				}
				if (codePoint == 0x00A9 || codePoint == 0x00AE || codePoint == 0x303D || codePoint == 0x3030
						|| codePoint == 0x2B55 || codePoint == 0x2B1C || codePoint == 0x2B1B || codePoint == 0x2B50
						|| codePoint == 0x231A) {
					return true;
				}
				// Also flags any non-surrogate character that is followed by the combining
				// character 0x20E3.
				if (inputStr.length() > 1 && i < inputStr.length() - 1) {
					char substring = inputStr.charAt(i + 1);
					if (substring == (char) 0x20E3) {
						return true;
					}
				}
			}
		}
		return false;
	}

	public static String randomLetters() {
		StringBuilder buf = new StringBuilder();
		for (int i = 0; i < 4; i++) {
			// 97 + [0,26) truncates to 97 to 122, so each of the four characters is a lowercase
			// ASCII letter.
			buf.append((char) (97.0 + Math.random() * 26));
		}
		return buf.toString();
	}

	public static String escapeSql(String str) {
		if (str == null) {
			return str;
		}
		// Doubles each single quote: O'Brien becomes O''Brien.
		return str.replaceAll("\'", "\'\'");
	}

	/**
	 * <p>尝试清理表情
	 */
	public static String filterEmoji(String source) {
		if (StringUtils.isBlank(source))
			return source;

		StringBuilder sb = null;
		final int len = source.length();
		for (int i = 0; i < len; i++) {
			final char cc = source.charAt(i);
			// Surrogate halves fail every branch of isValidXmlChar, so both chars of each
			// supplementary character are dropped. Control characters below 0x20, except 0, tab,
			// LF and CR, are dropped as well.
			if (isValidXmlChar(cc)) {
				if (sb == null) {
					sb = new StringBuilder(source.length());
				}
				sb.append(cc);
			}
		}
		// A null builder means no character was kept; an unchanged length means nothing was
		// removed, so the original string is returned.
		if (sb == null) {
			Log.d("abcdefg", "filterEmoji: 1");
			return "";
		} else if (sb.length() == len) {
			Log.d("abcdefg", "filterEmoji: 2");
			return source;
		} else {
			Log.d("abcdefg", "filterEmoji: 3");
			return sb.toString();
		}
	}

	private static boolean isValidXmlChar(char ch) {
		// A char never exceeds 0xFFFF, so the last range can never match here.
		return (ch == 0x0 || ch == 0x9 || ch == 0xa || ch == 0xd || ch >= 0x20 && ch <= 0xd7ff || ch >= 0xe000 && ch <= 0xfffd
				|| ch >= 0x10000 && ch <= 0x10ffff);
	}

	/**
	 * 格式化收益率,如:5.1234 ==> 5.1
	 */
	public static String formatOneDecimal(float val) {
		// DecimalFormat rounds half-even by default; 5.0 prints as "5".
		DecimalFormat format = new DecimalFormat("##0.#");
		return format.format(val);
	}

	public static String formatAmount(float val) {
		return formatAmountScaled(val, false);
	}

	public static String formatAmountScaled(float val, boolean scaled) {
		// Unless scaled, amounts of 10000 or more lose their decimals: 12345.67 gives "12346",
		// while 9999.5 gives "9999.50".
		if (val >= 10000 && !scaled) {
			DecimalFormat format = new DecimalFormat("##0");
			return format.format(val);
		}

		DecimalFormat format = new DecimalFormat("##0.00");
		return format.format(val);
	}

	public static String formatDecimal(float val) {
		// No required integer digit, so 0.5 prints as ".5", unlike "##0.#".
		DecimalFormat format = new DecimalFormat("##.##");
		return format.format(val);
	}

	public static String formatInteger(float val) {
		DecimalFormat format = new DecimalFormat("##0");
		return format.format(val);
	}
	public static String truncate(String val) {
		  // A string of exactly 30 characters still gets "..." appended.
		  if (val != null && val.length() >= 30) {
			  return val.substring(0, 30)+"...";
		  }
		  return val;
	}
	public static String nullToEmpty(String val) {
		// Also maps the text "null", which String.valueOf produces for null fields in the
		// reflective converters.
		if (val == null || val.equals("null")) {
			return "";
		}
		return val;
	}

	public static String convertCharset(String origin, String toCharset) {
		if (origin == null || origin.equals("null")) {
			return "";
		}
		String result = "";
		try {
			// getBytes uses the platform default charset, which is UTF-8 on Android, and the bytes
			// are then decoded with toCharset.
			byte[] bt = origin.getBytes();
			result = new String(bt, toCharset);
		} catch (UnsupportedEncodingException e) {
			return "";
		}
		return result;
	}

	/**
	 * 获取异常堆栈文本
	 */
	public static String getStackTraceText(Throwable thr) {
		try {
			StringWriter strWriter = new StringWriter();
			thr.printStackTrace(new PrintWriter(strWriter));

			return ">>>" + strWriter.toString();
		} catch (Exception ex) {
			return thr.getMessage();
		}
	}

	/**
	 * 去除转意字符
	 */
	public static String removeEscapes(String response) {
		// Empty or null input returns null, not "". The two-character sequence backslash-n is
		// removed before lone backslashes; otherwise a stray "n" would remain.
		if (TextUtils.isEmpty(response)) {
			return null;
		}
		String result = response;
		result = result.replace("\\n", "");
		result = result.replace("\\", "");
		result = result.replace("\"", "");
		result = result.replace("\"", "");
		result = result.replace(" ", "");
		return result;
	}

	public static String toQueryString(Object model) {
		// Every pair, the first included, is prefixed with "&", for example "&name=a+b&age=3".
		// getDeclaredFields gives no fixed order and includes static fields.
		Field[] fields = model.getClass().getDeclaredFields();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < fields.length; i++) {
			try {
					Field f = fields[i];
					f.setAccessible(true);
					String v = String.valueOf(f.get(model));
					sb.append("&"+f.getName()+"="+URLEncoder.encode(nullToEmpty(v), "UTF-8"));
			} catch (Exception e) {
				Log.e(TAG, e.getMessage(), e);
			}
		}
		return sb.toString();
	}

	public static Map<String, String> toMap(Object model) {
		Field[] fields = model.getClass().getDeclaredFields();
		// Same reading of fields as toQueryString, stored unencoded in a HashMap.
		Map<String, String> result = new HashMap<String, String>();
		for (int i = 0; i < fields.length; i++) {
			try {
					Field f = fields[i];
					f.setAccessible(true);
					String v = String.valueOf(f.get(model));
					result.put(f.getName(),nullToEmpty(v));
			} catch (Exception e) {
				Log.e(TAG, e.getMessage(), e);
			}
		}
		return result;
	}

	/**
	 * 根据周期编码获取单位文本
	 */
	public static String codeToPeriodText(String period) {
		// The inverse of periodToCode for codes 0 to 2; any other code gives "".
		if ("0".equals(period)) {
			return "元/天";
		}
		if ("1".equals(period)) {
			return "元/月";
		}
		if ("2".equals(period)) {
			return "元/年";
		}
		return "";
	}

	public static String periodToCode(String minToBuyPeriod) {
		// Defaults to "1" (monthly) when there is no "/" or the unit is not recognised; "10元/年"
		// gives "2".
		String[] s = minToBuyPeriod.split("/");
		if (s.length >= 2) {
			String d = s[s.length - 1];
			if (d.equals("天")) {
				return "0";
			}
			if (d.equals("月")) {
				return "1";
			}
			if (d.equals("年")) {
				return "2";
			}
		}
		return "1";
	}

	public static RequestParams toParams(Object model) {
		Field[] fields = model.getClass().getDeclaredFields();
		RequestParams params = new RequestParams();
		for (int i = 0; i < fields.length; i++) {
			try {
					Field f = fields[i];
					f.setAccessible(true);
					String v = String.valueOf(f.get(model));
					// Uses put rather than add, with the same null-to-empty handling as toMap.
					params.put(f.getName(),nullToEmpty(v));
			} catch (Exception e) {
				Log.e(TAG, e.getMessage(), e);
			}
		}
		return params;
	}

	public static String getPhoneNumber(Activity context) {
		String tel = "";
		try {
			TelephonyManager phoneMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// getLine1Number can return null, which is passed through as null; a thrown exception
			// instead gives "".
			tel = phoneMgr.getLine1Number();
			if (tel!=null && tel.startsWith("+86")) {
				tel = tel.replace("+86", "");
			}
			return tel;
		} catch (Exception ex) {
			Log.e(TAG, ex.getMessage(), ex);
		}
		return "";
	}

	public static RequestParams toEncodedParams(Object model) {
		Field[] fields = model.getClass().getDeclaredFields();
		RequestParams params = new RequestParams();
		for (int i = 0; i < fields.length; i++) {
			try {
					Field f = fields[i];
					f.setAccessible(true);
					String v = String.valueOf(f.get(model));
					// convertCharset also turns "null" into "", so null fields end up empty here
					// too.
					params.put(f.getName(),convertCharset(v,"UTF-8"));
			} catch (Exception e) {
				Log.e(TAG, e.getMessage(), e);
			}
		}
		return params;
	}

	public static boolean isEmailSimple(String email) {
		if (TextUtils.isEmpty(email)) {
			return false;
		}
		// Looser than isEmail: parts may contain "+" and word characters after each separator.
		// Pattern.matches still requires a full match.
		String regex = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
		return Pattern.matches(regex, email);
	}
}
