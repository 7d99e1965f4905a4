/*
 * Plays back a recorded mobile or Windows test. executeTestSteps loads the script's variables into
 * one map. For each step it substitutes variable values into the step's parameters and
 * description, fixes the step's timeout, and hands the step to executeTestStep. executeTestStep
 * dispatches on the step's runtime type, mostly to AppiumExecution, passing the sessionId that a
 * "start" hardware action creates. The resulting events are packed with the final variables and a
 * device description taken from the player variables and local host. stopTestPlay and cleanUp both
 * delete whatever session is current.
 */
package com.ibm.rational.test.rtw.mobile.execution;

import com.ibm.rational.test.lt.core.moeb.OperatingSystem;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.DeviceTestLogEntry;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.DeviceTestLogEvent;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.DeviceTestLogEvent.TestLogStatus;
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
import com.ibm.rational.test.rtw.webgui.execution.playback.ActionResult;
import com.ibm.rational.test.rtw.webgui.execution.playback.IActionResult;
import com.ibm.rational.test.rtw.webgui.execution.playback.ITestPlayerVariables;
import com.ibm.rational.test.rtw.webgui.execution.playback.StatusMessage;
import com.ibm.rational.test.rtw.webgui.execution.util.ClientTracer;
import com.ibm.rational.test.rtw.webgui.execution.util.IClientTrace.TraceLevel;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.UUID;

/**
 * Contains main execution logic for launching the mobile step run
 * 
 */
public class MobilePlayback implements IPlaybackManager {
 
    /**
     * Must be set before executeTestSteps runs, because that method calls put on it without a null
     * check; the resulting exception would end the run with a fatal event on the first step.
     */
    public ITestPlayerVariables testPlayerVariables = null;

    /**
     * Null until a hardware step whose action type is "start" runs; after that it is passed to
     * every AppiumExecution call and deleted by stopTestPlay and cleanUp.
     */
    private String sessionId = null;
    /**
     * Compared case-insensitively with "windows" to choose between machine and device info for the
     * result's device_uid, and also passed to launchAppStep.
     */
    private String playerType = null;

    @Override
    public String getPlayerType() {
        return playerType;
    }

    @Override
    public void setPlayerType(String playerType) {
        this.playerType = playerType;
    }

    public String getSessionId() {
        return this.sessionId;
    }
    
    private void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public ITestPlayerVariables getTestPlayerVariables() {
        return testPlayerVariables;
    }

    @Override
    public void setTestPlayerVariables(ITestPlayerVariables testPlayerVariables) {
        this.testPlayerVariables = testPlayerVariables;
    }

    /** Command string for app launching */
    private static final String START = "start";

    /**
     * Runs through the steps of a mobile test and passes each step to
     * another method for individual run, collecting the result of each
     * step.
     */
    @Override
    public DeviceTestLogEvents executeTestSteps(DeviceTestSteps steps) {

        // Null or empty input gives an empty events object, with no test_uid, variables or
        // device_uid filled in.
        if (steps == null || steps.steps == null || steps.steps.length == 0) {
            return new DeviceTestLogEvents();
        }

        // One map lives for the whole run: every step is substituted from it, setVarStep receives
        // it, and its final contents are returned in the result.
        Map<String, String> vars = initTestVariables(steps.variables);

        ArrayList<DeviceTestLogEvent> allResults = new ArrayList<>();
        for (DeviceTestStep theStep : steps.steps) {
            try {
                substituteVariables(theStep, vars);

                // The suite timeout applies unless the step sets to_overriden; the chosen value is
                // multiplied by 1000 and stored back into the step, e.g. a suite timeout of 30
                // becomes 30000.
                int timeout = steps.timeout;
                if (theStep.to_overriden) {
                    timeout = theStep.timeout;
                }
                timeout = timeout * 1000;
                theStep.timeout = timeout;

                testPlayerVariables.put("testSuiteName", steps.testUid);

                DeviceTestLogEvent result = executeTestStep(theStep, vars);

                // Think-time steps are run for their delay but are left out of the reported
                // events.
                if (!result.isThinkStep) {
                    allResults.add(result);
                }
            } catch (Throwable e) {
                if (ClientTracer.isEnabled(TraceLevel.ERROR)) {
                    ClientTracer.thrown(e);
                }
                DeviceTestLogEvent result = getExceptionEvent(theStep, e);
                allResults.add(result);
                break;
            }
        }

        DeviceTestLogEvents results = new DeviceTestLogEvents();
        results.events = allResults.toArray(new DeviceTestLogEvent[0]);
        results.test_uid = steps.testUid;
        results.variables = getVariablesArray(vars);
        // Windows players describe the machine; every other player type, including null, describes
        // the selected mobile device.
        if ("windows".equalsIgnoreCase(playerType)) {
            results.device_uid = getMachineInfo();
        } else {
            results.device_uid = getDeviceInfo();
        }
        return results;
    }

