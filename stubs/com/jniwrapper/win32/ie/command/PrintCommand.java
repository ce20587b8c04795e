/*
 * Stand-in for JNIWrapper's PrintCommand, which no package registry serves: asks Browser.execute to
 * print the page shown, with the print dialog first when prompt is true.
 */
package com.jniwrapper.win32.ie.command;

public class PrintCommand {
	public final boolean prompt;

	public PrintCommand(boolean prompt) {
		this.prompt = prompt;
	}
}
