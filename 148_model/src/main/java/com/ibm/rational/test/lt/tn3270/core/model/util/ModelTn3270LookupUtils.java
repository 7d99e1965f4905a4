package com.ibm.rational.test.lt.tn3270.core.model.util;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.core.socket.model.SckConnect;
import com.ibm.rational.test.lt.core.socket.model.SckConnectedAction;
import com.ibm.rational.test.lt.core.socket.model.SckTestElement;
import com.ibm.rational.test.lt.core.socket.model.util.ModelLookupUtils;
import com.ibm.rational.test.lt.core.socket.model.util.ModelLookupUtils.ILookupExtender;
import com.ibm.rational.test.lt.core.socket.model.util.ModelLookupUtils.ILookupTester;
import com.ibm.rational.test.lt.models.behavior.lttest.LTFeature;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270AbstractVP;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270Close;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270Connect;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270CustomVP;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270Screen;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.ecore.EObject;

/**
 * RPT TN3270 Model Lookup Utility methods.
 */
public final class ModelTn3270LookupUtils {
  
  /** Lookup extender use for TN3270 model search. */
  private static class Tn3270LookupExtender implements ILookupExtender {

    /**
     * Connections and screens hold children (secure upgrade, verification points, user action)
     * that the generic lookup reaches only through this extender.
     */
    public boolean isContainer(EObject element) {
      if(element instanceof Tn3270Connect || element instanceof Tn3270Screen) {
        return true;
      }
      return false;
    }

    /**
     * A true result means the tester stopped the search inside a child, and it ends the whole
     * walk; false lets the walk continue.
     */
    public boolean lookup(EObject element, ILookupTester tester) {
      if(element instanceof Tn3270Connect) {
        Tn3270Connect connection = (Tn3270Connect) element;
        
        if(connection.getSecureUpgrade() != null) {
          if(ModelLookupUtils.lookup(connection.getSecureUpgrade(), tester, null)) {
            return true;
          }
        }
        
      } else if(element instanceof Tn3270Screen) {
        Tn3270Screen screen = (Tn3270Screen) element;
        
        // Verification points are visited before the user action, which fixes the order in which
        // testers see a screen's children.
        for(Tn3270AbstractVP vp : screen.getVerificationPoints()) {
          if(ModelLookupUtils.lookup(vp, tester, null)) {
            return true;
          }
        }
        
        if(screen.getUserAction() != null) {
          if(ModelLookupUtils.lookup(screen.getUserAction(), tester, null)) {
            return true;
          }
        }
        
      }
      
      return false;
    }
    
  }
  
  /** Lookup extender to use for TN3270 model look up. */
  private static Tn3270LookupExtender tn3270LookupExtender = new Tn3270LookupExtender();
  
  
  /**
   * Returns true if LTTest is supported by the TN3270 solution.
   * 
   * @param test LTTest to be checked
   * @return boolean true if LTTest is supported by the TN3270 solution.
   */
  public static boolean isRPTTn3270TestSuite(LTTest test) {
    
    if(test != null && test.getResources() != null) {
      // Entries in the feature list that are not LTFeature are skipped rather than cast.
      Iterator<?> iter = test.getResources().getFeatures().iterator();
      while(iter.hasNext()) {
        Object o = iter.next();
        if(o instanceof LTFeature) {
          LTFeature feature = (LTFeature)o;
          if("com.ibm.rational.test.lt.feature.tn3270".equals(feature.getValue())) { //$NON-NLS-1$
            return true;
          }
        }
      }
      
      return false;
      
    }
    
    return false;
  }
  
