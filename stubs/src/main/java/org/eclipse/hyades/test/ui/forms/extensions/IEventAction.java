// Stand-in for the Hyades test log viewer's action on execution events, which a protocol contributes:
// it follows the selection of events and may add to their context menu.
package org.eclipse.hyades.test.ui.forms.extensions;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;

public interface IEventAction extends IAction, ISelectionChangedListener, IMenuListener {
}
