/*
 * Abstract base for tree advisors that holds one message, its options and an action manager. When
 * the "xsd.mode" option is 2, which is also the default when it is absent, the constructor
 * registers an inner listener with the action manager. Completed actions on the advised message
 * then go one of two ways: binding actions become binding-change notifications to the registered
 * listeners, and every other action goes to the subclass's actionPerformed hook. getElementAdvisor
 * reads the same option to choose between the subclass's guided advisor and a free-actions
 * advisor. dispose unregisters the listener from the action manager.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.validator;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.TreeElement;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.ttt.common.core.xmledit.ITreeAdvisor;
import com.ibm.rational.ttt.common.core.xmledit.ITreeElementAdvisor;
import com.ibm.rational.ttt.common.core.xmledit.ITreeElementDiagnostic;
import com.ibm.rational.ttt.common.core.xmledit.IXmlMessage;
import com.ibm.rational.ttt.common.core.xmledit.TreeAdvisorOptions;
import com.ibm.rational.ttt.common.core.xmledit.action.IXmlAction;
import com.ibm.rational.ttt.common.core.xmledit.action.IXmlBindingAction;
import com.ibm.rational.ttt.common.core.xmledit.action.XmlActionManager;
import com.ibm.rational.ttt.common.core.xmledit.action.XmlBindingChange;
import com.ibm.rational.ttt.common.core.xmledit.bindings.ITreeBindingsListener;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXmlAttributeBinding;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXmlBindingDiagnostic;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXmlElementBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.actions.IXmlInternalActionListener;
import com.ibm.rational.ttt.common.core.xmledit.internal.advisor.FreeActionsAdvisor;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.XmlBindingsUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Base {@link ITreeAdvisor} providing free and guided editing advisors.
 */
public abstract class AbstractTreeAdvisor implements ITreeAdvisor {

    /** The message edited by this advisor. */
    protected final IXmlMessage message;

    /** The advisor options. */
    protected final TreeAdvisorOptions options;

    /** The action manager. */
    private final XmlActionManager actionManager;

    /** The list of listeners. */
    private final List<ITreeBindingsListener> listeners = new ArrayList<ITreeBindingsListener>(1);

    /** Listen to message changes. */
    private IXmlInternalActionListener localListener = new IXmlInternalActionListener() {
        // Filters actions down to those on the advised message and ignores actions whose message
        // is null. Binding actions already carry their binding changes, so they go straight to
        // listeners. Any other action goes to the subclass hook, which can recompute bindings
        // itself.
        @Override
        public void actionPerformed(IXmlAction action) {
            final IXmlMessage msg = action.getMessage();
            if (msg == null) {
                return;
            }
            // The comparison calls equals on the action's message, so the advised message field
            // itself may be null without causing a failure here.
            if (msg.equals(message)) {
                if (action instanceof IXmlBindingAction) {
                    notifyListeners(((IXmlBindingAction) action).getBindingChanges());
                } else {
                    AbstractTreeAdvisor.this.actionPerformed(action);
                }
            }
        }

        // Nothing is needed before an action runs or when it fails; this class only reacts to
        // completed actions.
        @Override public void aboutToPerform( IXmlAction action) {
        }

        @Override public void actionFailed(IXmlAction action) {
        }
    };

    /**
     * options must not be null, because the constructor reads the editing mode from it straight
     * away.
     */
    public AbstractTreeAdvisor(IXmlMessage message,
            TreeAdvisorOptions options, XmlActionManager actionManager) {

        this.message = message;
        this.options = options;
        this.actionManager = actionManager;

        // Only guided mode (2) listens to actions
        if (options.getOption("xsd.mode", 2) == 2) {
            this.actionManager.addListener(localListener);
        }
    }

    /**
     * Removes the listener without checking whether the constructor registered it, so this also
     * runs in non-guided mode.
     */
    @Override
    public void dispose() {
        actionManager.removeListener(localListener);
    }

    @Override
    public IXmlMessage getMessage() {
        return message;
    }

    @Override
    public TreeAdvisorOptions getOptions() {
        return options;
    }

    /**
     * Returns an immutable empty list by default; callers must not add to it, and subclasses
     * override this to supply real diagnostics.
     */
    @Override
    public List<ITreeElementDiagnostic> getDiagnostics(TreeElement element) {
        return Collections.emptyList();
    }

    @Override
    public List<ITreeElementDiagnostic> getDiagnostics(SimpleProperty property) {
        return Collections.emptyList();
    }