  /**
   * Moves the socket feature to the end of the feature list, unless the TN3270
   * feature is met before any socket feature.
   *
   * @param test LTTest to be updated
   */
  public static void ensureRpt3270TestSuite(LTTest test)
  {
    // Example: [socket, tn3270, x] becomes [tn3270, x, socket], while [tn3270, socket] is left
    // unchanged; if no TN3270 feature exists, the last socket feature still moves to the end.
    if(test != null && test.getResources() != null) {
      Iterator<?> iter = test.getResources().getFeatures().iterator();
      LTFeature socketFeature=null;
      while(iter.hasNext()) {
        Object o = iter.next();
        if(o instanceof LTFeature) {
          LTFeature feature = (LTFeature)o;
          if("com.ibm.rational.test.lt.feature.socket".equals(feature.getValue())) { //$NON-NLS-1$
              // When several socket features come before the TN3270 one, only the last of them is
              // kept here and moved.
              socketFeature=feature;
          }
          if("com.ibm.rational.test.lt.feature.tn3270".equals(feature.getValue())) { //$NON-NLS-1$
            if (socketFeature==null)
            {
              // TN3270 already precedes every socket feature, so the order is left as it is.
              return;
            }
            break;
          }
        }
      }
      if (socketFeature!=null)
      {
        // Removing and then adding moves the feature to the end of the list without duplicating
        // it.
        test.getResources().getFeatures().remove(socketFeature);
        test.getResources().getFeatures().add(socketFeature);
      }
    }
  }
  
  /**
   * Returns all SckConnectedAction element associated with the Connection in argument.
   * 
   * @param connection SckConnect to get reference
   * @return SckConnectedAction list
   */
  public static List<SckConnectedAction> getAllReferencesToConnection(SckConnect connection) {
    return ModelLookupUtils.getAllReferencesToConnection(connection, tn3270LookupExtender);
  }
  

  
  
  /**
   * Returns a list of connections located BEFORE the specified SckTestElement.
   * 
   * @param element_ Element on which to base the search.
   * @return Connection list located before the specified SckTestElement
   */
  public static List<Tn3270Connect> getAllConnectionsBeforeElement(final EObject element_) {
    
    final List<Tn3270Connect> list = new ArrayList<Tn3270Connect>();
    
    LTTest test = ModelLookupUtils.getLTTestFromElement(element_);
    
    if(test != null) {
      
      // A connection equal to element_ is included, because it is added before the equality check;
      // if element_ is never met, every connection in the test is returned.
      ModelLookupUtils.lookup(test, new ILookupTester() {

        public boolean isOfInterest(EObject element) {
          return true;
        }

        public boolean test(EObject element) {
          if(element instanceof Tn3270Connect) {
            list.add((Tn3270Connect) element);
          }
          
          if(element.equals(element_)) {
            return true;
          }
          
          return false;
        }
        
      }, tn3270LookupExtender);
      
    }
    
    return list;
    
  }
  
