package com.ibm.rational.test.mt.documentmanager;

import java.util.List;

/**
 * This interface represents a datapool.
 *
 */
public interface IDatapool
{
	/**
	 * Loads the datapool.
	 * @return true if it was successfully loaded, false if otherwise 
	 */
	public boolean load()
		throws DocumentException;
		
	/**
	 * Saves the current datapool.
	 * @return true if it was successfully saved, false if otherwise
	 */
	public boolean save()
		throws DocumentException;
	/**
	 * Saves the current datapool as a new file.
	 * @return true if it was successfully saved, false if otherwise
	 */
	public boolean saveAs(String newLocation)
		throws DocumentException;

	/**
	 * Returns the id of the current datapool
	 * @return The id
	 */
	public String getId();
	
	/**
	 * Returns a list of the variable names
	 * @return a list of the variable names
	 * The variables repeat on rows.
	 */
	public List getVariables();
	/**
	 * Adds a variable
	 * @param name The name
	 */
	public void addVariable(String name)
		throws DocumentException;
	
	/**
	 * Returns the number of variables
	 * @return The number of variables
	 */
	public int getVariableCount();

	/**
	 * Returns the number of rows (data sets)
	 * @return The number of rows
	 */
	public int getRowCount();

	/**
	 * Returns value
	 * @return	The value
	 */
	public Object getValue(int row, String name);
	
	/**
	 * Sets a value
	 * @param row the row index
	 * @param name the variable name
	 * @param value the variable value
	 */
	public void setValue(int row, String name, Object value)
		throws DocumentException;
}
