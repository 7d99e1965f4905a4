package com.ibm.rational.test.scenario.editor.internal.editors.error;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBTestInvocation;
import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil2;
import com.ibm.rational.test.common.schedule.ScenarioTestsuite;

/**
 * Error-checker applicable to compound tests:
 * <ul>
 *    <li> Emit warning if body contains no enabled test-invocations
 *    <li> Emit error when conflicting datapool access modes present in invoked tests
 * </ul>
 */
public class CompoundTestErrorChecker extends AbstractScenarioErrorChecker
{
  /**
   * The no-test warning also makes this return true, the same as the datapool conflict error.
   */
  public boolean hasErrors(CBActionElement element)
  {
    int errors = 0;

    // Empty body?
    if (!hasTestInvocations(element))
    {
      createWarning(element, formatNoTestsMessage(element));
      errors++;
    }

    // Conflicting test-data access?
    if (hasConflictingDatapoolAccessModes(element))
    {
      createError(element, Messages.CT_DP_ACCESS_CONFLICT);
      errors++;
    }

    if (errors > 0)
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  /**
   * Checks every test invocation in the schedule, not just those under element. A null
   * (unreadable) result raises no error. The cast assumes the editor holds a ScenarioTestsuite.
   */
  private boolean hasConflictingDatapoolAccessModes(CBActionElement element)
  {
    DatapoolAccessErrorChecker checker = new DatapoolAccessErrorChecker();

    ScenarioTestsuite sch = (ScenarioTestsuite) getTestEditor().getTest();
    // a null result means the datapool information could not be read
    return Boolean.TRUE.equals(checker.hasSameDatapoolAccess(BehaviorUtil2.getElementsOfClassType(sch, CBTestInvocation.class), getTestEditor().getInvokedTestsProvider()));
  }
}
