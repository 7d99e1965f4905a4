package com.ibm.rational.test.lt.kernel.statistics.impl;

import com.ibm.rational.test.lt.kernel.statistics.IRate;
import com.ibm.rational.test.lt.kernel.statistics.IScalar;
import com.ibm.rational.test.lt.kernel.statistics.IStatTree;
import com.ibm.rational.test.lt.kernel.statistics.IVerificationPoint;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.hyades.test.common.util.XMLUtil;

/**
 * <code>StatTree</code> objects represent elements in a tree like statistics data collection.
 * They provide functionality for data submission, acquiring and setting type and attribute
 * information. Within this basic framework, all behavior is entirely dependant on the <code>StatTree</code>
 * 's type. While <code>StatTree</code> classes always provide an overview of their statistical
 * data when they are overridden within a specific subclass implementation, only the subclass'
 * behavior is guaranteed to have a known purpose.
 */
@Deprecated
public class StatTree implements IStatTree
{
	/**
	 * Children are keyed by name plus type (see keyStr), so one name can hold one child of each
	 * type.
	 */
	private Map<String, StatTree> children = Collections.<String, StatTree>synchronizedMap(new HashMap<String, StatTree>()); // statistics map

	protected StatTree parent = null; // parent statistics node

	protected String name = null; // name of this branch

	protected StatType type = null; // type of this branch

	// unique generated Id values
	private int nextId = 0;

	/**
	 * Only the root's lock and counter are used (see nextXmlId), which makes ids unique across the
	 * whole tree rather than per node.
	 */
	private Object nextIdLock = new Object();

	// unique static source id
	protected String xmlId = null;

	protected String description = null;

	protected boolean isDefined = false;

	/**
	 * Set by setRoot on the root and copied to each child in getStat. nextXmlId throws
	 * NullPointerException on a node whose root was never set.
	 */
	private StatTree myRoot = null;

	public StatTree()
	{
		super();
	}

	private String nextXmlId()
	{
		// Ids are decimal strings counting up from 0 per root: "0", "1", "2", and so on. The root
		// itself never draws one.
		synchronized (myRoot.nextIdLock)
		{
			return Integer.toString(myRoot.nextId++);
		}
	}

	protected void setRoot(final StatTree root)
	{
		this.myRoot = root;
	}
	
	public void setDescription(final String desc)
	{
		this.description = desc;
	}
	
	public String getDescription()
	{
		return description;
	}

	protected void setXmlId(final String id)
	{
		this.xmlId = id;
	}

	protected String getXmlId()
	{
		return xmlId;
	}

	private String keyStr(final String name, final StatType type)
	{
		// For example, name "Run" with STRUCTURE gives the key "Run_STRUCTURE".
		return name + "_" + type.toString();
	}

	/**
	 * Gets or creates a child <code>StatTree</code> object with the given name and type. It is
	 * important that this is not to be used to access statistics directly, but rather only for
	 * traversing the data structure. Access of values should be done through the more specific type
	 * objects.
	 * 
	 * @param name
	 *            the <code>StatTree</code> node name
	 * @param type
	 *            the <code>StatTree</code> node type
	 * @return the <code>StatTree</code> node that was created/found
	 */
	public synchronized StatTree getStat(final String name, final StatType type)
	{
		StatTree child;

		String key = keyStr(name, type);
		child = children.get(key);
		// A child is created once per name and type, and later calls return the same instance. The
		// method lock on this node keeps two callers from creating two children for one key.
		if (child == null)
		{
			// Only the codes of StatType's constants are handled. Any other code leaves child
			// null, and the writes below then throw NullPointerException.
			switch (type.intValue())
			{
			case StatType.iSTRUCTURE:
				child = new StatTree();
				// Each new node takes one id from the root's counter, and it is set before parent
				// is known. Subclass setXmlId overrides derive their counter ids from it here.
				child.setXmlId(nextXmlId());
				break;

			case StatType.iTEXT:
				Text textInstance = new Text();
				textInstance.setXmlId(nextXmlId());
				child = textInstance;
				break;
				
			case StatType.iRATE:
				Rate rateInstance = new Rate();
				rateInstance.setXmlId(nextXmlId());
				child = rateInstance;
				break;

			case StatType.iSCALAR:
				Scalar scalarInstance = new Scalar();
				scalarInstance.setXmlId(nextXmlId());
				child = scalarInstance;
				break;

			case StatType.iSTATIC:
				Static staticInstance = new Static();
				staticInstance.setXmlId(nextXmlId());
				child = staticInstance;
				break;

			case StatType.iDISTRIBUTION:
				Distribution distributionInstance = new Distribution();
				distributionInstance.setXmlId(nextXmlId());
				child = distributionInstance;
				break;
				
			case StatType.iRANGE:
				Range rangeInstance = new Range();
				rangeInstance.setXmlId(nextXmlId());
				child = rangeInstance;
				break;

			case StatType.iAVERAGE:
				Average averageInstance = new Average();
				averageInstance.setXmlId(nextXmlId());
				child = averageInstance;
				break;
				
			case StatType.iVERIFICATION_POINT:
				VerificationPoint vp = new VerificationPoint();
				vp.setXmlId(nextXmlId());
				child = vp;
				break;
			}
			children.put(key, child);
			child.name = name;
			child.parent = this;
			// The type is always replaced by the one requested, whatever the constructor set.
			child.type = type;
			// The root is copied down so this child can draw ids for its own children.
			child.myRoot = myRoot;
		}
		return child;
	}

