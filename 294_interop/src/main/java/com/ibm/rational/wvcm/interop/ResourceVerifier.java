/*
 * Compares two trees of version-controlled resources, "this" side against "other" side, through
 * the WVCM API. Each difference goes to a handler, and the walk continues. verify reads each
 * resource with PR_ISVC_CHILDMAP in verifyBody and classifies the pair as symbolic link, folder or
 * file. Folders recurse into their children by binding name. Files go through verifyContents,
 * which pipes both contents into readers and compares them as bytes or as characters. A
 * MessageHandler gets start and end events for each resource, a ResourceUnmatchHandler gets every
 * mismatch, and an ExceptionHandler gets any Throwable escaping one resource's check; the flags
 * and handlers are fixed at construction.
 */
package com.ibm.rational.wvcm.interop;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.Reader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.wvcm.ControllableFolder;
import javax.wvcm.ControllableResource;
import javax.wvcm.ControllableSymbolicLink;
import javax.wvcm.Folder;
import javax.wvcm.PropertyRequestItem;
import javax.wvcm.PropertyRequestItem.PropertyRequest;
import javax.wvcm.Provider;
import javax.wvcm.Resource;
import javax.wvcm.SymbolicLinkVersion;
import javax.wvcm.Version;
import javax.wvcm.VersionHistory;
import javax.wvcm.WvcmException;
import javax.wvcm.WvcmException.ReasonCode;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

import com.ibm.rational.wvcm.interop.InteropUtilities.ChildException;
import com.ibm.rational.wvcm.interop.InteropUtilities.LineSeparator;
import com.ibm.rational.wvcm.interop.ResourceVerifier.Context.CRType;

/**
 * Verifier which compares two resource trees.
 * <p>
 * The class is parameterized so that user can adjust its behavior.
 * </p>
 * 
 */
public class ResourceVerifier
{

  /**
   * Describes where in the compared tree a report applies; handlers receive it, and the verifier
   * attaches extra data such as CONTEXT_CONTENT_POSITION through the property bag.
   */
  public interface Context
  {
    public enum CRType
    {
      DIRECTORY, SYMBOLIC_LINK, FILE, UNDEFINED
    }

    public IPath getRelativePath();

    public CRType getCRType();

    public Object getProperty(String name);

    public void setProperty(String name, Object value);
  }

  /**
   * Context property key holding the position of the first content mismatch.
   */
  public static final String CONTEXT_CONTENT_POSITION = "content-position"; //$NON-NLS-1$

  /**
   * Inner (non-static) class, so every instance needs an enclosing ResourceVerifier; this is why
   * the static createDefaultContext methods build a throwaway verifier. Its type is always FILE
   * unless a subclass overrides getCRType.
   */
  public class ContextImpl implements Context
  {
    private final IPath            relativePath;
    /**
     * Per-context property bag filled by the verifier, for example the content mismatch position;
     * each report builds a fresh context, so values do not leak between reports.
     */
    private final Map<String, Object> properties   = new HashMap<String, Object>();

    public ContextImpl(IPath relativePath)
    {
      this.relativePath = relativePath;
    }

    public IPath getRelativePath()
    {
      // A null relative path, as verify produces when the parent path or binding name is missing,
      // is presented as an empty Path so toString and handlers never see null.
      return relativePath != null ? relativePath : new Path(""); //$NON-NLS-1$
    }

    public CRType getCRType()
    {
      return CRType.FILE;
    }

    public Object getProperty(String name)
    {
      return this.properties.get(name);
    }

    public void setProperty(String name, Object value)
    {
      this.properties.put(name, value);
    }

    @Override
    public String toString()
    {
      return getRelativePath().toPortableString();
    }
  }

  /**
   * Context whose type is chosen by the caller, used by verifyBody once it knows whether the pair
   * is a link, folder, file or undefined.
   */
  public class ControllableResourceContext extends ContextImpl
  {
    private final CRType type;

    public ControllableResourceContext(IPath relativePath, CRType type)
    {
      super(relativePath);
      this.type = type;
    }

    @Override
    public CRType getCRType()
    {
      return this.type;
    }
  }

  public class VersionContext extends ContextImpl
  {
    private final String versionName;

    public VersionContext(IPath relativePath, String versionName)
    {
      super(relativePath);
      this.versionName = versionName;
    }

    public String getVersionName()
    {
      return versionName;
    }

    @Override
    public String toString()
    {
      return super.toString() + "@@" + versionName; //$NON-NLS-1$
    }
  }

  public class AttributeContext extends VersionContext
  {
    private final String attributeName;

    public AttributeContext(IPath relativePath, String versionName,
      String attributeName)
    {
      super(relativePath, versionName);
      this.attributeName = attributeName;
    }

    public String getAttributeName()
    {
      return this.attributeName;
    }

    @Override
    public String toString()
    {
      return super.toString() + ":" + this.attributeName; //$NON-NLS-1$
    }
  }

  /**
   * Create default context implementation for ControllableResource.
   * 
   * @param relativePath
   * @param type
   * @return create context object
   */
  public static Context createDefaultContext(IPath relativePath, CRType type)
  {
    // The verifier built here only hosts the inner-class instance; it carries all-false flags and
    // the no-op handlers.
    return (new ResourceVerifier()).new ControllableResourceContext(
      relativePath, type);
  }

  /**
   * Create default context implementation for Version.
   * 
   * @param relativePath
   * @param versionName
   * @return created context object
   */
  public static Context createDefaultContext(IPath relativePath,
    String versionName)
  {
    return (new ResourceVerifier()).new VersionContext(relativePath, versionName);
  }

  /**
   * Create default context implementation for an attribute of a version.
   * 
   * @param relativePath
   * @param versionName
   * @param attributeName
   * @return created context object
   */
  public static Context createDefaultContext(IPath relativePath,
    String versionName, String attributeName)
  {
    return (new ResourceVerifier()).new AttributeContext(relativePath,
      versionName, attributeName);
  }

