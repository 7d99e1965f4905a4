package com.ibm.rational.test.lt.testeditor.common;

import com.ibm.rational.common.test.editor.framework.EditorUiUtil;
import com.ibm.rational.common.test.editor.framework.GridDataUtil;
import com.ibm.rational.common.test.editor.framework.ModelStateManager;
import com.ibm.rational.common.test.editor.framework.PluginHelper;
import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.common.test.editor.framework.extensions.ExtActionHandler;
import com.ibm.rational.common.test.editor.framework.extensions.ExtContentProvider;
import com.ibm.rational.common.test.editor.framework.extensions.IEditorStateListener;
import com.ibm.rational.common.test.editor.framework.kernel.util.LoadTestWidgetFactory;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.cbdata.Arbitrary;
import com.ibm.rational.test.common.models.behavior.cbdata.BuiltInDataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.CoreHarvester;
import com.ibm.rational.test.common.models.behavior.cbdata.CorrelationHarvester;
import com.ibm.rational.test.common.models.behavior.cbdata.CreationType;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSourceConsumer;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSourceHost;
import com.ibm.rational.test.common.models.behavior.cbdata.Datapool;
import com.ibm.rational.test.common.models.behavior.cbdata.DatapoolHarvester;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.common.models.behavior.cbdata.SubstituterHost;
import com.ibm.rational.test.common.models.behavior.variables.CBVar;
import com.ibm.rational.test.lt.datacorrelation.rules.generator.ManualCreateReferenceAction;
import com.ibm.rational.test.lt.datacorrelation.rules.generator.ManualCreateSubstituterAction;
import com.ibm.rational.test.lt.datacorrelation.rules.generator.ManualSetDataSourceAction;
import com.ibm.rational.test.lt.datacorrelation.testgen.DCException;
import com.ibm.rational.test.lt.datacorrelation.testgen.DCStringLocator;
import com.ibm.rational.test.lt.datacorrelation.testgen.DataCorrelator;
import com.ibm.rational.test.lt.datacorrelation.testgen.IDCStringLocator;
import com.ibm.rational.test.lt.models.behavior.lttest.util.LTTestUtil;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.dc.DCHandlerSelectionDialog;
import com.ibm.rational.test.lt.testeditor.dc.DataCorrelationLabelProvider;
import com.ibm.rational.test.lt.testeditor.dc.IDcOwnershipResolver;
import com.ibm.rational.test.lt.testeditor.extensions.ICorrelationHarvesterHelper;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;
import com.ibm.rational.test.lt.testeditor.main.LoadTestLoggingConstants;
import com.ibm.rational.test.lt.testeditor.search.SubstitutableSearchMatch;
import com.ibm.rational.test.lt.testeditor.views.DataSourceView;
import com.ibm.rational.test.lt.testeditor.views.DataSourceViewPage;
import com.ibm.rational.test.lt.testeditor.views.ISubstitutionTargetProvider;
import com.ibm.rational.test.lt.testeditor.views.ShowDataSourceViewAction;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.MessageDialogWithToggle;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IPartListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.IPage;
import org.eclipse.ui.progress.IProgressService;

/**
 * A class that contains utility methods to help implement Data Correlation functionality.
 */
public class DataCorrelationUtil implements LoadTestLoggingConstants {

	/**
	 * A key which is used to store the original regEx value for a given attribute's 
	 * current Substituter.
	 */
	public static final String ORIGINAL_REGEX_KEY = "ORIGINAL_REGEX_KEY";

	/**
	 * Last failure text for the status line; shared by all editors and overwritten by each
	 * failure.
	 */
	static String ms_errorMessage = null;
	/**
	 * Created on first use by getAttributeDisplayNames; values are either String labels or
	 * LabelFormatters.
	 */
	private static HashMap<String, Object> ms_hmAttributeDisplayNames = null;
	/**
	 * Maps attribute name to resolver; null until addDcOwnershipResolver is first called.
	 */
	private static HashMap<String, IDcOwnershipResolver> ms_dcOwnershipResolvers = null;
	/**
	 * Holds registered field names and "<field>#onlyFileContents" markers in the same list; it is
	 * created on first registration.
	 */
	private static ArrayList<String> ms_FileContentsSubstitution = null;

	/**
	 * Create a CorrelationHarvester for a string location.
	 * @param sl the string location to harvest from
	 * @param editor the editor to add the new harvester to.
	 * @return a new CorrelationHarvester.
	 */
	public static CorrelationHarvester createCorrelationHarvester(	IDCStringLocator sl,
																	LoadTestEditor editor ) throws DCException {
		DataCorrelator dc = DataCorrelator.getInstance();
		CorrelationHarvester harv = null;
		try {
			List<String> list = dc.canHarvest( sl );
			// Returns null when DataCorrelator offers no handler or the user cancels the selection
			// dialog.
			sl = promptForHarvesterType( list, sl );
			if ( sl == null )
				return null;
			harv = dc.addHarvester( sl );
			// A UI-flagged locator on the new harvester, of the handler that made it, is used only
			// to derive a datapool column name, which becomes the harvester's name.
			DCStringLocator strLoc = new DCStringLocator( harv, true );
			strLoc.setIsUI( true );
			if ( sl instanceof DCStringLocator )
				strLoc.setHandler( ((DCStringLocator) sl).getHandler() );
			String s = DataCorrelator.getInstance().getDPColName( strLoc );
			if ( s != null) {
				//substitute \n and \r \t with blank
				harv.setName( s.replace( '\n', ' ' ).replace( '\r', ' ' ).replace( '\t', ' ' ).trim () );
			} else {
				// The name is never left null: it stays as set, or becomes empty when no column
				// name is available.
				if ( harv.getName() == null ){
					harv.setName( "" );					
				}
			}
			harv.setCreatedBy(CreationType.MANUAL);
			
	    	// A harvester created under a disabled parent inherits the parent's disabled count.
	    	if (!harv.getParent().isEnabled()) {
	            harv.setDisabledCount(harv.getParent().getDisabledCount());
	        }

			// The manual action is recorded only after the harvester's name, creation type and
			// disabled count are set.
			editor.getRuleSetGeneratorHelper().manualDataCorrelation(new ManualCreateReferenceAction(harv));
			
			return harv;
		}
		catch( DCException e ) {
			PluginHelper helper = LoadTestEditorPlugin.getPluginHelper();
			String[] args = { helper.getString("CorrelationHarvester"), e.getMessage() };
			MessageDialog.openError( Display.getDefault().getActiveShell(),
									 editor.getEditorName(),
									 helper.getString("Msg.DC.Create.DC.Failed.Prompt", args) );
			setErrorMessage( helper.getString("Create.DC.Failed.StatusLine", args) );
			// log a warning to the platform
			LoadTestEditorPlugin.getLogger().logWarning( "W0016_CREATE_REFERENCE", args , e );
			throw e;
		}
	}

