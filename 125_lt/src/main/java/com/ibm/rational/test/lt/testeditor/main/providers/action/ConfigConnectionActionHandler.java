/*
 * Manages connection configurations in the test editor. It creates them from a name prompt or from
 * a host and port, and it adds or removes their single authentication, SSL and proxy children.
 * When a variable container is given, creation also makes host and port variables and correlates
 * the listed substituter hosts to them. During variable creation the handler listens on the test,
 * so each variable created is reported to the rule-set generator helper. Adding or removing SSL or
 * proxy re-evaluates which of the connection's substituters are enabled, and before removal each
 * removed connection gets a DeleteConnectionElementsChange.
 */
package com.ibm.rational.test.lt.testeditor.main.providers.action;

import com.ibm.rational.common.test.editor.framework.ModelStateManager;
import com.ibm.rational.common.test.editor.framework.change.AddChangeResult;
import com.ibm.rational.common.test.editor.framework.change.CompositeChange;
import com.ibm.rational.common.test.editor.framework.change.IAddChangeContext;
import com.ibm.rational.common.test.editor.framework.change.IAddedElementDescriptor;
import com.ibm.rational.common.test.editor.framework.change.ICopiedElementDescriptor;
import com.ibm.rational.common.test.editor.framework.change.IEditorChange;
import com.ibm.rational.common.test.editor.framework.change.IRemoveChangeContext;
import com.ibm.rational.common.test.editor.framework.change.RemoveChangeResult;
import com.ibm.rational.common.test.editor.framework.extensions.BaseContainerActionHandler;
import com.ibm.rational.common.test.editor.framework.extensions.InputDialogEx;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBElementContainer;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.common.models.behavior.cbdata.SubstituterHost;
import com.ibm.rational.test.common.models.behavior.configuration.ConfigConnection;
import com.ibm.rational.test.common.models.behavior.configuration.ConfigurationFactory;
import com.ibm.rational.test.common.models.behavior.configuration.ConnectionAuthentication;
import com.ibm.rational.test.common.models.behavior.configuration.Proxy;
import com.ibm.rational.test.common.models.behavior.configuration.SSL;
import com.ibm.rational.test.common.models.behavior.internal.listeners.CBListener;
import com.ibm.rational.test.common.models.behavior.internal.listeners.CBNotifier;
import com.ibm.rational.test.common.models.behavior.variables.CBVar;
import com.ibm.rational.test.common.models.behavior.variables.CBVarContainer;
import com.ibm.rational.test.lt.datacorrelation.rules.generator.ManualCreateSubstituterAction;
import com.ibm.rational.test.lt.datacorrelation.rules.generator.ManualCreateVariableAction;
import com.ibm.rational.test.lt.datacorrelation.testgen.DataCorrelator;
import com.ibm.rational.test.lt.datacorrelation.testgen.common.ConnectionUtil;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.util.LTVarUtil;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.internal.change.DeleteConnectionElementsChange;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;

public class ConfigConnectionActionHandler extends BaseContainerActionHandler implements CBListener 
{
   @Override
   public boolean canAddUnder(IAddChangeContext context, IAddedElementDescriptor addedElementDesc)
   {
      // Moves are refused outright; for any other context type, any CBElementContainer parent is
      // accepted.
      if (context.type() == IAddChangeContext.ContextType.MOVE)
      {
         return false;
      }
      
      return context.parent() instanceof CBElementContainer;
   }

   @Override
   public CBActionElement createNew(IAddChangeContext context)
   {
      InputDialogEx dlg = new InputDialogEx(Display.getDefault().getActiveShell(),
               getEditor().getDialogCaption(LoadTestEditorPlugin.getResourceString("New.Conn.Config.Title")),//$NON-NLS-1$
               LoadTestEditorPlugin.getResourceString("Connection.Name"),//$NON-NLS-1$
               "",//$NON-NLS-1$
               new IInputValidator() {
                  @Override
                  public String isValid(String text) {
                     // Null or blank text gives an empty message; anything else gives null.
                     return ((text != null) && (text.trim().length() != 0)) ? null : "";//$NON-NLS-1$
                  }
            });
      if (dlg.open() == Window.OK) {
         // The entered value is passed untrimmed, so surrounding spaces stay in the connection
         // name.
         return createNew(dlg.getValue());
      }
      return null;
   }
   
   /**
    * Name-only factory; host and port stay unset until the public overload fills them.
    */
   private static ConfigConnection createNew(String name)
   {
      ConfigConnection ccon = ConfigurationFactory.eINSTANCE.createConfigConnection();
      ccon.setName(name);
      return ccon;
   }

