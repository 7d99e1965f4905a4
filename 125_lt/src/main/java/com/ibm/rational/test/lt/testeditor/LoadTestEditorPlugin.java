/*
 * Acts as the bundle activator and shared service point for the load-test editor. The constructor
 * records the single instance. Every static accessor goes through getInstance, which runs init
 * once, guarded by m_pluginHelper. init builds the logger and resource bundles, registers target
 * resolvers and a model walker, sets up icons and colors on the UI thread, and registers the
 * datapool monitor and itself as an editor listener; stop undoes these through deinit. As an
 * editor listener it subscribes to each loaded test's model notifications and uses removal events
 * to prune matching search results.
 */
package com.ibm.rational.test.lt.testeditor;

import com.ibm.rational.common.test.editor.framework.PDLogger;
import com.ibm.rational.common.test.editor.framework.PluginHelper;
import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.common.test.editor.framework.extensions.DefaultWalker;
import com.ibm.rational.common.test.editor.framework.extensions.IEditorStateListener;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchQuery;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchResult;
import com.ibm.rational.test.common.editor.framework.rules.RulesDataCorrelationTestProcessorService;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.internal.listeners.CBListener;
import com.ibm.rational.test.common.models.behavior.internal.listeners.CBNotifier;
import com.ibm.rational.test.common.models.behavior.util.SyncPointUtil;
import com.ibm.rational.test.lt.core.logging.ILTPlugin;
import com.ibm.rational.test.lt.datatransform.adapters.AdapterHandler;
import com.ibm.rational.test.lt.provider.datatransform.adapters.IDataTransform;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.testeditor.extensions.ArmTagHandler;
import com.ibm.rational.test.lt.testeditor.internal.LoadTestEditorExtensionRegistry;
import com.ibm.rational.test.lt.testeditor.main.DatapoolMonitor;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;
import com.ibm.rational.test.lt.testeditor.main.LoadTestLoggingConstants;
import com.ibm.rational.test.lt.testeditor.navigation.DatapoolTargetResolver;
import com.ibm.rational.test.lt.testeditor.navigation.TargetDescriptorFactory;
import com.ibm.rational.test.lt.testeditor.preferences.ILtPreferenceConstants;
import com.ibm.rational.test.lt.testeditor.search.LtSearchTargetResolver;
import com.ibm.rational.test.lt.testeditor.wizard.RuleDataCorrelationTestProcessorProvider;
import com.ibm.rational.test.lt.workspace.LtWorkspace;

import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.preference.PreferenceConverter;
import org.eclipse.jface.resource.ColorRegistry;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.search.ui.ISearchQuery;
import org.eclipse.search.ui.NewSearchUI;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * One object serves as activator and as preference, editor-state and model listener, so these
 * callbacks all share its fields.
 */
public class LoadTestEditorPlugin extends AbstractUIPlugin implements ILtPreferenceConstants, IPropertyChangeListener, ILTPlugin, LoadTestLoggingConstants, IEditorStateListener, CBListener
{
	public static final String ID = "com.ibm.rational.test.lt.testeditor"; //$NON-NLS-1$
    /**
     * Set only inside init's UI-thread block. If no workbench is running it stays null, and
     * getImageManager returns null.
     */
    LoadTestIconManager m_img;
    /**
     * Static and checked for null in init, so the search resolver is inserted into
     * TargetDescriptorFactory at most once while this class is loaded.
     */
    static LtSearchTargetResolver ms_resolver = null;
    
