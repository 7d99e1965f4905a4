/*
 * Downloads a schedule's deployment content from the test server into a local directory and
 * returns URLs of the downloaded jars for the engine runners, taking every setting from system
 * properties. performDeployment checks that the directory is writable and maps the server's
 * deployment path onto it. It then builds an HTTP client, fetches the manifest container and
 * deletes local prj*.jar files the manifest does not list. Only after that does it download,
 * reporting throttled progress as XML status text on standard output. createArgv separately
 * formats the same properties as key=value strings.
 */
package com.ibm.rational.test.lt.nextgen;

import com.ibm.rational.test.lt.core.ISimpleLog;
import com.ibm.rational.test.lt.core.logging.EasyLog;
import com.ibm.rational.test.lt.core.utils.NextgenEncodeUtil;
import com.ibm.rational.test.lt.httpclient.RPTHttpClient;
import com.ibm.rational.test.lt.nextgen.config.NextGenConst;
import com.ibm.rational.test.lt.server.fs.client.DownloadManager;
import com.ibm.rational.test.lt.server.fs.model.CustomStat;
import com.ibm.rational.test.lt.server.fs.model.ObjectFactory;
import com.ibm.rational.test.lt.server.fs.model.TransferContainer;
import com.ibm.rational.test.lt.server.fs.model.TransferEntry;
import com.ibm.rational.test.lt.server.fs.model.TransferOverallResults;
import com.ibm.rational.test.lt.server.fs.security.DirectoryMappedSecurity;
import com.ibm.rational.test.lt.server.fs.util.ITransferProgress;
import com.ibm.rational.test.lt.server.fs.util.JAXBUtil;

import jakarta.xml.bind.JAXBElement;
import jakarta.xml.bind.JAXBException;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The Domo class downloads the deployment artifacts of a schedule.
 */
public class Domo implements NextGenConst {
  /**
   * Stays null unless rptNextgenDebug is set, and is handed as is to RPTHttpClient and
   * DownloadManager.
   */
  private ISimpleLog mLog = null;
  private boolean debug = false;

  /**
   * argv is passed through, but performDeployment reads only system properties.
   */
  public String[] deploy(String[] argv) {
    return performDeployment(argv);
  }

  /**
   * Builds key=value arguments from system properties. The scheme's default port is given when the
   * discovery URL has no explicit port. A missing or malformed rptserver.rootDiscoveryUrl throws
   * MalformedURLException.
   */
  public String[] createArgv() throws IOException {
    ArrayList<String> cmd = new ArrayList<String>();
    URL discoveryService = new URL(System.getProperty("rptserver.rootDiscoveryUrl"));
    cmd.add("agentName=" + System.getProperty("rptagent.agentName"));
    cmd.add("engineName=" + System.getProperty("rptagent.engineName"));
    cmd.add("rptServer=" + discoveryService.getHost());
    cmd.add("rptServerPort=" + (discoveryService.getPort() != -1 ? discoveryService.getPort() : discoveryService.getDefaultPort()));
    cmd.add("scheduleName=" + NextgenEncodeUtil.urlUtf8_To_utf16(System.getProperty("rptagent.scheduleName")));
    String[] arr = new String[cmd.size()];
    return cmd.toArray(arr);
  }

  /**
   * The argument is a URI string, not a plain path; new File(URI) rejects anything that is not an
   * absolute file URI with IllegalArgumentException.
   */
  private File deploymentDirectoryCheck(String uriPath) throws IOException, SecurityException, URISyntaxException {
    URI uri = new URI(uriPath);
    File deployDir = new File(uri);
    deployDir.mkdirs();
    // The mkdirs result is ignored; checking existence afterwards covers both a directory that
    // already existed and one just created.
    if (!deployDir.exists()) {
      throw new IOException("Unable to create deployment directory '" + uriPath);
    }

    // Test write access
    File testFile = null;
    try {
      // Write access is proven by creating a real file; if creation fails, createTempFile throws
      // IOException before the canWrite check.
      testFile = File.createTempFile("rpttest.", ".txt", deployDir);
      if (!testFile.canWrite()) {
        throw new SecurityException("No permissions to write to deployment directory '" + uriPath);
      }
    } finally {
      // The probe file is removed in finally, so it does not remain in the deployment directory
      // even when the permission check throws.
      if (testFile != null) {
        testFile.delete();
      }
    }

    return deployDir;

  }

