package com.ibm.rational.wvcm.ri.srvc;

import com.ibm.rational.wvcm.ri.impl.ActivityImpl;
import com.ibm.rational.wvcm.ri.impl.BaselineImpl;
import com.ibm.rational.wvcm.ri.impl.ComponentImpl;
import com.ibm.rational.wvcm.ri.impl.ConfigurationImpl;
import com.ibm.rational.wvcm.ri.impl.ControllableFolderImpl;
import com.ibm.rational.wvcm.ri.impl.ControllableResourceImpl;
import com.ibm.rational.wvcm.ri.impl.ControllableSymbolicLinkImpl;
import com.ibm.rational.wvcm.ri.impl.FolderImpl;
import com.ibm.rational.wvcm.ri.impl.FolderVersionImpl;
import com.ibm.rational.wvcm.ri.impl.PropValue;
import com.ibm.rational.wvcm.ri.impl.ResourceImpl;
import com.ibm.rational.wvcm.ri.impl.ResourceListImpl;
import com.ibm.rational.wvcm.ri.impl.StreamImpl;
import com.ibm.rational.wvcm.ri.impl.SymbolicLinkVersionImpl;
import com.ibm.rational.wvcm.ri.impl.TaskImpl;
import com.ibm.rational.wvcm.ri.impl.VersionHistoryImpl;
import com.ibm.rational.wvcm.ri.impl.VersionImpl;
import com.ibm.rational.wvcm.ri.impl.WorkspaceImpl;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.concurrent.ConcurrentHashMap;

import javax.wvcm.Activity;
import javax.wvcm.Baseline;
import javax.wvcm.Component;
import javax.wvcm.Configuration;
import javax.wvcm.ControllableFolder;
import javax.wvcm.ControllableResource;
import javax.wvcm.ControllableSymbolicLink;
import javax.wvcm.Feedback;
import javax.wvcm.Folder;
import javax.wvcm.FolderVersion;
import javax.wvcm.Location;
import javax.wvcm.PropertyNameList.PropertyName;
import javax.wvcm.PropertyRequestItem.PropertyRequest;
import javax.wvcm.ProviderFactory;
import javax.wvcm.Resource;
import javax.wvcm.ResourceList;
import javax.wvcm.Stream;
import javax.wvcm.SymbolicLinkVersion;
import javax.wvcm.Task;
import javax.wvcm.Version;
import javax.wvcm.VersionHistory;
import javax.wvcm.Workspace;
import javax.wvcm.WorkspaceProvider;
import javax.wvcm.WvcmException;
import javax.wvcm.WvcmException.ReasonCode;

/**
 * Holds service-related (as opposed to interface-related) code shared across WorkspaceProviders.
 * This includes state that is passed around, for example via SrvcResource.  State that should be
 * transparent to providers is held in this class; SrvcResource contains calls to this state,
 * thereby allowing Providers to not be concerned about the state.
 * <P>
 * The following come up in any provider and are passed around to the provider lookup methods,
 * for convenience.  Currently:
 * <ul>
 * <li><code>Property PropertyNames</code> The PropertyNames, from the PropertyRequest param of most
 * lookup methods, passed to a lookup method.
 * <li><code>Feedback</code> The Feedback is used to report progress, errors, etc. to the caller.
 * Also used to pass cancellation requests.
 * </ul>
 */
public abstract class SrvcProvider implements WorkspaceProvider {


    private static final String EMPTY = "";
    private static final String DOT = ".";

    /**
     * Divisor that turns System.nanoTime differences into milliseconds.
     */
    protected static final long MILLI2NANO = 1000000l;

    
    public static final String RATIONAL_WVCM_NAMESPACE = "com.ibm.rational.wvcm";
    /**
     * Special cases in the behavior of various providers.
     */
    public static final String IA_CR_HAS_ONE_PARENT = RATIONAL_WVCM_NAMESPACE + ".CR_HAS_ONE_PARENT";
    public static final String IA_STREAM_FORGETS_UNBOUND_VERSIONS = RATIONAL_WVCM_NAMESPACE + ".STREAM_FORGETS_UNBOUND_VERSIONS";
    public static final String IA_STREAM_CAN_BRANCH = RATIONAL_WVCM_NAMESPACE + ".STREAM_FORGETS_UNBOUND_VERSIONS";
    public static final String IA_VERSION_KNOWS_PARENT = RATIONAL_WVCM_NAMESPACE + ".VERSION_KNOWS_PARENT";
    /**
     * Init arg key for the millisecond threshold at or above which an outermost call's duration is
     * reported to its feedback.
     */
    public static final String IA_WVCM_LOG_MINIMUM_DURATION = RATIONAL_WVCM_NAMESPACE + ".LOG_MINIMUM_DURATION";
    
    protected ProviderFactory.Callback _callback;     // the Callback for a ProviderFactory
    protected Map<String,String> _initArgs;            // any initArguments needed on initialize()

    
    /*
     * Constructors and initializers.
     */

    protected SrvcProvider() {}

