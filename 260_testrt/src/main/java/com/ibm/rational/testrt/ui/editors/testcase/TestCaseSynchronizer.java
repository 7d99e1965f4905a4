/*
 * Background job that runs after a test case changes and re-links the calls to it in every test
 * harness file of the test case's project. A harness open in any workbench editor is skipped; that
 * check runs on the display thread. In each other harness, every TestCaseCall whose test case file
 * matches is pointed at the changed test case. When the event reports a parameter change,
 * updateParameters also rebuilds the call's parameters and problem markers. The harness is saved
 * only if updateParameters reported a change, and load or save failures are logged before the loop
 * moves on to the next file.
 */
package com.ibm.rational.testrt.ui.editors.testcase;

import com.ibm.rational.testrt.managedbuild.TestRTMBuild;
import com.ibm.rational.testrt.model.diagram.Node;
import com.ibm.rational.testrt.model.diagram.TestCaseCall;
import com.ibm.rational.testrt.model.testasset.Type;
import com.ibm.rational.testrt.model.testcase.TestCaseParameterDefinition;
import com.ibm.rational.testrt.model.testresource.TestCase;
import com.ibm.rational.testrt.model.testresource.TestSuite;
import com.ibm.rational.testrt.model.testsuite.InstanciationParameter;
import com.ibm.rational.testrt.model.testsuite.TestsuiteFactory;
import com.ibm.rational.testrt.test.model.ModelAccess;
import com.ibm.rational.testrt.test.model.TypeAccess;
import com.ibm.rational.testrt.test.ui.Log;
import com.ibm.rational.testrt.util.FilesByExtensionVisitor;
import com.ibm.rational.testrt.util.IMarkerRegistry;
import com.ibm.rational.testrt.util.RealMarkerRegistry;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;

import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.FileEditorInput;

/**
 * Executed when a test case is modified, in order to update all the link between TestCase / TestSuite
 */
public class TestCaseSynchronizer extends Job {

	/**
	 * Change description given at construction; supplies the test case and whether its parameters
	 * changed.
	 */
	private TestCaseChangedEvent event;

	public TestCaseSynchronizer(TestCaseChangedEvent e) {
		super(TCMSG.TCS_JobName);
		this.event = e;
	}

	/**
	 * Written inside the syncExec runnable and read right after it; syncExec blocks, so the value
	 * is set before it is read. Reset for each file.
	 */
	private boolean has_editor_opened = false;
	
