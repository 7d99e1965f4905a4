package com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.util;

import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.CustomSecurityAlgorithm;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.IChainedAlgorithm;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.ISecurityAlgorithm;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.KeyInformation;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.RawKey;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.SAMLAssertion;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.SAMLSignature;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.SecurityAlgorithm;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.SecurityPortConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.SecurityPortStore;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.TimeStamps;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.UserNameToken;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.X509Key;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.XMLEncryption;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.XmlAddAlgorithm;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.XmlSecurityAlgorithm;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.XmlSecurityAlgorithmWithNodeSelector;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.XmlSignature;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.XmlsecPackage;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.notify.impl.AdapterFactoryImpl;
import org.eclipse.emf.ecore.EObject;

/**
 * The <b>Adapter Factory</b> for the model. It provides an adapter <code>createXXX</code> method for each class of the model.
 */
public class XmlsecAdapterFactory extends AdapterFactoryImpl {
    /**
     * The cached model package. * @generated
     */
    protected static XmlsecPackage modelPackage;

    /**
     * Creates an instance of the adapter factory. * @generated
     */
    public XmlsecAdapterFactory() {
        if (modelPackage == null) {
            modelPackage = XmlsecPackage.eINSTANCE;
        }
    }

    /**
     * Returns whether this factory is applicable for the type of the object. <!-- begin-user-doc --> This implementation returns <code>true</code> if the object is
     * either the model's package or is an instance object of the model. <!-- end-user-doc --> * @return whether this factory is applicable for the type of the object. *
     * @generated
     */
    public boolean isFactoryForType(Object object) {
        if (object == modelPackage) {
            return true;
        }
        if (object instanceof EObject) {
            if (((EObject) object).eClass().getEPackage() == modelPackage) {
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * The switch that delegates to the <code>createXXX</code> methods. * @generated
     */
    protected XmlsecSwitch modelSwitch =
        new XmlsecSwitch() {
            @Override
            public Object caseXMLEncryption(XMLEncryption object) {
                return createXMLEncryptionAdapter();
            }

            @Override
            public Object caseXmlSecurityAlgorithm(XmlSecurityAlgorithm object) {
                return createXmlSecurityAlgorithmAdapter();
            }

            @Override
            public Object caseXmlSignature(XmlSignature object) {
                return createXmlSignatureAdapter();
            }

            @Override
            public Object caseXmlSecurityAlgorithmWithNodeSelector(XmlSecurityAlgorithmWithNodeSelector object) {
                return createXmlSecurityAlgorithmWithNodeSelectorAdapter();
            }

            @Override
            public Object caseUserNameToken(UserNameToken object) {
                return createUserNameTokenAdapter();
            }

            @Override
            public Object caseSecurityAlgorithm(SecurityAlgorithm object) {
                return createSecurityAlgorithmAdapter();
            }

            @Override
            public Object caseX509Key(X509Key object) {
                return createX509KeyAdapter();
            }

            @Override
            public Object caseKeyInformation(KeyInformation object) {
                return createKeyInformationAdapter();
            }

            @Override
            public Object caseRawKey(RawKey object) {
                return createRawKeyAdapter();
            }

            @Override
            public Object caseXmlAddAlgorithm(XmlAddAlgorithm object) {
                return createXmlAddAlgorithmAdapter();
            }

            @Override
            public Object caseTimeStamps(TimeStamps object) {
                return createTimeStampsAdapter();
            }

            @Override
            public Object caseSAMLAssertion(SAMLAssertion object) {
                return createSAMLAssertionAdapter();
            }

            @Override
            public Object caseSAMLSignature(SAMLSignature object) {
                return createSAMLSignatureAdapter();
            }

            @Override
            public Object caseSecurityPortStore(SecurityPortStore object) {
                return createSecurityPortStoreAdapter();
            }

            @Override
            public Object caseSecurityPortConfiguration(SecurityPortConfiguration object) {
                return createSecurityPortConfigurationAdapter();
            }

            @Override
            public Object caseCustomSecurityAlgorithm(CustomSecurityAlgorithm object) {
                return createCustomSecurityAlgorithmAdapter();
            }

            @Override
            public Object caseISecurityAlgorithm(ISecurityAlgorithm object) {
                return createISecurityAlgorithmAdapter();
            }

            @Override
            public Object caseIChainedAlgorithm(IChainedAlgorithm object) {
                return createIChainedAlgorithmAdapter();
            }

            @Override
            public Object defaultCase(EObject object) {
                return createEObjectAdapter();
            }
        };

    /**
     * Creates an adapter for the <code>target</code>. * @param target the object to adapt. * @return the adapter for the <code>target</code>. * @generated
     */
    public Adapter createAdapter(Notifier target) {
        return (Adapter) modelSwitch.doSwitch((EObject) target);
    }

    /**
     * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.XMLEncryption <em>XML Encryption</em>}'. <!--
     * begin-user-doc --> This default implementation returns null so that we can easily ignore cases; it's useful to ignore a case when inheritance will catch all the
     * cases anyway. <!-- end-user-doc --> * @return the new adapter. * @see com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.XMLEncryption * @generated
     */
    public Adapter createXMLEncryptionAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.XmlSecurityAlgorithm <em>Xml Security Algorithm</em>}'. <!-- begin-user-doc
     * --> This default implementation returns null so that we can easily ignore cases; it's useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc --> * @return the new adapter. * @see com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.XmlSecurityAlgorithm * @generated
     */
    public Adapter createXmlSecurityAlgorithmAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.XmlSignature <em>Xml Signature</em>}'. <!--
     * begin-user-doc --> This default implementation returns null so that we can easily ignore cases; it's useful to ignore a case when inheritance will catch all the
     * cases anyway. <!-- end-user-doc --> * @return the new adapter. * @see com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.XmlSignature * @generated
     */
    public Adapter createXmlSignatureAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.XmlSecurityAlgorithmWithNodeSelector <em>Xml Security
     * Algorithm With Node Selector</em>}'. <!-- begin-user-doc --> This default implementation returns null so that we can easily ignore cases; it's useful to ignore a case
     * when inheritance will catch all the cases anyway. <!-- end-user-doc --> * @return the new adapter. * @see com.ibm.rational.test.lt.models.wscore.datamodel.security
     * .xmlsec.XmlSecurityAlgorithmWithNodeSelector * @generated
     */
    public Adapter createXmlSecurityAlgorithmWithNodeSelectorAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.UserNameToken <em>User Name Token</em>}'. <!--
     * begin-user-doc --> This default implementation returns null so that we can easily ignore cases; it's useful to ignore a case when inheritance will catch all the
     * cases anyway. <!-- end-user-doc --> * @return the new adapter. * @see com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.UserNameToken * @generated
     */
    public Adapter createUserNameTokenAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.SecurityAlgorithm <em>Security Algorithm</em>}'. <!--
     * begin-user-doc --> This default implementation returns null so that we can easily ignore cases; it's useful to ignore a case when inheritance will catch all the
     * cases anyway. <!-- end-user-doc --> * @return the new adapter. * @see com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.SecurityAlgorithm * @generated
     */
    public Adapter createSecurityAlgorithmAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.X509Key <em>X509 Key</em>}'. <!-- begin-user-doc --> This
     * default implementation returns null so that we can easily ignore cases; it's useful to ignore a case when inheritance will catch all the cases anyway. <!--
     * end-user-doc --> * @return the new adapter. * @see com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.X509Key * @generated
     */
    public Adapter createX509KeyAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.KeyInformation <em>Key Information</em>}'. <!--
     * begin-user-doc --> This default implementation returns null so that we can easily ignore cases; it's useful to ignore a case when inheritance will catch all the
     * cases anyway. <!-- end-user-doc --> * @return the new adapter. * @see com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.KeyInformation * @generated
     */
    public Adapter createKeyInformationAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.RawKey <em>Raw Key</em>}'. <!-- begin-user-doc --> This
     * default implementation returns null so that we can easily ignore cases; it's useful to ignore a case when inheritance will catch all the cases anyway. <!--
     * end-user-doc --> * @return the new adapter. * @see com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.RawKey * @generated
     */
    public Adapter createRawKeyAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.XmlAddAlgorithm <em>Xml Add Algorithm</em>}'. <!--
     * begin-user-doc --> This default implementation returns null so that we can easily ignore cases; it's useful to ignore a case when inheritance will catch all the
     * cases anyway. <!-- end-user-doc --> * @return the new adapter. * @see com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.XmlAddAlgorithm * @generated
     */
    public Adapter createXmlAddAlgorithmAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.TimeStamps <em>Time Stamps</em>}'. <!--
     * begin-user-doc --> This default implementation returns null so that we can easily ignore cases; it's useful to ignore a case when inheritance will catch all the
     * cases anyway. <!-- end-user-doc --> * @return the new adapter. * @see com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.TimeStamps * @generated
     */
    public Adapter createTimeStampsAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.SAMLAssertion <em>SAML Assertion</em>}'. <!--
     * begin-user-doc --> This default implementation returns null so that we can easily ignore cases; it's useful to ignore a case when inheritance will catch all the
     * cases anyway. <!-- end-user-doc --> * @return the new adapter. * @see com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.SAMLAssertion * @generated
     */
    public Adapter createSAMLAssertionAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.SAMLSignature <em>SAML Signature</em>}'. <!--
     * begin-user-doc --> This default implementation returns null so that we can easily ignore cases; it's useful to ignore a case when inheritance will catch all the
     * cases anyway. <!-- end-user-doc --> * @return the new adapter. * @see com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.SAMLSignature * @generated
     */
    public Adapter createSAMLSignatureAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.SecurityPortStore <em>Security Port Store</em>}'.
     * <!-- begin-user-doc --> This default implementation returns null so that we can easily ignore cases; it's useful to ignore a case when inheritance will catch all the
     * cases anyway. <!-- end-user-doc --> * @return the new adapter. * @see com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.SecurityPortStore *
     * @generated
     */
    public Adapter createSecurityPortStoreAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.SecurityPortConfiguration <em>Security Port
     * Configuration</em>}'. <!-- begin-user-doc --> This default implementation returns null so that we can easily ignore cases; it's useful to ignore a case when
     * inheritance will catch all the cases anyway. <!-- end-user-doc --> * @return the new adapter. * @see com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec
     * .SecurityPortConfiguration * @generated
     */
    public Adapter createSecurityPortConfigurationAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.CustomSecurityAlgorithm <em>Custom Security
     * Algorithm</em>}'. <!-- begin-user-doc --> This default implementation returns null so that we can easily ignore cases; it's useful to ignore a case when inheritance
     * will catch all the cases anyway. <!-- end-user-doc --> * @return the new adapter. * @see com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.CustomSecurityAlgorithm
     * * @generated
     */
    public Adapter createCustomSecurityAlgorithmAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.ISecurityAlgorithm <em>ISecurity Algorithm</em>}'. <!--
     * begin-user-doc --> This default implementation returns null so that we can easily ignore cases; it's useful to ignore a case when inheritance will catch all the
     * cases anyway. <!-- end-user-doc --> * @return the new adapter. * @see com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.ISecurityAlgorithm * @generated
     */
    public Adapter createISecurityAlgorithmAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.IChainedAlgorithm <em>IChained Algorithm</em>}'.
     * <!-- begin-user-doc --> This default implementation returns null so that we can easily ignore cases; it's useful to ignore a case when inheritance will catch all the
     * cases anyway. <!-- end-user-doc --> * @return the new adapter. * @see com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.IChainedAlgorithm * @generated
     */
    public Adapter createIChainedAlgorithmAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for the default case. <!-- begin-user-doc --> This default implementation returns null. <!-- end-user-doc --> * @return the new adapter. * @generated
     */
    public Adapter createEObjectAdapter() {
        return null;
    }

}
