/*
 * Binds a text field to an in-window container's window title: setModel copies the title into the
 * field, and each edit is copied back into the model.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.testeditor.layoutprovider;

import com.ibm.rational.test.lt.models.behavior.moeb.test.InWindowContainer;
import com.ibm.rational.test.lt.ui.moeb.internal.editors.IEditorBlock;

import org.eclipse.swt.events.ModifyEvent;

/** The title of the window whose steps an in-window container holds. */
public class InWindowEBlock extends AbstractSimpleTextEBlock {

	protected InWindowContainer model;

	public InWindowEBlock(IEditorBlock parent) {
		super(parent);
	}

	@Override protected String getLabelText() {
		return MSG.WindowTitle;
	}

	@Override public Object getModel() {
		return model;
	}

	@Override public void setModel(Object _model) {
		model = (InWindowContainer) _model;
		// The listener is off while the field is filled, so loading a model neither writes it back
		// nor fires a change; a null title shows as empty.
		text.removeModifyListener(this);
		text.setText(model.getWindowTitle() == null ? "" : model.getWindowTitle()); //$NON-NLS-1$
		text.addModifyListener(this);
	}

	@Override public void modifyText(ModifyEvent e) {
		if (!text.getText().equals(model.getWindowTitle())) {
			model.setWindowTitle(text.getText());
			fireModelChanged(model);
		}
	}
}
