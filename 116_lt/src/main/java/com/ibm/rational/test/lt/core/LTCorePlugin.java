package com.ibm.rational.test.lt.core;

import com.ibm.cic.licensing.common.LicenseCheck;
import com.ibm.rational.test.lt.core.logging.PDLog;
import com.ibm.rational.test.lt.core.utils.DatapoolFastAccess;
import com.ibm.rational.test.lt.core.utils.IAttributeIDs;
import com.ibm.rational.test.lt.core.utils.LtCoreImages;
import com.ibm.rational.test.lt.core.utils.MigrateProjectsJob;
import com.ibm.rational.test.lt.licensing.RPTLicense;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.hyades.ui.internal.util.ImageManager;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

public class LTCorePlugin extends AbstractUIPlugin implements IAttributeIDs
{
	/**
	 * Set by the constructor, so it stays null until the bundle is instantiated; getID and
	 * logError depend on it.
	 */
	private static LTCorePlugin plugin = null;
	
	private ResourceBundle propertiesBundle = null;

	private ImageManager imageManager;

	private Map<String, Long> m_cachedModificationStamps = null;
	private Map<String, DatapoolFastAccess.DatapoolInfo> m_cachedDatapoolInfo = null;
	
	/**
	 * Evaluated once at class load: setting the legacyTestNav system property to any value
	 * disables the new workspace and turns on project migration in start.
	 */
	public static boolean NEW_TEST_WORKSPACE_ENABLED = System.getProperty("legacyTestNav") == null; //$NON-NLS-1$
	
	/**
	 * Default constructor.
	 */
	public LTCorePlugin()
	{
		super();
		plugin = this;
	}

	@Override
	public void start(BundleContext context) throws Exception
	{
		// super.start must run first so getBundle is valid when initializePlugin loads the
		// properties bundle.
		super.start(context);
		initializePlugin();

  	// A failed license request terminates the whole VM with a nonzero status, not just this
  	// bundle.
  	if (!LicenseCheck.requestLicense(this, "com.ibm.rational.test.lt.core.feature", "7.0.0")) //$NON-NLS-1$ //$NON-NLS-2$
    {
      System.exit(-919);
    }
  	
  	System.setProperty("DISABLE_GENERIC_RECORDER_ISV_DOCUMENTATION", "true"); //$NON-NLS-1$ //$NON-NLS-2$

  	// Migration runs only in legacy mode; the job name is null if the properties bundle could not
  	// be loaded.
  	if(!NEW_TEST_WORKSPACE_ENABLED) {
      String jobName = getDefault().getPluginPropertyString("MIGRATE_PROJECTS_TO_PLUGINS"); //$NON-NLS-1$
  	  Job projectMigrationJob = new MigrateProjectsJob(jobName);
  	  projectMigrationJob.schedule();
  	}
	}
	
	protected void initializePlugin ()
	{
  	try
  	{
  		// Any failure leaves propertiesBundle null, which makes getPluginPropertyString return
  		// null for every key.
  		propertiesBundle = Platform.getResourceBundle(getBundle());
  	}
  	catch (Exception ee)
  	{
  	  // we are fine if we can't find the properties bundle
  	  propertiesBundle = null;
  	}
  }

	/**
	 * Access to the singleton of this class.
	 * 
	 * @return The activated plugin or <code>null</code> if the
	 *  bundle is not active.
	 */
  public static LTCorePlugin getDefault ()
  {
  	return plugin;
  }
	
	public void stop(BundleContext context) throws Exception
	{
		// PDLog is closed only after the superclass has stopped.
		super.stop(context);		
		
		// shutdown the PDLog
		((PDLog)PDLog.INSTANCE).close();
	}

