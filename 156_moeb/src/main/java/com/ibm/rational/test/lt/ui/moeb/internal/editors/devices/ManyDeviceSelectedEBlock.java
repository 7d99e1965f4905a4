/*
 * Shows several devices side by side in a tree table: the first column names a property, and each
 * further column holds one device's value, in the order of the device array. Setting the model
 * rebuilds the whole tree: first a fixed category of core device fields, then categories merged
 * from each device's parsed property list. Each row compares its values across the devices. When
 * they all match, the row is drawn in the disabled colour from preferences, so only rows that
 * differ keep the default colour. A change to either colour preference rebuilds the tree so the
 * new colours apply.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.editors.devices;

import com.ibm.rational.test.lt.core.moeb.device.DevicePropertiesUtil;
import com.ibm.rational.test.lt.models.behavior.moeb.device.Device;
import com.ibm.rational.test.lt.models.behavior.moeb.device.DeviceOS;
import com.ibm.rational.test.lt.models.behavior.moeb.device.DeviceStatus;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.DeviceManager;
import com.ibm.rational.test.lt.ui.moeb.internal.editors.AbstractEditorBlock;
import com.ibm.rational.test.lt.ui.moeb.internal.editors.IEditorBlock;
import com.ibm.rational.test.lt.ui.moeb.internal.prefs.UIPrefs;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.IMG;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.ModelUtil;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.Toolkit;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.UMSG;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.StyledCellLabelProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TreeColumn;

public class ManyDeviceSelectedEBlock extends AbstractEditorBlock implements IPropertyChangeListener {

	/**
	 * One tree row, either a category or a property; its per-device arrays are sized to the device
	 * count and indexed by device position.
	 */
	private static class Entry {
		public String feature_name;
		public Image feature_image;
		/**
		 * Slot i belongs to model[i] and is shown in column i+1; a detailed property a device
		 * lacks stays null, so that cell is blank.
		 */
		public String values[];
		public Image images[];
		/**
		 * Null keeps the tree's default colour (values differ); otherwise it holds the shared
		 * disabled colour set when all devices agree.
		 */
		public Color foreground;
		/**
		 * Non-null marks a category node; the content provider reports children whenever this list
		 * exists, even if it is empty.
		 */
		public ArrayList<Entry> children;
		public Entry(String feat, Image img, int values_length) {
			feature_name = feat;
			feature_image = img;
			values = new String[values_length];
			images = new Image[values_length];
		}
	}

	/**
	 * Viewer input wrapper whose array supplies the top-level category rows.
	 */
	private static class Input {
		Entry root[];
	}

	private static class LabelProvider extends StyledCellLabelProvider {

		protected Color clr_field;
		protected Color clr_disabled;

		/**
		 * Tells whether a preference key is one of the two colours this provider caches, so a
		 * change to it calls for a rebuild.
		 */
		static boolean isStyleProperty(String p) {
			if( "devicePropertyValueForegroundColor".equals(p) || //$NON-NLS-1$
					"disabledLabelForegroundColor".equals(p)) //$NON-NLS-1$
				return( true );
			return( false );
		}

		@Override
		public void dispose() {
			disposeColorAndFont();
			super.dispose();
		}

		protected void disposeColorAndFont() {
			if( clr_field != null )
				clr_field.dispose();
			if( clr_disabled != null )
				clr_disabled.dispose();
		}

		/**
		 * Replaces both cached colours with fresh ones from preferences, disposing the old ones
		 * first so they are not leaked.
		 */
		protected void updateStyles() {
			disposeColorAndFont();
			clr_field = UIPrefs.getColor("devicePropertyValueForegroundColor", Display.getDefault()); //$NON-NLS-1$
			clr_disabled = UIPrefs.getColor("disabledLabelForegroundColor", Display.getDefault()); //$NON-NLS-1$
		}

		@Override
		public void update(ViewerCell cell) {
			super.update(cell);
			Object element = cell.getElement();
			int col = cell.getColumnIndex();
			if( element instanceof Entry ) {
				Entry e = (Entry) element;
				// Column 0 is the property or category name; every other column maps to
				// values/images at col-1.
				if( col == 0 ) {
					cell.setImage(e.feature_image);
					cell.setText(e.feature_name);
					// Category rows with children are drawn bold in the field colour, loaded here
					// on first use if it has not been fetched yet.
					if( e.children!= null && e.children.size() > 0 ) {
						StyleRange sr = new StyleRange();
						sr.start = 0;
						sr.length = e.feature_name.length();
						sr.fontStyle = SWT.BOLD;
						if( clr_field == null )
							updateStyles();
						sr.foreground = clr_field;
						cell.setStyleRanges(new StyleRange[] { sr });
					} else {
						if( e.foreground != null ) {
							StyleRange sr = new StyleRange();
							sr.start = 0;
							sr.length = e.feature_name.length();
							sr.foreground = e.foreground;
							cell.setStyleRanges(new StyleRange[] { sr });
						}
					}
				} else {
					// Leaf cells use the row's foreground for the value text; a null value gets no
					// style range, since its length cannot be taken.
					cell.setText(e.values[col-1]);
					cell.setImage(e.images[col-1]);
					if( e.foreground != null && e.values[col-1] != null) {
						StyleRange sr = new StyleRange();
						sr.start = 0;
						sr.length = e.values[col-1].length();
						sr.foreground = e.foreground;
						cell.setStyleRanges(new StyleRange[] { sr });
					}
				}
				super.update(cell);
			}
		}
	}

	private static class ContentProvider implements ITreeContentProvider {

		public void dispose() {}
		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {}

		@Override
		public Object[] getElements(Object inputElement) {
			Input i = (Input) inputElement;
			return( i.root );
		}

		@Override
		public Object[] getChildren(Object element) {
			if( element instanceof Entry ) {
				Entry e = (Entry) element;
				if( e.children != null )
					return( e.children.toArray() );
			}
			return( null );
		}

		@Override
		public Object getParent(Object element) {
			return( null );
		}

		/**
		 * True for any entry with a non-null children list, which marks the main category and
		 * every detailed category with at least one property.
		 */
		@Override
		public boolean hasChildren(Object element) {
			if( element instanceof Entry ) {
				if( ((Entry)element).children != null )
					return( true );
				return( false );
			}
			return( false );
		}
	}

	private Label label;
	private Control control;
	/**
	 * Devices shown, one column each; buildMainProperties reads model[0], so the array must not be
	 * empty.
	 */
	private Device model[];

	private TreeViewer tree;
	private LabelProvider label_provider;

	public ManyDeviceSelectedEBlock(IEditorBlock parent) {
		super(parent);
	}

	@Override
	public void setFocus() {
		control.setFocus();
	}

	/**
	 * Builds only an empty container; the tree is created later by setModel, which casts this
	 * control to Composite, so this must run first.
	 */
	@Override
	public Control createControl(Composite parent, Object... args) {
		Composite p = new Composite(parent, SWT.NONE);
		p.setBackground(parent.getBackground());
		GridLayout gl = new GridLayout();
		// A negative top margin equal to the grid's margin height cancels the space above the
		// tree.
		gl.marginTop = -gl.marginHeight;
		p.setLayout(gl);
		p.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		control = p;
		return( control );
	}

	/**
	 * label_provider is assigned here, before the property builders read its disabled colour, so
	 * setModel must call this before building rows.
	 */
	private void createTree() {
		tree = new TreeViewer((Composite) control, SWT.SINGLE | SWT.BORDER | SWT.FULL_SELECTION);
		tree.setContentProvider(new ContentProvider());
		tree.setLabelProvider(label_provider = new LabelProvider());
		label_provider.updateStyles();
		// Level 2 expands the top-level categories, so their properties are visible without
		// clicking.
		tree.setAutoExpandLevel(2);
		tree.getTree().setHeaderVisible(true);
		tree.getTree().setLinesVisible(true);
		tree.getTree().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
	}

	@Override
	public Control getControl() {
		return control;
	}

	/**
	 * Each call throws away the previous tree widget and builds a new one, because the number and
	 * names of device columns change with the model.
	 */
	@Override
	public void setModel(Object _model) {
		model = (Device[]) _model;
		if( tree != null )
			tree.getTree().dispose();
		createTree();
		// The header column for property names comes first, so device i ends up in column i+1,
		// matching Entry slot i.
		Toolkit.addColumn(tree,1,MSG.MANYDEV_property_column);
		for( int i=0; i<model.length; i++ ) {
			TreeColumn c = Toolkit.addColumn(tree,1,DeviceManager.getDeviceName(model[i]));
			c.setImage(IMG.Get("obj16/device_16.png")); //$NON-NLS-1$
		}
		// The main category is always first; the detailed categories follow in the order
		// buildDetailedProperties sorts them.
		ArrayList<Entry> roots = new ArrayList<Entry>();
		roots.add(buildMainProperties());
		roots.addAll(buildDetailedProperties());
		Input i = new Input();
		i.root = roots.toArray(new Entry[0]);
		tree.setInput(i);
		((Composite)control).layout(true);
		tree.refresh();
	}

	/**
	 * Builds the fixed category: for each field, values are compared against device 0, stopping at
	 * the first mismatch, then filled per device.
	 */
	private Entry buildMainProperties() {
		int len = model.length;
		Entry main = new Entry(MSG.CAT_mainProperties, IMG.Get("obj16/category_default_16.png"), len); //$NON-NLS-1$
		main.children = new ArrayList<Entry>();
		boolean diff = false;
		// Equality is judged against the first device only; e.g. OS values A, A, B set diff at
		// index 2 and leave the row in the default colour.
		DeviceOS mos = model[0].getOperatingSystem();
		for( int i=1; i<len; i++ ) {
			if( !mos.equals(model[i].getOperatingSystem())) {
				diff = true;
				break;
			}
		}
		Entry type = new Entry(MSG.CAT_type, null, len);
		// diff false means every device shares the value, so the row is drawn in the disabled
		// colour to show that it does not distinguish them.
		type.foreground = ( diff ? null : label_provider.clr_disabled );
		for( int i=0; i<len; i++ ) {
			type.values[i] = ModelUtil.getMobileOsLabel(model[i].getOperatingSystem());
			type.images[i] = ModelUtil.getMobileOsImage(model[i].getOperatingSystem());
		}
		main.children.add(type);

		diff = false;
		DeviceStatus st = model[0].getStatus();
		for( int i=1; i<len; i++ ) {
			if( !st.equals(model[i].getStatus())) {
				diff = true;
				break;
			}
		}
		Entry state = new Entry(MSG.CAT_state, null, len);
		state.foreground = ( diff ? null : label_provider.clr_disabled );
		for( int i=0; i<len; i++ ) {
			state.values[i] = ModelUtil.getStateLabel(model[i].getStatus());
			state.images[i] = ModelUtil.getStateImage(model[i].getStatus());
		}
		main.children.add(state);

		diff = false;
		String lc = model[0].getLocale();
		for( int i=1; i<len; i++ ) {
			if( !Toolkit.Equals(lc,model[i].getLocale())) {
				diff = true;
				break;
			}
		}
		Entry locale = new Entry(MSG.CAT_locale, IMG.Get("obj16/locale_16.gif"), len); //$NON-NLS-1$
		locale.foreground = ( diff ? null : label_provider.clr_disabled );
		for( int i=0; i<len; i++ ) {
			// An empty locale is displayed as the default-locale text, but the comparison above
			// uses the raw value.
			locale.values[i] = ( Toolkit.IsEmpty(model[i].getLocale()) ? UMSG.DefaultLocale : model[i].getLocale() );
		}
		main.children.add(locale);

		diff = false;
		// Screen size is compared as the "WxH" string; e.g. 480x800 on two devices gives equal
		// strings, so the row is greyed.
		String ss = model[0].getWidth() + "x" + model[0].getHeigth(); //$NON-NLS-1$
		for( int i=1; i<len; i++ ) {
			String s = model[i].getWidth() + "x" + model[i].getHeigth(); //$NON-NLS-1$
			if( !ss.equals(s)) {
				diff = true;
				break;
			}
		}
		Entry ssize = new Entry(MSG.CAT_screenSize, IMG.Get("obj16/category_display_16.png"), len); //$NON-NLS-1$
		ssize.foreground = ( diff ? null : label_provider.clr_disabled );
		for( int i=0; i<len; i++ ) {
			ssize.values[i] = model[i].getWidth() + "x" + model[i].getHeigth(); //$NON-NLS-1$
			ssize.images[i] = IMG.Get("obj16/category_display_16.png"); //$NON-NLS-1$
		}
		main.children.add(ssize);

		diff = false;
		boolean v = model[0].isIsSimulator();
		for( int i=1; i<len; i++ ) {
			if( v != model[i].isIsSimulator() ) {
				diff = true;
				break;
			}
		}
		Entry simu = new Entry(MSG.CAT_isSimulator, IMG.Get("obj16/simulator_16.png"), len); //$NON-NLS-1$
		simu.foreground = ( diff ? null : label_provider.clr_disabled );
		for( int i=0; i<len; i++ ) {
			simu.values[i] = ( model[i].isIsSimulator() ? MSG.CAT_simulatedDevice : MSG.CAT_realdDevice );
			simu.images[i] = IMG.Get(model[i].isIsSimulator() ? "obj16/simulator_16.png" : "obj16/device_16.png" ); //$NON-NLS-1$ //$NON-NLS-2$
		}
		main.children.add(simu);

		diff = false;
		v = model[0].isHasPhone();
		for( int i=1; i<len; i++ ) {
			if( v != model[i].isHasPhone() ) {
				diff = true;
				break;
			}
		}
		Entry phone = new Entry(MSG.CAT_phone, IMG.Get("obj16/phone_16.png"), len); //$NON-NLS-1$
		phone.foreground = ( diff ? null : label_provider.clr_disabled );
		for( int i=0; i<len; i++ ) {
			phone.values[i] = ( model[i].isHasPhone() ? MSG.CAT_Available : MSG.CAT_none );
			phone.images[i] = IMG.Get(model[i].isHasPhone() ? "obj16/phone_16.png" : "obj16/phone_disabled_16.png" ); //$NON-NLS-1$ //$NON-NLS-2$
		}
		main.children.add(phone);

		diff = false;
		v = model[0].isHasGPS();
		for( int i=1; i<len; i++ ) {
			if( v != model[i].isHasGPS() ) {
				diff = true;
				break;
			}
		}
		Entry gps = new Entry(MSG.CAT_gps, IMG.Get("obj16/gps_16.png"), len); //$NON-NLS-1$
		gps.foreground = ( diff ? null : label_provider.clr_disabled );
		for( int i=0; i<len; i++ ) {
			gps.values[i] = ( model[i].isHasGPS() ? MSG.CAT_Available : MSG.CAT_none );
			gps.images[i] = IMG.Get(model[i].isHasGPS() ? "obj16/gps_16.png" : "obj16/gps_disabled_16.png" ); //$NON-NLS-1$ //$NON-NLS-2$
		}
		main.children.add(gps);

		diff = false;
		v = model[0].isHasBluetooth();
		for( int i=1; i<len; i++ ) {
			if( v != model[i].isHasBluetooth() ) {
				diff = true;
				break;
			}
		}
		Entry bluetooth = new Entry(MSG.CAT_bluetooth, IMG.Get("obj16/bluetooth_16.png"), len); //$NON-NLS-1$
		bluetooth.foreground = ( diff ? null : label_provider.clr_disabled );
		for( int i=0; i<len; i++ ) {
			bluetooth.values[i] = ( model[i].isHasBluetooth() ? MSG.CAT_Available : MSG.CAT_none );
			bluetooth.images[i] = IMG.Get(model[i].isHasBluetooth() ? "obj16/bluetooth_16.png" : "obj16/bluetooth_disabled_16.png" ); //$NON-NLS-1$ //$NON-NLS-2$
		}
		main.children.add(bluetooth);

		diff = false;
		v = model[0].isSilentInstall();
		for( int i=1; i<len; i++ ) {
			if( v != model[i].isSilentInstall() ) {
				diff = true;
				break;
			}
		}
		Entry silent_install = new Entry(MSG.CAT_silentInstall, IMG.Get("obj16/silent_install_16.png"), len); //$NON-NLS-1$
		silent_install.foreground = ( diff ? null : label_provider.clr_disabled );
		for( int i=0; i<len; i++ ) {
			silent_install.values[i] = ( model[i].isSilentInstall() ? MSG.CAT_yes : MSG.CAT_no );
			silent_install.images[i] = IMG.Get(model[i].isSilentInstall() ? "obj16/silent_install_16.png" : "obj16/silent_install_disabled_16.png" ); //$NON-NLS-1$ //$NON-NLS-2$
		}
		main.children.add(silent_install);

		return( main );
	}

	/**
	 * Merges each device's parsed categories and properties into shared rows and records values at
	 * that device's index.
	 */
	private ArrayList<Entry> buildDetailedProperties() {
		int len = model.length;

		ArrayList<Entry> cats = new ArrayList<Entry>();
		for( int i=0; i<len; i++ ) {
			List<DevicePropertiesUtil.PropertyCategory> pc = DeviceManager.parseProperties(model[i]);
			Entry curr_cat = null;
			for( DevicePropertiesUtil.PropertyCategory c : pc ) {
				curr_cat = null;
				for( Entry e : cats ) {
					// Categories are matched by their display text, ignoring case, so the same
					// category from different devices ends up in one row.
					if( c.name != null && DevicePropertiesEBlock.getCategoryText(c.name).equalsIgnoreCase(e.feature_name) ) {
						curr_cat = e;
						break;
					}
				}
				if( curr_cat == null  && c.name != null ) {
					curr_cat = new Entry(DevicePropertiesEBlock.getCategoryText(c.name),DevicePropertiesEBlock.getCategoryImage(c.name),len);
					cats.add(curr_cat);
				}
				// Categories without a name are skipped, along with all their properties.
				if( curr_cat == null )
					continue;
				// Properties are matched by name within the category, ignoring case; the first
				// device to report a name creates its row.
				for( DevicePropertiesUtil.Property p : c.properties ) {
					Entry e = null;
					if( curr_cat.children != null ) {
						for( Entry ee : curr_cat.children ) {
							if( p.name != null && p.name.equalsIgnoreCase(ee.feature_name) ) {
								e = ee;
								break;
							}
						}
					}
					if( e == null ) {
						e = new Entry(p.name,null,len);
						if( curr_cat.children == null )
							curr_cat.children = new ArrayList<Entry>();
						curr_cat.children.add(e);
					}
					// If the same name appears twice for one device, the later value overwrites
					// the earlier one in this slot.
					e.values[i] = p.value;
				}
			}
		}
		Comparator<Entry> cmp = new Comparator<Entry>() { //sort cat and properties by names
			@Override
			public int compare(Entry a, Entry b) {
				return( a.feature_name.compareToIgnoreCase(b.feature_name) );
			}
		};
		// Categories and the properties within them are both sorted by name, ignoring case.
		Collections.sort(cats,cmp);
		for( Entry c : cats) {
			if( c.children != null )
				Collections.sort(c.children,cmp);
		}
		for( Entry cat : cats ) {
			if( cat.children == null )
				continue;
			for( Entry e : cat.children ) {
				boolean diff = false;
				String s = e.values[0];
				for( int i=1; i<len; i++ ) {
					String ss = e.values[i];
					// A null first value differs from any non-null value, and a non-null one
					// differs from null; e.g. values "4.2", null mark the row as different.
					if( (s == null && ss != null) || (s != null && !s.equals(e.values[i])) ) {
						diff = true;
						break;
					}
				}
				e.foreground = ( diff ? null : label_provider.clr_disabled );
			}
		}
		return(cats);
	}

	@Override
	public Object getModel() {
		return model;
	}

	/**
	 * Rebuilds the tree when a cached colour preference changes, so the new colour reaches every
	 * row.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent event) {
		// label_provider is null until setModel has created the tree, so there is nothing to
		// refresh before then.
		if( label_provider == null )
			return;
		String p = event.getProperty();
		// setModel creates a fresh label provider, which reloads both colours from preferences.
		if( LabelProvider.isStyleProperty(p) && !tree.getControl().isDisposed()) {
			setModel(model);
		}

	}

}