	/**
	 * Prompt the user for which harvester handler to be used (if there's more than one), and return the IDCStringLocator.
	 * @param list the list of handler names from DC.
	 * @param sl the IDCStringLocator from which to get the Harvester/substituter.
	 * @return the IDCStringLocator with the handler name set, or null if there is no handler or the user cancelled.
	 */
	protected static IDCStringLocator promptForHarvesterType(
			List<String> list, IDCStringLocator sl) {
		// With no handler the result is null. A single handler is used without asking. With
		// several, the selection dialog decides, and Cancel yields null.
		switch( list.size() ) {
			case 0: sl = null; break;
			case 1: // just use the first handler in the list
					sl.setHandler( list.get( 0 ) ); break;
			default: DCHandlerSelectionDialog hsd = new DCHandlerSelectionDialog( list, sl, true );
					if( hsd.open() == Dialog.CANCEL ) {
						sl = null;
					}
					break;
		}
		
		return sl;
	}

	/**
	 * Return the string describing the error.
	 * @return the string describing the error.
	 */
	public static String getErrorMessage() {
		return ms_errorMessage;
	}

	/**
	 * Set the string describing the error.
	 * @param s the error message.
	 */
	public static void setErrorMessage(String s) {
		ms_errorMessage = s;
	}
	
	public static Substituter replaceDataSource( Substituter subst, DataSource ds, DataSource _oldDs ){
		DataCorrelator dcor = DataCorrelator.getInstance();
		Substituter newSubst = dcor.addCorrelation( subst, ds );
     	
		// disable the substituter if the data source, or the data source's parent, is disabled
		if( subst.isEnabled() && !ds.isEnabled()
			||
			ds.getParent() != null && !ds.getParent().isEnabled())
		{
			subst.setEnabled( false );
		}

		// encrypt, if necessary
		DataEncrypter.encrypt( subst, null, true );

		// make the substituter dirty
		LoadTestEditor editor = (LoadTestEditor)(Object)TestEditorPlugin.getDefault().getEditorFor( newSubst );
		ModelStateManager.setStatusModified( newSubst, null, editor );
		// _oldDs may be null when called through the two-argument overload.
		editor.getRuleSetGeneratorHelper().manualDataCorrelation( new ManualSetDataSourceAction( newSubst, ds, _oldDs ) );
		// The creation type is set after the manual action has been recorded.
		newSubst.setCreatedBy(CreationType.MANUAL);
	    ds.setCreatedBy(CreationType.MANUAL);
		return newSubst;
	}

	public static Substituter replaceDataSource( Substituter subst, DataSource ds){
		return replaceDataSource(subst, ds, null);
	}
	/**
	 * Create a Substituter for a specified String location and data source.
	 * @param strLoc the String location for which to create the Substituter.
	 * @param ds the DataSource for the new Substituter.
	 * @return the new Substituter.
	 */
	public static Substituter createSubstituter( IDCStringLocator strLoc, DataSource ds, LoadTestEditor editor) throws DCException {
		DataCorrelator dcor = DataCorrelator.getInstance();
		Substituter subst = null;

		try {
			// get the IDCStringLocator corresponding to the substituter being used (dcor Substituter)
			List<String> handlers = dcor.canSubstitute( strLoc );
			IDCStringLocator sloc = promptForSubstituter( handlers, strLoc );
			// The user cancelled the question: nothing is made. No handler: the exception below is
			// reported by the catch block like any other failure.
			if( sloc == null && handlers.size() > 1 )
				return null;
			if( sloc == null ) {
				// prevent trying to substitute...
				throw new DCException( LoadTestEditorPlugin.getResourceString("Unknown.reason") );
			}

			// create the substituter
			subst = dcor.addCorrelation( strLoc, ds );
			// The new substituter always takes its parent's disabled count, whereas a new
			// harvester takes it only when its parent is disabled.
			subst.setDisabledCount(subst.getParent().getDisabledCount());
			
	    	// disable the new substituter if the data source, or the data source's parent, is disabled
			if( subst.isEnabled() && ( !ds.isEnabled() || !ds.getParent().isEnabled())) { 
				subst.setEnabled( false );
			}
			
			// encrypt, if necessary
			DataEncrypter.encrypt( subst, editor, true );

			// make the substituter dirty
			ModelStateManager.setStatusNew( subst, editor );
		
			editor.getRuleSetGeneratorHelper().manualDataCorrelation( new ManualCreateSubstituterAction( subst ) );
	  		subst.setCreatedBy(CreationType.MANUAL);
		}
		catch( Throwable e ) {
			PluginHelper helper = LoadTestEditorPlugin.getPluginHelper();
			// A failure without a message is shown as "NPE" instead of "null".
			String[] args = { helper.getString("Substituter"), e.getMessage() == null? "NPE" : e.getMessage() };
			// log a warning to the platform
			LoadTestEditorPlugin.getLogger().logWarning( "W0016_CREATE_REFERENCE", args, e );
			setErrorMessage( helper.getString("Create.DC.Failed.StatusLine", args) );
			MessageDialog.openError( Display.getDefault().getActiveShell(),
									 editor.getEditorName(),
									 helper.getString("Msg.DC.Create.DC.Failed.Prompt", args) );
			if( e instanceof DCException ){
				throw (DCException)e;
			}
			throw new DCException( e );
		}
		return subst;
	}

