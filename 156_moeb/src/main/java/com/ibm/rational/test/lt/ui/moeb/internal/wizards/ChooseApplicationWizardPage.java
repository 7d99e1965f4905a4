package com.ibm.rational.test.lt.ui.moeb.internal.wizards;

import com.ibm.rational.test.lt.models.behavior.moeb.application.Application;
import com.ibm.rational.test.lt.models.behavior.moeb.application.ApplicationOS;
import com.ibm.rational.test.lt.models.behavior.moeb.application.ApplicationStatus;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.ApplicationManager;
import com.ibm.rational.test.lt.ui.moeb.internal.editors.applications.ApplicationContentProvider;
import com.ibm.rational.test.lt.ui.moeb.internal.editors.applications.ApplicationStyledLabelProvider;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.IMG;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.Toolkit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

import org.eclipse.jface.dialogs.DialogSettings;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.DelegatingStyledCellLabelProvider;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.PlatformUI;

/**
 * Abstract because doubleClick from IDoubleClickListener is left to subclasses.
 */
public abstract class ChooseApplicationWizardPage
	extends WizardPage
	implements ISelectionChangedListener, IDoubleClickListener, Listener, SelectionListener
{
	/** Inner class to sort applications by their displayed label */
	private class AppNameVersionComparator implements Comparator<Application>
	{
		@Override
		public int compare( Application a1, Application a2)
		{
			// Sorting uses the same label text shown in the table, so label_provider must already
			// exist, which is only true after createControl.
			String s1 = label_provider.getText( a1);
			String s2 = label_provider.getText( a2);
			int cmp = Toolkit.Compare(s1, s2, true);
			
			return cmp;
		}		
	}
	
	// Properties
	/** Control that hold the view */
	private TableViewer table;
	
	/** Variable that hold the user selection */
	private Application selection;

	/** Filter applications that are available */
	private boolean available_apps_only;
	
	/** Filter applications for a specific operating system */
	private ApplicationOS os_only;
	
	/** Filter applications that are not usable because the same as the one being modified */
	private Application remove_me_from_list;
	
	// Group applications with the same remove before alphabetical order
	private boolean group_same_remove_app_first;
		
	/** Label provider for applications table */
	private ApplicationStyledLabelProvider label_provider;
	
	// Miscellaneous controls
	/** Tool bar item to enable/disable application filter */
	private ToolItem   ti_display_all_apps;
	
	/** Button to allow/do not allow replacing the old by the new application in test suite */
	private Button     btn_update_all;

	
	
	// Statics
	/** Section name in dialog settings */
	private static final String DS_SECTION = "ChooseAppWPage"; //$NON-NLS-1$

	/** Id of the saved application UID */ 
	private static final String DS_APPUID = "appUID@" + DS_SECTION; //$NON-NLS-1$

	
	
	
	/**
	 * Create the page
	 * @param pageName Page name
	 */
	public ChooseApplicationWizardPage( String pageName)
	{
		super(pageName);
		setTitle(MSG.CHAP_page_title);
		setDescription(MSG.CHAP_page_description);
		setImageDescriptor( IMG.GetImageDescriptor("wizban/choose_application_wiz.gif")); //$NON-NLS-1$
	}
	
	/** Define the operating system filter */
	public void setOperatingSystem( ApplicationOS _os_only)
	{
		// Filters are rebuilt only once createControl has made the table; until then the value
		// waits for createControl.
		os_only = _os_only;
		
		if( table != null)
			updateFilters();
	}
	
	/** Define whether only applications available or all applications are displayed. */
	public void setAvailableApplicationsOnly( boolean only)
	{
		available_apps_only = only;
		if( table != null)
		{
			// Hide display all tool bar item
			ti_display_all_apps.getParent().setVisible(false);
			updateFilters();
		}
	}
	
	/** Define an application to exempt in the choice */
	public void setChooseApplicationsExcept( Application app, boolean group_same_app_first)
	{
		remove_me_from_list = app;
		this.group_same_remove_app_first = group_same_app_first;
		
		// The toggle is usable only when there is an application to compare against. The input is
		// rebuilt because grouping depends on the excluded application.
		if( table != null){
			// Update display all tool bar item
			ti_display_all_apps.setEnabled(app != null);
			ti_display_all_apps.getParent().setVisible(true);
			updateFilters();
			table.setInput( updateInput());
		}
	}
	
	/** Update the input of application table */
	private Object[] updateInput()
	{
		Application[] apps = ApplicationManager.getApplications();
		
		if(    (remove_me_from_list != null)
			&& (group_same_remove_app_first))
		{
			// The excluded application is dropped by UID, and apps sharing its package name go
			// first. Example: excluded X(pkg p), list X(p), Y(p), Z(q) gives [Y, "", Z].
			String apk = remove_me_from_list.getPackageName();
			
			ArrayList<Application> first = new ArrayList<Application>();
			ArrayList<Application> others = new ArrayList<Application>();
			
			for( Application a : apps)
				if( ! a.getUid().equals(remove_me_from_list.getUid()))
				{
					if(    (apk != null)
						&& (apk.equals(a.getPackageName())))
						first.add(a);
					else
						others.add(a);
				}
			
			AppNameVersionComparator cmp = new AppNameVersionComparator();
			Collections.sort( first, cmp);
			Collections.sort( others, cmp);
			
			// One extra slot for the separator string.
			ArrayList<Object> all = new ArrayList<Object>( apps.length+1);
			all.addAll(first);
			
			// An empty string item is drawn as a separator line
			if(    (first.size() > 0)
				&& (others.size() > 0))
				all.add(new String());

			all.addAll(others);
			
			return all.toArray();
		}

		// Default sort
		Arrays.sort( apps, new AppNameVersionComparator());
		
		if( remove_me_from_list == null)
			return apps;
		
		// The excluded application is dropped by UID.
		ArrayList<Application> kept = new ArrayList<Application>();
		for( Application a : apps)
			if( ! a.getUid().equals(remove_me_from_list.getUid()))
				kept.add(a);
		
		return kept.toArray();
	}
	
	/** Load dialog settings */
	private void loadDialogSettings()
	{
		// No saved section or an empty UID means no preselection.
		IDialogSettings ds = getDialogSettings().getSection(DS_SECTION);
		if( ds == null)
			return;
		
		String s = ds.get(DS_APPUID);
		if(    (s != null)
			&& (s.length() > 0))
			selection = ApplicationManager.getApplication(s);
	}
	
	/** Save dialog settings */
	public void saveDialogSettings()
	{
		// The section is created on first save. Nothing is written without a selection, so an
		// earlier saved UID stays.
		IDialogSettings ds = getDialogSettings().getSection(DS_SECTION);
		if( ds == null){
			ds = new DialogSettings( DS_SECTION);
			getDialogSettings().addSection(ds);
		}
		
		// Save current selection (use application UID as a key)
		if( selection != null)
			ds.put(DS_APPUID, selection.getUid());
	}
	
	@Override
	public void createControl( Composite parent)
	{
        Composite c = new Composite( parent, SWT.NONE);					// Main control
        c.setLayout( new GridLayout(1, false));
        
        setControl( c);    	
	    PlatformUI.getWorkbench().getHelpSystem().setHelp(c, "com.ibm.rational.test.lt.ui.moeb.mwwp0070"); //$NON-NLS-1$
	
	    // Create a composite for label and tool bar
	    Composite cc = new Composite( c, SWT.NONE);
	    cc.setLayoutData(new GridData( SWT.FILL, GridData.CENTER, true, false));
	    GridLayout gl = new GridLayout( 2, false);
	    gl.marginHeight = 0;
	    gl.marginWidth = 0;
	    cc.setLayout(gl);
	    	    
        // "Available applications" label
	    Label lbl = new Label( cc, SWT.NONE);
	    lbl.setText( MSG.CHAP_availableApplication_label);
	    lbl.setLayoutData(new GridData( SWT.BEGINNING, GridData.CENTER, true, false));
	    
	    // Tool bar holding the display all applications toggle
	    ToolBar tb = new ToolBar( cc, SWT.FLAT);
	    tb.setLayoutData(new GridData( GridData.END, GridData.CENTER, false, false));
	    
	    // Display all applications 
        ti_display_all_apps = new ToolItem( tb, SWT.CHECK);
        ti_display_all_apps.setImage( IMG.Get("obj16/all_app_16.gif")); //$NON-NLS-1$
		ti_display_all_apps.setToolTipText( MSG.CHAP_displayAllApplications_tooltip);
		ti_display_all_apps.addSelectionListener( this);
		// The toggle is enabled only with an excluded application. Its toolbar shows only when
		// there is also no OS filter.
		ti_display_all_apps.setEnabled( remove_me_from_list != null);
		tb.setVisible(    (remove_me_from_list != null)
					   && (os_only == null));
		
		// Table to choose application
        table = new TableViewer( c, SWT.BORDER);
        table.getTable().setLayoutData( new GridData( SWT.FILL, SWT.FILL, true, true));
        table.setContentProvider( new ApplicationContentProvider());
		label_provider = new ApplicationStyledLabelProvider();		
		label_provider.setViewer(table);
		DelegatingStyledCellLabelProvider lp = new DelegatingStyledCellLabelProvider( label_provider);
        table.setLabelProvider(lp);
        table.addSelectionChangedListener( this);
        // PaintItem is needed to draw the separator row added by updateInput.
        table.getTable().addListener( SWT.PaintItem, this);
        table.addDoubleClickListener(this);
        table.getTable().setFocus();
        // This must run after ti_display_all_apps is created, because updateFilters reads its
        // state when no OS filter is set.
        updateFilters();
        
        // label_provider must be set before this, since the comparator in updateInput uses it.
        table.setInput( updateInput());
        
        // Check box to replace the application in the test suite
		btn_update_all = new Button( c, SWT.CHECK);
		btn_update_all.setText(MSG.CHAP_replaceAppInTestSuite);
		GridData gd = new GridData( SWT.BEGINNING, GridData.CENTER, true, false);
		gd.verticalSpan = 5;
		btn_update_all.setLayoutData( gd);
        
        // Load dialog settings and initialize widgets
        loadDialogSettings();
        // The selection listener is already attached, so this goes through selectionChanged and
        // re-reads the selection from the table.
        if( selection != null)
        	table.setSelection( new StructuredSelection( selection));
		checkPageComplete(false);
	}
	
	/** Update the filters on SWT */
	private void updateFilters()
	{
		// A viewer shows an element only if every filter accepts it. Non-Application items such as
		// the separator always pass.
		ArrayList<ViewerFilter> filters = new ArrayList<ViewerFilter>();
		
		// Filter by application status
		if( available_apps_only)
			filters.add(new ViewerFilter(){
				@Override
				public boolean select( Viewer viewer, Object parentElement, Object element)
				{
					if( element instanceof Application){
						Application app = (Application)element;
						return ApplicationStatus.AVAILABLE.equals(app.getStatus());
					}
					return true;
				}
			});
		
		// Filter by operating system
		if( os_only != null)
			filters.add(new ViewerFilter(){
				@Override
				public boolean select( Viewer viewer, Object parentElement, Object element)
				{
					if( element instanceof Application){
						Application app = (Application)element;
						return ChooseApplicationWizardPage.this.os_only.equals( app.getOperatingSystem());
					}
					return true;
				}
			});
		
		// Filter by same operating system
		else if(    (ti_display_all_apps.isEnabled())
				 && (! ti_display_all_apps.getSelection())
				 && (remove_me_from_list != null))
			filters.add(new ViewerFilter(){
				@Override
				public boolean select( Viewer viewer, Object parentElement, Object element)
				{
					if( element instanceof Application){
						Application app = (Application)element;
						return ChooseApplicationWizardPage.this.remove_me_from_list.getOperatingSystem().equals( app.getOperatingSystem());
					}
					return true;
				}
			});
		
		table.setFilters( filters.toArray( new ViewerFilter[0]));
	}

	/**
	 * Update the page
	 */
	private void checkPageComplete(boolean display_error)
	{
		// Messages are cleared only for user-driven changes, not on programmatic updates.
		if( display_error){
			setErrorMessage( null);
			setMessage( null, WizardPage.WARNING);
		}
		
		// Check whether a selection exits
		setPageComplete(false);
		if( selection != null)
			setPageComplete( true);
	}	
	
	/** Get the selected application as a result. */
	public Application getSelection() { return selection; }
	
	/** Define the selected application. */
	public void setSelection( Application app)
	{
		selection = app;

		// Update selection (note: do not generate event to avoid looping)
		if( table != null)
		{
			// The listener is detached so selectionChanged does not run, reset the selection and
			// clear the messages.
			table.removeSelectionChangedListener(this);
			table.setSelection( new StructuredSelection( selection));
			table.addSelectionChangedListener(this);
		}

		checkPageComplete(false);
	}
	
	/** Get the update all state */
	public boolean getUpdateAll() { return btn_update_all.getSelection(); }
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ISelectionChangedListener#selectionChanged(org.eclipse.jface.viewers.SelectionChangedEvent)
	 */
	@Override
	public void selectionChanged( SelectionChangedEvent event)
	{
		// A separator or empty selection yields null, which marks the page incomplete.
		StructuredSelection s = (StructuredSelection)table.getSelection();

		selection = null;
		if(    (s != null)
			&& (s.size() > 0)
			&& (s.getFirstElement() instanceof Application))
			selection = (Application)s.getFirstElement();
		
		// Check page
		checkPageComplete(true);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.swt.widgets.Listener#handleEvent(org.eclipse.swt.widgets.Event)
	 */
	@Override
	public void handleEvent( Event event)
	{  
		switch( event.type)
		{
		case SWT.PaintItem: 
			handlePaintItem( event);
			break;
		}
	}
	
	/** Draw a separator line for string items */
	private void handlePaintItem( Event event)
	{
		TableItem item = ((TableItem)(Object)event.item);
		if( item.getData() instanceof String)
		{
			Table t = table.getTable();
			Rectangle r = t.getClientArea();
			GC gc = event.gc;
			// The line goes through the vertical middle of the row.
			int y = event.y+(event.height/2);
			// In high contrast mode the line keeps the default foreground color.
			if( t.getDisplay().getHighContrast())
				gc.drawLine( 3, y, r.width-3, y);
			else
			{
				Color bg = t.getBackground();
				Color fg = t.getForeground();
				
				// The line color is the mean of background and foreground, e.g. white 255 and
				// black 0 give 127 per channel. A new color is created on each paint, so it is
				// disposed right after drawing.
				Color c = new Color( t.getDisplay(), (bg.getRed()+fg.getRed())/2, (bg.getGreen()+fg.getGreen())/2, (bg.getBlue()+fg.getBlue())/2);
				gc.setForeground(c);
				gc.drawLine( 3, y, r.width-3, y);
				c.dispose();
			}
		}
	}

	/* (non-Javadoc)
	 * @see org.eclipse.swt.events.SelectionListener#widgetDefaultSelected(org.eclipse.swt.events.SelectionEvent)
	 */
	@Override
	public void widgetDefaultSelected(SelectionEvent e)
	{
	}

	/* (non-Javadoc)
	 * @see org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.swt.events.SelectionEvent)
	 */
	@Override
	public void widgetSelected(SelectionEvent e)
	{
		// Only the display-all toggle registers this listener.
		Object src = e.getSource();

		if( src == ti_display_all_apps){
			updateFilters();
			return;
		}

		// Should never be here
		throw new Error( "unhandled source:" + src); //$NON-NLS-1$
	}
}
