// Stand-in for EMF's SDO binding (org.eclipse.emf.ecore.sdo), which Maven Central doesn't serve: the
// base of model objects that are also SDO data objects. The models here use only its EMF side.
package org.eclipse.emf.ecore.sdo.impl;

import org.eclipse.emf.ecore.impl.EObjectImpl;

public class EDataObjectImpl extends EObjectImpl {

	protected EDataObjectImpl() {
	}
}
