package com.ibm.rational.testrt.model.testasset.impl;

import com.ibm.rational.testrt.model.testasset.CallGraph;
import com.ibm.rational.testrt.model.testasset.CompilationUnit;
import com.ibm.rational.testrt.model.testasset.ParameterDefinition;
import com.ibm.rational.testrt.model.testasset.Symbol;
import com.ibm.rational.testrt.model.testasset.TestassetFactory;
import com.ibm.rational.testrt.model.testasset.TestassetPackage;
import com.ibm.rational.testrt.model.testasset.Type;
import com.ibm.rational.testrt.model.testasset.TypesList;
import com.ibm.rational.testrt.model.testasset.TypesSymbolTable;
import com.ibm.rational.testrt.model.testasset.UseCaseVariable;
import com.ibm.rational.testrt.model.testasset.UserType;
import com.ibm.rational.testrt.model.testasset.Variable;

import java.util.Map;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model <b>Factory</b>.
 * <!-- end-user-doc -->
 * @generated
 */
public class TestassetFactoryImpl extends EFactoryImpl implements TestassetFactory {
	/**
	 * Creates the default factory implementation.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public static TestassetFactory init() {
		try {
			TestassetFactory theTestassetFactory = (TestassetFactory)EPackage.Registry.INSTANCE.getEFactory("http:///com/ibm/rational/testrt/model/testasset.ecore");
			if (theTestassetFactory != null) {
				return theTestassetFactory;
			}
		}
		catch (Exception exception) {
			EcorePlugin.INSTANCE.log(exception);
		}
		return new TestassetFactoryImpl();
	}

	/**
	 * Creates an instance of the factory.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public TestassetFactoryImpl() {
		super();
	}

	public EObject create(EClass eClass) {
		switch (eClass.getClassifierID()) {
			case 0: return createType();
			case 1: return createClass();
			case 2: return createVariable();
			case 3: return createParameterDefinition();
			case 4: return createUseCaseVariable();
			case 5: return createCallGraph();
			case 6: return createCompilationUnit();
			case 9: return (EObject)createTypesMapEntry();
			case 8: return createTypesSymbolTable();
			case 7: return createTypesList();
			case 10: return createUserType();
			case 11: return createSymbol();
			default:
				throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
		}
	}

	public Type createType() {
		TypeImpl type = new TypeImpl();
		return type;
	}

	public com.ibm.rational.testrt.model.testasset.Class createClass() {
		ClassImpl clazz = new ClassImpl();
		return clazz;
	}

	public Variable createVariable() {
		VariableImpl variable = new VariableImpl();
		return variable;
	}

	
	public Symbol createSymbol() {
		SymbolImpl symbol = new SymbolImpl();
		return symbol;
	}
	
	public ParameterDefinition createParameterDefinition() {
		ParameterDefinitionImpl parameterDefinition = new ParameterDefinitionImpl();
		return parameterDefinition;
	}

	public UseCaseVariable createUseCaseVariable() {
		UseCaseVariableImpl useCaseVariable = new UseCaseVariableImpl();
		return useCaseVariable;
	}

	public CallGraph createCallGraph() {
		CallGraphImpl callGraph = new CallGraphImpl();
		return callGraph;
	}

	public CompilationUnit createCompilationUnit() {
		CompilationUnitImpl compilationUnit = new CompilationUnitImpl();
		return compilationUnit;
	}

	public Map.Entry<String, EList<Type>> createTypesMapEntry() {
		TypesMapEntryImpl typesMapEntry = new TypesMapEntryImpl();
		return typesMapEntry;
	}

	public TypesSymbolTable createTypesSymbolTable() {
		TypesSymbolTableImpl typesSymbolTable = new TypesSymbolTableImpl();
		return typesSymbolTable;
	}

	public TypesList createTypesList() {
		TypesListImpl typesList = new TypesListImpl();
		return typesList;
	}

	public UserType createUserType() {
		UserTypeImpl userType = new UserTypeImpl();
		return userType;
	}

	public TestassetPackage getTestassetPackage() {
		return (TestassetPackage)getEPackage();
	}

	@Deprecated
	public static TestassetPackage getPackage() {
		return TestassetPackage.eINSTANCE;
	}

} //TestassetFactoryImpl
