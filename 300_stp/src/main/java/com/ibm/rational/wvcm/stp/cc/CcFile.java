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
 * The base interface for any type of resolvable VObject other than a View or Catalog. This API provides operations
 * to create, remove, get properties on, and set properties on CcResources.
 */
public interface CcFile extends CcResource, ControllableResource
{
    /**
     * The client path String of the CcFile.
     * QName of this property is <code>{http://xmlns.bravoria.com/TEAM/PROPERTY}client-path</code>.
     */
    PropertyNameList.PropertyName<File> CLIENT_PATH = new PropertyNameList.PropertyName<File>("http://xmlns.bravoria.com/TEAM/PROPERTY", "client-path");

    /**
     * The element type of the CcFile, e.g., file or directory
     * QName of this property is <code>{http://xmlns.bravoria.com/TEAM/PROPERTY}element-type</code>.
     */
    PropertyNameList.PropertyName<CcElementType> ELEMENT_TYPE =
        new PropertyNameList.PropertyName<CcElementType>("http://xmlns.bravoria.com/TEAM/PROPERTY", "element-type");

    /**
     * Indicator of whether the file is a db file (e.g., is inside a db directory).
     * QName of this property is <code>{http://xmlns.bravoria.com/TEAM/PROPERTY}is-db-file</code>.
     */
    PropertyNameList.PropertyName<Boolean> IS_DB_FILE =
        new PropertyNameList.PropertyName<Boolean>("http://xmlns.bravoria.com/TEAM/PROPERTY", "is-db-file");

    /**
     * Indicator of whether the file is hijacked.
     * QName of this property is <code>{http://xmlns.bravoria.com/TEAM/PROPERTY}is-hijacked</code>.
     */
    PropertyNameList.PropertyName<Boolean> IS_HIJACKED =
        new PropertyNameList.PropertyName<Boolean>("http://xmlns.bravoria.com/TEAM/PROPERTY", "is-hijacked");

    /**
     * Indicator of whether the file is symlink.
     * QName of this property is <code>{http://xmlns.bravoria.com/TEAM/PROPERTY}is-symlink</code>.
     */
    PropertyNameList.PropertyName<Boolean> IS_SYMLINK =
        new PropertyNameList.PropertyName<Boolean>("http://xmlns.bravoria.com/TEAM/PROPERTY", "is-symlink");

    /**
     * The parent of the CcFile.
     * QName of this property is <code>{http://xmlns.bravoria.com/TEAM/PROPERTY}cc-parent</code>.
     */
    PropertyNameList.PropertyName<CcFile> PARENT =
        new PropertyNameList.PropertyName<CcFile>("http://xmlns.bravoria.com/TEAM/PROPERTY", "cc-parent");

    /**
     * The target path of the symlink.
     * QName of this property is <code>{http://xmlns.bravoria.com/TEAM/PROPERTY}symlink-target-path</code>.
     */
    PropertyNameList.PropertyName<String> SYMLINK_TARGET_PATH = new PropertyNameList.PropertyName<String>("http://xmlns.bravoria.com/TEAM/PROPERTY", "symlink-target-path");

    /**
     * The view relative path of the CcFile.
     * QName of this property is <code>{http://xmlns.bravoria.com/TEAM/PROPERTY}cr-view-relative-path</code>.
     */
    PropertyNameList.PropertyName<String> VIEW_RELATIVE_PATH = new PropertyNameList.PropertyName<String>("http://xmlns.bravoria.com/TEAM/PROPERTY", "cr-view-relative-path");

    /**
     * The version of the CcFile that is selected.
     * QName of this property is <code>{http://xmlns.bravoria.com/TEAM/PROPERTY}version</code>.
     */
    PropertyNameList.PropertyName<CcVersion> VERSION = new PropertyNameList.PropertyName<CcVersion>("http://xmlns.bravoria.com/TEAM/PROPERTY", "version");

    /**
     * The version Oid of the CcFile that is selected.
     * QName of this property is <code>{http://xmlns.bravoria.com/TEAM/PROPERTY}version-oid</code>.
     */
    PropertyNameList.PropertyName<String> VERSION_OID =
        new PropertyNameList.PropertyName<String>("http://xmlns.bravoria.com/TEAM/PROPERTY", "version-oid");