    /* Action Element IDs */
    public static final String ms_TRANSACTION_ID = "com.ibm.rational.test.common.models.behavior.CBTransaction"; //$NON-NLS-1$
    /**
     * These constants are fully qualified model class names used as action element IDs.
     */
    public static final String ms_DATAPOOL_ID = "com.ibm.rational.test.common.models.behavior.cbdata.Datapool"; //$NON-NLS-1$
    public static final String ms_IF_ID = "com.ibm.rational.test.common.models.behavior.control.CBIf"; //$NON-NLS-1$
    public static final String ms_ELSE_ID = "com.ibm.rational.test.common.models.behavior.control.CBFalseContainer";//$NON-NLS-1$
    public static final String ms_LOOP_ID = "com.ibm.rational.test.common.models.behavior.CBLoop"; //$NON-NLS-1$
    public static final String ms_RS_ID = "com.ibm.rational.test.common.models.behavior.selectors.CBRandomSelector"; //$NON-NLS-1$
    public static final String ms_WB_ID = "com.ibm.rational.test.common.models.behavior.selectors.CBWeightedBlock"; //$NON-NLS-1$
    public static final String ms_COMMENT_ID = "com.ibm.rational.test.lt.models.behavior.common.LTComment"; //$NON-NLS-1$
    public static final String ms_DELAY_ID = "com.ibm.rational.test.common.models.behavior.CBDelay"; //$NON-NLS-1$
    public static final String ms_CUSTOM_CODE = "com.ibm.rational.test.common.models.behavior.cbdata.Arbitrary"; //$NON-NLS-1$
    public static final String ms_LTVAR = "com.ibm.rational.test.common.models.behavior.variables.CBVar"; //$NON-NLS-1$
    public static final String ms_LTVAR_ARRAY = "com.ibm.rational.test.common.models.behavior.variables.CBVarArray"; //$NON-NLS-1$
    public static final String ms_LTVAR_CONT = "com.ibm.rational.test.common.models.behavior.variables.CBVarContainer"; //$NON-NLS-1$
    public static final String ms_LTVAR_ASSIGN = "com.ibm.rational.test.common.models.behavior.variables.CBVarSet"; //$NON-NLS-1$

    /**
     * Read and written only through isAutoLinkWithDsv and setAutoLinkWithDsv. It is not persisted,
     * so it starts as false each time the class loads.
     */
    private static boolean ms_linkFieldWithDsv = false;
    /**
     * Assigned by the constructor and cleared by deinit. getInstance dereferences it directly.
     */
    private static LoadTestEditorPlugin instance;
    PluginHelper m_pluginHelper;
    DatapoolMonitor m_datapoolMonitor;

    /**
     * Filled lazily by the getter. Null means the bundle is not loaded yet or was missing, so a
     * missing bundle is looked up again on every call.
     */
    private ResourceBundle m_translatableResourceBundle = null;
    private ResourceBundle m_nonTranslatableResourceBundle = null;
    private ArmTagHandler m_armTagHandler = null;
    private LoadTestEditorExtensionRegistry registry;
    
    /**
     * Static and created in init, so it is null until the first getInstance call.
     */
    static PDLogger m_logger = null;

    
	/**
	 * Runs on every getInstance call but returns at once after the first full run, because
	 * m_pluginHelper is set early. The logger must exist before the UI block, whose catch logs
	 * through m_logger.
	 */
	private void init()
    {
    	if ( m_pluginHelper != null )
    		return;
    	
    	// Debugging is on only when the system property load_test_debug is exactly "true". A
    	// missing property defaults to "false".
    	setDebugging( System.getProperty( "load_test_debug", "false" ).equals( "true" ) ); //$NON-NLS-1$ //$NON-NLS-2$

		m_pluginHelper = new PluginHelper( this );
        m_logger = new PDLogger( this, m_pluginHelper, "LoadTestEditor", "RPTN" ); //$NON-NLS-1$ //$NON-NLS-2$

        m_pluginHelper.getResourceBundleManager().add( Platform.getResourceBundle( getBundle() ) );
        
        // also add the resource bundle of the common test editor plugin
        m_pluginHelper.getResourceBundleManager().add( Platform.getResourceBundle( TestEditorPlugin.getInstance().getBundle() ) );

		TargetDescriptorFactory.getINSTANCE().addTargetResolver( new DatapoolTargetResolver() );
        SyncPointUtil.addModelWalker("com.ibm.rational.test.lt.lttest", new DefaultWalker()); //$NON-NLS-1$
        
        // syncExec blocks until run() finishes on the display thread. When the workbench is
        // running, the icons, colors and preference listener therefore exist before getInstance
        // returns.
        if ( PlatformUI.isWorkbenchRunning() )
        {
            // must be called from UI thread
        	Display.getDefault().syncExec( new Runnable()
            {
                public void run()
                {
                    try
                    {
						m_img = new LoadTestIconManager();
                        m_img.initialize( new URL( getBundle().getEntry( "/" ), "icons/" ), getImageRegistry() ); //$NON-NLS-1$ //$NON-NLS-2$

                        // Registers this plugin for preference changes, which reach propertyChange
                        // and may refresh the colors.
                        getPreferenceStore().addPropertyChangeListener( LoadTestEditorPlugin.this );
                        initColors();
                        
                        
                        /* Bind the rules data correlation test processor service
                         * API with its RPT-specific provider implementation. */
                        RulesDataCorrelationTestProcessorService.get().setProvider(
                        	new RuleDataCorrelationTestProcessorProvider());
                    }
                    catch ( Exception e )
                    {
                        // A failure here is logged with the E0001_INIT_ERROR key, and init still
                        // goes on to register the resolver, the monitor and the editor listener.
                        m_logger.logError( "E0001_INIT_ERROR", e ); //$NON-NLS-1$
                    }
                }
            } );
        }
        if ( ms_resolver == null )
        {
            ms_resolver = new LtSearchTargetResolver();
            TargetDescriptorFactory.getINSTANCE().insertTargetResolver( ms_resolver );
        }
        // deinit removes this monitor from the workspace and disposes it.
        m_datapoolMonitor = new DatapoolMonitor();
        LtWorkspace.INSTANCE.addChangeListener( m_datapoolMonitor );
		// Registers this plugin with the common editor so the editor-state callbacks, such as
		// loaded and unloading, reach it.
		TestEditorPlugin.getInstance().addEditorListener( this );
    }
    
