package com.ibm.rational.test.lt.nextgenagent;

import com.ibm.rational.test.lt.core.ISimpleLog;
import com.ibm.rational.test.lt.nextgenagent.model.ConfigInfo;
import com.ibm.rational.test.lt.nextgenagent.model.ObjectFactory;
import com.ibm.rational.test.lt.nextgenagent.model.WorkbenchInfo;
import com.ibm.rational.test.lt.server.fs.util.JAXBUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;

/**
 * 
 * Read and write to the majordomo.config file, which contains a list
 * of Workbench host names.
 *
 * 
 * The configuration file is looked up in this order:
 * 
 * majordomo.config in the current directory
 * <installBase>majordomo.config
 * <java.io.tmpdir>majordomo.config
 *
 */
public class MajordomoConfig implements IMajordomoConfig {
	
	private String configFileName;
	private final String DEFAULT_CONFIG_NAME = "majordomo.config";
	private ISimpleLog mcLog;
	private boolean debug = true;
	private String installBase;
	private List<WorkbenchInfo> workbenches; 

	
	
	/**
	 * 
	 * Constuctor uses the installBase variable to locate
	 * the configuration file. 
	 * 
	 * @param installBase
	 */
	public MajordomoConfig(String installBase) throws IOException, JAXBException {
		this.installBase = installBase;
		init();
		readConfigFile ( );
	}
	
	/**
	 * Constuctor for command line invocation of the nextgen agent. Creates
	 * a configuration file that will hold a a single Workbench host name.
	 * 
	 * @param rptServer
	 * @param rptServerPort
	 * @throws JAXBException
	 * @throws IOException
	 */
	public MajordomoConfig(String rptServer, String rptServerPort) 
	          throws JAXBException, IOException {
		
		// Set things up so the config file lands in Java's temp directory
		configFileName = System.getProperty("java.io.tmpdir") + System.getProperty("file.separator") + DEFAULT_CONFIG_NAME + ".temp";
		// This constructor never calls init or readConfigFile. The file is majordomo.config.temp,
		// a name the lookup in init does not include.
		createDefaultConfigFile(configFileName, rptServer, rptServerPort);
		System.out.println("Using config file " + configFileName + " based on arguments passed on the command line");
	}
	

	/**
	 * Locates the configuration file and sets configFileName to it.
	 * 
	 * @throws IOException
	 */
	private void init() throws IOException { 
		try {
			configFileName = DEFAULT_CONFIG_NAME;
			File f = new File(configFileName);
			String fileMessage = "Trying config file '" + configFileName + "'";
			log(fileMessage);
			if ( f.exists() )
				log("Using config file '" + configFileName + "'");
			
			if (!f.exists() ) {
				// No separator is inserted, so installBase must end with one. For example,
				// "/opt/agent/" gives "/opt/agent/majordomo.config".
				configFileName = installBase + DEFAULT_CONFIG_NAME;
				f = new File(configFileName);
				fileMessage = "Trying config file '" + configFileName + "'";
				log(fileMessage);
				if ( f.exists() )
					log("Using config file '" + configFileName + "'");
			}
		
			if ( !f.exists() ) {
				// A separator is added before the file name when the property value lacks one.
				configFileName = new File(System.getProperty("java.io.tmpdir"), DEFAULT_CONFIG_NAME).getPath();
				f = new File(configFileName);
				fileMessage = "Trying config file '" + configFileName + "'";
				log(fileMessage);
				if ( f.exists() )
					log("Using config file '" + configFileName + "'");
			}
			
			if ( !f.exists() ) {
				String logErrorMessage = "Error, unable to locate " + DEFAULT_CONFIG_NAME;
				log(logErrorMessage);
				System.err.println(logErrorMessage);
				throw new IOException("Unable to locate " + DEFAULT_CONFIG_NAME);
			}
		}
		catch(Throwable t) {
			throw new IOException(t);
		}
	}

	

