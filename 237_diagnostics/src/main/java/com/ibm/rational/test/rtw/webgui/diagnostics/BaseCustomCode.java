/*
 * Sets up custom code that, when executed, registers an optional client tracer once per
 * virtual-user data area and stores an optional desktop executor and a playback factory in that
 * area. The factory is an inner class, so it calls the protected hooks only later, when a player
 * or playback manager is requested, with the execution services and arguments captured at exec
 * time. Each hook returns null by default, and a null result makes the factory fall back to a
 * default web driver player, a JavaScript player, a hybrid player combining them, or the parent
 * factory's playback manager.
 */
package com.ibm.rational.test.rtw.webgui.diagnostics;

import com.ibm.rational.test.lt.execution.moeb.desktop.IDesktopExecution;
import com.ibm.rational.test.lt.kernel.IDataArea;
import com.ibm.rational.test.lt.kernel.custom.ICustomCode2;
import com.ibm.rational.test.lt.kernel.services.ITestExecutionServices;
import com.ibm.rational.test.rtw.webgui.execution.TestPlaybackFactory;
import com.ibm.rational.test.rtw.webgui.execution.js.IJavascriptExecutor;
import com.ibm.rational.test.rtw.webgui.execution.playback.HybridPlayer;
import com.ibm.rational.test.rtw.webgui.execution.playback.IActionInput;
import com.ibm.rational.test.rtw.webgui.execution.playback.IPlaybackManager;
import com.ibm.rational.test.rtw.webgui.execution.playback.IStartAction;
import com.ibm.rational.test.rtw.webgui.execution.playback.ITestActions;
import com.ibm.rational.test.rtw.webgui.execution.playback.ITestPlayer;
import com.ibm.rational.test.rtw.webgui.execution.util.AbstractClientTracer;
import com.ibm.rational.test.rtw.webgui.execution.util.ClientTracer;
import com.ibm.rational.test.rtw.webgui.execution.util.IClientTrace;
import com.ibm.rational.test.rtw.webgui.playback.js.JavascriptPlayer;
import com.ibm.rational.test.rtw.webgui.playback.js.actions.IJSAction;
import com.ibm.rational.test.rtw.webgui.selenium.WebDriverPlayer;
import com.ibm.rational.test.rtw.webgui.selenium.actions.IWebDriverAction;
import com.ibm.rational.test.rtw.webgui.selenium.actions.WebDriverStartBrowser;
import com.ibm.rational.test.rtw.webgui.selenium.actions.WebGuiDriver;

import java.util.Iterator;
import java.util.Map;

import org.openqa.selenium.remote.DesiredCapabilities;

public abstract class BaseCustomCode implements ICustomCode2 {

	public String exec(ITestExecutionServices tes, String[] args) {
		IDataArea dataArea = tes.findDataArea("VirtualUserDataArea");
		IClientTrace tracer = getClientTracer(tes, args);
		// The tracer is keyed by its class name, so a second tracer of the same class is dropped.
		// For example, a subclass that builds a new tracer on every exec has only its first
		// instance registered while the entry stays in the data area.
		if (tracer != null && dataArea.get(tracer.getClass().getName()) == null) {
			ClientTracer.getInstance().register(tracer);
			dataArea.put(tracer.getClass().getName(), tracer);

			// Redirection happens only when the tracer is first registered, and only for
			// AbstractClientTracer subclasses.
			if (redirectSysouts() && tracer instanceof AbstractClientTracer) {
				((AbstractClientTracer) tracer).redirectSysouts();
			}
		}

		IDesktopExecution ide = createDesktopExecutor(tes, args);
		if (ide != null) {
			dataArea.put("RTW_DESKTOP_EXECUTION", ide);
		}
		// A new factory is stored on every exec, replacing the previous one, so the latest tes and
		// args are the ones the hooks receive.
		dataArea.put("RTW_DESKTOP_TEST_PLAYBACK_FACTORY",
				new InnerTestPlaybackFactory(tes, args));
		return null;
	}

	private class InnerTestPlaybackFactory extends TestPlaybackFactory {
		private final ITestExecutionServices tes;
		private String[] args;

		InnerTestPlaybackFactory(ITestExecutionServices tes, String[] args) {
			this.tes = tes;
			this.args = args;

		}

		public ITestPlayer createTestPlayer() {
			// A non-null player from the subclass is returned as is, and none of the web driver or
			// JavaScript hooks are called.
			Object o = BaseCustomCode.this.createTestPlayer(tes, args);
			if (o == null) {
				ITestActions<?, ?> web = createWebDriverActions();
				IJavascriptExecutor ex = createJavascriptExecutor();
				// The executor is the hook's executor if there is one. Otherwise it is the web
				// driver player when that player implements IJavascriptExecutor, and otherwise
				// null.
				ITestActions<?, ?> js = createJSActions(((ex == null) ? (web instanceof IJavascriptExecutor ? (IJavascriptExecutor) web
						: null)
						: ex));

				// These casts are unchecked, so a custom player must really carry the generic
				// types named here.
				o = new HybridPlayer((ITestActions<IWebDriverAction, WebGuiDriver>) web,
						(ITestActions<IJSAction, ?>) js) {
					protected IActionInput createActionInput() {
						// The subclass's action input takes priority, and the hybrid player's own
						// input is used only when the hook returns null.
						IActionInput event = BaseCustomCode.this.createWebPlayerEvent();
						if (event == null)
							event = super.createActionInput();
						return event;
					}
				};

			}
			return (ITestPlayer) o;
		}

