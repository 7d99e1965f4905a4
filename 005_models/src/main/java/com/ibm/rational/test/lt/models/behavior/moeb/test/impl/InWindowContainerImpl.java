/*
 * Implements the model object for a test step that groups child steps run inside a window
 * identified by a title, with a flag for closing that window after its steps. It keeps three
 * lazily created containment lists (substituters, steps, parameters) and two attributes. EMF's
 * reflective calls (eGet, eSet, eUnset, eIsSet, eInverseRemove) reach them through feature IDs 19
 * to 24, and any other ID goes to TestStepImpl. The elements feature has no list of its own: it
 * reads and writes the steps list. Feature IDs of the host interfaces are translated to and from
 * these class IDs so generic host code finds the right list.
 */
package com.ibm.rational.test.lt.models.behavior.moeb.test.impl;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBElementHost;
import com.ibm.rational.test.common.models.behavior.cbdata.CBAttribute;
import com.ibm.rational.test.common.models.behavior.cbdata.CBElementModifier;
import com.ibm.rational.test.common.models.behavior.cbdata.DataCorrelation;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.common.models.behavior.cbdata.SubstituterHost;
import com.ibm.rational.test.lt.models.behavior.moeb.test.IStepsContainer;
import com.ibm.rational.test.lt.models.behavior.moeb.test.InWindowContainer;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestPackage;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestParameter;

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
 * An implementation of the model object '<em><b>In Window Container</b></em>'.
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.moeb.test.impl.InWindowContainerImpl#getElements <em>Elements</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.moeb.test.impl.InWindowContainerImpl#getSubstituters <em>Substituters</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.moeb.test.impl.InWindowContainerImpl#getSteps <em>Steps</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.moeb.test.impl.InWindowContainerImpl#getWindowTitle <em>Window Title</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.moeb.test.impl.InWindowContainerImpl#isMustBeClosedAtTheEndOfItsSteps <em>Must Be Closed At The End Of Its Steps</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.moeb.test.impl.InWindowContainerImpl#getParameters <em>Parameters</em>}</li>
 * </ul>
 * </p>
 */
public class InWindowContainerImpl extends TestStepImpl implements InWindowContainer {
	/**
	 * Not assigned in this class; {@link #getElements()} returns {@link #getSteps()}.
	 */
	protected EList<CBActionElement> elements;

	/**
	 * The cached value of the '{@link #getSubstituters() <em>Substituters</em>}' containment reference list.
	 * @see #getSubstituters()
	 */
	protected EList<Substituter> substituters;

	/**
	 * The cached value of the '{@link #getSteps() <em>Steps</em>}' containment reference list.
	 * @see #getSteps()
	 */
	protected EList<CBActionElement> steps;

