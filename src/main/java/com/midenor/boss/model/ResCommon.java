package com.midenor.boss.model;

import org.w3c.dom.Element;

/** A camera command's plain reply: &lt;Response&gt;&lt;Status&gt;1&lt;/Status&gt;&lt;/Response&gt;, 1 meaning done. */
@SuppressWarnings("serial")
public class ResCommon extends NodeValues {

	public ResCommon(Element root) {
		readChildren(root);
	}

	/**
	 * A missing or non-numeric Status gives 0, which does not mean done.
	 */
	public int getStatus() {
		return i("Status");
	}
}
