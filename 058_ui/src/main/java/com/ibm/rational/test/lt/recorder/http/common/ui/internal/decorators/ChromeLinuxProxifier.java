/*
 * Proxies a Linux browser launch by appending a --proxy-server option to a copy of the client's
 * "arguments" property and writing that copy back through the decorator context. Unproxifying
 * changes nothing and reports OK. A property failure becomes an ERROR status that carries the
 * exception.
 */
package com.ibm.rational.test.lt.recorder.http.common.ui.internal.decorators;

import com.ibm.rational.test.lt.recorder.core.extensibility.UnsupportedPropertyException;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class ChromeLinuxProxifier implements IProxifier {
	
	private IClientDecoratorContextGetter contextGetter;
	private String registryValue; 
	
	public ChromeLinuxProxifier(IClientDecoratorContextGetter contextGetter, String registryValue) {
		this.contextGetter = contextGetter; 
		this.registryValue = registryValue; 
	}

	@Override
	public IStatus proxify(int p) {
		try {
			List<String> arguments = (List<String>) contextGetter.getDecoratorContext().getClientProperty("arguments");
			// The list is copied before the option is added, so the list read from the context is
			// left unchanged until setClientProperty replaces it.
			List<String> newArgs = new ArrayList<String>(arguments); 
			newArgs.add("--proxy-server=" + registryValue + p);
			contextGetter.getDecoratorContext().setClientProperty("arguments", newArgs);
		} catch (UnsupportedPropertyException e) {
			return koStatus(DecoratorMessages.BROWSER_DECORATION_FAILED, e);
		}
		return okStatus();
	}

	@Override
	public IStatus unproxify() {
		return okStatus(); 
	}
	
  private final IStatus okStatus()
  {
    return new Status(Status.OK, "com.ibm.rational.test.lt.recorder.http.common.ui", null);
  }

  private final IStatus koStatus(String message, Throwable e)
  {
    return new Status(IStatus.ERROR, "com.ibm.rational.test.lt.recorder.http.common.ui", message, e);
  }

}
