package com.ibm.rational.test.rtw.webgui.execution.playback;

/**
 * 
 * &lt;T&gt; - type of browser impl
 * 
 */
public interface IBrowserStartObserver<T> {

	/**
	 * Receives the browser implementation once it has started.
	 */
	void browserStarted(T impl);
}
