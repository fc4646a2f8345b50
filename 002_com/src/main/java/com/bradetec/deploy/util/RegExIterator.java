package com.bradetec.deploy.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Splits a text into the pieces between the matches of a pattern and, if asked, the matches
 * themselves, in the order they stand in the text. Empty pieces are left out.
 */
public class RegExIterator implements Iterator
{
    private final List m_tokens = new ArrayList();
    private final List m_isMatch = new ArrayList();
    private int m_next = 0;
    /**
     * Set by next, so it describes the token just returned, not the one ahead.
     */
    private boolean m_lastWasVariable = false;

    /**
     * @param pattern the pattern of the variables
     * @param text the text to split
     * @param returnMatches true to return the matched variables as tokens too
     */
    public RegExIterator(Pattern pattern, String text, boolean returnMatches)
    {
        Matcher matcher = pattern.matcher(text);
        int last = 0;
        while (matcher.find())
        {
            // Example: pattern \$\{[^}]+\} on "a${x}b" gives "a", "${x}", "b" with matches
            // returned, and "a", "b" without.
            add(text.substring(last, matcher.start()), false);
            if (returnMatches) add(matcher.group(), true);
            last = matcher.end();
        }
        // The tail after the last match; the whole text when nothing matched.
        add(text.substring(last), false);
    }

    private void add(String token, boolean match)
    {
        // Empty pieces, as between adjacent matches or at either end of the text, are dropped, and
        // so is an empty match.
        if (token.length() == 0) return;
        m_tokens.add(token);
        m_isMatch.add(Boolean.valueOf(match));
    }

    public boolean hasNext()
    {
        return m_next < m_tokens.size();
    }

    public Object next()
    {
        if (!hasNext()) throw new NoSuchElementException();
        m_lastWasVariable = ((Boolean)m_isMatch.get(m_next)).booleanValue();
        return m_tokens.get(m_next++);
    }

    /** @return true when the token last returned by next was a match of the pattern */
    public boolean wasLastTokenVariable()
    {
        return m_lastWasVariable;
    }

    public void remove()
    {
        // Tokens are fixed at construction, so removal is not supported.
        throw new UnsupportedOperationException();
    }
}