  /**
   * When set, clone information on the version histories is compared for every file pair and for
   * every folder pair except the root.
   */
  private final boolean             checkClones;
  /**
   * Gates the streamed content comparison in verifyContents; without it only content types and,
   * optionally, the line-separator property are examined.
   */
  private final boolean             checkFileContents;
  /**
   * Enables both the line-separator property comparison and the per-occurrence separator style
   * check inside verifyTextContents.
   */
  private final boolean             checkLineSep;
  /**
   * Optional; when present it is called for file pairs only, after content and clone checks.
   */
  private final VersionVerifier     versionVerifier;
  /**
   * Optional; when present it receives every pair where both sides are version-controlled, and it
   * replaces the built-in symbolic link comparison.
   */
  private final LinkVerifier        linkVerifier;
  private final MessageHandler      messageHandler;
  private final ResourceUnmatchHandler  unmatchHandler;
  private final ExceptionHandler exceptionHandler;

  // Default constructor is used from static methods only.
  private ResourceVerifier()
  {
    // Used only by the static factories; the null handlers become no-op handlers in the main
    // constructor.
    this(false, false, false, null, null, null, null, null);
  }

  /**
   * Constructor.
   * 
   * @param checkClones
   * @param checkFileContents
   * @param checkLineSep
   * @param versionVerifier
   * @param linkVerifier
   * @param messageHandler
   * @param unmatchHandler
   * @param exceptionHandler
   */
  public ResourceVerifier(
    boolean checkClones,
    boolean checkFileContents,
    boolean checkLineSep,
    VersionVerifier versionVerifier,
    LinkVerifier linkVerifier,
    MessageHandler messageHandler,
    ResourceUnmatchHandler unmatchHandler,
    ExceptionHandler exceptionHandler)
  {
    this.checkClones = checkClones;
    this.checkFileContents = checkFileContents;
    this.checkLineSep = checkLineSep;
    this.versionVerifier = versionVerifier;
    this.linkVerifier = linkVerifier;
    // Null handlers are swapped for no-op ones so the rest of the class can call them without null
    // checks.
    this.messageHandler = (messageHandler != null) ? messageHandler : NULL_MESSAGE_HANDLER;
    this.unmatchHandler = (unmatchHandler != null) ? unmatchHandler : NULL_RESOURCE_UNMATCH_HANDLER;
    this.exceptionHandler = (exceptionHandler != null) ? exceptionHandler : NULL_EXCEPTION_HANDLER;
  }

  /**
   * Classifies a resource for context reporting. A null resource, one that is not
   * version-controlled, or one whose properties cannot be read gives UNDEFINED. The link test runs
   * before the folder test, so a folder whose checked-in version is a SymbolicLinkVersion is
   * reported as SYMBOLIC_LINK.
   */
  private static CRType getCRType(ControllableResource cr)
  {
    try
    {
      if (cr == null || !cr.getIsVersionControlled())
      {
        return CRType.UNDEFINED;
      }
      else
      {
        if (isSymLink(cr))
          return CRType.SYMBOLIC_LINK;
        if (cr instanceof ControllableFolder)
          return CRType.DIRECTORY;
        return CRType.FILE;
      }
    }
    catch (WvcmException ex)
    {
      return CRType.UNDEFINED;
    }
  }

  /**
   * @param relativeParentPath
   * @param bindingName
   * @param thisCRArg
   * @param otherCRArg
   * @param isRoot
   * @throws WvcmException
   */
  public void verify(IPath relativeParentPath, String bindingName,
    ControllableResource thisCRArg, ControllableResource otherCRArg,
    boolean isRoot) throws WvcmException
  {
    // The path stays null when either the parent path or the binding name is null; contexts then
    // show an empty path.
    IPath relativePath = relativeParentPath != null && bindingName != null ?
      relativeParentPath.append(bindingName) : null;

    // Starts with an UNDEFINED placeholder at index 0. verifyBody inserts the typed context at the
    // front of this shared list once the pair is classified, so the exception handler sees the
    // most specific context reached before a failure.
    List<Context> context = new ArrayList<Context>();
    context.add(new ControllableResourceContext(relativePath,
      CRType.UNDEFINED));

    // Any Throwable, including runtime errors from one subtree, is handed to the exception handler
    // instead of aborting the walk, so sibling resources are still compared; only an exception
    // thrown by the handler itself propagates.
    try
    {
      verifyBody(relativePath, context, thisCRArg, otherCRArg, isRoot);
    }
    catch (Throwable t)
    {
      this.exceptionHandler.notifyException(t, context.get(0));
    }
  }

