/*
 * Defines a fixed, ordered set of service definition namespaces, one per level, each pairing a
 * namespace URI with a 1-based level index. Instances are only created by the private constructor
 * for the nineteen constants. The static array lists them in index order, so lookups by URI, by
 * index and for the default all read the same table. Ordering via compareTo uses the index alone,
 * which lets max pick the higher level of two namespaces.
 */
package com.ibm.wlm.sld;

public class PolicyNamespace implements Comparable {

  static String copyright() {
    return "\n\n" + "Licensed Materials - Property of IBM\n"
        + "Package: com.ibm.wlm\n"
        + "(C) Copyright IBM Corp. 2006. All Rights Reserved.\n"
        + "US Government Users Restricted Rights - Use, duplication or\n"
        + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n"
        + "\n";
  }

  private String namespaceURI;

  private int namespaceIndex;

  /**
   * Private so the constants below are the only instances; each index must equal the constant's
   * position in the namespace array plus one, or getNamespaceWithIndex would return the wrong
   * entry.
   */
  private PolicyNamespace(String uri, int index) {
    namespaceURI = uri;
    namespaceIndex = index;
  }

  /**
   * Returns the URI unchanged, the same string that matches compares against.
   */
  public final String toString() {
    return namespaceURI;
  }

  final int index() {
    return namespaceIndex;
  }

  /**
   * Orders by level index only; a null or non-PolicyNamespace argument fails the instanceof test
   * and throws ClassCastException rather than NullPointerException.
   */
  public int compareTo(Object obj) {
    if (!(obj instanceof PolicyNamespace)) {
      throw new ClassCastException();
    }
    PolicyNamespace other = (PolicyNamespace) obj;
    if (index() < other.index())
      return -1;
    if (index() > other.index())
      return 1;
    return 0;
  }

  /**
   * Returns the higher-level namespace, e.g. max(WLM_LEVEL_003, WLM_LEVEL_005) gives
   * WLM_LEVEL_005; on equal indexes o1 is returned.
   */
  public static PolicyNamespace max(PolicyNamespace o1, PolicyNamespace o2) {
    if (o1.compareTo(o2) < 0)
      return o2;
    return o1;
  }

  /**
   * Exact, case-sensitive string comparison; a null uri gives false.
   */
  public final boolean matches(String uri) {
    return namespaceURI.equals(uri);
  }

  /**
   * Linear scan of the table in index order; returns null when no namespace has exactly this URI,
   * so callers must check the result.
   */
  public static final PolicyNamespace getNamespace(String uri) {
    for (int i = 0; i < namespace.length; i++) {
      if (namespace[i].matches(uri))
        return namespace[i];
    }
    return null;
  }

  /**
   * Returns the last table entry, the highest level (WLM_LEVEL_019); the result does not depend on
   * mode.
   */
  public static final PolicyNamespace getDefaultNamespace(
      int mode) {
    return namespace[namespace.length - 1];
  }

  /** Returns the namespace with the given (1-based) index. */
  public static final PolicyNamespace getNamespaceWithIndex(int index) {
    // Index 1 maps to slot 0 and 19 to slot 18; 0, negative values or anything above the table
    // length throw ArrayIndexOutOfBoundsException.
    return namespace[index - 1];
  }

  /**
   * These constants must stay declared above the namespace array: static initializers run in text
   * order, so an array placed before them would be filled with nulls.
   */
  public static final PolicyNamespace WLM_LEVEL_001 =
      new PolicyNamespace("http://www.ibm.com/WLM/ServiceDefinition/Level001", 1);
  public static final PolicyNamespace WLM_LEVEL_002 =
      new PolicyNamespace("http://www.ibm.com/WLM/ServiceDefinition/Level002", 2);
  public static final PolicyNamespace WLM_LEVEL_003 =
      new PolicyNamespace("http://www.ibm.com/WLM/ServiceDefinition/Level003", 3);
  public static final PolicyNamespace WLM_LEVEL_004 =
      new PolicyNamespace("http://www.ibm.com/WLM/ServiceDefinition/Level004", 4);
  public static final PolicyNamespace WLM_LEVEL_005 =
      new PolicyNamespace("http://www.ibm.com/WLM/ServiceDefinition/Level005", 5);
  public static final PolicyNamespace WLM_LEVEL_006 =
      new PolicyNamespace("http://www.ibm.com/WLM/ServiceDefinition/Level006", 6);
  public static final PolicyNamespace WLM_LEVEL_007 =
      new PolicyNamespace("http://www.ibm.com/WLM/ServiceDefinition/Level007", 7);
  public static final PolicyNamespace WLM_LEVEL_008 =
      new PolicyNamespace("http://www.ibm.com/WLM/ServiceDefinition/Level008", 8);
  public static final PolicyNamespace WLM_LEVEL_009 =
      new PolicyNamespace("http://www.ibm.com/WLM/ServiceDefinition/Level009", 9);
  public static final PolicyNamespace WLM_LEVEL_010 =
      new PolicyNamespace("http://www.ibm.com/WLM/ServiceDefinition/Level010", 10);
  public static final PolicyNamespace WLM_LEVEL_011 =
      new PolicyNamespace("http://www.ibm.com/WLM/ServiceDefinition/Level011", 11);
  public static final PolicyNamespace WLM_LEVEL_012 =
      new PolicyNamespace("http://www.ibm.com/WLM/ServiceDefinition/Level012", 12);
  public static final PolicyNamespace WLM_LEVEL_013 =
      new PolicyNamespace("http://www.ibm.com/WLM/ServiceDefinition/Level013", 13);
  public static final PolicyNamespace WLM_LEVEL_014 =
      new PolicyNamespace("http://www.ibm.com/WLM/ServiceDefinition/Level014", 14);
  public static final PolicyNamespace WLM_LEVEL_015 =
      new PolicyNamespace("http://www.ibm.com/WLM/ServiceDefinition/Level015", 15);
  public static final PolicyNamespace WLM_LEVEL_016 =
      new PolicyNamespace("http://www.ibm.com/WLM/ServiceDefinition/Level016", 16);
  public static final PolicyNamespace WLM_LEVEL_017 =
      new PolicyNamespace("http://www.ibm.com/WLM/ServiceDefinition/Level017", 17);
  public static final PolicyNamespace WLM_LEVEL_018 =
      new PolicyNamespace("http://www.ibm.com/WLM/ServiceDefinition/Level018", 18);
  public static final PolicyNamespace WLM_LEVEL_019 =
      new PolicyNamespace("http://www.ibm.com/WLM/ServiceDefinition/Level019", 19);

  /** Maps namespace index - 1 -> PolicyNamespace. */
  static PolicyNamespace[] namespace = {
      /* 0 */WLM_LEVEL_001, /* 1 */WLM_LEVEL_002,
      /* 2 */WLM_LEVEL_003, /* 3 */WLM_LEVEL_004,
      /* 4 */WLM_LEVEL_005, /* 5 */WLM_LEVEL_006,
      /* 6 */WLM_LEVEL_007, /* 7 */WLM_LEVEL_008,
      /* 8 */WLM_LEVEL_009, /* 9 */WLM_LEVEL_010,
      /* 10 */WLM_LEVEL_011, /* 11 */WLM_LEVEL_012,
      /* 12 */WLM_LEVEL_013, /* 13 */WLM_LEVEL_014,
      /* 14 */WLM_LEVEL_015, /* 15 */WLM_LEVEL_016,
      /* 16 */WLM_LEVEL_017, /* 17 */WLM_LEVEL_018,
      /* 18 */WLM_LEVEL_019,
  };

}
