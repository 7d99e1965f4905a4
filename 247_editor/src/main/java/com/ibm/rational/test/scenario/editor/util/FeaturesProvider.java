/*
 * Keeps the set of features reported by a lightweight scope and tells listeners which features
 * appeared or disappeared. The constructor registers a scope listener and takes the first
 * snapshot. Each properties change takes a new snapshot and, when listeners exist, diffs it
 * against the previous one. dispose must be called to detach from the scope.
 */
package com.ibm.rational.test.scenario.editor.util;

import com.ibm.rational.test.common.models.behavior.lightweight.ILightweightScope;
import com.ibm.rational.test.common.models.behavior.lightweight.ILightweightScopeListener;
import com.ibm.rational.test.common.models.behavior.lightweight.LightweightScopeAdapter;
import com.ibm.rational.test.scenario.editor.internal.ScenarioEditorPlugin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

/**
 * Provides the features of a scope and notifies listeners of their changes.
 */
public class FeaturesProvider {

    public interface IFeatureManagerListener {
        void featuresChanged(Collection<String> added, Collection<String> removed);
    }

    protected final ILightweightScope testScope;
    // set of all currently underlying enabled features
    private Collection<String> features = new HashSet<String>();
    // list of listeners for this feature provider
    private List<IFeatureManagerListener> listeners;

    public FeaturesProvider(ILightweightScope testScope) {
        this.testScope = testScope;

        // invokedTestsListener is already set here, since field initializers run before the
        // constructor body; the first updateFeatures notifies nobody because no listener can be
        // registered yet.
        testScope.addListener(invokedTestsListener);
        updateFeatures();
    }

    public void dispose() {
        testScope.removeListener(invokedTestsListener);
    }

    /**
     * @return
     *          all underlying distinct features
     */
    public Collection<String> getFeatures() {
        // Returns the current snapshot itself; the field is reassigned on each update.
        return features;
    }

    // ---- private utils ---------------------------------------------------

    // update features in case of any change in underlying scope
    private ILightweightScopeListener invokedTestsListener = new LightweightScopeAdapter() {
        @Override
        public void propertiesChanged(ILightweightScope scope) {
            updateFeatures();
        }
    };

    protected void updateFeatures() {
        Collection<String> oldFeatures = this.features;
        this.features = testScope.getFeatures(false);

        // Without listeners the diff is skipped, but the snapshot is still replaced.
        if (listeners != null) {
            computeAndNotifyChange(oldFeatures, this.features);
        }
    }

    private void computeAndNotifyChange(Collection<String> oldFeatures, Collection<String> newFeatures) {
        // Example: old {a,b} and new {b,c} give added {c} and removed {a}; equal sets notify
        // nobody.
        Collection<String> added = new HashSet<String>(newFeatures);
        added.removeAll(oldFeatures);

        Collection<String> removed = new HashSet<String>(oldFeatures);
        removed.removeAll(newFeatures);

        if (!added.isEmpty() || !removed.isEmpty()) {
            notifyChange(added, removed);
        }
    }

    private void notifyChange(Collection<String> added, Collection<String> removed) {
        // Iterates over a copy so a callback may add or remove listeners; a throwing listener is
        // logged and the rest are still called.
        for (IFeatureManagerListener l : listeners.toArray(new IFeatureManagerListener[0])) {
            try {
                l.featuresChanged(added, removed);
            } catch (Throwable e) {
                ScenarioEditorPlugin.getDefault().logError(e);
            }
        }
    }

    public void addListener(IFeatureManagerListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<IFeatureManagerListener>();
        }

        listeners.add(listener);
    }

    public void removeListener(IFeatureManagerListener listener) {
        // The list is dropped once it is empty, which turns off diffing in updateFeatures.
        if (listeners != null && listeners.remove(listener) && listeners.isEmpty()) {
            listeners = null;
        }
    }
}
