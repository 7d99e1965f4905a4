/*
 * Describes the test asset model to EMF through integer IDs for each class and feature and through
 * accessors for the matching EClass, EAttribute and EReference objects. Literals exposes the same
 * objects as constants. A subtype's feature IDs repeat its inherited indices before its own, and
 * each FEATURE_COUNT equals the highest feature index plus one.
 */
package com.ibm.rational.testrt.model.testasset;

import com.ibm.rational.testrt.model.testasset.impl.TestassetPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

public interface TestassetPackage extends EPackage {
	String eNAME = "testasset";

	String eNS_URI = "http:///com/ibm/rational/testrt/model/testasset.ecore";

	String eNS_PREFIX = "com.ibm.rational.testrt.model.testasset";

	/**
	 * Created by TestassetPackageImpl.init() when this interface is first initialised. Literals
	 * reads the package through this field.
	 */
	TestassetPackage eINSTANCE = TestassetPackageImpl.init();

	/**
	 * Classifier IDs run from 0 to 11 but are not declared in order: SYMBOL is 11, and TYPES_LIST,
	 * TYPES_SYMBOL_TABLE and TYPES_MAP_ENTRY are 7, 8 and 9.
	 */
	int TYPE = 0;

	int TYPE__ID = 0;

	int TYPE__NAME = 1;

	int TYPE__SYMBOL_NAME = 2;

	int TYPE_FEATURE_COUNT = 3;

	int CLASS = 1;

	/**
	 * Class extends Type, so its features keep Type's indices 0 to 2.
	 */
	int CLASS__ID = 0;

	int CLASS__NAME = 1;

	int CLASS__SYMBOL_NAME = 2;

	int CLASS_FEATURE_COUNT = 3;

	int VARIABLE = 2;

	int VARIABLE__ID = 0;

	/**
	 * Holds only the inherited ID feature, because Variable declares none of its own.
	 */
	int VARIABLE_FEATURE_COUNT = 1;

	int SYMBOL = 11;

	int PARAMETER_DEFINITION = 3;

	int PARAMETER_DEFINITION__ID = 0;

	int PARAMETER_DEFINITION__NAME = 1;

	int PARAMETER_DEFINITION_FEATURE_COUNT = 2;

	int USE_CASE_VARIABLE = 4;

	/**
	 * Mode takes index 0 because UseCaseVariable extends EObject directly and inherits no ID
	 * feature.
	 */
	int USE_CASE_VARIABLE__MODE = 0;

	int USE_CASE_VARIABLE_FEATURE_COUNT = 1;

	int CALL_GRAPH = 5;

	/**
	 * CallGraph declares nothing itself, so these four indices are inherited from Diagram, and
	 * none of them has an accessor here.
	 */
	int CALL_GRAPH__ID = 0;

	int CALL_GRAPH__NODE = 1;

	int CALL_GRAPH__CHECK_BLOCK_INITS = 2;

	int CALL_GRAPH__LINKS = 3;

	int CALL_GRAPH_FEATURE_COUNT = 4;

	int COMPILATION_UNIT = 6;

	int COMPILATION_UNIT__ID = 0;

	int COMPILATION_UNIT__NAME = 1;

	int COMPILATION_UNIT__VERSION = 2;

	/**
	 * The own features start at 3, after the three inherited ones above, giving 6 in all.
	 */
	int COMPILATION_UNIT__LANGUAGE = 3;

	int COMPILATION_UNIT__CHECKSUM = 4;

	int COMPILATION_UNIT__TYPES_LIST = 5;

	int COMPILATION_UNIT_FEATURE_COUNT = 6;

	int TYPES_MAP_ENTRY = 9;

	int TYPES_SYMBOL_TABLE = 8;

	int TYPES_LIST = 7;

	int TYPES_LIST__ID = 0;

	int TYPES_LIST__NAME = 1;

	int TYPES_LIST__VERSION = 2;

	/**
	 * After the inherited indices 0 to 2 come the checksum, the unit's types, the symbol table and
	 * the back link to the compilation unit, so 3 + 4 gives a count of 7.
	 */
	int TYPES_LIST__CHECKSUM = 3;

	int TYPES_LIST__COMPILATION_UNIT_TYPES = 4;

	int TYPES_LIST__TYPES_SYMBOL_TABLE = 5;

	int TYPES_LIST__COMPILATION_UNIT = 6;

	int TYPES_LIST_FEATURE_COUNT = 7;

	int TYPES_SYMBOL_TABLE__TYPES = 0;

	int TYPES_SYMBOL_TABLE_FEATURE_COUNT = 1;

	/**
	 * The String key sits at 0 and the Type list at 1, matching TypesMapEntry.
	 */
	int TYPES_MAP_ENTRY__KEY = 0;

	int TYPES_MAP_ENTRY__VALUE = 1;

	int TYPES_MAP_ENTRY_FEATURE_COUNT = 2;

	int USER_TYPE = 10;

	int USER_TYPE__ID = 0;

	int USER_TYPE__NAME = 1;

	int USER_TYPE__SYMBOL_NAME = 2;

