/*
 * Loads and saves the socket test generation settings, which are the ignored hosts grouped by
 * application and the selected strategy name, through the plugin's preference store.
 * setIgnoredHosts parses the stored text into a list of associations and a map keyed by
 * application name; both collections hold the same objects. getIgnoredHostsAsString rebuilds the
 * text from the map only, so every change has to go through both collections. getTestGenPrefs
 * creates an instance and loads stored values when the store exists, and otherwise calls
 * setDefault. Callers change associations through getAssociationForApplication and
 * removeAssociationForApplication, then call save.
 */
package com.ibm.rational.test.lt.ui.socket.prefs;

import com.ibm.rational.test.lt.ui.socket.Activator;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.jface.preference.IPreferenceStore;

/**
 * Helper class to load and save the socket test generation preferences
 *
 */
public class SckTestGenPrefs {

	private static final String PREFIX = SckTestGenPrefs.class.getName();
	protected static final String IGNORED_HOSTS				= PREFIX + ".ignoredHosts" ; //$NON-NLS-1$

	// <app1>[;true]=<host1>[;true]\t<host2>[;true]\n<app2>[;true]=<host3>[;true]\n...
	//  where an application and each of its hosts can be flagged as 'true' (i.e. checked)
	private static final String IGNORED_HOSTS_APP_SEPARATOR = "\n";
	private static final String IGNORED_HOSTS_CHECK_SEPARATOR = ";";
	private static final String IGNORED_HOSTS_APP_ASSOCIATION = "=";
	private static final String IGNORED_HOSTS_HOST_SEPARATOR = "\t";
	
	protected static final String SELECTED_STRATEGY		= PREFIX + ".selectedStrategy" ; //$NON-NLS-1$
	
	/**
	 * Associations in the order they were first parsed or added, handed to callers as is.
	 */
	private List<SckIgnoredHostsAssociation> ignoredHostsAssociations = new ArrayList<SckIgnoredHostsAssociation>();
	/**
	 * The same association objects keyed by application name, used for lookups and as the only
	 * source for save.
	 */
	private Map<String, SckIgnoredHostsAssociation> applicationsMap = new Hashtable<String, SckIgnoredHostsAssociation>();
	
	/**
	 * Stored as is under SELECTED_STRATEGY.
	 */
	private String selectedStrategyName;
	
	public static SckTestGenPrefs getTestGenPrefs() {
		SckTestGenPrefs sckTestGenPrefs = new SckTestGenPrefs();
		// A missing store means nothing can be loaded, so default values are used.
		if(Activator.getDefault().getPreferenceStore()!=null)
			sckTestGenPrefs.load();
		else
			sckTestGenPrefs.setDefault();
		return sckTestGenPrefs;
	}

	private void load() {
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
		// Parses the stored text, replacing any associations already held.
		setIgnoredHosts(store.getString(IGNORED_HOSTS));
		setSelectedStrategyName(store.getString(SELECTED_STRATEGY));
	}
	
	public void save() {
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
		// Writes the ignored hosts using the same format that setIgnoredHosts parses.
		store.setValue(IGNORED_HOSTS, getIgnoredHostsAsString());
		store.setValue(SELECTED_STRATEGY, getSelectedStrategyName());
	}

	public void setDefault() {
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
		setIgnoredHosts(store.getDefaultString(IGNORED_HOSTS));
		setSelectedStrategyName(store.getDefaultString(SELECTED_STRATEGY));
	}
	
	private void setIgnoredHosts(String ignoredHostsAsString){
		// Both collections are emptied first, so parsing replaces the current state and never
		// merges into it.
		ignoredHostsAssociations.clear();
		applicationsMap.clear();
		// An empty string must return here because "".split yields one empty entry, which would
		// create an association named "".
		if (ignoredHostsAsString.length() == 0) {
			return;
		}
		// Example: "web;true=h1\th2;true" splits at '=' into "web;true" and "h1\th2;true". That
		// gives a checked application web with host h1 unchecked and host h2 checked.
		for(String sAppHostEntry: ignoredHostsAsString.split(IGNORED_HOSTS_APP_SEPARATOR) ) {
			// A limit of 2 splits only at the first '='. An entry with no '=' gives a one-element
			// array, so the application gets no hosts.
			String[] sAppHosts = sAppHostEntry.split(IGNORED_HOSTS_APP_ASSOCIATION, 2);
			String[] sAppCheck = sAppHosts[0].split(IGNORED_HOSTS_CHECK_SEPARATOR, 2);
			// Repeated application entries merge into one association instead of adding a second
			// one.
			SckIgnoredHostsAssociation sckIgnoredHostsAssociation = applicationsMap.get(sAppCheck[0]);
			if (sckIgnoredHostsAssociation == null){
				sckIgnoredHostsAssociation = new SckIgnoredHostsAssociation(sAppCheck[0]);
				ignoredHostsAssociations.add(sckIgnoredHostsAssociation);
				applicationsMap.put(sAppCheck[0], sckIgnoredHostsAssociation);
			}
			// Only a "true" suffix (in any case) sets the flag. Any other suffix, or none, leaves
			// the flag as it is and never clears it.
			if ((sAppCheck.length > 1) && (Boolean.parseBoolean(sAppCheck[1]))){
				sckIgnoredHostsAssociation.setChecked(true);
			}
			if (sAppHosts.length == 2){
				for(String sHostCheck: sAppHosts[1].split(IGNORED_HOSTS_HOST_SEPARATOR) ) {
					String[] sHost = sHostCheck.split(IGNORED_HOSTS_CHECK_SEPARATOR, 2);
					// Each host is fetched from the association by name with getHost before its
					// flag is applied.
					SckIgnoredHost sckIgnoredHost = sckIgnoredHostsAssociation.getHost(sHost[0]);
					if ((sHost.length > 1) && (Boolean.parseBoolean(sHost[1]))){
						sckIgnoredHost.setChecked(true);
					}
				}
			}
		}		
	}
	
