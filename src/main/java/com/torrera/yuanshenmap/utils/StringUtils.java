/*
 * Static text helpers for parsing numbers with a zero fallback, measuring and cutting text by
 * display width or GBK byte count, masking and formatting IDs, phone numbers, money and durations,
 * Base64 and hex encoding, a table-driven character substitution, Gson conversion, and building
 * spans that color or attach click handlers to parts of a string. No state is kept between calls
 * apart from constants. covertToNickNameFormat relies on substring for its cut, and
 * isIconHorizontal chains getIconWidthHightByUrl, splitData and checkIsInt. The two span builders
 * pick which repeat of a keyword to mark by counting its earlier hits in a source HTML string.
 */
package com.torrera.yuanshenmap.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.webkit.URLUtil;

import com.google.gson.Gson;
import com.torrera.lib.utils.ILOG;

import java.io.UnsupportedEncodingException;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串工具类
 */
public class StringUtils {

    /**
     * Type codes read by covertToNickNameFormat: TYPE_NO truncates names longer than 18 GBK bytes,
     * TYPE_ADMIN those longer than 16.
     */
    public static final int TYPE_NO = 0;
    public static final int TYPE_ADMIN = 1;

    private static final String TAG = "StringUtils";

    /**
     * Parses the string as a double and groups the integer part by thousands with no decimals,
     * using DecimalFormat's default HALF_EVEN rounding, so "1234567.6" gives "1,234,568" with the
     * locale's separator; null, empty or unparsable input gives "".
     */
    public static String formatMoney(String price) {
        try {
            if (price != null && price.length() >= 1) {
                final double v = Double.parseDouble(price);
                DecimalFormat formater = new DecimalFormat("###,###");
                return formater.format(v);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 转换string为int
     */
    public static int stringToInt(String str) {
        int res = 0;
        try {
            // Any failure, including null, surrounding spaces or a value outside int range, is
            // logged and leaves res at 0, so callers cannot tell a failed parse from a real zero.
            res = Integer.valueOf(str);
        } catch (Exception e) {
            ILOG.e(TAG, "stringToInt: string转换为int失败");
        }
        return res;
    }

    /**
     * 转换string为long
     */
    public static long stringToLong(String str) {
        long res = 0L;
        try {
            // Same fallback as stringToInt: any parse failure is logged and yields 0L.
            res = Long.valueOf(str);
        } catch (Exception e) {
            ILOG.e(TAG, "stringToLong: string转换为long失败");
        }
        return res;
    }

    /**
     * String转换为float
     */
    public static float stringToFloat(String str) {
        float res = 0.0F;
        // Empty or null input returns 0 without logging; Float.valueOf trims surrounding
        // whitespace, unlike the int and long variants.
        if (TextUtils.isEmpty(str)) {
            return res;
        }
        try {
            res = Float.valueOf(str);
        } catch (Exception e) {
            ILOG.e(TAG, "stringToFloat: string转换为float失败");
        }
        return res;
    }

    public static int length(String str) {
        if (str == null)
            return 0;
        // Counts each ASCII char as 1 and every other UTF-16 unit as 2, so "abc中" gives 5; a
        // character outside the BMP is two units and counts 4.
        char[] ch = str.toCharArray();
        int length = 0;
        for (int i = 0; i < ch.length; i++) {
            length++;
            if (!isLetter(ch[i])) {
                length++;
            }
        }
        return length;
    }

    /**
     * 判断字符是否为单字节(ASCII)字符
     */
    public static boolean isLetter(char c) {
        int k = 0x80;
        // Integer division by 0x80 is 0 only for values 0 to 127, so this is true exactly for
        // ASCII chars.
        return c / k == 0 ? true : false;
    }

    /**
     * 处理获取截取之后昵称字数的一种方法(包含大小写)
     */
    public static double getLength(String s) {
        // Chinese chars in the matched range count 1 and all others 0.5 before the ceiling, so
        // "ab中" gives 2 and "abc" gives 1.5, rounded up to 2.
        double valueLength = 0;
        String chinese = "[\u4e00-\u9fa5]";
        // 获取字段值的长度，中文字符长度为1，其他字符长度为0.5
        for (int i = 0; i < s.length(); i++) {
            // 获取一个字符
            String temp = s.substring(i, i + 1);
            // 判断是否为中文字符
            if (temp.matches(chinese)) {
                // 中文字符长度为1
                valueLength += 1;
            } else {
                // 其他字符长度为0.5
                valueLength += 0.5;
            }
        }
        //进位取整
        return Math.ceil(valueLength);
    }

    /**
     * 按GBK字节数截取字符串
     *
     * @param origin 原始字符串
     * @param count  截取的字节数
     * @return 新字符串
     */
    public static String substring(String origin, int count) {
        if (origin == null) {
            return null;
        }
        // Adds each char's GBK byte count and stops before the first char that would pass count,
        // so characters are never split: "中a文" with count 3 is 2 + 1 = 3 bytes for "中a", then 文
        // would make 5 and is dropped.
        StringBuilder sb = new StringBuilder();
        int byteLen = 0;
        char[] chars = origin.toCharArray();
        for (char c : chars) {
            try {
                // If GBK is unavailable the char adds no bytes but is still appended.
                byteLen += String.valueOf(c).getBytes("GBK").length;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            if (byteLen > count) {
                break;
            } else {
                sb.append(c);
            }

        }
        return sb.toString();
    }

    /**
     * 去除H5样式中图片标记
     */
    public static String repString(String html) {
        String regExImg = "<img[^>]*?src\\s*=\\s*(.*?)[^>]*?>";
        // Drops each <img ...> tag from "<img" to the next ">", src included; the pattern is
        // case-sensitive, so "<IMG" tags stay.
        String resultHtml = html.replaceAll(regExImg, "");

        return resultHtml;
    }

    /**
     * 将字符串的字符替换成*号
     */
    public static String getStarString(String str) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }

        if (str.length() < 2) {
            return str;
        }

        // Keeps the first and last char around a fixed "***" whatever the length, so "abcdef"
        // becomes "a***f" and "ab" becomes "a***b".
        return str.substring(0, 1) + "***" +
                str.substring(str.length() - 1);
    }

    /**
     * 将手机号格式化为:xxx xxxx xxxx
     */
    public static String covertToPhoneFormat(String phoneString) {
        StringBuilder sb = new StringBuilder(phoneString);
        // The second insert runs on the already lengthened string, so index 8 falls after original
        // index 7: "13812345678" becomes "138 1234 5678". Input shorter than 7 chars throws
        // StringIndexOutOfBoundsException.
        sb.insert(3, " ").insert(8, " ");
        return sb.toString();
    }

    /**
     * 匹配用户名的形式，根据不同的界面(hao/收藏)显示不同匹配的昵称
     * 字数固定在18个字符左右
     */
    public static String covertToNickNameFormat(int type, String userName) {
        String nickName = null;
        int len = 0;

        try {
            // Length is measured in GBK bytes, where a Chinese char takes 2; if the encoding
            // lookup fails, len stays 0 and the name is returned unchanged.
            len = userName.getBytes("gbk").length;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        if (type == TYPE_NO) {
            //主界面
            if (len > 18) {
                // Ten Chinese chars are 20 bytes, over 18, so substring keeps nine of them and
                // "..." is appended.
                nickName = substring(userName, 18);
                return nickName + "...";
            } else {
                return userName;
            }
        } else if (type == TYPE_ADMIN) {
            //收藏界面
            if (len > 16) {
                nickName = substring(userName, 16);
                return nickName + "...";
            } else {
                return userName;
            }
        }

        // Any type other than the two constants yields null.
        return null;
    }


    public static String formatDecimal(double value, int begin) {
        try {
            StringBuilder rulesStr = new StringBuilder();
            for (int i = 0; i < begin; i++) {
                rulesStr.append("#");
            }
            // One '#' per requested place, with FLOOR rounding toward negative infinity:
            // formatDecimal(3.14159, 2) gives "3.14", -1.555 gives "-1.56", and 2.5 gives "2.5"
            // because '#' drops trailing zeros.
            DecimalFormat decimalFormat = new DecimalFormat("#0." + rulesStr.toString());
            decimalFormat.setRoundingMode(RoundingMode.FLOOR);
            return decimalFormat.format(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Base64编码
     * 使用utf-8编码方式
     */
    public static String getBase64(String str) {
        byte[] b = null;
        String s = null;
        try {
            b = str.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (b != null) {
            // Base64.DEFAULT wraps lines at 76 chars and ends the output with a newline; NO_WRAP
            // would be needed for a single-line result.
            s = Base64.encodeToString(b, Base64.DEFAULT);
        }
        return s;
    }

    /**
     * 解码
     */
    public static String getFromBASE64(String s) {
        byte[] b = null;
        String result = null;
        try {
            // DEFAULT decoding skips whitespace, so getBase64 output round-trips; malformed input
            // throws IllegalArgumentException, which is caught and gives null.
            b = Base64.decode(s, Base64.DEFAULT);
            result = new String(b, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * getMixture:(加解密).
     *
     * @param data 解密字符
     */
    public static String getMixture(String data) {
        if (TextUtils.isEmpty(data)) {
            return "";
        }

        // The table's keys are the 62 ASCII letters and digits; each key is replaced by its mapped
        // char, and any other char is copied as is. The map is rebuilt on every call.
        StringBuffer stringBuffer = new StringBuffer();
        Map<Character, Character> dataMap = new HashMap<Character, Character>();
        dataMap.put('A', 'x');
        dataMap.put('B', 'p');
        dataMap.put('C', 'S');
        dataMap.put('D', 'J');
        dataMap.put('E', 'g');
        dataMap.put('F', 'q');
        dataMap.put('G', 'Z');
        dataMap.put('H', 'a');
        dataMap.put('I', 'M');
        dataMap.put('J', 'G');
        dataMap.put('K', 'L');
        dataMap.put('L', 'v');
        dataMap.put('M', 'H');
        dataMap.put('N', '7');
        dataMap.put('O', '5');
        dataMap.put('P', 'r');
        dataMap.put('Q', 'f');
        dataMap.put('R', 'D');
        dataMap.put('S', 'd');
        dataMap.put('T', 'W');
        dataMap.put('U', '1');
        dataMap.put('V', 'I');
        dataMap.put('W', '2');
        dataMap.put('X', 'F');
        dataMap.put('Y', '9');
        dataMap.put('Z', 'E');
        dataMap.put('a', 'V');
        dataMap.put('b', 'A');
        dataMap.put('c', 'k');
        dataMap.put('d', 'P');
        dataMap.put('e', 'U');
        dataMap.put('f', 'l');
        dataMap.put('g', 'C');
        dataMap.put('h', 's');
        dataMap.put('i', 'm');
        dataMap.put('j', 'z');
        dataMap.put('k', '8');
        dataMap.put('l', 'j');
        dataMap.put('m', 'K');
        dataMap.put('n', '3');
        dataMap.put('o', 'O');
        dataMap.put('p', 'N');
        dataMap.put('q', 'X');
        dataMap.put('r', 'i');
        dataMap.put('s', 'b');
        dataMap.put('t', 'n');
        dataMap.put('u', 'h');
        dataMap.put('v', 'T');
        dataMap.put('w', 'y');
        dataMap.put('x', 'w');
        dataMap.put('y', '0');
        dataMap.put('z', 't');
        dataMap.put('0', '4');
        dataMap.put('1', 'e');
        dataMap.put('2', '6');
        dataMap.put('3', 'u');
        dataMap.put('4', 'o');
        dataMap.put('5', 'B');
        dataMap.put('6', 'Q');
        dataMap.put('7', 'Y');
        dataMap.put('8', 'c');
        dataMap.put('9', 'R');

        int length = data.length();
        char item;
        for (int i = 0; i < length; i++) {
            item = data.charAt(i);
            if (dataMap.containsKey(item)) {
                stringBuffer.append(dataMap.get(item));
            } else {
                stringBuffer.append(item);
            }
        }

        return stringBuffer.toString();
    }


    public static String replaceComment(String str) {
        // Only "\n" is replaced; a preceding "\r" stays in the result.
        str = str.replace("\n", "<br>");
        return str;
    }

    /**
     * 将"0"转换为""
     */
    public static String zero2empty(Object object) {
        // Compares the toString form, so Integer or Long 0 and "0" become "", but a Double 0.0
        // prints "0.0" and is kept.
        if (object == null || object.toString().equals("0")) {
            return "";
        } else {
            return object.toString();
        }
    }

    public static int safeInt(String strNum) {
        if (TextUtils.isEmpty(strNum)) {
            return 0;
        }
        try {
            // Same zero fallback as stringToInt, but failures are not logged.
            return Integer.parseInt(strNum);
        } catch (Exception e) {
        }

        return 0;
    }

    public static long safeLong(String strNum) {
        if (TextUtils.isEmpty(strNum)) {
            return 0;
        }
        try {
            return Long.parseLong(strNum);
        } catch (Exception e) {
        }

        return 0;
    }

    /**
     * 限制字符串为2行
     */
    public static String keep2LineString(String str) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        try {
            StringBuilder stringBuilder = new StringBuilder();
            // The regex is an escaped newline, which matches a literal "\n"; trailing empty pieces
            // are dropped, so "a\n" yields one piece and is returned unchanged.
            String[] split = str.split("\\\n");
            if (split.length <= 1) {
                return str;
            }
            // A newline follows piece 0, and follows piece 1 only when there are more than two
            // pieces; all later pieces are joined without separators, so "a\nb\nc\nd" becomes
            // "a\nb\ncd".
            for (int i = 0; i < split.length; i++) {
                stringBuilder.append(split[i]);
                if (i == 0) {
                    stringBuilder.append("\n");
                }
                if (i == 1 && split.length != 2) {
                    stringBuilder.append("\n");
                }
            }
            return stringBuilder.toString();
        }catch (Exception e){
            e.printStackTrace();
            return str;
        }
    }

    /**
     * 对TextView中所有符合规则的字符进行处理
     *
     * @param str 需要变色的关键字
     */
    public static SpannableString searchTextToColor(int color, String text, String str) {
        // Both strings are lowercased so matching ignores case, while spans go on the original
        // text. Each single char of the keyword is colored wherever it appears, not the keyword as
        // a whole: keyword "ab" in "Cab bat" colors every a and b.
        String temp_str = str.toLowerCase();
        String temp_text = text.toLowerCase();
        SpannableString spannableString = new SpannableString(text);

        int length = temp_str.length();
        String strItem = "";
        for (int i = 0; i < length; i++) {
            strItem = temp_str.substring(i,i+1);
            try {
                // Pattern.quote makes regex metacharacters such as "." or "*" match literally.
                Pattern pattern = Pattern.compile(Pattern.quote(strItem));
                Matcher matcher = pattern.matcher(temp_text);
                while (matcher.find()) {
                    int start = matcher.start();
                    int end = matcher.end();

                    ForegroundColorSpan ss = new ForegroundColorSpan(color);
                    spannableString.setSpan(ss, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }catch (Exception e){
                new Error(e.getMessage() + "字符串改颜色抛异常");
            }
        }

        return spannableString;
    }

    public static String idMask(String id, int preNum, int lastNum) {
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        if (preNum + lastNum > id.length()) {
            return null;
        }
        if (preNum < 0 || lastNum < 0) {
            return null;
        }

        // Example: an 18-char id with preNum 3 and lastNum 4 gives 11 stars, so
        // "110101199001011234" becomes "110***********1234". Empty id, negative counts, or counts
        // summing past the length return null.
        int star = id.length() - preNum - lastNum;
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < star; i++) {
            sb.append("*");
        }
        // Greedy \w+ takes the middle and backtracks just enough to leave lastNum word chars for
        // group 3.
        String regex = "(\\w{"+preNum+"})(\\w+)(\\w{"+lastNum+"})";
        return id.replaceAll(regex, "$1" + sb + "$3");
    }

    /**
     * Picks which occurrence of item in tip gets the span: it counts occurrences of item in
     * originalHtml before starts[i], then takes the next one in tip. Two earlier hits in
     * originalHtml mean the third hit in tip is spanned. starts needs at least as many entries as
     * modifyStr.
     */
    public static SpannableStringBuilder modifyStringColor(String tip, String originalHtml, String[] modifyStr, ClickableSpan[] clickableSpan, int[] starts, int[] ends) {
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(tip);
        int length = modifyStr.length;
        int clickLen = clickableSpan.length;
        int start = 0;
        int end = 0;
        for (int i = 0; i < length; i++) {
            String item = modifyStr[i];
            if (!TextUtils.isEmpty(item)) {
                int start_back = 0;
                int index = 1;
                // total starts at 1 for the hit at starts[i] itself, and each earlier counted hit
                // adds one; since every decrement is followed by an increment, total never drops
                // below 1.
                int total = 1;//1代表原来的，后续代表重复次数
                while (true) {
                    int index_back = originalHtml.indexOf(item, start_back);
                    if (index_back >= starts[i] || index_back == -1) {
                        break;
                    }
                    // 6 is the length of the text href=" that can precede a link.
                    int hrefStart = index_back - 6;
                    // 链接作为href属性值出现时不计入重复次数
                    if ((URLUtil.isHttpsUrl(item) || URLUtil.isHttpUrl(item)) && hrefStart >= 0
                            && "href=\"".equals(originalHtml.substring(hrefStart, index_back))) {
                        // Cancels the increment below, so a URL hit that sits right after href="
                        // is not counted as a repeat.
                        total--;
                    }
                    // Resumes after the whole match, so overlapping hits are not counted.
                    start_back = index_back + item.length();
                    total++;
                }

                int back = 0;
                // Runs total times, each search starting where the previous hit ended, which
                // leaves start and end on the total-th hit of item in tip; because total is at
                // least 1, they always come from this item, not the previous one.
                while (index <= total) {
                    start = tip.indexOf(item, back);
                    end = start + item.length();
                    back = end;
                    index++;
                }
                if (start != -1) {
                    // clickableSpan[i] pairs with modifyStr[i]; items past the end of that array
                    // get a null span.
                    if (i < clickLen) {
                        spanBuilder.setSpan(clickableSpan[i], start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    } else {
                        spanBuilder.setSpan(null, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                }
            }

        }
        return spanBuilder;
    }


    /**
     * Same occurrence counting as modifyStringColor, but empty items are not skipped: the counting
     * loop stops at once, tip.indexOf("") returns 0, and a zero-length span is set at position 0.
     */
    public static SpannableStringBuilder modifyTZString(String tip, String originalHtml, String[] modifyStr, ClickableSpan[] clickableSpan, int[] starts, int[] ends) {
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(tip);
        int length = modifyStr.length;
        int clickLen = clickableSpan.length;
        int start = 0;
        int end = 0;
        for (int i = 0; i < length; i++) {
            String item = modifyStr[i];

            int start_back = 0;
            int index = 1;
            int total = 1;//1代表原来的，后续代表重复次数
            while (true) {
                int index_back = originalHtml.indexOf(item, start_back);
                if (index_back >= starts[i] || index_back == -1 || item.isEmpty()) {
                    break;
                }
                int hrefStart = index_back - 6;
                // 链接作为href属性值出现时不计入重复次数
                if ((URLUtil.isHttpsUrl(item) || URLUtil.isHttpUrl(item)) && hrefStart >= 0
                        && "href=\"".equals(originalHtml.substring(hrefStart, index_back))) {
                    total--;
                }
                start_back = index_back + item.length();
                total++;
            }

            int back = 0;
            while (index <= total) {
                start = tip.indexOf(item, back);
                end = start + item.length();
                back = end;
                index++;
            }
            if (start != -1) {
                if (i < clickLen) {
                    spanBuilder.setSpan(clickableSpan[i], start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                } else {
                    spanBuilder.setSpan(null, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }

        }
        return spanBuilder;
    }


    /**
     * 判断是否是整数值
     *
     * @param data 待匹配的数据
     * @return true表示data是Int类型数据,false不是
     */
    public static boolean checkIsInt(String data) {
        if (TextUtils.isEmpty(data)) {
            return false;
        }
        // Accepts an optional sign followed by any number of digits with no length limit, so "-"
        // alone and values beyond int range also return true.
        Pattern p = Pattern.compile("^[-\\+]?[\\d]*$");
        return p.matcher(data).matches();
    }


    /**
     * 字符串分割
     *
     */
    public static String splitData(String str, String start, String end) {

        int srcTemp = str.indexOf(start);
        // A start marker at index 0 is treated as absent, as is a missing one.
        if (srcTemp <= 0) {
            return "";

        }
        // Moves past the marker, which assumes start is a single character.
        srcTemp += 1;
        int endTemp = str.lastIndexOf(end);
        if (endTemp <= 0) {
            return "";

        }
        // Returns the text between the first start marker and the last end marker: "i.png?120x80"
        // with "?" and "x" gives "120"; if the last end comes before start, substring throws.
        return str.substring(srcTemp, endTemp);
    }

    /**
     * 返回icon的横宽、高宽
     */
    public static int[] getIconWidthHightByUrl(String url) {
        int[] wh = new int[2];
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            // Keeps only the part before the first '&' so later query parameters cannot hold the
            // 'x'. Example: "h/i.png?300x200&k=v" becomes "h/i.png?300x200", giving width "300"
            // and height "200".
            if (url.indexOf("&") > 0) {
                url = url.substring(0, url.indexOf("&"));
            }
            String widthS = StringUtils.splitData(url, "?", "x");
            if (TextUtils.isEmpty(widthS) || !StringUtils.checkIsInt(widthS)) {
                return null;
            }
            wh[0] = Integer.valueOf(Integer.valueOf(widthS));
            // Height is everything after the last 'x'; any non-digit text there makes checkIsInt
            // fail and returns null.
            String height = url.substring(url.lastIndexOf("x") + 1);
            if (TextUtils.isEmpty(height) || !StringUtils.checkIsInt(height)) {
                return null;
            }
            wh[1] = Integer.valueOf(height);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // Zero or negative sizes are treated like unparsable ones.
        if (wh[0] <= 0 || wh[1] <= 0) {
            return null;
        }

        return wh;
    }

    /**
     * 返回icon是否是横版
     */
    public static boolean isIconHorizontal(String url) {
        int[] wh = getIconWidthHightByUrl(url);
        if (wh == null)
            return false;
        // Square or unparsable icons count as not horizontal.
        if (wh[0] > wh[1])
            return true;
        return false;
    }

    private static final char[] DIGITS_LOWER =
            {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * 将字节数组转换成十六进制字符串
     * 此方法是四字存储,高字位补0
     *
     * @param bytes 字节数组
     * @return 十六进制字符串
     */
    public static String bytesToHexString(byte[] bytes) {
        return bytes == null ? "" : bytesToHexString(bytes, DIGITS_LOWER);
    }

    private static String bytesToHexString(byte[] data, char[] toDigits) {
        int l = data.length;
        // Each byte becomes two hex chars, so the output is twice the input length.
        char[] out = new char[l << 1];
        int i = 0;
        int j = 0;
        while (i < l) {
            // Masking with 0xF0 before the unsigned shift drops the sign extension, so (byte) -1
            // gives "ff" rather than an index outside the table; the high nibble is written first.
            out[j++] = toDigits[(0xF0 & data[i]) >>> 4];
            out[j++] = toDigits[0x0F & data[i]];
            i++;
        }
        return new String(out);
    }

    /**
     * 对象转json
     */
    public static String toJson(Object obj) {
        // A new Gson is built on every call; any serialization failure is swallowed and gives "".
        Gson gson = new Gson();
        String user_json = "";
        try {
            user_json = gson.toJson(obj);
        } catch (Exception e) {

        }
        return user_json;
    }

    /**
     * json转对象
     */
    public static <T> T fromJson(String jsonString, Class<T> pojoClass) {
        Gson gson = new Gson();
        T o = null;
        try {
            // Parse failures are swallowed and yield null, the same result as JSON null.
            o = gson.fromJson(jsonString, pojoClass);
        } catch (Exception e) {

        }

        return o;
    }

    /**
     *
     * @param time 传入的秒数
     * @return 计算出的时间
     */
    public static String formatTime(long time) {
        // m and h are 60 and 3600 seconds. Example: 3725 gives hours 1, minutes 2, seconds 5, so
        // "1时2分".
        final long m = TimeUnit.MINUTES.toSeconds(1);
        final long h = TimeUnit.HOURS.toSeconds(1);
        long hours = time/h;
        long minutes = time%h/m;
        long seconds = time%m;

        // Only more than 24 hours drops minutes, so 90000 seconds gives "25小时", while exactly 24
        // hours still prints "24时0分".
        if (hours>24){
            return hours+"小时";
        }else if (hours>0){
            return hours+"时"+minutes+"分";
        }else if (minutes>0){
            return minutes+"分"+seconds+"秒";
        }
        return seconds+"秒";
    }

}
