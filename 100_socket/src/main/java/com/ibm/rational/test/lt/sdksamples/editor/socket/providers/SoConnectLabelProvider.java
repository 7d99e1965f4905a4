/*
 * Labels connect elements with their id, host and port. Connects whose connection is used by any
 * send or receive are drawn in bold, and the status line shows the traffic counts.
 */
package com.ibm.rational.test.lt.sdksamples.editor.socket.providers;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.sdksamples.editor.socket.SocketEditorPlugin;
import com.ibm.rational.test.lt.sdksamples.models.behavior.socket.SocketConnect;

import java.text.MessageFormat;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.graphics.Font;

/**
 * Label provider for socket connect elements.
 */
public class SoConnectLabelProvider extends SocketSampleLabelProvider
{
	/**
	 * Temp-attribute keys under which SocketEditorPlugin.hasTraffic stores the send and receive
	 * counts for a connect.
	 */
	public static String SND = "snd";
	public static String RCV = "rcv";
		
	@Override
	public String getText(Object element)
	{
		SocketConnect sc = (SocketConnect) element;
		String szLbl = super.getText(element);
		
		String szConn = Integer.toHexString(sc.getConnection()).toUpperCase();
		// Fills {0} with the hex id, {1} with the host and {2} with the port; for example, id 255,
		// host "h" and port 80 give "FF", "h" and "80".
		return MessageFormat.format(szLbl, szConn, sc.getHost(), new Integer(sc.getPort()));
	}
	
	/* Connections with send or receive traffic are shown in bold. */
	@Override
	public Font getFont(Object element)
	{
		SocketConnect sc = (SocketConnect) element;
		// hasTraffic also stores the counts that getStatusLine reads, so those counts are only as
		// current as the last font lookup for this element.
		if (SocketEditorPlugin.getDefault().hasTraffic(sc, getTestEditor()))
		{
			Font boldFont = JFaceResources.getFontRegistry().getBold("org.eclipse.jface.defaultfont"); //$NON-NLS-1$
			return boldFont;
		}
		return super.getFont(element);
	}
	
	@Override
	public String getStatusLine(CBActionElement element)
	{
		String szLbl = super.getStatusLine(element);
		return MessageFormat.format(szLbl, new Object[] { element.getTempAttribute(SND), element.getTempAttribute(RCV) });
	}
}
