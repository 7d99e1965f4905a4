// Stand-in for SWT's OLE support on Windows: an event of a control, its id and arguments.
package org.eclipse.swt.ole.win32;

import org.eclipse.swt.widgets.Widget;

public class OleEvent {
	public int type;
	public Widget widget;
	public Variant[] arguments;
}
