package com.ibm.rational.update.ref;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;
import java.util.Vector;

/**
 * An application settings registry.
 */
public class Registry {

    /**
     * The registry file is <installHome>/.sdpinst/cdi_ref.properties. Keys start with the primary
     * bean id: "p1.products" holds p1's comma-separated product list, "p1.location" or
     * "p1.b.location" an install location, and "p1.b.data" any other value.
     */
    private static final String REGISTRY_DIR = ".sdpinst";

    private static final String PRODUCTS = ".products";

    private static final String LOCATION = ".location";

    private static final String REGISTRY_FILE = "cdi_ref.properties";

    private static final String MESSAGES = "com.ibm.rational.update.ref.registry";

    private File registryFile;

    private Properties registry;

    /**
     * Set only after the file loads. Every reading and changing method also needs a non-empty
     * primaryBeanId from setPrimaryBeanId.
     */
    private boolean valid = false;

    /**
     * Set by each change and cleared by saveRegistry or setPrimaryBeanId. Nothing writes to disk
     * except saveRegistry.
     */
    private boolean dirty = false;

    private Messages msgs;

    private StringSet productSet;

    private String primaryBeanId;

    /**
     * Constructor: Initializes a properties-based registry under the given install home.
     * 
     * @param installHome
     * @throws CDIException
     */
    public Registry(String installHome) throws CDIException {
        registry = new Properties();
        msgs = new Messages(MESSAGES);
        // Starts empty. setPrimaryBeanId replaces it with the stored list of the chosen bean.
        productSet = new StringSet("");
        dirty = false;
        initialize(installHome);
    }

    private void initialize(String installHome) throws CDIException {
        try {
            setRegistryFile(installHome);
            if (loadRegistry()) {
                valid = true;
            }
        } catch (IOException e) {
            throw new CDIException("Registry.CannotInstallRegistry", e);
        }
        if (!valid) {
            throw new CDIException(msgs.getString("Registry.CannotInstallRegistry"));
        }
    }

    /**
     * Creates the .sdpinst directory and an empty registry file when absent. Throws IOException if
     * either cannot be created or the path is not a plain file. A null or empty base path sets
     * nothing up.
     */
    private void setRegistryFile(String basepath) throws IOException {
        File registryHome = null;
        if ((basepath != null) && basepath.length() != 0) {
            registryHome = new File(basepath, REGISTRY_DIR);
            if (!registryHome.exists()) {
                if (!registryHome.mkdirs()) {
                    // if here we were not able to create the registry directory
                    registryHome = null;
                    throw new IOException(msgs.getString("Registry.NoRegistryAccess"));
                }
            }
            registryFile = new File(registryHome, REGISTRY_FILE);
            if (!registryFile.exists()) {
                if (!registryFile.createNewFile()) {
                    throw new IOException(msgs.getString("Cannot create registry file {0}", registryFile
                            .getAbsolutePath()));
                }
            }
            if (!registryFile.isFile()) {
                throw new IOException(msgs.getString("Registry.NotAFile", registryFile.getAbsolutePath()));
            }
        }
    }

    /**
     * Properties.load adds the file's entries to the in-memory ones. Any failure becomes a
     * CDIException, so this either returns true or throws.
     */
    private boolean loadRegistry() throws CDIException {
        boolean rc = false;

        try {
            FileInputStream fis = new FileInputStream(registryFile);
            try {
                registry.load(fis);
            } finally {
                fis.close();
            }
            rc = true;
        } catch (FileNotFoundException e) {
            throw new CDIException(msgs.getString("Registry.ErrorLoadingFile", registryFile.getPath()), e);

        } catch (IOException e) {
            throw new CDIException(msgs.getString("Registry.ERR_ReadingFile", registryFile.getPath()), e);
        }
        return rc;
    }

    /**
     * Indicates whether the bean is currently a product of the named product
     * 
     * @param product
     * @return true or false
     * @throws RegistryInvalid
     */
    public boolean hasProduct(String product) throws RegistryInvalid {

        // Throws RegistryInvalid unless loaded with a primary bean set. Matching is exact and
        // case-sensitive.
        boolean rc = false;

        // throw exception if the registry is not valid or primaryBeanId is not set
        if ((!valid) || (primaryBeanId == null) || (primaryBeanId.length() == 0)) {

            throw new RegistryInvalid();
        }

        if (productSet.hasString(product)) {
            rc = true;
        }
        return rc;
    }

