package com.ibm.rational.test.lt.models.behavior.moeb.utils;

import com.ibm.rational.test.lt.core.moeb.appl10n.LocalizedStringMap;
import com.ibm.rational.test.lt.core.moeb.appl10n.LocalizedStringsFile;
import com.ibm.rational.test.lt.core.moeb.services.buildchain.ApplicationFileKind;
import com.ibm.rational.test.lt.models.behavior.moeb.MobileWebBehaviorPlugin;
import com.ibm.rational.test.lt.models.behavior.moeb.application.Application;
import com.ibm.rational.test.lt.models.behavior.moeb.application.ApplicationFactory;
import com.ibm.rational.test.lt.models.behavior.moeb.application.ApplicationOS;
import com.ibm.rational.test.lt.models.behavior.moeb.application.ApplicationsFile;
import com.ibm.rational.test.lt.models.behavior.moeb.application.impl.ApplicationPackageImpl;
import com.ibm.rational.test.lt.models.behavior.moeb.grammar.util.GrammarAndroidConstants;
import com.ibm.rational.test.lt.models.behavior.moeb.grammar.util.GrammarWebConstants;
import com.ibm.rational.test.lt.models.behavior.moeb.grammar.util.GrammariOSConstants;
import com.ibm.rational.test.lt.models.behavior.moeb.internal.log.Log;
import com.ibm.team.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.Comparator;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.codec.binary.Base64;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;
import org.xml.sax.SAXException;

public class ApplicationManager {
	private static final String APPLICATION_FILE_NAME = "applications.emf"; //$NON-NLS-1$
	private static final String LOCALIZATIONS_FILE_NAME = "localizations.xml"; //$NON-NLS-1$
	
	/**
	 * Loaded lazily. Null or empty triggers a reload from applications.emf.
	 */
	private static HashMap<String, Application> oldApplications = null;
	private static Resource applicationsResource;
	private static ArrayList<IApplicationListener> listeners;
	



	/**
	 * Single-entry lookup cache used by getApplication. getApplication(uid, true) clears it.
	 */
	private static Application _theLastApplication = null;
	
	private ApplicationManager() {
		// nothing to do
	}
	
	/**
	 * Loads the configured applications.
	 * @return applications as a map, key is the application uid, value is the application.
	 */
	private synchronized static HashMap<String, Application> loadApplications() {
		return ApplicationServiceUtils.loadApplications();
	}
	
	/**
	 * @return All the applications for the config engine, for MoEB IDE proper,
	 *		   iso-project.
	 */
	public static Application[] getApplications() {
		// Reloads on every call and returns a new array. The order follows HashMap iteration and
		// is not stable.
		HashMap<String, Application> applications = ApplicationManager.loadApplications();
		return applications.values().toArray(new Application[0]);
		
	}
	
	/**
	 * This special application is used when the WEBUIDEFAULTCLIEXEC flag is set, to work around the issue of One Test execution which is not able to launch
	 * an application.
	 * 
	 * @param appUid
	 * @return a default WebUI application with the given uid
	 */
	private static Application getDefaultWebUIApplication(String appUid) {
		// Not registered anywhere. Upload date equals creation date, and both URL versions are 1.
		Application app = ApplicationFactory.eINSTANCE.createApplication();
		app.setUid(appUid);
		app.setName("Default WebUI Application"); //$NON-NLS-1$
		app.setWebAddress(null);
		app.setDescription("Default WebUI App to workaround One Test execution"); //$NON-NLS-1$
		app.setAPKFilename("webuiApp.wui"); //$NON-NLS-1$
		app.setOperatingSystem(ApplicationOS.WEBUI);
		app.setCreationDate(new Date());
		app.setUploadDate(app.getCreationDate());
		app.setUrlVersion(1);
		app.setUrlHighestVersion(app.getUrlVersion());
		return app;
	}

	/**
	 * @param uid
	 * @return The moeb application. null not found.
	 */
	/** The name that the user knows the application by: its name, else its package's. */
	public static String getApplicationName(Application app) {
		String name = app.getName();
		return name != null && name.length() > 0 ? name : app.getPackageName();
	}

	public static Application getApplication(String uid) {
		
		// One-entry cache keyed by uid. A different uid or a previous miss triggers a new lookup.
		// A hit returns the same object even if the configuration changed since; pass resetLast to
		// force a reload.
		Application ret=null;
		if(uid!=null && uid.length()>0){
			
			if(_theLastApplication==null || !uid.equals(_theLastApplication.getUid())){
				_theLastApplication= ApplicationServiceUtils.getConfiguredApplication(uid);
			}
			ret=_theLastApplication;

			
			//TODO hack to support One Test execution...
			if(ret==null) {
				// The fallback runs only when the system property is exactly "true". It first
				// scans workspace .ma files for the uid, then makes an unregistered default WebUI
				// application. The result is not put in the cache, so each such call scans the
				// workspace again.
				String isWebUIHackSetup = System.getProperty("WEBUIDEFAULTCLIEXEC"); //$NON-NLS-1$
				if("true".equals(isWebUIHackSetup)) { //$NON-NLS-1$
					ret = getApplicationFromManagedAppFile(uid);
					if(ret == null) {
						ret = getDefaultWebUIApplication(uid);
					}
				}
			}
			
		}
		return ret;
	}

	/**
	 * @param uid
	 * @param resetLast true to forget the last looked up application first
	 * @return The moeb application. null not found.
	 */
	public static Application getApplication(String uid, boolean resetLast) {
	  
	  if(resetLast)
	    _theLastApplication=null;
	  
	  return getApplication(uid);	  
	}

	/**
	 * Returns an application from the legacy emf-based application model.
	 * @param uid
	 * @return the old application, null if not found
	 */
	public static Application getOldApplication(String uid) {
		// Loading happens before the uid check, so even a null uid triggers the first load.
		if (oldApplications == null || oldApplications.isEmpty()) {
			loadOldApplications();
		}
		
		if(uid == null || uid.length() == 0) {
			return null;
		}
		Application app = oldApplications.get(uid);

		return app;
	}
	
	/**
	 * Removes an old, obsolete emf-based old application model.
	 */
	public static void removeOldApplication(String appUid) {
		// Removing an entry rewrites the whole applications.emf from the map.
		Application real = getOldApplication(appUid);
		if (real != null) {
			oldApplications.remove(real.getUid());
			saveOldApplications();
		}
	}
	
	/**
	 * Needs applicationsResource, which loadOldApplications sets. Save errors are logged, not
	 * thrown.
	 */
	private static void saveResource() {
		try {
			Map<String, String> options = new HashMap<>();
			options.put("ENCODING", "UTF-8"); //$NON-NLS-1$ //$NON-NLS-2$
			applicationsResource.save(options);
		} catch (IOException x) {
			Log.log(Log.CRRTWM6003E_CANNOT_SAVE_RESOURCE, x, applicationsResource.getURI().path());
		}
		
	}

	/**
	 * Loads the legacy applications.emf file into the old application map.
	 */
	private synchronized static void loadOldApplications() {
		// The map is replaced before reading, so a failed or empty load leaves it empty, and
		// getOldApplication then reloads on every call.
		oldApplications = new HashMap<>();
		File file = MobileWebBehaviorPlugin.getDefault().getMetadataFile(APPLICATION_FILE_NAME, true);
		if(file!=null){
			// Registers the application EMF package so the XMI loader can resolve the stored
			// types.
			ApplicationPackageImpl.init();
			
			ResourceSet resourceSet = new ResourceSetImpl();
			// The default extension key maps every file extension, including ".emf", to the XMI
			// factory.
			resourceSet.getResourceFactoryRegistry()
						.getExtensionToFactoryMap()
						.put(Resource.Factory.Registry.DEFAULT_EXTENSION, new XMIResourceFactoryImpl());

			try {
				boolean hasChanges = false;
				
				// A missing file gets an empty resource, so a later save creates it.
				if(!file.exists()){
					applicationsResource = resourceSet.createResource(URI.createFileURI(file.getAbsolutePath()));

				} else {					
					applicationsResource = resourceSet.getResource(URI.createFileURI(file.getAbsolutePath()), true);
					
					// Only a file with exactly one root object is read. Anything else leaves the
					// map empty.
					if(applicationsResource.getContents().size() == 1){
						ApplicationsFile af = (ApplicationsFile) applicationsResource.getContents().get(0);
						List<Application> afs = af.getListOfApplications();
						if(afs != null) {
							for( final Application a : afs) {
								if(a.getWebAddress() == null) {
									a.buildTestWebAddress();
								}
								 oldApplications.put(a.getUid(), a );
								// A true result marks the application as changed. All such changes
								// are saved once after the loop.
								if(BuildChainManager.checkBuildchainVersion(a)){
								 hasChanges = true;
							}
							}
							if(hasChanges) {
								saveResource();
							}
						}
					}					
				}
			} catch (Exception x) {
				Log.log(Log.CRRTWM6002E_CANNOT_LOAD_RESOURCE, x, file.getPath());
				// After a load failure a new empty resource replaces it, so the next save
				// overwrites the unreadable file.
				applicationsResource = resourceSet.createResource(URI.createFileURI(file.getAbsolutePath()));
			}
		}
	}
	
