package com.ibm.rational.test.lt.kernel.services.stats;

/**
 * A counter that can be incremented or decremented by any arbitrary value (positive or null).
 */
public interface IIncrementCounter {
    /**
     * A MOINS DE CONSERVER LE COMPORTEMENT ACTUEL DE CET INCREMENT,
	 * Incremente la valeur de ce compteur d'une étendue arbitraire : on ajoute ce compteur 
	 * tant de fois que la valeur absolue <code>extent </code>est importante (division entière) et 
	 * ce avec le signe de <code>extent</code> (et donc 0 n'a aucun effet). Cette méthode doit faire le minimum 
	 * de travail en vue de l'aggregation. 
	 * 
	 * En dehors, identique à l'itérateur, cad la valeur totale est impactée dès l'incrément
     * 
     * TODO: enlever cette methode !
     * @param extent
     */
    public void increment( long extent );
    /**
     * Parameterless form of increment(long). As with the other increments, the total value changes
     * as soon as this is called.
     */
    public void increment();
    
    

    /**
     * A MOINS DE CONSERVER LE COMPORTEMENT ACTUEL DE CET INCREMENT,
     * Décremente la valeur de ce compteur d'une étendue arbitraire : on enlève ce compteur 
     * tant de fois que la valeur absolue <code>extent </code>est importante (division entière) et 
     * ce avec le signe de <code>extent</code> (et donc 0 n'a aucun effet). Cette méthode doit faire le minimum 
     * de travail en vue de l'aggregation.
     * 
     * En dehors, identique à l'itérateur, cad la valeur totale est impactée dès l'incrément
     * 
     * TODO: enlever cette methode ! trop vague 
     * @param extent
     */
    public void decrement( long extent );
    /**
     * Parameterless form of decrement(long). As with increment(), the total value changes as soon
     * as this is called.
     */
    public void decrement();
    
}
