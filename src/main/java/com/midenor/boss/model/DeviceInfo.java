/*
 * Holds a camera's identity and power state, filled in three ways. The JSON constructor reads it
 * from keys. The Node constructor flattens the camera's child elements into a JSONObject and then
 * runs the JSON constructor on it, so both paths share its defaults. XStream fills the fields
 * directly by name. toJSONObject writes back the ten fields the JSON constructor reads, so a saved
 * copy reads back the same. fw_ver, sd_free and time are neither read nor written as JSON, so only
 * XStream ever fills them and a copy kept in the preferences loses them.
 */
package com.midenor.boss.model;

import com.midenor.util.JSONObjectHelper;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A camera's identity and power state. The camera's reply, the JSON kept in the preferences and
 * the XML read by XStream all use the field names below, e.g. &lt;model_name&gt;.
 */
@SuppressWarnings("serial")
public class DeviceInfo extends JSONObjectHelper {
	/**
	 * The four identity strings default to "", and the JSON path also turns missing values into
	 * "", so their getters return "" rather than null after either constructor.
	 */
	private String name = "";
	private String model_name = "";
	private String serial_number = "";
	private String version = "";
	private String available;
	private String capacity;
	private String battery;
	private String anti_flicker;
	/**
	 * 0 when the key is absent, as getInt's default.
	 */
	private int adapter;
	private String first_connect_app_time;
	// The rest of what the camera sends with its info, kept so that XStream reads the whole reply.
	private String fw_ver;
	private String sd_free;
	private String time;

	public DeviceInfo() {
	}

	public DeviceInfo(JSONObject json) {
		// Only these four go through str; available, capacity, battery, anti_flicker and
		// first_connect_app_time stay null when absent.
		name = str(getString(json, "name"));
		model_name = str(getString(json, "model_name"));
		serial_number = str(getString(json, "serial_number"));
		version = str(getString(json, "version"));
		available = getString(json, "available");
		capacity = getString(json, "capacity");
		battery = getString(json, "battery");
		anti_flicker = getString(json, "anti_flicker");
		adapter = getInt(json, "adapter", 0);
		first_connect_app_time = getString(json, "first_connect_app_time");
	}

	/** Reads the children of the camera's device element; unknown ones are skipped. */
	public DeviceInfo(Node node) {
		// Only element children are taken, so text and whitespace between elements are skipped.
		// Each value is trimmed: "<version> V2.1.20 </version>" gives "V2.1.20". A repeated
		// element name keeps the last value, and a nested element gives all its text run together.
		JSONObject json = new JSONObject();
		NodeList list = node.getChildNodes();
		try {
			for (int i = 0; i < list.getLength(); i++)
				if (list.item(i).getNodeType() == Node.ELEMENT_NODE)
					json.put(list.item(i).getNodeName(), list.item(i).getTextContent().trim());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// A constructor cannot hand off to another once it has built the JSON, so a temporary
		// object parses it and its fields are copied over.
		DeviceInfo d = new DeviceInfo(json);
		name = d.name;
		model_name = d.model_name;
		serial_number = d.serial_number;
		version = d.version;
		available = d.available;
		capacity = d.capacity;
		battery = d.battery;
		anti_flicker = d.anti_flicker;
		adapter = d.adapter;
		first_connect_app_time = d.first_connect_app_time;
	}

	private static String str(String s) {
		return s == null ? "" : s;
	}

	/**
	 * org.json drops a key when its value is null, so null fields are left out and read back as
	 * null.
	 */
	public JSONObject toJSONObject() {
		JSONObject json = new JSONObject();
		try {
			json.put("name", name).put("model_name", model_name).put("serial_number", serial_number)
					.put("version", version).put("available", available).put("capacity", capacity)
					.put("battery", battery).put("anti_flicker", anti_flicker).put("adapter", adapter)
					.put("first_connect_app_time", first_connect_app_time);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/** The digits of a version string as a number, e.g. "V2.1.20" gives 2120; 0 with none. */
	static int versionInt(String version) {
		// Every non-digit is removed, e.g. "V2.1.20" gives "2120" and 2120. Digits past the int
		// range, such as "12345678901", fail to parse and give 0.
		String digits = version == null ? "" : version.replaceAll("\\D", "");
		try {
			return digits.isEmpty() ? 0 : Integer.parseInt(digits);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public int getVersionInt() {
		return versionInt(version);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getModelName() {
		return model_name;
	}

	public void setModelName(String model_name) {
		this.model_name = model_name;
	}

	public String getSerialNumber() {
		return serial_number;
	}

	public void setSerialNumber(String serial_number) {
		this.serial_number = serial_number;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getAvailable() {
		return available;
	}

	public String getCapacity() {
		return capacity;
	}

	public String getBattery() {
		return battery;
	}

	public String getAnti_flicker() {
		return anti_flicker;
	}

	public int getAdapter() {
		return adapter;
	}

	public String getFirst_connect_app_time() {
		return first_connect_app_time;
	}

	public void setFirst_connect_app_time(String time) {
		this.first_connect_app_time = time;
	}
}
