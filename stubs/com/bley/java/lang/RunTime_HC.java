/*
 * Stand-in for the com.bley runtime helpers, which no package registry serves: this process's id.
 */
package com.bley.java.lang;

public final class RunTime_HC {
	private RunTime_HC() {
	}

	public static int getPID() {
		return (int) ProcessHandle.current().pid();
	}
}
