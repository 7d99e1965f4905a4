/*
 * Implements an EMF model object that holds an offset string and two references. One is an owning
 * annotation entry, stored as the EMF container under feature ID 1. The other is an annotation
 * container, held in a field and resolved from a proxy when read. Setters change state first and
 * then notify adapters when eNotificationRequired() is true. Entry changes go through the EMF
 * inverse add and remove protocol, which gathers notifications into one chain that is dispatched
 * at the end. The reflective eGet, eSet, eUnset and eIsSet methods switch on feature IDs 0
 * (offset), 1 (entry) and 2 (container), and hand any other ID to the dynamic handlers.
 */
package com.ibm.rational.test.lt.trace.model.impl;

import com.ibm.rational.test.lt.trace.model.LTTAnnotationContainer;
import com.ibm.rational.test.lt.trace.model.LTTAnnotationValue;
import com.ibm.rational.test.lt.trace.model.LTTPackage;

import java.util.Map;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * An implementation of the model object '<em><b>LTT Annotation Value</b></em>'.
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.ibm.rational.test.lt.trace.model.impl.LTTAnnotationValueImpl#getOffset <em>Offset</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.trace.model.impl.LTTAnnotationValueImpl#getLTTAnnotationEntry <em>LTT Annotation Entry</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.trace.model.impl.LTTAnnotationValueImpl#getContainer <em>Container</em>}</li>
 * </ul>
 */
