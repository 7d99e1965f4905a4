/*
 * Holds one shared set of SSL configurations for web-service endpoints, plus global certificate
 * flags and a client truststore path and password, and maps each secured host-and-port point to a
 * configuration. initialize parses a text whose first newline-separated record carries the global
 * settings, whose middle records are configurations and whose last record lists tab-separated
 * mappings. toString writes that same layout back, so the two must change together. getDefault
 * hands out one lazily created instance, and the add and remove methods keep the configuration set
 * and the point map aligned.
 */
package com.ibm.rational.test.lt.runtime.ws.data;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class WSSSLConfigurations {
	
	private final static String EMPTY_TEXT="";
	
	private final static String CONFIG_DELIMITER = "\n";
	/**
	 * A backslash prefix escapes the character for String.split, which takes a regular expression.
	 */
	public final static String CONFIG_DELIMITER_REGEXP = "\\"+CONFIG_DELIMITER;
	private final static String MAPPING_DELIMITER = "\t";
	private final static String MAPPING_DELIMITER_REGEXP = "\\"+MAPPING_DELIMITER;
	private final static String MAPPING_SEPARATOR = "\f";
	/**
	 * Form feed has no special meaning in a regular expression, so it is used unescaped.
	 */
	private final static String MAPPING_SEPARATOR_REGEXP = MAPPING_SEPARATOR;
	
	
	
	/**
	 * Created on the first getDefault call and reused after that.
	 */
	private static WSSSLConfigurations theInstance=null;
	
	
	private boolean useSoaCertificate = true;
	private boolean addSoaCertificate = false;
	private String clientTruststoreFilePath = "";
	private String clientTruststorePassword = "";
	
	/**
	 * Each point maps to a configuration that is normally also in listConfigs, or to the shared
	 * empty instance; the key set doubles as the list of known URLs.
	 */
	private Map<WSSecuredPoint, WSSSLConfiguration> mapUrlConfigs = new Hashtable<WSSecuredPoint, WSSSLConfiguration>();
	 /**
	  * Package-visible; as a HashSet its iteration order depends on hashing, not on insertion.
	  */
	 Set<WSSSLConfiguration> listConfigs = new HashSet<WSSSLConfiguration>();
	
	
	public static WSSSLConfigurations getDefault() {
		if (theInstance==null) {
			theInstance=new WSSSLConfigurations();
		}
		return theInstance;
	}
 
	private WSSSLConfigurations() {
	}


	/**
	 * Clears configurations and mappings and sets useSoaCertificate to true first, so null or
	 * empty text leaves addSoaCertificate and the truststore fields at their previous values. The
	 * -1 limit keeps trailing empty pieces, so the last piece is always the mapping record:
	 * "G\nA\nB\n" gives ["G","A","B",""], with A and B as configurations and no mappings.
	 */
	public void initialize(final String text) {
		listConfigs.clear();
		mapUrlConfigs.clear();
		
		useSoaCertificate = true;
		
		if (text==null || text.length()==0) {
			return;
		}
		try {
			final String[] configs = text.split(CONFIG_DELIMITER_REGEXP, -1);
			
			// The first record is read with the configuration parser only for its global flags and
			// truststore settings, then dropped.
			WSSSLConfiguration x= new WSSSLConfiguration(configs[0]);
			useSoaCertificate=x.useSoaCertificate();
			addSoaCertificate=x.addSoaCertificate();
			this.clientTruststoreFilePath=x.getTruststorePath();
			this.clientTruststorePassword=x.getTruststorePassword();
			x=null;
			// Stops before the last piece, which holds mappings; blank records are skipped, but
			// the untrimmed text is what gets parsed.
			for (int i = 1; i < configs.length-1; i++) {
				final String config = configs[i].trim();
				if(config.length() > 0) {
					listConfigs .add(new WSSSLConfiguration(configs[i]));
				}
			}
			
			final String[] urlsAndAliases=configs[configs.length-1].split(MAPPING_DELIMITER_REGEXP);
			for (int i = 0; i < urlsAndAliases.length; i++) {
				final String urlAndAlias= urlsAndAliases[i].trim();
				if(urlAndAlias.length() > 0) {
					// A mapping is host, port, removable flag and alias joined by form feeds;
					// limit 4 keeps any further form feeds inside the alias.
					final String[] info = urlAndAlias.split(MAPPING_SEPARATOR_REGEXP, 4);
					if (info.length==4) {
						final WSInetAdress adr= new WSInetAdress(info[0], info[1]);
						// new Boolean(String) is true only for "true", ignoring case.
						final WSSecuredPoint p = new WSSecuredPoint(adr, new Boolean(info[2]));
						// A mapping whose alias matches no configuration is dropped; if several
						// share the alias, the last one iterated wins.
						for (final WSSSLConfiguration c : listConfigs ) {
							if (c.getAliasName().equals(info[3])) {
								mapUrlConfigs.put(p, c);
							}
						}
					}
				}
			}
					
		} catch (Exception e) {
			// A parse error is printed and swallowed, keeping whatever was read before it.
			e.printStackTrace();
		}
	}

	public boolean useSoaCertificate() {
		return useSoaCertificate;
	}

	public void setUseSoaCertificate(boolean value) {
		useSoaCertificate = value;
	}
	

	public boolean addSoaCertificate() {
		return addSoaCertificate;
	}

	public void setAddSoaCertificate(boolean v) {
		this.addSoaCertificate=v;
	}
	
	public String getClientTruststoreFilePath() {
		return this.clientTruststoreFilePath;
	}

	public void setClientTruststoreFilePath(final String x) {
		this.clientTruststoreFilePath= (x==null)?"":x;
	}
	
	
	public String getClientTruststorePassword() {
		return this.clientTruststorePassword;
	}

	public void setClientTruststorePassword(final String x) {
		this.clientTruststorePassword= (x==null)?"":x;
	}
	
	public String toString() {
		return toString(null);
	}
	
	/**
	 * Writes the global record, each configuration and then each mapping, in the layout initialize
	 * reads. The newline after the last configuration keeps the mapping section as the final
	 * record even when it is empty. pathUtility is passed on to each configuration and is null
	 * when called from toString().
	 */
	public String toString(IWSPathUtility pathUtility) {
		final StringBuffer sb=new StringBuffer();
		
		WSSSLConfiguration x= new WSSSLConfiguration();
		x.setUseSoaCertificate(this.useSoaCertificate);
		x.setAddSoaCertificate(this.addSoaCertificate);
		x.setTruststorePath(this.clientTruststoreFilePath);
		x.setTruststorePassword(this.clientTruststorePassword);
		
		sb.append(x.toString(pathUtility));
		sb.append(CONFIG_DELIMITER);
		x=null;
		
		for (final WSSSLConfiguration w: listConfigs) {
			sb.append(w.toString(pathUtility));
			sb.append(CONFIG_DELIMITER);
		}
		
		for (final WSSecuredPoint w: mapUrlConfigs.keySet()) {
			sb.append(w.getAddress().getHost());
			sb.append(MAPPING_SEPARATOR);
			sb.append(w.getAddress().getPort());
			sb.append(MAPPING_SEPARATOR);
			sb.append(w.canBeRemoved());
			sb.append(MAPPING_SEPARATOR);
			sb.append(mapUrlConfigs.get(w).getAliasName());
			sb.append(MAPPING_DELIMITER);
		}
		return sb.toString();
	}

	public Set<WSSSLConfiguration> getAllWSSSLConfigurations() {
		// Returns the live set, so changes made through it alter this object.
		return listConfigs;
	}

	public String[] getAllWSSSLConfigurationNames() {
		final Set<String> aliasList = new HashSet<String>();
		for (final WSSSLConfiguration conf : listConfigs) {
			aliasList.add(conf.getAliasName());
		}
		return  aliasList.toArray(new String[0]);
	}
	
	public Set<WSSecuredPoint> getAllUrls() {
		// The key set is backed by the map, so removing from it removes the mapping.
		return mapUrlConfigs.keySet();
	}

	public WSSSLConfiguration getWSSLConfiguration(final WSSecuredPoint p) {
		if (p==null) {
			return null;
		}
		return mapUrlConfigs.get(p);

	}
	public WSSSLConfiguration getWSSLConfiguration(String s) {
		if (s==null) {
			return null;
		}
		if (s.startsWith("https://")) {
			s=s.substring("https://".length());	 
		}
		
		final WSInetAdress adr= new WSInetAdress(s);
		
		for (final WSSecuredPoint p : mapUrlConfigs.keySet()) {
			if(p.getAddress().getHost().equals(adr.getHost())	&& (p.getAddress().getPort()==adr.getPort()) ) {
				return mapUrlConfigs.get(p);
			}
		}
		return null;
	}
	
	/**
	 * Adds to the set as well so the configuration appears among the names.
	 */
	public void addWSSLConfiguration(final WSSecuredPoint p, final WSSSLConfiguration conf) {
		mapUrlConfigs.put(p, conf);
		listConfigs.add(conf);
	}

	/**
	 * Drops p's configuration from the set and points every entry that used it, p included, at the
	 * empty instance; the points stay mapped.
	 */
	public void removeWSSLConfiguration(final WSSecuredPoint p) {
		final WSSSLConfiguration conf = mapUrlConfigs.get(p);
		listConfigs.remove(conf);
		for (final WSSecuredPoint k: mapUrlConfigs.keySet()) {
			if (conf.equals(mapUrlConfigs.get(k))) {
				mapUrlConfigs.put(k, WSSSLConfiguration.getEmptyInstance());
			}
		}
	}
	/**
	 * Position of the alias in getAllWSSSLConfigurationNames; null, empty, "EMPTY_CONFIG_NAME" and
	 * unknown names all give 0, the same as the first name.
	 */
	public int getIndexOf(final WSSSLConfiguration configuration) {
		if (configuration==null) {
			return 0;
		}
		final  String name= configuration.getAliasName();
		if (name==null || name.equals("EMPTY_CONFIG_NAME")) {
			return 0;
		}
		
		if (name.length()==0) {
			return 0;			
		}
		int i=0;
		for (final String s : getAllWSSSLConfigurationNames()) {
			if (s.equals(name)) {
				return i;
			}
			i++;
		}
		return 0;
	}


	/**
	 * x counts through the same name array that getIndexOf uses; an out-of-range x changes
	 * nothing. Otherwise p is mapped to the first configuration carrying that alias.
	 */
	public void associateSSLConfiguration(final WSSecuredPoint p, final int x) {
		final String[] tab=getAllWSSSLConfigurationNames();
		if ((x<0) || (x>=tab.length)) {
			return;
		}
		final String name= getAllWSSSLConfigurationNames()[x];
		for (final WSSSLConfiguration c :listConfigs) {
			if (c.getAliasName().equals(name)) {
				mapUrlConfigs.put(p, c);
				return;
			}
		}
	}

	public void addSecuredPoint(final WSSecuredPoint p) {
		// A new point starts with the empty configuration.
		mapUrlConfigs.put(p, WSSSLConfiguration.getEmptyInstance());
	}

	public void removeSecuredPoint(final WSSecuredPoint p) {
		mapUrlConfigs.remove(p);
	}
	public static void main(String[] args) {
		final String in="";
		final WSSSLConfigurations configs= WSSSLConfigurations.getDefault();
		// Parses empty text, so the output shows only the default global record.
		configs.initialize(in);
		System.out.println(configs);
	}
}
