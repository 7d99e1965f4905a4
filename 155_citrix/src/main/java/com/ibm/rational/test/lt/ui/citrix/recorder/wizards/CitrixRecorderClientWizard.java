/*
 * Drives a wizard step that configures Citrix recording, choosing between two paths by the main
 * page's connection mode. When pages are added, it tries to write two Citrix client registry
 * values, reads them back, and passes to the main page whether each one is 1. Mode 3 hands control
 * to a portal sub-wizard built on first use and limited to browser clients and three proxy or
 * socket recorders. Its session configuration replaces this wizard's once Citrix response
 * modifiers are set. Any other mode turns the two pages' options into client options plus one
 * remote Citrix recorder configuration. init must run before the portal wizard is built, because
 * it stores the workbench and selection that wizard needs.
 */
package com.ibm.rational.test.lt.ui.citrix.recorder.wizards;

import com.ibm.rational.test.lt.core.citrix.log.Log;
import com.ibm.rational.test.lt.core.utils.Win32Utils;
import com.ibm.rational.test.lt.recorder.citrix.recorder2.agent.CitrixClientOptions;
import com.ibm.rational.test.lt.recorder.citrix.recorder2.agent.CitrixRecorderDelegate;
import com.ibm.rational.test.lt.recorder.core.RecorderCore;
import com.ibm.rational.test.lt.recorder.core.config.ClientConfiguration;
import com.ibm.rational.test.lt.recorder.core.config.DeploymentMode;
import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;
import com.ibm.rational.test.lt.recorder.core.config.RecordingSessionConfiguration;
import com.ibm.rational.test.lt.recorder.core.util.WindowsRegistry;
import com.ibm.rational.test.lt.recorder.proxy.options.IProxyOptionDefinitions;
import com.ibm.rational.test.lt.recorder.ui.RecorderUi;
import com.ibm.rational.test.lt.recorder.ui.extensibility.RecorderClientWizardConfigurer;
import com.ibm.rational.test.lt.recorder.ui.wizards.INewRecordingContentWizard;
import com.ibm.rational.test.lt.recorder.ui.wizards.NewRecorderClientWizard;
import com.ibm.rational.test.lt.recorder.ui.wizards.SubWizard;
import com.ibm.rational.test.lt.ui.citrix.UiCitrixPlugin;
import com.ibm.rational.test.lt.ui.citrix.recorder.pages.RecorderPreferencesPage2;
import com.ibm.rational.test.lt.ui.citrix.recorder.pages.RecorderWizardPage2;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.ui.IWorkbench;

@SuppressWarnings({"restriction","deprecation"})
public class CitrixRecorderClientWizard extends NewRecorderClientWizard {

	// Created in addPages. The finish, cancel and navigation methods use them without null checks,
	// so addPages must run first.
	private RecorderWizardPage2 mainPage;
	private RecorderPreferencesPage2 prefsPage;
	
	// Response modifier id that becomes the only entry of the responseModifiers list on each proxy
	// recorder of a portal-made configuration.
	private static final String CITRIX_RESPONSE_MODIFIER = "com.ibm.rational.test.lt.recorder.citrix.citrixWebInterfaceModifier";//$NON-NLS-1$

	// Static, so every instance of this wizard shares it. It stays false until a registry read
	// returns 1, and is left unchanged when registry access throws.
	private static boolean allowSimulationAPIRegistryEntry = false;
	
	// Follows the same sharing and update rules as allowSimulationAPIRegistryEntry, for the
	// AllowLiveMonitoring value.
	private static boolean allowLiveMonitoringRegistryEntry = false;

	
	///////////////////////////////////////////////////////////////////////////
	// The portal wizard used to create configurations from Citrix portal
	///////////////////////////////////////////////////////////////////////////
	private INewRecordingContentWizard citrixPortalWizard;
	private IWorkbench workbench;
	private IStructuredSelection selection;
	
	
	///////////////////////////////////////////////////////////////////////////
	// Eclipse lifecycle of wizards
	///////////////////////////////////////////////////////////////////////////
	
