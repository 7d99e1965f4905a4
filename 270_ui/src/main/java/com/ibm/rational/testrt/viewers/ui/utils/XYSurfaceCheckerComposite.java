/*
 * Builds an SWT form that edits an XYSurfaceChecker configuration in place: two strip-count
 * spinners, two color selectors and a shadow checkbox, set out label-beside-control in a
 * two-column grid. The composite is the listener on every control, so each user change is written
 * straight into the current config. setInput swaps in another config and pushes its values back
 * into the same controls.
 */
package com.ibm.rational.testrt.viewers.ui.utils;

import com.ibm.rational.igc.swt.SWTSystemColor;
import com.ibm.rational.testrt.viewers.rtx.config.XYSurfaceChecker;

import org.eclipse.jface.preference.ColorSelector;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;

public class XYSurfaceCheckerComposite extends Composite implements SelectionListener, IPropertyChangeListener
{
  /**
   * Config that every listener writes into; replaced by setInput, so edits always go to whichever
   * config was set last.
   */
  private XYSurfaceChecker cfg;
  private Spinner sp_x;
  private Spinner sp_y;
  private ColorSelector cs_1;
  private ColorSelector cs_2;
  private Button chk_shadow;

  public XYSurfaceCheckerComposite(XYSurfaceChecker _cfg, Composite parent, int style)
  {
    super(parent, style);
    
    cfg = _cfg;
  
    setLayout(new GridLayout(2, false));
    
    Label lbl;
    lbl = new Label(this, SWT.NONE);
    lbl.setText(MSG.XYS_x_strip);
    sp_x = new Spinner(this, SWT.BORDER);
    // Selection comes from the config; range 0 to 20, no decimal digits, step 1 and page step 4.
    sp_x.setValues(cfg.getNumberStripX(), 0, 20, 0, 1, 4);
    sp_x.addSelectionListener(this);
  
    lbl = new Label(this, SWT.NONE);
    lbl.setText(MSG.XYS_y_strip);
    sp_y = new Spinner(this, SWT.BORDER);
    sp_y.setValues(cfg.getNumberStripY(), 0, 20, 0, 1, 4);
    sp_y.addSelectionListener(this);
  
    lbl = new Label(this, SWT.NONE);
    lbl.setText(MSG.XYS_first_color);
  
    cs_1 = new ColorSelector(this);
    cs_1.setColorValue(SWTSystemColor.RGB(cfg.getRGBA1()));
    cs_1.addListener(this);
  
    lbl = new Label(this, SWT.NONE);
    lbl.setText(MSG.XYS_second_color);
  
    cs_2 = new ColorSelector(this);
    cs_2.setColorValue(SWTSystemColor.RGB(cfg.getRGBA2()));
    cs_2.addListener(this);
  
    // Has no label before it, so it takes the first grid column of its row alone.
    chk_shadow = new Button(this, SWT.CHECK);
    chk_shadow.setText(MSG.XYS_uses_shadow);
    chk_shadow.setSelection(cfg.isApplyShadow());
    chk_shadow.addSelectionListener(this);
  }

  /**
   * Swaps the config before updating the controls, so later edits reach the new config rather than
   * the old one.
   */
  public void setInput(XYSurfaceChecker _cfg)
  {
    cfg = _cfg;

    sp_x.setSelection(cfg.getNumberStripX());
    sp_y.setSelection(cfg.getNumberStripY());
    cs_1.setColorValue(SWTSystemColor.RGB(cfg.getRGBA1()));
    cs_2.setColorValue(SWTSystemColor.RGB(cfg.getRGBA2()));
    chk_shadow.setSelection(cfg.isApplyShadow());
  }
  
  public void widgetDefaultSelected(SelectionEvent e)
  {
  }

  /**
   * Picks the target setter by comparing the event source by identity against the three controls
   * registered here; any other source throws an Error.
   */
  public void widgetSelected(SelectionEvent e)
  {
    Object src = e.getSource();
    if (src == sp_x)
      cfg.setNumberStripX(sp_x.getSelection());
    else if (src == sp_y)
      cfg.setNumberStripY(sp_y.getSelection());
    else if (src == chk_shadow)
      cfg.setApplyShadow(chk_shadow.getSelection());
    else
      throw new Error("unhandled source:"+src);
  }

  /**
   * Color selectors report through property changes rather than selection events; the chosen RGB
   * is packed back into an int before being stored.
   */
  public void propertyChange(PropertyChangeEvent event)
  {
    Object src = event.getSource();
    if (src == cs_1)
    {
      int rgba = SWTSystemColor.RGBA(cs_1.getColorValue());
      cfg.setRGBA1(rgba);
    }
    else if (src == cs_2)
    {
      int rgba = SWTSystemColor.RGBA(cs_2.getColorValue());
      cfg.setRGBA2(rgba);
    }
    else
      throw new Error("unhandled source:"+src);
  }

}
