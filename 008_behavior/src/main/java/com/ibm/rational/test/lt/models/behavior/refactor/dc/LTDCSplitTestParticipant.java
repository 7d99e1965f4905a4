/*
 * Builds the changes that keep data correlation working when a test is split. A substituter among
 * the second elements qualifies when its data source is not a variable and is not itself among
 * those elements; such a data source gets a shared variable. For each of these data sources it
 * emits a change for test A, which creates the variable and sets it from the data source. It also
 * emits a change for test B, which creates the variable with a null start value and points each
 * matching substituter at it. The variable name is stored as a temporary attribute on the
 * substituter and the data source, and the change classes read it back when performed, so
 * createChange must run before any of them perform.
 */
package com.ibm.rational.test.lt.models.behavior.refactor.dc;

import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil;
import com.ibm.rational.test.common.models.behavior.variables.CBVarContainer;
import com.ibm.rational.test.common.models.behavior.cbdata.Arbitrary;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSourceConsumer;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.lt.models.behavior.lttest.LTVar;
import com.ibm.rational.test.lt.models.behavior.lttest.util.LTVarUtil;
import com.ibm.rational.test.lt.models.behavior.refactor.SplitTestParticipant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.CompositeChange;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;
import org.eclipse.ltk.core.refactoring.participants.CheckConditionsContext;

public class LTDCSplitTestParticipant extends SplitTestParticipant {

    @Override
    public RefactoringStatus checkConditions(IProgressMonitor pm, CheckConditionsContext context)
            throws OperationCanceledException {
        return super.checkConditions(pm, context);
    }

    @Override
    public Change createChange(IProgressMonitor pm) throws CoreException, OperationCanceledException {

        CompositeChange theChange = new CompositeChange(Messages
                .getString("LTDCSplitTestParticipant")); //$NON-NLS-1$
        // The composite stays empty when no substituter qualifies.
        theChange.addAll(collectRequiredChanges());
        return theChange;
    }

    private Change[] collectRequiredChanges() {
        ArrayList<Change> changes = new ArrayList<Change>();

        ArrayList elements = super.getSecondElements();
        ArrayList consumers = BehaviorUtil.getElementsOfTypeInList(elements, new String[] { Substituter.class.getName(), DataSourceConsumer.class.getName() });

        Iterator iter = consumers.iterator();
        HashSet sets = new HashSet();
        // varCreates maps each data source to its test B change, so later substituters sharing
        // that source add their use change to it; varNames keeps each data source's chosen name so
        // it is named only once.
        HashMap varCreates = new HashMap();
        HashMap varNames = new HashMap();
        while (iter.hasNext()) {
            Object obj = iter.next();
            // SubstituterDSConsumer:
            if (obj instanceof Substituter) {
                Substituter sub = (Substituter) obj;
                // An LTVar data source is already a variable, and a data source among the second
                // elements goes with its substituters, so neither needs a carrier variable.
                if (sub.getDataSource() != null
                        && !(sub.getDataSource() instanceof LTVar)
                        && !super.isElementInList(elements, sub.getDataSource())) {
                    String varName = (String) varNames.get(sub.getDataSource());
                    if (varName == null) {
                        varName = DCUtil.getInstance().getVarName(sub);
                        // The name is made unique against the test's first element, which must be a
                        // variable container or the cast fails, and against names given earlier here.
                        CBVarContainer container = (CBVarContainer) super.getTest().getElements().get(0);
                        varName = LTVarUtil.getInstance().createVarNameUnique(container, varName);
                        String baseName = varName;
                        // Example: if the base is "x" and "x" already belongs to another data
                        // source, it tries "x1", then "x2", each also made unique against the
                        // container, until no earlier name matches.
                        for (int i = 1; varNames.containsValue(varName); i++) {
                            varName = LTVarUtil.getInstance().createVarNameUnique(container, baseName + i);
                        }
                        varNames.put(sub.getDataSource(), varName);
                    }
                    sub.setTempAttribute(DCUtil.ITEMP_VAR_NAME, varName);
                    sub.getDataSource().setTempAttribute(DCUtil.ITEMP_VAR_NAME, varName);
                    // Each data source gets exactly one pair of variable changes, test A first and
                    // then test B, however many substituters share it.
                    if (!sets.contains(sub.getDataSource())) {
                        sets.add(sub.getDataSource());
                        CompositeChange chg = new CreateVariableChange(super.getSplitTestProcessor(), sub,
                                false, varName, super.getSplitTestProcessor().getTestFileA().toString());
                        changes.add(chg);
                        chg.add(new SetVariableChange(super.getSplitTestProcessor(), sub.getDataSource(), false));
                        chg = new CreateVariableChange(super.getSplitTestProcessor(), sub,
                                true, varName, super.getSplitTestProcessor().getTestFileB().toString());
                        varCreates.put(sub.getDataSource(), chg);
                        changes.add(chg);
                    }
                    CompositeChange chg = (CompositeChange) varCreates.get(sub.getDataSource());
                    // Every use change targets test B and runs inside that data source's test B
                    // change, after the variable is set to null.
                    chg.add(new UseVariableChange(super.getSplitTestProcessor(), sub, true));
                }
                // ArbitraryDSConsumer:
            } else if (obj instanceof DataSourceConsumer) {
                if (obj instanceof Arbitrary) {
                    Arbitrary arb = (Arbitrary) obj;
                    arb.getInputs();
                }
            }
        }

        return changes.toArray(new Change[changes.size()]);
    }

    @Override
    public String getName() {
        // The label names only test file A.
        return Messages.getString("LTDCSplitTestParticipant.Name", //$NON-NLS-1$
                super.getSplitTestProcessor().getTestFileA().getName());
    }
}
