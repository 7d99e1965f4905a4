/*
 * Builds EMF adapters for objects of the test-asset package by passing each target through a
 * TestassetSwitch whose cases call one create method per model type. isFactoryForType decides
 * which objects the factory accepts, and createAdapter hands a target to the switch. The switch's
 * fallback order then picks which create method is tried next. Every create method here returns
 * null, so a subclass supplies real adapters by overriding only the ones it needs.
 */
package com.ibm.rational.testrt.model.testasset.util;

import com.ibm.rational.testrt.model.EObjectWithID;
import com.ibm.rational.testrt.model.diagram.Diagram;
import com.ibm.rational.testrt.model.testasset.CallGraph;
import com.ibm.rational.testrt.model.testasset.CompilationUnit;
import com.ibm.rational.testrt.model.testasset.ParameterDefinition;
import com.ibm.rational.testrt.model.testasset.Symbol;
import com.ibm.rational.testrt.model.testasset.TestassetPackage;
import com.ibm.rational.testrt.model.testasset.Type;
import com.ibm.rational.testrt.model.testasset.TypesList;
import com.ibm.rational.testrt.model.testasset.TypesSymbolTable;
import com.ibm.rational.testrt.model.testasset.UseCaseVariable;
import com.ibm.rational.testrt.model.testasset.UserType;
import com.ibm.rational.testrt.model.testasset.Variable;
import com.ibm.rational.testrt.model.testresource.TestResource;

import java.util.Map;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.notify.impl.AdapterFactoryImpl;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public class TestassetAdapterFactory extends AdapterFactoryImpl {
	/**
	 * Shared by all instances and set once, on first construction, to the package singleton;
	 * isFactoryForType compares against it by identity.
	 */
	protected static TestassetPackage modelPackage;

	public TestassetAdapterFactory() {
		if (modelPackage == null) {
			modelPackage = TestassetPackage.eINSTANCE;
		}
	}

	/**
	 * Returns true for the package object itself or for an EObject whose EClass belongs to that
	 * same package instance; null, plain Java objects and objects of other packages give false.
	 */
	public boolean isFactoryForType(Object object) {
		if (object == modelPackage) {
			return true;
		}
		if (object instanceof EObject) {
			if (((EObject) object).eClass().getEPackage() == modelPackage)
				return true;
			else
				return false;
		} else
			return false;
	}

	/**
	 * Each case maps one model type to its create method. When a case yields null, the switch
	 * tries the case for the next supertype, so a null from createClassAdapter leads to
	 * createTypeAdapter, then createEObjectWithIDAdapter, then createEObjectAdapter.
	 */
	protected TestassetSwitch<Adapter> modelSwitch = new TestassetSwitch<Adapter>() {
		@Override
		public Adapter caseType(Type object) {
			return createTypeAdapter();
		}

		@Override
		public Adapter caseClass(com.ibm.rational.testrt.model.testasset.Class object) {
			return createClassAdapter();
		}

		@Override
		public Adapter caseVariable(Variable object) {
			return createVariableAdapter();
		}

		@Override
		public Adapter caseParameterDefinition(ParameterDefinition object) {
			return createParameterDefinitionAdapter();
		}

		@Override
		public Adapter caseUseCaseVariable(UseCaseVariable object) {
			return createUseCaseVariableAdapter();
		}

		@Override
		public Adapter caseCallGraph(CallGraph object) {
			return createCallGraphAdapter();
		}

		@Override
		public Adapter caseCompilationUnit(CompilationUnit object) {
			return createCompilationUnitAdapter();
		}

		@Override
		public Adapter caseTypesList(TypesList object) {
			return createTypesListAdapter();
		}

		@Override
		public Adapter caseTypesSymbolTable(TypesSymbolTable object) {
			return createTypesSymbolTableAdapter();
		}

		@Override
		public Adapter caseTypesMapEntry(Map.Entry<String, EList<Type>> object) {
			return createTypesMapEntryAdapter();
		}

		@Override
		public Adapter caseUserType(UserType object) {
			return createUserTypeAdapter();
		}

		@Override
		public Adapter caseSymbol(Symbol object) {
			return createSymbolAdapter();
		}

		@Override
		public Adapter caseEObjectWithID(EObjectWithID object) {
			return createEObjectWithIDAdapter();
		}

		@Override
		public Adapter caseDiagram(Diagram object) {
			return createDiagramAdapter();
		}

		@Override
		public Adapter caseTestResource(TestResource object) {
			return createTestResourceAdapter();
		}

		@Override
		public Adapter defaultCase(EObject object) {
			return createEObjectAdapter();
		}
	};

	/**
	 * The target is cast to EObject, so a notifier that is not an EObject throws
	 * ClassCastException. With no create method overridden, the result is null for every type.
	 */
	public Adapter createAdapter(Notifier target) {
		return modelSwitch.doSwitch((EObject) target);
	}

	/**
	 * Overriding this also serves Class and UserType objects whose own create method returns null,
	 * since their switch branches fall back to caseType.
	 */
	public Adapter createTypeAdapter() {
		return null;
	}

	public Adapter createClassAdapter() {
		return null;
	}

	public Adapter createVariableAdapter() {
		return null;
	}

	public Adapter createParameterDefinitionAdapter() {
		return null;
	}

	public Adapter createUseCaseVariableAdapter() {
		return null;
	}

	public Adapter createCallGraphAdapter() {
		return null;
	}

	public Adapter createCompilationUnitAdapter() {
		return null;
	}

	public Adapter createTypesListAdapter() {
		return null;
	}

	public Adapter createTypesSymbolTableAdapter() {
		return null;
	}

	/**
	 * Reached for entries of the types map, whose switch branch goes straight to the default case
	 * when this returns null, with no intermediate fallback.
	 */
	public Adapter createTypesMapEntryAdapter() {
		return null;
	}

	public Adapter createUserTypeAdapter() {
		return null;
	}

	public Adapter createSymbolAdapter() {
		return null;
	}

	/**
	 * Fallback in nine of the twelve classifier branches after their own case and any supertype
	 * case; UseCaseVariable, TypesSymbolTable and map entries skip it.
	 */
	public Adapter createEObjectWithIDAdapter() {
		return null;
	}

	/**
	 * Tried for CallGraph objects after createCallGraphAdapter returns null.
	 */
	public Adapter createDiagramAdapter() {
		return null;
	}

	/**
	 * Tried for CompilationUnit and TypesList objects after their own create method returns null.
	 */
	public Adapter createTestResourceAdapter() {
		return null;
	}

	/**
	 * Last resort for every target; a null here makes createAdapter return null.
	 */
	public Adapter createEObjectAdapter() {
		return null;
	}
}
