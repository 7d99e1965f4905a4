package com.ibm.rational.test.lt.core.logging;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.hyades.logging.events.cbe.CommonBaseEvent;
import org.eclipse.hyades.logging.events.cbe.EventFactory;
import org.osgi.framework.Bundle;

/**
 * The workbench's problem determination log. A message is logged when its severity is WARNING or
 * above (SEVERE included, NONE not); it goes to the
 * Eclipse log of the subcomponent's bundle, or to standard error when the subcomponent has no
 * started bundle.
 */
public class PDLog extends PDAbstractLog implements IPDLog {

	public static IPDLog INSTANCE = new PDLog();

	private final EventFactory eventFactory = new EventFactory();

	protected PDLog() {
		super();
	}

	@Override
	public boolean wouldLog(ILTSubComponent subcomponent, int severity) {
		return severity >= WARNING && severity < NONE;
	}

	@Override
	protected EventFactory getEventFactory(PDLogEntry logEntry) {
		return eventFactory;
	}

	@Override
	protected void logCommonBaseEvent(PDLogEntry logEntry, CommonBaseEvent cbe) {
		Bundle bundle = null;
		try {
			if (logEntry.subComponent instanceof ILTPlugin) {
				bundle = ((ILTPlugin) logEntry.subComponent).getBundle();
			}
		} catch (RuntimeException e) {
			// the plug-in has not started: no bundle
		}
		if (bundle != null && bundle.getBundleContext() != null) {
			int statusSeverity = logEntry.severity >= SEVERE ? IStatus.ERROR : logEntry.severity >= WARNING ? IStatus.WARNING : IStatus.INFO;
			Platform.getLog(bundle).log(new Status(statusSeverity, bundle.getSymbolicName(), cbe.getMsg(), logEntry.exception));
		} else {
			System.err.println(cbe.getMsg());
		}
	}
}
