/*
 * Shows one Device in an editor block: a fixed grid of summary fields, and under it a scrollable
 * list of collapsible property categories with a text filter and expand/collapse-all tools.
 * createControl must run before setModel, because setModel fills the summary labels and then calls
 * rebuildProperties, which discards and recreates every category section. Each section's open or
 * closed state survives rebuilds in one of two ways. The expanded_all flag applies while the last
 * action was expand/collapse all; after a manual toggle, the per-title collapsed_sections map
 * applies instead. filterTextChanged hides non-matching name/value rows and opens only the
 * sections that hold a match. A preference listener recolours values when the colour preference
 * changes, and disposing the root composite frees the font and colour and removes that listener.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.editors.devices;

import com.ibm.rational.test.lt.core.moeb.device.DevicePropertiesUtil;
import com.ibm.rational.test.lt.models.behavior.moeb.device.Device;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.DeviceManager;
import com.ibm.rational.test.lt.ui.moeb.MobileWebUiPlugin;
import com.ibm.rational.test.lt.ui.moeb.internal.editors.AbstractEditorBlock;
import com.ibm.rational.test.lt.ui.moeb.internal.editors.IEditorBlock;
import com.ibm.rational.test.lt.ui.moeb.internal.prefs.UIPrefs;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.FilterComposite;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.IFilterListener;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.IMG;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.ModelUtil;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.TextFilter;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.Toolkit;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.UMSG;

import java.util.HashMap;
import java.util.List;

import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.forms.events.ExpansionEvent;
import org.eclipse.ui.forms.events.IExpansionListener;
import org.eclipse.ui.forms.widgets.Section;

/**
 * One instance serves as dispose listener for the root composite, selection listener for the two
 * tool items, preference listener and filter listener.
 */
public class DevicePropertiesEBlock extends AbstractEditorBlock implements DisposeListener, SelectionListener, IPropertyChangeListener, IFilterListener {

	/**
	 * Category keys, matched case-insensitively by getCategoryText and getCategoryImage; any other
	 * name falls back to a generic text and icon.
	 */
	private static final String BUILD = "build"; //$NON-NLS-1$
	private static final String DEVICE = "device"; //$NON-NLS-1$
	private static final String DISPLAY = "display"; //$NON-NLS-1$
	private static final String WIFI = "wifi"; //$NON-NLS-1$

	private CLabel lbl_type;
	private CLabel lbl_state;
	private CLabel lbl_screen_size;
	private CLabel lbl_has_gps;
	private CLabel lbl_has_phone;
	private CLabel lbl_has_bluetooth;
	private CLabel lbl_locale;
	private CLabel lbl_is_simulator;
	private CLabel lbl_silent_install;
	private CLabel lbl_api_level;
	private CLabel lbl_orientation;

	private ToolItem ti_expand_all;
	private ToolItem ti_collapse_all;

	private FilterComposite cmp_filter;
	private Composite cmp_properties;
	private ScrolledComposite cmp_scroll;
	private Control control;

	private Device model;
	private Font f_bold;

	/**
	 * True while the last action was expand/collapse all (or before any action); every section
	 * then takes its state from expanded_all and ignores collapsed_sections. A manual twistie
	 * toggle sets it false.
	 */
	private boolean expanded_or_collapsed_all;
	private boolean expanded_all;
	/**
	 * Section title mapped to TRUE for sections the user collapsed by hand; a section that is
	 * reopened is removed, so a missing title means expanded. doExpandAll clears it.
	 */
	private HashMap<String, Boolean> collapsed_sections = new HashMap<String, Boolean>();
	/**
	 * Owned by this block: disposed when replaced in propertyChange and in widgetDisposed.
	 */
	private Color fg_value;

	/**
	 * Starts in "all expanded" mode. The preference listener registered here is removed only in
	 * widgetDisposed, that is, when the root composite built by createControl is disposed.
	 */
	public DevicePropertiesEBlock(IEditorBlock parent) {
		super(parent);
		expanded_all = true;
		expanded_or_collapsed_all = true;
		MobileWebUiPlugin.getDefault().getPreferenceStore().addPropertyChangeListener(this);
	}

