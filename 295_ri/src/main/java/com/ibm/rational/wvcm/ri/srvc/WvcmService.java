/*
 * Wraps a SrvcProvider so that each public do-method follows one sequence: convert the caller's
 * Feedback with sfb, push the operation name with logStart, run the provider or SrvcResource
 * operation, write pending property updates through writeProps where the operation needs it,
 * report modified resources with processFeedback, build and check the result with readProperties
 * and validateProxy, and pop the name with logCompletion in a finally block. Nested calls on one
 * instance share a stack of operation names, so only the outermost call reports to the logger and
 * records timing and statistics. Static state is switched on by beginStatistics together with
 * activateLogging(true). While it is on, durations are gathered per key of method, provider,
 * updated names and property request, along with per-property counts. Every requested property on
 * a returned ResourceImpl must be present, or the call fails with FORBIDDEN.
 */
package com.ibm.rational.wvcm.ri.srvc;

import com.ibm.rational.wvcm.ri.impl.PropValue;
import com.ibm.rational.wvcm.ri.impl.ResourceImpl;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import javax.wvcm.Baseline;
import javax.wvcm.ControllableResource;
import javax.wvcm.Feedback;
import javax.wvcm.Folder;
import javax.wvcm.Location;
import javax.wvcm.PropertyNameList;
import javax.wvcm.PropertyNameList.PropertyName;
import javax.wvcm.PropertyRequestItem.NestedPropertyName;
import javax.wvcm.PropertyRequestItem.PropertyRequest;
import javax.wvcm.Resource;
import javax.wvcm.ResourceList;
import javax.wvcm.Workspace;
import javax.wvcm.WvcmException;
import javax.wvcm.WvcmException.ReasonCode;

/**
 * The WvcmService class "wraps" an instance of SrvcProvider. It handles many of the
 * "non-functional" aspects of the service side, like validation of results,
 * the handling of feedbacks, logging and statistics.
 *
 * WvcmService defines a "do" method for WVCM operations and acts as a "facade"
 * onto the SrvcProvider and SrvcResource internal interfaces.
 */
public class WvcmService
{

	// The wrapped service provider.
	private SrvcProvider _provider;

	/**
	 * Callback pair invoked around an operation: the outermost do-call reports through starting
	 * and completed, and writeProps and readProperties each send their own nested start and
	 * completion with an empty provider name.
	 */
	public interface ILogger {

		/**
		 * Receives the provider's fully qualified class name, the operation name, and the pending
		 * updates and property request; either of the last two may be null, since readProperties
		 * passes no updates and writeProps no request.
		 */
		public void starting(String providerName, String methodName,
				Map<PropertyName<?>, PropValue> updates,
				PropertyRequest propertyRequest);

		/**
		 * For the outermost call the duration is wall-clock milliseconds from logStart to
		 * logCompletion; for the nested writeProperties and readProperties reports it is 0 unless
		 * duration logging is enabled.
		 */
		public void completed(long duration);
	};

	/**
	 * Accumulated figures for one key of the statistics map: number of calls and the summed total,
	 * write-properties and read-properties milliseconds.
	 */
	public class callInfo {
		/**
		 * Counts the first call at construction, since _totalCalls starts at 1; logCompletion sets
		 * the two property durations directly on the new instance right after creating it.
		 */
		public callInfo(long duration) {
			_totalDuration = duration;
			_writePropertiesDuration = 0;
			_readPropertiesDuration = 0;
		}

		/**
		 * Adds one further call: for example new callInfo(40) with write 5 and read 10, followed
		 * by addCall(60, 5, 20), gives 2 calls, 100 total, 10 write and 30 read milliseconds.
		 */
		public void addCall(long totalDuration,
				long writePropertiesDuration,
				long readPropertiesDuration) {
			++_totalCalls;
			_totalDuration += totalDuration;
			_writePropertiesDuration += writePropertiesDuration;
			_readPropertiesDuration += readPropertiesDuration;
		}

		public long getTotalDuration()       { return _totalDuration;         }

		public long getTotalCalls()          { return _totalCalls;            }
		public long getWritePropsDuration()  { return _writePropertiesDuration; }
		public long getReadPropsDuration()   { return _readPropertiesDuration; }

		/**
		 * Starts at 1 because an instance is only created for a call that has already completed.
		 */
		private long _totalCalls = 1;
		private long _totalDuration;
		private long _writePropertiesDuration;
		private long _readPropertiesDuration;
	}

	/**
	 * For debugging purposes, a WvcmService can be called by a some logging code
	 * at the start and end of an operation.  This allows the caller to track the
	 * performance of the operation by simple timing if desired.
	 */
	private static ILogger _logger;
	/**
	 * Static, so the logger applies to every WvcmService instance at once; passing null turns the
	 * logger callbacks off.
	 */
	public static void setLogger(ILogger logger) {
		_logger = logger;
	}

	/**
	 * Volatile and replaced whole rather than cleared, so a reader sees either the old map or the
	 * new one; null means statistics are off.
	 */
	private static volatile Map<String, callInfo> _stats;
	/**
	 * Starts a fresh, empty collection; durations go into it only while activateLogging(true) is
	 * also in force, as durationLoggingEnabled requires both.
	 */
	public static void beginStatistics() {
		_stats = new HashMap<String, callInfo>();
	}

	/**
	 * Hands back the map gathered since beginStatistics and turns statistics off, or returns null
	 * if none was begun. A call in progress that already captured the map can still add its entry
	 * after this returns.
	 */
	public static Map<String, callInfo> endStatistics() {
		Map<String, callInfo> results = _stats;
		_stats = null;
		return results;
	}

	private static boolean _loggingActive = false;
	/**
	 * Returns the previous setting so a caller can restore it after a temporary change.
	 */
	public static boolean activateLogging(boolean activate) {
		boolean oldState = _loggingActive;
		_loggingActive = activate;
		return oldState;
	}

	/**
	 * True only while a statistics map exists and activateLogging(true) is in force; every
	 * duration sum and property count in this class is gated on it.
	 */
	private static boolean durationLoggingEnabled() {
		if (_stats == null || _loggingActive == false)
			return false;
		return true;
	}

	/**
	 * State of the call in progress on this instance: the names of the nested do-calls, the
	 * request and updates of the outermost one, its start time, and the write and read
	 * milliseconds summed from writeProps and readProperties during it. Nested calls share these
	 * fields.
	 */
	private Stack<String>									_methodNames=new Stack<String>();
	private PropertyRequest 							_lastPropertyRequest=null;
	private Map<PropertyName<?>,PropValue> 	_lastUpdates=null;
	private long _startTime=0;
	private long _writeDuration;
	private long _readDuration;

	/**
	 * Adds to the outermost call's write total only while duration logging is on, so the total
	 * stays 0 otherwise.
	 */
	private void logWritePropertiesCompletion(long durationMillis) {
		if (durationLoggingEnabled())
			_writeDuration += durationMillis;
	}

	/**
	 * Same rule as the write total, feeding _readDuration from readProperties.
	 */
	private void logReadPropertiesCompletion(long durationMillis) {
		if (durationLoggingEnabled())
			_readDuration += durationMillis;
	}

