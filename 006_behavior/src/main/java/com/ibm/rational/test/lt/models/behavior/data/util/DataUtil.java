package com.ibm.rational.test.lt.models.behavior.data.util;

import com.ibm.rational.test.lt.models.behavior.data.DataSource;
import com.ibm.rational.test.lt.models.behavior.data.DataSourceHost;
import com.ibm.rational.test.lt.models.behavior.data.Substituter;
import com.ibm.rational.test.lt.models.behavior.data.SubstituterHost;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;

import org.eclipse.emf.common.util.EList;

public class DataUtil {

    /**
     * Passes the test to processRemoval of each data source, in list order; an empty list does
     * nothing.
     */
    public static void processRemoval(LTTest test, DataSourceHost dataHost) {
        EList dataSources = dataHost.getDataSources();
        for ( int i = 0; i < dataSources.size(); ++i )
            ((DataSource)dataSources.get(i)).processRemoval(test);
    }

    /**
     * Same pattern for substituters: each one gets processRemoval with the test, in list order.
     */
    public static void processRemoval(LTTest ltTest, SubstituterHost substituterHost) {
        EList substituters = substituterHost.getSubstituters();
        for ( int i = 0; i < substituters.size(); ++i )
            ((Substituter)substituters.get(i)).processRemoval(ltTest);
    }

}
