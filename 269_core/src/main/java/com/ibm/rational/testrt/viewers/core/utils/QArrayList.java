package com.ibm.rational.testrt.viewers.core.utils;

import java.util.ArrayList;

/**
 * The lists of the viewers' filters: an ArrayList whose subclasses make their own deep copies.
 */
public class QArrayList<T> extends ArrayList<T> {
	private static final long serialVersionUID = 1L;
}
