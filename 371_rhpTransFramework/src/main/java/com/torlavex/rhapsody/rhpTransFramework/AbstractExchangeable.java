/*
 * Empty abstract base that joins the shared element bookkeeping with both the export and import
 * contracts.
 */
package com.torlavex.rhapsody.rhpTransFramework;

public abstract class AbstractExchangeable<E> extends AbstractTransformationalModelElement<E> implements Exchangeable<E>
{

}
