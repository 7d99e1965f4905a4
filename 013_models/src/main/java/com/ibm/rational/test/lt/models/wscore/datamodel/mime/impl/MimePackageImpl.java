/*
 * Builds and holds the Ecore metadata for the attachment model: a MIME attachment with its content
 * type, id, property list and content; a DIME attachment with its content; a container for
 * attachments; and an abstract attachment type that both attachment kinds share. Callers reach the
 * instance through init. That method registers this package and fetches fifteen related packages.
 * It then runs createPackageContents on all sixteen, then initializePackageContents on all
 * sixteen, and finally freezes this one. createPackageContents fills the EClass fields and their
 * features in a fixed order, and the getters read features back by those positions, so the two
 * must stay in step.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.mime.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.DatamodelPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.AdaptationPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.impl.AdaptationPackageImpl;
import com.ibm.rational.test.lt.models.wscore.datamodel.impl.DatamodelPackageImpl;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.mime.DimeAttachment;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.mime.DimeContent;
import com.ibm.rational.test.lt.models.wscore.datamodel.mime.AbstractAttachment;
import com.ibm.rational.test.lt.models.wscore.datamodel.mime.Attachments;
import com.ibm.rational.test.lt.models.wscore.datamodel.mime.MimeAttachment;
import com.ibm.rational.test.lt.models.wscore.datamodel.mime.MimeContent;
import com.ibm.rational.test.lt.models.wscore.datamodel.mime.MimeFactory;
import com.ibm.rational.test.lt.models.wscore.datamodel.mime.MimePackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.impl.HttpPackageImpl;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.impl.ProtocolPackageImpl;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms.JmsPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms.impl.JmsPackageImpl;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MqPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.impl.MqPackageImpl;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.SecurityPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.impl.SecurityPackageImpl;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.XmlsecPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.impl.XmlsecPackageImpl;
import com.ibm.rational.test.lt.models.wscore.datamodel.serialization.SerializationPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.serialization.impl.SerializationPackageImpl;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.impl.WsdlPackageImpl;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.impl.XmlPackageImpl;
import com.ibm.rational.test.lt.models.wscore.datamodel.xsd.XsdPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.xsd.impl.XsdPackageImpl;
import com.ibm.rational.test.lt.models.wscore.transport.TransportPackage;
import com.ibm.rational.test.lt.models.wscore.transport.impl.TransportPackageImpl;
import com.ibm.rational.test.lt.models.wscore.types.TypesPackage;
import com.ibm.rational.test.lt.models.wscore.types.impl.TypesPackageImpl;
import com.ibm.rational.test.lt.models.wscore.utils.UtilsPackage;
import com.ibm.rational.test.lt.models.wscore.utils.impl.UtilsPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * Extends EPackageImpl, which supplies createEClass, createEAttribute, initEClass and the other
 * builder calls used below. It implements the MimePackage accessors that model code uses to reach
 * these classes and features.
 */
public class MimePackageImpl extends EPackageImpl implements MimePackage {
    /**
     * Each of these six EClass fields stays null until createPackageContents runs. The class
     * getters return the field as it is, so they return null before then, and the feature getters
     * throw NullPointerException.
     */
    private EClass mimeAttachmentEClass = null;
    private EClass mimeContentEClass = null;
    private EClass attachmentsEClass = null;
    private EClass abstractAttachmentEClass = null;
    private EClass dimeAttachmentEClass = null;
    private EClass dimeContentEClass = null;

    /**
     * Private, so instances come only from init. It passes the namespace URI and the shared
     * MimeFactory instance to EPackageImpl, whose URI-taking constructor also puts the package in
     * the global EPackage registry under that URI.
     */
    private MimePackageImpl() {
        super(
                "http:///com/ibm/rational/test/lt/models/wscore/datamodel/mime.ecore",
                MimeFactory.eINSTANCE);
    }

    /**
     * Static, so it applies to every caller in the JVM, not to one instance. init sets it once it
     * holds the package, and later calls then go straight to the registry lookup.
     */
    private static boolean isInited = false;

