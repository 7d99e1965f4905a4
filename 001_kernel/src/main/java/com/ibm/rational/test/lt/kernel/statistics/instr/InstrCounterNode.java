/*
 * Wraps a statistics tree node and writes child lookups and counter updates to an IInstrLog as
 * lines of Java-like source. Each wrapper takes a variable name from the log when built. A
 * single-name lookup creates the real child through the wrapped node, wraps it in the matching
 * Instr class, prints a declaration line and caches the wrapper by name, so repeated lookups
 * return the same wrapper silently. Path overloads first walk to the parent, through folders in
 * getParent or structures in descendPath, then do the single-name lookup. All output is serialized
 * by locking the shared log.
 */
package com.ibm.rational.test.lt.kernel.statistics.instr;

import com.ibm.rational.test.lt.kernel.services.stats.IDeclarableCounterPath;
import com.ibm.rational.test.lt.kernel.statistics.ICountCounter;
import com.ibm.rational.test.lt.kernel.statistics.ICounterNode;
import com.ibm.rational.test.lt.kernel.statistics.IIncrementCounter;
import com.ibm.rational.test.lt.kernel.statistics.IPercentCounter;
import com.ibm.rational.test.lt.kernel.statistics.IRate;
import com.ibm.rational.test.lt.kernel.statistics.IScalar;
import com.ibm.rational.test.lt.kernel.statistics.IStat;
import com.ibm.rational.test.lt.kernel.statistics.IStatTree;
import com.ibm.rational.test.lt.kernel.statistics.IText;
import com.ibm.rational.test.lt.kernel.statistics.ITextCounter;
import com.ibm.rational.test.lt.kernel.statistics.IValueCounter;
import com.ibm.rational.test.lt.kernel.statistics.IVerificationPoint;
import com.ibm.rational.test.lt.kernel.statistics.IVerificationPointCounter;
import com.ibm.rational.test.lt.kernel.statistics.impl.StatType;
import com.ibm.rational.test.lt.kernel.statistics.impl4.RuntimeAggregationType;
import com.ibm.rational.test.lt.kernel.statistics.impl4.VoidDeclarableCounterPath;

import java.util.HashMap;
import java.util.Map;

public class InstrCounterNode implements ICounterNode, IStatTree
{
	/**
	 * The real tree node; every lookup and update goes to it first, and subclasses cast it to
	 * their own interface.
	 */
	final protected ICounterNode node;
	/**
	 * Name handed out by the log, used as receiver in this wrapper's call lines and as target in
	 * its declaration line.
	 */
	private final String varName;
	private final IInstrLog log;
	/**
	 * Wrappers already created, keyed by child name only and shared by all kinds of lookup; a hit
	 * returns the cached wrapper cast to the requested interface without printing anything.
	 */
	private final Map<String, InstrCounterNode> children = new HashMap<String, InstrCounterNode>();
	
	/**
	 * Takes a variable name from the log as soon as it is built, so the declaration printed
	 * afterwards can refer to it. varType is passed to declareVar, which BaseInstrLog ignores.
	 */
	public InstrCounterNode(ICounterNode node, String varType, IInstrLog log)
	{
		super();
		this.node = node;
		this.varName = log.declareVar(varType);
		this.log = log;
	}
	
	/**
	 * Prints a declaration line for a newly created child wrapper: with this as _1 and the child
	 * as _4, declare("IRate", child, "getRate", "\"x\"") prints IRate _4 = _1.getRate("x");. The
	 * node argument must be an InstrCounterNode. Locking the shared log keeps lines from different
	 * threads whole and keeps each wait line next to its instruction.
	 */
	protected final void declare(String type, Object node, String method, String... args)
	{
		synchronized(log)
		{
			log.startInstruction();
			log.out().print(type+" "+((InstrCounterNode)node).varName+" = "+varName+"."+method+"(");
			boolean comma = false;
			for (String arg : args)
			{
				if (comma)
					log.out().print(", ");
				log.out().print(arg);
				comma = true;
			}
			log.out().println(");");
			log.endInstruction();
		}
	}

	/**
	 * Same format as declare without the left-hand side, e.g. _3.increment(5L);. Unlike declare,
	 * it also reports the method to declareCall, so call counts cover updates but not lookups.
	 */
	protected final void call(String method, String... args)
	{
		synchronized(log)
		{
			log.startInstruction();
			log.out().print(varName+"."+method+"(");
			boolean comma = false;
			for (String arg : args)
			{
				if (comma)
					log.out().print(", ");
				log.out().print(arg);
				comma = true;
			}
			log.out().println(");");
			log.declareCall(method);
			log.endInstruction();
		}
	}
	