	/**
	 * Must be paired with exactly one logCompletion; each do-method calls it just before its try
	 * block so that the pop in the finally block matches this push. A null name throws before
	 * anything is pushed.
	 */
	private void logStart(
			String        methodName,
			PropertyRequest pr,
			Map<PropertyName<?>, PropValue> updates)
	{
		if( methodName == null ) {
			throw new IllegalArgumentException( "methodName must not be null" );
		}

		/**
		 * Record the property request and updates at the outer most level only.
		 */
		if( _methodNames.empty() ) {

			// logCompletion reads these two fields only when the stack empties again, so they must
			// describe the call that began the nesting rather than any inner one.
			_lastPropertyRequest = pr;
			_lastUpdates = updates;

			// Resetting the write and read totals here makes each outermost call start from 0,
			// whatever an earlier call left behind.
			_startTime = System.currentTimeMillis();
			_writeDuration = 0;
			_readDuration = 0;
			if(_logger!=null) {
				_logger.starting(_provider.getClass().getName(),
							methodName,
								updates,pr);
			}
		}
		// Pushed at every level, outermost included, so the stack depth equals the nesting depth
		// and logCompletion can tell when the outermost call ends.
		_methodNames.push(methodName);
	}

	/**
	 * Log a completion of an operation.
	 *
	 * @param feedback	If it turns out the operation took too long, a notification
	 * 				of this fact will be sent via this feedback parm.
	 */
	private void logCompletion(SrvcFeedback feedback) {
		// Pops the name pushed by the matching logStart; once popped, an empty stack means the
		// call ending now is the outermost one, and its name is the one used in the message and
		// key below.
		String methodName = _methodNames.pop();

		/**
		 * Only the outer most level reports timing and statistics.
		 */
		if( _methodNames.empty() ) {
			// The simple class name is used here, unlike the fully qualified name handed to the
			// logger in logStart.
			String providerName = _provider.getClass().getSimpleName();
			// Wall-clock milliseconds since the outermost logStart, including time spent in nested
			// calls, writeProps and readProperties.
			long duration = System.currentTimeMillis() - _startTime;

			/**
			 * If we are given a minimum duration, check our call duration and
			 * create a notification message IF we are over the limit.
			 */
			String minDurationVal = _provider._initArgs.get( "com.ibm.rational.wvcm.LOG_MINIMUM_DURATION" );
			// The init argument must be a decimal string within int range or parseInt throws
			// NumberFormatException. Example: a limit of 500 and a doCheckin taking 730 ms on
			// provider class P produce the message "P.doCheckin: 730"; at 499 ms nothing is sent.
			if( minDurationVal != null )
			{
				long minDuration = Integer.parseInt( minDurationVal );
				// The comparison is inclusive, so a call lasting exactly the limit is reported as
				// well.
				if( duration >= minDuration ) {
					String msg =
						providerName + "." +
						methodName   + ": " +
						duration;

					try {
						/**
						 * Provide a quick "EXCEEDED TIME" notification via the feedback mechanism.
						 * The WvcmException is ignored as the notification isn't critical.
						 */
						feedback.notifyNestedActive( msg );
					} catch( WvcmException e ) {}
				}
			}

			// Reads the volatile field once, so the null test and the lock below refer to the same
			// map even if endStatistics or beginStatistics runs meanwhile.
			Map<String, callInfo> stats = _stats;
			if(stats != null && durationLoggingEnabled()) {

				// The key separates statistics by operation, provider, updated property names and
				// request: doCheckin on provider P with no updates and no request gives
				// "doCheckin(P)", while a non-empty update map adds ".updates:" with the key set's
				// text and a request adds ".pr:" with its text.
				String updatesString = _lastUpdates==null || _lastUpdates.size()==0 ? "" : ".updates:" + _lastUpdates.keySet().toString();
				String prString = _lastPropertyRequest==null ? "" : ".pr:" + _lastPropertyRequest.toString();

				String key = methodName +
									"(" + providerName + ")" +
									updatesString +
									prString;

				/**
				 * Update the statistics while holding the lock of the map
				 * captured for this call.
				 */
				synchronized (stats) {
					// The first completion for a key creates an entry counting one call with this
					// call's durations; later completions add to that entry.
					callInfo current = stats.get(key);
					if (current == null) {
						callInfo info = new callInfo( duration );
						info._writePropertiesDuration = _writeDuration;
						info._readPropertiesDuration = _readDuration;
						stats.put( key, info );
					} else {
						current.addCall(duration,
										_writeDuration,
										_readDuration);
					}
				}
			}

			// Called only at the outermost level, matching the single starting call that logStart
			// made.
			if(_logger!=null) {
				_logger.completed(duration);
			}
		}
	}

	/**
	 * Counts of property reports keyed by provider simple name, class name and property name;
	 * shared by all instances and guarded by locking on the map itself.
	 */
	private static Map<String,Integer> _propStats = new HashMap<String,Integer>();

	/**
	 * Returns the map itself, not a copy; nothing in this class clears it, so counts accumulate
	 * across statistics sessions.
	 */
	public static Map<String,Integer> getPropStats() {
		return _propStats;
	}

	/**
	 * Does nothing unless duration logging is enabled. For provider class P, a first call with
	 * ("C", "X") stores "P.C.X" with count 1 and a second call makes it 2.
	 */
	public void logProperty(String className,String propName) {
		if(durationLoggingEnabled()) {

			String providerClassName = _provider.getClass().getSimpleName();
			String key = providerClassName + "." + className + "." + propName;

			synchronized (_propStats) {
				Integer current = _propStats.get(key);
				if (current == null)
					current = 0;

				_propStats.put(key, current+1);
			}
		}
	}

	/**
	 * Invoke the SrvcResource.writeProperties(..) with logging support.
	 * @throws WvcmException
	 */
	private void writeProps(
		SrvcResource srvcResource, // The SrvcResource to write.
		Map<PropertyName<?>, PropValue> updates,
		List<PropertyName<?>> updated,
		SrvcFeedback feedback
		) throws WvcmException
	{
		/**
		 * writeProperties() is always invoked, but it is only logged
		 * when some properties are actually updated.
		 */
		boolean logThis = _logger!=null &&
						  updates.size()>0;

		// The size test above means updates must not be null while a logger is set; with no logger
		// the size is never read.
		if(logThis) {
			_logger.starting( "","writeProperties",updates,null );
		}

		// The start time is taken only when duration logging is on; otherwise it stays 0 and the
		// duration computed below is 0 as well.
		long writeStartTime = durationLoggingEnabled() ?
								System.currentTimeMillis() :
								0;
		// The finally block closes the logger report and records the write time even when
		// doWriteProperties throws, so nested starting and completed calls stay paired.
		try {
			srvcResource.doWriteProperties(updates,updated,feedback);
		}
		finally {
			long durationMillis = durationLoggingEnabled() ?
									 System.currentTimeMillis() - writeStartTime :
									 0;
			if(logThis) {
				_logger.completed(durationMillis);
			}
			// Adds to _writeDuration of the outermost call, which logCompletion stores in that
			// call's callInfo.
			logWritePropertiesCompletion(durationMillis);
		}
	}

	/**
	 * Builds the client proxy for srvcResource at the given location using the property request,
	 * timing the build as read time of the outermost call. The proxy is returned as built;
	 * checking it against the request is left to validateProxy in the caller.
	 */
	private Resource readProperties(
	    SrvcResource srvcResource,
		Location location,
		PropertyRequest propertyRequest,
		SrvcFeedback feedback)
		throws WvcmException
	{
		Resource result = null;

		/**
		 * The proxy is always built, but the read is only logged
		 * when a non-null property request is used.
		 */
		boolean logThis = _logger!=null &&
							propertyRequest != null;

		if(logThis) {
			_logger.starting("","readProperties",null,propertyRequest);
		}

		// As in writeProps, the start time exists only while duration logging is on.
		long readStartTime = durationLoggingEnabled() ?
								System.currentTimeMillis() :
								0;

		try {
			/**
			 * This does the read from the SrvcResource and builds
			 * a client side proxy.
			 */
			result = srvcResource.buildProxy(
							location,
							propertyRequest,
							srvcResource,
							feedback
							);
		}
		finally {
			// The finally block keeps the logger calls paired and the read time counted even when
			// buildProxy throws.
			long durationMillis = durationLoggingEnabled() ?
									System.currentTimeMillis() - readStartTime :
									0;
			// Summed into _readDuration, which logCompletion later stores for the outermost call.
			logReadPropertiesCompletion(durationMillis);
			if(logThis) {
				_logger.completed(durationMillis);
			}
		}

		return result;
	}

