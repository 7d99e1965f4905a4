/*
 * Plain ArrayList of TPFEvent objects that adds no behaviour of its own.
 */
package com.ibm.rational.testrt.viewers.core.pvi.tpf;

import java.util.ArrayList;

/**
 * Collection of objects TPFEvent
 */
public class TPFEventList extends ArrayList<TPFEvent> {
	private static final long serialVersionUID = 1L;
}