    /**
     * Returns null rather than an empty array when there are no variables; the element order
     * follows HashMap iteration and so is unspecified.
     */
    private static DeviceVariable[] getVariablesArray(
            Map<String, String> testVariables) {
        if (testVariables == null || testVariables.isEmpty()) {
            return null;
        }
        DeviceVariable[] variableArr = new DeviceVariable[testVariables.size()];
        int i = 0;
        for (Entry<String, String> entry : testVariables.entrySet()) {
            variableArr[i] = new DeviceVariable();
            variableArr[i].key = entry.getKey();
            variableArr[i].value = entry.getValue();
            ++i;
        }
        return variableArr;
    }

    /**
     * A null array gives an empty map; when a key repeats, the later value replaces the earlier
     * one.
     */
    private static Map<String, String> initTestVariables(
            DeviceVariable[] variables) {
        Map<String, String> testVariables = new HashMap<>();
        if (variables != null) {
            for (DeviceVariable variable : variables) {
                testVariables.put(variable.key, variable.value);
            }
        }
        return testVariables;
    }

    private static void substituteVariables(DeviceTestStep ts,
            Map<String, String> testVariables) {
        // A parameter keeps its recorded value when it has no variableKey or when the map has no
        // entry for that key. The description is still rewritten below, even when the map is
        // empty.
        if (!testVariables.isEmpty() && ts.substitutionParameters != null) {
            for (DeviceParameter substitutionParameter : ts.substitutionParameters) {
                if (substitutionParameter.variableKey != null) {
                    String substitutedValue = testVariables
                            .get(substitutionParameter.variableKey);
                    if (substitutedValue != null) {
                        substitutionParameter.value = substitutedValue;
                    }
                }
            }
        }

        ts.description = substituteInDescription(ts.description, testVariables);
    }

    /**
     * Rebuilds each <subst key="k">content</subst> tag with a status attribute and keeps the text
     * between tags as it is. For example, with user=alice, "Tap <subst key="user">bob</subst>"
     * becomes "Tap <subst key="user" status="substituted">alice</subst>". A null description
     * throws NullPointerException here.
     */
    private static String substituteInDescription(String description,
            Map<String, String> variables) {
        StringBuilder sb = new StringBuilder();
        int lastEnd = 0;
        final String SUBST_START = "<subst key=\"";
        final String SUBST_END = "</subst>";
        int subTagStart;

        while ((subTagStart = description.indexOf(SUBST_START, lastEnd)) >= 0) {
            if (subTagStart > lastEnd) {
                sb.append(description.substring(lastEnd, subTagStart));
            }
            // With no closing quote, endOfKey is -1 and the substring call below throws
            // StringIndexOutOfBoundsException.
            int endOfKey = description.indexOf('"',
                    subTagStart + SUBST_START.length());
            // Any attributes written after the key are dropped, because the tag is rebuilt from
            // the key alone.
            String key = description.substring(
                    subTagStart + SUBST_START.length(), endOfKey);

            // indexOf returns -1 when no '>' follows, which becomes 0 after the +1, hence the <= 0
            // test. Breaking out leaves the malformed tag and everything after it to be copied
            // unchanged below.
            int startOfContent = description.indexOf('>', endOfKey) + 1;
            if (startOfContent <= 0) {
                break;
            }
            int endOfContent = description.indexOf(SUBST_END, startOfContent);
            if (endOfContent < startOfContent) {
                break;
            }

            String content = description.substring(startOfContent,
                    endOfContent);

            // An equal value marks the tag "unmodified" and keeps its content. A different value
            // is XML-escaped and inserted as "substituted". A missing key marks it "error" and
            // keeps the old content.
            String status = "unmodified";
            String substitutedValue = variables.get(key);
            if (substitutedValue != null) {
                if (substitutedValue.equals(content) == false) {
                    status = "substituted";
                    content = XmlUtils.escapeXmlString(substitutedValue);
                }
            } else {
                status = "error";
            }
            sb.append("<subst key=\"");
            sb.append(key);
            sb.append("\" status=\"");
            sb.append(status);
            sb.append("\">");
            sb.append(content);
            sb.append(SUBST_END);
            lastEnd = endOfContent + SUBST_END.length();
        }
        // Copies the text after the last processed tag, or the rest of a malformed description.
        if (lastEnd < description.length()) {
            sb.append(description.substring(lastEnd));
        }
        return sb.toString();
    }