	private StatTree getAny(final String name)
	{
		StatTree child = null;
		// Types are tried in ALL_TYPES order and the first match wins. A name that exists as both
		// STRUCTURE and RATE therefore resolves to the STRUCTURE.
		for (int i = 0; child == null && i < StatType.ALL_TYPES.length; i++)
		{
			String key = keyStr(name, StatType.ALL_TYPES[i]);
			child = children.get(key);
		}
		return child;
	}

	/**
	 * Walks every path element except the last. Existing children of any type are followed; from
	 * the first missing element on, STRUCTURE nodes are created. For example, with path
	 * {"a","b","x"} and only "a" present, "b" is created as a structure under "a", and "a/b" is
	 * returned.
	 */
	private StatTree getBranch(final String[] path)
	{
		StatTree stat = this;
		StatTree existing = this;
		int i;
		for (i = 0; i < path.length - 1; i++)
		{
			existing = stat.getAny(path[i]);
			if (existing == null)
			{
				break;
			}
			stat = existing;
		}
		for (; i < path.length - 1; i++)
		{
			stat = stat.getStructure(path[i]);
		}
		return stat;
	}

	/*
	 * see com.ibm.rational.test.lt.kernel.statistics.IStatTree#getVerificationPoint(java.lang.String)
	 */
	public IVerificationPoint getVerificationPoint(final String name)
	{
		return (IVerificationPoint) getStat(name, StatType.VERIFICATION_POINT);
	}

	/*
	 * see com.ibm.rational.test.lt.kernel.statistics.IStatTree#getVerificationPoint(java.lang.String[])
	 */
	public IVerificationPoint getVerificationPoint(final String[] path)
	{
		int len = path.length;
		// A one-element path names a direct child of this node. An empty path throws
		// ArrayIndexOutOfBoundsException at path[len - 1]. The other path getters below follow the
		// same rule.
		StatTree parent = (len > 1) ? getBranch(path) : this;
		return parent.getVerificationPoint(path[len - 1]);
	}

	/*
	 * see com.ibm.rational.test.lt.kernel.statistics.IStatTree#getAverage(java.lang.String)
	 */
	public Average getAverage(final String name)
	{
		return (Average) getStat(name, StatType.AVERAGE);
	}

	/*
	 * see com.ibm.rational.test.lt.kernel.statistics.IStatTree#getAverage(java.lang.String[])
	 */
	public Average getAverage(final String[] path)
	{
		int len = path.length;
		StatTree parent = (len > 1) ? getBranch(path) : this;
		return parent.getAverage(path[len - 1]);
	}

	/*
	 * see com.ibm.rational.test.lt.kernel.statistics.IStatTree#getDistribution(java.lang.String)
	 */
	public Distribution getDistribution(final String name)
	{
		return (Distribution) getStat(name, StatType.DISTRIBUTION);
	}

	/*
	 * see com.ibm.rational.test.lt.kernel.statistics.IStatTree#getDistribution(java.lang.String[])
	 */
	public Distribution getDistribution(final String[] path)
	{
		int len = path.length;
		StatTree parent = (len > 1) ? getBranch(path) : this;
		return parent.getDistribution(path[len - 1]);
	}

	/*
	 * see com.ibm.rational.test.lt.kernel.statistics.IStatTree#getRange(java.lang.String)
	 */
	public Range getRange(final String name)
	{
		return (Range) getStat(name, StatType.RANGE);
	}

	/*
	 * see com.ibm.rational.test.lt.kernel.statistics.IStatTree#getRange(java.lang.String[])
	 */
	public Range getRange(final String[] path)
	{
		int len = path.length;
		StatTree parent = (len > 1) ? getBranch(path) : this;
		return parent.getRange(path[len - 1]);
	}

	/*
	 * see com.ibm.rational.test.lt.kernel.statistics.IStatTree#getRate(java.lang.String)
	 */
	public IRate getRate(final String name)
	{
		return (Rate) getStat(name, StatType.RATE);
	}

	/*
	 * see com.ibm.rational.test.lt.kernel.statistics.IStatTree#getRate(java.lang.String[])
	 */
	public IRate getRate(final String[] path)
	{
		int len = path.length;
		StatTree parent = (len > 1) ? getBranch(path) : this;
		return parent.getRate(path[len - 1]);
	}

	/*
	 * see com.ibm.rational.test.lt.kernel.statistics.IStatTree#getScalar(java.lang.String)
	 */
	public IScalar getScalar(final String name)
	{
		return (IScalar) getStat(name, StatType.SCALAR);
	}

	/*
	 * see com.ibm.rational.test.lt.kernel.statistics.IStatTree#getScalar(java.lang.String[])
	 */
	public IScalar getScalar(final String[] path)
	{
		int len = path.length;
		StatTree parent = (len > 1) ? getBranch(path) : this;
		return parent.getScalar(path[len - 1]);
	}

