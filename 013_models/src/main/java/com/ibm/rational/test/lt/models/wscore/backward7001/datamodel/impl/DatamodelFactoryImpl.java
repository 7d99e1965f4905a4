/*
 * Builds instances of the model's classes, either through the typed create methods or through the
 * generic create, which dispatches on a class's classifier ID. init returns the factory already
 * registered in the global EMF package registry under the model's namespace URI, and builds a new
 * one only when none is registered or the lookup throws. Three of the produced types come from the
 * wscore.datamodel implementation package rather than from this package.
 */
package com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.impl;

import com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.Body;
import com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.DatamodelFactory;
import com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.DatamodelPackage;
import com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.Envelope;
import com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.Message;
import com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.MessageAnswer;
import com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.MessageCall;
import com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.SimpleAnswer;
import com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.SimpleSoapContainer;
import com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.SimpleWsdlLink;
import com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.TreeElement;
import com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.XmlElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.RPTWebServiceConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.WSDLInformationContainer;
import com.ibm.rational.test.lt.models.wscore.datamodel.WSDLStore;
import com.ibm.rational.test.lt.models.wscore.datamodel.impl.RPTWebServiceConfigurationImpl;
import com.ibm.rational.test.lt.models.wscore.datamodel.impl.WSDLInformationContainerImpl;
import com.ibm.rational.test.lt.models.wscore.datamodel.impl.WSDLStoreImpl;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;




public class DatamodelFactoryImpl extends EFactoryImpl implements DatamodelFactory {

    public DatamodelFactoryImpl() {
        super();
    }

    /**
     * Lookup failures are logged rather than propagated, so init always returns a factory; one
     * built here is not put into the registry by this method.
     */
    public static DatamodelFactory init() {
        try {
            DatamodelFactory theDatamodelFactory = (DatamodelFactory)EPackage.Registry.INSTANCE.getEFactory("http:///com/ibm/rational/test/lt/models/wscore7001/datamodel.ecore"); 
            if (theDatamodelFactory != null) {
                return theDatamodelFactory;
            }
        }
        catch (Exception exception) {
            EcorePlugin.INSTANCE.log(exception);
        }
        // Fallback when the registry holds no factory for the URI or the lookup threw.
        return new DatamodelFactoryImpl();
    }


    /**
     * Maps each supported classifier ID to its typed create method, returning a new, unattached
     * instance each time. IDs with no case, such as 7, 10 and 11 or anything above 15, fall out of
     * the switch and raise IllegalArgumentException naming the class.
     */
    public EObject create(EClass eClass) {
        switch (eClass.getClassifierID()) {
            case 0 : return this.createTreeElement();
            case 1 : return this.createMessage();
            case 2 : return this.createMessageAnswer();
            case 3 : return this.createXmlElement();
            case 4 : return this.createEnvelope();
            case 5 : return this.createMessageCall();
            case 6 : return this.createBody();
            case 8 : return this.createSimpleWsdlLink();
            case 9 : return this.createRPTWebServiceConfiguration();
            case 12 : return this.createSimpleAnswer();
            case 13 : return this.createSimpleSoapContainer();
            case 14 : return this.createWSDLInformationContainer();
            case 15 : return this.createWSDLStore();
            default:
        }
        throw new IllegalArgumentException(new StringBuffer().append("The class '").append(eClass.getName()).append("' is not a valid classifier").toString());
    }


    /**
     * The typed creators can call protected constructors, such as BodyImpl's, because the factory
     * lives in the same package as those implementation classes.
     */
    public TreeElement createTreeElement() {
        TreeElementImpl treeElement = new TreeElementImpl();
        return treeElement;
    }


    public Message createMessage() {
        MessageImpl message = new MessageImpl();
        return message;
    }


    public MessageAnswer createMessageAnswer() {
        MessageAnswerImpl messageAnswer = new MessageAnswerImpl();
        return messageAnswer;
    }


    public XmlElement createXmlElement() {
        XmlElementImpl xmlElement = new XmlElementImpl();
        return xmlElement;
    }


    public Envelope createEnvelope() {
        EnvelopeImpl envelope = new EnvelopeImpl();
        return envelope;
    }


    public MessageCall createMessageCall() {
        MessageCallImpl messageCall = new MessageCallImpl();
        return messageCall;
    }


    public Body createBody() {
        BodyImpl body = new BodyImpl();
        return body;
    }


    public SimpleWsdlLink createSimpleWsdlLink() {
        SimpleWsdlLinkImpl simpleWsdlLink = new SimpleWsdlLinkImpl();
        return simpleWsdlLink;
    }


    /**
     * This creator and the last two build implementations from the wscore.datamodel.impl package,
     * served through the same create dispatch as this package's own types.
     */
    public RPTWebServiceConfiguration createRPTWebServiceConfiguration() {
        RPTWebServiceConfigurationImpl rptWebServiceConfiguration = new RPTWebServiceConfigurationImpl();
        return rptWebServiceConfiguration;
    }


    public SimpleAnswer createSimpleAnswer() {
        SimpleAnswerImpl simpleAnswer = new SimpleAnswerImpl();
        return simpleAnswer;
    }


    public SimpleSoapContainer createSimpleSoapContainer() {
        SimpleSoapContainerImpl simpleSoapContainer = new SimpleSoapContainerImpl();
        return simpleSoapContainer;
    }


    public WSDLInformationContainer createWSDLInformationContainer() {
        WSDLInformationContainerImpl wsdlInformationContainer = new WSDLInformationContainerImpl();
        return wsdlInformationContainer;
    }


    public WSDLStore createWSDLStore() {
        WSDLStoreImpl wsdlStore = new WSDLStoreImpl();
        return wsdlStore;
    }

    /**
     * Returns the package this factory is bound to, cast to the model's own package type; the cast
     * requires that the factory was attached to a DatamodelPackage.
     */
    public DatamodelPackage getDatamodelPackage() {
        return (DatamodelPackage)getEPackage();
    }


    /**
     * Static access to the package singleton, independent of any factory instance.
     */
    public static DatamodelPackage getPackage() {
        return DatamodelPackage.eINSTANCE;
    }

}
