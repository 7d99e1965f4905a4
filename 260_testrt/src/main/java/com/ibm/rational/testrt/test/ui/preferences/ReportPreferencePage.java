/*
 * Shows a preference page that lists the report tools, each paired with an XSL file, above a group
 * of XML version and encoding fields that are filled from the store. The constructor takes the
 * plugin preference store. createContents builds the widgets and loads six xsl_* keys into
 * XSLItems rows that back a table. The file and URL buttons act on the selected row, and
 * selectionChanged enables them only while a row is selected. performOk writes the rows back to
 * the store, and performDefaults refills them from the store defaults, so both need createContents
 * to have run first.
 */
package com.ibm.rational.testrt.test.ui.preferences;

import com.ibm.rational.testrt.test.ui.TestRTUiPlugin;
import com.ibm.rational.testrt.test.ui.utils.SWTUtils;
import com.ibm.rational.testrt.test.ui.utils.UMSG;
import com.ibm.rational.testrt.test.ui.utils.URLDialog;
import com.ibm.rational.testrt.ui.utils.ListContentProvider;
import com.ibm.rational.testrt.ui.utils.Toolkit;
import com.ibm.rational.testrt.ui.wizards.WIZARDMSG;

import java.util.ArrayList;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class ReportPreferencePage extends PreferencePage
							implements IWorkbenchPreferencePage,
							SelectionListener, ISelectionChangedListener, IDoubleClickListener
{
	/**
	 * Plugin preference store, fetched once in the constructor and used for reading, default
	 * lookup and writing back.
	 */
	private IPreferenceStore UIPreferences;
	private TableViewer viewer;
	/**
	 * Table input; holds the same XSLItems objects as the fields below, so edits made through the
	 * table selection are seen by performOk and updateUI.
	 */
	private ArrayList<XSLItems>toolList = new ArrayList<XSLItems>();
	/**
	 * One row per report tool, created in createXSLFilePrefs; they stay null until createContents
	 * runs.
	 */
	private XSLItems	componentTestItem, coverageItem, memproItem, perfproItem, traceItem, exportItem;
	private Button addFileBtn;
	private Button addUrlBtn;
	
	/**
	 * Default XSL file value; it is displayed between angle brackets in the table.
	 */
	public static String DEFAULT_XSL_VALUE = MSG.ReportPreferencePage_xslfile_default;
	
	public ReportPreferencePage()
	{
		UIPreferences = TestRTUiPlugin.getDefault().getPreferenceStore();
	}
	
	/**
	 * Builds a description label, a spacer, the XML options group with two label/text pairs,
	 * another spacer and the XSL group; it returns parent rather than the composite it created.
	 */
	@Override
	protected Control createContents(Composite parent) 
	{
		Composite c, xmlComp;
        Group g;
		c = SWTUtils.createComposite(parent);
		SWTUtils.createLabel(c, new GridData(), MSG.ReportPreferencePage_description, true);
		// An empty label used as a blank spacer row.
		SWTUtils.createLabel(c, new GridData(), "", true); //$NON-NLS-1$

		g = new Group(c, SWT.NONE);
		g.setLayout(new GridLayout (1, true));
		g.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 3, 1));
		g.setText(MSG.ReportPreferencePage_xmlOptions);
		xmlComp = SWTUtils.createComposite(g, true);
		xmlComp.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 3, 1));
		xmlComp.setLayout(new GridLayout (2, false));
		SWTUtils.createLabel(xmlComp, new GridData(), MSG.ReportPreferencePage_xmlVersion, true);
		// The text is prefilled from the current store value; the returned widget is not kept in a
		// field.
		SWTUtils.createText(xmlComp, new GridData(GridData.FILL_HORIZONTAL), true, UIPreferences.getString("xml_version")); //$NON-NLS-1$
		SWTUtils.createLabel(xmlComp, new GridData(), MSG.ReportPreferencePage_xmlEncoding, true);
		SWTUtils.createText(xmlComp, new GridData(GridData.FILL_HORIZONTAL), true, UIPreferences.getString("xml_encoding")); //$NON-NLS-1$
		
		SWTUtils.createLabel(c, new GridData(), "", true); //$NON-NLS-1$
		createXSLFilePrefs(c, 1);
		
		return parent;
	}
	
	/**
	 * Column 0 gives the tool name and column 1 the XSL file, and any other index gives an empty
	 * string; a value equal to DEFAULT_XSL_VALUE is wrapped, so a default value D shows as "<D>".
	 */
	private static class LabelProvider implements ITableLabelProvider 
	{
		public Image getColumnImage(Object element, int columnIndex)
		{
			return null;
		}

		public String getColumnText(Object element, int columnIndex) 
		{
			String eltName = ""; //$NON-NLS-1$
			XSLItems		item = (XSLItems) element;
		
			 switch(columnIndex) 
			 {
				 case 0:
					 eltName = item.getName();
					 break;
				 case 1:
					 eltName = item.getXslFile();
					 break;
			 }
			 // The test runs after either column is picked, so a tool name equal to the default
			 // value would be bracketed too.
			 if (eltName.equals(DEFAULT_XSL_VALUE))
			 {
				 eltName = "<" + eltName + ">"; //$NON-NLS-1$ //$NON-NLS-2$
			 }
			 return eltName;
		}

		public void addListener(ILabelProviderListener listener) 
		{
		}

		public void dispose() 
		{
		}

		/**
		 * Returning false means no property change triggers a relabel, so the page calls
		 * viewer.refresh after every model change instead.
		 */
		public boolean isLabelProperty(Object element, String property) 
		{
			return false;
		}

		public void removeListener(ILabelProviderListener listener) 
		{
		}
	}
	
	/**
	 * Builds the XSL group: a two-column composite with the table on the left and a button column
	 * on the right, then creates the six rows from the store and sets them as the table input.
	 */
	protected void createXSLFilePrefs(Composite parent, int numColumns)
	{
        Composite c;
        Group g;
		
		g = new Group(parent, SWT.NONE);
		g.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, numColumns, 1));
		g.setText(MSG.ReportPreferencePage_xsl);
		g.setLayout(new GridLayout ());
		
		c = new Composite(g, SWT.NONE);
		c.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		c.setLayout(new GridLayout (2, false));
		viewer = new TableViewer(c,SWT.FULL_SELECTION | SWT.BORDER);
		viewer.getControl().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		// The page itself listens, so selectionChanged runs on every selection change in the
		// table.
		viewer.addSelectionChangedListener(this);
		viewer.addDoubleClickListener(this);
		
		viewer.setLabelProvider(new LabelProvider());
		viewer.setContentProvider(new ListContentProvider());
		Toolkit.addColumn(viewer, 1, MSG.ReportPreferencePage_xsl_tool);
		Toolkit.addColumn(viewer, 2, MSG.ReportPreferencePage_xsl_file);
		
		viewer.getTable().setHeaderVisible(true);
		viewer.getTable().setLinesVisible(true);
		
		// Each row starts from the value currently in the store, not from the default.
		componentTestItem = new XSLItems(WIZARDMSG.REPORT_TOOL_TEST, 
				UIPreferences.getString("xsl_componenttest")); //$NON-NLS-1$
		coverageItem = new XSLItems(WIZARDMSG.REPORT_TOOL_COVERAGE, 
				UIPreferences.getString("xsl_coverage")); //$NON-NLS-1$
		memproItem = new XSLItems(WIZARDMSG.REPORT_TOOL_MEMPRO, 
				UIPreferences.getString("xsl_mempro")); //$NON-NLS-1$
		perfproItem = new XSLItems(WIZARDMSG.REPORT_TOOL_PERFPRO, 
				UIPreferences.getString("xsl_perfpro")); //$NON-NLS-1$
		traceItem = new XSLItems(WIZARDMSG.REPORT_TOOL_TRACE, 
				UIPreferences.getString("xsl_trace")); //$NON-NLS-1$
		exportItem = new XSLItems(WIZARDMSG.EXPORTXML_TOOL_NAME, 
				UIPreferences.getString("xsl_export")); //$NON-NLS-1$
		
		// The order of these adds sets the row order in the table.
		toolList.add(componentTestItem);
		toolList.add(coverageItem);
		toolList.add(memproItem);
		toolList.add(perfproItem);
		toolList.add(traceItem);
		toolList.add(exportItem);
		
		viewer.setInput(toolList);
		
		Composite compBtn = SWTUtils.createComposite(c);
		compBtn.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, false, false));
		
		// The last argument is computed from the current selection; selectionChanged keeps the
		// enabled state in step afterwards, which the browse handlers need because they cast the
		// first selected element directly.
		addFileBtn = SWTUtils.createButton(compBtn, new GridData(GridData.FILL_BOTH), MSG.ReportPreferencePage_xslfile, 8, true, !viewer.getSelection().isEmpty());
        addUrlBtn = SWTUtils.createButton(compBtn, new GridData(GridData.FILL_BOTH), MSG.ReportPreferencePage_xslurl, 8, true, !viewer.getSelection().isEmpty());
		
		addFileBtn.addSelectionListener(new SelectionAdapter()
		{
            @Override
			public void widgetSelected(SelectionEvent e)
			{
				// The handler changes only the model object, so a refresh is needed to show the
				// new path in the table.
				handleBrowse();
				viewer.refresh();
			}
		});
        addUrlBtn.addSelectionListener(new SelectionAdapter()
        {
            @Override
            public void widgetSelected(SelectionEvent e)
            {
                handleBrowseURL();
                viewer.refresh();
            }
        });
		
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.ui.IWorkbenchPreferencePage#init(org.eclipse.ui.IWorkbench)
	 */
	public void init(IWorkbench workbench)
	{
	}

	/* (non-Javadoc)
	 * @see org.eclipse.swt.events.SelectionListener#widgetDefaultSelected(org.eclipse.swt.events.SelectionEvent)
	 */
	public void widgetDefaultSelected(SelectionEvent e)
	{
	}

	public void widgetSelected(SelectionEvent e) {
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ISelectionChangedListener#selectionChanged(org.eclipse.jface.viewers.SelectionChangedEvent)
	 */
	public void selectionChanged(SelectionChangedEvent event)
	{
		// Both buttons follow the same rule: enabled exactly when the table selection is not
		// empty.
		addFileBtn.setEnabled(!viewer.getSelection().isEmpty());
        addUrlBtn.setEnabled(!viewer.getSelection().isEmpty());
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.IDoubleClickListener#doubleClick(org.eclipse.jface.viewers.DoubleClickEvent)
	 */
	public void doubleClick(DoubleClickEvent event)
	{
	}
	
	/**
	 * Opens a file dialog filtered to *.xsl; on cancel open returns null and the row is left
	 * unchanged, otherwise the chosen path replaces the selected row's XSL file. Nothing is stored
	 * until performOk.
	 */
	private void handleBrowse()
	{
		FileDialog dlg = new FileDialog(viewer.getTable().getShell(), SWT.OPEN);
		dlg.setText(WIZARDMSG.REPORT_XSL_FILEDIALOGTITLE);
		dlg.setFilterExtensions(new String[] { "*.xsl" }); //$NON-NLS-1$
		String file = dlg.open();
		if(file != null)				
		{
			Object obj = ((IStructuredSelection)viewer.getSelection()).getFirstElement();
			((XSLItems) obj).setXslFile(file);
		}
	}

    /**
     * Same flow as handleBrowse, but the string typed into URLDialog is stored in the selected row
     * as is.
     */
    private void handleBrowseURL()
    {
        URLDialog dlg = new URLDialog(viewer.getTable().getShell(), SWT.OPEN);
        String file = dlg.open(UMSG.URLDialog_Title, UMSG.URLDialog_XSL_Label);
        if(file != null)                
        {
            Object obj = ((IStructuredSelection)viewer.getSelection()).getFirstElement();
            ((XSLItems) obj).setXslFile(file);
        }
    }
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.preference.PreferencePage#performDefaults()
	 */
	@Override
	protected void performDefaults()
	{
		// Reads the store defaults, not the current values, for the six keys; the store itself is
		// changed only later by performOk.
		String xslTest = UIPreferences.getDefaultString("xsl_componenttest"); //$NON-NLS-1$
		String xslCov = UIPreferences.getDefaultString("xsl_coverage"); //$NON-NLS-1$
		String xslMem = UIPreferences.getDefaultString("xsl_mempro"); //$NON-NLS-1$
		String xslPerf = UIPreferences.getDefaultString("xsl_perfpro"); //$NON-NLS-1$
		String xslTrace = UIPreferences.getDefaultString("xsl_trace"); //$NON-NLS-1$
		String xslExport = UIPreferences.getDefaultString("xsl_export"); //$NON-NLS-1$
		
		updateUI(xslTest, xslCov, xslMem, xslPerf, xslTrace, xslExport);
		
		super.performDefaults();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.preference.PreferencePage#performOk()
	 */
	@Override
	public boolean performOk()
	{
		// Copies each row's XSL file back to its key; these six keys are the only values this
		// method writes.
		UIPreferences.setValue("xsl_componenttest", componentTestItem.getXslFile() ); //$NON-NLS-1$
		UIPreferences.setValue("xsl_coverage", coverageItem.getXslFile() ); //$NON-NLS-1$
		UIPreferences.setValue("xsl_mempro", memproItem.getXslFile() ); //$NON-NLS-1$
		UIPreferences.setValue("xsl_perfpro", perfproItem.getXslFile() ); //$NON-NLS-1$
		UIPreferences.setValue("xsl_trace", traceItem.getXslFile() ); //$NON-NLS-1$
		UIPreferences.setValue("xsl_export", exportItem.getXslFile() ); //$NON-NLS-1$
		
		return super.performOk();
	}
	
	/**
	 * Assigns the six strings to the rows in a fixed order (test, coverage, mempro, perfpro,
	 * trace, export), then refreshes the table so the new values appear.
	 */
	private void updateUI(String xslTest, String xslCov, String xslMem, String xslPerf, String xslTrace, String xslExport)
	{
		componentTestItem.setXslFile(xslTest);
		coverageItem.setXslFile(xslCov);
		memproItem.setXslFile(xslMem);
		perfproItem.setXslFile(xslPerf);
		traceItem.setXslFile(xslTrace);
		exportItem.setXslFile(xslExport);
		viewer.refresh();
	}
}
