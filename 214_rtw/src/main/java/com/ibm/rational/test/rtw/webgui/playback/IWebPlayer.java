package com.ibm.rational.test.rtw.webgui.playback;

/**
 * The IWebPlayer interface is implemented by the test player provider. The methods defined
 * in this interface are tied to the player actions, which are invoked by name. 
 * The methods must be defined exactly as is in the interface here.
 * 
 */
public interface IWebPlayer extends ITestPlayer {

	/**
	 *              The <code>findObject</code> method is responsible for getting the object under test. 
	 *              It return boolean value which indicates the success or failure.
	 *              . Returns <code>true</code> if the expected object was found and is enabled. 
	 *              Also sets the event Id and the event status . Returns <code>false</code> otherwise.
	 */
	public boolean findObject(IWebPlayerEvent event);

	/**
	 * Handles the start action of the given event.
	 */
	public void start(IWebPlayerEvent event);
	
	/**
	 * Collects the test player times of all executed steps.
	 * @param event
	 */
	public void collectAllTimes (IWebPlayerEvent event) ;
	
	/**
	 * Every public method here taking one IWebPlayerEvent is reachable by an action type of the
	 * same name. Renaming one, or changing its parameter, turns recorded steps using that name
	 * into ACTION_NOT_IMPLEMENTED without any compile error.
	 */
	public void vp(IWebPlayerEvent event);
	
	public void assignVariable(IWebPlayerEvent event);
	
	/**
	 * Checks whether the action of the event passed can be executed.
	 */
	public boolean canExecuteAction(IWebPlayerEvent event);
	
	// UI
	public void Enter(IWebPlayerEvent event);
	
	/**
	 * Click and Enter are capitalised and are distinct actions from onclick.
	 */
	public void Click(IWebPlayerEvent event);
	
	public void onkeydown(IWebPlayerEvent event);
	
	public void onkeypress(IWebPlayerEvent event);
	
	public void onkeyup(IWebPlayerEvent event);
	
	public void onclick(IWebPlayerEvent event);
	
	public void ondblclick(IWebPlayerEvent event);

	public void ondrag(IWebPlayerEvent event);
	
	public void ondragend(IWebPlayerEvent event);
	
	public void ondragenter(IWebPlayerEvent event);
	
	public void ondragleave(IWebPlayerEvent event);
	
	public void ondragover(IWebPlayerEvent event);
	
	public void ondragstart(IWebPlayerEvent event);
	
	public void ondrop(IWebPlayerEvent event);

	public void oninput(IWebPlayerEvent event);
	
	public void onmousedown(IWebPlayerEvent event);
	
	public void onmousemove(IWebPlayerEvent event);
	
	public void onmouseout(IWebPlayerEvent event);
	
	public void onmouseover(IWebPlayerEvent event);
	
	public void onmouseup(IWebPlayerEvent event);
	
	public void onmousewheel(IWebPlayerEvent event);	
	
	public void onscroll(IWebPlayerEvent event);
	
	public void ontap(IWebPlayerEvent event);
	
	public void onchange(IWebPlayerEvent event);
	
	// HW
	public void back(IWebPlayerEvent event);
	
	public void forward(IWebPlayerEvent event);
	
	public void refresh(IWebPlayerEvent event);
	
	/**
	 * As an action it receives the step event, unlike ITestPlayer.stopTest, which takes no
	 * arguments.
	 */
	public void stop(IWebPlayerEvent event);

	public void alert(IWebPlayerEvent event);

	public void confirm(IWebPlayerEvent event);
	
	public void prompt(IWebPlayerEvent event);

	public void close(IWebPlayerEvent event);
	
	/**
	 * The action name "switchToWindow" matches ACTION_SWITCH_WINDOW.
	 */
	public void switchToWindow(IWebPlayerEvent event);
	
	/**
	 *get the Player Name.
	 */
	public String getPlayerName();
	
}
