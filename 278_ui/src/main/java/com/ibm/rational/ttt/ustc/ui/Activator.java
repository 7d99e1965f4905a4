/*
 * Plug-in activator that, on start, records the shared instance and runs a chain of independent
 * setup steps: registering model packages, hooking an XSD default-value updater that refreshes an
 * open UEditor, restoring or clearing stored cookies according to the cookie preferences,
 * installing a cookie-store reset listener, building the XSD catalog and switching the network
 * connection to direct mode. Each step sits in its own try block, so a failure is logged and the
 * remaining steps still run. It also lazily loads two log resource bundles and passes request and
 * response events on to registered IMessageSendListener instances.
 */
package com.ibm.rational.ttt.ustc.ui;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.Request;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.Response;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.impl.MessagePackageImpl;
import com.ibm.rational.test.lt.models.wscore.transport.http.cookies.util.CookieStoreUtil;
import com.ibm.rational.ttt.common.ui.blocks.msg.prefs.XSDDefaultValuesPrefsComposite;
import com.ibm.rational.ttt.common.ustc.log.ILogMessageProvider;
import com.ibm.rational.ttt.common.ustc.log.Log;
import com.ibm.rational.ttt.ustc.core.model.impl.UstcModelPackageImpl;
import com.ibm.rational.ttt.ustc.core.model.util.USTCCookieManagmentTestTool;
import com.ibm.rational.ttt.ustc.core.xmledit.UstcXSDCatalogLoader;
import com.ibm.rational.ttt.ustc.ui.cookies.USTCCookiesUpdater;
import com.ibm.rational.ttt.ustc.ui.editors.UEditor;
import com.ibm.rational.ttt.ustc.ui.prefs.USTCDefaultValueUpdater;
import com.ibm.rational.ttt.ustc.ui.util.NetWorkConnectionMngt;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 */
public class Activator extends AbstractUIPlugin implements ILogMessageProvider{
	public static final String PLUGIN_ID = "com.ibm.rational.ttt.ustc.ui";//$NON-NLS-1$
	/**
	 * Shared instance, set in start before setupPlugin runs and cleared in stop; getDefault
	 * returns null outside that window.
	 */
	private static Activator plugin;
	
	/**
	 * Cached after the first successful lookup; it stays null when the bundle is missing, and the
	 * lookup is tried again on the next call.
	 */
	private ResourceBundle nonTranslatableResourceBundle = null;
	private ResourceBundle translatableResourceBundle = null;
	/**
	 * Listeners are notified in registration order; duplicates are allowed, so a listener added
	 * twice is called twice per event.
	 */
	private List<IMessageSendListener> messageSendListeners = new ArrayList<IMessageSendListener>(1);
	
	/**
	 * constructor
	 */
	public Activator() {
	}

	public void start(BundleContext context) throws Exception {
		super.start(context);
		// Assigned before setup so that code reached from setupPlugin can already call getDefault.
		plugin = this; 
        setupPlugin();
	}


