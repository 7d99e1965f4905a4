package com.ibm.rational.ttt.common.ui.blocks.msg.xmltree;

import com.ibm.rational.test.lt.models.wscore.datamodel.message.content.XmlContent;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.TextNodeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.TreeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlFragment;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.impl.WSCONTMSG;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.test.lt.models.wscore.utils.util.StringUtil;
import com.ibm.rational.ttt.common.ui.utils.CIMG;
import com.ibm.rational.ttt.common.ui.utils.POOL;

import java.util.ArrayList;

import org.eclipse.jface.viewers.IColorProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.graphics.Image;

/**
 * Content and label providers for an org.eclipse.jface.viewers.TreeViewer showing xml elements.
 *
 */
public class XMLEditorProviders 	implements ITreeContentProvider, ILabelProvider, ITableLabelProvider, IColorProvider {

	/**
	 * shows a regular expression column
	 */
	protected boolean has_regexp_column;

	/**
	 * shows a skip-if-empty column
	 */
	protected boolean has_skip_me_column;

	/* ***************************************
	 * acceptable bits for the filter mask
	 */

	/**
	 * NAMESPACE_FILTER - shows declared namespaces
	 */
	public static final int NAMESPACE_FILTER = 0x0001;
	/**
	 * ATTRIBUTE_FILTER - shows declared attributes
	 */
	public static final int ATTRIBUTE_FILTER = 0x0002;
	/**
	 * TEXTNODE_FILTER - shows text nodes
	 */
	public static final int TEXTNODE_FILTER = 0x0004;
	/**
	 * TEXTNODE_COMPACT - shows a single text node child as the value of its element
	 */
	public static final int TEXTNODE_COMPACT = 0x0008;
	/**
	 * NS_PREFIX_FILTER - shows prefixed qualified name in the tree (for xml elements only)
	 */
	public static final int NS_PREFIX_FILTER = 0x0010;

	/**
	 * default filter mask
	 */
	public static final int FILTER_DEFAULT = NAMESPACE_FILTER |ATTRIBUTE_FILTER | TEXTNODE_FILTER | TEXTNODE_COMPACT;

	/**
	 * current filter mask
	 */
	protected int filterMask = XMLEditorProviders.FILTER_DEFAULT;

	/**
	 * General constructor
	 * @param use_regexp_column
	 * @param has_skip_me_column
	 */
	public XMLEditorProviders(boolean use_regexp_column, boolean has_skip_me_column) {
		this.has_regexp_column = use_regexp_column;
		this.has_skip_me_column = has_skip_me_column;
	}

	/**
	 * Child order is namespaces, then attributes, then child nodes, each gated by its filter bit.
	 * Anything that is not a TreeElement yields an empty array.
	 */
	public Object[] getChildren(Object parentElement) {

		ArrayList<Object> lst = null;
		// The element can be null, a text element or simple property
		if(parentElement instanceof TreeElement){
			lst =new ArrayList<Object>();

			// namespaces and attributes

			if(parentElement instanceof XmlElement) {
				XmlElement node=(XmlElement)parentElement;

				if((this.filterMask & NAMESPACE_FILTER) != 0) {
					org.eclipse.emf.common.util.EList nslist=node.getXmlElementNameSpace();
					if(nslist!=null && nslist.size()>0){
						lst.addAll(nslist);
					}
				}

				if((this.filterMask & ATTRIBUTE_FILTER) != 0) {
					org.eclipse.emf.common.util.EList attlist =node.getXmlElementAttribute();
					if(attlist!=null && attlist.size()>0){
						lst.addAll(attlist);
					}
				}
			}

			// In compact mode an element whose only child is a text node lists no child nodes,
			// because that text is shown as the element's value instead. Its namespaces and
			// attributes still appear.
			if(this.getSingleTextNodeElement(parentElement) == null) {
				// child elements
				TreeElement node= (TreeElement) parentElement;
				org.eclipse.emf.common.util.EList elist= node.getChilds();

				lst.addAll(elist);

				// remove all text node element if necessary
				for (java.util.Iterator it = elist.iterator(); it.hasNext();) {
					node= (TreeElement) it.next();
					if(node instanceof TextNodeElement && ((this.filterMask & TEXTNODE_FILTER) == 0)) {
						lst.remove(node);
					}
				}
			}

		}

		if(lst==null){
			return new Object[0];
		}

		return lst.toArray();
	}