	/**
	 * Prompt the user for which substituter to use (if there's more than one) and return the IDCStringLocator to be used.
	 * @param list the list of handler names from DC.
	 * @param sl the IDCStringLocator from which to get the substituter.
	 * @return the IDCStringLocator with the handler name set, or null if there is no handler or the user cancelled.
	 */
	private static IDCStringLocator promptForSubstituter(List list, IDCStringLocator sl) {

		// Same rule as promptForHarvesterType: no handler or Cancel yields null; a single handler
		// is used without asking.
		switch( list.size() ) {
			case 0: sl = null; break;
			case 1: // just use the first handler in the list
					sl.setHandler( (String)list.get( 0 ) ); break;
			default: DCHandlerSelectionDialog hsd = new DCHandlerSelectionDialog( list, sl, false );
					if( hsd.open() == Dialog.CANCEL ) {
						sl = null;
					}
					break;
		}
		
		return sl;
	}

	/**
	 * Indicate whether the user is prompted for confirmation before a specific DataSource
	 * is removed from the editor, and also return 'true' if the user confirms the removal.
	 * @param ds the DataSource to be removed.
	 * @param editor the editor from which the DataSource is to be removed.
	 * @return 'true' if the user is not prompted before removal, or if the user confirms the removal;
	 * 			returns 'false' if the removal is not confirmed.
	 */
	public static boolean okToRemove(DataSource ds, LoadTestEditor editor) {

		// If the user declines the prompt, the action handler is never consulted.
		if( !promptToRemove( ds, editor ) ) {
			return false;
		}

		// When an action handler exists it can still veto the removal after the user has
		// confirmed.
		ExtActionHandler handler = editor.getProviders(ds).getActionHandler();
		if (handler != null){
			return handler.canRemove(new StructuredSelection(ds));
		}
		else {
			return true;
		}
	}

	/**
	 * Prompt the user for confirmation before a DataSource is removed.
	 * @param ds the DataSource being removed.
	 * @param editor the editor from which the DataSource is to be removed.
	 * @return 'true' if there are no Substituters using the DataSource being removed; 
	 * 			'false' if the DataSource being removed is used by one or more Substituters
	 * 			and the user did not confirm the removal;
	 * 			'true' if there are one or more Substituters using the DataSource
	 * 			and the user did confirm the removal.
	 */
	public static boolean promptToRemove( DataSource ds, LoadTestEditor editor ) {
		List substs = ds.getConsumers();
		// A null or empty consumer list removes without prompting. The message shows the number of
		// consumers.
		if( substs != null && substs.size() > 0 ) {
			PluginHelper helper = LoadTestEditorPlugin.getPluginHelper();
			String message = helper.getString("Msg.DC.Removing.Prompt.2", String.valueOf( substs.size() ) );
			return MessageDialog.openQuestion( editor.getSite().getShell(),
											  editor.getEditorName(),
											  message );
		}
		return true;
	}

	/**
	 * Prompt the user for confirmation before a the selected DataSources are removed.
	 * @param sel the selected DataSource being removed.
	 * @param editor the editor from which the DataSource is to be removed.
	 * @return 'true' if there are no Substituters using the DataSource being removed; 
	 * 			'false' if the DataSource being removed is used by one or more Substituters
	 * 			and the user did not confirm the removal;
	 * 			'true' if there are one or more Substituters using the DataSource
	 * 			and the user did confirm the removal.
	 */
	public static boolean promptToRemove( LTTextStructuredSelection sel, LoadTestEditor editor ) {
		// Counts selected items, not consumers: each data source with at least one consumer, and
		// each substituter bound to a data source, counts once. Other selected objects are
		// ignored.
		List allUsed = new ArrayList();
		for (Iterator iterator = sel.toList().iterator(); iterator.hasNext();) {
			Object o = iterator.next();
			if ( o instanceof DataSource){
				if (!((DataSource) o).getConsumers().isEmpty())
				allUsed.add(o);
			}
			else //o is substitutor with a dataSource
				if (o instanceof Substituter && ((Substituter)o).getDataSource() != null){
					allUsed.add(o);
				}
		}
		if( allUsed.size() > 0 ) {
			PluginHelper helper = LoadTestEditorPlugin.getPluginHelper();
			String message = helper.getString("Msg.DC.Removing.Prompt.2", String.valueOf( allUsed.size() ) );

			return MessageDialog.openQuestion( Display.getDefault().getActiveShell(),
					  editor.getEditorName(),
					  message );		}
		return true;
	}

	/**
	 * Prompt the user for confirmation before a the selected DataSources are removed.
	 * @param dataSourcesLIst the list of harvesters being removed.
	 * @param editor the editor from which the DataSource is to be removed.
	 * @return 'true' if there are no Substituters using the DataSource being removed; 
	 * 			'false' if the DataSource being removed is used by one or more Substituters
	 * 			and the user did not confirm the removal;
	 * 			'true' if there are one or more Substituters using the DataSource
	 * 			and the user did confirm the removal.
	 */
	public static boolean promptToRemove( List dataSourcesLIst, LoadTestEditor editor ) {
		// Sums consumers over all listed data sources; every element must be a DataSource. For
		// example, sources with 3 and 2 consumers give a prompt count of 5.
		int count = 0;
		for (Iterator iter = dataSourcesLIst.iterator(); iter.hasNext();) {
			DataSource ds = (DataSource) iter.next();
			List consumers = ds.getConsumers();
			if (consumers != null){
				count += consumers.size();
			}
		}

		if( count > 0 ) {
			PluginHelper helper = LoadTestEditorPlugin.getPluginHelper();
			String message = helper.getString("Msg.DC.Removing.Prompt.2", String.valueOf( count ) );

			return MessageDialog.openQuestion( Display.getDefault().getActiveShell(),
					  editor.getEditorName(),
					  message );		}
		return true;
	}
	
	/**
	 * Indicate whether the user is prompted for confirmation before a specific Arbitrary
	 * is removed from the editor, and also return 'true' if the user confirms the removal.
	 * @param a the Arbitrary to be removed.
	 * @param editor the editor from which the Arbitrary is to be removed.
	 * @return 'true' if the user is not prompted before removal, or if the user confirms the removal;
	 * 			returns 'false' if the removal is not confirmed.
	 */
	public static boolean okToRemove( Arbitrary a, LoadTestEditor editor ){
		return promptToRemove( a, editor );
	}