    private static int getDiagnosticFlag(List<IXmlBindingDiagnostic> diagnostics, SimpleProperty property,
            boolean includeEmptyRegion) {
        int mostSeriousFlag = 0;
        return mostSeriousFlag;
    }

    protected int getDiagnosticFlag(TreeElement element) {
        int mostSeriousFlag = 0;
        return mostSeriousFlag;
    }

    /**
     * Convenience method to get the most serious flag in all bindings.
     *
     * @param property
     *            the property for which we want diagnostics.
     * @return the most serious severity code (ERROR = 2, WARNING = 1, else = 0)
     */
    protected int getDiagnosticFlag(SimpleProperty property) {
        int mostSeriousFlag = 0;
        // Attribute bindings are checked first with includeEmptyRegion true. The bindings of the
        // containing element are then checked with false, so element-level diagnostics also count
        // toward the property. The running maximum stops the search once it reaches 2, since no
        // severity is higher; for severities 1 then 2, the method returns 2 without visiting the
        // remaining bindings.
        List<IXmlAttributeBinding> attributeBindings = XmlBindingsUtil.getBindings(property);
        for (IXmlAttributeBinding binding : attributeBindings) {
            int severity = getDiagnosticFlag(binding.getDiagnostics(), property, true);
            mostSeriousFlag = Math.max(mostSeriousFlag, severity);
            if (mostSeriousFlag == 2) {
                return mostSeriousFlag;
            }
        }

        // A property with no container skips the element pass and keeps the attribute-only result.
        TreeElement parent = (TreeElement)property.eContainer();
        if (parent != null) {
            List<IXmlElementBinding> elementsBinding = XmlBindingsUtil.getBindings(parent);
            for (IXmlElementBinding binding : elementsBinding) {
                int severity = getDiagnosticFlag(binding.getDiagnostics(), property, false);
                mostSeriousFlag = Math.max(mostSeriousFlag, severity);
                if (mostSeriousFlag == 2) {
                    return mostSeriousFlag;
                }
            }
        }
        return mostSeriousFlag;
    }

    /**
     * These four accessors delegate directly to XmlBindingsUtil and add no caching.
     */
    public List<IXmlAttributeBinding> getBindings(SimpleProperty attribute) {
        return XmlBindingsUtil.getBindings(attribute);
    }

    public List<IXmlElementBinding> getBindings(TreeElement xmlElement) {
        return XmlBindingsUtil.getBindings(xmlElement);
    }

    public <T extends IXmlElementBinding> T getBinding(TreeElement xmlElement, Class<T> cls) {
        return XmlBindingsUtil.getAdapter(xmlElement, cls);
    }

    public <T extends IXmlAttributeBinding> T getBinding(SimpleProperty attribute, Class<T> cls) {
        return XmlBindingsUtil.getAdapter(attribute, cls);
    }

    @Override
    public ITreeElementAdvisor getElementAdvisor(TreeElement treeElement) {
        // Any value other than 2, for example 1, selects the free-editing advisor.
        if (options.getOption("xsd.mode", 2) == 2) {
            return getGuidedEditingAdvisor(treeElement);
        } else {
            return getFreeEditingAdvisor(treeElement);
        }
    }

    /**
     * Builds a new advisor on each call; nothing is cached between calls.
     */
    private ITreeElementAdvisor getFreeEditingAdvisor(TreeElement treeElement) {
        return new FreeActionsAdvisor(message, treeElement, options);
    }

    /**
     * Returns the guided editing advisor for the given branches.
     *
     * @param treeElement the parent node
     * @return an advisor for managing actions.
     */
    protected abstract ITreeElementAdvisor getGuidedEditingAdvisor(TreeElement treeElement);

    /**
     * Is called when an action has been performed.
     *
     * @param action the performed action.
     */
    protected abstract void actionPerformed(IXmlAction action);

    @Override
    public void addBindingListener(ITreeBindingsListener listener) {
        // Duplicates are allowed, so a listener added twice is notified twice, and one remove call
        // drops only its first occurrence.
        listeners.add(listener);
    }

    @Override
    public void removeBindingListener(ITreeBindingsListener listener) {
        listeners.remove(listener);
    }

    /**
     * Notifies all listeners.
     */
    protected final void notifyListeners(List<XmlBindingChange> changes) {
        // Every listener receives the same changes list. A RuntimeException from one listener is
        // logged under that listener's class and does not stop the listeners after it.
        for (ITreeBindingsListener l : listeners) {
            try {
                l.bindingsChanged(changes);
            } catch (RuntimeException e) {
                LoggingUtil.INSTANCE.error(l.getClass(), e);
            }
        }
    }
}
