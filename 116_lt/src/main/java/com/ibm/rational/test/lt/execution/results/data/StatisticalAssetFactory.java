package com.ibm.rational.test.lt.execution.results.data;

import com.ibm.rpa.statistical.ModelFacadeException;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.hyades.models.hierarchy.TRCMonitor;

/**
 * Hands out the statistical models (monitors) of the results, one per workspace path, kept for the
 * life of the workbench.
 */
public class StatisticalAssetFactory {
	private static final StatisticalAssetFactory INSTANCE = new StatisticalAssetFactory();
	private final Map<String, TRCMonitor> monitors = new HashMap<String, TRCMonitor>();

	public static StatisticalAssetFactory getInstance() {
		return INSTANCE;
	}

	/**
	 * @param path the monitor's workspace path, "/project/name.trcmxmi"
	 * @throws ModelFacadeException if the path names no monitor file
	 */
	public synchronized TRCMonitor loadMonitor(String path) throws ModelFacadeException {
		if (!path.endsWith(".trcmxmi")) { //$NON-NLS-1$
			throw new ModelFacadeException(path);
		}
		TRCMonitor monitor = monitors.get(path);
		if (monitor == null) {
			monitor = new TRCMonitor(path);
			monitors.put(path, monitor);
		}
		return monitor;
	}
}
