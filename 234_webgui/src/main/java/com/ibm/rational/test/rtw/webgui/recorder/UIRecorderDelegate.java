/*
 * Loads and caches the delegates contributed to the plugin's uirecorderDelegate extension point.
 * The first getRecorderDelegates call instantiates each contribution's class attribute, and later
 * calls return the same array until resetBrowserProviders clears it.
 */
package com.ibm.rational.test.rtw.webgui.recorder;

import com.ibm.rational.test.rtw.webgui.service.IUIRecorderDelegate;

import java.util.ArrayList;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.Platform;

public final class UIRecorderDelegate {

	public static IUIRecorderDelegate[] recorderDelegates = null;
	private static final String PLUGIN_ID = "com.ibm.rational.test.rtw.webgui.recorder"; //$NON-NLS-1$

	public static void resetBrowserProviders() {
		recorderDelegates = null;
	}

	public static IUIRecorderDelegate[] getRecorderDelegates() {
		if (recorderDelegates != null) {
			return recorderDelegates;
		}

		// The extension point id is the plugin id plus ".uirecorderDelegate".
		IExtensionPoint ep = Platform.getExtensionRegistry().getExtensionPoint(
				PLUGIN_ID + ".uirecorderDelegate"); //$NON-NLS-1$

		if (ep != null) {
			IConfigurationElement[] members = ep.getConfigurationElements();

			ArrayList<IUIRecorderDelegate> list = new ArrayList<IUIRecorderDelegate>();
			for (int i = 0; i < members.length; i++) {
				IConfigurationElement element = members[i];

				try {
					IUIRecorderDelegate bp = (IUIRecorderDelegate) element
							.createExecutableExtension("class"); //$NON-NLS-1$
					// A contribution whose class fails to load is skipped, so the array can hold
					// fewer entries than there are elements.
					list.add(bp);
				} catch (CoreException e) {
					// do nothing
				}
			}

			recorderDelegates = list.toArray(new IUIRecorderDelegate[0]);

			return recorderDelegates;

		}
		// The result is null when the extension point is not registered. Nothing is cached in that
		// case, so the next call looks the point up again.
		return null;
	}

}
