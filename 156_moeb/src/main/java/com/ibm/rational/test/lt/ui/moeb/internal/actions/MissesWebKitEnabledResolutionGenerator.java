package com.ibm.rational.test.lt.ui.moeb.internal.actions;

import com.ibm.rational.test.lt.models.behavior.moeb.application.Application;
import com.ibm.rational.test.lt.models.behavior.moeb.application.ApplicationOS;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.ApplicationManager;
import com.ibm.rational.test.lt.ui.moeb.MobileWebUiPlugin;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.ImageUtils;
import com.ibm.rational.test.lt.ui.moeb.ui.internal.log.Log;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.IMarkerResolution;
import org.eclipse.ui.IMarkerResolution2;
import org.eclipse.ui.IMarkerResolutionGenerator2;
import org.eclipse.ui.views.markers.WorkbenchMarkerResolution;

/**
 * Infrastructure to
 * <ul>
 * <li>associate problem markers (attached to a given application) with updated application</li>
 * <li>present problem markers resolutions (to toggle on WebKit)</li>
 * <li>link to the Marker View from problem markers resolutions</li>
 * </ul>
 * 
 *
 */
public class MissesWebKitEnabledResolutionGenerator implements IMarkerResolutionGenerator2 {
	/**
	 * A marker gets resolutions only when it carries both this flag and the application UID
	 * attribute; markers not set up through setAttributes are ignored.
	 */
	private static final String MARKER_ATTRIBUTE_MISSES_WEBKIT_ENABLED = "com.ibm.rational.test.lt.ui.moeb.missesWebKitEnabled"; //$NON-NLS-1$
	private static final String MARKER_ATTRIBUTE_APPLICATION_UID = "com.ibm.rational.test.lt.ui.moeb.applicationUid"; //$NON-NLS-1$

	/**
	 * Attaches required information to the problem marker
	 * 
	 * @param marker
	 *            the problem marker
	 * @param appUid
	 *            the application UID
	 */
	public static void setAttributes(IMarker marker, String appUid) {
		// A null marker or UID leaves the marker untouched, so it never offers a resolution.
		if (marker != null && appUid != null) {
			try {
				// If setting the flag fails, the UID is never written; the error is only logged
				// and the marker offers no resolution.
				marker.setAttribute(MARKER_ATTRIBUTE_MISSES_WEBKIT_ENABLED, true);
				marker.setAttribute(MARKER_ATTRIBUTE_APPLICATION_UID, appUid);
			} catch (CoreException e) {
				Log.log(Log.CRRTWM1001E_UNEXPECTED_EXCEPTION, e);
			}
		}
	}

	/**
	 * Retrieves the Application associated with the provided marker, provided
	 * that said Application is not a Web UI application and does not have
	 * WebKit enabled yet.
	 * 
	 * @param marker
	 *            the problem marker
	 * @return the Application associated with the marker, or {@code null} if no
	 *         such Application is associated with the provided marker
	 */
	private static Application getApplicationForWebKitEnablement(IMarker marker) {
		// The default of false makes markers without the flag yield no application.
		if (marker.getAttribute(MARKER_ATTRIBUTE_MISSES_WEBKIT_ENABLED, false)) {
			String appUid = marker.getAttribute(MARKER_ATTRIBUTE_APPLICATION_UID, null);
			if (appUid != null) {
				Application application = ApplicationManager.getApplication(appUid);
				// Checked again on every call, so a marker stops offering the resolution once its
				// application is missing, is a Web UI application, or already has WebKit enabled.
				if (application != null && !application.getOperatingSystem().equals(ApplicationOS.WEBUI) && !application.isWebKitEnabled()) {
					return application;
				}
			}
		}
		return null;
	}

	@Override
	public boolean hasResolutions(IMarker marker) {
		if (getApplicationForWebKitEnablement(marker) != null) {
			return true;
		}
		return false;
	}

	@Override
	public IMarkerResolution[] getResolutions(IMarker marker) {
		Application application = getApplicationForWebKitEnablement(marker);
		if (application != null) {
			return createResolutions(application);
		}
		// Returns null, not an empty array, when no application qualifies.
		return null;
	}

	private IMarkerResolution[] createResolutions(final Application application) {
		return new IMarkerResolution2[] { new WorkbenchMarkerResolution() {
			@Override
			public void run(IMarker marker) {
				// When several markers share this application, only the first run enables WebKit
				// and saves. Later runs on the same captured application skip a second save.
				if (!application.isWebKitEnabled()) {
					application.setWebKitEnabled(true);
					ApplicationManager.saveOrUpdateApplication(application);
				}
			}

			@Override
			public String getLabel() {
				return ApplicationManager.getApplicationNameAndVersion(application) + " " + MSG.TWK_enableWebKit_label;
			}

			@Override
			public Image getImage() {
				return ImageUtils.createImage(MobileWebUiPlugin.getDefault(), "icons/obj16/toggle_webkit_on_app_16.gif");
			}

			@Override
			public String getDescription() {
				return com.ibm.rational.test.lt.ui.moeb.internal.editors.applications.MSG.APPROP_webKit_label;
			}

			@Override
			public IMarker[] findOtherMarkers(IMarker[] otherMarkers) {
				// Groups the markers whose application passes the same eligibility check and has
				// the same UID. This lets one run apply to every marker of that application.
				List<IMarker> found = new ArrayList<IMarker>();
				for (IMarker otherMarker : otherMarkers) {
					Application otherApplication = MissesWebKitEnabledResolutionGenerator.getApplicationForWebKitEnablement(otherMarker);
					if (otherApplication != null && application.getUid().equals(otherApplication.getUid())) {
						found.add(otherMarker);
					}
				}
				return found.toArray(new IMarker[found.size()]);
			}
		} };
	}
}
