/*
 * Gives no-op defaults for the generator lifecycle methods except process, which subclasses must
 * supply. initialize keeps the context for subclasses to read through getContext.
 */
package com.ibm.rational.test.lt.testgen.core.testgen;

import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Base class for test generator service implementations.
 */
public abstract class BaseTestGenerator implements ITestGenerator
{
	private ITestGeneratorContext context;
	
	public BaseTestGenerator()
	{
	}
	
	@Override
	public void initialize(ITestGeneratorContext context) throws CoreException
	{
		this.context = context;
	}

	@Override
	public void inspect(IRecorderPacket packet) throws CoreException
	{
	}

	@Override
	public void complete(IProgressMonitor monitor) throws CoreException
	{
	}
	
	@Override
	public void dispose()
	{
	}

	/**
	 * Returns null until initialize has run.
	 */
	protected final ITestGeneratorContext getContext()
	{
		return this.context;
	}
	
	@Override
	public int getCompleteOperationWeight()
	{
		// Zero fits the empty complete method; a subclass that does work in complete can override
		// this to reserve progress units.
		return 0;
	}

}
