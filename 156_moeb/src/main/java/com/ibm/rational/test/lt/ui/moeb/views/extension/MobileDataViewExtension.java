/*
 * Loads the handlers once, on the first getInstance call, in the order the extension registry
 * gives them, and keeps them for the singleton's lifetime. Both queries ask the handlers in that
 * order and stop at the first that answers, so an earlier handler hides later ones.
 */
package com.ibm.rational.test.lt.ui.moeb.views.extension;

import com.ibm.rational.test.lt.models.behavior.moeb.elements.IMoebElement;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestStep;
import com.ibm.rational.test.lt.ui.moeb.MobileWebUiPlugin;
import com.ibm.rational.test.lt.ui.moeb.ui.internal.log.Log;
import com.ibm.rational.test.lt.ui.moeb.views.MobileDataView;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbenchPart;

/** The handlers registered at the mobileDataViewHandler point, asked in turn by the mobile data view. */
public class MobileDataViewExtension {

	public static final String EXTENSION_POINT_ID = MobileWebUiPlugin.PLUGIN_ID + ".mobileDataViewHandler"; //$NON-NLS-1$

	private static MobileDataViewExtension instance;

	private final List<MobileDataViewHandler> handlers = new ArrayList<MobileDataViewHandler>();

	/**
	 * Synchronized so that concurrent first calls build one instance and read the registry once.
	 */
	public static synchronized MobileDataViewExtension getInstance() {
		if (instance == null)
			instance = new MobileDataViewExtension();
		return instance;
	}

	private MobileDataViewExtension() {
		for (IConfigurationElement e : Platform.getExtensionRegistry().getConfigurationElementsFor(EXTENSION_POINT_ID)) {
			try {
				// Each contribution's class attribute is instantiated; one that fails to load is
				// logged and skipped, so the others still register.
				handlers.add((MobileDataViewHandler) e.createExecutableExtension("class")); //$NON-NLS-1$
			} catch (CoreException ex) {
				Log.log(Log.CRRTWM1001E_UNEXPECTED_EXCEPTION, ex);
			}
		}
	}

	/** Whether a handler filled the menu (its entries replace the view's). */
	public boolean addMenuExtension(IMenuManager menuMgr, IWorkbenchPart remotePart, MobileDataView mdv, TestStep testStep, IMoebElement currentSelection) {
		// With no handlers the result is false and the view keeps its own menu.
		for (MobileDataViewHandler h : handlers)
			if (h.addMenuExtension(menuMgr, remotePart, mdv, testStep, currentSelection))
				return true;
		return false;
	}

	/** The first handler's input for the selection; null: none. */
	public MobileDataViewInput handleGlobalSelectionChangedEvent(IWorkbenchPart part, IStructuredSelection sel) {
		// With no handlers, or none answering, the result is null.
		for (MobileDataViewHandler h : handlers) {
			MobileDataViewInput input = h.handleGlobalSelectionChangedEvent(part, sel);
			if (input != null)
				return input;
		}
		return null;
	}
}
