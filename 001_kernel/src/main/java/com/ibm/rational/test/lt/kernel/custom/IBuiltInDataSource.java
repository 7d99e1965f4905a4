/*
 * Maps an argument list of strings to one generated string value.
 */
package com.ibm.rational.test.lt.kernel.custom;

import java.util.ArrayList;

public interface IBuiltInDataSource
{
	String execute(ArrayList<String> valList);
}
