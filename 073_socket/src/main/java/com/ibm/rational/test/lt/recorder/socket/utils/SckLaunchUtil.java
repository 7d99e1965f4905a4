/*
 * Lets a user pick a launch configuration of four supported types in a tree viewer, then run it
 * with a native agent injected into its VM arguments. The content provider lists the supported
 * types from the launch manager given as viewer input, with that type's configurations under each
 * one. The label provider shows names and icons, and the icons are read lazily from the debug UI
 * extension point into one static image registry. Running saves a copy under a suffixed name with
 * an appended -agentpath option and launches it; removal finds that copy by the same suffixed name
 * and deletes it. Configurations can also be encoded as "typeId:name" strings and resolved back.
 */
package com.ibm.rational.test.lt.recorder.socket.utils;

import com.ibm.rational.test.lt.core.socket.log.Log;
import com.ibm.rational.test.lt.recorder.socket.Activator;
import com.ibm.rational.test.lt.recorder.socket.LogConstants;

import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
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
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.graphics.Image;
import org.osgi.framework.Bundle;

/**
 * Utility methods to manipulate Launch Configurations
 */
public class SckLaunchUtil {
	
	/**
	 * A local java application
	 */
	private static final String LAUNCH_TYPE_ID_LOCAL_JAVA_APPLICATION = "org.eclipse.jdt.launching.localJavaApplication"; //$NON-NLS-1$
	
	/**
	 * A java applet
	 */
	private static final String LAUNCH_TYPE_ID_JAVA_APPLET = "org.eclipse.jdt.launching.javaApplet"; //$NON-NLS-1$

	/**
	 * An Eclipse runtime workbench
	 */
	private static final String LAUNCH_TYPE_ID_ECLIPSE = "org.eclipse.pde.ui.RuntimeWorkbench"; //$NON-NLS-1$
	
	/**
	 * A JUnit application
	 */
	private static final String LAUNCH_TYPE_ID_JUNIT = "org.eclipse.jdt.junit.launchconfig"; //$NON-NLS-1$
	
	/**
	 * Supported launch configuration types:
	 * - Java Application
	 * - Java Applet
	 * - Eclipse
	 * - JUnit
	 */
	private static final String[] SUPPORTED_LAUNCH_TYPES = {
			LAUNCH_TYPE_ID_LOCAL_JAVA_APPLICATION,
			LAUNCH_TYPE_ID_JAVA_APPLET,
			LAUNCH_TYPE_ID_ECLIPSE,
			LAUNCH_TYPE_ID_JUNIT
	};
	
	/**
	 * Attribute key under which a launch configuration keeps its VM arguments; the wrapped copy
	 * appends the agent option to this value.
	 */
	private static final String VM_ARGS_ATTRIBUTE_NAME = "org.eclipse.jdt.launching.VM_ARGUMENTS";//$NON-NLS-1$
	
	/**
	 * Bare option name; getVmArgsAgentPathOption appends the library path, address value and port
	 * to it.
	 */
	private static final String VM_ARGS_AGENTPATH_OPTION = "-agentpath";//$NON-NLS-1$;
	
	/**
	 * Path relative to the recorder bundle, turned into a file system path by getARecorderPath.
	 */
	private static final String LIB_LOCATION = "native/intel/win32/javawrapper.dll";//$NON-NLS-1$
	
	/**
	 * Roots are launch configuration types and their children are configurations. getElements must
	 * run first because it stores the manager that getChildren and hasChildren use.
	 */
	public static class LaunchTreeContentProvider implements ITreeContentProvider {

		/**
		 * Assigned only in getElements from the viewer input; null until then.
		 */
		private ILaunchManager manager;

		/**
		 * @param parentElement
		 * @return
		 */
		public Object[] getChildren(Object parentElement) {			
			// Only types have children; anything else, or a CoreException, yields null rather than
			// an empty array.
			if (parentElement instanceof ILaunchConfigurationType) {
				try {
					return manager.getLaunchConfigurations((ILaunchConfigurationType) parentElement);
				} catch (CoreException e) {
					logCoreException(e);
					return null;
				}
			}
			return null;
		}

		/**
		 * @param element
		 * @return
		 */
		public Object getParent(Object element) {;
			// A configuration's parent is its type, mirroring getChildren.
			if (element instanceof ILaunchConfiguration) {
				try {
					return ((ILaunchConfiguration)element).getType();
				} catch (CoreException e) {
					logCoreException(e);
					return null;
				}
			}
			return null;
		}

