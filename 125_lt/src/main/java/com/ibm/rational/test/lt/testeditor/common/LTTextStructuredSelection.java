package com.ibm.rational.test.lt.testeditor.common;

import com.ibm.rational.common.test.editor.framework.kernel.util.LtTextSelection;
import com.ibm.rational.test.common.models.behavior.CBActionElement;

import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;

/**
 * This class combines a text selection and a structured selection into
 * a single selection object.
 * <p>
 * The structured part holds the selected data correlation objects; the
 * text part holds the control, offset and length of the text selection.
 */
public class LTTextStructuredSelection 
	extends LtTextSelection
	implements IStructuredSelection 
{

	/**
	 * Replaced as a whole by setSelectedDcObjects; all IStructuredSelection methods delegate to
	 * whatever instance is current.
	 */
	StructuredSelection m_selectedDcObjects = null;
	
	/**
	 * Constructor for LTTextStructuredSelection.
	 */
	public LTTextStructuredSelection(AbstractDataCorrelatingTextAttrField field) {
		super(field);
		m_selectedDcObjects = new StructuredSelection(field.getSelectedDcRanges());
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.IStructuredSelection#getFirstElement()
	 */
	public Object getFirstElement() {
		return m_selectedDcObjects.getFirstElement();
	}

	public void setSelectedDcObjects(List<CBActionElement> list)
	{
		m_selectedDcObjects = new StructuredSelection(list);
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.IStructuredSelection#iterator()
	 */
	public Iterator iterator() {
		return m_selectedDcObjects.iterator();
	}

	/**
	 * Another LTTextStructuredSelection must match on both the data correlation objects and the
	 * text range. A plain LtTextSelection is compared on the text range only. Any other
	 * IStructuredSelection is compared on the data correlation objects only.
	 */
	public boolean equals(Object o)
	{
		if(this == o)
		{
			return true;
		}

		if(o instanceof LTTextStructuredSelection)
		{
			LTTextStructuredSelection tssel = (LTTextStructuredSelection) o;
			
			if(!tssel.getSelectedDcObjects().equals(getSelectedDcObjects()))
			{
				return false;
			}
		}
		
		if(o instanceof LtTextSelection)
		{
			LtTextSelection tsel = (LtTextSelection) o;

			// The control is compared by identity, not by equals.
			if(tsel.getControl() != getControl())
			{
				return false;
			}
			if(tsel.getOffset() != getOffset())
			{
				return false;
			}
			if(tsel.getLength() != getLength())
			{
				return false;
			}
			return true;
		}
		
		if(o instanceof IStructuredSelection)
		{
			return m_selectedDcObjects.equals(o);
		}
		return false;
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.IStructuredSelection#size()
	 */
	public int size() {
		return m_selectedDcObjects.size();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.IStructuredSelection#toArray()
	 */
	public Object[] toArray() {
		return m_selectedDcObjects.toArray();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.IStructuredSelection#toList()
	 */
	public List toList() {
		return m_selectedDcObjects.toList();
	}
	
	public final StructuredSelection getSelectedDcObjects() {
		return m_selectedDcObjects;
	}

	/**
	 * Reports emptiness of the data correlation objects only, so a selection with text but no
	 * objects is empty; use hasText for the text part.
	 */
	public boolean isEmpty()
	{
		return !hasDcObjects();
	}
	
	public boolean hasText()
	{
		// The inherited isEmpty describes the text range.
		return !super.isEmpty();
	}

	public boolean hasDcObjects() {
		if(m_selectedDcObjects.size() > 0)
		{
			return true;
		}
		return false;
	}

}
