/*
 * Imports a mobile or desktop application package into the build chain and runs its build on a
 * background thread. A BuildJob calls uploadFile, which gets the package from a workspace
 * resource, a remote URL download or a local file URL, picks an IAUTBuilder, checks uniqueness,
 * configuration and disk space, and copies the package into a per-uid build directory. It then
 * saves the Application as PROCESSING and calls startBuild, which registers a Build in the shared
 * runningBuilds table under the uid and runs it on its own thread. The Build's
 * BuildProgressListener collects progress, messages and properties from the builder, and
 * buildFinished copies them onto the Application and saves it. getBuildProgress, isBuilding and
 * cancelBuild read the same table, and getBuildProgress removes an entry once its build has
 * finished.
 */
package com.ibm.rational.test.lt.models.behavior.moeb.utils;

import com.ibm.rational.test.lt.core.moeb.model.transfer.applications.ApplicationAbstract;
import com.ibm.rational.test.lt.core.moeb.model.transfer.buildchain.BuildCancellation;
import com.ibm.rational.test.lt.core.moeb.model.transfer.buildchain.BuildProgress;
import com.ibm.rational.test.lt.core.moeb.model.transfer.utils.Property;
import com.ibm.rational.test.lt.core.moeb.services.transfer.utils.UriUtil;
import com.ibm.rational.test.lt.core.moeb.utils.FileUtil;
import com.ibm.rational.test.lt.models.behavior.moeb.MobileWebBehaviorPlugin;
import com.ibm.rational.test.lt.models.behavior.moeb.application.Application;
import com.ibm.rational.test.lt.models.behavior.moeb.application.ApplicationFactory;
import com.ibm.rational.test.lt.models.behavior.moeb.application.ApplicationOS;
import com.ibm.rational.test.lt.models.behavior.moeb.application.ApplicationStatus;
import com.ibm.rational.test.lt.models.behavior.moeb.internal.log.Log;
import com.ibm.rational.test.lt.models.behavior.moeb.internal.log.LogMSG;
import com.ibm.team.json.JSONObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.osgi.framework.Bundle;

public final class BuildChainManager {
	/**
	 * Plugin metadata folders: "builds" gets one subdirectory per application uid holding the
	 * package being built, and "uploads" holds packages that were downloaded or extracted before
	 * they are copied into that subdirectory.
	 */
	private static File buildDirectory = MobileWebBehaviorPlugin.getDefault().getMetadataFile("builds", true);
	private static File uploadDirectory = MobileWebBehaviorPlugin.getDefault().getMetadataFile("uploads", true);
	/**
	 * Keyed by application uid. An entry stays after its build finishes until getBuildProgress
	 * removes it, so callers must test isFinished rather than mere presence.
	 */
	private static Map<String, Build> runningBuilds = new Hashtable<String, Build>();
	
	/**
	 * mkdir runs on every call so a folder deleted while the program runs is recreated; a failure
	 * is only logged and the File is still returned, so later file operations in it fail instead.
	 */
	public static File getBuildDirectory() {
		buildDirectory.mkdir();
		if (! buildDirectory.exists()) {
			Log.log(Log.CRRTWM6004E_CANNOT_CREATE_DIRECTORY, buildDirectory.getAbsolutePath());
		}
		return buildDirectory;
	}

	/**
	 * Same rule as getBuildDirectory: recreated on each call, with a failure only logged.
	 */
	public static File getUploadDirectory() {
		uploadDirectory.mkdir();
		if (! uploadDirectory.exists()) {
			Log.log(Log.CRRTWM6004E_CANNOT_CREATE_DIRECTORY, uploadDirectory.getAbsolutePath());
		}
		return uploadDirectory;
	}
	

	
	/**
	 * Synchronized on the class so the look-up and put cannot interleave with another startBuild
	 * for the same uid or with the removal in getBuildProgress, which locks the class too. Returns
	 * false only while an unfinished build holds the uid; a finished entry is replaced. The thread
	 * name for file "a.apk" and uid "u1" is "RunningBuild#a.apk#u1".
	 */
	private synchronized static boolean startBuild(IAUTBuilder builder, File appFile, String uid, long uploadTime, IProgressMonitor progressMonitor, String taskName, Runnable postRun) {
		Build build = runningBuilds.get(uid);
		if (build != null && ! build.isFinished()) {
			return false;
		}
		build = new Build(builder, appFile, uid, uploadTime, progressMonitor, taskName, postRun);
		runningBuilds.put(uid, build);
		new Thread(build, new StringBuilder("RunningBuild#").append(build.appFile.getName()).append("#").append(uid).toString()).start();

		return true;
	}

	/**
	 * Only the description, web-kit flag and transient flag are restored, and each only when the
	 * stored JSON value has the expected type; with no stored info the application is left as it
	 * is.
	 */
	private static void restoreManagedApplicationInfo(Application app, IFile workspaceResourcePath) {
		JSONObject jo = ApplicationManager.getManagedApplicationInfo(workspaceResourcePath);
		if (jo == null) return;
		
		Object val = jo.get("description");
		if (val instanceof String)
			app.setDescription((String)val);
		
		val = jo.get("isWebKitEnabled");
		if (val instanceof Boolean)
			app.setWebKitEnabled(((Boolean)val).booleanValue());
		
		val = jo.get("isTransientApplication");
		if (val instanceof Boolean)
			app.setTransientApplication( ((Boolean)val).booleanValue());
	}

