/*
 * Abstract service base whose only member binds it to the XML_SERVICE meta-class of the model
 * package.
 */
package com.ibm.rational.ttt.ustc.core.model.impl;

import com.ibm.rational.ttt.ustc.core.model.UstcModelPackage;
import com.ibm.rational.ttt.ustc.core.model.XmlService;
import org.eclipse.emf.ecore.EClass;

/** The implementation of {@link XmlService}. */
public abstract class XmlServiceImpl extends ServiceImpl implements XmlService {
	@Override
	protected EClass eStaticClass() {
		return UstcModelPackage.Literals.XML_SERVICE;
	}
}
