/*
 * Overrides the TDFFactory creation methods so that every trace-model object made here is paired
 * with a graphic object from this UI package. Each method builds the model object and its graphic,
 * then passes both to link(), which points each at the other and hands back the model object.
 * Definition blocks and new-trace markers are paired with a base GTDFObject, while DB instances
 * are created as a graphic subclass with no pairing step.
 */
package com.ibm.rational.testrt.viewers.ui.trace.tdf;

import com.ibm.rational.testrt.viewers.core.tcf.InstanceType;
import com.ibm.rational.testrt.viewers.core.tdf.TDFAction;
import com.ibm.rational.testrt.viewers.core.tdf.TDFDBInstance;
import com.ibm.rational.testrt.viewers.core.tdf.TDFDefinitionBlock;
import com.ibm.rational.testrt.viewers.core.tdf.TDFExternalTrigger;
import com.ibm.rational.testrt.viewers.core.tdf.TDFFactory;
import com.ibm.rational.testrt.viewers.core.tdf.TDFGlyph;
import com.ibm.rational.testrt.viewers.core.tdf.TDFInstance;
import com.ibm.rational.testrt.viewers.core.tdf.TDFInstanceDelete;
import com.ibm.rational.testrt.viewers.core.tdf.TDFInstanceDeleteAll;
import com.ibm.rational.testrt.viewers.core.tdf.TDFLoopEnd;
import com.ibm.rational.testrt.viewers.core.tdf.TDFLoopStart;
import com.ibm.rational.testrt.viewers.core.tdf.TDFMessage;
import com.ibm.rational.testrt.viewers.core.tdf.TDFMessageCall;
import com.ibm.rational.testrt.viewers.core.tdf.TDFMessageReturn;
import com.ibm.rational.testrt.viewers.core.tdf.TDFNewTrace;
import com.ibm.rational.testrt.viewers.core.tdf.TDFNote;
import com.ibm.rational.testrt.viewers.core.tdf.TDFObject;
import com.ibm.rational.testrt.viewers.core.tdf.TDFSynchronisation;
import com.ibm.rational.testrt.viewers.core.tdf.TDFThreadInfo;
import com.ibm.rational.testrt.viewers.core.tdf.TDFTriggerStart;
import com.ibm.rational.testrt.viewers.core.tdf.TDFTriggerStop;

public class QATTDFFactory extends TDFFactory
{
	/**
	 * Sets the model-to-graphic reference and then the graphic-to-model reference, so either side
	 * can reach the other. Returning elm with its own static type T lets each factory method
	 * return it without a cast. Both arguments must be non-null, or the first call on them throws.
	 */
	private <T extends TDFObject> T link(final T elm, final GTDFObject g)
	{
		elm.setGraphic(g);
		g.setTDFObject(elm);
		return elm;
	}
	
    /**
     * Every paired method follows the same pattern: a fresh model object and a matching fresh
     * graphic object are created per call, so no graphic is ever shared between two model objects.
     */
    public TDFNote newTDFNote()
    {
    	return link(new TDFNote(), new GTDFNote());
    }
    public TDFGlyph newTDFGlyph()
    {
    	return link(new TDFGlyph(), new GTDFGlyph());
    }
    public TDFSynchronisation newTDFSynchronisation()
    {
    	return link(new TDFSynchronisation(), new GTDFSynchronisation());
    }
    public TDFAction newTDFAction()
    {
    	return link(new TDFAction(), new GTDFAction());
    }
    public TDFLoopStart newTDFLoopStart()
    {
    	return link(new TDFLoopStart(), new GTDFLoopStart());
    }
    public TDFLoopEnd newTDFLoopEnd()
    {
    	return link(new TDFLoopEnd(), new GTDFLoopEnd());
    }
    public TDFInstance newTDFInstance()
    {
    	return link(new TDFInstance(), new GTDFInstance());
    }
    public TDFInstanceDelete newTDFInstanceDelete()
    {
    	return link(new TDFInstanceDelete(), new GTDFInstanceDelete());
    }
    public TDFInstanceDeleteAll newTDFInstanceDeleteAll()
    {
    	return link(new TDFInstanceDeleteAll(), new GTDFInstanceDeleteAll());
    }
    public TDFMessageReturn newTDFMessageReturn()
    {
    	return link(new TDFMessageReturn(), new GTDFMessageReturn());
    }
    public TDFMessageCall newTDFMessageCall()
    {
    	return link(new TDFMessageCall(), new GTDFMessageCall());
    }
    public TDFMessage newTDFMessage()
    {
    	return link(new TDFMessage(), new GTDFMessage());
    }
    /**
     * Pairs the definition block with the base GTDFObject rather than a dedicated graphic
     * subclass, so it still has a graphic link but no specialised drawing type is created here.
     */
    public TDFDefinitionBlock newTDFDefinitionBlock()
    {
    	return link(new TDFDefinitionBlock(), new GTDFObject());
    }

    public TDFThreadInfo newTDFThreadInfo()
    {
    	return link(new TDFThreadInfo(), new GTDFThreadInfo());
    }
    
    /**
     * As with definition blocks, the new-trace marker gets only the base GTDFObject as its
     * graphic.
     */
    public TDFNewTrace newTDFNewTrace()
    {
    	return link(new TDFNewTrace(), new GTDFObject());
    }
    public TDFExternalTrigger newTDFExternalTrigger()
    {
    	return link(new TDFExternalTrigger(), new GTDFExternalTrigger());
    }
    public TDFTriggerStart newTDFTriggerStart()
    {
    	return link(new TDFTriggerStart(), new GTDFTriggerStart());
    }
    public TDFTriggerStop newTDFTriggerStop()
    {
    	return link(new TDFTriggerStop(), new GTDFTriggerStop());
    }
    
    /**
     * The object returned is a GTDFDBInstance, which the compiler requires to be a TDFDBInstance
     * subtype; the id, instance type and name go straight to its constructor.
     */
    public TDFDBInstance newTDFDBInstance(int _id, InstanceType _it, String _name)
    {
    	//the graphic instance is returned directly, without linking
        return new GTDFDBInstance(_id, _it, _name);
    }
}
