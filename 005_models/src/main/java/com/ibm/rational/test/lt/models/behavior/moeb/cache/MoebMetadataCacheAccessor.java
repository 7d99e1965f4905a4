package com.ibm.rational.test.lt.models.behavior.moeb.cache;

import com.ibm.rational.test.lt.models.behavior.extensions.metadata.MetadataCacheFactory;
import com.ibm.rational.test.lt.models.behavior.extensions.metadata.MetadataCacheReader;
import com.ibm.rational.test.lt.models.behavior.moeb.application.Application;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.ApplicationManager;
import com.ibm.rational.test.lt.workspace.LtWorkspace;
import com.ibm.rational.test.lt.workspace.model.ITestDependency;
import com.ibm.rational.test.lt.workspace.model.ITestFile;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;

/**
 * Static read helpers over the metadata cached under the moeb provider key. Each returns an empty
 * collection, or 0, rather than null when nothing is cached.
 */
public class MoebMetadataCacheAccessor {

	/**
	 * The provider writes this into every moeb metadata map it builds. Readers get 0 when the
	 * entry is absent or is not an Integer, so compare against this to tell whether cached
	 * metadata carries this version.
	 */
	public static final int CURRENT_METADATA_INTERNAL_VERSION = 1;

	/**
	 * Gets all tests that contain an application context with the given application uid.
	 * 
	 * @return Collection of IFiles representing the tests that launch this application, empty if none found
	 */
	public static List<IFile> getAllTestsLaunchingApplication(String appUid) {
		// Each early return gives the empty list: unknown uid, no workspace path, resource absent
		// from the workspace, or file not known to the test workspace.
		Application model = ApplicationManager.getApplication(appUid);
		ArrayList<IFile> tests = new ArrayList<IFile>();
		if (model == null || model.getWorkspaceResourcePath() == null) {
			return tests;
		}
		String wrp = model.getWorkspaceResourcePath();
		IResource r = ResourcesPlugin.getWorkspace().getRoot().findMember(wrp);
		if (r == null || !r.exists()) {
			return tests;
		}
		ITestFile myAppTestFile = LtWorkspace.INSTANCE.getRoot().findFile(r.getFullPath());
		if (myAppTestFile == null) {
			return tests;
		}
		// package dependency
		List<? extends ITestDependency> deps = myAppTestFile.getDependencies("test#moeb.applicationPackage", 2);
		// Dependencies are not filtered for duplicates, so a test owning several package
		// dependencies on this application appears once per dependency.
		for (ITestDependency dep : deps) {
			tests.add(dep.getOwner().getFile());
		}
		return tests;
	}

	/**
	 * Returns a collection of strings that represent the applications ids/uids that are launched by a given test.
	 */
	@SuppressWarnings("unchecked")
	public static Collection<String> getApplicationsLaunchedByTest(String path) {
		MetadataCacheReader reader = MetadataCacheFactory.getMetadataCacheReader(path);
		Object value = reader.getCachedMetadataValue(MoebMetadataCacheConstants.MOEB_PROVIDER, MoebMetadataCacheConstants.LAUNCHED_APP_UIDS);
		// An absent entry yields a fresh empty list. The provider omits this entry when no uids
		// were found, so "none" and "never cached" look the same.
		return value != null ? (Collection<String>) value : (new ArrayList<String>());
	}

	/**
	 * Returns a collection of strings that represent the in-app before launch applications ids/uids that are used by the
	 * given test.
	 */
	@SuppressWarnings("unchecked")
	public static Collection<String> getInAppBeforeLaunchApplicationsUsedByTest(String path) {
		// The provider only stores this entry when at least one non-launcher context added a uid;
		// otherwise this returns an empty list.
		MetadataCacheReader reader = MetadataCacheFactory.getMetadataCacheReader(path);
		Object value = reader.getCachedMetadataValue(MoebMetadataCacheConstants.MOEB_PROVIDER, MoebMetadataCacheConstants.IN_APP_BEFORE_LAUNCH_UIDS);
		return value != null ? (Collection<String>) value : (new ArrayList<String>());
	}

	/**
	 * Returns a collection of strings that represent the applications packages that are launched by the given test.
	 */
	@SuppressWarnings("unchecked")
	public static Collection<String> getApplicationPackagesLaunchedByTest(String path) {
		MetadataCacheReader reader = MetadataCacheFactory.getMetadataCacheReader(path);
		Object value = reader.getCachedMetadataValue(MoebMetadataCacheConstants.MOEB_PROVIDER, MoebMetadataCacheConstants.LAUNCHED_APP_PACKAGES);
		return value != null ? (Collection<String>) value : (new ArrayList<String>());
	}

	/**
	 * Returns the cached METADATA_INTERNAL_VERSION, or 0 when it is missing or not an Integer.
	 */
	public static int getMetadataMoebVersion(String path) {
		MetadataCacheReader reader = MetadataCacheFactory.getMetadataCacheReader(path);
		Object value = reader.getCachedMetadataValue(MoebMetadataCacheConstants.MOEB_PROVIDER, MoebMetadataCacheConstants.METADATA_INTERNAL_VERSION);
		if ((value != null) && (value instanceof Integer)) {
			return (Integer) value;
		} else {
			return 0;
		}
	}

	/**
	 * Returns the url version of the test's last launcher context as cached, or 0 when it is
	 * missing or not an Integer.
	 */
	public static int getMetadataAppContextVersion(String path) {
		MetadataCacheReader reader = MetadataCacheFactory.getMetadataCacheReader(path);
		Object value = reader.getCachedMetadataValue(MoebMetadataCacheConstants.MOEB_PROVIDER, MoebMetadataCacheConstants.APPCONTEXT_VERSION);
		if ((value != null) && (value instanceof Integer)) {
			return (Integer) value;
		} else {
			return 0;
		}
	}
}
