/*
 * Sends UI test results to a results log through a UITestSchema logger built from the given client
 * log. addIteration creates a UIIteration under the parent of the test's log element and records
 * it by iteration id. addToIteration turns each event into a step of that iteration, or queues the
 * event while its iteration is unknown. addAut and setEnvConfiguration attach maps to the same
 * parent element. Every interface call returns at once when the feature flag read at class load is
 * off, and endLogging closes queued streams, completes the recorded elements and clears all state.
 */
package com.ibm.rational.test.lt.report.moeb.logger.impl.ctrdp;

import com.hcl.onetest.results.log.Verdict;
import com.hcl.onetest.results.log.client.IClientLog;
import com.hcl.onetest.results.log.fluent.FluentLog;
import com.hcl.onetest.results.log.fluent.schema.base.Element;
import com.hcl.onetest.ui.report.ctrdp.UIElement;
import com.hcl.onetest.ui.report.ctrdp.UIIteration;
import com.hcl.onetest.ui.report.ctrdp.UIScript;
import com.hcl.onetest.ui.report.ctrdp.UIStep;
import com.hcl.onetest.ui.report.ctrdp.UITestSchema;
import com.ibm.rational.test.lt.kernel.fluent.CisternaUtil;
import com.ibm.rational.test.lt.report.moeb.internal.log.Log;
import com.ibm.rational.test.lt.report.moeb.logger.ICommonLogger;
import com.ibm.rational.test.lt.report.moeb.unifiedreport.AutValue;
import com.ibm.rational.test.lt.report.moeb.unifiedreport.DataSet;
import com.ibm.rational.test.lt.report.moeb.unifiedreport.IterationEvent;
import com.ibm.rational.test.lt.report.moeb.unifiedreport.SimpleEvent;
import com.ibm.rational.test.lt.report.moeb.unifiedreport.TestChildren;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class CtrdpLogger implements ICommonLogger { // NOSONAR

	/**
	 * Maps iteration ids to their UIIteration. Lookups check the type with instanceof, and
	 * endLogging completes every entry and then clears the map.
	 */
	final Map<String, UIElement> idToStepMap;
	final UITestSchema testSchema;
	/**
	 * Read once when the class loads, so a later change to the feature activation has no effect on
	 * it.
	 */
	private static final boolean isCTRDPEnabled = CisternaUtil.isCisternaFtActivated();
	/**
	 * Shared by all instances and refilled by each constructor. getVerdict looks statuses up here,
	 * so only "pass", "fail" and "error" map to a verdict.
	 */
	private static  Map<String, Verdict> verdictMap;
	
	public static final String CONTENT_TYPE_JPEG = "image/jpeg";
	
	/**
	 * Holds events that arrive before their iteration is registered. The next event for the
	 * same iteration, once known, drains them in arrival order.
	 */
	final LinkedList<LogData> eventQueue;
	
	public CtrdpLogger(final IClientLog logClient) {
		verdictMap = new HashMap<>();
		verdictMap.put("pass", Verdict.PASS);
		verdictMap.put("fail", Verdict.FAIL);
		verdictMap.put("error", Verdict.ERROR);
		idToStepMap = new HashMap<>();
		// The logger is built with the schema class's own class loader.
		testSchema = FluentLog.from( UITestSchema.class ).newLogger( logClient, UITestSchema.class.getClassLoader() ); // NOSONAR
		eventQueue = new LinkedList<>();
	}
	
	@Override
	public void addTestChildren(String executionId,String parentId, TestChildren testChild) {
		if(!isCTRDPEnabled) {
			return;
		}
	}
	
	@Override
	public void addIteration(String executionId, String iterationUid, TestChildren testChildren,
			List<DataSet> dsList) {		
		if(!isCTRDPEnabled) {
			return;
		}
		try {
			// Without a log element there is no parent to attach the iteration to, so the call
			// does nothing.
			if (testChildren == null || testChildren.getLogApiElement() == null) {
				return;
			}

			final Element parentElement = this.testSchema.getParent(testChildren.getLogApiElement()); // NOSONAR	
			if (parentElement != null) {
				// Defaults to 1 when the test has no iteration event list; otherwise it is the
				// list size, so 3 events give 3 and an empty list gives 0.
				long iterCount=1;
				List<IterationEvent> iterEvents=testChildren.getIterationEvent();
				if(iterEvents!=null) {
					iterCount=iterEvents.size();
				}
				final UIIteration iteration = this.testSchema.createUIIteration(parentElement,testChildren.getTestName(), testChildren.getTestUId(), iterationUid, testChildren.getTestLocation(),testChildren.getStartTimestamp(),iterCount);
				// This lets later addToIteration calls with the same id find the iteration. A
				// repeated id replaces the earlier entry.
				this.setIterationForId(iterationUid, iteration);
			} 
		} catch (final Throwable th) {
			// Any failure, including an Error, is logged and swallowed, so report logging does not
			// stop the caller.
			Log.log(Log.CRRTWM8001E_UNEXPECTED_EXCEPTION,th);
		}
	}

	/**
	 * Null fields from the AutValue stay in the map as null values.
	 */
	private static Map<String, String> toAutMap(AutValue input){
		final Map<String, String> ret = new HashMap<>(3);
		ret.put("type", input.getType());
		ret.put("name", input.getName());
		ret.put("version", input.getVersion());
		
		return ret;
	}
	
	@Override
	public void addAut(String executionId,TestChildren  testChildren, final AutValue aut) {
		if(!isCTRDPEnabled) {
			return;
		}
		try {
			if (testChildren == null || testChildren.getLogApiElement() == null) {
				return;
			}

			final Element parentElement = this.testSchema.getParent(testChildren.getLogApiElement()); // NOSONAR	
			if (parentElement != null) {
				testSchema.aut(parentElement, toAutMap(aut));
			} 
		} catch (final Throwable th) {
			Log.log(Log.CRRTWM8001E_UNEXPECTED_EXCEPTION,th);
		}
	}

	/**
	 * The type is always "browser". Name and version come from the "browser" and "version" keys
	 * and are null when those keys are absent.
	 */
	private static final Map<String, String> toDeviceMap(Map<String, String> deviceProperties){
		final Map<String, String> ret = new HashMap<>();
		ret.put("type", "browser");
		ret.put("name", deviceProperties.get("browser"));
		ret.put("version", deviceProperties.get("version"));
		
		return ret;		
	}
	
	private static final List<String> PLATFORM_PROPERTIES = Arrays.asList("os", "hostIp", "hostName");
	
	private static final Map<String, String> toPlatformMap(Map<String, String> deviceProperties){
		return extractMap(deviceProperties, PLATFORM_PROPERTIES);
	}
	
	/**
	 * Copies only the listed names that have non-null values; {os=linux, hostName=h1, extra=x}
	 * gives {os=linux, hostName=h1}.
	 */
	private static Map<String, String> extractMap(final Map<String, String> properties, final List<String> names){
		final Map<String, String> conf = new HashMap<>();
		names.forEach(p -> {
			String value = properties.get(p);
			if(value != null) {
				conf.put(p, value);
			}
		});
		return conf;
	}
	
	@Override
	public void setEnvConfiguration(String executionId,Map<String, String> deviceProperties, TestChildren testChildren) {
		if(!isCTRDPEnabled) {
			return;
		}
		try {
			if (testChildren == null || testChildren.getLogApiElement() == null) {
				return;
			}
			
			final Element parentElement = this.testSchema.getParent(testChildren.getLogApiElement()); // NOSONAR	

			if (parentElement != null) {
				final Map<String, String> configMap = new HashMap<>();
				configMap.put("type", "browser");
				testSchema.config(parentElement, toDeviceMap(deviceProperties));
				testSchema.platform(parentElement, toPlatformMap(deviceProperties));
			} 
		} catch (final Throwable th) {
			Log.log(Log.CRRTWM8001E_UNEXPECTED_EXCEPTION,th);
		}
	}
	
	@Override
	public void addToIteration(String executionId, String iterationId,SimpleEvent event, InputStream imageFile) {
		
		if(!isCTRDPEnabled) {
			return;
		}
		
		try {
			// A null id or an unregistered id gives null, which sends the event to the queue.
			UIIteration iteration = this.getIterationForId(iterationId);
			UIStep step = null;
			if (iteration != null) {
				// Flush events queued before the iteration existed, then the current one
				eventQueue.addLast(new LogData(event,imageFile,iterationId));
				Iterator<LogData> dataIt = eventQueue.iterator();
				while (dataIt.hasNext()) {
					LogData logData = dataIt.next();
					if (!iterationId.equals(logData.getIterationId())) {
						continue;
					}
					// The entry is removed before its step is built, so it is never replayed, even
					// if creating the step throws.
					dataIt.remove();
					// With a stream, the step carries the image as JPEG and the stream is closed
					// here. A failure to close is only logged.
					if(logData.getInputStream() != null) {
						step = iteration.createUIStep(logData.getEvent().getDescription(), logData.getEvent().getTestUId(), logData.getEvent().getEventUid(), logData.getEvent().getDescription(),
								logData.getInputStream(), CONTENT_TYPE_JPEG);
						try {
							logData.getInputStream().close();
						} catch (IOException e) {
							Log.log(Log.CRRTWM8001E_UNEXPECTED_EXCEPTION, e);
						}						
					}else {
						step = iteration.createUIStep(logData.getEvent().getDescription(), logData.getEvent().getTestUId(), logData.getEvent().getEventUid(), logData.getEvent().getDescription());
					}
				}
				// step holds the step of the last matching entry, which is the current event, so
				// the verdict comes from the current event's status.
				Verdict verdict=CtrdpLogger.getVerdict(event.getStatus());
				step.complete(verdict);
			}
			else {
				// The event and its stream are held, and the stream stays open until it is
				// flushed or logging ends.
				eventQueue.addLast(new LogData(event,imageFile,iterationId));
			}
		} catch (final Throwable th) {
			Log.log(Log.CRRTWM8001E_UNEXPECTED_EXCEPTION,th);
		}
		
	}
	/**
	 * Returns null for a null or empty status. The lookup is case-sensitive, so "PASS" also gives
	 * null.
	 */
	private static Verdict getVerdict(String str){
		if(str == null || str.isEmpty()){
			return null;
		}
		
		return verdictMap.get(str);		
	}
	/**
	 * Returns null for a null id or for an entry that is not a UIIteration.
	 */
	private UIIteration getIterationForId(final String id) {
		if (id != null) {
			Object container = this.idToStepMap.get(id);
			if (container instanceof UIIteration) {
				return (UIIteration) container;
			}
		}
		return null;
	}
	private void setIterationForId(String id, UIIteration iteration) {
		this.idToStepMap.put(id, iteration);
	}
	
	public static boolean isCtrdpEnabled() {
		return isCTRDPEnabled;
	}
	
	/**
	 * Unlike the interface calls, this runs even when the flag is off. Queued events are discarded
	 * without becoming steps, and after the clear any new event is queued again, because no
	 * iteration is known.
	 */
	public void endLogging() {
		try {
			for (final LogData logData : eventQueue) {
				if (logData.getInputStream() != null) {
					try {
						logData.getInputStream().close();
					} catch (IOException e) {
						Log.log(Log.CRRTWM8001E_UNEXPECTED_EXCEPTION, e);
					}
				}
			}
			eventQueue.clear();
			for(final UIElement elem : this.idToStepMap.values()) {
				if( elem instanceof UIScript) {
					((UIScript) elem).complete();
				} else if( elem instanceof UIIteration) {
					((UIIteration) elem).complete();
				}
			}
			idToStepMap.clear();
		} catch (final Throwable th) {
			Log.log(Log.CRRTWM8001E_UNEXPECTED_EXCEPTION,th);
		}
	}
	
}
