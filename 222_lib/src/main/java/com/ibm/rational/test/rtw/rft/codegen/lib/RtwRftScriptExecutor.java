/*
 * Runs a test script as a kernel script whose single added action checks once per process whether
 * the tool is installed and, if it is not, reports a failed verdict. Otherwise the action extracts
 * every jar and zip in the test's deployment folder into that folder, replacing mapped CSV entries
 * with dataset files. It then queues an argument list (deployment path, script name, resolved
 * execution arguments) on RtwRftCommand and starts a log thread. Only the first action in the
 * process starts the playback service. Static state is shared by all instances: the install check
 * cache, the service flag, and the logger's parent set by the constructor.
 */
package com.ibm.rational.test.rtw.rft.codegen.lib;

import com.hcl.test.datasets.client.DSRestClientConfig;
import com.hcl.test.datasets.client.DataSetLoadUtil;
import com.ibm.rational.test.lt.core.execution.DatasetProxyConfig;
import com.ibm.rational.test.lt.core.execution.DataswapOptions;
import com.ibm.rational.test.lt.core.logging.PDExecutionLog;
import com.ibm.rational.test.lt.kernel.IDataArea;
import com.ibm.rational.test.lt.kernel.action.IContainer;
import com.ibm.rational.test.lt.kernel.action.impl.KAction;
import com.ibm.rational.test.lt.kernel.action.impl.KScript;
import com.ibm.rational.test.lt.kernel.engine.impl.Engine;
import com.ibm.rational.test.lt.kernel.services.RPTStopScheduleEvent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.eclipse.hyades.test.common.event.VerdictEvent;

/**
 * Execute FT script. 
 *
 */
public class RtwRftScriptExecutor extends KScript {

	/**
	 * A directive value with this prefix names the dataset path directly; the text after the
	 * prefix is used as that path.
	 */
	private static final String DS= "DS_";
	private String projectPath;
	private String executionArgs;
	private String scriptName;
	private static String EXECUTION_ARGS_DELIMITER = "%"; //$NON-NLS-1$
	/**
	 * Static, so it is shared by every executor in the JVM; it is read and set only inside the
	 * class-level lock in the action.
	 */
	private static boolean isFtPlaybackServiceStarted = false;
	private static final String TESTSUITE_EXT = ".testsuite"; //$NON-NLS-1$
	private static final String OSGI_NO_SHUTDOWN = "osgi.noShutdown"; //$NON-NLS-1$
	private static final String VARIABLE_DELIMITER = "%"; //$NON-NLS-1$
	private static final String JAR_EXT= ".jar"; //$NON-NLS-1$
	private static final String ZIP_EXT= ".zip"; //$NON-NLS-1$
	private static final String CSV = ".csv"; //$NON-NLS-1$
	private static String fileSep = System.getProperty("file.separator"); //$NON-NLS-1$
	private static final String UNDERSCORE="_";
	private static final String PARENT_ID="parentId";
	private static final String PARENT_NAME="parentTestName";

	/**
	 * Null means the install check has not run yet; after the first check the cached TRUE or FALSE
	 * is returned.
	 */
	private static Boolean isFtInstalled;

	public RtwRftScriptExecutor(IContainer parent, String testName) {
		super(parent, testName);
		this.scriptName = testName;
		// Static field, so each new executor replaces the parent that the logger sees.
		RtwFtLogger.parentObj = parent;
	}

	/**
	 * Set the projectPath
	 * @param pPath
	 */
	public void setProjectPath(String pPath)
	{
		this.projectPath=pPath;
	}

	/**
	 * Set execution arguments
	 * @param execArgs
	 */
	public void setExecutionArgs(String execArgs)
	{
		this.executionArgs=execArgs;
	}

	IDataArea getExecVarDataArea() {
		// RtwRftVariable.keySet reads all variable names from this data area.
		return this.getVarDataArea("VirtualUserDataArea");
	}

	public void execute() {

		// A new action is added on each call, and it must be added before super.execute so the
		// script runs it.
		add(getFtKAction());

		super.execute();
	}

	/**
	 * Report test result when FT not installed.
	 * @param kAct
	 */
	private static void reportFtNotInstalled(KAction kAct) {
		// With no action, nothing is logged or reported.
		if(kAct==null)
		{
			return;
		}
		//Log error message
		if(PDExecutionLog.INSTANCE.wouldLog(RtwFtCGLActivator.getInstance(), 11)){
			PDExecutionLog.INSTANCE.log(RtwFtCGLActivator.getInstance(), "CRRTWF0201I_FT_NOTINSTALL", 11);
		}

		//Report error event
		final VerdictEvent event= new VerdictEvent();
		event.setVerdict(VerdictEvent.FAIL);
		event.setReason(2);
		event.setEventType(RtwFtLogger.RftExecutionHistoryEventTypes[9]);
		event.setText(Messages.RtwRftScriptExecutor_FT_NOT_INSTALLED) ;

		kAct.reportVerdict(event);		
	}

