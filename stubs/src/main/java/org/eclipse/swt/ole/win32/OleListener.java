// Stand-in for SWT's OLE support on Windows: a listener of a control's events.
package org.eclipse.swt.ole.win32;

public interface OleListener {
	void handleEvent(OleEvent event);
}
