/*
 * Builds styled text spans, converts dp to pixels, reads screen and system-bar sizes, sets
 * TextView side icons, copies text to the clipboard and runs simple character checks, all as
 * stateless static helpers that take the Context or text they need. Each span helper copies its
 * input into a new SpannableStringBuilder, finds the target substring with indexOf (or
 * lastIndexOf), and sets spans over [start, start + length). The screen-size helpers read
 * DisplayMetrics or platform dimension resources, and getRealWidth uses the BaseEditViewActivity
 * content sizes when it is given that activity.
 */
package com.torrera.yuanshenmap.utils;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.TextView;

import com.torrera.yuanshenmap.zennorio.detail.BaseEditViewActivity;
import com.torrera.yuanshenmap.zennorio.detail.ZennoRioDetailActivity;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UiUtil {

    /**
     * Looks up the platform dimen "status_bar_height" by name; if the system has no such resource,
     * getIdentifier yields 0 and getDimensionPixelSize throws Resources.NotFoundException.
     */
    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    //将string的指定字段大小变化
    public static SpannableStringBuilder changeTextPartSize(String allText, int size, String need) {
        SpannableStringBuilder style = new SpannableStringBuilder(allText);
        // need must occur in allText: when it is absent, indexOf gives -1 and setSpan rejects the
        // negative start with an exception. Only the first occurrence is resized, and size is in
        // pixels because AbsoluteSizeSpan(int) is pixel-based. Example: "Price 99" with need "99"
        // resizes chars 6 to 8.
        int start = allText.indexOf(need);
        int end = start + need.length();
        AbsoluteSizeSpan span = new AbsoluteSizeSpan(size);
        style.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return style;
    }

    public static SpannableStringBuilder changeTextPartSize(CharSequence allText, int size, String need) {
        // Copying the CharSequence keeps any spans already on allText, while the search runs on
        // its plain toString().
        SpannableStringBuilder style = new SpannableStringBuilder(allText);
        int start = allText.toString().indexOf(need);
        int end = start + need.length();
        AbsoluteSizeSpan span = new AbsoluteSizeSpan(size);
        style.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return style;
    }

    public static SpannableStringBuilder changeTextPartSize(String allText, int size, String need, String need_red) {
        // Unlike the other overloads, any failure (need or need_red not found, null arguments) is
        // caught and an unstyled copy of allText is returned.
        try {
            SpannableStringBuilder style = new SpannableStringBuilder(allText);
            int start = allText.indexOf(need);
            int end = start + need.length();
            AbsoluteSizeSpan span = new AbsoluteSizeSpan(size);
            style.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            ForegroundColorSpan span1 = new ForegroundColorSpan(Color.parseColor("#fc4b4e"));
            int start1 = allText.indexOf(need_red);
            int end1 = start1 + need_red.length();
            // EXCLUSIVE_INCLUSIVE lets text inserted later right after the colored part take the
            // color too; this only matters if the returned builder is edited.
            style.setSpan(span1, start1, end1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            return style;
        } catch (Exception e) {
            return new SpannableStringBuilder(allText);
        }
    }

    public static SpannableStringBuilder changeTextPartSize(CharSequence allText, int size, String need, String need_red, int red_color) {
        // There is no try/catch here, so a missing need or need_red throws to the caller;
        // red_color is an ARGB int, not a color string.
        SpannableStringBuilder style = new SpannableStringBuilder(allText);
        int start = allText.toString().indexOf(need);
        int end = start + need.length();
        AbsoluteSizeSpan span = new AbsoluteSizeSpan(size);
        style.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan span1 = new ForegroundColorSpan(red_color);
        int start1 = allText.toString().indexOf(need_red);
        int end1 = start1 + need_red.length();
        style.setSpan(span1, start1, end1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return style;
    }

    public static SpannableStringBuilder changeTextColor(String allText, int red_color, String need_red, boolean is_bold) {
        try {
            SpannableStringBuilder style = new SpannableStringBuilder(allText);
            ForegroundColorSpan span1 = new ForegroundColorSpan(red_color);
            int start1 = allText.indexOf(need_red);
            int end1 = start1 + need_red.length();
            style.setSpan(span1, start1, end1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            // A StyleSpan is set in both branches, so false marks the part explicitly NORMAL
            // rather than leaving it unstyled.
            if (is_bold) {
                style.setSpan(new StyleSpan(Typeface.BOLD), start1, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                style.setSpan(new StyleSpan(Typeface.NORMAL), start1, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return style;
        } catch (Exception e) {
            return new SpannableStringBuilder(allText);
        }
    }

    /**
     * @param is_plainText 传入true时使用need_red最后一次出现的位置
     */
    public static SpannableStringBuilder changeTextColor(String allText, int red_color, String need_red, boolean is_bold, boolean is_plainText) {
        SpannableStringBuilder style = new SpannableStringBuilder(allText);
        ForegroundColorSpan span1 = new ForegroundColorSpan(red_color);
        int start1 = 0;
        int end1 = 0;
        // is_plainText picks the last occurrence: "a-b-a" with need_red "a" colors index 4 to 5
        // instead of 0 to 1. There is no try/catch, so a missing need_red throws.
        if (is_plainText) {
            start1 = allText.lastIndexOf(need_red);
            end1 = start1 + need_red.length();
        } else {
            start1 = allText.indexOf(need_red);
            end1 = start1 + need_red.length();
        }
        style.setSpan(span1, start1, end1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        if (is_bold) {
            style.setSpan(new StyleSpan(Typeface.BOLD), start1, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            style.setSpan(new StyleSpan(Typeface.NORMAL), start1, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return style;
    }

    public static SpannableStringBuilder changeTextBold(CharSequence allText, String need, boolean is_bold) {
        SpannableStringBuilder style = new SpannableStringBuilder(allText);
        // Only the first occurrence of need is styled; a missing need throws.
        int start1 = allText.toString().indexOf(need);
        int end1 = start1 + need.length();
        if (is_bold) {
            style.setSpan(new StyleSpan(Typeface.BOLD), start1, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            style.setSpan(new StyleSpan(Typeface.NORMAL), start1, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return style;
    }

    public static SpannableStringBuilder changeTextColor(CharSequence allText, int red_color, String need_red, boolean is_bold) {
        // Existing spans of allText are kept, and a missing need_red throws because there is no
        // try/catch.
        SpannableStringBuilder style = new SpannableStringBuilder(allText);
        ForegroundColorSpan span1 = new ForegroundColorSpan(red_color);
        int start1 = allText.toString().indexOf(need_red);
        int end1 = start1 + need_red.length();
        style.setSpan(span1, start1, end1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        if (is_bold) {
            style.setSpan(new StyleSpan(Typeface.BOLD), start1, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            style.setSpan(new StyleSpan(Typeface.NORMAL), start1, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return style;
    }

    public static SpannableStringBuilder changeTextColor(String allText, int red_color, List<String> need_red) {
        SpannableStringBuilder style = new SpannableStringBuilder(allText);
        // start1 starts at -1 so the first entry can never match the previous span's start.
        int start1 = -1, end1;
        for (int i = 0; i < need_red.size(); i++) {
            int start = allText.indexOf(need_red.get(i));
            int end = start + need_red.get(i).length();
            // When an entry starts at the same index as the span just set (a repeated word), the
            // search runs again from the next index. Example: "ab ab" with ["ab","ab"] colors 0 to
            // 2, then finds 0 again, searches from 1 and colors 3 to 5. Only the immediately
            // preceding entry is compared, so a third "ab" would color 0 to 2 again.
            if (start1 == start) {
                start1 = allText.indexOf(need_red.get(i), start + 1);
                end1 = start1 + need_red.get(i).length();
            } else {
                start1 = start;
                end1 = end;
            }
            ForegroundColorSpan span1 = new ForegroundColorSpan(red_color);
            style.setSpan(span1, start1, end1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return style;
    }

    /**
     * 是否包含emoji表情
     *
     * @param source 表情文本
     * @return 是否包含emoji
     */
    public static boolean containsEmoji(String source) {
        int len = source.length();
        // Scans UTF-16 chars, not code points, so a character above U+FFFF appears as two
        // surrogate chars that fall outside the accepted ranges; "a😀" returns true at its second
        // char. An empty string returns false.
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);
            if (!isNotEmojiCharacter(codePoint)) { //如果不能匹配,则该字符是Emoji表情
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否不是Emoji
     *
     * @param codePoint 比较的单个字符
     * @return
     */
    private static boolean isNotEmojiCharacter(char codePoint) {
        // Returns false for surrogates 0xD800 to 0xDFFF, for control chars other than NUL, tab, LF
        // and CR, and for 0xFFFE and 0xFFFF; every other char value returns true.
        return (codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) ||
                (codePoint == 0xD) || ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) || ((codePoint >= 0x10000)
                && (codePoint <= 0x10FFFF));
    }

    /*
     * dp转px
     * */
    public static int dp2Px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 10dp at
        // density 2.75 gives 27.5 + 0.5 = 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    /*
     * dp转px
     * */
    public static float dp2PxFloat(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Unrounded, so 10dp at density 2.75 gives 27.5f.
        return dpValue * scale;
    }

    /*
     * 包含特殊字符的判定*/
    public static boolean containsSymbol(String name) {
        String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？ —…–．《》〈〉]";
        // The pattern is compiled on each call; find() returns true as soon as any single
        // character from the class appears anywhere in name.
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(name);
        //不能为特殊符号
        if (m.find()) {
            return true;
        } else {
            return false;
        }

    }

    public static void copy(String content, Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Leading and trailing whitespace is trimmed before copying; content must be non-null.
        clipboard.setText(content.trim());
    }

    /*
     * 判定是否都是大写字母*/
    public static boolean isCapitalLetters(String str) {
        // matches() needs the whole string to be A to Z, and * also allows zero letters, so ""
        // returns true while "Ab" returns false.
        Pattern pattern = Pattern.compile("[A-Z]*");

        Matcher isNum = pattern.matcher(str);
        if (isNum.matches()) { return true; } else { return false; }

    }

    public static boolean isNumeric(String str) {
        // Only ASCII digits pass; "" returns true, while signs, decimal points and full-width
        // digits return false.
        Pattern pattern = Pattern.compile("[0-9]*"); //数字

        Matcher isNum = pattern.matcher(str);
        if (isNum.matches()) { return true; } else { return false; }
    }

    public static String ignoreLineFeed(String text) {
        // Removes every U+0020 space; tabs and line breaks stay.
        return text.replaceAll(" ", "");
    }

    public static void setTextLeftDrawable(Context mContext, TextView textView, int icon_res_id) {
        Drawable drawable = null;
        if (icon_res_id != 0) {
            drawable = mContext.getResources().getDrawable(icon_res_id);
            // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are
            // set to its minimum size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        // Id 0 clears the left slot, and the top, right and bottom slots are always cleared.
        textView.setCompoundDrawables(drawable, null, null, null);
    }

    public static void setTextRightDrawable(Context mContext, TextView textView, int icon_res_id) {
        Drawable drawable = null;
        if (icon_res_id != 0) {
            drawable = mContext.getResources().getDrawable(icon_res_id);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        // Only the right slot is set; left, top and bottom are cleared, and id 0 clears the right
        // slot too.
        textView.setCompoundDrawables(null, null, drawable, null);
    }

    public static void clearTextDrawable(TextView textView) {
        textView.setCompoundDrawables(null, null, null, null);
    }

    /**
     * 获取设备真实分辨率
     *
     * @param context
     * @return
     */
    public static int[] getDeviceHW(Context context) {
        // Index 0 holds the width and index 1 the height, in pixels. getRealMetrics includes the
        // system bars; without a WindowManager the resource DisplayMetrics are used, and they can
        // leave those bars out.
        int[] result = new int[2];
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            wm.getDefaultDisplay().getRealMetrics(metrics);
            result[0] = metrics.widthPixels;
            result[1] = metrics.heightPixels;
        } else {
            result[0] = getDeviceWidth(context);
            result[1] = getDeviceHeight(context);
        }
        return result;
    }

    public static int getDeviceHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height",
                "dimen", "android");
        // Like the status bar lookup, this throws Resources.NotFoundException if the platform has
        // no such dimen.
        int height = resources.getDimensionPixelSize(resourceId);
        return height;
    }

    /**
     * 获取设备整个屏幕包括导航栏的宽度
     *
     * @param context
     * @return
     */
    public static int getRealWidth(Context context) {
        // The static SCREEN_MODE must be non-null. "1" returns the larger of content width and
        // height, and any other value returns the content width. Any other context gets the
        // display width plus the navigation bar height, for example 1080 + 126 = 1206.
        if (context instanceof BaseEditViewActivity) {
            BaseEditViewActivity baseEditViewActivity = (BaseEditViewActivity) context;
            String screenMode = ZennoRioDetailActivity.SCREEN_MODE;
            if (screenMode.equals("-1")) {
                return baseEditViewActivity.getKeyContentWidth();
            } else if (screenMode.equals("1")) {
                int w = baseEditViewActivity.getKeyContentWidth();
                int h = baseEditViewActivity.getKeyContentHeight();
                return Math.max(w, h);
            }
            return baseEditViewActivity.getKeyContentWidth();
        }
        return getDeviceWidth(context) + getNavigationBarHeight(context);
    }

    public static int getDeviceWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * dp转px
     */
    public static int dp2Px(float dp, Context context) {
        // Same rounding as dp2Px(Context, float), with the parameters in the opposite order.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
}
