/*
 * Provides one shared history filter that accepts a call when
 * ODataUtil.isAN_APPROPRIATE_ODATA_CALLForBATCH accepts its request; the class holds no state.
 */
package com.ibm.rational.ttt.ustc.ui.nav.odata;

import com.ibm.rational.test.lt.models.wscore.datamodel.message.Request;
import com.ibm.rational.test.lt.models.wscore.transport.common.odata.impl.ODataUtil;
import com.ibm.rational.ttt.ustc.core.model.Call;
import com.ibm.rational.ttt.ustc.core.model.history.IHistoryFilter;

public final class ODataHistoryFilter 
{
  public static final IHistoryFilter BATCH = new IHistoryFilter(){
    @Override
    public Boolean matches(Call call) {
      // Only the call's request is examined, so two calls with the same request always give the
      // same answer.
      Request req = call.getRequest();
      return ODataUtil.isAN_APPROPRIATE_ODATA_CALLForBATCH(req);
    }
  };
}
