package com.velberex.shangjie.widget.citychange;

import android.icu.text.Transliterator;

/**
 * Spells Chinese text in pinyin without tone marks, through the platform's Han-Latin
 * transliteration: "北京" gives "bei jing"; other text stays as it is.
 */
public class CharacterParser {
	private static CharacterParser instance;
	private final Transliterator transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");

	public static synchronized CharacterParser getInstance() {
		if (instance == null) {
			instance = new CharacterParser();
		}
		return instance;
	}

	public String getSelling(String chs) {
		return transliterator.transliterate(chs);
	}
}
