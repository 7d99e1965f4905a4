package com.ibm.rational.test.lt.sdksamples.editor.socket;

import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil;
import com.ibm.rational.test.lt.sdksamples.editor.socket.providers.SoConnectLabelProvider;
import com.ibm.rational.test.lt.sdksamples.editor.socket.search.SocketTargetResolver;
import com.ibm.rational.test.lt.sdksamples.editor.socket.ui.ConnectionSelectionDialog;
import com.ibm.rational.test.lt.sdksamples.models.behavior.socket.SocketConnect;
import com.ibm.rational.test.lt.sdksamples.models.behavior.socket.SocketRecv;
import com.ibm.rational.test.lt.sdksamples.models.behavior.socket.SocketSend;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;
import com.ibm.rational.test.lt.testeditor.navigation.TargetDescriptorFactory;

import java.util.Iterator;
import java.util.List;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 */
public class SocketEditorPlugin extends AbstractUIPlugin {

	// The shared instance.
	private static SocketEditorPlugin plugin;
	
	// Resource bundle.
	private ResourceBundle resourceBundle;
	
	/** Socket Editor type object for SocketConnect */
	public static final String TYPE_SOCKET_OPEN = "com.ibm.rational.test.lt.sdksamples.models.behavior.socket.SocketConnect"; //$NON-NLS-1$
	/** Socket Editor type object for SocketClose */
	public static final String TYPE_SOCKET_CLOSE = "com.ibm.rational.test.lt.sdksamples.models.behavior.socket.SocketClose"; //$NON-NLS-1$
	/** Socket Editor type object for SocketSend */
	public static final String TYPE_SOCKET_SEND = "com.ibm.rational.test.lt.sdksamples.models.behavior.socket.SocketSend"; //$NON-NLS-1$
	/** Socket Editor type object for SocketRecv */
	public static final String TYPE_SOCKET_RECV = "com.ibm.rational.test.lt.sdksamples.models.behavior.socket.SocketRecv"; //$NON-NLS-1$

	/**
	 * The constructor.
	 */
	public SocketEditorPlugin() {
		// The instance is recorded at construction, so getDefault() returns it even before start()
		// runs. In that window getResourceString returns the key, because no bundle is loaded yet.
		plugin = this;
	}

	/*
	 * Loads the resource bundle and registers the socket target resolver.
	 */
	public void start(BundleContext context) throws Exception {
		super.start(context);
		
		// If the properties bundle is absent, resourceBundle stays null rather than failing
		// plug-in start. getResourceString then echoes keys back.
		try { resourceBundle = ResourceBundle.getBundle("com.ibm.rational.test.lt.sdksamples.editor.socket.SocketEditorPluginResources"); }
		catch (MissingResourceException x) { resourceBundle = null; }
		
		// Registers the resolver on every start so the editor's search and navigation can resolve
		// socket elements.
		TargetDescriptorFactory.getINSTANCE().insertTargetResolver(new SocketTargetResolver());
	}

	/**
	 * Returns the shared instance.
	 */
	public static SocketEditorPlugin getDefault() {
		return plugin;
	}

	/** Return localized text based on passed-in key */
	public static String getResourceString(String key)
	{
		ResourceBundle bundle = getDefault().getResourceBundle();
		// Both a missing bundle and a missing key fall back to the key itself. The result is never
		// null for a non-null key.
		try { return (bundle != null) ? bundle.getString(key) : key; }
		catch (MissingResourceException e) { return key; }
	}

	/** Return the plug-in's resource bundle */
	public ResourceBundle getResourceBundle() {return resourceBundle;}
	
	/** Method selectConnection.
	 * @param isAddMode
	 * @param testEditor
	 * @param id
	 * @return SocketConnect
	 */
	public static SocketConnect selectConnection(boolean isAddMode, TestEditor testEditor, String id)
	{
		// the socket samples require an existing connection
		ConnectionSelectionDialog dialog = new ConnectionSelectionDialog(Display.getCurrent().getActiveShell(), (LoadTestEditor) testEditor, (CBActionElement) testEditor.getCurrentSelection().getFirstElement(), isAddMode);
		// A cancelled dialog yields null. The action handlers then return null, so nothing is
		// added.
		if (dialog.open() == Dialog.OK) return dialog.getServerConnection();
		return null;
	}

	/** Method hasTraffic.
	 * @param sc
	 * @param editor
	 * @return boolean
	 */
	public boolean hasTraffic(SocketConnect sc, TestEditor editor)
	{
		// Scans every send and receive in the whole test, so the cost grows with test size on
		// every call.
		List list = BehaviorUtil.getElementsOfType(editor.getTest(), new String[] { TYPE_SOCKET_SEND, TYPE_SOCKET_RECV }, null);
		
		int iSameSend = 0;
		int iSameRecv = 0;
		Iterator iter = list.iterator();
		while (iter.hasNext())
		{
			// Each element is counted as a send or as a receive, never both. Only elements
			// carrying the same connection id as sc count.
			CBActionElement element = (CBActionElement) iter.next();
			
			// send has connection
			if (element instanceof SocketSend && ((SocketSend)element).getConnection() == sc.getConnection())
				++iSameSend;
			else
			// recv has connection
			if (element instanceof SocketRecv && ((SocketRecv)element).getConnection() == sc.getConnection())
				++iSameRecv;
		}
		
		// counts are shown in the status line
		sc.setTempAttribute(SoConnectLabelProvider.SND, new Integer(iSameSend));
		// The counts are stored on sc as a side effect. They stay current only as of the last
		// call, which getFont triggers on each repaint.
		sc.setTempAttribute(SoConnectLabelProvider.RCV, new Integer(iSameRecv));
		// True if at least one send or receive uses this connection. For example, 2 sends and 0
		// receives gives true.
		return (iSameSend + iSameRecv > 0);
	}
}
