/*
 * Keeps the given generator and returns the constant string STAM as the model GUID.
 */
package com.ibm.rhapsody.fmu;

public class FMUModel
{
	private final FMUGenerator fmuGenerator;
	
	
	public FMUModel(FMUGenerator generator)
	{
		super();
		this.fmuGenerator = generator;
	}
	
   /**
     * @return a fixed placeholder guid
     */
    public String getGuid()
    {
    	return "STAM";
    }
}
