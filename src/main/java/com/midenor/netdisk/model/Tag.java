/*
 * Reads a post category's id and its nested name object. An I18nName is built even when the name
 * key is missing, so getI18nName never returns null.
 */
package com.midenor.netdisk.model;

import com.midenor.util.JSONObjectHelper;

import org.json.JSONObject;

/** A post category: {"id","i18nName":{"CH","EN"}}. */
@SuppressWarnings("serial")
public class Tag extends JSONObjectHelper {
	private final int id;
	private final I18nName i18nName;

	public Tag(JSONObject json) {
		id = getInt(json, "id", 0);
		i18nName = new I18nName(getJSonObject(json, "i18nName"));
	}

	public int getId() {
		return id;
	}

	public I18nName getI18nName() {
		return i18nName;
	}

	/** The category's name in Chinese and in English. */
	public static class I18nName extends JSONObjectHelper {
		private final String CH;
		private final String EN;

		/**
		 * Package-private, so within this file only Tag's constructor builds these name objects.
		 */
		I18nName(JSONObject json) {
			CH = getString(json, "CH");
			EN = getString(json, "EN");
		}

		public String getCH() {
			return CH;
		}

		public String getEN() {
			return EN;
		}
	}
}
