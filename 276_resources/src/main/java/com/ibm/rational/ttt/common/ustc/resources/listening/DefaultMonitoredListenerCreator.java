/*
 * Lazily created single creator that gives each WSDL proxy three new listeners, one for renames or
 * moves, one for deletions and one for content changes. Each call builds a fresh list, so calling
 * it twice for one proxy yields separate listener objects that would both be registered if passed
 * on.
 */
package com.ibm.rational.ttt.common.ustc.resources.listening;

import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.IResourceProxy;
import com.ibm.rational.ttt.common.ustc.resources.monitoring.IMonitoredListenerCreator;
import com.ibm.rational.ttt.common.ustc.resources.monitoring.IMonitoredRessourceListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Default implementation of {@link IMonitoredListenerCreator} for any wsdl
 *
 */
public class DefaultMonitoredListenerCreator implements IMonitoredListenerCreator{

    
    
    
    private static DefaultMonitoredListenerCreator INSTANCE = null;
    
    /**
     * Private, so instances come only from getInstance.
     */
    private DefaultMonitoredListenerCreator(){
        super();
    }
    
    
    public  static  DefaultMonitoredListenerCreator   getInstance(){
        if (INSTANCE==null){
            INSTANCE = new DefaultMonitoredListenerCreator();
        }
        return INSTANCE;
    }


    /* (non-Javadoc)
     * @see com.ibm.rational.ttt.common.ustc.resources.monitoring.IMonitoredListenerCreator#createMonitoredListener(com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.IResourceProxy)
     */
    @Override
    public List<IMonitoredRessourceListener> createMonitoredListener(IResourceProxy proxy) {
        ArrayList<IMonitoredRessourceListener> all = new ArrayList<IMonitoredRessourceListener>();
        all.add(new RenameOrMoveMonitoredListener(proxy));
        all.add(new DeleteMonitoredListener(proxy));
        all.add(new ModifyResourceListener(proxy));
        return all;
    }
    
    
   
    
}
