/*
 * Shows the data correlation fields of one execution event as tabs in a CTabFolder, one tab per
 * field descriptor from the field provider. setInput turns the event's extended properties into
 * correlating data, gives every field control a value built from that data, then decorates and
 * picks a tab. The toolbar in the tab row is rebuilt on every tab change or mode change: two
 * SwitchModeAction radio buttons, a separator, then the active field's own items. The table/text
 * mode is shared across tabs, but each field control may refuse it, so the stored mode is read
 * back from the active control. Tab index i, tabItems[i] and fieldControls[i] always refer to the
 * same field.
 */
package com.ibm.rational.test.lt.logviewer.forms.dc.details;

import com.ibm.rational.test.lt.logviewer.RPTLogViewerImages;
import com.ibm.rational.test.lt.logviewer.RPTLogViewerPlugin;
import com.ibm.rational.test.lt.logviewer.dc.ExecutionCorrelatingData;
import com.ibm.rational.test.lt.logviewer.dc.HostKind;
import com.ibm.rational.test.lt.logviewer.dc.ITestLogNavigationService;
import com.ibm.rational.test.lt.logviewer.forms.dc.details.fields.CorrelatedFieldControl;
import com.ibm.rational.test.lt.logviewer.forms.dc.details.fields.CorrelatedFieldValue;
import com.ibm.rational.test.lt.logviewer.forms.extensions.dc.IDataCorrelationSelectionService;
import com.ibm.rational.test.lt.logviewer.forms.extensions.dc.IExecutionCorrelatedFieldDescriptor;
import com.ibm.rational.test.lt.logviewer.forms.extensions.dc.IExecutionEventDataCorrelationDetailsControl;
import com.ibm.rational.test.lt.logviewer.forms.extensions.dc.IExecutionEventDataCorrelationFieldProvider;
import com.ibm.rational.ttt.common.protocols.ui.utils.POOL;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.Status;
import org.eclipse.hyades.models.common.common.CMNDefaultProperty;
import org.eclipse.hyades.models.common.common.CMNExtendedProperty;
import org.eclipse.hyades.models.common.testprofile.TPFExecutionEvent;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class DefaultExecutionEventDataCorrelationDetailsControl implements IExecutionEventDataCorrelationDetailsControl, IDataCorrelationSelectionService {

    private final IExecutionEventDataCorrelationFieldProvider fieldProvider;

    private final CorrelatedFieldControl[] fieldControls;

    private boolean tableMode;

    private CTabFolder folder;

    private ToolBarManager toolBarManager;

    private CTabItem[] tabItems;

    private SwitchModeAction switchToTextAction;

    private SwitchModeAction switchToTableAction;

    public DefaultExecutionEventDataCorrelationDetailsControl(IExecutionEventDataCorrelationFieldProvider fieldProvider,
            ITestLogNavigationService navigationService) {

        this.fieldProvider = fieldProvider;

        IExecutionCorrelatedFieldDescriptor[] descriptors = fieldProvider.getFieldDescriptors();
        // One control per descriptor, in descriptor order; getActiveControl relies on this order
        // matching the tab order.
        fieldControls = new CorrelatedFieldControl[descriptors.length];
        for(int i = 0; i < fieldControls.length; i++) {
            fieldControls[i] = new CorrelatedFieldControl(descriptors[i], navigationService);
        }
    }

    /** { @inheritDoc } */
    public Control createControl(Composite parent, FormToolkit toolkit) {
        folder = new CTabFolder(parent, SWT.BORDER);
        folder.addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected(SelectionEvent e) {
                updateToolbar();
            }
        });

        // The toolbar manager must exist before fillFolder, because selecting or filling tabs
        // later calls updateToolbar.
        folder.setTopRight(createToolbar(folder, createToolBarManager()));

        // The tab height is set to the toolbar's natural height so the top-right toolbar fits in
        // the tab row.
        folder.setTabHeight(toolBarManager.getControl().computeSize(SWT.DEFAULT, SWT.DEFAULT).y);

        fillFolder(folder);
        return folder;
    }

    protected void fillFolder(CTabFolder folder) {
        tabItems = new CTabItem[fieldControls.length];

        for(int i = 0; i < fieldControls.length; i++) {
            CorrelatedFieldControl fieldControl = fieldControls[i];
            tabItems[i] = new CTabItem(folder, SWT.NONE);
            tabItems[i].setText(fieldControl.getField().getName());
            Control control = fieldControl.createControl(folder, SWT.NONE);
            tabItems[i].setControl(control);
        }
        // Actions are created only after the tabs exist; until then updateActions returns early.
        createActions();
    }

    /**
     * Stores the requested mode, then updateToolbar passes it to the active field, which may
     * reject it.
     */
    public void setTableMode(boolean tableMode) {
        this.tableMode = tableMode;
        updateToolbar();
    }

    public boolean isTableMode() {
        return tableMode;
    }

    public boolean isTextModeAvailable() {
        return getActiveControl().isTextModeAvailable();
    }

    private void createActions() {
        switchToTextAction = new SwitchModeAction(this, false);
        switchToTableAction = new SwitchModeAction(this, true);
    }

    private void updateActions() {
        if(switchToTextAction == null)
            return;
        switchToTextAction.update();
        switchToTableAction.update();
    }

    private Control createToolbar(Composite parent, ToolBarManager manager) {
        ToolBar toolbar = manager.createControl(parent);
        Cursor handCursor = parent.getDisplay().getSystemCursor(SWT.CURSOR_HAND);
        toolbar.setCursor(handCursor);
        manager.update(true);
        return toolbar;

    }

    private ToolBarManager createToolBarManager() {
        toolBarManager = new ToolBarManager(SWT.FLAT);
        return toolBarManager;
    }

    /** { @inheritDoc } */
    public void setInput(TPFExecutionEvent event) {
        List<ExecutionCorrelatingData> datas;
        try {
            // An empty list is possible when the event has no Substitution or Harvester
            // properties; every field still gets a value.
            datas = getDatas(event);
            for(CorrelatedFieldControl fc : fieldControls) {
                CorrelatedFieldValue fieldValue = new CorrelatedFieldValue(event, datas, fc.getField());
                fc.setFieldValue(fieldValue);
            }
            // Tabs are decorated and selected before the toolbar is rebuilt, so the toolbar
            // reflects the tab that ends up active.
            selectInterestingItem();
            updateToolbar();
        } catch(Exception e) {
            // Any failure while building the values is logged, and every field is cleared with a
            // null value instead of being left with stale data.
            RPTLogViewerPlugin.getDefault().getLog().log(new Status(Status.ERROR, "com.ibm.rational.test.lt.logviewer", e.getLocalizedMessage(), e));
            for(CorrelatedFieldControl fc : fieldControls) {
                fc.setFieldValue(null);
            }
        }

    }

    private List<ExecutionCorrelatingData> getDatas(TPFExecutionEvent event) {
        List<ExecutionCorrelatingData> datas = new ArrayList<ExecutionCorrelatingData>();

        for(CMNDefaultProperty p : event.getProperties()) {
            ExecutionCorrelatingData data = createCorrelatingData(p);
            if(data != null) {
                datas.add(data);
            }
        }
        return datas;
    }

    private ExecutionCorrelatingData createCorrelatingData(CMNDefaultProperty p) {
        // Only extended properties can carry correlation data; others are dropped by returning
        // null, which getDatas skips.
        if(!(p instanceof CMNExtendedProperty)) {
            return null;
        }
        CMNExtendedProperty ep = (CMNExtendedProperty) p;
        // The property name prefix chooses the kind: "Substitution" gives substituter data,
        // "Harvester" gives harvester data, and anything else is ignored.
        if(ep.getName().startsWith("Substitution")) {
            return fieldProvider.createSubstituterData(ep);
        }
        if(ep.getName().startsWith("Harvester")) {
            return fieldProvider.createHarvesterData(ep);
        }
        return null;
    }

    protected void synchronizeTableMode() {
        // Reading the mode back keeps tableMode in step when the active field cannot show a table.
        getActiveControl().setTableMode(tableMode);
        // may be not a table mode
        tableMode = getActiveControl().isTableMode();
    }

    private void updateToolbar() {
        synchronizeTableMode();
        updateActions();

        // Clearing first avoids duplicates, since this runs on each tab selection and each input
        // or mode change.
        toolBarManager.removeAll();
        toolBarManager.add(switchToTextAction);
        toolBarManager.add(switchToTableAction);
        toolBarManager.add(new Separator());
        CorrelatedFieldControl activeControl = getActiveControl();
        // The active field adds its own contributions after the separator.
        activeControl.fillToolbar(toolBarManager);
        toolBarManager.update(true);
    }

    private CorrelatedFieldControl getActiveControl() {
        // The selected tab index is used directly as the array index.
        return fieldControls[folder.getSelectionIndex()];
    }

    protected void selectInterestingItem() {
        CTabItem currentItem = folder.getSelection();
        // Falls back to the first tab when no field has correlation data.
        CTabItem itemToReveal = tabItems[0];
        for(int i = 0; i < fieldControls.length; i++) {
            if(fieldControls[i].hasDataCorrelation()) {
                tabItems[i].setImage(getDecoration(fieldControls[i].getField().getHostKind()));
                // Each later decorated tab overwrites itemToReveal, so it ends as the last tab
                // with data.
                itemToReveal = tabItems[i];
            } else {
                // The current tab loses its claim when it has no correlation, forcing a new
                // selection below.
                if(currentItem == tabItems[i]) {
                    currentItem = null;
                }
                tabItems[i].setImage(null);
            }
        }
        // For example, with three tabs, data on tabs 0 and 2 and tab 1 selected, currentItem
        // becomes null and tab 2 is selected; with tab 0 selected, the selection is kept.
        if(currentItem == null) {
            // select the last tab that has an overlay
            itemToReveal.getParent().setSelection(itemToReveal);
        }
    }

    /**
     * Maps a host kind to its overlay icon; any kind other than the two handled throws
     * IllegalStateException.
     */
    private static Image getDecoration(HostKind kind) {
        String img;
        switch(kind) {
        case DATA_SOURCE_HOST:
            img = "datasource_ovr.gif";
            break;
        case SUBSTITUTER_HOST:
            img = "dp_candidate_ovr.gif";
            break;
        default:
            throw new IllegalStateException();
        }
        return RPTLogViewerImages.INSTANCE.get(POOL.OVR16, img);
    }

    public void selectReference(String id) {
        int index = -1;
        ExecutionCorrelatingData data = null;
        // Searches data source fields in tab order and stops at the first one that holds data for
        // the id; index then points at that field.
        for(int i = 0; i < fieldControls.length && (data == null); i++) {
            if(fieldControls[i].getField().getHostKind() == HostKind.DATA_SOURCE_HOST) {
                data = fieldControls[i].getFieldValue().getDataByReferenceId(id, false);
                index = i;
            }
        }
        if(data != null) {
            // The toolbar is refreshed after the tab switch so the mode and actions match the new
            // field before the data is selected in it.
            folder.setSelection(index);
            updateToolbar();
            fieldControls[index].selectData(data);
        }
    }

    /**
     * Mirrors selectReference for substituter fields; selectLast is passed to the lookup to choose
     * among matches for the reference id.
     */
    public void selectSubstitutionByReferenceId(String referenceId, boolean selectLast) {
        int index = -1;
        ExecutionCorrelatingData data = null;
        for(int i = 0; i < fieldControls.length && (data == null); i++) {
            if(fieldControls[i].getField().getHostKind() == HostKind.SUBSTITUTER_HOST) {
                data = fieldControls[i].getFieldValue().getDataByReferenceId(referenceId, selectLast);
                index = i;
            }
        }
        if(data != null) {
            folder.setSelection(index);
            updateToolbar();
            fieldControls[index].selectData(data);
        }
    }

}
