/*
 * Base for selectors that build their controls into a titled group or a bare composite and show or
 * hide controls at run time. Each visibility change updates the control's GridData exclusion,
 * re-lays out the affected controls in the context's overall container, and then resets that
 * container's height to fit. A ControlVisibilityChange batches several changes into one layout
 * pass, and nested batches lay out only when the outermost one returns. Subclasses fill the client
 * area and provide settings persistence and validation; notifyChange reports edits to the context.
 */
package com.ibm.rational.test.lt.ui.wizards;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;

public abstract class AbstractSelector implements ISelector {
    protected final ISelectorContext context;
    
    public AbstractSelector(ISelectorContext context) {
        this.context = context;
    }
    
    @Override
    public final Composite createControl(Composite parent, String groupTitle) {
        Composite ret = createContainer(parent, groupTitle);
        fillClientArea(ret);
        return ret;
    }

    protected abstract void fillClientArea(Composite ret);

    /**
     * A non-null title gives a Group with default margins; a null title gives a plain composite
     * with zero margins, so nested selectors add no extra inset.
     */
    private static Composite createContainer(Composite parent, String title) {
        GridLayout gl = new GridLayout();
        if (title != null) {
            Group ret = new Group(parent, SWT.NONE);
            ret.setText(title);
            ret.setLayout(gl);
            return ret;
        }
        else {
            Composite ret = new Composite(parent, SWT.NONE);
            gl.marginHeight = 0;
            gl.marginWidth = 0;
            ret.setLayout(gl);
            return ret;
        }
    }
    
    /**
     * Requires every toggled control to carry GridData, or the cast fails; excluding a hidden
     * control lets the layout reclaim its space.
     */
    private static void _show(Control control, boolean visible) {
        control.setVisible(visible);
        ((GridData)control.getLayoutData()).exclude = !visible;
    }
    
    /**
     * Lays out only the given controls inside the overall container, then fits the container's
     * height to the new content.
     */
    protected void updateLayout(Control[] controls) {
        Composite container = context.getOverallContainer();
        container.layout(controls, 4);
        resizeVertical(container);
    }
    
    protected void show(Control control, boolean visible) {
        _show(control, visible);
        updateLayout(new Control[]{ control });
    }
    
    /**
     * Pairs controls[i] with visible[i], so the arrays must have the same length; the layout pass
     * runs once, after all controls are toggled.
     */
    protected void show(Control[] controls, boolean[] visible) {
        int size = controls.length;
        if (size != visible.length) {
            throw new IllegalArgumentException("Input arrays length must match");
        }
        for (int i = 0 ; i < size ; ++i) {
            _show(controls[i], visible[i]);
        }
        updateLayout(controls);
    }
    
    /**
     * Records each control it toggles so that the enclosing show call can lay them all out
     * together.
     */
    protected static abstract class ControlVisibilityChange {
        private Set<Control> controls = new HashSet<Control>();
        protected final void show(Control c, boolean visible) {
            controls.add(c);
            _show(c, visible);
        }
        public abstract void run();
    }
    
    /**
     * Counts active show(change) calls; layout is deferred until the count returns to zero. The
     * finally block restores the count if run throws, and in that case no layout happens.
     */
    private int showNesting = 0;
    protected void show(ControlVisibilityChange change) {
        showNesting ++;
        try {
            change.run();
        }
        finally {
            showNesting --;
        }
        if (showNesting == 0) {
            updateLayout(change.controls.toArray(new Control[0]));
        }
    }
    
    /**
     * Keeps the current width and sets the height to the preferred height at that width; for
     * example, a width of 400 with a computed height of 250 gives a size of 400 by 250.
     */
    private static void resizeVertical(Control resizable) {
        int x = resizable.getSize().x;
        Point computeSize = resizable.computeSize(x, SWT.DEFAULT, true);
        resizable.setSize(x, computeSize.y);
    }
    
    @Override
    public abstract void loadDialogSettings(IDialogSettings dialogSettings);
    
    @Override
    public abstract void saveDialogSettings(IDialogSettings dialogSettings);
    
    @Override
    public abstract boolean validate(boolean showMessage);
    
    protected void notifyChange() {
        context.contentChanged(this);
    }

}
