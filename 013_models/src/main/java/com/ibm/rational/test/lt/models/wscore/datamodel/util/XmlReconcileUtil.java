package com.ibm.rational.test.lt.models.wscore.datamodel.util;

import com.ibm.rational.test.lt.models.wscore.datamodel.XmlElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.IElementReferencable;
import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.util.AdaptationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.serialization.impl.SerializationUtil;

import java.util.ArrayList;
import java.util.List;

public final class XmlReconcileUtil
{

	// avoid instantiation
	private XmlReconcileUtil()
	{
	}

	/**
	 * Parses xmlValue into a new tree and clears reference IDs that initial did not use, or that
	 * repeat an earlier element. Null or space-only input returns null, not initial. Parse
	 * exceptions propagate to the caller.
	 */
	public static XmlElement reconcile(XmlElement initial, String xmlValue)
			throws Exception
	{
		// if the new string is empty then we do nothing
		if ((xmlValue == null) || isBlanckString(xmlValue))
		{
			return null;
		}

		XmlElement newOne = null;

		// We need to get all the elements used in the input DOM
		IElementReferencable allBeforeSourceView[] = AdaptationUtil
				.getUsedElementsWithInterfaceReferencable(initial);

		// we get the new DOM
		newOne = SerializationUtil.INSTANCEUI.fromString(xmlValue);

		/*
		 * Now we need to remap all the SOAP:ID
		 */
		/*
		 * For each SOAP:ID in the newOne DOM we check whether it is an ID
		 * coming from the input DOM; if not we reset it
		 */
		IElementReferencable allAfterSourceView[] = AdaptationUtil
				.getUsedElementsWithInterfaceReferencable(newOne);

		// IDs unknown to initial are cleared first. The duplicate pass then keeps one holder per
		// ID. For example, two used elements holding A, with A in initial, end as A and null.
		deleteNewIds(allBeforeSourceView, allAfterSourceView);
		deleteDuplicatedIds(allAfterSourceView);
		return newOne;
	}

	private static boolean isBlanckString(String xmlValue)
	{
		if (xmlValue == null)
		{
			return true; // yes it is a blank string !!!!
		}
		else
		{
			// Only space characters are stripped, so a string of tabs or newlines does not count
			// as blank.
			String value = xmlValue.replaceAll(" ", ""); //$NON-NLS-1$ //$NON-NLS-2$
			if (value.length() == 0)
			{
				return true; // yes it is a blank string !!!!
			}
			else
			{
				return false;
			}
		}
	}

	/**
	 * For each SOAP ID in a newer input we check whether it is an ID coming
	 * from the input DOM; if not we reset it
	 */
	private static void deleteNewIds(IElementReferencable[] initial, IElementReferencable[] newOne)
	{
		for (int index = 0; index < newOne.length; index++)
		{
			if (newOne[index].isUsed())
			{
				if (!doesContainThisId(newOne[index].getId(), initial))
				{
					newOne[index].setId(null);
				}
			}
		}
	}

	/**
	 * if we have several elements knowing the same ID then we keep this ID
	 * only on the first of them
	 */
	private static void deleteDuplicatedIds(IElementReferencable[] newOne)
	{
		for (int index = 0; index < newOne.length; index++)
		{
			if (newOne[index].isUsed())
			{
				IElementReferencable[] same = countThisId(newOne[index].getId(), newOne);
				if (same.length > 1)
				{
					// Index 0 is the earliest holder in array order and keeps the ID. Three
					// elements sharing A end as A, null, null.
					for (int internalIndex = 1; internalIndex < same.length; internalIndex++)
					{
						same[internalIndex].setId(null);
					}
				}
			}
		}
	}

	private static boolean doesContainThisId(String id, IElementReferencable[] all)
	{
		for (int index = 0; index < all.length; index++)
		{
			// Unused elements are skipped, so their IDs never count as known.
			if (all[index].isUsed())
			{
				String ii = all[index].getId();
				if (ii.equals(id))
				{
					return true;
				}
			}
		}
		return false;
	}

	private static IElementReferencable[] countThisId(String id, IElementReferencable[] all)
	{
		List<IElementReferencable> result = new ArrayList<IElementReferencable>();
		// Matches are collected in array order, so the first entry is the one that keeps the ID.
		for (int index = 0; index < all.length; index++)
		{
			if (all[index].isUsed())
			{
				String ii = all[index].getId();
				if (ii.equals(id))
				{
					result.add(all[index]);
				}
			}
		}
		return result.toArray(new IElementReferencable[result.size()]);
	}
}
