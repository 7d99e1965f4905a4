package com.ibm.rational.test.lt.models.behavior.data.impl;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil;
import com.ibm.rational.test.lt.models.behavior.common.LTInternational;
import com.ibm.rational.test.lt.models.behavior.common.impl.LTBlockImpl;
import com.ibm.rational.test.lt.models.behavior.data.DataFactory;
import com.ibm.rational.test.lt.models.behavior.data.DataPackage;
import com.ibm.rational.test.lt.models.behavior.data.DataSource;
import com.ibm.rational.test.lt.models.behavior.data.DataSourceProxy;
import com.ibm.rational.test.lt.models.behavior.data.Substituter;
import com.ibm.rational.test.lt.models.behavior.data.SubstituterHost;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.util.LTTestUtil;
import com.ibm.rational.test.lt.provider.util.AsciifyData;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Substituter</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.data.impl.SubstituterImpl#getSubstitutedAttribute <em>Substituted Attribute</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.data.impl.SubstituterImpl#getLength <em>Length</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.data.impl.SubstituterImpl#getOffset <em>Offset</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.data.impl.SubstituterImpl#getRegEx <em>Reg Ex</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.data.impl.SubstituterImpl#getSubstitutedString <em>Substituted String</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.data.impl.SubstituterImpl#isEncode <em>Encode</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.data.impl.SubstituterImpl#getVaraibleName <em>Varaible Name</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.data.impl.SubstituterImpl#getDataSource <em>Data Source</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.data.impl.SubstituterImpl#getDatasourceProxy <em>Datasource Proxy</em>}</li>
 * </ul>
 * </p>
 *
 * @generated
 */
public class SubstituterImpl extends LTBlockImpl implements Substituter {
	/**
	 * The default value of the '{@link #getSubstitutedAttribute() <em>Substituted Attribute</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getSubstitutedAttribute()
	 * @generated
	 * @ordered
	 */
	protected static final String SUBSTITUTED_ATTRIBUTE_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getSubstitutedAttribute() <em>Substituted Attribute</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getSubstitutedAttribute()
	 * @generated
	 * @ordered
	 */
	protected String substitutedAttribute = SUBSTITUTED_ATTRIBUTE_EDEFAULT;

	/**
	 * The default value of the '{@link #getLength() <em>Length</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getLength()
	 * @generated
	 * @ordered
	 */
	protected static final int LENGTH_EDEFAULT = 0;

	/**
	 * The cached value of the '{@link #getLength() <em>Length</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getLength()
	 * @generated
	 * @ordered
	 */
	protected int length = LENGTH_EDEFAULT;

	/**
	 * The default value of the '{@link #getOffset() <em>Offset</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getOffset()
	 * @generated
	 * @ordered
	 */
	protected static final int OFFSET_EDEFAULT = 0;

	/**
	 * The cached value of the '{@link #getOffset() <em>Offset</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getOffset()
	 * @generated
	 * @ordered
	 */
	protected int offset = OFFSET_EDEFAULT;

	/**
	 * The default value of the '{@link #getRegEx() <em>Reg Ex</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getRegEx()
	 * @generated
	 * @ordered
	 */
	protected static final String REG_EX_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getRegEx() <em>Reg Ex</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getRegEx()
	 * @generated
	 * @ordered
	 */
	protected String regEx = REG_EX_EDEFAULT;

	/**
	 * The default value of the '{@link #getSubstitutedString() <em>Substituted String</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getSubstitutedString()
	 * @generated
	 * @ordered
	 */
	protected static final String SUBSTITUTED_STRING_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getSubstitutedString() <em>Substituted String</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getSubstitutedString()
	 * @generated
	 * @ordered
	 */
	protected String substitutedString = SUBSTITUTED_STRING_EDEFAULT;

	/**
	 * The default value of the '{@link #isEncode() <em>Encode</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isEncode()
	 * @generated
	 * @ordered
	 */
	protected static final boolean ENCODE_EDEFAULT = false;

	/**
	 * The cached value of the '{@link #isEncode() <em>Encode</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isEncode()
	 * @generated
	 * @ordered
	 */
	protected boolean encode = ENCODE_EDEFAULT;

