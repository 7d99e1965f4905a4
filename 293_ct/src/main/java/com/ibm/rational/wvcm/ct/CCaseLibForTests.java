package com.ibm.rational.wvcm.ct;

import com.ibm.rational.wvcm.ri.srvc.SrvcFeedback;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.wvcm.WvcmException;

import org.apache.commons.io.FileUtils;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.osgi.util.NLS;

/**
 * Helpers for interacting with ClearCase's CLI that are needed by tests.
 */
public class CCaseLibForTests extends CCaseLib {
    /**
     * MVFS functionality is available.
     */
    private static final boolean HAS_MVFS = true;

    // Standard ClearCase cleartool command names used directly by this class
    protected static final String MKELTYPE     = "mkeltype"      ; //$NON-NLS-1$
    protected static final String MKATTYPE     = "mkattype"      ; //$NON-NLS-1$
    protected static final String MKFOLDER     = "mkfolder"      ; //$NON-NLS-1$
    protected static final String MKHLINK      = "mkhlink"       ; //$NON-NLS-1$
    protected static final String MKLABEL      = "mklabel"       ; //$NON-NLS-1$
    protected static final String MKTAG        = "mktag"         ; //$NON-NLS-1$
    protected static final String MKTRIGGER    = "mktrigger"     ; //$NON-NLS-1$
    protected static final String MKTRTYPE     = "mktrtype"      ; //$NON-NLS-1$
    protected static final String MKVOB        = "mkvob"         ; //$NON-NLS-1$
    protected static final String MOUNT        = "mount"         ; //$NON-NLS-1$
    protected static final String RENAME       = "rename"        ; //$NON-NLS-1$
    protected static final String RMELEM       = "rmelem"        ; //$NON-NLS-1$
    protected static final String RMFOLDER     = "rmfolder"      ; //$NON-NLS-1$
    protected static final String RMHLINK      = "rmhlink"       ; //$NON-NLS-1$
    protected static final String RMVER        = "rmver"         ; //$NON-NLS-1$
    protected static final String RMTAG        = "rmtag"         ; //$NON-NLS-1$
    protected static final String RMTRIGGER    = "rmtrigger"     ; //$NON-NLS-1$
    protected static final String RMVOB        = "rmvob"         ; //$NON-NLS-1$
    protected static final String UMOUNT       = "umount"        ; //$NON-NLS-1$
    protected static final String UNREGISTER   = "unregister"    ; //$NON-NLS-1$

    // Standard cleartool arguments
    protected static final String _APPEND      = "-append"         ; //$NON-NLS-1$
    protected static final String _CHOWN       = "-chown"          ; //$NON-NLS-1$
    protected static final String _COMMENT     = "-c"              ; //$NON-NLS-1$
    protected static final String _DATA        = "-data"           ; //$NON-NLS-1$
    protected static final String _DEFAULT     = "-default"        ; //$NON-NLS-1$
    protected static final String _E           = "-e"              ; //$NON-NLS-1$
    protected static final String _ELEM        = "-elem"           ; //$NON-NLS-1$
    protected static final String _ELTYPE      = "-eltype"         ; //$NON-NLS-1$
    protected static final String _EXEC        = "-exec"           ; //$NON-NLS-1$
    protected static final String _EXECUNIX    = "-execunix"       ; //$NON-NLS-1$
    protected static final String _EXECWIN     = "-execwin"        ; //$NON-NLS-1$
    protected static final String _FLEVEL      = "-flevel"         ; //$NON-NLS-1$
    protected static final String _MANAGER     = "-manager"        ; //$NON-NLS-1$
    protected static final String _NROOT       = "-nroot"          ; //$NON-NLS-1$
    protected static final String _NLABEL      = "-nlabel"         ; //$NON-NLS-1$
    protected static final String _POSTOP      = "-postop"         ; //$NON-NLS-1$
    protected static final String _PREOP       = "-preop"          ; //$NON-NLS-1$
    protected static final String _PROP        = "-prop"           ; //$NON-NLS-1$
    protected static final String _SCHEMA      = "-schema"         ; //$NON-NLS-1$
    protected static final String _SUPERTYPE   = "-supertype"      ; //$NON-NLS-1$
    protected static final String _TEXTMODE    = "-text_mode"      ; //$NON-NLS-1$
    protected static final String _UCMOBJECT   = "-ucmobject"      ; //$NON-NLS-1$
    protected static final String _UCMPROJECT  = "-ucmproject"     ; //$NON-NLS-1$
    protected static final String _VOB         = "-vob"            ; //$NON-NLS-1$
    protected static final String _VTYPE       = "-vtype"          ; //$NON-NLS-1$

    // Attribute value types
    protected static final String STRING = "string"; //$NON-NLS-1$
    protected static final String INTEGER = "integer"; //$NON-NLS-1$

    // Hyperlink type for merges
    protected static final String MERGE = "Merge"             ; //$NON-NLS-1$

    /**
     * The scrubber executable: just its name on Windows, a full path otherwise.
     */
    private static final String SCRUBBER_EXECUTABLE = "scrubber"; //$NON-NLS-1$
    /**
     * On Windows the bare executable name is passed as is. Elsewhere the fixed absolute path under
     * the ClearCase etc directory is used.
     */
    private static final String SCRUBBER = CommandProvider.IS_WINDOWS
            ? SCRUBBER_EXECUTABLE
            : "/opt/rational/clearcase/etc/" + SCRUBBER_EXECUTABLE; //$NON-NLS-1$

    /**
     * Constructs a CCaseLibForTests.
     * @param provider A command provider for executing cleartool commands within a ClearCase client process.
     * @param initArgs Extra initialization arguments for tests that require them. Must
     *   not be <em>null</em>.
     * @param enableCaching If <code>true</code> caching is enabled for VOB objects.
     */
    public CCaseLibForTests(CommandProvider provider, Map<String, String> initArgs, boolean enableCaching) {
        super(provider, initArgs, enableCaching);
    }

    /**
     * Returns the command provider in force.
     * @return The command provider in force.
     */
    public final CommandProvider getCommandProvider() {
        return ctProvider;
    }

    /**
     * Returns the name of the Admin VOB.
     * @return The name of the Admin VOB.
     */
    public static final String getAdminVobName() { 
        return "AdminVOB" ; //$NON-NLS-1$
    }

    /**
     * Returns "lost+found".
     * @return "lost+found".
     */
    public static final String getLostAndFoundName() { 
        return "lost+found" ; //$NON-NLS-1$
    }
    
    /**
     * Returns the name of a VOB's root folder.
     * @return The name of a VOB's root folder.
     */
    public static final String getRootFolderName() { return "RootFolder" ; }  //$NON-NLS-1$
    
    /**
     * Returns "checkout"
     * @return "checkout"
     */
    public static final String getCheckoutOpName()      { return "checkout"      ; }  //$NON-NLS-1$
    /**
     * Returns "checkin"
     * @return "checkin"
     */
    public static final String getCheckinOpName()       { return "checkin"       ; }  //$NON-NLS-1$
    /**
     * Returns "uncheckout"
     * @return "uncheckout"
     */
    public static final String getUncheckoutOpName()    { return "uncheckout"    ; }  //$NON-NLS-1$
    
    /**
     * Returns "-preop"
     * @return "-preop"
     */
    public static final String getPreopArgName()        { return "-preop"       ; }  //$NON-NLS-1$
    /**
     * Returns "-postop"
     * @return "-postop"
     */
    public static final String getPostopArgName()       { return "-postop"       ; } //$NON-NLS-1$
    
    /**
     * Returns The String "read only", to be matched against cleartool messages.
     * @return The String "read only"
     */
    public static final String getReadOnlyPattern()     { return "read only"  ; } //$NON-NLS-1$
    
