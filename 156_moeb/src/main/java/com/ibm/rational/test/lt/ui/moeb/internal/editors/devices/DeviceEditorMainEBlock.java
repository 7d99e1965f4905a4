/*
 * Builds the main pane of a device editor: a left section with a text filter, three capability
 * toggles, a toolbar and a multi-select device table, and a right section whose StackLayout shows
 * one of three detail blocks depending on how many devices are selected. setModel feeds a Device
 * array into the table, then restores the selection saved in UI preferences or falls back to the
 * first device. Each table selection change updates toolbar enablement, swaps the detail block,
 * sets the right title and help context, and writes the selected uids back to preferences. Focus
 * on the filter or table installs global action handlers and focus loss clears them. DeviceManager
 * events are handed to the UI thread and reload through the owning editor.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.editors.devices;

import com.ibm.rational.test.lt.models.behavior.moeb.device.Device;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.DeviceManager;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.IDeviceListener;
import com.ibm.rational.test.lt.ui.moeb.MobileWebUiPlugin;
import com.ibm.rational.test.lt.ui.moeb.internal.actions.DeleteDeviceEditorAction;
import com.ibm.rational.test.lt.ui.moeb.internal.actions.EditDevicePropertiesAction;
import com.ibm.rational.test.lt.ui.moeb.internal.editors.AbstractEditorBlock;
import com.ibm.rational.test.lt.ui.moeb.internal.editors.IEditorBlock;
import com.ibm.rational.test.lt.ui.moeb.internal.editors.actions.AbstractLinkWithSelectionAction;
import com.ibm.rational.test.lt.ui.moeb.internal.editors.actions.AddDeviceAction;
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

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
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
 * One instance serves as the listener for its own tool items, the filter, focus, sash disposal and
 * device manager events, so widgetSelected and the focus methods must tell their sources apart
 * themselves.
 */
