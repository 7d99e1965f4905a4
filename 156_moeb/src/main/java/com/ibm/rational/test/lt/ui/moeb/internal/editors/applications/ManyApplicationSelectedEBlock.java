/*
 * Shows several selected applications in a sortable six-column table: OS, name, version, state,
 * minimum API level and target API level. createControl must run before setModel, setFocus or
 * propertyChange do anything, since it builds the table, label provider and comparator. The sort
 * column and direction are restored from the plugin's dialog settings when the table is built, and
 * saved again on each header click; the comparator reads them back from the table at every sort.
 * While any application in the model is processing, an animator refreshes the table on each GIF
 * frame and the label provider draws that frame in the state column. Double-clicking a row passes
 * the selection on to the main application editor block.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.editors.applications;

import com.ibm.rational.test.lt.models.behavior.moeb.application.Application;
import com.ibm.rational.test.lt.models.behavior.moeb.application.ApplicationStatus;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.ApplicationManager;
import com.ibm.rational.test.lt.ui.moeb.MobileWebUiPlugin;
import com.ibm.rational.test.lt.ui.moeb.internal.editors.AbstractEditorBlock;
import com.ibm.rational.test.lt.ui.moeb.internal.editors.IEditorBlock;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.AbstractGIFAnimator;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.IMG;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.ImageUtils;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.ListContentProvider;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.ModelUtil;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.Toolkit;

import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StyledCellLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TableColumn;

public class ManyApplicationSelectedEBlock extends AbstractEditorBlock implements IPropertyChangeListener, SelectionListener, IDoubleClickListener {

    /**
     * Dialog-settings keys; the stored values are the sort column index and the SWT sort direction
     * constant, written by widgetSelected and parsed back in createControl.
     */
    private static final String PP_SORT_COLUMN = "sortCol@ManyAppSelEB";
    private static final String PP_SORT_DIRECTION = "sortDIr@ManyAppSelEB";

    private Label label;
    private Control control;
    /**
     * Null until setModel runs; it is the table input and is also scanned by
     * isProcessingAnimatedGifIsRequired.
     */
    private Application model[];
    private TableViewer table;

    private LabelProvider label_provider;

    /**
     * Renders a cell from its column index. The name column is drawn with a bold font, and the
     * state column shows an animated image while the application is processing.
     */
    private class LabelProvider extends StyledCellLabelProvider {
        protected Font font_bold;
        protected ProcessingGIFAnimator processing_gif;

        /**
         * Always false, so propertyChange never rebuilds the styles.
         */
        boolean isStyleProperty(String p) {
            return false;
        }

        @Override
        public void dispose() {
            disposeColorAndFont();
            super.dispose();
        }

        /**
         * Called before every new bold font is created and on dispose, so at most one font from
         * this provider is live at a time.
         */
        protected void disposeColorAndFont() {
            if (font_bold != null)
                font_bold.dispose();
        }

        /**
         * Needs the provider to be attached to a viewer already, which is why createTable calls it
         * only after setLabelProvider.
         */
        protected void updateStyles() {
            disposeColorAndFont();
            font_bold = Toolkit.createBoldFont(getViewer().getControl().getFont());
        }

        @Override
        public void update(ViewerCell cell) {
            super.update(cell);
            Object element = cell.getElement();
            int col = cell.getColumnIndex();
            if (element instanceof Application) {
                Application app = (Application) element;
                // Incoming applications use the incoming variant of the OS image and get an extra
                // overlay in the bottom-right corner.
                if (col == 0) { // os
                    boolean inc = ApplicationManager.isIncomingApplication(app);
                    Image i = ModelUtil.getMobileOsImage(app.getOperatingSystem(), inc);
                    if (inc)
                        i = IMG.GetWithOverlay(i, "ovr/ovr_incoming.gif", ImageUtils.OVR.BTM_RIGHT);
                    cell.setImage(i);
                } else if (col == 1) { // name
                    String s = Toolkit.NotNull(ApplicationManager.getApplicationName(app));
                    cell.setText(s);
                    StyleRange sr = new StyleRange();
                    sr.start = 0;
                    sr.length = s.length();
                    // A fallback for when the bold font is missing; createTable normally creates
                    // it up front.
                    if (font_bold == null)
                        updateStyles();
                    sr.font = font_bold;
                    cell.setStyleRanges(new StyleRange[] { sr });
                } else if (col == 2) { // version
                    cell.setText(Toolkit.NotNull(app.getVersion()));
                } else if (col == 3) { // state
                    cell.setText(ModelUtil.getStateLabel(app.getStatus()));
                    // The first processing cell starts one shared animator. Later processing cells
                    // reuse it and show whatever frame is current when the table refreshes.
                    if (app.getStatus() == ApplicationStatus.PROCESSING) {
                        if (processing_gif == null) {
                            ImageLoader il = IMG.GetAnimatedGIF("obj16/processing_animated_16.gif");
                            processing_gif = new ProcessingGIFAnimator(il);
                            processing_gif.start();
                        }
                        cell.setImage(processing_gif.getCurrentImage());
                    } else {
                        cell.setImage(ModelUtil.getStateImage(app.getStatus()));
                    }
                } else if (col == 4) { // minimum api level
                    cell.setText(Integer.toString(app.getMinimumAPILevel()));
                } else if (col == 5) { // target api level
                    cell.setText(Toolkit.NotNull(app.getTargetVersion()));
                } else {
                    // The indices 0 to 5 must match the column order set up in createControl; a
                    // seventh column would end up here.
                    throw new Error("unhandled col: " + col);
                }
                super.update(cell);
            }
        }

        /**
         * Stops the animation and clears the field, so the next processing cell starts a fresh
         * animator.
         */
        protected void disposeProcessingAnimatedGif() {
            if (processing_gif != null) {
                processing_gif.stopAnimation();
                processing_gif = null;
            }
        }
    }

    /**
     * Each new frame refreshes the whole table, which runs update again and picks up
     * current_frame. The dispose listener on the table control ties the animator to the table's
     * lifetime.
     */
    private class ProcessingGIFAnimator extends AbstractGIFAnimator {
        public ProcessingGIFAnimator(ImageLoader ldr) {
            super(ldr);
            table.getControl().addDisposeListener(this);
        }

        @Override
        protected void updateImage() {
            table.refresh();
        }

        @Override
        protected Control getControl() {
            return table.getControl();
        }

        protected Image getCurrentImage() {
            return current_frame;
        }

        /**
         * At the end of each loop, the animator is dropped once no application in the model is
         * processing any more.
         */
        @Override
        protected void endOfLoop() {
            if (!isProcessingAnimatedGifIsRequired())
                label_provider.disposeProcessingAnimatedGif();
        }
    }

    /**
     * True only when the model is non-null and non-empty and at least one application has
     * PROCESSING status. The scan stops at the first match.
     */
    protected boolean isProcessingAnimatedGifIsRequired() {
        if (model == null || model.length == 0)
            return false;
        boolean one_app_is_processing = false;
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

    public ManyApplicationSelectedEBlock(IEditorBlock parent) {
        super(parent);
    }

    public void setFocus() {
        table.getTable().setFocus();
    }

    @Override
    public Control createControl(Composite parent, Object ... args) {
        Composite p = new Composite(parent, SWT.NONE);
        p.setBackground(parent.getBackground());
        GridLayout gl = new GridLayout();
        // Setting marginTop to minus marginHeight cancels the layout's top margin, so the table
        // starts flush with the top.
        gl.marginTop = -gl.marginHeight;
        p.setLayout(gl);
        p.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        control = p;

        createTable();

        table.addDoubleClickListener(this);

        // The order of these calls fixes the column indices 0 to 5 used by LabelProvider.update,
        // ApplicationComparator.compare and the saved sort-column setting.
        TableColumn c_os  = Toolkit.addColumn(table, 1, MSG.MASE_os_column);
        TableColumn c_nam = Toolkit.addColumn(table, 6, MSG.MASE_name_column);
        TableColumn c_ver = Toolkit.addColumn(table, 2, MSG.MASE_version_column);
        TableColumn c_stt = Toolkit.addColumn(table, 3, MSG.MASE_state_column);
        TableColumn c_min = Toolkit.addColumn(table, 1, MSG.MASE_minApiLevel_column);
        TableColumn c_tgt = Toolkit.addColumn(table, 1, MSG.MASE_targetApiLevel_column);
        c_ver.setImage(IMG.Get("obj16/version_16.gif"));
        c_min.setImage(IMG.Get("obj16/min_api_level_16.gif"));
        c_tgt.setImage(IMG.Get("obj16/target_api_level_16.gif"));

        for (TableColumn c : table.getTable().getColumns())
            c.setToolTipText(c.getText());

        table.setComparator(new ApplicationComparator());
        // A missing or unparsable setting, or an out-of-range column index, throws inside the try
        // and falls back to sorting by name, ascending. For example, a stored column "3" restores
        // sorting by state.
        String sc = MobileWebUiPlugin.getDefault().getDialogSettings().get(PP_SORT_COLUMN);
        boolean set_default = true;
        if (sc != null && sc.length() > 0) {
            try {
                int col = Integer.parseInt(sc);
                int dir = Integer.parseInt(MobileWebUiPlugin.getDefault().getDialogSettings().get(PP_SORT_DIRECTION));
                table.getTable().setSortColumn(table.getTable().getColumn(col));
                table.getTable().setSortDirection(dir);
                set_default = false;
            } catch (Exception e) {
                // problem with settings
            }
        }
        if (set_default) {
            table.getTable().setSortColumn(c_nam);
            table.getTable().setSortDirection(SWT.UP);
        }

        // The header listeners are added only after the initial sort state is set, so the restore
        // does not run widgetSelected.
        c_os.addSelectionListener(this);
        c_nam.addSelectionListener(this);
        c_ver.addSelectionListener(this);
        c_stt.addSelectionListener(this);
        c_min.addSelectionListener(this);
        c_tgt.addSelectionListener(this);

        return control;
    }

    /**
     * Uses control as the parent, so createControl must assign it first.
     */
    private void createTable() {
        table = new TableViewer((Composite) control, SWT.SINGLE | SWT.FULL_SELECTION | SWT.BORDER);
        table.setContentProvider(new ListContentProvider());
        table.setLabelProvider(label_provider = new LabelProvider());
        label_provider.updateStyles();
        table.getTable().setHeaderVisible(true);
        table.getTable().setLinesVisible(true);
        table.getTable().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
    }

    @Override
    public Control getControl() {
        return control;
    }

    @Override
    public void setModel(Object input) {
        model = (Application []) input;
        table.setInput(model);
    }

    @Override
    public Object getModel() {
        return model;
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        if (label_provider == null)
            return;
        String p = event.getProperty();
        if (label_provider.isStyleProperty(p)) {
            if (!table.getControl().isDisposed()) {
                label_provider.updateStyles();
                table.refresh();
            }
        }
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        Object src = e.getSource();
        if (src instanceof TableColumn) {
            TableColumn c = (TableColumn) src;
            TableColumn curr = table.getTable().getSortColumn();
            if (c == curr) { // changement de l'ordre...
                switch (table.getTable().getSortDirection()) {
                    case SWT.NONE:
                    case SWT.UP:
                        table.getTable().setSortDirection(SWT.DOWN);
                        break;
                    case SWT.DOWN:
                        table.getTable().setSortDirection(SWT.UP);
                        break;
                }
            } else {
                table.getTable().setSortColumn(c);
                if (table.getTable().getSortDirection() == SWT.NONE)
                    table.getTable().setSortDirection(SWT.UP);
            }
            // save state in preferences
            TableColumn cc = table.getTable().getSortColumn();
            // Stays -1 if the sort column is not found among the columns. That value is saved
            // anyway, and on the next createControl it makes getColumn fail, so the default sort
            // is used.
            int sc = -1;
            TableColumn cols[] = table.getTable().getColumns();
            for (int i = 0; i < cols.length ; i++) {
                if (cols[i] == cc) {
                    sc = i;
                    break;
                }
            }
            MobileWebUiPlugin.getDefault().getDialogSettings().put(PP_SORT_COLUMN, sc);
            MobileWebUiPlugin.getDefault().getDialogSettings().put(PP_SORT_DIRECTION, table.getTable().getSortDirection());
            // Setting the same input again makes the viewer re-sort with the new column and
            // direction.
            table.setInput(model);
        } else {
            // Only the table columns register this listener, so any other source is unexpected.
            throw new Error("unhandled src: " + src);
        }
    }

    @Override
    public void widgetDefaultSelected(SelectionEvent e) {
    }

    @Override
    public void doubleClick(DoubleClickEvent event) {
        IStructuredSelection ss = (IStructuredSelection) table.getSelection();
        ApplicationEditorMainEBlock eb = (ApplicationEditorMainEBlock)  getAdapter(ApplicationEditorMainEBlock.class);
        eb.getViewer().setSelection(ss, true);
    }

    /**
     * sort reads the column and direction from the table once per sort into fields, and compare
     * uses those cached values for every pair.
     */
    private class ApplicationComparator extends ViewerComparator {
        int sort_column;
        int sort_direction;

        @Override
        public void sort(Viewer viewer, Object[] elements) {
            // Sorts by name when the table has no sort column.
            sort_column = 1; // name
            TableColumn c = table.getTable().getSortColumn();
            if (c != null) {
                TableColumn cols[] = table.getTable().getColumns();
                for (int i = 0; i < cols.length ; i++) {
                    if (cols[i] == c) {
                        sort_column = i;
                        break;
                    }
                }
            }
            sort_direction = table.getTable().getSortDirection();
            // With no direction set, sorting falls back to name, ascending, whatever the column.
            if (sort_direction == SWT.NONE) {
                sort_column = 1; // name
                sort_direction = SWT.UP;
            }
            super.sort(viewer, elements);
        }

        @Override
        public int compare(Viewer viewer, Object e1, Object e2) {
            Application a1 = (Application) e1;
            Application a2 = (Application) e2;
            int cmp = 0;
            switch (sort_column) {
                case 0: // os
                    // The OS ordinal difference is weighted by 10 so that it outweighs the
                    // incoming flag, which only orders applications of the same OS. For example,
                    // for the same OS with a1 incoming and a2 not, cmp is 1, so a1 sorts after a2
                    // when ascending; for ordinals 2 and 1, cmp is 10 or 10 plus or minus 1, which
                    // is always positive.
                    cmp = 10* (a1.getOperatingSystem().ordinal() - a2.getOperatingSystem().ordinal());
                    int d1 = ApplicationManager.isIncomingApplication(a1) ? 1 : 0;
                    int d2 = ApplicationManager.isIncomingApplication(a2) ? 1 : 0;
                    cmp += (d1-d2);
                    break;
                case 1: // name
                    cmp = Toolkit.Compare(ApplicationManager.getApplicationName(a1), ApplicationManager.getApplicationName(a2), true);
                    break;
                case 2: // version
                    cmp = Toolkit.Compare(a1.getVersion(), a2.getVersion(), true);
                    break;
                case 3: // state
                    cmp = Toolkit.Compare(ModelUtil.getStateLabel(a1.getStatus()), ModelUtil.getStateLabel(a2.getStatus()), true);
                    break;
                case 4: // min api level
                    // Plain int subtraction of the API levels; a larger level sorts later when
                    // ascending.
                    cmp = a1.getMinimumAPILevel() - a2.getMinimumAPILevel();
                    break;
                case 5: // target api version
                    cmp = Toolkit.Compare(a1.getTargetVersion(), a2.getTargetVersion(), true);
                    break;
                default:
                    throw new Error("unhandled sort column: " + sort_column);
            }
            // UP keeps the compare result as is. DOWN, and any other value, reverses it.
            switch (sort_direction) {
                case SWT.UP: return cmp;

                default:
                    return -cmp;
            }
        }
    }
}
