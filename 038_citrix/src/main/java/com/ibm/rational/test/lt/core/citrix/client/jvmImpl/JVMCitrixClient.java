package com.ibm.rational.test.lt.core.citrix.client.jvmImpl;

import com.ibm.rational.test.lt.core.citrix.client.ICitrixClient;
import com.ibm.rational.test.lt.recorder.citrix.activex.CitrixClient;

import org.eclipse.swt.ole.win32.OLE;
import org.eclipse.swt.ole.win32.OleControlSite;
import org.eclipse.swt.ole.win32.OleFrame;
import org.eclipse.swt.ole.win32.Variant;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * The Citrix client of this Java VM: the ICA client's ActiveX control hosted in an SWT composite.
 */
public class JVMCitrixClient extends CitrixClient implements ICitrixClient {

	/**
	 * Makes the client's control in the given composite (on its display's thread).
	 */
	public static ICitrixClient create(Composite parent) {
		return new JVMCitrixClient(parent);
	}

	protected JVMCitrixClient(Composite parent) {
		super(parent);
	}

	/** The client's scrolled view of its frame, made in the given composite. */
	public Control getControl() {
		return scrollView;
	}

	public OleFrame getOleFrame() {
		return frame;
	}

	public OleControlSite getControlSite() {
		return controlSite;
	}

	public boolean isDisposed() {
		return controlSite == null || controlSite.isDisposed();
	}

	private Variant property(String name) {
		if (automation == null) {
			return null;
		}
		Variant v = automation.getProperty(automation.getIDsOfNames(new String[] { name })[0]);
		return v == null || v.getType() == OLE.VT_EMPTY ? null : v;
	}

	public String getPropertyInitialProgram() {
		Variant v = property("InitialProgram"); //$NON-NLS-1$
		return v == null ? null : v.getString();
	}

	public boolean getPropertyReliable() {
		return getReliable();
	}

	public boolean getPropertyCompress() {
		return getCompression();
	}

	public String getPropertyEncryptionLevelSession() {
		return getEncryptLevel();
	}
}
