/*
 * Shows and edits a connect element's host, port and local port, shows its timestamp read-only,
 * and links to the close element that has the same connection id. layoutControls builds the fields
 * once under the ISoFieldNames names. refreshControls shows the model values again under those
 * names, modifyText writes edits back to the model, and navigateTo focuses a field by the same
 * names. All reads and writes go through getSocketConnect, which casts the current selection.
 */
package com.ibm.rational.test.lt.sdksamples.editor.socket.providers;

import com.ibm.rational.common.test.editor.framework.kernel.interfaces.ITargetDescriptor;
import com.ibm.rational.common.test.editor.framework.kernel.util.FieldTargetDescriptor;
import com.ibm.rational.common.test.editor.framework.kernel.util.LoadTestWidgetFactory;
import com.ibm.rational.common.test.editor.framework.kernel.util.ObjectTargetDescriptor;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil;
import com.ibm.rational.test.lt.sdksamples.editor.socket.ISoFieldNames;
import com.ibm.rational.test.lt.sdksamples.editor.socket.SocketEditorPlugin;
import com.ibm.rational.test.lt.sdksamples.models.behavior.socket.SocketClose;
import com.ibm.rational.test.lt.sdksamples.models.behavior.socket.SocketConnect;

import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.ISafeRunnable;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;

/**
 * Layout provider for socket connect elements.
 */
public class SoConnectLayoutProvider extends SocketSampleLayoutProvider implements ISoFieldNames
{
	/** Text fields */
	private StyledText m_inetAddress;
	private StyledText m_txtPort;
	private StyledText m_txtLocalPort;
	private StyledText m_txtTimeStamp;
	
	@Override
	public boolean layoutControls(CBActionElement element)
	{
		try
		{
			Composite details = getDetails();
			// Four columns: host and port fill the first row as label-field pairs, and local port
			// and timestamp each take a label plus a field spanning three columns.
			setLayout(details, 4);
			
			// create the data-entry fields
			getFactory().createLabel(details, "&Host:");
			// Host, port and local port are created under the ISoFieldNames names that refresh and
			// navigateTo use to find them.
			m_inetAddress = displayTextValue(details, _FIELD_INET_ADDRESS, getSocketConnect().getHost(), 65540);
			LoadTestWidgetFactory.setCtrlWidth(m_inetAddress, 20, -1);
			
			getFactory().createLabel(details, "&Port:");
			m_txtPort = displayNumericValue(details, _FIELD_PORT, getSocketConnect().getPort());
			LoadTestWidgetFactory.setCtrlWidth(m_txtPort, 6, -1);
			// Five characters allow a digit string of at most 99999, well within int range for
			// Integer.parseInt in modifyText.
			m_txtPort.setTextLimit(5);
			
			getFactory().createLabel(details, "&Local port:");
			m_txtLocalPort = displayNumericValue(details, _FIELD_LOCAL_PORT, getSocketConnect().getLocalPort());
			((GridData) m_txtLocalPort.getLayoutData()).horizontalSpan = 3;
			LoadTestWidgetFactory.setCtrlWidth(m_txtLocalPort, 6, -1);
			m_txtLocalPort.setTextLimit(5);
			
			// create the data-view fields
			getFactory().createLabel(getDetails(), "&Timestamp:");
			m_txtTimeStamp = displayTextValue(details, _FIELD_TIMESTAMP, formatTimestamp(getSocketConnect().getTimestamp()), SWT.SINGLE);
			LoadTestWidgetFactory.setCtrlWidth(m_txtTimeStamp, 20, -1);
			((GridData) m_txtTimeStamp.getLayoutData()).horizontalSpan = 3;
			// The timestamp is display-only; modifyText has no branch for it.
			m_txtTimeStamp.setEditable(false);
			
			// provide a hyperlink to the corresponding TYPE_SOCKET_CLOSE segment
			SoCloseLabelProvider prov = (SoCloseLabelProvider) getTestEditor().getProviders(SocketEditorPlugin.TYPE_SOCKET_CLOSE).getLabelProvider();
			// Passing this as the listener sends activation to linkActivated; the link text is "Go
			// to " followed by the close provider's display name.
			getFactory().createHyperlink(getDetails(), new StringBuilder("Go to ").append(prov.getDisplayName()).toString(), false, this);
			return true;
		}
		catch (Exception e) { e.printStackTrace(); }
		// Any failure while building is printed and reported as false instead of propagating.
		return false;
	}
	
