/*
 * Lets the user pick the XSL stylesheet for a report from one of three sources: a stylesheet
 * bundled in the core plug-in's xsl folder, a local file chosen through a file dialog, or a typed
 * URL. Each source has a radio button with its own field. createControl builds the widgets and
 * then calls init, which restores the last choice and field texts from dialog settings and fills
 * the bundled list. Every radio, browse or URL change re-enables the matching field and calls
 * validate. Callers read the result through getSelection and getXSL, and the page is complete when
 * the selected source has non-empty text.
 */
package com.ibm.rational.testrt.ui.wizards.report;

import com.ibm.rational.testrt.test.core.TestRTTestCore;
import com.ibm.rational.testrt.test.ui.Log;
import com.ibm.rational.testrt.test.ui.utils.UMSG;
import com.ibm.rational.testrt.ui.wizards.WIZARDMSG;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.net.URL;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

public class XSLSelectionPage extends WizardPage implements SelectionListener
{
	private Text xsl_file;
	private Text xsl_url;
	private Button browse;
	private Button xslFileButton;
	private Button xsltURLbutton;
	private Button defaultxslFileButton;
	private Combo  defaultxsl_file;

	/**
	 * Keys under which init reads from dialog settings the selected source (as an int), the
	 * bundled file name, the user file path and the URL.
	 */
	public static final String XSL_SELECTION    = "XSL_SELECTION";
	public static final String XSL_DEFAULT_FILE         = "XSL_DEFAULT_FILE";
	public static final String XSL_USER_FILE         = "XSL_USER_FILE";
	public static final String XSL_URL          = "XSL_URL";
		
	/**
	 * Wizard dialog-settings key holding the last folder browsed, so the next file dialog opens
	 * there.
	 */
	private final static String BROWSED_PATH = "BROWSED_PATH";
	
	/**
	 * Source codes returned by getSelection and accepted by getXSL; the int stored under
	 * XSL_SELECTION uses the same values.
	 */
	public static final int DEFAULT_XSL = 0;
	public static final int USER_XSL = 1;
	public static final int URL_XSL = 2;
	
	protected XSLSelectionPage(String pageName) {
		super(pageName);
	}

	public void createControl(Composite parent) {
		Composite base = new Composite(parent,SWT.NONE);
		// Three columns: radio button, field, then either the browse button or the field spanning
		// the last two columns.
		base.setLayout(new GridLayout(3,false));
		setControl(base);
		
		defaultxslFileButton = new Button(base,SWT.RADIO);
		defaultxslFileButton.addSelectionListener(this);
		// Read-only, so the choice is limited to the names init adds.
		defaultxsl_file = new Combo(base,SWT.BORDER | SWT.READ_ONLY);
		GridData gd_combo = new GridData(SWT.FILL,GridData.FILL_HORIZONTAL,false,false,2,0);
		defaultxsl_file.setLayoutData(gd_combo);

		xslFileButton = new Button(base,SWT.RADIO);
		xslFileButton.setText(WIZARDMSG.REPORT_XSL_XSLFILE);
		xslFileButton.addSelectionListener(this);
		// Read-only: the path can only come from the browse dialog or from saved settings.
		xsl_file = new Text(base,SWT.BORDER | SWT.READ_ONLY);
		xsl_file.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		browse=new Button(base,SWT.NONE);
		browse.setText(UMSG.BROWSE_BUTTON_LABEL);
		browse.addSelectionListener(this);
		
		xsltURLbutton = new Button(base,SWT.RADIO);
		xsltURLbutton.setText(WIZARDMSG.REPORT_XSL_XSLURL);
		xsltURLbutton.addSelectionListener(this);
		xsl_url = new Text(base,SWT.BORDER);
		GridData gd_url = new GridData(GridData.FILL_HORIZONTAL);
		gd_url.horizontalSpan=2;
		xsl_url.setLayoutData(gd_url);
		xsl_url.addSelectionListener(this);
		// Each keystroke in the URL re-validates, so the page's completeness follows whether the
		// field is empty.
		xsl_url.addModifyListener(new ModifyListener() {
			public void modifyText(final ModifyEvent e)
			{
				validate();
			}
		});
		
		// init must run after every widget exists, since it sets their selection, text and
		// enablement.
		init();
		
		PlatformUI.getWorkbench().getHelpSystem().setHelp(base,"com.ibm.rational.testrt.test.ui.wuwr0030");//$NON-NLS-1$
	}
	
	/**
	 * Checks the radio buttons in a fixed order and returns -1 if none is selected; getXSL maps -1
	 * to null, which leaves the page incomplete.
	 */
	public int getSelection(){
		if (xslFileButton.getSelection()) {
			return USER_XSL;
		}
		if (defaultxslFileButton.getSelection()) {
			return DEFAULT_XSL;
		}
		if (xsltURLbutton.getSelection()) {
			return URL_XSL;
		}
		return -1;
	}
	