    /**
     * New init args are merged into an existing map with putAll, which changes the map given at
     * construction. Afterwards _initArgs is never null. The callback is always replaced, even with
     * null.
     */
    public void initialize(Map<String,String> initArgs, ProviderFactory.Callback callback) throws WvcmException {
        if (initArgs != null) {
            if (_initArgs == null) {
                _initArgs = initArgs;
            } else {
                _initArgs.putAll(initArgs);
            }
        }
        if (_initArgs == null) {
               _initArgs = new Hashtable<String, String>();
        }
        _callback = callback;
    }

    /**
     * With a null callback, _initArgs stays null until initialize() is called.
     */
    protected SrvcProvider(ProviderFactory.Callback callback) {
        if (callback != null) {
            _callback = callback;
            _initArgs = new Hashtable<String, String>();
        }
    }

    protected SrvcProvider(ProviderFactory.Callback callback, Map<String,String> args) {
        _callback = callback;
        _initArgs = args;
    }
    /**
     * Uses the runtime class, so each concrete provider defaults to its own simple name.
     */
    private String _displayName = this.getClass().getSimpleName();
    
    public String displayName(){
        return _displayName;
    }
    
    public void setDisplayName(String displayName) {
        _displayName = displayName;
    }
    /**
     * Receives notifications about the start and completion of provider calls.
     */
    public interface ILogger {
        void starting(String providerName, String methodName, Map<PropertyName<?>,PropValue> updates, PropertyRequest pr) throws WvcmException;
        void completed(long duration);
    }
    /**
     * Running totals for one statistics key. Durations are in milliseconds, as computed by
     * logCompletion and the write and read timers.
     */
    public class callInfo {
        private long _totalCalls = 0;
        private long _totalDuration = 0;
        private long _writePropertiesDuration = 0;
        private long _readPropertiesDuration = 0;
        public callInfo() {
        }
        
        public void addCall(long totalDuration, long writeDuration, long readDuration ){
            _totalCalls++;
            _totalDuration += totalDuration;
            _writePropertiesDuration += writeDuration;
            _readPropertiesDuration += readDuration;
        }
        
        public long getTotalDuration(){
            return _totalDuration;
        }
        public long getTotalCalls(){
            return _totalCalls;
        }
        public long getWritePropsDuration() {
            return _writePropertiesDuration;
        }
        public long getReadPropsDuration() {
            return _readPropertiesDuration;
        }
    }
    
    /**
     * Shared by all providers; receives the outermost call of each provider and each write or
     * read.
     */
    private static ILogger _logger;
    public static void setLogger(ILogger logger) {
        _logger = logger;
    }
    
    /*
     * Call statistics, keyed by provider, resource class, method name, updated properties and
     * requested properties.
     */
   
    private static Map<String, callInfo> _stats = new ConcurrentHashMap<String, callInfo>();
    static public Map<String, callInfo> getStatistics() {
        return _stats;
    }
    
    private static boolean _loggingActive = false;
    /**
     * Returns the previous state so a caller can restore it. Statistics are only gathered while
     * this is on.
     */
    public static boolean activateLogging (boolean activate) {
        boolean oldState = _loggingActive;
        _loggingActive = activate;
        return oldState;
    }
    /**
     * Both method-call statistics and property counts depend on this flag. _stats is initialized
     * at load and never reassigned, so in practice the flag alone decides.
     */
    private static boolean durationLoggingEnabled () {
        if (_stats != null && _loggingActive){
            return true;
        }
        return false;
    }
    private Stack<String> _methodNames = new Stack<String>(); // start with an empty stack
    private PropertyRequest _lastPropertyRequest = null;
    private Map<PropertyName<?>,PropValue> _lastUpdates = null;
    private long _startTime = 0;
    private long _writeDuration, _readDuration;
    
    /**
     * Adds to the total of the call in progress; it is reset by the outermost logStart.
     */
    private void logWritePropertiesCompletion(long durationMillis) {
        if (durationLoggingEnabled()){
            _writeDuration += durationMillis;
        }
    }
    private void logReadPropertiesCompletion(long durationMillis) {
        if (durationLoggingEnabled()){
            _readDuration += durationMillis;
        }
    }

