/*
 * Text helpers: a check that treats blank text or the word null as empty, Jsoup rewriting of
 * escaped HTML, two-decimal rounding with price formatting, masking of 11-digit phone numbers, and
 * login state held in MMKV. Price strings pass through bigDecimalTwo and are then padded to two
 * decimals; the TextView variant adds a ¥ sign and a smaller size for the decimal part.
 */
package com.ixsario.duomi.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.widget.TextView;

import com.ixsario.duomi.manager.CacheDataManager;
import com.tencent.mmkv.MMKV;

import java.math.BigDecimal;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class StringUtils {
    public static boolean isEmpty(String str) {
        // Whitespace-only strings and the literal text null or NULL count as empty; mixed case
        // such as Null does not.
        return str == null || str.trim().length() == 0 || str.trim().equals("null") || str.trim().equals("NULL");
    }

    /**
     * Unescapes &lt; &gt; &quot; before parsing so escaped markup becomes real tags. Every img is
     * then set to full width with auto height.
     */
    public static String getNewContent(String htmltext) {
        // Jsoup.parse wraps the input in html, head and body, so the returned string is a whole
        // document rather than the fragment passed in. Input must be non-null.
        Document document = Jsoup.parse(htmltext.replaceAll("&lt;", "<").replaceAll("&gt;", ">").replaceAll("&quot;", "\""));
        for (Element element : document.getElementsByTag("img")) {
            element.attr("width", "100%").attr("height", "auto");
        }
        return document.toString();
    }

    public static String bigDecimalTwo(double value) {
        // new BigDecimal(double) keeps the exact binary value, so 2.675 rounds
        // to 2.67. doubleValue drops trailing zeros, so 2.50 prints as "2.5".
        return "" + new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static String bigDecimalTwo(String value) {
        // Unlike the double overload, empty input yields 0.00; non-numeric text makes parseDouble
        // throw NumberFormatException.
        if (isEmpty(value)) {
            return "0.00";
        }
        return "" + new BigDecimal(Double.parseDouble(value)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static String hidePhone(String phone) {
        if (isEmpty(phone)) {
            return "";
        }
        if (phone.length() != 11) {
            return phone;
        }
        StringBuilder sb = new StringBuilder(phone);
        // Keeps the first three and last four characters: 12345678901 becomes 123****8901.
        sb.replace(3, phone.length() - 4, "****");
        return sb.toString();
    }

    /**
     * Pads to two decimals, so "12" becomes "12.0" and then "¥12.00". The span draws from the last
     * "." to the end at 11dp.
     */
    public static void strPrice(Context context, TextView textView, String strValue) {
        String priceText;
        if (!isEmpty(strValue)) {
            strValue = bigDecimalTwo(strValue);
        }
        if (isEmpty(strValue)) {
            priceText = "¥0.00";
        } else if (!strValue.contains(".")) {
            priceText = "¥" + strValue + ".00";
        } else if (strValue.substring(strValue.lastIndexOf(".") + 1).length() == 1) {
            priceText = "¥" + strValue + "0";
        } else {
            priceText = "¥" + strValue;
        }
        SpannableString spannableString = new SpannableString(priceText);
        // SPAN_INCLUSIVE_INCLUSIVE makes text later inserted at either end of the span take the
        // same size.
        spannableString.setSpan(new AbsoluteSizeSpan(AppUtils.dip2px(context, 11.0f)), priceText.lastIndexOf("."), priceText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        textView.setText(spannableString);
    }

    public static String strPrice(String strValue) {
        // Same padding as the TextView variant without the ¥ sign or span; any exception, such as
        // from non-numeric input, returns an empty string.
        try {
            if (!isEmpty(strValue)) {
                strValue = bigDecimalTwo(strValue);
            }
            if (isEmpty(strValue)) {
                return "0.00";
            }
            if (!strValue.contains(".")) {
                return strValue + ".00";
            } else if (strValue.substring(strValue.lastIndexOf(".") + 1).length() == 1) {
                return strValue + "0";
            } else {
                return strValue;
            }
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Clears VERSION_CODE and IS_TIP in the given MMKV, then the app cache through
     * CacheDataManager.
     */
    public static void loginOut(Context context, MMKV mmkv) {
        mmkv.putString("VERSION_CODE", "");
        mmkv.putBoolean("IS_TIP", false);
        CacheDataManager.clearAllCache(context);
    }

    public static boolean isLogin(MMKV mmkv) {
        // Logged in means a stored token that isEmpty accepts, so a stored null or blank token
        // counts as logged out.
        return !isEmpty(mmkv.getString("token", ""));
    }
}
