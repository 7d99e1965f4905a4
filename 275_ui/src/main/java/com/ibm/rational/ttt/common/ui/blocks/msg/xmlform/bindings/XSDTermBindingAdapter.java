/*
 * Gives XSD term adapters shared remove, move and action-flag behaviour, driven by the term
 * binding each subclass returns from getTermBinding. Whether a term sits in a list is decided from
 * its parent particle binding, using that binding's child count and the particle's minOccurs and
 * maxOccurs. Remove and move requests become actions from the advisor's XmlBindingActionFactory.
 */
package com.ibm.rational.ttt.common.ui.blocks.msg.xmlform.bindings;

import com.ibm.rational.ttt.common.core.xmledit.ITreeAdvisor;
import com.ibm.rational.ttt.common.core.xmledit.action.IXmlAction;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXSDParticleBinding;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXSDTermBinding;
import com.ibm.rational.ttt.common.core.xmledit.bindings.XmlBindingActionFactory;
import com.ibm.rational.ttt.common.ui.blocks.msg.xml.XmlContentManager;

import org.eclipse.xsd.XSDParticle;

public abstract class XSDTermBindingAdapter extends XmlBindingFormObjectAdapter {

    public XSDTermBindingAdapter(XmlContentManager manager) {
        super(manager);
    }
    
    
    @Override
    protected int getActionFlags() {
        // List status is judged on the enclosing particle, not on the term itself, because the
        // repetition bounds belong to that particle.
        IXSDParticleBinding particleBinding = getTermBinding().getParentBinding();
        XSDParticle particle = particleBinding.getParticle();
        AbstractParticleBindingAdapter.Situation situation = AbstractParticleBindingAdapter.computeSituation(particleBinding.getAllChildBindings().size(), particle.getMinOccurs(), particle.getMaxOccurs());
        // Flag value 6 is returned for both LIST and LIST_ERROR; every other situation returns 0.
        if (situation == AbstractParticleBindingAdapter.Situation.LIST || situation == AbstractParticleBindingAdapter.Situation.LIST_ERROR) {
            return 6;
        }
        return 0;
    }
    
    @Override
    protected IXmlAction internalGetRemoveAction(ITreeAdvisor advisor) {
        XmlBindingActionFactory factory = advisor.getXmlBindingActionFactory();
        return factory.getRemoveTermAction(getTermBinding());
    }
    
    @Override
    protected IXmlAction internalGetMoveAction(ITreeAdvisor advisor, boolean up) {
        XmlBindingActionFactory factory = advisor.getXmlBindingActionFactory();
        // Moving up passes an offset of -1 and moving down passes +1 to the factory.
        return factory.getMoveTermAction(getTermBinding(), up ? -1 : 1);        
    }

    
    @Override
    public Object getParent() {
        return getTermBinding().getParentBinding();
    }
    
    /**
     * Every inherited method here calls this, so subclasses must return their bound term after
     * setObject has run.
     */
    protected abstract IXSDTermBinding getTermBinding();
    
}