    /*
     * This is the bottleneck for WVCM requests at the SrvcResource level; therefore, an
     * appropriate place to put call logging (e.g., for profiling).  Only the outermost of
     * nested calls starts the timing.
     */
    public void logStart(String methodName, PropertyRequest pr, Map<PropertyName<?>,PropValue> updates) throws WvcmException {
        synchronized(this) {
            if (methodName == null) {
                throw new IllegalArgumentException("methodName must not be null");
            }
                
            // Handle nested provider method calls
            if (_methodNames.empty()) {
                _lastPropertyRequest = pr;
                _lastUpdates = updates;
                _startTime = System.nanoTime();
                _writeDuration = 0;
                _readDuration = 0;
                if (_logger != null) {
                    _logger.starting(displayName(), methodName, updates, pr);
                }
            }
            _methodNames.push(methodName);
        }
    }
    /**
     * Ends the call started by the matching {@link #logStart}; when the outermost call
     * completes, its duration is reported and recorded.
     * 
     * @param resource may be null
     */
    public void logCompletion(ResourceImpl resource, SrvcFeedback feedback) {
        synchronized(this) {
            // Handle nested provider method calls.
            String methodName = _methodNames.pop();
            // Every logCompletion must pair with an earlier logStart on this provider; an
            // unmatched call pops an empty stack and throws EmptyStackException. Only when the
            // outermost call pops does timing, reporting and recording happen.
            if (_methodNames.empty()) {
                String providerName = displayName();
                // The nanosecond difference is divided by MILLI2NANO, so the duration is in whole
                // milliseconds, truncated. For example, 2,750,000 ns gives 2 ms.
                long duration = (System.nanoTime() - _startTime) / MILLI2NANO;
                /*
                 * Check to see if this or nested call takes too long, so we can take a deeper look.
                 */
                String minDurationVal = _initArgs.get(IA_WVCM_LOG_MINIMUM_DURATION);
                // The threshold comes from init args in milliseconds and is parsed as an int, so a
                // non-numeric value throws NumberFormatException. When the option is set, feedback
                // must be non-null. A duration equal to the threshold is reported.
                if (minDurationVal != null) {
                    long minDuration = Integer.parseInt(minDurationVal);
                    if (duration >= minDuration) {
                        String msg = providerName + DOT + methodName + ": " + duration;
                        feedback.notifyCompleted(msg);
                    }
                }
                
                if (durationLoggingEnabled()){  // only if logging provider calls
                    String updatesString = "";
                    if (_lastUpdates != null && _lastUpdates.size() > 0) {
                        updatesString = _lastUpdates.keySet().toString();
                    }
                    String prString = "";
                    if (_lastPropertyRequest != null) {
                        prString = " return:" + _lastPropertyRequest.toString();
                    }
                    String simpleName = resource == null ? "unknown" : resource.getClass().getSimpleName();
                    // The key joins provider, resource class and method with dots, then the
                    // updated property names and the requested properties. The same method with a
                    // different request or update set is counted separately.
                    String key = providerName +DOT+simpleName + DOT +methodName+updatesString+prString;
                    synchronized(_stats) {
                        callInfo current = _stats.get(key);
                        if (current == null){
                            current = new callInfo();
                            _stats.put(key,current);
                        }
                        current.addCall(duration, _writeDuration, _readDuration);
                    }
                } 
                
                if (_logger != null) {
                    _logger.completed(duration);
                }
            }
        }
    }
    
    
    // these are for logging the actual properties used and how many times used.
    // they are organized by [providerName, className, propertyName]
    private static Map<String, Integer> _propStats = new ConcurrentHashMap<String, Integer>();
    
    public static Map<String, Integer> getPropStats() {
        return _propStats;
    }
    
    /*
     * logProperty is meant to be placed into the middle of the WVCM get property methods that are in a typical provider.
     * The class and property are added into a single key name for logging. This is separate and additional logging to the method call logging.
     * 
     */
    public void logProperty (String className, String propName) {
    	// The count for a key goes from absent to 1 and then goes up by one per call. The check
    	// and update run under the shared map's lock.
    	if (durationLoggingEnabled()){  // only if property logging is on
            synchronized(_propStats) {
            	String key = displayName() +DOT+className + DOT +propName;
            	Integer current =  _propStats.get(key);
                if (current == null){
                	current = Integer.valueOf(0);
                }
            	
            	// Integer values are immutable, so the incremented count is stored back as a new
            	// value.
            	_propStats.put(key,Integer.valueOf( current.intValue()+1));
            }
        } 
    }
    
    public SrvcLocation internalLocation(String locationString) {
        try {
            return location(locationString);
        } catch (WvcmException e) {
            // location() throws a checked exception; this wraps it in an unchecked one so callers
            // need no handler.
            throw new RuntimeException("bad location", e);
        }
    }
    
    /**
     * Writes <code>updates</code> to <code>srvcResource</code>, reporting to the logger
     * and recording the write duration.
     */
    protected void writeUpdates(SrvcResource srvcResource, Map<PropertyName<?>,PropValue> updates, List<PropertyName<?>> updated, SrvcFeedback sfb) throws WvcmException {
        // Empty updates return before any logger call or timing, so no empty write is logged. A
        // null map throws NullPointerException.
        if (updates.size() == 0) {
            return;
        }
        boolean logThis = _logger != null && updates.size() > 0;
        if (logThis) {
            _logger.starting("", "writeProperties", updates, null);
        }
        // The start time is only taken when duration logging is on; otherwise both times are 0 and
        // the duration stays 0.
        long writeStartTime = durationLoggingEnabled() ? System.nanoTime() : 0L;
        try {
            srvcResource.doWriteProperties(updates, updated, sfb);
        } finally {
            long durationMillis = durationLoggingEnabled() ? (System.nanoTime() - writeStartTime) / MILLI2NANO : 0L;
            if (logThis) {
                _logger.completed(durationMillis);
            }
            logWritePropertiesCompletion(durationMillis);
        }
    }

