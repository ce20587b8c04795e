/*
 * Stand-in for the status listener type of JNIWrapper's embedded browser, which no package
 * registry serves: told the page or error text whenever a load ends.
 */
package com.jniwrapper.win32.ie;

public interface StatusListener {
	void statusChanged(String statusText);
}
