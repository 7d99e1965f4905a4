/*
 * Converts between strings and the values of the datatypes model's enums and data types, acting as
 * the EMF factory for that package. createFromString and convertToString switch on the data type's
 * classifier ID and hand off, mostly to one typed method per classifier. The enum parsers look up
 * the constant with the enum's get and throw IllegalArgumentException when none matches, while the
 * enum printers return toString or null. The remaining types fall back to the generic conversions
 * inherited from EFactoryImpl. create throws for every class. The static init returns the factory
 * registered for the namespace URI, or builds a new one.
 */
package com.ibm.rational.testrt.model.datatypes.impl;

import com.ibm.rational.testrt.model.TestAssetList;
import com.ibm.rational.testrt.model.TypeList;
import com.ibm.rational.testrt.model.datatypes.AxisType;
import com.ibm.rational.testrt.model.datatypes.CallMode;
import com.ibm.rational.testrt.model.datatypes.ChartType;
import com.ibm.rational.testrt.model.datatypes.CheckStatus;
import com.ibm.rational.testrt.model.datatypes.CurveType;
import com.ibm.rational.testrt.model.datatypes.ReqAttributeType;
import com.ibm.rational.testrt.model.datatypes.DatatypesFactory;
import com.ibm.rational.testrt.model.datatypes.DatatypesPackage;
import com.ibm.rational.testrt.model.datatypes.Language;
import com.ibm.rational.testrt.model.datatypes.Version;
import com.ibm.rational.testrt.model.datatypes.VisibilityType;

import java.util.Date;

import org.eclipse.core.resources.IFile;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

public class DatatypesFactoryImpl extends EFactoryImpl implements DatatypesFactory {

    /**
     * Returns the factory already registered under the namespace URI when there is one. A null
     * lookup result or an exception leads to a freshly built factory.
     */
    public static DatatypesFactory init() {
        try {
            // The cast sits inside the try, so a registered factory of another type raises
            // ClassCastException, which is logged instead of propagated.
            DatatypesFactory theDatatypesFactory = (DatatypesFactory) EPackage.Registry.INSTANCE.getEFactory(DatatypesPackage.eNS_URI);
            if (theDatatypesFactory != null) {
                return theDatatypesFactory;
            }
        }
        catch (Exception exception) {
            EcorePlugin.INSTANCE.log(exception);
        }
        // Reached on a null lookup or after a logged exception; the new instance is not registered
        // here.
        return new DatatypesFactoryImpl();
    }

    public DatatypesFactoryImpl() {
        super();
    }

    /**
     * The switch has only a default branch, so every EClass passed in, whatever its classifier ID,
     * ends in an IllegalArgumentException naming the class.
     */
    public EObject create(EClass eClass) {
        switch (eClass.getClassifierID()) {
            default:
                throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
        }
    }

    @Override
    public Object createFromString(EDataType eDataType, String initialValue) {
        switch (eDataType.getClassifierID()) {
            case DatatypesPackage.VISIBILITY_TYPE:
                return createVisibilityTypeFromString(eDataType, initialValue);
            case DatatypesPackage.CALL_MODE:
                return createCallModeFromString(eDataType, initialValue);
            case DatatypesPackage.CHECK_STATUS:
                return createCheckStatusFromString(eDataType, initialValue);
            case DatatypesPackage.LANGUAGE:
                return createLanguageFromString(eDataType, initialValue);
            case DatatypesPackage.CHART_TYPE:
                return createChartTypeFromString(eDataType, initialValue);
            case DatatypesPackage.AXIS_TYPE:
                return createAxisTypeFromString(eDataType, initialValue);
            case DatatypesPackage.CURVE_TYPE:
                return createCurveTypeFromString(eDataType, initialValue);
            case DatatypesPackage.REQ_ATTRIBUTE_TYPE:
                // Parsed inline by the same rule as the other enums: look up the text with get,
                // and throw when the result is null.
                ReqAttributeType reqAttributeType = ReqAttributeType.get(initialValue);
                if (reqAttributeType == null) {
                    throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
                }
                return reqAttributeType;
            case DatatypesPackage.VERSION:
                return createVersionFromString(eDataType, initialValue);
            case DatatypesPackage.TEST_ASSET_LIST:
                return createTestAssetListFromString(eDataType, initialValue);
            case DatatypesPackage.DATE:
                return createDateFromString(eDataType, initialValue);
            case DatatypesPackage.TEST_CASE_RESULT_LIST:
                return createTestCaseResultListFromString(eDataType, initialValue);
            case DatatypesPackage.IFILE:
                return createIFileFromString(eDataType, initialValue);
            case DatatypesPackage.TYPE_LIST:
                return createTypeListFromString(eDataType, initialValue);
            case DatatypesPackage.UNITS_LIST:
                return createUnitsListFromString(eDataType, initialValue);
            case DatatypesPackage.TEST_ASSETS_LIST:
                return createTestAssetsListFromString(eDataType, initialValue);
            default:
                throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier");
        }
    }

