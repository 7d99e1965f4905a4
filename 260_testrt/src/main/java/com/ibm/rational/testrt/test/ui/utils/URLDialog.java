/*
 * Shows a small modal dialog that asks for one line of text and returns it. open builds the shell
 * with a label, a text field and OK/Cancel buttons, then runs its own event loop until the shell
 * is disposed. ok() stores the typed text and cancel() stores null before each disposes the shell.
 * The loop then ends and open returns the stored value.
 */
package com.ibm.rational.testrt.test.ui.utils;

import com.ibm.rational.testrt.util.MSGtools;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class URLDialog extends Dialog {

   /**
    * Result handed back by open. Only ok() and cancel() write it.
    */
   private String _url;
   private Text  _text;
   private Shell _shell;
   private Button ok;
   private Button cancel;
   
   public URLDialog(Shell parent, int style) {
      super(parent, style);
   }

   public String open(String title, String label) {
      
      
      Shell parent = getParent();
      
      // Application-modal, so the user must answer before using other windows of the application.
      _shell = new Shell(parent, SWT.APPLICATION_MODAL | SWT.DIALOG_TRIM);
      _shell.setText(title);
      // Two columns put the label beside the text field. The button composite spans both columns.
      _shell.setLayout(new GridLayout(2, false));

      // two empty labels as spacing row above the input
      SWTUtils.createLabel(_shell,new GridData(),"",true);
      SWTUtils.createLabel(_shell,new GridData(),"",true);
      
      Label l = new Label(_shell, SWT.NONE);
      l.setText(label);
      _text = new Text(_shell,SWT.BORDER);
      _text.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
      Composite cb = new Composite(_shell,SWT.NONE);
      GridData gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
      // Spanning two columns puts the buttons on their own row, aligned to the right edge.
      gd.horizontalSpan = 2;
      cb.setLayoutData(gd);
      // Equal-width columns give OK and Cancel the same width.
      cb.setLayout(new GridLayout(2, true));
      ok = SWTUtils.createButton(cb, new GridData(GridData.FILL_HORIZONTAL), MSGtools.BUTTON_Ok, SWT.PUSH, true, false);
      ok.addSelectionListener(new SelectionListener(){
         public void widgetSelected(SelectionEvent e) {
            ok();
         }

         public void widgetDefaultSelected(SelectionEvent e) {
         }});
      cancel = SWTUtils.createButton(cb, new GridData(GridData.FILL_HORIZONTAL), MSGtools.BUTTON_Cancel, SWT.PUSH, true, true);
      cancel.addSelectionListener(new SelectionListener(){
         public void widgetSelected(SelectionEvent e) {
            cancel();
         }

         public void widgetDefaultSelected(SelectionEvent e) {
         }});
      
      _text.addModifyListener(new ModifyListener(){

         public void modifyText(ModifyEvent e) {
            // OK is enabled only while the field holds at least one character. A field of spaces
            // alone still enables it.
            ok.setEnabled(!_text.getText().equals(""));
         }});
      
      _shell.pack();
      Rectangle r = _shell.getBounds();
      // Keeps the natural height but enforces a minimum width: a packed width of 240 becomes 300,
      // while 420 stays 420.
      _shell.setSize(r.width<300?300:r.width,r.height);
      // Placed 150 pixels right of and 200 pixels below the parent's top-left corner, not centred.
      _shell.setLocation(parent.getLocation().x+150,parent.getLocation().y+200);
      _shell.open();
      Display display = parent.getDisplay();
      // This loop blocks the caller until the shell is disposed by ok(), cancel() or the window's
      // close control. Then the stored result is returned.
      while (!_shell.isDisposed()) {
         if (!display.readAndDispatch())
            display.sleep();
      }
      return _url;
   }    

   protected void ok() {
      // The text is read before dispose, because a disposed SWT widget can no longer be queried.
      _url = _text.getText();
      _shell.dispose();
      
   }

   protected void cancel() {
      _url = null;
      _shell.dispose();
   }
   
}
