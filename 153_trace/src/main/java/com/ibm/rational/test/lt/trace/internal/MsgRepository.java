/*
 * Stores protocol trace messages in an EMF .recmodel resource and reads them back as Msg objects.
 * For writing, the constructor builds an empty process, input/output container and annotation
 * container, and createAnnotationFile must run before add(). Each add stamps the message, finds or
 * creates a package/class/method path for it, records its numeric and name fields as
 * TRCObjectValue inputs, and appends its string and byte annotations to a side file,
 * annotation.data, keeping only "offset:length" pairs in the model. save() attaches the three
 * roots, closes the side file and writes the resource once. For reading, load() opens the same
 * side file and resource, and getMsg() then walks the stored invocations with a cursor that
 * reset() rewinds.
 */
package com.ibm.rational.test.lt.trace.internal;

import com.ibm.rational.test.lt.core.logging.ILTPlugin;
import com.ibm.rational.test.lt.core.logging.IPDLog;
import com.ibm.rational.test.lt.core.logging.PDLog;
import com.ibm.rational.test.lt.trace.ConnectionMsg;
import com.ibm.rational.test.lt.trace.Msg;
import com.ibm.rational.test.lt.trace.PayloadMsg;
import com.ibm.rational.test.lt.trace.RecorderMsg;
import com.ibm.rational.test.lt.trace.TraceException;
import com.ibm.rational.test.lt.trace.TracePlugin;
import com.ibm.rational.test.lt.trace.UDClassDefMsg;
import com.ibm.rational.test.lt.trace.UDMethodDefMsg;
import com.ibm.rational.test.lt.trace.UDMethodEntryMsg;
import com.ibm.rational.test.lt.trace.UDMethodExitMsg;
import com.ibm.rational.test.lt.trace.UDMethodInvocationMsg;
import com.ibm.rational.test.lt.trace.model.LTTAnnotationContainer;
import com.ibm.rational.test.lt.trace.model.LTTAnnotationValue;
import com.ibm.rational.test.lt.trace.model.LTTFactory;
import com.ibm.rational.test.lt.trace.model.LTTPackage;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.xmi.XMIResource;
import org.eclipse.hyades.models.hierarchy.util.FastList;
import org.eclipse.hyades.models.trace.TRCClass;
import org.eclipse.hyades.models.trace.TRCFullMethodInvocation;
import org.eclipse.hyades.models.trace.TRCInputOutputContainer;
import org.eclipse.hyades.models.trace.TRCMethod;
import org.eclipse.hyades.models.trace.TRCObjectValue;
import org.eclipse.hyades.models.trace.TRCPackage;
import org.eclipse.hyades.models.trace.TRCProcess;
import org.eclipse.hyades.models.trace.TRCSourceInfo;
import org.eclipse.hyades.models.trace.TraceFactory;

/**
 * The writing side is gated by openForWriting and openForSaving, and the reading side depends on
 * load having filled invocations and annotationContainer. Most public methods are synchronized on
 * the instance, but getMsg, which advances the cursor, is not.
 */
public class MsgRepository {

	/**
	 * Owned by this instance; load's retry path replaces it with a fresh set.
	 */
	private ResourceSet     	resourceSet	 = null;	  
	private Resource        	resource	   	 = null;
	private URI 	    	    modelURI		 = null;	
	/**
	 * Filled only on load's retry path, where the first element is expected to be a TRCSourceInfo
	 * naming the .rec file.
	 */
	private EObject[]	    	elements		 = null;
	private String				recmodelPath	 = "";
	/**
	 * Index of the next invocation getMsg reads. It only grows until reset() sets it back to 0.
	 */
	private int					cursor	         = 0;

	/**
	 * Root of the written model: it holds the packages, classes and methods that captureMethod
	 * finds or creates, plus every invocation in add order. load replaces it with the process read
	 * from the file.
	 */
	private TRCProcess				traceProcess = null;
	/**
	 * Set only by a successful load. While it is null, getElementCount reports 0 and getMsg
	 * returns null.
	 */
	private EList					invocations = null;
	private EList					annotations = null;

	/**
	 * Method-name prefixes. captureMethod stores each one as msgType$version, and reconstituteMsg
	 * dispatches on the part before the first $.
	 */
	protected static final String LTT_METHOD_RECORDER = "RecorderMsg";
	protected static final String LTT_METHOD_CONNECTION = "ConnectionMsg";
	protected static final String LTT_METHOD_PAYLOAD = "PayloadMsg";
	protected static final String LTT_METHOD_UDCLASSDEF = "UDClassDefMsg";
	protected static final String LTT_METHOD_UDMETHODDEF = "UDMethodDefMsg";
	protected static final String LTT_METHOD_UDMETHODENTRY = "UDMethodEntryMsg";
	protected static final String LTT_METHOD_UDMETHODEXIT = "UDMethodExitMsg";
	protected static final String LTT_METHOD_UDMETHODINVOCATION = "UDMethodInvocationMsg";
	protected static final String LTT_DELIMITER_METHOD_TO_VERSION = "$";

	private IPDLog pdLog = PDLog.INSTANCE;
	private ILTPlugin tracePlugin = TracePlugin.getDefault();

	/**
	 * The annotation.data file beside the model. It is opened by createAnnotationFile or load, and
	 * closed by save, unregister or a failed load.
	 */
	private RandomAccessFile annotationFile = null;
	/**
	 * Write position that goes into the next offset:length pair.
	 */
	private int annoOffset = 0;
	/**
	 * Set only by createAnnotationFile, and cleared by save whether or not the save succeeds.
	 */
	private boolean openForWriting = false;
	/**
	 * Cleared after the first save attempt, successful or not, so a second save is logged and
	 * ignored.
	 */
	private boolean openForSaving  = true;


	protected TRCObjectValue objectValue;
	/**
	 * Pending input values of the message being added. flushInvocation copies them into
	 * ioContainer and clears the list, so the order they are added in here is the index order the
	 * reconstitute methods read.
	 */
	protected List inputValues = new FastList();
	protected TRCInputOutputContainer ioContainer;

	/**
	 * Pending annotation pairs, string first and bytes second, handled the same way as
	 * inputValues.
	 */
	protected List annotationValues = new FastList();
	protected LTTAnnotationContainer annotationContainer;


	/**
	 * Static, and reset by every new instance, so addTimestamp in any live instance measures from
	 * the most recently constructed repository.
	 */
	static long refTimeStamp = System.currentTimeMillis();

	/**
	 * Set only on load's retry path; otherwise getRecFile returns null.
	 */
	private IFile dotRecFile = null;

