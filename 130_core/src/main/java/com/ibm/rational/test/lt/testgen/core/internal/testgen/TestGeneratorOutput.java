/*
 * Turns a recording session's packet stream into generated test suites. The constructor resolves
 * and validates the output paths from the configuration and writes them back in normalized form.
 * open creates an optional coordinator, an optional chained session producer and the progress
 * monitors. Each writePacket call feeds one packet to both. complete finishes the coordinator and
 * saves the test, optionally splitting it and building a compound test. dispose closes the
 * producer and either deletes or refreshes the produced files, so calls must run as constructor,
 * open, writePacket, complete, dispose.
 */
package com.ibm.rational.test.lt.testgen.core.internal.testgen;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBTestSupport;
import com.ibm.rational.test.common.models.behavior.variables.CBVarContainer;
import com.ibm.rational.test.common.schedule.util.ScheduleUtil;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.refactor811.HeadlessSplitTest;
import com.ibm.rational.test.lt.models.behavior.refactor811.SplitTestArguments;
import com.ibm.rational.test.lt.recorder.core.RecorderCore;
import com.ibm.rational.test.lt.recorder.core.annotations.IRecorderAnnotationPacket;
import com.ibm.rational.test.lt.recorder.core.annotations.RecorderAnnotation;
import com.ibm.rational.test.lt.recorder.core.io.IRecorderPacketReference;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSessionProducer;
import com.ibm.rational.test.lt.recorder.core.util.LogMessageSeverity;
import com.ibm.rational.test.lt.testgen.core.ITestGeneratorLog;
import com.ibm.rational.test.lt.testgen.core.configuration.TestGenerationConfiguration;
import com.ibm.rational.test.lt.testgen.core.conversion.IPacketReferenceOutputStream;
import com.ibm.rational.test.lt.testgen.core.internal.Messages;
import com.ibm.rational.test.lt.testgen.core.internal.TestgenPlugin;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.IWorkspaceRunnable;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.osgi.util.NLS;

public class TestGeneratorOutput implements IPacketReferenceOutputStream {
	/**
	 * Stays null when the configuration lists no test generators, and every later step that needs
	 * it checks for null.
	 */
	private TestGeneratorCoordinator coordinator;
	private final TestGenerationConfiguration configuration;
	private final ITestGeneratorLog log;
	private final AnnotationTable annotationTable;
	private final IRecordingSession recordingSession;
	/**
	 * When true, only the single "output" is accepted, the save step does not write the main test,
	 * and no progress is reserved for saving.
	 */
	private final boolean resourceManagedByTestGenerator;
	/**
	 * One entry per test piece; an entry is null where its configured name was empty, and such
	 * pieces are not written.
	 */
	private List<IFile> outputFiles;
	private IFile compoundTestFile;
	private IFile outputFile;
	private IProgressMonitor monitor;
	/**
	 * Slice of monitor that covers packet processing; complete ends it and sets it to null.
	 */
	private IProgressMonitor processingMonitor;
	private IRecordingSessionProducer producer;
	/**
	 * 1-based number of the next packet, shown against packetCount in the progress subtask.
	 */
	private int packetIndex;
	private int packetCount;
	
	/**
	 * Every file the save step writes is added here before it is written, so a canceled dispose
	 * can delete partly written files too.
	 */
	private List<IFile> generatedTests = new ArrayList<IFile>();
	
	/**
	 * annotationTable must exist before computeOutputs, because counting test pieces reads
	 * annotations through it. computeOutputs also receives session directly because the field is
	 * assigned afterwards.
	 */
	public TestGeneratorOutput(TestGenerationConfiguration configuration, IRecordingSession session, boolean resourceManagedByTestGenerator, ITestGeneratorLog log) throws CoreException {
		this.configuration = configuration;

		this.annotationTable = new AnnotationTable(session, configuration);

		this.resourceManagedByTestGenerator = resourceManagedByTestGenerator;
		
		computeOutputs(session);
		
		
		this.recordingSession = session;   
		
		this.log = log;
	}