	/**
	 * This check if FT is installed. Keep the value after one time check.
	 */
	private static boolean isFtInstalled() {
		if(isFtInstalled!=null){
			return isFtInstalled;
		}

		if(isFtInstalled==null){
			String ftInstallDir= System.getenv(FtRtwClassLoaderDelegate.RFT_INSTALL_DIR);
			File insDir = new File(ftInstallDir == null ? "" : ftInstallDir); //$NON-NLS-1$
			File rational_ft_jar = new File(insDir, FtRtwClassLoaderDelegate.FT_JAR);
			// The tool counts as installed only when the directory exists, is a directory and
			// contains FT_JAR.
			if(!insDir.exists() || !insDir.isDirectory()  || !rational_ft_jar.exists()){
				isFtInstalled= Boolean.FALSE;
			}else{
				isFtInstalled= Boolean.TRUE;
			}
		}
		return isFtInstalled;
	}


	public KAction getFtKAction() {
		return new KAction(this,this.scriptName) {

			public void execute() {
				try{
					if(!isFtInstalled()){
						reportFtNotInstalled(this);
						// Finishing here ends the action without any extraction or queuing.
						finish();
						return;
					}
					// Get the working dir
					//Log message
					if(PDExecutionLog.INSTANCE.wouldLog(RtwFtCGLActivator.getInstance(), 11)){
						PDExecutionLog.INSTANCE.log(RtwFtCGLActivator.getInstance(), "CRRTWF0202I_EXE_INFLATEPROJ", 11);
					}

					// This is null when the test's deployment directory does not exist, and then
					// nothing is queued or started.
					String pPath=inflateProject();

					if(pPath!=null){
						// Let FT scripts reach the virtual user variables through this action
						RtwRftVariable.getInstance().setAction(this);
						ArrayList<String> testArgs = new ArrayList<String>();
						testArgs.add(pPath);
						// Pass the script name argument which needs to be executed
						String sName= scriptName.replace(TESTSUITE_EXT,""); //$NON-NLS-1$
						testArgs.add(sName);
						String[] execArgs=getExecutionStringTokens(executionArgs,this);
						// Pass the execution arguments of RFT
						if(execArgs!=null && execArgs.length>0){
							for (String eArgs : execArgs) {
								testArgs.add(eArgs);
							}
						}
						// Configure and start the log thread
						RtwFtLogger rtwFtLogThread= new RtwFtLogger(this,RtwRftLogQueue.getInstance());
						rtwFtLogThread.start();
						// Set the parent ID and parent name to identify the parent test times event.
						if(RtwRftScriptExecutor.this.getKScript().getCompoundTest()!=null){
							System.setProperty(PARENT_ID, RtwRftScriptExecutor.this.getKScript().getCompoundTest().getId()
									+RtwRftScriptExecutor.UNDERSCORE+RtwRftScriptExecutor.this.getKScript().getCompoundTest().getInvocationId());
							System.setProperty(PARENT_NAME, RtwRftScriptExecutor.this.getKScript().getCompoundTest().getName());
						}else{
							System.setProperty(PARENT_ID, RtwRftScriptExecutor.this.getKScript().getInvocationId());
						}
						// The command is queued on every run, but only the first run goes on to
						// start the service, so later runs depend on the queue alone.
						RtwRftCommand.getInstance().add(testArgs);
						boolean startService = false;
						// The test-and-set happens under the lock so two concurrent actions cannot
						// both start the service; the start itself runs outside the lock.
						synchronized (RtwRftScriptExecutor.class) {
							if(!isFtPlaybackServiceStarted){
								isFtPlaybackServiceStarted = true;
								startService = true;
							}
						}
						if(startService){
							System.setProperty(RtwRftScriptExecutor.OSGI_NO_SHUTDOWN, Boolean.TRUE.toString());
							FtRtwClassLoaderDelegate delegate = new FtRtwClassLoaderDelegate();
							delegate.executeTest();
						}
					}
				} catch (Exception e) {
					// Any exception is logged and the action is finished, so the script does not
					// wait on it.
					if(PDExecutionLog.INSTANCE.wouldLog(RtwFtCGLActivator.getInstance(), 69)){
						PDExecutionLog.INSTANCE.log(RtwFtCGLActivator.getInstance(), "CRRTWF0203E_EXE_EXCEPTION", 69, e);
					}
					finish();
				}
			}
		};
	}

