package com.midenor.boss.model;

import com.midenor.util.JSONObjectHelper;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Base of the camera replies whose fields are the text of an element's children (or the values
 * of a JSON object), kept by name. A missing or non-numeric number reads as 0.
 */
abstract class NodeValues extends JSONObjectHelper {
	protected final HashMap<String, String> values = new HashMap<String, String>();

	NodeValues() {
	}

	NodeValues(JSONObject json) {
		if (json == null)
			return;
		for (Iterator<String> it = json.keys(); it.hasNext();) {
			String key = it.next();
			// Nested objects are skipped. Arrays and plain values are kept in their string form.
			if (json.optJSONObject(key) == null)
				values.put(key, json.optString(key));
		}
	}

	/** Reads the text children; calls onChild for each child that is itself a group of elements. */
	protected void readChildren(Node node) {
		NodeList list = node.getChildNodes();
		for (int i = 0; i < list.getLength(); i++) {
			Node child = list.item(i);
			if (child.getNodeType() != Node.ELEMENT_NODE)
				continue;
			Node first = child.getFirstChild();
			// Only the first node decides this, so indented XML, whose first node is whitespace
			// text, makes a group read as text.
			if (first != null && first.getNodeType() == Node.ELEMENT_NODE)
				onChild(child);
			else
				values.put(child.getNodeName(), first == null ? "" : child.getTextContent().trim());
		}
	}

	protected void onChild(Node child) {
	}

	protected String s(String key) {
		return values.get(key);
	}

	protected int i(String key) {
		try {
			// A missing key (null) and non-numeric text both throw here, and both give 0.
			return Integer.parseInt(values.get(key).trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	protected void put(String key, Object value) {
		// Null removes the key, so s() gives null for it again.
		if (value == null)
			values.remove(key);
		else
			values.put(key, String.valueOf(value));
	}
}
