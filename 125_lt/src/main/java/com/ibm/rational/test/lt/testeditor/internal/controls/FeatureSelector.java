/*
 * Shows the available licensed features as a checkbox tree grouped under top-level features.
 * selectedFeatures holds only the user's own choices. Forced features are drawn checked and gray
 * and cannot be toggled, while filtered features are hidden. processFeatures turns
 * FeatureManager's flat list into a parent-to-children map that FeatureContentProvider serves; the
 * label and check-state providers read the three lists. FeatureCheckStateListener updates the
 * selection, checking parents along with a child and unchecking children along with a parent, then
 * notifies the context. validate requires a non-empty selection whose combination with the forced
 * features AddFeaturesChange accepts.
 */
package com.ibm.rational.test.lt.testeditor.internal.controls;

import com.ibm.rational.test.lt.licensing.feature.Feature;
import com.ibm.rational.test.lt.licensing.feature.FeatureManager;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.internal.change.AddFeaturesChange;
import com.ibm.rational.test.lt.ui.wizards.AbstractSelector;
import com.ibm.rational.test.lt.ui.wizards.ISelectorContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.ICheckStateProvider;
import org.eclipse.jface.viewers.IColorProvider;
import org.eclipse.jface.viewers.IFontProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;

public class FeatureSelector extends AbstractSelector  {

    private CheckboxTreeViewer m_viewer;

    private FeatureContentProvider m_contentProvider;

    /**
     * Ids hidden from the tree. It starts as an empty list, not null.
     */
    private List<String> filteredFeatures = Collections.emptyList();
    /**
     * setForcedFeatures stores the caller's list as given, possibly null, so every use checks for
     * null.
     */
    private List<String> forcedFeatures = Collections.emptyList();
    /**
     * User-chosen ids only; the setters keep it disjoint from the forced and filtered lists.
     */
    private List<String> selectedFeatures = new ArrayList<String>();

    public FeatureSelector(ISelectorContext context) {
        super(context);

        m_contentProvider = new FeatureContentProvider();
    }

    /**
     * Copies the argument and drops hidden ids from the selection. Resetting the input makes the
     * viewer filter run again over the new list.
     */
    public void setFilteredFeatures(List<String> filteredFeatures) {
        this.filteredFeatures = new ArrayList<String>(filteredFeatures);
        selectedFeatures.removeAll(filteredFeatures);
        if(m_viewer != null) {
            updateViewerInput();
        }
    }

    /**
     * Refresh makes the label and check-state providers re-read the new list, graying and checking
     * the forced ids.
     */
    public void setForcedFeatures(List<String> forcedFeatures) {
        this.forcedFeatures = forcedFeatures;
        if(forcedFeatures != null) {
            selectedFeatures.removeAll(forcedFeatures);
        }
        if(m_viewer!= null) {
            m_viewer.refresh();

        }
    }

    /**
     * Refills the existing list instead of replacing it, so the collection already returned by
     * getSelectedFeatures sees the update.
     */
    public void setSelectedFeatures(List<String> selectedFeatures) {
        this.selectedFeatures.clear();
        this.selectedFeatures.addAll(selectedFeatures);

        if(forcedFeatures != null)
            this.selectedFeatures.removeAll(forcedFeatures);
        if(filteredFeatures != null)
            this.selectedFeatures.removeAll(filteredFeatures);

        if(m_viewer != null) {
            m_viewer.refresh();
        }
    }

