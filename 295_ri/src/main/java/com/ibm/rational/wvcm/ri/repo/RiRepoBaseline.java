package com.ibm.rational.wvcm.ri.repo;

import com.ibm.rational.wvcm.ri.impl.BaselineImpl;
import com.ibm.rational.wvcm.ri.srvc.SrvcFeedback;
import com.ibm.rational.wvcm.ri.srvc.SrvcProvider;

import java.util.ArrayList;
import java.util.List;

import javax.wvcm.Baseline;
import javax.wvcm.Folder;
import javax.wvcm.WvcmException;

/**
 * A version of a configuration: the versions of the folder tree under baseline control when it
 * was made, bound in its component.
 */
public class RiRepoBaseline extends RiRepoVersion {

	@Override
	public Class<?> get_proxyClass() {
		return BaselineImpl.class;
	}

	protected RiRepoBaseline(RiRepoVersionHistory parent, String bindingName, SrvcProvider provider, RiRepo repo) {
		super(parent, bindingName, provider, repo);
		createProperty(Baseline.VERSION_LIST, new ArrayList<RiRepoVersion>());
		createProperty(Baseline.SUB_BASELINE_LIST, null);
	}

	public List<RiRepoVersion> getVersionList() {
		return getListProperty(Baseline.VERSION_LIST);
	}

	/** The baseline's version of the history, or null. */
	public RiRepoVersion getVersion(RiRepoVersionHistory versionHistory) {
		for (RiRepoVersion version : getVersionList())
			if (version.getVersionHistory() == versionHistory)
				return version;
		return null;
	}

	/** The baseline's version of the folder at the root of the tree. */
	public RiRepoFolderVersion getRootVersion() {
		return (RiRepoFolderVersion) getVersion(((RiRepoComponent) getVersionHistory())._componentRoot);
	}

	/** Makes the folder and its members (checked in) the baseline's versions. */
	void setBaselineControlledFolderMembers(RiRepoControllableFolder rootFolder, SrvcFeedback feedback) throws WvcmException {
		RiRepoVersion version = getVersion(rootFolder.getVersionHistory());
		if (version != null)
			rootFolder.updateToVersion(version, this, feedback);
		for (RiRepoResource member : new ArrayList<RiRepoResource>(rootFolder.<RiRepoResource>getListProperty(Folder.CHILD_LIST))) {
			if (member instanceof RiRepoControllableFolder)
				setBaselineControlledFolderMembers((RiRepoControllableFolder) member, feedback);
			else if (member instanceof RiRepoControllableResource) {
				RiRepoControllableResource resource = (RiRepoControllableResource) member;
				RiRepoVersion v = resource.isControlled() ? getVersion(resource.getVersionHistory()) : null;
				if (v != null)
					resource.updateToVersion(v, this, feedback);
			}
		}
	}
}
