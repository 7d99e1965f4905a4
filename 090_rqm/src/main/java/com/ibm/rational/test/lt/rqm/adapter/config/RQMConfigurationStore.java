/*
 * Presents one Eclipse preference store over three backends: keys listed in configFileKeys or
 * prefixed with PRIVATE_NS live in an in-memory Properties loaded from a key=value adapter file,
 * and every other key goes to the wrapped prefStore. Changes to file-backed keys that are not QM
 * common properties rewrite the file at once. Common properties (URL, credentials, auth type,
 * certificates) are never read from or written to that file. They are pulled from the adapter
 * library's shared connection configuration by reloadCommonConfigFile and pushed back by
 * saveCommonConfigFile, and only values edited since the last reload are pushed. Static helpers
 * build connection objects from the plugin's preference store.
 */
package com.ibm.rational.test.lt.rqm.adapter.config;

import com.ibm.rational.test.lt.core.logging.ILTPlugin;
import com.ibm.rational.test.lt.rqm.adapter.AdapterInstanceInfo;
import com.ibm.rational.test.lt.rqm.adapter.AdapterLogger;
import com.ibm.rational.test.lt.rqm.adapter.AdapterPlugin;
import com.ibm.rational.test.lt.rqm.adapter.RPTAdapterConstants;
import com.ibm.rational.test.lt.rqm.adapter.config.RQMConfigurationStore.QMConfigToPreferenceMapper.IQMConfigToPreferenceLinkage;
import com.ibm.rqm.adapter.library.ConnectionInfo;
import com.ibm.rqm.adapter.library.connection.AdapterConnectionFactory;
import com.ibm.rqm.adapter.library.connection.AdapterConnectionFactory.AdapterConnectionInfoParamas;
import com.ibm.rqm.adapter.library.connection.IAdapterConnectionInfo;
import com.ibm.rqm.integration.client.clientlib.RQMConnectionHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeSet;
import java.util.logging.Filter;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.util.IPropertyChangeListener;

/**
 * Store that routes each key by name to the adapter file or to the wrapped preference store; only
 * the boolean and String getters and setters apply the routing.
 */
public class RQMConfigurationStore implements RPTAdapterConstants, IPreferenceStore {
    private static AdapterLogger adapterLog = AdapterLogger.getInstance();
    private static ILTPlugin adapterPlugin = AdapterPlugin.getDefault();
    /**
     * Wrapped store that receives every key not routed to configProperties, and every default,
     * numeric, listener and dirty-state call.
     */
    private IPreferenceStore prefStore;

    @Override
    public boolean getBoolean(String key) {
        // A missing file-backed key reads as "", which Boolean.parseBoolean turns into false.
        if ((configFileKeys.contains(key) || (key.startsWith(PRIVATE_NS)))){
            return Boolean.parseBoolean(configProperties.getProperty(key, "")); //$NON-NLS-1$
        } else {
            return prefStore.getBoolean(key);
        }
    }

    /**
     * Defaults always come from the wrapped store, even for file-backed keys, whose effective
     * default is "" or false because of the getters above.
     */
    @Override
    public boolean getDefaultBoolean(String name) {
        return prefStore.getDefaultBoolean(name);
    }

    @Override
    public double getDefaultDouble(String name) {
        return prefStore.getDefaultDouble(name);
    }

    @Override
    public float getDefaultFloat(String name) {
        return prefStore.getDefaultFloat(name);
    }

    @Override
    public int getDefaultInt(String name) {
        return prefStore.getDefaultInt(name);
    }

    @Override
    public long getDefaultLong(String name) {
        return prefStore.getDefaultLong(name);
    }
    
    @Override
    public String getDefaultString(String name) {
        return prefStore.getDefaultString(name);
    }

    /**
     * Numeric values are never routed to the adapter file, so a file-backed key read here returns
     * whatever the wrapped store holds for it.
     */
    @Override
    public double getDouble(String name) {
        return prefStore.getDouble(name);
    }

    @Override
    public float getFloat(String name) {
        return prefStore.getFloat(name);
    }

    @Override
    public int getInt(String name) {
        return prefStore.getInt(name);
    }

    @Override
    public long getLong(String name) {
        return prefStore.getLong(name);
    }

