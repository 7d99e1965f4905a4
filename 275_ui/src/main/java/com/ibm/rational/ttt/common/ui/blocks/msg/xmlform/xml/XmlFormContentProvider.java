/*
 * Builds the form of a schema-less XML content from the XML model objects themselves. Two small
 * wrappers stand for the parts that have no model object of their own: an element's list of
 * attributes and children, and an attribute's value. getRawAdapter picks an adapter by the
 * object's class. Each adapter's getParent must return an object equal to the one its parent
 * adapter gives as value or element, and getHolder and the wrappers' equality keep that true.
 * Every edit, move, insert and removal is built by the tree advisor's XML action factory.
 */
package com.ibm.rational.ttt.common.ui.blocks.msg.xmlform.xml;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.TextNodeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.TreeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.ttt.common.core.xmledit.ITreeAdvisor;
import com.ibm.rational.ttt.common.core.xmledit.action.IXmlAction;
import com.ibm.rational.ttt.common.ui.blocks.msg.xml.XmlContentManager;
import com.ibm.rational.ttt.common.ui.blocks.msg.xmlform.AbstractFormContentProvider;
import com.ibm.rational.ttt.common.ui.blocks.msg.xmlform.FormObjectAdapter;
import com.ibm.rational.ttt.common.ui.formview.IFormContentProvider.Kind;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.commands.operations.IUndoContext;

/**
 * The free form of an XML content, with no schema: an element is an item titled with its name,
 * whose value is its text when the text is all that it holds, else the list of its attributes
 * (items of a name and a value) and children; names and texts are edited in place, and a list's
 * elements are added, moved and removed, each through an XML action of the content manager.
 */
public class XmlFormContentProvider extends AbstractFormContentProvider
{
	/**
	 * The flag sets that getFlags returns: 8 for the items whose title is edited in place, 6 for
	 * the lists of attributes and children.
	 */
	private static final int TITLE_EDITED = 8, LIST_MOVES_ADDS_REMOVES = 6;

	public XmlFormContentProvider(XmlContentManager xmlContentManager, IUndoContext undoContext)
	{
		super(xmlContentManager, undoContext);
	}

	@Override
	protected FormObjectAdapter getRawAdapter(Object object)
	{
		// The wrapper checks come after XmlElement and unwrap the model object, so both the item
		// of an element and its content list are adapted from the same element.
		if (object instanceof XmlElement)
			return new ElementAdapter((XmlElement) object);
		if (object instanceof ElementContent)
			return new ContentAdapter(((ElementContent) object).element);
		if (object instanceof TextNodeElement)
			return new TextAdapter((TextNodeElement) object);
		if (object instanceof SimpleProperty)
			return new AttributeAdapter((SimpleProperty) object);
		if (object instanceof AttributeValue)
			return new AttributeValueAdapter(((AttributeValue) object).attribute);
		return super.getRawAdapter(object);
	}

	@Override
	public Object toProviderObject(Object xmlObject)
	{
		// XML objects are already the provider's objects, so no mapping is needed.
		return xmlObject;
	}

	/** An element whose only content is one text shows that text as its value. */
	private static boolean isTextOnly(XmlElement element)
	{
		// For example, <a>hi</a> qualifies. <a x="1">hi</a> does not, because of its attribute,
		// and <a>hi<b/></a> does not, because it has two children. An empty <a/> also fails, so it
		// shows an empty list.
		return element.getXmlElementAttribute().isEmpty() && element.getChilds().size() == 1
			&& element.getChilds().get(0) instanceof TextNodeElement;
	}

	/** The form object that holds a child of the element. */
	private static Object getHolder(XmlElement element)
	{
		// The root element has no parent, so its children's holder lookup ends here with null.
		if (element == null)
			return null;
		// This must make the same choice as ElementAdapter.getValue, so that the parent reported
		// by a child equals the value shown by its element.
		return isTextOnly(element) ? element : new ElementContent(element);
	}

