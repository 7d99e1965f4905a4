/*
 * Chooses a platform-specific IKMonitor from the os.name system property and falls back to
 * KMonitorDefault when no known operating system matches.
 */
package com.ibm.rational.test.lt.kernel.impl;

import com.ibm.rational.test.lt.core.logging.ILTExecutionSubComponent;
import com.ibm.rational.test.lt.core.logging.IPDExecutionLog;
import com.ibm.rational.test.lt.core.logging.PDExecutionLog;
import com.ibm.rational.test.lt.kernel.IKMonitor;
import com.ibm.rational.test.lt.kernel.IKMonitorFactory;
import com.ibm.rational.test.lt.kernel.engine.impl.Engine;
import com.ibm.rational.test.lt.kernel.logging.impl.KernelSubComponent;

public class KMonitorFactory implements IKMonitorFactory {

	private IPDExecutionLog pdLog = PDExecutionLog.INSTANCE;
	private ILTExecutionSubComponent subComp = KernelSubComponent.INSTANCE;

	public IKMonitor getKMonitor() {

		// The tests run in order and the first match wins; any name containing "2000", such as
		// "Windows 2000", skips the Windows monitor and, matching no later test, ends up with
		// KMonitorDefault.
		if (System.getProperty("os.name").indexOf("Windows") != -1 
				&& System.getProperty("os.name").indexOf("2000") == -1)
			return new KMonitorWindows();
		 else if (System.getProperty("os.name").indexOf("Linux") != -1)
			return new KMonitorLinux();
		else if (System.getProperty("os.name").indexOf("Mac OS X") != -1)
			return new KMonitorMacOSX();
		else if (System.getProperty("os.name").indexOf("AIX") != -1)
			return new KMonitorAIX();
		else { 
            // The OS name is logged only when an engine exists and level 15 is enabled, but the
            // default monitor is returned either way.
            if (Engine.getInstance() != null && Engine.getInstance().wouldLog(15))
            {
                pdLog.log(subComp, "RPXE1102I_NOKMONITOR", 15, new String[] { System.getProperty("os.name") });
            }
            return new KMonitorDefault();
        }
		
	}

}