	private void init(){
		int select = DEFAULT_XSL;
		try{
			// getInt throws NumberFormatException when the key is missing or not numeric, and the
			// catch keeps DEFAULT_XSL; a stored value outside 0..2 selects no radio button.
			select = getWizard().getDialogSettings().getInt(XSL_SELECTION);
		}catch(NumberFormatException e){}
		defaultxslFileButton.setSelection(select == DEFAULT_XSL);
		xslFileButton.setSelection(select == USER_XSL);
		xsltURLbutton.setSelection(select == URL_XSL);
		
		String text;
		
		text = getDialogSettings().get(XSL_USER_FILE);
		if(text != null){
			xsl_file.setText(text);
		}
		
		text = getDialogSettings().get(XSL_URL);
		if(text != null){
			xsl_url.setText(text);
		}
		
		// Get all xsl files in directory xsl to populate the combo box
		URL[] url = FileLocator.findEntries(TestRTTestCore.getDefault().getBundle(), new Path("xsl")); //$NON-NLS-1$
		// Only the first entry found is used; toFileURL turns it into a file URL so its directory
		// can be listed on disk.
		if (url.length > 0) {
			try {
				IPath path = new Path(FileLocator.toFileURL(url[0]).getPath());
				File[] files = path.toFile().listFiles(new FilenameFilter() {
					public boolean accept(File dir, String name) {
						// Case-sensitive: names must end in .xsl, so report.XSL is skipped; the
						// isFile check below drops directories that pass the filter.
						return(name.matches(".*\\.xsl")); //$NON-NLS-1$
					}
				});
				for (File f : files)
					if (f.isFile())
						defaultxsl_file.add(f.getName());
			}
			catch (IOException e) {
				// A failed conversion leaves the combo empty, but the page still opens.
				Log.log(Log.TSUI0034E_CANNOT_ACCESS_PATH,e,e.getMessage());
			}
		}
		
		// A saved bundled name is shown as it is; otherwise the first listed stylesheet is chosen.
		text = getDialogSettings().get(XSL_DEFAULT_FILE);
		if(text != null){
			defaultxsl_file.setText(text);
		}else{
			defaultxsl_file.select(0);
		}

		enableField();
	}
	
	public boolean isDefaultXSL(){
		return defaultxslFileButton.getSelection();
	}
	
	public boolean isUserXSL(){
		return xslFileButton.getSelection();
	}

	public boolean isUrlXSL(){
		return xsltURLbutton.getSelection();
	}
	
	/**
	 * Returns the text of the field for the given source, or null for any other code such as -1.
	 */
	public String getXSL(int selection){
		switch (selection) {
		case DEFAULT_XSL:
			return defaultxsl_file.getText();
		case USER_XSL:
			return xsl_file.getText();
		case URL_XSL:
			return xsl_url.getText();
		default:
			break;
		}
		return null;
	}
	
	/**
	 * Starts in the last browsed folder; on cancel, open returns null and both the path and the
	 * saved folder stay unchanged.
	 */
	private void handleBrowse() {
		String path=getWizard().getDialogSettings().get(BROWSED_PATH);
		FileDialog dlg=new FileDialog(getShell(),SWT.OPEN);
		dlg.setText(WIZARDMSG.REPORT_XSL_FILEDIALOGTITLE);
		dlg.setFilterExtensions(new String[] {"*.xsl"});//$NON-NLS-1$
		if(path!=null){
			dlg.setFilterPath(path);
		}
		String file=dlg.open();
		if(file!=null){
			xsl_file.setText(file);
			// Stores the folder the dialog ended in, not the chosen file.
			getWizard().getDialogSettings().put(BROWSED_PATH,dlg.getFilterPath());
		}
	}
	
	public void widgetDefaultSelected(final SelectionEvent e)
	{
		validate();
	}
	
	public void widgetSelected(final SelectionEvent e)
	{
		Object src=e.getSource();
		// A radio change switches which field is editable; every event, including browse, ends in
		// validate so completeness tracks the new state.
		if (src==xslFileButton || src==xsltURLbutton || src==defaultxslFileButton) {
			enableField();
		}
		if(src==browse){
			handleBrowse();
		}
		validate();
	}

	private void enableField(){
		defaultxsl_file.setEnabled(defaultxslFileButton.getSelection());
		xsl_file.setEnabled(xslFileButton.getSelection());
		// The browse button is enabled together with the user-file field.
		browse.setEnabled(xslFileButton.getSelection());
		xsl_url.setEnabled(xsltURLbutton.getSelection());
	}
	
	@Override
	public boolean isPageComplete() {
		boolean result = false;
		String xsl = getXSL(getSelection());
		if (xsl != null && xsl.length() > 0) {
			result = true;
		}
		return result;
	}

	public void validate()
	{
		// Pushes the result of isPageComplete into the page-complete state, so the wizard
		// container updates its buttons.
		if (isPageComplete()) {
			setPageComplete(true);
		}
		else {
			setPageComplete(false);
		}
	}
}
