package com.velvavex.agent.util;

import android.util.Patterns;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

/**
 * Finds the links in a chat text, so they can be made clickable.
 */
public class UrlUtils {

    /** Type of a web link match. */
    public static final int urlType = 1;

    /**
     * The web links in text, in order. Null text has none.
     */
    public static List<UrlMatch> findUrls(String text) {
        List<UrlMatch> matches = new ArrayList<>();
        if (text == null) {
            return matches;
        }
        Matcher matcher = Patterns.WEB_URL.matcher(text);
        while (matcher.find()) {
            matches.add(new UrlMatch(urlType, matcher.group(), matcher.start(), matcher.end()));
        }
        return matches;
    }

    /**
     * One match: its type, its text and where it stands in the text (end exclusive).
     */
    public static class UrlMatch {
        private final int type;
        private final String text;
        private final int start;
        private final int end;

        public UrlMatch(int type, String text, int start, int end) {
            this.type = type;
            this.text = text;
            this.start = start;
            this.end = end;
        }

        public int getType() {
            return type;
        }

        public String getText() {
            return text;
        }

        public String getUrl() {
            return text;
        }

        public int getStart() {
            return start;
        }

        public int getEnd() {
            return end;
        }
    }
}
