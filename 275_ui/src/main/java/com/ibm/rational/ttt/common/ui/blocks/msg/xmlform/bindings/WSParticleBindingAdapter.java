/*
 * Shows a web-service particle bound to a schema element declaration as a particle in the XML
 * form. Its occurrence bounds come from the binding's minOccurs and maxOccurs, so unlike a WSDL
 * part it can hold a list of several children. Labels and tooltips are derived from the element
 * declaration and its type. Optional toggling, insertion and removal all become actions from the
 * advisor's WSBindingActionFactory. setObject must be called first, because every method reads the
 * stored binding.
 */
package com.ibm.rational.ttt.common.ui.blocks.msg.xmlform.bindings;

import com.ibm.rational.ttt.common.core.xmledit.ITreeAdvisor;
import com.ibm.rational.ttt.common.core.xmledit.XSDUtils;
import com.ibm.rational.ttt.common.core.xmledit.action.IXmlAction;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IWSChildBinding;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IWSParticleBinding;
import com.ibm.rational.ttt.common.core.xmledit.bindings.WSBindingActionFactory;
import com.ibm.rational.ttt.common.ui.blocks.msg.MSGMSG;
import com.ibm.rational.ttt.common.ui.blocks.msg.xml.XmlContentManager;
import com.ibm.rational.ttt.common.ui.formview.IFormContentProvider;

import org.eclipse.xsd.XSDElementDeclaration;
import org.eclipse.xsd.XSDTypeDefinition;

public class WSParticleBindingAdapter extends AbstractParticleBindingAdapter<IWSChildBinding> {

    /**
     * Set only by setObject, and every method dereferences it, so it must be assigned before the
     * adapter is used.
     */
    protected IWSParticleBinding binding;
    
    public WSParticleBindingAdapter(XmlContentManager manager) {
        super(manager);
    }
    
    public void setObject(IWSParticleBinding binding) {
        this.binding = binding;
        // The bounds are passed through unchanged, so a maxOccurs above 1 lets this adapter hold
        // several children, unlike the fixed 0..1 or 1..1 of a part.
        setContext(binding.getAllChildBindings(), binding.getMinOccurs(), binding.getMaxOccurs());        
    }

    @Override
    protected String check() {
        return null; // nothing to check
    }

    @Override
    public Object[] getListElements() {
        // Returns a new array of the same children given to setContext, in the same order.
        return binding.getAllChildBindings().toArray();
    }

    @Override
    protected String getChildListText() {
        // The label is the same whether or not children are listed, because both text methods
        // render the element declaration the same way.
        return XSDUtils.toString(binding.getElementDeclaration());
    }

    @Override
    protected String getNoChildText() {
        return XSDUtils.toString(binding.getElementDeclaration());
    }
    
    @Override
    protected String getChildListTooltipText() {
        return null;
    }

    
    @Override
    protected String getNoChildTooltipText() {
        XSDElementDeclaration elemDecl = binding.getElementDeclaration();
        if (elemDecl != null) {
            // Starts with the element label and the element's alias URI; a newline, the type label
            // and the type's alias URI follow only when a type definition exists, otherwise the
            // tooltip is one line.
            StringBuffer buf = new StringBuffer();
            buf.append(MSGMSG.XMF_ELEMENT);
            buf.append(elemDecl.getAliasURI());
            XSDTypeDefinition td = elemDecl.getTypeDefinition();
            if (td != null) {
                buf.append('\n');
                buf.append(MSGMSG.XMF_TYPE);
                buf.append(td.getAliasURI());            
            }
            return buf.toString();
        }
        // With no element declaration, there is no tooltip.
        return null;
    }

    @Override
    public String[] getProblems() {
        return getProblems(binding);
    }
    
    @Override
    public IFormContentProvider.Severity getProblemSeverity() {
        return getSeverity(binding);
    }
    
    @Override
    public Object simplify() {
        // Only the SIMPLIFY situation yields the unique child; all other situations return null.
        if (situation == Situation.SIMPLIFY) {
            return uniqueChild;
        }
        return null;
    }

    @Override
    public Object getParent() {
        return binding.getParentBinding();
    }
    
    @Override
    protected IXmlAction internalGetOptionalChangeAction(ITreeAdvisor advisor, boolean selected) {
        // Selecting with no child adds one at index 0; deselecting with a child removes it; when
        // the state already matches, null is returned.
        if (selected && uniqueChild == null) {
            // The cast requires a WSBindingActionFactory; any other factory throws
            // ClassCastException.
            WSBindingActionFactory factory = (WSBindingActionFactory) advisor.getXmlBindingActionFactory();            
            return factory.getAddParticleChildAction(binding, 0);
        }
        if (!selected && uniqueChild != null) {
            WSBindingActionFactory factory = (WSBindingActionFactory) advisor.getXmlBindingActionFactory();
            return factory.getRemoveElementChildAction(uniqueChild);
        }
        return null;
    }
    

    @Override
    protected int getActionFlags() {
        // Flag value 1 is reported only in the LIST situation; every other situation reports no
        // action flags.
        if (situation == Situation.LIST) {
            return 1;
        }
        return 0;
        
    }
    
    @Override
    protected IXmlAction internalGetInsertAction(ITreeAdvisor advisor, int index) {
        // The caller's index goes to the factory unchanged, so it sets where in the particle's
        // child list the new child is placed.
        WSBindingActionFactory factory = (WSBindingActionFactory) advisor.getXmlBindingActionFactory();            
        return factory.getAddParticleChildAction(binding, index);
    }
    
}