	/**
	 * Codes are bit values, and header prefixes combine the hdr bit with req or resp: 17 = 16 | 1,
	 * 18 = 16 | 2. Unknown prefixes give 0; a null attr throws.
	 */
	public static int attributeType (String attr)
	{
		// longer prefixes first, as "req_hdr_" and "resp_hdr_" also start with "req_" / "resp_"
		if ( attr.startsWith("req_hdr_")){ //$NON-NLS-1$
			return 17;			
		}
		else if ( attr.startsWith("resp_hdr_")){ //$NON-NLS-1$
			return 18;			
		}
		else if ( attr.startsWith("req_")){ //$NON-NLS-1$
			return 1;
		}
		else if ( attr.startsWith("resp_")){ //$NON-NLS-1$
			return 2;
		}
		else if ( attr.startsWith("bauth_")){ //$NON-NLS-1$
			return 4;			
		}
		else if ( attr.startsWith("page_")){ //$NON-NLS-1$
			return 8;			
		}
		else if ( attr.startsWith("hdr_")){ //$NON-NLS-1$
			return 16;			
		}
		return 0;
	}
	
	public static String getAttributePrefix (int atype)
	{
		// Inverse of attributeType; 0 and any unlisted code give null.
		switch (atype){
		case 1:
			return "req_"; //$NON-NLS-1$
		case 2:
			return "resp_"; //$NON-NLS-1$
		case 4:
			return "bauth_"; //$NON-NLS-1$
		case 8:
			return "page_"; //$NON-NLS-1$
		case 16:
			return "hdr_"; //$NON-NLS-1$
		case 17:
			return "req_hdr_"; //$NON-NLS-1$
		case 18:
			return "resp_hdr_"; //$NON-NLS-1$
		}
		return null;
	}
	
	/**
	 * Returns an instance of the named property.
	 * 
	 * @param strKey The property to retrieve.
	 * @return The name of the desired property or <code>null</code>.
	 */
	public String getPluginPropertyString(String strKey)
	{
		String strValue = null;
		
		// ResourceBundle.getString throws MissingResourceException for an unknown key, so only a
		// missing bundle or null key yields null.
		if (strKey != null && propertiesBundle != null)
			strValue = propertiesBundle.getString(strKey);
		
		return strValue;
	}

	/**
	 * This calls getSymbolicName, which is not valid until AFTER the plug-in
	 * was started. So don't call this until the first time the plug-in is
	 * activated.
	 * 
	 * @return the plug-id string for this plug-in
	 */
	public static String getID() {
		// Throws NullPointerException if the plug-in instance has not been created.
		return getDefault().getBundle().getSymbolicName();
	}

	/**
	 * Logs the given throwable to the plug-in log.
	 * @param throwable
	 */
	public static void logError(Throwable throwable) {
		// Recorded with ERROR severity and an OK code, whatever the throwable.
		IStatus status = new Status(IStatus.ERROR, getID(),
			      IStatus.OK, throwable.toString(), throwable);
			    getDefault().getLog().log(status);
	}

	/**
	 * Logs the given message and throwable to the plug-in log as an error.
	 */
	public static void logError(String message, Throwable throwable) {
		getDefault().getLog().log(new Status(IStatus.ERROR, getID(), IStatus.OK, message, throwable));
	}


	/**
	 * Access the extensions configured for the given extension point.
	 *
	 * @param strExtPointID Identifier of the extension point.
	 * @return Extensions list.
	 */
	public static IExtension[] getExtensions(String strExtPointID)
	{
		// Stays null, not an empty array, when the extension point is not registered; callers must
		// check.
		IExtension[] exts = (IExtension[]) null;
		IExtensionPoint extPoint = Platform.getExtensionRegistry().getExtensionPoint(strExtPointID);
		
		if (extPoint != null)
			exts = extPoint.getExtensions();
		
		return exts;
	}

	/**
	 * Returns the list of record Wizard Providers.
	 * @return Extensions list.
	 */
	public static IExtension[] getRecordWizardProviders()
	{
		IExtension[] exts = getExtensions(getID() + ".recordWizardProvider"); //$NON-NLS-1$
		return exts;
	}

