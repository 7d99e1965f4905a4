/*
 * Pairs a button, a check box by default, with a composite placed below it in the same parent, and
 * shows or hides that composite from the button's state, by default showing it when checked.
 * Hiding sets the area's GridData.exclude and its visibility, then lays the parent out again, so
 * the parent is expected to use a GridLayout. After each change an optional outer control is
 * resized to its new preferred height and, on clicks or when asked, the registered listeners get
 * the new state. Static helpers resize a control vertically or center it in its parent.
 */
package com.ibm.rational.test.lt.recorder.ui.utils;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Listens to its own button; callers add their controls to getClientArea().
 */
public class MaskableZoneWithButton implements SelectionListener {

   protected Button button;
   protected Composite cArea;
   /**
    * Kept equal to the area's layout data by the override below, so _select toggles exclude on
    * whatever GridData a caller installs.
    */
   protected GridData cAreaGridData;
   private Composite parent;
   private boolean checked;
   private boolean hideOnCheck = false;
   /**
    * A HashSet, so a listener added twice is notified once, in no set order.
    */
   private Set<ICheckCompositeChangeListener> listeners =  new HashSet<ICheckCompositeChangeListener>();
   /**
    * May be null; when set, it is resized after each show or hide.
    */
   private Composite resizableParent;

   public MaskableZoneWithButton(Composite parent, final String label) {
      // Uses a check box with no outer control to resize.
      this(parent,label,SWT.CHECK,null);
   }

   public MaskableZoneWithButton(final Composite parent, final String label, int buttonStyle, Composite resizableParent) {
      this(parent,label,buttonStyle,resizableParent,false);
   }

   /** hideOnCheck: the area is hidden when the button is checked rather than when it is not. */
   public MaskableZoneWithButton(final Composite parent, final String label, int buttonStyle, Composite resizableParent, boolean hideOnCheck) {
      this.hideOnCheck=hideOnCheck;
      this.parent=parent;
      this.resizableParent=resizableParent;
      // checked/unchecked button
      button=new Button(parent, buttonStyle);
      button.setBackground(parent.getBackground());
      button.setText(label);
      button.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

      // mask
      cArea=new Composite(parent, SWT.NONE) {
         // Captures layout data set later by callers; anything but a GridData fails the cast.
         @Override
         public void setLayoutData(Object layoutData) {
            MaskableZoneWithButton.this.cAreaGridData=(GridData)layoutData;
            super.setLayoutData(layoutData);
         }

      };
      cArea.setBackground(parent.getBackground());
      cAreaGridData=new GridData(GridData.FILL_HORIZONTAL);
      // Indents the area 10 pixels under the button.
      cAreaGridData.horizontalIndent=10;
      cArea.setLayoutData(cAreaGridData);
      GridLayout layout=new GridLayout();
      layout.marginHeight=0;
      layout.marginWidth=0;
      layout.marginBottom=5;
      cArea.setLayout(layout);

      button.addSelectionListener(this);
      // Starts unchecked without telling listeners, so the area begins hidden unless hideOnCheck
      // is set.
      _select(false,false);
   }
   
   public Button getButton() {
      return button;
   }
   
   public void addChangeListener(ICheckCompositeChangeListener listener) {
      listeners.add(listener);
   }
   
   public void removeChangeListener(ICheckCompositeChangeListener listener) {
      listeners.remove(listener);
   }
   
   public Composite getClientArea() {
      return cArea;
   }

   /**
    * Default selection (e.g. Enter) is ignored; only a plain selection toggles the area.
    */
   public void widgetDefaultSelected(SelectionEvent e) {
   }

   public void widgetSelected(SelectionEvent e) {
      // A user click reads the button's new state and notifies the listeners.
      _select(button.getSelection(),true);
   }

   /**
    * Only the button, unlike setEnabled, which also covers the area.
    */
   public void enable(boolean b) {
      button.setEnabled(b);
   }

   /** The check box and the controls of the area. */
   public void setEnabled(boolean enabled) {
      button.setEnabled(enabled);
      cArea.setEnabled(enabled);
   }

   /** The layout of the zone's head, its check box. */
   public void setLayoutData(Object layoutData) {
      button.setLayoutData(layoutData);
   }

   public boolean isSelected() {
      return button.getSelection();
   }

   public void select(boolean state) {
      // Changes the state in code without notifying listeners.
      select(state,false);
   }

   /** notify: the change listeners are told, as on a click. */
   public void select(boolean state, boolean notify) {
      button.setSelection(state);
      _select(state,notify);
   }
   
   public void setButtonBehavior(boolean hideOnCheck) {
      // Only stored: the area's visibility is not recomputed until the next select or click.
      this.hideOnCheck=hideOnCheck;
   }
   
   private void _select(boolean state, boolean fireSelectEvent) {
      checked=state;
      // With hideOnCheck the area hides when checked, otherwise when unchecked.
      boolean hide=hideOnCheck?checked:!checked;
      cAreaGridData.exclude=hide;
      if (!cArea.isDisposed()) { // prevents errors when the area is already disposed
         cArea.setVisible(!hide);
      }
      // The layout runs again so the excluded area gives up its space and the button's neighbours
      // move up.
      parent.layout(true);
      if (resizableParent!=null) {
         resizeVertical(resizableParent);
      }
      if (fireSelectEvent) {
         // Listeners hear of the change only after the layout and resize are done.
         for(ICheckCompositeChangeListener l:listeners) {
            l.changeState(checked);
         }
      }
   }

   /**
    * Keeps the current width and sets the height to the preferred height; inside a
    * ScrolledComposite the minimum size is updated too so the scroll bars match the new content.
    */
   public static void resizeVertical(Control resizable) {
      Point computeSize=resizable.computeSize(SWT.DEFAULT, SWT.DEFAULT, true);
      int x=resizable.getSize().x;
      resizable.setSize(x,computeSize.y);
      if (resizable.getParent() instanceof ScrolledComposite) {
         ((ScrolledComposite)resizable.getParent()).setMinSize(x,computeSize.y);
      }
   }

   public static void resizeVertical(Control resizable, int maxWidth) {
      Point computeSize=resizable.computeSize(SWT.DEFAULT, SWT.DEFAULT, true);
      // Width is the larger of the parent's width less 20 and the preferred width, capped at
      // maxWidth, e.g. parent 500, preferred 300, max 400 gives 480, then 400.
      int x=Math.max(resizable.getParent().getSize().x - 20, computeSize.x);
      if (x > maxWidth) {
    	  x = maxWidth;
      }
      resizable.setSize(x,computeSize.y);
      if (resizable.getParent() instanceof ScrolledComposite) {
         ((ScrolledComposite)resizable.getParent()).setMinSize(x,computeSize.y);
      }
   }

   public static void center(Control resizable) {
      Control parent=resizable.getParent();
      // A control with no parent has nothing to center against.
      if (parent==null) {
         return;
      }
      Rectangle bounds=resizable.getBounds();
      Rectangle pbounds=parent.getBounds();
      int midx=pbounds.x+(pbounds.width/2);
      // Both axes are clamped at 0, e.g. a 300-wide control in a 200-wide parent at x 0 gives
      // 100-150 = -50, then 0.
      bounds.x=Math.max(midx-(bounds.width/2),0);
      int midy=pbounds.y+(pbounds.height/2);
      bounds.y=Math.max(midy-(bounds.height/2),0);
      resizable.setBounds(bounds);
   }
}
