/*
 * Binds a SAP connection's "sapShortcutContent" attribute to one user-scoped test variable through
 * data-correlation substituters. getSapShortcutVar obtains that variable from the test's container
 * and applies its settings, and isSapShortcutVar recognizes it by name. sapShortcutVariableIsSet
 * looks for a substituter on that attribute whose data source is the variable.
 * setSapShortcutVariable and resetSapShortcutVariable both start with that check, so setting does
 * nothing when the binding already exists and resetting does nothing when it doesn't.
 */
package com.ibm.rational.test.lt.recorder.sap.utils;

import com.ibm.rational.test.common.models.behavior.CBErrorType;
import com.ibm.rational.test.common.models.behavior.CBStorageLocation;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil;
import com.ibm.rational.test.common.models.behavior.variables.CBVar;
import com.ibm.rational.test.lt.core.sap.models.elements.SapConnection;
import com.ibm.rational.test.lt.datacorrelation.testgen.DCStringLocator;
import com.ibm.rational.test.lt.datacorrelation.testgen.DataCorrelator;
import com.ibm.rational.test.lt.datacorrelation.testgen.common.HttpSapDcConstants;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.util.LTVarUtil;
import com.ibm.rational.test.lt.recorder.sap.internal.testgen.TestgenMessages;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EObject;

public class SapShortcutVariable {

    /**
     * The variable comes from LTVarUtil by container name, variable name and initial value. The
     * settings below are applied on every call, so the returned variable always ends with USER
     * storage, the shared description and IGNORE for uninitialized use.
     */
    public static CBVar getSapShortcutVar(final LTTest test) {
        final LTVarUtil varUtil = LTVarUtil.getInstance();
        final CBVar var = varUtil.getVar(varUtil.getContainer(test, HttpSapDcConstants.containerName),
                                         HttpSapDcConstants.variableName,
                                         HttpSapDcConstants.initValue);
        var.setStorageLocation(CBStorageLocation.USER);
        var.setDescription(HttpSapDcConstants.description);
        var.setUninitializeErrorType(CBErrorType.IGNORE);
        return var;
    }

    /**
     * Only the name is compared, so any CBVar named HttpSapDcConstants.variableName counts, and
     * null gives false.
     */
    public static boolean isSapShortcutVar(final CBVar var) {
        if (var != null) {
            return HttpSapDcConstants.variableName.equals(var.getName());
        } else {
            return false;
        }
    }

    /**
     * Entries that are not Substituters, substituters on other attributes, and substituters fed by
     * a non-CBVar or by a differently named variable are all skipped. True is returned at the
     * first match.
     */
    public static boolean sapShortcutVariableIsSet(final SapConnection sapConnection) {
        for (final EObject object : sapConnection.getSubstituters()) {
            if (object instanceof Substituter) {
                final Substituter substituter = (Substituter) object;
                if ("sapShortcutContent".equals(substituter.getSubstitutedAttribute())) { //$NON-NLS-1$
                    final DataSource dataSource = substituter.getDataSource();
                    if (dataSource instanceof CBVar) {
                        if (isSapShortcutVar((CBVar) dataSource)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    public static void setSapShortcutVariable(final SapConnection sapConnection) {
        if (!sapShortcutVariableIsSet(sapConnection)) {
            // Matching substituters are collected first and removed in a second loop, because
            // removing from the list inside the for-each over that same list would disturb its
            // iteration.
            final List<Substituter> removeSubstituters = new ArrayList<Substituter>();
            try {
                for (final EObject object : sapConnection.getSubstituters()) {
                    if (object instanceof Substituter) {
                        final Substituter substituter = (Substituter) object;
                        if ("sapShortcutContent".equals(substituter.getSubstitutedAttribute())) { //$NON-NLS-1$
                            removeSubstituters.add(substituter);
                        }
                    }
                }
                for (final Substituter substituter : removeSubstituters) {
                    // The data source is cleared before removal, so the discarded substituter no
                    // longer points at its old variable or source.
                    substituter.setDataSource(null);
                    sapConnection.getSubstituters().remove(substituter);
                }

                final DataCorrelator dc = DataCorrelator.getInstance();
                // An empty content string is replaced by a message text before the locator is
                // built, because the locator spans the whole content from offset 0 to its length.
                if (sapConnection.getSapShortcutContent().length() == 0) {
                    sapConnection.setSapShortcutContent(TestgenMessages.SaptestGen_EmptyShortcutFile);
                }
                // The locator covers the full attribute value with the pattern ".*", so the
                // substituted variable replaces the whole shortcut content.
                final Substituter substituter = dc.addSubstituter(new DCStringLocator(sapConnection,
                                                                                      0,
                                                                                      sapConnection.getSapShortcutContent().length(),
                                                                                      sapConnection.getSapShortcutContent(),
                                                                                      "sapShortcutContent", //$NON-NLS-1$
                                                                                      ".*",
                                                                                      false));
                // The new substituter is added before the variable is looked up. Any exception
                // from here on, such as a test that is not an LTTest, is printed by the catch
                // below, leaving the old substituters already removed.
                sapConnection.getSubstituters().add(substituter);
                // create the Sap shortcut variable
                final LTTest test = (LTTest) BehaviorUtil.getTest(sapConnection);
                final CBVar var = SapShortcutVariable.getSapShortcutVar(test);
                substituter.setDataSource(var);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * This only unbinds the variable: the substituter stays on the connection with a null data
     * source. A later setSapShortcutVariable then finds no binding, removes that substituter and
     * creates a new one.
     */
    public static void resetSapShortcutVariable(final SapConnection sapConnection) {
        if (sapShortcutVariableIsSet(sapConnection)) {
            for (final EObject object : sapConnection.getSubstituters()) {
                if (object instanceof Substituter) {
                    final Substituter substituter = (Substituter) object;
                    if ("sapShortcutContent".equals(substituter.getSubstitutedAttribute())) { //$NON-NLS-1$
                        final DataSource dataSource = substituter.getDataSource();
                        if (dataSource instanceof CBVar) {
                            if (SapShortcutVariable.isSapShortcutVar((CBVar) dataSource)) {
                                substituter.setDataSource(null);
                            }
                        }
                    }
                }
            }
        }
    }
}
