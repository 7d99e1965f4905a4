package com.ibm.rational.test.common.models.behavior.cbdata;


public interface CBInternational extends CBElementModifier {
	/** Sets the model values from the display values, converting them where the attribute is asciified. */
	String toModel(String charset);

	/** Sets the display values from the model values, converting them where the attribute is asciified. */
	String toDisplay(String charset);

	/** @return whether the attribute's text is held asciified in the model */
	boolean isAsciified(String attribute);

	/** Moves the element after an edit at the display offset, by the model and display lengths. */
	void modifyText(int lastUIOffset, int lengthModel, int lengthUI);
}