	/**
	 * Returns the source entries of the resolved classpath of the resource's project.
	 */
	public static List getClasspathEntries(IResource resource) {
		ArrayList list = new ArrayList();
		
		IJavaProject jpro;
		try {
			jpro = JavaCore.create(resource.getProject());
			IClasspathEntry[] entries = jpro.getResolvedClasspath(true);
			for (int i=0 ; i < entries.length ; i++) {
				IClasspathEntry entry = entries[i];
				if (entry.getEntryKind() == IClasspathEntry.CPE_SOURCE) {
					list.add(entry);
				}
			}
		} catch (JavaModelException e) {
			// do nothing then
		}
		return list;
	}

	
	/**
	 * called by the File info cache to do the file info per file type
	 * 
	 * @param forFileExtension
	 * @return an array of configuration elements for the file dependency provider
	 */
	public static IConfigurationElement[] loadFileInfoProviders(String forFileExtension)
	{
		IExtensionRegistry er = Platform.getExtensionRegistry();
		IConfigurationElement[] elements = er.getConfigurationElementsFor(getID(), "fileDependencyProvider"); //$NON-NLS-1$
		// A null or empty extension returns all providers; otherwise providers without a
		// fileExtension attribute match every extension.
		if(forFileExtension != null && forFileExtension.length()>0)
		{
			ArrayList<IConfigurationElement> list = new ArrayList<IConfigurationElement>();
			for(IConfigurationElement element : elements)
			{
				String fileType = element.getAttribute("fileExtension"); //$NON-NLS-1$
				if(fileType == null || fileType.equals(forFileExtension))
				{
					list.add(element);
				}
			}
			elements = list.toArray(new IConfigurationElement[list.size()]);
		}
		return elements;
	}

	/**
	 * Get the File from Eclipse using the ResourcePlugin.  First look at what is
	 * passed in, but if not that, it could be just the path.
	 * 
	 */
	public static IFile getEclipseFile(String path)
	{
		IFile ffile = null;
		IWorkspace workspace = ResourcesPlugin.getWorkspace();
		IWorkspaceRoot root  = workspace.getRoot();
		// First try the string as a workspace-relative path.
		IPath fpath = new Path(path);

		ffile = root.getFile(fpath);
		try
		{
			// Refresh at depth zero so exists() below reflects the file system; refresh failures
			// are printed and the lookup continues.
			ffile.refreshLocal(IResource.DEPTH_ZERO, null);
		} catch (CoreException e)
		{
			e.printStackTrace();
		}
		catch (IllegalArgumentException e)
		{
			e.printStackTrace();
		}

		if (!ffile.exists())
		{
			// Fallback for absolute file-system paths: with root /ws, "/ws/proj/a.csv" becomes
			// "proj/a.csv"; paths outside the root go through getFileForLocation, which returns
			// null when unmapped.
			fpath = new Path(path);
			if (root.getLocation().isPrefixOf(fpath))
			{
				fpath = fpath.removeFirstSegments(root.getLocation().matchingFirstSegments(fpath));
				ffile = root.getFile(fpath);
			}
			else
				ffile = root.getFileForLocation(fpath);
		}
		return ffile;
	}
 
	/**
	 * Datapool caching.
	 */	
	public DatapoolFastAccess.DatapoolInfo getCachedDatapoolInfo(String pathKey) 
	{		
		// Returns null when the file is missing, has no stored stamp, or its stamp differs from
		// the cached one.
		IFile file = getEclipseFile(pathKey);
		DatapoolFastAccess.DatapoolInfo info = null;
		
		if (file != null && file.exists())
		{
			long newStamp = file.getModificationStamp();

			Long stamp = getCachedModificationStamps().get(pathKey);
			if (stamp != null && stamp.longValue() == newStamp)
			{
				info =getCachedDatapoolInfo().get(pathKey);				
			}
			else
				getCachedDatapoolInfo().remove(pathKey);
	
			// The current stamp is recorded whether or not the cached info was returned.
			getCachedModificationStamps().put(pathKey, new Long(newStamp));
		}
		return info;
	}

	/**
	 * Entries are keyed by info.fileName, which must equal the pathKey used for lookup; the whole
	 * cache is persisted on every call.
	 */
	public void cacheDatapoolFileInfo(
			DatapoolFastAccess.DatapoolInfo info,
			Long newStamp)
	{
		if(info != null && info.fileName != null)
		{
			getCachedDatapoolInfo().put(info.fileName, info);
			if(newStamp != null)
			    getCachedModificationStamps().put(info.fileName,newStamp);
	        saveDialogSettings();
		}
	}

