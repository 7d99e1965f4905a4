package com.ibm.rational.wvcm.ri.repo;

import com.ibm.rational.wvcm.ri.impl.ControllableResourceImpl;
import com.ibm.rational.wvcm.ri.impl.PropValue;
import com.ibm.rational.wvcm.ri.repo.RiRepoIFolder.RepoBinding;
import com.ibm.rational.wvcm.ri.srvc.SrvcFeedback;
import com.ibm.rational.wvcm.ri.srvc.SrvcProvider;
import com.ibm.rational.wvcm.ri.srvc.SrvcResource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javax.wvcm.ControllableFolder;
import javax.wvcm.ControllableResource;
import javax.wvcm.Location;
import javax.wvcm.PropertyNameList.PropertyName;
import javax.wvcm.Resource;
import javax.wvcm.Version;
import javax.wvcm.Workspace;
import javax.wvcm.WvcmException;

/**
 * A resource that can be put under version control: a file of a workspace. Under version control
 * it has a version history; checked in, it is its checked-in version; checked out, it may be
 * changed, and a checkin makes its state a new version of the history, whose predecessor is the
 * version it was checked out from. A version records the content, the controlled properties (the
 * content's type, character set, language, executability, a link's target) and the custom
 * properties.
 */
public class RiRepoControllableResource extends RiRepoResource {

	@Override
	public Class<?> get_proxyClass() {
		return ControllableResourceImpl.class;
	}

	protected RiRepoControllableResource(RiRepoResource parent, String bindingName, SrvcProvider provider, RiRepo repo) {
		super(parent, bindingName, provider, repo);
		// a member of a workspace's tree is in that workspace
		createProperty(ControllableResource.WORKSPACE,
				parent instanceof RiRepoControllableResource ? parent.getProperty(ControllableResource.WORKSPACE) : null);
		createProperty(ControllableResource.VERSION_HISTORY, null);
		createProperty(ControllableResource.CHECKED_IN, null);
		createProperty(ControllableResource.CHECKED_OUT, null);
		createProperty(ControllableResource.PREDECESSOR_LIST, new ArrayList<RiRepoVersion>());
		createProperty(ControllableResource.MERGE_LIST, new ArrayList<RiRepoVersion>());
		createProperty(ControllableResource.AUTO_MERGE_LIST, new ArrayList<RiRepoVersion>());
		createProperty(ControllableResource.ACTIVITY, null);
		createProperty(ControllableResource.RESERVED, Boolean.FALSE);
		createProperty(ControllableResource.IS_VERSION_CONTROLLABLE, Boolean.TRUE);
		// ------------- calculated properties ------------------
		createProperty(ControllableResource.IS_CHECKED_OUT, null);
		createProperty(ControllableResource.IS_VERSION_CONTROLLED, null);
		createProperty(ControllableResource.CONFIGURATION, null);
	}

	@Override
	protected boolean handleCalculatedProperties(PropertyName<?> propertyName, Object[] calculatedValue) {
		if (propertyName.equals(ControllableResource.IS_CHECKED_OUT)) {
			calculatedValue[0] = Boolean.valueOf(getCheckedOut() != null);
			return true;
		}
		if (propertyName.equals(ControllableResource.IS_VERSION_CONTROLLED)) {
			calculatedValue[0] = Boolean.valueOf(isControlled());
			return true;
		}
		if (propertyName.equals(ControllableResource.CONFIGURATION)) {
			// the configuration of the baseline-controlled folder that this is in (or is)
			RiRepoConfiguration configuration = null;
			for (RiRepoResource r = this; r != null && configuration == null; r = r.getParentResource())
				if (r instanceof RiRepoControllableFolder)
					configuration = (RiRepoConfiguration) r.getProperty(ControllableFolder.ROOT_FOLDER_OF);
			calculatedValue[0] = configuration;
			return true;
		}
		return super.handleCalculatedProperties(propertyName, calculatedValue);
	}

	/** A client's value is held as the repository's: the resources that it names, not their locations. */
	@Override
	public void setPropertyFromClient(PropertyName<?> propertyName, Object value, boolean initialize,
			SrvcFeedback feedback) throws WvcmException {
		// what a version records can't change on a checked-in resource: it is checked out first
		if (!is_creationInProgress() && (controlledProperties.contains(propertyName) || isCustomProperty(propertyName)))
			autoCheckoutControlledContent();
		super.setPropertyFromClient(propertyName, RiRepo.toRepositoryValue(provider(), value), initialize, feedback);
	}

