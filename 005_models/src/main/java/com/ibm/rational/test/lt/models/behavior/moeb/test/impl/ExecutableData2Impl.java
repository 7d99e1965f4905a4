/*
 * Stores one string value together with the substituters that mark parts of it, and keeps their
 * positions in step when the string is edited. modifyText rebuilds the text as it was before the
 * edit, takes the change in length and passes it to each substituter of the edited attribute. The
 * remaining methods route EMF's reflective calls for the list and the text, and map the list to
 * SubstituterHost's numbering.
 */
package com.ibm.rational.test.lt.models.behavior.moeb.test.impl;

import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.common.models.behavior.cbdata.SubstituterHost;
import com.ibm.rational.test.common.models.behavior.impl.CBBlockImpl;
import com.ibm.rational.test.lt.models.behavior.moeb.test.ExecutableData2;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestPackage;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * A text of an application's executable (its path or a parameter) whose parts may be substituted:
 * the substituters (feature 5, SubstituterHost's) and the text (6).
 */
public class ExecutableData2Impl extends CBBlockImpl implements ExecutableData2 {

	/**
	 * The list is contained and created on first access; its 5 must match the case in
	 * eInverseRemove.
	 */
	protected EList<Substituter> substituters;
	protected static final String TXT_VALUE_EDEFAULT = null;
	protected String txtValue = TXT_VALUE_EDEFAULT;

	@Override
	protected EClass eStaticClass() {
		return TestPackage.Literals.EXECUTABLE_DATA2;
	}

	public EList<Substituter> getSubstituters() {
		if (substituters == null) {
			substituters = new EObjectContainmentEList<Substituter>(Substituter.class, this, 5);
		}
		return substituters;
	}

	public String getTxtValue() {
		return txtValue;
	}

	/**
	 * Sends a notification with feature 6 whenever someone is listening, even when the text does
	 * not change.
	 */
	public void setTxtValue(String newTxtValue) {
		String oldTxtValue = txtValue;
		txtValue = newTxtValue;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 6, oldTxtValue, txtValue));
	}

	/** Forgets the text and its substituters. */
	public void clear() {
		// The substituters go first, then the text; each step sends its own notification.
		getSubstituters().clear();
		setTxtValue(TXT_VALUE_EDEFAULT);
	}

	public String getAttributeValue(String attribute) {
		// The attribute name is ignored: every attribute reads the same single text.
		return getTxtValue();
	}

	/** Moves the substituters of attr after a change of the text at modOffset. */
	public void modifyText(String attr, String text, String newString, String oldString, int modOffset) {
		// With null or empty text nothing moves, even when substituters exist.
		if (text == null || text.length() == 0)
			return;
		// A null newString counts as an insertion of length 0.
		int length = newString == null ? 0 : newString.length();
		// Precondition: text holds newString at modOffset, or substring throws. For example, if
		// 'cd' at offset 2 of 'abcdef' becomes 'XYZ', then text is 'abXYZef', length is 3 and
		// oldText is 'ab' + 'cd' + 'ef' = 'abcdef'.
		String oldText = text.substring(0, modOffset) + oldString + text.substring(modOffset + length);
		// The difference is positive when the text grew: 7 - 6 = 1 in the example, so each
		// matching substituter gets modifyText(2, 1, 1).
		int diff = text.length() - oldText.length();
		for (Substituter sub : getSubstituters()) {
			// attr must not be null; substituters of other attributes keep their positions.
			if (attr.equals(sub.getSubstitutedAttribute()))
				sub.modifyText(modOffset, diff, diff);
		}
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		// EMF calls this when a substituter moves to another container; the substituter is only
		// taken out of the list.
		if (featureID == 5)
			return ((InternalEList<?>) getSubstituters()).basicRemove(otherEnd, msgs);
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 5:
				return getSubstituters();
			case 6:
				return getTxtValue();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		// The list is replaced by clearing it and then adding every element of the collection; a
		// value that is not a collection throws ClassCastException.
		switch (featureID) {
			case 5:
				getSubstituters().clear();
				getSubstituters().addAll((Collection<? extends Substituter>) newValue);
				return;
			case 6:
				setTxtValue((String) newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 5:
				getSubstituters().clear();
				return;
			case 6:
				setTxtValue(TXT_VALUE_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		// An empty text counts as set; only null counts as unset.
		switch (featureID) {
			case 5:
				return substituters != null && !substituters.isEmpty();
			case 6:
				return txtValue != null;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public int eBaseStructuralFeatureID(int derivedFeatureID, Class<?> baseClass) {
		// (5, SubstituterHost) gives 0 and any other ID gives -1; the reverse method below maps 0
		// back to 5.
		if (baseClass == SubstituterHost.class)
			return derivedFeatureID == 5 ? 0 : -1;
		return super.eBaseStructuralFeatureID(derivedFeatureID, baseClass);
	}

	@Override
	public int eDerivedStructuralFeatureID(int baseFeatureID, Class<?> baseClass) {
		if (baseClass == SubstituterHost.class)
			return baseFeatureID == 0 ? 5 : -1;
		return super.eDerivedStructuralFeatureID(baseFeatureID, baseClass);
	}

	@Override
	public String toString() {
		// A proxy prints only the superclass's form, without the text.
		if (eIsProxy())
			return super.toString();
		return super.toString() + " (txtValue: " + txtValue + ')'; //$NON-NLS-1$
	}
}
