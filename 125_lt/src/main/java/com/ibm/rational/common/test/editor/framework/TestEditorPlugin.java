package com.ibm.rational.common.test.editor.framework;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceConverter;
import org.eclipse.jface.resource.ColorRegistry;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

import com.ibm.rational.common.test.editor.framework.extensions.IEditorStateListener;
import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil;

/**
 * The plug-in of the common test editor framework: its strings, images, colours, logger and
 * preferences, the test editors that are open, and the listeners told of their life cycle.
 */
public class TestEditorPlugin extends AbstractUIPlugin {

	public static final String PLUGIN_ID = "com.ibm.rational.common.test.editor.framework"; //$NON-NLS-1$

	/** Editor events given to fireEditorEvent. */
	public static final int EVENT_LOADED = 1;
	public static final int EVENT_BEFORE_SAVE = 2;
	public static final int EVENT_AFTER_SAVE = 3;
	public static final int EVENT_ACTIVATED = 4;
	public static final int EVENT_UNLOADING = 5;

	/** The colour keys whose defaults the plug-in sets (preferences of the same name). */
	public static final String TEMP_BG_COLOR = "temp.bg.color"; //$NON-NLS-1$

	/** Set by headless runs (-Dtest.editor.noui=true): no dialog is shown to the user. */
	public static boolean DISABLE_USER_INTERACTIONS = Boolean.getBoolean("test.editor.noui"); //$NON-NLS-1$

	private static TestEditorPlugin ms_instance;
	private static Job ms_findDuplicateIDsJob;

	private PluginHelper m_helper;
	private PDLogger m_logger;
	private TestEditorImages m_images;
	private final List<IEditorStateListener> m_listeners = new ArrayList<IEditorStateListener>();
	private final List<TestEditor> m_openEditors = new ArrayList<TestEditor>();
	private TestEditor m_activeEditor;

	public TestEditorPlugin() {
		ms_instance = this;
	}

	public void start(BundleContext context) throws Exception {
		super.start(context);
		ms_instance = this;
		initializeColorDefaults(getPreferenceStore());
	}

	public void stop(BundleContext context) throws Exception {
		if (m_helper != null)
			m_helper.getResourceBundleManager().dispose();
		m_listeners.clear();
		m_openEditors.clear();
		m_activeEditor = null;
		super.stop(context);
	}

	public static TestEditorPlugin getDefault() {
		return ms_instance;
	}

	public static TestEditorPlugin getInstance() {
		return ms_instance;
	}

	public static String getID() {
		return PLUGIN_ID;
	}

	public static PluginHelper getPluginHelper() {
		TestEditorPlugin p = getInstance();
		if (p.m_helper == null) {
			p.m_helper = new PluginHelper(p);
			p.m_helper.getResourceBundleManager().add(Platform.getResourceBundle(p.getBundle()));
		}
		return p.m_helper;
	}

	public PDLogger getLogger() {
		if (m_logger == null)
			m_logger = new PDLogger(this, getPluginHelper(), "TestEditor", "RPTE"); //$NON-NLS-1$ //$NON-NLS-2$
		return m_logger;
	}

	public void logError(Throwable t) {
		getLog().log(new Status(IStatus.ERROR, PLUGIN_ID, String.valueOf(t.getMessage()), t));
	}

	public static String getString(String key) {
		return getPluginHelper().getString(key);
	}

	public static String getString(String key, String arg) {
		return getPluginHelper().getString(key, arg);
	}

	public static String getString(String key, String[] args) {
		return getPluginHelper().getString(key, args);
	}

	public TestEditorImages getImageManager() {
		if (m_images == null)
			m_images = new TestEditorImages(getBundle(), getImageRegistry());
		return m_images;
	}

