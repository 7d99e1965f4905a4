/*
 * Runs batches of device test steps through an ITestPlayer and turns each batch into a log event
 * list. For each step it fills in variable values, converts the timeout to milliseconds, sends the
 * step to the player by its type, masks encrypted values, counts consecutive failures and attaches
 * buffered developer traces to the step's result. A batch ends early on an exception or on a
 * failure that the error handling preference marks as stopping the run. An empty batch stops the
 * player and lowers a static instance count shared by all instances; the instance that brings it
 * to zero calls cleanUp. The player must be set, through setTestPlayer or the one-argument
 * constructor, before any other method is called.
 */
package com.ibm.rational.test.rtw.webgui.execution;

import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.DeviceTestLogEntry;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.DeviceTestLogEvent;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.DeviceTestLogEvents;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceHWActionStep;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceParameter;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceSetVarStep;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceTestStep;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceTestSteps;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceThinkTime;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceUIActionStep;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceVPStep;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceVPUIObject;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceVariable;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.UiLogMessage;
import com.ibm.rational.test.lt.core.moeb.utils.XmlUtils;
import com.ibm.rational.test.lt.kernel.util.EncryptedValueFilter;
import com.ibm.rational.test.rtw.webgui.execution.playback.IPlaybackManager;
import com.ibm.rational.test.rtw.webgui.execution.playback.ITestPlayer;
import com.ibm.rational.test.rtw.webgui.execution.playback.StatusMessage;
import com.ibm.rational.test.rtw.webgui.execution.util.BufferedTracer;
import com.ibm.rational.test.rtw.webgui.execution.util.ClientTracer;
import com.ibm.rational.test.rtw.webgui.execution.util.IClientTrace;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class PlaybackManager implements IPlaybackManager {
	private ITestPlayer testPlayer;
	/**
	 * Consecutive failure count for this instance. It carries over from one batch to the next and
	 * is reset only by a successful step that is not a think step.
	 */
	private int failureCount = 0;
	private BufferedTracer bufferedTracer;
	private boolean devTracesEnabled = false;
	
	/**
	 * One filter shared by every instance, used to mask encrypted values in descriptions, verdicts
	 * and entry arguments.
	 */
	private static EncryptedValueFilter filter = new EncryptedValueFilter(true);

	/**
	 * Number of live instances: each constructor increments it and each stopTestPlay call
	 * decrements it.
	 */
	private static AtomicInteger vuCount =  new AtomicInteger();

	public PlaybackManager() {
		vuCount.incrementAndGet();
	}

	public PlaybackManager(ITestPlayer testPlayer) {
		// Chaining to the no-argument constructor keeps the instance count correct for this
		// constructor as well.
		this();
		setTestPlayer(testPlayer);
	}

	@Override
	public void setTestPlayer(ITestPlayer testPlayer) {
		this.testPlayer = testPlayer;
		// parseBoolean gives false for a missing value, so developer traces are on only when the
		// variable is "true" in any case.
		this.devTracesEnabled = Boolean.parseBoolean(this.testPlayer.getTestPlayerVariables().get("webui.report.showtraces"));
		this.initDevTracers();
	}

	private void initDevTracers() {
		// The tracer is created at most once per instance, and only when traces are enabled, then
		// registered with the shared ClientTracer at TRACE level.
		if (bufferedTracer==null && devTracesEnabled) {
			bufferedTracer = new BufferedTracer();
			bufferedTracer.setLevel(IClientTrace.TraceLevel.TRACE);
			ClientTracer.getInstance().register(bufferedTracer);
			setTraceId();
		}
	}
	private void setTraceId() {
		// Records the current thread's id on the tracer; executeTestSteps calls this again at the
		// start of each batch so the id follows the thread running that batch.
		if (bufferedTracer != null)	bufferedTracer.setThreadId(Thread.currentThread().getId());
	}
	private void collectDevTraces(DeviceTestLogEvent result) {
		if (bufferedTracer == null || !devTracesEnabled || result == null) return;
		// Keeps any additional entries already on the result and appends the traces after them,
		// one MESSAGE entry per trace line.
		List<DeviceTestLogEntry> traceEntries = new ArrayList<DeviceTestLogEntry>();
		if (result.additionalEntries != null && result.additionalEntries.length>0) {
			traceEntries.addAll(Arrays.asList(result.additionalEntries));
		}
		for (Iterator<String> traceIterator = bufferedTracer.getTraces().iterator(); traceIterator.hasNext();) {
			String[] tracelines = traceIterator.next().split("\n");
			for (String traceline : tracelines) {
				// Tabs become four underscores and each pair of spaces becomes two, so "\tat  x"
				// becomes "____at__x". With three spaces, only the first pair is replaced.
				traceline = traceline.replaceAll("\t", "____").replaceAll("  ", "__");
				traceEntries.add(new DeviceTestLogEntry(StatusMessage.MESSAGE.toString(), new String[]{traceline}));
			}
		}
		result.additionalEntries = traceEntries.toArray(new DeviceTestLogEntry[traceEntries.size()]);
		// The tracer is flushed once its traces have been copied into the result.
		bufferedTracer.flush();
	}

	private Map<String, String> initTestVariables(DeviceVariable[] variables) {
		// A null array gives an empty map. With duplicate keys, the last value wins. The map is
		// shared by every step of the batch.
		Map<String, String> testVariables = new HashMap<String, String>();
		if (variables != null) {
			for (DeviceVariable variable : variables) {
				testVariables.put(variable.key, variable.value);
			}
		}
		return testVariables;
	}

	/**
	 * Replaces substitution parameter values with the current variable values
	 * and marks the substitutions in the step description.
	 */
	private void substituteVariables(DeviceTestStep ts, Map<String, String> testVariables) {
		// Parameter values are replaced only for parameters that name a variable present in the
		// map. The description is rewritten even when the map is empty; in that case every subst
		// tag gets status "error".
		if (!testVariables.isEmpty() && ts.substitutionParameters != null) {
			for (DeviceParameter substitutionParameter : ts.substitutionParameters) {
				if (substitutionParameter.variableKey != null) {
					String substitutedValue = testVariables.get(substitutionParameter.variableKey);
					if (substitutedValue != null) {
						substitutionParameter.value = substitutedValue;
					}
				}
			}
		}
		ts.description = substituteInDescription(ts.description, testVariables);
	}


	/**
	 * Add traces to the description of what was seen and what was substituted.
	 */
	private String substituteInDescription(String description, Map<String,String> variables) {
		StringBuilder sb = new StringBuilder();
		int lastEnd = 0;
		int subTagStart;
		// The 12 used below is the length of the text <subst key=" that this search finds.
		while ((subTagStart = description.indexOf("<subst key=\"", lastEnd)) >= 0) {
			// Each tag is rebuilt with only its key and a status attribute. For example, Type
			// <subst key="user">bob</subst> with user=alice becomes Type <subst key="user"
			// status="substituted">alice</subst>.
			if (subTagStart > lastEnd) {  // copy the text before the tag
				sb.append(description.substring(lastEnd, subTagStart));
			}
			int endOfKey = description.indexOf('"', subTagStart+12);
			String key = description.substring(subTagStart+12, endOfKey);
			int startOfContent = description.indexOf('>', endOfKey)+1;
			// With no '>' after the key, indexOf gives -1, so startOfContent is 0. lastEnd moves
			// back to the tag start so the rest is copied unchanged.
			if (startOfContent <= 0) {
				lastEnd = subTagStart;
				break;
			}
			int endOfContent = description.indexOf("</subst>", startOfContent);
			if (endOfContent < startOfContent) {
				break;
			}
			String content = description.substring(startOfContent, endOfContent);
			String substitutedValue = variables.get(key);
			// Status is "unmodified" when the variable equals the tag content and "error" when the
			// key is missing; in both cases the original content is kept.
			String status = "unmodified";
			if (substitutedValue != null) {
				if (!substitutedValue.equals(content)) {
					status = "substituted";
					content = XmlUtils.escapeXmlString(substitutedValue);
				}
			} else {
				status = "error";
			}
			sb.append("<subst key=\"").append(key).append("\" status=\"").append(status).append("\">").append(content).append("</subst>");
			// The 8 is the length of "</subst>".
			lastEnd = endOfContent + 8; // </subst> skip
		}
		if (lastEnd < description.length()) {
			sb.append(description.substring(lastEnd));
		}
		return sb.toString();
	}

	private DeviceTestLogEvent getExceptionEvent(DeviceTestStep step, Throwable e) {
		if (e !=null && ClientTracer.isEnabled(IClientTrace.TraceLevel.ERROR)) {
			ClientTracer.thrown(e);
		}
		// Every such event is FATAL and carries one INTERNAL_ERROR entry with no arguments. A null
		// throwable is used for step types that cannot be dispatched.
		DeviceTestLogEvent res = new DeviceTestLogEvent(step);
		res.status = DeviceTestLogEvent.TestLogStatus.FATAL;
		res.entries = new DeviceTestLogEntry[] {
				new DeviceTestLogEntry(StatusMessage.INTERNAL_ERROR.toString(), new String[0])
		};
		return res;
	}

	/**
	 * If this is a start application step, update description
	 * by replacing the application name with the starting url.
	 */
	private void updateTestStepDescription(DeviceTestStep theStep) {
		if (theStep instanceof DeviceHWActionStep && theStep != null) {
			DeviceHWActionStep stp = (DeviceHWActionStep) theStep;
			// Only start actions are changed. If several starting_url parameters are present, the
			// last one wins, and every occurrence of the application name in the description is
			// replaced.
			if (stp.action != null && "start".equals(stp.action.type)) {
				if (stp.action.parameters != null) {
					String startUrl = null;
					for (int j=0; j< stp.action.parameters.length; j++) {
						DeviceParameter p = stp.action.parameters[j];
						if ("starting_url".equals(p.name)) {
							startUrl = p.value;
						}
					}
					if (startUrl!=null) {
						stp.description = stp.description.replace(stp.application_name, startUrl);
					}
				}
				return; // never update application name on start
			}
		}
	}

	@Override
	public DeviceTestLogEvents executeTestSteps(DeviceTestSteps steps) {

		// Make sure our thread ID is in the bufferedTracer if enabled.
		setTraceId();

		// An empty batch ends the test play.
		if (steps == null || steps.steps == null || steps.steps.length == 0) {
			stopTestPlay();
			return null;
		}

		// The same map is passed to every step, and whatever it holds after the loop is returned
		// as the batch's variables.
		Map<String, String> vars = initTestVariables(steps.variables);
		ArrayList<DeviceTestLogEvent> allResults = new ArrayList<DeviceTestLogEvent>();
		for (DeviceTestStep theStep : steps.steps) {
			DeviceTestLogEvent result = null;
			try {

				// variable substitution is done here before execution of test step
				substituteVariables(theStep, vars);
				// The batch timeout applies unless the step overrides it. Either value is taken as
				// seconds and written back in milliseconds, so 30 becomes 30000.
				int timeout = steps.timeout;
				if (theStep.to_overriden) {
					timeout = theStep.timeout;
				}
				timeout = timeout*1000;
				theStep.timeout = timeout;

				updateTestStepDescription(theStep); //avoid application name in description

				result = executeTestStep(theStep, vars);


				// Think step results leave the report when the player variables ask to hide them,
				// but they are still executed.
				if (!result.isThinkStep || !testPlayer.getTestPlayerVariables().hideThink()) {
					allResults.add(result);
				}

				// Only an instance of TestPlayerVariables provides a preference, chosen by whether
				// the step is a UI object verification and by the status. With no preference, the
				// loop goes on even after a FATAL result.
				if (!result.isThinkStep && !DeviceTestLogEvent.TestLogStatus.SUCCESS.equals(result.status)) {
					if (testPlayer.getTestPlayerVariables() instanceof TestPlayerVariables) {
						boolean isvpstep = theStep instanceof DeviceVPUIObject;

						TestPlayerVariables.ErrorHandlingPreference ep = ((TestPlayerVariables)testPlayer.getTestPlayerVariables()).getErrorHandlingPreference(isvpstep, result.status);
						if (ep == null) {} else if (ep.shouldStopRun() || DeviceTestLogEvent.TestLogStatus.FATAL.equals(result.status)) {
							String msg = ep.getMessage();
							if (msg != null && !msg.isEmpty()) {
								// A non-empty preference message is put first among the additional
								// entries before the loop stops, so the steps after this one are
								// not run.
								DeviceTestLogEntry entry = new com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.DeviceTestLogEntry(StatusMessage.MESSAGE.toString(), new String[] { ep.getMessage() });
								if (result.additionalEntries != null) {
									DeviceTestLogEntry[] merged = new DeviceTestLogEntry[result.additionalEntries.length+1];
									System.arraycopy(result.additionalEntries, 0, merged, 1, result.additionalEntries.length);
									merged[0] = entry;
									result.additionalEntries = merged;
								} else {
									result.additionalEntries = new DeviceTestLogEntry[] { entry };
								}
							}
							collectDevTraces(result);
							break;
						}
					}
				}
				collectDevTraces(result);
			} catch (Throwable e) {
				if (ClientTracer.isEnabled(IClientTrace.TraceLevel.ERROR)) {
					ClientTracer.thrown(e);
				}
				// An exception from any stage of a step adds a FATAL event and ends the batch.
				result = getExceptionEvent(theStep, e);
				collectDevTraces(result);
				allResults.add(result);
				break;
			}
		}
		DeviceTestLogEvents results = new DeviceTestLogEvents();
		// Events keep their execution order. The device uid reported for the batch is the player's
		// test run uid.
		results.events = allResults.toArray(new DeviceTestLogEvent[0]);
		results.test_uid = steps.testUid;
		results.variables = getVariablesArray(vars);
		results.device_uid = testPlayer.getTestRunUid();

		return results;
	}

	private DeviceVariable[] getVariablesArray(Map<String, String> testVariables) {
		// Returns null, not an empty array, when there are no variables. Array order follows the
		// map's iteration order.
		if (testVariables != null && !testVariables.isEmpty()) {
			DeviceVariable[] variableArr = new DeviceVariable[testVariables.size()];
			int i = 0;
			for (Map.Entry<String,String> entry: testVariables.entrySet()) {
				variableArr[i] = new DeviceVariable();
				variableArr[i].key = entry.getKey();
				variableArr[i].value = entry.getValue();
				i++;
			}
			return variableArr;
		}
		return null;
	}

	/**
	 * Dispatches on the runtime step type and always returns a non-null event: both unknown types
	 * and exceptions from the player become FATAL internal-error events. It then stamps step ids
	 * onto the event, masks encrypted values and applies the failure tolerance.
	 */
	protected DeviceTestLogEvent executeTestStep(DeviceTestStep theStep,
			Map<String, String> testVariables) {

		ClientTracer.trace("\n\n");
		ClientTracer.debug("CRRTWW0166I_STEP_DESCRIPTION", theStep.description);

		DeviceTestLogEvent result = null;

		try {
			if (theStep instanceof DeviceHWActionStep) {
				result = testPlayer.executeTestStep((DeviceHWActionStep) theStep, testVariables);
			} else if (theStep instanceof DeviceSetVarStep) {
				result = testPlayer.executeTestStep((DeviceSetVarStep) theStep, testVariables);
			} else if (theStep instanceof DeviceThinkTime) {
				DeviceThinkTime tstep = (DeviceThinkTime)theStep;
				try {
					// A non-negative integer in webui.think.millis replaces the step's preferred
					// think time. Negative values are ignored, and so are non-numeric values,
					// because the parse exception is caught.
					String TF = testPlayer.getTestPlayerVariables().get("webui.think.millis");
					if (TF!=null)  {
						int time = Integer.parseInt(TF);
						if (time >= 0) {
							tstep.preferredThinktime = time;
						}
					}
				} catch (NumberFormatException e) {}
				result = testPlayer.executeTestStep(tstep);
				result.isThinkStep = true;
			} else if (theStep instanceof DeviceUIActionStep) {
				result = testPlayer.executeTestStep((DeviceUIActionStep) theStep);
			} else if (theStep instanceof DeviceVPUIObject) {
				result = testPlayer.executeTestStep((DeviceVPUIObject) theStep);
			} else if (theStep instanceof DeviceVPStep) {
				result = testPlayer.executeTestStep((DeviceVPStep) theStep);
			} else if ((Object) theStep instanceof UiLogMessage) {
				result = testPlayer.executeTestStep((UiLogMessage) (Object) theStep);
			} else {
				result = getExceptionEvent(theStep, null);
			}
		} catch (Exception e) {
			result = getExceptionEvent(theStep, e);
		}

		result.application_uid = theStep.application_uid;
		result.application_name = theStep.application_name;
		result.teststep_uid = theStep.uid;
		// A description supplied by the player is kept; the step's own (already substituted)
		// description is used only when the player gives none.
		if (result.description == null) {
			result.description = theStep.description;
		}

		hideEncryptedData(result);

		// Example with a tolerance of 2: three failures in a row make the count 3, so the third
		// result becomes FATAL. With a tolerance of 0, the first failure is FATAL. On a UI object
		// step only FAILURE is exempt, so other non-success statuses still count.
		int failureTolerance = testPlayer.getTestPlayerVariables().failureToleranceCount();
		if (failureTolerance >= 0) { // a negative tolerance disables the check

			// Verification point failures in UI object steps don't count towards the failure count.

			if (DeviceTestLogEvent.TestLogStatus.SUCCESS != result.status ) {
				if (!(theStep instanceof DeviceVPUIObject) || DeviceTestLogEvent.TestLogStatus.FAILURE != result.status ) {
					failureCount++;
					ClientTracer.debug("Failure count {0}", failureCount);
				}
			} else if (!(theStep instanceof DeviceThinkTime)) {
				// A successful think step neither resets nor raises the count.
				failureCount = 0;
			}

			if (failureCount > failureTolerance) {
				ClientTracer.debug("Cannot tolerate any more failures, reporting fatal error.");
				result.status = DeviceTestLogEvent.TestLogStatus.FATAL;
			}
		}

		return result;
	}


	/**
	 * Masks the event in place: description, verdict message, and the arguments of both entry
	 * arrays.
	 */
	private void hideEncryptedData(DeviceTestLogEvent result) {
		if (result == null) {
			return;
		}
		result.description = hideData(result.description);
		result.verdictMessage = hideData(result.verdictMessage);

		hideEncryptedData(result.additionalEntries);
		hideEncryptedData(result.entries);

	}

	private void hideEncryptedData(DeviceTestLogEntry[] addEntries) {
		if (addEntries != null) {
			for (DeviceTestLogEntry item : addEntries) {
				hideEncryptedData(item);
			}
		}
	}

	private void hideEncryptedData(DeviceTestLogEntry entry) {
		if (entry == null) {
			return;
		}
		String[] args = entry.args;
		if (args == null) {
			return;
		}
		for (int i = 0; i < args.length; i++) {
			// Each argument is replaced in the entry's own array.
			args[i] = filter.hideEncryptedValues(args[i]);
		}
		entry.args = args;
	}

	private String hideData(String data) {
		// Null and empty strings are returned as they are, without calling the filter.
		if (data == null || data.isEmpty()) {
			return data;
		}
		return filter.hideEncryptedValues(data);
	}



	@Override
	public boolean isActive() {
		return !(this.testPlayer.isStopped());
	}

	@Override
	public void stopTestPlay() {
		// The finally block decrements the shared count even when stopTest throws. The instance
		// that brings the count to zero calls cleanUp.
		try {
			this.testPlayer.stopTest();
		} finally {
			int last = vuCount.decrementAndGet();
			ClientTracer.trace(()->new StringBuilder("User count ").append(last).append(" -- ").append(testPlayer.getTestRunUid()).toString());
			if (last==0) {
				ClientTracer.trace(()->new StringBuilder("LAST USER ").append(vuCount.get()).append(" -- ").append(testPlayer.getTestRunUid()).toString());
				cleanUp();
				ClientTracer.trace("Over and out.");
			}
		}
	}

	@Override
	public void cleanUp() {
		// Cleanup runs only once the player reports that it has stopped; otherwise the call does
		// nothing.
		if (this.testPlayer.isStopped()) this.testPlayer.cleanUp();
	}

}
