/*
 * Finds bindings on model objects by scanning their EMF adapter lists for instances of a requested
 * type. Typed wrappers cover XSD element declaration bindings, WS element bindings, element
 * bindings and attribute bindings.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.bindings;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.IXMLElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.TreeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IWSElementBinding;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXSDElementDeclarationBinding;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXmlAttributeBinding;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXmlElementBinding;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.notify.Notifier;

public class XmlBindingsUtil {

	public static IXSDElementDeclarationBinding getXSDBinding(IXMLElement element) {
		return getAdapter(element,IXSDElementDeclarationBinding.class);
	}

	public static IWSElementBinding getWSBinding(XmlElement element) {
		return getAdapter(element,IWSElementBinding.class);
	}

	public static List<IXmlElementBinding> getBindings(TreeElement element) {
		return getAdapters(element,IXmlElementBinding.class);
	}

	public static List<IXmlAttributeBinding> getBindings(SimpleProperty property) {
		return getAdapters(property,IXmlAttributeBinding.class);
	}

	@SuppressWarnings("unchecked")
	public static <T> List<T> getAdapters(Notifier element,Class<T> clazz) {
		ArrayList<T> ret = new ArrayList<T>();
		Iterator<?> it = element.eAdapters().iterator();
		while (it.hasNext()) {
			Object o = it.next();
			if (clazz.isInstance(o)) 
				ret.add((T)o);
		}
		return ret;
	}

	@SuppressWarnings("unchecked")
	public static <T> T getAdapter(Notifier element,Class<T> clazz) {
		Iterator<?> it = element.eAdapters().iterator();
		while (it.hasNext()) {
			Object o = it.next();
			if (clazz.isInstance(o)) 
				return (T)o;
		}
		return null;
	}


}
