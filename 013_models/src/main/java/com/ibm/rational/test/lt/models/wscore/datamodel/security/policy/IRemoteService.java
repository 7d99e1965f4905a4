package com.ibm.rational.test.lt.models.wscore.datamodel.security.policy;

import com.ibm.rational.test.lt.models.wscore.utils.ReferencedString;

import org.eclipse.emf.ecore.EObject;

/**
 * A remote service that a WS-Policy calls, such as its security token service: part of the later
 * security model's policies (see PolicyMdl).
 */
public interface IRemoteService extends EObject {

	ReferencedString getUrl();

	void setUrl(ReferencedString value);
}
