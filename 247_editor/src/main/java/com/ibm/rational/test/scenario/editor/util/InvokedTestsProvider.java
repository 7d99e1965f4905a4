/*
 * Provides the lightweight scopes of the test shown in the scenario editor. It holds a live scope
 * whose delegate is swapped by setTest, a synthetic scope built over it with
 * LightweightSyntheticScope.allChildren, a cache of invoked tests and a label provider. Because
 * the live scope stays the same object, holders of getShallow or getAll keep working after setTest
 * points it at a new model scope.
 */
package com.ibm.rational.test.scenario.editor.util;

import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBTest;
import com.ibm.rational.test.common.models.behavior.IAbstractTestInvocation;
import com.ibm.rational.test.common.models.behavior.lightweight.EmptyLightweightScope;
import com.ibm.rational.test.common.models.behavior.lightweight.ILightweightElementScope;
import com.ibm.rational.test.common.models.behavior.lightweight.ILightweightScope;
import com.ibm.rational.test.common.models.behavior.lightweight.ILightweightTestScope;
import com.ibm.rational.test.common.models.behavior.lightweight.LightweightSyntheticScope;
import com.ibm.rational.test.common.models.behavior.lightweight.LightweightTestCache;

public class InvokedTestsProvider {

    public static enum VariableUseStatus {
        UNUSED, USED, OVERRIDEN
    }
    
    private final ScenarioLiveScope testScope;
    private final ILightweightScope syntheticScope;
    private final LightweightTestCache testCache = new LightweightTestCache();
    private final LightweightScenarioLabelProvider labelProvider;
    private ILightweightElementScope modelScope;


    public InvokedTestsProvider(TestEditor testEditor) {
        this.testScope = new ScenarioLiveScope();
        this.syntheticScope = LightweightSyntheticScope.allChildren(testScope);
        this.labelProvider = new LightweightScenarioLabelProvider(testEditor);
    }

    public void setTest(CBTest test) {
        // The model scope comes from the shared cache; setScope then notifies the live scope's
        // listeners of the change of children.
        modelScope = testCache.createModelScope(test);
        testScope.setScope(modelScope);
    }

    public ILightweightScope getShallow() {
        return testScope;
    }

    public ILightweightScope getAll() {
        return syntheticScope;
    }

    public ILightweightScope getScope(CBActionElement element) {
        // Needs setTest first, because modelScope is null until then; an element that is not found
        // yields a new empty scope rather than null.
        ILightweightScope ret = modelScope.findElement(element);
        return (ret != null) ? ret : new EmptyLightweightScope();
    }

    public void refresh() {
        testScope.refreshAll();
    }

    public LightweightTestCache getCache() {
        return testCache;
    }

    public ILightweightTestScope getTest(IAbstractTestInvocation invocation) {
        return testCache.getTest(invocation);
    }

    public LightweightScenarioLabelProvider getLabelProvider() {
        return labelProvider;
    }
    
    public void dispose() {
        // The synthetic scope, built on the live scope, is disposed before it.
        syntheticScope.dispose();
        testScope.dispose();
        testCache.dispose();
        labelProvider.dispose();
    }

}