	/**
	 * The default value of the '{@link #getWindowTitle() <em>Window Title</em>}' attribute.
	 * @see #getWindowTitle()
	 */
	protected static final String WINDOW_TITLE_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getWindowTitle() <em>Window Title</em>}' attribute.
	 * @see #getWindowTitle()
	 */
	protected String windowTitle = WINDOW_TITLE_EDEFAULT;

	/**
	 * The default value of the '{@link #isMustBeClosedAtTheEndOfItsSteps() <em>Must Be Closed At The End Of Its Steps</em>}' attribute.
	 * @see #isMustBeClosedAtTheEndOfItsSteps()
	 */
	protected static final boolean MUST_BE_CLOSED_AT_THE_END_OF_ITS_STEPS_EDEFAULT = false;

	/**
	 * The cached value of the '{@link #isMustBeClosedAtTheEndOfItsSteps() <em>Must Be Closed At The End Of Its Steps</em>}' attribute.
	 * @see #isMustBeClosedAtTheEndOfItsSteps()
	 */
	protected boolean mustBeClosedAtTheEndOfItsSteps = MUST_BE_CLOSED_AT_THE_END_OF_ITS_STEPS_EDEFAULT;

	/**
	 * The cached value of the '{@link #getParameters() <em>Parameters</em>}' containment reference list.
	 * @see #getParameters()
	 */
	protected EList<TestParameter> parameters;

	/**
	 * Reports the InWindowContainer EClass, so reflective lookups resolve feature IDs against this
	 * type rather than against TestStepImpl.
	 */
	@Override
	protected EClass eStaticClass() {
		return TestPackage.Literals.IN_WINDOW_CONTAINER;
	}

	/**
	 * Elements and steps are one list, so a child added through either getter shows up in both,
	 * and IDs 19 and 21 act on the same data throughout this class.
	 */
	public EList<CBActionElement> getElements() {
		return getSteps();
	}

	public EList<Substituter> getSubstituters() {
		// Created on first access, so an untouched container keeps null here and eIsSet can report
		// the feature unset without allocating. The ID 20 handed to the list is what routes a
		// child's detachment back to the substituters case of eInverseRemove.
		if (substituters == null) {
			substituters = new EObjectContainmentEList<Substituter>(Substituter.class, this, 20);
		}
		return substituters;
	}

	/**
	 * Same lazy pattern under ID 21; this is also the list behind getElements.
	 */
	public EList<CBActionElement> getSteps() {
		if (steps == null) {
			steps = new EObjectContainmentEList<CBActionElement>(CBActionElement.class, this, 21);
		}
		return steps;
	}

	/**
	 * Returns true unconditionally, whatever the container holds.
	 */
	public boolean isControlBlock() {
		return true;
	}

	public String getWindowTitle() {
		return windowTitle;
	}

	public void setWindowTitle(String newWindowTitle) {
		String oldWindowTitle = windowTitle;
		windowTitle = newWindowTitle;
		// The notification is built only when listeners are attached, and it carries both the old
		// and the new title under feature ID 22.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 22, oldWindowTitle, windowTitle));
	}

	public boolean isMustBeClosedAtTheEndOfItsSteps() {
		return mustBeClosedAtTheEndOfItsSteps;
	}

	public void setMustBeClosedAtTheEndOfItsSteps(boolean newMustBeClosedAtTheEndOfItsSteps) {
		boolean oldMustBeClosedAtTheEndOfItsSteps = mustBeClosedAtTheEndOfItsSteps;
		mustBeClosedAtTheEndOfItsSteps = newMustBeClosedAtTheEndOfItsSteps;
		// Same pattern under ID 23; the boolean old and new values are passed to the notification
		// as they are.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 23, oldMustBeClosedAtTheEndOfItsSteps, mustBeClosedAtTheEndOfItsSteps));
	}

	public EList<TestParameter> getParameters() {
		// Lazily created under ID 24. doClone reads the field directly so it does not create this
		// list on the object being copied.
		if (parameters == null) {
			parameters = new EObjectContainmentEList<TestParameter>(TestParameter.class, this, 24);
		}
		return parameters;
	}

	/**
	 * Answers every attribute request with the window title.
	 */
	public String getAttributeValue(String attribute) {
		// Writes the requested attribute name to standard output on every call before returning
		// the title, which may be null.
		System.out.println( "InWindowContainerImpl::getAttributeValue("+attribute+")  THINK IT's WINDOW TITLE requested." );
		return getWindowTitle();
	}

	/**
	 * Returns null for any attribute; no charset is kept on this object.
	 */
	public String getCharset(String attribute) {
		return null;
	}

	public void substitutersToDisplay() {
		// Callers get UnsupportedOperationException here and from modifyText below.
		throw new UnsupportedOperationException();
	}

	public void modifyText(String attr, String text, String newString, String oldString, int modOffset) {
		throw new UnsupportedOperationException();
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		// Called when a contained child is being detached; the ID picks the list to drop it from.
		// ID 19 goes through getElements and so removes from the steps list. IDs 22 and 23 are
		// attributes with no children, so they fall through to the superclass.
		switch (featureID) {
			case 19:
				return ((InternalEList<?>)getElements()).basicRemove(otherEnd, msgs);
			case 20:
				return ((InternalEList<?>)getSubstituters()).basicRemove(otherEnd, msgs);
			case 21:
				return ((InternalEList<?>)getSteps()).basicRemove(otherEnd, msgs);
			case 24:
				return ((InternalEList<?>)getParameters()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		// Reflective read. IDs 19 and 21 both yield the live steps list, created if needed, and ID
		// 23 returns the flag boxed as a Boolean.
		switch (featureID) {
			case 19:
				return getElements();
			case 20:
				return getSubstituters();
			case 21:
				return getSteps();
			case 22:
				return getWindowTitle();
			case 23:
				return isMustBeClosedAtTheEndOfItsSteps();
			case 24:
				return getParameters();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		// List features are replaced by clear then addAll, so newValue must be a Collection of the
		// right element type, and each added child becomes contained here. For ID 19 this replaces
		// the steps list. ID 23 unboxes newValue, so it must be a non-null Boolean.
		switch (featureID) {
			case 19:
				getElements().clear();
				getElements().addAll((Collection<? extends CBActionElement>)newValue);
				return;
			case 20:
				getSubstituters().clear();
				getSubstituters().addAll((Collection<? extends Substituter>)newValue);
				return;
			case 21:
				getSteps().clear();
				getSteps().addAll((Collection<? extends CBActionElement>)newValue);
				return;
			case 22:
				setWindowTitle((String)newValue);
				return;
			case 23:
				setMustBeClosedAtTheEndOfItsSteps((Boolean)newValue);
				return;
			case 24:
				getParameters().clear();
				getParameters().addAll((Collection<? extends TestParameter>)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		// Restores defaults: lists are emptied rather than dropped, the title goes back to null
		// and the flag to false, each through its setter so listeners are notified.
		switch (featureID) {
			case 19:
				getElements().clear();
				return;
			case 20:
				getSubstituters().clear();
				return;
			case 21:
				getSteps().clear();
				return;
			case 22:
				setWindowTitle(WINDOW_TITLE_EDEFAULT);
				return;
			case 23:
				setMustBeClosedAtTheEndOfItsSteps(MUST_BE_CLOSED_AT_THE_END_OF_ITS_STEPS_EDEFAULT);
				return;
			case 24:
				getParameters().clear();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		// A list counts as set only when it exists and is non-empty. Because the title's default
		// is null, any non-null title counts as set, including an empty string. The flag counts as
		// set only when it is true.
		switch (featureID) {
			case 19:
				return elements != null && !elements.isEmpty();
			case 20:
				return substituters != null && !substituters.isEmpty();
			case 21:
				return steps != null && !steps.isEmpty();
			case 22:
				return WINDOW_TITLE_EDEFAULT == null ? windowTitle != null : !WINDOW_TITLE_EDEFAULT.equals(windowTitle);
			case 23:
				return mustBeClosedAtTheEndOfItsSteps != MUST_BE_CLOSED_AT_THE_END_OF_ITS_STEPS_EDEFAULT;
			case 24:
				return parameters != null && !parameters.isEmpty();
		}
		return super.eIsSet(featureID);
	}

	@Override
	public int eBaseStructuralFeatureID(int derivedFeatureID, Class<?> baseClass) {
		// Maps this class's feature IDs to each interface's own numbering: ID 19 is feature 0 of
		// CBElementHost and ID 20 is feature 0 of SubstituterHost. The other listed interfaces
		// contribute no features, so they answer -1, and unlisted classes are passed to the
		// superclass.
		if (baseClass == CBElementHost.class) {
			switch (derivedFeatureID) {
				case 19: return 0;
				default: return -1;
			}
		}
		if (baseClass == CBAttribute.class) {
			switch (derivedFeatureID) {
				default: return -1;
			}
		}
		if (baseClass == CBElementModifier.class) {
			switch (derivedFeatureID) {
				default: return -1;
			}
		}
		if (baseClass == DataCorrelation.class) {
			switch (derivedFeatureID) {
				default: return -1;
			}
		}
		if (baseClass == SubstituterHost.class) {
			switch (derivedFeatureID) {
				case 20: return 0;
				default: return -1;
			}
		}
		if (baseClass == IStepsContainer.class) {
			switch (derivedFeatureID) {
				default: return -1;
			}
		}
		return super.eBaseStructuralFeatureID(derivedFeatureID, baseClass);
	}

	@Override
	public int eDerivedStructuralFeatureID(int baseFeatureID, Class<?> baseClass) {
		// Inverse of eBaseStructuralFeatureID. For example, SubstituterHost feature 0 yields 20,
		// so generic code asking any substituter host for its list ends at getSubstituters.
		if (baseClass == CBElementHost.class) {
			switch (baseFeatureID) {
				case 0: return 19;
				default: return -1;
			}
		}
		if (baseClass == CBAttribute.class) {
			switch (baseFeatureID) {
				default: return -1;
			}
		}
		if (baseClass == CBElementModifier.class) {
			switch (baseFeatureID) {
				default: return -1;
			}
		}
		if (baseClass == DataCorrelation.class) {
			switch (baseFeatureID) {
				default: return -1;
			}
		}
		if (baseClass == SubstituterHost.class) {
			switch (baseFeatureID) {
				case 0: return 20;
				default: return -1;
			}
		}
		if (baseClass == IStepsContainer.class) {
			switch (baseFeatureID) {
				default: return -1;
			}
		}
		return super.eDerivedStructuralFeatureID(baseFeatureID, baseClass);
	}

	@Override
	public String toString() {
		// A proxy prints only the superclass form, without reading attributes. Otherwise a title
		// Login with the flag set gives the superclass text followed by " (windowTitle: Login,
		// mustBeClosedAtTheEndOfItsSteps: true)".
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (windowTitle: ");
		result.append(windowTitle);
		result.append(", mustBeClosedAtTheEndOfItsSteps: ");
		result.append(mustBeClosedAtTheEndOfItsSteps);
		result.append(')');
		return result.toString();
	}
	
	@Override
	public InWindowContainer doClone(){
		// The superclass copy is cast back to this class to reach its parameters list. Each
		// parameter is copied by its own doClone and added to the clone, so the clone owns new
		// parameter objects and the originals stay where they are. The null check skips the loop
		// without creating a list on the original.
		InWindowContainerImpl clone = (InWindowContainerImpl) super.doClone();
		if (parameters!=null) for (TestParameter p : parameters) {
			TestParameter cp = (TestParameter)p.doClone();
			clone.getParameters().add(cp);
		}
		return clone;
	}


} //InWindowContainerImpl
