/*
 * Models a loop block in a behavior test as an EMF object: it contains child action elements and
 * holds the iteration count plus pacing settings (enable flag, rate, rate period, initial delay,
 * random distribution). Each typed setter stores its value and, when listeners exist, sends a SET
 * notification whose feature ID (1 to 6) matches the case numbers in the reflective eGet, eSet,
 * eUnset and eIsSet. Generic EMF code and typed callers therefore read and write the same fields.
 * The block's display name is rebuilt from the iteration count by updateName, both at construction
 * and after every setIterations call. The child list is feature 0, created on first access, and is
 * mapped onto feature 0 of the CBElementHost interface by the base/derived ID translation methods.
 */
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
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>LT Loop</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.lttest.impl.LTLoopImpl#getElements <em>Elements</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.lttest.impl.LTLoopImpl#getIterations <em>Iterations</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.lttest.impl.LTLoopImpl#isEnablePacing <em>Enable Pacing</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.lttest.impl.LTLoopImpl#getPacingRate <em>Pacing Rate</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.lttest.impl.LTLoopImpl#getPacingRatePeriod <em>Pacing Rate Period</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.lttest.impl.LTLoopImpl#isInitialDelay <em>Initial Delay</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.lttest.impl.LTLoopImpl#isRandomDistribution <em>Random Distribution</em>}</li>
 * </ul>
 * </p>
 */
public class LTLoopImpl extends LTBlockImpl implements LTLoop {
	/**
	 * The cached value of the '{@link #getElements() <em>Elements</em>}' containment reference list.
	 * @see #getElements()
	 */
	protected EList elements = null;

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

	/** Lazily resolved class references used for feature lookups. */
	static Class cbActionElementClass;

	/**
	 * Holds the CBElementHost class object, loaded on first use by the two feature-ID translation
	 * methods and then compared by identity with the baseClass argument.
	 */
	static Class cbElementHostClass;

	/**
	 * Calls updateName straight away, so a new loop already has a name built from the default
	 * count of 0 before any setter runs.
	 */
	protected LTLoopImpl() {
		super();
		updateName();
	}

	/**
	 * Returns the LTLoop metaclass from the package singleton; EMF uses it to find the features
	 * whose IDs the switch statements below rely on.
	 */
	protected EClass eStaticClass() {
		return LttestPackage.eINSTANCE.getLTLoop();
	}

	public int getIterations() {
		return iterations;
	}

