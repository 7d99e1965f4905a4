/*
 * Declares a query folder, which holds queries and subfolders, is itself an item in a parent
 * folder, and carries access control. It adds property names for its contents, its readable and
 * writable flags and a refresh flag. Two PropertyName subclasses build access-rights property
 * names for a named group or user when they are constructed. The getGroupAccessRights and
 * getUserAccessRights methods take the same three inputs as those constructors.
 */
package com.ibm.rational.wvcm.stp.cq;

import com.ibm.rational.wvcm.stp.StpAccessControlEntry;
import com.ibm.rational.wvcm.stp.StpAccessControlEntry.EntryType;
import com.ibm.rational.wvcm.stp.StpAccessControlledResource;

import java.util.List;

import javax.wvcm.Feedback;
import javax.wvcm.Folder;
import javax.wvcm.PropertyNameList.PropertyName;
import javax.wvcm.ResourceList;
import javax.wvcm.WvcmException;

public interface CqQueryFolder 
	extends Folder,
			CqQueryFolderItem,
			StpAccessControlledResource
{
	/**
	 * Builds a property name whose local part encodes a group, an entry type and whether the
	 * rights are nested.
	 */
	public static class GroupAccessRightsName
		extends PropertyName<List<StpAccessControlEntry>>
	{
		public GroupAccessRightsName(
			String groupNameIn,
			EntryType typeIn,
			boolean nestedIn)
		{
			// The local name is the optional "nested-" prefix, then the type's string form, a
			// dash, the group name and "-access-rights". For example, nestedIn false, type text T
			// and group dev give "T-dev-access-rights".
			super(
				"http://xmlns.bravoria.com/TEAM/FOLDER_ACLS/GROUP",
				(nestedIn ? "nested-" : "") + typeIn + "-" + groupNameIn + "-access-rights");
		}
	}
	
	/**
	 * Same scheme as GroupAccessRightsName, but it uses the user namespace and a user name in the
	 * middle.
	 */
	public static class UserAccessRightsName
		extends PropertyName<List<StpAccessControlEntry>>
	{
		public UserAccessRightsName(
			String userNameIn,
			EntryType typeIn,
			boolean nestedIn)
		{
			super(
				"http://xmlns.bravoria.com/TEAM/FOLDER_ACLS/USER",
				 (nestedIn ? "nested-" : "") + typeIn + "-" + userNameIn + "-access-rights");
		}
	}
	
	// -- PROPERTIES -------------------------------------------------------
	
	public static final PropertyName<ResourceList<CqQueryFolderItem>>
		QUERY_FOLDER_ITEMS = new PropertyName<ResourceList<CqQueryFolderItem>>(
			"http://xmlns.bravoria.com/TEAM/PROPERTY",
			"query-folder-items");
	
	public static final PropertyName<Boolean> IS_READABLE =
		new PropertyName<Boolean>(
			"http://xmlns.bravoria.com/TEAM/PROPERTY", 
			"is-readable");
	
	public static final PropertyName<Boolean> IS_WRITABLE =
		new PropertyName<Boolean>(
			"http://xmlns.bravoria.com/TEAM/PROPERTY", 
			"is-writable");

	public static final PropertyName<Boolean> NEEDS_REFRESH =
		new PropertyName<Boolean>(
			"http://xmlns.bravoria.com/TEAM/PROPERTY", 
			"folder-needs-refresh");

	// -- CREATORS ---------------------------------------------------------
	
	public abstract CqQueryFolder doCreateFolder(Feedback feedbackIn)
		throws WvcmException;
	
	/**
	 * Same as the one-argument form, plus a list of context resources.
	 */
	public abstract CqQueryFolder doCreateFolder(Feedback feedbackIn,
		List<CqContextResource> listIn)
	throws WvcmException;

	// -- PROPERTY FUNCTIONS -----------------------------------------------
	
	public abstract ResourceList<CqQueryFolderItem> getQueryFolderItems()
		throws WvcmException;
	
	public abstract boolean getIsReadable()
		throws WvcmException;
	
	public abstract boolean getIsWritable()
		throws WvcmException;

    public List<StpAccessControlEntry> getGroupAccessRights(String groupNameIn,
		EntryType typeIn, boolean isNestedIn)
	throws WvcmException;

    public List<StpAccessControlEntry> getUserAccessRights(String userNameIn,
		EntryType typeIn, boolean isNestedIn)
	throws WvcmException;

	/**
	 * Unlike the other setters, it takes no value.
	 */
	public void setNeedsRefresh();
}
