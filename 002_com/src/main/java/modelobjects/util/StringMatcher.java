package modelobjects.util;

import java.io.Serializable;

/**
 * This class has methods to test whether a string matches a given wild-card
 * pattern.  It is easier to use in many cases than Regex matching, though
 * the Regex matcher is more powerful (and is also cleaner!).
 *
 * Sample calls:  (1) call static method stringMatches(s, pattern)
 *
 * where pattern is commonly of the form abc*, xyz*, or *foo*.  General
 * regex-type matching is not supported.
 * 
 * (2)
 * 
 * StringMatcher m = StringMatcher.parsePattern(patternString);
 * ...
 * ...
 * boolean b = m.matches(s);
 *
 */

public abstract class StringMatcher implements Serializable
{
	/**
	 * Matchers hold only their pattern text and flags, and these never change after construction.
	 */
	protected static final char  DEFAULT_WILDCARD_CHAR = '*';

	private static Boolean       ignoreFilenameCaseOnPlatform;

	/**
	 * Matches using * as the wildcard character.
	 */
	public static boolean  stringMatches (String s, String pattern)
	{
		return stringMatches (s, pattern, DEFAULT_WILDCARD_CHAR);
	}

	/**
	 * Match the entire string.
	 */
	public static boolean  stringMatches (String s, String pattern, char wildcardChar)
	{
		StringMatcher  m = parsePattern (pattern, wildcardChar);
		// The pattern is parsed on every call; keep a matcher from parsePattern when testing many
		// strings.
		return m.matchIndex (s) != -1;
	}

	/**
	 * See static version -- this one requires creating a StringMatcher instance.
	 * Normally more efficient, if the StringMatcher is re-used.
	 */
	public final boolean		matches (String s)
	{
		return matchIndex (s) != -1;
	}

	/**
	 * Uses * as the wildcard character; in a case-sensitive match.
	 */
	public static StringMatcher  parsePattern (String pattern)
	{
		return parsePattern (pattern, false, '*');
	}

	/**
	 * Specify the wildcard character; match is case-sensitive.
	 */
	public static StringMatcher  parsePattern (String pattern, char wildCardChar)
	{
		return parsePattern (pattern, false, wildCardChar);
	}

	/**
	 * Match using the platform's case-sensitivity rules for file names.
	 */
	public static StringMatcher  parseFilePattern (String pattern)
	{
		return parseFilePattern (pattern, DEFAULT_WILDCARD_CHAR);
	}

	/**
	 * Combines the case-insensitivity behavior of parseFilePattern with the custom
	 * wild-card behavior of parsePattern().
	 */
	public static StringMatcher  parseFilePattern (String pattern, char wildCardChar)
	{
		return parsePattern (pattern, getIgnoreFilenameCaseOnPlatform(), wildCardChar);
	}

	/**
	 * Whether file-name matching should ignore case on this platform (true on
	 * Windows).  The answer is computed once and cached.
	 */
	public static synchronized boolean  getIgnoreFilenameCaseOnPlatform()
	{
		// Computed once under the class lock. Any os.name that starts with "Windows" makes file
		// matching ignore case.
		if (ignoreFilenameCaseOnPlatform == null)
		{
			String  OSName = System.getProperty ("os.name");
			ignoreFilenameCaseOnPlatform = new Boolean (OSName.startsWith ("Windows"));
		}
		return ignoreFilenameCaseOnPlatform.booleanValue();
	}

	public static StringMatcher  parsePattern (String pattern, boolean ignoreCase)
	{
		return parsePattern (pattern, ignoreCase, '*');
	}