	public MsgRepository (String recmodelPath) {
		this.recmodelPath = recmodelPath;
		
		resourceSet = new ResourceSetImpl();
		// The global registry is changed, so every resource set in the process maps .recmodel to
		// this factory until unregister removes it. The FacadeResourceImpl casts in
		// createAnnotationFile and load depend on this mapping.
		Resource.Factory.Registry.INSTANCE.getExtensionToFactoryMap().put("recmodel", new FacadeResourceFactoryImpl());
		resourceSet.getResourceFactoryRegistry();
		modelURI = URI.createPlatformResourceURI(recmodelPath);
		resource = resourceSet.createResource(modelURI); 

		// Builds an empty model ready for writing: a process carrying the fixed id that load later
		// checks, and an input/output container attached to it.
		annotationContainer = LTTFactory.eINSTANCE.createLTTAnnotationContainer();

		traceProcess = TraceFactory.eINSTANCE.createTRCProcess();
		traceProcess.setId("com.ibm.rational.test.lt.trace");
		ioContainer = TraceFactory.eINSTANCE.createTRCInputOutputContainer();
		ioContainer.setProcess(traceProcess);
		// Ticket numbering and the timestamp base both restart with each repository.
		TicketDispatcher.reset();
		refTimeStamp = System.currentTimeMillis();

	}


	//Creates the annotation data file. Only invoke this method when the repository is first created.
	public synchronized void createAnnotationFile() throws TraceException{
		File dir = null;
		try {
			// The directory comes from the FacadeResourceImpl made by the registered factory. An
			// IOException here becomes a TraceException before any file is opened.
			dir = ((FacadeResourceImpl) resource).getAnnotationDir();
		} catch (IOException e1) {
			throw new TraceException(e1.getMessage());
		}

		// Same file name that load opens, so a reader finds the data a writer appended.
		String path = dir.getAbsolutePath().toString()+File.separator+"annotation.data";
		String[] args = {
				path
		};
		pdLog.log(tracePlugin, "RPHG0004I_ANNO_IO_CREATE", 11, args);

		try {
			annotationFile = new RandomAccessFile(path,"rw");
			// This is the only place writing is enabled; until it runs, add() drops every message.
			// "rw" keeps any existing bytes, and writes append after them, so annoOffset starts at
			// the file's length; see addAnnotationStringToRecmodel.
			annoOffset = (int)annotationFile.length();
			openForWriting = true;
		}
		catch (IOException e) { 

			args = new String [] {
					e.getMessage()
			};
			pdLog.log(tracePlugin, "RPHG0001I_EXCEP", 15, args);
			throw new TraceException(e.getMessage());
		}

	}

	public synchronized void load(IFile dotLTTFile) throws TraceException {
		if (resource == null) {
			throw new TraceException("MsgRepository::load - Failed to get resource");
		}

		// The annotation file is opened before the model is parsed, so the pairs in
		// annotationContainer can be read later. Each failure path below closes it again.
		File dir = null;
		try {
			dir = ((FacadeResourceImpl) resource).getAnnotationDir();
		} catch (IOException e1) {
			throw new TraceException(e1.getMessage());
		}

		String path = dir.getAbsolutePath().toString()+File.separator+"annotation.data";

		try {
			annotationFile = new RandomAccessFile(path,"rw");
		}
		catch (IOException e)
		{
			throw new TraceException(e.getMessage());
		}

		// Registers the LTT package in this resource set, so the annotation container and its
		// values in the file can be deserialized.
		LTTPackage pkg = LTTPackage.eINSTANCE;
		EPackage epkg = pkg.getLTTFactory().getEPackage();
		epkg.setEFactoryInstance(LTTFactory.eINSTANCE);		
		resourceSet.getPackageRegistry().put(epkg.getNsURI(), epkg);		

		Map params = new HashMap();
		params.put(XMIResource.OPTION_DECLARE_XML, Boolean.TRUE);
		params.put(XMIResource.OPTION_SKIP_ESCAPE, Boolean.FALSE);
		params.put(XMIResource.OPTION_ENCODING,"UTF-8");

		// If the first load fails, there is one retry on a fresh resource set with zip handling
		// off. That path only locates the .rec file named by the first root, and returns without
		// filling invocations, so getElementCount then reports 0.
		try {
			resource.load(params);
		} catch (Exception e) {
			//unlock the file
			try {
				annotationFile.close();
				annotationFile = null;
			} catch (Exception e1) {} 
			//unload the resource in case we're in a funky state
			resource.unload();
			
			resourceSet = new ResourceSetImpl();
			resource = resourceSet.createResource(modelURI);	
			((XMIResource) resource).setUseZip(false);
			
			try {			
				resource.load(params);
				elements = resource.getContents().toArray(
						new EObject[resource.getContents().size()]);

				// get rec file			
				TRCSourceInfo locator = null;
				dotRecFile = null;
				try {
					// A missing or wrong-typed first root is caught below, and the resulting
					// TraceException is itself caught by the outer catch, so its message gains a
					// second prefix.
					locator = (TRCSourceInfo)elements[0];
					 String recFilePath = locator.getLocation();
					 dotRecFile= (IFile) ResourcesPlugin.getWorkspace().getRoot().findMember(recFilePath);
				} catch (Exception e1) {
					throw new TraceException("Failure loading recmodel; is non-zip and contains no .rec location");
				}
				return;
			} catch (Exception e1) { 
				throw new TraceException("Failure loading recmodel; " + e1.getMessage());
			}	 
		}
		//first, load the trace process


		traceProcess = getTRCProcess(resource);
		
		if (traceProcess==null) {
			closeAnnotationFile();
			throw new TraceException("Failure loading recmodel; Resource does not contain a TRCProcess");
		}
		//secondly, check that it's our trace process
		if (traceProcess.getId()==null || !traceProcess.getId().equals("com.ibm.rational.test.lt.trace")) {
			pdLog.log(tracePlugin, "RPHG0007I_LOADFAIL_NOT_FROM_LTTRACE", 69);
			closeAnnotationFile();
			throw new TraceException();
		}
		//thirdly, load the IO container
		ioContainer = traceProcess.getInputOutputContainer();
		if (ioContainer==null) {
			closeAnnotationFile();
			throw new TraceException("Failure loading recmodel; Resource does not contain a TRCInputOutputContainer");
		}
		//lastly, finish up here
		invocations = traceProcess.getInvocations();

		// May be null if the file holds no annotation container. The Recorder, Connection and
		// Payload readers look up every message in it.
		annotationContainer = getAnnotationContainer(resource);

		return;
	}
	
