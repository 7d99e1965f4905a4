/*
 * Adds a status area to a recorder client's editor. It first resets the parent's grid layout, then
 * builds a two-column grid of labels and keeps one of them to show the client's state.
 * contributeEditorSection must run before clientStateChanged, because statusMessage is only
 * assigned there. The toolbar, initialize and dispose hooks do nothing.
 */
package com.ibm.rational.test.rtw.webgui.client;

import com.ibm.rational.test.lt.recorder.core.session.ClientState;
import com.ibm.rational.test.lt.recorder.core.session.IClient;
import com.ibm.rational.test.lt.recorder.ui.extensibility.IClientUiContributor;

import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IWorkbenchSite;

public class MobileClientContributor implements IClientUiContributor {
    
    private Label statusMessage;

    public void contributeToolBarActions(IToolBarManager toolBar, IWorkbenchSite site) {
    }
    
    public Control contributeEditorSection(Composite parent) {
        // The parent's layout is replaced before the new composite is added, so children[0] is a
        // control that the parent already had.
        bugWorkaround(parent);
        Composite c=new Composite(parent, SWT.NONE);
        c.setBackground(parent.getBackground());
        // Labels fill the grid row by row. Each row pairs an untitled left label with a right
        // label: the status label first, then MESSAGE2 and MESSAGE3.
        c.setLayout(new GridLayout(2, false));
        Label l=new Label(c, SWT.NONE);
        statusMessage=new Label(c, SWT.NONE);

        l=new Label(c, SWT.NONE);
        l=new Label(c, SWT.NONE);
        l.setText("MESSAGE2");
        l=new Label(c, SWT.NONE);
        l=new Label(c, SWT.NONE);
        l.setText("MESSAGE3");

        return c;
    }

    public void initialize(IClient client) {
    }
    
    public void clientStateChanged(ClientState previousState, ClientState currentState) {
        // Only RUNNING and TERMINATED change the text. Any other state keeps the previous text but
        // still triggers a relayout.
        if (currentState==ClientState.RUNNING)
            statusMessage.setText("Waiting");
        else if (currentState==ClientState.TERMINATED)
            statusMessage.setText("Finished");
        // The relayout lets the label resize to fit its new text.
        statusMessage.getParent().layout();
    }
    
    public void dispose() {
    }
    
    /**
     * Strips all margins and spacing from the parent's grid. The parent must already hold at least
     * one child, or children[0] throws ArrayIndexOutOfBoundsException.
     */
    private void bugWorkaround(Composite parent) {
        GridLayout layout=new GridLayout();
        layout.marginWidth=0;
        layout.marginHeight=0;
        layout.verticalSpacing=0;
        layout.horizontalSpacing=0;

        parent.setLayout(layout);
        Control[] children=parent.getChildren();
        // Clearing the layout data makes the first child fall back to GridLayout's default
        // placement.
        children[0].setLayoutData(null);
    }

}