	// ------------------------------------------------------------ state

	public RiRepoVersionHistory getVersionHistory() {
		return (RiRepoVersionHistory) getProperty(ControllableResource.VERSION_HISTORY);
	}

	public RiRepoVersion getCheckedIn() {
		return (RiRepoVersion) getProperty(ControllableResource.CHECKED_IN);
	}

	public RiRepoVersion getCheckedOut() {
		return (RiRepoVersion) getProperty(ControllableResource.CHECKED_OUT);
	}

	public boolean getIsCheckedOut() {
		return getCheckedOut() != null;
	}

	public boolean getIsVersionControlled() {
		return isControlled();
	}

	/** Whether the resource is under version control. */
	public boolean isControlled() {
		return getVersionHistory() != null;
	}

	public RiRepoWorkspace getWorkspace() {
		return (RiRepoWorkspace) getProperty(ControllableResource.WORKSPACE);
	}

	/** Whether this is the folder or bound below it, through first bindings. */
	public boolean isMemberOf(RiRepoControllableFolder folder) {
		for (RiRepoResource r = this; r != null; r = r.getParentResource())
			if (r == folder)
				return true;
		return false;
	}

	// ------------------------------------------------------------ versions

	/** A new version of the history recording this resource's state; the first becomes the root version. */
	RiRepoVersion createVersion(RiRepoVersionHistory versionHistory, SrvcFeedback feedback) throws WvcmException {
		String name = versionHistory.createUniqueVersionName();
		RiRepoVersion version;
		if (this instanceof RiRepoConfiguration)
			version = new RiRepoBaseline(versionHistory, name, provider(), get_repo());
		else if (this instanceof RiRepoControllableFolder)
			version = new RiRepoFolderVersion(versionHistory, name, provider(), get_repo());
		else if (this instanceof RiRepoControllableSymbolicLink)
			version = new RiRepoSymbolicLinkVersion(versionHistory, name, provider(), get_repo());
		else
			version = new RiRepoVersion(versionHistory, name, provider(), get_repo());
		recordInVersion(version);
		return version;
	}

	/** Copies this resource's state into a version just made. */
	private void recordInVersion(RiRepoVersion version) throws WvcmException {
		version.set_content(_content == null ? null : _content.clone());
		version.createProperty(Resource.CONTENT_LENGTH, getProperty(Resource.CONTENT_LENGTH));
		version.createProperty(Resource.CONTENT_IDENTIFIER, getProperty(Resource.CONTENT_IDENTIFIER));
		for (Map.Entry<PropertyName<?>, Object> p : get_properties().entrySet())
			if (controlledProperties.contains(p.getKey()) || isCustomProperty(p.getKey()))
				version.createProperty(p.getKey(), p.getValue());
		version.createProperty(Resource.COMMENT, getProperty(Resource.COMMENT));
		RiRepoActivity activity = (RiRepoActivity) getProperty(ControllableResource.ACTIVITY);
		version.createProperty(Version.ACTIVITY, activity);
		if (activity != null)
			activity.setProperty_AppendToList(javax.wvcm.Activity.ACTIVITY_VERSION_LIST, version);
		// where the resource was bound when the version was made
		List<RepoBinding> parents = getParentBindingList();
		if (!parents.isEmpty()) {
			version._bindingName = parents.get(0).get_bindingName();
			RiRepoResource parent = (RiRepoResource) parents.get(0).get_bindingFolder();
			if (parent instanceof RiRepoControllableResource)
				version._parentVersionHistory = ((RiRepoControllableResource) parent).getVersionHistory();
		}
		if (version instanceof RiRepoFolderVersion) {
			// a folder version binds the histories of the folder's controlled members
			for (RepoBinding binding : ((RiRepoControllableFolder) this).getChildBindingList()) {
				RiRepoResource member = binding.get_bindingMember();
				if (member instanceof RiRepoControllableResource && !(member instanceof RiRepoWorkspace)
						&& ((RiRepoControllableResource) member).isControlled())
					version.setupBinding(binding.get_bindingName(), ((RiRepoControllableResource) member).getVersionHistory());
			}
		} else if (version instanceof RiRepoBaseline) {
			// a baseline lists the checked-in versions of the configuration's folder tree
			RiRepoControllableFolder root = ((RiRepoConfiguration) this).getRootFolder();
			root.checkNoCheckedOutBaselineControlledFolderMembers();
			List<RiRepoVersion> versions = new ArrayList<RiRepoVersion>();
			root.createBaselineVersionList(versions);
			version.setProperty(javax.wvcm.Baseline.VERSION_LIST, versions);
			RiRepoWorkspace workspace = getWorkspace();
			version.setProperty(Version.ACTIVITY, workspace == null ? null : workspace.getStream());
		}
	}

