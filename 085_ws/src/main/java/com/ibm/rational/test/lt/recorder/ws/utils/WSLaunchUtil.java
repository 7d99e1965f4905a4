package com.ibm.rational.test.lt.recorder.ws.utils;

import com.ibm.rational.ttt.common.ustc.log.Log;
import com.ibm.rational.test.lt.recorder.ws.Activator;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationType;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.jdt.launching.IRuntimeClasspathEntry;
import org.eclipse.jdt.launching.JavaRuntime;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.graphics.Image;
import org.osgi.framework.Bundle;

/**
 * This class is the utility class handling the general terms of the launch configuration to run a java application with the -XrunWSProbeKitAgent option
 *
 */
public class WSLaunchUtil {
	private static final String LAUNCH_TYPE_ID_JDT_LAUNCHING_BASE="org.eclipse.jdt.launching"; //$NON-NLS-1$
	private static final String LAUNCH_TYPE_ID_LOCAL_JAVA_APPLICATION="org.eclipse.jdt.launching.localJavaApplication"; //$NON-NLS-1$
	private static final String LAUNCH_TYPE_ID_JAVA_APPLET="org.eclipse.jdt.launching.javaApplet"; //$NON-NLS-1$
	private static final String LAUNCH_TYPE_ID_JUNIT="org.eclipse.jdt.junit.launchconfig"; //$NON-NLS-1$

	/**
	 * The root nodes of the launch tree appear in the order of this array.
	 */
	private static final String[] SUPPORTED_LAUNCH_TYPES= {LAUNCH_TYPE_ID_LOCAL_JAVA_APPLICATION,LAUNCH_TYPE_ID_JAVA_APPLET,LAUNCH_TYPE_ID_JUNIT};
	private static final String RECORDER_PLUGIN="com.ibm.rational.test.lt.recorder.ws"; //$NON-NLS-1$
	private static final String VM_ARGS_ATTRIBUTE_NAME="org.eclipse.jdt.launching.VM_ARGUMENTS"; //$NON-NLS-1$
	/**
	 * This value is also used as a marker in existing VM arguments. If it is already present, the
	 * VM arguments are left as they are.
	 */
	private static final String VM_ARGS_XRUN_OPTION="-XrunWSProbeKitAgent:ws.deploy"; //$NON-NLS-1$
	private static final String PROPERTIES_SEPARATOR="="; //$NON-NLS-1$
	private static final String PROPERTIES_OPTION="-D"; //$NON-NLS-1$
	private static final String ENV="org.eclipse.debug.core.environmentVariables"; //$NON-NLS-1$
	/**
	 * The agent library directory goes into LD_LIBRARY_PATH only when the OS name is exactly
	 * "Linux". On every other OS name it goes into PATH.
	 */
	private static final String PATH_VAR=System.getProperty("os.name").equals("Linux") ? "LD_LIBRARY_PATH" : "PATH";    //$NON-NLS-1$ //$NON-NLS-2$  //$NON-NLS-3$
	private static final String PATH_SEPARATOR=System.getProperty("path.separator"); //$NON-NLS-1$
	/**
	 * This is an Eclipse variable reference to the launching environment's current value, so
	 * prepending the agent directory to it keeps the inherited search path.
	 */
	private static final String PATH_START="${env_var:"+PATH_VAR+"}"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ 
	private static final String LIB_LOCATION="deploy/lib";  //$NON-NLS-1$
	private static final String DEFAULT_CLASSPATH_ATTRIBUTE_NAME="org.eclipse.jdt.launching.DEFAULT_CLASSPATH";  //$NON-NLS-1$
	private static final String CLASSPATH_ATTRIBUTE_NAME="org.eclipse.jdt.launching.CLASSPATH";  //$NON-NLS-1$
	private static final String RUNTIME_JAR_NAME="wsrecrun.jar";  //$NON-NLS-1$

	private static final String ATTR_LAUNCH_CONFIG_TYPE_ICON = "icon"; //$NON-NLS-1$
	private static final String ATTR_LAUNCH_CONFIG_TYPE_ID = "configTypeID"; //$NON-NLS-1$
	private static final String PI_DEBUG_UI = "org.eclipse.debug.ui"; //$NON-NLS-1$


