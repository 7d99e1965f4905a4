// Stand-in for SWT's OLE support on Windows: the frame that holds control sites.
package org.eclipse.swt.ole.win32;

import org.eclipse.swt.widgets.Composite;

public class OleFrame extends Composite {
	public OleFrame(Composite parent, int style) {
		super(parent, style);
	}
}