	// only the first element of the resource is checked
	private TRCProcess getTRCProcess(Resource resource) {
		Iterator iterator = resource.getContents().iterator();
		if (iterator.hasNext()) {
			EObject object = (EObject) iterator.next();
			if (object instanceof TRCProcess) {
				return (TRCProcess)object;
			}
		}
		return null;
	}

	private LTTAnnotationContainer getAnnotationContainer(Resource resource) {
		// Unlike getTRCProcess, this scans every root and takes the first annotation container it
		// finds.
		Iterator iterator = resource.getContents().iterator();
		while (iterator.hasNext()) {
			EObject object = (EObject) iterator.next();
			if (object instanceof LTTAnnotationContainer) {
				return (LTTAnnotationContainer)object;
			}
		}
		return null;
	}

	public IFile getRecFile() throws TraceException {
		return dotRecFile;
	}

	/**
	 * The number of messages that getMsg() reads from the loaded repository.
	 */
	public int getElementCount() {
		return invocations == null ? 0 : invocations.size();
	}

	public synchronized void reset() {
		cursor = 0;
	}

	public Msg getMsg() {

		TRCFullMethodInvocation invocation = null;

		// The loop skips any message whose reconstitution throws TraceException, such as one with
		// an unknown method name: the cursor has already advanced, so the next pass reads the
		// following invocation. Any exception from the list access itself, including running past
		// the end or a null list before load, ends the walk with null. Other runtime exceptions
		// from reconstitution are not caught here.
		while (true) {
			try {

				try {
					invocation = (TRCFullMethodInvocation)invocations.get(cursor++);
				} catch (Exception e) {
					return null;
				}
				return reconstituteMsg(invocation);
			} catch (TraceException e) {}
		}
	}

	private Msg reconstituteMsg(TRCFullMethodInvocation invocation) throws TraceException {
		// Example: a method stored as PayloadMsg$1.0 yields PayloadMsg here and goes to
		// reconstitutePayloadMsg. A name that matches no prefix is logged and thrown, which getMsg
		// treats as a skip.
		String method = getMethodNameFromInvocation(invocation);
		if (method.equals(LTT_METHOD_RECORDER)) {
			return reconstituteRecorderMsg(invocation);
		} else if (method.equals(LTT_METHOD_CONNECTION)) {
			return reconstituteConnectionMsg(invocation);
		} else if (method.equals(LTT_METHOD_PAYLOAD)) {
			return reconstitutePayloadMsg(invocation);
		} else if (method.equals(LTT_METHOD_UDCLASSDEF)) {
			return reconstituteUDClassDefMsg(invocation);
		} else if (method.equals(LTT_METHOD_UDMETHODDEF)) {
			return reconstituteUDMethodDefMsg(invocation);
		} else if (method.equals(LTT_METHOD_UDMETHODENTRY)) {
			return reconstituteUDMethodEntryMsg(invocation);
		} else if (method.equals(LTT_METHOD_UDMETHODEXIT)) {
			return reconstituteUDMethodExitMsg(invocation);
		} else if (method.equals(LTT_METHOD_UDMETHODINVOCATION)) {
			return reconstituteUDMethodInvocationMsg(invocation);
		} else {
			String[] args = {
					method
			};
			pdLog.log(tracePlugin, "RPHG0008I_UNKNOWN_MSG_METHODNAME", 49, args);
			throw new TraceException(TracePlugin.getResourceString("RPHG0006I_UNKNOWN_MSG_TYPE"));
		}
	}

	private RecorderMsg reconstituteRecorderMsg(TRCFullMethodInvocation invocation)
	throws TraceException {
		String vendor = getVendorNameFromInvocation(invocation);
		String protocol = getProtocolNameFromInvocation(invocation);
		String version = getVersionNumberFromInvocation(invocation);

		// The indices follow the order addRecorderMsg filled inputValues: ticket, timestamp, then
		// the type value passed to the constructor. A change to either side must be made to the
		// other as well.
		List msgFields = (List)ioContainer.getEntries().get(invocation);
		TRCObjectValue ticketEntry = (TRCObjectValue)msgFields.get(0);
		TRCObjectValue timeEntry = (TRCObjectValue)msgFields.get(1);
		TRCObjectValue payloadEntry = (TRCObjectValue)msgFields.get(2);

		RecorderMsg recorderMsg = new RecorderMsg(protocol, vendor, version,
				Integer.parseInt(payloadEntry.getStringValue()));
		recorderMsg.setTicket(Integer.parseInt(ticketEntry.getStringValue()));
		// The timestamp was written after narrowing to int, so the parsed value is that narrowed
		// number.
		recorderMsg.setTimestamp(Integer.parseInt(timeEntry.getStringValue()));

		//get annotations from seperate file
		List msgAnnotations = (List)annotationContainer.getEntries().get(invocation);
		LTTAnnotationValue stringAnnotationEntry = (LTTAnnotationValue)msgAnnotations.get(0);
		LTTAnnotationValue bytesAnnotationEntry = (LTTAnnotationValue)msgAnnotations.get(1);

		recorderMsg.setString(getAnnotationStringFromRecmodel(stringAnnotationEntry.getOffset()));
		recorderMsg.setBytes(getAnnotationBytesFromRecmodel(bytesAnnotationEntry.getOffset()));

		return recorderMsg;
	}

	private ConnectionMsg reconstituteConnectionMsg(TRCFullMethodInvocation invocation)
	throws TraceException {
		String vendor = getVendorNameFromInvocation(invocation);
		String protocol = getProtocolNameFromInvocation(invocation);
		String version = getVersionNumberFromInvocation(invocation);

		// Same layout as addConnectionMsg writes: ticket, timestamp, type, connection number.
		List msgFields = (List)ioContainer.getEntries().get(invocation);
		TRCObjectValue ticketEntry = (TRCObjectValue)msgFields.get(0);
		TRCObjectValue timeEntry = (TRCObjectValue)msgFields.get(1);
		TRCObjectValue typeEntry = (TRCObjectValue)msgFields.get(2);
		TRCObjectValue connectionNbrEntry = (TRCObjectValue)msgFields.get(3);

		ConnectionMsg connectionMsg = new ConnectionMsg(protocol, vendor, version,
				Integer.parseInt(typeEntry.getStringValue()),
				Integer.parseInt(connectionNbrEntry.getStringValue()));
		connectionMsg.setTicket(Integer.parseInt(ticketEntry.getStringValue()));
		connectionMsg.setTimestamp(Integer.parseInt(timeEntry.getStringValue()));

		//get annotations from seperate file
		List msgAnnotations = (List)annotationContainer.getEntries().get(invocation);
		LTTAnnotationValue stringAnnotationEntry = (LTTAnnotationValue)msgAnnotations.get(0);
		LTTAnnotationValue bytesAnnotationEntry = (LTTAnnotationValue)msgAnnotations.get(1);

		connectionMsg.setString(getAnnotationStringFromRecmodel(stringAnnotationEntry.getOffset()));
		connectionMsg.setBytes(getAnnotationBytesFromRecmodel(bytesAnnotationEntry.getOffset()));

		return connectionMsg;
	}

