package com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.impl;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.IElementReferencable;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.CustomSecurityAlgorithm;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.IChainedAlgorithm;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.ICustomSecurityAlgorithm;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.XmlsecPackage;
import com.ibm.rational.test.lt.models.wscore.utils.ICustomCodeInJavaProject;
import com.ibm.rational.test.lt.models.wscore.utils.ReferencedString;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.test.lt.models.wscore.utils.impl.ReferencedStringImpl;
import com.ibm.rational.test.lt.models.wscore.utils.util.UtilsSimpleProperty;

import java.util.Collection;
import java.util.Iterator;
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
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.impl.CustomSecurityAlgorithmImpl#getNextprocess <em>Nextprocess</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.impl.CustomSecurityAlgorithmImpl#getClassName <em>Class Name</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.impl.CustomSecurityAlgorithmImpl#getAlgorithmName <em>Algorithm Name</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.impl.CustomSecurityAlgorithmImpl#getSimpleProperty <em>Simple Property</em>}</li>
 * </ul>
 * </p>
 *
 * @generated
 */
public class CustomSecurityAlgorithmImpl extends EObjectImpl implements CustomSecurityAlgorithm {
	/**
	 * The cached value of the '{@link #getNextprocess() <em>Nextprocess</em>}' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getNextprocess()
	 * @generated
	 * @ordered
	 */
	protected IChainedAlgorithm nextprocess = null;

	/**
	 * The cached value of the '{@link #getClassName() <em>Class Name</em>}' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getClassName()
	 * @generated
	 * @ordered
	 */
	protected ReferencedString className = null;

