/*
 * Null checks for text: isNotEmpty rejects null and empty text, and normalize turns null into
 * empty text.
 */
package com.garlaren.ipdsdk.internal.util;

public class UrlUtil {

    public static boolean isNotEmpty(String text) {
        return text != null && text.length() > 0;
    }

    public static String normalize(String text) {
        return text == null ? "" : text;
    }
}
