/*
 * Stores SSL configurations keyed by alias name and a separate map from URL strings to alias
 * names, so a URL reaches its configuration through the alias at lookup time. The text constructor
 * treats each split piece but the last as a configuration record and the last as URL entries.
 * toString emits configurations and mappings in sorted key order. The rename methods rewrite every
 * URL entry that pointed at the old alias before re-keying the configuration.
 */
package com.ibm.rational.test.lt.runtime.ws.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class WSSSLConfigurationsOld {
	private final static String CONFIG_DELIMITER = "\n";
	public final static String CONFIG_DELIMITER_REGEXP = "";
	private final static String MAPPING_DELIMITER = "\t";
	private final static String MAPPING_DELIMITER_REGEXP = "";
	private final static String MAPPING_SEPARATOR = "\f";
	private final static String MAPPING_SEPARATOR_REGEXP = MAPPING_SEPARATOR;
	
	/**
	 * Adding a configuration under an existing alias replaces the stored one.
	 */
	private Map<String, WSSSLConfigurationOld> mapConfigs = new Hashtable<String, WSSSLConfigurationOld>();
	
	/**
	 * Values are alias names rather than configurations, so a URL whose alias has no configuration
	 * makes get return null.
	 */
	private Map<String, String> mapUrlsToConfig = new Hashtable<String, String>();
	
	
	
	public WSSSLConfigurationsOld() {
	}


	/**
	 * Each URL entry is split once on form feed into URL and alias and is kept only when the alias
	 * names a configuration already added. Errors, including a null text, are printed and
	 * swallowed.
	 */
	public WSSSLConfigurationsOld(final String text) {
		
		
		try {
			final String[] configs = text.split(CONFIG_DELIMITER_REGEXP);
			for (int i = 0; i < configs.length-1; i++) {
				final String config = configs[i].trim();
				if(config.length() > 0) {
					addWSSSLConfiguration(new WSSSLConfigurationOld(configs[i]));
				}
			}
			
			final String[] urlsAndAliases=configs[configs.length-1].split(MAPPING_DELIMITER_REGEXP);
			for (int i = 0; i < urlsAndAliases.length; i++) {
				final String urlAndAlias= urlsAndAliases[i].trim();
				if(urlAndAlias.length() > 0) {
					final String[] info = urlAndAlias.split(MAPPING_SEPARATOR_REGEXP, 2);
					if (info.length==2) {
						final WSSSLConfigurationOld config = mapConfigs.get(info[1]);
						if(config != null) {					
							put(info[0], config);
						}	
					}
				}
			}
					
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String toString() {
		return toString(null);
	}
	
	public String toString(IWSPathUtility pathUtility) {
		final StringBuffer sb=new StringBuffer();
		// Keys are sorted so the output order does not depend on Hashtable order.
		Object[] array= mapConfigs.keySet().toArray();
		Arrays.sort(array);
		for (int i=0; i< array.length ; i++) {
			sb.append( mapConfigs.get(array[i]).toString(pathUtility));
			sb.append(CONFIG_DELIMITER);
		}
		
		array=mapUrlsToConfig.keySet().toArray();
		Arrays.sort(array);
		// Each mapping is written as URL, form feed, alias name, tab.
		for (int i=0; i< array.length ; i++) {
			sb.append( (String)array[i] );
			sb.append(MAPPING_SEPARATOR);
			sb.append(mapUrlsToConfig.get(array[i]));
			sb.append(MAPPING_DELIMITER);
		}
		return sb.toString();
	}

	/**
	 * Returns the configuration previously stored under that alias, or null.
	 */
	public WSSSLConfigurationOld addWSSSLConfiguration(final WSSSLConfigurationOld config) {
		final WSSSLConfigurationOld old = mapConfigs.get(config.getAliasName());
		mapConfigs.put(config.getAliasName(), config);
		return old;
	}

	/**
	 * URL entries are rewritten first, while the old alias is still known, then the configuration
	 * is stored under the new name.
	 */
	public void changeWSSSLConfigurationAliasName(final WSSSLConfigurationOld config, final String newAliasName) {	
		final String oldAliasName = config.getAliasName();		
		for (final String url : mapUrlsToConfig.keySet()) {
			if(oldAliasName.equals(mapUrlsToConfig.get(url))){
				mapUrlsToConfig.put(url, newAliasName);
			}
		}		
		mapConfigs.remove(oldAliasName);
		config.setAliasName(newAliasName);
		mapConfigs.put(newAliasName, config);
	}
	
	/**
	 * For a configuration whose alias was already changed; oldAliasName gives the previous key,
	 * which is replaced in both maps.
	 */
	public void updateMapConfig(final WSSSLConfigurationOld config, final String oldAliasName) {
		
		for(final String url : mapUrlsToConfig.keySet()){
			if(oldAliasName.equals(mapUrlsToConfig.get(url))){
				mapUrlsToConfig.put(url, config.getAliasName());
			}
		}
		mapConfigs.remove(oldAliasName);
		mapConfigs.put(config.getAliasName(), config);
	}

	
	public WSSSLConfigurationOld[] getAllWSSSLConfigurations() {
		final List<WSSSLConfigurationOld>list= new ArrayList<WSSSLConfigurationOld>();
		final Object[] array= mapConfigs.keySet().toArray();
		Arrays.sort(array);
		for (int i = 0; i < array.length; i++) {
			list.add(mapConfigs.get(array[i]));
		}
		return  list.toArray(new WSSSLConfigurationOld[list.size()]);
	}

	/**
	 * URL entries naming the removed alias stay, and get then returns null for them.
	 */
	public void remove(final WSSSLConfigurationOld config) {
		mapConfigs.remove(config.getAliasName());
	}

	public WSSSLConfigurationOld get(final String url) {
		final String aliasName = mapUrlsToConfig.get(url);
		if (aliasName!=null) {
			return mapConfigs.get(aliasName);
		}
		return null;
	}
	public WSSSLConfigurationOld getByAliasName(final String aliasname) {
		return mapConfigs.get(aliasname);
	}

	public void put(final String url, final String aliasName) {
		mapUrlsToConfig.put(url, aliasName);
	}
	public void put(final String url, final WSSSLConfigurationOld config) {
		// Stores only the alias, so a later rename through changeWSSSLConfigurationAliasName
		// carries the URL along.
		mapUrlsToConfig.put(url, config.getAliasName());
	}

	public void remove(final String url) {
		mapUrlsToConfig.remove(url);
	}

	public static void main(String[] args) {
		final String in="";
		// Parses empty text, so there are no configurations and no mappings to print.
		final WSSSLConfigurationsOld configs= new WSSSLConfigurationsOld(in);
		System.out.println(configs);
	}
}
