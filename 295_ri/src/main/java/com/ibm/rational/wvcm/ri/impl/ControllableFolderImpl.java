/*
 * Backs a version-controllable folder that can also be baseline controlled. Creation, baseline
 * control, member reads and every bind operation go to WvcmServiceConverter with this folder as
 * the target. Each result is cast to the interface type the method declares. The child map, the
 * child list and the baseline flags are plain property reads. The bind methods repeat those of
 * FolderImpl because this class inherits from ControllableResourceImpl, not FolderImpl.
 */
package com.ibm.rational.wvcm.ri.impl;

import java.util.Map;

import javax.wvcm.Baseline;
import javax.wvcm.Configuration;
import javax.wvcm.ControllableFolder;
import javax.wvcm.ControllableResource;
import javax.wvcm.Feedback;
import javax.wvcm.Folder;
import javax.wvcm.Location;
import javax.wvcm.Provider;
import javax.wvcm.Resource;
import javax.wvcm.ResourceList;
import javax.wvcm.WvcmException;

/**
 * <p>Implementation of ControllableFolder</p>
 */
public class ControllableFolderImpl
    extends ControllableResourceImpl
	implements ControllableFolder
{
    public ControllableFolderImpl(Location aLocation, Provider aProvider) {
        super(aLocation, aProvider);
    }

	/**
	 * Overrides the plain controllable-resource creation so that the converter builds a folder.
	 * ControllableSymbolicLinkImpl overrides this method again.
	 */
	public ControllableResource doCreateResource(Feedback feedback)
		throws WvcmException 
	{
		return (ControllableResource)WvcmServiceConverter.
					doCreateControllableFolder(this, feedback);
	}

	public ControllableFolder doBaselineControl(Feedback feedback)
		throws WvcmException 
	{
		// The converter's result is cast back, so it must be a ControllableFolder or a
		// ClassCastException follows.
		return (ControllableFolder)WvcmServiceConverter.doBaselineControl(this,
				feedback);
	}

    public ControllableFolder 
    	doCreateBaselineControlledFolder(Baseline baseline, Feedback feedback)
			throws WvcmException 
	{
        return (ControllableFolder)WvcmServiceConverter.
    			   doCreateBaselineControlledFolder(this, baseline, feedback);
	}
    
	public boolean getIsBaselineControllable() throws WvcmException {
		return getProperty(IS_BASELINE_CONTROLLABLE);
	}

	/**
	 * The deep flag is passed unchanged to the converter, which decides how far the read reaches.
	 * The response is wrapped for iteration.
	 */
	public ResourceList.ResponseIterator<Resource> doReadMemberList(boolean deep,
			Feedback feedback) throws WvcmException 
	{
		return new ResponseIteratorImpl<Resource>(
				WvcmServiceConverter.doReadMemberList(this, deep, feedback));
	}

	public Configuration getRootFolderOf() throws WvcmException {
		return getProperty(ROOT_FOLDER_OF);
	}

	public boolean getIsBaselineControlled() throws WvcmException {
		// The explicit cast makes the generic property read resolve to a boolean before it is
		// unboxed.
		return (boolean)getProperty(IS_BASELINE_CONTROLLED);
	}

	public Map<String, Resource> getChildMap() throws WvcmException {
		return getProperty(CHILD_MAP);
	}

	public ResourceList<Resource> getChildList() throws WvcmException {
		return getProperty(CHILD_LIST);
	}

	public Folder doBindChild(String bindingName, Resource resource,
							  BindFlag[] flags, Feedback feedback)
		throws WvcmException 
	{
		return (Folder)WvcmServiceConverter.doBindChild(this,
				bindingName, resource, flags, feedback);
	}

	public Folder doRebindChild(String bindingName,
								Folder sourceFolder,
								String sourceBindingName,
								RebindFlag[] flags,
								Feedback feedback)
	throws WvcmException {
		return (Folder)WvcmServiceConverter.doRebindChild(this, bindingName,
				sourceFolder, sourceBindingName, flags, feedback);
	}

	public Folder doRebindAll(String bindingName, Resource source,
							  RebindFlag[] flags, Feedback feedback)
		throws WvcmException 
	{
		return (Folder)WvcmServiceConverter.doRebindAll(this, bindingName,
				source, flags, feedback);
	}

	public Folder doUnbindChild(String bindingName, Feedback feedback)
		throws WvcmException
	{
		return (Folder)WvcmServiceConverter.doUnbindChild(this,
				bindingName, feedback);
	}
}
