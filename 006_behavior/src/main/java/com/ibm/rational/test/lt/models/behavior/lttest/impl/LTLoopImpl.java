package com.ibm.rational.test.lt.models.behavior.lttest.impl;

import com.ibm.rational.test.lt.models.behavior.common.LTBlock;
import com.ibm.rational.test.lt.models.behavior.common.impl.LTBlockImpl;
import com.ibm.rational.test.lt.models.behavior.lttest.LTLoop;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestPackage;
import com.ibm.rational.test.lt.models.behavior.resources.TestResourceUtil;

import java.text.MessageFormat;
import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * An implementation of the model object '<em><b>LT Loop</b></em>'.
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.lttest.impl.LTLoopImpl#getIterations <em>Iterations</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.lttest.impl.LTLoopImpl#isEnablePacing <em>Enable Pacing</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.lttest.impl.LTLoopImpl#getPacingRate <em>Pacing Rate</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.lttest.impl.LTLoopImpl#getPacingRatePeriod <em>Pacing Rate Period</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.lttest.impl.LTLoopImpl#isInitialDelay <em>Initial Delay</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.lttest.impl.LTLoopImpl#isRandomDistribution <em>Random Distribution</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.lttest.impl.LTLoopImpl#getElements <em>Elements</em>}</li>
 * </ul>
 * </p>
 */
public class LTLoopImpl extends LTBlockImpl implements LTLoop {
	/**
	 * The default value of the '{@link #getIterations() <em>Iterations</em>}' attribute.
	 * @see #getIterations()
	 */
	protected static final int ITERATIONS_EDEFAULT = 0;

	/**
	 * The cached value of the '{@link #getIterations() <em>Iterations</em>}' attribute.
	 * @see #getIterations()
	 */
	protected int iterations = ITERATIONS_EDEFAULT;

	/**
	 * The default value of the '{@link #isEnablePacing() <em>Enable Pacing</em>}' attribute.
	 * @see #isEnablePacing()
	 */
	protected static final boolean ENABLE_PACING_EDEFAULT = false;

	/**
	 * The cached value of the '{@link #isEnablePacing() <em>Enable Pacing</em>}' attribute.
	 * @see #isEnablePacing()
	 */
	protected boolean enablePacing = ENABLE_PACING_EDEFAULT;

	/**
	 * The default value of the '{@link #getPacingRate() <em>Pacing Rate</em>}' attribute.
	 * @see #getPacingRate()
	 */
	protected static final long PACING_RATE_EDEFAULT = 1L;

	/**
	 * The cached value of the '{@link #getPacingRate() <em>Pacing Rate</em>}' attribute.
	 * @see #getPacingRate()
	 */
	protected long pacingRate = PACING_RATE_EDEFAULT;

	/**
	 * The default value of the '{@link #getPacingRatePeriod() <em>Pacing Rate Period</em>}' attribute.
	 * @see #getPacingRatePeriod()
	 */
	protected static final long PACING_RATE_PERIOD_EDEFAULT = 60000L;

	/**
	 * The cached value of the '{@link #getPacingRatePeriod() <em>Pacing Rate Period</em>}' attribute.
	 * @see #getPacingRatePeriod()
	 */
	protected long pacingRatePeriod = PACING_RATE_PERIOD_EDEFAULT;

	/**
	 * The default value of the '{@link #isInitialDelay() <em>Initial Delay</em>}' attribute.
	 * @see #isInitialDelay()
	 */
	protected static final boolean INITIAL_DELAY_EDEFAULT = false;

	/**
	 * The cached value of the '{@link #isInitialDelay() <em>Initial Delay</em>}' attribute.
	 * @see #isInitialDelay()
	 */
	protected boolean initialDelay = INITIAL_DELAY_EDEFAULT;

	/**
	 * The default value of the '{@link #isRandomDistribution() <em>Random Distribution</em>}' attribute.
	 * @see #isRandomDistribution()
	 */
	protected static final boolean RANDOM_DISTRIBUTION_EDEFAULT = true;

	/**
	 * The cached value of the '{@link #isRandomDistribution() <em>Random Distribution</em>}' attribute.
	 * @see #isRandomDistribution()
	 */
	protected boolean randomDistribution = RANDOM_DISTRIBUTION_EDEFAULT;

