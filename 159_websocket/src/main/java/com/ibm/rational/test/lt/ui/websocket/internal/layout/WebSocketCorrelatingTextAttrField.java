/*
 * Shows and edits the text data of a WebSocket host element inside a data-correlating text field.
 * getTextValue reads the element's text data, treats null as empty and cuts it to
 * MAX_EDITABLE_LENGTH characters. setTextValue writes text back only when the host is a
 * WebSocketElement. setHostElement rebinds the field and makes the styled text read-only when the
 * full data is longer than that limit, so edits to the shortened copy are not written back over
 * the full data.
 */
package com.ibm.rational.test.lt.ui.websocket.internal.layout;

import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.common.test.editor.framework.extensions.ExtLayoutProvider;
import com.ibm.rational.common.test.editor.framework.kernel.interfaces.ITargetDescriptor;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.core.websocket.model.WebSocketElement;
import com.ibm.rational.test.lt.testeditor.common.DataCorrelatingTextAttrField;

/**
 * Specialization for WebSocket specific hostElement
 *
 */
public class WebSocketCorrelatingTextAttrField extends
		DataCorrelatingTextAttrField {

	/**
	 * Limit in characters on the text shown: longer data is cut in getTextValue and makes the
	 * field read-only in setHostElement.
	 */
	private static final int MAX_EDITABLE_LENGTH = 10000;
	private static final String EMPTY_STRING = new String();
	/**
	 * Element whose text data the field reads and writes; set by the constructor and replaced by
	 * setHostElement.
	 */
	protected CBActionElement hostElement = null;

	public WebSocketCorrelatingTextAttrField(ExtLayoutProvider hostLayoutProvider, CBActionElement element) {
		super(hostLayoutProvider);
		hostElement = element;
	}

	@Override
	public boolean navigateTo(ITargetDescriptor target) {
		// With a disposed control there is nothing to show, so true is returned without delegating
		// to the parent class.
		if (getControl().isDisposed()) {
			return true;
		}
		return super.navigateTo(target);
	}

	public boolean beforeSave(TestEditor editor) {
		return true;
	}

	@Override
	protected String doDecode(String selection) {
		// The selection is returned unchanged; WebSocket text gets no decoding.
		return selection;
	}

	@Override
	protected CBActionElement getRelatedHostElement() {
		return hostElement;
	}

	@Override
	public String getTextValue() {
		if (hostElement instanceof WebSocketElement) {
			// Null data reads as empty; for example, 12000 characters of data yield the first
			// 10000.
			String textData = ((WebSocketElement) hostElement).getTextData() == null ? EMPTY_STRING
					: ((WebSocketElement) hostElement).getTextData();
			if (textData.length() > MAX_EDITABLE_LENGTH) {
				textData = textData.substring(0, MAX_EDITABLE_LENGTH);
			}
			return textData;
		} 
		return EMPTY_STRING;
	}

	@Override
	public void setTextValue(String text) {
		if (hostElement instanceof WebSocketElement) {
			((WebSocketElement) hostElement).setTextData(text);
		}
	}

	@Override
	public String getFieldName() {
		return "websocketTextDataProperty"; //$NON-NLS-1$
	}

	@Override
	public String getAttributeLabel() {
		return hostElement.getName();
	}

	public CBActionElement getHostElement() {
		return hostElement;
	}

	/**
	 * Sets the host element.
	 * 
	 * @param element
	 *            The host element to set.
	 */
	public void setHostElement(final CBActionElement element) {
		hostElement = element;
		// Editable is reset first so that the read-only state of an earlier long element does not
		// carry over to a short one.
		getStyledText().setEditable(true);
		if (hostElement instanceof WebSocketElement) {
			String textData = ((WebSocketElement) hostElement).getTextData() == null ? EMPTY_STRING
					: ((WebSocketElement) hostElement).getTextData();
			if (textData.length() > MAX_EDITABLE_LENGTH) {
				getStyledText().setEditable(false);
			}
		} 
	}

}
