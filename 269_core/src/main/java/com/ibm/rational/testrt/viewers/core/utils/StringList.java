/*
 * A plain ArrayList of strings with no behavior of its own.
 */
package com.ibm.rational.testrt.viewers.core.utils;

import java.util.ArrayList;

public class StringList extends ArrayList<String> {
	private static final long serialVersionUID = 1L;
}
