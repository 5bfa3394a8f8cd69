package com.instabug.library;

import java.util.EnumMap;
import java.util.Map;

/**
 * Texts the host app sets in place of the SDK's own, by key.
 */
public class InstabugCustomTextPlaceHolder {
    private final Map<Key, String> texts = new EnumMap<>(Key.class);

    public void set(Key key, String text) {
        texts.put(key, text);
    }

    public String get(Key key) {
        return texts.get(key);
    }

    public enum Key {
        SURVEYS_WELCOME_SCREEN_TITLE,
        SURVEYS_WELCOME_SCREEN_SUBTITLE,
        SURVEYS_WELCOME_SCREEN_BUTTON
    }
}
