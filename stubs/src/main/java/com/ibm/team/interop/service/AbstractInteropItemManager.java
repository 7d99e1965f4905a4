// Stand-in for the team server's interoperation component (proxies of the items of outside servers, with their external state, held by the in-memory repository):
// the base of an item manager: a service of the server.
package com.ibm.team.interop.service;

import com.ibm.team.repository.service.AbstractService;

public abstract class AbstractInteropItemManager extends AbstractService implements IInteropItemManager {
}
