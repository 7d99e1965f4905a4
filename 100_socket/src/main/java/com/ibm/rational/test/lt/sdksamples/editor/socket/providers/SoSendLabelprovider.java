/*
 * Labels socket Send elements by filling the inherited text mask with the element's connection id,
 * written in upper-case hexadecimal.
 */
package com.ibm.rational.test.lt.sdksamples.editor.socket.providers;

import com.ibm.rational.test.lt.sdksamples.models.behavior.socket.SocketSend;

import java.text.MessageFormat;

/**
 * A label provider for socket Send elements.
 */
public class SoSendLabelprovider extends SocketSampleLabelProvider {

	public SoSendLabelprovider() {
		super();
	}

	@Override
	public String getText(Object element) {
		
		SocketSend se = (SocketSend) element;
		String mask = super.getText(element);
		// For example, connection 255 becomes "FF", which MessageFormat puts in place of {0} in
		// the mask.
		String hex = Integer.toHexString(se.getConnection()).toUpperCase();
		return MessageFormat.format(mask, hex);
	}
}
