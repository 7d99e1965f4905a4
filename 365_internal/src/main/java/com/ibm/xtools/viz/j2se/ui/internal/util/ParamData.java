package com.ibm.xtools.viz.j2se.ui.internal.util;

/**
 * A parameter of a method that the code assistant generates: its type, its array dimensions (a decimal
 * number) and its name.
 */
public class ParamData {
	public String Type;
	public String Dim;
	public String Name;

	public ParamData(String type, String dim, String name) {
		Type = type;
		Dim = dim;
		Name = name;
	}
}
