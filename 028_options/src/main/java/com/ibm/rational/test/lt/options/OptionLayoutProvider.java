/*
 * Builds a details form for the options of one selected Schedule and writes each edit straight
 * back into that schedule's ScheduleOptions. layoutControls and refreshControls both reach
 * drawScheduleOptions, which either creates every widget or reloads existing ones, then runs the
 * selection handlers so that enablement and the visible think-scheme page match the model. Each
 * widget is tagged with one of the string name constants and later found again by that name
 * through ScheduleWidgetUtil. Text edits go through doModifyText, and button or combo selections
 * through doWidgetSelected, which dispatches to one handler per control. Every handler reads
 * m_selSchedule, so a refresh must have set it first.
 */
package com.ibm.rational.test.lt.options;

import com.ibm.rational.common.test.editor.framework.extensions.AddonReader;
import com.ibm.rational.common.test.editor.framework.extensions.ExtLayoutProvider;
import com.ibm.rational.common.test.editor.framework.kernel.ui.TimeControl;
import com.ibm.rational.common.test.editor.framework.kernel.util.LoadTestWidgetFactory;
import com.ibm.rational.test.common.schedule.AmountType;
import com.ibm.rational.test.common.schedule.Schedule;
import com.ibm.rational.test.common.schedule.ScheduleOptions;
import com.ibm.rational.test.common.schedule.ThinkScheme;
import com.ibm.rational.test.common.schedule.editor.ScheduleEditorImages;
import com.ibm.rational.test.common.schedule.editor.ScheduleEditorPlugin;
import com.ibm.rational.test.common.schedule.editor.ScheduleWidgetFactory;
import com.ibm.rational.test.common.schedule.editor.ScheduleWidgetUtil;

import org.eclipse.hyades.models.common.facades.behavioral.IAction;
import org.eclipse.hyades.ui.internal.util.GridDataUtil;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;

/**
 * Serves as both the layout provider and the listener for the widgets it creates: `this` is handed
 * to each factory call and is added as a modify listener, so all edits arrive back in modifyText
 * and widgetSelected.
 */
