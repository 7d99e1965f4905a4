package com.ibm.rational.test.lt.execution.results.data;

import com.ibm.rpa.statistical.ModelFacadeException;

import com.ibm.rpa.internal.core.util.ModelUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.hyades.models.hierarchy.TRCMonitor;
import org.eclipse.hyades.models.hierarchy.TRCNode;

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

	/**
	 * Makes the file of a new monitor, "name.trcmxmi" in the folder (the run's statistics go beside
	 * it, "name.stats").
	 * @throws ModelFacadeException if the file can't be made or already exists
	 */
	public TRCMonitor createMonitorInFileSystem(String folder, String name, IProgressMonitor progress) throws ModelFacadeException {
		File file = new File(folder, name + ".trcmxmi"); //$NON-NLS-1$
		try {
			if (!file.createNewFile()) {
				throw new ModelFacadeException(file.getPath());
			}
		} catch (IOException e) {
			throw new ModelFacadeException(file.getPath() + ": " + e.getMessage()); //$NON-NLS-1$
		}
		return new TRCMonitor(file.getPath());
	}

	/**
	 * The node of that host name of the monitor; with create, one is added when the monitor has none.
	 */
	public static TRCNode createNode(TRCMonitor monitor, String name, String address, boolean create) {
		if (create) {
			return ModelUtil.createNode(monitor, name, address);
		}
		for (TRCNode node : monitor.getNodes()) {
			if (node.getName().equals(name)) {
				return node;
			}
		}
		return null;
	}
}
