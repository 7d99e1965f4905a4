package com.ibm.rational.testrt.viewers.core.tdf;

/**
 * Cast class.
 * 
 */
public abstract class TDFCast {

	/**
	 * Return itself if it is of TDFObject type
	 * @return The TDFObject if it is a TDFObject, null else
	 */
	public TDFObject toObject() {
		// Every converter here returns null; a subclass overrides only its own converter to return
		// itself, as TDFAction does with toAction(). Callers test the result for null rather than
		// using instanceof.
		return null;
	}
	/**
	 * Return itself if it is of TDFTextObject type
	 * @return The TDFTextObject if it is a TDFTextObject, null else
	 */
	public TDFTextObject toTextObject() {
		return null;
	}
	/**
	 * Return itself if it is of TDFNote type
	 * @return The TDFNote if it is a TDFNote, null else
	 */
	public TDFNote toNote() {
		return null;
	}
	/**
	 * Return itself if it is of TDFGlyph type
	 * @return The TDFGlyph if it is a TDFGlyph, null else
	 */
	public TDFGlyph toGlyph() {
		return null;
	}
	/**
	 * Return itself if it is of TDFAction type
	 * @return The TDFAction if it is a TDFAction, null else
	 */
	public TDFAction toAction() {
		// Overrides are inherited, so a subclass also gets a non-null result from any converter an
		// ancestor overrides.
		return null;
	}
	/**
	 * Return itself if it is of TDFSynchronisation type
	 * @return The TDFSynchronisation if it is a TDFSynchronisation, null else
	 */
	public TDFSynchronisation toSynchronisation() {
		return null;
	}
	/**
	 * Return itself if it is of TDFMessage type
	 * @return The TDFMessage if it is a TDFMessage, null else
	 */
	public TDFMessage toMessage() {
		return null;
	}
	/**
	 * Return itself if it is of TDFMessageCall type
	 * @return The TDFMessageCall if it is a TDFMessageCall, null else
	 */
	public TDFMessageCall toMessageCall() {
		return null;
	}
	/**
	 * Return itself if it is of TDFMessageReturn type
	 * @return The TDFMessageReturn if it is a TDFMessageReturn, null else
	 */
	public TDFMessageReturn toMessageReturn() {
		return null;
	}
	/**
	 * Return itself if it is of TDFInstance type
	 * @return The TDFInstance if it is a TDFInstance, null else
	 */
	public TDFInstance toInstance() {
		return null;
	}
	/**
	 * Return itself if it is of TDFInstanceDelete type
	 * @return The TDFInstanceDelete if it is a TDFInstanceDelete, null else
	 */
	public TDFInstanceDelete toInstanceDelete() {
		return null;
	}
	/**
	 * Return itself if it is of TDFInstanceDeleteAll type
	 * @return The TDFInstanceDeleteAll if it is a TDFInstanceDeleteAll, null else
	 */
	public TDFInstanceDeleteAll toInstanceDeleteAll() {
		return null;
	}
	/**
	 * Return itself if it is of TDFThreadInfo type
	 * @return The TDFThreadInfo if it is a TDFThreadInfo, null else
	 */
	public TDFThreadInfo toThreadInfo() {
		return null;
	}
	/**
	 * Return itself if it is of TDFExternalTrigger type
	 * @return The TDFExternalTrigger if it is a TDFExternalTrigger, null else
	 */
	public TDFExternalTrigger toExternalTrigger() {
		return null;
	}
	/**
	 * Return itself if it is of TDFTriggerStart type
	 * @return The TDFTriggerStart if it is a TDFTriggerStart, null else
	 */
	public TDFTriggerStart toTriggerStart() {
		return null;
	}
	/**
	 * Return itself if it is of TDFTriggerStop type
	 * @return The TDFTriggerStop if it is a TDFTriggerStop, null else
	 */
	public TDFTriggerStop toTriggerStop() {
		return null;
	}
	/**
	 * Return itself if it is of TDFLoopStart type
	 * @return The TDFLoopStart if it is a TDFLoopStart, null else
	 */
	public TDFLoopStart toLoopStart() {
		return null;
	}
	/**
	 * Return itself if it is of TDFLoopEnd type
	 * @return The TDFLoopEnd if it is a TDFLoopEnd, null else
	 */
	public TDFLoopEnd toLoopEnd() {
		return null;
	}
	/**
	 * Return itself if it is of TDFDefinitionBlock type
	 * @return The TDFDefinitionBlock if it is a TDFDefinitionBlock, null else
	 */
	public TDFDefinitionBlock toTDFDefinitionBlock() {
		// Unlike the others this name keeps the TDF prefix, so an override must use exactly this
		// name.
		return null;
	}
}
