package com.ibm.rational.test.lt.testgen.core;

import com.ibm.rational.test.lt.core.logging.ILTPlugin;
import com.ibm.rational.test.lt.core.logging.IPDLog;
import com.ibm.rational.test.lt.core.logging.PDLog;
import com.ibm.rational.test.lt.testgen.core.config.ConfigurationException;
import com.ibm.rational.test.lt.testgen.core.config.ITestgenConfiguration;
import com.ibm.rational.test.lt.testgen.core.config.ITestgenConfiguration811;
import com.ibm.rational.test.lt.testgen.core.config.InitializationException;
import com.ibm.rational.test.lt.testgen.core.model.IBehaviorModelWriter;
import com.ibm.rational.test.lt.testgen.core.model.IRecModelHandler;
import com.ibm.rational.test.lt.testgen.core.model.IRecModelReader;
import com.ibm.rational.test.lt.testgen.core.model.IRecModelReaderListener;
import com.ibm.rational.test.lt.testgen.core.model.IRecModelReaderStatusReporter;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.util.Collection;

import org.eclipse.core.resources.IFile;

/**
 *  The Testgen core code is responsible for doing
 *  Testgen things independent of how it was invoked.  It expects
 *  a configured ITestgenConfiguration instance to hide lots of
 *  details from itself.
 *  
 */
public class RecModelTestGenerator implements ITestGenerator {

	private IPDLog pdLog = PDLog.INSTANCE;
	private ILTPlugin testgenPlugin = TestgenPlugin.getDefault();
	
	//statusReporter contains the statusReporter port, which needs a listener
	private ITestgenStatusReporter statusReporter = new TestgenStatusReporter();
	// recModelReader gets a listener of our type.  As we gather messages from it, we report them in statusReporter
	private IRecModelReaderListener recModListener = new RecModelReaderListener(statusReporter);
	
	/** iFileName of the input recorded model file */
	private String iFileName;

	/**
	 *  Does nothing, pro forma.
	 */
	public void init(Object initData) throws InitializationException {
	}
	
	/**
	 *  Finalization for Testgen -- pro forma.  Placed here in case
	 *  we need to perform some action at termination (independent of
	 *  the caller of the TestGenerator).
	 */
	public void finish(Object finishData) throws InitializationException  {
	}

	/**
	 * Test Generator entry point.  It
	 *    has access to the {@link ITestgenConfiguration} object instance
	 *    so it can get at most of Testgen's configurable items through one
	 *    fell swoop.
	 * @param config - {@link ITestgenConfiguration} instance initialized
	 *                 appropriate The platform/ UI from which we're started.
	 * @param input - Input location specified by the user, of type String or IFile
	 *                (IFile when Testgen is invoked via the Eclipse UI)
	 * @param output - Target location as specified by the user.  String.
	 * @return - Returns zero if SUCCESS, non-zero (1) if ERROR
	 */
	public int generateTest(ITestgenConfiguration config, 
			Object input,
			Object output) {

		// Starts as error so that if doGenerateTest throws, the finally block reports the end with
		// STATUS_ERROR.
		int testgenStatus = ITestgenListener.STATUS_ERROR;

		try {
			statusReporter.reportTestgenStart();
			testgenStatus = doGenerateTest(config, input, output);
		} catch(Throwable e) {   //  no expectation of exception here
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			e.printStackTrace(new PrintWriter(baos,true));
			pdLog.log(testgenPlugin, "RPTO0002I_EXCEP", 69, new String[] {baos.toString()} ); //$NON-NLS-1$
			TestgenStatusReporter.setWarnUser(true); // In a catch, so it failed
			// The finally block still runs before this return, so listeners get testgenEnd on this
			// path too.
			return testgenStatus;
		} finally {
			String statusMsg = null;
			switch(testgenStatus) {
			case ITestgenListener.STATUS_SUCCESS:
				statusMsg = TestgenPlugin.getResourceString("RPTO0020I_TESTGEN_END_SUCCESS"); //$NON-NLS-1$
				break;
			case ITestgenListener.STATUS_ERROR:
				statusMsg = TestgenPlugin.getResourceString("RPTO0019I_TESTGEN_END_ERR"); //$NON-NLS-1$
				break;
			// Any other status is reported with a null message.
			default:
				break;
			}
			statusReporter.reportTestgenEnd(testgenStatus, statusMsg);
		}
		return testgenStatus;
	}


