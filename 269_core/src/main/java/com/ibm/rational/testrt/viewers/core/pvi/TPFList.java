/*
 * Plain list of the TPF objects that TPFBuilder produces.
 */
package com.ibm.rational.testrt.viewers.core.pvi;

import com.ibm.rational.testrt.viewers.core.pvi.tpf.TPF;

import java.util.ArrayList;

public class TPFList extends ArrayList<TPF>{

	private static final long serialVersionUID = 1L;
}