    /**
     * Only records the instance. The real setup waits for the first getInstance call.
     */
    public LoadTestEditorPlugin()
    {
        super();

        instance = this;
    }

    public static LoadTestEditorPlugin getInstance ()
    {
    	instance.init();
        return instance;
    }
    
    public static PluginHelper getPluginHelper()
    {
    	return getInstance().m_pluginHelper;
    }

    /**
     * Registers the action filter at bundle start. init is not run here, only on the first
     * getInstance call.
     */
    @Override
    public void start( BundleContext context ) throws Exception
    {
        super.start( context );
        LTTestActionFilter.register();
    }
    
    /**
     * Copies the RGB stored under "info.color.bg" in the preference store into the shared JFace
     * color registry under the same key. put replaces an earlier entry, so getColor returns the
     * latest value.
     */
    private void initColors()
    {
        ColorRegistry cr = getColorRegistry();
        
        cr.put( "info.color.bg", PreferenceConverter.getColor( getPreferenceStore(), "info.color.bg" ) ); //$NON-NLS-1$ //$NON-NLS-2$
    }

    /**
     * Stops editor callbacks first, then disposes the resource bundles and the datapool monitor.
     * Exceptions inside the try are ignored.
     */
    private void deinit()
    {
        // Stop listening for editor events.
		TestEditorPlugin.getInstance().removeEditorListener( this );

        try
        {
        	if ( m_pluginHelper != null )
        		m_pluginHelper.getResourceBundleManager().dispose();

        	if ( m_datapoolMonitor != null )
        	{
        		LtWorkspace.INSTANCE.removeChangeListener( m_datapoolMonitor );
        		m_datapoolMonitor.dispose();
        		m_datapoolMonitor = null;
        	}
            
            instance = null;
        }
        catch (Exception e)
        {
        }
    }

    @Override
    public void stop( BundleContext context ) throws Exception
    {
    	deinit();
        super.stop( context );
    }
    
	public static String getResourceString (String key) 
	{ 
        return getPluginHelper().getString( key );
	}
	
    public static boolean getBooleanProp( String propName )
    {
        return getInstance().getPreferenceStore().getBoolean( propName );
    }

    public static void setBooleanProp( String propName, boolean b )
    {
        getInstance().getPreferenceStore().setValue( propName, b );
    }

    public static String getStringProp( String propName )
    {
        return getInstance().getPreferenceStore().getString( propName );
    }

    /**
     * String.split treats sep as a regular expression. For example, "a;b" with ";" gives
     * ["a","b"], and an empty preference gives [""].
     */
    public static String[] getStringArrayProp( String propName, String sep )
    {
        String s = getInstance().getPreferenceStore().getString( propName );
        return s.split( sep );
    }

