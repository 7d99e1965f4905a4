/*
 * Shows a modal prompt with a label, a prefilled one-line text field and OK/Cancel buttons, and
 * blocks the caller until the prompt closes. open builds the widgets, runs its own event loop
 * until the shell is disposed, and returns _result. The OK and Cancel handlers call ok and cancel,
 * which set _result and dispose the shell, and that ends the loop.
 */
package com.ibm.rational.testrt.ui.utils;

import com.ibm.rational.testrt.util.MSGtools;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * This dialog is used for simple user input :
 * <pre>
 * QAInputDialog d = new QAInputDialog(shell, SWT.APPLICATION_MODAL)
 * 
 * d.setText("My Dialog Title");
 * String value = d.open("This is a comment", "txt");
 * </pre>
 */
public class QAInputDialog extends Dialog{
    /**
     * Holds the field's text after OK and null after Cancel; closing the window any other way
     * leaves its earlier value, which is null on first use.
     */
    private String _result;
    private Shell _shell;
    private Text _text;
    
    public QAInputDialog (Shell parent, int style) {
        super (parent, style);
    }
    
    public String open(String label, String text) {
        Shell parent = getParent();
        
        // The shell style is fixed here, so the prompt is application modal whatever style was
        // given to the constructor.
        _shell = new Shell(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
        _shell.setText(getText());
        
        _shell.setLayout(new GridLayout());
        Label labelControl = new Label(_shell, SWT.NONE);
        labelControl.setText(label);
        _text = new Text(_shell, SWT.BORDER);
        _text.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        _text.setText(text);

        Composite buttonBar = new Composite(_shell, SWT.NONE);
        buttonBar.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        buttonBar.setLayout(new RowLayout());
        Button ok = new Button(buttonBar, SWT.NONE);
        ok.setText(MSGtools.BUTTON_Ok);
        ok.addSelectionListener(new SelectionListener(){
            public void widgetDefaultSelected(SelectionEvent e) {
            }
            public void widgetSelected(SelectionEvent e) {
                ok();
            }
        });
        Button cancel = new Button(buttonBar, SWT.NONE);
        cancel.setText(MSGtools.BUTTON_Cancel);
        cancel.addSelectionListener(new SelectionListener(){
            public void widgetDefaultSelected(SelectionEvent e) {
            }
            public void widgetSelected(SelectionEvent e) {
                cancel();
            }
        });

        _shell.pack();
        Rectangle r = _shell.getBounds();
        // pack sizes the shell to its content, then the width is raised to at least 300 pixels: a
        // packed width of 220 becomes 300, while 350 stays 350.
        _shell.setSize(r.width<300? 300 : r.width, r.height);
        _shell.open();
        Display display = parent.getDisplay();
        // Dispatches events until ok or cancel disposes the shell, which is what makes open block.
        while (!_shell.isDisposed()) {
            if (!display.readAndDispatch()) display.sleep();
        }
        return _result;
    }

    protected void ok(){
        // The text is read before dispose, because the text widget is destroyed with the shell.
        _result = _text.getText();
        _shell.dispose();
    }
    protected void cancel(){
        _result = null;
        _shell.dispose();
    }
}
