package com.ibm.rational.testrt.ui.editors.testcase.testedvariable;

import com.ibm.rational.testrt.model.testedvariable.InitExpDatapool;
import com.ibm.rational.testrt.model.testedvariable.InitializeExpression;
import com.ibm.rational.testrt.ui.editors.IEditorBlock;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

/**
 * Extended editor for {@link InitExpDatapool} type item.
 * Extends {@link ExtInitEditor}.
 */
public class ExtInitDatapoolEditor extends ExtInitEditor 
{
	/**
	 * Object to edit
	 */
	InitExpDatapool initexp;
	
	/**
	 * Where to edit the contents
	 */
	DatapoolExpEditor editor = null;
	
	/**
	 * Constructor
	 * @param _model model to edit
	 */
	public ExtInitDatapoolEditor (IEditorBlock _model)
	{
		super(_model);
		// empty
	}	
	
	/*
	 * @see #haveChange()
	 */
	public boolean haveChange ()
	{
		// Returns false before the contents are created.
		return ((editor != null)? editor.hasChanged():false);
	}
	
	/*
	 * @see #doApply()
	 */
	public void doApply ()
	{
		
	}
	
	/*
	 * @see #doCancel()
	 */
	public void doCancel ()
	{
	}
	
	/*
	 * @see #hasFocus()
	 */
	public boolean hasFocus ()
	{
		if (isFocusControl(editor)) return (true);
		return (super.hasFocus());
	}
	
	/*
	 * @see #setFocus()
	 */
	public void setFocus ()
	{
		// Requires contents to have been created.
		editor.setFocus();
	}
	
	/*
	 * @see #setInit(InitializeExpression)
	 */
	public void setInit (InitializeExpression exp)
	{
		// Any expression that is not a datapool expression clears the edited item to null.
		if (exp instanceof InitExpDatapool)
		{
			initexp = (InitExpDatapool)(exp);
		}
		else
		{
			initexp = null;
		}
		updateContents();
	}
	
	/*
	 * @see #getInit()
	 */
	public InitializeExpression getInit ()
	{
		return (initexp);
	}
	
	/*
	 * @see #updateContents()
	 */
	protected void updateContents ()
	{
		// Before contents exist, the input is not pushed; it reaches the editor only on a later
		// setInit.
		if (editor != null)
		{
			editor.setInput(initexp);
		}
	}

	/*
	 * @see #createEContents(Composite)
	 */
	protected Composite createEContents (Composite parent)
	{
		editor = new DatapoolExpEditor(getModel(), parent, SWT.NONE);
		return (editor);
	}
}
