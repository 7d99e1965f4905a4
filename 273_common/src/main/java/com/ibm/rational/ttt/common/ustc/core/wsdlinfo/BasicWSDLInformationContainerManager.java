package com.ibm.rational.ttt.common.ustc.core.wsdlinfo;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.configuration.WSDLInformationContainer;
import com.ibm.rational.test.lt.models.wscore.datamodel.configuration.WSDLStore;
import com.ibm.rational.test.lt.models.wscore.datamodel.configuration.impl.ConfigurationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.impl.WSDLInformationContainerImpl;
import com.ibm.rational.ttt.common.ustc.core.persistence.ModelStoresLoadSaveManager;

import java.util.Arrays;

import org.eclipse.emf.ecore.EObject;

/**
 * Holds the workbench WSDL store, filled from the containers persisted in the model stores.
 *
 */
public final class BasicWSDLInformationContainerManager {

	/**
	 * The only instance is created through getInstance().
	 */
	private BasicWSDLInformationContainerManager() {}

	
	/**
	 * Singleton implementation
	 *
	 */
	public static BasicWSDLInformationContainerManager INSTANCE = null;
	
	/**
	 * private workBenchStore
	 */
	private WSDLStore workBenchStore = null;
	
	/**
	 * The first call creates the instance and loads every persisted container into its store;
	 * later calls return that same instance.
	 */
	public static synchronized BasicWSDLInformationContainerManager getInstance(){
		if (INSTANCE == null)
		{
			INSTANCE = new BasicWSDLInformationContainerManager();
			INSTANCE.init();
		}
		return INSTANCE;
	}
	
	/**
	 * initialize 
	 */
	void init(){
		// The store must exist before the containers are added, because the next lines reach it
		// through getWsdlStore().
		workBenchStore = ConfigurationUtil.createWSDLStore();
		EObject[] allWsdl = ModelStoresLoadSaveManager.loadAllContainer(WSDLInformationContainerImpl.class);
		getWsdlStore().getWSDLInformationContainer().addAll(Arrays.asList(allWsdl));
	}
	
	
	/**
	 * It return the wsdlStore
	 * @return workBenchStore
	 */
	public WSDLStore getWsdlStore(){
		return workBenchStore;
	}
	
	
	/**
	 * It clean and save all the WsdlInformationContainer in ModelStores.	
	 */
	public synchronized void saveAll(){
		// Any failure is logged and not rethrown, so callers get no sign that the save did not
		// complete.
		WSDLInformationContainer[] all = null;
		try {
			/* clean and save all the WsdlInformationContainer in ModelStores */
			all = (WSDLInformationContainer[])getWsdlStore().
			getWSDLInformationContainer().toArray(new WSDLInformationContainer[0]);
			// The containers are copied into an array first, so the same set can be added back to
			// the store after the save, whatever the save does to the store's list.
			ModelStoresLoadSaveManager.saveAllAndClean(all);
		} catch (Exception ex) {
			LoggingUtil.INSTANCE.error(getClass(), ex);
		} finally {
			if (all != null) {
				getWsdlStore().getWSDLInformationContainer().addAll(Arrays.asList(all));
			}
		}
	}
	
	
}
