/*
 * Carries the input of one playback action: the step being played, its UI object and verification
 * object, image candidates and a web element XPath, plus the run's variables and settings. Each
 * setDeviceStep overload records the step and its object here before handing the step to
 * WebPlayerEvent, which holds the action properties. Every variable read or write and every run
 * setting is passed straight to the one ITestPlayerVariables given at construction.
 */
package com.ibm.rational.test.rtw.webgui.execution.playback;

import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceSetVarStep;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceTestStep;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceUIActionStep;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceUIObject;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceVPUIObject;
import com.ibm.rational.test.rtw.webgui.execution.TestPlayerVariables;
import com.ibm.rational.test.rtw.webgui.playback.WebPlayerEvent;

import java.util.ArrayList;

/**
 * The input of one action: the step's object and action properties, as the web player event
 * reads them from the step, with the settings of the run.
 */
public class ActionInput extends WebPlayerEvent implements IActionInput {

	/**
	 * Key of the action property that marks a step optional.
	 */
	private static final String OPTIONAL = "optional"; //$NON-NLS-1$

	/**
	 * Store for run variables and run settings; it is fixed at construction and never replaced.
	 */
	private final ITestPlayerVariables variables;
	/**
	 * Last step passed to any setDeviceStep overload; getId reads its uid.
	 */
	private DeviceTestStep step;
	private DeviceUIObject uiObject;
	private DeviceVPUIObject vpObject;
	private ArrayList<Object> imageCandidates;
	private String webElementXpath;

	/**
	 * Uses a new TestPlayerVariables, so this input shares variables with no other input.
	 */
	public ActionInput() {
		this(new TestPlayerVariables());
	}

	/**
	 * Inputs built with the same variables object see each other's put and putObject values.
	 */
	public ActionInput(ITestPlayerVariables variables) {
		this.variables = variables;
	}

	/**
	 * For a null step the step and UI object become null; super still receives the null step.
	 */
	@Override
	public void setDeviceStep(DeviceUIActionStep step) {
		this.step = step;
		this.uiObject = step != null ? step.object : null;
		super.setDeviceStep(step);
	}

	/**
	 * The verification object is itself the step, so it fills the step, vpObject and UI object
	 * fields.
	 */
	@Override
	public void setDeviceStep(DeviceVPUIObject step) {
		this.step = step;
		this.vpObject = step;
		this.uiObject = step != null ? step.object : null;
		super.setDeviceStep(step);
	}

	@Override
	public void setDeviceStep(DeviceSetVarStep step) {
		this.step = step;
		this.uiObject = step != null ? step.object : null;
		super.setDeviceStep(step);
	}

	/**
	 * Null until a step is set, or after a null step is set.
	 */
	public String getId() {
		return step != null ? step.uid : null;
	}

	public DeviceUIObject getDeviceUIObject() {
		return uiObject;
	}

	public DeviceVPUIObject getDeviceVPUIObject() {
		return vpObject;
	}

	public void setImageCandidates(ArrayList<Object> imageCandidates) {
		this.imageCandidates = imageCandidates;
	}

	public ArrayList<Object> getImageCandidates() {
		return imageCandidates;
	}

	public void setWebElementXpath(String xpath) {
		this.webElementXpath = xpath;
	}

	public String getWebElementXpath() {
		return webElementXpath;
	}

	/**
	 * Reads the recorder-mode run variable; parseBoolean gives true only for "true" in any case,
	 * so a missing variable means not record mode.
	 */
	public boolean isRecordMode() {
		return Boolean.parseBoolean(get(KEY_RECORDER_MODE));
	}

	/**
	 * Writes into the action property map that WebPlayerEvent keeps, the same map isOptionalStep
	 * reads.
	 */
	public void setActionProperties(String key, String value) {
		getActionProperties().put(key, value);
	}

	/** A step whose action has the parameter optional=true: its failure does not fail the test. */
	public boolean isOptionalStep() {
		// A missing property or any value other than "true" (in any case) counts as not optional.
		return Boolean.parseBoolean(getActionProperties().get(OPTIONAL));
	}

	public String get(String name) {
		return variables.get(name);
	}

	public void put(String name, String value) {
		variables.put(name, value);
	}

	public String getUidInfo() {
		return variables.getUidInfo();
	}

	public Object getObject(String name) {
		return variables.getObject(name);
	}

	public void putObject(String name, Object value) {
		variables.putObject(name, value);
	}

	public ScreenshotPreference getScreenshotPreference() {
		return variables.getScreenshotPreference();
	}

	public boolean isPerformanceDataEnabled() {
		return variables.isPerformanceDataEnabled();
	}

	public boolean isGuidedHealingEnabled() {
		return variables.isGuidedHealingEnabled();
	}

	public int failureToleranceCount() {
		return variables.failureToleranceCount();
	}

	public boolean isDeviceNameMentioned() {
		return variables.isDeviceNameMentioned();
	}

	public String getDeviceName() {
		return variables.getDeviceName();
	}

	public boolean getChromeHeadlessMode() {
		return variables.getChromeHeadlessMode();
	}

	public boolean getChromeIncognitoMode() {
		return variables.getChromeIncognitoMode();
	}

	public boolean getEdgeInPrivateMode() {
		return variables.getEdgeInPrivateMode();
	}

	public boolean getFirefoxInPrivateMode() {
		return variables.getFirefoxInPrivateMode();
	}

	public boolean getOperaInPrivateMode() {
		return variables.getOperaInPrivateMode();
	}

	public boolean getFirefoxHeadlessMode() {
		return variables.getFirefoxHeadlessMode();
	}

	public boolean getEdgeHeadlessMode() {
		return variables.getEdgeHeadlessMode();
	}

	public boolean isElementHighlightEnabled() {
		return variables.isElementHighlightEnabled();
	}

	public boolean getBrowserParamSelection() {
		return variables.getBrowserParamSelection();
	}

	public String getBrowserParameters() {
		return variables.getBrowserParameters();
	}

	public boolean isExperimentalMode(String key) {
		return variables.isExperimentalMode(key);
	}

	public boolean getAutoDownloadDriver() {
		return variables.getAutoDownloadDriver();
	}

	public BrowserInfo getBrowserInfo() {
		return variables.getBrowserInfo();
	}

	public boolean isScheduleRun() {
		return variables.isScheduleRun();
	}

	public boolean hideThink() {
		return variables.hideThink();
	}

	public String getProxy() {
		return variables.getProxy();
	}
}
