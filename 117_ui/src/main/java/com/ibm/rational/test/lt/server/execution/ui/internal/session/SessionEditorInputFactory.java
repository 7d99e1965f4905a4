/*
 * Saves a SessionEditorInput into a workbench memento and rebuilds it on restore, under the
 * ID_FACTORY that the input returns as its factory id. saveState writes only non-default values,
 * and createElement treats missing keys as defaults. Both must therefore use the same tag names
 * and separators.
 */
package com.ibm.rational.test.lt.server.execution.ui.internal.session;

import com.ibm.rational.test.lt.execution.stats.core.report.ReportKind;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.ui.IElementFactory;
import org.eclipse.ui.IMemento;

public class SessionEditorInputFactory implements IElementFactory {

	public static final String ID_FACTORY = "com.ibm.rational.test.lt.server.execution.ui.SessionEditorInputFactory"; //$NON-NLS-1$
	private static final String TAG_KIND = "kind"; //$NON-NLS-1$
	private static final String TAG_PATH = "path"; //$NON-NLS-1$
	private static final String TAG_REPORT = "report"; //$NON-NLS-1$
	private static final String TAG_PAGE = "page"; //$NON-NLS-1$
	private static final String TAG_SESSIONS = "sessions"; //$NON-NLS-1$
	private static final String TAG_DISPLAY = "display"; //$NON-NLS-1$

	@Override
	public IAdaptable createElement(IMemento memento) {
		String fileName = memento.getString(TAG_PATH);
		// Without a path no input can be rebuilt; returning null tells the workbench that
		// restoring failed.
		if (fileName == null)
			return null;

		IFile file = ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(fileName));
		if (file == null)
			return null;

		SessionEditorInput ret = new SessionEditorInput(file);
		String kind = memento.getString(TAG_KIND);
		// Kind is saved only when not REGULAR, so REGULAR is passed as the fallback.
		ret.setKind(ReportKind.fromId(kind, ReportKind.REGULAR));
		String reportId = memento.getString(TAG_REPORT);
		if (reportId != null) {
			ret.setReportId(reportId);
			String page = memento.getString(TAG_PAGE);
			if (page != null)
				ret.setPage(page);
		}
		String sessions = memento.getString(TAG_SESSIONS);
		if (sessions != null) {
			// Sessions are portable paths joined with ';', matching saveState.
			String[] sPaths = sessions.split(";"); //$NON-NLS-1$
			IPath[] sessionPaths = new IPath[sPaths.length];
			for (int i = 0; i < sPaths.length; i++) {
				sessionPaths[i] = new Path(sPaths[i]);
			}
			ret.setAdditionalSessions(sessionPaths);
		}
		String display = memento.getString(TAG_DISPLAY);
		// The default mode is not stored, leaving the restored display mode null.
		if (display != null && !SessionEditorInput.DISPLAY_MODE_DEFAULT.equals(display))
			ret.setDisplayMode(display);
		return ret;
	}

	public static void saveState(IMemento memento, SessionEditorInput input) {
		// createElement turns this portable workspace path back into a file through the workspace
		// root.
		memento.putString(TAG_PATH, input.getFile().getFullPath().toPortableString());
		if (input.getKind() != ReportKind.REGULAR)
			memento.putString(TAG_KIND, input.getKind().getId());
		if (input.getReportId() != null) {
			memento.putString(TAG_REPORT, input.getReportId());
			if (input.getPage() != null)
				memento.putString(TAG_PAGE, input.getPage());
		}
		IPath[] sessions = input.getAdditionalSessions();

		// An empty array writes nothing, so it restores as null rather than as an empty array.
		if (sessions != null && sessions.length != 0) {
			StringBuilder sessionPaths = new StringBuilder();
			for (int i = 0; i < sessions.length; i++) {
				// E.g. "/p/a.stats" and "/p/b.stats" are stored as "/p/a.stats;/p/b.stats".
				if (i != 0)
					sessionPaths.append(';');
				sessionPaths.append(sessions[i].toPortableString());
			}

			memento.putString(TAG_SESSIONS, sessionPaths.toString());
		}
		String display = input.getDisplayMode();
		if (display != null && !SessionEditorInput.DISPLAY_MODE_DEFAULT.equals(display))
			memento.putString(TAG_DISPLAY, display);
	}
}