    /**
     * Returns null when there are no player variables or no Windows device selection; otherwise
     * returns "selection, OS name, host (address)".
     */
    private String getMachineInfo() {
        String deviceName = null;
        if (testPlayerVariables != null) {
            deviceName = testPlayerVariables.get("Windows_Device_Selection");
            if (deviceName != null) {
                deviceName = deviceName + ", " + getHostInfo();
            }
        }
        return deviceName;
    }

    /**
     * Adds the remote Appium host in parentheses when it is set and not blank, e.g.
     * "dev1(remotehost), OS name, host (address)"; otherwise it returns the same null or format as
     * getMachineInfo.
     */
    private String getDeviceInfo() {
        String deviceName = null;
        if (testPlayerVariables != null) {
            deviceName = testPlayerVariables.get("Mobile_Device_Selection");
            if (deviceName != null) {
                String remoteAppiumHost = testPlayerVariables.get("appium.server.host");
                if ( (remoteAppiumHost != null) && (!remoteAppiumHost.trim().isEmpty()) ) {
                    deviceName = deviceName + "(" + remoteAppiumHost + ")";
                }
                deviceName = deviceName + ", " + getHostInfo();
            }
        }
        return deviceName;
    }

    /**
     * If the local host cannot be resolved, the error is traced and the text ends after the OS
     * name and ", ".
     */
    private static String getHostInfo() {
        String info = OperatingSystem.getCurrentName();
        info = info + ", ";

        try {
            InetAddress localhost = InetAddress.getLocalHost();
            info = info + localhost.getHostName() + " (" + localhost.getHostAddress() + ")";
        } catch (UnknownHostException e) {
            if (ClientTracer.isEnabled(TraceLevel.ERROR)) {
                ClientTracer.exception(e);
            }
        }
        return info;
    }

    /**
     * Executes a test step
     */
    public DeviceTestLogEvent executeTestStep(DeviceTestStep theStep, Map<String,String> testVariables) {
        ClientTracer.trace("\n\n");
        ClientTracer.debug("CRRTWW0166I_STEP_DESCRIPTION", theStep.description);

        DeviceTestLogEvent result = null;

        try {
            if (theStep instanceof DeviceHWActionStep) {
                // A start action always creates a new UUID session before launching, so later
                // steps run against the newly launched app's session.
                if (START.equalsIgnoreCase(((DeviceHWActionStep) theStep).action.type)) {
                    //generate new session id
                    setSessionId(UUID.randomUUID().toString());
                }
                result = AppiumExecution.launchAppStep(getSessionId(), (DeviceHWActionStep) theStep, testPlayerVariables, playerType);
            } else if (theStep instanceof DeviceSetVarStep) {
                result = AppiumExecution.setVarStep(getSessionId(), (DeviceSetVarStep) theStep, testVariables, testPlayerVariables);
            } else if (theStep instanceof DeviceThinkTime){

                DeviceThinkTime tstep = (DeviceThinkTime) theStep;
                try {
                    // The preferred think time is kept only when it lies in [0, thinktime).
                    // Otherwise it is overwritten with thinktime, so executeThinkTestStep then
                    // sleeps the full time.
                    boolean usePreferred = tstep.preferredThinktime >= 0 && tstep.preferredThinktime < tstep.thinktime;
                    if (!usePreferred) {
                        tstep.preferredThinktime = tstep.thinktime;
                    }
                } catch (NumberFormatException e) {
                    //execute with defaults in testcase xml
                }
                result = executeThinkTestStep(tstep);
                // This flag is what makes executeTestSteps leave the event out of its results.
                result.isThinkStep = true;
            } else if (theStep instanceof DeviceUIActionStep) {
                result = AppiumExecution.uiActionStep(getSessionId(), (DeviceUIActionStep) theStep, testPlayerVariables);
            } else if (theStep instanceof DeviceVPUIObject) {
                result = AppiumExecution.vpActionStep(getSessionId(), (DeviceVPUIObject) theStep, testPlayerVariables);
            } else if (!(theStep instanceof DeviceVPStep)) {
                // other verification point steps leave no result here
                if ((Object) theStep instanceof UiLogMessage) {
                    result = executeLogMessageStep((UiLogMessage) (Object) theStep);
                } else {
                    // A step type that matches no branch is reported as a FATAL internal error,
                    // with no exception to trace.
                    result = getExceptionEvent(theStep, null);
                }
            }
        } catch (Exception e) {
            // An exception thrown by a step's execution becomes a FATAL event returned normally,
            // so executeTestSteps goes on with the next step.
            result = getExceptionEvent(theStep, e);
        }
        // Each event is stamped with the step's application and step ids; the step's substituted
        // description is used only when execution left the event's description null.
        result.application_uid = theStep.application_uid;
        result.teststep_uid = theStep.uid;
        if(result.description == null){
            result.description = theStep.description;
        }

        return result;
    }

