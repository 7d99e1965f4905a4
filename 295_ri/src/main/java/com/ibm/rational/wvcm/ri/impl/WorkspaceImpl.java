/*
 * Implements the workspace resource as a controllable folder. Properties are read and written
 * through getProperty and setProperty, keyed by property-name constants. Every do-operation hands
 * this workspace, as the first argument, to a static WvcmServiceConverter method. State-changing
 * operations cast the converter's returned resource to Workspace, or to ControllableResource for
 * plain creation. The two report operations wrap the converter's result in a ResponseIteratorImpl.
 * The nested MergePreviewReportImpl is a plain holder for one merge preview entry: the target, the
 * common ancestor and the versions involved.
 */
package com.ibm.rational.wvcm.ri.impl;

import javax.wvcm.Activity;
import javax.wvcm.ControllableFolder;
import javax.wvcm.ControllableResource;
import javax.wvcm.Feedback;
import javax.wvcm.Folder;
import javax.wvcm.Location;
import javax.wvcm.Provider;
import javax.wvcm.Resource;
import javax.wvcm.ResourceList;
import javax.wvcm.ResourceList.ResponseIterator;
import javax.wvcm.Stream;
import javax.wvcm.Version;
import javax.wvcm.VersionSet;
import javax.wvcm.Workspace;
import javax.wvcm.WvcmException;

public class WorkspaceImpl extends ControllableFolderImpl implements Workspace {
    
	/* (non-Javadoc)
	 * @see javax.wvcm.Workspace.MergePreviewReport
	 */
	public static class MergePreviewReportImpl implements Workspace.MergePreviewReport {
        /**
         * Assigned once in the constructor and never reassigned; the getters return these
         * references as given, so the report shares the caller's objects and list.
         */
        private ControllableResource _target;
		private Version _commonAncestor;
		private ResourceList<Version> _versionList;
        
        public MergePreviewReportImpl(
        		ControllableResource target,Version commonAncestor,ResourceList<Version>versionList) {
            _target = target;
			_commonAncestor = commonAncestor;
			_versionList = versionList;
        }

		@Override
		public ControllableResource getTarget() {
			return _target;
		}

		@Override
		public Version getCommonAncestor() {
			return _commonAncestor;
		}

		@Override
		public ResourceList<Version> getVersionList() {
			return _versionList;
		}

		@Override
        public String toString() {
            // Shows only the first entry of the version list, labelled as the source. The list
            // must hold at least one version, since get(0) on an empty list throws
            // IndexOutOfBoundsException.
            Version v = _versionList.get(0);
            return "MergePreviewReport(_target " +_target.location()+", "+
                    "source "+v.location()+")";
        }
	}

    /**
     * Both arguments go to ControllableFolderImpl; the workspace adds no fields of its own.
     */
    public WorkspaceImpl(Location aLocation, Provider aProvider) {
        super(aLocation, aProvider);
    }

    /* (non-Javadoc)
     * @see javax.wvcm.Workspace#getActivityFolderList()
     */
    @Override
    public ResourceList<Folder> getActivityFolderList() throws WvcmException {
        return getProperty(ACTIVITY_FOLDER_LIST);
    }

    /* (non-Javadoc)
     * @see javax.wvcm.Workspace#getVersionHistoryFolderList()
     */
    @Override
    public ResourceList<Folder> getVersionHistoryFolderList() throws WvcmException {
        return getProperty(VERSION_HISTORY_FOLDER_LIST);
    }

    @Override
    public ResourceList<ControllableFolder> getBaselineControlledFolderList() throws WvcmException {
        // Like the folder-list getters around it, a read-only property with no setter in this
        // class.
        return getProperty(BASELINE_CONTROLLED_FOLDER_LIST);
    }

    /* (non-Javadoc)
     * @see javax.wvcm.Workspace#getCurrentActivityList()
     */
    @Override
    public ResourceList<Activity> getCurrentActivityList() throws WvcmException {
        return getProperty(CURRENT_ACTIVITY_LIST);
    }


    @Override
    public void setCurrentActivityList(ResourceList<Activity> activityList) {
    	// Stores the whole list as the property value. The current activity list, target, isolated
    	// target and source list are the only workspace properties this class gives setters.
    	setProperty(CURRENT_ACTIVITY_LIST,activityList);
	}

    /* (non-Javadoc)
     * @see javax.wvcm.Workspace#getWorkspaceCheckoutList()
     */
    @Override
    public ResourceList<ControllableResource> getWorkspaceCheckoutList() throws WvcmException {
        return getProperty(WORKSPACE_CHECKOUT_LIST);
    }

   @Override
    public ResourceList<Version> getVersionList() throws WvcmException {
        return getProperty(VERSION_LIST);
    }