    /**
     * Builds a proxy for resource at <code>location</code> with respect to context
     * <code>context</code>, but first checks whether a proxy has already been created.
     */
    public Resource createContextProxy(SrvcResource srvcResource, Location location, SrvcResource context, SrvcFeedback sfb) throws WvcmException {
        // A proxy already cached for this location on the feedback is returned as is, without
        // reading properties or logging.
        Resource result = sfb.lookupResourceCache(location);
        if (result != null) {
            // use this instance of the proxy
            return result;
        }
        // Create a proxy from this instance
        PropertyRequest propertyRequest = sfb.getPropertyRequestForResult();
        // The logger is told about the read only when a property request exists; duration
        // recording is independent of the logger.
        boolean logThis = _logger != null && propertyRequest != null;
        if (logThis) {
            _logger.starting("", "readProperties", null, propertyRequest);
        }
        long readStartTime = durationLoggingEnabled() ? System.nanoTime() : 0L;
        try {
            result = srvcResource.buildProxy(location, propertyRequest, context, sfb);
        } finally {
            long durationMillis = durationLoggingEnabled() ? (System.nanoTime() - readStartTime) / MILLI2NANO : 0L;
            logReadPropertiesCompletion(durationMillis);
            if (logThis) {
                _logger.completed(durationMillis);
            }
        }
        ResourceImpl.validateProxy(result, propertyRequest);
        return result;
    }
    
    /**
     * Builds a proxy for resource at <code>location</code> with respect to itself, as the
     * context.
     */
    public Resource createProxy(SrvcResource srvcResource, Location location, SrvcFeedback sfb) throws WvcmException {
        return createContextProxy(srvcResource, location, srvcResource, sfb);
    }
    
    @SuppressWarnings("unchecked") // T vs Resource
    public <T extends Resource> T buildProxy(Class<T> type, Location loc) throws WvcmException {
        // The checks run in order and the first interface that the type is assignable to wins. A
        // more specific interface must stay above any interface it extends, or its proxies are
        // built with the more general implementation. Any type that matches none gets a plain
        // ResourceImpl.
        if (Workspace.class.isAssignableFrom(type)) {
            return (T) new WorkspaceImpl(loc,this);
        }
        if (ControllableSymbolicLink.class.isAssignableFrom(type)) {
            return (T) new ControllableSymbolicLinkImpl(loc,this);
        }
        if (ControllableFolder.class.isAssignableFrom(type)) {
            return (T) new ControllableFolderImpl(loc,this);
        } 
        if (Configuration.class.isAssignableFrom(type)) {
            return (T) new ConfigurationImpl(loc,this);
        } 
        if (ControllableResource.class.isAssignableFrom(type)) {
            return (T) new ControllableResourceImpl(loc,this);
        }    
        if (Component.class.isAssignableFrom(type)) {
            return (T) new ComponentImpl(loc,this);
        } 
        if (VersionHistory.class.isAssignableFrom(type)) {
            return (T) new VersionHistoryImpl(loc,this);
        } 
        if (Folder.class.isAssignableFrom(type)) {
            return (T) new FolderImpl(loc,this);
        } 
        if (Stream.class.isAssignableFrom(type)) {
            return (T) new StreamImpl(loc,this);
        } 
        if (Activity.class.isAssignableFrom(type)) {
            return (T) new ActivityImpl(loc,this);
        } 
        if (Task.class.isAssignableFrom(type)) {
            return (T) new TaskImpl(loc,this);
        } 
        if (Baseline.class.isAssignableFrom(type)) {
            return (T) new BaselineImpl(loc,this);
        } 
        if (SymbolicLinkVersion.class.isAssignableFrom(type)) {
            return (T) new SymbolicLinkVersionImpl(loc,this);
        } 
        if (FolderVersion.class.isAssignableFrom(type)) {
            return (T) new FolderVersionImpl(loc,this);
        } 
        if (Version.class.isAssignableFrom(type)) {
            return (T) new VersionImpl(loc,this);
        } 
        return (T) new ResourceImpl(loc,this);
    }
    
    /**
     * Builds a proxy without first checking that there is an existing proxy
     * Creates a new proxy and reads values.
     * @param location Suggested location for proxy
     */
    public Resource buildProxy (Location location, PropertyRequest propertyRequest, SrvcFeedback  feedback) throws WvcmException {
        // Unlike createContextProxy, this skips the proxy cache and always builds a new proxy and
        // reads its properties.
        SrvcResource resource = lookup(location, feedback);
        // A lookup that returns null is reported as NOT_FOUND rather than as a null proxy.
        if (resource == null) {
            String msg = feedback.format(Messages.getString("SrvcProvider.ERR_NO_RESOURCE_FOUND"), location);
            throw new WvcmException(msg, WvcmException.ReasonCode.NOT_FOUND);
        }
        ResourceImpl proxy = resource.buildProxy(location);
        resource.readProperties(proxy, resource, propertyRequest, feedback);
        return proxy;
    }
    
    /**
     * Builds a proxy from a location.
     * @param loc Suggested location for proxy.
     */
    @SuppressWarnings("unused")
    public Component component(Location loc) {
        Component proxy = new ComponentImpl(loc,this);
        return proxy;
    }

    /**
     * Builds a proxy from a location.
     * @param loc Suggested location for proxy.
     */
    @SuppressWarnings("unused")
    public Stream stream(Location loc) {
        Stream proxy = new StreamImpl(loc,this);
        return proxy;
    }