    /**
     * Returns the MIME package and builds it on the first call. Later calls return whatever the
     * registry holds under the MIME namespace URI rather than a cached field, so their result
     * depends on that registry entry.
     */
    public static MimePackage init() {
        if (isInited) {
            return (MimePackage) EPackage.Registry.INSTANCE
                    .getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/mime.ecore");
        }
        
        // Reuses a MimePackageImpl already registered under this URI, or else constructs one. The
        // registry is queried twice here: once for the instanceof test and once for the value.
        MimePackageImpl theMimePackage = (MimePackageImpl) (EPackage.Registry.INSTANCE
                .getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/mime.ecore") instanceof MimePackageImpl ? EPackage.Registry.INSTANCE
                .getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/mime.ecore") : new MimePackageImpl());

        // Set before any dependent package below is touched. Reading their eINSTANCE fields can
        // run other initialization code, and if that re-enters this method it takes the early
        // return instead of building a second MIME package.
        isInited = true;

        // Each dependent package follows the same pattern: use the registered object when it is
        // the expected Impl class, otherwise the interface's eINSTANCE. The result is cast to the
        // Impl type so that its create and initialize methods can be called here.
        UtilsPackageImpl theUtilsPackage = (UtilsPackageImpl) (EPackage.Registry.INSTANCE
                .getEPackage("http:///com/ibm/rational/test/lt/models/wscore/utils.ecore") instanceof UtilsPackageImpl ? EPackage.Registry.INSTANCE
                .getEPackage("http:///com/ibm/rational/test/lt/models/wscore/utils.ecore") : UtilsPackage.eINSTANCE);

        TypesPackageImpl theTypesPackage = (TypesPackageImpl) (EPackage.Registry.INSTANCE
                .getEPackage("http:///com/ibm/rational/test/lt/models/wscore/types.ecore") instanceof TypesPackageImpl ? EPackage.Registry.INSTANCE
                .getEPackage("http:///com/ibm/rational/test/lt/models/wscore/types.ecore") : TypesPackage.eINSTANCE);

        TransportPackageImpl theTransportPackage = (TransportPackageImpl) (EPackage.Registry.INSTANCE
                .getEPackage("http:///com/ibm/rational/test/lt/models/wscore/transport.ecore") instanceof TransportPackageImpl ? EPackage.Registry.INSTANCE
                .getEPackage("http:///com/ibm/rational/test/lt/models/wscore/transport.ecore")
                : TransportPackage.eINSTANCE);

        DatamodelPackageImpl theDatamodelPackage = (DatamodelPackageImpl) (EPackage.Registry.INSTANCE
                .getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel.ecore") instanceof DatamodelPackageImpl ? EPackage.Registry.INSTANCE
                .getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel.ecore")
                : DatamodelPackage.eINSTANCE);

        WsdlPackageImpl theWsdlPackage = (WsdlPackageImpl) (EPackage.Registry.INSTANCE
                .getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/wsdl.ecore") instanceof WsdlPackageImpl ? EPackage.Registry.INSTANCE
                .getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/wsdl.ecore") : WsdlPackage.eINSTANCE);

        ProtocolPackageImpl theProtocolPackage = (ProtocolPackageImpl) (EPackage.Registry.INSTANCE
                .getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol.ecore") instanceof ProtocolPackageImpl ? EPackage.Registry.INSTANCE
                .getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol.ecore")
                : ProtocolPackage.eINSTANCE);

        HttpPackageImpl theHttpPackage = (HttpPackageImpl) (EPackage.Registry.INSTANCE
                .getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol/http.ecore") instanceof HttpPackageImpl ? EPackage.Registry.INSTANCE
                .getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol/http.ecore") : HttpPackage.eINSTANCE);

        JmsPackageImpl theJmsPackage = (JmsPackageImpl) (EPackage.Registry.INSTANCE
                .getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol/jms.ecore") instanceof JmsPackageImpl ? EPackage.Registry.INSTANCE
                .getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol/jms.ecore") : JmsPackage.eINSTANCE);

        MqPackageImpl theMqPackage = (MqPackageImpl) (EPackage.Registry.INSTANCE
                .getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol/mq.ecore") instanceof MqPackageImpl ? EPackage.Registry.INSTANCE
                .getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/protocol/mq.ecore") : MqPackage.eINSTANCE);

        SerializationPackageImpl theSerializationPackage = (SerializationPackageImpl) (EPackage.Registry.INSTANCE
                .getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/serialization.ecore") instanceof SerializationPackageImpl ? EPackage.Registry.INSTANCE
                .getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/serialization.ecore")
                : SerializationPackage.eINSTANCE);

        SecurityPackageImpl theSecurityPackage = (SecurityPackageImpl) (EPackage.Registry.INSTANCE
                .getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/security.ecore") instanceof SecurityPackageImpl ? EPackage.Registry.INSTANCE
                .getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/security.ecore")
                : SecurityPackage.eINSTANCE);

        XmlsecPackageImpl theXmlsecPackage = (XmlsecPackageImpl) (EPackage.Registry.INSTANCE
                .getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/security/xmlsec.ecore") instanceof XmlsecPackageImpl ? EPackage.Registry.INSTANCE
                .getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/security/xmlsec.ecore") : XmlsecPackage.eINSTANCE);

        XmlPackageImpl theXmlPackage = (XmlPackageImpl) (EPackage.Registry.INSTANCE
                .getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/xml.ecore") instanceof XmlPackageImpl ? EPackage.Registry.INSTANCE
                .getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/xml.ecore") : XmlPackage.eINSTANCE);

        AdaptationPackageImpl theAdaptationPackage = (AdaptationPackageImpl) (EPackage.Registry.INSTANCE
                .getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/adaptation.ecore") instanceof AdaptationPackageImpl ? EPackage.Registry.INSTANCE
                .getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/adaptation.ecore")
                : AdaptationPackage.eINSTANCE);

        XsdPackageImpl theXsdPackage = (XsdPackageImpl) (EPackage.Registry.INSTANCE
                .getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/xsd.ecore") instanceof XsdPackageImpl ? EPackage.Registry.INSTANCE
                .getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/xsd.ecore") : XsdPackage.eINSTANCE);

        // Create package meta-data objects
        theMimePackage.createPackageContents();
        // All sixteen packages are created before any is initialized, because initialization
        // refers to classes of other packages. For example, this package needs IStream from utils
        // and ResourceProxy from adaptation, and those classes must already exist.
        theUtilsPackage.createPackageContents();
        theTypesPackage.createPackageContents();
        theTransportPackage.createPackageContents();
        theDatamodelPackage.createPackageContents();
        theWsdlPackage.createPackageContents();
        theProtocolPackage.createPackageContents();
        theHttpPackage.createPackageContents();
        theJmsPackage.createPackageContents();
        theMqPackage.createPackageContents();
        theSerializationPackage.createPackageContents();
        theSecurityPackage.createPackageContents();
        theXmlsecPackage.createPackageContents();
        theXmlPackage.createPackageContents();
        theAdaptationPackage.createPackageContents();
        theXsdPackage.createPackageContents();

        // Initialize created meta-data
        theMimePackage.initializePackageContents();
        // Second pass, run only after every package above has its classes, so supertypes and
        // reference types taken from other packages resolve to real EClass objects.
        theUtilsPackage.initializePackageContents();
        theTypesPackage.initializePackageContents();
        theTransportPackage.initializePackageContents();
        theDatamodelPackage.initializePackageContents();
        theWsdlPackage.initializePackageContents();
        theProtocolPackage.initializePackageContents();
        theHttpPackage.initializePackageContents();
        theJmsPackage.initializePackageContents();
        theMqPackage.initializePackageContents();
        theSerializationPackage.initializePackageContents();
        theSecurityPackage.initializePackageContents();
        theXmlsecPackage.initializePackageContents();
        theXmlPackage.initializePackageContents();
        theAdaptationPackage.initializePackageContents();
        theXsdPackage.initializePackageContents();

        // Mark meta-data to indicate it can't be changed
        theMimePackage.freeze();

        // Only the MIME package receives a freeze call in this method; the fifteen dependent
        // packages do not.
        return theMimePackage;
    }

    public EClass getMimeAttachment() {
        return mimeAttachmentEClass;
    }

    /**
     * Reads by position: contentType is at 0 because createPackageContents creates that attribute
     * first and initializePackageContents names it. Changing either order breaks this getter.
     */
    public EAttribute getMimeAttachment_ContentType() {
        return (EAttribute) mimeAttachmentEClass.getEStructuralFeatures()
                .get(0);
    }

    public EAttribute getMimeAttachment_ContentId() {
        return (EAttribute) mimeAttachmentEClass.getEStructuralFeatures()
                .get(1);
    }

    /**
     * The EReference cast holds only while createPackageContents keeps createEReference at
     * position 2 of MimeAttachment.
     */
    public EReference getMimeAttachment_SimpleProperty() {
        return (EReference) mimeAttachmentEClass.getEStructuralFeatures()
                .get(2);
    }

    public EReference getMimeAttachment_MimeContent() {
        return (EReference) mimeAttachmentEClass.getEStructuralFeatures()
                .get(3);
    }

    public EClass getMimeContent() {
        return mimeContentEClass;
    }

    /**
     * In MimeContent the single attribute sits at position 0 and the two references follow it, so
     * RawContent is at 1 and ResourceProxy is at 2.
     */
    public EAttribute getMimeContent_EncodingType() {
        return (EAttribute) mimeContentEClass.getEStructuralFeatures().get(0);
    }

    public EReference getMimeContent_RawContent() {
        return (EReference) mimeContentEClass.getEStructuralFeatures().get(1);
    }

    public EReference getMimeContent_ResourceProxy() {
        return (EReference) mimeContentEClass.getEStructuralFeatures().get(2);
    }

    public EClass getAttachments() {
        return attachmentsEClass;
    }

    /**
     * Attachments has kind at position 0 and the attachment list at position 1.
     */
    public EAttribute getAttachments_Kind() {
        return (EAttribute) attachmentsEClass.getEStructuralFeatures().get(0);
    }

    public EReference getAttachments_AbstractAttachment() {
        return (EReference) attachmentsEClass.getEStructuralFeatures().get(1);
    }

    /**
     * The DIME classes expose only class getters. initializePackageContents reaches their features
     * by position instead.
     */
    public EClass getDimeAttachment() {
        return dimeAttachmentEClass;
    }

    public EClass getDimeContent() {
        return dimeContentEClass;
    }

    /**
     * AbstractAttachment gets no features of its own; it is used only as a supertype and as the
     * element type of the Attachments list.
     */
    public EClass getAbstractAttachment() {
        return abstractAttachmentEClass;
    }

    /**
     * Casts the factory that the constructor set, MimeFactory.eINSTANCE, back to its interface
     * type.
     */
    public MimeFactory getMimeFactory() {
        return (MimeFactory) getEFactoryInstance();
    }

    /**
     * Lets createPackageContents run its body only once per instance. A repeat call leaves the
     * existing EClass fields and feature lists unchanged.
     */
    private boolean isCreated = false;

    /**
     * Creates the six EClass objects and their features with no names, types or bounds yet.
     * initializePackageContents supplies those later.
     */
    public void createPackageContents() {
        if (isCreated)
            return;
        isCreated = true;

        // The numbers passed to createEClass are classifier ids 0 to 5 in this package. The
        // numbers passed to createEAttribute and createEReference are the feature positions the
        // getters above read back. Reordering these calls changes what each getter returns.
        mimeAttachmentEClass = createEClass(0);
        // MimeAttachment: positions 0 and 1 are attributes and positions 2 and 3 are references,
        // matching its four feature getters.
        createEAttribute(mimeAttachmentEClass, 0);
        createEAttribute(mimeAttachmentEClass, 1);
        createEReference(mimeAttachmentEClass,
                2);
        createEReference(mimeAttachmentEClass, 3);

        mimeContentEClass = createEClass(1);
        createEAttribute(mimeContentEClass, 0);
        createEReference(mimeContentEClass, 1);
        createEReference(mimeContentEClass, 2);

        attachmentsEClass = createEClass(2);
        createEAttribute(attachmentsEClass, 0);
        createEReference(attachmentsEClass, 1);

        // Classifier id 3 is used even though this class has no features, so the DIME classes get
        // ids 4 and 5.
        abstractAttachmentEClass = createEClass(3);

        dimeAttachmentEClass = createEClass(4);
        // DimeAttachment has three attributes at positions 0 to 2 and one reference at position 3.
        // The naming loop in initializePackageContents depends on exactly this layout.
        createEAttribute(dimeAttachmentEClass, 0);
        createEAttribute(dimeAttachmentEClass, 1);
        createEAttribute(dimeAttachmentEClass, 2);
        createEReference(dimeAttachmentEClass, 3);

        dimeContentEClass = createEClass(5);
        // DimeContent has only references, so RawContent is at position 0 here, not at 1 as in
        // MimeContent.
        createEReference(dimeContentEClass, 0);
        createEReference(dimeContentEClass, 1);
    }

    /**
     * Lets initializePackageContents run its body once per instance. The flag is set before the
     * work starts, so a call that throws partway through is not repeated by a later call.
     */
    private boolean isInitialized = false;

    /**
     * Requires createPackageContents to have run first, since every step reads the fields and
     * feature positions it filled. The utils and adaptation packages must be registered under
     * their URIs; otherwise the lookups give null and their first use throws NullPointerException.
     */
    public void initializePackageContents() {
        if (isInitialized)
            return;
        isInitialized = true;

        // This URI matches the one the constructor and init use for registry lookups.
        setName("mime");
        setNsPrefix("com.ibm.rational.test.lt.models.wscore.datamodel.mime");
        setNsURI("http:///com/ibm/rational/test/lt/models/wscore/datamodel/mime.ecore");

        // Obtain other dependent packages
        UtilsPackage theUtilsPackage = (UtilsPackage) EPackage.Registry.INSTANCE
                .getEPackage("http:///com/ibm/rational/test/lt/models/wscore/utils.ecore");
        // Adaptation is needed only for the ResourceProxy type of the two content classes.
        AdaptationPackage theAdaptationPackage = (AdaptationPackage) EPackage.Registry.INSTANCE
                .getEPackage("http:///com/ibm/rational/test/lt/models/wscore/datamodel/adaptation.ecore");

        // Add supertypes to classes
        mimeAttachmentEClass.getESuperTypes().add(this.getAbstractAttachment());
        // IStream comes from the utils package, which is one reason init creates every package
        // before initializing any.
        mimeContentEClass.getESuperTypes().add(theUtilsPackage.getIStream());

        // Initialize classes and features
        initEClass(mimeAttachmentEClass, MimeAttachment.class,
                "MimeAttachment", !IS_ABSTRACT, !IS_INTERFACE,
                IS_GENERATED_INSTANCE_CLASS);
        // An optional single-valued string: lower bound 0, upper bound 1, and no default value. It
        // is stored, changeable, not an ID and not derived.
        initEAttribute(getMimeAttachment_ContentType(), ecorePackage
                .getEString(), "contentType", null, 0, 1,
                MimeAttachment.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
                !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute(getMimeAttachment_ContentId(), ecorePackage.getEString(),
                "contentId", null, 0, 1, MimeAttachment.class, !IS_TRANSIENT,
                !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
                !IS_DERIVED, IS_ORDERED);
        // An upper bound of -1 means unbounded. IS_COMPOSITE makes this a containment list, so
        // each SimpleProperty held here has this attachment as its container.
        initEReference(getMimeAttachment_SimpleProperty(), theUtilsPackage
                .getSimpleProperty(), null, "SimpleProperty", null, 0, -1,
                MimeAttachment.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
                IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED,
                IS_ORDERED);
        // A lower bound of 1 makes the content required, and IS_COMPOSITE makes it contained. A
        // valid MimeAttachment therefore owns exactly one MimeContent.
        initEReference(getMimeAttachment_MimeContent(), this.getMimeContent(),
                null, "MimeContent", null, 1, 1, MimeAttachment.class,
                !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
                !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(mimeContentEClass, MimeContent.class, "MimeContent",
                !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(getMimeContent_EncodingType(), ecorePackage.getEString(),
                "encodingType", null, 0, 1, MimeContent.class, !IS_TRANSIENT,
                !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE,
                !IS_DERIVED, IS_ORDERED);
        // RawContent and ResourceProxy are both optional contained references typed from other
        // packages, so those packages' classes must already exist.
        initEReference(getMimeContent_RawContent(), theUtilsPackage
                .getRawContent(), null, "RawContent", null, 0, 1,
                MimeContent.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
                IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED,
                IS_ORDERED);
        initEReference(getMimeContent_ResourceProxy(), theAdaptationPackage
                .getResourceProxy(), null, "ResourceProxy", null, 0, 1,
                MimeContent.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
                IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED,
                IS_ORDERED);

        initEClass(attachmentsEClass, Attachments.class, "Attachments",
                !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEAttribute(getAttachments_Kind(),
                ecorePackage.getEString(), "kind", null, 0, 1, Attachments.class,
                !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
                IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // A contained, unbounded, ordered list of AbstractAttachment. Because both attachment
        // classes take that supertype, the list can hold MIME and DIME attachments mixed.
        initEReference(getAttachments_AbstractAttachment(),
                this.getAbstractAttachment(), null, "AbstractAttachment", null, 0, -1,
                Attachments.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
                IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED,
                IS_ORDERED);

        // Abstract and an interface, so no object has it as its own class; it exists to type the
        // Attachments list and to serve as the supertype.
        initEClass(abstractAttachmentEClass, AbstractAttachment.class,
                "AbstractAttachment", IS_ABSTRACT, IS_INTERFACE,
                IS_GENERATED_INSTANCE_CLASS);

        // A DIME attachment: its content id, DIME type and type format, and its required content
        // (kept, as a MIME attachment's, as a workspace resource or raw bytes).
        dimeAttachmentEClass.getESuperTypes().add(this.getAbstractAttachment());
        // DimeContent takes the same utils IStream supertype as MimeContent.
        dimeContentEClass.getESuperTypes().add(theUtilsPackage.getIStream());
        initEClass(dimeAttachmentEClass, DimeAttachment.class, "DimeAttachment",
                !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        // Worked example: at i = 1 the loop takes the second attribute created for DimeAttachment
        // and names it type. The array order must match the creation order, and it can hold at
        // most three names, because position 3 is the reference.
        String[] names = { "contentId", "type", "format" };
        for (int i = 0; i < names.length; i++)
            initEAttribute((EAttribute) dimeAttachmentEClass.getEStructuralFeatures().get(i),
                    ecorePackage.getEString(), names[i], null, 0, 1, DimeAttachment.class,
                    !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID,
                    IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        // Position 3 is the required, contained DimeContent reference, set up with the same bounds
        // and flags as MimeAttachment's MimeContent.
        initEReference((EReference) dimeAttachmentEClass.getEStructuralFeatures().get(3),
                this.getDimeContent(), null, "DimeContent", null, 1, 1, DimeAttachment.class,
                !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE,
                !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEClass(dimeContentEClass, DimeContent.class, "DimeContent",
                !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        // Position 0 here is RawContent, since DimeContent has no encoding attribute. Copying the
        // positions used for MimeContent would attach these settings to the wrong features.
        initEReference((EReference) dimeContentEClass.getEStructuralFeatures().get(0),
                theUtilsPackage.getRawContent(), null, "RawContent", null, 0, 1,
                DimeContent.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
                IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED,
                IS_ORDERED);
        // ResourceProxy at position 1 completes DimeContent; like RawContent, it is optional and
        // contained.
        initEReference((EReference) dimeContentEClass.getEStructuralFeatures().get(1),
                theAdaptationPackage.getResourceProxy(), null, "ResourceProxy", null, 0, 1,
                DimeContent.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
                IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED,
                IS_ORDERED);
    }
}
