/*
 * Text field that reads and writes the regular expression of the selected receive action.
 */
package com.ibm.rational.test.lt.ui.socket.layout.field;

import com.ibm.rational.common.test.editor.framework.extensions.TextAttributeField;
import com.ibm.rational.test.lt.core.socket.model.SckReceive;
import com.ibm.rational.test.lt.ui.socket.layout.AbstractSckLayoutProvider;

public class RegularExpressionField extends TextAttributeField {

	public RegularExpressionField(AbstractSckLayoutProvider provider) {
		super(provider);
	}

	@Override
	public String getTextValue() {
		SckReceive receive = (SckReceive) getLayoutProvider().getSelection();
		return receive.getRegularExpression();
	}

	@Override
	public void setTextValue(String value) {
		SckReceive receive = (SckReceive) getLayoutProvider().getSelection();
		// Errors are rechecked only after the new expression is stored, so validation sees the
		// updated value.
		receive.setRegularExpression(value);
		((AbstractSckLayoutProvider) getLayoutProvider()).checkErrors();
	}

	@Override
	public String getFieldName() {
		return "SCK_FIELD_REGULAR_EXPRESSION"; // NON-NLS //$NON-NLS-1$
	}
}
