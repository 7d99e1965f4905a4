package com.ibm.rational.wvcm.ri.repo;

import com.ibm.rational.wvcm.ri.impl.PropValue;
import com.ibm.rational.wvcm.ri.impl.WorkspaceImpl;
import com.ibm.rational.wvcm.ri.srvc.SrvcFeedback;
import com.ibm.rational.wvcm.ri.srvc.SrvcProvider;
import com.ibm.rational.wvcm.ri.srvc.SrvcResource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.wvcm.ControllableResource;
import javax.wvcm.Location;
import javax.wvcm.PropertyNameList.PropertyName;
import javax.wvcm.Resource;
import javax.wvcm.Stream;
import javax.wvcm.VersionSet;
import javax.wvcm.Workspace;
import javax.wvcm.WvcmException;

/**
 * A workspace: the controllable folder at the top of a tree of controllable resources, in which
 * they are checked out and in. It works on a stream: the stream that it targets, or a stream of
 * its own whose target is the isolated target; it is updated from the stream, and a stream is
 * updated from it. Workspaces are bound in the repository's workspace folder (its root).
 */
public class RiRepoWorkspace extends RiRepoControllableFolder {

	/**
	 * When versions know their parent: the version of each history whose resource was unbound
	 * from the workspace, which a stream updated from the workspace drops.
	 */
	public final Map<RiRepoVersionHistory, RiRepoVersion> deleted = new HashMap<RiRepoVersionHistory, RiRepoVersion>();

	@Override
	public Class<?> get_proxyClass() {
		return WorkspaceImpl.class;
	}

	protected RiRepoWorkspace(RiRepoResource parent, String bindingName, SrvcProvider provider, RiRepo repo) {
		super(parent, bindingName, provider, repo);
		createProperty(ControllableResource.WORKSPACE, this);
		createProperty(Workspace.STREAM, null);
		createProperty(Workspace.TARGET, null);
		createProperty(Workspace.ISOLATED_TARGET, null);
		createProperty(Workspace.SOURCE_LIST, new ArrayList<RiRepoStream>());
		createProperty(Workspace.CURRENT_ACTIVITY_LIST, new ArrayList<RiRepoActivity>());
		// ------------- calculated properties ------------------
		createProperty(Workspace.WORKSPACE_CHECKOUT_LIST, null);
		createProperty(Workspace.BASELINE_CONTROLLED_FOLDER_LIST, null);
		createProperty(VersionSet.VERSION_LIST, null);
		createProperty(Workspace.ACTIVITY_FOLDER_LIST, null);
		createProperty(Workspace.VERSION_HISTORY_FOLDER_LIST, null);
	}

	@Override
	protected boolean handleCalculatedProperties(PropertyName<?> propertyName, Object[] calculatedValue) {
		if (propertyName.equals(Workspace.WORKSPACE_CHECKOUT_LIST))
			calculatedValue[0] = getWorkspaceCheckoutList();
		else if (propertyName.equals(Workspace.BASELINE_CONTROLLED_FOLDER_LIST))
			calculatedValue[0] = getBaselineControlledFolderList();
		else if (propertyName.equals(VersionSet.VERSION_LIST))
			calculatedValue[0] = getVersionList();
		else if (propertyName.equals(Workspace.ACTIVITY_FOLDER_LIST))
			calculatedValue[0] = new ArrayList<RiRepoResource>(Arrays.asList(get_repo().getRootFolder()));
		else if (propertyName.equals(Workspace.VERSION_HISTORY_FOLDER_LIST))
			calculatedValue[0] = new ArrayList<RiRepoResource>(Arrays.asList(get_repo().getVersionHistoryFolder()));
		else
			return super.handleCalculatedProperties(propertyName, calculatedValue);
		return true;
	}

	public RiRepoStream getStream() {
		return (RiRepoStream) getProperty(Workspace.STREAM);
	}

	/** The resources of the workspace that are checked out (configurations too), oldest first. */
	public List<RiRepoControllableResource> getWorkspaceCheckoutList() {
		List<RiRepoControllableResource> checkouts = new ArrayList<RiRepoControllableResource>();
		for (RiRepoResource r : get_repo().resources())
			if (r instanceof RiRepoControllableResource && r.getProperty(ControllableResource.WORKSPACE) == this
					&& ((RiRepoControllableResource) r).getIsCheckedOut() && !r.getParentBindingList().isEmpty())
				checkouts.add((RiRepoControllableResource) r);
		return checkouts;
	}