	/**
	 * Writes the old applications to the applications.emf file.
	 */
	private synchronized static void saveOldApplications() {
		// Nothing loaded means nothing is written, so an unloaded map never empties the file.
		if(oldApplications == null) {
			return;
		}
		
		ApplicationsFile af = ApplicationFactory.eINSTANCE.createApplicationsFile();
		for(Application d : oldApplications.values()) {
			af.getListOfApplications().add(d);
		}
		
		// Unloading first leaves exactly one root in the resource, the shape loadOldApplications
		// expects.
		applicationsResource.unload();
		applicationsResource.getContents().add(af);

		saveResource();
	}
	
	/**
	 * Always false.
	 */
	public static boolean isIncomingApplication(Application a) {
		return false;
	}	
	
	/** The applications that are incoming (see {@link #isIncomingApplication(Application)}). */
	public static Application[] getIncomingApplications() {
		return java.util.Arrays.stream(getApplications()).filter(ApplicationManager::isIncomingApplication).toArray(Application[]::new);
	}

	public static boolean hasIncomingApplications() {
		return getIncomingApplications().length > 0;
	}

	/** Adds an application to the application service and tells the listeners. */
	public static void addApplication(Application app) {
		ApplicationServiceUtils.addApplication(app);
		fireApplicationAdded(app, false);
	}

	/**
	 * Removes the application of the uid, its built packages and, when asked, its workspace
	 * resource.
	 * @return false when no application has the uid
	 */
	public static boolean removeApplication(String uid, boolean remove_app_resource_too, IProgressMonitor mon) {
		Application app = getApplication(uid, true);
		if (app == null)
			return false;
		BuildChainManager.removeApplicationDirectory(uid, mon);
		boolean removed = removeApplications(new Application[] { app }, remove_app_resource_too);
		_theLastApplication = null;
		return removed;
	}

	/**
	 * If no applications are given, the call will behave as a NOP (and return false).
	 * Even if some aspects of the deletion does fail, the method will return true as an action has been done..
	 * 
	 * @param apps apps to be removed
	 * @param remove_app_resource_too true to remove the ww resource for managed application (usually the 'ma' file)
	 * @return true if at least one application was processed
	 */
	public static boolean removeApplications(Application[] apps,boolean remove_app_resource_too) {
		// apps must not be null. An empty array returns false. For each app, the workspace file is
		// deleted first, listeners are told while the app is still registered, then it is removed
		// from the service. Failures do not change the true result.
		boolean removed = false;
		for (int i=0; i<apps.length; i++) {
			Application app = apps[i];
			if (remove_app_resource_too) {
				removeAppResource(app);
			}
			fireApplicationRemoved(new Application[] {app});
			ApplicationServiceUtils.removeApplication(app.getUid());
			
			removed = true;
		}
		return removed;
	}
	
	/** As {@link #removeApplications(Application[], boolean)}, removing their built packages too. */
	public static boolean removeApplications(Application[] apps, boolean remove_app_resource_too, IProgressMonitor mon) {
		for (Application app : apps)
			BuildChainManager.removeApplicationDirectory(app.getUid(), mon);
		_theLastApplication = null;
		return removeApplications(apps, remove_app_resource_too);
	}

	/** Sorts the applications by their names, ignoring case. */
	public static void sortByName(Application[] apps) {
		Arrays.sort(apps, new Comparator<Application>() {
			public int compare(Application a, Application b) {
				String sa = a.getName() == null ? "" : a.getName(); //$NON-NLS-1$
				String sb = b.getName() == null ? "" : b.getName(); //$NON-NLS-1$
				return sa.compareToIgnoreCase(sb);
			}
		});
	}

	/** The application of a managed application file, or null. */
	public static Application getManagedApplication(IFile file) throws FileNotFoundException, CoreException, IOException {
		String uid = getManagedApplicationUid(file);
		return uid == null ? null : getApplication(uid);
	}

	/**
	 * The icon that the build chain extracted for the application (named by its image URL's
	 * appIcon parameter, below the build directory), or null.
	 */
	public static File getApplicationIcon(String uid) {
		Application app = getApplication(uid);
		String url = app == null ? null : app.getImageURL();
		int i = url == null ? -1 : url.indexOf("appIcon="); //$NON-NLS-1$
		if (i < 0)
			return null;
		File file = new File(BuildChainManager.getBuildDirectory(), java.net.URLDecoder.decode(url.substring(i + 8), java.nio.charset.StandardCharsets.UTF_8));
		return file.exists() ? file : null;
	}

	private static void removeAppResource(Application app) {		
		if (app.getWorkspaceResourcePath() != null) {
			IResource r = ResourcesPlugin.getWorkspace().getRoot().findMember(app.getWorkspaceResourcePath());
			if (r != null && r.exists()) {
				// FORCE deletes even when out of sync with disk. KEEP_HISTORY keeps a local
				// history copy. Failures are only logged.
				final int updateFlags = IResource.FORCE | IResource.KEEP_HISTORY;
				try {
					r.delete(updateFlags, new NullProgressMonitor());
				} catch (CoreException x) {
					Log.log(Log.CRRTWM6001E_UNEXPECTED_EXCEPTION, x);
				}
			}
		}
	}
	
	/**
	 * This is for upload to a managed application.
	 * @param workspaceResourcePath
	 */
	public static Application uploadAppResource(IFile workspaceResourcePath) {
		// Reads the JSON from the .ma original package entry, reuses the configured application
		// with that uid, or creates one based on the "OS" field. Returns null when the JSON cannot
		// be read, the OS is not handled, or anything throws.
		Application app = null;
		String uid = null;		
		try {
			File uploadDirectory = MobileWebBehaviorPlugin.getDefault().getMetadataFile("uploads", true); //$NON-NLS-1$
			uploadDirectory.mkdir();
			// A null result, when there is no original package entry, makes the stream constructor
			// throw. The catch below then returns null.
			File file = extractOriginalPackage(workspaceResourcePath, uploadDirectory);

			JSONObject j;
			try (FileInputStream fis = new FileInputStream(file)) {
				j = JSONEncodingUtils.getJsonObject(fis);
				fis.close();
			}
			
			if (j == null) {
				return app;
			}
			
			uid = (String) j.get(INFO_UID);
			
			app = ApplicationServiceUtils.getConfiguredApplication(uid);
			if (app == null) {
				String os = (String) j.get(INFO_OS);
				// Older files without an "OS" field are still taken as WEBUI when address, name
				// and protocol are all present.
				if ("WEBUI".equals(os) || (os == null && j.get(INFO_ADDRESS) != null && j.get(INFO_NAME) != null && j.get(INFO_PROTOCOL) != null)) { //$NON-NLS-1$
					app = createWebUIApplication(uid, 
							  (String) j.get(INFO_NAME),
							  (String) j.get(INFO_PROTOCOL),
							  (String) j.get(INFO_ADDRESS),
							  (String) j.get(INFO_CONTEXT),
							  (String) j.get(INFO_VERSION),
							  (String) j.get(INFO_DESCRIPTION),
							  null);	
				} else if("APPIUM_ANDROID".equals(os)) { //$NON-NLS-1$
					app = createAppiumAndroidApplication(uid,(String) j.get(INFO_NAME),
							(String) j.get(INFO_PACKAGE_NAME),
							(String) j.get(INFO_ACTIVITY),
							(String) j.get(INFO_VERSION),
							(String) j.get(INFO_DESCRIPTION),
							null);
				} else if("WINDOWS".equals(os)) { //$NON-NLS-1$
					app = createWindowsApplication(uid, (String) j.get(INFO_NAME),
							(String) j.get(INFO_EXEPATH),
							Boolean.valueOf((String) j.get(INFO_ISCLASSID)),
							(String) j.get(F_APPARGS),
							(String) j.get(F_APPWDIR),
							(String) j.get(INFO_VERSION),
							(String) j.get(INFO_DESCRIPTION),
							null);
				} else if ("APPIUM_IOS".equals(os)) { //$NON-NLS-1$
					app = createAppiumIOSApplication(uid, (String) j.get(INFO_NAME),							
							(String) j.get(F_IOSBUNDLEID),
							(String) j.get(INFO_VERSION),
							(String) j.get(INFO_DESCRIPTION),
							null);
				}
					
			}				
		
			if(app != null){
				// These fields are refreshed and saved on every upload, also for an application
				// that was already configured.
				app.setImageURL(extractIcon(workspaceResourcePath, uploadDirectory));
				app.setUploadDate(new Date());
				app.setAPKFilename("webuiApp.wui"); //$NON-NLS-1$
				// Only the file name is kept, matching findManagedApplicationMember, which
				// compares names only.
				app.setWorkspaceResourcePath(workspaceResourcePath.getName());
				ApplicationServiceUtils.updateApplicationDetails(app);
			}
			
		} catch (Exception e) {
			Log.log(Log.CRRTWM6002E_CANNOT_LOAD_RESOURCE, e, workspaceResourcePath);
			app = null;
		}
		return app;
	}
	
