package com.ibm.rational.test.lt.ui.moeb.internal.testeditor.layoutprovider;

import com.ibm.rational.test.lt.models.behavior.moeb.test.CheckAction;
import com.ibm.rational.test.lt.ui.moeb.internal.editors.IEditorBlock;

import org.eclipse.swt.widgets.Composite;

/** The check box of a check that is retried until it passes or its step times out (else it runs once). */
public class RetryEnabledEBlock extends AlertEBlock {

	public RetryEnabledEBlock(IEditorBlock parent) {
		super(parent);
	}

	@Override
	protected void createCheckBox(Composite parent) {
		super.createCheckBox(parent);
		chk_box.setText(MSG.RetryEnabled);
	}

	/** Shown for a check only. */
	@Override
	public void setModel(Object _model) {
		chk_box.setVisible(_model instanceof CheckAction);
		if (_model instanceof CheckAction) {
			model = (CheckAction) _model;
			updateFromModel();
		}
	}

	@Override
	protected void updateFromModel() {
		chk_box.removeSelectionListener(this);
		chk_box.setSelection(((CheckAction) model).isRetryEnabled());
		chk_box.addSelectionListener(this);
	}

	@Override
	protected void doCheckButtonChanged(boolean new_chk) {
		CheckAction check = (CheckAction) model;
		if (new_chk != check.isRetryEnabled()) {
			check.setRetryEnabled(new_chk);
			fireModelChanged(model);
		}
	}
}
