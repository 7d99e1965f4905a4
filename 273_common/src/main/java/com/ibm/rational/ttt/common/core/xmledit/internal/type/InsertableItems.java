/*
 * Collects, for one level of children holding size positions, the schema terms that may be added
 * at each position, the terms that may replace a run of children, and the runs of children that
 * may be removed. Items live in a lazily created TreeSet ordered by weight and then fineCompare,
 * so items that compare equal are stored once. Callers fill the set with the add, addReplacer and
 * addRemovable methods. They may then merge nested levels or remap positions with
 * applyTranslation. Finally they query by position, and each answer is converted to an
 * IXmlInsertableElementGroup.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.type;

import com.ibm.rational.ttt.common.core.xmledit.TreeAdvisorOptions;
import com.ibm.rational.ttt.common.core.xmledit.insertable.IXmlInsertableElementGroup;
import com.ibm.rational.ttt.common.core.xmledit.internal.insertable.XmlInsertableElementGroup;
import com.ibm.rational.ttt.common.core.xmledit.internal.insertable.XmlInsertableElementWildcard;
import com.ibm.rational.ttt.common.core.xmledit.internal.insertable.XmlInsertableGenericElement;
import com.ibm.rational.ttt.common.core.xmledit.internal.insertable.XmlInsertableModelGroup;
import com.ibm.rational.ttt.common.core.xmledit.internal.insertable.XmlInsertableTextNode;
import com.ibm.rational.ttt.common.core.xmledit.internal.insertable.XmlRemovableElement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.eclipse.xsd.XSDCompositor;
import org.eclipse.xsd.XSDConcreteComponent;
import org.eclipse.xsd.XSDElementDeclaration;
import org.eclipse.xsd.XSDModelGroup;
import org.eclipse.xsd.XSDParticle;
import org.eclipse.xsd.XSDTerm;
import org.eclipse.xsd.XSDTypeDefinition;
import org.eclipse.xsd.XSDWildcard;

/** This class keeps track of an insertable items at a level */
public class InsertableItems {
	
	// internal representation of an item
	private static abstract class Item 
		implements Comparable<Item> 
		{
		
		/**
		 * Child index the item applies to; -1 sorts after every real position, and
		 * add(InsertableItems, int) and applyTranslation rewrite it in place.
		 */
		public int pos;
		
		public Item(int pos) {
			this.pos = pos;
		}
		
		/**
		 * Number of children the item covers; additions cover none, while replacements and
		 * removals override this with their length.
		 */
		public int getSpan() {
			return 0;
		}
		
		protected abstract int weight();

		/**
		 * Three-way comparison written without subtraction, so extreme int values cannot overflow
		 * the result.
		 */
		protected static int getCompare(int i1, int i2) {
        	if (i1 < i2) {
        		return -1;
        	} else if (i1 > i2) {
        		return 1;
        	} else {
        		return 0;
        	}
		}
		
		/**
		 * Orders by the coarse weight first and falls back to fineCompare only on a tie; a result
		 * of 0 makes the TreeSet treat the two items as one and keep the first.
		 */
		public int compareTo(Item other) {
			int comp;
			comp = getCompare(weight(), other.weight()); if (comp != 0) return comp;
			return fineCompare(other);
		}
		
		protected abstract int fineCompare(Item other);
		
	}
		
