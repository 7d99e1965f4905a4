/*
 * Shows one check box for test steps that are alert, confirm or prompt actions and keeps it in
 * step with the step's isAlert flag. setModel must run after createControl, since it uses the
 * check box. It hides the box, then shows it again and loads its state only for a TestAction with
 * one of those three action ids. A user click goes through widgetSelected to doCheckButtonChanged,
 * which writes the new state to the model and notifies listeners.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.testeditor.layoutprovider;

import com.ibm.rational.test.lt.models.behavior.moeb.test.TestAction;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestStep;
import com.ibm.rational.test.lt.ui.moeb.internal.editors.AbstractEditorBlock;
import com.ibm.rational.test.lt.ui.moeb.internal.editors.IEditorBlock;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Layout;

public class AlertEBlock extends AbstractEditorBlock implements SelectionListener {
	private static final String ALERT = "alert"; //$NON-NLS-1$
	private static final String CONFIRM = "confirm"; //$NON-NLS-1$
	private static final String PROMPT = "prompt"; //$NON-NLS-1$
	
	protected Control control;
	protected Button chk_box;
	protected TestStep model;

	public AlertEBlock(IEditorBlock parent) {
		super(parent);
	}
	
	@Override
	public Control createControl(Composite parent, Object ... args) {
		createCheckBox(parent);
		control = parent;
		return parent;
	}
	
	/**
	 * Creates the check box with its associated label and add a selection listener on it.
	 * @param parent - the parent container of the check box.
	 */
	protected void createCheckBox(Composite parent) {
		// The check box spans every column of the parent's grid so it sits on its own row; 4 is
		// used when the parent has no GridLayout.
		Layout grid = parent.getLayout();
		int numOfcolumn = 4;
		if(grid instanceof GridLayout){
			GridLayout gl = (GridLayout) grid;
			numOfcolumn = gl.numColumns;
		}

		chk_box = new Button(parent, SWT.CHECK);
		chk_box.setText(MSG.Alert);
		chk_box.setBackground(parent.getBackground());
		chk_box.addSelectionListener(this);
		GridLayout layout = (GridLayout) parent.getLayout();
		chk_box.setLayoutData(new GridData(SWT.BEGINNING, GridData.CENTER, false, false,numOfcolumn, 1));		
	}

	public void setEnabled(boolean e) {
		if(chk_box != null)
			chk_box.setEnabled(e);
	}

	@Override
	public Control getControl() {
		return control;
	}
	
	@Override
	public Object getModel() {
		return model;
	}
	
	@Override
	public void setModel(Object _model) {
		// The box starts hidden, so any model that is not one of the three dialog actions leaves
		// it invisible.
		chk_box.setVisible(false);
		if (_model instanceof TestAction) {
			model = (TestStep) _model;
			if (ALERT.equals(model.getActionId()) ||
				CONFIRM.equals(model.getActionId()) ||	
				PROMPT.equals(model.getActionId())) {
					chk_box.setVisible(true);
					updateFromModel();
			}
			
		}
	}
	
	/**
	 * Initialize the check status from the model.
	 */
	protected void updateFromModel() {
		// The listener is detached while the selection is set, so loading the model's value is not
		// handled as a user change.
		chk_box.removeSelectionListener(this);
		chk_box.setSelection(model.isIsAlert());
		chk_box.addSelectionListener(this);
	}	
	
	/**
	 * Called when the check has been change.
	 * This update the model if needed and fire a model change.
	 * @param new_chk - the new selection of the checkbox.
	 */
	protected void doCheckButtonChanged(boolean new_chk) {
		// Nothing is written or fired when the click leaves the state equal to the model, which
		// avoids duplicate change events.
		if (new_chk != model.isIsAlert()) {
			model.setIsAlert(new_chk);
			updateFromModel();
			fireModelChanged(model);
		}
	}
	
	@Override
	public void widgetSelected(SelectionEvent e) {
		Object src = e.getSource();
		// This listener is only registered on chk_box, so any other source is treated as an error.
		if (src == chk_box) { 
			boolean new_chk = chk_box.getSelection();
			doCheckButtonChanged(new_chk);
		}
		else 
			throw new Error("unhandled source:"+src); //$NON-NLS-1$
	}

	public void widgetDefaultSelected(SelectionEvent e) {
	}

}
