package com.ibm.rational.test.lt.testgen.core.testgen;

import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Interface to implement for a test generator service.
 * <p>
 * Refer to {@link ITestGeneratorContext} for more details on
 * how a test generation process uses this API. 
 */
public interface ITestGenerator
{
	/**
	 * Initializes the test generator service.
	 * 
	 * @param context the test generator service context
	 * @throws CoreException
	 */
	public void initialize(ITestGeneratorContext context) throws CoreException;
	
	/**
	 * Processes a packet.
	 * <p>
	 * If a test generator service returns <code>true</code>, then the packet
	 * is unregistered from the iterator and the other services won't have an
	 * opportunity to process it.
	 * <p>
	 * The recorder packet is returned to the recorder service when all the
	 * services either returned <code>false</code> or were not able to process 
	 * the packet. In this case, the recorder service will dispose the packet.
	 * 
	 * @param packet the packet to process
	 * @return <code>true</code> to indicate that the packet has been consumed
	 *        by the service; <code>false</code> otherwise
	 * @throws CoreException
	 */
	public boolean process(IRecorderPacket packet) throws CoreException;
	
	/**
	 * Inspects a packet.
	 * <p>
	 * All packets are inspected regardless of whether they have been
	 * processed by a test generator service during the {@link #process(IRecorderPacket)}
	 * method call.
	 * 
	 * @param packet the packet to inspect
	 * @throws CoreException
	 */
	public void inspect(IRecorderPacket packet) throws CoreException;
	
	/**
	 * Completes the result of the test generation process.
	 * <p>
	 * This is the last method invoked on the service before the test artifact
	 * is actually produced into the destination folder. This method should perform
	 * any task that must all the other services to process the packets. Services
	 * that need to complete the generation of some resource may use this method
	 * to do so.
	 * <p>
	 * The progress monitor is provided to indicate the real progress of the
	 * test generation process and especially to support cancellation by the user.
	 * At the start of this method, the progress monitor shall be ready for task
	 * allocation with an appropriate amount of units for this operation. The
	 * complete operation shall notify progress to the monitor only at the end (i.e.,
	 * provisioning is made by the test generator through the {@link #getCompleteOperationWeight()}
	 * method).
	 * 
	 * @param monitor the progress monitor for the complete operation
	 * @throws CoreException
	 */
	public void complete(IProgressMonitor monitor) throws CoreException;
	
	/**
	 * Disposes any resource used during the test generation process.
	 */
	public void dispose();
	
	/**
	 * Indicates to the progress monitor the total number of work units for
	 * the complete operation.
	 * <p>
	 * This method is invoked by the test generation process in order to
	 * provision the progress monitor properly. For all test generator that do
	 * not perform a task under the {@link #complete(IProgressMonitor)} method, 
	 * this method simply returns 0.
	 * 
	 * @return the total work units under the complete operation
	 */
	public int getCompleteOperationWeight();
}