    /**
     * Builds a FATAL event holding one INTERNAL_ERROR entry with no arguments; e may be null and
     * is traced only when present.
     */
    private static DeviceTestLogEvent getExceptionEvent(
            DeviceTestStep step,
            Throwable e) {

        if (e != null && ClientTracer.isEnabled(TraceLevel.ERROR)) {
            ClientTracer.thrown(e);
        }

        DeviceTestLogEvent res = new DeviceTestLogEvent(step);
        res.status = TestLogStatus.FATAL;
        res.entries = new DeviceTestLogEntry[] {
                new DeviceTestLogEntry(StatusMessage.INTERNAL_ERROR.toString(), new String[0])
        };

        return res;
    }

    public static DeviceTestLogEvent executeThinkTestStep(DeviceThinkTime step) {

        // For example, thinktime 5000 with preferred 2000 sleeps 2000 ms and reports success with
        // a MODIFIED_THINKTIME message, while preferred -1 sleeps the full 5000 ms.
        boolean usePreferred = step.preferredThinktime >= 0 && step.preferredThinktime < step.thinktime;
        // A negative time skips the sleep. The event status is SUCCESS unless the sleep is interrupted.
        long time = usePreferred ? step.preferredThinktime : step.thinktime;
        DeviceTestLogEvent event = new DeviceTestLogEvent();
        IActionResult result;
        if (time >= 0) {
            try {
                // The start timestamp is set only when a sleep actually happens; endTimestamp is
                // always set.
                event.timestamp = System.currentTimeMillis();
                Thread.sleep(time);
                if (usePreferred) {
                    result = ActionResult.success().message(StatusMessage.MODIFIED_THINKTIME, Long.toString(time)).result();
                } else {
                    result = ActionResult.successResult();
                }
            } catch (InterruptedException e) {
                // Restores the interrupt flag so code further up the thread can still see the
                // interruption, and reports an error status.
                Thread.currentThread().interrupt();
                if (ClientTracer.isEnabled(TraceLevel.ERROR)) {
                    ClientTracer.exception(e);
                }
                result = ActionResult.error().message(StatusMessage.EXCEPTION_DURING_THINK).result();
            }
        } else {
            result = ActionResult.successResult();
        }
        event.endTimestamp = System.currentTimeMillis();
        event.status = result.getStatus();
        return event;
    }

    public static DeviceTestLogEvent executeLogMessageStep(UiLogMessage step) {
        
        IActionResult result = null;
        DeviceTestLogEvent event = new DeviceTestLogEvent();
        // Both branches report success; an empty or null message only adds a STEP_NOT_IMPLEMENTED
        // note naming the step's class.
        if(step.logStepMessage != null && !step.logStepMessage.isEmpty()){
            result = ActionResult.successResult();
        } else { 
            result = ActionResult.success().message(StatusMessage.STEP_NOT_IMPLEMENTED, step.getClass().getSimpleName()).result();
        }   
        event.status = result.getStatus();
        event.timestamp = result.getTimestamp();
        event.endTimestamp = result.getEndTimestamp();
        event.description = step.description;

        return event;
    }

    @Override
    public void stopTestPlay() {
        // Deletes the session from the last start step; if no start step has run, the id passed is
        // null.
        AppiumExecution.deleteSession(getSessionId());
    }

    @Override
    public void cleanUp() {
        // Does the same session deletion as stopTestPlay.
        AppiumExecution.deleteSession(getSessionId());
    }

    @Override
    public boolean isActive() {
        // Always reports the manager as active, whatever its session state.
        return true;
    }
}
