package com.ibm.rational.wvcm.interop;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javax.wvcm.Activity;
import javax.wvcm.Baseline;
import javax.wvcm.Component;
import javax.wvcm.Configuration;
import javax.wvcm.ControllableFolder;
import javax.wvcm.ControllableResource;
import javax.wvcm.ControllableSymbolicLink;
import javax.wvcm.DetailedFeedback;
import javax.wvcm.Feedback;
import javax.wvcm.Folder;
import javax.wvcm.FolderVersion;
import javax.wvcm.Location;
import javax.wvcm.PropertyNameList.PropertyName;
import javax.wvcm.PropertyRequestItem.PropertyRequest;
import javax.wvcm.Provider;
import javax.wvcm.Resource;
import javax.wvcm.ResourceList;
import javax.wvcm.ResourceList.ResponseIterator;
import javax.wvcm.Stream;
import javax.wvcm.Task;
import javax.wvcm.Version;
import javax.wvcm.VersionHistory;
import javax.wvcm.Workspace;
import javax.wvcm.WorkspaceProvider;
import javax.wvcm.WvcmException;

/**
 * Static helpers shared by interop code; the print methods write to System.out and may create
 * server resources.
 */
public class InteropUtilities
{
   // ---- Custom Feedback message formats ---------------------------------
   
   /**
    * Format string for concatenating path segments. To be used with
    * {@link Feedback#format(String, Object...)}.
    */
   public final static String CONCAT_PATH = "{0}/{1}";

   /**
    * Format string for concatenating path segments and truncating the top part
    * of the path. To be used with {@link Feedback#format(String, Object...)}.
    */
   public final static String TRUNC_PATH = ".../{0}";
   
   /**
    * Format string for concatenating two symbolic names. To be used with
    * {@link Feedback#format(String, Object...)}.
    */
   public final static String CONCAT_NAME = "{0}_{1}";

   /**
    * Format string for concatenation a name and a prefix. To be used with
    * {@link Feedback#format(String, Object...)}.
    */
   public final static String CONCAT_NAME_PREFIX = "{0}: {1}";

   /**
    * Format string for concatenating two lists. To be used with
    * {@link Feedback#format(String, Object...)}.
    */
   public final static String CONCAT_LIST = "{0} {1}";
   
   /**
    * Format string for concatenating two messages. To be used with
    * {@link Feedback#format(String, Object...)}.
    */
   public final static String CONCAT_MSG = "{0}\n{1}";


   public static enum LineSeparator {UNSPECIFIED, LF, CR, CRLF, PLATFORM};
   
   // ---- Constants --------------------------------------------------------
   
   public final static String TRUE_STRING = Boolean.TRUE.toString();
   public final static String FALSE_STRING = Boolean.FALSE.toString();
   public final static String EMPTY_STRING = "";
   public final static String DOT     = ".";
   public final static String DOTDOT  = "..";
   public final static String INTEROP_NAMESPACE = "com.ibm.team.interop";
   /**
    * Specify how line separators should be handled.
    * The value of this property is a String containing 
    * {@link LineSeparator#name() LineSeparator.name()}
    */
   public final static PropertyName<String> PN_LINE_SEPARATOR = new PropertyName<String>(INTEROP_NAMESPACE, "PN_LINE_SEPARATOR_CONVERSION");
   /**
    * The <b>TASK_ID:</b> property contains a vendor-specific, opaque ID string
    * for the Task. Users may not manipulate this ID and may not expect it to be
    * in a particular format (i.e., URI, etc.).
    */
   public final static PropertyName<String> PN_TASK_ID = new PropertyName<String>(INTEROP_NAMESPACE, "TASK_ID");
   
   /**
    * If the server does't know the type of symbolic link target (e.g. file or
    * folder) then it assumes it is of the same type as the symbolic link.
    * However, there are times when we would like to create a symbolic link to a
    * non-existing target as a DIR. This setting is required in order to convey
    * the intent from the client to the server.
    */
   public final static PropertyName<Boolean> PN_SYMLINK_TARGET_IS_DIR = new PropertyName<Boolean>(INTEROP_NAMESPACE, "SYMLINK_TARGET_IS_DIR");

   public final static PropertyRequest PR_DN = new PropertyRequest(Resource.DISPLAY_NAME);

   /** 
    * Property holding the array of bytes representing the SHA-256 hash of a version.
    */
   public final static PropertyName<Byte[]> PN_SHA_256 = new PropertyName<Byte[]>(INTEROP_NAMESPACE, "SHA-256");
   
   /**
    * Map of untranslatable attributes; maps 'namespace:name' to the value of the attribute.
    */
   public final static PropertyName<Map<String, String>> PN_ATTRIBUTES = new PropertyName<Map<String, String>>(INTEROP_NAMESPACE, "ATTRIBUTES");

   /**
    * Boolean indicating whether or not a resource is obsolete.
    */
   public final static PropertyName<Boolean> PN_IS_OBSOLETE = new PropertyName<Boolean>(INTEROP_NAMESPACE, "is-obsolete");
   
   private static final String BUILD_ID =  System.getProperty("buildId", null);
   /**
    * Example: -DbuildId=42 gives the prefix "42_"; without the property the prefix is empty.
    */
   public static final String BUILD_ID_PREFIX = (BUILD_ID==null)?"":BUILD_ID+"_";
   
   // ---- Forced exceptions ------------------------------------------------

   /**
    * String key to pass force exception through init args
    * */
   public static final String IA_FORCE_EXCEPTION = "com.ibm.team.interop.FORCE_EXCEPTION";
   /**
    * Number of possible force exceptions
    */
   public static int MAX_FORCE_EXCEPTION = 28;
   /**
    * Reads the forced-fault number from the provider's init args; an absent or empty value never
    * forces anything.
    */
   public static boolean shouldForceException(Provider p, int check )
   {
      String faultRequestedVal = p.initArgs().get(IA_FORCE_EXCEPTION);
      if( faultRequestedVal == null || faultRequestedVal.length() == 0 )
      {
           return false;
      }       
      
      // A non-numeric value makes parseInt throw NumberFormatException. Only an exact numeric
      // match with check forces the fault.
      int faultRequested = Integer.parseInt(faultRequestedVal);
      if( check != faultRequested )
      {
           return false;
       }
      return true;
   }
   public static void forceWvcmException(Provider p, int check ) throws WvcmException
   {
      if (shouldForceException(p, check))
      {
         throw new WvcmException("Aborted", WvcmException.ReasonCode.ABORTED);
      }
   }
   public static void forceAbortWvcmException(Provider p, int check, Feedback f)
   {
      if (shouldForceException(p, check))
      {
         // This does not throw; it only requests an abort on the feedback, and the caller
         // continues.
         f.abortRequested(true);
      }
   }
   
   
   /**
    * Maps progress within item index of size onto the range begin..end. Example: percentDone 50,
    * index 1, size 4, begin 0, end 100 gives 0 + (100 + 50) / 4 = 37. Integer division truncates,
    * and size must be non-zero or an ArithmeticException is thrown.
    */
   public static int LP(int percentDone, int index, int size, int begin, int end)
   {
      return begin + ( (end-begin)*index + (end-begin)* percentDone/100 ) / size;
   }
   
