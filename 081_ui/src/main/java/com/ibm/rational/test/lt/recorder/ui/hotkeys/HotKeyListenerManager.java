/*
 * Keeps a single registry of Windows hot keys tied to SWT shells and sends each native hot key
 * press to the listener registered for it. registerHotKeys gets the shell's native handle and asks
 * HotKeys for a hot key id, then stores the shell, modifier, key and listener under that id. The
 * native side is initialized for a shell before its first hot key and uninitialized after its last
 * one is removed. Native code calls back onHotKeyPressed with the id. On any OS other than
 * Windows, both register and unregister return false and do nothing.
 */
package com.ibm.rational.test.lt.recorder.ui.hotkeys;

import com.ibm.rational.test.lt.recorder.core.util.HotKeys;
import com.ibm.rational.test.lt.recorder.core.util.Win32Utils;
import com.ibm.rational.test.lt.recorder.ui.utils.RecorderUiWin3264Utils;
import com.ibm.rational.test.lt.recorder.ui.utils.RecorderUiWin32Utils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.widgets.Shell;

@SuppressWarnings("restriction")
public class HotKeyListenerManager {

	/**
	 * Only getInstance creates an object, since the constructor is private, so this field always
	 * refers to the object whose methods are running; registerHotKeys passes it to HotKeys as the
	 * callback target.
	 */
	private static HotKeyListenerManager instance;

	private HotKeyListenerManager() {
		onGoingAction = false;
	}

	public static HotKeyListenerManager getInstance() {
		if (instance == null) {
			instance = new HotKeyListenerManager();
		}
		return instance;
	}

	/**
	 * Holds the shell, modifier and key, which unregisterHotKeys matches against, and the listener
	 * that onHotKeyPressed calls.
	 */
	private class HkData {

		Shell shell;
		int modifier;
		int key;
		IHotKeyListener listener;

		public HkData(Shell shell, int modifier, int key,
				IHotKeyListener listener) {
			this.shell = shell;
			this.modifier = modifier;
			this.key = key;
			this.listener = listener;
		}
	}

	/**
	 * True while a listener is running; presses that arrive during that time are dropped instead
	 * of queued.
	 */
	private boolean onGoingAction;
	/**
	 * Keyed by the id that HotKeys.registerHotKeys returns, which is the same id the native
	 * callback passes to onHotKeyPressed.
	 */
	private Map<Integer, HkData> listenerMap = new HashMap<Integer, HkData>();

	public boolean registerHotKeys(Shell shell, int modifier, int key,
			IHotKeyListener listener) {

		if (!Platform.getOS().equals(Platform.OS_WIN32)) {
			return false;
		}

		// A listener object may be registered only once across all shells, compared by identity; a
		// second registration throws IllegalArgumentException before any native call.
		for (HkData d : listenerMap.values()) {
			if (listener == d.listener) {
				throw new IllegalArgumentException();
			}
		}

		long shellHandle;
		// The handle is fetched through the 64-bit or 32-bit helper, chosen by the detected JVM
		// width, and kept in a long in both cases.
		if (Win32Utils.detectJVM() == 64) {
			shellHandle = RecorderUiWin3264Utils.getHandle(shell);
		} else {
			shellHandle = RecorderUiWin32Utils.getHandle(shell);
		}

		// Checked before the new entry is added, so the native side is initialized only when this
		// shell has no hot keys yet.
		if (!isInMap(shell)) {
			HotKeys.initializeHotKeys(shellHandle, instance);
		}

		int idHotKey = HotKeys.registerHotKeys(shellHandle, modifier, key);

		if (idHotKey != -1) {
			HkData data = new HkData(shell, modifier, key, listener);
			listenerMap.put(idHotKey, data);
		} else if (!isInMap(shell)) {
			HotKeys.uninitializeHotKeys(shellHandle);
		}

		return idHotKey != -1;
	}

	public boolean unregisterHotKeys(Shell shell, int modifier, int key) {

		if (!Platform.getOS().equals(Platform.OS_WIN32)) {
			return false;
		}

		// Stops at the first entry that matches the shell by identity and the same modifier and
		// key; returns false when nothing matches.
		for (int idHotKey : listenerMap.keySet()) {

			HkData d = listenerMap.get(idHotKey);

			if (d != null && d.shell == shell && d.modifier == modifier
					&& d.key == key) {

				long shellHandle;
				if (Win32Utils.detectJVM() == 64) {
					shellHandle = RecorderUiWin3264Utils.getHandle(shell);
				} else {
					shellHandle = RecorderUiWin32Utils.getHandle(shell);
				}

				int ret = HotKeys.unregisterHotKeys(shellHandle, idHotKey);

				if (d != null) {
					// The entry is removed before isInMap runs, so removing a shell's last hot key
					// also uninitializes that shell; the entry is dropped even if the native
					// unregister returned -1.
					listenerMap.remove(idHotKey);
				}

				if (!isInMap(shell)) {
					HotKeys.uninitializeHotKeys(shellHandle);
				}

				// Reports only whether the native unregister succeeded.
				return ret != -1;
			}
		}

		return false;
	}

	/**
	 * Compares shells by identity, not equals.
	 */
	private boolean isInMap(Shell shell) {
		boolean result = false;
		for (HkData d : listenerMap.values()) {
			if (d.shell == shell) {
				result = true;
				break;
			}
		}
		return result;
	}

	// Invoked from native code when a registered hot key is pressed
	@SuppressWarnings("unused")
	private int onHotKeyPressed(int idHotKey) {
		// A press that comes in while a listener is still running is ignored and still returns 0.
		if (onGoingAction) {
			return 0;
		}

		onGoingAction = true;
		try {
			// An id with no entry, for example one already unregistered, is ignored.
			HkData d = listenerMap.get(idHotKey);
			if (d != null) {
				d.listener.onHotKeyPressed();
			}
		} finally {
			// Cleared in finally so that a listener that throws does not block every later press.
			onGoingAction = false;
		}

		return 0;
	}

}