	/**
	 * Returns the field itself. Adding to or removing from it directly skips applicationsMap,
	 * which is what save writes.
	 */
	public List<SckIgnoredHostsAssociation> getIgnoredHostsAssociations() {
		return ignoredHostsAssociations;
	}

	/**
	 * Application names must not contain the newline, ';' or '=' separators, or the saved text
	 * would parse back differently.
	 */
	public boolean isValidApplicationName(String appName) {
		if ((appName.contains(IGNORED_HOSTS_APP_SEPARATOR)) || 
			(appName.contains(IGNORED_HOSTS_CHECK_SEPARATOR)) ||
			(appName.contains(IGNORED_HOSTS_APP_ASSOCIATION))) {
			return false;
		} else {
			return true;
		}
	}
	
	/**
	 * A host may contain '=', because only the first '=' of an entry separates the application
	 * from its hosts.
	 */
	public boolean isValidHostName(String appName) {
		if ((appName.contains(IGNORED_HOSTS_APP_SEPARATOR)) || 
			(appName.contains(IGNORED_HOSTS_CHECK_SEPARATOR)) ||
			(appName.contains(IGNORED_HOSTS_HOST_SEPARATOR))) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Returns the existing association, or creates one and registers it in both collections so
	 * that save includes it.
	 */
	public SckIgnoredHostsAssociation getAssociationForApplication(String appName) {
		SckIgnoredHostsAssociation association = applicationsMap.get(appName);
		if (association == null) {
			association = new SckIgnoredHostsAssociation(appName);
			ignoredHostsAssociations.add(association);
			applicationsMap.put(appName, association);
		}
		return association;
	}
	
	/**
	 * Removes the association from both collections. Returns false for an unknown name.
	 */
	public boolean removeAssociationForApplication(String appName) {
		SckIgnoredHostsAssociation association = applicationsMap.get(appName);
		if (association != null) {
			applicationsMap.remove(appName);
			return ignoredHostsAssociations.remove(association);
		} else {
			return false;
		}
	}
	
	/**
	 * Keys come from the Hashtable, so the saved order can differ from the order of the list. An
	 * application with no hosts is still written with '=', for example "web=".
	 */
	private String getIgnoredHostsAsString(){
		StringBuffer sIgnoredHosts = new StringBuffer();
		Set<String> keys = applicationsMap.keySet();
		// Starts empty so no separator comes before the first application. Every later application
		// is preceded by a newline.
		String sAppSep = new String();
		for(String sAppName: keys) {
			SckIgnoredHostsAssociation sckIgnoredHostsAssociation = applicationsMap.get(sAppName);
			List<SckIgnoredHost> hosts = sckIgnoredHostsAssociation.getHosts();
			sIgnoredHosts.append(sAppSep);
			sAppSep = IGNORED_HOSTS_APP_SEPARATOR;
			sIgnoredHosts.append(sAppName);
			if (sckIgnoredHostsAssociation.isChecked()){
				sIgnoredHosts.append(IGNORED_HOSTS_CHECK_SEPARATOR);
				sIgnoredHosts.append(true);
			}
			sIgnoredHosts.append(IGNORED_HOSTS_APP_ASSOCIATION);
			String sHostSep = new String();
			for (SckIgnoredHost sckIgnoredHost: hosts) {
				sIgnoredHosts.append(sHostSep);
				sHostSep = IGNORED_HOSTS_HOST_SEPARATOR;
				// Each host is written in its string form, followed by ";true" when it is checked.
				sIgnoredHosts.append(sckIgnoredHost);
				if (sckIgnoredHost.isChecked()){
					sIgnoredHosts.append(IGNORED_HOSTS_CHECK_SEPARATOR);
					sIgnoredHosts.append(true);
				}
			}
		}	
		return sIgnoredHosts.toString();
	}
	
	public void setSelectedStrategyName(String _selectedStrategyName){
		selectedStrategyName = _selectedStrategyName;
	}
	
	public String getSelectedStrategyName(){
		return selectedStrategyName;
	}
}
