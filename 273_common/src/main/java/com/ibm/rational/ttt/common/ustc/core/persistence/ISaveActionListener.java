/*
 * Callback that ModelStoresLoadSaveManager calls with each WSDLInformationContainer that it has
 * just written to disk.
 */
package com.ibm.rational.ttt.common.ustc.core.persistence;

import com.ibm.rational.test.lt.models.wscore.datamodel.configuration.WSDLInformationContainer;

public interface ISaveActionListener {
	void save(WSDLInformationContainer o);
}
