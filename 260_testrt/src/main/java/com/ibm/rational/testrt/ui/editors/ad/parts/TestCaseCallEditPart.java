/*
 * Edit part for a test case call node: a rounded box stacking the call's name under a grid of
 * decorations (test case icon, a clickable execution toggle, the run status and a coverage
 * marker). Clicking the toggle flips the model's selected flag and marks the owning test suite
 * editor dirty, while mouse enter and exit show or hide the toggle. refreshVisuals sets the name
 * and picks the icon overlay and background from the model's maximum severity. setCoverageResults
 * builds a tooltip table from coverage data.
 */
package com.ibm.rational.testrt.ui.editors.ad.parts;

import com.ibm.rational.testrt.model.diagram.TestCaseCall;
import com.ibm.rational.testrt.model.run.CoverageResults;
import com.ibm.rational.testrt.test.ui.preferences.UIPrefs;
import com.ibm.rational.testrt.test.ui.utils.CoverageRateWidget;
import com.ibm.rational.testrt.test.ui.utils.IMG;
import com.ibm.rational.testrt.test.ui.utils.UMSG;
import com.ibm.rational.testrt.ui.editors.ad.AbstractDiagramEBlock;
import com.ibm.rational.testrt.ui.editors.testsuite.TestSuiteEditor;
import com.ibm.rational.testrt.ui.utils.ImageUtils;

import java.util.List;

import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.GridData;
import org.eclipse.draw2d.GridLayout;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.MouseEvent;
import org.eclipse.draw2d.MouseListener;
import org.eclipse.draw2d.MouseMotionListener;
import org.eclipse.draw2d.RectangleFigure;
import org.eclipse.draw2d.RoundedRectangle;
import org.eclipse.draw2d.StackLayout;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

/**
 * Test case call node edit part
 */

public class TestCaseCallEditPart extends AbstractActivityNodeWithStatusEditPart
{
      
  /**
   * These labels are created in createFigure; the listeners and refresh methods below use them, so
   * they are null until the figure exists.
   */
  private Label icon;
  private Label name;
  private Label coverage;
  private Label exec;

  /**
   * Shared by all instances and created once, on first figure creation, with a null device.
   */
  private static Color decoBackground;

  public TestCaseCallEditPart(TestCaseCall node)
  {
    setModel(node);
  }

  public TestCaseCall getModelTestCaseCall()
  {
    return (TestCaseCall)getModel();
  }

