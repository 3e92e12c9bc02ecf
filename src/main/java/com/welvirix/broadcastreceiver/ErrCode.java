package com.welvirix.broadcastreceiver;

/** How a NetworkController task to change the network ended. */
public enum ErrCode {
	SUCCESS,
	ERR_TIMEOUT,
	/**
	 * A newer task took over before this one ended.
	 */
	ERR_INTERRUPT_BY_NEWTASK
}
