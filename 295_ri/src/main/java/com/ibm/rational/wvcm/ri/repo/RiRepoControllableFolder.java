package com.ibm.rational.wvcm.ri.repo;

import com.ibm.rational.wvcm.ri.impl.ControllableFolderImpl;
import com.ibm.rational.wvcm.ri.impl.PropValue;
import com.ibm.rational.wvcm.ri.srvc.SrvcFeedback;
import com.ibm.rational.wvcm.ri.srvc.SrvcProvider;
import com.ibm.rational.wvcm.ri.srvc.SrvcResource;
import com.ibm.rational.wvcm.ri.srvc.SrvcUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.wvcm.Baseline;
import javax.wvcm.Configuration;
import javax.wvcm.ControllableFolder;
import javax.wvcm.ControllableResource;
import javax.wvcm.Folder;
import javax.wvcm.Location;
import javax.wvcm.PropertyNameList;
import javax.wvcm.VersionHistory;
import javax.wvcm.Workspace;
import javax.wvcm.WvcmException;

/**
 * The provider side persistent object implementation of ControllableFolder.
 * <p>A RiRepoControllableFolder is associated with a Workspace.
 * <p>It may be baseline controlled.
 */
 public class RiRepoControllableFolder extends RiRepoControllableResource
                            implements RiRepoIFolder
{
    public  Class<?> get_proxyClass()
	{
		return ControllableFolderImpl.class; 
	}

    /**
     * Construct a RiRepoControllableFolder.
     * @param parent
     * @param bindingName
     * @param provider The provider for this resource.
     * @param repo The repository.
     */
    protected RiRepoControllableFolder(RiRepoResource parent, String bindingName,
                                       SrvcProvider provider, RiRepo repo
                                       )
    {
        super(parent, bindingName, provider, repo);

        initialize();
    }
    /**
     * Calculated properties start as null; their values come from handleCalculatedProperties. Each
     * instance gets its own binding list.
     */
    private void initialize() {
        // Initialize properties

        // ControllableFolder properties:
        createProperty (ControllableFolder.IS_BASELINE_CONTROLLABLE, Boolean.FALSE);
        // Stays null until putUnderBaselineControl sets a configuration; IS_BASELINE_CONTROLLED is
        // derived from it.
        createProperty (ControllableFolder.ROOT_FOLDER_OF, null);
        // ------------- calculated property ------------------
        createProperty (ControllableFolder.IS_BASELINE_CONTROLLED, null);

        // Folder properties:
        // ---------- Persistent Property: list<binding> ----------
        createProperty (CHILD_BINDING_LIST, new ArrayList<RepoBinding>());
        // ------------- calculated property ------------------
        // The list of member VCRs.
        createProperty (Folder.CHILD_LIST, null);
        // ------------- calculated property ------------------
        // The map of member VCRs by name
        createProperty (Folder.CHILD_MAP, null);
    }

    @Override
	protected  void destroy ()
    {
        // before destroying this folder, remove the parent bindings
        // of the configuration whose root folder this is.
        RiRepoConfiguration config = getRootFolderOf();
        // Only a folder that is the root of a configuration has one. Its parent bindings are cut
        // before the folder itself is destroyed.
        if ( config != null )  {
            List<RepoBinding> parentBindings = new ArrayList<RepoBinding>();
            // we need to make a copy of parentBindings in order to avoid ConcurrentModificationException
            parentBindings.addAll(config.getParentBindingList());
            for ( RepoBinding binding:parentBindings )  {
                binding.unbind();
            }
        }
        super.destroy();
    }

    /**
     * Add the checked-in version of this CR and of its members to versions.
    * @param versions The versions list.
     */
    protected  void createBaselineVersionList (List<RiRepoVersion> versions)
    {
        // An uncontrolled resource adds nothing, and its subtree is not visited.
        if ( !getIsVersionControlled() )  return;
        RiRepoVersion v = getCheckedIn();
        if ( v == null )  {
            throw new RuntimeException("Baseline members must not be checked-out.");
        }
        // Versions are added parent first, then each child in child-list order. doBaselineControl
        // checks for checkouts before calling this, so the exception above is not reached from
        // there.
        versions.add(v);
        Iterator<RiRepoControllableResource> children = getChildList().iterator();
        while ( children.hasNext() )  {
        	RiRepoControllableResource child = children.next();
			child.createBaselineVersionList(versions);
        }
    }

    /**
     * Unbind/bind members of this folder to match the
     * locationVersion.  <P>Unbind CRs that are version controlled and
     * whose version histories do not match the version history bound
     * under the same name in the locationVersion.  <P>Bind VHs that
     * are in the locationVersion but do not have CRs that are part of
     * this folder CR.
     * @param folderVersion a locationVersion to use to bind members to
     * match.
     */
    void restoreBoundMembersToFolderVersion (
            RiRepoFolderVersion folderVersion)
          throws WvcmException
    {
        // Feedback stays null for every lookup, bind and creation below.
        SrvcFeedback feedback = null;

        SrvcProvider provider = provider();

        // unbind version controlled resources whose version histories
        // do not match the version history bound under the same name
        // in the locationVersion

        List<RepoBinding> folderBoundMembers = getChildBindingList();

        // The bound-member list is read live and shrinks as members are unbound, so its size is
        // rechecked on each pass.
        for ( int i=0; i<folderBoundMembers.size(); i++ ) {

            RepoBinding crBinding = folderBoundMembers.get(i);
            String crBindingName = crBinding.get_bindingName();
            RiRepoControllableResource cr =
                (RiRepoControllableResource)crBinding.get_bindingMember();

            // A name missing from the folder version maps to null, which never equals a history,
            // so controlled members under such names are unbound.
            if ( !java.util.Objects.equals(cr.getVersionHistory(), folderVersion.getChildMap().get(crBindingName)) )  {

                // Uncontrolled members stay in place even when they do not match.
                if ( cr.isControlled() )   {
                    // Only if version controlled;
                    // only unbind it from the folder,
                    // it does not destroy the cr

                    crBinding.unbind();

                    // the unbind removed the entry at i from the list
                    i--;
                }
             }
        }

        // bind folder resources that have a version history in the
        // folderVersion's members but are not bound under that name

        List<RepoBinding> folderVersionBoundMembers = folderVersion.getChildBindingList();

        for ( int i=0; i<folderVersionBoundMembers.size(); i++ ) {

            RepoBinding vhBinding = folderVersionBoundMembers.get(i);
            RiRepoVersionHistory versionHistory =
                (RiRepoVersionHistory)vhBinding.get_bindingMember();
            String vhBindingName = vhBinding.get_bindingName();

            // Only names not already bound here to this very history are handled.
            if ( versionHistoryIsInBML(versionHistory, vhBindingName) == false )  {

                RiRepoVersion rootVersion =
                    (RiRepoVersion)versionHistory.getProperty(VersionHistory.ROOT_VERSION);

                Location resLocation = location().child(vhBindingName);
                RiRepoControllableResource cr =
                    (RiRepoControllableResource)provider.lookup(resLocation, feedback);
                // If anything is already bound under the name, such as an uncontrolled member the
                // first loop kept, nothing is bound over it.
                if ( cr == null )   {

                	RiRepoWorkspace ws =
                    	(RiRepoWorkspace)getProperty(ControllableResource.WORKSPACE);
                	// An existing resource for this history elsewhere in the workspace is bound
                	// here rather than creating a second one. Only when there is none is a new
                	// resource created from the root version.
                	RiRepoControllableResource result = ws.recursivelyLocateByHistoryReport(versionHistory);

                    if ( result != null )  {
                    	doBindChild(vhBindingName, result.location(), null, feedback);
                    }
                    else {
						createVersionControlledResource(provider(), resLocation,
														rootVersion, false, null, null, feedback);
                    }
                }
            }
        }
    }

    /**
     * versionHistoryIsInBML looks through the members of this
     * receiver.  If any of them have the same version history as the
     * one passed it, it returns true, otherwise it returns false.  If
     * the version histories match,but the binding names don't match,
     * versionHistoryIsInBML also returns false.
     * @param versionHistory the version history being looked for in
     * the BML.
     * @param vhBindingName the bindingName for the version history.
     */
    boolean versionHistoryIsInBML(RiRepoVersionHistory versionHistory, String vhBindingName) {
        // Histories compare by identity, and a match also needs the same binding name. A null
        // history returns false without scanning.
        boolean exists = false;
        List<RepoBinding> resourceMembers = getChildBindingList();
        for ( int i=0; (i<resourceMembers.size()&& versionHistory != null); i++ )  {

            RepoBinding crBinding = resourceMembers.get(i);
            RiRepoControllableResource cr =
                (RiRepoControllableResource)crBinding.get_bindingMember();

            String crBindingName = crBinding.get_bindingName();
            RiRepoVersionHistory vh =
                (RiRepoVersionHistory)cr.getProperty(ControllableResource.VERSION_HISTORY);

            if ((vh == versionHistory) && vhBindingName.equals(crBindingName)) {
                // found bindingName and version history that match
                exists = true;
                break;
            }
        }
        return exists;
    }

    /**
     * Calculate the list of baseline controlled folders in this
     * hierarchy and add them to {@code list}.
     * @param list The list that will receive the
     * baseline controlled folders from this.
     */
    protected void recursivelyCalculateBaselineControlledFolderList (List<RiRepoControllableFolder> list) {
        // Folders are added before their descendants. The walk continues below a
        // baseline-controlled folder, so nested ones are listed too.
        RiRepoConfiguration config = getRootFolderOf();
        if ( config != null )  {
            list.add(this);
        }
        // traverse children
        List<RepoBinding> bindings = getChildBindingList();
        for( int i=0; i<bindings.size(); i++ ) {
            RepoBinding binding = bindings.get(i);
            RiRepoResource member = binding.get_bindingMember();
			// Non-folder members cannot hold folders and are skipped.
			if ( member instanceof RiRepoControllableFolder )   {
                ((RiRepoControllableFolder)member).recursivelyCalculateBaselineControlledFolderList(list);
            }
        }
    }

    /**
     * Update the workspace as required to record that the
     * specified version (or the first version in its history) must be
     * added for the specified binding name.
     * <P>Unlike updateCreated, if the versionHistory already exists in the workspace, the existing
     * resource is bound here (i.e. "added" really means "added if it is not already present with any version").
     * <P>Returns any created ControllableResource, or null if an existing one was bound.
     * @param workspace The workspace in which the resource is to be created.
     * @param versionHistory The version history that identifies the not yet created or
     * existing resource
     * @param aVersion The version that indicates what version of the resource
     * (i.e. its properties) should be used when creating the resource. This
     * is the checked-in version for the newly created resource.
     * @param bindingName The binding name to use for creation.
     */
    protected RiRepoControllableResource updateAdded(RiRepoWorkspace workspace,
                                       RiRepoVersionHistory versionHistory,
                                       RiRepoVersion aVersion,
                                       String bindingName,
                                       SrvcFeedback feedback)
      throws WvcmException
    {
        // A null return tells callers that an existing resource was rebound rather than created.
        RiRepoControllableResource cr = workspace.locateByHistoryReport(versionHistory);
		if ( cr != null )   {
			this.setupBinding(bindingName, cr);
            return null;
        }
        else {
            return updateCreated(workspace, versionHistory, aVersion, bindingName, feedback);
        }
    }

    /**
     * Update the workspace as required to record that the specified version (or the first version in its
     * history) was created for the specified binding name.
     * <P>Also called by updateAdded.
     * <P>The new resource is added to the workspace.
     * @param workspace The workspace in which the resource is to be created.
     * @param versionHistory The version history that identifies the
     * resource to be created.
     * @param aVersion The version that indicates what version of the
     * resource (i.e. its properties) should be used when creating the
     * resource. This is the checked-in version for the newly created resource.
     * @param bindingName The binding name to use for creation.
     * @return Any newly created resource, which is already added to the
     * workspace.
     */
    protected RiRepoControllableResource updateCreated(RiRepoWorkspace workspace,
                                         RiRepoVersionHistory versionHistory,
                                         RiRepoVersion aVersion,
                                         String bindingName,
                                         SrvcFeedback feedback)
      			throws WvcmException
    {
        RiRepoControllableFolder parent = this;
        RiRepo repo = versionHistory.get_repo();

        // If aVersion is a baseline, find the version of
        // versionHistory in it and note the baseline for later.

        RiRepoWorkspace ws = workspace;
        // Stays null when aVersion is not a baseline; the members of a created folder then take
        // stream or root versions.
        RiRepoBaseline baseline = null;
        RiRepoVersion version = aVersion;

        // Version choice: the baseline's version of this history, else the workspace stream's
        // version, else the history's root version. A non-baseline aVersion is used as given.
        if ( aVersion instanceof RiRepoBaseline ) {
            baseline = (RiRepoBaseline)aVersion;
            version = baseline.getVersion(versionHistory);
        }

        if ( version == null ) {
            RiRepoStream stream = workspace.getStream();
            if ( stream != null ) {
                version = stream.getVersion(versionHistory);
            }
            if ( version == null ) {   // no version from the baseline or the stream
                version = versionHistory.getRootVersion();
            }
        }

        // The resource class follows the class of the chosen version: symbolic link, folder, or
        // plain controllable resource.
        RiRepoControllableResource newVCR;
        // With no workspace, the created resource is itself a workspace bound here, and it becomes
        // the ws used below.
        if ( ws == null ) {
            ws = new RiRepoWorkspace(
                    /* parent    */ this,
                    /* bindingName */ bindingName,
                    /* provider  */ provider(),
                    repo
            );
            newVCR = ws;
        } else  if ( version instanceof RiRepoSymbolicLinkVersion ) {
          newVCR = new RiRepoControllableSymbolicLink(
                  /* parent    */ parent,
                  /* bindingName */ bindingName,
                  /* provider  */ provider(),
                  repo
                  );
        } else  if ( version instanceof RiRepoFolderVersion ) {
            newVCR = new RiRepoControllableFolder(
                                   parent,
                                   bindingName,
                                   /* provider */  provider(),
                                   repo);
        } else {
            newVCR = new RiRepoControllableResource(
                                   parent,
                                   bindingName,
                                   /* provider */ provider(),
                                   repo);
        }
        // CHECKED_IN and VERSION_HISTORY are set before copying and before
        // makeIsBaselineControllable, which reads the version history to find a component.
        newVCR.setPropertyEx(ControllableResource.CHECKED_IN, version);
        newVCR.setProperty(ControllableResource.VERSION_HISTORY, versionHistory);

        copyVersionToVCR(version, newVCR);
        if (newVCR instanceof RiRepoControllableFolder) {
            ((RiRepoControllableFolder)newVCR).makeIsBaselineControllable();
        }

        // When versions record their parent, folder members are not expanded here.
        if (versionKnowsParent() == true) {

            // CHECKOUT the newVCR if its binding name or parent differs from the
            // one recorded in the version, but not if it is a workspace

            if ( !(newVCR instanceof RiRepoWorkspace) &&
                        ( !bindingName.equals(version.getBindingName(feedback)) ||
                          parent.getVersionHistory() != version.getParentVersionHistory(feedback) ) ) {
                // Checked out so that the new name or parent can be recorded in its next version.
                newVCR.doCheckout(null, null);
            }
            // Adding a history again cancels its deletion as recorded by doUnbindChild.
            if ( ws.deleted.containsKey(versionHistory) )   {
                ws.deleted.remove(versionHistory);
            }
        }
        else {

        // if the CR is a folder, then add each member of its folder version

        if  ( !(newVCR instanceof RiRepoControllableFolder) )   {
            return newVCR;
        }
        RiRepoControllableFolder newVCF = (RiRepoControllableFolder)newVCR;
        List<RepoBinding> blfBindings =
            ((RiRepoFolderVersion)version).getChildBindingList();
        // Members go through updateAdded, so a history already present elsewhere in the workspace
        // is bound instead of duplicated. Members get the baseline, not aVersion, so nested
        // folders resolve their own versions from it.
        for ( int i=0; i<blfBindings.size(); i++ ) {

            RepoBinding blfBinding = blfBindings.get(i);
            RiRepoVersionHistory vh =
                (RiRepoVersionHistory)blfBinding.get_bindingMember();
			newVCF.updateAdded(workspace, vh, /* aVersion */ baseline, blfBinding.get_bindingName(), feedback);
        }
        }
        return newVCR;
    }

    /**
     * Auto-merge is possible only if no binding name in the source folder version is already bound
     * here. An empty source always qualifies. The cast requires srcVersion to be a folder version.
     */
    @Override
    public boolean canAutoMerge(RiRepoVersion srcVersion) throws WvcmException
	{
	    Map<String, RiRepoResource> crCMap = getChildMap();
	    Map<String, RiRepoVersionHistory> verCMap = ((RiRepoFolderVersion)srcVersion).getChildMap();
	    for ( Iterator<String> keys = verCMap.keySet().iterator(); keys.hasNext(); )   {
			Object key = keys.next();
	        if ( crCMap.containsKey(key) ) {
	            return false;
	        }
	    }
	    return true;
	}

	/**
	    Add the members of {@code otherVersion} to this folder if none of their
	    binding names is already bound here; otherwise record the version in the merge list.
	*/
    public void autoMergeFolder(RiRepoFolderVersion otherVersion, SrvcFeedback feedback) throws WvcmException {
        // When versions know their parent, folder membership is not merged here; the version
        // always goes to the merge list.
        if (versionKnowsParent()) {
            setProperty_AppendToList(ControllableResource.MERGE_LIST, otherVersion);
            return;
        }
        // possible add resource if there is no name conflict (same binding name)
        Map<String, RiRepoResource> crCMap = getChildMap();
        Map<String, RiRepoVersionHistory> verCMap = otherVersion.getChildMap();
        boolean foundOne = false;
        Iterator<String> keys;
        for (keys = verCMap.keySet().iterator(); keys.hasNext();)   {
			Object key = keys.next();
            if ( crCMap.containsKey(key) ) {
                foundOne = true;
                break;
            }
        }
        // One clashing name sends the whole version to the merge list, and nothing is added.
        if ( foundOne ) {
            setProperty_AppendToList(ControllableResource.MERGE_LIST, otherVersion);
            return;
        }

        // Can auto merge, add each version history to this folder
        keys = verCMap.keySet().iterator();
        while ( keys.hasNext() ) {
			Object key = keys.next();
            // No version is given, so each member takes the stream's version or its root version.
            // Histories already in the workspace are bound rather than created.
            updateAdded(getWorkspace(), verCMap.get(key), null, (String)key, feedback);
        }
        // Recorded as auto-merged only after all members have been added.
        setProperty_AppendToList(ControllableResource.AUTO_MERGE_LIST, otherVersion);
    }

    /**
     * Add, rename and/or delete members based on the difference between
     * the members of oldFolderVersion and newFolderVersion.
     * <P>This method assumes that the the other side
     * of this information is stored only in objects of this class
     * (i.e. does not look in the workspace elsewhere for deleted
     * resources etc.)
     * @param oldFolderVersion The old set of folder members.
     * @param newFolderVersion The new set of folder members.
     * @param bl The baseline to use for the
     * created resources (root versions are used otherwise).
     */
    protected void updateVersionControlledFolderMembers(
    		RiRepoFolderVersion oldFolderVersion, RiRepoFolderVersion newFolderVersion,
    		RiRepoBaseline bl, SrvcFeedback feedback)
		throws WvcmException
    {
        // Histories are matched by identity. Removals and renames run before additions, so names
        // they free can be reused by added members. Each pass compares every old binding with
        // every new one.
        RiRepoControllableFolder cf = this;
        List<RepoBinding> oldChildBindings =
                               oldFolderVersion.getChildBindingList();
        List<RepoBinding> newChildBindings =
                               newFolderVersion.getChildBindingList();
        // removals and renamings
        for ( int i=0; i<oldChildBindings.size(); i++ ) {
            RepoBinding oldChildBinding = oldChildBindings.get(i);
            RiRepoVersionHistory oldVH =
                ((RiRepoVersionHistory)oldChildBinding.get_bindingMember());
            // Search for matching version history in new set of children; save binding name if it changed
            boolean found = false;
            String newBindingName = null;
            for ( int j=0; j<newChildBindings.size(); j++ ) {
                RepoBinding newChildBinding = newChildBindings.get(j);
                RiRepoVersionHistory newVH =
                    ((RiRepoVersionHistory)newChildBinding.get_bindingMember());
                if ( oldVH != newVH )     continue;
                found = true;
                String oldBindingName = oldChildBinding.get_bindingName();
                newBindingName = newChildBinding.get_bindingName();
                // A null name means the binding keeps its name.
                if (oldBindingName.equals(newBindingName))     newBindingName = null;   // just to mean "do nothing" when binding names are the same
                break;
            }
            // If there is a change for the child, find the CR
            RepoBinding childCRBinding = null;
            // The CR is looked up only for a removal or rename; it is the member of this folder
            // with the same history.
            if ( !found || newBindingName != null ) {
                List<RepoBinding> crBindings = cf.getChildBindingList();
                for ( int j=0; j<crBindings.size(); j++ ) {
                    RepoBinding crBinding = crBindings.get(j);
                    RiRepoControllableResource cr =
                        ((RiRepoControllableResource)crBinding.get_bindingMember());
                    RiRepoVersionHistory crVH = cr.getVersionHistory();
                    if ( oldVH != crVH )   continue;
                    childCRBinding = crBinding;
                    break;
                }
            }
            if ( !found )   {
                childCRBinding.unbind();
            }
            else if ( newBindingName != null ) {
                childCRBinding.renameBinding(newBindingName);
            }
        }
        // additions
        for ( int i=0; i<newChildBindings.size(); i++ ) {
            RepoBinding newChildBinding = newChildBindings.get(i);
            RiRepoVersionHistory newVH =
                ((RiRepoVersionHistory)newChildBinding.get_bindingMember());
            // Search for matching version history in old set of children. If none found then add a CR
            boolean found = false;
            for ( int j=0; j<oldChildBindings.size(); j++ ) {
                RepoBinding oldChildBinding = oldChildBindings.get(j);
                RiRepoVersionHistory oldVH =
                    ((RiRepoVersionHistory)oldChildBinding.get_bindingMember());
                if ( oldVH != newVH )     continue;
                found = true;
                break;
            }
            // Histories already in the old set were handled in the first pass.
            if( found == true)     continue;
            // only notify if a new CR was created
            String bindingName = newChildBinding.get_bindingName();
            RiRepoControllableResource cr =
                                cf.updateAdded(cf.getWorkspace(),
                                   newVH, bl, bindingName, feedback);
            // updateAdded returns null when it rebound an existing resource, so only created
            // resources are reported.
            if ( cr != null && feedback != null ) {
                feedback.notifyIsModified(cr);
            }
        }
    }

    @Override
	protected boolean isControlledStateDifferent(RiRepoVersion folderVersion, SrvcFeedback feedback) {
        // The inherited check runs first; any difference it finds decides.
        if ( super.isControlledStateDifferent (folderVersion, feedback) )   return true;

        // With parent-recording versions, membership is not compared.
        if (versionKnowsParent() == true) {
            return false;
        }
        Map<String, RiRepoResource> map1 = getChildMap();
        Map<String, RiRepoVersionHistory> map2 =
            ((RiRepoFolderVersion)folderVersion).getChildMap();
        // different if a name is missing on either side or is bound to another version history
		for ( Iterator<String> keys = map2.keySet().iterator(); keys.hasNext(); ) {
			// Every name in the version must be bound here to an equal history.
			Object key = keys.next();
            RiRepoControllableResource cr = (RiRepoControllableResource)map1.get(key);
            if ( cr != null && java.util.Objects.equals(cr.getVersionHistory(), map2.get(key)) )     continue;
            return true;
        }
        for ( Iterator<String> keys = map1.keySet().iterator(); keys.hasNext(); )   {
        	// A name bound here but absent from the version also counts as different.
        	Object key = keys.next();
            if ( map2.get(key) == null )  return true;
        }
        return false;
    }

    /**
     * Built fresh on each call; if two bindings share a name, the later one wins.
     */
    public Map<String, RepoBinding> getChildBindingsMap() {
        Map<String, RepoBinding> ret = new HashMap<String, RepoBinding>();
        List<RepoBinding> bindings = getChildBindingList();
        for ( int i=0; i<bindings.size(); i++ ) {
            RepoBinding binding = bindings.get(i);
            ret.put(binding.get_bindingName(), binding);
        }
        return ret;
    }

    protected boolean handleCalculatedProperties (PropertyNameList.PropertyName<?> propertyName,
                                                  Object[] calculatedValue)
    {
        // Baseline controlled exactly when ROOT_FOLDER_OF holds a configuration. Returning true
        // marks the property handled; child properties go to the shared helper before the
        // inherited handler.
        if (propertyName.equals(ControllableFolder.IS_BASELINE_CONTROLLED)) {
            RiRepoConfiguration config = (RiRepoConfiguration)
                getProperty(ControllableFolder.ROOT_FOLDER_OF);
            calculatedValue[0] = (config == null ? Boolean.FALSE : Boolean.TRUE);
           return true;
        }
        if ( RiRepoFolder.handleCalculatedPropertiesHelper (this, propertyName, calculatedValue) )     return true;
         return super.handleCalculatedProperties (propertyName, calculatedValue);
    }

    // Verify that no member of this subtree is
    // currently checked out.

    protected void checkNoCheckedOutBaselineControlledFolderMembers()
                                                throws WvcmException
    {
        // Scans the workspace checkout list instead of walking the subtree; the first checked-out
        // member found aborts.
        RiRepoWorkspace workspace = getWorkspace();

        // check through list to make sure that none of the checked-out
        // resources are members of this.

        List<RiRepoControllableResource> workspaceCheckouts =
            workspace.getWorkspaceCheckoutList();

        for ( int i=0; i<workspaceCheckouts.size(); i++ ) {
            RiRepoControllableResource checkout = workspaceCheckouts.get(i);
            if ( ( !(checkout instanceof RiRepoConfiguration )) &&
                    (checkout.isMemberOf(this) ) ) {
                // checkout is checked out and is a member of this
                // and not a config (which is also a member).

                throw new WvcmException(
                        "A baseline controlled folder member is "
                        + "checked out: " + checkout.calculatePath(),
                        WvcmException.ReasonCode.NO_CHECKED_OUT_BASELINE_CONTROLLED_FOLDER_MEMBERS);
            }
        }
    }

    /**
     * Set up baseline control for an existing controllable
     * folder. Set up the Configuration and RootFolderOf
     * properties on the folder.
     * <P>The folder MUST be part of a workspace.
     * @param baseline baseline to set as checked-in when baseline
     * controlled.
     */
    public void putUnderBaselineControl( RiRepoBaseline baseline)
      throws WvcmException
    {

        // Create a new Configuration and attach it to the folder

        RiRepo repo = get_repo();

        // Each call creates a new configuration under a unique name, and ROOT_FOLDER_OF then
        // points to the latest one.
        String configurationName = repo.createUniqueConfigurationLocation();

        RiRepoConfiguration configuration = new RiRepoConfiguration(
            /* parent     */  repo.getConfigurationFolder(),
            /* bindingName */ configurationName,
            /* provider   */  provider(),
            repo
            );
        // The configuration's ROOT_FOLDER and WORKSPACE point back at this folder and its
        // workspace.
        configuration.setPropertyEx(Configuration.ROOT_FOLDER, this);
        configuration.setPropertyEx(ControllableResource.WORKSPACE, getWorkspace());

        // Make baseline control bidirectional with config
        setProperty(ControllableFolder.ROOT_FOLDER_OF, configuration);

        // The baseline is the checked-in version of the configuration
        configuration.setPropertyEx(ControllableResource.CHECKED_IN, baseline);

        // The configuration's version history is that of the baseline
        configuration.setPropertyEx(ControllableResource.VERSION_HISTORY,
                                    baseline.getVersionHistory());
    }

    /**
     * Set the isBaselineControllable flag on the receiver to true and,
     * if its version history is the root of a component, put it under
     * baseline control.
     */
	public void makeIsBaselineControllable() throws WvcmException {
		// The flag is set even when no component is found.
		setProperty(ControllableFolder.IS_BASELINE_CONTROLLABLE,
					Boolean.TRUE);
		// Use the latest baseline of the component in the workspace's
		// stream, or else the component's root baseline.

		RiRepoComponent component = getVersionHistory().getComponentRootOf();
		// Only a folder whose history is a component root becomes baseline controlled here. The
		// baseline is the stream's latest one, else the component's root baseline.
		if ( component != null )   {
			RiRepoBaseline baseline = null;
			RiRepoStream stream = getWorkspace().getStream();
			if ( stream != null )   {
				baseline = (RiRepoBaseline)component.getLatestActivityVersionReport(stream);
			}
			if ( baseline == null )   {
				baseline = (RiRepoBaseline)component.getRootVersion();
			}
			putUnderBaselineControl(baseline);
		}
    }

    // -------------------------- Setup instance ---------------------------

    public static RiRepoControllableResource doCreateResource(
                             SrvcProvider provider,
                             Location loc,
                             Map<PropertyNameList.PropertyName<?>, PropValue> updates,
                             List<PropertyNameList.PropertyName<?>> updated,
                             SrvcFeedback feedback            )
                                                     throws WvcmException
    {
        RiRepo repo = RiRepo.get_Repo(loc, provider);

        performCreationPreconditionChecks(loc, provider);

        RiRepoResource parent = getParentResource(provider, loc);

        // The parent must be a controllable folder; the location's last segment becomes the
        // binding name.
        if ( !(parent instanceof RiRepoControllableFolder ) )  {
            throw new WvcmException(
                                "Parent folder for a ControllableFolder must " +
                                "be a ControllableFolder or Workspace: " +
                                loc,
                                WvcmException.ReasonCode.CANNOT_CREATE_AT_THIS_LOCATION);
        }
        String bindingName = loc.lastSegment();

        RiRepoControllableFolder sFolder = new RiRepoControllableFolder(
                             parent,
                             /* bindingName */ bindingName,
                             /* provider  */   provider,
                             repo
                             );

        // Without updates no properties are written and the flag is never set.
        if ( updates != null ) {
            // Set in progress before any set properties call.
            sFolder.set_creationInProgress(true);
            sFolder.doWriteProperties(updates, updated, feedback);
            sFolder.set_creationInProgress(false);
        }
        return sFolder;
    }

    // -------------------------- ControllableFolder ----------------------

    public void doBindChild (String bindingName,
                             Location rebindLocation,
                             Folder.BindFlag[] flags,
                             SrvcFeedback feedback)
                                                     throws WvcmException
    {
        if ( RiRepo.TraceLevel > 10 )   System.out.println("binding location: " + rebindLocation.string() + "to: " + bindingName);
        RiRepoControllableFolder parent = this;
        SrvcProvider provider = provider();
        Location destination = parent.location().child(bindingName);
        boolean overwrite = false;
        if ( flags != null )  {
            for ( int i=0; i<flags.length; i++ )   {
                // Any OVERWRITE entry in the array enables overwrite; repeated entries change
                // nothing.
                if ( flags[i] == Folder.BindFlag.OVERWRITE ) {
                    overwrite = true;
                }
            }
        }
        RiRepoControllableResource child =
            (RiRepoControllableResource)provider.lookup(rebindLocation, feedback);
        if ( child == null ) {
            throw new WvcmException(
                    "Repository resource does not exist: " + rebindLocation,
                    null,
                    WvcmException.ReasonCode.NOT_FOUND);
        }
        // if CR_HAS_ONE_PARENT, implement the bind as a rebind
        if ( provider.initArgs().get("com.ibm.rational.wvcm.CR_HAS_ONE_PARENT") != null ) {
            // When this init argument is present with any value, the bind moves the child from its
            // current path instead, passing OVERWRITE on.
            Location childPathLoc = provider.location(child.calculatePath());
            Folder.RebindFlag[] rFlags = null;
            if ( overwrite )     rFlags = new Folder.RebindFlag[] {Folder.RebindFlag.OVERWRITE};
            doRebindChild(bindingName,
                          childPathLoc.parent(),
                          childPathLoc.lastSegment(),
                          rFlags,
                          feedback);
            return;
        }

        // Multiparenting is refused when versions record their parent.
        if ( versionKnowsParent() ) {
            throw new WvcmException("Only one parent supported",
                                     WvcmException.ReasonCode.METHOD_NOT_SUPPORTED);
        }
        // Binding a controlled child changes this folder's membership, so this folder is checked
        // out first, before the destination and cycle checks.
        if ( child.isControlled() && !parent.getIsCheckedOut() )    parent.doCheckout(null, null);

        RiRepoResource destinationResource =
                        (RiRepoResource)provider().lookup(destination, feedback);
        boolean destinationExists = (destinationResource != null);

        if ( destinationExists && !overwrite ) {
            throw new WvcmException(
                    "There already is a resource at the destination, and " +
                    "overwrite is false",
                    WvcmException.ReasonCode.CANNOT_OVERWRITE);
        }

        // If the new binding will make this being bound an ancestor of its
        // new parent, that would be a cycle.

        if ( ((child instanceof RiRepoControllableFolder) &&
                parent.isMemberOf( (RiRepoControllableFolder)child )
             )
            ) {

            throw new WvcmException(
                        "CYCLE_NOT_ALLOWED",
                        WvcmException.ReasonCode.CYCLE_NOT_ALLOWED);
        }

        // Multiparenting is only supported when source workspace == destination workspace.
        RiRepoWorkspace sourceWorkspace = child.getWorkspace();
        RiRepoWorkspace destinationWorkspace = parent.getWorkspace();

        // Both workspaces must be the same non-null workspace.
        if ( sourceWorkspace == destinationWorkspace && destinationWorkspace != null ) {
            // An existing destination is unbound only after every check has passed.
            if ( destinationExists )   doUnbindChild(bindingName, feedback);
            parent.setupBinding(bindingName, child);
            return;
        }
        throw new WvcmException(
                "Source and destination for a doBind of a ControllableResource must be within the same Workspace",
                WvcmException.ReasonCode.CANNOT_OVERWRITE);
    }

    public void doRebindChild (String bindingName,
                               Location sourceFolderLocation,
                               String sourceBindingName,
                               Folder.RebindFlag[] flags,
                               SrvcFeedback feedback)
                                                        throws WvcmException
    {
		if ( RiRepo.TraceLevel > 10 )   System.out.println("renaming from: " + sourceBindingName + " to: " + bindingName);
        RiRepoControllableFolder destParent = this;

        Location destination = destParent.location().child(bindingName);

        boolean overwrite = false;
        if ( flags != null )  {
            for ( int i=0; i<flags.length; i++ )   {
                if ( flags[i] == Folder.RebindFlag.OVERWRITE )   overwrite = true;
            }
        }

        Location sourceLoc = sourceFolderLocation.child(sourceBindingName);

		RiRepoControllableResource child =
						(RiRepoControllableResource)provider().lookup(sourceLoc, feedback);
        if ( child == null ) {
            throw new WvcmException(
                    "Repository resource does not exist: " + sourceLoc,
                    WvcmException.ReasonCode.NOT_FOUND);
        }

        RiRepoResource destinationResource =
                    (RiRepoResource)child.provider().lookup(destination, feedback);
        boolean destinationExists = (destinationResource != null);

        if ( destinationExists && !overwrite ) {
            throw new WvcmException(
                    "There already is a resource at the destination, and " +
                    "overwrite is false",
                    WvcmException.ReasonCode.CANNOT_OVERWRITE);
        }

        // With parent-recording versions the child itself is checked out. Otherwise the source
        // folder is checked out, because its membership changes.
        if (versionKnowsParent() == true) {
            // the child's version records its parent, so the child must be checked out
            if ( child.isControlled() && !child.getIsCheckedOut() )   {
                child.doCheckout(null, null);           
            }
        }
        else {
            // The source folder must be checked out because its membership changes.
            if ( ( !(child instanceof RiRepoWorkspace )) &&
                  ( child.isControlled() ) )   {
                    RiRepoControllableFolder srcParent =
                        (RiRepoControllableFolder)
                            provider().lookup(sourceFolderLocation, feedback);
                    if ( !srcParent.getIsCheckedOut() )  srcParent.doCheckout(null, null);
            }
        }

        // A workspace may only be rebound within the workspace folder
        RiRepoResource destinationParent = destParent;
        boolean destinationIsWorkspaceLocation = false;
        // A workspace can only be rebound directly into the repository's workspace folder, and in
        // that case this folder is not checked out.
        if ( child instanceof RiRepoWorkspace )   {
            if ( destinationParent == child.get_repo().getWorkspaceFolder() ) {
                destinationIsWorkspaceLocation = true;
            }
            else {
                throw new  WvcmException("Invalid destination location",
                                         WvcmException.ReasonCode.CANNOT_CREATE_AT_THIS_LOCATION);
            }
        }

        if ( (versionKnowsParent() == false) && !(destinationIsWorkspaceLocation) &&
                 child.isControlled() && !destParent.getIsCheckedOut() ) { // the destination is a checked-in vc resource
            destParent.doCheckout(null, null);
        }

        if ( destinationExists )   doUnbindChild(bindingName, feedback);

        // deal with the member
        RepoBinding binding = child.getParentBinding(sourceLoc);
        if ( binding == null ) {
            throw new IllegalStateException(
                                "doUnbind: Parent binding not found");
        }
        // The new binding is made before the old one is removed, so the child is never left
        // without a parent binding.
        destinationParent.setupBinding(bindingName, child);
        binding.unbind();
        if (!(child instanceof RiRepoWorkspace)) {
            // A moved member takes the destination's workspace; a workspace has no WORKSPACE
            // property set.
            child.setProperty(ControllableResource.WORKSPACE, destParent.getWorkspace());
        }
    }

    public void doUnbindChild (String bindingName,
                               SrvcFeedback feedback)
                                                        throws WvcmException
    {

        RiRepoControllableFolder parent = this;

        // The child is found by name through a freshly built map.
        Map<String, RepoBinding> childBindings = getChildBindingsMap();
        RepoBinding binding = childBindings.get(bindingName);
        if ( binding == null ) {
            throw new WvcmException(
				"Repository resource does not exist: " +
				parent.calculatePath() + "/" + bindingName,
	            WvcmException.ReasonCode.NOT_FOUND);
        }

        RiRepoControllableResource child =
                           (RiRepoControllableResource)binding.get_bindingMember();

        // Uncontrolled children and workspaces are unbound with no checkout and no record.
        if ( child.isControlled() &&
                !(child instanceof RiRepoWorkspace) )    {
            // With parent-recording versions this folder is not checked out. Instead the child's
            // version, checked-in or else checked-out, is recorded in its workspace's deleted map
            // under its history. updateCreated removes that entry if the history is added again.
            if ( versionKnowsParent() == true ) {
                // record the child's version as deleted in its workspace
                RiRepoVersion childV = child.getCheckedIn();

                if (childV == null) {
                    childV = child.getCheckedOut();
                }
                child.getWorkspace().deleted.put(childV.getVersionHistory(), childV);
            }
            else {
                if ( !getIsCheckedOut()
                   )   doCheckout(null, null);
            }
        }

        binding.unbind();
    }

    /**
     * Establish baseline control for an existing controllable
     * folder, creating the folder if there is none at the location.
     * Create a component and a root baseline for it, and put the
     * folder under baseline control with that baseline.
     * <P>If the specifed target folder is already baseline
     * controlled then
     * CONTROLLED_CONFIGURATION_ALREADY_EXISTS is thrown.
     *
     * @param rootFolderLocation
     * @param updates
     * @param updated
     * @param feedback
     * @return ControllableFolder that is the new root of the
     * resulting baseline controlled subtree.
     */
    public static RiRepoControllableFolder doBaselineControl(
                                           SrvcProvider provider,
                                           Location rootFolderLocation,
                                           Map<PropertyNameList.PropertyName<?>, PropValue> updates,
                                           List<PropertyNameList.PropertyName<?>> updated,
                                           SrvcFeedback feedback
                                           )
                                                            throws WvcmException
    {
        RiRepo repo = RiRepo.get_Repo(rootFolderLocation, provider);

        // Make sure that the folder exists.

        SrvcResource root = provider.lookup(rootFolderLocation, feedback);
        RiRepoControllableFolder rootFolder = null;

        // A missing folder is created with the updates; for an existing folder, the updates are
        // written to it.
        if ( root == null )  { // no resource at the location

            rootFolder = (RiRepoControllableFolder)doCreateResource(provider, rootFolderLocation, updates, updated, feedback);
        }
        else    {
            if ( !(root instanceof RiRepoControllableFolder) ) {
                throw new WvcmException("Can only baseline control a controllable folder",
                                                        WvcmException.ReasonCode.METHOD_NOT_SUPPORTED);
            }
            rootFolder = (RiRepoControllableFolder)root;
            if ( updates != null )     {
                // Set in progress before any set properties call.
                rootFolder.set_creationInProgress(true);
                rootFolder.doWriteProperties(updates, updated, feedback);
                rootFolder.set_creationInProgress(false);
            }
        }

        // Detect if the specified target is already baseline controlled in its workspace

        RiRepoWorkspace workspace = rootFolder.getWorkspace();

        List<RiRepoControllableFolder> workspaceControlledFolders = workspace.getBaselineControlledFolderList();

        // A folder already in its workspace's baseline-controlled list is rejected.
        if ( workspaceControlledFolders.contains(rootFolder) ) {
            throw new WvcmException(
				"Folder is already associated with a Configuration",
                WvcmException.ReasonCode.CONTROLLED_CONFIGURATION_ALREADY_EXISTS);
        }

        // Version control comes before the checkout check and before the version list, which needs
        // checked-in versions.
        if (! rootFolder.isControlled() ) {
            // put the folder under version control first
            rootFolder.doVersionControl(feedback);
        }

        // No member of this subtree may be checked out.
        rootFolder.checkNoCheckedOutBaselineControlledFolderMembers();

        // Stage 1. Create a component.

        String baselineHistoryName =
            repo.createUniqueComponentLocation
                (/* prefNameString   */ rootFolderLocation.lastSegment());

        // The component and baseline are created only after every check has passed, so a rejected
        // call leaves neither behind.
        RiRepoComponent component =  new RiRepoComponent(
            /* parent      */     repo.getBaselineHistoryFolder(),
            /* bindingName  */   baselineHistoryName,
            /* provider    */     provider,
            repo
            );

        // rootVersionHistory becomes the root version history of the newly created Component

        RiRepoVersionHistory rootVersionHistory = rootFolder.getVersionHistory();

        // The link is kept in both directions, from history to component and back.
        rootVersionHistory._componentRootOf = component;
        component._componentRoot = rootVersionHistory;

        // Stage 2. Make a baseline for the component. The version list
        // is populated from the checked-in versions of the folder subtree.

        String baselineName = component.createUniqueBaselineLocation();

        RiRepoBaseline baseline = new RiRepoBaseline(
            /* parent   */     component,
            /* bindingName   */   baselineName,
            /* provider */     provider,
            repo
            );

        List<RiRepoVersion> baselineVersions = new ArrayList<RiRepoVersion>();
        // The list holds the checked-in version of every controlled resource in the subtree,
        // parents first.
        rootFolder.createBaselineVersionList (/* versions */ baselineVersions);

        // Set baseline version list and activity set to stream

        baseline.setPropertyEx(Baseline.VERSION_LIST, baselineVersions);

        // The activity is the workspace's stream.
        baseline.setPropertyEx(Baseline.ACTIVITY,
                             workspace.getProperty(Workspace.STREAM));

        // Stage 3. Now baseline control this existing folder and specify newly
        // created baseline as the checked-in version.
        // putUnderBaselineControl will link the config's checkedin and vh to
        // that of the baseline.
        rootFolder.putUnderBaselineControl(baseline);

        return rootFolder;
    }

    /**
     * Create a baseline controlled folder subtree referencing the
     * specified baseline as the contents of the root of the
     * hierarchy.
     * @param rootFolderLocation The location of the root of the
     * created baseline controlled hierarchy.
     * @param baselineLoc The location of the baseline.
     * @param updates Updates.
     * @param updated Updated.
     * @param feedback Feedback.
     * @return ControllableFolder that is the new root of the
     * resulting baseline controlled subtree.
     * @throws WvcmException BAD_ARGUMENT_TYPE if baselineLoc is not a
     * baseline, CANNOT_CREATE_AT_THIS_LOCATION if the location is in use
     * or its parent is not a controllable folder.
     * <P>Throws CANNOT_HAVE_MULTIPLE_BASELINE_CONTROLLED_FOLDERS if the
     * workspace of the parent already has a baseline controlled
     * folder for the baseline history.
     */
    public static RiRepoControllableFolder doCreateBaselineControlledFolder(
                                SrvcProvider provider,
                                Location rootFolderLocation,
                                Location baselineLoc,
                                Map<PropertyNameList.PropertyName<?>, PropValue> updates,
                                List<PropertyNameList.PropertyName<?>> updated,
                                SrvcFeedback feedback
                                )
                                   throws WvcmException
    {
        // The baseline argument must be a baseline

        SrvcResource baselineArg = provider.getSrvcRes(baselineLoc, feedback);

        if ( !(baselineArg instanceof RiRepoBaseline) )   {
            throw new WvcmException(
                            "Must be a baseline",
                            WvcmException.ReasonCode.BAD_ARGUMENT_TYPE);
        }
        RiRepoBaseline baseline = (RiRepoBaseline)baselineArg;

        // There must not be a resource at the target location

        if (provider.lookup(rootFolderLocation, feedback) != null ) {
            throw new WvcmException(
                            "Not a valid location for a controllable folder",
                            WvcmException.ReasonCode.CANNOT_CREATE_AT_THIS_LOCATION);
        }

        // Determine whether the parent of the location is a controllable folder. If no then throw CANNOT_CREATE_AT_THIS_LOCATION

        RiRepoControllableFolder parent = null;

        Location parentLoc = rootFolderLocation.parent();

        // A location with no parent, or whose parent is not a controllable folder, is rejected.
        if (parentLoc != null) {
            SrvcResource res = provider.lookup(parentLoc, feedback);
            if(res != null && res instanceof RiRepoControllableFolder) {
                parent = (RiRepoControllableFolder) res;
            }
        }

        if(parent == null) {
            throw new WvcmException(
                    "Not a valid location for a controllable folder: "
                    + rootFolderLocation,
                    WvcmException.ReasonCode.CANNOT_CREATE_AT_THIS_LOCATION);
        }

        RiRepoControllableFolder rootFolder =
                        createBaselineControlledFolder(
                        /* parent    */ parent,
                        rootFolderLocation.lastSegment(),
                        /* baseline  */ baseline,
                        feedback
                        );

        // Properties are written only after the folder and its baseline control exist.
        if ( updates != null ) {
            rootFolder.set_creationInProgress(true);
            rootFolder.doWriteProperties(
                                        updates,
                                        updated,
                                        feedback
                                    );
            rootFolder.set_creationInProgress(false);
        }
        return rootFolder;
    }

    /**
     * Create a baseline controlled folder.<P>{@code baseline} MUST
     * be the checked-in version for the folder.
     * @param parent The parent folder.
     * @param bindingName The binding name.
     * @param baseline The baseline that must be the checked-in
     * version of this folder.
     * @param feedback
     */
    public static RiRepoControllableFolder createBaselineControlledFolder(
                                        RiRepoControllableFolder parent,
                                        String bindingName,
                                        RiRepoBaseline baseline,
                                        SrvcFeedback feedback
                                )
                                    throws WvcmException
    {
        RiRepoWorkspace workspace = parent.getWorkspace();

    	RiRepoVersionHistory baselineHistory = baseline.getVersionHistory();

        // Determine whether the workspace already has a baseline
        // controlled folder for the baseline history. If yes then throw
        // CANNOT_HAVE_MULTIPLE_BASELINE_CONTROLLED_FOLDERS.

        List<RiRepoControllableFolder> otherBaselineControlledFolders =
            workspace.getBaselineControlledFolderList();

        // Only one folder per workspace may be baseline controlled for a given baseline history;
        // histories compare by identity.
        for(int i = 0; i < otherBaselineControlledFolders.size(); i++)   {
            RiRepoControllableFolder otherFolder =
                otherBaselineControlledFolders.get(i);
            RiRepoConfiguration otherFolderConfiguration =
                otherFolder.getRootFolderOf();
            RiRepoVersionHistory otherConfigurationBaselineHistory =
                otherFolderConfiguration.getVersionHistory();

            if (baselineHistory == otherConfigurationBaselineHistory)   {
                throw new WvcmException("There MUST NOT be another " +
                    "folder in the workspace of this " +
                    "ControllableFolder whose " +
                    "Configuration property identifies a " +
                    "configuration for the baseline history " +
                    "of that baseline.",
                    WvcmException.ReasonCode.CANNOT_HAVE_MULTIPLE_BASELINE_CONTROLLED_FOLDERS);
            }
        }

        // Get the root folder version of the baseline
        RiRepoFolderVersion root = baseline.getRootVersion();
        // The root folder version is passed to updateAdded, not the baseline, so members created
        // there take stream or root versions. setBaselineControlledFolderMembers then updates them
        // from the baseline.
        RiRepoVersionHistory vh = root.getVersionHistory();

        // create or bind the root folder
        RiRepoControllableFolder rootFolder =
            (RiRepoControllableFolder)parent.updateAdded(
                                        workspace,
                                        vh,
                                        root,
                                        bindingName,
                                        feedback);
        if ( rootFolder == null )  {
            rootFolder = (RiRepoControllableFolder)workspace.locateByHistoryReport(vh);
        }

        // Update the baseline controlled folder members of the folder
        // from the baseline

        baseline.setBaselineControlledFolderMembers(rootFolder, feedback);

        // Put the folder under baseline control with the baseline
        rootFolder.putUnderBaselineControl(baseline);

        return rootFolder;
    }

    public Map<String, RiRepoResource> getChildMap()
    	{return getMapProperty( Folder.CHILD_MAP  );}
        public List<RiRepoControllableResource> getChildList()
    	{return getListProperty(Folder.CHILD_LIST  );}
        public List<RiRepoIFolder.RepoBinding>  getChildBindingList()
    	{return getListProperty( RiRepoIFolder.CHILD_BINDING_LIST );}
    public boolean  getIsBaselineControlled()
    	{return getPropertyAsBoolean( ControllableFolder.IS_BASELINE_CONTROLLED  );}
    public RiRepoConfiguration getRootFolderOf()
    	{return (RiRepoConfiguration)getProperty( ControllableFolder.ROOT_FOLDER_OF  );}

    /**
     * Add sub folders to results, largest first, until the size of this
     * folder drops below the threshold.
     * @param threshold The size at which folders are split off.
     * @param results The result list.
     * @return the number of members below this that were not split off
     */
    public int findBigFolders(int threshold, List<RiRepoControllableFolder> results, SrvcFeedback feedback) throws WvcmException
    {
    	// With zero or less every folder would be split off, so such thresholds are rejected
    	// before any work.
    	if (threshold <= 0) {
    		throw new IllegalArgumentException("threshold must be greater than 0");
    	}
    	int mySize = 0;
    	List<RiRepoResource> members = getListProperty(Folder.CHILD_LIST);
    	int memberCount = members.size();
    	// Keyed by each subfolder's unsplit size, so lastKey gives the largest. Subfolders of
    	// equal size share one list in visiting order and are split off first-in first.
    	SortedMap<Integer, List<RiRepoControllableFolder>> memberMap = new TreeMap<Integer, List<RiRepoControllableFolder>>();
    	SrvcFeedback newFB;

    	int i=0;
    	for(RiRepoResource resource : members) {
    		if (resource instanceof RiRepoControllableFolder) {
    			RiRepoControllableFolder subFolder = (RiRepoControllableFolder)resource;

    			// Each subfolder gets a nested feedback indexed by its position among the
    			// subfolders only, while memberCount counts all members. feedback must not be null
    			// once this folder has a subfolder.
    			newFB = feedback.nest(SrvcUtils.LP(98, i++, memberCount, 15, 90));
    			// The recursion runs before this folder is sized, so deeper folders land in
    			// results before their ancestors. A subfolder's returned size already excludes
    			// whatever it split off.
    			int subFolderMemberCount = subFolder.findBigFolders(threshold, results, newFB);
    			List<RiRepoControllableFolder> chain = memberMap.get(subFolderMemberCount);
    			if (chain == null) {
    				chain = new ArrayList<RiRepoControllableFolder>();
    				memberMap.put(subFolderMemberCount, chain);
    			}
    			chain.add(subFolder);
    			mySize += subFolderMemberCount;
    		}
    	}
		// Each split-off subfolder is counted twice, once as a direct member and once through its
		// returned size, so removing it subtracts 1 plus that size. Example: threshold 10, four
		// direct members, two subfolders returning 6 and 3. The size is 4+6+3=13, so the size-6
		// folder is split off, leaving 13-7=6. That is below 10, so 6 is returned and the size-3
		// folder stays.
		mySize += memberCount;
		/*
		 * If the total size of this is greater than the threshold then add the largest folder
		 * to results, then the next largest etc. until the size is less than the threshold
		 */
    	while (mySize >= threshold && !memberMap.isEmpty()) {
    		Integer subFolderMemberCount = memberMap.lastKey();
    		List<RiRepoControllableFolder> folders = memberMap.remove(subFolderMemberCount);
    		while (mySize >= threshold && !folders.isEmpty()) {
    			results.add(folders.remove(0));
    			mySize -= 1 + subFolderMemberCount;
    		}
    	}

    	// The returned count covers the direct members left here and every unsplit member below
    	// them, but not this folder itself.
    	return mySize;
    }
}
