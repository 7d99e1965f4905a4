/*
 * Creates instances of the datamodel's EMF classes. init first asks the global EPackage registry
 * for a factory registered under the package's namespace URI and builds a new one only when none
 * is usable. create maps a classifier ID to one typed creation method, and each typed method
 * returns a new implementation object. Three of those objects (RPTWebServiceConfiguration,
 * WSDLInformationContainer, WSDLStore) come from the backward702 implementation package, so this
 * factory builds objects of both packages. getPackage reaches the package singleton statically,
 * while getDatamodelPackage goes through the package bound to this factory instance.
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
import com.ibm.rational.test.lt.models.wscore.backward702.datamodel.RPTWebServiceConfiguration;
import com.ibm.rational.test.lt.models.wscore.backward702.datamodel.WSDLInformationContainer;
import com.ibm.rational.test.lt.models.wscore.backward702.datamodel.WSDLStore;
import com.ibm.rational.test.lt.models.wscore.backward702.datamodel.impl.RPTWebServiceConfigurationImpl;
import com.ibm.rational.test.lt.models.wscore.backward702.datamodel.impl.WSDLInformationContainerImpl;
import com.ibm.rational.test.lt.models.wscore.backward702.datamodel.impl.WSDLStoreImpl;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

/**
 * <!-- begin-user-doc --> An implementation of the model <b>Factory</b>. <!--
 *      end-user-doc -->
 */
public class DatamodelFactoryImpl extends EFactoryImpl implements
      DatamodelFactory {
   /**
    * Creates the default factory implementation. <!-- begin-user-doc --> <!--
    *       end-user-doc -->
    */
   public static DatamodelFactory init() {
      // Any exception raised during the lookup or the cast is logged rather than thrown. An
      // example is a ClassCastException when the registered factory is not a DatamodelFactory. In
      // that case the method falls through to a new instance.
      try {
         DatamodelFactory theDatamodelFactory = (DatamodelFactory) EPackage.Registry.INSTANCE
               .getEFactory("http:///com/ibm/rational/test/lt/models/wscore7001/datamodel.ecore");
         // A null result means no factory is registered under that URI. A new, unregistered
         // factory is then returned instead.
         if (theDatamodelFactory != null) {
            return theDatamodelFactory;
         }
      } catch (Exception exception) {
         EcorePlugin.INSTANCE.log(exception);
      }
      return new DatamodelFactoryImpl();
   }

   /**
    * Creates an instance of the factory. <!-- begin-user-doc --> <!--
    *       end-user-doc -->
    */
   public DatamodelFactoryImpl() {
      super();
   }

   public EObject create(EClass eClass) {
      // Only the IDs listed below are handled. IDs 7, 10 and 11, and any ID above 15, reach the
      // default branch and throw IllegalArgumentException naming the class. For example, an EClass
      // whose classifier ID is 12 yields a new SimpleAnswerImpl.
      switch (eClass.getClassifierID()) {
      case 0:
         return createTreeElement();
      case 1:
         return createMessage();
      case 2:
         return createMessageAnswer();
      case 3:
         return createXmlElement();
      case 4:
         return createEnvelope();
      case 5:
         return createMessageCall();
      case 6:
         return createBody();
      case 8:
         return createSimpleWsdlLink();
      case 9:
         return createRPTWebServiceConfiguration();
      case 12:
         return createSimpleAnswer();
      case 13:
          return createSimpleSoapContainer();
      case 14:
          return createWSDLInformationContainer();
    case 15:
        return createWSDLStore();
      default:
         throw new IllegalArgumentException("The class '" + eClass.getName()
               + "' is not a valid classifier");
      }
   }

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
    * Returns an implementation class from the backward702 package rather than from this one.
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

    /**
     * Also builds a backward702 implementation, reached through classifier ID 14 in create.
     */
    public WSDLInformationContainer createWSDLInformationContainer()
    {
        return new WSDLInformationContainerImpl();
    }

    public WSDLStore createWSDLStore()
    {
        return new WSDLStoreImpl();
    }

   /**
    * The cast holds only if the package bound to this factory is a DatamodelPackage. Otherwise it
    * throws ClassCastException.
    */
   public DatamodelPackage getDatamodelPackage() {
      return (DatamodelPackage) getEPackage();
   }

   /**
    * Static access to the package singleton. It does not depend on which factory instance is in
    * use.
    */
   public static DatamodelPackage getPackage() {
      return DatamodelPackage.eINSTANCE;
   }

} // DatamodelFactoryImpl
