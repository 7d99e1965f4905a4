/*
 * Holds the Majordomo configuration: the list of workbench host/port pairs plus debug, canonical
 * host name, IP address and poll interval, persisted through JAXB. Construction first chooses a
 * config file, writing a default one when a server and port are given, and then loads it into the
 * fields. Later reads reload the file, and every change, whether setMajordomoConfig, addWorkbench
 * or removeWorkbench, rewrites the whole file from the in-memory fields. The static main and
 * writeInstallConfigFile form a separate install-time path: they write a one-workbench file under
 * the install directory without constructing an instance.
 */
package com.ibm.rational.test.lt.nextgen;

import com.ibm.rational.test.lt.core.ISimpleLog;
import com.ibm.rational.test.lt.core.comm.AddWorkbench;
import com.ibm.rational.test.lt.core.comm.RemoveWorkbench;
import com.ibm.rational.test.lt.core.comm.WorkRequest;
import com.ibm.rational.test.lt.core.comm.WorkRequestResult;
import com.ibm.rational.test.lt.core.utils.JAXBUtil;
import com.ibm.rational.test.lt.nextgen.model.ConfigInfo;
import com.ibm.rational.test.lt.nextgen.model.ObjectFactory;
import com.ibm.rational.test.lt.nextgen.model.WorkbenchInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Iterator;
import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;

/** Config file read/writer
 * 
 * The config file is an XML document holding the list of workbenches
 * (host name and port) and the Majordomo settings.
 *
 */
public class MajordomoConfig implements IMajordomoConfig {

    private static final String DEFAULT_CONFIG_NAME = "majordomo.config";
    /**
     * Used by main only when the port argument is empty after quote stripping.
     */
    private static final String DEFAULT_PORT = "7080";
    private ISimpleLog mcLog;
    /**
     * Replaced by the constructor argument and then by the value read from the file, so the file's
     * setting wins after construction.
     */
    private boolean debug = true;
    private File installBaseDir;
    private File configFile;
    private String rptServer;
    private String rptServerPort;
    /**
     * Until a file is read, these empty strings and the 10-second poll interval are what
     * createDefaultConfigFile writes.
     */
    private String userSuppliedCanonicalHostName = "";
    private String userSuppliedIPAddress = "";
    private int pollInterval = 10;
    /**
     * The live list that add and remove work on; it is replaced on each read and by
     * setMajordomoConfig.
     */
    private List<WorkbenchInfo> workbenches;


    /** Constructor
     *
     * Locate and read the configuration file.  If a server and port are given, a default
     * configuration file is written to the current user's directory under the Temp directory.
     * Otherwise it is looked up in these places:
     * <ol>
     * <li>The Majordomo subdirectory of the install base directory</li>
     * <li>The install base directory</li>
     * <li>The RPT_HOME directory</li> 
     * </ol>
     * @param installBase
     * @param logger
     * @throws ConfigException
     */
    public MajordomoConfig(String installBase, ISimpleLog logger, String rptServer, String rptServerPort, boolean debug) throws ConfigException  {
        // Failures from locating, writing or reading the file, including a bad port string, leave
        // as ConfigException.
        installBaseDir = new File(installBase);
        mcLog = logger;
        this.rptServer=rptServer;
        this.rptServerPort=rptServerPort;
        this.debug=debug;

        try {
            // init must run first because it sets configFile, which readConfigFile opens.
            init();
            readConfigFile();
        }
        catch (IOException e) {
            throw new ConfigException(e);
        }
        catch (JAXBException e) {
            throw new ConfigException(e); 
        }
    }
    
