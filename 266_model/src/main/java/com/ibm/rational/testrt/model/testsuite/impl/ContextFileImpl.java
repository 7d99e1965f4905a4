package com.ibm.rational.testrt.model.testsuite.impl;

import com.ibm.rational.testrt.model.testasset.Symbol;
import com.ibm.rational.testrt.model.testsuite.ContextFile;
import com.ibm.rational.testrt.model.testsuite.TestsuitePackage;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EObjectResolvingEList;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Context File</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.ibm.rational.testrt.model.testsuite.impl.ContextFileImpl#getIsBuild <em>Is Build</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.testsuite.impl.ContextFileImpl#getIsInstrumented <em>Is Instrumented</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.testsuite.impl.ContextFileImpl#getPortablePath <em>Portable Path</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.testsuite.impl.ContextFileImpl#getIsStub <em>Is Stub</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.testsuite.impl.ContextFileImpl#getStubbedSymbols <em>Stubbed Symbols</em>}</li>
 * </ul>
 * </p>
 *
 * @generated
 */ 
public class ContextFileImpl extends EObjectImpl implements ContextFile {
	/**
	 * The default value of the '{@link #getIsBuild() <em>Is Build</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getIsBuild()
	 * @generated
	 * @ordered
	 */
	protected static final Boolean IS_BUILD_EDEFAULT = Boolean.FALSE;

	/**
	 * The cached value of the '{@link #getIsBuild() <em>Is Build</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getIsBuild()
	 * @generated
	 * @ordered
	 */
	protected Boolean isBuild = IS_BUILD_EDEFAULT;

	/**
	 * The default value of the '{@link #getIsInstrumented() <em>Is Instrumented</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getIsInstrumented()
	 * @generated
	 * @ordered
	 */
	protected static final Boolean IS_INSTRUMENTED_EDEFAULT = Boolean.FALSE;

	/**
	 * The cached value of the '{@link #getIsInstrumented() <em>Is Instrumented</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getIsInstrumented()
	 * @generated
	 * @ordered
	 */
	protected Boolean isInstrumented = IS_INSTRUMENTED_EDEFAULT;

	/**
	 * The default value of the '{@link #getPortablePath() <em>Portable Path</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getPortablePath()
	 * @generated
	 * @ordered
	 */
	protected static final String PORTABLE_PATH_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getPortablePath() <em>Portable Path</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getPortablePath()
	 * @generated
	 * @ordered
	 */
	protected String portablePath = PORTABLE_PATH_EDEFAULT;

	
	
	
	/**
	 * The default value of the '{@link #getIsStub() <em>Is Stub</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getIsStub()
	 * @generated
	 * @ordered
	 */
	protected static final Boolean IS_STUB_EDEFAULT = false;

