/*
 * Supplies configuration values from a properties file plus the JVM system properties, and a
 * system property wins when both define a key. The file is loaded on first use, either from the
 * location named by the CONFIG_URL_PROPERTY system property or from a classpath resource. The
 * loaded values are kept in a cached Properties table, and init() clears that cache so the next
 * access reloads it. Writes change only the cached table and store null as a marker string; reads
 * trim text values and turn the marker back into null.
 */
package com.ibm.rational.user.service.configuration;

import com.ibm.rational.user.service.internal.UserServiceMessages;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

@SuppressWarnings({ "rawtypes", "unchecked" })
public class PropertyFileReportServerConfiguration extends AbstractReportServerConfigurationImpl {

    // Null means not loaded yet; primGetProperties fills it, and both init() and a failed load
    // reset it.
    private Properties propertyValues = null;

    public void init() {
        super.init();
        // Values written with primPutValue are dropped along with the loaded ones.
        propertyValues = null;
    }

    // Loads once and caches the result. A failed load caches nothing, so the next lookup tries again.
    private synchronized Hashtable primGetProperties() {
        // The method is synchronized on this instance, so concurrent first lookups load the file
        // once.
        if (propertyValues == null) {
            propertyValues = new Properties();
            try {
                InputStream in = getConfigFileInputStream();
                try {
                    propertyValues.load(in);
                } finally {
                    // Closing in finally releases the stream even when load throws.
                    in.close();
                }
            } catch (IOException e) {
                propertyValues = null;
                e.printStackTrace();
                // The IOException becomes an unchecked RuntimeException, so callers of the getters
                // do not declare it; the message is the localized text followed by the exception's
                // own text.
                throw new RuntimeException(UserServiceMessages.getString("missingUserRegistryConfiguration_errmsg") + e);
            }
        }
        return propertyValues;
    }

    // allow the user to override the default location of the configuration file
    public static final String CONFIG_URL_PROPERTY = "com.ibm.rational.report.server.configURL";
    // Set to true by every primPutValue call.
    boolean hasChanges = false;

    private static final String DEFAULT_CONFIG_RESOURCE_NAME = "reportserver.properties";
    private static final String DEFAULT_CONFIG_PACKAGE_NAME = "com.ibm.rational.user.service";

    @SuppressWarnings("deprecation")
    private InputStream getConfigFileInputStream() throws IOException {
        InputStream is = null;
        String defaultConfigFileURL;
        String determinedConfigLocation;
        String configFileURL = System.getProperty(CONFIG_URL_PROPERTY);
        if (configFileURL == null) {
            defaultConfigFileURL = String.format("%s/%s", DEFAULT_CONFIG_PACKAGE_NAME, DEFAULT_CONFIG_RESOURCE_NAME);
            determinedConfigLocation = defaultConfigFileURL;
            is = getClass().getClassLoader().getResourceAsStream(DEFAULT_CONFIG_RESOURCE_NAME);
            if (is == null)
                throw new IOException("Configuration not found: " + determinedConfigLocation);
        } else {
            determinedConfigLocation = configFileURL;
            is = new java.net.URL(configFileURL).openStream();
        }
        String.format("Loading configuration from %s", determinedConfigLocation);

        return is;
    }

    // Stored in place of null, because Properties cannot hold null values; the identity check in
    // primGetValue recognises this same constant.
    private static final String NULL_VALUE = "_NULL_VALUE_";

    protected Object primGetValue(String key) {
        // System properties are checked first, so -Duser.registry.ldap.port=636 overrides whatever
        // the file says.
        Object result = System.getProperty(key);
        if (result == null)
            result = primGetProperties().get(key);
        if (result == NULL_VALUE)
            result = null;
        else if (result instanceof String)
            result = ((String) result).trim();
        return result;
    }

    protected Object primPutValue(String key, Object value) {
        hasChanges = true;
        // The cast holds because primGetProperties returns the Properties field; the call returns
        // the previous value, or null if there was none.
        return ((Properties) primGetProperties()).setProperty(key, stringValue(value));
    }

    private String stringValue(Object value) {
        if (value instanceof String)
            return (String) value;
        if (value == null)
            return NULL_VALUE;
        // These types are stored through toString(), so Boolean.TRUE becomes "true" and reads back
        // through getBoolean.
        if (value instanceof Integer || value instanceof Boolean || value instanceof BigDecimal ||
                value instanceof Double || value instanceof Float || value instanceof Long)
            return value.toString();
        if (value instanceof String[] || value instanceof List)
            throw new IllegalArgumentException("Not yet implemented: " + value);
        throw new IllegalArgumentException(UserServiceMessages.getString("invalidValue_errmsg") + value);
    }

    protected Object primPutValue(String key, Object value, Object defaultValue) {
        // If defaultValue is also null, the NULL_VALUE marker is stored.
        if (value == null) value = defaultValue;
        return primPutValue(key, value);
    }

    protected boolean primIsEmpty() {
        // Reports non-empty without looking at the file or the system properties.
        return false;
    }

    protected boolean primContainsKey(String key) {
        // Keys written only in memory count too, since they live in the same table.
        return primGetProperties().containsKey(key) || System.getProperty(key) != null;
    }

    // Each next() returns one key, taken from the file table or the system properties.
    protected Iterator primGetKeys() {
        // Copying both key sets into one HashSet lists a name present in both sources once and
        // keeps the iterator off the live tables.
        java.util.Set keys = new java.util.HashSet(primGetProperties().keySet());
        keys.addAll(System.getProperties().keySet());
        return keys.iterator();

    }

    // Walks several iterators in step. Each next() returns an Object array holding one element
    // from each, in the order the iterators were given, and throws NoSuchElementException as soon
    // as any of them is exhausted. hasNext asks only the first iterator.
    public class MultiIterator implements java.util.Iterator {

        private Iterator[] iterators;

        public MultiIterator(Iterator[] iterators) {
            this.iterators = iterators;
        }

        public boolean hasNext() {
            return iterators[0].hasNext();
        }

        public Object next() {
            Object[] objects = new Object[iterators.length];
            for (int i = 0; i < iterators.length; ++i) {
                if (!iterators[i].hasNext())
                    throw new java.util.NoSuchElementException("MultiEnumerator");
                objects[i] = iterators[i].next();
            }
            return objects;
        }

        public void remove() {
            throw new UnsupportedOperationException("MultiIterator");
        }

        private static final String copyright = "(c) Copyright Sample Vendor 2001.";
    }

}