  @Override
  protected IFigure createFigure()
  {
    RoundedRectangle f = new RoundedRectangle();
    f.setCornerDimensions(new Dimension(16,16));

    // StackLayout overlays the name label and the decoration figure on the same bounds.
    f.setLayoutManager(new StackLayout());
    name = new Label();
    f.add(name);
    name.setFont(getTitleFont());

    Figure deco = new Figure();
    f.add(deco);
    if (decoBackground == null) decoBackground = new Color(null,255,200,200);
    deco.setBackgroundColor(decoBackground);
    // Two-column grid, placing icon top-left, exec top-right, run_status bottom-left and coverage
    // bottom-right.
    GridLayout layout = new GridLayout(2, false);
    deco.setLayoutManager(layout);
    Image img = IMG.Get("obj16/testcase_16.gif");
    icon = new Label(img);
    layout.setConstraint(icon, new GridData(GridData.BEGINNING,GridData.BEGINNING,true,true));
    deco.add(icon);
    
    exec = new Label();
    layout.setConstraint(exec, new GridData(GridData.END,GridData.BEGINNING,true,true));
    deco.add(exec);
    // run_status is a field of the superclass, placed here in the bottom-left cell.
    run_status = new Label();
    layout.setConstraint(run_status, new GridData(GridData.BEGINNING,GridData.END,true,true));
    deco.add(run_status);
    coverage = new Label();
    layout.setConstraint(coverage, new GridData(GridData.END,GridData.END,true,true));
    deco.add(coverage);
    
    // Initial state: the toggle shows only for calls that are not selected, with the unselected
    // icon.
    if (getModel() instanceof TestCaseCall)
    {
    TestCaseCall tc=(TestCaseCall)getModel();
    exec.setVisible(!tc.getIsSelected());
   
    if( !tc.getIsSelected())
     exec.setIcon(!tc.getIsSelected()?IMG.Get("obj16/tcunselected_icon.gif"):IMG.Get("obj16/tcunselected_but_off.gif"));
    }
    exec.addMouseListener(new MouseListener(){
       public void mouseDoubleClicked(MouseEvent event) {
        }

        // Flips the selection flag and swaps the icon to the hover look of the new state.
        public void mousePressed(MouseEvent event) {
          if (!(getModel() instanceof TestCaseCall)) return;
          TestCaseCall tc=(TestCaseCall)getModel();
          if (tc.getIsSelected()){
             exec.setIcon(IMG.Get("obj16/tcunselected_but_on.gif"));
             tc.setIsSelected(false);
           }else{
              exec.setIcon(IMG.Get("obj16/tcunselected_but_off.gif"));
             tc.setIsSelected(true);
           }
          // The change is reported only when the diagram part is the root contents. This expects
          // the viewer to be a MyGraphicalViewer that adapts to TestSuiteEditor, whose dirty flag
          // is then set.
          if(getRoot().getContents() instanceof DiagramEditPart){
            AbstractDiagramEBlock.MyGraphicalViewer v = (AbstractDiagramEBlock.MyGraphicalViewer)getViewer();
            TestSuiteEditor tsed = (TestSuiteEditor)v.getAdapter(TestSuiteEditor.class);
            tsed.setDirty(true);
          }  
        }

        public void mouseReleased(MouseEvent event) {
        }
      });
    f.setBackgroundColor(UIPrefs.getColor("tcCallBgColor",null));
    f.addMouseMotionListener(new MouseMotionListener(){
       
        // On entry the toggle always appears, showing but_off for selected calls and but_on for
        // unselected ones.
        public void mouseEntered(MouseEvent event) {
          exec.setVisible(true);
          if (getModel() instanceof TestCaseCall)
          {TestCaseCall tc=(TestCaseCall)getModel();
           exec.setIcon(tc.getIsSelected()?IMG.Get("obj16/tcunselected_but_off.gif"):IMG.Get("obj16/tcunselected_but_on.gif"));} 
        }
        public void mouseExited(MouseEvent event) {
          // Leaving the box onto the toggle itself is ignored so the toggle stays visible under
          // the pointer.
          if (exec.getBounds().contains(event.getLocation()))
            return;
          if (getModel() instanceof TestCaseCall)
          {TestCaseCall tc=(TestCaseCall)getModel();
           // Back to the resting state: hidden for selected calls, unselected icon otherwise.
           exec.setVisible(!tc.getIsSelected());
           exec.setIcon(tc.getIsSelected()?IMG.Get("obj16/tcunselected_but_off.gif"):IMG.Get("obj16/tcunselected_icon.gif"));
          }
        }

        public void mouseDragged(MouseEvent event) {
          
        }

        public void mouseHover(MouseEvent event) {
          exec.setVisible(true);
          
        }

        public void mouseMoved(MouseEvent event) {
          
        }
      });
    return f;
  }

  @Override
  protected void refreshVisuals()
  {
    super.refreshVisuals();
    TestCaseCall tcc = getModelTestCaseCall();
    String nn = tcc.getName();
    // An empty or missing call name falls back to the test case's name, and to an empty string if
    // both are absent.
    if ((nn==null || nn.length()==0) && tcc.getTestCase()!=null) {
      nn = tcc.getTestCase().getName();
    }
    if (nn == null) nn = "";
    name.setText(nn);
    // Severity 0 gives the plain icon, 2 the error overlay and error background, and any other
    // value, e.g. 1, the warning overlay with the normal background.
    int sev = tcc.getMaxSeverity();
    if(sev==0){
      icon.setIcon(IMG.Get("obj16/testcase_16.gif"));
       getFigure().setBackgroundColor(UIPrefs.getColor("tcCallBgColor",null));
    }
    else if(sev == 2){
      icon.setIcon(IMG.GetWithOverlay("obj16/testcase_16.gif", "ovr16/error_ovr.gif",ImageUtils.OVR.BTM_LEFT));
          getFigure().setBackgroundColor(UIPrefs.getColor("errorBackgroundColor",null));
    }
    else  {
      icon.setIcon(IMG.GetWithOverlay("obj16/testcase_16.gif", "ovr16/warning_ovr.gif",ImageUtils.OVR.BTM_LEFT));
      getFigure().setBackgroundColor(UIPrefs.getColor("tcCallBgColor",null));
    }
   
  }

