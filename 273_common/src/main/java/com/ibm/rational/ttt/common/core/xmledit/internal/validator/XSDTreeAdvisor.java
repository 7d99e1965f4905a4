/*
 * Chooses a guided-editing advisor for each node of an XML message from the XSD declaration its
 * element resolves to, and keeps XSD bindings on the message's element tree up to date. The
 * constructor binds the whole hierarchy from the root element and dispose unbinds it.
 * actionPerformed turns each element or property change from an editing action into a rebind of
 * the affected subtree, followed by a binding-change notification to listeners. The binder is
 * shared by binding, rebinding and the action factory, and exists in only one XSD mode; without
 * it, the bind, unbind and rebind steps are skipped.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.validator;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.TextNodeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.TreeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.ttt.common.core.xmledit.ITreeElementAdvisor;
import com.ibm.rational.ttt.common.core.xmledit.IXmlMessage;
import com.ibm.rational.ttt.common.core.xmledit.TreeAdvisorOptions;
import com.ibm.rational.ttt.common.core.xmledit.action.IXmlAction;
import com.ibm.rational.ttt.common.core.xmledit.action.XmlActionManager;
import com.ibm.rational.ttt.common.core.xmledit.action.XmlBindingChange;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXSDElementDeclarationBinding;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXmlBinding;
import com.ibm.rational.ttt.common.core.xmledit.bindings.XmlBindingActionFactory;
import com.ibm.rational.ttt.common.core.xmledit.extensions.WSHeaderExtensionContributorTable;
import com.ibm.rational.ttt.common.core.xmledit.internal.XSDTypedElementDeclaration;
import com.ibm.rational.ttt.common.core.xmledit.internal.advisor.EmptyXmlCallAdvisor;
import com.ibm.rational.ttt.common.core.xmledit.internal.advisor.NoActionsAdvisor;
import com.ibm.rational.ttt.common.core.xmledit.internal.advisor.TextNodeActionsAdvisor;
import com.ibm.rational.ttt.common.core.xmledit.internal.advisor.TypedXmlElementActionsAdvisor;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.XmlBindingsUtil;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.xsd.XSDBinder;
import com.ibm.rational.ttt.common.core.xmledit.internal.context.IXSDSchemasContext;
import com.ibm.rational.ttt.common.core.xmledit.internal.context.SchemaResolverFactory;
import com.ibm.rational.ttt.common.core.xmledit.internal.context.XmlCallSchemasContext;

import java.util.Collections;
import java.util.List;

import org.eclipse.xsd.XSDElementDeclaration;
import org.eclipse.xsd.XSDTypeDefinition;

public class XSDTreeAdvisor extends AbstractXSDTreeAdvisor {
    
    /**
     * Null unless option "xsd.mode" is 2. Every method here that calls it checks for null first,
     * except the action factory, which receives it as is.
     */
    private XSDBinder binder;

    /**
     * initBindings runs after super(...) because it reads the inherited message field; if the
     * message has no root element, nothing is bound yet.
     */
    public XSDTreeAdvisor(IXmlMessage message,
            TreeAdvisorOptions options, 
            XmlActionManager actionManager) {
        super(message, options, actionManager);
        
        // a binder is only created in real-time XSD mode (2)
        if(options.getOption("xsd.mode", 2) == 2) {
            // The schema resolver is built for this message using the WS header extension table
            // taken from the options, and the same options are passed on to the binder.
            this.binder = new XSDBinder(SchemaResolverFactory.getSchemaResolver(
                    message, 
                    options.getOption("ws.header.ext", WSHeaderExtensionContributorTable.class)), 
                    options); 
        }
        
        initBindings();
    }
    
    /*
     * (non-Javadoc)
     * @see com.ibm.rational.ttt.common.core.xmledit.internal.validator.AbstractXSDTreeAdvisor#dispose()
     */
    public void dispose() {
        // Bindings are removed from the element tree before the superclass disposal runs.
        disposeBindings();
        super.dispose();
    }
    
    /**
     * Binds the element hierarchy from the root element down and returns the resulting binding;
     * returns null when there is no binder or the message has no root.
     */
    private IXSDElementDeclarationBinding initBindings() {
        if(binder != null && message.getRootElement()!=null) {
            return binder.bindHierarchy(message.getRootElement(), null);
        }
        return null;
    }

    /**
     * Counterpart of initBindings: unbinds from the root and returns the binding that was removed,
     * so a complete rebind can report it as the replaced binding; returns null under the same
     * conditions.
     */
    private IXSDElementDeclarationBinding disposeBindings() {
        if(binder != null && message.getRootElement()!=null) {
            final XmlElement rootElement= message.getRootElement();
            final IXSDElementDeclarationBinding oldBinding = binder.unbindHierarchy(rootElement);
            return oldBinding;
        }
        return null;
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.rational.ttt.common.core.xmledit.internal.validator.AbstractXSDTreeAdvisor#getGuidedEditingAdvisor(com.ibm.rational.test.lt.models.wscore.datamodel.xml.TreeElement)
     */
    protected ITreeElementAdvisor getGuidedEditingAdvisor(
            final TreeElement treeElement) {
        
            // A null node gets the advisor for an empty call.
            if(treeElement==null) {
                return new EmptyXmlCallAdvisor(message, options);
            }
            
            if(treeElement instanceof TextNodeElement) {
                return new TextNodeActionsAdvisor(message, (TextNodeElement)treeElement, options);
            }
            else if(treeElement instanceof XmlElement) {
                final XmlElement xmlElement = (XmlElement) treeElement;
                // A new schema context is created on every call rather than kept in a field.
                final XmlCallSchemasContext context = new XmlCallSchemasContext(message); 
                XSDElementDeclaration elemDecl;
                try {
                    // An element whose namespace is unknown is handled like one with no
                    // declaration and falls through to the no-actions advisor.
                    elemDecl = context.resolve(xmlElement);
                } catch (IXSDSchemasContext.UnknownNamespaceException e) {
                    elemDecl= null;
                }
                if (elemDecl != null) {
                    XSDTypeDefinition type;
                    try {
                        // The type the context resolves for the element takes precedence; when it
                        // returns null, the declaration's own type is used. If the namespace
                        // lookup fails here, the type stays null, but the typed advisor is still
                        // returned with the declaration.
                        type= context.resolveType(xmlElement);
                        if (type == null) {
                            type= elemDecl.getType();
                        }
                    } catch (IXSDSchemasContext.UnknownNamespaceException e) {
                        type= null;
                    }
                    return new TypedXmlElementActionsAdvisor(
                            new XSDTypedElementDeclaration(elemDecl, type),
                            message, xmlElement, options);
                }
            }

            // Reached for nodes that are neither text nor element, and for elements with no
            // resolvable declaration.
            return new NoActionsAdvisor(message, treeElement, options);
        }

	/*
	 * (non-Javadoc)
	 * @see com.ibm.rational.ttt.common.core.xmledit.action.IXmlActionListener#actionPerformed(com.ibm.rational.ttt.common.core.xmledit.action.IXmlAction)
	 */
	public void actionPerformed(IXmlAction action) {
		
		// Examine the changes from the action:
		List<IXmlAction.Change> changes= action.getChanges();
		// Each change is handled on its own, so an action with several changes can trigger several
		// rebinds and notifications.
		for (IXmlAction.Change change: changes) {
		    if (change instanceof IXmlAction.ElementChange) {
                IXmlAction.ElementChange ec= (IXmlAction.ElementChange)change;
                switch (ec.getKind()) {
                // Renaming rebinds from the parent so that the element is resolved again in its
                // parent's context; a null parent makes rebind perform a complete rebind of the
                // message.
                case NAME:
                case NAMESPACES:
                	// the name may mean a different schema applies, so the binding should be re-established:
                    rebind(ec.getElement().getParent());
                	break;
                // These kinds rebind only the changed element's own hierarchy.
                case VALUE:
                case ATTRIBUTES:
                case CHILDREN:
                	// possibly the advisor might be different (but can it switch
                	// between modes ? until the actionPerformed method is completed =>
                	// if the value changes from empty to non-empty, the adviser should
                	// switch from no actions to typed element actions)
                	rebind(ec.getElement());
                    break;
                }
            }
            else if (change instanceof IXmlAction.SimplePropertyChange) {
                // Kinds other than NAME are ignored; the property's EMF container is cast to
                // XmlElement and that element is rebound.
                IXmlAction.SimplePropertyChange spc= (IXmlAction.SimplePropertyChange)change;
                switch (spc.getKind()) {
                case NAME:
                	rebind((XmlElement) spc.getProperty().eContainer());
                	break;
                }
            }
		}		
	}

	/**
	 * Rebinds around one node and tells listeners. Null means a complete rebind: the root binding
	 * is unbound, a new one is bound, and a single change carries the new binding with the old one
	 * as the replaced detail. A text node is handled through its parent element; other node kinds
	 * skip rebindHierarchy.
	 */
	private void rebind(TreeElement element) {
	    XmlElement actual= null;
	    if (element == null) {
            // complete re-bind request:
            final IXmlBinding oldBinding = disposeBindings();
            final IXmlBinding newBinding = initBindings();
            final XmlBindingChange change= new XmlBindingChange(newBinding);
            change.getDetails().add(new XmlBindingChange.Detail(XmlBindingChange.DetailKind.BINDING_REPLACED, oldBinding));
            notifyListeners(Collections.singletonList(change));
            return;
        }
        else if (element instanceof XmlElement) {
	        actual= (XmlElement)element;
	    }
	    else if (element instanceof TextNodeElement) {
	        actual= (XmlElement)((TextNodeElement)element).getParent();
	    }
	    if (actual != null && binder != null) {
		    binder.rebindHierarchy(actual);
	    }
	    // Listeners get the binding now attached to the element; no notification is sent if the
	    // element carries none.
	    IXSDElementDeclarationBinding binding= XmlBindingsUtil.getAdapter(actual, IXSDElementDeclarationBinding.class);
	    if (binding != null) {
            final XmlBindingChange change= new XmlBindingChange(binding);
            // kind of a hack : the unbind/bind event is completely defaulted, that is the complete binding is
            // return in the old state as well (so the informed client will have to interrogate the hierarchy
            // to decide what to do...
            change.getDetails().add(new XmlBindingChange.Detail(XmlBindingChange.DetailKind.BINDING_REPLACED, null));
            notifyListeners(Collections.singletonList(change));
	    }
    }

	/**
	 * A new factory is created on each call, sharing this advisor's message and binder; the binder
	 * is null outside mode 2.
	 */
	public XmlBindingActionFactory getXmlBindingActionFactory() {
	    return new XmlBindingActionFactory(this.message, binder);    
	}
	
}
