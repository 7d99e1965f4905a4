/*
 * Acts as the OSGi activator for the server bundle. On start it registers defaults for the server
 * and agent preference keys, builds a ServerPreferences object from the preference store, and
 * hands that object with the bundle context to RptServerStartupServiceImpl, which loads in a
 * background thread. The plug-in is kept in a static field, so other code reaches the preferences,
 * the server service and the decoded password through getDefault. Static helpers snapshot, compare
 * and restore preference values as strings, and two getters lazily load and cache the log resource
 * bundles.
 */
package com.ibm.rational.test.lt.server;

import com.ibm.rational.test.lt.core.execution.NextgenLiaison;
import com.ibm.rational.test.lt.core.logging.ILTPlugin;
import com.ibm.rational.test.lt.provider.crypto.Base64;
import com.ibm.rational.test.lt.server.impl.RptServerStartupServiceImpl;
import com.ibm.rational.test.lt.server.settings.LoadGenerationCommunicationPreferences;
import com.ibm.rational.test.lt.server.settings.LocalAccessPreferences;
import com.ibm.rational.test.lt.server.settings.ObjectFactory;
import com.ibm.rational.test.lt.server.settings.RemoteAccessPreferences;
import com.ibm.rational.test.lt.server.settings.ServerPreferences;
import com.ibm.rational.test.lt.server.settings.UserAuthentication;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.equinox.security.storage.ISecurePreferences;
import org.eclipse.equinox.security.storage.SecurePreferencesFactory;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceRegistration;

public class RPTServerBundlePlugin extends AbstractUIPlugin implements BundleActivator, ILTPlugin {
	// The plug-in ID
	public static final String	ID									= "com.ibm.rational.test.lt.server";					//$NON-NLS-1$

	/**
	 * Defaults for ports and flags. start registers them in the preference store, except
	 * RPT_LOCAL_SERVER_PORT_DEFAULT, which getPreferences uses directly as the local port.
	 */
	public static int RPT_SERVER_NON_SECURE_PORT_DEFAULT = 8080;
	public static int RPT_SERVER_SECURE_PORT_DEFAULT = 8443;
	public static int RPT_LOCAL_SERVER_PORT_DEFAULT = 7878;
	public static boolean RPT_AGENT_SERVER_USE_SECURE_COMMUNICATION_DEFAULT = false;
	public static boolean RPT_AGENT_DELETE_FILES_AFTER_EXEC_DEFAULT = false;
	public static int RPT_AGENT_SERVER_NON_SECURE_PORT_DEFAULT = 7080;
	public static int RPT_AGENT_SERVER_SECURE_PORT_DEFAULT = 7443;

	/**
	 * Keys under which the server settings are kept in the plug-in preference store.
	 */
	public static String RPT_SERVER_LOCALHOST_ONLY = "RPTServerLocalhostOnly"; //$NON-NLS-1$
	public static String RPT_SERVER_NONSECURE_PORT = "RPTServerNonSecurePort"; //$NON-NLS-1$
	public static String RPT_SERVER_SECURE_PORT = "RPTServerSecurePort"; //$NON-NLS-1$
	public static String RPT_SERVER_SECURE = "RPTServerSecure"; //$NON-NLS-1$
	/** Whether the non-secure port is open too: what the server's preference page sets, and the server reads. */
	public static String RPT_SERVER_NOTSECURE = "RPTServerNotSecure"; //$NON-NLS-1$
	public static String RPT_SERVER_ALLOW_EXTERNAL_CONTROL = "RPTServerAllowExternalControl"; //$NON-NLS-1$
	public static String RPT_SERVER_USERAUTH = "RPTServerUserAuth"; //$NON-NLS-1$
	public static String RPT_SERVER_USERID = "RPTServerUser"; //$NON-NLS-1$
	public static String RPT_SERVER_PASSWORD = "RPTServerPW"; //$NON-NLS-1$
	
	public static String SERVER_PREF_UNSECURE_PORT = "unsecureport"; //$NON-NLS-1$
	public static String SERVER_PREF_SECURE_PORT = "secureport"; //$NON-NLS-1$

