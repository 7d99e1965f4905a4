/*
 * Declares the client-side provider contract that extends the javax.wvcm Provider with
 * domain-aware services. Callers use it to build StpLocation values and resource proxies, to store
 * credentials per domain and realm, and to hold session settings such as the default domain and
 * repository, the HTTP proxy, locale, time zone, server URL and disconnected mode. Nested callback
 * interfaces let a client supply credentials with extra context and receive busy or authenticated
 * notices. The Domain enum converts between short symbols and domains. The raise overloads throw a
 * WvcmException built from a reason code, message, resource and causes.
 */
package com.ibm.rational.wvcm.stp;

import com.ibm.rational.wvcm.stp.cc.CcProvider;
import com.ibm.rational.wvcm.stp.cq.CqProvider;
import com.ibm.rational.wvcm.stpex.StpExEnumeration;

import java.io.File;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.wvcm.PropertyNameList;
import javax.wvcm.Provider;
import javax.wvcm.ProviderFactory;
import javax.wvcm.Resource;
import javax.wvcm.ResourceList;
import javax.wvcm.WvcmException;

public interface StpProvider extends Provider
    {
    /**
     * Fully qualified name of an implementation class, held as a plain string so this interface
     * has no compile-time dependency on that class.
     */
    public final static String PROVIDER_CLASS = "com.ibm.rational.stp.client.internal.core.StpProviderImpl";

    /**
     * Keys named for the three parts of a java.util.Locale: language, country and variant.
     */
    public final static String USER_LANGUAGE_KEY = "user-language";
    public final static String USER_COUNTRY_KEY = "user-country";
    public final static String USER_VARIANT_KEY = "user-variant";

    public final static String SERVER_URL_KEY = "server-url";

    /**
     * The disconnected setting travels as a string under this key, and its only two values are the
     * literal strings "true" and "false" defined below.
     */
    public final static String IS_DISCONNECTED_KEY = "is-disconnected";
    public final static String IS_DISCONNECTED_VALUE = "true";
    public final static String NOT_DISCONNECTED_VALUE = "false";

    interface NotifyBusyOption
        {
        public void notifyBusy (
            Domain domain,
            String prompt,
            StpProvider stpProvider,
            Date ETA,
            WvcmException futureException)
                throws WvcmException;
        }

    interface NotifyAuthenticatedOption
        {
        void notifyAuthenticated(
            Domain domain,
            String prompt,
            StpProvider stpProvider,
            ProviderFactory.Callback.Authentication copy);
        }

    interface StpCallback
        extends ProviderFactory.Callback
        {
        /**
         * Besides the prompt, this passes the domain being connected, a count of attempts so far
         * and the WvcmException describing the connection status, so one callback can answer
         * differently on repeated tries.
         */
        public ProviderFactory.Callback.Authentication getAuthenticationEx 
            (Domain domain,
             String prompt,
             int attemptNumber,
             StpProvider paramFromOptionList,
             WvcmException connectionStatus)
            throws WvcmException;
        }

    public enum Domain
            implements StpExEnumeration
        {
        NONE         ( ""),
        INVALID      ("<invalid>"),
        CLEAR_CASE   ("cc"),
        CLEAR_QUEST  ("cq"),
        CMI          ("cmi");

        /**
         * Scans values() in declaration order and compares each symbol ignoring case, stopping at
         * the first match, so "CC" and "cc" both give CLEAR_CASE. A null symbol, or one that
         * matches nothing such as "xyz", gives INVALID, so the result is never null.
         */
        public static final Domain fromSymbol (String symbol)
            {
            Domain result = INVALID;
            if (symbol != null)
                {
                for (Domain each : values())
                    if (symbol.compareToIgnoreCase (each.toSymbol()) == 0)
                        {
                        result = each;
                        break;
                        }
                }
            return result;
            }

        /**
         * Set only by the constructor; the five symbols differ even ignoring case, so
         * fromSymbol(d.toSymbol()) returns d for every constant.
         */
        private String m_symbol;

        Domain (String symbol)
            {m_symbol = symbol;}

        public String toSymbol() {return m_symbol;}
        }

    interface StpProductInfo 
        {
        public String getCompanyName();
        
        public String getCompanyFullName();
        
        public String getCompanyEmailAddress();
        
        public String getCompanyWebAddress();
        
        public String getProductVersion(); 
        
        public String getFullProductVersion();        
        
        public String getPatchVersion();
        
        public String getStageLabel();
        
        public String getBuildNumber();
        }

    /**
     * Credentials are stored under a domain and realm pair; getAuthentication reads them back by
     * that same pair, and replaceExisting decides whether an entry already held for that pair is
     * overwritten.
     */
    public void setAuthentication(Domain domain, String realm, ProviderFactory.Callback.Authentication authentication, boolean replaceExisting)
        throws WvcmException;

    public ProviderFactory.Callback.Authentication getAuthentication(Domain domain, String realm);

    public void setHttpProxy(String proxyHost, String proxyPort);
    
    public String getHttpProxyHost();
    
    public String getHttpProxyPort();

    boolean isSupported (Domain domain);

    /**
     * These factories all produce StpLocation values from different inputs: a full path string, a
     * domain with a namespace and literal path, a file system path, or a domain with a selector.
     */
    StpLocation stpLocation (String path) throws WvcmException;

    StpLocation pathLocation (Domain domain, StpLocation.Namespace pathKind, String literalPath) throws WvcmException;

    StpLocation filePathLocation (File fsPath) throws WvcmException;

    StpLocation filePathLocation (Domain domain, File fsPath) throws WvcmException;
    
    StpLocation stpLocation (Domain domain, String selector)
        throws WvcmException;

    /**
     * Builds a location from a system URI and a resource URI, plus a swap id that can be
     * displayed.
     */
    StpLocation stableSelector
	 (Domain domain,
	  String systemUri,
	  String resourceUri,
	  String displayableSwapId)
        throws WvcmException;

    StpLocation userFriendlySelector (Domain domain, StpLocation.Namespace namespace, String storedOrnull_swapId, String location)
        throws WvcmException;

    public String encodeSegment(String unencodedSegment);
    public String decodeSegment(String encodedSegment);

    public StpAccessControlEntry buildAccessControlEntry(
        StpPrincipal principal,
        StpAccessControlEntry.AccessRight... accessRights);

    /**
     * The three raise overloads differ only in context: reason code alone, reason code with one
     * property name, or a resource list and flag with a property name; each declares
     * WvcmException.
     */
    public void raise(
        StpException.StpReasonCode reasonCode,
        Object message,
        Resource resource,
        Throwable... causes)
            throws WvcmException;

    public void raise(
        StpException.StpReasonCode reasonCode,
        Object message,
        Resource resource,
        PropertyNameList.PropertyName propertyName,
        Throwable... causes)
            throws WvcmException;

    public void raise(
        Object message,
        Resource resource,
        ResourceList<? extends Resource> resources,
        boolean flag,
        PropertyNameList.PropertyName propertyName,
        Throwable... causes)
            throws WvcmException;

    CcProvider ccProvider();
    CqProvider cqProvider();
    StpProvider stpProvider();

    public StpProductInfo stpProductInfo(Domain domain);

    public StpRepository stpRepository(StpLocation location);

    public <T> Class<T> getPropertyValueClass(PropertyNameList.PropertyName<T> propertyName);

    /**
     * Two ways to get a proxy: from a stable location with a resource type string and selector
     * path, or typed by a Resource subclass, where the returned type matches resourceClass.
     */
    StpResource buildProxy
	(StpLocation stableLocation,
	 String resourceType,
	 String selectorPath) 
        throws WvcmException;

    <T extends Resource> T buildProxy(Class<T> resourceClass, String selectorPath) throws WvcmException;

    String proxyType (Class<? extends Resource> resourceClass) throws WvcmException;

    /**
     * The default repository is held per domain here, while the overloads further down set and get
     * it without a domain.
     */
    void setDefaultRepository(Domain domain, StpRepository repository) throws WvcmException;

    StpRepository getDefaultRepository (Domain domain);

    void setDefaultDomain(Domain domain) throws WvcmException;

    Domain getDefaultDomain();

    /**
     * Runtime form of the setting carried as a string under IS_DISCONNECTED_KEY.
     */
    void setIsDisconnected (boolean isDisconnected);
    boolean getIsDisconnected();

	/**
	 * Errors met while creating the provider, each keyed by an Object naming what failed.
	 */
	public Map<Object, StpException> getInstantiationErrors();

	javax.wvcm.ProviderFactory.Callback callback();

	String getServerUrl();

    public Locale getUserLocale();
    public void setUserLocale(Locale newLocale);

    public TimeZone getUserTimeZone();
    public void setUserTimeZone(TimeZone newTimeZone);

    public void setDefaultRepository(StpRepository repository) throws WvcmException;

    public StpRepository getDefaultRepository();

    public void setServerUrl(String serverUrl) throws WvcmException;

    public void terminate() throws WvcmException;
    }
