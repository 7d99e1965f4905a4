/*
 * Builds a settings panel that edits an XYSurfaceConfig in place: one group picks how the surface
 * is coloured, the other controls contour lines. The listeners write each widget's new state
 * straight into cfg, so there is no separate apply step. The contour-line check box gates the
 * other contour-line controls, and each radio pair enables only the input that belongs to its
 * chosen option. A StackLayout swaps the strip and gradient editors, while the contour gradient
 * editor is hidden by excluding its group from the grid layout.
 */
package com.ibm.rational.testrt.viewers.ui.rtx;

import com.ibm.rational.igc.swt.SWTSystemColor;
import com.ibm.rational.testrt.viewers.rtx.config.XYSurfaceChecker;
import com.ibm.rational.testrt.viewers.rtx.config.XYSurfaceConfig;
import com.ibm.rational.testrt.viewers.rtx.config.XYSurfaceGradient;
import com.ibm.rational.testrt.viewers.ui.utils.XYSurfaceCheckerComposite;
import com.ibm.rational.testrt.viewers.ui.utils.XYSurfaceGradientComposite;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.preference.ColorSelector;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class XYSurfaceComposite
  extends Composite
  implements SelectionListener, ModifyListener, VerifyListener, IPropertyChangeListener{
  private Button chk_cl;
  private Button chk_proj; 
  private Button rb_z;
  private Button rb_value;
  private Button rb_cl_color;
  private Button rb_cl_gradient;
  private Text txt_value;
  /**
   * Edited directly by the listeners, so the caller sees changes as they happen.
   */
  private XYSurfaceConfig cfg;
  private ColorSelector cs_color;
  private Button rb_gradient; 
  private Button rb_strip;
  /**
   * Shows either cmp_strip or cmp_gradient, matching the colorizer selected in cfg.
   */
  private StackLayout stk_layout;
  private XYSurfaceCheckerComposite cmp_strip;
  private XYSurfaceGradientComposite cmp_gradient;
  private XYSurfaceGradientComposite cmp_cl_gradient;

  public XYSurfaceComposite(XYSurfaceConfig _cfg, Composite parent, int style) {
    super(parent, style);
    cfg = _cfg;
    setLayout(new GridLayout());
    
    Group g = new Group(this, SWT.NONE);
    g.setText(MSG.XYS_coloringSchema);
    g.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
    g.setLayout(new GridLayout());

    rb_gradient = new Button(g, SWT.RADIO);
    rb_gradient.setText(MSG.XYS_gradientColor);
    // The radio states come from the colorizer's runtime class, while the stacked editor below is
    // chosen by comparing it with the config's gradient colorizer instance.
    rb_gradient.setSelection(cfg.getColorizer() instanceof XYSurfaceGradient);
    rb_gradient.addSelectionListener(this);

    rb_strip = new Button(g, SWT.RADIO);
    rb_strip.setText(MSG.XYS_colorStrip);
    rb_strip.setSelection(cfg.getColorizer() instanceof XYSurfaceChecker);
    rb_strip.addSelectionListener(this);
    
    Composite c = new Composite(g, SWT.NONE);
    stk_layout = new StackLayout();
    c.setLayout(stk_layout);
    GridData gd = new  GridData(SWT.FILL, SWT.FILL, true, false, 2, 1);
    gd.horizontalIndent = 16;
    c.setLayoutData(gd);
    
    cmp_strip = new XYSurfaceCheckerComposite(cfg.getCheckerColorizer(), c, SWT.NONE);
    
    cmp_gradient = new XYSurfaceGradientComposite(c);
    cmp_gradient.setInput(cfg.getGradientColorizer());
    
    // Any colorizer that is not the gradient instance shows the strip editor.
    if(cfg.getColorizer() == cfg.getGradientColorizer())
      stk_layout.topControl = cmp_gradient;
    else
      stk_layout.topControl = cmp_strip;
    
    g = new Group(this, SWT.NONE);
    g.setText(MSG.XYS_contourLine);
    g.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
    g.setLayout(new GridLayout(2, false));

    chk_cl = new Button(g, SWT.CHECK);
    chk_cl.setText(MSG.XYS_drawContourLine);
    chk_cl.setSelection(cfg.isDrawContourLines());
    chk_cl.addSelectionListener(this);
    chk_cl.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 2, 1));

    Composite cb = new Composite(g, SWT.NONE);
    GridLayout gl = new GridLayout(2, false);
    gl.marginWidth = 0;
    gl.marginHeight = 0;
    cb.setLayout(gl);
    gd = new GridData(SWT.FILL, SWT.FILL, true, false, 2, 1);
    gd.horizontalIndent = 16;
    cb.setLayoutData(gd);

    rb_cl_color = new Button(cb, SWT.RADIO);
    rb_cl_color.setText(MSG.XYS_color);
    rb_cl_color.setSelection(cfg.isContourLineSolidColor());
    rb_cl_color.addSelectionListener(this);
    rb_cl_color.setLayoutData(new GridData(SWT.BEGINNING, SWT.FILL, true, false));
    // Contour-line controls start enabled only when drawing contour lines is on; the colour
    // selector and the gradient editor also need their own radio to be selected.
    rb_cl_color.setEnabled(chk_cl.getSelection());

    cs_color = new ColorSelector(cb);
    cs_color.addListener(this);
    cs_color.setEnabled(chk_cl.getSelection() && rb_cl_color.getSelection());
    int rgba = cfg.getContourLineRGBA();
    cs_color.setColorValue(SWTSystemColor.RGB(rgba));

    rb_cl_gradient = new Button(cb, SWT.RADIO);
    rb_cl_gradient.setText(MSG.XYS_gradientColor);
    rb_cl_gradient.setSelection(!cfg.isContourLineSolidColor());
    rb_cl_gradient.addSelectionListener(this);
    rb_cl_gradient.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 2, 1));
    rb_cl_gradient.setEnabled(chk_cl.getSelection());
    
    Group gg = new Group(cb, SWT.NONE);
    gd = new  GridData(SWT.FILL, SWT.FILL, true, false, 2, 1);
    gd.horizontalIndent = 16;
    // The group holding the contour gradient editor takes no space in the grid unless the gradient
    // option is selected; widgetSelected toggles this flag.
    gd.exclude = !rb_cl_gradient.getSelection();
    gg.setLayoutData(gd);
    gg.setLayout(new GridLayout());
    cmp_cl_gradient = new XYSurfaceGradientComposite(gg);
    cmp_cl_gradient.setLayoutData(gd);
    cmp_cl_gradient.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
    cmp_cl_gradient.setInput(cfg.getCountourLineGradient());
    cmp_cl_gradient.setEnabled(chk_cl.getSelection() && rb_cl_gradient.getSelection());

    Label lbl = new Label(g, SWT.SEPARATOR | SWT.HORIZONTAL);
    gd = new GridData(SWT.FILL, SWT.FILL, true, false, 2, 1);
    gd.horizontalIndent = 16;
    lbl.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 2, 1));
    
    rb_z = new Button(g, SWT.RADIO);
    rb_z.setText(MSG.XYS_useZstepLine);
    rb_z.setSelection(cfg.isContourLineAsZStepLine());
    rb_z.setEnabled(chk_cl.getSelection());
    rb_z.addSelectionListener(this);
    gd = new GridData(SWT.BEGINNING, SWT.FILL, true, false, 2, 1); 
    gd.horizontalIndent = 16;
    rb_z.setLayoutData(gd);

    rb_value = new Button(g, SWT.RADIO);
    rb_value.setText(MSG.XYS_each);
    rb_value.setSelection(!cfg.isContourLineAsZStepLine());
    rb_value.setEnabled(chk_cl.getSelection());
    rb_value.addSelectionListener(this);
    gd = new GridData(SWT.BEGINNING, SWT.FILL, true, false); 
    gd.horizontalIndent = 16;
    rb_value.setLayoutData(gd);

    txt_value = new Text(g, SWT.SINGLE | SWT.BORDER);
    // Set before the listeners are added, so filling the field neither goes through verifyText nor
    // writes back to cfg.
    txt_value.setText(Float.toString(cfg.getContourLineStep()));
    txt_value.addModifyListener(this);
    txt_value.addVerifyListener(this);
    txt_value.setEnabled(chk_cl.getSelection() && rb_value.getSelection());
    
    chk_proj = new Button(g, SWT.CHECK);
    chk_proj.setText(MSG.XYS_projectContourLine);
    chk_proj.setSelection(cfg.hasContourLineProjection());
    chk_proj.addSelectionListener(this);
    chk_proj.setEnabled(chk_cl.getSelection());
    gd = new GridData(SWT.BEGINNING, SWT.FILL, true, false, 2, 1);
    gd.horizontalIndent = 16;
    chk_proj.setLayoutData(gd);
}

  /**
   * Delegates the check of the step text to RTXUi.validateFloat, passing rb_value and txt_value
   * with a null status as the starting result.
   */
  public org.eclipse.core.runtime.IStatus validate() {
    IStatus st = null;

    st = RTXUi.validateFloat(rb_value, txt_value, st, false);
    return st;
}

  /**
   * Package-private hook called after changes that can affect validity; it does nothing in this
   * class.
   */
  void validityChanged() {
    
  }
  
  public void verifyText(VerifyEvent e) {
    Text txt = (Text)e.getSource();
    String s = txt.getText();
    // check the text as it will be once the change is applied
    s = s.substring(0, e.start) + e.text + s.substring(e.end);
    // For example, with "1.5" in the field and "2" typed at the end, start and end are both 3 and
    // the checked text is "1.52"; deleting the "5" gives start 2, end 3, empty text and "1.". A
    // false result sets doit to false and SWT drops the edit.
    e.doit = RTXUi.isValidFloat(s, true, true);
}

  public void modifyText(ModifyEvent e) {
    Object src = e.getSource();

    if(src == txt_value){
      // An empty field leaves the last step in cfg unchanged, but validityChanged still runs.
      if(txt_value.getText().length()!=0){
      float f = Float.parseFloat(txt_value.getText());
        cfg.setContourLineStep(f);
      }
      validityChanged();
    }
    else throw new Error("unhandled source:"+src);
}

