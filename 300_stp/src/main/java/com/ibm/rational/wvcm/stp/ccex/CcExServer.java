package com.ibm.rational.wvcm.stp.ccex;

import com.ibm.rational.wvcm.stp.cc.CcRegistryRegion;
import com.ibm.rational.wvcm.stp.cc.CcResource;

import java.io.File;
import java.util.List;

import javax.wvcm.PropertyNameList;
import javax.wvcm.WvcmException;

/**
 * Each server property is exposed as a PropertyName constant plus, for most, a matching getter;
 * the two legacy properties have only the constant. All share one namespace, and the second
 * argument is the property's name within it, so editing either string changes which property is
 * requested, while renaming the Java constant does not.
 */
public interface CcExServer extends CcResource
  {
    /**
     * A list of all GID names to which the ClearCase user of the current session belongs.
     *
     * Requires authentication.
     */
    public final static PropertyNameList.PropertyName<List<String>> CLEARCASE_GROUP_LIST
           = new PropertyNameList.PropertyName<List<String>>("http://xmlns.bravoria.com/TEAM/PROPERTY",
                                                             "clearcase-group-list");

    /**
     * Each entry is a group name, not a numeric GID.
     */
    public List<String> getClearCaseGroupList() throws WvcmException;

    /**
     * The name of the ClearCase user's primary GID.
     *
     * Requires authentication.
     */
    public final static PropertyNameList.PropertyName<String> CLEARCASE_PRIMARY_GROUP
           = new PropertyNameList.PropertyName<String>("http://xmlns.bravoria.com/TEAM/PROPERTY",
                                                       "clearcase-primary-group");

    /**
     * Like the list above, this holds a group name rather than a number.
     */
    public String getClearCasePrimaryGroup() throws WvcmException;

    /**
     * The ClearCase Registry region in which user-defined ClearCase Registry objects such as
     * ClearCase views, the ClearCase root directory, and VOBs are created if none is explicitly
     * specified.
     *
     * Requires authentication.
     */
    public final static PropertyNameList.PropertyName<CcRegistryRegion> DEFAULT_REGISTRY_REGION
           = new PropertyNameList.PropertyName<CcRegistryRegion>("http://xmlns.bravoria.com/TEAM/PROPERTY",
                                                                 "default-registry-region");

    /**
     * Used when no region is given at creation, so a change here changes where such objects are
     * registered.
     */
    public CcRegistryRegion getDefaultRegistryRegion() throws WvcmException;

    /**
     * @deprecated This property is deprecated.
     */
    @SuppressWarnings("dep-ann")
    @Deprecated
    public final static PropertyNameList.PropertyName<String> LEGACY_CCRC_SERVER_URL
           = new PropertyNameList.PropertyName<String>("http://xmlns.bravoria.com/TEAM/PROPERTY",
                                                       "legacy-ccrc-server-url");

    /**
     * @deprecated This property is deprecated.
     */
    @SuppressWarnings("dep-ann")
    @Deprecated
    public final static PropertyNameList.PropertyName<String> LEGACY_CCRC_SERVER_RELATIVE_PATH
           = new PropertyNameList.PropertyName<String>("http://xmlns.bravoria.com/TEAM/PROPERTY",
                                                       "legacy-ccrc-server-relative-path");

    public String getLocale() throws WvcmException;

    /**
     * Unlike most properties here, the doc comments do not mark this one as requiring
     * authentication.
     */
    public final static PropertyNameList.PropertyName<String> LOCALE
           = new PropertyNameList.PropertyName<String>("http://xmlns.bravoria.com/TEAM/PROPERTY",
                                                       "locale");

    /**
     * The File names a path on the server's machine, so testing it against the client's file
     * system says nothing about it.
     */
    public File getMvfsRoot() throws WvcmException;

    /**
     * This property stores a server-side absolute path to the directory in which
     * the ClearCase MVFS is mounted. On Windows, this is a drive letter followed by
     * a colon (":", U+003A, ":", %x3A). On UNIX, this is a forward slash ("/", U+002F,
     * "/", %x2F).
     */
    public final static PropertyNameList.PropertyName<File> MVFS_ROOT
           = new PropertyNameList.PropertyName<File>("http://xmlns.bravoria.com/TEAM/PROPERTY",
                                                     "mvfs-root");

    /**
     * This property stores the version string of the ClearCase product.
     */ 
    public String getProductVersionString() throws WvcmException;

    public final static PropertyNameList.PropertyName<String> PRODUCT_VERSION_STRING
           = new PropertyNameList.PropertyName<String>("http://xmlns.bravoria.com/TEAM/PROPERTY",
                                                       "product-version-string");

    /**
     * This property stores the version string of the wvcm server.
     */
    public String getServerVersionString() throws WvcmException;

    public final static PropertyNameList.PropertyName<String> SERVER_VERSION_STRING
           = new PropertyNameList.PropertyName<String>("http://xmlns.bravoria.com/TEAM/PROPERTY",
                                                       "server-version-string");

    /**
     * This property stores the default VOB line terminators type, either "LF" (U+000A,
     * %x0A) or "CRLF" (U+000D U+000A, %x0D %x0A).
     *
     * Requires authentication.
     */
    public String getDefaultVobLineTerm() throws WvcmException;

    /**
     * Holds one of the two strings "LF" or "CRLF" described above, not the terminator characters
     * themselves.
     */
    public final static PropertyNameList.PropertyName<String> DEFAULT_VOB_LINE_TERM
           = new PropertyNameList.PropertyName<String>("http://xmlns.bravoria.com/TEAM/PROPERTY",
                                                       "default-vob-line-term");

    /**
     * This property stores the CCNX Extended Naming symbol that is used when a
     * context-dependent extended name is generated.
     *
     * Requires authentication.
     */
    public String getExtendedNamingSymbol() throws WvcmException;

    public final static PropertyNameList.PropertyName<String> EXTENDED_NAMING_SYMBOL
           = new PropertyNameList.PropertyName<String>("http://xmlns.bravoria.com/TEAM/PROPERTY",
                                                       "extended-naming-symbol");

    /**
     * This property stores the character sequence that CC-MVFS recognizes as a
     * UNIX pathname separator, either "/" (U+2F, %x2F) or "\" (U+005C, %x5C).
     *
     * Requires authentication.
     */
    public String getPathnameSeparator() throws WvcmException;

    public final static PropertyNameList.PropertyName<String> PATHNAME_SEPARATOR
           = new PropertyNameList.PropertyName<String>("http://xmlns.bravoria.com/TEAM/PROPERTY",
                                                       "pathname-separator");

    /**
     * This property has a boolean value which indicates whether or not use of the session
     * reuse feature is allowed for the server.
     *
     * Requires authentication.
     */
    public boolean getSupportsClientSessionCaching() throws WvcmException;

    /**
     * This property has a boolean value which indicates whether or not "-parallel"
     * additional parameter is valid for load function of the server.
     *
     * Requires authentication.
     */
    public boolean getSupportsParallelLoad() throws WvcmException;

    /**
     * Both Boolean properties are read through getters returning primitive boolean, so neither
     * getter's result can be null.
     */
    public final static PropertyNameList.PropertyName<Boolean> SUPPORTS_CLIENT_SESSION_CACHING
           = new PropertyNameList.PropertyName<Boolean>("http://xmlns.bravoria.com/TEAM/PROPERTY",
                                                        "supports-client-session-caching");

    public final static PropertyNameList.PropertyName<Boolean> SUPPORTS_PARALLEL_LOAD
           = new PropertyNameList.PropertyName<Boolean>("http://xmlns.bravoria.com/TEAM/PROPERTY",
                                                        "supports-parallel-load");

    /**
      * This property has a integer values indicating this session
      * can be used for handling only MAX_REQUESTS_PER_SESSION number of
      * requests.     
      */
    public int getMaxRequestsPerSession() throws WvcmException;
    /**
     * The Java name MAXIMUM_REQUESTS_PER_SESSION, the getter name getMaxRequestsPerSession and the
     * property name "max-requests-per-session" all differ; only the string identifies the
     * property, so searches by one name will not find the others.
     */
    public final static PropertyNameList.PropertyName<Integer> MAXIMUM_REQUESTS_PER_SESSION
           = new PropertyNameList.PropertyName<Integer>("http://xmlns.bravoria.com/TEAM/PROPERTY",
                                                         "max-requests-per-session");
 }
