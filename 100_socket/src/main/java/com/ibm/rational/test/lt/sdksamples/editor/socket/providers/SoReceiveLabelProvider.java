/*
 * Labels a receive element by putting its connection id, in upper-case hex, into placeholder {0}
 * of the base label, so it shows the same id as its connect and close.
 */
package com.ibm.rational.test.lt.sdksamples.editor.socket.providers;

import com.ibm.rational.test.lt.sdksamples.models.behavior.socket.SocketRecv;

import java.text.MessageFormat;

/**
 * Label provider for socket receive elements.
 */
public class SoReceiveLabelProvider extends SocketSampleLabelProvider
{
	@Override
	public String getText(Object element)
	{
		SocketRecv sr = (SocketRecv) element;
		String szLbl = super.getText(element);
		
		String szConn = Integer.toHexString(sr.getConnection()).toUpperCase();
		return MessageFormat.format(szLbl, szConn);
	}
}
