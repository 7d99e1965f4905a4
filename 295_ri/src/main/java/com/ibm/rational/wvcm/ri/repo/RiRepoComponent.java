package com.ibm.rational.wvcm.ri.repo;

import com.ibm.rational.wvcm.ri.impl.ComponentImpl;
import com.ibm.rational.wvcm.ri.srvc.SrvcProvider;

/**
 * The history of the baselines of a folder tree under baseline control (the versions of its
 * configurations). Components are bound in the repository's component folder.
 */
public class RiRepoComponent extends RiRepoVersionHistory {

	/** The version history of the folder at the root of the tree. */
	RiRepoVersionHistory _componentRoot;

	@Override
	public Class<?> get_proxyClass() {
		return ComponentImpl.class;
	}

	protected RiRepoComponent(RiRepoResource parent, String bindingName, SrvcProvider provider, RiRepo repo) {
		super(parent, bindingName, provider, repo);
	}

	/** The name of the next baseline. */
	String createUniqueBaselineLocation() {
		return createUniqueVersionName();
	}
}
