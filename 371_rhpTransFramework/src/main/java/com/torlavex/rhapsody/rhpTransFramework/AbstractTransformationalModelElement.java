package com.torlavex.rhapsody.rhpTransFramework;

import com.torlavex.rhapsody.core.IRPModelElement;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.ListIterator;

/**
 * @param E - element type we want to convert to from this RPYElement
 */
public abstract class AbstractTransformationalModelElement<E> implements TransformationalModelElement<E>
{
	/**
	 * Static, so every element of every subclass shares this map; entries come only from
	 * putInOtherToTransElementMap.
	 */
	protected static HashMap<Object, Object>	otherToTransElementMap	= new HashMap<Object, Object>();
	/**
	 * Keyed by GUID and shared by all elements; a later element registered under the same GUID
	 * replaces the earlier one.
	 */
	protected static HashMap<String, Object>	rhpToTransElementMap	= new HashMap<String, Object>();

	protected LinkedList<E>					otherElements	= new LinkedList<E>();
	protected LinkedList<IRPModelElement>	rhpElements		= new LinkedList<IRPModelElement>();

	/**
	 * Adds an element in the transformational model which my target, i.e. I
	 * transform to this otherElement in resolve(), e.g., for a DOORS importer,
	 * we would add an DOORS object here
	 * 
	 * @param p_E
	 */
	public void addOtherElements(E p_E)
	{
		// Null is ignored, so it never reaches the subclass mapping hook.
		if (p_E != null)
		{
			otherElements.add(p_E);
			// Runs after the element is listed, on every non-null add, duplicates included.
			putInOtherToTransElementMap(p_E);
		}
	}

	/**
	 * Adds an element in the Rhapsody domain which is associated with me in the
	 * transformation
	 * 
	 * @param p_IRPModelElement
	 */
	public void addRhpElements(IRPModelElement p_IRPModelElement)
	{
		if (p_IRPModelElement != null)
		{
			rhpElements.add(p_IRPModelElement);
			String guid = p_IRPModelElement.getGUID();
			rhpToTransElementMap.put(guid, this);
		}
	}

	/**
	 * Removes all elements from the "other" domain associated with this
	 * transformation atom.
	 */
	public void clearOtherElements()
	{
		// Only this list is emptied; otherToTransElementMap keeps its entries.
		otherElements.clear();
	}

	/**
	 * Static, so this empties the mapping for every element at once.
	 */
	public static void clearOtherToTransElementMap()
	{
		otherToTransElementMap.clear();
	}

	/**
	 * Removes all Rhapsody elements associated with this transformation atom.
	 */
	public void clearRhpElements()
	{
		// Only this list is emptied; the GUID entries in rhpToTransElementMap remain.
		rhpElements.clear();
	}

	public static void clearRhpToTransElementMap()
	{
		rhpToTransElementMap.clear();
	}

	/**
	 * Finds an ANY transformational element in the HashMap corresponding to the
	 * passed in key (which is ultimately an element from the "other" domain.)
	 * 
	 * @param otherElementKey
	 * @return
	 */
	public static Object findTransElementFromOtherElement(Object otherElementKey)
	{
		Object res = null;
		// A null key returns null without touching the map; an unknown key also gives null.
		if (otherElementKey != null)
		{
			res = otherToTransElementMap.get(otherElementKey);
		}
		return res;
	}

	/**
	 * Finds a TransformationalModelElement element in the HashMap corresponding
	 * to the passed in key (which is ultimately an element from the Rhapsody
	 * metamodel.)
	 * 
	 * @param rhpElement
	 * @return
	 */
	public static Object findTransElementFromRhpElement(IRPModelElement rhpElement)
	{
		Object res = null;
		if (rhpElement != null)
		{
			// Lookup goes by GUID, so any handle with the same GUID finds the entry.
			String guid = rhpElement.getGUID();
			res = rhpToTransElementMap.get(guid);
		}
		return res;
	}

	/**
	 * Handles the transformation-specific mapping of the element that is the
	 * target of the transformation. Called for each element added through
	 * addOtherElements().
	 * 
	 * @param p_E
	 */
	public abstract void putInOtherToTransElementMap(E p_E);

	/**
	 * Gives me a ListIterator of the elements that represent me in the "other"
	 * domain
	 * 
	 * @return
	 */
	public ListIterator<E> getOtherElements()
	{
		// The iterator runs over the live list, so its add or remove changes this element.
		return otherElements.listIterator();
	}

	public void removeOtherElements(E p_E)
	{
		// Removes only the first equal occurrence; the map entry is kept.
		otherElements.remove(p_E);
	}

	/**
	 * Gives me a ListIterator of the RHP elements that represent this
	 * Transformational element in the Rhapsody domain (note that it is not a
	 * logical containment list, but the list of elements that physically
	 * represent this transformational element. )
	 * 
	 * @return
	 */
	public ListIterator<IRPModelElement> getRhpElements()
	{
		return rhpElements.listIterator();
	}

	public void removeRhpElements(IRPModelElement p_IRPModelElement)
	{
		rhpElements.remove(p_IRPModelElement);
	}
}
