/*
 * Dispatches on the classifier id of an object of UiPackage, trying case methods from the most
 * specific type to the most general; every case here returns null, so subclasses override only the
 * cases they need.
 */
package com.ibm.rational.test.lt.ws.stubs.ui.util;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBBlock;
import com.ibm.rational.test.common.models.behavior.CBElementHost;
import com.ibm.rational.test.common.schedule.workload.WorkloadSupporter;
import com.ibm.rational.test.lt.ws.stubs.ui.SvcStubFile;
import com.ibm.rational.test.lt.ws.stubs.ui.SvcStubServer;
import com.ibm.rational.test.lt.ws.stubs.ui.UiPackage;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.util.Switch;

/**
 * The switch of the model: calls the case of the object's class, then those of its super types,
 * until one answers non-null; defaultCase otherwise.
 */
public class UiSwitch<T> extends Switch<T> {

	@Override
	protected boolean isSwitchFor(EPackage ePackage) {
		return ePackage == UiPackage.eINSTANCE;
	}

	@Override
	protected T doSwitch(int classifierID, EObject theEObject) {
		T result = null;
		switch (classifierID) {
		// A stub server is tried as SvcStubServer, then WorkloadSupporter, CBElementHost, CBBlock
		// and CBActionElement; the first non-null answer wins, so this order decides which
		// override handles it.
		case UiPackage.SVC_STUB_SERVER:
			SvcStubServer server = (SvcStubServer) theEObject;
			result = caseSvcStubServer(server);
			if (result == null)
				result = caseWorkloadSupporter(server);
			if (result == null)
				result = caseCBElementHost(server);
			if (result == null)
				result = caseCBBlock(server);
			if (result == null)
				result = caseCBActionElement(server);
			break;
		// A stub file falls back only to CBActionElement.
		case UiPackage.SVC_STUB_FILE:
			SvcStubFile file = (SvcStubFile) theEObject;
			result = caseSvcStubFile(file);
			if (result == null)
				result = caseCBActionElement(file);
			break;
		}
		// Ids other than these two, and objects whose cases all answer null, end in defaultCase.
		return result == null ? defaultCase(theEObject) : result;
	}

	public T caseSvcStubServer(SvcStubServer object) {
		return null;
	}

	public T caseSvcStubFile(SvcStubFile object) {
		return null;
	}

	public T caseCBBlock(CBBlock object) {
		return null;
	}

	public T caseWorkloadSupporter(WorkloadSupporter object) {
		return null;
	}

	public T caseCBElementHost(CBElementHost object) {
		return null;
	}

	public T caseCBActionElement(CBActionElement object) {
		return null;
	}
}
