package com.ibm.rational.test.mt.keywords.views;

import com.ibm.rational.test.mt.keywords.actions.NewLibraryAction;
import com.ibm.rational.test.mt.keywords.actions.OpenLibraryAction;
import com.ibm.rational.test.mt.keywords.util.KeywordUtils;
import com.ibm.rational.test.mt.keywords.util.ProjectUtils;
import com.ibm.rational.test.mt.rmtdatamodel.model.IModelDocument;
import com.ibm.rational.test.mt.rmtdatamodel.model.MTModel;
import com.ibm.rational.test.mt.rmtdatamodel.model.impl.ModelElement;

import java.io.File;
import java.io.FilenameFilter;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IPerspectiveListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ViewPart;
import org.eclipse.ui.views.properties.IPropertySheetPage;
import org.eclipse.ui.views.properties.tabbed.ITabbedPropertySheetPageContributor;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;
import org.osgi.framework.Bundle;

/**
 * State is kept in static fields so the static refresh methods can reach the one shown sash; a
 * newly created view replaces libSash. The view is also its own selection provider.
 */
public class KeywordLibraryView extends ViewPart implements ITabbedPropertySheetPageContributor,
		IResourceChangeListener, ISelectionProvider {
	public static final int KEYWORD_VIEW_MODE_RMT = 0;
	public static final int KEYWORD_VIEW_MODE_RFT = 1;
	public static final int KEYWORD_VIEW_MODE_UNKNOWN = 2;

	// keywordViewMode value will be set based on Perspective.
	private static int keywordViewMode = KEYWORD_VIEW_MODE_RMT;

	private static String RFT_UI_PERSPECTIVE_NAME = "com.bravoria.test.ft.wswplugin.TestPerspective";
	private static String RFT_UI_DEBUG_PERSPECTIVE_NAME = "com.bravoria.test.ft.wswplugin.TestDebugPerspective";
	public static IProject currentProject = null;
	public static String currentProjectPath = null;
	private static ArrayList listeners = new ArrayList ();
	private static String currentPerspective = null;
	private static String CSHELPID = "com.ibm.rational.test.mt.keywords.LibraryView"; //$NON-NLS-1$
	/** Sash used to display the libraries */
	public static KeywordSash libSash = null;

	private static class CustomPerspectiveListener implements IPerspectiveListener {
		public void perspectiveActivated(IWorkbenchPage page, IPerspectiveDescriptor perspective) {
			currentPerspective = perspective.getId();
			doModeSetting();
		}

		public void perspectiveChanged(IWorkbenchPage page, IPerspectiveDescriptor perspective,
				String changeId) {
		}

	}

	static {
		// Runs once, when the class is first loaded, so an active workbench window must exist
		// then; the listener is never removed here.
		PlatformUI.getWorkbench().getActiveWorkbenchWindow().addPerspectiveListener(
				new CustomPerspectiveListener());
	}

	/* constants used for RFT integration */
	private static String RFT_KEYWORD_VIEW_HANDLER_CLASS = "com.bravoria.test.ft.wswplugin.rmt.KeywordViewHandler"; //$NON-NLS-1$
	private static String RFT_KEYWORD_VIEW_LIBRARY_CLASS = "com.bravoria.test.ft.wswplugin.rmt.KeywordViewActions"; //$NON-NLS-1$
	private static String RFT_UI_PLUGIN_NAME = "com.bravoria.test.ft.wswplugin"; //$NON-NLS-1$
	private static String KEYWORD_VIEW_HANDLER_CLASS_CREATE_METHOD = "createInstance"; //$NON-NLS-1$
	@SuppressWarnings("unused")
	private static String KEYWORD_VIEW_HANDLER_CLASS_DESTROY_METHOD = "destroyInstance"; //$NON-NLS-1$
	private static Object fthandlerInstance = null;

	/**
	 * Switches to RFT mode when the perspective id matches either name, ignoring case; otherwise
	 * the mode keeps its current value and is never set back to RMT here.
	 */
	private static void doModeSetting() {
		if (currentPerspective != null
				&& (currentPerspective.equalsIgnoreCase(RFT_UI_PERSPECTIVE_NAME) || currentPerspective
						.equalsIgnoreCase(RFT_UI_DEBUG_PERSPECTIVE_NAME))) {
			keywordViewMode = KEYWORD_VIEW_MODE_RFT;
			// The handler is created only once. If loading fails, the exception is printed and
			// fthandlerInstance stays null, so the next activation tries again.
			if (fthandlerInstance == null) {
				try {
					Class cls;
					Method method;
					Bundle rftUI = Platform.getBundle(RFT_UI_PLUGIN_NAME);
					cls = rftUI.loadClass(RFT_KEYWORD_VIEW_HANDLER_CLASS);
					if (cls != null) {
						// createInstance is called as a static, no-argument method, so the
						// receiver is null.
						method = cls.getMethod(KEYWORD_VIEW_HANDLER_CLASS_CREATE_METHOD, (java.lang.Class[]) null);
						if (method != null) {
							fthandlerInstance = method.invoke(null, (Object[]) null);
						}
					}
					/* set KeywordViewActions in RFT UI instance */
					cls = rftUI.loadClass(RFT_KEYWORD_VIEW_LIBRARY_CLASS);
					// The result is discarded; the call is made only for its effect. It is skipped
					// when the first createInstance throws.
					if (cls != null) {
						method = cls.getMethod(KEYWORD_VIEW_HANDLER_CLASS_CREATE_METHOD, (java.lang.Class[]) null);
						if (method != null) {
							method.invoke(null, (Object[]) null);
						}
					}
				}
				catch (java.lang.ClassNotFoundException e) {
					// the RFT integration classes could not be loaded
					e.printStackTrace();
				}
				catch (IllegalAccessException e) {
					// the createInstance method is not publicly accessible
					e.printStackTrace();
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void createPartControl(Composite parent) {
		try {
			// The window, page or perspective can be null during startup; the exception is
			// swallowed and the mode stays as it was.
			currentPerspective = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage()
					.getPerspective().getId();
			doModeSetting();
		}
		catch (NullPointerException e) {
		}
		libSash = new KeywordSash(parent, SWT.VERTICAL);
		libSash.setView(this);
		// The mode must be set first, because getInitialLibraries branches on it.
		initializeView(getInitialLibraries());

		// This is decided once, at creation; a later perspective switch does not add or remove the
		// New Library action.
		if (keywordViewMode != KEYWORD_VIEW_MODE_RFT) {
			/*
			 * only if it is in RMT mode, add the New Library menu/tool item
			 */
			NewLibraryAction nla = new NewLibraryAction(this);
			getViewSite().getActionBars().getMenuManager().add(nla);
			getViewSite().getActionBars().getToolBarManager().add(nla);
		}
		OpenLibraryAction ola = new OpenLibraryAction(this);

		getViewSite().getActionBars().getMenuManager().add(ola);

		// Only POST_CHANGE events are received; dispose removes this listener.
		ResourcesPlugin.getWorkspace().addResourceChangeListener(this, IResourceChangeEvent.POST_CHANGE);
		getSite().setSelectionProvider(this);

		// Set the context sensitive help id
		PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, CSHELPID); //$NON-NLS-1$
	}

	public static int getKeywordViewMode() {
		return keywordViewMode;
	}

	public static IProject getCurrentProject() {
		return currentProject;
	}

	public void setFocus() {
	}

	/**
	 * This id has to match the contributor id that the tabbed property sections are declared for.
	 */
	public String getContributorId() {
		return "RMTModelEditor";
	}

	@SuppressWarnings("unchecked")
	public Object getAdapter(Class adapter) {
		if (adapter == IPropertySheetPage.class) {
			// A new page is built on every request.
			return new TabbedPropertySheetPage(this);
		}
		return super.getAdapter(adapter);
	}

	private static ArrayList libraryList = new ArrayList();

	/**
	 * Get all the libraries that are open with this plugin.
	 */
	public static String[] getLibraryList() {
		// Returns null rather than an empty array when nothing is open; callers test for null.
		// Entries are copied into a new array, so clearing libraryList later leaves it intact.
		String[] list = null;
		if (libraryList.size() > 0) {
			list = new String[libraryList.size()];
			for (int i = 0; i < libraryList.size(); i++) {
				list[i] = new String((String) libraryList.get(i));
			}
			return list;
		} else
			return null;
	}

	/**
	 * Add a library to the list of open libraries, unless it is already there.
	 */
	public static void addLibraryToList(String library) {
		// Duplicates are found by case-sensitive equals.
		if (findLibraryInList(library) < 0) {
			libraryList.add(library);
		}
	}

	public static void removeLibraryFromList(String library) {
		int index;
		if ((index = findLibraryInList(library)) >= 0) {
			libraryList.remove(index);
		}
	}

	/**
	 * Linear search; returns -1 when the name is absent.
	 */
	public static int findLibraryInList(String library) {
		String str;
		for (int i = 0; i < libraryList.size(); i++) {
			str = (String) libraryList.get(i);
			if (str.equals(library)) {
				return i;
			}
		}
		return -1;
	}

	public static void showKeywordLibrary(IProject project) {
		String projectPath = null;

		if (libSash != null && !libSash.isDisposed()) {
			try {
				// A failure here leaves projectPath null, and the refresh then only clears the
				// sash.
				if (project != null)
					projectPath = project.getLocation().toOSString();
			}
			catch (Exception e) {
				// ignore
			}
			refreshKeywordView(project, projectPath);
		}
	}

	/**
	 * Show the given libraries of the project. If favoriteLibs is null, the
	 * libraries found under the project path are shown.
	 */
	public static void showKeywordLibrary(IProject project, String projectPath, String[] favoriteLibs) {
		if (libSash != null && !libSash.isDisposed())
			refreshKeywordView(project, projectPath, favoriteLibs);
	}

	/**
	 * Clears the sash and libraryList first. Documents that fail to open are skipped silently. An
	 * empty or null list adds a single null document instead.
	 */
	private static void initializeView(String[] initialLibs) {
		MTModel model = new MTModel();
		clearSash();
		if (initialLibs != null && initialLibs.length > 0) {
			IModelDocument doc;
			String lib;

			int nrLibs = initialLibs.length;
			for (int i = 0; i < nrLibs; ++i) {
				try {
					lib = initialLibs[i];
					doc = model.openDocument(lib);
					if (doc != null) {
						// Opened documents are switched to immediate save.
						doc.SetImmediateSave(true);
						if (libSash != null && ! libSash.isDisposed()) {
							libSash.addLibrary(doc);
						}
					}
				}
				catch (Exception ex) {
				}
			}

		} else {
			if (libSash != null && ! libSash.isDisposed()) {
				libSash.addLibrary((IModelDocument) null);
			}
		}
	}

	/**
	 * Dispose this view.
	 */
	public void dispose() {
		// Only the resource listener goes away; the static fields keep their values.
		ResourcesPlugin.getWorkspace().removeResourceChangeListener(this);
	}

	/**
	 * Get the initial set of libraries.  The method will be different for RMT and for RFT_KEYWORD_VIEW.
	 * For RFT, the project is obtained from the RFT handler and its library directory is scanned.
	 *
	 * @return an array of library names
	 */
	private static String[] getInitialLibraries() {
		String[] initialLibraries = null;

		if (keywordViewMode == KEYWORD_VIEW_MODE_RFT) {
			// If there is no handler, the previous currentProjectPath is used.
			IKeywordViewHandler kwh = (IKeywordViewHandler) getFthandlerInstance();
			if (kwh != null) {
				currentProjectPath = kwh.getOpenedRMTProjectPath();
				currentProject = kwh.getOpenedRFTProject();
			}

			/*
			 * Get the list of libraries found under the project path.
			 */
			if (currentProjectPath != null) {
				initialLibraries = getProjectLibraries(currentProjectPath);
			}
		} else {
			/* Keyword view mode is RMT */
			/* Get and set the initial list of libraries */
			IProject openProject = ProjectUtils.getOpenProject();
			if (openProject != null) {
				initialLibraries = KeywordUtils.getSavedLibraryListForProject(openProject);
			}
		}
		return initialLibraries;
	}

	public void resourceChanged(IResourceChangeEvent event) {
		if (event.getType() == IResourceChangeEvent.POST_CHANGE) {
			if (KeywordLibraryView.getKeywordViewMode() == KeywordLibraryView.KEYWORD_VIEW_MODE_RMT) {
				/* We do the following only in RMT mode */
				IResourceDelta[] children = event.getDelta().getAffectedChildren();
				if (children != null && children.length > 0) {
					IResource res = children[0].getResource();
					if (res.getType() == IResource.PROJECT) {
						if (children[0].getKind() == IResourceDelta.ADDED) {
							clearSash();
							String projectPath = null;
							try {
								projectPath = res.getProject().getLocation().toOSString();
							}
							catch (Exception e) {
							}
							initializeView(getProjectLibraries(projectPath));
							currentProject = res.getProject();
							currentProjectPath = projectPath;
							if (libSash != null && ! libSash.isDisposed()) {
								libSash.layout();
							}
						}
					}
				}
			}
		}
	}
	/**
	 * Get the current set of keyword libraries and refresh the view using this list.
	 * This is called by the outside world to refresh the contents.
	 */
	public static void refreshKeywordView() {
		// Returns without change when no library is open or no project can be found.
		String[] libs = getLibraryList();
		if (currentProject == null) {
			currentProject = ProjectUtils.getOpenProject();
			currentProjectPath = ProjectUtils.getFullPath(currentProject);
		}
		if (currentProject == null || currentProjectPath == null || libs == null)
			return;
		refreshKeywordView(currentProject, currentProjectPath, getLibraryList());
	}

	/**
	 * Display the library view for the given project.
	 *
	 * @param project the project to find the library for.
	 * @param lib the library to open.
	 */
	public static void displayLibrary(IProject project, String lib) {
		if (project != null)
			displayLibrary(project, project.getLocation().toOSString(), lib);
	}

	/**
	 * Display the library view for the given project and path name.
	 *
	 * @param project the project to find the library for.
	 * @param lib the library to open.  It is added to the list of open libraries.
	 */
	public static void displayLibrary(IProject project, String projectPath, String lib) {
		if (project == null || lib == null)
			return;

		// The library is added before the list is copied, so the copy includes it.
		addLibraryToList(lib);
		if (projectPath == null)
			projectPath = project.getLocation().toOSString();

		refreshKeywordView(project, projectPath, getLibraryList());
	}

	private static void refreshKeywordView(IProject project, String projectPath) {
		refreshKeywordView(project, projectPath, (String[]) null);
	}

	/*
	 * Add the list of library libList to the libSash.  If libList is null,
	 * the method will check the number of files with extension .kwl in the
	 * default library path of the project/projectPath and add those files
	 * to libSash.
	 */
	private static void refreshKeywordView(IProject project, String projectPath, String[] libList) {
		// clearSash empties libraryList, so the list has to be copied by the caller beforehand;
		// libList is that copy.
		clearSash();

		if (libList != null) {
			initializeView(libList);
		} else if (projectPath != null) {
			initializeView(getProjectLibraries(projectPath));
		}
		currentProject = project;
		currentProjectPath = projectPath;
		if (libSash != null && ! libSash.isDisposed()) {
			libSash.layout();
		}
	}

	/*
	 * Check the project path for libraries.
	 * Check for the "Libraries" sub-directory under the project path,
	 * if the path exists, scan it for files with suffix .kwl and return
	 * an array of the found library names.
	 */
	private static String[] getProjectLibraries(String projectPath) {
		// Looks only in projectPath/Libraries, not in subfolders, and matches names ending in
		// ".kwl" case-sensitively. For "/ws/p" it returns paths like "/ws/p/Libraries/a.kwl".
		// Returns null when the folder is missing or cannot be listed, and an empty array when it
		// holds no matches.
		String libDir = null;
		File libDirFile = null;
		File[] libFiles = null;
		String[] libNames = null;

		if (projectPath != null) {
			try {
				libDir = projectPath + File.separator + "Libraries";
				libDirFile = new File(libDir);
			}
			catch (Exception ex) {
				return null;
			}
			if (libDirFile.exists() && libDirFile.isDirectory()) {
				libFiles = libDirFile.listFiles(new FilenameFilter() {
					public boolean accept(File file, String name) {
						return name.endsWith(".kwl");
					}
				});
			}
			if (libFiles != null) {
				libNames = new String[libFiles.length];
				for (int i = 0; i < libFiles.length; ++i)
					libNames[i] = new String(libFiles[i].toString());
				return libNames;
			} else
				return null;
		}
		return null;
	}

	public static void displayMessageOnSash(String msg) {
		if (libSash != null && ! libSash.isDisposed()) {
			// The message replaces everything, including the list of open libraries.
			clearSash();
			Label label = new Label(libSash, SWT.WRAP);
			label.setText(msg);
			libSash.layout();
		}
	}

	public static void clearSash() {
		if (libSash != null && ! libSash.isDisposed()) {
			// clear the current sash
			Control[] children = libSash.getChildren();
			for (int i = 0; children != null && i < children.length; ++i)
				children[i].dispose();
			libSash.layout();
		}
		// The list is emptied even when the sash is null or disposed.
		libraryList.clear();
	}

	public static void clearLibSash(Control kwlibview) {
		if (libSash != null && ! libSash.isDisposed()) {
			// The control is disposed only while the sash is alive.
			kwlibview.dispose();
			libSash.layout();
		}
	}

	/**
	 * Add a listener for changes to the tree in the view.
	 */
	public static void addListener(IKeywordViewListener listener) {
		// The list is static and shared by all views, and duplicates are not filtered.
		listeners.add(listener);
	}

	/**
	 * Remove a listener that no longer wants events.
	 */
	public static void removeListener(IKeywordViewListener listener) {
		listeners.remove(listener);
	}

	public static void notifyKeywordSelectionChanged(ModelElement keywordElement,
			ModelElement keywordLibraryElement) {
		IKeywordViewListener listener;
		for (int i = 0; i < listeners.size(); ++i) {
			listener = (IKeywordViewListener)listeners.get(i);
			listener.keywordSelectionChanged(keywordElement, keywordLibraryElement);
		}
	}

	private ArrayList selectionListenerList = new ArrayList();
	private SelectionChangedEvent lastEvent = null;

	public void addSelectionChangedListener(ISelectionChangedListener listener) {
		// Compares by identity, so one listener object is held only once.
		boolean bFound = false;

		for (int i = 0; i < selectionListenerList.size(); ++i) {
			ISelectionChangedListener aListener = (ISelectionChangedListener)selectionListenerList.get(i);
			if (aListener == listener) {
				bFound = true;
				break;
			}
		}
		if (!bFound) {
			selectionListenerList.add(listener);
		}
	}

	public ISelection getSelection() {
		return lastEvent == null ? null : lastEvent.getSelection();
	}

	public void removeSelectionChangedListener(ISelectionChangedListener listener) {
		// Iterates backwards so a removal does not skip the next entry.
		for (int i = selectionListenerList.size()-1; i >= 0; --i) {
			ISelectionChangedListener aListener = (ISelectionChangedListener)selectionListenerList.get(i);
			if (aListener == listener)
				selectionListenerList.remove(i);
		}
	}

	/**
	 * Setting the selection from outside is ignored.
	 */
	public void setSelection(ISelection selection) {
	}

	public void fireSelectionChanged(SelectionChangedEvent event) {
		// Stored before the listeners run, so getSelection inside a listener already returns the
		// new selection.
		lastEvent = event;
		for (int i = 0; i < selectionListenerList.size(); ++i) {
			ISelectionChangedListener listener = (ISelectionChangedListener)selectionListenerList.get(i);
			listener.selectionChanged(event);
		}
	}

	/**
	 * Null until an RFT perspective has been activated and createInstance has succeeded.
	 */
	public static Object getFthandlerInstance() {
		return fthandlerInstance;
	}

}
