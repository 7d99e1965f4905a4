/*
 * Action element that holds a single href string for a data source consumer. The string is read
 * and written reflectively through the DATA_SOURCE_CONSUMER_PROXY__HREF feature, so it follows the
 * same notification and storage path as other model attributes.
 */
package com.ibm.rational.test.common.models.behavior.cbdata.impl;

import com.ibm.rational.test.common.models.behavior.cbdata.*;
import com.ibm.rational.test.common.models.behavior.cbdata.CbdataPackage;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSourceConsumerProxy;
import com.ibm.rational.test.common.models.behavior.impl.CBActionImpl;
import org.eclipse.emf.ecore.EClass;

public class DataSourceConsumerProxyImpl extends CBActionImpl implements DataSourceConsumerProxy {

	public DataSourceConsumerProxyImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return CbdataPackage.Literals.DATA_SOURCE_CONSUMER_PROXY;
	}

	public String getHref() {
		return (String) eGet(CbdataPackage.Literals.DATA_SOURCE_CONSUMER_PROXY__HREF, true);
	}

	public void setHref(String newValue) {
		eSet(CbdataPackage.Literals.DATA_SOURCE_CONSUMER_PROXY__HREF, newValue);
	}
}