	private static abstract class TermItem 
		extends Item {
		public XSDConcreteComponent term;
		protected TermItem(XSDConcreteComponent term, int pos) {
			super(pos);
			this.term = term;
	    }
		/**
		 * Packs position and term kind into one number, with the position in thousands and the
		 * kind in the last digit. Example: an element at pos 2 weighs 2001, a wildcard at pos 2
		 * weighs 2004, and a model group at pos -1 weighs 999002, so every item at a lower
		 * position comes first.
		 */
		@Override
    	protected int weight() { 
    		// the order of insertables is:
    		// 1. position
    		// 2. elements
    		// 3. groups
    		// 4. types (simple types)
    		// 5. wildcards
			int p = pos == -1 ? 999 : pos; // pos == -1 leaves after all other
			int w = p * 1000;
			if (term instanceof XSDElementDeclaration) {
				return w+1;
			}
			if (term instanceof XSDModelGroup) {
				return w+2;
			}
			if (term instanceof XSDTypeDefinition) {
				return w+3;
			}
			if (term instanceof XSDWildcard) {
				return w+4;
			}
			throw new IllegalStateException("Unsupported term: " + term);
    	}
		@Override
		protected int fineCompare(Item o) {
			// Reached only on equal weights; for non-negative positions and lengths a term item's
			// weight ends in its kind digit 1 to 4, and every removal's weight ends in 5, so the
			// other item is a TermItem of the same kind here.
			TermItem other = (TermItem)o;
        	// The same component at the same weight is a duplicate, so the set keeps a single
        	// copy.
        	if (this.term == other.term) {
        		return 0;
        	}
        	if (this.term instanceof XSDElementDeclaration) {
        		// elements order by name, namespace
        		int ret = ((XSDElementDeclaration)this.term).getName().compareTo(((XSDElementDeclaration)other.term).getName());
        		if (ret != 0) {
        			return ret;
        		}
        		String ns1 = ((XSDElementDeclaration)this.term).getTargetNamespace();
        		String ns2 = ((XSDElementDeclaration)other.term).getTargetNamespace();
        		if (ns1 == null) {
        			return ns2 == null ? 0 : -1;
        		}
        		if (ns2 == null) {
        			return 1;
        		}
        		return ns1.compareTo(ns2);
        	} else if (this.term instanceof XSDModelGroup) {
        		// model groups have no natural order
        		return getCompare(this.term.hashCode(), other.term.hashCode());
        	} else if (this.term instanceof XSDTypeDefinition) {
        		// order by type QName
        		return ((XSDTypeDefinition)this.term).getQName().compareTo(((XSDTypeDefinition)other.term).getQName());
        	} else if (this.term instanceof XSDWildcard) {
        		// order by number of namespace constraints, then alphabetically
        		XSDWildcard thisWildcard = (XSDWildcard)this.term;
        		XSDWildcard oWildcard = (XSDWildcard)other.term;
        		// Example: a wildcard limited to one namespace sorts before one listing two; with
        		// equal counts the lists are compared entry by entry.
        		int s1 = thisWildcard.getLexicalNamespaceConstraint().size();
				int s2 = oWildcard.getLexicalNamespaceConstraint().size();
				int comp = getCompare(s1, s2);
        		if (comp != 0) return comp;
        		if (s1 == 0) {
        			return 0; // all namespaces wildcard
        		}
				for (int k = 0; k < s1; k++) {
					comp = thisWildcard.getLexicalNamespaceConstraint().get(k).compareTo(oWildcard.getLexicalNamespaceConstraint().get(k));
					if (comp != 0) return comp;
				}
				return 0;
    		} else {
            	throw new IllegalStateException("Unsupported term: " + this.term);
    		}
		}
	}
	
	static class AddItem extends TermItem {
		protected AddItem(XSDConcreteComponent term, int pos) {
			super(term, pos);
		}
	}
	
	static class ReplaceItem extends TermItem {
		public int length;

		public ReplaceItem(XSDConcreteComponent term, int pos, int length) {
			super(term, pos);
			this.length = length;
		}
		/**
		 * Adds the replaced run length in tens, so shorter replacements of the same kind at the
		 * same position come first. Example: an element replacing 3 children from pos 1 weighs
		 * 1000 + 1 + 30 = 1031.
		 */
		@Override
    	protected int weight() { 
			return super.weight() + length * 10;
    	}
		@Override
		public int getSpan() {
			return length;
		}
	}
	
	static class RemoveItem extends Item {
		
		public int length;

		public RemoveItem(int pos, int length) {
			super(pos);
			this.length = length;
		}

		@Override
		public int getSpan() {
			return length;
		}
		
		@Override
		protected int weight() {
			// Sorted by length first. Example: length 2 at pos 3 weighs 2035. fineCompare returns
			// 0 only for the same pos and length, so such a second RemoveItem is dropped.
			return length * 1000 + (pos == -1 ? 999 : pos) * 10 + 5;
		}
		
		@Override
		protected int fineCompare(Item o) {
			RemoveItem other = (RemoveItem)o;
			int comp = getCompare(length, other.length);
			if (comp != 0) return comp;
			return getCompare(pos, other.pos);
		}
	}

	//==========================================================================
	
    public static InsertableItems EMPTY = new InsertableItems();

	/**
	 * Null until the first write, so a level with nothing insertable allocates no set.
	 */
	private Set<InsertableItems.Item> items; 
	/**
	 * Number of child positions at this level; insert positions run from 0 to size, where size
	 * means append.
	 */
	protected int size;
	/**
	 * Handed on to the insertables built in convertToInsertableGroup.
	 */
	private TreeAdvisorOptions options;
	
	public InsertableItems(int size,TreeAdvisorOptions options) {
		this.size = size;
		this.options = options;
	}
	
	private InsertableItems() {
		this.size = 0;
	}
	
	public int getSize() {
		return size;
	}
	