	/**
	 * Puts each option from the manual instructions on its own line, indented by two spaces.
	 */
	private static final String LINE_SEP="\n  "; //$NON-NLS-1$
	private static final String COLON=":"; //$NON-NLS-1$
	private static final String COMMA=","; //$NON-NLS-1$

	/**
	 * The temporary launch configuration used for recording is the same name as the selected launch configuration with the following suffix added to its name
	 */
	private static final String TEMPORARY_LAUNCH_CONFIGURATION_SUFFIX=" (SOA-Tester temporary)";  //$NON-NLS-1$


	/**
	 * Created lazily on the first image lookup and shared by all label providers.
	 */
	private static ImageRegistry imageRegistry;




	/**
	 * A content provider to associate within the launch manager
	 */
	public static class LaunchTreeContentProvider implements ITreeContentProvider{
		/**
		 * Set only by getElements. getChildren and hasChildren use it, so they need getElements to
		 * have run first with an ILaunchManager input.
		 */
		private ILaunchManager manager;


		/**
		 * Returns the configurations of a launch type. Returns null for any other element, or when
		 * the lookup fails.
		 */
		public Object[] getChildren(Object parentElement) {
			if (parentElement instanceof ILaunchConfigurationType){
				try {
					return manager.getLaunchConfigurations((ILaunchConfigurationType)parentElement);
				} catch (CoreException e) {
					logCoreException(e);
					return null;
				}
			}
			return null;
		}

		public Object getParent(Object element) {
			if (element instanceof ILaunchConfiguration)
			{
				try {
					return ((ILaunchConfiguration)element).getType();
				} catch (CoreException e) {
					logCoreException(e);
					return null;
				}
			}
			return null;
		}

		public boolean hasChildren(Object element) {
			if (element instanceof ILaunchConfigurationType){
				try {
					if (manager.getLaunchConfigurations((ILaunchConfigurationType)element).length > 0)
					{
						return true;
					}else{
						return false;
					}
				} catch (CoreException e) {
					logCoreException(e);
					return false;
				}
			}
			return false;
		}

		/**
		 * Returns one root per supported type id, in array order. Any input other than an
		 * ILaunchManager gives an empty tree.
		 */
		public Object[] getElements(Object inputElement) {
			if (inputElement instanceof ILaunchManager){
				manager=(ILaunchManager)inputElement;
				List<ILaunchConfigurationType> ret=new ArrayList<ILaunchConfigurationType>();
				for (int i = 0; i < SUPPORTED_LAUNCH_TYPES.length; i++) {
					ret.add(manager.getLaunchConfigurationType(SUPPORTED_LAUNCH_TYPES[i]));
				}
				return ret.toArray();
			}else{
				return new Object[0];
			}
		}

		public void dispose() {				
		}
		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {				
		}

	}

	/**
	 * A label provider to associate with the content provider defined above - {@link LaunchTreeContentProvider}
	 */
	public static class LaunchTreeLabelProvider implements ILabelProvider{
		private List<ILabelProviderListener> listeners;

		/**
		 * A configuration shows its type's icon, because images are keyed by type identifier.
		 */
		public Image getImage(Object element) {
			ILaunchConfigurationType type=null;
			if (element instanceof ILaunchConfiguration)
			{
				try {
					type= ((ILaunchConfiguration)element).getType();
				} catch (CoreException e) {
					logCoreException(e);
				}
			}else if (element instanceof  ILaunchConfigurationType)
			{
				type = (ILaunchConfigurationType)element;
			}
			if (type!=null) {
				return getLaunchConfigurationImage(type.getIdentifier());
			}else {
				return null;
			}
		}

		public String getText(Object element) {
			if (element instanceof ILaunchConfiguration)
			{
				return ((ILaunchConfiguration)element).getName();
			}else if (element instanceof  ILaunchConfigurationType)
			{
				return ((ILaunchConfigurationType)element).getName();
			}else{
				return null;
			}
		}

		/**
		 * Creates the list on the first add and ignores a listener that is already registered.
		 */
		public void addListener(ILabelProviderListener listener) {
			if (listeners==null)
			{
				listeners=new ArrayList<ILabelProviderListener>();
			}
			if (!listeners.contains(listener))
			{
				listeners.add(listener);
			}
		}

