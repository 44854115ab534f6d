/*
 * Wraps JUnit Assert calls behind a static switch that starts off, so these checks throw only
 * after setEnabled(true) and do nothing otherwise.
 */
package com.talsaro.riding.controller.debug;

import junit.framework.Assert;

/**
 * Assertions that only run while enabled.
 */
public class DebugAssert {

	/**
	 * The flag is static, so one setEnabled call affects every caller in the process.
	 */
	private static boolean enabled = false;

	public static void setEnabled(boolean enabled) {
		DebugAssert.enabled = enabled;
	}

	public static void assertTrueIfEnabled(boolean expression) {
		if (enabled)
			Assert.assertTrue(expression);
	}

	public static void assertFalseIfEnabled(boolean expression) {
		if (enabled)
			Assert.assertFalse(expression);
	}

	public static void assertNullIfEnabled(Object object) {
		if (enabled)
			Assert.assertNull(object);
	}

	public static void assertNotNullIfEnabled(Object object) {
		if (enabled)
			Assert.assertNotNull(object);
	}

}
