/*
 * A concrete loop block whose pacing settings (enable flag, rate, rate period, initial delay and
 * random distribution) live in fields, while its children, substituters, loop condition and
 * finish-before-stop flag are kept in the base class's settings. The reflective eGet, eSet, eUnset
 * and eIsSet overrides pick out the five field-held features by feature object and fall through to
 * CBActionElementImpl for the rest, which handles the disabled count and then the settings. While
 * delivery is on, each setter fires a SET notification, which CBActionElementImpl.eNotify passes
 * to the listeners of this loop and of every element containing it.
 */
package com.ibm.rational.test.common.models.behavior.impl;

import com.ibm.rational.test.common.models.behavior.*;
import com.ibm.rational.test.common.models.behavior.BehaviorPackage;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBLoop;
import com.ibm.rational.test.common.models.behavior.cbdata.CbdataPackage;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.common.models.behavior.loop.CBLoopCondition;
import java.util.Collection;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.InternalEList;

public class CBLoopImpl extends CBBlockImpl implements CBLoop {
	/**
	 * The defaults are pacing off, a rate of 1 per period of 60000, no initial delay and random
	 * distribution on; eIsSet and eUnset compare against these.
	 */
	protected static final boolean ENABLE_PACING_EDEFAULT = false;
	protected boolean enablePacing = ENABLE_PACING_EDEFAULT;
	protected static final long PACING_RATE_EDEFAULT = 1L;
	protected long pacingRate = PACING_RATE_EDEFAULT;
	protected static final long PACING_RATE_PERIOD_EDEFAULT = 60000L;
	protected long pacingRatePeriod = PACING_RATE_PERIOD_EDEFAULT;
	protected static final boolean INITIAL_DELAY_EDEFAULT = false;
	protected boolean initialDelay = INITIAL_DELAY_EDEFAULT;
	protected static final boolean RANDOM_DISTRIBUTION_EDEFAULT = true;
	protected boolean randomDistribution = RANDOM_DISTRIBUTION_EDEFAULT;

