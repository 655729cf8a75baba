/*
 * Holds one static flag, shared across the app, that is false until set.
 */
package com.dalrolio.ext;

public class UpdateHelper {

	public static boolean cancelUpdate = false;
}