    /**
     * Builds a proxy from a location.
     * @param loc Suggested location for proxy.
     */
    
    @SuppressWarnings("unused")
    public Task task(Location loc) {
        Task proxy = new TaskImpl(loc,this);
        return proxy;
    }

    /**
     * Builds a proxy from a location.
     * @param loc Suggested location for proxy.
     */
    
    @SuppressWarnings("unused")
    public Activity activity(Location loc) {
        Activity proxy = new ActivityImpl(loc,this);
        return proxy;
    }

    /**
     * Builds a proxy from a location.
     * @param loc Suggested location for proxy.
     */
    
    @SuppressWarnings("unused")
    public Baseline baseline(Location loc) {
        Baseline proxy = new BaselineImpl(loc,this);
        return proxy;
    }

    /**
     * Builds a proxy from a location.
     * @param loc Suggested location for proxy.
     */
    
    @SuppressWarnings("unused")
    public Configuration configuration(Location loc) {
        Configuration proxy = new ConfigurationImpl(loc,this);
        return proxy;
    }

    /**
     * Builds a proxy from a location.
     * @param loc Suggested location for proxy.
     */
    
    @SuppressWarnings("unused")
    public ControllableFolder controllableFolder(Location loc) {
        ControllableFolder proxy = new ControllableFolderImpl(loc,this);
        return proxy;
    }

    /**
     * Builds a proxy from a location.
     * @param loc Suggested location for proxy.
     */
    
    @SuppressWarnings("unused")
    public ControllableResource controllableResource(Location loc) {
        ControllableResource proxy = new ControllableResourceImpl(loc,this);
        return proxy;
    }

    /**
     * Builds a proxy from a location.
     * @param loc Suggested location for proxy.
     */
    
    @SuppressWarnings("unused")
    public ControllableSymbolicLink controllableSymbolicLink(Location loc) {
        ControllableSymbolicLink proxy = new ControllableSymbolicLinkImpl(loc,this);
        return proxy;
    }

    /**
     * Builds a proxy from a location.
     * @param loc Suggested location for proxy.
     */
    
    @SuppressWarnings("unused")
    public Folder folder(Location loc) {
        Folder proxy = new FolderImpl(loc,this);
        return proxy;
    }

    /**
     * Builds a proxy from a location.
     * @param loc Suggested location for proxy.
     */
    
    @SuppressWarnings("unused")
    public FolderVersion folderVersion(Location loc) {
        FolderVersion proxy = new FolderVersionImpl(loc,this);
        return proxy;
    }

    /**
     * Builds a proxy from a location.
     * @param loc Suggested location for proxy.
     */
    
    @SuppressWarnings("unused")
    public Resource resource(Location loc) {
        Resource proxy = new ResourceImpl(loc,this);
        return proxy;
    }

    /**
     * Builds a proxy from a location.
     * @param loc Suggested location for proxy.
     */
    
    @SuppressWarnings("unused")
    public Version version(Location loc) {
        Version proxy = new VersionImpl(loc,this);
        return proxy;
    }

    /**
     * Builds a proxy from a location.
     * @param loc Suggested location for proxy.
     */
    
    @SuppressWarnings("unused")
    public VersionHistory versionHistory(Location loc) {
        VersionHistory proxy = new VersionHistoryImpl(loc,this);
        return proxy;
    }

    /**
     * Builds a proxy from a location.
     * @param loc Suggested location for proxy.
     */
    
    @SuppressWarnings("unused")
    public Workspace workspace(Location loc) {
        Workspace proxy = new WorkspaceImpl(loc,this);
        return proxy;
    }

    @SuppressWarnings("unchecked")
    public <T extends Resource> ResourceList<T> resourceList(T... initialContent) {
        ResourceList<T> result = new ResourceListImpl<T>(this);
        // Each element is added in argument order; with no arguments the list is empty.
        for (T resource : initialContent) {
            result.add(resource);
        }
        return result;
    }


    public ProviderFactory.Callback callback() {
        return _callback;
    }
    
    public Map<String,String> initArgs() {
        return _initArgs;
    }
    
    public SrvcResource getSrvcRes(Location loc, SrvcFeedback feedback) throws WvcmException {
        SrvcResource resource = lookup(loc, feedback);
        if (resource == null) {
            throw new WvcmException(
                Messages.getString("SrvcProvider.ERR_DOES_NOT_EXIST") + loc.string(), 
                null, WvcmException.ReasonCode.NOT_FOUND
            );
        }
        return resource;
    }

    @SuppressWarnings("unused")
    public SrvcResource doFindOne(Resource query, SrvcFeedback feedback) throws WvcmException {
        SrvcResource result = doFind(query,feedback);
        // A null result from doFind becomes a NOT_FOUND exception that lists the query's property
        // names.
        if (result != null) {
            return result;
        } else {
            throw computeDidNotFindOneException(query,feedback);
        }
    }
    
    protected WvcmException computeDidNotFindOneException(Resource query, SrvcFeedback feedback) {
        return new WvcmException(feedback.format(Messages.getString("SrvcProvider.ERROR_NOT_FOUND"), query.propertyNameList()), ReasonCode.NOT_FOUND);
    }
    