	public static StringMatcher  parsePattern (String pattern, boolean ignoreCase, char wildCardChar)
	{
		// A pattern splits at each wildcard into a chain: "ab*cd*ef" becomes startsWith("ab") &
		// contains("cd") & endsWith("ef"). The trailing-wildcard test runs before the leading one,
		// so "*" alone becomes startsWith(""), which matches every string.
		int  wildCardIndex = pattern.indexOf (wildCardChar);

		if (wildCardIndex == -1)		// no more wild-card?
		{
			// An empty pattern has no wildcard and matches only the empty string.
			return new FullMatcher (pattern, ignoreCase);
		}
		else if (wildCardIndex == pattern.length()-1)	// starts-with pattern?
		{
			return new StartsWithMatcher (pattern.substring(0, wildCardIndex), ignoreCase);
		}
		else if (wildCardIndex == 0)		// ends-with or contains?
		{
			int  nextWildCard = pattern.indexOf (wildCardChar, 1);
			if (nextWildCard == -1)			// no more wild cards?
			{
				return new EndsWithMatcher (pattern.substring(1), ignoreCase);
			}
			else
			{
				// Two adjacent wildcards give an empty fragment, and contains("") matches at the
				// current position.
				StringMatcher  m1 = new ContainsMatcher (pattern.substring (1, nextWildCard), ignoreCase);
				if (nextWildCard == pattern.length()-1)
				{
					return m1;
				}
				else
				{
					// The rest keeps its leading wildcard and has at least two characters. The
					// recursive parse therefore always takes the ends-with or contains branch, and
					// a FullMatcher never appears inside a chain.
					StringMatcher  m2 = parsePattern (pattern.substring (nextWildCard), ignoreCase, wildCardChar);
					return new CompoundMatcher (m1, m2);
				}
			}
		}
		else
		{
			StringMatcher m1 = new StartsWithMatcher (pattern.substring (0, wildCardIndex), ignoreCase);
			StringMatcher m2 = parsePattern (pattern.substring (wildCardIndex), ignoreCase, wildCardChar);
			return new CompoundMatcher (m1, m2);
		}
	}