	/**
	 * Re-reads the file on every call, so edits made to the file since the last read are picked
	 * up. The list returned is the live list of the newly read ConfigInfo.
	 */
	@Override
	public List<WorkbenchInfo> getMajordomoConfig()
                               throws JAXBException, IOException {
		// Maybe config changed so re-read it before returning the config.
		readConfigFile();
		return workbenches;
	}

	
	/**
	 * Stores the caller's list itself rather than a copy. The next getMajordomoConfig replaces it
	 * with the list read back from the file.
	 */
	@Override
	public void setMajordomoConfig(List<WorkbenchInfo> config)
                               throws JAXBException, IOException {
		// Set in-memory object.
		workbenches = config;
		
		// Write the config file.
		writeConfigFile();
	}

	
	@Override
	public boolean validateConfig(WorkbenchInfo config) {
		return true;
	}
	
	
	private void createDefaultConfigFile(String configFileName2, String rptServer, String rptServerPort) 
	         throws JAXBException, IOException {
	
		// Initialize config objects.
		ObjectFactory factory = new ObjectFactory();
		WorkbenchInfo workbenchInfo = factory.createWorkbenchInfo();
		workbenchInfo.setHostName(rptServer);
		// Throws NumberFormatException when the port argument is not a decimal integer.
		workbenchInfo.setPort(Integer.parseInt(rptServerPort));
		workbenchInfo.setSecure(false);
		ConfigInfo configInfo = factory.createConfigInfo();
		// This is the live list of a fresh ConfigInfo, so writeConfigFile sees the single entry
		// added next.
		workbenches = configInfo.getWorkbenches();
		workbenches.add(workbenchInfo);
		
		// Call the writeConfigFile() method where the marshaling gets done. 
		writeConfigFile();
	}
	
	
	/**
	 * Write the in-memory config object to the config file.
	 * 
	 * @throws JAXBException
	 * @throws IOException
	 */
	private void writeConfigFile() 
	          throws JAXBException, IOException {
	
		// Initialize the output stream of configuration data.
		OutputStream  outStream = new FileOutputStream(configFileName);
		
		// Initialize config objects.
		ObjectFactory factory = new ObjectFactory();
		
		// ConfigInfo has no setter, so the entries are copied into the list returned by
		// getWorkbenches. The workbenches field must not be null here.
		ConfigInfo configInfo = factory.createConfigInfo();
		
		List workbenchList = configInfo.getWorkbenches();
		
		Iterator<WorkbenchInfo> iter = workbenches.iterator();
		while (iter.hasNext()) {
			WorkbenchInfo wbInfo = iter.next();
			workbenchList.add(wbInfo);
		}
		
		// Create a JAXB element to hold a collection of workbenches.
		JAXBElement<ConfigInfo> configElement = factory.createMajordomoConfig(configInfo);
		
		// Write out the contents of the JAXB element.
		try {
			JAXBUtil.streamOut(ObjectFactory.class, outStream, configElement);
		} finally {
			// Close the output stream.
			outStream.close();
		}
		
	}
	
	
	@SuppressWarnings("unchecked")
	private void readConfigFile() 
	          throws JAXBException, IOException {
		
		InputStream inStream = new FileInputStream(configFileName);
		
		JAXBElement<ConfigInfo> model = null;
		
		// The cast assumes the file's root is the MajordomoConfig element declared in
		// ObjectFactory.
		try {
			model = (JAXBElement<ConfigInfo>) JAXBUtil.streamIn(ObjectFactory.class, inStream);
		} finally {
			inStream.close();
		}

		ConfigInfo configInfo = model.getValue();
		
		// Replaces the field with the newly read list. Lists handed out earlier are not updated.
		workbenches = configInfo.getWorkbenches();
		
		log("MajordomoConfig readConfigFile workbenches size=" + workbenches.size());
	}

	
	/**
	 * Specify an interface to a logging object.
	 * @param logger
	 */
	public void setLogger(ISimpleLog logger) {
		mcLog = logger;
	}
	

	/**
	 * Log a message.
	 */
	private void log(String s) {
			// Nothing is logged until setLogger is called. The installBase constructor runs init
			// first, so its lookup messages are never logged.
			if (debug && mcLog != null) {
				mcLog.log(s);
			}
	}	

	
	
	/**
	 * @param args
	 */
	public static void main(String[] args) {
		try {
			// Writes majordomo.config.temp into java.io.tmpdir, holding one workbench on port
			// 8080.
			new MajordomoConfig("workbench1.example", "8080");
		} catch (JAXBException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