	/****************************************************************
	 * Constructor.
	 ***************************************************************/
	public WvcmService(SrvcProvider provider) {
		// The provider is fixed for the instance's lifetime; its class name labels logger calls
		// and statistics keys, and its init arguments supply the minimum-duration limit.
		_provider = provider;
	}

	/*****************************************************************
	 * resource support methods.
	 ****************************************************************/
	/**
	 * Utility to "convert" a Feedback instance to a SrvcFeedback instance.
	 */
	private static SrvcFeedback sfb( Feedback fb )
		throws WvcmException
	{
		// An abort request is consumed here: the flag is cleared before ABORTED is thrown, so the
		// same feedback can serve a later call. Each do-method calls this before logStart, so an
		// abort leaves the name stack untouched.
		if( fb != null && fb.isAbortRequested() ) {
			fb.abortRequested(false);
			throw new WvcmException( "Aborted", ReasonCode.ABORTED );
		}
		// A SrvcFeedback is used as is; anything else, null included, is wrapped, so callers
		// always receive a non-null SrvcFeedback.
		if (fb instanceof SrvcFeedback)
			return (SrvcFeedback)fb;
		return new SrvcFeedback( fb );
	}

	/**
	 * Process an feedback that has had updates made to it.
	 * This notifies the feedback of the modified resources.
	 */
	protected void processFeedback(SrvcFeedback feedback)
	{
		PropertyRequest mpr = feedback.getPropertyRequestForModified();

		// Without a request for modified resources nothing is reported, even if resources were
		// recorded as modified.
		if( mpr != null )
		{
			Iterator<SrvcResource> modifiedResources =
				feedback.get_modifiedResources().iterator();

			while( modifiedResources.hasNext() ) {
				SrvcResource resource = modifiedResources.next();

				// Each modified resource is built with the modified-resources request; a
				// WvcmException for one resource is dropped, so the rest are still reported and
				// the operation itself does not fail.
				try {
					feedback.notifyIsModified(
						resource.buildProxy(mpr,feedback)
						);
				} catch( WvcmException e ){}
			}
		}
	}

	/**
	 * Ensure that the object from the WVCM provider conforms to the property
	 * request.  This includes unraveling List, Map, and nested objects.
	 *
	 * For ResourceImpls, each requested property must have been retrieved;
	 * nested values are checked when the property has no exception.
	 *
	 * @param obj The object to validate.
	 */
	private void validateProxy(
		Object obj,
		PropertyRequest pr
		) throws WvcmException
	{
		// Without a request there is nothing to check, which also ends recursion wherever a nested
		// request is null. Values of types not handled below, including null, pass without any
		// check.
		if( pr == null ) {
			return;
		}

		// Lists and map values are checked element by element against the same request that
		// applies to the container.
		if( obj instanceof List ) {
			List<?> list = (List<?>)obj;
			for( int i = 0; i < list.size(); i++ ) {
				validateProxy( list.get(i), pr );
			}
			return;
		}

		if( obj instanceof Map ) {
			Iterator<?> it = ((Map<?, ?>)obj).values().iterator();
			while( it.hasNext() ) {
				validateProxy( it.next(), pr );
			}
			return;
		}

		/***************************************************************
		 * Handle WVCM Objects
		 **************************************************************/
		if( obj instanceof Baseline.AddedVersion ) {
			// Version-change entries are unwrapped so the versions they carry are checked against
			// the request.
			validateProxy(
				((Baseline.AddedVersion)obj).getVersion(),
				pr
				);
			return;
		}

		if( obj instanceof Baseline.ChangedVersion ) {
			validateProxy(
				((Baseline.ChangedVersion)obj).getOldVersion(),
				pr
				);
			validateProxy(
				((Baseline.ChangedVersion)obj).getNewVersion(),
				pr
				);
			return;
		}

		if( obj instanceof Baseline.DeletedVersion ) {
			validateProxy(
				((Baseline.DeletedVersion)obj).getVersion(),
				pr
				);
			return;
		}

		// A merge preview is checked through its common ancestor, its target and each entry of its
		// version list.
		if( obj instanceof Workspace.MergePreviewReport ) {
			validateProxy(
				((Workspace.MergePreviewReport)obj).getCommonAncestor(),
				pr
				);
			validateProxy(
				((Workspace.MergePreviewReport)obj).getTarget(),
				pr
				);
			validateProxy(
				((Workspace.MergePreviewReport)obj).getVersionList(),
				pr
				);
			return;
		}

		/***************************************************************
		 * Handle ResourceImpl and derivatives.
		 **************************************************************/
		if( obj instanceof ResourceImpl ) {
			ResourceImpl resource = (ResourceImpl)obj;
			Map<PropertyName<?>,PropValue> propMap = resource.getPropMap();

			PropertyName<?> name;
			// Each top-level entry of the request is checked by its root name, and its nested part
			// becomes the request for that property's own value.
			NestedPropertyName[] items = pr.toArray();

			for( int i = 0; i < items.length; i++ ) {
				name = items[i].getRoot();
				if( name.equals( Resource.ALL_CUSTOM_PROPERTIES )) {
					/**
					 * No named property to validate here, so skip it.
					 */
					continue;
				}
				// Example: for a request of A and of B with nested C, a resource holding only A
				// fails with FORBIDDEN naming B; if B is present and its value is a ResourceImpl,
				// that value must in turn hold C.
				PropValue value = propMap.get( name );
				if( value == null )
				{
					throw new WvcmException(
							"SERVER ERROR: Requested property " +
							name + " not retrieved for resource: " +
							resource.location().string(),
							ReasonCode.FORBIDDEN
							);
				}
				// A property stored with an exception counts as retrieved, and its value is not
				// examined further.
				if( value.get_exception() == null )
				{
					validateProxy( value.get_value(), items[i].getNested() );
				}
			}
		}
	}

	/************************************************************
	 * These routines implement the WVCM operations.
	 * <p>
	 * Each operation calls the SrvcProvider implementation and
	 * performs the result and error handling.
	 ***********************************************************/

	protected static PropertyRequest getPR(Feedback feedback)
	{
		// No feedback means no property request.
		if( feedback == null ){
			return null;
		}
		// Read from the caller's original Feedback on every call, not from the wrapped
		// SrvcFeedback.
		return feedback.getPropertyRequestForResult();
	}

	/**
	 * The provider creates the resource and applies the updates itself, so writeProps is not used;
	 * modified resources are reported before the proxy is read.
	 */
	public Resource doCreateControllableResource(
		Location location,
		Map<PropertyName<?>,PropValue> updates,
		List<PropertyName<?>> updated,
		Feedback fb
		) throws WvcmException
	{
		SrvcFeedback feedback = sfb( fb );
		logStart("doCreateControllableResource",getPR(fb),updates);

		try {
			SrvcResource srvcResource = _provider.doCreateControllableResource
									(location, updates, updated, feedback);
			processFeedback(feedback);

			/**
			 * This does the read from the SrvcResource and builds
			 * a client side proxy.
			 */
			Resource result = readProperties(
							srvcResource,
							location,
							getPR(fb),
							feedback);
			// Fails with FORBIDDEN when the proxy lacks a requested property, even though the
			// resource has already been created by then.
			validateProxy( result, getPR(fb) );

			return result;
		}
		finally {
			// Runs on success and on every exception raised after logStart, keeping the name stack
			// balanced for the next call.
			logCompletion(feedback);
		}
	}