	/**
	 * Indicate whether the user is prompted for confirmation before a specific Substituter
	 * is removed from the editor, and also return 'true' if the user confirms the removal.
	 * @param su the Substituter to be removed.
	 * @param editor the editor from which the Substituter is to be removed.
	 * @return 'true' if the user is not prompted before removal, or if the user confirms the removal;
	 * 			returns 'false' if the removal is not confirmed.
	 */
	public static boolean okToRemove( Substituter su, LoadTestEditor editor ){
		return promptToRemove ( su, editor );
	}

	/**
	 * Prompt the user for confirmation before a specific Substituter is removed.
	 * @param su the Substituter being removed.
	 * @param editor the editor from which the Substituter is to be removed.
	 * @return 'true' if the Substituter has no DataSource or if the user confirms the removal;
	 * 			'false' otherwise.
	 */
	public static boolean promptToRemove( Substituter su, LoadTestEditor editor ) {
		// Only a substituter bound to a data source triggers a prompt, naming that source in
		// shortened form.
		DataSource ds = su.getDataSource();
		if( ds != null ) {
			String datasrcName = EditorUiUtil.shortenText( editor.getLabelFor(ds), false );
			PluginHelper helper = LoadTestEditorPlugin.getPluginHelper();
			String message = helper.getString("Msg.DC.Removing.Prompt.1", datasrcName );
			return MessageDialog.openQuestion( Display.getDefault().getActiveShell(),
											  editor.getEditorName(),
											  message );
		}
		return true;
	}

	/**
	 * Get the display name for a specified String attribute.
	 * @param name the attribute name.
	 * @return the display name for the String attribute, if one was previously set 
	 * 			by a call to setLabelForAttribute(); otherwise, an attempt is made to load
	 * 			the display name from the resources of the plug-in;
	 * 			if none is found, the String attribute name is returned.
	 */
	public static String getLabelForAttribute(String name) {
		return getLabelForAttribute(name, name, true );
	}

	private static String getLabelForAttribute(String name, String key, boolean check_for_prefix) {

		// check for a previously defined display name
		Object val = getAttributeDisplayNames().get(key);
		// A stored value is either a fixed String or a LabelFormatter. The formatter always
		// receives the full attribute name, even when it was found through a prefix key.
		if(val != null){
			if(val instanceof String){
				return (String)val;
			}
			if(val instanceof DataCorrelationLabelProvider.LabelFormatter){
				return ((DataCorrelationLabelProvider.LabelFormatter)val).format(name);
			}
		}
		
		// check if there is a prefix that one registered a value for - if need be
		if ( check_for_prefix ) {
			Set<String> keys = getAttributeDisplayNames().keySet(); 
			for( Iterator<String> iter = keys.iterator(); iter.hasNext(); ) {
				String k = iter.next();
				if ( key.startsWith( k ) ) {
					return getLabelForAttribute( name, k, false );
				}	
			}
		}
	
		// check for a display name in the plug-in resources
		try {
			PluginHelper ph = LoadTestEditorPlugin.getPluginHelper();
			if( !ph.keyExists( name ) ) {
				return name;
			}
			return ph.getString( name );
		} catch( Throwable e ) { 
			return name; 
		}
	}

	/**
	 * Set the display name for a specified String attribute.
	 * @param name the name of the String attribute.
	 * @param displayName the display name for the String attribute.
	 */
	public static void setLabelForAttribute(String name, String displayName) {
		getAttributeDisplayNames().put(name, displayName);
	}
	
	/**
	 * Set the formatter for a specified String attribute.
	 * @param name the name of the String attribute.
	 * @param formatter the formatter for the String attribute.
	 */
	public static void setLabelForAttribute(String name, DataCorrelationLabelProvider.LabelFormatter formatter) {
		getAttributeDisplayNames().put(name, formatter);
	}

	/**
	 * Get the HashMap used to map attribute names to attribute display names.
	 * @return the HashMap for the attribute display names.
	 */
	public static HashMap<String, Object> getAttributeDisplayNames() {
		if( ms_hmAttributeDisplayNames == null ) {
			ms_hmAttributeDisplayNames = new HashMap<String, Object>();
		}
		return ms_hmAttributeDisplayNames;
	}
	
	/**
	 * Register a resolver object for one or more attribute names.
	 * @param resolver an object for resolving DC ownership for one or more attribute names
	 */
	public static void addDcOwnershipResolver( IDcOwnershipResolver resolver ) {
		if( ms_dcOwnershipResolvers == null ) {
			ms_dcOwnershipResolvers = new HashMap<String, IDcOwnershipResolver>();
		}
		String[] attr = resolver.getSupportedAttributeNames();
		for (int i = 0; i < attr.length; i++) {
			String attribute = attr[i];
			// A later resolver that supports the same attribute name replaces the earlier one.
			ms_dcOwnershipResolvers.put( attribute, resolver );
		}
	}

	/**
	 * Find the owner for the Core Harvester.  Use the Core Harvester's parent unless a registered
	 * resolver is found whose attribute names match the harvester's "HarvestedAttribute" property.
	 * @param ch the Core Harvester from which to determine ownership.
	 * @return the owner for the specified Core Harvester.
	 */
	public static CBActionElement resolveDcOwnership( CoreHarvester ch ){
		String attribute = ch.getHarvestedAttribute();
		
		// Only CorrelationHarvesters consult the registered resolvers; other core harvesters
		// always use their real or cached parent.
		if( ch instanceof CorrelationHarvester ){
			IDcOwnershipResolver resolver = findDcResolverByAttribute( attribute );
			if( resolver != null ){
				return resolver.resolve( (CorrelationHarvester) ch );
			}
		}
		
		return (CBActionElement)ExtContentProvider.getRealOrCachedParent( ch );
	}

	/**
	 * Find the owner for the specified Substituter.  Use the substitutor's parent unless a registered
	 * resolver is found whose attribute names match the substituter's "SubstitutedAttribute" property.
	 * @param substituter the Substituter from which to determine ownership.
	 * @return the owner for the specified Substituter.
	 */
	public static CBActionElement resolveDcOwnership( Substituter substituter ){
		String attribute = substituter.getSubstitutedAttribute();
		IDcOwnershipResolver resolver = findDcResolverByAttribute( attribute );

		if( resolver == null ){
			// Without a matching resolver the substituter's direct parent is the owner.
			return substituter.getParent();
		}

		return resolver.resolve (substituter );
	}
	
