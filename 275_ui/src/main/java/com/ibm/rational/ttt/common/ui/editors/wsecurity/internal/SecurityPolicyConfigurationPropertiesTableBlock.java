package com.ibm.rational.ttt.common.ui.editors.wsecurity.internal;

import com.ibm.rational.test.lt.models.wscore.datamodel.security.policy.PolicyConfiguration;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.test.lt.models.wscore.utils.util.UtilsCreationUtil;
import com.ibm.rational.ttt.common.models.core.rampart.RampartUtils;
import com.ibm.rational.ttt.common.ui.blocks.AbstractSimplePropertyTableBlock;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.WSFormBlock;
import com.ibm.rational.ttt.common.ui.factories.IWidgetFactory;
import com.ibm.rational.ttt.common.ui.link.IWSLinkDescriptor;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;

/**
 * Table block for the {@link PolicyConfiguration#getSimpleProperty() configuration properties}
 * of a policy configuration.
 */
public class SecurityPolicyConfigurationPropertiesTableBlock extends AbstractSimplePropertyTableBlock {

    /**
     * The PolicyConfiguration to show is passed later through setConfiguration, which sets it as
     * the viewer input.
     */
    public SecurityPolicyConfigurationPropertiesTableBlock(WSFormBlock parentEditor) {
        super(parentEditor, false);
    }

    /**
     * Model changes are routed to broadcastModelChanged rather than to the inherited handling.
     */
    @Override
    public void fireModelChanged(Object part_of_changed_model) {
        broadcastModelChanged(part_of_changed_model);
    }

    @Override
    protected void addSimpleProperty(SimpleProperty p) {
        ((PolicyConfiguration) getViewerInput()).getSimpleProperty().add(p);
    }

    @Override
    protected SimpleProperty createSimpleProperty() {
        return UtilsCreationUtil.createSimpleProperty("", ""); //$NON-NLS-1$ //$NON-NLS-2$
    }

    /**
     * Editing goes through a modal dialog on the default display's active shell, not through an
     * inline cell. On OK, the dialog's name and value are written onto the existing property p, so
     * the list keeps the same object. The order is: notify listeners, refresh that row with its
     * labels, then call doValueChanged. Cancel leaves p unchanged.
     */
    @Override
    protected int doEdit(SimpleProperty p, String title) {

        final Shell shell = Display.getDefault().getActiveShell();
        final AddRampartConfigurationEntryDialog dialog =
            new AddRampartConfigurationEntryDialog(shell, p);
        if (dialog.open() == IDialogConstants.OK_ID) {
            SimpleProperty property = dialog.getProperty();
            p.setName(property.getName());
            p.setValue(property.getValue());
            fireModelChanged(p);
            viewer.refresh(p, true);
            doValueChanged(p);

            // Value edited
            return 2;
        }

        // Cancelled
        return 0;

    }

    @Override
    protected Object[] getElements(Object inputElement) {
        PolicyConfiguration input = (PolicyConfiguration) getViewerInput();
        if (inputElement == input) {
            return (input.getSimpleProperty().toArray());
        }
        return null;
    }

    @Override
    protected int getSimplePropertyCount() {
        return ((PolicyConfiguration) getViewerInput()).getSimpleProperty().size();
    }

    @Override
    protected void removeSimpleProperty(SimpleProperty p) {
        ((PolicyConfiguration) getViewerInput()).getSimpleProperty().remove(p);
    }

    @Override
    public boolean gotoLink(IWSLinkDescriptor desc) {
        // Does nothing.
        return false;
    }

    public void setConfiguration(PolicyConfiguration conf) {
        setViewerInput(conf);
    }

    /**
     * No text cell editor is supplied, so doEdit's dialog is where names and values change.
     */
    @Override
    protected CellEditor createTextCellEditor(Table table) {
        return null;
    }

    @Override
    protected String getValueText(SimpleProperty prop) {
        // Only the property named NAME_PASSWORD_CALLBACK is shown as RampartUtils.getName(value),
        // and every other property shows its raw value.
        String value = prop.getValue();
        if (isShown(prop)) {
            return value;
        } else {
            return RampartUtils.getName(value);
        }
    }

    @Override
    protected String getNameText(SimpleProperty prop) {

        if (prop != null) {
            final String name = prop.getName();
            // Searches the predefined Rampart properties in order, and the first one whose id
            // equals the stored name gives the displayed name. A null property, or a name with no
            // match, falls back to the inherited text.
            for (RampartPropertiesInfo info: RampartPropertiesInfo.getPredefinedRampartProperties()) {
                if (info.getPropertyID().equals(name)) {
                    return info.getPropertyName();
                }
            }
            return super.getNameText(prop);
        } else {
            return super.getNameText(prop);
        }
    }

    private boolean isShown(SimpleProperty prop) {
        // The password callback value is displayed through its name instead of its raw value
        return !"NAME_PASSWORD_CALLBACK".equals(prop.getName()); //$NON-NLS-1$
    }

    /**
     * Set by createTable, so getTableArea works only after the table has been created.
     */
    private Composite tableComp;

    public Rectangle getTableArea() {
        return tableComp.getClientArea();
    }

    @Override
    protected Table createTable(Composite parent, IWidgetFactory factory) {
        // The table sits alone in its own composite with a FillLayout, so it fills that composite.
        // The composite's grid data lets it fill its parent horizontally and vertically, and
        // getTableArea reports the composite's client area.
        tableComp = factory.createComposite(parent, SWT.NONE);
        tableComp.setLayout(new FillLayout());
        tableComp.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.FILL_VERTICAL));
        Table table = factory.createTable(tableComp,
            SWT.FULL_SELECTION | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
        table.setLinesVisible(true);
        return table;
    }
}
