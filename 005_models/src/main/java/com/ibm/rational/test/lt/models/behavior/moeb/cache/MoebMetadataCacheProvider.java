/*
 * Builds the map of metadata cached for one test, and returns an empty map when the test is not a
 * Moeb test suite. Each application context adds its app uid, package, in-app-before-launch uid
 * and app workspace path, and an Application is registered for any uid that is not yet known.
 * Launcher contexts also add or update the test in the test service and record its OS, url version
 * and test uid. Collection keys are stored only when non-empty, while the uid-to-path map and the
 * internal version are always stored.
 */
package com.ibm.rational.test.lt.models.behavior.moeb.cache;

import com.ibm.rational.test.lt.models.behavior.extensions.metadata.IMetadataCacheProvider;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.moeb.application.Application;
import com.ibm.rational.test.lt.models.behavior.moeb.application.ApplicationFactory;
import com.ibm.rational.test.lt.models.behavior.moeb.application.ApplicationOS;
import com.ibm.rational.test.lt.models.behavior.moeb.test.ApplicationContext;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.ApplicationManager;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.ApplicationServiceUtils;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.MoebTestLookupUtils;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.TestServiceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.Path;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.hyades.models.common.testprofile.TPFTestSuite;

public class MoebMetadataCacheProvider implements IMetadataCacheProvider {

	/**
	 * @return a map of the metadata value to be cached. This map contains: the application ids/uids launched by the
	 *         test, the application packages launched by the test, a map of the applications uids to their paths.
	 */
	public HashMap<String, Object> getCachedMetadata(LTTest test) {

		// The same map object is returned for a non-Moeb test, so callers get an empty map rather
		// than null.
		HashMap<String, Object> map = new HashMap<String, Object>();
		// if the test is not a MoebTest return the empty map
		if (!MoebTestLookupUtils.isMoebTestSuite(test)) {
			return map;
		}
		// Linked sets keep first-seen order and drop duplicates, so two contexts for the same app
		// store its uid once.
		Set<String> appUids = new LinkedHashSet<String>();
		Set<String> appPackages = new LinkedHashSet<String>();
		Set<String> inAppBeforeLaunchUids = new LinkedHashSet<String>();
		HashMap<String, String> appUidsToAppPaths = new HashMap<String, String>();
		// add launched application uids and in-app before launch uids of the test
		for (ApplicationContext context : MoebTestLookupUtils.getAllApplicationContexts(test, false)) {
			if (context.isEnabled()) {
				String uid = context.getAppUID();
				// add launched application packages of the test
				if (context.getAppPackage() != null) {
					appPackages.add(context.getAppPackage());
				}

				// An unknown uid makes the code build and register an Application from the
				// context's fields; the context's uid is then overwritten with the registered
				// app's uid, which changes the test model itself.
				Application theApp = ApplicationManager.getApplication(uid);
				if (theApp == null) {
					theApp = createApplicationAndGetAppUID(context);
					context.setAppUID(theApp.getUid());
					uid = context.getAppUID();
				}
				// Only apps with a workspace resource path get an entry, and the path is
				// normalized through Path before it is stored.
				if (theApp != null && theApp.getWorkspaceResourcePath() != null) {
					Path p = new Path(theApp.getWorkspaceResourcePath());
					appUidsToAppPaths.put(context.getAppUID(), p.toString());
				}
				// add launched application uids and in-app before launch uids
				if (!context.isIsLauncher()) {
					if (!appUids.contains(uid)) {
						inAppBeforeLaunchUids.add(uid);
					}
				}
				appUids.add(uid);
			}
			//---------------
			//caching the Metada for ApplicationContext
			//---------------
			if (context.isIsLauncher() ) {

				// This block also runs for disabled launcher contexts, since it sits outside the
				// isEnabled check.
				Resource res = ((TPFTestSuite) test.getTest()).eResource();
				StringBuffer testPathB = new StringBuffer();
				// Joins the resource URI segments after the first with "/"; e.g. segments
				// [resource, proj, tests, t.testsuite] give "proj/tests/t.testsuite".
				for (int i = 1; i < res.getURI().segmentCount(); i++) {
					testPathB.append(res.getURI().segment(i));
					if (i < (res.getURI().segmentCount()-1))
						testPathB.append("/");
				}
				String testPath = testPathB.toString();

				String testUid = context.getParent().getId();
				
				// A version of -1 is taken to mean the service does not know the test yet, so it
				// is added; any other value updates the existing entry.
				if (TestServiceUtils.getTestInternalVersion(testUid) != -1) {
					TestServiceUtils.updateTestDetails(context.getAppUID(), testUid, testPath, context.getUrlVersion()); // calling service
				} else {
					TestServiceUtils.addTest(context.getAppUID(),testUid, testPath, context.getUrlVersion());// calling service
				}
				ApplicationManager.createManageApplication(context.getAppUID(), testPath);
				//caching ApplicationContext field.
				map.put(MoebMetadataCacheConstants.APPLICATION_OS, context.getApplicationOS().getName());
				map.put(MoebMetadataCacheConstants.APPCONTEXT_VERSION, context.getUrlVersion());
				map.put(MoebMetadataCacheConstants.TESTUID, testUid);

			}
		}
		// An empty collection is left out rather than stored, so the accessor's getters fall back
		// to a new empty list.
		if (!appUids.isEmpty()) {
			map.put(MoebMetadataCacheConstants.LAUNCHED_APP_UIDS, appUids);
		}
		if (!inAppBeforeLaunchUids.isEmpty()) {
			map.put(MoebMetadataCacheConstants.IN_APP_BEFORE_LAUNCH_UIDS, inAppBeforeLaunchUids);
		}
		if (!appPackages.isEmpty()) {
			map.put(MoebMetadataCacheConstants.LAUNCHED_APP_PACKAGES, appPackages);
		}
		map.put(MoebMetadataCacheConstants.LAUNCHED_APP_UIDS_TO_APP_PATH, appUidsToAppPaths);
		map.put(MoebMetadataCacheConstants.METADATA_INTERNAL_VERSION, MoebMetadataCacheAccessor.CURRENT_METADATA_INTERNAL_VERSION);

		

		// Resource paths follow the same rule: the key is stored only when at least one path was
		// collected.
		List<String> resourcePaths = new ArrayList<String>();
		MoebTestLookupUtils.collectResourcePaths(test, resourcePaths);

		if (!resourcePaths.isEmpty()) {
			map.put(MoebMetadataCacheConstants.RESOURCE_PATHS, resourcePaths);
		}

		return map;
	}

