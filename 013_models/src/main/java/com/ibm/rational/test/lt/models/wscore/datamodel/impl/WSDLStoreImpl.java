package com.ibm.rational.test.lt.models.wscore.datamodel.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.DatamodelPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.configuration.WSDLInformationContainer;
import com.ibm.rational.test.lt.models.wscore.datamodel.WSDLStore;
import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.IResourceProxy;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.Wsdl;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlBinding;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlOperation;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlPort;
import com.ibm.rational.test.lt.models.wscore.utils.util.EmfUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>WSDL Store</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.datamodel.impl.WSDLStoreImpl#getWSDLInformationContainer <em>WSDL Information Container</em>}</li>
 * </ul>
 *
 * @generated
 */
public class WSDLStoreImpl extends EObjectImpl implements com.ibm.rational.test.lt.models.wscore.datamodel.configuration.WSDLStore {
	/**
	 * The cached value of the '{@link #getWSDLInformationContainer() <em>WSDL Information Container</em>}' containment reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getWSDLInformationContainer()
	 * @generated
	 * @ordered
	 */
	protected EList wsdlInformationContainer = null;

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected EClass eStaticClass() {
		return DatamodelPackage.Literals.WSDL_STORE;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EList getWSDLInformationContainer() {
		if (wsdlInformationContainer == null) {
			wsdlInformationContainer = new EObjectContainmentEList(WSDLInformationContainer.class, this, 0);
		}
		return wsdlInformationContainer;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 0:
				return ((InternalEList)getWSDLInformationContainer()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 0:
				return getWSDLInformationContainer();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 0:
				getWSDLInformationContainer().clear();
				getWSDLInformationContainer().addAll((Collection)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void eUnset(int featureID) {
		switch (featureID) {
			case 0:
				getWSDLInformationContainer().clear();
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 0:
				return wsdlInformationContainer != null && !wsdlInformationContainer.isEmpty();
		}
		return super.eIsSet(featureID);
	}

	/**
	 * @param wsdlPortID
	 * @return the port with this unique id, or null if none is found
	 */
	public WsdlPort getWsdlPortById(String wsdlPortID) {
		if (hasBeenHashMaped){
			return wsdlPortById.get(wsdlPortID);
		}
		List array = getWSDLInformationContainer();
		Iterator iter = array.iterator();
		while (iter.hasNext()) {
			WSDLInformationContainer container = (WSDLInformationContainer) iter.next();
			// looking in each the wsdl contained
			Wsdl wsdl = container.getWsdl(); 
			WsdlPort op = getWsdlPortById(wsdlPortID,wsdl);
			if (op!=null) return op;
		}
		return null;
	}
	private static WsdlPort getWsdlPortById(String wsdlPortID,Wsdl wsdl) {
		Iterator iter = wsdl.getWsdlBinding().iterator();
		while (iter.hasNext()) {
			WsdlBinding binding = (WsdlBinding) iter.next();
			WsdlPort op = getWsdlPortById(wsdlPortID,binding);
			if (op!=null) return op;
		}
		return null;
	}
	/**
	 * @param wsdlPortID
	 * @param binding
	 * @return
	 */
	private static WsdlPort getWsdlPortById(String wsdlPortID,WsdlBinding binding) {
		Iterator iter = binding.getWsdlOperation().iterator();
		while (iter.hasNext()) {
			WsdlOperation op = (WsdlOperation) iter.next();
			WsdlPort port = getWsdlPortByID(wsdlPortID, op);
			if (port!=null) return port;
		}
		return null;
	}
	/**
	 * @param wsdlPortID
	 * @param op
	 * @return
	 */
	private static WsdlPort getWsdlPortByID(String wsdlPortID, WsdlOperation op) {
		Iterator iter = op.getWsdlPort().iterator();
		while (iter.hasNext()) {
			WsdlPort port = (WsdlPort) iter.next();
			if (port.getUniqueID().equals(wsdlPortID)) return port;
		}
		return null;
	}
	/**
	 * @param wsdl
	 */
	private WSDLInformationContainer getWsdlInformationContainerFor(Wsdl wsdl) {
		if (hasBeenHashMaped){
			return containerForWsdl.get(wsdl);
		}
		List array = getWSDLInformationContainer();
		Iterator iter = array.iterator();
		while (iter.hasNext()) {
			WSDLInformationContainer container = (WSDLInformationContainer) iter.next();
			// looking for equal wsdl
			Wsdl wsdlFound = container.getWsdl();
			if (wsdlFound.equals(wsdl)) return container;
		}
		return null;
	}

	/**
	 * @param wsdlPortId
	 * @return
	 * @throws NullPointerException if no port has the submitted id
	 */
	public WSDLInformationContainer getWsdlInformationContainerFor(String wsdlPortId) {
		Wsdl wsdl = getWsdlPortById(wsdlPortId).getWsdlOperation().getWsdlBinding().getWsdl();
		return getWsdlInformationContainerFor(wsdl);
	}
	/**
	 * @param resource
	 * @return the container whose wsdl has the same portable path, or null
	 */
	public WSDLInformationContainer getWsdlInformationContainerFor(IResourceProxy resource) {
		Iterator iter = getWSDLInformationContainer().iterator();
		while (iter.hasNext()) {
			WSDLInformationContainer container = (WSDLInformationContainer) iter.next();
			if (container.getWsdl()!=null) if (equals(container.getWsdl().getResourceProxy(),resource)) 
				return container ;
		}
		return null;
	}
	/**
	 * @param one
	 * @param two
	 * @return
	 */
	private static final boolean equals (IResourceProxy one, IResourceProxy two){
		if (one.getPortablePath()==null) return false;
		return one.getPortablePath().equals(two.getPortablePath());
	}

	private boolean hasBeenHashMaped=false;
	
	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.models.wscore.datamodel.WSDLStore#hashMapAllTheValuesForRun(boolean)
	 */
	public void hashMapAllTheValuesForRun(boolean goOn) {
		hasBeenHashMaped=goOn;
		if (goOn) hashMapAll();
		else {
			hashMapAllTheSecurityStore(false);
		}
	}

	private void hashMapAll() {
		getAllTheWsdlPortIdAndMapThem();
		hashMapAllTheWsdls();
		hashMapAllTheSecurityStore(true);
	}
	private Map<Wsdl, WSDLInformationContainer> containerForWsdl = new HashMap<>();
	private void hashMapAllTheSecurityStore(boolean doThisoperation) {
		Iterator iter = getWSDLInformationContainer().iterator();
		while (iter.hasNext()) {
			WSDLInformationContainer container = (WSDLInformationContainer) iter.next();
			container.getSecurityOperationConfiguration().hashMapAllTheValuesForRun(doThisoperation);
			
		}		
	}
	private void hashMapAllTheWsdls() {
		Iterator iter = getWSDLInformationContainer().iterator();
		while (iter.hasNext()) {
			WSDLInformationContainer container = (WSDLInformationContainer) iter.next();
			containerForWsdl.put(container.getWsdl(),container);
			
		}
	}
	private Map<String, WsdlPort> wsdlPortById = new HashMap<>() ;
	private void getAllTheWsdlPortIdAndMapThem() {
		WsdlPort[] port = EmfUtils.getWsdlPort(this);
		for (int index = 0; index < port.length; index++) {
			wsdlPortById.put( port[index].getUniqueID(),port[index]);
		}
	}

} //WSDLStoreImpl
