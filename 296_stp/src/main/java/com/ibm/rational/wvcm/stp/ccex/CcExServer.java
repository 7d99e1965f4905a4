package com.ibm.rational.wvcm.stp.ccex;

import com.ibm.rational.wvcm.stp.cc.CcRegistryRegion;
import com.ibm.rational.wvcm.stp.cc.CcResource;

import java.io.File;
import java.util.List;

import javax.wvcm.PropertyNameList;
import javax.wvcm.WvcmException;

/**
 * Extended server state.
 */
public interface CcExServer extends CcResource
{

    /**
     * Property name for PROPERTY:clearcase-group-list.
     */
    public static final PropertyNameList.PropertyName<List<String>> CLEARCASE_GROUP_LIST = 
        new PropertyNameList.PropertyName<List<String>>("http://xmlns.bravoria.com/TEAM/PROPERTY", "clearcase-group-list");

    /**
     * Property name for PROPERTY:clearcase-primary-group.
     */
    public static final PropertyNameList.PropertyName<String> CLEARCASE_PRIMARY_GROUP = 
        new PropertyNameList.PropertyName<String>("http://xmlns.bravoria.com/TEAM/PROPERTY", "clearcase-primary-group");

    /**
     * Property name for PROPERTY:default-registry-region.
     */
    public static final PropertyNameList.PropertyName<CcRegistryRegion> DEFAULT_REGISTRY_REGION = 
        new PropertyNameList.PropertyName<CcRegistryRegion>("http://xmlns.bravoria.com/TEAM/PROPERTY", "default-registry-region");

    /**
     * Property name for PROPERTY:legacy-ccrc-server-relative-path.
     * @deprecated Don't use this.
     */
    @Deprecated
    public static final PropertyNameList.PropertyName<String> LEGACY_CCRC_SERVER_RELATIVE_PATH = 
        new PropertyNameList.PropertyName<String>("http://xmlns.bravoria.com/TEAM/PROPERTY", "legacy-ccrc-server-relative-path");

    /**
     * Property name for PROPERTY:legacy-ccrc-server-url.
     * @deprecated Don't use this.
     */
    @Deprecated
    public static final PropertyNameList.PropertyName<String> LEGACY_CCRC_SERVER_URL = 
        new PropertyNameList.PropertyName<String>("http://xmlns.bravoria.com/TEAM/PROPERTY", "legacy-ccrc-server-url");

    /**
     * Property name for PROPERTY:locale.
     */
    public static final PropertyNameList.PropertyName<String> LOCALE = 
        new PropertyNameList.PropertyName<String>("http://xmlns.bravoria.com/TEAM/PROPERTY", "locale");

    /**
     * Property name for PROPERTY:mvfs-root.
     */
    public static final PropertyNameList.PropertyName<File> MVFS_ROOT = 
        new PropertyNameList.PropertyName<File>("http://xmlns.bravoria.com/TEAM/PROPERTY", "mvfs-root");

    /**
     * Property name for PROPERTY:product-version-string.
     */
    public static final PropertyNameList.PropertyName<String> PRODUCT_VERSION_STRING = 
        new PropertyNameList.PropertyName<String>("http://xmlns.bravoria.com/TEAM/PROPERTY", "product-version-string");

    /**
     * Property name for PROPERTY:server-version-string.
     */
    public static final PropertyNameList.PropertyName<String> SERVER_VERSION_STRING = 
        new PropertyNameList.PropertyName<String>("http://xmlns.bravoria.com/TEAM/PROPERTY", "server-version-string");
    
	/**
	  * Property name for PROPERTY:default-vob-line-term.
	  */
	public static final PropertyNameList.PropertyName<String> DEFAULT_VOB_LINE_TERM = 
	    new PropertyNameList.PropertyName<String>("http://xmlns.bravoria.com/TEAM/PROPERTY", "default-vob-line-term");


	/**
	  * Property name for PROPERTY:extended-naming-symbol.
	  */
	public static final PropertyNameList.PropertyName<String> EXTENDED_NAMING_SYMBOL = 
	    new PropertyNameList.PropertyName<String>("http://xmlns.bravoria.com/TEAM/PROPERTY", "extended-naming-symbol");


	/**
	  * Property name for PROPERTY:pathname-separator.
	  */
	public static final PropertyNameList.PropertyName<String> PATHNAME_SEPARATOR = 
	    new PropertyNameList.PropertyName<String>("http://xmlns.bravoria.com/TEAM/PROPERTY", "pathname-separator");