	/* 
	 * @see org.eclipse.core.runtime.jobs.Job#run(org.eclipse.core.runtime.IProgressMonitor)
	 */
	@Override
    protected IStatus run(IProgressMonitor monitor) {
		TestCase test_case = event.getTestCase();
		IProject project = test_case.getIFile().getProject();
		// Retrieve all the TestSuite files
		ArrayList<IFile> files = new ArrayList<IFile>();
		try {
			project.accept(new FilesByExtensionVisitor("test_harness", files)); //$NON-NLS-1$
		} catch (CoreException x) {
			// A failed project walk ends the job with an error status before any harness is
			// touched.
			return new Status(IStatus.ERROR, "com.ibm.rational.testrt.test.ui", x.getMessage(), x); //$NON-NLS-1$
		}
		// One unit of work per file, reported by worked(1) at the end of each iteration, including
		// skipped files.
		monitor.beginTask(TCMSG.TCS_TaskName, files.size());
		
		// Update the TestCaseCalls of each test harness that is not opened in an editor
		for (final IFile file : files) {
			FileEditorInput fii = new FileEditorInput(file);
			has_editor_opened = false;
			Display.getDefault().syncExec(new Runnable() {
				@Override
                public void run() {
					for (IWorkbenchWindow w : PlatformUI.getWorkbench().getWorkbenchWindows()) {
						for (IWorkbenchPage page : w.getPages()) {
							// Any window or page holding an editor on this file counts, and the
							// search stops at the first one found.
							IEditorPart ep = page.findEditor(fii);
							if (ep != null) {
								has_editor_opened = true;
								return;
							}
						}
					}
				}
			});
			if (has_editor_opened) {
				// Do nothing
				continue;
			}
			TestSuite test_harness;
			try {
				test_harness = (TestSuite) ModelAccess.load(file);
				monitor.subTask(NLS.bind(TCMSG.TCS_SubtaskName, test_harness.getName()));
				
				// Create the registry that will be used everywhere to create, find and delete the marker
				RealMarkerRegistry reg = new RealMarkerRegistry(test_harness.getIFile());
				
				boolean need_save = false;
				for (Node node : test_harness.getDiagram().getNode()) {
					if (node instanceof TestCaseCall) {
						TestCaseCall call = (TestCaseCall) node;
						// Calls without a test case, or whose test case lives in another file, are
						// left alone; matching is by file.
						if (call.getTestCase() == null || !test_case.getIFile().equals(call.getTestCase().getIFile())) {
							continue;
						}
						if (event.isParameterChanged()) {
							need_save |= updateParameters(test_case, call, reg);
						}
						// Re-linking happens even without a parameter change, but in that case
						// need_save stays false and the harness is not saved.
						call.setTestCase(test_case);
					}
				}
				if (need_save) {
					try {
						test_harness.save();
					} catch (IOException x) {
						Log.log(Log.TSUI0016E_CANNOT_SAVE_TEST_SUITE, x, test_harness.getIFile().getName());
					}
				}
			} catch (IOException x) {
				Log.log(Log.TSUI0009E_CANNOT_LOAD_RESOURCE, x, (file == null) ? null : file.getName());
			}
			monitor.worked(1);
		}
		monitor.done();
		return new Status(IStatus.OK, "com.ibm.rational.testrt.test.ui", TCMSG.TCS_StatusLabel); //$NON-NLS-1$
	}
	