	private PayloadMsg reconstitutePayloadMsg(TRCFullMethodInvocation invocation)
	throws TraceException {
		String vendor = getVendorNameFromInvocation(invocation);
		String protocol = getProtocolNameFromInvocation(invocation);
		String version = getVersionNumberFromInvocation(invocation);

		// Same layout as addPayloadMsg writes: ticket, timestamp, type, connection number.
		List msgFields = (List)ioContainer.getEntries().get(invocation);
		TRCObjectValue ticketEntry = (TRCObjectValue)msgFields.get(0);
		TRCObjectValue timeEntry = (TRCObjectValue)msgFields.get(1);
		TRCObjectValue typeEntry = (TRCObjectValue)msgFields.get(2);
		TRCObjectValue connectionNbrEntry = (TRCObjectValue)msgFields.get(3);

		PayloadMsg payloadMsg = new PayloadMsg(protocol, vendor, version,
				Integer.parseInt(typeEntry.getStringValue()),
				Integer.parseInt(connectionNbrEntry.getStringValue()));
		payloadMsg.setTicket(Integer.parseInt(ticketEntry.getStringValue()));
		payloadMsg.setTimestamp(Integer.parseInt(timeEntry.getStringValue()));

		//get annotations from seperate file
		List msgAnnotations = (List)annotationContainer.getEntries().get(invocation);
		LTTAnnotationValue stringAnnotationEntry = (LTTAnnotationValue)msgAnnotations.get(0);
		LTTAnnotationValue bytesAnnotationEntry = (LTTAnnotationValue)msgAnnotations.get(1);

		payloadMsg.setString(getAnnotationStringFromRecmodel(stringAnnotationEntry.getOffset()));
		payloadMsg.setBytes(getAnnotationBytesFromRecmodel(bytesAnnotationEntry.getOffset()));

		return payloadMsg;
	}

	private UDClassDefMsg reconstituteUDClassDefMsg(TRCFullMethodInvocation invocation) {
		getVendorNameFromInvocation(invocation);
		getProtocolNameFromInvocation(invocation);
		getVersionNumberFromInvocation(invocation);
		//TODO Need to reconstitute a UDClassDefMsg
		return new UDClassDefMsg("z","z","z", 1, "1");
	}

	private UDMethodDefMsg reconstituteUDMethodDefMsg(TRCFullMethodInvocation invocation) {
		getVendorNameFromInvocation(invocation);
		getProtocolNameFromInvocation(invocation);
		getVersionNumberFromInvocation(invocation);
		//TODO Need to reconstitute a UDMethodDefMsg
		return new UDMethodDefMsg("z","z","z", 1, 1, "1");
	}

	private UDMethodInvocationMsg reconstituteUDMethodInvocationMsg(TRCFullMethodInvocation invocation) {
		getVendorNameFromInvocation(invocation);
		getProtocolNameFromInvocation(invocation);
		getVersionNumberFromInvocation(invocation);
		//TODO Need to reconstitute a UDMethodInvocationMsg
		return new UDMethodInvocationMsg("z","z","z", 1);
	}

	private UDMethodEntryMsg reconstituteUDMethodEntryMsg(TRCFullMethodInvocation invocation) {
		getVendorNameFromInvocation(invocation);
		getProtocolNameFromInvocation(invocation);
		getVersionNumberFromInvocation(invocation);
		//TODO Need to reconstitute a UDMethodEntryMsg
		return new UDMethodEntryMsg("z","z","z", 1);
	}

	private UDMethodExitMsg reconstituteUDMethodExitMsg(TRCFullMethodInvocation invocation) {
		getVendorNameFromInvocation(invocation);
		getProtocolNameFromInvocation(invocation);
		getVersionNumberFromInvocation(invocation);
		//TODO Need to reconstitute a UDMethodExitMsg
		return new UDMethodExitMsg("z","z","z", 1);
	}


	/**
	 * Protocol and vendor come from the class and package that captureMethod created and named
	 * after the message's protocol and vendor.
	 */
	private String getProtocolNameFromInvocation(TRCFullMethodInvocation invocation) {
		return invocation.getMethod().getDefiningClass().getName();
	}

	private String getVendorNameFromInvocation(TRCFullMethodInvocation invocation) {
		return invocation.getMethod().getDefiningClass().getPackage().getName();
	}

	private String getVersionNumberFromInvocation(TRCFullMethodInvocation invocation) {
		// Returns the token after the first run of $ signs. For example, RecorderMsg$2 gives 2,
		// RecorderMsg$ (written for an empty version) gives null, and RecorderMsg$null (written
		// for a null version) gives the text null. A version containing $ comes back only up to
		// its first $. An empty name, or one made only of $ signs, makes the first nextToken throw
		// NoSuchElementException.
		StringTokenizer st = new StringTokenizer(
				invocation.getMethod().getName(), LTT_DELIMITER_METHOD_TO_VERSION, false);
		st.nextToken();
		if (st.hasMoreTokens())
			return st.nextToken();
		else
			return null;
	}

	private String getMethodNameFromInvocation(TRCFullMethodInvocation invocation) {
		return (new StringTokenizer(invocation.getMethod().getName(),
				LTT_DELIMITER_METHOD_TO_VERSION, false)).nextToken();
	}

