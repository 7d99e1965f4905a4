package com.ibm.rational.test.lt.tn3270.ui.layout.field;

import com.ibm.rational.test.lt.models.behavior.common.LTAnnotation;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270UserAction;
import com.ibm.rational.test.lt.tn3270.core.model.util.ModelTn3270PresentationUtils;
import com.ibm.rational.test.lt.ui.socket.layout.AbstractSckLayoutProvider;
import com.ibm.rational.test.lt.ui.socket.layout.field.LabelAttributeField;

import org.eclipse.swt.widgets.Label;

/**
 * Label field displaying the AID key of the selected {@link Tn3270UserAction}.
 *
 */
public class UserActionKeyField extends LabelAttributeField {

	/**
	 * Sole constructor.
	 *
	 * @param layoutProvider that provides current <code>{@link LabelAttributeField}</code>
	 * @param label that indicate current <code>{@link LabelAttributeField}</code>'s name
	 */
	public UserActionKeyField(AbstractSckLayoutProvider layoutProvider,Label label) {
		super(layoutProvider,label);
	}

	/**
	 * {@link Tn3270UserAction} Key text value getter.
	 */
	public String getTextValue() {
		// Retrieve to-be-used datas
		Tn3270UserAction uae = (Tn3270UserAction) getLayoutProvider().getSelection();
		// Assumes the selection is a Tn3270UserAction whose first data entry is an LTAnnotation.
		// An empty data list or byte array throws instead of giving empty text.
		LTAnnotation data = uae.getDatas().get(0);

		// AID is first data byte of User Action entry
		byte aid = data.getBytes()[0];

		// Return corresponding key name
		return ModelTn3270PresentationUtils.getUserActionKeyText(aid);
	}

	public String getFieldName() {
		return null;
	}
}
