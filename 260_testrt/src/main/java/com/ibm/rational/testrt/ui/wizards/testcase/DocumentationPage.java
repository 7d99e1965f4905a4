/*
 * Lets the user edit published and internal documentation for each test asset of a new test case,
 * one asset at a time, chosen in a header combo. Each asset keeps a generated default text and,
 * once the user types, an edited text; the getters prefer the edited text, and a field shows the
 * info background while it still holds the default. setTestAssets, reached through
 * selectionChanged when the asset set changes, drops the state of assets no longer present,
 * regenerates defaults that were not edited and refreshes the fields. The page always reports
 * itself complete, so documentation is optional.
 */
package com.ibm.rational.testrt.ui.wizards.testcase;

import com.ibm.rational.testrt.model.testasset.Type;
import com.ibm.rational.testrt.test.model.TestAssetAccess;
import com.ibm.rational.testrt.test.model.TypeAccess;
import com.ibm.rational.testrt.test.ui.Log;
import com.ibm.rational.testrt.ui.utils.Toolkit;
import com.ibm.rational.testrt.ui.wizards.WIZARDMSG;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.eclipse.cdt.core.model.CModelException;
import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.cdt.core.model.IDeclaration;
import org.eclipse.cdt.core.model.IFunctionDeclaration;
import org.eclipse.cdt.core.model.IMethodDeclaration;
import org.eclipse.cdt.core.model.IVariableDeclaration;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.PreferencesUtil;

