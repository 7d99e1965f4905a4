/*
 * Creates an instance of each test asset model class. eINSTANCE holds the factory returned by
 * TestassetFactoryImpl.init(), and getTestassetPackage gives the package whose classes this
 * factory builds.
 */
package com.ibm.rational.testrt.model.testasset;

import com.ibm.rational.testrt.model.testasset.impl.TestassetFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

public interface TestassetFactory extends EFactory {
	TestassetFactory eINSTANCE = TestassetFactoryImpl.init();

	Type createType();

	Class createClass();

	Variable createVariable();

	Symbol createSymbol();

	ParameterDefinition createParameterDefinition();

	UseCaseVariable createUseCaseVariable();

	CallGraph createCallGraph();

	CompilationUnit createCompilationUnit();

	TypesSymbolTable createTypesSymbolTable();

	TypesList createTypesList();

	UserType createUserType();

	TestassetPackage getTestassetPackage();

}