	/**
	 * Get execution argument tokens
	 * @param execArgs
	 * @param act
	 * @return
	 */
	private static String[] getExecutionStringTokens(String execArgs,KAction act)
	{
		// This returns an empty array, never null, when the arguments are null or empty or when
		// there is no action.
		if(execArgs!=null && !execArgs.isEmpty() && act != null)
		{
			// Splits only on spaces, so "-a %user -b" with user=bob gives ["-a", "bob", "-b"];
			// quoted arguments that contain spaces are split too.
			StringTokenizer token = new StringTokenizer(execArgs, " ");
			final int cToken = token.countTokens();
			String[] args = new String[cToken ];;
			int i=0;
			while(token.hasMoreTokens())
			{
				String tok = token.nextToken();
				// check if variable then look for value
				if (isVariable(tok)) {
					// "%user" becomes "user"; if the variable has no value, the original "%user"
					// token is passed unchanged.
					String varName=tok.substring(EXECUTION_ARGS_DELIMITER.length());
					String val=act.getValue(varName,"VirtualUserDataArea");
					if(val!=null)
					{
						tok=val;
					}

				}
				args[i++] = tok;
			}
			return args;
		}
		else
		{
			return new String[0];
		}
	}

	/**
	 * Returns true if String is a variable else false.
	 * @param arg
	 * @return
	 */
	private static boolean isVariable(String arg)

	{

		if (arg == null || arg.isEmpty()) {

			return false;

		}

		// "%x" counts as a variable, but "%x%" and a lone "%" do not, because they also end with
		// the delimiter.
		if (arg.startsWith(VARIABLE_DELIMITER) && !arg.endsWith(VARIABLE_DELIMITER)) {

			return true;

		}

		return false;

	}




	/**
	 * This extract the configured jar and zip and inflate them in the deployment directory.
	 */
	private String inflateProject() {

		File deploymentDir = new File(getDirName(projectPath));
		if(deploymentDir.exists()){
			// The suffix match is case-sensitive, so ".JAR" files are skipped.
			File[] archivedFiles= deploymentDir.listFiles(new FilenameFilter() {

				@Override
				public boolean accept(File dir, String name) {
					if(name.endsWith(JAR_EXT) || name.endsWith(ZIP_EXT)){
						return true;
					}
					return false;
				}
			});

			String dPath= deploymentDir.getPath();
			for (File archiveFile : archivedFiles) {
				// Archives are extracted into the same directory in listing order, so an entry
				// with the same name from a later archive overwrites the earlier file; the result
				// of unzip is ignored.
				unzip(archiveFile.getPath(),dPath);
			}
			return dPath;
		}
		return null;
	}

	/**
	 * Get the directory name where deployment files are present. It will be
	 * <Test deployment dir>/testName.
	 * 
	 * @param testName
	 * @return directory name
	 */
	private String getDirName(String testName) {
		String testDeployDir = Engine.getInstance().getDeploymentDirectory();
		// For example, "/deploy" and "proj" give "/deploy/proj"; the separator is not doubled if
		// the directory already ends with one.
		if (!testDeployDir.endsWith(fileSep)) {
			testDeployDir += fileSep;
		}
		testDeployDir += testName;
		return testDeployDir;
	}

