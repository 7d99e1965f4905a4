package com.ibm.rational.testrt.ui.editors.testcase.testedvariable;

import com.ibm.rational.testrt.model.testasset.Type;
import com.ibm.rational.testrt.model.testedvariable.InitExpForeach;
import com.ibm.rational.testrt.model.testedvariable.InitializeExpression;
import com.ibm.rational.testrt.model.testedvariable.TestedVariable;
import com.ibm.rational.testrt.ui.editors.IEditorBlock;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.widgets.Composite;

/**
 * Extended editor for {@link InitExpForeach} type item.
 * Extends {@link ExtInitEditor}.
 */
public class ExtInitForeachEditor extends ExtInitEditor
{
	/**
	 * Object to edit
	 */
	InitExpForeach  initexp;
	
	/**
	 * if <code>true</code> enabled add or remove buttons
	 */
	boolean enableaddorrem;
	
	/**
	 * Control to edit the contents
	 */
	MultiExpEditors editors = null;
	
	/**
	 * Variable type used to format elements;
	 */
	Type vartype = null;

    TestedVariable testedVar;
	
	/**
	 * Constructor
	 * @param _model model to edit
	 */
	public ExtInitForeachEditor (IEditorBlock _model)
	{
		super(_model);
		// Add and remove buttons are enabled by default.
		enableaddorrem = true;
	}
	
	/**
	 * Return variable type.
	 * @return the variable type
	 */
	public Type getVartype ()
	{
		return (vartype);
	}
	
	/**
	 * Sets a new variable type.
	 * @param _vartype type to handle
	 */
	public void setVartype (Type _vartype)
	{
		vartype = _vartype;
		// Pushed to live editors; otherwise createEContents applies it when the editors are built.
		if (editors != null) editors.setVartype(vartype);
	}

    public TestedVariable getTestedVariable()
    {
        return this.testedVar;
    }
    
    public void setTestedVar(TestedVariable var)
    {
        this.testedVar = var;
        if (editors != null)
            editors.setTestedVar(var);
    }
	
	/*
	 * @see #setInit(InitializeExpression)
	 */
	@Override
	public void setInit (InitializeExpression exp)
	{
		if (exp instanceof InitExpForeach)
		{
			initexp = (InitExpForeach)(exp);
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
	@Override
	public InitializeExpression getInit ()
	{
		return (initexp);
	}
	
	/**
	 * Tells if to enable add or remove buttons. Default is <code>true</code>.
	 * @return <code>true</code> if to enable add or remove buttons, <code>false</code> if not.
	 */
	public boolean enableAddorRem ()
	{
		return (enableaddorrem);
	}
	
	/**
	 * Tells if to enable add or remove buttons.
	 * @param enable <code>true</code> to enable add or remove buttons
	 */
	public void setEnableAddorRem (boolean enable)
	{
		enableaddorrem = enable;
		if (editors != null) editors.setEnableAddorRem(enableaddorrem);
	}

	/*
	 *
	 * @see #updateContents()
	 */
	protected void updateContents ()
	{
	    
		// Before the contents are created, createEContents applies the input instead.
		if (editors != null) editors.setInput(initexp);
	}
	
	/*
	 * @see #setKeyListener(KeyListener)
	 */
	@Override
	public void setKeyListener (final KeyListener _listener)
	{
		// The wrapper reads the listener field at event time and forwards only pressed and
		// released keys, not traversal.
		super.setKeyListener(_listener);
		// a null listener only clears, so no forwarding wrapper is installed
		if (editors != null && listener != null) editors.setKeyListener(new KeyListener()
			{
				/*
				 * @see org.eclipse.swt.events.KeyListener#keyPressed(org.eclipse.swt.events.KeyEvent)
				 */
				public void keyPressed (KeyEvent e)
				{
					listener.keyPressed(e);
				}
				/*
				 * @see org.eclipse.swt.events.KeyListener#keyReleased(org.eclipse.swt.events.KeyEvent)
				 */
				public void keyReleased (KeyEvent e)
				{
					listener.keyReleased(e);
				}
			});
	}
	
	/*
	 * @see ExtEditor#clearKeyListener()
	 */
	@Override
	public void clearKeyListener ()
	{
		// Clears this editor and the nested editors together.
		super.clearKeyListener();
		if (editors != null) editors.clearKeyListener();
	}
	
	/*
	 * @see #createEContents(Composite)
	 */
	@Override
	protected Composite createEContents (Composite parent)
	{
		// The editors are built and initialized with the model before any settings are pushed.
		// This way a flag, listener or type set before creation still applies.
		editors = new MultiExpEditors(parent, SWT.NONE);
		editors.initialize(model);
		editors.setEnableAddorRem(enableaddorrem);
		// The listener itself is passed here, not the forwarding wrapper used by setKeyListener.
		if (listener != null) editors.setKeyListener(listener);
		if (vartype  != null) editors.setVartype(vartype);
		if (testedVar != null) editors.setTestedVar(testedVar);
		if (initexp != null) editors.setInput(initexp);
		return (editors);
	}

	/*
	 * @see #doApply()
	 */
	@Override
	public void doApply ()
	{
		// Requires contents to have been created; the same holds for doCancel, haveChange and
		// setFocus.
		editors.doApply();
	}
	
	/*
	 * @see #doCancel()
	 */
	@Override
	public void doCancel ()
	{
		editors.doCancel();
	}
	
	/*
	 * @see #haveChange()
	 */
	@Override
	public boolean haveChange ()
	{
		return (editors.haveChange());
	}

	/*
	 * @see #hasFocus()
	 */
	@Override
	public boolean hasFocus ()
	{
		// Disposed editors are treated as not focused.
		if ((editors != null) && (! editors.isDisposed()) && 
			 editors.hasFocus()) return (true);
		return (super.hasFocus());
	}
	
	/*
	 * @see #setFocus()
	 */
	@Override
	public void setFocus ()
	{
		editors.setFocus();
	}

	/* 
	 * @see ExtEditor#forceFocus()
	 */
	@Override
	public boolean forceFocus ()
	{
		// Before contents exist, this falls back to the base answer, false.
		if (editors != null) return (editors.needForceFocus());
		return (super.forceFocus());
	}
}
