/*
 * Shows the editor block used when no application is selected: a bold message, a vertical toolbar
 * for adding applications, and a panel offering to clear filters. setModel only switches the
 * message between "there are no applications" and "none is selected"; the block keeps no model.
 * The filter panel starts hidden. Subclasses call setHaveFilters to show or hide it and override
 * doClearFilters to act on its button. widgetSelected sends each toolbar click to the matching
 * action and throws for anything else.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.editors.applications;

import com.ibm.rational.test.lt.core.moeb.MobileWebCorePlugin;
import com.ibm.rational.test.lt.ui.moeb.internal.editors.AbstractEditorBlock;
import com.ibm.rational.test.lt.ui.moeb.internal.editors.IEditorBlock;
import com.ibm.rational.test.lt.ui.moeb.internal.editors.actions.AddApplicationAction;
import com.ibm.rational.test.lt.ui.moeb.internal.editors.actions.AddWebUIApplicationAction;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.IMG;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.Toolkit;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

public class NoApplicationSelectedEBlock extends AbstractEditorBlock implements SelectionListener {

    private ToolItem ti_add_app;
    private ToolItem ti_clear_filters, ti_add_webui_app;
    private Label label;
    private Control  control;
    private Font bold;
    private boolean have_filter_active;
    private Composite cmp_active_filters;

    // the add (mobile) application item is only shown when mobile support is available
    boolean hasMobile = MobileWebCorePlugin.getDefault().isMobileAvailable();

    public NoApplicationSelectedEBlock(IEditorBlock parent) {
        super(parent);
    }

    public void setFocus() {
        label.setFocus();
    }

    /**
     * The empty labels only add vertical spacing between the message, the separator, the toolbar
     * and the filter panel.
     */
    @Override
    public Control createControl(Composite parent, Object... args) {
        Composite p = new Composite(parent, SWT.NONE);
        p.setBackground(parent.getBackground());
        GridLayout gl = new GridLayout();
        // Cancels the layout's top margin so the content starts flush with the top.
        gl.marginTop = -gl.marginHeight;
        p.setLayout(gl);
        p.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        control = p;

        new Label(p, SWT.NONE);

        label = new Label(p, SWT.WRAP);
        label.setText(MSG.NOAPP_noApplication_message);
        label.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
        bold = Toolkit.createBoldFont(label.getFont(), label);
        label.setFont(bold);

        Label l = new Label(p, SWT.SEPARATOR | SWT.HORIZONTAL);
        l.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

        new Label(p, SWT.NONE);

        // The toolbar is vertical, so the add items stack one above the other. Without mobile
        // support only the web UI item is created.
        ToolBar tb = new ToolBar(p, SWT.FLAT | SWT.RIGHT | SWT.VERTICAL);
        if (hasMobile) {
            ti_add_app = new ToolItem(tb, SWT.PUSH);
            ti_add_app.setImage(IMG.Get("obj16/add_app_16.gif"));
            ti_add_app.setText(MSG.APMB_Add_tooltip);
            ti_add_app.setToolTipText(MSG.APMB_Add_tooltip);
            ti_add_app.addSelectionListener(this);
        }
        ti_add_webui_app = new ToolItem(tb, SWT.PUSH);
        ti_add_webui_app.setImage(IMG.Get("obj16/add_webuiapp_16.gif"));
        ti_add_webui_app.setText(MSG.APMB_AddWebUIApp_tooltip);
        ti_add_webui_app.setToolTipText(MSG.APMB_AddWebUIApp_tooltip);
        ti_add_webui_app.addSelectionListener(this);

        new Label(p, SWT.NONE);

        Composite c = new Composite(p, SWT.NONE);
        c.setBackground(parent.getBackground());
        gl = new GridLayout();
        gl.marginWidth = 0;
        gl.marginHeight = 0;
        c.setLayout(gl);
        c.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
        // Only this composite is shown or hidden by setClearFilterVisible. The clear-filter
        // toolbar below is a child of it.
        cmp_active_filters = c;

        l = new Label(c, SWT.WRAP);
        l.setText(MSG.NOAPP_activeFilters_message);
        l.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

        tb = new ToolBar(c, SWT.FLAT | SWT.RIGHT);
        ti_clear_filters = new ToolItem(tb, SWT.PUSH);
        ti_clear_filters.setImage(IMG.GetSharedImage("IMG_ETOOL_CLEAR"));
        ti_clear_filters.setText(MSG.NOAPP_clearFilter_label);
        ti_clear_filters.setToolTipText(MSG.NOAPP_clearFilter_label);
        ti_clear_filters.addSelectionListener(this);

        // Hidden until a subclass reports active filters through setHaveFilters.
        setClearFilterVisible(false);

        return control;
    }

    /**
     * Must be called after createControl. Laying out the parent again lets the rows around the
     * panel take back or give up its space.
     */
    protected void setHaveFilters(boolean active) {
        have_filter_active = active;
        setClearFilterVisible(have_filter_active);
        cmp_active_filters.getParent().layout();
    }

    private void setClearFilterVisible(boolean vis) {
        // Both steps are needed: exclude takes the panel out of the grid layout, and setVisible
        // hides it. Hiding it alone would leave an empty gap.
        GridData gd = (GridData) cmp_active_filters.getLayoutData();
        gd.exclude = !vis;
        cmp_active_filters.setVisible(vis);
    }

    @Override
    public Control getControl() {
        return control;
    }

    @Override
    public void setModel(Object model) {
        if (model == null)
            label.setText(MSG.NOAPP_noApplication_message);
        else
            label.setText(MSG.NOAPP_noSelectedApplication_message);
    }

    private void doAddApplication() {
        AddApplicationAction action = new AddApplicationAction();
        action.run();
    }

    private void doAddWebUIApplication() {
        AddWebUIApplicationAction action = new AddWebUIApplicationAction();
        action.run();
    }

    /**
     * A no-op here, so the clear-filter button does nothing unless a subclass overrides this.
     */
    protected void doClearFilters() {
        // override in sub-classes...
    }

    @Override
    public Object getModel() {
        return null;
    }

    @Override
    public void widgetDefaultSelected(SelectionEvent e) {
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        Object src = e.getSource();
        if (src == ti_add_app) {
            doAddApplication();
        } else if (ti_add_webui_app!= null && src == ti_add_webui_app) {
            doAddWebUIApplication();
        } else if (src == ti_clear_filters) {
            doClearFilters();
        } else {
            throw new Error("unhandled src: " + src);
        }
    }
}