	/**
	 * Find a previously registered IDcOwnershipResolver by attribute name. 
	 * @param attribute a String attribute name.
	 * @return the previously registered IDcOwnershipResolver for the specified attribute name,
	 * 			or null if none was found.
	 */
	private static IDcOwnershipResolver findDcResolverByAttribute( String attribute ) {
		// Null until the first resolver is registered, so lookups before then resolve nothing.
		if( ms_dcOwnershipResolvers == null ){
			return null;
		}
		
		// An exact attribute registration wins. Otherwise each resolver is asked in HashMap order,
		// and the first whose compareAttribute accepts the name is used. A resolver registered
		// under several names may be asked more than once.
		IDcOwnershipResolver resolver = ms_dcOwnershipResolvers.get( attribute );
		if( resolver != null ){
			return resolver;
		}

		// otherwise, ask each registered resolver to compare the attribute
		Iterator<IDcOwnershipResolver> iter = ms_dcOwnershipResolvers.values().iterator();
		while( iter.hasNext() ){
			resolver = iter.next();
			if( resolver.compareAttribute( attribute ) ){
				return resolver;
			}
		}
		
		return null;
	}

	/**
	 * Determine the owner for the specified attribute name, using a previously-specified
	 * IDcOwnershipResolver for the attribute name, if one was defined. 
	 * @param attribute a String attribute name.
	 * @param action the CBActionElement which owns the attribute.
	 * @return the CBActionElement corresponding to the specified attriubute name.
	 */
	public static CBActionElement resolveDcOwnership(String attribute, CBActionElement action ) {
		IDcOwnershipResolver resolver = findDcResolverByAttribute( attribute );

		// Without a matching resolver the given action is its own owner.
		return resolver == null? action : resolver.resolve( attribute, action );
	}

	/**
	 * Get all Substituters found on a SubstituterHost action whose "SubstitutedAttribute" property matches
	 * a specified String attribute name. 
	 * @param host the SubstituterHost whose Substituters are to be retrieved.
	 * @param attrName the name of the attribute to match against every Substituter's "SubstitutedAttribute" property.
	 * @return the List of Substituters found on the SubstituterHost - a possibly empty list, never null.
	 */
	public static List<Substituter> getSubstitutersFor(SubstituterHost host, String attrName, IProgressMonitor monitor) {
		return getSubstitutersFor(host, attributeMatcher(attrName), monitor);
	}
	
	/**
	 * Get all Substituters found on a SubstituterHost action whose "SubstitutedAttribute" property matches
	 * a specified attribute name Matcher. 
	 * @param host the SubstituterHost whose Substituters are to be retrieved.
	 * @param matcher the matcher to be matched against every Substituter's "SubstitutedAttribute" property.
	 * @return the List of Substituters found on the SubstituterHost - a possibly empty list, never null.
	 */
	public static List<Substituter> getSubstitutersFor(SubstituterHost host, IAttributeMatcher matcher, IProgressMonitor monitor ) {
		List<Substituter> rv = new ArrayList<Substituter>();
		try {
			List<Substituter> list = host.getSubstituters();
			// One unit of work per substituter on the host.
			monitor.beginTask( LoadTestEditorPlugin.getResourceString("Find.Subst.Job"), list.size() );
			for (Substituter su : list) {
				if (matcher.matchAttribute( su.getSubstitutedAttribute())) {
					rv.add(su);
				}
				// Cancellation is checked after the match test, so the current substituter is
				// still added before the loop stops.
				if( monitor.isCanceled() ) {
					break;
				}
				monitor.worked( 1 );
			}
			Collections.sort(rv, new Comparator<Substituter>() {
				public int compare(Substituter h1, Substituter h2) {
					// Sorts by UI offset ascending and, at equal offsets, puts the longer
					// substituter first. For example, with offset 10 length 5 and offset 10 length
					// 8, the comparison yields 8 - 5 = 3, so the length-8 substituter comes first.
					// The result is then in document order, with enclosing spans ahead of nested
					// ones.
					int size = h1.getUIOffset() - h2.getUIOffset() ;
					if ( size == 0 ) {
						size = h2.getUILength() - h1.getUILength();
					}
					return size;
				}
			});
			monitor.done();
		} catch (Exception e) {
			LoadTestEditorPlugin.getInstance().logError(e);
		}
		return rv;
	}
	/**
	 * Get all Substituters found on a SubstituterHost action whose "SubstitutedAttribute" property matches
	 * a specified String attribute name. 
	 * @param host the SubstituterHost whose Substituters are to be retrieved.
	 * @param attrName the name of the attribute to match against every Substituter's "SubstitutedAttribute" property.
	 * @return the List of Substituters found on the SubstituterHost - a possibly empty list, never null.
	 */
	public static List<Substituter> getSubstitutersFor(final SubstituterHost host, final String attrName) {
		class SubstitutersCollector implements IRunnableWithProgress, IEditorStateListener, IPartListener {
			List<Substituter>rv;
			TestEditor m_editor;
			IProgressMonitor m_monitor;
			public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
				m_editor = TestEditorPlugin.getDefault().getEditorFor((CBActionElement)host);
				// The listener is registered for the duration of the scan, so unloading the host's
				// editor mid-scan cancels the monitor.
				TestEditorPlugin.getInstance().addEditorListener(this);
				m_monitor = monitor;
				rv = getSubstitutersFor (host, attributeMatcher( attrName), monitor);
				TestEditorPlugin.getInstance().removeEditorListener(this);
			}
			List<Substituter> getResult(){
				return rv;
			}
			public void afterSave(TestEditor editor) {
			}
			public boolean beforeSave(TestEditor editor) {
				return false;
			}
			public void loaded(TestEditor editor) {
			}

			/**
			 * Cancelling makes the scanning loop stop early; the result is then the matches found
			 * so far, still sorted.
			 */
			public void unloading(TestEditor editor) {
				if(m_editor.equals(editor)){
					m_monitor.setCanceled(true);
				}
			}
			public void partActivated(IWorkbenchPart part) {
			}
			public void partBroughtToTop(IWorkbenchPart part) {
			}
			public void partClosed(IWorkbenchPart part) {
				System.err.println();
				
			}
			public void partDeactivated(IWorkbenchPart part) {
			}
			public void partOpened(IWorkbenchPart part) {
			}
			
		}
		try {

			SubstitutersCollector sc = new SubstitutersCollector();
			// On the UI thread the scan runs under the workbench progress service, which shows a
			// busy cursor and then a progress dialog. Off the UI thread it runs directly with a
			// NullProgressMonitor, which is never cancelled by the user.
			if(Thread.currentThread().equals(Display.getDefault().getThread())){
				IProgressService ps = PlatformUI.getWorkbench().getProgressService();
				ps.busyCursorWhile( sc );
			} else {
				NullProgressMonitor npm = new NullProgressMonitor();
				sc.run( npm );
			}
			// If run throws, the catch blocks below fall through to the empty list.
			return sc.getResult();
		} catch (InvocationTargetException e1) {
			System.err.println(1);
		} catch (InterruptedException e1) {
		}
		