		public void dispose() {
		}

		public boolean isLabelProperty(Object element, String property) {
			return false;
		}

		public void removeListener(ILabelProviderListener listener) {
			listeners.remove(listener);			
		}

	}

	/**
	 * log a debug-related exception
	 * @param e
	 */
	private static void logCoreException(CoreException e) {
		Log.log(Activator.getDefault(), "RPWF0101E_DEBUG_CORE_EXCEPTION", e); //$NON-NLS-1$
	}

	/**
	 * Builds the registry once from the debug UI image extension point. Entries without a usable
	 * icon get the missing-image descriptor, so a known type never maps to null.
	 */
	private static void loadLaunchConfigurationImages() {
		if (imageRegistry == null) {
			// Create the image registry
			imageRegistry = new ImageRegistry();
			IExtensionPoint extensionPoint = Platform.getExtensionRegistry().getExtensionPoint(PI_DEBUG_UI, "launchConfigurationTypeImages"); //$NON-NLS-1$
			IConfigurationElement[] configElements = extensionPoint.getConfigurationElements();
			for(int i = 0; i < configElements.length; i++) {
				IConfigurationElement configElement = configElements[i];
				ImageDescriptor descriptor = getImageDescriptor(configElement, ATTR_LAUNCH_CONFIG_TYPE_ICON);
				if (descriptor == null) {
					descriptor= ImageDescriptor.getMissingImageDescriptor(); 
				}
				String configTypeID = configElement.getAttribute(ATTR_LAUNCH_CONFIG_TYPE_ID);
				// A contribution without configTypeID is registered under its "type" attribute
				// instead.
				if (configTypeID == null) {
					configTypeID = configElement.getAttribute("type");//$NON-NLS-1$ 
				}
				imageRegistry.put(configTypeID, descriptor);
			}
		}
	}

	/**
	 * this method returns an ImageDescriptor based on the icon path contained in the attribute of a configuration element
	 * @param element the configuration element holding the icon
	 * @param attr attribute id
	 * @return a configured ImageDescriptor
	 */
	private static ImageDescriptor getImageDescriptor(IConfigurationElement element, String attr) {
		// The icon path is relative to the plug-in that contributed the extension.
		Bundle bundle = Platform.getBundle(element.getContributor().getName());
		String iconPath = element.getAttribute(attr);
		if (iconPath != null) {
			URL iconURL = FileLocator.find(bundle, new Path(iconPath), null);
			if (iconURL != null) {
				return ImageDescriptor.createFromURL(iconURL);
			}
		}
		return null;
	}

