/*
 * Base class for all bindings. It is an EMF adapter so that bindings can be attached to model
 * objects and found again through their adapter lists. It provides score and severity helpers and
 * an indented, recursive text dump of a binding tree.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.bindings;

import com.ibm.rational.ttt.common.core.xmledit.bindings.IXmlBinding;
import com.ibm.rational.ttt.common.core.xmledit.bindings.XmlBindingDiagnosticSeverity;

import org.eclipse.emf.common.notify.impl.AdapterImpl;

public abstract class XmlBinding extends AdapterImpl implements
		IXmlBinding {
	
	/**
	 * Adds two scores, with Integer.MAX_VALUE acting as an absorbing value: addScores(3, 4) is 7,
	 * while addScores(Integer.MAX_VALUE, 5) stays Integer.MAX_VALUE.
	 */
	static protected final int addScores(int n1,int n2) {
		if (n1==Integer.MAX_VALUE || n2 == Integer.MAX_VALUE) return Integer.MAX_VALUE; 
		return n1+n2;
	}

	/**
	 * Maps a passed check to OK and a failed one to ERROR; warning below does the same with
	 * WARNING.
	 */
	static protected final XmlBindingDiagnosticSeverity error(boolean b) {
		return b ? XmlBindingDiagnosticSeverity.OK : XmlBindingDiagnosticSeverity.ERROR;
	}
	
	static protected final XmlBindingDiagnosticSeverity warning(boolean b) {
		return b ? XmlBindingDiagnosticSeverity.OK : XmlBindingDiagnosticSeverity.WARNING;
	}

	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		toString(buf,0);
		return buf.toString();
	}
	
	/**
	 * Writes one line per binding, indented by one space per depth level. A range binding such as
	 * "Foo {2 elements} [name]" is followed by its child bindings at depth+1, and a multiple
	 * binding by its alternatives. Children and alternatives must extend XmlBinding for the casts
	 * to succeed.
	 */
	protected void toString(StringBuffer buf,int indent) {
		indent(buf, indent);
		buf.append(getClass().getName());
		
		if (this instanceof XmlChildRangeBinding) {
			buf.append(" {" +((XmlChildRangeBinding)this).getLength()+" elements}");
		}
		if (this instanceof IXmlMultipleBinding) {
			buf.append(" {" +((IXmlMultipleBinding)this).getAlternatives().size()+" alternatives}");
		}
		buf.append(" [");
		buf.append(toElementString());
		buf.append("]");
		buf.append('\n');
		
		if (this instanceof XmlChildRangeBinding) {
			XmlChildRangeBinding<? extends IXmlChildBinding> container = (XmlChildRangeBinding<?>)this;
			for (IXmlChildBinding child : container._getChildBindings())
				((XmlBinding)child).toString(buf, indent+1);
		}
		
		if (this instanceof IXmlMultipleBinding) {
			IXmlMultipleBinding multiple = (IXmlMultipleBinding)this;
			for (IXmlBinding alt : multiple.getAlternatives())
				((XmlBinding)alt).toString(buf, indent+1);
		}
	}
	
	protected final void indent(StringBuffer buf,int indent) {
		for (int i = 0 ; i<indent ;i++)
			buf.append(' ');
	}

	/**
	 * Short description of the bound item, placed inside the brackets of the dump line.
	 */
	protected abstract String toElementString();

}
