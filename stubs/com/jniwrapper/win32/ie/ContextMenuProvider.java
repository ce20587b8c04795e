/*
 * Stand-in for JNIWrapper's ContextMenuProvider (the embedded browser's context menu hook), which
 * no package registry serves: it gives the popup menu for an element, or null for none.
 */
package com.jniwrapper.win32.ie;

import javax.swing.JPopupMenu;

import org.w3c.dom.Element;

public interface ContextMenuProvider {
	JPopupMenu getPopupMenu(Element element);
}