    /**
     * Returns the value of the package's NOT_FOUND constant.
     *
     * @return the value of the package's NOT_FOUND constant.
     * @throws WvcmException If the package's NOT_FOUND value is
     *   still uninitialized.
     */
    public static final String getNotFound() throws WvcmException {
        // The package NOT_FOUND still holds its placeholder text until it is initialized. Callers
        // are refused with FORBIDDEN rather than given that placeholder as a pattern.
        if (NOT_FOUND.equals("Uninitialized IGNORE_NOT_FOUND pattern")) { //$NON-NLS-1$
            throw new WvcmException(
                "Uninitialized IGNORE_NOT_FOUND pattern", //$NON-NLS-1$
                WvcmException.ReasonCode.FORBIDDEN);
        }
        return NOT_FOUND;
    }

    /**
     * Retrieves selected properties from pathname.
     * If nothing is described, returns an empty array.
     * @param pathname A pathname
     * @param flags Controls the handling of return codes and messages on stderr.  Not <em>null</em>.
     * @param feedback Operation feedback.  Must not be <em>null</em>. It can be a new SrvcFeedback.
     * @return The describe output for <em>pathname</em>, or an empty array.
     * @throws WvcmException If the command fails.
     * @see #describeForObjInfo(List, CommandResult.ResultBehaviorFlags, SrvcFeedback)
     */
    public String[] describeForObjInfo(String pathname, CommandResult.ResultBehaviorFlags flags, SrvcFeedback feedback) throws WvcmException {
        // Only the first describe record is returned; any further records are discarded. An empty
        // result becomes an empty array, never null.
        List<String[]> describeOutput = describeForObjInfo(Collections.singletonList(pathname), flags, feedback);
        if (describeOutput.isEmpty())
            return new String[0];
        else
            return describeOutput.get(0);
    }
    
    /**
     * Returns the name of the current activity in a particular view.
     * @param viewTag The view tag.
     * @param feedback A feedback argument.  Must not be <em>null</em>.
     * @return The name of the current activity in a particular view.
     * @throws WvcmException If the command fails.
     */
    public String getCurrentActivityName(String viewTag, SrvcFeedback feedback) throws WvcmException {
        return ctProvider.execute(feedback, "lsactivity", "-short", "-cact", "-view", viewTag); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
    }

    
    /**
     * Starts a ClearCase dynamic view.
     * @param viewTag The view tag.
     * @param feedback A feedback argument. Must not be <em>null</em>.
     * @throws WvcmException If there was a problem starting the view.
     */
    @Override
    public void startView(String viewTag, SrvcFeedback feedback) throws WvcmException {
        ctProvider.execute(feedback, "startview", viewTag); //$NON-NLS-1$
    }

    /**
     * Creates a new empty VOB and mounts it unless it is a UCM Project VOB.
     * Returns the vob tag, including the prefix.
     *
     * @param ucmProject <code>true</code>      if the new VOB should be a UCM Project VOB.
     * @param vobPrefix The String to be prepended to <var>vobName</var> to form the VOB tag.
     * @param vobName The remainder of the VOB tag after the <var>vobPrefix</var>.
     * @param feedback A feedback argument.  Must not be <em>null</em>.
     * @return The new VOB tag.
     * @throws WvcmException If there was a problem creating the VOB.
     */
    public String makeVob(boolean ucmProject, String vobPrefix, String vobName, SrvcFeedback feedback) throws WvcmException {
        return makeVob(ucmProject, vobPrefix, vobName,
            null /* use default schema */, null /* use default feature level */, feedback);
    }
    
    /**
     * Creates a new empty VOB and mounts it unless it is a UCM Project VOB.
     * Returns the vob tag, including the prefix.
     *
     * @param ucmProject <code>true</code> if the new VOB should be a UCM Project VOB.
     * @param vobPrefix The String to be prepended to <var>vobName</var> to form the VOB tag.
     * @param vobName The remainder of the VOB tag after the <var>vobPrefix</var>.
     * @param schema The schema to use for the VOB, or <em>null</em> to use the default schema.
     * @param featureLevel The feature level to use, or
     *   <em>null</em> if the default feature level should be used.
     * @param feedback A feedback argument.  Must not be <em>null</em>.
     * @return The new VOB tag.
     * @throws WvcmException If there was a problem creating the VOB.
     */
    public String makeVob(boolean ucmProject, String vobPrefix, String vobName, String schema, String featureLevel,
            SrvcFeedback feedback) throws WvcmException {
        String    vobStgParentDir = CTInitArgUtils.getStgLoc(ctInitArgs);
        final boolean useTripleSet = CTInitArgUtils.useTripleSet(ctInitArgs);
        // The capacity is only a sizing hint. With every option present the list holds 16 entries
        // (mkvob, -nc, -ucmproject, -tag, tag, the six triple-set entries, two for -schema, two
        // for -flevel, and the storage path), and it grows as needed.
        final List<String> cleartoolArgs = new ArrayList<String>(12);           // Make room for the optional -host, -hpath, -gpath, -schema and -flevel arguments
        cleartoolArgs.add(MKVOB);
        cleartoolArgs.add("-nc"); //$NON-NLS-1$
        final String vobTag = vobPrefix + vobName;
        // The storage path, and the hpath and gpath below, are built from vobName alone. The
        // prefix appears only in the tag.
        final String vobStg = ObjSelUtils.computeStgPath(false, vobName, vobStgParentDir);
        if (ucmProject) {
            cleartoolArgs.add(_UCMPROJECT) ;
        }
        cleartoolArgs.add("-tag"); //$NON-NLS-1$
        cleartoolArgs.add(vobTag);
        // The -host, -hpath and -gpath options are added only together. Each path is derived from
        // its own init-arg directory plus vobName.
        if (useTripleSet) {
            final String host  = CTInitArgUtils.getHost (ctInitArgs);       // Read from the ctInitArgs
            final String hpathStgDir = CTInitArgUtils.getHpath(ctInitArgs); // Read from the ctInitArgs
            final String gpathStgDir = CTInitArgUtils.getGpath(ctInitArgs); // Read from the ctInitArgs
            final String hpath = ObjSelUtils.computeStgPath(false, vobName, hpathStgDir);
            final String gpath = ObjSelUtils.computeStgPath(false, vobName, gpathStgDir);
            cleartoolArgs.addAll(Arrays.asList( "-host", host, "-hpath", hpath, "-gpath", gpath )); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        }
        if (schema != null) {
            cleartoolArgs.addAll(Arrays.asList(_SCHEMA, schema));
        }
        if (featureLevel != null) {
            cleartoolArgs.addAll(Arrays.asList(_FLEVEL, featureLevel));
        }
        // The storage path must be the last argument, after all options.
        cleartoolArgs.add(vobStg);
        ctProvider.execute(feedback, cleartoolArgs);
        // A UCM project VOB is left unmounted, so the returned tag is not yet usable as a path in
        // that case.
        if (!ucmProject)    // Mount the VOB only if it is not a UCM Project VOB
            mount(vobTag, feedback);

        return vobTag;
    }

