package com.ibm.rational.test.rmt2rqm;

import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

/**
 * This class is used to determine the initial  
 * layout of one of the perspectives of the product.
 */

public class Perspective implements IPerspectiveFactory {

   /**
    * Application's workbench advisor hides every action set except this one.
    */
   static final String DEFAULT_ACTIONSET_ID   = "com.ibm.rational.test.rmt2rqm.actionSet";

   static final String BACKGROUND_VIEW_ID     = "com.ibm.rational.test.rmt2rqm.backgroundview";


   public Perspective() {
      super();
   }

/**
 * Defines the initial layout for the page.
 * 
 * @param layout the factory used to add views to the perspective
 */

   public void createInitialLayout( IPageLayout layout ) {
      layout.setEditorAreaVisible( false );
      layout.setFixed( true );
      
      // A standalone view with no title, taking 0.99 of the page to the left of the hidden, fixed
      // editor area.
      layout.addStandaloneView( BACKGROUND_VIEW_ID, false, IPageLayout.LEFT, 0.99f, layout.getEditorArea() );

   }
}