	/**
	 * versionLoc goes only to the provider; the proxy is read at location, not at versionLoc.
	 */
	public Resource doCreateVersionControlledResource(
		Location location,
		Location versionLoc,
		Map<PropertyName<?>,PropValue> updates,
		List<PropertyName<?>> updated,
		Feedback fb
		) throws WvcmException
	{
		SrvcFeedback feedback = sfb( fb );
		logStart("doCreateVersionControlledResource",getPR(fb),updates);
		try {
			SrvcResource srvcResource = _provider.doCreateVersionControlledResource
										( location,
										  versionLoc,
										  updates,
										  updated,
										  feedback );

			processFeedback( feedback );

			/**
			 * This does the read from the SrvcResource and builds
			 * a client side proxy.
			 */
			Resource result = readProperties(
							srvcResource,
							location,
							getPR(fb),
							feedback);

			validateProxy( result, getPR(fb) );

			return result;
		}
		finally {
			logCompletion(feedback);
		}
	}

	/**
	 * Same sequence as the other creations, using the provider's symbolic-link creation; the proxy
	 * is read at the requested location.
	 */
	public Resource doCreateControllableSymbolicLink(
		Location location,
		Map<PropertyName<?>,PropValue> updates,
		List<PropertyName<?>> updated,
		Feedback fb) throws WvcmException
	{
		SrvcFeedback feedback = sfb( fb );
		logStart("doCreateControllableSymbolicLink",getPR(fb),updates);
		try {
			SrvcResource srvcResource = _provider.doCreateControllableSymbolicLink
										(location, updates, updated, feedback);

			processFeedback( feedback );

			/**
			 * This does the read from the SrvcResource and builds
			 * a client side proxy.
			 */
			Resource result = readProperties(
							srvcResource,
							location,
							getPR(fb),
							feedback);
			validateProxy( result, getPR(fb) );

			return result;
		}
		finally {
			logCompletion(feedback);
		}
	}

	/**
	 * getPR(fb) is evaluated separately for logging, reading and validation, each time from fb, so
	 * all three see the request held by the caller's feedback.
	 */
	public Resource doCreateControllableFolder(
		Location location,
		Map<PropertyName<?>,PropValue> updates,
		List<PropertyName<?>> updated,
		Feedback fb) throws WvcmException
	{
		SrvcFeedback feedback = sfb( fb );
		logStart("doCreateControllableFolder",getPR(fb),updates);
		try {
			SrvcResource srvcResource = _provider.doCreateControllableFolder
										(location, updates, updated, feedback);

			processFeedback( feedback );

			/**
			 * This does the read from the SrvcResource and builds
			 * a client side proxy.
			 */
			Resource result = readProperties(
							srvcResource,
							location,
							getPR(fb),
							feedback);
			validateProxy( result, getPR(fb) );

			return result;
		}
		finally {
			logCompletion(feedback);
		}
	}

	/**
	 * baselineLoc goes only to the provider; the proxy is read at location.
	 */
	public Resource doCreateBaselineControlledFolder(
		Location location,
		Location baselineLoc,
		Map<PropertyName<?>,PropValue> updates,
		List<PropertyName<?>> updated,
		Feedback fb) throws WvcmException
	{
		SrvcFeedback feedback = sfb( fb );
		logStart("doCreateBaselineControlledFolder",getPR(fb),updates);
		try {
			SrvcResource srvcResource = _provider.doCreateBaselineControlledFolder
										( location,
										  baselineLoc,
										  updates,
										  updated,
										  feedback);

			processFeedback( feedback );

			/**
			 * This does the read from the SrvcResource and builds
			 * a client side proxy.
			 */
			Resource result = readProperties(
							srvcResource,
							location,
							getPR(fb),
							feedback);
			validateProxy( result, getPR(fb) );

			return result;
		}
		finally {
			logCompletion(feedback);
		}
	}

	/**
	 * The provider applies the updates while creating the workspace; the proxy is then read at the
	 * requested location.
	 */
	public Resource doCreateWorkspace(
		Location location,
		Map<PropertyName<?>,PropValue> updates,
		List<PropertyName<?>> updated,
		Feedback fb) throws WvcmException
	{
		SrvcFeedback feedback = sfb( fb );
		logStart("doCreateWorkspace",getPR(fb),updates);
		try {
			SrvcResource srvcResource = _provider.doCreateWorkspace
										(location, updates, updated, feedback);

			processFeedback( feedback );

			/**
			 * This does the read from the SrvcResource and builds
			 * a client side proxy.
			 */
			Resource result = readProperties(
							srvcResource,
							location,
							getPR(fb),
							feedback);

			validateProxy( result, getPR(fb) );

			return result;
		}
		finally {
			logCompletion(feedback);
		}
	}

	/**
	 * The proxy is read at the location calculated by the created resource rather than at the
	 * location passed in, so the returned resource's location may differ from the one requested.
	 */
	public Resource doCreateGeneratedWorkspace(
		Location location,
		Map<PropertyName<?>,PropValue> updates,
		List<PropertyName<?>> updated,
		Feedback fb) throws WvcmException
	{
		SrvcFeedback feedback = sfb( fb );
		logStart("doCreateGeneratedWorkspace",getPR(fb),updates);
		try {
			SrvcResource srvcResource = _provider.doCreateGeneratedWorkspace
										(location, updates, updated, feedback);

			processFeedback( feedback );

			/**
			 * This does the read from the SrvcResource and builds
			 * a client side proxy.
			 */
			Resource result = readProperties(
							srvcResource,
							srvcResource.calculateLocation(),
							getPR(fb),
							feedback);
			validateProxy( result, getPR(fb) );

			return result;
		}
		finally {
			logCompletion(feedback);
		}
	}

	/**
	 * isStream is passed through to the provider unchanged; the proxy is read at the requested
	 * location.
	 */
	public Resource doCreateActivity(
		Location location,
		boolean isStream,
		Map<PropertyName<?>,PropValue> updates,
		List<PropertyName<?>> updated,
		Feedback fb
	) throws WvcmException
	{
		SrvcFeedback feedback = sfb( fb );
		logStart("doCreateActivity",getPR(fb),updates);
		try {
			SrvcResource srvcResource = _provider.doCreateActivity
										(location, isStream, updates, updated, feedback);

			processFeedback( feedback );

			/**
			 * This does the read from the SrvcResource and builds
			 * a client side proxy.
			 */
			Resource result = readProperties(
							srvcResource,
							location,
							getPR(fb),
							feedback);
			validateProxy( result, getPR(fb) );

			return result;
		}
		finally {
			logCompletion(feedback);
		}
	}

	/**
	 * Like doCreateActivity, but the proxy is read at the location the created resource calculates
	 * for itself.
	 */
	public Resource doCreateGeneratedActivity(
		Location location,
		boolean isStream,
		Map<PropertyName<?>,PropValue> updates,
		List<PropertyName<?>> updated,
		Feedback fb
	) throws WvcmException
	{
		SrvcFeedback feedback = sfb( fb );
		logStart("doCreateGeneratedActivity",getPR(fb),updates);
		try {
			SrvcResource srvcResource = _provider.doCreateGeneratedActivity
										(location, isStream, updates, updated, feedback);

			processFeedback( feedback );

			/**
			 * This does the read from the SrvcResource and builds
			 * a client side proxy.
			 */
			Resource result =
					readProperties(
							srvcResource,
							srvcResource.calculateLocation(),
							getPR(fb),
							feedback);
			validateProxy( result, getPR(fb) );

			return result;
		}
		finally {
			logCompletion(feedback);
		}
	}

