package com.ibm.rational.test.lt.models.behavior.security.impl;

import com.ibm.rational.test.lt.models.behavior.security.Kerberos;
import com.ibm.rational.test.lt.models.behavior.security.SecurityContainer;
import com.ibm.rational.test.lt.models.behavior.security.SecurityFactory;
import com.ibm.rational.test.lt.models.behavior.security.SecurityPackage;
import com.ibm.rational.test.lt.models.behavior.security.SmartCard;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model <b>Factory</b>.
 * <!-- end-user-doc -->
 * @generated
 */
public class SecurityFactoryImpl extends EFactoryImpl implements SecurityFactory {
  /**
   * Creates the default factory implementation.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  public static SecurityFactory init() {
    try {
      SecurityFactory theSecurityFactory = (SecurityFactory)EPackage.Registry.INSTANCE.getEFactory("http:///LTBehaviorModel/behavior/security.ecore"); 
      if (theSecurityFactory != null) {
        return theSecurityFactory;
      }
    }
    catch (Exception exception) {
      EcorePlugin.INSTANCE.log(exception);
    }
    return new SecurityFactoryImpl();
  }

  /**
   * Creates an instance of the factory.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  public SecurityFactoryImpl() {
    super();
  }

  @Override
  public EObject create(EClass eClass) {
    switch (eClass.getClassifierID()) {
      case SecurityPackage.KERBEROS: return createKerberos();
      case SecurityPackage.SMART_CARD: return createSmartCard();
      case SecurityPackage.SECURITY_CONTAINER: return createSecurityContainer();
      default:
        throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
    }
  }

  public SecurityContainer createSecurityContainer() {
    SecurityContainerImpl securityContainer = new SecurityContainerImpl();
    return securityContainer;
  }

  public Kerberos createKerberos() {
    KerberosImpl kerberos = new KerberosImpl();
    return kerberos;
  }

  public SmartCard createSmartCard() {
    SmartCardImpl smartCard = new SmartCardImpl();
    return smartCard;
  }

  @Override
  public SecurityPackage getSecurityPackage() {
    return (SecurityPackage)getEPackage();
  }

	@Deprecated
public static SecurityPackage getPackage() {
    return SecurityPackage.eINSTANCE;
  }

} //SecurityFactoryImpl