	/**
	 * Rejects positions beyond size. A choice group is not stored as itself: each of its
	 * alternatives becomes a separate AddItem at pos, with nested choices flattened, so the
	 * queries return the alternatives one by one.
	 */
	public void add(XSDTerm term, int pos) {
		if (pos > size) {
			throw new IllegalArgumentException();
		}
		if (term instanceof XSDModelGroup 
				&& ((XSDModelGroup)term).getCompositor() == XSDCompositor.CHOICE_LITERAL) {
			Collection<InsertableItems.Item> choiceItems = createChoiceItems((XSDModelGroup)term, pos);
			writableItems().addAll(choiceItems);
		} else {
			writableItems().add(new AddItem(term, pos));
		}
	}
	
	/**
	 * Stores a type definition, which convertToInsertableGroup turns into a text node insertable.
	 */
	public void add(XSDTypeDefinition type, int pos) {
		if (pos > size) {
			throw new IllegalArgumentException();
		}
		writableItems().add(new AddItem(type, pos));
	}
	
	/**
	 * Same as add(term, pos) with pos equal to size, so the term is offered as appendable and
	 * needs no bounds check.
	 */
	public void add(XSDTerm term) {
		if (term instanceof XSDModelGroup 
				&& ((XSDModelGroup)term).getCompositor() == XSDCompositor.CHOICE_LITERAL) {
			Collection<InsertableItems.Item> choiceItems = createChoiceItems((XSDModelGroup)term, size);
			writableItems().addAll(choiceItems);
		} else {
			writableItems().add(new AddItem(term, size));
		}
	}

	/**
	 * Merges the items of a nested level whose positions start at pos in this level; pos plus the
	 * nested size must not exceed size. Example: with size 5, a level of size 2 merged at pos 3
	 * moves its item at 1 to 4. The item objects are shared, so the positions in the source level
	 * change too.
	 */
	public void add(InsertableItems iitems, int pos) {
		if (pos + iitems.getSize() > size) {
			throw new IllegalArgumentException();
		}
		Set<InsertableItems.Item> the_items = writableItems();
		for (InsertableItems.Item i : iitems.getItems()) {
			i.pos += pos;
			the_items.add(i);
		}
	}
	
	/**
	 * No bounds check; length is the number of children replaced starting at pos.
	 */
	public void addReplacer(XSDTerm term, int pos, int length) {
		writableItems().add(new ReplaceItem(term, pos, length));
	}
	
	public void addRemovable(int pos, int length) {
		writableItems().add(new RemoveItem(pos, length));
	}
	
	private Set<InsertableItems.Item> writableItems() {
		if (items == null) {
			items = new TreeSet<InsertableItems.Item>();
		}
		return items;
	}

	/**
	 * Read-only path that returns an empty set instead of creating one.
	 */
	private Set<InsertableItems.Item> getItems() {
		if (items == null) {
			return Collections.emptySet();
		} else {
			return items;
		}
	}
	
	/**
	 * Only AddItems whose pos equals position qualify, and replacements and removals are ignored.
	 * Results follow the set order, so elements come before groups, types and wildcards.
	 */
	public IXmlInsertableElementGroup getInsertableItemsAt(int position) {
		if (items == null) return IXmlInsertableElementGroup.EMPTY;
		ArrayList<InsertableItems.Item> ret = new ArrayList<InsertableItems.Item>();
		Iterator<InsertableItems.Item> it = getItems().iterator();
		while (it.hasNext()) {
			InsertableItems.Item i = it.next();
			if (i instanceof AddItem) {
				if (i.pos == position) {
					ret.add(i);
				}
			}
		}
		return convertToInsertableGroup(ret, options);
	}
	
	/**
	 * Keeps one AddItem per term: the last one in set order, which for the same term is the one at
	 * the highest position, with -1 counting as after all. Example: a term added at pos 0 and at
	 * pos 2 is reported once, at pos 2.
	 */
	public IXmlInsertableElementGroup getUniqueItems() {
		if (items == null) return IXmlInsertableElementGroup.EMPTY;
		List<InsertableItems.Item> ret = new ArrayList<InsertableItems.Item>(getItems().size());
		Iterator<InsertableItems.Item> it = getItems().iterator();
		while (it.hasNext()) {
			InsertableItems.Item i = it.next();
			if (i instanceof AddItem) {
				if (isLastWithSameType((AddItem)i)) {
					ret.add(i);
				}
			}
		}
		return convertToInsertableGroup(ret, options);
	}
	
	
	/**
	 * Scans the whole set on each call, so getUniqueItems is quadratic in the item count. Throws
	 * when item is not a member, since it is then never encountered.
	 */
	private boolean isLastWithSameType(AddItem item) {
		
		boolean encountered = false;
		
		for (Item i : getItems()) {
			if (i instanceof AddItem) {
				if (((AddItem)i).term == item.term) {
					if (encountered) {
						return false;
					}
					if (i == item) {
						// any later item with the same term means this one is not the last
						encountered = true;
					}
				}
			}
		}
		
		if (!encountered) throw new IllegalArgumentException("item does not belong to this.items");
		return true; 
		
	}

