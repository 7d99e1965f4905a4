package com.ibm.rational.wvcm.ri.repo;

import com.ibm.rational.wvcm.ri.srvc.SrvcProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.wvcm.Location;
import javax.wvcm.WvcmException;

/**
 * The reference repository: its resources by identifier, and its folder tree. A repository is
 * named by the first segment of its locations ("/NAME/..."); its root folder is at
 * "/NAME/path/root", a resource by identifier at "/NAME/uuid/ID". Workspaces, streams and
 * activities are bound in the root folder; the version histories, the components (the histories
 * of the baselines) and the configurations in folders of their own, bound in the root too.
 */
public class RiRepo {

	/** Above 10, binds and rebinds are traced on standard output. */
	public static int TraceLevel = 0;

	/** The repositories of this process, by name. */
	static final Map<String, RiRepo> _repoMap = Collections.synchronizedMap(new HashMap<String, RiRepo>());

	/** The repository of a provider that names none. */
	public static final String DEFAULT_REPO_NAME = "ri";

	final String _name;
	final Map<String, RiRepoResource> stableResourceMap = new HashMap<String, RiRepoResource>();
	private int _nextId;

	RiLocation rootFolderLocation;
	RiRepoControllableFolder rootFolder;
	private RiRepoFolder _versionHistoryFolder;
	private RiRepoFolder _baselineHistoryFolder;
	private RiRepoFolder _configurationFolder;

	private RiRepo(String name, SrvcProvider provider) throws WvcmException {
		_name = name;
		rootFolderLocation = new RiLocation("/" + name + "/path/root");
		_repoMap.put(name, this);
		rootFolder = new RiRepoControllableFolder(null, name, provider, this);
		_versionHistoryFolder = new RiRepoFolder(rootFolder, "VersionHistories", provider, this);
		_baselineHistoryFolder = new RiRepoFolder(rootFolder, "Components", provider, this);
		_configurationFolder = new RiRepoFolder(rootFolder, "Configurations", provider, this);
	}

	/** The repository of that name, made empty on first use. */
	public static RiRepo get_Repo(String name, SrvcProvider provider) {
		synchronized (_repoMap) {
			RiRepo repo = _repoMap.get(name);
			if (repo == null) {
				try {
					repo = new RiRepo(name, provider);
				} catch (WvcmException e) {
					throw new IllegalArgumentException("Not a repository name: " + name, e);
				}
			}
			return repo;
		}
	}

	/** The provider's repository: the one its init arguments name, else the default one. */
	public static RiRepo get_Repo(SrvcProvider provider) {
		String name = provider.initArgs() == null ? null : provider.initArgs().get(RiProvider.IA_REPO_NAME);
		return get_Repo(name == null ? DEFAULT_REPO_NAME : name, provider);
	}

	/** The repository that a location is in. */
	public static RiRepo get_Repo(Location location, SrvcProvider provider) throws WvcmException {
		String[] segments = location.string().split("/");
		if (segments.length < 2 || segments[0].length() != 0 || segments[1].length() == 0)
			throw new WvcmException("Not a location of a repository: " + location, WvcmException.ReasonCode.ILLEGAL_LOCATION_SYNTAX);
		return get_Repo(segments[1], provider);
	}

	public String getName() {
		return _name;
	}

	synchronized String getNextResourceIdentifier() {
		return Integer.toString(++_nextId);
	}

	/** The location of a resource by its identifier. */
	Location uuidLoc(String id) {
		try {
			return new RiLocation("/" + _name + "/uuid/" + id);
		} catch (WvcmException e) {
			throw new IllegalStateException(e);
		}
	}

	RiRepoResource getResourceFromId(String id) {
		return stableResourceMap.get(id);
	}

	/** Every resource of the repository, bound or not, oldest first. */
	List<RiRepoResource> resources() {
		List<RiRepoResource> resources = new ArrayList<RiRepoResource>(stableResourceMap.values());
		resources.sort((a, b) -> Integer.compare(Integer.parseInt(a.get_id()), Integer.parseInt(b.get_id())));
		return resources;
	}

	RiRepoControllableFolder getRootFolder() {
		return rootFolder;
	}

	/** The folder in which workspaces are made: the root folder. */
	RiRepoControllableFolder getWorkspaceFolder() {
		return rootFolder;
	}

	List<RiRepoResource> getWorkspaceFolderList() {
		List<RiRepoResource> list = new ArrayList<RiRepoResource>();
		list.add(getWorkspaceFolder());
		return list;
	}

	RiRepoFolder getVersionHistoryFolder() {
		return _versionHistoryFolder;
	}

	RiRepoFolder getBaselineHistoryFolder() {
		return _baselineHistoryFolder;
	}

	RiRepoFolder getConfigurationFolder() {
		return _configurationFolder;
	}

	/** A binding name that the folder doesn't use yet: the preferred one, else it with a number. */
	static String uniqueName(RiRepoResource folder, String preferred) {
		String name = preferred;
		for (int i = 2; folder.lookupBinding(name) != null; i++)
			name = preferred + "." + i;
		return name;
	}

	String createUniqueVersionHistoryLocation(String preferred) {
		return uniqueName(_versionHistoryFolder, preferred);
	}

	String createUniqueComponentLocation(String preferred) {
		return uniqueName(_baselineHistoryFolder, preferred);
	}

	String createUniqueConfigurationLocation() {
		return uniqueName(_configurationFolder, "configuration");
	}

	/**
	 * A value that a client wrote, as the repository holds it: the locations that the client's
	 * resources were sent as become the repository's resources there.
	 */
	static Object toRepositoryValue(SrvcProvider provider, Object value) throws WvcmException {
		if (value instanceof Location) {
			RiRepoResource resource = (RiRepoResource) provider.lookup((Location) value, null);
			if (resource == null)
				throw new WvcmException("Repository resource does not exist: " + value, WvcmException.ReasonCode.NOT_FOUND);
			return resource;
		}
		if (value instanceof List<?> && !((List<?>) value).isEmpty() && ((List<?>) value).get(0) instanceof Location) {
			List<Object> resources = new ArrayList<Object>();
			for (Object location : (List<?>) value)
				resources.add(toRepositoryValue(provider, location));
			return resources;
		}
		return value;
	}
}
