package com.ibm.rational.test.lt.models.behavior.data.impl;

import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil;
import com.ibm.rational.test.lt.models.behavior.data.Arbitrary;
import com.ibm.rational.test.lt.models.behavior.data.DataFactory;
import com.ibm.rational.test.lt.models.behavior.data.DataPackage;
import com.ibm.rational.test.lt.models.behavior.data.DataSource;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.ProxyElement;
import com.ibm.rational.test.lt.models.behavior.lttest.util.LTTestUtil;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.EObjectResolvingEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Arbitrary</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.data.impl.ArbitraryImpl#getClassName <em>Class Name</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.data.impl.ArbitraryImpl#getReturnValue <em>Return Value</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.data.impl.ArbitraryImpl#getProjectName <em>Project Name</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.data.impl.ArbitraryImpl#getProjectID <em>Project ID</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.data.impl.ArbitraryImpl#getInputsProxy <em>Inputs Proxy</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.data.impl.ArbitraryImpl#getInputs <em>Inputs</em>}</li>
 * </ul>
 * </p>
 *
 * @generated
 */
public class ArbitraryImpl extends DataSourceImpl implements Arbitrary{
	/**
	 * The default value of the '{@link #getClassName() <em>Class Name</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getClassName()
	 * @generated
	 * @ordered
	 */
	protected static final String CLASS_NAME_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getClassName() <em>Class Name</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getClassName()
	 * @generated
	 * @ordered
	 */
	protected String className = CLASS_NAME_EDEFAULT;

	/**
	 * The default value of the '{@link #getReturnValue() <em>Return Value</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getReturnValue()
	 * @generated
	 * @ordered
	 */
	protected static final String RETURN_VALUE_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getReturnValue() <em>Return Value</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getReturnValue()
	 * @generated
	 * @ordered
	 */
	protected String returnValue = RETURN_VALUE_EDEFAULT;

	/**
	 * The default value of the '{@link #getProjectName() <em>Project Name</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getProjectName()
	 * @generated
	 * @ordered
	 */
	protected static final String PROJECT_NAME_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getProjectName() <em>Project Name</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getProjectName()
	 * @generated
	 * @ordered
	 */
	protected String projectName = PROJECT_NAME_EDEFAULT;

	/**
	 * The default value of the '{@link #getProjectID() <em>Project ID</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getProjectID()
	 * @generated
	 * @ordered
	 */
	protected static final String PROJECT_ID_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getProjectID() <em>Project ID</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getProjectID()
	 * @generated
	 * @ordered
	 */
	protected String projectID = PROJECT_ID_EDEFAULT;

	/**
	 * The cached value of the '{@link #getInputsProxy() <em>Inputs Proxy</em>}' containment reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getInputsProxy()
	 * @generated
	 * @ordered
	 */
	protected EList inputsProxy = null;