	/**
	 * As with the other generated creations, the proxy's location comes from calculateLocation on
	 * the result.
	 */
	public Resource doCreateGeneratedTask(
		Location location,
		Map<PropertyName<?>,PropValue> updates,
		List<PropertyName<?>> updated,
		Feedback fb) throws WvcmException
	{
		SrvcFeedback feedback = sfb( fb );
		logStart("doCreateGeneratedTask",getPR(fb),updates);

		try {
			SrvcResource srvcResource = _provider.doCreateGeneratedTask
										(location, updates, updated, feedback);

			processFeedback( feedback );

			/**
			 * This does the read from the SrvcResource and builds
			 * a client side proxy.
			 */
			Resource result = readProperties(
							srvcResource,
							srvcResource.calculateLocation(),
							getPR(fb),
							feedback);
			validateProxy( result, getPR(fb) );

			return result;
		}
		finally {
			logCompletion(feedback);
		}
	}

	/**
	 * The provider receives the request directly and returns the finished result, so
	 * readProperties is not used here.
	 */
	public Resource doFind(
			Resource query,
			Map<PropertyName<?>,PropValue> updates,
			List<PropertyName<?>> updated,
			Feedback fb) throws WvcmException
	{
		SrvcFeedback feedback = sfb( fb );
		logStart("doFind",getPR(fb),updates);
		try {
			// The provider's result is cast to Resource; a null result is returned at once without
			// validation, though logCompletion still runs.
			Resource result = (Resource)_provider.doFind( query, getPR(fb), feedback );
			if( result == null ) {
				return null;
			}
			validateProxy( result, getPR(fb) );
			return result;
		}
		finally {
			logCompletion(feedback);
		}
	}

	/**
	 * The provider builds the list; each element is validated against the request.
	 */
	public List<Object> doFindAll(
			Resource query,
			Map<PropertyName<?>,PropValue> updates,
			List<PropertyName<?>> updated,
			Feedback fb) throws WvcmException
	{
		SrvcFeedback feedback = sfb( fb );
		logStart("doFindAll",getPR(fb),updates);
		try {
			List<Object> results = _provider.doFindAll
									( query, getPR(fb), feedback);
			// Validation runs before the null substitution; a null list passes validateProxy
			// unchecked.
			validateProxy( results, getPR(fb) );
			if( results == null ) {
				// A null result becomes an immutable empty list, so callers never receive null
				// here.
				results = Collections.emptyList();
			}
			return results;
		}
		finally {
			logCompletion(feedback);
		}
	}

	/**
	 * Updates are written before the names are listed, so the list reflects them; the result is
	 * not a resource proxy and is not validated.
	 */
	public PropertyNameList doGetPropertyNameList(
			Location location,
			String namespace,
			Map<PropertyName<?>,PropValue> updates,
			List<PropertyName<?>> updated,
			Feedback fb) throws WvcmException
	{
		SrvcFeedback feedback = sfb( fb );
		logStart("doGetPropertyNameList",getPR(fb),updates);
		try {
			SrvcResource srvcResource =
				_provider.getSrvcRes(location,feedback);

			writeProps(srvcResource, updates,updated,feedback);

			PropertyNameList result =
				srvcResource.doGetPropertyNameList(namespace);
			processFeedback(feedback);

			return result;
		}
		finally {
			logCompletion(feedback);
		}
	}

	/**
	 * The basic update sequence: resolve the resource, write the updates, report modified
	 * resources, then read and check the proxy.
	 */
	public Resource doUpdateProperties(
			Location location,
			Map<PropertyName<?>,PropValue> updates,
			List<PropertyName<?>> updated,
			Feedback fb) throws WvcmException
	{
		SrvcFeedback feedback = sfb( fb );
		logStart("doUpdateProperties",getPR(fb),updates);
		try {
			SrvcResource srvcResource =
				_provider.getSrvcRes(location,feedback);

			writeProps(srvcResource, updates,updated,feedback);
			processFeedback(feedback);

			Resource result = readProperties(
							srvcResource,
							location,
							getPR(fb),
							feedback);
			validateProxy( result, getPR(fb) );

			return result;
		}
		finally {
			logCompletion(feedback);
		}
	}

	/**
	 * logStart receives null updates, so the statistics key for this overload has no updates part;
	 * the provider applies each map in updatesList and builds the results, which are validated as
	 * a list.
	 */
	public List<Object> doUpdateProperties(
			List<Location> locations,
			List<Map<PropertyName<?>,PropValue>> updatesList,
			List<List<PropertyName<?>>> updatedList,
			Feedback fb) throws WvcmException
	{
		SrvcFeedback feedback = sfb( fb );
		logStart("doUpdateProperties ResourceList",getPR(fb),null);
		try {
			List<Object> results = _provider.doUpdateProperties
				( locations,getPR(fb), updatesList, updatedList, feedback);
			processFeedback( feedback );
			validateProxy( results, getPR(fb) );
			return results;
		}
		finally {
			logCompletion(feedback);
		}
	}

	/**
	 * The context resource is resolved before the provider call, so an unresolvable context fails
	 * before any update is made.
	 */
	public List<Object> doUpdateContextProperties(
			List<Location> locations,
			Location contextLocation,
			List<Map<PropertyName<?>,PropValue>> updatesList,
			List<List<PropertyName<?>>> updatedList,
			Feedback fb) throws WvcmException
	{
		SrvcFeedback feedback = sfb( fb );
		logStart("doUpdateContextProperties  ResourceList",getPR(fb),null);
		try {
			SrvcResource context = _provider.getSrvcRes
									(contextLocation, feedback);
			List<Object> results = _provider.doUpdateContextProperties
									(locations, context,getPR(fb), updatesList,updatedList, feedback);
			processFeedback( feedback );
			validateProxy( results, getPR(fb) );
			return results;
		}
		finally {
			logCompletion(feedback);
		}
	}

	/**
	 * Updates are written and modified resources reported before the content is streamed into the
	 * output, and the proxy is read only after the stream is written.
	 */
	public Resource doReadContent(Location location,
								  OutputStream content,
								  Resource accept,
								  Map<PropertyName<?>,PropValue> updates,
								  List<PropertyName<?>> updated,
								  Feedback fb
									) throws WvcmException
	{
		SrvcFeedback feedback = sfb( fb );
		logStart("doReadContent",getPR(fb),updates);
		try {
			SrvcResource srvcResource =
				_provider.getSrvcRes(location,feedback);

			writeProps(srvcResource, updates,updated,feedback);
			processFeedback(feedback);

			srvcResource.doReadContent( content, accept, feedback);

			Resource result = readProperties(
							srvcResource,
							location,
							getPR(fb),
							feedback);
			validateProxy( result, getPR(fb) );

			return result;
		}
		finally {
			logCompletion(feedback);
		}
	}

	/**
	 * The provider receives content and updates together, so writeProps is not used and write time
	 * is not counted for this operation.
	 */
	public Resource doWriteContent(Location location,
								   InputStream content,
									String contentIdentifier,
									Map<PropertyName<?>,PropValue> updates,
									List<PropertyName<?>> updated,
									Feedback fb
									) throws WvcmException
	{
		SrvcFeedback feedback = sfb( fb );
		logStart("doWriteContent",getPR(fb),updates);
		try {
			SrvcResource srvcResource =
				_provider.doWriteContent
					(location, content, contentIdentifier, updates, updated, feedback);

			processFeedback(feedback);

			Resource result = readProperties(
							srvcResource,
							location,
							getPR(fb),
							feedback);
			validateProxy( result, getPR(fb) );

			return result;
		}
		finally {
			logCompletion(feedback);
		}
	}