	/**
	 * add msg in  <code>MsgRepository</code> (a <code>.recmodel</code> resource).
	 * @param msg the <code>Msg</code> to add to Recmodel Repository
	 */
	public synchronized void add(Msg msg) throws TraceException {


		pdLog.log(tracePlugin, "RPHG0005I_ADD", 11);

		// Before createAnnotationFile runs, and again after save, messages are logged as rejected
		// and dropped without an exception.
		if (openForWriting==false){
			pdLog.log(tracePlugin, "RPHG0008I_ADD_REJECTED", 11);
			return;
		}



		//populate repository fields that are common to all message types
		if (msg.getTimestamp()==0) {
			addTimestamp(msg);
		}

		// Every accepted message gets a fresh ticket, which overwrites any ticket the caller set.
		// An unknown message type below still takes a ticket before the exception is thrown.
		addTicket(msg);

		if (msg instanceof RecorderMsg) {
			addRecorderMsg(msg);
		} else if (msg instanceof ConnectionMsg) {
			addConnectionMsg(msg);
		} else if (msg instanceof PayloadMsg) {
			addPayloadMsg(msg);
		} else if (msg instanceof UDClassDefMsg) {
			addUDClassDefMsg(msg);
		} else if (msg instanceof UDMethodDefMsg) {
			addUDMethodDefMsg(msg);
		} else if (msg instanceof UDMethodEntryMsg) {
			addUDMethodEntryMsg(msg);
		} else if (msg instanceof UDMethodExitMsg) {
			addUDMethodExitMsg(msg);
		} else if (msg instanceof UDMethodInvocationMsg) {
			addUDMethodInvocationMsg(msg);
		} else {			
			throw new TraceException(TracePlugin.getResourceString("RPHG0006I_UNKNOWN_MSG_TYPE"));
		}

	}


	private void addRecorderMsg(Msg msg) throws TraceException {
		RecorderMsg recorderMsg = (RecorderMsg)msg;

		// Finds or creates the package, class and method for this message's vendor, protocol and
		// version. The invocation only references the method, so repeated messages share one
		// method object.
		TRCMethod method = captureMethod(msg, LTT_METHOD_RECORDER);
		TRCFullMethodInvocation invocation = TraceFactory.eINSTANCE.createTRCFullMethodInvocation();
		invocation.setProcess(traceProcess);
		invocation.setMethod(method);

		// populate inputs for invocation

		TRCObjectValue ticketEntry = TraceFactory.eINSTANCE.createTRCObjectValue();
		ticketEntry.setStringValue(Integer.toString(recorderMsg.getTicket()));
		inputValues.add(ticketEntry);

		TRCObjectValue timeEntry = TraceFactory.eINSTANCE.createTRCObjectValue();
		timeEntry.setStringValue(Integer.toString((int)recorderMsg.getTimestamp()));
		inputValues.add(timeEntry);

		TRCObjectValue payloadEntry = TraceFactory.eINSTANCE.createTRCObjectValue();
		// The type is the value reconstituteRecorderMsg passes back into the RecorderMsg
		// constructor.
		payloadEntry.setStringValue(Integer.toString(recorderMsg.getType()));
		inputValues.add(payloadEntry);

		//quarantine annotations to separate file
		addAnnotationStringToRecmodel(recorderMsg.getString());

		addAnnotationBytesToRecmodel(recorderMsg.getBytes());
		

		//put the trace information in the recmodel
		flushInvocation(invocation);
	}


	private void addConnectionMsg(Msg msg) throws TraceException {
		ConnectionMsg connectionMsg = (ConnectionMsg)msg;
		
		TRCMethod method = captureMethod(msg, LTT_METHOD_CONNECTION);
		TRCFullMethodInvocation invocation = TraceFactory.eINSTANCE.createTRCFullMethodInvocation();
		invocation.setProcess(traceProcess);
		invocation.setMethod(method);

		// populate inputs for invocation

		TRCObjectValue ticketEntry = TraceFactory.eINSTANCE.createTRCObjectValue();
		ticketEntry.setStringValue(Integer.toString(connectionMsg.getTicket()));
		inputValues.add(ticketEntry);

		TRCObjectValue timeEntry = TraceFactory.eINSTANCE.createTRCObjectValue();
		timeEntry.setStringValue(Integer.toString((int)connectionMsg.getTimestamp()));
		inputValues.add(timeEntry);

		TRCObjectValue typeEntry = TraceFactory.eINSTANCE.createTRCObjectValue();
		typeEntry.setStringValue(Integer.toString(connectionMsg.getType()));
		inputValues.add(typeEntry);

		// Fourth value, because reconstitution reads the connection number from index 3.
		TRCObjectValue connectionNumberEntry = TraceFactory.eINSTANCE.createTRCObjectValue();
		connectionNumberEntry.setStringValue(Integer.toString(connectionMsg.getConnectionNumber()));
		inputValues.add(connectionNumberEntry);

		//quarantine annotations to separate file
		addAnnotationStringToRecmodel(connectionMsg.getString());

		addAnnotationBytesToRecmodel(connectionMsg.getBytes());
		

		//put the trace information in the recmodel
		flushInvocation(invocation);
	}

	
	private void addPayloadMsg(Msg msg) throws TraceException {
		PayloadMsg payloadMsg = (PayloadMsg)msg;
		
		TRCMethod method = captureMethod(msg, LTT_METHOD_PAYLOAD);
		TRCFullMethodInvocation invocation = TraceFactory.eINSTANCE.createTRCFullMethodInvocation();
		invocation.setProcess(traceProcess);
		invocation.setMethod(method);

		// populate inputs for invocation

		TRCObjectValue ticketEntry = TraceFactory.eINSTANCE.createTRCObjectValue();
		ticketEntry.setStringValue(Integer.toString(payloadMsg.getTicket()));
		inputValues.add(ticketEntry);

		TRCObjectValue timeEntry = TraceFactory.eINSTANCE.createTRCObjectValue();
		timeEntry.setStringValue(Integer.toString((int)payloadMsg.getTimestamp()));
		inputValues.add(timeEntry);

		TRCObjectValue typeEntry = TraceFactory.eINSTANCE.createTRCObjectValue();
		typeEntry.setStringValue(Integer.toString(payloadMsg.getType()));
		inputValues.add(typeEntry);

		// Fourth value, because reconstitutePayloadMsg reads the connection number from index 3.
		TRCObjectValue connectionNumberEntry = TraceFactory.eINSTANCE.createTRCObjectValue();
		connectionNumberEntry.setStringValue(Integer.toString(payloadMsg.getConnectionNumber()));
		inputValues.add(connectionNumberEntry);

		//quarantine annotations to separate file
		addAnnotationStringToRecmodel(payloadMsg.getString());

		addAnnotationBytesToRecmodel(payloadMsg.getBytes());
		


		//put the trace information in the recmodel
		flushInvocation(invocation);
	}
	
