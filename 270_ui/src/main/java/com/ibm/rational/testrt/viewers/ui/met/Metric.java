/*
 * Lists the metric kinds, and each constant carries a fixed tag string that getTag returns.
 */
package com.ibm.rational.testrt.viewers.ui.met;

public enum Metric
{
	Vocabulary("n1_n2"),
	Size("N1_N2"),
	Volume("Volume"),
	Difficulty("Difficulty"),
	TestingEffort("Effort"),
	TestingErrors("Errors"),
	TestingTime("TestingTime"),
	Vg("VG"),
	Halstead("Halstead"),
	Src1("Src1"),
	Scr2("Src2"),
	Statements("Statements"),
	NestedLevel("NestedLevel"),
	StateLevel("StateLevel"),
	ExternalComponentCall("EXTCOMPCALL"),
	ExternalVariableUsed("EXTVARUSE"),
	LineComment("LineComment");
	
	/**
	 * Set once per constant at declaration and never changed.
	 */
	private String tag;
	private Metric(String value) {tag = value;}
	public String getTag() {return tag;}
}
