package com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.impl.ProtocolConfigurationAliasImpl;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms.JMSProtocolAlias;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms.JmsPackage;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;

import java.util.Collection;

import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

public class JMSProtocolAliasImpl extends ProtocolConfigurationAliasImpl implements JMSProtocolAlias
{
	  /**
	   * The cached value of the '{@link #getSimpleProperty() <em>Simple Property Containment</em>}' containment reference list.
	   * <!-- begin-user-doc --> <!-- end-user-doc -->
	   *
	   */
	  protected EList simpleProperty = null;

	  /**
	   * Creates an empty instance of this class. <!-- begin-user-doc --> <!-- end-user-doc -->
	   */
	  protected JMSProtocolAliasImpl()
	  {
	    super();
	  }

	  /**
	   * Returns the meta class of this object.
	   */
	  @Override
	protected EClass eStaticClass()
	  {
	    return JmsPackage.Literals.JMS_PROTOCOL_ALIAS;
	  }
	
	  /**
	   * Returns the simple property list, creating it on first access.
	   * @generated NOT
	   */

	  public EList getSimpleProperty()
	  {
	    if (simpleProperty == null)
	    {
	      simpleProperty = (EList)new EObjectContainmentEList(SimpleProperty.class, this, JmsPackage.JMS_PROTOCOL_ALIAS__SIMPLE_PROPERTY);
	    }
	    return simpleProperty;
	  }
	
	  /**
	   * <!-- begin-user-doc --> <!-- end-user-doc -->
	   * @generated
	   */
	  @Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs)
	  {
	    switch (featureID)
	    {
	      case JmsPackage.JMS_PROTOCOL_ALIAS__SIMPLE_PROPERTY:
	        return ((InternalEList)getSimpleProperty()).basicRemove(otherEnd, msgs);
	    }
	    return super.eInverseRemove(otherEnd, featureID, msgs);
	  }

	  /**
	   * Returns the value of the given feature.
	   */
	  @Override
	public Object eGet(int featureID, boolean resolve, boolean coreType)
	  {
	    switch (featureID)
	    {
	      case JmsPackage.JMS_PROTOCOL_ALIAS__SIMPLE_PROPERTY:
	        return getSimpleProperty();
	    }
	    return super.eGet(featureID, resolve, coreType);
	  }
	
	  /**
	   * Sets the value of the given feature; the simple property list is replaced by the given collection.
	   */
	  @Override
	public void eSet(int featureID, Object newValue)
	  {
	    switch (featureID)
	    {
	      case JmsPackage.JMS_PROTOCOL_ALIAS__SIMPLE_PROPERTY:
	        getSimpleProperty().clear();
	        getSimpleProperty().addAll((Collection)newValue);
	        return;
	    }
	    super.eSet(featureID, newValue);
	  }

	  /**
	   * Unsets the given feature; the simple property list is cleared.
	   */
	  @Override
	public void eUnset(int featureID)
	  {
	    switch (featureID)
	    {
	      case JmsPackage.JMS_PROTOCOL_ALIAS__SIMPLE_PROPERTY:
	        getSimpleProperty().clear();
	        return;
	    }
	    super.eUnset(featureID);
	  }
	
	  /**
	   * Tells whether the given feature is set; the simple property list counts as set when not empty.
	   */
	  @Override
	public boolean eIsSet(int featureID)
	  {
	    switch (featureID)
	    {
	      case JmsPackage.JMS_PROTOCOL_ALIAS__SIMPLE_PROPERTY:
	        return simpleProperty != null && !simpleProperty.isEmpty();
	    }
	    return super.eIsSet(featureID);
	  }
}