	/**
	 * this little method returns an image associated with a launch configuration
	 * @param key the Id of the launch configuration
	 * @return an image described by the id
	 */
	private static Image getLaunchConfigurationImage(String key)
	{
		loadLaunchConfigurationImages();
		return imageRegistry.get(key);
	}
	/**
	 * This method takes an Eclipse launch configuration, clone it and modify it to add wsProbeKit
	 *
	 * @param launch the selected launch configuration
	 * @param hostSource the source host of the launch configuration
	 *
	 * @return a clone suitable to record a java application with wsProbeKit
	 */
	private static ILaunchConfiguration copyLaunchConfigurationForProbekit(ILaunchConfiguration launch,WSLocalAddress hostSource,int hostPort,int timeout,boolean multipleLaunch){
		// Attributes are read from the original configuration and written to the copy. If any step
		// throws, the error is logged and the copy is still saved with the steps done so far. Null
		// is returned only when the copy or the save fails.
		ILaunchConfigurationWorkingCopy wc=null;
		try {
			// 0) Create a new record in the launch manager from the selected, with the temporary suffix added to its name
			wc = launch.copy(launch.getName()+TEMPORARY_LAUNCH_CONFIGURATION_SUFFIX);

			//get the current attributes of the selected launch configuration
			Map<String,Object> map = launch.getAttributes();
			

			//1) build the -XrunWSProbeKitAgent option and the -D recorder properties options
			String args=(String)map.get(VM_ARGS_ATTRIBUTE_NAME);
			String vmArgsXRunOption = getVmArgsXRunOption(hostSource,hostPort,multipleLaunch)+getPropertiesOptions(hostSource," ", false,hostPort,timeout); //$NON-NLS-1$

			//Modify the vmargument attribute to add the -XrunWSProbeKitAgent option
			if (args==null)
			{
				wc.setAttribute(VM_ARGS_ATTRIBUTE_NAME," "+vmArgsXRunOption); //$NON-NLS-1$
			}else{
				// When the agent option is already present, no host, port or timeout option is
				// added either.
				int index=args.indexOf(VM_ARGS_XRUN_OPTION);
				if (index<0)//not already there
				{
					wc.setAttribute(VM_ARGS_ATTRIBUTE_NAME,args+" "+vmArgsXRunOption); //$NON-NLS-1$
				}
			}

			// 2) Modify the PATH variable to add the probekit agent library location in the path
			//get the environment var map
			HashMap<String,String> env=(HashMap<String,String>)map.get(ENV);
			String value=null;
			if (env!=null)
			{
				value=env.get(PATH_VAR);
				if (value!=null)
				{
					// The agent directory comes first, so its libraries are found before any other
					// entry. On Windows this gives "<agentdir>;<old value>".
					value=getWSProbeKitAgentPath()+PATH_SEPARATOR+value;
				}else
				{
					// When the environment exists but lacks the path variable, the inherited value
					// is referenced so the system path is not lost.
					value=getWSProbeKitAgentPath()+PATH_SEPARATOR+PATH_START;
				}
			}else{
				// When the configuration has no environment attribute, a new map holds only the
				// path variable.
				env=new HashMap<String,String>();
				value=getWSProbeKitAgentPath()+PATH_SEPARATOR+PATH_START;
			}
			env.put(PATH_VAR, value);
			//set the new environment back to the launch config
			wc.setAttribute(ENV, env);


			//3) Modify the classpath to add wsrecrun.jar containing the recorder runtime classes

			List<String> cp=(List<String>)map.get(CLASSPATH_ATTRIBUTE_NAME);
			Path runtimeClassPath = new Path(getWSRuntimeClassPath());

			IRuntimeClasspathEntry runtimeEntry=JavaRuntime.newArchiveRuntimeClasspathEntry(runtimeClassPath);
			//save the string memento representing the runtime entry. Will be used to check if it is already into the cp attribute, or if we add it
			String memento=runtimeEntry.getMemento();
			//if there is no cp previously defined, use the default cp
			if (cp==null || (cp != null && cp.size()==0))
			{
				//grab the unresolved default cp
				IRuntimeClasspathEntry[] entries=JavaRuntime.computeUnresolvedRuntimeClasspath(launch);
				// Sized for the default entries plus the runtime jar.
				cp= new ArrayList<String>(entries.length+1);

				for (int i = 0; i < entries.length; i++) {
					cp.add(entries[i].getMemento());					
				}				
				// The runtime jar goes last, after the application's own entries. The default
				// classpath flag is then turned off so that this explicit list is used.
				cp.add(memento);
				//set the computed classpath
				wc.setAttribute(CLASSPATH_ATTRIBUTE_NAME, cp);
				//and reset the default path to false to save the classpath
				wc.setAttribute(DEFAULT_CLASSPATH_ATTRIBUTE_NAME, false);
			}else
			{
				//if the classpath previously defined doesn't contain the runtime jar entry, add it
				if (!cp.contains(memento)) {
					// Entries are compared by memento string, so only an identical existing entry
					// prevents a second copy.
					cp.add(memento);
				}
				wc.setAttribute(CLASSPATH_ATTRIBUTE_NAME, cp);
			}
		} catch (Exception e) {
			Log.log(Activator.getDefault(), "RPWF0102E_EXCEPTION_UPDATING_LAUNCH_CONFIGURATION", e); //$NON-NLS-1$
		}
		if (wc!=null)
		{
			try {
				wc.doSave();
				return wc;
			} catch (CoreException e) {
				logCoreException(e);
			}
		}
		return null;
	}
	/**
	 * run a java application : local, applet or junit with wsProbekit.
	 * @param launch the selected launch configuration from which we must clone for adding ws agent
	 * @param hostSource the host source to send events to
	 */
	public static void runLaunchConfigurationWithProbekit(ILaunchConfiguration launch,WSLocalAddress hostSource,int hostPort,int timeout,boolean multipleLaunch){
		// The saved copy stays in the launch manager after launching until
		// removeLaunchConfigurationWithProbekit is called with the same original configuration.
		ILaunchConfiguration temp=copyLaunchConfigurationForProbekit(launch, hostSource,hostPort,timeout,multipleLaunch);
		//launch it
		if (temp!=null)
		{
			DebugUITools.launch(temp, ILaunchManager.RUN_MODE);
		}
	}