	/**
	 * The default value of the '{@link #getVaraibleName() <em>Varaible Name</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getVaraibleName()
	 * @generated
	 * @ordered
	 */
	protected static final String VARAIBLE_NAME_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getVaraibleName() <em>Varaible Name</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getVaraibleName()
	 * @generated
	 * @ordered
	 */
	protected String varaibleName = VARAIBLE_NAME_EDEFAULT;

	/**
	 * The cached value of the '{@link #getDataSource() <em>Data Source</em>}' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getDataSource()
	 * @generated
	 * @ordered
	 */
	protected DataSource dataSource = null;

	/**
	 * The cached value of the '{@link #getDatasourceProxy() <em>Datasource Proxy</em>}' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getDatasourceProxy()
	 * @generated
	 * @ordered
	 */
	protected DataSourceProxy datasourceProxy = null;

	protected int uiOffset = -1; // -1 indicates invalid state, parsing uninitialized
	protected int uiLength = -1; // -1 indicates invalid state, parsing uninitialized
	protected String uiString = null; // null indicates invalid state, parsing uninitialized
	
	
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected SubstituterImpl() {
		super();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected EClass eStaticClass() {
		return DataPackage.eINSTANCE.getSubstituter();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String getSubstitutedAttribute() {
		return substitutedAttribute;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setSubstitutedAttribute(String newSubstitutedAttribute) {
		String oldSubstitutedAttribute = substitutedAttribute;
		substitutedAttribute = newSubstitutedAttribute;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, oldSubstitutedAttribute, substitutedAttribute));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public int getLength() {
		return length;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setLength(int newLength) {
		int oldLength = length;
		length = newLength;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldLength, length));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public int getOffset() {
		return offset;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setOffset(int newOffset) {
		int oldOffset = offset;
		offset = newOffset;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, oldOffset, offset));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String getRegEx() {
		return regEx;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setRegEx(String newRegEx) {
		String oldRegEx = regEx;
		regEx = newRegEx;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, oldRegEx, regEx));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String getSubstitutedString() {
		return substitutedString;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setSubstitutedString(String newSubstitutedString) {
		String oldSubstitutedString = substitutedString;
		substitutedString = newSubstitutedString;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 4, oldSubstitutedString, substitutedString));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean isEncode() {
		return encode;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setEncode(boolean newEncode) {
		boolean oldEncode = encode;
		encode = newEncode;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 5, oldEncode, encode));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String getVaraibleName() {
		return varaibleName;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setVaraibleName(String newVaraibleName) {
		String oldVaraibleName = varaibleName;
		varaibleName = newVaraibleName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 6, oldVaraibleName, varaibleName));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	public DataSource getDataSource() {
		if(dataSource == null && datasourceProxy != null) {
			String id = datasourceProxy.getHref();
			dataSource = (DataSource) BehaviorUtil.findElementInTest(BehaviorUtil.getTest(this), id);
		}
		return dataSource;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public DataSource basicGetDataSource() {
		return dataSource;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	public void setDataSource(DataSource newDataSource) {
		DataSource oldDataSource = dataSource;
		dataSource = newDataSource;
		if (getDatasourceProxy() == null) {
			setDatasourceProxy(DataFactory.eINSTANCE.createDataSourceProxy());
		}
		
		if (oldDataSource != null)
			oldDataSource.getConsumers().remove(this);
		if (dataSource != null) {
			getDatasourceProxy().setHref(dataSource.getId());
			dataSource.getConsumers().add(this);
		} else {
			getDatasourceProxy().setHref(null);
		}
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public DataSourceProxy getDatasourceProxy() {
		return datasourceProxy;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain basicSetDatasourceProxy(DataSourceProxy newDatasourceProxy, NotificationChain msgs) {
		DataSourceProxy oldDatasourceProxy = datasourceProxy;
		datasourceProxy = newDatasourceProxy;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 8, oldDatasourceProxy, newDatasourceProxy);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setDatasourceProxy(DataSourceProxy newDatasourceProxy) {
		if (newDatasourceProxy != datasourceProxy) {
			NotificationChain msgs = null;
			if (datasourceProxy != null)
				msgs = ((InternalEObject)datasourceProxy).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 8, null, msgs);
			if (newDatasourceProxy != null)
				msgs = ((InternalEObject)newDatasourceProxy).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 8, null, msgs);
			msgs = basicSetDatasourceProxy(newDatasourceProxy, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 8, newDatasourceProxy, newDatasourceProxy));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	public String toModel(String modelString) { // UI to model

		// save the parsed data to the model
		setOffset(getUIOffset());
		setLength(getUILength());
		setSubstitutedString(getUIString());

		// no parsing needed using UI
		if(uiOffset < 0 || uiLength < 0)
			return null;

		// check to see if substituter string is of kind LTInternational, if not do nothing
		if(!isAsciified(substitutedAttribute))
			return null;
		
		// get variablized string/attribute from source transaction
		CBActionElement p = getParent();
		if( !( p instanceof SubstituterHost ) )
			return null;
		SubstituterHost sourceTransaction = (SubstituterHost) p;
		String encoding = sourceTransaction.getCharset(getSubstitutedAttribute());
		String variablizedAtt = sourceTransaction.getAttributeValue(getSubstitutedAttribute());
		if(variablizedAtt == null)
			return null;

		String displayDecodedVarAtt = LTTestUtil.convertToDisplay(variablizedAtt, encoding);

		AsciifyData ad = AsciifyData.create(displayDecodedVarAtt, getUIOffset(), getUILength());
		LTTestUtil.convertToModel(ad, encoding);

		
		// update the parse data in the model
		setOffset(ad.outOffset);
		setLength(ad.outLength);
		setSubstitutedString(ad.outString);
		return null;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	public String toDisplay(String modelString) { // model to UI

		// update the UI parse data
		setUIOffset(getOffset());
		setUILength(getLength());
		setUIString(getSubstitutedString());

		// no parsing needed using model
		if(offset < 0 || length < 0)
			return null;
		
		// check to see if substituter string is of kind LTInternational, if not do nothing
		if(!isAsciified(substitutedAttribute))
			return null;

		// get variablized string/attribute from source transaction
		CBActionElement p = getParent();
		if( !( p instanceof SubstituterHost ) )
			return null;
		SubstituterHost sourceTransaction = (SubstituterHost) p;
		String encoding = sourceTransaction.getCharset(getSubstitutedAttribute());
		String variablizedAtt = sourceTransaction.getAttributeValue(getSubstitutedAttribute());
		if(variablizedAtt == null)
			return null;

		AsciifyData ad = AsciifyData.create(variablizedAtt, getOffset(), getLength());
		LTTestUtil.convertToDisplay(ad, encoding);

		// update the UI parse data
		setUIOffset(ad.outOffset);
		setUILength(ad.outLength);
		setUIString(ad.outString); // no need to convert variablizedAtt string, done in convertToDisplay

		return null;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	public void modifyText(String attribute, String model1, String model2, String ui, int uiChange) {
		throw new UnsupportedOperationException();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	public boolean isAsciified(String attribute) {
		CBActionElement p = getParent();
		if(p instanceof LTInternational)
			return ((LTInternational)p).isAsciified(attribute);
		return false;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	public void modifyText(int position, int modelChange, int uiChange) {
		if(getUIOffset() < 0) // ensure parsing is initialized
			toDisplay(null);

		if(getUIOffset() >= position) { // update substitution position
			setOffset(getOffset() + modelChange);
			setUIOffset(getUIOffset() + uiChange);
		}
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, Class baseClass, NotificationChain msgs) {
		if (featureID >= 0) {
			switch (eDerivedStructuralFeatureID(featureID, baseClass)) {
				case 8:
					return basicSetDatasourceProxy(null, msgs);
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
	public Object eGet(EStructuralFeature eFeature, boolean resolve) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				return getSubstitutedAttribute();
			case 1:
				return new Integer(getLength());
			case 2:
				return new Integer(getOffset());
			case 3:
				return getRegEx();
			case 4:
				return getSubstitutedString();
			case 5:
				return isEncode() ? Boolean.TRUE : Boolean.FALSE;
			case 6:
				return getVaraibleName();
			case 7:
				if (resolve) return getDataSource();
				return basicGetDataSource();
			case 8:
				return getDatasourceProxy();
		}
		return eDynamicGet(eFeature, resolve);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void eSet(EStructuralFeature eFeature, Object newValue) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				setSubstitutedAttribute((String)newValue);
				return;
			case 1:
				setLength(((Integer)newValue).intValue());
				return;
			case 2:
				setOffset(((Integer)newValue).intValue());
				return;
			case 3:
				setRegEx((String)newValue);
				return;
			case 4:
				setSubstitutedString((String)newValue);
				return;
			case 5:
				setEncode(((Boolean)newValue).booleanValue());
				return;
			case 6:
				setVaraibleName((String)newValue);
				return;
			case 7:
				setDataSource((DataSource)newValue);
				return;
			case 8:
				setDatasourceProxy((DataSourceProxy)newValue);
				return;
		}
		eDynamicSet(eFeature, newValue);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void eUnset(EStructuralFeature eFeature) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				setSubstitutedAttribute(SUBSTITUTED_ATTRIBUTE_EDEFAULT);
				return;
			case 1:
				setLength(LENGTH_EDEFAULT);
				return;
			case 2:
				setOffset(OFFSET_EDEFAULT);
				return;
			case 3:
				setRegEx(REG_EX_EDEFAULT);
				return;
			case 4:
				setSubstitutedString(SUBSTITUTED_STRING_EDEFAULT);
				return;
			case 5:
				setEncode(ENCODE_EDEFAULT);
				return;
			case 6:
				setVaraibleName(VARAIBLE_NAME_EDEFAULT);
				return;
			case 7:
				setDataSource((DataSource)null);
				return;
			case 8:
				setDatasourceProxy((DataSourceProxy)null);
				return;
		}
		eDynamicUnset(eFeature);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean eIsSet(EStructuralFeature eFeature) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				return SUBSTITUTED_ATTRIBUTE_EDEFAULT == null ? substitutedAttribute != null : !SUBSTITUTED_ATTRIBUTE_EDEFAULT.equals(substitutedAttribute);
			case 1:
				return length != LENGTH_EDEFAULT;
			case 2:
				return offset != OFFSET_EDEFAULT;
			case 3:
				return REG_EX_EDEFAULT == null ? regEx != null : !REG_EX_EDEFAULT.equals(regEx);
			case 4:
				return SUBSTITUTED_STRING_EDEFAULT == null ? substitutedString != null : !SUBSTITUTED_STRING_EDEFAULT.equals(substitutedString);
			case 5:
				return encode != ENCODE_EDEFAULT;
			case 6:
				return VARAIBLE_NAME_EDEFAULT == null ? varaibleName != null : !VARAIBLE_NAME_EDEFAULT.equals(varaibleName);
			case 7:
				return dataSource != null;
			case 8:
				return datasourceProxy != null;
		}
		return eDynamicIsSet(eFeature);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (substitutedAttribute: ");
		result.append(substitutedAttribute);
		result.append(", length: ");
		result.append(length);
		result.append(", offset: ");
		result.append(offset);
		result.append(", regEx: ");
		result.append(regEx);
		result.append(", substitutedString: ");
		result.append(substitutedString);
		result.append(", encode: ");
		result.append(encode);
		result.append(", varaibleName: ");
		result.append(varaibleName);
		result.append(')');
		return result.toString();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	public void unlink(DataSource ds) {
		getDataSource(); 
		setDataSource(null);
	}
	
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	public int getUILength() {
		return uiLength;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	public int getUIOffset() {
		return uiOffset;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	public String getUIString() {
		return uiString;
	}
	
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	public void setUILength(int uiLength) {
		this.uiLength = uiLength;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	public void setUIOffset(int uiOffset) {
		this.uiOffset = uiOffset;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	public void setUIString(String uiString) {
		this.uiString = uiString;
	}
	
	public void processRemoval(LTTest test) {
		DataSourceProxy dsProxy = getDatasourceProxy();
		if (dsProxy != null) {
			String dsId = dsProxy.getHref();
			if (dsId != null) {
				DataSource ds = (DataSource) BehaviorUtil.findElementInTest(test, dsId);
				if (ds != null)
					ds.getConsumers().remove(this);
			}
		}
	}
	
} //SubstituterImpl
