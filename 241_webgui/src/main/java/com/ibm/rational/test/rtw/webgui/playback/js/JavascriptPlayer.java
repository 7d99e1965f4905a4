/*
 * Plays JavaScript-driven actions through the inherited AbstractActions registry: construction
 * registers a fixed table of named actions and three rules, and an IJavascriptExecutor is kept for
 * those actions. setActionParams overrides the base hook and hands an action whichever executor is
 * set when it is called, so setJsExecutor can swap it between calls. Start actions are refused.
 */
package com.ibm.rational.test.rtw.webgui.playback.js;

import com.ibm.rational.test.rtw.webgui.execution.js.IJavascriptExecutor;
import com.ibm.rational.test.rtw.webgui.execution.playback.AbstractActions;
import com.ibm.rational.test.rtw.webgui.execution.playback.IStartAction;
import com.ibm.rational.test.rtw.webgui.playback.js.actions.IJSAction;
import com.ibm.rational.test.rtw.webgui.playback.js.actions.JSAssignVariable;
import com.ibm.rational.test.rtw.webgui.playback.js.actions.JSBack;
import com.ibm.rational.test.rtw.webgui.playback.js.actions.JSDefaultAction;
import com.ibm.rational.test.rtw.webgui.playback.js.actions.JSFind;
import com.ibm.rational.test.rtw.webgui.playback.js.actions.JSForward;
import com.ibm.rational.test.rtw.webgui.playback.js.actions.JSImageFindCandidates;
import com.ibm.rational.test.rtw.webgui.playback.js.actions.JSImageSetCandidate;
import com.ibm.rational.test.rtw.webgui.playback.js.actions.JSScreenshot;
import com.ibm.rational.test.rtw.webgui.playback.js.actions.JSStopPageLoad;
import com.ibm.rational.test.rtw.webgui.playback.js.actions.JSVerificationPoint;
import com.ibm.rational.test.rtw.webgui.playback.js.rule.JSActionsRule;
import com.ibm.rational.test.rtw.webgui.playback.js.rule.JSScreenshotRule;
import com.ibm.rational.test.rtw.webgui.playback.js.rule.NavigationRule;

public class JavascriptPlayer extends AbstractActions<IJSAction, Void> {

	private IJavascriptExecutor jsExecutor;

	public JavascriptPlayer() {
		// Every construction path runs this, because the one-argument constructor chains here, so
		// the registry is filled before any executor is set.
		initActions();
		initRules();

	}

	public JavascriptPlayer(IJavascriptExecutor jsExecutor) {
		// Chaining first registers actions and rules; passing null leaves the executor unset.
		this();
		setJsExecutor(jsExecutor);
	}

	public IJavascriptExecutor getJsExecutor() {
		return jsExecutor;
	}

	public void setJsExecutor(IJavascriptExecutor jsExecutor) {
		this.jsExecutor = jsExecutor;
	}
	
	private void initActions() {
		// Each name keys one action instance owned by this player.
		registerAction("findObject",new JSFind());
		registerAction("findImageCandidates",new JSImageFindCandidates());
		registerAction("setImageCandidate",new JSImageSetCandidate());
		registerAction("vp",new JSVerificationPoint());
		registerAction("assignVariable",new JSAssignVariable());
		registerAction("back",new JSBack());
		registerAction("forward",new JSForward());
		registerAction("stop",new JSStopPageLoad());
		registerAction("screenshot",new JSScreenshot());
		
		JSDefaultAction defaultAction = new JSDefaultAction();
		registerAction("defaultAction", defaultAction);
	}

	private void initRules() {
		registerRule(new JSActionsRule());
		registerRule(new JSScreenshotRule());
		registerRule(new NavigationRule());
	}

	@Override
	protected void setActionParams(IJSAction action) {
		// The field is read at call time, so an action receives null if no executor was set yet.
		action.setJavascriptExecutor(jsExecutor);
	}

	public String getPlayerName() {
		return "JavaScript";
	}

	public void registerStartAction(IStartAction<Void> action) {
		// Every call throws, so no start action can be registered here.
		throw new UnsupportedOperationException();
	}
}
