package com.ibm.xtools.viz.j2se.ui.internal.util;

import java.util.ArrayList;

/**
 * The parameters of a method that the code assistant generates, in order.
 */
public class ParamList {
	private final ArrayList arrayList = new ArrayList();

	public void add(ParamData parameter) {
		arrayList.add(parameter);
	}

	public ArrayList getArrayList() {
		return arrayList;
	}
}
