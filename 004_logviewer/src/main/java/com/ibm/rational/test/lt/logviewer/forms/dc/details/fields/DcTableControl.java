/*
 * Lists the correlation records of a field value in a three-column table: field label with a kind
 * icon, substituted property, and substituted value or failure text. The user can move between
 * records from the table. setFieldValue sorts the records by start offset and hands the list to
 * the viewer as input. Because no viewer sorter is set, a row index equals the index in that list,
 * which the substitution navigation depends on. Each record's colours come from the field value,
 * and an erase listener keeps them in the value column even on selected rows. createControl must
 * run before the selection and toolbar methods, and the actions are refreshed whenever the
 * selection changes.
 */
package com.ibm.rational.test.lt.logviewer.forms.dc.details.fields;

import com.ibm.rational.test.lt.logviewer.RPTLogViewerImages;
import com.ibm.rational.test.lt.logviewer.dc.ColorSet;
import com.ibm.rational.test.lt.logviewer.dc.ExecutionCorrelatingData;
import com.ibm.rational.test.lt.logviewer.dc.ExecutionHarvesterData;
import com.ibm.rational.test.lt.logviewer.dc.ExecutionSubstituterData;
import com.ibm.rational.test.lt.logviewer.dc.HostKind;
import com.ibm.rational.test.lt.logviewer.dc.ITestLogNavigationService;
import com.ibm.rational.ttt.common.protocols.ui.utils.POOL;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

public class DcTableControl {

    private final HostKind hostKind;
    protected final ITestLogNavigationService navigationService;

    private CorrelatedFieldValue fieldValue;
    /**
     * Records for the current value, sorted by start; it is also the viewer input, so row i shows
     * element i.
     */
    private List<ExecutionCorrelatingData> datas = Collections.emptyList();

    private TableViewer viewer;

    private PreviousDataAction previousDataAction;
    private NextDataAction nextDataAction;
    private AbstractGotoFromDataAction gotoActions[];

    public DcTableControl(HostKind hostKind, ITestLogNavigationService navigationService) {
        this.hostKind = hostKind;
        this.navigationService = navigationService;
    }
    /**
     * Sorts the field value's list in place, then refreshes the viewer if it exists. Before
     * createControl the list is only stored, and createControl passes it to the viewer later.
     */
    public void setFieldValue(CorrelatedFieldValue fieldValue) {
        this.fieldValue = fieldValue;
        if (fieldValue != null) {
            this.datas = fieldValue.getDatas();
        } else {
            this.datas = Collections.emptyList();
        }
        Collections.sort(this.datas, ASC_ORDER);
        if (viewer != null) {
            viewer.setInput(datas);
        }
    }

    public List<ExecutionCorrelatingData> getDatas() {
        return datas;
    }

    /**
     * Returns the container rather than the table because TableColumnLayout must own a composite
     * that holds only the table.
     */
    public Control createControl(Composite parent, int tableStyle) {
        Composite tableContainer = new Composite(parent, SWT.NONE);
        TableColumnLayout tableLayout = new TableColumnLayout();
        tableContainer.setLayout(tableLayout);

        viewer = new TableViewer(tableContainer, tableStyle);
        viewer.getTable().setHeaderVisible(true);
        viewer.getTable().setLinesVisible(true);

        viewer.setContentProvider(new ContentProvider());

        viewer.addSelectionChangedListener(new ISelectionChangedListener() {
            @Override
            public void selectionChanged(SelectionChangedEvent event) {
                updateActions();
            }
        });

        // The value column keeps its correlation colors even on selected rows,
        // and the first column draws no focus highlight.

        createColumn(viewer, tableLayout, Messages.TABLE_CONTROL_FIELD_COL, getFieldLabelProvider(), 2);
        // With weights 2, 2 and 3, the field and name columns each take 2/7 of the width and the
        // value column takes 3/7.
        createColumn(viewer, tableLayout, Messages.TABLE_CONTROL_NAME_COL, getNameLabelProvider(), 2);
        createColumn(viewer, tableLayout, Messages.TABLE_CONTROL_VALUE_COL, getValueLabelProvider(), 3);
        // Index 2 is the value column, the third one created.
        preventColumnBackgroundChange(viewer.getTable(), 2);

        viewer.setInput(datas);

        // Actions are created after the viewer and before the menu, which needs them to be filled.
        createActions();
        createContextMenu(viewer);

        return tableContainer;
    }

