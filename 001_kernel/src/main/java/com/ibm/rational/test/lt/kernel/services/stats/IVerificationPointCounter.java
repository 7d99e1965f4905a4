package com.ibm.rational.test.lt.kernel.services.stats;

import org.eclipse.hyades.test.common.event.VerdictEvent;

/** Counter for verification points. */
public interface IVerificationPointCounter {
	/**
	 * Cette méthode est applicable si et seulement si le compteur à déjà été déclaré, et est de type stats-vp
	 * @param nbpVp
	 */
	public void increment(int nbpVp);
    
	/**
	 * Cette méthode est applicable si et seulement si le compteur à déjà été déclaré, et est de type stats-vp
	 * @param e
	 */
	public void increment(VerdictEvent e);
   
}