public class DocumentationPage extends WizardPage 
    implements ModifyListener, SelectionListener, ITestAssetSelectionListener
{
	// Widgets
	private StyledText txt_internal;
	private StyledText txt_published;
	private Link lnk_prefs;
	/**
	 * Combo listing the current assets; its selection is the key used with all four maps.
	 */
	private TestAssetCombo header;

	// Data
	private Map<IDeclaration,String> default_published_doc = new HashMap<IDeclaration,String>();
	/**
	 * Like the map above, this holds generated text; in both default maps a null value marks an
	 * asset whose text the user has edited.
	 */
	private Map<IDeclaration,String> default_internal_doc = new HashMap<IDeclaration,String>();
	/**
	 * Text typed by the user for each asset; when non-null it takes precedence over the matching
	 * default map.
	 */
	private Map<IDeclaration,String> published_doc = new HashMap<IDeclaration,String>();
	private Map<IDeclaration,String> internal_doc = new HashMap<IDeclaration,String>();

	public DocumentationPage(String pageName) {
		super(pageName);
	}

	
	private Composite createDocumentationComposite(Composite parent)
	{
		Composite doc_composite = new Composite(parent, SWT.NONE);
		doc_composite.setLayout(new GridLayout());
		doc_composite.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL ));
		Label l = new Label(doc_composite, SWT.NONE);
		l.setText(WIZARDMSG.TESTCASE_PUBLISHED_DOC_LABEL);
		txt_published = new StyledText(doc_composite, SWT.MULTI|SWT.BORDER);
		txt_published.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL));
		txt_published.addModifyListener(this);
		l = new Label(doc_composite, SWT.NONE);
		l.setText(WIZARDMSG.TESTCASE_INTERNAL_DOC_LABEL);
		txt_internal = new StyledText(doc_composite, SWT.MULTI|SWT.BORDER);
		txt_internal.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL));
		txt_internal.addModifyListener(this);
        Label sep = new Label(doc_composite, SWT.HORIZONTAL | SWT.SEPARATOR);
        sep.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		return doc_composite;
	}
	
	/**
	 * Fills both fields from the default maps alone, ignoring edited text, and tints a field with
	 * the info background when its default is non-empty.
	 */
	private void updateDocumentation()
	{   
	    txt_published.setText(Toolkit.NotNull(default_published_doc.get(header.getSelection())));
	    if ( default_published_doc != null && default_published_doc.get(header.getSelection()).length()>0)
			txt_published.setBackground(txt_published.getDisplay().getSystemColor(SWT.COLOR_INFO_BACKGROUND));
	    
		txt_internal.setText(Toolkit.NotNull(default_internal_doc.get(header.getSelection())));
		if ( default_internal_doc != null && default_internal_doc.get(header.getSelection()).length()>0)
			txt_internal.setBackground(txt_internal.getDisplay().getSystemColor(SWT.COLOR_INFO_BACKGROUND));
	}

	public void createControl(Composite parent)
	{
		Composite base = new Composite(parent, SWT.NONE);
	
		base.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL));
		base.setLayout(new GridLayout());
		setControl(base);

		// Header
        header = new TestAssetCombo(base, SWT.NONE);
        header.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
        header.addSelectionListener( this );

		final Label sep = new Label(base, SWT.HORIZONTAL | SWT.SEPARATOR);
		sep.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

		// Documentation composite
		createDocumentationComposite(base);
		
        lnk_prefs = new Link(base, SWT.NONE);
        lnk_prefs.setText("<a>" + WIZARDMSG.OPEN_PREFS_LABEL + "</a>"); 
        lnk_prefs.addSelectionListener( this );
        
		PlatformUI.getWorkbench().getHelpSystem().setHelp(base, "com.ibm.rational.testrt.test.ui.wuwc0020");
	}
	
	public boolean canFlipToNextPage()
	{
		return true;
	}

	public boolean isPageComplete()
	{
		return true;
	}
	
	public IDialogSettings getDialogSettings() { return getWizard().getDialogSettings(); }

	/**
	 * Returns the edited text when one is stored, else the default, and null when neither exists.
	 */
	public String getPublishedDocumentation(IDeclaration asset)
	{
		if ( published_doc.get(asset) == null)
		    return  default_published_doc.get(asset);
		return  published_doc.get(asset);
	}
	
	public String getInternalDocumentation(IDeclaration asset)
	{
		if ( internal_doc.get(asset) == null)
		    return  default_internal_doc.get(asset);
		return  internal_doc.get(asset);
	}
	
	private void setDefaultPublishedDocumentation(IDeclaration dec, String doc)
	{
		default_published_doc.put(dec, doc);
	}
	
	private void setDefaultInternalDocumentation(IDeclaration dec, String doc)
	{
		default_internal_doc.put(dec, doc);
	}
	
	private void updatePage()
	{
		if ( txt_published != null ) {
			// The listener is detached while the text is set from code; otherwise modifyText would
			// record it as a user edit and null out the default.
			txt_published.removeModifyListener(this);
			txt_published.setText(Toolkit.NotNull(getPublishedDocumentation((IDeclaration)header.getSelection())));
			txt_published.addModifyListener(this);
			// The info background marks text that is still the generated default, and the list
			// background marks edited text.
			txt_published.setBackground(txt_published.getDisplay().getSystemColor(isDefaultPublishedDocumentation((IDeclaration)header.getSelection()) ? SWT.COLOR_INFO_BACKGROUND : SWT.COLOR_LIST_BACKGROUND));
		}
		if ( txt_internal != null ) {
			txt_internal.removeModifyListener(this);
			txt_internal.setText(Toolkit.NotNull(getInternalDocumentation((IDeclaration)header.getSelection())));
			txt_internal.addModifyListener(this);
			txt_internal.setBackground(txt_published.getDisplay().getSystemColor(isDefaultInternalDocumentation((IDeclaration)header.getSelection()) ? SWT.COLOR_INFO_BACKGROUND : SWT.COLOR_LIST_BACKGROUND));
		}
	}

	
	/**
	 * True while a generated default is stored; modifyText sets the entry to null on the first
	 * edit, which makes this false.
	 */
	private boolean isDefaultPublishedDocumentation(IDeclaration asset)
	{
		if ( default_published_doc.get(asset) != null )
			return true;
		return false;
	}
	
	private boolean isDefaultInternalDocumentation(IDeclaration asset)
	{
		if ( default_internal_doc.get(asset) != null )
			return true;
		return false;
	}
	
	protected void setFocus() { txt_published.setFocus();}

	public void modifyText(ModifyEvent e)
	{
		Object src = e.getSource();
		if (src == txt_published) {
		    // Typing drops the default for the selected asset, so later setTestAssets calls keep
		    // non-empty user text instead of regenerating it.
		    default_published_doc.put((IDeclaration)header.getSelection(), null);
		    txt_published.setBackground(txt_published.getDisplay().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
		    published_doc.put((IDeclaration)header.getSelection(), txt_published.getText());
		}
		else if (src == txt_internal)
		{
		    default_internal_doc.put((IDeclaration)header.getSelection(), null);
		    txt_internal.setBackground(txt_published.getDisplay().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
		    internal_doc.put((IDeclaration)header.getSelection(), txt_internal.getText());
		}
		else
		{
			throw new Error("Unhandled src: "+src);
		}
	}

    /**
     * Opens the preference dialog on the test generation page, with the page list limited to that
     * page alone.
     */
    private void doOpenPreferences()
    {
        String pref_page_id = "com.ibm.rational.testrt.test.ui.preferences.TestGenerationPreferencePage";
        PreferenceDialog dlg = PreferencesUtil.createPreferenceDialogOn(
    			lnk_prefs.getShell(),
                pref_page_id,
                new String[] { pref_page_id },
                null
    	);
        dlg.open();
    }

    public void widgetDefaultSelected(SelectionEvent e)
    {
    }

    /**
     * A link click opens preferences, a header change reloads both fields for the newly selected
     * asset, and an event from any other source raises an Error.
     */
    public void widgetSelected(SelectionEvent e)
    {
        Object src = e.getSource();
        if (src == lnk_prefs)
            doOpenPreferences();
        else if (src == header)
        {
    	    updatePage();
    	}
        else
            throw new Error("unhandled source: "+src);
    }

    public void setTestAssets(Collection<IDeclaration> new_assets,ICProject project)
    {
        // Assets in the combo but absent from the new set lose all four map entries, so selecting
        // one again later starts from fresh defaults.
        List<IDeclaration> removed = new ArrayList<IDeclaration>();
        if ( header.getItems() != null )
			for (final Object d : header.getItems() )
	            if (!new_assets.contains((IDeclaration)d))
	            {
	                removed.add((IDeclaration)d);
	            }
        for (final IDeclaration d : removed)
        {
            published_doc.remove(d);
            internal_doc.remove(d);
            default_internal_doc.remove(d);
            default_published_doc.remove(d);
        }
        
        // Enable header only when several assets are given
        header.setEnabled( new_assets.size() > 1 );
        
		for(final IDeclaration tasset: new_assets ) {
		    String pdoc = getPublishedDocumentation(tasset);
		    // A published default is generated again for a non-null asset whose text is missing,
		    // empty or still the default; edited non-empty text is left alone.
		    if (tasset != null && ((pdoc == null) || (pdoc.length()==0) || isDefaultPublishedDocumentation(tasset)))
		    {
		        // Methods are tested before functions because a method declaration is also a
		        // function declaration; both use the prototype, falling back to the element name
		        // when it is null or empty.
		        if (tasset instanceof IMethodDeclaration) {
		        		String p = TestAssetAccess.getFunctionPrototype((IFunctionDeclaration) tasset);
		        		if (p == null || p.length() == 0){
		        			p = tasset.getElementName();
		        		}
		        		pdoc = NLS.bind(WIZARDMSG.DEFAULT_PUBLISHED_METHOD_DOC, p);
		        }
		        else if (tasset instanceof IFunctionDeclaration) {
		        		String p = TestAssetAccess.getFunctionPrototype((IFunctionDeclaration) tasset);
		        		if (p == null || p.length() == 0){
		        			p = tasset.getElementName();
		        		}
		        		pdoc = NLS.bind(WIZARDMSG.DEFAULT_PUBLISHED_FUNCTION_DOC, p);
		        }
		        else if (tasset instanceof IVariableDeclaration) {
		        	try
		        	{
			            // Variables use the name of the resolved type, empty when it has none; on
			            // a CModelException the error is logged and pdoc keeps the value read
			            // above.
			            Type type = TypeAccess.createTypeFromTypeName(((IVariableDeclaration)tasset).getTypeName(), project);
			            String stype = type.getName();
			            if ( stype == null )
			                stype = "";
			            pdoc = NLS.bind(WIZARDMSG.DEFAULT_PUBLISHED_VARIABLE_DOC, stype, ((IVariableDeclaration)tasset).getElementName());
		        	}
		        	catch (CModelException e) { Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, e); }
		        }
			    // Skipped only when no text existed and none was generated, as for an asset of
			    // another kind with nothing stored.
			    if ( pdoc != null )
			        setDefaultPublishedDocumentation(tasset, pdoc);
		    }
			String idoc = getInternalDocumentation(tasset);
		    // The internal default carries the current date in the full US-English format, so it
		    // is refreshed on each call while it remains unedited.
		    if (idoc == null || idoc.length()==0  || isDefaultInternalDocumentation(tasset))
		    {
		        Date d = new Date();
		    	java.text.DateFormat df = DateFormat.getDateInstance(DateFormat.FULL, Locale.US);
		    	String sdate = df.format(d);
		        setDefaultInternalDocumentation(tasset, NLS.bind(WIZARDMSG.DEFAULT_INTERNAL_DOC, sdate));
		    }
		}
		
		// The combo receives the new list before updatePage reads its selection.
		header.setTestAssets( new_assets.toArray() );

		updatePage();
    }

    
    /**
     * Copies the array into a list and delegates; the project is used to resolve variable types.
     */
    public void selectionChanged(IDeclaration[] selection,ICProject project)
    {
        List<IDeclaration> decls = new ArrayList<IDeclaration>();
        for (final IDeclaration d : selection)
            decls.add( d );
        setTestAssets(decls,project);
    }
}