	/** The list of an element's attributes and children. */
	private static final class ElementContent
	{
		final XmlElement element;

		ElementContent(XmlElement element)
		{
			this.element = element;
		}

		@Override
		public boolean equals(Object other)
		{
			// Equality goes by the identity of the element, so a wrapper made anew in getParent
			// matches the one made earlier in getValue.
			return other instanceof ElementContent && ((ElementContent) other).element == element;
		}

		@Override
		public int hashCode()
		{
			// The hash uses the element's identity, in step with equals.
			return System.identityHashCode(element);
		}
	}

	/** The value of an attribute. */
	private static final class AttributeValue
	{
		final SimpleProperty attribute;

		AttributeValue(SimpleProperty attribute)
		{
			this.attribute = attribute;
		}

		@Override
		public boolean equals(Object other)
		{
			// Same identity rule as ElementContent, so AttributeAdapter.getValue can build a new
			// wrapper on each call.
			return other instanceof AttributeValue && ((AttributeValue) other).attribute == attribute;
		}

		@Override
		public int hashCode()
		{
			return System.identityHashCode(attribute);
		}
	}

	private static class ElementAdapter extends FormObjectAdapter
	{
		private final XmlElement element;

		ElementAdapter(XmlElement element)
		{
			this.element = element;
		}

		@Override
		protected Kind internalGetKind()
		{
			return Kind.ITEM;
		}

		@Override
		public int getFlags()
		{
			return TITLE_EDITED;
		}

		@Override
		public String getText()
		{
			return element.getName();
		}

		@Override
		public Object getValue()
		{
			// The single text child itself becomes the value; any other element gets a fresh
			// content wrapper.
			return isTextOnly(element) ? element.getChilds().get(0) : new ElementContent(element);
		}

		@Override
		public Object getParent()
		{
			// The parent is whatever holds this element: its parent element when that is
			// text-only, else that element's content list.
			return getHolder((XmlElement) element.getParent());
		}

		@Override
		public Object toXmlObject()
		{
			return element;
		}

		@Override
		protected IXmlAction internalGetEditAction(ITreeAdvisor advisor, String newValue)
		{
			return advisor.getXmlActionFactory().createEditElementName(element, newValue);
		}

		@Override
		protected IXmlAction internalGetMoveAction(ITreeAdvisor advisor, boolean up)
		{
			// The root element has no parent and cannot be shifted, so no action is returned. Up
			// shifts by -1, down by +1.
			return element.getParent() == null ? null : advisor.getXmlActionFactory().createShiftElementAction(element, up ? -1 : 1);
		}

		@Override
		protected IXmlAction internalGetRemoveAction(ITreeAdvisor advisor)
		{
			// The root element cannot be removed either.
			return element.getParent() == null ? null : advisor.getXmlActionFactory().createRemoveTreeElementAction(element);
		}
	}

	private static class ContentAdapter extends FormObjectAdapter
	{
		private final XmlElement element;

		ContentAdapter(XmlElement element)
		{
			this.element = element;
		}

		@Override
		protected Kind internalGetKind()
		{
			return Kind.LIST;
		}

		@Override
		public int getFlags()
		{
			return LIST_MOVES_ADDS_REMOVES;
		}

		@Override
		public Object[] getElements()
		{
			// Attributes come first and children after, so list indexes count the attributes
			// before the children.
			List<Object> elements = new ArrayList<Object>(element.getXmlElementAttribute());
			elements.addAll(element.getChilds());
			return elements.toArray();
		}

		@Override
		public Object getParent()
		{
			return element;
		}

		@Override
		public Object toXmlObject()
		{
			return element;
		}

		/** A new child element at that place of the list, after the attributes. */
		@Override
		protected IXmlAction internalGetInsertAction(ITreeAdvisor advisor, int index)
		{
			// The list index is turned into a child position. With 2 attributes, index 3 gives
			// child position 1. An index that falls among the attributes, such as 1, gives 0, the
			// first child.
			int position = Math.max(0, index - element.getXmlElementAttribute().size());
			return advisor.getXmlActionFactory().createAddXmlElementAction(element, position);
		}
	}