    public List<Object> doFind(ResourceList<?> queries, SrvcFeedback feedback) throws WvcmException {
        int size = queries.size();
        int count = 0;
        List<Object> results = new ArrayList<Object>(queries.size());
        for (Resource query : queries) {
            count++;
            try {
                // The nested feedback gets the share of progress reached after this query. With 4
                // queries the steps are 25, 50, 75 and 100. An empty list never enters the loop,
                // so size 0 is never divided by.
                SrvcResource srvcResource = doFind(query,feedback.nest(100*count/size));
                results.add(srvcResource);
            } catch (WvcmException e) {
                results.add(e);
            }
        }
        return results;
    }

    public SrvcFeedback srvcFeedback(Feedback fb) throws WvcmException {
        // An abort request is cleared before throwing, so the next call with the same Feedback is
        // not aborted as well.
        if (fb != null && fb.isAbortRequested()) {
            fb.abortRequested(false);
            throw new WvcmException("Aborted", ReasonCode.ABORTED);
        }
        return new SrvcFeedback(fb);
    }
    
    /**
     * Checks that the site supported by this provider conforms to specific restrictions
     * and reports on <code>feedback</code>.  The default only reports that no
     * validations are done.
     *  
     * @param feedback may be null
     * @throws WvcmException
     */
    public void validate(Feedback feedback) throws WvcmException {
        validate(srvcFeedback(feedback));
    }
    
    /**
     * Same as {@link #validate(Feedback)}, but uses
     * <code>feedback</code> directly without constructing a new
     * <code>SrvcFeedback</code>.
     * 
     * @param feedback is to be non-null
     * @throws WvcmException
     */
    public void validate(SrvcFeedback feedback) throws WvcmException {
        // By default this only reports completion and a notice that no checks are made.
        feedback.notifyPercentComplete(100);
        feedback.notifyActive(Messages.getString("INFO_NO_VALIDATIONS"));
    }
    
    /**
     * Clears cached information of the provider.  The default implementation is a
     * no-op.
     * 
     * @param feedback may be null
     */
    public void clearCache(Feedback feedback) {
        // NOP for now.
    }


    public List<Object> doUpdateContextProperties(List<Location> locations, Location contextLocation, List<Map<PropertyName<?>,PropValue>> updatesList, List<List<PropertyName<?>>> updatedList, SrvcFeedback feedback) throws WvcmException {
        int size = locations.size();
        List<Object> results = new ArrayList<Object>(locations.size());
        for (int i = 0; i < locations.size(); i++) {
            Location location = locations.get(i);
            // updatesList must have at least as many entries as locations; each is matched by
            // index.
            Map<PropertyName<?>,PropValue> updates = updatesList.get(i);
            List<PropertyName<?>> updated = new ArrayList<PropertyName<?>>();
            try {
                // Progress goes to 20% of the share for the lookup and 40% for the write, in
                // integer arithmetic. With 2 locations the lookups report 10 and 20 and the writes
                // report 20 and 40.
                SrvcResource srvcResource = getSrvcRes(location,feedback.nest(20*(i+1)/size));
                writeUpdates(srvcResource, updates, updated, feedback.nest(40*(i+1)/size));
                results.add(srvcResource);
            } catch (WvcmException e) {
                results.add(e);
            } finally {
                // This runs in finally, so updatedList gets one list per location even when lookup
                // or write fails. Callers can then match it to locations by index.
                updatedList.add(updated);
            }
        }
        return results;
    }

    public SrvcResource doWriteContent(Location location, InputStream content, String contentIdentifier, Map<PropertyName<?>,PropValue> updates, List<PropertyName<?>> updated, SrvcFeedback feedback) throws WvcmException {
        // The content is written first. If that throws, no updates are applied.
        SrvcResource result = doWriteContent(location, content, contentIdentifier, feedback);
        writeUpdates(result, updates, updated, feedback);
        return result;
    }


    public SrvcResource doCreateControllableResource(Location location, Map<PropertyName<?>,PropValue> updates, List<PropertyName<?>> updated, SrvcFeedback feedback) throws WvcmException {
        // The create-then-write wrappers below all follow this order. The resource is created
        // first, then updates are written to it. A failing write leaves the created resource in
        // place.
        SrvcResource result = doCreateControllableResource(location, feedback);
        writeUpdates(result, updates, updated, feedback);
        return result;
    }

    public SrvcResource doCreateVersionControlledResource(Location location, Location versionLoc, Map<PropertyName<?>,PropValue> updates, List<PropertyName<?>> updated, SrvcFeedback feedback) throws WvcmException {
        SrvcResource result = doCreateVersionControlledResource(location, versionLoc,feedback);
        writeUpdates(result, updates, updated, feedback);
        return result;
    }
    
