/*
 * Builds a logger from log-schema annotations whose start methods open TN3270 connect, screen,
 * user-action and close activities for a workbench element and a connection name. One shared
 * instance is created when the interface is initialized, on either the normal log or a no-op log,
 * and callers reach it through getInstance.
 */
package com.ibm.rational.test.lt.tn3270.execution.fluent;

import com.hcl.onetest.results.log.client.IClientLog;
import com.hcl.onetest.results.log.fluent.FluentLog;
import com.hcl.onetest.results.log.fluent.annotations.LogProperty;
import com.hcl.onetest.results.log.fluent.annotations.LogSchema;
import com.hcl.onetest.results.log.fluent.schema.functional.traits.FunctionalStepLabel;
import com.hcl.onetest.results.log.fluent.schema.functional.traits.FunctionalStepProperty;
import com.ibm.rational.test.lt.execution.socket.fluent.SckFluentFactory;
import com.ibm.rational.test.lt.kernel.fluent.CisternaWorkbenchElement;
import com.ibm.rational.test.lt.kernel.fluent.FluentLogUtil;

@LogSchema(namespace = "com.hcl.onetest.perf.tn3270", version = 1, revision = 11)
public interface TN3270FluentFactory {
    
    /**
     * The log is chosen once at class initialization, so setting the system property later does
     * not change this instance. The instance is null when newInstance fails.
     */
    static final TN3270FluentFactory INSTANCE = newInstance(noLogRequired() ? FluentLogUtil.getNoLog() : FluentLogUtil.getInstance());
      
    public SckFluentFactory getSckFluentFactory();
    
    /**
     * Only the connect activity also records the symbolic name, and in each start method the name
     * argument becomes the step label.
     */
    public TN3270ConnectActivity startConnect(CisternaWorkbenchElement cwe,
                    @LogProperty(name = "connectionName") @FunctionalStepProperty String connectionName,
                    @LogProperty(name = "symbolicName")  @FunctionalStepProperty String symbolicName,
                    @LogProperty(name = "name") @FunctionalStepLabel String name);

    public TN3270ScreenActivity startScreen(CisternaWorkbenchElement cwe,
                    @LogProperty(name = "connectionName") @FunctionalStepProperty String connectionName,
                    @LogProperty(name = "name") @FunctionalStepLabel String name);

    public TN3270UserActionActivity startUserAction(CisternaWorkbenchElement cwe,
                    @LogProperty(name = "connectionName") @FunctionalStepProperty String connectionName,
                    @LogProperty(name = "name") @FunctionalStepLabel String name);

    public TN3270CloseActivity startClose(CisternaWorkbenchElement cwe,
                    @LogProperty(name = "connectionName") @FunctionalStepProperty String connectionName,
                    @LogProperty(name = "name") @FunctionalStepLabel String name);

    public static TN3270FluentFactory getInstance() {
        return INSTANCE;
    }
    
    static boolean noLogRequired() {
        // Any value, even an empty string, disables logging because only the property's presence
        // is checked.
        String p = java.lang.System.getProperties().getProperty("NoLogFor_RPTTN3270FluentFactory");
        if (p != null) return true;        
        return false;
    }
    
    static TN3270FluentFactory newInstance(IClientLog log) {
        try {
            // The logger is generated from this interface's annotations. Any exception is printed
            // and swallowed, so callers can receive null.
            return FluentLog.from(TN3270FluentFactory.class).newLogger(log);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
