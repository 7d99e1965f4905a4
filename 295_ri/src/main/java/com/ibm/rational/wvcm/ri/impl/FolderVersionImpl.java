/*
 * Backs a version of a folder and gives it the same member-reading and binding operations as
 * FolderImpl. Because it extends VersionImpl and not a folder class, each operation is written out
 * again. Each one is routed to WvcmServiceConverter with this version as the target, and the
 * results are cast to Folder.
 */
package com.ibm.rational.wvcm.ri.impl;

import java.util.Map;

import javax.wvcm.Feedback;
import javax.wvcm.Folder;
import javax.wvcm.FolderVersion;
import javax.wvcm.Location;
import javax.wvcm.Provider;
import javax.wvcm.Resource;
import javax.wvcm.ResourceList;
import javax.wvcm.WvcmException;

/**
 * <p>Implementation of FolderVersion</p>
 */
public class FolderVersionImpl
    extends VersionImpl
	implements FolderVersion 
{
    public FolderVersionImpl(Location aLocation, Provider aProvider) {
        super(aLocation, aProvider);
    }

	public ResourceList.ResponseIterator<Resource> doReadMemberList(boolean deep,
			Feedback feedback) throws WvcmException 
	{
		// Same wrapping as in FolderImpl, with this version acting as the folder whose members are
		// read.
		return new ResponseIteratorImpl<Resource>(	
				WvcmServiceConverter.doReadMemberList(this, deep, feedback));
	}

	public Map<String, Resource> getChildMap() throws WvcmException {
		return getProperty(CHILD_MAP);
	}

	public ResourceList<Resource> getChildList() throws WvcmException {
		return getProperty(CHILD_LIST);
	}

	/**
	 * The bind operations cast the converter's resource to Folder, so the converter must return a
	 * folder type even when the target is a version.
	 */
	public Folder doBindChild(String bindingName, Resource resource,
							  BindFlag[] flags, Feedback feedback)
		throws WvcmException 
	{
		return (Folder)WvcmServiceConverter.doBindChild
			(this, bindingName, resource, flags, feedback);
	}

	public Folder doRebindChild(String bindingName, Folder sourceFolder,
								String sourceBindingName, RebindFlag[] flags,
								Feedback feedback)
			throws WvcmException 
	{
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
		// Unbinding passes only the binding name, and the converter resolves which child it refers
		// to.
		return (Folder)WvcmServiceConverter.doUnbindChild(this,
				bindingName, feedback);
	}
}