    @Override
    public boolean isDefault(String name) {
        return prefStore.isDefault(name);
    }

    /**
     * Reports only the wrapped store's state; file-backed changes are written at once by
     * saveToDisk or pushed by saveCommonConfigFile, so they never show up here.
     */
    @Override
    public boolean needsSaving() {
        return prefStore.needsSaving();
    }

    /**
     * Bypasses the file routing entirely, so putValue on a file-backed key writes to the wrapped
     * store and not to configProperties.
     */
    @Override
    public void putValue(String name, String value) {
        prefStore.putValue(name, value);
    }

    @Override
    public void setDefault(String name, boolean value) {
        prefStore.setDefault(name, value);
    }

    @Override
    public void setDefault(String name, double value) {
        prefStore.setDefault(name, value);
    }

    @Override
    public void setDefault(String name, float value) {
        prefStore.setDefault(name, value);
    }

    @Override
    public void setDefault(String name, int value) {
        prefStore.setDefault(name, value);
    }

    @Override
    public void setDefault(String name, long value) {
        prefStore.setDefault(name, value);
    }

    @Override
    public void setDefault(String name, String value) {
        prefStore.setDefault(name, value);
    }

    @Override
    public void setToDefault(String name) {
        prefStore.setToDefault(name);
    }

    @Override
    public void setValue(String key, boolean value) {
        // The file branch does not call firePropertyChangeEvent, so listeners on the wrapped store
        // are not told about these changes.
        if ((configFileKeys.contains(key) || (key.startsWith(PRIVATE_NS)))){
            Boolean b = new Boolean(value);
            // An absent key reads as false here, so setting false on a missing key counts as no
            // change and stores nothing.
            Boolean oldValue = Boolean.valueOf(configProperties.getProperty(key)); 
            if ( b.compareTo(oldValue) != 0){
                configProperties.setProperty(key, Boolean.toString(value));
                // Common QM properties stay only in memory until saveCommonConfigFile pushes them;
                // rewriting the file for them would be wasted because saveToDisk drops them
                // anyway.
                if (!isQMCommonConfigProperty(key)) {
                    saveToDisk();
                }
            }
        } else {
            prefStore.setValue(key, value);
        }
    }

    @Override
    public void setValue(String name, double value) {
        prefStore.setValue(name, value);
    }

    @Override
    public void setValue(String name, float value) {
        prefStore.setValue(name, value);
    }

    @Override
    public void setValue(String name, int value) {
        prefStore.setValue(name, value);
    }

    @Override
    public void setValue(String name, long value) {
        prefStore.setValue(name, value);
    }
    
    @Override
    public String getString(String key) {
        // A missing file-backed key yields "" rather than the wrapped store's default.
        if ((configFileKeys.contains(key) || (key.startsWith(PRIVATE_NS)))){
            return configProperties.getProperty(key, ""); //$NON-NLS-1$
        } else {
            return prefStore.getString(key);
        }
    }

    @Override
    public void setValue(String key, String value) {
        if ((configFileKeys.contains(key) || (key.startsWith(PRIVATE_NS)))){
            // String.valueOf turns an absent property into the text "null", so storing that
            // literal on a missing key is treated as unchanged; value itself must not be null or
            // compareTo throws.
            String oldValue = String.valueOf(configProperties.getProperty(key)); 
            if ( value.compareTo(oldValue) != 0){
                configProperties.setProperty(key, value);
                if (!isQMCommonConfigProperty(key)) {
                    saveToDisk();
                }
            }
        }else{
            prefStore.setValue(key, value);
        }
    }

    /**
     * Prefix that sends any key starting with it to the adapter file, even when it is absent from
     * configFileKeys.
     */
    private static String PRIVATE_NS = "PRIVATE."; //$NON-NLS-1$
    /**
     * Per-script adapter id keys are this prefix plus the script type, as read in
     * getAdapterConnectInfoFromStore.
     */
    public static String ADAPTER_NS = PRIVATE_NS+"DO_NOT_CHANGE_ADAPTER_ID."; //$NON-NLS-1$

    public static final String URL_KEY = "RQM_URL"; //$NON-NLS-1$
    public static final String USER_ID_KEY = "RQM_ID"; //$NON-NLS-1$
    public static final String PASSWORD_KEY = "RQM_PASSWORD"; //$NON-NLS-1$