    public DatapoolMonitor getDatapoolMonitor()
    {
        return m_datapoolMonitor;
    }

    public static ColorRegistry getColorRegistry()
    {
        return JFaceResources.getColorRegistry();
    }

    public static Color getColor(String key)
    {
        return getColorRegistry().get( key );
    }
    
    /**
     * Both keys trigger initColors, which reads only "info.color.bg".
     */
    @Override
    public void propertyChange( PropertyChangeEvent event )
    {
        if ( event.getProperty().equals( "info.color.bg" ) //$NON-NLS-1$
            || event.getProperty().equals( "info.color.used" ) ) //$NON-NLS-1$
        {
            initColors();
        }
    }
    
    public ResourceBundle getTranslatableResourceBundle()
	{        
        if (m_translatableResourceBundle == null)
        {
            try
            {
            	m_translatableResourceBundle = ResourceBundle.getBundle( m_logger.getTranslatable() );
            } 
            catch (MissingResourceException e)
            {
                m_translatableResourceBundle = null;
            }
        }
        
        return m_translatableResourceBundle; 
    }
    
    public ResourceBundle getNonTranslatableResourceBundle()
    {
        if (m_nonTranslatableResourceBundle == null)
        {
            try
            {
            	m_nonTranslatableResourceBundle = ResourceBundle.getBundle( m_logger.getNonTranslatable() );
            } 
            catch (MissingResourceException e)
            {
            	m_nonTranslatableResourceBundle = null;
            }
        }
        
        return m_nonTranslatableResourceBundle;
    }
    
    public static PDLogger getLogger()
    {
    	return m_logger;
    }
    
	/**
	 * Only builds the ERROR status. The caller decides whether to log it.
	 */
	public static IStatus errorStatus( String msg, Throwable t )
	{
		return new Status( IStatus.ERROR, ID, msg, t );
	}
   
    public void logError( String msg )
    {
        IStatus status = new Status( IStatus.ERROR, ID, msg );
        getLog().log( status );
    }

    public void logError( String msg, Throwable t )
    {
        IStatus status = new Status( IStatus.ERROR, ID, msg, t );
        getLog().log( status );
    }

    /**
     * The message comes from the RPTNE0002_INTERNAL_ERROR key in the translatable bundle, and the
     * throwable carries the details.
     */
    public void logError( Throwable t )
    {
        IStatus status = new Status( IStatus.ERROR, ID,
        		getInstance().getTranslatableResourceBundle().getString( "RPTNE0002_INTERNAL_ERROR" ), t ); //$NON-NLS-1$
        getLog().log( status );
    }
    
	/**
	 * Logs at INFO level whether or not debugging is enabled.
	 */
	public void logDebug( String msg )
    {
        IStatus status = new Status( IStatus.INFO, ID, msg );
        getLog().log( status );
    }
	
	public void logWarning( String msg )
	{
	    IStatus status = new Status( IStatus.WARNING, ID, msg );
	    getLog().log( status );
	}
	
	/**
	 * The first editor passed in creates the handler. Later calls return that same handler
	 * whatever editor they pass.
	 */
	public ArmTagHandler getArmTagHandler( TestEditor editor )
    {
    	if ( m_armTagHandler == null )
    		m_armTagHandler = new ArmTagHandler( editor );
    	return m_armTagHandler;
    }

    /**
     * A null parent means the plugin's root dialog settings. A missing section is created, so
     * repeated calls with the same name return the same section.
     */
    public IDialogSettings getDialogSettingsSection( String name, IDialogSettings parent )
    {
        IDialogSettings ds = ( parent == null ) ? getDialogSettings() : parent;

        IDialogSettings ds1 = ds.getSection( name );
        if ( ds1 == null )
        {
            ds1 = ds.addNewSection( name );
        }

        return ds1;
    }

	public LoadTestIconManager getImageManager()
	{
		return m_img;
	}
	
	@Override
    public void saveDialogSettings()
    {
        super.saveDialogSettings();
    }
	
	public void afterSave( TestEditor editor )
	{
	}
	
	/**
	 * Always returns true.
	 */
	public boolean beforeSave( TestEditor editor )
	{
		return true;
	}
	
