/*
 * Builds and runs the central part of the applications editor. On the left of a horizontal sash is
 * a sorted table of Application objects that can be filtered; on the right is a stack of detail
 * blocks, chosen by how many rows are selected. Tool items and the filter composite call into
 * widgetSelected and filterTextChanged, which rebuild the table's viewer filters through
 * updateViewerFilters. Each selection change swaps the visible detail block and saves the selected
 * uids to UI preferences, so setModel can restore them later. createControl must run before
 * setModel, selection handling or focus events, because those use the widgets and actions it
 * creates. ApplicationManager events refresh the table later, on the display thread.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.editors.applications;

import com.ibm.rational.test.lt.core.moeb.MobileWebCorePlugin;
import com.ibm.rational.test.lt.models.behavior.moeb.application.Application;
import com.ibm.rational.test.lt.models.behavior.moeb.application.ApplicationOS;
import com.ibm.rational.test.lt.models.behavior.moeb.application.ApplicationStatus;
import com.ibm.rational.test.lt.models.behavior.moeb.cache.MoebMetadataCacheAccessor;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.ApplicationManager;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.IApplicationListener;
import com.ibm.rational.test.lt.ui.moeb.MobileWebUiPlugin;
import com.ibm.rational.test.lt.ui.moeb.internal.actions.DeleteApplicationEditorAction;
import com.ibm.rational.test.lt.ui.moeb.internal.actions.InstallIOSAppOnDeviceAction;
import com.ibm.rational.test.lt.ui.moeb.internal.actions.MakeTestableApplicationEditorAction;
import com.ibm.rational.test.lt.ui.moeb.internal.actions.MergeWebUIApplicationsAction;
import com.ibm.rational.test.lt.ui.moeb.internal.actions.RebuildApplicationEditorAction;
import com.ibm.rational.test.lt.ui.moeb.internal.editors.AbstractEditorBlock;
import com.ibm.rational.test.lt.ui.moeb.internal.editors.IEditorBlock;
import com.ibm.rational.test.lt.ui.moeb.internal.editors.actions.AbstractLinkWithSelectionAction;
import com.ibm.rational.test.lt.ui.moeb.internal.editors.actions.AddAppiumAppAction;
import com.ibm.rational.test.lt.ui.moeb.internal.editors.actions.AddAppiumIOSAppAction;
import com.ibm.rational.test.lt.ui.moeb.internal.editors.actions.AddApplicationAction;
import com.ibm.rational.test.lt.ui.moeb.internal.editors.actions.AddWebUIApplicationAction;
import com.ibm.rational.test.lt.ui.moeb.internal.editors.actions.AddWindowsAppAction;
import com.ibm.rational.test.lt.ui.moeb.internal.prefs.UIPrefs;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.FilterComposite;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.IActionProvider;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.IFilterListener;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.IMG;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.ModelUtil;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.ObjectUtil;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.SashRevealer;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.TextFilter;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.Toolkit;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.contexts.IContextActivation;
import org.eclipse.ui.contexts.IContextService;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

/**
 * The center block in the applications editor.
 */
