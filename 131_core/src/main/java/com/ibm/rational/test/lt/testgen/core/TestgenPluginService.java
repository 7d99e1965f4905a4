package com.ibm.rational.test.lt.testgen.core;

import com.ibm.rational.test.lt.core.logging.ILTPlugin;
import com.ibm.rational.test.lt.core.logging.IPDLog;
import com.ibm.rational.test.lt.core.logging.PDLog;
import com.ibm.rational.test.lt.testgen.core.config.IExtensionPreferences;
import com.ibm.rational.test.lt.testgen.core.config.ITestgenConfiguration;
import com.ibm.rational.test.lt.testgen.core.config.eclipse.EclipseTestgenConfiguration;
import com.ibm.rational.test.lt.testgen.core.config.eclipse.EclipseTestgenConfiguration811;
import com.ibm.rational.test.lt.testgen.core.model.IRecModelHandler;
import com.ibm.rational.test.lt.testgen.core.model.IRecModelReaderListener;

/**
 * TestgenPluginService class is utilized as an interface from other
 * plug-ins to gain access to the Testgen's TestGenerator
 * implementation.
 *
 */
public class TestgenPluginService {
	
	private ITestgenConfiguration config;
	
	private IPDLog pdLog = PDLog.INSTANCE;
	private ILTPlugin testgenPlugin = TestgenPlugin.getDefault();
	
	/**
	 * Constructs a TestgenPluginService object. This will construct the appropriate configuration for the
	 * protocol: EclipseTestgenConfiguration811 for HTTP, EclipseTestgenConfiguration otherwise.
	 * 
	 * @param prefs 
	 * @throws TestgenException 
	 */	
	public TestgenPluginService (IExtensionPreferences prefs) throws TestgenException {
		
		// A null protocol throws here. An http protocol, ignoring case, gets the 811
		// configuration, which TestGenerator needs in order to pass a monitor to the writer's
		// finish.
		if (prefs.getProtocol().equalsIgnoreCase("http")) //$NON-NLS-1$
			config = new EclipseTestgenConfiguration811(prefs);
		else
			config = new EclipseTestgenConfiguration(prefs);
	}
	
	/**
	 * Add a Testgen change listener client.
	 * <p>The client will be informed of changes in Testgen's behavior
	 * and status.
	 * @param l the listener to add
	 */
	public void addTestgenListener(ITestgenListener l) {
		// The listener goes to the reporter the generator holds now; if setStatusReporter later
		// replaces it, this listener is not moved.
		config.getTestGenerator().getStatusReporter().addTestgenListener(l);
	}
	
	/**
	 * Remove a Testgen change listener client.
	 * <p>The client will no longer be informed of changes in Testgen's behavior
	 * and status.
	 * @param l the listener to remove
	 */
	public void removeTestgenListener(ITestgenListener l) {
		config.getTestGenerator().getStatusReporter().removeTestgenListener(l);
	}
	
	/**
	 * This method will call testgen core to generate the test.
	 * 
	 * @param inputLoc - the location of the Eclipse input file
	 * @param outputLoc - the location to store the generated output
	 * 
	 * @return int indicating how the generator ended (success or err) 
	 */
	public int generateTest(Object inputLoc, String outputLoc){
		// generateTest catches its own Throwables and returns a status, so clean runs after both
		// success and error.
		int status = config.getTestGenerator().generateTest(config, inputLoc, outputLoc);
		
		//need to release any resources that are still open
		if (config instanceof EclipseTestgenConfiguration811)
			((EclipseTestgenConfiguration811)config).clean();
		else
			((EclipseTestgenConfiguration)config).clean();
			
		return status;
	}
	
	/**
	 * Add a RecModelReader change listener client..
	 * <p>The client will be informed of changes in the RecModelReader's behavior
	 * and status.
	 * @param l the listener to add
	 */
	public void addRecModelListener(IRecModelReaderListener l) {
		config.getRecModelReader().getStatusReporter().addRecModelReaderListener(l);
	}
	