    /**
     * Default implementation calls doCreateVersionControlledResource() sequentially.
     */
    @SuppressWarnings("unused")
    public List<Object> doCreateVersionControlledResources(List<Location> newLocations, List<Location> versionLocations, SrvcFeedback feedback) throws WvcmException {
        int size = newLocations.size();
        List<Object> results = new ArrayList<Object>(size);
        List<WvcmException> exceptions = new ArrayList<WvcmException>();
        for (int i = 0; i < size; i++) {
            Location location = newLocations.get(i);
            // versionLocations is read by the same index, so it must be at least as long as
            // newLocations.
            Location versionLoc = versionLocations.get(i);
            try {
                SrvcResource srvcResource = doCreateVersionControlledResource(location,versionLoc,feedback);
                results.add(srvcResource);
            } catch (WvcmException e) {
                exceptions.add(e);
            }
        }
        int exceptionCount = exceptions.size();
        if (exceptionCount > 0) {
            // If any creation fails, the successful results are dropped and one FORBIDDEN
            // exception is thrown. The first failure is its cause and all failures are nested in
            // it.
            throw new WvcmException("there were exceptions", null, ReasonCode.FORBIDDEN, exceptions.get(0), exceptions.toArray(new WvcmException[exceptionCount]));
        }
        return results;
    }

    public SrvcResource doCreateControllableSymbolicLink(Location location, Map<PropertyName<?>,PropValue> updates, List<PropertyName<?>> updated, SrvcFeedback feedback) throws WvcmException {
        SrvcResource result = doCreateControllableSymbolicLink(location, feedback);
        writeUpdates(result, updates, updated, feedback);
        return result;
    }

    public SrvcResource doCreateControllableFolder(Location location, Map<PropertyName<?>,PropValue> updates, List<PropertyName<?>> updated, SrvcFeedback feedback) throws WvcmException {
        SrvcResource result = doCreateControllableFolder(location,feedback);
        writeUpdates(result, updates, updated, feedback);
        return result;
    }

    public SrvcResource doCreateWorkspace(Location location, Map<PropertyName<?>,PropValue> updates, List<PropertyName<?>> updated, SrvcFeedback feedback) throws WvcmException {
        SrvcResource result = doCreateWorkspace(location,feedback);
        writeUpdates(result, updates, updated, feedback);
        return result;
    }

    public SrvcResource doCreateGeneratedWorkspace(Location location, Map<PropertyName<?>,PropValue> updates, List<PropertyName<?>> updated, SrvcFeedback feedback) throws WvcmException {
        SrvcResource result = doCreateGeneratedWorkspace(location,feedback);
        writeUpdates(result, updates, updated, feedback);
        return result;
    }

    public SrvcResource doCreateActivity(Location location, boolean isStream, Map<PropertyName<?>,PropValue> updates, List<PropertyName<?>> updated, SrvcFeedback feedback) throws WvcmException {
        SrvcResource result = doCreateActivity(location,isStream,feedback);
        writeUpdates(result, updates, updated, feedback);
        return result;
    }

    public SrvcResource doCreateGeneratedActivity(Location location, boolean isStream, Map<PropertyName<?>,PropValue> updates, List<PropertyName<?>> updated, SrvcFeedback feedback) throws WvcmException {
        SrvcResource result = doCreateGeneratedActivity(location,isStream,feedback);
        writeUpdates(result, updates, updated, feedback);
        return result;
    }

    public SrvcResource doCreateGeneratedTask(Location location, Map<PropertyName<?>,PropValue> updates, List<PropertyName<?>> updated, SrvcFeedback feedback) throws WvcmException {
        SrvcResource result = doCreateGeneratedTask(location,feedback);
        writeUpdates(result, updates, updated, feedback);
        return result;
    }

    public SrvcResource doBaselineControl(Location location, Map<PropertyName<?>,PropValue> updates, List<PropertyName<?>> updated, SrvcFeedback feedback) throws WvcmException {
        SrvcResource result = doBaselineControl(location,feedback);
        writeUpdates(result, updates, updated, feedback);
        return result;
    }

    public SrvcResource doCreateBaselineControlledFolder(Location location, Location baselineLoc, Map<PropertyName<?>,PropValue> updates, List<PropertyName<?>> updated, SrvcFeedback feedback) throws WvcmException {
        SrvcResource result = doCreateBaselineControlledFolder(location, baselineLoc, feedback);
        writeUpdates(result, updates, updated, feedback);
        return result;
    }

    public abstract SrvcResource lookup(Location loc, SrvcFeedback feedback) throws WvcmException;
    
    public abstract SrvcLocation location(String locstring) throws WvcmException;

    public abstract SrvcLocation rootLocation();

    public SrvcResource doWriteContent(Location location, InputStream content, String contentIdentifier, SrvcFeedback sfb) throws WvcmException {
        throw new WvcmException("doWriteContent",ReasonCode.METHOD_NOT_SUPPORTED);
    }
    public SrvcResource doCreateControllableResource(Location location, SrvcFeedback feedback) throws WvcmException {
        throw new WvcmException("doCreateControllableResource not yet implemented",ReasonCode.METHOD_NOT_SUPPORTED );
    }

