package com.ibm.rational.test.lt.core.sap.models.elements;

/**
 * A value of a line of data of a JCo execution.
 */
public class JcoDataCell extends SapModelElement {

	public JcoDataCell() {
		super();
	}

	public String getSapData() {
		return getString("sapData"); //$NON-NLS-1$
	}

	public void setSapData(String data) {
		set("sapData", data); //$NON-NLS-1$
	}

	@Override
	public String getLabelName() {
		return getSapData();
	}
}
