/*
 * Holds the keys string of a Kerberos connection authentication, on top of the substituter and
 * data source lists inherited from ConnectionAuthenticationImpl. Typed access goes through getKeys
 * and setKeys. EMF's reflective eGet, eSet, eUnset and eIsSet map feature IDs to the two lists and
 * the keys field, and pass any other ID to the dynamic fallbacks. setKeys is the only path here
 * that fires a change notification, and the reflective methods reuse it.
 */
package com.ibm.rational.test.lt.models.behavior.http.impl;

import com.ibm.rational.test.lt.models.behavior.http.HttpPackage;
import com.ibm.rational.test.lt.models.behavior.http.Kerberos;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * <!-- begin-user-doc --> An implementation of the model object '<em><b>Kerberos</b></em>'. <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * <ul>
 * <li>{@link com.ibm.rational.test.lt.models.behavior.http.impl.KerberosImpl#getKeys <em>Keys</em>}</li>
 * </ul>
 * </p>
 * 
 */
public class KerberosImpl extends ConnectionAuthenticationImpl implements Kerberos {
   /**
    * The default value of the '{@link #getKeys() <em>Keys</em>}' attribute. <!--
    * begin-user-doc --> <!-- end-user-doc -->
    * @see #getKeys()
    */
   protected static final String KEYS_EDEFAULT = "";
   /**
    * Starts at KEYS_EDEFAULT, the value that eUnset restores and that eIsSet compares against.
    */
   protected String keys = KEYS_EDEFAULT;

   protected KerberosImpl() {
      super();
   }

   protected EClass eStaticClass() {
      return HttpPackage.eINSTANCE.getKerberos();
   }

   public String getKeys() {
      return keys;
   }

   /**
    * The old value is captured before the write so the notification carries both values; no
    * notification object is built when eNotificationRequired reports no listeners.
    */
   public void setKeys(String newKeys) {
      String oldKeys = keys;
      keys = newKeys;
      // feature ID 2: keys
      if (eNotificationRequired()) eNotify(new ENotificationImpl(this, Notification.SET, HttpPackage.KERBEROS__KEYS, oldKeys, keys));
   }

   // feature IDs: 0 substituters, 1 data sources, 2 keys
   public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, Class baseClass, NotificationChain msgs) {
      // A negative feature ID stands for the reference held from the container side, so the object
      // is detached from its container through eBasicSetContainer instead of being removed from a
      // list.
      if (featureID >= 0) {
         switch (eDerivedStructuralFeatureID(featureID, baseClass)) {
            case HttpPackage.KERBEROS__SUBSTITUTERS:
               // basicRemove takes otherEnd out of the list without sending the inverse update
               // back, since that update is already in progress on the other side.
               return ((InternalEList) getSubstituters()).basicRemove(otherEnd, msgs);
            case HttpPackage.KERBEROS__DATA_SOURCES:
               return ((InternalEList) getDataSources()).basicRemove(otherEnd, msgs);
            default:
               return eDynamicInverseRemove(otherEnd, featureID, baseClass, msgs);
         }
      }
      return eBasicSetContainer(null, featureID, msgs);
   }

   public Object eGet(EStructuralFeature eFeature, boolean resolve) {
      switch (eDerivedStructuralFeatureID(eFeature)) {
         case HttpPackage.KERBEROS__SUBSTITUTERS:
            return getSubstituters();
         case HttpPackage.KERBEROS__DATA_SOURCES:
            return getDataSources();
         case HttpPackage.KERBEROS__KEYS:
            return getKeys();
      }
      return eDynamicGet(eFeature, resolve);
   }

   public void eSet(EStructuralFeature eFeature, Object newValue) {
      switch (eDerivedStructuralFeatureID(eFeature)) {
         case HttpPackage.KERBEROS__SUBSTITUTERS:
            // Replacement is clear followed by addAll, so the list ends up holding exactly the
            // given collection; a value that is not a Collection fails with ClassCastException.
            getSubstituters().clear();
            getSubstituters().addAll((Collection) newValue);
            return;
         case HttpPackage.KERBEROS__DATA_SOURCES:
            getDataSources().clear();
            getDataSources().addAll((Collection) newValue);
            return;
         case HttpPackage.KERBEROS__KEYS:
            setKeys((String) newValue);
            return;
      }
      eDynamicSet(eFeature, newValue);
   }

   public void eUnset(EStructuralFeature eFeature) {
      switch (eDerivedStructuralFeatureID(eFeature)) {
         case HttpPackage.KERBEROS__SUBSTITUTERS:
            getSubstituters().clear();
            return;
         case HttpPackage.KERBEROS__DATA_SOURCES:
            getDataSources().clear();
            return;
         case HttpPackage.KERBEROS__KEYS:
            setKeys(KEYS_EDEFAULT);
            return;
      }
      eDynamicUnset(eFeature);
   }

   public boolean eIsSet(EStructuralFeature eFeature) {
      switch (eDerivedStructuralFeatureID(eFeature)) {
         case HttpPackage.KERBEROS__SUBSTITUTERS:
            return substituters != null && !substituters.isEmpty();
         case HttpPackage.KERBEROS__DATA_SOURCES:
            return dataSources != null && !dataSources.isEmpty();
         case HttpPackage.KERBEROS__KEYS:
            // Keys count as set whenever they differ from KEYS_EDEFAULT by equals, so right after
            // eUnset this returns false; the null-check branch applies only when the default is
            // null.
            return KEYS_EDEFAULT == null ? keys != null : !KEYS_EDEFAULT.equals(keys);
      }
      return eDynamicIsSet(eFeature);
   }

   public String toString() {
      // A proxy prints only the inherited text, without reading keys.
      if (eIsProxy()) return super.toString();

      StringBuffer result = new StringBuffer(super.toString());
      result.append(" (keys: ");
      result.append(keys);
      result.append(')');

      return result.toString();
   }

} // KerberosImpl