    /**
     * Mounts an already existing VOB.
     * On non-Windows systems this method creates the mount point, if needed.
     * Idempotent.
     * @param vobTag The vob tag.
     * @param feedback A feedback argument. Must not be <em>null</em>.
     * @throws WvcmException If there was a problem mounting the VOB.
     */
    public void mount(String vobTag, SrvcFeedback feedback) throws WvcmException {
        if (! CommandProvider.IS_WINDOWS) {
            // On non-Windows hosts the VOB tag is used directly as the mount-point path. mkdir
            // creates only the last component, so the parent must already exist. A failed mkdir
            // becomes a FORBIDDEN WvcmException before mount is attempted.
            final File mountPoint = new File(vobTag);
            if (!mountPoint.exists()) {
                final boolean created = mountPoint.mkdir();
                if (!created) 
                    throw new WvcmException(NLS.bind(Messages.CCaseLib_NO_MOUNT_POINT_ERROR, vobTag), WvcmException.ReasonCode.FORBIDDEN);
            }
        }
        final CommandResult r = ctProvider.executeGetResult(feedback, MOUNT, vobTag);
        // A mount that reports exit status 1 and whose stdout is exactly "<vobTag> is already
        // mounted." counts as success, so mounting twice is harmless. Any other status or any
        // other stdout goes through assertSuccess. If the wording of that message differs even
        // slightly, the second mount fails.
        if (r.getStat() != 1 || !r.getStdOut().equals(vobTag + " is already mounted.")) { //$NON-NLS-1$
            // The "is already mounted" case is ignored for idempotency
            r.assertSuccess(new CommandResult.ResultBehaviorFlags(CommandResult.ResultBehaviorFlags.Kind.IGNORE_NO_VIEW_INFO));
        }
    }

	
    /**
     * Removes the given VOB.
     * Returns silently if the VOB tag or storage doesn't exist.
     * @param vobStorageDir The VOB's storage path.
     * @param vTag_XXX If not <em>null</em>, the VOB tag to remove when removing the VOB by its
     *   storage fails.
     * @param feedback A feedback argument, must not be <em>null</em>.
     * @throws WvcmException If there was a problem removing the VOB.
     */
    public void removeVobIgnoreFailuresGivenStg(String vobStorageDir, SrvcFeedback feedback, String vTag_XXX) throws WvcmException {
        try {
            // Any WvcmException from rmvob or from the wait sends control to the manual fallback
            // below. The fallback's steps swallow their own failures.
            ctProvider.execute(feedback, RMVOB, "-force", vobStorageDir); //$NON-NLS-1$
			waitForItToBeGone(vobStorageDir);
        }
        catch (WvcmException e) {
            // The tag is removed only when the caller supplied one. The storage is always
            // unregistered and deleted.
            if (vTag_XXX != null)
                removeVobTagIgnoreFailures(vTag_XXX, feedback);
            unregisterStgDirIgnoreFailures(vobStorageDir, true, feedback);
            final File stgDir = new File(vobStorageDir);
            if (stgDir.exists()) {
                removeDir(stgDir);
            }
        }
    }
    
    /**
     * Removes the given VOB.
     * Returns silently if the VOB tag or storage doesn't exist.
     * @param vTag The VOB's VOB tag.
     * @param feedback A feedback argument, must not be <em>null</em>.
     */
    public void removeVobIgnoreFailures(String vTag, SrvcFeedback feedback) {
        // The VOB is unmounted before rmvob, whether or not the unmount succeeds. This method
        // never throws; all failures end in the log.
        unmountVobIgnoreFailures(vTag, feedback);
        try {
            final String vobStorageDir = getStorageDirectory(vTag, true, feedback);
            ctProvider.execute(feedback, RMVOB, "-force", vobStorageDir); //$NON-NLS-1$
			waitForItToBeGone(vobStorageDir);
        }
        catch (WvcmException e) {
            try {
                // The storage directory is looked up again here. If this lookup itself fails, the
                // remaining cleanup is skipped and the exception is only logged.
                final String vobStorageDir = getStorageDirectory(vTag, true, feedback);
                // Fallback order: remove the tag, then unregister the storage, then delete
                // whatever storage is left on disk. Each earlier step ignores its own failure, so
                // the later steps still run.
                removeVobTagIgnoreFailures(vTag, feedback);
                unregisterStgDirIgnoreFailures(vobStorageDir, true, feedback);
                final File stgDir = new File(vobStorageDir);
                if (stgDir.exists()) {
                    removeDir(stgDir);
                }
            }
            catch (WvcmException e2) {
                logIgnoredExceptionAsAlwaysVisible("CCaseLib.removeVobIgnoreFailures", //$NON-NLS-1$
                    "Ignored Exception: method \"{0}\" in an attempt to remove a VOB is ignoring exception: {1}", e2); //$NON-NLS-1$
            }
        }
    }

    /**
     * Recursively removes a directory and its contents.
     * @param dir The directory to remove
     */
    private void removeDir(File dir) {
        final File[] files = dir.listFiles();
        // Children are removed depth-first so that each directory is empty before its own delete.
        // The boolean results of delete are not checked, so anything that cannot be deleted stays
        // on disk silently.
        for(final File file: files) {
            if (file.isDirectory())
                removeDir(file);
            else
                file.delete();
        }
        dir.delete();
    }
    
    /**
     * Removes the given view-tag.
     * Returns silently if the view tag doesn't exist.
     * @param vTag The view's view-tag.
     * @param feedback A feedback argument, must not be <em>null</em>.
     */
    public void removeViewTagIgnoreFailures(String vTag, SrvcFeedback feedback) {
        // Unlike the other cleanup helpers, this one drops the failure without logging it.
        try {
            ctProvider.execute(feedback, RMTAG, "-view", vTag); //$NON-NLS-1$
        }
        catch (WvcmException e) {
            // ignore failures
            return;
        }
    }

    /**
     * Removes the given VOB tag.
     * Returns silently if the VOB tag or storage doesn't exist.
     * It tries to remove the tag regardless of what it finds.
     * @param vTag The VOB's VOB tag.
     * @param feedback A feedback argument, must not be <em>null</em>.
     */
    public void removeVobTagIgnoreFailures(String vTag, SrvcFeedback feedback) {

        //---------------------------------
        // 1) Unmount VOB
        unmountVobIgnoreFailures(vTag, feedback);

        //---------------------------------
        // 2) Remove the vob tag
        try {
            removeVobTag(vTag, feedback);
        }
        catch (WvcmException e) {
            logIgnoredExceptionAsAlwaysVisible("CCaseLib.removeVobTagIgnoreFailures", //$NON-NLS-1$
                    "Ignored Exception: method \"{0}\" in an attempt to remove a VOB is ignoring exception: {1}", e); //$NON-NLS-1$

            //---------------------------------
            // 3) Remedial action: recreate the storage directory so we can do 1 and 2

            try {
                // The storage directory is recreated so that the unmount and rmtag can be retried.
                final String vobStorageDir = getStorageDirectory(vTag, true, feedback);
                final File vobDir  = new File(vobStorageDir);
                final boolean created = vobDir.mkdirs();
                // The retry runs only when mkdirs actually created the directory. If it already
                // existed, or could not be made, the first rmtag failure stands and is only
                // logged.
                if (created) {
                    // 4) Repeat 1 and 2
                    unmountVobIgnoreFailures(vTag, feedback);
                    removeVobTag(vTag, feedback);
                }
            }
            catch (WvcmException e2) {
                logIgnoredExceptionAsAlwaysVisible("CCaseLib.removeVobTagIgnoreFailures", //$NON-NLS-1$
                        "Ignored Exception: method \"{0}\" in an attempt to remove a VOB is ignoring exception: {1}", e2); //$NON-NLS-1$
            }        
        }
    }

    /** 
     * Removes the given VOB tag.
     * @param vTag The VOB's VOB tag.
     * @param feedback A feedback argument, must not be <em>null</em>.
     * @throws WvcmException If there was a problem removing the VOB tag.
     */
    public void removeVobTag(String vTag, SrvcFeedback feedback) throws WvcmException {
        ctProvider.execute(feedback, RMTAG, _VOB, vTag);
    }

     
    /**
     * Removes the given view.
     * Returns silently if the view tag doesn't exist.
     * @param viewTag The view's view tag.
     * @param feedback A feedback argument, must not be <em>null</em>.
     */
    public void removeViewIgnoreFailures(String viewTag, SrvcFeedback feedback) {
        try {
            removeView(viewTag, feedback);
        }
        catch (WvcmException e) {
            try {
                // Same fallback as for VOBs, with isVob false, so unregister passes -view and the
                // view message is logged.
                final String viewStorageDir = getStorageDirectory(viewTag, false, feedback);
                removeViewTagIgnoreFailures(viewTag, feedback);
                unregisterStgDirIgnoreFailures(viewStorageDir, false, feedback);
                final File stgDir = new File(viewStorageDir);
                if (stgDir.exists()) {
                    removeDir(stgDir);
                }
            }
            catch (WvcmException e2) {
                logIgnoredExceptionAsAlwaysVisible("CCaseLib.removeViewIgnoreFailures", //$NON-NLS-1$
                        Messages.CCaseLib_IGNORED_EXCEPTION_REMOVE_VIEW, e2);
            }
        }
    }