	/**
	 * Collects all managed application files (.ma) below a workspace container.
	 * @param allMaApp An empty List. The result is returned in this List. 
	 * @param startPoint A workspace container.
	 */
	private static void getAllManagedApplicationResource(List<IFile> allMaApp, IContainer startPoint){
		try{
			IResource[] allRes = startPoint.members() ;
			for(IResource res : allRes ){
				if(res instanceof IContainer)
					getAllManagedApplicationResource(allMaApp, (IContainer)res);
				else if(res instanceof IFile){
						IFile f=(IFile)res;
						if("ma".equals(f.getFileExtension())) //$NON-NLS-1$
							allMaApp.add(f);
				}
			}
		}catch(Exception e){}
	}
	
	/**
	 * @param packageName name of the managed application file in the workspace
	 * @return The application uploaded from the managed application file, null if not found. 
	 */
    public static Application getApplicationFromPackageName(String packageName) {
    	Application app = null;
    	// Matches by file name anywhere in the workspace. The first match is uploaded and
    	// registered.
    	IFile maFile = findManagedApplicationMember(ResourcesPlugin.getWorkspace().getRoot(), packageName);
    	if (maFile != null) {
    		app = uploadAppResource(maFile);
    	}
    	return app;
    }
	
    /**
	 * @param uid
	 * @return the Application associated to the file if found otherwise null
	 */
	private static Application getApplicationFromManagedAppFile(String uid) {
		Application app = null;
		IFile maFile = getManagedApplicationResourceFromAppUid(uid);
		if (maFile != null) {
    		app = uploadAppResource(maFile);
    	}
		return app;
	}
	
	public static String getManagedApplicationResourceNameFromAppUid(String uid){
		IFile maFile = getManagedApplicationResourceFromAppUid(uid);
		return maFile != null ? maFile.getName() : null;
	}
	
	/**
	 * @param uid
	 * @return the managed application file whose uid entry matches the given uid, null if not found
	 */
	private static IFile getManagedApplicationResourceFromAppUid(String uid){
		// Walks the whole workspace and opens every .ma file, so the cost grows with the
		// workspace.
		ArrayList<IFile> allMaApp=new ArrayList<IFile>();
		getAllManagedApplicationResource(allMaApp, ResourcesPlugin.getWorkspace().getRoot()) ;
		for(IFile ff : allMaApp){
			try (ZipFile zf = new ZipFile(ff.getRawLocation().toOSString())) {
				String readUid=null;
				Enumeration<? extends ZipEntry> zes = zf.entries();
				while (zes.hasMoreElements()) {
					ZipEntry ze = (ZipEntry)zes.nextElement();
					if (UID_FILE.equals(ze.getName())){
						InputStream is = zf.getInputStream(ze);
						// The uid must arrive in one read of at most 64 bytes. A longer uid is cut
						// and never equals the requested one.
						byte[] buffer=new byte[64];
						int length=is.read(buffer);
						StringBuffer stringBuffer=new StringBuffer();
						if (length > 0)
							stringBuffer.append(new String(buffer, 0, length, "UTF-8")); //$NON-NLS-1$
						readUid=stringBuffer.toString();
						is.close();
						break;
					}
				}
				zf.close();
				// Exact, case-sensitive match. The first .ma file carrying the uid wins.
				if(readUid!=null && readUid.equals(uid))
					return ff;
			} catch (IOException e) {
				System.out.println(e.getLocalizedMessage());
			}			
		}
		return null;		
	}
	
	/**
	 * This is for save a new managed application or update the uuid
	 * @param d
	 */
	public static Application saveOrUpdateApplication(Application d) {
		// Three paths. An empty uid gets a new uid (d is changed in place). A known uid is
		// updated. An unknown non-empty uid is added under that uid. ANDROID and IOS are never
		// added or updated here, but listeners are notified on every path.
		if (d.getUid() == null || d.getUid().length() == 0) {
			d.setUid(UidUtils.createUid());
			
			if(d.getOperatingSystem()!=ApplicationOS.ANDROID && d.getOperatingSystem()!=ApplicationOS.IOS) {
				ApplicationServiceUtils.addApplication(d);
			}
			fireApplicationAdded(d, false);
		} else {
			Application app = ApplicationServiceUtils.getConfiguredApplication(d.getUid());
			
			if(app != null) {
				if(app.getOperatingSystem()==ApplicationOS.ANDROID || app.getOperatingSystem()==ApplicationOS.IOS) {
					// Android and iOS applications are not updated here
				} else {
					ApplicationServiceUtils.updateApplicationDetails(d);
				}
				fireApplicationUpdated(d, false);
			} else {
				if(d.getOperatingSystem()==ApplicationOS.ANDROID || d.getOperatingSystem()==ApplicationOS.IOS) {
					// Android and iOS applications are not added here
				} else {
					ApplicationServiceUtils.addApplication(d);
				}
				fireApplicationAdded(d, false);
			}
		}

		return d;
	}


	/**
	 * Saves an application that changed (an Android or iOS one in the applications file, another
	 * through the application service) and tells the listeners.
	 */
	public static void updateApplication(Application app) {
		updateApplication(app, false);
	}

	/** As {@link #updateApplication(Application)}, telling the listeners whether a build finished. */
	public static void updateApplication(Application app, boolean on_build_finished) {
		if (oldApplications != null && oldApplications.get(app.getUid()) == app) {
			saveOldApplications();
		} else {
			ApplicationServiceUtils.updateApplicationDetails(app);
		}
		fireApplicationUpdated(app, on_build_finished);
	}

	/**
	 * Add a application creation/ deletion listener
	 * @param l The listener
	 */
	public static void addListener(IApplicationListener l){
		// The list is not synchronized and is iterated directly. Listeners must not add or remove
		// listeners inside a callback. Adding one twice notifies it twice.
		if(listeners == null) {
			listeners = new ArrayList<IApplicationListener>();
		}
		listeners.add(l);
	}
	
	/**
	 * Remove the application creation/deletion listener
	 * @param l The listener
	 */
	public static void removeListener(IApplicationListener l) {
		if(listeners != null) {
			listeners.remove(l);
		}
	}

	/**
	 * Call the App removed method for every listener
	 */
	private static void fireApplicationRemoved(Application[] d) {
		if(listeners != null) {
			for(IApplicationListener l : listeners) {
				l.applicationRemoved(d);
			}
		}
	}

	/**
	 * Called when a new application is created.
	 */
	private static void fireApplicationAdded(Application d, boolean on_build_finished) {
		if(listeners != null) {
			for(IApplicationListener l : listeners) {
				l.applicationAdded(d, on_build_finished);
			}
		}
	}

	/**
	 * Called when an application is updated.
	 */
	public static void fireApplicationUpdated(Application d, boolean on_build_finished) {
		if(listeners != null) {
			for(IApplicationListener l : listeners) {
				l.applicationUpdated(d, on_build_finished);
			}
		}
	}
	
	/**
	 * JSON field names inside .ma entries. Renaming one stops existing files from being read.
	 */
	static final String INFO_UID 			= "uid"; //$NON-NLS-1$
	static final String INFO_OS 			= "OS"; //$NON-NLS-1$
	static final String INFO_NAME 			= "name"; //$NON-NLS-1$
	static final String INFO_PROTOCOL 		= "protocol"; //$NON-NLS-1$
	static final String INFO_ADDRESS 		= "address"; //$NON-NLS-1$
	static final String INFO_CONTEXT 		= "appContext"; //$NON-NLS-1$
	static final String INFO_DESCRIPTION 	= "description"; //$NON-NLS-1$
	static final String INFO_VERSION 		= "version"; //$NON-NLS-1$
	static final String INFO_PACKAGE_NAME 	= "package"; //$NON-NLS-1$
	static final String INFO_ACTIVITY 		= "activity"; //$NON-NLS-1$
	static final String INFO_EXEPATH 		= "executablePath"; //$NON-NLS-1$
	static final String INFO_ISCLASSID 		= "isClassID"; //$NON-NLS-1$
	static final String F_APPARGS 			= "appArgs"; //$NON-NLS-1$
	static final String F_APPWDIR 			= "appWorkDir"; //$NON-NLS-1$
	static final String F_IOSBUNDLEID		= "iOSBundleID"; //$NON-NLS-1$
	static final String INFO_BUNDLE			= "iOSBundleID"; //$NON-NLS-1$
	
	
	/**
	 * Entry names inside the .ma zip. The trailing '/' makes the original package entry
	 * "originalPackage/<APK file name>".
	 */
	static final String ICON_FILE 			= "icon.txt"; //$NON-NLS-1$
	static final String ORIGINAL_PACKAGE_FOLDER = "originalPackage/"; //$NON-NLS-1$
	static final String UID_FILE 			= "uid.txt"; //$NON-NLS-1$
	static final String PACKAGE_NAME_FILE	= "package.txt"; //$NON-NLS-1$
	static final String INFO_FILE = "info.txt";	 //$NON-NLS-1$
	static final String INFO_IS_WEBKIT_ENABLED	= "isWebKitEnabled"; //$NON-NLS-1$
	static final String INFO_IS_TRANSIENT_APP = "isTransientApplication"; //$NON-NLS-1$
	
