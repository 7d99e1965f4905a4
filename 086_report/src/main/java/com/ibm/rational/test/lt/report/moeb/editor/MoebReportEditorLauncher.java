/*
 * Opens Moeb report files in a workbench web browser pointed at the local report service, and
 * closes that browser when the report file is removed from the workspace. Opening a file resolves
 * it to a workspace resource, builds the service URL from the resource's full path, and records
 * the browser in a shared static map under that path. The first open also registers a single
 * resource change listener. On each workspace change, that listener visits the delta on the UI
 * thread and closes the browser whose key matches a removed report. stop unregisters the listener.
 */
package com.ibm.rational.test.lt.report.moeb.editor;

import com.ibm.rational.test.lt.models.behavior.moeb.utils.ServerConfigurationUtils;
import com.ibm.rational.test.lt.report.moeb.MoebReportConstants;
import com.ibm.rational.test.lt.report.moeb.internal.log.Log;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IResourceDeltaVisitor;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorLauncher;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.browser.IWebBrowser;
import org.eclipse.ui.browser.IWorkbenchBrowserSupport;

/**
 * The Rational Moeb Report editor launcher.
 */
@SuppressWarnings("restriction")
public class MoebReportEditorLauncher implements IEditorLauncher {

	private static final boolean debug = false;

	/**
	 * Keyed by the report's portable full workspace path, the same key used by openBrowser and the
	 * delta visitor; weak references let the map hold a browser without keeping it reachable.
	 */
	static Map<String, WeakReference<IWebBrowser>> browserMap = new Hashtable<String, WeakReference<IWebBrowser>>();

	static class ResourceChangeListener implements IResourceChangeListener {
		private ResourceChangeListener() {
		}

		public void resourceChanged(final IResourceChangeEvent event) {
			// Resource deltas are processed on the UI thread
			if (Thread.currentThread() != Display.getDefault().getThread()) {
				// Events arriving off the UI thread are re-posted asynchronously to the display
				// thread, and the current call returns at once.
				Display.getDefault().asyncExec(new Runnable() {
					public void run() {
						resourceChanged(event);
					}
				});
				return;
			}
			final IResourceDelta delta = event.getDelta();
			// Events without a delta, such as PRE_DELETE, stop here.
			if (delta == null) {
				return;
			}
			try {
				delta.accept(new IResourceDeltaVisitor() {
					public boolean visit(IResourceDelta delta) throws CoreException {
						IResource resource = delta.getResource();
						if (resource != null) {
							String fileExtension = resource.getFileExtension();
							if (MoebReportConstants.FILE_EXTENSION.equals(fileExtension) || MoebReportConstants.XFILE_EXTENSION.equals(fileExtension)) {
								// Builds the same key that openBrowser stored, so a match means
								// this report has an open browser.
								String reportKey = resource.getFullPath().toPortableString();
								WeakReference<IWebBrowser> webBrowserReference = browserMap.get(reportKey);
								trace("Report " + reportKey + " is part of the delta" + ", kind=" + delta.getKind() + ", flags="
										+ delta.getFlags());
								// Only removals act. A move arrives as a removal of the old path,
								// so a renamed report also closes its browser. The MOVED_TO check
								// below only traces, and only when the flags are exactly MOVED_TO.
								if (delta.getKind() == IResourceDelta.REMOVED) {
									trace("Report " + resource.getFullPath() + " has been removed");
									// The referent may already have been collected, so get() is
									// checked before closing.
									if (webBrowserReference != null && webBrowserReference.get() != null) {
										close(webBrowserReference.get(), reportKey);
									}
									if (delta.getFlags() == IResourceDelta.MOVED_TO) {
										trace("Report " + resource.getFullPath() + " has been renamed to "
												+ delta.getMovedToPath());
									}
								}
							}
						}
						// Returning true keeps the visitor descending into child deltas, so
						// reports inside folders are reached.
						return true;
					}
				}, 8194);
			} catch (CoreException e) {
				Log.log(Log.CRRTWM8001E_UNEXPECTED_EXCEPTION, e);
			}
		}
	}

	private static ResourceChangeListener resourceChangeListener;

