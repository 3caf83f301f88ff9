package com.ibm.wlm.sld;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;

/**
 * The PolicyWriter is responsible for writing a <code>PolicyElement</code>
 * (and its children and attributes) as XML.
 */
public class PolicyWriter
{
 
    static String copyright() {
      return "\n\nLicensed Materials - Property of Acme Systems\nPackage: com.ibm.wlm\n(C) Copyright Acme Systems 2006. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme Systems.\n\n";
    }

    // --- C L A S S   S C O P E ---

    /**
     * Constants determining details of the XML writing
     */
    private static boolean verbose = false;

    /**
     * INDENT_DELTA spaces are added per nesting level. Elements indented less than
     * BLANK_LINE_LEVEL*INDENT_DELTA = 3*2 = 6 spaces (depths 0, 1 and 2) are set off by blank
     * lines.
     */
    private static int INDENT_DELTA = 2; 
    private static int BLANK_LINE_LEVEL = 3;

    /**
     * "UTF8" is the Java charset name passed to the writer. The declaration below announces the
     * same encoding as "UTF-8", so keep the two in step.
     */
    private static String DOCUMENT_ENCODING = "UTF8";
    private static String DOCUMENT_ATTRIBUTES =
      "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";




    // --- M E M B E R   S C O P E ---

    /** 
     * The output stream.
     */
    private PrintWriter out;

    /**
     * a flag: canonical version (without the XML declaration and with
     * escaped line breaks) or normal version
     */
    private boolean canonical;

    /**
     * If a blank line is explicitely inserted before
     * the element, this flag shall be set to avoid
     * automatic insertion of another blank line
     */
    private boolean blankLineDone;

    /** 
     * store actual namespace to avoid to replicate
     * it
     */
    private PolicyNamespace currentNamespace;


    /**
     * Creates a new, empty instance.
     */
    public PolicyWriter()
    {
         this(false);
    }
    public PolicyWriter(boolean can)
    {
         canonical = can;
         out = null;
    }


    /**
     * Write the given element to a file.
     * 
     * @param root
     *          the element which is the root of the policy to be written (in
     *          Policy view, this is a full policy object, in Rules view it is
     *          the selected element(s))
     * @param fileName
     *          the name of the file.
     * @exception UnsupportedEncodingException, IOException
     */
    public void write(PolicyElement root, String fileName) throws UnsupportedEncodingException, IOException
    {
        FileOutputStream fos = new FileOutputStream(fileName);
        out = new PrintWriter(new OutputStreamWriter(fos, DOCUMENT_ENCODING));
        // Resetting to null makes the root element carry an xmlns attribute, unless its namespace
        // is itself null.
        currentNamespace = null;

        startDocument();

        write(root, 0);

        // Closing flushes the writer and closes the file stream.
        out.close();
        if (out.checkError())
        {
            throw new IOException("Error writing file " + fileName);
        }
    }


    /**
     * Same output as the file variant. Closing the PrintWriter also closes outputStream, which has
     * no effect on a ByteArrayOutputStream, so its bytes stay readable afterwards.
     */
    public void write(PolicyElement root, ByteArrayOutputStream outputStream) throws UnsupportedEncodingException
    {
        out = new PrintWriter (new OutputStreamWriter(outputStream, DOCUMENT_ENCODING));
        currentNamespace = null;

        startDocument();

        write(root, 0);

        out.close();
    }

    /**
     * Write a policy element, its attributes and (recursively) child
     * elements.
     */
    private void write(PolicyElement sde, int indent) {

        // Writes one element: start tag, non-null attributes as child tags, child elements, then
        // the end tag. Indent is a count of spaces, not of levels.
        if (verbose)
        {
            System.out.println("WriteElement: " + sde.getType());
        }

        // At the top three levels a blank line goes before the element unless the previous element
        // just wrote one. That flag is used up here. Note elements never get a leading blank line.
        if (indent < BLANK_LINE_LEVEL*INDENT_DELTA)
        {
            if (!blankLineDone)
            {
                if (!(sde instanceof Note))
                {
                    out.println();
                }
            }
            else
            {
                blankLineDone = false;
            }
        }

        // tag for element
        String tagName = sde.getType();

        // tag for namespace, if necessary
        PolicyNamespace namespace = sde.getNamespace();
        // This is a reference comparison. currentNamespace is not restored when a child returns,
        // so the parent's next sibling gets xmlns again after a child with another namespace.
        if (currentNamespace != namespace)
        {
            tagName = tagName 
                + " xmlns=" + "\""
                + namespace
                + "\"";
            currentNamespace = namespace;
        }

        // Attributes with a null value write nothing. An element with no such values and no
        // children becomes a self-closing tag.
        boolean attSet = false; 
        for( int i=0;  i<sde.attributeCount(); i++)
        {
            if (sde.getAttributeAt(i).getValueInternal() != null)
            {
                attSet = true;
                break;
            }
        }

        if ( (attSet == false) && (sde.childCount() == 0) ) 
        {   
            emptyElement( tagName, indent );
            out.println();

        }
        else 
        {
            startElement(tagName, indent);

            // element can have only one childless attribute?
            boolean skipAttributeTag = false;
            // Shortcut: the single attribute's own tag is left out, so the element reads
            // <Tag>value</Tag> on one line. Multi-attributes are excluded because, without tags,
            // their values would run together.
            if ( (sde.childCount() == 0) && 
                 (sde.attributeCount() == 1) && 
                 sde.isOneAttributeXMLOptimizationAllowed() && 
                 (!(sde.getAttributeAt(0) instanceof PolicyMultiAttribute)) ) 
            {
                skipAttributeTag = true;
            }
            else
            {
                out.println();
            }

            // write attributes
            for( int i=0;  i<sde.attributeCount(); i++)
            {
                write(sde.getAttributeAt(i), indent + INDENT_DELTA, skipAttributeTag);
            }

            if( !skipAttributeTag )
            {
               // write children
               for( int i=0;  i<sde.childCount(); i++)
               {
                   write(sde.getChildAt(i), indent + INDENT_DELTA);
               }
            }

            if ( skipAttributeTag )
            {
                // The end tag uses getType(), not tagName, so the xmlns part never appears in a
                // closing tag. Indent is 0 because the tag follows the value on the same line.
                endElement(sde.getType(), 0);
            }
            else
            {
                endElement(sde.getType(), indent);
            }

            out.println();
        }


        // check if blank line needs to be inserted now
        if (indent < BLANK_LINE_LEVEL*INDENT_DELTA)
        {
            if (!(sde instanceof Note))
            {
                out.println();
                blankLineDone = true;
            }
        }
    }


