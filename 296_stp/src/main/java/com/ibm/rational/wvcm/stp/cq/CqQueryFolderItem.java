/*
 * Declares the base type for everything that can sit in a query folder; CqQuery and CqQueryFolder
 * both extend it. It exposes the parent folder, site-extended naming, the master replica and
 * whether the item can be updated or deleted. It also declares copy, move and rename operations.
 * Copy and move each come in two forms: the target is either a single StpLocation path or a
 * destination folder plus a name. Every operation takes a Feedback and a list of context resources
 * and returns a CqQueryFolderItem.
 */
package com.ibm.rational.wvcm.stp.cq;

import com.ibm.rational.wvcm.stp.StpLocation;

import java.util.List;

import javax.wvcm.Feedback;
import javax.wvcm.PropertyNameList.PropertyName;
import javax.wvcm.ResourceList;
import javax.wvcm.WvcmException;

public interface CqQueryFolderItem 
	extends CqContextResource
{
	// -- PROPERTIES -------------------------------------------------------
	
	public static final PropertyName<CqQueryFolder> QUERY_FOLDER = 
		new PropertyName<CqQueryFolder>(
			"http://xmlns.bravoria.com/TEAM/PROPERTY", 
			"query-folder"
		);
	
	/**
	 * Holds a single location, while SITE_EXTENDED_NAMES below holds a list of folder items.
	 */
	public static final PropertyName<StpLocation> SITE_EXTENDED_NAME =
		new PropertyName<StpLocation>(
			"http://xmlns.bravoria.com/TEAM/PROPERTY", 
			"site-extended-name"
		);
	
	public static final PropertyName<Boolean> IS_SITE_EXTENDED_NAME_REQUIRED =
		new PropertyName<Boolean>(
			"http://xmlns.bravoria.com/TEAM/PROPERTY", 
			"is-site-extended-name-required"
		);
	
	public static final PropertyName<ResourceList<CqQueryFolderItem>>
		SITE_EXTENDED_NAMES =
		new PropertyName<ResourceList<CqQueryFolderItem>>(
			"http://xmlns.bravoria.com/TEAM/PROPERTY",
			"site-extended-names");

	public static final PropertyName<CqReplica> CQ_MASTER_REPLICA =
		new PropertyName<CqReplica>(
			"http://xmlns.bravoria.com/TEAM/PROPERTY",
			"cq-master-replica");
	
	public static final PropertyName<Boolean> CAN_UPDATE_OR_DELETE =
		new PropertyName<Boolean>(
			"http://xmlns.bravoria.com/TEAM/PROPERTY",
			"can-update-or-delete");

	// -- OPERATION STRATEGIES ---------------------------------------------
	
	public static enum OverwriteMode 
	{ 
		/**
		 * These three are the only choices. Copy and move take one, but doRename does not.
		 */
		FORBID, 
		REPLACE,
		MERGE
	};

	// -- PROPERTY FUNCTIONS -----------------------------------------------
	
	public abstract CqQueryFolder getQueryFolder()
		throws WvcmException;
	
	public abstract StpLocation getSiteExtendedName()
		throws WvcmException;
	
	public abstract boolean getIsSiteExtendedNameRequired()
		throws WvcmException;
	
    /**
     * Returns a list of folder items, unlike getSiteExtendedName, which returns a single location.
     */
    public abstract ResourceList<CqQueryFolderItem> getSiteExtendedNames()
		throws WvcmException;
	
    public abstract CqReplica getCqMasterReplica()
		throws WvcmException;

	/**
	 * The only setter this interface declares.
	 */
	public abstract void setCqMasterReplica(CqReplica replicaIn);
	
	public abstract boolean getCanUpdateOrDelete()
		throws WvcmException;
	
	// -- OPERATION FUNCTIONS ----------------------------------------------

	public abstract CqQueryFolderItem doCopy(StpLocation targetPathIn,
		OverwriteMode overwriteIn, Feedback feedbackIn, 
		List<CqContextResource> listIn)
	throws WvcmException;
	
    /**
     * The folder-and-name form of copy; the form above takes one combined target path instead.
     */
    public abstract CqQueryFolderItem doCopy(CqQueryFolder folderIn,
		String nameIn, OverwriteMode overwriteIn, Feedback feedbackIn, 
		List<CqContextResource> listIn)
	throws WvcmException;
	
	public abstract CqQueryFolderItem doMove(StpLocation targetPathIn,
			OverwriteMode overwriteIn, Feedback feedbackIn, 
			List<CqContextResource> listIn)
		throws WvcmException;
	
	/**
	 * Takes a destination folder and a new name, like the folder forms of copy and move, but no
	 * OverwriteMode.
	 */
	public abstract CqQueryFolderItem doRename(CqQueryFolder folderIn,
			String nameIn, Feedback feedbackIn, List<CqContextResource> listIn)
	throws WvcmException;
	
	/**
	 * The folder-and-name form of move, matching the folder form of doCopy.
	 */
	public abstract CqQueryFolderItem doMove(CqQueryFolder folderIn,
			String nameIn, OverwriteMode overwriteIn, Feedback feedbackIn, 
			List<CqContextResource> listIn)
		throws WvcmException;
}