  /**
   * Returns true if their is a connection BEFORE the element specified.
   * 
   * @param element_ The element to search for a connection before it.
   * @return boolean True if there is a connection before the element.
   */
  public static boolean hasConnectionsBeforeElement(final EObject element_) {
    LTTest test = ModelLookupUtils.getLTTestFromElement(element_);
    
    // A one-cell array lets the anonymous tester update the count.
    final int[] connections = new int[]{0};
    
    // The threshold is 0 for a connected action with no connection and 1 otherwise, and the result
    // is true only when the count exceeds it. Example: a bound action preceded by one connection
    // gives false, and by two gives true.
    int th=(element_ instanceof SckConnectedAction && ((SckConnectedAction) element_).getConnection() == null)?0:1;
    final int threshold=th;
    
    if(test != null) {
      ModelLookupUtils.lookup(test, new ILookupTester() {

        public boolean isOfInterest(EObject element) {
          // every element is of interest, lets explore all of them. 
          return true;
        }

        public boolean test(EObject element) {
          if(element instanceof Tn3270Connect) {
            connections[0]++;
            // When element_ is itself a connection, this branch is checked first, so it counts
            // itself instead of stopping the search.
            if(connections[0] > threshold){
              // the search stops once more connections than the threshold have been found
              return true;
            }
          } else if(element.equals(element_)) {
            return true;
          }
          
          // continue to explore tree under.
          return false;
        }
        
      }, tn3270LookupExtender);
    }
    
    if(connections[0] > threshold) {
      return true;
    } else {
      return false;
    }
    
    
  }
  
  
  /**
   * Returns a list of screen located BEFORE the specified Tn3270Screen on the same connection.
   * 
   * @param screen_ Screen to check Screens before.
   * @return list of Tn3270Screen located BEFORE the specified Tn3270Screen
   */
  public static List<Tn3270Screen> getAllScreenBeforeScreen(final Tn3270Screen screen_) {
    
    final List<Tn3270Screen> list = new ArrayList<Tn3270Screen>();
    
    LTTest test = ModelLookupUtils.getLTTestFromElement(screen_);
    
    if(test != null) {
      
      ModelLookupUtils.lookup(test, new ILookupTester() {

        public boolean isOfInterest(EObject element) {
          // Only screens are of interest, so test() compares screens alone.
          return (element instanceof Tn3270Screen);
        }
        
        public boolean test(EObject element) {
          
          // If we reached the screen of interest, stop the screen search.
          if(element.equals(screen_)) {
            return true;
          }

          // add new screen (before screen of interest) to list.
          if(element instanceof Tn3270Screen) {
            
            Tn3270Screen screen = (Tn3270Screen)element;
            
            // screen_ must have a connection; only screens on that same connection are collected.
            if(screen_.getConnection().equals(screen.getConnection())) {
              list.add((Tn3270Screen) element);
            }
            
          }
          
          return false;
        }
        
      }, tn3270LookupExtender);
      
    }
    
    return list;
    
  }

  
  /**
   * Returns a list of all first Tn3270Screen located before the given limit (another
   * element or just the last element of the test if the limit is null).
   * 
   * @param startElement_  The element to get the connection from.
   * @param endElement_ The limit of the range to stop the search (or null to stop at the end of the test).
   * @return Tn3270Screen List of first screen located before the given limit element for every 
   * SckConnect (connection) element in the test. If no limit element is given the first screen of every connection will be given.
   */
  public static List<Tn3270Screen> getFirstScreensInRange(final EObject startElement_, final CBActionElement endElement_) {

    final List<Tn3270Screen> list = new ArrayList<Tn3270Screen>();
    
    LTTest test = ModelLookupUtils.getLTTestFromElement(startElement_);
    
    if(test != null) {
      
      ModelLookupUtils.lookup(test, new ILookupTester() {

        // When the start is the test itself, collection begins at once.
        boolean startElementReached = (startElement_ instanceof LTTest ? true : false);
        
        public boolean isOfInterest(EObject element) {
          // This admits the start element, screens once the start has been reached, and the end
          // element, so the flag and the limit can both be seen.
          if( (startElement_ instanceof CBActionElement && element.equals(startElement_)) ||
              startElementReached && element instanceof Tn3270Screen                      ||
              (endElement_ != null && element.equals(endElement_))   ) {
            return true;
          }
          
          return false;
        }
        
        public boolean test(EObject element) {
          if(!startElementReached && element.equals(startElement_)) {
            // The flag is set before the screen check, so a start element that is a screen is
            // collected itself.
            startElementReached = true;
          }
          
          // If we reached the limit, end the search.
          if(endElement_ != null && element.equals(endElement_)) {
            // The end element is excluded even when it is a screen.
            return true;
          }
          
          // add new screen (before screen of interest) to list.
          if(element instanceof Tn3270Screen) {
            Tn3270Screen screen = (Tn3270Screen)element;
            
            boolean found = false;
            for(Tn3270Screen listScreen : list){
              // Only the first screen per handle is kept. Example: screens with handles 1, 2, 1
              // yield the first two.
              if(listScreen.getHandle() == screen.getHandle()) {
                // we already found this connection.
                found=true;
                break;
              }
            }
            
            // add the screen to the list.
            if(!found) {
              list.add((Tn3270Screen) element);
            }
            
          }
          
          return false;
        }
        
      }, tn3270LookupExtender);
      
    }
    
    return list;
    
  }
  
  
  /**
   * Returns all Close element associated with given Tn3270Connect
   * 
   * @param connection Connection whose close elements are searched
   * @param enabled true to keep only enabled close elements
   * @return the list of close elements of the connection
   */
  public static List<Tn3270Close> getCloseForConnection(final Tn3270Connect connection, final boolean enabled ) {
    final List<Tn3270Close> list = new ArrayList<Tn3270Close>();
    
    if (connection != null) {
      LTTest test = ModelLookupUtils.getLTTestFromElement(connection);
      // Unlike the screen searches, no TN3270 extender is passed here.
      ModelLookupUtils.lookup(test, new ILookupTester() {

        public boolean isOfInterest(EObject element) {
          return (element instanceof Tn3270Close);
        }

        public boolean test(EObject element) {
          // This cast depends on isOfInterest admitting only Tn3270Close.
          Tn3270Close close = (Tn3270Close)element;
          // When enabled is false every close of the connection is kept; when it is true, disabled
          // closes are dropped.
          if(connection.equals(close.getConnection()) && 
              ( !enabled ||  close.isEnabled() ) ) {
            list.add((Tn3270Close)element);
          }
          return false;
        }
      }, null);
    }
    return list;
  }

  
  /**
   * 
   * Returns all connections of the test that have not been closed.
   * 
   * @param test LTTest to be parsed
   * @return the list of open connections
   */
  public static List<Tn3270Connect> getAllOpenConnections(LTTest test) {
    final List<Tn3270Connect> list = new ArrayList<Tn3270Connect>();
    ModelLookupUtils.lookup(test, new ILookupTester() {

      public boolean isOfInterest(EObject element) {
        if(element instanceof Tn3270Connect ||
           element instanceof Tn3270Close) {
          return true;
        } else {
          return false;
        }
      }

      public boolean test(EObject element) {
        if(element instanceof Tn3270Connect) {
          Tn3270Connect connection = (Tn3270Connect) element;
          // Connections are added and then removed in walk order. Example: connect A, connect B,
          // close A gives [B]. A close met before its connect removes nothing.
          list.add(connection);
        }
        else {
          Tn3270Close close = (Tn3270Close)element;
          list.remove(close.getConnection());
        }
        
        return false; // Keep searching
      }
    }, null);
    return list; 
  }
  
  
  