    /* (non-Javadoc)
     * @see javax.wvcm.Workspace#doCreateResource(javax.wvcm.Feedback)
     */
    @Override
    public ControllableResource doCreateResource(Feedback feedback) throws WvcmException {
        // Creation goes through doCreateWorkspace rather than a generic resource creator, so
        // creating this resource makes a workspace. The result is cast only to
        // ControllableResource, the declared return type.
        return (ControllableResource)WvcmServiceConverter.doCreateWorkspace(this,feedback);
    }

	@Override
	public Workspace doCreateGeneratedResource(Feedback feedback)throws WvcmException {
		// Generated creation uses its own converter call, and unlike doCreateResource its result
		// is cast to Workspace.
		return (Workspace)WvcmServiceConverter.doCreateGeneratedWorkspace(this,feedback);
	}

    @Override
    public <T extends Resource> Workspace doMerge(ResourceList<T> sourceList,
            MergeFlag[] flags, Feedback feedback) throws WvcmException {
        // Sources and flags pass through untouched. The generic bound accepts any Resource type,
        // so any narrowing of what can be merged happens in the converter.
        return (Workspace)WvcmServiceConverter.doMerge(this,sourceList,flags,feedback);
    }

    @Override
    public <T extends Resource> ResponseIterator<MergePreviewReport> doMergePreviewReport(
            ResourceList<T> sourceList, Feedback feedback) throws WvcmException {
        // The converter's result is wrapped so callers get a ResponseIterator of
        // MergePreviewReport rather than the raw converter value.
        return new ResponseIteratorImpl<MergePreviewReport>
            (WvcmServiceConverter.doMergePreviewReport(this, sourceList, feedback));
    }

    @Override
    public <T extends Resource> Workspace doUpdate(ResourceList<T> sourceList,
            Feedback feedback) throws WvcmException {
        // Differs from doMerge here only in taking no flags; both pass the source list straight to
        // the converter.
        return (Workspace)WvcmServiceConverter.doUpdate(this,sourceList,feedback);
    }
	
	@Override
    public Stream getStream() throws WvcmException {
        return getProperty(STREAM);
    }
	
	@Override
    public Stream getTarget() throws WvcmException {
        return getProperty(TARGET);
    }
	
	
	@Override
    public void setTarget(Stream stream) {
    	setProperty(TARGET,stream);
	}
	
    @Override
    public Stream getIsolatedTarget() throws WvcmException {
        return getProperty(ISOLATED_TARGET);
    }
	
	@Override
    public void setIsolatedTarget(Stream stream) {
    	setProperty(ISOLATED_TARGET,stream);
	}
	
    @Override
    public ResourceList<Stream> getSourceList() throws WvcmException {
        return getProperty(SOURCE_LIST);
    }
	
	@Override
    public void setSourceList(ResourceList<Stream> streamList) {
    	setProperty(SOURCE_LIST,streamList);
	}

	@Override
    public <T extends Resource> Workspace doCheckin(ResourceList<T> resourceList, String comment, 
    		CheckinFlag[] flags, Feedback feedback) throws WvcmException {
    	// Checks in only the listed resources, passing the comment and flags through. doCheckinAll
    	// below takes no list and leaves the selection to the converter.
    	return (Workspace)WvcmServiceConverter.doCheckin(this,resourceList,comment,flags,feedback);
    }
	
	@Override
    public Workspace doCheckinAll(String comment,CheckinFlag[] flags, Feedback feedback)
    		throws WvcmException {
    	return  (Workspace)WvcmServiceConverter.doCheckinAll(this,comment,flags,feedback);
    }

    @Override
    public <T extends Resource> Workspace doVersionControl(
            ResourceList<T> resourceList, Feedback feedback)
            throws WvcmException {
        // Accepts any Resource list, whereas doCreateVersionControlledResources below is bounded
        // to controllable resources.
        return (Workspace)WvcmServiceConverter.doVersionControl(this,resourceList,feedback);
	}
	
    @Override
    public ResponseIterator<VersionSet.CompareReport> doCompareReport(
            VersionSet versionSet, VersionSet.CompareFlag[] flags,
            Feedback feedback) throws WvcmException {
        // Like the merge preview, returns the converter result for this workspace and the given
        // version set wrapped in a ResponseIteratorImpl.
        return new ResponseIteratorImpl<VersionSet.CompareReport>
                (WvcmServiceConverter.doCompareReport(this, versionSet,flags,feedback));
    }

    @Override
    public <T extends ControllableResource> Workspace doCreateVersionControlledResources(
            ResourceList<T> tgtCRs,
            Feedback feedback) throws WvcmException {
        return (Workspace)WvcmServiceConverter.doCreateVersionControlledResources(this, tgtCRs, feedback);
    }
    
    @Override
    public ControllableFolder getConfigurationRootFolderHome()
    		throws WvcmException {
        // The two home folders are read-only properties fetched the same way as the other getters.
        return getProperty(CONFIGURATION_ROOT_FOLDER_HOME);
    }
    
    @Override
    public ControllableFolder getControllableResourceHome()
    		throws WvcmException {
        return getProperty(CONTROLLABLE_RESOURCE_HOME);
    }
}
