package com.ibm.rational.wvcm.ri.repo;

import com.ibm.rational.wvcm.ri.impl.VersionHistoryImpl;
import com.ibm.rational.wvcm.ri.srvc.SrvcFeedback;
import com.ibm.rational.wvcm.ri.srvc.SrvcProvider;

import java.util.ArrayList;
import java.util.List;

import javax.wvcm.Activity;
import javax.wvcm.Folder;
import javax.wvcm.PropertyNameList.PropertyName;
import javax.wvcm.VersionHistory;
import javax.wvcm.WvcmException;

/**
 * The versions of one resource, bound in it by their version names ("1", "2" ...); the first is
 * its root version. Version histories are bound in the repository's version history folder.
 */
public class RiRepoVersionHistory extends RiRepoResource implements RiRepoIFolder {

	/** The component whose baselines record this history's folder tree, if any. */
	RiRepoComponent _componentRootOf;

	@Override
	public Class<?> get_proxyClass() {
		return VersionHistoryImpl.class;
	}

	protected RiRepoVersionHistory(RiRepoResource parent, String bindingName, SrvcProvider provider, RiRepo repo) {
		super(parent, bindingName, provider, repo);
		createProperty(CHILD_BINDING_LIST, new ArrayList<RepoBinding>());
		createProperty(VersionHistory.ROOT_VERSION, null);
		createProperty(Folder.CHILD_LIST, null);
		createProperty(Folder.CHILD_MAP, null);
	}

	@Override
	protected boolean handleCalculatedProperties(PropertyName<?> propertyName, Object[] calculatedValue) {
		if (RiRepoFolder.handleCalculatedPropertiesHelper(this, propertyName, calculatedValue))
			return true;
		return super.handleCalculatedProperties(propertyName, calculatedValue);
	}

	public RiRepoVersion getRootVersion() {
		return (RiRepoVersion) getProperty(VersionHistory.ROOT_VERSION);
	}

	public RiRepoComponent getComponentRootOf() {
		return _componentRootOf;
	}

	/** The versions, oldest first. */
	public List<RiRepoVersion> getVersions() {
		List<RiRepoVersion> versions = new ArrayList<RiRepoVersion>();
		for (RepoBinding binding : this.<RepoBinding>getListProperty(CHILD_BINDING_LIST))
			versions.add((RiRepoVersion) binding.get_bindingMember());
		return versions;
	}

	/** The name of the next version: its number in the history. */
	String createUniqueVersionName() {
		return RiRepo.uniqueName(this, Integer.toString(getListProperty(CHILD_BINDING_LIST).size() + 1));
	}

	/**
	 * The version of this history that the activity holds last: for a stream, the version in its
	 * version set; else the latest one made in the activity. Null when it has none.
	 */
	public RiRepoVersion getLatestActivityVersionReport(RiRepoActivity activity) {
		if (activity instanceof RiRepoStream)
			return ((RiRepoStream) activity).getVersion(this);
		RiRepoVersion latest = null;
		for (RiRepoVersion version : activity.<RiRepoVersion>getListProperty(Activity.ACTIVITY_VERSION_LIST))
			if (version.getVersionHistory() == this)
				latest = version;
		return latest;
	}

	/** A version stays in its history. */
	public void doUnbindChild(String bindingName, SrvcFeedback feedback) throws WvcmException {
		throw new WvcmException("Cannot remove a version from its history", WvcmException.ReasonCode.CANNOT_MODIFY_VERSION);
	}
}