	/**
	 * Performs the doing part of interacting with the TestGenConfiguration.
	 * @param config
	 * @param input
	 * @param output
	 * @return 0 for success, non-zero (1) for error
	 * @throws ConfigurationException
	 */
	private int doGenerateTest(ITestgenConfiguration config, Object input,
			Object output) throws ConfigurationException {
		int rc = 0;
		
		pdLog.log(testgenPlugin, "RPTO1003I_INIT_BMW", 13); //$NON-NLS-1$
		IBehaviorModelWriter bmw = config.getBehaviorModelWriter();
		try {
			// The writer is initialized with the output before the model is read; if this fails,
			// nothing is loaded and no handler runs. The finally logs the end message on both
			// paths.
			bmw.init(output);
		} catch (Throwable e) {
			pdLog.log(testgenPlugin, "RPTO1004I_INIT_BMW_FAIL", 13); //$NON-NLS-1$
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			e.printStackTrace(new PrintWriter(baos,true));
			pdLog.log(testgenPlugin, "RPTO0002I_EXCEP", 69, new String[] {baos.toString()} ); //$NON-NLS-1$
			return ITestgenListener.STATUS_ERROR;
		} finally {
			pdLog.log(testgenPlugin, "RPTO1005I_INIT_BMW_END", 13); //$NON-NLS-1$
		}
				
		// iFileName is set only for IFile input; for String input it keeps the value from an
		// earlier call on this instance, or null.
		if (input instanceof IFile) {
			IFile ifile = (IFile)input;
			iFileName = ifile.getFullPath().toOSString();
			pdLog.log(testgenPlugin, "RPTO0006I_REC_FILE_LOAD", 13, new String[]{iFileName}); //$NON-NLS-1$
		}

		rc = loadRecModel(config, input);
		if (rc != 0) {
			return ITestgenListener.STATUS_ERROR;
		}
		
		// Now do whatever you're supposed to with the input
		
		Collection<String> nodeTypes = config.getRecModelReader().getNodeDescriptors();
		
		//  Add any protocol-specific description objects to this collection, and the framework
		//    will handle the rest
		Collection<IRecModelHandler> rmhc = config.getRecModelHandlers(nodeTypes);
		if (rmhc.isEmpty()) {
			pdLog.log(testgenPlugin, "RPTO0029E_NO_PROTOCOL", 69); // there is NO protocol //$NON-NLS-1$
			TestgenStatusReporter.setWarnUser(true); // Warn the user we failed
			return ITestgenListener.STATUS_ERROR;
		}

		// Every handler whose protocol matches ignoring case runs in turn, and the first failure
		// stops the loop. If none matches, all are bypassed and the run still succeeds.
		for (IRecModelHandler rmh : rmhc) {
			//  We want to only invoke the Protocol Handling
			//  plug in matching the input protocol.
			if (config.getProtocol().compareToIgnoreCase(rmh.getProtocol()) == 0) {
			//  	Set the node descriptors the protocol handler can process
				try {
					config.getRecModelReader().setNodeDescriptorFilter(rmh.getNodeDescriptors());
					//  get outputSpec for http protocol only and append input file name
					if (config.getProtocol().equalsIgnoreCase("http")) {
						// For http the output spec becomes the output, a pipe, then the input
						// path; for example "out" and "/P/a.rec" give "out|/P/a.rec".
						output = (String)output + "|" + iFileName;
					}
					// A non-String output fails this cast; the ClassCastException is caught below
					// and the run ends with STATUS_ERROR without finishing the writer.
					rmh.processRecModel((String)output, config.getRecModelReader(), config.getBehaviorModelWriter(), statusReporter, config.getPrefs());
				} catch (Throwable e) {
					e.printStackTrace();
					pdLog.log(testgenPlugin, "RPTO1008I_RMH_FAIL", 15, new String[]{e.getMessage()}); //$NON-NLS-1$  warn user it failed
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					e.printStackTrace(new PrintWriter(baos,true));
					pdLog.log(testgenPlugin, "RPTO0002I_EXCEP", 69, new String[] {baos.toString()} ); //$NON-NLS-1$
					return ITestgenListener.STATUS_ERROR;
				}
			}
			else 
				pdLog.log(testgenPlugin, "RPTO0026I_RMH_BYPASSED", 19, new String[] {rmh.getClass().toString(), rmh.getProtocol(), config.getProtocol()}); //$NON-NLS-1$
			rmh = null;
		}		
		// All is done, so clean up
		if (config instanceof ITestgenConfiguration811 && config.getProtocol().equalsIgnoreCase("http") && ((ITestgenConfiguration811)config).getMonitor() != null) {
			bmw.finish(config.getPrefs(), ((ITestgenConfiguration811)config).getMonitor());
		}
		else {
			bmw.finish(config.getPrefs());
		}
		rmhc = null;
		bmw = null;
		return ITestgenListener.STATUS_SUCCESS;
	}
	
	/**
	 * Load the input recorded model file.
	 * @return zero = success non-zero = failed (cannot load, for instance)
	 * @throws ConfigurationException
	 */
	private int loadRecModel(ITestgenConfiguration config, Object input) throws ConfigurationException {
		pdLog.log(testgenPlugin, "RPTO1009I_INIT_RMH", 13); //$NON-NLS-1$
		IRecModelReader recModelReader = config.getRecModelReader();		
		IRecModelReaderStatusReporter recModStatusReporter = recModelReader.getStatusReporter();
		// Registered before init so the reader's init and load events reach statusReporter.
		recModStatusReporter.addRecModelReaderListener(recModListener);
		//  recModelReader sends notifications via the listener added above, and
		//     we forward them to our status reporter
		try {
			statusReporter.reportTaskStart(ITestgenStatusConstants.KEY_TASK_INIT_REC_MODEL_RDR);
			recModelReader.init(input);
		} catch (Throwable e) {
			pdLog.log(testgenPlugin, "RPTO1010I_INIT_RMH_FAIL", 13, new String[] {e.getMessage()}); //$NON-NLS-1$
			return ITestgenListener.STATUS_ERROR;
		} finally {
			pdLog.log(testgenPlugin, "RPTO1011I_INIT_RMH_END", 13); //$NON-NLS-1$
		}
		
		pdLog.log(testgenPlugin, "RPTO1012I_LOAD_START", 13); //$NON-NLS-1$

		try {
			recModelReader.loadModel();
		} catch (Throwable e) {
			pdLog.log(testgenPlugin, "RPTO1014I_LOAD_FAIL", 15, new String[] {e.getMessage()}); //$NON-NLS-1$
			return ITestgenListener.STATUS_ERROR;
		}
		pdLog.log(testgenPlugin, "RPTO1013I_LOAD_END", 13); //$NON-NLS-1$
		return ITestgenListener.STATUS_SUCCESS;
	}



	public ITestgenStatusReporter getStatusReporter() {
		return statusReporter;
	}

	public void setStatusReporter(ITestgenStatusReporter ss) {
		// Reader events keep going to the reporter that existed at construction, because
		// recModListener captured it; only events reported here directly use the new one.
		statusReporter = ss;
	}


}
