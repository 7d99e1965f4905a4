/*
 * Public boolean switches for SD generation; the preprocessor here reads only
 * bAutoRealizeActorMessages, to decide whether message actions with sub-vertices get name checks.
 */
package com.ibm.rhapsody.setoolkit.sdgeneration;

public class SDGenerationOptions {
	public boolean   bInteractionUsages;
	public boolean   bReplaceInteractionUsages;
	public boolean   bGenerateMessagesFromPins;
	public boolean   bAutoRealizeActorMessages;
	public boolean   bUseOperationsBetweenLifelines;
	public boolean   bAddMessagesBetweenLifelines;
	public boolean   bAutoRealizeInterLifelineMessages;
	public boolean   bCopyTags;
	public boolean   bCopyDescriptions;
	public boolean   bCopyDependencies;
	public boolean   bActivityIsMaster;
}