	public IXmlInsertableElementGroup getAppendableItems() {
		return getInsertableItemsAt(size);
	}

	/**
	 * Returns each ReplaceItem whose run from pos to pos + length - 1 covers pos. Example: a
	 * replacement at 2 of length 3 is offered for positions 2, 3 and 4.
	 */
	public IXmlInsertableElementGroup getReplacerItems(int pos) {
		if (items == null) return IXmlInsertableElementGroup.EMPTY;
		List<InsertableItems.Item> ret = new ArrayList<InsertableItems.Item>(getItems().size());
		Iterator<InsertableItems.Item> it = getItems().iterator();
		while (it.hasNext()) {
			InsertableItems.Item item = it.next();
			if (item instanceof ReplaceItem) {
				ReplaceItem ritem = (ReplaceItem)item;
				if (pos >= ritem.pos && pos < ritem.pos + ritem.length) {
					ret.add(ritem);
				}
			}
		}
		return convertToInsertableGroup(ret, options);
	}
	
	/**
	 * Builds the removable elements directly instead of going through convertToInsertableGroup;
	 * each keeps its own start and length, not the queried pos.
	 */
	public IXmlInsertableElementGroup getRemovableItems(int pos) {
		if (items == null) return IXmlInsertableElementGroup.EMPTY;
		XmlInsertableElementGroup ret = new XmlInsertableElementGroup();
		Iterator<InsertableItems.Item> it = getItems().iterator();
		while (it.hasNext()) {
			InsertableItems.Item item = it.next();
			if (item instanceof RemoveItem) {
				RemoveItem ritem = (RemoveItem)item;
				// add only if pos lies within the removable range
				if (pos >= ritem.pos && pos < ritem.pos+ritem.length) {
					ret.addItem(new XmlRemovableElement(ritem.pos, ritem.length));
				}
			}
		}
		return ret;
	}

	// translates the internal representation to external one
	static IXmlInsertableElementGroup convertToInsertableGroup(Collection<InsertableItems.Item> items, TreeAdvisorOptions options) {
		XmlInsertableElementGroup ret = new XmlInsertableElementGroup();
		Iterator<InsertableItems.Item> it = items.iterator();
		while (it.hasNext()) {
			InsertableItems.Item i = it.next();
			if (i instanceof TermItem) {
				TermItem item = (TermItem)i;
				if (item.term instanceof XSDTypeDefinition) {
					ret.addItem(new XmlInsertableTextNode((XSDTypeDefinition)item.term, item.pos));
				} else if (item.term instanceof XSDElementDeclaration) {
					ret.addItem(new XmlInsertableGenericElement((XSDElementDeclaration)item.term, item.pos, item.getSpan(), options));
				} else if (item.term instanceof XSDWildcard) {
					ret.addItem(new XmlInsertableElementWildcard((XSDWildcard)item.term, item.pos, item.getSpan(), options));
				} else if (item.term instanceof XSDModelGroup) {
					ret.addItem(new XmlInsertableModelGroup((XSDModelGroup)item.term, item.pos, item.getSpan()));
				}
			}
		}
		return ret;
	}

	//==========================================================================

	public void applyTranslation(int[] translationTable, int totalSize) {
		// Sets the new size and remaps every item position through translationTable, which is
		// indexed by the old position. Each pos must be a valid index, so an item at -1 would
		// throw ArrayIndexOutOfBoundsException.
		this.size = totalSize;
		for (InsertableItems.Item item : getItems()) {
			item.pos = translationTable[item.pos];
		}
	}

	//==========================================================================

	private static Collection<InsertableItems.Item> createChoiceItems(XSDModelGroup group, int pos) {
		// Recursively flattens choice groups: an alternative that is itself a choice contributes
		// its own alternatives, while any other term, including a sequence or all group, is added
		// as one AddItem at pos.
		ArrayList<InsertableItems.Item> ret = new ArrayList<InsertableItems.Item>(group.getParticles().size());
		Iterator<?> it = group.getParticles().iterator();
		while (it.hasNext()) {
			XSDParticle particle = (XSDParticle)it.next();
			XSDTerm term = particle.getTerm();
			if (term instanceof XSDModelGroup 
					&& ((XSDModelGroup)term).getCompositor() == XSDCompositor.CHOICE_LITERAL) {
				ret.addAll(createChoiceItems((XSDModelGroup) term, pos));
			} else {
				ret.add(new AddItem(term, pos));
			}
		}
		return ret;
	}
}