	/** Test mode: prints the parsed matcher and, optionally, its match index on a sample string. */
	public static void main (String[] args)
	{
		if (args.length == 0)
		{
			System.out.println ("Args:  <pattern> [ <sampleString> ]");
		}
		else
		{
			try {
				// Test mode always matches ignoring case.
				StringMatcher  matcher = parsePattern (args[0], true, '*');
				System.out.println (matcher);

				if (args.length > 1)
				{
					System.out.println ("Match index on \"" + args[1] + "\" = " +
						                matcher.matchIndex (args[1]));
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The standard matching method; returns the index just past the match, or -1
	 * if the string does not match.
	 */
	public abstract int  matchIndex (String s);

	/**
	 * This can be useful when numerous StringMatchers are applied, one to another,
	 * while trying to match a name -- for example, first stripping off one prefix,
	 * then applying a second matcher to the suffix of the original string.
	 */
	public abstract int  matchIndex (String s, int startIndex);

	//..................................................................
	//	      CompoundMatcher:  combines two sub-matchers.
	//..................................................................

	private final static class CompoundMatcher extends StringMatcher
	{
		private StringMatcher  m1, m2;

		CompoundMatcher (StringMatcher submatcher1, StringMatcher submatcher2)
		{
			this.m1 = submatcher1;
			this.m2 = submatcher2;
		}

		public int  matchIndex (String s)
		{
			// Each sub-matcher resumes where the previous one stopped. There is no backtracking:
			// contains takes the earliest occurrence, which leaves the most room for the matchers
			// that follow.
			int  index1 = this.m1.matchIndex (s);
			return (index1 == -1) ? -1 : this.m2.matchIndex (s, index1);
		}

		public int  matchIndex (String s, int startIndex)
		{
			int  index1 = this.m1.matchIndex (s, startIndex);
			return (index1 == -1) ? -1 : this.m2.matchIndex (s, index1);
		}

		public String  toString()
		{
			return this.m1 + " & " + this.m2;
		}
	}
	
	//..................................................................
	//	      FullMatcher:  matches a complete string
	//..................................................................

	private final static class FullMatcher extends StringMatcher
	{
		private String   literal;
		private int      literalLength;
		private boolean  ignoreCase;

		FullMatcher (String literal, boolean ignoreCase)
		{
			this.literal       = literal;
			this.literalLength = literal.length();
			this.ignoreCase    = ignoreCase;
		}

		public int  matchIndex (String s)
		{
			boolean   matches;

			if (this.ignoreCase)
			{
				matches = s.equalsIgnoreCase (this.literal);
			}
			else
			{
				matches = s.equals (this.literal);
			}
			return matches ? this.literalLength : -1;
		}

		public int  matchIndex (String s, int startIndex)
		{
			// A whole-string match can only start at index 0; any other start fails.
			return (startIndex == 0) ? matchIndex (s) : -1;
		}

		public String  toString()
		{
			return "equals(\"" + this.literal + "\")";
		}
	}

	//..................................................................
	//	      StartsWithMatcher:  matches a prefix.
	//..................................................................

	private final static class StartsWithMatcher extends StringMatcher
	{
		private String   prefix;
		private int      prefixLength;
		private boolean  ignoreCase;

		StartsWithMatcher (String prefix, boolean ignoreCase)
		{
			this.prefix       = prefix;
			this.prefixLength = prefix.length();
			this.ignoreCase   = ignoreCase;
		}

		public int  matchIndex (String s)
		{
			return this.matchIndex (s, 0);
		}

		public int  matchIndex (String s, int startIndex)
		{
			// Fails when fewer than prefixLength characters remain after startIndex. Otherwise it
			// returns the index just past the prefix, so "ab" from 0 in "abc" gives 2.
			boolean   match = s.regionMatches (this.ignoreCase, startIndex, this.prefix, 0, this.prefixLength);
			return match ? this.prefixLength + startIndex : -1;
		}

		public String  toString()
		{
			return "startsWith(\"" + this.prefix + "\")";
		}
	}

	//..................................................................
	//	      EndsWithMatcher:  matches a suffix
	//..................................................................

	private final static class EndsWithMatcher extends StringMatcher
	{
		private String   suffix;
		private int      suffixLength;
		private boolean  ignoreCase;

		EndsWithMatcher (String suffix, boolean ignoreCase)
		{
			this.suffix        = suffix;
			this.suffixLength  = suffix.length();
			this.ignoreCase    = ignoreCase;
		}

		public int  matchIndex (String s)
		{
			// A string shorter than the suffix gives a negative offset, which regionMatches
			// rejects, so the result is -1.
			boolean   match = s.regionMatches (this.ignoreCase, s.length() - this.suffixLength,
	                                           this.suffix, 0, this.suffixLength);
	        return match ? s.length() : -1;
		}

		public int  matchIndex (String s, int startIndex)
		{
			// The suffix must fit after what earlier matchers consumed. "ab*ba" rejects "aba",
			// because only one character is left after "ab".
			return (s.length() - startIndex) >= this.suffixLength ? matchIndex (s) : -1;
		}

		public String  toString()
		{
			return "endsWith(\"" + this.suffix + "\")";
		}
	}

	//..................................................................
	//	      ContainsMatcher:  matches a fragment of text
	//..................................................................

	private final static class ContainsMatcher extends StringMatcher
	{
		private String   fragment;
		private int      fragmentLength;
		private boolean  ignoreCase;

		ContainsMatcher (String fragment, boolean ignoreCase)
		{
			this.fragment       = fragment;
			this.fragmentLength = fragment.length();
			this.ignoreCase     = ignoreCase;
		}

		public int  matchIndex (String s)
		{
			return this.matchIndex (s, 0);
		}

		public int  matchIndex (String s, int startIndex)
		{
			int   index = -1;
			if (this.ignoreCase)
			{
				// Each start position is tried in turn. When the fragment does not fit in the rest
				// of the string the loop never runs, and the result is -1.
				int   n = s.length() - this.fragmentLength;
				for (int i = startIndex; i <= n; ++i)
				{
					if (s.regionMatches (true, i, this.fragment, 0, this.fragmentLength))
					{
						index = i;
						break;
					}
				}
			}
			else
			{
				index = s.indexOf (this.fragment, startIndex);
			}
			
			return (index == -1) ? -1 : index + this.fragmentLength;
		}

		public String  toString()
		{
			return "contains(\"" + this.fragment + "\")";
		}
	}
}
