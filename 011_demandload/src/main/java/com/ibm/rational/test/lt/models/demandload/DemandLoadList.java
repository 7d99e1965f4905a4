package com.ibm.rational.test.lt.models.demandload;

import org.eclipse.emf.common.util.EList;

/**
 * A list of a demand load resource that is kept in its file under an id; once saved, only its id
 * is written again.
 */
public interface DemandLoadList<E> extends EList<E> {
	public String getId();

	public void setId(String id);

	public boolean isSaved();

	public void setSaved(boolean saved);
}