	/**
	 * The cached value of the '{@link #getIsStub() <em>Is Stub</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getIsStub()
	 * @generated
	 * @ordered
	 */
	protected Boolean isStub = IS_STUB_EDEFAULT;

		  
	/**
	 * The cached value of the '{@link #getStubbedSymbols() <em>Stubbed Symbols</em>}' reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getStubbedSymbols()
	 * @generated
	 * @ordered
	 */
	protected EList<Symbol> stubbedSymbols;

		
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected ContextFileImpl() {
		super();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return TestsuitePackage.Literals.CONTEXT_FILE;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public Boolean getIsBuild() {
		return isBuild;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setIsBuild(Boolean newIsBuild) {
		Boolean oldIsBuild = isBuild;
		isBuild = newIsBuild;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, TestsuitePackage.CONTEXT_FILE__IS_BUILD, oldIsBuild, isBuild));
		}
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public Boolean getIsInstrumented() {
		return isInstrumented;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setIsInstrumented(Boolean newIsInstrumented) {
		Boolean oldIsInstrumented = isInstrumented;
		isInstrumented = newIsInstrumented;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, TestsuitePackage.CONTEXT_FILE__IS_INSTRUMENTED, oldIsInstrumented, isInstrumented));
		}
	}

	
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String getPortablePath() {
		return portablePath;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setPortablePath(String newPortablePath) {
		String oldPortablePath = portablePath;
		portablePath = newPortablePath;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, TestsuitePackage.CONTEXT_FILE__PORTABLE_PATH, oldPortablePath, portablePath));
		}
	}
	
	
	
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public Boolean getIsStub() {

		if (isStub == null) {
			isStub = false;
		}
		return isStub;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setIsStub(Boolean newIsStub) {
		Boolean oldIsStub = isStub;
		isStub = newIsStub;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET, TestsuitePackage.CONTEXT_FILE__IS_STUB, oldIsStub, isStub));
		}
	}
	
	
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@SuppressWarnings("unchecked")
	public EList<Symbol> getStubbedSymbols() {
		if (stubbedSymbols == null) {
			stubbedSymbols = new EObjectResolvingEList<Symbol>(Symbol.class, this, TestsuitePackage.CONTEXT_FILE__STUBBED_SYMBOLS);
		}
		return stubbedSymbols;
	}
	

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case TestsuitePackage.CONTEXT_FILE__IS_BUILD:
				return getIsBuild();
			case TestsuitePackage.CONTEXT_FILE__IS_INSTRUMENTED:
				return getIsInstrumented();
			case TestsuitePackage.CONTEXT_FILE__PORTABLE_PATH:
				return getPortablePath();
			case TestsuitePackage.CONTEXT_FILE__IS_STUB:
				return getIsStub();
			case TestsuitePackage.CONTEXT_FILE__STUBBED_SYMBOLS:
				return getStubbedSymbols();
			
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case TestsuitePackage.CONTEXT_FILE__IS_BUILD:
				setIsBuild((Boolean)newValue);
				return;
			case TestsuitePackage.CONTEXT_FILE__IS_INSTRUMENTED:
				setIsInstrumented((Boolean)newValue);
				return;
			case TestsuitePackage.CONTEXT_FILE__PORTABLE_PATH:
				setPortablePath((String)newValue);
				return;
			case TestsuitePackage.CONTEXT_FILE__IS_STUB:
				setIsStub((Boolean)newValue);
				return;
			case TestsuitePackage.CONTEXT_FILE__STUBBED_SYMBOLS:
				getStubbedSymbols().clear();
				getStubbedSymbols().addAll((Collection<? extends Symbol>)newValue);
				return;
			
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case TestsuitePackage.CONTEXT_FILE__IS_BUILD:
				setIsBuild(IS_BUILD_EDEFAULT);
				return;
			case TestsuitePackage.CONTEXT_FILE__IS_INSTRUMENTED:
				setIsInstrumented(IS_INSTRUMENTED_EDEFAULT);
				return;
			case TestsuitePackage.CONTEXT_FILE__PORTABLE_PATH:
				setPortablePath(PORTABLE_PATH_EDEFAULT);
				return;
			case TestsuitePackage.CONTEXT_FILE__IS_STUB:
				setIsStub(IS_STUB_EDEFAULT);
				return;
			case TestsuitePackage.CONTEXT_FILE__STUBBED_SYMBOLS:
				getStubbedSymbols().clear();
				return;
			
		}
		super.eUnset(featureID);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case TestsuitePackage.CONTEXT_FILE__IS_BUILD:
				return IS_BUILD_EDEFAULT == null ? isBuild != null : !IS_BUILD_EDEFAULT.equals(isBuild);
			case TestsuitePackage.CONTEXT_FILE__IS_INSTRUMENTED:
				return IS_INSTRUMENTED_EDEFAULT == null ? isInstrumented != null : !IS_INSTRUMENTED_EDEFAULT.equals(isInstrumented);
			case TestsuitePackage.CONTEXT_FILE__PORTABLE_PATH:
				return PORTABLE_PATH_EDEFAULT == null ? portablePath != null : !PORTABLE_PATH_EDEFAULT.equals(portablePath);
			case TestsuitePackage.CONTEXT_FILE__IS_STUB:
				return IS_STUB_EDEFAULT == null ? isStub != null : !IS_STUB_EDEFAULT.equals(isStub);
			case TestsuitePackage.CONTEXT_FILE__STUBBED_SYMBOLS:
				return stubbedSymbols != null && !stubbedSymbols.isEmpty();
		
			
		}
		return super.eIsSet(featureID);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (isBuild: ");
		result.append(isBuild);
		result.append(", isInstrumented: ");
		result.append(isInstrumented);
		result.append(", portablePath: ");
		result.append(portablePath);
		result.append(", isStub: ");
		result.append(isStub);
		
		result.append(')');
		return result.toString();
	}
	
		
	

} //ContextFileImpl