	/**
	 * Reads the icon string stored in the managed application package.
	 */
	public static String extractIcon(IFile managed_app, File directory) {
		// Returns the text stored in "icon.txt", read in 64-byte chunks. Returns null when the
		// entry is missing or on an IO error.
		String res = null;
		try (ZipFile zf = new ZipFile(managed_app.getRawLocation().toOSString())) {
			Enumeration<? extends ZipEntry> zes = zf.entries();
			while (zes.hasMoreElements()) {
				ZipEntry ze = (ZipEntry)zes.nextElement();
				if (ICON_FILE.equals(ze.getName())){
					InputStream is = zf.getInputStream(ze);				
					StringBuffer stringBuffer=new StringBuffer();
					byte[] buffer=new byte[64];
					int length;
					while( (length = is.read(buffer)) > 0){
						stringBuffer.append(new String(buffer, 0, length, "UTF-8")); //$NON-NLS-1$
					}
					res = stringBuffer.toString();
					is.close();
					break;
				}
			}
			
			zf.close();			
		} catch (IOException x) {
			Log.log(Log.CRRTWM6001E_UNEXPECTED_EXCEPTION, x);
		}
		return res;
	}
	
	/**
	 * @param model
	 * @return the web icon url of the application
	 */
	public static String getWebIconUrl(Application model) {
		String webIconUrl = model.getImageURL();
		if (webIconUrl == null) {
			webIconUrl = "https://s2.googleusercontent.com/s2/favicons?sz=48&domain_url="; //$NON-NLS-1$

			try {
				URL url = new URL(model.getWebAddress());
				webIconUrl += url.getProtocol() + "://" + url.getAuthority() + url.getPath();  //$NON-NLS-1$
			} catch (MalformedURLException e) {
				webIconUrl += model.getWebAddress();
			}
		}
		return webIconUrl;
	}

	/**
	 * @param imageUrl
	 * @return the byte array from the web  or base 64 String. 
	 */
	public static byte[] getByteIcon(String imageUrl){
		
		byte[] data=null;
		try {
			// Any value starting with "http" (https too) is downloaded. Anything else is taken as
			// "<header>,<base64>" and only the part after the first comma is decoded. Every
			// failure, including a null URL or a missing comma, gives null.
			if(imageUrl.startsWith("http")){ //$NON-NLS-1$
			    HttpURLConnection conn = (HttpURLConnection) new URL(imageUrl).openConnection();
	            ByteArrayOutputStream baos=new ByteArrayOutputStream();
	            data = new byte[1024];
	            int len = 0;
	            try (InputStream in = conn.getInputStream()) {
	            while ((len = in.read(data)) > 0) {
	                baos.write(data, 0, len);
	            }
	            } finally {
	            	conn.disconnect();
	            }
	            data = baos.toByteArray();
	        }
	        else{
	        	// Base64 of the part after the first comma, e.g. the payload of a data URL.
	        	data=Base64.decodeBase64(imageUrl.split(",")[1]); //$NON-NLS-1$
	        }
		} catch (Exception e) { }
        return data;		
	}
	
	/**
	 * @param model
	 * @param display
	 * @param defaultImg image returned when no icon is available
	 * @return the default image if there was a problem.
	 */
	public static Image getIcon(Application model, Display display, Image defaultImg){
        Image image=defaultImg;
        byte[] data=null;
        // ANDROID and IOS always get defaultImg. WEBUI may hold an http(s) URL or a data URL. The
        // other kinds expect a data URL with a ',' before the Base64 payload.
        switch (model.getOperatingSystem()) {
		case ANDROID:
		case IOS:
			return image;

		case WEBUI:
			data = getByteIcon(model.getImageURL());
            if(data!=null){
            	image= new Image(display, new ImageData(new ByteArrayInputStream(data)));
            }
			break;
			
		case APPIUM_ANDROID:
		case WINDOWS:
		case APPIUM_IOS:
			if(model.getImageURL()!=null && model.getImageURL().length()>0){
				data=Base64.decodeBase64(model.getImageURL().split(",")[1]); //$NON-NLS-1$
				if(data!=null){
					image= new Image(display, new ImageData(new ByteArrayInputStream(data)));
				}
			}
			break;

		default:
			break;
		}

		return image;
	}

	/**
	 * Picture can be resized if required. (a picture must be on pixel per point)
	 * @param model
	 * @param display
	 * @param defaultImg
	 * @param width
	 * @param height
	 * @return the icon, scaled to the given size
	 */
	public static Image getIcon(Application model, Display display, Image defaultImg, int width, int height){
		// The caller owns the returned image. When the size differs, the source image is disposed
		// after drawing, even when it is the defaultImg passed in. Aspect ratio is not kept: a
		// 16x16 icon asked at 48x32 is stretched.
		Image image = getIcon(model, display, defaultImg);
		Rectangle r = image.getBounds();
		if(r.width != width || r.height != height){
			Image scaled=new Image(Display.getDefault(), width, height);
            GC gc = new GC(scaled);
            gc.setAntialias(SWT.ON);
            gc.setInterpolation(SWT.HIGH);
            gc.drawImage(image, 0, 0, r.width, r.height, 0, 0, width, height);
            gc.dispose();
            image.dispose();
            image = scaled;
		}
		return image;		
	}
	
	/**
	 * Returns a File object for the application's localizations, or null if
	 * the application or the file does not exist.
	 */
	public static File getApplicationLocalizations(String uid) {
		Application app = ApplicationManager.getApplication(uid);
		if (app == null) return null;
		
		// Path is "<build dir>/<uid>/localizations.xml". It is only used when the uid resolves to
		// an application.
		File file = new File(new File(BuildChainManager.getBuildDirectory(), uid), LOCALIZATIONS_FILE_NAME);
		return file.exists() ? file : null;
	}
	
	/**
	 * Returns the application's localized strings, searching for the locale
	 * provided. Returns null if no localizations file was found or if there are
	 * no localizations.
	 */
	public static LocalizedStringMap getApplicationLocalizations(String uid, String locale) {
		File f = getApplicationLocalizations(uid);
		LocalizedStringMap localized_strings = null;
		if (f != null && f.exists()) {
			try (FileInputStream fis = new FileInputStream(f)) {
				localized_strings = LocalizedStringsFile.parseLocalizationsFor(fis, locale);
			} catch (FileNotFoundException x) {
				Log.log(Log.CRRTWM6001E_UNEXPECTED_EXCEPTION, x);
			} catch (ParserConfigurationException x) {
				Log.log(Log.CRRTWM6001E_UNEXPECTED_EXCEPTION, x);
			} catch (SAXException x) {
				Log.log(Log.CRRTWM6001E_UNEXPECTED_EXCEPTION, x);
			} catch (IOException x) {
				Log.log(Log.CRRTWM6001E_UNEXPECTED_EXCEPTION, x);
			}

			// An empty result is turned into null, so callers only test for null.
			if (localized_strings != null && localized_strings.isEmpty()) {
				localized_strings = null;
			}
		}
		
		return localized_strings;
	}
	
	/**
	 * Returns the application's available locales, if exist.
	 */
	public static ArrayList<String> getApplicationLocales(String uid) {
		File f = getApplicationLocalizations(uid);
		ArrayList<String> locales = null;
		if (f != null && f.exists()) {
			try (FileInputStream fis = new FileInputStream(f)) {
				locales = LocalizedStringsFile.parseLocales(fis);
			} catch (FileNotFoundException x) {
				Log.log(Log.CRRTWM6001E_UNEXPECTED_EXCEPTION, x);
			} catch (ParserConfigurationException x) {
				Log.log(Log.CRRTWM6001E_UNEXPECTED_EXCEPTION, x);
			} catch (SAXException x) {
				Log.log(Log.CRRTWM6001E_UNEXPECTED_EXCEPTION, x);
			} catch (IOException x) {
				Log.log(Log.CRRTWM6001E_UNEXPECTED_EXCEPTION, x);
			}
		}

		// Same rule: no locales is reported as null, never as an empty list.
		if (locales != null && locales.isEmpty()) {
			return null;
		}
		
		return locales;
	}
	
	/**
	 * Returns the application package file of the given kind for the application with the given uid,
	 * null if the application is not found.
	 */
	public static File getApplicationPackage(String uid, ApplicationFileKind kind) {
		Application app = ApplicationManager.getApplication(uid);		
		if (app != null) {
			return getApplicationPackage(app, kind);
		}
		return null;
	}
	
