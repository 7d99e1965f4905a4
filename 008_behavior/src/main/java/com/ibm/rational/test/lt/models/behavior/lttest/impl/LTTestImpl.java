package com.ibm.rational.test.lt.models.behavior.lttest.impl;

import com.ibm.rational.test.common.models.behavior.BehaviorFactory;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBElementHost;
import com.ibm.rational.test.common.models.behavior.CBSyncPoint;
import com.ibm.rational.test.common.models.behavior.CBSyncPointHost;
import com.ibm.rational.test.common.models.behavior.CBTestSupport;
import com.ibm.rational.test.common.models.behavior.CBValidator;
import com.ibm.rational.test.common.models.behavior.CBVariableContainer;
import com.ibm.rational.test.common.models.behavior.CBVersion;
import com.ibm.rational.test.common.models.behavior.cbdata.Arbitrary;
import com.ibm.rational.test.common.models.behavior.cbdata.BuiltInDataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.CbdataFactory;
import com.ibm.rational.test.common.models.behavior.cbdata.CorrelationHarvester;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSourceConsumer;
import com.ibm.rational.test.common.models.behavior.cbdata.Datapool;
import com.ibm.rational.test.common.models.behavior.cbdata.DatapoolHarvester;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.common.models.behavior.errors.CBError;
import com.ibm.rational.test.common.models.behavior.errors.CBErrorBehaviorEnum;
import com.ibm.rational.test.common.models.behavior.errors.ErrorsFactory;
import com.ibm.rational.test.common.models.behavior.impl.CBTestImpl;
import com.ibm.rational.test.common.models.behavior.internal.CBAssetMigrationProvider;
import com.ibm.rational.test.common.models.behavior.internal.MigrationProviderHandler;
import com.ibm.rational.test.common.models.behavior.internal.listeners.CBListener;
import com.ibm.rational.test.common.models.behavior.requirements.CBArmEnabled;
import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil;
import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil2;
import com.ibm.rational.test.common.models.behavior.value.CBValueDataSource;
import com.ibm.rational.test.common.models.behavior.value.ValueFactory;
import com.ibm.rational.test.common.models.behavior.variables.CBVar;
import com.ibm.rational.test.common.models.behavior.variables.CBVarContainer;
import com.ibm.rational.test.common.models.behavior.variables.VariablesFactory;
import com.ibm.rational.test.lt.models.behavior.LTModelPlugin;
import com.ibm.rational.test.lt.models.behavior.common.LTArmEnabled;
import com.ibm.rational.test.lt.models.behavior.extensions.ElementFactoryHandler;
import com.ibm.rational.test.lt.models.behavior.lttest.LTAnnotationFile;
import com.ibm.rational.test.lt.models.behavior.lttest.LTFeature;
import com.ibm.rational.test.lt.models.behavior.lttest.LTProperties;
import com.ibm.rational.test.lt.models.behavior.lttest.LTResources;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTestSaveParticipant;
import com.ibm.rational.test.lt.models.behavior.lttest.LTVariable;
import com.ibm.rational.test.lt.models.behavior.lttest.LTVariableFieldValue;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestPackage;
import com.ibm.rational.test.lt.models.behavior.lttest.Option;
import com.ibm.rational.test.lt.models.behavior.lttest.TestOptions;
import com.ibm.rational.test.lt.models.behavior.lttest.util.LTTestUtil;
import com.ibm.rational.test.lt.models.behavior.lttest.util.LTVarUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;
import org.eclipse.hyades.models.common.facades.behavioral.ITest;
import org.eclipse.osgi.util.NLS;

/**
 * <!-- begin-user-doc -->
 * The object implementation class for '<em><b>Test</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.lttest.impl.LTTestImpl#isArmEnabled <em>Arm Enabled</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.lttest.impl.LTTestImpl#isAnyChildEnabled <em>Any Child Enabled</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.lttest.impl.LTTestImpl#getElements <em>Elements</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.lttest.impl.LTTestImpl#getLT_TEST_TYPE <em>LT TEST TYPE</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.lttest.impl.LTTestImpl#getOptions <em>Options</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.lttest.impl.LTTestImpl#getVersion <em>Version</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.lttest.impl.LTTestImpl#getProperties <em>Properties</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.lttest.impl.LTTestImpl#getResources <em>Resources</em>}</li>
 * </ul>
 *
 * @generated
 */
