/*
 * Provider for the reference repository. It resolves location strings to repository resources,
 * takes a user name from the factory callback, and routes each create operation to a static method
 * on the matching RiRepo resource class. lookup is the hub: it parses the path, picks a starting
 * resource from RiRepo._repoMap, removes '.' and '..' segments, walks bound members, and binds the
 * result to this provider. doWriteContent builds on lookup, creating a controllable resource when
 * none exists before writing. Login runs in the callback-taking constructors, or in initialize
 * after the no-argument constructor.
 */
package com.ibm.rational.wvcm.ri.repo;

import com.ibm.rational.wvcm.ri.impl.PropValue;
import com.ibm.rational.wvcm.ri.srvc.SrvcFeedback;
import com.ibm.rational.wvcm.ri.srvc.SrvcProvider;
import com.ibm.rational.wvcm.ri.srvc.SrvcResource;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import javax.wvcm.Location;
import javax.wvcm.PropertyNameList.PropertyName;
import javax.wvcm.ProviderFactory;
import javax.wvcm.ProviderFactory.Callback;
import javax.wvcm.Resource;
import javax.wvcm.WvcmException;

public class RiProvider extends SrvcProvider {
	
    /**
     * Only its presence matters: displayName prefixes 'this.' whenever this initarg has any
     * non-null value.
     */
    public final static String IA_HAS_CLONE_INFO = "com.ibm.rational.wvcm.HAS_CLONE_INFO";

    // initarg to set the repository name for this provider
    public static String IA_REPO_NAME = "com.ibm.rational.wvcm.ri.repo.REPO_NAME";
    
	public String repoName() {
		// Null when the initarg is unset; rootLocation then falls back to the default repository.
		return initArgs().get(IA_REPO_NAME);
	}
	
	/**
	 * Set by login to the callback's login name, to 'anonymous' when there is no callback or no
	 * authentication, or to an empty string when getAuthentication throws WvcmException.
	 */
	protected String _userName;
	
	public String get_userName() {
		return _userName;
	}
	
	/**
	 * Leaves _userName unset; login happens only once initialize is called.
	 */
	public RiProvider() {
	}

	@Override
	public void initialize(Map<String, String> initArgs, Callback callback)	throws WvcmException {
		// The no-argument constructor defers login to this point, after the superclass has taken
		// the initargs and callback.
		super.initialize(initArgs,callback);
		login(callback);
	}
	
	@Override
	public String displayName() {
		String name = super.displayName();
		String isThis = initArgs().get(IA_HAS_CLONE_INFO);
		if (isThis != null) {
			name = "this."+name;
		}
		return name;
	}
	
	public RiProvider(Callback callback) {
		super(callback);
		login(callback);
	}
	
	public RiProvider(Callback callback, Map<String, String> args) {
		super(callback, args);
        login(callback);
	}

	protected void login(javax.wvcm.ProviderFactory.Callback callback) {
		try {
            // A null callback is treated the same as a callback that returns no authentication.
            ProviderFactory.Callback.Authentication auth = callback == null ? null : callback.getAuthentication("realm", 0);
            if (auth == null) {
	            _userName = "anonymous";
            } else {
            	_userName = auth.loginName();
                String password = auth.password();
                if (password.equals("bad")) {
                	throw new RuntimeException("bad password");
                }
            }
        } catch (WvcmException e) {
        	// A failure to obtain authentication is absorbed here rather than propagating out of
        	// the constructor or initialize.
        	_userName = "";
        }
	}

	@Override
	public RiLocation rootLocation() {
		String repoName = initArgs().get(IA_REPO_NAME);
		if (repoName != null) {
			// Fetches the named repository with get_Repo(repoName, this), or the default one with
			// get_Repo(this); either way the root folder's location is returned.
			return RiRepo.get_Repo(repoName,this).rootFolderLocation;
		}
		return RiRepo.get_Repo(this).rootFolderLocation;
	}