	/**
	 * Returns the application package file based on the ApplicationFileKind.
	 * File is physically on disk, no way to know if exists... 
	 */
	public static File getApplicationPackage(Application app, ApplicationFileKind kind) {
		// Layout under "<build dir>/<uid>/". For APK file "app.apk": Original is "app.apk",
		// RecordingReady "I-app.apk", PlaybackReady "R-app.apk", TestPackage "T-app.apk". iOS
		// kinds use "original" or "instrumented", then "iOS Device" or "iOS Simulator", then
		// "<name>.ipa". Other kinds give null.
		File appDirectory = new File(BuildChainManager.getBuildDirectory(), app.getUid());

		File file = null;
		
		switch(kind) {
			case Original: 
				file = new File(appDirectory, app.getAPKFilename());
				break;
			case RecordingReady:
				file = new File(appDirectory, "I-"+app.getAPKFilename()); //$NON-NLS-1$
				break;
			case PlaybackReady:
				file = new File(appDirectory, "R-"+app.getAPKFilename()); //$NON-NLS-1$
				break;
			case TestPackage:
				file = new File(appDirectory, "T-"+app.getAPKFilename()); //$NON-NLS-1$
				break;			
			case iOS_OriginalForDevice:
				file = new File(appDirectory, "original"); //$NON-NLS-1$
				file = new File(file, "iOS Device"); //$NON-NLS-1$
				file = new File(file, app.getName()+".ipa"); //$NON-NLS-1$
				break;
			case iOS_OriginalForSimulator:
				file = new File(appDirectory, "original"); //$NON-NLS-1$
				file = new File(file, "iOS Simulator"); //$NON-NLS-1$
				file = new File(file, app.getName()+".ipa"); //$NON-NLS-1$
				break;
			case iOS_InstrumentedForDevice:
				file = new File(appDirectory, "instrumented"); //$NON-NLS-1$
				file = new File(file, "iOS Device"); //$NON-NLS-1$
				file = new File(file, app.getName()+".ipa"); //$NON-NLS-1$
				break;
			case iOS_InstrumentedForSimulator:
				file = new File(appDirectory, "instrumented"); //$NON-NLS-1$
				file = new File(file, "iOS Simulator"); //$NON-NLS-1$
				file = new File(file, app.getName()+".ipa"); //$NON-NLS-1$
				break;
		}
		
		return file;
	}
	
	/**
	 * Implementation of this method must be kept VERY fast, it's called at UI update.
	 */
	public static UIGrammarInfo getGrammarInfo(Application app) {
		// Reads nothing from the application, which keeps this fast. Both levels are always
		// Float.MAX_VALUE.
		UIGrammarInfo info = new UIGrammarInfo();
		info.setMinimumApiLevel(Float.MAX_VALUE);
		info.setTargetApiLevel(Float.MAX_VALUE);
		return info;
	}
	
	/**
	 * Returns "name (versionString)", or just "name", if version string is null or empty.
	 */
	public static String getApplicationNameAndVersion(Application a) {
		// Example: "Shop" with version "2.1" gives "Shop (2.1)". A null name with a version gives
		// "null (2.1)".
		if (a == null) return ""; //$NON-NLS-1$
		String n = a.getName();
		String v = a.getVersion();
		if (v != null && v.length() > 0)
			n += " ("+v+")"; //$NON-NLS-1$ //$NON-NLS-2$
		return n;
	}
	
	private static boolean isInsideDirectory(File directory, File file) throws IOException {
		// Canonical paths resolve ".." and links. The trailing separator stops a sibling such as
		// "uploads2" from passing as inside "uploads".
		String base = directory.getCanonicalPath();
		if (!base.endsWith(File.separator)) {
			base += File.separator;
		}
		return file.getCanonicalPath().startsWith(base);
	}
	
	private static void copyStream(InputStream is, OutputStream os) throws IOException{
		// Copies until read returns 0 or -1. Neither stream is closed here.
		byte[] buf = new byte[9999];
		int len;
		while( (len = is.read(buf)) > 0)
			os.write(buf, 0, len);
	}
	
	/** Return the resource representing the managed application in a workspace. Null if could not be found.
	 * This method is very very very very expensive so be careful not to call it for every application but the only at creation time.
	 * @param startPoint
	 * @param wsResPath value provided by Application as getWorkspaceResourcePath()
	 * @return found IFile or null if not found
	 */	
	private static  IFile findManagedApplicationMember(IContainer startPoint, String wsResPath) {
		// Depth-first. The first file whose name equals wsResPath wins, in any project or folder.
		// A null wsResPath returns null without descending. Exceptions are swallowed, so
		// unreadable containers are skipped.
		IFile maFile = null;
		try {
			IResource[] allRes = startPoint.members();
			if(wsResPath != null) {
				for(IResource res : allRes) {
					if(res instanceof IContainer){
						maFile=findManagedApplicationMember((IContainer) res, wsResPath);
					}
					else if(res instanceof IFile && wsResPath.equals(res.getName())){
						maFile=(IFile) res;
					}
					if(maFile != null){
						return maFile;
					}
				}
	        }	            
		}catch(Exception e){ }
		return maFile;

	}	
	
	/** 
	 * Get the full path name of the managed application package (.ma) provided the workspace resource path in input
	 * No verification will be done if the application path is valid
	 * Return the full path name of the zip resource if found, null if not
	 * @param wsResPath value provided by Application as getWorkspaceResourcePath()
	 * @return full path name of the ma file of null if not found
	 */	
	public static IPath getManagedApplicationResourceNameFromWsResPath(String wsResPath) {
		IPath ret=null;
		if (wsResPath != null) {
			IFile maIFile = findManagedApplicationMember(ResourcesPlugin.getWorkspace().getRoot(), wsResPath);
			if (maIFile != null) {
				ret=maIFile.getFullPath();
			}
		}
		return ret;
	}
	

	/**
	 *Create the managed application files if they do not exists. This following project creation.
	 * @param appUid
	 * @param testPath The local test repository path.
	 */
	public static void createManageApplication(String appUid, String testPath){
		// testPath must contain '/'. The part before the first '/' is the project name, so
		// "MyProj/tests/t1" uses project "MyProj". When no .ma is found, a new one is created at
		// the project root with a generated name. When one is found it already exists, so nothing
		// is written.
		Application app=getApplication(appUid);
		if(app!=null){
			IFile maIFile = findManagedApplicationMember(ResourcesPlugin.getWorkspace().getRoot(), app.getWorkspaceResourcePath());
			if(maIFile == null){
				IProject project=ResourcesPlugin.getWorkspace().getRoot().getProject(testPath.substring(0,testPath.indexOf("/"))); //$NON-NLS-1$
				maIFile = project.getFile(ApplicationManager.getManagedApplicationFileName(app));
			}
			try{
				if(maIFile!=null && !maIFile.exists()){
					createManagedNewGenApplication(app, maIFile);
				}
			}catch(Exception ex){
				Log.log(Log.CRRTWM6001E_UNEXPECTED_EXCEPTION, ex);
			}	
		}

	}
	
	
	/**
	 * Rewrites the .ma file only when one with the stored name exists, then notifies listeners.
	 * Errors are logged only.
	 */
	public static void updateManagedApplicationFileIfExists(Application model) {
		String s = model.getWorkspaceResourcePath();
		if(s != null && s.length() > 0) {
			IFile maIFile = ApplicationManager.findManagedApplicationMember(ResourcesPlugin.getWorkspace().getRoot(), s);
			if(maIFile != null && maIFile.exists()) {	
				try {
					createManagedNewGenApplication(model, maIFile);
					fireApplicationUpdated(model, false);
				} catch (IOException x) {
					Log.log(Log.CRRTWM6001E_UNEXPECTED_EXCEPTION, x);
				} catch (NoDiskSpaceException x) {
					Log.log(Log.CRRTWM6001E_UNEXPECTED_EXCEPTION, x);
				} catch (CoreException x) {
					Log.log(Log.CRRTWM6001E_UNEXPECTED_EXCEPTION, x);
				}
			}
		}
	}
	
	
	/**
	 * Writes a managed application (.ma) zip. It holds "originalPackage/<APK file name>" with the
	 * per-OS JSON, "uid.txt", "package.txt", "info.txt" and, when an image URL is set, "icon.txt".
	 * ANDROID and IOS get an empty JSON entry because no branch sets one.
	 */
	private static void createManagedNewGenApplication(Application app, IFile file) throws NoDiskSpaceException, FileNotFoundException, CoreException, IOException {
		String jsonApp = ""; //$NON-NLS-1$
		
		if(ApplicationOS.APPIUM_ANDROID == app.getOperatingSystem()) {
			jsonApp = createManagedAppiumApplicationInfo(app);

		} else if (ApplicationOS.WINDOWS == app.getOperatingSystem()) {
			jsonApp = createManagedWindowsApplicationInfo(app);

		} else if (ApplicationOS.APPIUM_IOS == app.getOperatingSystem()) {
			jsonApp = createManagediOSApplicationInfo(app);
			
		} else if(ApplicationOS.WEBUI == app.getOperatingSystem()) {			
			jsonApp = createManagedWebUIApplicationInfo(app);
		}
		
		// The archive is built completely in a temp file first, so the workspace file is created
		// or replaced in one call from a finished zip.
		File tempFile = File.createTempFile("rtw-app-", ".zip"); //$NON-NLS-1$ //$NON-NLS-2$
		OutputStream tos = new FileOutputStream(tempFile);
		ZipOutputStream zos = new ZipOutputStream(tos);
		boolean written = false;
		try {
		ZipEntry ze;
		ze = new ZipEntry(ORIGINAL_PACKAGE_FOLDER + app.getAPKFilename());
		zos.putNextEntry(ze);			
		zos.write(jsonApp.getBytes("UTF-8")); //$NON-NLS-1$
		
		
		ze = new ZipEntry(UID_FILE);
		zos.putNextEntry(ze);
		zos.write(app.getUid().getBytes("UTF-8")); //$NON-NLS-1$
		
		ze = new ZipEntry(PACKAGE_NAME_FILE);
		zos.putNextEntry(ze);
		zos.write(app.getAPKFilename().getBytes("UTF-8")); //$NON-NLS-1$
		
		String json = createManagedApplicationInfo(app);
		ze = new ZipEntry(INFO_FILE);
		zos.putNextEntry(ze);
		zos.write(json.getBytes("UTF-8")); //$NON-NLS-1$
		
		// app.getImageURL() contains the Base64 String of the image
		if(app.getImageURL() != null){
			ze = new ZipEntry(ICON_FILE);
			zos.putNextEntry(ze);
			zos.write(app.getImageURL().getBytes("UTF-8")); //$NON-NLS-1$
		}	

		// putNextEntry closes the previous entry itself, so one closeEntry after the last entry is
		// enough.
		zos.closeEntry();
		zos.close();
		written = true;
		} finally {
			if (!written) {
				try { zos.close(); } catch (IOException x) { /* the original error is thrown */ }
				try { tos.close(); } catch (IOException x) { /* the original error is thrown */ }
				tempFile.delete();
			}
		}
		tos.close();
		InputStream bis = new FileInputStream(tempFile);
		try {
			if(file.exists()) {
				// force=true writes even if the workspace is out of sync with disk, and
				// keepHistory=false keeps no local history copy.
				file.setContents(bis, true, false, new NullProgressMonitor());
			} else {
				file.create(bis, true, new NullProgressMonitor());				
			}
		} finally {
			bis.close();
			tempFile.delete();
		}
		// Only the file name is stored. Lookups by this value match file names anywhere in the
		// workspace.
		app.setWorkspaceResourcePath(file.getName());

		ApplicationServiceUtils.updateApplicationDetails(app);
	}
	