	/**
	 * The cached value of the '{@link #getAlgorithmName() <em>Algorithm Name</em>}' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getAlgorithmName()
	 * @generated
	 * @ordered
	 */
	protected ReferencedString algorithmName = null;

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
		IChainedAlgorithm oldNextprocess = nextprocess;
		nextprocess = newNextprocess;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 0, oldNextprocess, newNextprocess);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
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
				msgs = ((InternalEObject)nextprocess).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 0, null, msgs);
			if (newNextprocess != null)
				msgs = ((InternalEObject)newNextprocess).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 0, null, msgs);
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
	public ReferencedString getClassName() {
		if (className == null) {
			className = new ReferencedStringImpl("");
		}
		return className;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain basicSetClassName(ReferencedString newClassName, NotificationChain msgs) {
		ReferencedString oldClassName = className;
		className = newClassName;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 1, oldClassName, newClassName);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setClassName(ReferencedString newClassName) {
		if (newClassName != className) {
			NotificationChain msgs = null;
			if (className != null)
				msgs = ((InternalEObject)className).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 1, null, msgs);
			if (newClassName != null)
				msgs = ((InternalEObject)newClassName).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 1, null, msgs);
			msgs = basicSetClassName(newClassName, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, newClassName, newClassName));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public ReferencedString getAlgorithmName() {
		if (algorithmName == null) {
			algorithmName = new ReferencedStringImpl();
		}
		return algorithmName;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain basicSetAlgorithmName(ReferencedString newAlgorithmName, NotificationChain msgs) {
		ReferencedString oldAlgorithmName = algorithmName;
		algorithmName = newAlgorithmName;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 2, oldAlgorithmName, newAlgorithmName);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setAlgorithmName(ReferencedString newAlgorithmName) {
		if (newAlgorithmName != algorithmName) {
			NotificationChain msgs = null;
			if (algorithmName != null)
				msgs = ((InternalEObject)algorithmName).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 2, null, msgs);
			if (newAlgorithmName != null)
				msgs = ((InternalEObject)newAlgorithmName).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 2, null, msgs);
			msgs = basicSetAlgorithmName(newAlgorithmName, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, newAlgorithmName, newAlgorithmName));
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

	private Object context = null;
	/**
	 * @param executionObject the context to set
	 */
	public void setExecutionObject(Object executionObject) {
		this.context = executionObject;
	}

	private Object getExecutionObject() {
		return context;
	}
	
	private ICustomSecurityAlgorithm custom = null;

	/**
	 * The loader of the user's classes in the workspace's Java projects, handed in by the workbench.
	 */
	private static ICustomCodeInJavaProject customJavaProjectLoader = null;

	public static void setCustomJavaProjectLoader(ICustomCodeInJavaProject loader) {
		customJavaProjectLoader = loader;
	}
	
	@SuppressWarnings("unchecked")
	private ICustomSecurityAlgorithm getInstanceOfClassOrCreateIt() throws Exception{

		try {
			if(custom == null){
				Class cl = Class.forName(getClassName().getValue());
				custom = (ICustomSecurityAlgorithm) cl.newInstance();
			}
			return custom;
		} catch (Throwable e) {
			LoggingUtil.INSTANCE.error(this.getClass(), e);
		}
		return null;
	}

	private void initializeCustom(ICustomSecurityAlgorithm custom) {
		
		try {
			if(custom != null){
				custom.setExecutionContext(getExecutionObject());
				custom.setProperties(getProperties());
			}
		} catch (Throwable e) {
			LoggingUtil.INSTANCE.error(this.getClass(), e);
		}
	}

	private Properties getProperties() {
		Properties propi = new Properties();
		
		propi.putAll(UtilsSimpleProperty.getHashMapByValuePairs(getSimpleProperty()));
		return propi;
	}

	public void process(Document subject) {
		try{
			ICustomSecurityAlgorithm algo =getInstanceOfClassOrCreateIt();
			initializeCustom(custom);
			if(algo==null)throw new IllegalStateException("Custom security algorithm could not be loaded: " + getClassName().getValue());
			algo.process(subject);
		}catch(Throwable t){
			LoggingUtil.INSTANCE.error(this.getClass(), t);
			throw new RuntimeException(t);
		}
	}

	public void unProcess(Document subject) {
		try{
			ICustomSecurityAlgorithm algo =getInstanceOfClassOrCreateIt();
			initializeCustom(custom);
			if(algo==null)throw new IllegalStateException("Custom security algorithm could not be loaded: " + getClassName().getValue());
			algo.unProcess(subject);
		}catch(Throwable t){
			LoggingUtil.INSTANCE.error(this.getClass(), t);
			throw new RuntimeException(t);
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
			case 1:
				return basicSetClassName(null, msgs);
			case 2:
				return basicSetAlgorithmName(null, msgs);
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
				setClassName((ReferencedString)newValue);
				return;
			case 2:
				setAlgorithmName((ReferencedString)newValue);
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
				setClassName((ReferencedString)null);
				return;
			case 2:
				setAlgorithmName((ReferencedString)null);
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
				return className != null;
			case 2:
				return algorithmName != null;
			case 3:
				return simpleProperty != null && !simpleProperty.isEmpty();
		}
		return super.eIsSet(featureID);
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.CustomSecurityAlgorithm#setAlgorithmName(java.lang.String)
	 */
	public void setAlgorithmName(String value) {
		if(getAlgorithmName()!=null)getAlgorithmName().setValue(value);
		else setAlgorithmName(new ReferencedStringImpl(value));
		
		
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.CustomSecurityAlgorithm#setClassName(java.lang.String)
	 */
	public void setClassName(String value) {
		if(getClassName()!=null)getClassName().setValue(value);
		else setClassName(new ReferencedStringImpl(value));
	
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.IElementReferencable#contains(com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.IElementReferencable)
	 */
	public boolean contains(IElementReferencable ref) {
		
		if (className == ref || algorithmName == ref) {
			return true;
		}

		for (Iterator<SimpleProperty> I = getSimpleProperty().iterator(); I.hasNext();) {
			if (ref == I.next()) {
				return true;
			}  
		}
		
		return false;
	}
	

} //CustomSecurityAlgorithmImpl
