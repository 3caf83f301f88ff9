package com.ibm.wlm.sld;

import com.ibm.wlm.error.WSEFatalError;
import com.ibm.wlm.error.WSEMessage;

/**
 * <code>DurationAttribute</code> represents the <code>PolicyElement</code> attributes
 * of type time interval in the abbreviated format <code>HH:MM:SS.mmm</code>.
 *
 */
class DurationAttribute extends IntegerAttribute
{
    static String copyright()
    {
        return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.wlm\n(C) Copyright Example Corp. 2006. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
    }

    /**
     * These are milliseconds per unit: 1000 per second, 60000 per minute, 3600000 per hour.
     */
    protected static final int
                SS_MS = 1000,
                MM_MS = 60 * SS_MS,
                HH_MS = 60 * MM_MS;

    /**
    * Package private constructor used by the <code>PolicyElements</code>
    * for durations.
    */
    DurationAttribute(String name, int kind, int min, int max, int vic)
    {
        super(name, kind, min, max, vic);
        maxWidth = 12; // length of "99:59:59.999"
    }

    /**
     * Returns the attribute value in the internal format (<code>HH:MM:SS</code>/
     * <code>.ms</code>) as a <code>String</code>. Attributes without assigned
     * value return <code>null</code>.
     *
     * @return The attribute value or <code>null</code>.
     *
     * @exception No exception is thrown
     */
    public String getValueInternal()
    {
        // The stored value is in milliseconds. For example, 3723004 splits into 1 h (3600000), 2
        // min (120000), 3 s (3000) and 4 ms, giving "01:02:03.004".
        if (value == null)
            return null;
        int v = value.intValue();
        // Extract hours
        int hh = v / HH_MS;
        v -= hh * HH_MS;
        // Extract minutes
        int mm = v / MM_MS;
        v -= mm * MM_MS;
        // Extract seconds
        int ss = v / SS_MS;
        v -= ss * SS_MS;
        // Milliseconds
        int ms = v;

        return convertIntToFixLengthString(hh, 2) +
                ":" +
                convertIntToFixLengthString(mm, 2) +
                ":" +
                convertIntToFixLengthString(ss, 2) +
                "." +
                convertIntToFixLengthString(ms, 3);
    }

    /**
     * Abbreviated time value parser combines HH:MM:SS.ms to the integer
     *
     * @param v The value to be parsed.
     * @return The parsed integer value.
     * @exception WSEFatalError The representation of an error which causes
     * policy unmarshalling failure. Derived from
     *             <code>Exception</code>. This exception is identified also as a <code>PolicyMLException</code>.
     */
    protected Integer parseValue(String v) throws WSEMessage
    {
        return parseAbbreviatedValue(v);
    }

    /**
     * Parsing runs from the right: milliseconds, then seconds, minutes and hours. Bare digits mean
     * milliseconds ("1500" is 1500 ms). The leftmost field has no upper bound, so "90.5" gives
     * 90500 ms, while fields after a colon must be 0-59.
     */
    Integer parseAbbreviatedValue(String v) throws WSEMessage
    {
        try
        {
            if (v == null || v.length() == 0)
                return null;

            // Anything longer than 12 characters, the length of "99:59:59.999", is rejected.
            if (v.length() > 12)
                throw new WSEFatalError("9850", v, getUIName());

            int ms = 0, ss = 0, mm = 0, hh = 0, dotDelPos, secDelPos, minDelPos;
            String msS = null, ssS = null, mmS = null;
            // Parse milliseconds
            dotDelPos = v.lastIndexOf('.');
            secDelPos = v.lastIndexOf(':');
            // A dot is allowed only after the last colon, so "1.5:00" is rejected.
            if (dotDelPos != -1 && secDelPos != -1 && dotDelPos < secDelPos)
                throw new WSEFatalError("9850", v, getUIName());
            if (dotDelPos == -1 && secDelPos == -1)
            {
                // Milliseconds only
                if (v.length() == 0)
                    throw new WSEFatalError("9850", v, getUIName());
                ms = Integer.parseInt(v);
                if (ms < 0)
                    throw new WSEFatalError("9850", v, getUIName());
                v = null;
            }
            else if (dotDelPos != -1)
            {
                // Milliseconds
                msS = v.substring(dotDelPos + 1, v.length());
                if (msS.length() == 0)
                    throw new WSEFatalError("9850", v, getUIName());
                ms = Integer.parseInt(msS);
                if (ms < 0 || ms > 999)
                    throw new WSEFatalError("9850", v, getUIName());
                // The fraction is scaled up to three digits: ".5" becomes 500 and ".05" becomes
                // 50. The check against 999 happens before this scaling.
                for (int i = 0; i < 3 - msS.length(); i++)
                    ms *= 10;
                v = v.substring(0, dotDelPos);
            }

            // Parse seconds
            if (v != null)
            {
                secDelPos = v.lastIndexOf(':');
                if (secDelPos == -1) // no more ":" delimiters (doesn't matter if ".ms" absent)
                {
                    if (v.length() == 0)
                        throw new WSEFatalError("9850", v, getUIName());
                    ss = Integer.parseInt(v);
                    if (ss < 0 || ss > (Integer.MAX_VALUE - ms) / SS_MS)
                        throw new WSEFatalError("9850", v, getUIName());
                    v = null;   // all parts are set
                }
                else
                {
                    // Seconds
                    ssS = v.substring(secDelPos + 1, v.length());
                    if (ssS.length() == 0)
                        throw new WSEFatalError("9850", v, getUIName());
                    ss = Integer.parseInt(ssS);
                    if (ss < 0 || ss > 59)
                        throw new WSEFatalError("9850", v, getUIName());
                    v = v.substring(0, secDelPos);
                }
                ss *= SS_MS;
            }

            // Parse minutes
            if (v != null)
            {
                minDelPos = v.lastIndexOf(':');
                if (minDelPos == -1) // no more ":" delimiters
                {
                    if (v.length() == 0)
                        throw new WSEFatalError("9850", v, getUIName());
                    mm = Integer.parseInt(v);
                    if (mm < 0 || mm > (Integer.MAX_VALUE - ss - ms) / MM_MS)
                        throw new WSEFatalError("9850", v, getUIName());
                    v = null;   // all parts are set
                }
                else
                {
                    // Minutes
                    mmS = v.substring(minDelPos + 1, v.length());
                    if (mmS.length() == 0)
                        throw new WSEFatalError("9850", v, getUIName());
                    mm = Integer.parseInt(mmS);
                    if (mm < 0 || mm > 59)
                        throw new WSEFatalError("9850", v, getUIName());
                    v = v.substring(0, minDelPos);
                }
                mm *= MM_MS;
            }

            // Parse hours
            if (v != null)
            {
                if (v.length() == 0)
                    throw new WSEFatalError("9850", v, getUIName());
                hh = Integer.parseInt(v);
                if (hh < 0 || hh > (Integer.MAX_VALUE - mm - ss - ms) / HH_MS)
                    throw new WSEFatalError("9850", v, getUIName());
                hh *= HH_MS;
            }
            // The result is the sum of all parts, e.g. "1:02:03.4" gives 3600000 + 120000 + 3000 +
            // 400 = 3723400.
            return new Integer(hh + mm + ss + ms);
        }
        catch (NumberFormatException e)
        {
            // By this point v may already be shortened to the part not yet parsed, and that
            // shortened text is what the error reports.
            throw new WSEFatalError("9850", v, getUIName());
        }
    }
}
