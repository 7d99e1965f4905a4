package com.ibm.rational.ttt.common.ui;

import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.Wsdl;

/**
 * Told when the synchronization of a WSDL with its URL has been changed.
 */
public interface IWsdlSynchronizationListener {

	public void WsdlSynchronizationModified(Wsdl wsdl);
}
