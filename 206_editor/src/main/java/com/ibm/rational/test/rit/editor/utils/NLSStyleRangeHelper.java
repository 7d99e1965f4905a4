package com.ibm.rational.test.rit.editor.utils;

import com.ibm.rational.test.rit.editor.log.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;

import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;

/** 
 * A helper to format coloured NLS messages. <br><br>
 * The NLS helper that formats messages generated through error template messages with parameters of type
 * {0},...,{9}. This version also support specific characters that will be styled.
 * <br><br>
 * Using NLS with styled range is challenging because the final message is a concatenation of 
 * the original message and some parameters, where parts of these parameters will be styled (typically: 
 * coloured. e.g. the instance name). This complicates the computation of the style ranges because they have to 
 * be computed in world coordinates after preprocessing and processing parameters.   
 * <br><br>
 * Example: (template) "This is a {0} with a {1} inside."<br>
 *          (after binding) "This is a cup with a b inside".<br> 
 *          Styling "cup" will lead to compute the Range from the left part ("This is a ") and the length of the param 
 *          "cup" a obtain the range {10,3} in the final message.  
 * <br><br>
 * The ranges must be computed BEFORE the final string. This other problem is that after preprocessing the message, 
 * the value inserted for the params can be missing (if the caller provides less parameters that the {n}), calling
 * for bad formated strings on the remaining {n} parameters. Therefore, they too have to be prpocessed.
 */
public class NLSStyleRangeHelper 
{ 
	public abstract static class Styler {
		/**
		 * Apply style to the style range and return "true" if should be kept.<br>
		 * Side effect will occur.
		 * 
		 * @param sr A style range to initialized.
		 * @param inst Instance number
		 * @return true if sr must be kept. 
		 */
		public abstract boolean applyStyle(StyleRange sr, int inst);
		
		/**
		 * Apply style to the style range and return "true" if should be kept.<br>
		 * Side effect will occur.
		 * 
		 * @param sr A style range to initialized.
		 * @param param The param char.
		 * @return true if sr must be kept. 
		 */
		public boolean applyStyle(StyleRange sr, char param) {
			return false;
		}
	}

	private StyleRange[] ranges;
	private Styler       styler;
	private Class<? extends NLS> nls_class;
	
	public NLSStyleRangeHelper(Styler s, Class<? extends NLS> nls_class)
	{
		styler = s;
		this.nls_class = nls_class;
	}

	private static boolean donot_log_preprocess_error;
	
	/**
	 * Pre-process the NLS message so it can be process by the bind() method of the NLS class. (still needs params)
	 * @param message
	 * @return
	 */
	public String preprocess(String message) 
	{
		// could be optimized in a single pass.
		int max_arg_num = -1;
		// Scans from {9} down, so the first hit is the highest placeholder; only {0}..{9} are
		// looked for.
		for(int i=9;i>=0;i--) {
			int idx = message.indexOf("{"+i+"}");
			if (idx >=0) {
				max_arg_num = i;
				break;
			}
		}
		// Now, ready for the core loop
		Object[] args;
		// Each placeholder is bound to its own text "{i}", so binding keeps {0}..{n} in place
		// while the rest of the template gets the bind processing.
		if (max_arg_num>=0) {
			args= new Object[max_arg_num+1];
			for (int i=0;i<=max_arg_num;i++) {
				args[i] = "{"+ i +"}";
			}
		}
		else
			args = new Object[] {"{0}"};
		
		try { // since we use reflexion ...
			// The bind method is looked up on nls_class as a static bind(String, Object[]), hence
			// the null receiver in invoke.
			Method m = nls_class.getMethod("bind", String.class, args.getClass());
			String processed = (String) m.invoke(null, message, args);
			return processed;
		}
		catch(Exception x) { // to prevent bugs like: #{0}, NLS.bind(S,args) will lead to an invalid format exception
							 // to prevent the UI from exploding.
			if (!donot_log_preprocess_error) {
				Log.log(Log.RRITUI1001E_UNEXPECTED_EXCEPTION, x);
				donot_log_preprocess_error = true;
			}
		}
		return message;
	}
	
	// Used to construct parameters and find {n} and custom characters (e.g. icons)
	private static class MsgArg { // also used for other characters.
		boolean is_param;
		private int number; // param number or index of the icon or any other char spec.
		private int index;  // index of the param {...} in the message.
	}
	
