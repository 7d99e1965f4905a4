/*
 * Builds the overview page of the test log editor: a two-pane sash holding a general-info section,
 * an optional verdict summary chart and a details part, plus toolbar buttons that flip the pane
 * orientation. createFormContent drives the work. It builds the overview pane first, then the
 * details pane, then the toolbar, and only then pushes the editor's execution result into the form
 * and the chart. The chart can be switched off with a system property, or left null if creating it
 * fails. Every selection method delegates to the chart and quietly does nothing without it. Extra
 * widgets from registered providers are drawn into the overview pane once the input is known.
 */
package com.ibm.rational.test.lt.logviewer.forms.editor.page;

import java.util.List;

import com.ibm.rational.test.lt.logviewer.RPTLogViewerPlugin;
import com.ibm.rational.test.lt.logviewer.editor.TestLogViewer;
import com.ibm.rational.test.lt.logviewer.errorlog.PDLog;
import com.ibm.rational.test.lt.logviewer.forms.base.ExecutionResultDetailsPart;
import com.ibm.rational.test.lt.logviewer.forms.base.LogOverviewDetailsPart;
import com.ibm.rational.test.lt.logviewer.forms.base.TLUIProvider;
import com.ibm.rational.test.lt.logviewer.forms.base.VerdictSummaryChart;
import com.ibm.rational.test.lt.logviewer.ui.factory.TLUIProviderFactory;

import org.eclipse.hyades.models.common.testprofile.TPFExecutionResult;
import org.eclipse.hyades.test.ui.TestUIImages;
import org.eclipse.hyades.test.ui.forms.base.GeneralInfoSectionPart;
import org.eclipse.hyades.test.ui.forms.base.TestLogVerdictTraversalQuery;
import org.eclipse.hyades.test.ui.forms.editor.BaseFormEditor;
import org.eclipse.hyades.test.ui.forms.util.FormsUtil;
import org.eclipse.hyades.test.ui.internal.resources.UiPluginResourceBundle;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;

public class LogOverviewPage extends FormPage {

	public static final String PAGE_ID = "org.eclipse.tptp.test.ui.logviewer.overview"; //$NON-NLS-1$
	/**
	 * Set only when the editor object is a TPFExecutionResult, so it stays null otherwise and
	 * selectReveal then matches by identity against null.
	 */
	private TPFExecutionResult input;
	private SashForm sashForm;
	private SashForm overviewSash;
	private SashForm detailsSash;
	private ExecutionResultDetailsPart detailsPart;
	/**
	 * Cleared when the "hideVerdictChart" system property is set to any value. This picks both
	 * whether a chart is built and which details part is used.
	 */
	private boolean isDisplayingChartVerdictGraphic = true;
	private Section chartSection;
	private VerdictSummaryChart chart;
	
