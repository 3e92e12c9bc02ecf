package com.welvirix.upgrade;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.util.ArrayList;
import java.util.List;

/**
 * The firmware list (foreamupdates.xml): a root element holding one update element per camera
 * model, each with its modualname and version.
 */
public class LiveUpdateInfo {
	private final List<update> requests = new ArrayList<update>();

	public LiveUpdateInfo(Element root) {
		// getElementsByTagName searches all descendants, so nested update elements count too.
		NodeList nodes = root.getElementsByTagName("update");
		for (int i = 0; i < nodes.getLength(); i++)
			requests.add(new update((Element) nodes.item(i)));
	}

	public List<update> getRequests() {
		return requests;
	}
}