	/**
	 * @return whether the cached fast access information of the datapool file is that of its
	 *         content now (its modification stamp is the cached one)
	 */
	public boolean isDPFACurrent(IFile file) {
		String pathKey = file.getFullPath().toString();
		Long stamp = getCachedModificationStamps().get(pathKey);
		return stamp != null && stamp.longValue() == file.getModificationStamp()
				&& getCachedDatapoolInfo().containsKey(pathKey);
	}

	/**
	 * @return the product's name, as the dialogs title it
	 */
	public static String getPerformanceTesterName() {
		return getDefault().getPluginPropertyString("PERFORMANCE_TESTER_NAME"); //$NON-NLS-1$
	}

	private Map<String, Long> getCachedModificationStamps() {
		// Loaded lazily from the "datapools" settings section, one subsection per path with a
		// "stamp" value; LinkedHashMap keeps the saved order.
		if (m_cachedModificationStamps == null) {
			m_cachedModificationStamps = new LinkedHashMap<String, Long>();

			IDialogSettings s = getDialogSettings();
			s = s.getSection("datapools"); //$NON-NLS-1$
			
			if (s != null) {
				IDialogSettings[] datapools = s.getSections();
				
				if (datapools != null) {
					for (int i = 0; i < datapools.length; i++) {
						IDialogSettings ds = datapools[i];
						m_cachedModificationStamps.put(ds.getName(), ds.getLong("stamp")); //$NON-NLS-1$						
					}
				}
			}
		}
		return m_cachedModificationStamps;
	}
		
	private Map<String, DatapoolFastAccess.DatapoolInfo> getCachedDatapoolInfo() {
		// Built from the same subsections as the stamps, so both maps start with identical keys.
		if (m_cachedDatapoolInfo == null) {
			m_cachedDatapoolInfo = new LinkedHashMap<String, DatapoolFastAccess.DatapoolInfo>();

			IDialogSettings s = getDialogSettings();
			s = s.getSection("datapools"); //$NON-NLS-1$
			
			if (s != null) {
				IDialogSettings[] datapools = s.getSections();
				
				if (datapools != null) {
          DatapoolFastAccess f = new DatapoolFastAccess();
          
					for (int i = 0; i < datapools.length; i++) {
						IDialogSettings ds = datapools[i];
						m_cachedDatapoolInfo.put(ds.getName(), f.restoreDatapoolInfo(ds));							
					}
				}
			}
		}
		return m_cachedDatapoolInfo;
	}
	
	protected void saveDialogSettings() {
		// The datapools section is rebuilt only once both maps are loaded; otherwise only the
		// superclass save runs.
		if (m_cachedModificationStamps != null && m_cachedDatapoolInfo != null) {
			IDialogSettings s = getDialogSettings().addNewSection("datapools"); //$NON-NLS-1$
			Iterator<Map.Entry<String, Long>> iterator = m_cachedModificationStamps.entrySet().iterator();
			
			while (iterator.hasNext()) {
				Map.Entry<String, Long> entry = iterator.next();
				IDialogSettings ds = s.addNewSection(entry.getKey());
				ds.put("stamp", entry.getValue().longValue()); //$NON-NLS-1$
				
				DatapoolFastAccess.DatapoolInfo info = m_cachedDatapoolInfo.get(entry.getKey());
				
				// A stamp without info is still saved and its key printed to stderr.
				if(info != null)
				    info.save(ds);
    			else
    				System.err.println(entry.getKey());
			}
		}
		super.saveDialogSettings();
	}
	
	/**
	 * Get the folder for temporary files of the project.  If the folder does not exist, then the 
	 * folder will be created and returned.
   * 
	 * @param projectName - the name of the project.
	 * @param subFolder - the name of a sub folder of the temporary folder.  
	 *                  If null is passed, then the temporary folder itself is returned
	 * @return the temporary folder.
	 */
	public static IFolder getProjectTempFolder(String projectName, String subFolder)	{
	  return getProjectTempFolder(ResourcesPlugin.getWorkspace().getRoot().getProject(projectName),subFolder);
	}
	