	/**
	 * @param editor
	 */
	public LogOverviewPage(FormEditor editor) {
		super(editor, PAGE_ID, RPTLogViewerPlugin.getResourceString("W_OVERVIEW")); //$NON-NLS-1$
	}
	protected void createFormContent(IManagedForm managedForm) {
		// Must run before the parts are created, because createOverviewPart and createDetailsPart
		// both branch on this flag.
		if (System.getProperty("hideVerdictChart") != null) { //$NON-NLS-1$
			isDisplayingChartVerdictGraphic = false;
		}

		GridLayout layout = new GridLayout();
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		ScrolledForm scrolledForm = managedForm.getForm();
		scrolledForm.setText(UiPluginResourceBundle.W_TEST_LOG);
		scrolledForm.getBody().setLayout(layout);

		sashForm = 
			new SashForm(scrolledForm.getBody(), SWT.NONE);
		FormToolkit toolkit = managedForm.getToolkit();
		toolkit.adapt(sashForm, false, false);
		sashForm.setMenu(scrolledForm.getBody().getMenu());
		
		GridData gd = new GridData(GridData.FILL_BOTH);
		gd.widthHint = 400;
		sashForm.setLayoutData(gd);
		// Overview must come before details: createDetailsPart registers the details part as a
		// chart selection listener, which only takes effect if the chart already exists.
		createOverviewPart(managedForm, sashForm);
		createDetailsPart(managedForm, sashForm);
		createToolBarActions(managedForm);
		scrolledForm.updateToolBar();
		
		// This local shadows the field and holds the raw editor object, so the form input below is
		// set even when it is not an execution result.
		Object input = ((BaseFormEditor)getEditor()).getEditorObject();
		if (input instanceof TPFExecutionResult) {
			this.input = (TPFExecutionResult)input;
		}
		TestLogVerdictTraversalQuery testLogVerdictTraversal = (TestLogVerdictTraversalQuery)((TestLogViewer) getEditor()).getTestLogVerdictTraversal();
		
		managedForm.setInput(input);
		
		// The chart is null when hidden or when its construction threw. A false return from
		// setInput means nothing was drawn, so the chart and verdict list sections are collapsed
		// and the details part's input is cleared.
		if (chart != null && input instanceof TPFExecutionResult) {
			try { boolean isChartDrawn = chart.setInput((TPFExecutionResult)input);
				if (!isChartDrawn && chartSection != null) {
					// no data, close the chart section
					chartSection.setExpanded(false);
					if (detailsPart instanceof LogOverviewDetailsPart) {
						((LogOverviewDetailsPart)detailsPart).setInput(null);
						Section verdictListSection = ((LogOverviewDetailsPart)detailsPart).getVerdictListSection();
						if (verdictListSection != null) {
							verdictListSection.setExpanded(false);
						}
					}
				}
			} catch (Throwable t) {
				// Any failure while filling the chart is logged and swallowed so the rest of the
				// page still builds.
				PDLog.INSTANCE.log(RPTLogViewerPlugin.getDefault(), "RPTX10003I_LOGVIEWER_CREATION_PROGRESS", 49, t); //$NON-NLS-1$
			}
		}
		
		// Check to see if there is any plugin describing widgets to add to the ResultOverview page
		List<TLUIProvider> plugins = TLUIProviderFactory.getProviders(null);
		
		// Each provider is asked separately and draws its widget into the overview sash, beside
		// the info and chart sections, only for an execution-result input.
		for(TLUIProvider p : plugins){
		
			if(input instanceof TPFExecutionResult){
				
				if(p.isVisible((TPFExecutionResult)input)){
					
					p.drawWidget(overviewSash, managedForm.getToolkit(), (TPFExecutionResult)input);
				}
			}
		}
	
		PlatformUI.getWorkbench().getHelpSystem().setHelp(scrolledForm.getBody(), "com.ibm.rational.test.lt.logviewer.test_log_viewer"); //$NON-NLS-1$
	}

	protected void createOverviewPart(IManagedForm managedForm, Composite parent) {
		overviewSash = new SashForm(parent, SWT.VERTICAL);
		managedForm.getToolkit().adapt(overviewSash, false, false);
		overviewSash.setLayoutData(new GridData(GridData.FILL_BOTH));
		// The general-info section comes first, so the chart section becomes the sash's second
		// child.
		new GeneralInfoSectionPart(this, overviewSash);
		if (isDisplayingChartVerdictGraphic) {
			try {
				PDLog.INSTANCE.log(RPTLogViewerPlugin.getDefault(), "RPTX10003I_LOGVIEWER_CREATION_PROGRESS", 15, new String[] {"BIRT available.  Creating summary chart"}); //$NON-NLS-1$ //$NON-NLS-2$
				chartSection = FormsUtil.createSection(managedForm, overviewSash, RPTLogViewerPlugin.getResourceString("LogOverview_VerdictSummaryTitle"),RPTLogViewerPlugin.getResourceString("LogOverview_VerdictSummaryDescription")); //$NON-NLS-1$ //$NON-NLS-2$
				// setWeights needs one weight per sash child, so it is called only after the chart
				// section exists. Any failure here lands in the catch below and leaves chart null
				// or unset.
				overviewSash.setWeights(new int[] { 40, 60 });
				Composite client = (Composite) chartSection.getClient();
				chart = new VerdictSummaryChart(client, SWT.NONE);
				chart.setChartSection(chartSection);
				chart.setLayoutData(new GridData(GridData.FILL_BOTH));
				
			} catch(Throwable e) {
				PDLog.INSTANCE.log(RPTLogViewerPlugin.getDefault(), "RPTX10001E_EXCEPTION_CREATING_LOGVIEWER", 49, e); //$NON-NLS-1$
			}
		}
	}
	protected void createDetailsPart(IManagedForm managedForm, Composite parent) {

		// With the chart shown, the richer details part is used and wired to chart selections.
		// Otherwise detailsSash stays null, which the toolbar actions check for.
		if (isDisplayingChartVerdictGraphic) {
			detailsPart = new LogOverviewDetailsPart(this);
			detailsPart.initialize(managedForm);
			detailsPart.createContents(parent);
			detailsSash = ((LogOverviewDetailsPart)detailsPart).getParent();
			addSelectionChangedListener((LogOverviewDetailsPart)detailsPart);
		} else {
			detailsPart = new ExecutionResultDetailsPart(this);
			detailsPart.initialize(managedForm);
			detailsPart.createContents(parent);
		}
	}	

