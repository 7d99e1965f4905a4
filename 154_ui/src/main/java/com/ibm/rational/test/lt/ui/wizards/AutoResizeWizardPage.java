/*
 * Wizard page whose content sits in a vertically scrolling composite that grows the dialog shell
 * as the content gets taller. createControl builds the scroller, lets the subclass fill and
 * initialize the content, attaches help, and installs the resize listener last. That listener
 * updates the scroller's minimum height and enlarges the shell only while nothing else has changed
 * the shell size. When the page becomes visible, it refreshes the layout on GTK and focuses a
 * default control.
 */
package com.ibm.rational.test.lt.ui.wizards;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

public abstract class AutoResizeWizardPage extends WizardPage {

    public AutoResizeWizardPage(String pageName) {
        super(pageName);
    }

    public AutoResizeWizardPage(String pageName, String title,
            ImageDescriptor titleImage) {
        super(pageName, title, titleImage);
    }

    public void createControl(Composite parent) {
        final ScrolledComposite scroll = new ScrolledComposite(parent, SWT.V_SCROLL);
        scroll.setExpandVertical(true);
        scroll.setExpandHorizontal(true);
        scroll.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        
        // The scroller is the page control, so getOverallContainer and controlShown depend on this
        // cast-compatible type.
        setControl(scroll);

        Composite ret = new Composite(scroll, SWT.NONE);

        scroll.setContent(ret);
        ret.setLayout(new GridLayout());
        
        // The subclass fills the content and sets its values before the listener is installed, so
        // the first resize already sees complete content.
        fillClientArea(ret);
        initializeControlValues();
        String helpId = getHelpId();
        if (helpId != null) {
            PlatformUI.getWorkbench().getHelpSystem().setHelp(scroll, helpId);
        }
        // Must come after setContent, because installAutoResize reads the content and the current
        // shell size.
        installAutoResize(scroll);
    }

    /**
     * Called from setVisible(true); subclasses may override it to add their own work when the page
     * appears.
     */
    protected void controlShown() {
        if ("gtk".equals(Platform.getWS())) {
            // On GTK, force an asynchronous layout refresh when the page is shown.
            getControl().getDisplay().asyncExec(new Runnable() {
                public void run() {
                    ((ScrolledComposite)getControl()).layout(true);
                }
            });
        }
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        if (visible) {
            controlShown();
            Control c = getDefaultFocusControl();
            if (c != null) {
                c.setFocus();
            }
        }
    }

    /**
     * Valid only after createControl; it returns the inner composite that fillClientArea received.
     */
    public Composite getOverallContainer() {
        return (Composite)((ScrolledComposite) getControl()).getContent();
    }

    protected abstract void fillClientArea(Composite parent);
    
    protected abstract void initializeControlValues();
    
    protected abstract String getHelpId();

    /**
     * Defaults to the scroller itself; override to focus a specific input field when the page
     * appears.
     */
    protected Control getDefaultFocusControl() {
        return getControl();
    }

    /**
     * Takes the shell size once, at installation, as its reference. initSize then tracks the last
     * size seen: whenever the current shell size differs from it, the new size is only recorded
     * and the shell is not grown on that event.
     */
    public static void installAutoResize(final ScrolledComposite scroll) {
        final Point initSize = scroll.getShell().getSize();
        final Control content = scroll.getContent();
        content.addControlListener(new ControlAdapter() {
            @Override
            public void controlResized(ControlEvent e) {
                int availableWidth = scroll.getClientArea().width;
                // The minimum height is the content's preferred height at the scroller's visible
                // width, so wrapping text is measured correctly.
                int minHeight = content.computeSize(availableWidth, SWT.DEFAULT).y;
                int previousMinHeight = scroll.getMinHeight();
                if (previousMinHeight != minHeight) {
                    // update min height
                    scroll.setMinHeight(minHeight);
                    // It is not yet time to increase size
                    // since the scrolled composite content may not have the
                    // correct bounds yet. Launch an asynchronous layout to
                    // later grow size if required.
                    scroll.getDisplay().asyncExec(new Runnable() {
                        public void run() {
                            // The deferred runnable may run after the dialog has closed.
                            if (scroll.isDisposed()) {
                                return;
                            }
                            scroll.layout();
                            if (scroll.getVerticalBar() != null) {
                                scroll.getVerticalBar().setIncrement(
                                        14);
                                // One page step scrolls by exactly the visible height.
                                scroll.getVerticalBar().setPageIncrement(
                                        scroll.getClientArea().height);
                            }
                        }
                    });
                }
                // increase shell size if necessary
                Shell shell = scroll.getShell();
                Point origSize = shell.getSize();
                if (!origSize.equals(initSize)) {
                    // Someone else has changed the shell size.
                    // Don't mess with it.
                    initSize.x = origSize.x;
                    initSize.y = origSize.y;
                } else {
                    // Grows only when the minimum height rises and the scroller is still shorter
                    // than it. For example, previous minimum 300, new minimum 380, scroller height
                    // 340: the increment is min(80, 40), which is 40, so the shell grows by 40.
                    if (previousMinHeight < minHeight &&
                            scroll.getSize().y < minHeight) {
                        // User hasn't fiddled with the shell size yet,
                        // and the min height is increasing.
                        // Only increase the shell height to the
                        // last min height.
                        int increment =
                                Math.min(
                                        minHeight - previousMinHeight,
                                        minHeight - scroll.getSize().y);
                        shell.setSize(
                                shell.getSize().x,
                                shell.getSize().y + increment);
                    }
                }
            }
        });
    }
}