	/** Makes the resource's state that of the version: content, controlled and custom properties. */
	protected static void copyVersionToVCR(RiRepoVersion version, RiRepoControllableResource vcr) {
		vcr.set_content(version.get_content() == null ? null : version.get_content().clone());
		if (version.get_content() == null)
			vcr._stringContent = null;
		vcr.createProperty(Resource.CONTENT_LENGTH, version.getProperty(Resource.CONTENT_LENGTH));
		vcr.createProperty(Resource.CONTENT_IDENTIFIER, version.getProperty(Resource.CONTENT_IDENTIFIER));
		for (Iterator<PropertyName<?>> names = vcr.get_properties().keySet().iterator(); names.hasNext();)
			if (isCustomProperty(names.next()))
				names.remove();
		for (Map.Entry<PropertyName<?>, Object> p : version.get_properties().entrySet())
			if (controlledProperties.contains(p.getKey()) || isCustomProperty(p.getKey()))
				vcr.createProperty(p.getKey(), p.getValue());
		vcr.updateLastModified();
	}

	/** Whether the resource differs from the version in what a version records. */
	protected boolean isControlledStateDifferent(RiRepoVersion version, SrvcFeedback feedback) {
		if (this instanceof RiRepoConfiguration) {
			List<RiRepoVersion> versions = new ArrayList<RiRepoVersion>();
			((RiRepoConfiguration) this).getRootFolder().createBaselineVersionList(versions);
			return !versions.equals(version.getProperty(javax.wvcm.Baseline.VERSION_LIST));
		}
		if (!Arrays.equals(_content, version.get_content()))
			return true;
		Set<PropertyName<?>> names = new HashSet<PropertyName<?>>();
		names.addAll(get_properties().keySet());
		names.addAll(version.get_properties().keySet());
		for (PropertyName<?> name : names)
			if ((controlledProperties.contains(name) || isCustomProperty(name))
					&& !Objects.equals(get_properties().get(name), version.get_properties().get(name)))
				return true;
		return false;
	}

	/** Whether a merge of the version can be done without the user: never for a resource's content. */
	public boolean canAutoMerge(RiRepoVersion srcVersion) throws WvcmException {
		return false;
	}

	/** Adds the checked-in version of this resource (and of its members) to the list. */
	protected void createBaselineVersionList(List<RiRepoVersion> versions) {
		if (!getIsVersionControlled())
			return;
		RiRepoVersion v = getCheckedIn();
		if (v == null)
			throw new RuntimeException("Baseline members must not be checked-out.");
		versions.add(v);
	}

	/**
	 * Makes the checked-in resource the version: its state, and for a folder its members (those
	 * added take the baseline's versions, or the stream's, or their root versions).
	 */
	void updateToVersion(RiRepoVersion version, RiRepoBaseline baseline, SrvcFeedback feedback) throws WvcmException {
		RiRepoVersion old = getCheckedIn();
		if (old == version || getIsCheckedOut())
			return;
		setPropertyEx(ControllableResource.CHECKED_IN, version);
		copyVersionToVCR(version, this);
		if (this instanceof RiRepoControllableFolder && old instanceof RiRepoFolderVersion && !versionKnowsParent())
			((RiRepoControllableFolder) this).updateVersionControlledFolderMembers((RiRepoFolderVersion) old,
					(RiRepoFolderVersion) version, baseline, feedback);
		if (feedback != null)
			feedback.notifyIsModified(this);
	}

	// ------------------------------------------------------------ operations

