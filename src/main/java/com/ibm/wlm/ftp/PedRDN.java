/*
 * Parses and edits a relative name made of '+'-separated keyword=value components, stored as a
 * javax.naming CompoundName. Every constructor runs init first to build the shared syntax
 * properties, then setRDN parses the string and, if asked, validates each component with
 * checkSyntax. The lookup and update methods walk the components by index, parse each one with
 * PedKeywordValue and compare trimmed keywords. Errors from parsing or access are rethrown as
 * FTPException with the input and the current name in the message.
 */
package com.ibm.wlm.ftp;

import java.util.Properties;

import javax.naming.CompoundName;

public class PedRDN
{
   static String copyright()
   {
      return "\n\nLicensed Materials - Property of Example Vendor\nPackage: com.ibm.wlm\n(C) Copyright Example Vendor 2006. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";
   }

   private CompoundName ivRDN;


   /**
    * Shared by all instances and filled once by init under the class lock; CompoundName parsing in
    * setRDN reads it, so it must be set before any parse.
    */
   private static Properties cvProperties     = null;

   public PedRDN()
      throws FTPException
   {
      init();
   }


   public PedRDN(String rdn)
      throws FTPException
   {
      this(rdn, true);
   }


   public PedRDN(String rdn, boolean inputCheck)
      throws FTPException
   {
      this();
      setRDN(rdn, inputCheck);
   }


   public void setRDN(String rdn, boolean inputCheck)
      throws FTPException
   {
      // A failed parse never reaches the assignment, so ivRDN keeps its old value; a failed syntax
      // check restores this saved value, so the object never holds a name that was rejected.
      CompoundName previous = ivRDN;
      try
      {
         ivRDN = new CompoundName(rdn, cvProperties);
      }
      catch (Exception e)
      {
         String[] fillIns =  {rdn};
         throw new FTPException("Error setRDN " + java.util.Arrays.toString(fillIns));
      }
      if(inputCheck)
      {
         try
         {
            checkSyntax();
         }
         catch (FTPException e)
         {
            ivRDN = previous;
            throw e;
         }
      }
   }


   public String toString()
   {
      // ivRDN stays null after the no-argument constructor until setRDN succeeds.
      return ivRDN.toString();
   }

   public String removeKeywordValue(String keyword)
      throws FTPException
   {
      try
      {
         // Each removal shifts later components left, so i - numRemoved is the live index. For
         // components a, b, c where a and b match: i=0 removes index 0; i=1 reads index 0 (b) and
         // removes it; i=2 reads index 0 (c).
         int numRemoved = 0;
         int size = ivRDN.size();
         for (int i=0; i < size; i++)
         {
            String compare = ivRDN.get(i - numRemoved);
            // This is a substring test on the whole component, so a keyword that appears only
            // inside a value also matches.
            if (compare.indexOf(keyword) > -1)
            {
               ivRDN.remove(i - numRemoved);
               numRemoved++;
            }
         }
      }
      catch (Exception e)
      {
         String[] fillIns =  {keyword, ivRDN.toString()};
         throw new FTPException("Error:  pedRDN  removeKeywordValue " + java.util.Arrays.toString(fillIns));
      }
      return ivRDN.toString();
   }

   public String getKeywordValue(int index)
      throws FTPException
   {
      String kw = null;
      try
      {
         kw = ivRDN.get(index);
      }
      catch (Exception e)
      {
         String[] fillIns =  {"" + index, ivRDN.toString()};
         throw new FTPException("Error:  pedRDN  getKeywordValue " + java.util.Arrays.toString(fillIns));
      }
      return kw;
   }