    /**
     * Unmounts the given VOB, ignoring failures.
     * Does not remove the vob.
     * @param vobTag The VOB's VOB tag.
     * @param feedback A feedback argument, must not be <em>null</em>.
     */
    public void unmountVobIgnoreFailures(String vobTag, SrvcFeedback feedback) {
        try {
            unmountVob(vobTag, feedback);
        }
        catch (WvcmException e) {
            logIgnoredExceptionAsAlwaysVisible("CCaseLib.unmountVobIgnoreFailures", //$NON-NLS-1$
                    Messages.CCaseLib_IGNORED_EXCEPTION_UNMOUNT_VOB, e);
        }
    }
    
    /**
     * Unmounts the given VOB.
     * Does not remove the vob.
     * @param vobTag The VOB's VOB tag.
     * @param feedback A feedback argument, must not be <em>null</em>.
     * @throws WvcmException When ClearCase does not unmount the VOB.
     */
    public void unmountVob(String vobTag, SrvcFeedback feedback) throws WvcmException {
        ctProvider.execute(feedback, UMOUNT, vobTag);
    }

    /**
     * Unregisters a view or VOB storage directory, ignoring failures.
     * @param storageDir How the view's or VOB's storage is referenced to identify it.
     * @param isVob Whether the storage corresponds to a VOB.
     * @param feedback A feedback argument. Must not be <em>null</em>.
     */
    public void unregisterStgDirIgnoreFailures(String storageDir, boolean isVob, SrvcFeedback feedback) {
        try {
            unregisterStgDir(storageDir, isVob, feedback);
        }
        catch (WvcmException e) {
            // The log message depends on which kind of storage was being unregistered.
            final String message = isVob
                    ? "Ignored Exception: method \"{0}\" in an attempt to remove a VOB is ignoring exception: {1}" //$NON-NLS-1$
                    : Messages.CCaseLib_IGNORED_EXCEPTION_REMOVE_VIEW;
            logIgnoredExceptionAsAlwaysVisible("CCaseLib.unregisterStgDirIgnoreFailures", //$NON-NLS-1$
                    message, e);
        }
    }

    /**
     * Unregisters a view or VOB storage directory.
     * @param storageDir How the view's or VOB's storage is referenced to identify it.
     * @param isVob Whether the storage corresponds to a VOB.
     * @param feedback A feedback argument. Must not be <em>null</em>.
     * @throws WvcmException If there was a problem unregistering the storage.
     */
    public void unregisterStgDir(String storageDir, boolean isVob, SrvcFeedback feedback) throws WvcmException {
        // isVob chooses between -vob and -view for unregister.
        ctProvider.execute(feedback, UNREGISTER, isVob ? _VOB : "-view", storageDir); //$NON-NLS-1$
    }
    
    /**
     * Returns the name of the branch type for a <em>streamSelector</em>.
     * @param streamSel A full or abbreviated UCM stream selector.
     * @param feedback A feedback argument. Must not be <em>null</em>.
     * @return The name of the branch type.
     * @throws WvcmException If there is a problem getting the hyperlink's type name.
     */
    public String getBranchTypeName(String streamSel, SrvcFeedback feedback) throws WvcmException {
        // The branch type name is taken from the stream's IndependentGuard hyperlink.
        return computeTypeNameFromHyperlink("IndependentGuard", streamSel, feedback); //$NON-NLS-1$
    }

    /**
     * Returns the text mode of a view.
     * @param viewTag The view tag.
     * @param feedback A feedback argument, must not be <em>null</em>.
     * @return one of <tt>unix</tt> | <tt>msdos</tt> | <strong><tt>strip_cr</tt></strong> | <em>null</em>,
     * where the latter occurs when no known text mode is reported.
     * @throws WvcmException If there was a problem getting the view's text mode.
     */
    public String getViewTextMode(String viewTag, SrvcFeedback feedback) throws WvcmException {
         final String result = ctProvider.execute(feedback, "lsview", _PROP, _TEXTMODE, viewTag); //$NON-NLS-1$
        // The first matching "Text mode:" line wins, and matching is by substring. An output with
        // no recognized mode returns null rather than throwing.
        if (result.contains("Text mode: unix"  )) //$NON-NLS-1$
            return "unix"; //$NON-NLS-1$
        if (result.contains("Text mode: msdos" )) //$NON-NLS-1$
            return "msdos"; //$NON-NLS-1$
        if (result.contains("Text mode: strip_cr")) //$NON-NLS-1$
            return "strip_cr"; //$NON-NLS-1$
        return null;
    }
    
    /**
     * Makes a UCM trigger type that fires before every folder creation in a VOB.
     * @param trtypeName The name of the type to be created.
     * @param vobTag The VOB tag in which to create the trigger type.
     * @param feedback A feedback argument. Must not be <em>null</em>.
     * @return The selector for the newly created type.
     * @throws WvcmException If the command fails.
     * @see #mkFolderEvTrtype(String, String, String, SrvcFeedback)
     */
    public String mkFolderGUITrtype(String trtypeName, String vobTag, SrvcFeedback feedback) throws WvcmException {
        final String trtype = ObjSelUtils.formatSelector("trtype", trtypeName, vobTag); //$NON-NLS-1$
        final List<String> cleartoolArgs = new ArrayList<String>();
        cleartoolArgs.add(MKTRTYPE);
        cleartoolArgs.add(_UCMOBJECT);
        cleartoolArgs.add("-all"); //$NON-NLS-1$
        cleartoolArgs.add(_PREOP);
        cleartoolArgs.add(MKFOLDER);
        // -nc must follow the operation name, because -preop takes mkfolder as its argument.
        cleartoolArgs.add("-nc"); //$NON-NLS-1$
        // The fixed CommandProvider.CP executable is run as the trigger action.
        cleartoolArgs.add(_EXEC);
        cleartoolArgs.add(CommandProvider.CP);
        cleartoolArgs.add(trtype);
        ctProvider.execute(feedback, cleartoolArgs);
        return trtype;
    }

    /**
     * Creates a folder.  Throws an exception if the command was unsuccessful.
     * @param folderSel The folder's selector.
     * @param parentFolderSel A selector for the parent folder to contain the
     *   folder to be created.
     * @param feedback SrvcFeedback object to include feedback.
     * @throws WvcmException if the clearcase command failed.
     */
    public void makeFolder(String folderSel, String parentFolderSel, SrvcFeedback feedback)
        throws WvcmException {
        
        final CommandResult r = makeFolderWithResult(folderSel, parentFolderSel, feedback);
        // Any nonzero status or stderr fails here, since IGNORE_Nothing ignores nothing.
        r.assertSuccess(IGNORE_Nothing);
    } 
    
    /**
     * Removes a folder.  Throws an exception if the command was unsuccessful.
     * @param folderSel The folder's selector.
     * @param feedback A feedback argument.
     * @throws WvcmException If the removal of the folder was unsuccessful.
     */
    public void removeFolder(String folderSel, SrvcFeedback feedback) throws WvcmException {
        
        final List<String> cleartoolArgs = new ArrayList<String>();
        cleartoolArgs.add(RMFOLDER);
        cleartoolArgs.add("-nc"); //$NON-NLS-1$
        cleartoolArgs.add("-force"); //$NON-NLS-1$
        cleartoolArgs.add(folderSel);
        ctProvider.execute(feedback, cleartoolArgs);
    }
    
