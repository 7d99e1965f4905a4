package com.ibm.rational.ttt.common.ui.editors.wsecurity;

/**
 * Interface to be implemented by objects
 * that care about data correlation changes.
 */
public interface IDCNotifier {

    /**
     * When the Data Correlation is changed, this API 
     * notifies interested listeners
     */
    public void dataCorrelationChanged();
    
}