  private void verifyBody(IPath relativePath, List<ResourceVerifier.Context> context, ControllableResource thisCRArg, ControllableResource otherCRArg,
      boolean isRoot) throws WvcmException
  {
    // START is sent before any property read. The finally block sends the matching END unless the
    // folder branch already did, so each call sends exactly one pair of events.
    this.messageHandler.notify(MessageKind.NOTIFY_START, context.get(0));
    boolean endNotified = false;
    try
    {
      // Each side is replaced by the resource returned from doReadProperties with
      // PR_ISVC_CHILDMAP, so the later getters for version control, history, checked-in version,
      // child map and creation date have the properties requested.
      ControllableResource thisCR = null;
      if (thisCRArg != null)
        thisCR = (ControllableResource) thisCRArg.doReadProperties(PR_ISVC_CHILDMAP);
      ControllableResource otherCR = null;
      if (otherCRArg != null)
        otherCR = (ControllableResource) otherCRArg.doReadProperties(PR_ISVC_CHILDMAP);

      // This side absent or not under version control: a mismatch is reported only when the other
      // side is version-controlled, so two absent or uncontrolled resources produce no report. The
      // context type comes from the other side.
      if (thisCR == null || !thisCR.getIsVersionControlled())
      {
        context.add(0, new ControllableResourceContext(relativePath, getCRType(otherCR)));
        if (otherCR != null && otherCR.getIsVersionControlled())
        {
          this.unmatchHandler.notifyUnmatched(
            ResourceUnmatchKind.THIS_CR_IS_NULL, thisCR, otherCR, context.get(0));
        }
        return;
      }

      // Mirror case: this side is controlled here but the other is missing or uncontrolled, typed
      // from this side.
      if (otherCR == null || !otherCR.getIsVersionControlled())
      {
        context.add(0, new ControllableResourceContext(relativePath, getCRType(thisCR)));
        if (thisCR.getIsVersionControlled())
        {
          this.unmatchHandler.notifyUnmatched(
            ResourceUnmatchKind.THAT_CR_IS_NULL, thisCR, otherCR, context.get(0));
        }
        return;
      }

      // Every pair that reaches this point, whatever its kind, is registered with the link
      // verifier before the type dispatch.
      if (this.linkVerifier != null)
        this.linkVerifier.addTargetElement(thisCR, otherCR);

      // The dispatch is driven by this side only: a link here is checked as a link, a folder as a
      // folder, and anything else as a file.
      if (isSymLink(thisCR))
      {
        context.add(0, new ControllableResourceContext(relativePath, CRType.SYMBOLIC_LINK));

        if (this.linkVerifier != null)
        {
          this.linkVerifier.verify(relativePath, thisCR, otherCR);
        }
        else
        {
          // Built-in link check, used only without a LinkVerifier: first the other side must also
          // be a link.
          if (!isSymLink(otherCR)) // other resource is not a symlink
          {
            this.unmatchHandler.notifyUnmatched(
              ResourceUnmatchKind.THAT_CR_IS_NOT_SYMLINK, thisCR, otherCR, context.get(0));
          }
          else  // other resource is a symlink as expected.
          {
            // A ControllableSymbolicLink is compared on target, directory flag and creation date
            // through verifySymLinks. Otherwise the checked-in SymbolicLinkVersion is compared on
            // target and directory flag only, using this branch's context.
            boolean isCommonSymLink = thisCR instanceof ControllableSymbolicLink;
            if (isCommonSymLink)  // This is a ControllableSymbolicLink
            {
              verifySymLinks(relativePath, thisCR, otherCR, this.unmatchHandler);
            }
            else  // This is SymbolicLinkVersion
            {
              verifyValues(relativePath, ValueUnmatchedKind.VALUE_LINK_TARGET,
                getCheckedInTargetLocation(thisCR), getCheckedInTargetLocation(otherCR), thisCR, otherCR, this.unmatchHandler,
                context.get(0));
              verifyValues(relativePath, ValueUnmatchedKind.VALUE_IS_DIRECTORY_LINK,
                getTargetIsFolder((thisCR)), getTargetIsFolder(otherCR), thisCR, otherCR, this.unmatchHandler,
                context.get(0));
            }
          }
        }
      }
      else if (thisCR instanceof ControllableFolder)
      {
        context.add(0, new ControllableResourceContext(relativePath, CRType.DIRECTORY));

        // A non-folder on the other side ends the check for this pair, so no children are
        // compared.
        if (!(otherCR instanceof ControllableFolder))
        {
          this.unmatchHandler.notifyUnmatched(
            ResourceUnmatchKind.THAT_CR_IS_NOT_FOLDER, thisCR, otherCR, context.get(0));
          return; // end verification
        }

        // The root of the comparison is exempt from the clone check; only descendants are checked.
        if (!isRoot && this.checkClones)
          verifyClones(relativePath, thisCR, otherCR, this.unmatchHandler, context.get(0));

        // END for a folder is sent before its children are visited, so child START/END events are
        // not nested inside the parent's pair.
        this.messageHandler.notify(MessageKind.NOTIFY_END, context.get(0));
        endNotified = true;

        // go down
        ControllableFolder thisCF = (ControllableFolder) thisCR;
        ControllableFolder otherCF = (ControllableFolder) otherCR;

        // The child maps come from the CHILD_MAP request nested in PR_ISVC_CHILDMAP, with
        // CHECKED_IN and VERSION_HISTORY requested for each child.
        Map<String, Resource> thisChildMap = thisCF.getChildMap();
        Map<String, Resource> otherChildMap = otherCF.getChildMap();

        Iterator<String> thisChildIterator = thisChildMap.keySet().iterator();
        // First pass: every binding on this side is compared recursively, with a possibly null
        // other child. Names missing on the other side are therefore reported by the child call as
        // THAT_CR_IS_NULL, or not at all when this child is uncontrolled. Recursion depth follows
        // tree depth.
        while (thisChildIterator.hasNext())
        {
          String bn = thisChildIterator.next();
          ControllableResource thisChild = (ControllableResource) thisChildMap.get(bn);
          ControllableResource otherChild = (ControllableResource) otherChildMap.get(bn);

          verify(relativePath, bn, thisChild, otherChild, false);
        }
        // Second pass: only names missing on this side still need reporting, because names present
        // on both sides were handled in the first pass.
        Iterator<String> otherChildIterator = otherChildMap.keySet().iterator();
        while (otherChildIterator.hasNext())
        {
          String bn = otherChildIterator.next();
          ControllableResource thisChild = (ControllableResource) thisChildMap.get(bn);
          ControllableResource otherChild = (ControllableResource) otherChildMap.get(bn);

          // Only children with a version history are considered, so uncontrolled extras on the
          // other side produce no report.
          if (otherChild.getVersionHistory() != null)
          {
            if (thisChild == null)
            {
              // version controlled return non-null, unversion controlled returns null
              IPath childRelativePath = relativePath != null ? relativePath.append(bn) : null;
              // No recursive verify happens for this child, so its START/END events and context
              // are produced here.
              Context childContext = new ControllableResourceContext(childRelativePath, CRType.UNDEFINED);
              this.messageHandler.notify(MessageKind.NOTIFY_START, childContext);
              try
              {
                // IS_VERSION_CONTROLLED is re-read so getCRType can type the context; the context
                // is then rebuilt with that type.
                otherChild = (ControllableResource) otherChild.doReadProperties(new PropertyRequestItem.PropertyRequest(
                  new PropertyRequestItem[]{
                    ControllableResource.IS_VERSION_CONTROLLED 
                }));
                childContext = new ControllableResourceContext(childRelativePath, getCRType(otherChild));
                this.unmatchHandler.notifyUnmatched(
                  ResourceUnmatchKind.THIS_CR_IS_NULL, thisChild, otherChild, childContext);
              }
              finally
              {
                // END is sent even when the unmatch handler throws. Such an exception leaves
                // verifyBody and reaches verify's catch, which reports it with the parent folder's
                // context.
                this.messageHandler.notify(MessageKind.NOTIFY_END, childContext);
              }
            }
          }
        }
      }
      else
      {
        context.add(0, new ControllableResourceContext(relativePath, CRType.FILE));

        // Only a folder on the other side is rejected; an other-side link facing a file is
        // compared as a file.
        if (otherCR instanceof ControllableFolder)
        {
          this.unmatchHandler.notifyUnmatched(
            ResourceUnmatchKind.THAT_CR_IS_NOT_FILE, thisCR, otherCR, context.get(0));
          return; // end verification
        }

        // Order for files: contents, then clones, then the optional version verifier.
        verifyContents(relativePath, thisCR, otherCR);

        if (this.checkClones)
          verifyClones(relativePath, thisCR, otherCR, this.unmatchHandler, context.get(0));

        if (this.versionVerifier != null)
          this.versionVerifier.verify(relativePath, thisCR, otherCR);
      }
    }
    finally
    {
      if (!endNotified)
        this.messageHandler.notify(MessageKind.NOTIFY_END, context.get(0));
    }
  }