    public static final String ADAPTER_WS_DIR = "WORKSPACE_DIR"; //$NON-NLS-1$
    public static final String DISPLAY_NAME = "RQM_DISPLAY_NAME"; //$NON-NLS-1$
    private static final String ADAPTER_ID = "DO_NOT_CHANGE_ADAPTER_ID"; //$NON-NLS-1$

    public static final String PROJECT_AREA = "PROJECT_AREA"; //$NON-NLS-1$
    
    //The following are the RQM Configuration keys that are stored
    public static final String PROXY_HOST = "rqm.proxy"; //$NON-NLS-1$
    public static final String PROXY_PORT = "rqm.proxyPort"; //$NON-NLS-1$
    public static final String PROXY_USER = "rqm.proxyUser"; //$NON-NLS-1$
    public static final String PROXY_PASS = "rqm.proxyPass"; //$NON-NLS-1$
    public static final String KERBEROS_PATH = "rqm.kerberosConfigPath"; //$NON-NLS-1$
    public static final String SSLCERT_CERTIFICATE_LOCATION = "rqm.certificateLocation";
    public static final String SSLCERT_CERTIFICATE_PASSWORD = "rqm.certificatePassword";
    public static final String SMARTCARD_ALIAS = "rqm.smartcardAlias";
    public static final String AUTHENTICATION_TYPE = "rqm.authenticationType";
    //The following are used to enable or disable the proxy and kerberos in the RPT preferences
    public static final String PROXY_ENABLE = "rqm.proxyEnable"; //$NON-NLS-1$
    public static final String KERBEROS_ENABLE = "rqm.kerberosEnable"; //$NON-NLS-1$

    
    /**
     * Membership in this list is what sends a key to configProperties; the proxy keys and
     * PROXY_ENABLE are absent, so they always land in the wrapped store.
     */
    public static ArrayList<String> configFileKeys = new ArrayList<String>();
    static {
        configFileKeys.add(RQMConfigurationStore.URL_KEY);
        configFileKeys.add(RQMConfigurationStore.USER_ID_KEY);
        configFileKeys.add(RQMConfigurationStore.PASSWORD_KEY);
        configFileKeys.add(RQMConfigurationStore.ADAPTER_WS_DIR);
        configFileKeys.add(RQMConfigurationStore.DISPLAY_NAME);
        configFileKeys.add(RQMConfigurationStore.ADAPTER_ID);
        configFileKeys.add(RQMConfigurationStore.PROJECT_AREA);
        configFileKeys.add(RQMConfigurationStore.KERBEROS_PATH);
        configFileKeys.add(RQMConfigurationStore.AUTHENTICATION_TYPE);
        configFileKeys.add(RQMConfigurationStore.SSLCERT_CERTIFICATE_LOCATION);
        configFileKeys.add(RQMConfigurationStore.SSLCERT_CERTIFICATE_PASSWORD);
        configFileKeys.add(RQMConfigurationStore.SMARTCARD_ALIAS);
    }
    private File configFile;

    private Properties configProperties;