    /**
     * Creates a folder and return the result. Caller should check for errors.
     * @param folderSel The folder's selector.
     * @param parentFolderSel A selector for the parent folder to contain the
     *   folder to be created.
     * @param feedback SrvcFeedback object to include feedback.
     * @return The result of the command.
     * @throws WvcmException if the clearcase command could not be run.
     */
    public CommandResult makeFolderWithResult(String folderSel, String parentFolderSel,
        SrvcFeedback feedback) throws WvcmException {
        
        final List<String> cleartoolArgs = new ArrayList<String>();
        cleartoolArgs.add(MKFOLDER);
        cleartoolArgs.add("-nc"); //$NON-NLS-1$
        cleartoolArgs.add("-in"); //$NON-NLS-1$
        cleartoolArgs.add(parentFolderSel);
        cleartoolArgs.add(folderSel);
        // The result is returned without any success check, so callers can inspect expected
        // failures.
        return ctProvider.executeGetResult(feedback, cleartoolArgs);
    }
    /**
     * Makes a UCM trigger type that runs a given Perl script
     * before every folder creation in a VOB.
     * @param trtypeName The name of the type to be created.
     * @param vobTag The VOB tag in which to create the trigger type.
     * @param scriptPath local absolute path to script to use for this
     *        trigger type.
     * @param feedback A feedback argument. Must not be <em>null</em>.
     * @return The selector for the newly created type.
     * @throws WvcmException If the command fails.
     * @see #mkFolderGUITrtype(String, String, SrvcFeedback)
     */
    public String mkFolderEvTrtype(String trtypeName, String vobTag,
            String scriptPath, SrvcFeedback feedback) throws WvcmException {
        final String trtype = ObjSelUtils.formatSelector("trtype", trtypeName, vobTag); //$NON-NLS-1$
        final List<String> cleartoolArgs = new ArrayList<String>();
        cleartoolArgs.add(MKTRTYPE);
        cleartoolArgs.add(_UCMOBJECT);
        cleartoolArgs.add("-all"); //$NON-NLS-1$
        cleartoolArgs.add(_PREOP);
        cleartoolArgs.add(MKFOLDER);
        cleartoolArgs.add("-nc"); //$NON-NLS-1$
        // The platform-specific -execwin or -execunix option is chosen from the host this code
        // runs on.
        if (CommandProvider.IS_WINDOWS) {
            cleartoolArgs.add(_EXECWIN);
        } else {
            cleartoolArgs.add(_EXECUNIX);
        }
        // The interpreter and the script path are joined by a single space into one argument. No
        // quoting is added around scriptPath.
        cleartoolArgs.add(
                ctProvider.getRatlPerl(feedback) + " " + scriptPath); //$NON-NLS-1$
        cleartoolArgs.add(trtype);
        ctProvider.execute(feedback, cleartoolArgs);
        return trtype;
    }
    
    /**
     * Makes a component that has no root directory.
     * @param compSel The selector of the component to create.
     * @param feedback A feedback argument. Must not be <em>null</em>.
     * @throws WvcmException If the command fails.
     */
    public void makeComponentNoRoot(String compSel, SrvcFeedback feedback) throws WvcmException {
        // -nroot creates the component without a root directory.
        final String[] cleartoolArgs = {"mkcomp", "-nc", _NROOT, compSel}; //$NON-NLS-1$ //$NON-NLS-2$
        ctProvider.execute(feedback, cleartoolArgs);
    }
    
    public final List<String> listViews(String viewTag, SrvcFeedback feedback) throws WvcmException {
        if (viewTag == null) {
            // A null viewTag lists every view; otherwise only the named tag is listed.
            return ctProvider.executeGetValues(feedback, Arrays.asList("lsview")); //$NON-NLS-1$
        }
        else {
            return ctProvider.executeGetValues(feedback, Arrays.asList("lsview", viewTag)); //$NON-NLS-1$
        }
    }
        
    public final List<String> listVobs(String pvobTag, SrvcFeedback feedback) throws WvcmException {
        if (pvobTag == null) {
            // A null pvobTag lists every VOB; otherwise only the named tag is listed.
            return ctProvider.executeGetValues(feedback, Arrays.asList("lsvob")); //$NON-NLS-1$
        }
        else {
            return ctProvider.executeGetValues(feedback, Arrays.asList("lsvob", pvobTag)); //$NON-NLS-1$
        }
    }
    
    /**
     * Establishes a pre- or post-operation hook at the level of element types.
     * @param trtypeSel The trigger type selector.
     * @param preOrPostOp {@link #_PREOP} or {@link #_POSTOP}
     * @param op The operation, like <tt>checkin</tt>.
     * @param executable The executable program, like {@link CommandProvider#CP}.
     * @param execString additional arguments to pass to the executable
     * @param feedback A feedback argument, Must not be <em>null</em>.
     * @throws WvcmException If the command fails.
     * @see #mkFolderGUITrtype(String, String, SrvcFeedback)
     */
    public void makeElemTrtype(String trtypeSel, String preOrPostOp, 
        String op, String executable, String execString, SrvcFeedback feedback) 
        throws WvcmException {
    
        // The executable and its arguments travel as one -exec string, joined by a single space.
        final List<String> cleartoolArgs = Arrays.asList(new String[] {
            MKTRTYPE, _ELEM, preOrPostOp, op, "-nc", _EXEC, //$NON-NLS-1$
            executable + " " + execString, trtypeSel}); //$NON-NLS-1$
        ctProvider.execute(feedback, cleartoolArgs);
    }
    
    /**
     * Establishes a trigger on an element.
     * @param trtypeSel The element trigger type's selector.
     * @param path The element's pathname.
     * @param feedback A feedback argument. Must not be <em>null</em>.
     * @throws WvcmException If the command fails.
     */
    public void makeTrigger(String trtypeSel, String path, SrvcFeedback feedback) 
        throws WvcmException {
        
        ctProvider.execute(feedback, MKTRIGGER, trtypeSel, path);
    }
    
    /**
     * Removes a trigger on an element.
     * @param trtypeSel The element trigger type's selector.
     * @param path The element's pathname.
     * @param feedback A feedback argument. Must not be <em>null</em>.
     * @throws WvcmException If the command fails.
     */
    public void removeTrigger(String trtypeSel, String path, SrvcFeedback feedback) 
        throws WvcmException {
        
        ctProvider.execute(feedback, RMTRIGGER, trtypeSel, path);
    }

    /**
     * Renames an item.
     * @param source The object selector.
     * @param target The object selector.
     * @param feedback A feedback argument. Must not be <em>null</em>.
     * @throws WvcmException If the command fails.
     */
    public void rename(String source, String target, SrvcFeedback feedback)
        throws WvcmException {
        
        ctProvider.execute(feedback, RENAME, source, target);
    }

    /**
     * Removes an element.
     * @param path The pathname.
     * @param force Whether to pass <tt>-force</tt>.
     * @param feedback A feedback argument. Must not be <em>null</em>.
     * @throws WvcmException If the command fails.
     */
    public void rmelem(String path, boolean force, SrvcFeedback feedback) throws WvcmException {
        // Without force, the option slot holds EMPTY_STRING, so the argument count is the same
        // either way.
        ctProvider.execute(feedback, RMELEM, force ? "-force" : EMPTY_STRING, path); //$NON-NLS-1$
    }
    
    /**
     * Makes one or more unlabeled identical baselines for all components of a view's stream.
     * @param viewTag The view tag of the view to use.
     * @param baseName The baseline name to use to derive the name or names of the
     *   baselines that will be made.
     * @param feedback A feedback argument. Must not be <em>null</em>.
     * @throws WvcmException If the command fails.
     */
    public void makeUnlabeledBaselines(String viewTag, String baseName, SrvcFeedback feedback)
        throws WvcmException {
        
        // -all with -identical makes a baseline for every component, even those without changes.
        // -nlabel leaves the baselines unlabeled.
        ctProvider.execute(feedback,
            "mkbl", _NLABEL, "-all", "-identical", "-view", viewTag, baseName) ; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
    }
    
