/*
 * Plain ArrayList of TPFFileDesc entries with no behaviour of its own.
 */
package com.ibm.rational.testrt.viewers.core.pvi.tpf;

import java.util.ArrayList;

public class TPFFileDescList extends ArrayList<TPFFileDesc> { private static final long serialVersionUID = 1L;}
