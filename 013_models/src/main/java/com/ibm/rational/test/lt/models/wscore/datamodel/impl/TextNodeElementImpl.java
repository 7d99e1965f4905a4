package com.ibm.rational.test.lt.models.wscore.datamodel.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.DatamodelPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.IRegularExpression;
import com.ibm.rational.test.lt.models.wscore.datamodel.TextNodeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.TreeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.AdaptationPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.IElementReferencable;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Text Node Element</b></em>': the text of an XML
 * element, which a datapool or a substitution may reference and which may be a regular expression.
 * <!-- end-user-doc -->
 * @generated
 */
public class TextNodeElementImpl extends TreeElementImpl implements com.ibm.rational.test.lt.models.wscore.datamodel.xml.TextNodeElement {
	protected static final String ID_EDEFAULT = null;

	protected String id = ID_EDEFAULT;

	protected static final boolean REGULAR_EXPRESSION_EDEFAULT = false;

	protected boolean regularExpression = REGULAR_EXPRESSION_EDEFAULT;

	protected static final String TEXT_EDEFAULT = null;

	protected String text = TEXT_EDEFAULT;

	protected TextNodeElementImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return DatamodelPackage.Literals.TEXT_NODE_ELEMENT;
	}

	public String getId() {
		return id;
	}

	public void setId(String newId) {
		String oldId = id;
		id = newId;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DatamodelPackage.TEXT_NODE_ELEMENT__ID, oldId, id));
	}

	public boolean isRegularExpression() {
		return regularExpression;
	}

	public void setRegularExpression(boolean newRegularExpression) {
		boolean oldRegularExpression = regularExpression;
		regularExpression = newRegularExpression;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DatamodelPackage.TEXT_NODE_ELEMENT__REGULAR_EXPRESSION, oldRegularExpression, regularExpression));
	}

	public String getText() {
		return text;
	}

	public void setText(String newText) {
		String oldText = text;
		text = newText;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DatamodelPackage.TEXT_NODE_ELEMENT__TEXT, oldText, text));
	}

	/**
	 * Used when something references it, that is when it has an id.
	 * @generated NOT
	 */
	public boolean isUsed() {
		return getId() != null;
	}

	/**
	 * The other text equals this one, or matches it when this one is a regular expression.
	 * @generated NOT
	 */
	public boolean sameDataValue(TextNodeElement other) {
		String dataValue = other == null ? null : other.getText();
		if (isRegularExpression()) {
			return dataValue == null ? false : RegExpUtil.sameTextualNodeValueWithPattern(dataValue, getText());
		}
		return dataValue == null ? getText() == null : dataValue.equals(getText());
	}

	/** @generated NOT */
	@Override
	public com.ibm.rational.test.lt.models.wscore.datamodel.xml.TreeElement createClone() {
		com.ibm.rational.test.lt.models.wscore.datamodel.xml.TextNodeElement clone = (com.ibm.rational.test.lt.models.wscore.datamodel.xml.TextNodeElement) super.createClone();
		clone.setText(getText());
		clone.setRegularExpression(isRegularExpression());
		return clone;
	}

	/** @generated NOT */
	@Override
	protected TreeElementImpl re_create() {
		return new TextNodeElementImpl();
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case DatamodelPackage.TEXT_NODE_ELEMENT__ID:
				return getId();
			case DatamodelPackage.TEXT_NODE_ELEMENT__REGULAR_EXPRESSION:
				return isRegularExpression() ? Boolean.TRUE : Boolean.FALSE;
			case DatamodelPackage.TEXT_NODE_ELEMENT__TEXT:
				return getText();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case DatamodelPackage.TEXT_NODE_ELEMENT__ID:
				setId((String)newValue);
				return;
			case DatamodelPackage.TEXT_NODE_ELEMENT__REGULAR_EXPRESSION:
				setRegularExpression(((Boolean)newValue).booleanValue());
				return;
			case DatamodelPackage.TEXT_NODE_ELEMENT__TEXT:
				setText((String)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case DatamodelPackage.TEXT_NODE_ELEMENT__ID:
				setId(ID_EDEFAULT);
				return;
			case DatamodelPackage.TEXT_NODE_ELEMENT__REGULAR_EXPRESSION:
				setRegularExpression(REGULAR_EXPRESSION_EDEFAULT);
				return;
			case DatamodelPackage.TEXT_NODE_ELEMENT__TEXT:
				setText(TEXT_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case DatamodelPackage.TEXT_NODE_ELEMENT__ID:
				return ID_EDEFAULT == null ? id != null : !ID_EDEFAULT.equals(id);
			case DatamodelPackage.TEXT_NODE_ELEMENT__REGULAR_EXPRESSION:
				return regularExpression != REGULAR_EXPRESSION_EDEFAULT;
			case DatamodelPackage.TEXT_NODE_ELEMENT__TEXT:
				return TEXT_EDEFAULT == null ? text != null : !TEXT_EDEFAULT.equals(text);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public int eBaseStructuralFeatureID(int derivedFeatureID, Class baseClass) {
		if (baseClass == IElementReferencable.class) {
			switch (derivedFeatureID) {
				case DatamodelPackage.TEXT_NODE_ELEMENT__ID: return AdaptationPackage.IELEMENT_REFERENCABLE__ID;
				default: return -1;
			}
		}
		if (baseClass == IRegularExpression.class) {
			switch (derivedFeatureID) {
				case DatamodelPackage.TEXT_NODE_ELEMENT__REGULAR_EXPRESSION: return DatamodelPackage.IREGULAR_EXPRESSION__REGULAR_EXPRESSION;
				default: return -1;
			}
		}
		return super.eBaseStructuralFeatureID(derivedFeatureID, baseClass);
	}

	@Override
	public int eDerivedStructuralFeatureID(int baseFeatureID, Class baseClass) {
		if (baseClass == IElementReferencable.class) {
			switch (baseFeatureID) {
				case AdaptationPackage.IELEMENT_REFERENCABLE__ID: return DatamodelPackage.TEXT_NODE_ELEMENT__ID;
				default: return -1;
			}
		}
		if (baseClass == IRegularExpression.class) {
			switch (baseFeatureID) {
				case DatamodelPackage.IREGULAR_EXPRESSION__REGULAR_EXPRESSION: return DatamodelPackage.TEXT_NODE_ELEMENT__REGULAR_EXPRESSION;
				default: return -1;
			}
		}
		return super.eDerivedStructuralFeatureID(baseFeatureID, baseClass);
	}

	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (id: ");
		result.append(id);
		result.append(", regularExpression: ");
		result.append(regularExpression);
		result.append(", text: ");
		result.append(text);
		result.append(')');
		return result.toString();
	}

} //TextNodeElementImpl
