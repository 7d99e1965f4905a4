package com.ibm.rational.common.test.editor.framework.extensions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.hyades.test.ui.navigator.IProxyNode;

import com.ibm.rational.common.test.editor.framework.MarkerUtil;
import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.common.test.editor.framework.kernel.util.ITestCreator;
import com.ibm.rational.test.common.models.behavior.CBTest;

/**
 * Tells what a test file holds or depends on (datapools, custom code, attached files ...) for
 * the navigator and the export, loading the test at most once while it works: the tests loaded are
 * kept until cleanup. Problems met are gathered in its status.
 */
public abstract class TestInformationProvider implements ITestCreator {

	private final Map<IFile, CBTest> m_loaded = Collections.synchronizedMap(new WeakHashMap<IFile, CBTest>());

	private MultiStatus m_status;

	private IProgressMonitor m_monitor = new NullProgressMonitor();

	/** @return the id of the provider, under which it keeps its information */
	public abstract String getId();

	/** Works out the information of a file written by an older version, with the test creator. */
	public abstract void processOlderFile(IFile file, ITestCreator testCreator);

	/** @return whether the provider tells about the file: a test file of the workspace */
	public boolean canHandle(IFile file, IProxyNode node) {
		return file != null && file.exists();
	}

	/** @return the files that the test of the file depends on; none unless a subclass tells */
	public List<IFile> getDependentFilesFor(IFile file, int mode) {
		return new ArrayList<IFile>();
	}

	/** Forgets the tests loaded and the problems met. */
	public void cleanup(boolean success, IStatus status) {
		m_loaded.clear();
		m_status = null;
	}

	/** @return the problems met since the last cleanup, OK when none */
	public IStatus getStatus() {
		return m_status == null ? Status.OK_STATUS : m_status;
	}

	public void setProgressMonitor(IProgressMonitor monitor) {
		m_monitor = monitor == null ? new NullProgressMonitor() : monitor;
	}

	public IProgressMonitor getProgressMonitor() {
		return m_monitor;
	}

	public IWorkspaceRoot getWorkspaceRoot() {
		return ResourcesPlugin.getWorkspace().getRoot();
	}

	/** Keeps the problem met with the file in the status, and logs it. */
	protected void handleException(Exception e, String fileName) {
		if (m_status == null)
			m_status = new MultiStatus(TestEditorPlugin.PLUGIN_ID, 0, getId(), null);
		IStatus st = new Status(IStatus.WARNING, TestEditorPlugin.PLUGIN_ID, fileName + ": " + e.getMessage(), e); //$NON-NLS-1$
		m_status.add(st);
		TestEditorPlugin.getInstance().getLog().log(st);
	}

	/** @return the test of the file loaded before, or null */
	protected CBTest loadFromCache(IFile file) {
		return m_loaded.get(file);
	}

	protected void cacheLoadedTest(IFile file, CBTest test) {
		if (test != null)
			m_loaded.put(file, test);
	}

	/** @return the error markers of the test in the file */
	public static IMarker[] getErrors(IFile file) {
		List<IMarker> errors = new ArrayList<IMarker>();
		if (file != null && file.exists()) {
			try {
				for (IMarker m : file.findMarkers(MarkerUtil.TEST_ERROR_MARKER, true, IResource.DEPTH_ZERO))
					if (m.getAttribute(IMarker.SEVERITY, IMarker.SEVERITY_INFO) == IMarker.SEVERITY_ERROR)
						errors.add(m);
			} catch (CoreException e) {
				TestEditorPlugin.getInstance().getLog().log(e.getStatus());
			}
		}
		return errors.toArray(new IMarker[errors.size()]);
	}
}