	static void initializeColorDefaults(IPreferenceStore store) {
		setDefault(store, "disabled.bg.color", new RGB(236, 236, 236)); //$NON-NLS-1$
		setDefault(store, "disabled.fg.color", new RGB(128, 128, 128)); //$NON-NLS-1$
		setDefault(store, "even.range.bg.color", new RGB(220, 235, 255)); //$NON-NLS-1$
		setDefault(store, "odd.range.bg.color", new RGB(255, 240, 210)); //$NON-NLS-1$
		setDefault(store, "info.color.bg", new RGB(255, 255, 225)); //$NON-NLS-1$
		setDefault(store, TEMP_BG_COLOR, new RGB(230, 230, 230));
		setDefault(store, "datapool.candidate.color.fg", new RGB(0, 0, 0)); //$NON-NLS-1$
		setDefault(store, "datapool.candidate.color.bg", new RGB(200, 255, 200)); //$NON-NLS-1$
		setDefault(store, "used.reference.color.fg", new RGB(0, 0, 0)); //$NON-NLS-1$
		setDefault(store, "used.reference.color.bg", new RGB(200, 220, 255)); //$NON-NLS-1$
		setDefault(store, "unused.reference.color.fg", new RGB(0, 0, 0)); //$NON-NLS-1$
		setDefault(store, "unused.reference.color.bg", new RGB(235, 235, 255)); //$NON-NLS-1$
		setDefault(store, "substituted.reference.color.fg", new RGB(0, 0, 0)); //$NON-NLS-1$
		setDefault(store, "substituted.reference.color.bg", new RGB(200, 220, 255)); //$NON-NLS-1$
		setDefault(store, "datapooled.text.color.fg", new RGB(0, 0, 0)); //$NON-NLS-1$
		setDefault(store, "datapooled.text.color.bg", new RGB(200, 255, 200)); //$NON-NLS-1$
		setDefault(store, "src.custom.code.color.fg", new RGB(0, 0, 0)); //$NON-NLS-1$
		setDefault(store, "src.custom.code.color.bg", new RGB(255, 230, 200)); //$NON-NLS-1$
		setDefault(store, "substituted.builtin.color.fg", new RGB(0, 0, 0)); //$NON-NLS-1$
		setDefault(store, "substituted.builtin.color.bg", new RGB(230, 210, 255)); //$NON-NLS-1$
		setDefault(store, "substituted.testvar.color.fg", new RGB(0, 0, 0)); //$NON-NLS-1$
		setDefault(store, "substituted.testvar.color.bg", new RGB(255, 250, 200)); //$NON-NLS-1$
	}

	/** The keys of the framework's colour preferences. */
	private static final String[] COLOR_KEYS = { "disabled.bg.color", "disabled.fg.color", "even.range.bg.color", "odd.range.bg.color", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			"info.color.bg", TEMP_BG_COLOR, "datapool.candidate.color.fg", "datapool.candidate.color.bg", "used.reference.color.fg", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			"used.reference.color.bg", "unused.reference.color.fg", "unused.reference.color.bg", "substituted.reference.color.fg", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			"substituted.reference.color.bg", "datapooled.text.color.fg", "datapooled.text.color.bg", "src.custom.code.color.fg", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			"src.custom.code.color.bg", "substituted.builtin.color.fg", "substituted.builtin.color.bg", "substituted.testvar.color.fg", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			"substituted.testvar.color.bg" }; //$NON-NLS-1$

