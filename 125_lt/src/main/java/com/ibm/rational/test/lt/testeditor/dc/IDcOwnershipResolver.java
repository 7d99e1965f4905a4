package com.ibm.rational.test.lt.testeditor.dc;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.cbdata.CorrelationHarvester;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;

/**
 * Finds the action element that owns or uses a correlation harvester or substituter, and names the
 * attributes the data correlation UI filters on.
 */
public interface IDcOwnershipResolver {
	
	/**
	 * When invoked with a given correlation harvester, this method returns the 
	 * JavaBean actionElement that uses data harvested by this correlation harvester. 
	 * If no action was found, returns null 	 
	 */
	public CBActionElement resolve(CorrelationHarvester harvester);
	
	/**
	 * When invoked with a given substituter, this method returns the JavaBean actionElement
	 * where the Substituter is located. 
	 * If no action was found, returns null	 
	 */	
	public CBActionElement resolve(Substituter substituterBean);
	
	/**
	 * Returns a list of attribute names that UI wants to filter against.
	 */	
	public String[] getSupportedAttributeNames();

	/**
	 * Returns the action element that owns the given attribute of the given action.
	 */
	public CBActionElement resolve(String attribute, CBActionElement action);

	/**
	 * Returns true when this resolver handles the given attribute name.
	 */
	public boolean compareAttribute(String attribute);
}
