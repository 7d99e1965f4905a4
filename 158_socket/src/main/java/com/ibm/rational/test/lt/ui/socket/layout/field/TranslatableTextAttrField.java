package com.ibm.rational.test.lt.ui.socket.layout.field;

import com.ibm.rational.common.test.editor.framework.extensions.ExtLayoutProvider;
import com.ibm.rational.common.test.editor.framework.kernel.AbstractAttributeField;
import com.ibm.rational.test.lt.core.socket.model.impl.SckConnectedActionImpl;

/**
 * This is the same as MessageDataCorrelatingTextAttrField. It can use a translator for displaying the content of the
 * field.
 */
public class TranslatableTextAttrField extends MessageDataCorrelatingTextAttrField {

	/**
	 * Must be non-null, because getTextValue calls it unconditionally.
	 */
	private IProtocolTranslator translator = null;

	public TranslatableTextAttrField(ExtLayoutProvider _provider, AbstractAttributeField _delegate, IProtocolTranslator protocolTranslator) {
		super(_provider, _delegate);
		this.translator = protocolTranslator;
	}

	/**
	 * The shown text comes from the translator; the host element must be an SckConnectedActionImpl
	 * or the cast fails.
	 */
	@Override
	public String getTextValue() {
		return translator.getTranslationFor((SckConnectedActionImpl) getHostElement());
	}

	/**
	 * Read-only: edited text is never written back.
	 */
	@Override
	public void setTextValue(String textValue) {
		// do nothing
	}

	@Override
	protected void setTooltipText(int offsetOfWordUnderTheMouse, int paraIdx) {
		// don't set a tooltip
	}
}