	/** The default of a colour preference (in the start thread: no display is made here). */
	private static void setDefault(IPreferenceStore store, String key, RGB rgb) {
		store.setDefault(key, rgb.red + "," + rgb.green + "," + rgb.blue); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * @return the colour of the key: from the JFace colour registry, where it is first put from the
	 *         plug-in's preference of the same name
	 */
	public static Color getColor(String key) {
		ColorRegistry cr = JFaceResources.getColorRegistry();
		if (!cr.hasValueFor(key)) {
			IPreferenceStore store = getInstance().getPreferenceStore();
			if (!store.contains(key))
				return null;
			cr.put(key, PreferenceConverter.getColor(store, key));
		}
		return cr.get(key);
	}

	/** @return the JFace colour registry that holds the framework's colours, each put from its preference */
	public static ColorRegistry getColorRegistry() {
		ColorRegistry cr = JFaceResources.getColorRegistry();
		IPreferenceStore store = getInstance().getPreferenceStore();
		for (String key : COLOR_KEYS)
			if (!cr.hasValueFor(key) && store.contains(key))
				cr.put(key, PreferenceConverter.getColor(store, key));
		return cr;
	}

	/** @return the section of the plug-in's dialog settings under that name, made if missing */
	public IDialogSettings getDialogSettingsSection(String name, IDialogSettings parent) {
		IDialogSettings settings = parent == null ? getDialogSettings() : parent;
		IDialogSettings section = settings.getSection(name);
		return section == null ? settings.addNewSection(name) : section;
	}

	/**
	 * The job that looks for duplicate element ids in the open tests, rescheduled by the editors
	 * when tests are opened or pasted into.
	 */
	public static synchronized Job getFindDuplicateIDsJob() {
		if (ms_findDuplicateIDsJob == null) {
			ms_findDuplicateIDsJob = new Job(getString("Job.FindDuplicateIDs")) { //$NON-NLS-1$
				protected IStatus run(IProgressMonitor monitor) {
					TestEditor[] editors = getInstance().getOpenEditors();
					monitor.beginTask(getName(), editors.length);
					for (TestEditor editor : editors) {
						if (monitor.isCanceled())
							return Status.CANCEL_STATUS;
						editor.findDuplicateIds();
						monitor.worked(1);
					}
					monitor.done();
					return Status.OK_STATUS;
				}
			};
			ms_findDuplicateIDsJob.setSystem(true);
		}
		return ms_findDuplicateIDsJob;
	}

	public void addEditorListener(IEditorStateListener listener) {
		if (!m_listeners.contains(listener))
			m_listeners.add(listener);
	}

	public void removeEditorListener(IEditorStateListener listener) {
		m_listeners.remove(listener);
	}

	/**
	 * Tells the listeners of an editor event; @return false when a listener vetoes a save
	 * (EVENT_BEFORE_SAVE), else true
	 */
	public boolean fireEditorEvent(int event, TestEditor editor) {
		switch (event) {
		case EVENT_LOADED:
			if (!m_openEditors.contains(editor))
				m_openEditors.add(editor);
			break;
		case EVENT_ACTIVATED:
			m_activeEditor = editor;
			break;
		case EVENT_UNLOADING:
			m_openEditors.remove(editor);
			if (m_activeEditor == editor)
				m_activeEditor = null;
			break;
		default:
			break;
		}
		boolean ok = true;
		for (IEditorStateListener l : new ArrayList<IEditorStateListener>(m_listeners)) {
			switch (event) {
			case EVENT_LOADED:
				l.loaded(editor);
				break;
			case EVENT_BEFORE_SAVE:
				ok &= l.beforeSave(editor);
				break;
			case EVENT_AFTER_SAVE:
				l.afterSave(editor);
				break;
			case EVENT_UNLOADING:
				l.unloading(editor);
				break;
			default:
				break;
			}
		}
		return ok;
	}

	/** @return the test editor that was activated last and is still open, or null */
	public TestEditor getActiveEditor() {
		return m_activeEditor;
	}

	public TestEditor[] getOpenEditors() {
		return m_openEditors.toArray(new TestEditor[m_openEditors.size()]);
	}

	/** @return the open editor of the test that holds the model object, or null */
	public TestEditor getEditorFor(Object object) {
		if (!(object instanceof EObject))
			return null;
		Object test = BehaviorUtil.getTest((EObject) object);
		for (TestEditor editor : m_openEditors)
			if (editor.getTest() != null && editor.getTest() == test)
				return editor;
		return null;
	}

	/**
	 * Checks again each element of the editor's test with its error checker, then refreshes the
	 * editor, in the display's thread.
	 */
	public void runErrorCheckingJob(final TestEditor editor) {
		new org.eclipse.ui.progress.UIJob(getString("Job.ErrorChecking")) { //$NON-NLS-1$
			public IStatus runInUIThread(IProgressMonitor monitor) {
				if (editor.isDisposed() || editor.getTest() == null)
					return Status.OK_STATUS;
				for (java.util.Iterator<EObject> it = editor.getTest().eAllContents(); it.hasNext();) {
					EObject o = it.next();
					if (!(o instanceof com.ibm.rational.test.common.models.behavior.CBActionElement))
						continue;
					com.ibm.rational.common.test.editor.framework.extensions.ModelErrorChecker checker = editor.getProviders(o).getErrorChecker();
					if (checker != null) {
						checker.clearErrors((com.ibm.rational.test.common.models.behavior.CBActionElement) o);
						checker.hasErrors((com.ibm.rational.test.common.models.behavior.CBActionElement) o);
					}
				}
				editor.refresh();
				return Status.OK_STATUS;
			}
		}.schedule();
	}
}
