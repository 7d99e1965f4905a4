/*
 * Points the browser at the recorder's proxy port, adding a platform-specific step on top of the
 * inherited IE proxy decoration. proxyfy first runs the parent's version and keeps its status. On
 * Linux it then appends a --proxy-server option to the client's launch arguments; on other systems
 * it writes the proxy value through Win32Utils. The parent's status is returned unless that extra
 * step fails, and unproxyfy leaves all undoing to the parent.
 */
package com.ibm.rational.test.lt.recorder.http.common.ui.internal.decorators;

import com.ibm.rational.test.lt.recorder.core.extensibility.UnsupportedPropertyException;
import com.ibm.rational.test.lt.recorder.core.util.Win32Utils;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;

public abstract class ChromeProxyDecorator extends IeProxyDecorator{

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.recorder.http.common.ui.internal.decorators.IeProxyDecorator#proxyfy(int)
	 */
	@Override
	protected IStatus proxyfy(int port){
		IStatus s = super.proxyfy(port);
		if ("linux".equals(Platform.getOS())) {		//$NON-NLS-1$
            try {
                @SuppressWarnings("unchecked")
				List<String> arguments = (List)getContext().getClientProperty("arguments"); //$NON-NLS-1$
                // The arguments are copied into a new list, the option is appended, and the copy
                // is stored back, so the list first read is left unchanged.
                List<String> newArgs = new ArrayList<String>(arguments);
                newArgs.add("--proxy-server=" + getRegistryValue(port)); //$NON-NLS-1$
                getContext().setClientProperty("arguments", newArgs); //$NON-NLS-1$
            }
            catch (UnsupportedPropertyException e) {
                // A property that cannot be read or written turns the whole call into a failed
                // status, and the parent's status is dropped.
                return koStatus(DecoratorMessages.BROWSER_DECORATION_FAILED, e);
            }
		} else {
			int x = Win32Utils.setProxyConnectionValue(getRegistryValue(port));
			// A zero result from the proxy write is taken as failure.
			if (x==0) return koStatus(DecoratorMessages.BROWSER_DECORATION_FAILED);
		}
		return s;
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.recorder.http.common.ui.internal.decorators.IeProxyDecorator#unproxyfy()
	 */
	@Override
	protected IStatus unproxyfy(){
		return super.unproxyfy();
	}

}