    /**
     * The vob tag of the CcFile.
     * QName of this property is <code>{http://xmlns.bravoria.com/TEAM/PROPERTY}file-vob-tag</code>.
     */
    PropertyNameList.PropertyName<CcVobTag> VOB_TAG = new PropertyNameList.PropertyName<CcVobTag>("http://xmlns.bravoria.com/TEAM/PROPERTY", "file-vob-tag");

    /**
     * The Element of the CcFile.
     * QName of this property is <code>{http://xmlns.bravoria.com/TEAM/PROPERTY}element</code>.
     */
    PropertyNameList.PropertyName<CcElement> ELEMENT =
        new PropertyNameList.PropertyName<CcElement>("http://xmlns.bravoria.com/TEAM/PROPERTY", "element");

    /**
     * The LoadState of the CcFile.
     * QName of this property is <code>{http://xmlns.bravoria.com/TEAM/PROPERTY}load-state</code>.
     */
    PropertyNameList.PropertyName<LoadState> LOAD_STATE = new PropertyNameList.PropertyName<LoadState>("http://xmlns.bravoria.com/TEAM/PROPERTY", "load-state");

    /**
     * The SkewedPropertyList of the CcFile.
     * QName of this property is <code>{http://xmlns.bravoria.com/TEAM/PROPERTY}skewed-property-list</code>.
     */
    PropertyNameList.PropertyName<List<PropertyNameList.PropertyName>> SKEWED_PROPERTY_LIST =
                     new PropertyNameList.PropertyName<List<PropertyNameList.PropertyName>>("http://xmlns.bravoria.com/TEAM/PROPERTY","skewed-property-list");

    /**
    * The SelectionRule of the CcFile.
    * QName of this property is <code>{http://xmlns.bravoria.com/TEAM/PROPERTY}selection-rule</code>.
    */
    PropertyNameList.PropertyName<String> SELECTION_RULE = new PropertyNameList.PropertyName<String>("http://xmlns.bravoria.com/TEAM/PROPERTY", "selection-rule");

    /**
    * The LatestVersionOnBranch of the CcFile.
    * QName of this property is <code>{http://xmlns.bravoria.com/TEAM/PROPERTY}latest-version-on-branch</code>.
    */
    PropertyNameList.PropertyName<CcVersion> LATEST_VERSION_ON_BRANCH =
             new PropertyNameList.PropertyName<CcVersion>("http://xmlns.bravoria.com/TEAM/PROPERTY", "latest-version-on-branch");

    /**
     * Creates a CcFile based on the URI of this CcFile.
     * <p>
     * @param	feedback to control Auto rollback, feedback list and event listeners.
     * @return	a CcFile this call was performed on
     * @throws	WvcmException if the specified properties are not settable, or 
     *                        there was a resource manager error
     */
    CcFile createCcFile(Feedback feedback) throws WvcmException;

    /**
     * Attach the specified attribute to this resource.
     *
     * @param flags Optional flags for this operation.
     * @param typeName  The type for the new attribute.
     * @param objectName The name of the new attribute.
     * @param value The value to associate with the attribute.
     * @param comment Optional comments.
     * @param feedback to control Auto rollback, feedback list and event listeners.
     * @throws WvcmException if there was a resource manager error.
     */
    ControllableResource doApplyAttribute( AttributeOpFlag[] flags,
                                           String typeName,
                                           String objectName,
                                           String value,
                                           String comment,
                                           Feedback feedback )
                                           throws WvcmException;
    /**
     * Remove the named attribute from this resource.
     *
     * @param flags Optional flags for this operation.
     * @param typeName  The type for the attribute.
     * @param objectName The name of the attribute to remove.
     * @param comment Optional comments.
     * @param feedback to control Auto rollback, feedback list and event listeners.
     * @throws WvcmException if there was a resource manager error.
     */
    ControllableResource doRemoveAttribute( AttributeOpFlag[] flags,
                                            String typeName,
                                            String objectName,
                                            String comment,
                                            Feedback feedback )
                                            throws WvcmException;

