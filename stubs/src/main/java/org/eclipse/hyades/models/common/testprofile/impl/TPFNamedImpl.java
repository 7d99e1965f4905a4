// Stand-in for the generated implementation base of the Hyades/TPTP execution model: an EMF object
// whose features are Java fields (name, description, id first), read and written by feature id, so
// that a demand load resource can swap a list field for one that it pages.
package org.eclipse.hyades.models.common.testprofile.impl;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;
import org.eclipse.hyades.models.common.common.CMNNamedElement;

public abstract class TPFNamedImpl extends EObjectImpl implements CMNNamedElement {
	protected static final int NAME = 0, DESCRIPTION = 1, ID = 2;

	protected String name;

	protected String description;

	protected String id;

	private final EClass eClass;

	protected TPFNamedImpl(EClass eClass) {
		this.eClass = eClass;
	}

	@Override
	protected EClass eStaticClass() {
		return eClass;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		String old = this.name;
		this.name = name;
		notify(NAME, old, name);
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		String old = this.description;
		this.description = description;
		notify(DESCRIPTION, old, description);
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		String old = this.id;
		this.id = id;
		notify(ID, old, id);
	}

	protected void notify(int featureID, Object old, Object value) {
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, featureID, old, value));
	}

	/** A list of objects contained in this one under the feature. */
	protected <T> EList<T> containment(Class<T> type, int featureID) {
		return new EObjectContainmentEList<T>(type, this, featureID);
	}

	/** Sets a single contained object, moving it out of its former container. */
	protected EObject setContained(EObject old, EObject value, int featureID) {
		NotificationChain msgs = null;
		if (old != null)
			msgs = ((InternalEObject) old).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - featureID, null, msgs);
		if (value != null)
			msgs = ((InternalEObject) value).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - featureID, null, msgs);
		if (msgs != null)
			msgs.dispatch();
		notify(featureID, old, value);
		return value;
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		Object value = eGet(featureID, false, true);
		if (value instanceof InternalEList)
			return ((InternalEList<?>) value).basicRemove(otherEnd, msgs);
		if (value == otherEnd)
			eBasicSet(featureID, null);
		return msgs;
	}

	/** Sets the single valued feature without notifying (the other end is updated by the caller). */
	protected abstract void eBasicSet(int featureID, Object value);

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case NAME:
			return getName();
		case DESCRIPTION:
			return getDescription();
		case ID:
			return getId();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case NAME:
			setName((String) newValue);
			return;
		case DESCRIPTION:
			setDescription((String) newValue);
			return;
		case ID:
			setId((String) newValue);
			return;
		}
		Object value = eGet(featureID, false, true);
		if (value instanceof EList) {
			((EList<Object>) value).clear();
			((EList<Object>) value).addAll((java.util.Collection<?>) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		Object value = eGet(featureID, false, true);
		if (value instanceof EList)
			((EList<?>) value).clear();
		else
			eSet(featureID, eClass().getEStructuralFeature(featureID).getDefaultValue());
	}

	@Override
	public boolean eIsSet(int featureID) {
		Object value = eGet(featureID, false, true);
		if (value instanceof EList)
			return !((EList<?>) value).isEmpty();
		Object def = eClass().getEStructuralFeature(featureID).getDefaultValue();
		return def == null ? value != null : !def.equals(value);
	}
}
