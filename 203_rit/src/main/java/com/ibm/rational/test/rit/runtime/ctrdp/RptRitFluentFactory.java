/*
 * Declares the results log schema of integration test invocations, and FluentLog builds one
 * implementation of it from the annotations into INSTANCE. createApiInvocation opens an
 * ApiInvocation activity under a workbench element. shareApiInvocation turns such an activity into
 * a shared one, which is what ApiInvocation.share calls.
 */
package com.ibm.rational.test.rit.runtime.ctrdp;

import com.hcl.onetest.results.log.client.IClientLog;
import com.hcl.onetest.results.log.fluent.FluentLog;
import com.hcl.onetest.results.log.fluent.ISharedActivity;
import com.hcl.onetest.results.log.fluent.annotations.LogDispatch;
import com.hcl.onetest.results.log.fluent.annotations.LogProperty;
import com.hcl.onetest.results.log.fluent.annotations.LogSchema;
import com.hcl.onetest.results.log.fluent.schema.functional.traits.FunctionalStepLabel;
import com.ibm.rational.test.lt.kernel.fluent.CisternaWorkbenchElement;
import com.ibm.rational.test.lt.kernel.fluent.FluentLogUtil;

/** The results log schema of the integration test invocations. */
@LogSchema(namespace = "com.ibm.rational.test.rit", version = 1, revision = 1)
public interface RptRitFluentFactory {

    /** Built once when the class loads; null when the logger cannot be created. */
    static final RptRitFluentFactory INSTANCE = newInstance(FluentLogUtil.getInstance());

    /**
     * The name is logged as the "name" property and serves as the step's label.
     */
    ApiInvocation createApiInvocation(CisternaWorkbenchElement parent,
                    @LogProperty(name = "name") @FunctionalStepLabel String name);

    @LogDispatch(LogDispatch.DispatchOperation.SHARE)
    ISharedActivity<ApiInvocation> shareApiInvocation(ApiInvocation invocation);

    public static RptRitFluentFactory getInstance() {
        return INSTANCE;
    }

    /**
     * On any failure the stack trace is printed and null is returned, so callers of getInstance
     * must cope with null.
     */
    static RptRitFluentFactory newInstance(IClientLog log) {
        try {
            return FluentLog.from(RptRitFluentFactory.class).newLogger(log);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