	/**
	 * Quotes a name as a Java string literal for the argument list: a becomes "a"; inner
	 * characters are left as they are.
	 */
	protected static String s(String s)
	{
		return '"'+s+'"';
	}

	/**
	 * Passes straight to the wrapped node: the result is not wrapped, so neither the lookup nor
	 * later updates on it are logged.
	 */
	public ICounterNode getUndeclaredNode(RuntimeAggregationType type, String name)
	{
		return node.getUndeclaredNode(type, name);
	}

	/**
	 * The parent folders on the path are wrapped and logged by getParent, but the last step is
	 * unwrapped as in the single-name version.
	 */
	public ICounterNode getUndeclaredNode(RuntimeAggregationType type, String... path)
	{
		return getParent(path).getUndeclaredNode(type, path[path.length-1]);
	}

	/**
	 * A wrapper counts as equal to the node it wraps and to any wrapper of an equal node, because
	 * an InstrCounterNode argument is unwrapped first; hashCode follows the wrapped node to match.
	 */
	public boolean equals(Object o)
	{
		if (o instanceof InstrCounterNode)
			o = ((InstrCounterNode)o).node;
		return node.equals(o);
	}

	/**
	 * Dispatches on the numeric stat type, e.g. 2 goes to getRate(name) and 9 to
	 * getVerificationPoint(name); values outside 1 to 9 throw IllegalStateException.
	 */
	public IStatTree getStat(String name, StatType statType)
	{
		switch(statType.intValue())
		{
		case 1:
			return getStructure(name);
		case 2:
			return getRate(name);
		case 3:
			return getAverage(name);
		case 4:
			return getRange(name);
		case 5:
			return getScalar(name);
		case 6:
			return getStatic(name);
		case 7:
			return getText(name);
		case 8:
			return getDistribution(name);
		case 9:
			return getVerificationPoint(name);
		}
		throw new IllegalStateException();
	}

	/**
	 * Forwarded to the wrapped node unlogged; the wrapped node must also be an IStatTree.
	 */
	public void setDescription(String desc)
	{
		((IStatTree)node).setDescription(desc);
	}

	/**
	 * Walks every segment but the last through getFolder, logging any folder not yet wrapped; for
	 * {a, b, c} it returns folder b under folder a, and callers look up c there. An empty path
	 * leaves the loop unrun and then fails at path[path.length-1] in the caller.
	 */
	private InstrCounterNode getParent(String... path)
	{
		InstrCounterNode n = this;
		for (int i = 0; i < path.length-1; i++)
		{
			n = n.getFolder(path[i]);
		}
		return n;
	}

	/**
	 * Synchronized so two threads asking for the same new name create, declare and cache one
	 * wrapper; the check, creation, declaration and put stay together inside the lock so the
	 * declaration is printed once.
	 */
	public synchronized InstrCounterNode getFolder(String name)
	{
		IStatTree ret = children.get(name);
		if (ret!=null)
			return (InstrCounterNode) ret;
		
		ret = new InstrCounterNode(node.getFolder(name), "ICounterNode", log);
		declare("ICounterNode", ret, "getFolder", s(name));
		children.put(name, (InstrCounterNode) ret);
		return (InstrCounterNode) ret;
	}

	/**
	 * Unlike getParent, walks all segments, so {a, b} returns folder b.
	 */
	public InstrCounterNode getFolder(String... path)
	{
		InstrCounterNode node = this;
		for(String p:path)
			node = node.getFolder(p);
		return node;
	}

	public synchronized ICountCounter getCountCounter(String name)
	{
		ICountCounter ret = (ICountCounter) children.get(name);
		if (ret!=null)
			return ret;
		
		ret = new InstrCountCounter(node.getCountCounter(name), "ICountCounter", log);
		declare("ICountCounter", ret, "getCountCounter", s(name));
		children.put(name, (InstrCounterNode) ret);
		return ret;
	}

	public ICountCounter getCountCounter(String... path)
	{
		return getParent(path).getCountCounter(path[path.length-1]); 
	}

	public synchronized IIncrementCounter getIncrementCounter(String name)
	{
		IIncrementCounter ret = (IIncrementCounter) children.get(name);
		if (ret!=null)
			return ret;
		
		ret = new InstrIncrementCounter(node.getIncrementCounter(name), "IIncrementCounter", log);
		declare("IIncrementCounter", ret, "getIncrementCounter", s(name));
		children.put(name, (InstrCounterNode) ret);
		return ret;
	}

	public IIncrementCounter getIncrementCounter(String... path)
	{
		return getParent(path).getIncrementCounter(path[path.length-1]); 
	}