	/**
	 * Notifies with feature ID 1 even when the old and new values are equal, then renames the
	 * block. For example, setting 5 rebuilds the name with "5" as its argument.
	 */
	public void setIterations(int newIterations) {
		int oldIterations = iterations;
		iterations = newIterations;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldIterations, iterations));
		updateName();
	}

	public boolean isEnablePacing() {
		return enablePacing;
	}

	/**
	 * Unlike setIterations, none of the pacing setters touch the name; only the iteration count
	 * appears in it.
	 */
	public void setEnablePacing(boolean newEnablePacing) {
		boolean oldEnablePacing = enablePacing;
		enablePacing = newEnablePacing;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 2, oldEnablePacing, enablePacing));
	}

	public long getPacingRate() {
		return pacingRate;
	}

	public void setPacingRate(long newPacingRate) {
		long oldPacingRate = pacingRate;
		pacingRate = newPacingRate;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, oldPacingRate, pacingRate));
	}

	public long getPacingRatePeriod() {
		return pacingRatePeriod;
	}

	/**
	 * The default period is 60000 and the default rate is 1; eIsSet treats exactly those values as
	 * unset.
	 */
	public void setPacingRatePeriod(long newPacingRatePeriod) {
		long oldPacingRatePeriod = pacingRatePeriod;
		pacingRatePeriod = newPacingRatePeriod;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 4, oldPacingRatePeriod, pacingRatePeriod));
	}

	public boolean isInitialDelay() {
		return initialDelay;
	}

	public void setInitialDelay(boolean newInitialDelay) {
		boolean oldInitialDelay = initialDelay;
		initialDelay = newInitialDelay;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 5, oldInitialDelay, initialDelay));
	}

	public boolean isRandomDistribution() {
		return randomDistribution;
	}

	public void setRandomDistribution(boolean newRandomDistribution) {
		boolean oldRandomDistribution = randomDistribution;
		randomDistribution = newRandomDistribution;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 6, oldRandomDistribution, randomDistribution));
	}

	/**
	 * Creates the containment list on first call with feature ID 0, owned by this loop, and loads
	 * the CBActionElement class only once. Because it is a containment list, adding an element
	 * makes this loop its container in EMF.
	 */
	public EList getElements() {
		if (elements == null) {
			elements = new EObjectContainmentEList(cbActionElementClass != null ? cbActionElementClass : (cbActionElementClass = loadClass("com.ibm.rational.test.common.models.behavior.CBActionElement")), this, 0); //$NON-NLS-1$
		}
		return elements;
	}

	/**
	 * Called when a child is detached elsewhere. A non-negative ID is a feature of this object:
	 * feature 0 takes the child out of the list through basicRemove, which avoids starting another
	 * inverse update. A negative ID refers to the link to this object's own container, which is
	 * cleared.
	 */
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, Class baseClass, NotificationChain msgs) {
		if (featureID >= 0) {
			switch (eDerivedStructuralFeatureID(featureID, baseClass)) {
				case 0:
					return ((InternalEList) getElements()).basicRemove(otherEnd, msgs);
				default:
					return eDynamicInverseRemove(otherEnd, featureID, baseClass, msgs);
			}
		}
		return eBasicSetContainer(null, featureID, msgs);
	}

	/**
	 * Boxes each primitive on every call. The resolve flag has no effect on these features;
	 * unknown IDs fall through to the dynamic lookup.
	 */
	public Object eGet(EStructuralFeature eFeature, boolean resolve) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				return getElements();
			case 1:
				return new Integer(getIterations());
			case 2:
				return isEnablePacing() ? Boolean.TRUE : Boolean.FALSE;
			case 3:
				return new Long(getPacingRate());
			case 4:
				return new Long(getPacingRatePeriod());
			case 5:
				return isInitialDelay() ? Boolean.TRUE : Boolean.FALSE;
			case 6:
				return isRandomDistribution() ? Boolean.TRUE : Boolean.FALSE;
		}
		return eDynamicGet(eFeature, resolve);
	}

	/**
	 * Feature 0 replaces the whole child list: it clears the list, then adds every element of
	 * newValue, which must be a Collection. The other cases cast newValue to the boxed type that
	 * eGet returns, so a wrong type throws ClassCastException.
	 */
	public void eSet(EStructuralFeature eFeature, Object newValue) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				getElements().clear();
				getElements().addAll((Collection) newValue);
				return;
			case 1:
				setIterations(((Integer) newValue).intValue());
				return;
			case 2:
				setEnablePacing(((Boolean) newValue).booleanValue());
				return;
			case 3:
				setPacingRate(((Long) newValue).longValue());
				return;
			case 4:
				setPacingRatePeriod(((Long) newValue).longValue());
				return;
			case 5:
				setInitialDelay(((Boolean) newValue).booleanValue());
				return;
			case 6:
				setRandomDistribution(((Boolean) newValue).booleanValue());
				return;
		}
		eDynamicSet(eFeature, newValue);
	}

	/**
	 * Goes through the setters, so resetting still sends notifications; resetting iterations to 0
	 * also renames the block.
	 */
	public void eUnset(EStructuralFeature eFeature) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				getElements().clear();
				return;
			case 1:
				setIterations(ITERATIONS_EDEFAULT);
				return;
			case 2:
				setEnablePacing(ENABLE_PACING_EDEFAULT);
				return;
			case 3:
				setPacingRate(PACING_RATE_EDEFAULT);
				return;
			case 4:
				setPacingRatePeriod(PACING_RATE_PERIOD_EDEFAULT);
				return;
			case 5:
				setInitialDelay(INITIAL_DELAY_EDEFAULT);
				return;
			case 6:
				setRandomDistribution(RANDOM_DISTRIBUTION_EDEFAULT);
				return;
		}
		eDynamicUnset(eFeature);
	}

	/**
	 * Reports a feature as set only when it differs from its default. A pacing rate explicitly set
	 * to 1 therefore counts as unset, and an empty or never-created child list counts as unset
	 * too.
	 */
	public boolean eIsSet(EStructuralFeature eFeature) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				return elements != null && !elements.isEmpty();
			case 1:
				return iterations != ITERATIONS_EDEFAULT;
			case 2:
				return enablePacing != ENABLE_PACING_EDEFAULT;
			case 3:
				return pacingRate != PACING_RATE_EDEFAULT;
			case 4:
				return pacingRatePeriod != PACING_RATE_PERIOD_EDEFAULT;
			case 5:
				return initialDelay != INITIAL_DELAY_EDEFAULT;
			case 6:
				return randomDistribution != RANDOM_DISTRIBUTION_EDEFAULT;
		}
		return eDynamicIsSet(eFeature);
	}

	/**
	 * Translates this class's feature ID into CBElementHost numbering: 0, the elements list, maps
	 * to 0, and any other ID gives -1, meaning the interface has no such feature. Other base
	 * classes are handled by the superclass.
	 */
	public int eBaseStructuralFeatureID(int derivedFeatureID, Class baseClass) {
		if (baseClass == (cbElementHostClass != null ? cbElementHostClass : (cbElementHostClass = loadClass("com.ibm.rational.test.common.models.behavior.CBElementHost")))) { //$NON-NLS-1$
			switch (derivedFeatureID) {
				case 0:
					return 0;
				default:
					return -1;
			}
		}
		return super.eBaseStructuralFeatureID(derivedFeatureID, baseClass);
	}

	/**
	 * Inverse of eBaseStructuralFeatureID: CBElementHost feature 0 maps back to this class's
	 * feature 0, used by eInverseRemove when a child leaves the list.
	 */
	public int eDerivedStructuralFeatureID(int baseFeatureID, Class baseClass) {
		if (baseClass == (cbElementHostClass != null ? cbElementHostClass : (cbElementHostClass = loadClass("com.ibm.rational.test.common.models.behavior.CBElementHost")))) { //$NON-NLS-1$
			switch (baseFeatureID) {
				case 0:
					return 0;
				default:
					return -1;
			}
		}
		return super.eDerivedStructuralFeatureID(baseFeatureID, baseClass);
	}

	/**
	 * A proxy skips the attribute values because its state has not been resolved, and shows only
	 * the superclass text.
	 */
	public String toString() {
		if (eIsProxy())
			return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (iterations: "); //$NON-NLS-1$
		result.append(iterations);
		result.append(", enablePacing: "); //$NON-NLS-1$
		result.append(enablePacing);
		result.append(", pacingRate: "); //$NON-NLS-1$
		result.append(pacingRate);
		result.append(", pacingRatePeriod: "); //$NON-NLS-1$
		result.append(pacingRatePeriod);
		result.append(", initialDelay: "); //$NON-NLS-1$
		result.append(initialDelay);
		result.append(", randomDistribution: "); //$NON-NLS-1$
		result.append(randomDistribution);
		result.append(')');
		return result.toString();
	}

	/**
	 * Marks a loop as a control block; the contained elements are what it controls.
	 */
	public boolean isControlBlock(){
		return true;
	}
	
	/**
	 * Formats the localized "Loop.Block" pattern with the iteration count as a string. Passing a
	 * String rather than a number keeps MessageFormat from applying number formatting, so 1000
	 * stays "1000" instead of a locale-grouped form.
	 */
	protected void updateName() {
		String iterationString = Integer.toString(getIterations());
		String newName = MessageFormat.format(TestResourceUtil.getString("Loop.Block"), iterationString); //$NON-NLS-1$
		setName(newName);
	}

	/**
	 * Forwards the removal to each direct child that is an LTBlock, which may recurse further;
	 * other children are skipped. It removes nothing from the list itself.
	 */
	public void processRemoval( LTTest model ){
		EList list = getElements();
		for( int i=0; i<list.size(); i++ ){
			Object object = list.get(i);
			if( object instanceof LTBlock ){
				LTBlock block = (LTBlock) object;
				block.processRemoval(model);
			}
		}
	}
	
	/**
	 * Turns the checked ClassNotFoundException into NoClassDefFoundError, so the lazy class
	 * lookups inside expressions need no try/catch and a missing class fails at first use.
	 */
	static Class loadClass(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
}