		// The empty list is immutable, so callers must not add to the result of this overload on
		// this path.
		return Collections.emptyList();
	}

	public static IAttributeMatcher attributeMatcher(final String attributeName) {
		return new IAttributeMatcher() {
			public boolean matchAttribute(String attrName) {
				// attributeName must not be null; a null attrName simply does not match.
				return attributeName.equals(attrName);
			}			
		};
	}

	public static IAttributeMatcher attributesMatcher(final String...attributeNames) {
		// Matches exact names only; with no names given, nothing matches.
		final List<String> list = Arrays.asList(attributeNames);
		return new IAttributeMatcher() {
			public boolean matchAttribute(String attrName) {
				return list.contains(attrName);
			}			
		};
	}
	
	/**
	 * Get all Core Harvesters found on a DataSourceHost CBActionElement whose 
	 * "HarvestedAttribute" property matches a specified String attribute name.  
	 * @param host the DataSourceHost whose Core Harvesters are to be retrieved
	 * @param attrName the name of the attribute to match against every Core Harvester's "HarvestedAttribute" property
	 * @return the List of Core Harvesters found on the DataSourceHost - a possibly empty list; never null
	 */
	public static List<CoreHarvester> getHarvestersFor(DataSourceHost host, String attrName, IProgressMonitor monitor) {
		return getHarvestersFor(host, attributeMatcher(attrName), monitor);
	}
	
	/**
	 * Get all Core Harvesters found on a DataSourceHost CBActionElement whose 
	 * "HarvestedAttribute" property matches an IAttributeMatcher   
	 * @param host the DataSourceHost whose Core Harvesters are to be retrieved
	 * @param matcher the IAttributeMatcher to be matched against each Core Harvester's "HarvestedAttribute" property
	 * @return the List of Core Harvesters found on the DataSourceHost - a possibly empty list; never null
	 */
	public static List<CoreHarvester> getHarvestersFor(DataSourceHost host, IAttributeMatcher matcher, IProgressMonitor monitor) {
		List<CoreHarvester> rv = new ArrayList<CoreHarvester>();
		try {
			List<DataSource> list = host.getDataSources();
			// One unit of work per data source, including those that are not core harvesters.
			monitor.beginTask( LoadTestEditorPlugin.getResourceString("Find.Ref.Job"), list.size() );
			for (DataSource ds : list) {
				if (ds instanceof CoreHarvester ) {
					CoreHarvester ch = (CoreHarvester)ds;
					if (matcher.matchAttribute( ch.getHarvestedAttribute())) {
						rv.add(ch);
					}
				}
				// As above, the current data source is still considered before cancellation stops
				// the loop.
				if( monitor.isCanceled() ) {
					break;
				}
				monitor.worked( 1 );
			}
			Collections.sort(rv, new Comparator<CoreHarvester>() {
				public int compare(CoreHarvester h1, CoreHarvester h2) {
					// Same ordering as for substituters: offset ascending, then longer harvesters
					// first at the same offset.
					int size = h1.getUIOffset() - h2.getUIOffset() ;
					if ( size == 0 ) {
						size = h2.getUILength() - h1.getUILength();
					}
					return size;
				}
			});
			monitor.done();
		} catch (Exception e) {
			LoadTestEditorPlugin.getInstance().logError(e);
		}
		return rv;
	}

	/**
	 * Get all Core Harvesters found on a DataSourceHost CBActionElement whose 
	 * "HarvestedAttribute" property matches a specified attribute name.  
	 * @param host the DataSourceHost whose Core Harvesters are to be retrieved
	 * @param attrName the name of the attribute to match against every Core Harvester's "HarvestedAttribute" property
	 * @return the List of Core Harvesters found on the DataSourceHost - a possibly empty list; never null
	 */
	public static List<CoreHarvester> getHarvestersFor(DataSourceHost host, final String attrName) {
		class HarvestersCollector implements IRunnableWithProgress, IEditorStateListener {
			List<CoreHarvester>rv;
			IProgressMonitor m_monitor;
			TestEditor m_editor;
			
			public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
				// m_editor is looked up before the listener is added so that unloading() can
				// compare against it.
				m_editor = TestEditorPlugin.getDefault().getEditorFor((CBActionElement)host);
				TestEditorPlugin.getInstance().addEditorListener(this);
				m_monitor = monitor;
				rv = getHarvestersFor (host, attributeMatcher( attrName), monitor);
				TestEditorPlugin.getInstance().removeEditorListener(this);
			}
			List<CoreHarvester> getResult(){
				return rv;
			}
			public void unloading(TestEditor editor) {
				if(m_editor.equals(editor)){
					m_monitor.setCanceled(true);
				}				
			}
			public void afterSave(TestEditor editor) {}
			public boolean beforeSave(TestEditor editor) {return false;}
			public void loaded(TestEditor editor) {}
		}
		try {
			HarvestersCollector hc = new HarvestersCollector();
			
			if(Thread.currentThread().equals(Display.getDefault().getThread())){
				IProgressService ps = PlatformUI.getWorkbench().getProgressService();
				ps.busyCursorWhile( hc );
			} else {
				NullProgressMonitor npm = new NullProgressMonitor();
				hc.run( npm );
			}
			return hc.getResult();
		} catch (InvocationTargetException e1) {
			System.err.println(1);
		} catch (InterruptedException e1) {
		}
		
		return Collections.emptyList();
	}	
	
	
	/**
	 * Prompt the user for confirmation before a Datapool is removed.
	 * @param datapool the Datapool being removed.
	 * @param editor the editor from which the Datapool is to be removed.
	 * @return 'true' if the Datapool has either no Harvesters, or if the Datapool's Harvesters
	 * 			have no Substituters using them; 
	 * 			'true' if the Datapool has Harvesters and at least one of them has Substituters using it,
	 * 			AND the user did confirm the removal.
	 * 			'false' if the Datapool has Harvesters, at least one of them has Substituters using it,
	 * 			and the user did NOT confirm the removal.
	 */
	public static boolean promptToRemove(Datapool datapool, LoadTestEditor editor) {
		List<DatapoolHarvester> harvesters = datapool.getHarvesters();
		// A datapool without harvesters is removed without a prompt.
		if( harvesters.isEmpty() ) {
			return true;
		}
		
		List<DataSourceConsumer> allConsumers = new ArrayList<DataSourceConsumer>();
		for( DatapoolHarvester dph : harvesters ) {
			List<DataSourceConsumer> substs = dph.getConsumers();
			// The prompt count is the total number of consumers across all harvesters of the
			// datapool.
			allConsumers.addAll( substs );			
		}

		if( !allConsumers.isEmpty() ) {
			PluginHelper helper = LoadTestEditorPlugin.getPluginHelper();
			String message = helper.getString("Msg.DC.Removing.Prompt.2", String.valueOf( allConsumers.size() ) );

			return MessageDialog.openQuestion( Display.getDefault().getActiveShell(),
											  editor.getEditorName(),
											  message );
		}
		return true;
	}

	/**
	 * Display a checkbox whose text is "Link with Data Source View".
	 * @param factory used to create the checkbox button.
	 * @param parent the parent of the checkbox.
	 * @param cols the number of columns for the checkbutton's container.
	 * @return the new checkbutton.
	 */
	public static Button displayLinkWithDSVOption( LoadTestWidgetFactory factory, Composite parent, int cols ) {
		// The checkbox mirrors the auto-link preference, and each toggle writes it back. Turning
		// it on shows the message with no editor, so no view is opened from here.
		Button b = factory.createButton( parent,LoadTestEditorPlugin.getResourceString("Link.With.Dsv"), SWT.CHECK |SWT.FLAT );
		b.setLayoutData(GridDataUtil.createHorizontalFill(cols));
		b.setSelection(LoadTestEditorPlugin.isAutoLinkWithDsv());
		b.addSelectionListener( new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				Button b = (Button)e.widget;
				boolean value = b.getSelection();
				LoadTestEditorPlugin.setAutoLinkWithDsv(value);
				if( value ) {
					showLinkWithDSVMessage( b.getShell(), null, null );
				}
			}
		});
		return b;
	}

	/**
	 * Display a message about what happens when designing data correlation with the Data Source View.
	 * @param shell the parent shell of the message dialog.
	 * @param editor if not null, the editor on which to display the Data Source View.
	 * @param targetProvider the provider to use as the target attribute provider.
	 */
	public static void showLinkWithDSVMessage( Shell shell, LoadTestEditor editor, 
											   ISubstitutionTargetProvider targetProvider ) {
		int i = LoadTestEditorPlugin.getInstance().getPreferenceStore().getInt("Link.With.Dsv.Msg");
		
		// the first few times, we force a modal message dialog
		if( i < 3 ) {
			MessageDialogWithToggle.openInformation( shell, 
													 LoadTestEditorPlugin.getResourceString("HEDT_TEST_TITLE"),
													 LoadTestEditorPlugin.getResourceString("Link.With.Dsv.Msg") );
			i++;
			LoadTestEditorPlugin.getInstance().getPreferenceStore().setValue( "Link.With.Dsv.Msg", i );
		}
		// afterwards, offer the user to not show this message any longer
		else if( LoadTestEditorPlugin.getBooleanProp( "Show.Link.With.Dsv.Msg" ) ) {
			MessageDialogWithToggle dlg = 
				MessageDialogWithToggle.openInformation( shell,
						 LoadTestEditorPlugin.getResourceString("HEDT_TEST_TITLE"),
						 LoadTestEditorPlugin.getResourceString("Link.With.Dsv.Msg"),
						 LoadTestEditorPlugin.getResourceString("Do.Not.Show.Msg"),
						 false, null, null );
			// The toggle is stored inverted: checking "do not show" stores false, which suppresses
			// every later message.
			LoadTestEditorPlugin.getInstance().getPreferenceStore().setValue( "Show.Link.With.Dsv.Msg", 
					!dlg.getToggleState() );
		}

		// display the Data Source View if an editor was passed.
		if( editor != null ) {
			ShowDataSourceViewAction a = new ShowDataSourceViewAction( editor );
			a.showCategory( "References.Category.ID", true );
			if( DataSourceView.getInstance() != null ) {
				if( targetProvider != null ) {
					IPage p = DataSourceView.getInstance().getCurrentPage();
					// The substitution target is set only when the view exists and its current
					// page is a DataSourceViewPage.
					if( p instanceof DataSourceViewPage ) {
						DataSourceViewPage dsvp = (DataSourceViewPage)p;
						dsvp.setSubstitutionTarget( targetProvider );
					}
				}
			}
		}
	}

	/**
	 * Get whether a specified field substitution allows creating "only-file-contents"
	 * data corrleation.
	 * @param fieldName the field which might support only-file-contents data correlation.
	 * @return Boolean.TRUE if the field supports only-file-contents data substitution;
	 *         Boolean.FALSE if the field was registered without only-file-contents support;
	 *         null if the specified field cannot be found.
	 */
	public static Boolean supportsFileContentsSubstitution(String fieldName){
		// Returns null for a field never registered. Otherwise the result is TRUE only if the
		// field's "#onlyFileContents" marker is present.
		if (ms_FileContentsSubstitution != null && ms_FileContentsSubstitution.contains(fieldName)){
			final String key = fieldName + "#onlyFileContents";
			return ms_FileContentsSubstitution.contains(key) ? Boolean.valueOf(true) : Boolean.valueOf(false);
		}
		return null;
	}
	
	/**
	 * Add a field name to a ArrayList, which indicates whether a field supports whole file only data recording.
	 * @param fieldName the name of a String field which supports only-file-contents data correlation.
	 *
	 * @param onlyFileContents if true, indicates that the String field supports only-file-contents data correlation.
	 */
	public static void addFileContentsSubstitutionField(String fieldName, boolean onlyFileContents){
		
		if (ms_FileContentsSubstitution == null){
			ms_FileContentsSubstitution = new ArrayList<String>();
		}
		
		// Duplicate entries are skipped; lookups in this list are linear.
		if (!ms_FileContentsSubstitution.contains(fieldName)){
			ms_FileContentsSubstitution.add(fieldName);
		}
		
		// For example, registering "f" with true stores "f" and "f#onlyFileContents". A later
		// registration with false does not remove the marker, so the field keeps reporting TRUE.
		if (onlyFileContents){
			final String key = fieldName + "#onlyFileContents";
			if (!ms_FileContentsSubstitution.contains(key)){
				ms_FileContentsSubstitution.add(key);
			}
		}
		
	}

	/**
	 * get the number of dc in an element
	 * @param element the element whose data sources and substituters are counted
	 * @return the number of data sources plus substituters; 0 if the element is null
	 */
	public static int getDcSize(CBActionElement element) {
		int total = 0;
		if (element == null)
			return 0;
		// An element that is both a DataSourceHost and a SubstituterHost gets both counts added.
		if (element instanceof DataSourceHost) {
			DataSourceHost h = (DataSourceHost) element;
			total += h.getDataSources().size();
		}
		if (element instanceof SubstituterHost) {
			SubstituterHost h = (SubstituterHost) element;
			total += h.getSubstituters().size();
		}
		return total;
	}

	/**
	 * Determine which category a specified DataSource is displayed under (if any).
	 * @param ds the DataSource whose category is to be calculated.
	 * @return the ID of the category under which the specified DataSource is displayed;
	 * 			null if the specified DataSource's class is not handled by the view.
	 */
	public static String getDatasourceCategory(DataSource ds) {
		// The first matching type decides, so an object matching several types gets the category
		// of the earliest check. Types not listed yield null.
		if( ds instanceof CoreHarvester ) {
			return "References.Category.ID";
		}
		if( ds instanceof DatapoolHarvester ) {
			return "Datapool.Category.ID";
		}
		if( ds instanceof CBVar ) {
			return "TestVars.Category.ID";
		}
		if( ds instanceof Arbitrary ) {
			return "CustomCode.Category.ID";
		}
		if( ds instanceof BuiltInDataSource ) {
			return "BuiltinDS.Category.ID";
		}
		return null;
	}
	
	/**
	 * Feature id to its harvester helpers; null until isReadOnly first loads the extensions.
	 */
	private static HashMap<String, List<ICorrelationHarvesterHelper>> ms_correlationHarvestersHandlers;
	public static boolean isReadOnly(final CoreHarvester ch) {
		// A null harvester is treated as read-only.
		if (ch == null)
			return true;
		// The extensions are loaded once, on the first call, and cached for every later call.
		if (ms_correlationHarvestersHandlers == null) { //load the extensions
			ms_correlationHarvestersHandlers = new HashMap<String, List<ICorrelationHarvesterHelper>>();
			IExtensionRegistry er = Platform.getExtensionRegistry ();
			IConfigurationElement[] elements = er.getConfigurationElementsFor (
					LoadTestEditorPlugin.getInstance().getBundle().getSymbolicName(),
					"correlationHarvesterHelper");
			for (int i = 0; i < elements.length ; i++) {
				IConfigurationElement element = elements[i];
				String id = element.getAttribute("forFeature");
				// Entries without a "forFeature" attribute are skipped.
				if (id == null || id.trim().length() == 0) {
					continue;
				}
				List<ICorrelationHarvesterHelper> helpersList = ms_correlationHarvestersHandlers.get(id);
				if (helpersList == null) {
					helpersList = new ArrayList<ICorrelationHarvesterHelper>();
					ms_correlationHarvestersHandlers.put(id, helpersList);
				}
				// A helper whose class cannot be created is left out of its feature's list; the
				// feature may then have an empty list, which means not read-only.
				try {
					final ICorrelationHarvesterHelper helper = (ICorrelationHarvesterHelper) element.createExecutableExtension("class");
					helpersList.add(helper);
				} catch (Exception e) {
				}
			}
		}		
		// Helpers are chosen by the feature of the harvester's parent; a feature without helpers
		// leaves the harvester editable.
		String feature = LTTestUtil.getFeature(ch.getParent());		
		List<ICorrelationHarvesterHelper> helpersList = ms_correlationHarvestersHandlers.get(feature);
		if (helpersList == null) {
			return false;
		}
		// read-only as soon as one of the helpers does not allow deletion
		for (Iterator<ICorrelationHarvesterHelper> iterator = helpersList.iterator(); iterator.hasNext();) {
			ICorrelationHarvesterHelper helper = iterator.next();
			if (!helper.canDelete(ch)) {
				return true;
			}
		}		
		return false;
	}

	public static boolean isShowMoreSubstitutionOptions() {
		// Backed by the boolean plug-in property "Show.More.Options", which
		// setShowMoreSubstitutionOptions writes.
		return LoadTestEditorPlugin.getBooleanProp("Show.More.Options");
	}

	public static void setShowMoreSubstitutionOptions(boolean b) {
		LoadTestEditorPlugin.setBooleanProp("Show.More.Options", b);
	}
	
	public static void replaceSubstitutersInMatches(Substituter oldSub, Substituter newSub) {
		// The search matches stored on the old substituter are repointed to the new one and
		// attached to it. The old substituter keeps its reference to the same list.
		List<SubstitutableSearchMatch> allMatches =(List<SubstitutableSearchMatch>)oldSub.getTempAttribute("SubstitutableSearchMatch");
		if (allMatches == null)
			return;
		for (SubstitutableSearchMatch match : allMatches) {
			match.setExistingSubstituter(newSub);
		}
		newSub.setTempAttribute("SubstitutableSearchMatch", allMatches);
	}
	public static boolean isFixedDataSource(DataSource ds) {
		// Built-in data sources, datapool harvesters and test variables count as fixed; every
		// other data source type does not.
		if ( ds instanceof BuiltInDataSource || ds instanceof DatapoolHarvester || ds instanceof CBVar) {
			return true;
		}
		return false;
	}
}
