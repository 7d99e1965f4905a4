/*
 * Maps action keys to WebDriver action handlers and registers the playback rules, then runs
 * actions against one shared driver and a buffered target element. The browser-start action is
 * registered first and calls browserStarted on this player, which stores the driver. After that,
 * setActionParams gives each action the current driver, buffered element and element bounds. A
 * successful findObject, or a call to setBufferedWebElement, replaces the buffered element.
 * setBufferedWebElementBounds sets the bounds that later actions receive. runScript configures the
 * shared jsexecute action and runs it through executeAction like any other key.
 */
package com.ibm.rational.test.rtw.webgui.selenium;

import com.ibm.rational.test.rtw.webgui.execution.js.IJSResponseParser;
import com.ibm.rational.test.rtw.webgui.execution.js.IJavascriptExecutor;
import com.ibm.rational.test.rtw.webgui.execution.playback.AbstractActions;
import com.ibm.rational.test.rtw.webgui.execution.playback.BrowserInfo;
import com.ibm.rational.test.rtw.webgui.execution.playback.IActionInput;
import com.ibm.rational.test.rtw.webgui.execution.playback.IActionResult;
import com.ibm.rational.test.rtw.webgui.execution.playback.IBrowserStartObserver;
import com.ibm.rational.test.rtw.webgui.execution.playback.IStartAction;
import com.ibm.rational.test.rtw.webgui.execution.util.ClientTracer;
import com.ibm.rational.test.rtw.webgui.execution.util.ClientTracerHandler;
import com.ibm.rational.test.rtw.webgui.execution.util.IClientTrace;
import com.ibm.rational.test.rtw.webgui.selenium.actions.BaseWebDriverAction;
import com.ibm.rational.test.rtw.webgui.selenium.actions.GetUIDAction;
import com.ibm.rational.test.rtw.webgui.selenium.actions.IWebDriverAction;
import com.ibm.rational.test.rtw.webgui.selenium.actions.WebDriverAlert;
import com.ibm.rational.test.rtw.webgui.selenium.actions.WebDriverBack;
import com.ibm.rational.test.rtw.webgui.selenium.actions.WebDriverCleanUp;
import com.ibm.rational.test.rtw.webgui.selenium.actions.WebDriverClearSessionData;
import com.ibm.rational.test.rtw.webgui.selenium.actions.WebDriverClick;
import com.ibm.rational.test.rtw.webgui.selenium.actions.WebDriverClickatPoint;
import com.ibm.rational.test.rtw.webgui.selenium.actions.WebDriverCloseBrowser;
import com.ibm.rational.test.rtw.webgui.selenium.actions.WebDriverCollectTimes;
import com.ibm.rational.test.rtw.webgui.selenium.actions.WebDriverConfirm;
import com.ibm.rational.test.rtw.webgui.selenium.actions.WebDriverEnterText;
import com.ibm.rational.test.rtw.webgui.selenium.actions.WebDriverFind;
import com.ibm.rational.test.rtw.webgui.selenium.actions.WebDriverFindImage;
import com.ibm.rational.test.rtw.webgui.selenium.actions.WebDriverForward;
import com.ibm.rational.test.rtw.webgui.selenium.actions.WebDriverGoToUrl;
import com.ibm.rational.test.rtw.webgui.selenium.actions.WebDriverHover;
import com.ibm.rational.test.rtw.webgui.selenium.actions.WebDriverInputKeys;
import com.ibm.rational.test.rtw.webgui.selenium.actions.WebDriverInputSpecialKeys;
import com.ibm.rational.test.rtw.webgui.selenium.actions.WebDriverJSCustomCodeExec;
import com.ibm.rational.test.rtw.webgui.selenium.actions.WebDriverJavascriptExecutor;
import com.ibm.rational.test.rtw.webgui.selenium.actions.WebDriverMaximize;
import com.ibm.rational.test.rtw.webgui.selenium.actions.WebDriverMinimize;
import com.ibm.rational.test.rtw.webgui.selenium.actions.WebDriverOnDoubleClick;
import com.ibm.rational.test.rtw.webgui.selenium.actions.WebDriverOnDrag;
import com.ibm.rational.test.rtw.webgui.selenium.actions.WebDriverPressEnter;
import com.ibm.rational.test.rtw.webgui.selenium.actions.WebDriverPressKey;
import com.ibm.rational.test.rtw.webgui.selenium.actions.WebDriverPrompt;
import com.ibm.rational.test.rtw.webgui.selenium.actions.WebDriverRefresh;
import com.ibm.rational.test.rtw.webgui.selenium.actions.WebDriverRestore;
import com.ibm.rational.test.rtw.webgui.selenium.actions.WebDriverRightClick;
import com.ibm.rational.test.rtw.webgui.selenium.actions.WebDriverScreenshot;
import com.ibm.rational.test.rtw.webgui.selenium.actions.WebDriverSelect;
import com.ibm.rational.test.rtw.webgui.selenium.actions.WebDriverStartBrowser;
import com.ibm.rational.test.rtw.webgui.selenium.actions.WebDriverStopTest;
import com.ibm.rational.test.rtw.webgui.selenium.actions.WebDriverSwitchWindow;
import com.ibm.rational.test.rtw.webgui.selenium.actions.WebDriverVerificationPoint;
import com.ibm.rational.test.rtw.webgui.selenium.actions.WebGuiDriver;
import com.ibm.rational.test.rtw.webgui.selenium.actions.WebGuiElementBounds;
import com.ibm.rational.test.rtw.webgui.selenium.browser.ChromeAndroidBrowser;
import com.ibm.rational.test.rtw.webgui.selenium.browser.ChromeBrowser;
import com.ibm.rational.test.rtw.webgui.selenium.browser.EdgeBrowser;
import com.ibm.rational.test.rtw.webgui.selenium.browser.FirefoxBrowser;
import com.ibm.rational.test.rtw.webgui.selenium.browser.IE64Browser;
import com.ibm.rational.test.rtw.webgui.selenium.browser.IEBrowser;
import com.ibm.rational.test.rtw.webgui.selenium.browser.OperaBrowser;
import com.ibm.rational.test.rtw.webgui.selenium.browser.SafariBrowser;
import com.ibm.rational.test.rtw.webgui.selenium.browser.SafariIOSBrowser;
import com.ibm.rational.test.rtw.webgui.selenium.rules.AsyncActionRule;
import com.ibm.rational.test.rtw.webgui.selenium.rules.CollectTimesRule;
import com.ibm.rational.test.rtw.webgui.selenium.rules.EdgeBrowserWDRule;
import com.ibm.rational.test.rtw.webgui.selenium.rules.IEBrowserWDRule;
import com.ibm.rational.test.rtw.webgui.selenium.rules.JQueryWDRule;
import com.ibm.rational.test.rtw.webgui.selenium.rules.ScreenshotWDRule;
import com.ibm.rational.test.rtw.webgui.selenium.rules.VerificationPointRule;
import com.ibm.team.json.JSONObject;