	/**
	 * remove a temporary launch configuration already cloned from the selected launch
	 * @param launch
	 */
	public static void removeLaunchConfigurationWithProbekit(ILaunchConfiguration launch)
	{
		try {
			ILaunchConfiguration temp=null;
			// Must match the name given by copyLaunchConfigurationForProbekit. Only the first
			// configuration of the same type with that name is deleted.
			String tempName=launch.getName()+TEMPORARY_LAUNCH_CONFIGURATION_SUFFIX;
			//get the list of launch config of the same type
			ILaunchConfiguration[] launches = DebugPlugin.getDefault().getLaunchManager().getLaunchConfigurations(launch.getType());
			for (int i = 0; i < launches.length; i++) {
				if (launches[i].getName().equals(tempName))
				{
					temp=launches[i];
					break;
				}
			}
			if (temp!=null)
			{
				temp.delete();
			}
		} catch (CoreException e) {
			logCoreException(e);
		}
	}

	/**
	 * Resolves an entry of the recorder bundle to a local file path. Returns null when resolving
	 * fails.
	 */
	private static String getARecorderPath(String relative)
	{
		URL url= null;
		try {
			url = FileLocator.toFileURL(Platform.getBundle(RECORDER_PLUGIN).getEntry(relative));
		} catch (Exception e) {
			Log.log(Activator.getDefault(), "RPWF0103E_EXCEPTION_RESOLVING_BUNDLE_ENTRY", e); //$NON-NLS-1$
			return null;
		}
		String file=url.getFile();
		//in windows, we need to remove the prefix : i.e. /C:/ and keep C:/
		if (System.getProperty("file.separator").equals("\\")&& file.charAt(0)=='/') { //$NON-NLS-1$ //$NON-NLS-2$
			file=file.substring(1);
		}
		return file;
	}
	/**
	 * @return the location of the probekit agent libraries
	 */
	private static String getWSProbeKitAgentPath()
	{
		return getARecorderPath(LIB_LOCATION);
	}
	/**
	 * @return the wsrecrun.jar classpath
	 */
	private static String getWSRuntimeClassPath()
	{
		return getARecorderPath(RUNTIME_JAR_NAME);
	}

	/**
	 * @param hostSource the host source to send events to
	 * @param hostPort the recorder agent port
	 * @param hostTimeOut the acknowledgement timeout
	 * @param multipleLaunch whether the host source is added to the agent option
	 *
	 * @return the string to show all necessary entries to filled to run with ws
	 */
	public static String getManualInstructions(WSLocalAddress hostSource,int hostPort,int hostTimeOut,boolean multipleLaunch)
	{
		// Host, port and timeout options are listed one per indented line, and the paths are
		// quoted. Here forceAll is true, so the host property appears whenever hostSource is not
		// null.
		String ret=Activator.getResourceString("WSAxisClientRecorderWizard.ADDITIONAL_VMARGS")+LINE_SEP+ //$NON-NLS-1$
		getVmArgsXRunOption(hostSource,hostPort,multipleLaunch)+getPropertiesOptions(hostSource,LINE_SEP, true,hostPort,hostTimeOut)+"\n"+ //$NON-NLS-1$
		Activator.getResourceString("WSAxisClientRecorderWizard.ADDITIONAL_PATH_ENTRY")+LINE_SEP+  //$NON-NLS-1$
		"\""+getWSProbeKitAgentPath()+"\"\n"+ //$NON-NLS-1$ //$NON-NLS-2$
		Activator.getResourceString("WSAxisClientRecorderWizard.ADDITIONAL_CLASSPATH_ENTRY")+LINE_SEP+  //$NON-NLS-1$
		"\""+getWSRuntimeClassPath()+"\""; //$NON-NLS-1$ //$NON-NLS-2$
		return ret;
	}

