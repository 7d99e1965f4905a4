/*
 * Supplies EMF adapters for the stub model through the AdapterFactoryImpl protocol.
 * isFactoryForType accepts the stub package itself or any EObject whose class belongs to that
 * package. createAdapter hands the target to modelSwitch, which maps each model type to its own
 * create method. Every create method here returns null, so non-null adapters come only from
 * subclasses that override those methods.
 */
package com.ibm.rational.test.lt.ws.stubs.ui.util;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBBlock;
import com.ibm.rational.test.common.models.behavior.CBElementHost;
import com.ibm.rational.test.common.schedule.workload.WorkloadSupporter;
import com.ibm.rational.test.lt.ws.stubs.ui.SvcStubFile;
import com.ibm.rational.test.lt.ws.stubs.ui.SvcStubServer;
import com.ibm.rational.test.lt.ws.stubs.ui.UiPackage;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.notify.impl.AdapterFactoryImpl;
import org.eclipse.emf.ecore.EObject;

/**
 * Create an adapter factory
 */
public class UiAdapterFactory extends AdapterFactoryImpl {

	/**
	 * Shared by all instances and set to UiPackage.eINSTANCE by the first constructor call.
	 */
	protected static UiPackage modelPackage;

	/**
	 * Constructor
	 */
	public UiAdapterFactory() {
		if (modelPackage == null) {
			modelPackage = UiPackage.eINSTANCE;
		}
	}

	/**
	 * Test if this factory is for the supplied type
	 * 
	 * @return boolean
	 * @param object
	 *            java.lang.Object
	 */
	public boolean isFactoryForType(Object object) {
		if (object == modelPackage) {
			return true;
		}
		// EObjects from other packages, and objects that are not EObjects, are rejected.
		if (object instanceof EObject) {
			if (((EObject) object).eClass().getEPackage() == modelPackage) {
				return true;
			} else {
				return false;
			}
		}
		return false;
	}

	/** Switch to delegate to create various types */
	protected UiSwitch<Adapter> modelSwitch = new UiSwitch<Adapter>() {
		// Each case delegates to the create method named after its type; defaultCase covers
		// objects that match no more specific case.
		@Override
    public Adapter caseSvcStubServer (SvcStubServer  object) {
			return createSvcStubServerAdapter();
		}
		@Override
    public Adapter caseSvcStubFile(SvcStubFile object) {
	      return createSvcStubFileAdapter();
	    }
		@Override
    public Adapter caseCBBlock (CBBlock  object) {
			return createCBBlockAdapter();
		}
		@Override
    public Adapter caseWorkloadSupporter (WorkloadSupporter  object) {
			return createWorkloadSupporterAdapter();
		}
		@Override
    public Adapter caseCBElementHost (CBElementHost  object) {
			return createCBElementHostAdapter();
		}
		@Override
    public Adapter caseCBActionElement (CBActionElement  object) {
			return createCBActionElementAdapter();
		}
		@Override
    public Adapter defaultCase(EObject object) {
			return createEObjectAdapter();
		}
	};

	/**
	 * Create an adapter for the supplied target
	 * 
	 * @return Adapter
	 * @param target
	 *            Notifier
	 */
	public Adapter createAdapter(Notifier target) {
		// The cast requires the target to be an EObject; any other Notifier fails here with a
		// ClassCastException.
		return modelSwitch.doSwitch((EObject) target);
	}

	/**
	 * 
	 * @return Adapter
	 */
	public Adapter createSvcStubServerAdapter() {
		// Returns null; a subclass overrides this to supply an adapter for stub servers.
		return null;
	}

  /**
   * 
   * @return Adapter
   */
  public Adapter createSvcStubFileAdapter() {
    return null;
  }
 	/**
	 * 
	 * @return Adapter
	 */
	public Adapter createCBBlockAdapter () {
		return null;
	}

	/**
	 * 
	 * @return Adapter
	 */
	public Adapter createWorkloadSupporterAdapter () {
		return null;
	}

	/**
	 * 
	 * @return Adapter
	 */
	public Adapter createCBElementHostAdapter () {
		return null;
	}

	/**
	 * 
	 * @return Adapter
	 */
	public Adapter createCBActionElementAdapter () {
		return null;
	}

	/**
	 * 
	 * @return Adapter
	 */
	public Adapter createEObjectAdapter() {
		// Fallback used by defaultCase; it also returns null here.
		return null;
	}

}
