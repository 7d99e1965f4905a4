/*
 * Joins the export and import contracts so one element can transform in both directions.
 */
package com.torlavex.rhapsody.rhpTransFramework;

public interface Exchangeable<E> extends Exportable<E>, Importable<E>
{}