	/**
	 * Any failure is swallowed and the last handle reached is returned: null if resource is null
	 * or has no project, or a folder that may not exist.
	 */
	public static IFolder getProjectTempFolder(IResource resource, String subFolder)	{
		IFolder folder = null;
		try	{			
			IProject project = null;
			if(resource instanceof IProject)
				project = (IProject)resource;
			else
				project = resource.getProject();
			
			folder = project.getFolder(".RPTTMP"); //$NON-NLS-1$
			if (!folder.exists()) {
				// Created with force and local set, even if the file system already holds the
				// folder.
				folder.create(true, true, new NullProgressMonitor());
			}
			if(subFolder != null)	{
				folder = folder.getFolder(subFolder);
				if (!folder.exists()) {
					folder.create(true, true, new NullProgressMonitor());
				}
			}
		} catch (Exception e){			
		}
		return folder;
	}

	/**
	 * @param strPath Path to be stripped
	 * @return the string without the leading platform:/resource
	 */
	public static String stripPlatformResource(String strPath) {
		if (strPath == null) {
			return strPath;
		}
		// Example: "platform:/resource/proj/a.txt" becomes "/proj/a.txt"; the leading slash is
		// kept.
		if (strPath.startsWith("platform:/resource")){ //$NON-NLS-1$
			strPath = strPath.substring("platform:/resource".length()); //$NON-NLS-1$
		}
		return strPath;
	}
	private boolean isRunningHeadless = false;
	/**
	 * sets the system to run headless
	 * @param bHeadless true to run headless, false to run GUI.
	 */
	public void setRunningHeadless(boolean bHeadless) {
		isRunningHeadless = bHeadless;
	}
	/**
	 * returns true if running headless
	 */
	public boolean isRunningHeadless() {
		return isRunningHeadless;
	}

	/**
	 * Asks the licence client for the core feature's licence on behalf of the plug-in.
	 * @return whether the licence was granted
	 */
	public static boolean requestLicense(Plugin plugin) {
		return LicenseManager.requestLicense(plugin, "com.ibm.rational.test.lt.core.feature", "7.0.0", true); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Asks the licence client for the feature's licence on behalf of the plug-in.
	 * @return whether the licence was granted
	 */
	public static boolean requestLicense(Plugin plugin, String featureId, String version) {
		return LicenseManager.requestLicense(plugin, featureId, version, true);
	}

	/**
	 * @return the product's vendor, as the core plug-in's bundle names it (Bundle-Vendor); empty when it names none
	 */
	public static String getVendorName() {
		String vendor = getDefault().getBundle().getHeaders().get(org.osgi.framework.Constants.BUNDLE_VENDOR);
		return vendor == null ? "" : vendor; //$NON-NLS-1$
	}

	/**
	 * @return whether the product is IBM's, whose licences come from the Rational licence client
	 */
	public static boolean isVendorIBM() {
		return RPTLicense.isRCLPresent();
	}

	/**
	 * @return the version of the run statistics: 2 (1 was the legacy statistics)
	 */
	public int getStatVersion() {
		return 2;
	}

	/**
	 * @return whether the workbench (RTW) licence is granted
	 */
	public boolean isRTWLicensed() {
		return LicenseManager.isRTWLicensed();
	}

	/**
	 * @return whether the licence of the mobile workbench offering is granted
	 */
	public boolean isMobile_RTWMLicensed() {
		return LicenseManager.requestLicense(this, "com.ibm.rational.test.workbench.mobile.offering.feature", "8.5", true); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * 
	 * Find and manage icons. Plugins are expected to provide icons in their /icons folder.
	 */
  public ImageManager getImageManager()
  {
    // Created lazily. On a malformed URL the error is logged and the manager is returned without
    // being initialized.
    if(imageManager == null)
    {
    	// Note that this image manager only looks for the icons in the root of the /icons folder.
      imageManager = new LtCoreImages();
      try
      {
        // "icons/" is resolved against the bundle root entry.
        imageManager.initialize(new URL(getBundle().getEntry("/"), "icons/"), getImageRegistry()); //$NON-NLS-1$ //$NON-NLS-2$
      }
      catch (MalformedURLException e)
      {
        LTCorePlugin.logError(e);
      }
    }
    return imageManager;
  }
}