	@Override
	public RiLocation location(String string) throws WvcmException {
		// Syntax checks are left to RiLocation, so a string not starting with '/' fails here with
		// ILLEGAL_LOCATION_SYNTAX.
		return new RiLocation(string);
	}

	/**
	 * The '.' and '..' segment strings recognized during lookup normalization.
	 */
	public final String DOT = (new Character('.')).toString();
	public final String DOTDOT = DOT+DOT;
	@Override
	public SrvcResource lookup(Location location,SrvcFeedback feedback) throws WvcmException {
		String path = location.string();
		String[] segments = path.split("/");
		// A usable path has at least four segments, counting the empty one before the leading '/';
		// for example, '/r/uuid/abc' splits into ['', 'r', 'uuid', 'abc'].
		if (segments.length < 4) {
			return null;
		}
		if (segments[0].length() != 0) {
			return null;
		}
		// The second segment names the repository; an unknown name yields null rather than an
		// exception.
		RiRepo repo = RiRepo._repoMap.get(segments[1]);
		if (repo == null) {
			return null;
		}
		RiRepoResource res = repo.rootFolder;
		// When the third segment is 'uuid', the fourth is an id and the walk starts from that
		// resource; otherwise it starts at the repository root. Segments three and four are never
		// walked as members.
		if (segments[2].equals("uuid")) {
			res = repo.getResourceFromId(segments[3]);
			if (res == null) {
				return null;
			}
		}
		// This is a kind of "normalization" that eliminates "." or "..".
		// A path like file/./sub/../f1 is equivalent to file/f1.
		List<String> pathSegments = new ArrayList<String>(Arrays.asList(segments).subList(4, segments.length));
		// Example: '/r/uuid/abc/f/./g/../h' leaves [f, ., g, .., h]. The '.' is removed, then at
		// '..' both it and 'g' are removed, giving [f, h].
		for (ListIterator<String> i = pathSegments.listIterator(); i.hasNext();)
		{
			String segment = i.next();
			if (DOT.equals(segment))
				i.remove();
			else if (DOTDOT.equals(segment)
					&& pathSegments.size() > 1)
			{
				// drop the ".." and the segment before it
				i.remove();
				// When '..' was the first segment there is nothing before it, so only the '..'
				// itself is dropped.
				if (i.hasPrevious()) {
					i.previous();
					i.remove();
				}
			}
		}
		for (String aSegment : pathSegments) {
			// Each remaining segment must be a bound member of the previous resource; the first
			// miss returns null.
			res = res.lookupBoundMember(aSegment);
			if (res == null) {
				return res;
			}
		}
		// The resolved resource is bound to this provider before it is returned, including the
		// starting resource when no segments remain.
		res.set_provider(this);
		return res;
	}

	@Override
	public SrvcResource doWriteContent(Location location,InputStream content, String contentIdentifier,
			Map<PropertyName<?>, PropValue> updates, List<PropertyName<?>> updated,SrvcFeedback feedback) throws WvcmException {
		SrvcResource srvcResource = lookup(location,feedback);
		if (srvcResource == null) {
			// A missing resource is created as a controllable resource carrying the requested
			// updates, with progress reported through a nested feedback. Clearing updates
			// afterwards means the content write below receives no property updates, since they
			// went into creation.
			srvcResource = doCreateControllableResource(location, updates, updated, feedback.nest(50));
			updates.clear();
		}
		((RiRepoResource)srvcResource).doWriteContent(content,contentIdentifier,updates,updated,feedback);
		return srvcResource;
	}

	@Override
	public SrvcResource doCreateControllableResource(Location location,
			Map<PropertyName<?>, PropValue> updates, List<PropertyName<?>> updated, SrvcFeedback feedback)
			throws WvcmException {
		return RiRepoControllableResource.doCreateControllableResource(this,location,updates,updated,feedback);
	}

