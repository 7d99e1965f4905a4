/*
 * Holds a DatapoolHarvester reference, initially null, with no behavior.
 */
package com.ibm.rational.test.lt.testeditor.dc;

import com.ibm.rational.test.common.models.behavior.cbdata.DatapoolHarvester;

public class DatapoolStyleRange
{
	DatapoolHarvester datapool=null;
}