  /**
   * Entry of verify
   * 
   * @param relativeParentPath
   * @param thisCRArg
   * @param otherCRArg
   * @param checkClones
   * @param checkFileContents
   * @param checkLineSep
   * @param versionVerifier
   * @param linkVerifier
   * @param messageHandler
   * @param unmatchHandler
   * @param exceptionHandler
   * @throws WvcmException
   */
  public static void verify(IPath relativeParentPath, ControllableResource thisCRArg,
    ControllableResource otherCRArg, boolean checkClones, boolean checkFileContents, boolean checkLineSep,
    VersionVerifier versionVerifier, LinkVerifier linkVerifier, MessageHandler messageHandler,
    ResourceUnmatchHandler unmatchHandler, ExceptionHandler exceptionHandler)
    throws WvcmException
  {
    // Builds a configured verifier for one run; null handlers become no-ops.
    ResourceVerifier resourceVerifier = new ResourceVerifier(checkClones, checkFileContents, checkLineSep, versionVerifier,
      linkVerifier, messageHandler, unmatchHandler, exceptionHandler);
    // The root's binding name is taken from the other side's location, so otherCRArg must be
    // non-null here even though verifyBody tolerates a null side.
    String bindingName = otherCRArg.location().lastSegment();
    resourceVerifier.verify(relativeParentPath, bindingName, thisCRArg, otherCRArg, true);
  }

  // handy methods for symbolic links and clones

  public static boolean isSymLink(ControllableResource cr)
    throws WvcmException
  {
    // A resource counts as a link only when its CHECKED_IN value is a SymbolicLinkVersion.
    return InteropUtilities.getOrReadProperty(cr,
      ControllableResource.CHECKED_IN,
      null) instanceof SymbolicLinkVersion;
  }

  public static String getCheckedInTargetLocation(ControllableResource cr)
    throws WvcmException
  {
    // Two steps: fetch the checked-in version with LINK_TARGET requested, then read the target
    // from that version.
    Version ver = InteropUtilities.getOrReadProperty(cr,
      ControllableResource.CHECKED_IN, new PropertyRequestItem.PropertyRequest(
        new PropertyRequestItem[]{
          SymbolicLinkVersion.LINK_TARGET
      }));
    return InteropUtilities.getOrReadProperty(ver,
      SymbolicLinkVersion.LINK_TARGET, null);
  }

  public static Boolean getTargetIsFolder(ControllableResource cr)
    throws WvcmException
  {
    // Reads the interop-specific flag telling whether the link target is a directory; it is part
    // of PR_ISVC_CHILDMAP.
    return InteropUtilities.getOrReadProperty(cr,
      InteropUtilities.PN_SYMLINK_TARGET_IS_DIR, null);
  }

  public static Date getCreationDate(ControllableResource cr)
    throws WvcmException
  {
    return InteropUtilities.getOrReadProperty(cr,
      Resource.CREATION_DATE,
      null);
  }

  /**
   * Convenience overload without a path; reports carry a FILE context with an empty path.
   */
  public static int verifyValues(
    ValueUnmatchedKind kind,
    Object thisValue,
    Object thatValue,
    Resource thisRes,
    Resource thatRes,
    ResourceUnmatchHandler unmatchHandler) throws WvcmException
  {
    return verifyValues(null, kind, thisValue, thatValue, thisRes, thatRes, unmatchHandler,
      createDefaultContext(null, CRType.FILE));
  }

  /**
   * Verify if two values are equal. If two values are equal, this method
   * returns 0.
   * If any one is null, unmatchHandler.notifyNull() method is called and
   * returns 1.
   * If the vlaues are not equal, unmatchHandler.notifyUnmatched() method is
   * called and returns 1.
   * Otherwise, this method returns 0.
   * If both thisValue and thatValue are null, this method returns 0
   * immediately.
   * 
   * @param path
   * @param kind
   * @param thisValue
   * @param thatValue
   * @param thisRes
   * @param thatRes
   * @param unmatchHandler
   * @param context
   * @return
   * @throws WvcmException
   */
  @SuppressWarnings("null")
  public static int verifyValues(
    IPath path,
    ValueUnmatchedKind kind,
    Object thisValue,
    Object thatValue,
    Resource thisRes,
    Resource thatRes,
    ResourceUnmatchHandler unmatchHandler,
    Context context)
    throws WvcmException
  {
    if (thisValue == null && thatValue == null)
      return 0;
    if (thisValue != null && thatValue != null)
    {
      // first two conditions are for arrays
      boolean equals;

      // Arrays need content comparison because array equals is identity: two distinct byte[] {1,
      // 2} are equal here. Arrays of other element types fall through to equals.
      if (thisValue instanceof byte[] && thatValue instanceof byte[])
        equals = Arrays.equals((byte[]) thisValue, (byte[]) thatValue);
      else if (thisValue instanceof Byte[] && thatValue instanceof Byte[])
        equals = Arrays.equals((Byte[]) thisValue, (Byte[]) thatValue);
      else
        equals = thisValue.equals(thatValue);

      if (!equals)
      {
        unmatchHandler.notifyUnmatched(kind, thisValue, thatValue, thisRes,
          thatRes, context);
        return 1;
      }

      return 0;
    }

    unmatchHandler.notifyNull(kind, thisValue, thatValue, thisRes, thatRes,
      context);
    // The 0/1 result lets callers sum mismatch counts.
    return 1;
  }

