package com.ibm.rational.test.lt.execution.results.data;

import com.ibm.rational.test.lt.execution.results.internal.data.TRCObjectFacade;
import com.ibm.rpa.statistical.ModelFacadeException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.hyades.models.hierarchy.TRCMonitor;

/**
 * Hands out one facade a monitor, and tells its listeners of each facade made (state 4).
 */
public class ModelFacadeFactory {
	private static final ModelFacadeFactory INSTANCE = new ModelFacadeFactory();
	private final Map<TRCMonitor, IStatModelFacade> facades = new HashMap<TRCMonitor, IStatModelFacade>();
	private final List<IModelFacadeFactoryListener> listeners = new ArrayList<IModelFacadeFactoryListener>();

	public static ModelFacadeFactory getInstance() {
		return INSTANCE;
	}

	public void registerListener(IModelFacadeFactoryListener listener) {
		synchronized (listeners) {
			listeners.add(listener);
		}
	}

	/**
	 * The facade of a results file's run (its monitor, loaded by the file's workspace path).
	 * @throws ModelFacadeException if the file holds no monitor
	 */
	public IStatModelFacade getFacade(IFile resultsFile) throws ModelFacadeException {
		return getFacade(StatisticalAssetFactory.getInstance().loadMonitor(resultsFile.getFullPath().toString()));
	}

	public IStatModelFacade getFacade(TRCMonitor monitor) {
		IStatModelFacade facade;
		synchronized (facades) {
			facade = facades.get(monitor);
			if (facade != null)
				return facade;
			facades.put(monitor, facade = new TRCObjectFacade(monitor));
		}
		List<IModelFacadeFactoryListener> told;
		synchronized (listeners) {
			told = new ArrayList<IModelFacadeFactoryListener>(listeners);
		}
		for (IModelFacadeFactoryListener listener : told)
			listener.notifyChanged(facade, 4);
		return facade;
	}
}
