/*
 * Shows a resizable title-area dialog for editing a datapool's description and open options, and
 * writes the edits back into the datapool only when OK is pressed. createDialogArea builds the
 * widgets from the datapool's current values. createButtonsForButtonBar disables OK at first, and
 * the widgets' listeners later enable it through the shared enableOK flag. The wrap check box and
 * okPressed both look for loop-condition consumers of the datapool. The check box shows an error
 * and blocks OK, while okPressed asks for confirmation and detaches those loops before saving.
 */
package com.ibm.rational.test.lt.testeditor.common;

import com.ibm.rational.common.test.editor.framework.GridDataUtil;
import com.ibm.rational.common.test.editor.framework.PluginHelper;
import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.common.test.editor.framework.kernel.extensions.LT_HelpListener;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSourceConsumer;
import com.ibm.rational.test.common.models.behavior.cbdata.Datapool;
import com.ibm.rational.test.common.models.behavior.cbdata.DatapoolAccessMode;
import com.ibm.rational.test.common.models.behavior.cbdata.DatapoolHarvester;
import com.ibm.rational.test.common.models.behavior.cbdata.DatapoolReadType;
import com.ibm.rational.test.common.models.behavior.loop.CBLoopConditionDataSource;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.main.exceptions.DialogExceptionProducerUI;
import com.ibm.rational.test.lt.testeditor.main.exceptions.EndOfDatapoolExceptionCreator;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

public class EditDatapoolDialogOptions extends TitleAreaDialog
{
	private Datapool m_datapool;
	private CLabel m_DatapoolLocation;
	private Label m_Columns;
	private StyledText m_ColumnNames;
	private Text m_Name;
	private Text m_Dsc;
	private Button m_shared;
	private Combo m_cmbMode;
		
	/**
	 * Working copy of the wrap option, seeded from the datapool and updated by its check box;
	 * okPressed writes it back.
	 */
	protected boolean m_wrap;
	/**
	 * Working copy of the once-per-user option, handled the same way as m_wrap.
	 */
	private boolean m_once;
	private Combo m_cmbAccess;
	/**
	 * Whether OK may be enabled; every change listener applies it, and only the wrap listener
	 * changes it, turning it off while wrap conflicts with loop consumers.
	 */
	private boolean enableOK = true;
	/**
	 * Set the first time the wrap listener finds a loop-condition consumer; no shown code resets
	 * it, so later wrap checks skip the scan.
	 */
	private boolean hasLoop = false;
	
	/**
	 * Builds the end-of-datapool exception controls; its updateEditor override keeps OK in line
	 * with enableOK.
	 */
	private DialogExceptionProducerUI m_errorHandling;

	//************************************************************************
	//
	// CONSTRUCTORS
	//
	//************************************************************************
	public EditDatapoolDialogOptions(Shell parentShell, Datapool datapool) 
	{
		super(parentShell);

		m_datapool = datapool;

		// SWT.RESIZE is added before the shell exists so the dialog can be resized;
		// getDialogBoundsStrategy then keeps the chosen size.
		setShellStyle(getShellStyle() | SWT.RESIZE);
	}

