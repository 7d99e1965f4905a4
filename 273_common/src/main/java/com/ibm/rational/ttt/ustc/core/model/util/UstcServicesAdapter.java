package com.ibm.rational.ttt.ustc.core.model.util;

import org.eclipse.emf.ecore.util.EContentAdapter;

/**
 * Watches the client's model and everything that it holds (its aliases, services and calls), so
 * that a subclass is told of each change of them.
 */
public class UstcServicesAdapter extends EContentAdapter {
}
