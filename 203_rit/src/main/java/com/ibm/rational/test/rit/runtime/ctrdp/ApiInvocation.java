package com.ibm.rational.test.rit.runtime.ctrdp;

import com.hcl.onetest.results.log.fluent.ISharedActivity;
import com.hcl.onetest.results.log.fluent.annotations.LogActivity;
import com.ibm.rational.test.lt.kernel.fluent.CisternaAction;

/** The results log activity of an integration test invocation. */
@LogActivity("ApiInvocation")
public interface ApiInvocation extends CisternaAction {

    /** Shares this invocation so that the integration server's run logs under it. */
    default ISharedActivity<ApiInvocation> share() {
        return RptRitFluentFactory.getInstance().shareApiInvocation(this);
    }
}
