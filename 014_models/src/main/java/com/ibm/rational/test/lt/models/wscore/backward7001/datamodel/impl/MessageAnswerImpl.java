/*
 * A message answer that adds a containment list of SimpleProperty objects under feature ID 3 and
 * answers as an ISoapAnswer. The list is created lazily on first access. The reflective methods
 * route ID 3 to it and defer every other ID to MessageImpl. eBaseStructuralFeatureID and
 * eDerivedStructuralFeatureID translate between this class's ID 3 and ISoapAnswer's ID 2, so
 * access through the interface reaches the same list. getSoapAsString returns getStrValueForSoap's
 * result, while getSecurityAlgorithm and getRawStringReceivedFromTransport always throw
 * UnsupportedOperationException.
 */
package com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.impl;

import com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.DatamodelPackage;
import com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.ISoapAnswer;
import com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.MessageAnswer;
import com.ibm.rational.test.lt.models.wscore.backward702.datamodel.WSDLStore;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.KeystoreManager;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.SecurityAlgorithm;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlPort;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;

import java.util.Collection;

import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * <!-- begin-user-doc --> An implementation of the model object '<em><b>MessageAnswer</b></em>'. <!--
 *      end-user-doc -->
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.impl.MessageAnswerImpl#getSimpleProperty <em>Simple Property</em>}</li>
 * </ul>
 * </p>
 */
public class MessageAnswerImpl extends MessageImpl implements MessageAnswer {
   /**
    * The cached value of the '{@link #getSimpleProperty() <em>Simple Property</em>}' containment
    * reference list. <!-- begin-user-doc --> <!-- end-user-doc -->
    * @see #getSimpleProperty()
    */
   protected EList simpleProperty = null;

   protected MessageAnswerImpl() {
      super();
   }

   protected EClass eStaticClass() {
      return DatamodelPackage.Literals.MESSAGE_ANSWER;
   }

   public EList getSimpleProperty() {
      if (simpleProperty == null) {
         // A containment list only accepts SimpleProperty elements. It makes this answer the
         // container of every element added.
         simpleProperty = new EObjectContainmentEList(SimpleProperty.class, this, 3);
      }
      return simpleProperty;
   }

   public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID,
         NotificationChain msgs) {
      switch (featureID) {
      case 3:
         // Called by EMF when a contained property leaves this list, for example by moving to
         // another container. basicRemove drops it without sending a further inverse notification.
         return ((InternalEList) getSimpleProperty()).basicRemove(otherEnd, msgs);
      }
      return super.eInverseRemove(otherEnd, featureID, msgs);
   }

   public Object eGet(int featureID, boolean resolve, boolean coreType) {
      switch (featureID) {
      case 3:
         // Returns the live list, so changes made by the caller act directly on this answer's
         // properties.
         return getSimpleProperty();
      }
      return super.eGet(featureID, resolve, coreType);
   }

   public void eSet(int featureID, Object newValue) {
      switch (featureID) {
      case 3:
         // Clearing first makes the new collection replace the old contents instead of being
         // appended. A value that is not a Collection fails with ClassCastException.
         getSimpleProperty().clear();
         getSimpleProperty().addAll((Collection) newValue);
         return;
      }
      super.eSet(featureID, newValue);
   }

   public void eUnset(int featureID) {
      switch (featureID) {
      case 3:
         // The list object is kept but emptied, which makes eIsSet return false.
         getSimpleProperty().clear();
         return;
      }
      super.eUnset(featureID);
   }

   public boolean eIsSet(int featureID) {
      switch (featureID) {
      case 3:
         // Testing the field for null before checking emptiness avoids creating the list just by
         // asking whether it is set.
         return simpleProperty != null && !simpleProperty.isEmpty();
      }
      return super.eIsSet(featureID);
   }

   /**
    * Maps the simple property feature of this class to the one of ISoapAnswer.
    */
   public int eBaseStructuralFeatureID(int derivedFeatureID, Class baseClass) {
      // For example, derived ID 3 with ISoapAnswer gives 2. Any other ID gives -1, meaning it has
      // no ISoapAnswer counterpart. Other base classes are resolved by the superclass.
      if (baseClass == ISoapAnswer.class) {
         switch (derivedFeatureID) {
         case 3:
            return 2;
         default:
            return -1;
         }
      }
      return super.eBaseStructuralFeatureID(derivedFeatureID, baseClass);
   }

   /**
    * Maps the simple property feature of ISoapAnswer to the one of this class.
    */
   public int eDerivedStructuralFeatureID(int baseFeatureID, Class baseClass) {
      // Reverse of the mapping above: ISoapAnswer's ID 2 maps to 3, and every other ID maps to -1.
      if (baseClass == ISoapAnswer.class) {
         switch (baseFeatureID) {
         case 2:
            return 3;
         default:
            return -1;
         }
      }
      return super.eDerivedStructuralFeatureID(baseFeatureID, baseClass);
   }

    public String getSoapAsString(KeystoreManager encryptionKeyStoreManager, WSDLStore wsdlStore)
    {
        // Both arguments are ignored, so neither a keystore manager nor a WSDL store affects the
        // returned text.
        return getStrValueForSoap();
    }

    public SecurityAlgorithm getSecurityAlgorithm(WsdlPort op, WSDLStore wsdlStore)
    {
        // Throws on every call regardless of the port or store passed.
        throw new UnsupportedOperationException();
    }

    public String getRawStringReceivedFromTransport()
    {
        // Throws on every call. No transport string is kept by this class.
        throw new UnsupportedOperationException();
    }

} // MessageAnswerImpl