  /**
   * Verify symbolic links.
   * 
   * @param relativePath
   * @param thisCR
   * @param otherCR
   * @param unmatchHandler
   * @throws WvcmException
   */
  public static void verifySymLinks(IPath relativePath, ControllableResource thisCR,
    ControllableResource otherCR, ResourceUnmatchHandler unmatchHandler)
    throws WvcmException
  {
    // One SYMBOLIC_LINK context is shared by all three comparisons. Creation date is compared only
    // on this path, not for SymbolicLinkVersion links in verifyBody.
    Context context = createDefaultContext(relativePath,
      CRType.SYMBOLIC_LINK);
    verifyValues(relativePath, ValueUnmatchedKind.VALUE_LINK_TARGET,
      getCheckedInTargetLocation(thisCR), getCheckedInTargetLocation(otherCR),
      thisCR, otherCR, unmatchHandler, context);
    verifyValues(relativePath, ValueUnmatchedKind.VALUE_IS_DIRECTORY_LINK,
      getTargetIsFolder((thisCR)),
      getTargetIsFolder(otherCR), thisCR, otherCR, unmatchHandler, context);
    verifyValues(relativePath, ValueUnmatchedKind.VALUE_CREATION_DATE, getCreationDate(thisCR),
      getCreationDate(otherCR), thisCR, otherCR, unmatchHandler, context);
  }

  /**
   * Verify clone infos. If either of two have the other's URI, verification is
   * OK.
   * 
   * @param relativePath
   * @param thisCR
   * @param otherCR
   * @param unmatchHandler
   * @param context
   * @throws WvcmException
   */
  public static void verifyClones(IPath relativePath, ControllableResource thisCR,
    ControllableResource otherCR, ResourceUnmatchHandler unmatchHandler,
    Context context) throws WvcmException
  {
    // Each side is re-read with PR_VH_CLONE so its version history carries the clone property. A
    // clone property must equal the other side's history identifier. When this side has one, the
    // other side's property is not examined; NO_CLONE_INFO is reported only when neither side has
    // any.
    thisCR = (ControllableResource) thisCR.doReadProperties(InteropCore.PR_VH_CLONE);
    VersionHistory thisVH = thisCR.getVersionHistory();
    String thisCloneInfo = InteropUtilities.getProperty(thisVH, InteropCore.PN_CLONE);

    otherCR = (ControllableResource) otherCR.doReadProperties(InteropCore.PR_VH_CLONE);
    VersionHistory otherVH = otherCR.getVersionHistory();
    String otherCloneInfo = InteropUtilities.getProperty(otherVH, InteropCore.PN_CLONE);
    if (thisCloneInfo != null)
    {
      if (!thisCloneInfo.equals(otherVH.getResourceIdentifier()))
      {
        unmatchHandler.notifyUnmatched(ValueUnmatchedKind.VALUE_THIS_CLONE_INFO,
          thisCloneInfo, otherVH.getResourceIdentifier(), thisCR, otherCR, context);
      }
    }
    else if (otherCloneInfo != null)
    {
      if (!otherCloneInfo.equals(thisVH.getResourceIdentifier()))
      {
        unmatchHandler.notifyUnmatched(ValueUnmatchedKind.VALUE_THAT_CLONE_INFO,
          thisVH.getResourceIdentifier(), otherCloneInfo, thisCR, otherCR, context);
      }
    }
    else
    {
      unmatchHandler.notifyUnmatched(ResourceUnmatchKind.NO_CLONE_INFO,
        thisCR, otherCR, context);
    }
  }

  // private helper methods

  private void verifyContents(IPath relativePath, ControllableResource thisCR,
    ControllableResource otherCR)
    throws WvcmException
  {
    // get content type
    String thisContentType = thisCR.getContentType();
    String otherContentType = otherCR.getContentType();

    // Text handling requires both content types to be text; otherwise contents are compared byte
    // by byte.
    boolean isText = InteropUtilities.isTextContentType(thisContentType)
      && InteropUtilities.isTextContentType(otherContentType);
    Charset charset = null;
    if (isText)
    {
      if (this.checkLineSep)
      {
        // The line-separator properties are compared only when checkLineSep is set; the report
        // uses a fresh FILE context.
        verifyValues(
          relativePath,
          ValueUnmatchedKind.VALUE_LINE_SEPARATOR,
          thisCR.getProperty(InteropUtilities.PN_LINE_SEPARATOR),
          otherCR.getProperty(InteropUtilities.PN_LINE_SEPARATOR),
          thisCR, otherCR,
          unmatchHandler,
          createDefaultContext(relativePath, CRType.FILE));
      }

      // The charset of this side decodes both streams.
      charset = getCharset(thisCR);
    }
    // Content streaming happens only with checkFileContents; without it the text/binary decision
    // above only serves the property check.
    if (this.checkFileContents)
    {
      Provider thisP = thisCR.workspaceProvider();
      Provider otherP = otherCR.workspaceProvider();
      verifyContents(
        relativePath, thisCR, thisP, otherCR, otherP, isText ? charset : null,
        this.unmatchHandler, this.checkLineSep);
    }
  }

  /**
   * A null name, which makes Charset.forName throw, as well as an unknown or unsupported name or a
   * failed read, falls back to the JVM default charset.
   */
  public static Charset getCharset(ControllableResource thisCR)
  {
    Charset charset;
    try
    {
      String charsetName = InteropUtilities.getOrReadProperty(
        thisCR, ControllableResource.CONTENT_CHARACTER_SET, null);
      charset = Charset.forName(charsetName);
    }
    catch (Exception e)
    {
      charset = Charset.defaultCharset();
    }
    return charset;
  }
  
