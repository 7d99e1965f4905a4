/*
 * Wraps a MultiExpEditors composite for expected expressions of the multi kind and hands input,
 * apply, cancel, change detection and focus to it. createEContents must run before setEV, doApply,
 * doCancel, haveChange or setFocus, because those use the composite directly. The key-listener
 * methods, hasFocus and forceFocus also work before creation, since they skip the composite while
 * it is null.
 */
package com.ibm.rational.testrt.ui.editors.testcase.testedvariable;

import com.ibm.rational.testrt.model.testedvariable.EVExpMulti;
import com.ibm.rational.testrt.model.testedvariable.ExpectedExpression;
import com.ibm.rational.testrt.ui.editors.IEditorBlock;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.widgets.Composite;

public class ExtEVMultiEditor extends ExtEVEditor {
	EVExpMulti evexp = null;
	MultiExpEditors editors = null;

	public ExtEVMultiEditor(IEditorBlock _model) {
		super(_model);
	}
	
	public void setKeyListener(KeyListener _listener) {
		super.setKeyListener(_listener);
		if(editors != null) {
			// Forwards the inherited listener field, read after the base call has run.
			editors.setKeyListener(listener);
		}
	}

	public void clearKeyListener() {
		super.clearKeyListener();
		if(editors != null) {
			editors.clearKeyListener();
		}
	}

	public void setEV(ExpectedExpression exp) {
		if(exp instanceof EVExpMulti) {
			evexp = (EVExpMulti) exp;
		}
		else {
			evexp = null;
		}
		// The composite is refreshed at once, so it must already have been created.
		updateContents();
	}

	public ExpectedExpression getEV() {
		return evexp;
	}

	protected void updateContents() {
		editors.setInput(evexp);
	}
	
	protected Composite createEContents(Composite parent) {
		editors = new MultiExpEditors(parent, SWT.NONE);
		// The composite gets the editor block before any input is set on it.
		editors.initialize(model);
		return editors;
	}
	
	public void doApply() {
	    editors.doApply();
	}
	
	public void doCancel() {
	    editors.doCancel();
	}
	
	public boolean haveChange() {
	    return editors.haveChange();
	}
	
	public boolean hasFocus() {
		if(editors != null && editors.hasFocus()) {
			return true;
		}
		return super.hasFocus();
	}

	public void setFocus() {
		editors.setFocus();
	}
	
	public boolean forceFocus() {
		if(editors != null) {
			// The composite is told a forced focus is coming before the base editor forces focus.
			editors.needForceFocus();
		}
		return super.forceFocus();
	}
}