	/**
	 * The agent keys are the ones NextgenLiaison defines, so this store and that class use the
	 * same names.
	 */
	public static String RPT_AGENT_SERVER_PREF_UNSECURE_PORT = NextgenLiaison.RPT_AGENT_SERVER_PREF_UNSECURE_PORT;
	public static String RPT_AGENT_SERVER_PREF_SECURE_PORT = NextgenLiaison.RPT_AGENT_SERVER_PREF_SECURE_PORT;
	public static String RPT_AGENT_SERVER_USE_SECURE_COMMUNICATION = NextgenLiaison.RPT_AGENT_SERVER_USE_SECURE_COMMUNICATION;
	public static String RPT_AGENT_DELETE_FILES_AFTER_EXEC = NextgenLiaison.RPT_AGENT_DELETE_FILES_AFTER_EXEC;

	/**
	 * With no stored value, the localhost-only default of true makes getPreferences leave remote
	 * access off.
	 */
	private static boolean RPT_SERVER_SECURE_DEFAULT = false;
	private static boolean RPT_ALLOW_EXTERNAL_CONTROL_DEFAULT = false;
	private static boolean RPT_ENFORCE_WEB_UI_AUTHENTICATION_DEFAULT = false;
	private static boolean RPT_LOCALHOST_ONLY_DEFAULT = true;

	public static String DEFAULT_CONSTRAINT_GROUP = "public"; //$NON-NLS-1$

	ServiceRegistration serviceRegistration;
	RptServerStartupServiceImpl serverInstance;

	/**
	 * Set by the constructor, so getDefault returns null until the framework has created the
	 * plug-in.
	 */
	private static RPTServerBundlePlugin	instance				= null;

	public RPTServerBundlePlugin() {
		instance = this;
	}

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		
		// Defaults are registered before getPreferences runs below, so getBoolean and getInt
		// return them for any key the user never set; agent ports, for example, fall back to 7080
		// and 7443.
		getPreferenceStore().setDefault(RPT_SERVER_ALLOW_EXTERNAL_CONTROL, RPT_ALLOW_EXTERNAL_CONTROL_DEFAULT);
		getPreferenceStore().setDefault(RPT_SERVER_LOCALHOST_ONLY, RPT_LOCALHOST_ONLY_DEFAULT);
		getPreferenceStore().setDefault(RPT_SERVER_SECURE, RPT_SERVER_SECURE_DEFAULT);
		// Kept as the inverse of the secure default, so NOTSECURE defaults to true and
		// getPreferences computes security as not required.
		getPreferenceStore().setDefault(RPT_SERVER_NOTSECURE, !RPT_SERVER_SECURE_DEFAULT);
		getPreferenceStore().setDefault(RPT_SERVER_NONSECURE_PORT, RPT_SERVER_NON_SECURE_PORT_DEFAULT);
		getPreferenceStore().setDefault(RPT_SERVER_SECURE_PORT, RPT_SERVER_SECURE_PORT_DEFAULT);
		getPreferenceStore().setDefault(RPT_SERVER_USERAUTH, RPT_ENFORCE_WEB_UI_AUTHENTICATION_DEFAULT);
		getPreferenceStore().setDefault(RPT_AGENT_SERVER_USE_SECURE_COMMUNICATION, RPT_AGENT_SERVER_USE_SECURE_COMMUNICATION_DEFAULT);
		getPreferenceStore().setDefault(RPT_AGENT_DELETE_FILES_AFTER_EXEC, RPT_AGENT_DELETE_FILES_AFTER_EXEC_DEFAULT);
		getPreferenceStore().setDefault(RPT_AGENT_SERVER_PREF_UNSECURE_PORT, RPT_AGENT_SERVER_NON_SECURE_PORT_DEFAULT);
		getPreferenceStore().setDefault(RPT_AGENT_SERVER_PREF_SECURE_PORT, RPT_AGENT_SERVER_SECURE_PORT_DEFAULT);

		new XULRunnerInitializer();
		
