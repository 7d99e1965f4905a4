package com.ibm.rational.test.lt.models.wscore.utils.util;

import com.ibm.rational.test.lt.models.wscore.datamodel.IRegularExpression;
import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.IElementReferencable;
import com.ibm.rational.test.lt.models.wscore.utils.IStream;
import com.ibm.rational.test.lt.models.wscore.utils.RawContent;
import com.ibm.rational.test.lt.models.wscore.utils.ReferencedString;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.test.lt.models.wscore.utils.UtilsPackage;

import java.util.List;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

/**
 * The <b>Switch</b> for the model's inheritance hierarchy.
 * It supports the call {@link #doSwitch(EObject) doSwitch(object)}
 * to invoke the <code>caseXXX</code> method for each class of the model,
 * starting with the actual class of the object
 * and proceeding up the inheritance hierarchy
 * until a non-null result is returned,
 * which is the result of the switch.
 */
public class UtilsSwitch {
	
	/**
	 * The cached model package
	 */
	protected static UtilsPackage modelPackage;

	/**
	 * Creates an instance of the switch.
	 */
	public UtilsSwitch() {
		
		// The package is fetched on first construction and shared by all switches through the
		// static field.
		if (modelPackage == null) {
			
			modelPackage = UtilsPackage.eINSTANCE;
		}
	}

	/**
	 * Calls <code>caseXXX</code> for each class of the model until one returns a non null result; it yields that result.
	 *
	 * @return The first non-null result returned by a <code>caseXXX</code> call.
	 */
	public Object doSwitch(EObject theEObject) {
		
		// Dispatch starts from the object's actual class.
		return doSwitch(theEObject.eClass(), theEObject);
	}

	/**
	 * Calls <code>caseXXX</code> for each class of the model until one returns a non null result; it yields that result.
	 *
	 * @return The first non-null result returned by a <code>caseXXX</code> call.
	 */
	 protected Object doSwitch(EClass theEClass, EObject theEObject) {
		 
			// Classes from this package are dispatched by classifier ID. Classes from other
			// packages climb through their first supertype only, so a link to this package through
			// a later supertype ends in defaultCase. A class with no supertypes goes to
			// defaultCase.
			if (theEClass.eContainer() == modelPackage) {
				
					// The case IDs below must match the classifier numbering in UtilsPackage.
					// Renumbering the package means updating the cases.
					return doSwitch(theEClass.getClassifierID(), theEObject);
			}
			else {
			
					List EClasses = theEClass.getESuperTypes();
					
					return EClasses.isEmpty() ? defaultCase(theEObject) : doSwitch((EClass)EClasses.get(0), theEObject);
			}
	}

	/**
	 * Calls <code>caseXXX</code> for each class of the model until one returns a non null result; it yields that result.
	 *
	 * @return The first non-null result returned by a <code>caseXXX</code> call.
	 */
	protected Object doSwitch(int classifierID, EObject theEObject) {
		
		switch (classifierID) {
		
			// The most specific case is tried first, then the interfaces in the order listed, then
			// defaultCase. The first non-null result ends the switch.
			case 0:{ // simple property
				SimpleProperty simpleProperty = (SimpleProperty)theEObject;
				Object result = caseSimpleProperty(simpleProperty);
				if (result == null) result = caseIElementReferencable(simpleProperty);
				// A SimpleProperty is also tried as an IRegularExpression, after
				// IElementReferencable.
				if (result == null) result = caseIRegularExpression(simpleProperty);
				if (result == null) result = defaultCase(theEObject);
				return result;
				}
			case 1:{ // stream
				IStream stream = (IStream)theEObject;
				Object result = caseIStream(stream);
				if (result == null) result = defaultCase(theEObject);
				return result;
				}
			case 2:{ // raw content
				RawContent rawContent = (RawContent)theEObject;
				Object result = caseRawContent(rawContent);
				// A RawContent falls back to its IStream case before defaultCase.
				if (result == null) result = caseIStream(rawContent);
				if (result == null) result = defaultCase(theEObject);
				return result;
				}
			case 3:{ // referenced string
				ReferencedString referencedString = (ReferencedString)theEObject;
				Object result = caseReferencedString(referencedString);
				// A ReferencedString falls back to IElementReferencable but is never tried as an
				// IRegularExpression.
				if (result == null) result = caseIElementReferencable(referencedString);
				if (result == null) result = defaultCase(theEObject);
				return result;
				}
			// Any other ID goes straight to defaultCase and skips every specific case.
			default: return defaultCase(theEObject);
		}
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Simple Property</em>'.
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 *
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Simple Property</em>'.
	 */
	public Object caseSimpleProperty(SimpleProperty object) {
		
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Stream</em>'.
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 *
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Stream</em>'.
	 */
	public Object caseIStream(IStream object) {
		
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Raw Content</em>'.
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 *
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Raw Content</em>'.
	 */
	public Object caseRawContent(RawContent object) {
		
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>Referenced String</em>'.
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 *
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>Referenced String</em>'.
	 */
	public Object caseReferencedString(ReferencedString object) {
		
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '{@link com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.IElementReferencable}'.
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 *
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '{@link com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.IElementReferencable}'.
	 */
	public Object caseIElementReferencable (IElementReferencable object) {
		
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '{@link com.ibm.rational.test.lt.models.wscore.datamodel.IRegularExpression}'.
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch.
	 *
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '{@link com.ibm.rational.test.lt.models.wscore.datamodel.IRegularExpression}'.
	 */
	public Object caseIRegularExpression (IRegularExpression object) {
		
		return null;
	}

	/**
	 * Returns the result of interpreting the object as an instance of '<em>EObject</em>'.
	 * This implementation returns null;
	 * returning a non-null result will terminate the switch, but this is the last case anyway.
	 *
	 * @param object the target of the switch.
	 * @return the result of interpreting the object as an instance of '<em>EObject</em>'.
	 */
	public Object defaultCase(EObject object) {
		
		// Null here means the whole switch returns null.
		return null;
	}

}
