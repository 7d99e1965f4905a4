/*
 * Edits an RTXAxisConfig in place: each check box or text field writes its new value straight into
 * cfg when it changes, so no separate apply step is needed. Controls sit in a two-column grid, a
 * check box or label followed by its field. Float fields are filtered keystroke by keystroke in
 * verifyText through RTXUi.isValidFloat and parsed in modifyText, and validate collects a status
 * over the five float fields. The auto-scale check box disables the three step controls, whose
 * fields are also tied to their own check boxes.
 */
package com.ibm.rational.testrt.viewers.ui.rtx;

import com.ibm.rational.testrt.viewers.rtx.config.RTXAxisConfig;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class RTXAxisConfigComposite extends Composite
  implements
    SelectionListener,
    VerifyListener,
    ModifyListener {
  
  public static final int ES_TITLE = 1;
  
  private RTXAxisConfig cfg;
  
  private Text txt_title;
  private Text txt_axis_unit;
  private Button chk_title;
  private Button chk_autoscale;
  
  private Button chk_line;
  private Button chk_unit;
  private Button chk_dot;
  private Text txt_line;
  private Text txt_unit;
  private Text txt_dot;

  private Button chk_min_hint;
  private Button chk_max_hint;
  private Text txt_min_hint;
  private Text txt_max_hint;

  public RTXAxisConfigComposite(RTXAxisConfig _cfg, Composite parent, int style) {
    super(parent, style);
    
    cfg = _cfg;
    
    GridLayout gl = new GridLayout(2, false);
    setLayout(gl);
    
    chk_title = new Button(this, SWT.CHECK);
    chk_title.setText(MSG.AXS_title);
    chk_title.setSelection(cfg.isShowTitle());
    chk_title.addSelectionListener(this);
    
    txt_title = new Text(this, SWT.FILL | SWT.SINGLE | SWT.BORDER);
    txt_title.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
    txt_title.setText(cfg.getTitle());
    txt_title.addModifyListener(this);
    // The title field is editable only while its check box is on.
    txt_title.setEnabled(chk_title.getSelection());
    
    final Label lbl = new Label(this, SWT.NONE);
    lbl.setText(MSG.AXS_unit);
    
    txt_axis_unit = new Text(this, SWT.FILL | SWT.SINGLE | SWT.BORDER);
    txt_axis_unit.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
    txt_axis_unit.setText(cfg.getUnit());
    txt_axis_unit.addModifyListener(this);
    
    chk_min_hint = createCheck(MSG.AXS_minHint, cfg.haveMinHint());
    txt_min_hint = createFloatText(cfg.getMinHint(), cfg.haveMinHint());

    chk_max_hint = createCheck(MSG.AXS_maxHint, cfg.haveMaxHint());
    txt_max_hint = createFloatText(cfg.getMaxHint(), cfg.haveMaxHint());

    chk_autoscale = createCheck(MSG.AXS_autoScale, cfg.isAutoScale());
    // The auto-scale check box spans both columns because it has no field.
    chk_autoscale.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 2, 1));
    
    chk_line = createCheck(MSG.AXS_stepLine, cfg.isShowLine());
    txt_line = createFloatText(cfg.getStepLine(), cfg.isShowLine());
    
    chk_unit = createCheck(MSG.AXS_stepUnit, cfg.isShowUnit());
    txt_unit = createFloatText(cfg.getStepUnit(), cfg.isShowUnit());
    
    chk_dot = createCheck(MSG.AXS_stepDot, cfg.isShowDot());
    txt_dot = createFloatText(cfg.getStepDot(), cfg.isShowDot());
    
    // Runs last because it reads the step check boxes and fields, which must already exist.
    updateAutoScale();
  }

  /**
   * For ES_TITLE, turns the title on in both the check box and cfg, then selects and focuses the
   * field for immediate typing; other values do nothing.
   */
  public void setEditSite(int es) {
    switch (es) {
    case ES_TITLE:
      chk_title.setSelection(true);
      cfg.setShowTitle(true);
      txt_title.setEnabled(true);
      txt_title.selectAll();
      txt_title.setFocus();
      break;
    }
  }
  
  private Button createCheck(String label, boolean selected) {
    final Button chk = new Button(this, SWT.CHECK);
    chk.setText(label);
    chk.setSelection(selected);
    chk.addSelectionListener(this);
    return chk;
  }
  
  /**
   * fixWidth must run before the real value is set, since it temporarily fills the field with
   * sample text to measure it.
   */
  private Text createFloatText(float value, boolean enabled) {
    final Text txt = new Text(this, SWT.FILL | SWT.SINGLE | SWT.BORDER);
    fixWidth(txt);
    txt.setText(Float.toString(value));
    txt.addModifyListener(this);
    txt.addVerifyListener(this);
    txt.setEnabled(enabled);
    return txt;
  }
  
  /**
   * Sizes the field to fit the sample text and keeps it from growing with the grid.
   */
  private void fixWidth(final Text txt) {
    txt.setText("888888.888");
    Point sz = txt.computeSize(SWT.DEFAULT, SWT.DEFAULT, true);
    GridData gd = new GridData(SWT.FILL, SWT.FILL, false, false);
    gd.widthHint = sz.x;
    txt.setLayoutData(gd);
  }
  
  /**
   * A step field is enabled only when auto-scale is off and its own check box is on; the check
   * boxes stay selected while disabled, so their choice returns when auto-scale is cleared.
   */
  private void updateAutoScale() {
    boolean en = !cfg.isAutoScale();
    chk_line.setEnabled(en);
    chk_unit.setEnabled(en);
    chk_dot.setEnabled(en);
    txt_line.setEnabled(en && chk_line.getSelection());
    txt_unit.setEnabled(en && chk_unit.getSelection());
    txt_dot.setEnabled(en && chk_dot.getSelection());
  }
  
  /**
   * Runs RTXUi.validateFloat on each float field in turn, passing the status from each call into
   * the next, and returns the status from the last call.
   */
  public IStatus validate() {
    IStatus st = null;
    st = RTXUi.validateFloat(chk_line, txt_line, st, false);
    st = RTXUi.validateFloat(chk_unit, txt_unit, st, false);
    st = RTXUi.validateFloat(chk_dot, txt_dot, st, false);
    st = RTXUi.validateFloat(chk_min_hint, txt_min_hint, st, true);
    st = RTXUi.validateFloat(chk_max_hint, txt_max_hint, st, true);
    return st;
  }
  
  /**
   * Called after each float-related change; it does nothing here, and a subclass in this package
   * can override it to react.
   */
  void validityChanged() {}
  
  public void widgetDefaultSelected(SelectionEvent e) {}
  
  /**
   * Each branch keeps the field's enabled state and the matching cfg flag in step with the check
   * box; an unknown source throws an Error.
   */
  public void widgetSelected(SelectionEvent e) {
    Object src = e.getSource();
    if (src == chk_title) {
      txt_title.setEnabled(chk_title.getSelection());
      cfg.setShowTitle(chk_title.getSelection());
      
    } else if (src == chk_autoscale) {
      cfg.setAutoScale(chk_autoscale.getSelection());
      updateAutoScale();
      validityChanged();
      
    } else if (src == chk_line) {
      txt_line.setEnabled(chk_line.getSelection());
      cfg.setShowLine(chk_line.getSelection());
      validityChanged();
      
    } else if (src == chk_unit) {
      txt_unit.setEnabled(chk_unit.getSelection());
      cfg.setShowUnit(chk_unit.getSelection());
      validityChanged();
      
    } else if (src == chk_dot) {
      txt_dot.setEnabled(chk_dot.getSelection());
      cfg.setShowDot(chk_dot.getSelection());
      validityChanged();
      
    } else if (src == chk_min_hint) {
      txt_min_hint.setEnabled(chk_min_hint.getSelection());
      cfg.setHaveMinHint(chk_min_hint.getSelection());
      validityChanged();
      
    } else if (src == chk_max_hint) {
      txt_max_hint.setEnabled(chk_max_hint.getSelection());
      cfg.setHaveMaxHint(chk_max_hint.getSelection());
      validityChanged();
      
    } else
      throw new Error("unhandled source:" + src);
  }
  
  /**
   * Builds the text as it would read after the edit and cancels the edit if RTXUi.isValidFloat
   * rejects it. Example: text "12.5" with start=2, end=4 and empty e.text yields "12".
   */
  public void verifyText(VerifyEvent e) {
    Text txt = (Text) e.getSource();
    String s = txt.getText();
    s = s.substring(0, e.start) + e.text + s.substring(e.end);
    e.doit = RTXUi.isValidFloat(s, true, true);
  }
  
  /**
   * An empty float field is not parsed and leaves the previous value in cfg, so the user can clear
   * a field before typing a new number.
   */
  public void modifyText(ModifyEvent e) {
    Object src = e.getSource();
    if (src == txt_line) {
      if (txt_line.getText().length() != 0) {
        final float f = Float.parseFloat(txt_line.getText());
        cfg.setStepLine(f);
      }
      validityChanged();
      
    } else if (src == txt_unit) {
      if (txt_unit.getText().length() != 0) {
        final float f = Float.parseFloat(txt_unit.getText());
        cfg.setStepUnit(f);
      }
      validityChanged();
      
    } else if (src == txt_dot) {
      if (txt_dot.getText().length() != 0) {
        final float f = Float.parseFloat(txt_dot.getText());
        cfg.setStepDot(f);
      }
      validityChanged();
      
    } else if (src == txt_min_hint) {
      if (txt_min_hint.getText().length() != 0) {
        final float f = Float.parseFloat(txt_min_hint.getText());
        cfg.setMinHint(f);
      }
      validityChanged();
      
    } else if (src == txt_max_hint) {
      if (txt_max_hint.getText().length() != 0) {
        final float f = Float.parseFloat(txt_max_hint.getText());
        cfg.setMaxHint(f);
      }
      validityChanged();
      
    } else if (src == txt_title) {
      cfg.setTitle(txt_title.getText());
      
    } else if (src == txt_axis_unit) {
      cfg.setUnit(txt_axis_unit.getText());
      
    } else
      throw new Error("unhandled source:" + src);
  }
}