	/**
	 * Called once per message after its values are gathered. It copies both pending lists into the
	 * containers keyed by this invocation, appends the invocation to the process, and then clears
	 * the lists. The lists are shared by every add method, so without the clears the next message
	 * would inherit these values and its indices would shift.
	 */
	private void flushInvocation (TRCFullMethodInvocation invocation) {
		addIOValues(invocation);
		addAnnotationValues(invocation);
		traceProcess.getInvocations().add(invocation);
		inputValues.clear();
		annotationValues.clear();
	}

	private void addAnnotationStringToRecmodel(String aString) throws TraceException
	{

		int stringLength = 0;
		byte[] stringBytes = null;

		// getBytes uses the platform default charset, as does the String constructor in
		// getAnnotationStringFromRecmodel, so text round-trips only when both sides run with the
		// same default. The stored length counts bytes, not characters.
		if (null!=aString) {
			stringBytes = aString.getBytes();
			stringLength = stringBytes.length;
		}
		
		//always add a new entry into annotations list
		LTTAnnotationValue annotationValue = LTTFactory.eINSTANCE.createLTTAnnotationValue();
		// The stored pair is annoOffset, the file's length at creation plus the bytes this
		// instance has appended, so it matches the file while nothing else writes to it.
		// Example: after 10 bytes, "abc" is recorded as "10:3" and annoOffset becomes 13. A null or empty string still gets an entry, "n:0", so readers can rely on
		// index 0 being the string and index 1 the bytes. Length 0 reads back as null, so an empty
		// string returns as null.
		annotationValue.setOffset(Integer.toString(annoOffset)+":"+Integer.toString(stringLength));
		annotationValues.add(annotationValue);

		if (stringLength>0) {
			//write the string to the annotation file
			try {
				int[] args = {
						(int)annotationFile.length(),
						stringLength
				};
				pdLog.log(tracePlugin, "RPHG0002I_ANNO_IO_WRITE", 11, args);
				annotationFile.seek(annotationFile.length());
				annotationFile.write(stringBytes, 0, stringLength);
				// annoOffset advances only after a successful write, so a failed write leaves the
				// next pair pointing at the same position.
				annoOffset+=stringLength; 
			}
			catch (IOException e) 
			{
				String[] args = {
						e.getMessage()
				};
				pdLog.log(tracePlugin, "RPHG0001I_EXCEP", 15, args);
				throw new TraceException(e.getMessage());
			}
		}
	}

	private String getAnnotationStringFromRecmodel(String offlen) throws TraceException
	{
		
		String aString = null;
		int offset = 0;
		int length = 0;

		// Example: 10:3 seeks to byte 10 and reads 3 bytes. A pair without exactly two fields
		// throws TraceException, and a non-numeric field throws NumberFormatException from
		// parseInt.
		String[] tokens = offlen.split(":");
		
		if (tokens.length!=2) throw new TraceException("Failure parsing offsetLenPair; number of tokens is not 2");
		
		offset = Integer.parseInt(tokens[0]);
		length = Integer.parseInt(tokens[1]);
		
		// Returns before any I/O, so a zero-length pair can be read even when the annotation file
		// is not open.
		if (length==0) return aString;
		
		try {
			int[] args = {
					offset,
					length
			};
			pdLog.log(tracePlugin, "RPHG0003I_ANNO_IO_READ", 11, args);
			annotationFile.seek(offset);
			byte[] str = new byte[length];
			annotationFile.read(str,0,length);
			aString = new String(str);
		}
		catch (IOException e) {
			String[] args = {
					e.getMessage()
			};
			pdLog.log(tracePlugin, "RPHG0001I_EXCEP", 15, args);
			throw new TraceException(e.getMessage());
		}
		return aString;
	}

	private void addAnnotationBytesToRecmodel(byte[] aByteArray) throws TraceException
	{

		int bytesLength = 0;
		
		// Mirrors addAnnotationStringToRecmodel: null and an empty array both record n:0, and the
		// offset is taken before the write. Example: after a string recorded as 10:3, annoOffset
		// is 13, so a 4-byte array is recorded as 13:4.
		if (null!=aByteArray) { 
			bytesLength = aByteArray.length;
		}
		
		//always add a new entry into annotations list
		LTTAnnotationValue annotationValue = LTTFactory.eINSTANCE.createLTTAnnotationValue();
		annotationValue.setOffset(Integer.toString(annoOffset)+":"+Integer.toString(bytesLength));
		annotationValues.add(annotationValue);

		if (bytesLength>0) {
			//write the bytes to the annotation file
			try {
				int[] args = {
						(int)annotationFile.length(),
						bytesLength
				};
				pdLog.log(tracePlugin, "RPHG0002I_ANNO_IO_WRITE", 11, args);
				annotationFile.seek(annotationFile.length());
				annotationFile.write(aByteArray, 0, bytesLength);
				annoOffset+=bytesLength;
			}
			catch (IOException e) {
				String[] args = {
						e.getMessage()
				};
				pdLog.log(tracePlugin, "RPHG0001I_EXCEP", 15, args);
				throw new TraceException(e.getMessage());
			}
		}
	}

	private byte[] getAnnotationBytesFromRecmodel(String offlen) throws TraceException
	{
		
		byte[] aBytes = null;
		int offset = 0;
		int length = 0;

		// Same parsing and zero-length rule as getAnnotationStringFromRecmodel, but it returns the
		// raw bytes with no charset step.
		String[] tokens = offlen.split(":");
		
		if (tokens.length!=2) throw new TraceException("Failure parsing offsetLenPair; number of tokens is not 2");
		
		offset = Integer.parseInt(tokens[0]);
		length = Integer.parseInt(tokens[1]);
		
		if (length==0) return aBytes;
		
		try {
			int[] args = {
					offset,
					length
			};
			pdLog.log(tracePlugin, "RPHG0003I_ANNO_IO_READ", 11, args);
			annotationFile.seek(offset);
			byte[] bytesBuffer = new byte[length];
			annotationFile.read(bytesBuffer,0,length);
			aBytes = bytesBuffer;
		}
		catch (IOException e) {
			String[] args = {
					e.getMessage()
			};
			pdLog.log(tracePlugin, "RPHG0001I_EXCEP", 15, args);
			throw new TraceException(e.getMessage());
		}
		return aBytes;
	}



