package com.ibm.rational.test.lt.models.wscore.datamodel.xsd;

import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>XSD Reference</b></em>': a schema of a catalog, its target
 * namespace and where it is (a path in the workspace or the file system).
 * <!-- end-user-doc -->
 * @see com.ibm.rational.test.lt.models.wscore.datamodel.xsd.XsdPackage#getXSDReference()
 * @model
 * @generated
 */
public interface XSDReference extends EObject {
	/** @model @generated */
	String getTargetNamespace();

	/** @see #getTargetNamespace() @generated */
	void setTargetNamespace(String value);

	/** @model @generated */
	String getPath();

	/** @see #getPath() @generated */
	void setPath(String value);

	/** @model default="WORKSPACE" @generated */
	XSDPathKind getPathKind();

	/** @see #getPathKind() @generated */
	void setPathKind(XSDPathKind value);
} // XSDReference
