/*
 * Compile-time constant flag, so code branching on it is fixed at build time.
 */
package com.fenbetor.ylzpayment.sdk.util;

public class DebugConfig {
	public static final boolean DEBUG_MODE = true;
}
