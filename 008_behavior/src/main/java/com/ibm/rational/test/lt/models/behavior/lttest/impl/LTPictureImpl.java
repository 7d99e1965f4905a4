/*
 * Models a picture annotation in the LT test model that reports LT_PICTURE as its class. It can be
 * disabled only while enableMode is true, and it never hosts CB errors.
 */
package com.ibm.rational.test.lt.models.behavior.lttest.impl;

import com.ibm.rational.test.lt.models.behavior.common.impl.LTAnnotationImpl;
import com.ibm.rational.test.lt.models.behavior.lttest.LTPicture;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestPackage;

import org.eclipse.emf.ecore.EClass;

/**
 * An implementation of the model object '<em><b>LT Picture</b></em>'.
 */
public class LTPictureImpl extends LTAnnotationImpl implements LTPicture {
	protected LTPictureImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return LttestPackage.Literals.LT_PICTURE;
	}

	public boolean canDisable() {
		if (enableMode)
			return true;
		
		return false;
	}

	public boolean canHostCBErrors() {
		return false;
	}
} // LTPictureImpl
