package com.ibm.rational.wvcm.ri.repo;

import com.ibm.rational.wvcm.ri.impl.StreamImpl;
import com.ibm.rational.wvcm.ri.srvc.SrvcFeedback;
import com.ibm.rational.wvcm.ri.srvc.SrvcProvider;
import com.ibm.rational.wvcm.ri.srvc.SrvcResource;

import java.util.ArrayList;
import java.util.List;

import javax.wvcm.PropertyNameList.PropertyName;
import javax.wvcm.Stream;
import javax.wvcm.VersionSet;
import javax.wvcm.WvcmException;

/**
 * A stream: an activity holding a version set, one version per history, that workspaces are
 * updated from and that an update from a workspace (a delivery) sets to the workspace's versions.
 */
public class RiRepoStream extends RiRepoActivity {

	@Override
	public Class<?> get_proxyClass() {
		return StreamImpl.class;
	}

	protected RiRepoStream(RiRepoResource parent, String bindingName, SrvcProvider provider, RiRepo repo) {
		super(parent, bindingName, provider, repo);
		createProperty(VersionSet.VERSION_LIST, new ArrayList<RiRepoVersion>());
		createProperty(Stream.TARGET, null);
		createProperty(Stream.SOURCE_LIST, new ArrayList<RiRepoStream>());
		// ------------- calculated property ------------------
		createProperty(Stream.WORKSPACE, null);
	}

	@Override
	protected boolean handleCalculatedProperties(PropertyName<?> propertyName, Object[] calculatedValue) {
		if (propertyName.equals(Stream.WORKSPACE)) {
			// the first workspace whose stream this is
			calculatedValue[0] = null;
			for (RiRepoResource r : get_repo().resources())
				if (r instanceof RiRepoWorkspace && ((RiRepoWorkspace) r).getStream() == this) {
					calculatedValue[0] = r;
					break;
				}
			return true;
		}
		return super.handleCalculatedProperties(propertyName, calculatedValue);
	}

	public List<RiRepoVersion> getVersionList() {
		return getListProperty(VersionSet.VERSION_LIST);
	}

	/** The stream's version of the history, or null. */
	public RiRepoVersion getVersion(RiRepoVersionHistory versionHistory) {
		for (RiRepoVersion version : getVersionList())
			if (version.getVersionHistory() == versionHistory)
				return version;
		return null;
	}

	/** Puts the version in the set, in place of the set's version of its history. */
	void putVersion(RiRepoVersion version) {
		List<RiRepoVersion> versions = new ArrayList<RiRepoVersion>(getVersionList());
		RiRepoVersion old = getVersion(version.getVersionHistory());
		if (old == version)
			return;
		if (old != null)
			versions.set(versions.indexOf(old), version);
		else
			versions.add(version);
		setProperty(VersionSet.VERSION_LIST, versions);
	}

	/**
	 * Takes the versions of the sources: of a workspace, the checked-in versions of its tree
	 * (a history that it deleted leaves the set); of a stream or baseline, its version set.
	 */
	@Override
	public <T extends SrvcResource> void doUpdate(List<T> sources, SrvcFeedback feedback) throws WvcmException {
		for (SrvcResource source : sources) {
			List<RiRepoVersion> versions;
			if (source instanceof RiRepoWorkspace) {
				RiRepoWorkspace workspace = (RiRepoWorkspace) source;
				versions = workspace.getVersionList();
				for (RiRepoVersionHistory deleted : workspace.deleted.keySet()) {
					RiRepoVersion old = getVersion(deleted);
					if (old != null)
						setProperty_RemoveFromList(VersionSet.VERSION_LIST, old);
				}
			} else if (source instanceof RiRepoStream) {
				versions = ((RiRepoStream) source).getVersionList();
			} else if (source instanceof RiRepoBaseline) {
				versions = ((RiRepoBaseline) source).getVersionList();
			} else {
				throw new WvcmException("A stream is updated from a workspace, a stream or a baseline", WvcmException.ReasonCode.BAD_ARGUMENT_TYPE);
			}
			for (RiRepoVersion version : versions)
				putVersion(version);
		}
		if (feedback != null)
			feedback.notifyIsModified(this);
	}

}
