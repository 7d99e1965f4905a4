package com.ibm.rational.test.lt.testgen.socket.legacy.recorder.utils;

import com.ibm.rational.test.lt.core.socket.log.Log;
import com.ibm.rational.test.lt.testgen.socket.Activator;
import com.ibm.rational.test.lt.testgen.socket.LogConstants;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.URL;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

/**
 * Recorder and TestEditor utilities
 */
@Deprecated
public final class SckRecorderUtil
{
   /**
    * Key name only; the value paired with it is not defined here.
    */
   public final static String GEN_REC_TESTGENID = "GenRec_TestgenID";

   /**
    * add a configuration value to the configuration parameter string
    * 
    * @param configParams
    *           configuration parameter string
    * @param name
    *           of configuration value
    * @param value
    *           of configuration value
    * @return the extended configuration parameter string, or the original one if value is empty
    */
   public static String addConfigParam(String configParams,  String name
                                      ,String value) {
      
      
      // A null, empty or whitespace-only value leaves configParams unchanged. A non-blank value is
      // appended untrimmed.
      if ((value != null) && (value.trim().length() > 0)) {
         StringBuffer sb = new StringBuffer(configParams);
         // "<" separates entries and ">" separates a name from its value. For example, "a>1" plus
         // b=2 gives "a>1<b>2", and "" plus b=2 gives "b>2".
         if (sb.length() > 0) {
            sb.append("<");
         }
         sb.append(name);
         sb.append(">");
         sb.append(value);
         return sb.toString();
      } else{
         return configParams;
      }
   }

   /**
    * check port is available
    * 
    * @param port
    *           to check for availability
    * @return true if port available
    */
   public static boolean isClientPortAvailable(int port)
   {
      try
      {
         // Binding is the test. The socket is closed right away, so the result only holds at the
         // moment of the check.
         ServerSocket tmpServersocket = new ServerSocket(port);
         tmpServersocket.close();

         return true;
      }
      catch (IOException e)
      {
         return false;
      }
   }

   /**
    * find an available client port. If the original port is available, it is returned,
    * otherwise a free port chosen by the system is returned
    * 
    * @param origClientPort
    *           the preferred port
    * @return available client port.
    */
   public static int findAvailableClientPort(int origClientPort)
   {
      int clientPort = origClientPort;

      if (!isClientPortAvailable(clientPort))
      {
         try
         {
            // Port 0 asks the system for any free port. That port is read, then released for the
            // caller to bind.
            ServerSocket tmpServersocket = new ServerSocket(0);
            clientPort = tmpServersocket.getLocalPort();
            tmpServersocket.close();
         }
         catch (IOException e)
         {
            // On failure the original, unavailable port is still returned after logging.
            Log.log(Activator.getDefault(), LogConstants.RPKG0061E_EXCEPTION_FREE_PORT, e);
         }
      }

      return clientPort;
   }

   //--------------------------------------------------------------------------------------

   private static IWorkspaceRoot workspaceRoot = ResourcesPlugin
             .getWorkspace().getRoot();

   /**
    * Returns the <code>IFile</code> handle corresponding to a file stored in the
    * workspace. The file itself may not exist.
    * 
    * @param fileName
    *           the full workspace path of the file.
    * @return the <code>IFile</code> attached to the file stored in the
    *         workspace.
    */
   public static IFile getIFileFromWorkspaceResourcePath(String fileName) {
      // A null fileName throws here. The trimmed path is taken as a full workspace path, project
      // segment first.
      IPath path = new Path(fileName.trim());
      // Returns a handle whether or not the file exists.
      IFile file = workspaceRoot.getFile(path);
      
      return file;
   }

   /**
    * Helpful routine for fixing up URLs obtained from FileLocator
    * @param url possibly to a plugin in an installed feature
    * @return real path to the url on the local file system.
    */
   public static String getOsFileFromUrl(URL url) {
      try {
         // Turns bundle or platform URLs into ones the local file system can use, before the path
         // part is taken.
         url = FileLocator.toFileURL(url);
         return url.getFile();
      } catch (IOException e) {
         Log.log(Activator.getDefault(), LogConstants.RPKG0060E_RESOLVE_IO_EXCEPTION, e);
         // On failure the caller gets the full URL text, not a file path.
         return url.toExternalForm();
      }

   }
   
   
   /**
    * Returns a string corresponding to the location of a file stored in
    * the workspace, as it is seen by the file system.
    * 
    * @param fileName
    *           relative path of the workspace file.
    * @return a string representing the expected location of the file stored in
    *         the workspace, or <code>null</code> if the location cannot be
    *         determined.
    */
   public static String getOsFileFromWorkspaceResourcePath(String fileName) {
      IFile file = getIFileFromWorkspaceResourcePath(fileName);
      IPath location = file.getLocation();
      // Null when the workspace cannot map the file to a local location.
      return location == null ? null : location.toString();
   }

   /**
    * Returns <code>true</code> if the given file stored in the workspace can
    * be read (exists, is readable).
    * 
    * @param fileName
    *           the file name.
    * @return <code>true</code> if it can be read, <code>false</code>
    *         otherwise.
    */
   public static boolean workspaceResourceCanBeRead(String fileName) {
      IFile file = getIFileFromWorkspaceResourcePath(fileName);
      if ((file != null) && file.exists() && file.isAccessible())
         return true;
      return false;
   }

   /**
    * Returns <code>true</code> if the given file stored in the workspace can
    * be written (exists, is writable).
    * 
    * @param fileName
    *           the file name.
    * @return <code>true</code> if it can be written, <code>false</code> otherwise.
    */
   public static boolean workspaceResourceCanBeWritten(String fileName) {
      IFile file = getIFileFromWorkspaceResourcePath(fileName);
      // Same as the read check, plus the file must not be marked read-only.
      if ((file != null) && file.exists() && file.isAccessible() && !file.isReadOnly())
         return true;
      return false;
   }
}
