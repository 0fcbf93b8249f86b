/*
 * Holds a shared Gson instance plus two string helpers for readable JSON output: pretty-printing
 * and turning escaped characters back into text.
 */
package com.a.sdk.utils;

import a.a.sdk.com.google.gson.Gson;
import a.a.sdk.com.google.gson.GsonBuilder;
import a.a.sdk.com.google.gson.JsonParser;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GsonUtils {
    /**
     * Plain default Gson configuration; the field is public and can be reassigned.
     */
    public static Gson gson = new Gson();
    private static final Pattern UNICODE = Pattern.compile("\\\\u([0-9a-fA-F]{4})");

    /**
     * Pretty-printed JSON, or the input unchanged when it is not JSON. Never throws.
     */
    public static String toPrettyFormat(String json) {
        try {
            // A builder is made on each call. disableHtmlEscaping keeps characters such as < and =
            // literal instead of writing them as escapes.
            return new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create().toJson(JsonParser.parseString(json));
        } catch (Exception e) {
            // Parse failures land here, and so does null input, so the caller gets back exactly
            // what it passed.
            return json;
        }
    }

    /**
     * Turns \\uXXXX escapes back into characters.
     */
    public static String unicodeDecode(String s) {
        if (s == null) return null;
        Matcher m = UNICODE.matcher(s);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            m.appendReplacement(sb, Matcher.quoteReplacement(String.valueOf((char) Integer.parseInt(m.group(1), 16))));
        }
        m.appendTail(sb);
        return sb.toString();
    }
}
