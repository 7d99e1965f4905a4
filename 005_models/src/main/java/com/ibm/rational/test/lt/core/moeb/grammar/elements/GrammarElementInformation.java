package com.ibm.rational.test.lt.core.moeb.grammar.elements;

import com.ibm.rational.test.lt.core.moeb.grammar.UIGrammar;
import com.ibm.rational.test.lt.core.moeb.grammar.UIObject;
import com.ibm.rational.test.lt.models.behavior.moeb.elements.IMoebElement;
import com.ibm.rational.test.lt.models.behavior.moeb.elements.IMoebProperty;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;

/**
 * The recorded elements of a grammar as its objects tell them: an element's kind is the object
 * of that id, compatible with the object's parents; a property holding other properties groups
 * them; a property that the object declares as an attribute may be verified; an element is
 * labelled by its kind and its main properties' values.
 */
public class GrammarElementInformation implements IPropertyInformationProvider, ITypeHierarchySolver, IMoebElementLabelProvider {

	private final Supplier<UIGrammar> grammar;

	public GrammarElementInformation(Supplier<UIGrammar> grammar) {
		this.grammar = grammar;
	}

	private UIObject object(IMoebElement element) {
		UIGrammar g = grammar.get();
		return g == null || element == null ? null : g.getObject(element.getKind());
	}

	public boolean isCompatibleWith(IMoebElement element, String type) {
		if (element.getKind().equals(type))
			return true;
		for (UIObject o = object(element); o != null; o = o.getParent())
			if (o.getUID().equals(type))
				return true;
		return false;
	}

	public String getValueText(IMoebProperty property) {
		Object v = property.getValue();
		return v == null || isGroupProperty(property) ? "" : v.toString(); //$NON-NLS-1$
	}

	public Control getValueControl(Data d) {
		return null;
	}

	public boolean canBeVerified(IMoebElement element, IMoebProperty property) {
		UIObject o = object(element);
		return !isGroupProperty(property) && o != null && o.getAttribute(property.getIdentifier()) != null;
	}

	public boolean isGroupProperty(IMoebProperty property) {
		return property.getValue() instanceof Collection;
	}

	public Collection<IMoebProperty> getChildren(IMoebElement element, IMoebProperty property) {
		if (!isGroupProperty(property))
			return Collections.emptyList();
		List<IMoebProperty> children = new ArrayList<IMoebProperty>();
		for (Object c : (Collection<?>) property.getValue())
			if (c instanceof IMoebProperty)
				children.add((IMoebProperty) c);
		return children;
	}

	public Image getImage(IMoebElement element) {
		return null;
	}

	public String getText(IMoebElement element) {
		UIObject o = object(element);
		StringBuilder sb = new StringBuilder(o == null ? element.getKind() : o.getLocalizedName());
		for (IMoebProperty p : element.getProperties()) {
			if (p.isMain() && p.getValue() != null && !isGroupProperty(p) && !p.getValue().toString().isEmpty())
				sb.append(' ').append(p.getName()).append("=\"").append(p.getValue()).append('"'); //$NON-NLS-1$
		}
		return sb.toString();
	}
}
