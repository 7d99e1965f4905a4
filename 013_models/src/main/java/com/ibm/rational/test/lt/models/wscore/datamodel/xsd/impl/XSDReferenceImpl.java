package com.ibm.rational.test.lt.models.wscore.datamodel.xsd.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.xsd.XSDPathKind;
import com.ibm.rational.test.lt.models.wscore.datamodel.xsd.XSDReference;
import com.ibm.rational.test.lt.models.wscore.datamodel.xsd.XsdPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>XSD Reference</b></em>'.
 * <!-- end-user-doc -->
 * @generated
 */
public class XSDReferenceImpl extends EObjectImpl implements XSDReference {
	protected static final String TARGET_NAMESPACE_EDEFAULT = null;

	protected String targetNamespace = TARGET_NAMESPACE_EDEFAULT;

	protected static final String PATH_EDEFAULT = null;

	protected String path = PATH_EDEFAULT;

	protected static final XSDPathKind PATH_KIND_EDEFAULT = XSDPathKind.WORKSPACE_LITERAL;

	protected XSDPathKind pathKind = PATH_KIND_EDEFAULT;

	protected XSDReferenceImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return XsdPackage.Literals.XSD_REFERENCE;
	}

	public String getTargetNamespace() {
		return targetNamespace;
	}

	public void setTargetNamespace(String newTargetNamespace) {
		String oldTargetNamespace = targetNamespace;
		targetNamespace = newTargetNamespace;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, XsdPackage.XSD_REFERENCE__TARGET_NAMESPACE, oldTargetNamespace, targetNamespace));
	}

	public String getPath() {
		return path;
	}

	public void setPath(String newPath) {
		String oldPath = path;
		path = newPath;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, XsdPackage.XSD_REFERENCE__PATH, oldPath, path));
	}

	public XSDPathKind getPathKind() {
		return pathKind;
	}

	public void setPathKind(XSDPathKind newPathKind) {
		XSDPathKind oldPathKind = pathKind;
		pathKind = newPathKind == null ? PATH_KIND_EDEFAULT : newPathKind;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, XsdPackage.XSD_REFERENCE__PATH_KIND, oldPathKind, pathKind));
	}

	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case XsdPackage.XSD_REFERENCE__TARGET_NAMESPACE:
			return getTargetNamespace();
		case XsdPackage.XSD_REFERENCE__PATH:
			return getPath();
		case XsdPackage.XSD_REFERENCE__PATH_KIND:
			return getPathKind();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case XsdPackage.XSD_REFERENCE__TARGET_NAMESPACE:
			setTargetNamespace((String) newValue);
			return;
		case XsdPackage.XSD_REFERENCE__PATH:
			setPath((String) newValue);
			return;
		case XsdPackage.XSD_REFERENCE__PATH_KIND:
			setPathKind((XSDPathKind) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	public void eUnset(int featureID) {
		switch (featureID) {
		case XsdPackage.XSD_REFERENCE__TARGET_NAMESPACE:
			setTargetNamespace(TARGET_NAMESPACE_EDEFAULT);
			return;
		case XsdPackage.XSD_REFERENCE__PATH:
			setPath(PATH_EDEFAULT);
			return;
		case XsdPackage.XSD_REFERENCE__PATH_KIND:
			setPathKind(PATH_KIND_EDEFAULT);
			return;
		}
		super.eUnset(featureID);
	}

	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case XsdPackage.XSD_REFERENCE__TARGET_NAMESPACE:
			return TARGET_NAMESPACE_EDEFAULT == null ? targetNamespace != null : !TARGET_NAMESPACE_EDEFAULT.equals(targetNamespace);
		case XsdPackage.XSD_REFERENCE__PATH:
			return PATH_EDEFAULT == null ? path != null : !PATH_EDEFAULT.equals(path);
		case XsdPackage.XSD_REFERENCE__PATH_KIND:
			return pathKind != PATH_KIND_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	public String toString() {
		if (eIsProxy())
			return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (targetNamespace: ");
		result.append(targetNamespace);
		result.append(", path: ");
		result.append(path);
		result.append(", pathKind: ");
		result.append(pathKind);
		result.append(')');
		return result.toString();
	}

} //XSDReferenceImpl
