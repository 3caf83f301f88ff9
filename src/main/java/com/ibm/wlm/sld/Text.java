/*
 * Wraps a single string as a TextValue and orders it against plain strings or other Text objects,
 * with null text sorting lowest.
 */
package com.ibm.wlm.sld;

class Text extends TextValue {
  static String copyright () {
    return "\n\nLicensed Materials - Property of Example Vendor\nPackage: com.ibm.wlm\n(C) Copyright Example Vendor Corp. 2006. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor Corp.\n\n";
  }

  private String text;

  Text(String txt) { text = txt; }


  /**
   * Gives the copy its own String instance, and leaves null text as null.
   */
  public Object clone () throws CloneNotSupportedException {
    Text copy = (Text) super.clone();

    if (copy.text != null)
      copy.text = new String(copy.text);

    return copy;
  }


  /**
   * Null text sorts before anything non-null, and equals only a null argument. A Text argument
   * holding null sorts after this one. Any argument other than a String or a Text raises
   * ClassCastException.
   */
  public int compareTo (Object o) {
    if (text == null && o == null)
      return 0;

    if (text == null)
      return -1;

    if (o == null)
      return 1;

    if (o instanceof String)
      return text.compareTo((String)o);
    if (o instanceof Text) {
      String s = ((Text)o).text;

      if (s == null)
        return 1;

      return text.compareTo(s);
    }

    throw new ClassCastException();
  }


  public String toString()  { return text; }

  int length()              { return text.length(); }
}