	public void dispose() {
		super.dispose();
		detailsPart.dispose();
		if (chart != null)
			chart.dispose();
		
		overviewSash.dispose();
		sashForm.dispose();
	}
	protected void createToolBarActions(final IManagedForm managedForm) {
		final ScrolledForm form = managedForm.getForm();		
		// Horizontal layout: overview and details side by side, each stacked vertically inside. It
		// starts checked because the SashForm created with SWT.NONE defaults to horizontal and
		// overviewSash is built vertical.
		Action haction = new Action(null, Action.AS_RADIO_BUTTON) {
			public void run() {
				sashForm.setOrientation(SWT.HORIZONTAL);
				overviewSash.setOrientation(SWT.VERTICAL);
				if (detailsSash!=null) {
					detailsSash.setOrientation(SWT.VERTICAL);
				}
				// reflow(true) recomputes the scrolled form's layout so the new orientation is
				// shown.
				form.reflow(true);
			}
		};
		haction.setChecked(true);
		haction.setToolTipText(RPTLogViewerPlugin.getResourceString("Editor_horizontal_orientation")); //$NON-NLS-1$
		haction.setImageDescriptor(TestUIImages.INSTANCE.getImageDescriptor("e","th_horizontal.gif"));		 //$NON-NLS-1$ //$NON-NLS-2$
		
		// Vertical layout is the mirror of the horizontal one: panes stacked top to bottom, with
		// their inner sashes turned horizontal.
		Action vaction = new Action(null, Action.AS_RADIO_BUTTON) {
			public void run() {
				sashForm.setOrientation(SWT.VERTICAL);
				overviewSash.setOrientation(SWT.HORIZONTAL);
				if (detailsSash!=null) {
					detailsSash.setOrientation(SWT.HORIZONTAL);
				}
				form.reflow(true);
			}
		};
		vaction.setChecked(false);
		vaction.setToolTipText(RPTLogViewerPlugin.getResourceString("Editor_vertical_orientation")); //$NON-NLS-1$
		vaction.setImageDescriptor(TestUIImages.INSTANCE.getImageDescriptor("e","th_vertical.gif"));		 //$NON-NLS-1$ //$NON-NLS-2$
		form.getToolBarManager().add(haction);
		form.getToolBarManager().add(vaction);
	}
	public VerdictSummaryChart getVerdictSummaryChart() {
		return chart;
	}
	/**
	 * Returns null when there is no chart. setSelection below ignores its argument.
	 */
	public ISelection getSelection() {
		return chart==null?null:chart.getSelection();
	}
	public void setSelection(ISelection selection) { }
	/**
	 * Listeners added while the chart is null are dropped, not queued.
	 */
	public void addSelectionChangedListener(ISelectionChangedListener listener) {
		if (chart != null) {
			chart.addSelectionChangedListener(listener);
		}
	}
	public void removeSelectionChangedListener(ISelectionChangedListener listener) {
		if (chart != null) {
			chart.removeSelectionChangedListener(listener);
		}
	}
	
	
	/**
	 * Returns true only for the very object held as this page's input, bringing this page to the
	 * front if another page is active.
	 */
	public boolean selectReveal(Object object) {
		
		if (object == input) {
			if (getEditor().getActivePageInstance()!=this) {
				getEditor().setActivePage(PAGE_ID);
			}
			return true;
		}
		return false;
	}
}
