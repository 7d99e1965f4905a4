package com.ibm.rational.testrt.viewers.ui.met;

import java.util.HashMap;

/**
 * A wrapper for a map of String to MetElementList. The String is the element name. 
 *
 */
public class MetElementMap extends HashMap<String, MetElementList>
{
	/**
	 * Each name maps to a list so that several elements sharing a name are all kept.
	 */
	private static final long serialVersionUID = 1L;
}
