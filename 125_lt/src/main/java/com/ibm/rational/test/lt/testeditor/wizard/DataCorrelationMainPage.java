/*
 * Wizard page for choosing a built-in data source. A tree lists the available descriptors. Below
 * it, in a vertical sash, a list shows the data sources of the selected descriptor's kind that the
 * test already holds. Choosing a tree node or a list entry passes the choice to the owning
 * DatacorrelatorSelectionWizard through setActiveDescriptor, which refreshes the wizard buttons.
 * The page's completion and Next state are then read back from that wizard. The page's shared
 * BuiltinDatasources object feeds both viewers and keeps the last tree selection.
 */
package com.ibm.rational.test.lt.testeditor.wizard;

import com.ibm.rational.common.test.editor.framework.GridDataUtil;
import com.ibm.rational.common.test.editor.framework.kernel.extensions.LT_HelpListener;
import com.ibm.rational.test.common.models.behavior.cbdata.BuiltInDataSource;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.dc.DataCorrelatorUiDescriptor;
import com.ibm.rational.test.lt.testeditor.dc.IDataCorrelatorUIDescriptor;
import com.ibm.rational.test.lt.testeditor.main.BuiltinDatasources;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ListViewer;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Tree;

public class DataCorrelationMainPage extends WizardPage implements
		SelectionListener, ISelectionChangedListener {

	public static final String PAGE_NAME="DataCorrelationMainPage"; //$NON-NLS-1$
	
	private TreeViewer m_treeViewer;
	/**
	 * Shared BuiltinDatasources taken from the test editor in createControl; it is the tree's
	 * content provider, the label provider of both viewers and the tree's input, so it must be set
	 * before either viewer is built.
	 */
	BuiltinDatasources m_dataSources;
	boolean firstTime=true;
	String m_selectedText;
	private ListViewer m_lstExisting;
	private boolean m_showExisting;
	
	public DataCorrelationMainPage(String selectedText) { 
		this(selectedText,true);
	}

	public DataCorrelationMainPage(String selectedText, boolean showExisting) { 
		super(PAGE_NAME); 
		m_showExisting=showExisting;
		setPageComplete(false);
		setTitle(LoadTestEditorPlugin.getResourceString("MainPage.Title")); //$NON-NLS-1$
	    // A null selection is stored as an empty string, but the description below is formatted
	    // from the raw argument.
	    m_selectedText=selectedText==null?"":selectedText; //$NON-NLS-1$
		setDescription(LoadTestEditorPlugin.getPluginHelper().getString("MainPage.Description",selectedText)); //$NON-NLS-1$
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets.Composite)
	 */
	public void createControl(Composite parent) {

		DatacorrelatorSelectionWizard w= (DatacorrelatorSelectionWizard)getWizard();
		// Fetched first because createListViewer and createTreeView both hand this object to their
		// viewers.
		m_dataSources= w.getTestEditor().getBuiltinDataSources();
		
		initializeDialogUnits(parent); 
		DatacorrelatorSelectionWizard wizard=(DatacorrelatorSelectionWizard)getWizard();

		SashForm form=new SashForm(parent,SWT.VERTICAL);
		form.setLayout(new GridLayout());

		GridData gdata = GridDataUtil.createFill();
		form.setLayoutData(gdata);
		
		Tree tree=new Tree(form,SWT.SINGLE|SWT.H_SCROLL|SWT.V_SCROLL|SWT.BORDER);
		gdata = GridDataUtil.createFill();
		tree.setLayoutData(gdata);

		// Created after the tree, so the sash shows the tree on top and the list of existing data
		// sources below it.
		List existing=new List(form,SWT.SINGLE|SWT.H_SCROLL|SWT.V_SCROLL|SWT.BORDER);
		gdata = GridDataUtil.createFill();
		existing.setLayoutData(gdata);
		
		createListViewer(existing);
		
		createTreeView(tree);
		
		form.setWeights(new int[]{50,50});
		
		setControl(form);
		
		// With existing data sources hidden, the tree fills the whole sash and the list never
		// shows; no list listener is added in that case either.
		if (!m_showExisting) form.setMaximizedControl(tree);
		
		LT_HelpListener.addHelpListener(form, "BuiltinDataSource", false); //$NON-NLS-1$
	}
	
	private void createListViewer(List existing) {
		m_lstExisting=new ListViewer(existing);
		m_lstExisting.setLabelProvider(m_dataSources);
		m_lstExisting.setContentProvider(new ArrayContentProvider());
		if (m_showExisting) {
			m_lstExisting.addSelectionChangedListener(new ISelectionChangedListener() {
				public void selectionChanged(SelectionChangedEvent event) {
					// Picking an existing data source clears the descriptor, so the wizard's
					// performFinish reuses this data source instead of creating a new one.
					BuiltInDataSource ds=(BuiltInDataSource)((StructuredSelection)event.getSelection()).getFirstElement();
					DatacorrelatorSelectionWizard w=(DatacorrelatorSelectionWizard)getWizard();
					w.setActiveDescriptor(null,ds);
				}
			});
		}
	}

	private void createTreeView(Tree tree) {
		m_treeViewer=new TreeViewer(tree);
		m_treeViewer.setContentProvider(m_dataSources);
		m_treeViewer.setLabelProvider(m_dataSources);
		m_treeViewer.setInput(m_dataSources);
		m_treeViewer.addPostSelectionChangedListener(this);
		// Restoring the previous selection is queued on the display, so it runs after
		// createControl has returned; reveal=true scrolls the restored node into view.
		getContainer().getShell().getDisplay().asyncExec(new Runnable() {
			public void run() {
				try {	
					Object last=m_dataSources.getLastSelection();
					
					if (last!=null) {
						m_treeViewer.setSelection(new StructuredSelection(last),true);
					}
				}
				catch (Exception e) {
				}
				
			}
		});
		
	}
	
    @SuppressWarnings("unused")
	private void createDescriptorUI(Composite parent, IDataCorrelatorUIDescriptor descriptor) {
    	parent.setLayoutData(new GridLayout(2,false));
    	Button b=new Button(parent,SWT.RADIO);
    	b.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING));
    	b.addSelectionListener(this);
    	
    	// label with image, followed by the description on its own row
    	CLabel label=new CLabel(parent,SWT.LEFT);
    	label.setText(descriptor.getLabel());
    	label.setImage(descriptor.getImage());
    	new Label(parent, SWT.LEFT);
    	label=new CLabel(parent,SWT.LEFT);
    	label.setText(descriptor.getDescription());
    	
    	// The descriptor is stored on the parent under the page class name, which is the key
    	// widgetSelected uses to read it back from the radio button's parent.
    	parent.setData(getClass().getName(),descriptor);
	 }

	public void widgetSelected(SelectionEvent e) {
		Button radioButton=(Button)e.widget;
		IDataCorrelatorUIDescriptor desc=(IDataCorrelatorUIDescriptor)radioButton.getParent().getData(getClass().getName());
		desc.hasOptions();
		DatacorrelatorSelectionWizard wizard=(DatacorrelatorSelectionWizard)getWizard();
		wizard.setActiveDescriptor(desc,null);
	}
	
	public void widgetDefaultSelected(SelectionEvent e) {}

	/**
	 * Next needs a descriptor with options, for example a descriptor whose hasOptions() is false
	 * leaves Next disabled while isPageComplete still allows Finish; an existing data source alone
	 * (no descriptor) never enables Next.
	 */
	public boolean canFlipToNextPage() {
		DatacorrelatorSelectionWizard wizard=(DatacorrelatorSelectionWizard)getWizard();
		IDataCorrelatorUIDescriptor descriptor=wizard.getActiveDescriptor();
		boolean can=descriptor!=null && descriptor.hasOptions();
		if (!can) return false;
		return super.canFlipToNextPage();
	}
	
	
	/**
	 * Completion ignores the stored page-complete flag and depends only on the wizard holding
	 * either a descriptor or an existing data source.
	 */
	public boolean isPageComplete() {
		DatacorrelatorSelectionWizard wizard=(DatacorrelatorSelectionWizard)getWizard();
		if ((wizard.getActiveDescriptor()==null) && wizard.getDatasource()==null) return false;
		return true;
	}
	
	/**
	 * Returns a section named after this page class, nested in the wizard's own settings section
	 * and created on first use.
	 */
	protected IDialogSettings getDialogSettings() {
		String name=getClass().getName();
		IDialogSettings settings=super.getDialogSettings();
		IDialogSettings ds=settings.getSection(name);
		if (ds==null) {
			ds=settings.addNewSection(name);
		}
		return ds;
	}

	/*
	 * Processing of tree selection changes (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ISelectionChangedListener#selectionChanged(org.eclipse.jface.viewers.SelectionChangedEvent)
	 */
	public void selectionChanged(SelectionChangedEvent event) {
		DatacorrelatorSelectionWizard w= (DatacorrelatorSelectionWizard)getWizard();
		Object o=((StructuredSelection)event.getSelection()).getFirstElement();
		String descr=""; //$NON-NLS-1$
		// Only descriptor nodes are actionable; any other tree element clears the wizard's choice
		// and empties the existing list.
		if (o instanceof DataCorrelatorUiDescriptor) {
			DataCorrelatorUiDescriptor d=(DataCorrelatorUiDescriptor)o;
			descr=d.getDescription();
			if (descr==null) descr=""; //$NON-NLS-1$
			w.setActiveDescriptor(d,null);
			// The existing list shows only the test's built-in data sources whose kind matches
			// this descriptor's guid.
			java.util.List existing = w.getTestEditor().getLtTest().getResources().getBuiltInDataSources(d.getGuid());
			m_lstExisting.setInput(existing);
		}
		else {
			w.setActiveDescriptor(null,null);
			m_lstExisting.setInput(null);
		}
	
		// An empty or null description clears the page message rather than showing a blank one.
		if (descr.length()>0) setMessage(descr);
		else setMessage(null);
		
		// Every tree selection, including non-descriptor nodes, is recorded as the default
		// selection on the shared data sources object.
		m_dataSources.setDefaultSelection(o);
	}
	public void dispose() {
		// Options held by the shared data sources object are cleared when the page closes.
		m_dataSources.clearOptions();
		super.dispose();
	}
	
}
