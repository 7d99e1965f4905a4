/*
 * Wraps an Appium test invocation in the lightweight model, so tooling can see which variables its
 * arguments use and which test it calls without loading the full test. Variables come from
 * splitting the execution arguments on spaces and keeping tokens of the form %name. Both
 * getVariables and getVariableUse parse through getVariable, so the list of variables and the
 * used/unused answer stay consistent. The invoked test appears as a single path child under the
 * INVOKED_TESTS type.
 */
package com.ibm.rational.test.rtw.se.models.lightweight;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBErrorType;
import com.ibm.rational.test.common.models.behavior.CBStorageLocation;
import com.ibm.rational.test.common.models.behavior.lightweight.extensibility.EmptyLightweightElement;
import com.ibm.rational.test.common.models.behavior.lightweight.extensibility.ILightweightType;
import com.ibm.rational.test.common.models.behavior.lightweight.var.IVar;
import com.ibm.rational.test.common.models.behavior.lightweight.var.IVarObject;
import com.ibm.rational.test.common.models.behavior.lightweight.var.VariableUseStatus;
import com.ibm.rational.test.rtw.se.models.appiumBehavior.AppiumTestInvocation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.StringTokenizer;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

public class AppiumLightweightTestInvocation extends EmptyLightweightElement {

  private final AppiumTestInvocation invocation;

  public AppiumLightweightTestInvocation(final AppiumTestInvocation invocation) {
    this.invocation = invocation;
  }

  @Override
  public CBActionElement getElement() {
    return this.invocation;
  }

  @Override
  public boolean hasVariables() {
    return true;
  }

  /**
   * Null arguments give an empty immutable list; otherwise the list is built fresh in token order
   * and keeps duplicates, so "%a -x %a" yields two variables named a.
   */
  @Override
  public List<IVarObject> getVariables() {
    final String execArgs = this.invocation.getExecutionArguments();
    if (execArgs == null) {
      return Collections.emptyList();
    }
    final ArrayList<IVarObject> ret = new ArrayList<IVarObject>();
    final StringTokenizer token = new StringTokenizer(execArgs, " "); //$NON-NLS-1$
    while (token.hasMoreTokens()) {
      final String var = getVariable(token.nextToken());
      if (var != null) {
        ret.add(new SeleniumArgument(var));
      }
    }
    return ret;
  }

  /**
   * Maps one token to a variable name: "%user" gives "user", while "%user%", a lone "%" and any
   * token without a leading percent give null.
   */
  private static String getVariable(final String arg) {
    if (arg == null || arg.isEmpty()) {
      return null;
    }
    if (arg.startsWith("%") && !arg.endsWith("%")) { //$NON-NLS-1$ //$NON-NLS-2$
      return arg.substring(1);
    }
    return null;
  }

  @Override
  public Collection<String> getFeatures(boolean ordered) {
    // Reports the same feature identifier that SeLightweightTest uses, whatever the ordered flag
    // says.
    return Collections.singleton("com.ibm.rational.test.rtw.se");
  }

  @Override
  public VariableUseStatus getVariableUse(final String name) {
    final String execArgs = this.invocation.getExecutionArguments();
    if (execArgs != null) {
      final StringTokenizer token = new StringTokenizer(execArgs, " "); //$NON-NLS-1$
      while (token.hasMoreTokens()) {
        final String var = getVariable(token.nextToken());
        if (name.equals(var)) {
          return VariableUseStatus.USED;
        }
      }
    }
    return VariableUseStatus.UNUSED;
  }

  @Override
  public ILightweightType[] getSupportedChildrenTypes() {
    return new ILightweightType[] { ILightweightType.INVOKED_TESTS };
  }

  @Override
  public boolean hasChildren(final ILightweightType type) {
    if (type == ILightweightType.INVOKED_TESTS) {
      return true;
    }
    return super.hasChildren(type);
  }

  @Override
  public Collection<?> getChildren(final ILightweightType type, final boolean ordered) {
    if (type == ILightweightType.INVOKED_TESTS) {
      final String path = this.invocation.getTestPath();
      // A null or empty test path becomes Path.EMPTY, so the returned collection always holds
      // exactly one path.
      final IPath testPath = path == null || path.isEmpty() ? Path.EMPTY : Path.fromPortableString(path);
      return Collections.singleton(testPath);
    } else {
      return super.getChildren(type, ordered);
    }
  }

  /**
   * Describes one referenced argument as a variable. Every instance has no parent, an empty
   * initial value, fatal error behaviour and user storage; only the name differs.
   */
  private static class SeleniumArgument implements IVar {

    private final String name;

    public SeleniumArgument(final String name) {
      this.name = name;
    }

    @Override
    public String getName() {
      return this.name;
    }

    @Override
    public Object getParent() {
      return null;
    }

    @Override
    public String getInitialValue() {
      return ""; //$NON-NLS-1$
    }

    @Override
    public CBErrorType getErrorBehavior() {
      return CBErrorType.FATAL;
    }

    @Override
    public CBStorageLocation getStorageLocation() {
      return CBStorageLocation.USER;
    }
  }
}
