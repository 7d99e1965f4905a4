/*
 * Detects enabled test invocations that use the same datapool path with different access modes or
 * different read types, and builds a text that lists each clashing pair for display.
 * hasSameDatapoolAccess must run first: it fills the collision buffer that
 * getDatapoolCollisionsDetails returns and that showDatapoolCollisionsDialog passes to
 * DuplicateDatapoolAccessDlg. The result has three values: TRUE for a clash, FALSE for none, and
 * null when datapool data could not be read.
 */
package com.ibm.rational.test.scenario.editor.internal.editors.error;

import com.ibm.icu.text.MessageFormat;
import com.ibm.rational.test.common.models.behavior.CBTestInvocation;
import com.ibm.rational.test.common.models.behavior.cbdata.DatapoolAccessMode;
import com.ibm.rational.test.common.models.behavior.cbdata.DatapoolReadType;
import com.ibm.rational.test.scenario.editor.AbstractScenarioEditor;
import com.ibm.rational.test.scenario.editor.util.InvokedTestsProvider;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class DatapoolAccessErrorChecker
{
  public int m_errors;

  /**
   * Built by hasSameDatapoolAccess, and null until the first call that receives two or more
   * invocations.
   */
  public StringBuilder m_collisionsStr;

  public DatapoolAccessErrorChecker()
  {
    super();
  }

  public Boolean hasSameDatapoolAccess(List<CBTestInvocation> lstTests, InvokedTestsProvider invokedTestsProvider)
  {
    // Fewer than two invocations cannot clash. This return comes before the buffer is reset, so
    // the details keep whatever an earlier call left.
    if (lstTests == null || lstTests.size() < 2)
    {
      return new Boolean(false);
    }

    boolean couldNotGetDpInfo = false;
    boolean collision = false;

    // initialize
    m_collisionsStr = new StringBuilder();
    // Each map is keyed by datapool path. The first holds the first-seen access-mode literal, the
    // second the first-seen read-type literal, and the third the invocation that recorded the
    // entry, which names the earlier side of a clash.
    HashMap<String, String> datapoolInfo = new HashMap<String, String>();
    HashMap<String, String> datapoolReadInfo = new HashMap<String, String>();
    HashMap<String, CBTestInvocation> dpTestInfo = new HashMap<String, CBTestInvocation>();

    Iterator<?> iter = lstTests.iterator();
    // Scanning stops at the first clash or the first unreadable test. Example: A uses a path in
    // one access mode and B uses the same path in another; A's entry is stored, B's mode differs,
    // both descriptions are appended, and the method returns TRUE.
    while (!collision && !couldNotGetDpInfo && iter.hasNext())
    {
      CBTestInvocation test = (CBTestInvocation) iter.next();
      // Disabled invocations take no part, so a list with only one enabled invocation never
      // clashes.
      if (!test.isEnabled())
      {
        continue;
      }

      try
      {
        Map<String, DatapoolAccessMode> testData = invokedTestsProvider.getTest(test).getDatapoolAccessModes();
        Map<String, DatapoolReadType> dpReadData = invokedTestsProvider.getTest(test).getDatapoolReadTypes();
        // Missing data for any enabled invocation makes the whole result null, not false.
        if (testData == null || dpReadData == null)
        {
          couldNotGetDpInfo = true;
        }
        else
        {
          // First go through access modes
          Iterator<String> iterator = testData.keySet().iterator();
          while (!collision && iterator.hasNext())
          {
            String dpPath = iterator.next();
            String existingDpMode = datapoolInfo.get(dpPath);
            String newDpMode = testData.get(dpPath).getLiteral();

            if (existingDpMode == null)
            {
              // add to Set
              datapoolInfo.put(dpPath, newDpMode);
              // add to test map
              dpTestInfo.put(dpPath, test);
            }
            else
            // compare
            {
              // found a collision by using same DP in different access modes
              if (!existingDpMode.equals(newDpMode))
              {
                m_collisionsStr.append(formatCollisionDescription(dpTestInfo.get(dpPath), dpPath, existingDpMode));

                m_collisionsStr.append(formatCollisionDescription(test, dpPath, newDpMode));

                collision = true;
              }
            }
          }

          // Then go through read modes
          for (String dpPath : dpReadData.keySet())
          {
            // Unlike the access-mode loop, this loop does not stop at a clash, so one invocation
            // can append several read-type clashes.
            String existingDpMode = datapoolReadInfo.get(dpPath);
            String newDpMode = dpReadData.get(dpPath).getLiteral();

            if (existingDpMode == null)
            {
              // add to Set
              datapoolReadInfo.put(dpPath, newDpMode);
              // add to test map
              dpTestInfo.put(dpPath, test);
            }
            else
            // compare
            {
              // found a collision by using same DP in different read modes
              if (!existingDpMode.equals(newDpMode))
              {
                m_collisionsStr.append(formatCollisionDescription(dpTestInfo.get(dpPath), dpPath, existingDpMode));

                m_collisionsStr.append(formatCollisionDescription(test, dpPath, newDpMode));

                collision = true;
              }
            }
          }
        }
      }
      catch (IllegalArgumentException e)
      {
        // An IllegalArgumentException from the provider lookup is treated the same as missing
        // data.
        couldNotGetDpInfo = true;
      }
    }

    if (couldNotGetDpInfo)
    {
      return null;
    }

    if (collision)
    {
      // A trailing line delimiter closes the listing.
      m_collisionsStr.append(Text.DELIMITER);
      return new Boolean(true);
    }
    else
    {
      return new Boolean(false);
    }

  }

  /** INTERNAL : Formats an invoked test's description with a datapool and access mode */
  private String formatCollisionDescription(CBTestInvocation test, String dpPath, String newDpMode)
  {
    // Fills the DpCollision pattern with the path, an empty second argument, the invocation name
    // and the mode literal.
    String description = MessageFormat.format(Messages.DpCollision, new Object[] { dpPath, "", test.getName(), newDpMode }); //$NON-NLS-1$
    // The delimiter goes into the shared buffer before the caller appends the returned text, so a
    // line break comes before each description.
    m_collisionsStr.append(Text.DELIMITER);

    return description;
  }

 
  
  /** INTERNAL : Looks up the access mode and returns the mode string unchanged */
  public String formatAccessMode(String mode)
  {
    switch (DatapoolAccessMode.get(mode).getValue())
    {
        case 1: { String s = Messages.MsgDpModePrivate; }

        case 0: { String s = Messages.MsgDpModeShared; }

        case 2: { String s = Messages.MsgDPModeSharedAll; break; }

        default: break;
    }

    String fMode = mode;
    return fMode;
  }

  /** INTERNAL : Looks up the datapool read type and returns the read type string unchanged */
  public String formatReadType(String readType)
  {
    switch (DatapoolReadType.get(readType).getValue())
    {
        case 1: { String s = Messages.MsgDpModeRandom; }

        case 0: { String s = Messages.MsgDpModeSequential; }

        case 2: { String s = Messages.MsgDpModeShuffled; break; }

        default: break;
    }

    String fMode = readType;
    return fMode;
  }

  public String getDatapoolCollisionsDetails()
  {
    // Null when hasSameDatapoolAccess has never built a buffer.
    return m_collisionsStr == null ? null : m_collisionsStr.toString();
  }

  public boolean showDatapoolCollisionsDialog(Shell shell, AbstractScenarioEditor editor)
  {
    DuplicateDatapoolAccessDlg dlg = new DuplicateDatapoolAccessDlg(shell, Messages.CT_DP_ACCESS_CONFLICT, getDatapoolCollisionsDetails(), editor);
    // MessageDialog's return code is the index of the pressed button, so only the first button
    // (OK) yields Window.OK; any other outcome gives false.
    if (dlg.open() == Window.OK)
    {
      return true;
    }

    return false;
  }
}
