/*
 * Collects every port listed in a WSDL file's model by fetching the file's information container
 * from a shared manager, then walking each binding, its operations and their ports in order.
 */
package com.ibm.rational.ttt.ustc.api.internal;

import com.ibm.rational.test.lt.models.wscore.datamodel.configuration.WSDLInformationContainer;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlBinding;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlOperation;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlPort;
import com.ibm.rational.ttt.common.ustc.resources.util.WSDLInformationContainerManager;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.NullProgressMonitor;

/**
 * Covers the casts of the model's getter results to typed Iterables in the nested loops below.
 */
@SuppressWarnings({"unchecked"})
public class CallsIterationUtil {

	/*
	 * Return the ports for the passed wsdl
	 */
	public static List<WsdlPort> getWSDLports(IFile wsdl) {
		// Returned as is when no container is found, so callers get an empty list rather than
		// null.
		List<WsdlPort> ws = new LinkedList<WsdlPort>();
		// get the WSDL information container
		WSDLInformationContainerManager instanceMgr = WSDLInformationContainerManager.getInstance();
		WSDLInformationContainer infos = instanceMgr.getWSDLInformationContainerFor(wsdl, new NullProgressMonitor());
		if (infos!=null) {
			// iterate over bindings, operations and ports
			for(WsdlBinding bind : (Iterable<WsdlBinding>)infos.getWsdl().getWsdlBinding()){
				for(WsdlOperation op : (Iterable<WsdlOperation>)bind.getWsdlOperation()){
					// Ports are not deduplicated, so a port listed under several operations is
					// added once per operation.
					for(WsdlPort port : (Iterable<WsdlPort>)op.getWsdlPort()){
						ws.add(port);
					}
				}
			}
		}
		return ws;
	}
	
}
