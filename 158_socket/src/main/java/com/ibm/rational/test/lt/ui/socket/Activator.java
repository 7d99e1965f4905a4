/*
 * Plug-in activator for the socket test UI, holding the single shared instance that the static
 * helpers reach through getDefault. start loads the plug-in resource bundle and then registers, in
 * order: data-correlation labels, a file-substitution field, the socket editor listener, the
 * search resolver and the codegen listener. It also keeps a list of data-host listeners, and the
 * fire methods pass model changes to them. stop removes those registrations and disposes the
 * cached images. Resource-string lookups fall back to the key itself when the bundle or the key is
 * missing.
 */
package com.ibm.rational.test.lt.ui.socket;

import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.common.test.editor.framework.extensions.IEditorStateListener;
import com.ibm.rational.test.lt.codegen.socket.service.SckCodegenListenService;
import com.ibm.rational.test.lt.core.logging.ILTPlugin;
import com.ibm.rational.test.lt.core.socket.log.Log;
import com.ibm.rational.test.lt.core.socket.model.SckDataHost;
import com.ibm.rational.test.lt.core.socket.model.SckEncodingProvider;
import com.ibm.rational.test.lt.testeditor.common.DataCorrelationUtil;
import com.ibm.rational.test.lt.testeditor.navigation.TargetDescriptorFactory;
import com.ibm.rational.test.lt.ui.socket.search.SckFieldMatchResolver;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

public class Activator extends AbstractUIPlugin implements ILTPlugin {
	
	// The plug-in ID
	public static final String PLUGIN_ID = "com.ibm.rational.test.lt.ui.socket"; //$NON-NLS-1$

	// The shared instance
	private static Activator plugin;
	
	/**
	 * Stays null when the platform lookup in start fails; getResourceString then returns keys
	 * unchanged.
	 */
	private ResourceBundle resourceBundle;
	/**
	 * Loaded lazily by the getter; it stays null while the bundle cannot be found.
	 */
	private ResourceBundle nonTranslatableResourceBundle = null;
	private ResourceBundle translatableResourceBundle = null;
	
	private SckCodegenListener codegenListener;
	
	private IEditorStateListener editorListener;
	
	/**
	 * Created at the end of start, so addDataHostListener, removeDataHostListener and the fire
	 * methods work only between start and stop.
	 */
	private List<ISckDataHostListener> dataHostListeners;
	
