package com.ibm.rational.ttt.ustc.core;

import com.ibm.rational.test.lt.models.wscore.datamodel.RPTWebServiceConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.util.DataModelCreationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.xsd.XsdFactory;
import com.ibm.rational.ttt.common.ustc.core.wsdlinfo.BasicWSDLInformationContainerManager;
import com.ibm.rational.ttt.ustc.core.model.USTC;
import com.ibm.rational.ttt.ustc.core.model.UstcModelFactory;
import com.ibm.rational.ttt.ustc.core.model.UstcStore;

/**
 * The universal test client's store: the one model of the client (its configuration, services,
 * calls and history), made at the first call with the default protocol configurations, SSL and key
 * stores of a web-service configuration, the workbench's WSDL store and an empty schema catalog.
 */
public final class UstcCore {

	private static final UstcCore INSTANCE = new UstcCore();

	private USTC model;

	private UstcCore() {
	}

	public static UstcCore getInstance() {
		return INSTANCE;
	}

	public synchronized USTC getUstcModel() {
		if (model == null) {
			RPTWebServiceConfiguration conf = DataModelCreationUtil.createRPTWebServiceConfiguration();
			UstcStore store = UstcModelFactory.eINSTANCE.createUstcStore();
			store.setProtocolConfigurations(conf.getProtocolConfigurations());
			store.setSslStore(conf.getSslStore());
			store.setAlgoStore(conf.getAlgoStore());
			store.setWsdlStore(BasicWSDLInformationContainerManager.getInstance().getWsdlStore());
			store.setSchemasStore(XsdFactory.eINSTANCE.createXSDCatalog());
			model = UstcModelFactory.eINSTANCE.createUSTC();
			model.setStore(store);
			model.setCallHistory(UstcModelFactory.eINSTANCE.createCallHistory());
		}
		return model;
	}
}