  /**
   * Progress listener that throttles intermediate reports to at most one per frequency interval
   * but always reports completion.
   */
  private static class PrintStreamProgress implements ITransferProgress {
    PrintStream out;
    String agentName;
    long frequency;
    /**
     * Starting at -1 makes the first updateEvent always report.
     */
    long nextUpdateTime = -1;
    boolean addedAgent = false;

    public PrintStreamProgress(PrintStream out, String agentName, long frequencyMs) {
      super();
      this.out = out;
      this.agentName = agentName;
      this.frequency = frequencyMs;
    }

    /**
     * Never cancelled, so the transfer always runs to the end.
     */
    public boolean isCancelled() {
      return false;
    }

    public void updateEvent(TransferOverallResults results) {
      // With a frequency of 1000, a report at t=5000 sets the next time to 6000; events up to and
      // including 6000 are skipped, and the first one after it reports.
      if (nextUpdateTime < System.currentTimeMillis()) {
        doStatus(results);
        nextUpdateTime = System.currentTimeMillis() + frequency;
      }
    }
    ObjectFactory fsFactory = new ObjectFactory();

    private void doStatus(TransferOverallResults results) {
      StringBuffer objOut = new StringBuffer();
      try {
        // The agentName custom stat is attached only once, to the results object of the first
        // report.
        if (!addedAgent) {
          addedAgent = true;
          CustomStat fromAgent = fsFactory.createCustomStat();
          fromAgent.setName("String.agentName");
          fromAgent.setValue(String.valueOf(agentName));
          results.getCustoms().add(fromAgent);
        }
        JAXBElement<TransferOverallResults> updateFrag = fsFactory.createTransferUpdateStats(results);
        // The update is marshalled to XML text in objOut and printed to out as one println.
        JAXBUtil.streamOut(ObjectFactory.class, objOut, updateFrag);
        out.println(objOut);
      } catch (JAXBException e) {
        // A marshalling failure only prints a stack trace; the transfer itself continues.
        e.printStackTrace();
      }
    }

    public void completeEvent(TransferOverallResults results) {
      // Completion bypasses the throttle, then prints a plain-text completion marker after the
      // final status.
      doStatus(results);
      out.println("Deployment - COMPLETE - agent=" + agentName);
    }
  };