    /**
     * Attach a label to the selected version of this resource.
     *
     * @param flags Optional flags for this operation.
     * @param labelName The label to use.
     * @param feedback to control Auto rollback, feedback list and event listeners.
     * @return The resource when applying the label.
     * @throws WvcmException if there was a resource manager error.
     */
    ControllableResource doApplyLabel( ApplyLabelFlag[] flags,
                                       String labelName,
                                       Feedback feedback )
                                       throws WvcmException;
    /**
     * Attach a label to the selected version of this resource.
     *
     * @param flags Optional flags for this operation.
     * @param labelName The label to use.
     * @param viewName The name of the view to use.
     * @param feedback to control Auto rollback, feedback list and event listeners.
     * @return The resource when applying the label.
     * @throws WvcmException if there was a resource manager error.
     */
    ControllableResource doApplyLabel( ApplyLabelFlag[] flags,
                                       String labelName,
                                       String viewName,
                                       Feedback feedback )
                                       throws WvcmException;

    /**
     * Remove the named label applied to this resource.
     *
     * @param flags Optional flags for this operation.
     * @param labelName The name of the label to remove.
     * @param feedback to control Auto rollback, feedback list and event listeners.
     * @return The resource when removing the label.
     * @throws WvcmException if there was a resource manager error.
     */
    ControllableResource doRemoveLabel( RemoveLabelFlag[] flags,
                                        String labelName,
                                        Feedback feedback ) 
                                        throws WvcmException;

    /**
     * <p>
     * Checks out this resource.
     *
     * @param flags   Optional flags for this operation.
     * @param feedback to control Auto rollback, feedback list and event listeners.
     * @return	      this file resource after the checkout occurred.
     * @throws WvcmException if there was a resource manager error.
     */
    CcFile doCcCheckout( CcCheckoutFlag[] flags, Feedback feedback ) throws WvcmException;

    /**
     * <p>
     * Undo checkout of this resource.
     *
     * @param flags Optional flags for this operation.
     * @param feedback to control Auto rollback, feedback list and event listeners.
     * @return the affected resource.
     * @throws WvcmException if there was a resource manager error.
     */
    CcFile doUncheckout( UncheckoutFlag[] flags, Feedback feedback ) throws WvcmException;

    /**
     * Checkin this resource.
     *
     * @param flags Optional flags for this operation.
     * @param feedback to control Auto rollback, feedback list and event listeners.
     * @return The resource after the checkin has occurred.
     * @throws WvcmException if there was a resource manager error.
     */
    @Override
    ControllableResource doCheckin( ControllableResource.CheckinFlag[] flags, Feedback feedback ) throws WvcmException;

    /**
     * Merge the given version and contributors into this file.
     */
    CcFile doMerge( CcVersion fromVersion, List<CcVersion> contributors,
                           CcVersion.CcMergeFlag[] flags, CcListener ccListener, Feedback feedback )
                           throws WvcmException;

    /**
     * Convert this file into a version controlled resource.
     *
     * @param feedback to control Auto rollback, feedback list and event listeners.
     * @return the resource after the version control occurred.
     * @throws WvcmException if there was a resource manager error.
     */
    @Override
    ControllableResource doVersionControl( Feedback feedback ) throws WvcmException;

    /**
     * Convert this file into a version controlled resource.
     *
     * @param flags Optional flags for this operation.
     * @param feedback to control Auto rollback, feedback list and event listeners.
     * @return the resource after the version control occurred.
     * @throws WvcmException if there was a resource manager error.
     */
    ControllableResource doCcVersionControl( CcVersionControlFlag[] flags,
                                             Feedback feedback )
                                             throws WvcmException;
    /**
     * Synchronize the selected file with the version selected by the view
     *
     * @param flags Optional flags for this operation.
     * @param feedback to control Auto rollback, feedback list and event listeners.
     * @return the file this call was performed on
     * @throws WvcmException if there was a resource manager error.
     */
    CcFile doRefresh(RefreshFlag[] flags, Feedback feedback ) throws WvcmException;

    /**
     * Synchronize the selected file with the version selected by the view
     *
     * @param flags Optional flags for this operation.
     * @param feedback to control Auto rollback, feedback list and event listeners.
     * @return the file this call was performed on
     * @throws WvcmException if there was a resource manager error.
     */
    CcFile doCcRefresh( RefreshFlag[] flags, CcListener ccListener, Feedback feedback ) throws WvcmException;

