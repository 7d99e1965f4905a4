// Stand-in for the COM bridge's environment (com.ibm.bridge2java.OleEnvironment) of the SAP GUI
// scripting interface (a host program, see the stand-in GuiApplication): COM initialization per
// thread and the showing and hiding of the SAP GUI windows, which here are the stand-in's frames.
package com.ibm.bridge2java;

public class OleEnvironment {
	private static final ThreadLocal<Integer> INITIALIZED = ThreadLocal.withInitial(() -> 0);

	public static void setSapRegistry() {
		// the stand-in's scripting objects need no registry entry
	}

	public static void Initialize() {
		INITIALIZED.set(INITIALIZED.get() + 1);
	}

	public static void UnInitialize() {
		INITIALIZED.set(Math.max(0, INITIALIZED.get() - 1));
	}

	public static void HideWindow(int handle) {
		setVisible(handle, false);
	}

	public static void ShowWindow(int handle) {
		setVisible(handle, true);
	}

	private static void setVisible(int handle, boolean visible) {
		Object window = Dispatch.lookup(handle);
		if (window instanceof Dispatch.Visible)
			((Dispatch.Visible) window).setVisible(visible);
	}
}