	/**
	 * Remove an RecModelReader change listener client.
	 * <p>The client will no longer be informed of changes in RecModelReader's behavior
	 * and status.
	 * @param l the listener to remove
	 */
	public void removeRecModelListener(IRecModelReaderListener l) {
		config.getRecModelReader().getStatusReporter().removeRecModelReaderListener(l);
	}
	
	/**
	 * loadRecModel initializes the recModelReader and loads the specified input file.
	 * 
	 * @param inputLoc -- location of a recorded logical model file
	 */
	public void loadRecModel(Object inputLoc) throws TestgenException {		
		try {
			config.getRecModelReader().init(inputLoc);
		} catch (Throwable e) {
			pdLog.log(testgenPlugin, "RPTO1010I_INIT_RMH_FAIL", 13, new String[] {e.getMessage()}); //$NON-NLS-1$
			// Only the message key is thrown; the cause is logged but not chained.
			throw new TestgenException("RPTO1010I_INIT_RMH_FAIL");		 //$NON-NLS-1$
		}
		
		// Failures in loadModel are not wrapped and reach the caller as thrown.
		config.getRecModelReader().loadModel();				
	}
	
	/**
	 * This method will grab the correct protocol handler and then will call its getResponse
	 * method.
	 * 
	 * @param ticketId 
	 * @return Object 
	 * @throws TestgenException if the response cannot be obtained
	 */
	public Object getResponse(String ticketId) throws TestgenException {
		// The protocol handler is created on first use; later calls reuse whatever config keeps.
		IRecModelHandler rmh = config.getProtocolHandler();

		if (rmh == null) {
			try {
				config.createProtocolHandler();
			} catch (Throwable e) {
				pdLog.log(testgenPlugin, "RPTO1015I_CREATE_PH_FAIL" , 13, new String[] {e.getMessage()}); //$NON-NLS-1$
				throw new TestgenException("RPTO1015I_CREATE_PH_FAIL");					 //$NON-NLS-1$
			}
			rmh = config.getProtocolHandler();
			if (rmh == null) {
				// Creation that returns normally but leaves no handler fails with the same key and
				// an empty detail.
				pdLog.log(testgenPlugin, "RPTO1015I_CREATE_PH_FAIL" , 13, new String[] {""}); //$NON-NLS-1$
				throw new TestgenException("RPTO1015I_CREATE_PH_FAIL");								 //$NON-NLS-1$
			}
		}
		
		try{
			return rmh.getResponse(ticketId, config.getRecModelReader());
		} 
		catch (Throwable e) {
			// The handler's exception is neither logged nor chained; only the key reaches the
			// caller.
			pdLog.log(testgenPlugin, "RPTO1016I_PH_FAIL" , 13, new String[] {""}); //$NON-NLS-1$
			throw new TestgenException("RPTO1016I_PH_FAIL");		 //$NON-NLS-1$
		}		
	}

	/**
	 * This method is utilized to get the config object.
	 * 
	 * @return the config object (Object because this will give us the flexibility to have different configs.
	 */
	public Object getConfig(){
		// Returns the live configuration, so changes made through it affect later calls.
		return config;
	}
	
	/**
	 * This method is utilized to get the number of packets in the open recorded log
	 * @return the packet count
	 * @throws TestgenException if the packet count cannot be obtained
	 */
	public int getRecModelPacketCount() throws TestgenException{
		try{
			return config.getRecModelReader().getRecModelPacketCount();
		}
		catch (Throwable e) {
			// Reuses the protocol handler failure key for a packet count failure.
			pdLog.log(testgenPlugin, "RPTO1016I_PH_FAIL" , 13, new String[] {""}); //$NON-NLS-1$
			throw new TestgenException("RPTO1016I_PH_FAIL");		 //$NON-NLS-1$
		}
	}
}