	/*
	 * see com.ibm.rational.test.lt.kernel.statistics.IStatTree#getStatic(java.lang.String)
	 */
	public Static getStatic(final String name)
	{
		return (Static) getStat(name, StatType.STATIC);
	}

	/*
	 * see com.ibm.rational.test.lt.kernel.statistics.IStatTree#getStatic(java.lang.String[])
	 */
	public Static getStatic(final String[] path)
	{
		int len = path.length;
		StatTree parent = (len > 1) ? getBranch(path) : this;
		return parent.getStatic(path[len - 1]);
	}

	/*
	 * see com.ibm.rational.test.lt.kernel.statistics.IStatTree#getStructure(java.lang.String)
	 */
	public StatTree getStructure(final String name)
	{
		return getStat(name, StatType.STRUCTURE);
	}

	/*
	 * see com.ibm.rational.test.lt.kernel.statistics.IStatTree#getStructure(java.lang.String[])
	 */
	public StatTree getStructure(final String[] path)
	{
		int len = path.length;
		StatTree parent = (len > 1) ? getBranch(path) : this;
		return parent.getStructure(path[len - 1]);
	}

	/*
	 * see com.ibm.rational.test.lt.kernel.statistics.IStatTree#getText(java.lang.String)
	 */
	public Text getText(final String name)
	{
		return (Text) getStat(name, StatType.TEXT);
	}

	/*
	 * see com.ibm.rational.test.lt.kernel.statistics.IStatTree#getText(java.lang.String[])
	 */
	public Text getText(final String[] path)
	{
		int len = path.length;
		StatTree parent = (len > 1) ? getBranch(path) : this;
		return parent.getText(path[len - 1]);
	}

	public Map<String, StatTree> getChildren()
	{
		// This returns the live synchronized map, not a copy. Per Collections.synchronizedMap,
		// iterating it requires synchronizing on the map.
		return children;
	}

	/* XML formatting */

	protected StringBuffer createXMLAttribute(final String attribute, final String value, final boolean asChild)
	{
		return XMLUtil.createXMLAttribute(attribute, value, asChild);
	}

	/**
	 * Creates a descriptor fragment for the given tree node reference information
	 *
	 * @param tag
	 *            the element tag to use
	 * @param id
	 *            the xml id to use for this node
	 * @param elementName
	 *            the name to give to the element
	 * @param parentId
	 *            the parent xml id to reference, or null if no parent exists
	 * @param desc
	 *            a description for this element
	 * @return an XML fragment for the desired descriptor
	 */
	public String XMLdefinition(final String tag, final String id, final String elementName, final String parentId, final String desc)
	{
		StringBuffer sb = new StringBuffer();
		sb.append("<").append(tag);//$NON-NLS-1$
		sb.append(createXMLAttribute("id", id, false)); //$NON-NLS-1$
		sb.append(createXMLAttribute("name", elementName, false)); //$NON-NLS-1$
		// A null parentId omits the parent attribute, which is how a node without a parent is
		// written.
		if (parentId != null)
		{
			sb.append(createXMLAttribute("parent", parentId, false)); //$NON-NLS-1$
		}
		sb.append(">");//$NON-NLS-1$

		if (description != null)
		{
			sb.append(createXMLAttribute("description", desc, true));//$NON-NLS-1$
		}

		sb.append("</").append(tag).append(">");//$NON-NLS-1$ //$NON-NLS-2$

		return sb.toString();
	}

	/**
	 * Creates a descriptor element for this tree node, passing correct tree node parent information
	 * if necessary
	 * 
	 * @return an XML fragment representing a descriptor (and it's parent if the parent has never
	 *         been defined)
	 */
	public synchronized String makeDefinition()
	{
		StringBuffer sb = new StringBuffer();
		String parentDef = null;

		// Each node is defined only once. isDefined is never cleared, so later calls return null
		// and callers append nothing.
		if (isDefined)
		{
			// this node has already been defined for performance
			return null;
		}
		// A pending parent definition is emitted first so its id is declared before this node
		// references it. The recursion stops at StatisticsRoot, whose isDefined is preset.
		if (parent != null)
		{
			parentDef = parent.makeDefinition();
			if (parentDef != null)
			{
				sb.append(parentDef);
			}
			sb.append(XMLdefinition("Descriptor", xmlId, name, parent.getXmlId(), description)); //$NON-NLS-1$
		}
		else
		{
			// root has no parent to submit
			sb.append(XMLdefinition("Descriptor", xmlId, name, null, description)); //$NON-NLS-1$
		}

		// mark this node as defined
		isDefined = true;

		return sb.toString();
	}

	/**
	 * Creates an observation element for the given tree node element, defaulting to a null value.
	 * Subclasses that produce observations override this.
	 * 
	 * @param time
	 *            the timestamp of this observation
	 * @return null, since tree nodes don't have observation information
	 */
	public String makeObservation(final long time)
	{
		return null;
	}

    public int getVersion()
    {
        // RunStats reads this value to choose between a text start time and a data-point start
        // time.
        return 1;
    }
}
