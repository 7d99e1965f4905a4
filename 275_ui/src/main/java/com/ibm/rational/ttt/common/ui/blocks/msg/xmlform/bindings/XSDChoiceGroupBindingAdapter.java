/*
 * Shows an XSD choice group as one selectable item whose options are the particles of its model
 * group, in their list order. The current choice is the binding's content. Its 1-based position in
 * that list is the selection, and 0 means nothing is chosen. Tooltip, XML object and context
 * actions are delegated to the content's adapter by throwing AdapterRedirectException. Picking a
 * different particle yields a replace action from the factory. Remove, move and action flags are
 * inherited from XSDTermBindingAdapter through getTermBinding. A selection-changed detail in a
 * binding change is turned into both a value refresh and a state refresh.
 */
package com.ibm.rational.ttt.common.ui.blocks.msg.xmlform.bindings;

import com.ibm.rational.ttt.common.core.xmledit.ITreeAdvisor;
import com.ibm.rational.ttt.common.core.xmledit.XSDUtils;
import com.ibm.rational.ttt.common.core.xmledit.action.IXmlAction;
import com.ibm.rational.ttt.common.core.xmledit.action.XmlBindingChange;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXSDChoiceGroupBinding;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXSDParticleBinding;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXSDTermBinding;
import com.ibm.rational.ttt.common.core.xmledit.bindings.XmlBindingActionFactory;
import com.ibm.rational.ttt.common.ui.blocks.msg.xml.XmlContentManager;
import com.ibm.rational.ttt.common.ui.formview.FormObjectChange;
import com.ibm.rational.ttt.common.ui.formview.IFormContentProvider;
import com.ibm.rational.ttt.common.ui.formview.controller.AdapterRedirectException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.action.IAction;
import org.eclipse.xsd.XSDModelGroup;
import org.eclipse.xsd.XSDParticle;

public class XSDChoiceGroupBindingAdapter extends XSDTermBindingAdapter {

    /**
     * Set by setObject; every method except check, getKind, getFlags and isSkipItemInValue reads
     * it, so it must be assigned first.
     */
    protected IXSDChoiceGroupBinding binding;
    
    
    public XSDChoiceGroupBindingAdapter(XmlContentManager manager) {
        super(manager);
    }
    
    public void setObject(IXSDChoiceGroupBinding binding) {
        this.binding = binding;
    }

    @Override
    protected String check() {
        return null;
    }

    @Override
    public IFormContentProvider.Kind getKind() {
        return IFormContentProvider.Kind.ITEM;
    }
    
    @Override
    public int getFlags() {
        return 2;
    }
    
    @Override
    public Object[] getElements() {
        XSDModelGroup modelGroup = binding.getModelGroup();
        // The options appear in the same particle order that getSelection indexes into, so both
        // views of the list stay aligned.
        return modelGroup.getParticles().toArray();
    }

    @Override
    public String getText() {
        IXSDParticleBinding content = binding.getContent();
        if (content == null) {
            // When nothing is chosen, the label is empty.
            return "";
        } else {            
            return XSDUtils.toString(content.getParticle());
        }
    }

    @Override
    public String getTooltipText() throws AdapterRedirectException {
        IXSDParticleBinding content = binding.getContent();
        if (content != null) {
            // When a choice exists, its own adapter supplies the tooltip; the inherited tooltip is
            // used only when nothing is chosen.
            throw new AdapterRedirectException(content);
        }
        return super.getTooltipText();
    }

    @Override
    public int getSelection() {
        // Example: with particles [a, b, c] and content on b, indexOf returns 1, so the selection
        // is 2; a particle not found in the list also gives -1 + 1 = 0.
        IXSDParticleBinding content = binding.getContent();
        if (content == null) {
            return 0;
        }
        // 1-based index of the chosen particle, 0 meaning no choice
        return binding.getModelGroup().getParticles().indexOf(content.getParticle()) + 1;
    }

    @Override
    public Object getValue() {
        // This is null when no particle has been chosen.
        return binding.getContent();
    }

    @Override
    public boolean isSkipItemInValue() {
        return true;
    }
    
    /**
     * Unlike the tooltip, this has no fallback: it always redirects, even when there is no
     * content.
     */
    @Override
    public IAction[] getContextActions() throws AdapterRedirectException {
        // forward to content
        throw new AdapterRedirectException(binding.getContent());
    }



    @Override
    protected IXmlAction internalGetChoiceChangeAction(ITreeAdvisor advisor, Object selected) {
        // The selected option is one of the particles returned by getElements. Picking the current
        // particle again is detected by identity and produces no action.
        XSDParticle particle = (XSDParticle) selected;                
        IXSDParticleBinding content = binding.getContent();
        if (content != null && particle == content.getParticle()) {
            return null;
        }
        XmlBindingActionFactory factory = advisor.getXmlBindingActionFactory();
        // Any other pick asks the factory to replace the group's current content with the chosen
        // particle.
        return factory.getReplaceAction(binding, particle);        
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
    public Object getParent() {
        return binding.getParentBinding();
    }
    

    @Override
    protected List<FormObjectChange.ChangeDetail> translateChangeDetails(List<XmlBindingChange.Detail> details) {
        ArrayList<FormObjectChange.ChangeDetail> ret = new ArrayList<FormObjectChange.ChangeDetail>();
        for (Iterator iterator = details.iterator(); iterator.hasNext();) {
            // Details of any other kind are dropped, so the result is empty when the selection did
            // not change.
            XmlBindingChange.Detail detail = (XmlBindingChange.Detail) iterator.next();
            if (detail.getKind() == XmlBindingChange.DetailKind.SELECTED_CHANGED) {
                // a new choice refreshes both value and state
                ret.add(new FormObjectChange.ChangeDetail(FormObjectChange.ChangeDetailKind.SET_VALUE));
                ret.add(new FormObjectChange.ChangeDetail(FormObjectChange.ChangeDetailKind.SET_STATE));
            }
        }
        return ret;
    }


    @Override
    public Object toXmlObject() throws AdapterRedirectException {
        // forward to child
        IXSDParticleBinding content = binding.getContent();
        if (content != null) {
            throw new AdapterRedirectException(content);
        }     
        // Only when nothing is chosen does the inherited conversion run.
        return super.toXmlObject();
    }



    @Override
    protected IXSDTermBinding getTermBinding() {
        // Provides the inherited remove, move and action-flag logic with this choice group
        // binding.
        return binding;
    }
}