	/**
	 * Checks the editor's datapools, then subscribes this plugin to the test's model notifications
	 * so that fire receives removals. unloading removes the same subscription.
	 */
	public void loaded( TestEditor editor )
	{
        if (editor instanceof LoadTestEditor)
        {
        	LoadTestEditor lte = (LoadTestEditor)editor;
			lte.verifyDatapools();

            LTTest test = lte.getLtTest();

            if (test != null && (test instanceof CBNotifier))
            {
                CBNotifier notifier = (CBNotifier)test;
                notifier.addListener(this);
            }
        }
    }

	public void unloading( TestEditor editor )
	{
		if (editor instanceof LoadTestEditor)
        {
            LTTest test = ((LoadTestEditor)editor).getLtTest();

            if (test != null && (test instanceof CBNotifier))
            {
                CBNotifier notifier = (CBNotifier)test;
                notifier.removeListener(this);
            }
        }
    }

	public static boolean isAutoLinkWithDsv()
	{
		return ms_linkFieldWithDsv;
	}
	
	public static void setAutoLinkWithDsv(boolean b)
	{
		ms_linkFieldWithDsv = b;
	}
	
	/**
	 * A null or empty id returns the "None" resource string. A given transform returns its own
	 * label. Otherwise the adapter is looked up by id, giving "" if there is none. For example, id
	 * "x" with no transform and no adapter gives "". An exception's localized message is returned
	 * as the label.
	 */
	public static String getTransfromLabel(IDataTransform transform, String id)
	{
	    //if no transform is specified then id is used to look up an IDataTransform.
	    if (id == null || id.length() == 0)
            return getResourceString("None");
	    try
        {
            if (transform != null)
                return transform.getLabel();
            else
            {
                IDataTransform trans = AdapterHandler.getInstance().getAdapterForId(id);
                if (trans == null)
                    return "";
                return trans.getLabel();
            }
        }
        catch (Exception ex)
        {
            return ex.getLocalizedMessage();
        }
	}
	
	/**
	 * Handles only REMOVE, with the single old value wrapped in a list, and REMOVE_MANY. Other
	 * event types are ignored, and so are values or notifiers that are not action elements,
	 * because the ClassCastException is swallowed.
	 */
	public void fire(final Notification notification)
	{
        try
        {
            if (notification.getEventType() == Notification.REMOVE)
            {
                onElementsRemoved(Collections.singletonList((CBActionElement)notification.getOldValue()), (CBActionElement)notification.getNotifier());
            }
            else 
                if (notification.getEventType() == Notification.REMOVE_MANY)
                {
                    onElementsRemoved((List<CBActionElement>)notification.getOldValue(), (CBActionElement)notification.getNotifier());
                }
        }
        catch (ClassCastException e)
        {
        }
    }
	
    /*
     * Removes deleted elements from the results of searches on the same editor,
     * cancelling those searches if they are still running.
     */
    private void onElementsRemoved(List<CBActionElement> elements,CBActionElement notifier)
    {
        // An empty removal list returns before any search query is examined.
        if (elements.isEmpty())
            return;
        
        // Only queries started from the editor that owns the notifier are pruned. Queries from
        // other editors are left alone.
        TestEditor sourceEditor = TestEditorPlugin.getDefault().getEditorFor(notifier);
        
        ISearchQuery []q = NewSearchUI.getQueries();
        for (int i = 0; i < q.length; i++)
        {
            ISearchQuery query = q[i];
            if (query instanceof SearchQuery)
            {
                SearchQuery sq = (SearchQuery) query;
                if (sq.getTestEditor() == sourceEditor)
                {
                    // A running query is cancelled first, then each removed element is removed
                    // from its result.
                    if (NewSearchUI.isQueryRunning(sq))
                    {
                        NewSearchUI.cancelQuery(sq);
                    }
                    for (CBActionElement elem:elements)
                    {
                        ((SearchResult)sq.getSearchResult()).removeDeletedElement(elem, notifier);
                    }
                }
            }
        }
    }
   
    /**
     * Created on first request and reused afterwards.
     */
    public LoadTestEditorExtensionRegistry getRegistry() {
    	if(registry==null) {
    		registry = new LoadTestEditorExtensionRegistry();
    	}
    	return registry;
    }
}
