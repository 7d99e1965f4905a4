/*
 * Presents one XML attribute binding as a text form field. The attribute's current value is the
 * displayed text. The attribute's XSD simple type decides the widget flags and, for enumerations,
 * the combo choices. Edits are delegated to the advisor's edit-attribute action. Binding changes
 * are translated into form changes and added to the combined result.
 */
package com.ibm.rational.ttt.common.ui.blocks.msg.xmlform.bindings;

import com.ibm.rational.ttt.common.core.xmledit.ITreeAdvisor;
import com.ibm.rational.ttt.common.core.xmledit.XSDUtils;
import com.ibm.rational.ttt.common.core.xmledit.action.IXmlAction;
import com.ibm.rational.ttt.common.core.xmledit.action.XmlBindingChange;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXSDAttributeUseBinding;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXSDAttributeWildcardBinding;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXmlAttributeBinding;
import com.ibm.rational.ttt.common.ui.blocks.msg.xml.XmlContentManager;
import com.ibm.rational.ttt.common.ui.blocks.msg.xmlform.CombinedChanges;
import com.ibm.rational.ttt.common.ui.formview.FormObjectChange;
import com.ibm.rational.ttt.common.ui.formview.IFormContentProvider;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.xsd.XSDAttributeDeclaration;
import org.eclipse.xsd.XSDAttributeUse;
import org.eclipse.xsd.XSDEnumerationFacet;
import org.eclipse.xsd.XSDSimpleTypeDefinition;

public class XmlAttributeBindingValueAdapter extends XmlBindingFormObjectAdapter {

	/**
	 * The binding is this adapter's identity: equals and hashCode rely on it, and getParent
	 * returns it.
	 */
	protected final IXmlAttributeBinding binding;

	public XmlAttributeBindingValueAdapter(IXmlAttributeBinding binding, XmlContentManager manager) {
		super(manager);
		this.binding = binding;
	}
	
	public IXmlAttributeBinding getBinding() {
		return binding;
	}
	
	@Override
	protected String check() {
		return null; 
	}

	@Override
	public IFormContentProvider.Kind getKind() {
		return IFormContentProvider.Kind.TEXT;
	}
	
	/**
	 * Reads the type from the attribute use's declaration or from the wildcard's declaration. It
	 * returns null when the binding is neither kind or has no declaration; getFlags then yields 0
	 * and getElements an empty array.
	 */
	private XSDSimpleTypeDefinition getTypeDefinition() {
		if(binding instanceof IXSDAttributeUseBinding) {
			XSDAttributeUse attributeUse = ((IXSDAttributeUseBinding)binding).getAttributeUse();
			if(attributeUse != null) {
				return attributeUse.getAttributeDeclaration().getTypeDefinition();
			}	
		}
		if(binding instanceof IXSDAttributeWildcardBinding) {
			XSDAttributeDeclaration declaration = ((IXSDAttributeWildcardBinding)binding).getAttributeDeclaration();
			if(declaration != null) {
				return declaration.getTypeDefinition();
			}	
		}
		return null;
	}

	@Override
	public int getFlags() {
		XSDSimpleTypeDefinition td = getTypeDefinition();
		int flags = 0;
		if(td != null) {
			XSDEnumerationFacet facet = td.getEffectiveEnumerationFacet();
			// The enumeration test runs first, so an enumerated string type returns 2 rather than
			// 4. Because a string type returns early, the date and time bits can only be set for
			// non-string types. If both checks pass, the flags become 0x20 | 0x40 = 0x60.
			if(facet != null) {
				// combo
				return 2;
			}	
			if(XSDUtils.isStringType(td)) {
				// free text
				return 4;
			}
			if(XSDUtils.isDateType(td)) {
				// date
				flags |= 0x20;
			}
			if(XSDUtils.isTimeType(td)) {
				// time
				flags |= 0x40;
			}
		}
		return flags;
	}

	@Override
	public String getText() {
		return binding.getAttribute().getValue();	
	}

	@Override
	public Object[] getElements() {
		XSDSimpleTypeDefinition td = getTypeDefinition();
		if(td != null) {
			XSDEnumerationFacet facet = td.getEffectiveEnumerationFacet();
			if(facet != null) {
				// The choices come from the effective enumeration facet's values, the same facet
				// that made getFlags return the combo flag.
				return TextNodeBindingAdapter.toStringArray(facet.getValue());
			}
		}
		return new Object[0];
	}
	
	@Override
	public Object getParent() {
		return binding;
	}

	@Override
	protected IXmlAction internalGetEditAction(ITreeAdvisor advisor, String newValue) {
		return	advisor.getXmlBindingActionFactory().getEditAttributeAction(binding, newValue);
	}
	
	@Override
	public boolean translateChanges(XmlBindingChange change, Object exposedObject, 
			CombinedChanges result) {
		List<FormObjectChange.ChangeDetail> details = translateChangeDetails(change.getDetails());
		// A change whose details hold no TEXT_CHANGED entry adds nothing to the result, yet true
		// is still returned.
		if(! details.isEmpty()) {
			FormObjectChange ret = new FormObjectChange(this);
			ret.setDetails(details);
			result.addContentChange(ret);
		}
		return true;
	}
	
	@Override
	protected List<FormObjectChange.ChangeDetail> translateChangeDetails(List<XmlBindingChange.Detail> details) {
		ArrayList<FormObjectChange.ChangeDetail> ret = new ArrayList<FormObjectChange.ChangeDetail>();
		for(Iterator iterator = details.iterator(); iterator.hasNext();) {
			XmlBindingChange.Detail detail =  (XmlBindingChange.Detail) iterator.next();
			// Detail kinds other than TEXT_CHANGED are dropped. Each TEXT_CHANGED entry becomes
			// one SET_TEXT detail with both indexes at 0, so two text changes produce two entries.
			switch(detail.getKind()) {
				case TEXT_CHANGED: 
					ret.add(new FormObjectChange.ChangeDetail(FormObjectChange.ChangeDetailKind.SET_TEXT, 0, 0));
					break;
			}
		}
		return ret;
	}
	

	
	@Override
	public boolean equals(Object o) {
		if(!(o instanceof XmlAttributeBindingValueAdapter)) {
			return false;
		}
		XmlAttributeBindingValueAdapter other = (XmlAttributeBindingValueAdapter)o;
		// Two adapters are equal only when they wrap the very same binding instance. Equal
		// adapters therefore share the binding's hashCode.
		if(other.binding == binding) {
			return true;
		}
		return false;	
	}
	
	@Override
	public int hashCode() {
		return binding.hashCode();
	}

	@Override
	public Object toXmlObject() {
		return binding.getAttribute();
	}

}
