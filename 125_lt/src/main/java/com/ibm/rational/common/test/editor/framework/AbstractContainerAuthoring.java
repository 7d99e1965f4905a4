package com.ibm.rational.common.test.editor.framework;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.WorkbenchException;

/**
 * Authoring inside a container: the workbench is started for one project, to open one of its
 * tests or to record a new one. The container says so by system properties:
 * container.authoring=true, container.action=open|record|compound, container.project, container.test and
 * container.functional=true for a functional (web UI) test.
 */
public abstract class AbstractContainerAuthoring {

	public static final String PROP_CONTAINER = "container.authoring"; //$NON-NLS-1$
	public static final String PROP_ACTION = "container.action"; //$NON-NLS-1$
	public static final String PROP_PROJECT = "container.project"; //$NON-NLS-1$
	public static final String PROP_TEST = "container.test"; //$NON-NLS-1$
	public static final String PROP_FUNCTIONAL = "container.functional"; //$NON-NLS-1$

	/** The performance test perspective, and the functional test one. */
	public static final String RPT_PERSPECTIVE = "com.ibm.rational.test.lt.core.PerformanceTestPerspective"; //$NON-NLS-1$
	public static final String RFT_PERSPECTIVE = "com.ibm.rational.test.ft.perspective"; //$NON-NLS-1$

	public static boolean isContainer() {
		return Boolean.getBoolean(PROP_CONTAINER);
	}

	protected static boolean isOpen() {
		return "open".equals(System.getProperty(PROP_ACTION)); //$NON-NLS-1$
	}

	protected static boolean isNewRecording() {
		return "record".equals(System.getProperty(PROP_ACTION)); //$NON-NLS-1$
	}

	protected static boolean isNewCompound() {
		return "compound".equals(System.getProperty(PROP_ACTION)); //$NON-NLS-1$
	}

	protected static boolean isFunctionalTest() {
		return Boolean.getBoolean(PROP_FUNCTIONAL);
	}

	protected static String getProjectName() {
		return System.getProperty(PROP_PROJECT);
	}

	protected static String getTestName() {
		return System.getProperty(PROP_TEST);
	}

	/** Shows the error once the workbench window is up. */
	protected static void openErrorDialog(final String message) {
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				MessageDialog.openError(Display.getDefault().getActiveShell(), TestEditorPlugin.getString("Container.Error.Title"), message); //$NON-NLS-1$
			}
		});
	}

	private static void showPerspective(final String first, final String second) {
		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				IWorkbench wb = PlatformUI.getWorkbench();
				IWorkbenchWindow window = wb.getActiveWorkbenchWindow() != null ? wb.getActiveWorkbenchWindow() : wb.getWorkbenchWindows()[0];
				String id = wb.getPerspectiveRegistry().findPerspectiveWithId(first) != null ? first : second;
				try {
					wb.showPerspective(id, window);
				} catch (WorkbenchException e) {
					TestEditorPlugin.getInstance().logError(e);
				}
			}
		});
	}

	/** Shows the functional test perspective, or the performance test one when it is missing. */
	protected static void openRftOrRptPerspective() {
		showPerspective(RFT_PERSPECTIVE, RPT_PERSPECTIVE);
	}

	/** Shows the performance test perspective, or the functional test one when it is missing. */
	protected static void openRptOrRftPerspective() {
		showPerspective(RPT_PERSPECTIVE, RFT_PERSPECTIVE);
	}

	protected static void closeIntro() {
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				IWorkbench wb = PlatformUI.getWorkbench();
				if (wb.getIntroManager().getIntro() != null)
					wb.getIntroManager().closeIntro(wb.getIntroManager().getIntro());
			}
		});
	}

	/** Brings the menus of the window up to date with the container's perspective. */
	protected static void updateMenu() {
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
				if (window != null && window.getShell().getMenuBar() != null)
					window.getShell().getMenuBar().setVisible(true);
			}
		});
	}

	/** Uses the workbench's internal web browser, the only one that a container has. */
	protected static void selectWebBrowser() {
		org.eclipse.core.runtime.preferences.InstanceScope.INSTANCE.getNode("org.eclipse.ui.browser").putInt("browser-choice", 0); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** The container keeps no secure storage for Git: no password is saved there. */
	protected static void updateGitSecurePreferences() {
		org.eclipse.core.runtime.preferences.InstanceScope.INSTANCE.getNode("org.eclipse.egit.ui").putBoolean("store_in_secure_store", false); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
