/*
 * Stand-in for JDIC's DesktopException, which no package registry serves: the desktop could not
 * carry out a request.
 */
package org.jdesktop.jdic.desktop;

public class DesktopException extends Exception {
	public DesktopException(String message, Throwable cause) {
		super(message, cause);
	}
}
