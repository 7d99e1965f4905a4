/*
 * Downloads a schedule's deployment files from the server into a local directory, then reports the
 * jar files found there as URL strings for a runner. Its settings come from system properties: the
 * root discovery URL, the schedule name, the deployment directory and the agent name.
 * performDeployment checks that the directory is writable, pairs it with the deployment URI path
 * for the download manager, prints throttled JAXB progress to standard output, and afterwards
 * walks the directory for jars. createArgv separately builds the runner's name=value arguments
 * from the same properties.
 */
package com.ibm.rational.test.lt.nextgenagent;

import com.ibm.rational.test.lt.core.ISimpleLog;
import com.ibm.rational.test.lt.core.logging.EasyLog;
import com.ibm.rational.test.lt.nextgenagent.config.HttpClientProvider;
import com.ibm.rational.test.lt.nextgenagent.config.NextGenConst;
import com.ibm.rational.test.lt.server.fs.client.DownloadManager;
import com.ibm.rational.test.lt.server.fs.model.CustomStat;
import com.ibm.rational.test.lt.server.fs.model.ObjectFactory;
import com.ibm.rational.test.lt.server.fs.model.TransferContainer;
import com.ibm.rational.test.lt.server.fs.model.TransferOverallResults;
import com.ibm.rational.test.lt.server.fs.security.DirectoryMappedSecurity;
import com.ibm.rational.test.lt.server.fs.util.ITransferProgress;
import com.ibm.rational.test.lt.server.fs.util.JAXBUtil;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;

public class Domo implements NextGenConst {
  public Domo() {
  }
  
  /**
   * Performs the deployment and returns the URLs of the deployed jar files
   */
  public String[] deploy(String[] argv) {
    return performDeployment(argv);
  }
  
  
  /**
   * Recursively collects the jar files found under the given directory
   * @param baseDir
   * @param jars
   */
  private ArrayList<File> recurseForJars(File baseDir, ArrayList<File> jars) {
    // A missing path or a plain file returns the list unchanged. Otherwise jars at any depth are
    // appended to the caller's list in place, matching the suffix without regard to case, so
    // LIB.JAR counts.
    if(baseDir.exists()==false || baseDir.isDirectory()==false) {
      return jars;
    }
    File files[] = baseDir.listFiles();
    for(File f:files) {
      if(f.isDirectory()) {
        recurseForJars(f,jars);
      } else {
        String fl = f.getName().toLowerCase();
        if(f.isFile()==true && fl.endsWith(".jar")==true) {
          jars.add(f);
        }
      }
    }
    return jars;
  }
  
  /**
   * Builds the runner arguments from the agent system properties
   * @return
   * @throws IOException
   */
  public String[] createArgv() throws IOException {
    ArrayList<String> cmd = new ArrayList<String>();
    
    URL discoveryService = new URL(System.getProperty("rptserver.rootDiscoveryUrl"));
    cmd.add("agentName="+System.getProperty("rptagent.agentName"));
    cmd.add("engineName="+System.getProperty("rptagent.engineName"));
    cmd.add("rptServer="+discoveryService.getHost()); // single host name NO http!
    cmd.add("rptServerPort="+(discoveryService.getPort() != -1 ? discoveryService.getPort() : discoveryService.getDefaultPort()));
    cmd.add("scheduleName="+System.getProperty("rptagent.scheduleName"));
    
    String arr[] = new String[cmd.size()];
    return cmd.toArray(arr);
  }
  
  private File deploymentDirectoryCheck(String localDirName) throws IOException, SecurityException {
    File localDir = new File(localDirName);
    // mkdirs returns false when the directory already exists, so success is judged by exists
    // afterwards.
    localDir.mkdirs();
    if(localDir.exists() == false) {
      throw new IOException("Unable to create deployment directory '"+localDirName);
    }
    File test=null;
    try {
      // Writability is proven by creating a real temporary file in the directory, which the
      // finally block removes whether or not the check passes.
      test = File.createTempFile("rpttest.", ".txt", localDir);
      if(test.canWrite()==false) {
        throw new SecurityException("No permissions to write to deployment directory '"+localDirName);
      }
    } finally {
      if(test != null) {
        test.delete();
      }
    }
    return localDir;
  }
  
  private static class PrintStreamProgress implements ITransferProgress {
    