	public Object getParent(Object element) {
		Object result = null;
		if(element instanceof TreeElement) {
			TreeElement node= (TreeElement) element;
			result = node.getParent();
		} else if(element instanceof SimpleProperty) {
			SimpleProperty pty= (SimpleProperty) element;
			result = pty.eContainer();
		}
		return result;
	}

	/*
	 * Tells whether the given element has children visible under the current filter mask.
	 */

	public boolean hasChildren(Object element) {

		//first check namespaces and attributes
		if(element instanceof XmlElement){
			XmlElement node=(XmlElement)element;

			org.eclipse.emf.common.util.EList<? extends Object>  elist = node.getChilds();

			// Namespaces and attributes are tested before the compact check, so a compact element
			// that has attributes still reports children. This keeps the result in step with
			// getChildren.
			if((this.filterMask & NAMESPACE_FILTER) != 0){
				elist =node.getXmlElementNameSpace();
				if(elist!=null && elist.size()>0){
					return true;
				}
			}

			if((this.filterMask & ATTRIBUTE_FILTER) != 0){
				elist = node.getXmlElementAttribute();
				if(elist!=null && elist.size()>0){
					return true;
				}
			}
		}

		// all then check elements and text nodes
		if(this.getSingleTextNodeElement(element) != null){
			return false;
		}

		if(element instanceof TreeElement){
			TreeElement node=(TreeElement)element;
			org.eclipse.emf.common.util.EList<? extends Object>  elist = node.getChilds();

			if((this.filterMask & TEXTNODE_FILTER) != 0){
				if(elist!=null && elist.size()>0){
					return true;
				}
			} else {
				if(elist!=null && elist.size()>0){
					// With text nodes hidden, only a non-text child counts; an element holding
					// nothing but text nodes has no visible children.
					for(java.util.Iterator<? extends Object>  it=elist.iterator();it.hasNext();){
						node=(TreeElement)it.next();
						if(node instanceof TextNodeElement){
							// do not count it
						} else {
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	public Object[] getElements(Object inputElement) {

		// an XmlContent input shows its root element, other inputs show their children
		if(inputElement instanceof XmlContent) {
			XmlContent input = (XmlContent) inputElement;
			if(input.getXmlElement()!=null) {
				return new Object[]{input.getXmlElement()};
			} else {
				return new Object[0];
			}
		} else {
			return getChildren(inputElement);
		}
	}

	/**
	 * dispose: not used
	 */
	public void dispose() {


	}

	/**
	 * inputChanged: not used
	 */
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		if(newInput!=null) {
			if(newInput instanceof TreeElement){
			}
		}

	}

	// ----------------- ILabelProvider part  ---------------------------

	public Image getImage(Object element) {
		return this.getColumnImage(element, 0);
	}

	public String getText(Object element) {
		return getColumnText(element, 0);
	}

	/**
	 * addListener
	 */
	public void addListener(ILabelProviderListener listener) {
	}

	/**
	 * isLabelProperty
	 */
	public boolean isLabelProperty(Object element, String property) {
		return true;
	}

	/**
	 * removeListener
	 */
	public void removeListener(ILabelProviderListener listener) {
	}

	// ----------------- ITableLabelProvider part  ---------------------------

	public Image getColumnImage(Object element, int columnIndex) {

		String img_name = null;

		// Column layout depends on the two flags. With neither, column 1 is the value. With regexp
		// only, column 1 is regexp and column 2 is the value. With skip only, column 1 is
		// skip-if-empty and column 2 is the value. With both, column 1 is skip-if-empty, column 2
		// is regexp and column 3 is the value.
		if(columnIndex==0) {
			// the name
			if(element instanceof XmlElement) {
				img_name="element_obj.gif";
			} else if(element instanceof TextNodeElement){
				img_name="text_obj.gif";
			} else if(element instanceof SimpleProperty){
				SimpleProperty pty = (SimpleProperty) element;
				String prefix = StringUtil.extractsNamespacePrefixFromNamespaceDeclaration(pty.getName());
				// A property whose name yields a namespace declaration prefix is drawn as a
				// namespace; all other properties are drawn as attributes.
				if(prefix != null) { // it is a namespace
					img_name="namespace_obj.gif";
				} else {
					img_name="attribute_obj.gif";
				}
			} else {
				// Elements of any other type fall back to the namespace icon.
				img_name="namespace_obj.gif";
			}

			return CIMG.Get(POOL.OBJ16,img_name);

			// value columns
		} else if(columnIndex==1 && this.has_regexp_column==true && this.has_skip_me_column==false){
			// A compact element is swapped for its single text node, so the regexp checkbox shows
			// the text node's flag on the element's row.
			element = this.translateToValuedElement(element);
			// only text nodes and non namespace properties have a regexp checkbox
			if(element instanceof TextNodeElement) {
				TextNodeElement tne = (TextNodeElement)element;
				switch(columnIndex){
					case 1: // regexp
						return CIMG.GetCheckBox(tne.isRegularExpression());

					default:
						break;
				}
			} else if(element instanceof SimpleProperty) {
				SimpleProperty sp = (SimpleProperty) element;
				String prefix = StringUtil.extractsNamespacePrefixFromNamespaceDeclaration(sp.getName());
				// not a namespace
				if(prefix == null) {
					switch(columnIndex){
						case 1: // regexp
							return CIMG.GetCheckBox(sp.isRegularExpression());
						default:
							break;
					}
				}
			}

		} else if(columnIndex==2 && this.has_regexp_column==true && this.has_skip_me_column==true){
			element = this.translateToValuedElement(element);
			// only text nodes and non namespace properties have a regexp checkbox
			if(element instanceof TextNodeElement) {
				TextNodeElement tne = (TextNodeElement)element;
				switch(columnIndex){
					case 2: // regexp
						return CIMG.GetCheckBox(tne.isRegularExpression());

					default:
						break;
				}
			} else if(element instanceof SimpleProperty) {
				SimpleProperty sp = (SimpleProperty) element;
				String prefix = StringUtil.extractsNamespacePrefixFromNamespaceDeclaration(sp.getName());
				// not a namespace
				if(prefix == null) {
					switch(columnIndex){
						case 2: // regexp
							return CIMG.GetCheckBox(sp.isRegularExpression());
						default:
							break;
					}
				}
			}

		} else if(columnIndex==1 && this.has_skip_me_column==true){
			// The skip-if-empty checkbox exists only for xml elements, not for text nodes or
			// properties.
			if(element instanceof XmlElement) {
				XmlElement tne = (XmlElement)element;
				switch(columnIndex){
					case 1: // skip the node if empty
						return CIMG.GetCheckBox(tne.is_Skip_If_Empty());

					default:
						break;
				}

			}
		}

		return null;
	}

	public String getColumnText(Object element, int columnIndex) {

		switch(columnIndex) {

			case 0: // the name

				// Fragments are tested first so they get their own label rather than the text node
				// label.
				if(element instanceof XmlFragment)
				    return XTMSG.XEP_FRAGMENT;
				else if(element instanceof TextNodeElement)
					return WSCONTMSG.TEXT_NODE;
				else if((this.filterMask & NS_PREFIX_FILTER) != 0 &&
						element instanceof XmlElement &&
						((XmlElement)element).getNameSpace() != null && ((XmlElement)element).getNameSpace().length() > 0)
					return ((XmlElement)element).getNameSpace()+":"+((XmlElement)element).getName();
				else if( element instanceof TreeElement) {
					TreeElement node= (TreeElement) element;
					return node.getName();
				} else if(element instanceof SimpleProperty) {
					SimpleProperty pty= (SimpleProperty) element;
					String name = pty.getName();
					String []split = StringUtil.splitQName(name);
					// Unless prefixes are shown, a prefixed attribute shows only its local name;
					// for example "a:id" shows "id". Names with the "xmlns" prefix always keep
					// their full form.
					if((this.filterMask & NS_PREFIX_FILTER) == 0 && split[0] != null && ! "xmlns".equals(split[0])) {
						return split[1]; // the local name of a prefixed attribute
					} else {
						return name;
					}
				}
				return "";

			case 1: // the value (when has regexp or skip_empty, the value is in a later column)
				// Value text is shown in column 1 only when neither the regexp nor the
				// skip-if-empty column exists.
				if(this.has_regexp_column==true ){
					return "";
				} else if(this.has_skip_me_column==true ){
					return "";
				} else {
					String value = null;
					if(element instanceof TextNodeElement) {
						value = ((TextNodeElement)element).getText();

					} else if(element instanceof SimpleProperty) {
						value = ((SimpleProperty)element).getValue();

					} else {
						TextNodeElement resolved_text_node = this.getSingleTextNodeElement(element);

						if(resolved_text_node == null) {
							return "";
						} else {
							value = resolved_text_node.getText();
						}
					}

					if (value == null) // to handle null string
						return "";

					// Values are cut to their first 100 characters; a 150-character text shows
					// only characters 0 to 99.
					if(value.length()>100){
						value = value.substring(0,100);
					}
					// Only CRLF pairs become spaces; a lone CR or LF is left in the label.
					return value.replaceAll("\r\n", " ");
				}

			case 2: // the value (when has regexp and skip_empty, the value is in the next column)
			{
				// With both extra columns, column 2 holds the regexp checkbox, so the value moves
				// to column 3.
				if(this.has_regexp_column==true && this.has_skip_me_column==true){
					return "";
				} else {
					String value = null;
					if(element instanceof TextNodeElement) {
						value = ((TextNodeElement)element).getText();

					} else if(element instanceof SimpleProperty) {
						value = ((SimpleProperty)element).getValue();

					} else {
						TextNodeElement resolved_text_node = this.getSingleTextNodeElement(element);

						if(resolved_text_node == null) {
							return "";
						} else {
							value = resolved_text_node.getText();
						}
					}

					if (value == null) // to handle null string
						return "";

					if(value.length()>100){
						value = value.substring(0,100);
					}
					return value.replaceAll("\r\n", " ");
				}

			}

			case 3: // the value
			{
				if(this.has_regexp_column==true && this.has_skip_me_column==true){
					String value = null;
					if(element instanceof TextNodeElement) {
						value = ((TextNodeElement)element).getText();

					} else if(element instanceof SimpleProperty) {
						value = ((SimpleProperty)element).getValue();

					} else {
						TextNodeElement resolved_text_node = this.getSingleTextNodeElement(element);

						if(resolved_text_node == null) {
							return "";
						} else {
							value = resolved_text_node.getText();
						}
					}

					if (value == null) // to handle null string
						return "";

					if(value.length()>100){
						value = value.substring(0,100);
					}
					return value.replaceAll("\r\n", " ");
				} else {
					return "";
				}

			}

		}

		return "";
	}

	// ----------------- IColorProvider part  ---------------------------

	public org.eclipse.swt.graphics.Color getForeground(Object element) {
		return null;
	}
	public org.eclipse.swt.graphics.Color getBackground(Object element) {
		return null;
	}

	public int getFilterMask() {
		return filterMask;
	}

	public void setFilterMask(int filterMask) {
		this.filterMask = filterMask;
	}

	/**
	 * Returns the single text node child of an xml element when compact mode is active.
	 *
	 * @param o
	 * @return the single text node child, or null if there is none or compact mode is off
	 */
	public TextNodeElement getSingleTextNodeElement(Object o) {

		// only on xml element

		if((this.filterMask & TEXTNODE_COMPACT) == 0) {
			return null;
		}

		if(o instanceof XmlElement) {
			XmlElement element = (XmlElement)o;

			org.eclipse.emf.common.util.EList<? extends Object >  children = element.getChilds();
			// Compact mode applies only when the element has exactly one child, and that child is
			// a text node other than a fragment. A fragment child therefore stays a separate row.
			if(children.size()==1) {
				Object child = children.get(0);
				if(child instanceof TextNodeElement && ! (child instanceof XmlFragment) ) {
					return (TextNodeElement) child;
				}
			}

		}

		return null;

	}

	/**
	 * translateToValuedElement
	 *
	 * @param element
	 * @return the single text node child of the given element when compact mode is active
	 * and the element has one, otherwise the given element itself.
	 */
	public Object translateToValuedElement(Object element) {

		TextNodeElement txt = this.getSingleTextNodeElement(element);
		if(txt != null) {
			return txt;
		} else {
			return element;
		}
	}

	/**
	 * untranslateValuedElement
	 *
	 * @param element
	 * @return the original element from a translated element when compact mode is active.
	 *
	 * It returns always the given element unless compact is active and the given element
	 * is the single text node child one. In this case, it returns the parent.
	 */
	public Object untranslateValuedElement(Object element) {
		// Without compact mode no translation happened, so the element is already the original
		// one.
		if((this.filterMask & TEXTNODE_COMPACT) == 0) {
			return element;
		}

		if(element instanceof TextNodeElement) {
			// The text node maps back to its parent only when that parent is still shown in
			// compact form. Otherwise the text node is its own row and is returned unchanged.
			XmlElement parent = (XmlElement) ((TextNodeElement)element).getParent();
			if(this.getSingleTextNodeElement(parent) != null) {
				return parent;
			}
		}
		return element;
	}

}
