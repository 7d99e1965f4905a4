/*
 * Implements the client's store as a web-service configuration that adds a WSDL store and a schema
 * catalog. Both are read and written reflectively through eGet and eSet with the package's
 * literals.
 */
package com.ibm.rational.ttt.ustc.core.model.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.DatamodelPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.WSDLStore;
import com.ibm.rational.test.lt.models.wscore.datamodel.impl.RPTWebServiceConfigurationImpl;
import com.ibm.rational.test.lt.models.wscore.datamodel.xsd.XSDCatalog;
import com.ibm.rational.ttt.ustc.core.model.UstcModelPackage;
import com.ibm.rational.ttt.ustc.core.model.UstcStore;
import org.eclipse.emf.ecore.EClass;

/** The implementation of {@link UstcStore}. */
public class UstcStoreImpl extends RPTWebServiceConfigurationImpl implements UstcStore {
	@Override
	protected EClass eStaticClass() {
		return UstcModelPackage.Literals.USTC_STORE;
	}

	public WSDLStore getWsdlStore() {
		return (WSDLStore) eGet(UstcModelPackage.Literals.USTC_STORE__WSDL_STORE, true);
	}

	public void setWsdlStore(WSDLStore value) {
		eSet(UstcModelPackage.Literals.USTC_STORE__WSDL_STORE, value);
	}

	public XSDCatalog getSchemasStore() {
		return (XSDCatalog) eGet(UstcModelPackage.Literals.USTC_STORE__SCHEMAS_STORE, true);
	}

	public void setSchemasStore(XSDCatalog value) {
		eSet(UstcModelPackage.Literals.USTC_STORE__SCHEMAS_STORE, value);
	}

	/** The features of the web-service configuration are generated; the store's are kept by EMF's reflective store. */
	@Override
	protected int eStaticFeatureCount() {
		// Counting the configuration's features as static keeps them in their generated fields, so
		// only features with ids beyond this count, the two added here, go to the reflective
		// store.
		return DatamodelPackage.RPT_WEB_SERVICE_CONFIGURATION_FEATURE_COUNT;
	}
}
