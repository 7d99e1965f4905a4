// Stand-in for SWT's OLE support on Windows: the site of an ActiveX control. The one control
// that the program hosts is the Citrix ICA client, which IcaClientStandIn plays; any other
// class id is refused as SWT refuses a control that isn't registered.
package org.eclipse.swt.ole.win32;

import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.widgets.Composite;

public class OleControlSite extends Composite {
	final IcaClientStandIn control;

	public OleControlSite(Composite parent, int style, String progId) {
		super(parent, style);
		if (!IcaClientStandIn.CLASS_ID.equalsIgnoreCase(progId)) {
			dispose();
			throw new SWTException(SWT.ERROR_INVALID_ARGUMENT, "class not registered: " + progId); //$NON-NLS-1$
		}
		control = new IcaClientStandIn(this);
	}

	public int doVerb(int verb) {
		return 0;
	}

	public void addEventListener(int eventID, OleListener listener) {
		control.addListener(eventID, listener);
	}

	public void removeEventListener(int eventID, OleListener listener) {
		control.removeListener(eventID, listener);
	}

	public void addEventListener(OleAutomation automation, int eventID, OleListener listener) {
		automation.target.addListener(eventID, listener);
	}

	public void removeEventListener(OleAutomation automation, int eventID, OleListener listener) {
		automation.target.removeListener(eventID, listener);
	}
}
