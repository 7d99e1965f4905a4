package com.ibm.rational.testrt.viewers.core.tdf;

/**
 * TDFSynchronisation is a subclass of TDFTextObject.
 * 
 * @see TDFTextObject
**/
public class TDFSynchronisation extends TDFTextObject
{
   /**
    * Cast to TDFSynchronisation
    * @return The TDFSynchronisation.
   **/
   @Override
   public TDFSynchronisation
   toSynchronisation()
   {
       return this;
   }
   
   /**
    * Returnd the the list of instances involed in this sync.
    * @return The list of instances.
    * @see #setInstances
   **/
   public TDFInstanceList
   instances()
   {
       // This is null until setInstances is called.
       return instances_;
   }

   /**
    * Sets the list of instances involed in this sync.
    * @param _li The list of instance.
    * @see #instances
   **/
   public void
   setInstances(TDFInstanceList _li)
   {
       // The caller's list object itself is kept, so later changes to it show through instances().
       instances_ = _li;
   }
   
   /**
    * Sets the node in the list of synchronisations.
    * @param _n The node.
    * @see #synchronisationListNode
   **/
   public void
   setSynchronisationListNode(NodeList<TDFSynchronisation>.Node _n)
   {
       // This stores the node as given; it is null until set.
       n_synchronisation_ = _n;
   }
   
   /**
    * Returns the node in the list of synchronisations.
    * @return The node.
    * @see #setSynchronisationListNode
   **/
   public NodeList<TDFSynchronisation>.Node
   synchronisationListNode()
   {
       return n_synchronisation_;
   }
   
   /* data */
   private TDFInstanceList instances_ = null;
    private NodeList<TDFSynchronisation>.Node n_synchronisation_ = null;
}
