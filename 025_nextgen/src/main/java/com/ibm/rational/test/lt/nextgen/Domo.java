/*
 * Prepares an agent's deployment directory and pulls a schedule's deployment files from the
 * server, returning the downloaded jar locations as URL strings. All inputs come from system
 * properties: the root discovery URL, agent and schedule names, deployment directory and secure
 * flag. performDeployment checks the directory, builds an HTTP client and a download manager, and
 * fetches the manifest (container). It then prunes local prj jars missing from that manifest and
 * downloads the rest. PrintStreamProgress writes throttled XML transfer status to standard output,
 * and the debug log is created only when rptNextgenDebug is set.
 */
package com.ibm.rational.test.lt.nextgen;

import com.ibm.rational.test.lt.core.ISimpleLog;
import com.ibm.rational.test.lt.core.logging.EasyLog;
import com.ibm.rational.test.lt.core.utils.NextgenEncodeUtil;
import com.ibm.rational.test.lt.http.client.RPTHttpClient;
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

import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;

public class Domo implements NextGenConst {
    private ISimpleLog mLog;
	private boolean debug;
    
    public Domo() {
        debug = false;
    }
    
    /**
     * argv is never read by performDeployment; every input comes from system properties.
     */
    public String[] deploy(String[] argv) {
        return performDeployment(argv);
    }
    
    
    /**
     * With no explicit port in the discovery URL, the scheme's default port is given.
     */
    public String[] createArgv() throws IOException {
		ArrayList<String> cmd = new ArrayList<String>();
		// A missing or malformed rptserver.rootDiscoveryUrl throws MalformedURLException, which is
		// an IOException and leaves this method.
		URL discoveryService = new URL(System.getProperty("rptserver.rootDiscoveryUrl"));
		cmd.add("agentName=" + System.getProperty("rptagent.agentName"));
		cmd.add("engineName=" + System.getProperty("rptagent.engineName"));
		cmd.add("rptServer=" + discoveryService.getHost());
		cmd.add("rptServerPort=" + (discoveryService.getPort() != -1 ? discoveryService.getPort() : discoveryService.getDefaultPort()));
		cmd.add("scheduleName=" + NextgenEncodeUtil.urlUtf8_To_utf16(System.getProperty("rptagent.scheduleName")));
		String arr[] = new String[cmd.size()];
		return cmd.toArray(arr);
    }
    
  /**
   * uriPath must be an absolute file URI, because File(URI) rejects any other form. The directory
   * is created if needed and then write-probed, so callers get either a usable directory or an
   * exception.
   */
  private File deploymentDirectoryCheck(String uriPath) throws IOException,
    SecurityException, URISyntaxException {
      URI uri = new URI(uriPath);
   File deployDir = new File(uri);
   deployDir.mkdirs();
        if (deployDir.exists() == false) {
            throw new IOException("Unable to create deployment directory '" + uriPath);
        }
        File testFile = null;
    try {
        // createTempFile itself throws IOException if the directory cannot be written; canWrite is
        // a further check on the created file.
        testFile = File.createTempFile("rpttest.", ".txt", deployDir);
        if (testFile.canWrite() == false) {
            throw new SecurityException("No permissions to write to deployment directory '"
                            + uriPath);
        }

    } finally {
        // The probe file is removed whether or not the check passed, so no rpttest.*.txt files
        // accumulate.
        if (testFile != null) {
                testFile.delete();
        }
    }
        return deployDir;
    }
  /**
   * Progress listener that never cancels and prints each status as one XML fragment line on the
   * given stream, at most once per frequency milliseconds.
   */
  private static class PrintStreamProgress implements ITransferProgress {
    PrintStream out;
    String agentName;
    long frequency;
    /**
     * -1 is earlier than any clock value, so the first updateEvent always prints.
     */
    long nextUpdateTime = -1;
    boolean addedAgent = false;
    public PrintStreamProgress(PrintStream out, String agentName, long frequencyMs) {
        this.out = out;
        this.agentName = agentName;
        this.frequency=frequencyMs;
    }
    public boolean isCancelled() {
        return false;
    }
    public void updateEvent(TransferOverallResults results) {
        // With frequency 1000, an update at t=5000 prints and sets the next time to 6000, so
        // updates at 5200 or 5900 are dropped.
        if (nextUpdateTime < System.currentTimeMillis()) {
            doStatus(results);
            nextUpdateTime = System.currentTimeMillis() + frequency;
        }
    }

    ObjectFactory fsFactory=new ObjectFactory();
    private void doStatus(TransferOverallResults results) {
        StringBuffer objOut = new StringBuffer();
        try {
            // The agent-name stat is appended only to the first results object seen; later calls
            // rely on the caller passing the same object back.
            if (addedAgent == false) {
                addedAgent = true;
                CustomStat fromAgent = fsFactory.createCustomStat();
                fromAgent.setName("String.agentName");
                fromAgent.setValue(String.valueOf(agentName));
                results.getCustoms().add(fromAgent);
            }
            JAXBElement<TransferOverallResults> updateFrag = fsFactory.createTransferUpdateStats(results);
            JAXBUtil.streamOut(ObjectFactory.class, objOut, updateFrag);
            out.println(objOut);
        } catch (JAXBException e) {
            e.printStackTrace();
        }
    }
    /**
     * Always prints the final status, ignoring the throttle, then a plain completion line.
     */
    public void completeEvent(TransferOverallResults results) {
        doStatus(results);
        out.println("Deployment - COMPLETE - agent=" + agentName);
    }

}

