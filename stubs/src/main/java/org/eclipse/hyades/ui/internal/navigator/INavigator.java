// Stand-in for the Hyades navigator interface (org.eclipse.hyades.ui.internal.navigator.INavigator):
// a view that shows the workspace's test resources in a viewer.
package org.eclipse.hyades.ui.internal.navigator;

import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.ui.IViewPart;

public interface INavigator extends IViewPart {
	StructuredViewer getViewer();
}