	public synchronized IValueCounter getValueCounter(String name)
	{
		IValueCounter ret = (IValueCounter) children.get(name);
		if (ret!=null)
			return ret;
		
		ret = new InstrValueCounter(node.getValueCounter(name), "IValueCounter", log);
		declare("IValueCounter", ret, "getValueCounter", s(name));
		children.put(name, (InstrCounterNode) ret);
		return ret;
	}

	public IValueCounter getValueCounter(String... path)
	{
		return getParent(path).getValueCounter(path[path.length-1]); 
	}

	public synchronized ITextCounter getTextCounter(String name)
	{
		ITextCounter ret = (ITextCounter) children.get(name);
		if (ret!=null)
			return ret;
		
		ret = new InstrTextCounter(node.getTextCounter(name), "ITextCounter", log);
		declare("ITextCounter", ret, "getTextCounter", s(name));
		children.put(name, (InstrCounterNode) ret);
		return ret;
	}

	public ITextCounter getTextCounter(String... path)
	{
		return getParent(path).getTextCounter(path[path.length-1]); 
	}

	public synchronized IPercentCounter getPercentCounter(String name)
	{
		IPercentCounter ret = (IPercentCounter) children.get(name);
		if (ret!=null)
			return ret;
		
		ret = new InstrPercentCounter(node.getPercentCounter(name), "IPercentCounter", log);
		declare("IPercentCounter", ret, "getPercentCounter", s(name));
		children.put(name, (InstrCounterNode) ret);
		return ret;
	}

	public IVerificationPointCounter getVerificationPointCounter(String... path)
	{
		return getParent(path).getVerificationPointCounter(path[path.length-1]); 
	}

	public synchronized IVerificationPointCounter getVerificationPointCounter(String name)
	{
		IVerificationPointCounter ret = (IVerificationPointCounter) children.get(name);
		if (ret!=null)
			return ret;
		
		// Verification-point counters are wrapped in InstrVerificationPoint, the same wrapper
		// class used by getVerificationPoint.
		ret = new InstrVerificationPoint(node.getVerificationPointCounter(name), "IVerificationPointCounter", log);
		declare("IVerificationPointCounter", ret, "getVerificationPointCounter", s(name));
		children.put(name, (InstrCounterNode) ret);
		return ret;
	}

	public IPercentCounter getPercentCounter(String... path)
	{
		return getParent(path).getPercentCounter(path[path.length-1]); 
	}

	public int hashCode()
	{
		return node.hashCode();
	}

	public synchronized IPercentCounter getSignedPercentCounter(String name)
	{
		IPercentCounter ret = (IPercentCounter) children.get(name);
		if (ret!=null)
			return ret;
		
		// Logged under its own method name but declared as IPercentCounter and wrapped like a
		// plain percent counter.
		ret = new InstrPercentCounter(node.getSignedPercentCounter(name), "IPercentCounter", log);
		declare("IPercentCounter", ret, "getSignedPercentCounter", s(name));
		children.put(name, (InstrCounterNode) ret);
		return ret;
	}

	public IPercentCounter getSignedPercentCounter(String... path)
	{
		return getParent(path).getSignedPercentCounter(path[path.length-1]); 
	}

	/**
	 * No declaration is recorded or logged; a fresh VoidDeclarableCounterPath is returned for any
	 * path.
	 */
	public IDeclarableCounterPath declaration(String... path)
	{
		return new VoidDeclarableCounterPath<>();
	}

	public synchronized IStatTree getStructure(String name)
	{
		IStatTree ret = children.get(name);
		if (ret!=null)
			return ret;
		
		// The wrapped structure is cast to ICounterNode because the constructor takes one.
		ret = new InstrCounterNode((ICounterNode) ((IStatTree)node).getStructure(name), "IStatTree", log);
		declare("IStatTree", ret, "getStructure", s(name));
		children.put(name, (InstrCounterNode) ret);
		return ret;
	}

	/**
	 * Recursively steps through structures, not folders, for every segment before the last and
	 * returns the node that should hold the last one; {a, b, c} reaches structure b under a, and
	 * the caller then looks up c on it. Each step may create and log a structure wrapper.
	 */
	private InstrCounterNode descendPath(String[] path, int segment)
	{
		if (segment == path.length-1)
		{
			return this;
		}
		else
		{
			String immediateChild = path[segment];
			return ((InstrCounterNode) getStructure(immediateChild)).descendPath(path, segment + 1);
		}
	}	
	
	public IStatTree getStructure(String[] path)
	{
		InstrCounterNode parent = descendPath(path, 0);
		return parent.getStructure(path[path.length-1]);
	}

