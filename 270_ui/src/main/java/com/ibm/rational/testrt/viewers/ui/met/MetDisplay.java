/*
 * Maps metric keys to float values that MetFilter selects for graphing.
 */
package com.ibm.rational.testrt.viewers.ui.met;

import java.util.HashMap;

public class MetDisplay extends HashMap<String, Float> 
{
	private static final long serialVersionUID = 1L;
}
