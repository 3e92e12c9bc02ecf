package com.cysavo.xuanpan.remote;

/** A call the server refused (its return code and message) or a failed connection. */
public class HttpRemoteException extends Exception {
	private final int returnCode;
	private final String errorMessage;

	public HttpRemoteException(int returnCode, String errorMessage) {
		// The message joins code and text: 404 and "Not Found" give "404: Not Found".
		super(returnCode + ": " + errorMessage);
		this.returnCode = returnCode;
		this.errorMessage = errorMessage;
	}

	public int getReturnCode() {
		return returnCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
}
