/*
 * Text field that edits the string a receive element must match. A verify listener rewrites any
 * text entering the widget so that line breaks and characters outside 7-bit ASCII appear as
 * visible markers. Reading and writing go straight to the selected receive element, and each write
 * is followed by an error recheck in the layout provider.
 */
package com.ibm.rational.test.lt.ui.socket.layout.field;

import com.ibm.rational.common.test.editor.framework.extensions.TextAttributeField;
import com.ibm.rational.test.lt.core.socket.model.SckReceive;
import com.ibm.rational.test.lt.core.socket.model.util.ModelPresentationUtils;
import com.ibm.rational.test.lt.ui.socket.layout.AbstractSckLayoutProvider;

import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.widgets.Control;

public class StringToMatchField extends TextAttributeField implements VerifyListener {

	public StringToMatchField(AbstractSckLayoutProvider layoutProvider) {
		super(layoutProvider);
	}

	@Override
	public void setControl(Control control) {
		// The listener can only be added after the superclass has stored the control, because
		// getStyledText depends on it.
		super.setControl(control);
		/* Reveal the markers of "new line" and the non-ascii characters. */
		getStyledText().addVerifyListener(this);
	}

	public String getTextValue() {
		SckReceive receive = (SckReceive) getLayoutProvider().getSelection();
		return receive.getStringToMatch();
	}

	public void verifyText(VerifyEvent event) {
		// Replacing event.text changes what gets inserted, so typed or pasted text is stored in
		// its marked-up form.
		event.text = ModelPresentationUtils.revealNonAscii7BitsAndNewLineMarkers(event.text);
	}
	
	@SuppressWarnings("restriction")
	public void setTextValue(String value) {
		// The value is written to the model first, then checkErrors revalidates the element with
		// the new string.
		SckReceive receive = (SckReceive) getLayoutProvider().getSelection();
		receive.setStringToMatch(value);
		((AbstractSckLayoutProvider)getLayoutProvider()).checkErrors();
	}


	public String getFieldName() {
		return "SCK_FIELD_STRING_TO_MATCH"; //$NON-NLS-1$
	}
}
