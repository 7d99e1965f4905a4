package com.ibm.rational.test.lt.server.impl;

import org.eclipse.jetty.server.handler.HandlerList;

/**
 * The server's top handler list: offers each request to the resource providers, the service
 * contexts and the default handler in turn.
 */
class RPTGlobalHandlerList extends HandlerList {
}
