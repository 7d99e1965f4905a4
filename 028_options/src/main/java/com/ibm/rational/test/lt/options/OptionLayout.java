/*
 * Sizes and places the single text control registered under the key "Txt-WSAM-Groups" inside a
 * composite. The control is looked up by that key on every call instead of being held in a field.
 */
package com.ibm.rational.test.lt.options;

import com.ibm.rational.test.common.schedule.editor.ScheduleWidgetUtil;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.swt.widgets.Text;

class OptionLayout extends Layout {
  
  // Private Data
  
  private final OptionLayoutProvider m_provider;
  
  // Constructors
  
  OptionLayout ( OptionLayoutProvider provider ) {
    m_provider = provider;
  }

  // Protected Methods

  protected Point computeSize ( Composite comp, int hint, int hintHeight, boolean flushCache ) {
    // Default Size
    Point ps = new Point( 0, 0 );
    // Non-positive hints, such as SWT.DEFAULT (-1), fall back to a 50 by 100 default before either
    // branch uses them.
    if (hint <= 0) hint = 50;
    if (hintHeight <= 0) hintHeight = 100;
    // Controls
    Text txtWSAMGroups = (Text)ScheduleWidgetUtil.getControl( comp, "Txt-WSAM-Groups" );
    // Calculate Size
    if (txtWSAMGroups != null) {
      // Two pixels come off each hint to match the inset that layout gives the control.
      ps = txtWSAMGroups.computeSize( hint - 2, hintHeight - 2 );
    } else {
      ps = new Point( hint, hintHeight );
    }
    // Compute Size
    return( ps );
  }

  /**
   * Insets the control one pixel on the left and right and two pixels on the top and bottom, so a
   * 200 by 80 client area gives bounds (1, 2, 198, 76).
   */
  protected void layout ( Composite comp, boolean flushCache ) {
    // Composite Size
    Rectangle cr = comp.getClientArea();
    // Controls
    Text txtWSAMGroups = (Text)ScheduleWidgetUtil.getControl( comp, "Txt-WSAM-Groups" );
    // Update Positions
    if (txtWSAMGroups != null) txtWSAMGroups.setBounds( 1, 2, cr.width - 2, cr.height - 4 );
  }

}// eof class OptionLayout