    @Override
    public String convertToString(EDataType eDataType, Object instanceValue) {
        switch (eDataType.getClassifierID()) {
            case DatatypesPackage.VISIBILITY_TYPE:
                return convertVisibilityTypeToString(eDataType, instanceValue);
            case DatatypesPackage.CALL_MODE:
                return convertCallModeToString(eDataType, instanceValue);
            case DatatypesPackage.CHECK_STATUS:
                return convertCheckStatusToString(eDataType, instanceValue);
            case DatatypesPackage.LANGUAGE:
                return convertLanguageToString(eDataType, instanceValue);
            case DatatypesPackage.CHART_TYPE:
                return convertChartTypeToString(eDataType, instanceValue);
            case DatatypesPackage.AXIS_TYPE:
                return convertAxisTypeToString(eDataType, instanceValue);
            case DatatypesPackage.CURVE_TYPE:
                return convertCurveTypeToString(eDataType, instanceValue);
            case DatatypesPackage.REQ_ATTRIBUTE_TYPE:
                // Inline printer for the requirement attribute enum, following the same
                // null-or-toString rule as the named enum printers.
                return instanceValue == null ? null : instanceValue.toString();
            case DatatypesPackage.VERSION:
                return convertVersionToString(eDataType, instanceValue);
            case DatatypesPackage.TEST_ASSET_LIST:
                return convertTestAssetListToString(eDataType, instanceValue);
            case DatatypesPackage.DATE:
                return convertDateToString(eDataType, instanceValue);
            case DatatypesPackage.TEST_CASE_RESULT_LIST:
                return convertTestCaseResultListToString(eDataType, instanceValue);
            case DatatypesPackage.IFILE:
                return convertIFileToString(eDataType, instanceValue);
            case DatatypesPackage.TYPE_LIST:
                return convertTypeListToString(eDataType, instanceValue);
            case DatatypesPackage.UNITS_LIST:
                return convertUnitsListToString(eDataType, instanceValue);
            case DatatypesPackage.TEST_ASSETS_LIST:
                return convertTestAssetsListToString(eDataType, instanceValue);
            default:
                throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier");
        }
    }

    /**
     * Parses through VisibilityType.get. The check below treats a null result as no match and
     * turns it into an IllegalArgumentException naming both the text and the data type.
     */
    public VisibilityType createVisibilityTypeFromString(EDataType eDataType, String initialValue) {
        VisibilityType result = VisibilityType.get(initialValue);
        if (result == null) {
            throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
        }
        return result;
    }

    /**
     * Null passes through as null; otherwise the enum's own toString supplies the text.
     */
    public String convertVisibilityTypeToString(EDataType eDataType, Object instanceValue) {
        return instanceValue == null ? null : instanceValue.toString();
    }

    public CallMode createCallModeFromString(EDataType eDataType, String initialValue) {
        CallMode result = CallMode.get(initialValue);
        if (result == null) {
            throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
        }
        return result;
    }

    public String convertCallModeToString(EDataType eDataType, Object instanceValue) {
        return instanceValue == null ? null : instanceValue.toString();
    }

    /**
     * Example: "KO" matches the KO literal in CheckStatus.get and returns KO. "ko" or null matches
     * nothing, so get returns null and the method throws IllegalArgumentException quoting the text
     * and the data type name.
     */
    public CheckStatus createCheckStatusFromString(EDataType eDataType, String initialValue) {
        CheckStatus result = CheckStatus.get(initialValue);
        if (result == null) {
            throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
        }
        return result;
    }

    /**
     * A CheckStatus prints its literal through toString, so KO becomes "KO" and parses back to the
     * same constant; a null value stays null.
     */
    public String convertCheckStatusToString(EDataType eDataType, Object instanceValue) {
        return instanceValue == null ? null : instanceValue.toString();
    }

    public Language createLanguageFromString(EDataType eDataType, String initialValue) {
        Language result = Language.get(initialValue);
        if (result == null) {
            throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
        }
        return result;
    }

    public String convertLanguageToString(EDataType eDataType, Object instanceValue) {
        return instanceValue == null ? null : instanceValue.toString();
    }

    public ChartType createChartTypeFromString(EDataType eDataType, String initialValue) {
        ChartType result = ChartType.get(initialValue);
        if (result == null) {
            throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
        }
        return result;
    }