	/**
	 * Lists the single output first, then each non-null split output, then the compound test; save
	 * uses the size of this list for its progress.
	 */
	public List<IFile> getOutputFiles() {
		ArrayList<IFile> ret = new ArrayList<IFile>();
		
		if(outputFile!=null) {
			ret.add(outputFile);
		}
		
		if(outputFiles!=null) {
			for(IFile f:outputFiles) {
				if(f!=null) {
					ret.add(f);
				}
			}
		} 
		
		if(compoundTestFile!=null) {
			ret.add(compoundTestFile);
		}
		
		return ret;
	}
	
	public void open(Set<String> packetTypes, TestGenerationConfiguration originalConfiguration, IProgressMonitor monitor) throws CoreException {
		this.monitor = monitor;
		
		// The packet total feeds both the "n of m" subtask text and the tick count of the
		// processing monitor.
		packetCount = recordingSession.getStatistics().packetCount();
		
		if( ! configuration.getTestGeneratorConfigurations().isEmpty() ) {
			// Requires a common output folder; computeOutputContainer throws if the output files
			// lie in different projects.
			this.coordinator = new TestGeneratorCoordinator(packetTypes, configuration, originalConfiguration, recordingSession, annotationTable, log, computeOutputContainer(), resourceManagedByTestGenerator);
		}
		
		String conversionResultPath = configuration.getString("conversionResult"); //$NON-NLS-1$
		// When "conversionResult" is set, every packet is also copied into a new session with the
		// same time reference and a cloned configuration.
		if( conversionResultPath != null ) {
			IFile conversionResult = ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(conversionResultPath));
			this.producer = RecorderCore.INSTANCE.createRecordingSessionProducer(conversionResult, recordingSession.getTimeReference().getInitialTimestamp(), recordingSession.getTimeReference().getClockFrequency());
			producer.setConfiguration(recordingSession.getConfiguration().clone());
			producer.setInitialTime(recordingSession.getTimeReference().getInitialTime());
		}
		
		monitor.beginTask(Messages.TG_OUT_GENERATE_TEST_TASK, amountTotalWork());
		// The processing slice takes amountProcessWork units of the whole task and splits them
		// into one tick per packet.
		processingMonitor = new SubProgressMonitor(monitor, amountProcessWork(), SubProgressMonitor.PREPEND_MAIN_LABEL_TO_SUBTASK);
		processingMonitor.beginTask("", packetCount); //$NON-NLS-1$