import java.io.IOException;
import java.io.StringReader;
import java.util.Map;
import java.util.Objects;

import org.openqa.selenium.WebElement;
import org.openqa.selenium.remote.RemoteWebDriver;
import org.openqa.selenium.remote.RemoteWebElement;

public class WebDriverPlayer 
extends AbstractActions<IWebDriverAction, WebGuiDriver>
implements IBrowserStartObserver<WebGuiDriver>, IJavascriptExecutor{
	
	static { 
		// Runs once when the class is loaded, so WebdriverUtils log output is sent to the
		// ClientTracer for every player instance.
		WebdriverUtils.getInstance().addLogHandler(new ClientTracerHandler());
	}
	
	/**
	 * The target element for element-based actions. It is null until a find succeeds or
	 * setBufferedWebElement is given a usable element.
	 */
	private WebElement theElement;
	/**
	 * Bounds are set only through setBufferedWebElementBounds. They stay null when parsing fails.
	 */
	private WebGuiElementBounds theElementBounds;
	/**
	 * Null until the start action reports a started browser through browserStarted.
	 */
	private WebGuiDriver driver;
	private IStartAction<WebGuiDriver> startAction;
	
	/**
	 * initActions must run the start registration before it builds WebDriverCleanUp, because that
	 * constructor receives the startAction field.
	 */
	public WebDriverPlayer() {
		initActions();
		initRules();
	}
	
	/**
	 * A null action is ignored and leaves any earlier start registration as it was. Otherwise the
	 * action is kept as the start action, this player observes it so it receives the driver, and
	 * it is exposed under the key "start" through a wrapper that delegates execute to it.
	 */
	public void registerStartAction(final IStartAction<WebGuiDriver> action) {
		if (action != null) {
			this.startAction = action;
			action.registerStartObserver(this);
			super.registerAction("start", new BaseWebDriverAction() {
				@Override
				public IActionResult execute(IActionInput input) {
					return action.execute(input);
				}
			});
		}
	}
	
	public WebGuiDriver getDriver() {
		return this.driver;
	}
	
	private void initRules() {
		registerRule(new JQueryWDRule());
		registerRule(new IEBrowserWDRule());
		registerRule(new CollectTimesRule());
		registerRule(new AsyncActionRule());
		registerRule(new EdgeBrowserWDRule());
		registerRule(new ScreenshotWDRule());
		registerRule(new VerificationPointRule());
	}
	
	/**
	 * Maps browser names to browser launchers. "Edge" is an extra key that also points to an
	 * EdgeBrowser instance, separate from the one under the MICROSOFT_EDGE name. Subclasses can
	 * override this method to change the set.
	 */
	protected WebDriverStartBrowser createBrowserStarter() {
		WebDriverStartBrowser wbs = new WebDriverStartBrowser();
		wbs.registerBrowserStarter(BrowserInfo.CHROME.toString(), new ChromeBrowser());
		wbs.registerBrowserStarter(BrowserInfo.FIREFOX.toString(), new FirefoxBrowser());
		wbs.registerBrowserStarter(BrowserInfo.INTERNET_EXPLORER.toString(), new IEBrowser());
		wbs.registerBrowserStarter(BrowserInfo.INTERNET_EXPLORER64.toString(), new IE64Browser());
		wbs.registerBrowserStarter(BrowserInfo.SAFARI.toString(), new SafariBrowser());
		wbs.registerBrowserStarter(BrowserInfo.MICROSOFT_EDGE.toString(), new EdgeBrowser());
		wbs.registerBrowserStarter("Edge", new EdgeBrowser());
		wbs.registerBrowserStarter(BrowserInfo.OPERA.toString(), new OperaBrowser());
		wbs.registerBrowserStarter(BrowserInfo.CHROME_ANDROID.toString(), new ChromeAndroidBrowser());
		wbs.registerBrowserStarter(BrowserInfo.SAFARI_IOS.toString(), new SafariIOSBrowser());
		return wbs;
	}

	private void initActions() {
		registerStartAction(createBrowserStarter());
		// This depends on registerStartAction having just set startAction. If the two lines are
		// reordered, cleanup receives null.
		registerAction("clean", new WebDriverCleanUp(startAction));
		registerAction("findObject", new WebDriverFind());
		// The same WebDriverClick instance serves "Click", "onclick" and "ontap". The
		// "onLeftClickWithLeftShift" key, registered below, gets its own instance.
		IWebDriverAction click = new WebDriverClick();
		registerAction("Click", click);
		registerAction("onclick", click);
		registerAction("onrightclick", new WebDriverRightClick());
		registerAction("dragAndDrop", new WebDriverOnDrag());
		registerAction("oninput", new WebDriverEnterText());
		registerAction("onkeypress", new WebDriverPressEnter());
		registerAction("onmouseover", new WebDriverHover());
		registerAction("ontap", click);
		registerAction("onchange", new WebDriverSelect());
		registerAction("back", new WebDriverBack());
		registerAction("forward", new WebDriverForward());
		registerAction("refresh", new WebDriverRefresh());
		registerAction("stopTest", new WebDriverStopTest());
		registerAction("alert", new WebDriverAlert());
		registerAction("confirm", new WebDriverConfirm());
		registerAction("prompt", new WebDriverPrompt());
		registerAction("close", new WebDriverCloseBrowser());
		registerAction("switchToWindow", new WebDriverSwitchWindow());
		registerAction("screenshot", new WebDriverScreenshot());
		registerAction("collectAllTimes", new WebDriverCollectTimes());
		registerAction("getuid", new GetUIDAction());
		// runScript fetches this exact instance by the key "jsexecute" and casts it. Whatever is
		// registered under this key must therefore be a WebDriverJavascriptExecutor.
		IWebDriverAction executor = new WebDriverJavascriptExecutor();
		registerAction("jsexecute", executor);
		registerAction("webuijscustomcode", new WebDriverJSCustomCodeExec());
		registerAction("goToUrl", new WebDriverGoToUrl());
		registerAction("inputKeys", new WebDriverInputKeys());
		registerAction("inputSpecialKeys", new WebDriverInputSpecialKeys());
		registerAction("pressKey",new WebDriverPressKey());
		registerAction("maximize", new WebDriverMaximize());
		registerAction("minimize", new WebDriverMinimize());
		registerAction("restore", new WebDriverRestore());
		registerAction("onclickatpoint", new WebDriverClickatPoint());
		registerAction("findimage", new WebDriverFindImage());
		registerAction("vp", new WebDriverVerificationPoint());
		registerAction("clearSessionData",new WebDriverClearSessionData());
		registerAction("onLeftClickWithLeftShift", new WebDriverClick());
		registerAction("ondblclick", new WebDriverOnDoubleClick());
	}
	
	/**
	 * A null input throws NullPointerException before any key is checked. The "start" key is
	 * accepted without asking the superclass.
	 */
	@Override
	public boolean canExecuteAction(String actionKey, IActionInput input) {
		input = Objects.requireNonNull(input);

		if ("start".equals(actionKey)) { // $NON-NLS-1$ 
			return true;
		}
		return super.canExecuteAction(actionKey, input);
	}
	
	public String getPlayerName() {
		return "WebDriver";
	}

	/**
	 * The element that a successful find keeps is the buffered element that the next actions act
	 * on.
	 */
	@Override
	public IActionResult executeAction(String actionKey, IActionInput input) {
		IActionResult result = super.executeAction(actionKey, input);
		// A failed or null result leaves the previous buffered element in place. No other action
		// key updates it here.
		if ("findObject".equals(actionKey) && result != null && result.isSuccess()) { //$NON-NLS-1$
			theElement = getAction(actionKey).getTheElement();
		}
		return result;
	}

	@Override
	public void browserStarted(WebGuiDriver _driver) {
		this.driver = _driver;
		
	}

	@Override
	protected void setActionParams(IWebDriverAction action) {
		action.setDriver(this.driver);
		action.setTheElement(this.theElement);
		action.setTheElementBounds(this.theElementBounds);
	}

	/**
	 * Only an "async_exec" property that parses as true, in any letter case, gives true. A missing
	 * property or a null input gives false.
	 */
	protected boolean shouldActionBeAsync(IActionInput input) {
		return (input != null) ? Boolean.parseBoolean(input.getActionProperties().get("async_exec")) : false;
	}
	
	public Object getBufferedWebElement() {
		return theElement;
	}

	public void setBufferedWebElement(Object element) {
		// The field is cleared first, so any input that matches neither case below leaves no
		// buffered element.
		theElement = null;
		
		if(ClientTracer.isEnabled(IClientTrace.TraceLevel.DEBUG)) {
			ClientTracer.debug("CRRTWW0167I_TRACE",new Object[] {new StringBuilder("set buffered element : ").append(element).toString()});
		}
		if (element != null){
			if (element instanceof WebElement) {
				theElement = (WebElement) element;
			}else if (element instanceof Map 
					&& driver.getWrappedDriver() instanceof RemoteWebDriver){
				Map<?, ?> map = (Map<?, ?>) element;
				if (map.containsKey("id")){
					Object idobj = map.get("id");
					if ((idobj!=null) && (idobj instanceof String)){
						RemoteWebElement tempElement = new RemoteWebElement();
						tempElement.setParent(((RemoteWebDriver)(driver).getWrappedDriver()));
						tempElement.setFileDetector(((RemoteWebDriver)(driver).getWrappedDriver()).getFileDetector());
						tempElement.setId((String) idobj);
						theElement = tempElement;
						if(ClientTracer.isEnabled(IClientTrace.TraceLevel.TRACE)) {
							ClientTracer.trace("CRRTWW0167I_TRACE",new Object[] {new StringBuilder("setBufferedWebElement set from map.").toString()});
						
						}
					}
				}
			}
		}
	}
	
	/**
	 * Expects the value's toString form to be a JSON object with the keys pxr, w, h, x and y. An
	 * IOException while parsing is traced at DEBUG level, and the bounds stay null.
	 */
	public void setBufferedWebElementBounds(Object theElementBounds) {
		this.theElementBounds = null;
		if (theElementBounds != null) {
			try {
				JSONObject jsonBounds = JSONObject.parse(new StringReader(theElementBounds.toString()));
				float ratio = Float.parseFloat((jsonBounds.get("pxr").toString()));
				int w = (int)Float.parseFloat((jsonBounds.get("w").toString()));
				int h = (int)Float.parseFloat((jsonBounds.get("h").toString()));
				int x = (int)Float.parseFloat((jsonBounds.get("x").toString()));
				int y = (int)Float.parseFloat((jsonBounds.get("y").toString()));
				// Integer halving comes first, then division by the pixel ratio, while x, y, w and
				// h are stored unscaled. For example, x=100, w=51, pxr=2 gives (100+25)/2 = 62.
				int centerX = (int)((x+(w/2))/ratio);
				int centerY = (int)((y+(h/2))/ratio);
				this.theElementBounds = new WebGuiElementBounds(x, y, w, h, centerX, centerY);
			} catch (IOException e) {
				if(ClientTracer.isEnabled(IClientTrace.TraceLevel.DEBUG)) {
					ClientTracer.debug("CRRTWW0167I_TRACE",new Object[] {new StringBuilder("element bounds not parsed : ").append(e).toString()});
				}
			}
		}
	}

	/**
	 * Sets script, method name, response parser, repeat period, timeout, arguments and iframe
	 * retry on the shared jsexecute action, then runs it through executeAction with the given
	 * input.
	 */
	public IActionResult runScript(boolean retryIframes, String script, String methodName, IActionInput input,
			IJSResponseParser<IActionResult,Object> responseParser, long repeatPeriod, long scriptTimeout, Object... args) {
		
		WebDriverJavascriptExecutor jsExec = (WebDriverJavascriptExecutor) getAction("jsexecute");
		jsExec.setScript(script);
		jsExec.setMethodName(methodName);
		jsExec.setResponseHandler(responseParser);
		jsExec.setRepeatPeriod(repeatPeriod);
		jsExec.setScriptTimeout(scriptTimeout);
		jsExec.setArgs(args);
		jsExec.setRetryIframes(retryIframes);
		return executeAction("jsexecute", input);
	}
}