	@Override
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		
		// Stored only for getCitrixPortalWizard, which passes both to the portal wizard's init
		// when it first builds it.
		this.workbench = workbench; // needed for the portal wizard
		this.selection = selection; //
		
		// Settings live in a section named after this class's simple name inside the plugin
		// settings. The section is created the first time and reused afterwards, so page values
		// persist across wizard openings.
		IDialogSettings pluginSettings = UiCitrixPlugin.getDefault().getDialogSettings();
		IDialogSettings section = pluginSettings.getSection(getClass().getSimpleName());
		if (section == null) {
			section = pluginSettings.addNewSection(getClass().getSimpleName());
		}
		setDialogSettings(section);
	}
	
	// The registry check runs before the main page receives the two flags, so the page sees the
	// values just read. Each page loads its saved dialog settings right after it is added.
	@Override
	public void addPages() {
		
		//Register Citrix Client for allowing live monitoring and simultaion API.
		checkAndSetCitrixClientRegister();
		
		mainPage = new RecorderWizardPage2();
		addPage(mainPage);	
		mainPage.readDialogSettings();
		
		// set the allowSimulationAPI registry entry
		mainPage.setAllowSimulationAPIRegistryEntry(allowSimulationAPIRegistryEntry);
	
		// set the allowLiveMonitoring registry entry
		mainPage.setAllowLiveMonitoringRegistryEntry(allowLiveMonitoringRegistryEntry);
		
		prefsPage = new RecorderPreferencesPage2();
		addPage(prefsPage);
		prefsPage.readDialogSettings();
	}
	
	
	
	
    
	/**
	 *  This method to update System registry:
	 *   - setting 'AllowSimulationAPI' to value 1
	 *   - setting 'AllowLiveMonitoring' to value 1
	 *   and then reads both values back to record whether they are set.
	 */
	private static void checkAndSetCitrixClientRegister() {
		
		final int HKEY_LOCAL_MACHINE = 2;
		final int REG_DWORD = 4;
		
		// Both values are first written as 1 and then read back, so each flag reflects what the
		// registry holds afterwards. Any Exception or LinkageError, such as the native registry
		// library failing to load, is swallowed and leaves both flags at their previous values.
		try {
		
			// path depends of JVM (32 or 64 bits)
			final String SUBKEY = Win32Utils.getJvmBitness() == 64
				? "Software\\WOW6432Node\\Citrix\\ICA Client\\CCM"  //$NON-NLS-1$
				: "Software\\Citrix\\ICA Client\\CCM";				//$NON-NLS-1$
		
				// set the allowSimulationAPI registry entry
				WindowsRegistry.setElevatedKeyValue(
					HKEY_LOCAL_MACHINE,
					SUBKEY,
					"AllowSimulationAPI", //$NON-NLS-1$
					1,
					REG_DWORD );
				
				// set the allowLiveMonitoring registry entry
				WindowsRegistry.setElevatedKeyValue(
						HKEY_LOCAL_MACHINE,
						SUBKEY,
						"AllowLiveMonitoring", //$NON-NLS-1$
						1,
						REG_DWORD );
				// Check values
				Integer allowSimultionAPIInteger = WindowsRegistry.getIntValue(HKEY_LOCAL_MACHINE, SUBKEY, "AllowSimulationAPI"); //$NON-NLS-1$
				Integer allowLiveMonitoringInteger = WindowsRegistry.getIntValue(HKEY_LOCAL_MACHINE, SUBKEY, "AllowLiveMonitoring"); //$NON-NLS-1$
				 
				// Only a read-back value of exactly 1 counts as set. A missing value (null) or,
				// for example, 0 gives false.
				if(allowSimultionAPIInteger != null && allowSimultionAPIInteger.intValue() == 1) {
					setAllowSimulationAPIRegistryEntry(true);
				}
				else {
					setAllowSimulationAPIRegistryEntry(false);
				}
				
				if(allowLiveMonitoringInteger != null && allowLiveMonitoringInteger.intValue() == 1) {
					setAllowLiveMonitoringRegistryEntry(true);
				}
				else {
					setAllowLiveMonitoringRegistryEntry(false);
				}
		}
	    catch(Exception | LinkageError e) { // the registry's native library is Windows's
	    }
	
	}
	
	// These public static accessors expose the last registry result to other code. The setters
	// change only the cached flags, never the registry.
	public static boolean getAllowLiveMonitoringRegistryEntry() {
		return allowLiveMonitoringRegistryEntry;
	}
	
	public static void setAllowLiveMonitoringRegistryEntry(boolean allow) {
		allowLiveMonitoringRegistryEntry = allow;
	}
	
	public static boolean getAllowSimulationAPIRegistryEntry() {
		return allowSimulationAPIRegistryEntry;
	}
	
	public static void setAllowSimulationAPIRegistryEntry(boolean allow) {
		allowSimulationAPIRegistryEntry = allow;
	}
	
	
	
	
	// Both pages save their settings before the branch, so the settings persist even when the
	// portal path fails and returns false.
	@Override
	public boolean doPerformFinish() {
		
		mainPage.saveSettings();
		prefsPage.saveSettings();
		
		int connectionMode = mainPage.getConnectionMode();
		
		
		///////////////////////////////////////////////////////////////////////
		// Recording through the Citrix portal (connection mode 3)
		///////////////////////////////////////////////////////////////////////
		if (connectionMode == 3) {
			
			// The portal wizard is built on first use. A null result means building it failed,
			// which makes finish return false.
			SubWizard portal = getCitrixPortalWizard();
			boolean ok = portal != null && portal.doPerformFinish();
			if (ok) {
				// citrixPortalWizard is the same object as portal here, already created by the
				// call above.
				RecordingSessionConfiguration replacement = citrixPortalWizard.getConfiguration();
				
				
				
				//
				// Set the Citrix response modifier on the proxy recorders
				//
				final String[] ss = new String[] {
						"com.ibm.rational.test.lt.recorder.proxy.httpProxy",				//$NON-NLS-1$
						"com.ibm.rational.test.lt.recorder.proxy.socksProxy",				//$NON-NLS-1$
						"com.ibm.rational.test.lt.recorder.socket.sslSocketRecorder"		//$NON-NLS-1$
					};
				
				// Each recorder id is handled only when the configuration holds exactly one
				// recorder of it; with zero or several, those recorders are left as they are. The
				// list is replaced, not appended to, so an httpProxy that had other modifiers ends
				// up with only the Citrix one.
				for(String id : ss) {
					List<RecorderConfiguration> proxyConf = replacement.getRecorderConfigurations(id);
					if (proxyConf.size() == 1) {
						proxyConf.get(0).setList(
								IProxyOptionDefinitions.responseModifiers,
								Collections.singletonList(CITRIX_RESPONSE_MODIFIER)
							);
					}
				}

				
				
				//
				// Use the configuration of the portal wizard
				//
				setConfiguration(replacement);
				return true;
			}
			
			return false;
		}
		
		
		///////////////////////////////////////////////////////////////////////
		// Live recording from configuration
		///////////////////////////////////////////////////////////////////////
		else {
		
			
			// The client options wrap the wizard's client configuration, and each page then writes
			// its own fields into them.
			ClientConfiguration cc = getClientConfiguration();
			CitrixClientOptions clientOptions = new CitrixClientOptions(cc);
			
			mainPage.applyOptions(clientOptions);
			prefsPage.applyOptions(clientOptions);
	
			// A single Citrix recorder configuration in remote deployment mode replaces any
			// recorder configurations set before.
			RecorderConfiguration rc = new RecorderConfiguration(CitrixRecorderDelegate.ID);
			rc.setEnum("deploymentMode", DeploymentMode.REMOTE); //$NON-NLS-1$
			
			setRecorderConfigurations(new RecorderConfiguration[] { rc });
			return true;
		}
	}




	// In portal mode the portal wizard is cancelled when it can be obtained, and the parent's
	// cancel always runs afterwards.
	@Override
	public boolean doPerformCancel() {
		
		int connectionMode = mainPage.getConnectionMode();
		if (connectionMode == 3) {
			SubWizard portal = getCitrixPortalWizard();
			if (portal != null) {
				portal.doPerformCancel();
			}
		}
		return super.doPerformCancel();
	}


	// Return the next page of the recorder creation step:
	// - when recording from configuration: the recorder wizard
	// - when recording through the Citrix portal: the portal wizard
	@Override
	public IWizardPage getNextPageForThisWizard(IWizardPage page) {
		
		// Only the main page in portal mode branches into the portal wizard. A null result ends
		// navigation when the portal wizard cannot be built, and all other pages follow the
		// parent's order.
		if (page == mainPage && mainPage.getConnectionMode() == 3) {
			SubWizard portal = getCitrixPortalWizard();
			return portal != null ? portal.getStartingPage() : null;
		}
		else {
			return super.getNextPageForThisWizard(page);
		}
	}

	

	// Returns true when the "Finish" button must be enabled
	// - when recording from configuration: the recorder wizard
	// - when recording through the Citrix portal: the portal wizard
	@Override
	public boolean canFinishThisWizard() {
		
		// Both pages must be complete in every mode. Portal mode also requires the portal wizard
		// to be buildable and able to finish.
		if (!mainPage.isPageComplete())
			return false;
		else if (!prefsPage.isPageComplete()) 
			return false;
		else if (mainPage.getConnectionMode() == 3) {
			SubWizard portal = getCitrixPortalWizard();
			return portal != null && portal.canFinishThisWizard();
		}
		
		else {
			return true;
		}
	}
	


	
	// Builds the portal wizard once and caches it, in this order: init, then the restriction, then
	// addPages, then linking this wizard as parent.
	private SubWizard getCitrixPortalWizard() {
		
		try {
			if (null == citrixPortalWizard) {
				citrixPortalWizard = RecorderUi.createNewRecordingContentWizard();

				citrixPortalWizard.init(workbench, selection);
				
				// just show Citrix Portal
				
				Set<String> browsers = RecorderCore.INSTANCE.getExtensionRegistry().getExtendingClients("com.ibm.rational.test.lt.recorder.proxy.browser"); //$NON-NLS-1$
				// The restriction offers every client that extends the proxy browser extension
				// point and only the three recorders that doPerformFinish later edits.
				Set<String> recorders = new HashSet<String>(Arrays.asList(
						new String[] {
								"com.ibm.rational.test.lt.recorder.proxy.httpProxy",				//$NON-NLS-1$
								"com.ibm.rational.test.lt.recorder.proxy.socksProxy",				//$NON-NLS-1$
								"com.ibm.rational.test.lt.recorder.socket.sslSocketRecorder"		//$NON-NLS-1$
							}
					));
				RecorderClientWizardConfigurer configurer = new RecorderClientWizardConfigurer(browsers, recorders);
				
				citrixPortalWizard.setRestriction(configurer);
				
				citrixPortalWizard.addPages();
				SubWizard sw = (SubWizard) citrixPortalWizard;
				sw.setParentWizard(this);
			}
		} catch (CoreException e) {
			// A CoreException is logged and null is returned, and every caller treats null as the
			// portal being unavailable.
			Log.log(UiCitrixPlugin.getDefault(), e.getLocalizedMessage(), e);
			return null;
		}
		return (SubWizard)citrixPortalWizard;
	}
	
}