public void widgetDefaultSelected(SelectionEvent e) {
}

/**
 * Radio buttons send a selection event both to the one being cleared and to the one being set, so
 * each radio branch acts only when its button is now selected.
 */
public void widgetSelected(SelectionEvent e) {
Object src = e.getSource();

if(src == chk_cl) {
    // Turning contour lines on or off updates every dependent control at once, following the same
    // enable rules the constructor applied.
    boolean en = chk_cl.getSelection();

    cfg.setDrawContourLines(en);
    rb_cl_color.setEnabled(en);
    cs_color.setEnabled(en && rb_cl_color.getSelection());
    rb_cl_gradient.setEnabled(en);
    cmp_cl_gradient.setEnabled(en && rb_cl_gradient.getSelection());
    rb_z.setEnabled(en);
    rb_value.setEnabled(en);
    txt_value.setEnabled(en && rb_value.getSelection());
    chk_proj.setEnabled(en);
    validityChanged();
}
else if(src == rb_z) {
    if(rb_z.getSelection()) {
        cfg.setContourLineAsZStepLine(true);
        txt_value.setEnabled(false);
        validityChanged();
    }
}
else if(src == rb_value) {
    if(rb_value.getSelection()) {
        cfg.setContourLineAsZStepLine(false);
        txt_value.setEnabled(true);
        validityChanged();
    }
}
else if(src == chk_proj)
  cfg.setContourLineProjection(chk_proj.getSelection());
else if(src == rb_strip){
      if(rb_strip.getSelection()){
        cfg.setColorizer(cfg.getCheckerColorizer());
        stk_layout.topControl = cmp_strip;
        // Lays out the stack's own composite again so that the newly chosen top control is shown.
        cmp_strip.getParent().layout();
      }
}
else if(src == rb_gradient){
  if(rb_gradient.getSelection()){
    cfg.setColorizer(cfg.getGradientColorizer());
    stk_layout.topControl = cmp_gradient;
    cmp_gradient.getParent().layout();
  }
}
else if(src == rb_cl_color){
  if(rb_cl_color.getSelection()){
    cfg.setContourLineSolidColor(true);
    cs_color.setEnabled(true);
    cmp_cl_gradient.setEnabled(false);
    ((GridData)cmp_cl_gradient.getParent().getLayoutData()).exclude = true;
    // relayout every ancestor so the hidden group gives its space back
    Composite p = cmp_cl_gradient.getParent(); 
    while(p != null){
      p.layout();
      p = p.getParent();
    }
  }
}
else if(src == rb_cl_gradient){
  if(rb_cl_gradient.getSelection()){
    // Choosing the gradient reverses the solid-colour branch: the selector is disabled, the editor
    // is enabled and its group is put back into the layout.
    cfg.setContourLineSolidColor(false);
    cs_color.setEnabled(false);
    cmp_cl_gradient.setEnabled(true);
    ((GridData)cmp_cl_gradient.getParent().getLayoutData()).exclude = false;
    cmp_cl_gradient.setSize(1, 1);
    // As in the solid-colour branch, each ancestor up to the top is laid out again, this time to
    // make room for the restored group.
    Composite p = cmp_cl_gradient.getParent(); 
    while(p != null){
      p.layout();
      p = p.getParent();
    }
  }
}
else throw new Error("unhandled source:"+src);
}

/**
 * Only cs_color registers this listener, so any property change is taken as a new contour-line
 * colour; the RGB is converted to the int RGBA form that cfg stores.
 */
public void propertyChange(PropertyChangeEvent event) {
  RGB rgb = cs_color.getColorValue();
  int rgba = SWTSystemColor.RGBA(rgb);
  cfg.setContourLineRGBA(rgba);
}
}
