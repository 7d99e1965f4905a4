package com.ibm.rational.test.lt.testeditor.main;

import com.ibm.icu.text.MessageFormat;
import com.ibm.rational.common.test.editor.framework.ModelStateManager;
import com.ibm.rational.common.test.editor.framework.PluginHelper;
import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.common.test.editor.framework.extensions.CommonEditorExtension;
import com.ibm.rational.common.test.editor.framework.TestEditorForm;
import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.common.test.editor.framework.change.ITestEditorChangeFactory;
import com.ibm.rational.common.test.editor.framework.extensions.ExceptionsUI;
import com.ibm.rational.common.test.editor.framework.extensions.ExtLayoutProvider;
import com.ibm.rational.common.test.editor.framework.jobs.ErrorCheckerJob;
import com.ibm.rational.common.test.editor.framework.kernel.TestEditorTreeViewer;
import com.ibm.rational.common.test.editor.framework.kernel.interfaces.ITargetDescriptor;
import com.ibm.rational.common.test.editor.framework.kernel.interfaces.ITargetViewMode;
import com.ibm.rational.common.test.editor.framework.kernel.search.FieldMatch;
import com.ibm.rational.common.test.editor.framework.kernel.search.QuerySpecification;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchMatch;
import com.ibm.rational.common.test.editor.framework.kernel.util.TestTreeRegion;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBTest;
import com.ibm.rational.test.common.models.behavior.cbdata.CoreHarvester;
import com.ibm.rational.test.common.models.behavior.cbdata.CorrelationHarvester;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSourceHost;
import com.ibm.rational.test.common.models.behavior.cbdata.Datapool;
import com.ibm.rational.test.common.models.behavior.cbdata.DatapoolHarvester;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.common.models.behavior.exceptions.CommonModelException;
import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil;
import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil2;
import com.ibm.rational.test.common.models.behavior.variables.CBVarContainer;
import com.ibm.rational.test.common.models.behavior.variables.VariablesFactory;
import com.ibm.rational.test.common.models.behavior.variables.util.VarUtil;
import com.ibm.rational.test.lt.datacorrelation.rules.generator.ManualRemoveReferenceAction;
import com.ibm.rational.test.lt.datacorrelation.rules.ui.generator.RuleSetGenerationUIHelper;
import com.ibm.rational.test.lt.datacorrelation.testgen.IDCStringLocator;
import com.ibm.rational.test.lt.licensing.feature.FeatureManager;
import com.ibm.rational.test.lt.models.behavior.exceptions.LTModelException;
import com.ibm.rational.test.lt.models.behavior.internal.lttest.LTFeatureManager;
import com.ibm.rational.test.lt.models.behavior.lttest.LTFeature;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.actions.AllowRulesAccumulatonAction;
import com.ibm.rational.test.lt.testeditor.actions.ClearAccumulatedRulesAction;
import com.ibm.rational.test.lt.testeditor.actions.GenerateDataSourceRuleAction;
import com.ibm.rational.test.lt.testeditor.actions.GenerateSubstitutionRuleAction;
import com.ibm.rational.test.lt.testeditor.actions.ReapplyTransformationAction;
import com.ibm.rational.test.lt.testeditor.actions.RuleDataCorrelationAction;
import com.ibm.rational.test.lt.testeditor.actions.RunDataCorrelationAction;
import com.ibm.rational.test.lt.testeditor.actions.SaveAllDcInRulesSetAction;
import com.ibm.rational.test.lt.testeditor.actions.ShowAccumulatedRulesAction;
import com.ibm.rational.test.lt.testeditor.actions.ShowDatapoolCandidatesAction;
import com.ibm.rational.test.lt.testeditor.actions.SplitTestAction2;
import com.ibm.rational.test.lt.testeditor.actions.VerifyReferencesAction;
import com.ibm.rational.test.lt.testeditor.common.DatapoolUtil;
import com.ibm.rational.test.lt.testeditor.dc.DCLocator;
import com.ibm.rational.test.lt.testeditor.extensions.IExtTestEditorChangeDecorator;
import com.ibm.rational.test.lt.testeditor.internal.change.DataCorrelationChangeDecorator;
import com.ibm.rational.test.lt.testeditor.main.exceptions.TestExceptionsUI;
import com.ibm.rational.test.lt.testeditor.main.options.LtTestOptions;
import com.ibm.rational.test.lt.testeditor.main.providers.errcheckers.LoadTestErrorChecker;
import com.ibm.rational.test.lt.testeditor.navigation.TargetDescriptorFactory;
import com.ibm.rational.test.lt.testeditor.search.FieldMatchResolver;
import com.ibm.rational.test.lt.testeditor.search.LoadTestSearchQuery;
import com.ibm.rational.test.lt.testeditor.views.DataSourceViewPage;
import com.ibm.rational.test.lt.testeditor.views.MultiTargetProvider;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.hyades.models.common.facades.behavioral.ITestSuite;
import org.eclipse.hyades.models.common.testprofile.TPFTest;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.MessageDialogWithToggle;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.search.ui.ISearchQuery;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.events.ExpansionEvent;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class LoadTestEditor extends TestEditor implements IPropertyChangeListener {

	public final static String ID = "com.ibm.rational.test.lt.testeditor"; //$NON-NLS-1$
	public final static String ms_PRIMARY_FEATURE = "test.editor.framework.PRIMARY_FEATURE";	
	/**
	 * The maximum size of the list of recently accessed Datapools.
	 */
	public final static int MAX_HISTORY = 10;

	/**
	 * The absolute maximum number of Data Sources that are remembered and persisted 
	 * to dialog settings.
	 */
	private final static int HARD_MAX_HISTORY = 20;

	private LinkedList<DataSource> m_lastSelectedDataSources;
	private DatapoolHarvester m_lastDatapool;
	private BuiltinDatasources m_builtinDataSources = null;
	private Map<String, IConfigurationElement> m_supportedDataSourcesTypes ;
	// test wide hidden variables container, used by various helpers.
	private CBVarContainer m_hiddenVarsContainer = null;
	private RuleSetGenerationUIHelper m_ruleSetGeneratorHelper;
	
	/**
	 * 0 is the normal view and VIEW_MODE_SUBSTITUTERS the substituters view.
	 */
	protected byte m_mode = 0;

		public class SplitTestRegion extends TestTreeRegion {

			/*
			 * The file name this region will be exported to.
			 */
			private String m_fileName;
			/*
			 * the color for display of this region (Must be a valid key in TestEditorPlugin's color registry).
			 * 
			 */
			private String m_colorKey;
	
			public SplitTestRegion( String fileName, List list) {
				// The number passed is the editor's running counter, which is then advanced.
				// updateRegionsColors renumbers every region straight after creation in
				// addSplitoutRegion.
				super( fileName,  list, m_currentSplitTestRegionNumber);
				m_currentSplitTestRegionNumber++;
				this.m_fileName = fileName;
			}
			
			public Color getColor() {
				return TestEditorPlugin.getColor( m_colorKey);
			}

			public String getPrefix() {
				// Example: region 2 gets the prefix "[2-> ".
				return MessageFormat.format( "[{0}-> ", new Object[]{ getNumber()});				 //$NON-NLS-1$
			}
			
			String getFileName() {
				return m_fileName;
			}
			
			public void setNumber( int number) {
				// m_colorKey is set only here, so getColor needs setNumber to have run first.
				super.setNumber( number);
				// alternate colors between even and odd regions
				m_colorKey = getNumber() % 2 == 0 ? "even.range.bg.color" : "odd.range.bg.color"; //$NON-NLS-2$ //$NON-NLS-1$
			}
			
		}

		private Map<String,SplitTestRegion> m_splitOutRegions = null;
		protected int m_currentSplitTestRegionNumber = 0;
		
	/**
	 * View mode showing only the substituters of the test.
	 */
	public static final byte VIEW_MODE_SUBSTITUTERS = 1;

	
	private RunDataCorrelationAction m_runDcAction;
	private ShowAccumulatedRulesAction m_showAccumulatedRulesAction;
	private SaveAllDcInRulesSetAction m_saveAllDcInRulesSetAction;
	private RuleDataCorrelationAction m_ruleDcAction;
	private ReapplyTransformationAction m_transformAction;
	private ToggleEditorViewModeAction m_toggleViewModeAction;
	private VerifyReferencesAction m_verifyReferences;


	public class ToggleEditorViewModeAction extends Action implements IRunnableWithProgress {

		/**
		 * cache for mode toggled from, to restore effective datasource available types when going back to
		 * normal mode
		 */
		private Set<String> m_cachedAvailableTypes;

		private boolean m_doSelect;
		
		private List<Substituter> m_targetSubstituters= null;
		private ITargetDescriptor m_target;

		protected ToggleEditorViewModeAction() {
			updateLabel();
			m_cachedAvailableTypes = new HashSet<String>();
		}
	
		private void updateLabel() {
			// The label is chosen from the current mode and refreshed after every toggle.
			setText( LoadTestEditorPlugin.getResourceString( m_mode == 0 ? "Display.Mode.Ds" : "Display.Mode.All")); //$NON-NLS-2$ //$NON-NLS-1$
		}
	
		public void run() {
			try {
				// fork is false, so the toggle runs in the UI thread; the tree, selection and
				// dialog calls in run2 need that. cancelable is true.
				PlatformUI.getWorkbench().getProgressService().run( false, true, this);
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * @param monitor the progress monitor to use to display progress and receive
		 * requests for cancellation.
		 */
		public void run2( IProgressMonitor monitor) {
			// Defaults to selecting the substituters found. getTargetSubstituters sets it to false
			// when it had to fall back to the whole test.
			m_doSelect = true;
			TestEditorTreeViewer treeViewer = getForm().getTreeSection().getTreeViewHelper();
			/*
			 * 1/ toggle
			 * 2/ refresh
			 * 3/ select
			 */
			ITargetDescriptor dsc = null;
			monitor.subTask( LoadTestEditorPlugin.getResourceString("ToggleMode.Task.1")); //$NON-NLS-1$
			List list = null; // node list to set as selection.
			if (m_mode == 0 ) { 
				// if there are no substituters stay in normal mode.
				list = getTargetSubstituters();
				// An empty list leaves the mode at 0. Only a message is shown and no progress is
				// reported.
				if (list.isEmpty()) {
					displayNoSubstitutionMessage();
					return;
				}
				m_mode = VIEW_MODE_SUBSTITUTERS;
				// display only substituters elements type.
				// override all available types.
				m_cachedAvailableTypes.addAll( getAvailableTypes());
				getAvailableTypes().clear(); 
				addAvailableType(list); 
			} else if (m_mode == VIEW_MODE_SUBSTITUTERS ) {
				m_mode = 0;
				// restore old available types (do not use set cache reference since the 
				// framework will use it to restore the new desired types later).
				getAvailableTypes().clear(); 
				getAvailableTypes().addAll( m_cachedAvailableTypes);
				m_cachedAvailableTypes.clear();
				// A target from run(ITargetDescriptor) wins over the tree selection. Its mode is
				// set to 0 so displayObject will not toggle again.
				if ( m_target == null) {
					// display the element selected in the tree, if any.
					IStructuredSelection sel = (IStructuredSelection) treeViewer.getSelection();
					if (sel != null && !sel.isEmpty()) {
						Object selected = sel.getFirstElement();
						dsc = TargetDescriptorFactory.create(selected, LoadTestEditor.this);
					} // else -> display root section.
				} else {
					if (m_target instanceof ITargetViewMode) {
						((ITargetViewMode)m_target).setMode(m_mode);
					}
					dsc = m_target;
				}
			}
			monitor.worked( 3);
			monitor.subTask( LoadTestEditorPlugin.getResourceString("ToggleMode.Task.2")); //$NON-NLS-1$
			// Redraw is suspended around the refresh and the label update to avoid repainting
			// partial states.
			treeViewer.getTree().setRedraw(false);
			treeViewer.refresh( false);
			updateLabel();
			treeViewer.getTree().setRedraw(true);
			monitor.worked(6);
			/*
			 * 3/ select
			 */ 

			monitor.subTask( LoadTestEditorPlugin.getResourceString("ToggleMode.Task.3")); //$NON-NLS-1$
			if (m_mode == 0) {
				if ( dsc != null) {
					displayObject( dsc);
				} 
			} else if (m_mode == VIEW_MODE_SUBSTITUTERS) {
				// If the substituters came from the whole-test fallback, the test element is
				// selected instead of all of them.
				if (!m_doSelect) { 
					// select test element if there is none selected when switching mode.
					list.clear();
					list.add( getLtTest());
				}
				if (!list.isEmpty()) {
					treeViewer.setSelection( new StructuredSelection(list),true);
					// scroll to selection to avoid loosing visual context. 
					TreeItem wgt = (TreeItem) treeViewer.testFindItem( list.get( 0));
					if (wgt != null) {
						treeViewer.getTree().setTopItem( wgt);
					}
				}
			} 
			monitor.worked(1);
			// One-shot parameters are reset so a later plain run() works from the tree selection
			// again.
			m_targetSubstituters = null;
			m_target = null;
		}


		public void displayNoSubstitutionMessage() {
			MessageDialog.openInformation( Display.getCurrent().getActiveShell(), getEditorName(), LoadTestEditorPlugin.getResourceString( "No.Subst.Found")); //$NON-NLS-1$
		}


		/**
		 * if selected element is a substituter or its ascendent, we select all substituters below 
		 *  the selection in tree.
		 * @return
		 */
		private List<Substituter> getTargetSubstituters() {
			// A list given through run(List) is used as is and m_doSelect stays true.
			if (m_targetSubstituters != null) {
				return m_targetSubstituters;
			}
			List<Substituter> list = Collections.emptyList();
			
			IStructuredSelection sel = (IStructuredSelection) getForm().getTreeSection().getTreeView().getSelection();
			if (!sel.isEmpty()) {
				CBActionElement element = (CBActionElement) sel.getFirstElement();
				// Selecting the test itself leaves the list empty, so the search below covers the
				// whole test.
				if ( element instanceof LTTest) {
					m_doSelect = false;
				} else {
					list = BehaviorUtil2.getElementsOfClassType(element, Substituter.class, null); 
				}
			} 
			// Also reached when the selected element has no substituters beneath it.
			if ( list.isEmpty()) {
					list = BehaviorUtil2.getElementsOfClassType(getLtTest(), Substituter.class, null);
					m_doSelect = false;
			}
			return list;
		}

		/**
		 * run action with specific final selection folowing mode toggle
		 * @param substituters
		 */
		public void run( List<Substituter> substituters) {
			m_targetSubstituters = substituters;
			run();
		}

		/**
		 * run action with specific final selection folowing mode toggle
		 * @param target
		 */
		public void run( ITargetDescriptor target) {
			m_target = target;
			run();
		}

		/* (non-Javadoc)
		 * @see org.eclipse.jface.operation.IRunnableWithProgress#run(org.eclipse.core.runtime.IProgressMonitor)
		 */
		public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
			// The total of 10 matches the steps reported in run2: 3 + 6 + 1.
			monitor.beginTask( LoadTestEditorPlugin.getResourceString("ToggleMode.Task"), 10); //$NON-NLS-1$
			run2( monitor);

			// The available-types set is cleared after the toggle and the error check is
			// rescheduled for the new view.
			getAvailableTypes().clear();
			new ErrorCheckerJob( LoadTestEditor.this).schedule(200);
			monitor.done();
		}
	
	}  // ToggleEditorViewModeAction

	/**
	 * Flag are the references in the test needing global verification ?.
	 * Cleared when the test is saved.
	 */
	private boolean m_isReferencesNeedReview = false;
	private boolean m_promptToReviewReferences = true;
	private boolean m_showPromptToReviewReferences = true;
	/**
	 * Action to toggle between allow or prevent accumulate rules in the ruleset on each run. 
	 */
	private AllowRulesAccumulatonAction m_allowRulesAccumulationAction;
	private GenerateDataSourceRuleAction m_generateRuleAction;
	private ClearAccumulatedRulesAction m_clearAccumulatedRulesAction;
	private GenerateSubstitutionRuleAction m_generateSuRuleAction;


	private Map<String,List<IExtTestEditorChangeDecorator>> activeChangeDecorators = new HashMap<String,List<IExtTestEditorChangeDecorator>>();

	public LoadTestEditor() {
		super( TPFTest.class);
	}

	/** The editor that an editor extension makes for a part that is no test editor itself. */
	public LoadTestEditor(CommonEditorExtension extension) {
		this();
		setCallingEditorExtension(extension);
	}
	
	public LTTest getTest() {
		return (LTTest)super.getTest();
	}

	public void createMainFormContent(Composite parent, FormToolkit toolkit) {
		super.createMainFormContent(parent, toolkit);
		setTitleImage( LoadTestEditorPlugin.getInstance().getImageManager().getImage( "performancetest.gif")); //$NON-NLS-1$
		
		m_lastSelectedDataSources = null;
		LoadTestEditorPlugin.getInstance().getDatapoolMonitor().addMonitorFor(this);
		LoadTestEditorPlugin.getInstance().getPreferenceStore().addPropertyChangeListener(this);
	}

	protected TestEditorForm createEditorForm() {
		return new LoadTestEditorForm( this);
	}

	/** @return the editor's form, the one that createEditorForm makes */
	@Override
	public LoadTestEditorForm getForm() {
		return (LoadTestEditorForm) super.getForm();
	}

	protected String computeEditorName() {
		return LoadTestEditorPlugin.getPluginHelper().getString(
			"plugin.Name"); //$NON-NLS-1$
	}

	protected String computeFormTitle() {
		String name = getTest().getName();
		return LoadTestEditorPlugin.getPluginHelper().getString(
			"Editor.Heading", name);	//$NON-NLS-1$
	}
	
	protected String computeLeftTreeTitle() {
		return TestEditorPlugin.getString("TreeSection.Heading.Text"); //$NON-NLS-1$
	}

	protected String computeLeftTreeDescription() {
		return TestEditorPlugin.getString("TreeSection.Heading.Desc"); //$NON-NLS-1$
	}

	protected String computeRightTreeTitle() {
		return TestEditorPlugin.getString("Details_Header"); //$NON-NLS-1$
	}

	protected String computeRightTreeDescription() {
		return TestEditorPlugin.getString("Details_Description"); //$NON-NLS-1$
	}

	
	protected void setupInitialChangeDecorators(ITestEditorChangeFactory operationFactory) {
		operationFactory.addChangeDecorator(new DataCorrelationChangeDecorator(this));
		
		for (LTFeature feature : getTest().getResources().getFeatures()) {
			addChangeDecorators(feature.getValue());
		}
		
	}

	/**
	 * Decorators are created once per feature; a second call for the same feature does nothing.
	 */
	public void addChangeDecorators(String feature) {
		if (activeChangeDecorators.containsKey(feature)) {
			return;
		}
		
		List<IExtTestEditorChangeDecorator> decs = LoadTestEditorPlugin.getInstance().getRegistry()
				.createDecorators(feature);
		
		for (IExtTestEditorChangeDecorator dec : decs) {
			dec.initialize(this);
			getChangeFactory().addChangeDecorator(dec);
		}
		
		activeChangeDecorators.put(feature, decs);
		
	}
	
	public void removeChangeDecorators(String feature) {
		
		// Features with no active decorators are ignored.
		List<IExtTestEditorChangeDecorator> decs = activeChangeDecorators.get(feature);
		if (decs == null) {
			return;
		}
		
		for (IExtTestEditorChangeDecorator dec : decs) {
			getChangeFactory().removeChangeDecorator(dec);
		}
		
		activeChangeDecorators.remove(feature);
		
	}
	

	public void verifyDatapools() {
		LTTest test = getLtTest();
		
		// Works on a copy of the datapool list. Each changed datapool is re-checked and marks the
		// editor dirty; the refresh is done once at the end.
		Object[] list = test.getDatapools().toArray();
		if (list.length == 0) {
			return;
		}
		for (int i = 0; i < list.length; i++) {
			Datapool dp = (Datapool)list[i];
			boolean dpUnchanged = doVerifyDatapoolFile(dp);
			if (!dpUnchanged) {
				LoadTestErrorChecker ec = (LoadTestErrorChecker) getProviders( getLtTest()).getErrorChecker();
				ec.checkFileExists( dp);
				this.markDirty();
			}
		}
		this.refresh();
	}
	
	private boolean doVerifyDatapoolFile(Datapool dp) {
	 	boolean valid = DatapoolValidatorUI.doVerifyDatapoolFile(this, dp);
	 	return valid;
	}
	

	/**
	 * Put the DataSource at the most recently used position of the cache.
	 * @param ds 
	 */
	public void cacheDataSource( DataSource ds ){
		// Moves an existing entry to the front instead of duplicating it. The list is not bounded
		// here; only saving caps it at HARD_MAX_HISTORY.
		LinkedList<DataSource> list = (LinkedList<DataSource>)getCachedDataSources();
		if(list.contains( ds )){
			list.remove( ds );
		}
		list.addFirst( ds );
	}

	/**
	 * Retrieve the list of DataSource cached in this editor.<br>
	 * The result list is not a copy, and is internal to the editor.
	 * It will be flushed when closing the editor, or when loading a new test
	 * @return
	 */
	public List<DataSource> getCachedDataSources() {
		// Loaded lazily. The field stays null if no test is loaded, because loading returns early
		// then, so callers can get null.
		if (m_lastSelectedDataSources == null) {
			loadLastSelectedDataSources();
		}
		return m_lastSelectedDataSources;
	}
	
	public boolean removeFromCache(DataSource ds) {
		boolean removed = getCachedDataSources().remove( ds);
		// If the removed source was the remembered datapool, the most recently used
		// DatapoolHarvester still cached takes its place. It becomes null if none remains.
		if (m_lastDatapool != null && ds.equals( m_lastDatapool)) {
			m_lastDatapool = null; // if it was the last one, force to retrieve from other cache elements.
			for (DataSource candidate : getCachedDataSources()) {
				if (candidate instanceof DatapoolHarvester) {
					m_lastDatapool = (DatapoolHarvester) candidate;
					break;
				}
			}
		}
		return removed;
	}
	
	public String[] getApplicableTypes() {
		String[] types = new String[] { "com.ibm.rational.test.lt.lttest" };	 //$NON-NLS-1$
		return types;
	}

	protected CBTest createTestObject(ITestSuite suite) {
        LTTest test;
        try {
            test = LttestFactory.eINSTANCE.loadLTTest(suite);
        }
        catch(CommonModelException e) {
           throw e;
        }
        // Supported data source types are recollected from each loaded test into a fresh map.
        m_supportedDataSourcesTypes =new HashMap<String, IConfigurationElement>();
        collectDsTypes(test);
		// May yield null; getHiddenVarsContainer then creates the container on first use.
		m_hiddenVarsContainer = VarUtil.getInstance().getCBVarContainer(test, "##hidden$vars#"); //$NON-NLS-1$
        return test;
    }
	
	private void collectDsTypes(LTTest test) {
		m_supportedDataSourcesTypes.clear();
		DataSourceViewPage.collectDsTypes( test, m_supportedDataSourcesTypes);
	}

	protected String formatMessage(CommonModelException exception) {
        
        // Only LTModelException codes 1001 and 1004 get specific text; everything else is
        // formatted by the superclass.
        if(!(exception instanceof LTModelException)) 
            return super.formatMessage(exception);
        
        IStatus status = exception.getStatus();
        PluginHelper helper = TestEditorPlugin.getPluginHelper();
        IFileEditorInput input = getEditorInput();
        
        String message;
        switch(status.getCode()) {

            // The status message holds the feature id. It is replaced by the feature's display
            // name when the lookup works; on any failure the id is kept.
            case 1001 : // missing feature
                message = status.getMessage();
                try {
                    message = FeatureManager.instance.getFeature(message).getName();
                }
                catch(Exception e) {
                    System.err.println();
                }
                message = helper.getString("Err.MissingFeature", new String[] {input.getName(), message}); //$NON-NLS-1$
                break;
            
            case 1004 : // unknown feature
                message = status.getMessage();
                message = helper.getString("Err.FeatureUnknown", new String[] {input.getName(), message}); //$NON-NLS-1$
                break;
            default:
                message = super.formatMessage(exception);
                break;
        }
        
        return message;

    }
	
	public boolean canAddModelElement(String elementType) {
		LTFeatureManager fm = (LTFeatureManager)(getTest()).getResources();
		return fm.canAdd(elementType);
	}

	public LTTest getLtTest() {
		return getTest();
	}
	
	// frees the resources held by this editor
	protected void unload(boolean reserved) {
		
		// notify listeners before any resources are freed
		TestEditorPlugin.getDefault().fireEditorEvent(5, this);

		// un-connected from editor.
		if ( m_runDcAction != null ) {
			// The correlation actions are detached so they keep no reference to a closed editor.
			m_runDcAction.setTestEditor( null);
		}
		if ( m_ruleDcAction != null ) {
			m_ruleDcAction.setTestEditor( null);
		}

		if ( m_showAccumulatedRulesAction != null ) {
			m_showAccumulatedRulesAction.dispose();
			m_showAccumulatedRulesAction = null;
		}

		if ( m_allowRulesAccumulationAction!= null ) {
			m_allowRulesAccumulationAction.dispose();
			m_allowRulesAccumulationAction = null;
		}

		LoadTestEditorPlugin.getInstance().getPreferenceStore().removePropertyChangeListener(this);
		LoadTestEditorPlugin.getInstance().getDatapoolMonitor().removeMonitorFor(this);
		
		// Cached sources are written while getLtTest() still gives the settings section id, so
		// this precedes super.unload.
		saveLastSelectedDataSources();
		m_lastDatapool = null;
		
		if ( m_splitOutRegions != null ) {
			m_splitOutRegions = null;
		}
		m_hiddenVarsContainer = null;

		if ( m_ruleSetGeneratorHelper != null ) {
			m_ruleSetGeneratorHelper = null;
		}
		
		super.unload(reserved); 

	}


	private IDialogSettings getTestDialogSettings() {
		return LoadTestEditorPlugin.getInstance().getDialogSettingsSection(
				getLtTest().getId(), null );
	}
	
    private void loadLastSelectedDataSources()
    {
		if(getLtTest() == null)
			return;
	    
	    IDialogSettings section = getTestDialogSettings();
	    m_lastSelectedDataSources = new LinkedList<DataSource>();
	    try
	    {
	        // Entries are read from the highest index down and each is put at the front, so the
	        // saved order comes back unchanged. Example: with count 3, keys "2", "1", "0" are read
	        // in turn and the list ends as [0, 1, 2]. Ids with no value, or that no longer resolve
	        // to a DataSource in this test, are skipped.
	        for(int i = section.getInt("count"); i > 0; i--) //$NON-NLS-1$
	        {
	            String id = section.get(Integer.toString(i - 1));
	            if(id != null)
	            {
	            	CBActionElement element = BehaviorUtil.findElementInTest( getLtTest(), id);
		            if(element instanceof DataSource)
	            		m_lastSelectedDataSources.addFirst((DataSource)element);
		        }
	        }

	    }
	    catch(NumberFormatException e) { }
    }
    
    // persist the list of data sources to dialog settings.
    private void saveLastSelectedDataSources()
    {
    	if(m_lastSelectedDataSources == null)
    		return;
		if(getLtTest() == null)
			return;

	    IDialogSettings section = getTestDialogSettings();
        // The count is capped at HARD_MAX_HISTORY. Example: 25 cached sources store count 20 and
        // keys "0" to "19". Keys left over from a longer earlier save stay in the section but are
        // never read, because loading stops below count.
        section.put("count", Math.min(HARD_MAX_HISTORY, m_lastSelectedDataSources.size())); //$NON-NLS-1$
        int i = 0;
        for( DataSource ds : m_lastSelectedDataSources ) {
        	if ( i >= HARD_MAX_HISTORY ) {
        		break;
        	}
            section.put( String.valueOf( i++), new String(ds.getId()));
        }
        // Clearing the field makes the next getCachedDataSources() reload from the settings just
        // written.
        m_lastSelectedDataSources = null;
    }

    
	/**
	 * Adds Datapools to the test.
	 * @returns Datapool[], null if no Datapools were added to the test
	 */
	public Datapool[] addDatapool(){
		Datapool[] datapools = DatapoolUtil.addDatapool701( this );
		if( datapools != null ) {
			markDirty();
		}
		return datapools;
	}


	/**
	 * Method for removing the Datapools represented by objects from the test
	 * @param objects
	 * @return true if the removal was successful, otherwise false
	 */
	public boolean removeDatapools(Object[] objects) {
		return DatapoolUtil.removeDatapoolsEx( this, objects );
	}

	public void searchForDataSources(IDCStringLocator location, Substituter existing) {
		try {
			DCLocator.findCandidates( this, this.getLtTest(), location, existing);
		} catch (Exception e) {
			// stale location
			System.err.println();
		}
	}

	public void displayObject(ITargetDescriptor target) {
		if (!(target instanceof MultiTargetProvider)) {
			// Targets are resolved before their mode is compared, except MultiTargetProvider
			// targets.
			target = TargetDescriptorFactory.getINSTANCE().doResolve(target); // I need to resolve in case it is a TDF descriptor which is substructure coherent across toggle...
		}
		if (target instanceof ITargetViewMode) {
			// A target for the other view mode is handed to the toggle action. On the way back to
			// normal mode, run2 displays it through this method again; the mode then matches, so
			// there is no second toggle.
			if ( ((ITargetViewMode) target).getMode() != getViewMode() ) {
				m_toggleViewModeAction.run(target);
				return; // the rest of the job will be invoked by toggle Action.
			}
		}else if (getViewMode() != 0) {
			m_toggleViewModeAction.run(target);
			return;
		}	
		super.displayObject(target);
	}

	protected void restoreState() {
		super.restoreState();
	}

	public void saveState() {
		super.saveState();
		// persist all dialog settings to disk
		LoadTestEditorPlugin.getInstance().saveDialogSettings();
	}
		

    protected void onSaveAsComplete(IFile file, String newName, String newID) {
		// The show-candidates flag is set for the test's new id.
		LtTestOptions.setShowCandidatesDisplayed(newID, true);
		super.onSaveAsComplete( file, newName, newID);
	}
	
	/**
	 * This editor version allows disambiguation of case, where the root element is moved to
	 * a new file. 
	 * @param oldFile the file currently resolved by the datapool when test is saved
	 * @param newFile the new file currently resolved by the datapool, after save as.
	 */
	public void verifyDatapools( String oldFile, String newFile) {
		LTTest test = getLtTest();
		List<Datapool> datapools = test.getDatapools();
		
		boolean dpUnchanged = true;
		for (Datapool dp: datapools) {
			String existingFile = dp.getPath();
			if (!existingFile.equals( oldFile)) {
				continue;
			}

			// With no new file the datapool file is only verified. Only this branch can mark the
			// editor dirty.
			if (newFile == null) {
				dpUnchanged = doVerifyDatapoolFile( dp);
			} else {
				String prompt = LoadTestEditorPlugin.getPluginHelper().getString("DP.Moved", //$NON-NLS-1$
						new String[] { oldFile, newFile});
				
				boolean keep = MessageDialog.openQuestion( Display.getDefault().getActiveShell(), getEditorName(), prompt);
				if (keep) {
					dp.setPath(newFile);
					// The new path is registered with the monitor before the old one is dropped.
					LoadTestEditorPlugin.getInstance().getDatapoolMonitor().collectDatapoolFiles(this);//Add the new dp to the monitor.
					LoadTestEditorPlugin.getInstance().getDatapoolMonitor().dropDatapoolFiles( new String[] {oldFile}, this); // remove the old dp.
				} else {
					DatapoolUtil.removeDatapoolsEx(this, new Object[]{dp});
				}
			}
			this.refreshDetails();
			if (!dpUnchanged) {
				this.markDirty();
			}
			// Only the first datapool whose path matches oldFile is handled.
			break; // can't have two times same..
		}
	}

	/**
	 * Prompt for splitting the test if it is too large.
	 * Centralised here instead of in subactions since it now can be from multiple sources (import regions, split out)
	 * @param editorName that will be displayed in title bar.
	 */
	public static void promptTestTooLarge( String editorName) {
		
		// The toggle is stored under "warn.test.large" in this plugin's preference store. Choosing
		// "yes" (id 2) opens help search for splitting tests.
		IPreferenceStore store = LoadTestEditorPlugin.getInstance().getPreferenceStore();
		MessageDialogWithToggle dlg = MessageDialogWithToggle.openYesNoQuestion( 
				Display.getDefault().getActiveShell(), 
				editorName, 
				LoadTestEditorPlugin.getResourceString( "Msg.LargeTest.Warning"), //$NON-NLS-1$
				LoadTestEditorPlugin.getResourceString( "Msg.DefDp.Notify"), //$NON-NLS-1$
				false, store, "warn.test.large"); //$NON-NLS-1$
		// 2 is the "yes" button id
		if (dlg.getReturnCode() == 2) {
			PlatformUI.getWorkbench().getHelpSystem().displaySearch();
			PlatformUI.getWorkbench().getHelpSystem().search( LoadTestEditorPlugin.getResourceString("HelpSearch.SplitTest") ); //$NON-NLS-1$
		}
	}
	
	
	public DatapoolHarvester getLastDatapool() {
		return m_lastDatapool;
	}

	public void setLastDatapool(DatapoolHarvester aDatapool) {
		m_lastDatapool = aDatapool;
	}

	/* (non-Javadoc)
	 * Refresh the tree if any of the watched preferences have changed.
	 * @see org.eclipse.jface.util.IPropertyChangeListener#propertyChange(org.eclipse.jface.util.PropertyChangeEvent)
	 */
	public void propertyChange(PropertyChangeEvent event) {
	       // The listed preferences do not affect display, so only other changes refresh the tree
	       // and details.
	       String prop = event.getProperty();
	        if ( prop.equals( "ask.gen.def.dp")) { //$NON-NLS-1$
	        	return;
	        }
	        if ( prop.equals( "auto.gen.def.dp")) { //$NON-NLS-1$
	        	return;
	        }
	        if ( prop.equals( "move.into.loop")) { //$NON-NLS-1$
	        	return;
	        }
	        if ( prop.equals( "move.into.trans")) { //$NON-NLS-1$
	        	return;
	        }
	        if ( prop.equals( "move.into.if")) { //$NON-NLS-1$
	        	return;
	        }
	        if ( prop.equals( "keep.children.on.del")) { //$NON-NLS-1$
	        	return;
	        }
	        
	        refreshTree();
	        refreshDetails();
	     }

	/**
	 * UnConditionnaly refresh the tree data model from its source.
	 * Use with caution on high fanout models (present implementation do not refresh children distribution & sort)
	 */
	public void refreshTree() {
		getForm().getMainSection().update(); // this ought to update in cascade the tree.
		super.fireSelection( getForm().getMainSection().getStructuredSelection()); // force the update of the detail section.
	}

	public void refreshDetails() {
		IStructuredSelection ssel = getForm().getTreeSection().getStructuredSelection();
		// this ought to update in cascade the details.
		getForm().getTreeSection().getTreeView().setSelection( ssel,true);
	}

	public void displayMatch(Object match) {
		if (match instanceof SearchMatch) {
			SearchMatch sm = (SearchMatch) match;
			// A SearchMatch is unwrapped to its element first.
			match = sm.getElement();
		}
		if (match instanceof FieldMatch) {
			// Field matches are resolved in mode 1 and shown through displayObject;
			// super.displayMatch still runs for every match.
			FieldMatchResolver.ResolvingMode = 1;
			FieldMatch fmatch = (FieldMatch) match;
			ITargetDescriptor target = TargetDescriptorFactory.create(fmatch, this);
			displayObject( target);
		}
		super.displayMatch(match);
	}

	
    /**
     * BuiltInDatasource is not a public interface.
     */
    public BuiltinDatasources getBuiltinDataSources() {
    	if ( m_builtinDataSources  == null ) {
    		m_builtinDataSources = new BuiltinDatasources( this);
    	}
        return m_builtinDataSources;
    }

	public void fillContextMenu(IMenuManager menu) {
		super.fillContextMenu(menu);
		IMenuManager mm = new MenuManager( LoadTestEditorPlugin.getResourceString( "Mnu.Test.DC"), "datacorrelationMenu"); //$NON-NLS-2$ //$NON-NLS-1$
		// The data correlation submenu is placed before the "additions-show.end" marker of the
		// framework menu.
		menu.insertBefore( "additions-show.end", (IContributionItem) mm); //$NON-NLS-1$
		mm.add( m_toggleViewModeAction);
		mm.add( m_verifyReferences);
		mm.add( new ShowDatapoolCandidatesAction( this, Display.getDefault().getActiveShell()));
		// rule mgt stuff.
		mm.add(new Separator() );
		// Action states are recomputed each time the menu is built, from the current selection and
		// accumulation setting.
		m_showAccumulatedRulesAction.selectionChanged(getForm().getTreeSection().getStructuredSelection());
		mm.add( m_showAccumulatedRulesAction );
		m_allowRulesAccumulationAction.setChecked(getRuleSetGeneratorHelper().isAccumulationAllowed());
		mm.add(m_allowRulesAccumulationAction);
		// Enable the CLEAR action only if the display action is eanbled 
		m_clearAccumulatedRulesAction.setEnabled( m_showAccumulatedRulesAction.isEnabled());
		mm.add(m_clearAccumulatedRulesAction);
		
		mm.add( new Separator());
		// Rule generation entries appear only when applicable to the selection.
		if ( m_generateRuleAction.isEnabled()) mm.add(m_generateRuleAction);
			if (m_generateSuRuleAction.isEnabled()) mm.add( m_generateSuRuleAction);
		
		mm.add(m_saveAllDcInRulesSetAction);
		mm.add(new Separator());
	}
	
	protected void doFirstTimeInit() {
		super.doFirstTimeInit();
	}

	public void activate(boolean active) {
		// here only temporary connection of actions facility. 
		this.m_runDcAction.setTestEditor(active ? this : null);
		m_ruleDcAction.setTestEditor( active ? this : null);
		
		IEditorSite site = getEditorSite();
		IActionBars actionBars = site.getActionBars();
		// Global handlers are bound only for the active editor and cleared on deactivation, so the
		// commands always act on the active test.
		actionBars.setGlobalActionHandler(LoadTestEditor.ID + ".autoCorrelation", active ? m_runDcAction : null);  //$NON-NLS-1$
		actionBars.setGlobalActionHandler(LoadTestEditor.ID + ".ruleCorrelation", active ? m_ruleDcAction : null);  //$NON-NLS-1$
		actionBars.setGlobalActionHandler(LoadTestEditor.ID + ".showRules", active ? m_showAccumulatedRulesAction : null);  //$NON-NLS-1$
		actionBars.setGlobalActionHandler(ReapplyTransformationAction.ACTION_DEFINITION_ID, active ? m_transformAction : null);

		actionBars.updateActionBars();
		
		super.activate(active);
	}

	
	public void setInput(Object input) {
		m_lastDatapool = null;

		// saveLastSelectedDataSources sets the field to null, so loadLastSelectedDataSources then
		// rebuilds it. Both run before super.setInput, using whatever getLtTest() returns at that
		// point.
		if(m_lastSelectedDataSources != null) { // we must (re)-initialize the last datasources list apparently.
			saveLastSelectedDataSources(); // set the m_lastSelectedDataSource field to null
			loadLastSelectedDataSources();
		}
		
		super.setInput( input);
	}

	/**
	 * Should it be moved to TestEditor as alloawable datasources are generic (?).
	 * @param catId
	 * @return array of elegible configuration element
	 */
	public final IConfigurationElement[] getSupportedDataSources( String catId ) {
		IConfigurationElement[] result;
		if (catId == null) {
			result = m_supportedDataSourcesTypes.values().toArray( new IConfigurationElement[0]);	
		} else {
			result = new IConfigurationElement[1];
			// An unknown catId gives a one-element array holding null, not an empty array.
			result[0] = m_supportedDataSourcesTypes.get( catId);
		}
		return result;
	}

	public final String[] getSupportedDataSourcesTypes() {
		return m_supportedDataSourcesTypes.keySet().toArray(new String[0]);
	}

	public ISearchQuery getTestSearchQuery(QuerySpecification spec, int type) {
		// 0 is the field search
		if( type == 0 )
			return new LoadTestSearchQuery( spec );
		return super.getTestSearchQuery(spec, type);
	}

	public void connectToEclipse(IEditorPart part) {
		super.connectToEclipse( part);
		// The accumulation, rules and correlation actions are recreated on every connection; the
		// toggle and verify actions are kept once made.
		m_showAccumulatedRulesAction = new ShowAccumulatedRulesAction(this, true);
		m_allowRulesAccumulationAction = new AllowRulesAccumulatonAction(this.getRuleSetGeneratorHelper());
		m_clearAccumulatedRulesAction = new ClearAccumulatedRulesAction(this);
		m_saveAllDcInRulesSetAction = new SaveAllDcInRulesSetAction(this);
		m_runDcAction = new RunDataCorrelationAction(this);
		m_ruleDcAction = new RuleDataCorrelationAction(this);
		m_transformAction = new ReapplyTransformationAction(this);
		if (m_toggleViewModeAction == null) {
			m_toggleViewModeAction = new ToggleEditorViewModeAction();
		}
		if (m_verifyReferences == null) {
			m_verifyReferences = new VerifyReferencesAction( this);
		}
		m_generateRuleAction= new GenerateDataSourceRuleAction( this, getForm().getTreeSection().getTreeView(), LoadTestEditorPlugin.getResourceString( "Generate.Rules")); //$NON-NLS-1$
		m_generateSuRuleAction = new GenerateSubstitutionRuleAction( this, getForm().getTreeSection().getTreeView(), LoadTestEditorPlugin.getResourceString( "Create.Subst.Rule"));
	}

	public byte getViewMode() {
		 // Created on demand so getToggleViewModeAction() is non-null after any call here.
		 // connectToEclipse keeps an existing instance.
		 if (m_toggleViewModeAction == null) {
			 m_toggleViewModeAction = new ToggleEditorViewModeAction();
		 } 
		 return m_mode;
	}
	protected void setViewMode(byte newViewMode, StructuredSelection ssel) {
		// Same mode: only apply the selection. Otherwise the toggle runs, and when entering the
		// substituters view the given selection becomes its final selection.
		if (getViewMode() == newViewMode) {
			getForm().getTreeSection().setSelection( ssel, true);
		} else if (newViewMode == VIEW_MODE_SUBSTITUTERS) {
			getToggleViewModeAction().run( ssel.toList());
		} else {
			getToggleViewModeAction().run();
		}
		super.setViewMode(newViewMode, ssel);
	}
	
	public void addAvailableType(String type) {
		if (type.equals( CBVarContainer.class.getName())) {
			// The plain CBVarContainer type is never added as an available type.
			return; // it is the default user defined CB var container.
		}
		super.addAvailableType(type);
	}

	public synchronized void markDirty() {
		super.markDirty();
		// Any model change drops the cached split participant status, so split eligibility is
		// recomputed.
		SplitTestAction2.resetCachedSplitParticipantStatus( getLtTest());
	}

	public ToggleEditorViewModeAction getToggleViewModeAction() {
		return m_toggleViewModeAction;
	}

	/**
	 * Add the region of test elements selected to the tree display.
	 * @param fileName
	 * @param selection
	 */
	public TestTreeRegion addSplitoutRegion( String fileName, IStructuredSelection selection) {
		if ( m_splitOutRegions == null) {
			m_splitOutRegions = new LinkedHashMap<String,SplitTestRegion>();
		} 
		// Regions are keyed by file name, so a selection sent to a file that already has a region
		// is merged into it.
		SplitTestRegion region =  m_splitOutRegions.get( fileName);
		if ( region != null ) { // already split, and dirty test.
			 region.addAll(selection.toList());
		 } else {
			 region = new SplitTestRegion(fileName,selection.toList());
			 m_splitOutRegions.put( fileName, region );
		 }
		getForm().getTreeSection().getTreeView().update( selection.toArray(), null);
		updateRegionsColors();
		return region;
	}

	/**
	 * Will be called each time a new region is added to the display tree.
	 * The colors will always be displayed in order of creation.
	 */
	private void updateRegionsColors() {
		// Regions are numbered from 1 in insertion order, since the map is a LinkedHashMap. The
		// counter is left at one past the last. Example: 3 regions become 1, 2, 3 and the counter
		// becomes 4.
		int number = 1;
		for( SplitTestRegion r : m_splitOutRegions.values()){
			r.setNumber( number++);
			getForm().getTreeSection().getTreeView().update( r.toArray(), null);
		}
		m_currentSplitTestRegionNumber = number;	
	}

	/**
	 * Return editor region associated with the content of the element.
	 * Will return null is element is not part or has been explicitely excluded,
	 * or if the test is not partitioned into regions.
	 * @param element
	 * @return
	 */
	public SplitTestRegion getElementRegion( CBActionElement element) {
		if ( m_splitOutRegions == null) {
			return null;
		}
		for (SplitTestRegion region : m_splitOutRegions.values()) {
			if (region.contains( element)) {
				return region;
			}
		}
		return null;
	}  
	/**
	 * Will remove all split out regions associated with the objects in the array.
	 * The regions removed must be removed from the tree display after this method.
	 * @param array
	 * @return list of regions that need to be updated (as their content changed).
	 */
	public ArrayList<String> removeRegionsFor(Object[] array) {
		ArrayList<String> affectedFiles = new ArrayList<String>();
		for (int i = 0; i < array.length; i++) {
			CBActionElement element = (CBActionElement) array[i];

			// Any element that falls inside a region removes the whole region, not just that
			// element. Each file name is reported once even when several elements hit the same
			// region. Every array entry must be a CBActionElement.
			SplitTestRegion region = getElementRegion( element);
			if ( region != null) {
				String fileName = region.getFileName();
				m_splitOutRegions.remove( fileName);
				Object[] elements = region.toArray();
				region.clear(); // free all elements in set.
				getForm().getTreeSection().getTreeView().update( elements, null);
				if ( !affectedFiles.contains( fileName)) {
					affectedFiles.add( fileName);
				}
			}
		}
		// Remaining regions are renumbered so their colors keep alternating without gaps.
		if ( m_splitOutRegions != null) {
			updateRegionsColors();
		}
		return affectedFiles;
	}

	
	public boolean isOkToSave()
	{
		// The same checks gate both save and save-as.
		boolean res = promptForAccumulatedRules();
		if( !res )
			return false;
		return super.isOkToSave();
	}
	
	public boolean isOkToSaveAs()
	{
		boolean res = promptForAccumulatedRules();
		if( !res )
			return false;
		return super.isOkToSaveAs();
	}

	private boolean promptForAccumulatedRules() {
		if (isReferencesNeedReview()) {
			if (promptToReviewReferences()) {
				VerifyReferencesAction vra = new VerifyReferencesAction( this);
				vra.selectionChanged( new StructuredSelection( getLtTest()));
				if (vra.isEnabled()) {
					vra.setShowMessageOnNoReferences(false);
					vra.setRunVerifyOnShowDialog(true);
					vra.run();
				} 
			}
		}
		// The review flag is cleared whether or not the review ran. Saving is refused only when
		// the accumulated-rules action returns false.
		setReferencesNeedReview( false);
		if (!getShowAccumulatedRulesAction().run( true))
			return false;
		return true;
	}

	/**
	 * If there are referenccing elements in test, displays the prompt asking user's confirmation to review.
	 * @return <code>TRUE</code> if user answered yes to the question.
	 */
	private boolean promptToReviewReferences() {
		// Once the user turns the prompt off, the last answer is reused without searching the
		// test.
		if (!m_showPromptToReviewReferences) {
			return m_promptToReviewReferences;
		}
		// Only whether at least one CorrelationHarvester exists matters here.
		List<CorrelationHarvester> list = BehaviorUtil2.getElementsOfClassType(getTest(), CorrelationHarvester.class, null, new BehaviorUtil2.Callback<CorrelationHarvester>() {
			public boolean objectFound(List<? super CorrelationHarvester> resultList, CorrelationHarvester element) {
				return ! resultList.isEmpty();
			}			
		});
		// With no references the answer is "no" and the remembered answer is left as it was.
		if (list == null || list.isEmpty()) {
			return false;
		}

		// No preference store is given, so the toggle and the answer last only for this editor
		// instance.
		MessageDialogWithToggle dlg = MessageDialogWithToggle.openYesNoQuestion(
				Display.getDefault().getActiveShell(), getEditorName(),
				LoadTestEditorPlugin.getResourceString("Show.Refs.Op.Prompt"), //$NON-NLS-1$
				LoadTestEditorPlugin.getResourceString("MsgBox.Always.Prompt"), //$NON-NLS-1$
				m_showPromptToReviewReferences,
				null, null);
		m_showPromptToReviewReferences = dlg.getToggleState();
		// 2 is the "yes" button id
		m_promptToReviewReferences =dlg.getReturnCode() ==  2;
		return m_promptToReviewReferences;
	}
	/**
	 * The flag is updated the following way<ul>
	 * <li><code>true</code> at each time a referencing element is deleted in the test (default implementations).
	 * <li><code>false</code> at each time displays all accumulated rules are done.
	 * </ul> 
	 * @return<code>TRUE</code> if there are known references in the test. 
	 */
	public boolean isReferencesNeedReview() {
		return m_isReferencesNeedReview;
	}
	public void setReferencesNeedReview(boolean isReferencesNeedReview) {
		m_isReferencesNeedReview = isReferencesNeedReview;
	}


	public ExceptionsUI createExceptionsUI( final ExtLayoutProvider provider) {
		return new TestExceptionsUI(provider) {
			public void expansionStateChanged(ExpansionEvent event) {
				super.expansionStateChanged(event);
				provider.reflow(true);			
			}			
		};
	}

	public RuleSetGenerationUIHelper getRuleSetGeneratorHelper() {
		// Created on first use for the current test and dropped in unload.
		if (m_ruleSetGeneratorHelper == null) {
			m_ruleSetGeneratorHelper = new RuleSetGenerationUIHelper(getLtTest());
		}
		return m_ruleSetGeneratorHelper;
	}

	public void dataSourceRemoved(DataSourceHost _dsh, CoreHarvester _ch) {
	
		// The consumers are read before the harvester is removed, so the manual correlation record
		// can still list them.
		List subsList = _ch.getConsumers();
		_dsh.getDataSources().remove(_ch);
		ModelStateManager.setStatusModified((CBActionElement)_dsh, _ch, this);
		removeFromCache(_ch);

		getRuleSetGeneratorHelper().manualDataCorrelation(new ManualRemoveReferenceAction(_ch, _dsh, subsList));
	}


	public boolean isRulesAccumulationEnabled() {
		return getRuleSetGeneratorHelper().isAccumulationAllowed();
	}
	
	public final void setAllowRulesAccumulation(boolean _allowRulesAccumulation) {
		getRuleSetGeneratorHelper().setAccumulationAllowed(_allowRulesAccumulation);
	}
	
	public ShowAccumulatedRulesAction getShowAccumulatedRulesAction() {
		return m_showAccumulatedRulesAction;
	}

	public final AllowRulesAccumulatonAction getAllowRulesAccumulationAction() {
		return m_allowRulesAccumulationAction;
	}
	
	/**
	 * Retrieves or create a container containing variables, but that must not be presented to the user.
	 * 
	 */
	public CBVarContainer getHiddenVarsContainer() {
		// Created lazily under the same name that createTestObject looks up. It is inserted first
		// in the test's main variable container, and that container is created when the test has
		// none.
		if (m_hiddenVarsContainer == null) {
			m_hiddenVarsContainer = VariablesFactory.eINSTANCE.createCBVarContainer();
			m_hiddenVarsContainer.setName( "##hidden$vars#"); //$NON-NLS-1$
			CBVarContainer mainContainer = getTest().getTestSupport().getVarContainer();
			if (mainContainer == null) {
				mainContainer = VariablesFactory.eINSTANCE.createCBVarContainer();
				getTest().getTestSupport().setVarContainer( mainContainer);
			}
			mainContainer.getElements().add( 0, m_hiddenVarsContainer);
		}
		return m_hiddenVarsContainer;
	}
	
}