	private void setupPlugin() {
        try{
            // Package registration runs first because the later cookie steps read the model.
            MessagePackageImpl.init();
            UstcModelPackageImpl.init();
        }catch(Throwable e){
        	LoggingUtil.INSTANCE.error(this.getClass(), e);
        }
        
        try{
            // The updater receives the changed default values, pushes them into the model elements
            // and then refreshes the main block of the active editor.
            XSDDefaultValuesPrefsComposite.setDefaultUpdater(new XSDDefaultValuesPrefsComposite.IDefaultValueUpdater() {
                public void updateAll(Map<String, List<String>> data) {
                    try{
                        USTCDefaultValueUpdater.updateAllTheElementsWithChangedValues(data);
                        //TODO : is this the place ?? 
                        // refresh the current editor if any
                        IEditorPart page = PlatformUI.getWorkbench().
                                getActiveWorkbenchWindow().
                                getActivePage().getActiveEditor();
                        // Only a UEditor is refreshed; a null or different active editor fails the
                        // instanceof test and nothing is refreshed.
                        if( page instanceof UEditor ){
                            ((UEditor) page).getEditorBlock().getMainBlock().refresh();
                        }
                    }catch(Throwable e){
                		e.printStackTrace();
                    	LoggingUtil.INSTANCE.error(this.getClass(), e);
                    }                   
                }
            });
        }catch(Throwable e){
        	LoggingUtil.INSTANCE.error(this.getClass(), e);
        }
        
        //try to load all the cookes from the last call
        try{
            // When loading at startup is enabled, the server-side cookie names returned by the
            // URL, WSDL and WADL calls in the model are added to the cookie store.
            if(USTCCookiesUpdater.loadAtStartup()){
            	CookieStoreUtil.addCookiesAndThatsIt(USTCCookieManagmentTestTool.getAllTheServerSideCookieNamesFromReturn(USTCCookieManagmentTestTool.extractAllTheUrlWsdlWadlCallsFromTheModel()));
            }
        }catch(Throwable e){
        	LoggingUtil.INSTANCE.error(this.getClass(), e);
        }
        
        try{
            USTCCookiesUpdater.setSpecification();
        }catch(Throwable e){
        	LoggingUtil.INSTANCE.error(this.getClass(), e);
        }
                
        try{
            // Runs only when cookies from calls are not kept at startup; if they were not already
            // loaded above, they are added now so that the store holds their names, and those
            // names are then used to remove the received cookies from the model calls.
            if(!USTCCookiesUpdater.maintainCookiesFromCallAtStartup()){
                //reset all the cookies to a blank state 
                if(! USTCCookiesUpdater.loadAtStartup() ){
                	CookieStoreUtil.addCookiesAndThatsIt(USTCCookieManagmentTestTool.getAllTheServerSideCookieNamesFromReturn(USTCCookieManagmentTestTool.extractAllTheUrlWsdlWadlCallsFromTheModel()));
                }
                // remove all the cookies from the calls in the model
                USTCCookieManagmentTestTool.removeAllTheReceivedCookies(CookieStoreUtil.getCookiesNameListFromAnyUrl());
                if(!USTCCookiesUpdater.maintainCookiesFromCallAtStartup()){
                	//clean the store from everything
                	CookieStoreUtil.resetCookiesInTheStore();
                }
            }
        }catch(Throwable e){
        	LoggingUtil.INSTANCE.error(this.getClass(), e);
        }
        
        // set the listener
        try{
        	// Whenever the cookie store is reset, the received cookies whose names are in the
        	// store are removed from the model calls as well, keeping the store and the model in
        	// step.
        	CookieStoreUtil.setResetListener(new CookieStoreUtil.IResetInterface(){
        		public void reset() {
        			USTCCookieManagmentTestTool.removeAllTheReceivedCookies(CookieStoreUtil.getCookiesNameListFromAnyUrl());
        		}
        	});
        }catch(Throwable e){
        	LoggingUtil.INSTANCE.error(this.getClass(), e);
        }
        
        /** 
         * Needed here to build the catalog with all init data.
         */
        try {
        	// Called only for its side effect of creating the catalog instance.
        	UstcXSDCatalogLoader.getInstance();
		} catch (Exception e) {
			LoggingUtil.INSTANCE.error(this.getClass(), e);
		}
		
		// set the network connection to direct mode
		try{
			NetWorkConnectionMngt.setDirectMode();
		}catch(Exception e){
			LoggingUtil.INSTANCE.error(this.getClass(), e);
		}
	}

	public void stop(BundleContext context) throws Exception {
		// Cleared before the superclass stop so getDefault no longer returns a plug-in that is
		// shutting down.
		plugin = null;
		super.stop(context);
	}

	public static Activator getDefault() {
		return plugin;
	}

	public ResourceBundle getNonTranslatableResourceBundle() {
		// lazy initialization postpones the loading of resources files as much as possible
		if( nonTranslatableResourceBundle == null ){
			try{
				// A missing bundle yields null rather than an exception, so callers must handle a
				// null result.
				nonTranslatableResourceBundle = ResourceBundle.getBundle("com.ibm.rational.ttt.ustc.ui.NonTranslatableLogs"); //$NON-NLS-1$
			}catch(MissingResourceException e ){
				nonTranslatableResourceBundle = null;
			}
		}
		return nonTranslatableResourceBundle; 
	}

	public ResourceBundle getTranslatableResourceBundle() {
		if( translatableResourceBundle == null ){
			try{
				translatableResourceBundle = ResourceBundle.getBundle("com.ibm.rational.ttt.ustc.ui.TranslatableLogs"); //$NON-NLS-1$
			}catch(MissingResourceException e ){
				translatableResourceBundle = null;
			}
		}
		return translatableResourceBundle; 
	}

	public String getPluginId() {
		return PLUGIN_ID; 
	}

	public void addMessageSendListener(IMessageSendListener listener) {
		messageSendListeners.add(listener);
	}
	
	public void removeMessageSendListener(IMessageSendListener listener) {
		messageSendListeners.remove(listener);
	}
	
	/**
	 * Each listener is wrapped in its own try, so a failing listener is logged and the others are
	 * still notified.
	 */
	public void notifyRequestSend(Request request) {
		for( IMessageSendListener l : messageSendListeners ){
			try{
				l.sendingRequest(request);
			}catch(Throwable e){
				Log.log(this, "USUI0004E_ERROR_IN_LISTENER", e); //$NON-NLS-1$
			}
		}
	}

	/**
	 * Same per-listener isolation as notifyRequestSend, applied to responses.
	 */
	public void notifyResponseReceived(Response response) {
		for( IMessageSendListener l : messageSendListeners ){
			try{
				l.responseReceived(response);
			}catch(Throwable e){
				Log.log(this, "USUI0004E_ERROR_IN_LISTENER", e); //$NON-NLS-1$
			}
		}
	}

}
