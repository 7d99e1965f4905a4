package com.ibm.rational.wvcm.ri.repo;

import com.ibm.rational.wvcm.ri.impl.VersionImpl;
import com.ibm.rational.wvcm.ri.srvc.SrvcFeedback;
import com.ibm.rational.wvcm.ri.srvc.SrvcProvider;

import java.util.ArrayList;

import javax.wvcm.PropertyNameList.PropertyName;
import javax.wvcm.Version;
import javax.wvcm.VersionHistory;
import javax.wvcm.WvcmException;

/**
 * A version: the state of a controllable resource when it was checked in (or put under version
 * control), bound in its version history under its version name. Its content can't change.
 */
public class RiRepoVersion extends RiRepoResource {

	/** The name under which the resource was bound when the version was made. */
	String _bindingName;
	/** The version history of the folder that the resource was bound in, if controlled. */
	RiRepoVersionHistory _parentVersionHistory;

	@Override
	public Class<?> get_proxyClass() {
		return VersionImpl.class;
	}

	protected RiRepoVersion(RiRepoVersionHistory parent, String bindingName, SrvcProvider provider, RiRepo repo) {
		super(parent, bindingName, provider, repo);
		createProperty(Version.VERSION_HISTORY, parent);
		createProperty(Version.VERSION_NAME, bindingName);
		createProperty(Version.PREDECESSOR_LIST, new ArrayList<RiRepoVersion>());
		createProperty(Version.SUCCESSOR_LIST, new ArrayList<RiRepoVersion>());
		createProperty(Version.CHECKOUT_LIST, new ArrayList<RiRepoControllableResource>());
		createProperty(Version.LABEL_NAME_LIST, new ArrayList<String>());
		createProperty(Version.ACTIVITY, null);
		for (PropertyName<?> name : controlledProperties)
			if (!get_properties().containsKey(name))
				createProperty(name, null);
		if (parent.getRootVersion() == null)
			parent.setProperty(VersionHistory.ROOT_VERSION, this);
	}

	/** A client's value is held as the repository's: the resources that it names, not their locations. */
	@Override
	public void setPropertyFromClient(PropertyName<?> propertyName, Object value, boolean initialize,
			SrvcFeedback feedback) throws WvcmException {
		super.setPropertyFromClient(propertyName, RiRepo.toRepositoryValue(provider(), value), initialize, feedback);
	}

	public RiRepoVersionHistory getVersionHistory() {
		return (RiRepoVersionHistory) getProperty(Version.VERSION_HISTORY);
	}

	public String getBindingName(SrvcFeedback feedback) {
		return _bindingName;
	}

	public RiRepoVersionHistory getParentVersionHistory(SrvcFeedback feedback) {
		return _parentVersionHistory;
	}
}
