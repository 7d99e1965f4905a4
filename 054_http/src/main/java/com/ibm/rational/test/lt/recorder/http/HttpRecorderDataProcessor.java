package com.ibm.rational.test.lt.recorder.http;

import com.ibm.rational.test.lt.provider.crypto.Base64;
import com.ibm.rational.test.lt.recorder.http.appadapters.InternetExplorerAdapter;
import com.ibm.rational.test.lt.recorder.http.ui.TestNamePrompt;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.xmi.impl.XMLResourceImpl;
import org.eclipse.hyades.execution.recorder.IRecorderDataProcessor;
import org.eclipse.hyades.execution.recorder.RecorderFactory;
import org.eclipse.hyades.models.trace.TRCSourceInfo;
import org.eclipse.hyades.models.trace.impl.TraceFactoryImpl;
import org.eclipse.hyades.test.core.TestCorePlugin;
import org.eclipse.hyades.test.ui.UiPlugin;
import org.eclipse.swt.widgets.Display;
import org.eclipse.tptp.test.provisional.recorder.framework.IRecorderMessageProvider;
import org.eclipse.tptp.test.provisional.recorder.messages.AbstractRecorderMessageProvider;

/**
 * Data Processor for Http Recorder
 * 
 *
 */
public class HttpRecorderDataProcessor extends AbstractRecorderMessageProvider implements
		IRecorderDataProcessor, IRecorderMessageProvider {

	/** The input file represented as an IFile */
	private IFile traceFile = null;
	/** The input file represented as a Java File */
	private File javaTraceFile = null;
	/** Set once an SSL or recorder start warning has been shown to the user */
	private boolean sslWarningShown = false;
	/** Path of the test being recorded */
	private String outputFileName = null;
	
	public HttpRecorderDataProcessor()
	{		
	}
	
	/**
	 * Creates the plain text file which will contain the raw trace information
	 * from the recorder and the TRCSourceInfo object which will be saved to
	 * the recmodel and refer to the raw underlying recorded trace data.
	 * 
	 * (non-Javadoc)
	 * @see org.eclipse.hyades.execution.recorder.IRecorderDataProcessor#initialize()
	 */
	public void initialize() throws IOException {
		// Get the default recording path from preferences:
		String fileName = RecorderHttpPlugin.getDefault().getPreferenceStore().getString("rpt_recording_path"); //$NON-NLS-1$
		// Reset on each initialize so the "Client Connected" handshake is detected again for every
		// recording.
		clientConnected = false;
		
		// If this data processor is being used by a recorder, the recording and
		// test paths are taken from that recorder.
		if(getRecorder() != null){
			 // An attached recorder overrides the preference path, and it is the only source of
			 // outputFileName.
			 fileName = getRecorder().getRecordingPath();
			 outputFileName = getRecorder().getTestPath();
		}
		
		
		try {
			traceFile = createTraceFile(fileName);
			javaTraceFile = traceFile.getRawLocation().toFile();
			// createTraceFile prints and swallows runtime failures. This on-disk check turns a
			// missing file into an IOException.
			if (!javaTraceFile.exists())
				throw new IOException(TestCorePlugin.getDefault().getString(
						"RecorderDataProcessor.UNABLE_TO_CREATE_TRACE_FILE_ERROR")); //$NON-NLS-1$
	
		} catch (CoreException e) {
			throw new IOException(TestCorePlugin.getDefault().getString( //$NON-NLS-1$
					"RecorderDataProcessor.UNABLE_TO_CREATE_TRACE_FILE_ERROR") + e.getMessage()); //$NON-NLS-1$
		}
		// The model goes next to the recording path with a .recmodel extension and points at the
		// trace file's workspace path.
		createTraceModel(fileName, traceFile.getFullPath().toString());
	}

	public void complete() {
		try {
			if (traceFile != null) {
				try{
					outStream.close();
				}
				catch(Exception ex)
				{
					ex.printStackTrace();
				}
			}
			
			// refresh local
			traceFile.refreshLocal(IResource.DEPTH_ZERO,
					new NullProgressMonitor());
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	
	public void processData(byte[] data) 
	{
        processDataFromDataProcessor(data);
	}
	
	private int ticket = 0;
	private void writeLastSplitTest(String name, boolean ignore)
	{
		try
        {
			// This text finishes an element whose opening `<TRCRecorderInfo type="` is already the
			// last thing in the file. It then writes that opening again, so the packet that
			// triggered the split still lands inside an element.
			byte[] bytes = ("SPLITPOINT\" ticket=\"" +
            		Integer.toString(ticket) + 
            		"\" timestamp=\"0000000\" ignore=\"" +
            		Boolean.toString(ignore) + 
            		"\">\r\n<name>" +
            		name +
            		"</name>\r\n</TRCRecorderInfo>\r\n\r\n")
            		.toString().getBytes("US-ASCII");
            
            // This re-enters the synchronized writer on the same thread. The split flag is already
            // false, so these bytes are appended directly.
            processData(bytes);
            bytes = ("<TRCRecorderInfo type=\"").getBytes("US-ASCII");
            processData(bytes);
        }
        catch (Exception e){}
	}

	protected static FileOutputStream outStream = null;
	/**
	 * Synchronized so each packet is appended whole; the nested calls made while handling a split
	 * re-enter the same lock.
	 */
	public synchronized boolean processDataFromDataProcessor(byte[] data) {
		 // write the packet into the trace file
       
        try 
        {    
        	
        	if(!clientConnected)
			{
        		// Decoded with the platform default charset; this is only used to search for the
        		// handshake text.
        		String text = new String(data);
        		if(text.indexOf("Client Connected") > -1)
        		{
        			clientConnected = true;
        			// Any exception here, such as no active recorder, skips the file write and
        			// returns false.
        			Object recorder = RecorderFactory.getInstance().getActiveRecorder().getRecorderClient().appAdapter;
        			if(recorder instanceof InternetExplorerAdapter)
        			{
        				InternetExplorerAdapter iea = (InternetExplorerAdapter)recorder;
        				iea.clientConnectNotification();
        			}
        		}
			}
        	
        	// Only after a "-4" message. data[0] on an empty packet throws and is reported as a
        	// failed write.
        	if(pageSplitResuested && data[0] == 'S')
        	{
        		String text = new String(data);
        		if(text.startsWith("STOP"))
        		{
        			byte[] saveData = data;
        			// Splitting on quotes, text `STOP" x="12` gives segments "STOP", " x=", "12".
        			// The split point is written with ticket 12 and the packet is rewritten as
        			// `STOP" x="13`, with anything after the number dropped. Fewer than three
        			// segments or a non-numeric ticket throws, and nothing is written.
        			String[]segments = text.split("\"");
        			if(segments[2] != null && segments[2].length() > 0)
        			{
        				ticket = Integer.valueOf(segments[2]);
        				pageSplitResuested = false;
	        			promptForLastSplit();
	        			
	        			String newStr = segments[0]+"\""+segments[1]+"\""+String.valueOf(ticket+1);	        				
	        			saveData = newStr.getBytes("US-ASCII");
	        			                			
	        			// After a successful parse the flag is false, so this call falls through to
	        			// the file append.
	        			processDataFromDataProcessor(saveData);
	        			return true;
        			}
        			// An empty ticket keeps the split armed, and the packet is appended unchanged
        			// below.
        		}
        	}
        	// The file is reopened in append mode for each packet and closed again, so every
        	// packet is on disk once this returns. The static field keeps the last stream for
        	// later close calls.
        	outStream = new FileOutputStream(javaTraceFile, true);
			outStream.write(data);
			outStream.flush();
			outStream.close();
        }
        catch(Exception e)
        {
            e.printStackTrace();
            return false;
        }
		return true;
	}

	private boolean pageSplitResuested = false;
	private void promptForLastSplit()
	{
		final Display display = Display.getDefault();
		final String testName = "NONE_GIVEN";
		final boolean ignore = true;
		// Needs outputFileName, which only a recorder sets. "/proj/tests/t1" gives "/proj/tests/",
		// keeping the trailing slash.
		final String projPath =
				outputFileName.substring(0, 
						outputFileName.lastIndexOf("/")+1);
		class GetSplintInfo implements Runnable{
			private String testName;
			private boolean ignore;
			public void run() 
			{
				TestNamePrompt prompt = new TestNamePrompt (display.getActiveShell(), projPath);
				prompt.open();
				testName = prompt.gettestName();
				ignore = prompt.getignore();
			}
		};
			
		GetSplintInfo getter = new GetSplintInfo();
		// Blocks this thread until the dialog on the UI thread has closed and its answers are
		// stored in getter.
		display.syncExec(getter);
		String thisTestName = getter.testName;
		Base64 encoder = new Base64();
		try {
			// The name goes into the <name> element as Base64 of its UTF-8 bytes, not as raw text.
			thisTestName = encoder.encode(thisTestName.getBytes("UTF8"));
		}catch (UnsupportedEncodingException e) {
			// Fall back to the platform default encoding.
			thisTestName = encoder.encode(thisTestName.getBytes());
		}
		boolean thisTestIgnore = getter.ignore;
		writeLastSplitTest(thisTestName, thisTestIgnore);
	}
		
	public void processControlString(String controlString) 
	{
		//This method handles certain error codes from the recorder
		//and throws up a dialog to inform the user, only once.
		if(controlString.startsWith("-1") && !sslWarningShown)
        {
			UiPlugin.reportExceptionToUser(new Exception(RecorderHttpPlugin.getResourceString("HttpRecorderDataProcessor.SSL_RECORDER_ATTEMPTED_ERR_MESSAGE")), //$NON-NLS-1$
					RecorderHttpPlugin.getResourceString("HttpRecorderDataProcessor.PLAYBACK_MAY_BE_AFFECTED_WARNING"), //$NON-NLS-1$
					RecorderHttpPlugin.getResourceString("HttpRecorderDataProcessor.SSL_PACKET_IN_RECORDING_AND_NOT_SUPPORTED_WARNING"), //$NON-NLS-1$
					RecorderHttpPlugin.getResourceString("HttpRecorderDataProcessor.WARNING")); //$NON-NLS-1$
			
        	sslWarningShown = true;
        }
		else if(controlString.startsWith("-2") && !sslWarningShown)
		{
			UiPlugin.reportExceptionToUser(new Exception(RecorderHttpPlugin.getResourceString("HttpRecorderDataProcessor.SSL_RECORDER_ATTEMPTED_ERR_MESSAGE")), //$NON-NLS-1$
					RecorderHttpPlugin.getResourceString("HttpRecorderDataProcessor.PLAYBACK_MAY_BE_AFFECTED_WARNING"), //$NON-NLS-1$
					RecorderHttpPlugin.getResourceString("HttpRecorderDataProcessor.TESTKEYS_NOT_FOUND"), //$NON-NLS-1$
					RecorderHttpPlugin.getResourceString("HttpRecorderDataProcessor.WARNING")); //$NON-NLS-1$
			
        	sslWarningShown = true;
		}		
		else if(controlString.startsWith("-3") && !sslWarningShown)
		{
			UiPlugin.reportExceptionToUser(new Exception(RecorderHttpPlugin.getResourceString("HttpRecorderDataProcessor.PROBLEM_CREATING_CLIENTSIDEREADER")), //$NON-NLS-1$
					RecorderHttpPlugin.getResourceString("HttpRecorderLaunchWizard.UNABLE_TO_START_RECORDER_MESSAGE"), //$NON-NLS-1$
					RecorderHttpPlugin.getResourceString("HttpRecorderDataProcessor.PROBLEM_CREATING_CLIENTSIDEREADER"), //$NON-NLS-1$
					RecorderHttpPlugin.getResourceString("HttpRecorderDataProcessor.SOCKET_BIND_ERROR")); //$NON-NLS-1$
			
        	sslWarningShown = true;
		}
	}

	public void processDebugString(String debugString) {
		System.out.println(debugString);
	}
	
    protected String translateString(String text)
    {
        return text;
    }
	
	
	
    /** Set to true once we handshake with the client adapter (the external HTTP adapter app) */
    private boolean clientConnected = false;

    /**
     * Construct the Trace file
     * @param filepath
     * @return IFile
     * @throws CoreException
     */
	public static IFile createTraceFile(String filepath) throws CoreException {
        IFile file = null;
        try{
	        // ".rec" is appended when absent. An existing file is deleted and recreated empty.
	        if(!filepath.endsWith(".rec"))
	        {
	        	filepath += ".rec";
	        }
	        file = ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(filepath));
	        if (file.exists())
	        	file.delete(true, true, null);
	        	
	        file.create(new ByteArrayInputStream(new byte[0]), true, new NullProgressMonitor());
        }
        catch(RuntimeException itex)
        {
        	itex.printStackTrace();
        }
        
        // The handle is returned even when creation threw a RuntimeException; callers check that
        // it exists.
        return file;
    }
    
    /**
     * Comparable only to hold both Boolean and String values.
     */
    static final Map<String, Comparable> RESOURCE_OPTIONS = new HashMap<String, Comparable>();
    	
    static {
        RESOURCE_OPTIONS.put("DECLARE_XML", Boolean.TRUE); //$NON-NLS-1$
        RESOURCE_OPTIONS.put("SKIP_ESCAPE", Boolean.FALSE); //$NON-NLS-1$
        RESOURCE_OPTIONS.put("ZIP", Boolean.FALSE); //$NON-NLS-1$
        RESOURCE_OPTIONS.put("ENCODING", "UTF-8"); //$NON-NLS-1$ //$NON-NLS-2$
    }
    	
	/**
	 * Construct the TRCSourceInfo and save it to the recmodel file.
	 * @param recModelPath
	 * @param recFilePath
	 * @return IFile
	 */
    public static IFile createTraceModel(String recModelPath, String recFilePath) {
    	TRCSourceInfo sourceInfo = TraceFactoryImpl.eINSTANCE.createTRCSourceInfo();
    	// "a/b.rec" becomes "a/b.recmodel"; "a/b" becomes "a/b.recmodel".
    	if(recModelPath.endsWith(".rec"))
    		recModelPath += "model";
    	else if(!recModelPath.endsWith(".recmodel"))
    		recModelPath += ".recmodel";

    	URI modelURI = URI.createPlatformResourceURI(recModelPath);
    	sourceInfo.setLocation(recFilePath);
    	ResourceSet resourceSet = new ResourceSetImpl();
    	Resource resource = resourceSet.createResource(modelURI);
    	if (resource instanceof XMLResourceImpl)
    		((XMLResourceImpl) resource).setUseZip(false);
    	resource.getContents().add(sourceInfo);
    	try {
    		resource.save(RESOURCE_OPTIONS);
    	}
    	catch (IOException ioex) {
    		// A save failure is only printed; the workspace handle is returned either way.
    		ioex.printStackTrace();
    	}
    	return ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(recModelPath)); 
    }
    	
    /**
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.tptp.test.provisional.recorder.messages.AbstractRecorderMessageProvider#processMessage(java.lang.String)
	 * 
	 * This method has been added to allow page splitting to be interrupted with a user prompt for the test name
	 */
    public boolean processMessage(String message)
    {
        // "-4" arms a page split, and the next packet starting with "STOP" triggers the name
        // prompt. The message still goes to the superclass.
        if (message.startsWith("-4")) //$NON-NLS-1$
        {
        	pageSplitResuested = true;
        }
        boolean status = super.processMessage(message);
        
    	return status;
    }

    
	
}//DataProcessor Class