    @Override
    protected void fillClientArea(final Composite parent) {
        Label label = new Label(parent, SWT.NULL);
        label.setText(LoadTestEditorPlugin.getResourceString("ProtSel.Label")); //$NON-NLS-1$
        label.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false));

        m_viewer = new CheckboxTreeViewer(parent, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
        m_viewer.getTree().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        m_viewer.addCheckStateListener(new FeatureCheckStateListener());

        m_viewer.setContentProvider(m_contentProvider);
        m_viewer.setLabelProvider(new FeatureLabelProvider());
        m_viewer.setCheckStateProvider(new FeatureCheckStateProvider());

        // Expand all
        m_viewer.setAutoExpandLevel(-1);

        // No need to show filtered features
        if(filteredFeatures != null) {
            // Reads the field each time it runs, so later calls to setFilteredFeatures take effect
            // on the next refresh or input change.
            m_viewer.addFilter(new ViewerFilter() {
                @Override
                public boolean select(Viewer viewer, Object parentElement, Object element) {
                    String fid = (String)element;
                    return !filteredFeatures.contains(fid);
                }
            });

        }
        if(forcedFeatures != null) {
            m_viewer.addCheckStateListener(new ICheckStateListener() {
                @Override
                public void checkStateChanged(CheckStateChangedEvent event) {
                }
            });
        }

        updateViewerInput();
    }

    protected void updateViewerInput() {
        // Rebuilds the tree from FeatureManager on every call. When a forced list exists, forced
        // and selected ids are checked together; for example forced [A] and selected [B] check A
        // and B.
        final Map<String, List<String>> featuresTree = processFeatures(FeatureManager.instance.getAvailableFeatures());
        m_viewer.setInput(featuresTree);
        if(forcedFeatures != null) {
            List<String> checked = new ArrayList<String>(forcedFeatures);
            checked.addAll(selectedFeatures);
            m_viewer.setCheckedElements(checked.toArray());
        }

    }

    /**
     * @return A tree representation of a given flat features list
     */
    private static Map<String, List<String>> processFeatures(List<Feature> availableFeatures) {
        // Top-level keys are features with no parent or marked primary; every other feature is
        // listed under its parent's id. For example, A with no parent, B primary under A, C under
        // B and D under A give keys A and B, with A:[D] and B:[C]. HashMap leaves the root order
        // unspecified.
        Map<String, List<String>> primFeatures = new HashMap<String, List<String>>();
        List<Feature> allFeatures = new ArrayList<Feature>(availableFeatures);

        // 1st pass: items without a parent, and primary items, become top-level items
        for (Feature feature : availableFeatures) {
            if(feature.getParent() == null) {
                primFeatures.put(feature.getId(), new ArrayList<String>());
                allFeatures.remove(feature);
            } else if(feature.isPrimary()) {
                primFeatures.put(feature.getId(), new ArrayList<String>());
                allFeatures.remove(feature);
            }
        }

        // 2nd pass: Organize the children list of the primary categories
        for (Feature feature : allFeatures) {
            // Needs each remaining feature's parent to be one of the top-level keys, since
            // otherwise get returns null.
            List<String> dependantFeatures = primFeatures.get(feature.getParent().getId());
            dependantFeatures.add(feature.getId());
        }

        return primFeatures;
    }

    /**
     * Returns the live list, not a copy.
     */
    public Collection<String> getSelectedFeatures() {
        return selectedFeatures;
    }

    @Override
    public void loadDialogSettings(IDialogSettings ds) {
        // Not used here
    }

    @Override
    public void saveDialogSettings(IDialogSettings ds) {
        // Not used here
    }

    @Override
    public boolean validate(boolean updateMessage) {
        if(!validateNotEmpty(updateMessage))
            return false;

        if(!validateFeaturesCombination(updateMessage))
            return false;

        return true;
    }

    public boolean validateNotEmpty(boolean updateMessage) {
        // At least one feature must be selected
        if(getSelectedFeatures().isEmpty()) {
            if(updateMessage) {
                context.setMessage(Messages.FEAT_SEL_NO_SELECTION, IMessageProvider.ERROR);
            }
            return false;
        }
        return true;
    }

    /**
     * Forced features count toward the combination check even though they are kept out of the
     * selection.
     */
    public boolean validateFeaturesCombination(boolean updateMessage) {
        ArrayList<String> allFeatures = new ArrayList<String>(getSelectedFeatures());
        if(forcedFeatures != null)
            allFeatures.addAll(forcedFeatures);
        if(!AddFeaturesChange.validateFeatureCombination(allFeatures)) {
            if(updateMessage) {
                context.setMessage(Messages.FEAT_SEL_INVALID_COMBO, IMessageProvider.ERROR);
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * Roots are the map's keys and children are the mapped lists. Ids with no entry are leaves.
     */
    private static class FeatureContentProvider implements ITreeContentProvider {

        private Map<String, List<String>> featuresTree;

        @Override
        public Object[] getChildren(Object parentElement) {
            final String id = (String)parentElement;
            List<String> list = featuresTree.get(id);
            return list == null ? new Object[0] : list.toArray();
        }

        @Override
        public Object getParent(Object element) {
            final String id = (String)element;
            Feature f = FeatureManager.instance.getFeature(id);
            // Returns null for top-level features, matching processFeatures, so the parent
            // recursion in addFeature stops at the root.
            return f.isPrimary() || f.getParent() == null ? null : f.getParent().getId();
        }

        @Override
        public boolean hasChildren(Object parentElement) {
            final String id = (String)parentElement;
            List<String> list = featuresTree.get(id);
            return list == null || list.isEmpty() ? false : true;
        }

        @Override
        public Object[] getElements(Object inputElement) {
            return featuresTree.keySet().toArray();
        }

        @Override
        public void dispose() {
            // Nothing to do here
        }

        @SuppressWarnings("unchecked")
        @Override
        public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
            featuresTree = (Map<String,List<String>>)newInput;
        }

    }

    private class FeatureLabelProvider extends LabelProvider implements IFontProvider, IColorProvider {

        @Override
        public String getText(Object element) {
            String id = (String)element;
            return FeatureManager.instance.getFeature(id).getName();
        }

        @Override
        public Font getFont(Object element) {
            // The user's own selections are drawn bold. A null result keeps the default font.
            return  selectedFeatures.contains(element) ? JFaceResources.getFontRegistry().getBold(JFaceResources.DIALOG_FONT) : null;
        }

        @Override
        public Color getForeground(Object element) {
            // Forced features are drawn gray so they read as fixed.
            return forcedFeatures != null && forcedFeatures.contains(element) ?
                    Display.getCurrent().getSystemColor( SWT.COLOR_GRAY): null;
        }

        @Override
        public Color getBackground(Object element) {
            return null;
        }
    }

    private class FeatureCheckStateProvider implements ICheckStateProvider {

        @Override
        public boolean isChecked(Object element) {
            // Forced ids always report checked, so after the listener ignores an uncheck the
            // refresh shows them checked again.
            if(selectedFeatures.contains(element))
                return true;
            if(forcedFeatures != null && forcedFeatures.contains(element))
                return true;
            return false;
        }

        @Override
        public boolean isGrayed(Object element) {
            return false;
        }
    }

    private class FeatureCheckStateListener implements ICheckStateListener {
        @Override
        public void checkStateChanged(CheckStateChangedEvent event) {
            final String feature = (String)event.getElement();
            if(event.getChecked())
                addFeature(feature);
            else
                removeFeature(feature);

            // Refreshes labels and check states for every node, since the recursion may have
            // changed parents or children besides the clicked element.
            m_viewer.refresh(true);

            context.contentChanged(FeatureSelector.this);
        }

        /**
         * Checking a feature also selects its parent, up to a top-level feature. Forced ids are
         * skipped, which also ends the climb, as they already show checked.
         */
        private void addFeature(String feature) {
            if(forcedFeatures != null && forcedFeatures.contains(feature))
                return;

            if(!selectedFeatures.contains(feature))
                selectedFeatures.add(feature);

            // Recurse on parents
            String parent = (String)m_contentProvider.getParent(feature);
            if(parent != null) {
                addFeature(parent);
            }
        }

        /**
         * Unchecking removes the feature and, recursively, its children, so no child stays
         * selected without its parent. A forced child ends the descent, so its own children are
         * left unchanged.
         */
        private void removeFeature(String feature) {
            if(forcedFeatures != null && forcedFeatures.contains(feature))
                return;

            selectedFeatures.remove(feature);

            // Recurse on children
            Object[] children = m_contentProvider.getChildren(feature);
            for (Object child : children) {
                removeFeature((String)child);
            }
        }

    }
}
