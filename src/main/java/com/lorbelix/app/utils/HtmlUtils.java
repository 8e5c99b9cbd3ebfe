package com.lorbelix.app.utils;

import android.text.Html;

/**
 * Plain text of the HTML descriptions, for share texts.
 */
public class HtmlUtils {

    /** Drops tags and images and decodes entities; a missing description gives "". */
    public static String stripHtml(String html) {
        if (html == null) return "";
        return Html.fromHtml(html).toString().replace("\uFFFC", "").trim();
    }
}
