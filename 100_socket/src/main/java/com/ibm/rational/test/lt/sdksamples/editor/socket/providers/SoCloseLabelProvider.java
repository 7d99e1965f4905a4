/*
 * Labels a close element by putting its connection id, in upper-case hex, into placeholder {0} of
 * the base label; for example, id 6844 gives "1ABC".
 */
package com.ibm.rational.test.lt.sdksamples.editor.socket.providers;

import com.ibm.rational.test.lt.sdksamples.models.behavior.socket.SocketClose;

import java.text.MessageFormat;

/**
 * Label provider for socket close elements.
 */
public class SoCloseLabelProvider extends SocketSampleLabelProvider
{
	@Override
	public String getText(Object element)
	{
		SocketClose sc = (SocketClose) element;
		
		String szConn = Integer.toHexString(sc.getConnection()).toUpperCase();
		String szLbl = super.getText(element);
		
		return MessageFormat.format(szLbl, szConn);
	}
}
