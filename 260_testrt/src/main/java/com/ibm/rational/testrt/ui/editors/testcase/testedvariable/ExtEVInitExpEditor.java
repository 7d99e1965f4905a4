/*
 * Shows a fixed message in a single-line text that cannot be edited or enabled, for an expected
 * expression of the init-expression kind. The editor keeps no editable state, so apply and cancel
 * do nothing and haveChange always reports no change. setEV keeps the expression only when it is
 * an EVExpInitExp and clears it otherwise. Traverse and key-release events from the text are
 * passed to the base editor's extended-editor handlers.
 */
package com.ibm.rational.testrt.ui.editors.testcase.testedvariable;

import com.ibm.rational.testrt.model.testedvariable.EVExpInitExp;
import com.ibm.rational.testrt.model.testedvariable.ExpectedExpression;
import com.ibm.rational.testrt.ui.editors.IEditorBlock;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.widgets.Composite;

public class ExtEVInitExpEditor extends ExtEVEditor {
	EVExpInitExp evexp = null;
	StyledText label = null;

	public ExtEVInitExpEditor(IEditorBlock _model) {
		super(_model);
	}
	
	public void setEV(ExpectedExpression exp) {
		if(exp instanceof EVExpInitExp) {
			evexp = (EVExpInitExp) exp;
		}
		else {
			evexp = null;
		}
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
		// Read-only and disabled, so the text always shows the message set just below and never
		// produces user edits.
		label.setEditable(false);
		label.setEnabled(false);
		
		label.setText(MSG.ExtEVEditor_InitExp_Text);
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
		// Focus counts if it is on the text; otherwise the base editor decides.
		if(isFocusControl(label)) {
			return true;
		}
		return super.hasFocus();
	}

	public void setFocus() {
		label.setFocus();
	}
}