	public synchronized IText getText(String name)
	{
		IText ret = (IText) children.get(name);
		if (ret!=null)
			return ret;
		
		ret = new InstrText(((IStatTree)node).getText(name), "IText", log);
		declare("IText", ret, "getText", s(name));
		children.put(name, (InstrCounterNode) ret);
		return ret;
	}

	public IText getText(String[] path)
	{
		InstrCounterNode parent = descendPath(path, 0);
		return parent.getText(path[path.length-1]);
	}

	public synchronized IScalar getStatic(String name)
	{
		IScalar ret = (IScalar) children.get(name);
		if (ret!=null)
			return ret;
		
		ret = new InstrScalar(((IStatTree)node).getStatic(name), "IScalar", log);
		declare("IScalar", ret, "getStatic", s(name));
		children.put(name, (InstrCounterNode) ret);
		return ret;
	}

	public IScalar getStatic(String[] path)
	{
		InstrCounterNode parent = descendPath(path, 0);
		return parent.getStatic(path[path.length-1]);
	}

	public String toString()
	{
		return node.toString();
	}

	public synchronized IScalar getScalar(String name)
	{
		IScalar ret = (IScalar) children.get(name);
		if (ret!=null)
			return ret;
		
		ret = new InstrScalar(((IStatTree)node).getScalar(name), "IScalar", log);
		declare("IScalar", ret, "getScalar", s(name));
		children.put(name, (InstrCounterNode) ret);
		return ret;
	}

	public IScalar getScalar(String[] path)
	{
		InstrCounterNode parent = descendPath(path, 0);
		return parent.getScalar(path[path.length-1]);
	}

	public synchronized IRate getRate(String name)
	{
		IRate ret = (IRate) children.get(name);
		if (ret!=null)
			return ret;
		
		ret = new InstrRate(((IStatTree)node).getRate(name), "IRate", log);
		declare("IRate", ret, "getRate", s(name));
		children.put(name, (InstrCounterNode) ret);
		return ret;
	}

	public IRate getRate(String[] path)
	{
		InstrCounterNode parent = descendPath(path, 0);
		return parent.getRate(path[path.length-1]);
	}

	public synchronized IStat getAverage(String name)
	{
		IStat ret = (IStat) children.get(name);
		if (ret!=null)
			return ret;
		
		ret = new InstrStat(((IStatTree)node).getAverage(name), "IStat", log);
		declare("IStat", ret, "getAverage", s(name));
		children.put(name, (InstrCounterNode) ret);
		return ret;
	}

	public IStat getAverage(String[] path)
	{
		InstrCounterNode parent = descendPath(path, 0);
		return parent.getAverage(path[path.length-1]);
	}

	public synchronized IStat getRange(String name)
	{
		IStat ret = (IStat) children.get(name);
		if (ret!=null)
			return ret;
		
		ret = new InstrStat(((IStatTree)node).getRange(name), "IStat", log);
		declare("IStat", ret, "getRange", s(name));
		children.put(name, (InstrCounterNode) ret);
		return ret;
	}

	public IStat getRange(String[] path)
	{
		InstrCounterNode parent = descendPath(path, 0);
		return parent.getRange(path[path.length-1]);
	}

	public synchronized IStat getDistribution(String name)
	{
		IStat ret = (IStat) children.get(name);
		if (ret!=null)
			return ret;
		
		ret = new InstrStat(((IStatTree)node).getDistribution(name), "IStat", log);
		declare("IStat", ret, "getDistribution", s(name));
		children.put(name, (InstrCounterNode) ret);
		return ret;
	}

	public IStat getDistribution(String[] path)
	{
		InstrCounterNode parent = descendPath(path, 0);
		return parent.getDistribution(path[path.length-1]);
	}

	public synchronized IVerificationPoint getVerificationPoint(String name)
	{
		IVerificationPoint ret = (IVerificationPoint) children.get(name);
		if (ret!=null)
			return ret;
		
		ret = new InstrVerificationPoint(((IStatTree)node).getVerificationPoint(name), "IVerificationPoint", log);
		declare("IVerificationPoint", ret, "getVerificationPoint", s(name));
		children.put(name, (InstrCounterNode) ret);
		return ret;
	}

	public IVerificationPoint getVerificationPoint(String[] path)
	{
		InstrCounterNode parent = descendPath(path, 0);
		return parent.getVerificationPoint(path[path.length-1]);
	}

	/**
	 * Read through without logging.
	 */
	public int getVersion()
	{
		return ((IStatTree)node).getVersion();
	}
}