	private static class TextAdapter extends FormObjectAdapter
	{
		private final TextNodeElement text;

		TextAdapter(TextNodeElement text)
		{
			this.text = text;
		}

		@Override
		protected Kind internalGetKind()
		{
			return Kind.TEXT;
		}

		@Override
		public String getText()
		{
			return text.getText();
		}

		@Override
		public Object getParent()
		{
			// A text-only parent is itself the holder, since the text is its value; otherwise the
			// text sits in the parent's content list.
			return getHolder((XmlElement) ((TreeElement) text).getParent());
		}

		@Override
		public Object toXmlObject()
		{
			return text;
		}

		@Override
		protected IXmlAction internalGetEditAction(ITreeAdvisor advisor, String newValue)
		{
			return advisor.getXmlActionFactory().createEditTextChange(text, newValue);
		}

		@Override
		protected IXmlAction internalGetMoveAction(ITreeAdvisor advisor, boolean up)
		{
			// Shifts the text one place among its element's children, the same way as an element.
			return advisor.getXmlActionFactory().createShiftElementAction(text, up ? -1 : 1);
		}

		@Override
		protected IXmlAction internalGetRemoveAction(ITreeAdvisor advisor)
		{
			return advisor.getXmlActionFactory().createRemoveTreeElementAction(text);
		}
	}

	private static class AttributeAdapter extends FormObjectAdapter
	{
		private final SimpleProperty attribute;

		AttributeAdapter(SimpleProperty attribute)
		{
			this.attribute = attribute;
		}

		@Override
		protected Kind internalGetKind()
		{
			return Kind.ITEM;
		}

		@Override
		public int getFlags()
		{
			return TITLE_EDITED;
		}

		@Override
		public String getText()
		{
			return attribute.getName();
		}

		@Override
		public Object getValue()
		{
			return new AttributeValue(attribute);
		}

		@Override
		public Object getParent()
		{
			// An element with an attribute is never text-only, so the holder of an attribute is
			// always its element's content list.
			return new ElementContent((XmlElement) attribute.eContainer());
		}

		@Override
		public Object toXmlObject()
		{
			return attribute;
		}

		@Override
		protected IXmlAction internalGetEditAction(ITreeAdvisor advisor, String newValue)
		{
			return advisor.getXmlActionFactory().createEditAttributeName(attribute, newValue);
		}

		@Override
		protected IXmlAction internalGetMoveAction(ITreeAdvisor advisor, boolean up)
		{
			return advisor.getXmlActionFactory().createShiftAttributeAction(attribute, up ? -1 : 1);
		}

		@Override
		protected IXmlAction internalGetRemoveAction(ITreeAdvisor advisor)
		{
			return advisor.getXmlActionFactory().createRemoveAttributeAction(attribute);
		}
	}

	private static class AttributeValueAdapter extends FormObjectAdapter
	{
		private final SimpleProperty attribute;

		AttributeValueAdapter(SimpleProperty attribute)
		{
			this.attribute = attribute;
		}

		@Override
		protected Kind internalGetKind()
		{
			return Kind.TEXT;
		}

		@Override
		public String getText()
		{
			return attribute.getValue();
		}

		@Override
		public Object getParent()
		{
			// The attribute is the parent, matching the AttributeValue that
			// AttributeAdapter.getValue gives for it.
			return attribute;
		}

		@Override
		public Object toXmlObject()
		{
			return attribute;
		}

		@Override
		protected IXmlAction internalGetEditAction(ITreeAdvisor advisor, String newValue)
		{
			// Only the value changes here; renaming goes through AttributeAdapter's edit action.
			return advisor.getXmlActionFactory().createEditAttributeValue(attribute, newValue);
		}
	}
}
