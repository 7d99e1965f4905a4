/*
 * Reports deletions and moves of xsd files in the workspace to ResourceChangeNotifier.
 * startMonitoring registers one shared listener for post-build events, and stopMonitoring removes
 * that same instance. Each event's delta tree is walked by a fresh visitor. For a removed XSD
 * file, the visitor sends a move notice with the old and new portable paths when the delta carries
 * MOVED_TO, and a delete notice with the old path otherwise.
 */
package com.ibm.rational.ttt.common.ustc.resources.monitoring;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.ttt.common.models.core.notify.ResourceChangeNotifier;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IResourceDeltaVisitor;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;

public class FileChangeMonitorUtil {

	private static class XSDFileOperationVisitor implements IResourceDeltaVisitor {

		public boolean visit (IResourceDelta delta) throws CoreException {
			// Only REMOVED deltas are examined, because a move appears as a removal at the old
			// path flagged MOVED_TO, which already carries the new path.
			if (delta.getKind() == IResourceDelta.REMOVED) {
				IResource resource = delta.getResource();
				if (resource.getType() == IResource.FILE) {
					// The match ignores case, so both a.xsd and A.XSD are reported; a file with no
					// extension yields null here and is skipped.
					if ("xsd".equalsIgnoreCase(resource.getFileExtension())) {//$NON-NLS-1$
						if ((delta.getFlags() & IResourceDelta.MOVED_TO) != 0) {
							ResourceChangeNotifier.notifyListenersMove(delta.getResource().getFullPath().toPortableString(), delta.getMovedToPath().toPortableString());
						}
						else {
							ResourceChangeNotifier.notifyListenersDelete(delta.getResource().getFullPath().toPortableString());
						}
					}

				}
			}

			// Returning true keeps descending, so XSD files inside a removed folder are reported
			// one by one.
			return true;
		}
	}

	static class PostBuildResourceChangeListener implements IResourceChangeListener {
		public void resourceChanged (IResourceChangeEvent event) {
			try {
				event.getDelta().accept(new XSDFileOperationVisitor());
			}
			catch (CoreException e) {
                LoggingUtil.INSTANCE.error(getClass(), e);
			}
		}
	}

    /**
     * Held in a static field so that stopMonitoring removes exactly the instance that
     * startMonitoring added.
     */
    private static IResourceChangeListener postBuildListener = new PostBuildResourceChangeListener();

	public static void startMonitoring() {
		ResourcesPlugin.getWorkspace().addResourceChangeListener(postBuildListener, IResourceChangeEvent.POST_BUILD);
	}

	public static void stopMonitoring() {
		ResourcesPlugin.getWorkspace().removeResourceChangeListener(postBuildListener);
	}

}