	private void addUDClassDefMsg(Msg msg) throws TraceException { 
		UDClassDefMsg udClassDefMsg = (UDClassDefMsg)msg;
		
		// These definition and method messages carry no annotations, so annotationValues stays
		// empty and their invocations get no entry in annotationContainer.
		TRCMethod method = captureMethod(msg, LTT_METHOD_UDCLASSDEF);
		TRCFullMethodInvocation invocation = TraceFactory.eINSTANCE.createTRCFullMethodInvocation();
		invocation.setProcess(traceProcess);
		invocation.setMethod(method);

		// populate inputs for invocation

		TRCObjectValue ticketEntry = TraceFactory.eINSTANCE.createTRCObjectValue();
		ticketEntry.setStringValue(Integer.toString(udClassDefMsg.getTicket()));
		inputValues.add(ticketEntry);

		TRCObjectValue timeEntry = TraceFactory.eINSTANCE.createTRCObjectValue();
		timeEntry.setStringValue(Integer.toString((int)udClassDefMsg.getTimestamp()));
		inputValues.add(timeEntry);

		// Layout: ticket, timestamp, id, name.
		TRCObjectValue idEntry = TraceFactory.eINSTANCE.createTRCObjectValue();
		idEntry.setStringValue(Integer.toString(udClassDefMsg.getID()));
		inputValues.add(idEntry);

		TRCObjectValue nameEntry = TraceFactory.eINSTANCE.createTRCObjectValue();
		nameEntry.setStringValue(udClassDefMsg.getName());
		inputValues.add(nameEntry);

		//put the trace information in the recmodel
		flushInvocation(invocation);
	}

	private void addUDMethodDefMsg(Msg msg) throws TraceException { 
		UDMethodDefMsg udMethodDefMsg = (UDMethodDefMsg)msg;


		TRCMethod method = captureMethod(msg, LTT_METHOD_UDMETHODDEF);
		TRCFullMethodInvocation invocation = TraceFactory.eINSTANCE.createTRCFullMethodInvocation();
		invocation.setProcess(traceProcess);
		invocation.setMethod(method);

		// populate inputs for invocation

		TRCObjectValue ticketEntry = TraceFactory.eINSTANCE.createTRCObjectValue();
		ticketEntry.setStringValue(Integer.toString(udMethodDefMsg.getTicket()));
		inputValues.add(ticketEntry);

		TRCObjectValue timeEntry = TraceFactory.eINSTANCE.createTRCObjectValue();
		timeEntry.setStringValue(Integer.toString((int)udMethodDefMsg.getTimestamp()));
		inputValues.add(timeEntry);

		TRCObjectValue idEntry = TraceFactory.eINSTANCE.createTRCObjectValue();
		idEntry.setStringValue(Integer.toString(udMethodDefMsg.getID()));
		inputValues.add(idEntry);

		// Layout: ticket, timestamp, id, class definition id, name.
		TRCObjectValue classDefIDEntry = TraceFactory.eINSTANCE.createTRCObjectValue();
		classDefIDEntry.setStringValue(Integer.toString(udMethodDefMsg.getClassDefID()));
		inputValues.add(classDefIDEntry);

		TRCObjectValue nameEntry = TraceFactory.eINSTANCE.createTRCObjectValue();
		nameEntry.setStringValue(udMethodDefMsg.getName());
		inputValues.add(nameEntry);


		//put the trace information in the recmodel
		flushInvocation(invocation);
	}

	private void addUDMethodEntryMsg(Msg msg) throws TraceException { 
		UDMethodEntryMsg udMethodEntryMsg= (UDMethodEntryMsg)msg;
		
		TRCMethod method = captureMethod(msg, LTT_METHOD_UDMETHODENTRY);
		TRCFullMethodInvocation invocation = TraceFactory.eINSTANCE.createTRCFullMethodInvocation();
		invocation.setProcess(traceProcess);
		invocation.setMethod(method);

		// populate inputs for invocation

		TRCObjectValue ticketEntry = TraceFactory.eINSTANCE.createTRCObjectValue();
		ticketEntry.setStringValue(Integer.toString(udMethodEntryMsg.getTicket()));
		inputValues.add(ticketEntry);

		TRCObjectValue timeEntry = TraceFactory.eINSTANCE.createTRCObjectValue();
		timeEntry.setStringValue(Integer.toString((int)udMethodEntryMsg.getTimestamp()));
		inputValues.add(timeEntry);

		// Layout: ticket, timestamp, method definition id.
		TRCObjectValue idEntry = TraceFactory.eINSTANCE.createTRCObjectValue();
		idEntry.setStringValue(Integer.toString(udMethodEntryMsg.getMethodDefID()));
		inputValues.add(idEntry);

		//put the trace information in the recmodel
		flushInvocation(invocation);
	}

	private void addUDMethodExitMsg(Msg msg) throws TraceException { 
		UDMethodExitMsg udMethodExitMsg = (UDMethodExitMsg)msg;
		
		TRCMethod method = captureMethod(msg, LTT_METHOD_UDMETHODEXIT);
		TRCFullMethodInvocation invocation = TraceFactory.eINSTANCE.createTRCFullMethodInvocation();
		invocation.setProcess(traceProcess);
		invocation.setMethod(method);

		// populate inputs for invocation

		TRCObjectValue ticketEntry = TraceFactory.eINSTANCE.createTRCObjectValue();
		ticketEntry.setStringValue(Integer.toString(udMethodExitMsg.getTicket()));
		inputValues.add(ticketEntry);

		TRCObjectValue timeEntry = TraceFactory.eINSTANCE.createTRCObjectValue();
		timeEntry.setStringValue(Integer.toString((int)udMethodExitMsg.getTimestamp()));
		inputValues.add(timeEntry);

		// Layout: ticket, timestamp, method definition id.
		TRCObjectValue idEntry = TraceFactory.eINSTANCE.createTRCObjectValue();
		idEntry.setStringValue(Integer.toString(udMethodExitMsg.getMethodDefID()));
		inputValues.add(idEntry);

		//put the trace information in the recmodel
		flushInvocation(invocation);
	}

	private void addUDMethodInvocationMsg(Msg msg) throws TraceException { 
		UDMethodInvocationMsg udMethodInvocationMsg = (UDMethodInvocationMsg)msg;
		
		TRCMethod method = captureMethod(msg, LTT_METHOD_UDMETHODINVOCATION);
		TRCFullMethodInvocation invocation = TraceFactory.eINSTANCE.createTRCFullMethodInvocation();
		invocation.setProcess(traceProcess);
		invocation.setMethod(method);

		// populate inputs for invocation

		TRCObjectValue ticketEntry = TraceFactory.eINSTANCE.createTRCObjectValue();
		ticketEntry.setStringValue(Integer.toString(udMethodInvocationMsg.getTicket()));
		inputValues.add(ticketEntry);

		TRCObjectValue timeEntry = TraceFactory.eINSTANCE.createTRCObjectValue();
		timeEntry.setStringValue(Integer.toString((int)udMethodInvocationMsg.getTimestamp()));
		inputValues.add(timeEntry);

		// Layout: ticket, timestamp, method definition id.
		TRCObjectValue idEntry = TraceFactory.eINSTANCE.createTRCObjectValue();
		idEntry.setStringValue(Integer.toString(udMethodInvocationMsg.getMethodDefID()));
		inputValues.add(idEntry);

		//put the trace information in the recmodel
		flushInvocation(invocation);
	}