	/**
	 * @deprecated use createManageApplication instead
	 */
	@Deprecated
	public static void createManagedApplication(Application app, IFile file, boolean fire_app_updated) throws NoDiskSpaceException, FileNotFoundException, CoreException, IOException {
		createManagedNewGenApplication(app, file);
	}
		
	/**
	 * A null value becomes the JSON literal null. Tag and value are both escaped. The indent, if
	 * given, comes first.
	 */
	private static void addJSONString(StringBuilder sb, String indent, String tag, String value) {
		if (indent != null) sb.append(indent);
		sb.append("\""); //$NON-NLS-1$
		sb.append(JSONEncodingUtils.escapeString(tag));
		sb.append("\": "); //$NON-NLS-1$
		
		if (value == null) {
			sb.append("null"); //$NON-NLS-1$
		} else {
			sb.append('\"');
			sb.append(JSONEncodingUtils.escapeString(value));
			sb.append('\"');
		}
	}

	private static void addJSONBoolean(StringBuilder sb, String indent, String tag, boolean value) {
		if (indent != null) sb.append(indent);
		sb.append("\""); //$NON-NLS-1$
		sb.append(JSONEncodingUtils.escapeString(tag));
		sb.append("\": "); //$NON-NLS-1$
		if(value){
			sb.append("true"); //$NON-NLS-1$
		}
		else{
			sb.append("false"); //$NON-NLS-1$
		}
	}
	
	/**
	 * Return managed appium application info string in json format
	 */
	private static  String createManagedAppiumApplicationInfo(Application app) {
		// Optional fields (description, version) are written only when non-empty, each with its
		// own trailing ", ". The last field has no comma. A null package or activity becomes null.
		StringBuilder sb = new StringBuilder();
		
		sb.append("{ "); //$NON-NLS-1$
		addJSONString(sb, " ", INFO_UID, app.getUid()); //$NON-NLS-1$
		sb.append(", "); //$NON-NLS-1$
		addJSONString(sb, " ", INFO_NAME, app.getName()); //$NON-NLS-1$
		sb.append(", "); //$NON-NLS-1$
		
		if (app.getDescription() != null && app.getDescription().length() > 0) {
			addJSONString(sb, " ", INFO_DESCRIPTION, app.getDescription()); //$NON-NLS-1$
			sb.append(", "); //$NON-NLS-1$
		}

		if (app.getVersion() != null && app.getVersion().length() > 0) {
			addJSONString(sb, " ", INFO_VERSION, app.getVersion()); //$NON-NLS-1$
			sb.append(", "); //$NON-NLS-1$
		}
		
		addJSONString(sb, " ", INFO_OS, app.getOperatingSystem().name()); //$NON-NLS-1$
		sb.append(", "); //$NON-NLS-1$
		addJSONString(sb, " ", INFO_PACKAGE_NAME, app.getPackageName()); //$NON-NLS-1$
		sb.append(", "); //$NON-NLS-1$
		addJSONString(sb, " ", INFO_ACTIVITY, app.getActivityName()); //$NON-NLS-1$
		
		sb.append(" }"); //$NON-NLS-1$
		
		return sb.toString();
	}
	
