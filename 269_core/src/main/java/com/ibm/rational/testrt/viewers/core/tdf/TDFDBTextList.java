/*
 * A list of text entries whose search scans in order and returns the first entry with the given
 * id, or null.
 */
package com.ibm.rational.testrt.viewers.core.tdf;

import java.util.ArrayList;

class TDFDBTextList extends ArrayList<TDFDBText>
{
	private static final long serialVersionUID = 1L;

	public TDFDBTextList() {}
	public TDFDBText search(int id)
	{
		for (TDFDBText I: this)
			if (I.id() == id) return I;
		return null;
	}
}
