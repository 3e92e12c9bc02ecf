package com.midenor.boss.model;

import org.w3c.dom.Node;

/** The camera's cloud registration, as the camera reports it; kept by BossController. */
@SuppressWarnings("serial")
public class CloudRegInfo extends NodeValues {

	/**
	 * The values come from the node's child elements.
	 */
	public CloudRegInfo(Node node) {
		readChildren(node);
	}
}