	/**
	 * Only valid after createControl has assigned control.
	 */
	public void setFocus() {
		control.setFocus();
	}

	@Override
	public Control createControl(Composite parent, Object... args) {

		Composite p = new Composite(parent, SWT.NONE);
		p.setBackground(parent.getBackground());
		GridLayout gl = new GridLayout();
		// marginBottom copies the default marginHeight before marginHeight is zeroed, so only the
		// bottom edge keeps the default spacing.
		gl.marginBottom = gl.marginHeight;
		gl.marginWidth = 0;
		gl.marginHeight = 0;
		p.setLayout(gl);
		p.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		control = p;
		// The dispose listener on the root is what releases f_bold and fg_value and unregisters
		// the preference listener.
		p.addDisposeListener(this);

		// Bold copy of the parent font, used for the state row; this block creates it, so it must
		// dispose it.
		FontData[] fd = parent.getFont().getFontData();
		for (int i = 0; i < fd.length; i++)
			fd[i].setStyle(SWT.BOLD);
		f_bold = new Font(parent.getDisplay(), fd);

		// Must be fetched before updateFieldValueColor below and before any createProperty call,
		// since both read fg_value.
		fg_value = UIPrefs.getColor("devicePropertyValueForegroundColor", control.getDisplay()); //$NON-NLS-1$

		// The main group has two columns, each holding its own two-column grid of caption/value
		// pairs.
		Group g = new Group(p, SWT.NONE);
		g.setText(MSG.DEVPROP_mainProperties_section);
		g.setLayout(new GridLayout(2, false));
		g.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		Composite c = new Composite(g, SWT.NONE);
		c.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		c.setLayout(new GridLayout(2, false));

		new Label(c, SWT.NONE).setText(MSG.DEVPROP_type);
		lbl_type = new CLabel(c, SWT.NONE);
		lbl_type.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

		Label l = new Label(c, SWT.NONE);
		l.setText(MSG.DEVPROP_state);
		l.setFont(f_bold);
		lbl_state = new CLabel(c, SWT.NONE);
		lbl_state.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		lbl_state.setFont(f_bold);

		new Label(c, SWT.NONE).setText(MSG.DEVPROP_apiLevel);
		lbl_api_level = new CLabel(c, SWT.NONE);
		lbl_api_level.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

		new Label(c, SWT.NONE).setText(MSG.DEVPROP_locale);
		lbl_locale = new CLabel(c, SWT.NONE);
		lbl_locale.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		lbl_locale.setImage(IMG.Get("obj16/locale_16.gif")); //$NON-NLS-1$

		new Label(c, SWT.NONE).setText(MSG.DEVPROP_isSimulator);
		lbl_is_simulator = new CLabel(c, SWT.NONE);
		lbl_is_simulator.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

		new Label(c, SWT.NONE).setText(MSG.DEVPROP_silentInstall);
		lbl_silent_install = new CLabel(c, SWT.NONE);
		lbl_silent_install.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

		// Second column of the main group, with the hardware and orientation fields.
		c = new Composite(g, SWT.NONE);
		c.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		c.setLayout(new GridLayout(2, false));

		new Label(c, SWT.NONE).setText(MSG.DEVPROP_screenSize);
		lbl_screen_size = new CLabel(c, SWT.NONE);
		lbl_screen_size.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

		new Label(c, SWT.NONE).setText(MSG.DEVPROP_phone);
		lbl_has_phone = new CLabel(c, SWT.NONE);
		lbl_has_phone.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

		new Label(c, SWT.NONE).setText(MSG.DEVPROP_gps);
		lbl_has_gps = new CLabel(c, SWT.NONE);
		lbl_has_gps.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

		new Label(c, SWT.NONE).setText(MSG.DEVPROP_bluetooth);
		lbl_has_bluetooth = new CLabel(c, SWT.NONE);
		lbl_has_bluetooth.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

		new Label(c, SWT.NONE).setText(MSG.DEVPROP_orientation);
		lbl_orientation = new CLabel(c, SWT.NONE);
		lbl_orientation.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

		// Runs only after all eleven value labels exist, since it touches each one.
		updateFieldValueColor();

		// The detail group holds the filter/toolbar row and then the scrolled area; the scrolled
		// content itself is built later by rebuildProperties.
		g = new Group(p, SWT.NONE);
		g.setText(MSG.DEVPROP_detailedProperties_section);
		g.setLayout(new GridLayout());
		g.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		c = new Composite(g, SWT.NONE);
		gl = new GridLayout(1, false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		c.setLayout(gl);
		c.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		createToolBar(c);

		cmp_scroll = new ScrolledComposite(g, SWT.H_SCROLL | SWT.V_SCROLL);
		// Only width is stretched to the viewport; height comes from the explicit sizing in
		// updatePropertiesComposite, which is what makes vertical scrolling work.
		cmp_scroll.setExpandHorizontal(true);
		cmp_scroll.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		cmp_scroll.setBackground(g.getBackground());

		return control;
	}

	/**
	 * Filter on the left and the tool items on the right, all disabled until setModel finds at
	 * least one property category.
	 */
	private void createToolBar(Composite parent) {
		Composite c = new Composite(parent, SWT.NONE);
		GridLayout gl = new GridLayout(2, false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		c.setLayout(gl);
		c.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

		cmp_filter = new FilterComposite(c, SWT.NONE);
		cmp_filter.addFilterListener(this);
		cmp_filter.setLayoutData(new GridData(GridData.BEGINNING, GridData.CENTER, false, false));
		cmp_filter.setEnabled(false);

		ToolBar tb = new ToolBar(c, SWT.FLAT | SWT.RIGHT | SWT.WRAP);
		tb.setBackground(parent.getBackground());
		tb.setLayoutData(new GridData(GridData.END, SWT.FILL, true, false));
		Toolkit.addToolbarAccessible(tb);
		ti_expand_all = Toolkit.createTool(tb, IMG.Get("obj16/expand_all_16.gif"), MSG.DEVPROP_expandAll_tooltip, SWT.PUSH, this); //$NON-NLS-1$
		new ToolItem(tb, SWT.SEPARATOR);
		ti_collapse_all = Toolkit.createTool(tb, IMG.GetSharedImage("IMG_ELCL_COLLAPSEALL"), MSG.DEVPROP_collapseAll_tooltip, SWT.PUSH, this); //$NON-NLS-1$
		ti_expand_all.setEnabled(false);
		ti_collapse_all.setEnabled(false);
	}

	/**
	 * Applies the current fg_value to every summary value label; called at creation and again
	 * after the colour preference changes.
	 */
	private void updateFieldValueColor() {
		lbl_has_bluetooth.setForeground(fg_value);
		lbl_api_level.setForeground(fg_value);
		lbl_locale.setForeground(fg_value);
		lbl_has_gps.setForeground(fg_value);
		lbl_has_phone.setForeground(fg_value);
		lbl_is_simulator.setForeground(fg_value);
		lbl_screen_size.setForeground(fg_value);
		lbl_silent_install.setForeground(fg_value);
		lbl_orientation.setForeground(fg_value);
		lbl_state.setForeground(fg_value);
		lbl_type.setForeground(fg_value);
	}

	@Override
	public Control getControl() {
		return control;
	}

	@Override
	public void setModel(Object _model) {
		model = (Device) _model;

		lbl_type.setText(ModelUtil.getMobileOsLabel(model.getOperatingSystem()));
		lbl_type.setImage(ModelUtil.getMobileOsImage(model.getOperatingSystem()));
		lbl_state.setText(ModelUtil.getStateLabel(model.getStatus()));
		lbl_state.setImage(ModelUtil.getStateImage(model.getStatus()));
		lbl_api_level.setText(Integer.toString(model.getAPILevel()));
		lbl_api_level.setImage(IMG.Get("obj16/api_level_16.gif")); //$NON-NLS-1$
		// For example, width 480 and height 800 display as "480x800".
		lbl_screen_size.setText(new StringBuilder().append(model.getWidth()).append('x').append(model.getHeigth()).toString());
		lbl_screen_size.setImage(IMG.Get("obj16/category_display_16.png")); //$NON-NLS-1$

		if (model.isHasPhone()) {
			lbl_has_phone.setText(MSG.CAT_Available);
			lbl_has_phone.setImage(IMG.Get("obj16/phone_16.png")); //$NON-NLS-1$
		} else {
			lbl_has_phone.setText(MSG.CAT_none);
			lbl_has_phone.setImage(IMG.Get("obj16/phone_disabled_16.png")); //$NON-NLS-1$
		}
		if (model.isHasGPS()) {
			lbl_has_gps.setText(MSG.CAT_Available);
			lbl_has_gps.setImage(IMG.Get("obj16/gps_16.png")); //$NON-NLS-1$
		} else {
			lbl_has_gps.setText(MSG.CAT_none);
			lbl_has_gps.setImage(IMG.Get("obj16/gps_disabled_16.png")); //$NON-NLS-1$
		}
		if (model.isHasBluetooth()) {
			lbl_has_bluetooth.setText(MSG.CAT_Available);
			lbl_has_bluetooth.setImage(IMG.Get("obj16/bluetooth_16.png")); //$NON-NLS-1$
		} else {
			lbl_has_bluetooth.setText(MSG.CAT_none);
			lbl_has_bluetooth.setImage(IMG.Get("obj16/bluetooth_disabled_16.png")); //$NON-NLS-1$
		}
		// An empty locale is shown as the default-locale text rather than a blank.
		if (Toolkit.IsEmpty(model.getLocale()))
			lbl_locale.setText(UMSG.DefaultLocale);
		else
			lbl_locale.setText(model.getLocale());
		if (model.isIsSimulator()) {
			lbl_is_simulator.setText(MSG.CAT_yes);
			lbl_is_simulator.setImage(IMG.Get("obj16/simulator_16.png")); //$NON-NLS-1$
		} else {
			lbl_is_simulator.setText(MSG.CAT_no);
			lbl_is_simulator.setImage(IMG.Get("obj16/simulator_disabled_16.png")); //$NON-NLS-1$
		}
		if (model.isSilentInstall()) {
			lbl_silent_install.setText(MSG.CAT_yes);
			lbl_silent_install.setImage(IMG.Get("obj16/silent_install_16.png")); //$NON-NLS-1$
		} else {
			lbl_silent_install.setText(MSG.CAT_no);
			lbl_silent_install.setImage(IMG.Get("obj16/silent_install_disabled_16.png")); //$NON-NLS-1$
		}
		if (model.isIsLandscape()) {
			lbl_orientation.setText(MSG.ORIENTATION_landscape);
			lbl_orientation.setImage(IMG.Get("obj16/landscape.png")); //$NON-NLS-1$
		} else {
			lbl_orientation.setText(MSG.ORIENTATION_portrait);
			lbl_orientation.setImage(IMG.Get("obj16/portrait.png")); //$NON-NLS-1$
		}

		// The return value is true only when at least one category section was built.
		boolean have_section = rebuildProperties();
		ti_expand_all.setEnabled(have_section);
		ti_collapse_all.setEnabled(have_section);
		cmp_filter.setEnabled(have_section);

		// The listener is detached while the filter text is erased, so any notification from
		// erasing it does not reach filterTextChanged; it is attached again afterwards.
		cmp_filter.removeFilterListener(this);
		cmp_filter.eraseFilter();
		cmp_filter.addFilterListener(this);

	}

	/**
	 * Parses and sorts the model's properties into categories, then replaces the old content
	 * composite with a new one holding one section per category. Redraw stays off during the
	 * rebuild to avoid flicker. It returns whether any category exists.
	 */
	private boolean rebuildProperties() {
		List<DevicePropertiesUtil.PropertyCategory> cats = DeviceManager.parseProperties(model);
		DeviceManager.sortProperties(cats);
		cmp_scroll.setRedraw(false);
		if (cmp_properties != null)
			cmp_properties.dispose();
		cmp_properties = new Composite(cmp_scroll, SWT.NONE);
		cmp_scroll.setContent(cmp_properties);
		GridLayout gl = new GridLayout();
		gl.marginWidth = 0;
		gl.marginHeight = 0;
		cmp_properties.setLayout(gl);
		cmp_properties.setBackground(Toolkit.getDefaultEditorBackground());
		// A null or empty category list yields one warning label and no Section children, so
		// filtering and expand/collapse all find nothing to act on.
		if (cats == null || cats.size() == 0) {
			CLabel l = new CLabel(cmp_properties, SWT.NONE);
			l.setImage(IMG.GetSharedImage("IMG_OBJS_WARN_TSK")); //$NON-NLS-1$
			l.setText(MSG.DPEB_no_properties_to_display);
			l.setBackground(cmp_properties.getBackground());
		} else {
			for (DevicePropertiesUtil.PropertyCategory c : cats) {
				Composite cmp = createPropertyCategory(c);
				for (DevicePropertiesUtil.Property p : c.properties)
					createProperty(p, cmp);
			}
		}
		updatePropertiesComposite();
		cmp_scroll.setRedraw(true);
		if (cats != null && cats.size() > 0)
			return true;
		else
			return false;
	}

	/**
	 * Sizes the content to its preferred size, but no narrower than the viewport. For example,
	 * preferred 300x900 with a 500-wide client area gives 500x900. The minimum size of 300x900
	 * makes scrollbars appear once the viewport is smaller than that.
	 */
	private void updatePropertiesComposite() {
		Point p = cmp_properties.computeSize(SWT.DEFAULT, SWT.DEFAULT, true);
		cmp_properties.setSize(Math.max(p.x, cmp_scroll.getClientArea().x), p.y);
		cmp_scroll.setMinSize(p);
		cmp_scroll.layout(true);
	}

	/**
	 * The returned title doubles as the key in collapsed_sections. An unknown non-null name
	 * returns a visible "missing translation" string that contains the name.
	 */
	static String getCategoryText(String scat) {
		if (BUILD.equalsIgnoreCase(scat))
			return MSG.PROPERTY_CATEGORY_BUILD;
		else if (DEVICE.equalsIgnoreCase(scat))
			return MSG.PROPERTY_CATEGORY_DEVICE;
		else if (DISPLAY.equalsIgnoreCase(scat))
			return MSG.PROPERTY_CATEGORY_DISPLAY;
		else if (WIFI.equalsIgnoreCase(scat))
			return MSG.PROPERTY_CATEGORY_WIFI;
		return new StringBuilder().append("!!!Missing translation key for category ").append(scat).toString(); //$NON-NLS-1$
	}

	/**
	 * Any name not among the four keys gets the default category icon.
	 */
	static Image getCategoryImage(String scat) {
		if (BUILD.equalsIgnoreCase(scat))
			return IMG.Get("obj16/category_build_16.png"); //$NON-NLS-1$
		else if (DEVICE.equalsIgnoreCase(scat))
			return IMG.Get("obj16/category_device_16.png"); //$NON-NLS-1$
		else if (DISPLAY.equalsIgnoreCase(scat))
			return IMG.Get("obj16/category_display_16.png"); //$NON-NLS-1$
		else if (WIFI.equalsIgnoreCase(scat))
			return IMG.Get("obj16/category_wifi_16.png"); //$NON-NLS-1$
		return IMG.Get("obj16/category_default_16.png"); //$NON-NLS-1$
	}

	/**
	 * The icon label sits in the section header as its text client; the client composite holds the
	 * name/value rows.
	 */
	private Composite createPropertyCategory(DevicePropertiesUtil.PropertyCategory p) {
		Section section = Toolkit.createSection(cmp_properties, Section.TWISTIE);
		Label icon = new Label(section, SWT.NONE);
		section.setTextClient(icon);
		section.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		// Remembered state is looked up by translated title, the same string the expansion
		// listener stores via getText; an unnamed category uses the empty key.
		Boolean collapsed = collapsed_sections.get(p.name == null ? "" : getCategoryText(p.name)); //$NON-NLS-1$
		// In expand/collapse-all mode the global flag overrides whatever was remembered.
		if (expanded_or_collapsed_all)
			collapsed = !expanded_all;
		// A section with no remembered entry opens by default.
		section.setExpanded(collapsed == null || !collapsed);
		section.addExpansionListener(new IExpansionListener() {
			@Override
			public void expansionStateChanging(ExpansionEvent e) {
				// nothing
			}

			@Override
			public void expansionStateChanged(ExpansionEvent e) {
				// Resizes the content because opening or closing a section changes its preferred
				// height.
				Point p = cmp_properties.computeSize(SWT.DEFAULT, SWT.DEFAULT, true);
				cmp_properties.setSize(Math.max(p.x, cmp_scroll.getClientArea().x), p.y);
				Section s = (Section) e.getSource();
				// Opening forgets the section and closing records it. Either way the block leaves
				// all-mode, so later rebuilds and filter resets use the per-section memory.
				if (e.getState())
					collapsed_sections.remove(s.getText());
				else
					collapsed_sections.put(s.getText(), Boolean.TRUE);
				expanded_or_collapsed_all = false;
			}
		});
		// Two columns, so each property occupies one row with the name at an even child index and
		// the value at the next odd index.
		Composite c = new Composite(section, SWT.NONE);
		c.setLayout(new GridLayout(2, false));
		c.setBackground(Toolkit.getDefaultEditorBackground());
		section.setClient(c);
		if (p.name != null) {
			section.setText(getCategoryText(p.name));
			icon.setImage(getCategoryImage(p.name));
		}
		return c;
	}

	/**
	 * Creates two read-only StyledText cells in the fixed order name then value; filterTextChanged
	 * depends on this order through its j % 2 checks. A null value is passed through
	 * Toolkit.NotNull before display.
	 */
	private void createProperty(DevicePropertiesUtil.Property p, Composite parent) {
		StyledText st = new StyledText(parent, SWT.READ_ONLY);
		st.setText(MSG.bind(MSG.PROPERTY_KEYWORD_AS_LABEL, p.name));
		st = new StyledText(parent, SWT.READ_ONLY);
		st.setForeground(fg_value);
		st.setText(Toolkit.NotNull(p.value));
		st.setAlignment(SWT.RIGHT);
	}

	/**
	 * The XOR selects only sections whose state differs from the target, so the relayout runs only
	 * when something actually changed. Afterwards the per-section memory is dropped and the mode
	 * is recorded, so rebuilds and clearing the filter reproduce it.
	 */
	private void doExpandAll(boolean expand) {
		Control[] c = cmp_properties.getChildren();
		if (c != null) {
			boolean changed = false;
			for (int i = 0; i < c.length; i++) {
				if (c[i] instanceof Section) {
					Section s = (Section) c[i];
					if (s.isExpanded() ^ expand) {
						s.setExpanded(expand);
						changed = true;
					}
				}
			}
			if (changed) {
				cmp_properties.setRedraw(false);
				updatePropertiesComposite();
				cmp_properties.setRedraw(true);
			}
		}
		collapsed_sections.clear();
		expanded_or_collapsed_all = true;
		expanded_all = expand;
	}

	/**
	 * Walks every section's name/value cells, showing and highlighting matches, then sets each
	 * section's expansion and resizes the scrolled content.
	 */
	@Override
	public void filterTextChanged(String text) {
		TextFilter text_filter = new TextFilter(text);
		Control[] c = cmp_properties.getChildren();
		for (int i = 0; i < c.length; i++) {
			if (c[i] instanceof Section) {
				Section s = (Section) c[i];
				Composite client = (Composite) s.getClient();
				Control[] cc = client.getChildren();
				boolean have_text = false;
				// Holds whether the name cell of the current pair matched, so the value cell after
				// it stays visible; it is reset after every odd (value) index.
				boolean last_selected = false;
				for (int j = 0; j < cc.length; j++) {
					if (cc[j] instanceof StyledText) {
						StyledText st = (StyledText) cc[j];
						boolean sel = text_filter.select(st.getText());
						if (sel) {
							if (!cmp_filter.isEmpty()) {
								TextFilter.Range r = text_filter.getAMatchingRange();
								// Highlights the range the filter reports as matching, but only
								// while the filter text is non-empty.
								st.setSelection(r.start_index, r.end_index - 1);
							} else
								st.setSelection(0, 0);
							have_text = true;
						} else
							st.setSelection(0, 0);
						// With filter "gps": name "ro.gps" matches, so the name shows and its
						// value shows through last_selected. A value "gps on" under a non-matching
						// name shows itself and, through the j-1 step, its name. A pair with no
						// match hides both cells.
						setWidgetVisible(st, last_selected || sel);
						if (sel && j % 2 == 1)
							setWidgetVisible(cc[j - 1], true);
						last_selected = sel;
					}
					if (j % 2 == 1)
						last_selected = false;
				}
				// With filter text, only sections containing a match open. With an empty filter,
				// the all-mode flag or the remembered per-section state is restored.
				if (!cmp_filter.isEmpty())
					s.setExpanded(have_text);
				else if (expanded_or_collapsed_all)
					s.setExpanded(expanded_all);
				else {
					Boolean b = collapsed_sections.get(s.getText());
					s.setExpanded(b == null || !b);
				}
			}
		}
		updatePropertiesComposite();
	}

	/**
	 * Setting exclude removes a hidden cell from the GridLayout so it takes no space. A GridData
	 * is created only when hiding a cell that has none, since a cell without data is already laid
	 * out normally.
	 */
	private void setWidgetVisible(Control c, boolean vis) {
		GridData gd = (GridData) c.getLayoutData();
		if (gd == null) {
			if (!vis) {
				gd = new GridData();
				gd.exclude = true;
				c.setLayoutData(gd);
			}
		} else
			gd.exclude = !vis;
		c.setVisible(vis);
	}

	@Override
	public Device getModel() {
		return model;
	}

	@Override
	public void widgetDisposed(DisposeEvent e) {
		if (f_bold != null) {
			f_bold.dispose();
			f_bold = null;
		}
		if (fg_value != null) {
			fg_value.dispose();
			fg_value = null;
		}
		MobileWebUiPlugin.getDefault().getPreferenceStore().removePropertyChangeListener(this);
	}

	@Override
	public void propertyChange(PropertyChangeEvent event) {
		if ("devicePropertyValueForegroundColor".equals(event.getProperty())) { //$NON-NLS-1$
			if (fg_value != null) {
				fg_value.dispose();
			}
			fg_value = UIPrefs.getColor("devicePropertyValueForegroundColor", control.getDisplay()); //$NON-NLS-1$
			updateFieldValueColor();
			rebuildProperties();
		}
	}

	@Override
	public void widgetDefaultSelected(SelectionEvent e) {
		// nothing

	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		Object src = e.getSource();
		if (src == ti_expand_all)
			doExpandAll(true);
		else if (src == ti_collapse_all)
			doExpandAll(false);
		else
			throw new Error("unhandled src: " + src); //$NON-NLS-1$
	}

}
