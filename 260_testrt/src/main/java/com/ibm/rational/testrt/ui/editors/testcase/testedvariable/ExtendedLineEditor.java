/*
 * Builds an SWT row holding apply and cancel buttons, a stacked area and an optional "..." edit
 * button. The stacked area shows either a disabled placeholder text or a composite supplied by the
 * caller. createControl must run first, because clearLineEdit, setLineComposite, setLineEdit and
 * the label setters use the widgets without null checks. Apply and cancel stay disabled until a
 * fire listener is set, and their clicks are forwarded to that listener. The edit button stays
 * hidden until a selection listener is attached, and hasFocus reports focus anywhere in the row.
 */
package com.ibm.rational.testrt.ui.editors.testcase.testedvariable;

import com.ibm.rational.testrt.test.ui.utils.IMG;
import com.ibm.rational.testrt.ui.editors.IEditorBlock;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

public class ExtendedLineEditor
{
   IEditorBlock model;
   Composite composite = null;
   Button bt_edit = null;
   Button bt_apply = null;
   Button bt_cancel = null;
   Composite stack = null;
   StackLayout stacklayout = null;
   Text default_widget = null;
   Composite current_widget = null;
   /**
    * Changed only by setLineEdit. clearLineEdit does not reset it, so hasFocus keeps asking this
    * editor after a clear.
    */
   ExtEditor editor = null;
   /**
    * Kept so the current listener can be removed from bt_edit before another is added; otherwise
    * both would receive clicks.
    */
   FocusSelectionListener buttonlistener = null;
   FireListener firelistener = null;

   // Firing interfaces
   public interface FireListener
   {
      public void fireApply();
      public void fireCancel();
   }

   // Listener interface
   public interface FocusSelectionListener extends SelectionListener
   {
      // Returns true if the listener has the focus
      public boolean hasFocus();
   }

   // Public constructor
   public ExtendedLineEditor (IEditorBlock model)
   {
      this.model = model;
   }

   // Public methods
   public Control createControl (Composite parent)
   {
      composite = new Composite(parent, SWT.NONE);
      // Four columns in order: apply, cancel, stack, edit. While the edit button is excluded, only
      // three cells are filled and the stack takes the spare width.
      GridLayout gl = new GridLayout(4, false);
      gl.marginWidth = 0;
      gl.marginHeight = 1;
      gl.horizontalSpacing = 3;
      composite.setLayout(gl);

      // Apply button
      bt_apply = new Button(composite, SWT.PUSH);
      bt_apply.setToolTipText(MSG.ExtLineEditor_Tooltip_Apply);
      bt_apply.setImage(IMG.Get("obj16/tv_apply_obj.gif")); //$NON-NLS-1$
      bt_apply.addSelectionListener(new SelectionAdapter() {
         // Widget selected
         public void widgetSelected(final SelectionEvent e) {
            super.widgetSelected(e);
            if (firelistener != null) {
               firelistener.fireApply();
            }
         }
      });
      // Disabled until setFireListener or a line setter runs with a fire listener present.
      bt_apply.setEnabled(false);

      // Cancel button
      bt_cancel = new Button(composite, SWT.PUSH);
      bt_cancel.setToolTipText(MSG.ExtLineEditor_Tooltip_Cancel);
      bt_cancel.setImage(IMG.Get("obj16/tv_cancel_obj.gif")); //$NON-NLS-1$
      bt_cancel.addSelectionListener(new SelectionAdapter() {
         // Widget selected
         public void widgetSelected(final SelectionEvent e) {
            e.doit = false;
            if (firelistener != null) {
               firelistener.fireCancel();
            }
         }
      });
      bt_cancel.setEnabled(false);

      // Stack
      stack = new Composite(composite, SWT.NONE);
      stack.setLayoutData(new GridData(GridData.FILL_BOTH));
      stacklayout = new StackLayout();
      stacklayout.marginWidth = 1;
      stacklayout.marginHeight = 1;
      stack.setLayout(stacklayout);
      // Shown when no line composite is active. It is disabled so the placeholder text cannot be
      // edited.
      default_widget = new Text(stack, SWT.CENTER|SWT.BORDER|SWT.SINGLE);
      default_widget.setText(MSG.ExtLineEditor_Default_Label);
      default_widget.setEnabled(false);
      stacklayout.topControl = default_widget;

      // Specific edit button
      bt_edit = new Button(composite, SWT.PUSH);
      GridData gd = new GridData(GridData.FILL_VERTICAL);
      // With exclude set, GridLayout gives the hidden button no space. setSelectionListener clears
      // the flag and lays the row out again.
      gd.exclude = true;
      bt_edit.setLayoutData(gd);
      bt_edit.setText("..."); //$NON-NLS-1$
      bt_edit.setVisible(false);

      return composite;
   }