	/** Puts the resource under version control: a new history whose root version is its state. */
	@Override
	public void doVersionControl(SrvcFeedback feedback) throws WvcmException {
		if (isControlled())
			return;
		if (getWorkspace() == null)
			throw new WvcmException("Only a resource in a workspace can be put under version control: " + calculatePath(),
					WvcmException.ReasonCode.METHOD_NOT_SUPPORTED);
		checkOutParent();
		RiRepo repo = get_repo();
		String name = String.valueOf(getProperty(Resource.DISPLAY_NAME));
		RiRepoVersionHistory versionHistory = new RiRepoVersionHistory(repo.getVersionHistoryFolder(),
				repo.createUniqueVersionHistoryLocation(name), provider(), repo);
		setProperty(ControllableResource.VERSION_HISTORY, versionHistory);
		setPropertyEx(ControllableResource.CHECKED_IN, createVersion(versionHistory, feedback));
		if (this instanceof RiRepoControllableFolder)
			((RiRepoControllableFolder) this).makeIsBaselineControllable();
	}

	/** A controlled member changes its folder's membership: a checked-in folder is checked out. */
	private void checkOutParent() throws WvcmException {
		RiRepoResource parent = getParentResource();
		if (parent instanceof RiRepoControllableResource && !(this instanceof RiRepoWorkspace)) {
			RiRepoControllableResource folder = (RiRepoControllableResource) parent;
			if (folder.isControlled() && !folder.getIsCheckedOut() && !versionKnowsParent())
				folder.doCheckout(null, null);
		}
	}

	@Override
	public void doCheckout(ControllableResource.CheckoutFlag[] flags, SrvcFeedback feedback) throws WvcmException {
		if (!isControlled())
			throw new WvcmException("Not under version control: " + calculatePath(), WvcmException.ReasonCode.METHOD_NOT_SUPPORTED);
		if (getIsCheckedOut())
			throw new WvcmException("Already checked out: " + calculatePath(), WvcmException.ReasonCode.CONFLICT);
		RiRepoVersion version = getCheckedIn();
		setProperty(ControllableResource.CHECKED_OUT, version);
		setProperty(ControllableResource.CHECKED_IN, null);
		List<RiRepoVersion> predecessors = new ArrayList<RiRepoVersion>();
		predecessors.add(version);
		setProperty(ControllableResource.PREDECESSOR_LIST, predecessors);
		version.setProperty_AppendUniqueToList(Version.CHECKOUT_LIST, this);
		// the change is done in the workspace's current activity
		RiRepoWorkspace workspace = getWorkspace();
		if (workspace != null && !workspace.getListProperty(Workspace.CURRENT_ACTIVITY_LIST).isEmpty())
			setProperty(ControllableResource.ACTIVITY, workspace.getListProperty(Workspace.CURRENT_ACTIVITY_LIST).get(0));
	}

	/**
	 * Makes the state a new version, successor of the version checked out and of the versions
	 * merged. Without CHECKIN_IDENTICAL, a state that is that of the version checked out makes no
	 * version: the checkout is undone. With KEEP the resource stays checked out, from the new version.
	 */
	@Override
	public void doCheckin(ControllableResource.CheckinFlag[] flags, SrvcFeedback feedback) throws WvcmException {
		if (!getIsCheckedOut())
			throw new WvcmException("Not checked out: " + calculatePath(), WvcmException.ReasonCode.CONFLICT);
		List<ControllableResource.CheckinFlag> flagList = flags == null ? new ArrayList<ControllableResource.CheckinFlag>() : Arrays.asList(flags);
		RiRepoVersion from = getCheckedOut();
		List<RiRepoVersion> merged = getListProperty(ControllableResource.MERGE_LIST);
		if (!flagList.contains(ControllableResource.CheckinFlag.CHECKIN_IDENTICAL) && merged.isEmpty()
				&& getListProperty(ControllableResource.AUTO_MERGE_LIST).isEmpty() && !isControlledStateDifferent(from, feedback)) {
			doUncheckout(feedback);
			return;
		}
		RiRepoVersion version = createVersion(getVersionHistory(), feedback);
		List<RiRepoVersion> predecessors = new ArrayList<RiRepoVersion>(this.<RiRepoVersion>getListProperty(ControllableResource.PREDECESSOR_LIST));
		for (RiRepoVersion m : merged)
			if (!predecessors.contains(m))
				predecessors.add(m);
		for (RiRepoVersion m : this.<RiRepoVersion>getListProperty(ControllableResource.AUTO_MERGE_LIST))
			if (!predecessors.contains(m))
				predecessors.add(m);
		version.setProperty(Version.PREDECESSOR_LIST, predecessors);
		for (RiRepoVersion p : predecessors)
			p.setProperty_AppendToList(Version.SUCCESSOR_LIST, version);
		from.setProperty_RemoveFromList(Version.CHECKOUT_LIST, this);
		setProperty(ControllableResource.MERGE_LIST, new ArrayList<RiRepoVersion>());
		setProperty(ControllableResource.AUTO_MERGE_LIST, new ArrayList<RiRepoVersion>());
		List<RiRepoVersion> newPredecessors = new ArrayList<RiRepoVersion>();
		if (flagList.contains(ControllableResource.CheckinFlag.KEEP)) {
			setProperty(ControllableResource.CHECKED_OUT, version);
			newPredecessors.add(version);
			version.setProperty_AppendUniqueToList(Version.CHECKOUT_LIST, this);
		} else {
			setProperty(ControllableResource.CHECKED_OUT, null);
			setPropertyEx(ControllableResource.CHECKED_IN, version);
		}
		setProperty(ControllableResource.PREDECESSOR_LIST, newPredecessors);
		if (feedback != null)
			feedback.notifyIsModified(version);
	}

