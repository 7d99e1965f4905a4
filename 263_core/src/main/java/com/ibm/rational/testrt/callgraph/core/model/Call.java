/*
 * A call edge between two function nodes, optionally tied to a CDT call expression. Setting an
 * endpoint keeps both nodes' connection lists in step: the old node drops this call and the new
 * one adds it. Anchor offsets and Draw2D bendpoints are kept as named properties of the model
 * element.
 */
package com.ibm.rational.testrt.callgraph.core.model;

import java.util.List;

import org.eclipse.cdt.core.dom.ast.IASTFunctionCallExpression;
import org.eclipse.draw2d.Bendpoint;

public class Call extends ModelElement
{

	private FunctionNode source, target;
	private IASTFunctionCallExpression callExpression;

	/** Use this property name to set the source anchor offset */
	public static final String SOURCE_ANCHOR_OFFSET_PROP = "source_anchor_offset";

	/** Use this property name to set the target anchor offset */
	public static final String TARGET_ANCHOR_OFFSET_PROP = "target_anchor_offset";

	public static final String BENDPOINTS_PROP = "bendpoints";

	/**
	 * Registers this call with both nodes through the setters, so a null node leaves that end
	 * unset.
	 */
	public Call(FunctionNode _source, FunctionNode _target)

	{
		setSource(_source);
		setTarget(_target);
	}

	public FunctionNode getSource()
	{
		return source;
	}

	public void setSource(FunctionNode source)
	{
		// A null endpoint is ignored, so the previous node stays attached; clone relies on this to
		// build a call with no endpoints.
		if (source == null) return;
		
		if (this.source != null)
		{
			this.source.removeSourceConnection(this);
		}
		this.source = source;
		source.addSourceConnection(this);
	}

	public FunctionNode getTarget()
	{
		return target;
	}

	public void setTarget(FunctionNode target)
	{
		if (target == null) return;
		
		if (this.target != null)
		{
			this.target.removeTargetConnection(this);
		}
		this.target = target;
		target.addTargetConnection(this);
	}

	public String getSourceAnchorOffset()
	{
		return (String) getProperty(SOURCE_ANCHOR_OFFSET_PROP);
	}

	public void setSourceAnchorOffset(String sourceAnchorOffset)
	{
		setProperty(SOURCE_ANCHOR_OFFSET_PROP, sourceAnchorOffset);
	}

	public String getTargetAnchorOffset()
	{
		return (String) getProperty(TARGET_ANCHOR_OFFSET_PROP);
	}

	public void setTargetAnchorOffset(String targetAnchorOffset)
	{
		setProperty(TARGET_ANCHOR_OFFSET_PROP, targetAnchorOffset);
	}

	public void setBendPoints(List<Bendpoint> bendpoints)
	{
		setProperty(BENDPOINTS_PROP, bendpoints);
	}

	public List<Bendpoint> getBendPoints()
	{
		return (List<Bendpoint>) getProperty(BENDPOINTS_PROP);
	}

	public IASTFunctionCallExpression getCallExpression()
	{
		return callExpression;
	}

	public void setCallExpression(IASTFunctionCallExpression callExpression)
	{
		this.callExpression = callExpression;
	}

	@Override
	public Call clone()
	{
		// The clone does not have a source and a target !!!
		Call c = new Call(null,null);
		// Copies the call expression and the property values but not the endpoints, so the copy
		// belongs to no node until setSource and setTarget are called.
		c.callExpression = getCallExpression();
		c.setProperty(SOURCE_ANCHOR_OFFSET_PROP, getProperty(SOURCE_ANCHOR_OFFSET_PROP));
		c.setProperty(TARGET_ANCHOR_OFFSET_PROP, getProperty(TARGET_ANCHOR_OFFSET_PROP));
		c.setProperty(BENDPOINTS_PROP, getProperty(BENDPOINTS_PROP));
		return c;
	}

	
	
	
}