	private boolean unzip(String zipFilePath, String destPath) {
		boolean retVal=false;
		try(ZipInputStream zipInStream = new ZipInputStream(new FileInputStream(zipFilePath))){
			ZipEntry zEntry = null;
			while ((zEntry = zipInStream.getNextEntry()) != null) 
			{
				if (zEntry.isDirectory())
				{
					File f = new File(destPath, zEntry.getName());
					// An entry that resolves outside destPath throws an IOException, which the
					// catch below handles, and no further entries of that archive are extracted.
					checkInsideDir(f, destPath);
					if(!f.mkdirs())
					{
						PDExecutionLog.INSTANCE.log(RtwFtCGLActivator.getInstance(), "CRRTWF0206E_EXE_DIRCREATE", 69);
					}
					continue;
				}
				File deflatedFile = new File(destPath+File.separator + zEntry.getName());
				checkInsideDir(deflatedFile, destPath);
				File parentDir = deflatedFile.getParentFile();
				if (!parentDir.exists()) {
					if(!parentDir.mkdirs())
					{
						PDExecutionLog.INSTANCE.log(RtwFtCGLActivator.getInstance(), "CRRTWF0206E_EXE_DIRCREATE", 69);
					};
					// deleteOnExit deletes in reverse registration order, so files registered
					// later are removed before this directory.
					parentDir.deleteOnExit();
				}
				try (OutputStream outStream = new FileOutputStream(deflatedFile)) {
					byte[] buffer = new byte[2048];
					int nBytesRead;
					// read returns -1 at the end of the current entry, so only this entry's bytes
					// are copied.
					while ((nBytesRead = zipInStream.read(buffer))>0)
					{
						outStream.write(buffer, 0, nBytesRead);
					}
					outStream.flush();
				}
				//If the file is a CSV file, dataswap it when a directive exists for it.
				if(zEntry.getName().endsWith(CSV)){
					// The swap runs after the extracted CSV is written, so a moved dataset file
					// replaces it.
					swap(zEntry.getName(),destPath);  
				}
				deflatedFile.deleteOnExit();
			}
		}catch(IOException ioe){
			// Failed to unzip the files.
			retVal=false;
			if(PDExecutionLog.INSTANCE.wouldLog(RtwFtCGLActivator.getInstance(), 69)){
				PDExecutionLog.INSTANCE.log(RtwFtCGLActivator.getInstance(), "CRRTWF0203E_EXE_EXCEPTION", 69, ioe);
			}
		}
		return retVal;
	}

	/**
	 * Ensures that the given file resolves to a location within the given directory.
	 */
	private static void checkInsideDir(File file, String dirPath) throws IOException {
		// Canonical paths resolve ".." and symbolic links, so "../x.csv" is rejected.
		// Path.startsWith compares whole name elements, so "/dep/proj2" is not inside "/dep/proj".
		Path dir = new File(dirPath).getCanonicalFile().toPath();
		Path target = file.getCanonicalFile().toPath();
		if (!target.startsWith(dir)) {
			throw new IOException("Zip entry is outside of the target directory: " + file.getPath()); //$NON-NLS-1$
		}
	}

	/**
	 * This dataswaps the CSV file from deployment directory to the target
	 * directory.
	 * 
	 * @param entryName
	 *        name of the CSV entry
	 * @param targetPath
	 *        directory the CSV file is moved to
	 */
	private void swap(String entryName,String targetPath) {
		String dsPath = null;
		try {
			// Get the dataswap options for this test.
			DataswapOptions dataswapOpt = Engine.getInstance().getDataswapOptions();
			String prjPath = File.separator + projectPath;
			// For example, project "proj" and entry "data/a.csv" give the key "/proj/data/a.csv"
			// on Unix.
			Path dsRelativePath = Paths.get(prjPath, entryName);

			if (dataswapOpt != null && dataswapOpt.getDirectives().containsKey((dsRelativePath.toString()))) {
				String pathnameInDeployment = dataswapOpt.getDirectives().get(dsRelativePath.toString());

				// The directive value is looked up again as a key, but a value with the DS_ prefix
				// overrides that result.
				dsPath = dataswapOpt.getDirectives().get(pathnameInDeployment);

				if (pathnameInDeployment != null && pathnameInDeployment.startsWith(DS)) {
					// For example, "DS_sets/a.csv" gives "sets/a.csv".
					dsPath = pathnameInDeployment.substring(DS.length());
				}
				if (dsPath != null) {
					DSRestClientConfig dsConfig = DatasetProxyConfig.buildClientConfig(Engine.getInstance().getDataswapOptions(),
							Engine.getInstance().getDatasetPasswords(), Engine.getInstance().getWorkBenchHostName(),
							System.getProperties());
					// The dataset is loaded into the engine deployment directory under dsPath and
					// then moved over the extracted CSV, replacing it.
					DataSetLoadUtil.loadFile(dsConfig, Engine.getInstance().getDeploymentDirectory(), dsPath, true);
					File orig = new File(Engine.getInstance().getDeploymentDirectory() + File.separator + dsPath);
					File target = new File(targetPath + File.separator  + entryName);
					Files.move(orig.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
				}
			}
		} catch (Exception e) {
			String errMsg = Messages.getString(
					"CRRTWF0020E_DATASET_INITIALIZATION_FAILED", new String[] { dsPath, Engine.getInstance().getWorkBenchHostName() }) //$NON-NLS-1$
					+ System.lineSeparator() + dsPath + System.lineSeparator() + e.getMessage() + System.lineSeparator()
					+ e.getMessage();

			// Any failure stops the whole schedule; dsPath may still be null in the message if the
			// failure happened before it was set.
			throw new RPTStopScheduleEvent(errMsg, e);
		}

	}
}