	/** Undoes the checkout: the resource is again the version it was checked out from. */
	@Override
	public void doUncheckout(SrvcFeedback feedback) throws WvcmException {
		if (!getIsCheckedOut())
			throw new WvcmException("Not checked out: " + calculatePath(), WvcmException.ReasonCode.CONFLICT);
		RiRepoVersion version = getCheckedOut();
		version.setProperty_RemoveFromList(Version.CHECKOUT_LIST, this);
		setProperty(ControllableResource.CHECKED_OUT, null);
		setPropertyEx(ControllableResource.CHECKED_IN, version);
		setProperty(ControllableResource.PREDECESSOR_LIST, new ArrayList<RiRepoVersion>());
		setProperty(ControllableResource.MERGE_LIST, new ArrayList<RiRepoVersion>());
		setProperty(ControllableResource.AUTO_MERGE_LIST, new ArrayList<RiRepoVersion>());
		copyVersionToVCR(version, this);
		if (this instanceof RiRepoControllableFolder && version instanceof RiRepoFolderVersion && !versionKnowsParent())
			((RiRepoControllableFolder) this).restoreBoundMembersToFolderVersion((RiRepoFolderVersion) version);
	}

	/** Copies this resource (and a folder's members) to the destination, uncontrolled. */
	void copyControllableResourceContent(Location destination) throws WvcmException {
		SrvcProvider provider = provider();
		RiRepoResource existing = (RiRepoResource) provider.lookup(destination, null);
		if (existing != null)
			((RiRepoIFolder) existing.getParentResource(destination)).doUnbindChild(destination.lastSegment(), null);
		RiRepoControllableResource copy;
		if (this instanceof RiRepoControllableFolder)
			copy = RiRepoControllableFolder.doCreateResource(provider, destination, null, null, null);
		else if (this instanceof RiRepoControllableSymbolicLink)
			copy = RiRepoControllableSymbolicLink.doCreateResource(provider, destination, null, null, null);
		else
			copy = doCreateControllableResource(provider, destination, null, null, null);
		copy.set_content(_content == null ? null : _content.clone());
		copy.setProperty(Resource.CONTENT_LENGTH, getProperty(Resource.CONTENT_LENGTH));
		for (Map.Entry<PropertyName<?>, Object> p : get_properties().entrySet())
			if (controlledProperties.contains(p.getKey()) || isCustomProperty(p.getKey()))
				copy.createProperty(p.getKey(), p.getValue());
		if (this instanceof RiRepoControllableFolder)
			for (RepoBinding binding : ((RiRepoControllableFolder) this).getChildBindingList())
				if (binding.get_bindingMember() instanceof RiRepoControllableResource)
					((RiRepoControllableResource) binding.get_bindingMember())
							.copyControllableResourceContent(copy.location().child(binding.get_bindingName()));
	}

	// ------------------------------------------------------------ creation

