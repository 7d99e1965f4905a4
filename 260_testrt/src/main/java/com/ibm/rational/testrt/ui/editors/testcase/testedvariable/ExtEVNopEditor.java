/*
 * Shows a to-field expected expression as a read-only, disabled single-line label. Its text comes
 * from setLabel or, when none is set, from a default message. setLabel may run before or after
 * createEContents: the text is kept in txt_label and copied to the widget once the widget exists.
 * Key releases and traversals go to the inherited extended-editor handlers, while apply, cancel
 * and change tracking do nothing.
 */
package com.ibm.rational.testrt.ui.editors.testcase.testedvariable;

import com.ibm.rational.testrt.model.testedvariable.EVExpToField;
import com.ibm.rational.testrt.model.testedvariable.ExpectedExpression;
import com.ibm.rational.testrt.ui.editors.IEditorBlock;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.widgets.Composite;

public class ExtEVNopEditor extends ExtEVEditor {

	EVExpToField evexp = null;
	
	StyledText label = null;
	
	/**
	 * A null value means the default message is shown.
	 */
	String txt_label = null;
	
	public ExtEVNopEditor( IEditorBlock _model) {
		super(_model);
	}
	
	public void setEV(ExpectedExpression exp) {
		if(exp instanceof EVExpToField)
			evexp = (EVExpToField) exp;
		else
			evexp = null;
	}

	/**
	 * Change the displayed text of the label;
	 * Automatically refreshes the associated widget if it exists.
	 * 
	 * @param txt
	 */
	public void setLabel(String txt) {
		txt_label = txt;
		// Before the widget is built only the field is stored. Passing null puts the default
		// message back.
		if (label != null)
			label.setText(txt_label != null ? txt_label : MSG.Default_Label_Nop);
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
		label.setEditable(false);
		label.setEnabled(false);
		if (txt_label != null) {
			label.setText(txt_label);
		}
		else {
			label.setText(MSG.Default_Label_Nop);
		}
		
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
	 * Only valid after createEContents, since label is null before then.
	 */
	public void setFocus() {
		label.setFocus();
	}
}
