package com.ibm.rational.test.lt.core.sap.models.elements;

/**
 * A line of data of a JCo execution: its values (JcoDataCell) in elements.
 */
public class JcoDataLine extends SapModelElement {

	public JcoDataLine() {
		super();
	}

	/** The line's values, separated as in a data file. */
	@Override
	public String getLabelName() {
		StringBuilder label = new StringBuilder();
		for (Object e : getElements()) {
			if (e instanceof JcoDataCell) {
				if (label.length() != 0) {
					label.append(JcoExecution.SAP_WORD_SEPARATOR);
				}
				label.append(((JcoDataCell) e).getSapData());
			}
		}
		return label.toString();
	}
}
