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

    /**
     * The data sources of the common model (cbdata) of a removed host drop the links of their
     * consumers.
     */
    public static void processRemoval(LTTest test, com.ibm.rational.test.common.models.behavior.cbdata.DataSourceHost dataHost) {
        for (com.ibm.rational.test.common.models.behavior.cbdata.DataSource ds : dataHost.getDataSources())
            ds.unlink();
    }

    /**
     * The substituters of the common model (cbdata) of a removed host drop their data sources.
     */
    public static void processRemoval(LTTest test, com.ibm.rational.test.common.models.behavior.cbdata.SubstituterHost substituterHost) {
        for (com.ibm.rational.test.common.models.behavior.cbdata.Substituter s : substituterHost.getSubstituters())
            s.setDataSource(null);
    }

}
