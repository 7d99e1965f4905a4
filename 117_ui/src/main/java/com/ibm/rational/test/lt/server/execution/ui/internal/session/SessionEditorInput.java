/*
 * Editor input naming a stats session file plus view options: report kind, report id and page,
 * sessions to compare, and display mode. It acts as an Eclipse file, path and URI input and as its
 * own persistable element, leaving saving to SessionEditorInputFactory. getUrl turns this state
 * into a web analytics URL with query arguments, and setUrl parses such a URL back, so argument
 * names must stay in step between them. equals decides when an open editor can be reused, even
 * against plain file inputs.
 */
package com.ibm.rational.test.lt.server.execution.ui.internal.session;

import com.ibm.rational.test.lt.execution.stats.core.report.ReportKind;
import com.ibm.rational.test.lt.server.analytics.util.UrlBuilder;
import com.ibm.rational.test.lt.server.analytics.util.WebAnalyticsUrl;
import com.ibm.rational.test.lt.server.execution.ui.util.UrlArguments;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.util.Arrays;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IStorage;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.PlatformObject;
import org.eclipse.core.runtime.content.IContentType;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.IPathEditorInput;
import org.eclipse.ui.IPersistableElement;
import org.eclipse.ui.IURIEditorInput;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;

public class SessionEditorInput extends PlatformObject implements IFileEditorInput, IPathEditorInput, IURIEditorInput,
		IPersistableElement, Cloneable {

	/**
	 * Query argument names shared by getUrl and setUrl.
	 */
	private static final String ARG_KIND = "kind"; //$NON-NLS-1$
	private static final String ARG_SESSION = "session"; //$NON-NLS-1$
	private static final String ARG_DISPLAY = "display"; //$NON-NLS-1$
	private static final String ARG_COMPARE = "compare"; //$NON-NLS-1$
	private static final String ARG_PAGE = "page"; //$NON-NLS-1$
	private static final String ARG_REPORT = "report"; //$NON-NLS-1$
	/**
	 * The default mode counts as no mode when saving and when comparing with plain file inputs.
	 */
	public static final String DISPLAY_MODE_DEFAULT = "default"; //$NON-NLS-1$
	public static final String DISPLAY_MODE_PRINT = "print"; //$NON-NLS-1$

	private IFile file;
	private String reportId;
	private String page;
	private IPath[] additionalSessions;
	private String displayMode;
	/**
	 * Stays REGULAR unless setKind is called or setUrl finds a kind argument.
	 */
	private ReportKind kind = ReportKind.REGULAR;

	public SessionEditorInput(IFile file) {
		this.file = file;
	}

	@Override
	public int hashCode() {
		// Hashes only the file; inputs that compare equal always share a file, so this matches
		// equals.
		return file.hashCode();
	}

	/**
	 * Element-wise and order-sensitive; null matches only null, so a null array and an empty array
	 * differ.
	 */
	private boolean hasSameAdditionnalSessions(SessionEditorInput so) {
		if ((additionalSessions == null && so.additionalSessions != null)
				|| (additionalSessions != null && so.additionalSessions == null))
			return false;
		if (additionalSessions == null && so.additionalSessions == null)
			return true;
		if (additionalSessions.length != so.additionalSessions.length)
			return false;
		for (int i = 0; i < additionalSessions.length; i++) {
			if (!additionalSessions[i].equals(so.additionalSessions[i]))
				return false;
		}
		return true;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof IFileEditorInput))
			return false;

		if (obj instanceof SessionEditorInput) {
			SessionEditorInput so = (SessionEditorInput) obj;
			// Only a non-null mode on the other input must match ours; if the other has none, any
			// mode here passes, so the check is one-sided.
			if (so.displayMode != null && !so.displayMode.equals(displayMode))
				return false;
			if (file.equals(so.getFile()) && hasSameAdditionnalSessions(so))
				return true;
			return false;
		} else {
			// A plain file input matches only when this input shows a single session, reports are
			// embedded, and the mode is unset or default; the files then decide.
			if (additionalSessions != null && additionalSessions.length > 0)
				return false;
			if (!ExecutionReportLauncher.useInternalBrowser())
				return false;
			if (displayMode != null && !DISPLAY_MODE_DEFAULT.equals(displayMode))
				return false;
			IFileEditorInput other = (IFileEditorInput) obj;
			return file.equals(other.getFile());
		}
	}

	public ReportKind getKind() {
		return kind;
	}

	public void setKind(ReportKind kind) {
		this.kind = kind;
	}

	public String getReportId() {
		return reportId;
	}

	public void setReportId(String reportId) {
		this.reportId = reportId;
	}

	public String getPage() {
		return page;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public IPath[] getAdditionalSessions() {
		return additionalSessions;
	}

	public void setAdditionalSessions(IPath[] additionalSessions) {
		this.additionalSessions = additionalSessions;
	}

	public String getDisplayMode() {
		return displayMode;
	}

	public void setDisplayMode(String displayMode) {
		this.displayMode = displayMode;
	}

	@Override
	public IFile getFile() {
		return file;
	}

	@Override
	public IPath getPath() {
		return file.getLocation();
	}

	@Override
	public URI getURI() {
		return file.getLocationURI();
	}

	@Override
	public IStorage getStorage() throws CoreException {
		return file;
	}

	@Override
	public boolean exists() {
		return file.exists();
	}

	@Override
	public ImageDescriptor getImageDescriptor() {
		IContentType contentType = IDE.getContentType(file);
		return PlatformUI.getWorkbench().getEditorRegistry().getImageDescriptor(file.getName(), contentType);
	}

	@Override
	public String getName() {
		return file.getName();
	}

	@Override
	public IPersistableElement getPersistable() {
		return this;
	}

	@Override
	public String getToolTipText() {
		// Workspace full path without its leading slash, e.g. "/proj/run.stats" gives
		// "proj/run.stats".
		return file.getFullPath().makeRelative().toString();
	}

	@Override
	public void saveState(IMemento memento) {
		// Delegated so the saved keys are exactly those createElement reads.
		SessionEditorInputFactory.saveState(memento, this);
	}

	@Override
	public String getFactoryId() {
		return SessionEditorInputFactory.ID_FACTORY;
	}

	@Override
	public String toString() {
		return new StringBuilder(getClass().getName()).append("(").append(getFile().getFullPath()).append(")") //$NON-NLS-1$ //$NON-NLS-2$
				.toString();
	}

	/**
	 * Kind and session are always added. Report is added only with an id, and page only together
	 * with it, so a page without a report id is dropped. Compare paths are added when non-empty,
	 * and display when set.
	 */
	public String getUrl() {
		UrlBuilder url = new UrlBuilder(WebAnalyticsUrl.getAnalyticsUrl(true));
		url.arg(ARG_KIND, kind.getId());
		url.argPath(ARG_SESSION, file.getFullPath().segments());
		if (reportId != null) {
			url.arg(ARG_REPORT, reportId);
			if (page != null)
				url.arg(ARG_PAGE, page);
		}
		if (additionalSessions != null && additionalSessions.length != 0) {
			// Each compare session is passed to argPath as its own array of path segments.
			url.argPath(ARG_COMPARE, Arrays.asList(additionalSessions).stream().map(s -> s.segments())
					.toArray(i -> new String[i][]));
		}
		if (displayMode != null)
			url.arg(ARG_DISPLAY, displayMode);
		System.out.println(url);
		return url.toString();
	}

	/**
	 * Kind changes only if present. The other fields change only when a session argument exists;
	 * then report, compare and display are each replaced, becoming null when absent.
	 */
	public void setUrl(String location) {
		UrlArguments args = new UrlArguments(location);
		String kind = args.get(ARG_KIND);
		if (kind != null)
			this.kind = ReportKind.fromId(kind, ReportKind.REGULAR);
		String sessionPath = args.get(ARG_SESSION);
		if (sessionPath != null) {
			try {
				file = ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(URLDecoder.decode(sessionPath, "UTF-8"))); //$NON-NLS-1$
				reportId = args.get(ARG_REPORT);
				// Page is read only with a report id; otherwise it keeps its previous value, which
				// getUrl skips without a report.
				if (reportId != null)
					page = args.get(ARG_PAGE);
				String compare = args.get(ARG_COMPARE);
				if (compare != null) {
					// Paths are split on commas first and then each is UTF-8 decoded separately.
					String[] addSessionPaths = compare.split(","); //$NON-NLS-1$
					additionalSessions = new IPath[addSessionPaths.length];
					for (int i = 0; i < addSessionPaths.length; i++) {
						additionalSessions[i] = new Path(URLDecoder.decode(addSessionPaths[i], "UTF-8")); //$NON-NLS-1$
					}
				} else {
					additionalSessions = null;
				}
				displayMode = args.get(ARG_DISPLAY);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public SessionEditorInput clone() {
		try {
			// Object.clone is shallow, so the clone shares the additionalSessions array and the
			// file.
			return (SessionEditorInput) super.clone();
		} catch (CloneNotSupportedException e) {
			return null;
		}
	}

}