	@Override
	public boolean refreshControls(CBActionElement element)
	{
		try
		{
			displayTextValue(null, _FIELD_INET_ADDRESS, getSocketConnect().getHost(), SWT.NONE);
			displayNumericValue(null, _FIELD_PORT, getSocketConnect().getPort());
			displayNumericValue(null, _FIELD_LOCAL_PORT, getSocketConnect().getLocalPort());
			displayTextValue(null, _FIELD_TIMESTAMP, formatTimestamp(getSocketConnect().getTimestamp()), SWT.NONE);
			return true;
		}
		catch (Exception e) { e.printStackTrace(); }
		return false;
	
	}

	/** The link has been activated... follow it */
	public void linkActivated(Control control) 
	{
		// get all close segments and find the one with the same connection id
		final SocketConnect sc = getSocketConnect();
		// Platform.run hands any exception thrown in run to handleException below, so it does not
		// escape the link callback.
		Platform.run(new ISafeRunnable()
		{
			public void run() throws Exception
			{
				List list = BehaviorUtil.getElementsOfType(getTestEditor().getTest(), new String[] { SocketEditorPlugin.TYPE_SOCKET_CLOSE }, null);
				Iterator iter = list.listIterator();
				while (iter.hasNext())
				{
					// look for a matching close segment
					SocketClose so = (SocketClose) iter.next();
					// Matching is on the integer connection id the close copied from its connect;
					// the first match in list order wins.
					if (so.getConnection() != sc.getConnection()) continue;
					
					// then open it for editing
					getTestEditor().displayObject(new ObjectTargetDescriptor(so));
					// Returning here skips the not-found dialog below.
					return;
				}
				
				// none found, report it
				MessageDialog.openInformation(Display.getCurrent().getActiveShell(),
										SocketEditorPlugin.getDefault().getBundle().getSymbolicName(), 
										"Could not find matching CLOSE for connection [" + Integer.toHexString(sc.getConnection()).toUpperCase() + "]");
			}
			
			public void handleException(Throwable exception)
			{
				// The navigation failure and its message are reported on the editor's status line.
				getTestEditor().setStatusLineMessage(new StringBuilder("Could not navigate to object ").append(exception.getMessage()).toString(), true);
			}
		});
	}
	
	@Override
	public void modifyText(ModifyEvent event)
	{
		StyledText stext = (StyledText) event.widget;
		String newValue = stext.getText();
		
		// Host takes any text. Port and local port are parsed only when not empty, so clearing a
		// number field keeps the last model value; for example, "8080" followed by "" leaves 8080.
		if (stext.equals(m_inetAddress))
			getSocketConnect().setHost(newValue);
		else if (stext.equals(m_txtPort) && newValue.length() > 0)
			getSocketConnect().setPort(Integer.parseInt(newValue));
		else if (stext.equals(m_txtLocalPort) && newValue.length() > 0)
			getSocketConnect().setLocalPort(Integer.parseInt(newValue));
		
		// The base handler runs for every field, after the model has been updated.
		super.modifyText(event);
	}

	/**
	 * Method getSocketConnect.
	 * @return SocketConnect
	 */
	SocketConnect getSocketConnect()
	{
		return (SocketConnect) getSelection();
	}
	
	/** {@inheritDoc} */
	public boolean navigateTo(ITargetDescriptor targetDescriptor)
	{
		// Base navigation is tried first; otherwise a field target is resolved by name to one of
		// the ISoFieldNames fields, and its offset and length get the focus.
		if (super.navigateTo(targetDescriptor)) return true;
		if (targetDescriptor instanceof FieldTargetDescriptor)
		{
			FieldTargetDescriptor desc = (FieldTargetDescriptor) targetDescriptor;
			String field = desc.getFieldName();
			if (setFocusTo(field, desc.getOffset(), desc.getLength()) != null) return true;
		}
		return false; 
	}

}	/* end of class */
