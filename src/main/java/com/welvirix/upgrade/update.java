package com.welvirix.upgrade;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** One camera model's entry in the firmware list: the model's name and its newest version. */
public class update {
	private final String modualname;
	private final String version;

	update(Element element) {
		modualname = text(element, "modualname");
		version = text(element, "version");
	}

	public String getModualname() {
		return modualname;
	}

	public String getVersion() {
		return version;
	}

	private static String text(Element element, String tag) {
		NodeList nodes = element.getElementsByTagName(tag);
		// The first matching descendant's text wins. With none, the attribute of the same name is
		// used, and that is "" when it is absent too.
		return nodes.getLength() > 0 ? nodes.item(0).getTextContent().trim() : element.getAttribute(tag);
	}
}
