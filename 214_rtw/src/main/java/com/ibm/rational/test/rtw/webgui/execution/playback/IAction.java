/*
 * Names every action a player can be asked to run as string constants, implicitly public static
 * final, plus one execute method that turns an input into a result. HybridPlayer passes these keys
 * to its players and compares input action types against several of them, so changing a value
 * changes routing.
 */
package com.ibm.rational.test.rtw.webgui.execution.playback;

public interface IAction {

	static final String ACTION_VP = "vp";
	static final String ACTION_VAR_ASSIGN = "assignVariable";
	static final String ACTION_FIND = "findObject";
	static final String ACTION_START = "start";
	static final String ACTION_CLICK = "Click";
	/**
	 * findObject compares the literal strings of this, ACTION_ONRIGHTCLICK, ACTION_KEYPRESS,
	 * ACTION_HOVER and ACTION_TAP, not the constants, so both must change together.
	 */
	static final String ACTION_ONCLICK = "onclick";
	static final String ACTION_ONRIGHTCLICK = "onrightclick";
	static final String ACTION_ONCLICK_AT = "onClickAt";
	static final String ACTION_ONINPUT = "oninput";
	static final String ACTION_HOVER = "onmouseover";
	static final String ACTION_TAP = "ontap";
	static final String ACTION_ONCHANGE = "onchange";
	static final String ACTION_BACK = "back";
	static final String ACTION_FORWARD = "forward";
	static final String ACTION_REFRESH = "refresh";
	/**
	 * Sent by HybridPlayer.stopTest; distinct from ACTION_STOP_LOAD, whose value is "stop".
	 */
	static final String ACTION_STOP = "stopTest";
	static final String ACTION_STOP_LOAD = "stop";
	static final String ACTION_CLEANUP = "clean";
	static final String ACTION_ALERT = "alert";
	static final String ACTION_CONFIRM = "confirm";
	static final String ACTION_PROMPT = "prompt";
	static final String ACTION_CLOSE_WINDOW = "close";
	static final String ACTION_CLOSE = "onclose";
	static final String ACTION_SWITCH_WINDOW = "switchToWindow";
	static final String ACTION_SCREENSHOT = "screenshot";
	static final String ACTION_ENTER = "Enter";
	static final String ACTION_KEYDOWN = "onkeydown";
	static final String ACTION_KEYPRESS = "onkeypress";
	static final String ACTION_DBCLICK = "ondblclick";
	static final String ACTION_SCROLL = "onscroll";
	static final String ACTION_EXPAND = "onexpand";
	static final String ACTION_COLLAPSE = "oncollapse";
	static final String ACTION_GETUID = "getuid";
	/**
	 * Sent to the web player only, after a successful step.
	 */
	static final String ACTION_COLLECT_TIMES = "collectAllTimes";
	static final String ACTION_JS_EXECUTE = "jsexecute";
	static final String EXECUTE_ASYNC = "async_exec";
	static final String ACTION_EXECUTE_JSCUSTOMCODE = "execjscustcode";
	static final String ACTION_EXECUTE_WEBUIJSCUSTOMCODE = "webuijscustomcode";
	static final String ACTION_ONPLAYING = "onplaying";
	static final String ACTION_ONPAUSE = "onpause";
	static final String ACTION_ALL = "defaultAction";
	static final String ACTION_GO_TO_URL = "goToUrl";
	static final String ACTION_MAXIMIZE = "maximize";
	static final String ACTION_MINIMIZE = "minimize";
	static final String ACTION_RESTORE = "restore";
	static final String ACTION_INPUTKEYS = "inputKeys";
	static final String ACTION_INPUT_SPECIAL_KEYS = "inputSpecialKeys";
	static final String ACTION_PRESSKEY = "pressKey";
	static final String ACTION_ONCLICKATPOINT = "onclickatpoint";

	// Image-Based automation related actions
	static final String ACTION_FINDIMAGECANDIDATES = "findImageCandidates";
	/**
	 * Used in a loop with ACTION_FINDIMAGECANDIDATES until a match or timeout, followed by one
	 * ACTION_SETIMAGECANDIDATE.
	 */
	static final String ACTION_FINDIMAGE = "findimage";
	static final String ACTION_SETIMAGECANDIDATE = "setImageCandidate";

	static final String ACTION_CLEAR_SESSION_DATA = "clearSessionData";
	static final String ACTION_SHIFT_LEFT_CLICK = "onLeftClickWithLeftShift";
	/**
	 * HybridPlayer reverses player order for this action and never retries it on the fallback
	 * after a failure.
	 */
	static final String ACTION_ON_DRAG_DROP = "dragAndDrop";
	/**
	 * Same value as ACTION_DBCLICK, so either constant matches a double-click input.
	 */
	static final String ACTION_ON_DOUBLE_CLICK = "ondblclick";

	/* All common methods */

	IActionResult execute(IActionInput event);

}
