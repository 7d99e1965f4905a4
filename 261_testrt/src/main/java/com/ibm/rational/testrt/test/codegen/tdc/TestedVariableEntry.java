/*
 * Entry for a tested variable that holds its type name and array size, with -1 meaning no size,
 * plus parallel lists of initial values, expected values, expected maximums and check types, and a
 * format that stays null unless set.
 */
package com.ibm.rational.testrt.test.codegen.tdc;

import java.util.ArrayList;

/**
 * An entry for tested variable
 */
public class TestedVariableEntry extends TDCEntry {
	private static final long serialVersionUID = -1956774551212254425L;
	
	public String typeName = "";
	public Integer arraySize = -1;
	public ArrayList<String> initValue = new ArrayList<String>();
	public ArrayList<String> expectedValue = new ArrayList<String>();
	public ArrayList<String> expectedMax = new ArrayList<String>();
	public ArrayList<Integer> checkType = new ArrayList<Integer>();
	public String format;

	public TestedVariableEntry(TDCEntry tdcEntry) {
		super(tdcEntry);
		this.arraySize = -1;
	}

	/**
	 * Shares the source's value lists instead of copying them, so edits through either entry show
	 * in both; checkType and format are not copied and stay a fresh empty list and null.
	 */
	public TestedVariableEntry(TestedVariableEntry tvEntry) {
                super(tvEntry);		
                this.typeName = tvEntry.typeName;
                // A null size on the source falls back to the -1 default.
                this.arraySize = (tvEntry.arraySize != null) ? tvEntry.arraySize : -1;
                this.initValue = tvEntry.initValue;
                this.expectedValue = tvEntry.expectedValue;
                this.expectedMax = tvEntry.expectedMax;
        }

	public TestedVariableEntry() {
            super();
		this.arraySize = -1;
	}	
}