	/**
	 * save the collected trace data as a <code>.recmodel</code> resource
	 * and close the annotation file.
	 */
	public synchronized void save() throws TraceException {

		pdLog.log(tracePlugin, "RPHG0006I_SAVE", 11);

		// Only the first call does any work. After it, whether it succeeded or failed, add and
		// save are both refused.
		if (openForSaving==false){
			pdLog.log(tracePlugin, "RPHG0009I_SAVE_REJECTED", 11);
			return;
		}
		
		Map params = new HashMap();
		params.put(XMIResource.OPTION_DECLARE_XML, Boolean.TRUE);
		params.put(XMIResource.OPTION_SKIP_ESCAPE, Boolean.FALSE);
		params.put(XMIResource.OPTION_ENCODING,"UTF-8");
		
		try {
			// This class adds nothing to the resource before this point. The process is added
			// first, which getTRCProcess requires when the file is loaded again.
			resource.getContents().add(traceProcess);
			resource.getContents().add(ioContainer);
			resource.getContents().add(annotationContainer);

			// The side file is closed before the model is written, so it is closed even if the
			// save below fails.
			annotationFile.close();//close the seperate annotation file
			openForWriting=false;
			pdLog.log(tracePlugin, "RPHG0007I_ANNO_IO_CLOSE", 11);
			
			
			
			resource.save(params);
			resource.unload();
			openForSaving=false;
			
		} catch (Exception e) {
			openForWriting=false;
			openForSaving=false;
			throw new TraceException("MsgRepository::save - Failure to save: "+e.getMessage());
		}
	}

	/**
	 * unregister ".recmodel" resource in the recmodel repository
	 * 
	 */
	public synchronized void unregister() {
		resource.unload();
		closeAnnotationFile();
		// The registry is global, so removing the mapping affects every other instance and
		// resource set in the process, not just this one.
		Resource.Factory.Registry.INSTANCE.getExtensionToFactoryMap().remove("recmodel");		
	}	

	private void closeAnnotationFile() {
		// Null-checked and quiet: a close failure is ignored, and the field is nulled either way,
		// so later calls do nothing.
		try {
			if (annotationFile != null) annotationFile.close();
		} catch (IOException e) {}
		annotationFile = null;
	}


	private void addTicket(Msg msg) {
		// The dispatcher is reset in the constructor of each repository.
		msg.setTicket(TicketDispatcher.getTicket());
	}
	private void addTimestamp(Msg msg) {
		// Example: a message added 1500 ms after the most recent repository was constructed gets
		// timestamp 1500.
		msg.setTimestamp(System.currentTimeMillis()-refTimeStamp);
	}

	private TRCMethod captureMethod (Msg msg, String msgType) throws TraceException {
		// navigate TRCPackage
		String vendor = msg.getVendor();
		String protocol = msg.getProtocol();
		String version = msg.getVersion();

		// Three find-or-create steps build the path from vendor package to protocol class to
		// msgType$version method, each by a linear scan with an exact name match. Example: vendor
		// v, protocol P and version 1 on a payload message give package v, class P and method
		// PayloadMsg$1, and later messages with the same three values reuse that method.
		TRCPackage trcp = null;
		Iterator iterator = traceProcess.getPackages().iterator();
		while(iterator.hasNext()) {
			trcp = (TRCPackage)iterator.next();
			if (trcp.getName().equals(vendor)) break;
			// The variable is nulled after each miss, so a full scan with no match leaves null and
			// triggers creation below.
			trcp = null;
		}
		if (null==trcp) {
			trcp = TraceFactory.eINSTANCE.createTRCPackage();
			trcp.setName(vendor);
			traceProcess.getPackages().add(trcp);
		}

		// navigate TRCClass
		TRCClass trcc = null;
		iterator = trcp.getClasses().iterator();
		while(iterator.hasNext()) {
			trcc = (TRCClass)iterator.next();
			if (trcc.getName().equals(protocol)) break;
			trcc = null;
		}
		if (null==trcc) {
			trcc = TraceFactory.eINSTANCE.createTRCClass();
			trcc.setName(protocol);
			trcp.getClasses().add(trcc);
		}


		// navigate TRCMethod
		TRCMethod method = null;
		// A null version is concatenated as the text null.
		String methodName = msgType+"$"+version;
		iterator = trcc.getMethods().iterator();
		while(iterator.hasNext()) {
			method = (TRCMethod)iterator.next();
			if (method.getName().equals(methodName)) break;
			method = null;
		}
		if (null==method) {
			method = TraceFactory.eINSTANCE.createTRCMethod();
			method.setName(methodName);
			trcc.getMethods().add(method);
		}

		return method;
	}

	private void addIOValues(TRCFullMethodInvocation invocation) {
		// Empty lists are skipped, so an invocation with no values gets no map entry.
		if (inputValues.isEmpty()) return;
		List containerValues = (List)ioContainer.getEntries().get(invocation);
		if (containerValues == null) {
			ArrayList list = new ArrayList(0);
			ioContainer.getEntries().put(invocation, list);
			// The list is read back from the map after the put, so the values go into whatever
			// list the map holds for this key.
			containerValues = (List)ioContainer.getEntries().get(invocation);
		}
		if (!inputValues.isEmpty()) {
			// addAll copies the element references, which lets flushInvocation clear the shared
			// list afterwards without losing them.
			containerValues.addAll(this.inputValues);
		}
	}

	private void addAnnotationValues(TRCFullMethodInvocation invocation) {
		// Same as addIOValues. Definition and method messages return here, since they record no
		// annotations.
		if (annotationValues.isEmpty()) return;
		List containerValues = (List)annotationContainer.getEntries().get(invocation);
		if (containerValues == null) {
			ArrayList list = new ArrayList(0);
			annotationContainer.getEntries().put(invocation, list);
			containerValues = (List)annotationContainer.getEntries().get(invocation);
		}
		if (!annotationValues.isEmpty()) {
			containerValues.addAll(this.annotationValues);
		}
	}

}
