package com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.util;

import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.AdaptationPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.IElementReferencable;
import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.IResourceProxy;
import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.ResourceProxy;
import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.ResourceResolver;
import java.util.List;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc -->
 * The <b>Switch</b> for the model's inheritance hierarchy: it calls the <code>caseXXX</code> method of each
 * class of the model, from the object's own class up its supertypes, until one returns a non-null result.
 * <!-- end-user-doc -->
 * @see AdaptationPackage
 * @generated
 */
public class AdaptationSwitch {
	protected static AdaptationPackage modelPackage;

	public AdaptationSwitch() {
		if (modelPackage == null) {
			modelPackage = AdaptationPackage.eINSTANCE;
		}
	}

	public Object doSwitch(EObject theEObject) {
		return doSwitch(theEObject.eClass(), theEObject);
	}

	protected Object doSwitch(EClass theEClass, EObject theEObject) {
		if (theEClass.eContainer() == modelPackage) {
			return doSwitch(theEClass.getClassifierID(), theEObject);
		}
		else {
			List eSuperTypes = theEClass.getESuperTypes();
			return
				eSuperTypes.isEmpty() ?
					defaultCase(theEObject) :
					doSwitch((EClass)eSuperTypes.get(0), theEObject);
		}
	}

	protected Object doSwitch(int classifierID, EObject theEObject) {
		switch (classifierID) {
			case AdaptationPackage.IELEMENT_REFERENCABLE: {
				IElementReferencable iElementReferencable = (IElementReferencable)theEObject;
				Object result = caseIElementReferencable(iElementReferencable);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case AdaptationPackage.IRESOURCE_PROXY: {
				IResourceProxy iResourceProxy = (IResourceProxy)theEObject;
				Object result = caseIResourceProxy(iResourceProxy);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case AdaptationPackage.RESOURCE_PROXY: {
				ResourceProxy resourceProxy = (ResourceProxy)theEObject;
				Object result = caseResourceProxy(resourceProxy);
				if (result == null) result = caseIResourceProxy(resourceProxy);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			case AdaptationPackage.RESOURCE_RESOLVER: {
				ResourceResolver resourceResolver = (ResourceResolver)theEObject;
				Object result = caseResourceResolver(resourceResolver);
				if (result == null) result = defaultCase(theEObject);
				return result;
			}
			default: return defaultCase(theEObject);
		}
	}

	/** Returns the result of interpreting the object as an instance of '<em>IElementReferencable</em>'; null here. @generated */
	public Object caseIElementReferencable(IElementReferencable object) {
		return null;
	}

	/** Returns the result of interpreting the object as an instance of '<em>IResourceProxy</em>'; null here. @generated */
	public Object caseIResourceProxy(IResourceProxy object) {
		return null;
	}

	/** Returns the result of interpreting the object as an instance of '<em>ResourceProxy</em>'; null here. @generated */
	public Object caseResourceProxy(ResourceProxy object) {
		return null;
	}

	/** Returns the result of interpreting the object as an instance of '<em>ResourceResolver</em>'; null here. @generated */
	public Object caseResourceResolver(ResourceResolver object) {
		return null;
	}

	/** Returns the result of interpreting the object as an instance of '<em>EObject</em>', the last case; null here. @generated */
	public Object defaultCase(EObject object) {
		return null;
	}

} //AdaptationSwitch