	/**
	 * The cached value of the '{@link #getElements() <em>Elements</em>}' containment reference list.
	 * @see #getElements()
	 */
	protected EList elements = null;

	/**
	 * Sets the name at once so a new loop shows the default count of 0 before any setter runs.
	 */
	protected LTLoopImpl() {
		super();
		updateName();
	}

	protected EClass eStaticClass() {
		return LttestPackage.eINSTANCE.getLTLoop();
	}

	public int getIterations() {
		return iterations;
	}

	/**
	 * Updates the name after notifying, on every call, even when the value has not changed.
	 */
	public void setIterations(int newIterations) {
		int oldIterations = iterations;
		iterations = newIterations;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 0, oldIterations, iterations));
		updateName();
	}

	public boolean isEnablePacing() {
		return enablePacing;
	}

	public void setEnablePacing(boolean newEnablePacing) {
		boolean oldEnablePacing = enablePacing;
		enablePacing = newEnablePacing;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldEnablePacing, enablePacing));
	}

	public long getPacingRate() {
		return pacingRate;
	}

	public void setPacingRate(long newPacingRate) {
		long oldPacingRate = pacingRate;
		pacingRate = newPacingRate;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, oldPacingRate, pacingRate));
	}

	public long getPacingRatePeriod() {
		return pacingRatePeriod;
	}

	public void setPacingRatePeriod(long newPacingRatePeriod) {
		long oldPacingRatePeriod = pacingRatePeriod;
		pacingRatePeriod = newPacingRatePeriod;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, oldPacingRatePeriod, pacingRatePeriod));
	}

	public boolean isInitialDelay() {
		return initialDelay;
	}

	public void setInitialDelay(boolean newInitialDelay) {
		boolean oldInitialDelay = initialDelay;
		initialDelay = newInitialDelay;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 4, oldInitialDelay, initialDelay));
	}

	public boolean isRandomDistribution() {
		return randomDistribution;
	}

	public void setRandomDistribution(boolean newRandomDistribution) {
		boolean oldRandomDistribution = randomDistribution;
		randomDistribution = newRandomDistribution;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 5, oldRandomDistribution, randomDistribution));
	}

	/**
	 * Created on first access; the list contains its elements, so adding one makes this loop its
	 * container. Feature id 6 must match the id used in eGet, eSet, eUnset, eIsSet and
	 * eInverseRemove.
	 */
	public EList getElements() {
		if (elements == null) {
			// The element class is looked up once and cached in a static field. If it cannot be
			// loaded, NoClassDefFoundError is thrown.
			elements = new EObjectContainmentEList(cbActionElementClass == null ? (cbActionElementClass = classForName("com.ibm.rational.test.common.models.behavior.CBActionElement")) : cbActionElementClass, this, 6);
		}
		return elements;
	}

	/**
	 * Non-negative ids name one of this object's own reference features. Negative ids name the
	 * container side, which clears the container link instead.
	 */
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, Class baseClass, NotificationChain msgs) {
		if (featureID >= 0) {
			switch (eDerivedStructuralFeatureID(featureID, baseClass)) {
				case 6:
					// Removes the child without sending a second inverse notification back to it.
					return ((InternalEList)getElements()).basicRemove(otherEnd, msgs);
				default:
					return eDynamicInverseRemove(otherEnd, featureID, baseClass, msgs);
			}
		}
		return eBasicSetContainer(null, featureID, msgs);
	}

	/**
	 * Cases 0 to 5 box the primitive attributes; case 6 returns the live list, not a copy.
	 */
	public Object eGet(EStructuralFeature eFeature, boolean resolve) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				return new Integer(getIterations());
			case 1:
				return isEnablePacing() ? Boolean.TRUE : Boolean.FALSE;
			case 2:
				return new Long(getPacingRate());
			case 3:
				return new Long(getPacingRatePeriod());
			case 4:
				return isInitialDelay() ? Boolean.TRUE : Boolean.FALSE;
			case 5:
				return isRandomDistribution() ? Boolean.TRUE : Boolean.FALSE;
			case 6:
				return getElements();
		}
		return eDynamicGet(eFeature, resolve);
	}

	public void eSet(EStructuralFeature eFeature, Object newValue) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				setIterations(((Integer)newValue).intValue());
				return;
			case 1:
				setEnablePacing(((Boolean)newValue).booleanValue());
				return;
			case 2:
				setPacingRate(((Long)newValue).longValue());
				return;
			case 3:
				setPacingRatePeriod(((Long)newValue).longValue());
				return;
			case 4:
				setInitialDelay(((Boolean)newValue).booleanValue());
				return;
			case 5:
				setRandomDistribution(((Boolean)newValue).booleanValue());
				return;
			// Replaces the whole content. newValue must be a Collection, or the cast throws.
			case 6:
				getElements().clear();
				getElements().addAll((Collection)newValue);
				return;
		}
		eDynamicSet(eFeature, newValue);
	}

	/**
	 * Restores each attribute's declared default through its setter, so listeners are notified.
	 * For iterations this also renames the loop.
	 */
	public void eUnset(EStructuralFeature eFeature) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				setIterations(ITERATIONS_EDEFAULT);
				return;
			case 1:
				setEnablePacing(ENABLE_PACING_EDEFAULT);
				return;
			case 2:
				setPacingRate(PACING_RATE_EDEFAULT);
				return;
			case 3:
				setPacingRatePeriod(PACING_RATE_PERIOD_EDEFAULT);
				return;
			case 4:
				setInitialDelay(INITIAL_DELAY_EDEFAULT);
				return;
			case 5:
				setRandomDistribution(RANDOM_DISTRIBUTION_EDEFAULT);
				return;
			case 6:
				getElements().clear();
				return;
		}
		eDynamicUnset(eFeature);
	}

	/**
	 * A feature holding its default counts as unset. For example, a pacing rate period of 60000 or
	 * randomDistribution true reads as unset.
	 */
	public boolean eIsSet(EStructuralFeature eFeature) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				return iterations != ITERATIONS_EDEFAULT;
			case 1:
				return enablePacing != ENABLE_PACING_EDEFAULT;
			case 2:
				return pacingRate != PACING_RATE_EDEFAULT;
			case 3:
				return pacingRatePeriod != PACING_RATE_PERIOD_EDEFAULT;
			case 4:
				return initialDelay != INITIAL_DELAY_EDEFAULT;
			case 5:
				return randomDistribution != RANDOM_DISTRIBUTION_EDEFAULT;
			case 6:
				// An empty list, or one never created, counts as unset; the check does not create
				// the list.
				return elements != null && !elements.isEmpty();
		}
		return eDynamicIsSet(eFeature);
	}

	public String toString() {
		// A proxy reports only the base description, without its attribute values.
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (iterations: ");
		result.append(iterations);
		result.append(", enablePacing: ");
		result.append(enablePacing);
		result.append(", pacingRate: ");
		result.append(pacingRate);
		result.append(", pacingRatePeriod: ");
		result.append(pacingRatePeriod);
		result.append(", initialDelay: ");
		result.append(initialDelay);
		result.append(", randomDistribution: ");
		result.append(randomDistribution);
		result.append(')');
		return result.toString();
	}

	public boolean isControlBlock() {
		return true;
	}

	/**
	 * Sets the display name of the loop from its iteration count.
	 */
	protected void updateName() {
		// The count is turned into a string first, so MessageFormat inserts its digits as they are
		// instead of formatting a number by locale; 1000 stays "1000" rather than becoming
		// "1,000".
		final String value = Integer.toString(getIterations());
		// The count is argument 0 of the "Loop.Block" resource pattern.
		setName(MessageFormat.format(TestResourceUtil.getString("Loop.Block"), value)); //$NON-NLS-1$
	}
	
	/**
	 * Removal is passed to the children that are LTBlocks, in list order.
	 */
	public void processRemoval(LTTest test) {
		EList list = getElements();
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i) instanceof LTBlock)
				((LTBlock)list.get(i)).processRemoval(test);
		}
	}
	
	//-----------------------------------
	// classes' definition
	// ----------------------------------
	static Class cbActionElementClass;

	/**
	 * Turns the checked ClassNotFoundException into an Error, so the lazy getters need no throws
	 * clause.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
} //LTLoopImpl
