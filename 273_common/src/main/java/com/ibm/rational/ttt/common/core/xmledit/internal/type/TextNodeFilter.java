package com.ibm.rational.ttt.common.core.xmledit.internal.type;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.IXMLElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.TextNodeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.TreeElement;
import com.ibm.rational.ttt.common.core.xmledit.TreeAdvisorOptions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.xsd.XSDTypeDefinition;

/**
 * Filter text nodes from the backing list and allow updating insertable and removable text node state.
 *
 */
public class TextNodeFilter
{

    /**
     * the backing list of {@link TreeElement}
     */
	private List<TreeElement> backingList;

    /**
     * a filtered copy of the backing list, text nodes have been removed Note: this is computed on demand, only access via {@link #apply()}.
     */
	private List<IXMLElement> filteredList;

    /**
     * mapping on new index to old indices, used for propagating updates on insertable text node state after updating the
     * filtered list. Note: this is computed on demand, only access via {@link #apply()}.
     */
	private int[] translationTable;

	/** create a filter sitting on a backing list */
	public TextNodeFilter(List<TreeElement> backingList)
	{
		// The list is held by reference, and apply() caches its result. Changes to the backing
		// list after the first apply() are not seen.
		this.backingList = backingList;
	}

	/**
	 * filters the list, callers may modify the list, the structure of the list must not be altered, "holes" must remain intact.
	 *
	 * @return the filtered list (granting write access not recommended)
	 */
	public List<IXMLElement> apply()
	{
		// This is computed once. translationTable stays null until then, so unfilter() needs
		// apply() or a method that calls it to run first.
		if (filteredList == null)
		{
			filteredList = new ArrayList<IXMLElement>(backingList.size());
			// Entry i is the backing index of filtered element i, and one extra slot holds
			// backingList.size() as an end sentinel. Example: backing [x, E, E, x, E], where E is
			// an IXMLElement, gives the table [1, 2, 4, 5].
			translationTable = new int[backingList.size() + 1];
			int backingIdx = 0;
			int filteredIdx = 0;
			for (Iterator<TreeElement> it = backingList.iterator(); it.hasNext();)
			{
				TreeElement o = it.next();
				if (o instanceof IXMLElement)
				{
					filteredList.add((IXMLElement) o);
					translationTable[filteredIdx++] = backingIdx;
				}
				backingIdx++;
			}

			// we over-allocate, set the last index to allow inserting in skipped index
			translationTable[filteredIdx] = backingIdx;
		}
		return filteredList;
	}

	/**
	 * applies the filtering information to the given state object
	 */
	public InsertableItems unfilter(InsertableItems iitems)
	{
		iitems.applyTranslation(translationTable, backingList.size());
		return iitems;
	}

    /** Note: the filter is computed on demand via {@link #apply()} if not done yet. */
	public boolean hasFilteredObjects()
	{
		if (filteredList == null)
		{
			apply();
		}

		// The sizes differ exactly when at least one element was not an IXMLElement.
		if (this.backingList.size() != filteredList.size())
		{
			return true;
		}

		return false;
	}

	/**
	 * check if the filtering is valid, returns false if two or more consecutive imaginary elements were filtered out this is an
	 * internal safeguard, it should never occur and indicates an implementation error
	 *
	 * @return true if the filtering is valid
	 */
	public boolean isValid()
	{
		if (this.hasFilteredObjects())
		{
			// If no element was kept out of more than one backing element, at least two were
			// dropped in a row.
			if (filteredList.isEmpty() && backingList.size() > 1)
			{
				return false;
			}

			// A first kept index of 2 or more means two or more leading elements were dropped.
			if (!filteredList.isEmpty() && translationTable[0] > 1)
			{
				return false;
			}

			for (int i = 1; i <= filteredList.size(); i++)
			{
				// A gap of 2 means one dropped element sits between neighbours, and a gap above 2
				// means two or more in a row.
				if ((translationTable[i] - translationTable[i - 1]) > 2)
				{
					return false;
				}
			}

			return true; // filter ok
		}

		return true; // unfiltered ok
	}

	public InsertableItems getInsertableTextNodes(XSDTypeDefinition childType, TreeAdvisorOptions treeAdvisorOptions)
	{
		InsertableItems ret = new InsertableItems(backingList.size(), treeAdvisorOptions);

		if (this.hasFilteredObjects())
		{
			// find insertable positions, first compare start index with 0:
			if (!filteredList.isEmpty() && translationTable[0] == 0) // can insert text before first element
			{
				ret.add(childType, 0);
			}
			for (int i = 1; i <= filteredList.size(); i++)
			{
				// A gap of exactly 1 means no dropped element sits between the two, so a text node
				// may go there. With the table [1, 2, 4, 5] this gives positions 2 and 5.
				if ((translationTable[i] - translationTable[i - 1]) == 1)
				{
					ret.add(childType, translationTable[i]);
				}
			}

		}
		else
		{
			// all text nodes are valid
			for (int i = 0; i < backingList.size(); i++)
			{
				ret.add(childType, i);
			}
			ret.add(childType, -1); // append at end
		}

		return ret;
	}

	public InsertableItems getRemovableTextNodes(TreeAdvisorOptions opts)
	{
		if (this.hasFilteredObjects())
		{
			InsertableItems ret = new InsertableItems(backingList.size(), opts);
			for (int i = 0; i < backingList.size(); i++)
			{
				if (backingList.get(i) instanceof TextNodeElement)
				{
					// Each TextNodeElement is marked removable at its own backing index, one
					// element long.
					ret.addRemovable(i, 1);
				}
			}

			return ret;
		}
		else
		{
			// nothing was filtered, so there are no text nodes to remove
			return InsertableItems.EMPTY;
		}
	}

	/**
	 * get the last valid text node position, if no valid position is found a position below 0 is returned
	 */
	public int getLastInsertableTextNodePosition()
	{
		// When filtering applies, -2 means no slot was found. When nothing was filtered, -1 is
		// returned, the same value used as the append-at-end marker.
		if (this.hasFilteredObjects())
		{
			// find insertable positions, first compare start index with 0:
			int last = -2;
			if (!filteredList.isEmpty() && translationTable[0] == 0) // can insert text before first element
			{
				last = 0;
			}
			for (int i = 1; i <= filteredList.size(); i++)
			{
				if ((translationTable[i] - translationTable[i - 1]) == 1)
				{
					last = translationTable[i];
				}
			}
			return last;
		}
		else
		{
			// all text nodes are valid
			return -1;
		}
	}

	/**
	 * returns true if the given position is a valid position for inserting a text node
	 */
	public boolean isValidTextNodePosition(int position)
	{
		if (this.hasFilteredObjects())
		{
			if (!filteredList.isEmpty() && position == 0 && translationTable[0] == 0)
			{
				return true;
			}

			for (int i = 1; i <= filteredList.size(); i++)
			{
				// Because of the end sentinel, position backingList.size() is accepted when the
				// last kept element ends the backing list.
				if (position == translationTable[i] && ((translationTable[i] - translationTable[i - 1]) == 1))
				{
					return true;
				}
			}
			return false;
		}
		else
		{
			// all text nodes are valid
			return true;
		}
	}

	public int unfilter(int idx)
	{
		// idx may range from 0 to filteredList.size(), and the last value returns
		// backingList.size().
		return translationTable[idx];
	}

}
