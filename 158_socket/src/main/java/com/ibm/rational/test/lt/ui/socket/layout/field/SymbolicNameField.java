/*
 * Edits the symbolic name of the connection currently selected in the layout provider, reading and
 * writing it directly on the SckConnect model object. A write trims the text, stores it,
 * recomputes the connection's rank, refreshes the displayed model object name and re-runs error
 * checks, in that order. When an optional check button is supplied, toggling it reports the new
 * state to the provider, which must then be an SckLayoutConnect, and moves the text selection and
 * focus to match.
 */
package com.ibm.rational.test.lt.ui.socket.layout.field;

import com.ibm.rational.common.test.editor.framework.extensions.TextAttributeField;
import com.ibm.rational.test.lt.core.socket.model.SckConnect;
import com.ibm.rational.test.lt.core.socket.model.util.ModelLookupUtils;
import com.ibm.rational.test.lt.ui.socket.layout.AbstractSckLayoutProvider;
import com.ibm.rational.test.lt.ui.socket.layout.SckLayoutConnect;
import com.ibm.rational.ttt.common.protocols.ui.widget.IStyledText;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Button;

public class SymbolicNameField extends TextAttributeField {

	private Button optional = null;

	public SymbolicNameField(AbstractSckLayoutProvider _provider, Button _optional) {
		super(_provider);
		
		optional = _optional;
		// The button is optional; with null no listener is registered and getOptionalButton
		// returns null.
		if (optional != null) {
			optional.addSelectionListener(new SelectionListener() {

				@Override
				public void widgetDefaultSelected(SelectionEvent e) {
				}

				@Override
				public void widgetSelected(SelectionEvent e) {
					boolean isSelected = optional.getSelection();
					((SckLayoutConnect) getLayoutProvider()).updateOptionalSymbolicName(isSelected);
					
					IStyledText styledText = getStyledText();
					// When checked, the whole name is selected and focused so typing replaces it;
					// when unchecked, the selection collapses to a caret at offset 0.
					if (isSelected) {
						styledText.setSelection(0, styledText.getText().length());
						styledText.setFocus();
					} else {
						styledText.setSelection(0);
					}
				}
			});
		}
	}

	public Button getOptionalButton() {
		return optional;
	}

	@Override
	public String getTextValue() {
		SckConnect connection = (SckConnect) getLayoutProvider().getSelection();
		String name = connection.getSymbolicName();
		// A connection without a symbolic name shows as an empty field rather than null.
		if (name != null) {
			return name;
		} 
		return ""; //$NON-NLS-1$
	}

	@Override
	public void setTextValue(String symbolicName) {
		SckConnect connection = (SckConnect) getLayoutProvider().getSelection();
		// The text is trimmed before storing, so "  conn1 " is saved as "conn1"; a null argument
		// would fail on trim().
		connection.setSymbolicName(symbolicName.trim());
		// The rank is recomputed only after the new name is stored on the connection, and before
		// the display name and error checks are refreshed.
		connection.setRank(ModelLookupUtils.getAvailableConnectionRank(connection));
		((AbstractSckLayoutProvider) getLayoutProvider()).updateModelObjectName(connection);
		
		((AbstractSckLayoutProvider) getLayoutProvider()).checkErrors();
	}

	@Override
	public String getFieldName() {
		return "SCK_FIELD_SYMBOLIC_NAME";	//$NON-NLS-1$
	}

}
