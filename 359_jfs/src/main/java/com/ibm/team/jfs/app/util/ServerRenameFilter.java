/*
 * Acts as a servlet filter that, while a server rename is running, answers most requests with an
 * in-progress message and lets only a few fixed paths through. The constructor reads the rename
 * status URL and the mapping feed URL from the event file, and drops the file if it is missing or
 * cannot be read. doFilter re-checks at most every five seconds whether all rename events are done
 * and the JPI mapping service is initialized; when both are true it deletes the event file and
 * unregisters itself. activateFilter and deactivateFilter install this filter or null by
 * reflection on BridgeFilter.setFilter. The pass-through paths are resolved lazily from
 * rootservices under a lock.
 */
package com.ibm.team.jfs.app.util;

import com.ibm.team.jfs.app.discovery.utils.RootServicesUtil;
import com.ibm.team.jfs.app.util.jpimapping.JPIMappingException;
import com.ibm.team.jfs.app.util.jpimapping.internal.IInitializerJPIMappingService;
import com.ibm.team.jfs.app.util.jpimapping.internal.JPIMappingService;
import com.ibm.team.jfs.app.util.nls.NLS;
import com.ibm.team.jfs.app.util.renamestatus.RenameInProgressMessageGenerator;
import com.ibm.team.jfs.app.util.urlmapping.URLMappingServiceFactory;
import com.ibm.team.jfs.internal.app.util.nls.Messages;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ServerRenameFilter implements Filter {
    private static final String ERROR_UNABLE_TO_DELETE_MAPPING_EVENT_FILE = "ServerRenameFilter.ErrorUnableToDeleteMappingEventFile"; //$NON-NLS-1$
    private static final String INFO_FILTER_ACTIVATED = "ServerRenameFilter.InfoFilterActivated"; //$NON-NLS-1$
    private static final String INFO_FILTER_DEACTIVATED = "ServerRenameFilter.InfoFilterDeactivated"; //$NON-NLS-1$
    private static final String ERROR_MAPPING_EVENT_DELETED_ON_FILTERACTIVATION = "ServerRenameFilter.ErrorMappingEventDeletedOnFilterActivation"; //$NON-NLS-1$
    private static final String ERROR_READING_SERVER_RENAME_STATUS_URL_FROM_EVENT_FILE = "ServerRenameFilter.ErrorReadingServerRenameStatusUrlFromEventFile"; //$NON-NLS-1$
    private static final String ERROR_READING_MAPPING_FEED_URL_FROM_EVENT_FILE = "ServerRenameFilter.ErrorReadingMappingFeedUrlFromEventFile"; //$NON-NLS-1$
    private static final String NS_URI = "http://galbenia.net/xmlns/prod/jazz/jfs/1.0/";
    private static final String APP_SERVER_RENAME_STATUS_NAME = "AppServerRenameStatus";

    private static final Log log = LogFactory.getLog(ServerRenameFilter.class);
    /**
     * Five seconds in milliseconds, the minimum gap between two status checks in doFilter.
     */
    private static final long INTERVAL_CHECK = 1000 * 5;
    private static final String RENAME_STATUS_ALIAS = "/appServerRenameStatus";
    private static final String ROOTSERVICES_ALIAS = "/rootservices";
    private static final String SCR_ALIAS = "/scr";
    
    private static final String SERVER_RENAME_TEST_ALIAS = "/service/com.ibm.team.repository.tests.service.mapping.IServerRenameTestService/serverRename";
    

    /**
     * Volatile because requests read and write it on different threads; starting at 0 makes the
     * first request always check, since currentTimeMillis minus 0 exceeds 5000.
     */
    private volatile long lastTimeStamp = 0;

    /**
     * Null when the constructor found the file missing or unreadable; the next status check then
     * deactivates the filter.
     */
    private final File mappingEventFile;
    private final String serverRenameStatusUrl;
    private final String serverUrlMappingFeedUrl;
    private final IInitializerJPIMappingService jpiMappingServiceInitializationChecker;
    /**
     * Guards the one-time resolution of the three pass-through paths below.
     */
    private final Object lock = new Object();
    private boolean filterContextIsSet = false;
    /**
     * Defaults used until setFilterPassThroughContext finds the rename status service in
     * rootservices.
     */
    private String appServerRenameStatusContext = RENAME_STATUS_ALIAS;
    private String rootservicesContext = ROOTSERVICES_ALIAS;
    private String scrContext = SCR_ALIAS;

	/**
	 * Any read failure or a missing file leaves mappingEventFile null, so the filter deactivates
	 * itself on its first status check instead of blocking requests.
	 */
	public ServerRenameFilter(File mappingEventFile, IInitializerJPIMappingService jpiMappingServiceInitializationChecker) {
		log.info(Messages.getServerString(INFO_FILTER_ACTIVATED));
		
        String serverRenameStatusUrl = null;
        String mappingFeedUrl = null;
        try {
            if (!mappingEventFile.exists()) {
                log.error(NLS.bind(Messages.getServerString(ERROR_MAPPING_EVENT_DELETED_ON_FILTERACTIVATION), mappingEventFile.getAbsolutePath()));
                // Nulls the parameter, not the field; the field is assigned from it at the end so
                // that each failure path ends the same way.
                mappingEventFile = null;
            }
            else {
                serverRenameStatusUrl = RenameInProgressMessageGenerator.getServerRenameStatusUrlForJtsFromEventFile(mappingEventFile);
                mappingFeedUrl = JPIMappingService.readAbsoluteUrlMappingServiceUrl(mappingEventFile);
            }
        }
		catch (IOException io) {
            // The path is still available here because the parameter is nulled only after logging.
            log.error(NLS.bind(Messages.getServerString(ERROR_READING_SERVER_RENAME_STATUS_URL_FROM_EVENT_FILE),
			        mappingEventFile.getAbsolutePath()), io);
			mappingEventFile = null;
		}
        catch (JPIMappingException e) {
            log.error(NLS.bind(Messages.getServerString(ERROR_READING_MAPPING_FEED_URL_FROM_EVENT_FILE),
                    mappingEventFile.getAbsolutePath()), e);
            mappingEventFile = null;
        }

        this.mappingEventFile = mappingEventFile;
        this.serverRenameStatusUrl = serverRenameStatusUrl;
        this.jpiMappingServiceInitializationChecker = jpiMappingServiceInitializationChecker;
        this.serverUrlMappingFeedUrl = mappingFeedUrl;
	}

    @Override
    public void destroy() {

    }

    @Override
    public void init(FilterConfig filterConfig) throws ServletException {

    }

    @Override
    public void doFilter(ServletRequest req, ServletResponse resp, FilterChain chain) throws IOException, ServletException {
		HttpServletRequest request = (HttpServletRequest) req;
		HttpServletResponse response = (HttpServletResponse) resp;
        // Example: with lastTimeStamp at 10000 and a request at 14000, elapsed is 4000, which is
        // not over 5000, so no check is made and the request is treated as in progress.
        long elapsedTime = System.currentTimeMillis() - lastTimeStamp;
		// Starts as true so that requests between checks keep being blocked; only a check that
		// sees completion clears it.
		boolean serverRenameInProgress = true;
		if (elapsedTime > INTERVAL_CHECK) {//check the status every 5 seconds
            try {
                // The constructor could not read the event file, so there is nothing to wait for:
                // unregister and let this request through.
                if (mappingEventFile == null) {
                    deactivateFilter();
                    chain.doFilter(req, resp);
                    return;
                }
                // Completion needs both conditions; rename events being done is not enough while
                // the mapping service is still initializing.
                boolean renameCompleted = URLMappingServiceFactory.areAllRenameEventsAreCompleted(serverUrlMappingFeedUrl);
                if (renameCompleted  
                        && jpiMappingServiceInitializationChecker.isJPIMappingServiceInitialized()) {

                    serverRenameInProgress = false;
                    // A failed delete is an error only if the file is still there, so a file that
                    // is already gone does not stop deactivation.
                    if (!mappingEventFile.delete() && mappingEventFile.exists()) {
                        throw new JPIMappingException(NLS.bind(Messages.getServerString(ERROR_UNABLE_TO_DELETE_MAPPING_EVENT_FILE),
                                mappingEventFile.getAbsolutePath()));
                    }
                    deactivateFilter();
                }
			}
            catch (Exception e) {
                // Wraps every failure, including the delete error and the RuntimeException from
                // deactivateFilter, so the container sees a ServletException.
                throw new ServletException(e);
            }
            finally {
                // Runs on every path, including the early return and failures, so the next check
                // waits a full interval.
                lastTimeStamp = System.currentTimeMillis();
            }
		}
        if (serverRenameInProgress) {
            // Resolved on the first blocked request because rootservices may not be available when
            // the filter is built.
            setFilterPassThroughContext();
            String incomingContext = request.getPathInfo();
            // Exact match on the path info only; a null path info matches none of these and gets
            // the in-progress message.
            if (appServerRenameStatusContext.equals(incomingContext) || 
                    rootservicesContext.equals(incomingContext) || 
                    scrContext.equals(incomingContext) || 
                    SERVER_RENAME_TEST_ALIAS.equals(incomingContext)
                    ) {
                chain.doFilter(req, resp);
                return;
            }
            // The chain is not continued, so the request never reaches the application while the
            // rename runs.
            RenameInProgressMessageGenerator.generateInProgressMessage(request, response, serverRenameStatusUrl);
		}
        else {
            chain.doFilter(req, resp);
            return;
        }
	}

    /**
     * Double-checked under lock so that only one thread queries rootservices. If the root services
     * URL is still null, the flag stays false and the next request tries again. If the status
     * service entry is missing, the defaults are kept but the flag is still set. Each context is
     * the text from the last '/' on, so a URL ending in "/jts/rootservices" yields
     * "/rootservices".
     */
    private void setFilterPassThroughContext() {
        if (!filterContextIsSet) {
            synchronized (lock) {
                if (!filterContextIsSet) {
                    String rootServicesUrl = jpiMappingServiceInitializationChecker.getRootServicesUrl();
                    if (rootServicesUrl != null) {
                        RootServicesUtil.refresh(rootServicesUrl);
                        RootServicesUtil rootServicesUtil = RootServicesUtil.instance(rootServicesUrl);
                        String appRenameStatusUrl = rootServicesUtil.getService(NS_URI, APP_SERVER_RENAME_STATUS_NAME);
                        if (appRenameStatusUrl != null) {
                            int lastIndexOfSlash = appRenameStatusUrl.lastIndexOf('/');
                            this.appServerRenameStatusContext = appRenameStatusUrl.substring(lastIndexOfSlash);
                            lastIndexOfSlash = rootServicesUrl.lastIndexOf('/');
                            this.rootservicesContext = rootServicesUrl.substring(lastIndexOfSlash);
                        }
                        filterContextIsSet = true;
                    }
                }
            }
        }
    }

    /**
     * Looks up BridgeFilter through bundle 0 of the bundle context and calls its static setFilter
     * with null, which removes whatever filter it holds. Any failure is rethrown as a
     * RuntimeException carrying the localized registration error.
     */
    private static void deactivateFilter() {
        try {
            Class bundleImpl = Activator.bundleContext.getBundle(0).loadClass("com.ibm.team.repository.server.servletbridge.BridgeFilter"); //$NON-NLS-1$
            Method setFilterMethod = bundleImpl.getMethod("setFilter", new Class[] {Filter.class}); //$NON-NLS-1$
            // A one-element array whose only element is null, so setFilter receives a null Filter
            // argument.
            setFilterMethod.invoke(null, new Object[1]);
            log.info(Messages.getServerString(INFO_FILTER_DEACTIVATED));
        }
        catch(Throwable t) {
            String message = Messages.getServerString("ServerRenameFilter.ErrorRegisteringFilter"); //$NON-NLS-1$
            throw new RuntimeException(message, t);
        }
    }
    
    /**
     * Registers a new ServerRenameFilter through the same static BridgeFilter.setFilter call and
     * returns true once the call succeeds. Construction reads the event file first, so a bad file
     * still installs a filter, which then removes itself on its first check.
     */
    public static boolean activateFilter(File mappingEventFile, IInitializerJPIMappingService jpiMappingServiceInitializationChecker) {
        boolean filterIsActivated = false;
        try {
            Class bundleImpl = Activator.bundleContext.getBundle(0).loadClass("com.ibm.team.repository.server.servletbridge.BridgeFilter"); //$NON-NLS-1$
            if (bundleImpl != null) {
                Method setFilterMethod = bundleImpl.getMethod("setFilter", new Class[]{Filter.class}); //$NON-NLS-1$
                setFilterMethod.invoke(null, new ServerRenameFilter(mappingEventFile, jpiMappingServiceInitializationChecker));
                filterIsActivated = true;
            }
        }
        catch(Throwable t) {
            String message = Messages.getServerString("ServerRenameFilter.ErrorRegisteringFilter"); //$NON-NLS-1$
            throw new RuntimeException(message, t);
        }
        return filterIsActivated;
    }
}
