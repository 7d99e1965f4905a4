package com.ibm.rational.testrt.test.ui.utils;

import java.util.List;

import org.eclipse.emf.ecore.EObject;

public class ObjectUtil
{
	/**
	 * Returns the container shared by all elements. Returns null for an empty array, for any
	 * non-EObject, or when the containers differ. A single element gives its own container.
	 */
	public static EObject getParent(Object _selection[])
	{
		if (_selection == null || _selection.length == 0 || ! (_selection[0] instanceof EObject))
			return null;
		
		EObject parent = ((EObject)_selection[0]).eContainer();
		for (int i = 1; i < _selection.length; i++)
		{
			if (! (_selection[i] instanceof EObject))
				return null;
			EObject obj = (EObject)_selection[i];
			if (obj.eContainer() != parent)
				return null;
		}
		return parent;
	}
	
	/**
	 * Teste si tous les elements de <code>sel</code> ont la meme classe d'objet.
	 * @param sel		liste d'objets quelconques
	 * @return			true s'ils sont tous de la meme classe, ou s'il n'y a qu'un seul element, false sinon
	 */
	public static boolean sameClass(Object sel[])
	{
		if (sel == null || sel.length == 0)
			return false;
		
		Object sel0 = sel[0];
		if (sel0 == null)
			return false;
		boolean same_class = sel0 != null;
		for (int i = 1; i < sel.length; i++)
			if (sel0 != null && (sel[i] == null || sel[i].getClass() != sel0.getClass()))
			{
				same_class = false;
				break;
			}
		
		return same_class;
	}
	
	/**
	 * Indique si tous les elements de la lsite <code>list</code> sont de la classe donnee (ou un heritage de cette derniere).
	 * @param clazz		classe
	 * @param list		liste d'objets quelconques
	 * @return			true si tous les elements de <code>list</code> sont de la classe recherchee, false sinon, ou si la liste est vide
	 */
	public static boolean isClass(Class<?> clazz, List<?> list)
	{
		// list and its elements must be non-null. Subclasses of clazz are accepted.
		if (list.size() == 0)
			return false;
		for (Object obj : list)
		{
			if (! clazz.isAssignableFrom(obj.getClass()))
				return false;
		}
		return true;
	}
}
