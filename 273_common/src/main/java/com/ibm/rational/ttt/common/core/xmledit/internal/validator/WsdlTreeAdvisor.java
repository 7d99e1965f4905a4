/*
 * Advises on editing WSDL messages. In guided mode the constructor creates a WsdlBinder and binds
 * the message root, recording that root so dispose can unbind it. getGuidedEditingAdvisor picks an
 * advisor for each node by testing, in order: null, text node, envelope, operation invocation,
 * body, header binding, and an XSD declaration resolved through the operation context.
 * actionPerformed, reached from the base listener for non-binding actions, maps each element or
 * property change to the node that needs rebinding. rebind then reports the old and new bindings
 * to listeners as a BINDING_REPLACED change.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.validator;

import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlOperation;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.TextNodeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.TreeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.ttt.common.core.xmledit.ITreeElementAdvisor;
import com.ibm.rational.ttt.common.core.xmledit.IWsdlMessage;
import com.ibm.rational.ttt.common.core.xmledit.TreeAdvisorOptions;
import com.ibm.rational.ttt.common.core.xmledit.action.IXmlAction;
import com.ibm.rational.ttt.common.core.xmledit.action.XmlActionManager;
import com.ibm.rational.ttt.common.core.xmledit.action.XmlBindingChange;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IWSElementBinding;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXmlBinding;
import com.ibm.rational.ttt.common.core.xmledit.bindings.WSBindingActionFactory;
import com.ibm.rational.ttt.common.core.xmledit.extensions.WSHeaderExtensionContributorTable;
import com.ibm.rational.ttt.common.core.xmledit.internal.XSDTypedElementDeclaration;
import com.ibm.rational.ttt.common.core.xmledit.internal.advisor.EmptyWsdlMessageAdvisor;
import com.ibm.rational.ttt.common.core.xmledit.internal.advisor.NoActionsAdvisor;
import com.ibm.rational.ttt.common.core.xmledit.internal.advisor.TextNodeActionsAdvisor;
import com.ibm.rational.ttt.common.core.xmledit.internal.advisor.TypedXmlElementActionsAdvisor;
import com.ibm.rational.ttt.common.core.xmledit.internal.advisor.WsdlBodyActionsAdvisor;
import com.ibm.rational.ttt.common.core.xmledit.internal.advisor.WsdlEnvelopeActionsAdvisor;
import com.ibm.rational.ttt.common.core.xmledit.internal.advisor.WsdlHeaderActionsAdvisor;
import com.ibm.rational.ttt.common.core.xmledit.internal.advisor.WsdlRpcBodyActionsAdvisor;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.XmlBindingsUtil;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.ws.WSHeaderBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.ws.WsdlBinder;
import com.ibm.rational.ttt.common.core.xmledit.internal.context.IXSDSchemasContext;
import com.ibm.rational.ttt.common.core.xmledit.internal.context.WsdlOperationContext;

import java.util.Collections;
import java.util.List;

import org.eclipse.xsd.XSDElementDeclaration;
import org.eclipse.xsd.XSDTypeDefinition;

/**
 * An {@link ITreeAdvisor} for WSDL messages.
 */
public class WsdlTreeAdvisor extends AbstractXSDTreeAdvisor {

    /**
     * Null outside guided mode and after dispose. rebind uses it without a check; in normal flow
     * it is reached through the base listener, which is registered only in guided mode, when this
     * field is set.
     */
    private WsdlBinder binder;

    private WsdlOperationContext context;

    /**
     * The root that was actually bound, or null when nothing is bound, so disposeBindings unbinds
     * exactly that element even if the message root has changed since.
     */
    private XmlElement bindedRoot;

    /**
     * Creates a new advisor for the specified message
     *
     * @param message the message.
     * @param options options for the message
     * @param actionManager the action manager
     */
    public WsdlTreeAdvisor(IWsdlMessage message, TreeAdvisorOptions options, XmlActionManager actionManager) {
        super(message, options, actionManager);
        // The header extension table comes from the "ws.header.ext" option; the context is built
        // in every mode.
        context = new WsdlOperationContext(message,
                options.getOption("ws.header.ext", WSHeaderExtensionContributorTable.class));
        if (options.getOption("xsd.mode", 2) == 2) {
            binder = new WsdlBinder(context, options);
        }
        initBindings();
    }

    /**
     * Returns the new root binding, or null when there is no binder or the message has no root.
     */
    private IXmlBinding initBindings()  {
        if (binder != null && message.getRootElement() != null) {
            bindedRoot = message.getRootElement();
            return binder.bind(bindedRoot);
        }
        return null;
    }

    /**
     * Returns the removed binding so rebind can report it as the one being replaced.
     */
    private IXmlBinding disposeBindings() {
        if (binder != null && bindedRoot != null) {
            final IXmlBinding oldBinding = binder.unbind(bindedRoot);
            bindedRoot = null;
            return oldBinding;
        }
        return null;
    }

    @Override
    public void dispose() {
        // Unbinding must happen before binder is cleared, because disposeBindings needs it;
        // super.dispose then removes the action listener.
        disposeBindings();
        if( binder != null )
        {
            binder = null;
        }
        super.dispose();
    }