   /**
    * Builds a detached connection; it is not added to any parent here.
    */
   public static ConfigConnection createNew(String host, int port, String name)
   {
      ConfigConnection ccon = createNew(name);
      ccon.setHost(host);
      ccon.setPort(port);
      return ccon;
   }

   
   /**
    * With createVar false the container is null, so the result is a bare connection and hosts is
    * ignored. With createVar true, the server-connection container of the editor's test is looked
    * up, and the cast requires that test to be an LTTest.
    */
   public ConfigConnection createNewFor(CBActionElement anchorRequest, String name,
							                           String host, int port, boolean createVar, List<CBActionElement> hosts)
   {
      CBVarContainer cont = createVar ? LTVarUtil.getInstance().getContainer((LTTest)getEditor().getTest(),LTVarUtil.SERVERCONNECTION) : null;
         return (ConfigConnection)createNew(host, port, cont, name, hosts);
   }
   
   public CBActionElement createNew(String host, int port, CBVarContainer cont, String name, List<CBActionElement> hosts)
	{
      ConfigConnection ccon = createNew(host, port, name);
      
      // No container or no editor means no variables and no correlation, only the plain
      // connection.
      if ((cont == null) || (getEditor() == null)) return ccon;
      
		String portStr = String.valueOf(port);
		// The correlator holds the test while variables and substituters are created and is set
		// back to null after the host loop.
		DataCorrelator.setCBTest(getEditor().getTest());
		LTTest test = (LTTest) getEditor().getTest();
		CBNotifier n = (CBNotifier) test;
		n.addListener(this); // Need this when creating vars (manual)
		
		// While this handler is registered, each SET or ADD notification on the test whose new
		// value is a CBVar goes through fire(). The listener is removed as soon as both variables
		// exist, so later changes to the test are not reported.
		CBVar hostVar = ConnectionUtil.createHostVar(getEditor().getTest(), host);
		// The port variable is built from the host variable and the port as text; for example port
		// 8080 becomes "8080".
		CBVar portVar = ConnectionUtil.createPortVar(getEditor().getTest(), hostVar, portStr);
		
		n.removeListener(this);
		
		LoadTestEditor testEditor = (LoadTestEditor)getEditor();
		// Each entry in hosts is cast to SubstituterHost. An exception for one entry, including a
		// failed cast, is caught so the remaining entries are still processed.
		for (Iterator<?> iterator = hosts.iterator(); iterator.hasNext();)
		{
			try 
			{
				SubstituterHost suhost = (SubstituterHost) iterator.next();
				Substituter[] newSubs = ConnectionUtil.makeCorrelation(suhost, host, portStr, hostVar, portVar);
				for (int i = 0; i < newSubs.length; i++)
				{
					// Null entries in the returned array are skipped. For each real substituter,
					// its data source is marked new and a manual create-substituter action is
					// recorded.
					if (newSubs[i] == null)
						continue;
					ModelStateManager.setStatusNew(newSubs[i].getDataSource(), testEditor);
					testEditor.getRuleSetGeneratorHelper().manualDataCorrelation(
								  new ManualCreateSubstituterAction(newSubs[i]));
				}
			        
			}
			catch (Exception exc) {}
		}
		DataCorrelator.setCBTest( null);
		// The variable container, not the connection, is marked modified once correlation is done.
		ModelStateManager.setStatusModified(cont, null, testEditor);
		return ccon;
	}
   
	/**
	 * Receives the test's notifications only while registered in createNew. Only SET and ADD
	 * events whose new value is a CBVar are acted on: the variable is marked new and a manual
	 * create-variable action is recorded.
	 */
	public void fire(Notification notification){
	   
		if(notification.getEventType() == Notification.SET || notification.getEventType() == Notification.ADD){
			Object newValue = notification.getNewValue();
			if(newValue instanceof CBVar){
				LoadTestEditor testEditor = (LoadTestEditor)getEditor();
				ModelStateManager.setStatusNew(((CBVar)newValue), testEditor);
				testEditor.getRuleSetGeneratorHelper().manualDataCorrelation(
					new ManualCreateVariableAction((CBVar)newValue));
			}
		}
		
	}
	
   @Override
   public IEditorChange getPreRemoveChange(IRemoveChangeContext context)
   {
      // Adds one delete change for each ConfigConnection among the removed elements; other element
      // types contribute nothing, and the list is combined into a single change.
      List<IEditorChange> changes = new ArrayList<IEditorChange>();
      for (CBActionElement elem : context.elements())
      {
         if (elem instanceof ConfigConnection)
         {
            changes.add(new DeleteConnectionElementsChange((LoadTestEditor)getEditor(), (ConfigConnection)elem));
         }
      }
      return CompositeChange.compose(changes);
   }
   