   // Returns true if one of the widgets has the focus
   public boolean hasFocus()
   {
      // Each widget is checked for disposal first, because SWT throws on isFocusControl for a
      // disposed widget. The first match returns true.
      if ((bt_edit != null) && !bt_edit.isDisposed() && bt_edit.isFocusControl()) {
         return true;
      }
      if ((bt_apply != null) && !bt_apply.isDisposed() && bt_apply.isFocusControl()) {
         return true;
      }
      if ((bt_cancel != null) && !bt_cancel.isDisposed() && bt_cancel.isFocusControl()) {
         return true;
      }
      if ((buttonlistener != null) && buttonlistener.hasFocus()) {
         return true;
      }
      if ((editor != null) && editor.hasFocus()) {
         return true;
      }
      // The recursive walk covers the placeholder and any composite placed in the stack, including
      // deeply nested children.
      if ((stack != null) && !stack.isDisposed() && hasFocus(stack)) {
         return true;
      }
      return false;
   }

   // Recursively checks focus on the composite
   private boolean hasFocus (Composite cp)
   {
      // Depth-first search: composites recurse, and leaf controls are asked directly.
      if (cp.isFocusControl()) {
         return true;
      }
      for (Control ctrl : cp.getChildren()) {
         if (ctrl instanceof Composite) {
            if (hasFocus((Composite)ctrl)) {
               return true;
            }
         }
         else {
            if (ctrl.isFocusControl()) {
               return true;
            }
         }
      }
      return false;
   }

   // Clears edit button
   public void clearSelectionListener()
   {
      if (buttonlistener != null) {
         if (bt_edit != null) {
            bt_edit.removeSelectionListener(buttonlistener);
            ((GridData)bt_edit.getLayoutData()).exclude = true;
            bt_edit.setVisible(false);
         }
         buttonlistener = null;
         composite.layout();
      }
   }

   // Clears line editor (back to default widget)
   public void clearLineEdit()
   {
      current_widget = null;
      // Only the view and buttons are reset; the fire listener and the editor field are kept.
      stacklayout.topControl = default_widget;
      if (!stack.isDisposed()) {
         stack.layout();
      }
      if (!bt_apply.isDisposed()) {
         bt_apply.setEnabled(false);
      }
      if (!bt_cancel.isDisposed()) {
         bt_cancel.setEnabled(false);
      }
   }

   // Clears fire listener
   public void clearFireListener()
   {
      firelistener = null;
      // The null checks allow this to run before createControl.
      if ((bt_apply != null) && !bt_apply.isDisposed()) {
         bt_apply.setEnabled(false);
      }
      if ((bt_cancel != null) && !bt_cancel.isDisposed()) {
         bt_cancel.setEnabled(false);
      }
   }

   // Clears default label
   public void clearDefaultLabel()
   {
      default_widget.setText(MSG.ExtLineEditor_Default_Label);
   }

   // Sets the fire listener
   public void setFireListener (FireListener listener)
   {
      if (listener == null) {
         clearFireListener();
      }
      else {
         firelistener = listener;
         // bt_cancel is not checked separately because createControl creates it together with
         // bt_apply.
         if (bt_apply != null) {
            bt_apply.setEnabled(true);
            bt_cancel.setEnabled(true);
         }
      }
   }

   // Add a selection listener for the edit button
   public void setSelectionListener (FocusSelectionListener listener)
   {
      if (listener == null) {
         clearSelectionListener();
      }
      else {
         // The old listener is removed before the new one is added, so replacing a listener never
         // leaves two attached.
         if ((buttonlistener != null) && (bt_edit != null)) {
            bt_edit.removeSelectionListener(buttonlistener);
         }
         buttonlistener = listener;
         if (bt_edit != null) {
            ((GridData)bt_edit.getLayoutData()).exclude = false;
            bt_edit.setVisible(true);
            bt_edit.addSelectionListener(listener);
         }
      }
      // Runs in both branches so the change in visibility or exclusion takes effect. It needs
      // composite to exist.
      composite.layout();
   }

   // Sets the composite to be displayed in the stack and set it in edition mode
   public void setLineComposite (Composite compo)
   {
      current_widget = compo;
      // StackLayout only positions the stack's own children, so compo should be created with
      // getStackParent() as its parent.
      stacklayout.topControl = compo;
      stack.layout();
      // Without a fire listener, the buttons keep whatever enabled state they had before.
      if ((firelistener != null) && (bt_apply != null)) {
         bt_apply.setEnabled(true);
         bt_cancel.setEnabled(true);
      }
   }

   // Sets the editor whose composite is displayed in the stack and set it in edition mode
   public void setLineEdit (ExtEditor edit)
   {
      editor = edit;
      if (editor != null) {
         // A null editor falls back to the placeholder. The buttons are still enabled if a fire
         // listener exists.
         current_widget = editor.getComposite();
         stacklayout.topControl = editor.getComposite();
      }
      else {
         current_widget = null;
         stacklayout.topControl = default_widget;
      }
      stack.layout();
      if ((firelistener != null) && (bt_apply != null)) {
         bt_apply.setEnabled(true);
         bt_cancel.setEnabled(true);
      }
   }

   // Sets the default widget label
   public void setDefaultLabel (String label)
   {
      default_widget.setText(label);
   }

   // Returns the stack composite
   public Composite getStackParent()
   {
      // Intended as the parent for composites given to setLineComposite, so that the stack can
      // display them.
      return stack;
   }
}