    private void createContextMenu(TableViewer viewer) {
        MenuManager menuManager = new MenuManager();
        fillContextMenu(menuManager);
        Menu menu = menuManager.createContextMenu(viewer.getControl());
        viewer.getControl().setMenu(menu);
    }

    /**
     * Clearing the BACKGROUND and SELECTED bits stops the selection background from being drawn in that column,
     * so the rectangle is filled with the row's correlation colors. The GC colors are restored
     * because the same GC goes on to paint the rest of the row. A row exists only when fieldValue
     * is non-null, because a null value empties the list.
     */
    private void preventColumnBackgroundChange(Table table, final int columnIndex) {
        table.addListener(SWT.EraseItem, new Listener() {
            @Override
            public void handleEvent(Event event) {
                if (event.index == 0) {
                    event.detail &= ~SWT.FOCUSED;
                }
                if (event.index != columnIndex) {
                    return;
                }
                event.detail &= ~(SWT.BACKGROUND | SWT.SELECTED);
                TableItem item = (TableItem) event.item;
                GC gc = event.gc;
                Color oldForeground = gc.getForeground();
                Color oldBackground = gc.getBackground();
                // getColors is called for every erase of the value column, so the colours stay in
                // step with the label provider's background and foreground.
                ColorSet colorSet = fieldValue.getColors((ExecutionCorrelatingData) item.getData());
                if (colorSet.background != null) {
                    gc.setBackground(colorSet.background);
                }
                if (colorSet.foreground != null) {
                    gc.setForeground(colorSet.foreground);
                }
                gc.fillRectangle(event.x, event.y, event.width, event.height);
                gc.setForeground(oldForeground);
                gc.setBackground(oldBackground);
            }
        });
    }

    /**
     * The label text comes from the field value, so rows can only render after setFieldValue has
     * given a non-null value. Substituter records get one overlay icon, harvester records another,
     * and any other record gets no image.
     */
    private ColumnLabelProvider getFieldLabelProvider() {
        return new ColumnLabelProvider() {
            @Override
            public String getText(Object element) {
                return fieldValue.getFieldLabel((ExecutionCorrelatingData) element);
            }

            @Override
            public Image getImage(Object element) {
                if (element instanceof ExecutionSubstituterData) {
                    return RPTLogViewerImages.INSTANCE.get(POOL.OVR16, "dp_candidate_ovr.gif");
                } else if (element instanceof ExecutionHarvesterData) {
                    return RPTLogViewerImages.INSTANCE.get(POOL.OVR16, "datasource_ovr.gif");
                }
                return null;
            }
        };
    }

    private ColumnLabelProvider getNameLabelProvider() {
        return new ColumnLabelProvider() {
            @Override
            public String getText(Object element) {
                return ((ExecutionCorrelatingData) element).getSubstitutedProp();
            }
        };
    }

    /**
     * Failed records show a fixed failure message instead of their substituted string, and the
     * colours still come from the field value.
     */
    private ColumnLabelProvider getValueLabelProvider() {
        return new ColumnLabelProvider() {
            @Override
            public String getText(Object element) {
                ExecutionCorrelatingData data = (ExecutionCorrelatingData) element;
                if (data.isFailed()) {
                    return Messages.TABLE_CONTROL_FAILED;
                }
                return data.getSubstitutedString();
            }

            @Override
            public Color getBackground(Object element) {
                ExecutionCorrelatingData data = (ExecutionCorrelatingData) element;
                return fieldValue.getColors(data).background;
            }

            @Override
            public Color getForeground(Object element) {
                ExecutionCorrelatingData data = (ExecutionCorrelatingData) element;
                return fieldValue.getColors(data).foreground;
            }
        };
    }

    private void createColumn(TableViewer table, TableColumnLayout tableLayout, String title, ColumnLabelProvider labelProvider, int weight) {
        TableViewerColumn column = new TableViewerColumn(table, SWT.LEFT);
        column.setLabelProvider(labelProvider);
        column.getColumn().setText(title);
        tableLayout.setColumnData(column.getColumn(), new ColumnWeightData(weight));
    }

    /**
     * Expects the input to be a List and returns its elements in list order, which keeps rows
     * aligned with datas.
     */
    private static class ContentProvider implements IStructuredContentProvider {

        @Override
        public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
        }

        @Override
        public void dispose() {
        }