   public static String currentDate()
   {
      return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM)
      .format(Long.valueOf(new Date().getTime()));
   }
   
   // ---- Convenience methods ----------------------------------------------

   public static <T extends Resource> T createNewProxy(T r) throws WvcmException
   {
      Class<T> type = (Class<T>) r.getClass();
      return r.provider().buildProxy(type, r.location());
   }

   /**
    * Chunkify an arbitrary list, possibly empty and or not a multiple of
    * <tt>chunkSize</tt>, into a list of lists, where each sub-list is
    * <tt>chunkSize</tt> in length. All but the last of the sub-lists in the
    * returned result will be <tt>chunkSize</tt> long. A <tt>chunkSize</tt> of 0
    * puts the whole list into a single chunk. All of the sub-lists are
    * backed by the input list, so any changes to the list or its elements in one
    * are effected in all of them.
    */
   @SuppressWarnings({ "rawtypes", "unchecked" })
   public static List<List<?>> chunkify(List<?> resources, int chunkSize)
   {
      // Negative sizes are rejected. Zero means one chunk holding the whole list.
      if (chunkSize < 0)
         throw new IllegalArgumentException("chunkSize must be non-negative");

      List<List<?>> result = new ArrayList<List<?>>();

      final int size = resources.size();

      if (chunkSize == 0)
         chunkSize = size;
      
      // An empty input returns no chunks, even when chunkSize was 0, since the loop never runs.
      // Example: size 7, chunkSize 3 gives [0,3), [3,6), [6,7).
      for (int from = 0; from < size; from += chunkSize)
      {
         int to = from + chunkSize;
         if (to > size)
            to = size;

         List<?> chunk = resources.subList(from, to);
         result.add(chunk);
      }

      return result;
   }

   public static <T extends Resource> ResourceList<T> makeList(T r) throws WvcmException
   {
      ResourceList<T> resourceList = r.provider().resourceList(r);
      return resourceList;
   }

   public static ResourceList<?> makeResourceList(Provider p, Collection<?> chunk)
   {
      ResourceList<Resource> result = p.resourceList();      
      // The cast is unchecked, so the elements of chunk are not verified to be Resources here.
      result.addAll( (Collection<Resource>) chunk );
      return result;
   }

   /**
    * Read property <tt>pName</tt> from <tt>r</tt> if it has been read already.
    * If property <tt>pName</tt> is a WvcmException because the property is not
    * defined for the resource or not supported by the server, null is returned.
    * If it is any other WvcmException, that exception is thrown.
    * Otherwise, return the property value previously read from <tt>r</tt>.
    * 
    * @throws WvcmException
    */
   @SuppressWarnings("unchecked")
   public static <T> T getProperty(Resource r, PropertyName<T> pName) throws WvcmException
   {
      Object value = r.lookupProperty(pName);
      if (value instanceof WvcmException)
      {
         WvcmException e = (WvcmException) value;
         // Only these two reason codes become null; any other stored failure is rethrown.
         if (e.getReasonCode().equals(WvcmException.ReasonCode.PROPERTY_NOT_DEFINED_FOR_RESOURCE)
            || e.getReasonCode().equals(WvcmException.ReasonCode.PROPERTY_NOT_SUPPORTED_BY_SERVER))
            value = null;
         else
            throw e;
      }
      return (T) value;
   }
   
   /**
    * Get property <code>pName</code> from <code>r</code> if it has been read
    * already. If property <code>pName</code> is missing or a WvcmException
    * from <code>r</code>, that property has not been read so null is returned.
    * Otherwise, return the property value previously read from <code>r</code>.
    */
   @SuppressWarnings("unchecked")
   public static <T> T tryGetProperty(Resource r, PropertyName<T> pName) throws WvcmException
   {
      Object value = r.lookupProperty(pName);
      // Unlike getProperty, every stored failure becomes null, so null cannot distinguish unread
      // from absent.
      if (value instanceof WvcmException)
         value = null;

      return (T) value;
   }
   
   @SuppressWarnings("unchecked")
   public static <T> T getOrReadProperty(Resource resource, PropertyName<T> requestedPropertyName, Feedback feedback) throws WvcmException 
   {
           Object val = resource.lookupProperty(requestedPropertyName);
           // A stored failure, such as the property not having been read, triggers a read from the
           // server. A stored null is returned without reading.
           if (val instanceof WvcmException) {
                   return doReadProperty(resource, requestedPropertyName, feedback);
           }
           T propVal = (T)val;
           return propVal;
   }
   
   public static <T> T doReadProperty(Resource resource, PropertyName<T> propName, Feedback feedback) throws WvcmException {
           PropertyRequest pr = new PropertyRequest(propName);
           // With no caller feedback, the property request itself serves as the feedback.
           Feedback f = (feedback==null)?pr:(feedback.nest(pr));
           resource = resource.doReadProperties(f);
           // The value comes from the proxy returned by the read, not from the resource passed in.
           return resource.getProperty(propName);
   }
   
   /**
    * Do a doReadProperties on a list of resources. All the resources must be of the same provider.
    * @param listResources List of resources
    * @param f The property request for the resource properties
    * @return List containing the resources returned by the read.
    * @throws WvcmException
    */
   @SuppressWarnings("unchecked")
   public static <T extends Resource> List<T> doReadResourceProperties(List<T> listResources, Feedback f) throws WvcmException
   {
      if (listResources.isEmpty())
         return Collections.emptyList();

      // The provider is taken from the first element, so every element must share it. Results
      // follow the iterator order.
      final Provider p = listResources.iterator().next().provider();
      final ResourceList<Resource> rs = (ResourceList<Resource>) makeResourceList(p, listResources);
      
      final int sourceCount = listResources.size();
      final List<T> results = new ArrayList<T>(sourceCount);
      ResourceList.ResponseIterator<Resource> it = rs.doReadProperties(f);
      while (it.hasNext())
         results.add((T)it.next());
      
      return results;
   }

   @SuppressWarnings("unchecked")
   public static ResponseIterator<ControllableResource> doReadProperties(List<?> listCRs, Provider p,
         Feedback f) throws WvcmException
   {
      // doReadProperties on all the CRs
      ResourceList<ControllableResource> crs = (ResourceList<ControllableResource>) makeResourceList(p, listCRs);
      
      return crs.doReadProperties(f);
   }
   
   
   public static <T> void setIfNotNull(Resource target, Resource source, PropertyName<T> propertyName) throws WvcmException
   {
      Object obj = source.lookupProperty(propertyName);
      // A null leaves the target untouched, and a stored failure is rethrown. This differs from
      // getProperty, which maps some failures to null.
      if (obj == null)
         return;
      else if (obj instanceof WvcmException)
         throw (WvcmException)obj;
      
      @SuppressWarnings("unchecked")
      T value = (T) obj;
      target.setProperty(propertyName, value);
   }
   
   public static String getFriendlyPathname(Resource resource, int maxLength, Feedback f) throws WvcmException
   {
      Location loc = resource.getPathnameLocation();
      int remainder=maxLength;
      String name = loc.lastSegment();
      //loop through all child segments but the root.
      while (((loc=loc.parent())!=null)&&(loc.parent()!=null)&&(loc.parent().parent()!=null))
      {
         // remainder is never reduced, so each segment is tested on its own against maxLength + 5,
         // not against the accumulated length. A maxLength of 0 or less disables truncation.
         if ( (maxLength>0)
              && (loc.lastSegment().length() > remainder+5) )
            return f.format(TRUNC_PATH, name);
         else
            name = f.format(CONCAT_PATH, loc.lastSegment(), name);
      }
      return name;
      
   }
   private final static PropertyRequest PR_PATH = new PropertyRequest(Resource.PATHNAME_LOCATION);

   /**
    * Init arg key; when "true", failures to create or update a Task only produce a warning.
    */
   public static final String IA_IGNORE_TASK_CREATION_FAILURE = "com.ibm.team.interop.IGNORE_TASK_CREATION_FAILURE";

   /**
    * Init arg key; when "true" on either provider, content comparison does not use the SHA-256 hash.
    */
   public static final String IA_DISABLE_HASHING_FOR_CONTENT_COMPARE = "com.ibm.team.interop.DISABLE_HASHING_FOR_CONTENT_COMPARE";

   /**
    * Read a "friendly pathname" from a resource.
    * The friendly name consists of the names of the folders between the working directory 
    * and the specified resource delimited by the "/" character. 
    * @param resource resource to be read (may have already been read or not) 
    * @param maxLength not applied; the pathname is built without truncation
    * @param f feedback
    * @return "friendly pathname"
    * @throws WvcmException
    */
   public static String readFriendlyPathname(Resource resource, int maxLength, Feedback f) throws WvcmException
   {
      Resource r = resource;
      if (!( resource.lookupProperty(Resource.PATHNAME_LOCATION) instanceof String) )
         r = resource.doReadProperties(f.nest(PR_PATH, 100));
      // Truncation is always disabled here, whatever maxLength is.
      return getFriendlyPathname(r, 0, f);
   }
   
