package com.ibm.rational.wvcm.ri.repo;

import com.ibm.rational.wvcm.ri.impl.SymbolicLinkVersionImpl;
import com.ibm.rational.wvcm.ri.srvc.SrvcProvider;

/** A version of a controllable symbolic link: it records the link's target. */
public class RiRepoSymbolicLinkVersion extends RiRepoVersion {

	@Override
	public Class<?> get_proxyClass() {
		return SymbolicLinkVersionImpl.class;
	}

	protected RiRepoSymbolicLinkVersion(RiRepoVersionHistory parent, String bindingName, SrvcProvider provider, RiRepo repo) {
		super(parent, bindingName, provider, repo);
	}
}