public class LTTestImpl extends CBTestImpl implements LTTest {
	/**
	 * The default value of the '{@link #isArmEnabled() <em>Arm Enabled</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isArmEnabled()
	 * @generated
	 * @ordered
	 */
	protected static final boolean ARM_ENABLED_EDEFAULT = false;

	/**
	 * The cached value of the '{@link #isArmEnabled() <em>Arm Enabled</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isArmEnabled()
	 * @generated
	 * @ordered
	 */
	protected boolean armEnabled = ARM_ENABLED_EDEFAULT;

	/**
	 * The default value of the '{@link #isAnyChildEnabled() <em>Any Child Enabled</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isAnyChildEnabled()
	 * @generated
	 * @ordered
	 */
	protected static final boolean ANY_CHILD_ENABLED_EDEFAULT = false;

	/**
	 * The cached value of the '{@link #isAnyChildEnabled() <em>Any Child Enabled</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isAnyChildEnabled()
	 * @generated
	 * @ordered
	 */
	protected boolean anyChildEnabled = ANY_CHILD_ENABLED_EDEFAULT;

	/**
	 * The cached value of the '{@link #getElements() <em>Elements</em>}' containment reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getElements()
	 * @generated
	 * @ordered
	 */
	protected EList<CBActionElement> elements;

	/**
	 * The default value of the '{@link #getLT_TEST_TYPE() <em>LT TEST TYPE</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getLT_TEST_TYPE()
	 * @generated NOT
	 * @ordered
	 */
	protected static final String LT_TEST_TYPE_EDEFAULT = "com.ibm.rational.test.lt.lttest";

	/**
	 * The cached value of the '{@link #getLT_TEST_TYPE() <em>LT TEST TYPE</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getLT_TEST_TYPE()
	 * @generated
	 * @ordered
	 */
	protected String lT_TEST_TYPE = LT_TEST_TYPE_EDEFAULT;

	/**
	 * The cached value of the '{@link #getOptions() <em>Options</em>}' containment reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getOptions()
	 * @generated
	 * @ordered
	 */
	protected EList<Option> options;

	/**
	 * The cached value of the '{@link #getVersion() <em>Version</em>}' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getVersion()
	 * @generated
	 * @ordered
	 */
	protected CBVersion version;

	/**
	 * The cached value of the '{@link #getProperties() <em>Properties</em>}' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getProperties()
	 * @generated
	 * @ordered
	 */
	protected LTProperties properties;

	/**
	 * The cached value of the '{@link #getResources() <em>Resources</em>}' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getResources()
	 * @generated
	 * @ordered
	 */
	protected LTResources resources;

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected LTTestImpl() {
		super();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return LttestPackage.Literals.LT_TEST;
	}

