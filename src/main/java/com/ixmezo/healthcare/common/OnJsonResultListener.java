/*
 * Callback receiving a request URL together with its raw result text.
 */
package com.ixmezo.healthcare.common;

public interface OnJsonResultListener
{
	void updateJsonResult(String requestUrl, String result);
}
