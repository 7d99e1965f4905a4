package com.ibm.rational.test.lt.tn3270.ui.layout.field;

import com.ibm.rational.common.test.editor.framework.ModelStateManager;
import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.common.test.editor.framework.extensions.TextAttributeField;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270Connect;
import com.ibm.rational.test.lt.tn3270.ui.layout.Messages;
import com.ibm.rational.test.lt.ui.socket.layout.AbstractSckLayoutProvider;
import com.ibm.rational.ttt.common.protocols.ui.widget.IStyledText;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

/**
 * 
 * Layout field associated with the manual logical unit property of a connect node.
 */
public class RequestedLogicalUnitField extends TextAttributeField implements SelectionListener {
	
	/** The associated checkbox */
	private Button enabler;

	/**
	 * Constructor
	 */
	public RequestedLogicalUnitField(AbstractSckLayoutProvider provider, Button enablerButton) {
		super(provider);
		
		// Store checkbox
		enabler = enablerButton;
		// The field listens to its own checkbox. Toggling it rewrites the model and marks the
		// editor dirty.
		enabler.addSelectionListener(this);
	}

	/**
	 * Reading the value also writes the model through updateRequiredLogicalUnit, so refreshing the
	 * field can change the requested logical unit.
	 */
	public String getTextValue() {
		Tn3270Connect connection = (Tn3270Connect)getLayoutProvider().getSelection();
		
		// The requested logical unit
		String requestedLogicalUnit = connection.getRequestedLogicalUnit();
		
		// Adjust checkbox state - Force enabler value before changing model
		boolean request = (requestedLogicalUnit != null);
		// The checkbox is disabled while the connection uses an existing one.
		enabler.setEnabled(!connection.isUseExisting());
		// Detaching the listener keeps this model-to-widget sync from being handled as a user
		// toggle, which would mark the editor dirty.
		enabler.removeSelectionListener(this);
		enabler.setSelection(request);
		enabler.addSelectionListener(this);
		
		// Update model consequently
		updateRequiredLogicalUnit(connection, request, requestedLogicalUnit);

		// Return the proper value
		String recordedLogicalUnit = connection.getRecordedLogicalUnit();
		// When unchecked, this falls back to the recorded unit, then to an empty string, so the
		// returned text is never null.
		return request ?
				requestedLogicalUnit :
				(recordedLogicalUnit != null ?
						recordedLogicalUnit :
						""); //$NON-NLS-1$
	}

	public void setTextValue(String value) {
		// Only when state is 'Required' (checked),
		// adjust model value
		Tn3270Connect connection = (Tn3270Connect)getLayoutProvider().getSelection();
		// While unchecked, typed text is discarded and the model keeps null.
		if (enabler.getSelection())
			connection.setRequestedLogicalUnit(value.trim());
		
		// Ask for a check of errors
		((AbstractSckLayoutProvider)getLayoutProvider()).checkErrors();
	}

	public String getFieldName() {
		return "TN3270_FIELD_REQUESTED_LOGICAL_UNIT"; //$NON-NLS-1$
	}

	public void widgetDefaultSelected(SelectionEvent e) {
	}

	public void widgetSelected(SelectionEvent e) {
		Tn3270Connect connection = (Tn3270Connect)getLayoutProvider().getSelection();
		IStyledText styledText = getStyledText();
		
		// Adjust the text depending on the enabler state change
		boolean request = enabler.getSelection();
		// The current text is trimmed and passed in before the widget text is replaced below.
		updateRequiredLogicalUnit(connection, request, styledText.getText().trim());
		
		if (request) {
			// From no, to enabled: select all the text (taken from the model)
			styledText.setSelection(0, styledText.getText().length());
			styledText.setFocus();
			
		} else {
			// From yes, to no: unselect all (new text is taken from the model also)
			String recordedLogicalUnit = connection.getRecordedLogicalUnit();
			
			// Slight modification of the model to ensure data is initialized even if not explicitly modified
			styledText.setText(recordedLogicalUnit != null ? recordedLogicalUnit : ""); //$NON-NLS-1$
			styledText.setSelection(0, 0);
		}
		
		// Model has been changed here (ModelStateManager does not manage enablement...)
		TestEditor testEditor = getLayoutProvider().getTestEditor();
		testEditor.markDirty();
		ModelStateManager.setStatusModified(connection, null, testEditor);

		// Ask for a check of errors (message must be updated anyway...)
		((AbstractSckLayoutProvider)getLayoutProvider()).checkErrors();
	}

	/**
	 * Update enablement and value according to fact field is enabled or not.
	 */
	private void updateRequiredLogicalUnit(Tn3270Connect connection, boolean request, String value) {
		IStyledText styledText = getStyledText();
		Composite parent = getControl().getParent();
		
		// Set text field colors to indicate enabled or disabled state
		// And do NOT change model value when field is disabled
		if (request) {
			// With useExisting, the inherited message replaces any typed value, and the text is
			// greyed out and disabled.
			boolean useExisting = connection.isUseExisting();
			connection.setRequestedLogicalUnit(useExisting ?
					Messages.CONNECTION_INHERITED_REQUESTED_LOGICAL_UNIT : 
					value);
			styledText.setEnabled(!useExisting);
			styledText.setForeground(useExisting ? 
					Display.getCurrent().getSystemColor(SWT.COLOR_WIDGET_NORMAL_SHADOW) :
					parent.getForeground());
			
		} else {
			// Null is what getTextValue reads as "not requested".
			connection.setRequestedLogicalUnit(null);
			styledText.setEnabled(false);
			styledText.setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_WIDGET_NORMAL_SHADOW));
		}
		
		// Redraws so the color change shows at once.
		parent.redraw();
	}
}
