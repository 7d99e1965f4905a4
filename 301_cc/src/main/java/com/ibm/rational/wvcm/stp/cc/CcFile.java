package com.ibm.rational.wvcm.stp.cc;

import com.ibm.rational.wvcm.stpex.StpExEnumeration;

import java.io.File;
import java.io.OutputStream;
import java.util.List;

import javax.wvcm.ControllableResource;
import javax.wvcm.Feedback;
import javax.wvcm.PropertyNameList;
import javax.wvcm.WvcmException;

/**
 * Represents a Cc file resource.
 * @see CcProvider#ccFile
 */
public interface CcFile
extends CcResource,
        ControllableResource
{
	/** Create this file resource. */
	public CcFile createCcFile(Feedback feedback)
	throws WvcmException;

	/**
	 * Each flag carries its own external name, and toString returns that name rather than the
	 * constant name. Renaming a constant therefore leaves the string unchanged, and editing the
	 * string changes what toString reports. The same pattern holds for every flag enum in this
	 * interface that takes a name argument.
	 */
	public static enum AttributeOpFlag implements StpExEnumeration {
		REPLACE			("replace"),
		RECURSE			("recurse"),
		DEFAULT			("default");

		private String m_name;
		AttributeOpFlag(String name) { m_name = name; }
		public String toString() { return m_name; }
	};

	/**
	 * Flags are passed as an array, so several options can be combined in one call. The result is
	 * typed as ControllableResource rather than CcFile. Unlike the remove operation, this one
	 * takes a pathOnServer argument.
	 */
	public ControllableResource doApplyAttribute(
			AttributeOpFlag[]  flags,
			String			   name,
			String			   value,
			String			   type,
			String			   pathOnServer,
			Feedback 		   feedback)
	throws WvcmException;
	
	/**
	 * Takes the same flag type, name, value and type as doApplyAttribute, but has no pathOnServer
	 * argument.
	 */
	public ControllableResource doRemoveAttribute(
			AttributeOpFlag[]  flags,
			String			   name,
			String			   value,
			String			   type,
			Feedback 		   feedback)
	throws WvcmException;


	/**
	 * Shares REPLACE and RECURSE with AttributeOpFlag, but the two enums are distinct types and
	 * cannot be mixed.
	 */
	public static enum ApplyLabelFlag implements StpExEnumeration {
		REPLACE			("replace"),
		RECURSE			("recurse"),
		FOLLOW_SYMLINKS ("follow-symlinks");

		private String m_name;
		ApplyLabelFlag(String name) { m_name = name; }
		public String toString() { return m_name; }
	};

	public ControllableResource doApplyLabel(
			ApplyLabelFlag[]  flags,
			String 			  label,
			Feedback 		  feedback)
	throws WvcmException;

	/**
	 * This overload adds targetVersionIdentifier. The other overload takes only the flags and the
	 * label.
	 */
	public ControllableResource doApplyLabel(
			ApplyLabelFlag[]  flags,
			String 			  label,
			String			  targetVersionIdentifier,
			Feedback 		  feedback)
	throws WvcmException;

	/**
	 * Has no REPLACE constant, so only recursion and symlink following can be requested when
	 * removing a label.
	 */
	public static enum RemoveLabelFlag implements StpExEnumeration {
		RECURSE			("recurse"),
		FOLLOW_SYMLINKS ("follow-symlinks");

		private String m_name;
		RemoveLabelFlag(String name) { m_name = name; }
		public String toString() { return m_name; }
	};

	public ControllableResource doRemoveLabel(
			RemoveLabelFlag[] flags,
			String 			  label,
			Feedback 		  feedback)
	throws WvcmException;
	
    /**
     * Unlike the other flag enums here, this one does not implement StpExEnumeration, so it cannot
     * be used where that type is required. Its name field is final.
     */
    public static enum ApplyRolemapFlag {
        RECURSE			("recurse"),
        FILE			("file"),
        DIRECTORY		("directory");
        
        private final String m_flag;
        ApplyRolemapFlag(String flag) { m_flag = flag; }
    	public String toString() { return m_flag; }
    };
    
	/**
	 * Takes no Feedback argument and returns nothing. Unlike the label operations, no resource
	 * comes back.
	 */
	public void doApplyRolemap(
			ApplyRolemapFlag[] flags,
			String 			   rolemap,
			String 			   targetVersionIdentifier)
	throws WvcmException;

	/**
	 * Several external names differ from the constant names. For example, LOADED_NOT_LATEST maps
	 * to "checkout-loaded-not-latest".
	 */
	public static enum CcCheckoutFlag implements StpExEnumeration {
		RESERVED						   ("reserved"),
		FALLBACK_TO_UNRESERVED 			   ("fallback-to-unreserved"),
		LOADED_NOT_LATEST				   ("checkout-loaded-not-latest"),
		LATEST_NOT_LOADED				   ("checkout-latest-not-loaded"),
		NON_MASTERED_OK					   ("non-mastered-ok"),
		PRESERVE_HIJACK_CONTENTS		   ("preserve-hijack-contents"),
		PRESERVE_MODIFICATION_TIME		   ("preserve-modification-time");
		
		private String m_name;
		CcCheckoutFlag(String name) { m_name = name; }
		public String toString() { return m_name; }
	};

	public CcFile doCcCheckout(CcCheckoutFlag[] flags, Feedback feedback)
	throws WvcmException;

	/**
	 * KEEP is the only option. An empty array requests no options.
	 */
	public static enum UncheckoutFlag implements StpExEnumeration {
		KEEP	("keep");

		private String m_name;
		UncheckoutFlag(String name) { m_name = name; }
		public String toString() { return m_name; }
	};

	public CcFile doUncheckout(UncheckoutFlag[] flags, Feedback feedback)
	throws WvcmException;
	
	/**
	 * Redeclared from ControllableResource with the same signature, so callers of CcFile see it
	 * alongside the other operations. It takes the inherited CheckinFlag type, not a Cc-specific
	 * flag.
	 */
	@Override
	public ControllableResource doCheckin(
			ControllableResource.CheckinFlag[] flags,
			Feedback feedback)
	throws WvcmException;

	/**
	 * Takes one source version plus a list of other versions, with flags from CcVersion and a
	 * listener for progress.
	 */
	public CcFile doMerge(
			CcVersion 			         sourceVersion,
			List<CcVersion>              otherVersions,
			CcVersion.CcMergeFlag[]      flags,
			CcListener 		             listener,
			Feedback                     feedback)
	throws WvcmException;
	
	@Override
	public ControllableResource doVersionControl(Feedback feedback)
	throws WvcmException;

	/**
	 * MAKE_PATH maps to the external name "mkpath", not "make-path".
	 */
	public static enum CcVersionControlFlag implements StpExEnumeration {
		CHECKIN			("checkin"),
		NO_CHECKOUT		("no-checkout"),
		MASTER_LOCALLY	("master-locally"),
		MAKE_PATH		("mkpath");

		private String m_name;
		CcVersionControlFlag(String name) { m_name = name; }
		public String toString() { return m_name; }
	};

	public ControllableResource doCcVersionControl(
			CcVersionControlFlag[] flags,
			Feedback 		       feedback)
	throws WvcmException;

	/**
	 * The external names are not derived uniformly from the constant names. DO_RESET maps to
	 * "do_reset" with an underscore, while RESTORE_FROM_SERVER and RESTORE_FROM_CLIENT map to the
	 * bare names "server" and "client".
	 */
	public static enum RefreshFlag implements StpExEnumeration {
		KEEP_HIJACKS			("keep-hijacks"),
		OVERWRITE_HIJACKS		("overwrite-hijacks"),
		RENAME_HIJACKS			("rename-hijacks"),
		PRESERVE_CREATION_TIME	("preserve-creation-time"),
		USE_CURRENT_TIME		("use-current-time"),
		PREVIEW_ONLY			("preview-only"),
		FORCE_LOAD_ONCE			("force-load-once"),
		RESUME_UPDATE			("resume-update"),
		DO_RESET    	        ("do_reset"),
		RESTORE_FROM_SERVER     ("server"),
		RESTORE_FROM_CLIENT     ("client");

		private String m_name;
		RefreshFlag(String name) { m_name = name; }
		public String toString() { return m_name; }
	};

	public CcFile doRefresh(RefreshFlag[] flags, Feedback feedback)
	throws WvcmException;

	/**
	 * Uses the same RefreshFlag set as doRefresh and also takes a CcListener.
	 */
	public CcFile doCcRefresh(
			RefreshFlag[] flags,
			CcListener    listener,
			Feedback      feedback)
	throws WvcmException;

	/**
	 * Reuses RefreshFlag as well, so any of its constants can be passed here.
	 */
	public CcFile doRestore(
			RefreshFlag[] flags,
			Feedback 	  feedback)
	throws WvcmException;

	public CcFile doLoad(Feedback feedback)
	throws WvcmException;
	
	/**
	 * Unlike the other operations, this one has no "do" prefix and takes no flags.
	 */
	public CcFile hijack(Feedback feedback)
	throws WvcmException;
	
	public static enum UnhijackFlag implements StpExEnumeration {
		KEEP	("keep");

		private String m_name;
		UnhijackFlag(String name) { m_name = name; }
		public String toString() { return m_name; }
	}
	
	public CcFile doUnhijack(UnhijackFlag[] flags, Feedback feedback)
	throws WvcmException;
	
	// =====
	// Properties
	// =====
	
	/**
	 * The CcFile resource client-path property.
	 * @see #getClientPath
	 */
	public static final PropertyNameList.PropertyName<File> CLIENT_PATH =
		new PropertyNameList.PropertyName<File>("http://xmlns.bravoria.com/TEAM/PROPERTY", "client-path");
	public File getClientPath() throws WvcmException;
	
	/**
	 * The CcFile resource element type property.
	 * @see #getElementType
	 * @see #setElementType
	 */
	public static final PropertyNameList.PropertyName<CcElementType> ELEMENT_TYPE =
		new PropertyNameList.PropertyName<CcElementType>("http://xmlns.bravoria.com/TEAM/PROPERTY", "element-type");
	public CcElementType getElementType() throws WvcmException;
	/**
	 * Unlike the getter, this setter declares no WvcmException.
	 */
	public void setElementType(CcElementType elementType);
	
	/**
	 * The CcFile resource is-db-file property.
	 * @see #getIsDbFile
	 */
	public static final PropertyNameList.PropertyName<Boolean> IS_DB_FILE =
			new PropertyNameList.PropertyName<Boolean>("http://xmlns.bravoria.com/TEAM/PROPERTY", "is-db-file");
	/**
	 * The property is typed Boolean but this getter returns a primitive boolean.
	 */
	public boolean getIsDbFile() throws WvcmException;
	
	/**
	 * The CcFile resource is-hijacked property.
	 * @see #getIsHijacked
	 */
	public static final PropertyNameList.PropertyName<Boolean> IS_HIJACKED =
		new PropertyNameList.PropertyName<Boolean>("http://xmlns.bravoria.com/TEAM/PROPERTY", "is-hijacked");
	public boolean getIsHijacked() throws WvcmException;

	/**
	 * The CcFile resource is-symlink property.
	 * @see #getIsSymlink
	 */
	public static final PropertyNameList.PropertyName<Boolean> IS_SYMLINK =
			new PropertyNameList.PropertyName<Boolean>("http://xmlns.bravoria.com/TEAM/PROPERTY", "is-symlink");
	public boolean getIsSymlink() throws WvcmException;
	
	/**
	 * The CcFile resource parent property.
	 * @see #getParent
	 */
	public static final PropertyNameList.PropertyName<CcFile> PARENT =
		new PropertyNameList.PropertyName<CcFile>("http://xmlns.bravoria.com/TEAM/PROPERTY", "cc-parent");
	/**
	 * The PARENT constant is registered under the name "cc-parent", not "parent".
	 */
	public CcFile getParent() throws WvcmException;
	
	/**
	 * The CcFile resource symlink-target-path property.
	 * @see #getSymlinkTargetPath
	 */
	public static final PropertyNameList.PropertyName<String> SYMLINK_TARGET_PATH =
			new PropertyNameList.PropertyName<String>("http://xmlns.bravoria.com/TEAM/PROPERTY", "symlink-target-path");
	public String getSymlinkTargetPath() throws WvcmException;
	
	/**
	 * The CcFile resource view-relative-path property.
	 * @see #getViewRelativePath
	 */
	public static final PropertyNameList.PropertyName<String> VIEW_RELATIVE_PATH =
			new PropertyNameList.PropertyName<String>("http://xmlns.bravoria.com/TEAM/PROPERTY", "cr-view-relative-path");
	/**
	 * The VIEW_RELATIVE_PATH constant is registered under the name "cr-view-relative-path".
	 */
	public String getViewRelativePath() throws WvcmException;
	
	/**
	 * The CcFile resource version property.
	 * @see #getVersion
	 */
	public static final PropertyNameList.PropertyName<CcVersion> VERSION =
		new PropertyNameList.PropertyName<CcVersion>("http://xmlns.bravoria.com/TEAM/PROPERTY", "version");
	public CcVersion getVersion() throws WvcmException;
	
	/**
	 * The CcFile resource version-oid property.
	 * @see #getVersionOid
	 */
	public static final PropertyNameList.PropertyName<String> VERSION_OID =
		new PropertyNameList.PropertyName<String>("http://xmlns.bravoria.com/TEAM/PROPERTY", "version-oid");
	public String getVersionOid() throws WvcmException;
	
	/**
	 * The CcFile resource file-vob-tag property.
	 * @see #getVobTag
	 */
	public static final PropertyNameList.PropertyName<CcVobTag> VOB_TAG =
		new PropertyNameList.PropertyName<CcVobTag>("http://xmlns.bravoria.com/TEAM/PROPERTY", "file-vob-tag");
	/**
	 * The VOB_TAG constant is registered under the name "file-vob-tag", not "vob-tag".
	 */
	public CcVobTag getVobTag() throws WvcmException;
	
	/**
     * The CcFile resource element property.
     * @see #getElement
     */
    public static final PropertyNameList.PropertyName<CcElement> ELEMENT =
        new PropertyNameList.PropertyName<CcElement>("http://xmlns.bravoria.com/TEAM/PROPERTY", "element");
    public CcElement getElement() throws WvcmException;
    
    // =====
    // Non-protocol extensions
    // =====
    
    /** Get the StP client resource File for this resource. */
    public File clientResourceFile() throws WvcmException;
    
    // Basic properties
    public CcFile readProperties(Feedback feedback)
    throws WvcmException;
    
    // Content operation
    /**
     * Read the content for this resource from the Content Repo and write it into
     * an output stream.
     *
     * The content may be written to the output stream as it arrives.
     * If a resource is partially loaded the content for that part that is loaded may be written
     * to the output stream and then the WvcmException is thrown.
     * Due to this behaviour it is recommended that a temporary file is used as the output stream to avoid
     * the situation where partially loaded content is seen.
     *
     * @param outputStream  Stream that content is to be written to.
     * @param feedback      Optional provider feedback callback interface.
     * @return              A CcFile object for the retrieved content.
     * @throws WvcmException
     */
    public CcFile readContent(
			OutputStream outputStream,
			Feedback     feedback)
	throws WvcmException;

	public CcFile resolve() throws WvcmException;

	/**
	 * No name strings are given here, so toString is the default Java one and returns the constant
	 * name, for example "PARTIALLY_LOADED".
	 */
	public enum LoadState implements StpExEnumeration {
		LOADED,
		PARTIALLY_LOADED,
		NOT_LOADED
	}
	
	// ------
	// Other properties
	// ------
	
	public static final PropertyNameList.PropertyName<LoadState> LOAD_STATE =
		new PropertyNameList.PropertyName<LoadState>("http://xmlns.bravoria.com/TEAM/PROPERTY", "load-state");
	public LoadState getLoadState() throws WvcmException;

	/**
	 * The element type is the raw PropertyName, so entries carry no value type.
	 */
	public static final PropertyNameList.PropertyName<List<PropertyNameList.PropertyName>> SKEWED_PROPERTY_LIST =
			new PropertyNameList.PropertyName<List<PropertyNameList.PropertyName>>("http://xmlns.bravoria.com/TEAM/PROPERTY", "skewed-property-list");
	public List<PropertyNameList.PropertyName> getSkewedPropertyList() throws WvcmException;

	public static final PropertyNameList.PropertyName<String> SELECTION_RULE =
		new PropertyNameList.PropertyName<String>("http://xmlns.bravoria.com/TEAM/PROPERTY", "selection-rule");
	public String getSelectionRule() throws WvcmException;
	
	public static final PropertyNameList.PropertyName<CcVersion> LATEST_VERSION_ON_BRANCH =
		new PropertyNameList.PropertyName<CcVersion>("http://xmlns.bravoria.com/TEAM/PROPERTY", "latest-version-on-branch");
	public CcVersion getLatestVersionOnBranch() throws WvcmException;
}
