/*
 * Backs a plain folder. Member reads are wrapped in a ResponseIteratorImpl. Bind, rebind and
 * unbind calls go to WvcmServiceConverter with this folder as the target and return the resulting
 * Folder. The child map and child list are property reads.
 */
package com.ibm.rational.wvcm.ri.impl;

import java.util.Map;

import javax.wvcm.Feedback;
import javax.wvcm.Folder;
import javax.wvcm.Location;
import javax.wvcm.Provider;
import javax.wvcm.Resource;
import javax.wvcm.ResourceList;
import javax.wvcm.WvcmException;

/**
 * <p>Implementation of Folder</p>
 */
public class FolderImpl
    extends ResourceImpl
	implements Folder 
{
    public FolderImpl(Location aLocation, Provider aProvider) {
        super(aLocation, aProvider);
    }

	public ResourceList.ResponseIterator<Resource> doReadMemberList(boolean deep,
			Feedback feedback) throws WvcmException 
	{
		// The converter's result is wrapped so that callers can iterate over the responses one by
		// one.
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
	 * Each binding operation returns the converter's result cast to Folder, and no field of this
	 * object is changed.
	 */
	public Folder doBindChild(String bindingName, Resource resource,
							  BindFlag[] flags, Feedback feedback)
		throws WvcmException 
	{
		return (Folder)WvcmServiceConverter.doBindChild(this,
				bindingName, resource, flags, feedback);
	}

	public Folder doRebindChild(String bindingName, Folder sourceFolder,
								String sourceBindingName, RebindFlag[] flags,
								Feedback feedback)
			throws WvcmException 
	{
		return (Folder)WvcmServiceConverter.doRebindChild(this, bindingName,
				sourceFolder, sourceBindingName, flags, feedback);
	}

	/**
	 * Unlike doRebindChild, which takes a source folder and a binding name, this method takes the
	 * source resource directly.
	 */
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