    /**
     * Restore a selected file to the previous file in the history
     *
     * @param flags Optional flags for this operation.
     * @param feedback to control Auto rollback, feedback list and event listeners.
     * @return the file this call was performed on
     * @throws WvcmException if there was a resource manager error.
     */
    CcFile doRestore( RefreshFlag[] flags, Feedback feedback ) throws WvcmException;

    /**
     * Loads the file contents
     *
     * @param feedback to control Auto rollback, feedback list and event listeners.
     * @return the file this call was performed on
     * @throws WvcmException if there was a resource manager error.
     */
    CcFile doLoad( Feedback feedback ) throws WvcmException;

    
    /** 
     * hijack given path
     */
	CcFile hijack( Feedback feedback) throws WvcmException;

	/** 
	 * unhijack given file
	 */
	CcFile doUnhijack( UnhijackFlag[] flags, Feedback feedback) throws WvcmException;

    /**
     * <p>
     * The base interface for creation of enumerations that can be passed to various Operations on a CcFile
     */
    public enum AttributeOpFlag implements StpExEnumeration
    {
        /**
         * Shared by doApplyAttribute and doRemoveAttribute, so REPLACE and RECURSE are accepted in
         * the flag arrays of both calls. ApplyLabelFlag has constants with the same names and
         * strings, but the two types are distinct and cannot be mixed in one array.
         */
        REPLACE("replace"),RECURSE("recurse"),DEFAULT("default");

        /**
         * Holds the lowercase form handed to the constructor. It is assigned only there, so each
         * constant keeps one string for the life of the JVM.
         */
        private String m_name;

        /**
         * Enum constructors are private in any case; each constant listed above calls this once
         * when the enum class is initialized.
         */
        private AttributeOpFlag(String s)
        {
            m_name = s;
        }

        /**
         * Overridden so that string conversion yields the lowercase form: DEFAULT prints
         * "default", while name() still returns "DEFAULT". valueOf works only on the constant
         * name, so valueOf("default") throws IllegalArgumentException and valueOf("DEFAULT")
         * succeeds.
         */
        @Override
        public String toString()
        {
            return m_name;
        }
    }

    /**
     * <p>
     * The base interface for creation of enumerations that can be passed to various Operations on a CcFile
     */
    public enum ApplyLabelFlag implements StpExEnumeration
    {
        /**
         * Used by both doApplyLabel overloads, with or without a view name. FOLLOW_SYMLINKS exists
         * here and in RemoveLabelFlag but not in AttributeOpFlag.
         */
        REPLACE("replace"),RECURSE("recurse"),FOLLOW_SYMLINKS("follow-symlinks");

        private String m_name;

        private ApplyLabelFlag(String s)
        {
            m_name = s;
        }

        /**
         * Renaming a constant does not change this output; editing the string passed to the
         * constructor does. For example, FOLLOW_SYMLINKS prints "follow-symlinks".
         */
        @Override
        public String toString()
        {
            return m_name;
        }
    }

    /**
     * <p>
     * The base interface for creation of enumerations that can be passed to various Operations on a CcFile
     */
    public enum RemoveLabelFlag implements StpExEnumeration
    {
        /**
         * Used by doRemoveLabel. Unlike ApplyLabelFlag, it has no REPLACE value.
         */
        RECURSE("recurse"),FOLLOW_SYMLINKS("follow-symlinks");

        private String m_name;

        private RemoveLabelFlag(String s)
        {
            m_name = s;
        }

        /**
         * Here toString and name() diverge: RECURSE prints "recurse", but its name() is "RECURSE".
         */
        @Override
        public String toString()
        {
            return m_name;
        }
    }

    
    /**
     * <p>
     * The base interface for creation of enumerations that can be passed to various Operations on a CcFile
     */
    public enum UncheckoutFlag implements StpExEnumeration
    {
        /**
         * Used by doUncheckout. UnhijackFlag has a constant with the same name and string, "keep",
         * but neither enum type is accepted in the other's flag array.
         */
        KEEP("keep");

        private String m_name;

        private UncheckoutFlag(String s)
        {
            m_name = s;
        }