   public String getValue(String keyword)
      throws FTPException
   {
      try
      {
         String kv;
         String tmpKeyword;
         PedKeywordValue tmp;
         int numKeywordValues = getSize();
         for (int i=0; i < numKeywordValues; i++)
         {
            kv = getKeywordValue(i);
            tmp = new PedKeywordValue(kv);
            tmpKeyword = tmp.getKeyword();
            tmpKeyword = tmpKeyword.trim();
            // Only the component's keyword is trimmed, not the argument; the first match wins, and
            // the loop returns null if nothing matches.
            if (tmpKeyword.equals(keyword))
            {
               return tmp.getValue();
            }
         }
         return null;
      }
      catch (Exception e)
      {
         String[] fillIns =  {keyword, ivRDN.toString()};
         throw new FTPException("Error:  pedRDN getValue " + java.util.Arrays.toString(fillIns));
      }
   }

   public boolean setValue(String keyword, String value)
      throws FTPException
   {
      try
      {
         String strKV, strKw;
         int numKeywordValues = getSize();
         for (int i=0; i < numKeywordValues; i++)
         {
            strKV = getKeywordValue(i);
            PedKeywordValue kv = new PedKeywordValue(strKV);
            strKw = kv.getKeyword();
            strKw = strKw.trim();
            if (strKw.equals(keyword))
            {
               kv.setValue(value);
               // Removing and re-adding at the same index keeps the component order; only the
               // first matching component is changed.
               ivRDN.remove(i);
               ivRDN.add(i, kv.toString());
               return true;
            }
         }
         return false;
      }
      catch (Exception e)
      {
         String[] fillIns =  {keyword, ivRDN.toString()};
         throw new FTPException("Error:  pedRDN  setValue" + java.util.Arrays.toString(fillIns));
      }
   }


   public int getSize()
      throws FTPException
   {
      int num = 0;
      try
      {
         num = ivRDN.size();
      }
      catch (Exception e)
      {
         String[] fillIns =  {ivRDN.toString()};
         throw new FTPException("Error:  pedRDN getSize " + java.util.Arrays.toString(fillIns));
      }
      return num;
   }


   private void checkSyntax()
      throws FTPException
   {
      String kv;
      int numKeywordValues = getSize();
      for (int i=0; i < numKeywordValues; i++)
      {
         kv = getKeywordValue(i);
         kv = kv.trim();
         // A component that is empty or only blanks is rejected before it is parsed.
         if (kv.length() == 0)
         {
            String[] fillIns =  {""};
            throw new FTPException("Error:  pedRDN checkSyntax " + java.util.Arrays.toString(fillIns));
         }
         // The object is built and thrown away, so any exception from its constructor's parsing
         // reaches the caller.
         new PedKeywordValue(kv);
         if (specialCharsAreContained(kv))
         {
            String[] fillIns =  {kv, "RDN_SYNTAX_ERROR"};
            throw new FTPException("Error:  pedRDN checkSyntax " + java.util.Arrays.toString(fillIns));
         }
      }
   }

   private boolean specialCharsAreContained(String kv)
      throws FTPException
   {
      // The value starts after the first '='. If there is no '=', indexOf gives -1 and the whole
      // component is checked. For example, "A=x=y" has the value "x=y", which contains '=' and so
      // fails.
      int i = kv.indexOf("=");
      String value = kv.substring(i+1);
      if (value.indexOf('+') >= 0)
      {
         return true;
      }
      if (value.indexOf('=') >= 0)
      {
         return true;
      }
      if (value.indexOf(',') >= 0)
      {
         return true;
      }
      if (value.indexOf('<') >= 0)
      {
         return true;
      }
      if (value.indexOf('>') >= 0)
      {
         return true;
      }
      if (value.indexOf(';') >= 0)
      {
         return true;
      }
      return false;
   }

   private static synchronized void init()
      throws FTPException
   {
      if (cvProperties == null)
      {
         cvProperties = new Properties();
         // '+' splits the components and '\' escapes characters; trimblanks removes leading and
         // trailing blanks when components are compared.
         cvProperties.put("jndi.syntax.direction", "left_to_right");
         cvProperties.put("jndi.syntax.separator", "+");
         cvProperties.put("jndi.syntax.escape", "\\");
         cvProperties.put("jndi.syntax.separator_ava", "=");
         cvProperties.put("jndi.syntax.trimblanks", "true");
         cvProperties.put("jndi.syntax.separator.typeval", "=");
      }
   }
}