	public CBLoopImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return BehaviorPackage.Literals.CB_LOOP;
	}

	/**
	 * The child list, reached reflectively through the element-host feature and kept in the
	 * settings.
	 */
	@SuppressWarnings("unchecked")
	public EList<CBActionElement> getElements() {
		return (EList<CBActionElement>) eGet(BehaviorPackage.Literals.CB_ELEMENT_HOST__ELEMENTS, true);
	}

	@SuppressWarnings("unchecked")
	public EList<Substituter> getSubstituters() {
		return (EList<Substituter>) eGet(CbdataPackage.Literals.SUBSTITUTER_HOST__SUBSTITUTERS, true);
	}

	public boolean isEnablePacing() {
		return enablePacing;
	}

	/**
	 * Notifies even when the new value equals the old one, since nothing compares them first.
	 */
	public void setEnablePacing(boolean newValue) {
		boolean old = enablePacing;
		enablePacing = newValue;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, BehaviorPackage.Literals.CB_LOOP__ENABLE_PACING, old, enablePacing));
	}

	public long getPacingRate() {
		return pacingRate;
	}

	/**
	 * eSet and eUnset reach this setter too, so reflective changes notify the same way.
	 */
	public void setPacingRate(long newValue) {
		long old = pacingRate;
		pacingRate = newValue;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, BehaviorPackage.Literals.CB_LOOP__PACING_RATE, old, pacingRate));
	}

	public long getPacingRatePeriod() {
		return pacingRatePeriod;
	}

	public void setPacingRatePeriod(long newValue) {
		long old = pacingRatePeriod;
		pacingRatePeriod = newValue;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, BehaviorPackage.Literals.CB_LOOP__PACING_RATE_PERIOD, old, pacingRatePeriod));
	}

	public boolean isInitialDelay() {
		return initialDelay;
	}

	public void setInitialDelay(boolean newValue) {
		boolean old = initialDelay;
		initialDelay = newValue;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, BehaviorPackage.Literals.CB_LOOP__INITIAL_DELAY, old, initialDelay));
	}

	public boolean isRandomDistribution() {
		return randomDistribution;
	}

	public void setRandomDistribution(boolean newValue) {
		boolean old = randomDistribution;
		randomDistribution = newValue;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, BehaviorPackage.Literals.CB_LOOP__RANDOM_DISTRIBUTION, old, randomDistribution));
	}

	/** Not a feature of the model: held while the loop is edited. */
	protected CBLoopCondition initialValue;

	public CBLoopCondition getInitialValue() {
		return initialValue;
	}

	/**
	 * Since this is no feature, doClone's copier does not carry it over: a copy starts with null,
	 * and changing it sends no notification.
	 */
	public void setInitialValue(CBLoopCondition value) {
		initialValue = value;
	}

	public CBLoopCondition getLoopCondition() {
		return (CBLoopCondition) eGet(BehaviorPackage.Literals.CB_LOOP__LOOP_CONDITION, true);
	}

	/**
	 * Replacing the condition sends a SET notification with the old and new values, which eNotify
	 * hands to the reference hooks when the feature is a reference.
	 */
	public void setLoopCondition(CBLoopCondition newValue) {
		eSet(BehaviorPackage.Literals.CB_LOOP__LOOP_CONDITION, newValue);
	}

	/**
	 * Unboxed from the settings, so the stored value must be a Boolean.
	 */
	public boolean isFinishLoopIterationBeforeStop() {
		return (Boolean) eGet(BehaviorPackage.Literals.CB_LOOP__FINISH_LOOP_ITERATION_BEFORE_STOP, true);
	}

	public void setFinishLoopIterationBeforeStop(boolean newValue) {
		eSet(BehaviorPackage.Literals.CB_LOOP__FINISH_LOOP_ITERATION_BEFORE_STOP, newValue);
	}

	/**
	 * Finds the feature by its position in the object's own class, so a subclass with more
	 * features still matches the right one by identity; for example, pacing rate returns the field
	 * boxed as a Long.
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		EStructuralFeature f = eClass().getEStructuralFeature(featureID);
		if (f == BehaviorPackage.Literals.CB_LOOP__ENABLE_PACING)
			return isEnablePacing();
		if (f == BehaviorPackage.Literals.CB_LOOP__PACING_RATE)
			return getPacingRate();
		if (f == BehaviorPackage.Literals.CB_LOOP__PACING_RATE_PERIOD)
			return getPacingRatePeriod();
		if (f == BehaviorPackage.Literals.CB_LOOP__INITIAL_DELAY)
			return isInitialDelay();
		if (f == BehaviorPackage.Literals.CB_LOOP__RANDOM_DISTRIBUTION)
			return isRandomDistribution();
		// Anything else, the disabled count included, goes to CBActionElementImpl.
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * newValue must be boxed as the feature's type: an Integer for pacing rate fails the Long
	 * cast, and null fails unboxing.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		EStructuralFeature f = eClass().getEStructuralFeature(featureID);
		if (f == BehaviorPackage.Literals.CB_LOOP__ENABLE_PACING) {
			setEnablePacing((Boolean) newValue);
			return;
		}
		if (f == BehaviorPackage.Literals.CB_LOOP__PACING_RATE) {
			setPacingRate((Long) newValue);
			return;
		}
		if (f == BehaviorPackage.Literals.CB_LOOP__PACING_RATE_PERIOD) {
			setPacingRatePeriod((Long) newValue);
			return;
		}
		if (f == BehaviorPackage.Literals.CB_LOOP__INITIAL_DELAY) {
			setInitialDelay((Boolean) newValue);
			return;
		}
		if (f == BehaviorPackage.Literals.CB_LOOP__RANDOM_DISTRIBUTION) {
			setRandomDistribution((Boolean) newValue);
			return;
		}
		// Other features, including those kept in the settings, are set by the base class.
		super.eSet(featureID, newValue);
	}

	/**
	 * Unsetting restores the default through the setter, so it notifies; unsetting pacing rate
	 * after setting it to 5 sends a SET from 5 to 1.
	 */
	@Override
	public void eUnset(int featureID) {
		EStructuralFeature f = eClass().getEStructuralFeature(featureID);
		if (f == BehaviorPackage.Literals.CB_LOOP__ENABLE_PACING) {
			setEnablePacing(ENABLE_PACING_EDEFAULT);
			return;
		}
		if (f == BehaviorPackage.Literals.CB_LOOP__PACING_RATE) {
			setPacingRate(PACING_RATE_EDEFAULT);
			return;
		}
		if (f == BehaviorPackage.Literals.CB_LOOP__PACING_RATE_PERIOD) {
			setPacingRatePeriod(PACING_RATE_PERIOD_EDEFAULT);
			return;
		}
		if (f == BehaviorPackage.Literals.CB_LOOP__INITIAL_DELAY) {
			setInitialDelay(INITIAL_DELAY_EDEFAULT);
			return;
		}
		if (f == BehaviorPackage.Literals.CB_LOOP__RANDOM_DISTRIBUTION) {
			setRandomDistribution(RANDOM_DISTRIBUTION_EDEFAULT);
			return;
		}
		super.eUnset(featureID);
	}

	/**
	 * Set means different from the default, so a pacing rate period explicitly set to 60000
	 * reports unset, the same as one never set.
	 */
	@Override
	public boolean eIsSet(int featureID) {
		EStructuralFeature f = eClass().getEStructuralFeature(featureID);
		if (f == BehaviorPackage.Literals.CB_LOOP__ENABLE_PACING)
			return enablePacing != ENABLE_PACING_EDEFAULT;
		if (f == BehaviorPackage.Literals.CB_LOOP__PACING_RATE)
			return pacingRate != PACING_RATE_EDEFAULT;
		if (f == BehaviorPackage.Literals.CB_LOOP__PACING_RATE_PERIOD)
			return pacingRatePeriod != PACING_RATE_PERIOD_EDEFAULT;
		if (f == BehaviorPackage.Literals.CB_LOOP__INITIAL_DELAY)
			return initialDelay != INITIAL_DELAY_EDEFAULT;
		if (f == BehaviorPackage.Literals.CB_LOOP__RANDOM_DISTRIBUTION)
			return randomDistribution != RANDOM_DISTRIBUTION_EDEFAULT;
		return super.eIsSet(featureID);
	}
}