  /**
   * Returns a list of every custom code element in the test.
   * 
   * @param test_ LTTest to be parsed.
   * @return the list of custom code elements in this test.
   */
  public static List<SckTestElement> getAllCustomCodeElements(LTTest test_) {
    
    final List<SckTestElement> list = new ArrayList<SckTestElement>();
    
    ModelLookupUtils.lookup(test_, new ILookupTester() {

      public boolean isOfInterest(EObject element) {
        if(element instanceof Tn3270CustomVP) {
          return true;
        } else {
          return false;
        }
      }

      public boolean test(EObject element) {
        if(element instanceof Tn3270CustomVP) {
          list.add((SckTestElement)element);
        }
        
        return false;
      }
    }, tn3270LookupExtender);
    
    return list;

  }
  
  /**
   * Returns a list of custom class names specified in each 3270 custom verification point of the test.
   * 
   * @param test_ LTTest to be parsed
   * @return The list of custom class names used in this test
   */
  public static List<String> getCustomVPCustomClassNames(LTTest test_) {
    final List<String> list = new ArrayList<String>();
    
    ModelLookupUtils.lookup(test_, new ILookupTester() {

    public boolean isOfInterest(EObject element) {
      return(element instanceof Tn3270CustomVP);
    }
    
      @Override
      public boolean test(EObject element) {
        String customClassName = ((Tn3270CustomVP) element).getCustomClassName();
        // Empty names and repeats are skipped, so each name appears once, in order of first use.
        if (!customClassName.isEmpty() && !list.contains(customClassName)) {
          list.add(customClassName);
        }
        return false;
      }
    }, tn3270LookupExtender);
    
    return list;
  }
  
  
}
