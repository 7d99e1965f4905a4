/*
 * Shows a WSDL message part in the XML form as a particle that holds at most one child, and allows
 * none only when the part is optional. The tree's labels and tooltips come from the part's name
 * and whether it is declared by an element or by a type. Problems, severity and parent all come
 * from the binding. Toggling the optional state produces either an action that adds the header
 * part or one that removes the single existing child. setObject must run before any other method,
 * because they all read the binding it stores.
 */
package com.ibm.rational.ttt.common.ui.blocks.msg.xmlform.bindings;

import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlPart;
import com.ibm.rational.ttt.common.core.xmledit.ITreeAdvisor;
import com.ibm.rational.ttt.common.core.xmledit.action.IXmlAction;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IWSChildBinding;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IWSPartParticleBinding;
import com.ibm.rational.ttt.common.core.xmledit.bindings.WSBindingActionFactory;
import com.ibm.rational.ttt.common.ui.blocks.msg.MSGMSG;
import com.ibm.rational.ttt.common.ui.blocks.msg.xml.XmlContentManager;
import com.ibm.rational.ttt.common.ui.formview.IFormContentProvider;

public class WSPartParticleBindingAdapter extends AbstractParticleBindingAdapter<IWSChildBinding> {

    /**
     * Assigned only by setObject, and every other method dereferences it, so calling them earlier
     * throws a NullPointerException.
     */
    protected IWSPartParticleBinding binding;

    public WSPartParticleBindingAdapter(XmlContentManager manager) {
        super(manager);
    }
    
    public void setObject(IWSPartParticleBinding binding) {
        this.binding = binding;
        // An optional part gets bounds 0..1 and a required part gets 1..1, so the maximum is
        // always 1 and a part never becomes a repeating list.
        setContext(binding.getAllChildBindings(), binding.isOptional() ? 0 : 1, 1);
    }

    @Override
    protected String check() {
        return null; // nothing to check
    }

    @Override
    public Object[] getListElements() {
        // Builds a new array from the same child list that setObject passed to setContext, in the
        // same order.
        return binding.getAllChildBindings().toArray();
    }

    @Override
    protected String getChildListText() {
        return binding.getPart().getPartName();
    }

    @Override
    protected String getNoChildText() {
        WsdlPart part = binding.getPart();
        // Names the part by what it declares: an element-based part shows the element's local
        // name, and a type-based part shows its own part name.
        return part.getElement() ?  part.getLocalPart() : part.getPartName();
    }
    
    @Override
    protected String getChildListTooltipText() {
        return null;
    }
    
    @Override
    protected String getNoChildTooltipText() {
        WsdlPart part = binding.getPart();
        if (part != null) {
            // Produces two lines, "<part label><part name>" and then "<element or type
            // label><namespace>#<local name>"; for example, part "in" declared by element "order"
            // in namespace "urn:x" ends with "urn:x#order".
            StringBuffer buf = new StringBuffer();
            buf.append(MSGMSG.XMF_PART);
            buf.append(part.getPartName());
            buf.append('\n');
            if (part.getElement()) {                
                buf.append(MSGMSG.XMF_ELEMENT);
            } else {            
                buf.append(MSGMSG.XMF_TYPE);
            }            
            buf.append(part.getNameSpaceURI());
            buf.append('#');        
            buf.append(part.getLocalPart());
            return buf.toString();
        }
        // With no part, there is no tooltip text.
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
        // Only the SIMPLIFY situation exposes the unique child; every other situation returns
        // null.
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
        // Selecting while no child exists adds the part, and deselecting while a child exists
        // removes that child; when the state already matches, no action is needed and null is
        // returned.
        if (selected && uniqueChild == null) {
            // The cast requires the advisor's factory to be a WSBindingActionFactory; any other
            // factory throws ClassCastException.
            WSBindingActionFactory factory = (WSBindingActionFactory) advisor.getXmlBindingActionFactory();            
            return factory.getAddHeaderPartAction(binding);
        }
        if (!selected && uniqueChild != null) {
            WSBindingActionFactory factory = (WSBindingActionFactory) advisor.getXmlBindingActionFactory();
            return factory.getRemoveElementChildAction(uniqueChild);
        }
        return null;
    }

}