        /**
         * Callers comparing toString() results cannot tell this KEEP from UnhijackFlag.KEEP, since
         * both yield "keep". Compare the enum values themselves to keep them apart.
         */
        @Override
        public String toString()
        {
            return m_name;
        }
    }

    
    /**
     * <p>
     * The base interface for creation of enumerations that can be passed to various Operations on a CcFile
     */
    public enum UnhijackFlag implements StpExEnumeration
    {
        /**
         * Used by doUnhijack; hijack itself takes no flags.
         */
        KEEP("keep");

        private String m_name;

        private UnhijackFlag(String s)
        {
            m_name = s;
        }

        @Override
        public String toString()
        {
            return m_name;
        }
    }
    

    /**
     * <p>
     * The base interface for creation of refresh enumeration used in the Refresh Operation on a CcFile
     */
    public enum RefreshFlag implements StpExEnumeration
    {
        /**
         * Shared by doRefresh, doCcRefresh and doRestore, which all take RefreshFlag[]; a value
         * added here becomes acceptable to all three calls.
         */
        KEEP_HIJACKS("keep-hijacks"),
        OVERWRITE_HIJACKS("overwrite-hijacks"),
        /**
         * Each of these three values names a different handling of hijacked files, and nothing in
         * this type stops a caller from passing more than one of them in the same array.
         */
        RENAME_HIJACKS("rename-hijacks"),
        PRESERVE_CREATION_TIME("preserve-creation-time"),
        /**
         * The semicolon after the last constant is required because fields and a constructor
         * follow.
         */
        PREVIEW_ONLY("preview-only");

        private String m_name;

        private RefreshFlag(String s)
        {
            m_name = s;
        }

        @Override
        public String toString()
        {
            // Constant names use underscores and the strings use hyphens: PRESERVE_CREATION_TIME
            // prints "preserve-creation-time".
            return m_name;
        }
    }

    /**
     * Enumerations used in doCcCheckout()
     * <br><code>RESERVED("reserved")</code>
     * <br><code>FALLBACK_TO_UNRESERVED("fallback-to-unreserved")</code>
     * <br><code>LOADED_NOT_LATEST("checkout-loaded-not-latest")</code>
     * <br><code>LATEST_NOT_LOADED("checkout-latest-not-loaded")</code>
     * <br><code>NON_MASTERED_OK("non-mastered-ok")</code>
     * <br><code>PRESERVE_HIJACK_CONTENTS("preserve-hijack-contents")</code>
     * <br><code>PRESERVE_MODIFICATION_TIME("preserve-modification-time")</code>
     */
    
    public enum CcCheckoutFlag implements StpExEnumeration
    {
        /**
         * The Javadoc list above repeats each constant with its string; keep both in step when a
         * value changes. Two strings carry a "checkout-" prefix that the constant names lack:
         * LOADED_NOT_LATEST prints "checkout-loaded-not-latest".
         */
        RESERVED("reserved"),
        FALLBACK_TO_UNRESERVED("fallback-to-unreserved"),
        LOADED_NOT_LATEST("checkout-loaded-not-latest"),
        LATEST_NOT_LOADED("checkout-latest-not-loaded"),
        NON_MASTERED_OK("non-mastered-ok"),
        PRESERVE_HIJACK_CONTENTS("preserve-hijack-contents"),
        PRESERVE_MODIFICATION_TIME("preserve-modification-time");

        private String m_name;

        private CcCheckoutFlag(String s)
        {
            m_name = s;
        }

        @Override
        public String toString()
        {
            // Returns the string given in the list above, not the constant name, so for
            // LOADED_NOT_LATEST and LATEST_NOT_LOADED the two differ in more than case and
            // separators.
            return m_name;
        }
    }

    /**
     * Values in this set can be used in version control
     */
    public enum CcVersionControlFlag implements StpExEnumeration
    {
        /**
         * Flags for doCcVersionControl; the overriding doVersionControl takes no flags at all.
         */
        CHECKIN("checkin"),
        NO_CHECKOUT("no-checkout"),
        MASTER_LOCALLY("master-locally"),
        /**
         * The string is "mkpath", not "make-path"; code that matches on toString() must use that
         * exact text.
         */
        MAKE_PATH("mkpath");

        private String m_name;

        private CcVersionControlFlag(String s)
        {
            m_name = s;
        }

        @Override
        public String toString()
        {
            return m_name;
        }
    }