    /**
     * The file is parsed before prefStore is assigned; a missing file gives empty properties, and
     * a read failure propagates as IOException.
     */
    public RQMConfigurationStore(File file, IPreferenceStore ourPrefs) throws IOException {
        configFile = file;
        configProperties = parseAdapterConfig(file);
        prefStore = ourPrefs;
        
        try {
            String adapterName = configProperties.getProperty(DISPLAY_NAME);
            // A default display name is only put in memory; it reaches the file the next time any
            // non-common file-backed key changes and triggers saveToDisk.
            if (adapterName == null || adapterName.length() < 1) {
                String hostname = null;
                try {
                    hostname = InetAddress.getLocalHost().getHostName();
                } catch (Throwable t) {
                    AdapterLogger.getInstance().log(AdapterPlugin.getDefault(),
                                                    "RPTX1056E_ERROR_GETTING_HOSTNAME", //$NON-NLS-1$
                                                    15, t);
                }
                // Falls back to a resource string when the host name lookup threw or returned
                // null.
                if (hostname == null)
                    hostname = AdapterPlugin.getResourceString("AdapterUnknowHostname"); //$NON-NLS-1$
                adapterName = hostname;
                configProperties.setProperty(DISPLAY_NAME, adapterName);
            }
        } catch (Throwable t) {
            AdapterLogger.getInstance().log(AdapterPlugin.getDefault(),
                    "RPTX2026E_ERROR_SETTING_ADAPTER_NAME", 69, t); //$NON-NLS-1$
        }
        
    }

    
    private QMConfigToPreferenceMapper qmMapper = new QMConfigToPreferenceMapper();
    public static String USERNAME_PASSWORD_AUTH_TYPE_VALUE = "USERNAME_PASSWORD";
    
    
    /**
     * Must run before saveCommonConfigFile, because saving compares current values against the
     * originals recorded here; calling it again replaces each mapping by key, so repeats add no
     * duplicates.
     */
    public void reloadCommonConfigFile() throws Exception {
        Logger qmLog = Logger.getLogger("com.ibm.rqm.adapter.library");
        Filter qmFilter = qmLog.getFilter();
        // The filter is installed only when the library logger has none, and it drops any record
        // whose message mentions AdapterEncryption.decrypt().
        if ( qmFilter == null ) {
            qmLog.setFilter(new Filter () {
                @Override
                public boolean isLoggable(LogRecord record) {
                    String msg = record.getMessage();
                    if ( msg != null && msg.indexOf("AdapterEncryption.decrypt()") != -1 ) {
                        return false;
                    }
                    return true;
                }});
        }
        IAdapterConnectionInfo connInfo = AdapterConnectionFactory.getInstance();
        
        // Set up the Preference Keys to QM Configuration settings mappings
        qmMapper.addMapping(RQMConfigurationStore.URL_KEY, new IQMConfigToPreferenceLinkage () {
            @Override
            public void setToQM(AdapterConnectionInfoParamas params, String value) {
                params.adapterUrl = value;
            }
            @Override
            public String loadFromQM(IAdapterConnectionInfo info) {
                return info.getAdapterURL();
            }
        });
        qmMapper.addMapping(RQMConfigurationStore.USER_ID_KEY, new IQMConfigToPreferenceLinkage () {
            @Override
            public void setToQM(AdapterConnectionInfoParamas params, String value) {
                params.userId = value;
            }
            @Override
            public String loadFromQM(IAdapterConnectionInfo info) {
                return info.getAdapterUser();
            }
        });
        qmMapper.addMapping(RQMConfigurationStore.PASSWORD_KEY, new IQMConfigToPreferenceLinkage () {
            @Override
            public void setToQM(AdapterConnectionInfoParamas params, String value) {
                params.password = value;
            }
            @Override
            public String loadFromQM(IAdapterConnectionInfo info) {
                return info.getAdapterPassword();
            }
        });
        qmMapper.addMapping(RQMConfigurationStore.KERBEROS_PATH, new IQMConfigToPreferenceLinkage () {
            @Override
            public void setToQM(AdapterConnectionInfoParamas params, String value) {
                params.kerberosConfigPath = value;
            }
            @Override
            public String loadFromQM(IAdapterConnectionInfo info) {
                return info.getKerberosConfigPath();
            }
        });
        qmMapper.addMapping(RQMConfigurationStore.SSLCERT_CERTIFICATE_LOCATION, new IQMConfigToPreferenceLinkage () {
            @Override
            public void setToQM(AdapterConnectionInfoParamas params, String value) {
                params.certificatePath = value;
            }
            @Override
            public String loadFromQM(IAdapterConnectionInfo info) {
                return info.getCertificatePath();
            }
        });
        qmMapper.addMapping(RQMConfigurationStore.SSLCERT_CERTIFICATE_PASSWORD, new IQMConfigToPreferenceLinkage () {
            @Override
            public void setToQM(AdapterConnectionInfoParamas params, String value) {
                params.certificatePassword = value;
            }
            @Override
            public String loadFromQM(IAdapterConnectionInfo info) {
                return info.getCertificatePassword();
            }
        });
        qmMapper.addMapping(RQMConfigurationStore.SMARTCARD_ALIAS, new IQMConfigToPreferenceLinkage () {
            @Override
            public void setToQM(AdapterConnectionInfoParamas params, String value) {
                params.keystoreAlias = value;
            }
            @Override
            public String loadFromQM(IAdapterConnectionInfo info) {
                return info.getKeystoreAlias();
            }
        });
        // Username/password auth is stored by QM as an empty type; loading maps empty or null to
        // USERNAME_PASSWORD and saving maps it back to "", so an unchanged round trip keeps the
        // shared value empty.
        qmMapper.addMapping(RQMConfigurationStore.AUTHENTICATION_TYPE, new IQMConfigToPreferenceLinkage () {
            @Override
            public void setToQM(AdapterConnectionInfoParamas params, String value) {
                if (value.equals(RQMConfigurationStore.USERNAME_PASSWORD_AUTH_TYPE_VALUE))
                    params.authType = "";
                else
                    params.authType = value;
            }
            @Override
            public String loadFromQM(IAdapterConnectionInfo info) {
                String authType = info.getAuthenticationType();
                if (authType == null || authType.trim().equals("")) {
                    authType = RQMConfigurationStore.USERNAME_PASSWORD_AUTH_TYPE_VALUE;
                }
                return authType;
            }
        });

        qmMapper.addMapping(RQMConfigurationStore.PROJECT_AREA, new IQMConfigToPreferenceLinkage () {
            @Override
            public void setToQM(AdapterConnectionInfoParamas params, String value) {
                params.projectArea = value;
            }
            @Override
            public String loadFromQM(IAdapterConnectionInfo info) {
                // The local project area wins; only when it is blank and QM has one is the QM
                // value adopted, and setValue then also rewrites the adapter file since
                // PROJECT_AREA is file-backed and not common.
                String projectArea = configProperties.getProperty(RQMConfigurationStore.PROJECT_AREA);
                if ((projectArea == null || projectArea.trim().length() == 0)
                        && info.getProjectArea() != null && info.getProjectArea().length() > 0) {
                    setValue(RQMConfigurationStore.PROJECT_AREA, info.getProjectArea());
                    projectArea = info.getProjectArea();
                }
                return projectArea;
            }
        });
        
        // Overwrites each mapped key in configProperties with the trimmed QM value, so a value QM
        // lacks becomes "" locally and any unsaved local edit to these keys is lost.
        qmMapper.loadIntoProperties(connInfo, configProperties);

        // Proxy settings go to the wrapped store, not configProperties, because the proxy keys are
        // not file-backed.
        setPreferencesFromQMConfiguration(connInfo);
    }
    
    
    /**
     * The keystore lookup's NullPointerException is rethrown as IOException so callers handle a
     * single checked failure.
     */
    public static List<String> getSystemKeystoreAliases() throws IOException
    {
        try {
            List<String> aliasList = RQMConnectionHelper.getKeystoreAliases();
            return aliasList;
        } catch (NullPointerException t) {
            throw new IOException (t);
        }
    }

    
    /**
     * Records the QM value of each mapped key at load time so that a later save sends only keys
     * whose local value differs from what was loaded.
     */
    static class QMConfigToPreferenceMapper {
        private Map<String, IQMConfigToPreferenceLinkage> qmMappings = new HashMap<String, IQMConfigToPreferenceLinkage>();
        /**
         * Filled by loadIntoProperties; saveFromProperties reads it for every mapped key, so it
         * must be filled first.
         */
        private Map<String, String> qmOriginialValues = new HashMap<String, String>();