		packetIndex = 1;
	}
	
	private void computeOutputs(IRecordingSession session) throws CoreException {
		// Either branch may throw on an invalid configuration; normalizeConfiguration then writes
		// the resolved paths back.
		if(resourceManagedByTestGenerator) {
			computeNoResourceHandlingOutputs();
		} else {
			computeRegularOutputs(session);
		}
		
		normalizeConfiguration();
	}
	
	private void computeRegularOutputs(IRecordingSession session) throws CoreException {
		// TODO is there a case where we have neither outputs nor compound test and
		// this is legal???
		String outputName = configuration.getString("output"); //$NON-NLS-1$
		List<String> outputNames = configuration.getList("outputs"); //$NON-NLS-1$
		
		boolean noOutput = configuration.getBoolean("noFileOutput", false); //$NON-NLS-1$
		boolean useTestGen = !configuration.getTestGeneratorConfigurations().isEmpty();
		
		// A missing output is an error only when generators are configured and "noFileOutput" is
		// not set.
		if( outputName==null && outputNames==null && !noOutput && useTestGen) {
			IStatus status = new Status(
				IStatus.ERROR, 
				"com.ibm.rational.test.lt.testgen.core3", //$NON-NLS-1$
				Messages.TG_OUT_MISSING_OUTPUT
			); 
			throw new CoreException(status);
		} 
		
		
		// With two split annotations count is 3, so "outputs" must then name exactly 3 files.
		int count = getTestPiecesCount(session);
		
		if( outputNames != null ) {
			if( outputNames.size() != count ) {
				IStatus status = new Status(
					IStatus.ERROR, 
					"com.ibm.rational.test.lt.testgen.core3", //$NON-NLS-1$
					Messages.TG_OUT_INVALID_OUTPUT_COUNT
				); 
				throw new CoreException(status); 
			} else if( count == 1 ) {
				if( outputName != null ) {
					// When both keys are given for one piece they must name the same file.
					if( ! outputName.equals(outputNames.get(0)) ) {
						IStatus status = new Status(
							IStatus.ERROR, 
							"com.ibm.rational.test.lt.testgen.core3", //$NON-NLS-1$
							Messages.TG_OUT_INCONSISTENT_OUTPUTS
						); 
						throw new CoreException(status);
					} else {
						outputNames = null; 
					}
				} else {
					outputName = outputNames.get(0);
					outputNames = null;
				}
			}
		} else if( count > 1 ) {
			IStatus status = new Status(
				IStatus.ERROR, 
				"com.ibm.rational.test.lt.testgen.core3", //$NON-NLS-1$
				Messages.TG_OUT_OUTPUTS_REQUIRED
			); 
			throw new CoreException(status); 
		}
		
		if( outputName != null ) {
			outputFile = toTestSuiteFile(outputName);
		}

		if( outputNames != null ) {
			outputFiles = new ArrayList<IFile>(outputNames.size());
			for(String name:outputNames) {
				outputFiles.add(toTestSuiteFile(name));
			}
		} 

		String compoundTestName = configuration.getString("compoundTest"); //$NON-NLS-1$
		if(compoundTestName!=null) {
			this.compoundTestFile = toTestSuiteFile(compoundTestName);
		}
	}
	
	/**
	 * A test managed by the generator cannot be split, so "outputs" is rejected and "output" is
	 * required.
	 */
	private void computeNoResourceHandlingOutputs() throws CoreException {
		List<String> outputNames = configuration.getList("outputs"); //$NON-NLS-1$
		if (outputNames!=null) {
			IStatus status = new Status(
					IStatus.ERROR, 
					"com.ibm.rational.test.lt.testgen.core3", //$NON-NLS-1$
					Messages.TG_OUT_OUTPUTS_NOT_ALLOWED
				); 
			throw new CoreException(status);
		}
		
		
		outputFiles = null;
		String outputName = configuration.getString("output"); //$NON-NLS-1$
		if( outputName == null ) {
			IStatus status = new Status(
					IStatus.ERROR, 
					"com.ibm.rational.test.lt.testgen.core3", //$NON-NLS-1$
					Messages.TG_OUT_REQUIRED_OUTPUT
				); 
			throw new CoreException(status); 
		}

		outputFile = toTestSuiteFile(outputName);
	}
	
	/**
	 * Replaces each key with the resolved full path, for example "/P/t/a.rec" becomes
	 * "/P/t/a.testsuite", and clears keys with nothing resolved.
	 */
	private void normalizeConfiguration() {
		if(outputFile==null) {
			configuration.setString("output", null); //$NON-NLS-1$
		} else {
			configuration.setString("output", outputFile.getFullPath().toPortableString()); //$NON-NLS-1$
		}
		
		if(outputFiles!=null) {
			ArrayList<String> values = new ArrayList<String>(outputFiles.size());
			for(IFile f : outputFiles) {
				// An empty string keeps the list the same length as outputFiles, so each position
				// still matches its piece.
				if(f==null) {
					values.add("");
				} else {
					values.add(f.getFullPath().toPortableString());
				}
			}
			configuration.setList("outputs", values); //$NON-NLS-1$
		} else {
			configuration.setList("outputs", null); //$NON-NLS-1$
		}
		
		if(compoundTestFile==null) {
			configuration.setString("compoundTest", null); //$NON-NLS-1$
		} else {
			configuration.setString("compoundTest", compoundTestFile.getFullPath().toPortableString()); //$NON-NLS-1$
		}
		
	}
	
	/**
	 * Starts at one piece and adds one per split annotation; an IOException while reading
	 * annotations becomes a CoreException.
	 */
	private int getTestPiecesCount(IRecordingSession session) throws CoreException {
		int count = 1;
		try {
			for(IRecorderAnnotationPacket p : session.getAnnotationPackets()) {
				RecorderAnnotation annotation = annotationTable.getAnnotation(p);
				if(annotation!=null && "com.ibm.rational.test.lt.recorder.core.splitTest".equals(annotation.getType())) { //$NON-NLS-1$
					count++;
				}
			}
			return count;
		} catch (IOException e) {
			IStatus status = new Status(
					IStatus.ERROR,
					"com.ibm.rational.test.lt.testgen.core3", //$NON-NLS-1$
					Messages.TG_OUT_UNREADABLE_RECSESSION,
					e
				);				
				throw new CoreException(status);
		}
	}
	
	/**
	 * Finds the deepest folder that holds every output file. For example, parents /P/a/b and
	 * /P/a/c share 2 segments, giving folder /P/a, and a single shared segment yields project P.
	 * Returns null when there are no outputs.
	 */
	private IContainer computeOutputContainer() throws CoreException {
		IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
		
		IPath path = null;
		
		if( outputFile != null ) {
			path = outputFile.getParent().getFullPath();
		}
		
		if( outputFiles != null ) {
			for(IFile file:outputFiles) {
				if(file!=null) {
					IPath onePath = file.getParent().getFullPath();
					
					if(path==null) {
						path = onePath;
						continue;
					}
					
					int common = path.matchingFirstSegments(onePath);
					// Zero shared segments means the files lie in different projects.
					if(common == 0) {
						IStatus status = new Status(
								IStatus.ERROR, 
								"com.ibm.rational.test.lt.testgen.core3", //$NON-NLS-1$
								Messages.TG_OUT_MULTIPLE_PROJECT_SPANNING
						); 
						throw new CoreException(status);
					}
					
					path = path.uptoSegment(common);
				}
			}
		} 

		if(compoundTestFile!=null && path==null) {
			path = compoundTestFile.getParent().getFullPath();
		} else if(compoundTestFile!=null) {
			IPath compoundTestParentPath = compoundTestFile.getParent().getFullPath();
			int common = path.matchingFirstSegments(compoundTestParentPath);
			if(common == 0) {
				IStatus status = new Status(
						IStatus.ERROR, 
						"com.ibm.rational.test.lt.testgen.core3", //$NON-NLS-1$
						Messages.TG_OUT_MULTIPLE_PROJECT_SPANNING
				); 
				throw new CoreException(status);
			}
			
			path = path.uptoSegment(common);
		}

		if(path==null) {
			return null;
		} else if(path.segmentCount()==1) {
			return root.getProject(path.segment(0));
		} else {
			return root.getFolder(path);
		}
	}
	
	/**
	 * @return the total progress count
	 */
	private int amountTotalWork() {
		if(coordinator==null) {
			return 1;
		} else {
			// For example, a total weight of 2 without resource management gives 2 * (9 + 1) = 20
			// units. The processing, completion and save slices are carved from these units.
			return ( coordinator.getTotalOperationWeight() ) * ( coordinatorWeight() + saveWeight() );
		}
	}
	
	private int amountProcessWork() {
		if(coordinator==null) {
			return 1;
		} else {
			return ( coordinator.getProcessOperationWeight() ) * coordinatorWeight();
		}
	}
	
	private int amountCompleteWork() {
		if(coordinator==null) {
			return 0;
		} else {
			return ( coordinator.getCompleteOperationWeight() ) * coordinatorWeight();
		}
	}
	
	private int amountSaveWork() {
		if(coordinator==null) {
			return 0;
		} else {
			return ( coordinator.getTotalOperationWeight() ) * saveWeight();
		}
	}
	
	/**
	 * Each operation weight counts as 9 units of generation work, against 1 unit for saving.
	 */
	private int coordinatorWeight() {
		return 9;
	}
	
	private int saveWeight() {
		// Nothing is saved when the generator manages the resource, so no save work is counted.
		return resourceManagedByTestGenerator ? 0 : 1;
	}
	
	/**
	 * Requires open first, since it ends processingMonitor. Returns null when there is no
	 * coordinator or when saving the main test fails.
	 */
	public LTTest complete() throws CoreException {
		processingMonitor.done();
		processingMonitor = null;
		
		// A one-element array lets the anonymous runnable hand its result back.
		final LTTest ret[] = new LTTest[1];
		
		if(coordinator!=null) {
			coordinator.complete(new SubProgressMonitor(monitor, amountCompleteWork(), SubProgressMonitor.PREPEND_MAIN_LABEL_TO_SUBTASK));
			
			// Saving runs as a workspace operation, so the resource changes from saving, splitting
			// and the compound test are made inside one run call.
			ResourcesPlugin.getWorkspace().run(new IWorkspaceRunnable() {
				public void run(IProgressMonitor monitor) throws CoreException {
					ret[0] = save(monitor);
				}
			}, new SubProgressMonitor(monitor, amountSaveWork(), SubProgressMonitor.PREPEND_MAIN_LABEL_TO_SUBTASK));
		}

		return ret[0];
	}
	
	private LTTest save(IProgressMonitor monitor) {
		// no tasks
		if(outputFiles!=null) {
			monitor.beginTask("", getOutputFiles().size()); //$NON-NLS-1$
		} else {
			monitor.beginTask("", 1); //$NON-NLS-1$
		}
		
		RootStack stack = coordinator.getSharedStack();
		LTTest test = stack.getTest();
		
		// The whole test is written only to the single output; a failure here is logged and skips
		// splitting and the compound test.
		if(outputFile !=null && !resourceManagedByTestGenerator) {
			try {
				if(monitor.isCanceled()) {
					throw new OperationCanceledException();
				} 
				
				monitor.subTask(NLS.bind(Messages.TG_OUT_SAVE_TASK, outputFile.getName()));
				
				generatedTests.add(outputFile);
				test.save();
				
				log.testGenerated(outputFile);
				
				monitor.worked(1);
			} catch (Exception e) {
				log.logMessage(LogMessageSeverity.ERROR, Messages.TG_OUT_SAVE_ERROR, Messages.TG_COORD_COMPONENT);
				TestgenPlugin.getDefault().logError(e);
				return null;
			}
		}
		if(outputFiles!=null) {
			// The split reuses the in-memory test and the split points the coordinator collected.
			performSplitTest(test, stack.getSplitPoints(), monitor);
		}
		
		if(compoundTestFile!=null) { 
			performCompoundTest(monitor);
		}
		
		monitor.done();
		return test;
	}
	
	/**
	 * @param test The saved test to be split
	 * @param splitPoints This list <b>should</b> contain n-1 split-points for n output-files.
	 * This method does the best to split files according to this list.
	 */
	private void performSplitTest(LTTest test, List<SplitPoint> splitPoints, IProgressMonitor monitor) {
		// Walks the split points, pairing each with the next output file. Each piece runs from
		// firstElement up to the split point's element, and the next piece starts at the sibling
		// after it. For elements [vars, A, B, C, D] with one split after B, the pieces are A..B
		// and C..D.
		List<?> elements = test.getElements();
		CBActionElement firstElement = getFirstElement(elements);
		Iterator<IFile> it = outputFiles.iterator();
		
		for(SplitPoint sp : splitPoints) {
			IFile file = it.next();
			
			// Once the last element has been passed, later split points are ignored with a
			// warning, but each one still uses up an output file.
			if(firstElement==null) {
				// either a missed split point or a too long list of outputFiles  
				log.logMessage(LogMessageSeverity.WARNING, Messages.TG_OUT_IGNORED_SPLIT_POINT, Messages.TG_OUT_SPLIT_TEST_COMPONENT);
				continue;
			}
		
			if(monitor.isCanceled()) {
				throw new OperationCanceledException();
			} else if(file != null) {
				monitor.subTask(NLS.bind(Messages.TG_OUT_SAVE_TASK, file.getName()));
	
				SplitTestArguments args = new SplitTestArguments(test, file, firstElement, sp.getElementBeforeSplit(), sp.getComment());
				args.setAddComments(true);
				HeadlessSplitTest st = new HeadlessSplitTest(args);
				generatedTests.add(file);
				
				if(monitor.isCanceled()) {
					throw new OperationCanceledException();
				} else {
					st.performSplit();
				}
				
				log.testGenerated(file);
				monitor.worked(1);
			}
			
			firstElement = getNextSiblingElement(elements,sp.getElementBeforeSplit());
		}

		// then create the remaining file
		if(firstElement!=null) { // may be null
			if(monitor.isCanceled()) {
				throw new OperationCanceledException();
			}
			
			IFile file = it.next();
			
			if(file != null) {
				monitor.subTask(NLS.bind(Messages.TG_OUT_SAVE_TASK, file.getName()));
				
				SplitTestArguments args = new SplitTestArguments(test, file, firstElement, getLastElement(elements), null);
				args.setAddComments(true);
				HeadlessSplitTest st = new HeadlessSplitTest(args);
				generatedTests.add(file);
				
				if(monitor.isCanceled()) {
					throw new OperationCanceledException();
				} else {
					st.performSplit();
				}
				
				log.testGenerated(file);
				monitor.worked(1);
			}
		}
	}
	
	/**
	 * References every test generated so far, including the main output and each split piece.
	 * Cancellation is checked only after the compound test is created.
	 */
	private void performCompoundTest(IProgressMonitor monitor) {
		monitor.subTask(NLS.bind(Messages.TG_OUT_SAVE_TASK, compoundTestFile.getName()));

		ScheduleUtil.createBasicCompoundTest(compoundTestFile.getFullPath().toPortableString(), getGeneratedTests());
		
		log.testGenerated(compoundTestFile);
		if(monitor.isCanceled()) {
			throw new OperationCanceledException();
		}
		monitor.worked(1);
	}

	/**
	 * Skips variable containers and test-support elements at the top level; returns null if
	 * nothing else remains.
	 */
	private static CBActionElement getFirstElement(List<?> elements) {
		for(Object o:elements) {
			if(!(o instanceof CBVarContainer) && !(o instanceof CBTestSupport)) {
				return (CBActionElement) o;
			}
		}
		return null;
	}
	
	private static CBActionElement getNextSiblingElement(List<?> elements, CBActionElement element) {
		// Returns null when the element is the last one, which ends the split walk.
		int idx = elements.indexOf(element);
		if(idx == elements.size()-1) {
			return null;
		} else {
			return (CBActionElement) elements.get(idx+1);
		}
	}
	
	/**
	 * Unlike getFirstElement, this takes the last element regardless of its type.
	 */
	private static CBActionElement getLastElement(List<?> elements) {
		if(elements.isEmpty()) {
			return null;
		}
		
		return (CBActionElement) elements.get(elements.size()-1);
	}
	
	/**
	 * Returns null for a null or empty name. Otherwise the name must be absolute with at least a
	 * project and a file segment. Its extension is forced to testsuite, so "/P/t/login.rec" and
	 * "/P/t/login" both become "/P/t/login.testsuite". The parent must exist, but the file itself
	 * need not.
	 */
	private IFile toTestSuiteFile(String name) throws CoreException {
		if(name==null || name.isEmpty()) {
			return null;
		}
		
		IPath path = new Path(name);
		
		if(!path.isAbsolute()) {
			IStatus status = new Status(
				IStatus.ERROR, 
				"com.ibm.rational.test.lt.testgen.core3", //$NON-NLS-1$
				NLS.bind(Messages.TG_OUT_RELATIVE_PATH, name)
			); 
			throw new CoreException(status);
		}
		
		if(path.segmentCount()<2) {
			IStatus status = new Status(
					IStatus.ERROR, 
					"com.ibm.rational.test.lt.testgen.core3", //$NON-NLS-1$
					NLS.bind(Messages.TG_OUT_INVALID_PARENT, name)
				); 
			throw new CoreException(status);
		}
		
		if(!"testsuite".equals(path.getFileExtension())) { //$NON-NLS-1$
			path = path.removeFileExtension().addFileExtension("testsuite"); //$NON-NLS-1$
		}
		
		IFile ret = ResourcesPlugin.getWorkspace().getRoot().getFile(path);
		if(!ret.getParent().exists()) {
			IStatus status = new Status(
					IStatus.ERROR, 
					"com.ibm.rational.test.lt.testgen.core3", //$NON-NLS-1$
					NLS.bind(Messages.TG_OUT_MISSING_PARENT, name)
				); 
			throw new CoreException(status);
		}
		
		return ret;
	}
	
	/**
	 * Errors here are logged and never thrown. Produced session files are refreshed even after
	 * being deleted on cancel, and monitor.done requires that open was called.
	 */
	public void dispose(boolean canceled) {
		// forward close to chained producer
		if(producer != null) {
			try {
				producer.getPacketWriter().close();
				if(canceled) {
					deleteRecordingSessionFiles();
				}
				refreshRecordingSessionFiles();
			} catch (IOException e) {
				TestgenPlugin.getDefault().logError(e);
			} catch (CoreException e) {
				TestgenPlugin.getDefault().logError(e);
			}

			producer = null;
		}
		
		if(coordinator!=null) {
			coordinator.dispose();
			coordinator = null;
			try {
				if(canceled) {
					deleteGeneratedTests();
				} else {
					refreshGeneratedTests();
				}
			} catch (CoreException e) {
				TestgenPlugin.getDefault().logError(e);
			}
		}

		monitor.done();
	}
	
	private void deleteGeneratedTests() throws CoreException {
		for(IFile file : generatedTests) {
			file.delete(true, null);
		}
		// Clearing the list keeps a later call from deleting the same files again.
		generatedTests.clear();
	}
	
	private void refreshGeneratedTests() throws CoreException {
		// refreshLocal with DEPTH_ZERO brings the workspace's view of each file in line with the
		// file system.
		for(IFile file : generatedTests) {
			file.refreshLocal(IResource.DEPTH_ZERO, null);
		}
	}
	
	private void refreshRecordingSessionFiles() throws CoreException {
		IFile[] files = producer.getProducedFiles();
		for(IFile f : files) {
			f.refreshLocal(IResource.DEPTH_ZERO, null);
		}
	}
	
	private void deleteRecordingSessionFiles() throws CoreException {
		IFile[] files = producer.getProducedFiles();
		for(IFile f : files) {
			f.delete(true, null);
		}
	}
	
	
	/**
	 * Warns about jitter when this packet starts after minPendingPacketTime. For example, a start
	 * of 1500 ticks against 1000 gives a 500-tick shift, which is converted to milliseconds
	 * through the session's time reference.
	 */
	public void writePacket(IRecorderPacketReference ref, long minPendingPacketTime) throws IOException {
		processingMonitor.subTask(NLS.bind(Messages.TG_OUT_PROCESS_TASK, 
				new String[]{Integer.toString(packetIndex++), Integer.toString(packetCount)}));

		IRecorderPacket packet = ref.getRecorderPacket(); 
		if(minPendingPacketTime < packet.getStartTimestamp()) {
			long shift = packet.getStartTimestamp()-minPendingPacketTime;
			String s = Long.toString(recordingSession.getTimeReference().toRelativeMilliseconds(shift));
			log.logMessage(LogMessageSeverity.WARNING, NLS.bind(Messages.TG_OUT_POTENTIAL_JITTER, s), Messages.TG_COORD_COMPONENT);
		}

		if( producer != null ) {
			// The packet goes to the chained session before generation, so the copy is written
			// even if the coordinator then fails.
			producer.getPacketWriter().writePacket(packet);
		}
		if( coordinator != null ) {
			try {
				coordinator.processPacket(packet);
			} catch (CoreException e) {
				// Wrapped because this stream method may only throw IOException.
				throw new IOException(e);
			}
		}
		processingMonitor.worked(1);
	}
	
	public List<IFile> getGeneratedTests() {
		// Returns the live list, which save and dispose keep changing.
		return generatedTests;
	}

}