		// The server instance is built from the values the store holds at this point, after the
		// defaults above are in place.
		serverInstance = new RptServerStartupServiceImpl(context, getPreferences());
		// start does not wait for loading to finish; waitForServerService calls waitIfStartingUp
		// before handing out the instance.
		serverInstance.loadInBackgroundThread();
	}

	/**
	 * Builds a new settings object on each call. The three sections are first cleared; the local
	 * and load generation sections are then always filled, while the remote section is filled only
	 * when remote access is allowed.
	 */
	public ServerPreferences getPreferences() {
		ObjectFactory factory = new ObjectFactory(); 
		ServerPreferences serverPrefs = factory.createServerPreferences();
		IPreferenceStore prefStore = getPreferenceStore();
			
		// Remote access is the inverse of localhost-only: with the default of true this is false,
		// and the remote section stays null.
		serverPrefs.setAllowRemoteAccess(!prefStore.getBoolean(RPTServerBundlePlugin.RPT_SERVER_LOCALHOST_ONLY));

		serverPrefs.setLocalAccess(null);
		serverPrefs.setRemoteAccess(null);
		serverPrefs.setLoadGeneration(null);
		
		if (serverPrefs.isAllowRemoteAccess()) {
			RemoteAccessPreferences remotePref = factory.createRemoteAccessPreferences();
			serverPrefs.setRemoteAccess(remotePref);
			remotePref.setAllowScheduleExecutionControl(prefStore.getBoolean(RPTServerBundlePlugin.RPT_SERVER_ALLOW_EXTERNAL_CONTROL));
			// Security required is the inverse of RPT_SERVER_NOTSECURE, so that key's default of
			// true yields false here.
			remotePref.setSecurityRequired(!prefStore.getBoolean(RPTServerBundlePlugin.RPT_SERVER_NOTSECURE));
			remotePref.setUserAuthenticationRequired(prefStore.getBoolean(RPTServerBundlePlugin.RPT_SERVER_USERAUTH));
			remotePref.setNonSecurePort(prefStore.getInt(RPTServerBundlePlugin.RPT_SERVER_NONSECURE_PORT));
			remotePref.setSecurePort(prefStore.getInt(RPTServerBundlePlugin.RPT_SERVER_SECURE_PORT));
	
			// Credentials are attached only when both flags hold; with user authentication on but
			// security off, no UserAuthentication is created.
			if (remotePref.isSecurityRequired() && remotePref.isUserAuthenticationRequired()) {
				UserAuthentication userAuth = factory.createUserAuthentication();
				remotePref.setUserAuthentication(userAuth);
				userAuth.setUserName(prefStore.getString(RPTServerBundlePlugin.RPT_SERVER_USERID));
				// The password is null here if decodePassword hit an UnsupportedEncodingException.
				userAuth.setUserPassword(decodePassword());
			}
		}

		LocalAccessPreferences localPref = factory.createLocalAccessPreferences();
		serverPrefs.setLocalAccess(localPref);
		// The local port is not read from the store; it is always the 7878 default.
		localPref.setLocalPort(RPTServerBundlePlugin.RPT_LOCAL_SERVER_PORT_DEFAULT);

		LoadGenerationCommunicationPreferences agentPref = factory.createLoadGenerationCommunicationPreferences();
		serverPrefs.setLoadGeneration(agentPref);
		agentPref.setSecure(prefStore.getBoolean(RPTServerBundlePlugin.RPT_AGENT_SERVER_USE_SECURE_COMMUNICATION));
		agentPref.setNonSecurePort(prefStore.getInt(RPTServerBundlePlugin.RPT_AGENT_SERVER_PREF_UNSECURE_PORT));
		agentPref.setSecurePort(prefStore.getInt(RPTServerBundlePlugin.RPT_AGENT_SERVER_PREF_SECURE_PORT));
		
		return serverPrefs;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		super.stop(context);
		// Uses the instance created in start, so start must have reached its construction.
		serverInstance.unregister();
	}

	/**
	 * Returns the shared instance
	 *
	 * @return the shared instance
	 */
	public static RPTServerBundlePlugin getDefault() {
		return instance;
	}
	
	/**
	 * Returns the instance at once, whether or not background loading has finished;
	 * waitForServerService goes through waitIfStartingUp first.
	 */
	public IRptServerService getRptServerService1() {
		return serverInstance;
	}

	public IRptServerService waitForServerService() {
		serverInstance.waitIfStartingUp(0);
		return serverInstance;
	}

	/**
	 * The server's node of the secure storage, where the user and password of the server are kept.
	 */
	public static ISecurePreferences getSecurePreference() {
		return SecurePreferencesFactory.getDefault().node(ID);
	}

	/**
	 * Decodes the Base64-encoded password kept in the preference store.
	 */
	public String decodePassword() {
		String encryptedPW = getPreferenceStore().getString(RPTServerBundlePlugin.RPT_SERVER_PASSWORD);
		try {
			// The decoded bytes are read as UTF-8; on UnsupportedEncodingException the stack trace
			// is printed and null is returned.
			return new String(Base64.decode(encryptedPW), "UTF-8"); //$NON-NLS-1$
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
	}

	private static ResourceBundle nonTranslatableLogBundle = null;
	private static ResourceBundle TranslatableLogBundle = null;

	public ResourceBundle getTranslatableResourceBundle() {
		try {
			// Loaded once and cached in a static field shared by all instances; after a
			// MissingResourceException the field stays null, so the next call tries to load it
			// again.
			if (TranslatableLogBundle == null) {
				TranslatableLogBundle = ResourceBundle
						.getBundle("ServerPluginTranslatable"); //$NON-NLS-1$
			}
		} catch (MissingResourceException x) {
			TranslatableLogBundle = null;
		}
		return TranslatableLogBundle;
	}

	public ResourceBundle getNonTranslatableResourceBundle() {
		try {
			// Same lazy caching and retry as the translatable bundle, for
			// ServerPluginNonTranslatable.
			if (nonTranslatableLogBundle == null) {
				nonTranslatableLogBundle = ResourceBundle
						.getBundle("ServerPluginNonTranslatable"); //$NON-NLS-1$
			}
		} catch (MissingResourceException x) {
			nonTranslatableLogBundle = null;
		}
		return nonTranslatableLogBundle;
	}
	
	/**
	 * Every value is captured with getString, so ints and booleans are held as strings (a port of
	 * 8080 becomes "8080"), and a repeated key keeps one entry.
	 */
	public static Map<String, Object> getPreferenceState(IPreferenceStore store, String[] prefKeys) {
		Map<String, Object> state = new HashMap<String, Object>();
		for (String key : prefKeys) {
			state.put(key, store.getString(key));
		}
		return state;
	}
	
	public static void restorePreferenceState(IPreferenceStore store, Map<String, Object> undoMap) {
		Iterator<String> iter = undoMap.keySet().iterator();
		while (iter.hasNext()) {
			String key = iter.next();
			// Values are written back as strings through setValue, so a snapshot from
			// getPreferenceState can be restored as it is.
			store.setValue(key, undoMap.get(key).toString());
		}
	}
	
	public static boolean isAnyPreferenceDirty(IPreferenceStore store, Map<String, Object> oldState, String[] prefKeys) {

		// Takes a fresh snapshot of the same keys to compare against oldState.
		Map<String, Object> state = getPreferenceState(store, prefKeys);
		boolean isDirty = false;
		
		// If prefKeys holds a duplicate, the map is smaller than the array, so this check fails
		// and the method reports not dirty; for example, keys {a, a} give a map of size 1.
		if (prefKeys.length == state.size()) {
			for (String key : prefKeys) {
				//use String.valueOf to make sure we're comparing the String values and not object comparison.				
				if (String.valueOf(state.get(key)).compareTo(String.valueOf(oldState.get(key))) != 0) {
					// Stops at the first differing key. A key missing from oldState compares as
					// "null", so it counts as dirty unless the store's string is also "null".
					isDirty = true;
					break;
				}
			}
			
		}
		
		return isDirty;
	}
}