    /**
     * Sets configFile to the first candidate that exists and throws IOException if none does;
     * candidates that do not exist are only logged.
     */
    private void init() throws IOException {
        try {
            if (rptServer != null && rptServerPort != null) {
                createDefaultConfigFile();
            }
            else {
                // configFile is still null here during construction, so this branch always runs.
                if (configFile == null || configFile.exists() == false) {
                    File majorDomoDir = new File(installBaseDir, "Majordomo");
                    configFile = new File(majorDomoDir, DEFAULT_CONFIG_NAME);
                    log("Trying config file '" + configFile + "'");
                    if (configFile.exists()) {
                        log("Using config file '" + configFile + "'");
                    }
                }
                if (configFile == null || configFile.exists() == false) {
                    configFile = new File(installBaseDir, DEFAULT_CONFIG_NAME);
                    log("Trying config file '" + configFile + "'");
                    if (configFile.exists()) {
                        log("Using config file '" + configFile + "'");
                    }
                }
            }

            // Also reached after a default file is written, but that file then exists, so RPT_HOME
            // is not consulted.
            if (configFile == null || configFile.exists() == false) {
                String rptHome = System.getenv("RPT_HOME");
                if (rptHome != null) {
                    configFile = new File(rptHome, DEFAULT_CONFIG_NAME);
                    log("Trying config file in RPT_HOME '" + configFile + "'");
                    if (configFile.exists()) {
                        log("Using config file '" + configFile + "'");
                    }
                }
            }
            if (configFile == null || configFile.exists() == false) {
                log("SEVERE ERROR:  unable to locate " + DEFAULT_CONFIG_NAME);
                throw new IOException("Unable to locate " + DEFAULT_CONFIG_NAME);
            }
        }
        catch (Throwable t) {
            throw new IOException(t);
        }
    }


    @Override
    public List<WorkbenchInfo> getMajordomoConfig() throws JAXBException, IOException {
        readConfigFile();
        return workbenches;
    }

    @Override
    public void setMajordomoConfig(List<WorkbenchInfo> config) throws JAXBException, IOException {
        // The caller's list itself becomes the live list, so later add or remove calls change it.
        workbenches = config;
        writeConfigFile();
    }

    @Override
    public boolean validateConfig(WorkbenchInfo config) {
        // No validation is performed; every configuration is accepted.
        return true;
    }
    

    /**
     * With tmpdir "/tmp" and user "ann", this writes /tmp/ann/majordomo.config holding one
     * workbench for rptServer:rptServerPort. A missing separator is added first, so "/tmp" and
     * "/tmp/" give the same path.
     */
    private void createDefaultConfigFile() throws JAXBException, IOException {
        String sep = System.getProperty("file.separator");
        String dir = System.getProperty("java.io.tmpdir");
        if (dir.endsWith(sep) == false) {
            dir += sep;
        }
        String configFileName = dir + System.getProperty("user.name") + sep + "majordomo.config";
        configFile = new File(configFileName);
        configFile.getParentFile().mkdirs();
        ObjectFactory factory = new ObjectFactory();
        WorkbenchInfo workbenchInfo = factory.createWorkbenchInfo();
        workbenchInfo.setHostName(rptServer);
        // A non-numeric rptServerPort throws NumberFormatException before anything is written.
        workbenchInfo.setPort(Integer.parseInt(rptServerPort));
        ConfigInfo configInfo = factory.createConfigInfo();
        workbenches = configInfo.getWorkbenches();
        workbenches.add(workbenchInfo);
        configInfo.setDebug(debug);
        configInfo.setCanonicalHostName(userSuppliedCanonicalHostName);
        configInfo.setIpAddress(userSuppliedIPAddress);
        configInfo.setPollInterval(pollInterval);
        writeConfigFile();
    }

    /**
     * Builds a fresh ConfigInfo from the current fields and workbench list and overwrites
     * configFile with it.
     */
    private void writeConfigFile() throws JAXBException, IOException {
        // Opening the stream truncates the file at once, so a failure while streaming out leaves
        // it empty or partial.
        OutputStream outStream = new FileOutputStream(configFile);
        ObjectFactory factory = new ObjectFactory();
        ConfigInfo configInfo = factory.createConfigInfo();
        configInfo.setDebug(debug);
        configInfo.setCanonicalHostName(userSuppliedCanonicalHostName);
        configInfo.setIpAddress(userSuppliedIPAddress);
        configInfo.setPollInterval(pollInterval);
        // Entries are copied into the new ConfigInfo's list rather than sharing the live list
        // object.
        List workbenchList = configInfo.getWorkbenches();
        Iterator<WorkbenchInfo> iter = workbenches.iterator();
        while (iter.hasNext()) {
            WorkbenchInfo wbInfo = iter.next();
            workbenchList.add(wbInfo);
        }
        JAXBElement<ConfigInfo> configElement = factory.createMajordomoConfig(configInfo);
        try {
            JAXBUtil.streamOut(ObjectFactory.class,outStream, configElement);
        } finally {
            outStream.close();
        }
    }
    
