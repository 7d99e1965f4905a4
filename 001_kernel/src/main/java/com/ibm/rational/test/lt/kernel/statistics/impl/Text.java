package com.ibm.rational.test.lt.kernel.statistics.impl;

import com.ibm.rational.test.lt.kernel.statistics.IText;

/**
 * A StatTree that represents Text data. It is not aware of any scalar operations but instead holds
 * data in the form of a string, representative of any value or state of the Text StatTree's name.
 */
@Deprecated
public class Text extends com.ibm.rational.test.lt.kernel.statistics.impl.StatTree implements IText
{
	private String text;
	private boolean modified;
	private String textId = "unitialized"; //$NON-NLS-1$
	private final String textIdMarker = ".t"; //$NON-NLS-1$
	private String definitionTag = "unitialized"; //$NON-NLS-1$

	public Text()
	{
		type = StatType.TEXT;
		setDefinitionTag("Scalar cumulative"); //$NON-NLS-1$
		// setText marks the node modified, so reset must follow for a new Text to start
		// unmodified.
		setText(null);
		reset();
	}

	/**
	 * Resets the modification flag
	 */
	public void reset()
	{
		modified = false;
	}
	
	public void setDefinitionTag(final String tag)
	{
		this.definitionTag = tag;
	}

	public void setXmlId(final String id)
	{
		super.setXmlId(id);
		// For example, id "3" gives the counter id "3.t".
		this.textId = id + this.textIdMarker;
	}

	/**
	 * Updates the internal text.
	 * 
	 * @param text
	 *            the text to replace the current value of the text StatTree.
	 */
	public synchronized void setText(final String text)
	{
		this.text = text;
		// Any call marks the node for the next observation, even one that passes the same text or
		// null.
		modified = true;
	}

	/*
	 * see com.ibm.rational.test.lt.kernel.statistics.impl.StatTree#makeDefinition()
	 */
	public synchronized String makeDefinition()
	{
		StringBuffer sb = new StringBuffer();

		if (isDefined)
		{
			// this node has already been defined for performance
			return null;
		}

		// A Text must have a parent here. getStat sets it before returning the node.
		String parentDef = parent.makeDefinition();
		if (parentDef != null)
		{
			sb.append(parentDef);
		}

		// now define this Text StatTree on top of its parent StatTree if the parent wasn't previously defined
		sb.append(XMLdefinition("Descriptor", xmlId, name, parent.getXmlId(), description)); //$NON-NLS-1$
		sb.append(XMLdefinition("CounterDescriptor", textId, definitionTag, xmlId, definitionTag //$NON-NLS-1$
				+ description));

		// mark this node as defined
		isDefined = true;

		return sb.toString();
	}

	/**
	 * A Text StatTree observation
	 * 
	 * @param id
	 *            the unique identifier to associate with this observation
	 * @param time
	 *            the timestamp of this observation
	 * @param value
	 *            the Text StatTree value to submit as an observation
	 * @return a TextObservation XML fragment for the given StatTrees text and nodes
	 */
	public String XMLObservation(final String id, final long time, final String value)
	{
		StringBuffer sb = new StringBuffer();
		sb.append("<TextObservation"); //$NON-NLS-1$
		sb.append(createXMLAttribute("memberDescriptor", id, false)); //$NON-NLS-1$
		sb.append(createXMLAttribute("time", Long.toString(time), false)); //$NON-NLS-1$
		sb.append(createXMLAttribute("value", value, false)); //$NON-NLS-1$
		sb.append("/>"); //$NON-NLS-1$

		return sb.toString();
	}

	/*
	 * see com.ibm.rational.test.lt.kernel.statistics.impl.StatTree#makeObservation(long)
	 */
	public synchronized String makeObservation(final long now)
	{
		StringBuffer sb = new StringBuffer();
		// Only text set since the last observation is reported. The text itself is kept after
		// reset, but it is not sent again until setText runs.
		if (!modified)
		{
			return null;
		}
		String defStr = makeDefinition();
		if (defStr != null)
		{
			sb.append(defStr);
		}

		// make the observation
		sb.append(XMLObservation(this.textId, now, this.text));

		// reset this session
		reset();

		return sb.toString();
	}
}