    /**
     * Makes an unlabeled identical baseline for a single component.
     * @param viewTag The view tag of the view to use.
     * @param compSel A selector for a single component
     * @param baseName The baseline name to use to derive the name of the
     *   baseline that will be made.
     * @param feedback A feedback argument. Must not be <em>null</em>.
     * @throws WvcmException If the command fails.
     */
    public void makeUnlabeledBaselines(String viewTag, String compSel, String baseName, SrvcFeedback feedback)
        throws WvcmException {
        
        // This is the same as the overload above, but limited to the single component compSel.
        ctProvider.execute(feedback,
            "mkbl", _NLABEL, "-component", compSel, "-identical", "-view", viewTag, baseName) ; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
    }
    
    public final String describeTypeAndName(String universalSel, SrvcFeedback feedback) throws WvcmException {
        // The output has the form "<metatype>:<name>".
        return ctProvider.execute(feedback, "describe", "-fmt" , "%m:%n", universalSel); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
     }

    /**
     * Creates the base CC subVOB component attribute type in a VOB,
     * removing any existing one first.
     *
     * @param vobTag The VOB tag.
     * @param feedback A feedback argument, must not be <em>null</em>.
     * @throws WvcmException If there was a problem creating the attype.
     * @see #computeBaseCcSubVobComponentAttype(String)
     * @see #removeBaseCcSubVobComponentAttype(String, SrvcFeedback)
     */
    public void createBaseCcSubVobComponentAttype(String vobTag, SrvcFeedback feedback) throws WvcmException {
        final String attypeSel = computeBaseCcSubVobComponentAttype(vobTag);

        try {
            // Removal failure, for example because the type does not exist yet, is logged and
            // creation proceeds.
            removeType(attypeSel, feedback);
        }
        catch (WvcmException e) {
            logIgnoredExceptionAsAlwaysVisible("createBaseCcSubVobComponentAttype",   //$NON-NLS-1$
                "exception removing base CC Sub VOB component attype", e); //$NON-NLS-1$
        }
        ctProvider.execute(feedback, MKATTYPE, "-nc", attypeSel); //$NON-NLS-1$
    }

    /**
     * Computes the base CC subVOB component attribute type's selector.
     *
     * @param vobTag A full or abbreviated vob tag.
     * @return The base CC subVOB Component attribute type's selector.
     */
    public String computeBaseCcSubVobComponentAttype(String vobTag) {
        final String attypeSel = ObjSelUtils.formatSelector("attype", //$NON-NLS-1$
            "com.ibm.rational.interop.ClearCase.subVOB_Component", vobTag); //$NON-NLS-1$
        return attypeSel;
    }

    /**
     * Removes the base CC subVOB component attribute type, ignoring failures.
     *
     * @param vobTag A full or abbreviated vob tag.
     * @param feedback A feedback argument, must not be <em>null</em>.
     * @throws WvcmException If there was a problem removing the attype.
     */
    public void removeBaseCcSubVobComponentAttype(String vobTag, SrvcFeedback feedback) throws WvcmException {
        final String attypeSel = computeBaseCcSubVobComponentAttype(vobTag);

        try {
            // Failures are logged, never thrown, although the signature declares WvcmException.
            removeType(attypeSel, feedback);
        }
        catch (WvcmException e) {
            logIgnoredExceptionAsAlwaysVisible("createBaseCcSubVobComponentAttype",   //$NON-NLS-1$
                "exception removing base CC Sub VOB compnoent attype", e); //$NON-NLS-1$
        }
    }

    public void chmod(int mode, String controlledPathname, SrvcFeedback fb) throws WvcmException {
        ctProvider.execute(fb, "protect", "-chmod", String.valueOf(mode), controlledPathname); //$NON-NLS-1$ //$NON-NLS-2$
    }

    public void chown(String user, String controlledPathname, SrvcFeedback fb) throws WvcmException {
        ctProvider.execute(fb, "protect", "-chown", user, controlledPathname); //$NON-NLS-1$ //$NON-NLS-2$
    }

    public String describe(String controlledPathname, SrvcFeedback fb) throws WvcmException {
        return ctProvider.execute(fb, "describe", controlledPathname); //$NON-NLS-1$
    }

    public void makeAttypeWithStringValue(String attypeSel, SrvcFeedback feedback) throws WvcmException {
        makeAttypeWithTypedValue(attypeSel, true, feedback);
    }

    /**
     * Creates a new global attype.
     * @param attypeSel The attype's selector.
     * @param useStringValueType If <code>true</code> then create an attype with value type
     *                                                 <em>string</em>; otherwise one with value type <em>integer</em>.
     * @param feedback A <acronym lang="en" title="Versioning and Configuration Management">VCM</acronym> service
     *                      feedback argument.  Must not be <em>null</em>.
     * @throws WvcmException If there is a failure to create the attype.
     */
    public void makeAttypeWithTypedValue(String attypeSel, boolean useStringValueType, SrvcFeedback feedback) throws WvcmException {
        final String valueType = useStringValueType ? STRING : INTEGER;
        makeAttypeWithTypedValue(attypeSel, valueType, null, feedback);
    }

    /**
     * Creates a new global attype, removing any existing one first.
     * @param attypeSel The attype's selector.
     * @param valueType the type of value, as one of {@link #STRING} and {@link #INTEGER},
     * being the string <em>string</em> and the string <em>integer</em>, respectively.
     * @param defaultValue the default value, or <em>null</em>
     * @param feedback A <acronym lang="en" title="Versioning and Configuration Management">VCM</acronym> service
     *                      feedback argument.  Must not be <em>null</em>.
     * @throws WvcmException If there is a failure to create the attype.
     */
    public void makeAttypeWithTypedValue(String attypeSel, String valueType, String defaultValue, SrvcFeedback feedback) throws WvcmException {
        // A failure to remove an existing type is only logged. Creation is attempted anyway, so a
        // type that survived removal surfaces as a mkattype failure instead.
        try {
            removeType(attypeSel, feedback);
        }
        catch (WvcmException e) {
            logIgnoredExceptionAsAlwaysVisible("createGlobalAttype",  "exception removing attype",  e);   //$NON-NLS-1$//$NON-NLS-2$
        }
        // To see other options, run cleartool man mkattype.
        if (defaultValue != null) {
            // -default is added only when a default value is supplied. Otherwise the attype is
            // created without one.
            ctProvider.execute(feedback, MKATTYPE, "-global", "-shared", "-nc", _VTYPE, valueType, _DEFAULT, defaultValue, attypeSel); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        }
        else {
            ctProvider.execute(feedback, MKATTYPE, "-global", "-shared", "-nc", _VTYPE, valueType, attypeSel); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        }
        // The cached vobTag-to-attribute map is cleared after every successful creation, because
        // the new type may differ from what was cached. If mkattype fails, the exception
        // propagates and the map is not cleared.
        vobTag2attrMap.clear();         // The map may be stale
    }

    public void makeLabel(String lbtype, String rootPath, SrvcFeedback feedback)
        throws WvcmException {
        // mklabel takes just the type name, not a fully qualified selector
        if (ObjSelUtils.isFullyQualifiedSelector(lbtype)) {
            // A fully qualified label-type selector is reduced to its name before being passed to
            // mklabel.
            lbtype = ObjSelUtils.getObjSelName(lbtype);
        }
        // -recurse labels the whole tree under rootPath. -replace moves an existing label of this
        // type instead of failing.
        ctProvider.execute(feedback, "mklabel", "-recurse", "-replace", lbtype, rootPath);  //$NON-NLS-1$//$NON-NLS-2$ //$NON-NLS-3$
    }