	/**
	 * Rebuilds the call's parameter list in the order of the test case's parameter definitions,
	 * reusing existing instances with the same parameter id. A missing definition gets a new
	 * instance: with a type it takes that type's default value, and without a type it gets a UI
	 * problem marker and the call's severity is set to error. Leftover instances belong to removed
	 * definitions, and their markers are deleted. Returns true when any parameter was added or
	 * removed. The call is re-linked to test_case in every case.
	 */
	public static boolean updateParameters(TestCase test_case, TestCaseCall call, IMarkerRegistry registry) {
		// Two copies: cpy is emptied as definitions claim their matching instances, and backup
		// restores the original list if a marker operation fails.
		Collection<InstanciationParameter> cpy = EcoreUtil.copyAll(call.getParameters());
		Collection<InstanciationParameter> backup = EcoreUtil.copyAll(call.getParameters());
		call.getParameters().clear();
		IMarker[] markers = (IMarker[]) null;
		boolean should_update_max_severity = true;
		boolean modified = false;
		try {
			for (TestCaseParameterDefinition def : test_case.getParameters()) {
				InstanciationParameter ins = null;
				for (InstanciationParameter i : cpy) {
					if (i.getParameterId().equals(def.getExistingId())) {
						ins = i;
						// Breaking right after the removal means the iterator is never advanced
						// over the changed collection.
						cpy.remove(i);
						break;
					}
				}
				if (ins == null) {
					modified = true;
					ins = TestsuiteFactory.eINSTANCE.createInstanciationParameter();
					ins.setParameterId(def.getExistingId());
					// Create the 'value' fields only if there is a type associated with the TestCaseParameterDefinition, otherwise create a marker
					ICProject prj = null;
					IFile file = test_case.getIFile();
					try {
						prj = TestRTMBuild.getDefault().getCProject(file.getProject());
					} catch (CoreException x) {
						Log.log(Log.TSUI0005E_CANNOT_GET_TESTRT_PROJECT, x, (file == null) ? null : file.getName());
					}
					// Without a C project no type is looked up, so the parameter takes the marker
					// path.
					Type type = prj == null ? null : TypeAccess.getTypeFromSymbol(def.getSymbol());
					if (type == null) {
						if (markers == null) {
							// Find the UI problem markers of the test harness
							markers = registry.findMarkers("com.ibm.rational.testrt.test.ui.uiproblemmarker", true, 2); //$NON-NLS-1$
						}
						String mid = ins.getId();
						IMarker m = null;
						for (int i = 0; i < markers.length; i++) {
							// An existing marker carrying this instance's model id is reused, so
							// no second marker is created for it.
							if (mid.equals(markers[i].getAttribute("TestRTModelId"))) { //$NON-NLS-1$
								m = markers[i];
								break;
							}
						}
						if (m == null) {
							m = registry.createMarker("com.ibm.rational.testrt.test.ui.uiproblemmarker"); //$NON-NLS-1$
							m.setAttribute(IMarker.MESSAGE, NLS.bind(TCMSG.TCS_ParameterValueMissedMessage, def.getName()));
							m.setAttribute(IMarker.SEVERITY, IMarker.SEVERITY_ERROR);
							m.setAttribute(IMarker.LOCATION, TCMSG.TCS_ParameterErrorLocation);
							m.setAttribute("TestRTModelId", ins.getId()); //$NON-NLS-1$
							call.setMaxSeverity(IMarker.SEVERITY_ERROR);
							// A new error marker already sets the highest severity, so the
							// recomputation below is skipped.
							should_update_max_severity = false;
						}
					}
					else {
						ins.setValue(TypeAccess.getDefaultValueForType(type, prj));
					}
				}
				call.getParameters().add(ins);
			}
			// The remaining copies are parameters that no longer exist: mark the TestSuite modified, and delete the corresponding markers
			for (InstanciationParameter ins : cpy) {
				modified = true;
				String mid = ins.getExistingId();
				// Only instances with an id can be tied to markers through the TestRTModelId
				// attribute.
				if (mid != null) {
					// Delete all the markers corresponding to an entry of the TestCaseCall
					if (markers == null) {
						markers = registry.findMarkers("com.ibm.rational.testrt.test.ui.uiproblemmarker", true, 2); //$NON-NLS-1$
					}
					for (int i = 0; i < markers.length; i++) {
						String att = (String) markers[i].getAttribute("TestRTModelId"); //$NON-NLS-1$
						if (mid.equals(att)) {
							markers[i].delete();
						}
					}
				}
			}
			if (should_update_max_severity) {
				// find the maximum severity between all the TestSuite markers that correspond to a model element of the current TestCaseCall
				markers = registry.findMarkers("com.ibm.rational.testrt.test.core.testRTProblemMarker", true, 2); //$NON-NLS-1$
				// Starts at info and takes the highest severity among core problem markers tied to
				// the call's parameters. For example, a warning and an info marker give warning.
				// The search stops at the first error, since nothing ranks above it.
				int max_severity = IMarker.SEVERITY_INFO;
				parameters: for (InstanciationParameter ins : call.getParameters()) {
					String mid = ins.getExistingId();
					if (mid != null) {
						for (int i = 0; i < markers.length; i++) {
							String att = (String) markers[i].getAttribute("TestRTModelId"); //$NON-NLS-1$
							if (mid.equals(att)) {
								int m_sev = markers[i].getAttribute(IMarker.SEVERITY, IMarker.SEVERITY_INFO);
								max_severity = Math.max(max_severity, m_sev);
								if (max_severity == IMarker.SEVERITY_ERROR) {
									break parameters;
								}
							}
						}
					}
				}
				call.setMaxSeverity(max_severity);
			}
		} catch (CoreException x) {
			// On failure, the call gets back its original parameters, and it is still re-linked
			// below.
			Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, x);
			// The partly rebuilt list is thrown away and the original parameters are restored.
			call.getParameters().clear();
			call.getParameters().addAll(backup);
		}
		call.setTestCase(test_case);
		return modified;
	}
	
}
