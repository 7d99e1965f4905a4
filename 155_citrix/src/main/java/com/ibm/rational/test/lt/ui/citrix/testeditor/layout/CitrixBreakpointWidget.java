/*
 * Shows a heading and one check box that toggles the breakpoint flag of the current Citrix
 * element. The constructor builds the widgets and wires the listener. refresh swaps in another
 * element and copies its flag onto the check box. A click writes the flag back and reports the
 * change through the owning layout's objectChanged. Both paths cast the held CitrixBlock to
 * CitrixTimeStampedEvent, so the element given must be one.
 */
package com.ibm.rational.test.lt.ui.citrix.testeditor.layout;

import com.ibm.rational.common.test.editor.framework.kernel.util.LoadTestWidgetFactory;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixBlock;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixTimeStampedEvent;
import com.ibm.rational.test.lt.ui.citrix.util.TRUtils;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;

public class CitrixBreakpointWidget {

  private Button btn_breakpoint_enabled_;
  /**
   * The element the check box edits; replaced on each refresh, so a click always writes to the
   * latest one.
   */
  private CitrixBlock curr_element_;
  private AbstractCitrixLayout layout_;

  public CitrixBreakpointWidget(final CitrixBlock element, final AbstractCitrixLayout layout, final Composite parent) {

    // ---- set some instance fields
    final LoadTestWidgetFactory factory = layout.getFactory();
    curr_element_ = element;
    layout_ = layout;

    // === UI initialization ===
    // --- Heading ---
    factory.createHeadingLabel(parent, TRUtils.TR("LAY_BRW_HEADING"));//$NON-NLS-1$

    final Group grp = new Group(parent, SWT.NONE);
    final GridData gd = new GridData(GridData.FILL_HORIZONTAL);
    // Spans two columns of the parent's grid, and lays out its own children in two columns.
    gd.horizontalSpan = 2;
    grp.setLayoutData(gd);

    grp.setLayout(new GridLayout(2, false));

    grp.setForeground(factory.getForegroundColor());
    grp.setBackground(factory.getBackgroundColor());
    factory.paintBordersFor(grp);

    // --- Button ---
    btn_breakpoint_enabled_ = factory.createButton(grp, "", SWT.CHECK); //$NON-NLS-1$
    btn_breakpoint_enabled_.setText(TRUtils.TR("LAY_BRW_BUTTON_LABEL")); //$NON-NLS-1$
    btn_breakpoint_enabled_.setToolTipText(TRUtils.TR("LAY_BRW_BUTTON_LABEL")); //$NON-NLS-1$

    // --- customization ---
    btn_breakpoint_enabled_.addSelectionListener(new SelectionAdapter() {
      @Override
      public void widgetSelected(final SelectionEvent e) {
        // With no element held, the click changes nothing.
        if (curr_element_ == null) {
          return;
        }

        ((CitrixTimeStampedEvent) curr_element_).setBreakpointEnabled(btn_breakpoint_enabled_.getSelection());
        // Reports the edit to the layout, passing null as the changed object.
        layout_.objectChanged(null);
      }
    });
  }

  /**
   * element must be non-null here, unlike in the listener, because its flag is read at once.
   */
  public void refresh(final CitrixBlock element) {
    curr_element_ = element;
    btn_breakpoint_enabled_.setSelection(((CitrixTimeStampedEvent) curr_element_).isBreakpointEnabled());
  }

}
