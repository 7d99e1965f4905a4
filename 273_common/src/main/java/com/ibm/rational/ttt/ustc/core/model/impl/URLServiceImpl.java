/*
 * Implements an HTTP end point's service, keeping its URL and HTTP verb as two string attributes
 * in EMF's reflective store through the URLSERVICE descriptors, while its calls and history come
 * from ServiceImpl.
 */
package com.ibm.rational.ttt.ustc.core.model.impl;

import com.ibm.rational.ttt.ustc.core.model.URLService;
import com.ibm.rational.ttt.ustc.core.model.UstcModelPackage;
import org.eclipse.emf.ecore.EClass;

/** The implementation of {@link URLService}. */
public class URLServiceImpl extends XmlServiceImpl implements URLService {
	@Override
	protected EClass eStaticClass() {
		return UstcModelPackage.Literals.URLSERVICE;
	}

	public String getUrl() {
		return (String) eGet(UstcModelPackage.Literals.URLSERVICE__URL, true);
	}

	public void setUrl(String value) {
		eSet(UstcModelPackage.Literals.URLSERVICE__URL, value);
	}

	public String getHttpVerb() {
		return (String) eGet(UstcModelPackage.Literals.URLSERVICE__HTTP_VERB, true);
	}

	public void setHttpVerb(String value) {
		eSet(UstcModelPackage.Literals.URLSERVICE__HTTP_VERB, value);
	}
}
