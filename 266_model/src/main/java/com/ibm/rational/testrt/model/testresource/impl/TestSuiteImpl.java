package com.ibm.rational.testrt.model.testresource.impl;

import com.ibm.rational.testrt.model.diagram.CodeBlock;
import com.ibm.rational.testrt.model.diagram.Diagram;
import com.ibm.rational.testrt.model.testedvariable.TestedVariable;
import com.ibm.rational.testrt.model.testresource.Stub;
import com.ibm.rational.testrt.model.testresource.TestSuite;
import com.ibm.rational.testrt.model.testresource.TestresourcePackage;
import com.ibm.rational.testrt.model.testsuite.ContextFileCategory;
import com.ibm.rational.testrt.model.testsuite.Requirement;
import com.ibm.rational.testrt.model.testsuite.StubbedFunction;

import java.util.Collection;
import java.util.Iterator;

import org.eclipse.core.resources.IFile;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.EObjectResolvingEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Test Suite</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.ibm.rational.testrt.model.testresource.impl.TestSuiteImpl#getSelectedStubs <em>Selected Stubs</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.testresource.impl.TestSuiteImpl#getDiagram <em>Diagram</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.testresource.impl.TestSuiteImpl#getRequirements <em>Requirements</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.testresource.impl.TestSuiteImpl#getContextFileCategories <em>Context File Categories</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.testresource.impl.TestSuiteImpl#getOnError <em>On Error</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.testresource.impl.TestSuiteImpl#getVariables <em>Variables</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.testresource.impl.TestSuiteImpl#getStubbedFunctions <em>Stubbed Functions</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.testresource.impl.TestSuiteImpl#getIsCompareMode <em>Is Compare Mode</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.testresource.impl.TestSuiteImpl#getHeaderCode <em>Header Code</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.testresource.impl.TestSuiteImpl#getIsSeparateTester <em>Is Separate Tester</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.testresource.impl.TestSuiteImpl#getInstrumentedOptions <em>Instrumented Options</em>}</li>
 * </ul>
 *
 * @generated
 */
public class TestSuiteImpl extends SymbolListResourceImpl implements TestSuite {
	/**
	 * The cached value of the '{@link #getSelectedStubs() <em>Selected Stubs</em>}' reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getSelectedStubs()
	 * @generated
	 * @ordered
	 */
	protected EList<Stub> selectedStubs;

	/**
	 * The cached value of the '{@link #getDiagram() <em>Diagram</em>}' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getDiagram()
	 * @generated
	 * @ordered
	 */
	protected Diagram diagram;

	/**
	 * The cached value of the '{@link #getRequirements() <em>Requirements</em>}' containment reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getRequirements()
	 * @generated
	 * @ordered
	 */
	protected EList<Requirement> requirements;

	/**
	 * The cached value of the '{@link #getContextFileCategories() <em>Context File Categories</em>}' containment reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getContextFileCategories()
	 * @generated
	 * @ordered
	 */
	protected EList<ContextFileCategory> contextFileCategories;

	/**
	 * The cached value of the '{@link #getOnError() <em>On Error</em>}' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getOnError()
	 * @generated
	 * @ordered
	 */
	protected CodeBlock onError;

	/**
	 * The cached value of the '{@link #getVariables() <em>Variables</em>}' containment reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getVariables()
	 * @generated
	 * @ordered
	 */
	protected EList<TestedVariable> variables;

	/**
	 * The cached value of the '{@link #getStubbedFunctions() <em>Stubbed Functions</em>}' containment reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getStubbedFunctions()
	 * @generated
	 * @ordered
	 */
	protected EList<StubbedFunction> stubbedFunctions;

	/**
	 * The default value of the '{@link #getIsCompareMode() <em>Is Compare Mode</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getIsCompareMode()
	 * @generated
	 * @ordered
	 */
	protected static final Boolean IS_COMPARE_MODE_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getIsCompareMode() <em>Is Compare Mode</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getIsCompareMode()
	 * @generated
	 * @ordered
	 */
	protected Boolean isCompareMode = IS_COMPARE_MODE_EDEFAULT;

	/**
	 * The default value of the '{@link #getHeaderCode() <em>Header Code</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getHeaderCode()
	 * @generated
	 * @ordered
	 */
	protected static final String HEADER_CODE_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getHeaderCode() <em>Header Code</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getHeaderCode()
	 * @generated
	 * @ordered
	 */
	protected String headerCode = HEADER_CODE_EDEFAULT;

	/**
	 * The default value of the '{@link #getIsSeparateTester() <em>Is Separate Tester</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getIsSeparateTester()
	 * @generated
	 * @ordered
	 */
	protected static final Boolean IS_SEPARATE_TESTER_EDEFAULT = Boolean.FALSE;