  /**
   * Each side gets a pipe: a provider-created PipedOutputStream fed by a ContentReader and read
   * back through the PipedInputStream. Failures inside a ContentReader are stored in its
   * ChildException, and the comparison loops rethrow them after every read. A non-null charset
   * selects the text comparison; null selects the binary one.
   */
  public static void verifyContents(
    IPath relativePath,
    Resource thisRes, Provider thisP,
    Resource otherRes, Provider otherP,
    Charset charset, 
    ResourceUnmatchHandler unmatchHandler,
    boolean checkLineSep)
    throws WvcmException
  {
    PipedInputStream thisPins = new PipedInputStream();
    PipedOutputStream thisPouts = null;
    InteropUtilities.ContentReader thisReader = null;
    InputStreamReader thisISR = null;
    InteropUtilities.ChildException thisChildEx = new InteropUtilities.ChildException();

    PipedInputStream otherPins = new PipedInputStream();
    PipedOutputStream otherPouts = null;
    InteropUtilities.ContentReader otherReader = null;
    InputStreamReader otherISR = null;
    InteropUtilities.ChildException otherChildEx = new InteropUtilities.ChildException();

    try
    {
      thisPouts = InteropUtilities.createPipedOutputStream(
        thisP, thisPins);
      thisReader = new InteropUtilities.ContentReader(thisRes,
        thisPouts, thisRes, thisChildEx, null);

      otherPouts = InteropUtilities.createPipedOutputStream(
        otherP, otherPins);
      otherReader = new InteropUtilities.ContentReader(otherRes,
        otherPouts, otherRes, otherChildEx, null);

      if (charset != null)
      {
        thisISR = new InputStreamReader(thisPins, charset);
        otherISR = new InputStreamReader(otherPins, charset);
        verifyTextContents(relativePath, thisISR, thisChildEx, otherISR, otherChildEx,
          thisRes, otherRes, unmatchHandler, checkLineSep);
      }
      else
      {
        verifyBinaryContens(relativePath, thisPins, thisChildEx,
          otherPins, otherChildEx, thisRes, otherRes, unmatchHandler);
      }
    }
    catch (WvcmException we)
    {
      // On a WvcmException both readers are interrupted before the exception is rethrown.
      if (thisReader != null)
        thisReader.interrupt();
      if (otherReader != null)
        otherReader.interrupt();
      throw we;
    }
    finally
    {
      // Each close swallows its own error so one failing close does not stop the others or replace
      // the exception in flight.
      if (thisPins != null)
        try { InteropUtilities.closePipedInputStream(thisP, thisPins); } catch (WvcmException e) {}
      if (thisISR != null)
        try { thisISR.close(); } catch (IOException e) {}
      if (otherPins != null)
        try { InteropUtilities.closePipedInputStream(otherP, otherPins); } catch (WvcmException e) {}
      if (otherISR != null)
        try { otherISR.close(); } catch (IOException e) {}
    }

  }

  /**
   * Rethrows a failure recorded by a content reader: a WvcmException as is, anything else wrapped
   * with reason CONFLICT.
   */
  private static void handleChildEx(InteropUtilities.ChildException childEx)
    throws WvcmException
  {
    if (childEx.ex != null)
    {
      if (childEx.ex instanceof WvcmException)
        throw (WvcmException) childEx.ex;
      else
        throw new WvcmException(Messages.InteropStream_ERROR_CONTENT_READER_DIED,
          WvcmException.ReasonCode.CONFLICT, childEx.ex);
    }
  }

  /**
   * Reads both streams one byte at a time in lockstep and stops at the first difference, reporting
   * the zero-based offset in CONTEXT_CONTENT_POSITION. Example: "AB" against "AC" matches at
   * offset 0, then reports VALUE_CONTENT with 'B' and 'C' at offset 1. "AB" against "A" reports
   * VALUE_CONTENT_LENGTH at offset 1 with the raw read results 66 and -1, not the lengths.
   */
  public static void verifyBinaryContens(
      IPath relativePath,
      InputStream thisIS,
      ChildException thisChildEx,
      InputStream otherIS,
      ChildException otherChildEx,
      Resource thisRes,
      Resource otherRes,
      ResourceUnmatchHandler unmatchHandler)
      throws WvcmException 
  {
    int total = 0;
    int thisRead = 0;
    int otherRead = 0;
    Context context = createDefaultContext(relativePath, CRType.FILE);
    try
    {
      while (thisRead > -1 || otherRead > -1)
      {
        thisRead = thisIS.read();
        handleChildEx(thisChildEx);

        otherRead = otherIS.read();
        handleChildEx(otherChildEx);

        if ((thisRead == -1) || (otherRead == -1)) // At least one content has ended
        {
          // Both streams ended together; continue re-tests the loop condition, which is now false,
          // so the loop ends without a report.
          if ((thisRead == -1) && (otherRead == -1))
          { // Content length is the same
            continue;
          }

          context.setProperty(CONTEXT_CONTENT_POSITION, total);
          unmatchHandler.notifyUnmatched(
            ValueUnmatchedKind.VALUE_CONTENT_LENGTH,
            Integer.valueOf(thisRead),
            Integer.valueOf(otherRead),
            thisRes, otherRes, context);
          break;
        }

        // Compare content of 2 resources
        byte thisByte = (byte) thisRead;
        byte otherByte = (byte) otherRead;
        if (thisByte != otherByte) // Contents are NOT same
        {
          context.setProperty(CONTEXT_CONTENT_POSITION, total);
          unmatchHandler.notifyUnmatched(
            ValueUnmatchedKind.VALUE_CONTENT,
            Byte.valueOf(thisByte),
            Byte.valueOf(otherByte),
            thisRes, otherRes, context);
          break;
        }
        total++;
      }
    } catch (IOException ex)
    {
      throw new WvcmException(
        "IO error", ReasonCode.READ_FAILED, ex); //$NON-NLS-1$
    }
  }

  /**
   * Position context for text mismatches: a Version side gives a VersionContext named by its
   * VERSION_NAME, anything else a FILE context.
   */
  private static Context createTextContentContext(IPath relativePath, Resource otherRes, int position) throws WvcmException
  {
    Context context;
    if (otherRes instanceof Version)
      context = createDefaultContext(relativePath,
        InteropUtilities.getOrReadProperty(otherRes,
          Version.VERSION_NAME, null));
    else
      context = createDefaultContext(relativePath,
        CRType.FILE);
    context.setProperty(CONTEXT_CONTENT_POSITION, position);
    return context;
  }