   @Override
   public AddChangeResult addChildren(IAddChangeContext context, ICopiedElementDescriptor descriptor)
   {
      AddChangeResult result = super.addChildren(context, descriptor);
      
      // Check for special host-port substitution handling
      boolean adjustSubstituters = false;
      // After the base class adds the copied elements, one SSL or Proxy among them is enough to
      // re-evaluate substituters; the parent must then be a ConfigConnection for the cast.
      for (CBActionElement elem : result.getAddedElements())
      {
         if ((elem instanceof SSL) || (elem instanceof Proxy))
         {
          adjustSubstituters = true;
             break;
         }
      }
      
      if (adjustSubstituters)
         adjustHostPortSubstituters((ConfigConnection)context.parent());
      
      return result;
   }
   
   
    /**
     * Each slot (authentication, SSL, proxy) holds at most one element. A child is attached only
     * if its slot is empty, and elements of other types are never attached.
     */
    @Override
    protected AddChangeResult addChildren(CBActionElement parent, int position,  List<CBActionElement> children)
    {
       ConfigConnection conn = (ConfigConnection)parent;
       
       ArrayList<CBActionElement> addedElements = new ArrayList<CBActionElement>();
       for (CBActionElement toAdd : children)
       {
          if (toAdd instanceof ConnectionAuthentication)
          {
             if (conn.getAuthentication() == null)
             {
                conn.setAuthentication((ConnectionAuthentication)toAdd);
                addedElements.add(toAdd);
             }
          }
          else if (toAdd instanceof SSL)
          {
             if (conn.getSsl() == null)
             {
                conn.setSsl((SSL)toAdd);
                addedElements.add(toAdd);
             }
          }
          else if (toAdd instanceof Proxy)
          {
             if (conn.getProxy() == null)
             {
                conn.setProxy((Proxy)toAdd);
                addedElements.add(toAdd);
             }
          }
       }
       
       // Succeeds only when every child was attached. For example, adding an SSL to a connection
       // that already has one attaches 0 of 1 and reports false with an empty added list.
       AddChangeResult result = 
          new AddChangeResult(addedElements.size() == children.size(), addedElements);
       
       return result;
   }
   
    @Override
    public RemoveChangeResult removeChildren(CBActionElement parent,
          IRemoveChangeContext context)
    {
       ConfigConnection conn = (ConfigConnection)parent;
       
       ArrayList<CBActionElement> removed = new ArrayList<CBActionElement> ();
       // Only the elements listed under this connection are considered; the lookup expects the
       // context to have an entry for conn.
       List<CBActionElement> allToRemove = context.elementsByParents().get(conn).elements();
       
       boolean adjustSubstituters = false;
       for (CBActionElement toRemove : allToRemove)
       {
          // Matches by identity against the current slots. An element that is in none of them is
          // left alone, which makes the result report failure.
          if (toRemove == conn.getAuthentication())
          {
             conn.setAuthentication(null);
             removed.add(toRemove);
          }
          else if (toRemove == conn.getSsl())
          {
             // Removing authentication does not affect substituters; only SSL or proxy removal
             // triggers the re-evaluation after the loop.
             adjustSubstituters = true;
             conn.setSsl(null);
             removed.add(toRemove);
          }
          else if (toRemove == conn.getProxy())
          {
             adjustSubstituters = true;
             conn.setProxy(null);
             removed.add(toRemove);
          }
       }
       
       if (adjustSubstituters)
          adjustHostPortSubstituters(conn);
       
       return new RemoveChangeResult(allToRemove.size() == removed.size(), removed);
   }
   
   /**
    * Temp-attribute key that marks the substituters adjustHostPortSubstituters disabled; only its
    * presence matters, and the value is a placeholder object.
    */
   private static final String PROXY_AND_SSL = "#proxy";
   /**
    * Proxy without SSL disables and tags every enabled substituter. Any other combination re-enables only
    * the disabled ones carrying that tag, so substituters disabled some other way stay disabled.
    */
   static void adjustHostPortSubstituters(ConfigConnection ccon)
   {
      // Example: a connection with a proxy and no SSL disables its enabled substituters; adding an
      // SSL later takes the else branch and turns those same substituters back on.
      if ((ccon.getSsl() == null) && (ccon.getProxy() != null))
      {
         List<?> subs = ccon.getSubstituters();
         for (Iterator<?> iter = subs.iterator(); iter.hasNext(); )
         {
            Substituter su = (Substituter)iter.next();
            if (su.isEnabled())
            {
               su.setEnabled(false);
               su.setTempAttribute(PROXY_AND_SSL, new Object());
            }
         }
      }
      else
      {
         List<?> subs = ccon.getSubstituters();
         for (Iterator<?> iter = subs.iterator(); iter.hasNext(); )
         {
            Substituter su = (Substituter)iter.next();
            if (!su.isEnabled() && (su.getTempAttribute(PROXY_AND_SSL) != null))
                su.setEnabled(true);
            // The tag is cleared on every substituter in this branch, re-enabled or not, so a
            // later proxy-only state tags afresh.
            su.setTempAttribute(PROXY_AND_SSL, null);
         }
      }
   }
}
