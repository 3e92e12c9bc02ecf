package com.brisavio.remotecam.connectivity;

/**
 * Receives the events of a camera session: rval is 0 on success and negative on failure, type is
 * the event code (the message id of the command answered, or of the camera's notification) and
 * payload the data that goes with it.
 */
public interface IChannelListener {
	/**
	 * args holds extra strings, such as a directory listing's kind, and is often empty.
	 */
	void onChannelEvent(int rval, int type, Object payload, String... args);
}
