/*
 * Holds one web-service entry as an EMF model object: a selected flag, a WSDL port ID, two
 * local-security flags, and two contained chained-algorithm references, one for the call side and
 * one for the return side. Each setter stores the new value and, when listeners need it, sends a
 * SET notification carrying the feature index 0–5. The reflective eGet, eSet, eUnset and eIsSet
 * switches use those same indexes, so the numbering must stay in step across all of them.
 * getSoapAsString asks SecurityAccessor for the algorithm and keystore manager of the chosen side,
 * then runs the raw SOAP through WsdlSecurityAlgorithmUtil, and returns the raw text when there is
 * no algorithm or any exception occurs.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.impl;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.DatamodelPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.ISoapContainer;
import com.ibm.rational.test.lt.models.wscore.datamodel.WSDLStore;
import com.ibm.rational.test.lt.models.wscore.datamodel.WsdlWebServiceInformation;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.KeystoreManager;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.IChainedAlgorithm;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlPort;
import com.ibm.rational.test.lt.models.wscore.transport.impl.SecurityAccessor;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * <p>
 * The following features are supported:
 * </p>
 * <ul>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.datamodel.impl.WsdlWebServiceInformationImpl#isSelected <em>Selected</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.datamodel.impl.WsdlWebServiceInformationImpl#getWsdlPortID <em>Wsdl Port ID</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.datamodel.impl.WsdlWebServiceInformationImpl#isUseLocalSecurityForCall <em>Use Local Security For Call</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.datamodel.impl.WsdlWebServiceInformationImpl#isUseLocalSecurityForReturn <em>Use Local Security For Return</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.datamodel.impl.WsdlWebServiceInformationImpl#getCall <em>Call</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.datamodel.impl.WsdlWebServiceInformationImpl#getReturn <em>Return</em>}</li>
 * </ul>
 */
public class WsdlWebServiceInformationImpl extends EObjectImpl implements WsdlWebServiceInformation {
	/**
	 * The default value of the '{@link #isSelected() <em>Selected</em>}' attribute.
	 * @see #isSelected()
	 */
	protected static final boolean SELECTED_EDEFAULT = false;

	/**
	 * The cached value of the '{@link #isSelected() <em>Selected</em>}' attribute.
	 * @see #isSelected()
	 */
	protected boolean selected = SELECTED_EDEFAULT;

