package com.ibm.wlm.sld;

import java.util.Locale;
import java.util.Vector;

/**
 * Wildcard text pattern parsed into tokens: literal runs, "%" tokens that each match exactly one
 * character, and an optional final "*" that matches any rest. The constructor builds the token
 * array once. Matching walks the value from right to left: matchLast consumes tokens at the end,
 * find searches backward for a token segment, and matchFirst anchors the segment before the first
 * "*". Further methods validate the text as a performance-group or priority value, compute
 * matching-length bounds and compare patterns by their text.
 */
class Pattern extends TextValue
{
	static String copyright()
	{
		return "\n\nLicensed Materials - Property of Example\n" +
		  "Package: com.ibm.wlm\n" +
		  "(C) Copyright Example Corp. 2006. All Rights Reserved.\n" +
		  "US Government Users Restricted Rights - Use, duplication or\n" +
		  "disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	}

	/**
	 * Uses -2 because -1 is a valid position meaning every character is consumed.
	 */
	private static final int MATCHING_ERROR = -2;

	Pattern(String pattern) throws PatternFormatException
	{
		this(pattern,false);
	}

	Pattern(String pattern, boolean multiple) throws PatternFormatException
	{
		if (pattern == null) throw new PatternFormatException("Null is invalid pattern");
		if (pattern.length() == 0) throw new PatternFormatException("Pattern must not be empty");

		boolean endsWithWildcard = false;
		// Only one trailing "*" is taken as the wildcard; any other "*" stays inside literal text.
		if (pattern.endsWith("*"))
		{
			endsWithWildcard = true;
			pattern = pattern.substring(0,pattern.length()-1);
		}

		Vector tokens = new Vector();
		int cPos = 0;
		int scPos = -1;

		// Example: "AB%C*" yields the tokens AB, %, C, *. Setting scPos to -1 repeats the loop
		// after each "%", and setting it to 0 ends the loop once no "%" remains.
		while (scPos == -1)
		{
			scPos = pattern.indexOf("%",cPos);
			if (scPos > -1)
			{
				if (scPos > cPos) tokens.add(pattern.substring(cPos,scPos));
				tokens.add("%");
				cPos = scPos + "%".length();
				scPos = -1;
			}
			else
			{
				if (cPos < pattern.length()) tokens.add(pattern.substring(cPos));
				cPos = pattern.length();
				scPos = 0;
			}
		}

		if (endsWithWildcard) tokens.add("*");

		token = new String[tokens.size()];
		for (int i = 0; i < tokens.size(); i++) token[i] = (String)tokens.elementAt(i);
	}





		/**
		* check if this pattern is a valid performance group number or a
		* pattern which qualifies multiple performance groups.
		* Every character must be one of <code>PolicyConstant.QUAL_PERFORM_GROUP</code>,
		* the first character may not be <code>0</code>, the wildcard character
		* can only occur at the end and the value may not exceed three characters.
		*
		* @return 0 if this is a valid performance value
		*		  -1 if this contains a character that is not allowed
		*		  -2 if this starts with <code>0</code>
		*		  -3 if this contains a wildcard character at
		*			 a non-suffix position
		*		  -4 if this has more than three characters
		*/
	public int isValidPerformanceGroupValue()
	{
		String val = toString();
		for (int i = 0; i < val.length(); i++)
		{
			char c = val.charAt(i);
			boolean found = false;
			for (int j = 0; j < PolicyConstant.QUAL_PERFORM_GROUP.length; j++)
			{
				if (PolicyConstant.QUAL_PERFORM_GROUP[j] == c)
				{
					found = true;
					break;
				}
			}
			if (!found) return -1;
			if (i == 0 && c == '0') return -2;
			if (i+1 < val.length() && c == '*') return -3; // wildcard qualifier not at end position
		}
		// The length limit is tested only after every character has passed, so a four-character
		// value with a disallowed character gives -1, not -4.
		if (val.length() > 3) return -4; // too many digits
		return 0;
	}

		/**
		* check if this pattern is a valid priority number, optionally
		* preceded by a comparison operator (<code>&lt;=</code>, <code>&gt;=</code>,
		* <code>&lt;&gt;</code>, <code>&lt;</code> or <code>&gt;</code>) and blanks.
		*
		* @return 0 if this is a valid priority value
		*		  -1 if no value is given
		*		  -2 if the value is not a number
		*		  -3 if the value is negative
		*/
	public int isValidPriorityValue()
	{
		String val = toString();

		// Two-character operators are tested first so that "<=" is not read as "<" followed by
		// "=". Example: "<= 5" leaves "5" and returns 0.
		if (val.length() >= 2 && (val.startsWith("<=") || val.startsWith(">=") || val.startsWith("<>"))) val = val.substring(2);
		else if (val.length() >= 1 && (val.startsWith("<") || val.startsWith(">"))) val = val.substring(1);

		// An all-blank remainder is left unchanged and fails parsing with -2. Trailing blanks, and
		// numbers outside the int range, also give -2.
		for (int i = 0; i < val.length(); i++)
		{
			if (val.charAt(i) != ' ') 
			{
				val = val.substring(i);
				break;
			}
		}
		if (val.length() == 0) return -1; // empty not allowed

		int v;
		try
		{
			v = Integer.parseInt(val);
		}
		catch (NumberFormatException e)
		{
			return -2;
		}

		if (v < 0) return -3;

		return 0;
	}

	public Object clone() throws CloneNotSupportedException
	{
		// The token array and every string in it are copied, so the clone shares no tokens with
		// this pattern.
		Pattern copy = (Pattern)super.clone();
		if (copy.token != null)
		{
			copy.token = (String[])copy.token.clone();
			for (int i = 0; i < copy.token.length; i++)
			{
				copy.token[i] = new String(copy.token[i]);
			}
		}
		return copy;
	}

	private String[] token;

	int tokenCount()
	{
	  	return token.length;
	}

	String getToken(int index)
	{
		if (index >= 0 && index < token.length) return token[index];
		return null;
	}

	public boolean identical(Pattern p)
	{
		// Compares token by token and is case-sensitive.
		if (tokenCount() != p.tokenCount()) return false;
		for (int i = 0; i < tokenCount(); i++)
		{
			if (!getToken(i).equals(p.getToken(i))) return false;
		}
		return true;
	}
	
	public boolean matchesAlways()
	{
		  // True when every token is "%", except that the last may be "*".
		  for (int i = 0; i < tokenCount()-1; i++)
		  {
				if (!token[i].equals("%")) return false;
		  }
		  
		  if (!token[tokenCount()-1].equals("%") && !token[tokenCount()-1].equals("*")) return false;
		  
		  return true;
	}

	/**
	 * Compares the concatenated text lexicographically with a String or a Pattern; any other type
	 * throws ClassCastException.
	 */
	public int compareTo(Object o)
	{
		String v = toString();
		if (v == null && o == null) return 0;
		if (v == null) return -1;
		if (o == null) return 1;
		if (o instanceof String)
		{
			return v.compareTo((String)o);
		}
		else if (o instanceof Pattern)
		{
			String s = o.toString();
			if (s == null) return 1;
			return v.compareTo(s);
		}
		else
		{
			throw new ClassCastException();
		}
	}

	public static int compare(Pattern o1, Pattern o2)
	{
		// A null pattern sorts before any non-null one.
		if (o1 == null && o2 == null) return 0;
		if (o1 == null) return -1;
		if (o2 == null) return 1;
		return o1.compareTo(o2);
	}

	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < token.length; i++) sb.append(token[i]);
		return sb.toString();
	}

	Double toDouble() throws NumberFormatException
	{
		// Only a single-token pattern is parsed, so "1%" throws even though "1" is numeric.
		if (token.length != 1) throw new NumberFormatException();
		return Double.valueOf(token[0]);
	}

	Integer toInteger() throws NumberFormatException
	{
		if (token.length != 1) throw new NumberFormatException();
		return Integer.valueOf(token[0]);
	}

	int length()
	{
		// Each wildcard counts as one, so "AB%C*" gives 5.
		int l = 0;
		for (int i = 0; i < token.length; i++)
		{
			if (token[i].equals("*") || token[i].equals("%")) l++;
			else l += token[i].length();
		}
		return l;
	}

	int size()
	{
		int l = 0;
		for (int i = 0; i < token.length; i++) l += token[i].length();
		return l;
	}
	
	/**
	 * Example: for "AB%%*" the "*" is dropped, the "%" tokens before it are skipped because
	 * summarize stays false until a literal appears, and the result is 2. A lone "*" gives 1. A
	 * pattern without "*" whose text is shorter than 8 gives 8.
	 */
	int minLengthMatchingString()
	{
		int l = 0;
		int loopCount = token.length-1;
		
		if (token[loopCount].equals("*"))
		{
			if (loopCount==0) return 1;  // Wildcard alone
		 	loopCount--;	
		}
		else if(toString().length() < 8)
		{
			return 8;  // short pattern without trailing wildcard
		}
		
		boolean summarize = false;
		for (int i = loopCount; i >= 0; i--)
		{
			summarize = summarize | !token[i].equals("%");
			
			if (summarize) {
				if (token[i].equals("%")) 
					l ++;
				else
					l += token[i].length();
			}
		}
		return l;
	}

	int maxLengthMatchingString()
	{
		int l = 0;
		for (int i = 0; i < token.length; i++)
		{
			if (token[i].equals("%")) l++;
			else if (token[i].equals("*"))
			{
				// A "*" makes the maximum unbounded; otherwise "A%B" gives 3.
				l = Integer.MAX_VALUE;
				break;
			}
			else l += token[i].length();
		}
		return l;
	}

	boolean matchesAnywhere(String value)
	{
		// The value must fit inside a single token because tokens are not joined. For "AB%C*",
		// "B%" is not found.
		for (int i = 0; i < token.length; i++)
		{
		   String s = token[i].toUpperCase(Locale.US);
		   if (s != null && value != null && s.length() >= value.length())
			{
				if (s.indexOf(value.toUpperCase(Locale.US)) >= 0) return true;
			}
		}
		return false;
	}

	boolean matchesAnywhereCaseSensitive(String value)
	{
		for (int i = 0; i < token.length; i++)
		{
		   String s = token[i];
		   if (s != null && value != null && s.length() >= value.length())
			{
				if (s.indexOf(value) >= 0) return true;
			}
		}
		return false;
	}
	
	boolean matchesAnywhereExactCaseSensitive(String value)
	{
		for (int i = 0; i < token.length; i++)
		{
		   String s = token[i];
		   if (s != null && value != null && s.equals(value)) return true;
		}
		return false;
	}

	boolean matches(String value)
	{
		// The default form ignores case.
		return matches(value,true);
	}

	boolean matchesCaseSensitive(String value)
	{
		return matches(value,false);
	}

	private boolean matches(String value, boolean ignoreCase)
	{
		// p is the index of the last character not yet consumed. Example: "AB%C*" against
		// "abxcdef": the "*" collects AB, %, C, which reach token 0, so matchFirst anchors them at
		// the start and returns -1.
		int p = value.length() - 1;
		for (int i = token.length - 1; i >= 0; i--)
		{
			if (token[i].equals("*"))
			{
				// A leading "*" absorbs everything that is left.
				if (i == 0)
				{
					p = -1;
					break;
				}
				int start;
				int end = --i;
				while (i > 0 && !token[i-1].equals("*")) i--;
				start = i;
				if (start == 0) p = matchFirst(value,p,end,ignoreCase);
				else p = find(value,p,start,end,ignoreCase);
				if (p == MATCHING_ERROR) return false;
			}
			else
			{
				p = matchLast(value,p,i,i,ignoreCase);
				if (p == MATCHING_ERROR) return false;
			}
		}
		// Characters left at the front mean the value is longer than the pattern; for example,
		// "A%" rejects "ABC".
		if (p > -1) return false;
		return true;
	}

	private int find(String v, int p, int start, int end, boolean ignoreCase)
	{
		int np;
		// Tries end positions from p down to 0 and returns the first one, the rightmost, where the
		// segment matches.
		for ( ; p >= 0; p--)
		{
			np = matchLast(v,p,start,end,ignoreCase);
			if (np != MATCHING_ERROR) return np;
		}
		return MATCHING_ERROR;
	}

	private int matchFirst(String v, int p, int end, boolean ignoreCase)
	{
		String s;
		int i;
		
		int pt = 0;
		// Matches forward from index 0 and requires every token to end at or before p. It returns
		// -1 because the "*" after the segment absorbs the rest.
		for (i = 0; i <= end; i++)
		{
   		s = token[i];
			if (s.equals("%"))
			{
				if (pt > p) return MATCHING_ERROR;
				pt++;
			}
			else
			{
				if (pt + s.length() - 1 > p) return MATCHING_ERROR;
				if (!v.regionMatches(ignoreCase,pt,s,0,s.length())) return MATCHING_ERROR;
				pt += s.length();
			}
		}

		return -1;
	}

	private int matchLast(String v, int p, int start, int end, boolean ignoreCase)
	{
		String s;
		int i;

		for (i = end; i >= start; i--)
		{
			s = token[i];
			if (s.equals("%"))
			{
				if (p < 0) return MATCHING_ERROR;
				p--;
			}
			else
			{
				// regionMatches returns false for a negative offset, so a literal longer than the
				// remaining text fails here.
				if (!v.regionMatches(ignoreCase,p-s.length()+1,s,0,s.length())) return MATCHING_ERROR;
				p -= s.length();
			}
		}

		return p;
	}

}