public class ApplicationEditorMainEBlock
		extends AbstractEditorBlock
		implements ISelectionChangedListener, SelectionListener, IFilterListener, FocusListener, DisposeListener, IActionProvider, IApplicationListener {

  /**
   * Read once per instance. When false, the Android, iOS, web UI, hybrid and incoming filter items
   * and the mobile-only tools and actions are never created, so those fields stay null.
   */
  boolean hasMobile = MobileWebCorePlugin.getDefault().isMobileAvailable();
  
  /**
   * Compares the platform OS string with "win32". The Windows-application tool item and action are
   * created only when this is true.
   */
  boolean isWindows = "win32".equals(Platform.getOS());

	private ToolItem ti_remove;
	
	private ToolItem ti_link_with_selection;
	
	private ToolItem ti_add_application;
	
	private ToolItem ti_make_testable_application;
	
	private ToolItem ti_install_on_iOS_device;
	
	private ToolItem ti_add_appiumApp;
	
	private ToolItem ti_add_appiumIOSApp;
	
	private ToolItem ti_add_windowsApp;
	
	private ToolItem ti_add_webui_application;
	
	private ToolItem tif_android;
	
	private ToolItem tif_ios;
	
	private ToolItem tif_incoming;
	
	private ToolItem tif_webui;
	
	private ToolItem tif_hybrid_apps;
	
	private ToolItem tif_test_suites;
	
	private Menu menu_test_suites;
	
	/**
	 * The kind of test-suite filter that the drop-down item shows and applies. It keeps its value
	 * when the filter is switched off, so switching the item back on reapplies the last kind
	 * chosen.
	 */
	private TestSuiteFilter selected_test_suites_filter = TestSuiteFilter.AppWithTestSuite;
	
	/**
	 * Decides whether a TestSuiteApplicationViewerFilter is added in updateViewerFilters. It
	 * changes independently of selected_test_suites_filter.
	 */
	private boolean test_suites_filter_is_applied = false;
	
	private DeleteApplicationEditorAction a_delete;

	private LinkWithSelectionAction a_link_with_selection;
	
	private AddApplicationAction a_add_application;
	
	private AddAppiumAppAction a_add_appiumApp;
	
	private AddWindowsAppAction a_add_windowsApp;
	
	private AddAppiumIOSAppAction a_add_appiumIOSApp;
	
	private AddWebUIApplicationAction a_add_webui_application;

	private MergeWebUIApplicationsAction a_merge_webui_applications;
	
	private MakeTestableApplicationEditorAction a_make_testable_application;
	
	private InstallIOSAppOnDeviceAction a_install_on_iOS_device;
	
	private RebuildApplicationEditorAction a_rebuild_application;

	/**
	 * Outer composite that createControl builds and returns, and that getControl returns
	 * afterwards.
	 */
	private Control control;
	
	private SashForm sash;
	
	private FilterComposite cmp_filter;
	
	private TableViewer table;
	
	private Section sec_right;
	
	/**
	 * Layout of cmp_editors; its topControl decides which detail block is visible on the right.
	 */
	private StackLayout stk_layout;
	
	private Composite cmp_editors;
	
	/**
	 * Created lazily by selectionChanged the first time the selection is empty, then reused. Until
	 * then it is null, and setModel and updateViewerFilters skip it.
	 */
	private NoApplicationSelectedEBlock eb_no_application;
	
	private ApplicationPropertiesEBlock eb_properties;
	
	/**
	 * Created lazily by selectionChanged on the first multi-row selection, then reused for every
	 * later one.
	 */
	private ManyApplicationSelectedEBlock eb_many;
	
	/**
	 * Kept in step with the action's check state, the tool item's selection and the dialog
	 * settings by doLinkWithSelection.
	 */
	private boolean link_with_selection;
	
	/**
	 * Current applications shown in the table. setModel compares it by identity,
	 * applicationUpdated replaces and re-sorts its elements in place, and the processing check in
	 * ApplicationTable locks on this array object.
	 */
	private Application [] model;
	
	private Color clr_sash;
	
	private static final String DS_LINK_WITH_SELECTION = "mobileAppEditor#LinkWithSelection"; //$NON-NLS-1$
	
	/**
	 * Set by the constructor and cleared in widgetDisposed. If several blocks exist, it points at
	 * the last one constructed, and disposing any of them sets it to null.
	 */
	public static ApplicationEditorMainEBlock INSTANCE;
	
	/**
	 * Joins the selected uids into the "appsEditorSelection" preference string, and splits that
	 * string back in restoreSelection.
	 */
	private static final String ARY_SEP = ","; //$NON-NLS-1$
	
	/**
	 * Editor context id, activated the first time the table or the filter composite gains focus.
	 */
	private static final String CONTEXT_ID = "com.ibm.rational.test.lt.ui.moeb.applicationEditorContext"; //$NON-NLS-1$
	
	/**
	 * The two kinds of test-suite filter: keep applications that some test launches, or keep those
	 * that no test launches.
	 */
	private enum TestSuiteFilter {
	  
	  AppWithTestSuite,
	  
	  AppWithoutTestSuite
	  
	}

	/**
	 * Registers itself as INSTANCE, then reads the stored link-with-selection flag from the
	 * plugin's dialog settings. No widgets exist until createControl is called.
	 */
	public ApplicationEditorMainEBlock(IEditorBlock parent) {
		super(parent);
		INSTANCE = this;
		IDialogSettings ds = MobileWebUiPlugin.getDefault().getDialogSettings();
		String ds_link_with_selection = ds.get(DS_LINK_WITH_SELECTION);
		// Boolean.parseBoolean is true only for "true" in any letter case. So a missing value, ""
		// or "TRUE" gives true, while "false" or "no" gives false.
		if (ds_link_with_selection == null || ds_link_with_selection.length() == 0 || Boolean.parseBoolean(ds_link_with_selection)) {
			//---Default is TRUE!---
			link_with_selection = true;
		}
		else {
			link_with_selection = false;
		}
	}
	
	/**
	 * Uses the table viewer created in createControl, so it must not be called before
	 * createControl.
	 */
	public void setFocus() {
		table.getTable().setFocus();
	}
	
	public boolean isLinkedWithSelection() {
		return link_with_selection;
	}
	
	/**
	 * Called from the filter composite's fillToolBar while cmp_filter is being constructed, so
	 * these tool items exist before anything else reads them. The test-suite drop-down is always
	 * added; the platform, hybrid and incoming check items are added only when mobile support is
	 * available.
	 */
	private void createAdditionalFilterToolbar(ToolBar tb) {

		if (hasMobile) {
      tif_android = new ToolItem(tb, SWT.CHECK);
      tif_android.setImage(IMG.Get("obj16/android_16.gif")); //$NON-NLS-1$
      tif_android.setToolTipText(MSG.APMB_selectAndroidApp_tooltip);
      // All tool items share this block as their selection listener; widgetSelected tells them
      // apart by comparing the event source with each field.
      tif_android.addSelectionListener(this);
      
      tif_ios = new ToolItem(tb, SWT.CHECK);
      tif_ios.setImage(IMG.Get("obj16/ios_16.gif")); //$NON-NLS-1$
      tif_ios.setToolTipText(MSG.APMB_selectiOSApp_tooltip);
      tif_ios.addSelectionListener(this);
		
      tif_webui = new ToolItem(tb, SWT.CHECK);
      tif_webui.setImage(IMG.Get("obj16/webui_16.png")); //$NON-NLS-1$
      tif_webui.setToolTipText(MSG.APMB_selectWebUIApp_tooltip);
      tif_webui.addSelectionListener(this);
    
      new ToolItem(tb, SWT.SEPARATOR); 
		}

    tif_test_suites = new ToolItem(tb, SWT.DROP_DOWN);
    // Must follow the creation of the item, because it sets the image and tool tip on
    // tif_test_suites; without it the drop-down would have no image.
    updateTestSuiteFilterToolItem();
    tif_test_suites.addSelectionListener(this);
    
    if (hasMobile) {
      tif_hybrid_apps = new ToolItem(tb, SWT.CHECK);
      tif_hybrid_apps.setImage(IMG.Get("obj16/webui_enabled_app_16.gif")); //$NON-NLS-1$
      tif_hybrid_apps.setToolTipText(MSG.APMB_selectHybridApp_tooltip);
      tif_hybrid_apps.addSelectionListener(this);
    }
    
    if (hasMobile) {
      tif_incoming = new ToolItem(tb, SWT.CHECK);
      tif_incoming.setImage(IMG.Get("obj16/incoming_app_16.gif")); //$NON-NLS-1$
      tif_incoming.setToolTipText(MSG.APMB_selectIncomingApp_tooltip);
      tif_incoming.addSelectionListener(this);
      
    }
    
		new ToolItem(tb, SWT.SEPARATOR);
	}

	/**
	 * Lays out the action tools right-aligned and wrapping: link with selection, the
	 * add-application tools, then the mobile install and make-testable tools, with delete last.
	 * Separators divide the groups.
	 */
	private void createToolBar(Composite parent) {
		ToolBar tb = new ToolBar(parent, SWT.FLAT | SWT.RIGHT | SWT.WRAP);
		tb.setBackground(parent.getBackground());
		tb.setLayoutData(new GridData(GridData.END, GridData.FILL, true, false));
		Toolkit.addToolbarAccessible(tb);
		ti_link_with_selection = Toolkit.createTool(tb, IMG.Get("obj16/link_16.gif"), MSG.APMB_Link_tooltip, SWT.CHECK, this); //$NON-NLS-1$
		// The initial check state comes from the link flag that the constructor read from the
		// dialog settings.
		ti_link_with_selection.setSelection(link_with_selection);
		new ToolItem(tb, SWT.SEPARATOR);
		if (hasMobile) {
      ti_add_application = Toolkit.createTool(tb, IMG.Get("obj16/add_app_16.gif"), MSG.APMB_Add_tooltip, SWT.PUSH, this); //$NON-NLS-1$
		}
		ti_add_appiumApp = Toolkit.createTool(tb, IMG.Get("obj16/add_app_16.gif"), MSG.APMB_AddAppiumApp_tooltip, SWT.PUSH, this); //$NON-NLS-1$
		ti_add_appiumIOSApp = Toolkit.createTool(tb, IMG.Get("obj16/ios_16.gif"), "Add iOS application to list...", SWT.PUSH, this);
    if(isWindows){
      ti_add_windowsApp = Toolkit.createTool(tb, IMG.Get("obj16/add_wapp_16.png"), MSG.APMB_AddWindowsApp_tooltip, SWT.PUSH, this); //$NON-NLS-1$
    }
		ti_add_webui_application = Toolkit.createTool(tb, IMG.Get("obj16/add_webuiapp_16.gif"), MSG.APMB_AddWebUIApp_tooltip, SWT.PUSH, this); //$NON-NLS-1$
		new ToolItem(tb, SWT.SEPARATOR);
		
		if (hasMobile) {
      // Only on macOS and Windows does the install-on-iOS-device tool exist; elsewhere
      // ti_install_on_iOS_device stays null.
      if(hasInstallOniOSDeviceAction()){
        ti_install_on_iOS_device = Toolkit.createTool(tb, IMG.Get("obj16/install_device_16.png"), MSG.APMB_InstallOniOSDevice_tooltip, SWT.PUSH, this); //$NON-NLS-1$
      }
      ti_make_testable_application = Toolkit.createTool(tb, IMG.Get("obj16/make_managed_app_16.gif"), MSG.APMB_MakeTestableApp_tooltip, SWT.PUSH, this); //$NON-NLS-1$
      new ToolItem(tb, SWT.SEPARATOR);
		}
		
		// Delete uses the workbench's shared delete image. updateButtons enables it only while at
		// least one row is selected.
		ti_remove = Toolkit.createTool(tb, IMG.GetSharedImage(ISharedImages.IMG_TOOL_DELETE), MSG.APMB_Delete_tooltip, SWT.PUSH, this);

	}
	
	/**
	 * Returns the table viewer, which is null before createControl.
	 */
	public Viewer getViewer() {
		return table;
	}

	/**
	 * Builds the widgets from the outside in: grid composite, sash, left section (filter, tool
	 * bar, table) and right section (stack of detail blocks). It then creates the actions,
	 * restores the sash weights, adds the sash revealer and registers with ApplicationManager.
	 * widgetDisposed undoes the color, the listener and the static reference.
	 */
	@Override
	public Control createControl(Composite parent, Object... args) {

		Composite p = new Composite(parent, SWT.NONE);
		p.setBackground(parent.getBackground());
		
		GridLayout gl = new GridLayout();
		// GridLayout adds marginTop to marginHeight at the top. Setting marginTop to minus
		// marginHeight cancels the top margin: with marginHeight 5, the top gap is 5 + (-5) = 0.
		gl.marginTop = -gl.marginHeight;
		p.setLayout(gl);
		p.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		control = p;

		sash = new SashForm(p, SWT.HORIZONTAL);
		sash.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		sash.setBackground(parent.getBackground());
		// Disposing the sash is what triggers widgetDisposed, which saves the weights and
		// unregisters the listener.
		sash.addDisposeListener(this);
		
		Section s_left = Toolkit.createSection(sash, Section.DESCRIPTION);
		s_left.setText(MSG.APMB_left_title);
		s_left.setDescription(MSG.APMB_left_description);
		
		Composite left = new Composite(s_left, SWT.NONE);
		left.setBackground(parent.getBackground());
		// Three columns: the filter composite and the tool bar fill the first row, and the table
		// (horizontalSpan 3) wraps onto its own full-width row below.
		left.setLayout(new GridLayout(3, false));
		
		// The anonymous subclass adds the extra filter tools to the composite's tool bar. It also
		// extends the composite's own notions of "filtering" and "erase" to cover them, so the
		// erase button reflects every filter, not only the text.
		cmp_filter = new FilterComposite(left, SWT.NONE) {
		  
      @Override
      protected void fillToolBar(ToolBar toolbar) {
        super.fillToolBar(toolbar);
        createAdditionalFilterToolbar(toolbar);
      }

      // True as soon as the text filter, the test-suite filter or any extra check item is on. The
      // null checks are needed because the mobile items may never have been created.
      @Override
      protected boolean isFiltering() {
        if (super.isFiltering()) {
          return true;
        }
        if (test_suites_filter_is_applied) {
          return true;
        }
        if (tif_android != null && tif_android.getSelection()) {
          return true;
        }
        if (tif_ios != null && tif_ios.getSelection()) {
          return true;
        }
        if (tif_webui != null && tif_webui.getSelection()) {
          return true;
        }
        if (tif_hybrid_apps != null && tif_hybrid_apps.getSelection()) {
          return true;
        }
        if (tif_incoming != null && tif_incoming.getSelection()) {
          return true;
        }
        return false;
      }
      
      // Resets the text filter through super, then turns every extra filter off, then rebuilds the
      // viewer filters once at the end.
      @Override
      protected void doEraseFilter() {
        super.doEraseFilter();
        if (tif_android != null) {
          tif_android.setSelection(false);
        }
        if (tif_ios != null) {
          tif_ios.setSelection(false);
        }
        if (tif_webui != null) {
          tif_webui.setSelection(false);
        }
	      // The drop-down item's on/off state lives in test_suites_filter_is_applied rather than
	      // in the item's selection, so resetting it means clearing the flag and redrawing the
	      // icon. The chosen kind is kept.
	      test_suites_filter_is_applied = false;
	      updateTestSuiteFilterToolItem();
        if (tif_hybrid_apps != null) {
          tif_hybrid_apps.setSelection(false);
        }
        if (tif_incoming != null) {
          tif_incoming.setSelection(false);
        }
        updateViewerFilters();
      }
			
		};
		cmp_filter.setLayoutData(new GridData(SWT.BEGINNING, GridData.CENTER, false, false));
		// Focus on the filter composite installs the global action handlers, just like focus on
		// the table.
		cmp_filter.addFocusListener(this);
		cmp_filter.addFilterListener(this);
		
		createToolBar(left);
		
		// Tells the table whether it needs the animated "processing" image. The answer is true as
		// soon as any application's status is PROCESSING; for example, with three apps where the
		// second is processing, the loop stops at the second app and returns true.
		ApplicationTable t = new ApplicationTable(left, SWT.MULTI | SWT.FULL_SELECTION | SWT.BORDER ) {
			@Override
			protected boolean isProcessingAnimatedGifIsRequired() {
				if (model != null && model.length != 0) {
					boolean one_app_is_processing = false;
					// Locks the current model array object while scanning it; a new array passed
					// to setModel is locked separately.
					synchronized (model) {
						for (Application a : model) {
							if (a.getStatus() == ApplicationStatus.PROCESSING) {
								one_app_is_processing = true;
								break;
							}
						}
						return one_app_is_processing;
					}
				}
				return false;
			}
		};
		table = new TableViewer(t);
		table.setContentProvider(new ApplicationContentProvider());
		table.addSelectionChangedListener(this);
		// Orders rows by comparing the name-and-version strings from ApplicationManager through
		// Toolkit.Compare. The casts assume every table element is an Application.
		table.setSorter(new ViewerSorter() {
			@Override
			public int compare(Viewer viewer, Object e1, Object e2) {
				Application a1 = (Application)e1;
				Application a2 = (Application)e2;
				String s1 = ApplicationManager.getApplicationNameAndVersion(a1);
				String s2 = ApplicationManager.getApplicationNameAndVersion(a2);
				return Toolkit.Compare(s1, s2, true);
			}
		});
		
		// Default help id for the list; selectionChanged switches the id to match whichever detail
		// block is shown.
		PlatformUI.getWorkbench().getHelpSystem().setHelp(table.getControl(), "com.ibm.rational.test.lt.ui.moeb.mwed0120");
		new ApplicationContextMenu(this, table);		

		// Must come before any setModel or selection event, because updateButtons and focusGained
		// call methods on these action fields.
		createActions();
		
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		gd.horizontalSpan = 3;
		table.getTable().setLayoutData(gd);

		table.getTable().setHeaderVisible(false);
		table.getTable().setLinesVisible(false);
		table.getTable().addFocusListener(this);
		s_left.setClient(left);

		// The right section starts with the no-application title until the first selection change
		// sets it.
		sec_right = Toolkit.createSection(sash, Section.DESCRIPTION);
		sec_right.setText(MSG.APMB_noApplication_title);
		sec_right.setDescription(""); //$NON-NLS-1$

		cmp_editors = new Composite(sec_right, SWT.NONE);
		cmp_editors.setBackground(control.getBackground());
		cmp_editors.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false));
		stk_layout = new StackLayout();
		cmp_editors.setLayout(stk_layout);
		sec_right.setClient(cmp_editors);
		
		// Placeholder shown before any selection event. It is separate from eb_no_application,
		// which selectionChanged later creates with a clear-filters hook and shows in its place.
		NoApplicationSelectedEBlock eb = new NoApplicationSelectedEBlock(this);
		Control no_editor = eb.createControl(cmp_editors);
		no_editor.setBackground(cmp_editors.getBackground());
		stk_layout.topControl = no_editor;

		// Needs both sash children to exist already, because restoreSashWeight always sets exactly
		// two weights.
		restoreSashWeight();
		clr_sash = SashRevealer.GetPreferredColor(sash);
		new SashRevealer(sash, clr_sash);
		
		// Registration pairs with the removeListener call in widgetDisposed, so events stop once
		// the sash is disposed.
		ApplicationManager.addListener(this);

		return control;
	}
	
	/**
	 * True only when the platform OS string is "macosx" or "win32"; createToolBar and
	 * createActions both use it.
	 */
	private boolean hasInstallOniOSDeviceAction(){
	  String os = Platform.getOS();
	  if(!"macosx".equals(os) && !"win32".equals(os)){ //$NON-NLS-1$ //$NON-NLS-2$
	    return false;
	  }
	  return true;
	}

	/**
	 * Creates one action per tool. Actions whose platform or mobile condition fails stay null,
	 * matching the tool items that createToolBar also skips.
	 */
	private void createActions() {

		a_delete = new DeleteApplicationEditorAction();
		a_link_with_selection = new LinkWithSelectionAction();
		// Starts the action's check state in step with the stored flag, as createToolBar does for
		// the tool item.
		a_link_with_selection.setChecked(link_with_selection);
		if (hasMobile) {
      a_add_application = new AddApplicationAction();
		}
		a_add_appiumApp = new AddAppiumAppAction();
		if(isWindows) {
		  a_add_windowsApp = new AddWindowsAppAction();
		}
		a_add_webui_application = new AddWebUIApplicationAction();
		a_add_appiumIOSApp = new AddAppiumIOSAppAction();
		if (hasMobile && hasInstallOniOSDeviceAction()) {
      a_install_on_iOS_device = new InstallIOSAppOnDeviceAction();
		}
		if (hasMobile) {
      a_make_testable_application = new MakeTestableApplicationEditorAction();
		}
		a_merge_webui_applications = new MergeWebUIApplicationsAction();
		if (hasMobile) {
      a_rebuild_application = new RebuildApplicationEditorAction();
		}
		
	}
	
	/**
	 * Runs when the sash is disposed. It drops the static reference, stops listening to
	 * ApplicationManager and disposes the sash color from createControl. It then saves the current
	 * weights under "appsEditorSashWeight", the key that restoreSashWeight reads.
	 */
	public void widgetDisposed(DisposeEvent e) {

		INSTANCE = null;
		ApplicationManager.removeListener(this);
		clr_sash.dispose();
		
		int [] w = sash.getWeights();
		UIPrefs.SetString("appsEditorSashWeight", ObjectUtil.arrayToString(w)); //$NON-NLS-1$

	}
	
	/**
	 * Reads the saved weights and falls back to an even 50/50 split when the preference is
	 * missing, cannot be parsed (null) or does not hold exactly two entries; for example, a saved
	 * array of three weights also gives 50/50.
	 */
	private void restoreSashWeight() {
		int[] weight = ObjectUtil.arrayFromString(UIPrefs.GetString("appsEditorSashWeight")); //$NON-NLS-1$
		if (weight == null || weight.length != 2) {
			weight = new int[] { 50, 50 };
		}
		sash.setWeights(weight);
	}

	@Override
	public Control getControl() {
		return control;
	}

	public Application[] getModel() {
		return model;
	}

	public ISelection getSelection() {
		return table.getSelection();
	}
	
	/**
	 * Swaps in a new application array. It refreshes the table input and the button states, then
	 * restores the saved selection, or else selects the first application. Each table selection
	 * fires selectionChanged, which switches the detail block and writes the selection preference
	 * again.
	 */
	@Override
	public void setModel(Object _model) {

		// Returns early only for the very same array instance, even if its contents changed;
		// applicationUpdated resets the table input directly for that reason.
		if (model == _model)
			return;
			
		model = (Application [])_model;
		table.setInput(ApplicationContentProvider.getInputFor(model));
		updateButtons();
		// Example: the saved uids match nothing in a model of three apps, so restoreSelection
		// returns false and model[0] is selected and revealed.
		if (!restoreSelection() && (model != null && model.length > 0)) {
			table.setSelection(new StructuredSelection( model[0] ), true);
		}
		if (eb_no_application != null) {
			// The placeholder block gets null for both a null and an empty model, and the array
			// otherwise.
			if (model == null || (model != null && model.length == 0)) {
				eb_no_application.setModel(null);
			}
			else {
				eb_no_application.setModel(model);
			}
		}
	}

	/**
	 * Chooses the right-hand block from the selection size: an empty selection shows the
	 * placeholder with a clear-filters hook, more than one row shows the multi-selection block,
	 * and exactly one Application shows its properties. It then updates the section title,
	 * description and help id, raises the chosen block in the stack and saves the selected uids.
	 */
	public void selectionChanged(SelectionChangedEvent event) {
		updateButtons();
		IStructuredSelection sel = (IStructuredSelection)table.getSelection();
		IEditorBlock eb_current = null;
	  if (sel == null || sel.size() == 0) {
			if (eb_no_application == null) {
				eb_no_application = new NoApplicationSelectedEBlock(this) {
					@Override
					protected void doClearFilters() {
						clearFilters();
					}
				};
				eb_no_application.createControl(cmp_editors);
				// Sets the initial filter state from the viewer's current filters; after that,
				// updateViewerFilters keeps it up to date.
				eb_no_application.setHaveFilters(table.getFilters() != null && table.getFilters().length > 0);
			}
			eb_current = eb_no_application;
			sec_right.setText(MSG.APMB_noApplication_title);
			sec_right.setDescription(""); //$NON-NLS-1$
			sec_right.layout(true);
			setHelp(table.getControl(), "com.ibm.rational.test.lt.ui.moeb.mwed0120");
		}
		else if (sel.size() != 1) {
			if (eb_many == null) {
				eb_many = new ManyApplicationSelectedEBlock(this);
				eb_many.createControl(cmp_editors);
			}
			eb_current = eb_many;
			ArrayList<Application> apps = new ArrayList<Application>();
			Iterator<?> iter = sel.iterator();
			while (iter.hasNext()) {
				apps.add((Application)iter.next());
			}
			eb_many.setModel(apps.toArray(new Application[]{}));
			sec_right.setText(MSG.APMB_manyApplication_title);
			sec_right.setDescription(MSG.APMB_manyApplication_description);
			sec_right.layout(true);
			setHelp(table.getControl(), "com.ibm.rational.test.lt.ui.moeb.mwed0130");
		}
		else {
			Object obj = sel.getFirstElement();
			if (obj instanceof Application) {
				Application app = (Application) obj;
				if (eb_properties == null) {
					eb_properties = new ApplicationPropertiesEBlock(this);
					eb_properties.createControl(cmp_editors);
				}
				eb_current = eb_properties;
				eb_properties.setModel(app);
				// Uses the escaped name as the title; when that gives an empty string, the APK
				// file name passed through Toolkit.NotNull is used instead.
				sec_right.setText(Toolkit.MnemonicEscape(app.getName()));
				if (sec_right.getText().length() == 0) {
					sec_right.setText(Toolkit.NotNull(app.getAPKFilename()));
				}
				sec_right.setDescription(""); //$NON-NLS-1$
				sec_right.layout(true);
				setHelp(table.getControl(), "com.ibm.rational.test.lt.ui.moeb.mwed0140");
			}
		}
		// Only the topControl of the stack changes here; blocks that are already built keep their
		// controls and are just hidden or shown.
		stk_layout.topControl = eb_current.getControl();
		cmp_editors.layout();
		
		//---Store selection uuids---
		StringBuilder sb = new StringBuilder();
		// Example: selecting apps with uids "a1" and "b2" stores "a1,b2". An empty selection
		// stores "", which restoreSelection treats as nothing saved.
		if (sel != null) {
			Iterator<?> iter = sel.iterator();
			while (iter.hasNext()) {
				Object o = iter.next();
				if (o instanceof Application) {
					String id = ((Application)o).getUid();
					if (sb.length() > 0) {
						sb.append(ARY_SEP);
					}
					sb.append(id);
				}
			}
		}
		UIPrefs.SetString("appsEditorSelection", sb.toString()); //$NON-NLS-1$
		
	}

	/**
	 * Splits the saved uid string and collects the model's applications that match it, checking
	 * every saved uid against every application. It selects and reveals them and returns true only
	 * when at least one match is found. Example: with "a1,zz" saved and only a1 in the model, just
	 * a1 is selected and the result is true.
	 */
	private boolean restoreSelection() {

		String s = UIPrefs.GetString("appsEditorSelection"); //$NON-NLS-1$
		if (s != null && s.length() != 0) {
			ArrayList<Application> apps = new ArrayList<Application>();
			String [] sids = s.split(ARY_SEP);
			for (String sid : sids) {
				if (this.model != null) {
					for (Application d : this.model) {
						if (d.getUid().equals(sid)) {
							apps.add(d);
						}
					}
				}
			}
			if (apps.size() > 0) {
				table.setSelection(new StructuredSelection(apps), true);
				return true;
			}
			else {
				return false;
			}
		}
		else {
			return false;
		}
	}
	
	/**
	 * Attaches the help context id to the control. If the workbench help view is open on the
	 * active page, it also shows that help topic, with redraw off while doing so, and then gives
	 * focus back to the control.
	 */
	private void setHelp(Control c, String help_id) {
		IWorkbenchHelpSystem help = PlatformUI.getWorkbench().getHelpSystem();
		help.setHelp(c, help_id);
		String view_id = "org.eclipse.help.ui.HelpView";
		try {
			IViewPart ui = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().findView(view_id);
			if (ui != null) {
			  c.setRedraw(false);
				help.displayHelp(help_id);
				c.setFocus();
				c.setRedraw(true);
			}
		}
		catch(NullPointerException e) {
			// refreshing the help view is best effort only
		}
	}

	/**
	 * Syncs the tools with the table selection. Delete is enabled when at least one row is
	 * selected. Each existing action receives the selection through selectionChanged, and the
	 * install and make-testable tool items copy their actions' enablement.
	 */
	private void updateButtons() {

		// The cast expects the viewer to return a StructuredSelection instance, as the table
		// viewer created in createControl is used here.
		StructuredSelection s = (StructuredSelection)table.getSelection();
		int n_sel = s.size();
		if (n_sel == 0) {
			ti_remove.setEnabled(false);
		}
		else {
			ti_remove.setEnabled(true);
		}
		
		a_delete.selectionChanged(null, s);
		// Link with selection does not depend on the selection, so it is always enabled.
		a_link_with_selection.setEnabled(true);
		if (hasMobile && a_install_on_iOS_device != null) {
      a_install_on_iOS_device.selectionChanged(null, s);
      ti_install_on_iOS_device.setEnabled(a_install_on_iOS_device.isEnabled());
		}
		if (hasMobile) {
      a_make_testable_application.selectionChanged(null, s);
      ti_make_testable_application.setEnabled(a_make_testable_application.isEnabled());
		}
		if (a_merge_webui_applications != null) {
		  a_merge_webui_applications.selectionChanged(null, s);
		}
		if (hasMobile) {
      a_rebuild_application.selectionChanged(null, s);
		}

	}
	
	/**
	 * Picks one of four icons from the chosen kind and whether the filter is applied; the tool tip
	 * depends only on the kind. Example: AppWithoutTestSuite and not applied gives
	 * test_suite_none_unapplied_16.png.
	 */
	private void updateTestSuiteFilterToolItem() {
	  switch (selected_test_suites_filter) {
	  
      case AppWithTestSuite:
        if (test_suites_filter_is_applied) {
          tif_test_suites.setImage(IMG.Get("obj16/test_suite_16.png"));
        }
        else {
          tif_test_suites.setImage(IMG.Get("obj16/test_suite_unapplied_16.png"));
        }
        tif_test_suites.setToolTipText(MSG.APMB_selectAppWithTestSuite_tooltip);
        break;
      
      case AppWithoutTestSuite:
        if (test_suites_filter_is_applied) {
          tif_test_suites.setImage(IMG.Get("obj16/test_suite_none_16.png"));
        }
        else {
          tif_test_suites.setImage(IMG.Get("obj16/test_suite_none_unapplied_16.png"));
        }
        tif_test_suites.setToolTipText(MSG.APMB_selectAppWithNoTestSuite_tooltip);
        break;
      
      default:
        break;
	  
	  }
	}
	
	/**
	 * Null switches the test-suite filter off but keeps the last kind; a kind selects it and
	 * switches the filter on. Either way the icon and the viewer filters are refreshed.
	 */
	private void setTestSuiteFilter(TestSuiteFilter f) {
	  if (f == null) {
	    test_suites_filter_is_applied = false;
	  }
	  else {
	    selected_test_suites_filter = f;
	    test_suites_filter_is_applied = true;
	  }
	  updateTestSuiteFilterToolItem();
    updateViewerFilters();
	}

	public void widgetDefaultSelected(SelectionEvent e) {
	}

	/**
	 * Routes a tool item event by comparing its source with each field, and throws an Error for
	 * any unknown source. The three platform filters are made mutually exclusive: whenever one is
	 * clicked the other two are unchecked, so at most one OSViewerFilter is ever active.
	 */
	public void widgetSelected(SelectionEvent e) {
		Object source = e.getSource();
		if (source == ti_link_with_selection) {
			doLinkWithSelection();
		}
		else if (source == ti_remove) {
			a_delete.run();
		}
		else if (hasMobile && source == ti_add_application) {
			a_add_application.run();
		}
		else if (source == ti_add_appiumApp) {
			a_add_appiumApp.run();
		}
		else if (source == ti_add_appiumIOSApp) {
			a_add_appiumIOSApp.run();
		}
		else if (source == ti_add_windowsApp) {
      a_add_windowsApp.run();
		}
		else if (source == ti_add_webui_application) {
			if (a_add_webui_application != null) {
        a_add_webui_application.run();
			}
		}
		else if (hasMobile && source == ti_install_on_iOS_device) {
			a_install_on_iOS_device.run();
		}
		else if (hasMobile && source == ti_make_testable_application) {
			a_make_testable_application.run();
		}
		else if (hasMobile && source == tif_android) {
			if (tif_ios.getSelection()) {
				tif_ios.setSelection(false);
			}
			if (tif_webui != null && tif_webui.getSelection()) {
			  tif_webui.setSelection(false);
			}
			updateViewerFilters();
		}
		else if (hasMobile && source == tif_ios) {
			if (tif_android.getSelection()) {
				tif_android.setSelection(false);
			}
      if (tif_webui.getSelection()) {
        tif_webui.setSelection(false);
      }
			updateViewerFilters();
		}
		else if (source == tif_webui && tif_webui != null) {
			if (tif_android.getSelection()) {
        tif_android.setSelection(false);
      }
			if (tif_ios.getSelection()) {
			  tif_ios.setSelection(false);
			}
			// Turning web UI on unchecks the hybrid filter, but turning hybrid on later does not
			// uncheck web UI.
			if (tif_webui.getSelection() && tif_hybrid_apps.getSelection()) {
			  tif_hybrid_apps.setSelection(false);
			}
      updateViewerFilters();
    }
		else if (source == tif_test_suites) {
      // A click on the arrow opens the choice menu; a click on the item body only toggles whether
      // the current kind is applied.
      if (e.detail == SWT.ARROW) {
        // Each arrow click disposes the previous menu before building a new one, so only one menu
        // per block stays alive.
        if (menu_test_suites != null && !menu_test_suites.isDisposed()) {
          menu_test_suites.dispose();
        }
        Menu menu = new Menu(tif_test_suites.getParent().getShell());
        menu_test_suites = menu;
        MenuItem mi = new MenuItem(menu, SWT.PUSH);
        // The "not applied" entry appears first, and only while the filter is on; mi is then
        // pointed at a fresh item for the next entry.
        if (test_suites_filter_is_applied) {
          mi.setImage(IMG.Get((selected_test_suites_filter == TestSuiteFilter.AppWithTestSuite) ? "obj16/test_suite_unapplied_16.png" : "obj16/test_suite_none_unapplied_16.png"));
          mi.setText(MSG.APMB_filterNotApplied_item);
          mi.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
              setTestSuiteFilter(null);
            }
          });
          mi = new MenuItem(menu, SWT.PUSH);
        }
        mi.setImage(IMG.Get("obj16/test_suite_16.png"));
        mi.setText(MSG.APMB_selectAppWithTestSuite_item);
        mi.addSelectionListener(new SelectionAdapter() {
          public void widgetSelected(SelectionEvent e) {
            setTestSuiteFilter(TestSuiteFilter.AppWithTestSuite);
          }
        });
        mi = new MenuItem(menu, SWT.PUSH);
        mi.setImage(IMG.Get("obj16/test_suite_none_16.png"));
        mi.setText(MSG.APMB_selectAppWithNoTestSuite_item);
        mi.addSelectionListener(new SelectionAdapter() {
          public void widgetSelected(SelectionEvent e) {
            setTestSuiteFilter(TestSuiteFilter.AppWithoutTestSuite);
          }
        });
        ToolItem item = (ToolItem)e.widget;
        Rectangle rect = item.getBounds();
        // Converts the item's top-left corner to display coordinates and opens the menu below it.
        // Example: an item at (100, 0) with height 22 in a tool bar whose origin on the display is
        // (400, 300) opens the menu at (500, 322).
        Point pt = item.getParent().toDisplay(new Point(rect.x, rect.y));
        menu.setLocation(pt.x, pt.y + rect.height);
        menu.setVisible(true);
      }
      else {
        // Keeps selected_test_suites_filter and only flips whether it is applied.
        test_suites_filter_is_applied = !test_suites_filter_is_applied;
        updateTestSuiteFilterToolItem();
        updateViewerFilters();
      }
    }
		else if (source == tif_hybrid_apps) {
		  updateViewerFilters();
		}
		else if (source == tif_incoming) {
      updateViewerFilters();
		}
		else {
			throw new Error("Unhandled source: "+source);
		}

	}

	/**
	 * Holds the activation from the first focusGained, so later focus events do not activate the
	 * context again.
	 */
	private IContextActivation context_activation;

	/**
	 * Called when the table or the filter composite gains focus. It activates the editor context
	 * once and binds this block's actions as global handlers, so the workbench Delete command and
	 * the editor's action ids act on this block while it has focus.
	 */
	public void focusGained(FocusEvent e) {
		ApplicationEditor editor = (ApplicationEditor) getAdapter(ApplicationEditor.class);
		IContextService cs = editor.getSite().getService(IContextService.class);
		if (context_activation == null)
			context_activation = cs.activateContext(CONTEXT_ID);
		IActionBars bars = (IActionBars)getAdapter(IActionBars.class);
		bars.setGlobalActionHandler(ActionFactory.DELETE.getId(), a_delete);
		bars.setGlobalActionHandler("com.ibm.rational.test.lt.ui.moeb.internal.editors.actions.LinkWithSelectionID", a_link_with_selection);
		if (hasMobile) {
      bars.setGlobalActionHandler("com.ibm.rational.test.lt.ui.moeb.internal.actions.AddApplicationAction", a_add_application);
		}
		bars.setGlobalActionHandler("com.ibm.rational.test.lt.ui.moeb.internal.actions.AddAppiumAppAction", a_add_appiumApp);
		if(isWindows) {
	    bars.setGlobalActionHandler("com.ibm.rational.test.lt.ui.moeb.internal.actions.AddWindowsAppAction", a_add_windowsApp);
		}
		bars.setGlobalActionHandler("com.ibm.rational.test.lt.ui.moeb.internal.actions.addAppiumIOSAppAction", a_add_appiumIOSApp);
		bars.setGlobalActionHandler("com.ibm.rational.test.lt.ui.moeb.internal.actions.AddWebUIApplicationAction", a_add_webui_application);
		if (hasMobile) {
      bars.setGlobalActionHandler("moeb.editor.actions.InstallIOSAppOnDeviceAction", a_install_on_iOS_device);
      bars.setGlobalActionHandler("moeb.editor.actions.MakeTestableApplication", a_make_testable_application);
		}
		bars.setGlobalActionHandler("moeb.editor.actions.MergeWebUIApplicationsAction", a_merge_webui_applications);
		if (hasMobile) {
		  bars.setGlobalActionHandler("moeb.editor.actions.RebuildApplication", a_rebuild_application);
		}

	}

	/**
	 * Unbinds every handler id that focusGained can set, whether or not that handler was set for
	 * this platform.
	 */
	public void focusLost(FocusEvent e) {
		IActionBars bars = (IActionBars)getAdapter(IActionBars.class);
		bars.setGlobalActionHandler(ActionFactory.DELETE.getId(), null);
		bars.setGlobalActionHandler("com.ibm.rational.test.lt.ui.moeb.internal.editors.actions.LinkWithSelectionID", null);
		bars.setGlobalActionHandler("com.ibm.rational.test.lt.ui.moeb.internal.actions.AddApplicationAction", null);
		bars.setGlobalActionHandler("com.ibm.rational.test.lt.ui.moeb.internal.actions.AddAppiumAppAction", null);
		bars.setGlobalActionHandler("com.ibm.rational.test.lt.ui.moeb.internal.actions.AddWindowsAppAction", null);
		bars.setGlobalActionHandler("com.ibm.rational.test.lt.ui.moeb.internal.actions.addAppiumIOSAppAction", null);
		bars.setGlobalActionHandler("com.ibm.rational.test.lt.ui.moeb.internal.actions.AddWebUIApplicationAction", null);
		bars.setGlobalActionHandler("moeb.editor.actions.InstallIOSAppOnDeviceAction", null);
		bars.setGlobalActionHandler("moeb.editor.actions.MakeTestableApplication", null);
		bars.setGlobalActionHandler("moeb.editor.actions.MergeWebUIApplicationsAction", null);
		bars.setGlobalActionHandler("moeb.editor.actions.RebuildApplication", null);

	}
	
	/**
	 * Looks up actions by the same ids that focusGained binds. Unknown ids go to the parent's
	 * action provider through super.getAdapter; calling this class's getAdapter instead would
	 * return this block and recurse forever.
	 */
	public IAction getAction(String action_id) {
		if ("com.ibm.rational.test.lt.ui.moeb.internal.editors.actions.LinkWithSelectionID".equals(action_id)) {
			return a_link_with_selection;
		}
		else if (a_delete.getId().equals(action_id)) {
			return a_delete;
		}
		else if ("com.ibm.rational.test.lt.ui.moeb.internal.actions.AddApplicationAction".equals(action_id)) {
			return a_add_application;
		}
		else if ("com.ibm.rational.test.lt.ui.moeb.internal.actions.AddAppiumAppAction".equals(action_id)) {
			return a_add_appiumApp;
		}
		else if ("com.ibm.rational.test.lt.ui.moeb.internal.actions.AddWindowsAppAction".equals(action_id)) {
		  return a_add_windowsApp;
		}
		else if ("com.ibm.rational.test.lt.ui.moeb.internal.actions.AddWebUIApplicationAction".equals(action_id)) {
			return a_add_webui_application;
		}
		else if ("com.ibm.rational.test.lt.ui.moeb.internal.actions.addAppiumIOSAppAction".equals(action_id)) {
			return a_add_appiumIOSApp;
		}
		else if ("moeb.editor.actions.InstallIOSAppOnDeviceAction".equals(action_id)) {
			return a_install_on_iOS_device;
		}
		else if ("moeb.editor.actions.MakeTestableApplication".equals(action_id)) {
			return a_make_testable_application;
		}
		else if ("moeb.editor.actions.MergeWebUIApplicationsAction".equals(action_id)) {
			return a_merge_webui_applications;
		}
		else if ("moeb.editor.actions.RebuildApplication".equals(action_id)) {
		  return a_rebuild_application;
		}

		IActionProvider p = (IActionProvider)super.getAdapter(IActionProvider.class);
		if (p != null) {
			return p.getAction(action_id);
		}
		else {
		  return null;
		}
	}

	/**
	 * Answers IActionProvider and this class with this block itself, and the TreeViewer key with
	 * the table viewer; every other adapter request goes to the superclass.
	 */
	public Object getAdapter(Class<?> adapter) {
		if (adapter == IActionProvider.class) {
			return this;
		}
		else if (adapter == TreeViewer.class) {
			return table;
		}
		else if (adapter == ApplicationEditorMainEBlock.class) {
			return this;
		}
		else {
			return super.getAdapter(adapter);
		}
	}
	
	/**
	 * Called from the placeholder block's clear-filters hook. Redraw stays off while every check
	 * item, the test-suite flag and the filter text are reset. The viewer filters are then rebuilt
	 * once, after redraw is back on.
	 */
	private void clearFilters() {
		table.getTable().setRedraw(false);
		if (tif_android != null && tif_android.getSelection()) {
			tif_android.setSelection(false);
		}
		if (tif_ios != null && tif_ios.getSelection()) {
			tif_ios.setSelection(false);
		}
		if (tif_webui != null && tif_webui.getSelection()) {
		  tif_webui.setSelection(false);
		}
    if (tif_test_suites.getSelection()) {
      test_suites_filter_is_applied = false;
      updateTestSuiteFilterToolItem();
    }
		if (tif_hybrid_apps != null && tif_hybrid_apps.getSelection()) {
			tif_hybrid_apps.setSelection(false);
		}
    if (tif_incoming != null && tif_incoming.getSelection()) {
      tif_incoming.setSelection(false);
    }
		cmp_filter.eraseFilter();
		table.getTable().setRedraw(true);
		updateViewerFilters();
	}
	
	/**
	 * Any change to the filter text rebuilds the whole filter set, not just the text filter.
	 */
	public void filterTextChanged(String text) {
		updateViewerFilters();
	}
	
	/**
	 * Rebuilds every viewer filter from the tool item states and the filter text. A JFace viewer
	 * shows an element only if every filter selects it; for example, iOS together with "apps with
	 * test suite" leaves only iOS apps that some test launches. When filtering leaves nothing
	 * selected, the first visible row is selected, and the placeholder and erase button are
	 * updated.
	 */
	private void updateViewerFilters() {
	  ArrayList<ViewerFilter> filters = new ArrayList<ViewerFilter>();
	  if (tif_android != null && tif_android.getSelection()) {
	    filters.add(new OSViewerFilter(ApplicationOS.APPIUM_ANDROID));
	  }
	  if (tif_ios != null && tif_ios.getSelection()) {
	    filters.add(new OSViewerFilter(ApplicationOS.APPIUM_IOS));
	  }
	  if (tif_webui != null && tif_webui.getSelection()) {
	    filters.add(new OSViewerFilter(ApplicationOS.WEBUI));
	  }
	  if (test_suites_filter_is_applied) {
      filters.add(new TestSuiteApplicationViewerFilter(selected_test_suites_filter));
	  }
	  if (tif_hybrid_apps != null && tif_hybrid_apps.getSelection()) {
	    filters.add(new WebKitEnabledViewerFilter());
	  }
	  if (tif_incoming != null && tif_incoming.getSelection()) {
      filters.add(new IncomingApplicationViewerFilter());
	  }
	  // tif_android exists only with mobile support, and its parent is the filter tool bar. That
	  // bar is highlighted whenever a tool filter is on; the text filter is added afterwards, so
	  // text alone does not highlight it.
	  if (tif_android != null) {
      if (filters.size() > 0) {
        tif_android.getParent().setBackground(cmp_filter.getFilterTextHighlighter().getFilteredBackground());
      }
      else {
        tif_android.getParent().setBackground(tif_android.getParent().getParent().getBackground());
      }
	  }
    String f = cmp_filter.getText();
    if (f != null && f.length() > 0) {
			filters.add(new TextViewerFilter(f));
		}
		table.setFilters(filters.toArray(new ViewerFilter[]{}));
		ISelection sel = table.getSelection();
		// Example: when a platform filter hides the selected row, the first visible row is
		// selected instead, so the right-hand block keeps showing an application whenever any row
		// remains.
		if (sel == null || sel.isEmpty()) {
			Object first = table.getElementAt(0);
			if (first != null) {
				table.setSelection(new StructuredSelection(first));
			}
		}
		if (eb_no_application != null) {
			eb_no_application.setHaveFilters(filters.size() > 0);
		}
		cmp_filter.updateEraseFilterButtonEnablement();
	}

	/**
	 * Flips the link flag, mirrors it into the action and the tool item, and saves it to the
	 * dialog settings that the constructor reads. When the flag turns on, it asks the editor to
	 * take the current selection-service selection right away.
	 */
	private void doLinkWithSelection() {
		link_with_selection = !link_with_selection;
		a_link_with_selection.setChecked(link_with_selection);
		ti_link_with_selection.setSelection(link_with_selection);
		IDialogSettings ds = MobileWebUiPlugin.getDefault().getDialogSettings();
		ds.put(DS_LINK_WITH_SELECTION, link_with_selection);
		if (link_with_selection) {
			ApplicationEditor ed = (ApplicationEditor)getAdapter(ApplicationEditor.class);
			ed.updateFromSelectionServiceSelection();
		}
	}

	/**
	 * Selects the model's applications whose uids are in the list and skips unknown uids. A null
	 * or empty list clears the selection, and nothing happens before a model is set.
	 */
	void setSelection(List<String> uids) {
		if (model == null) {
			return;
		}
		if (uids == null || uids.size() == 0) {
			table.setSelection(new StructuredSelection(), true);
		}
		else {
			ArrayList<Application> selection = new ArrayList<Application>();
			for (String u : uids) {
				for (int i = 0; i < model.length; i++) {
					if (u.equals(model[i].getUid())) {
						selection.add(model[i]);
					}
				}
			}
			table.setSelection(new StructuredSelection(selection), true);
		}
	}

	/**
	 * Action form of the link tool, used for the global handler and getAction. It runs the same
	 * toggle as the tool item.
	 */
	private class LinkWithSelectionAction extends AbstractLinkWithSelectionAction {

		@Override
		public void run() {
			doLinkWithSelection();
		}
		
	}
	
  /**
   * The reload is posted with asyncExec, so it runs later on the display thread whatever thread
   * delivered the event.
   */
  public void applicationRemoved(final Application[] d) {
    Display.getDefault().asyncExec(new Runnable(){
      public void run() {
        ApplicationEditor ed = (ApplicationEditor)getAdapter(ApplicationEditor.class);
        ed.reloadCatched();
      }
    });
  }

  /**
   * Reloads through the editor, then selects and reveals the added application in the refreshed
   * table.
   */
  public void applicationAdded(final Application d, boolean on_build_finished) {
    Display.getDefault().asyncExec(new Runnable(){
      public void run() {
        ApplicationEditor ed = (ApplicationEditor)getAdapter(ApplicationEditor.class);
        ed.reloadCatched();
        table.setSelection(new StructuredSelection(d), true);
      }
    });
  }

  /**
   * Unlike add and remove, this path does not reload through the editor; it patches the existing
   * model array.
   */
  public void applicationUpdated(final Application d, boolean on_build_finished) {
    Display.getDefault().asyncExec(new Runnable(){
      public void run() {
        // Puts the updated application in place of the model's copy of it, sorts the current model
        // array in place and resets the input, so the updated application shows its new name and status.
        for (int i = 0; i < model.length; i++)
          if (model[i].getUid().equals(d.getUid())) model[i] = d;
        ApplicationManager.sortByName(model);
        table.setInput(ApplicationContentProvider.getInputFor(model));
        // Selecting the updated application also fires selectionChanged, which refreshes the
        // properties block with the new object.
        table.setSelection(new StructuredSelection(d), true);
      }
    });
  }
  
  /**
   * Keeps only applications whose operating system equals the one given.
   */
  private static class OSViewerFilter extends ViewerFilter {
    
    private ApplicationOS os;
    
    public OSViewerFilter(ApplicationOS _os) {
      os = _os;
    }
    
    @Override
    public boolean select(Viewer viewer, Object parentElement, Object element) {
      Application app = (Application)element;
      return os.equals(app.getOperatingSystem());
    }
    
  }
  
  /**
   * Asks the metadata cache which tests launch each application, on every filter pass. A null list
   * counts as no tests, so an app with no known tests passes only AppWithoutTestSuite.
   */
  private static class TestSuiteApplicationViewerFilter extends ViewerFilter {
    
    private TestSuiteFilter filter;
    
    public TestSuiteApplicationViewerFilter(TestSuiteFilter f) {
      filter = f;
    }
    
    @Override
    public boolean select(Viewer viewer, Object parentElement, Object element) {
      Application app = (Application)element;
      List<IFile> tests = MoebMetadataCacheAccessor.getAllTestsLaunchingApplication(app.getUid());
      if (filter == TestSuiteFilter.AppWithTestSuite) {
        if (tests != null && tests.size() > 0) {
          return true;
        }
        else {
          return false;
        }
      }
      else {
        if (tests == null || tests.size() == 0) {
          return true;
        }
        else {
          return false;
        }
      }
    }
    
  }
  
  /**
   * Keeps only the applications that ApplicationManager reports as incoming.
   */
  private static class IncomingApplicationViewerFilter extends ViewerFilter {
    
    @Override
    public boolean select(Viewer viewer, Object parentElement, Object element) {
      Application app = (Application)element;
      return ApplicationManager.isIncomingApplication(app);
    }
    
  }

  /**
   * Keeps only WebKit-enabled applications; this is the filter behind the hybrid-apps item.
   */
  private static class WebKitEnabledViewerFilter extends ViewerFilter {
    
    @Override
    public boolean select(Viewer viewer, Object parentElement, Object element) {
      Application app = (Application)element;
      return app.isWebKitEnabled();
    }
    
  }
  
  /**
   * Matches the filter text against three labels in turn: the application name, its status label
   * and its OS label. The first match keeps the row; for example, text that matches only the OS
   * label still shows the row.
   */
  private static class TextViewerFilter extends ViewerFilter {
    
    private TextFilter filter;
    
    public TextViewerFilter(String f) {
      filter = new TextFilter(f);
    }
    
    @Override
    public boolean select(Viewer viewer, Object parentElement, Object element) {
      Application app = (Application)element;
      String text = ApplicationManager.getApplicationName(app);
      if (filter.select(text)) {
        return true;
      }
      text = ModelUtil.getStateLabel(app.getStatus());
      if (filter.select(text)) {
        return true;
      }
      text = ModelUtil.getMobileOsLabel(app.getOperatingSystem());
      if (filter.select(text)) {
        return true;
      }
      return false;
    }
    
  }
  
}
