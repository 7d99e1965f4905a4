/*
 * Lets a constructor-based initialization expression of a tested variable be edited inside the
 * extended editor frame. createEContents builds a ConstructorExpEditor, setInit(exp, constructor)
 * stores the constructor and expression and pushes both into it, and doApply swaps the tested
 * variable's constructor for one built from the editor's selection. Contents must be created and a
 * constructor set before doApply, which uses both without null checks.
 */
package com.ibm.rational.testrt.ui.editors.testcase.testedvariable;

import com.ibm.rational.testrt.model.testedvariable.Constructor;
import com.ibm.rational.testrt.model.testedvariable.InitExpConstructor;
import com.ibm.rational.testrt.model.testedvariable.InitializeExpression;
import com.ibm.rational.testrt.model.testedvariable.TestedVariable;
import com.ibm.rational.testrt.model.testresource.TestCase;
import com.ibm.rational.testrt.test.model.TestedVariableAccess;
import com.ibm.rational.testrt.test.ui.Log;
import com.ibm.rational.testrt.ui.editors.IEditorBlock;

import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

/**
 * Extended editor for {@link InitExpConstructor} type item.
 * Extends {@link ExtInitEditor}.
 */
public class ExtInitConstructorEditor extends ExtInitEditor 
{
	/**
	 * Object to edit
	 */
	InitExpConstructor  initexp;

	/**
	 * Where to edit the contents
	 */
	ConstructorExpEditor editor = null;

	/**
	 * Constructor currently attached to the tested variable, set by setInit(exp, constructor) and
	 * read by updateContents and doApply.
	 */
	Constructor constructor;
	
	/**
	 * Constructor
	 * @param _model model to edit
	 */
	public ExtInitConstructorEditor (IEditorBlock _model)
	{
		super(_model);
		// empty
	}	
	
	/*
	 * @see #haveChange()
	 */
	public boolean haveChange ()
	{
		return ((editor != null)? editor.hasChanged():false);
	}
	
	/*
	 * @see #doApply()
	 */
	public void doApply ()
	{
		// Nothing is applied unless the editor reports a change.
		if (editor.hasChanged())
		{
			TestedVariable var = (TestedVariable) constructor.eContainer();
			ICProject prj = (ICProject) getModel().getAdapter(ICProject.class);
			try
			{
				TestCase tc = (TestCase) getModel().getAdapter(TestCase.class);
				// The old constructor's method is removed from the test case symbols before its
				// replacement is created.
				tc.getSymbols().remove(constructor.getMethod());
				// The project and test case come from the model's adapters; on CoreException the
				// variable keeps its old constructor and the error is only logged.
				Constructor c = TestedVariableAccess.createConstructor(editor.getSelection(), prj, (TestCase) getModel().getAdapter(TestCase.class), new NullProgressMonitor());
				var.setConstructor(c);
			}
			catch (CoreException e)
			{
				Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, e);
			}
		}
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
		editor.setFocus();
	}
	
	/*
	 * @see #setInit(InitializeExpression)
	 */
	public void setInit (InitializeExpression exp)
	{
		if (exp instanceof InitExpConstructor)
		{
			initexp = (InitExpConstructor)(exp);
		}
		else
		{
			// Any other expression type clears the edited expression rather than failing.
			initexp = null;
		}
		updateContents();
	}
	
	public void setInit (InitializeExpression exp, Constructor constructor)
	{
		// Assigned before setInit so updateContents hands the new constructor to the editor.
		this.constructor = constructor;
		setInit(exp);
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
		// Before createEContents runs there is no editor, so nothing is pushed yet.
		if (editor != null)
		{
			editor.setInput(initexp, constructor);
		}
	}

	/*
	 * @see #createEContents(Composite)
	 */
	protected Composite createEContents (Composite parent)
	{
		editor = new ConstructorExpEditor(getModel(), parent, SWT.NONE);
		return (editor);
	}
}
