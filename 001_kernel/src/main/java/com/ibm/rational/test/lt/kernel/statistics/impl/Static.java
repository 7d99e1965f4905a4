package com.ibm.rational.test.lt.kernel.statistics.impl;

import com.ibm.rational.test.lt.kernel.statistics.IScalar;

/**
 * A StatTree that is aware of incrementing values. Static stat tree's are reset only when an
 * observation occurs, hence they maintain their value and are only reset.
 */
@Deprecated
public class Static extends com.ibm.rational.test.lt.kernel.statistics.impl.StatTree implements IScalar
{
	/**
	 * The long holding the interval's current value, starting at 0
	 */
	private long value;

	/**
	 * A flag that signifies if a new observation can be made since a new value was submitted.
	 * Defaults to false
	 */
	private boolean modified = false;

	/**
	 * The uniquely identifying Id of the value, which is unique to the StatTree that it is attached
	 * to
	 */
	private String staticId = "unitialized"; //$NON-NLS-1$
	/**
	 * The maker used on the unique Id, since a Static is identified as a derivative of a StatTree
	 * with an appended id. This marker must be unique to any other StatTree Id derivative
	 */
	private final String staticIdMarker = ".v"; //$NON-NLS-1$
	
	/**
	 * The constructor replaces this, and a subclass constructor such as Scalar's can replace it
	 * again afterwards.
	 */
	private String definitionTag = "unitialized"; //$NON-NLS-1$

	/**
	 * Creates a new Static StatTree, defaulting to a {@link com.ibm.rational.test.lt.kernel.statistics.impl.StatType}
	 * of static and being unmodified
	 */
	public Static()
	{
		type = StatType.STATIC;
		// This becomes the name of the CounterDescriptor. Scalar's constructor runs after this one
		// and sets "Scalar interval" instead.
		setDefinitionTag("Scalar cumulative"); //$NON-NLS-1$
		// reset only clears modified. The value starts at the long default of 0.
		reset();
	}

	public void setXmlId(final String id)
	{
		super.setXmlId(id);
		// For example, id "7" gives the counter id "7.v".
		this.staticId = id + this.staticIdMarker;
	}

	public void setDefinitionTag(final String tag)
	{
		definitionTag = tag;
	}
	
	/**
	 * Returns a string representation of the value, which is specifically the name and type
	 * 
	 * @return a representation of this value
	 */

	public String toString()
	{
		StringBuffer sb = new StringBuffer();

		sb.append(type.name + ":"); //$NON-NLS-1$

		sb.append(" "); //$NON-NLS-1$
		sb.append("name="); //$NON-NLS-1$
		sb.append(this.name);
		sb.append(" "); //$NON-NLS-1$
		sb.append("value="); //$NON-NLS-1$
		sb.append(value());

		return sb.toString();
	}

	/**
	 * Retrieve the value's current value
	 * 
	 * @return the long scalar value
	 */
	public long value()
	{
		return value;
	}

	/**
	 * Creates a descriptor element for this value, which descends from it's parent node that is
	 * being animated with this StatTree node
	 * 
	 * @return an XML fragment representing this descriptor
	 */
	public synchronized String makeDefinition()
	{
		StringBuffer sb = new StringBuffer();

		if (isDefined)
		{
			// this node has already been defined for performance
			return null;
		}

		// A Static must have a parent here. getStat sets it before returning the node.
		String parentDef = parent.makeDefinition();
		if (parentDef != null)
		{
			sb.append(parentDef);
		}

		// now define this Static stat on top of it's parent if the parent wasn't previously defined
		sb.append(XMLdefinition("Descriptor", xmlId, name, parent.getXmlId(), description)); //$NON-NLS-1$
		// The description joins the tag and the description with no separator: tag "Scalar
		// cumulative" and description "x" give "Scalar cumulativex".
		sb.append(XMLdefinition("CounterDescriptor", staticId, definitionTag, xmlId, definitionTag + description)); //$NON-NLS-1$

		// mark this node as defined
		isDefined = true;

		return sb.toString();
	}

	/**
	 * A Static value observation
	 * 
	 * @param id
	 *            the unique identifier to associate with this observation
	 * @param time
	 *            the timestamp of this observation
	 * @param value
	 *            the value to submit as an observation
	 * @return a DiscreteObservation XML fragment for the given values
	 */
	public String XMLObservation(final String id, final long time, final long value)
	{
		StringBuffer sb = new StringBuffer();
		sb.append("<DiscreteObservation"); //$NON-NLS-1$
		sb.append(createXMLAttribute("memberDescriptor", id, false)); //$NON-NLS-1$
		sb.append(createXMLAttribute("time", Long.toString(time), false)); //$NON-NLS-1$
		sb.append(createXMLAttribute("value", Long.toString(value), false)); //$NON-NLS-1$
		sb.append("/>"); //$NON-NLS-1$

		return sb.toString();
	}

	/**
	 * Creates an observation element for this value (if the value is new) and clears the modified
	 * flag
	 * 
	 * @param now
	 *            the timestamp of this observation
	 * @return an XML fragment representing this value
	 */
	public synchronized String makeObservation(final long now)
	{
		StringBuffer sb = new StringBuffer();
		// Nothing is emitted unless setValue ran since the last observation, so an unchanged
		// cumulative value is not repeated.
		if (!modified)
		{
			return null;
		}
		String defStr = makeDefinition();
		if (defStr != null)
		{
			sb.append(defStr);
		}

		// make an observation
		sb.append(XMLObservation(this.staticId, now, this.value));

		// reset this session
		reset();

		return sb.toString();
	}

	/**
	 * Increments the current value at its lowest common supported value, the addition of the value
	 * by 1 before a new observation
	 */
	public synchronized void increment()
	{
		increment(1);
	}

	/**
	 * Increments the current value by any given long value before a new observation
	 * 
	 * @param value
	 *            the long to add to the current value
	 */
	public synchronized void increment(final long value)
	{
		// The sum is computed as a long. At Integer.MAX_VALUE, increment(1) gives 2147483648,
		// which setValue rejects: the value stays 2147483647 but is still marked modified.
		long newValue = this.value + value;
		setValue(newValue);
	}

	/**
	 * Decrements the current value at its lowest common supported value, the subtraction of the
	 * value by 1 before a new observation
	 */
	public synchronized void decrement()
	{
		decrement(1);
	}

	/**
	 * Decrements the current value by any given long value before a new observation
	 * 
	 * @param value
	 *            the long to subtract to the current value
	 */
	public synchronized void decrement(final long value)
	{
		long newValue = this.value - value;
		setValue(newValue);
	}

	/**
	 * Clears the modified flag, keeping the current value. Done synchronously.
	 */
	public synchronized void reset()
	{
		// The value is kept, so a Static reports its running total each time it is modified.
		modified = false;
	}

	/**
	 * Sets the current long value if it doesn't overflow int data
	 * 
	 * @param v
	 *            value to assign to the current scalar data
	 */
	public synchronized void setValue(long v)
	{
		// Only values that fit in an int are stored; input outside that range keeps the old value.
		if ((v <= Integer.MAX_VALUE) && (v >= Integer.MIN_VALUE))
		{
			this.value = v;
		}
		else
		{
			v = 0;
		}
		// This is set even when the value was rejected or unchanged, which is why increment(0)
		// forces the next observation.
		modified = true;
	}
}