	/**
	 * The cached value of the '{@link #getInputs() <em>Inputs</em>}' reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getInputs()
	 * @generated
	 * @ordered
	 */
	protected EList inputs = null;

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected ArbitraryImpl(){
		super();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected EClass eStaticClass(){
		return DataPackage.eINSTANCE.getArbitrary();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String getClassName(){
		return className;
	}

	public String getMethodName(){
		return getClassName();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setClassName(String newClassName){
		String oldClassName = className;
		className = newClassName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DataPackage.ARBITRARY__CLASS_NAME, oldClassName, className));
	}

	public void setMethodName(String methodName){
		setClassName(methodName);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String getReturnValue(){
		return returnValue;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setReturnValue(String newReturnValue){
		String oldReturnValue = returnValue;
		returnValue = newReturnValue;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DataPackage.ARBITRARY__RETURN_VALUE, oldReturnValue, returnValue));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String getProjectName(){
		return projectName;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setProjectName(String newProjectName){
		String oldProjectName = projectName;
		projectName = newProjectName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DataPackage.ARBITRARY__PROJECT_NAME, oldProjectName, projectName));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String getProjectID(){
		return projectID;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setProjectID(String newProjectID){
		String oldProjectID = projectID;
		projectID = newProjectID;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DataPackage.ARBITRARY__PROJECT_ID, oldProjectID, projectID));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EList getInputsProxy(){
		if (inputsProxy == null){
			inputsProxy = new EObjectContainmentEList(arbitraryInputProxyClass == null ? (arbitraryInputProxyClass = classForName("com.ibm.rational.test.lt.models.behavior.data.ArbitraryInputProxy")) : arbitraryInputProxyClass, this, DataPackage.ARBITRARY__INPUTS_PROXY);
		}
		return inputsProxy;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EList getInputs(){
		if (inputs == null){
			inputs = new EObjectResolvingEList(dataSourceClass == null ? (dataSourceClass = classForName("com.ibm.rational.test.lt.models.behavior.data.DataSource")) : dataSourceClass, this, DataPackage.ARBITRARY__INPUTS);
			LTTestUtil.resolveReferences(inputs, getInputsProxy());
		}
		return inputs;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, Class baseClass, NotificationChain msgs){
		if (featureID >= 0){
			switch (eDerivedStructuralFeatureID(featureID, baseClass)){
				case DataPackage.ARBITRARY__CONSUMERS_PROXY:
					return ((InternalEList)getConsumersProxy()).basicRemove(otherEnd, msgs);
				case DataPackage.ARBITRARY__INPUTS_PROXY:
					return ((InternalEList)getInputsProxy()).basicRemove(otherEnd, msgs);
				default:
					return eDynamicInverseRemove(otherEnd, featureID, baseClass, msgs);
			}
		}
		return eBasicSetContainer(null, featureID, msgs);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public Object eGet(EStructuralFeature feature, boolean resolve){
		switch (eDerivedStructuralFeatureID(feature)){
			case DataPackage.ARBITRARY__CONSUMERS:
				return getConsumers();
			case DataPackage.ARBITRARY__CONSUMERS_PROXY:
				return getConsumersProxy();
			case DataPackage.ARBITRARY__CLASS_NAME:
				return getClassName();
			case DataPackage.ARBITRARY__RETURN_VALUE:
				return getReturnValue();
			case DataPackage.ARBITRARY__PROJECT_NAME:
				return getProjectName();
			case DataPackage.ARBITRARY__PROJECT_ID:
				return getProjectID();
			case DataPackage.ARBITRARY__INPUTS_PROXY:
				return getInputsProxy();
			case DataPackage.ARBITRARY__INPUTS:
				return getInputs();
		}
		return eDynamicGet(feature, resolve);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void eSet(EStructuralFeature feature, Object newValue){
		switch (eDerivedStructuralFeatureID(feature)){
			case DataPackage.ARBITRARY__CONSUMERS:
				getConsumers().clear();
				getConsumers().addAll((Collection)newValue);
				return;
			case DataPackage.ARBITRARY__CONSUMERS_PROXY:
				getConsumersProxy().clear();
				getConsumersProxy().addAll((Collection)newValue);
				return;
			case DataPackage.ARBITRARY__CLASS_NAME:
				setClassName((String)newValue);
				return;
			case DataPackage.ARBITRARY__RETURN_VALUE:
				setReturnValue((String)newValue);
				return;
			case DataPackage.ARBITRARY__PROJECT_NAME:
				setProjectName((String)newValue);
				return;
			case DataPackage.ARBITRARY__PROJECT_ID:
				setProjectID((String)newValue);
				return;
			case DataPackage.ARBITRARY__INPUTS_PROXY:
				getInputsProxy().clear();
				getInputsProxy().addAll((Collection)newValue);
				return;
			case DataPackage.ARBITRARY__INPUTS:
				getInputs().clear();
				getInputs().addAll((Collection)newValue);
				return;
		}
		eDynamicSet(feature, newValue);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void eUnset(EStructuralFeature feature){
		switch (eDerivedStructuralFeatureID(feature)){
			case DataPackage.ARBITRARY__CONSUMERS:
				getConsumers().clear();
				return;
			case DataPackage.ARBITRARY__CONSUMERS_PROXY:
				getConsumersProxy().clear();
				return;
			case DataPackage.ARBITRARY__CLASS_NAME:
				setClassName(CLASS_NAME_EDEFAULT);
				return;
			case DataPackage.ARBITRARY__RETURN_VALUE:
				setReturnValue(RETURN_VALUE_EDEFAULT);
				return;
			case DataPackage.ARBITRARY__PROJECT_NAME:
				setProjectName(PROJECT_NAME_EDEFAULT);
				return;
			case DataPackage.ARBITRARY__PROJECT_ID:
				setProjectID(PROJECT_ID_EDEFAULT);
				return;
			case DataPackage.ARBITRARY__INPUTS_PROXY:
				getInputsProxy().clear();
				return;
			case DataPackage.ARBITRARY__INPUTS:
				getInputs().clear();
				return;
		}
		eDynamicUnset(feature);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean eIsSet(EStructuralFeature feature){
		switch (eDerivedStructuralFeatureID(feature)){
			case DataPackage.ARBITRARY__CONSUMERS:
				return consumers != null && !consumers.isEmpty();
			case DataPackage.ARBITRARY__CONSUMERS_PROXY:
				return consumersProxy != null && !consumersProxy.isEmpty();
			case DataPackage.ARBITRARY__CLASS_NAME:
				return CLASS_NAME_EDEFAULT == null ? className != null : !CLASS_NAME_EDEFAULT.equals(className);
			case DataPackage.ARBITRARY__RETURN_VALUE:
				return RETURN_VALUE_EDEFAULT == null ? returnValue != null : !RETURN_VALUE_EDEFAULT.equals(returnValue);
			case DataPackage.ARBITRARY__PROJECT_NAME:
				return PROJECT_NAME_EDEFAULT == null ? projectName != null : !PROJECT_NAME_EDEFAULT.equals(projectName);
			case DataPackage.ARBITRARY__PROJECT_ID:
				return PROJECT_ID_EDEFAULT == null ? projectID != null : !PROJECT_ID_EDEFAULT.equals(projectID);
			case DataPackage.ARBITRARY__INPUTS_PROXY:
				return inputsProxy != null && !inputsProxy.isEmpty();
			case DataPackage.ARBITRARY__INPUTS:
				return inputs != null && !inputs.isEmpty();
		}
		return eDynamicIsSet(feature);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String toString(){
		if (eIsProxy())
			return super.toString();
		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (className: ");
		result.append(className);
		result.append(", returnValue: ");
		result.append(returnValue);
		result.append(", projectName: ");
		result.append(projectName);
		result.append(", projectID: ");
		result.append(projectID);
		result.append(')');
		return result.toString();
	}

	protected void addReference(Notification msg){
		Object feature = msg.getFeature();
		if (feature instanceof EReference){
			EReference reference = (EReference)feature;
			if (reference.isResolveProxies()){
				Object value = msg.getNewValue();
				if (value instanceof DataSource){
					DataSource dataSource = (DataSource)value;
					EList proxyList = null;
					ProxyElement proxyElement = null;
					int featureId = reference.getFeatureID();
					switch (featureId){
						case DataPackage.ARBITRARY__INPUTS:
							proxyList = getInputsProxy();
							proxyElement = DataFactory.eINSTANCE.createArbitraryInputProxy();
							break;
						case DataPackage.ARBITRARY__CONSUMERS:
							proxyList = getConsumersProxy();
							proxyElement = DataFactory.eINSTANCE.createDataSourceConsumerProxy();
							break;
					}
					if (proxyElement != null){
						if (!LTTestUtil.isProxyExist(dataSource, proxyList)){
							proxyElement.setHref(dataSource.getId());
							proxyList.add(proxyElement);
						}
						if (!LTTestUtil.isProxyExist(this, dataSource.getConsumersProxy()))
							dataSource.getConsumers().add(this);
						if (featureId == DataPackage.ARBITRARY__INPUTS)
							dataSource.getConsumers().add(this);
					}
				}
			} else {
				super.addReference(msg);
			}
		} else {
			super.addReference(msg);
		}
	}

	protected void removeReference(Notification msg){
		Object feature = msg.getFeature();
		if (feature instanceof EReference && ((EReference)feature).isResolveProxies()){
			Object value = msg.getOldValue();
			if (value instanceof DataSource){
				DataSource dataSource = (DataSource)value;
				if (LTTestUtil.isProxyExist(dataSource, getInputsProxy())){
					dataSource.getConsumers().remove(this);
					for (int i = 0; i < inputsProxy.size(); i++){
						if (((ProxyElement)inputsProxy.get(i)).getHref().equals(dataSource.getId())){
							inputsProxy.remove(i);
							break;
						}
					}
				}
			}
		} else {
			super.removeReference(msg);
		}
	}

	public void unlink(DataSource ds){
		getInputs().remove(ds);
	}

	public void processRemoval(LTTest test){

		// detach this element from the consumers of every input data source found in the test
		EList proxyList = getInputsProxy();
		for (int i = 0; i < proxyList.size(); i++){
			DataSource ds = (DataSource)BehaviorUtil.findElementInTest(test, ((ProxyElement)proxyList.get(i)).getHref());
			if (ds != null){
				ds.getConsumers().remove(this);
			}
		}

	}

	// cached element types of the typed lists
	static Class arbitraryInputProxyClass, dataSourceClass;

	static Class classForName(String className){
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e){
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