	@Override
	public SrvcResource doCreateVersionControlledResource(Location location,Location branchLoc,
			Map<PropertyName<?>, PropValue> updates, List<PropertyName<?>> updated, SrvcFeedback feedback)
			throws WvcmException {
		// Shares the creator with other callers through a boolean argument, which this provider
		// sets to false.
		return RiRepoControllableResource.doCreateVersionControlledResource(this,location,branchLoc,false,
				updates,updated,feedback);
	}

	@Override
	public SrvcResource doCreateControllableSymbolicLink(Location location,
			Map<PropertyName<?>, PropValue> updates, List<PropertyName<?>> updated, SrvcFeedback feedback)
			throws WvcmException {
		return RiRepoControllableSymbolicLink.doCreateResource(this,location,updates,updated,feedback);
	}

	@Override
	public SrvcResource doCreateControllableFolder(Location location,
			Map<PropertyName<?>, PropValue> updates, List<PropertyName<?>> updated, SrvcFeedback feedback)
			throws WvcmException {
		return RiRepoControllableFolder.doCreateResource(this,location,updates,updated,feedback);
	}

	@Override
	public SrvcResource doCreateWorkspace(Location location,
			Map<PropertyName<?>, PropValue> updates, List<PropertyName<?>> updated, SrvcFeedback feedback)
			throws WvcmException {
		return RiRepoWorkspace.doCreateResource(this,location,updates,updated,feedback);
	}
	
	@Override
	public SrvcResource doCreateGeneratedWorkspace(Location location,
			Map<PropertyName<?>, PropValue> updates, List<PropertyName<?>> updated, SrvcFeedback feedback)
			throws WvcmException {
		return RiRepoWorkspace.doCreateGeneratedWorkspace(this,location,updates,updated,feedback);
	}

	@Override
	public SrvcResource doCreateActivity(Location location,
			boolean isStream,
			Map<PropertyName<?>, PropValue> updates, List<PropertyName<?>> updated, SrvcFeedback feedback)
			throws WvcmException {
		return RiRepoActivity.doCreateActivity(this,location,isStream,updates,updated,feedback);
	}

	@Override
	public SrvcResource doCreateGeneratedActivity(Location location,
			boolean isStream,
			Map<PropertyName<?>, PropValue> updates, List<PropertyName<?>> updated, SrvcFeedback feedback)
			throws WvcmException {
		return RiRepoActivity.doCreateGeneratedActivity(this,location,isStream,updates,updated,feedback);
	}
	
	@Override
	public SrvcResource doCreateGeneratedTask(Location location,
			Map<PropertyName<?>, PropValue> updates, List<PropertyName<?>> updated, SrvcFeedback feedback)
			throws WvcmException {
		return RiRepoTask.doCreateGeneratedTask(this,location,updates,updated,feedback);
	}

	@Override
	public SrvcResource doBaselineControl(Location location,
			Map<PropertyName<?>, PropValue> updates, List<PropertyName<?>> updated, SrvcFeedback feedback)
			throws WvcmException {
		return RiRepoControllableFolder.doBaselineControl(this,location,updates,updated,feedback);
	}
	
	@Override
	public SrvcResource doCreateBaselineControlledFolder(Location location, Location branchLoc,
			Map<PropertyName<?>, PropValue> updates, List<PropertyName<?>> updated, SrvcFeedback feedback)
			throws WvcmException {
		return RiRepoControllableFolder.doCreateBaselineControlledFolder(this,location,branchLoc,updates,updated,feedback);
	}
	
    @Override
    public SrvcResource doFind(Resource query,SrvcFeedback feedback)
            throws WvcmException {
        List<SrvcResource> objects = RiRepoResource.doFind(query,false,feedback);
        // Asks for a single match (false) and returns the first result, or null when nothing
        // matches; doFindAll below passes true and returns the full list.
        return objects.isEmpty() ? null : objects.get(0);
    }

    @Override
    public List<SrvcResource> doFindAll(Resource query,SrvcFeedback feedback)
            throws WvcmException {
    	return RiRepoResource.doFind(query, true, feedback);
    }
}