    /**
     * Writes one workbench with a poll interval of 10 and empty host and IP strings; debug is not
     * set here.
     */
    public static void writeInstallConfigFile(String server, String port, File configFile) throws Exception {
        ObjectFactory factory = new ObjectFactory();
        WorkbenchInfo workbenchInfo = factory.createWorkbenchInfo();
        workbenchInfo.setHostName(server);
        workbenchInfo.setPort(Integer.parseInt(port));
        ConfigInfo configInfo = factory.createConfigInfo();
        configInfo.setCanonicalHostName("");
        configInfo.setIpAddress("");
        configInfo.setPollInterval(10);
        List<WorkbenchInfo> workbenches = configInfo.getWorkbenches();
        workbenches.add(workbenchInfo);
        // FileOutputStream does not create directories, so configFile's parent must already exist.
        OutputStream outStream = new FileOutputStream(configFile);
        JAXBElement<ConfigInfo> configElement = factory.createMajordomoConfig(configInfo);
        try {
            JAXBUtil.streamOut(ObjectFactory.class,outStream, configElement);
        } finally {
            outStream.close();
        }
    }

    
    @SuppressWarnings("unchecked")
    private void readConfigFile() throws JAXBException, IOException {
        InputStream inStream = new FileInputStream(configFile);
        try {
        JAXBElement<ConfigInfo> model=null;
 
        // The cast assumes the file's root element holds a ConfigInfo; any other root fails with
        // ClassCastException.
        model = (JAXBElement<ConfigInfo>)JAXBUtil.streamIn(ObjectFactory.class,inStream);
        ConfigInfo configInfo = model.getValue();
        workbenches = configInfo.getWorkbenches();
        debug = configInfo.isDebug();
        userSuppliedCanonicalHostName = configInfo.getCanonicalHostName();
        userSuppliedIPAddress = configInfo.getIpAddress();
        pollInterval = configInfo.getPollInterval();
        log("MajordomoConfig" + " readConfigFile " + configFile.getAbsolutePath());
        log("MajordomoConfig" + " readConfigFile " + "debug=" + debug + " workbenches size=" + workbenches.size());
        }
        finally {
            inStream.close();
        }
    }

    
    /**
     * 
     * @param workRequest
     * @return the result of the request
     */
    public WorkRequestResult addWorkbench(WorkRequest workRequest) {
        // Adds host:port from the request details and persists it, returning ALREADYINCONFIG,
        // ADDSUCCESS or EXCEPTION.
        String details = workRequest.getDetails();
        AddWorkbench addWorkbench = new AddWorkbench(details);
        WorkRequestResult workRequestResult = new WorkRequestResult();
        workRequestResult.setDetails(workRequest.toString());
        ObjectFactory factory = new ObjectFactory();
        log("Received work request to add workbench " + addWorkbench.getHost() + ":" + addWorkbench.getPort());

        // check to make sure it's not already in the configuration
        Iterator<WorkbenchInfo> iter = workbenches.iterator();
        // A non-numeric port throws NumberFormatException out of this method instead of producing
        // a result.
        int port = Integer.parseInt(addWorkbench.getPort());
        WorkbenchInfo info;
        while (iter.hasNext()) {
            info = iter.next();
            // Host names match case-insensitively and ports exactly, so "HostA:7080" duplicates
            // "hosta:7080" but not "hosta:7081".
            if (info.getHostName().equalsIgnoreCase(addWorkbench.getHost()) && info.getPort() == port) {
                log("addWorkbench() request failed -- " + addWorkbench.getHost() + ":" + addWorkbench.getPort() + " is already in the configuration file");
                workRequestResult.setSuccess(false);
                workRequestResult.setStatus("ALREADYINCONFIG");
                workRequestResult.setStatusMessage("");
                return workRequestResult;
            }
        }

        WorkbenchInfo workbenchInfo = factory.createWorkbenchInfo();
        workbenchInfo.setHostName(addWorkbench.getHost());
        workbenchInfo.setPort(Integer.parseInt(addWorkbench.getPort()));
        // The entry is added in memory before the write. If the write fails, the entry is taken
        // out of the list again and the result reports failure.
        boolean result = workbenches.add(workbenchInfo);

        try {
            writeConfigFile();
            workRequestResult.setStatus("ADDSUCCESS");
            workRequestResult.setStatusMessage("");
        }
        catch (Exception e) {
            result = false;
            workRequestResult.setStatus("EXCEPTION");
            workRequestResult.setStatusMessage(e.toString());
            workbenches.remove(workbenchInfo);
        }
        workRequestResult.setSuccess(result);
        if (workRequestResult.isSuccess()) {
            log("Added " + addWorkbench.getHost() + " to config file");
        }
        else {
            log("Failed to add " + addWorkbench.getHost() + " to config file:  " + workRequestResult.getStatus());
        }
        return workRequestResult;
    }

