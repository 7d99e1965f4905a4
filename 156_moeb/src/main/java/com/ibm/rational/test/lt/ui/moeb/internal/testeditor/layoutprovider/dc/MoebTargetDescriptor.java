package com.ibm.rational.test.lt.ui.moeb.internal.testeditor.layoutprovider.dc;

import com.ibm.rational.common.test.editor.framework.kernel.interfaces.ITargetDescriptor;
import com.ibm.rational.common.test.editor.framework.kernel.util.FieldTargetDescriptor;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.FieldDefinitions;

import org.eclipse.jface.viewers.StructuredSelection;

/**
 *	Implementation of ITargetDescriptor for use with the MoebFieldMatchResolver
 */
public class MoebTargetDescriptor implements ITargetDescriptor {

				/* The delegated FieldTargetDescriptor */
	private	 FieldTargetDescriptor	target;
				/* The parsed field we are to provide */
	private	FieldDefinitions.ParseResult fields;

	/**
	 * The parse result is held by reference, so index changes made here show up in the caller's
	 * ParseResult.
	 */
	public MoebTargetDescriptor(FieldDefinitions.ParseResult _fields, FieldTargetDescriptor embedded) {
		target = embedded;
		fields = _fields;
	}
	
	@Override
	public Object getPrimaryTarget() {
		return target.getPrimaryTarget();
	}

	
	@Override
	public Object getSecondaryTarget() {
		return target.getSecondaryTarget();
	}

	@Override
	public void setPrimaryTarget(Object object) {
		target.setPrimaryTarget(object);		
	}

	public void setSecondaryTarget(Object object) {
		target.setSecondaryTarget(object);
		
	}

	public StructuredSelection getPrimaryTargetAsSelection() {
		return target.getPrimaryTargetAsSelection();
	}

	public boolean isValid() {
		// Valid only when a parse result exists and the wrapped descriptor is itself valid.
		if (fields != null && target.isValid()) {
			return true;
		}
		return false;

	}

    /**
     * Always reports the general tab.
     */
    public boolean isOnGeneralTab() { return true; }

	/** 
	 * This delegated class manages the fields index
	 */
	public void setFieldIndex(int index) {
		fields.index = index;
	}

	/**
	 * @see setFieldIndex
	 */
	public int getFieldIndex() {
		return fields.index;
	}
	
	/**
	 *	Do we have some field element yet to provide?
	 */
	public boolean hasFieldElement() {
		// The index must lie in [0, elements.length). Check this before getFieldElement, which
		// otherwise throws ArrayIndexOutOfBoundsException.
		if (fields.index >= 0 && fields.index < fields.elements.length) {
			return true;
		}
		return false;
	}

	public FieldDefinitions.Element getFieldElement() {
		return fields.elements[fields.index];
	}

	/**
	 *	Increase the field index without requesting the current field 
	 */
	public int incFieldIndex() {
		// Returns the index before the step, so index 2 returns 2 and leaves 3.
		int fi = fields.index;
		fields.index++;
		return fi;
	}
	
	/**
	 * Returns the delegated FieldTargetDescriptor.
	 */
	public FieldTargetDescriptor getInnerTargetDescriptor() {
		return target;
	}
}
