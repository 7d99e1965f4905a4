package com.ibm.rational.test.rtw.webgui.execution.playback;

/**
 * 
 * &lt;T&gt; Base class or interface of all browser impl's
 * 
 */
public interface IStartAction<T> extends IAction {

	void registerStartObserver(IBrowserStartObserver<T> observer);

	/**
	 * The starter is registered under the browser name given as jbrowser.
	 */
	void registerBrowserStarter(String jbrowser,
			IBrowserStarter<T> browserStarter);

}
