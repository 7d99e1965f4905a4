package com.ibm.rational.testrt.ui.editors.testcase.testedvariable;

import com.ibm.rational.testrt.model.testedvariable.InitializeExpression;
import com.ibm.rational.testrt.ui.editors.IEditorBlock;

/**
 * Extended editor for any kind of {@link InitializeExpression} item.
 * Extends {@link ExtEditor}.
 * Hierarchy:
 * <pre>
 * -> {@link ExtInitConstructorEditor}
 * -> {@link ExtInitDatapoolEditor}
 * -> {@link ExtInitForeachEditor}
 * </pre>
 */
public abstract class ExtInitEditor extends ExtEditor
{
	/**
	 * Constructor
	 * @param _model model to edit
	 */
	public ExtInitEditor (IEditorBlock _model)
	{
		// Only the model is stored; no controls exist until createContents runs, so subclass
		// setters check for absent contents.
		super(_model);
	}
	
	/**
	 * Sets a new element to edit, model is not modified.
	 * @param exp initialization expression to edit 
	 */
	public abstract void setInit (InitializeExpression exp);
	
	/**
	 * Gets back edited element, model is not modified.
	 * @return current edited initialization expression 
	 */
	public abstract InitializeExpression getInit ();

}