  @Override
  public void preferenceChange(IEclipsePreferences.PreferenceChangeEvent event) {
   // The call background preference does not apply while an error background is shown, so severity
   // 2 skips the refresh; other keys go to the superclass.
   if ("tcCallBgColor".equals(event.getKey())){
     if( getModelTestCaseCall().getMaxSeverity().intValue()!= 2)
      refreshVisuals();
   }else{
     super.preferenceChange(event);
   }
  }

 
  @SuppressWarnings("deprecation")
  public void setCoverageResults(List<CoverageResults> crs)
  {
    // Null or empty input clears both the marker icon and the tooltip.
    if((crs==null) || (crs.size() == 0))
    {
      coverage.setIcon(null);
      coverage.setToolTip(null);
    }
    else
    {
    coverage.setIcon(IMG.Get("obj16/coverage.gif"));
    final Display d = Display.getDefault();
    RectangleFigure ttip = new RectangleFigure();
    ttip.setBackgroundColor(d.getSystemColor(SWT.COLOR_INFO_BACKGROUND));
    ttip.setForegroundColor(d.getSystemColor(SWT.COLOR_INFO_FOREGROUND));
    // Five columns match the five cells added per result (name, rate, raw counts, bar, delta). The
    // header spans all of them, so every row must add exactly five children to stay aligned.
    GridLayout layout = new GridLayout(5,false);
    ttip.setLayoutManager(layout);
    Label lbl = new Label(UMSG.CRW_TestCoverageLabel);
    layout.setConstraint(lbl, new GridData(GridData.BEGINNING,GridData.BEGINNING,false,true,layout.numColumns,1));
    lbl.setFont(getBoldFont());
    ttip.add(lbl);
    for(CoverageResults cr : crs)
    {
      // Rate name
      lbl = new Label(CoverageRateWidget.getTextForRateCode(cr.getCode()));
      ttip.add(lbl);
      // Rate value
      final float percent = CoverageRateWidget.getPercent(cr);
      String s = CoverageRateWidget.getRateText(percent, false)+"%";
      lbl = new Label(s);
      ttip.add(lbl);
      // Raw data
      lbl = new Label("("+cr.getCoveredBranch()+"/"+cr.getBranchNumber()+")");
      ttip.add(lbl);
      // Progress bar
      int W = 100;
      RectangleFigure r100 = new RectangleFigure();
      GridData gd = new GridData(GridData.BEGINNING,GridData.CENTER,false,false);
      gd.widthHint = W;
      layout.setConstraint(r100, gd);
      GridLayout l2 = new GridLayout(1,false);
      l2.marginWidth = 0;
      l2.marginHeight = 0;
      r100.setLayoutManager(l2);
      // Fill width scales percent against the 100-pixel track: a percent of 0.5 gives 50 pixels.
      int wr = Math.round(W * percent);
      RectangleFigure r = new RectangleFigure() {
        @Override
        protected void paintClientArea(Graphics g) {
          // The rate's border and background colors feed fillGradient, which blends foreground to
          // background horizontally. popState then restores the earlier colors for the outline,
          // which is drawn one pixel inside the bounds.
          g.pushState();
          g.setBackgroundColor(CoverageRateWidget.GetBackgroundForRate(percent));
          g.setForegroundColor(CoverageRateWidget.GetBorderForRate(percent));
          Rectangle c = getBounds();
          g.fillGradient(c, false);
          g.popState();
          g.drawRectangle(c.x, c.y, c.width-1, c.height-1);
        }
      };
      r.setBounds(new Rectangle(0,0,wr,10));
      r100.add(r);
      ttip.add(r100);
      // Delta
      lbl = new Label("(+"+cr.getDelta()+")");
      ttip.add(lbl);
    }
    coverage.setToolTip(ttip);
    }
  }
}
