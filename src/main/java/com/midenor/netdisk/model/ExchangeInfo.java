package com.midenor.netdisk.model;

import com.midenor.util.JSONObjectHelper;

import org.json.JSONObject;

/** One exchange of points for a product: {"product_info":{"title","banner"}}. */
@SuppressWarnings("serial")
public class ExchangeInfo extends JSONObjectHelper {
	private final ProductInfo product_info;

	/**
	 * A ProductInfo is always built, so getProduct_info never returns null; a missing
	 * "product_info" leaves title and banner to the helper's defaults.
	 */
	public ExchangeInfo(JSONObject json) {
		product_info = new ProductInfo(getJSonObject(json, "product_info"));
	}

	public ProductInfo getProduct_info() {
		return product_info;
	}

	/** The product exchanged; banner is a path on the website. */
	public static class ProductInfo extends JSONObjectHelper {
		private final String title;
		private final String banner;

		ProductInfo(JSONObject json) {
			title = getString(json, "title");
			banner = getString(json, "banner");
		}

		public String getTitle() {
			return title;
		}

		public String getBanner() {
			return banner;
		}
	}
}
