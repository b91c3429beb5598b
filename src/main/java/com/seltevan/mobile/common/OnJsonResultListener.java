/*
 * Callback taking a module name and a JSON string.
 */
package com.seltevan.mobile.common;

public interface OnJsonResultListener {
	public void updateJsonResult(String module, String json);
}
