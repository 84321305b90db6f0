/*
 * A checked SDK exception that carries a message and a numeric code. Its constructors are
 * protected, so only subclasses and classes in this package can create it.
 */
package com.syrodex.sdk;

public class RFMException extends Exception {

	protected static int defaultCode = 101;
	protected static String apiNotApplicableMessage = "Api Not Applicable for requested Ad";

	private String message = null;
	/**
	 * -1 when the no-argument constructor is used.
	 */
	private int exceptionCode = -1;

	protected RFMException() {

	}

	protected RFMException(String msg, int errorCode) {
		super(msg);
		message = msg;
		exceptionCode = errorCode;
	}

	public String toString() {
		return message;
	}

	public String getMessage() {
		return message;
	}

	public int getExceptionCode() {
		return exceptionCode;
	}
}