    /**
     * Returns the install location registred for a bean component as a String. This API can
     * retrieve either the 'main' install location of a named bean, or the install location of a
     * component bean. If a value of null is assigned to beanId, then the main
     * install location is returned. If the install location for the parameter requested deos not
     * exist, then null is returned.
     * 
     * @param beanId
     * @return String
     * @throws RegistryInvalid
     */
    public String getBeanInstallLocation(String beanId) throws RegistryInvalid {
        String ret = null;

        // throw exception if the registry is not valid or primaryBeanId is not set
        if ((!valid) || (primaryBeanId == null) || (primaryBeanId.length() == 0)) {
            throw new RegistryInvalid();
        }

        // get install location
        String key;
        // A null beanId picks the primary bean's own entry, e.g. "p1.location". Otherwise the
        // component entry is used, e.g. "p1.b.location".
        if (beanId == null) {
            key = primaryBeanId + LOCATION;
        } else {
            key = primaryBeanId + "." + beanId + LOCATION;
        }
        if (registry.containsKey(key)) {
            ret = registry.getProperty(key);
        }
        return ret;
    }

    /**
     * Retruns the value for a bean key. For example a location of data can be retrieved as a bean
     * key.
     * 
     * @param beanId
     * @param key
     * @return
     * @throws RegistryInvalid
     */
    public String getKeyValue(String beanId, String key) throws RegistryInvalid {
        String ret = null;

        // throw exception if the registry is not valid or primaryBeanId is not set
        if ((!valid) || (primaryBeanId == null) || (primaryBeanId.length() == 0)) {
            throw new RegistryInvalid();
        }

        // get key value
        String keystr;
        // Same layout as locations: key "data" gives "p1.data", or "p1.b.data" for bean "b".
        if (beanId == null) {
            keystr = primaryBeanId + "." + key;
        } else {
            keystr = primaryBeanId + "." + beanId + "." + key;
        }
        if (registry.containsKey(keystr)) {
            ret = registry.getProperty(keystr);
        }
        return ret;
    }

    /**
     * Returns a list of products in which the current primary bean is a component. This will be null
     * if the primaryBean id is not set.
     * 
     * @return
     */
    public Vector getReferencedProducts() {
        Vector ret = null;

        // Returns null, not an empty vector, when no bean is set or no products are listed. The
        // vector is the set's own storage, so changing it alters productSet without updating the
        // stored property.
        if (valid && (primaryBeanId != null) && !(primaryBeanId.length() == 0)) {
            // get vector of products using current primary bean as a product
            if (productSet.count() != 0) {
                ret = productSet.getStringVector();
            }
        }
        return ret;
    }

    /**
     * Adds a product reference to the current bean
     * 
     * @param product
     * @throws RegistryInvalid
     */
    public void addReferencedProduct(String product) throws RegistryInvalid {
        if (!isValid()) {
            throw new RegistryInvalid();
        }
        // Duplicates are ignored. The whole list is rewritten as one comma-joined property, e.g.
        // "a,b".
        if (!hasProduct(product)) {
            productSet.add(product);
            registry.put(primaryBeanId + PRODUCTS, productSet.getString());
            dirty = true;
        }
    }

    /**
     * Removes a product reference from the current bean
     * 
     * @param product
     * @throws RegistryInvalid
     */
    public void removeReferencedProduct(String product) throws RegistryInvalid {
        if (!isValid()) {
            throw new RegistryInvalid();
        }
        if (hasProduct(product)) {
            // remove the product from the vector
            productSet.remove(product);
            // An empty list removes the property rather than storing an empty string.
            if (productSet.count() == 0) {
                // last in the list, remove the registry entry
                registry.remove(primaryBeanId + PRODUCTS);
            } else {
                registry.put(primaryBeanId + PRODUCTS, productSet.getString());
            }
            dirty = true;
        }
    }

    /**
     * Adds a key-value pair to the registry. If the beanid is null, then the key-value pair is added
     * to the main install entry.
     * 
     * @param beanid
     * @param key
     * @param value
     * @throws RegistryInvalid
     */
    public void addKeyValue(String beanid, String key, String value) throws RegistryInvalid {
        if (!isValid()) {
            throw new RegistryInvalid();
        }

        String keystr;
        if (beanid == null) {
            keystr = new String(primaryBeanId + "." + key);
        } else {
            keystr = new String(primaryBeanId + "." + beanid + "." + key);
        }
        registry.put(keystr, value);
        dirty = true;
    }

