/*
 * Lets the user edit default values for a fixed list of XSD simple types and set three related
 * flags in a preference store. init must be called before createControl, because building the rows
 * and the checkboxes reads the store. Edits made through the table's cell editor, the edit dialog
 * or the reset button change only the in-memory SimpleTypePref rows. performOk then writes the
 * changed rows to the store and passes their old and new values to the static updater. Checkbox
 * clicks, by contrast, are written to the store as soon as they happen. The class serves as its
 * own selection listener, content provider, label provider and cell modifier.
 */
package com.ibm.rational.ttt.common.ui.blocks.msg.prefs;

import com.ibm.rational.ttt.common.models.core.ui.prefs.CoreUIPrefs;
import com.ibm.rational.ttt.common.ui.Configurer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ScrollBar;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.preferences.ScopedPreferenceStore;

public class XSDDefaultValuesPrefsComposite implements
        SelectionListener, ITableLabelProvider, IStructuredContentProvider, ICellModifier {

    /**
     * Sets the updater that is informed of the changed default values when
     * the preferences are applied. When the retroactive checkbox is selected,
     * the old and new value of each changed type are passed to it.
     * 
     * @param upd The updater
     */
    public static final void setDefaultUpdater(IDefaultValueUpdater upd) {
        // The field is static, so one updater is shared by every instance of this composite.
        defaultupdt = upd;
    }

    /**
     * While this is null, performOk still saves the values but notifies no one.
     */
    private static IDefaultValueUpdater defaultupdt = null;

    private Button useRegularExpressionConstraints;
    private Button useXSDConstraints;
    private Button retroactive;
    private Table table;
    /**
     * The row that edit and reset act on. It is set by table selection events and by modify, and
     * stays null until a row is chosen, so both buttons do nothing before then.
     */
    private TableItem currentSelection;
    /**
     * Stays null in RCP mode, where the button is never created, so no selection event ever
     * matches it.
     */
    private Button editButton;
    private Button resetButton;
    /**
     * Filled by populateTable and used as the viewer input, so every row the table shows is one of
     * these objects.
     */
    private Collection<SimpleTypePref> types;

    private ScopedPreferenceStore preferenceStore;
    private TableViewer tableViewer;

    private static final int typeColumnIndex = 0;
    private static final int valueColumnIndex = 1;

    /**
     * Column properties are the column indices as strings, "0" and "1". The cell modifier compares
     * the property it is given against these.
     */
    private static final String typeColumnProperty = String.valueOf(typeColumnIndex);
    private static final String valueColumnProperty = String.valueOf(valueColumnIndex);
    private static final String[] tableViewerColumnProperties = new String[] { typeColumnProperty, valueColumnProperty };

    /**
     * The map is keyed by type name. Each value is a two-element list holding the old value, then
     * the new one.
     */
    public interface IDefaultValueUpdater {
        void updateAll(Map<String, List<String>> data);
    }

    /**
     * An inner (non-static) class because its constructor reads the enclosing preferenceStore.
     */
    class SimpleTypePref {
        private String typeName;
        private String defaultValue;
        // value is the value that is used in the GUI
        private String value;
        // the old value of the preferences, in case it changes and we must
        // retroactively update all scripts.
        private String oldValue;
        // has this value changed
        private boolean hasChanged = false;

        public SimpleTypePref(String typeName) {
            this.typeName = typeName;
            // The store default and the current stored value are both read once, here, so the
            // store must already be set through init.
            defaultValue = preferenceStore.getDefaultString(typeName);
            value = preferenceStore.getString(typeName);
        }

        /**
         * Replaces a null or blank value with "" and keeps it. For example, "  " becomes "". This
         * does not mark the row as changed.
         */
        public String getValue() {
            if (value == null || value.trim().length() == 0)
                value = "";
            return value;
        }

        /**
         * Acts only when the new value differs from the current one. It then records the replaced
         * value as oldValue and sets hasChanged, which nothing resets.
         */
        public void setValue(String value) {
            if (!value.equals(this.value)) {
                oldValue = this.value;
                this.value = value;
                hasChanged = true;
            }
        }

        public String getOldValue() {
            return oldValue;
        }

        public String getTypeName() {
            return typeName;
        }

        /**
         * Same bookkeeping as setValue, but the target is the store default captured at
         * construction.
         */
        public void setToDefault() {
            if (!defaultValue.equals(value)) {
                oldValue = value;
                value = defaultValue;
                hasChanged = true;
            }
        }

        public boolean hasChanged() {
            return hasChanged;
        }
    }

    public void createControl(Composite parent) {
        Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        // Two columns: the table on the left, the button column on the right. The description
        // label spans both.
        composite.setLayout(new GridLayout(2, false));
        Label label = new Label(composite, SWT.WRAP);
        label.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false, 2, 1));
        label.setText(PRFMSG.XSDDefaultValuesPrefsComposite_Description);
        createTable(composite);
        Composite buttons = new Composite(composite, SWT.NONE);
        buttons.setLayoutData(new GridData(SWT.BEGINNING, SWT.TOP, false, false));
        GridLayout gridLayout = new GridLayout(1, false);
        gridLayout.marginHeight = 0;
        buttons.setLayout(gridLayout);
        // In RCP mode only the reset button is created, so values can then be changed only by
        // typing into the cell.
        if (!Configurer.isRCP) {
            editButton = new Button(buttons, SWT.PUSH);
            editButton.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
            editButton.setText(PRFMSG.XSDDefaultValuesPrefsComposite_Edit_Button);
            editButton.addSelectionListener(this);
        }
        resetButton = new Button(buttons, SWT.PUSH);
        resetButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
        resetButton.setText(PRFMSG.XSDDefaultValuesPrefsComposite_Reset_Button);
        resetButton.addSelectionListener(this);

        // A second composite under the same parent holds the three checkboxes below the table
        // area.
        composite = new Composite(parent, SWT.NONE);
        composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        composite.setLayout(new GridLayout(1, false));
        retroactive = new Button(composite, SWT.CHECK);
        retroactive.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
        retroactive.setText(PRFMSG.XSDDefaultValuesPrefsComposite_Retroactive_Description);
        retroactive.addSelectionListener(this);

        useXSDConstraints = new Button(composite, SWT.CHECK);
        useXSDConstraints.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
        useXSDConstraints.setText(PRFMSG.XSDConstraints_Description);
        useXSDConstraints.addSelectionListener(this);

        useRegularExpressionConstraints = new Button(composite, SWT.CHECK);
        useRegularExpressionConstraints.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
        useRegularExpressionConstraints.setText(PRFMSG.XSDDefaultValuesPrefsComposite_UseRegularExpressionConstraints_Description);
        useRegularExpressionConstraints.addSelectionListener(this);

        // Runs only after all three checkboxes exist, since it sets the selection of each one.
        updateButtonChecked();

        PlatformUI.getWorkbench().getHelpSystem().setHelp(parent.getParent(), "com.ibm.rational.ttt.common.ui.wupr0090");
    }

    private void createTable(Composite parent) {
        // The table sits in a ScrolledComposite whose resize listener sizes it and splits its
        // width evenly between the two columns.
        final ScrolledComposite tableComposite = new ScrolledComposite(parent, SWT.NONE);
        tableComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        tableComposite.setLayout(new FillLayout());
        table = new Table(tableComposite, SWT.FULL_SELECTION | SWT.BORDER | SWT.SINGLE);
        table.setLinesVisible(true);
        table.setHeaderVisible(true);
        TableColumn col1 = new TableColumn(table, SWT.LEFT, typeColumnIndex);
        col1.setText(PRFMSG.XSDDefaultValuesPrefsComposite_Type_Label);
        TableColumn col2 = new TableColumn(table, SWT.LEFT, valueColumnIndex);
        col2.setText(PRFMSG.XSDDefaultValuesPrefsComposite_Default_Value_Label);
        for (int i = 0; i < table.getColumnCount(); i++)
            table.getColumn(i).pack();

        final TableColumn typeCol = col1;
        final TableColumn valueCol = col2;

        // resize the table
        tableComposite.addControlListener(new ControlAdapter() {
            public void controlResized(ControlEvent e) {
                Rectangle area = tableComposite.getClientArea();
                Point size = table.computeSize(SWT.DEFAULT, SWT.DEFAULT);
                ScrollBar vBar = table.getVerticalBar();
                // Usable width is the client width minus the table trim plus the scrollbar width.
                // The scrollbar width is subtracted again only when the rows are taller than the
                // area. For example, area 400, trim 4 and bar 17 give 413, or 396 when the rows
                // overflow.
                int width = area.width - table.computeTrim(0, 0, 0, 0).width + vBar.getSize().x;
                if (size.y > area.height + table.getHeaderHeight()) {
                    // Subtract the scrollbar width
                    Point vBarSize = vBar.getSize();
                    width -= vBarSize.x;
                }
                Point oldSize = table.getSize();
                if (oldSize.x > area.width) {
                    // table is getting smaller so make the columns
                    // smaller first and then resize the table to
                    // match the client area width
                    typeCol.setWidth(width / 2);
                    valueCol.setWidth(width - typeCol.getWidth());
                    table.setSize(area.width, area.height);
                } else {
                    // table is getting bigger so make the table
                    // bigger first and then make the columns wider
                    // to match the client area width
                    table.setSize(area.width, area.height);
                    typeCol.setWidth(width / 2);
                    valueCol.setWidth(width - typeCol.getWidth());
                }
            }
        });

        table.addSelectionListener(this);
        tableViewer = new TableViewer(table);
        tableViewer.setCellModifier(this);
        CellEditor textCellEditor = new TextCellEditor(table);
        // The null editor leaves the type column read-only, so only the value column gets a text
        // editor.
        CellEditor[] tableViewerCellEditors = new CellEditor[] { null, textCellEditor };
        tableViewer.setCellEditors(tableViewerCellEditors);
        // Links each column to a property string so the viewer can pass it to canModify, getValue
        // and modify.
        tableViewer.setColumnProperties(tableViewerColumnProperties);
        tableViewer.setContentProvider(this);
        tableViewer.setLabelProvider(this);
        // Called last because setInput needs the content and label providers that were set just
        // above.
        populateTable();
    }

    /**
     * Builds 44 rows, one per type name, in the order the table shows them. Each name is also the
     * preference key that holds that type's value.
     */
    private void populateTable() {
        types = new ArrayList<SimpleTypePref>();
        types.add(new SimpleTypePref("string"));
        types.add(new SimpleTypePref("boolean"));
        types.add(new SimpleTypePref("float"));
        types.add(new SimpleTypePref("double"));
        types.add(new SimpleTypePref("decimal"));
        types.add(new SimpleTypePref("dateTime"));
        types.add(new SimpleTypePref("duration"));
        types.add(new SimpleTypePref("hexBinary"));
        types.add(new SimpleTypePref("base64Binary"));
        types.add(new SimpleTypePref("anyURI"));
        types.add(new SimpleTypePref("ID"));
        types.add(new SimpleTypePref("IDREF"));
        types.add(new SimpleTypePref("ENTITY"));
        types.add(new SimpleTypePref("NOTATION"));
        types.add(new SimpleTypePref("normalizedString"));
        types.add(new SimpleTypePref("token"));
        types.add(new SimpleTypePref("language"));
        types.add(new SimpleTypePref("IDREFS"));
        types.add(new SimpleTypePref("ENTITIES"));
        types.add(new SimpleTypePref("NMTOKEN"));
        types.add(new SimpleTypePref("NMTOKENS"));
        types.add(new SimpleTypePref("Name"));
        types.add(new SimpleTypePref("QName"));
        types.add(new SimpleTypePref("NCName"));
        types.add(new SimpleTypePref("integer"));
        types.add(new SimpleTypePref("nonNegativeInteger"));
        types.add(new SimpleTypePref("positiveInteger"));
        types.add(new SimpleTypePref("nonPositiveInteger"));
        types.add(new SimpleTypePref("negativeInteger"));
        types.add(new SimpleTypePref("byte"));
        types.add(new SimpleTypePref("int"));
        types.add(new SimpleTypePref("long"));
        types.add(new SimpleTypePref("short"));
        types.add(new SimpleTypePref("unsignedByte"));
        types.add(new SimpleTypePref("unsignedInt"));
        types.add(new SimpleTypePref("unsignedLong"));
        types.add(new SimpleTypePref("unsignedShort"));
        types.add(new SimpleTypePref("date"));
        types.add(new SimpleTypePref("time"));
        types.add(new SimpleTypePref("gYearMonth"));
        types.add(new SimpleTypePref("gYear"));
        types.add(new SimpleTypePref("gMonthDay"));
        types.add(new SimpleTypePref("gDay"));
        types.add(new SimpleTypePref("gMonth"));
        // getElements casts this input to a List and turns it into the row array.
        tableViewer.setInput(types);
    }

    /**
     * Loads the stored flag values, while updateDefaultButtonChecked loads the store defaults for
     * the same three keys.
     */
    private void updateButtonChecked() {
        retroactive.setSelection(preferenceStore.getBoolean("XSDDefaultRetroactive"));
        useRegularExpressionConstraints.setSelection(preferenceStore
                .getBoolean("XSDDefaultUseRegularExpression"));
        useXSDConstraints.setSelection(preferenceStore.getBoolean("XsdDefaultUseConstraints"));
    }

    private void updateDefaultButtonChecked() {
        retroactive.setSelection(preferenceStore.getDefaultBoolean("XSDDefaultRetroactive"));
        useRegularExpressionConstraints.setSelection(preferenceStore
                .getDefaultBoolean("XSDDefaultUseRegularExpression"));
        useXSDConstraints.setSelection(preferenceStore.getDefaultBoolean("XsdDefaultUseConstraints"));
    }

    /**
     * Must run before createControl, since the rows and checkboxes read this store.
     */
    public void init(ScopedPreferenceStore prefStore) {
        this.preferenceStore = prefStore;
    }

    /**
     * Writes only the rows whose hasChanged is set. The old/new map is filled only while the
     * retroactive box is checked, for example {"string": [a, b]}. The updater is still called with
     * an empty map otherwise. Always returns true.
     */
    public boolean performOk() {

        // Check which types have changed
        Map<String, List<String>> data = new HashMap<String, List<String>>();

        for (SimpleTypePref type : types) {
            if (type.hasChanged()) // this value has changed
            {
                if (retroactive.getSelection()) {
                    ArrayList<String> oldAndNewValues = new ArrayList<String>(2);
                    oldAndNewValues.add(type.getOldValue());
                    oldAndNewValues.add(type.getValue());
                    data.put(type.getTypeName(), oldAndNewValues);
                }
                preferenceStore.setValue(type.getTypeName(), type.getValue());
            }
        }
        if (defaultupdt != null) {
            defaultupdt.updateAll(data);
        }
        return true;
    }

    /**
     * Resets every row in memory and shows the default flag values. SWT setSelection sends no
     * selection event, so nothing here writes the three flag keys to the store.
     */
    public void performDefaults() {
        for (SimpleTypePref type : types) {
            type.setToDefault();
        }
        updateDefaultButtonChecked();
        retroactive.redraw();
        useRegularExpressionConstraints.redraw();
        useXSDConstraints.redraw();
        // Setting the same list again makes the viewer rebuild its rows and show the reset values.
        tableViewer.setInput(types);
    }

    public void widgetDefaultSelected(SelectionEvent event) {
    }

    /**
     * Dispatches on the widget that fired. The two constraint boxes are written both to the scoped
     * store and to CoreUIPrefs, and the retroactive box only to the store. The regex option
     * depends on XSD constraints: turning regex on forces constraints on, and turning constraints
     * off forces regex off.
     */
    public void widgetSelected(SelectionEvent event) {
        if (event.widget == retroactive) {
            preferenceStore.setValue("XSDDefaultRetroactive", retroactive.getSelection());
        } else if (event.widget == table) {
            TableItem[] items = table.getSelection();
            // An empty selection clears the current row, so edit and reset then do nothing.
            currentSelection = (items.length > 0) ? items[0] : null;
        } else if (event.widget == editButton) {
            editCurrentType();
        } else if (event.widget == resetButton) {
            resetCurrentType();
        } else if (event.widget == useRegularExpressionConstraints) {
            preferenceStore.setValue("XSDDefaultUseRegularExpression",
                    useRegularExpressionConstraints.getSelection());
            CoreUIPrefs.SetBoolean("XSDDefaultUseRegularExpression",
                    useRegularExpressionConstraints.getSelection());
            if (useRegularExpressionConstraints.getSelection()) // Make sure the
                                                                // option
                                                                // useXSDConstraints
                                                                // is also on
            {
                // Calling setSelection from code fires no event, so the stored values for the
                // forced box are written explicitly just below.
                useXSDConstraints.setSelection(true);
                preferenceStore.setValue("XsdDefaultUseConstraints", useXSDConstraints.getSelection());
                CoreUIPrefs.SetBoolean("XsdDefaultUseConstraints", useXSDConstraints.getSelection());
            }
        } else if (event.widget == useXSDConstraints) {
            preferenceStore.setValue("XsdDefaultUseConstraints", useXSDConstraints.getSelection());
            CoreUIPrefs.SetBoolean("XsdDefaultUseConstraints", useXSDConstraints.getSelection());
            if (!useXSDConstraints.getSelection()) // Make sure the option
                                                   // useRegularExpressionConstraints
                                                   // is also off
            {
                useRegularExpressionConstraints.setSelection(false);
                preferenceStore.setValue("XSDDefaultUseRegularExpression",
                        useRegularExpressionConstraints.getSelection());
                CoreUIPrefs.SetBoolean("XSDDefaultUseRegularExpression",
                        useRegularExpressionConstraints.getSelection());
            }

        }
    }

    /**
     * Updates the row object, then writes the default straight into the cell text instead of
     * refreshing the viewer.
     */
    private void resetCurrentType() {
        if (currentSelection != null) {
            SimpleTypePref pref = (SimpleTypePref) currentSelection.getData();
            if (pref != null) {
                pref.setToDefault();
                currentSelection.setText(valueColumnIndex, pref.defaultValue);
            }
        }
    }

    /**
     * Opens the dialog on the active shell. On OK it stores the returned value in the row and
     * shows it in the value column, index 1. Cancel leaves everything unchanged.
     */
    private void editCurrentType() {
        if (currentSelection != null) {
            SimpleTypePref pref = (SimpleTypePref) currentSelection.getData();
            if (pref != null) {
                DefaultValueChangeDialog dialog = new DefaultValueChangeDialog(table.getDisplay().getActiveShell(), pref);
                if (dialog.open() == Window.OK) {
                    pref.setValue(dialog.getDefaultValue());
                    currentSelection.setText(1, dialog.getDefaultValue());
                }
            }
        }
    }

    /**
     * The viewer passes the TableItem here, not the row object. Recording it as currentSelection
     * means edit and reset then target the row that was just typed into.
     */
    public void modify(Object item, String property, Object string) {
        if (item instanceof TableItem && valueColumnProperty.equals(property)) {
            currentSelection = (TableItem) item;
            SimpleTypePref pref = (SimpleTypePref) currentSelection.getData();
            if (pref != null) {
                pref.setValue(string.toString());
                currentSelection.setText(valueColumnIndex, string.toString());
            }
        }
    }

    /**
     * Only the value column property allows editing, matching the null editor set for the type
     * column.
     */
    public boolean canModify(Object element, String property) {
        return valueColumnProperty.equals(property);
    }

    /**
     * Supplies the cell editor's starting text: the type name for column "0", otherwise the value
     * with blanks normalised to "".
     */
    public Object getValue(Object element, String property) {
        SimpleTypePref simpleTypePref = (SimpleTypePref) element;
        return (typeColumnProperty.equals(property)) ? simpleTypePref.getTypeName() : simpleTypePref.getValue();
    }

    /**
     * Expects a List input, which populateTable and performDefaults always provide.
     */
    public Object[] getElements(Object inputElement) {
        return ((List<?>) inputElement).toArray();
    }

    public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
    }

    public void dispose() {
    }

    /**
     * Column 0 shows the type name; any other index shows the normalised value.
     */
    public String getColumnText(Object element, int columnIndex) {
        SimpleTypePref simpleTypePref = (SimpleTypePref) element;
        return (columnIndex == typeColumnIndex) ? simpleTypePref.getTypeName() : simpleTypePref.getValue();
    }

    public Image getColumnImage(Object element, int columnIndex) {
        return null;
    }

    /**
     * Returning true makes any property change refresh the row's labels.
     */
    public boolean isLabelProperty(Object element, String property) {
        return true;
    }

    public void addListener(ILabelProviderListener labelProviderListener) {
    }

    public void removeListener(ILabelProviderListener labelProviderListener) {
    }

}