	/**
	 * Returns null when the monitor is canceled at one of the checkpoints, and a result whose
	 * application is in ERROR for each checked failure; only the "no builder" case also fills
	 * fatal_error_message. A non-null rebuildApp keeps its uid, skips the already-imported check
	 * and the first save, and keeps its description, URL version and download URL. On success the
	 * application is saved as PROCESSING and its build thread is already running when the result
	 * is returned.
	 */
	private static UploadFileResult uploadFile(URL url, String authorization, String description, String mimeType, IFile workspaceResourcePath, final Shell shellForPrefPage, IProgressMonitor progressMonitor, Application rebuildApp, Map<String, Object> additionalConfiguration) {
		// For a rebuild only the upload date is refreshed here; the other fields set below for a
		// new application stay as they are.
		final boolean is_rebuild = rebuildApp != null;
		Application app = is_rebuild ? rebuildApp : ApplicationFactory.eINSTANCE.createApplication();
		app.setUploadDate(new Date());
		if (! is_rebuild) {
			app.setDescription(description);
			app.setUrlVersion(1);
			app.setUrlHighestVersion(1);
		}

		File file = null;
		String path = url == null ? null : url.getPath();
		String buildTaskName = null;
		
		// Without a URL the package is extracted from the workspace resource into the upload
		// directory, so workspaceResourcePath must not be null on this path.
		if (url == null) {
			file = ApplicationManager.extractOriginalPackage(workspaceResourcePath, getUploadDirectory());
			app.setName(file.getName());
			app.setAPKFilename(file.getName());
			app.setWorkspaceResourcePath(workspaceResourcePath.getFullPath().toPortableString());
			buildTaskName = Messages.bind(Messages.BUILDING_FROM_ORIGINAL, file.getName());
			
			// Runs after the name and path are set, so the stored info can change only the
			// description and the two flags.
			restoreManagedApplicationInfo(app, workspaceResourcePath);
		} else if (! url.getProtocol().equals("file")) {
			FileOutputStream fos = null;
			InputStream in = null;
			boolean shouldDeleteFile = false;
			try {
				app.setName(url.toString());
				app.setAPKFilename(url.toString());
				URLConnection connection = url.openConnection();
				// request properties must be set before the connection is established
				if (authorization != null) {
					connection.addRequestProperty("Authorization",
							authorization);
				}
				if (mimeType == null) {
					// after the url connection is open and the mimetype should
					// be set
					// since the BuildChainExtensions requires to know what file
					// extension should be setup
					mimeType = connection.getContentType();
				}
				// this try to find the file extension, it does not fail if it
				// cannot do so for the moment an error will be triggered later in the process
				int i = path.lastIndexOf('.');
				// Examples: path "/dl/app.apk" gives ".apk"; path "/get" with query "name=app.ipa"
				// gives ".ipa"; with no dot in either, the suffix comes from the mime type below.
				String suffix = null;
				if (i >= 0) {
					suffix = path.substring(i);
				} else {
					String query = url.getQuery();
					i = query == null ? -1 : query.lastIndexOf('.');
					if (i >= 0)
						suffix = query.substring(i);
				}
				// if we have failed previously to find the file extension
				// we us the mime type to do so
				if (suffix == null && mimeType != null) {
					suffix = BuildChainExtensions.getFileExtensionFor(mimeType);
				}

				// Checked before the temporary file exists, so this early return leaves nothing to
				// delete.
				if (!FileUtil.isValidOriginalPackageFileExtension(suffix)) {
					return endsInError(app, Messages.bind(Messages.USE_DEDICATED_CLIENT_APPLICATION, url.toString()), progressMonitor);
				}
				// createTempFile gives a unique name that starts with "app" and ends with the
				// suffix, which keeps the extension the builder looks at.
				file = File.createTempFile("app", suffix, getUploadDirectory());				
				// when we get here a file extension has been recognized

				app.setAPKFilename(file.getName());

				// A missing (-1) or zero length is raised as an Error, which the Throwable catch
				// below logs before deleting the temporary file; the length also sizes the
				// monitor's task.
				int size = connection.getContentLength();
				if (size <= 0) {
					throw new Error("Unexpected content length: " + size);
				}
				int totalLength = 0;
				if (progressMonitor != null) {
					progressMonitor.beginTask(Messages.bind(Messages.DOWNLOAD_TASK, url), size);
				}
				// Reads in 64 KiB chunks.
				byte[] data = new byte[65536];

				int len;
				fos = new FileOutputStream(file);
				in = connection.getInputStream();
				// The copy stops at end of stream, once size bytes have been counted, or when the
				// monitor is canceled; a canceled download leaves a partial file that the finally
				// block deletes.
				while ((len = in.read(data)) > 0
						&& totalLength < size
						&& (progressMonitor == null || !progressMonitor
								.isCanceled())) {
					fos.write(data, 0, len);
					totalLength += len;
					if (progressMonitor != null) {
						progressMonitor.worked(len);
					}
				}
				if (progressMonitor != null) {
					progressMonitor.worked(1);
				}
				buildTaskName = Messages.bind(Messages.BUILDING_FROM_ORIGINAL, app.getName());
			} catch (FileNotFoundException e) {
				shouldDeleteFile = true;
				return endsInError(app, Messages.bind(Messages.REMOTE_RESOURCE_NOT_FOUND, url.toString()), progressMonitor);
			} catch (Throwable t) {
				shouldDeleteFile = true;
				Log.log(Log.CRRTWM6003E_CANNOT_SAVE_RESOURCE, t, url.toString());
				return endsInError(app, Messages.bind(Messages.USE_DEDICATED_CLIENT_APPLICATION, url.toString()), progressMonitor);
			} finally {
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						Log.log(Log.CRRTWM6001E_UNEXPECTED_EXCEPTION, e);
					}
				}
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						Log.log(Log.CRRTWM6001E_UNEXPECTED_EXCEPTION, e);
					}
				}
				if ((progressMonitor != null && progressMonitor.isCanceled())
						|| shouldDeleteFile) {
					if (file != null) {
						file.delete();
					}
				}
			}
		} else {
			// URL like file:///H:/path/to/app.apk

			String host = url.getHost();
			// on windows host can be set with partition letter from where the
			// private part of the URI starts
			// we simply rebuild the file path by merging the host with the path
			// of the URI
			// like in this : host : "H:" path: "/path/"
			// <=> H:/path/
			// and on Unixes host is expected to be empty
			// like in this : host : "" path: "/path/"
			// <=> /path/
			if (host != null && host.length() > 0) {
				// The colon is added here, so host "H" and path "/apps/a.apk" give
				// "H:/apps/a.apk"; a non-empty host on any other OS stops with an Error.
				String os = System.getProperty("os.name");
				if (os != null && os.startsWith("Windows")) {
					path = host + ':' + path;
				} else {
					// TODO: handle other cases
					throw new Error("os.name: " + os + " to be fixed please");
				}

			}
			// A local file is used where it lies and is never deleted here; the upload-directory
			// checks below tell it apart from a downloaded or extracted copy.
			file = new File(path);
			app.setName(file.getName());
			app.setAPKFilename(file.getName());
			buildTaskName = Messages.bind(Messages.BUILDING_FROM_ORIGINAL, file.getName());
		}

		// A canceled monitor yields null, which BuildJob treats as no result.
		if (progressMonitor != null && progressMonitor.isCanceled()) {
			return null;
		}

		// mimeType can still be null here (workspace resources and file URLs, unless a caller gave
		// one), in which case the builder is chosen from the file alone.
		IAUTBuilder builder = BuildChainExtensions.getBuilderFor(mimeType,
				file);

		if (builder == null) {
			// we got a mime type wrong on a download or
			// we got a file extension wrong on a manual file upload
			String message;
			if (mimeType == null) {
				message = Messages.bind(Messages.ERROR_NO_BUILDER_SETUP_FOR_FILE, file.getName());
			} else {
				message = Messages.bind(Messages.ERROR_NO_BUILDER_SETUP_FOR_FILE_AND_MIMETYPE, file.getName(), mimeType); 
			}			

			// The application is not saved in this case; the fatal message lets BuildJob show an
			// error dialog.
			UploadFileResult r = endsInError(app, message, progressMonitor, false);
			r.fatal_error_message = message; 
			Log.log(Log.CRRTWM6001E_UNEXPECTED_EXCEPTION, new Exception(message));
			return r;
		}

		app.setOperatingSystem(builder.getOperatingSystem());
		
		// Recorded so that checkBuildchainVersion can later detect that the build chain plugins
		// changed.
		app.setBuildchainVersion(createBuildchainVersion(builder.getBuildchainPluginIds()));

		// check not already imported
		final String uid;
		// A new import takes its uid from the builder. If an application with that uid exists and
		// is not in ERROR, the upload copy is deleted (only when it lives in the upload
		// directory), and the error application gets a fresh uid with the computed uid as
		// description, so saving it does not overwrite the existing one. An existing application
		// in ERROR is removed so the import can go on.
		if (! is_rebuild) {
			uid = builder.computeUid(file);
			if (uid == null || uid.isEmpty()) {
				Log.log(Log.CRRTWM6001E_UNEXPECTED_EXCEPTION, new Error ("no UID computed or found by the builder "+builder.getClass().getName()));
				return endsInError(app, Messages.bind(Messages.APPLICATION_IMPORT_FAILED, file.getName()), progressMonitor);
			}
			Application existingApp = ApplicationManager.getApplication(uid);
			if (existingApp != null) {
				if (!ApplicationStatus.ERROR.equals(existingApp.getStatus())) {
					if (file.getParentFile().equals(getUploadDirectory())) {
						file.delete();
					}
					app.setDescription(uid);
					app.setUid(UidUtils.createUid());
					return endsInError(app, Messages.bind(Messages.APPLICATION_ALREADY_IMPORTED, existingApp.getName()), progressMonitor);
				} else
					ApplicationManager.removeApplications(new Application[] { existingApp }, false);
			}
			app.setUid(uid);
		} else
			uid = app.getUid();

		// Properties from parseAppFile override the operating system and metadata for the three OS
		// values handled here; any other value, or no properties, keeps what the builder reported.
		if (builder != null) {
			Hashtable<String, String> properties = builder.parseAppFile(file);
			if (properties != null) {
				String os = properties.get("OS");
				if ("APPIUM_ANDROID".equals(os)) {
					app.setOperatingSystem(ApplicationOS.APPIUM_ANDROID);
					app.setName(properties.get("name"));
					app.setPackageName(properties.get("package"));
					app.setActivityName(properties.get("activity"));
					app.setVersion(properties.get("version"));
					app.setCreationDate(new Date());
				} else if ("WINDOWS".equals(os)) {
					app.setOperatingSystem(ApplicationOS.WINDOWS);
					app.setName(properties.get("name"));					
					app.setVersion(properties.get("version"));
					app.setExecutablePath(properties.get("executablePath"));
					app.setIsClassID(Boolean.valueOf(properties.get("isClassID")));
					app.setWindowsAppArgs(properties.get("appArgs"));
					app.setWindowsAppWorkDir(properties.get("appWorkDir"));
					app.setCreationDate(new Date());
				} else if ("APPIUM_IOS".equals(os)) {
					app.setOperatingSystem(ApplicationOS.APPIUM_IOS);					
					app.setName(properties.get("name"));
					app.setVersion(properties.get("version"));
					app.setIOSBundleID(properties.get("iOSBundleID"));
					app.setCreationDate(new Date());
				}
			}
		}
		
		// Android builds need the SDK preference and a valid JDK. Without a shell a missing SDK
		// preference is an error at once; with a shell the build chain preference page is opened
		// on the UI thread and the preference is checked again after that.
		if (builder.getOperatingSystem() == ApplicationOS.ANDROID) {
			BuildChainConfigurationManager mgr = BuildChainConfigurationManager
					.getInstance();
			if (!mgr.hasAndroidSdkInstallDirPreference()) {
				if (shellForPrefPage == null) {
					return endsInError(app, Messages.AndroidSdkIsNotSetup, progressMonitor);
				}
				// syncExec blocks this job thread until the runnable returns; the shell is checked
				// again inside because it may have been disposed meanwhile.
				shellForPrefPage.getDisplay().syncExec(new Runnable() {
					public void run() {
						if (shellForPrefPage.isDisposed()) {
							return;
						}
						PreferenceDialog pref = PreferencesUtil
								.createPreferenceDialogOn(
										shellForPrefPage,
										"com.ibm.rational.test.lt.ui.moeb.prefs.buildchain",
										new String[] { "com.ibm.rational.test.lt.ui.moeb.prefs.buildchain" },
										null);
						if (pref != null) {
							pref.open();
						}
					}
				});
				if (!mgr.hasAndroidSdkInstallDirPreference()) {
					return endsInError(app, Messages.AndroidSdkIsNotSetup, progressMonitor);
				}
			}
			if (!mgr.hasValidJdkInstallDir())
				return endsInError(app, Messages.NoValidJDKSet, progressMonitor);
		}


		// The package's own folder must have eight times the file size free for Android and four
		// times otherwise; a 50 MB package for Android needs 400 MB.
		long requested = file.length() * (builder.getOperatingSystem() == ApplicationOS.ANDROID ? 8 : 4); //XXX: depends on the platform
		long freeSpace = file.getParentFile().getFreeSpace();
		if (freeSpace < requested) {
			Log.log(Log.CRRTWM6010E_BUILD_CHAIN_EXCEPTION,
					new NoDiskSpaceException(file, requested, freeSpace),
					file.getName());
			return endsInError(app, Messages.NOT_ENOUGH_DISK_SPACE, progressMonitor);
		}
		// Extra configuration is stored under the uid so the builder can read it through the
		// configuration provider; otherwise any entry left for the same uid is removed.
		// buildFinished removes it again.
		if (additionalConfiguration != null) {
			BuildChainConfigurationManager.getInstance().getProperties()
					.put(uid, additionalConfiguration);
		} else {
			BuildChainConfigurationManager.getInstance().getProperties()
					.remove(uid);
		}
		builder.setConfigurationProvider(BuildChainConfigurationManager
				.getInstance());
		// The resolver looks up a participant for each file name in the extension registry.
		builder.setParticipantResolver(new IBuildChainParticipantResolver() {
			public IBuildChainParticipant getParticipantFor(String fileName) {
				return BuildChainParticipantExtensionRegistry
						.getParticipantFor(fileName);
			}
		});

		// validateConfiguration returns an error message, or null when the configuration for this
		// OS is usable.
		String errorMessage = BuildChainConfigurationManager.getInstance()
				.validateConfiguration(builder.getOperatingSystem());
		if (errorMessage != null) {
			return endsInError(app, errorMessage, progressMonitor);
		}

		if (progressMonitor != null && progressMonitor.isCanceled()) {
			return null;
		}
		// A directory that cannot be created is only logged; the copy below then fails and ends in
		// error.
		File appDirectory = new File(getBuildDirectory(), uid);
		appDirectory.mkdir();
		if (! appDirectory.exists()) {
			Log.log(Log.CRRTWM6004E_CANNOT_CREATE_DIRECTORY, appDirectory.getAbsolutePath());
		}
		

		// When the package already is the target (a file URL pointing into this build directory)
		// nothing is copied; otherwise any old copy is deleted first.
		File destFile = new File(appDirectory, file.getName());
		if (! file.equals(destFile)) {
			if (destFile.exists()) {
				destFile.delete();
			}
			if (file.getParentFile().equals(getUploadDirectory())) {
				if (! ZipUtils.copyFile(file, destFile)) {
					Log.log(Log.CRRTWM6005E_CANNOT_COPY_FILE, file.getAbsolutePath(), appDirectory.getAbsolutePath());
					return endsInError(app, LogMSG.bind(LogMSG.CRRTWM6005E_CANNOT_COPY_FILE, file.getAbsolutePath(), appDirectory.getAbsolutePath()), progressMonitor);
				}
			} else {
				if (! ZipUtils.copyFile(file, destFile)) {
					Log.log(Log.CRRTWM6005E_CANNOT_COPY_FILE, file.getAbsolutePath(), appDirectory.getAbsolutePath());
					return endsInError(app, LogMSG.bind(LogMSG.CRRTWM6005E_CANNOT_COPY_FILE, file.getAbsolutePath(), appDirectory.getAbsolutePath()), progressMonitor);
				}
			}
		}
		
		if (url == null) {
			File f_icon=null; // keeps the app icon unset
			
			if (f_icon!=null && f_icon.exists()) {
					String iconPath = f_icon.getName();
					app.setImageURL(new StringBuilder("/moeb/service/com.ibm.rational.test.lt.core.moeb.services.buildchain.IBuildChainService/?action=getApplicationIcon&appIcon=")
					    .append(UriUtil.encode(uid + "/" + iconPath)).toString());
			}
		}
		
		if (! is_rebuild)
			ApplicationManager.saveOrUpdateApplication(app);

		Runnable postRun = null;
		// Only URL imports with a workspace resource get a post-run step. It runs on the build
		// thread after buildFinished has saved the application, creates the managed application in
		// the workspace when the build did not fail, and saves the application again even if that
		// step throws one of the caught exceptions.
		if (url != null && workspaceResourcePath != null) {
			postRun = new Runnable() {
				public void run() {
					try {
						if (! ApplicationStatus.ERROR.equals(app.getStatus())) {
							ApplicationManager.createManagedApplication(app, workspaceResourcePath, false);
							app.setWorkspaceResourcePath(workspaceResourcePath.getFullPath().toPortableString());
						}
					} catch (NoDiskSpaceException e) {
						Log.log(Log.CRRTWM6001E_UNEXPECTED_EXCEPTION, e);
					} catch (FileNotFoundException e) {
						Log.log(Log.CRRTWM6001E_UNEXPECTED_EXCEPTION, e);
					} catch (IOException e) {
						Log.log(Log.CRRTWM6001E_UNEXPECTED_EXCEPTION, e);
					} catch (CoreException e) {
						Log.log(Log.CRRTWM6001E_UNEXPECTED_EXCEPTION, e);
					}
					ApplicationManager.saveOrUpdateApplication(app);
				}
			};
		}
		// The download URL points at the build chain service with the uid; a rebuild keeps its
		// existing URL.
		if (! is_rebuild)
			app.setDownloadURL(
					new StringBuilder("/moeb/service/com.ibm.rational.test.lt.core.moeb.services.buildchain.IBuildChainService/?action=getApplicationFile&uid=")
					.append(uid)
					.toString());
		// PROCESSING is saved before the build thread starts, so that it never overwrites what a
		// build that ends at once (a Web UI one) has saved.
		app.setStatus(ApplicationStatus.PROCESSING);
		app.setStatusMsg(null);
		app.setWarningMsg(null);
		ApplicationManager.saveOrUpdateApplication(app);
		// False means a build for this uid is still running; the application is then saved in
		// ERROR with that message.
		if (! startBuild(builder, destFile, uid, app.getUploadDate().getTime(), progressMonitor, buildTaskName, postRun)) {
			return endsInError(app, Messages.BUILD_CANNOT_BE_STARTED_TWICE, progressMonitor);
		}

		// A cancellation seen after the thread started still returns null; the build itself is
		// stopped when BuildJob calls cancelBuild.
		if (progressMonitor != null && progressMonitor.isCanceled()) {
			return null;
		}
		
		UploadFileResult r = new UploadFileResult();
		r.app = app;
		return r;
	}
	
	/**
	 * Each plugin whose bundle resolves adds "id=version;"; ids {"a.b", "c.d"} with only a.b
	 * installed give "a.b=<version of a.b>;". Null ids give null and an empty array gives "".
	 */
	private static String createBuildchainVersion(String[] buildchainPluginIds) {
		if (buildchainPluginIds == null) {
			return null;
		}
	    StringBuilder sb = new StringBuilder();
	    for(String pluginId : buildchainPluginIds) {
	    	Bundle bundle = Platform.getBundle(pluginId);
	    	if (bundle != null) {
		    	sb.append(pluginId);
		    	sb.append("=");
		    	sb.append(bundle.getVersion());
		    	sb.append(";");
		    }
	    }

	    return sb.toString();
	}

	/**
	 * Returns true only for an AVAILABLE application with no warning, a builder for its OS, a
	 * current version string different from the stored one, and an ANDROID or IOS system; the
	 * warning is then set on the object, which this method does not save.
	 */
	public static boolean checkBuildchainVersion(Application a) {
		if (! ApplicationStatus.AVAILABLE.equals(a.getStatus())) {
			return false; 
		}
		if (! (a.getWarningMsg() == null || a.getWarningMsg().length() == 0)) {
			return false; 
		}
		
		IAUTBuilder builder = BuildChainExtensions.getBuilderFor(a.getOperatingSystem());
		if (builder == null) {
			return false;
		}
		
		String currentBuildchainVersion = createBuildchainVersion(builder.getBuildchainPluginIds());
		if (currentBuildchainVersion == null) {
			return false;
		}
		if (currentBuildchainVersion.equals(a.getBuildchainVersion())) {
			return false; 
		}

		switch(a.getOperatingSystem()) {
		case ANDROID:
			a.setWarningMsg(Messages.APPLICATION_REQUIRES_REBUILD_ANDROID);
			return true;
		case IOS:
			a.setWarningMsg(Messages.APPLICATION_REQUIRES_REBUILD_IOS);
			return true;
		default:
			break;
		}
		
		return false; 
	}

	
	/**
	 * Saves the failed application by default.
	 */
	private static UploadFileResult endsInError(Application app, String message, IProgressMonitor progressMonitor) {
		return endsInError(app, message, progressMonitor, true);
	}
	/**
	 * Marks the application ERROR with the message, saves it unless told not to, and ends the
	 * monitor's task; the result carries no fatal message.
	 */
	private static UploadFileResult endsInError(Application app, String message, IProgressMonitor progressMonitor, boolean save_or_update_app) {
		app.setStatusMsg(message);
		app.setStatus(ApplicationStatus.ERROR);
		if (save_or_update_app)
			ApplicationManager.saveOrUpdateApplication(app);
		if (progressMonitor != null) {
			progressMonitor.done();
		}
		UploadFileResult r = new UploadFileResult();
		r.app = app;
		return r;
	}
	
	/**
	 * The count sizes the task: a missing directory counts 0, raised to 1 so beginTask gets
	 * positive work; a directory with two files counts 3.
	 */
	public static boolean removeApplicationDirectory(String uid, IProgressMonitor mon) {
		File dir = new File(getBuildDirectory(), uid);
		int c = countFileToDelete(dir);
		if (c == 0) c = 1;
		mon.beginTask(Messages.REMOVE_BUILD_DIR, c);
		boolean res = deleteFile(dir, mon);
		mon.done();
		return res;
	}

	/**
	 * Children are deleted before their directory, since File.delete removes only empty
	 * directories; each entry reports one unit of work, matching countFileToDelete.
	 */
	private static boolean deleteFile(File f, IProgressMonitor mon) {
		if (! f.exists()) {
			return true;
		}
		if (f.isDirectory()) {
			for (String s : f.list()) {
				File ff = new File(f, s);
				if (! deleteFile(ff, mon)) {
					return false;
				}
			}
		}
		f.delete();
		mon.worked(1);

		return true;
	}

	/**
	 * Counts the entry itself plus every entry below it.
	 */
	private static int countFileToDelete(File f) {
		if (! f.exists()) {
			return 0;
		}
		int c = 0;
		if (f.isDirectory()) {
			for (String s : f.list()) {
				File ff = new File(f, s);
				c += countFileToDelete(ff);
			}
		}
		c++;
		return c;
	}

	public static BuildCancellation cancelBuild(String uid) {
		return cancelBuild(uid, true);
	}
	/**
	 * Unknown uids give an Error status with a message. With call_remove_apps true the application
	 * is removed too; with false the build records that it was canceled by an application removal,
	 * which changes the message getErrorMessage returns. Cancelling only sets flags; the builder
	 * stops when it next checks isCancelled.
	 */
	public static BuildCancellation cancelBuild(String uid, boolean call_remove_apps) {
		BuildCancellation buildCancellation = new BuildCancellation();
		buildCancellation.uid = uid;
		
		Build build = runningBuilds.get(uid);
		if (build != null) {
			build.cancel(! call_remove_apps);
			buildCancellation.status = ApplicationAbstract.Status.Cancelled;
			buildCancellation.message = Messages.BUILD_CANCELLED;
			if (call_remove_apps) {
				Application app = ApplicationManager.getApplication(uid);
				if (app != null)
					ApplicationManager.removeApplications(new Application[] { app }, false);
			}
		} else {
			buildCancellation.status = ApplicationAbstract.Status.Error;
			buildCancellation.message = Messages.bind(Messages.UNEXISTING_BUILD, uid);
		}

		return buildCancellation;
	}

	/**
	 * A finished build whose entry has not been removed yet counts as not building.
	 */
	public static boolean isBuilding(String app_uid) {
		Build build = runningBuilds.get(app_uid);
		if (build != null && ! build.isFinished()) {
			return true;
		}
		return false;
	}
	/**
	 * Long poll: when progress still equals lastKnownProgress the caller waits up to 5 seconds for
	 * worked to notify. Once a finished build is reported, its entry is removed, so later calls
	 * take the else branch and report the stored application status with progress -1; an unknown
	 * application leaves the status unset.
	 */
	public static BuildProgress getBuildProgress(String uid, int lastKnownProgress) {
		Build build = runningBuilds.get(uid);
		BuildProgress buildProgress = new BuildProgress();
		buildProgress.uid = uid;
		if (build != null) {
			// The lock is needed for wait and is the same one worked and subTask hold, so progress
			// and message are read as one pair.
			synchronized (build.buildListener) {
				if (build.buildListener.progress == lastKnownProgress) {
					try {
						build.buildListener.wait(5000);//long time-out that allows to pass plenty of checkpoints
					} catch (InterruptedException e) {
					}
				}
				buildProgress.progress = build.buildListener.progress;
				buildProgress.message = build.buildListener.currentMessage;
			}
			buildProgress.fileName = build.appFile.getName();
			List<Property> properties = new ArrayList<Property>();
			if (build.buildListener.properties != null)
			for (String key : build.buildListener.properties.keySet()) {
				Property property = new Property();
				property.className = "java.lang.String";
				property.key = key;
				property.value = build.buildListener.properties.get(key);
				properties.add(property);
			}
			buildProgress.properties = properties.toArray(new Property[properties.size()]);
			if (build.isFinished()) {
				// Locks the class so the removal cannot interleave with startBuild's check and
				// put.
				synchronized(BuildChainManager.class) {
					runningBuilds.remove(uid);
				}
				buildProgress.status = build.hasError() ? ApplicationAbstract.Status.Error : ApplicationAbstract.Status.Available;
			} else {	
				buildProgress.status = ApplicationAbstract.Status.Processing;
			}
		} else {
			Application app = ApplicationManager.getApplication(uid);
			buildProgress.progress = -1;
			if (app != null) {
				buildProgress.message = Messages.BUILD_SUCCESS;
				buildProgress.status = BehaviorModelUtils.toApplicationAbstractStatus(app.getStatus());
			} else {
				buildProgress.message = Messages.bind(Messages.UNKNOWN_APPLICATION, uid);
			}
		}
		return buildProgress;
	}

	
	/**
	 * Runs on the build thread after the finished flag is set. The per-uid configuration is
	 * removed first; if the application was removed meanwhile (for example by cancelBuild) nothing
	 * else happens. Otherwise status, message and builder properties are copied onto it and it is
	 * saved.
	 */
	private static void buildFinished(Build build, String uid, Runnable postRun) {
		BuildChainConfigurationManager.getInstance().getProperties().remove(uid);
		Application app = ApplicationManager.getApplication(uid);
		ApplicationAbstract.Status status = build.hasError() ? ApplicationAbstract.Status.Error : ApplicationAbstract.Status.Available;
		if (app != null) {
			app.setStatus(status == ApplicationAbstract.Status.Error ? ApplicationStatus.ERROR : ApplicationStatus.AVAILABLE);
			if (build.hasError()) {
				app.setStatusMsg(build.getErrorMessage());
			}
			if (build.buildListener.properties != null) {
				String value;
				
				// A null "nlname" falls back to the package file name.
				value = build.buildListener.properties.get("nlname");
				app.setName(value);
				if (app.getName() == null) {
					app.setName(app.getAPKFilename());
				}

				app.setPackageName(build.buildListener.properties.get("package_name"));
				app.setMainActivity(build.buildListener.properties.get("main_activity"));
				app.setVersion(build.buildListener.properties.get("version"));
				
				String minSdkVersion = build.buildListener.properties.get("min_sdk_version");
				if (minSdkVersion !=  null) {
					// The value must be a decimal integer string.
					app.setMinimumAPILevel(Integer.parseInt(minSdkVersion));
				}
				app.setTargetVersion(build.buildListener.properties.get("target_sdk_version"));
				
				String iconPath = build.buildListener.properties.get("icon");
				if (iconPath != null) {
					app.setImageURL(new StringBuilder("/moeb/service/com.ibm.rational.test.lt.core.moeb.services.buildchain.IBuildChainService/?action=getApplicationIcon&appIcon=")
					    .append(UriUtil.encode(uid + "/" + iconPath)).toString());
				}
				String creationDate = build.buildListener.properties.get("creation_date");		
				if(creationDate != null) {
					// The value is in seconds and is scaled to milliseconds: "60" becomes 60000 ms
					// after the epoch.
					app.setCreationDate(new Date(Long.valueOf(creationDate).longValue() * 1000));
				}
				
				String webUiFlagString = build.buildListener.properties.get("web_ui");
				if (webUiFlagString != null
						&& Boolean.parseBoolean(webUiFlagString)) {
					app.setWebKitEnabled(true);
				}				

				String webUiProtocol = build.buildListener.properties.get("web_ui_is_secure");
				if ("https://".equals(webUiProtocol)) {
					app.setWebuiIsSecure(true);
				} else {
					app.setWebuiIsSecure(false);
				}
				app.setWebuiAddress(build.buildListener.properties.get("web_ui_address"));
				app.setWebuiAppContext(build.buildListener.properties.get("web_ui_app_context"));
				app.buildTestWebAddress();

				String wlUid = build.buildListener.properties.get("wlUid");
				// The signature hashes the package file name and whether wlUid is present:
				// "app.apk" with a wlUid hashes "WLIdentity_app.apk_true".
				app.setSignature(UidUtils.computeUid("WLIdentity_" + app.getAPKFilename() + "_" + new Boolean(wlUid != null).toString()));

				String frameworkRequiringPrivateKey = build.buildListener.properties.get("warning_require_private_key");
				if(frameworkRequiringPrivateKey != null) {
					app.setWarningMsg(Messages.bind(Messages.WARNING_REQUIRE_PRIVATE_KEY_SIGNING, frameworkRequiringPrivateKey));
				}
				
				// The property names a static field of Messages, read by reflection; a missing or
				// unreadable field is logged and the warning is left as it was.
				String ignoredRecordingReadyAppError = build.buildListener.properties.get("warning_ignored_recording_ready_app_error");
				if(ignoredRecordingReadyAppError != null) {
					try {
						app.setWarningMsg(Messages.bind((String)Messages.class.getField(ignoredRecordingReadyAppError).get(Messages.class), frameworkRequiringPrivateKey));
					} catch (IllegalArgumentException e) {
						Log.log(Log.CRRTWM6001E_UNEXPECTED_EXCEPTION, e);
					} catch (IllegalAccessException e) {
						Log.log(Log.CRRTWM6001E_UNEXPECTED_EXCEPTION, e);
					} catch (NoSuchFieldException e) {
						Log.log(Log.CRRTWM6001E_UNEXPECTED_EXCEPTION, e);
					} catch (SecurityException e) {
						Log.log(Log.CRRTWM6001E_UNEXPECTED_EXCEPTION, e);
					}
				}
			}
			// Both branches save the application; with a post-run step it is saved before the step
			// runs, so the step starts from the saved state.
			if (postRun != null) {
				ApplicationManager.saveOrUpdateApplication(app);
				postRun.run();
			} else 
				ApplicationManager.saveOrUpdateApplication(app);
		}
	}
	/**
	 * One build of one package, run on its own thread; buildListener holds its progress, message
	 * and properties, and the two flags are read by the manager's other methods.
	 */
	static final class Build implements Runnable {
		private IAUTBuilder builder;
		private final File appFile;
		private final BuildProgressListener buildListener;
		private String uid;
		private long uploadTime;
		private boolean finished;
		private boolean error;
		private boolean canceled_by_removeApplication;
		private Runnable postRun;

		/**
		 * Installs the listener and a logger that forwards builder messages and exceptions to the
		 * plugin log; both are set on the builder, so it reports to this Build from now on.
		 */
		private Build(IAUTBuilder builder, File appFile, String uid, long uploadTime, IProgressMonitor progressMonitor, String taskName, Runnable postRun) {
			this.builder = builder;
			this.appFile = appFile;
			this.buildListener = new BuildProgressListener(progressMonitor, taskName);
			builder.setBuildProgressListener(buildListener);
			builder.setLogger(new IBuildLogger() {
				public void log(String componentName, String message) {
					Log.log(Log.CRRTWM6013I_BUILD_CHAIN_MESSAGE, componentName, message);
				}
				public void log(String componentName, Throwable throwable) {
					Log.log(Log.CRRTWM6012E_BUILD_CHAIN_EXCEPTION, throwable, componentName, appFile.getName());
				}
			});
			this.uid = uid;
			this.uploadTime = uploadTime;
			this.postRun = postRun;
		}

		/**
		 * The package's parent folder is the per-uid build directory. Each failure type sets the
		 * error flag and a user message in buildListener.currentMessage, which getErrorMessage
		 * returns; after any caught failure or success the build is marked finished and
		 * buildFinished records the result.
		 */
		public void run() {
			try {
				File parentFile = appFile.getParentFile();
				builder.build(parentFile, appFile, uid, uploadTime);
			} catch (IAUTBuilder.NotOriginalApplicationError e) {
				error = true;
				String message = e.isRecordingReady() ? Messages.APPLICATION_NOT_ORIGINAL_BUT_RECORDING_READY
					: e.isPlaybackready() ? Messages.APPLICATION_NOT_ORIGINAL_BUT_PLAYBACK_READY
					: Messages.APPLICATION_NOT_ORIGINAL;
				
				buildListener.currentMessage = Messages.bind(message, appFile.getName());
				
				if (buildListener.progressMonitor != null) {
					buildListener.progressMonitor.done();
				}				
			} catch (IAUTBuilder.AdvicedError e) {
				error = true;
				
				String propertyKey = null;
				String adviceKey = null;
				String[] args = null;

				// Known property names map to readable labels; a wrong build tools version uses
				// the advice key with its arguments, and any other property name is shown as it
				// is. Other advised errors use their advice key without arguments.
				if (e instanceof IAUTBuilder.BadConfigurationError) {
					IAUTBuilder.BadConfigurationError b = (IAUTBuilder.BadConfigurationError) e;
					if (b.getWrongProperty().equals("android.sdk.install.dir")) {
						propertyKey = Messages.BUILD_PAGE_ANDROID_SDK_INSTALL_DIR;
					} else if (b.getWrongProperty().equals("android.sdk.build.tools.version")) {
						adviceKey = e.getAdviceKey();
						args = e.getArgs();
					} else if (b.getWrongProperty().equals("ios.build.url.base")) {
						propertyKey = Messages.BUILD_PAGE_IOS_BUILD_URL_BASE;
					} else {
						propertyKey = b.getWrongProperty();
					}
				} else {
					adviceKey = e.getAdviceKey();
				}
				
				if (propertyKey != null) {
					buildListener.currentMessage = Messages.bind(Messages.WRONG_BUILD_CONFIGURATION, propertyKey);
				} else if (adviceKey != null) {
					// The advice key names a static String field of Messages; if it cannot be read
					// the message stays as the last subtask set it.
					try {
						String message = (String) Messages.class.getField(adviceKey).get(Messages.class);
						if (args != null) {
							buildListener.currentMessage = Messages.bind(message, args);
						} else {
							buildListener.currentMessage = message;
						}
					} catch (NullPointerException e1) {
						Log.log(Log.CRRTWM6001E_UNEXPECTED_EXCEPTION, e1);
					} catch (IllegalArgumentException e1) {
						Log.log(Log.CRRTWM6001E_UNEXPECTED_EXCEPTION, e1);
					} catch (IllegalAccessException e1) {
						Log.log(Log.CRRTWM6001E_UNEXPECTED_EXCEPTION, e1);
					} catch (NoSuchFieldException e1) {
						Log.log(Log.CRRTWM6001E_UNEXPECTED_EXCEPTION, e1);
					} catch (SecurityException e1) {
						Log.log(Log.CRRTWM6001E_UNEXPECTED_EXCEPTION, e1);
					}
				}
				if (buildListener.progressMonitor != null) {
					buildListener.progressMonitor.done();
				}					
			} catch (IAUTBuilder.OldDesignAppError e) {
				error = true;
				buildListener.currentMessage = Messages.bind(Messages.APPLICATION_OLD_DESIGN, new String[] {appFile.getName(), Integer.toString(e.getApiLevel())  } );
				if (buildListener.progressMonitor != null) {
					buildListener.progressMonitor.done();
				}
				
			} catch (MobileWebBehaviorPlugin.NotWLAppError e) {
				// The message names the application by its "nlname" property, or by the package
				// file name when that is missing.
				error = true;
				String nlName = buildListener.properties.get("nlname");
				buildListener.currentMessage = Messages.bind(Messages.WRONG_WL_IDENTITY, (nlName != null) ? nlName : appFile.getName());								
			} catch (MobileWebBehaviorPlugin.FailedToConnect4WLAppError e) {
				error = true;
				String nlName = buildListener.properties.get("nlname");
				buildListener.currentMessage = Messages.bind(Messages.FAILED_TO_CONNECT_4_WL, (nlName != null) ? nlName : appFile.getName());								
			} catch (Error e) {
				error = true;
				Log.log(Log.CRRTWM6010E_BUILD_CHAIN_EXCEPTION, e, appFile.getName());
				// An Error caused by running out of memory gets its own message; every other Error
				// reports a failed import.
				if (e.getCause() instanceof OutOfMemoryError) {
					buildListener.currentMessage = Messages.OUT_OF_MEMORY;
				} else {
					buildListener.currentMessage = Messages.bind(Messages.APPLICATION_IMPORT_FAILED, appFile.getName());
				}
				if (buildListener.progressMonitor != null) {
					buildListener.progressMonitor.done();
				}
			} catch (Throwable t) {
				Log.log(Log.CRRTWM6010E_BUILD_CHAIN_EXCEPTION,t, appFile.getName());
				
				error = true; 
				buildListener.currentMessage = Messages.bind(Messages.APPLICATION_IMPORT_FAILED, appFile.getName());
				if (buildListener.progressMonitor != null) {
					buildListener.progressMonitor.done();
				}
			}
			
			finished = true;
			buildFinished(this, uid, postRun);
		}

		public boolean isFinished() {
			return finished;
		}

		public boolean hasError() {
			return error;
		}

		/**
		 * Sets the listener flag the builder polls through isCancelled, and the error flag so
		 * buildFinished records ERROR rather than AVAILABLE.
		 */
		public void cancel(boolean canceled_by_removeApplication) {
			buildListener.cancel();
			error = true; // pushing to error so it won't appear as available
			this.canceled_by_removeApplication = canceled_by_removeApplication;
		}

		/**
		 * A cancellation caused by an application removal takes precedence over whatever message
		 * the build produced.
		 */
		public String getErrorMessage() {
			if (canceled_by_removeApplication)
				return Messages.BUILD_CANCELLED_BY_REMOVE_APP_OPERATION;
			return buildListener.currentMessage;
		}

	}

	/**
	 * Eclipse job that runs uploadFile and then waits for the started build. The constructors with
	 * a leading Application, or with a non-null app argument, make a rebuild job; only the
	 * constructor chain with the description sets the BUILD priority.
	 */
	public static class BuildJob extends Job {
		
		private URL url;
		private String authorization;
		private String description;
		private String mime_type;
		private IFile workspace_resource_path;
		Shell shell;
		private Application app;
		private boolean is_rebuild_job;
		private Map<String, Object> configuration;
		
		public BuildJob(URL _url, String _description, String _mime_type, IFile _workspace_resource_path, Shell _shell) {
			this(_url, null, _description, _mime_type, _workspace_resource_path, _shell);
		}

		public BuildJob(URL _url, String _authorization, String _description, String _mime_type, IFile _workspace_resource_path, Shell _shell) {
			this(_url, _authorization, _description, _mime_type, _workspace_resource_path, _shell, null);
		}
		
		public BuildJob(URL _url, String _authorization, String _description, String _mime_type, IFile _workspace_resource_path, Shell _shell, Map<String, Object> _configuration) {
			this(_url, _authorization, _description, _mime_type, _workspace_resource_path, _shell, _configuration, null);
		}
		
		/**
		 * A non-null app makes this a rebuild job even though a description is also given.
		 */
		public BuildJob(URL _url, String _authorization, String _description, String _mime_type, IFile _workspace_resource_path, Shell _shell, Map<String, Object> _configuration, Application app) {
			super(Messages.BUILD_JOB_NAME);
			setPriority(Job.BUILD);
			this.url = _url;
			this.authorization = _authorization;
			this.description = _description;
			this.mime_type = _mime_type;
			this.workspace_resource_path = _workspace_resource_path;
			this.shell = _shell;
			this.app = app;
			this.is_rebuild_job = app != null;
			this.configuration = _configuration;
		}

		/**
		 * Rebuild job without extra configuration; the authorization is left null.
		 */
		public BuildJob(Application a, URL _url, IFile _workspace_resource_path, Shell _shell) {
			super(Messages.BUILD_JOB_NAME);
			this.app = a;
			this.shell = _shell;
			this.url = _url;
			this.workspace_resource_path = _workspace_resource_path;
			this.is_rebuild_job = true;
		}
		
		public BuildJob(Application a, URL _url, IFile _workspace_resource_path, Shell _shell, Map<String, Object> _configuration) {
			this(a, _url, _workspace_resource_path, _shell);
			this.configuration = _configuration;
		}
		
		public Application getApplication() {
			return this.app;
		}
		
		/**
		 * Runs the upload on the job thread, then polls once a second until the wrapped monitor is
		 * canceled or done. Afterwards a fatal error is shown in a dialog, and a canceled job
		 * cancels the build of its application.
		 */
		protected IStatus run(IProgressMonitor monitor) {
			Display display = Display.getDefault();
			IThreadableProgressMonitor m = null;
			// The CMDLINE_PORT system property selects the command-line monitor; otherwise
			// progress goes through the default display.
			boolean isCommandLineExecution = System.getProperty("CMDLINE_PORT") != null;
			if (isCommandLineExecution) {
				m = new ThreadableCLIProgressMonitor(monitor);
			} else {
				m = new ThreadableProgressMonitor(monitor, display);
			}

			UploadFileResult res;
			if (! this.is_rebuild_job)
				res = uploadFile(this.url, this.authorization, this.description, mime_type, workspace_resource_path, shell, m, null, this.configuration);
			else
				res = uploadFile(this.url, null, app.getDescription(), null, workspace_resource_path, shell, m, app, this.configuration);
			// a cancelled upload yields no result
			if (res != null)
				this.app = res.app;
			Build build = null;
			// Waiting ends once the build entry is finished or no longer in the table, and also
			// when the sleep is interrupted.
			while (!m.isCanceled() && !m.isDone()) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					break;
				}
				// While the application has no uid the loop keeps polling; once it has one, a
				// missing table entry (the build never started or was already reported and
				// removed) ends the wait.
				if (build == null) {
					if (this.app.getUid() != null) {
						build = runningBuilds.get(this.app.getUid());
						if (build == null)
							m.done();
					}
				} else if (build.isFinished())
					m.done();
			}
			// The dialog runs on the UI thread and the shell is checked again inside, since it may
			// be disposed before the runnable executes.
			if (res != null && res.fatal_error_message != null && shell != null && !shell.isDisposed()) {
				Display d = shell.getDisplay();
				d.syncExec(new Runnable() {
					public void run() {
						if (shell.isDisposed()) {
							return;
						}
						MessageDialog.openError(shell, Messages.BUILD_CANCELLED, res.fatal_error_message);
					}
				});
			}
			// The job's own monitor decides the returned status; cancelBuild also removes the
			// application.
			if (monitor.isCanceled()) {
				if (this.app != null)
					cancelBuild(this.app.getUid());
				return Status.CANCEL_STATUS;
			}
			return Status.OK_STATUS;
		}
	}
	
	/**
	 * Receives progress from a builder. setup must come before worked, since worked reads the
	 * properties and divides by totalWork; progress is currentWork as a whole percentage, so 10
	 * units of 40 give 25.
	 */
	private static final class BuildProgressListener implements
			IBuildProgressListener {
		private int totalWork;
		private int currentWork;
		private int progress;
		private Map<String, String> properties;
		private String currentMessage;
		private boolean cancelled;
		private IProgressMonitor progressMonitor;
		private String taskName;

		public BuildProgressListener(IProgressMonitor progressMonitor,
				String taskName) {
			this.progressMonitor = progressMonitor;
			this.taskName = taskName;
		}

		/**
		 * Keeps the builder's map itself, so properties the builder adds later are seen by
		 * getBuildProgress and buildFinished.
		 */
		public void setup(int totalWork, Map<String, String> properties) {
			this.totalWork = totalWork;
			this.properties = properties;
			if (progressMonitor != null)
				progressMonitor.beginTask(taskName, totalWork);
		}

		/**
		 * Synchronized with getBuildProgress so a reader sees a message that matches the progress.
		 */
		public synchronized void subTask(String message) {
			currentMessage = message;
			if (progressMonitor != null)
				progressMonitor.subTask(message);
		}

		public synchronized void worked(int work) {
			// When the builder set "__wlProps" and the plugin reports a license error, work is
			// refused with that error unless "__wlProps" is "true", wlUid is present and
			// UidUtils.match is given package_name and version against it. A thrown error leaves
			// the builder and reaches Build.run's catch for Error.
			String wlProps = properties.get("__wlProps");
			if (wlProps != null) {
				Error notFullLicenseError = MobileWebBehaviorPlugin.getDefault().getNotFullLicenseError();
				if (notFullLicenseError != null) {
					if (!"true".equals(wlProps))
						throw notFullLicenseError;
					String wlUid = properties.get("wlUid");
					if (wlUid == null)
						throw notFullLicenseError;
					String firstParam = properties.get("package_name");
					String secondParam = properties.get("version");
					UidUtils.match(firstParam, secondParam, wlUid, notFullLicenseError);
				}
			}

			// Example: totalWork 200 and work steps of 50 and 30 give 40 percent.
			currentWork += work;
			progress = (currentWork * 100) / totalWork;
			if (progressMonitor != null) {
				// A canceled monitor cancels the listener so the builder can see it; otherwise the
				// work is forwarded and the monitor is ended at 100 percent.
				if (progressMonitor.isCanceled()) {
					cancel();
				} else {
					progressMonitor.worked(work);
					if (progress >= 100) {
						progressMonitor.done();
					}
				}
			}

			// Wakes any getBuildProgress call waiting on this listener for a change in progress.
			notifyAll();
		}

		public void cancel() {
			cancelled = true;
		}

		public boolean isCancelled() {
			return cancelled;
		}
	}
	/**
	 * app is set in every result; fatal_error_message only when no builder was found. The private
	 * constructor limits creation to the enclosing class.
	 */
	static class UploadFileResult {
		Application app;
		String fatal_error_message;

		private UploadFileResult() {
		}
	}

}
