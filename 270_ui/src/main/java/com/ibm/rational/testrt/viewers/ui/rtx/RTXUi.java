/*
 * Float-validation helpers for SWT text fields. validate paints a field with the error background
 * and returns an ERROR status when its text is not an acceptable float. validateFloat runs that
 * check only for fields whose checkbox is selected.
 */
package com.ibm.rational.testrt.viewers.ui.rtx;

import com.ibm.rational.testrt.viewers.ui.preferences.VPrefs;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Text;

public class RTXUi
{
  /**
   * Empty text returns _can_be_empty. Any other text must parse with Float.parseFloat, and a value
   * equal to zero, such as "0" or "-0.0", is accepted only when _can_be_zero is set. For example,
   * "1e3" gives true and "abc" gives false.
   */
  static boolean isValidFloat (String _text, boolean _can_be_empty, boolean _can_be_zero)
  {
    if (_text != null && _text.length() == 0)
      return _can_be_empty;
    try
    {
      float f = Float.parseFloat(_text);
      if (f != 0)
        return true;
      return _can_be_zero;
    } catch (NumberFormatException nfe)
    {
    }
    return false;
  }

  /**
   * Returns null when the text is valid. On failure it paints the error background and returns an
   * ERROR status. The first failure adds a listener that frees the color when the text is disposed.
   */
  static IStatus validate (final Text _txt, boolean _can_be_zero)
  {
    String text = _txt.getText();
    if (! RTXUi.isValidFloat(text, false, _can_be_zero))
    {
      // The color is cached on the widget, so repeated failures reuse one Color, which the dispose
      // listener frees.
      Color clr = (Color) _txt.getData("bgFieldError@RTXUi"); //$NON-NLS-1$
      if (clr == null)
      {
        final Color c = VPrefs.getColor("bgFieldError@VPrefs", _txt.getDisplay()); //$NON-NLS-1$
        _txt.addDisposeListener(new DisposeListener() {
          public void widgetDisposed (DisposeEvent e)
          {
            c.dispose();
          }
        });
        _txt.setData("bgFieldError@RTXUi", c); //$NON-NLS-1$
        clr = c;
      }
      _txt.setBackground(clr);
      return new Status(IStatus.ERROR, "com.ibm.rational.testrt.viewers.ui", MSG.RTX_invalidValue); //$NON-NLS-1$
    }
    _txt.setBackground(_txt.getDisplay().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
    return null;
  }
  
  /**
   * Passing the previous status through lets several fields be chained. Once _st is non-null,
   * later fields are not checked and only get their background reset, so the first error is the
   * one returned. An unselected checkbox also just resets the background.
   */
  static IStatus validateFloat (Button _chk, Text _txt, IStatus _st, boolean _can_be_zero)
  {
    if (_st == null && _chk.getSelection())
    {
      _st = validate(_txt, _can_be_zero);
    } else
    {
      _txt.setBackground(_txt.getDisplay().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
    }
    return _st;
  }
  


}
