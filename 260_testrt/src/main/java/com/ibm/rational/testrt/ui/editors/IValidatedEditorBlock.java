package com.ibm.rational.testrt.ui.editors;

/**
 * Implemented by blocks that check their model, typically after edits in the UI.
 */
public interface IValidatedEditorBlock {	
	/**
	 * Do validation on the underlying inner model. This process should be executed relative to 
	 * some asynchronous UI events (Ex: editable text input , model element insertion, model element deletion ...)
	 */
	public void doValidate();
}