	/**
	 * Updates are written to the source before the copy, and the returned proxy is read at the
	 * source location, not at the destination.
	 */
	public Resource doCopy(Location location,
	                       Location destination,
	                       Resource.CopyFlag[] flags,
	                       Map<PropertyName<?>,PropValue> updates,
	                       List<PropertyName<?>> updated,
	                       Feedback fb
	                       ) throws WvcmException
	{
		SrvcFeedback feedback = sfb( fb );
		logStart("doCopy",getPR(fb),updates);
		try {
			SrvcResource srvcResource =
				_provider.getSrvcRes(location,feedback);

			writeProps(srvcResource, updates,updated,feedback);
			srvcResource.doCopy(destination, flags, feedback);
			processFeedback(feedback);

			Resource result = readProperties(
							srvcResource,
							location,
							getPR(fb),
							feedback);
			validateProxy( result, getPR(fb) );

			return result;
		}

		finally {
			logCompletion(feedback);
		}
	}

	/**
	 * Returns nothing, so no proxy is built and no request is checked; updates are still written
	 * before the unbind.
	 */
	public void doUnbindAll(Location location,
							Map<PropertyName<?>,PropValue> updates,
							List<PropertyName<?>> updated,
							Feedback fb
							) throws WvcmException
	{
		SrvcFeedback feedback = sfb( fb );
		logStart("doUnbindAll",getPR(fb),updates);
		try {
			SrvcResource srvcResource =
				_provider.getSrvcRes(location,feedback);

			writeProps(srvcResource, updates,updated,feedback);
			srvcResource.doUnbindAll(feedback);
			processFeedback(feedback);
		}
		finally {
			logCompletion(feedback);
		}
	}

	/**
	 * The proxy returned is that of the folder at location, read after the child is bound.
	 */
	public Resource doBindChild(Location location,
								String bindingName,
								Location childLocation,
								Folder.BindFlag[] flags,
								Map<PropertyName<?>,PropValue> updates,
								List<PropertyName<?>> updated,
								Feedback fb) throws WvcmException
	{
		SrvcFeedback feedback = sfb( fb );
		logStart("doBindChild",getPR(fb),updates);
		try {
			SrvcResource srvcResource =
				_provider.getSrvcRes(location,feedback);

			writeProps(srvcResource, updates,updated,feedback);
			srvcResource.doBindChild(bindingName, childLocation, flags, feedback);
			processFeedback(feedback);

			Resource result = readProperties(
							srvcResource,
							location,
							getPR(fb),
							feedback);
			validateProxy( result, getPR(fb) );

			return result;

		}
		finally {
			logCompletion(feedback);
		}
	}


	/**
	 * The source folder and its binding name are handed to the target folder's resource; the proxy
	 * is read for the target folder afterwards.
	 */
	public Resource doRebindChild(
			Location location,
	        String bindingName,
	        Location sourceFolderLocation,
	        String sourceBindingName,
	        Folder.RebindFlag[] flags,
	        Map<PropertyName<?>,PropValue> updates,
	        List<PropertyName<?>> updated,
	        Feedback fb
	        ) throws WvcmException
	{
		SrvcFeedback feedback = sfb( fb );
		logStart("doRebindChild",getPR(fb),updates);
		try {
			SrvcResource srvcResource =
							_provider.getSrvcRes(location,feedback);

			writeProps(srvcResource, updates,updated,feedback);
			srvcResource.doRebindChild(
							bindingName,
							sourceFolderLocation,
							sourceBindingName,
							flags,
							feedback);
			processFeedback(feedback);

			Resource result = readProperties(
							srvcResource,
							location,
							getPR(fb),
							feedback);
			validateProxy( result, getPR(fb) );

			return result;
		}
		finally {
			logCompletion(feedback);
		}

	}

	/**
	 * Same sequence as doRebindChild, with the whole source location rebound under bindingName.
	 */
	public Resource doRebindAll(
			Location location,
	        String bindingName,
	        Location sourceLocation,
	        Folder.RebindFlag[] flags,
	        Map<PropertyName<?>,PropValue> updates,
	        List<PropertyName<?>> updated,
	        Feedback fb
	        ) throws WvcmException
	{
		SrvcFeedback feedback = sfb( fb );
		logStart("doRebindAll",getPR(fb),updates);
		try {
			SrvcResource srvcResource =
				_provider.getSrvcRes(location,feedback);

			writeProps(srvcResource, updates,updated,feedback);
			srvcResource.doRebindAll(
					bindingName,sourceLocation,flags,feedback);
			processFeedback(feedback);

			Resource result = readProperties(
							srvcResource,
							location,
							getPR(fb),
							feedback);
			validateProxy( result, getPR(fb) );

			return result;
		}
		finally {
			logCompletion(feedback);
		}
	}


	/**
	 * The proxy returned is that of the folder after the binding is removed.
	 */
	public Resource doUnbindChild(
			Location location,
	        String bindingName,
	        Map<PropertyName<?>,PropValue> updates,
			List<PropertyName<?>> updated,
	        Feedback fb
	        ) throws WvcmException
	{
		SrvcFeedback feedback = sfb( fb );
		logStart("doUnbindChild",getPR(fb),updates);
		try {
			SrvcResource srvcResource =
				_provider.getSrvcRes(location,feedback);

			writeProps(srvcResource, updates,updated,feedback);
			srvcResource.doUnbindChild(bindingName,feedback);
			processFeedback(feedback);

			Resource result = readProperties(
							srvcResource,
							location,
							getPR(fb),
							feedback);
			validateProxy( result, getPR(fb) );

			return result;
		}
		finally {
			logCompletion(feedback);
		}

	}

	/**
	 * Modified resources are reported before the members are read; the resource builds the member
	 * list itself from location, the request and deep, and each entry is then validated.
	 */
	public List<Object> doReadMemberList(
			Location location,
			boolean deep,
	        Map<PropertyName<?>,PropValue> updates,
	        List<PropertyName<?>> updated,
			Feedback fb
			) throws WvcmException
	{
		SrvcFeedback feedback = sfb( fb );
		logStart("doReadMemberList",getPR(fb),updates);
		try {
			SrvcResource srvcResource =
				_provider.getSrvcRes(location,feedback);

			writeProps(srvcResource, updates,updated,feedback);
			processFeedback(feedback);

			List<Object> results = srvcResource.doReadMemberList(
					location, getPR(fb), deep,feedback);

			validateProxy( results, getPR(fb) );

			return results;
		}
		finally {
			logCompletion(feedback);
		}
	}

	/**
	 * Single-resource version control; the proxy is read at location after the operation.
	 */
	public Resource doVersionControl(
			Location location,
			Map<PropertyName<?>,PropValue> updates,
	        List<PropertyName<?>> updated,
	        Feedback fb
	        ) throws WvcmException
	{
		SrvcFeedback feedback = sfb( fb );
		logStart("doVersionControl",getPR(fb),updates);
		try {
			SrvcResource srvcResource =
				_provider.getSrvcRes(location,feedback);

			writeProps(srvcResource, updates,updated,feedback);
			srvcResource.doVersionControl(feedback);
			processFeedback(feedback);

			Resource result = readProperties(
							srvcResource,
							location,
							getPR(fb),
							feedback);
			validateProxy( result, getPR(fb) );

			return result;
		}
		finally {
			logCompletion(feedback);
		}
	}

	/**
	 * Updates are written before the checkin, so they reach the resource while it is still checked
	 * out.
	 */
	public Resource doCheckin(
			Location location,
			ControllableResource.CheckinFlag[] flags,
	        Map<PropertyName<?>,PropValue> updates,
	        List<PropertyName<?>> updated,
	        Feedback fb
	        ) throws WvcmException
	{
		SrvcFeedback feedback = sfb( fb );
		logStart("doCheckin",getPR(fb),updates);
		try {
			SrvcResource srvcResource =
				_provider.getSrvcRes(location,feedback);

			writeProps(srvcResource, updates,updated,feedback);
			srvcResource.doCheckin(flags,feedback);
			processFeedback(feedback);

			Resource result = readProperties(
							srvcResource,
							location,
							getPR(fb),
							feedback);
			validateProxy( result, getPR(fb) );

			return result;
		}
		finally {
			logCompletion(feedback);
		}
	}

