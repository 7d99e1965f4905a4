// Stand-in for the Hyades test log viewer's label provider of execution events, which the protocol
// plug-ins contribute for their kinds of events.
package org.eclipse.hyades.test.ui.editor.form.util;

import org.eclipse.jface.viewers.ILabelProvider;

public interface IEventLabelProvider extends ILabelProvider {
}