		/**
		 * @param element
		 * @return
		 */
		public boolean hasChildren(Object element) {
			if (element instanceof ILaunchConfigurationType) {
				try {
					// Fetches the full configuration list just to count it; an exception is logged
					// and treated as having no children.
					int count = manager.getLaunchConfigurations((ILaunchConfigurationType)element).length;
					if (count > 0) {
						return true;
					} else {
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
		 * @param inputElement
		 * @return
		 */
		public Object[] getElements(Object inputElement) {			
			if (inputElement instanceof ILaunchManager) { // get all launch configuration types
				// Kept for later getChildren and hasChildren calls.
				manager = (ILaunchManager) inputElement;
				List<ILaunchConfigurationType> ret = new ArrayList<ILaunchConfigurationType>();
				for (int i=0; i<SUPPORTED_LAUNCH_TYPES.length; i++) {
					ILaunchConfigurationType launchConfigurationType = manager.getLaunchConfigurationType(SUPPORTED_LAUNCH_TYPES[i]);
					// A type id the manager does not know is reported on stderr and skipped, so
					// fewer than four roots can appear.
					if (launchConfigurationType == null) {
						System.err.println("Error: " + SUPPORTED_LAUNCH_TYPES[i] + " cannot be retrieved"); //$NON-NLS-1$ //$NON-NLS-2$
					} else {
						ret.add(launchConfigurationType);
					}
				}
				return ret.toArray();
			}
			// not handled
			return new Object[0];			
		}

		public void dispose() {
			// nothing to do
		}

		/**
		 * @param viewer
		 * @param oldInput
		 * @param newInput
		 */
		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
			// nothing to do : this content provider is static 
		}
		
		
	}
	
	/**
	 * Shows the name of a configuration or type, with the icon registered for its type id.
	 */
	public static class LaunchTreeLabelProvider implements ILabelProvider {

		private List<ILabelProviderListener> listeners;

		/**
		 * @param listener
		 */
		public void addListener(ILabelProviderListener listener) {
			if (listeners == null) {
				listeners = new ArrayList<ILabelProviderListener>();
			}
			// Keeps each listener at most once; removeListener then drops it in one call.
			if (listeners.contains(listener) == false) {
				listeners.add(listener);
			}
		}

		public void dispose() {
			// nothing to do
		}

		/**
		 * @param element
		 * @param property
		 * @return
		 */
		public boolean isLabelProperty(Object element, String property) {
			// No property change ever requires a label refresh.
			return false;
		}

		/**
		 * @param listener
		 */
		public void removeListener(ILabelProviderListener listener) {
			if (listeners != null) {
				listeners.remove(listener);
			}
		}

		/**
		 * @param element
		 * @return
		 */
		public Image getImage(Object element) {
			// A configuration and its type both resolve to the type, so they share one icon keyed
			// by the type id.
			ILaunchConfigurationType type = null;
			if (element instanceof ILaunchConfiguration) {
				try {
					type = ((ILaunchConfiguration)element).getType();
				} catch (CoreException e) {
					logCoreException(e);
				}
			} else if (element instanceof ILaunchConfigurationType) {
				type = (ILaunchConfigurationType)element;
			}
			if (type != null) {
				// Returns null when no contribution registered an image for this id.
				return getLaunchConfigurationImage(type.getIdentifier());
			}
			return null;
		}

		/**
		 * @param element
		 * @return
		 */
		public String getText(Object element) {
			if (element instanceof ILaunchConfiguration) {
				return ((ILaunchConfiguration)element).getName();
			} else if (element instanceof ILaunchConfigurationType) {
				return ((ILaunchConfigurationType)element).getName();
			}
			return null;
		}
		
	}
	/**
	 * Every CoreException in this class is logged under the same debug core message code.
	 */
	private static void logCoreException(CoreException e) {
		Log.log(Activator.getDefault(), LogConstants.RPKF0100E_DEBUG_CORE_EXCEPTION, e);
	}

	private static final String PI_DEBUG_UI  = "org.eclipse.debug.ui";  //$NON-NLS-1$
	private static final String ATTR_LAUNCH_CONFIG_TYPE_ICON = "icon"; //$NON-NLS-1$
	private static final String ATTR_LAUNCH_CONFIG_TYPE_ID = "configTypeID"; //$NON-NLS-1$
	/**
	 * Filled once on first use and shared by every label provider instance.
	 */
	private static ImageRegistry imageRegistry;
	
	/**
	 * The early return makes repeated calls cheap after the first load.
	 */
	private static void loadLaunchConfigurationImages(){
		if (imageRegistry != null){
			return;
		}
		imageRegistry = new ImageRegistry();

		// Each contribution to the debug UI's launch configuration image extension point supplies
		// an icon for one type id.
		IExtensionPoint extensionPoint = Platform.getExtensionRegistry().getExtensionPoint(PI_DEBUG_UI, "launchConfigurationTypeImages"); //$NON-NLS-1$
		IConfigurationElement[] configElements = extensionPoint.getConfigurationElements();
		for(int i=0; i < configElements.length; i++){
			IConfigurationElement configElement = configElements[i];
			ImageDescriptor descriptor = getImageDescriptor(configElement, ATTR_LAUNCH_CONFIG_TYPE_ICON);

			if(descriptor == null){				
				// A missing or unresolvable icon is replaced by the placeholder image, so each
				// contribution still gets an entry.
				descriptor  = ImageDescriptor.getMissingImageDescriptor();  
			}
			// falls back to the older 'type' attribute when 'configTypeID' is missing
			String configTypeID = configElement.getAttribute(ATTR_LAUNCH_CONFIG_TYPE_ID);
			if (configTypeID == null){
				configTypeID = configElement.getAttribute("type"); //$NON-NLS-1$
			}
			imageRegistry.put(configTypeID, descriptor);
		}
	}
	
	private static ImageDescriptor getImageDescriptor(IConfigurationElement element, String attr) {
		// The icon path is resolved inside the bundle that contributed the element, not this
		// plug-in.
		Bundle bundle = Platform.getBundle(element.getContributor().getName());
		String iconPath = element.getAttribute(attr);
		if (iconPath != null) {
			URL iconURL = FileLocator.find(bundle, new Path(iconPath), null);
			if (iconURL != null){
				return ImageDescriptor.createFromURL(iconURL);
			}
		}
		return null;
	}
		
	/**
	 * Loads the registry on demand, so callers need no setup step.
	 */
	private static Image getLaunchConfigurationImage(String key){
		loadLaunchConfigurationImages();
		return imageRegistry.get(key);
	}
	
	/**
	 * @param launch
	 * @param localAddress
	 * @param port
	 * @return
	 */
	private static ILaunchConfiguration copyLaunchConfigurationForWrapping(ILaunchConfiguration launch, final SckLocalAddress localAddress, final int port) {
		// The copy is named from the original plus the suffix, for example "Server" becomes
		// "Server (Sck-RPT-temporary)".
		ILaunchConfigurationWorkingCopy wc = null;
	    try {
			wc = launch.copy(launch.getName()+TEMPORARY_LAUNCH_CONFIGURATION_SUFFIX);
			// VM arguments are read from the original, so the option is appended to the original's
			// value rather than to any earlier copy.
			Map map = launch.getAttributes();

			//adding agent path to be able to insert wrapper whenever the launch is executed
			String args = (String)map.get(VM_ARGS_ATTRIBUTE_NAME);
			String vmArgsAgentPathOption = getVmArgsAgentPathOption(localAddress, port); 
			// With args "-Xmx512m", address value A and port 9000, the result is -Xmx512m
			// -agentpath:"<dll path>"=A,9000; with no args it begins with a space.
			if (args == null)
				wc.setAttribute(VM_ARGS_ATTRIBUTE_NAME, " " + vmArgsAgentPathOption);//$NON-NLS-1$
			else
				wc.setAttribute(VM_ARGS_ATTRIBUTE_NAME, args + " " + vmArgsAgentPathOption);//$NON-NLS-1$
	
		} catch (Exception e) {
			// Any failure while copying or building the option yields null, which makes the caller
			// skip the launch.
			Log.log(Activator.getDefault(), LogConstants.RPKF0101E_EXCEPTION_UPDATING_LAUNCH_CONFIGURATION, e);
			return null;
		}
	    if (wc != null) {					
	        try {
				// Saving makes the copy a stored configuration that can be launched and later
				// found by name for removal.
				wc.doSave();
				return wc;
			} catch (CoreException e) {
				logCoreException(e);
				return null;
			}			
	    }
	    return null;
	}
	
	/**
	 * @param launch
	 * @param localAddress
	 * @param port
	 */
	public static void runLaunchConfigurationWithWrapping(ILaunchConfiguration launch, final SckLocalAddress localAddress, final int port) {
		// The wrapped copy is launched, never the user's original.
		ILaunchConfiguration temp = copyLaunchConfigurationForWrapping(launch, localAddress, port);
		if (temp != null) {
			// Always launched in run mode.
			DebugUITools.launch(temp, "run");//$NON-NLS-1$
		}
	}
	
	/**
	 * @param launch
	 */
	public static void removeLaunchConfigurationWithWrapping(ILaunchConfiguration launch) {
		try {
			ILaunchConfiguration temp = null;
        	// Must match the name built in copyLaunchConfigurationForWrapping, or the copy is
        	// never found.
        	String tempName = launch.getName()+ TEMPORARY_LAUNCH_CONFIGURATION_SUFFIX;
			// Only configurations of the original's type are searched.
			ILaunchConfiguration[] launches = DebugPlugin.getDefault().getLaunchManager().getLaunchConfigurations(launch.getType());
        	for (int i=0; i<launches.length; i++) {
        		if (launches[i].getName().equals(tempName)) {
        			temp = launches[i];
        			break;
        		}
        	}
        	if (temp != null) {
        		// Only the first configuration with the matching name is deleted.
        		temp.delete();
        	}
		} catch (CoreException e) {
			logCoreException(e);
		}
	}
	
	public static String getARecorderPath(final String relative) {
		URL url = null;
		try {
			// Resolves the bundle entry to a file URL; any exception, including a missing bundle
			// or entry, is logged and gives null.
			url = FileLocator.toFileURL(
					Platform.getBundle("com.ibm.rational.test.lt.recorder.socket").getEntry(relative));

		} catch (Exception e) {
			Log.log(Activator.getDefault(), LogConstants.RPKF0102E_EXCEPTION_RESOLVING_BUNDLE_ENTRY, e);
			return null;
		}
		final String file = url.getFile();
		if (System.getProperty("file.separator").equals("\\")) {
			// A URL file part such as "/C:/dir/x.dll" becomes "C:/dir/x.dll" on Windows.
			if (file.charAt(0) == '/') { // strip initial "/" when on windows
				return file.substring(1);
			}	
		}
		return file;
	}
	
	/**
	 * @return
	 */
	private static String getSckWrapperAgentPath()
	{
		return getARecorderPath(LIB_LOCATION);
	}
	
	/**
	 * @return
	 */
	private static String getVmArgsAgentPathOption(final SckLocalAddress localAddress, final int port)
	{
		String ret = VM_ARGS_AGENTPATH_OPTION;
		if(localAddress!=null){
			// Without an address only the bare option is returned; otherwise it takes the form
			// -agentpath:"<dll path>"=<address value>,<port>.
			ret += COLON + QUOTES + getSckWrapperAgentPath() + QUOTES + EQUAL + localAddress.getValue() + COMMA + port;
		}
		return ret;
	}
		
	private static final String COLON = ":";//$NON-NLS-1$
	private static final String EQUAL = "=";//$NON-NLS-1$
	private static final String COMMA = ",";//$NON-NLS-1$
	private static final String QUOTES="\"";//$NON-NLS-1$
	/**
	 * Shared by the copy and removal steps, which pair up only through this name.
	 */
	private static final String TEMPORARY_LAUNCH_CONFIGURATION_SUFFIX = " (Sck-RPT-temporary)"; //$NON-NLS-1$
	
	/**
	 * @param selection
	 * @return
	 */
	public static String getLaunchConfigurationString(final ILaunchConfiguration selection) {
		try {
			// For example, a Java application named MyApp gives
			// "org.eclipse.jdt.launching.localJavaApplication:MyApp".
			return selection.getType().getIdentifier() + COLON + selection.getName();
		} catch (CoreException e) {
			logCoreException(e);
			return null;
		}
	}

	/**
	 * @param name
	 * @return
	 */
	public static ILaunchConfiguration getLaunchConfigurationFromString(String name) {
		try {
			// The limit of 2 splits at the first colon only, so "id:my:app" yields the id and the
			// name "my:app".
			String[] infos = name.split(COLON, 2);
			if (infos.length == 2) {
				ILaunchConfigurationType type = DebugPlugin.getDefault().getLaunchManager().getLaunchConfigurationType(infos[0]);
				if (type != null) {
					ILaunchConfiguration[] configs = DebugPlugin.getDefault().getLaunchManager().getLaunchConfigurations(type);
					if (configs != null) {
						for (int i=0; i<configs.length; i++) {
							// Returns the first configuration of that type whose name matches
							// exactly; otherwise null.
							if (configs[i].getName().equals(infos[1])) {
								return configs[i];
							}
						}
						return null;
					}	
				}
			}
			return null;
		} catch (CoreException e) {
			logCoreException(e);
			return null;
		}
	}

	/**
	 * @param configuration
	 */
	public static void see(ILaunchConfiguration configuration) {
		try {
			// Dumps the name, type and every attribute to standard output, printing failures
			// instead of logging them.
			System.out.println("conf: " + configuration.getName() + " " + configuration.getType().getName() + " " + configuration.getType().getIdentifier());
			Map attributes = configuration.getAttributes();
			Iterator it = attributes.keySet().iterator();
			while(it.hasNext()) {
				Object key = it.next();
				System.out.println(key + "=" + attributes.get(key));
			}
		} catch (CoreException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
