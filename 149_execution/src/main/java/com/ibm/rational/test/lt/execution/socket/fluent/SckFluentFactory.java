package com.ibm.rational.test.lt.execution.socket.fluent;

import com.hcl.onetest.results.log.fluent.annotations.LogSchema;

/**
 * The results log schema of the socket actions, which the protocols over sockets extend.
 */
@LogSchema(namespace = "com.hcl.onetest.perf.socket", version = 1, revision = 0)
public interface SckFluentFactory {
}
