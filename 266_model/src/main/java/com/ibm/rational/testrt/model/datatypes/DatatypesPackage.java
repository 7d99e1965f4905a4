/*
 * Declares the metadata for the datatypes model: its name, namespace URI and prefix, one integer
 * classifier ID per enum or data type, and getters for each classifier and for the factory. The
 * shared instance comes from the implementation's init, and the nested Literals constants are read
 * from that instance. The IDs are what the factory's switch statements compare against
 * getClassifierID to choose a conversion.
 */
package com.ibm.rational.testrt.model.datatypes;

import com.ibm.rational.testrt.model.datatypes.impl.DatatypesPackageImpl;

import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;

public interface DatatypesPackage extends EPackage {

    String eNAME = "datatypes";
    String eNS_URI = "http:///com/ibm/rational/testrt/model/datatypes.ecore";
    String eNS_PREFIX = "com.ibm.rational.testrt.model.datatypes";

    DatatypesPackage eINSTANCE = DatatypesPackageImpl.init();

    /**
     * Each ID must equal the classifier ID that the package gives the matching EEnum or EDataType.
     * Otherwise the factory's switches route a value to the wrong converter.
     */
    int VISIBILITY_TYPE = 0;
    int CALL_MODE = 1;
    int CHECK_STATUS = 2;
    int LANGUAGE = 3;
    int CHART_TYPE = 4;
    int AXIS_TYPE = 5;
    int CURVE_TYPE = 6;
    int VERSION = 7;
    int TEST_ASSET_LIST = 8;
    int DATE = 9;
    int TEST_CASE_RESULT_LIST = 10;
    int IFILE = 11;
    int TYPE_LIST = 12;
    int UNITS_LIST = 13;
    int TEST_ASSETS_LIST = 14;
    int REQ_ATTRIBUTE_TYPE = 15;

    EEnum getVisibilityType();

    EEnum getCallMode();

    EEnum getCheckStatus();

    EEnum getLanguage();

    EEnum getChartType();

    EEnum getAxisType();

    EEnum getCurveType();

    EEnum getVersion();

    EEnum getReqAttributeType();

    EDataType getTestAssetList();

    EDataType getDate();

    EDataType getTestCaseResultList();

    EDataType getIFile();

    EDataType getTypeList();

    EDataType getUnitsList();

    EDataType getTestAssetsList();

    DatatypesFactory getDatatypesFactory();

    /**
     * Each field is filled by a call on eINSTANCE when the nested interface is first initialized,
     * so touching Literals also triggers package initialization.
     */
    interface Literals {

        EEnum VISIBILITY_TYPE = DatatypesPackage.eINSTANCE.getVisibilityType();
        EEnum CALL_MODE = DatatypesPackage.eINSTANCE.getCallMode();
        EEnum CHECK_STATUS = DatatypesPackage.eINSTANCE.getCheckStatus();
        EEnum LANGUAGE = DatatypesPackage.eINSTANCE.getLanguage();
        EEnum CHART_TYPE = DatatypesPackage.eINSTANCE.getChartType();
        EEnum AXIS_TYPE = DatatypesPackage.eINSTANCE.getAxisType();
        EEnum CURVE_TYPE = DatatypesPackage.eINSTANCE.getCurveType();
        EEnum VERSION = DatatypesPackage.eINSTANCE.getVersion();
        EDataType TEST_ASSET_LIST = DatatypesPackage.eINSTANCE.getTestAssetList();
        EDataType DATE = DatatypesPackage.eINSTANCE.getDate();
        EDataType TEST_CASE_RESULT_LIST = DatatypesPackage.eINSTANCE.getTestCaseResultList();
        EDataType IFILE = DatatypesPackage.eINSTANCE.getIFile();
        EDataType TYPE_LIST = DatatypesPackage.eINSTANCE.getTypeList();
        EDataType UNITS_LIST = DatatypesPackage.eINSTANCE.getUnitsList();
        EDataType TEST_ASSETS_LIST = DatatypesPackage.eINSTANCE.getTestAssetsList();
    }

}
