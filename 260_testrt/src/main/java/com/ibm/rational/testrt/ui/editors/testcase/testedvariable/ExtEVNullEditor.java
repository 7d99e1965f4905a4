/*
 * Shows a null or not-null expected expression as a read-only, disabled label. The not-null
 * message is chosen only when the held EVExpNull reports getIsNot as true. setEV and
 * createEContents may come in either order: setEV refreshes the label through updateLabel once it
 * exists, and createEContents takes the message from whatever expression is already held. Nothing
 * is editable, so apply and cancel do nothing and haveChange is always false.
 */
package com.ibm.rational.testrt.ui.editors.testcase.testedvariable;

import com.ibm.rational.testrt.model.testedvariable.EVExpNull;
import com.ibm.rational.testrt.model.testedvariable.ExpectedExpression;
import com.ibm.rational.testrt.ui.editors.IEditorBlock;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.widgets.Composite;

public class ExtEVNullEditor extends ExtEVEditor { 

	EVExpNull evexp = null;
	
	StyledText label = null;
	
	public ExtEVNullEditor( IEditorBlock _model) {
		super(_model);
	}
	
	public void setEV(ExpectedExpression exp) {
		if(exp instanceof EVExpNull)
			evexp = (EVExpNull) exp;
		else
			evexp = null;
		// Keeps the label in step when the expression is swapped after the widget is built.
		updateLabel();
	}

	private void updateLabel() {
		// Before createEContents there is no widget to refresh, and the text is set at creation
		// instead.
		if(label==null ) return;
		if (evexp!=null && evexp.getIsNot())
			label.setText(MSG.ExtEVEditor_NotNull_Text);
		else 
			label.setText(MSG.ExtEVEditor_Null_Text);
		label.redraw();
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
		if (evexp!=null && evexp.getIsNot())
			label.setText(MSG.ExtEVEditor_NotNull_Text);
		else 
			label.setText(MSG.ExtEVEditor_Null_Text);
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

	public void setFocus() {
		label.setFocus();
	}


}
