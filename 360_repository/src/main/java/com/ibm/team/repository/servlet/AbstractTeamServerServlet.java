package com.ibm.team.repository.servlet;

import com.ibm.team.jfs.app.AppModeUtil;
import com.ibm.team.jfs.app.ServletThreadContext;
import com.ibm.team.jfs.app.http.util.HttpConstants;
import com.ibm.team.jfs.app.servlet.AppContainerServlet;
import com.ibm.team.jfs.app.servlet.util.AppServletUtil;
import com.ibm.team.jfs.app.servlet.util.RequestStringAdapter;
import com.ibm.team.jfs.app.util.LogUtil;
import com.ibm.team.jfs.internal.app.servlet.util.ServletDispatchingHandler;
import com.ibm.team.repository.common.CSRFException;
import com.ibm.team.repository.common.InternalRepositoryException;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;
import com.ibm.team.repository.common.internal.marshal.MarshalFactory;
import com.ibm.team.repository.common.internal.marshal.MarshallerType;
import com.ibm.team.repository.common.internal.marshal.MarshallingException;
import com.ibm.team.repository.common.internal.marshal.impl.WebServicesMarshaller;
import com.ibm.team.repository.common.internal.util.ComponentRegistry;
import com.ibm.team.repository.common.model.ContributorIdentity;
import com.ibm.team.repository.common.model.ContributorRecord;
import com.ibm.team.repository.common.service.IPermissionService;
import com.ibm.team.repository.common.transport.HttpUtil;
import com.ibm.team.repository.common.transport.IDirectWritingContentService;
import com.ibm.team.repository.common.transport.ITeamContentService;
import com.ibm.team.repository.common.transport.ITeamModelledRestService;
import com.ibm.team.repository.common.transport.ITeamRestService;
import com.ibm.team.repository.common.transport.ITeamService;
import com.ibm.team.repository.common.transport.ITeamServiceContext;
import com.ibm.team.repository.common.transport.ParameterWrapperHandler;
import com.ibm.team.repository.common.transport.ServerHttpUtil;
import com.ibm.team.repository.common.transport.ServiceNotAvailableException;
import com.ibm.team.repository.common.transport.TeamContent;
import com.ibm.team.repository.common.transport.TeamServiceRegistryException;
import com.ibm.team.repository.common.transport.VersionMismatchException;
import com.ibm.team.repository.common.transport.internal.registry.OsgiServicesManager;
import com.ibm.team.repository.common.transport.internal.registry.ServiceNotFoundException;
import com.ibm.team.repository.common.transport.internal.services.Request;
import com.ibm.team.repository.common.transport.services.LocalTeamService;
import com.ibm.team.repository.common.transport.services.TeamServiceRegistry;
import com.ibm.team.repository.common.util.NLS;
import com.ibm.team.repository.internal.servlet.registry.AuthAdvisorRegistry;
import com.ibm.team.repository.provision.ContextNameCallbackHelper;
import com.ibm.team.repository.service.IItemRenderService;
import com.ibm.team.repository.service.IJazzRestResource;
import com.ibm.team.repository.service.IRepositoryItemService;
import com.ibm.team.repository.service.ITeamServerStatusContentService;
import com.ibm.team.repository.service.auth.IAuthHandler;
import com.ibm.team.repository.service.auth.IAuthRequestHandlerRunnable;
import com.ibm.team.repository.service.internal.AbstractRedirectToAnotherClusterNode;
import com.ibm.team.repository.service.internal.ComponentConfigurationContext;
import com.ibm.team.repository.service.internal.IAdminRestService;
import com.ibm.team.repository.service.internal.IInternalContributorService;
import com.ibm.team.repository.service.internal.IServletConfigurationService;
import com.ibm.team.repository.service.internal.TeamServiceContext;
import com.ibm.team.repository.service.internal.auth.TeamServletUtil;
import com.ibm.team.repository.service.internal.counters.ICounterService;
import com.ibm.team.repository.service.internal.counters.IRangeCounter;
import com.ibm.team.repository.service.internal.distributed.IClusterMemberService;
import com.ibm.team.repository.service.internal.dto.ContributorDTO;
import com.ibm.team.repository.service.internal.dto.ResultSetDTO;
import com.ibm.team.repository.service.internal.identity.AdminAccessOverride;
import com.ibm.team.repository.service.internal.identity.UserIdentityHelper;
import com.ibm.team.repository.service.internal.startup.IStartupChecker;
import com.ibm.team.repository.service.internal.startup.StartupCheckerRegistry;
import com.ibm.team.repository.service.internal.util.IRequestHandler;
import com.ibm.team.repository.service.internal.util.LoggedStackTraceTracker;
import com.ibm.team.repository.service.permission.SecurityHelper;
import com.ibm.team.repository.service.productregistry.ProductRegistry;
import com.ibm.team.repository.servlet.internal.CountingInputStream;
import com.ibm.team.repository.servlet.internal.CountingOutputStream;
import com.ibm.team.repository.servlet.internal.Messages;
import com.ibm.team.repository.servlet.internal.ModelledRestServiceMethodInfo;
import com.ibm.team.repository.servlet.internal.ServiceContextStringAdaptor;
import com.ibm.team.repository.servlet.internal.TeamLogger;
import com.ibm.team.repository.servlet.internal.batch.BatchRequestProcessor;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;
import org.xmlsoap.schemas.soap.envelope.EnvelopePackage;

/**
 * The main Jazz compatible server servlet. It is subclassed to provide the actual service
 * implementation servlet. This servlet dispatches RPC, REST and modelled REST service requests and
 * can also host PUT/GET content services.
 */
public abstract class AbstractTeamServerServlet extends HttpServlet {

    /** Force the SOAP envelope package to be initialized. */
    static {
        EnvelopePackage.eINSTANCE.eAllContents();
    }

    private final static String NLS_EXCEPTION_PROCESSING_REQUEST = Messages
        .getServerString("AbstractTeamServerServlet.ExceptionProcessingRequest"); //$NON-NLS-1$

    private final static String NLS_INVALID_METHOD_INFO = "AbstractTeamServerServlet.InvalidMethodInfo"; //$NON-NLS-1$

    private static final String LINE_ENDING_PUNCTUATION = "."; //$NON-NLS-1$

    private final static String NLS_MARSHALLING_EXCEPTION_FOR_SERVICE = "AbstractTeamServerServlet.MarshallingExceptionForService"; //$NON-NLS-1$

    private final static String NLS_REMOTE_EXECUTION_NOT_ALLOWED = "AbstractTeamServerServlet.RemoteExecutionNotAllowed"; //$NON-NLS-1$

    private final static String NLS_REQUESTER_DETAILS = "AbstractTeamServerServlet.RequesterDetails"; //$NON-NLS-1$

    private final static String NLS_REQUEST_NOT_SUPPORTED = "AbstractTeamServerServlet.RequestNotSupported"; //$NON-NLS-1$

    private final static String NLS_SERVICE_DOES_NOT_HAVE_IMPLEMENTATION_CLASS = "AbstractTeamServerServlet.ServiceDoesNotHaveImplementationClass"; //$NON-NLS-1$

    private final static String NLS_SERVICE_DOES_NOT_HAVE_METHOD = "AbstractTeamServerServlet.ServiceDoesNotHaveMethod"; //$NON-NLS-1$

    private final static String NLS_SERVICE_NOT_AVAILABLE = "AbstractTeamServerServlet.ServiceNotAvailable"; //$NON-NLS-1$

    private final static String NLS_SERVICE_NOT_FOUND = "AbstractTeamServerServlet.ServiceNotFound"; //$NON-NLS-1$

    private final static String NLS_UNABLE_TO_GET_METHOD_INOF = "AbstractTeamServerServlet.UnableToGetMethodInof"; //$NON-NLS-1$

    private final static String NLS_UNKNOWN_METHOD_NAME = "_NoId.AbstractTeamServerServlet.UnknownMethodName"; //$NON-NLS-1$

    private final static String NLS_UNKNOWN_USER_ID = "_NoId.AbstractTeamServerServlet.UnknownUserId"; //$NON-NLS-1$

    private final static String NLS_VERSION_MISMATCH = "AbstractTeamServerServlet.VersionMismatch"; //$NON-NLS-1$

    /**
     * The string to create a counter name used with the counter service.
     */
    private static final String COUNTER_NAME_TEMPLATE = "{0}.{1}()"; //$NON-NLS-1$

    private static final String HEADER_CONTENT_ENCODING = "Content-Encoding"; //$NON-NLS-1$

    private static final String SERVICE_METHOD_GET = "get"; //$NON-NLS-1$

    private static final String SERVICE_METHOD_PUT = "put"; //$NON-NLS-1$

    private static final String CONTENT_TYPE_TEXT_JSON = "text/json"; //$NON-NLS-1$

    private static final String CONTENT_TYPE_TEXT_XML = "text/xml"; //$NON-NLS-1$

    private static final String CONTENT_TYPE_TEXT_JSON_UTF_8 = CONTENT_TYPE_TEXT_JSON + "; charset=utf-8"; //$NON-NLS-1$

    private static final String CONTENT_TYPE_TEXT_XML_UTF_8 = CONTENT_TYPE_TEXT_XML + "; charset=utf-8"; //$NON-NLS-1$

    private static final String GZIP = "gzip"; //$NON-NLS-1$

    private static final String HEADER_ACCEPT_ENCODING = "Accept-Encoding"; //$NON-NLS-1$

    private static final String HEADER_ACCEPT = "Accept"; //$NON-NLS-1$

    private static final String HEADER_X_OPENSOCIAL_ACCEPT = "X-com-ibm-opensocial-accept"; //$NON-NLS-1$

    private static final String HEADER_LAST_MODIFIED = "Last-Modified"; //$NON-NLS-1$

    private static final String HEADER_X_METHOD_OVERRIDE = "X-Method-Override"; //$NON-NLS-1$
    
    private static final String UTF8_ENCODING = HttpUtil.CharsetEncoding.UTF8.toString();

    /** All measurements for all http requests are recorded in this group */
    private final static String COUNTER_GROUP = "web service"; //$NON-NLS-1$

    private final static String COUNTER_FACET_TIME = "1. elapsed time (seconds)"; //$NON-NLS-1$

    private final static String COUNTER_FACET_SENT = "2. bytes sent to client"; //$NON-NLS-1$

    private final static String COUNTER_FACET_RCVD = "3. bytes received from client"; //$NON-NLS-1$

    private static final Object EMPTY_OBJECT_ARRAY[] = new Object[0];

    private static final String EMPTY_STRING = new String();

    private final static Pattern PATTERN_SLASH = Pattern.compile("/"); //$NON-NLS-1$

    private final static String URI_ADMIN = "admin"; //$NON-NLS-1$

    private final static String URI_WEB = "web"; //$NON-NLS-1$

    private final static String URI_BULK = "/bulk"; //$NON-NLS-1$

    private static final String SERVICE_TYPE_RPC = "RPC"; //$NON-NLS-1$

    private static final String SERVICE_TYPE_CONTENT = "content"; //$NON-NLS-1$

    private static final char FORWARD_SLASH = '/';

    private static final String FORWARD_SLASH_STRING = "/"; //$NON-NLS-1$

    /** Used to log information at the appropriate debugging/warning/etc. levels */
    private static final LogUtil _logger = new LogUtil(AbstractTeamServerServlet.class);

    private LoggedStackTraceTracker loggedStackTraceTracker = new LoggedStackTraceTracker();

    /**
     * Extension point for authentication, so that subclasses can participate in handling
     * authentication.
     */
    private AuthAdvisorRegistry authAdvisorRegistry;

    /** Set only if the transition mode application servlet is being used */
    private AppContainerServlet appServlet;

    /**
     * This is the segment name that has special meaning. It can be used in a URL instead of a
     * service name and it will get mapped to the default IItemRenderService.
     */
    private final static String DEFAULT_SERVICE_SEGMENT_NAME = "{default}"; //$NON-NLS-1$

    /**
     * Helper to process incoming batch requests
     */
    private BatchRequestProcessor batchProcessor = new BatchRequestProcessor();