	/**
	 * Return the ranges computed by the last bind() <br>
	 * Note: styles are not applied.
	 * @return the ranges
	 */
	public StyleRange[] getRanges() {
		return ranges;
	}
	
	/**
	 * Apply styles to st.
	 * 
	 * @param st StyledText to apply the ranges (after set the text).
	 * @param message The generic message
	 * @param params The params
	 */
	public void apply(StyledText st, String message, Object...params) {
		String txt = bind(message, params);
		// The text must be set before the ranges, which have to fit the current text.
		st.setText(txt);
		st.setStyleRanges(ranges);
	}
	
	private String icon_chars;

	/**
	 * Each character of chars becomes a marker, and its index in chars is the number stored for
	 * it. Returns this for chaining.
	 */
	public NLSStyleRangeHelper setIconChars(String chars) {
		icon_chars = chars;
		return this;
	}

	/**
	 * Compute styles ranges and processed string for a message and parameters. 
	 * Styles are not applied.
	 * @param nls_message The message container {n} to be tested against icon
	 * @param params Parameters to be placed instead of {n}
	 * @return The computed string after preprocessing and processing the message. 
	 */
	public String bind(String nls_message, Object... params) 
	{
		String message = preprocess(nls_message);
		ArrayList<MsgArg> args = new ArrayList<MsgArg>();
		int l = message.length();
		char last_c = 0;
		for(int i=0;i<l;i++) {
			char c = message.charAt(i);
			// A '{' right after a backslash is not a marker; last_c is updated for every
			// character.
			if (c=='{' && last_c!='\\') {
				int ie = message.indexOf("}", i); // TODO: escape for \}
				if (ie>0) {
					String sn = message.substring(i+1, ie);
					try {
						int n = Integer.parseInt(sn);
						// Only markers whose content parses to 0..9 are recorded. Later code
						// assumes such a marker is three characters wide.
						if (n>=0 && n<10) {
							MsgArg ma = new MsgArg();
							ma.is_param = true;
							ma.index  = i;
							ma.number = n;
							args.add(ma);
						}
					}
					catch(NumberFormatException x) {
						// catch: cannot parse, no match, no action)
					}
				}
			}
			else if (icon_chars!=null){
				int idx = icon_chars.indexOf(c);
				if (idx >=0) {
					MsgArg ma = new MsgArg();
					ma.is_param = false;
					ma.index = i;
					ma.number = idx;
					args.add(ma);
				}
			}
			last_c = c;
		}
		String msg = message;
		// == The marker array is ready to be processed.
		// fill the output in one pass
		ArrayList<StyleRange> ary = new ArrayList<StyleRange>();
		StringBuilder sb = new StringBuilder();
		int lasti = 0;
		// Markers are in text order, so the ranges come out with ascending start offsets.
		for (MsgArg ma : args) {
			if (ma.index>lasti) {
				sb.append(message.substring(lasti, ma.index));
			}
			lasti = ma.index + (ma.is_param ? 3 : 1); // {n} is three characters, an icon is one.
			if (ma.is_param) { // replace!
				// A null parameter is shown as the text "null".
				String s_param = "null";
				// a check to prevent bug if template ask for param and they are not there.
				if (params==null || ma.number<0 || ma.number >=params.length) {
					s_param = "<no param: " + ma.number +  ">"; 
				}
				else {
					Object p = params[ma.number];
					if (p!=null)
						s_param = p.toString();
				}
				// Start is the output length before the append, i.e. the offset in the final text.
				// Example: "This is a {0}" with "cup" gives start 10, length 3.
				StyleRange sr = new StyleRange(sb.length(), s_param.length(), null, null);
				if (styler.applyStyle(sr,ma.number)) {
					ary.add(sr);
				}
				sb.append(s_param);
			}
			else { // this is an icon.
				StyleRange sr = new StyleRange(sb.length(), 1, null, null);
				char c = icon_chars.charAt(ma.number);
				// The icon character is written to the output only when the styler keeps it. The
				// default applyStyle(char) returns false, so icons are dropped unless it is
				// overridden.
				if (styler.applyStyle(sr,c)) {
					ary.add(sr); 
					sb.append(c); //finally replace the icon char.
				}
			}
		}
		if (lasti<message.length())
			sb.append(message.substring(lasti));
		// Ranges are replaced on every bind and describe only the last returned string.
		ranges = ary.toArray(new StyleRange[0]);
		msg = sb.toString();
		return msg;
	}

}
