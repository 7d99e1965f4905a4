/*
 * Holds a series value made of three contained NativeValue children (min, max, step) and an
 * Integer count that defaults to -1. The typed accessors do the work, and the reflective methods
 * map feature IDs 1 to 4 onto them, passing any other ID to ClassicValueImpl. Each reference
 * setter detaches the old child and attaches the new one before storing it, then dispatches all
 * resulting notifications together.
 */
package com.ibm.rational.testrt.model.dictionary.value.impl;

import com.ibm.rational.testrt.model.dictionary.value.NativeValue;
import com.ibm.rational.testrt.model.dictionary.value.SerieValue;
import com.ibm.rational.testrt.model.dictionary.value.ValuePackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * An implementation of the model object '<em><b>Serie Value</b></em>'.
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.ibm.rational.testrt.model.dictionary.value.impl.SerieValueImpl#getMin <em>Min</em>} (feature 1)</li>
 *   <li>{@link com.ibm.rational.testrt.model.dictionary.value.impl.SerieValueImpl#getMax <em>Max</em>} (feature 2)</li>
 *   <li>{@link com.ibm.rational.testrt.model.dictionary.value.impl.SerieValueImpl#getStep <em>Step</em>} (feature 3)</li>
 *   <li>{@link com.ibm.rational.testrt.model.dictionary.value.impl.SerieValueImpl#getNumber <em>Number</em>} (feature 4)</li>
 * </ul>
 */
public class SerieValueImpl extends ClassicValueImpl implements SerieValue {
	/**
	 * The cached value of the '{@link #getMin() <em>Min</em>}' containment reference.
	 * @see #getMin()
	 */
  protected NativeValue min;

  /**
	 * The cached value of the '{@link #getMax() <em>Max</em>}' containment reference.
	 * @see #getMax()
	 */
  protected NativeValue max;

  /**
	 * The cached value of the '{@link #getStep() <em>Step</em>}' containment reference.
	 * @see #getStep()
	 */
  protected NativeValue step;

  /**
	 * The default value of the '{@link #getNumber() <em>Number</em>}' attribute.
	 * @see #getNumber()
	 */
  protected static final Integer NUMBER_EDEFAULT = new Integer( -1 );

  /**
	 * The cached value of the '{@link #getNumber() <em>Number</em>}' attribute.
	 * @see #getNumber()
	 */
  protected Integer number = NUMBER_EDEFAULT;

  protected SerieValueImpl() {
    super();
  }

  /**
   * Ties this object to the SERIE_VALUE class of the value package, which EMF uses to resolve
   * feature IDs and metadata.
   */
  @Override
  protected EClass eStaticClass() {
    return ValuePackage.Literals.SERIE_VALUE;
  }

  public NativeValue getMin() {
    return min;
  }

  /**
   * Stores the new child without touching either child's container link, because setMin and
   * eInverseRemove handle that. When listeners exist it appends a SET notification for feature 1
   * to msgs, or makes it the chain head if msgs is null. It returns the chain undispatched so the
   * caller can fire everything at once.
   */
  public NotificationChain basicSetMin( NativeValue newMin, NotificationChain msgs ) {
    NativeValue oldMin = min;
    min = newMin;
    if (eNotificationRequired()) {
      ENotificationImpl notification = new ENotificationImpl( this, Notification.SET, 1, oldMin, newMin );
      if (msgs == null)
        msgs = notification;
      else
        msgs.add( notification );
    }
    return msgs;
  }

  /**
   * For a different object, the old child is told to drop this container and the new child is told
   * to take it, and only then is the field stored. All of these notifications travel in msgs and
   * are dispatched together. For the same object, including null to null, nothing changes, but a
   * touch notification with equal old and new values is still sent if anyone listens.
   */
  public void setMin( NativeValue newMin ) {
    if (newMin != min) {
      NotificationChain msgs = null;
      if (min != null)
        msgs = ((InternalEObject) min).eInverseRemove( this, EOPPOSITE_FEATURE_BASE - 1, null, msgs );
      if (newMin != null)
        msgs = ((InternalEObject) newMin).eInverseAdd( this, EOPPOSITE_FEATURE_BASE - 1, null, msgs );
      msgs = basicSetMin( newMin, msgs );
      if (msgs != null)
        msgs.dispatch();
    } else if (eNotificationRequired())
      eNotify( new ENotificationImpl( this, Notification.SET, 1, newMin, newMin ) );
  }

  public NativeValue getMax() {
    return max;
  }

  public NotificationChain basicSetMax( NativeValue newMax, NotificationChain msgs ) {
    NativeValue oldMax = max;
    max = newMax;
    if (eNotificationRequired()) {
      ENotificationImpl notification = new ENotificationImpl( this, Notification.SET, 2, oldMax, newMax );
      if (msgs == null)
        msgs = notification;
      else
        msgs.add( notification );
    }
    return msgs;
  }

  /**
   * Same order as setMin, with offset 2: detach the old child, attach the new one, store the
   * field, then dispatch once.
   */
  public void setMax( NativeValue newMax ) {
    if (newMax != max) {
      NotificationChain msgs = null;
      if (max != null)
        msgs = ((InternalEObject) max).eInverseRemove( this, EOPPOSITE_FEATURE_BASE - 2, null, msgs );
      if (newMax != null)
        msgs = ((InternalEObject) newMax).eInverseAdd( this, EOPPOSITE_FEATURE_BASE - 2, null, msgs );
      msgs = basicSetMax( newMax, msgs );
      if (msgs != null)
        msgs.dispatch();
    } else if (eNotificationRequired())
      eNotify( new ENotificationImpl( this, Notification.SET, 2, newMax, newMax ) );
  }

  public NativeValue getStep() {
    return step;
  }

  public NotificationChain basicSetStep( NativeValue newStep, NotificationChain msgs ) {
    NativeValue oldStep = step;
    step = newStep;
    if (eNotificationRequired()) {
      ENotificationImpl notification = new ENotificationImpl( this, Notification.SET, 3, oldStep, newStep );
      if (msgs == null)
        msgs = notification;
      else
        msgs.add( notification );
    }
    return msgs;
  }

  /**
   * Mirrors setMin for feature 3; the EOPPOSITE_FEATURE_BASE - 3 offset tells the child which slot
   * of this object now contains it.
   */
  public void setStep( NativeValue newStep ) {
    if (newStep != step) {
      NotificationChain msgs = null;
      if (step != null)
        msgs = ((InternalEObject) step).eInverseRemove( this, EOPPOSITE_FEATURE_BASE - 3, null, msgs );
      if (newStep != null)
        msgs = ((InternalEObject) newStep).eInverseAdd( this, EOPPOSITE_FEATURE_BASE - 3, null, msgs );
      msgs = basicSetStep( newStep, msgs );
      if (msgs != null)
        msgs.dispatch();
    } else if (eNotificationRequired())
      eNotify( new ENotificationImpl( this, Notification.SET, 3, newStep, newStep ) );
  }

  public Integer getNumber() {
    return number;
  }

  /**
   * Unlike the reference setters there is no equality check, so a SET notification goes out on
   * every call while listeners exist, even when the value is unchanged; null is stored as given.
   */
  public void setNumber( Integer newNumber ) {
    Integer oldNumber = number;
    number = newNumber;
    if (eNotificationRequired())
      eNotify( new ENotificationImpl( this, Notification.SET, 4, oldNumber, number ) );
  }

  /**
   * Called back when a contained child is detached from this object from the child's side, for
   * instance when it is moved under another container. The matching field is cleared through
   * basicSet only, so no further inverse call goes back to the child.
   */
  @Override
  public NotificationChain eInverseRemove( InternalEObject otherEnd, int featureID, NotificationChain msgs ) {
    switch (featureID) {
    case 1:
      return basicSetMin( null, msgs );
    case 2:
      return basicSetMax( null, msgs );
    case 3:
      return basicSetStep( null, msgs );
    }
    return super.eInverseRemove( otherEnd, featureID, msgs );
  }

  /**
   * The resolve and coreType flags are not used for features 1 to 4, which return the cached
   * fields directly.
   */
  @Override
  public Object eGet( int featureID, boolean resolve, boolean coreType ) {
    switch (featureID) {
    case 1:
      return getMin();
    case 2:
      return getMax();
    case 3:
      return getStep();
    case 4:
      return getNumber();
    }
    return super.eGet( featureID, resolve, coreType );
  }

  /**
   * Values are cast to the feature's type, so a value of the wrong type throws ClassCastException;
   * unknown IDs go to the superclass.
   */
  @Override
  public void eSet( int featureID, Object newValue ) {
    switch (featureID) {
    case 1:
      setMin( (NativeValue) newValue );
      return;
    case 2:
      setMax( (NativeValue) newValue );
      return;
    case 3:
      setStep( (NativeValue) newValue );
      return;
    case 4:
      setNumber( (Integer) newValue );
      return;
    }
    super.eSet( featureID, newValue );
  }

  /**
   * Unsetting a reference stores null through the full setter, which detaches the child; unsetting
   * the count restores -1 rather than null.
   */
  @Override
  public void eUnset( int featureID ) {
    switch (featureID) {
    case 1:
      setMin( (NativeValue) null );
      return;
    case 2:
      setMax( (NativeValue) null );
      return;
    case 3:
      setStep( (NativeValue) null );
      return;
    case 4:
      setNumber( NUMBER_EDEFAULT );
      return;
    }
    super.eUnset( featureID );
  }

  /**
   * References count as set when non-null. The count counts as set when it differs from -1: a
   * number of -1 gives false, 5 gives true, and null also gives true because -1 does not equal
   * null.
   */
  @Override
  public boolean eIsSet( int featureID ) {
    switch (featureID) {
    case 1:
      return min != null;
    case 2:
      return max != null;
    case 3:
      return step != null;
    case 4:
      return NUMBER_EDEFAULT == null ? number != null : !NUMBER_EDEFAULT.equals( number );
    }
    return super.eIsSet( featureID );
  }

  /**
   * Proxies print only the superclass form; otherwise the count is appended, so a number of 3 adds
   * " (number: 3)". The contained children are not printed.
   */
  @Override
  public String toString() {
    if (eIsProxy())
      return super.toString();
    StringBuffer result = new StringBuffer( super.toString() );
    result.append( " (number: " );
    result.append( number );
    result.append( ')' );
    return result.toString();
  }

} // SerieValueImpl