    /**
     * The handler to push through the processing of a request into different services.
     */
    private IRequestHandler handler = new IRequestHandler() {
        // Re-enters at handleRequest, so callers of this handler skip the session, authentication
        // and context setup done in service().
        public void service(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException
        {
            handleRequest(request, response);
        }

        public void handleException(HttpServletRequest request, HttpServletResponse response,
                                    int statusCode, String message, Throwable exp, boolean shouldLog) throws IOException {
            AbstractTeamServerServlet.this.handleException(request, response, statusCode, message,
                exp, shouldLog);
        }
    };

    /** This is used to synchronize things */
    private final static Object _lock = new Object();

    /**
     * Cache of local hostname to avoid expensive lookups.
     */
    private static String LOCAL_HOSTNAME = null;

    /**
     * Indicates whether this servlet has been initialized. The method init() can be called (and
     * exit) more than once. The purpose of this parameter is to ensure that the servlet is
     * initialized only once and all further calls to init() are nops.
     */
    private boolean initialized;

    private ICounterService counterService;

    private boolean counterServiceObtained = false;

    /**
     * A cache to minimize expensive lookups of hostnames. Keys are the server names of incoming
     * requests, values are the mapped hostnames.
     */
    private Map<String, String> hostNameMap;

    private UserIdentityHelper identityHelper = new UserIdentityHelper();

    /** Request URIs on the secure channel that are forwarded to their unsecured location */
    private static final String[] UNSECURED_URIS = new String[] { "/application-about" }; //$NON-NLS-1$

    /** Get the relative path of this service request under the service mapping */
    private static String getServiceRelativePath(HttpServletRequest request) {
        String uri = TeamServletUtil.getCleanPath(request);

        // Use '/' to split up first three segments of URI.
        // For /service/interface/restOfPath, the array will
        // contain {"service", "interface", "restOfPath"}
        String[] segments = PATTERN_SLASH.split(uri, 3);
        // For a clean path service/com.x.IFoo/a/b, the split gives {"service", "com.x.IFoo",
        // "a/b"} and "a/b" is returned. A bare service/com.x.IFoo has only two segments, so it
        // falls through to the alias branch with "service" as the alias.
        if (segments.length > 2 && segments[0].equals("service")) { //$NON-NLS-1$
            return segments[2]; // everything after /service/interface/

        }

        // Any other path of two or more segments is treated as alias/rest. When the alias has a
        // non-empty registered version, everything after the first slash is returned, e.g.
        // alias/x/y gives "x/y". An empty version, or a single-segment path, yields an empty
        // relative path.
        if (segments.length > 1) {
            String alias = segments[0];
            String version = ComponentRegistry.INSTANCE.getServiceVersion(alias);
            if (EMPTY_STRING.equals(version)) {
                return EMPTY_STRING;
            }
            segments = PATTERN_SLASH.split(uri, 2);
            return segments[1]; // everything after interface/
        }

        return EMPTY_STRING;
    }

    /**
     * Create an instance of AbstractTeamServerServlet.
     */
    protected AbstractTeamServerServlet() {
        setInitialized(false);
    }

    /**
     * Add the marshalling version header to a response
     * 
     * @param response
     */
    private void addMarshallingHeader(HttpServletResponse response) {
        response.addHeader("X-com-ibm-team-marshaller-version", "0.2"); //$NON-NLS-1$ //$NON-NLS-2$
    }

    /**
     * Create counters for a specific service method.
     * 
     * @param counterSvc the counter or monitoring service to use. If null, no counters are created.
     * @param classAndMethod a string of the class and method name to create the counters for. The
     *            name must be fully qualified: "class.method()"
     */
    private void createCounters(ICounterService counterSvc, String classAndMethod) {
        if (counterSvc == null) {
            return;
        }

        // All three facets are created on every path, even when a path updates only some of them.
        // A GET, for example, records time and bytes sent but never bytes received.
        counterSvc.createRangeCounter(COUNTER_GROUP, classAndMethod, COUNTER_FACET_TIME);
        counterSvc.createRangeCounter(COUNTER_GROUP, classAndMethod, COUNTER_FACET_SENT);
        counterSvc.createRangeCounter(COUNTER_GROUP, classAndMethod, COUNTER_FACET_RCVD);
    }

    /** This should only be called for non-REST services */
    private ITeamService createTeamService(Class serviceClass, Object implementation, String version) {
        ITeamService service = null;
        // Throws IllegalArgumentException for a null class or implementation, or for an
        // implementation that is not an instance of the service class.
        if (serviceClass == null)
            throw new IllegalArgumentException("serviceClass must not be null"); //$NON-NLS-1$
        if (implementation == null)
            throw new IllegalArgumentException("implementation must not be null"); //$NON-NLS-1$
        if (!serviceClass.isInstance(implementation))
            throw new IllegalArgumentException(
                          "implementation does not implement serviceClass=" + serviceClass + " implementation=" + implementation); //$NON-NLS-1$ //$NON-NLS-2$
        // LocalTeamService receives the class loader of the implementation, not that of the
        // interface.
        Class implementationClass = implementation.getClass();
        ClassLoader serviceClassLoader = implementationClass.getClassLoader();

        service = new LocalTeamService(serviceClass, implementation, serviceClassLoader, version);
        return service;
    }

    /**
     * @see javax.servlet.GenericServlet#destroy()
     */
    public void destroy() {
        identityHelper.shutdown();

        TeamServiceRegistry.INSTANCE.stop();

        if (authAdvisorRegistry != null) {
            authAdvisorRegistry.stop();
            // Set to null so that a second destroy() does not stop the registry again.
            authAdvisorRegistry = null;
        }
        super.destroy();
    }

    /**
     * Retrieve content by returning data in the response.
     */
    protected void doGet(final HttpServletRequest request, final HttpServletResponse response)
        throws ServletException, IOException
    {
        long timeStart = now();
        ITeamService teamService = getTeamService();
        Class teamServiceClass = teamService.getServiceClass();
        final String teamServiceName = teamServiceClass.getName();

        // Get the implementation so you can distinguish between being asked to serve up content
        // and to serve up a service implementation.
        Object implementation = teamService.getImplementation();

        boolean isContentService = implementation instanceof ITeamContentService;
        // Nothing is written for a GET on an RPC service. handleRequest2 then sends 500, because
        // the response is still uncommitted and the implementation is not an ITeamRestService.
        if (!isContentService) {
            String message = NLS.bind(Messages.getServerString(NLS_REQUEST_NOT_SUPPORTED),
                                      request.getMethod(), new Object[] { SERVICE_TYPE_RPC,
                                                                         teamServiceName });
            logWarningWithClientDetails(message, request);
            return;
        }

        /*
         * Does the caller (Service/Servlet) allow direct fetch of content?
         */
        if (!SecurityHelper.isSafeToAllowDirectContentFetch(teamServiceClass) &&
            !SecurityHelper.isSafeToAllowDirectContentFetch(request)) {
            // Content is served only when either the service class or the request permits a direct
            // fetch. Otherwise a warning page is sent in place of the content.
            SecurityHelper.showContentWarningDialog(request, response);
            return;
        }

        final ITeamContentService teamContentService = (ITeamContentService) implementation;

        final String uri = getServiceRelativePath(request);

        /*
         * Record the service method being invoked in the current context.
         */
        TeamServiceContext teamServiceContext = TeamServiceContext.getCurrent();
        teamServiceContext.setMethod(SERVICE_METHOD_GET);
        TeamContent teamContent = null;
        try {
            if (teamContentService instanceof IDirectWritingContentService) {
                // Use "DirectWriter" interface to allow the content service to hold an open DB
                // connection/resultset while writing to the servlet response.
                final IDirectWritingContentService directContentService = (IDirectWritingContentService) teamContentService;
                // The receiver writes the response while getWithReceiver is still running, so the
                // service can keep its resultset open for the length of the write.
                directContentService
                    .getWithReceiver(uri, new IDirectWritingContentService.ITeamContentReceiver() {
                        public void receiveContent(TeamContent tc) throws IOException,
                            InternalRepositoryException {
                            sendBackContent(tc, teamServiceName, timeStart, response);
                        }
                    });
            } else {
                // Old mechanism for writing out content.
                teamContent = teamContentService.get(uri);
                sendBackContent(teamContent, teamServiceName, timeStart, response);
            }
            return;
        } catch (Throwable exception) {
            // Log exceptions
            boolean logging = isLoggingExceptions();
            if (logging) {
                String exceptionClassName = getClassName(exception);
                String message = NLS
                    .bind(NLS_EXCEPTION_PROCESSING_REQUEST, exceptionClassName, new Object[] {
                            request.getMethod(), teamServiceClass, SERVICE_METHOD_GET });
                logWarningWithClientDetails(message, request, exception);
            }

            // Send the fault in the response
            String methodName = request.getMethod();
            int returnCode = ServerHttpUtil.toHttpStatusCode(exception);
            // Content faults use the status mapped from the exception. This differs from the RPC
            // path in doPost, which always uses 200.
            sendFaultResponse(response, methodName, teamServiceName, exception, ServerHttpUtil.getCharset(request).toCharset(),
                returnCode);
            InputStream inputStream = request.getInputStream();
            inputStream.close();
            return;
        }
    }

    /**
     * Writes the content back to the client and records the counters. Shared by the direct-writer
     * path, where the content service may hold an open resultset while the output is written, and
     * the plain TeamContent path.
     */
    private void sendBackContent(TeamContent teamContent, String teamServiceName, long timeStart,
                                 HttpServletResponse response) throws IOException {
        ICounterService counterSvc = getCounterService();
        String counterName = NLS.bind(COUNTER_NAME_TEMPLATE, teamServiceName,
            new Object[] { SERVICE_METHOD_GET });
        createCounters(counterSvc, counterName);

        boolean committed = response.isCommitted();
        try {
            // A committed response can no longer take headers, so nothing more is written. The
            // finally block still records the elapsed time.
            if (committed)
                return;

            // Null content answers 404.
            if (teamContent != null) {
                String contentType = getMediaType(teamContent);
                response.setContentType(contentType);

                // Pass the suggested Content-Disposition header if one has been set in the
                // content being returned.
                String disposition = teamContent.getContentDisposition();
                if (disposition != TeamContent.DISPOSITION_NONE) {
                    response.setHeader("Content-Disposition", disposition); //$NON-NLS-1$
                }

                setCacheHeaders(teamContent, response);

                int contentLength = teamContent.getSize();
                // Content-Length comes from the size the content declares, not from counting the
                // bytes that pumpBytes writes.
                response.setContentLength(contentLength);

                OutputStream outputStream = response.getOutputStream();

                if (counterSvc != null) {
                    IRangeCounter counter = (IRangeCounter) counterSvc.getCounter(COUNTER_GROUP,
                        counterName, COUNTER_FACET_SENT);
                    outputStream = new CountingOutputStream(counterSvc, counter, outputStream);
                }
                teamContent.pumpBytes(outputStream, -1);
                outputStream.close();
            } else {
                ServerHttpUtil.sendError(response, HttpServletResponse.SC_NOT_FOUND);
            }
        } finally {
            if (counterSvc != null) {
                // Increment the server time for the method
                long now = now();
                long timeElapsed = now - timeStart;
                IRangeCounter counter = (IRangeCounter) counterSvc.getCounter(COUNTER_GROUP,
                    counterName, COUNTER_FACET_TIME);
                // Elapsed milliseconds are recorded as seconds: 1250 ms becomes 1.25.
                counterSvc.updateCounter(counter, timeElapsed / 1000.);
            }
        }
    }

    /**
     * Set cache headers for a GET item response
     * 
     * @param teamContent
     * @param response
     */
    private void setCacheHeaders(TeamContent teamContent, HttpServletResponse response) {
        // Set the document's last modified date
        long lastModifiedTime = getLastModifiedTime(teamContent);
        // Last-Modified uses the time rounded to seconds, which matches the one-second resolution
        // of HTTP dates.
        response.setDateHeader(HEADER_LAST_MODIFIED, lastModifiedTime);

        // Set the expiration header. This tells the client how long it
        // can hold onto a cached copy of the document.
        long expiresTime = System.currentTimeMillis() + 31104000L;
        // The offset is in milliseconds. 31,104,000 ms is 31,104 seconds, which is about 8.6 hours
        // past the current time.
        response.setDateHeader("Expires", expiresTime); //$NON-NLS-1$
        ServerHttpUtil.cacheNeverExpires(response, false);

        // A constant ETag value is issued, so the client never
        // rechecks a URL for an updated value.
        response.setHeader("ETag", "immutable"); //$NON-NLS-1$ //$NON-NLS-2$

    }

    /**
     * Handles a call to a service of type ITeamModelledRestService This method can only be called,
     * if "teamService" corresponds to a ITeamModelledRestService.
     * 
     * @param serviceForMethod
     */
    private void doModelledRestService(ITeamModelledRestService restService,
                                       ITeamServiceContext teamServiceContext,
                                       ITeamService serviceForMethod) throws IOException,
        CSRFException, TeamServiceRegistryException
    {
        try
        {
            _logger.traceEnter("doModelledRestService", new Object[] {}); //$NON-NLS-1$

            HttpServletRequest request = teamServiceContext.getHttpServletRequest();
            HttpServletResponse response = teamServiceContext.getHttpServletResponse();
            Class restServiceClass = restService.getClass();
            String requestMethod = request.getMethod();
            String uri = getServiceRelativePath(request);

            // Figure out if the method and the call as such can be serviced.
            ModelledRestServiceMethodInfo info = ModelledRestServiceMethodInfo.get(
                restServiceClass, requestMethod, uri);
            _logger
                .debug("Service class: \"%s\"; Request method: \"%s\"; Uri: \"%s\"", new Object[] { restServiceClass.getName(), requestMethod, uri }); //$NON-NLS-1$
            if (info == null) {
                _logger.debug("Unavailable modelled rest info", new Object[] {}); //$NON-NLS-1$
                ServerHttpUtil.sendError(response, HttpServletResponse.SC_BAD_REQUEST,
                    Messages.getServerString(NLS_UNABLE_TO_GET_METHOD_INOF));
                return;
            }

            boolean valid = info.isValid();
            if (!valid) {
                _logger.debug("Invalid modelled rest info", new Object[] {}); //$NON-NLS-1$
                ServerHttpUtil.sendError(response, HttpServletResponse.SC_BAD_REQUEST,
                    Messages.getServerString(NLS_INVALID_METHOD_INFO));
                return;
            }

            boolean useJson = detectShouldUse(request, CONTENT_TYPE_TEXT_JSON);

            /*
             * Obtain the counter/monitoring service that should be used to measure the time of the
             * method invocation.
             */
            ICounterService counterSvc = getCounterService();
            ITeamService teamService = teamServiceContext.getTeamService();
            Class teamServiceClass = teamService.getServiceClass();
            String teamServiceName = teamServiceClass.getName();
            final Method method = info.getMethod();
            String methodName = method.getName();

            OutputStream outputStream = null;

            // Check for CSRF attacks. An exception is thrown if an attack is detected.
            // This check is only done if the listed method triggers it.
            checkForCSRF(teamServiceClass, methodName, request);

            // checkForCSRF runs outside this try, so a CSRFException is not turned into an error
            // response here. It propagates to handleRequest2, which answers 403. Everything from
            // the cluster redirect check onward is caught by the handler below.
            try {
                // All RPCs to be redirected to a different cluster node are
                // processed here
                if (isRedirectedToAnotherClusterNode(teamServiceContext,
                    serviceForMethod.getMethod(methodName)))
                {
                    _logger.debug("Redirected to another cluster node", new Object[] {}); //$NON-NLS-1$
                    return;
                }

                /*
                 * Prepare counting the time of this Service method invocation.
                 */
                String counterName = NLS.bind(COUNTER_NAME_TEMPLATE, teamServiceName,
                    new Object[] { methodName });
                if (counterSvc != null) {
                    createCounters(counterSvc, counterName);
                }

                // Invoke the method
                Object result = null;
                Object[] parameters = getParameters(request, info);
                // Record how long the method takes to execute.
                long timeStart = now();
                try {
                    _logger
                        .debug("Invoking method: \"%s\"; Parameters: \"%s\"", new Object[] { methodName, parameters }); //$NON-NLS-1$
                    // Only the invocation is timed. Building the parameters above and marshalling
                    // the result below fall outside the measured span.
                    result = method.invoke(restService, parameters);
                } finally {
                    if (counterSvc != null) {
                        // Increment the server time for the method
                        long timeStop = now();
                        long timeElapsed = timeStop - timeStart;
                        IRangeCounter counter = (IRangeCounter) counterSvc.getCounter(COUNTER_GROUP,
                            counterName, COUNTER_FACET_TIME);
                        counterSvc.updateCounter(counter, timeElapsed / 1000.);
                    }
                }

                // Sending a return object from the method impl.

                response.setStatus(HttpServletResponse.SC_OK);
                String contentType = useJson ? CONTENT_TYPE_TEXT_JSON_UTF_8
                                            : CONTENT_TYPE_TEXT_XML_UTF_8;
                response.setContentType(contentType);
                _logger.debug("Response content type: %s", new Object[] { contentType }); //$NON-NLS-1$

                // XML responses also carry the marshaller version header; JSON responses never do.
                HttpUtil.MediaType mtype = HttpUtil.MediaType.JSON;
                if (!useJson) {
                    addMarshallingHeader(response);
                    mtype = HttpUtil.MediaType.XML;
                }

                HttpUtil.CharsetEncoding encoding = ServerHttpUtil.getCharset(request);
                ServerHttpUtil.setContentType(mtype, encoding, response);

                outputStream = ServerHttpUtil.negotiateOutputStream(request, response);
                WebServicesMarshaller webServicesMarshaller = (WebServicesMarshaller) MarshalFactory.eINSTANCE
                    .getMarshaller(MarshallerType.WEB_SERVICES_LITERAL);
                // 1 marshals JSON, 0 marshals XML
                int marshalType = useJson ? 1 : 0;
                Class<?> returnType = method.getReturnType();
                webServicesMarshaller.marshalServiceResponse(methodName, teamServiceName,
                    returnType, result, marshalType, outputStream, encoding.toCharset());

            }
            catch (Exception e) {
                Throwable source = e;
                if (e instanceof InvocationTargetException)
                    source = e.getCause();

                String exceptionClassName = getClassName(source);
                String message = NLS
                    .bind(NLS_EXCEPTION_PROCESSING_REQUEST, exceptionClassName,
                        new Object[] { requestMethod, teamServiceName, methodName });
                _logger.debug("Handling exception \"%s\": %s", new Object[] {exceptionClassName, message}); //$NON-NLS-1$

                boolean logging = isLoggingExceptions();
                if (logging)
                    logWarningWithClientDetails(message, request, source);

                // Choose the error format from the accepted content types
                if (detectShouldUse(request, CONTENT_TYPE_TEXT_XML)) {
                    // A client that accepts text/xml is answered through handleException, which
                    // chooses the fault, JSON or plain format by itself. Only clients that accept
                    // JSON but not XML get serializeError directly, and clients that accept
                    // neither get a bare status code.
                    handleException(request, response, ServerHttpUtil.toHttpStatusCode(e), message,
                        source);
                } else if (useJson) {
                    ServerHttpUtil.serializeError(request, response,
                        getRepoURLIfPossible(request, true), source);
                } else {
                    ServerHttpUtil.sendError(response, ServerHttpUtil.toHttpStatusCode(e));
                }
            }
            finally {
                // Closing the negotiated stream ends the body. If no stream was opened because the
                // failure came early, the response stream is closed only while nothing has been
                // committed, so a response already sent by an error path is left alone.
                boolean committed = response.isCommitted();
                if (outputStream != null) {
                    outputStream.close();
                }
                else {
                    if (!committed) {
                        _logger.debug("Response not committed", new Object[] {}); //$NON-NLS-1$
                        response.getOutputStream().close();
                    }
                }
            }
        }
        finally {
            _logger.traceLeave("doModelledRestService", new Object[] {}); //$NON-NLS-1$
        }

    }

    /**
     * Check to see if the content type is listed in the header
     * 
     * @param headers an {@link Enumeration} of headers
     * @param contentType the content type to look for: json, xml, etc.
     * @return boolean
     */
    private boolean checkForContentType(Enumeration headers, String contentType) {
        // Go through the enumeration...
        while (headers.hasMoreElements()) {
            String header = (String) headers.nextElement();

            // The desired contentType is likely in this header, if it matches
            // the major content type.
            int index = header.indexOf(contentType);
            // This is a substring test: "text/json; charset=utf-8" and "text/json;q=0" both match,
            // while "application/json" does not match text/json.
            if (index >= 0) {
                return true;
            }
        }

        return false;
    }

    /**
     * Detect whether an incoming request is desiring whether a marshalling occur for JSON or for XML
     * content encoding.
     */
    private boolean detectShouldUse(HttpServletRequest request, String contentType) {
        // The "Accept" header is checked first; only if the content type is not found there,
        // the "X-com-ibm-opensocial-accept" header is checked.

        Enumeration headers = request.getHeaders(HEADER_ACCEPT);
        boolean result = checkForContentType(headers, contentType);

        if (!result) {
            headers = request.getHeaders(HEADER_X_OPENSOCIAL_ACCEPT);
            result = checkForContentType(headers, contentType);
        }

        return result;
    }

    /**
     * Execute a service method. A doPost() request is indicative of a request of a service method
     * that will return a value.
     */
    protected void doPost(final HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException
    {
        long timeStart = now();
        ITeamService teamService = getTeamService();
        Class teamServiceClass = teamService.getServiceClass();
        final String teamServiceName = teamServiceClass.getName();

        // Get the implementation so you can distinguish between being asked to serve up content
        // and to serve up a service implementation.
        Object implementation = teamService.getImplementation();
        boolean isContentService = implementation instanceof ITeamContentService;
        // Content services take only GET and PUT. A POST to one is logged and refused with 500.
        if (isContentService) {
            String message = NLS.bind(Messages.getServerString(NLS_REQUEST_NOT_SUPPORTED),
                                      request.getMethod(), new Object[] { SERVICE_TYPE_CONTENT,
                                                                         teamServiceName });
            logWarningWithClientDetails(message, request);
            ServerHttpUtil.sendError(response, HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
            return;
        }
        WebServicesMarshaller webServicesMarshaller = (WebServicesMarshaller) MarshalFactory.eINSTANCE
            .getMarshaller(MarshallerType.WEB_SERVICES_LITERAL);
        CountingInputStream countingRequestStream = new CountingInputStream(request
            .getInputStream());
        // The counting streams wrap the raw request and response streams, so anything wrapped
        // around them later, such as GZIP, is measured as bytes transferred.
        CountingOutputStream countingResponseStream = new CountingOutputStream(response
            .getOutputStream());
        InputStream requestStream = countingRequestStream;
        OutputStream responseStream = countingResponseStream;
        Request serviceRequest;
        try {
            // The whole request body is parsed into a Request before any service code runs. A
            // parse failure answers 500 without calling the service.
            serviceRequest = webServicesMarshaller.demarshalInputStreamToServiceRequest(
                requestStream, ServerHttpUtil.getCharset(request).toCharset());
        } catch (MarshallingException marshallingException) {
            String message = NLS.bind(Messages.getServerString(NLS_MARSHALLING_EXCEPTION_FOR_SERVICE),
                                      teamServiceName, EMPTY_OBJECT_ARRAY);
            handleException(request, response,
                HttpServletResponse.SC_INTERNAL_SERVER_ERROR, message,
                marshallingException);
            return;
        }
        try {
            // if necessary, fix a service request sent by old client (transparent to client
            // implementations)
            HelperParametersFromOldClientsFixer.fixServiceRequest(serviceRequest,
                getItemService());
        } catch (TeamServiceRegistryException e) {
            // show generic message instead of thrown exception since it will disclose internal
            // service id names
            String message = NLS.bind(Messages.getServerString(NLS_MARSHALLING_EXCEPTION_FOR_SERVICE),
                                      teamServiceName, EMPTY_OBJECT_ARRAY);

            handleException(request, response,
                HttpServletResponse.SC_SERVICE_UNAVAILABLE, message, e);
            return;
        } catch (TeamRepositoryException e) {
            // show generic message instead of thrown exception since it will disclose internal
            // service id names
            String message = NLS.bind(Messages.getServerString(NLS_MARSHALLING_EXCEPTION_FOR_SERVICE),
                                      teamServiceName, EMPTY_OBJECT_ARRAY);

            handleException(request, response,
                HttpServletResponse.SC_INTERNAL_SERVER_ERROR, message, e);
            return;
        }

        /*
         * Record the requested service method in the current context.
         */
        TeamServiceContext teamServiceContext = TeamServiceContext.getCurrent();
        teamServiceContext.setMethod(serviceRequest.getMethod());

        // GZIP compression is only used if configured and requested by the client.
        boolean useGzip = false;
        boolean useGzipConfiguration;
        try {
            useGzipConfiguration = useGzipConfiguration(); // may throw
        }
        catch (TeamServiceRegistryException e) {
            handleException(request, response,
                HttpServletResponse.SC_SERVICE_UNAVAILABLE, e.getMessage(), e);
            return;
        }
        if (useGzipConfiguration) {
            // Check to see if the client has requested that the server gzip
            // compress the response.
            Enumeration headers = request.getHeaders(HEADER_ACCEPT_ENCODING);
            // Any Accept-Encoding value that contains "gzip" as a substring turns compression on.
            // For example, "gzip, deflate", "x-gzip" and "gzip;q=0" all match, and the loop stops
            // at the first match.
            while (!useGzip && headers.hasMoreElements()) {
                String header = (String) headers.nextElement();
                int index = header.indexOf(GZIP);
                useGzip = index >= 0;
            }
        }

        // Need to add the protocol header now before passing to
        // negotiated output stream below.
        addMarshallingHeader(response);

        Charset charset = ServerHttpUtil.getCharset(request).toCharset();
        if (useGzip) {
            // If a compressed output stream is requested, wrap the response
            // output stream. The Content-Encoding needs to be set and no
            // content length is set.
            response.setHeader(HEADER_CONTENT_ENCODING, GZIP);
            // On the GZIP path no Content-Type is set here; executeMethod or sendFaultResponse
            // sets text/xml later. The 8192 is the compressor's buffer size in bytes.
            responseStream = new GZIPOutputStream(responseStream, 8192);
        } else {
            ServerHttpUtil.setContentType(request, response, HttpUtil.MediaType.XML);
        }

        String method = serviceRequest.getMethod();
        try {
            Throwable caughtException = null;
            try
            {
                executeMethod(teamService, serviceRequest, response, responseStream, charset);
            }
            catch (InvocationTargetException exception)
            {
                // Reflection wraps whatever the service method threw in InvocationTargetException.
                // Unwrapping it lets the log and the fault carry the service's own exception.
                caughtException = exception.getTargetException();
            }
            catch (Exception exception)
            {
                caughtException = exception;
            }

            // The RPC fault goes into the same, possibly GZIP-wrapped, stream with status 200. The
            // failure is carried in the marshalled body, not in the HTTP status.
            if (caughtException != null)
            {
                String serviceInterface = serviceRequest.getInterface();

                // Log exceptions
                boolean logging = isLoggingExceptions();
                if (logging) {
                    String exceptionClassName = getClassName(caughtException);
                    String message = NLS
                        .bind(NLS_EXCEPTION_PROCESSING_REQUEST, exceptionClassName, new Object[] {
                                request.getMethod(), serviceInterface, method });
                    logWarningWithClientDetails(message, request, caughtException);
                }

                // Send the fault in the response
                sendFaultResponse(response, webServicesMarshaller, method, serviceInterface,
                    caughtException, responseStream, charset, HttpServletResponse.SC_OK);
            }
        } finally {
            ICounterService counterSvc = getCounterService();
            String counterName = NLS.bind(COUNTER_NAME_TEMPLATE, teamServiceName,
                new Object[] { method });
            requestStream.close();
            // Closing the GZIPOutputStream finishes it and writes the GZIP trailer; without this
            // the compressed body would end early. The close also reaches the counting stream and
            // the response stream beneath it.
            responseStream.close();
            // createCounters runs before the getCounter lookups below, so the three facets exist
            // for this method name when they are read.
            createCounters(counterSvc, counterName);

            if (counterSvc != null) {
                // Get the current time and subtract from the
                // start time to get the elapsed time.
                long now = now();
                long timeElapsed = now - timeStart;
                IRangeCounter counter = (IRangeCounter) counterSvc.getCounter(COUNTER_GROUP,
                    counterName, COUNTER_FACET_TIME);
                counterSvc.updateCounter(counter, timeElapsed / 1000.);

                // Report on the number of bytes received from the client
                counter = (IRangeCounter) counterSvc.getCounter(COUNTER_GROUP, counterName,
                    COUNTER_FACET_RCVD);
                counterSvc.updateCounter(counter, countingRequestStream.getBytesTransmitted());

                // Report on the number of bytes sent to the client
                counter = (IRangeCounter) counterSvc.getCounter(COUNTER_GROUP, counterName,
                    COUNTER_FACET_SENT);
                // The sent count comes from the counting stream beneath any GZIP wrapper. It
                // therefore records the compressed bytes that went on the wire, not the size of
                // the marshalled response.
                counterSvc.updateCounter(counter, countingResponseStream.getBytesTransmitted());
            }
        }
    }

    /**
     * Push content by getting the content from the request.
     */
    protected void doPut(HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException
    {
        long timeStart = now();
        ITeamService teamService = getTeamService();
        Class teamServiceClass = teamService.getServiceClass();
        final String teamServiceName = teamServiceClass.getName();

        // Get the implementation so you can distinguish between being asked to serve up content
        // and to serve up a service implementation.
        Object implementation = teamService.getImplementation();

        boolean isContentService = implementation instanceof ITeamContentService;
        // As with GET, nothing is written here; the uncommitted response becomes a 500 in
        // handleRequest2.
        if (!isContentService) {
            String message = NLS.bind(Messages.getServerString("AbstractTeamServerServlet.RequestNotSupported"), //$NON-NLS-1$
                                      request.getMethod(), new Object[] { SERVICE_TYPE_RPC,
                                                                         teamServiceName });
            logWarningWithClientDetails(message, request);
            return;
        }
        ITeamContentService teamContentService = (ITeamContentService) implementation;

        String uri = getServiceRelativePath(request);

        /*
         * Obtain the counter/monitoring service that should be used to measure the time of the
         * method invocation.
         */
        ICounterService counterSvc = getCounterService();
        String counterName = NLS.bind(COUNTER_NAME_TEMPLATE, teamServiceName,
            new Object[] { SERVICE_METHOD_PUT });
        createCounters(counterSvc, counterName);

        try {
            TeamContent teamContent = new TeamContent(uri);

            String contentType = request.getContentType();
            teamContent.setContentType(contentType);

            // getDateHeader returns -1 when Last-Modified is absent, giving a Timestamp 1 ms
            // before the epoch. An unparseable value throws IllegalArgumentException, which the
            // catch below turns into a fault.
            long lastModifiedTime = request.getDateHeader(HEADER_LAST_MODIFIED);
            Timestamp lastModified = new Timestamp(lastModifiedTime);
            teamContent.setLastModified(lastModified);

            // Returns -1 when the client sent no length.
            int size = request.getContentLength();
            teamContent.setSize(size);

            InputStream inputStream = request.getInputStream();
            if (counterSvc != null) {
                IRangeCounter counter = (IRangeCounter) counterSvc.getCounter(COUNTER_GROUP,
                    counterName, COUNTER_FACET_RCVD);
                inputStream = new CountingInputStream(counterSvc, counter, inputStream);
            }
            teamContent.setInputStream(inputStream);

            /*
             * Record the service method being invoked in the current context.
             */
            TeamServiceContext teamServiceContext = TeamServiceContext.getCurrent();
            teamServiceContext.setMethod(SERVICE_METHOD_PUT);

            // Service this request.
            teamContentService.put(teamContent);
        } catch (Throwable throwable) {
            // Log exceptions
            boolean logging = isLoggingExceptions();
            if (logging) {
                String exceptionClassName = getClassName(throwable);
                Class serviceClass = teamService.getServiceClass();
                String message = NLS
                    .bind(NLS_EXCEPTION_PROCESSING_REQUEST, exceptionClassName, new Object[] {
                            request.getMethod(), serviceClass, SERVICE_METHOD_PUT });
                logWarningWithClientDetails(message, request, throwable);
            }

            // Send the fault in the response
            int returnCode = ServerHttpUtil.toHttpStatusCode(throwable);
            sendFaultResponse(response, request.getMethod(), teamService.getServiceClass()
                .getName(), throwable, ServerHttpUtil.getCharset(request).toCharset(), returnCode);
            request.getInputStream().close();
            return;
        } finally {
            if (counterSvc != null) {
                // Increment the server time for the method
                long now = now();
                long timeElapsed = now - timeStart;
                IRangeCounter counter = (IRangeCounter) counterSvc.getCounter(COUNTER_GROUP,
                    counterName, COUNTER_FACET_TIME);
                counterSvc.updateCounter(counter, timeElapsed / 1000.);
            }
        }
        // After a successful put, an uncommitted response is closed empty and keeps the default
        // 200 status.
        boolean committed = response.isCommitted();
        if (!committed)
            response.getOutputStream().close();
    }

    /**
     * Check to see if it is necessary to check for CSRF attacks. If so, do the check and throw an
     * exception if an attack is detected. This check is done if a POST method is invoked, the
     * client identifies itself as a browser and the servlet configuration asks for the check on
     * the method of the current service.
     */
    private void checkForCSRF(Class<?> serviceClass, String method, HttpServletRequest request)
        throws CSRFException, TeamServiceRegistryException
    {
        // A method name that fromString does not map gives null, and such requests skip the CSRF
        // check.
        HttpConstants.HttpMethod httpMethod = HttpConstants.HttpMethod.fromString(request.getMethod());

        /*
         * To be vulnerable to CSRF, the method must have been invoked from a browser and as a POST.
         */
        if ((httpMethod != null && httpMethod.equals(HttpConstants.HttpMethod.POST))
            && HttpUtil.isRequestFromBrowser(request))
        {
            IServletConfigurationService servletConfigSvc = getServletConfigurationService();

            // Only methods that the servlet configuration lists are checked, and preventCSRF
            // throws CSRFException when its check fails.
            if (servletConfigSvc.shouldCheckForCSRF(serviceClass, method)) {
                SecurityHelper.preventCSRF();
            }
        }
    }

    /**
     * This handles all HTTP requests where the underlying service is an ITeamRestService, doing the
     * final dispatch of the HTTP request to the method on the underlying service.
     * <p>
     * Errors will be communicated via sendError() or "exception thrown" protocols so no return code
     * is necessary.
     * 
     * @throws IOException on IO errors
     */
    private void doRestService(ITeamRestService restService, ITeamServiceContext teamServiceContext)
        throws IOException, CSRFException, TeamServiceRegistryException
    {
        try
        {
            _logger.traceEnter("doRestService", new Object[] {}); //$NON-NLS-1$

            HttpServletRequest request = teamServiceContext.getHttpServletRequest();
            String uri = getServiceRelativePath(request);

            /*
             * Obtain the counter/monitoring service that should be used to measure the time of the
             * method invocation.
             */
            ICounterService counterSvc = getCounterService();
            // REST counters are keyed by the real HTTP method, e.g. com.x.IFoo.GET(), never by the
            // override value.
            String counterName = NLS.bind(COUNTER_NAME_TEMPLATE, teamServiceContext
                .getTeamService().getServiceClass().getName(), new Object[] { request.getMethod() });
            if (counterSvc != null) {
                createCounters(counterSvc, counterName);
            }

            // Record how long the service takes to execute.
            long timeStart = now();
            try {
                String methodName = request.getMethod();
                String override = request.getHeader(HEADER_X_METHOD_OVERRIDE);
                if (override != null) {
                    // The override replaces the verb handed to the service and is upper-cased: an
                    // X-Method-Override of "delete" becomes "DELETE". An empty header value yields
                    // an empty verb.
                    methodName = override.toUpperCase();
                    _logger
                        .debug("Overriding method name %s with %s", new Object[] { methodName, override }); //$NON-NLS-1$
                }
                // Check for CSRF for POST requests that come from browsers.
                checkForCSRF(teamServiceContext.getTeamService().getServiceClass(), "service", //$NON-NLS-1$
                    request);
                // The CSRF check above reads request.getMethod(), not the X-Method-Override value.
                // A browser POST that is overridden to another verb is still checked as a POST,
                // and the configuration is asked about the fixed name "service".
                restService.service(methodName, uri, request, teamServiceContext
                    .getHttpServletResponse());
            } finally {
                if (counterSvc != null) {
                    // Increment the server time for the method
                    long now = now();
                    long timeElapsed = now - timeStart;
                    IRangeCounter counter = (IRangeCounter) counterSvc.getCounter(COUNTER_GROUP,
                        counterName, COUNTER_FACET_TIME);
                    counterSvc.updateCounter(counter, timeElapsed / 1000.);
                }
            }
        } finally {
            _logger.traceLeave("doRestService", new Object[] {}); //$NON-NLS-1$
        }
    }

    /** Extract the identities from a ContributorRecord into a simple array */
    private static UUID[] getIdentities(ContributorRecord c) {

        // The identities are held in a list, so loop over it and extract the ids
        UUID[] result = new UUID[c.getIdentities().size()];
        // The order follows getIdentities(), and the first entry becomes the contributor UUID in
        // initializeTeamContext.
        int i = 0;
        for (Object identity : c.getIdentities()) {
            result[i++] = ((ContributorIdentity) identity).getId();
        }

        return result;
    }

    /** Service the request */
    private void executeMethod(ITeamService teamService, Request request,
                               HttpServletResponse response, OutputStream responseOutputStream,
                               Charset charset) throws Exception {

        /*
         * Get the method and parameters from the request.
         */
        Object implementation = teamService.getImplementation();
        if (implementation == null) // Is there an implementation at all?
        {
            String message = NLS.bind(
                Messages.getServerString(NLS_SERVICE_DOES_NOT_HAVE_IMPLEMENTATION_CLASS),
                teamService.getServiceClass().getName(), EMPTY_OBJECT_ARRAY);
            // A missing implementation or a missing method answers 501 through this exception,
            // which doPost turns into a fault.
            throw new ServiceNotAvailableException(message, HttpServletResponse.SC_NOT_IMPLEMENTED);
        }
        String requestMethodName = request.getMethod();
        Method method = teamService.getMethod(requestMethodName);
        if (method == null) // Does it implement this method?
        {
            String message = NLS.bind(
                Messages.getServerString(NLS_SERVICE_DOES_NOT_HAVE_METHOD), teamService
                    .getServiceClass().getName(), new Object[] { request.getMethod() });
            throw new ServiceNotAvailableException(message, HttpServletResponse.SC_NOT_IMPLEMENTED);
        }
        WebServicesMarshaller webServicesMarshaller = (WebServicesMarshaller) MarshalFactory.eINSTANCE
            .getMarshaller(MarshallerType.WEB_SERVICES_LITERAL);
        Class[] parameterTypes = method.getParameterTypes();
        Object[] parameters = webServicesMarshaller.getRequestParameters(request, parameterTypes);

        // Invoke the method, client sees any errors signaled to it.
        Object result = handleMethod(method, implementation, parameters);

        // The service may already have written and committed the response itself, in which case
        // the return value is not marshalled.
        boolean committed = response.isCommitted();
        if (!committed) {
            response.setContentType(CONTENT_TYPE_TEXT_XML_UTF_8);

            Class<?> returnType = method.getReturnType();
            String interfaceName = request.getInterface();
            boolean canThrowTRE = methodCanThrowTRE(method);
            webServicesMarshaller.marshalServiceResponse(requestMethodName, interfaceName,
                returnType, result, 0,
                responseOutputStream, charset, ComponentConfigurationContext
                    .requestingConfiguration(), canThrowTRE);
        }
    }

    private boolean methodCanThrowTRE(Method method) {
        for (Class exception : method.getExceptionTypes())
        {
            // Only an exact TeamRepositoryException declaration counts. A method that declares
            // only a subclass returns false.
            if (exception == TeamRepositoryException.class) {
                return true;
            }
        }
        return false;
    }

    /** Send the service list back to the user */
    private void generateServiceList(HttpServletRequest request, HttpServletResponse response)
        throws IOException, TeamServiceRegistryException
    {

        // Always redirect back to a known service that gives back a valid error response.
        response.sendRedirect(getRepoURL(request, false) + "service" //$NON-NLS-1$
                              + FORWARD_SLASH + ITeamServerStatusContentService.class.getName()
                              + FORWARD_SLASH);
    }

    /** Get the class name (without the package name) of an object */
    private String getClassName(Object object) {
        Class clazz = object.getClass();
        String fullyQualifiedClassName = clazz.getName();
        // "java.io.IOException" gives "IOException". A class with no package yields index 0 and
        // keeps its whole name, and a nested class keeps its outer prefix, e.g. "Outer$Inner".
        int index = fullyQualifiedClassName.lastIndexOf('.') + 1;
        String name = fullyQualifiedClassName.substring(index);
        return name;
    }

    private String getConfiguredHostName() throws TeamServiceRegistryException {
        IServletConfigurationService service = getServletConfigurationService();
        String hostName = service.getHostName();
        return hostName;
    }

    private String getMediaType(TeamContent teamContent) {
        String mediaType = teamContent.getContentType();
        if (mediaType != null && mediaType.length() != 0)
            return mediaType;

        // A missing or empty content type becomes application/octet-stream, and that value is
        // stored back on the content.
        mediaType = "application/octet-stream"; //$NON-NLS-1$
        teamContent.setMediaType(mediaType);

        return mediaType;
    }

    /** Get contributor record */
    protected ContributorRecord getContributorRecord(ITeamServiceContext teamServiceContext,
                                                     String userId) throws TeamRepositoryException
    {
        // Subclasses override this. The base returns null, which initializeTeamContext treats as
        // an unknown contributor.
        return null;
    }

    /**
     * If the counter service is available, return it. Return null if the service is not available.
     * Used to monitor server perfomance.
     * 
     * @return the counter service if it's available or null.
     */
    private ICounterService getCounterService() {

        if (counterService != null)
            return counterService;

        // After the first lookup the registry is not asked again, even when it returned null.
        // Counters then stay off for the life of this instance.
        if (counterServiceObtained)
            return counterService;

        counterServiceObtained = true;
        counterService = (ICounterService) TeamServiceRegistry.INSTANCE
            .getService(ICounterService.class);

        return counterService;
    }

    private int getRequestPort(HttpServletRequest request, boolean useLocalPort) {
        // With useLocalPort set, the result is the port the server socket is bound to. Otherwise
        // it is the port the client addressed, which differs when another server fronts this one.
        if (useLocalPort)
        {
            // Use the actual port this server is listening on
            return request.getLocalPort();
        }
        // Otherwise use the port the request was targetted at.
        // This deals with the case of the server being fronted by another server
        // which might run on a different port.
        // Given the Host URI "host:port".
        String hostString = request.getHeader("Host"); //$NON-NLS-1$
        URI uri = null;
        if (hostString != null) {
            try {
                // The scheme prefix only makes the Host value parseable as a URI: "host:9443"
                // yields port 9443. A Host without a port yields -1 and falls through to the
                // request URL.
                uri = new URI("http://" + hostString); //$NON-NLS-1$
                if (uri.getPort() != -1) {
                    return uri.getPort();
                }
            }
            catch (URISyntaxException e) {
                String msg = String.format(
                    "URISyntaxException parsing Host header: \"%s\"", e.getMessage()); //$NON-NLS-1$
                logWarningWithClientDetails(msg, request, e);
            }
        }
        try {
            uri = new URI(request.getRequestURL().toString());
        } catch (URISyntaxException e) {
            String msg = String.format(
                "URISyntaxException parsing requestURL: \"%s\"", e.getMessage()); //$NON-NLS-1$
            logWarningWithClientDetails(msg, request, e);
            return -1;
        }
        // Returns -1 when the request URL has no explicit port. getRepoURL then builds a URI that
        // omits the port.
        return uri.getPort();
    }

    /**
     * Get the hostname of the request
     * 
     * @return String
     */
    private String getRequestHostname(HttpServletRequest request) {
        try
        {
            _logger.traceEnter("getRequestHostname", new Object[] {}); //$NON-NLS-1$

            String hostname = null;

            // First, attempt to use the Host header. If it is not present, such as
            // from an HTTP/1.0 client, the hostname is extracted from the requestURL.
            String hostString = request.getHeader("Host"); //$NON-NLS-1$
            // A request without a Host header, as from an HTTP/1.0 client, falls back to the host
            // of the request URL. An unparseable URL, or one with no host, ends the request with
            // IllegalStateException.
            if (hostString == null) {
                StringBuffer requestURL = request.getRequestURL();
                URI uri = null;
                try {
                    uri = new URI(requestURL.toString());
                }
                catch (URISyntaxException e) {
                    throw new IllegalStateException(String.format(
                        "URI syntax error on incoming request URL '%s': \"%s\"", requestURL, //$NON-NLS-1$
                        e.getMessage()));
                }
                hostname = uri.getHost();
                if (hostname == null) {
                    throw new IllegalStateException(String.format(
                        "Incoming request on URI '%s' has no host specified", requestURL)); //$NON-NLS-1$
                }
                _logger.debug("Returning hostname from URI: %s", new Object[] { hostname }); //$NON-NLS-1$
                return hostname.trim();
            }

            // Using the Host: header value to determine the hostname: validate the value
            // of the header by prefixing with a scheme and parsing as a URI
            try {
                URI host = new URI("https://" + hostString); //$NON-NLS-1$ // content is not important - just parseability
                String tempHost = host.getHost();
                // A Host value that parses but yields no host throws the same
                // IllegalStateException as a syntax error.
                if (tempHost == null) {
                    throw new IllegalStateException(NLS.bind(
                        "The incoming Host header value, {0}, is not valid", hostString, new Object[] {})); //$NON-NLS-1$
                }
                _logger.debug("Returning hostname from header: %s", new Object[] { tempHost }); //$NON-NLS-1$
                return tempHost; // good hostname header
            }
            catch (URISyntaxException e) { /* intentionally blank */
                // -- drop down to exception statement below
            }
            throw new IllegalStateException(NLS.bind(
                "The incoming Host header value, {0}, is not valid", hostString, new Object[] {})); //$NON-NLS-1$
        } finally {
            _logger.traceLeave("getRequestHostname", new Object[] {}); //$NON-NLS-1$
        }
    }

    /**
     * Get the hostname of this server
     * 
     * @return String
     */
    private String getHostName(HttpServletRequest request) throws TeamServiceRegistryException {
        try {
            _logger.traceEnter("getHostName", new Object[] {}); //$NON-NLS-1$

            final String LOCALHOST = "localhost"; //$NON-NLS-1$

            // Without a request the name is always localhost, and the configuration is never
            // consulted.
            if (request == null)
                return LOCALHOST;
            // A hostname from the servlet configuration service takes precedence.
            String value = getConfiguredHostName();
            // A configured host name wins over everything below and is never cached in the map.
            if (value != null) {
                _logger.debug("Returning configured hostname: %s", new Object[] { value }); //$NON-NLS-1$
                return value;
            }

            // Use the server name the incoming request was addressed to.
            String hostName = request.getServerName();
            if (hostName == null)
            {
                _logger.debug("Returning localhost: %s", new Object[] { LOCALHOST }); //$NON-NLS-1$
                return LOCALHOST;
            }

            // The configuration service did not give us an answer. So now we determine if
            // the host is already mapped, or whether we should use the canonical
            // host name, or just use the server name.

            Map<String, String> map = getHostNameMap();

            // The lookup and the DNS resolution both run while the map's lock is held, so
            // concurrent requests wait rather than resolving the same name twice. A failed
            // resolution still caches the plain server name, so that lookup is not retried.
            synchronized (map) {

                // see if the mapped hostname is cached in the map
                value = (String) map.get(hostName);

                // value is resolved, return it
                if (value != null) {
                    _logger.debug("Returning mapped hostname: %s", new Object[] { value }); //$NON-NLS-1$
                    return value;
                }

                // default to the server name of the request
                value = hostName;

                // Use the canonical host name if the configuration asks for it.
                _logger.debug("Updating hostname map", new Object[] {}); //$NON-NLS-1$
                boolean useCanonicalHostName = useCanonicalHostName();
                if (useCanonicalHostName)
                {
                    // determine the canonical host name and update
                    // the value to be stored and the one to return
                    _logger.debug("Retrieving canonical hostname", new Object[] {}); //$NON-NLS-1$
                    try {
                        InetAddress inetAddress = InetAddress.getByName(hostName);
                        value = inetAddress.getCanonicalHostName();
                    }
                    catch (UnknownHostException e) {
                        _logger.debug("Exception thrown retrieving hostname: %s", new Object[] { e.getMessage() }); //$NON-NLS-1$
                    }
                }

                // cache the value to the Map
                map.put(hostName, value);
            }

            _logger.debug("Returning mapped hostname: %s", new Object[] { value }); //$NON-NLS-1$
            return value;
        } finally {
            _logger.traceLeave("getHostName", new Object[] {}); //$NON-NLS-1$
        }
    }

    /**
     * The cache of server names to mapped host names.
     * 
     * @return the cache of server name to host name mappings
     */
    private Map<String, String> getHostNameMap() {
        return hostNameMap;
    }

    protected <T> T getService(Class<T> clazz) throws TeamServiceRegistryException {
        try {
            T service = (T) OsgiServicesManager.INSTANCE.getService(clazz, null);
            // A null from the OSGi manager becomes TeamServiceRegistryException, so callers never
            // receive null.
            if (service == null) {
                final String pattern = "The request could not be processed because the service {0} could not be loaded."; //$NON-NLS-1$
                String message = NLS.bind(pattern, clazz.getName(), new Object[0]);
                throw new TeamServiceRegistryException(message);
            }
            return service;
        } catch (TeamServiceRegistryException e) {
            _logger.getLog().debug("servlet failed to get a service", e); //$NON-NLS-1$
            throw e;
        }
    }

    protected final IInternalContributorService getInternalContributorService()
        throws TeamServiceRegistryException
    {
        return this.<IInternalContributorService> getService(IInternalContributorService.class);
    }

    protected final IRepositoryItemService getItemService() throws TeamServiceRegistryException {
        return this.<IRepositoryItemService> getService(IRepositoryItemService.class);
    }

    /**
     * Obtain the last modified time, rounded to seconds, for a specified TeamContent object.
     */
    private long getLastModifiedTime(TeamContent teamContent) {
        long time;
        Timestamp timestamp = teamContent.getLastModified();
        // A null lastModified on the content throws NullPointerException here.
        time = ServerHttpUtil.roundToSeconds(timestamp.getTime());
        return time;
    }

    private Object[] getParameters(HttpServletRequest request, ModelledRestServiceMethodInfo info) {
        // Instantiate the parameter from the request

        // The class name is used to determine the class of the parameter
        Class parameterClass = info.getParameterClass();
        // if there is no parameter wrapper then just return and empty object array
        if (parameterClass == null) {
            // Methods without a parameter class are invoked with no arguments; otherwise the
            // single wrapper built from the request is the only argument.
            return EMPTY_OBJECT_ARRAY;
        }

        Object parameter = ParameterWrapperHandler.createParameterWrapperFromRequest(
            parameterClass, request);
        Object[] parameters = new Object[] { parameter };

        return parameters;
    }

    /**
     * Get base repository URL (ScP:IP:port/repo context) for this servlet/request.
     * 
     * @param request servlet request
     * @param qualifiedWithHostname should the URL be qualified with the hostname?
     * @return string with the servlet URL
     */
    private String getRepoURL(HttpServletRequest request, boolean qualifiedWithHostname)
        throws TeamServiceRegistryException
    {
        return getRepoURL(
            request, qualifiedWithHostname, useRequestHostName(), false);
    }

    /**
     * Get base repository URL (ScP:IP:port/repo context) for this servlet/request.
     * 
     * @param request servlet request
     * @param qualifiedWithHostname should the URL be qualified with the hostname?
     * @param useRequestHostname to be used in case the hostname is present in the request, use the request hostname
     * @param useLocalHostname to be used in case the hostname is to be retrieved from the local hostname
     * @return string with the servlet URL
     */
    private String getRepoURL(HttpServletRequest request, boolean qualifiedWithHostname, boolean useRequestHostname, boolean useLocalHostname)
        throws TeamServiceRegistryException
    {
        try
        {
            _logger.traceEnter("getRepoUrl", new Object[] {}); //$NON-NLS-1$

            StringBuilder buffer = new StringBuilder(30);

            String servletPath = request.getServletPath();
            String pathInfo = request.getPathInfo();
            if (servletPath == null) {
                servletPath = EMPTY_STRING;
            }
            if (pathInfo == null) {
                pathInfo = EMPTY_STRING;
            }
            String servletURI = servletPath + pathInfo;
            _logger.debug("ServletPath: %s; PathInfo: %s", new Object[] { servletPath, pathInfo }); //$NON-NLS-1$

            if (qualifiedWithHostname)
            {
                String serverName = null;
                // Choose the source of the hostname
                if (useLocalHostname) {
                   serverName = getRequestLocalHostname(request);
                }
                else if (useRequestHostname) {
                    serverName = getRequestHostname(request);
                }
                else
                {
                    serverName = this.getHostName(request);
                }
                _logger.debug("ServerName: %s", new Object[] { serverName }); //$NON-NLS-1$

                int port = getRequestPort(request, useLocalHostname);
                try {
                    URI uri = new URI(request.getScheme(), null, serverName, port, null, null, null);
                    buffer.append(uri.toString());
                }
                catch (URISyntaxException e) {
                    final String message = "Failed to generate URI from incoming request data"; //$NON-NLS-1$

                    _logger.getLog().warn(message, e);
                    throw new RuntimeException(message, e);
                }
            }

            buffer.append(request.getContextPath() + servletPath); // repo context

            // Special management for some servlet paths
            if (servletURI.indexOf("/team/") == 0) //$NON-NLS-1$
            {
                // match for /team/{IDENTITY_NAMESPACE}
                buffer.append(FORWARD_SLASH);
                buffer.append("team/"); //$NON-NLS-1$

            }
            else if (servletURI.indexOf("/secure/") == 0) //$NON-NLS-1$
            {
                // match for /secure
                buffer.append(FORWARD_SLASH);
                buffer.append("secure/"); //$NON-NLS-1$

            }
            else if (servletURI.indexOf("/public/") == 0) //$NON-NLS-1$
            {
                // match for /public
                buffer.append(FORWARD_SLASH);
                buffer.append("public/"); //$NON-NLS-1$

                // match for /oauth for all OAuth related registration and access services
            }
            else if (servletURI.indexOf("/oauth/") == 0) //$NON-NLS-1$
            {

                buffer.append(FORWARD_SLASH);
                buffer.append("oauth"); //$NON-NLS-1$

            }

            String repoURL = buffer.toString();

            if (repoURL.lastIndexOf('/') != (repoURL.length() - 1))
            {
                buffer.append('/');
            }

            String result = buffer.toString();
            _logger.debug("Returning repository URL: %s", new Object[] { result }); //$NON-NLS-1$

            return result;
        } finally {
            _logger.traceLeave("getRepoUrl", new Object[] {}); //$NON-NLS-1$
        }

    }

    private String getRequestLocalHostname(HttpServletRequest request) {
        try
        {
            _logger.traceEnter("getRequestLocalHostname", new Object[] {}); //$NON-NLS-1$

            String serverName = request.getLocalName();
            if (serverName.trim().equals("0.0.0.0")) //$NON-NLS-1$
            {
                _logger.debug("Handling address 0.0.0.0", new Object[] {}); //$NON-NLS-1$

                // We are running on 0.0.0.0, so is really some other address
                // Use the local hostname
                if (LOCAL_HOSTNAME != null)
                {
                    serverName = LOCAL_HOSTNAME;
                }
                else
                {
                    // Just get local hostame
                    // A separate lock object guards the update
                    synchronized (_lock) {
                        try
                        {
                            // LOCAL_HOSTNAME is static, so the first successful lookup is shared
                            // by every instance of this servlet. A failed lookup leaves it null,
                            // and the next request tries again.
                            LOCAL_HOSTNAME = java.net.InetAddress.getLocalHost().getCanonicalHostName();
                            _logger.debug("Updated LOCAL_HOSTNAME \"%s\" from InetAddress", new Object[] { LOCAL_HOSTNAME }); //$NON-NLS-1$
                        }
                        catch (java.net.UnknownHostException e)
                        {
                            _logger.warn("UnknownHostException thrown while determining local hostname: %s", new Object[] { e.getMessage() }); //$NON-NLS-1$
                        }
                        // notify
                        _lock.notifyAll();
                    }
                    if (LOCAL_HOSTNAME != null) {
                        serverName = LOCAL_HOSTNAME;
                    } else {
                        _logger.warn("Unable to determine local hostname from InetAddress.getLocalHost() - using 127.0.0.1", new Object[] {}); //$NON-NLS-1$
                        serverName = "127.0.0.1"; //$NON-NLS-1$

                    }
                }
            }
            _logger.debug("Local hostname: %s", new Object[] { serverName }); //$NON-NLS-1$
            return serverName;
        } finally {
            _logger.traceLeave("getRequestLocalHostname", new Object[] {}); //$NON-NLS-1$
        }
    }

    private IServletConfigurationService getServletConfigurationService()
        throws TeamServiceRegistryException
    {
        return this.<IServletConfigurationService> getService(IServletConfigurationService.class);
    }

    private ITeamService getTeamService() {
        ITeamServiceContext serviceContext = getTeamServiceContext();
        ITeamService service = serviceContext.getTeamService();
        return service;
    }

    private ITeamServiceContext getTeamServiceContext() {
        ITeamServiceContext context = TeamServiceContext.getCurrent();
        return context;
    }

    /** Get the userId for a HTTP request. No session is created if none exists. */
    protected String getUserId(HttpServletRequest request) {
        String userId = request.getRemoteUser();
        return userId;
    }

    /** Get the userId for a TeamServiceContex. No session is created if none exists. */
    protected String getUserId(ITeamServiceContext teamServiceContext) {
        if (teamServiceContext == null)
            return null;
        HttpServletRequest request = teamServiceContext.getHttpServletRequest();
        return getUserId(request);
    }

    void handleException(HttpServletRequest request, HttpServletResponse response, int statusCode,
                         String message, Throwable exp) throws IOException {
        handleException(request, response, statusCode, message, exp, true);
    }

    /**
     * Choose the correct response strategy for the error to get back to the user.
     *
     * @param statusCode has to be chosen by the caller.
     */
    private void handleException(HttpServletRequest request, HttpServletResponse response,
                                 int statusCode, String message, Throwable exp, boolean shouldLog)
        throws IOException
    {

        if (shouldLog)
        {
            // Log the warning to maintain server-side visibility
            logWarningWithClientDetails(message, request, exp);
        }

        // Jazz RPC clients get a marshalled fault response.
        if (exp != null && "com.ibm.team.repository.transport.client.RemoteTeamService" //$NON-NLS-1$
            .equals(request.getHeader("http.useragent"))) //$NON-NLS-1$
        {
            // Only the exact user agent string of the Jazz RPC client, sent in the http.useragent
            // header, gets a marshalled fault. With a null exception this path is skipped.
            sendFaultResponse(response, null, null, exp, ServerHttpUtil.getCharset(request).toCharset(),
                statusCode);
            // Otherwise serialize a JSON error if JSON is accepted
        }
        else if (detectShouldUse(request, CONTENT_TYPE_TEXT_JSON))
        {
            ServerHttpUtil.serializeError(request, response, getRepoURLIfPossible(request, true),
                exp, statusCode);
        } else {
            // Other clients - return a plain error response
            ServerHttpUtil.sendError(response, statusCode, message);
        }
    }

    private Object handleMethod(Method method, Object implementation, Object[] parameters)
        throws Exception
    {

        return method.invoke(implementation, parameters);
    }

    public void init() throws ServletException {

        /*
         * Ensure this servlet only gets initialized once.
         */
        synchronized (this) {
            // init() may be called more than once. The flag makes later calls return without
            // rerunning the startup checks or restarting the registries.
            boolean isInitialized = isInitialized();
            if (isInitialized) {
                return;
            }

            TeamLogger.init();

            // The host-name cache has to exist before the first request, because getHostName
            // synchronizes on it and a null map would fail there.
            setHostNameMap(new HashMap<String, String>(17));

            authAdvisorRegistry = new AuthAdvisorRegistry();
            authAdvisorRegistry.start();

            // Run startup checkers
            runStartupChecks();

            TeamServiceRegistry.INSTANCE.start();

            // appServlet stays null outside transition mode, and service() tests for exactly that
            // before dispatching to it.
            if (AppModeUtil.isTransitionModeApplication()) {
                /*
                 * Requests mapped to the transition mode application are dispatched to one
                 * AppContainerServlet instance.
                 */
                BundleContext context = FrameworkUtil.getBundle(getClass()).getBundleContext();
                ContextNameCallbackHelper helper = new ContextNameCallbackHelper(context);
                this.appServlet = new AppContainerServlet(context.getDataFile(EMPTY_STRING),
                                                          helper.getContextPathFromServletCallback());
                this.appServlet.init(getServletConfig());
            }

            // Set last, so an exception anywhere above leaves the servlet uninitialized and a
            // later init() runs the whole setup again.
            setInitialized(true);
        }
    }

    private void runStartupChecks() {
        StartupCheckerRegistry registry = new StartupCheckerRegistry();
        registry.start();
        try {
            for (IStartupChecker checker : registry.getStartupCheckers()) {
                try {
                    if (checker != null) {
                        checker.run();
                    }
                } catch (TeamRepositoryException ex) {
                    // A checker failing with TeamRepositoryException is logged and the remaining
                    // checkers still run. Any other exception propagates out of init(), after the
                    // registry is stopped.
                    _logger.getLog().error("Error running startup checker", ex); //$NON-NLS-1$
                }
            }
        } finally {
            registry.stop();
        }
    }

    protected final boolean isAdminAccessAllowed() throws TeamServiceRegistryException {
        
        // check if there is a system (test) override of the setting
        Boolean overrideValue = AdminAccessOverride.getAdminAccessAllowed();
        if (overrideValue != null)
            return overrideValue.booleanValue();
        
        IServletConfigurationService service = getServletConfigurationService();
        boolean allowed = service.isAdminAccessAllowed();
        return allowed;
    }

    private boolean isInitialized() {
        return initialized;
    }

    /**
     * Should exceptions be logged, based on server configuration.
     * 
     */
    private boolean isLoggingExceptions() {
        try {
            IServletConfigurationService service = getServletConfigurationService();
            boolean logging = service.isLoggingExceptions();
            return logging;
        } catch (TeamServiceRegistryException e) {
            // We must always log if one does not exist
            _logger.error(e.getMessage(), new Object[] {});
            // Without the configuration service, exceptions are logged anyway, and the lookup
            // failure itself is logged as an error on every call.
            return true;
        }
    }

    /** Adds contributor data to logged message */
    private void logWarningProcessingRequest(Exception exception, HttpServletRequest request) {
        // If exception logging is off, do noting.
        if (!isLoggingExceptions())
            return;

        String exceptionName = getClassName(exception);

        String methodName = request.getMethod();
        String interfaceClassName = TeamServletUtil.getServiceName(request);

        String message = NLS.bind(NLS_EXCEPTION_PROCESSING_REQUEST, exceptionName,
                                  new Object[] {
                                          methodName,
                                          interfaceClassName,
                                          Messages.getServerString(NLS_UNKNOWN_METHOD_NAME) });

        logWarningWithClientDetails(message, request, exception);
    }

    /**
     * Add information about the client user to the dumped warning message.
     * 
     * @param message the message to send
     * @param request the request from the client
     */
    private void logWarningWithClientDetails(String message, HttpServletRequest request) {
        logWarningWithClientDetails(message, request, null);
    }

    /**
     * Add information about the client user to the dumped warning message.
     * 
     * @param message the message to send
     * @param request the request from the client
     */
    private void logWarningWithClientDetails(String message, HttpServletRequest request,
                                             Throwable exp) {
        String user = getUserId(request);
        if (user == null) {
            user = Messages.getServerString(NLS_UNKNOWN_USER_ID);
        }
        String remoteHost = request.getRemoteHost();

        // Create the string to identify userId and requester's location
        String remoteCallerDetails = NLS.bind(Messages.getServerString(NLS_REQUESTER_DETAILS),
                                              user, new Object[] { remoteHost });

        // First, remove any spaces at the end of the message.
        message = message.trim();

        // Then create a string buffer with enough space to hold the message,
        // with the period, some spaces and the requester's details.
        StringBuilder fullMessage = new StringBuilder(message.length() + remoteCallerDetails.length()
                                                      + 1);

        // If the message does not have any punction at the end,
        // add a period.
        fullMessage.append(message);
        // Example: "Request failed " is trimmed and becomes "Request failed. " followed by the
        // requester details.
        if (!message.endsWith(LINE_ENDING_PUNCTUATION)) {
            fullMessage.append(LINE_ENDING_PUNCTUATION);
        }
        fullMessage.append(' ');

        // Add the requester's details
        fullMessage.append(remoteCallerDetails);

        boolean shouldLogException;
        if (exp != null)
            // If exception information is provided, append a reference to it.
        {
            // The tracker makes each exception's stack trace appear in the log once. Later logs of
            // the same exception append only the tracker's reference to the earlier entry.
            LoggedStackTraceTracker.StackTraceLogInfo entry = loggedStackTraceTracker.markStackAsLogged(exp);
            if (entry == null)
                // null means the exception could not be tracked
            {
                shouldLogException = true;
            } else {
                shouldLogException = entry.isNew;
                fullMessage.append(entry.previousLogLocaterMessage);
            }
        } else
            // there is no exception in the first place
        {
            shouldLogException = false;
        }

        if (shouldLogException)
            _logger.getLog().warn(fullMessage.toString(), exp);

        else
            _logger.warn(fullMessage.toString(), new Object[] {});

    }

    /** Lets us set a breakpoint with this */
    private long now() {
        return System.currentTimeMillis();
    }

    /** Send fault response to user */
    private void sendFaultResponse(HttpServletResponse response, String methodName,
                                   String interfaceName, Throwable exception, Charset charset,
                                   int returnCode) throws IOException {
        WebServicesMarshaller marshaller = (WebServicesMarshaller) MarshalFactory.eINSTANCE
            .getMarshaller(MarshallerType.WEB_SERVICES_LITERAL);
        OutputStream outputStream = response.getOutputStream();
        try {
            sendFaultResponse(response, marshaller, methodName, interfaceName, exception,
                outputStream, charset, returnCode);
        } finally {
            // Closing here ends the whole response, so callers must not write to it afterwards.
            outputStream.close();
        }
    }

    /**
     * A fault was caught executing the method. Send that fault information to the client.
     */
    private void sendFaultResponse(HttpServletResponse response, WebServicesMarshaller marshaller,
                                   String methodName, String interfaceName, Throwable exception,
                                   OutputStream responseOutputStream, Charset charset,
                                   int returnCode) {
        response.setStatus(returnCode);
        response.setContentType(CONTENT_TYPE_TEXT_XML_UTF_8);
        Map<String, String> clientConfig = ComponentConfigurationContext
            .requestingConfiguration();
        marshaller.marshalFaultServiceResponse(methodName, interfaceName, exception,
            0, responseOutputStream, charset,
            clientConfig);
    }

    private boolean isRQMClientRequest(HttpServletRequest request) {
        String pathInfo = request.getPathInfo();
        if (pathInfo == null) {
            return false;
        }
        if (pathInfo.startsWith("/secure/service/com.ibm.rqm.integration.service.IIntegrationService")) //$NON-NLS-1$
        {
            return true;
        }
        return false;
    }

    /**
     * Runs every service request through the servlet pipeline: authentication, context setup and
     * dispatch to the service.
     * 
     * @see javax.servlet.http.HttpServlet#service(javax.servlet.http.HttpServletRequest,
     *      javax.servlet.http.HttpServletResponse)
     */
    @Override
    protected void service(HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException
    {

        try {
            _logger.traceEnter("service", new Object[] {}); //$NON-NLS-1$
            _logger.debug("Value of incoming request: %s", new Object[] { RequestStringAdapter.getInstance(request, this) }); //$NON-NLS-1$
            
            String pathInfo = request.getPathInfo();
            if (pathInfo == null) {
                pathInfo = EMPTY_STRING;
            }

            /*
             * If the request maps to the transition mode application's servlets, then give the
             * application servlet first dibs.
             */
            if (this.appServlet != null && AppServletUtil.isServiceMapped(pathInfo)) {
                // This runs before the internal-request check, the authentication steps and the
                // context setup. The application servlet handles the whole request on its own.
                String serviceName = TeamServletUtil.getServiceName(request);
                if (serviceName != null) {
                    /*
                     * Notify the user that the service declared by a Jazz component is shadowed
                     * by the application's servlet in this case.
                     */
                    _logger.warn(
                        NLS.bind("The request for the service at \"{0}\" is being dispatched to the application's legacy servlet, but it also maps to the \"{1}\" service, which is now inaccessible", //$NON-NLS-1$
                                 pathInfo, new Object[] { serviceName }), new Object[0]);
                }
                _logger.debug("Dispatching to the application servlet", new Object[0]); //$NON-NLS-1$
                this.appServlet.service(request, response);
                return;
            }

            if (TeamServletUtil.rejectNonInternalServiceRequest(request)) {
                _logger.debug("Rejecting a non-internal request", new Object[] {}); //$NON-NLS-1$
                ServerHttpUtil.sendError(response, HttpServletResponse.SC_NOT_FOUND);
                return;
            }
            
            /* 
             * Enhance the {@link ServletThreadContext} so this servlet
             * can resolve more detailed resources.
             */
            ServletThreadContext servletThreadContext = ServletThreadContext.getCurrent();
            servletThreadContext.setServlet(this);
            servletThreadContext.setServletRequest(request);
            servletThreadContext.setServletResponse(response);
            servletThreadContext.setServletDispatchingHandler(ServletDispatchingHandler.INSTANCE);
            
            // Start a session for authenticated requests, except for RQM clients
            if (request.getRemoteUser() != null) {
                _logger.debug("Request remoteUser != null : \"%s\"", new Object[] {request.getRemoteUser()}); //$NON-NLS-1$
                // An authenticated request gets an HttpSession unless its path info starts with
                // the RQM integration service prefix.
                if (!isRQMClientRequest(request)) {
                    request.getSession(true);
                    _logger.debug("Starting an HttpSession for non-RQM clients", new Object[] {}); //$NON-NLS-1$
                }
            }

            // The character encoding has to be set before anything reads the body or the
            // parameters, because the servlet API ignores it afterwards.
            String contentEncoding = ServerHttpUtil.getContentEncoding(request);
            // Force the request to use UTF-8 instead of relying on the default encoding.
            // This encoding controls how the body of the request is decoded in java.
            request.setCharacterEncoding(UTF8_ENCODING);

            // Create a fresh TeamServiceContext for this thread; the previous one is
            // restored when the request is done.
            TeamServiceContext teamServiceContext = TeamServiceContext.duplicateContext();
            // The duplicate is cleared so that no values from an enclosing request carry over. The
            // saved context is restored in the finally block, even on an early return.
            teamServiceContext.clear();
            TeamServiceContext savedContext = TeamServiceContext.setCurrent(teamServiceContext);

            String originalThreadName = null;
            try {
                // Add extra info to the thread name for benefit of the debugger/thread dumps
                originalThreadName = addExtraInfoToThreadName(request);

                // Populate the context with the request information
                teamServiceContext.setHttpServlet(this);
                teamServiceContext.setHttpServletRequest(request);
                teamServiceContext.setHttpServletResponse(response);
                teamServiceContext.setServletUriQueryString(request.getQueryString());
                teamServiceContext.setContentEncoding(contentEncoding);
                try
                {
                    teamServiceContext.setRepositoryURL(getRepoURL(request, true));
                    // Three URLs are kept: the repository URL by configured precedence, one built
                    // from the request's Host, and one from the local socket name and port, which
                    // is used below to register this cluster member.
                    teamServiceContext.setRequestRepositoryURL(getRepoURL(request, true, true, false));
                    teamServiceContext.setLocalServerURL(getRepoURL(request, true, false, true));
                    _logger.debug("Updated TeamServiceContext:\n%s", new Object[] {ServiceContextStringAdaptor.getInstance(teamServiceContext)}); //$NON-NLS-1$
                }
                catch (TeamServiceRegistryException e)
                {
                    handleException(request, response, HttpServletResponse.SC_SERVICE_UNAVAILABLE,
                        e.getMessage(), e);
                    return;
                }

                if (!compareClientServerVersions(request, response)) {
                    _logger.debug("Incompatible client version", new Object[] {}); //$NON-NLS-1$
                    return;
                }

                // If authentication not active, no need to do any more
                // analysis.
                if (TeamServletUtil.shouldAttemptAuthentication(request))
                {
                    _logger.debug("Attempting authentication", new Object[] {}); //$NON-NLS-1$

                    IAuthHandler authHandler = null;
                    try
                    {
                        authHandler = authAdvisorRegistry.getAuthHandler(request);
                    }
                    catch (TeamServiceRegistryException e)
                    {
                        final String msg =
                            NLS.bind(Messages.getServerString("AbstractTeamServerServlet.AuthHandlerError"), request.getRequestURL().toString(), new Object[] {}); //$NON-NLS-1$
                        handleException(request, response, HttpServletResponse.SC_INTERNAL_SERVER_ERROR, msg, e);
                        return;
                    }

                    if (authHandler != null) {
                        _logger.debug("Authentication handler found: %s", new Object[] { authHandler.getClass().getName() }); //$NON-NLS-1$

                        // An auth handler can call back through the handler field, which enters
                        // handleRequest directly.
                        IAuthRequestHandlerRunnable runnable = authHandler.handleRequest(
                            request, response, handler);
                        if (runnable != null) {
                            _logger.debug("Running authHandler", new Object[] {}); //$NON-NLS-1$

                            // A runnable that reports true has produced the whole response.
                            // Otherwise processing continues as if no handler applied.
                            if (runnable.run()) {
                                _logger
                                    .debug("Returning from successful handler run", new Object[] {}); //$NON-NLS-1$
                                return;
                            }
                        }
                    }
                }

                try
                {
                    // register this server as a cluster member using its local server URL
                    IClusterMemberService cms = getService(IClusterMemberService.class);
                    _logger.debug("Adding cluster member", new Object[] {}); //$NON-NLS-1$
                    // A registration failure is logged only at debug level, and the request
                    // continues.
                    cms.addClusterMemberEventually(teamServiceContext.getLocalServerURL());
                }
                catch (TeamServiceRegistryException e)
                {
                    _logger.debug("Failed to add cluster member.  Request is still processed.", new Object[] { e });   //$NON-NLS-1$
                }
                
                // Deal with guest users
                HttpServletRequest wrappedGuestRequest;
                // Guest handling applies only to unauthenticated browser requests while guest
                // access is on. Identity assertion is tried first, guest access is the fallback,
                // and the original request is kept if both yield null.
                if (TeamServletUtil.isGuestAccessEnabled() && request.getRemoteUser() == null &&
                    HttpUtil.isRequestFromBrowser(request)) {

                    // Try identity assertion first; guest access is the fallback.
                    if (TeamServletUtil.isIdentityAssertionConfigured()) {
                        UserIdentityHelper.AuthType authMethod = identityHelper.getAuthMethod(request);
                        if (TeamServletUtil.isIdentityAssertionPossible(request, authMethod)) {
                            try {
                                wrappedGuestRequest = TeamServletUtil.handleIdentityAssertion(
                                    request, authMethod, getInternalContributorService());
                            } catch (TeamServiceRegistryException e) {
                                _logger.error("Identity assertion was requested but could not be processed.  "   //$NON-NLS-1$
                                    + "The servlet is configured to use guest access.  Guest access will be attempted", //$NON-NLS-1$
                                                new Object[0]);
                                wrappedGuestRequest = null;
                            }
                        }
                        else
                        {
                            // assertion is not possible
                            wrappedGuestRequest = null;
                        }
                    } else {
                        wrappedGuestRequest = null;
                    }
                    if (wrappedGuestRequest == null) {
                        _logger.debug(
                            "Remote user unavailable, guest access enabled - attempting to configure guest access on request", //$NON-NLS-1$
                            new Object[] {});
                        // This method may return null if guest access cannot be configured
                        wrappedGuestRequest = TeamServletUtil.handleGuestUserAuthentication(request);
                        if (wrappedGuestRequest == null) {
                            _logger.debug("Guest access could not be configured for request", new Object[] {}); //$NON-NLS-1$
                        } else {
                            _logger.debug("Guest access successfully configured for request", new Object[] {}); //$NON-NLS-1$
                        }
                    }
                    if (wrappedGuestRequest != null) {
                        request = wrappedGuestRequest;
                    }
                }

                // Only specified requests require authentication. If one does, and the
                // request has not been authenticated yet, either assert the identity or
                // force authentication by the application server.
                if (TeamServletUtil.requiresAuthentication(request)) {
                    _logger.debug("Incoming request requires authentication", new Object[] {}); //$NON-NLS-1$

                    // Authenticated users must be in at least one group on the server.
                    if (request.getRemoteUser() == null) {
                        final String serverInfo = getServletContext().getServerInfo();

                        UserIdentityHelper.AuthType authMethod = identityHelper.getAuthMethod(request);
                        HttpServletRequest newRequest = null;
                        if (!TeamServletUtil.isIdentityAssertionPossible(request, authMethod)) {
                            // Reached only when identity assertion is not possible. An unsecured
                            // resource requested under secure/ is forwarded instead of forcing a
                            // login.
                            if (handleSecureRequestToUnsecuredResource(request, response)) {
                                return;
                            }

                            _logger.debug("Remote user unavailable - forcing authentication", new Object[] {}); //$NON-NLS-1$
                            // forceAuthenticate writes the challenge to the response, so
                            // processing stops here.
                            identityHelper.forceAuthenticate(request, response, serverInfo);
                            return;
                        }

                        _logger.debug("Attempting identity assertion", new Object[] {}); //$NON-NLS-1$
                        try {
                            newRequest = 
                                TeamServletUtil.handleIdentityAssertion(
                                    request, authMethod, getInternalContributorService());
                            _logger.debug("Creating wrapped request in support of identity assertion", new Object[] {}); //$NON-NLS-1$
                        }
                        catch (TeamServiceRegistryException e)
                        {
                            handleException(
                                request,
                                response,
                                HttpServletResponse.SC_SERVICE_UNAVAILABLE,
                                "The request would not be processed because identity assertion was requested but the IInternalContributorService could not be loaded.", //$NON-NLS-1$
                                e, isLoggingExceptions());
                            return;
                        }
                        if (null == newRequest) {
                            _logger.debug("Identity assertion not possible - forcing authentication", new Object[] {}); //$NON-NLS-1$
                            identityHelper.forceAuthenticate(request, response, serverInfo);
                            return;
                        }
                        request = newRequest;
                    } else if (!isUserInAtLeastOneGroup(request)) {
                        String message;

                        try {
                            // An authenticated user in no server role is refused with 403. A
                            // disabled ADMIN gets its own message; any other user gets the
                            // role-membership message.
                            if (isDisabledAdmin(teamServiceContext))
                            {
                                message =
                                    NLS.bind(Messages.getServerString("AbstractTeamServerServlet.ADMINDisabled"), getUserId(teamServiceContext), new Object[] {}); //$NON-NLS-1$
                            }
                            else
                            {
                                message =
                                    MessageFormat.format(Messages
                                        .getClientString("AbstractTeamServerServlet.UserIsNotAMemberOfJ2EERoles"), //$NON-NLS-1$
                                                         request.getRemoteUser());
                            }
                            sendErrorResponse(request, response, HttpServletResponse.SC_FORBIDDEN,
                                message);
                            return;
                        }
                        catch (TeamRepositoryException exception)
                        {
                            message = exception.getMessage();
                            handleException(request, response,
                                HttpServletResponse.SC_INTERNAL_SERVER_ERROR, message, exception);
                            return;
                        }
                        catch (TeamServiceRegistryException e)
                        {
                            message = e.getMessage();
                            handleException(
                                request, response, HttpServletResponse.SC_SERVICE_UNAVAILABLE,
                                message, e);
                            return;
                        }

                    }
                }

                // For form based login, answer a j_security_check request with a bare 200.
                if (pathInfo.endsWith("/j_security_check")) { //$NON-NLS-1$
                    // Only form authentication gets the bare 200. Other authentication types fall
                    // through to normal dispatch.
                    UserIdentityHelper.AuthType authMethod = identityHelper.getAuthMethod(request);
                    if (UserIdentityHelper.AuthType.Type.Form.equals(authMethod.getType())) {
                        _logger
                            .debug("Handling j_security_check request - returning 200", new Object[] {}); //$NON-NLS-1$

                        response.setStatus(HttpServletResponse.SC_OK);
                        return; // DO NOT redirect to base context root here!!
                    }
                }

                // Dispatch the request to the service; error responses are sent to the
                // client based on exceptions thrown during the method.
                handleRequest(request, response);
            } finally {
                // Restored only when addExtraInfoToThreadName changed the name; null means there
                // is nothing to undo.
                restoreThreadName(originalThreadName);
                _logger.debug("Restoring original TeamServiceContext:\n%s", new Object[] {ServiceContextStringAdaptor.getInstance(savedContext)}); //$NON-NLS-1$
                // Restore the original TeamServiceContext that was at
                // the top of the stack for this thread.
                TeamServiceContext.setCurrent(savedContext);
                
                // Cleared together with the context restore, so no request or response stays
                // reachable from the thread once the request is over.
                servletThreadContext.clear();
            }
        }
        finally
        {
            _logger.traceLeave("service", new Object[] {}); //$NON-NLS-1$
        }
    }

    /**
     * Check whether an unsecured resource is being requested on the secure channel and forward the
     * request to the unsecured location.
     * 
     * @param request Servlet request
     * @param response Servlet response
     * @return true if request have been forwarded to correct location
     * @throws ServletException
     * @throws IOException
     */
    private boolean handleSecureRequestToUnsecuredResource(HttpServletRequest request,
                                                           HttpServletResponse response)
        throws ServletException, IOException
    {

        String requestURI = request.getRequestURI();

        // "secure/" may appear anywhere in the URI, and UNSECURED_URIS match by suffix:
        // /ccm/secure/application-about is forwarded to /application-about.
        if (requestURI.indexOf("secure/") == -1) { //$NON-NLS-1$
            return false;
        }

        for (String unsecuredUri : UNSECURED_URIS) {

            if (requestURI.endsWith(unsecuredUri)) {

                _logger.debug("Request to " + requestURI + " forwarded to " + unsecuredUri, new Object[] {}); //$NON-NLS-1$ //$NON-NLS-2$

                // The forward stays inside the server, so the client keeps seeing the secure URL.
                request.getRequestDispatcher(unsecuredUri).forward(request, response);
                return true;

            }
        }

        return false;
    }

    /**
     * @return true if the user is the ADMIN contributor and admin access is not allowed
     */
    private boolean isDisabledAdmin(TeamServiceContext teamServiceContext)
        throws TeamRepositoryException, TeamServiceRegistryException
    {
        String userId = getUserId(teamServiceContext);
        ContributorRecord contributorRecord = getContributorRecord(teamServiceContext, userId);

        if ((contributorRecord != null) && ContributorRecord.ADMIN_UUID.equals(contributorRecord.getItemId())
            && !isAdminAccessAllowed())
        {
            return true;
        }
        return false;
    }

    private static final String THREAD_NAME_EXTRA_INFO_SEPARATOR = " @@ "; //$NON-NLS-1$

    /**
     * Augments the name of the current thread with info about the new request
     * 
     * @param request the request info
     * @return the old thread name
     */
    private String addExtraInfoToThreadName(HttpServletRequest request) {
        // A name that already contains the separator belongs to an outer request on this thread.
        // Returning null leaves the restore to that outer call.
        String currentName = Thread.currentThread().getName();

        // If we already changed the thread name
        // then we are probably in a guest authentication request
        // Leave the thread name and return null to indicate a no-op
        if (currentName.indexOf(THREAD_NAME_EXTRA_INFO_SEPARATOR) != -1)
            return null;

        // Example: "WebContainer : 3" becomes "WebContainer : 3 @@ 14:05 user1 /ccm/service/x".
        String requestTime = getRequestTime();
        String userId = request.getRemoteUser();
        if (userId == null)
            userId = "<unauthenticated>"; //$NON-NLS-1$

        String url = request.getRequestURI();
        if (url == null)
            url = "<unknown uri>"; //$NON-NLS-1$

        String newName =
            NLS.bind("{0}{1}{2} {3} {4}", currentName, new Object[] { THREAD_NAME_EXTRA_INFO_SEPARATOR, requestTime, userId, url }); //$NON-NLS-1$

        try
        {
            Thread.currentThread().setName(newName);
            return currentName;
        }
        catch (SecurityException e)
        {
            // When renaming is forbidden, null tells restoreThreadName there is nothing to
            // restore.
            return null;
        }
    }

    /**
     * @return the current request time as a string
     */
    private String getRequestTime() {
        // A new formatter is created per call because SimpleDateFormat instances must not be
        // shared between threads.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm"); //$NON-NLS-1$
        return format.format(new Date());
    }

    /**
     * Restores the previous name of the thread
     * 
     * @param originalName the name to restore
     */
    private void restoreThreadName(String originalName) {
        if (originalName != null) {
            try {
                Thread.currentThread().setName(originalName);
            }
            catch (SecurityException e) { /* intentionally ignored */
            }
        }
    }

    private boolean isRedirectedToAnotherClusterNode(ITeamServiceContext teamServiceContext,
                                                     Method method) throws TeamRepositoryException {
        // This local class supplies only the localized messages;
        // AbstractRedirectToAnotherClusterNode makes the redirect decision.
        class RedirectToAnotherClusterNode extends AbstractRedirectToAnotherClusterNode {
            RedirectToAnotherClusterNode(ITeamServiceContext teamServiceCtxt, Method meth) {
                super(teamServiceCtxt, meth);
            }

            public String getHostUnknownExceptionMsg() {
                return Messages.getServerString("AbstractTeamServerServlet.NoActiveNodeId"); //$NON-NLS-1$
            }

            public String getNoIpForOtherNodeExceptionMsg(String requestedNodeId) {
                return NLS.bind(
                    Messages.getServerString("AbstractTeamServerServlet.UnknownClusterNode"), //$NON-NLS-1$
                    requestedNodeId, new Object[] {});
            }

            public String getProxyingNotAllowedExceptionMsg(String methodName) {
                return NLS.bind(Messages
                    .getServerString("AbstractTeamServerServlet.MethodProxyNotAllowed"), methodName, //$NON-NLS-1$
                                new Object[] {});
            }

            public String getServiceNotAvailableExceptionMsg(String name) {
                return NLS.bind(
                    Messages.getServerString(NLS_SERVICE_NOT_AVAILABLE), name,
                    new Object[] {});
            }

        }

        RedirectToAnotherClusterNode redirectChecker = new RedirectToAnotherClusterNode(
            teamServiceContext, method);
        // When this is true, the shown caller returns without invoking the service method.
        return redirectChecker.isRedirectedToAnotherClusterNode();
    }

    /**
     * Test that the currently authenticated user is a member of at least one group on the server
     * 
     * @param request
     * @return whether the user is in at least one of the groups
     */
    private boolean isUserInAtLeastOneGroup(HttpServletRequest request) {
        // Group membership is checked through container roles, and the first matching role ends
        // the loop.
        for (String group : IPermissionService.ALL_GROUPS) {
            if (request.isUserInRole(group)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Compare the version of the client with the version of the server. If the versions do not
     * match, then return an error.
     */
    private boolean compareClientServerVersions(HttpServletRequest request,
                                                HttpServletResponse response) throws IOException
    {
        String interfaceClassName = TeamServletUtil.getServiceName(request);
        // Without a service name there is no service version to compare, so the request continues.
        if (interfaceClassName == null || interfaceClassName.length() == 0)
            return true;

        // Figure out the class name. Exceptions are OK. If we cannot get the
        // class name, just move on.
        OsgiServicesManager instance = OsgiServicesManager.INSTANCE;

        Class<?> serviceClass;
        try
        {
            serviceClass = instance.getClassForInterface(interfaceClassName);
        }
        catch (TeamServiceRegistryException e)
        {
            // An unknown interface is not refused here; handleRequest2 reports it as not found
            // later.
            return true;
        }

        String serviceClassVersionOnClient = request
            .getHeader("X-com-ibm-team-service-version"); //$NON-NLS-1$
        String serviceUri = serviceClass.getName();
        String serviceClassVersionOnServer = ComponentRegistry.INSTANCE.getServiceVersion(serviceUri);

        return doCompareClientServerVersions(request, response, interfaceClassName,
            serviceClassVersionOnClient, serviceClassVersionOnServer);
    }

    /**
     * Compare the client server versions.
     * 
     * @param request Servlet Request
     * @param response Servlet Response
     * @param interfaceClassName Service interface name
     * @param serviceClassVersionOnClient Version of the client library
     * @param serviceClassVersionOnServer Version of the server library
     * @return false if the versions do not match and an error was sent
     * @throws IOException
     */
    private boolean doCompareClientServerVersions(HttpServletRequest request,
                                                  HttpServletResponse response,
                                                  String interfaceClassName,
                                                  String serviceClassVersionOnClient,
                                                  String serviceClassVersionOnServer)
        throws IOException
    {
        // Only a present, non-empty client version that differs from the server's fails. A missing
        // header is accepted, client version 2 against server version 3 answers 400, and a null
        // server version fails against any non-empty client version.
        if ((serviceClassVersionOnClient != null)
            && (!serviceClassVersionOnClient.equals(EMPTY_STRING))
            && !serviceClassVersionOnClient.equals(serviceClassVersionOnServer))
        {
            // Error - client and server versions do not match
            String buildId = ProductRegistry.getBuildId();
            String serverVersion = ProductRegistry.getProductVersion();

            String message = NLS.bind(Messages.getServerString(NLS_VERSION_MISMATCH),
                                      interfaceClassName,
                                      new Object[] {
                                              serviceClassVersionOnServer,
                                              serviceClassVersionOnClient,
                                              serverVersion,
                                              buildId });

            int responseCode = HttpServletResponse.SC_BAD_REQUEST;
            VersionMismatchException exp = new VersionMismatchException(message, responseCode);
            exp.fillInStackTrace();

            handleException(request, response, responseCode, message, exp, isLoggingExceptions());
            return false;

        } else
            return true;

    }

    /**
     * Handle an incoming request, no matter what key is used.
     */
    private void handleRequest(HttpServletRequest request, HttpServletResponse response)
        throws IOException
    {
        handleRequest2(request,  response);
    }

    /**
     * Set up the team context for this request. Errors are sent to the client and null is
     * returned if the request is not valid.
     * 
     * @param request the request to use in the team service context
     * @param response the response to use in the team service context
     * @param servlet the servlet to use in the team service context
     * @param teamService the service being invoked
     * @param userId the user id returned from the request
     * @return the initialized context, or null if an error response was sent
     */
    TeamServiceContext initializeTeamContext(HttpServletRequest request,
                                             HttpServletResponse response, HttpServlet servlet,
                                             ITeamService teamService, String userId)
        throws IOException, TeamServiceRegistryException
    {
        TeamServiceContext teamServiceContext = TeamServiceContext.getCurrent();
        teamServiceContext.setHttpServlet(servlet);
        teamServiceContext.setHttpServletRequest(request);
        teamServiceContext.setHttpServletResponse(response);
        teamServiceContext.setServletUriQueryString(request.getQueryString());
        teamServiceContext.setTeamService(teamService);
        _logger.debug("Setting TeamServiceContext with request information: %s", new Object[] { ServiceContextStringAdaptor.getInstance(teamServiceContext)}); //$NON-NLS-1$
        _logger.debug("userId: %s", new Object[] { userId }); //$NON-NLS-1$

        ContributorRecord contributorRecord = null;

        boolean shouldSetupContribInfo = TeamServletUtil.shouldFetchContributor(request);
        if (shouldSetupContribInfo)
        {
            _logger.debug("Fetching contributor information", new Object[] {}); //$NON-NLS-1$

            try
            {
                contributorRecord = getContributorRecord(teamServiceContext, userId);
                _logger.debug("Contributor record: %s", new Object[] { contributorRecord }); //$NON-NLS-1$

                // Disabled ADMIN alert block.
                boolean isDisabledADMIN =
                    (contributorRecord != null) &&
                        ContributorRecord.ADMIN_UUID.equals(contributorRecord.getItemId()) &&
                        !isAdminAccessAllowed();

                // A contributor counts as invalid when the record is missing, has no identities,
                // is the disabled ADMIN, or is archived. All four cases share the anonymous
                // fallback and the checks that follow.
                boolean isInvalidContributor =
                    ((contributorRecord == null)
                     || contributorRecord.getIdentities().isEmpty()
                     || isDisabledADMIN
                     || contributorRecord.isArchived());

                // No identities may be found, the user may be a disabled ADMIN
                // or an archived user.
                if (isInvalidContributor
                ) {
                    // Set the anonymous contributor if there is no
                    // requirement to authenticate.
                    if (!TeamServletUtil.requiresAuthentication(request))
                    {
                        _logger.debug(
                            "Request does not require authentication - retrieving anonymous contributor", //$NON-NLS-1$
                            new Object[] {});
                        // Looks up the anonymous contributor by passing a null user id. The record
                        // is replaced, so the identity and archived checks below apply to the
                        // anonymous record.
                        contributorRecord = getContributorRecord(teamServiceContext, null);
                    }

                    if (contributorRecord == null || contributorRecord.getIdentities().isEmpty()) {                     
                        String message = ContributorNotFoundUtil.getContributorNotFoundMessage(userId, tryGetAdminRestService());
                        sendErrorResponse(request, response, HttpServletResponse.SC_FORBIDDEN, message);
                        return null;
                    }

                    // Disabled ADMIN alert block.
                    if (isDisabledADMIN) {
                        String message =
                            NLS.bind(Messages.getServerString("AbstractTeamServerServlet.ADMINDisabled"), userId, new Object[] {}); //$NON-NLS-1$
                        sendErrorResponse(request, response, HttpServletResponse.SC_FORBIDDEN,
                            message);
                        return null;
                    }
                    if (contributorRecord.isArchived()) {
                        String message = NLS.bind(Messages
                            .getServerString("AbstractTeamServerServlet.ArchivedUser"), userId, //$NON-NLS-1$
                                new Object[] {});
                        sendErrorResponse(request, response, HttpServletResponse.SC_FORBIDDEN,
                            message);
                        return null;
                    }
                }
            }
            catch (TeamRepositoryException exception)
            {
                String message = exception.getMessage();
                handleException(request, response, HttpServletResponse.SC_INTERNAL_SERVER_ERROR,
                    message, exception);
                return null;
            }
            catch (ServiceNotFoundException exception)
            {
                String message = exception.getMessage();
                handleException(request, response, HttpServletResponse.SC_SERVICE_UNAVAILABLE,
                    message, exception);
                return null;
            }

            UUID[] identities = getIdentities(contributorRecord);
            teamServiceContext.setUserid(userId);
            // By this point contributorRecord is non-null and holds at least one identity, because
            // every path above that left it null or with no identities has already returned. So
            // identities[0] exists, and the first identity becomes the contributor UUID.
            teamServiceContext.setContributorUUID(identities[0]);
            teamServiceContext.setContributorRecordUUID(contributorRecord.getItemId());
            teamServiceContext.setContributorIdentities(identities);
            _logger.debug("Setting TeamServiceContext with identity information: %s", new Object[] { ServiceContextStringAdaptor.getInstance(teamServiceContext)}); //$NON-NLS-1$
        }

        return teamServiceContext;
    }

    // From the FULL request, extract the ACTUAL service name, it's content source,
    // setup the team context, and the process the service.
    private void handleRequest2(HttpServletRequest request, HttpServletResponse response)
        throws IOException
    {
        try
        {
            _logger.traceEnter("handleRequest2", new Object[] {}); //$NON-NLS-1$
            _logger.debug("Value of incoming request: %s", new Object[] { RequestStringAdapter.getInstance(request, this) }); //$NON-NLS-1$

            // Check if this is a batch request
            final String bulkURI = request.getPathInfo();
            // Only a path info of exactly /bulk goes to the batch processor, and only when the
            // configuration enables the batch pipeline. The handler passed in lets the processor
            // re-enter handleRequest.
            if (URI_BULK.equals(bulkURI) && useBatchRequestPipeline()) {
                // Looks to be a batch request - engage and process it directly
                _logger.debug("Engaging the batch processor", new Object[] {}); //$NON-NLS-1$
                batchProcessor.process(request, response, handler);
                return;
            }

            /* Extract interface name */
            String interfaceClassName = TeamServletUtil.getServiceName(request);
            _logger.debug("Service name mapped to request: %s", new Object[] { interfaceClassName }); //$NON-NLS-1$

            // If no service name, look at the URL and redirect the base
            // context root to the home page.
            if (interfaceClassName == null) {
                String requestedURL = request.getPathInfo();
                // A missing path info counts as the root "/" and is redirected to the home page.
                if (requestedURL == null) {
                    requestedURL = FORWARD_SLASH_STRING;
                }
                _logger.debug("Request URL: %s", new Object[] { requestedURL }); //$NON-NLS-1$

                // If the URL is base context root, re-route the request.
                // Otherwise, indicate the url could not be found.
                if (FORWARD_SLASH_STRING.equals(requestedURL)) {
                    String homePage = getRepoURL(request, false);
                    boolean isUserIsAdmin = request.isUserInRole("JazzAdmins"); //$NON-NLS-1$
                    // JazzAdmins members go to admin. Other users go to web, except that a request
                    // whose clean path is exactly "web" goes to admin.
                    if (isUserIsAdmin) {
                        homePage = homePage + URI_ADMIN;
                    } else {
                        // for other users, a request to /web goes to admin,
                        // everything else goes to web
                        String requestPath = TeamServletUtil.getCleanPath(request);
                        if (URI_WEB.equals(requestPath)) {
                            homePage = homePage + URI_ADMIN;
                        } else {
                            homePage = homePage + URI_WEB;
                        }
                    }

                    _logger.debug("Sending redirect: %s", new Object[] { homePage }); //$NON-NLS-1$
                    response.sendRedirect(homePage);
                    return;
                } else {
                    _logger.debug("Returning NOT_FOUND", new Object[] {}); //$NON-NLS-1$
                    ServerHttpUtil.sendError(response, HttpServletResponse.SC_NOT_FOUND);
                    return;
                }
            }

            // The URL specifies a service mapping. Return the service list if
            // the uRL was left empty.
            if (interfaceClassName.length() == 0) {
                // An empty service segment, such as /service/, redirects to the status service.
                _logger.debug("Returning service list", new Object[] {}); //$NON-NLS-1$
                generateServiceList(request, response);
                return;

                // A special segment name maps to the default IItemRenderService.
            } else if (interfaceClassName.equals(DEFAULT_SERVICE_SEGMENT_NAME)) {
                interfaceClassName = IItemRenderService.class.getName();
            }

            // Check the remote accesability of the service interface
            if (interfaceClassName != null) {
                // Services not marked remoteable are refused with 503 before any class lookup
                // happens.
                boolean remoteable = TeamServiceRegistry.INSTANCE.isServiceRemoteable(interfaceClassName);
                if (!remoteable) {
                    _logger.debug("Service not remoteable - returning", new Object[] {}); //$NON-NLS-1$

                    final String message =
                        NLS.bind(Messages.getServerString(NLS_REMOTE_EXECUTION_NOT_ALLOWED),
                                 interfaceClassName, new Object[0]);
                    handleException(request, response, HttpServletResponse.SC_SERVICE_UNAVAILABLE,
                        message, null, isLoggingExceptions());
                    return;
                }
            }

            // Get the interface class from the OSGi container so that we can compare
            // the versions of the client and server.
            Class<?> serviceClass;
            try
            {
                serviceClass = OsgiServicesManager.INSTANCE.getClassForInterface(interfaceClassName);
            }
            catch (TeamServiceRegistryException e)
            {
                final String message = NLS.bind(Messages.getServerString(NLS_SERVICE_NOT_FOUND),
                                          interfaceClassName, new Object[0]);
                handleException(request, response, HttpServletResponse.SC_NOT_FOUND, message, e, isLoggingExceptions());
                return;
            }
            _logger.debug("Service class for interface name: %s", new Object[] { serviceClass.getName() }); //$NON-NLS-1$

            Object implementation = null;
            try
            {
                implementation = OsgiServicesManager.INSTANCE.getServiceForRemoteAccess(interfaceClassName);
            }
            catch (TeamServiceRegistryException e)
            {
                final String message = NLS.bind(Messages.getServerString(NLS_SERVICE_NOT_AVAILABLE),
                                          interfaceClassName, new Object[0]);
                handleException(request, response, HttpServletResponse.SC_SERVICE_UNAVAILABLE, message, e, isLoggingExceptions());
                return;
            }

            if (implementation != null) {
                _logger
                    .debug("Service implementation class for interface name: %s", new Object[] { implementation.getClass().getName() }); //$NON-NLS-1$
            }

            // init the servlet
            if (implementation instanceof IJazzRestResource) {
                // init runs on every request that reaches an IJazzRestResource, not just once. An
                // exception here is printed and the request continues.
                try {
                    ((IJazzRestResource) implementation).init(getServletConfig());
                } catch (Exception e) {
                    // Initialization failures are only printed.
                    e.printStackTrace();
                }
            }

            String serviceUri = serviceClass.getName();
            String serviceClassVersionOnServer = ComponentRegistry.INSTANCE.getServiceVersion(serviceUri);
            String serviceClassVersionOnClient = request.getHeader("X-com-ibm-team-service-version"); //$NON-NLS-1$
            _logger
                .debug("Server version of service: %s", new Object[] { serviceClassVersionOnServer }); //$NON-NLS-1$
            _logger
                .debug("Server version of client: %s", new Object[] { serviceClassVersionOnClient }); //$NON-NLS-1$

            // Error handled by sending sendError() and returning
            final boolean clientServerVersionsCompatible = doCompareClientServerVersions(request, response, interfaceClassName, serviceClassVersionOnClient, serviceClassVersionOnServer);
            // The version check runs again here with the resolved class name, because the earlier
            // check in service() let unknown interfaces through.
            if (!clientServerVersionsCompatible)
            {
                _logger.debug("Incompatible client/server versions", new Object[] {}); //$NON-NLS-1$
                return;
            }

            /*
             * Create a lightweight record to transport the Service during processing
             */
            ITeamService teamService = createTeamService(serviceClass, implementation, serviceClassVersionOnServer);

            /*
             * Set up the context for this request here.
             */
            String userId = getUserId(request);
            TeamServiceContext teamServiceContext =
                initializeTeamContext(request, response, this, teamService, userId);

            // null means initializeTeamContext has already sent an error response.
            if (teamServiceContext == null) {
                return; // if no context
            }

            /*
             * Now that the context has been set up we can get the service implementation from that!
             */
            implementation = teamService.getImplementation();
            if (implementation != null)
            {
                _logger.debug("Team service implementation: %s", new Object[] { implementation.getClass().getName() }); //$NON-NLS-1$
            }

            try {
                if (implementation instanceof ITeamRestService) {
                    _logger.debug("Handling ITeamRestService", new Object[] {}); //$NON-NLS-1$

                    ITeamRestService teamRestService = (ITeamRestService) implementation;
                    doRestService(teamRestService, teamServiceContext);

                } else if (implementation instanceof ITeamModelledRestService) {
                    _logger.debug("Handling ModelledRestService", new Object[] {}); //$NON-NLS-1$

                    ITeamModelledRestService teamModelledRestService = (ITeamModelledRestService) implementation;
                    doModelledRestService(teamModelledRestService, teamServiceContext, teamService);

                } else {
                    // Plain RPC and content services go through HttpServlet.service, which picks
                    // doGet, doPost or doPut by HTTP method.
                    _logger.debug("Sending service request to super class", new Object[] {}); //$NON-NLS-1$

                    /*
                     * A single servlet instance is used for all requests. The request and response
                     * values are thread specific and passed via the thread object.
                     */
                    super.service(request, response);
                } // end of if/else
            }
            catch (CSRFException ex)
            {
                handleException(request, response, HttpServletResponse.SC_FORBIDDEN, ex
                    .getMessage(), ex);
                return;
            }
            catch (ServletException exception) {
                logWarningProcessingRequest(exception, request);
                return;
            } catch (IOException exception) {
                logWarningProcessingRequest(exception, request);
                return;
            } catch (RuntimeException exception) {
                // Servlet, I/O and runtime failures are only logged here. The finally block then
                // sends 500 if nothing was committed.
                logWarningProcessingRequest(exception, request);
                return;
            } finally {
                /*
                 * Drop any references to live objects in the TeamServiceContext.
                 */
                teamServiceContext.clear();

                // REST services own their response entirely, so an uncommitted response after one
                // is left as it is. Every other kind of service gets 500 when it wrote nothing.
                if (!(implementation instanceof ITeamRestService))
                {
                    /*
                     * Not done for REST service backend implementations
                     */

                    // Now that the request is complete, if the response is not committed then
                    // send an error.
                    boolean committed = response.isCommitted();
                    _logger.debug("Response is committed: %s", new Object[] { Boolean.toString(committed)}); //$NON-NLS-1$
                    if (!committed)
                    {
                        ServerHttpUtil.sendError(response, HttpServletResponse.SC_INTERNAL_SERVER_ERROR);

                    }
                }
            }
        } 
        catch(TeamServiceRegistryException ex)
        {
            // This catches registry failures from anywhere in the dispatch above, such as the
            // batch configuration, the CSRF configuration or a service lookup, and answers them
            // with 503.
            handleException(request, response, HttpServletResponse.SC_SERVICE_UNAVAILABLE, ex
                    .getMessage(), ex);
        }
        finally
        {
            _logger.traceLeave("handleRequest2", new Object[] {}); //$NON-NLS-1$
        }
    }

    private IAdminRestService tryGetAdminRestService() {
        try {
            return this.<IAdminRestService>getService(IAdminRestService.class);
        } catch (TeamServiceRegistryException e) {
            _logger.debug("Could not get AdminRestService. Returning null.", new Object[] {}); //$NON-NLS-1$
            return null;
        }
    }

    private void sendErrorResponse(HttpServletRequest request, HttpServletResponse response,
                                   int responseCode, String message) throws IOException {
        if (detectShouldUse(request, CONTENT_TYPE_TEXT_JSON)) {
            // The JSON error response is serialized from the code and message
            // without any exception object.
            ServerHttpUtil.serializeError(request, response,
                getRepoURLIfPossible(request, true), responseCode, message);

        } else {

            ServerHttpUtil.sendError(response, responseCode, message);

        }
    }

    private String getRepoURLIfPossible(HttpServletRequest request, boolean qualifiedWithHostname) {
        try
        {
            return getRepoURL(request, qualifiedWithHostname);
        }
        catch (TeamServiceRegistryException e)
        {
            _logger.getLog().debug("Error computing repo URL", e); //$NON-NLS-1$
            // When the configuration service is unavailable, error responses still go out, with
            // this placeholder text in place of the URL.
            return "(Error computing repo URL)"; //$NON-NLS-1$
        }
    }

    /**
     * @param hostNameMap
     */
    private void setHostNameMap(Map<String, String> hostNameMap) {
        this.hostNameMap = hostNameMap;
    }

    /**
     * 
     * @param initialized
     */
    private void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    /**
     * Obtain the <code>useCanonicalHostName</code> flag value.
     */
    private boolean useCanonicalHostName() throws TeamServiceRegistryException {
        IServletConfigurationService service = getServletConfigurationService();
        boolean state = service.useCanonicalHostName();
        return state;
    }

    /**
     * Obtain the <code>useRequestHostName</code> flag value.
     */
    private boolean useRequestHostName() throws TeamServiceRegistryException {
        IServletConfigurationService service = getServletConfigurationService();
        boolean state = service.useRequestHostName();
        return state;
    }

    /**
     * Obtain the gzip configuration setting.
     * 
     * @throws TeamServiceRegistryException
     */
    private boolean useGzipConfiguration() throws TeamServiceRegistryException {
        IServletConfigurationService service = getServletConfigurationService();
        boolean value = service.useGzipConfiguration();
        return value;
    }

    /**
     * Obtain the useBatchRequestPipeline flag value.
     *
     * @return true if batch request pipeline should be enabled
     * @throws TeamServiceRegistryException
     */
    private final boolean useBatchRequestPipeline() throws TeamServiceRegistryException {
        // get the servlet configuration service and ask it if
        // the batch request pipiline can be engaged
        IServletConfigurationService service = getServletConfigurationService();
        boolean state = service.useBatchRequestPipeline();
        return state;
    }

    protected static class ContributorNotFoundUtil {
        protected static String getContributorNotFoundMessage(String userId, IAdminRestService adminRestService) throws TeamServiceRegistryException, TeamRepositoryException, IOException {
            // With no case-insensitive matches the user is reported as absent. Otherwise the
            // message lists the ids that differ only in case.
            Set<String> caseInsensitiveMatches = getCaseInsensitiveMatches(userId, adminRestService);
            if (caseInsensitiveMatches.isEmpty()) {
                _logger.debug("Contributor record is null or has empty identities", new Object[] {}); //$NON-NLS-1$
                return NLS.bind(Messages.getServerString("AbstractTeamServerServlet.UserNotInRepository"), userId, new Object[] {}); //$NON-NLS-1$
            } else {
                _logger.debug(String.format("Found case insensitive matches for user ID '%s': %s", userId, caseInsensitiveMatches), new Object[] {}); //$NON-NLS-1$
                String matchesString = createMatchesString(caseInsensitiveMatches);
                return NLS.bind(Messages.getServerString("AbstractTeamServerServlet.FoundUserIdWithDifferentCase"), userId, new Object[] {matchesString}); //$NON-NLS-1$
            }
        }
        
        private static String createMatchesString(Set<String> caseInsensitiveMatches) {
            if (caseInsensitiveMatches.isEmpty()) {
                throw new IllegalArgumentException("Internal Error: There must be at least one match"); //$NON-NLS-1$
            } else if (caseInsensitiveMatches.size() == 1) {
                // A single match is shown bare, e.g. USER1. Several are shown in Set form, e.g.
                // [USER1, User1], in no fixed order.
                Object singleton = new ArrayList<String>(caseInsensitiveMatches).get(0);
                return (String) singleton;
            } else {
                return caseInsensitiveMatches.toString();
            }
        }

        private static Set<String> getCaseInsensitiveMatches(String userId, IAdminRestService adminRestService) throws TeamRepositoryException {
            Set<String> caseInsensitiveMatches = new HashSet<String>();
            // A null or empty user id, or a missing admin service, yields no matches and so the
            // plain not-found message.
            if (userId != null && !userId.isEmpty() && adminRestService != null) {
                IAdminRestService.ParmsGetContributors parms = new IAdminRestService.ParmsGetContributors();
                parms.searchTerm = userId;
                parms.searchField = "userId"; //$NON-NLS-1$
                ResultSetDTO result = adminRestService.getContributors(parms);
                List<ContributorDTO> contributors = result.getElements();
                for (ContributorDTO item : contributors) {
                    // The search results are filtered to ids equal ignoring case, so partial
                    // matches returned for the search term are dropped.
                    if (item.getUserId().equalsIgnoreCase(userId)) {
                        caseInsensitiveMatches.add(item.getUserId());
                    }
                }
                return caseInsensitiveMatches;
            } else {
                return caseInsensitiveMatches;
            }
        }
    }
}