	/**
	 * Builds the report service URL on the local port. For example, the key /proj/r.moebreport is
	 * appended as path=%2Fproj%2Fr.moebreport. allowTestLink switches action=browse to
	 * action=prebrowse with allowtestlink=true. Returns null when the URL cannot be built.
	 */
	public static URL getLocalUrl(String reportKey, boolean allowTestLink) {
		URL url = null;
		String string;
		try {
			StringBuilder sb = new StringBuilder("http://");
			sb.append("127.0.0.1");
			sb.append(":");
			sb.append(ServerConfigurationUtils.getLocalPort());
			sb.append(allowTestLink ? 
						"/moeb/service/com.ibm.rational.test.lt.core.moeb.services.reports.IReportService/?action=prebrowse&allowtestlink=true&path=" :
						"/moeb/service/com.ibm.rational.test.lt.core.moeb.services.reports.IReportService/?action=browse&path=");
			sb.append(URLEncoder.encode(reportKey, "UTF-8"));
			string = sb.toString();
			url = new URL(string);
		} catch (UnsupportedEncodingException e) {
		} catch (MalformedURLException e) {
			Log.log(Log.CRRTWM8001E_UNEXPECTED_EXCEPTION, e, reportKey);
		}
		return url;
	}

	public static URL getUrl(String reportKey, boolean allowTestLink) {
		URL url = null;
		String string;
		try {
			StringBuilder sb = new StringBuilder();
			sb.append(ServerConfigurationUtils.getServerUrlBase("127.0.0.1"));
			sb.append(allowTestLink ? 
						"/moeb/service/com.ibm.rational.test.lt.core.moeb.services.reports.IReportService/?action=prebrowse&allowtestlink=true&path=" :
						"/moeb/service/com.ibm.rational.test.lt.core.moeb.services.reports.IReportService/?action=browse&path=");
			sb.append(URLEncoder.encode(reportKey, "UTF-8"));
			string = sb.toString();
			url = new URL(string);
		} catch (UnsupportedEncodingException e) {
		} catch (MalformedURLException e) {
			Log.log(Log.CRRTWM8001E_UNEXPECTED_EXCEPTION, e, reportKey);
		}
		return url;
	}

	private static void openBrowser(IPath path) {
		try {
			// Tries the path as a file system location first, then falls back to treating it as a
			// workspace path.
			IFile file = ResourcesPlugin.getWorkspace().getRoot().getFileForLocation(path);
			if (file == null) {
				file = ResourcesPlugin.getWorkspace().getRoot().getFile(path);
			}
			if (file == null) {
				Log.log(Log.CRRTWM8001E_UNEXPECTED_EXCEPTION, new Error("Cannot load report that is not a valid workspace resource"), path.toPortableString());
			} else {
				String reportKey = file.getFullPath().toPortableString();
				IWorkbenchBrowserSupport browserSupport = PlatformUI.getWorkbench().getBrowserSupport();
				// The report key doubles as the browser id, so opening the same report again
				// passes the same id to createBrowser and replaces the map entry.
				IWebBrowser webBrowser = browserSupport.createBrowser(reportKey);
				webBrowser.openURL(getUrl(reportKey, true));
				trace("Report " + reportKey + " opened");
				browserMap.put(reportKey, new WeakReference<IWebBrowser>(webBrowser));
				// The listener is created and registered only on the first successful open, and it
				// stays registered until stop.
				if (resourceChangeListener == null) {
					resourceChangeListener = new ResourceChangeListener();
					ResourcesPlugin.getWorkspace().addResourceChangeListener(resourceChangeListener,
							IResourceChangeEvent.POST_CHANGE | IResourceChangeEvent.PRE_DELETE);
				}
			}
		} catch (PartInitException e) {
			Log.log(Log.CRRTWM8001E_UNEXPECTED_EXCEPTION, e, path.toPortableString());
		}
	}

	/**
	 * Closes the browser and drops its map entry; the delta visitor calls this on the UI thread.
	 */
	static void close(IWebBrowser webBrowser, String reportKey) {
		webBrowser.close();
		trace("Report " + reportKey + " closed");
		browserMap.remove(reportKey);
	}

	/**
	 * Prints only when the debug constant is true, which it is not as written, so trace messages
	 * stay silent.
	 */
	static void trace(String message) {
		if (debug) {
			System.out.println("MoebReportEditorLauncher: " + message);
		}
	}

	/**
	 * Does nothing when no report was ever opened, because the listener is then still null.
	 */
	public static void stop() {
		if (resourceChangeListener != null) {
			ResourcesPlugin.getWorkspace().removeResourceChangeListener(resourceChangeListener);
		}
	}

	public MoebReportEditorLauncher() {
	}

	/**
	 * Workbench launcher entry point; delegates straight to openBrowser with the file's path.
	 */
	public void open(IPath path) {
		openBrowser(path);
	}
}
