/*
 * An ArrayList of quick fixes that quietly drops null entries passed to add.
 */
package com.ibm.rational.testrt.ui.quickfix;

import java.util.ArrayList;

public
class QuickFixList extends ArrayList<IQuickFix>
{
	private static final long serialVersionUID = -3540772509967927616L;

	/**
	 * A null argument gives an empty list.
	 */
	public QuickFixList(IQuickFix qf) {
		add(qf);
	}
	public QuickFixList() {
	}
	@Override
	public boolean add(IQuickFix e) {
		if (e != null) return super.add(e);
		return false; // silently
	}
}