	/* 
	 * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	protected Control createDialogArea(Composite parent) 
	{
		parent = (Composite)super.createDialogArea(parent);
		
		Composite composite = new Composite(parent,SWT.NONE);
        composite.setFont(parent.getFont());
        composite.setLayoutData(GridDataUtil.createFill());

        // Two columns: the location label and the options group span both, while the
        // name/description group and the column list sit side by side.
        GridLayout layout = new GridLayout(2,false);
        layout.marginHeight = convertVerticalDLUsToPixels(IDialogConstants.VERTICAL_MARGIN);
		layout.marginWidth = convertHorizontalDLUsToPixels(IDialogConstants.HORIZONTAL_MARGIN);
		layout.verticalSpacing = convertVerticalDLUsToPixels(IDialogConstants.VERTICAL_SPACING);
		layout.horizontalSpacing = convertHorizontalDLUsToPixels(IDialogConstants.HORIZONTAL_SPACING);
		
        composite.setLayout(layout);

        // Measures the dialog font so the character-based size hints in the helpers below can be
        // converted to pixels.
        initializeDialogUnits(composite);
        
        m_DatapoolLocation = new CLabel(composite, SWT.LEFT);
        m_DatapoolLocation.setLayoutData(GridDataUtil.createHorizontalFill(2));
        m_DatapoolLocation.setText(m_datapool.getPath());
        
		createNameAndDsc(composite);
		
		createColumnsList(composite);
        
        createOpenModeControls(composite);

		// The override sets OK from enableOK before the base update, so a change in the
		// error-handling controls enables OK unless the wrap conflict is active.
		m_errorHandling = new DialogExceptionProducerUI(TestEditorPlugin.getDefault().getEditorFor(m_datapool), new EndOfDatapoolExceptionCreator())
		{
			protected void updateEditor() {
		    	getButton(Dialog.OK).setEnabled(enableOK);
		    	super.updateEditor();
		    }			
		};
		m_errorHandling.createErrorProducerContents(composite, m_datapool, null);

        LT_HelpListener.addHelpListener(composite, "Edit_Datapool", false);
		
		getShell().setText(TestEditorPlugin.getDefault().getEditorFor(m_datapool).getEditorName());
        setTitle(LoadTestEditorPlugin.getPluginHelper().getString("Dlg.EditDatapool.Title"));
        setMessage(LoadTestEditorPlugin.getPluginHelper().getString("Dlg.EditDatapool.Desc",m_datapool.getName()));
        setTitleImage( LoadTestEditorPlugin.getInstance().getImageManager().getImage("edit_dpops_wiz.gif"));
        
		return parent;
	}

	private void createNameAndDsc(Composite composite)
	{
		Composite gourp = new Composite(composite, SWT.NONE);
		gourp.setLayoutData(GridDataUtil.createFill());
		gourp.setLayout(new GridLayout());
            
        Label label = new Label(gourp, SWT.NONE);
        label.setText(LoadTestEditorPlugin.getPluginHelper().getString("Dlg.Datapool.Label.Name"));

        m_Name = new Text(gourp, SWT.SINGLE|SWT.BORDER|SWT.READ_ONLY);
        m_Name.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        ((GridData)m_Name.getLayoutData()).widthHint = convertWidthInCharsToPixels(32);
		// A null name shows as empty text; the field is read-only, so okPressed writes back the
		// name unchanged.
		m_Name.setText(m_datapool.getName()==null?"":m_datapool.getName()); //$NON-NLS-1$

        label = new Label(gourp, SWT.NONE);
        label.setText(LoadTestEditorPlugin.getPluginHelper().getString("Dlg.Datapool.Label.Desc"));
        
        m_Dsc = new Text(gourp, SWT.MULTI | SWT.BORDER | SWT.V_SCROLL | SWT.WRAP);
        GridData data = new GridData(GridData.FILL_BOTH);
		m_Dsc.setLayoutData(data);
        // Starts at six lines by 32 characters but may shrink to three lines by 15 characters when
        // the dialog is resized.
        data.heightHint = convertHeightInCharsToPixels(6);
        data.widthHint = convertWidthInCharsToPixels(32);
		data.minimumHeight = convertHeightInCharsToPixels(3);
		data.minimumWidth = convertWidthInCharsToPixels(15);
		m_Dsc.setText(m_datapool.getDescription()==null?"":m_datapool.getDescription()); //$NON-NLS-1$
		// Any description edit enables OK unless the wrap conflict has turned enableOK off.
		m_Dsc.addModifyListener(new ModifyListener(){
			public void modifyText(ModifyEvent e)
			{
		    	getButton(Dialog.OK).setEnabled(enableOK);
			}});
	}

	private void createColumnsList(Composite composite)
	{
        Composite gourp = new Composite(composite, SWT.NONE);
		gourp.setLayoutData(GridDataUtil.createFill());
		gourp.setLayout(new GridLayout());
		
        // The harvesters supply both the count shown in the label and the names listed in the text
        // below.
        List hvsts = m_datapool.getHarvesters();
        
        Label label = new Label(gourp, SWT.NONE);
        m_Columns = label;
        m_Columns.setText(LoadTestEditorPlugin.getPluginHelper().getString("Dlg.Datapool.Label.Columns",String.valueOf(hvsts.size())));
        
        GridData data = new GridData(GridData.FILL_HORIZONTAL);
        m_Columns.setLayoutData(data);

        m_ColumnNames = new StyledText(gourp, SWT.MULTI | SWT.BORDER | SWT.V_SCROLL | SWT.READ_ONLY);
        data = new GridData(GridData.FILL_BOTH);
    	
        data.minimumHeight = convertHeightInCharsToPixels(3);
        data.minimumWidth = convertWidthInCharsToPixels(15);
        // Height is six of the text's own line heights, not a font-based character conversion.
        data.heightHint = 6*m_ColumnNames.getLineHeight();
        data.widthHint = convertWidthInCharsToPixels(32);
        m_ColumnNames.setLayoutData(data);
		
		// Each name is followed by Text.DELIMITER, so harvesters a and b give a, delimiter, b,
		// delimiter; an empty list leaves the text empty.
		StringBuffer sb = new StringBuffer(255);
        for (int i=0;i<hvsts.size();i++)
        {
        	DatapoolHarvester dph = (DatapoolHarvester)hvsts.get(i);
        	sb.append(dph.getName());
        	sb.append(Text.DELIMITER);
        }	
        m_ColumnNames.setText(sb.toString());
        // The read-only text takes the group's background so it reads like a label.
        m_ColumnNames.setBackground(gourp.getBackground());
	}
	
	private void createOpenModeControls(Composite parent)
	{
		// Create the open mode buttons
		Group group = new Group(parent, SWT.NONE);
        group.setLayoutData(GridDataUtil.createHorizontalFill(2));
		group.setLayout(new GridLayout());
        group.setText(LoadTestEditorPlugin.getPluginHelper().getString("Dlg.Datapool.Label.Options"));
		
		Composite composite = new Composite(group, SWT.NONE);
		composite.setLayoutData(GridDataUtil.createFill());
		composite.setLayout(new GridLayout(2,false));
		
		// create the open mode combo
        Label label = new Label(composite, SWT.NONE);
        label.setText(LoadTestEditorPlugin.getPluginHelper().getString("Dlg.Datapool.Label.Mode"));
        label.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));
		
		m_cmbMode = new Combo(composite, SWT.READ_ONLY | SWT.BORDER);
		// Items follow DatapoolAccessMode.VALUES order, with display text looked up under
		// Open.Mode. plus the literal's name.
		for( int i = 0 ; i < DatapoolAccessMode.VALUES.size() ; i++ )
		{
			DatapoolAccessMode dpam = DatapoolAccessMode.VALUES.get(i);
			String name = dpam.getName();
			String displayName = LoadTestEditorPlugin.getResourceString("Open.Mode." + name);
			m_cmbMode.add(displayName);
			m_cmbMode.setData(displayName, name);
		}

		// Selection is set by getValue and saved with DatapoolAccessMode.get(index), so each
		// literal's value must equal its position in VALUES.
		m_cmbMode.select(m_datapool.getAccess().getValue());
		m_cmbMode.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e){ getButton(Dialog.OK).setEnabled(enableOK);}
		});
        
//		Combo "Access"
        label = new Label(composite, SWT.NONE);
        label.setText(LoadTestEditorPlugin.getPluginHelper().getString("Dlg.Datapool.Label.Access"));
        label.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));
		
		m_cmbAccess = new Combo(composite, SWT.READ_ONLY | SWT.BORDER);
		// The items must stay in SEQUENTIAL, RANDOM, SHUFFLED order, because the selection comes
		// from getReadType().getValue() and okPressed maps the index back with
		// DatapoolReadType.get.
		m_cmbAccess.add(LoadTestEditorPlugin.getResourceString("Read.Mode." + DatapoolReadType.SEQUENTIAL.getName()));
		m_cmbAccess.add(LoadTestEditorPlugin.getResourceString("Read.Mode." + DatapoolReadType.RANDOM.getName()));
		m_cmbAccess.add(LoadTestEditorPlugin.getResourceString("Read.Mode." + DatapoolReadType.SHUFFLED.getName()));
		m_cmbAccess.select(m_datapool.getReadType().getValue());
		m_cmbAccess.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e){ getButton(Dialog.OK).setEnabled(enableOK);}
		});
		
		composite = new Composite(group, SWT.NONE);
		composite.setLayoutData(GridDataUtil.createFill());
		composite.setLayout(new GridLayout());

		Button button = new Button(composite, SWT.CHECK | SWT.TOGGLE);
		button.setText(LoadTestEditorPlugin.getPluginHelper().getString("Dlg.Datapool.Label.Wrap"));
		button.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));

		m_wrap = m_datapool.isWrap();
		button.setSelection(m_datapool.isWrap());
		button.addSelectionListener(new SelectionAdapter(){
					public void widgetSelected(SelectionEvent e) 
					{
						// Turning wrap on scans the consumers only while hasLoop is false. Finding
						// a loop shows the wrap error, disables OK and returns. Later checks skip
						// the scan and just show the error with OK disabled. With no loop found,
						// enableOK keeps its value.
						m_wrap = ((Button)e.widget).getSelection();
						if( m_wrap )
						{
							if (!hasLoop) {
								List<CBLoopConditionDataSource> m_RemovableLoops = new ArrayList<CBLoopConditionDataSource>();
								for (DataSourceConsumer dsc : m_datapool.getConsumers()) {
									if (dsc instanceof CBLoopConditionDataSource) {
										m_RemovableLoops.add((CBLoopConditionDataSource) dsc);
									}
								}
								// Copying the loops into a list first only serves the count here;
								// nothing is removed until okPressed.
								if (m_RemovableLoops.size() > 0) {
									setErrorMessage(LoadTestEditorPlugin.getPluginHelper().getString("Dlg.Datapool.Wrap.Error"));
									hasLoop = true;
									enableOK = false;
									getButton(Dialog.OK).setEnabled(enableOK);
									return;
								}
							} else {
								enableOK = false;
								setErrorMessage(LoadTestEditorPlugin.getPluginHelper().getString("Dlg.Datapool.Wrap.Error"));
							}
						}
						else
						{
							// Turning wrap off removes the conflict, so the error is cleared and
							// OK becomes available again.
							enableOK = true;
							setErrorMessage(null);
						}
				    	getButton(Dialog.OK).setEnabled(enableOK);
					}
		});

		button = new Button(composite, SWT.CHECK | SWT.TOGGLE);
		button.setText(LoadTestEditorPlugin.getPluginHelper().getString("Dlg.Datapool.Label.Once"));
		button.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));

		m_once = m_datapool.isOncePerUser();
		button.setSelection(m_once);
		button.addSelectionListener(new SelectionAdapter(){
					public void widgetSelected(SelectionEvent e) 
					{
						m_once = ((Button)e.widget).getSelection();
				    	getButton(Dialog.OK).setEnabled(enableOK);
					}
		});
	}
	
	protected int getDialogBoundsStrategy()
	{
		// Only the dialog's size is remembered between openings, not its location.
		return DIALOG_PERSISTSIZE;
	}
	
	protected IDialogSettings getDialogBoundsSettings()
	{
		// Bounds are kept under the EditDatapoolDialogOptions section of the plug-in's dialog
		// settings.
		return LoadTestEditorPlugin.getInstance().getDialogSettingsSection("EditDatapoolDialogOptions", null);
	}

	protected void okPressed() 
	{
		boolean ok;
	    PluginHelper helper = LoadTestEditorPlugin.getPluginHelper();
		// Loop-condition consumers are gathered into a separate list first, so they can be removed
		// from getConsumers without changing that list while it is being iterated.
		if( m_wrap )
		{
			List<CBLoopConditionDataSource> m_RemovableLoops = new ArrayList<CBLoopConditionDataSource>();
			for( DataSourceConsumer dsc : m_datapool.getConsumers() )
			{
				if( dsc instanceof CBLoopConditionDataSource )
					m_RemovableLoops.add((CBLoopConditionDataSource)dsc);
			}
			if( m_RemovableLoops.size() > 0 )
			{
				// Declining returns without super.okPressed, so the dialog stays open and nothing
				// at all is written to the datapool.
				ok = MessageDialog.openConfirm(PlatformUI.getWorkbench().getDisplay().getActiveShell(),helper.getString("Dlg.Datapool.Warning.Title"),helper.getString("Dlg.Datapool.Warning.Msg"));
				if( !ok )
					return;
				for( CBLoopConditionDataSource loop : m_RemovableLoops )
				{
					// Each loop is dropped from the datapool's consumer list and also unlinked
					// from the datapool.
					m_datapool.getConsumers().remove(loop);
					loop.unlink(m_datapool);
				}
			}
		}
		m_datapool.setName(m_Name.getText());
		m_datapool.setDescription(m_Dsc.getText());

		m_datapool.setWrap(m_wrap);
		m_datapool.setOncePerUser(m_once);
		
		// Combo positions are turned back into literals by index, which relies on the item orders
		// set up in createOpenModeControls.
		m_datapool.setAccess(DatapoolAccessMode.get(m_cmbMode.getSelectionIndex()));
		m_datapool.setReadType(DatapoolReadType.get(m_cmbAccess.getSelectionIndex()));
		
		// Closes the dialog with the OK return code only after every field has been written.
		super.okPressed();
	}

	/*
	 * @see org.eclipse.jface.dialogs.Dialog#cancelPressed()
	 */
	protected void cancelPressed() 
	{
		// Lets the error-handling controls clean up before the base class closes with the cancel
		// return code.
		m_errorHandling.cleanUp();
		super.cancelPressed();
	}
	
    /**
     * Creates (opens) the dialog.
     */
	public void create() {
        super.create();
        // Runs after super.create has built the dialog area and the buttons, so m_Name exists when
        // it takes focus.
        m_Name.setFocus();
    }
	
	  /**
     * Creates the buttons of the button bar (OK, Cancel) and disables OK until something changes.
     */
    protected void createButtonsForButtonBar(Composite parent) 
    {
    	super.createButtonsForButtonBar(parent);
    	Button b = getButton(Dialog.OK);
   		// OK starts disabled until a listener enables it; those listeners fire only on user
   		// changes, after this button exists.
   		b.setEnabled(false);
    }

}
