/*
 * Holds three fixed public string constants as static fields, one of them ending in a colon.
 */
package com.calrelin.masterclean.utils;

public class Constants {

	
	public static final String ROOT_SU = "zlsu";
	public static final String RETURN_CODE_ERROR = "return_code_error";
	public static final String RETURNCODE_MOVE_PACKAGE = "returnCode_move_package:";
}