    /**
     * Enumerated values for the LOAD_STATE.
     * <br><code>LOADED</code>
     * <br><code>PARTIALLY_LOADED</code>
     * <br><code>NOT_LOADED</code>
     */
    public enum LoadState implements StpExEnumeration
    {
        /**
         * Unlike the flag enums above, LoadState keeps the default toString, so a value prints as
         * its constant name, e.g. "PARTIALLY_LOADED", and valueOf accepts that same text. It is
         * the type of the LOAD_STATE property and of getLoadState.
         */
        LOADED,
        PARTIALLY_LOADED,
        NOT_LOADED
    }


    /**
     * Get the client file path.
     * @return The client file path.
     */
    public File getClientPath() throws WvcmException;

    /**
     * Get the element type.
     * @return the element type.
     * @throws WvcmException if there is a resource manager error.
     */
    public CcElementType getElementType() throws WvcmException;

    /**
     * Set the element type.
     * @param type the element type.
     */
    public void setElementType( CcElementType type );

    /**
     * getIsDbFile, getIsHijacked and getIsSymlink return primitive boolean, while IS_DB_FILE,
     * IS_HIJACKED and IS_SYMLINK are typed Boolean. These signatures leave no way to return null
     * for an absent value.
     */
    public boolean getIsDbFile() throws WvcmException;
    public boolean getIsHijacked() throws WvcmException;
    public boolean getIsSymlink() throws WvcmException;
    /**
     * Returns CcFile, matching the type of PARENT, whose local name is "cc-parent" rather than
     * "parent".
     */
    public CcFile getParent() throws WvcmException;
    public String getSymlinkTargetPath() throws WvcmException;
    /**
     * Counterpart of VIEW_RELATIVE_PATH, named "cr-view-relative-path". CcVersion declares its own
     * getViewRelativePath, with a constant named "version-view-relative-path".
     */
    public String getViewRelativePath() throws WvcmException;
    /**
     * Two forms of the selected version: this returns the CcVersion (VERSION), and getVersionOid
     * returns its Oid string (VERSION_OID).
     */
    public CcVersion getVersion() throws WvcmException;
    public String getVersionOid() throws WvcmException;
    public CcVobTag getVobTag() throws WvcmException;
    /**
     * Same signature as CcVersion.getElement, but the matching constant here, ELEMENT, is named
     * "element", while CcVersion's ELEMENT is named "version-element".
     */
    public CcElement getElement() throws WvcmException;

    /*
     * The method to return the CReW client file resource that shadows the CcFile.
     */
    public File clientResourceFile() throws WvcmException;

    /**
     * Reconciles the cached property data from the CReW client with 
     * the property data in the CcFile.
     *
     * @return this CcFile that reconciles local property data with the CReW client property data
     * @throws WvcmException if there was a resource manager error.
     */
    public CcFile readProperties(Feedback feedback)
                                 throws WvcmException;
    /**
     * Reconciles the cached content data from the CReW client with
     * the content data in the CcFile.
     *
     * @param  cos stream the content of the CcFile is written to
     * @return this CcFile that reconciles local content with the CReW client
     * @throws WvcmException if there was a file or resource manager error.
     */
    public CcFile readContent(OutputStream cos, Feedback feedback)
                                  throws WvcmException;

    /**
     * <p>
     * Resolve an unresolved CcFile
     * <p>
     * @return The CcFile this call was performed on
     * @throws WvcmException if the specified properties are not
     *             settable, or there was a resource manager error
     */

    public CcFile resolve(  ) throws WvcmException;

    /**
     * Return the load state of the resource.
     * @return the values defined in the LoadState enumeration.
     * @throws WvcmException if there is a resource manager error.
     */
    LoadState getLoadState() throws WvcmException;

    /**
     * Return the skewed property list of the resource.
     * @return the skewed property list.
     * @throws WvcmException if there is a resource manager error.
     */
    List<PropertyNameList.PropertyName> getSkewedPropertyList()throws WvcmException;

    /**
     * Return the selection rule of the resource.
     * @return the selection rule string.
     * @throws WvcmException if there is a resource manager error.
     */
    String getSelectionRule()throws WvcmException;

    /**
     * Return the latest version on the branch of the resource.
     * @return the latest version on the branch.
     * @throws WvcmException if there is a resource manager error.
     */
    CcVersion getLatestVersionOnBranch()throws WvcmException;

}