public class OptionLayoutProvider
extends ExtLayoutProvider
{
    
  /**
   * Schedule whose options are on screen. doLayoutRefresh sets it, and the handlers below
   * dereference it without a null check (doModifyText is the one that checks), so no handler may
   * run before a single Schedule has been drawn.
   */
  Schedule m_selSchedule = null;
   
  
  /**
   * Widget names. Each is attached to its control when the form is built and is the lookup key
   * afterwards, so a name must be unique within the composite it is searched in; changing a value
   * here changes both the build and every lookup that uses it.
   */
  protected static final String TXT_SCHEDULE_NAME         = "Schedule name";
  
  /**
   * The user-load group and its contents. The refresh path finds the group by this name first and
   * then looks its children up inside it.
   */
  protected static final String GRP_USER_LOAD             = "Grp-User-Load";
  protected static final String TXT_NUM_VIRTUAL_TESTERS   = "Number-Virtual-Testers";
  protected static final String CHK_ENABLE_STAGGERED_START= "Chk-Enable-Staggered-Start";

  protected static final String LBL_STAGGER_DELAY         = "Lbl-Stagger-Delay";
  protected static final String TIME_STAGGER_DELAY        = "Time-Stagger-Delay";
  /**
   * The run-duration checkbox enables or disables the label and time control named by the next two
   * constants, through doEnableRunDurationChecked.
   */
  protected static final String BTN_ENABLE_RUN_DURATION   = "Enable-Run-Duration";
  protected static final String LBL_RUN_DURATION          = "Lbl-Run-Duration";
  protected static final String CMP_RUN_DURATION          = "Run-Duration";
  
  /**
   * The think-time group holds the scheme combo, two stacked panels and the maximum think time
   * row.
   */
  protected static final String GRP_THINK_TIME            = "Grp-Think-Time";
  protected static final String CBX_THINK_SCHEME          = "Think-Scheme";
  /**
   * Two stacked panels placed side by side in the think-time group. Each holds one page per think
   * scheme, and doThinkSchemeChanged brings the matching page to the top in both panels at the
   * same time.
   */
  protected static final String CMP_THINK_SCHEME_LEFT     = "Think-Scheme-Left";
  protected static final String CMP_THINK_SCHEME_RIGHT    = "Think-Scheme-Right";

  /**
   * Page pairs per scheme. For the parameterised schemes the -LEFT page holds the label and the
   * -RIGHT page holds the input, and the refresh path reads or writes values only through the
   * -RIGHT pages.
   */
  protected static final String CMP_RECORDED_THINK_LEFT   = "Cmp-Recorded-Think-Left";
  protected static final String CMP_RECORDED_THINK_RIGHT  = "Cmp-Recorded-Think-Right";

  protected static final String CMP_FIXED_THINK_LEFT      = "Cmp-Fixed-Think-Left";
  protected static final String CMP_FIXED_THINK_RIGHT     = "Cmp-Fixed-Think-Right";
  protected static final String LBL_FIXED_THINK_TIME      = "Lbl-Fixed-Think-Time";
  protected static final String CMP_FIXED_THINK_TIME      = "Fixed-Think-Time";
  
  protected static final String CMP_SCALED_THINK_LEFT     = "Cmp-Scaled-Think-Left";
  protected static final String CMP_SCALED_THINK_RIGHT    = "Cmp-Scaled-Think-Right";
  protected static final String LBL_SCALED_THINK_TIME     = "Lbl-Scaled-Think-Time";
  protected static final String TXT_SCALED_THINK_TIME     = "Scaled-Think-Time";

  protected static final String CMP_RANDOM_THINK_LEFT     = "Cmp-Random-Think-Left";
  protected static final String CMP_RANDOM_THINK_RIGHT    = "Cmp-Random-Think-Right";
  protected static final String LBL_RANDOM_THINK_LOWER    = "Lbl-Random-Think-Lower";
  protected static final String TXT_RANDOM_THINK_LOWER    = "Random-Think-Lower";
  protected static final String LBL_RANDOM_THINK_UPPER    = "Lbl-Random-Think-Upper";
  protected static final String TXT_RANDOM_THINK_UPPER    = "Random-Think-Upper";
  
  /**
   * The max-think checkbox enables the label and time control named by the next two constants.
   */
  protected static final String BTN_ENABLE_MAX_THINK      = "Enable-Max-Think";
  protected static final String LBL_MAX_THINK_TIME        = "Lbl-Maximum-Think-Time";
  protected static final String CMP_MAX_THINK_TIME        = "Maximum-Think-Time";

  
  /**
   * The execution-history group: a level combo, a sampling checkbox, and a fixed and a percent
   * radio, each followed by its own text box.
   */
  protected static final String GRP_EXECUTION_HISTORY           = "Grp-Execution-History";
  protected static final String CBX_EXECUTION_LOG_LEVEL         = "Cbx-Execution-Log-Level";
  protected static final String CBX_TRACE_LOG_LEVEL             = "Cbx-Trace-Log-Level";
  protected static final String CBX_STATISTICS_LOG_LEVEL        = "Cbx-Statistics-Log-Level";
  protected static final String CHK_ENABLE_EXECUTION_SAMPLING   = "Chk-Enable-Execution-Sampling";
  protected static final String BTN_SAMPLE_EXECUTION_FIXED      = "Btn-Sample-Execution-Fixed";
  protected static final String TXT_SAMPLE_EXECUTION_FIXED      = "Txt-Sample-Execution-Fixed";
  protected static final String BTN_SAMPLE_EXECUTION_PERCENT    = "Btn-Sample-Execution-Percent";
  protected static final String TXT_SAMPLE_EXECUTION_PERCENT    = "Txt-Sample-Execution-Percent";
  
  /**
   * Problem-determination group names, laid out like execution history but driven by the trace
   * level combo.
   */
  protected static final String GRP_PROBLEM_DETERMINATION       = "Grp-Problem-Determination";
  protected static final String CHK_ENABLE_TRACE_SAMPLING       = "Chk-Enable-Trace-Sampling";
  protected static final String BTN_SAMPLE_TRACE_FIXED          = "Btn-Sample-Trace-Fixed";
  protected static final String TXT_SAMPLE_TRACE_FIXED          = "Txt-Sample-Trace-Fixed";
  protected static final String BTN_SAMPLE_TRACE_PERCENT        = "Btn-Sample-Trace-Percent";
  protected static final String TXT_SAMPLE_TRACE_PERCENT        = "Txt-Sample-Trace-Percent";

  /**
   * Statistics group names; unlike the other sampling groups it also carries a sample interval
   * time control.
   */
  protected static final String GRP_STATISTICS                  = "Grp-Statistics";
  protected static final String CHK_ENABLE_STATISTICS_SAMPLING = "Chk-Enable-Stats-Sampling";
  protected static final String BTN_SAMPLE_STATISTICS_FIXED    = "Btn-Sample-Stats-Fixed";
  protected static final String TXT_SAMPLE_STATISTICS_FIXED    = "Txt-Sample-Stats-Fixed";
  protected static final String BTN_SAMPLE_STATISTICS_PERCENT  = "Btn-Sample-Stats-Percent";
  protected static final String TXT_SAMPLE_STATISTICS_PERCENT  = "Txt-Sample-Stats-Percent";
  protected static final String LBL_SAMPLE_INTERVAL             = "Lbl-Sample-Interval";
  protected static final String TIME_SAMPLE_INTERVAL            = "Time-Sample-Interval";
  
  /**
   * WSAM group names: an enable checkbox, a server text and a multi-line groups text.
   */
  protected static final String GRP_WSAM                        = "Grp-WSAM";
  protected static final String CHK_ENABLE_WSAM                 = "Chk-Enable-WSAM";
  protected static final String LBL_WSAM_SERVER                 = "Lbl-WSAM-Server";
  protected static final String TXT_WSAM_SERVER                 = "Txt-WSAM-Server";
  protected static final String LBL_WSAM_GROUPS                 = "Lbl-WSAM-Groups";
  /**
   * CMP_WSAM_GROUPS names the wrapper composite around the multi-line text named TXT_WSAM_GROUPS;
   * the refresh path and doEnableWSAMChecked reach that text through the wrapper.
   */
  protected static final String CMP_WSAM_GROUPS                 = "Cmp-WSAM-Groups";
  protected static final String TXT_WSAM_GROUPS                 = "Txt-WSAM-Groups";
  
  /**
   * Labels placed after each sampling text box; the enable methods switch each one together with
   * the text box beside it.
   */
  protected static final String LBL_PER_GROUP_EXEC_FIXED        = "Lbl-Per-Group-Exec-Fixed";
  protected static final String LBL_PER_GROUP_EXEC_PERCENT      = "Lbl-Per-Group-Exec-Percent";
  protected static final String LBL_PER_GROUP_TRACE_FIXED       = "Lbl-Per-Group-Trace-Fixed";
  protected static final String LBL_PER_GROUP_TRACE_PERCENT     = "Lbl-Per-Group-Trace-Percent";
  protected static final String LBL_PER_GROUP_STATS_FIXED       = "Lbl-Per-Group-Stats-Fixed";
  protected static final String LBL_PER_GROUP_STATS_PERCENT     = "Lbl-Per-Group-Stats-Percent";
  
  /**
   * ARM group names. The group exists only when displayARM() reported clients at build time.
   */
  protected static final String GRP_ARM                         = "Grp-ARM";
  protected static final String CHK_ENABLE_ARM                  = "Chk-Enable-ARM";
  protected static final String CHK_ENABLE_SAMPLE_ARM           = "Chk-Enable-Sample-ARM";
  protected static final String LBL_PER_GROUP_ARM_FIXED         = "Lbl-Per-Group-ARM-Fixed";
  protected static final String LBL_PER_GROUP_ARM_PERCENT       = "Lbl-Per-Group-ARM-Percent";
  protected static final String BTN_SAMPLE_ARM_FIXED            = "Btn-Sample-ARM-Fixed";
  protected static final String BTN_SAMPLE_ARM_PERCENT          = "Btn-Sample-ARM-Percent";
  protected static final String TXT_SAMPLE_ARM_FIXED            = "Txt-Sample-ARM-Fixed";
  protected static final String TXT_SAMPLE_ARM_PERCENT          = "Txt-Sample-ARM-Percent";
  
  /**
   * Key handed to the AddonReader created in displayARM.
   */
  protected static final String ADDON_READER_KEY_NAME           = "ARM TAG";
  
  
  /**
   * One reader for all instances, created lazily on the first displayARM call.
   */
  protected static AddonReader addonReader = null;
  
  private    Color          m_HeadingColor = null;  
  private    TableViewer    m_TableViewer  = null;
  private    IAction        m_selAction    = null;
 
  /**
   * Execution log-level values as stored in the model, parallel to arrExecutionLogLevels: the
   * combo shows the label at index i and the model holds the value at index i. Both arrays must
   * keep the same length and order, or the combo and model drift apart.
   */
  protected static final int[] arrExecutionLogValues = 
  {
    0, 
    1, 
    2, 
    3, 
    4 
  };
  
  /**
   * Labels for the execution level combo, resolved once when the class is initialised.
   */
  protected static final String[] arrExecutionLogLevels =
  {
    OptionsPlugin.getResourceString("ExecLevel.None"), 
    OptionsPlugin.getResourceString("ExecLevel.Schedule"), 
    OptionsPlugin.getResourceString("ExecLevel.Page"), 
    OptionsPlugin.getResourceString("ExecLevel.Request"), 
    OptionsPlugin.getResourceString("ExecLevel.All"), 
  };
  
  /**
   * Trace level values in the same parallel form, but here the values differ from their positions.
   * Example: model value 15 is found at index 3 and selects the fourth label; value 70 is the last
   * entry.
   */
  protected static final int[] arrTraceLogValues =
  {
    0,
    11,
    13,
    15,
    17,
    19,
    49,
    69,
    70,
  };
  
  /**
   * Labels for the trace combo, in the same order as arrTraceLogValues.
   */
  protected static final String[] arrTraceLogLevels  =
  {
    OptionsPlugin.getResourceString("TraceLevel.All"), 
    OptionsPlugin.getResourceString("TraceLevel.Finest"), 
    OptionsPlugin.getResourceString("TraceLevel.Finer"), 
    OptionsPlugin.getResourceString("TraceLevel.Fine"), 
    OptionsPlugin.getResourceString("TraceLevel.Config"), 
    OptionsPlugin.getResourceString("TraceLevel.Info"), 
    OptionsPlugin.getResourceString("TraceLevel.Warning"), 
    OptionsPlugin.getResourceString("TraceLevel.Severe"), 
    OptionsPlugin.getResourceString("TraceLevel.None"), 
  };

  /**
   * Statistics level values; like the execution values, each equals its own index.
   */
  protected static final int[] arrStatisticsLogValues =
  {
    0,
    1,
    2,
  };
  
  /**
   * Labels for the statistics combo, parallel to arrStatisticsLogValues.
   */
  protected static final String[] arrStatisticsLogLevels  =
  {
    OptionsPlugin.getResourceString("StatsLevel.None"), 
    OptionsPlugin.getResourceString("StatsLevel.Pages"), 
    OptionsPlugin.getResourceString("StatsLevel.All"), 
  };
  
  /**
   * Think-scheme labels. Their order matches ThinkScheme values 0 to 3, the mapping used by
   * getThinkSchemeComboIndex and getThinkSchemeFromCombo, so reordering this array would change
   * which scheme each entry selects.
   */
  protected static final String[] arrThinkSchemes =
  {
    OptionsPlugin.getResourceString("ThinkScheme.Recorded"),
    OptionsPlugin.getResourceString("ThinkScheme.Fixed"),
    OptionsPlugin.getResourceString("ThinkScheme.Scaled"),
    OptionsPlugin.getResourceString("ThinkScheme.Random"),
  };
  
  /**
   * constructor
   */
  public OptionLayoutProvider()
  {
    super();
    // Allocates an operating-system colour resource owned by this instance; finalize disposes it.
    m_HeadingColor = new Color(Display.getDefault(), 0xa4, 0xc0, 0xd6 );
  }
  
  
  /**
   * 
   * This implementation of linkEntered is empty.
   * 
   * @param ctrl
   */

  public void linkEntered( Control ctrl )
  {
    //intentionally left blank
  }

  /**
   * 
   * This implementation of linkActivated is empty.
   * 
   * @param ctrl
   */

  public void linkActivated( Control ctrl )
  {
    //intentionally left blank
  }

  /**
   * 
   * This implementation of linkExited is empty.
   * 
   * @param ctrl
   */ 
  public void linkExited( Control ctrl )
  {
    //intentionally left blank
  }


  /**
   * supports single selections of schedules
   *
   * @param SelectedObject
   * @return
   */

  public boolean canHandle( Object SelectedObject )
  {
    // Result for input that is neither null nor a StructuredSelection: such input is not handled.
    boolean bCanHandle = false;
    
    // A null selection is never handled and the superclass is not consulted.
    if ( SelectedObject == null )
    {
      return false;
    }

    if ( SelectedObject instanceof StructuredSelection )
    {
      StructuredSelection structSelection = (StructuredSelection)SelectedObject;
      // Zero or several selected elements are left to the superclass, which receives the whole
      // selection rather than one element.
      if ( structSelection.size() != 1 )
      {
        return super.canHandle( SelectedObject );
      }
      
      Object selObj = structSelection.getFirstElement();
      // Exactly one Schedule is always handled here; any other single element is offered to the
      // superclass on its own.
      if ( selObj instanceof Schedule )
      {
        return true;
      }

      return super.canHandle(selObj);
    }

    return bCanHandle;      
  }

  /**
   * Initial layout for controls when the layout changes for an
   * associated component in the user interface.
   *
   * @param Selection - StructeredSelection that contains the object to
   *                    paint on the page
   *
   * @return true if the user interface is updated as a result of the
   * workbench layout event
   */
  public boolean layoutControls( StructuredSelection Selection )
  {
    // Passes rebuild=true, so drawScheduleOptions creates the whole form from scratch on the
    // details composite.
    boolean bLayoutUI = doLayoutRefresh(Selection,true);
    return bLayoutUI;
  }
      

  /**
   * Refresh the controls that are associated with the page by bring the
   * data up to date with the underlying model
   *
   * @param Selection - StructeredSelection that contains the object to
   *                    paint on the page
   *
   * @return true if the user interface is updated as a result of the
   * workbench layout event; false otherwise
   */
  public boolean refreshControls( StructuredSelection Selection )
  {
    // Passes rebuild=false, so the widgets built earlier are reused and only their values are
    // reloaded; the form must already have been built once.
    boolean bLayoutUI = doLayoutRefresh(Selection,false);
    return bLayoutUI;
  }
  
  /**
   * 
   * updates the controls associated with the adapater based on
   * the state of the model.
   * 
   */
  protected boolean doLayoutRefresh( StructuredSelection Selection, boolean rebuild )
  {
    boolean bLayoutUI = false;
    
    // Only a selection of exactly one non-null Schedule draws anything. Every other case returns
    // false and leaves m_selSchedule as it was.
    if ( Selection != null && Selection.size() == 1 )
    {
      Object selObj = Selection.getFirstElement();
      if ( selObj != null )
      {
        if ( selObj instanceof Schedule )
        {
          // Stored before drawing because the handlers that drawScheduleOptions calls at its end
          // read the options through this field.
          m_selSchedule = (Schedule)selObj;
          bLayoutUI = drawScheduleOptions(m_selSchedule,rebuild);
        }
      }
    }

    return bLayoutUI;
  }

  /**
   * Maps scheme values 0 to 3 onto the same combo index. A null scheme or any other value yields
   * -1, which callers pass on unchanged as the combo selection.
   */
  protected int getThinkSchemeComboIndex(ThinkScheme scheme)
  {
    int arrIndex = -1;
    if (scheme!=null)
    {
      if (scheme.getValue()==0)
      {
        arrIndex = 0;
      }
      else if (scheme.getValue()==1)
      {
        arrIndex = 1;
      }
      else if (scheme.getValue()==2)
      {
        arrIndex = 2;
      }
      else if (scheme.getValue()==3)
      {
        arrIndex = 3;
      }
    }
    return arrIndex;
  }
  
  /**
   * Reverse of getThinkSchemeComboIndex: selection index 0 to 3 becomes the ThinkScheme with that
   * value. A null combo, no selection (-1) or a higher index yields null.
   */
  protected ThinkScheme getThinkSchemeFromCombo(Combo combo)
  {
    ThinkScheme scheme = null;
    if (combo!=null)
    {
      int selIndex = combo.getSelectionIndex();
      if (selIndex==0)
      {
        scheme = ThinkScheme.get(0);
      }
      else if (selIndex == 1)
      {
        scheme = ThinkScheme.get(1);
      }
      else if (selIndex == 2)
      {
        scheme = ThinkScheme.get(2);
      }
      else if (selIndex == 3)
      {
        scheme = ThinkScheme.get(3);
      }
    }
    return scheme;
  }

  /**
   * Linear search returning the position of the first entry equal to level, or -1 when the level
   * is absent or the array is null. Example: level 49 in arrTraceLogValues is found at index 6.
   */
  protected int getLogLevelComboIndex(int[] arrLevels, int level)
  {
    int arrIndex = -1;
    if (arrLevels!=null)
    {
      for (int i=0;i<arrLevels.length;i++)
      {
        if (arrLevels[i]==level)
        {
          arrIndex = i;
          break;
        }
      }
    }
    return arrIndex;
  }

  /**
   * Picks the value table by the combo's widget name, then maps the selected index through it. A
   * null combo, an unnamed combo or one with none of the three log-level names yields -1.
   */
  protected int getLogLevelFromCombo(Combo combo)
  {
    int logLevel = -1;
    if (combo!=null)
    {
      String comboName = ScheduleWidgetUtil.getControlName(combo);
      int[] logValues = null;
      if (comboName!=null)
      {
        if (comboName.equals(CBX_EXECUTION_LOG_LEVEL))
        {
          logValues = arrExecutionLogValues;
        }
        else if (comboName.equals(CBX_TRACE_LOG_LEVEL))
        {
          logValues = arrTraceLogValues;
        }
        else if (comboName.equals(CBX_STATISTICS_LOG_LEVEL))
        {
          logValues = arrStatisticsLogValues;
        }
      }
      if (logValues!=null)
      {
        logLevel = getLogLevelFromCombo(combo,logValues);
      }
    }
    return logLevel;
  }

  
  /**
   * Returns the model value at the selected index. No selection (-1), an index past the end, or a
   * null combo or array gives -1. Example: index 2 in the trace combo returns 13.
   */
  protected int getLogLevelFromCombo(Combo combo, int[] arrLevels)
  {
    int logLevel = -1;
    if (combo!=null && arrLevels!=null)
    {
      int selIndex = combo.getSelectionIndex();
      if (selIndex>=0 && selIndex<arrLevels.length)
      {
        logLevel = arrLevels[selIndex];
      }
    }
    return logLevel;
  }
  
  /**
   * Creates one of the two stacked panels of the think-time group, spanning colSpan grid columns
   * and indented by indent. Its StackLayout shows only the child set as topControl, which
   * doThinkSchemeChanged chooses. Returns null when parent is null.
   */
  private Composite createThinkSchemeCompositeArea(
                                          LoadTestWidgetFactory factory,
                                          Composite             parent,
                                          int                   colSpan,
                                          int                   indent,
                                          String                name)
  {
    Composite cmp = null;
    if (parent!=null)
    {
      cmp =  factory.createComposite(parent,parent.getStyle());
      if (cmp!=null)
      {
        GridData gd = new GridData();
        gd.horizontalSpan           = colSpan;
        gd.horizontalIndent         = indent;
        gd.grabExcessVerticalSpace  = false;
        gd.verticalSpan             = 1;
        gd.verticalAlignment        = 0;
        cmp.setLayoutData(gd);
        setName(cmp,name);
        StackLayout sl = new StackLayout();
        cmp.setLayout(sl);

        // paint the borders
        factory.paintBordersFor(cmp);
      }
    }
    return cmp;
  }

  /**
   * Creates one scheme page inside a stacked panel, with its own colSpan-column grid. The page is
   * named so doThinkSchemeChanged and the refresh path can find it again through its panel.
   */
  private Composite createThinkSchemeStack(
                                          LoadTestWidgetFactory factory,
                                          Composite             parent,
                                          int                   colSpan,
                                          String                name)
  {
    Composite stack = null;
    if (parent!=null)
    {
      stack = factory.createComposite(parent,parent.getStyle());
      if (stack!=null)
      {
        setName(stack,name);
        ScheduleWidgetUtil.setGridLayout(stack,colSpan);
        GridData gd = new GridData();
        gd.horizontalIndent         = 0;
        gd.horizontalSpan           = 1;
        gd.grabExcessVerticalSpace  = false;
        gd.verticalSpan             = 1;
        gd.verticalAlignment        = GridData.CENTER;
        stack.setLayoutData(gd);
        factory.paintBordersFor(stack);
      }
    }
    return stack;
  }
 
  /**
   * Gets a named, indented composite from the schedule widget factory and gives it a four-column
   * grid. The grid data read before setGridLayout is set on the composite again afterwards, so the
   * factory's placement stays in force.
   */
  public Composite createComposite(
                      ScheduleWidgetFactory factory, 
                      Composite parent, 
                      int indent, 
                      int minWidth, 
                      String name)
  {
    Composite composite = factory.createComposite(parent, indent, minWidth, name);
    
    GridData gd = (GridData)composite.getLayoutData();

    // four-column grid
    ScheduleWidgetUtil.setGridLayout(composite, 4);

    composite.setLayoutData(gd);
    factory.paintBordersFor(composite);
    
    return composite;
  }

  /**
   * 
   * creates the layout for the details if necessary and populates
   * the layout with the information from the schedule
   * 
   * @param sched
   */
  private boolean drawScheduleOptions(Schedule sched, boolean rebuild)
  {
    // All option values are read up front, so the build, refresh and shared sections below all
    // work from one snapshot. A schedule without options draws nothing and the method returns
    // false.
    ScheduleOptions options = sched.getOptions();
    boolean bSuccess = false;

    if (options != null)
    {
      String schedName        = sched.getName();
      int    numUsers         = options.getNumUsers();
      
      boolean enableStaggered = options.isEnableStaggeredStart();
      long    staggeredDelay  = options.getStaggeredStartDelay();
      int     staggeredUnits  = options.getStaggeredStartUnits(); 

      int     runDurationUnits= options.getRunDurationUnits();
      long    runDuration     = options.getRunDuration();
      boolean enableRunDuration
                              = options.isEnableRunDuration();
      
      ThinkScheme thinkScheme = options.getThinkScheme();
      int    thinkUnits       = options.getFixedThinkTimeUnits();
      long   fixedThinkTime   = options.getFixedThinkTime();      
      int    thinkTimeScale   = options.getThinkTimeScale(); 
      int    thinkLower       = options.getRandomThinkLower(); 
      int    thinkUpper       = options.getRandomThinkUpper();
      
      int    maxThinkUnits    = options.getMaxThinkTimeUnits();
      long   maxThinkTime     = options.getMaxThinkTime();
      boolean enableMaxThinkTime
                              = options.isEnableMaxThinkTime();

      int    executionLevel   = options.getExecutionLogLevel();
      int    traceLevel       = options.getTraceLogLevel();
      int    statisticsLevel  = options.getStatisticsLogLevel();

      boolean enableSampleExec= options.isEnableSampleExecution();
      boolean enableSampleTrc = options.isEnableSampleTrace();
      boolean enableSampleStats  = options.isEnableSampleStatistics();
      
      int     sampleExecValue = options.getSampleExecutionSize();
      int     sampleTrcValue  = options.getSampleTraceSize();
      int     sampleStatsValue= options.getSampleStatisticsSize();
      
      AmountType sampleExecType  = options.getSampleExecutionSizeType();
      AmountType sampleTrcType   = options.getSampleTraceSizeType();
      AmountType sampleStatsType = options.getSampleStatisticsSizeType();
      
      long   statsSampleInterval = options.getStatisticsSampleInterval();
      int    statsSampleUnits    = options.getStatisticsSampleUnits();
      
      boolean enableWSAM         = options.isEnableWSAM();
      String  wsamServers        = options.getWsamManagingServer();
      String  wsamGroups         = options.getWsamGroupNames();
      
      boolean enableARM          = options.isEnableARM();
      boolean enableSampleARM    = options.isEnableSampleARM();
      int     sampleARMValue     = options.getSampleARMSize();
      AmountType sampleARMType   = options.getSampleARMType();
      // Evaluated once, so the build, refresh and shared sections agree on whether the ARM group
      // exists in this pass.
      boolean armVisible         = displayARM() == true;
      
      Label    label;
      Text     control;
      Text     textbox;
      Combo    cbxbox;
      Button   button;
      Group    group;
      Composite composite;
      Composite otherComposite;

      int rowSpan;
      
      //factory used to create widgets
      OptionWidgetFactory factory = OptionWidgetFactory.getFactory();
      //parent composite
      Composite parentComposite   = getDetails();
      //image to be used as icon
      Image     img               = null;
      //heading label
      String    labelTextValue;
      
      // Build branch: creates every widget on the details composite, laid out in four columns.
      // Each later section repeats one pattern: a spacer across the 4 columns, an icon in 1 column
      // and a heading in 3 (1 + 3 = 4, one full row), then a group with its own four-column grid.
      if ( rebuild )
      {
        int defaultSpan = 4;
        setLayout( parentComposite, defaultSpan);
        
        Composite cmpleft;
        Composite cmpright;
        
        factory.paintBordersFor(parentComposite);
        
        // Schedule Name Controls

        rowSpan       = 2;
        // The name text is registered as TXT_SCHEDULE_NAME, the key doModifyText matches to write
        // the schedule's name.
        control = factory.createTextAndLabel(
                                      parentComposite, 
                                      parentComposite, 
                                      rowSpan, 
                                      0, 
                                      OptionsPlugin.getResourceString("ScheduleName.Label"), 
                                      null, 
                                      2, 
                                      10, 
                                      schedName, 
                                      TXT_SCHEDULE_NAME, 
                                      OptionsPlugin.getResourceString("ScheduleName.Label.Acc"), 
                                      this);        
       
        rowSpan = 4;
        factory.createSpacerLabel(parentComposite, rowSpan, false);
        
        // User load controls
        img = ScheduleEditorImages.INSTANCE.getImage("usergroup.gif");
        labelTextValue = OptionsPlugin.getResourceString("UserLoad.Label");
        label = factory.createImageLabel(parentComposite, 1, img);
        
        label = factory.createHeadingLabel(parentComposite, 3, labelTextValue);
        // The user-load group; its grid data is given a width hint of 50 after creation.
        group = factory.createGroup(parentComposite, rowSpan, 16, "", GRP_USER_LOAD);
        factory.paintBordersFor(group);
        ScheduleWidgetUtil.setGridLayout(group, 4);

        GridData gd = (GridData)group.getLayoutData();
        gd.widthHint=50;
        group.setLayoutData(gd);
          
        rowSpan = 2;
        control = factory.createTextAndLabel(
                                      group, 
                                      group, 
                                      rowSpan, 
                                      0, 
                                      OptionsPlugin.getResourceString("NumberOfUsers.Label"), 
                                      null, 
                                      2, 
                                      10, 
                                      Integer.toString(numUsers), 
                                      TXT_NUM_VIRTUAL_TESTERS, 
                                      OptionsPlugin.getResourceString("NumberOfUsers.Label.Acc"), 
                                      this);        
        // The user count box is set to integer input by the factory; doModifyText still runs
        // whatever text arrives through ScheduleWidgetUtil.parseInt.
        factory.setIntegerOnly( control, true, 9);
        
        // Its state later enables the stagger delay label and time control through
        // doEnableStaggeredStartChecked, which the shared section at the end also runs.
        button = factory.createCheckbox(
                                      group, 
                                      4, 
                                      0, 
                                      enableStaggered, 
                                      "EnableStaggeredStart.Label", 
                                      CHK_ENABLE_STAGGERED_START, 
                                      this);
        
        // Created with the model's units and its delay in milliseconds; doModifyText later reads
        // both back from the TimeControl that parents the edited field and compares them
        // separately.
        TimeControl timeControl = factory.createTimeControlAndLabel(
                                      group, 
                                      group, 
                                      rowSpan, 
                                      20, //indent 
                                      OptionsPlugin.getResourceString("StaggeredStartDelay.Label"), 
                                      LBL_STAGGER_DELAY, 
                                      2, 
                                      10, //indent 
                                      staggeredUnits, 
                                      staggeredDelay, 
                                      TIME_STAGGER_DELAY, 
                                      OptionsPlugin.getResourceString("StaggeredStartDelay.Text.Acc"), 
                                      OptionsPlugin.getResourceString("StaggeredStartDelay.Combo.Acc"), 
                                      this);      
                                    
        rowSpan = 4;
        factory.createSpacerLabel(group, rowSpan, false);

        // Run-duration checkbox and, below it, the run-duration time control it enables.
        button = factory.createCheckbox(
                                      group, 
                                      rowSpan, 
                                      0, 
                                      enableRunDuration, 
                                      "EnableRunDuration.Label", 
                                      BTN_ENABLE_RUN_DURATION, 
                                      this);
        
        timeControl = factory.createTimeControlAndLabel(
                                      group, 
                                      group, 
                                      2, 
                                      20, //indent 
                                      OptionsPlugin.getResourceString("RunDuration.Label"), 
                                      LBL_RUN_DURATION, 
                                      2, 
                                      10, //indent 
                                      runDurationUnits, 
                                      runDuration, 
                                      CMP_RUN_DURATION, 
                                      OptionsPlugin.getResourceString("RunDuration.Text.Acc"), 
                                      OptionsPlugin.getResourceString("RunDuration.Combo.Acc"), 
                                      this);      
        // think times
        rowSpan = 4;
        // Think-time section, built with the same spacer, icon, heading and group pattern.
        factory.createSpacerLabel(parentComposite, rowSpan, false);
        
        img = ScheduleEditorImages.INSTANCE.getImage("thinktime.gif");
        labelTextValue = OptionsPlugin.getResourceString("ThinkTime.Label");
        label = factory.createImageLabel(parentComposite, 1, img);
        
        label = factory.createHeadingLabel(parentComposite, 3, labelTextValue);
        group = factory.createGroup(parentComposite, rowSpan, 16, "", GRP_THINK_TIME);
        factory.paintBordersFor(group);
        ScheduleWidgetUtil.setGridLayout(group, 4);
     
        gd = (GridData)group.getLayoutData();
        gd.widthHint=50;
        group.setLayoutData(gd);
           
        rowSpan = 4;
        labelTextValue = OptionsPlugin.getResourceString("ThinkScheme.Label");
        label = factory.createLabel(group,rowSpan,labelTextValue);
        
        // Yields -1 when the model's scheme is null or outside 0 to 3.
        int indexScheme = getThinkSchemeComboIndex(thinkScheme);

        cbxbox = factory.createComboBox(
                                group, 
                                rowSpan, 
                                20, 
                                arrThinkSchemes, 
                                indexScheme, 
                                CBX_THINK_SCHEME, 
                                this
                                );
        
        // The scheme combo's grid data is changed to fill and take spare horizontal space.
        gd = (GridData)cbxbox.getLayoutData();
        gd.grabExcessHorizontalSpace = true;
        gd.horizontalAlignment = GridData.FILL;
        cbxbox.setLayoutData(gd);

        // Both stacked panels use colSpan 2, and 2 + 2 equals the group's four columns; the left
        // panel is indented 20 and the right one 10.
        int colSpan = 2;
        
        cmpleft     = createThinkSchemeCompositeArea(
                                                factory, 
                                                group, 
                                                colSpan, 
                                                20,
                                                CMP_THINK_SCHEME_LEFT);
          
        cmpright    = createThinkSchemeCompositeArea(
                                                factory, 
                                                group, 
                                                colSpan, 
                                                10,  
                                                CMP_THINK_SCHEME_RIGHT);
          
        composite       = null;
        otherComposite  = null;
        
        // Recorded Scheme - no parameters
        composite       = createThinkSchemeStack(factory,cmpleft,colSpan,
                                CMP_RECORDED_THINK_LEFT);
        otherComposite  = createThinkSchemeStack(factory,cmpright,colSpan,
                                CMP_RECORDED_THINK_RIGHT);
        
        // The recorded scheme takes no parameters, so both its pages hold only a blank label.
        label = factory.createLabel(composite, " ");
        label = factory.createLabel(otherComposite, " ");
        
        // Fixed scheme: the label goes on the left page and the time control on the right page,
        // which is where the refresh path looks for CMP_FIXED_THINK_TIME.
        composite       = createThinkSchemeStack(factory,cmpleft,colSpan,
                                CMP_FIXED_THINK_LEFT);
        otherComposite  = createThinkSchemeStack(factory,cmpright,colSpan,
                                CMP_FIXED_THINK_RIGHT);
        timeControl     = factory.createTimeControlAndLabel(composite, 
                                otherComposite, 
                                colSpan, 0, 
                                OptionsPlugin.getResourceString("FixedThinkTime.Label"), 
                                LBL_FIXED_THINK_TIME, 
                                2, 
                                0,
                                thinkUnits, 
                                fixedThinkTime, 
                                CMP_FIXED_THINK_TIME, 
                                OptionsPlugin.getResourceString("FixedThinkTime.Text.Acc"), 
                                OptionsPlugin.getResourceString("FixedThinkTime.Combo.Acc"),
                                this
                                );        
                                        
        composite       = createThinkSchemeStack(factory,cmpleft,colSpan,
                                CMP_SCALED_THINK_LEFT);
        otherComposite  = createThinkSchemeStack(factory,cmpright,colSpan,
                                CMP_SCALED_THINK_RIGHT);
        // Scaled scheme: label on the left page, integer text box on the right page under
        // TXT_SCALED_THINK_TIME.
        control = factory.createTextAndLabel(composite, 
                                otherComposite, 
                                colSpan, 
                                0, 
                                OptionsPlugin.getResourceString("ScaledThinkTime.Label"), 
                                LBL_SCALED_THINK_TIME, 
                                2, 
                                0, 
                                Integer.toString(thinkTimeScale), 
                                TXT_SCALED_THINK_TIME, 
                                OptionsPlugin.getResourceString("ScaledThinkTime.Label.Acc"), 
                                this);        
        
        factory.setIntegerOnly( control, true, 9);
        
        composite       = createThinkSchemeStack(factory,cmpleft,colSpan,
                                CMP_RANDOM_THINK_LEFT);
        otherComposite  = createThinkSchemeStack(factory,cmpright,colSpan,
                                CMP_RANDOM_THINK_RIGHT);
        // Random scheme: the lower and upper text boxes share the same pair of pages, one below
        // the other.
        control         = factory.createTextAndLabel(composite, 
                                otherComposite, 
                                colSpan, 
                                0, 
                                OptionsPlugin.getResourceString("RandomThinkLower.Label"), 
                                LBL_RANDOM_THINK_LOWER, 
                                2, 
                                0, 
                                Integer.toString(thinkLower), 
                                TXT_RANDOM_THINK_LOWER, 
                                OptionsPlugin.getResourceString("RandomThinkLower.Label.Acc"), 
                                this);        
        
        factory.setIntegerOnly( control, true, 9);
      
        control = factory.createTextAndLabel(composite, 
                                otherComposite, 
                                colSpan, 
                                0, 
                                OptionsPlugin.getResourceString("RandomThinkUpper.Label"), 
                                LBL_RANDOM_THINK_UPPER, 
                                2, 
                                0, 
                                Integer.toString(thinkUpper), 
                                TXT_RANDOM_THINK_UPPER, 
                                OptionsPlugin.getResourceString("RandomThinkUpper.Label.Acc"), 
                                this);        
        
        factory.setIntegerOnly( control, true, 9);
      
        rowSpan = 4;

        factory.createSpacerLabel(group, rowSpan, false);
        
        // Max think checkbox; doEnableMaxThinkTimeChecked ties the time control below to it.
        factory.createCheckbox(
                                      group, 
                                      rowSpan, 
                                      0, 
                                      enableMaxThinkTime, 
                                      "EnableMaxThinkTime.Label", 
                                      BTN_ENABLE_MAX_THINK, 
                                      this);
        
        // The maximum think time control is placed in the group itself, not in a stacked page, so
        // it stays visible whatever scheme is chosen.
        timeControl = factory.createTimeControlAndLabel(
                                      group, 
                                      group, 
                                      2, 
                                      20, //indent 
                                      OptionsPlugin.getResourceString("MaxThinkTime.Label"), 
                                      LBL_MAX_THINK_TIME, 
                                      2, 
                                      10, //indent 
                                      maxThinkUnits, 
                                      maxThinkTime, 
                                      CMP_MAX_THINK_TIME, 
                                      OptionsPlugin.getResourceString("MaxThinkTime.Text.Acc"), 
                                      OptionsPlugin.getResourceString("MaxThinkTime.Combo.Acc"), 
                                      this);      


        // Execution History
        rowSpan = 4;
        factory.createSpacerLabel(parentComposite, rowSpan, false);
        
        img = ScheduleEditorImages.INSTANCE.getImage("exechistory.gif");
        labelTextValue = OptionsPlugin.getResourceString("ExecutionHistory.Label");
        label = factory.createImageLabel(parentComposite, 1, img);
        
        label = factory.createHeadingLabel(parentComposite, 3, labelTextValue);
        group = factory.createGroup(parentComposite, rowSpan, 16, "", GRP_EXECUTION_HISTORY);
        factory.paintBordersFor(group);
        ScheduleWidgetUtil.setGridLayout(group, 4);

        // Fixed value reused for every per-group label in all sampling groups.
        int tempRow = 5;

        // One text shared by the per-group labels of every sampling row.
        String perLabel = OptionsPlugin.getResourceString("SamplePerUserGroup.Label");
               
        // log level label and combo
        rowSpan = 2;
        labelTextValue = OptionsPlugin.getResourceString("ExecutionLogLevel.Label");
        label = factory.createLabel(group,rowSpan,labelTextValue);
        
        // Example: execution level 3 selects index 3, since these values equal their positions.
        int logIndex = getLogLevelComboIndex(arrExecutionLogValues,executionLevel);
        cbxbox = factory.createComboBox(
                                group, 
                                rowSpan, 
                                10, 
                                arrExecutionLogLevels, 
                                logIndex, 
                                CBX_EXECUTION_LOG_LEVEL, 
                                this
                                );
        
        // Checkbox span of rowSpan + 2 = 4, the group's column count.
        button = factory.createCheckbox(
                                      group, 
                                      rowSpan + 2, 
                                      0, 
                                      enableSampleExec, 
                                      "EnableExecutionSampling.Label", 
                                      CHK_ENABLE_EXECUTION_SAMPLING, 
                                      this);
        
        // Each sampling row uses spans 2, 1 and 1 for radio, text box and per-group label,
        // matching the four columns. The text boxes start empty; the shared section after both
        // branches fills them.
        button = factory.createRadioButton(
                                group, 
                                rowSpan, 
                                20, 
                                "ExecutionSamplingFixed.Label", 
                                BTN_SAMPLE_EXECUTION_FIXED, 
                                this);
        
        textbox = factory.createTextBox(
                                      group, 
                                      rowSpan-1, 
                                      10, 
                                      "", 
                                      TXT_SAMPLE_EXECUTION_FIXED, 
                                      OptionsPlugin.getResourceString("SamplingFixed.Label.Acc"), 
                                      this);   
        
        factory.setIntegerOnly( textbox, true, 9);
        
        // Per-group label after the fixed box; enabled only while the fixed radio is selected.
        label = factory.createLabel(
                                    group, 
                                    rowSpan-1, 
                                    tempRow, 
                                    perLabel, 
                                    LBL_PER_GROUP_EXEC_FIXED); 

        button = factory.createRadioButton(
                                      group, 
                                      rowSpan, 
                                      20, 
                                      "ExecutionSamplingPercent.Label", 
                                      BTN_SAMPLE_EXECUTION_PERCENT, 
                                      this);   

        textbox = factory.createTextBox(
                                      group, 
                                      rowSpan-1, 
                                      10, 
                                      "", 
                                      TXT_SAMPLE_EXECUTION_PERCENT, 
                                      OptionsPlugin.getResourceString("SamplingPercent.Label.Acc"), 
                                      this);        
 
        factory.setIntegerOnly( textbox, true, 9);

        label = factory.createLabel(
                                    group, 
                                    rowSpan-1, 
                                    tempRow, 
                                    perLabel, 
                                    LBL_PER_GROUP_EXEC_PERCENT); 

        // Statistics 
        rowSpan = 4;
        // Statistics section, same pattern as above.
        factory.createSpacerLabel(parentComposite, rowSpan, false);
        
        img = ScheduleEditorImages.INSTANCE.getImage("statistics.gif");
        labelTextValue = OptionsPlugin.getResourceString("Statistics.Label");
        label = factory.createImageLabel(parentComposite, 1, img);
        
        label = factory.createHeadingLabel(parentComposite, 3, labelTextValue);
        group = factory.createGroup(parentComposite, rowSpan, 16, "", GRP_STATISTICS);
        factory.paintBordersFor(group);
        ScheduleWidgetUtil.setGridLayout(group, 4);

        gd = (GridData)group.getLayoutData();
        gd.widthHint=50;
        group.setLayoutData(gd);

        // log level label and combo
        rowSpan = 2;
        labelTextValue = OptionsPlugin.getResourceString("StatisticsLogLevel.Label");
        label = factory.createLabel(group,rowSpan,labelTextValue);
        
        // Example: statistics level 2 selects index 2.
        logIndex = getLogLevelComboIndex(arrStatisticsLogValues,statisticsLevel);
        cbxbox = factory.createComboBox(
                                group, 
                                rowSpan, 
                                10, 
                                arrStatisticsLogLevels, 
                                logIndex, 
                                CBX_STATISTICS_LOG_LEVEL, 
                                this
                                );
        
        
        // The sample interval control is enabled by enableStatisticsControls only while the
        // statistics level is not 0.
        timeControl = factory.createTimeControlAndLabel(
                                      group, 
                                      group, 
                                      rowSpan, 
                                      20, //indent 
                                      OptionsPlugin.getResourceString("StatisticsSampleInterval.Label"), 
                                      LBL_SAMPLE_INTERVAL, 
                                      2, 
                                      10, //indent 
                                      statsSampleUnits, 
                                      statsSampleInterval, 
                                      TIME_SAMPLE_INTERVAL, 
                                      OptionsPlugin.getResourceString("StatisticsSampleInterval.Text.Acc"), 
                                      OptionsPlugin.getResourceString("StatisticsSampleInterval.Combo.Acc"), 
                                      this
                                      );      
        
        // Statistics sampling checkbox spanning the full four columns.
        button = factory.createCheckbox(
                                      group, 
                                      4, 
                                      0, 
                                      enableSampleStats, 
                                      "EnableStatisticsSampling.Label", 
                                      CHK_ENABLE_STATISTICS_SAMPLING, 
                                      this);
        
        button = factory.createRadioButton(
                                      group, 
                                      rowSpan, 
                                      20, 
                                      "StatisticsSamplingFixed.Label", 
                                      BTN_SAMPLE_STATISTICS_FIXED, 
                                      this);   
        
        textbox = factory.createTextBox(
                                      group, 
                                      rowSpan-1, 
                                      10, 
                                      "", 
                                      TXT_SAMPLE_STATISTICS_FIXED, 
                                      OptionsPlugin.getResourceString("SamplingFixed.Label.Acc"), 
                                      this);        
        factory.setIntegerOnly( textbox, true, 9);

        label = factory.createLabel(
                                    group, 
                                    rowSpan-1, 
                                    tempRow, 
                                    perLabel, 
                                    LBL_PER_GROUP_STATS_FIXED); 

        button = factory.createRadioButton(
                                      group, 
                                      rowSpan, 
                                      20, 
                                      "StatisticsSamplingPercent.Label", 
                                      BTN_SAMPLE_STATISTICS_PERCENT, 
                                      this);   
        
        textbox = factory.createTextBox(
                                      group, 
                                      rowSpan-1, 
                                      10, 
                                      "", 
                                      TXT_SAMPLE_STATISTICS_PERCENT, 
                                      OptionsPlugin.getResourceString("SamplingPercent.Label.Acc"), 
                                      this);       
 
        factory.setIntegerOnly( textbox, true, 9);

        label = factory.createLabel(
                                    group, 
                                    rowSpan-1, 
                                    tempRow, 
                                    perLabel, 
                                    LBL_PER_GROUP_STATS_PERCENT); 

        // Problem Determination Controls

        rowSpan = 4;
        // Problem determination section, driven by the trace level.
        factory.createSpacerLabel(parentComposite, rowSpan, false);
        
        img = ScheduleEditorImages.INSTANCE.getImage("fail.gif");
        labelTextValue = OptionsPlugin.getResourceString("ProblemDetermination.Label");
        label = factory.createImageLabel(parentComposite, 1, img);
        
        label = factory.createHeadingLabel(parentComposite, 3, labelTextValue);
        group = factory.createGroup(parentComposite, rowSpan, 16, "", GRP_PROBLEM_DETERMINATION);
        factory.paintBordersFor(group);
        ScheduleWidgetUtil.setGridLayout(group, 4);

        gd = (GridData)group.getLayoutData();
        gd.widthHint=50;
        group.setLayoutData(gd);

        // log level label and combo
        rowSpan = 2;
        labelTextValue = OptionsPlugin.getResourceString("TraceLogLevel.Label");
        label = factory.createLabel(group,rowSpan,labelTextValue);
        
        // Example: a trace level of 17 selects index 4; a value not in arrTraceLogValues gives -1.
        logIndex = getLogLevelComboIndex(arrTraceLogValues,traceLevel);
        cbxbox = factory.createComboBox(
                                group, 
                                rowSpan, 
                                10, 
                                arrTraceLogLevels, 
                                logIndex, 
                                CBX_TRACE_LOG_LEVEL, 
                                this
                                );
        
        // Trace sampling checkbox, enabled only while the trace level is not 70.
        button = factory.createCheckbox(
                                      group, 
                                      4, 
                                      0, 
                                      enableSampleTrc, 
                                      "EnableTraceSampling.Label", 
                                      CHK_ENABLE_TRACE_SAMPLING, 
                                      this);
        
        button = factory.createRadioButton(
                                      group, 
                                      rowSpan, 
                                      20, 
                                      "TraceSamplingFixed.Label", 
                                      BTN_SAMPLE_TRACE_FIXED, 
                                      this);
        
        textbox = factory.createTextBox(
                                      group, 
                                      rowSpan-1, 
                                      10, 
                                      "", 
                                      TXT_SAMPLE_TRACE_FIXED, 
                                      OptionsPlugin.getResourceString("SamplingFixed.Label.Acc"), 
                                      this);        
        factory.setIntegerOnly( textbox, true, 9);

        label = factory.createLabel(
                                    group, 
                                    rowSpan-1, 
                                    tempRow, 
                                    perLabel, 
                                    LBL_PER_GROUP_TRACE_FIXED); 

        button = factory.createRadioButton(
                                      group, 
                                      rowSpan, 
                                      20, 
                                      "TraceSamplingPercent.Label", 
                                      BTN_SAMPLE_TRACE_PERCENT, 
                                      this);
        
        textbox = factory.createTextBox(
                                      group, 
                                      rowSpan-1, 
                                      10, 
                                      "", 
                                      TXT_SAMPLE_TRACE_PERCENT, 
                                      OptionsPlugin.getResourceString("SamplingPercent.Label.Acc"), 
                                      this);        
        factory.setIntegerOnly( textbox, true, 9);

        label = factory.createLabel(
                                    group, 
                                    rowSpan-1, 
                                    tempRow, 
                                    perLabel, 
                                    LBL_PER_GROUP_TRACE_PERCENT); 

        // WSAM Controls
        
        rowSpan = 4;
        // WSAM section: enable checkbox, server text, and a groups text in its own wrapper.
        factory.createSpacerLabel(parentComposite, rowSpan, false);
        
        img = ScheduleEditorImages.INSTANCE.getImage("wsam.gif");
        labelTextValue = OptionsPlugin.getResourceString("WSAM.Label");
        label = factory.createImageLabel(parentComposite, 1, img);
        
        label = factory.createHeadingLabel(parentComposite, 3, labelTextValue);
        group = factory.createGroup(parentComposite, rowSpan, 16, "", GRP_WSAM);
        factory.paintBordersFor(group);
        ScheduleWidgetUtil.setGridLayout(group, 4);

        gd = (GridData)group.getLayoutData();
        gd.widthHint=50;
        group.setLayoutData(gd);

        // Its state enables the server and group controls through doEnableWSAMChecked.
        button = factory.createCheckbox(
                                      group, 
                                      rowSpan, 
                                      0, 
                                      enableWSAM, 
                                      "EnableWSAM.Label", 
                                      CHK_ENABLE_WSAM, 
                                      this);
        
        rowSpan = 2;
        // Server text named TXT_WSAM_SERVER; doModifyText writes it to the managing server option.
        control = factory.createTextAndLabel(
                                      group, 
                                      group, 
                                      rowSpan, 
                                      20, 
                                      OptionsPlugin.getResourceString("WSAMManagingServer.Label"), 
                                      LBL_WSAM_SERVER, 
                                      2, 
                                      10, 
                                      wsamServers, 
                                      TXT_WSAM_SERVER, 
                                      OptionsPlugin.getResourceString("WSAMManagingServer.Label.Acc"), 
                                      this);        

        label = factory.createLabel(group,2,20,
                                    OptionsPlugin.getResourceString("WSAMGroupNames.Label"),
                                    LBL_WSAM_GROUPS);
       
        // Top-aligned because the text beside it spans several lines.
        gd = (GridData)label.getLayoutData();
        gd.verticalAlignment = GridData.BEGINNING;
        label.setLayoutData(gd);

        // A plain SWT composite rather than a factory one, so the custom layout set below controls
        // how the text fills it.
        composite = new Composite(group,SWT.NONE);
        
        // Spans 2 columns indented by 10, next to the 2-column label.
        gd = GridDataUtil.createHorizontalFill();
        gd.horizontalSpan = 2;
        gd.horizontalIndent = 10;
        ScheduleWidgetUtil.setControlName(composite,CMP_WSAM_GROUPS);
        factory.paintBordersFor(composite);
        composite.setLayoutData(gd);
        Layout layout;  
        layout = new Layout()
        {
          // With no size hints the wrapper reports only 1 x 1, so the text's content does not
          // decide its size; the grid data set above does. With any hint it reports 100 x 100.
          protected Point computeSize(Composite composite, int wHint, int hHint,
              boolean flushCache) 
          {
            if (wHint == SWT.DEFAULT && hHint == SWT.DEFAULT) 
            {
              return new Point(1, 1);
            }

            return new Point(100,100);
          }
          // Places each child over the whole client area.
          protected void layout(Composite composite, boolean flushCache) 
          {
            // Every child gets the whole client area, so the single text always covers the
            // wrapper.
            Control[] children = composite.getChildren();
            for (int i = 0; i < children.length; i++)
            {
              children[i].setBounds(composite.getClientArea());
            }
          }
        };
        composite.setLayout(layout);
        layout=composite.getLayout();
        
        // multi-line text with scroll bars
        Text txt = factory.createText(composite,wsamGroups,8389378);
        // The bounds start from the composite's client area at creation time, and the layout above
        // resizes the text to that area. The layout data is cleared because no grid lays out this
        // composite's children.
        txt.setBounds(composite.getClientArea());
        txt.setLayoutData(null);
        // Added by hand because createText, unlike the other factory calls, is not given a
        // listener.
        txt.addModifyListener(this);
        // doModifyText matches the text by this name, while the refresh path and
        // doEnableWSAMChecked find it through CMP_WSAM_GROUPS.
        ScheduleWidgetUtil.setControlName(txt, TXT_WSAM_GROUPS);
        ScheduleWidgetUtil.setAccessibleText(txt, OptionsPlugin.getResourceString("WSAMGroupNames.Label.Acc"));

        // ARM Controls
        if (armVisible)
        {
          // ARM section, built only when displayARM() reported clients.
          rowSpan = 4;
          factory.createSpacerLabel(parentComposite, rowSpan, false);
          
          img = ScheduleEditorImages.INSTANCE.getImage("wsam.gif");
          labelTextValue = OptionsPlugin.getResourceString("ARM.Label");
          label = factory.createImageLabel(parentComposite, 1, img);
          
          label = factory.createHeadingLabel(parentComposite, 3, labelTextValue);
          group = factory.createGroup(parentComposite, rowSpan, 16, "", GRP_ARM);
          factory.paintBordersFor(group);
          ScheduleWidgetUtil.setGridLayout(group, 4);

          gd = (GridData)group.getLayoutData();
          gd.widthHint=50;
          group.setLayoutData(gd);

          button = factory.createCheckbox(
                                        group, 
                                        rowSpan, 
                                        0, 
                                        enableARM, 
                                        OptionsPlugin.getResourceString("EnableARM.Label"), 
                                        CHK_ENABLE_ARM, 
                                        this);
       
          // Sample-ARM checkbox; doEnableARMChecked enables or disables it from the ARM checkbox.
          button = factory.createCheckbox(
                                        group, 
                                        rowSpan, 
                                        0, 
                                        enableSampleARM, 
                                        "SampleARM.Label", 
                                        CHK_ENABLE_SAMPLE_ARM, 
                                        this);
          
          rowSpan = 2;
          // ARM fixed and percent rows follow the same spans as the other sampling rows.
          button = factory.createRadioButton(
                                  group, 
                                  rowSpan, 
                                  20, 
                                  "SampleARM.Fixed", 
                                  BTN_SAMPLE_ARM_FIXED, 
                                  this);
          
          textbox = factory.createTextBox(
                                        group, 
                                        rowSpan-1,
                                        10, 
                                        "", 
                                        TXT_SAMPLE_ARM_FIXED, 
                                        OptionsPlugin.getResourceString("SampleARM.Fixed.Acc"), 
                                        this);   
          
          factory.setIntegerOnly( textbox, true, 9);
          // The ARM text boxes get a width hint of 50 on their own grid data.
          GridData sampleARMFixedGd = (GridData)textbox.getLayoutData();
          sampleARMFixedGd.widthHint=50;
          textbox.setLayoutData(sampleARMFixedGd);
          
          label = factory.createLabel(
                                      group, 
                                      rowSpan-1, 
                                      tempRow, 
                                      perLabel, 
                                      LBL_PER_GROUP_ARM_FIXED); 
  
          button = factory.createRadioButton(
                                        group, 
                                        rowSpan, 
                                        20, 
                                        "SampleARM.Percentage", 
                                        BTN_SAMPLE_ARM_PERCENT, 
                                        this);   
          
          textbox = factory.createTextBox(
                                        group, 
                                        rowSpan-1, 
                                        10, 
                                        "", 
                                        TXT_SAMPLE_ARM_PERCENT, 
                                        OptionsPlugin.getResourceString("SampleARM.Percentage.Acc"), 
                                        this);   
          
          factory.setIntegerOnly( textbox, true, 9);
          GridData sampleARMPercentGd = (GridData)textbox.getLayoutData();
          sampleARMPercentGd.widthHint=50;
          textbox.setLayoutData(sampleARMPercentGd);
          
          label = factory.createLabel(
                                      group, 
                                      rowSpan-1, 
                                      tempRow, 
                                      perLabel, 
                                      LBL_PER_GROUP_ARM_PERCENT);
        }
        // Packs the details composite, recomputing cached sizes, once every section exists.
        parentComposite.pack(true);
      }
      else
      {
        // Refresh branch: widgets already exist, so each value is pushed into the control found by
        // name, usually after finding its group. Sampling radios and their text boxes are left to
        // the shared section below.
        ScheduleWidgetUtil.setControlText(parentComposite,TXT_SCHEDULE_NAME,schedName,this);
        
        group = (Group)ScheduleWidgetUtil.getControl(parentComposite, GRP_USER_LOAD);
        ScheduleWidgetUtil.setControlText(group,TXT_NUM_VIRTUAL_TESTERS,Integer.toString(numUsers),this);
        ScheduleWidgetUtil.checkButton(group,CHK_ENABLE_STAGGERED_START,enableStaggered);
        ScheduleWidgetUtil.setTimeControlValues(group,TIME_STAGGER_DELAY,staggeredUnits,staggeredDelay);
          
        ScheduleWidgetUtil.checkButton(group,BTN_ENABLE_RUN_DURATION,enableRunDuration);
        ScheduleWidgetUtil.setTimeControlValues(group,CMP_RUN_DURATION,runDurationUnits,runDuration);
   
        group = (Group)ScheduleWidgetUtil.getControl(parentComposite, GRP_THINK_TIME);
        ScheduleWidgetUtil.setTimeControlValues(group,CMP_MAX_THINK_TIME,maxThinkUnits,maxThinkTime);
        // The fixed, scaled and random values live on -RIGHT pages, so each lookup goes group,
        // page, control.
        ScheduleWidgetUtil.setTimeControlValues(group,CMP_FIXED_THINK_RIGHT,CMP_FIXED_THINK_TIME,thinkUnits,fixedThinkTime);
        ScheduleWidgetUtil.setControlText(group,CMP_SCALED_THINK_RIGHT,TXT_SCALED_THINK_TIME,Integer.toString(thinkTimeScale),this);
        ScheduleWidgetUtil.setControlText(group,CMP_RANDOM_THINK_RIGHT,TXT_RANDOM_THINK_LOWER,Integer.toString(thinkLower),this);
        ScheduleWidgetUtil.setControlText(group,CMP_RANDOM_THINK_RIGHT,TXT_RANDOM_THINK_UPPER,Integer.toString(thinkUpper),this);
       
        ScheduleWidgetUtil.checkButton(group,BTN_ENABLE_MAX_THINK,enableMaxThinkTime);
        // Only the combo selection is set here; the shared section then switches the stacked pages
        // to match it.
        ScheduleWidgetUtil.setComboBoxSelection(group,CBX_THINK_SCHEME,getThinkSchemeComboIndex(thinkScheme));

        group = (Group)ScheduleWidgetUtil.getControl(parentComposite, GRP_EXECUTION_HISTORY);
        // Execution level and sampling flag restored; the radios and text boxes are set further
        // down.
        ScheduleWidgetUtil.setComboBoxSelection(group,CBX_EXECUTION_LOG_LEVEL,getLogLevelComboIndex(arrExecutionLogValues,executionLevel));
        ScheduleWidgetUtil.checkButton(group,CHK_ENABLE_EXECUTION_SAMPLING,enableSampleExec);
        
        group = (Group)ScheduleWidgetUtil.getControl(parentComposite, GRP_STATISTICS);
        ScheduleWidgetUtil.setComboBoxSelection(group,CBX_STATISTICS_LOG_LEVEL,getLogLevelComboIndex(arrStatisticsLogValues,statisticsLevel));
        ScheduleWidgetUtil.checkButton(group,CHK_ENABLE_STATISTICS_SAMPLING,enableSampleStats);
        ScheduleWidgetUtil.setTimeControlValues(group,TIME_SAMPLE_INTERVAL,statsSampleUnits, statsSampleInterval);
        
        group = (Group)ScheduleWidgetUtil.getControl(parentComposite, GRP_PROBLEM_DETERMINATION);
        ScheduleWidgetUtil.setComboBoxSelection(group,CBX_TRACE_LOG_LEVEL,getLogLevelComboIndex(arrTraceLogValues,traceLevel));
        ScheduleWidgetUtil.checkButton(group,CHK_ENABLE_TRACE_SAMPLING,enableSampleTrc);
        
        // The groups text is reached through its wrapper composite.
        group = (Group)ScheduleWidgetUtil.getControl(parentComposite, GRP_WSAM);
        ScheduleWidgetUtil.checkButton(group,CHK_ENABLE_WSAM,enableWSAM);
        ScheduleWidgetUtil.setControlText(group,TXT_WSAM_SERVER,wsamServers,this);
        ScheduleWidgetUtil.setControlText(group,CMP_WSAM_GROUPS,TXT_WSAM_GROUPS,wsamGroups,this);
        
        // The ARM checkboxes are restored only when the ARM group exists.
        if (armVisible)
        {
          group = (Group)ScheduleWidgetUtil.getControl(parentComposite, GRP_ARM);
          ScheduleWidgetUtil.checkButton(group,CHK_ENABLE_ARM,enableARM);
          ScheduleWidgetUtil.checkButton(group,CHK_ENABLE_SAMPLE_ARM,enableSampleARM);
        }
        
      }

      // Shared by both branches: loads each sampling pair. Amount type 1 checks the fixed radio,
      // fills the fixed box and empties the percent box; any other value does the reverse.
      // Example: type 0 with size 25 leaves the fixed box empty and shows 25 in the percent box.
      group = (Group)ScheduleWidgetUtil.getControl(parentComposite, GRP_EXECUTION_HISTORY);
      if (sampleExecType.getValue()==1)
      {
        ScheduleWidgetUtil.checkButton(group,BTN_SAMPLE_EXECUTION_FIXED,true);
        ScheduleWidgetUtil.checkButton(group,BTN_SAMPLE_EXECUTION_PERCENT,false);
        ScheduleWidgetUtil.setControlText(group,TXT_SAMPLE_EXECUTION_FIXED,Integer.toString(sampleExecValue),this);    
        ScheduleWidgetUtil.setControlText(group,TXT_SAMPLE_EXECUTION_PERCENT,"",this);
      }
      else
      {
        ScheduleWidgetUtil.checkButton(group,BTN_SAMPLE_EXECUTION_FIXED,false);
        ScheduleWidgetUtil.checkButton(group,BTN_SAMPLE_EXECUTION_PERCENT,true);
        ScheduleWidgetUtil.setControlText(group,TXT_SAMPLE_EXECUTION_FIXED,"",this);    
        ScheduleWidgetUtil.setControlText(group,TXT_SAMPLE_EXECUTION_PERCENT,Integer.toString(sampleExecValue),this);
      }
      // Runs after the radios and texts are set because the handler reads them: it derives the
      // amount type from the fixed radio, re-applies the active text box through doModifyText and
      // updates enablement. Run earlier, it would read stale widget state and could write it into
      // the model.
      button = (Button)ScheduleWidgetUtil.getControl(group, CHK_ENABLE_EXECUTION_SAMPLING);
      doEnableExecutionSamplingChecked(button);

      // Same loading and ordering for the trace sampling row.
      group = (Group)ScheduleWidgetUtil.getControl(parentComposite, GRP_PROBLEM_DETERMINATION);
      if (sampleTrcType.getValue()==1)
      {
        ScheduleWidgetUtil.checkButton(group,BTN_SAMPLE_TRACE_FIXED,true);
        ScheduleWidgetUtil.checkButton(group,BTN_SAMPLE_TRACE_PERCENT,false);
        ScheduleWidgetUtil.setControlText(group,TXT_SAMPLE_TRACE_FIXED,Integer.toString(sampleTrcValue),this);    
        ScheduleWidgetUtil.setControlText(group,TXT_SAMPLE_TRACE_PERCENT,"",this);
      }
      else
      {
        ScheduleWidgetUtil.checkButton(group,BTN_SAMPLE_TRACE_FIXED,false);
        ScheduleWidgetUtil.checkButton(group,BTN_SAMPLE_TRACE_PERCENT,true);
        ScheduleWidgetUtil.setControlText(group,TXT_SAMPLE_TRACE_FIXED,"",this);    
        ScheduleWidgetUtil.setControlText(group,TXT_SAMPLE_TRACE_PERCENT,Integer.toString(sampleTrcValue),this);
      }
      button = (Button)ScheduleWidgetUtil.getControl(group, CHK_ENABLE_TRACE_SAMPLING);
      doEnableTraceSamplingChecked(button);

      // Same loading and ordering for the statistics sampling row.
      group = (Group)ScheduleWidgetUtil.getControl(parentComposite, GRP_STATISTICS);
      if (sampleStatsType.getValue()==1)
      {
        ScheduleWidgetUtil.checkButton(group,BTN_SAMPLE_STATISTICS_FIXED,true);
        ScheduleWidgetUtil.checkButton(group,BTN_SAMPLE_STATISTICS_PERCENT,false);
        ScheduleWidgetUtil.setControlText(group,TXT_SAMPLE_STATISTICS_FIXED,Integer.toString(sampleStatsValue),this);    
        ScheduleWidgetUtil.setControlText(group,TXT_SAMPLE_STATISTICS_PERCENT,"",this);
      }
      else
      {
        ScheduleWidgetUtil.checkButton(group,BTN_SAMPLE_STATISTICS_FIXED,false);
        ScheduleWidgetUtil.checkButton(group,BTN_SAMPLE_STATISTICS_PERCENT,true);
        ScheduleWidgetUtil.setControlText(group,TXT_SAMPLE_STATISTICS_FIXED,"",this);    
        ScheduleWidgetUtil.setControlText(group,TXT_SAMPLE_STATISTICS_PERCENT,Integer.toString(sampleStatsValue),this);
      }
      button = (Button)ScheduleWidgetUtil.getControl(group, CHK_ENABLE_STATISTICS_SAMPLING);
      doEnableStatisticsSamplingChecked(button);
      
      // ARM sampling is loaded only when the ARM group exists.
      if (armVisible)
      {
        group = (Group)ScheduleWidgetUtil.getControl(parentComposite, GRP_ARM);
        if (sampleARMType.getValue()==1)
        {
          ScheduleWidgetUtil.checkButton(group,BTN_SAMPLE_ARM_FIXED,true);
          ScheduleWidgetUtil.checkButton(group,BTN_SAMPLE_ARM_PERCENT,false);
          ScheduleWidgetUtil.setControlText(group,TXT_SAMPLE_ARM_FIXED,Integer.toString(sampleARMValue),this);    
          ScheduleWidgetUtil.setControlText(group,TXT_SAMPLE_ARM_PERCENT,"",this);
        }
        else
        {
          ScheduleWidgetUtil.checkButton(group,BTN_SAMPLE_ARM_FIXED,false);
          ScheduleWidgetUtil.checkButton(group,BTN_SAMPLE_ARM_PERCENT,true);
          ScheduleWidgetUtil.setControlText(group,TXT_SAMPLE_ARM_FIXED,"",this);    
          ScheduleWidgetUtil.setControlText(group,TXT_SAMPLE_ARM_PERCENT,Integer.toString(sampleARMValue),this);
        }
        button = (Button)ScheduleWidgetUtil.getControl(group, CHK_ENABLE_SAMPLE_ARM);
        doEnableSampleARMChecked(button);
      }

      // Each remaining handler runs once to sync enablement; the widgets were just loaded from the
      // model, so its comparisons normally find nothing to write. doThinkSchemeChanged also brings
      // the chosen scheme's pages to the top.
      cbxbox = (Combo)ScheduleWidgetUtil.getControl(parentComposite, GRP_THINK_TIME, CBX_THINK_SCHEME);
      doThinkSchemeChanged(cbxbox);

      // The run-duration, max-think and staggered checkboxes are found by group name and then by
      // control name.
      button = (Button)ScheduleWidgetUtil.getControl(parentComposite, GRP_USER_LOAD, BTN_ENABLE_RUN_DURATION);
      doEnableRunDurationChecked(button);
      
      button = (Button)ScheduleWidgetUtil.getControl(parentComposite, GRP_THINK_TIME, BTN_ENABLE_MAX_THINK);
      doEnableMaxThinkTimeChecked(button);
      
      button = (Button)ScheduleWidgetUtil.getControl(parentComposite, GRP_USER_LOAD, CHK_ENABLE_STAGGERED_START);
      doEnableStaggeredStartChecked(button);

      cbxbox = (Combo)ScheduleWidgetUtil.getControl(parentComposite, GRP_STATISTICS, CBX_STATISTICS_LOG_LEVEL);
      doStatisticsLogLevelChanged(cbxbox);

      button = (Button)ScheduleWidgetUtil.getControl(parentComposite, GRP_WSAM, CHK_ENABLE_WSAM);
      doEnableWSAMChecked(button);

      // When ARM is hidden this lookup finds no control, and doEnableARMChecked returns false at
      // once as long as displayARM() still reports no clients.
      button = (Button)ScheduleWidgetUtil.getControl(parentComposite, GRP_ARM, CHK_ENABLE_ARM);
      doEnableARMChecked(button);

      // True only means the options existed; it does not report whether any model value changed.
      bSuccess = true;
    }
    
    return bSuccess;
  } //drawScheduleOptions()
  
  /**
   * Releases the colour created in the constructor before the superclass's finalisation.
   */
  protected void finalize() throws Throwable
  {
    m_HeadingColor.dispose();
    super.finalize();
  }


  /**
   * 
   * Sets the attribute to the new value in the model
   * 
   * 
   * @param e modify event
   */
  public void modifyText( ModifyEvent e)
  {
    // The event goes to the superclass and the section only when doModifyText changed the model,
    // so an edit that leaves the value unchanged triggers no further notification.
    if (doModifyText(e.widget))
    {
      super.modifyText(e);
      this.getSection().modifyText(e);
    }
  }

  /**
   * Maps a widget to its option by name and writes the parsed text when it differs from the model.
   * Returns true only if some model value changed. The sampling radio handlers also call it
   * directly to re-apply a text box after they change the amount type.
   */
  public boolean doModifyText(Widget widget)
  {
    boolean bUpdated = false;

    String strText      = null;
    String strAttrName  = null;
    
    // A Text carries its own name.
    if (widget instanceof Text)
    {
      Text text = (Text)widget;
      strText = text.getText();
      strAttrName = ScheduleWidgetUtil.getControlName(text);
    }
    else if (widget instanceof StyledText)
    {
      // A StyledText is identified by its parent composite's name instead of its own.
      StyledText text = (StyledText)widget;
      strText = text.getText();
      Composite c = text.getParent();
      strAttrName = ScheduleWidgetUtil.getControlName(c);
    }
    // Other widget types, unnamed widgets or a missing schedule write nothing but still reach
    // refreshTree at the end.
    if ((strText!=null)
        && (strAttrName!=null)
        && (m_selSchedule!=null))
    {
      String objType = m_selSchedule.getType();
      // Leading and trailing blanks are dropped before any comparison, so adding spaces alone is
      // not a change.
      strText = strText.trim();
      
      // Options are written only for a schedule whose type equals the plugin's schedule type.
      if (objType.compareTo(OptionsPlugin.getScheduleType() ) == 0)
      {
        ScheduleOptions options = m_selSchedule.getOptions();
        if (options != null)
        {
          // Names are compared one by one and only the first match in this chain is applied.
          if (  strAttrName.compareTo(TXT_SCHEDULE_NAME) == 0)
          {
            if (strText.compareTo(m_selSchedule.getName()) != 0)
            {
              m_selSchedule.setName(strText);
              bUpdated = true;
            }
          }
          else if (  strAttrName.compareTo(TXT_NUM_VIRTUAL_TESTERS) == 0)
          {
            // Numbers go through ScheduleWidgetUtil.parseInt, and the setter runs only when the
            // parsed value differs from the model.
            int attrValue = ScheduleWidgetUtil.parseInt(strText);
            if (attrValue != options.getNumUsers())
            {
              options.setNumUsers(attrValue);
              bUpdated = true;
            }
          }
          else if (  strAttrName.compareTo(TIME_STAGGER_DELAY) == 0)
          {
            // The named field sits inside a TimeControl, its parent. The value in milliseconds and
            // the display units are compared and written separately, so changing only the units
            // still counts as an update.
            Control ctrl = (Control)widget;
            TimeControl timeControl = (TimeControl)ctrl.getParent();
            int units = timeControl.getSelectedFormat();
            long attrValue = timeControl.getMilliseconds();
            long current = options.getStaggeredStartDelay();
            if (attrValue != current)
            {
              options.setStaggeredStartDelay(attrValue);
              bUpdated = true;
            }
            int unitval = options.getStaggeredStartUnits();
            if (units != unitval)
            {
              options.setStaggeredStartUnits(units);
              bUpdated = true;
            }
          }
          else if (  strAttrName.compareTo(CMP_RUN_DURATION) == 0)
          {
            Control ctrl = (Control)widget;
            TimeControl timeControl = (TimeControl)ctrl.getParent();
            int units = timeControl.getSelectedFormat();
            long attrValue = timeControl.getMilliseconds();
            long current = options.getRunDuration();
            if (attrValue != current)
            {
              options.setRunDuration(attrValue);
              bUpdated = true;
            }
            int unitval = options.getRunDurationUnits();
            if (units != unitval)
            {
              options.setRunDurationUnits(units);
              bUpdated = true;
            }
          }
          else if (  strAttrName.compareTo(CMP_FIXED_THINK_TIME) == 0)
          {
            Control ctrl = (Control)widget;
            TimeControl timeControl = (TimeControl)ctrl.getParent();
            int units = timeControl.getSelectedFormat();
            long attrValue = timeControl.getMilliseconds();
            long current = options.getFixedThinkTime();
            if (attrValue != current)
            {
              options.setFixedThinkTime(attrValue);
              bUpdated = true;
            }
            int unitval = options.getFixedThinkTimeUnits();
            if (units != unitval)
            {
              options.setFixedThinkTimeUnits(units);
              bUpdated = true;
            }
          }
          else if (  strAttrName.compareTo(TXT_SCALED_THINK_TIME) == 0)
          {
            int attrValue = ScheduleWidgetUtil.parseInt(strText);
            if (attrValue != options.getThinkTimeScale())
            {
              options.setThinkTimeScale(attrValue);
              bUpdated = true;
            }
          }
          else if (  strAttrName.compareTo(TXT_RANDOM_THINK_LOWER) == 0)
          {
            int attrValue = ScheduleWidgetUtil.parseInt(strText);
            if (attrValue != options.getRandomThinkLower())
            {
              options.setRandomThinkLower(attrValue);
              bUpdated = true;
            }
          }
          else if (  strAttrName.compareTo(TXT_RANDOM_THINK_UPPER) == 0)
          {
            int attrValue = ScheduleWidgetUtil.parseInt(strText);
            if (attrValue != options.getRandomThinkUpper())
            {
              options.setRandomThinkUpper(attrValue);
              bUpdated = true;
            }
          }
          else if (  strAttrName.compareTo(CMP_MAX_THINK_TIME) == 0)
          {
            Control ctrl = (Control)widget;
            TimeControl timeControl = (TimeControl)ctrl.getParent();
            int units = timeControl.getSelectedFormat();
            long attrValue = timeControl.getMilliseconds();
            long current = options.getMaxThinkTime();
            if (attrValue != current)
            {
              options.setMaxThinkTime(attrValue);
              bUpdated = true;
            }
            int unitval = options.getMaxThinkTimeUnits();
            if (units != unitval)
            {
              options.setMaxThinkTimeUnits(units);
              bUpdated = true;
            }
          }
          else if (  strAttrName.compareTo(TXT_SAMPLE_EXECUTION_FIXED) == 0)
          {
            // Fixed and percent sampling share one size in the model: the fixed box is applied
            // only while the amount type is 1 and the percent box only while it is 0. Example:
            // with type 0, typing 10 in the fixed box changes nothing. The radio handlers
            // therefore set the type before calling back here.
            if (options.getSampleExecutionSizeType().getValue()==1)
            {
              int current = options.getSampleExecutionSize();
              int attrValue = ScheduleWidgetUtil.parseInt(strText);
              if (attrValue != current)
              {
                options.setSampleExecutionSize(attrValue);
                bUpdated = true;
              }
            }
          }
          else if (  strAttrName.compareTo(TXT_SAMPLE_EXECUTION_PERCENT) == 0)
          {
            // Percent box for execution sampling, applied only while the amount type is 0.
            if (options.getSampleExecutionSizeType().getValue()==0)
            {
              int current = options.getSampleExecutionSize();
              int attrValue = ScheduleWidgetUtil.parseInt(strText);
              if (attrValue != current)
              {
                options.setSampleExecutionSize(attrValue);
                bUpdated = true;
              }
            }
          }
          else if (  strAttrName.compareTo(TXT_SAMPLE_TRACE_FIXED) == 0)
          {
            // Trace sampling boxes follow the same type rule as the execution boxes.
            if (options.getSampleTraceSizeType().getValue()==1)
            {
              int current = options.getSampleTraceSize();
              int attrValue = ScheduleWidgetUtil.parseInt(strText);
              if (attrValue != current)
              {
                options.setSampleTraceSize(attrValue);
                bUpdated = true;
              }
            }
          }
          else if (  strAttrName.compareTo(TXT_SAMPLE_TRACE_PERCENT) == 0)
          {
            if (options.getSampleTraceSizeType().getValue()==0)
            {
              int current = options.getSampleTraceSize();
              int attrValue = ScheduleWidgetUtil.parseInt(strText);
              if (attrValue != current)
              {
                options.setSampleTraceSize(attrValue);
                bUpdated = true;
              }
            }
          }
          // A second if chain begins here and is evaluated for every name after the first one; it
          // covers the sample interval, statistics and ARM sampling boxes, and the WSAM texts.
          if (  strAttrName.compareTo(TIME_SAMPLE_INTERVAL) == 0)
          {
            Control ctrl = (Control)widget;
            TimeControl timeControl = (TimeControl)ctrl.getParent();
            long attrValue = timeControl.getMilliseconds();
            int units = timeControl.getSelectedFormat();

            long currentAttrValue = options.getStatisticsSampleInterval();
            int currentUnits = options.getStatisticsSampleUnits();  
            
            if (attrValue != currentAttrValue)
            {
              options.setStatisticsSampleInterval(attrValue);
              bUpdated = true;
            }
            if (units != currentUnits)
            {
              options.setStatisticsSampleUnits(units);
              bUpdated = true;
            }
          }
          else if (  strAttrName.compareTo(TXT_SAMPLE_STATISTICS_FIXED) == 0)
          {
            // Statistics sampling boxes, same type rule.
            if (options.getSampleStatisticsSizeType().getValue()==1)
            {
              int current = options.getSampleStatisticsSize();
              int attrValue = ScheduleWidgetUtil.parseInt(strText);
              if (attrValue != current)
              {
                options.setSampleStatisticsSize(attrValue);
                bUpdated = true;
              }
            }
          }
          else if (  strAttrName.compareTo(TXT_SAMPLE_STATISTICS_PERCENT) == 0)
          {
            if (options.getSampleStatisticsSizeType().getValue()==0)
            {
              int current = options.getSampleStatisticsSize();
              int attrValue = ScheduleWidgetUtil.parseInt(strText);
              if (attrValue != current)
              {
                options.setSampleStatisticsSize(attrValue);
                bUpdated = true;
              }
            }
          }
          else if (  strAttrName.compareTo(TXT_SAMPLE_ARM_FIXED) == 0)
          {
            // ARM sampling boxes, same type rule.
            if (options.getSampleARMType().getValue()==1)
            {
              int current = options.getSampleARMSize();
              int attrValue = ScheduleWidgetUtil.parseInt(strText);
              if (attrValue != current)
              {
                options.setSampleARMSize(attrValue);
                bUpdated = true;
              }
            }
          }
          else if (  strAttrName.compareTo(TXT_SAMPLE_ARM_PERCENT) == 0)
          {
            if (options.getSampleARMType().getValue()==0)
            {
              int current = options.getSampleARMSize();
              int attrValue = ScheduleWidgetUtil.parseInt(strText);
              if (attrValue != current)
              {
                options.setSampleARMSize(attrValue);
                bUpdated = true;
              }
            }
          }
          else if (  strAttrName.compareTo(TXT_WSAM_SERVER) == 0)
          {
            // Server and group names are compared as trimmed text and replaced only when they
            // differ.
            String current = options.getWsamManagingServer();
            if (strText.compareTo(current)!=0)
            {
              options.setWsamManagingServer(strText);
              bUpdated = true;
            }
          }
          else if (  strAttrName.compareTo(TXT_WSAM_GROUPS) == 0)
          {
            String current = options.getWsamGroupNames();
            if (strText.compareTo(current)!=0)
            {
              options.setWsamGroupNames(strText);
              bUpdated = true;
            }
          }
        }
      } // ScheduleTYpe
    }
    // Runs on every call, whether or not anything changed.
    refreshTree();
    return bUpdated;
  }
  
  
  /**
   * Notification that a widget has been selected
   *
   * @param e selection event
   */
  public void widgetSelected( SelectionEvent e )
  {
    // As with modifyText, the event goes on only when the handler reports a model change.
    if (doWidgetSelected(e.widget))
    {
      super.widgetSelected(e);
      this.getSection().widgetSelected(e);
    }
  }
  
  /**
   * Dispatches a combo or button selection to its handler by widget name. Other widget types, or
   * names not listed here, do nothing and return false.
   */
  public boolean doWidgetSelected(Widget widget)
  {
    boolean bUpdated = false;
    if (widget instanceof Combo)
    {
      Combo combo = (Combo)widget;
      String comboName = ScheduleWidgetUtil.getControlName(combo);
      if (comboName.compareTo(CBX_THINK_SCHEME)==0)
      {
        bUpdated = doThinkSchemeChanged(combo);
      }
      else if (comboName.compareTo(CBX_EXECUTION_LOG_LEVEL)==0)
      {
        bUpdated = doExecutionLogLevelChanged(combo);
      }
      else if (comboName.compareTo(CBX_TRACE_LOG_LEVEL)==0)
      {
        bUpdated = doTraceLogLevelChanged(combo);
      }
      else if (comboName.compareTo(CBX_STATISTICS_LOG_LEVEL)==0)
      {
        bUpdated = doStatisticsLogLevelChanged(combo);
      }
    }
    else if (widget instanceof Button)
    {
      // Checkboxes and radios share this branch; each name leads to its own handler.
      Button button = (Button)widget;
      String buttonName = ScheduleWidgetUtil.getControlName(button);
      if (buttonName.compareTo(CHK_ENABLE_STAGGERED_START)==0)
      {
        bUpdated = doEnableStaggeredStartChecked(button);
      }
      else if (buttonName.compareTo(BTN_ENABLE_RUN_DURATION)==0)
      {
        bUpdated = doEnableRunDurationChecked(button);
      }
      else if (buttonName.compareTo(BTN_ENABLE_MAX_THINK)==0)
      {
        bUpdated = doEnableMaxThinkTimeChecked(button);
      }
      else if (buttonName.compareTo(CHK_ENABLE_EXECUTION_SAMPLING)==0)
      {
        bUpdated = doEnableExecutionSamplingChecked(button);
      }
      else if (buttonName.compareTo(CHK_ENABLE_TRACE_SAMPLING)==0)
      {
        bUpdated = doEnableTraceSamplingChecked(button);
      }
      else if (buttonName.compareTo(CHK_ENABLE_STATISTICS_SAMPLING)==0)
      {
        bUpdated = doEnableStatisticsSamplingChecked(button);
      }
      else if (buttonName.compareTo(BTN_SAMPLE_EXECUTION_FIXED)==0)
      {
        bUpdated = doFixedExecutionSamplingChecked(button);
      }
      else if (buttonName.compareTo(BTN_SAMPLE_EXECUTION_PERCENT)==0)
      {
        bUpdated = doPercentExecutionSamplingChecked(button);
      }
      else if (buttonName.compareTo(BTN_SAMPLE_TRACE_FIXED)==0)
      {
        bUpdated = doFixedTraceSamplingChecked(button);
      }
      else if (buttonName.compareTo(BTN_SAMPLE_TRACE_PERCENT)==0)
      {
        bUpdated = doPercentTraceSamplingChecked(button);
      }
      else if (buttonName.compareTo(BTN_SAMPLE_STATISTICS_FIXED)==0)
      {
        bUpdated = doFixedStatisticsSamplingChecked(button);
      }
      else if (buttonName.compareTo(BTN_SAMPLE_STATISTICS_PERCENT)==0)
      {
        bUpdated = doPercentStatisticsSamplingChecked(button);
      }
      else if (buttonName.compareTo(CHK_ENABLE_WSAM)==0)
      {
        bUpdated = doEnableWSAMChecked(button);
      }
      else if (buttonName.compareTo(CHK_ENABLE_ARM)==0)
      {
        bUpdated = doEnableARMChecked(button);
      }
      else if (buttonName.compareTo(CHK_ENABLE_SAMPLE_ARM)==0)
      {
        bUpdated = doEnableSampleARMChecked(button);
      }
      else if (buttonName.compareTo(BTN_SAMPLE_ARM_FIXED)==0)
      {
        bUpdated = doSampleARMFixedChecked(button);
      }
      else if (buttonName.compareTo(BTN_SAMPLE_ARM_PERCENT)==0)
      {
        bUpdated = doSampleARMPercentageChecked(button);
      }

    }
    // Unlike doModifyText, the tree is refreshed only after a model change.
    if (bUpdated)
    {
      refreshTree();
    }
    return bUpdated;
  }
  
  /**
   * Enables the stagger label and time control from the checkbox first, so the widgets follow the
   * box even when the model already agrees, then writes the flag only on a change.
   */
  public boolean doEnableStaggeredStartChecked(Button button)
  {
    ScheduleOptions dataObj= m_selSchedule.getOptions();
    boolean bCurrent = dataObj.isEnableStaggeredStart();
    boolean b = button.getSelection();
    Composite composite = button.getParent();
    boolean bEnableUpdated = false;
    ScheduleWidgetUtil.enableControl(composite,LBL_STAGGER_DELAY,b);
    ScheduleWidgetUtil.enableControl(composite,TIME_STAGGER_DELAY,b);
    if (b != bCurrent)
    {
      dataObj.setEnableStaggeredStart(b);
      bEnableUpdated = true;
    }
    return bEnableUpdated;
  }

  /**
   * Same pattern for run duration: enablement always follows the checkbox and the model is written
   * only on a change.
   */
  public boolean doEnableRunDurationChecked(Button button)
  {
    ScheduleOptions dataObj= m_selSchedule.getOptions();
    boolean bCurrent = dataObj.isEnableRunDuration();
    boolean b = button.getSelection();
    Composite composite = button.getParent();
    boolean bEnableUpdated = false;
    ScheduleWidgetUtil.enableControl(composite,LBL_RUN_DURATION,b);
    ScheduleWidgetUtil.enableControl(composite,CMP_RUN_DURATION,b);
    if (b != bCurrent)
    {
      dataObj.setEnableRunDuration(b);
      bEnableUpdated = true;
    }
    return bEnableUpdated;
  }

  /**
   * Same pattern for the maximum think time.
   */
  public boolean doEnableMaxThinkTimeChecked(Button button)
  {
    ScheduleOptions dataObj= m_selSchedule.getOptions();
    boolean bCurrent = dataObj.isEnableMaxThinkTime();
    boolean b = button.getSelection();
    Composite composite = button.getParent();
    boolean bEnableUpdated = false;
    ScheduleWidgetUtil.enableControl(composite,LBL_MAX_THINK_TIME,b);
    ScheduleWidgetUtil.enableControl(composite,CMP_MAX_THINK_TIME,b);
    if (b != bCurrent)
    {
      dataObj.setEnableMaxThinkTime(b);
      bEnableUpdated = true;
    }
    return bEnableUpdated;
  }

  /**
   * Writes the combo's scheme to the model when its value differs, then brings that scheme's page
   * to the top in both stacked panels.
   */
  public boolean doThinkSchemeChanged(Combo combo)
  {
    boolean bEnableUpdated = false;
    if (combo!=null)
    {
      ScheduleOptions dataObj= m_selSchedule.getOptions();
      ThinkScheme currentScheme    
                = dataObj.getThinkScheme();
      ThinkScheme newscheme
                = getThinkSchemeFromCombo(combo);
      // Compares the schemes by value, not by identity.
      if ( currentScheme.getValue() != newscheme.getValue())
      {
        dataObj.setThinkScheme(newscheme);
        bEnableUpdated = true;
      }
      // The think-time group is found from the details composite rather than from the combo's
      // parent.
      Group group = (Group)ScheduleWidgetUtil.getControl(getDetails(),GRP_THINK_TIME);
      Composite cmpLeft = null;
      Composite cmpRight = null;

      Composite leftPanel = (Composite)ScheduleWidgetUtil.getControl(group,CMP_THINK_SCHEME_LEFT);
      Composite rightPanel = (Composite)ScheduleWidgetUtil.getControl(group,CMP_THINK_SCHEME_RIGHT);

      StackLayout leftLayout = (StackLayout)leftPanel.getLayout();
      StackLayout rightLayout = (StackLayout)rightPanel.getLayout();

      // The scheme value picks the page pair: 0 recorded, 1 fixed, 2 scaled, 3 random, the same
      // order as arrThinkSchemes.
      int scheme  = newscheme.getValue();
      if (scheme == 0)
      {
        cmpLeft = (Composite)ScheduleWidgetUtil.getControl(leftPanel,CMP_RECORDED_THINK_LEFT);
        cmpRight = (Composite)ScheduleWidgetUtil.getControl(rightPanel,CMP_RECORDED_THINK_RIGHT);
      }
      else if (scheme == 1)
      {
        cmpLeft = (Composite)ScheduleWidgetUtil.getControl(leftPanel,CMP_FIXED_THINK_LEFT);
        cmpRight = (Composite)ScheduleWidgetUtil.getControl(rightPanel,CMP_FIXED_THINK_RIGHT);
      }
      else if (scheme == 2)
      {
        cmpLeft = (Composite)ScheduleWidgetUtil.getControl(leftPanel,CMP_SCALED_THINK_LEFT);
        cmpRight = (Composite)ScheduleWidgetUtil.getControl(rightPanel,CMP_SCALED_THINK_RIGHT);

      }
      else if (scheme == 3)
      {
        cmpLeft = (Composite)ScheduleWidgetUtil.getControl(leftPanel,CMP_RANDOM_THINK_LEFT);
        cmpRight = (Composite)ScheduleWidgetUtil.getControl(rightPanel,CMP_RANDOM_THINK_RIGHT);
      }
      // Any value outside 0 to 3 leaves both panels as they were.
      if (cmpLeft!=null && cmpRight!=null)
      {
        // StackLayout shows only topControl, and layout() must follow so the new page gets bounds
        // and the old one is hidden.
        leftLayout.topControl = cmpLeft;
        rightLayout.topControl = cmpRight;      
        leftPanel.layout();
        rightPanel.layout();
        
        // Pages are packed before their panels so each panel's size follows the newly shown page.
        cmpLeft.pack(true);   
        cmpRight.pack(true);
        leftPanel.pack(true);
        rightPanel.pack(true);
      }
    }
    return bEnableUpdated;
  }
  
  /**
   * Writes the execution level chosen in the combo when it differs, then recomputes the group's
   * enablement even when the combo is null.
   */
  protected boolean doExecutionLogLevelChanged(Combo combo)
  {
    boolean bUpdated = false;
    if (combo != null)
    {      
      ScheduleOptions dataObj= m_selSchedule.getOptions();
      int currentLevel  = dataObj.getExecutionLogLevel();
      int newLevel      = getLogLevelFromCombo(combo,arrExecutionLogValues);
      if (currentLevel!=newLevel)
      {
        dataObj.setExecutionLogLevel(newLevel);
        bUpdated = true;
      }
    }
    enableExecutionHistoryControls();
    return bUpdated;
  }
  
  /**
   * Same as the execution handler, using arrTraceLogValues and the problem-determination
   * enablement.
   */
  protected boolean doTraceLogLevelChanged(Combo combo)
  {
    boolean bUpdated = false;
    if (combo != null)
    {      
      ScheduleOptions dataObj= m_selSchedule.getOptions();
      int currentLevel  = dataObj.getTraceLogLevel();
      int newLevel      = getLogLevelFromCombo(combo,arrTraceLogValues);
      if (currentLevel!=newLevel)
      {
        dataObj.setTraceLogLevel(newLevel);
        bUpdated = true;
      }
    }
    enableProblemDeterminationControls();
    return bUpdated;
  }
  
  /**
   * Same as the execution handler for the statistics level.
   */
  protected boolean doStatisticsLogLevelChanged(Combo combo)
  {
    boolean bUpdated = false;
    if (combo != null)
    {      
      ScheduleOptions dataObj= m_selSchedule.getOptions();
      int currentLevel  = dataObj.getStatisticsLogLevel();
      int newLevel      = getLogLevelFromCombo(combo,arrStatisticsLogValues);
      if (currentLevel!=newLevel)
      {
        dataObj.setStatisticsLogLevel(newLevel);
        bUpdated = true;
      }
      // Unlike the execution and trace handlers, enablement is recomputed only for a non-null
      // combo.
      enableStatisticsControls();
    }
    return bUpdated;
  }

  /**
   * Writes the sampling flag, then re-runs the fixed-radio handler on the group's fixed radio,
   * which re-derives the amount type, re-applies the active text box and updates enablement. Its
   * result is OR-ed in so any change along the way is reported.
   */
  protected boolean doEnableExecutionSamplingChecked(Button button)
  {
    boolean bUpdated        = false;
    ScheduleOptions dataObj = m_selSchedule.getOptions();
    boolean b               = false;
    boolean bCurrent        = false;
    
    if (button != null && dataObj!=null)
    {         
      bCurrent    = dataObj.isEnableSampleExecution();
      b           = button.getSelection();
      if (bCurrent!=b)
      {
        dataObj.setEnableSampleExecution(b);
        bUpdated = true;
      }
      bUpdated |= doFixedExecutionSamplingChecked(
                      (Button)ScheduleWidgetUtil.getControl(
                      (Composite)ScheduleWidgetUtil.getControl(m_details, GRP_EXECUTION_HISTORY), 
                      BTN_SAMPLE_EXECUTION_FIXED));
    }
    return bUpdated;
  }
  
  /**
   * A selected fixed radio gives amount type 1, otherwise 0; the type is written only when it
   * differs.
   */
  protected boolean doFixedExecutionSamplingChecked(Button button)
  {
    boolean bUpdated = false;
    ScheduleOptions dataObj = m_selSchedule.getOptions();
    boolean bFixed          = false;
    int     currentValue    = 0;
    int     newValue        = 0;
    
    if (button != null && dataObj!=null)
    {         
      currentValue  = dataObj.getSampleExecutionSizeType().getValue();
      bFixed        = button.getSelection();
      newValue      = bFixed?1:0;
      
      if (currentValue!=newValue)
      {
        bUpdated = true;
        AmountType type = AmountType.get(newValue);
        dataObj.setSampleExecutionSizeType(type);
      }
      // The group is found from m_details, not from the button's parent.
      Composite group = (Composite)ScheduleWidgetUtil.getControl(m_details, GRP_EXECUTION_HISTORY);
      
      // Re-applies the box of the now active mode after the type is set, so the type rule in
      // doModifyText accepts it. Example: switching from percent to fixed with 10 in the fixed box
      // writes type 1, then size 10.
      bUpdated |=  bFixed
          ? doModifyText(ScheduleWidgetUtil.getControl(group,TXT_SAMPLE_EXECUTION_FIXED))
          : doModifyText(ScheduleWidgetUtil.getControl(group,TXT_SAMPLE_EXECUTION_PERCENT));
      
      // Enablement is recomputed after the model changes, from the widgets' current states.
      enableExecutionHistoryControls();
    }
    return bUpdated;
  }
  
  /**
   * Mirror of the fixed handler: a selected percent radio gives 0, otherwise 1. Either radio of a
   * pair thus yields the same type: fixed selected and percent deselected both give 1.
   */
  protected boolean doPercentExecutionSamplingChecked(Button button)
  {
    boolean bUpdated = false;
    ScheduleOptions dataObj = m_selSchedule.getOptions();
    boolean bPercent        = false;
    int     currentValue    = 0;
    int     newValue        = 0;
    if (button != null && dataObj!=null)
    {         
      currentValue  = dataObj.getSampleExecutionSizeType().getValue();
      bPercent      = button.getSelection();
      newValue      = bPercent?0:1;
      
      if (currentValue!=newValue)
      {
        bUpdated = true;
        AmountType type = AmountType.get(newValue);
        dataObj.setSampleExecutionSizeType(type);
      }
      Composite group = (Composite)ScheduleWidgetUtil.getControl(m_details, GRP_EXECUTION_HISTORY);
      
      bUpdated |=  bPercent
          ? doModifyText(ScheduleWidgetUtil.getControl(group,TXT_SAMPLE_EXECUTION_PERCENT))
          : doModifyText(ScheduleWidgetUtil.getControl(group,TXT_SAMPLE_EXECUTION_FIXED));
      
      enableExecutionHistoryControls();
    }
    return bUpdated;
  }
  
  /**
   * Trace version of the execution sampling checkbox handler.
   */
  protected boolean doEnableTraceSamplingChecked(Button button)
  {
    boolean bUpdated        = false;
    ScheduleOptions dataObj = m_selSchedule.getOptions();
    boolean b               = false;
    boolean bCurrent        = false;
    
    if (button != null && dataObj!=null)
    {         
      bCurrent    = dataObj.isEnableSampleTrace();
      b           = button.getSelection();
      if (bCurrent!=b)
      {
        dataObj.setEnableSampleTrace(b);
        bUpdated = true;
      }
      bUpdated |= doFixedTraceSamplingChecked(
                      (Button)ScheduleWidgetUtil.getControl(
                      (Composite)ScheduleWidgetUtil.getControl(m_details, GRP_PROBLEM_DETERMINATION), 
                      BTN_SAMPLE_TRACE_FIXED));
    }
    return bUpdated;
  }
  
  /**
   * Trace version of the fixed-radio handler, same 1 and 0 rule.
   */
  protected boolean doFixedTraceSamplingChecked(Button button)
  {
    boolean bUpdated = false;
    ScheduleOptions dataObj = m_selSchedule.getOptions();
    boolean bFixed          = false;
    int     currentValue    = 0;
    int     newValue        = 0;
    
    if (button != null && dataObj!=null)
    {         
      currentValue  = dataObj.getSampleTraceSizeType().getValue();
      bFixed        = button.getSelection();
      newValue      = bFixed?1:0;
      
      if (currentValue!=newValue)
      {
        bUpdated = true;
        AmountType type = AmountType.get(newValue);
        dataObj.setSampleTraceSizeType(type);
      }
      Composite group = (Composite)ScheduleWidgetUtil.getControl(m_details, GRP_PROBLEM_DETERMINATION);
      
      bUpdated |=  bFixed
          ? doModifyText(ScheduleWidgetUtil.getControl(group,TXT_SAMPLE_TRACE_FIXED))
          : doModifyText(ScheduleWidgetUtil.getControl(group,TXT_SAMPLE_TRACE_PERCENT));
      
      enableProblemDeterminationControls();
    }
    return bUpdated;
  }
  
  /**
   * Trace version of the percent-radio handler.
   */
  protected boolean doPercentTraceSamplingChecked(Button button)
  {
    boolean bUpdated = false;
    ScheduleOptions dataObj = m_selSchedule.getOptions();
    boolean bPercent        = false;
    int     currentValue    = 0;
    int     newValue        = 0;
    if (button != null && dataObj!=null)
    {         
      currentValue  = dataObj.getSampleTraceSizeType().getValue();
      bPercent      = button.getSelection();
      newValue      = bPercent?0:1;
      
      if (currentValue!=newValue)
      {
        bUpdated = true;
        AmountType type = AmountType.get(newValue);
        dataObj.setSampleTraceSizeType(type);
      }
      Composite group = (Composite)ScheduleWidgetUtil.getControl(m_details, GRP_PROBLEM_DETERMINATION);
      
      bUpdated |=  bPercent
          ? doModifyText(ScheduleWidgetUtil.getControl(group,TXT_SAMPLE_TRACE_PERCENT))
          : doModifyText(ScheduleWidgetUtil.getControl(group,TXT_SAMPLE_TRACE_FIXED));
      
      enableProblemDeterminationControls();
    }
    return bUpdated;
  }
  
  /**
   * Statistics version of the sampling checkbox handler.
   */
  protected boolean doEnableStatisticsSamplingChecked(Button button)
  {
    boolean bUpdated        = false;
    ScheduleOptions dataObj = m_selSchedule.getOptions();
    boolean b               = false;
    boolean bCurrent        = false;
    
    if (button != null && dataObj!=null)
    {         
      bCurrent    = dataObj.isEnableSampleStatistics();
      b           = button.getSelection();
      if (bCurrent!=b)
      {
        dataObj.setEnableSampleStatistics(b);
        bUpdated = true;
      }
      bUpdated |= doFixedStatisticsSamplingChecked(
                      (Button)ScheduleWidgetUtil.getControl(
                      (Composite)ScheduleWidgetUtil.getControl(m_details, GRP_STATISTICS), 
                      BTN_SAMPLE_STATISTICS_FIXED));
    }
    return bUpdated;
  }
  
  /**
   * ARM sampling flag. Does nothing and returns false while displayARM() finds no clients, since
   * the ARM group then does not exist.
   */
  protected boolean doEnableSampleARMChecked(Button button)
  {
    boolean bUpdated        = false;
    
    if (displayARM())
    {
      ScheduleOptions dataObj = m_selSchedule.getOptions();
      boolean b               = false;
      boolean bCurrent        = false;
      
      if (button != null && dataObj!=null)
      {         
        bCurrent    = dataObj.isEnableSampleARM();
        b           = button.getSelection();
        if (bCurrent!=b)
        {
          dataObj.setEnableSampleARM(b);
          bUpdated = true;
        }
        bUpdated |= doSampleARMFixedChecked(
                        (Button)ScheduleWidgetUtil.getControl(
                        (Composite)ScheduleWidgetUtil.getControl(m_details, GRP_ARM), 
                        BTN_SAMPLE_ARM_FIXED));
      }
    }
    return bUpdated;
  }
  
  /**
   * Statistics version of the fixed-radio handler.
   */
  protected boolean doFixedStatisticsSamplingChecked(Button button)
  {
    boolean bUpdated = false;
    ScheduleOptions dataObj = m_selSchedule.getOptions();
    boolean bFixed          = false;
    int     currentValue    = 0;
    int     newValue        = 0;
    
    if (button != null && dataObj!=null)
    {         
      currentValue  = dataObj.getSampleStatisticsSizeType().getValue();
      bFixed        = button.getSelection();
      newValue      = bFixed?1:0;
      
      if (currentValue!=newValue)
      {
        bUpdated = true;
        AmountType type = AmountType.get(newValue);
        dataObj.setSampleStatisticsSizeType(type);
      }
      Composite group = (Composite)ScheduleWidgetUtil.getControl(m_details, GRP_STATISTICS);
      
      bUpdated |=  bFixed
          ? doModifyText(ScheduleWidgetUtil.getControl(group,TXT_SAMPLE_STATISTICS_FIXED))
          : doModifyText(ScheduleWidgetUtil.getControl(group,TXT_SAMPLE_STATISTICS_PERCENT));
      
      enableStatisticsControls();
    }
    return bUpdated;
  }
  
  /**
   * Statistics version of the percent-radio handler.
   */
  protected boolean doPercentStatisticsSamplingChecked(Button button)
  {
    boolean bUpdated = false;
    ScheduleOptions dataObj = m_selSchedule.getOptions();
    boolean bPercent        = false;
    int     currentValue    = 0;
    int     newValue        = 0;
    if (button != null && dataObj!=null)
    {         
      currentValue  = dataObj.getSampleStatisticsSizeType().getValue();
      bPercent      = button.getSelection();
      newValue      = bPercent?0:1;
      
      if (currentValue!=newValue)
      {
        bUpdated = true;
        AmountType type = AmountType.get(newValue);
        dataObj.setSampleStatisticsSizeType(type);
      }
      Composite group = (Composite)ScheduleWidgetUtil.getControl(m_details, GRP_STATISTICS);
      
      bUpdated |=  bPercent
          ? doModifyText(ScheduleWidgetUtil.getControl(group,TXT_SAMPLE_STATISTICS_PERCENT))
          : doModifyText(ScheduleWidgetUtil.getControl(group,TXT_SAMPLE_STATISTICS_FIXED));
      
      enableStatisticsControls();
    }
    return bUpdated;
  }
  
  /**
   * ARM version of the fixed-radio handler, guarded by displayARM().
   */
  protected boolean doSampleARMFixedChecked(Button button)
  {
    boolean bUpdated = false;
    
    if (displayARM())
    {
      ScheduleOptions dataObj = m_selSchedule.getOptions();
      boolean bFixed          = false;
      int     currentValue    = 0;
      int     newValue        = 0;
      
      if (button != null && dataObj!=null)
      {         
        currentValue  = dataObj.getSampleARMType().getValue();
        bFixed        = button.getSelection();
        newValue      = bFixed?1:0;
        
        if (currentValue!=newValue)
        {
          bUpdated = true;
          AmountType type = AmountType.get(newValue);
          dataObj.setSampleARMType(type);
        }
        Composite group = (Composite)ScheduleWidgetUtil.getControl(m_details, GRP_ARM);
        
        bUpdated |=  bFixed
            ? doModifyText(ScheduleWidgetUtil.getControl(group,TXT_SAMPLE_ARM_FIXED))
            : doModifyText(ScheduleWidgetUtil.getControl(group,TXT_SAMPLE_ARM_PERCENT));
        
        enableARMControls();
      }
    }
    return bUpdated;
  }
  
  /**
   * ARM version of the percent-radio handler, guarded by displayARM().
   */
  protected boolean doSampleARMPercentageChecked(Button button)
  {
    boolean bUpdated = false;
    if (displayARM())
    {
      ScheduleOptions dataObj = m_selSchedule.getOptions();
      boolean bPercent        = false;
      int     currentValue    = 0;
      int     newValue        = 0;
      if (button != null && dataObj!=null)
      {         
        currentValue  = dataObj.getSampleARMType().getValue();
        bPercent      = button.getSelection();
        newValue      = bPercent?0:1;
        
        if (currentValue!=newValue)
        {
          bUpdated = true;
          AmountType type = AmountType.get(newValue);
          dataObj.setSampleARMType(type);
        }
        Composite group = (Composite)ScheduleWidgetUtil.getControl(m_details, GRP_ARM);
        
        bUpdated |=  bPercent
            ? doModifyText(ScheduleWidgetUtil.getControl(group,TXT_SAMPLE_ARM_PERCENT))
            : doModifyText(ScheduleWidgetUtil.getControl(group,TXT_SAMPLE_ARM_FIXED));
        
        enableARMControls();
      }
    }
    
    return bUpdated;
  }
  /**
   * Writes the WSAM flag, then enables or disables the server label and text, the groups label and
   * the groups text to match the checkbox, whether or not the model changed.
   */
  protected boolean doEnableWSAMChecked(Button button)
  {
    boolean bUpdated = false;
    ScheduleOptions dataObj = m_selSchedule.getOptions();
    boolean b               = false;
    boolean bCurrent        = false;
    if (button != null && dataObj!=null)
    {     
      bCurrent    = dataObj.isEnableWSAM();
      b           = button.getSelection();

      if (b != bCurrent)
      {
        dataObj.setEnableWSAM(b);
        bUpdated = true;
      }
      Group group = (Group)ScheduleWidgetUtil.getControl(m_details, GRP_WSAM);
      ScheduleWidgetUtil.enableControl(group,LBL_WSAM_SERVER,b);
      ScheduleWidgetUtil.enableControl(group,TXT_WSAM_SERVER,b);
      ScheduleWidgetUtil.enableControl(group,LBL_WSAM_GROUPS,b);

      // The groups text is not a direct child of the group, so it is found inside its wrapper.
      Composite control = (Composite)ScheduleWidgetUtil.getControl(group,CMP_WSAM_GROUPS);
      ScheduleWidgetUtil.enableControl(control,TXT_WSAM_GROUPS,b);
      
      // Both the group and the wrapper are redrawn so the new enabled states show.
      group.redraw();
      control.redraw();
    }
    return bUpdated;
  }
  
  /**
   * Writes the ARM flag when ARM is displayed; otherwise returns false without touching any
   * widget.
   */
  protected boolean doEnableARMChecked(Button button)
  {
    boolean bUpdated = false;
    
    if (displayARM())
    {
      ScheduleOptions dataObj = m_selSchedule.getOptions();
      boolean b               = false;
      boolean bCurrent        = false;
      if (button != null && dataObj!=null)
      {     
        bCurrent    = dataObj.isEnableARM();
        b           = button.getSelection();
  
        if (b != bCurrent)
        {
          dataObj.setEnableARM(b);
          bUpdated = true;
        }
        Group group = (Group)ScheduleWidgetUtil.getControl(m_details, GRP_ARM);
        
        if (group != null)
        {
          // The sample checkbox is enabled straight from the ARM box, then its own handler runs,
          // which through doSampleARMFixedChecked ends in enableARMControls.
          Button enableSample = (Button) ScheduleWidgetUtil.getControl(group,CHK_ENABLE_SAMPLE_ARM);
          enableSample.setEnabled(b);
          doEnableSampleARMChecked(enableSample);
        
        }
      }
    }
    return bUpdated;
  }
  
  /**
   * Recomputes enablement from the widgets alone, not the model, as a cascade: the sampling
   * checkbox needs a level other than 0, the radios also need that checkbox checked, and each text
   * box with its per-group label also needs its radio selected. A false at any step leaves every
   * lower flag false.
   */
  protected void enableExecutionHistoryControls()
  {
    Group group = (Group)ScheduleWidgetUtil.getControl(m_details, GRP_EXECUTION_HISTORY);
    if (group!=null)
    {
      Combo combo = (Combo)ScheduleWidgetUtil.getControl(group,CBX_EXECUTION_LOG_LEVEL);
      Button button, option1, option2;

      boolean bSampleLevel    = false;
      boolean bSample         = false;
      boolean bFixed          = false;
      boolean bPercent        = false;
      
      if (combo!=null)
      {
        // The variable named index holds the level value, not the combo position. Example: no
        // selection gives -1, which is not 0, so the sampling checkbox stays enabled.
        int index = getLogLevelFromCombo(combo, arrExecutionLogValues);
        bSampleLevel = (index != 0);
        if (bSampleLevel)
        {
          button = (Button)ScheduleWidgetUtil.getControl(group, CHK_ENABLE_EXECUTION_SAMPLING);
          if (button != null)
          {
            bSample = button.getSelection();
            if (bSample)
            {
              if (group != null)      
              {
                option1 = (Button)ScheduleWidgetUtil.getControl(group, BTN_SAMPLE_EXECUTION_FIXED);
                option2 = (Button)ScheduleWidgetUtil.getControl(group, BTN_SAMPLE_EXECUTION_PERCENT);
                
                if (option1!=null)
                {
                  bFixed = option1.getSelection();
                }
                if (option2!=null)
                {
                  bPercent = option2.getSelection();
                }
              }
            }
          }
        }
      }
      
      // The checkbox is searched for in m_details rather than in the group.
      ScheduleWidgetUtil.enableControl(m_details, CHK_ENABLE_EXECUTION_SAMPLING, bSampleLevel);
      ScheduleWidgetUtil.enableControl(group, BTN_SAMPLE_EXECUTION_FIXED, bSample);
      ScheduleWidgetUtil.enableControl(group, BTN_SAMPLE_EXECUTION_PERCENT, bSample);
      ScheduleWidgetUtil.enableControl(group, TXT_SAMPLE_EXECUTION_FIXED, bFixed);
      ScheduleWidgetUtil.enableControl(group, LBL_PER_GROUP_EXEC_FIXED, bFixed);
      ScheduleWidgetUtil.enableControl(group, TXT_SAMPLE_EXECUTION_PERCENT, bPercent);
      ScheduleWidgetUtil.enableControl(group, LBL_PER_GROUP_EXEC_PERCENT, bPercent);
      
      group.redraw();      
    }
  }
  
  /**
   * Same cascade for trace, except that sampling is disabled only at level 70, the last entry of
   * arrTraceLogValues.
   */
  protected void enableProblemDeterminationControls()
  {
    Group group = (Group)ScheduleWidgetUtil.getControl(m_details, GRP_PROBLEM_DETERMINATION);
    if (group!=null)
    {
      Combo combo = (Combo)ScheduleWidgetUtil.getControl(group,CBX_TRACE_LOG_LEVEL);
      Button button, option1, option2;

      boolean bLevel          = false;
      boolean bSample         = false;
      boolean bFixed          = false;
      boolean bPercent        = false;
      
      if (combo!=null)
      {
        int index = getLogLevelFromCombo(combo, arrTraceLogValues);
        bLevel = (index != 70);
        if (bLevel)
        {
          button = (Button)ScheduleWidgetUtil.getControl(group, CHK_ENABLE_TRACE_SAMPLING);
          if (button != null)
          {
            bSample = button.getSelection();
            if (bSample)
            {
              if (group != null)      
              {
                option1 = (Button)ScheduleWidgetUtil.getControl(group, BTN_SAMPLE_TRACE_FIXED);
                option2 = (Button)ScheduleWidgetUtil.getControl(group, BTN_SAMPLE_TRACE_PERCENT);
                
                if (option1!=null)
                {
                  bFixed = option1.getSelection();
                }
                if (option2!=null)
                {
                  bPercent = option2.getSelection();
                }
              }
            }
          }
        }
      }
      
      ScheduleWidgetUtil.enableControl(group,CHK_ENABLE_TRACE_SAMPLING,bLevel);
      ScheduleWidgetUtil.enableControl(group, BTN_SAMPLE_TRACE_FIXED, bSample);
      ScheduleWidgetUtil.enableControl(group, BTN_SAMPLE_TRACE_PERCENT, bSample);
      ScheduleWidgetUtil.enableControl(group, TXT_SAMPLE_TRACE_FIXED, bFixed);
      ScheduleWidgetUtil.enableControl(group, LBL_PER_GROUP_TRACE_FIXED, bFixed);
      ScheduleWidgetUtil.enableControl(group, TXT_SAMPLE_TRACE_PERCENT, bPercent);
      ScheduleWidgetUtil.enableControl(group, LBL_PER_GROUP_TRACE_PERCENT, bPercent);
      
      group.redraw();      
    }
  }

  /**
   * Same cascade for statistics; the interval label and control take the first flag, so they are
   * enabled whenever the level is not 0.
   */
  protected void enableStatisticsControls()
  {
    Group group = (Group)ScheduleWidgetUtil.getControl(m_details, GRP_STATISTICS);
    if (group!=null)
    {
      Combo combo = (Combo)ScheduleWidgetUtil.getControl(group,CBX_STATISTICS_LOG_LEVEL);
      Button button, option1, option2;

      boolean bEnableInterval = false;
      boolean bSampleLevel    = false;
      boolean bSample         = false;
      boolean bFixed          = false;
      boolean bPercent        = false;
      
      if (combo!=null)
      {
        int index = getLogLevelFromCombo(combo, arrStatisticsLogValues);
        bEnableInterval = bSampleLevel =  (index!=0);
        if (bSampleLevel)
        {
          button = (Button)ScheduleWidgetUtil.getControl(group, CHK_ENABLE_STATISTICS_SAMPLING);
          if (button != null)
          {
            bSample = button.getSelection();
            if (bSample)
            {
              if (group != null)      
              {
                option1 = (Button)ScheduleWidgetUtil.getControl(group, BTN_SAMPLE_STATISTICS_FIXED);
                option2 = (Button)ScheduleWidgetUtil.getControl(group, BTN_SAMPLE_STATISTICS_PERCENT);
                
                if (option1!=null)
                {
                  bFixed = option1.getSelection();
                }
                if (option2!=null)
                {
                  bPercent = option2.getSelection();
                }
              }
            }
          }
        }
      }
      ScheduleWidgetUtil.enableControl(group,LBL_SAMPLE_INTERVAL,bEnableInterval);
      ScheduleWidgetUtil.enableControl(group,TIME_SAMPLE_INTERVAL,bEnableInterval);
      ScheduleWidgetUtil.enableControl(group,CHK_ENABLE_STATISTICS_SAMPLING,bSampleLevel);
      ScheduleWidgetUtil.enableControl(group,BTN_SAMPLE_STATISTICS_FIXED,bSample);
      ScheduleWidgetUtil.enableControl(group,BTN_SAMPLE_STATISTICS_PERCENT,bSample);
      ScheduleWidgetUtil.enableControl(group, TXT_SAMPLE_STATISTICS_FIXED, bFixed);
      ScheduleWidgetUtil.enableControl(group, LBL_PER_GROUP_STATS_FIXED, bFixed);
      ScheduleWidgetUtil.enableControl(group, TXT_SAMPLE_STATISTICS_PERCENT, bPercent);
      ScheduleWidgetUtil.enableControl(group, LBL_PER_GROUP_STATS_PERCENT, bPercent);
      
      group.redraw();      
    }
  }
  
  /**
   * Same cascade for ARM, started by the ARM checkbox instead of a level combo; skipped entirely
   * when displayARM() finds no clients.
   */
  protected void enableARMControls()
  {
    if (displayARM())
    {
      Group group = (Group)ScheduleWidgetUtil.getControl(m_details, GRP_ARM); 
      if(group != null)
      {
        Button checkARM = (Button) ScheduleWidgetUtil.getControl(group,CHK_ENABLE_ARM);
        Button checkSampleARM, option1, option2;

        boolean bEnableText = false;
        boolean bSampleLevel    = false;
        boolean bFixed          = false;
        boolean bPercent        = false;
        
        if (checkARM != null)
        {
          bSampleLevel = checkARM.getSelection();
          if (bSampleLevel)
          {  
            checkSampleARM= (Button) ScheduleWidgetUtil.getControl(group, CHK_ENABLE_SAMPLE_ARM);
            
            if (checkSampleARM != null)
            {
              bEnableText = checkSampleARM.getSelection();
              
              if (bEnableText)
              {
                option1 = (Button)ScheduleWidgetUtil.getControl(group, BTN_SAMPLE_ARM_FIXED);
                option2 = (Button)ScheduleWidgetUtil.getControl(group, BTN_SAMPLE_ARM_PERCENT);
                
                if (option1!=null)
                {
                  bFixed = option1.getSelection();
                }
                if (option2!=null)
                {
                  bPercent = option2.getSelection();
                }
              }
            }
          }
        }
        
        ScheduleWidgetUtil.enableControl(group,CHK_ENABLE_SAMPLE_ARM,bSampleLevel);
        ScheduleWidgetUtil.enableControl(group,BTN_SAMPLE_ARM_FIXED,bEnableText);
        ScheduleWidgetUtil.enableControl(group,BTN_SAMPLE_ARM_PERCENT,bEnableText);
        ScheduleWidgetUtil.enableControl(group, TXT_SAMPLE_ARM_FIXED, bFixed);
        ScheduleWidgetUtil.enableControl(group, LBL_PER_GROUP_ARM_FIXED, bFixed);
        ScheduleWidgetUtil.enableControl(group, TXT_SAMPLE_ARM_PERCENT, bPercent);
        ScheduleWidgetUtil.enableControl(group, LBL_PER_GROUP_ARM_PERCENT, bPercent);
        
        group.redraw();
      }
    }
  }
  
  
  /**
   * Reports whether the add-on reader found any clients. The ARM group is built and the ARM
   * handlers act only while this returns true; the answer is asked for again on every call.
   */
  protected boolean displayARM()
  {
    boolean found = false;
    
    // the reader is created once and shared by all instances
    if(addonReader == null)
    {
      addonReader = new AddonReader(ADDON_READER_KEY_NAME,ScheduleEditorPlugin.getScheduleType());
    }
    
    if (addonReader != null)
    {
      found = addonReader.hasClients();
    }

    return found;
  }
}
