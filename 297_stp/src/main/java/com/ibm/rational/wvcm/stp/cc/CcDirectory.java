package com.ibm.rational.wvcm.stp.cc;

import java.util.List;
import java.util.regex.Pattern;

import javax.wvcm.ControllableFolder;
import javax.wvcm.Feedback;
import javax.wvcm.PropertyNameList;
import javax.wvcm.ResourceList;
import javax.wvcm.WvcmException;

/** A {@link ControllableFolder} in ClearCase.
 * 
 * This adds hidden resource properties reporting the state
 * of a directory's descendants:
 * <ul>
 * <li>HAS_DESCENDANT_CHECKOUTS
 * <li>HAS_DESCENDANT_HIJACKS
 * <li>AGGREGATED_CHECKOUT_LIST
 * <li>AGGREGATED_HIJACK_LIST
 * <li>AGGREGATED_VIEW_PRIVATE_LIST
 * </ul>
 */
public interface CcDirectory
    extends CcFile, ControllableFolder
    {
    /** Hidden resource property identifying the list of names currently known to be eclipsed.
     */
    public static final PropertyNameList.PropertyName<List<String>> ECLIPSED_LIST = new PropertyNameList.PropertyName<List<String>>("http://xmlns.bravoria.com/TEAM/PROPERTY", "eclipsed-list");

    /** Hidden resource property identifying whether any checkouts are present in
     * the subtree of the directory.
     */
    public static final PropertyNameList.PropertyName<Boolean> HAS_DESCENDANT_CHECKOUTS = new PropertyNameList.PropertyName<Boolean>("http://xmlns.bravoria.com/TEAM/PROPERTY", "has-descendant-checkouts");

    /** Hidden resource property identifying whether any hijacks are present in
     * the subtree of the directory.
     */
    public static final PropertyNameList.PropertyName<Boolean> HAS_DESCENDANT_HIJACKS = new PropertyNameList.PropertyName<Boolean>("http://xmlns.bravoria.com/TEAM/PROPERTY", "has-descendant-hijacks");

    /** Hidden resource property identifying the checked out files within the
     * subtree of the directory.
     */
    public static final PropertyNameList.PropertyName<ResourceList<CcFile>> AGGREGATED_CHECKOUT_LIST = new PropertyNameList.PropertyName<ResourceList<CcFile>>("http://xmlns.bravoria.com/TEAM/PROPERTY", "aggregated-checkout-list");

    /** Hidden resource property identifying the hijacked files within the
     * subtree of the directory.
     */
    public static final PropertyNameList.PropertyName<ResourceList<CcFile>> AGGREGATED_HIJACK_LIST = new PropertyNameList.PropertyName<ResourceList<CcFile>>("http://xmlns.bravoria.com/TEAM/PROPERTY", "aggregated-hijack-list");

    /** Hidden resource property identifying the view private files within the
     * subtree of the directory.
     */
    public static final PropertyNameList.PropertyName<ResourceList<CcFile>> AGGREGATED_VIEW_PRIVATE_LIST = new PropertyNameList.PropertyName<ResourceList<CcFile>>("http://xmlns.bravoria.com/TEAM/PROPERTY", "aggregated-view-private-list");

    /** Resource property identifying whether or not the directory is a VOB root.
     */
    public static final PropertyNameList.PropertyName<Boolean> IS_VOB_ROOT = new PropertyNameList.PropertyName<Boolean>("http://xmlns.bravoria.com/TEAM/PROPERTY", "is-vob-root");

    /** Create a new CC directory.
     * 
     * @param feedback what to do later
     * @return the new directory
     * @throws WvcmException any type of failure
     */
    CcDirectory createCcDirectory( Feedback feedback ) throws WvcmException;

    /** Create a hard link to a given resource.
     * 
     * @param contextUri the context of the new link
     * @param target the link's target
     * @param targetPath the path of the new link
     * @param feedback what to do later
     * @return the new link
     * @throws WvcmException any type of failure
     */
    CcResource doCreateHardLink( String contextUri, CcResource target, String targetPath, Feedback feedback ) throws WvcmException;

    /**
     * Like {@link #doCreateHardLink(String, CcResource, String, Feedback)}, but for many targets.
     *
     * @param targets
     *            All link targets.
     * @see #doCreateHardLink(String, CcResource, String, Feedback)
     */
    ResourceList<CcResource> doCreateHardLink( String contextUri, ResourceList<CcResource> targets, Feedback feedback ) throws WvcmException;

    /** Create a symbolic link within this view.
    *
    * @param flags
    *           if REPLACE, indicates that an existing resource may be replaced.
    * @param targetContext the base for targetPath
    * @param targetPath the path denoting this link's target
    * @param name the name of this link
    * @param feedback what to do later
    * @return the new link
    * @throws WvcmException any type of failure
    */
    CcResource doCreateSymlink( CreateSymlinkFlag[] flags,
                                String targetContext,
                                String targetPath,
                                String name,
                                Feedback feedback ) throws WvcmException;

    /** Create a symbolic link within this view, relative to this directory.
     * 
     * @param targetContext the base for targetPath
     * @param targetPath the path denoting this link's target
     * @param name the name of this link
     * @param feedback what to do later
     * @return the new link
     * @throws WvcmException any type of failure
     * @see #doCreateSymlink(CreateSymlinkFlag[], String, String, String, Feedback)
     */
    CcResource doCreateSymlink( String targetContext,
                                String targetPath,
                                String name,
                                Feedback feedback ) throws WvcmException;

    /** Create symbolic links within this view, relative to this directory.
     * 
     * Like {@link #doCreateSymlink(String, String, String, Feedback)}, but for a list of targets.
     * 
     */
    ResourceList<CcResource> doCreateSymlink( String includeUri, List<String> targetPaths, Feedback feedback ) throws WvcmException;

    /** Rebind a child of this directory.
     * 
     * @param flags FIX_LINK, or empty array
     * @param url the URL of the child
     * @param parent the new parent directory
     * @param parentUri the new name
     * @param feedback what to do later
     * @return the resulting directory
     */
    CcDirectory doCcRebindChild( CcRebindChildFlag[] flags, String url, CcDirectory parent, String parentUri, Feedback feedback )
            throws WvcmException;

    /** Flag enumeration for {@link #doCreateSymlink}.
     */
    public enum CreateSymlinkFlag
        {
        /** whether or not to permit replacement of an existing resource */
        REPLACE
        }

    /** Flag enumeration for {@link #doCcRebindChild}.
     */
    public enum CcRebindChildFlag
        {
        /** whether or not a link needs to be repaired. */
        FIX_LINK
        }

    /** Flag enumeration for {@link #doFindFilesByContent}
     * or {@link #doFindFilesByName}.
     */
    public enum FindFilesFlag
        {
        /** if present, only this directory itself is searched; otherwise the search is recursive. */
        NO_RECURSE,
        /** if present, matching is done case insensitively. */
        CASE_INSENSITIVE
        }

    /** Retrieve a list of files contained in this directory whose contents match a regular expression pattern.
     *
     * @param flags
     *            Enumerated constants controlling processing, see enum
     *            {@link FindFilesFlag}.
     * @param contentPattern
     *            The regular expression against which to match the contents of
     *            the files.
     * @param feedback
     *            Feedback mechanism.
     * @return the matching files
     */
    ResourceList<CcFile> doFindFilesByContent( FindFilesFlag[] flags,
                                               Pattern contentPattern,
                                               Feedback feedback ) throws WvcmException;

    /** Retrieve a list of files contained in this directory whose names match a pattern.
     *
     * @param flags
     *            Enumerated constants controlling processing, see enum
     *            {@link FindFilesFlag}.
     * @param namePattern
     *            The pattern against which to match the names
     *            of the files.
     * @param feedback
     *            Feedback mechanism.
     * @return the matching files
     */
    ResourceList<CcFile> doFindFilesByName( FindFilesFlag[] flags,
                                            String namePattern,
                                            Feedback feedback ) throws WvcmException;

    /** Get the hidden list of names currently known to be eclipsed.
     */
     List<String> getEclipsedList() throws WvcmException;

    /** Get the hidden flag identifying whether any checkouts are present in
     * the subtree of the directory.
     */
    boolean getHasDescendantCheckouts() throws WvcmException;

    /** Get the hidden flag identifying whether any hijacks are present in
     * the subtree of the directory.
     */
    boolean getHasDescendantHijacks() throws WvcmException;

    /** Get the hidden list identifying the checked out files within the
     * subtree of the directory.
     */
    ResourceList<CcFile> getAggregatedCheckoutList() throws WvcmException;

    /** Get the hidden list identifying the hijacked files within the
     * subtree of the directory.
     */
    ResourceList<CcFile> getAggregatedHijackList() throws WvcmException;

    /** Get the hidden list identifying the view private files within the
     * subtree of the directory.
     */
    ResourceList<CcFile> getAggregatedViewPrivateList() throws WvcmException;

    /** Get whether or not the directory is a VOB root.
     */
    boolean getIsVobRoot() throws WvcmException;
    }
