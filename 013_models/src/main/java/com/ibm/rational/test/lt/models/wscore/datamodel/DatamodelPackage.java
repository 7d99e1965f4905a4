/*
 * Describes the datamodel metamodel to EMF: an integer ID for each class and for each feature
 * inside a class, getters returning the matching EClass, EAttribute and EReference meta-objects,
 * and a Literals block holding those meta-objects as constants. The shared eINSTANCE is built by
 * DatamodelPackageImpl.init() when the interface is first initialized, and Literals reads every
 * constant from it, so both give the same objects. Feature IDs are positions within one class, so
 * one feature can carry different numbers in different classes; use the constant of the class
 * whose object is being accessed.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel;

import com.ibm.rational.test.lt.models.wscore.datamodel.impl.DatamodelPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

public interface DatamodelPackage extends EPackage
{
    /**
     * Package name; eNS_URI and eNS_PREFIX below are the namespace identifier and prefix EMF uses
     * to register this package and to mark models of it when they are serialized.
     */
    String eNAME = "datamodel";

    String eNS_URI = "http:///com/ibm/rational/test/lt/models/wscore/datamodel.ecore";

    String eNS_PREFIX = "com.ibm.rational.test.lt.models.wscore.datamodel";

    /**
     * Built on first access to this interface; every Literals constant below is read from this
     * instance, so Literals is only filled once init() has returned.
     */
    DatamodelPackage eINSTANCE = DatamodelPackageImpl.init();

    /**
     * Class IDs run from 0 to 22 with each value used once, but they are declared out of numeric
     * order (IXML_CONTAINER is 10, WS_MESSAGE is 1), so the next free value is 23, not one more
     * than the last value declared.
     */
    int TREE_ELEMENT = 0;

    /**
     * Feature IDs count from 0 within a class and the matching FEATURE_COUNT is one past the last
     * ID, here 3 for name, childs and parent.
     */
    int TREE_ELEMENT__NAME = 0;

    int TREE_ELEMENT__CHILDS = 1;

    int TREE_ELEMENT__PARENT = 2;

    int TREE_ELEMENT_FEATURE_COUNT = 3;

    int IXML_CONTAINER = 10;

    int IXML_CONTAINER__XML_ELEMENT = 0;

    int IXML_CONTAINER_FEATURE_COUNT = 1;

    int XML_CONTAINER = 14;

    int XML_CONTAINER__XML_ELEMENT = 0;

    int XML_CONTAINER_FEATURE_COUNT = 1;

    int WS_MESSAGE = 1;

    /**
     * WS_MESSAGE keeps the XML element at 0, as IXML_CONTAINER and XML_CONTAINER do, and adds the
     * message kind at 1, giving a count of 2.
     */
    int WS_MESSAGE__XML_ELEMENT = 0;

    int WS_MESSAGE__MESSAGE_KIND = 1;

    int WS_MESSAGE_FEATURE_COUNT = 2;

    int IXML_ANSWER = 11;

    int XML_ANSWER = 15;

    int WS_MESSAGE_ANSWER = 2;

    int XML_ELEMENT = 3;

    int IXML_CALL = 12;

    int XML_CALL = 13;

    int WS_MESSAGE_CALL = 4;

    int RPT_WEB_SERVICE_CONFIGURATION = 5;

    int ISOAP_CONTAINER = 6;

    int WS_SIMPLE_ANSWER = 7;

    int WSDL_INFORMATION_CONTAINER = 8;

    int WSDL_STORE = 9;

    /**
     * WS_MESSAGE_ANSWER puts the message kind at 1, before attachments and the simple property,
     * while WS_SIMPLE_ANSWER, with the same four features, puts it last at 3, so the two classes'
     * IDs are not interchangeable.
     */
    int WS_MESSAGE_ANSWER__XML_ELEMENT = 0;

    int WS_MESSAGE_ANSWER__MESSAGE_KIND = 1;

    int WS_MESSAGE_ANSWER__ATTACHMENTS = 2;

    int WS_MESSAGE_ANSWER__SIMPLE_PROPERTY = 3;

    int WS_MESSAGE_ANSWER_FEATURE_COUNT = 4;

    /**
     * The first three XML_ELEMENT IDs match TREE_ELEMENT's by name and value (name 0, childs 1,
     * parent 2); the namespace and the two XML references follow at 3 to 5, making the count 3 + 3
     * = 6.
     */
    int XML_ELEMENT__NAME = 0;

    int XML_ELEMENT__CHILDS = 1;

    int XML_ELEMENT__PARENT = 2;

    int XML_ELEMENT__NAME_SPACE = 3;

    int XML_ELEMENT__XML_ELEMENT_ATTRIBUTE = 4;

    int XML_ELEMENT__XML_ELEMENT_NAME_SPACE = 5;

    int XML_ELEMENT_FEATURE_COUNT = 6;

    /**
     * Against IXML_CALL, every ID from attachments on is one higher here because the message kind
     * takes 1: one-way is 3 here but IXML_CALL__ONE_WAY is 2, protocol is 6 against 5, and the
     * count grows from 6 to 7.
     */
    int WS_MESSAGE_CALL__XML_ELEMENT = 0;

    int WS_MESSAGE_CALL__MESSAGE_KIND = 1;

    int WS_MESSAGE_CALL__ATTACHMENTS = 2;

    int WS_MESSAGE_CALL__ONE_WAY = 3;

    int WS_MESSAGE_CALL__TIME_OUT = 4;

    int WS_MESSAGE_CALL__THINK_TIME = 5;

    int WS_MESSAGE_CALL__PROTOCOL = 6;

    int WS_MESSAGE_CALL_FEATURE_COUNT = 7;

    int RPT_WEB_SERVICE_CONFIGURATION__PROTOCOL_CONFIGURATIONS = 0;

    int RPT_WEB_SERVICE_CONFIGURATION__SSL_STORE = 1;

    int RPT_WEB_SERVICE_CONFIGURATION__ALGO_STORE = 2;

    int RPT_WEB_SERVICE_CONFIGURATION_FEATURE_COUNT = 3;

    /**
     * The WSDL port ID is 0 here but 1 in WSDL_WEB_SERVICE_INFORMATION, where the selected flag
     * comes first.
     */
    int ISOAP_CONTAINER__WSDL_PORT_ID = 0;

    int ISOAP_CONTAINER_FEATURE_COUNT = 1;

    /**
     * IXML_ANSWER numbers the XML element, attachments and simple property 0 to 2; XML_ANSWER
     * repeats that layout exactly and WS_SIMPLE_ANSWER starts with it before adding the message
     * kind at 3.
     */
    int IXML_ANSWER__XML_ELEMENT = 0;

    int IXML_ANSWER__ATTACHMENTS = 1;

    int IXML_ANSWER__SIMPLE_PROPERTY = 2;

    int IXML_ANSWER_FEATURE_COUNT = 3;

    int XML_ANSWER__XML_ELEMENT = 0;

    int XML_ANSWER__ATTACHMENTS = 1;

    int XML_ANSWER__SIMPLE_PROPERTY = 2;

    int XML_ANSWER_FEATURE_COUNT = 3;

    int WS_SIMPLE_ANSWER__XML_ELEMENT = 0;

    int WS_SIMPLE_ANSWER__ATTACHMENTS = 1;

    int WS_SIMPLE_ANSWER__SIMPLE_PROPERTY = 2;

    int WS_SIMPLE_ANSWER__MESSAGE_KIND = 3;

    int WS_SIMPLE_ANSWER_FEATURE_COUNT = 4;

    int WSDL_INFORMATION_CONTAINER__SECURITY_OPERATION_CONFIGURATION = 0;

    int WSDL_INFORMATION_CONTAINER__KEY_STORE = 1;

    int WSDL_INFORMATION_CONTAINER__WSDL = 2;

    int WSDL_INFORMATION_CONTAINER_FEATURE_COUNT = 3;

    int WSDL_STORE__WSDL_INFORMATION_CONTAINER = 0;

    int WSDL_STORE_FEATURE_COUNT = 1;

    int IXML_CALL__XML_ELEMENT = 0;

    int IXML_CALL__ATTACHMENTS = 1;

    int IXML_CALL__ONE_WAY = 2;

    int IXML_CALL__TIME_OUT = 3;

    int IXML_CALL__THINK_TIME = 4;

    int IXML_CALL__PROTOCOL = 5;

    int IXML_CALL_FEATURE_COUNT = 6;

    /**
     * XML_CALL matches IXML_CALL ID for ID, 0 to 5 with a count of 6.
     */
    int XML_CALL__XML_ELEMENT = 0;

    int XML_CALL__ATTACHMENTS = 1;

    int XML_CALL__ONE_WAY = 2;

    int XML_CALL__TIME_OUT = 3;

    int XML_CALL__THINK_TIME = 4;

    int XML_CALL__PROTOCOL = 5;

    int XML_CALL_FEATURE_COUNT = 6;

    /**
     * Attachments is 0 in IATTACHMENT_CONTAINER but 1 in the answer and call classes that start
     * with the XML element only, and 2 in WS_MESSAGE_ANSWER and WS_MESSAGE_CALL, where the message
     * kind comes before it.
     */
    int IATTACHMENT_CONTAINER = 16;

    int IATTACHMENT_CONTAINER__ATTACHMENTS = 0;

    int IATTACHMENT_CONTAINER_FEATURE_COUNT = 1;

    int TEXT_NODE_ELEMENT = 17;

    int TEXT_NODE_ELEMENT__NAME = 0;

    int TEXT_NODE_ELEMENT__CHILDS = 1;

    int TEXT_NODE_ELEMENT__PARENT = 2;

    /**
     * TEXT_NODE_ELEMENT follows the XML_ELEMENT pattern: the TREE_ELEMENT IDs 0 to 2 first, then
     * ID, regular expression and text at 3 to 5; the regular expression flag that is 0 in
     * IREGULAR_EXPRESSION is 4 here.
     */
    int TEXT_NODE_ELEMENT__ID = 3;

    int TEXT_NODE_ELEMENT__REGULAR_EXPRESSION = 4;

    int TEXT_NODE_ELEMENT__TEXT = 5;

    int TEXT_NODE_ELEMENT_FEATURE_COUNT = 6;

    int IREGULAR_EXPRESSION = 18;

    int IREGULAR_EXPRESSION__REGULAR_EXPRESSION = 0;

    int IREGULAR_EXPRESSION_FEATURE_COUNT = 1;

    int IMESSAGE_KIND_INFORMATION = 21;

    int IMESSAGE_KIND_INFORMATION__SELECTED = 0;

    int IMESSAGE_KIND_INFORMATION_FEATURE_COUNT = 1;

    int WSDL_WEB_SERVICE_INFORMATION = 19;

    /**
     * SELECTED is 0 here, in IMESSAGE_KIND_INFORMATION and in XML_WEB_SERVICE_INFORMATION, so the
     * selected flag keeps one index across all three.
     */
    int WSDL_WEB_SERVICE_INFORMATION__SELECTED = 0;

    int WSDL_WEB_SERVICE_INFORMATION__WSDL_PORT_ID = 1;

    /**
     * The call and return sides each get a local-security flag (2 and 3) and a reference (4 and
     * 5); the getters below return EAttribute for the flags and EReference for the call and
     * return.
     */
    int WSDL_WEB_SERVICE_INFORMATION__USE_LOCAL_SECURITY_FOR_CALL = 2;

    int WSDL_WEB_SERVICE_INFORMATION__USE_LOCAL_SECURITY_FOR_RETURN = 3;

    int WSDL_WEB_SERVICE_INFORMATION__CALL = 4;

    int WSDL_WEB_SERVICE_INFORMATION__RETURN = 5;

    int WSDL_WEB_SERVICE_INFORMATION_FEATURE_COUNT = 6;

    int XML_WEB_SERVICE_INFORMATION = 20;

    int XML_WEB_SERVICE_INFORMATION__SELECTED = 0;

    int XML_WEB_SERVICE_INFORMATION__ICHAINED_ALGORITHM = 1;

    /**
     * The return reference is 2 here against 5 in WSDL_WEB_SERVICE_INFORMATION.
     */
    int XML_WEB_SERVICE_INFORMATION__RETURN = 2;

    int XML_WEB_SERVICE_INFORMATION_FEATURE_COUNT = 3;

    int MESSAGE_KIND = 22;

    int MESSAGE_KIND__IMESSAGE_KIND_INFORMATION = 0;

    int MESSAGE_KIND_FEATURE_COUNT = 1;

    /**
     * Each getter named after a class returns the EClass for the class ID of the same name above;
     * each getter with an underscore returns the EAttribute or EReference for that feature, where
     * an attribute holds a plain value and a reference points at other model objects.
     */
    EClass getTreeElement();

    EAttribute getTreeElement_Name();

    EReference getTreeElement_Childs();

    EReference getTreeElement_Parent();

    EClass getWSMessage();

    EReference getWSMessage_MessageKind();

    /**
     * No feature getters follow: WS_MESSAGE_ANSWER's four features have getters of the same names
     * under IXmlContainer, WSMessage, IAttachmentContainer and IXmlAnswer.
     */
    EClass getWSMessageAnswer();

    EClass getXmlElement();

    EAttribute getXmlElement_NameSpace();

    EReference getXmlElement_XmlElementAttribute();

    EReference getXmlElement_XmlElementNameSpace();

    /**
     * Likewise, the one-way, time-out, think-time and protocol features of a message call have
     * their getters under IXmlCall.
     */
    EClass getWSMessageCall();

    EClass getRPTWebServiceConfiguration();

    EReference getRPTWebServiceConfiguration_ProtocolConfigurations();

    EReference getRPTWebServiceConfiguration_SslStore();

    EReference getRPTWebServiceConfiguration_AlgoStore();

    EClass getISoapContainer();

    EAttribute getISoapContainer_WsdlPortID();

    EClass getWSSimpleAnswer();

    EReference getWSSimpleAnswer_MessageKind();

    EClass getWSDLInformationContainer();

    EReference getWSDLInformationContainer_SecurityOperationConfiguration();

    EReference getWSDLInformationContainer_KeyStore();

    EReference getWSDLInformationContainer_Wsdl();

    EClass getWSDLStore();

    EReference getWSDLStore_WSDLInformationContainer();

    EClass getIXmlContainer();

    EReference getIXmlContainer_XmlElement();

    EClass getIXmlAnswer();

    /**
     * A reference rather than an attribute, matching the EList that IXmlAnswer.getSimpleProperty
     * returns.
     */
    EReference getIXmlAnswer_SimpleProperty();

    EClass getIXmlCall();

    EAttribute getIXmlCall_OneWay();

    EAttribute getIXmlCall_TimeOut();

    EAttribute getIXmlCall_ThinkTime();

    EReference getIXmlCall_Protocol();

    EClass getXmlCall();

    EClass getXmlContainer();

    EClass getXmlAnswer();

    EClass getIAttachmentContainer();


    EReference getIAttachmentContainer_Attachments();

    EClass getTextNodeElement();

    EAttribute getTextNodeElement_Text();

    EClass getIRegularExpression();

    EAttribute getIRegularExpression_RegularExpression();

    EClass getWsdlWebServiceInformation();

    EAttribute getWsdlWebServiceInformation_UseLocalSecurityForCall();

    EAttribute getWsdlWebServiceInformation_UseLocalSecurityForReturn();

    EReference getWsdlWebServiceInformation_Call();

    EReference getWsdlWebServiceInformation_Return();

    EClass getXmlWebServiceInformation();

    EReference getXmlWebServiceInformation_IChainedAlgorithm();

    EReference getXmlWebServiceInformation_Return();

    EClass getIMessageKindInformation();

    EAttribute getIMessageKindInformation_Selected();

    EClass getMessageKind();

    EReference getMessageKind_IMessageKindInformation();

    /**
     * Returns the factory whose create methods build instances of the classes described here.
     */
    DatamodelFactory getDatamodelFactory();

    /**
     * Holds the same meta-objects the getters return, read once from eINSTANCE when Literals is
     * first used, so callers can write Literals.TREE_ELEMENT__NAME instead of
     * eINSTANCE.getTreeElement_Name().
     */
    interface Literals
    {
        EClass TREE_ELEMENT = eINSTANCE.getTreeElement();

        EAttribute TREE_ELEMENT__NAME = eINSTANCE.getTreeElement_Name();

        EReference TREE_ELEMENT__CHILDS = eINSTANCE.getTreeElement_Childs();

        EReference TREE_ELEMENT__PARENT = eINSTANCE.getTreeElement_Parent();

        EClass WS_MESSAGE = eINSTANCE.getWSMessage();

        EReference WS_MESSAGE__MESSAGE_KIND = eINSTANCE.getWSMessage_MessageKind();

        EClass WS_MESSAGE_ANSWER = eINSTANCE.getWSMessageAnswer();

        EClass XML_ELEMENT = eINSTANCE.getXmlElement();

        EAttribute XML_ELEMENT__NAME_SPACE = eINSTANCE.getXmlElement_NameSpace();

        EReference XML_ELEMENT__XML_ELEMENT_ATTRIBUTE = eINSTANCE.getXmlElement_XmlElementAttribute();

        EReference XML_ELEMENT__XML_ELEMENT_NAME_SPACE = eINSTANCE.getXmlElement_XmlElementNameSpace();

        EClass WS_MESSAGE_CALL = eINSTANCE.getWSMessageCall();

        EClass RPT_WEB_SERVICE_CONFIGURATION = eINSTANCE.getRPTWebServiceConfiguration();

        EReference RPT_WEB_SERVICE_CONFIGURATION__PROTOCOL_CONFIGURATIONS = eINSTANCE
                .getRPTWebServiceConfiguration_ProtocolConfigurations();

        EReference RPT_WEB_SERVICE_CONFIGURATION__SSL_STORE = eINSTANCE.getRPTWebServiceConfiguration_SslStore();

        EReference RPT_WEB_SERVICE_CONFIGURATION__ALGO_STORE = eINSTANCE.getRPTWebServiceConfiguration_AlgoStore();

        EClass ISOAP_CONTAINER = eINSTANCE.getISoapContainer();

        EAttribute ISOAP_CONTAINER__WSDL_PORT_ID = eINSTANCE.getISoapContainer_WsdlPortID();

        EClass WS_SIMPLE_ANSWER = eINSTANCE.getWSSimpleAnswer();

        EReference WS_SIMPLE_ANSWER__MESSAGE_KIND = eINSTANCE.getWSSimpleAnswer_MessageKind();

        EClass WSDL_INFORMATION_CONTAINER = eINSTANCE.getWSDLInformationContainer();

        EReference WSDL_INFORMATION_CONTAINER__SECURITY_OPERATION_CONFIGURATION = eINSTANCE
                .getWSDLInformationContainer_SecurityOperationConfiguration();

        EReference WSDL_INFORMATION_CONTAINER__KEY_STORE = eINSTANCE.getWSDLInformationContainer_KeyStore();

        EReference WSDL_INFORMATION_CONTAINER__WSDL = eINSTANCE.getWSDLInformationContainer_Wsdl();

        EClass WSDL_STORE = eINSTANCE.getWSDLStore();

        EReference WSDL_STORE__WSDL_INFORMATION_CONTAINER = eINSTANCE.getWSDLStore_WSDLInformationContainer();

        EClass IXML_CONTAINER = eINSTANCE.getIXmlContainer();

        EReference IXML_CONTAINER__XML_ELEMENT = eINSTANCE.getIXmlContainer_XmlElement();

        EClass IXML_ANSWER = eINSTANCE.getIXmlAnswer();

        EReference IXML_ANSWER__SIMPLE_PROPERTY = eINSTANCE.getIXmlAnswer_SimpleProperty();

        EClass IXML_CALL = eINSTANCE.getIXmlCall();

        EAttribute IXML_CALL__ONE_WAY = eINSTANCE.getIXmlCall_OneWay();

        EAttribute IXML_CALL__TIME_OUT = eINSTANCE.getIXmlCall_TimeOut();

        EAttribute IXML_CALL__THINK_TIME = eINSTANCE.getIXmlCall_ThinkTime();

        EReference IXML_CALL__PROTOCOL = eINSTANCE.getIXmlCall_Protocol();

        EClass XML_CALL = eINSTANCE.getXmlCall();

        EClass XML_CONTAINER = eINSTANCE.getXmlContainer();

        EClass XML_ANSWER = eINSTANCE.getXmlAnswer();

        EClass IATTACHMENT_CONTAINER = eINSTANCE.getIAttachmentContainer();

        EReference IATTACHMENT_CONTAINER__ATTACHMENTS = eINSTANCE.getIAttachmentContainer_Attachments();

        EClass TEXT_NODE_ELEMENT = eINSTANCE.getTextNodeElement();

        EAttribute TEXT_NODE_ELEMENT__TEXT = eINSTANCE.getTextNodeElement_Text();

        EClass IREGULAR_EXPRESSION = eINSTANCE.getIRegularExpression();

        EAttribute IREGULAR_EXPRESSION__REGULAR_EXPRESSION = eINSTANCE.getIRegularExpression_RegularExpression();

        EClass WSDL_WEB_SERVICE_INFORMATION = eINSTANCE.getWsdlWebServiceInformation();

        EAttribute WSDL_WEB_SERVICE_INFORMATION__USE_LOCAL_SECURITY_FOR_CALL = eINSTANCE
                .getWsdlWebServiceInformation_UseLocalSecurityForCall();

        EAttribute WSDL_WEB_SERVICE_INFORMATION__USE_LOCAL_SECURITY_FOR_RETURN = eINSTANCE
                .getWsdlWebServiceInformation_UseLocalSecurityForReturn();

        EReference WSDL_WEB_SERVICE_INFORMATION__CALL = eINSTANCE.getWsdlWebServiceInformation_Call();

        EReference WSDL_WEB_SERVICE_INFORMATION__RETURN = eINSTANCE.getWsdlWebServiceInformation_Return();

        EClass XML_WEB_SERVICE_INFORMATION = eINSTANCE.getXmlWebServiceInformation();

        EReference XML_WEB_SERVICE_INFORMATION__ICHAINED_ALGORITHM = eINSTANCE
                .getXmlWebServiceInformation_IChainedAlgorithm();

        EReference XML_WEB_SERVICE_INFORMATION__RETURN = eINSTANCE.getXmlWebServiceInformation_Return();

        EClass IMESSAGE_KIND_INFORMATION = eINSTANCE.getIMessageKindInformation();

        EAttribute IMESSAGE_KIND_INFORMATION__SELECTED = eINSTANCE.getIMessageKindInformation_Selected();

        EClass MESSAGE_KIND = eINSTANCE.getMessageKind();

        EReference MESSAGE_KIND__IMESSAGE_KIND_INFORMATION = eINSTANCE.getMessageKind_IMessageKindInformation();
    }

}