    /**
     * Write a policy attribute.
     */
    private void write(PolicyAttribute sda, int indent, boolean skipTag)
    {
        if (verbose)
        {
            System.out.println("WriteAttribute: "+sda.getName());
        }

        String value = sda.getValueInternal();

        // A null value writes no tags at all. An empty string still writes an empty pair of tags.
        if (value == null) 
        {
            return;
        }


        if (sda instanceof PolicyMultiAttribute)
        {
            for (int i=0; i<((PolicyMultiAttribute)sda).valueCount(); i++)
            {
                if (!skipTag) 
                {
                   startElement(sda.getName(), indent);
                }
                // Indent 0 puts each value directly after its start tag.
                characters( ((PolicyMultiAttribute)sda).getValueAt(i) , 0);
                if (!skipTag) 
                {
                   endElement(sda.getName(), 0 );
                   out.println();
                }
            }
        }
        else
        {
            if (!skipTag) 
            {
               startElement(sda.getName(), indent);
            }
            characters(sda.getValueInternal(), 0);
            if (!skipTag) 
            {
               endElement(sda.getName(), 0);
               out.println();
            }
        }

    }

    /**
     * Start of document:
     * if the XML file is NOT canonical,
     * writes the document attribute line.
     */
    private void startDocument() {
        // Canonical output starts straight with the root element, with no declaration and no blank
        // line.
        if (!canonical)
        {
            out.println(DOCUMENT_ATTRIBUTES);
            out.println();
            out.flush();
        }
    }

    /**
     * Start element:
     * plain indentation.
     */
    private void startElement(String raw, int indent) {
        indent(indent);
        out.print('<');
        out.print(raw);
        out.print('>');
        out.flush();
    }

    /**
     * Empty Element:
     */
    private void emptyElement(String raw, int indent) {
        indent(indent);
        out.print('<');
        out.print(raw);
        out.print("/>");
        out.flush();
    }



    /**
     * Characters:
     * plain indentation.
     */
    private void characters(String s, int indent) {
        indent(indent);
        out.print(normalize(s));
        out.flush();
    }

    /**
     * Element end:
     * plain indentation.
     */
    protected void endElement(String raw, int indent) {
        indent(indent);
        out.print("</");
        out.print(raw);
        out.print('>');
        out.flush();
    }

    /**
     * indentation for a given number of levels
     */
    private void indent(int indent) {
        for (int i = 0; i < indent; i++) {
            out.print(' ');
        }
        out.flush();
    }

    /**
     * Normalize the given string to remove special characters "<"->"&lt;";
     * "&"->"&amp;", etc.
     */
    private String normalize(String s) {
        // A null string yields "". The five XML special characters are escaped. In canonical mode
        // CR and LF become character references, e.g. '\n' -> "&#10;" and '\r' -> "&#13;".
        StringBuffer str = new StringBuffer();

        int len = (s != null) ? s.length() : 0;
        for (int i = 0; i < len; i++) {
            char ch = s.charAt(i);
            switch (ch) {
                case '<':
                  str.append("&lt;");
                  break;
                case '>':
                  str.append("&gt;");
                  break;
                case '&':
                  str.append("&amp;");
                  break;
                case '"':
                  str.append("&quot;");
                  break;
                case '\'':
                  str.append("&apos;");
                  break;
                case '\r':
                case '\n':
                  if (canonical) {
                      str.append("&#");
                      str.append(Integer.toString(ch));
                      str.append(';');
                      // The break is inside the if, so in normal mode line breaks fall through to
                      // default and are written as they are.
                      break;
                  }
                  // else, default append char
                default:
                  str.append(ch);
            }
        }

        return str.toString();
    }

}