        protected void addMapping(String keyName, IQMConfigToPreferenceLinkage mapping) {
            qmMappings.put(keyName, mapping);
        }

        /**
         * Iteration order of the HashMap is unspecified, so mappings must not depend on each
         * other's loading order.
         */
        protected void loadIntoProperties(IAdapterConnectionInfo connInfo, Properties props) {
            Iterator<String> iter = qmMappings.keySet().iterator();
            while (iter.hasNext()) {
                String key = iter.next();
                IQMConfigToPreferenceLinkage linkage = qmMappings.get(key);
                String originalValue = normalize(linkage.loadFromQM(connInfo));
                qmOriginialValues.put(key, originalValue);
                props.setProperty(key, originalValue);
            }
        }

        /**
         * Keys whose normalized value still matches the loaded original leave their params field
         * untouched, so unedited settings are not resent.
         */
        protected void saveFromProperties(AdapterConnectionInfoParamas params, Properties props) {
            Iterator<String> iter = qmMappings.keySet().iterator();
            while (iter.hasNext()) {
                String key = iter.next();
                String originalValue = qmOriginialValues.get(key);
                String currentValue = normalize(props.getProperty(key));
                if (!originalValue.equals(currentValue)) {
                    IQMConfigToPreferenceLinkage linkage = qmMappings.get(key);
                    linkage.setToQM(params, currentValue);
                }
            }
        }