	/** Refuses a location that a resource already has, or that has no folder. */
	static void performCreationPreconditionChecks(Location location, SrvcProvider provider) throws WvcmException {
		if (location.parent() == null)
			throw new WvcmException("Not a valid location for a resource: " + location, WvcmException.ReasonCode.CANNOT_CREATE_AT_THIS_LOCATION);
		if (provider.lookup(location, null) != null)
			throw new WvcmException("There already is a resource at " + location, WvcmException.ReasonCode.RESOURCE_ALREADY_EXISTS_AT_LOCATION);
	}

	/** Writes the client's properties on a resource just made. */
	static void writeCreationProperties(RiRepoResource resource, Map<PropertyName<?>, PropValue> updates,
			List<PropertyName<?>> updated, SrvcFeedback feedback) throws WvcmException {
		if (updates != null) {
			resource.set_creationInProgress(true);
			try {
				resource.doWriteProperties(updates, updated, feedback);
			} finally {
				resource.set_creationInProgress(false);
			}
		}
	}

	/** Makes an uncontrolled resource in a controllable folder. */
	public static RiRepoControllableResource doCreateControllableResource(SrvcProvider provider, Location location,
			Map<PropertyName<?>, PropValue> updates, List<PropertyName<?>> updated, SrvcFeedback feedback)
			throws WvcmException {
		RiRepo repo = RiRepo.get_Repo(location, provider);
		performCreationPreconditionChecks(location, provider);
		RiRepoResource parent = getParentResource(provider, location);
		if (!(parent instanceof RiRepoControllableFolder))
			throw new WvcmException("Parent folder for a ControllableResource must be a ControllableFolder or Workspace: " + location,
					WvcmException.ReasonCode.CANNOT_CREATE_AT_THIS_LOCATION);
		RiRepoControllableResource resource = new RiRepoControllableResource(parent, location.lastSegment(), provider, repo);
		writeCreationProperties(resource, updates, updated, feedback);
		return resource;
	}

	/**
	 * Makes a resource at the location whose checked-in version is the one at versionLocation
	 * (or the root version of the history there); its folder, if checked in, is checked out.
	 */
	public static RiRepoControllableResource doCreateVersionControlledResource(SrvcProvider provider, Location location,
			Location versionLocation, boolean checkedOut, Map<PropertyName<?>, PropValue> updates,
			List<PropertyName<?>> updated, SrvcFeedback feedback) throws WvcmException {
		SrvcResource version = provider.getSrvcRes(versionLocation, feedback);
		if (version instanceof RiRepoVersionHistory)
			version = ((RiRepoVersionHistory) version).getRootVersion();
		if (!(version instanceof RiRepoVersion))
			throw new WvcmException("Must be a version: " + versionLocation, WvcmException.ReasonCode.BAD_ARGUMENT_TYPE);
		performCreationPreconditionChecks(location, provider);
		RiRepoResource parent = getParentResource(provider, location);
		if (parent instanceof RiRepoControllableResource) {
			RiRepoControllableResource folder = (RiRepoControllableResource) parent;
			if (folder.isControlled() && !folder.getIsCheckedOut() && !folder.versionKnowsParent())
				folder.doCheckout(null, null);
		}
		return createVersionControlledResource(provider, location, (RiRepoVersion) version, checkedOut, updates, updated, feedback);
	}

	/**
	 * Makes a resource at the location with the version checked in (checked out from it, if
	 * checkedOut); a folder's members are made too.
	 */
	static RiRepoControllableResource createVersionControlledResource(SrvcProvider provider, Location location,
			RiRepoVersion version, boolean checkedOut, Map<PropertyName<?>, PropValue> updates,
			List<PropertyName<?>> updated, SrvcFeedback feedback) throws WvcmException {
		RiRepoResource parent = getParentResource(provider, location);
		if (!(parent instanceof RiRepoControllableFolder))
			throw new WvcmException("Parent folder for a ControllableResource must be a ControllableFolder or Workspace: " + location,
					WvcmException.ReasonCode.CANNOT_CREATE_AT_THIS_LOCATION);
		RiRepoControllableFolder folder = (RiRepoControllableFolder) parent;
		RiRepoControllableResource resource = folder.updateCreated(folder.getWorkspace(), version.getVersionHistory(), version,
				location.lastSegment(), feedback);
		if (checkedOut && !resource.getIsCheckedOut())
			resource.doCheckout(null, feedback);
		writeCreationProperties(resource, updates, updated, feedback);
		return resource;
	}
}