	/**
	 * @param hostSource the host source
	 * @param multipleLaunch
	 *
	 * @return the string representing the vmargs option with the host source to send events
	 */
	private static String getVmArgsXRunOption(WSLocalAddress hostSource,int hostPort,boolean multipleLaunch){
		String ret=VM_ARGS_XRUN_OPTION;

		if (multipleLaunch && hostSource != null)
		{
			ret=ret+COMMA+hostSource.getValue()+COLON+hostPort;
		}
		return ret;
	}

	/**
	 * @param hostSource the host source
	 * @param separator the string put before each option
	 * @param forceAll whether the host option is added
	 * @param hostPort the recorder agent port, added only if not the default one
	 * @param hostTimeOut the acknowledgement timeout, added only if not the default one
	 * @return the properties options string
	 */
	private static String getPropertiesOptions(WSLocalAddress hostSource,String separator,boolean forceAll,int hostPort,int hostTimeOut)
	{
		//build a string used to add properties options : host and port to the recorder agent
		StringBuffer sb=new StringBuffer(""); //$NON-NLS-1$

		// The host property is emitted only for the manual instructions. The automatic copy passes
		// the host through the agent option instead.
		if (forceAll && hostSource!=null)
		{
			sb.append(separator);
			sb.append(PROPERTIES_OPTION);
			sb.append("com.ibm.rational.test.lt.recorder.ws.axis.recorderAgentHost"); //$NON-NLS-1$
			sb.append(PROPERTIES_SEPARATOR);
			sb.append(hostSource.getValue());
		}
		//1092 is the default recorder agent port
		if (hostPort!=1092)
		{
			sb.append(separator);
			sb.append(PROPERTIES_OPTION);
			sb.append("com.ibm.rational.test.lt.recorder.ws.axis.recorderAgentPort"); //$NON-NLS-1$
			sb.append(PROPERTIES_SEPARATOR);
			sb.append(hostPort);
		}
		//10000 is the default acknowledgement timeout
		if (hostTimeOut!=10000)
		{
			sb.append(separator);
			sb.append(PROPERTIES_OPTION);
			sb.append("com.ibm.rational.test.lt.recorder.ws.axis.recorderAckTimeout"); //$NON-NLS-1$
			sb.append(PROPERTIES_SEPARATOR);
			sb.append(hostTimeOut);		
		}
		return sb.toString();
	}

	/**
	 * @param selection
	 * @return the type identifier and the name of the launch config, separated by a colon
	 */
	public static String getLaunchConfigurationString(ILaunchConfiguration selection)
	{
		try {
			// The format is "typeId:name", and getLaunchConfigurationFromString reads it back.
			return selection.getType().getIdentifier()+COLON+selection.getName();
		} catch (CoreException e) {
			logCoreException(e);
			return null;
		}
	}
	/**
	 * Get an existing launch config from its name
	 * @param name
	 * @return the launch config, or null if not found
	 */
	public static ILaunchConfiguration getLaunchConfigurationFromString(String name)
	{
		try {
			// The limit of 2 lets the name contain colons. For example,
			// "org.eclipse.jdt.launching.localJavaApplication:My:App" gives the type id and
			// "My:App".
			String[] infos=name.split(COLON, 2);
			if (infos.length==2)
			{
				ILaunchConfigurationType type=DebugPlugin.getDefault().getLaunchManager().getLaunchConfigurationType(infos[0]);
				if (type!=null)
				{
					ILaunchConfiguration[] configs=DebugPlugin.getDefault().getLaunchManager().getLaunchConfigurations(type);
					if (configs!=null)
					{
						for (int i = 0; i < configs.length; i++) {
							if (configs[i].getName().equals(infos[1]))
							{
								return configs[i];
							}
						}
					}
				}
			}
		} catch (CoreException e) {
			logCoreException(e);
		}
		return null;
	}

}