        /**
         * Null becomes "" and surrounding whitespace is trimmed, so a null and an empty value, or
         * values differing only in padding, compare equal.
         */
        private static String normalize(String s) {
            if ( s == null ) {
                return "";
            }
            return s.trim();
        }

        /**
         * One implementation per mapped key: loadFromQM reads the shared QM value and setToQM
         * writes an edited value into the outgoing params.
         */
        interface IQMConfigToPreferenceLinkage {
            String loadFromQM(IAdapterConnectionInfo connInfo);

            void setToQM(AdapterConnectionInfoParamas params, String value);
        }

    }

    /**
     * Assembles only the edited common settings plus the full proxy settings into a fresh params
     * object and hands it to AdapterConnectionFactory.getInstance.
     */
    public void saveCommonConfigFile() throws Exception {

        AdapterConnectionInfoParamas params = new AdapterConnectionInfoParamas();
        
        qmMapper.saveFromProperties(params, configProperties);
        
        setQMConfigurationFromPreferences(params);
        // Runs before the factory call so the Windows configuration directory exists when the
        // params are passed on.
        safeEnsureRQMConfigDirExists();
        AdapterConnectionFactory.getInstance(params);
    }
    
    
    /**
     * Acts only when os.name contains "Windows"; the result of mkdirs is not checked, so a failed
     * creation goes unnoticed here.
     */
    private void safeEnsureRQMConfigDirExists() {
        if (System.getProperty("os.name").indexOf("Windows") != -1) {
            File baseDir = new File("C:\\ProgramData\\IBM\\RQMConnectivity");
            if (!baseDir.exists()) {
                baseDir.mkdirs();
            }
        }
    }

    private void setQMConfigurationFromPreferences(AdapterConnectionInfoParamas params) {
        //Check if the proxy is enabled
        String strProxyEnb = getString(RQMConfigurationStore.PROXY_ENABLE);
        // Only the text "true", in any case, enables the proxy; "", "yes" or a missing value all
        // count as disabled.
        boolean proxyEnabled = (strProxyEnb != null && strProxyEnb.equalsIgnoreCase("true")); //$NON-NLS-1$
        
        if (proxyEnabled)
        {
            params.proxy = getString(RQMConfigurationStore.PROXY_HOST);
            params.proxyPassword = getString(RQMConfigurationStore.PROXY_PASS);
            params.proxyPort = getString(RQMConfigurationStore.PROXY_PORT);
            params.proxyUser =  getString(RQMConfigurationStore.PROXY_USER);
        }
        else
        {
            //Set all the proxy values back to empty if proxy is disabled
            params.proxy = ""; //$NON-NLS-1$
            params.proxyPassword = ""; //$NON-NLS-1$ 
            params.proxyPort = ""; //$NON-NLS-1$
            params.proxyUser =  ""; //$NON-NLS-1$ 
        }
    }

