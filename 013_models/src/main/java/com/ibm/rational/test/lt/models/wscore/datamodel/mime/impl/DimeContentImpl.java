package com.ibm.rational.test.lt.models.wscore.datamodel.mime.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.ResourceProxy;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.mime.DimeContent;
import com.ibm.rational.test.lt.models.wscore.datamodel.mime.MimePackage;
import com.ibm.rational.test.lt.models.wscore.utils.RawContent;

import java.io.InputStream;

import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * The content of a DIME attachment; its features are kept by EMF's reflective store of its class.
 * Its stream reads its raw bytes when it has them, else the file of its resource.
 */
public class DimeContentImpl extends EObjectImpl implements DimeContent {

	public DimeContentImpl() {
		eSetClass(MimePackage.eINSTANCE.getDimeContent());
	}

	public ResourceProxy getResourceProxy() {
		return (ResourceProxy) eGet(eClass().getEStructuralFeature("ResourceProxy")); //$NON-NLS-1$
	}

	public void setResourceProxy(ResourceProxy value) {
		eSet(eClass().getEStructuralFeature("ResourceProxy"), value); //$NON-NLS-1$
	}

	public InputStream getInputStream() {
		return MimeContentImpl.getInputStream((RawContent) eGet(eClass().getEStructuralFeature("RawContent")), getResourceProxy()); //$NON-NLS-1$
	}
}