	/**
	 * The constructor
	 */
	public Activator() {
		// Set here, not in start, so getDefault already works during start, where getLabelForDC
		// reaches the bundle through it.
		plugin = this;
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
	 */
	public void start(BundleContext context) throws Exception {
		super.start(context);
		try {
			resourceBundle= Platform.getResourceBundle(getBundle());
		} catch (MissingResourceException x) {
			// The failure is logged and start goes on with a null bundle, so labels fall back to
			// their keys.
			Log.log(this, LogConstants.RPKH0150E_EXCEPTION_MISSING_RESOURCE, x);
		}
		// Must run after the bundle lookup above, or every label would be registered as its raw
		// key.
		registerDCTranslations();
		registerFileSubstituterFieldNames();
		registerPreferencesListener();
		registerSearch();
		codegenListener = new SckCodegenListener();
		SckCodegenListenService.getInstance().addListener(codegenListener);
		// Initialised last; a listener added before this point would hit a null list.
		dataHostListeners = new ArrayList<ISckDataHostListener>();
	}
	
	public void addDataHostListener(ISckDataHostListener listener){
		// Duplicates are ignored, so a listener added twice is notified once and needs one remove.
		if (!dataHostListeners.contains(listener)){
			dataHostListeners.add(listener);
		}
	}
	
	public void removeDataHostListener(ISckDataHostListener listener){
		dataHostListeners.remove(listener);
	}
	
	public void fireDataHostDataModified(SckDataHost dataHost, byte[] newBytes){
		// Listeners are called in the order they were added. A callback must not add or remove
		// listeners, or the ArrayList iterator throws ConcurrentModificationException.
		for (ISckDataHostListener listener : dataHostListeners){
			listener.dataModified(dataHost, newBytes);
		}
	}
	
	public void fireDataHostEncodingModified(SckEncodingProvider dataHost, String newEncoding){
		for (ISckDataHostListener listener : dataHostListeners){
			listener.encodingModified(dataHost, newEncoding);
		}
	}
	
	
	/**
	 * Maps each of the seven socket data-correlation attribute ids to its resource key. For
	 * example, "connection port" becomes SCK_DC_CONNECTION_PORT, which resolves to its bundle text
	 * or to the key itself. Any other id throws an Error rather than returning null.
	 */
	static String getLabelForDC(String dc_def) {
		String key = null;
		
		if ("connection host name".equals(dc_def)){ //$NON-NLS-1$
			key =  "SCK_DC_CONNECTION_HOST"; //$NON-NLS-1$
		} else if ("connection port".equals(dc_def)){ //$NON-NLS-1$
			key =  "SCK_DC_CONNECTION_PORT"; //$NON-NLS-1$
			
		} else if ("sent message data".equals(dc_def)){ //$NON-NLS-1$
			key = "SCK_DC_SENT_MESSAGE_DATA"; //$NON-NLS-1$
		} else if ("received message data".equals(dc_def)){ //$NON-NLS-1$
			key = "SCK_DC_RECEIVED_MESSAGE_DATA"; //$NON-NLS-1$
		} else if ("receive exact size value".equals(dc_def)){ //$NON-NLS-1$
			key = "SCK_DC_RECEIVE_EXACT_SIZE_VALUE"; //$NON-NLS-1$
			
		} else if ("content vp data".equals(dc_def)) { //$NON-NLS-1$
			key = "SCK_DC_CONTENT_VP_DATA"; //$NON-NLS-1$
		} else if ("size vp value".equals(dc_def)) { //$NON-NLS-1$
			key = "SCK_DC_SIZE_VP_VALUE"; //$NON-NLS-1$
		} else {
			throw new Error("unhandled dc_def:"+dc_def); //$NON-NLS-1$
		}
		return getResourceString(key);
	}
	
	/**
	 * These ids must match the branches of getLabelForDC exactly; an extra id would throw an Error
	 * and abort start.
	 */
	private void registerDCTranslations(){
		// Translations set once for each DC id
		
		for(String dc:new String[] {
				"connection host name", //$NON-NLS-1$
				"connection port", //$NON-NLS-1$
				"sent message data", //$NON-NLS-1$
				"received message data", //$NON-NLS-1$
				"receive exact size value", //$NON-NLS-1$
				"content vp data", //$NON-NLS-1$
				"size vp value", //$NON-NLS-1$
		}){
			DataCorrelationUtil.setLabelForAttribute(dc, getLabelForDC(dc));
		}
	}
	
	/**
	 * Fields to used in 'Data file access commands' file substitution
	 */
	private void registerFileSubstituterFieldNames(){
		
		DataCorrelationUtil.addFileContentsSubstitutionField("sent message data", false); //$NON-NLS-1$
	}

	private void registerSearch(){
		TargetDescriptorFactory.getINSTANCE().addTargetResolver(new SckFieldMatchResolver());
	}
	
	
	public void stop(BundleContext context) throws Exception {
		// Registrations are undone before the images are disposed and before the shared instance
		// is cleared.
		dataHostListeners.clear();
		SckCodegenListenService.getInstance().removeListener(codegenListener);
		TestEditorPlugin.getInstance().removeEditorListener(editorListener);
        ImageManager.dispose();
		// From here on getDefault returns null, so the static resource-string helpers must not run
		// after stop.
		plugin = null;
		super.stop(context);
	}

	/**
	 * Returns the shared instance
	 *
	 * @return the shared instance
	 */
	public static Activator getDefault() {
		return plugin;
	}

	/**
	 * Returns an image descriptor for the image file at the given
	 * plug-in relative path
	 *
	 * @param path the path
	 * @return the image descriptor
	 */
	public static ImageDescriptor getImageDescriptor(String path) {
		return AbstractUIPlugin.imageDescriptorFromPlugin(PLUGIN_ID, path);
	}
	
	public ResourceBundle getNonTranslatableResourceBundle() {
		// A failed load leaves the field null, so each later call retries the lookup.
		if (nonTranslatableResourceBundle == null) 
		{
			try 
			{
				nonTranslatableResourceBundle = ResourceBundle.getBundle("com.ibm.rational.test.lt.ui.socket.NonTranslatableLogs"); //$NON-NLS-1$
			}
			catch (MissingResourceException e) 
			{
				nonTranslatableResourceBundle = null;
			}
		}
		return nonTranslatableResourceBundle;
	}

	public ResourceBundle getTranslatableResourceBundle() {
		if (translatableResourceBundle == null) 
		{
			try 
			{
				translatableResourceBundle = ResourceBundle.getBundle("com.ibm.rational.test.lt.ui.socket.TranslatableLogs"); //$NON-NLS-1$
			}
			catch (MissingResourceException e) 
			{
				translatableResourceBundle = null;
			}
		}
		return translatableResourceBundle;
	}
	
	/**
	 * Registers the editor state listener of socket tests.
	 */
	private void registerPreferencesListener(){
		//-->Editor listener
		IEditorStateListener listener = new SckEditorStateListener();
		//-->add listener
		TestEditorPlugin.getInstance().addEditorListener(listener);
		// Kept so that stop can remove the same listener instance.
		editorListener = listener;
	}

	public ResourceBundle getResourceBundle() {
		return resourceBundle;
	}
	
	public static String getResourceString(String key) {
		String ret = null;
		ResourceBundle bundle = Activator.getDefault().getResourceBundle();
		try {
			// Example: a key absent from the bundle makes getString throw, and the key itself is
			// returned.
			ret = (bundle != null) ? bundle.getString(key) : key;
		} catch (MissingResourceException e) {
			ret = key;
		}
		return ret;
	}
	
	public static String getResourceString(String key, Object[] args)
	{
		String ret = null;
		ResourceBundle bundle = Activator.getDefault().getResourceBundle();
		// With no bundle, the key is returned unformatted and args are ignored.
		if (bundle == null) {
			return key;
		}
		try 
		{
			ret = bundle.getString(key);
			// Placeholders such as {0} in the bundle text are replaced by args in order.
			ret = MessageFormat.format(ret, args);
		} 
		catch (MissingResourceException e) 
		{
			ret = key;
		} 
		return ret;
	}
}