public class LTTAnnotationValueImpl
	extends EObjectImpl
	implements LTTAnnotationValue {
	/**
	 * The default value of the '{@link #getOffset() <em>Offset</em>}' attribute.
	 * @see #getOffset()
	 */
	protected static final String OFFSET_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getOffset() <em>Offset</em>}' attribute.
	 * @see #getOffset()
	 */
	protected String offset = OFFSET_EDEFAULT;

	/**
	 * The cached value of the '{@link #getContainer() <em>Container</em>}' reference.
	 * @see #getContainer()
	 */
	protected LTTAnnotationContainer container = null;

	protected LTTAnnotationValueImpl() {
		super();
	}

	/**
	 * The feature IDs used in this class are positions in this EClass's feature list, so they must
	 * match the order in which LTTPackageImpl.createPackageContents creates them.
	 */
	protected EClass eStaticClass() {
		return LTTPackage.eINSTANCE.getLTTAnnotationValue();
	}

	public String getOffset() {
		return this.offset;
	}
	
	public void setOffset(String newOffset) {
		String oldOffset = offset;
		offset = newOffset;
		// The SET notification carries feature ID 0 with the old and new values, and it is sent
		// even when the value did not change.
		if (eNotificationRequired())
			eNotify(
				new ENotificationImpl(
					this,
					Notification.SET,
					0,
					oldOffset,
					offset));
	}
	
	public Map.Entry getLTTAnnotationEntry() {
		// The entry exists only while this object is held through feature 1, so this returns null
		// when the object is contained through any other feature, even though eContainer is
		// non-null.
		if (eContainerFeatureID != 1) return null;
		return (Map.Entry)eContainer;
	}

	public void setLTTAnnotationEntry(Map.Entry newLTTAnnotationEntry) {
		// Work is done when the entry is a different object, or the same object held through
		// another feature; setting the current entry again, or null when there is none, only sends
		// a SET whose old and new values are equal.
		if (newLTTAnnotationEntry != eContainer || (eContainerFeatureID != 1 && newLTTAnnotationEntry != null)) {
			// Containing one of its own ancestors would form a cycle in the containment tree, so
			// the call is refused.
			if (EcoreUtil.isAncestor(this, (EObject)newLTTAnnotationEntry))
				throw new IllegalArgumentException("Recursive containment not allowed for " + toString());
			NotificationChain msgs = null;
			// The object leaves its old owner first, so it never belongs to two owners at once.
			if (eContainer != null)
				msgs = eBasicRemoveFromContainer(msgs);
			if (newLTTAnnotationEntry != null)
				msgs = ((InternalEObject)newLTTAnnotationEntry).eInverseAdd(this, 0, Map.Entry.class, msgs);
			// Records the new owner under feature 1; a null entry clears ownership.
			msgs = eBasicSetContainer((InternalEObject)newLTTAnnotationEntry, 1, msgs);
			// All queued notifications are sent together, after both ends are consistent.
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, newLTTAnnotationEntry, newLTTAnnotationEntry));
	}
	
	public LTTAnnotationContainer getContainer() {
		// A proxy is resolved only when it is read; a RESOLVE notification on feature 2 is sent
		// only if resolution produced a different object.
		if (container != null && container.eIsProxy()) {
			LTTAnnotationContainer oldContainer = container;
			container = (LTTAnnotationContainer)eResolveProxy((InternalEObject)container);
			if (container != oldContainer) {
				if (eNotificationRequired())
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, 2, oldContainer, container));
			}
		}
		return container;
	}

	/**
	 * Returns the field without proxy resolution; eGet uses this when resolve is false.
	 */
	public LTTAnnotationContainer basicGetContainer() {
		return container;
	}

	/**
	 * Changes only this side and adds a SET notification to msgs, or starts a new chain when msgs
	 * is null; the caller must dispatch the chain.
	 */
	public NotificationChain basicSetContainer(LTTAnnotationContainer newContainer, NotificationChain msgs) {
		LTTAnnotationContainer oldContainer = container;
		container = newContainer;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 2, oldContainer, newContainer);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	public void setContainer(LTTAnnotationContainer newContainer) {
		// Compares by identity; the same container again only triggers an unchanged SET
		// notification.
		if (newContainer != container) {
			NotificationChain msgs = basicSetContainer(newContainer, null);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, newContainer, newContainer));
	}

	/**
	 * The other end calls this when it adds this object; a negative featureID means the object is
	 * being contained through a feature with no opposite on this class.
	 */
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, Class baseClass, NotificationChain msgs) {
		if (featureID >= 0) {
			switch (eDerivedStructuralFeatureID(featureID, baseClass)) {
				case 1:
					// Detaches from any current owner before taking the new one.
					if (eContainer != null)
						msgs = eBasicRemoveFromContainer(msgs);
					return eBasicSetContainer(otherEnd, 1, msgs);
				case 2:
					// Feature 2 just stores the new end in the field; no owner is detached.
					return basicSetContainer((LTTAnnotationContainer)otherEnd, msgs);
				default:
					return eDynamicInverseAdd(otherEnd, featureID, baseClass, msgs);
			}
		}
		if (eContainer != null)
			msgs = eBasicRemoveFromContainer(msgs);
		return eBasicSetContainer(otherEnd, featureID, msgs);
	}

	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, Class baseClass, NotificationChain msgs) {
		if (featureID >= 0) {
			switch (eDerivedStructuralFeatureID(featureID, baseClass)) {
				case 1:
					// Clears ownership under feature 1 when the entry drops this value.
					return eBasicSetContainer(null, 1, msgs);
				case 2:
					return basicSetContainer(null, msgs);
				default:
					return eDynamicInverseRemove(otherEnd, featureID, baseClass, msgs);
			}
		}
		return eBasicSetContainer(null, featureID, msgs);
	}

	/**
	 * Asks the current owner to drop this object; for feature 1 the owner's opposite is its
	 * feature 0.
	 */
	public NotificationChain eBasicRemoveFromContainer(NotificationChain msgs) {
		if (eContainerFeatureID >= 0) {
			switch (eContainerFeatureID) {
				case 1:
					return eContainer.eInverseRemove(this, 0, Map.Entry.class, msgs);
				default:
					return eDynamicBasicRemoveFromContainer(msgs);
			}
		}
		// Negative IDs are decoded back to the owner's feature, for example -3 becomes -1 - (-3) =
		// 2.
		return eContainer.eInverseRemove(this, -1 - eContainerFeatureID, null, msgs);
	}

	public Object eGet(EStructuralFeature eFeature, boolean resolve) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				return getOffset();
			case 1:
				return getLTTAnnotationEntry();
			case 2:
				// The resolve flag matters only for the proxy-capable container reference.
				if (resolve) return getContainer();
				return basicGetContainer();
		}
		return eDynamicGet(eFeature, resolve);
	}

	public void eSet(EStructuralFeature eFeature, Object newValue) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				setOffset((String)newValue);
				return;
			case 1:
				setLTTAnnotationEntry((Map.Entry)newValue);
				return;
			case 2:
				setContainer((LTTAnnotationContainer)newValue);
				return;
		}
		eDynamicSet(eFeature, newValue);
	}

	public void eUnset(EStructuralFeature eFeature) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				// Unsetting restores the defaults: a null offset, a detached entry, and a cleared
				// container.
				setOffset(OFFSET_EDEFAULT);
				return;
			case 1:
				setLTTAnnotationEntry((Map.Entry)null);
				return;
			case 2:
				setContainer((LTTAnnotationContainer)null);
				return;
		}
		eDynamicUnset(eFeature);
	}

	public boolean eIsSet(EStructuralFeature eFeature) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				// The default is null, so any non-null offset counts as set.
				return OFFSET_EDEFAULT == null ? offset != null : !OFFSET_EDEFAULT.equals(offset);
			case 1:
				return getLTTAnnotationEntry() != null;
			case 2:
				// Reads the raw field, so an unresolved proxy counts as set without being
				// resolved.
				return container != null;
		}
		return eDynamicIsSet(eFeature);
	}

	public String toString() {
		// A proxy prints only the base form; otherwise the offset is appended, for example "
		// (offset: null)" when it was never set.
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (offset: ");
		result.append(offset);
		result.append(')');
		return result.toString();
	}

} //LTTAnnotationValueImpl
