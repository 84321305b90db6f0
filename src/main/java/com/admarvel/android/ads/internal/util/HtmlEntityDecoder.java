package com.admarvel.android.ads.internal.util;

public class HtmlEntityDecoder {
	/**
	 * Decodes decimal references such as &#65; to A. Hex forms, an empty &#; and text with no
	 * later ';' stay as written. Returns s itself when nothing is decoded; s must not be null.
	 */
	public String decodeNumericEntities(String s) {
	    StringBuffer decoded = null;

	    int prevpos = 0;
	    int pos = 0;
	    while ((pos = s.indexOf("&#", pos)) != -1) {

	        int endpos = s.indexOf(';', pos);

	        if (endpos != -1) {

	            int val = -1;

	            int valpos;
	            for (valpos = pos + 2; valpos < endpos; ++valpos) {
	                char c = s.charAt(valpos);

	                if ('0' <= c && c <= '9')
	                    val = (val == -1 ? 0 : val * 10) + c - '0';
	                else
	                    break;
	            }

	            // Any non-digit before ';' rejects the reference, and scanning resumes at that
	            // character.
	            if (valpos != endpos)
	                val = -1;

	            if (val != -1) {
	                if (decoded == null)
	                    decoded = new StringBuffer();

	                decoded.append(s.substring(prevpos, pos));
	                if (Character.isValidCodePoint(val))
	                    decoded.appendCodePoint(val);
	                else
	                    decoded.append((char) val);

	                pos = endpos + 1;
	                prevpos = pos;
	            } else
	                pos = valpos;
	        } else
	            break;
	    }

	    return decoded == null ? s :
	        decoded.append(s.substring(prevpos, s.length())).toString();
	}
}
