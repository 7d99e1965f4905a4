/*
 * A Body node that adds no state of its own to the inherited XML element behaviour; it only
 * reports its model class and supplies fresh BodyImpl instances for cloning.
 */
package com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.impl;

import com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.Body;
import com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.DatamodelPackage;
import com.ibm.rational.test.lt.models.wscore.backward7001.datamodel.TreeElement;

import org.eclipse.emf.ecore.EClass;



public class BodyImpl extends XmlElementImpl implements Body {
	

	protected BodyImpl() {
		super();
	}


	
	protected EClass eStaticClass() {
		return DatamodelPackage.Literals.BODY;
	}


	public TreeElement createClone() {
		BodyImpl elt = (BodyImpl)super.createClone();
		return elt;
	}


	protected TreeElementImpl re_create() {
		return new BodyImpl();
	}

}