  public String[] performDeployment(String[] argv) {
    String[] runnerUrls = null;

    try {
      // Any value, even empty, enables debug logging; only the presence of the property is tested.
      if (System.getProperty("rptNextgenDebug") != null) {
        debug = true;
        mLog = new EasyLog("domo", true);
      }
      
      String pureSchName = NextgenEncodeUtil.urlUtf8_To_utf16(System.getProperty("rptagent.scheduleName"));
      
      // The decoded name is form-encoded as UTF-8, so "My Sched" becomes "My+Sched" in the URI.
      pureSchName = URLEncoder.encode(pureSchName, "UTF-8");
            
      URI schDeploymentUri = new URI(System.getProperty("rptserver.rootDiscoveryUrl")+pureSchName +"/deployment/");
             
  

      File deployDir = deploymentDirectoryCheck(System.getProperty("rptagent.rptDeployDir"));
      DirectoryMappedSecurity security = new DirectoryMappedSecurity();
      // The security mapping uses the raw scheduleName property, not the encoded name built for
      // the URI.
      security.addMapping("/deployment/" + System.getProperty("rptagent.scheduleName") + "/deployment/", deployDir);

      ITransferProgress progress = new PrintStreamProgress(System.out,
          System.getProperty("rptagent.agentName"), 1000);
      RPTHttpClient rptClient;

      String secureString = System.getProperty("rptagent.secure");
      // Secure mode is chosen only when the property equals "true", ignoring case, so parseBoolean
      // below always yields true here.
      if ( ( secureString != null) &&  (secureString.equalsIgnoreCase("true")) ) {
          boolean secure = Boolean.parseBoolean(System.getProperty("rptagent.secure"));
          // The parsed port is discarded; a missing or non-numeric rptagent.securePort throws
          // NumberFormatException, which ends the deployment through the catch below.
          Integer.parseInt(System.getProperty("rptagent.securePort"));
          rptClient = new RPTHttpClient(secure, mLog);
      } 
      else {
          rptClient = new RPTHttpClient(false,  mLog);
      }
      
      
      DownloadManager deploymentManager = new DownloadManager(rptClient.getClient(),
          security, mLog);

      deploymentManager.addProgressListener(progress);
      
      // The manifest is fetched before downloading so that stale prj jars are removed before new
      // content arrives.
      TransferContainer deployCont = deploymentManager.getContainer(schDeploymentUri);
            
      deletePrjNotOnManifest(deployDir, deployCont );
            
      deploymentManager.startDownload(schDeploymentUri, deployCont);

      // Collect the downloaded jar files.
      ArrayList<URL> jarUrls = new ArrayList<URL>();

      for (Iterator<URI> iterator = deploymentManager.getLocalDownloads().iterator(); iterator.hasNext();) {
        URI uri = iterator.next();
        // Lower-casing makes the ".jar" test case-insensitive, so "Lib.JAR" is collected too.
        String path = uri.getPath().toLowerCase();
        if (path.endsWith(".jar")) {
          jarUrls.add(uri.toURL());
        }
      }
      // Set up for engine runners
      URL[] jarUrlArray = new URL[jarUrls.size()];
      jarUrls.toArray(jarUrlArray);
      runnerUrls = new String[jarUrlArray.length];
      for (int i = 0; i < jarUrlArray.length; i++) {
        runnerUrls[i] = jarUrlArray[i].toString();
      }
      return runnerUrls;

    } catch (Throwable ohNo) {
      // Every failure is printed, then rethrown wrapped in a RuntimeException, so a normal return
      // always carries the array.
      ohNo.printStackTrace(System.err);
      throw new RuntimeException(ohNo);
    }
  }
  
  private void log(String s) {
      // Messages are dropped unless debug mode created mLog.
      if (debug) {
          if (mLog != null) {
              mLog.log(s);
          }
      }
      
  }
  /**
   * Recurses through every subdirectory; listFiles returns null for a non-directory or on an I/O
   * error, and that level is then skipped.
   */
  private void deletePrjNotOnManifest(File dir, TransferContainer deployCont) throws IOException {
      File[] files = dir.listFiles();
      if (files != null) {
          for(int i = 0; i < files.length; i++) {
              if (files[i].isDirectory() ) {
                  deletePrjNotOnManifest( files[i], deployCont);
              }
              else {
                  String fname = files[i].getName();
                  // Only files named prj*.jar are candidates; all other files are left untouched.
                  if (fname.startsWith("prj")) {
                      if (fname.endsWith(".jar")) {
                          boolean onManifest = isOnManifest( files[i], deployCont);
                          if (!onManifest) {
                              // The delete result is not checked; the message is logged whether or
                              // not the file was removed.
                              files[i].delete();
                              log("*** Deleted prj jar file not on manifest:");
                              log(files[i].getCanonicalPath());
                          }
                      }
                  }
              }
          }
      }
      
  }
 
  /**
   * Matches by suffix after turning backslashes into slashes, so C:\d\lib\prj1.jar becomes
   * C:/d/lib/prj1.jar and matches an entry named lib/prj1.jar. A container with no entries makes
   * every candidate count as off the manifest.
   */
  private boolean isOnManifest(File f, TransferContainer deployCont) throws IOException {
     List<TransferEntry> entries = deployCont.getEntries();
     Iterator<TransferEntry> it = entries.iterator();
     
     while(it.hasNext()) {
         TransferEntry entry = it.next();
         String fName = f.getCanonicalPath();
         fName = fName.replace("\\", "/");
         String entryName = entry.getName();
         entryName = entryName.replace("\\", "/");
         if (fName.endsWith(entryName)) {
             return true;
         }
     }
     return false;
     
     
 }


}
