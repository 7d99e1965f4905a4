/*
 * Engine lifecycle hook that acts only at engine finalize: it stops every RIT run-test connection
 * and then deletes the run-tests cache directory.
 */
package com.ibm.rational.test.rit.runtime.ritagent;

import com.ibm.rational.test.lt.kernel.IKInitializeFinalize;

import java.io.File;

public class InitializeFinalize implements IKInitializeFinalize 
{

	public InitializeFinalize() 
	{
	}

	public void finalizeEngine() 
	{
		RITAgentUtil.stopAllRunTestConnections();
		// Runs only after stopAllRunTestConnections returns, which waits up to one minute for the
		// stops to finish.
		File dir = RITRunTestConnection.getRunTestsCacheDirectory().toFile();
		RITAgentUtil.deleteDirectory(dir);
	}

	public void initializeEngine() 
	{
	}

	public void initializeWorker() 
	{
	}

	public void finalizeWorker() 
	{
	}

}