	/**
	 * The default value of the '{@link #getWsdlPortID() <em>Wsdl Port ID</em>}' attribute.
	 * @see #getWsdlPortID()
	 */
	protected static final String WSDL_PORT_ID_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getWsdlPortID() <em>Wsdl Port ID</em>}' attribute.
	 * @see #getWsdlPortID()
	 */
	protected String wsdlPortID = WSDL_PORT_ID_EDEFAULT;

	/**
	 * The default value of the '{@link #isUseLocalSecurityForCall() <em>Use Local Security For Call</em>}' attribute.
	 * @see #isUseLocalSecurityForCall()
	 */
	protected static final boolean USE_LOCAL_SECURITY_FOR_CALL_EDEFAULT = false;

	/**
	 * The cached value of the '{@link #isUseLocalSecurityForCall() <em>Use Local Security For Call</em>}' attribute.
	 * @see #isUseLocalSecurityForCall()
	 */
	protected boolean useLocalSecurityForCall = USE_LOCAL_SECURITY_FOR_CALL_EDEFAULT;

	/**
	 * The default value of the '{@link #isUseLocalSecurityForReturn() <em>Use Local Security For Return</em>}' attribute.
	 * @see #isUseLocalSecurityForReturn()
	 */
	protected static final boolean USE_LOCAL_SECURITY_FOR_RETURN_EDEFAULT = false;

	/**
	 * The cached value of the '{@link #isUseLocalSecurityForReturn() <em>Use Local Security For Return</em>}' attribute.
	 * @see #isUseLocalSecurityForReturn()
	 */
	protected boolean useLocalSecurityForReturn = USE_LOCAL_SECURITY_FOR_RETURN_EDEFAULT;

	/**
	 * The cached value of the '{@link #getCall() <em>Call</em>}' containment reference.
	 * @see #getCall()
	 */
	protected IChainedAlgorithm call = null;

	/**
	 * The cached value of the '{@link #getReturn() <em>Return</em>}' containment reference.
	 * @see #getReturn()
	 */
	protected IChainedAlgorithm return_ = null;

	protected WsdlWebServiceInformationImpl() {
		super();
	}

	/**
	 * Returns the metaclass literal that the reflective EMF machinery uses to look up this
	 * object's features.
	 */
	@Override
	protected EClass eStaticClass() {
		return DatamodelPackage.Literals.WSDL_WEB_SERVICE_INFORMATION;
	}

	public boolean isSelected() {
		return selected;
	}

	/**
	 * The old value is captured before the assignment so the notification can carry both old and
	 * new values. When no adapter is listening, eNotificationRequired is false and no notification
	 * object is built. Index 0 here must match case 0 in eGet, eSet, eUnset and eIsSet.
	 */
	public void setSelected(boolean newSelected) {
		boolean oldSelected = selected;
		selected = newSelected;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, oldSelected, selected));
	}

	public String getWsdlPortID() {
		return wsdlPortID;
	}

	/**
	 * Null is accepted and stored as is, and because the default is also null, eIsSet then reports
	 * the port ID as unset.
	 */
	public void setWsdlPortID(String newWsdlPortID) {
		String oldWsdlPortID = wsdlPortID;
		wsdlPortID = newWsdlPortID;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldWsdlPortID, wsdlPortID));
	}

	public boolean isUseLocalSecurityForCall() {
		return useLocalSecurityForCall;
	}

	public void setUseLocalSecurityForCall(boolean newUseLocalSecurityForCall) {
		boolean oldUseLocalSecurityForCall = useLocalSecurityForCall;
		useLocalSecurityForCall = newUseLocalSecurityForCall;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, oldUseLocalSecurityForCall, useLocalSecurityForCall));
	}

	public boolean isUseLocalSecurityForReturn() {
		return useLocalSecurityForReturn;
	}

	public void setUseLocalSecurityForReturn(boolean newUseLocalSecurityForReturn) {
		boolean oldUseLocalSecurityForReturn = useLocalSecurityForReturn;
		useLocalSecurityForReturn = newUseLocalSecurityForReturn;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, oldUseLocalSecurityForReturn, useLocalSecurityForReturn));
	}

	public IChainedAlgorithm getCall() {
		return call;
	}

	/**
	 * Assigns the field without touching the child's container link and returns the notification
	 * chain for the caller to dispatch. If msgs is null, the new notification becomes the chain;
	 * otherwise it is appended to it. setCall uses this, and so does eInverseRemove when the child
	 * is taken away.
	 */
	public NotificationChain basicSetCall(IChainedAlgorithm newCall, NotificationChain msgs) {
		IChainedAlgorithm oldCall = call;
		call = newCall;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 4, oldCall, newCall);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * When the reference changes, the old child is detached with eInverseRemove and the new one
	 * attached with eInverseAdd. -5 is EMF's encoding -1 - 4 for containment feature 4 when there
	 * is no opposite reference. All queued notifications are then dispatched together. Setting the
	 * same object again sends only a SET notification whose old and new values are equal.
	 */
	public void setCall(IChainedAlgorithm newCall) {
		if (newCall != call) {
			NotificationChain msgs = null;
			if (call != null)
				msgs = ((InternalEObject)call).eInverseRemove(this, -5, null, msgs);
			if (newCall != null)
				msgs = ((InternalEObject)newCall).eInverseAdd(this, -5, null, msgs);
			msgs = basicSetCall(newCall, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 4, newCall, newCall));
	}

	public IChainedAlgorithm getReturn() {
		return return_;
	}

	public NotificationChain basicSetReturn(IChainedAlgorithm newReturn, NotificationChain msgs) {
		IChainedAlgorithm oldReturn = return_;
		return_ = newReturn;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 5, oldReturn, newReturn);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * Same pattern as setCall for feature 5, so the container-side ID is -1 - 5 = -6.
	 */
	public void setReturn(IChainedAlgorithm newReturn) {
		if (newReturn != return_) {
			NotificationChain msgs = null;
			if (return_ != null)
				msgs = ((InternalEObject)return_).eInverseRemove(this, -6, null, msgs);
			if (newReturn != null)
				msgs = ((InternalEObject)newReturn).eInverseAdd(this, -6, null, msgs);
			msgs = basicSetReturn(newReturn, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 5, newReturn, newReturn));
	}

	/**
	 * When for_CALL_MODE is true, mode 1 is passed to SecurityAccessor and to processAlgorithm;
	 * when it is false, mode 2 is passed. The transformed text is returned only if processing
	 * finishes; otherwise rawSOAP comes back unchanged.
	 */
	public String getSoapAsString(WSDLStore _wsdl, KeystoreManager keystoreManager, String rawSOAP, boolean for_CALL_MODE) {
		String soapToBeUsed = rawSOAP;

		try {
		  IChainedAlgorithm algo = extractAlgoToBeUsed(_wsdl, for_CALL_MODE);
		  if(algo==null) {
			 // case : no algo defined for this operation !
			 return rawSOAP;
		  }

		  // mode 1 = call, mode 2 = return
		  // for_CALL_MODE selects both the keystore manager and the processing mode, 1 for the
		  // call side and 2 for the return side.
		  KeystoreManager kmm = SecurityAccessor.extractKeyStoreManagerToUseFor(this, _wsdl, keystoreManager, (for_CALL_MODE ? 1 : 2));
		  String transformed_SOAP = WsdlSecurityAlgorithmUtil.processAlgorithm(algo, rawSOAP, kmm, (for_CALL_MODE ? 1 : 2));

		  // The assignment comes after processAlgorithm returns, so an exception thrown inside it
		  // leaves soapToBeUsed equal to rawSOAP.
		  soapToBeUsed = transformed_SOAP;
		}
		catch(Exception t) {
		  // Any Exception, including runtime ones, is logged and not rethrown. Because of this,
		  // callers cannot tell a failed transformation from output that was simply left
		  // unchanged.
		  LoggingUtil.INSTANCE.error(this.getClass(),t);
		}

		return soapToBeUsed;
	}

	/**
	 * Converts the boolean into mode 1 (call) or mode 2 (return) for SecurityAccessor. A null
	 * result means no algorithm applies, and getSoapAsString then returns the raw SOAP.
	 */
	private IChainedAlgorithm extractAlgoToBeUsed(WSDLStore _wsdl, boolean for_CALL_MODE) {
      IChainedAlgorithm algo = SecurityAccessor.extractAlgorithmToUseFor(this, _wsdl, (for_CALL_MODE ? 1 : 2));
	  return algo;
	}

	/**
	 * EMF calls this when a contained call or return object is detached from this container. It
	 * clears the matching field through basicSet, without calling back into the child, which
	 * prevents an endless inverse-remove loop. Other IDs go to the superclass.
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 4:
				return basicSetCall(null, msgs);
			case 5:
				return basicSetReturn(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	/**
	 * This object's state is not read. The result is the algorithm of operation's request side
	 * when for_CALL_MODE is true, else of its response side, as wsdlStore holds them.
	 */
	public IChainedAlgorithm getSecurityAlgorithm(WsdlPort operation, WSDLStore wsdlStore, boolean for_CALL_MODE) {
       return for_CALL_MODE ? WsdlSecurityAlgorithmUtil.getSecurityAlgorithmForCall(operation,wsdlStore)
             : WsdlSecurityAlgorithmUtil.getSecurityAlgorithmForReturn(operation,wsdlStore);
	}

	/**
	 * Boolean attributes are returned as Boolean.TRUE or Boolean.FALSE. The resolve and coreType
	 * flags do not affect any of these six features.
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 0:
				return isSelected() ? Boolean.TRUE : Boolean.FALSE;
			case 1:
				return getWsdlPortID();
			case 2:
				return isUseLocalSecurityForCall() ? Boolean.TRUE : Boolean.FALSE;
			case 3:
				return isUseLocalSecurityForReturn() ? Boolean.TRUE : Boolean.FALSE;
			case 4:
				return getCall();
			case 5:
				return getReturn();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * newValue is cast to the feature's type, so a wrong type throws ClassCastException. For
	 * features 0, 2 and 3, a null value throws NullPointerException when it is unboxed.
	 */
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 0:
				setSelected((Boolean)newValue);
				return;
			case 1:
				setWsdlPortID((String)newValue);
				return;
			case 2:
				setUseLocalSecurityForCall((Boolean)newValue);
				return;
			case 3:
				setUseLocalSecurityForReturn((Boolean)newValue);
				return;
			case 4:
				setCall((IChainedAlgorithm)newValue);
				return;
			case 5:
				setReturn((IChainedAlgorithm)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * Resets each feature through its setter, so notifications still fire. For features 4 and 5,
	 * passing null also detaches the contained child.
	 */
	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 0:
				setSelected(SELECTED_EDEFAULT);
				return;
			case 1:
				setWsdlPortID(WSDL_PORT_ID_EDEFAULT);
				return;
			case 2:
				setUseLocalSecurityForCall(USE_LOCAL_SECURITY_FOR_CALL_EDEFAULT);
				return;
			case 3:
				setUseLocalSecurityForReturn(USE_LOCAL_SECURITY_FOR_RETURN_EDEFAULT);
				return;
			case 4:
				setCall((IChainedAlgorithm)null);
				return;
			case 5:
				setReturn((IChainedAlgorithm)null);
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * A feature counts as set when it differs from its default. For example, selected == true is
	 * set, and a port ID is set whenever it is non-null.
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 0:
				return selected != SELECTED_EDEFAULT;
			case 1:
				return WSDL_PORT_ID_EDEFAULT == null ? wsdlPortID != null : !WSDL_PORT_ID_EDEFAULT.equals(wsdlPortID);
			case 2:
				return useLocalSecurityForCall != USE_LOCAL_SECURITY_FOR_CALL_EDEFAULT;
			case 3:
				return useLocalSecurityForReturn != USE_LOCAL_SECURITY_FOR_RETURN_EDEFAULT;
			case 4:
				return call != null;
			case 5:
				return return_ != null;
		}
		return super.eIsSet(featureID);
	}

	/**
	 * Maps this class's feature 1 (port ID) to feature 0 of ISoapContainer. Any other ID gives -1,
	 * meaning the feature is absent from that interface.
	 */
	@Override
	public int eBaseStructuralFeatureID(int derivedFeatureID, Class baseClass) {
		if (baseClass == ISoapContainer.class) {
			switch (derivedFeatureID) {
				case 1: return 0;
				default: return -1;
			}
		}
		return super.eBaseStructuralFeatureID(derivedFeatureID, baseClass);
	}

	/**
	 * Inverse of eBaseStructuralFeatureID: ISoapContainer feature 0 becomes this class's feature
	 * 1.
	 */
	@Override
	public int eDerivedStructuralFeatureID(int baseFeatureID, Class baseClass) {
		if (baseClass == ISoapContainer.class) {
			switch (baseFeatureID) {
				case 0: return 1;
				default: return -1;
			}
		}
		return super.eDerivedStructuralFeatureID(baseFeatureID, baseClass);
	}

	/**
	 * A proxy falls back to the base text. Otherwise only the four attributes are listed; the call
	 * and return references are left out.
	 */
	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (selected: ");
		result.append(selected);
		result.append(", wsdlPortID: ");
		result.append(wsdlPortID);
		result.append(", useLocalSecurityForCall: ");
		result.append(useLocalSecurityForCall);
		result.append(", useLocalSecurityForReturn: ");
		result.append(useLocalSecurityForReturn);
		result.append(')');
		return result.toString();
	}

} //WsdlWebServiceInformationImpl
