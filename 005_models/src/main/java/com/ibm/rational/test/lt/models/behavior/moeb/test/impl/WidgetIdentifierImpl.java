package com.ibm.rational.test.lt.models.behavior.moeb.test.impl;

import com.ibm.rational.test.lt.models.behavior.common.impl.LTBlockImpl;
import com.ibm.rational.test.lt.models.behavior.moeb.test.SecondaryTestLocation;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestLocation;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestOperator;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestPackage;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestProperty;
import com.ibm.rational.test.lt.models.behavior.moeb.test.WidgetIdentifier;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Widget Identifier</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.moeb.test.impl.WidgetIdentifierImpl#getLocation <em>Location</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.moeb.test.impl.WidgetIdentifierImpl#getSecondaryLocation <em>Secondary Location</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.moeb.test.impl.WidgetIdentifierImpl#getIdentifiedBy <em>Identified By</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.moeb.test.impl.WidgetIdentifierImpl#getGrammarID <em>Grammar ID</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.moeb.test.impl.WidgetIdentifierImpl#getObjectID <em>Object ID</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.moeb.test.impl.WidgetIdentifierImpl#getEditorConfigurationId <em>Editor Configuration Id</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.moeb.test.impl.WidgetIdentifierImpl#getIdentifiedByOperator <em>Identified By Operator</em>}</li>
 * </ul>
 *
 * @generated
 */