	public List<RiRepoControllableFolder> getBaselineControlledFolderList() {
		List<RiRepoControllableFolder> folders = new ArrayList<RiRepoControllableFolder>();
		recursivelyCalculateBaselineControlledFolderList(folders);
		return folders;
	}

	/** The checked-in versions of the workspace's tree, and the baselines of its configurations. */
	public List<RiRepoVersion> getVersionList() {
		List<RiRepoVersion> versions = new ArrayList<RiRepoVersion>();
		addVersions(this, versions);
		return versions;
	}

	private static void addVersions(RiRepoControllableFolder folder, List<RiRepoVersion> versions) {
		for (RepoBinding binding : folder.getChildBindingList()) {
			if (!(binding.get_bindingMember() instanceof RiRepoControllableResource))
				continue;
			RiRepoControllableResource member = (RiRepoControllableResource) binding.get_bindingMember();
			if (member.getCheckedIn() != null)
				versions.add(member.getCheckedIn());
			if (member instanceof RiRepoControllableFolder) {
				RiRepoConfiguration configuration = ((RiRepoControllableFolder) member).getRootFolderOf();
				if (configuration != null && configuration.getCheckedIn() != null)
					versions.add(configuration.getCheckedIn());
				addVersions((RiRepoControllableFolder) member, versions);
			}
		}
	}

	/** The resource of the workspace (bound or not, bound first) whose history that is, or null. */
	public RiRepoControllableResource locateByHistoryReport(RiRepoVersionHistory versionHistory) {
		RiRepoControllableResource unbound = null;
		for (RiRepoResource r : get_repo().resources())
			if (r instanceof RiRepoControllableResource && !(r instanceof RiRepoWorkspace)
					&& r.getProperty(ControllableResource.WORKSPACE) == this
					&& ((RiRepoControllableResource) r).getVersionHistory() == versionHistory) {
				if (!r.getParentBindingList().isEmpty())
					return (RiRepoControllableResource) r;
				if (unbound == null)
					unbound = (RiRepoControllableResource) r;
			}
		return unbound;
	}

	/** The resource bound in the workspace's tree whose history that is, or null. */
	public RiRepoControllableResource recursivelyLocateByHistoryReport(RiRepoVersionHistory versionHistory) {
		return locateIn(this, versionHistory);
	}

