/*
 * Holds message key constants used for log lookups.
 */
package com.ibm.rational.ttt.ustc.ui;

public class LOG {
	
		/**
		 * Light HTML parsing exception
		 */
		public static final String USUI0001E_LIGHT_HTML_PARSING_EXCEPTION = "USUI0001E_LIGHT_HTML_PARSING_EXCEPTION";
		
	
}