        @Override
        public Object[] getElements(Object inputElement) {
            return ((List<?>) inputElement).toArray();
        }
    };

    /**
     * Called once from createControl. A substituter host gets data source, previous and next
     * substitution actions, and any other host gets only the first-substitution action.
     */
    private void createActions() {
        previousDataAction = new PreviousDataAction(this, hostKind);
        nextDataAction = new NextDataAction(this, hostKind);
        gotoActions  = (hostKind == HostKind.SUBSTITUTER_HOST)
                ? new AbstractGotoFromDataAction[] {
                        new GotoDataSourceFromSubDataAction(this),
                        new GotoPreviousSubFromSubDataAction(this),
                        new GotoNextSubFromSubDataAction(this)
                }
                : new AbstractGotoFromDataAction[] {
                        new GotoFirstSubFromRefDataAction(this)
                };
    }

    /**
     * The context menu holds only the go-to actions; previous and next go to the toolbar through
     * fillToolbar.
     */
    private void fillContextMenu(IMenuManager manager) {
        for (IAction a : gotoActions) {
            manager.add(a);
        }
    }

    public void fillToolbar(IToolBarManager manager) {
        manager.add(previousDataAction);
        manager.add(nextDataAction);
    }

    private List<IAction> getAllActions() {
        ArrayList<IAction> ret = new ArrayList<IAction>();
        ret.addAll(Arrays.asList(gotoActions));
        ret.addAll(Arrays.asList(new IAction[] {
                previousDataAction,
                nextDataAction
        }));
        return ret;
    }

    private void updateActions() {
        // No actions exist before createControl, so the selection listener does nothing until
        // then.
        if(previousDataAction == null)
            return;
        for (IAction a : getAllActions()) {
            if(a instanceof AbstractDcTableAction) {
                ((AbstractDcTableAction)a).controlChanged();
            }
        }
    }

    public void selectData(ExecutionCorrelatingData data) {
        // updateActions is called here as well as by the selection listener, so the actions
        // reflect the new row either way.
        viewer.setSelection(new StructuredSelection(data));
        updateActions();
    }

    public int getSelectedIndex() {
        // Returns -1 when no row is selected.
        return viewer.getTable().getSelectionIndex();
    }

    public void setSelectedIndex(int index) {
        // Setting the selection on the SWT table directly sends no selection event, so the viewer
        // listener does not run and the actions are refreshed here instead.
        viewer.getTable().setSelection(index);
        updateActions();
    }

    /**
     * Returns the first selected record, or null when the selection is empty or not structured.
     */
    public ExecutionCorrelatingData getSelectedData() {
        ISelection selection = viewer.getSelection();
        if (selection.isEmpty()) {
            return null;
        }
        if (selection instanceof IStructuredSelection) {
            Object o = ((IStructuredSelection) selection).getFirstElement();
            return (ExecutionCorrelatingData) o;
        }
        return null;
    }

    /**
     * Scans the rows after the selected one for the same reference id. With no selection the index
     * is -1, so the scan covers every row. When nothing matches, the request goes to the
     * navigation service.
     */
    public boolean selectNextSubstitution(String referenceId) {
        int idx = getSelectedIndex();
        for (int i = idx + 1; i < datas.size(); i++) {
            if (referenceId.equals(datas.get(i).getReferenceId())) {
                setSelectedIndex(i);
                return true;
            }
        }
        return navigationService.gotoNextSubstitution(null, referenceId);
    }

    /**
     * With no selection the index is -1, so the loop starts at -2 and the request goes straight to
     * the navigation service. The same happens when the first row is selected.
     */
    public boolean selectPreviousSubstitution(String referenceId) {
        int idx = getSelectedIndex();
        for (int i = idx - 1; i >= 0; i--) {
            if (referenceId.equals(datas.get(i).getReferenceId())) {
                setSelectedIndex(i);
                return true;
            }
        }
        return navigationService.gotoPreviousSubstitution(null, referenceId);
    }

    /**
     * Orders records by ascending start offset, which puts rows in the order their text appears in
     * the field.
     */
    static final Comparator<ExecutionCorrelatingData> ASC_ORDER = new Comparator<ExecutionCorrelatingData>() {
        @Override
        public int compare(ExecutionCorrelatingData e1, ExecutionCorrelatingData e2) {
            return e1.getStart() - e2.getStart();
        }
    };
}