	private static RiRepoControllableResource locateIn(RiRepoControllableFolder folder, RiRepoVersionHistory versionHistory) {
		for (RepoBinding binding : folder.getChildBindingList()) {
			RiRepoResource member = binding.get_bindingMember();
			if (member instanceof RiRepoControllableResource && ((RiRepoControllableResource) member).getVersionHistory() == versionHistory)
				return (RiRepoControllableResource) member;
			if (member instanceof RiRepoControllableFolder) {
				RiRepoControllableResource found = locateIn((RiRepoControllableFolder) member, versionHistory);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	// ------------------------------------------------------------ operations

	/** The versions of a version set: a stream's, a baseline's or a workspace's. */
	private static List<RiRepoVersion> versionsOf(SrvcResource source) throws WvcmException {
		if (source instanceof RiRepoStream)
			return ((RiRepoStream) source).getVersionList();
		if (source instanceof RiRepoBaseline)
			return ((RiRepoBaseline) source).getVersionList();
		if (source instanceof RiRepoWorkspace)
			return ((RiRepoWorkspace) source).getVersionList();
		throw new WvcmException("Not a version set: " + source.location(), WvcmException.ReasonCode.BAD_ARGUMENT_TYPE);
	}

	/** The histories that the folder versions of the set bind. */
	private static Set<RiRepoVersionHistory> members(List<RiRepoVersion> versions) {
		Set<RiRepoVersionHistory> members = new HashSet<RiRepoVersionHistory>();
		for (RiRepoVersion version : versions)
			if (version instanceof RiRepoFolderVersion)
				members.addAll(((RiRepoFolderVersion) version).getChildMap().values());
		return members;
	}

	/** Adds a resource with the version at the top of the workspace, where its history has none. */
	private void addTopLevel(RiRepoVersion version, SrvcFeedback feedback) throws WvcmException {
		String name = version.getBindingName(feedback);
		if (name == null)
			name = String.valueOf(version.getVersionHistory().getProperty(Resource.DISPLAY_NAME));
		updateAdded(this, version.getVersionHistory(), version, RiRepo.uniqueName(this, name), feedback);
	}

	/**
	 * Makes the workspace's checked-in resources the versions of the sources (streams, baselines):
	 * a resource of another version takes the source's, a history without a resource gets one.
	 * Checked-out resources are left as they are.
	 */
	@Override
	public <T extends SrvcResource> void doUpdate(List<T> sources, SrvcFeedback feedback) throws WvcmException {
		for (SrvcResource source : sources) {
			List<RiRepoVersion> versions = versionsOf(source);
			Set<RiRepoVersionHistory> members = members(versions);
			for (RiRepoVersion version : versions) {
				if (version instanceof RiRepoBaseline)
					continue;
				RiRepoControllableResource resource = locateByHistoryReport(version.getVersionHistory());
				if (resource != null)
					resource.updateToVersion(version, source instanceof RiRepoBaseline ? (RiRepoBaseline) source : null, feedback);
				else if (!members.contains(version.getVersionHistory()))
					addTopLevel(version, feedback);
			}
		}
	}

	/**
	 * Merges the versions of the sources into the workspace: a history without a resource gets
	 * one; a checked-in resource whose version precedes the source's takes it; a resource whose
	 * version went another way is checked out (unless NO_CHECKOUT) and the source's version is
	 * added to its merge list, or for a folder its members merged when none of their names is taken.
	 */
	@Override
	public <T extends SrvcResource> void doMerge(List<T> sources, Workspace.MergeFlag[] flags, SrvcFeedback feedback)
			throws WvcmException {
		boolean noCheckout = flags != null && Arrays.asList(flags).contains(Workspace.MergeFlag.NO_CHECKOUT);
		for (SrvcResource source : sources) {
			List<RiRepoVersion> versions = versionsOf(source);
			Set<RiRepoVersionHistory> members = members(versions);
			for (RiRepoVersion version : versions) {
				if (version instanceof RiRepoBaseline)
					continue;
				RiRepoControllableResource resource = locateByHistoryReport(version.getVersionHistory());
				if (resource == null) {
					if (!members.contains(version.getVersionHistory()))
						addTopLevel(version, feedback);
					continue;
				}
				RiRepoVersion mine = resource.getIsCheckedOut() ? resource.getCheckedOut() : resource.getCheckedIn();
				if (mine == version || precedes(version, mine))
					continue;
				if (!resource.getIsCheckedOut() && precedes(mine, version)) {
					resource.updateToVersion(version, null, feedback);
					continue;
				}
				if (!resource.getIsCheckedOut()) {
					if (noCheckout)
						continue;
					resource.doCheckout(null, feedback);
				}
				if (resource instanceof RiRepoControllableFolder && version instanceof RiRepoFolderVersion)
					((RiRepoControllableFolder) resource).autoMergeFolder((RiRepoFolderVersion) version, feedback);
				else
					resource.setProperty_AppendUniqueToList(ControllableResource.MERGE_LIST, version);
			}
		}
	}

	/** Whether the first version is a predecessor (however far back) of the second. */
	private static boolean precedes(RiRepoVersion earlier, RiRepoVersion later) {
		List<RiRepoVersion> todo = new ArrayList<RiRepoVersion>(later.<RiRepoVersion>getListProperty(javax.wvcm.Version.PREDECESSOR_LIST));
		Set<RiRepoVersion> seen = new HashSet<RiRepoVersion>();
		while (!todo.isEmpty()) {
			RiRepoVersion v = todo.remove(todo.size() - 1);
			if (v == earlier)
				return true;
			if (seen.add(v))
				todo.addAll(v.<RiRepoVersion>getListProperty(javax.wvcm.Version.PREDECESSOR_LIST));
		}
		return false;
	}

	/** Checks in every checked-out resource of the workspace, the configurations last. */
	@Override
	public void doCheckinAll(String comment, ControllableResource.CheckinFlag[] flags, SrvcFeedback feedback)
			throws WvcmException {
		List<RiRepoControllableResource> checkouts = getWorkspaceCheckoutList();
		List<RiRepoControllableResource> ordered = new ArrayList<RiRepoControllableResource>();
		for (RiRepoControllableResource r : checkouts)
			if (!(r instanceof RiRepoConfiguration))
				ordered.add(r);
		for (RiRepoControllableResource r : checkouts)
			if (r instanceof RiRepoConfiguration)
				ordered.add(r);
		for (RiRepoControllableResource r : ordered) {
			if (comment != null)
				r.setProperty(Resource.COMMENT, comment);
			r.doCheckin(flags, feedback);
		}
	}

	// ------------------------------------------------------------ creation

	/** Makes a workspace in a workspace folder, on the stream that its target names. */
	public static RiRepoWorkspace doCreateResource(SrvcProvider provider, Location location,
			Map<PropertyName<?>, PropValue> updates, List<PropertyName<?>> updated, SrvcFeedback feedback)
			throws WvcmException {
		RiRepo repo = RiRepo.get_Repo(location, provider);
		performCreationPreconditionChecks(location, provider);
		RiRepoResource parent = getParentResource(provider, location);
		if (!repo.getWorkspaceFolderList().contains(parent))
			throw new WvcmException("A workspace is made in a workspace folder: " + location,
					WvcmException.ReasonCode.CANNOT_CREATE_AT_THIS_LOCATION);
		return create(provider, (RiRepoControllableFolder) parent, location.lastSegment(), updates, updated, feedback);
	}

	/** Makes a workspace in the location's folder if it is a workspace folder (else in the root), named as given (numbered if taken). */
	public static RiRepoWorkspace doCreateGeneratedWorkspace(SrvcProvider provider, Location location,
			Map<PropertyName<?>, PropValue> updates, List<PropertyName<?>> updated, SrvcFeedback feedback)
			throws WvcmException {
		RiRepo repo = RiRepo.get_Repo(location, provider);
		RiRepoResource parent = location.parent() == null ? null : (RiRepoResource) provider.lookup(location.parent(), null);
		if (!repo.getWorkspaceFolderList().contains(parent))
			parent = repo.getWorkspaceFolder();
		return create(provider, (RiRepoControllableFolder) parent, RiRepo.uniqueName(parent, location.lastSegment()), updates,
				updated, feedback);
	}

	private static RiRepoWorkspace create(SrvcProvider provider, RiRepoControllableFolder parent, String name,
			Map<PropertyName<?>, PropValue> updates, List<PropertyName<?>> updated, SrvcFeedback feedback)
			throws WvcmException {
		RiRepoWorkspace workspace = new RiRepoWorkspace(parent, name, provider, parent.get_repo());
		writeCreationProperties(workspace, updates, updated, feedback);
		workspace.attachStream(feedback);
		return workspace;
	}

	/**
	 * The workspace's stream: a new one whose target is the isolated target, or else the target;
	 * the workspace takes the stream's versions.
	 */
	private void attachStream(SrvcFeedback feedback) throws WvcmException {
		Object isolated = getProperty(Workspace.ISOLATED_TARGET), target = getProperty(Workspace.TARGET);
		if (isolated != null && !(isolated instanceof RiRepoStream) || target != null && !(target instanceof RiRepoStream))
			throw new WvcmException("A workspace's target must be a stream", WvcmException.ReasonCode.BAD_ARGUMENT_TYPE);
		RiRepoStream stream = (RiRepoStream) target;
		if (isolated != null) {
			stream = (RiRepoStream) RiRepoActivity.doCreateGeneratedActivity(provider(),
					get_repo().rootFolderLocation.child(getProperty(Resource.DISPLAY_NAME) + ".stream"), true, null, null, feedback);
			stream.setProperty(Stream.TARGET, isolated);
		}
		if (stream != null) {
			setProperty(Workspace.STREAM, stream);
			List<RiRepoStream> sources = new ArrayList<RiRepoStream>();
			sources.add(stream);
			doUpdate(sources, feedback);
		}
	}
}