    /**
     * This and the five-argument overload call each other, so a subclass overrides at least one of
     * them.
     */
    public SrvcResource doCreateVersionControlledResource(Location location, Location versionLoc, SrvcFeedback feedback) throws WvcmException {
        Map<PropertyName<?>,PropValue> updates = new HashMap<PropertyName<?>,PropValue>();
        List<PropertyName<?>> updated = new ArrayList<PropertyName<?>>();
        return doCreateVersionControlledResource(location, versionLoc,updates, updated, feedback);
    }
    public SrvcResource doCreateControllableSymbolicLink(Location location, SrvcFeedback feedback) throws WvcmException {
        throw new WvcmException("doCreateControllableSymbolicLink not yet implemented",ReasonCode.METHOD_NOT_SUPPORTED);
    }
    public SrvcResource doCreateControllableFolder(Location location, SrvcFeedback feedback) throws WvcmException {
        throw new WvcmException("doCreateControllableFolder not yet implemented",ReasonCode.METHOD_NOT_SUPPORTED);
    }
    public SrvcResource doCreateWorkspace(Location location, SrvcFeedback feedback) throws WvcmException {
        throw new WvcmException("doCreateWorkspace not yet implemented",ReasonCode.METHOD_NOT_SUPPORTED);
    }
    public SrvcResource doCreateGeneratedWorkspace(Location location, SrvcFeedback feedback) throws WvcmException {
        throw new WvcmException("doCreateGeneratedWorkspace not yet implemented",ReasonCode.METHOD_NOT_SUPPORTED);
    }
    public SrvcResource doCreateActivity(Location location, boolean isStream, SrvcFeedback feedback) throws WvcmException {
        throw new WvcmException("doCreateActivity not yet implemented",ReasonCode.METHOD_NOT_SUPPORTED);
    }
    public SrvcResource doCreateGeneratedActivity(Location location, boolean isStream, SrvcFeedback feedback) throws WvcmException {
        throw new WvcmException("doCreateGeneratedActivity not yet implemented",ReasonCode.METHOD_NOT_SUPPORTED);
    }
    public SrvcResource doCreateGeneratedTask(Location location, SrvcFeedback feedback) throws WvcmException {
        throw new WvcmException("doCreateGeneratedTask not yet implemented",ReasonCode.METHOD_NOT_SUPPORTED);
    }
    public SrvcResource doBaselineControl(Location location, SrvcFeedback feedback) throws WvcmException {
        throw new WvcmException("doBaselineControl not yet implemented",ReasonCode.METHOD_NOT_SUPPORTED);
    }
    public SrvcResource doCreateBaselineControlledFolder(Location location, Location baselineLoc, SrvcFeedback feedback) throws WvcmException {
        throw new WvcmException("doCreateBaselineControlledFolder not yet implemented",ReasonCode.METHOD_NOT_SUPPORTED);
    }
    public SrvcResource doFind(Resource query, SrvcFeedback feedback) throws WvcmException {
        throw new WvcmException("doFind not yet implemented",ReasonCode.METHOD_NOT_SUPPORTED);
    }
    public List<SrvcResource> doFindAll(Resource query, SrvcFeedback feedback) throws WvcmException {
        throw new WvcmException("doFindAll not yet implemented",ReasonCode.METHOD_NOT_SUPPORTED);
    }


    /*
     * The forms that WvcmService calls: the same operations, with each resulting resource built
     * as a proxy holding the requested properties; a failure stays in the result list.
     */
    private List<Object> toProxies(List<?> results, PropertyRequest pr, SrvcFeedback feedback) {
        List<Object> proxies = new ArrayList<Object>(results.size());
        for (Object o : results) {
            if (o instanceof SrvcResource) {
                SrvcResource sr = (SrvcResource) o;
                try {
                    o = createProxy(sr, sr.location(), feedback.nest(pr));
                } catch (WvcmException e) {
                    o = e;
                }
            }
            proxies.add(o);
        }
        return proxies;
    }

    public Object doFind(Resource query, PropertyRequest pr, SrvcFeedback feedback) throws WvcmException {
        SrvcResource result = doFind(query, feedback);
        return result == null ? null : createProxy(result, result.location(), feedback.nest(pr));
    }

    public List<Object> doFindAll(Resource query, PropertyRequest pr, SrvcFeedback feedback) throws WvcmException {
        return toProxies(doFindAll(query, feedback), pr, feedback);
    }

    public List<Object> doFind(ResourceList<?> queries, PropertyRequest pr, SrvcFeedback feedback) throws WvcmException {
        return toProxies(doFind(queries, feedback), pr, feedback);
    }

    public List<Object> doUpdateProperties(List<Location> locations, PropertyRequest pr, List<Map<PropertyName<?>,PropValue>> updatesList, List<List<PropertyName<?>>> updatedList, SrvcFeedback feedback) throws WvcmException {
        return toProxies(doUpdateContextProperties(locations, null, updatesList, updatedList, feedback), pr, feedback);
    }

    public List<Object> doUpdateContextProperties(List<Location> locations, SrvcResource context, PropertyRequest pr, List<Map<PropertyName<?>,PropValue>> updatesList, List<List<PropertyName<?>>> updatedList, SrvcFeedback feedback) throws WvcmException {
        return toProxies(doUpdateContextProperties(locations, context.location(), updatesList, updatedList, feedback), pr, feedback);
    }
}