    /**
     * Sets an attribute using a globally defined attribute type.
     * @param attype The attribute type.
     * @param objectSelector The object's selector.
     * @param value The value of the attribute.
     * @param replace If <code>true</code> the existing attribute is replaced.
     * @param feedback A feedback argument, must not be <em>null</em>.
     * @throws WvcmException If there was a problem setting the attribute.
     */
    public void setAttr(String attype, String objectSelector, int value, boolean replace, SrvcFeedback feedback)
        throws WvcmException {
        // Six slots cover the largest case: mkattr, -nc, -replace, type, value and selector.
        final List<String> cleartoolArgs = new ArrayList<String>(6);
        cleartoolArgs.add("mkattr"); //$NON-NLS-1$
        cleartoolArgs.add("-nc"); //$NON-NLS-1$
        if (replace) {
            cleartoolArgs.add("-replace"); //$NON-NLS-1$
        }
        // The order is type, value, object. The int becomes its decimal string, e.g. 42 becomes
        // "42".
        cleartoolArgs.addAll(Arrays.asList(attype, String.valueOf(value), objectSelector));
        ctProvider.execute(feedback, cleartoolArgs);
    }

    /**
     * Makes a new element (and its main branch) with a version named <em>/0</em>.  No version is checked out.
     * @param eltype The element type
     * @param pname The pathname on which to create the element.
     * @param fb A feedback argument, which must not be <em>null</em>.
     * @throws WvcmException If the new element was not made.
     */
    public void makeElementMainZero(String eltype, String pname, SrvcFeedback fb)
        throws WvcmException{
        // -nco leaves version /0 checked in.
        ctProvider.execute(fb, "mkelem", _ELTYPE, eltype, "-nco", "-nc", pname); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    }

    /**
     * Returns the version name of a pathname.
     *
     * @param pname The path name.
     * @param fb A feedback argument, which must not be <em>null</em>.
     * @return The version name of <em>pname</em>.
     * @throws WvcmException If the version name could not be retrieved.
     */
    public String getVersionName(String pname, SrvcFeedback fb) throws WvcmException {
        // %Vn prints only the version name, not the full version-extended path.
        return ctProvider.execute(fb, "describe", "-fmt", "%Vn", pname); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    }

    public void makeElementType(String elemTypeSelector, String typeManager,String superTypeSelector, SrvcFeedback fb)
    throws WvcmException {
        ctProvider.execute(fb, MKELTYPE, "-nc", _SUPERTYPE, superTypeSelector, _MANAGER, typeManager, elemTypeSelector); //$NON-NLS-1$
    }

    /**
     * Performs "cleartool lstype -short"
     * @param typeSelector what to describe
     * @param fb SrvcFeedback
     * @return as described.
     * @throws WvcmException On any error
     */
    public String lsTypeShort(String typeSelector, SrvcFeedback fb) throws WvcmException {
        return ctProvider.execute(fb, "lstype", "-short", typeSelector); //$NON-NLS-1$ //$NON-NLS-2$
    }

    /**
     * Clears the contents of streamFoundationMap and streamInitialFoundationMap
     */
    public void clearStreamFoundationMap() {
        // Both maps are cleared together, so neither keeps foundations that the other has dropped.
        streamFoundationMap.clear();
        streamInitialFoundationMap.clear();
    }

    /**
     * If the ClearCase version is 7.x, then this method returns false.
     * Otherwise it returns true.
     * 
     * @param fb SrvcFeedback
     * @return whether the clearcase version is not that of 7.x.
     * @throws WvcmException On any error
     */
    public boolean supportsSchema80(SrvcFeedback fb) throws WvcmException {
        final String version = getClearCaseVersion(fb);
        // Only output containing "ClearCase version 7." returns false. Any other output, including
        // other major versions or unexpected text, returns true.
        return ! version.contains("ClearCase version 7."); //$NON-NLS-1$
    }

    /**
     * Removes the data of the given version.
     * @param path a pathname
     * @param fb SrvcFeedback
     * @return stdout from the cleartool command
     * @throws WvcmException if cleartool is not successful
     */
    public String removeVersionData(String path, SrvcFeedback fb) throws WvcmException {
        // -data removes only the version's data; the version itself remains.
        return ctProvider.execute(fb, RMVER, "-force", _DATA, path); //$NON-NLS-1$
    }

    /**
     * Removes a given version.
     * @param verExtPath A version-extended pathname.
     * @param fb a non-<em>null</em> feedback argument.
     * @return Unparsed stdout from the "cleartool rmver" command
     * @throws WvcmException If the command fails.
     */
    public String removeVersion(String verExtPath, SrvcFeedback fb) throws WvcmException {
        return ctProvider.execute(fb, RMVER, "-force", verExtPath); //$NON-NLS-1$
    }

    // Captures the hyperlink selector from: Created hyperlink "<selector>".
    private static final Pattern MKHLINK_RESULT_PATTERN = Pattern.compile("Created hyperlink \"(.+)\"."); //$NON-NLS-1$

    /**
     * There is one history record per line, with four '|' separated fields: metatype, version
     * name, universal selector and locked state. getBranches reads them by these positions, so
     * reordering or adding fields here changes its parsing. The Java "\\n" passes a literal
     * backslash-n to cleartool's format.
     */
    public static final String BRANCH_FMT = "%m|%Vn|%[universal_selector]p|%[locked]p\\n" ; //$NON-NLS-1$

    /**
     * Makes a Merge hyperlink.
     * 
     * @param fromSelector indicates where from the merge should be done
     * @param toSelector indicates where to the merge should be done
     * @param fb SrvcFeedback
     * @return the selector of the created hyperlink, or <em>null</em> if it could not be parsed.
     * @throws WvcmException if the hyperlink is not constructed
     */
    public String mkHlinkMerge(String fromSelector, String toSelector, SrvcFeedback fb) throws WvcmException {
        final String stdout = ctProvider.execute(fb, MKHLINK, MERGE, fromSelector, toSelector);
        if (stdout != null) {
            final Matcher matcher = MKHLINK_RESULT_PATTERN.matcher(stdout);
            // When stdout holds no matching line, null is returned rather than an exception.
            if (matcher.find()) {
                return matcher.group(1);                
            }    
        }
        return null;
    }
    
    /**
     * Removes the given hyperlink.
     * @param hlinkSelector the hyperlink
     * @param fb SrvcFeedback.
     * @throws WvcmException if anything goes wrong.
     */    
    public void rmHlink(String hlinkSelector, SrvcFeedback fb) throws WvcmException {
        ctProvider.execute(fb, RMHLINK, hlinkSelector);        
    }

    /**
     * Appends each of <em>lines</em> to the comment of the
     * object selected by <em>objectSelector</em>.
     * @param lines The comment lines to be appended.
     * <strong>Must not be <em>null</em>.</strong>
     * @param objectSelector The object selector.
     * @param feedback A feedback argument, must not be <em>null</em>.
     * @throws WvcmException if a comment could not be set
     */
    public void addMultilineComments(String[] lines, String objectSelector, SrvcFeedback feedback) throws WvcmException {
        // Lines are appended in array order, one chevent per line. If one command fails, the lines
        // already appended remain. An empty array runs nothing.
        for (int count = 0 ; count < lines.length; count++) {
            ctProvider.execute(feedback, "chevent", _APPEND, _COMMENT, lines[count], objectSelector); //$NON-NLS-1$
        }
    }

    /**
     * Sets an attribute using a globally defined attribute type.  It is the caller's
     * responsibility to protect <em>value</em> from being treated specially by the
     * operating system's command-line processor.
     * @param attype The attribute type.
     * @param objectSelector The object's selector.
     * @param value The String-formatted value of the attribute.
     * @param replace If <code>true</code> the existing attribute is replaced.
     * @param feedback A feedback argument, must not be <em>null</em>.
     * @throws WvcmException If there was a problem setting the attribute.
     * @see #setAttr(String, String, int, boolean, SrvcFeedback)
     */
    public void setNonStringAttr(String attype, String objectSelector, String value, boolean replace, SrvcFeedback feedback)
        throws WvcmException {
        final List<String> cleartoolArgs = new ArrayList<String>(6);
        cleartoolArgs.add("mkattr"); //$NON-NLS-1$
        cleartoolArgs.add("-nc"); //$NON-NLS-1$
        if (replace) {
            cleartoolArgs.add("-replace"); //$NON-NLS-1$
        }
        // The value is passed unquoted and unchanged, so a string-typed attribute needs its
        // quoting already inside value.
        cleartoolArgs.addAll(Arrays.asList(attype, value, objectSelector));
        ctProvider.execute(feedback, cleartoolArgs);
    }

