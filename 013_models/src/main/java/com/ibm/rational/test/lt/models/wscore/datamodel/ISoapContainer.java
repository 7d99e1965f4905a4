/*
 * Stores a WSDL port ID and builds SOAP text or a chained security algorithm from a WSDL store,
 * for either the call or the return side.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel;

import com.ibm.rational.test.lt.models.wscore.datamodel.security.KeystoreManager;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.IChainedAlgorithm;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlPort;

import org.eclipse.emf.ecore.EObject;

public interface ISoapContainer extends EObject
{

    /**
     * Pass FOR_CALL_MODE (true) or FOR_RETURN_MODE (false) as the forCall argument.
     */
    boolean FOR_CALL_MODE = true;

    boolean FOR_RETURN_MODE = false;

    String getWsdlPortID();

    void setWsdlPortID(String value);

    String getSoapAsString(WSDLStore wsdlStore, KeystoreManager keystoreManager, String wsdlPortID, boolean forCall);

    IChainedAlgorithm getSecurityAlgorithm(WsdlPort wsdl, WSDLStore store, boolean forCall);
}