	/**
	 * UserType extends Type, so its one own feature follows Type's three: 3 + 1 gives a count of
	 * 4.
	 */
	int USER_TYPE__REDEFINE_SYMBOL = 3;

	int USER_TYPE_FEATURE_COUNT = 4;

	int SYMBOL__ID = 0;

	int SYMBOL__NAME = 1;

	int SYMBOL_FEATURE_COUNT = 2;

	EClass getType();

	EAttribute getType_Name();

	EAttribute getType_SymbolName();

	/**
	 * The trailing underscore is needed because getClass() would clash with the final
	 * Object.getClass().
	 */
	EClass getClass_();

	EClass getVariable();

	EClass getSymbol();

	EAttribute getSymbol_Name();

	EClass getParameterDefinition();

	EAttribute getParameterDefinition_Name();

	EClass getUseCaseVariable();

	EAttribute getUseCaseVariable_Mode();

	EClass getCallGraph();

	EClass getCompilationUnit();

	EAttribute getCompilationUnit_Language();

	EAttribute getCompilationUnit_Checksum();

	EReference getCompilationUnit_TypesList();

	EClass getTypesMapEntry();

	EAttribute getTypesMapEntry_Key();

	EReference getTypesMapEntry_Value();

	EClass getTypesSymbolTable();

	EReference getTypesSymbolTable_Types();

	EClass getTypesList();

	EAttribute getTypesList_Checksum();

	EReference getTypesList_CompilationUnitTypes();

	EReference getTypesList_TypesSymbolTable();

	EReference getTypesList_CompilationUnit();

	EClass getUserType();

	EReference getUserType_RedefineSymbol();

	TestassetFactory getTestassetFactory();

	/**
	 * Each constant is read from eINSTANCE when Literals is first used, so it holds the same
	 * object the matching accessor returns.
	 */
	interface Literals {
		EClass TYPE = TestassetPackage.eINSTANCE.getType();

		EAttribute TYPE__NAME = TestassetPackage.eINSTANCE.getType_Name();

		EAttribute TYPE__SYMBOL_NAME = TestassetPackage.eINSTANCE.getType_SymbolName();

		EClass CLASS = TestassetPackage.eINSTANCE.getClass_();

		EClass VARIABLE = TestassetPackage.eINSTANCE.getVariable();

		EClass SYMBOL = TestassetPackage.eINSTANCE.getSymbol();

		EAttribute SYMBOL__NAME = TestassetPackage.eINSTANCE.getSymbol_Name();

		EClass PARAMETER_DEFINITION = TestassetPackage.eINSTANCE.getParameterDefinition();

		EAttribute PARAMETER_DEFINITION__NAME = TestassetPackage.eINSTANCE.getParameterDefinition_Name();

		EClass USE_CASE_VARIABLE = TestassetPackage.eINSTANCE.getUseCaseVariable();

		EAttribute USE_CASE_VARIABLE__MODE = TestassetPackage.eINSTANCE.getUseCaseVariable_Mode();

		EClass CALL_GRAPH = TestassetPackage.eINSTANCE.getCallGraph();

		EClass COMPILATION_UNIT = TestassetPackage.eINSTANCE.getCompilationUnit();

		EAttribute COMPILATION_UNIT__LANGUAGE = TestassetPackage.eINSTANCE.getCompilationUnit_Language();

		EAttribute COMPILATION_UNIT__CHECKSUM = TestassetPackage.eINSTANCE.getCompilationUnit_Checksum();

		EReference COMPILATION_UNIT__TYPES_LIST = TestassetPackage.eINSTANCE.getCompilationUnit_TypesList();

		EClass TYPES_MAP_ENTRY = TestassetPackage.eINSTANCE.getTypesMapEntry();

		EAttribute TYPES_MAP_ENTRY__KEY = TestassetPackage.eINSTANCE.getTypesMapEntry_Key();

		EReference TYPES_MAP_ENTRY__VALUE = TestassetPackage.eINSTANCE.getTypesMapEntry_Value();

		EClass TYPES_SYMBOL_TABLE = TestassetPackage.eINSTANCE.getTypesSymbolTable();

		EReference TYPES_SYMBOL_TABLE__TYPES = TestassetPackage.eINSTANCE.getTypesSymbolTable_Types();

		EClass TYPES_LIST = TestassetPackage.eINSTANCE.getTypesList();

		EAttribute TYPES_LIST__CHECKSUM = TestassetPackage.eINSTANCE.getTypesList_Checksum();

		EReference TYPES_LIST__COMPILATION_UNIT_TYPES = TestassetPackage.eINSTANCE.getTypesList_CompilationUnitTypes();

		EReference TYPES_LIST__COMPILATION_UNIT = TestassetPackage.eINSTANCE.getTypesList_CompilationUnit();

		EReference TYPES_LIST__TYPES_SYMBOL_TABLE = TestassetPackage.eINSTANCE.getTypesList_TypesSymbolTable();

		EClass USER_TYPE = TestassetPackage.eINSTANCE.getUserType();

		EReference USER_TYPE__REDEFINE_SYMBOL = TestassetPackage.eINSTANCE.getUserType_RedefineSymbol();

	}

}