    /**
     * Creates a tag for a view or VOB.
     * @param tag The tag.
     * @param isVobTag Whether the tag refers to a VOB.
     * @param stg The view's or VOB's storage.
     * @param feedback A feedback argument. Must not be <em>null</em>.
     * @throws WvcmException If there was a problem creating the tag.
     */
    public void makeTag(String tag, boolean isVobTag, String stg, SrvcFeedback feedback) throws WvcmException {
        // isVobTag chooses -vob or -view. The storage path comes last.
        ctProvider.execute(feedback, MKTAG, isVobTag ? _VOB : "-view", "-tag", tag, stg); //$NON-NLS-1$ //$NON-NLS-2$
    }

    
    /**
     * Returns whether the cleartext storage of a VOB is scrubbed, that is,
     * whether no file other than <tt>pool_id</tt> remains under its <tt>c</tt> directory.
     * @param vobStorageDir The VOB's storage directory.
     * @return <code>true</code> If the cleartext storage pools are currently scrubbed.
     */
    private boolean isCltxtScrubbed(String vobStorageDir) {
            // Any regular file other than pool_id means there is cleartext left
            for (Iterator<File> it = FileUtils.iterateFiles(new File(vobStorageDir, "c"), null, true); it.hasNext();) { //$NON-NLS-1$
                File file = it.next();
                if (file.isFile() && ! "pool_id".equals(file.getName())) { //$NON-NLS-1$
                    return false;
                }
            }
        return true;
    }
            
    /**
     * Scrubs cleartext files associated with the VOB <em>vobTag</em>, repeating until
     * no cleartext remains.
     * @param vobTag The VOB tag.
     * @param feedback A feedback argument which must not be <em>null</em>
     * @throws WvcmException If a command fails.
     */
    public void scrubClTxt(String vobTag, SrvcFeedback feedback) throws WvcmException {
        final String vobStorageDir = getStorageDirectory(vobTag, true, feedback);
        // The loop has no iteration limit; it ends only when isCltxtScrubbed reports true. If the
        // pool is already clean, nothing is unmounted or run. Each pass waits one second,
        // unmounts, runs the scrubber on the storage directory and remounts, so the VOB ends up
        // mounted again.
        while (!isCltxtScrubbed(vobStorageDir)) {
            try {
                // An interrupt is swallowed and the loop simply checks again. The thread's
                // interrupt status is not restored.
                Thread.sleep(1000);
            } catch (InterruptedException eX) {
                // we will recheck.
            }
            unmountVobIgnoreFailures(vobTag, feedback);
            // The scrubber result is not inspected. Success is judged only by rechecking the
            // cleartext pool on the next loop test. The scrubber runs against the storage
            // directory while the VOB is unmounted.
            getCommandProvider().executeNonCTGetResult(null , Arrays.asList(SCRUBBER, _E, vobStorageDir), feedback);
            mount(vobTag, feedback);
        }
    }


    /**
     * Return the SELF attribute
     * @param hltype the hyperlink type
     * @param objSel object selector being hyperlinked to
     * @param feedback SrvcFeedback
     * @return the self hyperlink for this hyperlink of type hltype pointing to the given object,
     *   or <em>null</em> if the line could not be parsed.
     * @throws WvcmException if the hyperlinks line cannot be determined
     * @see #getHyperlinksLine(String, String, SrvcFeedback)
     * 
     */
    public String getHyperlinkSelf(String hltype, String objSel, SrvcFeedback feedback) throws WvcmException {
        String result = null;
        
        final String line = getHyperlinksLine(hltype, objSel, feedback);
        // line is of the form: "hlself:000001" hltype@5e494b76.00000000.0000.00:00:00:00:00:00@objSel
        // return hlself:000001
        final String[] tokens = line.split(" ");
        if (tokens.length == 3) {
            result = tokens[0];
            if (result.charAt(0) == '\"') {
                result = result.substring(1, result.length() - 1);
            }
        }
        return result;
    }

    /**
     * Locks a branch obsolete.
     * @param branchSelector A branch selector or branch pathname.
     * @param feedback A feedback argument, must not be <em>null</em>
     * @throws WvcmException If the command fails.
     * @see #unlockObsolete(String, SrvcFeedback)
     */
    public void lockObsolete(String branchSelector, SrvcFeedback feedback) throws WvcmException {
        // -obsolete locks the branch and marks it obsolete. getBranches then omits it.
        ctProvider.execute(feedback, "lock", "-obsolete", branchSelector);
    }
    /**
     * Unlocks a branch.
     * @param branchSelector same as for {@link #lockObsolete(String, SrvcFeedback)}.
     * @param feedback A feedback argument, must not be <em>null</em>
     * @throws WvcmException If the command fails.
     * @see #lockObsolete(String, SrvcFeedback)
     */
    public void unlockObsolete(String branchSelector, SrvcFeedback feedback) throws WvcmException {
        // A plain unlock also clears the obsolete state set by lockObsolete.
        ctProvider.execute(feedback, "unlock", branchSelector);
    }
    
    /**
     * Returns a map from branch name to universal selector of all the non-obsolete branches in a particular element's history.
     *
     * @param pname The pathname.
     * @param feedback A feedback argument, which must not be <em>null</em>.
     * @return Which is [branch-name --> universal selector ].
     * @throws WvcmException If the command fails.
     */
    public Map<String, String> getBranches(String pname, SrvcFeedback feedback) throws WvcmException {
        final IPath path = new Path(pname);
        // lshistory runs with the parent directory as its working directory and names the element
        // by its last segment only. For example, "a/b/elem" runs in "a/b" on "elem".
        final IPath parentPath = path.removeLastSegments(1);
        // Run in the parent directory, naming the element by its last segment
        final List<String> lines = ctProvider.executeGetValues(
            feedback,
            parentPath.toOSString(),
            new CommandResult.ResultBehaviorFlags(feedback,
                CommandResult.ResultBehaviorFlags.Kind.WARN_VOB_NOT_FOUND,
                CommandResult.ResultBehaviorFlags.Kind.WARN_NTTYPE_SID_NOT_SUPPORTED),
            "lshistory", "-nco", //$NON-NLS-1$ //$NON-NLS-2$
            "-fmt", BRANCH_FMT, //$NON-NLS-1$
            path.lastSegment());

        final Map<String, String> branches = new HashMap<String, String>();

        for (final String line: lines) {
            // The limit of 5 keeps any extra '|' characters together in a fifth piece, so the
            // first four fields stay in place. Fewer than four fields is not treated as a
            // WvcmException; it throws an unchecked IllegalStateException. For example,
            // "branch|<brname>|<usel>|unlocked" splits into four parts and records <brname> ->
            // <usel>.
            final String[] parts = line.split("\\|", 5); //$NON-NLS-1$
            if (parts.length < 4) {
                throw new IllegalStateException(
                        NLS.bind("Could not parse into {0} or more parts, only {1}.  line: {2}", //$NON-NLS-1$
                            new String[]{String.valueOf(4), String.valueOf(parts.length), line}));
            }

            final String mtype = parts[0] ;
            // Only records whose metatype is exactly "branch" are kept, so version and other
            // history records are skipped. A branch is dropped only when its locked field is
            // exactly "obsolete". Branches that are locked but not obsolete are still returned.
            if (!"branch".equals(mtype) || "obsolete".equals(parts[3])) {   //$NON-NLS-1$//$NON-NLS-2$
                continue ;
            }

            // Because this is a HashMap, a branch name that appears on more than one line keeps
            // the selector from the last line.
            branches.put(parts[1], parts[2]);
        }
        return branches;
    }
}