    /**
     * Removes a key-value pair from the registry.
     * 
     * @param beanid
     * @param key
     * @throws RegistryInvalid
     */
    public void removeKeyValue(String beanid, String key) throws RegistryInvalid {
        if (!isValid()) {
            throw new RegistryInvalid();
        }
        String keystr;
        if (beanid == null) {
            keystr = new String(primaryBeanId + "." + key);
        } else {
            keystr = new String(primaryBeanId + "." + beanid + "." + key);
        }
        registry.remove(keystr);
        // dirty is set even if the key was absent.
        dirty = true;
    }

    /**
     * Adds an install location to the registry for the current bean. If the beanid is not null, then
     * the install location is entered as a component.
     * 
     * @param beanid
     * @param installLocation
     * @throws RegistryInvalid
     */
    public void addLocation(String beanid, String installLocation) throws RegistryInvalid {

        if (!isValid()) {
            throw new RegistryInvalid();
        }

        String key;
        if (beanid == null) {
            key = new String(primaryBeanId + LOCATION);
        } else {
            key = new String(primaryBeanId + "." + beanid + LOCATION);
        }
        registry.put(key, installLocation);
        dirty = true;
    }

    /**
     * Removes a bean path entry for the primary bean. If the beanid is not null, then the entry is
     * removed as a bean component entry.
     * 
     * @param beanid
     * @throws RegistryInvalid
     */
    public void removeLocation(String beanid) throws RegistryInvalid {
        if (!isValid()) {
            throw new RegistryInvalid();
        }
        String key;
        if (beanid == null) {
            key = new String(primaryBeanId + LOCATION);
        } else {
            key = new String(primaryBeanId + "." + beanid + LOCATION);
        }
        registry.remove(key);
        dirty = true;
    }

    /**
     * Saves the current registy to disk
     * 
     * @return boolean
     * @throws CDIException
     */
    public boolean saveRegistry() throws CDIException {
        // Writes only when valid and returns false otherwise; it writes even if nothing changed.
        // Properties.store rewrites the whole file, with the Registry.RegistryHeader text as a
        // comment line.
        boolean rc = false;
        if (valid) {
            // save registry to disk
            try {
                FileOutputStream fos = new FileOutputStream(registryFile);
                try {
                    registry.store(fos, msgs.getString("Registry.RegistryHeader"));
                    fos.flush();
                } finally {
                    fos.close();
                }

                dirty = false;
                rc = true;
            } catch (FileNotFoundException e) {
                throw new CDIException(msgs.getString("Registry.FileNotFound", registryFile.getPath()), e);
            } catch (IOException e) {
                throw new CDIException(msgs.getString("Registry.IOExceptionSave", registryFile.getPath()), e);
            }
        }
        return rc;
    }

    /**
     * Indicates whether the registry settings are settable
     * 
     * @return boolean
     */
    public boolean isValid() {
        // Unlike valid alone, this also needs a primary bean, which every change method uses to
        // build keys.
        return ((primaryBeanId != null) && (primaryBeanId.length() != 0) && valid);
    }

    /**
     * Indicates whether there have been changes in the Registry settings which need to be flushed to
     * disk.
     * 
     * @return boolean
     */
    public boolean isDirty() {
        return dirty;
    }

    /**
     * Indicates whether the Registy has any product references
     * 
     * @return boolean
     */
    public boolean isEmpty() {
        // Counts only the current primary bean's products.
        return productSet.count() == 0;
    }

    /**
     * Indicates whether the named product reference is the last product in the list
     * 
     * @param product
     * @return boolean
     */
    public boolean isLast(String product) {
        // is this the only product referenced by the current bean
        if (productSet.count() == 1) {
            if (productSet.hasString(product)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Gets the primary bean id
     * 
     * @return beanId
     */
    public String getPrimaryBeanId() {
        return primaryBeanId;
    }

    /**
     * Sets the primary bean id
     * 
     * @param beanid
     */
    public void setPrimaryBeanId(String beanid) throws RegistryInvalid {

        // The id is stored before the validity check, so it stays set even when RegistryInvalid is
        // thrown. Switching beans clears dirty, but earlier in-memory changes remain and go out
        // with the next save.
        primaryBeanId = beanid;
        if (valid) {
            dirty = false;
            // initialize the product vector
            productSet = new StringSet(registry.getProperty(primaryBeanId + PRODUCTS, ""));
        } else {
            throw new RegistryInvalid();
        }
    }

    /**
     * Purges the registry and installs with a new set of properties
     */
    public void purge() {
        // Drops every in-memory entry, including other beans'. The file is unchanged until
        // saveRegistry. primaryBeanId and valid are kept.
        registry = new Properties();
        // we need to init the product vector
        productSet = new StringSet("");
        dirty = true;
    }

}
