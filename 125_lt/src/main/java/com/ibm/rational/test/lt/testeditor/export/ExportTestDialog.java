/*
 * Builds a resizable dialog that gathers where to export a test log, which text format to use, and
 * extra options from protocol-specific providers. createDialogArea lays out a path row with a
 * browse button and a format combo, then createProtocolOptions asks UIExtensionManager for the
 * providers of each given protocol and gives each one its own group. createButtonBar keeps Finish
 * disabled until a path is entered. okPressed copies the trimmed path, the chosen format value and
 * every provider's properties into fields, which the getters return after the dialog closes.
 */
package com.ibm.rational.test.lt.testeditor.export;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

public class ExportTestDialog extends TitleAreaDialog{
	private Text filePathText;
	private Combo exportFormatCombo;
	private String filePath;
	private String exportFormat;
	/**
	 * Filled by the providers in okPressed; the getter hands out this same map instance.
	 */
	private HashMap<String,String> exportProperties = new HashMap<String,String>();
	/**
	 * formatLabels and formatValues are parallel: combo index i shows label i and stores value i,
	 * so both arrays must keep the same order and length.
	 */
	private String[] formatLabels = {Messages.FLAT_TEXT_DEFAULT, Messages.FLAT_TEXT_UNICODE};
	private String[] formatValues = {ExportTestUserInput.TEST_LOG_DEFAULT_FORMAT, ExportTestUserInput.TEST_LOG_UNICODE_FORMAT};
	private List<String> protocols;
	/**
	 * Collected once in createProtocolOptions and walked again in okPressed, so the providers that
	 * drew sections are the ones asked for properties.
	 */
	private List<IExportTestUIProvider> protocolUIProviders;

	
	public ExportTestDialog(Shell parentShell, List<String> protocols){
		super(parentShell);
		// Adds close, border, title and resize to the inherited style so the user can resize the
		// dialog.
		setShellStyle(getShellStyle() | SWT.CLOSE | SWT.BORDER | SWT.TITLE | SWT.RESIZE);
		this.protocols = protocols;
		this.protocolUIProviders = new ArrayList<IExportTestUIProvider>();
		
	}
	