  public String[] performDeployment(String[] argv) {
	  
	  String[] runnerUrls = null;
	  try  {
		  if (System.getProperty("rptNextgenDebug") != null) {
			  debug = true;
			  mLog = new EasyLog("domo", true);
		  }
		  String pureSchName =NextgenEncodeUtil.urlUtf8_To_utf16(System.getProperty("rptagent.scheduleName"));
		  // URL-encoding makes the name usable as a path segment, so a converted name "My Sch"
		  // becomes "My+Sch".
		  pureSchName =  URLEncoder.encode(pureSchName,"UTF-8");
		  URI schDeploymentUri = new URI(System.getProperty("rptserver.rootDiscoveryUrl") + pureSchName+ "/deployment/");
		  
		  File deployDir= deploymentDirectoryCheck(System.getProperty("rptagent.rptDeployDir"));
        DirectoryMappedSecurity security = new DirectoryMappedSecurity();
		  // The security mapping uses the raw, unencoded schedule name, which differs from the
		  // encoded name in the download URI.
		  security.addMapping("/deployment/"+System.getProperty("rptagent.scheduleName")+"/deployment/", deployDir);
		  
        ITransferProgress progress = new PrintStreamProgress(System.out,
				  System.getProperty("rptagent.agentName"), 1000);
        
        RPTHttpClient rptClient;
        String secureString = System.getProperty("rptagent.secure");
        // Only a case-insensitive "true" selects the secure client; anything else, including an
        // unset property, gives a non-secure client.
        if( (secureString != null) && (secureString.equalsIgnoreCase("true"))) {
     	   boolean bsecure = Boolean.parseBoolean(System.getProperty("rptagent.secure"));
     	   int port = Integer.parseInt(System.getProperty("rptagent.securePort"));
        	   
     	   rptClient = new RPTHttpClient(bsecure, mLog);
        	   
        }
        else {
     	   rptClient = new RPTHttpClient(false, mLog);
     	   
        }
  
        DownloadManager deploymentManager = new DownloadManager(rptClient.getClient(),security);
        deploymentManager.addProgressListener(progress);
        
        // The manifest is fetched before downloading, so stale prj jars are deleted before the new
        // files arrive.
        TransferContainer deployCont = deploymentManager.getContainer(schDeploymentUri);
        deletePrjNotOnManifest(deployDir, deployCont);
        deploymentManager.startDownload(schDeploymentUri,deployCont);
        

      
		    ArrayList<URL> jarUrls = new ArrayList<URL>();
        // Only downloads whose path ends in ".jar", in any letter case, are returned, in the order
        // the manager lists them.
        Iterator<URI> downloadIter = deploymentManager.getLocalDownloads().iterator();
        while (downloadIter.hasNext()) {
            URI uri = downloadIter.next();
			    String path = uri.getPath().toLowerCase();
			    if (path.endsWith(".jar")) {
			    	jarUrls.add(uri.toURL());	
			    }
        }
		  
		  
		  URL[] jarUrlArray = new URL[jarUrls.size()];
		  jarUrls.toArray(jarUrlArray);
		 
		  runnerUrls = new String[jarUrlArray.length];
		  for (int i = 0; i < jarUrlArray.length; i++) {
			  runnerUrls[i] = jarUrlArray[i].toString();
			  
		  }
		  
	} catch (Throwable ohNo) {
		ohNo.printStackTrace(System.err);
		throw new RuntimeException(ohNo);
		
	}
	return runnerUrls;
  }  

  
  /**
   * Logs only in debug mode; mLog stays null unless rptNextgenDebug is set.
   */
  private void log(String s) {
	  if (debug && mLog != null) {
		  mLog.log(s);
	  }
  }
  
  /**
   * Walks dir recursively and deletes files named prj*.jar, matched case-sensitively, that no
   * manifest entry matches; other files and all directories are kept. listFiles returns null for a
   * non-directory or an I/O error, which is skipped.
   */
  private void  deletePrjNotOnManifest(File dir, TransferContainer deployCont) throws IOException {
	  File files[] = dir.listFiles();
	  if ( files != null) {
		  boolean onManifest;
		  for (int i = 0; i < files.length; i++) {
			  if (files[i].isDirectory()) {
				  deletePrjNotOnManifest(files[i], deployCont);
			  }
			  else {
				  String fname = files[i].getName();
                if (fname.startsWith("prj") && fname.endsWith(".jar")) {
                    onManifest = isOnManifest(files[i], deployCont);
                    if (onManifest == false) {
                        // We found one that's not on the manifest, so delete it.
                        // Note that if we delete the last jar file, the dir itself
                        // will still remain, but it will be empty.
                        files[i].delete();
						  log("*** Deleted prj jar file not on manifest:");
						  log(files[i].getCanonicalPath());
					  }
				  }
			  }
		  }
	  }
  }

  /**
   * Matches by path suffix after turning backslashes into slashes; for example, canonical path
   * C:/deploy/a/prj1.jar matches entry "a\prj1.jar" because it ends with "a/prj1.jar".
   */
  private boolean isOnManifest(File f, TransferContainer deployCont) throws IOException {
	  List<TransferEntry> entries = deployCont.getEntries();
	  Iterator<TransferEntry> it = entries.iterator();
	  while(it.hasNext()) {
		  TransferEntry entry = it.next();
		  String fName = f.getCanonicalPath();
		  fName = fName.replace("\\","/");
		  String entryName = entry.getName();
		  entryName = entryName.replace("\\","/");
		  if (fName.endsWith(entryName)) {
			  return true;
		  }		  
	  }
	return false;
	  
  }

}
