/*
 * Copies a credit package's count and its price out of a server JSON object once, at construction.
 * The price stays a string, so no currency parsing happens here.
 */
package com.midenor.netdisk.model;

import com.midenor.util.JSONObjectHelper;

import org.json.JSONObject;

/** A package of credits on sale: {"credits","price"}. */
@SuppressWarnings("serial")
public class CreditPackageInfo extends JSONObjectHelper {
	private int credits;
	private String price;

	public CreditPackageInfo(JSONObject json) {
		credits = getInt(json, "credits", 0);
		price = getString(json, "price");
	}

	public int getCredits() {
		return credits;
	}

	public String getPrice() {
		return price;
	}
}
