/*
 * Stand-in for the com.bley library's logger holder, which no package registry serves.
 */
package com.bley.internal;

import java.util.logging.Logger;

public final class APILogger {
	public static Logger logger = Logger.getLogger("com.bley");

	private APILogger() {
	}
}