    public String convertChartTypeToString(EDataType eDataType, Object instanceValue) {
        return instanceValue == null ? null : instanceValue.toString();
    }

    public AxisType createAxisTypeFromString(EDataType eDataType, String initialValue) {
        AxisType result = AxisType.get(initialValue);
        if (result == null) {
            throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
        }
        return result;
    }

    public String convertAxisTypeToString(EDataType eDataType, Object instanceValue) {
        return instanceValue == null ? null : instanceValue.toString();
    }

    /**
     * Example: "OBT_MAX" resolves to OBT_MAX, while "MAX" matches no literal and throws.
     */
    public CurveType createCurveTypeFromString(EDataType eDataType, String initialValue) {
        CurveType result = CurveType.get(initialValue);
        if (result == null) {
            throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
        }
        return result;
    }

    /**
     * Same null-or-literal rule as the CheckStatus printer; OBT_MIN prints as "OBT_MIN".
     */
    public String convertCurveTypeToString(EDataType eDataType, Object instanceValue) {
        return instanceValue == null ? null : instanceValue.toString();
    }

    public Version createVersionFromString(EDataType eDataType, String initialValue) {
        Version result = Version.get(initialValue);
        if (result == null) {
            throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
        }
        return result;
    }

    public String convertVersionToString(EDataType eDataType, Object instanceValue) {
        return instanceValue == null ? null : instanceValue.toString();
    }

    /**
     * Non-enum types go to EFactoryImpl's generic string conversion. The cast throws
     * ClassCastException if that conversion returns something other than a TestAssetList.
     */
    public TestAssetList createTestAssetListFromString(EDataType eDataType, String initialValue) {
        return (TestAssetList) super.createFromString(eDataType, initialValue);
    }

    public String convertTestAssetListToString(EDataType eDataType, Object instanceValue) {
        return super.convertToString(eDataType, instanceValue);
    }

    /**
     * Defers to EFactoryImpl with the data type and casts the result to Date.
     */
    public Date createDateFromString(EDataType eDataType, String initialValue) {
        return (Date) super.createFromString(eDataType, initialValue);
    }

    public String convertDateToString(EDataType eDataType, Object instanceValue) {
        return super.convertToString(eDataType, instanceValue);
    }

    /**
     * The test case result list type is returned as a TestAssetList, so this cast expects the
     * generic conversion to produce that class.
     */
    public TestAssetList createTestCaseResultListFromString(EDataType eDataType, String initialValue) {
        return (TestAssetList) super.createFromString(eDataType, initialValue);
    }

    public String convertTestCaseResultListToString(EDataType eDataType, Object instanceValue) {
        return super.convertToString(eDataType, instanceValue);
    }

    /**
     * Same generic path, cast to IFile.
     */
    public IFile createIFileFromString(EDataType eDataType, String initialValue) {
        return (IFile) super.createFromString(eDataType, initialValue);
    }

    public String convertIFileToString(EDataType eDataType, Object instanceValue) {
        return super.convertToString(eDataType, instanceValue);
    }

    /**
     * Same generic path, cast to TypeList.
     */
    public TypeList createTypeListFromString(EDataType eDataType, String initialValue) {
        return (TypeList) super.createFromString(eDataType, initialValue);
    }

    public String convertTypeListToString(EDataType eDataType, Object instanceValue) {
        return super.convertToString(eDataType, instanceValue);
    }

    /**
     * Unlike the typed methods above, this calls the single-argument createFromString overload,
     * which receives no data type, and casts its result to EList.
     */
    public EList createUnitsListFromString(EDataType eDataType, String initialValue) {
        return (EList) super.createFromString(initialValue);
    }

    public String convertUnitsListToString(EDataType eDataType, Object instanceValue) {
        // Likewise uses the single-argument convertToString overload, without the data type.
        return super.convertToString(instanceValue);
    }

    /**
     * Same single-argument path as the units list parser.
     */
    public EList createTestAssetsListFromString(EDataType eDataType, String initialValue) {
        return (EList) super.createFromString(initialValue);
    }

    public String convertTestAssetsListToString(EDataType eDataType, Object instanceValue) {
        return super.convertToString(instanceValue);
    }

    /**
     * Casts the package that EFactoryImpl holds; the cast succeeds only if that package is a
     * DatatypesPackage.
     */
    public DatatypesPackage getDatatypesPackage() {
        return (DatatypesPackage) getEPackage();
    }

    @Deprecated
    public static DatatypesPackage getPackage() {
        return DatatypesPackage.eINSTANCE;
    }

}
