/*
 * Presents a workflow step as a push button that fills the item. The button is enabled only while
 * the step's work state is not NONE, and its label is bold while the step is selected. Sizing
 * always measures with the bold font, so selecting or deselecting does not change the step's
 * width. The bold font is made on first use and released when the item is disposed.
 */
package com.ibm.rational.ttt.ustc.ui.widgets;

import com.ibm.rational.ttt.common.ui.factories.WF;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Button;

public class WorkFlowButtonItem extends WorkFlowItem implements DisposeListener {
   
   /**
    * Created as a child of this item before the constructor body runs; it starts disabled because
    * a new item is in the NONE state.
    */
   private Button                   button = new Button(this, SWT.PUSH);
   private Font                     bold;
   
   public WorkFlowButtonItem(WorkFlow parent) {
      super(parent, SWT.NONE);
      setLayout(new FillLayout());
      button.setEnabled(false);
      addDisposeListener(this);
   }
   
   public void setWorkState(WorkFlow.State state) {
      super.setWorkState(state);
      button.setEnabled(state!=WorkFlow.State.NONE);      
   }
   
   public void setVisible(boolean visible) {
      super.setVisible(visible);
      button.setVisible(visible);
   }
   
   protected void itemSelectionChanged(boolean sel) {
      super.itemSelectionChanged(sel);
      if(sel) {
         button.setFont(getBold());
      } else {
         button.setFont(getFont());
      }
   }
   
   public void addButtonSelectionListener(SelectionListener l) {
      button.addSelectionListener(l);
   }
   
   public void removeButtonSelectionListener(SelectionListener l) {
      button.removeSelectionListener(l);
   }
   
   public void setText(String text) {
      button.setText(text);
   }
   
   public void setImage(Image image) {
      button.setImage(image);
   }
   
   public String getText() {
      return button.getText();
   }
   
   public Image getImage() {
      return button.getImage();
   }
   
   public void setEnabled(boolean enabled) {
      super.setEnabled(enabled);
      button.setEnabled(enabled);
   }
   
   /**
    * Changes only the button and leaves the item's own enabled flag alone, which WorkFlow checks
    * for hits and colors.
    */
   public void setButtonEnabled(boolean enabled) {
      button.setEnabled(enabled);
   }
   
   private Font getBold() {
      if(bold==null) {
         bold = WF.GetBoldFont(button.getFont());
      }
      return bold;
   }
   
   /**
    * The button's current font is restored after measuring.
    */
   public Point computeSize(int whint, int hhint, boolean changed) {
      Font f = button.getFont();
      button.setFont(getBold());
      Point size = super.computeSize(whint, hhint, changed);
      button.setFont(f);
      return size;
   }
   
   /**
    * Only the derived bold font is disposed; the button's own font is left as it is.
    */
   public void widgetDisposed(DisposeEvent e) {
      if(bold!=null) {
         bold.dispose();
         bold=null;
      }
   }

}
