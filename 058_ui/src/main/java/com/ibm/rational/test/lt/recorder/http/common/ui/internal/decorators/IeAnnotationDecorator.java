/*
 * Annotation decorator that manages a toolbar add-on through the Windows registry. Installation is
 * detected by a toolbar entry, and the port and IDS_ strings are written as values under the
 * toolbar's key. Install and uninstall register or unregister the bundled RPTBar.dll with the
 * bundled Regsvr.exe. The version counts as correct only when the stored version string matches
 * and the registered DLL path equals the bundled one.
 */
package com.ibm.rational.test.lt.recorder.http.common.ui.internal.decorators;

import com.ibm.rational.test.lt.recorder.core.util.WindowsRegistry;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import org.eclipse.core.runtime.IStatus;

public class IeAnnotationDecorator extends BrowserAnnotationDecorator {
	
	/**
	 * Written as the version value on install and compared on every check, so changing it causes
	 * one reinstall on existing setups.
	 */
	private static final String EXPECTED_BROWSER_PLUGIN_VERSION = "20091101"; //$NON-NLS-1$

	@Override
	protected int setAnnotationServerPortNumber(int portValue) {
		return writePortToRegistry(portValue);
	}

	
	@Override
	protected int setTranslatedBrowserPluginStrings(Map<String, String> list) {
		// Every entry is attempted even after a failure; any -1 makes the whole result -1, which
		// decorate turns into a failure status.
		int finalRet = 0;
		for (Map.Entry<String, String> entry : list.entrySet()) {
			int ret = WindowsRegistry.setKeyValue(1, "Software\\AppDataLow\\Software\\Microsoft\\Internet Explorer\\RPT Toolbar", entry.getKey(), entry.getValue(), 1); //$NON-NLS-1$
			if (ret == -1) {
				finalRet = -1;
			}
		}
		return finalRet;
	}

	
	@Override
	protected boolean hasAddOnSupport() {
		return true;
	}

	@Override
	protected boolean isCorrectAddOnVersion() throws IOException {
		String registeredVersion = WindowsRegistry.getStringValue(1, "Software\\AppDataLow\\Software\\Microsoft\\Internet Explorer\\RPT Toolbar", "RPT Toolbar Version"); //$NON-NLS-1$ //$NON-NLS-2$
		// A missing version value counts as the wrong version, so decorate reinstalls.
		if(registeredVersion == null) return false;
		
		if (EXPECTED_BROWSER_PLUGIN_VERSION.equals(registeredVersion)) {
			String registeredDllPath = getRegisteredDllPath();
			// The paths are compared ignoring case, and a DLL registered from another location
			// counts as wrong even when the version matches.
			if ((registeredDllPath != null) && registeredDllPath.equalsIgnoreCase(getIEBarDllPath())) {
				return true;
			}
		}
		return false;
	}
	
	@Override
	protected  boolean isAddOnInstalled() {
		// Only the presence of the value matters, not its content.
		String ret = WindowsRegistry.getStringValue(2, "SOFTWARE\\Microsoft\\Internet Explorer\\Toolbar", "{669695BC-A811-4A9D-8CDF-BA8C795F261C}"); //$NON-NLS-1$ //$NON-NLS-2$
		if (ret != null) return true;
		return false;
	}
	
	@Override
	protected IStatus installAddOn() throws IOException {
		installIEAddOn();
		return okStatus();
	}

	@Override
	protected IStatus uninstallAddOn() throws IOException {
		uninstallIEAddOn();
		return okStatus();
	}
	
	
	@Override
	protected String getInstallAddOnPrompt() {
		return DecoratorMessages.IE_ADDON_PROMPT;
	}
	
	private int writePortToRegistry(int value) {
		int ret = WindowsRegistry.setKeyValue(1, "Software\\AppDataLow\\Software\\Microsoft\\Internet Explorer\\RPT Toolbar", "Port Number", value , 4); //$NON-NLS-1$ //$NON-NLS-2$
		return ret;
	}

	private void installIEAddOn() throws IOException {
		runRegsvr("register", getIEBarDllPath()); //$NON-NLS-1$
		// Written after registration so that a later isCorrectAddOnVersion finds the expected
		// version.
		WindowsRegistry.setKeyValue(1, "Software\\AppDataLow\\Software\\Microsoft\\Internet Explorer\\RPT Toolbar", "RPT Toolbar Version", EXPECTED_BROWSER_PLUGIN_VERSION, 1); //$NON-NLS-1$ //$NON-NLS-2$
	}

	private void uninstallIEAddOn() throws IOException {
		String registeredDllPath = getRegisteredDllPath();
		// Without a registered path nothing is unregistered; if the registered file no longer
		// exists, the bundled DLL path is unregistered instead.
		if(registeredDllPath != null) {
			File f = new File(registeredDllPath);
			if(f.exists()) runRegsvr("silentUnregister", registeredDllPath); //$NON-NLS-1$
			else runRegsvr("silentUnregister", getIEBarDllPath()); //$NON-NLS-1$
		}
	}
	
	private void runRegsvr(String action, String dllPath) {
		try {
			// On the OS versions these checks flag, the command goes through WindowsRegistry.runAs
			// followed by a fixed one-second sleep; otherwise the process is started directly and
			// waited for.
			if (WindowsRegistry.isRunningServer2008() || WindowsRegistry.isRunningVista() || WindowsRegistry.isRunningSeven()) {
					WindowsRegistry.runAs(getRegsvrPath(), " " + action + " \"" + dllPath + "\"");  //$NON-NLS-1$ //$NON-NLS-2$
					Thread.sleep(1000);
			} else {
					Process process = Runtime.getRuntime().exec(getRegsvrPath() + " " + action + " \"" + dllPath + "\"");  //$NON-NLS-1$ //$NON-NLS-2$
					process.waitFor();
			} 
		}catch (IOException e) {
			// Errors are printed and not rethrown, so installAddOn and uninstallAddOn still return
			// ok.
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	private String getRegisteredDllPath() {
		// Reads the in-process server path registered for the toolbar's class id; callers treat
		// null as not registered.
		String registeredDllPath = WindowsRegistry.getStringValue(0, "CLSID\\{669695BC-A811-4A9D-8CDF-BA8C795F261C}\\InprocServer32", ""); //$NON-NLS-1$ //$NON-NLS-2$
		return registeredDllPath;
	}	
	
	/**
	 * Both bundled files are resolved through AddOnUtils.getBrowserAddonFilePath, whose
	 * IOException propagates.
	 */
	private String getIEBarDllPath() throws IOException {
		return AddOnUtils.getBrowserAddonFilePath("RPTBar.dll"); //$NON-NLS-1$
	}
	
	private String getRegsvrPath() throws IOException {
		return AddOnUtils.getBrowserAddonFilePath("Regsvr.exe"); //$NON-NLS-1$
	}
}