    @Override
    protected ITreeElementAdvisor getGuidedEditingAdvisor(TreeElement treeElement) {
        IWsdlMessage msg = (IWsdlMessage) message;
        // A null element stands for a message with no content, which gets the empty-message
        // advisor.
        if (treeElement == null) {
            return new EmptyWsdlMessageAdvisor((IWsdlMessage) message, options);
        }

        if (treeElement instanceof TextNodeElement) {
            return new TextNodeActionsAdvisor(message, (TextNodeElement) treeElement, options);
        }
        if (treeElement instanceof XmlElement) {
            final XmlElement xmlElement = (XmlElement) treeElement;
            // The order of these tests decides which advisor wins: the envelope is tested before
            // the invocation and body checks, and header bindings are tested before any XSD
            // resolution.
            if (WsdlOperationContext.isEnvelope(xmlElement)) {
                return new WsdlEnvelopeActionsAdvisor(context, msg, xmlElement, options);
            }

            WsdlOperation operation = msg.getOperation();
            if (WsdlOperationContext.isInvocation(operation, xmlElement)) {
                return new WsdlBodyActionsAdvisor(context, msg, xmlElement, options);
            }
            if (WsdlOperationContext.isBody(xmlElement)) {
                return new WsdlRpcBodyActionsAdvisor(msg, xmlElement, options);
            }

            IWSElementBinding binding = XmlBindingsUtil.getWSBinding(xmlElement);
            if (binding instanceof WSHeaderBinding) {
                return new WsdlHeaderActionsAdvisor((WSHeaderBinding) binding, getXmlBindingActionFactory(), context, options);
            }

            XSDElementDeclaration elemDecl;
            try {
                // An unknown namespace is treated as an undeclared element, which falls through to
                // NoActionsAdvisor.
                elemDecl = context.resolve(xmlElement);
            } catch (IXSDSchemasContext.UnknownNamespaceException e) {
                elemDecl = null;
            }
            if (elemDecl != null) {
                XSDTypeDefinition typeDef;
                try {
                    // A type resolved for the element takes precedence over the declaration's own
                    // type. An unknown namespace here leaves the type null, but the element still
                    // gets a typed advisor.
                    typeDef = context.resolveType(xmlElement);
                    if (typeDef == null) {
                        typeDef = elemDecl.getType();
                    }
                } catch (IXSDSchemasContext.UnknownNamespaceException e) {
                    typeDef = null;
                }
                return new TypedXmlElementActionsAdvisor(new XSDTypedElementDeclaration(elemDecl, typeDef), message, xmlElement, options);
            }
        }

        // Fallback for unresolved elements and for node kinds other than text nodes and
        // XmlElement.
        return new NoActionsAdvisor(message, treeElement, options);
    }

    @Override
    public void actionPerformed(IXmlAction action) {
        final List<IXmlAction.Change> changes = action.getChanges();

        for (IXmlAction.Change change : changes) {
            if (change instanceof IXmlAction.ElementChange) {
                final IXmlAction.ElementChange ec = (IXmlAction.ElementChange) change;
                // NAME and NAMESPACES changes alter how the parent sees the element, so the parent
                // is rebound. If getParent returns null, rebind rebuilds the bindings from the
                // root. VALUE, ATTRIBUTES and CHILDREN changes rebind the element itself.
                switch (ec.getKind()) {
                case NAME:
                case NAMESPACES:
                    rebind(ec.getElement().getParent());
                    break;
                case VALUE:
                case ATTRIBUTES:
                case CHILDREN:
                    rebind(ec.getElement());
                    break;
                default:
                    break;
                }
                continue;
            }
            if (change instanceof IXmlAction.SimplePropertyChange) {
                final IXmlAction.SimplePropertyChange spc = (IXmlAction.SimplePropertyChange) change;
                // Only a property rename triggers a rebind, and it rebinds the owning element;
                // other property changes are ignored.
                switch (spc.getKind()) {
                case NAME:
                    rebind((XmlElement)spc.getProperty().eContainer());
                    break;
                default:
                    break;
                }
            }
        }
    }

    private void rebind(TreeElement element) {
        // With no element, all bindings are dropped and rebuilt from the current root, and
        // listeners see the old root binding replaced by the new one, either of which may be null.
        if (element == null) {
            IXmlBinding oldBinding = disposeBindings();
            IXmlBinding newBinding = initBindings();

            XmlBindingChange change = new XmlBindingChange(newBinding);
            change.getDetails().add(new XmlBindingChange.Detail(XmlBindingChange.DetailKind.BINDING_REPLACED, oldBinding));
            notifyListeners(Collections.singletonList(change));
            return;
        }

        // A text node maps to its parent element; any other node kind gives no rebind and no
        // notification.
        XmlElement actual = null;
        if (element instanceof XmlElement) {
            actual = (XmlElement) element;
        } else if (element instanceof TextNodeElement) {
            actual = (XmlElement) ((TextNodeElement) element).getParent();
        }

        if (actual != null) {
            // The old binding is read before binder.rebind replaces it, preferring the WS binding
            // and falling back to the XSD binding.
            IXmlBinding oldBinding = XmlBindingsUtil.getWSBinding(actual);
            if (oldBinding == null) {
                oldBinding = XmlBindingsUtil.getXSDBinding(actual);
            }

            IXmlBinding newBinding = binder.rebind(actual);

            XmlBindingChange change = new XmlBindingChange(newBinding);
            change.getDetails().add(new XmlBindingChange.Detail(XmlBindingChange.DetailKind.BINDING_REPLACED, oldBinding));
            notifyListeners(Collections.singletonList(change));
        }
    }

    @Override
    public WSBindingActionFactory getXmlBindingActionFactory() {
        // Builds a new factory on each call using the current binder, which is null outside guided
        // mode.
        return new WSBindingActionFactory((IWsdlMessage) message, binder);
    }
}
