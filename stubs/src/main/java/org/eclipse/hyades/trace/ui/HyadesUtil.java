// Stand-in for the Hyades trace UI utilities (org.eclipse.hyades.trace.ui.HyadesUtil): the active
// navigator of the workbench.
package org.eclipse.hyades.trace.ui;

import org.eclipse.hyades.ui.internal.navigator.INavigator;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class HyadesUtil {

	/** @return the active part of the active page when it is a navigator, else null */
	public static INavigator getActiveNavigator() {
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		IWorkbenchPage page = window == null ? null : window.getActivePage();
		IWorkbenchPart part = page == null ? null : page.getActivePart();
		return part instanceof INavigator ? (INavigator) part : null;
	}
}
