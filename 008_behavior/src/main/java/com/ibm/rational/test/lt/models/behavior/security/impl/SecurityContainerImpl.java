package com.ibm.rational.test.lt.models.behavior.security.impl;

import com.ibm.rational.test.lt.models.behavior.common.impl.LTBlockImpl;
import com.ibm.rational.test.lt.models.behavior.security.Kerberos;
import com.ibm.rational.test.lt.models.behavior.security.SecurityContainer;
import com.ibm.rational.test.lt.models.behavior.security.SecurityPackage;
import com.ibm.rational.test.lt.models.behavior.security.SmartCard;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Security Container</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.security.impl.SecurityContainerImpl#getKerberos <em>Kerberos</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.security.impl.SecurityContainerImpl#getSmartCard <em>Smart Card</em>}</li>
 * </ul>
 * </p>
 *
 * @generated
 */
public class SecurityContainerImpl extends LTBlockImpl implements SecurityContainer {
  /**
   * The cached value of the '{@link #getKerberos() <em>Kerberos</em>}' containment reference.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @see #getKerberos()
   * @generated
   * @ordered
   */
  protected Kerberos kerberos;

  /**
   * The cached value of the '{@link #getSmartCard() <em>Smart Card</em>}' containment reference.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @see #getSmartCard()
   * @generated
   * @ordered
   */
  protected SmartCard smartCard;

  protected SecurityContainerImpl() {
    super();
  }

  @Override
  protected EClass eStaticClass() {
    return SecurityPackage.Literals.SECURITY_CONTAINER;
  }

  public Kerberos getKerberos() {
    return kerberos;
  }

  public NotificationChain basicSetKerberos(Kerberos newKerberos, NotificationChain msgs) {
    Kerberos oldKerberos = kerberos;
    kerberos = newKerberos;
    if (eNotificationRequired()) {
      ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, SecurityPackage.SECURITY_CONTAINER__KERBEROS, oldKerberos, newKerberos);
      if (msgs == null) msgs = notification; else msgs.add(notification);
    }
    return msgs;
  }

  public void setKerberos(Kerberos newKerberos) {
    if (newKerberos != kerberos) {
      NotificationChain msgs = null;
      if (kerberos != null)
        msgs = ((InternalEObject)kerberos).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - SecurityPackage.SECURITY_CONTAINER__KERBEROS, null, msgs);
      if (newKerberos != null)
        msgs = ((InternalEObject)newKerberos).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - SecurityPackage.SECURITY_CONTAINER__KERBEROS, null, msgs);
      msgs = basicSetKerberos(newKerberos, msgs);
      if (msgs != null) msgs.dispatch();
    }
    else if (eNotificationRequired())
      eNotify(new ENotificationImpl(this, Notification.SET, SecurityPackage.SECURITY_CONTAINER__KERBEROS, newKerberos, newKerberos));
  }

  public SmartCard getSmartCard() {
    return smartCard;
  }

  public NotificationChain basicSetSmartCard(SmartCard newSmartCard, NotificationChain msgs) {
    SmartCard oldSmartCard = smartCard;
    smartCard = newSmartCard;
    if (eNotificationRequired()) {
      ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, SecurityPackage.SECURITY_CONTAINER__SMART_CARD, oldSmartCard, newSmartCard);
      if (msgs == null) msgs = notification; else msgs.add(notification);
    }
    return msgs;
  }

  public void setSmartCard(SmartCard newSmartCard) {
    if (newSmartCard != smartCard) {
      NotificationChain msgs = null;
      if (smartCard != null)
        msgs = ((InternalEObject)smartCard).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - SecurityPackage.SECURITY_CONTAINER__SMART_CARD, null, msgs);
      if (newSmartCard != null)
        msgs = ((InternalEObject)newSmartCard).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - SecurityPackage.SECURITY_CONTAINER__SMART_CARD, null, msgs);
      msgs = basicSetSmartCard(newSmartCard, msgs);
      if (msgs != null) msgs.dispatch();
    }
    else if (eNotificationRequired())
      eNotify(new ENotificationImpl(this, Notification.SET, SecurityPackage.SECURITY_CONTAINER__SMART_CARD, newSmartCard, newSmartCard));
  }

  @Override
  public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
    switch (featureID) {
      case SecurityPackage.SECURITY_CONTAINER__KERBEROS:
        return basicSetKerberos(null, msgs);
      case SecurityPackage.SECURITY_CONTAINER__SMART_CARD:
        return basicSetSmartCard(null, msgs);
    }
    return super.eInverseRemove(otherEnd, featureID, msgs);
  }

  @Override
  public Object eGet(int featureID, boolean resolve, boolean coreType) {
    switch (featureID) {
      case SecurityPackage.SECURITY_CONTAINER__KERBEROS:
        return getKerberos();
      case SecurityPackage.SECURITY_CONTAINER__SMART_CARD:
        return getSmartCard();
    }
    return super.eGet(featureID, resolve, coreType);
  }

  @Override
  public void eSet(int featureID, Object newValue) {
    switch (featureID) {
      case SecurityPackage.SECURITY_CONTAINER__KERBEROS:
        setKerberos((Kerberos)newValue);
        return;
      case SecurityPackage.SECURITY_CONTAINER__SMART_CARD:
        setSmartCard((SmartCard)newValue);
        return;
    }
    super.eSet(featureID, newValue);
  }

  @Override
  public void eUnset(int featureID) {
    switch (featureID) {
      case SecurityPackage.SECURITY_CONTAINER__KERBEROS:
        setKerberos((Kerberos)null);
        return;
      case SecurityPackage.SECURITY_CONTAINER__SMART_CARD:
        setSmartCard((SmartCard)null);
        return;
    }
    super.eUnset(featureID);
  }

  @Override
  public boolean eIsSet(int featureID) {
    switch (featureID) {
      case SecurityPackage.SECURITY_CONTAINER__KERBEROS:
        return kerberos != null;
      case SecurityPackage.SECURITY_CONTAINER__SMART_CARD:
        return smartCard != null;
    }
    return super.eIsSet(featureID);
  }

} //SecurityContainerImpl