    /**
     * Copies only non-empty QM proxy values, so an empty shared value leaves the existing
     * preference as it was; PROXY_ENABLE itself is never set here.
     */
    private void setPreferencesFromQMConfiguration (IAdapterConnectionInfo connInfo)
    {
        //load each one of the QM properties into the RPT preference values (if they exist)
        String strProxy = connInfo.getProxy();
        String strProxyPort = connInfo.getProxyPort();
        String strProxyUser = connInfo.getProxyUser();
        String strProxyPass = connInfo.getProxyPassword();

        if (strProxy != null && strProxy.length() > 0)
            setValue(RQMConfigurationStore.PROXY_HOST, strProxy);
        if (strProxyPort != null && strProxyPort.length() > 0)
            setValue (RQMConfigurationStore.PROXY_PORT, strProxyPort);
        if (strProxyUser != null && strProxyUser.length() > 0)
            setValue (RQMConfigurationStore.PROXY_USER, strProxyUser);
        if (strProxyPass != null && strProxyPass.length() > 0)
            setValue (RQMConfigurationStore.PROXY_PASS, strProxyPass);
    }
    
    
    /**
     * These 13 keys are kept out of the adapter file on both read and write; DISPLAY_NAME,
     * ADAPTER_WS_DIR, PROJECT_AREA and the adapter id are not among them, so those keys are
     * persisted locally.
     */
    private static boolean isQMCommonConfigProperty(String prop) {
        // QM Common Configuration Properties are not written to the adpater config
        // file, but are instead written to the QM common config file.
        if        ( RQMConfigurationStore.URL_KEY.equals(prop) || 
                   RQMConfigurationStore.USER_ID_KEY.equals(prop) || 
                   RQMConfigurationStore.PASSWORD_KEY.equals(prop) || 
                   RQMConfigurationStore.PROXY_HOST.equals(prop) || 
                   RQMConfigurationStore.PROXY_PORT.equals(prop) || 
                   RQMConfigurationStore.PROXY_USER.equals(prop) || 
                   RQMConfigurationStore.PROXY_PASS.equals(prop) || 
                   RQMConfigurationStore.KERBEROS_PATH.equals(prop) || 
                   RQMConfigurationStore.PROXY_ENABLE.equals(prop) ||
                   RQMConfigurationStore.AUTHENTICATION_TYPE.equals(prop) || 
                   RQMConfigurationStore.SSLCERT_CERTIFICATE_LOCATION.equals(prop) || 
                   RQMConfigurationStore.SSLCERT_CERTIFICATE_PASSWORD.equals(prop) ||
                   RQMConfigurationStore.SMARTCARD_ALIAS.equals(prop) ){
            return true;
        }
        return false; 
    }

    /**
     * Rewrites the whole file from configProperties in sorted key order as key=value lines,
     * skipping common properties; only opening the file can throw IOException, which is logged
     * rather than rethrown.
     */
    private void saveToDisk() {

        try {
            PrintStream out = new PrintStream(new FileOutputStream(configFile));
            TreeSet sortedKeys = new TreeSet(configProperties.keySet());
            Iterator iter = sortedKeys.iterator();
            while (iter.hasNext()) {
                String key = (String) iter.next();
                if (!isQMCommonConfigProperty(key)) {
                    out.println(key + "=" + String.valueOf(configProperties.get(key))); //$NON-NLS-1$
                }
            }
            out.close();
        } catch (IOException e) {
            AdapterLogger.getInstance().log(AdapterPlugin.getDefault(), "RPTX1038I_ERROR_SAVING_CONFIG", 15, e); //$NON-NLS-1$
        }
    }

