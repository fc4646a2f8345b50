package com.bradetec.xq.service.xcbr.utils;

public class OSString
{
    public static final int NO_MATCH = -1;

    public static final int EMPTY_STRING = 0;

    public static final int MINIMUM_LENGTH = 1;

    /**
     * <p>
     * This method will search a given String for a find string pattern and
     *         replace every occurrence of it.
     * </p>
     * 
     * @param string The String that will be searched.
     * @param find String pattern that will be searched for.
     * @param replaceWith Replaced string
     * @return the string with all occurrences replaced, or the original
     *         string if nothing was replaced.
     **/
    public static String findAndReplace(String string, String find, String replaceWith)
    {
        StringBuilder returnValue = new StringBuilder();
        boolean replaced = false;

        if (string != null && string.length() > 0)
        {
            int currentIndex = 0;
            int findLength = find.length();
            boolean found = true;

            while (found)
            {
                currentIndex = string.indexOf(find, currentIndex);

                if (currentIndex < 0)
                {
                    found = false;
                }
                else
                {
                    // Replacing a match with an empty string when the whole input is that match
                    // leaves the builder empty, so a flag records that a replacement was made.
                    if (currentIndex >= 0)
                    {
                        replaced = true;
                        returnValue.append(string.substring(0, currentIndex));
                        returnValue.append(replaceWith);
                        returnValue.append(findAndReplace(string
                                .substring(currentIndex + findLength), find, replaceWith));
                        found = false;
                    }
                }

                currentIndex++;
            }
        }

        if (!replaced)
        {
            return string;
        }
        else
        {
            return returnValue.toString();
        }
    }

    /**
     * <p>
     * Will return the number of times the find string appears as part of the
     * original string.
     * </p>
     * 
     * @param argString The original String.
     * @param argFind String pattern that will be searched for.
     * @return The number of times the find string appears within the original
     *         string
     **/
    public static int numberOfInstancesOf(String argString, String argFind)
    {
        int returnValue = 0;
        boolean found = true;

        int currentIndex = 0;
        int currentFound = 0;

        while (found)
        {
            currentIndex = argString.indexOf(argFind, currentIndex);

            if (currentIndex < 0)
            {
                found = false;
            }
            else
            {
                currentFound++;
                currentIndex++;
            }
        }
        returnValue = currentFound;

        return returnValue;
    }

    public static boolean isValid(String argString)
    {
        boolean returnValue = false;

        if (argString != null)
        {
            if (argString.length() >= MINIMUM_LENGTH)
            {
                returnValue = true;
            }
        }

        return returnValue;
    }

    public static boolean isEmpty(String argString)
    {
        boolean returnValue = false;

        if (argString == null || argString.length() == EMPTY_STRING)
        {
            returnValue = true;
        }

        return returnValue;
    }

    /**
     * True when any element occurs in the original; an empty array gives false, and an empty
     * element always matches.
     */
    public static boolean containsString(String argOriginalString, String[] argContainedString)
    {
        boolean returnValue = false;

        for (int currentIndex = 0; returnValue == false && currentIndex < argContainedString.length; currentIndex++)
        {
            int pos = argOriginalString.indexOf(argContainedString[currentIndex]);

            if (pos > NO_MATCH)
            {
                returnValue = true;
            }
        }

        return returnValue;
    }
}
