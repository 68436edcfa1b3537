/*
 * Provides one shared parser whose getSelling passes the string to PinyinUtil.toPinyin and returns
 * that result unchanged.
 */
package com.melnetec.plugin.views;

import com.galrono.firstp2p.util.PinyinUtil;

/**
 * Spells Chinese names in pinyin (through the app's pinyin4j helper), for sorting and filtering.
 */
public class CharacterParser {
    private static CharacterParser instance;

    /**
     * Synchronized, so two threads asking for the first time still get the same lazily made
     * instance.
     */
    public static synchronized CharacterParser getInstance() {
        if (instance == null) {
            instance = new CharacterParser();
        }
        return instance;
    }

    public String getSelling(String chs) {
        return PinyinUtil.toPinyin(chs);
    }
}
