/*
 * Lets a processor receive marker-typed pre- and post-processor objects.
 */
package com.ibm.rational.test.lt.kernel.custom;

public interface IKActionProcessor {
	void setPreProcessor(IKActionPreProcessor preProcessor);
	void setPostProcessor(IKActionPostProcessor postProcessor);
}
