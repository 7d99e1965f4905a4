/*
 * Shows a no-check expected expression as a fixed, read-only message in a single-line styled text
 * field. Key releases and traversals go to the inherited extended-editor handlers. Apply, cancel
 * and change tracking do nothing, because there is no value to edit.
 */
package com.ibm.rational.testrt.ui.editors.testcase.testedvariable;

import com.ibm.rational.testrt.model.testedvariable.EVExpNoCheck;
import com.ibm.rational.testrt.model.testedvariable.ExpectedExpression;
import com.ibm.rational.testrt.ui.editors.IEditorBlock;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.widgets.Composite;

public class ExtEVNoCheckEditor extends ExtEVEditor {

	EVExpNoCheck evexp = null;
	
	StyledText label = null;
	
	public ExtEVNoCheckEditor( IEditorBlock _model) {
		super(_model);
	}
	
	/**
	 * Any other expression kind clears the held expression, so getEV then returns null.
	 */
	public void setEV(ExpectedExpression exp) {
		if(exp instanceof EVExpNoCheck)
			evexp = (EVExpNoCheck) exp;
		else
			evexp = null;
	}

	public ExpectedExpression getEV() {
		return evexp;
	}

	protected Composite createEContents(Composite parent) {
		label = new StyledText(parent, SWT.SINGLE | SWT.BORDER);
		label.addTraverseListener(new TraverseListener() {
			public void keyTraversed(TraverseEvent e) {
				extendedEditorTraverseListener(e);
			}
		});
		label.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				extendedEditorKeyListener(e);
			}
		});
		// The field is disabled and non-editable, so the message can't be altered, and nothing is
		// ever written back to the model.
		label.setEditable(false);
		label.setEnabled(false);
		label.setText(MSG.ExtEVEditor_NoCheck_Text);
		return label;
	}


	public void doApply() {
	}

	public void doCancel() {
	}

	public boolean haveChange() {
		return false;
	}
	
	public boolean hasFocus() {
		if(isFocusControl(label)) 			return true;
		return super.hasFocus();
	}

	/**
	 * Needs createEContents to have run first, since label stays null until then.
	 */
	public void setFocus() {
		label.setFocus();
	}


}
