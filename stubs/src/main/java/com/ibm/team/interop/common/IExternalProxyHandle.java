// Stand-in for the team server's interoperation component (proxies of the items of outside servers, with their external state, held by the in-memory repository).
package com.ibm.team.interop.common;

import com.ibm.team.repository.common.IItemHandle;

public interface IExternalProxyHandle extends IItemHandle {
}