    /**
     * 
     * @param workRequest
     * @return the result of the request
     */
    public WorkRequestResult removeWorkbench(WorkRequest workRequest) {
        WorkRequestResult workRequestResult = new WorkRequestResult();
        workRequestResult.setDetails(workRequest.toString());
        RemoveWorkbench removeWorkbench = new RemoveWorkbench(workRequest.getDetails());
        boolean result = false;
        try {
            // Every configured entry whose canonical host name matches the requested host, or
            // whose resolved IP matches, is removed. A requested host that cannot be resolved ends
            // the request as an EXCEPTION; configured entries that cannot be resolved are skipped.
            String strIP = InetAddress.getByName(removeWorkbench.getHost()).getHostAddress();
            Iterator<WorkbenchInfo> iter = workbenches.iterator();
            while (iter.hasNext()) {
                WorkbenchInfo wbInfo = iter.next();
                InetAddress inetaddress;
                try {
                    inetaddress = InetAddress.getByName(wbInfo.getHostName());
                }
                catch (UnknownHostException e) {
                    continue;
                }

                // Logged once per resolvable configured entry, not once per request.
                log("Received work request to remove workbench " + removeWorkbench.getHost());
                String workbenchCanonicalHostName = inetaddress.getCanonicalHostName();
                String workbenchIP = inetaddress.getHostAddress();
                // match on either the canonical host name or the IP address
                if (workbenchCanonicalHostName.equalsIgnoreCase(removeWorkbench.getHost()) ||
                    workbenchIP.equalsIgnoreCase(strIP)) {
                    iter.remove();
                    result = true;
                }
            }
            // The file is rewritten even when nothing matched.
            writeConfigFile();
            if (result) {
                workRequestResult.setStatus("REMOVESUCCESS");
                workRequestResult.setStatusMessage("");
            }
            else {
                // Thrown only so the catch below records an EXCEPTION status with this message.
                throw new Exception("UnknownHostException: " + removeWorkbench.getHost() + " is an unknown host");
            }
        }
        catch (Exception e) {
            // Every failure path, including an unresolvable requested host, comes through here and
            // sets success to false.
            result = false;
            workRequestResult.setStatus("EXCEPTION");
            workRequestResult.setStatusMessage(e.toString());
            log(e);
        }
        
        workRequestResult.setSuccess(result);
        if (workRequestResult.isSuccess()) {
            log("Removed " + removeWorkbench.getHost() + " from config file");
        }
        else {
            log("Attempt to remove " + removeWorkbench.getHost() + " failed:  " + workRequestResult.getStatus());
        }
        return workRequestResult;
    }
    
    
    // ---
    // non-XML interface functions
    // ---
    
    public boolean isDebug() {
        return debug;
    }