	private static  String createManagediOSApplicationInfo(Application app) {
		StringBuilder sb = new StringBuilder();
		
		sb.append("{ "); //$NON-NLS-1$
		addJSONString(sb, " ", INFO_UID, app.getUid()); //$NON-NLS-1$
		sb.append(", "); //$NON-NLS-1$
		addJSONString(sb, " ", INFO_NAME, app.getName()); //$NON-NLS-1$
		sb.append(", "); //$NON-NLS-1$
		
		if (app.getDescription() != null && app.getDescription().length() > 0) {
			addJSONString(sb, " ", INFO_DESCRIPTION, app.getDescription()); //$NON-NLS-1$
			sb.append(", "); //$NON-NLS-1$
		}

		if (app.getVersion() != null && app.getVersion().length() > 0) {
			addJSONString(sb, " ", INFO_VERSION, app.getVersion()); //$NON-NLS-1$
			sb.append(", "); //$NON-NLS-1$
		}
		
		addJSONString(sb, " ", INFO_OS, app.getOperatingSystem().name()); //$NON-NLS-1$
		sb.append(", "); //$NON-NLS-1$
		addJSONString(sb, " ", INFO_BUNDLE, app.getIOSBundleID()); //$NON-NLS-1$
		
		sb.append(" }"); //$NON-NLS-1$
		
		return sb.toString();
	}
	
	
	/**
	 * Return the application information in JSON format for a managed WebUI application.
	 * @param app The emf application data.
	 * @return The managed application info as a JSON string.
	 */
	private static  String createManagedWebUIApplicationInfo(Application app) {
		StringBuilder sb = new StringBuilder();
		
		sb.append("{ "); //$NON-NLS-1$
		addJSONString(sb, " ", INFO_ADDRESS, app.getWebuiAddress()); //$NON-NLS-1$
		sb.append(", "); //$NON-NLS-1$
		addJSONString(sb, " ", INFO_CONTEXT, app.getWebuiAppContext()); //$NON-NLS-1$
		sb.append(", "); //$NON-NLS-1$
		addJSONString(sb, " ", INFO_PROTOCOL, app.isWebuiIsSecure() ? "https://" : "http://"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		sb.append(", "); //$NON-NLS-1$
		addJSONString(sb, " ", INFO_UID, app.getUid()); //$NON-NLS-1$

		sb.append(", "); //$NON-NLS-1$
		addJSONString(sb, " ", INFO_NAME, app.getName()); //$NON-NLS-1$
		if (app.getVersion() != null && app.getVersion().length() > 0) {
			sb.append(", "); //$NON-NLS-1$
			addJSONString(sb, " ", INFO_VERSION, app.getVersion()); //$NON-NLS-1$
		}
		if (app.getDescription() != null && app.getDescription().length() > 0) {
			sb.append(", "); //$NON-NLS-1$
			addJSONString(sb, " ", INFO_DESCRIPTION, app.getDescription()); //$NON-NLS-1$
		}
		sb.append(", "); //$NON-NLS-1$
		addJSONString(sb, " ", INFO_OS, app.getOperatingSystem().name()); //$NON-NLS-1$
		sb.append(" }"); //$NON-NLS-1$
		
		return sb.toString();
	}
	
	/**
	 * Return managed windows application info string in json format
	 */
	private static  String createManagedWindowsApplicationInfo(Application app) {
		StringBuilder sb = new StringBuilder();
		
		sb.append("{ "); //$NON-NLS-1$
		addJSONString(sb, " ", INFO_UID, app.getUid()); //$NON-NLS-1$
		sb.append(", "); //$NON-NLS-1$
		addJSONString(sb, " ", INFO_NAME, app.getName()); //$NON-NLS-1$
		sb.append(", "); //$NON-NLS-1$
		
		if (app.getDescription() != null && app.getDescription().length() > 0) {
			addJSONString(sb, " ", INFO_DESCRIPTION, app.getDescription()); //$NON-NLS-1$
			sb.append(", "); //$NON-NLS-1$
		}

		if (app.getVersion() != null && app.getVersion().length() > 0) {
			addJSONString(sb, " ", INFO_VERSION, app.getVersion()); //$NON-NLS-1$
			sb.append(", "); //$NON-NLS-1$
		}
		
		addJSONString(sb, " ", INFO_OS, app.getOperatingSystem().name()); //$NON-NLS-1$
		sb.append(", "); //$NON-NLS-1$
		addJSONString(sb, " ", INFO_EXEPATH, app.getExecutablePath()); //$NON-NLS-1$
		sb.append(", "); //$NON-NLS-1$
		// Written as a JSON string rather than a boolean, to match the reader's
		// Boolean.valueOf((String) ...).
		addJSONString(sb, " ", INFO_ISCLASSID, app.isIsClassID()? "true":"false"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		sb.append(", "); //$NON-NLS-1$
		addJSONString(sb, " ", F_APPARGS, app.getWindowsAppArgs()); //$NON-NLS-1$
		sb.append(", "); //$NON-NLS-1$
		addJSONString(sb, " ", F_APPWDIR, app.getWindowsAppWorkDir()); //$NON-NLS-1$
		
		sb.append(" }"); //$NON-NLS-1$
		return sb.toString();
	}
	
	/**
	 * Return the application information in JSON format.
	 * @return The managed application info as a JSON string.
	 */
	private static  String createManagedApplicationInfo(Application app) {
		// Layout of "info.txt": one field per line with a three-space indent. The webkit flag is
		// left out for WEBUI, and description only appears when non-empty.
		StringBuilder sb = new StringBuilder();
		
		sb.append("{\n"); //$NON-NLS-1$
		String indent = "   "; //$NON-NLS-1$
 
		addJSONString(sb, indent, INFO_UID, app.getUid());
		
		sb.append(",\n"); //$NON-NLS-1$
		addJSONString(sb, indent, INFO_OS, app.getOperatingSystem().name());
		
		sb.append(",\n"); //$NON-NLS-1$
		addJSONString(sb, indent, INFO_PACKAGE_NAME, app.getAPKFilename());

		if (app.getDescription() != null && app.getDescription().length() > 0) {
			sb.append(",\n"); //$NON-NLS-1$
			addJSONString(sb, indent, INFO_DESCRIPTION, app.getDescription());
		}
		
		// WEBUI files carry no isWebKitEnabled field.
		if(app.getOperatingSystem() != ApplicationOS.WEBUI){
			sb.append(",\n"); //$NON-NLS-1$
			addJSONBoolean(sb, indent, INFO_IS_WEBKIT_ENABLED, app.isWebKitEnabled());			
		}
		
		sb.append(",\n"); //$NON-NLS-1$
		addJSONBoolean(sb, indent, INFO_IS_TRANSIENT_APP, app.isTransientApplication());
		
		sb.append("\n}"); //$NON-NLS-1$

		return sb.toString();
	}

	/**
	 * @param file the managed application file
	 * @return The info entry as a JSONObject, null if not found or if there was a problem.
	 */
	public static JSONObject getManagedApplicationInfo(IFile file){
		// Reads through the workspace stream, so a missing or unreadable file returns null after
		// logging.
		if (file == null || !file.exists()) 
			return null;
		
		JSONObject obj=null;

		try (InputStream is = file.getContents();
				ZipInputStream zis = new ZipInputStream(is)) {
		    ZipEntry ze = zis.getNextEntry();
			
			while (ze != null) {
				if (INFO_FILE.equals(ze.getName())){
					obj=JSONEncodingUtils.getJsonObject(zis);
					break;
				}
				ze = zis.getNextEntry();
			}            
			zis.close();
			is.close();
		} catch (Exception x) {
			Log.log(Log.CRRTWM6001E_UNEXPECTED_EXCEPTION, x);
		}
		return obj;
	}
	
	/**
	 * Extracts the first original package entry of the managed application into a directory.
	 */
	public static File extractOriginalPackage(IFile managed_app, File directory) {
		File res = null;
		try (ZipFile zf = new ZipFile(managed_app.getRawLocation().toOSString())) {
			Enumeration<? extends ZipEntry> zes = zf.entries();
			while(zes.hasMoreElements()) {
				ZipEntry ze = (ZipEntry)zes.nextElement();
				// Only the first entry under the folder with a non-empty name is extracted.
				// Example: "Web_x.ma" with "originalPackage/webuiApp.wui" gives
				// "<directory>/Web_x.ma-webuiApp.wui". An existing file is overwritten.
				if (ze.getName().startsWith(ORIGINAL_PACKAGE_FOLDER) && 
						ze.getName().length() > ORIGINAL_PACKAGE_FOLDER.length()){
					File d = new File(directory, new StringBuilder(managed_app.getName()).append("-").append(ze.getName().substring(ORIGINAL_PACKAGE_FOLDER.length())).toString()); //$NON-NLS-1$
					// Canonical-path check so an entry name containing ".." cannot write outside
					// the target directory. The IOException is logged and null is returned.
					if (!isInsideDirectory(directory, d)) {
						zf.close();
						throw new IOException("Invalid entry name: " + ze.getName()); //$NON-NLS-1$
					}
					InputStream is = zf.getInputStream(ze);
					try (FileOutputStream fos = new FileOutputStream(d)) {
					copyStream(is,fos);
					fos.close();
					}
					is.close();
					res = d;
					break;
				}
			}
			zf.close();			
		} catch (IOException x) {
			Log.log(Log.CRRTWM6001E_UNEXPECTED_EXCEPTION, x);
		}
		return res;
	}
		
	/**
	 * @param file the managed application file
	 * @return The uid stored in the managed application, null if not found or if there was a problem.
	 */
	public static String getManagedApplicationUid(IFile file){
		if(file == null || !file.exists())
			return null;
		
		String uid=null;

		try (InputStream is = file.getContents();
				ZipInputStream zis = new ZipInputStream(is)) {
		    ZipEntry ze = zis.getNextEntry();
			
			while (ze != null) {
				if (UID_FILE.equals(ze.getName())){
					// The uid is taken from a single read of at most 4096 bytes.
					byte[] b = new byte[4096];
					int len=zis.read(b);
					uid = len > 0 ? new String(b, 0, len) : ""; //$NON-NLS-1$
					break;
				}
				ze = zis.getNextEntry();
			}            
			zis.close();
			is.close();
		} catch (Exception x) {
			Log.log(Log.CRRTWM6001E_UNEXPECTED_EXCEPTION, x);
		}
		return uid;
	}

	/**
	 * Build the file name of the managed application package from an application model.
	 * @return The File name.
	 */
	public static String getManagedApplicationFileName(Application app){
		// The uid must have at least 3 characters. Example: WEBUI app "My Shop" with uid "a1b2..."
		// gives "Web_My Shop_a1b", which is sanitized to "Web_My_Shop_a1b.ma" (15 characters, no
		// cut).
		String shortUid = "_"+app.getUid().substring(0, 3); //$NON-NLS-1$
        if(app.getOperatingSystem() == ApplicationOS.WEBUI){
        	return getManagedApplicationFileName("Web_"+app.getName()+shortUid);  //$NON-NLS-1$
        }
        else if(app.getOperatingSystem() == ApplicationOS.APPIUM_ANDROID){
        	return getManagedApplicationFileName("And"+app.getName()+shortUid);  //$NON-NLS-1$
        }
        else if(app.getOperatingSystem() == ApplicationOS.APPIUM_IOS){
        	return getManagedApplicationFileName("iOS"+app.getName()+shortUid);  //$NON-NLS-1$
        }
        else if(app.getOperatingSystem() == ApplicationOS.WINDOWS){
        	return getManagedApplicationFileName("Win_"+app.getName()+shortUid);  //$NON-NLS-1$
        } else {
        	return getManagedApplicationFileName(app.getName()+shortUid);
        }
	}
	
	
	
	/**
	 * The file name of the managed application package of a name (or address) and a version (or
	 * context), secure for an https address.
	 */
	public static String getManagedApplicationFileName(String name, String version, boolean secure) {
		String address = (secure ? "https://" : "") + name; //$NON-NLS-1$ //$NON-NLS-2$
		if (version != null && version.trim().length() > 0)
			address += "/" + version.trim(); //$NON-NLS-1$
		return getManagedApplicationFileName(address);
	}

	/**
	 * Build the file name of the managed application package from an address.
	 */	
	public static String getManagedApplicationFileName(String address){
		String proposal=address.trim();
		boolean isSecure=false;
		
		if(proposal == null || proposal.length() <= 0){
			return ""; //$NON-NLS-1$
		}	
		
		if(proposal.startsWith("http://")) //$NON-NLS-1$
            proposal = proposal.substring(7, proposal.length());
        else if(proposal.startsWith("https://")) { //$NON-NLS-1$
        	isSecure=true;
        	proposal = proposal.substring(8, proposal.length());        	
        }
        int pInd = proposal.indexOf(':');
        if(pInd > 0)
            proposal = proposal.substring(0, pInd);
        proposal = proposal.replace('/', '_');
        proposal = proposal.replace('\\', '_');
        proposal = proposal.replace(':', '_');
        proposal = proposal.replace('$', '_');
        proposal = proposal.replace("%20", "_");//$NON-NLS-1$ //$NON-NLS-2$
        proposal = proposal.replace(' ', '_');
        proposal = proposal.replace('%', '_');
        proposal = proposal.replace('=', '_');
        proposal = proposal.replace('&', '_');
        proposal = proposal.replace('!', '_');
        proposal = proposal.replace('+', '_');
        proposal = proposal.replace('*', '_');
        proposal = proposal.replace('.', '_');
        String ctx = null;
        String args = null;
        // '?' is not in the replacement list, so the first one still marks where the query starts.
        int i = proposal.indexOf("?"); //$NON-NLS-1$
        if(i >= 0) {
            ctx = proposal.substring(0, i);
            args = proposal.substring(i + 1);
        } else {
            ctx = proposal;
        }
        // The tail is kept rather than the head, so for names built from an application the "_xyz"
        // uid suffix survives the cut.
        if(ctx.length() > 15)
            ctx = ctx.substring(ctx.length() - 15);
        proposal = ctx;
        if(args != null && args.length() > 0){
            if(proposal.charAt(proposal.length() - 1) == '_') {
                proposal = (new StringBuilder(String.valueOf(proposal))).append(Integer.toString(args.length())).toString();
            } else {
                proposal = (new StringBuilder(String.valueOf(proposal))).append("_").append(Integer.toString(args.length())).toString();  //$NON-NLS-1$
            }
        }
        if(isSecure){
        	  proposal = (new StringBuilder(String.valueOf(proposal))).append(".S").toString();  //$NON-NLS-1$
        }	
        if(proposal != null && proposal.length()>0){
                return (new StringBuilder(String.valueOf(proposal))).append(".ma").toString(); //$NON-NLS-1$
        }
        
		return "";		 //$NON-NLS-1$
	}
	
	/**
	 * @param app
	 * @param grammar_id
	 * @return true if valid grammar for application; false otherwise
	 */
	public static boolean isValidGrammarId(Application app, String grammar_id) {
		if(app != null && grammar_id != null) {
			// A webkit-enabled application accepts the web grammar whatever its OS. An OS not
			// listed below throws Error.
			if(app.isWebKitEnabled() && GrammarWebConstants.ID.equals(grammar_id)) {
				return true;
			}
			switch(app.getOperatingSystem()) {
				case ANDROID:
					return GrammarAndroidConstants.ID.equals(grammar_id);
				case IOS:
					return GrammariOSConstants.ID.equals(grammar_id);
				case WEBUI:
				case APPIUM_ANDROID:
				case WINDOWS:
				case APPIUM_IOS:
					return GrammarWebConstants.ID.equals(grammar_id);
				default:
					throw new Error("unhandled OS: "+app.getOperatingSystem()); //$NON-NLS-1$
			}
		}
		return false;
	}
	
	/**
	 * @param app
	 * @return Grammar ID for the application's operating system, null if unknown.
	 */
	public static String getGrammarIdFromOS(Application app) {
		// Returns null for a null app, a null OS, or an OS the switch does not list.
		String ret = null;
		if(app != null) {
			ApplicationOS os = app.getOperatingSystem();
			if(os == null) {
				return null;
			}
			switch(os) {
				case ANDROID:
					return GrammarAndroidConstants.ID;
				case IOS:
					return GrammariOSConstants.ID;
				case WEBUI:
				case APPIUM_ANDROID:
				case WINDOWS:
				case APPIUM_IOS:
					return GrammarWebConstants.ID;
			}
		}
		return ret;
	}
	
	/**
	 * @deprecated not implemented anymore
	 * @param app_uid
	 */
	@Deprecated
	public static void setWebKitEnabled(String app_uid) {
		// This is not implemented anymore, its only here as a marker
	}

	/**
	 * @deprecated always returns false
	 */
	@Deprecated
	public static boolean isOtherVersionExists(Application app) {
		return false;
	}
	
	/**
	 * @deprecated always returns false
	 */
	@Deprecated
	public static boolean isWorklightApplication(Application app) {
		return false;
	}
	
	/**
	 * @deprecated always returns an empty list
	 */
	@Deprecated
	public static List<Application> getWorklightApplicationsForOtherOses(Application app) {
		List<Application> list = new ArrayList<Application>();
		return list;
	}
	
	/**
	 * @deprecated always returns null
	 */
	@Deprecated
	public static Application getWorklightApplicationForOtherOs(List<Application> apps, String otherOs) {
		Application earliestUploaded = null;
		return earliestUploaded;
	}
	
	/**
	 * @deprecated always returns null
	 */
	@Deprecated
	public static Application getWorklightApplicationForOtherOs(Application app, String otherOs) {
		return null;
	}
	
	/**
	 * @param uid  null for creating
	 * @param appName
	 * @param appPackage
	 * @param appActivity
	 * @param appVersion "1.0" is used if null or empty
	 * @param appDescription
	 * @param wrpath not used
	 * @return the application registered with the returned uid.
	 */
	public static Application createAppiumAndroidApplication(String uid, String appName, String appPackage, String appActivity, String appVersion, String appDescription, IFile wrpath){
    	// A null uid lets ApplicationServiceUtils assign one. Listeners get this local object, but
    	// the return value is looked up again by the returned uid. It may be a different instance,
    	// and it becomes the cached last application.
    	Application app=ApplicationFactory.eINSTANCE.createApplication();
    	app.setOperatingSystem(ApplicationOS.APPIUM_ANDROID);
    	if(uid!=null){
    		app.setUid(uid);
    	}
        app.setName(appName);
        app.setWebuiIsSecure(false);
        app.setWebuiAddress("Android"); //$NON-NLS-1$
        app.setWebuiAppContext(""); //$NON-NLS-1$
        app.buildTestWebAddress();
        app.setActivityName(appActivity);
        app.setPackageName(appPackage);
        app.setDescription(appDescription);
        // A null or empty version is stored as "1.0".
        app.setVersion((appVersion==null || appVersion.length()<=0)?"1.0":appVersion); //$NON-NLS-1$
        app.setAPKFilename("webuiApp.wui"); //$NON-NLS-1$
        
        String uidstr = ApplicationServiceUtils.addApplication(app);
        fireApplicationAdded(app, false);
        
        return getApplication(uidstr);
	}
	
	/**
	 * @param uid  null for creating
	 * @param appName
	 * @param appExePath
	 * @param IsClassID
	 * @param appArgs
	 * @param appWdir
	 * @param appVersion "1.0" is used if null or empty
	 * @param appDescription
	 * @param wrpath not used
	 * @return the application registered with the returned uid.
	 */
	public static Application createWindowsApplication(String uid, String appName, String appExePath, Boolean IsClassID, String appArgs, String appWdir, String appVersion, String appDescription, IFile wrpath){
    	Application app=ApplicationFactory.eINSTANCE.createApplication();
    	app.setOperatingSystem(ApplicationOS.WINDOWS);
    	if(uid!=null){
    		app.setUid(uid);
    	}
        app.setName(appName);
        app.setWebuiIsSecure(false);
        app.setWebuiAddress("Windows"); //$NON-NLS-1$
        app.setWebuiAppContext(""); //$NON-NLS-1$
        app.buildTestWebAddress();
        app.setExecutablePath(appExePath);
        app.setIsClassID(IsClassID);
        app.setWindowsAppArgs(appArgs);
        app.setWindowsAppWorkDir(appWdir);
        app.setDescription(appDescription);
        app.setVersion((appVersion==null || appVersion.length()<=0)?"1.0":appVersion); //$NON-NLS-1$
        app.setAPKFilename("webuiApp.wui"); //$NON-NLS-1$
     
        String uidstr = ApplicationServiceUtils.addApplication(app);
        fireApplicationAdded(app, false);
        
        return getApplication(uidstr);
	}
	
	public static Application createAppiumIOSApplication(String uid, String appName, String iOSBundleID, String appVersion, String appDescription, IFile wrpath){
    	Application app=ApplicationFactory.eINSTANCE.createApplication();
    	app.setOperatingSystem(ApplicationOS.APPIUM_IOS);
    	if(uid!=null){
    		app.setUid(uid);
    	}
        app.setName(appName);
        app.setWebuiIsSecure(false);
        app.setWebuiAddress("iOS"); //$NON-NLS-1$
        app.setWebuiAppContext(""); //$NON-NLS-1$
        app.buildTestWebAddress();
        app.setIOSBundleID(iOSBundleID);
        app.setDescription(appDescription);
        app.setVersion((appVersion==null || appVersion.length()<=0)?"1.0":appVersion); //$NON-NLS-1$
        app.setAPKFilename("webuiApp.wui"); //$NON-NLS-1$
     
        String uidstr = ApplicationServiceUtils.addApplication(app);
        fireApplicationAdded(app, false);
        
        return getApplication(uidstr);
	}
	
	/**
	 * @param uid  null for creating
	 * @param appName
	 * @param protocol "https://" for a secure application
	 * @param address
	 * @param context
	 * @param appVersion "1.0" is used if null or empty
	 * @param appDescription
	 * @param wrpath not used
	 * @return the application registered with the returned uid.
	 */
	public static Application createWebUIApplication(String uid, String appName, String protocol, String address, String context, String appVersion, String appDescription, IFile wrpath){
    	Application app=ApplicationFactory.eINSTANCE.createApplication();
    	app.setOperatingSystem(ApplicationOS.WEBUI);
    	if(uid!=null){
    		app.setUid(uid);
    	}
        app.setName(appName);
        app.setWebuiIsSecure("https://".equals(protocol)); //$NON-NLS-1$
        app.setWebuiAddress(address);
        app.setWebuiAppContext(context);
        app.buildTestWebAddress();
        app.setDescription(appDescription);
        app.setVersion((appVersion==null || appVersion.length()<=0)?"1.0":appVersion); //$NON-NLS-1$
        app.setAPKFilename("webuiApp.wui"); //$NON-NLS-1$
        
        String uidstr = ApplicationServiceUtils.addApplication(app);
        fireApplicationAdded(app, false);
        
        return getApplication(uidstr);
	}
}