		// -------- Web driver actions --------

		private ITestActions<IWebDriverAction, WebGuiDriver> createWebDriverActions() {
			WebDriverPlayer player = BaseCustomCode.this.createWebDriverContext(
					tes, args);
			if (player == null)
				player = new WebDriverPlayer();
			// A start action is always registered, because getWDStartActionToRegister never
			// returns null.
			IStartAction<WebGuiDriver> s = getWDStartActionToRegister(
					tes, args);
			player.registerStartAction(s);

			Map<String, IWebDriverAction> actions = getWDActionsToRegister(
					tes, args);
			if (actions != null) {
				Iterator<Map.Entry<String, IWebDriverAction>> it = actions
						.entrySet().iterator();
				Map.Entry<String, IWebDriverAction> me;
				while (it.hasNext()) {
					me = it.next();
					player.registerAction(me.getKey(),
							me.getValue());
				}
			}
			// The single entry is registered after all entries of the map.
			Map.Entry<String, IWebDriverAction> action = getWDActionToRegister(
					tes, args);
			if (action != null) {
				player.registerAction(action.getKey(), action.getValue());
			}
			return player;
		}

		// -------- JS player actions --------

		private ITestActions<IJSAction, ?> createJSActions(
				IJavascriptExecutor executor) {
			// Built like the web driver player, but without a start action. The executor is used
			// only when no custom JavaScript player is supplied.
			JavascriptPlayer player = BaseCustomCode.this.createJavaScriptContext(
					tes, args);
			if (player == null)
				player = new JavascriptPlayer(executor);
			Map<String, IJSAction> actions = getJSActionsToRegister(tes, args);
			if (actions != null) {
				Iterator<Map.Entry<String, IJSAction>> it = actions.entrySet()
						.iterator();
				Map.Entry<String, IJSAction> me;
				while (it.hasNext()) {
					me = it.next();
					player.registerAction(me.getKey(),
							me.getValue());
				}
			}
			Map.Entry<String, IJSAction> action = getJSActionToRegister(tes,
					args);
			if (action != null) {
				player.registerAction(action.getKey(), action.getValue());
			}
			return player;
		}

		private IJavascriptExecutor createJavascriptExecutor() {
			return BaseCustomCode.this.createJavascriptExecutor(tes, args);
		}

		// -------- Playback manager --------

		@Override
		public IPlaybackManager createPlaybackManager() {
			// Returns the subclass's manager, or the parent factory's manager when the hook
			// returns null.
			IPlaybackManager p = BaseCustomCode.this.createPlaybackManager(tes,
					args);
			if (p == null) {
				p = super.createPlaybackManager();
			}
			return p;
		}

	}

	// -------- Overridable methods --------

	protected IDesktopExecution createDesktopExecutor(ITestExecutionServices tes, String[] args) {
		return null;
	}

	/**
	 * Returning null here selects the default browser start action built in
	 * getWDStartActionToRegister.
	 */
	protected IStartAction<WebGuiDriver> getWDStartAction(
			ITestExecutionServices tes, String[] args) {
		return null;
	}

	private IStartAction<WebGuiDriver> getWDStartActionToRegister(
			ITestExecutionServices tes, String[] args) {
		IStartAction<WebGuiDriver> sa = getWDStartAction(tes, args);
		if (sa == null) {
			// The default start action passes its capabilities object to addBrowserCapability, so
			// subclasses can add capabilities without replacing the whole start action.
			sa = new WebDriverStartBrowser() {
				protected void addCapability(DesiredCapabilities cap) {
					BaseCustomCode.this.addBrowserCapability(cap);
				}
			};
		}
		return sa;
	}

	protected Map.Entry<String, IWebDriverAction> getWDActionToRegister(
			ITestExecutionServices tes, String[] args) {
		return null;
	}

	/**
	 * Empty by default, so the default start action adds no extra capabilities.
	 */
	protected void addBrowserCapability(DesiredCapabilities cap) {

	}

	protected Map.Entry<String, IJSAction> getJSActionToRegister(
			ITestExecutionServices tes, String[] args) {
		return null;
	}

	protected Map<String, IWebDriverAction> getWDActionsToRegister(
			ITestExecutionServices tes, String[] args) {
		return null;
	}

	protected Map<String, IJSAction> getJSActionsToRegister(
			ITestExecutionServices tes, String[] args) {
		return null;
	}

	protected IActionInput createWebPlayerEvent() {
		return null;
	}

	protected ITestPlayer createTestPlayer(ITestExecutionServices tes,
			String[] args) {
		return null;
	}

	protected IPlaybackManager createPlaybackManager(
			ITestExecutionServices tes, String[] args) {
		return null;
	}

	protected JavascriptPlayer createJavaScriptContext(
			ITestExecutionServices tes, String[] args) {
		return null;
	}

	protected WebDriverPlayer createWebDriverContext(
			ITestExecutionServices tes, String[] args) {
		return null;
	}

	/**
	 * Null means no tracer is registered and exec skips the tracer steps.
	 */
	protected IClientTrace getClientTracer(ITestExecutionServices tes,
			String[] args) {
		return null;
	}
	
	/**
	 * If this returns true then System.out.print/println will be redirected
	 * to the ClientTracer class.
	 * 
	 * @return true to redirect system output to the tracer
	 */
	protected boolean redirectSysouts() {
		return false;
	}

	protected IJavascriptExecutor createJavascriptExecutor(
			ITestExecutionServices tes, String[] args) {
		return null;
	}

}