    public String getUserSuppliedCanonicalHostName() {
        return userSuppliedCanonicalHostName;
    }


    public void setUserSuppliedCanonicalHostName(String userSuppliedCanonicalHostName) {
        this.userSuppliedCanonicalHostName = userSuppliedCanonicalHostName;
    }


    public String getUserSuppliedIPAddress() {
        return userSuppliedIPAddress;
    }


    public void setUserSuppliedIPAddress(String userSuppliedIPAddress) {
        this.userSuppliedIPAddress = userSuppliedIPAddress;
    }


    public int getPollInterval() {
        return pollInterval;
    }


    public void setPollInterval(int pollInterval) {
        this.pollInterval = pollInterval;
    }


    public void setLogger(ISimpleLog logger) {
        this.mcLog = logger;
    }

    /**
     * Output requires both the debug flag, which reflects the file after construction, and a
     * logger.
     */
    private void log(String s) {
        if (debug && mcLog != null) {
            mcLog.log(s);
        }
    }
    
    private void log(Throwable t) {
        if (debug && mcLog != null) {
            mcLog.log(t);
        }
    }

    /**
     * Appends log lines to a temp file named install.*.majordomo; when the file cannot be created,
     * logging does nothing.
     */
    private static class InstallDebug  implements ISimpleLog  {
        File debugFile;
        
        InstallDebug() {
            try {
                debugFile = File.createTempFile("install.", ".majordomo");
            }
            catch (IOException e) {
                debugFile  = null;
            }
        }

        @Override
        public void log(String s) {
            if (debugFile != null) {
                try {
                    s = s + "\n";
                    // The file is opened in append mode and closed on every call, and write errors
                    // are ignored so logging never breaks the install. getBytes uses the platform
                    // default charset.
                    FileOutputStream fOut = new FileOutputStream(debugFile, true);
                    fOut.write(s.getBytes());
                    fOut.close();
                }
                catch (IOException e)
                {}
            }
        }

        @Override
        public void log(Throwable t) {
            log(t.toString());
        }
        
    }
    
    /**
     * Trims, drops at most one leading and one trailing double quote, and trims again, so ' "7080"
     * ' becomes "7080".
     */
    private static String doubleQuoteStrip(String str) {
        str = str.trim();
        if (str.startsWith("\"")) {
            str = str.substring(1);
        }
        if (str.endsWith("\"")) {
            str = str.substring(0, str.length()-1);
        }
        str= str.trim();
        return str;
    }

  /**
     * @param argv host, port and install directory
     */
    public static void main(String[] argv) {
        // Expects host, port and install directory in that order; argument values are logged
        // before the count check.
        try {
            ISimpleLog log = null;
            log = new InstallDebug();
            if (log != null) {
                for  (int i = 0; i < argv.length; i++) {
                    log.log("argv[" + i + "]=<" + argv[i] + ">");
                }
            }

            if (argv.length != 3) {
                throw new RuntimeException("Majoromo configuration requires three arguments");
            }
            
            String portParm = MajordomoConfig.doubleQuoteStrip(argv[1]);
            String hostParm = MajordomoConfig.doubleQuoteStrip(argv[0]);
            String installParam = MajordomoConfig.doubleQuoteStrip(argv[2]);

            // An empty host is written as the literal placeholder rather than rejected.
            if (hostParm.compareTo("") == 0) {
                hostParm  = "HOST NOT SPECIFIED";
            }
            if (portParm.compareTo("") == 0) {
                portParm = MajordomoConfig.DEFAULT_PORT;
            }
            // The file goes to <install>/Majordomo/majordomo.config, which writeInstallConfigFile
            // does not create.
            File sdpDir = new File(installParam);
              File majordomoDir = new File(sdpDir, "Majordomo");
              File configFile = new File(majordomoDir, MajordomoConfig.DEFAULT_CONFIG_NAME);
            try {
                MajordomoConfig.writeInstallConfigFile(hostParm, portParm, configFile);
            }
            catch (Exception e) {
                if (log != null) {
                    log.log(e);
                }
                throw e;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
       
}