public class DeviceEditorMainEBlock extends AbstractEditorBlock implements 
																	ISelectionChangedListener, SelectionListener, IFilterListener, FocusListener, DisposeListener,
																	IActionProvider, IDeviceListener
{
	// Table tools
	private ToolItem ti_remove;
	private ToolItem ti_edit_properties;
	private ToolItem ti_link_with_selection;
	private ToolItem ti_add_device;
	
	/**
	 * Capability toggles that live in the filter's toolbar, not in the table toolbar; they are
	 * created from the filter's fillToolBar override and read by isFiltering, doEraseFilter and
	 * updateViewerFilters.
	 */
	private ToolItem tif_phone;
	private ToolItem tif_gps;
	private ToolItem tif_simulator;
	
	private DeleteDeviceEditorAction a_delete;
	private EditDevicePropertiesAction a_edit_properties;
	private LinkWithSelectionAction a_link_with_selection;
	private AddDeviceAction a_add_device;
	/**
	 * Has no tool item; it is reached through the global REFRESH handler installed in focusGained.
	 */
	private Action a_refresh;

	// Widgets
	private Control control;
	private SashForm sash;
	/**
	 * Color obtained from SashRevealer and owned here; widgetDisposed disposes it.
	 */
	private Color clr_sash;
	
	private FilterComposite cmp_filter;
	private TableViewer table;
	
	private Section sec_right;
	private StackLayout stk_layout;
	private Composite cmp_editors;
	/**
	 * The three detail blocks are created on the first selection of their kind, then reused and
	 * stacked in cmp_editors.
	 */
	private NoDeviceSelectedEBlock eb_no_device;
	private ManyDeviceSelectedEBlock eb_many_device;
	private DevicePropertiesEBlock eb_properties;
	
	// Model
	private boolean link_with_selection;
	/**
	 * Compared by identity in setModel, so passing the same array again is ignored.
	 */
	private Device[] model;
	
	/**
	 * Dialog-settings key for the link state, written by doLinkWithSelection and read in the
	 * constructor.
	 */
	private static final String DS_LINK_WITH_SELECTION = "mobileDeviceEditor#LinkWithSelection";
	private static final String CONTEXT_ID = "com.ibm.rational.test.lt.ui.moeb.deviceEditorContext";
	
	private class LinkWithSelectionAction extends AbstractLinkWithSelectionAction {

		@Override
		public void run() {
			doLinkWithSelection();
		}
		
	}
	
	public DeviceEditorMainEBlock(IEditorBlock parent) {
		super(parent);
		
		// Linked by default, unless the setting explicitly says otherwise
		String s = MobileWebUiPlugin.getDefault().getDialogSettings().get(DS_LINK_WITH_SELECTION);
		// Only a non-empty value that Boolean.parseBoolean rejects unlinks: "false" or "no" give
		// false, while a missing key, an empty string or "TRUE" leave linking on.
		if (null != s && s.length() != 0 && !Boolean.parseBoolean(s)) {
			link_with_selection = false;
		}
		else {
			link_with_selection = true;
		}
	}
	
	public boolean isLinkedWithSelection() { return link_with_selection; }


	// Implements IEditorBlock -----------------------------
	public void setFocus() {
		// Requires createControl to have run, since table is only assigned there.
		table.getControl().setFocus();
	}
	
	// Control creation ------------------------------------
	private void createToolBar(Composite parent) {
		ToolBar tb = new ToolBar(parent, SWT.FLAT | SWT.RIGHT | SWT.WRAP);
		tb.setBackground(parent.getBackground());
		// Right-aligned and grabbing spare width, so in the two-column grid the toolbar sits
		// beside the filter at the end of the row.
		tb.setLayoutData(new GridData(GridData.END, SWT.FILL, true, false));
		Toolkit.addToolbarAccessible(tb);
		
		// A CHECK item preset to the stored link state; clicks go through widgetSelected to the
		// link action.
		ti_link_with_selection = Toolkit.createTool(tb, IMG.Get("obj16/link_16.gif"), MSG.DEMB_LinkWithSelection_tooltip, SWT.CHECK, this);
		ti_link_with_selection.setSelection(link_with_selection);
		
		new ToolItem(tb, SWT.SEPARATOR);

		ti_add_device = Toolkit.createTool(tb, IMG.Get("obj16/add_device_16.png"), MSG.DEMB_AddDevice_tooltip, SWT.PUSH, this);
		ti_edit_properties = Toolkit.createTool(tb, IMG.Get("obj16/edit_field_16.gif"), MSG.DEMB_EditDeviceProperties_tooltip, SWT.PUSH, this);
		
		new ToolItem(tb, SWT.SEPARATOR);

		ti_remove = Toolkit.createTool(tb, IMG.GetSharedImage(ISharedImages.IMG_TOOL_DELETE), MSG.DEMB_Delete_tooltip, SWT.PUSH, this);
	}
	
	@Override
	public Control createControl(Composite parent, Object... args) {
		Composite p = new Composite(parent, SWT.NONE);
		p.setBackground(parent.getBackground());
		GridLayout gl = new GridLayout();
		// GridLayout adds marginTop to marginHeight, so this cancels the top padding and the
		// content sits flush at the top.
		gl.marginTop = -gl.marginHeight;
		p.setLayout(gl);
		p.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		control = p;
		
		// The sash
		sash = new SashForm(p, SWT.HORIZONTAL);
		sash.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		sash.setBackground(parent.getBackground());
		// Disposal of the sash drives cleanup: listener removal, color disposal and saving the
		// sash weights.
		sash.addDisposeListener(this);
		
		// Left pane
		Section s_left = Toolkit.createSection(sash, Section.DESCRIPTION);
		s_left.setText(MSG.DEMB_left_title);
		s_left.setDescription(MSG.DEMB_left_description);
		
		Composite left = new Composite(s_left, SWT.NONE);
		left.setBackground(parent.getBackground());
		left.setLayout(new GridLayout(2, false));
		
		// The filter
		cmp_filter = new FilterComposite(left, SWT.NONE) {
			@Override
			protected void fillToolBar(ToolBar toolbar) {
				super.fillToolBar(toolbar);
				createAdditionalFilterToolbar(toolbar);
			}

			@Override
			protected boolean isFiltering() {
				boolean f = super.isFiltering();
				// Example: text empty but GPS toggled gives false from super, yet this returns
				// true, so the filter is treated as active.
				if (!f && (tif_simulator.getSelection() || tif_phone.getSelection() || tif_gps.getSelection()) ) {
					return true;
				}
				return f;
			}

			@Override
			protected void doEraseFilter() {
				super.doEraseFilter();
				tif_simulator.setSelection(false);
				tif_phone.setSelection(false);
				tif_gps.setSelection(false);
				
				// Recompute after clearing the toggles so the table filters and the toolbar
				// background match the cleared state.
				updateViewerFilters();
			}
		
		};
		cmp_filter.addFilterListener(this);
		cmp_filter.setLayoutData(new GridData(SWT.BEGINNING, GridData.CENTER, false, false));
		cmp_filter.addFocusListener(this);
		
		// Table command bar
		createToolBar(left);
		
		// Table
		DeviceTable t = new DeviceTable(left, SWT.MULTI | SWT.FULL_SELECTION | SWT.BORDER);
		table = new TableViewer(t);
		// The table input is built later by DeviceContentProvider.getInputFor in setModel.
		table.setContentProvider(new DeviceContentProvider());
		table.addSelectionChangedListener(this);
		
		PlatformUI.getWorkbench().getHelpSystem().setHelp(table.getControl(), "com.ibm.rational.test.lt.ui.moeb.mwed0020");
		new DeviceContextMenu(this, table);
		// Runs here, before setModel feeds any input, because updateButtons and selectionChanged
		// dereference these actions.
		createActions();
		
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		// Spans the full row so the table sits below the filter and toolbar.
		gd.horizontalSpan = 3;
		table.getTable().setLayoutData(gd);
		table.getTable().setHeaderVisible(false);
		table.getTable().setLinesVisible(false);
		// The table shares the focus listener with the filter, so either control gaining focus
		// installs the global handlers.
		table.getTable().addFocusListener(this);

		// Right pane
		s_left.setClient(left);
		
		sec_right = Toolkit.createSection(sash, Section.DESCRIPTION);
		sec_right.setText(MSG.DEMB_noDevice_title);
		sec_right.setDescription("");
		
		cmp_editors = new Composite(sec_right, SWT.NONE);
		cmp_editors.setBackground(control.getBackground());
		cmp_editors.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false));
		stk_layout = new StackLayout();
		cmp_editors.setLayout(stk_layout);
		
		sec_right.setClient(cmp_editors);
		
		// Default selection
		NoDeviceSelectedEBlock eb = new NoDeviceSelectedEBlock(this);
		// Placeholder shown until the first selection event; it is kept in a local, not in
		// eb_no_device, so the first empty selection builds another NoDeviceSelectedEBlock.
		Control no_editor = eb.createControl(cmp_editors);
		no_editor.setBackground(cmp_editors.getBackground());
		stk_layout.topControl = no_editor;
		
		// Restore sash weight
		restoreSashWeight();
		
		// Make the sash visible
		clr_sash = SashRevealer.GetPreferredColor(sash);
		// Created for its effect on the sash; no reference is kept.
		new SashRevealer(sash, clr_sash);
		
		// Listen to the Device manager
		DeviceManager.addListener(this);
		
		return control;
	}

	/**
	 * Called from the filter's fillToolBar override; each of the three CHECK items reports to
	 * widgetSelected, which rebuilds the viewer filters.
	 */
	private void createAdditionalFilterToolbar(ToolBar tb) {
		tif_simulator = new ToolItem(tb, SWT.CHECK);
		tif_simulator.setImage(IMG.Get("obj16/simulator_16.png"));
		tif_simulator.setToolTipText(MSG.DEMB_selectSimulator_tooltip);
		tif_simulator.addSelectionListener(this);
		
		tif_phone = new ToolItem(tb, SWT.CHECK);
		tif_phone.setImage(IMG.Get("obj16/phone_16.png"));
		tif_phone.setToolTipText(MSG.DEMB_selectPhone_tooltip);
		tif_phone.addSelectionListener(this);
		
		tif_gps = new ToolItem(tb, SWT.CHECK);
		tif_gps.setImage(IMG.Get("obj16/gps_16.png"));
		tif_gps.setToolTipText(MSG.DEMB_selectGPS_tooltip);
		tif_gps.addSelectionListener(this);
		
		new ToolItem(tb, SWT.SEPARATOR);
	}
	
	private void createActions() {
		a_delete = new DeleteDeviceEditorAction();
		a_edit_properties = new EditDevicePropertiesAction();
		a_link_with_selection = new LinkWithSelectionAction();
		a_link_with_selection.setChecked(link_with_selection);
		a_add_device = new AddDeviceAction();
		// Wrapped in an anonymous Action so it can be installed as the global REFRESH handler.
		a_refresh = new Action() {
			@Override
			public void run() {
				doRefresh();
			}
		};
	}
	
	@Override
	public void widgetDisposed(DisposeEvent e) {
		// Removing the listener stops later device events from queuing reloads against a disposed
		// editor.
		DeviceManager.removeListener(this);
		clr_sash.dispose();
		
		// Save sash
		int[] w = sash.getWeights();
		// Stores the current weights, for example {30, 70}, as a string that restoreSashWeight
		// reads back through ObjectUtil.
		UIPrefs.SetString("deviceEditorSashWeight", ObjectUtil.arrayToString(w));
	}
	
	private void restoreSashWeight() {
		int[] weight = ObjectUtil.arrayFromString(UIPrefs.GetString("deviceEditorSashWeight"));
		// The sash has two children, so a missing preference or any count other than two falls
		// back to an even split.
		if (null == weight || weight.length != 2) { 
			weight = new int[] { 50, 50 };
		}
		sash.setWeights(weight);
	}
	
	// Implement IEditorBlock ------------------------------
	@Override
	public Control getControl() { return control; }

	public Device[] getModel() { return model; }
	public ISelection getSelection() { return table.getSelection(); }
	
	public void setModel(Object _model) {
		// Identity check: the same array instance with changed contents does not refresh the
		// table.
		if (model == _model) { return; }
		model = (Device[]) _model;
		
		table.setInput(DeviceContentProvider.getInputFor(model, false));
		updateButtons();
		
		// If no saved uid matches, the first device is selected and revealed; setting a selection
		// fires selectionChanged, which writes the selection preference again.
		if (!restoreDeviceSelection() && null != model && model.length > 0) {
			table.setSelection(new StructuredSelection(model[0]), true);
		}
		
		if (null != eb_no_device) {
			// The test reduces to a non-null, non-empty model; null or an empty array passes null
			// to the placeholder block.
			if (null != model && (null == model || model.length != 0)) {
				eb_no_device.setModel(model);
			}
			else {
				eb_no_device.setModel(null);
			}
		}
	}
	
	/**
	 * Passing true also updates labels of elements already shown, not only structure.
	 */
	public void refreshViewer() { table.refresh(true); }
	
	// Device Editor Selection handling --------------------
	public void selectionChanged(SelectionChangedEvent event) {
		// Picks one of three detail blocks by selection size (none, many, one), creating each on
		// first use, and retitles the right section to match.
		updateButtons();
		
		// Manage device details editor
		IStructuredSelection sel = (IStructuredSelection) table.getSelection();
		IEditorBlock eb_current = null;
		
		// No selection
		if (null == sel || sel.size() == 0) {
			
			// Create control if needed
			if (null == eb_no_device) {
				// Created once and reused on later empty selections.
				eb_no_device = new NoDeviceSelectedEBlock(this);
				eb_no_device.createControl(cmp_editors);
			}
			eb_current = eb_no_device;
			
			// Update title
			sec_right.setText(MSG.DEMB_noDevice_title);
			sec_right.setDescription("");
			sec_right.layout(true);
			// Each branch also switches the table's context help id and, if the Help view is open,
			// refreshes it.
			setHelp(table.getControl(), "com.ibm.rational.test.lt.ui.moeb.mwed0020");
		}
		// Multi selection
		else if (sel.size() != 1) {
			
			// Create control if needed
			if (null == eb_many_device) {
				eb_many_device = new ManyDeviceSelectedEBlock(this);
				eb_many_device.createControl(cmp_editors);
			}
			eb_current = eb_many_device;
			
			// Update model
			ArrayList<Device> devs = new ArrayList<Device>();
			// Copies the selection in order into an array for the comparison block.
			for(Iterator<?> iter = sel.iterator(); iter.hasNext(); ) {
				devs.add((Device) iter.next());
			}
			eb_many_device.setModel(devs.toArray(new Device[0]));

			// Update title
			sec_right.setText(MSG.DEMB_propertiesComparator_title);
			sec_right.setDescription(MSG.DEMB_propertiesComparator_description);
			sec_right.layout(true);
			setHelp(table.getControl(), "com.ibm.rational.test.lt.ui.moeb.mwed0030");
		}
		// One selected device
		else {
			
			// Create control if needed
			Object obj = sel.getFirstElement();
			// The single-selection branch only fills the properties block when the element is a
			// Device.
			if (obj instanceof Device) {
				Device dev = (Device) obj;
				if (null == eb_properties) {
					eb_properties = new DevicePropertiesEBlock(this);
					eb_properties.createControl(cmp_editors);
				}
				eb_current = eb_properties;
				
				// Setup the model
				eb_properties.setModel(dev);
			
				// Setup title
				String name = null;
				// Title rule: with a user name and a non-empty device name, both are bound into
				// one message; with no device name the user name stands alone; if that is still
				// empty, the device name is used. Example: user name "Lab A" and name "XYZ-1" both
				// appear.
				if (dev.isUseUserName()) {
					if (!Toolkit.IsEmpty(dev.getName())) {
						name = NLS.bind(MSG.DEMB_replacedAndManufacturer_text, dev.getUserName(), dev.getName());
					}
					else {
						name = dev.getUserName();
					}
				}
				if (Toolkit.IsEmpty(name)) {
					name = dev.getName();
				}
				
				String desc = null;
				// Same rule as the title, applied to the user and device descriptions.
				if (dev.isUseUserDescription()) {
					if (!Toolkit.IsEmpty(dev.getDescription())) {
						desc = NLS.bind(MSG.DEMB_replacedAndManufacturer_text, dev.getUserDescription(), dev.getDescription());
					}
					else {
						desc = dev.getUserDescription();
					}
				}
				if (Toolkit.IsEmpty(desc)) {
					desc = dev.getDescription();
				}
				
				sec_right.setText(Toolkit.MnemonicEscape(name));
				sec_right.setDescription(Toolkit.MnemonicEscape(desc));
				sec_right.layout(true);
				setHelp(table.getControl(), "com.ibm.rational.test.lt.ui.moeb.mwed0040");
			}
		}
		
		// Now update the top control
		stk_layout.topControl = eb_current.getControl();
		cmp_editors.layout();

		// Add a setting keep the current selection
		StringBuilder sb = new StringBuilder();
		// Saves selected uids joined by commas, for example "a1,b2"; an empty selection stores "",
		// which restoreDeviceSelection treats as nothing saved.
		if (null != sel) {
			for(Iterator<?> iter = sel.iterator(); iter.hasNext(); ) {
				Object o = iter.next();
				if (o instanceof Device) {
					String id = ((Device) o).getUid();
					if (sb.length() > 0) { sb.append(ARY_SEP); }
					sb.append(id);
				}
			}
		}
		UIPrefs.SetString("deviceEditorSelection", sb.toString());
	}

	private static final String ARY_SEP = ",";
	
	/**
	 * Returns true only when at least one saved uid matches a device in the current model;
	 * unmatched uids are dropped and matches follow the saved order.
	 */
	private boolean restoreDeviceSelection() {
		String s = UIPrefs.GetString("deviceEditorSelection");
		if (null == s || s.length() == 0) { return false; }
		
		ArrayList<Device> devs = new ArrayList<Device>();
		String[] sids = s.split(ARY_SEP);
		// A null model finds no matches, so the method returns false.
		for(String sid : sids) {
			if (null != model) {
				for(Device d : model) {
					if (d.getUid().equals(sid)) {
						devs.add(d);
					}
				}
			}
		}
		if (devs.size() > 0) { 
			table.setSelection(new StructuredSelection(devs), true);
			return true;
		}
		return false;
	}
	
	/**
	 * Registers the context help id, and when the Help view is open in the active page, shows that
	 * topic there, suspending redraw and then returning focus to the control.
	 */
	private void setHelp(Control c, String help_id) {
		IWorkbenchHelpSystem help = PlatformUI.getWorkbench().getHelpSystem();
		help.setHelp(c, help_id);
		
		String view_id = "org.eclipse.help.ui.HelpView";
		try {
			IViewPart ui = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().findView(view_id);
			if (null != ui) {
				c.setRedraw(false);
				help.displayHelp(help_id);
				c.setFocus();
				c.setRedraw(true);
			}
		}catch(NullPointerException e) {
			// No active window or page: do nothing.
		}
	}
	
	private void updateButtons() {
		// Each action computes its own enablement from the selection; the tool items then copy it.
		StructuredSelection s = (StructuredSelection) table.getSelection();
		a_delete.selectionChanged(null, s);
		ti_remove.setEnabled(a_delete.isEnabled());
		
		a_edit_properties.selectionChanged(null, s);
		ti_edit_properties.setEnabled(a_edit_properties.isEnabled());
		
		// Link with selection does not depend on the selection, so it stays enabled.
		a_link_with_selection.setEnabled(true);
	}
	
	public void widgetDefaultSelected(SelectionEvent e) {
	}
	
	// Manage interractions --------------------------------
	public void widgetSelected(SelectionEvent e) {
		// Dispatches by source identity; any source without a branch throws an Error, so each new
		// tool item that uses this listener needs one here.
		Object source = e.getSource();
		if (source == ti_link_with_selection) {
			a_link_with_selection.run();
		}
		else if (source == ti_remove) {
			a_delete.run();
		}
		else if (source == ti_edit_properties) {
			a_edit_properties.run();
		}
		else if (source == ti_add_device) {
			a_add_device.run();
		}
		else if (source == tif_simulator) {
			updateViewerFilters();
		}
		else if (source == tif_phone) {
			updateViewerFilters();
		}
		else if (source == tif_gps) {
			updateViewerFilters();
		}
		else {
			throw new Error("Unhandled source: " + source);
		}
	}

	// Manage focus ----------------------------------------
	private IContextActivation context_activation;

	public void focusGained(FocusEvent e) {
		
		// DeviceEditor and IActionBars are not handled by this class's getAdapter, so they come
		// from the parent chain.
		DeviceEditor editor = (DeviceEditor) getAdapter(DeviceEditor.class);
		
		//	Get the context service
		IContextService cs = editor.getSite().getService(IContextService.class);
		
		// Activate the context once; the editor site releases it when the editor closes
		if (context_activation == null)
			context_activation = cs.activateContext(CONTEXT_ID);

		// Setup the handlers
		IActionBars bars = (IActionBars) getAdapter(IActionBars.class);
		
		// Handlers stay bound only while the filter or table has focus; focusLost clears them.
		bars.setGlobalActionHandler(ActionFactory.DELETE.getId(), a_delete);
		bars.setGlobalActionHandler(ActionFactory.REFRESH.getId(), a_refresh);
		
		bars.setGlobalActionHandler("com.ibm.rational.test.lt.ui.moeb.internal.actions.AddDeviceAction", a_add_device);
		bars.setGlobalActionHandler("editDevicePropertiesActionId@Moeb", a_edit_properties);
	}

	public void focusLost(FocusEvent e) {
		IActionBars bars = (IActionBars) getAdapter(IActionBars.class);
		
		// Reset the handlers
		bars.setGlobalActionHandler(ActionFactory.DELETE.getId(), null);
		// Cut, copy and paste are cleared as well, alongside the handlers focusGained installs.
		bars.setGlobalActionHandler(ActionFactory.CUT.getId(), null);
		bars.setGlobalActionHandler(ActionFactory.COPY.getId(), null);
		bars.setGlobalActionHandler(ActionFactory.PASTE.getId(), null);
		bars.setGlobalActionHandler(ActionFactory.REFRESH.getId(), null);
		bars.setGlobalActionHandler("com.ibm.rational.test.lt.ui.moeb.internal.actions.AddDeviceAction", null);
		bars.setGlobalActionHandler("editDevicePropertiesActionId@Moeb", null);
	}
	
	// Implement IActionProvider ---------------------------
	public IAction getAction(String action_id) {
		// Four ids are answered here; any other id goes to the parent's action provider.
		if ("com.ibm.rational.test.lt.ui.moeb.internal.editors.actions.LinkWithSelectionID".equals(action_id)) {
			return a_link_with_selection;
		}
		else if (ActionFactory.DELETE.getId().equals(action_id)) {
			return a_delete;
		}
		else if ("editDevicePropertiesActionId@Moeb".equals(action_id)) {
			return a_edit_properties;
		}
		else if ("com.ibm.rational.test.lt.ui.moeb.internal.actions.AddDeviceAction".equals(action_id)) {
			return a_add_device;
		}

		// Uses super.getAdapter because this class's own getAdapter returns this for
		// IActionProvider, which would recurse back into this method.
		IActionProvider p = (IActionProvider) super.getAdapter(IActionProvider.class);
		if (null != p) {
			return p.getAction(action_id); 
		}
		return null;
	}

	@Override
	public Object getAdapter(Class<?> adapter) {
		if (adapter == IActionProvider.class) {
			return this;
		}
		else if (adapter == TreeViewer.class) {
			// Requests for TreeViewer.class receive the device TableViewer.
			return table;
		}
		else if (adapter == DeviceEditorMainEBlock.class) {
			return this;
		}
		return super.getAdapter(adapter);
	}

	// The filters -----------------------------------------
	private class TextViewerFilter extends ViewerFilter {
		private TextFilter text_filter;
		
		public TextViewerFilter(String f) {
			text_filter = new TextFilter(f);
		}

		/**
		 * Keeps a device if the text matches its display name, its size string (width 480 and
		 * height 800 give "480x800") or its status label; one match is enough.
		 */
		@Override
		public boolean select(Viewer viewer, Object parentElement, Object element) {
			Device dev = (Device) element;
			if (text_filter.select(DeviceManager.getDeviceName(dev))) return true;
			
			String ss = dev.getWidth() + "x" + dev.getHeigth();
			if (text_filter.select(ss)) return true;
			
			String st = ModelUtil.getStateLabel(dev.getStatus());
			if (text_filter.select(st)) return true;
			
			return false;
		}
		
	}
	
	/**
	 * JFace shows a row only if every installed filter selects it, so toggling both simulator and
	 * GPS keeps only GPS-capable simulators.
	 */
	private class IsSimulatorViewerFilter extends ViewerFilter {
		@Override
		public boolean select(Viewer viewer, Object parentElement, Object element) {
			Device dev = (Device) element;
			return dev.isIsSimulator();
		}
	}
	private class HasPhoneViewerFilter extends ViewerFilter {
		@Override
		public boolean select(Viewer viewer, Object parentElement, Object element) {
			Device dev = (Device) element;
			return dev.isHasPhone();
		}
	}
	private class HasGPSViewerFilter extends ViewerFilter {
		@Override
		public boolean select(Viewer viewer, Object parentElement, Object element) {
			Device dev = (Device) element;
			return dev.isHasGPS();
		}
	}
	
	public void filterTextChanged(String f) {
		updateViewerFilters();
	}
	
	/**
	 * Rebuilds the full filter set from current state. Example: simulator and GPS toggled with
	 * text "800" installs three filters. The toggle toolbar is highlighted only when a toggle is
	 * on; text alone leaves it unhighlighted.
	 */
	private void updateViewerFilters() {
		ArrayList<ViewerFilter> filters = new ArrayList<ViewerFilter>();
		
		if (tif_simulator.getSelection()) {
			filters.add(new IsSimulatorViewerFilter());
		}
		if (tif_phone.getSelection()) {
			filters.add(new HasPhoneViewerFilter());
		}
		if (tif_gps.getSelection()) {
			filters.add(new HasGPSViewerFilter());
		}
		
		if (filters.size() > 0) {
			tif_simulator.getParent().setBackground(cmp_filter.getFilterTextHighlighter().getFilteredBackground());
		}
		else {
			tif_simulator.getParent().setBackground(tif_simulator.getParent().getParent().getBackground());
		}
		
		String f = cmp_filter.getText();
		if (null != f && f.length() > 0) {
			filters.add(new TextViewerFilter(f));
		}
		
		table.setFilters(filters.toArray(new ViewerFilter[0]));

		// Keeps the erase button in step with isFiltering, which counts the toggles too.
		cmp_filter.updateEraseFilterButtonEnablement();
	}
	
	// Selection in the editor -----------------------------
	private void doLinkWithSelection() {
		// Flips the state and syncs both the action check and the tool item, since the change can
		// start from either.
		link_with_selection = !link_with_selection;
		a_link_with_selection.setChecked(link_with_selection);
		ti_link_with_selection.setSelection(link_with_selection);
		
		// Setup settings
		MobileWebUiPlugin.getDefault().getDialogSettings().put(DS_LINK_WITH_SELECTION, link_with_selection);
		
		// When linking is turned on, restore the selection from selection service
		if (link_with_selection) {
			DeviceEditor ed = (DeviceEditor)getAdapter(DeviceEditor.class);
			ed.updateFromSelectionServiceSelection();
		}
	}
	
	// Reload will get a fresh copy of device list, but without losing the selection
	private void doRefresh() {
		// Selection is captured as uids, not objects, so it can be matched against whichever array
		// the reload installs.
		ISelection sel = table.getSelection();
		ArrayList<String> uids = new ArrayList<String>();
		if (sel instanceof StructuredSelection) {
			StructuredSelection ss = (StructuredSelection) sel;
			for(Iterator<?> iter = ss.iterator(); iter.hasNext(); ) {
				Object o = iter.next();
				if (o instanceof Device) {
					uids.add(((Device) o).getUid());
				}
			}
		}
		DeviceEditor ed = (DeviceEditor) getAdapter(DeviceEditor.class);
		
		// Reload goes through the owning editor, which is expected to call setModel with the new
		// devices before setSelection runs.
		ed.reloadCatched();
		
		setSelection(uids);
	}

	void setSelection(List<String> uids) {
		// With no model nothing is selected or cleared.
		if (null == model) { return; }
		
		if (null == uids || uids.size() == 0) {
			table.setSelection(new StructuredSelection(), true);
		}
		else {
			// Uids with no match are dropped; if none match, the selection becomes empty.
			ArrayList<Device> devs = new ArrayList<Device>();
			for(String uid : uids) {
				for(int i=0; i<model.length; i++) {
					if (uid.equals(model[i].getUid())) {
						devs.add(model[i]);
					}
				}
			}
			table.setSelection(new StructuredSelection(devs), true);
		}
	}
	
	public void deviceRemoved(final Device[] d) {
		// Device manager callbacks are run on the UI thread through asyncExec before touching the
		// editor or table.
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				DeviceEditor ed = (DeviceEditor) getAdapter(DeviceEditor.class);
				ed.reloadCatched();
			}
		});
	}

	public void deviceAdded(final Device[] d) {
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				DeviceEditor ed = (DeviceEditor) getAdapter(DeviceEditor.class);
				ed.reloadCatched();
				// After the reload, the devices passed in the event are selected, without the
				// reveal flag.
				table.setSelection(new StructuredSelection(d));
			}
		});
	}

	public void deviceUpdated(Device[] d) {
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				// Unlike removal, an update keeps the current selection by going through
				// doRefresh.
				doRefresh();
			}
		});
	}

}