	/**
	  * Property name for PROPERTY:supports-client-session-caching.
	  */
    public static final PropertyNameList.PropertyName<Boolean> SUPPORTS_CLIENT_SESSION_CACHING = 
        new PropertyNameList.PropertyName<Boolean>("http://xmlns.bravoria.com/TEAM/PROPERTY", "supports-client-session-caching");
    
    /**
	  * Property name for PROPERTY:supports-parallel-load.
	  */
    public static final PropertyNameList.PropertyName<Boolean> SUPPORTS_PARALLEL_LOAD = 
        new PropertyNameList.PropertyName<Boolean>("http://xmlns.bravoria.com/TEAM/PROPERTY", "supports-parallel-load");
    
    /**
	  * Property name for PROPERTY:max-requests-per-session.
	  */
    public static final PropertyNameList.PropertyName<Integer> MAXIMUM_REQUESTS_PER_SESSION = 
        new PropertyNameList.PropertyName<Integer>("http://xmlns.bravoria.com/TEAM/PROPERTY", "max-requests-per-session");
    
    /**
	  * Property name for PROPERTY:automatic-mvfs-root.
	  */
    public static final PropertyNameList.PropertyName<File> AUTOMATIC_MVFS_ROOT = 
        new PropertyNameList.PropertyName<File>("http://xmlns.bravoria.com/TEAM/PROPERTY", "automatic-mvfs-root");

    
    /**
     * Retrieve the list of names corresponding to the groups of which the
     * user is a member.
     * @return List of group names.
     * @throws WvcmException .
     */
    public abstract List<String> getClearCaseGroupList() throws WvcmException;
    
    /**
     * Retrieve the primary ClearCase group of which the
     * user is a member.
     * @return Primary group name.
     * @throws WvcmException .
     */
    public abstract String getClearCasePrimaryGroup() throws WvcmException;

    /**
     * Returns the default registry region as a <code>CcRegistryRegion</code>. 
     * @return The Default registry region
     * @throws WvcmException .
     */
    public abstract CcRegistryRegion getDefaultRegistryRegion() throws WvcmException;
    
    /**
     * Returns the locale code associated with client session.
     * @return Locale code associated with client session.
     * @throws WvcmException .
     */
    public abstract String getLocale() throws WvcmException;
    
    /**
     * Returns the ClearCase MVFS root.
     *    
     * @return MVFS root
     * @throws WvcmException .
     */
    public abstract File getMvfsRoot() throws WvcmException;
    
    /**
     * Returns the version for the product associated with the resource.
     * @return The product version number
     * @throws WvcmException .
     */
    public abstract String getProductVersionString() throws WvcmException;
    
    /**
     * Returns the product version for the server.
     * @return product version for the server
     * @throws WvcmException .
     */
    public abstract String getServerVersionString() throws WvcmException;
    
    /**
     * Returns default vob line terminator as a string.
     * @return the default vob line terminator as a string.
     * @throws WvcmException .
     */
    public abstract String getDefaultVobLineTerm() throws WvcmException;
    
    /**
     * Returns extended naming symbol as a string.
     * @return the extended naming symbol.
     * @throws WvcmException .
     */
    public abstract String getExtendedNamingSymbol() throws WvcmException;
    
    /**
     * Returns the default pathname separator as a string.
     * @return the default pathname separator as a string.
     * @throws WvcmException .
     */
    public abstract String getPathnameSeparator() throws WvcmException;
    
    /**
     * Returns <code>true</code> if this server supports 
     * client session caching.
     * @return true if this server supports client session caching.
     * @throws WvcmException .
     */
    public abstract boolean getSupportsClientSessionCaching() throws WvcmException;
    
    /**
     * Returns <code>true</code> if the server supports parallel 
     * loads.
     * @return Support for parallel loads.
     * @throws WvcmException .
     */
    public abstract boolean getSupportsParallelLoad() throws WvcmException;
    
    /**
     * Returns the maximum number of requests per session.
     * @return Maximum number of requests per session.
     * @throws WvcmException .
     */
    public abstract int getMaxRequestsPerSession() throws WvcmException;
    
    /**
     * Returns the ClearCase MVFS root for automatic mounting.
     * 
     * @return The automatic MVFS root
     *     
     * @throws WvcmException .
     * 
     * @see CcExServer#MVFS_ROOT
     */
    public abstract File getAutomaticMvfsRoot() throws WvcmException;
}
