/*
 * Dispatches on the concrete model type of an EObject and returns a value of type T computed by
 * the matching case method. doSwitch first finds an EClass that belongs to the test-asset package,
 * then selects a branch by its classifier ID. Each branch calls the most specific case first and
 * falls back through the cases of its supertypes until one returns non-null, ending at
 * defaultCase. Every case method here returns null, so subclasses override the ones they need and
 * the first non-null answer wins.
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

import java.util.List;
import java.util.Map;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

public class TestassetSwitch<T> {
	/**
	 * Compared by identity with each EClass's container to decide whether that class's classifier
	 * ID can be used directly; set on first construction.
	 */
	protected static TestassetPackage modelPackage;

	public TestassetSwitch() {
		if (modelPackage == null) {
			modelPackage = TestassetPackage.eINSTANCE;
		}
	}

	/**
	 * The object must be non-null, since its EClass is read at once.
	 */
	public T doSwitch(EObject theEObject) {
		return doSwitch(theEObject.eClass(), theEObject);
	}

	/**
	 * Classifier IDs only mean something within this package, so an EClass from another package is
	 * replaced by its first supertype and retried. Example: a class defined elsewhere whose first
	 * supertype is Variable lands in the Variable branch, and one with no supertypes goes to
	 * defaultCase. Only the chain of first supertypes is searched; a type reachable solely through
	 * a second or later supertype is never tried.
	 */
	protected T doSwitch(EClass theEClass, EObject theEObject) {
		if (theEClass.eContainer() == modelPackage) {
			return doSwitch(theEClass.getClassifierID(), theEObject);
		} else {
			List<EClass> eSuperTypes = theEClass.getESuperTypes();
			return eSuperTypes.isEmpty() ? defaultCase(theEObject) : doSwitch(	eSuperTypes.get(0),
																				theEObject);
		}
	}

	protected T doSwitch(int classifierID, EObject theEObject) {
		switch (classifierID) {
			// Returning the first non-null result means an override of caseType wins over
			// caseEObjectWithID for Type objects.
			case 0: {
				Type type = (Type) theEObject;
				T result = caseType(type);
				if (result == null)
					result = caseEObjectWithID(type);
				if (result == null)
					result = defaultCase(theEObject);
				return result;
			}
			// A Class is tried as Class, then as Type, then as EObjectWithID, so an override of
			// caseType alone also handles Class objects.
			case 1: {
				com.ibm.rational.testrt.model.testasset.Class clazz = (com.ibm.rational.testrt.model.testasset.Class) theEObject;
				T result = caseClass(clazz);
				if (result == null)
					result = caseType(clazz);
				if (result == null)
					result = caseEObjectWithID(clazz);
				if (result == null)
					result = defaultCase(theEObject);
				return result;
			}
			case 2: {
				Variable variable = (Variable) theEObject;
				T result = caseVariable(variable);
				if (result == null)
					result = caseEObjectWithID(variable);
				if (result == null)
					result = defaultCase(theEObject);
				return result;
			}
			case 3: {
				ParameterDefinition parameterDefinition = (ParameterDefinition) theEObject;
				T result = caseParameterDefinition(parameterDefinition);
				if (result == null)
					result = caseEObjectWithID(parameterDefinition);
				if (result == null)
					result = defaultCase(theEObject);
				return result;
			}
			// This branch has no supertype case, so a null from caseUseCaseVariable goes directly
			// to defaultCase; the next two branches behave the same way.
			case 4: {
				UseCaseVariable useCaseVariable = (UseCaseVariable) theEObject;
				T result = caseUseCaseVariable(useCaseVariable);
				if (result == null)
					result = defaultCase(theEObject);
				return result;
			}
			// A CallGraph is also tried as a Diagram before the EObjectWithID case.
			case 5: {
				CallGraph callGraph = (CallGraph) theEObject;
				T result = caseCallGraph(callGraph);
				if (result == null)
					result = caseDiagram(callGraph);
				if (result == null)
					result = caseEObjectWithID(callGraph);
				if (result == null)
					result = defaultCase(theEObject);
				return result;
			}
			// CompilationUnit, like TypesList below, falls back to caseTestResource before
			// caseEObjectWithID.
			case 6: {
				CompilationUnit compilationUnit = (CompilationUnit) theEObject;
				T result = caseCompilationUnit(compilationUnit);
				if (result == null)
					result = caseTestResource(compilationUnit);
				if (result == null)
					result = caseEObjectWithID(compilationUnit);
				if (result == null)
					result = defaultCase(theEObject);
				return result;
			}
			case 7: {
				TypesList typesList = (TypesList) theEObject;
				T result = caseTypesList(typesList);
				if (result == null)
					result = caseTestResource(typesList);
				if (result == null)
					result = caseEObjectWithID(typesList);
				if (result == null)
					result = defaultCase(theEObject);
				return result;
			}
			case 8: {
				TypesSymbolTable typesSymbolTable = (TypesSymbolTable) theEObject;
				T result = caseTypesSymbolTable(typesSymbolTable);
				if (result == null)
					result = defaultCase(theEObject);
				return result;
			}
			case 9: {
				// The unchecked cast relies on the object of this classifier implementing
				// Map.Entry with these key and value types; with erased generics, a mismatch
				// surfaces only when the key or value is used.
				@SuppressWarnings("unchecked") Map.Entry<String, EList<Type>> typesMapEntry = (Map.Entry<String, EList<Type>>) theEObject;
				T result = caseTypesMapEntry(typesMapEntry);
				if (result == null)
					result = defaultCase(theEObject);
				return result;
			}
			case 10: {
				UserType userType = (UserType) theEObject;
				T result = caseUserType(userType);
				if (result == null) result = caseType(userType);
				if (result == null)
					result = caseEObjectWithID(userType);
				if (result == null)
					result = defaultCase(theEObject);
				return result;
			}
			case 11: {
				Symbol symbol = (Symbol) theEObject;
				T result = caseSymbol(symbol);
				if (result == null)
					result = caseEObjectWithID(symbol);
				if (result == null)
					result = defaultCase(theEObject);
				return result;
			}
			// An ID with no branch here goes to defaultCase without trying any typed case.
			default:
				return defaultCase(theEObject);
		}
	}

	/**
	 * Returning null means not handled, letting doSwitch try the next, more general case.
	 */
	public T caseType(Type object) {
		return null;
	}

	public T caseClass(com.ibm.rational.testrt.model.testasset.Class object) {
		return null;
	}

	public T caseVariable(Variable object) {
		return null;
	}

	public T caseParameterDefinition(ParameterDefinition object) {
		return null;
	}

	public T caseUseCaseVariable(UseCaseVariable object) {
		return null;
	}

	public T caseCallGraph(CallGraph object) {
		return null;
	}

	public T caseCompilationUnit(CompilationUnit object) {
		return null;
	}

	public T caseTypesList(TypesList object) {
		return null;
	}

	public T caseTypesSymbolTable(TypesSymbolTable object) {
		return null;
	}

	public T caseTypesMapEntry(Map.Entry<String, EList<Type>> object) {
		return null;
	}

	public T caseUserType(UserType object) {
		return null;
	}

	public T caseSymbol(Symbol object) {
		return null;
	}

	public T caseEObjectWithID(EObjectWithID object) {
		return null;
	}

	public T caseDiagram(Diagram object) {
		return null;
	}

	public T caseTestResource(TestResource object) {
		return null;
	}

	/**
	 * Final fallback on every path; if it also returns null, doSwitch returns null.
	 */
	public T defaultCase(EObject object) {
		return null;
	}
}
