/*
 * Models an envelope as an XML element that also holds a non-containment reference to a single
 * Body, stored under feature ID 9. getBody resolves a proxy value lazily and notifies listeners
 * when that resolution changes the object. basicGetBody returns the raw field. The reflective
 * methods route ID 9 to these accessors and hand every other ID to XmlElementImpl. createClone
 * lets the superclass build the copy and then points its body at a Body found among the copy's own
 * children.
 */
package com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.impl;

import com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.Body;
import com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.DatamodelPackage;
import com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.Envelope;
import com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.TreeElement;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * <!-- begin-user-doc --> An implementation of the model object '<em><b>Envelope</b></em>'. <!--
 *      end-user-doc -->
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.impl.EnvelopeImpl#getBody <em>Body</em>}</li>
 * </ul>
 * </p>
 */
public class EnvelopeImpl extends XmlElementImpl implements Envelope {
   /**
    * The reference data value of the '{@link #getBody() <em>Body</em>}' reference.
    * <!-- begin-user-doc --> <!-- end-user-doc -->
    * @see #getBody()
    */
   protected Body body = null;

   protected EnvelopeImpl() {
      super();
   }

   protected EClass eStaticClass() {
      return DatamodelPackage.Literals.ENVELOPE;
   }

   public Body getBody() {
      // A proxy is replaced in the field by its resolved object. The RESOLVE notification is sent
      // only when resolution produced a different object.
      if (body != null && body.eIsProxy()) {
         InternalEObject oldBody = (InternalEObject) body;
         body = (Body) eResolveProxy(oldBody);
         if (body != oldBody) {
            if (eNotificationRequired())
               eNotify(new ENotificationImpl(this, Notification.RESOLVE, 9, oldBody, body));
         }
      }
      return body;
   }

   public Body basicGetBody() {
      return body;
   }

   public void setBody(Body newBody) {
      Body oldBody = body;
      body = newBody;
      if (eNotificationRequired())
         eNotify(new ENotificationImpl(this, Notification.SET, 9, oldBody, body));
   }

   /**
    * When resolve is false, the stored value is returned as is, even if it is still a proxy.
    */
   public Object eGet(int featureID, boolean resolve, boolean coreType) {
      switch (featureID) {
      case 9:
         if (resolve)
            return getBody();
         return basicGetBody();
      }
      return super.eGet(featureID, resolve, coreType);
   }

   public void eSet(int featureID, Object newValue) {
      switch (featureID) {
      case 9:
         setBody((Body) newValue);
         return;
      }
      super.eSet(featureID, newValue);
   }

   public void eUnset(int featureID) {
      switch (featureID) {
      case 9:
         // Unsetting is the same as setting null, so eIsSet reports false afterwards. A SET
         // notification is still sent.
         setBody((Body) null);
         return;
      }
      super.eUnset(featureID);
   }

   public boolean eIsSet(int featureID) {
      switch (featureID) {
      case 9:
         return body != null;
      }
      return super.eIsSet(featureID);
   }

   public TreeElement createClone() {
      EnvelopeImpl elt = (EnvelopeImpl) super.createClone();
      // The clone's body is looked up in the clone's own children via getSingleValueOfType with
      // BodyImpl, rather than copied from this.body. This makes it refer to a child of the clone.
      elt.setBody((Body) getSingleValueOfType(elt.getChilds(), BodyImpl.class));
      return elt;
   }

   /**
    * Supplies an empty EnvelopeImpl, so instances made through this hook keep the envelope type
    * instead of TreeElementImpl.
    */
   protected TreeElementImpl re_create() {
      return new EnvelopeImpl();
   }

} //EnvelopeImpl
