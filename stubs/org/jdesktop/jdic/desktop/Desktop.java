/*
 * Stand-in for JDIC's Desktop, which no package registry serves: hands the URL on to
 * java.awt.Desktop and reports any failure as a DesktopException naming the URL.
 */
package org.jdesktop.jdic.desktop;

import java.net.URL;

public final class Desktop {
	private Desktop() {
	}

	public static void browse(URL url) throws DesktopException {
		try {
			java.awt.Desktop.getDesktop().browse(url.toURI());
		} catch (Exception e) {
			throw new DesktopException("Cannot open " + url, e);
		}
	}
}