public class WidgetIdentifierImpl extends LTBlockImpl implements
		WidgetIdentifier {
	/**
	 * The cached value of the '{@link #getLocation() <em>Location</em>}' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getLocation()
	 * @generated
	 * @ordered
	 */
	protected TestLocation	location;
	/**
	 * The cached value of the '{@link #getSecondaryLocation() <em>Secondary Location</em>}' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getSecondaryLocation()
	 * @generated
	 * @ordered
	 */
	protected SecondaryTestLocation	secondaryLocation;

	/**
	 * The cached value of the '{@link #getIdentifiedBy() <em>Identified By</em>}' containment reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getIdentifiedBy()
	 * @generated
	 * @ordered
	 */
	protected TestProperty	identifiedBy;

	/**
	 * The default value of the '{@link #getGrammarID() <em>Grammar ID</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getGrammarID()
	 * @generated
	 * @ordered
	 */
	protected static final String	GRAMMAR_ID_EDEFAULT	= null;
	/**
	 * The cached value of the '{@link #getGrammarID() <em>Grammar ID</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getGrammarID()
	 * @generated
	 * @ordered
	 */
	protected String				grammarID			= GRAMMAR_ID_EDEFAULT;
	/**
	 * The default value of the '{@link #getObjectID() <em>Object ID</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getObjectID()
	 * @generated
	 * @ordered
	 */
	protected static final String	OBJECT_ID_EDEFAULT	= null;
	/**
	 * The cached value of the '{@link #getObjectID() <em>Object ID</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getObjectID()
	 * @generated
	 * @ordered
	 */
	protected String				objectID			= OBJECT_ID_EDEFAULT;
	/**
	 * The default value of the '{@link #getEditorConfigurationId() <em>Editor Configuration Id</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getEditorConfigurationId()
	 * @generated
	 * @ordered
	 */
	protected static final String	EDITOR_CONFIGURATION_ID_EDEFAULT	= null;
	/**
	 * The cached value of the '{@link #getEditorConfigurationId() <em>Editor Configuration Id</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getEditorConfigurationId()
	 * @generated
	 * @ordered
	 */
	protected String				editorConfigurationId				= EDITOR_CONFIGURATION_ID_EDEFAULT;

	/**
	 * The default value of the '{@link #getIdentifiedByOperator() <em>Identified By Operator</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getIdentifiedByOperator()
	 * @generated
	 * @ordered
	 */
	protected static final TestOperator	IDENTIFIED_BY_OPERATOR_EDEFAULT	= TestOperator.EQUALS;

	/**
	 * The cached value of the '{@link #getIdentifiedByOperator() <em>Identified By Operator</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getIdentifiedByOperator()
	 * @generated
	 * @ordered
	 */
	protected TestOperator				identifiedByOperator				= IDENTIFIED_BY_OPERATOR_EDEFAULT;

	/*
	 * Feature IDs used below: 5 location, 6 secondaryLocation, 7 identifiedBy,
	 * 8 grammarID, 9 objectID, 10 editorConfigurationId, 11 identifiedByOperator.
	 */
	@Override
	protected EClass eStaticClass () {
		return TestPackage.Literals.WIDGET_IDENTIFIER;
	}

	public TestLocation getLocation () {
		return location;
	}

	public NotificationChain basicSetLocation (TestLocation newLocation, NotificationChain msgs) {
		TestLocation oldLocation = location;
		location = newLocation;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 5, oldLocation, newLocation);
			if (msgs == null)
				msgs = notification;
			else
				msgs.add(notification);
		}
		return msgs;
	}

	public void setLocation (TestLocation newLocation) {
		if (newLocation != location) {
			NotificationChain msgs = null;
			if (location != null)
				msgs = ((InternalEObject)location).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 5, null, msgs);
			if (newLocation != null)
				msgs = ((InternalEObject)newLocation).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 5, null, msgs);
			msgs = basicSetLocation(newLocation, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 5, newLocation, newLocation));
	}

	public SecondaryTestLocation getSecondaryLocation () {
		return secondaryLocation;
	}

	public NotificationChain basicSetSecondaryLocation (SecondaryTestLocation newSecondaryLocation, NotificationChain msgs) {
		SecondaryTestLocation oldSecondaryLocation = secondaryLocation;
		secondaryLocation = newSecondaryLocation;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 6, oldSecondaryLocation, newSecondaryLocation);
			if (msgs == null)
				msgs = notification;
			else
				msgs.add(notification);
		}
		return msgs;
	}

	public void setSecondaryLocation (SecondaryTestLocation newSecondaryLocation) {
		if (newSecondaryLocation != secondaryLocation) {
			NotificationChain msgs = null;
			if (secondaryLocation != null)
				msgs = ((InternalEObject)secondaryLocation).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 6, null, msgs);
			if (newSecondaryLocation != null)
				msgs = ((InternalEObject)newSecondaryLocation).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 6, null, msgs);
			msgs = basicSetSecondaryLocation(newSecondaryLocation, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 6, newSecondaryLocation, newSecondaryLocation));
	}

	public TestProperty getIdentifiedBy () {
		return identifiedBy;
	}

	public NotificationChain basicSetIdentifiedBy (TestProperty newIdentifiedBy, NotificationChain msgs) {
		TestProperty oldIdentifiedBy = identifiedBy;
		identifiedBy = newIdentifiedBy;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 7, oldIdentifiedBy, newIdentifiedBy);
			if (msgs == null)
				msgs = notification;
			else
				msgs.add(notification);
		}
		return msgs;
	}

	public void setIdentifiedBy (TestProperty newIdentifiedBy) {
		if (newIdentifiedBy != identifiedBy) {
			NotificationChain msgs = null;
			if (identifiedBy != null)
				msgs = ((InternalEObject)identifiedBy).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 7, null, msgs);
			if (newIdentifiedBy != null)
				msgs = ((InternalEObject)newIdentifiedBy).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 7, null, msgs);
			msgs = basicSetIdentifiedBy(newIdentifiedBy, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 7, newIdentifiedBy, newIdentifiedBy));
	}

	public String getGrammarID () {
		return grammarID;
	}

	public void setGrammarID (String newGrammarID) {
		String oldGrammarID = grammarID;
		grammarID = newGrammarID;
		if (eNotificationRequired()) eNotify(new ENotificationImpl(this, Notification.SET, 8, oldGrammarID, grammarID));
	}

	public String getObjectID () {
		return objectID;
	}

	public void setObjectID (String newObjectID) {
		String oldObjectID = objectID;
		objectID = newObjectID;
		if (eNotificationRequired()) eNotify(new ENotificationImpl(this, Notification.SET, 9, oldObjectID, objectID));
	}

	public String getEditorConfigurationId () {
		return editorConfigurationId;
	}

	public void setEditorConfigurationId (String newEditorConfigurationId) {
		String oldEditorConfigurationId = editorConfigurationId;
		editorConfigurationId = newEditorConfigurationId;
		if (eNotificationRequired()) eNotify(new ENotificationImpl(this, Notification.SET, 10, oldEditorConfigurationId, editorConfigurationId));
	}

	public TestOperator getIdentifiedByOperator () {
		return identifiedByOperator;
	}

	public void setIdentifiedByOperator (TestOperator newIdentifiedByOperator) {
		TestOperator oldIdentifiedByOperator = identifiedByOperator;
		identifiedByOperator = newIdentifiedByOperator == null ? IDENTIFIED_BY_OPERATOR_EDEFAULT : newIdentifiedByOperator;
		if (eNotificationRequired()) eNotify(new ENotificationImpl(this, Notification.SET, 11, oldIdentifiedByOperator, identifiedByOperator));
	}

	@Override
	public NotificationChain eInverseRemove (InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 5:
				return basicSetLocation(null, msgs);
			case 6:
				return basicSetSecondaryLocation(null, msgs);
			case 7:
				return basicSetIdentifiedBy(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet (int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 5:
				return getLocation();
			case 6:
				return getSecondaryLocation();
			case 7:
				return getIdentifiedBy();
			case 8:
				return getGrammarID();
			case 9:
				return getObjectID();
			case 10:
				return getEditorConfigurationId();
			case 11:
				return getIdentifiedByOperator();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet (int featureID, Object newValue) {
		switch (featureID) {
			case 5:
				setLocation((TestLocation)newValue);
				return;
			case 6:
				setSecondaryLocation((SecondaryTestLocation)newValue);
				return;
			case 7:
				setIdentifiedBy((TestProperty)newValue);
				return;
			case 8:
				setGrammarID((String)newValue);
				return;
			case 9:
				setObjectID((String)newValue);
				return;
			case 10:
				setEditorConfigurationId((String)newValue);
				return;
			case 11:
				setIdentifiedByOperator((TestOperator)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset (int featureID) {
		switch (featureID) {
			case 5:
				setLocation((TestLocation)null);
				return;
			case 6:
				setSecondaryLocation((SecondaryTestLocation)null);
				return;
			case 7:
				setIdentifiedBy((TestProperty)null);
				return;
			case 8:
				setGrammarID(GRAMMAR_ID_EDEFAULT);
				return;
			case 9:
				setObjectID(OBJECT_ID_EDEFAULT);
				return;
			case 10:
				setEditorConfigurationId(EDITOR_CONFIGURATION_ID_EDEFAULT);
				return;
			case 11:
				setIdentifiedByOperator(IDENTIFIED_BY_OPERATOR_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet (int featureID) {
		switch (featureID) {
			case 5:
				return location != null;
			case 6:
				return secondaryLocation != null;
			case 7:
				return identifiedBy != null;
			case 8:
				return GRAMMAR_ID_EDEFAULT == null ? grammarID != null : !GRAMMAR_ID_EDEFAULT.equals(grammarID);
			case 9:
				return OBJECT_ID_EDEFAULT == null ? objectID != null : !OBJECT_ID_EDEFAULT.equals(objectID);
			case 10:
				return EDITOR_CONFIGURATION_ID_EDEFAULT == null ? editorConfigurationId != null : !EDITOR_CONFIGURATION_ID_EDEFAULT.equals(editorConfigurationId);
			case 11:
				return identifiedByOperator != IDENTIFIED_BY_OPERATOR_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString () {
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (grammarID: ");
		result.append(grammarID);
		result.append(", objectID: ");
		result.append(objectID);
		result.append(", editorConfigurationId: ");
		result.append(editorConfigurationId);
		result.append(", IdentifiedByOperator: ");
		result.append(identifiedByOperator);
		result.append(')');
		return result.toString();
	}

	public WidgetIdentifier doClone () {
		WidgetIdentifierImpl clone = (WidgetIdentifierImpl) super.doClone();
		clone.grammarID = grammarID;
		clone.editorConfigurationId = editorConfigurationId;

		clone.objectID = objectID;
		clone.identifiedByOperator = identifiedByOperator;
		if (identifiedBy != null) {
			clone.setIdentifiedBy((TestProperty)identifiedBy.doClone());
		}

		if (location != null) {
			clone.setLocation((TestLocation)location.doClone());
		}
		if (secondaryLocation != null) {
			clone.setSecondaryLocation((SecondaryTestLocation)secondaryLocation.doClone());
		}
		return clone;
	}

}