//--- Checkin Set support methods --------------------------------------

   public static boolean isPathIn(ControllableResource cr, Set<String> paths) throws WvcmException
   {
      final String path = cr.getPathnameLocation().string();
      return paths.contains(path);
   }
   
   public static boolean isChildOf(String childPath, String path)
   {
      // The prefix must end on a segment boundary. "/a/b/c" is a child of "/a/b", but "/a/bc" is
      // not; equal paths count as children. A parent written with a trailing "/" matches only
      // itself.
      if (childPath.startsWith(path))
         if (   childPath.length() == path.length()
             || childPath.charAt(path.length()) == '/')
            return true;

      return false;
   }

   public static boolean isPathAChildOf(ControllableResource childCR, Set<String> paths) throws WvcmException
   {
      final String childPath = childCR.getPathnameLocation().string();

      for (String path : paths)
      {
         if (isChildOf(childPath, path))
            return true;
      }

      return false;
   }

   public static boolean isPathAParentOf(ControllableResource parentCR, Set<String> paths) throws WvcmException
   {
      final String path = parentCR.getPathnameLocation().string();

      return isAParentOf(path, paths);
   }
   
   public static boolean isAParentOf(String parentPath, Set<String> paths)
   {
      for (String path : paths)
      {
         // The arguments are swapped relative to isPathAChildOf: this is true when any path in the
         // set is parentPath itself or lies beneath it.
         if (isChildOf(path, parentPath))
            return true;
      }

      return false;
   }

   public static void rebindFixup(ControllableFolder parent, String bn, ControllableResource newChild, Set<String> rootPaths, Feedback f) throws WvcmException
   {
      //rebind the new child.
      parent.doRebindAll(bn,newChild,null, f.nest(100));
      //fix the rootpaths set
      if (isPathAParentOf(newChild, rootPaths))
      {
         // This is the pathname read before the rebind, so it is the old path; the proxy is not
         // re-read after doRebindAll.
         final String oldPath = newChild.getPathnameLocation().string();
         final Location parentLoc = doReadProperty(parent, ControllableFolder.PATHNAME_LOCATION, f.nest());
         final String newPath = parentLoc.child(bn).string();
         //short-list the changes to rootPaths
         Set<String> removedPaths = new HashSet<String>();
         Set<String> addedPaths = new HashSet<String>();
         for (String rootPath : rootPaths)
         {
            // Each matching root path is rewritten under the new name. Example: with oldPath
            // /ws/src and new name src_1, /ws/src/x becomes /ws/src_1/x.
            if (isChildOf(rootPath, oldPath))
            {
               removedPaths.add(rootPath);
               addedPaths.add(newPath+rootPath.substring(oldPath.length()));
            }
         }
         //make the changes to rootPaths
         rootPaths.removeAll(removedPaths);
         rootPaths.addAll(addedPaths);
      }
      
   }

   public static String rebindToTmp(ControllableFolder sourceFolder, String bindingName, Collection<String> reservedNames, Set<String> rootPaths, Feedback f) throws WvcmException
   {
      // The counter survives retries, so a name that failed is never tried again. Candidates run
      // bindingName_1, bindingName_2 and so on.
      int i=0;
      //don't loop forever
      while (true)
      {
         try
         {
            String newName;
            //make sure newName isn't already reserved or taken
            do
            {
               // Forced fault 12 sets the counter past the retry limit so the catch rethrows at
               // once instead of retrying.
               if (shouldForceException(sourceFolder.provider(), 12) )
               {
                  i = 101;
                  throw new WvcmException("Abort", WvcmException.ReasonCode.ABORTED);
               }
               newName = f.format(CONCAT_NAME, bindingName, String.valueOf(++i));
            }
            while ((reservedNames!=null)&&(reservedNames.contains(newName)));

            //get the controllable resource from the original parent folder
            final WorkspaceProvider p  = sourceFolder.workspaceProvider();
            // The child is addressed by its original binding name, and its pathname is read before
            // the rebind. rebindFixup depends on that stored old path.
            final Location newChildLoc = sourceFolder.location().child(bindingName);
            ControllableResource newChild = p.controllableResource(newChildLoc);
            newChild = (ControllableResource) newChild.doReadProperties(f.nest(PR_PATH));
            rebindFixup(sourceFolder, newName, newChild, rootPaths, f.nest(100));
            return newName;
         } catch (WvcmException e)
         {
            // Any WvcmException retries with the next suffix until more than 100 names have been
            // tried; then the last error is rethrown.
            if ( i > 100)
               throw e;
         }
      }
   }
   
   public static Workspace createWorkspace( String name, boolean isIsolated, Stream stream, Feedback feedback) throws WvcmException
   {
      final WorkspaceProvider p = stream.workspaceProvider();
      Workspace ws = p.workspace(p.rootLocation().child(name));
      if (isIsolated)
         ws.setIsolatedTarget(stream);
      else
         ws.setTarget(stream);
      ws = ws.doCreateGeneratedResource(feedback);
      return ws;
   }

   public static Stream createStream(String name, WorkspaceProvider p, Stream target, Feedback feedback) throws WvcmException
   {
      Stream stream = p.stream(p.rootLocation().child(name));
      //set target must be called before doCreateGenerateResource
      if (target!=null) stream.setTarget(target);
      return stream.doCreateGeneratedResource(feedback);
   }
   
   public static void updateStreamWithWorkspace(Stream stream, Workspace ws, Feedback f) throws WvcmException
   {
      Feedback fb = DetailedFeedback.fb(f);
      stream.doUpdate(InteropUtilities.makeList(ws), fb.nest(100));
   }
   
   //SPEC: Suggested caller needs to use this method to ensure Task errors are
   //   governed by IA_IGNORE_TASK_CREATION_FAILURE
   public static boolean getIgnoreTaskCreationFailure(Provider p)
   {
      // Only the exact string "true" enables ignoring; a missing key means failures are rethrown.
      return TRUE_STRING.equals(p.initArgs().get(IA_IGNORE_TASK_CREATION_FAILURE));
   }
   
   public static Task tryCreateTask(String taskName, Workspace tgtWs, Feedback f) throws WvcmException
   {
      final WorkspaceProvider p = tgtWs.workspaceProvider();
      try
      {
         forceAbortWvcmException(p, 1, f);
         Task task = p.task(tgtWs.location().child(Messages.InteropStream_ID_SYNCHRONIZE_TASK));
         task.setDisplayName(taskName);
         task = task.doCreateGeneratedResource(f);
         return task;
      }
      catch (WvcmException tcWvcmEx)
      {
         // Null is returned only when failures are ignored, so callers must handle a null task.
         if (!getIgnoreTaskCreationFailure(p))
            throw tcWvcmEx;
         f.notifyWarning(f.format(Messages.InteropStream_WARNING_COULD_NOT_CREATE_TASK, taskName, tcWvcmEx.getMessage()));
         return null;
      }
   }
 
   public static void trySetActivityTaskList(Activity tgtAct, ResourceList<Task> tgtTasks, Workspace tgtWs, Feedback f) throws WvcmException
   {
      try
      {
         forceAbortWvcmException(tgtAct.provider(), 5, f);
         tgtAct.setTaskList(tgtTasks);
         tgtAct.setOriginWorkspace(tgtWs);
         tgtAct.doWriteProperties(f.nest(100));
      }
      catch (WvcmException tcActWvcmEx)
      {
         // Unlike the task creation and comment helpers, this failure is always downgraded to a
         // warning, whatever the ignore setting.
         f.notifyWarning(f.format(Messages.InteropStream_WARNING_COULD_NOT_UPDATE_TASK_LIST, tgtAct.location()));
      }
   }
   
   public static void trySetTaskComment(Task task, String comment, Feedback f) throws WvcmException
   {
      final Provider tgtP = task.provider();
      try
      {
         forceAbortWvcmException(tgtP, 4, f);
         task.setComment(comment);
         task.doWriteProperties(f.nest(75));
      }
      catch (WvcmException tcCommentWvcmEx)
      {
         if (!getIgnoreTaskCreationFailure(tgtP))
            throw tcCommentWvcmEx;
         f.notifyWarning(f.format(Messages.InteropStream_WARNING_COULD_NOT_UPDATE_COMMENT, task.location()));
      }
   }

   public static Version doFindVersionInWorkspace(Workspace workspace, VersionHistory vh, Feedback f) throws WvcmException
   {
      Version vQuery = computeFindVersionInWorkspaceQuery(workspace, vh);
      return (Version)vQuery.doFind(f);
   }
   
   public static Version doFindOneVersionInWorkspace(Workspace workspace, VersionHistory vh, Feedback f) throws WvcmException
   {
      Version vQuery = computeFindVersionInWorkspaceQuery(workspace, vh);
      return (Version)vQuery.doFindOne(f);
   }

   public static Version computeFindVersionInWorkspaceQuery(Workspace workspace, VersionHistory vh) 
   {
      WorkspaceProvider p = workspace.workspaceProvider();
      
      // create query to find the version in the workspace
      Version vQuery = p.version(p.rootLocation());
      VersionHistory vhQuery = p.versionHistory(p.rootLocation());
      vhQuery.setProperty(Resource.PATHNAME_LOCATION, vh.location());

      Workspace wsQuery = p.workspace(p.rootLocation());
      wsQuery.setProperty(Resource.PATHNAME_LOCATION, workspace.location());
      ResourceList<Workspace> wsQueryList = p.resourceList();
      wsQueryList.add(wsQuery);
      
      vQuery.setProperty(Version.VERSION_HISTORY, vhQuery);
      vQuery.setProperty(Version.IN_WORKSPACE_LIST, wsQueryList);
      return vQuery;      
   }

   public static ControllableResource doFindCRInWorkspace(Workspace workspace, VersionHistory vh, Feedback feedback) throws WvcmException
   {
      WorkspaceProvider p = workspace.workspaceProvider();
      
      // create query to find the CR in the workspace
      ControllableResource crQuery = p.controllableResource(p.rootLocation());
      VersionHistory vhQuery = p.versionHistory(p.rootLocation());
      vhQuery.setProperty(Resource.PATHNAME_LOCATION, vh.location());
      
      Workspace workspaceQuery = p.workspace(p.rootLocation());
      workspaceQuery.setProperty(Resource.PATHNAME_LOCATION, workspace.location());
      
      crQuery.setProperty(ControllableResource.VERSION_HISTORY, vhQuery);
      crQuery.setProperty(ControllableResource.WORKSPACE, workspaceQuery);
      
      return(ControllableResource) crQuery.doFind(feedback);
   }

   public static Map<VersionHistory, ControllableResource> doFindCRsInWorkspace(
     Workspace workspace, 
     Collection<VersionHistory> tgtVhs,
     Feedback feedback) throws WvcmException
   {
      WorkspaceProvider p = workspace.workspaceProvider();
      // Build one query per version history
      ResourceList<ControllableResource> queries = p.resourceList();
      for (VersionHistory vh : tgtVhs)
      {
         // create query to find the CR in the workspace.
         ControllableResource crQuery = p.controllableResource(p.rootLocation());
         VersionHistory vhQuery = p.versionHistory(p.rootLocation()); 
         vhQuery.setProperty(Resource.PATHNAME_LOCATION, vh.location());
         
         Workspace workspaceQuery = p.workspace(p.rootLocation());
         workspaceQuery.setProperty(Resource.PATHNAME_LOCATION, workspace.location());
         
         crQuery.setProperty(ControllableResource.VERSION_HISTORY, vhQuery);
         crQuery.setProperty(ControllableResource.WORKSPACE, workspaceQuery);
         
         queries.add(crQuery);
      }

      // parse the results from the doFinds.
      Map<VersionHistory, ControllableResource> results = new HashMap<VersionHistory, ControllableResource>(tgtVhs.size());
      // Responses are consumed in the same order the queries were added: one per version history,
      // iterating tgtVhs again. tgtVhs must iterate in the same order both times. Any
      // WvcmException response aborts the whole lookup.
      ResourceList.ResponseIterator<Object> findings = queries.doFind(feedback);
      for (VersionHistory vh : tgtVhs)
      {
         Object result = findings.next();
         if (result instanceof WvcmException)
            throw (WvcmException)result;
         // If tgtVhs contains equal version histories, the later result replaces the earlier one
         // in the map.
         results.put(vh, (ControllableResource)result);
      }
      return results;
   }
   
   public static Component doFindComponent(WorkspaceProvider p, String componentName, Feedback f) throws WvcmException
   {
      Component compQuery = p.component(p.rootLocation());
      compQuery.setProperty(Resource.DISPLAY_NAME, componentName);
      return (Component)compQuery.doFind(f);
   }
   
   public static Configuration doFindConfigurationInWorkspace(Workspace workspace, Component comp, Feedback f) throws WvcmException
   {
      WorkspaceProvider p = workspace.workspaceProvider();
      
      Configuration configQuery = p.configuration(p.rootLocation());
      Component compQuery = p.component(p.rootLocation());
      compQuery.setProperty(Resource.PATHNAME_LOCATION, comp.location());
      
      Workspace workspaceQuery = p.workspace(p.rootLocation());
      workspaceQuery.setProperty(Workspace.PATHNAME_LOCATION, workspace.location());

      configQuery.setProperty(Configuration.VERSION_HISTORY, compQuery);
      configQuery.setProperty(Configuration.WORKSPACE, workspaceQuery);
      return (Configuration)configQuery.doFind(f);
   }
   
   /** Uses doFindAll with a component and a stream query to return a list of baselines in a stream with a given component */
   public static List<Baseline> doFindAllBaselinesInStreamInComponent(Stream stream, Component comp, Feedback f) throws WvcmException
   {
      WorkspaceProvider p = stream.workspaceProvider();
      
      Baseline baselinesQuery = p.baseline(p.rootLocation());
      Component compQuery = p.component(p.rootLocation());
      compQuery.setProperty(Resource.PATHNAME_LOCATION, comp.location());
      baselinesQuery.setProperty(Baseline.VERSION_HISTORY, compQuery);

      Stream streamQuery = p.stream(p.rootLocation());
      
      streamQuery.setProperty(Workspace.PATHNAME_LOCATION, stream.location());

      baselinesQuery.setProperty(Baseline.ACTIVITY, streamQuery);
          
       ResourceList.ResponseIterator<Resource> baselines = baselinesQuery.doFindAll(f);
       List<Baseline> result = new ArrayList<Baseline>();
       while (baselines.hasNext())
       {
          result.add((Baseline)baselines.next());
       }
       return result;
   }

   /** Uses doFindAll on a single stream query to return a list of baselines in a stream */
   public static List<Baseline> doFindAllCompositeBaselinesInStream(Stream stream, Feedback f) throws WvcmException
   {
      WorkspaceProvider p = stream.workspaceProvider();
      
      Baseline baselinesQuery = p.baseline(p.rootLocation());

      Stream streamQuery = p.stream(p.rootLocation());
      
      streamQuery.setProperty(Workspace.PATHNAME_LOCATION, stream.location());

      baselinesQuery.setProperty(Baseline.ACTIVITY, streamQuery);
          
       ResourceList.ResponseIterator<Resource> baselines = baselinesQuery.doFindAll(f);
       
       List<Baseline> results = new ArrayList<Baseline>();
       while (baselines.hasNext())
       {
          results.add((Baseline)baselines.next());
       }
       
       return results;
   }
   
   public static Baseline doFindNamedBaselineInStream(String name, Stream stream, Feedback f)
   throws WvcmException
   {
      WorkspaceProvider p = stream.workspaceProvider();
      
      Baseline baselinesQuery = p.baseline(p.rootLocation());

      baselinesQuery.setDisplayName(name);

      Stream streamQuery = p.stream(p.rootLocation());
      
      streamQuery.setProperty(Workspace.PATHNAME_LOCATION, stream.location());

      baselinesQuery.setProperty(Baseline.ACTIVITY, streamQuery);
          
       Resource response = baselinesQuery.doFind(f);
       // Any non-Baseline response yields null.
       return response instanceof Baseline
                         ? (Baseline) response
                         : null;
   }
   
   public static Baseline doFindNamedBaseline(WorkspaceProvider p, String name, Feedback f) throws WvcmException
   {
      List<Baseline> results = doFindNamedBaselines(p, name, f);
      // The first match in server response order; null when nothing matches.
      return (results!=null && results.size()>0)?results.get(0):null; 
   }

   public static List<Baseline> doFindNamedBaselines(WorkspaceProvider p, String name, Feedback f) throws WvcmException
   {
      List<Baseline> results = new ArrayList<Baseline>();

      Baseline baselinesQuery = p.baseline(p.rootLocation());

      baselinesQuery.setDisplayName(name);

      ResourceList.ResponseIterator<Resource> responses = baselinesQuery.doFindAll(f);

      while (responses.hasNext())
      {
         Resource response = responses.next();
         if (response instanceof Baseline)
            results.add((Baseline)response);
      }

      return results;
   }

   public static List<Baseline> doFindNamedBaselinesInComponent(WorkspaceProvider p, String name, Component comp, Feedback f) throws WvcmException
   {
      List<Baseline> results = new ArrayList<Baseline>();

      Baseline baselinesQuery = p.baseline(p.rootLocation());

      baselinesQuery.setDisplayName(name);

      Component compQuery = p.component(p.rootLocation());
      compQuery.setProperty(Resource.PATHNAME_LOCATION, comp.location());
      baselinesQuery.setProperty(Baseline.VERSION_HISTORY, compQuery);

      ResourceList.ResponseIterator<Resource> responses = baselinesQuery.doFindAll(f);

      while (responses.hasNext())
      {
         Resource response = responses.next();
         if (response instanceof Baseline)
            results.add((Baseline)response);
      }

      return results;
   }


   public static class ChildException
   {
      /**
       * Volatile, because it is written by the reader thread and read by the thread doing the
       * comparison.
       */
      public volatile Throwable ex = null;
   }

   public static void closePipedInputStream(Provider p, PipedInputStream pins)
   throws WvcmException
   {
      try
      {
         if (InteropUtilities.shouldForceException(p, 10))
            throw new IOException("Abort");
         pins.close();
      }
      catch (IOException e)
      {
         throw new WvcmException("Could not close pipe",
                                 WvcmException.ReasonCode.WRITE_FAILED, e);
      }
   }


   public static PipedOutputStream createPipedOutputStream(Provider p, PipedInputStream pins)
   throws WvcmException
   {
      try
      {
         if (InteropUtilities.shouldForceException(p, 9))
            throw new IOException("Abort");
         // This throws IOException if pins is already connected to another output stream.
         PipedOutputStream pouts = new PipedOutputStream(pins);
         return pouts;
      }
      catch (IOException e)
      {
         throw new WvcmException("Could not open pipe",
                                 WvcmException.ReasonCode.WRITE_FAILED, e);
      }
   }

   /**
    * Use this class and a thread to allow doReadContent to push into a pipe
    * while the caller is pulling from the same pipe. "Push feeds Pull"
    */
   public static class ContentReader extends Thread
   {
      private PipedOutputStream _pouts;
      private Resource _resource;
      private Resource _accept;
      private Feedback _feedback;
      private ChildException _childException;


      public ContentReader(Resource resource, PipedOutputStream pouts, Resource accept, ChildException childException, Feedback f)
      {
         _resource = resource;
         _accept   = accept;
         _pouts    = pouts;
         _childException = childException;
         _feedback = f;
         // The thread is started as the last step of the constructor, after every field is
         // assigned, so run() sees them all. Moving start() earlier would let run() see unset
         // fields.
         start();
      }


      public void run()
      {
         try
         {
            forceAbortWvcmException(_resource.provider(), 7, _feedback);
            _resource.doReadContent(_pouts, _accept, _feedback);
         }
         catch (Exception e)
         {
            // A failure is only recorded for the thread that created the pipe; it is checked after
            // the comparison ends.
            _childException.ex = e;
         }
         finally
         {
            // The output end is always closed, even after a failure, so the consumer reads -1
            // instead of waiting on the pipe.
            try
            {
               if (InteropUtilities.shouldForceException(_resource.provider(), 8))
                  throw new IOException("Abort");
               _pouts.close();
            }
            catch (IOException e)
            {
               // This exception is thrown on the reader thread, so it never reaches the comparing
               // caller.
               throw new RuntimeException("Could not close output stream", e);
            }
         }
      }
   }
   
   private static boolean useHashAllowed(Resource resource1, Resource resource2) throws WvcmException
   {
      String value1 = resource1.provider().initArgs().get(IA_DISABLE_HASHING_FOR_CONTENT_COMPARE);
      String value2 = resource2.provider().initArgs().get(IA_DISABLE_HASHING_FOR_CONTENT_COMPARE);
      
      // Hashing is disabled when either provider has the init arg set to exactly "true"; any other
      // value or a missing key leaves it on.
      return !(TRUE_STRING.equals(value1) || TRUE_STRING.equals(value2));
   }
   
   public final static PropertyRequest PR_SHA_256 = new PropertyRequest(PN_SHA_256);
   /**
    * Compare contents of two Versions. 
    *
    * @param resource1 First resource to determine if its contents matches the other.
    * @param resource2 Second resource to determine if its contents matches the other.
    * @param f The feedback.
    * @return true when the contents match (byte-for-byte); otherwise, false.
    * @throws WvcmException
    */
   public static boolean isContentEqual(Resource resource1, Resource resource2, Feedback f)
      throws WvcmException
   {
      // Hash comparison is tried first. If either hash cannot be read, the code falls through to
      // the byte-by-byte comparison below.
      if (useHashAllowed(resource1, resource2))
      {
         resource1 = resource1.doReadProperties(f.nest(PR_SHA_256, 10));
         resource2 = resource2.doReadProperties(f.nest(PR_SHA_256, 20));
         
         final Byte[] hash1 = tryGetProperty(resource1, InteropUtilities.PN_SHA_256);
         final Byte[] hash2 = tryGetProperty(resource2, InteropUtilities.PN_SHA_256);
         
         if (hash1 != null && hash2 != null)
         {
            // Arrays.equals on Byte[] compares element by element with equals, not by reference.
            final boolean result = Arrays.equals(hash1, hash2);
            if (result)
               f.notifyCompleted(Messages.InteropStream_MSG_DUPLICATE_CONTENT_HASH_MATCH);
            return result;
         }
      }
      
      // Both readers share a nested feedback with no share of the caller's progress.
      final Feedback nowork = f.nest();
      final Provider p = resource1.provider();
      final PipedInputStream pins1 = new PipedInputStream();
      final PipedOutputStream pouts1 = InteropUtilities.createPipedOutputStream(p, pins1);
      final InteropUtilities.ChildException childEx1 = new InteropUtilities.ChildException();
      final InteropUtilities.ContentReader reader1 = new InteropUtilities.ContentReader(resource1, pouts1, null, childEx1, nowork);
   
      final PipedInputStream pins2 = new PipedInputStream();
      final PipedOutputStream pouts2 = InteropUtilities.createPipedOutputStream(p, pins2);
      final InteropUtilities.ChildException childEx2 = new InteropUtilities.ChildException();
      final InteropUtilities.ContentReader reader2 = new InteropUtilities.ContentReader(resource2, pouts2, null, childEx2, nowork);
      boolean interrupted = false;

      try
      {
         int count1, count2;
         do
         {
           // Each pass reads one byte from each pipe; read() returns -1 at end of stream, so the
           // contents match only when both pipes end on the same step. A length difference shows
           // up as -1 against a byte and is treated as a mismatch.
           count1 =  pins1.read();
           count2 =  pins2.read();
           
           if (count1 == count2)
           {
              if (count1 < 0)
              {
                 f.notifyCompleted(Messages.InteropStream_MSG_DUPLICATE_CONTENT);
                 return true;
              }
           }
           else
           {
              // Unless a reader has already failed, the flag is set before interrupting so the
              // finally block ignores any failure the readers report after being stopped.
              interrupted = childEx1.ex == null && childEx2.ex == null;
              reader1.interrupt();
              reader2.interrupt();
              return false;
           }
         }
         while (true);
      }
      catch (IOException e)
      {
         throw new WvcmException(Messages.InteropStream_ERROR_CANNOT_COMPARE_CONTENT, WvcmException.ReasonCode.CONFLICT, e);
      }
      finally
      {
         // Closing the read ends in finally makes any reader still blocked writing into a pipe get
         // an IOException and finish, so no thread stays blocked after an early return.
         InteropUtilities.closePipedInputStream(p, pins1);
         InteropUtilities.closePipedInputStream(p, pins2);
         
         Throwable e = null;
         Resource r = null;
         // When both readers failed, only the failure for resource1 is reported.
         if (childEx1.ex != null)
         {
            e = childEx1.ex;
            r = resource1;
         }
         else if (childEx2.ex != null)
         {
            e = childEx2.ex;
            r = resource2;
         }
         if (e != null && !interrupted)
            // Failures of the reader threads are ignored once the comparison
            // has interrupted them.
         {
            if (e instanceof WvcmException)
               throw (WvcmException) e;
   
            throw new WvcmException(
               Messages.InteropStream_ERROR_CONTENT_READER_DIED, r,
               WvcmException.ReasonCode.CONFLICT, e);
         }
      }
   }
   
   public static boolean isTextContentType(String contentType)
   {
      String type = contentType.trim().toLowerCase();
      if (!(type.startsWith("text") || type.endsWith("html") || type.endsWith("xml")))
         return false;
      return true;
   }
   
   public static void setBinaryContentProperties(ControllableResource cr)
   {
      /**
       * From RFC 2045: The default for Content-Type is "application/octet-stream"
       * A UA receiving an entity with an unrecognized Content-Type header field MUST treat it as being of subtype "application/octet-stream".
       */
      cr.setProperty(Resource.CONTENT_TYPE, "application/unknown");
      cr.setContentCharacterSet(null);
      // Clears charset and line-separator handling so the content is not treated as text.
      cr.setProperty(InteropUtilities.PN_LINE_SEPARATOR, LineSeparator.UNSPECIFIED.name());
   }


    /**
     * Build a concatenated String of a list of <code>Strings</code>,
     * prefaced by the check-in comments message.
     * 
     * @param comments Set of comments to concatenate
     * @param f The Feedback object.
     * @return The concatenated comment, or an empty string if there is none.
     */
    public static String concatenateComments(Set<String> comments,
                                                Feedback f)
    
    {
                  String result = EMPTY_STRING;
                  
                  if (comments == null)
                         return result; 
                  
                  Iterator<String> iter = comments.iterator();
                  while (iter.hasNext())
                  {
                         String comment = iter.next();
                         if (comment!=null && comment.length()>0)
                         { 
                              // The identity test works because result holds the constant until
                              // the first non-empty comment; the preface is added once. Example:
                              // {"a", "b"} gives preface + "\na\nb", in the set's iteration order.
                              if (result==EMPTY_STRING)//put in the preface prior to adding the first comment
                                result = Messages.InteropStream_MSG_CHECKIN_COMMENTS;
                              result = f.format(CONCAT_MSG, result, comment);
                         }
                  }
                  
                  return result;
    }
    
    /**
     * Add the comment of resource to the collection.
     * 
     * @param resource
     * @param comments
     */
    public static void addComment(Resource resource, Set<String> comments)
    {
       if (comments == null)
          return;
   
       Object commentVal = resource.lookupProperty(Version.COMMENT);
       // Only String values are collected; missing or failed comments are skipped, and duplicates
       // collapse in the set.
       if (commentVal instanceof String)
          comments.add((String) commentVal);
    }


   /**
    * The print helpers output only when their level is at most this value.
    */
   private static int debugLevel = 3;

   public static void printver(String title, Version v, int level)
   {
      if (level>debugLevel) return;
      try
      {
         System.out.print("\n"+title+": "+v.location()+"\n");

         if (v instanceof FolderVersion)
         {
            FolderVersion fv = (FolderVersion)v;
            
            System.out.print("CHILD NAMES: ");
            Iterator<String> children = fv.getChildMap().keySet().iterator();
            while (children.hasNext())
            {
               System.out.print(" "+children.next());
            }
            System.out.print("\n");
         }
         else //file version
         {  
            ByteArrayOutputStream thisBAOS = new ByteArrayOutputStream();
            v.doReadContent(thisBAOS,null,null);
            System.out.print("CONTENT:"+thisBAOS.toString()+"\n");
         }         
      }
      catch (WvcmException e)
      {
         System.out.print("printver failed\n");
      }
   }
   
   
   public static void printbl(String title, Baseline bl, int level)
   {
      if (level>debugLevel) return;
      try
      {
      System.out.print("\n"+title+": "+doReadProperty(bl, Resource.PATHNAME_LOCATION, null)+"\n");

      WorkspaceProvider p = bl.workspaceProvider();
      // This debug helper creates a workspace on the server as a side effect; printstream does the
      // same with "print".
      Workspace ws = p.workspace(p.rootLocation().child("printbl"));
      ws = ws.doCreateGeneratedResource(null);
      ControllableFolder cf = p.controllableFolder(ws.location().child("COMP"));
      try
      {
         cf.doCreateBaselineControlledFolder(bl,null);
      }
      catch (WvcmException e) //workspace already has a configuration
      {
         ws.doUpdate(makeList(bl),null);
      }
      printcr_int(ws,1); 

      }
      catch (WvcmException e)
      {
         e.printStackTrace();
      }
   }
   
   public static void printvh(String title, VersionHistory vh, int level)
   {
      if (level>debugLevel) return;
                  
      System.out.print(title+": "+vh.location()+"\n");
   }
   
   public static void printstream(String title, Stream stream, int level)
   {
      if (level>debugLevel) return; 

      try
      {
         System.out.print("\n"+title+": "+doReadProperty(stream, Resource.PATHNAME_LOCATION, null)+"\n");
         Workspace ws = createWorkspace("print", false, stream, null);
         ws.doMerge(makeList(stream),null,null);
         printcr_int(ws,1);
      }
      catch (WvcmException e)
      {
         System.out.print("printstream failed\n");
      }         
         
   }

   public static void printcr(String title, ControllableResource cr, int level)
   {
      printCRs(title, level, cr);
   }

   public static void printCRs(String title, int level, ControllableResource... crs)
   {
      printCRs(title, level, Arrays.asList(crs));
   }
   
   public static void printCRs(String title, int level, List<ControllableResource> crs)
   {
      if (level>debugLevel) return;
      try
      {
         System.out.print("\n"+title+": ");
         for (ControllableResource cr:crs)
         {
            System.out.println(doReadProperty(cr, Resource.PATHNAME_LOCATION, null));
            printcr_int(cr, 1);
            System.out.println();
         }
      }
      catch (WvcmException e)
      {
         System.out.print("printcr failed\n");
         e.printStackTrace();
      }         
   }
   
   private final static PropertyRequest 
   PR_CHILDMAP_CONFIG = new PropertyRequest(
       Folder.CHILD_MAP, ControllableFolder.ROOT_FOLDER_OF.nest(Configuration.IS_CHECKED_OUT, Configuration.CHECKED_IN.nest(Baseline.VERSION_NAME)));
   
   public static void printcr_int(ControllableResource cr, int depth)
   {
      try
      {
         if (cr instanceof ControllableSymbolicLink)
         {
            String target = doReadProperty(cr, ControllableSymbolicLink.LINK_TARGET, null);
            for (int i=0; i<depth; i++) System.out.print("   ");         
            System.out.print("SYMBOLIC LINK:"+target.toString()+"\n");
         }
         
         else if (cr instanceof ControllableFolder)
         {   
            ControllableFolder thisCF = (ControllableFolder)(cr.doReadProperties(PR_CHILDMAP_CONFIG));

            //print the BL for this CF
            Configuration c = thisCF.getRootFolderOf();
            if (c!=null)
            {
               for (int i=0; i<depth-1; i++) System.out.print("   ");
               Object isCheckedOutValue = c.lookupProperty(Configuration.IS_CHECKED_OUT);
               // An unreadable checkout state is treated as checked in.
               if (isCheckedOutValue instanceof WvcmException || !c.getIsCheckedOut())
               {
                  Version bl = c.getCheckedIn();
                  System.out.print(" BL:"+bl.getVersionName()+"\n");
               }
               else
                  System.out.print(" BL <checked-out>");
            }
           
            //recurse on children
            Map<String, Resource> thisChildMap = thisCF.getChildMap();
            Iterator<String> thisChildIterator = thisChildMap.keySet().iterator();
            while (thisChildIterator.hasNext())
            {
               String bn = thisChildIterator.next();
               for (int i=0; i<depth; i++) System.out.print("   ");
               System.out.print(bn);
               System.out.println();
               ControllableResource thisChild = (ControllableResource) thisChildMap.get(bn);
               printcr_int(thisChild,depth+1);            
            }
         }
         else //file
         {    
            ByteArrayOutputStream thisBAOS = new ByteArrayOutputStream();
            cr.doReadContent(thisBAOS,null,null);
            for (int i=0; i<depth; i++) System.out.print("   ");
            System.out.print("CONTENT:"+thisBAOS.toString()+"\n");
         }
      }
      catch (WvcmException e)
      {
         System.out.print("printcr failed");
         e.printStackTrace();
      }
   }

   public static void printhistory(String title, ControllableResource cr, int level)
   {
      if (level>debugLevel) return;
      try
      {
         System.out.print("\n"+title+": "+doReadProperty(cr, Resource.PATHNAME_LOCATION, null)+"\n");
         VersionHistory vh = doReadProperty(cr, ControllableResource.VERSION_HISTORY, null);
         Version root = doReadProperty(vh, VersionHistory.ROOT_VERSION, null);
         printhistory_int(root, 1);
      }
      catch (WvcmException e)
      {
         System.out.print("printhistory failed\n");
         e.printStackTrace();
      }
   }
   public static void printhistory_int(Version version, int depth)
   {
      try
      {
         for (int i=0; i<depth; i++) System.out.print("   ");
         System.out.println(version.location().string());
         List<Version> succs = doReadProperty(version, Version.SUCCESSOR_LIST, null);
         Iterator<Version> vIterator = succs.iterator();
         while (vIterator.hasNext())
         {
            printhistory_int(vIterator.next(),depth+1);
         }
      }
      catch (WvcmException e)
      {
         System.out.print("print history failed");
         e.printStackTrace();
      }
   }


   public final static PropertyRequest PR_SUB_CONFIGS = new PropertyRequest(Configuration.SUB_CONFIGURATION_LIST);
   public final static PropertyRequest PR_CI_DN = new PropertyRequest(ControllableResource.CHECKED_IN.nest(Resource.DISPLAY_NAME));
   public final static PropertyRequest PR_VH_CI_DN = new PropertyRequest(Version.VERSION_HISTORY, PR_CI_DN);
   
   public static Baseline makeBaseline(Configuration config, String name, Feedback feedback) throws WvcmException
   {
      Feedback f = DetailedFeedback.fb(feedback);
      // Checkout, rename, then checkin. The display name is set on the checked-out configuration,
      // and the checked-in version read afterward is returned as the baseline.
      config = (Configuration)config.doCheckout(null, f.nest(PR_SUB_CONFIGS, 30));
      config.setDisplayName(name);
      config = (Configuration)config.doCheckin(null, f.nest(PR_CI_DN, 60));

      Baseline result = (Baseline)config.getCheckedIn().doReadProperties(f);
      
      return result;
   }
   
   public static Baseline makeCompositeBaseline(Configuration config, ResourceList<Configuration> subConfigs, String name, Feedback fb)
         throws WvcmException
   {
      // The sub-configuration list is only set on the proxy here; makeBaseline's checkout and
      // checkin follow.
      config.setSubConfigurationList(subConfigs);
      return makeBaseline(config, name, fb);
   }

   /**
    * Requests exactly what makeCompositeBaseline(Workspace, ...) needs: the workspace
    * configuration with its sub-configurations, and each baseline-controlled folder's
    * configuration.
    */
   public static PropertyRequest PR_WS_CONFIGS = new PropertyRequest(
            Workspace.CONFIGURATION.nest(PR_SUB_CONFIGS), 
            Workspace.BASELINE_CONTROLLED_FOLDER_LIST.nest(ControllableResource.CONFIGURATION));
   
   public static PropertyRequest PR_DN_BL_SUBS_DN = new PropertyRequest(
            PR_DN, 
            Baseline.SUCCESSOR_LIST,
            Baseline.SUB_BASELINE_LIST.nest(PR_DN, new PropertyRequest(Version.VERSION_HISTORY.nest(PR_DN))));

   /**
    * Create a composite baseline, the best we can do against a server that doesn't support composite baseline functionality.
    * When managed properly, every baseline-controlled folder would have a parent folder (or would be itself a root folder)
    * the baseline of which is the same as the root folder.
    * In such a manner a de facto Composite baseline would be managed. However, none of this property exist in a server that 
    * doesn't support composite baseline. So instead a new BL is created with the configs of the parent folders
    * @param ws The ws to baseline all CFs in
    * @param name The name of the composite baseline
    * @param feedback
    * @return the new composite baseline
    */
   public static Baseline makeCompositeBaseline(Workspace ws, String name, Feedback feedback) throws WvcmException
   {
      //read the various properties
      Feedback f = DetailedFeedback.fb(feedback);
      ws = (Workspace)ws.doReadProperties(f.nest(PR_WS_CONFIGS, 10));
      Configuration wsConfig = ws.getConfiguration();
      if (wsConfig==null)
         throw new IllegalStateException("workspace should have a configuration");
      String wsRi = ws.getResourceIdentifier();
      ResourceList<Configuration> subConfigs = ws.provider().resourceList();
      
      //add all BC root folder configs to result
      ResourceList<ControllableFolder> bcfs = ws.getBaselineControlledFolderList();
      for (ControllableFolder bcf:bcfs)
      {
         // The workspace's own configuration is excluded from the sub-configurations because it is
         // the base configuration passed to makeCompositeBaseline. Objects.equals tolerates null
         // identifiers.
         if (Objects.equals(wsRi, bcf.getResourceIdentifier())) continue;//workspace config is added later
         subConfigs.add(bcf.getConfiguration());
      }
      
      Baseline result = makeCompositeBaseline(wsConfig, subConfigs, name, f);
      
      return result;
   }
   
   
   /**
    * Lookup next version relative to specified version in list of same versions 
    * Assumes version history branches are all in the same list.
    * 
    * @param v The version for which the next version is requested.
    * @param versions The list of versions 
    * @return next version relative to specifed version in list of same versions or <code>null</code>
    *          if previous version was not found in list of same versions or no next version exists.
    * @throws WvcmException
    */
   public static <T extends Version> T lookupNextVersionInList(T v, List<T> versions) throws WvcmException
   {
      // Without a successor list, the next version is the next element of the list
      if( v.lookupProperty(Version.SUCCESSOR_LIST) instanceof WvcmException )
      {
          // With no successor list, the next version is the element after v by list position, or
          // null when v is last.
          int i = versions.indexOf(v)+1;
          if (i==versions.size()) return null;
          return versions.get(i);
      }
      //handle a possibility of branched history (multiple successors)!
      for (Version nextBL : v.getSuccessorList())
      {
          // With several successors (a branch), the first successor found in the list wins, in
          // successor-list order.
          int i = versions.indexOf(nextBL);
          if (i>=0) return versions.get(i);
      }
      return null;
   }
   
   /**
    * Order a list of versions according to their version history.
    * Assumes single history v1->v2->v3 etc.
    * 
    * @param versions
    * @return
    * @throws WvcmException
    */
   public static <T extends Version> List<T> orderVersions(List<T> versions) throws WvcmException
   {
      // Only the first element is checked for successor information. Without it, the input list
      // itself is returned, unordered.
      if ( versions.isEmpty() ||
           versions.get(0).lookupProperty(Baseline.SUCCESSOR_LIST) instanceof WvcmException)
      {
         //no successor information to order by
         return versions;
      }
      // Builds the order from the newest version backward. A version with no next version in the
      // list is appended; a version whose next one is already placed is inserted just before it.
      // Example: given [v1, v3, v2] for v1->v2->v3, the passes yield [v3], then [v2, v3], then
      // [v1, v2, v3].
      LinkedList<T> orderedVersions = new LinkedList<T>();
      List<T> sources = new ArrayList<T>(versions);
      // While source list is not empty
      while (!sources.isEmpty())
      {
         // Iterate the source list, looking for one whose next version is known
         for (int i=0; i< sources.size(); i++) {
            T bl = sources.get(i);
            // The next version is looked up in the full input list, not in the shrinking source
            // list.
            T next = lookupNextVersionInList(bl, versions);
            if (next==null) { //nobody's using this version -> add to the end
               // This one can be ordered! "orderedList +="
               orderedVersions.addLast(bl);
               // Remove from the source array!
               sources.remove(i);
               // And blow this loop!
               break;
            }
            //if somebody's using this version, insert before next version (if found!)
            int loc = orderedVersions.indexOf(next);
            if (loc>=0)
            {
               // This one can be ordered! "orderedList +="
               orderedVersions.add(loc, bl);
               // Remove from the source array!
               sources.remove(i);
               // And blow this loop!
               break;
            }
         }
      }
      return orderedVersions;
   }

   public static InteropStream createInteropStream(Provider thatProvider, Provider thisProvider)
   {
      // Construct an interop stream segment from the source provider.
      InteropStreamSegment sourceSeg = new InteropStreamSegment(thatProvider.getClass().getName(), thatProvider.initArgs(), thatProvider.callback());
      
      // Construct an interop stream segment from the dest provider.
      InteropStreamSegment destSeg = new InteropStreamSegment(thisProvider.getClass().getName(), thisProvider.initArgs(), thisProvider.callback());
      
      // Create an InteropStream object with a connection between the source and dest provider.
      return new InteropStream(destSeg, sourceSeg);
   }

   /**
    * Example: join('/', "a", "b", "c") gives "a/b/c". No strings give an empty string.
    */
   public static String join(char sep, String... strings)
   {
      final int n = strings.length;
      if (n == 0)
         return new String();

      int i = 0;
      final StringBuffer result = new StringBuffer(strings[i++]);
      while (i < n)
         result.append(sep).append(strings[i++]);

      return result.toString();
   }
   
   public static boolean exists(Resource resource, Feedback f) throws WvcmException
   {
      if (resource == null)
         return false;
      
      //make a read request to determine if it exists.
      try
      {
         resource.doReadProperties(null);
      }
      catch (WvcmException e)
      {
         // Only NOT_FOUND means the resource does not exist; other failures propagate.
         if (e.getReasonCode().equals(WvcmException.ReasonCode.NOT_FOUND))
            return false;
         else
            throw e;
      }
      
      return true;
   }
}
