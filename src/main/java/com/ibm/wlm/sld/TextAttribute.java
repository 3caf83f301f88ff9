/*
 * Holds a textual attribute value with an optional maximum length, allowed first and later
 * character sets, and a case conversion mode. setValueInternal converts the input, stores it as a
 * Text, and then validates the raw input through checkVicinityIntegrity, which also lets the
 * parent reject the value. A failure is recorded as the error state and rethrown; success sets the
 * OK state. checkVicinityState re-runs the same checks on the stored value.
 */
package com.ibm.wlm.sld;

import com.ibm.wlm.error.WSEError;
import com.ibm.wlm.error.WSEMessage;

import java.util.Locale;

/**
* This is a generic policy element class representing textual data (for
* example strings)
*
*
* TextAttribute provides getValue()
*/
public class TextAttribute extends PolicyAttribute {

static String copyright () {
  return "\n\nLicensed Materials - Property of Example Vendor\nPackage: com.ibm.wlm\n(C) Copyright Example Vendor Corp. 2006. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor Corp.\n\n";
}

/**
 * A value of 0 or below turns the length check off; the two-argument constructor passes -1.
 */
protected int      maxLength;
protected char[]   allowedFirstCharacters;
protected char[]   allowedCharacters;
protected int      conversionMode;
protected TextValue value;

  TextAttribute(String name, int disp) {
    this(name, disp, -1);
  }

  TextAttribute(String name, int disp, int l) {
    this(name, disp, l, null, null, 0);
  }

  TextAttribute(String name, int disp, int l,
            char[] firstChars, char[] allowed, int cm) {
    super(name, disp);
    maxLength             = l;
    maxWidth              = maxLength;
    allowedFirstCharacters= firstChars;
    allowedCharacters     = allowed;
    conversionMode        = cm;
    value                 = null;
  }


  /**
   * Clones the value and both character arrays, so changing the copy leaves the original
   * unaffected.
   */
  public Object clone () throws CloneNotSupportedException {
    TextAttribute copy = (TextAttribute)super.clone();

    if (copy.value != null)
      copy.value = (TextValue) copy.value.clone();

    if (copy.allowedFirstCharacters != null)
      copy.allowedFirstCharacters = (char[]) copy.allowedFirstCharacters.clone();

    if (copy.allowedCharacters != null)
      copy.allowedCharacters = (char[]) copy.allowedCharacters.clone();

    return copy;
  }


  /**
   * Only another TextAttribute is accepted; its value is compared through getValue, and a null
   * value there sorts after this one.
   */
  public int compareTo (Object o) {
    if (value == null && o == null)
      return 0;

    if (value == null)
      return -1;

    if (o == null)
      return 1;

    if (o instanceof TextAttribute) {
      String s = ((TextAttribute)o).getValue();

      if (s == null)
        return 1;

      return value.compareTo(s);
    }

    throw new ClassCastException();
  }


  /**
   * A null or empty input clears the value. The converted value stays stored even when validation
   * fails, and only the error state records the failure.
   */
  void setValueInternal(String newValue) throws WSEMessage {
    if ((newValue == null) || (newValue.length() == 0)) {
      value = null;
    }
    else {
      String v = new String(newValue);

      // Mode 1 upper-cases the whole text in the US locale, mode 2 upper-cases only the text
      // outside single quotes, and any other mode keeps the input unchanged.
      switch (conversionMode) {
        case 1:
          v = v.toUpperCase (Locale.US);
          break;
        case 2:
          // upper case everything outside of single quotes
          boolean quoteOn = false;
          String tail = v, head = "";
          // Example: ab'cd'ef becomes AB' at the first quote, then AB'cd' at the closing quote,
          // and finally AB'cd'EF. An unclosed quote keeps the rest of the text as typed.
          while (tail.length() > 0) {
            int i = tail.indexOf('\'');
            if (i >= 0) {
              if (quoteOn) {
                head = head + tail.substring(0, i+1);
                quoteOn = false;
              }
              else {
                head = head + tail.substring(0, i+1).toUpperCase (Locale.US);
                quoteOn = true;
              }
              tail = tail.substring(i+1, tail.length());
            }
            else {
              if (quoteOn)
                head = head + tail;
              else
                head = head + tail.toUpperCase (Locale.US);
              tail = "";
            }
          }
          v = head;
          break;
      }
      value = new Text(v);
    }

    try {
      // Checks the unconverted input, so length and character rules apply to what the caller
      // passed in.
      checkVicinityIntegrity (newValue);
    }
    catch (WSEMessage pe) {
      // setState records the message and returns it, so the same message is both stored and
      // thrown.
      throw setState(pe);
    }

    setOkState();
  }


  /**
   * Rules apply only to non-empty text; null or empty text fails only when disposition is 1.
   * Character errors report a 1-based position, so a bad third character reports 3. The parent's
   * validateNewValue runs for every value that passes, including null.
   */
  protected void checkVicinityIntegrity (String v) throws WSEMessage {
    if ((v != null) && (v.length() != 0)) {
      if ((maxLength > 0) && (v.length() > maxLength))
        throw new WSEError ("9844", getUIName(), Integer.toString(maxLength));

      if (allowedFirstCharacters != null) {
        boolean ok = false;
        char c = v.charAt(0);
        for (int k = 0; k < allowedFirstCharacters.length; k++) {
          if (c == allowedFirstCharacters[k]) {
            ok = true;
            break;
          }
        }

        if (!ok)
          throw new WSEError ("9922",
                Integer.toString(1), getUIName());
      }

      if (allowedCharacters != null) {
        for (int j = 0; j < v.length(); j++) {
          boolean ok = false;
          char c = v.charAt(j);
          for (int k = 0; k < allowedCharacters.length; k++) {
            if (c == allowedCharacters[k]) {
              ok = true;
              break;
            }
          }

          if (!ok)
            throw new WSEError ("9922",
                  Integer.toString(j+1), getUIName());
        }
      }
    }
    else if (disposition == 1)
      throw new WSEError ("9849", getUIName());

    if (getParent() != null)
      getParent().validateNewValue(this, v);
  }


  String getValueInternal() {
        if (value == null)
          return null;

        return value.toString();
  }


  /**
   * Re-validates the stored, already converted value, which can differ from the raw input that
   * setValueInternal checked.
   */
  protected void checkVicinityState() throws WSEMessage {
    String val = null;

    if (value != null)
      val = value.toString();

    checkVicinityIntegrity(val);
  }

}
