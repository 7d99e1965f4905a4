/*
 * Field that shows its value in a plain label placed after the widgets the base Field creates in
 * the same parent. setVisible and dispose extend the base behaviour to that label.
 */
package com.ibm.rational.test.lt.recorder.moeb.client;

import com.ibm.rational.ttt.common.protocols.ui.details.control.Field;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.forms.widgets.FormToolkit;

class SimpleTextField extends Field {
		private final Label label;
		
		public SimpleTextField(String title, Composite parent, FormToolkit tk) {
			super(title, parent, tk);
			label = new Label(parent, SWT.NONE);
			// setVisible casts and updates this GridData, so giving the label another kind of
			// layout data would break setVisible.
			label.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, false));
		}
		
		/* (non-Javadoc)
		 * @see com.ibm.rational.ttt.common.protocols.ui.details.control.Field#setVisible(boolean)
		 */
		@Override
		public void setVisible(boolean visible) {
			((GridData) label.getLayoutData()).exclude = !visible;
			// Together with the exclude flag set just above, hiding removes the label from the
			// grid layout instead of leaving an empty gap.
			label.setVisible(visible);
			super.setVisible(visible);
		}
		
		/* (non-Javadoc)
		 * @see com.ibm.rational.ttt.common.protocols.ui.details.control.Field#dispose()
		 */
		@Override
		public void dispose() {
			super.dispose();
			label.dispose();
		}
		
		
		public void setText(String text) {
			label.setText(text);
		}
	}
