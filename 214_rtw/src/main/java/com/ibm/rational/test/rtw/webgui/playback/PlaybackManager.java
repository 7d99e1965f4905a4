/*
 * Plays a batch of test steps through a test player, one step at a time, and collects each step's
 * result together with the batch's variables. executeTestSteps builds a variable map from the
 * batch. For each step it substitutes variables into the parameters and description, converts the
 * timeout from seconds to milliseconds, and dispatches the step by its runtime type to the player.
 * Set-variable steps get the same map, and that map is returned as the results' variables. A fatal
 * result or a thrown error ends the batch. A player must be set, by the constructor or
 * setTestPlayer, before steps are executed, stopped or checked.
 */
package com.ibm.rational.test.rtw.webgui.playback;

import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.DeviceTestLogEntry;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.DeviceTestLogEvent;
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
import com.ibm.rational.test.rtw.webgui.execution.util.ClientTracer;
import com.ibm.rational.test.rtw.webgui.execution.util.IClientTrace;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PlaybackManager implements IPlaybackManager {
	
	private ITestPlayer testPlayer;

	public PlaybackManager(){}
	
	public PlaybackManager (ITestPlayer testPlayer) {
		super();
		this.setTestPlayer(testPlayer);
	}
	
	@Override
	public void setTestPlayer (ITestPlayer _testPlayer) {
		this.testPlayer = _testPlayer;
	}
	
	/**
	 * Copies the batch's key/value pairs into a new map. A null array gives an empty map, and for
	 * a duplicate key the later value wins.
	 */
	private Map<String, String> initTestVariables (DeviceVariable[] variables) {
		Map<String, String> testVariables = new HashMap<String, String>();
		if (variables != null) {
			for (DeviceVariable variable : variables) {
				testVariables.put(variable.key, variable.value);
			}
		}
		return testVariables;
	}
	
	/**
	 * Each parameter whose variable key has a value in the map takes that value; a parameter with
	 * no key or an unknown key keeps its own. The description is rewritten even when the map is
	 * empty.
	 */
	private void substituteVariables (DeviceTestStep ts, Map <String, String> testVariables) {
		if (!testVariables.isEmpty() && ts.substitutionParameters != null) {
			String subst;
			for (DeviceParameter sp : ts.substitutionParameters) {
				/*
				 * The DeviceParameter may have been previously substituted and we don't know the original (scripted)
				 * value, so it will always be updated.
				 */
				if (sp.variableKey != null && (subst = testVariables.get(sp.variableKey)) != null) {
					sp.value = subst;
				}
			}
		}
		ts.description = substituteInDescription(ts.description, testVariables);
	}
	
	/**
	 * Rebuilds the description and gives each <subst key="k">value</subst> element a status
	 * attribute. The status is "substituted" (with the escaped new value) when the variable
	 * differs, "unmodified" when it is equal, and "error" when the key has no variable. Text
	 * outside the elements is copied as it is. Example: with k mapped to b, <subst
	 * key="k">a</subst> becomes <subst key="k" status="substituted">b</subst>.
	 */
	private String substituteInDescription (String description, Map <String, String> vars) {
		StringBuilder sb = new StringBuilder();
		String startTag = "<subst key=\"";
		String endTag = "</subst>";
		int end = 0, start, keyStart, keyEnd, count, startTagLength = startTag.length();
		while ((start = description.indexOf(startTag, end)) >= 0) {
			if (start > end) {
				sb.append(description.substring(end, start));
			}
			keyStart = start + startTagLength;
			keyEnd = description.indexOf('\"', keyStart);
			String key = description.substring(keyStart, keyEnd);
			// If no '>' follows the key, indexOf returns -1 and count becomes 0. The loop then
			// stops, and everything from this start tag on is copied unchanged.
			count = description.indexOf('>', keyEnd) + 1;
			if (count <= 0) {
				end = start;
				break;
			}
			// A missing end tag gives -1, which is below count, so the same fallback copies the
			// unparsed rest unchanged.
			end = description.indexOf(endTag, count);
			if (end < count) {
				end = start;
				break;
			}
			String value = description.substring(count, end);
			String status = "unmodified";
			String newVal = vars.get(key);
			if (newVal != null) {
				if (!newVal.equals(value)) {
					status = "substituted";
					// Escapes &, < and " so that the new value cannot break the element's markup.
					value = newVal.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
				}
			}
			else
				status = "error";
			sb.append(startTag).append(key).append("\" status=\"").append(status).append("\">").append(value).append(endTag);
			// Moves past the end tag so the next search starts after this element.
			end = end + endTag.length();
		}
		if (end < description.length()) {
			sb.append(description.substring(end));
		}
		return sb.toString();
	}
	
    /**
     * Builds a FATAL result for the step with one INTERNAL_ERROR log entry that has no arguments.
     * The throwable is traced only when error tracing is on.
     */
    private WebGuiResult getExceptionEvent(DeviceTestStep step, Throwable e){
    	if (ClientTracer.isEnabled(IClientTrace.TraceLevel.ERROR)) {
			ClientTracer.thrown(e);
		}
		WebGuiResult res = new WebGuiResult(step);
		res.event.status=DeviceTestLogEvent.TestLogStatus.FATAL;
		res.event.entries = new DeviceTestLogEntry[]{ new DeviceTestLogEntry(IWebPlayerEvent.StatusMessage.INTERNAL_ERROR.toString(), new String[0])};
    	return res;
    }
	    
	@Override
	public WebGuiResults executeTestSteps (DeviceTestSteps steps) {
		// A missing or empty batch stops the player and returns null instead of a results object.
		if (steps == null || steps.steps == null || steps.steps.length == 0) {
			stopTestPlay();
			return null;
		}
		Map <String, String> vars = initTestVariables(steps.variables);
		ArrayList<WebGuiResult> allResults = new ArrayList<WebGuiResult>();
		for (DeviceTestStep theStep : steps.steps) {
			WebGuiResult result = null;
			try {
				substituteVariables(theStep,vars);
				// The batch timeout applies unless the step marks its own timeout as overridden.
				// Either value is taken as seconds and written back to the step in milliseconds,
				// e.g. 30 becomes 30000.
				int timeout = steps.timeout; // global
				if (theStep.to_overriden) // local timeout can override global timeout 
					timeout = theStep.timeout;
				timeout = timeout * 1000;
				theStep.timeout = timeout;
				result = executeTestStep(theStep, vars);
				allResults.add(result);
				// A FATAL result skips the remaining steps but is still kept as the last result.
				if (DeviceTestLogEvent.TestLogStatus.FATAL.equals( result.event.status))
					break;
			} catch (Throwable e) {
				if (ClientTracer.isEnabled(IClientTrace.TraceLevel.ERROR)) {
					ClientTracer.thrown(e);
				}
				// Errors that escape executeTestStep's own catch, such as failures during
				// substitution or non-Exception throwables, also record a FATAL internal-error
				// result and end the batch.
				result = getExceptionEvent(theStep, e);
				allResults.add(result);
				break; // stop test
			}
		}
		WebGuiResults results = new WebGuiResults();
		results.results = allResults.toArray(new WebGuiResult[0]);
		results.test_uid = steps.testUid ;
		// This is null when the map ends up empty.
		results.variables= getVariablesArray(vars);
		results.device_uid = testPlayer.getTestRunUid();
		return results;
	}

	/**
	 * If the variables Map is not empty, returns the variables in an array of DeviceVariable
	 * @param testVariables
	 * @return an array of DeviceVariables containing the current test variables, or null if there are none.
	 */
	private DeviceVariable[] getVariablesArray (Map<String, String> testVariables) {
		if (testVariables == null || testVariables.isEmpty()) {
			return null;
		}
		DeviceVariable[] variables = new DeviceVariable[testVariables.size()];
		int i = 0;
		for (Map.Entry<String, String> entry : testVariables.entrySet()) {
			variables[i] = new DeviceVariable();
			variables[i].key = entry.getKey();
			variables[i].value = entry.getValue();
			i++;
		}
		return variables;
	}
	
	/**
	 * The VPUI check comes before the VP check, so a step that matches both types goes to the VPUI
	 * overload. A step of none of these types yields null.
	 */
	protected WebGuiResult executeTestStep (DeviceTestStep theStep, Map<String, String> testVariables) {

		if (ClientTracer.isEnabled(IClientTrace.TraceLevel.DEBUG)) {
			ClientTracer.debug("CRRTWW0159I_EXECUTE_STEP", theStep.description); //$NON-NLS-1$
		}
		WebGuiResult result= null;
		try {
			if (theStep instanceof DeviceHWActionStep) {
				result = testPlayer.executeTestStep((DeviceHWActionStep)theStep);
			} else if (theStep instanceof DeviceSetVarStep) {
				result = testPlayer.executeTestStep((DeviceSetVarStep) theStep,testVariables);
			} else if (theStep instanceof DeviceThinkTime) {
				result = testPlayer.executeTestStep((DeviceThinkTime) theStep);
			} else if (theStep instanceof DeviceUIActionStep) {
				result = testPlayer.executeTestStep((DeviceUIActionStep) theStep);
			} else if (theStep instanceof DeviceVPUIObject) {
				result = testPlayer.executeTestStep((DeviceVPUIObject) theStep);
			} else if (theStep instanceof DeviceVPStep) {
				result = testPlayer.executeTestStep((DeviceVPStep) theStep);
			}
		} catch (Exception e) {
			result = getExceptionEvent(theStep,e);
		}
		return result;
	}
	
	@Override
	public boolean isActive() {
		// The manager counts as active while the player reports that it has not stopped.
		return testPlayer.isStopped()==false;
	}

	@Override
	public void stopTestPlay() {
		testPlayer.stopTest();
	}
}