  /**
   * Compares text one unit per side per iteration, where a unit is one character or one line
   * separator (LF, CR or CRLF). Files that differ only in separator style therefore match, and
   * total counts units rather than characters or bytes. The first content or length difference is
   * reported and ends the loop.
   */
  public static void verifyTextContents(
    IPath relativePath,
    Reader thisReader,
    ChildException thisChildEx,
    Reader otherReader,
    ChildException otherChildEx,
    Resource thisRes,
    Resource otherRes,
    ResourceUnmatchHandler unmatchHandler,
    boolean checkLineSep)
    throws WvcmException
  {
    // Note:
    // char array cannot be used because of different line separators
    // in the two files
    List<Integer> thisCharBuf = new ArrayList<Integer>();
    List<Integer> otherCharBuf = new ArrayList<Integer>();

    int total = 0;
    int thisRead = 0;
    int otherRead = 0;

    List<Integer> thisRemaining = new ArrayList<Integer>();
    List<Integer> otherRemaining = new ArrayList<Integer>();

    boolean isLSChecked = false;

    while (thisRead > -1 || otherRead > -1)
    {
      // Get chars
      thisCharBuf.clear();
      // After a '\r', readOneChar also takes the next character. If that character is not '\n',
      // the unit is a lone CR and the extra character is pushed back so it becomes the next unit.
      // Example: "\rA" reads [13, 65], is classified CR, and 65 moves to thisRemaining for the
      // next iteration.
      thisRead = readOneChar(thisRemaining, thisReader, thisCharBuf);
      handleChildEx(thisChildEx);
      LineSeparator thisLS = getLineSeparator(thisCharBuf);
      if (thisLS == LineSeparator.CR && thisCharBuf.size() == 2)
        thisRemaining.add(thisCharBuf.remove(1));

      otherCharBuf.clear();
      otherRead = readOneChar(otherRemaining, otherReader, otherCharBuf);
      handleChildEx(otherChildEx);
      LineSeparator otherLS = getLineSeparator(otherCharBuf);
      if (otherLS == LineSeparator.CR && otherCharBuf.size() == 2)
        otherRemaining.add(otherCharBuf.remove(1));

      // notify line separator errors
      if (thisLS == null || otherLS == null)
      {
        // Neither unit is a separator, so each holds 0 or 1 characters. Different sizes mean one
        // side has ended; the reported values are those unit sizes, for example 0 and 1, not file
        // lengths.
        if (thisLS == null && otherLS == null)
        {
          // both are not line separator

          // Check if length is equal
          if (thisCharBuf.size() != otherCharBuf.size())
          {
            unmatchHandler.notifyUnmatched(ValueUnmatchedKind.VALUE_CONTENT_LENGTH,
              thisCharBuf.size(), otherCharBuf.size(), thisRes, otherRes,
              createTextContentContext(relativePath, otherRes, total));
            break;
          }

          // Check if content is not same
          if (thisCharBuf.size() > 0 && otherCharBuf.size() > 0)
          {
            if (!thisCharBuf.equals(otherCharBuf))
            {
              unmatchHandler.notifyUnmatched(ValueUnmatchedKind.VALUE_CONTENT,
                Integer.valueOf(thisCharBuf.get(0)), Integer.valueOf(otherCharBuf.get(0)),
                thisRes, otherRes, createTextContentContext(relativePath, otherRes, total));
              break;
            }
          }
        }
        else
        {
          // one is line separator but the other is not line separator
          if (thisCharBuf.size() == 0 || otherCharBuf.size() == 0)
          {
            // one is ended before the other
            unmatchHandler.notifyUnmatched(ValueUnmatchedKind.VALUE_CONTENT_LENGTH,
              Integer.valueOf(thisCharBuf.size()), Integer.valueOf(otherCharBuf.size()),
              thisRes, otherRes, createTextContentContext(relativePath, otherRes, total));
            break;
          }

          unmatchHandler.notifyUnmatched(ValueUnmatchedKind.VALUE_CONTENT,
            Integer.valueOf(thisCharBuf.get(0)), Integer.valueOf(otherCharBuf.get(0)),
            thisRes, otherRes, createTextContentContext(relativePath, otherRes, total));
          break;
        }
      }
      else
      {
        // both are line separator
        if (checkLineSep && !isLSChecked)
        {
          if (thisLS != otherLS)
          {
            unmatchHandler.notifyUnmatched(ValueUnmatchedKind.VALUE_CONTENT_LINE_SEPARATOR,
              thisLS, otherLS, thisRes, otherRes, createTextContentContext(relativePath, otherRes, total));
            isLSChecked = true;
          }
        }
        // else, do not issue message if both are line separator
      }

      // Counts compared units; reports use it as the mismatch position.
      total++;
    }
  }

  private static LineSeparator getLineSeparator(List<Integer> cb)
  {
    return getLineSeparator(cb, 0);
  }

  /**
   * Looks at the character at off: '\n' gives LF, '\r' followed by '\n' gives CRLF, and a '\r'
   * with nothing usable after it gives CR. Any other character, or off past the end, gives null.
   */
  private static LineSeparator getLineSeparator(List<Integer> cb, int off)
  {
    if (off < cb.size())
    {
      char oneChar = (char) cb.get(off).intValue();
      if (oneChar == '\n')
        return LineSeparator.LF;
      if (oneChar == '\r')
      {
        if (off + 1 < cb.size())
        {
          char nextChar = (char) cb.get(off + 1).intValue();
          if (nextChar == '\n')
            return LineSeparator.CRLF;
        }
        return LineSeparator.CR;
      }
    }
    return null;
  }

  /**
   * 1文字を読む。1文字に \r\n または \r が含まれる場合はその長さ分
   * 対象のバッファにデータを格納する。
   * 
   * @param precedings
   * @param reader
   * @param out
   * @throws WvcmException
   */
  private static int readOneChar(List<Integer> precedings, Reader reader, List<Integer> out)
    throws WvcmException
  {
    int oneChar = 0;
    try
    {
      // Pushed-back characters are consumed first, in FIFO order, before reading from the reader
      // again.
      oneChar = precedings.size() > 0 ? precedings.remove(0) : reader.read();
      if (oneChar > -1)
      {
        char c = (char) oneChar;
        out.add(Integer.valueOf(oneChar));
        if (c == '\r')
        {
          // Preserve next char as preceding char
          oneChar = precedings.size() > 0 ? precedings.remove(0) : reader.read();
          if (oneChar > -1)
            out.add(Integer.valueOf(oneChar));
        }
      }
      // After a '\r' the result is the following read, a character or -1, not the '\r' itself;
      // callers use only its sign to detect the end.
      return oneChar;
    }
    catch (IOException ioe)
    {
      throw new WvcmException("IO error", //$NON-NLS-1$
        WvcmException.ReasonCode.READ_FAILED, ioe);
    }
  }

  /**
   * Receives START and END around each compared resource; for folders END arrives before the
   * children are visited.
   */
  public interface MessageHandler
  {
    /** Notify operation enter/exit. */
    public void notify(MessageKind kind, Context context) throws WvcmException;
  }

