package com.ibm.rational.ttt.common.protocols.ui.internal;

import java.util.ArrayList;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.action.IAction;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 */
public class CommonProtocolUiPlugin extends AbstractUIPlugin {

	// The plug-in ID
	public static final String PLUGIN_ID = "com.ibm.rational.ttt.common.protocols.ui"; //$NON-NLS-1$

	// The shared instance
	private static CommonProtocolUiPlugin plugin;
	
	/**
	 * The constructor
	 */
	public CommonProtocolUiPlugin() {
	}

	/**
	 * (non-Javadoc)
	 * @see org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
	 */
	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
	}

	/**
	 * (non-Javadoc)
	 * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
	 */
	public void stop(BundleContext context) throws Exception {
		// The instance is cleared before the base stop, so lookups during shutdown see null.
		plugin = null;
		super.stop(context);
	}

	/**
	 * Returns the shared instance
	 *
	 * @return the shared instance
	 */
	public static CommonProtocolUiPlugin getDefault() {
		return plugin;
	}

	/**
	 * Parser <i>com.ibm.rational.ttt.common.protocols.ui.binaryeditor.popupMenu</i> extension point
	 * and create found <i>IAction</i> in menuPath
	 * @param menuPath Menu Path where is present the popup menu in the editor.
	 * @return Array of <i>IAction</i> to insert in menuPath
	 */
	public static IAction[] getBinaryEditorPopupMenuExtension(String menuPath) {
		// Before start or after stop this returns null, not an empty array.
		if (plugin == null) {
			return null;
		}
		try {
			// Get extension configuration
			IConfigurationElement[] config = 
				Platform.getExtensionRegistry().getConfigurationElementsFor(
						PLUGIN_ID + ".binaryeditor.popupMenu"); //$NON-NLS-1$
	    
			// Settings of datas stores for menus
			ArrayList<IAction> actions = new ArrayList<IAction>();
			for (final IConfigurationElement e : config) {
				String mp = e.getAttribute("menuPath"); //$NON-NLS-1$
				if (mp == null || mp.length() == 0) {
					// An entry with no or empty menuPath is filed under this end-of-menu path, so
					// it is returned only when the caller asks for that exact path.
					mp = "BinaryEditor#Menu#End";
				}
				if (menuPath.equals(mp)) {
					Object obj;
					try {
						obj = e.createExecutableExtension("class"); //$NON-NLS-1$
					} catch (Exception ex) {
						IStatus status = new Status(IStatus.ERROR, PLUGIN_ID, ex.getMessage(), ex);
						getDefault().getLog().log(status);
						continue;
					}
					if (obj instanceof IAction) {
						IAction action = (IAction) obj;
						actions.add(action);
					} else {
						// An entry whose class is not an IAction is logged and skipped. The other
						// entries are still returned.
						IStatus status = new Status(IStatus.ERROR, PLUGIN_ID,
								"popup menu '"
										+ e.getAttribute("class") + "' does not implements IAction interface"); //$NON-NLS-1$ //$NON-NLS-2$
						getDefault().getLog().log(status);
					}
				}
			}
			IAction[] act = new IAction[actions.size()];
			return actions.toArray(act);
		} catch (Exception ex) {
			// Fatal Error
			IStatus status = new Status(IStatus.ERROR, PLUGIN_ID,
					ex.getMessage());
			getDefault().getLog().log(status);
			System.out.println(ex.getMessage());
		}
		return null;
	}

}