    private static Properties parseAdapterConfig(File file) throws IOException {
        Properties properties = new Properties();
        if (!file.exists())
            return properties;
        // Lines without "=" are skipped; for example "  RQM_DISPLAY_NAME = host1 " yields key
        // RQM_DISPLAY_NAME and value host1.
        Pattern pat = Pattern.compile("\\s*(\\S*?)\\s*=\\s*(.*)"); //$NON-NLS-1$
        BufferedReader in = new BufferedReader(new FileReader(file));
        try {
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            Matcher m = pat.matcher(line);
            if (m.find()) {
                String key = m.group(1).trim();
                String value = m.group(2).trim();
                if (!isQMCommonConfigProperty(key)) {
                    // A key repeated later in the file overwrites the earlier value, and common
                    // properties read here are discarded.
                    properties.put(key, value);
                }
            }
        }
        } finally {
            in.close();
        }
        return properties;
    }

    /**
     * Reads the plugin's preference store rather than this instance; a missing URL, or missing
     * credentials under username/password auth, is logged and makes the method return null.
     */
    public static RQMCommonConnectionInfo getConnectionInfoFromStore() {
        IPreferenceStore store = AdapterPlugin.getDefault().getPreferenceStore();
        RQMCommonConnectionInfo connInfo = null;

        try {
            String repo = store.getString(URL_KEY);
            checkNonNullEmpty(repo, AdapterPlugin.getResourceString("AdapterPrefs.EmptyRepository")); //$NON-NLS-1$
            String userid = store.getString(USER_ID_KEY);
            String passwd = store.getString(PASSWORD_KEY);
            String authType = store.getString(RQMConfigurationStore.AUTHENTICATION_TYPE);
            
            // Credentials are required only for empty or USERNAME_PASSWORD auth, so certificate,
            // smartcard or Kerberos setups may leave them blank.
            if ("".equals(authType) || RQMConfigurationStore.USERNAME_PASSWORD_AUTH_TYPE_VALUE.equals(authType))  {
                checkNonNullEmpty(userid, AdapterPlugin.getResourceString("AdapterPrefs.EmptyUserid")); //$NON-NLS-1$
                checkNonNullEmpty(passwd, AdapterPlugin.getResourceString("AdapterPrefs.EmptyPassword")); //$NON-NLS-1$
                // The password slot of the logged parameters is left blank.
                adapterLog.log(adapterPlugin, "RPTX1022I_RQM_PARAMETERS", 11, new String[] { repo, "", "", userid, "" }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$//$NON-NLS-5$
            } 
            
            connInfo = new RQMCommonConnectionInfo(repo, userid, passwd);
        } catch (IllegalArgumentException e) {
            adapterLog.log(adapterPlugin, "RPTX2002E_ERROR_PARSING_RQM_PREF", 69, new String[] { e.getMessage() });//$NON-NLS-1$
        }
        return connInfo;
    }
    
    

    /**
     * Only null and zero length fail; a value of spaces passes.
     */
    private static void checkNonNullEmpty(String value, String errorMsg) throws IllegalArgumentException {
        if (null == value || 0 == value.length()) {
            throw new IllegalArgumentException(errorMsg);
        }
    }

    /**
     * rqmConnectInfo must be non-null, since only IllegalArgumentException is caught and a null
     * argument would throw from getUserName.
     */
    public static ConnectionInfo getAdapterConnectInfoFromStore(RQMCommonConnectionInfo rqmConnectInfo, AdapterInstanceInfo instanceInfo) {
        IPreferenceStore store = AdapterPlugin.getDefault().getPreferenceStore();
        ConnectionInfo connInfo = null;

        try {
            //Assign a placeholder when no adapter ID is set
            String adapterId = store.getString(ADAPTER_NS + instanceInfo.getScriptType());
            if (adapterId == null || adapterId.length() < 1)
                adapterId = "ADAPTER_ID_UNSET"; //$NON-NLS-1$
            //Assign a placeholder when no project area is set
            String projectArea = store.getString(PROJECT_AREA);
            if (projectArea  == null || projectArea .length() < 1)
                projectArea = "PROJECT_AREA_UNSET"; //$NON-NLS-1$
            
            //Set the project area in the adapter test
            instanceInfo.setProjectArea(projectArea);
            
            //Set the username and password to NONE when they are not set
            String userName = rqmConnectInfo.getUserName();
            // Blank or whitespace-only credentials are replaced with "NONE" so ConnectionInfo
            // always receives non-empty text.
            if (userName == null || userName.trim().equals(""))
                userName = "NONE";
            String password = rqmConnectInfo.getPassword();
            if (password == null || password.trim().equals(""))
                password = "NONE";
            connInfo = new ConnectionInfo(rqmConnectInfo.getRepository(), adapterId, userName, password, projectArea);
        } catch (IllegalArgumentException e) {
            adapterLog.log(adapterPlugin, "RPTX2002E_ERROR_PARSING_RQM_PREF", 69, new String[] { e.getMessage() }); //$NON-NLS-1$
        }
        return connInfo;
    }
    
    /**
     * Returns this store rather than the wrapped one, so callers get the file routing.
     */
    public IPreferenceStore getPrefStore()
    {
        return this;
    }

    @Override
    public void addPropertyChangeListener(IPropertyChangeListener listener) {
        // Listeners attach to the wrapped store, so they only see changes made there.
        prefStore.addPropertyChangeListener(listener);
    }
    @Override
    public boolean contains(String name) {
        // Checks only the wrapped store, so a key held only in the adapter file reports whatever
        // the wrapped store says.
        return prefStore.contains(name);
    }
    @Override
    public void firePropertyChangeEvent(String name, Object oldValue,
            Object newValue) {
        prefStore.firePropertyChangeEvent(name, oldValue, newValue);
    }
    @Override
    public void removePropertyChangeListener(IPropertyChangeListener listener) {
        prefStore.removePropertyChangeListener(listener);
    } 
}