	/**
	 * Updates are written before the checkout; the proxy is read afterwards at the same location.
	 */
	public Resource doCheckout(
			Location location,
			ControllableResource.CheckoutFlag[] flags,
	        Map<PropertyName<?>,PropValue> updates,
	        List<PropertyName<?>> updated,
	        Feedback fb
	        ) throws WvcmException
	{
		SrvcFeedback feedback = sfb( fb );
		logStart("doCheckout",getPR(fb),updates);
		try {
			SrvcResource srvcResource =
				_provider.getSrvcRes(location,feedback);

			writeProps(srvcResource, updates,updated,feedback);
			srvcResource.doCheckout(flags,feedback);
			processFeedback(feedback);

			Resource result = readProperties(
							srvcResource,
							location,
							getPR(fb),
							feedback);
			validateProxy( result, getPR(fb) );

			return result;
		}
		finally {
			logCompletion(feedback);
		}
	}

	/**
	 * Updates are written before the checkout is cancelled, then the proxy is read.
	 */
	public Resource doUncheckout(
			Location location,
	        Map<PropertyName<?>,PropValue> updates,
	        List<PropertyName<?>> updated,
	        Feedback fb
	        ) throws WvcmException
	{
		SrvcFeedback feedback = sfb( fb );
		logStart("doUncheckout",getPR(fb),updates);
		try {
			SrvcResource srvcResource =
				_provider.getSrvcRes(location,feedback);

			writeProps(srvcResource, updates,updated,feedback);
			srvcResource.doUncheckout(feedback);
			processFeedback(feedback);

			Resource result = readProperties(
							srvcResource,
							location,
							getPR(fb),
							feedback);
			validateProxy( result, getPR(fb) );

			return result;
		}
		finally {
			logCompletion(feedback);
		}
	}

	/**
	 * label and moveExisting pass unchanged to the resource; the proxy read afterwards is that of
	 * location.
	 */
	public Resource doSetLabel(
			Location location,
	        String label,
	        boolean moveExisting,
	        Map<PropertyName<?>,PropValue> updates,
	        List<PropertyName<?>> updated,
	        Feedback fb
	        ) throws WvcmException
	{
		SrvcFeedback feedback = sfb( fb );
		logStart("doSetLabel",getPR(fb),updates);
		try {
			SrvcResource srvcResource =
				_provider.getSrvcRes(location,feedback);

			writeProps(srvcResource, updates,updated,feedback);
			srvcResource.doSetLabel(label, moveExisting,feedback);
			processFeedback(feedback);

			Resource result = readProperties(
							srvcResource,
							location,
							getPR(fb),
							feedback);
			validateProxy( result, getPR(fb) );

			return result;
		}
		finally {
			logCompletion(feedback);
		}
	}


	/**
	 * Same sequence as doSetLabel, removing label instead.
	 */
	public Resource doRemoveLabel(
			Location location,
	        String label,
	        Map<PropertyName<?>,PropValue> updates,
	        List<PropertyName<?>> updated,
	        Feedback fb
	        ) throws WvcmException
	{
		SrvcFeedback feedback = sfb( fb );
		logStart("doRemoveLabel",getPR(fb),updates);
		try {
			SrvcResource srvcResource =
				_provider.getSrvcRes(location,feedback);

			writeProps(srvcResource, updates,updated,feedback);
			srvcResource.doRemoveLabel(label,feedback);
			processFeedback(feedback);

			Resource result = readProperties(
							srvcResource,
							location,
							getPR(fb),
							feedback);
			validateProxy( result, getPR(fb) );

			return result;
		}
		finally {
			logCompletion(feedback);
		}
	}

	public Resource doReadLabelledVersionProperties(
			Location location,
	        String label,
	        Map<PropertyName<?>,PropValue> updates,
	        List<PropertyName<?>> updated,
	        Feedback fb
	        ) throws WvcmException
	{
		SrvcFeedback feedback = sfb( fb );
		logStart("doReadLabelledVersionProperties",getPR(fb),updates);
		try {
			SrvcResource srvcResource =
				_provider.getSrvcRes(location,feedback);

			writeProps(srvcResource, updates,updated,feedback);
			processFeedback(feedback);

			SrvcResource srvcResult =
				srvcResource.doReadLabelledVersionProperties(label);
			// A null from the resource returns null without building or checking a proxy;
			// logCompletion still runs.
			if( srvcResult == null ) {
				return null;
			}

			// Built with the two-argument buildProxy rather than through readProperties, so this
			// build is not counted as read time.
			Resource result = srvcResult.buildProxy(
							getPR(fb),
							feedback );
			validateProxy( result, getPR(fb) );

			return result;
		}
		finally {
			logCompletion(feedback);
		}
	}

	/**
	 * The provider creates the baseline control and applies the updates itself; the proxy is read
	 * at location.
	 */
	public Resource doBaselineControl(
			Location location,
	        Map<PropertyName<?>,PropValue> updates,
	        List<PropertyName<?>> updated,
	        Feedback fb
	        ) throws WvcmException
	{
		SrvcFeedback feedback = sfb( fb );
		logStart("doBaselineControl",getPR(fb),updates);
		try {
			SrvcResource srvcResource =
				_provider.doBaselineControl
					(location, updates, updated, feedback);

			processFeedback( feedback );

			/**
			 * This does the read from the SrvcResource and builds
			 * a client side proxy.
			 */
			Resource result = readProperties(
							srvcResource,
							location,
							getPR(fb),
							feedback);
			validateProxy( result, getPR(fb) );

			return result;
		}
		finally {
			logCompletion(feedback);
		}
	}

	/**
	 * Report items are validated through validateProxy, which unwraps added, changed and deleted
	 * version entries so the versions inside them are checked.
	 */
	public List<Object> doCompareReport(
			Location location,
			Location otherLocation,
			Baseline.CompareFlag[] flags,
	        Map<PropertyName<?>,PropValue> updates,
	        List<PropertyName<?>> updated,
			Feedback fb) throws WvcmException
	{
		SrvcFeedback feedback = sfb( fb );
		logStart("doCompareReport",getPR(fb),updates);
		try {
			SrvcResource srvcResource =
				_provider.getSrvcRes(location,feedback);

			writeProps(srvcResource, updates,updated,feedback);
			processFeedback(feedback);

			List<Object> results = srvcResource.doCompareReport
				(otherLocation, flags, getPR(fb), feedback);

			validateProxy( results, getPR(fb) );

			return results;
		}
		finally {
			logCompletion(feedback);
		}
	}

	public List<Object> doMergePreviewReport(
			Location location,
			List<Location> sourceLocations,
			Map<PropertyName<?>,PropValue> updates,
	        List<PropertyName<?>> updated,
			Feedback fb) throws WvcmException
	{
		SrvcFeedback feedback = sfb( fb );
		logStart("doMergePreviewReport",getPR(fb),updates);
		try {
			SrvcResource srvcResource =
				_provider.getSrvcRes(location,feedback);

			writeProps(srvcResource, updates,updated,feedback);

			List<SrvcResource> sources =
				new ArrayList<SrvcResource>( sourceLocations.size() );

			// Sources are resolved in list order before the preview; a failure to resolve any one
			// ends the call before the preview runs.
			for( int i = 0; i < sourceLocations.size(); i++ ) {
				sources.add(
					_provider.getSrvcRes(
						sourceLocations.get(i),
						feedback
						)
					);
			}
			processFeedback(feedback);

			// validateProxy checks each merge preview report through its ancestor, target and
			// version list.
			List<Object> results = srvcResource.doMergePreviewReport
					(sources, getPR(fb), feedback);

			validateProxy( results, getPR(fb) );

			return results;
		}
		finally {
			logCompletion(feedback);
		}
	}