	// Begin code that overrides metamodel generated code
	
	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.models.behavior.lttest.LTTest#isArmEnabled()
	 */
	public boolean isArmEnabled() {
		return properties == null?false:properties.isArmEnabled();
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.models.behavior.lttest.LTTest#setArmEnabled()
	 */
	public void setArmEnabled(boolean newArmEnabled) {
		if (properties == null) {
			LTProperties p = LttestFactory.eINSTANCE.createLTProperties();
			setProperties(p);
		}
		properties.setArmEnabled(newArmEnabled);
		LTTestUtil.armEnableChildren(this, newArmEnabled);
	}

	// End code that overrides metamodel generated code 
	
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean isAnyChildEnabled() {
		return anyChildEnabled;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setAnyChildEnabled(boolean newAnyChildEnabled) {
		boolean oldAnyChildEnabled = anyChildEnabled;
		anyChildEnabled = newAnyChildEnabled;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 14, oldAnyChildEnabled, anyChildEnabled));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	public String getLT_TEST_TYPE() {
		return lT_TEST_TYPE;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EList<CBActionElement> getElements() {
		if (elements == null) {
			elements = new EObjectContainmentEList<CBActionElement>(CBActionElement.class, this, 15);
		}
		return elements;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EList<Option> getOptions() {
		if (options == null) {
			options = new EObjectContainmentEList<Option>(Option.class, this, 17);
		}
		return options;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public CBVersion getVersion() {
		return version;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain basicSetVersion(CBVersion newVersion, NotificationChain msgs) {
		CBVersion oldVersion = version;
		version = newVersion;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 18, oldVersion, newVersion);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setVersion(CBVersion newVersion) {
		if (newVersion != version) {
			NotificationChain msgs = null;
			if (version != null)
				msgs = ((InternalEObject)version).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 18, null, msgs);
			if (newVersion != null)
				msgs = ((InternalEObject)newVersion).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 18, null, msgs);
			msgs = basicSetVersion(newVersion, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 18, newVersion, newVersion));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public LTProperties getProperties() {
		return properties;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain basicSetProperties(LTProperties newProperties, NotificationChain msgs) {
		LTProperties oldProperties = properties;
		properties = newProperties;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 19, oldProperties, newProperties);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setProperties(LTProperties newProperties) {
		if (newProperties != properties) {
			NotificationChain msgs = null;
			if (properties != null)
				msgs = ((InternalEObject)properties).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 19, null, msgs);
			if (newProperties != null)
				msgs = ((InternalEObject)newProperties).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 19, null, msgs);
			msgs = basicSetProperties(newProperties, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 19, newProperties, newProperties));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public LTResources getResources() {
		return resources;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain basicSetResources(LTResources newResources, NotificationChain msgs) {
		LTResources oldResources = resources;
		resources = newResources;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 20, oldResources, newResources);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setResources(LTResources newResources) {
		if (newResources != resources) {
			NotificationChain msgs = null;
			if (resources != null)
				msgs = ((InternalEObject)resources).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 20, null, msgs);
			if (newResources != null)
				msgs = ((InternalEObject)newResources).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 20, null, msgs);
			msgs = basicSetResources(newResources, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 20, newResources, newResources));
	}

	// Begin code that overrides metamodel generated code
	
	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.models.behavior.lttest.LTTest#getArmEnabledAncestor()
	 */
	public LTArmEnabled getArmEnabledAncestor() {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.models.behavior.lttest.LTTest#containsArmEnabled()
	 */
	public boolean containsArmEnabled() {
		return properties == null?false:properties.containsArmEnabled();
	}
	
	// End code that overrides metamodel generated code 
	
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 15:
				return ((InternalEList<?>)getElements()).basicRemove(otherEnd, msgs);
			case 17:
				return ((InternalEList<?>)getOptions()).basicRemove(otherEnd, msgs);
			case 18:
				return basicSetVersion(null, msgs);
			case 19:
				return basicSetProperties(null, msgs);
			case 20:
				return basicSetResources(null, msgs);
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
			case 13:
				return isArmEnabled();
			case 14:
				return isAnyChildEnabled();
			case 15:
				return getElements();
			case 16:
				return getLT_TEST_TYPE();
			case 17:
				return getOptions();
			case 18:
				return getVersion();
			case 19:
				return getProperties();
			case 20:
				return getResources();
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
			case 13:
				setArmEnabled((Boolean)newValue);
				return;
			case 14:
				setAnyChildEnabled((Boolean)newValue);
				return;
			case 15:
				getElements().clear();
				getElements().addAll((Collection<? extends CBActionElement>)newValue);
				return;
			case 17:
				getOptions().clear();
				getOptions().addAll((Collection<? extends Option>)newValue);
				return;
			case 18:
				setVersion((CBVersion)newValue);
				return;
			case 19:
				setProperties((LTProperties)newValue);
				return;
			case 20:
				setResources((LTResources)newValue);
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
			case 13:
				setArmEnabled(ARM_ENABLED_EDEFAULT);
				return;
			case 14:
				setAnyChildEnabled(ANY_CHILD_ENABLED_EDEFAULT);
				return;
			case 15:
				getElements().clear();
				return;
			case 17:
				getOptions().clear();
				return;
			case 18:
				setVersion((CBVersion)null);
				return;
			case 19:
				setProperties((LTProperties)null);
				return;
			case 20:
				setResources((LTResources)null);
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
			case 13:
				return armEnabled != ARM_ENABLED_EDEFAULT;
			case 14:
				return anyChildEnabled != ANY_CHILD_ENABLED_EDEFAULT;
			case 15:
				return elements != null && !elements.isEmpty();
			case 16:
				return LT_TEST_TYPE_EDEFAULT == null ? lT_TEST_TYPE != null : !LT_TEST_TYPE_EDEFAULT.equals(lT_TEST_TYPE);
			case 17:
				return options != null && !options.isEmpty();
			case 18:
				return version != null;
			case 19:
				return properties != null;
			case 20:
				return resources != null;
		}
		return super.eIsSet(featureID);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public int eBaseStructuralFeatureID(int derivedFeatureID, Class<?> baseClass) {
		if (baseClass == CBArmEnabled.class) {
			switch (derivedFeatureID) {
				case 13: return 0;
				case 14: return 1;
				default: return -1;
			}
		}
		if (baseClass == LTArmEnabled.class) {
			switch (derivedFeatureID) {
				default: return -1;
			}
		}
		if (baseClass == CBElementHost.class) {
			switch (derivedFeatureID) {
				case 15: return 0;
				default: return -1;
			}
		}
		if (baseClass == CBSyncPointHost.class) {
			switch (derivedFeatureID) {
				default: return -1;
			}
		}
		return super.eBaseStructuralFeatureID(derivedFeatureID, baseClass);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public int eDerivedStructuralFeatureID(int baseFeatureID, Class<?> baseClass) {
		if (baseClass == CBArmEnabled.class) {
			switch (baseFeatureID) {
				case 0: return 13;
				case 1: return 14;
				default: return -1;
			}
		}
		if (baseClass == LTArmEnabled.class) {
			switch (baseFeatureID) {
				default: return -1;
			}
		}
		if (baseClass == CBElementHost.class) {
			switch (baseFeatureID) {
				case 0: return 15;
				default: return -1;
			}
		}
		if (baseClass == CBSyncPointHost.class) {
			switch (baseFeatureID) {
				default: return -1;
			}
		}
		return super.eDerivedStructuralFeatureID(baseFeatureID, baseClass);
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
		result.append(" (armEnabled: ");
		result.append(armEnabled);
		result.append(", anyChildEnabled: ");
		result.append(anyChildEnabled);
		result.append(", LT_TEST_TYPE: ");
		result.append(lT_TEST_TYPE);
		result.append(')');
		return result.toString();
	}

	// Begin code that does not overrides metamodel generated code
	
	@Override
	public CBActionElement createActionObject(String type) {
		CBActionElement obj = null;
		try {
			obj = super.createActionObject(type);
		} catch (RuntimeException e) {
			obj = ElementFactoryHandler.getElement(type);
		}
		return obj;
	}

	@Override
	public void save() throws Exception {
		List<LTTestSaveParticipant> saveElems = BehaviorUtil2.getElementsOfClassType(this, LTTestSaveParticipant.class, null, false);
		StringBuilder sb = new StringBuilder();
		
		StringBuilder datasets = new StringBuilder();
		for (Datapool dp : getDatapools()) {
			datasets.append(dp.getName() + ",");
		}
		if (datasets.length() > 0) {
			sb.append(NLS.bind(Messages.DATASETS, datasets.substring(0, datasets.length() - 1)) + System.lineSeparator());
		}
		sb.append(NLS.bind(Messages.TEST_DETAIL, "") + System.lineSeparator());
		for (LTTestSaveParticipant sp : saveElems) {
			sb.append("\t" + sp.getElementDescription() + System.lineSeparator());
		}
		setAutoDescription(sb.toString());
		setVersion(LttestFactory.eINSTANCE.createLTVersion());
		
		getResources().getAnnotationFile().annotateTest(this);
		
		super.save();
		
		// remove the new-test marker once the test has been saved
		Object marker = this.getTempAttribute("LTTEST_NEW") ;
		if(marker != null)
		{
			this.unsetTempAttribute("LTTEST_NEW");
		}
	}
	
	@Override
	public void unload() {
		getResources().getAnnotationFile().discard(this);		// release the annotation resource
		removeListener((CBListener)getResources());				// release the lt resource
		removeListener((CBListener)getResources().getAnnotationFile()); // release the annotation resource
		removeAllListeners();
		super.unload();
		version = null;
		resources = null;
		datapools = null;
		elements = null;
		namedElement = null;
		options = null;
		eProperties = null;
		eContainer = null;
		if (validator != null) {
			validator.cleanup();
		}
		validator = null;
	}
	
	@Override
	public CBValidator getValidator() {
		if (validator == null) {
			validator = new LTTestValidator((LTTest)this);
		}
		return validator;
	}
	
	@Override
	public void setTest(ITest test) {
		com.ibm.rational.test.lt.models.behavior.extensions.ElementFactoryHandler.getInstance();
		setNamedElement(test);
		if (test != null) {
			getValidator().validate();
		}
		super.setTest(test);
	}
	
	@Override
	public boolean needMigration(CBVersion version) {
		return isOlderVersion(); 
	}
	
	@Override
	public void migrate(CBVersion version) {
		/* Handle migrations for 6.1.0.0 */
		if (version.getMajor() == 6 && version.getMinor() == 1
				&& version.getRevision() == 0) {

			LTAnnotationFile annoFile = this.getResources()
					.getAnnotationFile();

			if (annoFile == null) {
				annoFile = LttestFactory.eINSTANCE
						.createLTAnnotationFile();
				this.getResources().setAnnotationFile(annoFile);
			}

		
			List annotations = annoFile.getAction().getActionAnnotations();
			if (annotations.size() > 0) {
				this.getVersion().setRevision(2);
			}
		}

		getResources().getAnnotationFile().setDirty(true);
		
		if (version.getMajor() < 8 || (version.getMajor() == 8 && version.getMinor() < 2)) {
			migrateVariables();
		}
		if (getElements().get(0) instanceof CBVarContainer) {
			CBTestSupport supp = BehaviorFactory.eINSTANCE.createCBTestSupport();
			getElements().add(0, supp);
			CBVarContainer varContainer = (CBVarContainer)getElements().get(1);
			varContainer.setTempAttribute("MOVE_OLD_PARENT", this);
			supp.setVarContainer((CBVarContainer)getElements().get(1));
			varContainer.unsetTempAttribute("MOVE_OLD_PARENT");
		}
		if (version.getMajor() < 8 || (version.getMajor() == 8 && version.getMinor() <= 3)) {
			CBError err = ErrorsFactory.eINSTANCE.createCBError();
			err.setMessage(LTModelPlugin.getI18NString("CustomCodeError.DefaultMsg"));
			err.setErrorType(ErrorsFactory.eINSTANCE.createCBErrorTypeCustomCodeException());
			err.setErrorBehavior(ErrorsFactory.eINSTANCE.createCBErrorBehavior());
			err.getErrorBehavior().setBehavior(CBErrorBehaviorEnum.EXIT_USER);
			getCBErrors().add(err);
		}
		migrateSubCHNames();
		
		TestOptions opts = BehaviorUtil.findClassTypeInList(this.getOptions(), TestOptions.class);
		if (opts == null) {
			opts = LttestFactory.eINSTANCE.createTestOptions();
			this.getOptions().add(opts);
		}
		
		List<Datapool> toMove = new ArrayList<Datapool>();
		for (CBActionElement elem : getElements()) {
			if (elem instanceof Datapool) {
				toMove.add((Datapool)elem);
			}
		}
		for (Datapool dp : toMove) {
			Datapool newdp = CbdataFactory.eINSTANCE.createDatapool();
			newdp.setAccess(dp.getAccess());
			newdp.setAlwaysLog(dp.isAlwaysLog());
			newdp.setDatapoolId(dp.getDatapoolId());
			newdp.setOncePerUser(dp.isOncePerUser());
			newdp.setPath(dp.getPath());
			newdp.setHref(dp.getHref());
			newdp.setWrap(dp.isWrap());
			newdp.setName(dp.getName());
			newdp.setEncrypted(dp.hasEncryptedColumns());
			newdp.setTdfGeneration(dp.isTdfGeneration());
			newdp.setTdfType(dp.getTdfType());
			newdp.setTdfSize(dp.getTdfSize());
			newdp.setTdfSeed(dp.getTdfSeed());
			getDatapools().add(newdp);
			while (dp.getHarvesters().size() > 0) {
				DatapoolHarvester dph = dp.getHarvesters().get(0);
				dph.setTempAttribute("MOVE_OLD_PARENT", dp);
				newdp.getHarvesters().add(dph);
				dph.unsetTempAttribute("MOVE_OLD_PARENT");
			}
			getElements().remove(dp);
		}		
		super.migrate(version);
	}
	
	
	/**
     * Provides a way for extensions to add their own migration hooks.
     */
    protected void runExtensionsMigrations() {
        ArrayList<CBAssetMigrationProvider> providers = new ArrayList<CBAssetMigrationProvider>();
        // Enable extensions for those features that are enabled
        for (LTFeature feat : this.getResources().getFeatures()) {
            providers.addAll(MigrationProviderHandler.getProviders(this.getType(), feat.getValue()));
        }
        for (CBAssetMigrationProvider provider : providers) {
            provider.migrate(this, getVersion(), LTTestUtil.getCurrentVersion());
        }
    }

	/**
	 * Implementation of the CBSyncPointHost interface.
	 */

	public boolean canHostSyncPoints() {
		return true;
	}

	public List<CBSyncPoint> getSyncPoints() {
		return BehaviorUtil2.getElementsOfClassType(this, CBSyncPoint.class);
	}

	public boolean canHostVariableContainers() {
		return true;
	}

	public List<CBVariableContainer> getVariableContainers() {
		return BehaviorUtil2.getElementsOfClassType(this, CBVariableContainer.class);
	}
	
	public boolean canDisable() {
		return false;
	}
	
	/**
	 * Used by de-serialize code to update the disabledCount without checking canDisable()
	 * @param count
	 */
	public void setDisabledCount(int count) {
		disabledCount = count;
	}
	
	final String SERVERCONNECTION = "Server Connection";
	final String SERVERCONNECTION_HOST = "Host";
	final String SERVERCONNECTION_PORT = "Port";
	static final String SIMPLEVAR = "Simple Variable";

	private void migrateVariables() {
		if (!(getElements().get(0) instanceof CBVarContainer)) {
			CBVarContainer cbv = VariablesFactory.eINSTANCE.createCBVarContainer();
			getElements().add(0, cbv);
		}
		if (getVariableContainers() == null || getVariableContainers().size() <= 0)  {
			return;
		}

        CBVariableContainer cont = getVariableContainers().get(0);
        while (cont.getVariables().size() > 0) {
        	LTVariable variable = (LTVariable)cont.getVariables().get(0);

			if (variable.getVariableDef().getName().equals(SERVERCONNECTION)) {
				String host = (String)variable.getFieldValue(SERVERCONNECTION_HOST);
				Integer port = (Integer)variable.getFieldValue(SERVERCONNECTION_PORT);
				
				// Replace the host and port fields with server connection variables
				LTVariableFieldValue variableValue = (LTVariableFieldValue)variable.findField(SERVERCONNECTION_HOST);
				CBVar tempHostVar = LTVarUtil.getInstance().getVar(LTVarUtil.getInstance().getContainer(this, LTVarUtil.SERVERCONNECTION), 
						                                        host+"_Host", host);
				relinkVariables(variableValue, tempHostVar);
				variableValue = (LTVariableFieldValue)variable.findField(SERVERCONNECTION_PORT);
				
				CBVar portVar = LTVarUtil.getInstance().getVar(LTVarUtil.getInstance().getContainer(this, LTVarUtil.SERVERCONNECTION),
						                                     host+"_"+Integer.toString(port)+"_Port", Integer.toString(port));
				relinkVariables(variableValue, portVar);
				
			}
			cont.getVariables().remove(variable);
        }
        getElements().remove(cont);
	}

	private void relinkVariables(LTVariableFieldValue variableValue, CBVar newVar) {
		if (variableValue.getSubstituters() != null && variableValue.getSubstituters().size() > 0) {
			Substituter sub = (Substituter)variableValue.getSubstituters().get(0);
			CBValueDataSource newSub = ValueFactory.eINSTANCE.createCBValueDataSource();
			newSub.setDataSource(sub.getDataSource());
			newVar.setInitialValue(newSub);
			// Manually unhook the substituter from its consumers
			sub.unlink(sub.getDataSource());
			// Now get rid of the substituter
			variableValue.getSubstituters().remove(0);
		}
		while (variableValue.getConsumers().size() > 0) {
			DataSourceConsumer sub = (DataSourceConsumer)variableValue.getConsumers().get(0);
			// If object is a Substituter, just remove its link to the old field value
			if (sub instanceof Substituter) {
				((Substituter)sub).setDataSource(null);
			}
			// If an Arbitrary, put the replacement variable in place of the old input
			else if (sub instanceof Arbitrary) {
				// figure out which input it is and make sure the
				// replacement variable is in the same input.
				int index = ((Arbitrary)sub).getInputs().indexOf(variableValue);
				sub.unlink(null);
				try {
					((Arbitrary)sub).getInputs().add(index, newVar);
	            } catch (IllegalArgumentException e) {
		            // Would have a duplicate variable in the Arbitrary
                }
			} else {
				sub.unlink(null);
				variableValue.getConsumers().remove(sub);
			}
		}
	}
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void migrateSubCHNames() {
		List<?> elems = BehaviorUtil.getElementsOfType(this, 
				new String[] { CorrelationHarvester.class.getName(), Substituter.class.getName() }, null);
		for (Iterator<?> iter=elems.iterator(); iter.hasNext(); ) {
			Object obj = iter.next();
			if (obj instanceof CorrelationHarvester) {
				CorrelationHarvester ch = (CorrelationHarvester)obj;
				if (ch.getDescription() != null && ch.getDescription().length() > 0) {
					ch.setName(ch.getDescription());
					ch.setDescription("");
				}
			}
			if (obj instanceof Substituter) {
				Substituter sub = (Substituter)obj;
				if (sub.getVaraibleName() != null && sub.getVaraibleName().length() > 0) {
					if (sub.getName() != null && sub.getName().length() > 0) {
						sub.setVaraibleName("");
					} else {
						sub.setName(sub.getVaraibleName());
						sub.setVaraibleName("");
					}
				}
			}
		}
	}
	
	public CBTestSupport getTestSupport() {
		for (int i=0; i < getElements().size(); i++) {
			if (getElements().get(i) instanceof CBTestSupport)
				return (CBTestSupport)getElements().get(i);
		}
		return null;
	}
	@SuppressWarnings({"rawtypes", "unchecked"})
	public List getDataSources(CBActionElement forAction, boolean trim, boolean includeDatapool) {
		List list = getDataSources(forAction, trim);
		// When "trim" is true the datapools are listed, otherwise their harvesters.
		LTTest test = (LTTest)this;
		Iterator<Datapool> iter = test.getDatapools().iterator();
		int i=0;
		while (iter.hasNext()) {
			Datapool datapool = iter.next();
			if (trim) {
				list.add(i++, datapool);
			} else {
				for (Iterator hiter=datapool.getHarvesters().iterator(); hiter.hasNext(); ) {
					DatapoolHarvester harvester = (DatapoolHarvester)hiter.next();
					if (harvester != null) {
						list.add(i++,harvester);
					}
				}
			}
		}
		for (BuiltInDataSource bds: test.getResources().getBuiltInDataSources()) {
			list.add(i++, bds);
		}
		return list;
	}
	@Override
	public void doMove(List selection, int index, CBActionElement oldParent) {
		if (index == 0) index = 1;
		super.doMove(selection, index, oldParent);
	}
	
	@Override
	public List<?> doCopy(List selection, int index, CBActionElement oldParent) {
		if (index == 0) index = 1;
		return super.doCopy(selection, index, oldParent);
	}
	// End code that does not overrides metamodel generated code
}
