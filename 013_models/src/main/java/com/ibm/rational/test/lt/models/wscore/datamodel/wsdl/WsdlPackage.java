/*
 * Describes the wsdl metamodel to EMF. Each of the ten model classes gets a classifier id, and
 * each of its features gets an id counted from 0 inside that class, closed by a FEATURE_COUNT
 * constant. The accessor methods return the EClass, EAttribute and EReference metadata objects for
 * those classes and features. The nested Literals interface keeps the same objects as constants
 * read from eINSTANCE. Together, the ids and metadata objects let code address model values by
 * feature instead of through typed getters such as WsdlOperation.getName.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.wsdl;

import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.impl.WsdlPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

public interface WsdlPackage extends EPackage {

    public static final String eNAME = "wsdl";

    /**
     * Namespace URI that identifies this package to EMF; eNAME and eNS_PREFIX are its short name
     * and prefix.
     */
    public static final String eNS_URI = "http:///com/ibm/rational/test/lt/models/wscore/datamodel/wsdl.ecore";

    public static final String eNS_PREFIX = "com.ibm.rational.test.lt.models.wscore.datamodel.wsdl";

    /**
     * Created once, when this interface is initialized, by WsdlPackageImpl.init(). Literals reads
     * every constant from it, so the first use of Literals forces this initialization.
     */
    public static final WsdlPackage eINSTANCE = WsdlPackageImpl
        .init();


    /**
     * Classifier ids run from 0 to 9 in this order: information container, operation,
     * documentation, binding, wsdl, operation information, part, schema, port, port information.
     * This numbering is separate from the feature ids, which restart at 0 for each class.
     */
    public static final int WSDL_INFORMATION_CONTAINER = 0;

    /**
     * Feature ids are positions from 0 to FEATURE_COUNT minus 1 inside one class, so an id only
     * means something together with its class. For example, WSDL_OPERATION__WSDL_BINDING and
     * WSDL_BINDING__WSDL are both 0.
     */
    public static final int WSDL_INFORMATION_CONTAINER__WSDL_SCHEMA = 0;

    public static final int WSDL_INFORMATION_CONTAINER__VERSION_CONTAINER = 1;

    /** The additional schema catalog of the WSDL (the schemas that its messages use besides its own). */
    public static final int WSDL_INFORMATION_CONTAINER__ADDITIONAL_SCHEMA_CATALOG = 2;

    /**
     * Three features, ids 0 to 2: schemas, version and additional schema catalog. A new feature
     * takes the next id and raises this count. Inserting one in the middle shifts every id after
     * it.
     */
    public static final int WSDL_INFORMATION_CONTAINER_FEATURE_COUNT = 3;

    public static final int WSDL_OPERATION = 1;

    /**
     * Back link from an operation to its binding; the binding's own operation list is
     * WSDL_BINDING__WSDL_OPERATION, id 2 in that class.
     */
    public static final int WSDL_OPERATION__WSDL_BINDING = 0;

    public static final int WSDL_OPERATION__WSDL_DOCUMENTATION = 1;

    public static final int WSDL_OPERATION__NAME = 2;

    public static final int WSDL_OPERATION__KEY = 3;

    /**
     * Operation's port list; each port links back through WSDL_PORT__WSDL_OPERATION, id 2 of the
     * port class.
     */
    public static final int WSDL_OPERATION__WSDL_PORT = 4;

    public static final int WSDL_OPERATION__IN = 5;

    public static final int WSDL_OPERATION__SIMPLE_PROPERTY = 6;

    public static final int WSDL_OPERATION__OUT = 7;

    /**
     * Covers ids 0 to 7. For example, WSDL_OPERATION__OUT = 7 is the last valid id, so the count
     * is 8.
     */
    public static final int WSDL_OPERATION_FEATURE_COUNT = 8;

    public static final int WSDL_DOCUMENTATION = 2;

    public static final int WSDL_DOCUMENTATION__DOCUMENTATION = 0;

    public static final int WSDL_DOCUMENTATION_FEATURE_COUNT = 1;

    /**
     * Classifier id 3; its features point up to the Wsdl at id 0 and down to the operations at id
     * 2.
     */
    public static final int WSDL_BINDING = 3;

    public static final int WSDL_BINDING__WSDL = 0;

    public static final int WSDL_BINDING__WSDL_DOCUMENTATION = 1;

    public static final int WSDL_BINDING__WSDL_OPERATION = 2;

    public static final int WSDL_BINDING__NAME = 3;

    public static final int WSDL_BINDING__KEY = 4;

    public static final int WSDL_BINDING__SIMPLE_PROPERTY = 5;

    public static final int WSDL_BINDING_FEATURE_COUNT = 6;

    /**
     * Classifier id 4, sharing its name with the package; its binding list at id 1 is what
     * WsdlBinding.getWsdl points back from.
     */
    public static final int WSDL = 4;

    public static final int WSDL__WSDL_INFORMATION_CONTAINER = 0;

    public static final int WSDL__WSDL_BINDING = 1;

    public static final int WSDL__NAME = 2;

    public static final int WSDL__KEY = 3;

    public static final int WSDL__WSDL_DOCUMENTATION = 4;

    public static final int WSDL__SIMPLE_PROPERTY = 5;

    /**
     * Last WSDL feature at id 6, hence WSDL_FEATURE_COUNT of 7.
     */
    public static final int WSDL__RESOURCE_PROXY = 6;

    public static final int WSDL_FEATURE_COUNT = 7;

    public static final int WSDL_OPERATION_INFORMATION = 5;

    public static final int WSDL_OPERATION_INFORMATION__SIMPLE_PROPERTY = 0;

    public static final int WSDL_OPERATION_INFORMATION__WSDL_PART = 1;

    /**
     * A single header part, kept apart from the part list at id 1.
     */
    public static final int WSDL_OPERATION_INFORMATION__HEADER_PART = 2;

    public static final int WSDL_OPERATION_INFORMATION_FEATURE_COUNT = 3;

    public static final int WSDL_PART = 6;

    /**
     * Backs the Boolean element flag of WsdlPart; ids 0 to 3 follow that interface's getter order.
     */
    public static final int WSDL_PART__ELEMENT = 0;

    public static final int WSDL_PART__NAME_SPACE_URI = 1;

    public static final int WSDL_PART__LOCAL_PART = 2;

    public static final int WSDL_PART__PART_NAME = 3;

    public static final int WSDL_PART_FEATURE_COUNT = 4;

    public static final int WSDL_SCHEMA = 7;

    public static final int WSDL_SCHEMA__DOCUMENT = 0;

    public static final int WSDL_SCHEMA_FEATURE_COUNT = 1;

    public static final int WSDL_PORT = 8;

    public static final int WSDL_PORT__NAME = 0;

    public static final int WSDL_PORT__UNIQUE_ID = 1;

    /**
     * Back link from a port to its WsdlOperation, whose port list is WSDL_OPERATION__WSDL_PORT at
     * id 4.
     */
    public static final int WSDL_PORT__WSDL_OPERATION = 2;

    public static final int WSDL_PORT__SIMPLE_PROPERTY = 3;

    public static final int WSDL_PORT__IN = 4;

    public static final int WSDL_PORT__OUT = 5;

    /**
     * Six ids, 0 to 5, ending with the in and out port information references at 4 and 5.
     */
    public static final int WSDL_PORT_FEATURE_COUNT = 6;

    public static final int WSDL_PORT_INFORMATION = 9;

    public static final int WSDL_PORT_INFORMATION__INPORT = 0;

    public static final int WSDL_PORT_INFORMATION__OUTPORT = 1;

    public static final int WSDL_PORT_INFORMATION__SIMPLE_PROPERTY = 2;

    /**
     * Last classifier, id 9, with three features. A new class would take classifier id 10 and
     * start its own feature ids at 0.
     */
    public static final int WSDL_PORT_INFORMATION_FEATURE_COUNT = 3;


    /**
     * Each accessor returns the metadata object for one classifier or feature id above. An
     * EAttribute marks a plain value, such as a name or key, and an EReference marks a link to
     * another model object.
     */
    public EClass getWsdlInformationContainer();

    public EReference getWsdlInformationContainer_WsdlSchema();

    public EAttribute getWsdlInformationContainer_VersionContainer();

    /**
     * Metadata for feature id 2 of the information container; being an EReference, the catalog is
     * another model object rather than a plain value.
     */
    public EReference getWsdlInformationContainer_AdditionalSchemaCatalog();

    public EClass getWsdlOperation();

    public EReference getWsdlOperation_WsdlBinding();

    public EReference getWsdlOperation_WsdlDocumentation();

    public EAttribute getWsdlOperation_Name();

    public EAttribute getWsdlOperation_Key();

    public EReference getWsdlOperation_WsdlPort();

    public EReference getWsdlOperation_In();

    public EReference getWsdlOperation_SimpleProperty();

    public EReference getWsdlOperation_Out();

    public EClass getWsdlDocumentation();

    public EAttribute getWsdlDocumentation_Documentation();

    public EClass getWsdlBinding();

    public EReference getWsdlBinding_Wsdl();

    public EReference getWsdlBinding_WsdlDocumentation();

    public EReference getWsdlBinding_WsdlOperation();

    public EAttribute getWsdlBinding_Name();

    public EAttribute getWsdlBinding_Key();

    public EReference getWsdlBinding_SimpleProperty();

    public EClass getWsdl();

    public EReference getWsdl_WsdlInformationContainer();

    public EReference getWsdl_WsdlBinding();

    public EAttribute getWsdl_Name();

    public EAttribute getWsdl_Key();

    public EReference getWsdl_WsdlDocumentation();

    public EReference getWsdl_SimpleProperty();

    /**
     * EReference for WSDL__RESOURCE_PROXY, id 6, the link from a Wsdl to its ResourceProxy.
     */
    public EReference getWsdl_ResourceProxy();

    public EClass getWsdlOperationInformation();

    public EReference getWsdlOperationInformation_SimpleProperty();

    public EReference getWsdlOperationInformation_WsdlPart();

    public EReference getWsdlOperationInformation_HeaderPart();

    public EClass getWsdlPart();

    public EAttribute getWsdlPart_Element();

    public EAttribute getWsdlPart_NameSpaceURI();

    public EAttribute getWsdlPart_LocalPart();

    public EAttribute getWsdlPart_PartName();

    public EClass getWsdlSchema();

    /**
     * The document is an EAttribute, so a schema holds it as a single value rather than as a child
     * object.
     */
    public EAttribute getWsdlSchema_Document();

    public EClass getWsdlPort();

    public EAttribute getWsdlPort_Name();

    public EAttribute getWsdlPort_UniqueID();

    public EReference getWsdlPort_WsdlOperation();

    public EReference getWsdlPort_SimpleProperty();

    public EReference getWsdlPort_In();

    public EReference getWsdlPort_Out();

    public EClass getWsdlPortInformation();

    public EReference getWsdlPortInformation_Inport();

    public EReference getWsdlPortInformation_Outport();

    public EReference getWsdlPortInformation_SimpleProperty();

    /**
     * Returns the factory whose ten create methods match the classifiers numbered above.
     */
    public WsdlFactory getWsdlFactory();


    /**
     * Holds the same metadata objects as the accessors above, kept as constants. Each constant is
     * read from WsdlPackage.eINSTANCE when Literals is first used, so that instance must be
     * creatable by then.
     */
    public interface Literals {
        public static final EClass WSDL_INFORMATION_CONTAINER =
            WsdlPackage.eINSTANCE.getWsdlInformationContainer();


        public static final EReference WSDL_INFORMATION_CONTAINER__WSDL_SCHEMA =
            WsdlPackage.eINSTANCE.getWsdlInformationContainer_WsdlSchema();


        public static final EAttribute WSDL_INFORMATION_CONTAINER__VERSION_CONTAINER =
            WsdlPackage.eINSTANCE.getWsdlInformationContainer_VersionContainer();


        public static final EClass WSDL_OPERATION = WsdlPackage.eINSTANCE.getWsdlOperation();


        public static final EReference WSDL_OPERATION__WSDL_BINDING =
            WsdlPackage.eINSTANCE.getWsdlOperation_WsdlBinding();


        public static final EReference WSDL_OPERATION__WSDL_DOCUMENTATION =
            WsdlPackage.eINSTANCE.getWsdlOperation_WsdlDocumentation();


        public static final EAttribute WSDL_OPERATION__NAME = WsdlPackage.eINSTANCE
            .getWsdlOperation_Name();


        public static final EAttribute WSDL_OPERATION__KEY = WsdlPackage.eINSTANCE.getWsdlOperation_Key();


        public static final EReference WSDL_OPERATION__WSDL_PORT = WsdlPackage.eINSTANCE
            .getWsdlOperation_WsdlPort();


        public static final EReference WSDL_OPERATION__IN = WsdlPackage.eINSTANCE.getWsdlOperation_In();


        public static final EReference WSDL_OPERATION__SIMPLE_PROPERTY = WsdlPackage.eINSTANCE
            .getWsdlOperation_SimpleProperty();


        public static final EReference WSDL_OPERATION__OUT = WsdlPackage.eINSTANCE.getWsdlOperation_Out();


        public static final EClass WSDL_DOCUMENTATION = WsdlPackage.eINSTANCE.getWsdlDocumentation();


        public static final EAttribute WSDL_DOCUMENTATION__DOCUMENTATION =
            WsdlPackage.eINSTANCE.getWsdlDocumentation_Documentation();


        public static final EClass WSDL_BINDING = WsdlPackage.eINSTANCE.getWsdlBinding();


        public static final EReference WSDL_BINDING__WSDL = WsdlPackage.eINSTANCE.getWsdlBinding_Wsdl();


        public static final EReference WSDL_BINDING__WSDL_DOCUMENTATION =
            WsdlPackage.eINSTANCE.getWsdlBinding_WsdlDocumentation();


        public static final EReference WSDL_BINDING__WSDL_OPERATION = WsdlPackage.eINSTANCE
            .getWsdlBinding_WsdlOperation();


        public static final EAttribute WSDL_BINDING__NAME = WsdlPackage.eINSTANCE.getWsdlBinding_Name();


        public static final EAttribute WSDL_BINDING__KEY = WsdlPackage.eINSTANCE.getWsdlBinding_Key();


        public static final EReference WSDL_BINDING__SIMPLE_PROPERTY =
            WsdlPackage.eINSTANCE.getWsdlBinding_SimpleProperty();


        public static final EClass WSDL = WsdlPackage.eINSTANCE.getWsdl();


        public static final EReference WSDL__WSDL_INFORMATION_CONTAINER =
            WsdlPackage.eINSTANCE.getWsdl_WsdlInformationContainer();


        public static final EReference WSDL__WSDL_BINDING = WsdlPackage.eINSTANCE.getWsdl_WsdlBinding();


        public static final EAttribute WSDL__NAME = WsdlPackage.eINSTANCE.getWsdl_Name();


        public static final EAttribute WSDL__KEY = WsdlPackage.eINSTANCE.getWsdl_Key();


        public static final EReference WSDL__WSDL_DOCUMENTATION =
            WsdlPackage.eINSTANCE.getWsdl_WsdlDocumentation();


        public static final EReference WSDL__SIMPLE_PROPERTY = WsdlPackage.eINSTANCE.getWsdl_SimpleProperty();


        public static final EReference WSDL__RESOURCE_PROXY = WsdlPackage.eINSTANCE.getWsdl_ResourceProxy();


        public static final EClass WSDL_OPERATION_INFORMATION =
            WsdlPackage.eINSTANCE.getWsdlOperationInformation();


        public static final EReference WSDL_OPERATION_INFORMATION__SIMPLE_PROPERTY =
            WsdlPackage.eINSTANCE.getWsdlOperationInformation_SimpleProperty();


        public static final EReference WSDL_OPERATION_INFORMATION__WSDL_PART =
            WsdlPackage.eINSTANCE.getWsdlOperationInformation_WsdlPart();


        public static final EReference WSDL_OPERATION_INFORMATION__HEADER_PART =
            WsdlPackage.eINSTANCE.getWsdlOperationInformation_HeaderPart();


        public static final EClass WSDL_PART = WsdlPackage.eINSTANCE.getWsdlPart();


        public static final EAttribute WSDL_PART__ELEMENT = WsdlPackage.eINSTANCE.getWsdlPart_Element();


        public static final EAttribute WSDL_PART__NAME_SPACE_URI =
            WsdlPackage.eINSTANCE.getWsdlPart_NameSpaceURI();


        public static final EAttribute WSDL_PART__LOCAL_PART =
            WsdlPackage.eINSTANCE.getWsdlPart_LocalPart();


        public static final EAttribute WSDL_PART__PART_NAME =
            WsdlPackage.eINSTANCE.getWsdlPart_PartName();


        public static final EClass WSDL_SCHEMA = WsdlPackage.eINSTANCE.getWsdlSchema();


        public static final EAttribute WSDL_SCHEMA__DOCUMENT =
            WsdlPackage.eINSTANCE.getWsdlSchema_Document();


        public static final EClass WSDL_PORT = WsdlPackage.eINSTANCE.getWsdlPort();


        public static final EAttribute WSDL_PORT__NAME = WsdlPackage.eINSTANCE.getWsdlPort_Name();


        public static final EAttribute WSDL_PORT__UNIQUE_ID =
            WsdlPackage.eINSTANCE.getWsdlPort_UniqueID();


        public static final EReference WSDL_PORT__WSDL_OPERATION =
            WsdlPackage.eINSTANCE.getWsdlPort_WsdlOperation();


        public static final EReference WSDL_PORT__SIMPLE_PROPERTY =
            WsdlPackage.eINSTANCE.getWsdlPort_SimpleProperty();


        public static final EReference WSDL_PORT__IN = WsdlPackage.eINSTANCE.getWsdlPort_In();


        public static final EReference WSDL_PORT__OUT = WsdlPackage.eINSTANCE.getWsdlPort_Out();


        public static final EClass WSDL_PORT_INFORMATION = WsdlPackage.eINSTANCE.getWsdlPortInformation();


        public static final EReference WSDL_PORT_INFORMATION__INPORT =
            WsdlPackage.eINSTANCE.getWsdlPortInformation_Inport();


        public static final EReference WSDL_PORT_INFORMATION__OUTPORT =
            WsdlPackage.eINSTANCE.getWsdlPortInformation_Outport();


        /**
         * Last constant, matching feature id 2 of WSDL_PORT_INFORMATION.
         */
        public static final EReference WSDL_PORT_INFORMATION__SIMPLE_PROPERTY =
            WsdlPackage.eINSTANCE.getWsdlPortInformation_SimpleProperty();

    }

}