	/**
	 * Maps the context's executable fields to OS-specific fields: for Android the exe path becomes
	 * the activity and the first parameter the package; for iOS it becomes the bundle id, for
	 * Windows the executable path and for WebUI the web address. Other OS values set none of
	 * these. The app is registered through the service, and the value returned by that call is
	 * looked up again to get the result.
	 */
	private Application createApplicationAndGetAppUID(ApplicationContext context) {
		Application app = ApplicationFactory.eINSTANCE.createApplication();
		if (context.getApplicationOS().equals(ApplicationOS.APPIUM_ANDROID)) {
			if (context.getExePath() != null) {
				app.setActivityName(context.getExePath().getTxtValue());
			}
			if (context.getExeParam1() != null) {
				app.setPackageName(context.getExeParam1().getTxtValue());
			}
		} else if (context.getApplicationOS().equals(ApplicationOS.APPIUM_IOS)) {
			if (context.getExePath() != null) {
				app.setIOSBundleID(context.getExePath().getTxtValue());
			}
		} else if (context.getApplicationOS().equals(ApplicationOS.WINDOWS)) {
			if (context.getExePath() != null) {
				app.setExecutablePath(context.getExePath().getTxtValue());
			}
		} else if (context.getApplicationOS().equals(ApplicationOS.WEBUI)) {
			if (context.getExePath() != null) {
				app.setWebAddress(context.getExePath().getTxtValue());
			}
		}
		app.setUid(context.getAppUID());
		app.setName(context.getAppName());
		app.setDescription(context.getDescription());
		app.setOperatingSystem(context.getApplicationOS());
		return ApplicationManager.getApplication(ApplicationServiceUtils.addApplication(app));
	}
}
