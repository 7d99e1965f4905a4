package com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.impl;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.CustomSecurityAlgorithm;
import com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.IChainedAlgorithm;
import com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.XmlsecPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.ICustomSecurityAlgorithm;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.test.lt.models.wscore.utils.util.UtilsSimpleProperty;

import java.util.Collection;
import java.util.Properties;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;
import org.w3c.dom.Document;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Custom Security Algorithm</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.impl.CustomSecurityAlgorithmImpl#getNextprocess <em>Nextprocess</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.impl.CustomSecurityAlgorithmImpl#getClassName <em>Class Name</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.impl.CustomSecurityAlgorithmImpl#getAlgorithmName <em>Algorithm Name</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.backward701.datamodel.security.xmlsec.impl.CustomSecurityAlgorithmImpl#getSimpleProperty <em>Simple Property</em>}</li>
 * </ul>
 *
 * </p>
 *
 * @generated
 */
public class CustomSecurityAlgorithmImpl extends EObjectImpl implements CustomSecurityAlgorithm {
	/**
	 * The cached value of the '{@link #getNextprocess() <em>Nextprocess</em>}' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getNextprocess()
	 * @generated
	 * @ordered
	 */
	protected IChainedAlgorithm nextprocess = null;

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
	 * The default value of the '{@link #getAlgorithmName() <em>Algorithm Name</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getAlgorithmName()
	 * @generated
	 * @ordered
	 */
	protected static final String ALGORITHM_NAME_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getAlgorithmName() <em>Algorithm Name</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getAlgorithmName()
	 * @generated
	 * @ordered
	 */
	protected String algorithmName = ALGORITHM_NAME_EDEFAULT;

	/**
	 * The cached value of the '{@link #getSimpleProperty() <em>Simple Property</em>}' containment reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getSimpleProperty()
	 * @generated
	 * @ordered
	 */
	protected EList simpleProperty = null;

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected CustomSecurityAlgorithmImpl() {
		super();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected EClass eStaticClass() {
		return XmlsecPackage.Literals.CUSTOM_SECURITY_ALGORITHM;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public IChainedAlgorithm getNextprocess() {
		return nextprocess;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain basicSetNextprocess(IChainedAlgorithm newNextprocess, NotificationChain msgs) {
		Object o = msgs;

		IChainedAlgorithm oldNextprocess = nextprocess;
		nextprocess = newNextprocess;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 0, oldNextprocess, newNextprocess);
			if (o == null)
				o = notification;
			else
				((NotificationChain)o).add(notification);
		}
		return (NotificationChain)o;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setNextprocess(IChainedAlgorithm newNextprocess) {
		if (newNextprocess != nextprocess) {
			NotificationChain msgs = null;
			if (nextprocess != null)
				msgs = ((InternalEObject)nextprocess).eInverseRemove(this, -1, null, msgs);
			if (newNextprocess != null)
				msgs = ((InternalEObject)newNextprocess).eInverseAdd(this, -1, null, msgs);
			msgs = basicSetNextprocess(newNextprocess, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, newNextprocess, newNextprocess));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String getClassName() {
		return className;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setClassName(String newClassName) {
		String oldClassName = className;
		className = newClassName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldClassName, className));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String getAlgorithmName() {
		return algorithmName;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setAlgorithmName(String newAlgorithmName) {
		String oldAlgorithmName = algorithmName;
		algorithmName = newAlgorithmName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, oldAlgorithmName, algorithmName));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EList getSimpleProperty() {
		if (simpleProperty == null) {
			simpleProperty = new EObjectContainmentEList(SimpleProperty.class, this, 3);
		}
		return simpleProperty;
	}

	public void setExecutionObject(Object executionObject) {
		context = executionObject;
	}

	private Object context = null;

	/**
	 * @return the context
	 */
	private Object getExecutionObject() {
		return context;
	}
	private ICustomSecurityAlgorithm custom = null;
	private ICustomSecurityAlgorithm getInstanceOfClassOrCreateIt() throws Exception {
		try{
			if (custom == null){
				Class cl = Class.forName(this.getClassName());
				custom = (ICustomSecurityAlgorithm) cl.newInstance();
			}
			return custom;
		}catch (Throwable t){
			LoggingUtil.INSTANCE.error(this.getClass(),t);
			throw new Exception(t);
		}
	}
	private void initializeCustom(
			ICustomSecurityAlgorithm instance) {
		try{
			if (instance != null){
				instance.setExecutionContext( getExecutionObject());
				instance.setProperties(getProperties());
			}
		}catch (Throwable t){
			LoggingUtil.INSTANCE.error(this.getClass(), t);
		}

	}

	private Properties getProperties() {
		Properties propi = new Properties();
		propi.putAll(UtilsSimpleProperty.getHashMapByValuePairs(getSimpleProperty()));
		return propi;
	}

	public void process(Document subject) {
		try {
			ICustomSecurityAlgorithm algo = getInstanceOfClassOrCreateIt();
			initializeCustom(custom);
			algo.process(subject);
		} catch (Throwable e) {
			LoggingUtil.INSTANCE.error(this.getClass(),e);
			if (custom == null)
				throw new IllegalStateException(e);
		}

	}

	public void unProcess(Document subject) {
		try {
			ICustomSecurityAlgorithm algo = getInstanceOfClassOrCreateIt();
			initializeCustom(custom);
			algo.unProcess(subject);
		} catch (Throwable e) {
			LoggingUtil.INSTANCE.error(this.getClass(),e);
			if (custom == null)
				throw new IllegalStateException(e);
		}
	}
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 0:
				return basicSetNextprocess(null, msgs);
			case 3:
				return ((InternalEList)getSimpleProperty()).basicRemove(otherEnd, msgs);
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
				return getNextprocess();
			case 1:
				return getClassName();
			case 2:
				return getAlgorithmName();
			case 3:
				return getSimpleProperty();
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
				setNextprocess((IChainedAlgorithm)newValue);
				return;
			case 1:
				setClassName((String)newValue);
				return;
			case 2:
				setAlgorithmName((String)newValue);
				return;
			case 3:
				getSimpleProperty().clear();
				getSimpleProperty().addAll((Collection)newValue);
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
				setNextprocess((IChainedAlgorithm)null);
				return;
			case 1:
				setClassName(CLASS_NAME_EDEFAULT);
				return;
			case 2:
				setAlgorithmName(ALGORITHM_NAME_EDEFAULT);
				return;
			case 3:
				getSimpleProperty().clear();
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
				return nextprocess != null;
			case 1:
				return CLASS_NAME_EDEFAULT == null ? className != null : !CLASS_NAME_EDEFAULT.equals(className);
			case 2:
				return ALGORITHM_NAME_EDEFAULT == null ? algorithmName != null : !ALGORITHM_NAME_EDEFAULT.equals(algorithmName);
			case 3:
				return simpleProperty != null && !simpleProperty.isEmpty();
		}
		return super.eIsSet(featureID);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (className: ");
		result.append(className);
		result.append(", algorithmName: ");
		result.append(algorithmName);
		result.append(')');
		return result.toString();
	}

} //CustomSecurityAlgorithmImpl
