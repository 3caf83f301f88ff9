package com.ibm.wlm.ras;

/**
 * Interface holding all the message identifiers used by the Serviced Level
 * Definition.
 */
public interface WSEMessageId {

  /**
   * IBM copyright statement
   */
  static final String    COPYRIGHT
               = "\n\nLicensed Materials - Property of IBM\n" +
                 "Package: com.ibm.wlm\n" +
                 "(C) Copyright IBM Corp. 2006. All Rights Reserved.\n" +
                 "US Government Users Restricted Rights - Use, duplication or\n" +
                 "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

  /**
   * Identifiers in the 1xxx range come first. When a constant is added, its value should repeat
   * the digits of its name, since each existing entry follows that pattern and a reader looking up
   * a code relies on it.
   */
  static final String    WSE1050 = "1050";
  static final String    WSE1060 = "1060";
  static final String    WSE1061 = "1061";
  static final String    WSE1065 = "1065";
  static final String    WSE1070 = "1070";
  static final String    WSE1080 = "1080";
  static final String    WSE1800 = "1800";
  static final String    WSE1801 = "1801";
  static final String    WSE1802 = "1802";
  static final String    WSE1803 = "1803";
  static final String    WSE1804 = "1804";
  static final String    WSE1805 = "1805";
  static final String    WSE1806 = "1806";
  static final String    WSE1807 = "1807";
  static final String    WSE1808 = "1808";
  /**
   * The 9800 block begins here. Its values are not contiguous: the list goes from 9833 to 9837 and
   * from 9851 to 9853, so no code can compute these names from a counter.
   */
  static final String    WSE9800 = "9800";
  static final String    WSE9801 = "9801";
  static final String    WSE9802 = "9802";
  static final String    WSE9803 = "9803";
  static final String    WSE9804 = "9804";
  static final String    WSE9805 = "9805";
  static final String    WSE9806 = "9806";
  static final String    WSE9807 = "9807";
  static final String    WSE9808 = "9808";
  static final String    WSE9809 = "9809";
  static final String    WSE9810 = "9810";
  static final String    WSE9811 = "9811";
  static final String    WSE9812 = "9812";
  static final String    WSE9813 = "9813";
  static final String    WSE9814 = "9814";
  static final String    WSE9815 = "9815";
  static final String    WSE9816 = "9816";
  static final String    WSE9817 = "9817";
  static final String    WSE9818 = "9818";
  static final String    WSE9819 = "9819";
  static final String    WSE9820 = "9820";
  static final String    WSE9821 = "9821";
  static final String    WSE9822 = "9822";
  static final String    WSE9823 = "9823";
  static final String    WSE9824 = "9824";
  static final String    WSE9825 = "9825";
  static final String    WSE9826 = "9826";
  static final String    WSE9827 = "9827";
  static final String    WSE9828 = "9828";
  static final String    WSE9829 = "9829";
  static final String    WSE9830 = "9830";
  static final String    WSE9831 = "9831";
  static final String    WSE9832 = "9832";
  static final String    WSE9833 = "9833";
  /**
   * This entry follows 9833 directly. A lookup by number needs to check that the constant exists,
   * because gaps in the sequence are deliberate in the list as written.
   */
  static final String    WSE9837 = "9837";
  static final String    WSE9838 = "9838";
  static final String    WSE9844 = "9844";
  static final String    WSE9845 = "9845";
  static final String    WSE9846 = "9846";
  static final String    WSE9847 = "9847";
  static final String    WSE9848 = "9848";
  static final String    WSE9849 = "9849";
  static final String    WSE9850 = "9850";
  static final String    WSE9851 = "9851";
  static final String    WSE9853 = "9853";
  static final String    WSE9854 = "9854";
  static final String    WSE9855 = "9855";
  static final String    WSE9856 = "9856";
  static final String    WSE9857 = "9857";
  static final String    WSE9858 = "9858";
  static final String    WSE9859 = "9859";
  static final String    WSE9860 = "9860";
  static final String    WSE9861 = "9861";
  static final String    WSE9862 = "9862";
  static final String    WSE9863 = "9863";
  static final String    WSE9864 = "9864";
  static final String    WSE9865 = "9865";
  static final String    WSE9866 = "9866";
  static final String    WSE9867 = "9867";
  /**
   * The 9900 block begins here. AELimitAttribute throws WSEError with the literal "9920", and
   * ApplicationEnvironment throws WSEFatalError with the literal "9917", instead of using WSE9920
   * and WSE9917. Changing either value here would not change the code those classes send, so the
   * literals would have to be changed as well.
   */
  static final String    WSE9900 = "9900";
  static final String    WSE9901 = "9901";
  static final String    WSE9902 = "9902";
  static final String    WSE9903 = "9903";
  static final String    WSE9904 = "9904";
  static final String    WSE9905 = "9905";
  static final String    WSE9906 = "9906";
  static final String    WSE9907 = "9907";
  static final String    WSE9908 = "9908";
  static final String    WSE9909 = "9909";
  static final String    WSE9910 = "9910";
  static final String    WSE9911 = "9911";
  static final String    WSE9912 = "9912";
  static final String    WSE9913 = "9913";
  static final String    WSE9914 = "9914";
  static final String    WSE9915 = "9915";
  static final String    WSE9916 = "9916";
  static final String    WSE9917 = "9917";
  static final String    WSE9918 = "9918";
  static final String    WSE9919 = "9919";
  static final String    WSE9920 = "9920";
  static final String    WSE9921 = "9921";
  static final String    WSE9922 = "9922";
  static final String    WSE9923 = "9923";
  static final String    WSE9924 = "9924";
  static final String    WSE9925 = "9925";
  static final String    WSE9926 = "9926";
  static final String    WSE9927 = "9927";
  static final String    WSE9928 = "9928";
  static final String    WSE9929 = "9929";
  static final String    WSE9930 = "9930";
  static final String    WSE9931 = "9931";
  static final String    WSE9932 = "9932";
  static final String    WSE9933 = "9933";
  static final String    WSE9934 = "9934";
  static final String    WSE9935 = "9935";
  static final String    WSE9936 = "9936";
  static final String    WSE9937 = "9937";
  /**
   * The 6000 block is declared after the 9xxx blocks. Declaration order has no effect on interface
   * constants, so new entries can go in whichever group suits their number.
   */
  static final String    WSE6000 = "6000";
  static final String    WSE6001 = "6001";
  static final String    WSE6002 = "6002";
  static final String    WSE6003 = "6003";
  static final String    WSE6004 = "6004";
  static final String    WSE6005 = "6005";
  static final String    WSE6006 = "6006";
  static final String    WSE6007 = "6007";
  /**
   * This entry follows 6007 directly, so no constant holds "6008".
   */
  static final String    WSE6009 = "6009";
  static final String    WSE6010 = "6010";
  static final String    WSE6011 = "6011";
  static final String    WSE6012 = "6012";
  static final String    WSE6013 = "6013";
  static final String    WSE6014 = "6014";
  static final String    WSE6015 = "6015";
  static final String    WSE6016 = "6016";
  static final String    WSE6017 = "6017";
  static final String    WSE6018 = "6018";
  static final String    WSE6019 = "6019";
  static final String    WSE6020 = "6020";
  static final String    WSE6021 = "6021";
  static final String    WSE6022 = "6022";
  static final String    WSE6023 = "6023";
  static final String    WSE6024 = "6024";
  static final String    WSE6025 = "6025";
  static final String    WSE6026 = "6026";
  static final String    WSE6027 = "6027";
  static final String    WSE6028 = "6028";
  static final String    WSE6029 = "6029";
  static final String    WSE6030 = "6030";
  static final String    WSE6031 = "6031";
  static final String    WSE6032 = "6032";
  static final String    WSE6033 = "6033";
  static final String    WSE6034 = "6034";
  static final String    WSE6035 = "6035";
  static final String    WSE6036 = "6036";
  static final String    WSE6037 = "6037";
  static final String    WSE6038 = "6038";
  static final String    WSE6039 = "6039";
  static final String    WSE6040 = "6040";
  static final String    WSE6041 = "6041";
  static final String    WSE6042 = "6042";
  /**
   * The 7000 range has a single identifier.
   */
  static final String    WSE7000 = "7000";
  /**
   * The 8000 block runs from 8000 to 8026 with no gaps, up to the end of the interface.
   */
  static final String    WSE8000 = "8000";
  static final String    WSE8001 = "8001";
  static final String    WSE8002 = "8002";
  static final String    WSE8003 = "8003";
  static final String    WSE8004 = "8004";
  static final String    WSE8005 = "8005";
  static final String    WSE8006 = "8006";
  static final String    WSE8007 = "8007";
  static final String    WSE8008 = "8008";
  static final String    WSE8009 = "8009";
  static final String    WSE8010 = "8010";
  static final String    WSE8011 = "8011";
  static final String    WSE8012 = "8012";
  static final String    WSE8013 = "8013";
  static final String    WSE8014 = "8014";
  static final String    WSE8015 = "8015";
  static final String    WSE8016 = "8016";
  static final String    WSE8017 = "8017";
  static final String    WSE8018 = "8018";
  static final String    WSE8019 = "8019";
  static final String    WSE8020 = "8020";
  static final String    WSE8021 = "8021";
  static final String    WSE8022 = "8022";
  static final String    WSE8023 = "8023";
  /**
   * These two lines differ from their neighbours only in spacing. The modifiers and the value
   * pattern are the same as in every other entry.
   */
  static  final String WSE8024  = "8024";
  static  final String WSE8025  = "8025";
  static final String    WSE8026 = "8026";
}
