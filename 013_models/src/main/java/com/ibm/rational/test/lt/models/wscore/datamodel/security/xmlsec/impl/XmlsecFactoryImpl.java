package com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.CustomSecurityAlgorithm;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.AdressingAlgorithm;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.EncryptedKeyAlgorithm;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.PolicyAlgorithm;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.RawKey;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.ReferenceKey;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.SAMLAssertion;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.SAMLSignature;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.SecurityPortConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.SecurityPortStore;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.XmlHeadersAlgorithm;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.TimeStamps;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.UserNameToken;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.X509Key;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.XMLEncryption;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.XmlSecurityAlgorithmWithNodeSelector;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.XmlSignature;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.XmlsecFactory;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.XmlsecPackage;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

public class XmlsecFactoryImpl extends EFactoryImpl implements XmlsecFactory {
	  /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
	public static XmlsecFactory init() {
        try {
            XmlsecFactory theXmlsecFactory = (XmlsecFactory)EPackage.Registry.INSTANCE.getEFactory("http:///com/ibm/rational/test/lt/models/wscore/datamodel/security/xmlsec.ecore");  
            if (theXmlsecFactory != null) {
                return theXmlsecFactory;
            }
        }
        catch (Exception exception) {
            EcorePlugin.INSTANCE.log(exception);
        }
        return new XmlsecFactoryImpl();
    }

	/**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
	public EObject create(EClass eClass) {
        switch (eClass.getClassifierID()) {
        case 0: return createXMLEncryption();
        case 2: return createXmlSignature();
        case 3: return createXmlSecurityAlgorithmWithNodeSelector();
        case 4: return createUserNameToken();
        case 6: return createX509Key();
        case 8: return createRawKey();
        case 10: return createTimeStamps();
        case 11: return createSAMLAssertion();
        case 12: return createSAMLSignature();
        case 13: return createSecurityPortStore();
        case 14: return createSecurityPortConfiguration();
        case 15: return createCustomSecurityAlgorithm();
        case 18: return createEncryptedKeyAlgorithm();
        case 19: return createAdressingAlgorithm();
        case 20: return createPolicyAlgorithm();
        case 21: return createReferenceKey();
        case 22: return createXmlHeadersAlgorithm();
        default:
            throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
        }
    }

	/**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
	public XMLEncryption createXMLEncryption() {
        XMLEncryptionImpl xmlEncryption = new XMLEncryptionImpl();
        return xmlEncryption;
    }

	/**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
	public XmlSignature createXmlSignature() {
        XmlSignatureImpl xmlSignature = new XmlSignatureImpl();
        return xmlSignature;
    }

	/**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
	public XmlSecurityAlgorithmWithNodeSelector createXmlSecurityAlgorithmWithNodeSelector() {
        XmlSecurityAlgorithmWithNodeSelectorImpl xmlSecurityAlgorithmWithNodeSelector = new XmlSecurityAlgorithmWithNodeSelectorImpl();
        return xmlSecurityAlgorithmWithNodeSelector;
    }

	/**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
	public UserNameToken createUserNameToken() {
        UserNameTokenImpl userNameToken = new UserNameTokenImpl();
        return userNameToken;
    }

	/**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
	public X509Key createX509Key() {
        X509KeyImpl x509Key = new X509KeyImpl();
        return x509Key;
    }

	/**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
	public EncryptedKeyAlgorithm createEncryptedKeyAlgorithm() {
		return new EncryptedKeyAlgorithmImpl();
	}

	public AdressingAlgorithm createAdressingAlgorithm() {
		return new AdressingAlgorithmImpl();
	}

	public PolicyAlgorithm createPolicyAlgorithm() {
		return new PolicyAlgorithmImpl();
	}

	public ReferenceKey createReferenceKey() {
		return new ReferenceKeyImpl();
	}

	public XmlHeadersAlgorithm createXmlHeadersAlgorithm() {
		return new XmlHeadersAlgorithmImpl();
	}

	public RawKey createRawKey() {
        RawKeyImpl rawKey = new RawKeyImpl();
        return rawKey;
    }

	/**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
	public TimeStamps createTimeStamps() {
        TimeStampsImpl timeStamps = new TimeStampsImpl();
        return timeStamps;
    }

	/**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
	public SAMLAssertion createSAMLAssertion() {
        SAMLAssertionImpl samlAssertion = new SAMLAssertionImpl();
        return samlAssertion;
    }

	/**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
	public SAMLSignature createSAMLSignature() {
        SAMLSignatureImpl samlSignature = new SAMLSignatureImpl();
        return samlSignature;
    }

	/**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
	public SecurityPortStore createSecurityPortStore() {
        SecurityPortStoreImpl securityPortStore = new SecurityPortStoreImpl();
        return securityPortStore;
    }

	/**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
	public SecurityPortConfiguration createSecurityPortConfiguration() {
        SecurityPortConfigurationImpl securityPortConfiguration = new SecurityPortConfigurationImpl();
        return securityPortConfiguration;
    }

	/**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
	public CustomSecurityAlgorithm createCustomSecurityAlgorithm() {
        CustomSecurityAlgorithmImpl customSecurityAlgorithm = new CustomSecurityAlgorithmImpl();
        return customSecurityAlgorithm;
    }

	/**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
	public XmlsecPackage getXmlsecPackage() {
        return (XmlsecPackage)getEPackage();
    }

	/**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
	public static XmlsecPackage getPackage() {
        return XmlsecPackage.eINSTANCE;
    }

}
