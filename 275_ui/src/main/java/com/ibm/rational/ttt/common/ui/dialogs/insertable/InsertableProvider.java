/*
 * Content and label provider for a tree of XML insertables. Each node is wrapped in a TreeItem
 * that records its parent; getElements builds a root wrapper with a null parent around the input
 * group. Synthetic groups are flattened, so their children appear at their parent's level. Typed
 * elements without a type are hidden unless they sit under a synthetic group or at top level.
 * Icons and labels follow the item's kind, generic elements are shown as their regular typed
 * element when one exists, and useMenuImages switches some icons to menu style.
 */
package com.ibm.rational.ttt.common.ui.dialogs.insertable;

import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlInsertable;
import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlInsertableElement;
import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlInsertableGenericElement;
import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlInsertableGroup;
import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlInsertableSchema;
import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlInsertableSimpleProperty;
import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlInsertableTextNode;
import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlInsertableTypedElement;
import com.ibm.rational.ttt.common.ui.utils.CIMG;
import com.ibm.rational.ttt.common.ui.utils.POOL;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.graphics.Image;

public class InsertableProvider extends LabelProvider implements ITreeContentProvider {

	private static final Object[] NO_CHILDREN = new Object[0];
	private boolean useMenuImages;
	
	/**
	 * Equality compares only the wrapped insertable by identity and ignores the parent. New
	 * wrappers built on each getChildren call therefore match the ones already shown.
	 */
	private static class TreeItem {
		private IXmlInsertable insertable;
		private TreeItem parent;
		public TreeItem(IXmlInsertable insertable, TreeItem parent) {
			this.insertable = insertable;
			this.parent = parent;
		}
		
		@Override
		public boolean equals(Object o) {
			if (!(o instanceof TreeItem)) {
				return false;
			}
			TreeItem other = (TreeItem) o;
			if (insertable == other.insertable) {
				return true;
			}	
			return false;
		}
		
		public IXmlInsertable getInsertable() {
			return insertable;
		}
		
		public TreeItem getParent() {
			return parent;
		}
	}

	public InsertableProvider(boolean useMenuImages) {
		this.useMenuImages = useMenuImages;
	}
	
	public Object[] getChildren(Object o) {
		IXmlInsertable item = ((TreeItem)o).getInsertable();
		if (item instanceof IXmlInsertableGroup) {
			ArrayList<TreeItem> ret = new ArrayList<TreeItem>();			
			// Fresh wrappers are built on every call, and their parent is the node being expanded.
			populateChildren((IXmlInsertableGroup)item, ret ,(TreeItem)o);
			return ret.toArray();
		}
		return NO_CHILDREN;
	}
	
	private void populateChildren(IXmlInsertableGroup group, ArrayList<TreeItem> list, TreeItem parent) {
		List<IXmlInsertable> children = group.getSubItems();
		for(IXmlInsertable ins : children) {
			// A synthetic group is recursed into with the same parent, so it never gets its own
			// node. For example, root subitems [S{x, y}, z] with S synthetic give root children x,
			// y, z.
			if (ins instanceof IXmlInsertableGroup && ((IXmlInsertableGroup)ins).isSynthetic()) {
				populateChildren((IXmlInsertableGroup)ins, list, parent);
			} else {
				// An item is kept under any of four conditions: the current group is synthetic,
				// the item is not a typed element, its type is non-null, or the parent is the root
				// wrapper listing the root group itself. A typed element with a null type inside a
				// nested real group is dropped.
				if (group.isSynthetic() || !(ins instanceof IXmlInsertableTypedElement) || ((IXmlInsertableTypedElement)ins).getType() != null || (parent.getParent() == null && parent.getInsertable() == group)) {
					list.add(new TreeItem(ins, parent));
				}
			}
		}		
	}

	public Object getParent(Object o) {
		if (!(o instanceof TreeItem)) {
			return null;
		}
		TreeItem parent = ((TreeItem)o).getParent();
		// Children of the root wrapper report the raw input group as their parent instead of the
		// wrapper, which matches the viewer's input object.
		if (parent.getParent() == null) {
			return parent.getInsertable();
		}
		return parent;
	}

	public boolean hasChildren(Object o) {
		IXmlInsertable item = ((TreeItem)o).getInsertable();
		if (item instanceof IXmlInsertableGroup) {
			// The answer is based on the group's own emptiness, without the flattening and
			// filtering that populateChildren applies.
			return !((IXmlInsertableGroup)item).isEmpty();
		}
		return false;
	}

	public Object[] getElements(Object o) {
		// The cast requires the viewer input to be an IXmlInsertableGroup.
		TreeItem root = new TreeItem((IXmlInsertableGroup)o,null);
		return getChildren(root);
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}

	@Override
	public Image getImage(Object element) {
		// getItem is used here so that a generic element gets the icon of its regular typed
		// element.
		IXmlInsertable item = getItem(element);
		if (item instanceof IXmlInsertableTextNode) {
			return CIMG.Get(POOL.OBJ16, "text_obj.gif"); //$NON-NLS-1$
		} else if (item instanceof IXmlInsertableSchema) {
			return CIMG.Get(POOL.OBJ16, "xsd_obj.gif");	//$NON-NLS-1$
		} else if (item instanceof IXmlInsertableElement) {
			// Only a typed element with a non-null type gets the typed-element icon, taken from
			// ELCL16 when useMenuImages is set and from OBJ16 otherwise.
			if (item instanceof IXmlInsertableTypedElement && ((IXmlInsertableTypedElement)item).getType() != null)
				if (useMenuImages)
					return CIMG.Get(POOL.ELCL16, "typedElement.gif"); //$NON-NLS-1$
				else 
					return CIMG.Get(POOL.OBJ16, "typedElement_obj.gif"); //$NON-NLS-1$
			else
				return CIMG.Get(POOL.OBJ16, "element_obj.gif"); //$NON-NLS-1$
		} else if (item instanceof IXmlInsertableSimpleProperty) {
			if (((IXmlInsertableSimpleProperty)item).isNamespace())
				return CIMG.Get(POOL.OBJ16, "namespace_obj.gif"); //$NON-NLS-1$
			else
				return CIMG.Get(POOL.OBJ16, "attribute_obj.gif"); //$NON-NLS-1$
		} else if (item instanceof IXmlInsertableGenericElement) {
			if (useMenuImages)
				return CIMG.Get(POOL.ELCL16, "derivedTypesGroup.gif"); //$NON-NLS-1$
			else
				return CIMG.Get(POOL.OBJ16, "derivedTypesGroup_obj.gif"); //$NON-NLS-1$
		}
		return null;
	}

	@Override
	public String getText(Object element) {
		IXmlInsertable item = getItem(element);
		return item.getName();
	}
	
	/**
	 * A non-wrapper is cast directly, which covers the raw root group returned by getParent. A
	 * generic element that has no regular element is returned unchanged.
	 */
	public IXmlInsertable getItem(Object o) {
		if (o instanceof TreeItem) {
			IXmlInsertable ret = ((TreeItem)o).getInsertable();
			if (ret instanceof IXmlInsertableGenericElement) {
				IXmlInsertableTypedElement elem = ((IXmlInsertableGenericElement)ret).getRegularInsertableElement();
				if (elem != null) {
					return elem;
				}
			}
			return ret;
		} 
		return (IXmlInsertable)o;
	}
	
	@Override
	public void dispose() {
		super.dispose();
	}
	
}