	protected Control createDialogArea(Composite parent) {
		// The superclass returns the composite that holds the content, and everything below is
		// placed inside it.
		parent = (Composite) super.createDialogArea(parent);
		parent.getShell().setText(Messages.EXE_HIS_WIZARD_TITLE);
		GridData gridData=null;
		
		
		Composite mainComposite = new Composite(parent, SWT.NONE);
		mainComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
		mainComposite.setLayout(new GridLayout());
		
		
		
		Composite filePathComposite = new Composite(mainComposite, SWT.NONE);
		gridData = new GridData();
		gridData.horizontalAlignment = SWT.FILL;
		gridData.grabExcessHorizontalSpace = true;
		filePathComposite.setLayoutData(gridData);
		GridLayout fileLocGridLayout = new GridLayout();
		// Three columns hold the label, the text field and the browse button in one row.
		fileLocGridLayout.numColumns = 3;
		fileLocGridLayout.makeColumnsEqualWidth=false;
		filePathComposite.setLayout(fileLocGridLayout);
		
		
		Label filePathLabel = new Label(filePathComposite, SWT.NONE);
		filePathLabel.setText(Messages.EXPORT_TEST_LOG_DIALOG_LOCATION);
		gridData = new GridData();
		gridData.horizontalAlignment = SWT.FILL;
		filePathLabel.setLayoutData(gridData);
		
		filePathText = new Text(filePathComposite, SWT.BORDER);
		gridData = new GridData();
		gridData.horizontalAlignment = SWT.FILL;
		gridData.grabExcessHorizontalSpace = true;
		// Gives the path field a starting width of 300 pixels before it grabs any extra space.
		gridData.widthHint = 300;
		filePathText.setLayoutData(gridData);
		
		
		Button browseButton = new Button(filePathComposite, SWT.PUSH);
		browseButton.setText(Messages.EXP_WIZ_BROWSE_LABEL);
		gridData = new GridData();
		gridData.horizontalAlignment = SWT.FILL;
		browseButton.setLayoutData(gridData);
		browseButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				FileDialog dialog = new FileDialog(getShell(), SWT.SAVE);
				String[] filterExtensions = new String[] { "*.txt", "*.*" }; //$NON-NLS-1$ //$NON-NLS-2$
				dialog.setFilterExtensions(filterExtensions);
				dialog.setText(Messages.SAVE_DIALOG_TITLE);
				// open returns null when the user cancels, and then the field and the Finish
				// button stay as they were.
				String result = dialog.open();
				if (result != null) {
					filePathText.setText(result);
					// Enables Finish here because the key listener only reacts to typing, not to
					// text set by code.
					getButton(IDialogConstants.OK_ID).setEnabled(true);
				}
			}
		});
		
		
		Composite exportFormatComposite = new Composite(mainComposite, SWT.NONE);
		GridLayout formatLayout = new GridLayout();
		formatLayout = new GridLayout();
		formatLayout.numColumns = 2;
		formatLayout.makeColumnsEqualWidth=false;
		exportFormatComposite.setLayout(formatLayout);
		gridData = new GridData();
		gridData.horizontalAlignment = SWT.FILL;
		gridData.grabExcessHorizontalSpace = true;
		exportFormatComposite.setLayoutData(gridData);
		
		Label fLabel = new Label(exportFormatComposite, SWT.NONE);
		fLabel.setText(Messages.EXPORT_FORMAT);
		gridData = new GridData();
		gridData.horizontalAlignment = SWT.FILL;
		fLabel.setLayoutData(gridData);
		
		exportFormatCombo = new Combo(exportFormatComposite, SWT.DROP_DOWN | SWT.READ_ONLY);
		exportFormatCombo.setItems(formatLabels);
		// Preselects index 0, which maps to TEST_LOG_DEFAULT_FORMAT in okPressed.
		exportFormatCombo.select(0);
		GridData comboGridData = new GridData();
		comboGridData.horizontalAlignment = SWT.FILL;
		comboGridData.grabExcessHorizontalSpace = true;
		exportFormatCombo.setLayoutData(comboGridData);
		
		// Protocol sections come after the format row and before the filler labels and separator.
		createProtocolOptions(mainComposite);
				
		(new Label(mainComposite, SWT.NONE))
		.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		(new Label(mainComposite, SWT.NONE))
		.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		
		
		// The two filler labels above grab the spare vertical space, which pushes this separator
		// to the bottom.
		Label l = new Label(mainComposite, SWT.SEPARATOR | SWT.HORIZONTAL);
		l.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
		
		PlatformUI.getWorkbench().getHelpSystem().setHelp(parent,"com.ibm.rational.test.lt.execution.export.ExportDlg"); //$NON-NLS-1$
		setTitle(Messages.EXE_HIS_WIZARD_TITLE);
		setMessage(Messages.EXPORT_TEST_LOG_DIALOG_MSG);
		
	return parent;
	}

	public void widgetSelected(SelectionEvent e) {
		
		
	}


	protected void createProtocolOptions(Composite mainComposite) {
		// If a protocol name appears twice in the list, its providers are added twice and each
		// gets two sections.
		for( String s : protocols) {
			protocolUIProviders.addAll (UIExtensionManager.INSTANCE.getUIProviders(s));
		}
		
		// Each provider gets a spacer label followed by a Group that it fills itself.
		for(IExportTestUIProvider provider : protocolUIProviders) {
			(new Label(mainComposite, SWT.NONE)).setLayoutData(new GridData(
					SWT.FILL, SWT.FILL, true, false, 1, 1));
			Group section = new Group(mainComposite, SWT.NONE);
			GridData gridData = new GridData();
			gridData.horizontalAlignment = SWT.FILL;
			gridData.grabExcessHorizontalSpace = true;
			section.setLayoutData(gridData);
			
			String sectionTitle = provider.getTitle();
			// A null or empty title leaves the group without a caption.
			if( sectionTitle!=null && sectionTitle.length()>0 )	section.setText(sectionTitle);
			
			provider.createProtocolExportArea(section);			
		}
		
	}

	@Override
	protected Control createButtonBar(Composite parent) {
		// JFace builds the button bar after the dialog area, so filePathText normally exists by
		// the time this runs.
		Control control = super.createButtonBar(parent);
		final Button okButton = getButton(IDialogConstants.OK_ID);
		// Starts disabled because the path field is empty when the dialog opens.
		okButton.setEnabled(false);
		okButton.setText(IDialogConstants.FINISH_LABEL);		
		if( filePathText != null ) {
			filePathText.addKeyListener(new KeyListener() {
				
				public void keyReleased(KeyEvent e) {
					// Trimming means a path of only spaces, such as "   ", leaves Finish disabled.
					okButton.setEnabled((filePathText.getText()).trim().length()>0); 
					
				}
				
				public void keyPressed(KeyEvent e) {
					
					
				}
			});
		}
	return control;
	}
	
	@Override
	protected void okPressed() {
		if (filePathText != null){
			// Stored trimmed, so " a.txt " becomes "a.txt".
			filePath = filePathText.getText().trim();
		}
		if (exportFormatCombo != null){
			// An index of -1 means nothing is selected and falls back to the default format.
			if (exportFormatCombo.getSelectionIndex() == -1 ){
				exportFormat = ExportTestUserInput.TEST_LOG_DEFAULT_FORMAT;
			}else{
				exportFormat = formatValues[exportFormatCombo.getSelectionIndex()];
			}
		}
		
		// Providers must read their controls here, before super.okPressed closes the dialog and
		// disposes the widgets.
		for(IExportTestUIProvider provider : protocolUIProviders) {
			provider.contributeProtocolProperties(exportProperties);			
		}
		
	// The superclass sets the OK return code and closes the dialog.
	super.okPressed();
	}
	
	@Override
	public boolean close() {
		if( titleImage!=null ) titleImage.dispose();
	return super.close();
	}
	
	// getters
	public String getFilePath(){
		// Stays null unless OK was pressed.
		return filePath;
	}
	
	public String getExportFormat(){
		return exportFormat;
	}
	
	public HashMap<String, String> getExportProperties() {
		// Returns the live map, not a copy.
		return exportProperties;
	}

	private Image titleImage;
}