	public Resource doMerge(
			Location location,
			List<Location> sourceLocations,
			Workspace.MergeFlag[] flags,
	        Map<PropertyName<?>,PropValue> updates,
	        List<PropertyName<?>> updated,
			Feedback fb) throws WvcmException
	{
		SrvcFeedback feedback = sfb( fb );
		logStart("doMerge",getPR(fb),updates);
		try {
			SrvcResource srvcResource =
				_provider.getSrvcRes(location,feedback);

			writeProps(srvcResource, updates,updated,feedback);

			List<SrvcResource> sources =
				new ArrayList<SrvcResource>( sourceLocations.size() );

			for( int i = 0; i < sourceLocations.size(); i++ ) {
				sources.add(
					_provider.getSrvcRes(
						sourceLocations.get(i),
						feedback
						)
					);
			}
			// Runs only after every source has been resolved; the proxy returned is that of the
			// target at location.
			srvcResource.doMerge
				(sources,flags,feedback);

			processFeedback(feedback);

			Resource result = readProperties(
							srvcResource,
							location,
							getPR(fb),
							feedback);
			validateProxy( result, getPR(fb) );

			return result;
		}
		finally {
			logCompletion(feedback);
		}
	}

	public Resource doUpdate(
			Location location,
			List<Location> sourceLocations,
		    Map<PropertyName<?>,PropValue> updates,
		    List<PropertyName<?>> updated,
			Feedback fb) throws WvcmException
	{
		SrvcFeedback feedback = sfb( fb );
		logStart("doUpdate",getPR(fb),updates);
		try {
			SrvcResource srvcResource =
				_provider.getSrvcRes(location,feedback);

			writeProps(srvcResource, updates,updated,feedback);

			List<SrvcResource> sources =
				new ArrayList<SrvcResource>( sourceLocations.size() );

			for( int i = 0; i < sourceLocations.size(); i++ ) {
				sources.add(
					_provider.getSrvcRes(
						sourceLocations.get(i),
						feedback
						)
					);
			}
			// Same ordering as doMerge: all sources are resolved first, then the update runs and
			// the target's proxy is read.
			srvcResource.doUpdate
				(sources,feedback);

			processFeedback(feedback);

			Resource result = readProperties(
							srvcResource,
							location,
							getPR(fb),
							feedback);
			validateProxy( result, getPR(fb) );

			return result;
		}
		finally {
			logCompletion(feedback);
		}
	}

	public Resource doLatestActivityVersionReport(
			Location location,
			Location activityLoc,
	        Map<PropertyName<?>,PropValue> updates,
	        List<PropertyName<?>> updated,
	        Feedback fb
	        ) throws WvcmException
	{
		SrvcFeedback feedback = sfb( fb );
		logStart("doLatestActivityVersionReport",getPR(fb),updates);
		try {
			SrvcResource srvcResource =
				_provider.getSrvcRes(location,feedback);

			writeProps(srvcResource, updates,updated,feedback);

			SrvcResource srvcResult =
				srvcResource.doLatestActivityVersionReport(activityLoc);
			// Modified resources are reported before the null test, so they are reported even when
			// no version is found.
			processFeedback(feedback);

			if( srvcResult == null ) {
				return null;
			}

			// Built with the two-argument buildProxy, so this build is not counted as read time.
			Resource result = srvcResult.buildProxy(
							getPR(fb),
							feedback );
			validateProxy( result, getPR(fb) );

			return result;
		}
		finally {
			logCompletion(feedback);
		}
	}

	/**
	 * Shares the statistics name "doVersionControl" with the single-resource overload, so both add
	 * to one key when their updates and requests match.
	 */
	public Resource doVersionControl(
			Location location,
			List<Location> locations,
	        Map<PropertyName<?>,PropValue> updates,
	        List<PropertyName<?>> updated,
	        Feedback fb
	        ) throws WvcmException
	{
		SrvcFeedback feedback = sfb( fb );
		logStart("doVersionControl",getPR(fb),updates);
		try {
			SrvcResource srvcResource =
				_provider.getSrvcRes(location,feedback);

			writeProps(srvcResource, updates,updated,feedback);
			srvcResource.doVersionControl(locations,feedback);

			processFeedback(feedback);

			Resource result = readProperties(
							srvcResource,
							location,
							getPR(fb),
							feedback);
			validateProxy( result, getPR(fb) );

			return result;
		}
		finally {
			logCompletion(feedback);
		}
	}

	public Resource doCheckinAll(
			Location location,
	        String activityComment,
	        ControllableResource.CheckinFlag[] flags,
	        Map<PropertyName<?>,PropValue> updates,
	        List<PropertyName<?>> updated,
	        Feedback fb
	        ) throws WvcmException
	{
		SrvcFeedback feedback = sfb( fb );
		logStart("doCheckinAll",getPR(fb),updates);
		try {
			SrvcResource srvcResource =
				_provider.getSrvcRes(location,feedback);

			// Updates are handed to doCheckinAll itself rather than through writeProps, so no
			// write time is counted for them.
			srvcResource.doCheckinAll
				(activityComment, flags, updates, updated, feedback);
			processFeedback(feedback);

			Resource result = readProperties(
							srvcResource,
							location,
							getPR(fb),
							feedback);
			validateProxy( result, getPR(fb) );

			return result;
		}
		finally {
			logCompletion(feedback);
		}
	}

	/**
	 * Shares the statistics name "doCheckin" with the flag-only overload; every location is
	 * resolved before the checkin of the collected resources runs.
	 */
	public Resource doCheckin(
			Location location,
			List<Location> locations,
	        String activityComment,
	        ControllableResource.CheckinFlag[] flags,
	        Map<PropertyName<?>,PropValue> updates,
	        List<PropertyName<?>> updated,
	        Feedback fb
	        ) throws WvcmException
	{
		SrvcFeedback feedback = sfb( fb );
		logStart("doCheckin",getPR(fb),updates);
		try {
			SrvcResource srvcResource =
				_provider.getSrvcRes(location,feedback);

			writeProps(srvcResource, updates,updated,feedback);

			List<SrvcResource> resources =
				new ArrayList<SrvcResource>( locations.size() );

			for( int i = 0; i < locations.size(); i++ ) {
				resources.add(
					_provider.getSrvcRes(
						locations.get(i),
						feedback
						)
					);
			}
			srvcResource.doCheckin(resources,activityComment,flags,feedback);
			processFeedback(feedback);

			Resource result = readProperties(
							srvcResource,
							location,
							getPR(fb),
							feedback);
			validateProxy( result, getPR(fb) );

			return result;
		}
		finally {
			logCompletion(feedback);
		}
	}

	/**
	 * Logged as "doFind ResourceList", separate from the single-query doFind; the provider builds
	 * the results, modified resources are reported, and each result is validated.
	 */
	public List<Object> doFind(
			ResourceList<?> queries,
			List<Map<PropertyName<?>,PropValue>> updatesList,
			List<List<PropertyName<?>>> updatedList,
			Feedback fb
			) throws WvcmException
	{
		SrvcFeedback feedback = sfb( fb );
		logStart("doFind ResourceList",getPR(fb),null);
		try {
			List<Object> results =
						_provider.doFind( queries,
						getPR(fb),
						feedback );

			processFeedback( feedback );
			validateProxy( results, getPR(fb) );
			return results;
		}
		finally {
			logCompletion(feedback);
		}
	}

}