  /**
   * Receives every detected difference; the tree walk continues after each call, but a content
   * comparison stops at its first report.
   */
  public interface ResourceUnmatchHandler
  {
    // resources do not match
    /** Resources do not match as described by kind */
    public void notifyUnmatched(ResourceUnmatchKind kind, Resource thisRes,
      Resource otherRes, Context context)
      throws WvcmException;

    // one value is null
    /** One value is null and the other is not */
    public void notifyNull(ValueUnmatchedKind kind, Object thisValue, Object otherValue,
      Resource thisRes, Resource otherRes, Context context) throws WvcmException;

    // values are not equal
    /** Two values are not equal */
    public void notifyUnmatched(ValueUnmatchedKind kind, Object thisValue, Object otherValue,
      Resource thisRes, Resource otherRes, Context context) throws WvcmException;
  }

  /**
   * Receives any Throwable escaping the check of one resource, with the most specific context
   * reached; an exception thrown here propagates out of verify.
   */
  public interface ExceptionHandler
  {
    public void notifyException(Throwable t, Context context)
      throws WvcmException;
  }

  /**
   * Optional extra check for file pairs, run after the content and clone checks.
   */
  public interface VersionVerifier
  {
    public void verify(IPath relativePath, Resource thisEntity, Resource otherEntity) throws WvcmException;
  }

  /**
   * addTargetElement sees every pair where both sides are version-controlled; verify takes over
   * the symbolic link comparison when a LinkVerifier is configured.
   */
  public interface LinkVerifier
  {
    public void addTargetElement(ControllableResource thisCR, ControllableResource otherCR)
      throws WvcmException;

    public void verify(IPath relativePath, ControllableResource thisCR, ControllableResource otherCR)
      throws WvcmException;
  }

  /**
   * Properties read once per resource in verifyBody: version-control state, version history (for
   * clones and the second child pass), the checked-in version with its link target, the
   * directory-link flag, the creation date, and the child map whose entries carry CHECKED_IN and
   * VERSION_HISTORY, plus InteropCore.PR_CONTENT.
   */
  public static final PropertyRequest PR_ISVC_CHILDMAP =
    new PropertyRequest(new PropertyRequestItem[]{
      ControllableResource.IS_VERSION_CONTROLLED,
      ControllableResource.VERSION_HISTORY,
      ControllableResource.CHECKED_IN.nest(new PropertyRequestItem[]{SymbolicLinkVersion.LINK_TARGET}),
      InteropUtilities.PN_SYMLINK_TARGET_IS_DIR,
      Resource.CREATION_DATE,
      Folder.CHILD_MAP.nest(new PropertyRequestItem[]{
          ControllableResource.CHECKED_IN,
          ControllableResource.VERSION_HISTORY
      }),
      InteropCore.PR_CONTENT
    });

  /**
   * START before a resource is examined and END after; each verifyBody call sends exactly one of
   * each.
   */
  public enum MessageKind
  {
    NOTIFY_START,
    NOTIFY_END
  }

  /**
   * Structural mismatches, passed to the resource form of notifyUnmatched.
   */
  public enum ResourceUnmatchKind
  {
    THIS_CR_IS_NULL,
    THAT_CR_IS_NULL,
    THAT_CR_IS_NOT_SYMLINK,
    THAT_CR_IS_NOT_FOLDER,
    THAT_CR_IS_NOT_FILE,
    THIS_VER_IS_NULL,
    THAT_VER_IS_NULL,
    NO_CLONE_INFO
  }

  /**
   * Identifies which compared value differs in notifyNull and the value form of notifyUnmatched.
   */
  public enum ValueUnmatchedKind
  {
    VALUE_LINK_TARGET,
    VALUE_IS_DIRECTORY_LINK,
    VALUE_THIS_CLONE_INFO,
    VALUE_THAT_CLONE_INFO,
    VALUE_LINE_SEPARATOR,
    VALUE_CONTENT,
    VALUE_CONTENT_LENGTH,
    VALUE_CONTENT_LINE_SEPARATOR,
    VALUE_CREATION_DATE,
    VALUE_SYNTHETIC_ID,
    VALUE_TARGET_ELEMENT_UNIVERSAL_SELECTOR,
    VERSION_VALUE_SHA_256,
    VERSION_VALUE_VERSION_NAME,
    VERSION_VALUE_ELEMENT_UNIVERSAL_SELECTOR,
    VERSION_VALUE_BRTYPE_DISPLAYNAME,
    VERSION_VALUE_ACTIVITY_NAME,
    VERSION_VALUE_IS_EXECUTABLE,
    VERSION_VALUE_COMMENT,
    VERSION_VALUE_CONTENT_CHARACTER_SET,
    VERSION_VALUE_CONTENT_TYPE,
    VERSION_VALUE_CREATION_DATE,
    VERSION_VALUE_CREATOR_DISPLAY_NAME,
    VERSION_VALUE_PRED_LIST_LEN,
    VERSION_VALUE_PRED_VER,
    VERSION_VALUE_MERGE_PRED_VER,
    VERSION_ATTRIBUTE,
  }

  /**
   * Public no-op handler, used when the caller passes null and available for reuse.
   */
  public static final MessageHandler NULL_MESSAGE_HANDLER = new MessageHandler() {
    @Override
    public void notify(MessageKind kind, Context context) throws WvcmException
    {
    }
  };

  /**
   * Public no-op handler: with it, differences are detected but not reported anywhere.
   */
  public static final ResourceUnmatchHandler NULL_RESOURCE_UNMATCH_HANDLER =
    new ResourceUnmatchHandler()
    {
      @Override
      public void notifyUnmatched(ResourceUnmatchKind kind, Resource thisRes, Resource otherRes, Context context) throws WvcmException
      {
      }

      @Override
      public void notifyNull(ValueUnmatchedKind kind, Object thisValue, Object thatValue, Resource thisRes, Resource thatRes, Context context) throws WvcmException
      {
      }

      @Override
      public void notifyUnmatched(ValueUnmatchedKind kind, Object thisValue, Object thatValue, Resource thisRes, Resource thatRes, Context context) throws WvcmException
      {
      }
    };

  /**
   * With this no-op handler, exceptions from a subtree are dropped and the walk continues with the
   * next resource.
   */
  private static final ExceptionHandler NULL_EXCEPTION_HANDLER = new ExceptionHandler() {
    @Override
    public void notifyException(Throwable t, Context context) throws WvcmException
    {
    }
  };

}
