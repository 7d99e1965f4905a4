/*
 * Edits the think time of the selected SckTesterAction as a numeric field, storing each new value
 * on the model and then re-running the provider's error checks.
 */
package com.ibm.rational.test.lt.ui.socket.layout.field;

import com.ibm.rational.test.lt.core.socket.model.SckTesterAction;
import com.ibm.rational.test.lt.ui.socket.layout.AbstractSckLayoutProvider;

import org.eclipse.swt.custom.StyledText;

public class ThinkTimeField extends AbstractSckIntegerAttributeField {

	public ThinkTimeField(AbstractSckLayoutProvider _provider, StyledText _stext) {
		super(_provider, _stext);
	}

	@Override
	public long getNumericValue() {
		return ((SckTesterAction) getLayoutProvider().getSelection()).getThinkTime();
	}

	@Override
	public void setNumericValue(long think) {
		((SckTesterAction) getLayoutProvider().getSelection()).setThinkTime(think);
		((AbstractSckLayoutProvider) getLayoutProvider()).checkErrors();
	}

	/**
	 * Left empty so that only setNumericValue writes the think time to the model.
	 */
	@Override
	public void setTextValue(String str) {
		// do nothing
	}

	@Override
	public String getFieldName() {
		return null;
	}

}