    PrintStream out;
    String agentName;
    long frequency;
    /**
     * Starting at -1 lets the first update print at once; after that, updates print only once
     * frequency milliseconds have passed, so at most once a second with 1000.
     */
    long nextUpdateTime = -1;
    boolean addedAgent=false;
    
    public PrintStreamProgress(PrintStream out, String agentName, long freqMillis) {
      this.out = out;
      this.agentName = agentName;
      this.frequency = freqMillis;
    }

    @Override
    public boolean isCancelled() {
      return false;
    }

    @Override
    public void updateEvent(TransferOverallResults overallStats) {
      if(this.nextUpdateTime < System.currentTimeMillis()) {
        doStatus(overallStats);
        nextUpdateTime = System.currentTimeMillis()+frequency;
      }
    }
    
    ObjectFactory fsFactory = new ObjectFactory();
    
    private void doStatus(TransferOverallResults overallStats) {
      StringBuffer objOut = new StringBuffer();
      try {
        // The agent name is attached as a custom stat only once, to the first stats object
        // printed.
        if(addedAgent == false) {
          addedAgent = true;
          CustomStat fromAgent = fsFactory.createCustomStat();
          fromAgent.setName("String.agentName");
          fromAgent.setValue(String.valueOf(agentName));
          overallStats.getCustoms().add(fromAgent);
        }
        
        JAXBElement<TransferOverallResults> updateFrag = fsFactory.createTransferUpdateStats(overallStats);
        JAXBUtil.streamOut(ObjectFactory.class, objOut, updateFrag);
        out.println(objOut);
      } catch (JAXBException e) {
        e.printStackTrace();
      }
      
    }

    @Override
    public void completeEvent(TransferOverallResults overallStats) {
      // The final status prints regardless of the throttle and is followed by a plain completion
      // line.
      doStatus(overallStats);
      out.println("Deployment - COMPLETE - agent="+this.agentName);
    }

  }
  
  public String[] performDeployment(String[] domoArgs) {
    String runnerUrls[] = null;
    try {
      ISimpleLog mLog = new EasyLog("domo");
      // The schedule name is URL-encoded before it is appended to the discovery URL, so a name
      // like "My Sched" becomes "My+Sched".
      URI schDeploymentUri = new URI(System.getProperty("rptserver.rootDiscoveryUrl")+URLEncoder.encode(System.getProperty("rptagent.scheduleName"),"UTF-8")+"/deployment/");
      File deployDir = deploymentDirectoryCheck(System.getProperty("rptagent.rptDeployDir"));
      
      DirectoryMappedSecurity dms = new DirectoryMappedSecurity();
      dms.addMapping(schDeploymentUri.getPath(), deployDir);
      
      ITransferProgress progress = new PrintStreamProgress(System.out, System.getProperty("rptagent.agentName"), 1000l);

      DownloadManager deploymentManager = new DownloadManager(HttpClientProvider.newAgentHttpClient(mLog), dms);
      deploymentManager.addProgressListener(progress);
      
      // The container listing is fetched first and passed to startDownload. The jar scan runs
      // after startDownload returns, so it sees whatever the download left on disk.
      TransferContainer deployCont = deploymentManager.getContainer(schDeploymentUri);
      deploymentManager.startDownload(schDeploymentUri, deployCont);

      
      // Get the new list of jar files
      ArrayList<File> jars = recurseForJars(deployDir,new ArrayList<File>());
      
      ArrayList<URL> jarUrls = new ArrayList<URL>();
      for(File jar : jars) {
        // Each jar becomes a file: URL string, in the order the directory walk found them.
        jarUrls.add(jar.toURL());
      }
      
      // Convert the jar URLs to strings for the runner
      URL jarUrlArray[] = new URL[jarUrls.size()];
      jarUrls.toArray(jarUrlArray);

      runnerUrls = new String[jarUrlArray.length];
      for(int i=0; i<jarUrlArray.length;i++) {
        runnerUrls[i]=jarUrlArray[i].toString();
      }
      return runnerUrls;
      
      
    } catch (Throwable ohNo) {
      // Any failure, errors included, is printed to standard error and rethrown unchecked, so
      // deploy never returns null.
      ohNo.printStackTrace(System.err);
      throw new RuntimeException(ohNo);
    }

  }
  
}
