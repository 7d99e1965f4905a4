/*
 * Reports an error when the test that a test invocation calls has no existing workspace file,
 * finding that test through the scenario editor's invoked-tests provider.
 */
package com.ibm.rational.test.scenario.editor.internal.editors.error;

import com.ibm.icu.text.MessageFormat;
import com.ibm.rational.common.test.editor.framework.extensions.ModelErrorChecker;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBTestInvocation;
import com.ibm.rational.test.common.models.behavior.lightweight.ILightweightTestScope;
import com.ibm.rational.test.scenario.editor.AbstractScenarioEditor;

import org.eclipse.core.resources.IFile;

public class AbstractTestInvocationErrorChecker extends ModelErrorChecker
{
  public boolean hasErrors(CBActionElement element)
  {
    return hasErrors((CBTestInvocation) element, element);
  }

  /**
   * The marker goes on hostElement, which may differ from the invocation itself; a null file
   * counts as missing, and an existing file returns false with no marker.
   */
  public boolean hasErrors(CBTestInvocation ti, CBActionElement hostElement)
  {
    ILightweightTestScope test = ((AbstractScenarioEditor) getTestEditor()).getInvokedTestsProvider().getTest(ti);
    IFile testFile = test.getFile();
    if (testFile != null && testFile.exists())
    {
      return false;
    }

    String msg = Messages.TI_ERR_TEST_NOT_FOUND;
    // For an invocation named Login the text reads "Login" - followed by the not-found message.
    msg = MessageFormat.format("\"{0}\" - {1}", new Object[] { ti.getName(), msg }); //$NON-NLS-1$
    createError(hostElement, msg);
    return true;
  }
}