	/**
	 * The cached value of the '{@link #getIsSeparateTester() <em>Is Separate Tester</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getIsSeparateTester()
	 * @generated
	 * @ordered
	 */
	protected Boolean isSeparateTester = IS_SEPARATE_TESTER_EDEFAULT;

	/**
	 * The default value of the '{@link #getInstrumentedOptions() <em>Instrumented Options</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getInstrumentedOptions()
	 * @generated
	 * @ordered
	 */
	protected static final String INSTRUMENTED_OPTIONS_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getInstrumentedOptions() <em>Instrumented Options</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getInstrumentedOptions()
	 * @generated
	 * @ordered
	 */
	protected String instrumentedOptions = INSTRUMENTED_OPTIONS_EDEFAULT;

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected TestSuiteImpl() {
		super();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return TestresourcePackage.Literals.TEST_SUITE;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EList<Stub> getSelectedStubs() {
		if (selectedStubs == null) {
			selectedStubs = new EObjectResolvingEList<Stub>(Stub.class, this, 4);
		}
		return selectedStubs;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public Diagram getDiagram() {
		return diagram;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain basicSetDiagram(Diagram newDiagram, NotificationChain msgs) {
		Diagram oldDiagram = diagram;
		diagram = newDiagram;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 5, oldDiagram, newDiagram);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setDiagram(Diagram newDiagram) {
		if (newDiagram != diagram) {
			NotificationChain msgs = null;
			if (diagram != null)
				msgs = ((InternalEObject)diagram).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 5, null, msgs);
			if (newDiagram != null)
				msgs = ((InternalEObject)newDiagram).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 5, null, msgs);
			msgs = basicSetDiagram(newDiagram, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 5, newDiagram, newDiagram));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EList<Requirement> getRequirements() {
		if (requirements == null) {
			requirements = new EObjectContainmentEList<Requirement>(Requirement.class, this, 6);
		}
		return requirements;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EList<ContextFileCategory> getContextFileCategories() {
		if (contextFileCategories == null) {
			contextFileCategories = new EObjectContainmentEList<ContextFileCategory>(ContextFileCategory.class, this, 7);
		}
		return contextFileCategories;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public ContextFileCategory getContextFileCategory(String categoryId) {
		if (contextFileCategories == null)
			return null;
		Iterator<ContextFileCategory> i = getContextFileCategories().iterator();
		while (i.hasNext()) {
			ContextFileCategory cat = i.next();
			if (categoryId.equals(cat.getId()))
				return cat;
		}
		return null;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public CodeBlock getOnError() {
		if (onError != null && onError.eIsProxy()) {
			InternalEObject oldOnError = (InternalEObject)onError;
			onError = (CodeBlock)eResolveProxy(oldOnError);
			if (onError != oldOnError) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, 8, oldOnError, onError));
			}
		}
		return onError;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public CodeBlock basicGetOnError() {
		return onError;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setOnError(CodeBlock newOnError) {
		CodeBlock oldOnError = onError;
		onError = newOnError;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 8, oldOnError, onError));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EList<TestedVariable> getVariables() {
		if (variables == null) {
			variables = new EObjectContainmentEList<TestedVariable>(TestedVariable.class, this, 9);
		}
		return variables;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EList<StubbedFunction> getStubbedFunctions() {
		if (stubbedFunctions == null) {
			stubbedFunctions = new EObjectContainmentEList<StubbedFunction>(StubbedFunction.class, this, 10);
		}
		return stubbedFunctions;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public Boolean getIsCompareMode() {
		return isCompareMode;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setIsCompareMode(Boolean newIsCompareMode) {
		Boolean oldIsCompareMode = isCompareMode;
		isCompareMode = newIsCompareMode;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 11, oldIsCompareMode, isCompareMode));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String getHeaderCode() {
		return headerCode;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setHeaderCode(String newHeaderCode) {
		String oldHeaderCode = headerCode;
		headerCode = newHeaderCode;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 12, oldHeaderCode, headerCode));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public Boolean getIsSeparateTester() {
		if (isSeparateTester == null) {
			isSeparateTester = Boolean.FALSE;
		}
		return isSeparateTester;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setIsSeparateTester(Boolean newIsSeparateTester) {
		Boolean oldIsSeparateTester = isSeparateTester;
		isSeparateTester = newIsSeparateTester;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 13, oldIsSeparateTester, isSeparateTester));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String getInstrumentedOptions() {
		return instrumentedOptions;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setInstrumentedOptions(String newInstrumentedOptions) {
		String oldInstrumentedOptions = instrumentedOptions;
		instrumentedOptions = newInstrumentedOptions;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 14, oldInstrumentedOptions, instrumentedOptions));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	public IFile getSourceFile() {
		throw new UnsupportedOperationException();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 5:
				return basicSetDiagram(null, msgs);
			case 6:
				return ((InternalEList<?>)getRequirements()).basicRemove(otherEnd, msgs);
			case 7:
				return ((InternalEList<?>)getContextFileCategories()).basicRemove(otherEnd, msgs);
			case 9:
				return ((InternalEList<?>)getVariables()).basicRemove(otherEnd, msgs);
			case 10:
				return ((InternalEList<?>)getStubbedFunctions()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 4:
				return getSelectedStubs();
			case 5:
				return getDiagram();
			case 6:
				return getRequirements();
			case 7:
				return getContextFileCategories();
			case 8:
				if (resolve) return getOnError();
				return basicGetOnError();
			case 9:
				return getVariables();
			case 10:
				return getStubbedFunctions();
			case 11:
				return getIsCompareMode();
			case 12:
				return getHeaderCode();
			case 13:
				return getIsSeparateTester();
			case 14:
				return getInstrumentedOptions();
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
			case 4:
				getSelectedStubs().clear();
				getSelectedStubs().addAll((Collection<? extends Stub>)newValue);
				return;
			case 5:
				setDiagram((Diagram)newValue);
				return;
			case 6:
				getRequirements().clear();
				getRequirements().addAll((Collection<? extends Requirement>)newValue);
				return;
			case 7:
				getContextFileCategories().clear();
				getContextFileCategories().addAll((Collection<? extends ContextFileCategory>)newValue);
				return;
			case 8:
				setOnError((CodeBlock)newValue);
				return;
			case 9:
				getVariables().clear();
				getVariables().addAll((Collection<? extends TestedVariable>)newValue);
				return;
			case 10:
				getStubbedFunctions().clear();
				getStubbedFunctions().addAll((Collection<? extends StubbedFunction>)newValue);
				return;
			case 11:
				setIsCompareMode((Boolean)newValue);
				return;
			case 12:
				setHeaderCode((String)newValue);
				return;
			case 13:
				setIsSeparateTester((Boolean)newValue);
				return;
			case 14:
				setInstrumentedOptions((String)newValue);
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
			case 4:
				getSelectedStubs().clear();
				return;
			case 5:
				setDiagram((Diagram)null);
				return;
			case 6:
				getRequirements().clear();
				return;
			case 7:
				getContextFileCategories().clear();
				return;
			case 8:
				setOnError((CodeBlock)null);
				return;
			case 9:
				getVariables().clear();
				return;
			case 10:
				getStubbedFunctions().clear();
				return;
			case 11:
				setIsCompareMode(IS_COMPARE_MODE_EDEFAULT);
				return;
			case 12:
				setHeaderCode(HEADER_CODE_EDEFAULT);
				return;
			case 13:
				setIsSeparateTester(IS_SEPARATE_TESTER_EDEFAULT);
				return;
			case 14:
				setInstrumentedOptions(INSTRUMENTED_OPTIONS_EDEFAULT);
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
			case 4:
				return selectedStubs != null && !selectedStubs.isEmpty();
			case 5:
				return diagram != null;
			case 6:
				return requirements != null && !requirements.isEmpty();
			case 7:
				return contextFileCategories != null && !contextFileCategories.isEmpty();
			case 8:
				return onError != null;
			case 9:
				return variables != null && !variables.isEmpty();
			case 10:
				return stubbedFunctions != null && !stubbedFunctions.isEmpty();
			case 11:
				return IS_COMPARE_MODE_EDEFAULT == null ? isCompareMode != null : !IS_COMPARE_MODE_EDEFAULT.equals(isCompareMode);
			case 12:
				return HEADER_CODE_EDEFAULT == null ? headerCode != null : !HEADER_CODE_EDEFAULT.equals(headerCode);
			case 13:
				return IS_SEPARATE_TESTER_EDEFAULT == null ? isSeparateTester != null : !IS_SEPARATE_TESTER_EDEFAULT.equals(isSeparateTester);
			case 14:
				return INSTRUMENTED_OPTIONS_EDEFAULT == null ? instrumentedOptions != null : !INSTRUMENTED_OPTIONS_EDEFAULT.equals(instrumentedOptions);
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
		result.append(" (isCompareMode: ");
		result.append(isCompareMode);
		result.append(", headerCode: ");
		result.append(headerCode);
		result.append(", isSeparateTester: ");
		result.append(isSeparateTester);
		result.append(", instrumentedOptions: ");
		result.append(instrumentedOptions);
		result.append(')');
		return result.toString();
	}

} //TestSuiteImpl
