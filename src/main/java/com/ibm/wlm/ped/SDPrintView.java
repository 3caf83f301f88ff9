/*
 * Shows a read-only HTML rendering of a service definition inside a scroll pane, as one of the
 * views driven through TableInterface. Each call to active() regenerates the page. transformPolicy
 * serializes the definition with PolicyWriter into memory, runs it through the XSL stylesheet, and
 * writes the result line by line to WSEPrint.html in the temporary directory, pointing the
 * stylesheet link at the CSS file in the working directory. The pane then loads that file through
 * the page URL built in the constructor, and active() finally sends nine PedEvent notices to the
 * frame. The remaining interface methods are empty, and search always returns 0.
 */
package com.ibm.wlm.ped;

import com.ibm.wlm.error.WSEMessage;
import com.ibm.wlm.sld.PolicyWriter;
import com.ibm.wlm.sld.ServiceDefinition;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

import javax.swing.JScrollPane;
import javax.xml.transform.TransformerConfigurationException;

/**
 * Component that shows a print preview of the service definition.
 */
public class SDPrintView extends JScrollPane implements TableInterface
{

   static String copyright()
   {
      return "\n\nLicensed Materials - Property of Acme\n"
            + "Package: com.ibm.wlm\n"
            + "(C) Copyright Acme Corp. 2006. All Rights Reserved.\n"
            + "US Government Users Restricted Rights - Use, duplication or\n"
            + "disclosure restricted by GSA ADP Schedule Contract with Acme Corp.\n\n";
   }

   //==========================================================================
   // Instance Data
   //==========================================================================

   private ServiceDefinition doc;
   /**
    * Frame that receives the events sent from active() and is returned by getPedFrame.
    */
   private PedFrame pedFrame;
   /**
    * Read-only HTML pane, set as the scroll pane's view, that displays the generated report.
    */
   private HtmlReportPane printPreview;
   /**
    * URL of the generated report; it must name the same temp-directory file that transformPolicy
    * writes, so both are built the same way.
    */
   private String page;

   //==========================================================================
   // Public Methods
   //==========================================================================

   /**
    * Creates the pane that shows the policy using the html export function.
    * 
    * @param pf
    *           The PedFrame
    * @param sd
    *           The policy object
    */
   public SDPrintView(PedFrame pf, ServiceDefinition sd)
   {
      // Only the reference is kept, so every activation renders the definition as it is at that
      // moment.
      doc = sd;
      pedFrame = pf;
      setName("sdPrintView");
      printPreview = new HtmlReportPane();
      printPreview.setEditable(false);
      printPreview.setContentType("text/html");
      printPreview.setBackground(Color.WHITE);
      getViewport().add(printPreview);
      // The temp directory and file name are concatenated with no separator added, exactly as in
      // transformPolicy, so both refer to one file.
      page = new String("file://localhost/"
            + System.getProperty("java.io.tmpdir") + "WSEPrint.html");
   } // end SDPrintView

   /**
    * Writes the HTML rendering of doc, produced by the stylesheet at path xsl, to WSEPrint.html in
    * the temp directory, truncating any earlier copy. A stylesheet that cannot be set up is only
    * printed and leaves the file untouched; other transform and I/O failures propagate to the
    * caller.
    */
   public static void transformPolicy(ServiceDefinition doc, String xsl)
         throws IOException, javax.xml.transform.TransformerException
   {

      try
      {
         ByteArrayOutputStream out = new ByteArrayOutputStream();
         PolicyWriter polWriter = new PolicyWriter();
         // The definition is serialized entirely into memory so it can be handed to the
         // transformer as an input stream.
         polWriter.write(doc, out);

         // Create stream needed
         ByteArrayInputStream in;
         in = new ByteArrayInputStream(out.toByteArray());
         // Closing a byte-array stream has no effect, so in can still be read by the transformer
         // below.
         in.close();

         out.close();
         // toByteArray already returned a copy, so resetting out does not affect in.
         out.reset();

         ByteArrayOutputStream out2 = new ByteArrayOutputStream();
         javax.xml.transform.TransformerFactory tFactory = javax.xml.transform.TransformerFactory
               .newInstance();

         javax.xml.transform.Transformer transformer = tFactory
               .newTransformer(new javax.xml.transform.stream.StreamSource(xsl));

         // The HTML also goes to memory first, so the report file is created only after the
         // transform has succeeded.
         transformer.transform(
               new javax.xml.transform.stream.StreamSource(in),
               new javax.xml.transform.stream.StreamResult(out2));

         ByteArrayInputStream in2;

         in2 = new ByteArrayInputStream(out2.toByteArray());
         in2.close();

         out2.close();
         out2.reset();

         // Reading the result line by line lets the loop below swap the stylesheet link before
         // anything reaches the file.
         InputStreamReader isr = new InputStreamReader(in2, "UTF8");
         BufferedReader bufferedReader = new BufferedReader(isr);

         String tmpFilePathOut = System.getProperty("java.io.tmpdir")
               + "WSEPrint.html";
         File tmpOut = new File(tmpFilePathOut);
         // The report file is removed when the virtual machine exits normally; each call reuses
         // and truncates the same file.
         tmpOut.deleteOnExit();
         FileOutputStream fos = new FileOutputStream(tmpOut);

         OutputStreamWriter osw = new OutputStreamWriter(fos, "UTF8");
         BufferedWriter bufferedWriter = new BufferedWriter(osw);

         String lineIn;
         // readLine drops line terminators, so newLine re-adds the platform separator after every
         // line, rewritten or not.
         while ((lineIn = bufferedReader.readLine()) != null)
         {
            // Point the stylesheet link at the CSS file in the working directory
            if ("<LINK rel=\"STYLESHEET\" type=\"text/css\" href=\"./WSEServiceDefinition.css\">"
                  .equals(lineIn))
            {
               // Reached only when the whole line equals the relative link exactly, so a link with
               // other spacing or case is copied unchanged.
               String ccsFileName = System.getProperty("user.dir")
                     + File.separator + "WSEServiceDefinition.css";
               ccsFileName = ccsFileName.replace('\\', '/');
               String lineOut = "<LINK rel=\"STYLESHEET\" type=\"text/css\" href=\"file:///"
                     + ccsFileName + "\">";
               bufferedWriter.write(lineOut);
               bufferedWriter.newLine();
            }
            else
            {
               bufferedWriter.write(lineIn);
               bufferedWriter.newLine();
            }
         }

         bufferedReader.close();
         // Closing the writer flushes the buffered text; until this runs the file that setPage
         // reads is incomplete.
         bufferedWriter.close();

      }
      catch (TransformerConfigurationException e)
      {
         // TransformerConfigurationException is a subclass of TransformerException, so only
         // stylesheet setup errors are caught here, and the method then returns normally without
         // writing the file.
         e.printStackTrace();
      }
   } // end transformPolicy

   //==========================================================================
   // TableInterface Methods
   //==========================================================================

   /*
    * (non-Javadoc)
    * 
    * @see com.ibm.wlm.ped.TableInterface#active()
    */
   public void active()
   {
      // Transform policy to HTML to show the preview
      try
      {
         // The report is regenerated on each activation so the preview reflects the definition's
         // current state.
         transformPolicy(doc, PedUtil.resolveFilePath("xsl/ServiceDefinition.xsl").toString());
      }
      catch (IOException ioException)
      {
         // Failures are only printed; the page load below still runs and shows whatever report
         // file already exists.
         ioException.printStackTrace();
      }
      catch (javax.xml.transform.TransformerException transformerException)
      {
         transformerException.printStackTrace();
      }
      try
      {
         // Loads the report file written above through the page URL; if loading fails the
         // IOException is printed.
         printPreview.setPage(page);
      }
      catch (IOException e)
      {
         e.printStackTrace();
      }

      // Each event carries this view and a negative code; the codes are passed as given and
      // interpreted by PedFrame.stateChanged.
      PedEvent cut = new PedEvent(this, -1);
      PedEvent copy = new PedEvent(this, -2);
      PedEvent paste = new PedEvent(this, -3);
      PedEvent insertB = new PedEvent(this, -4);
      PedEvent insertA = new PedEvent(this, -5);
      PedEvent delete = new PedEvent(this, -8);
      PedEvent sortA = new PedEvent(this, -6);
      PedEvent sortD = new PedEvent(this, -7);
      PedEvent search = new PedEvent(this, -11);

      // The frame is notified once per event, in this fixed order.
      pedFrame.stateChanged(cut);
      pedFrame.stateChanged(copy);
      pedFrame.stateChanged(paste);
      pedFrame.stateChanged(insertB);
      pedFrame.stateChanged(insertA);
      pedFrame.stateChanged(delete);
      pedFrame.stateChanged(sortA);
      pedFrame.stateChanged(sortD);
      pedFrame.stateChanged(search);
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.ibm.wlm.ped.TableInterface#inactive()
    */
   public void inactive()
   {
      // Do nothing
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.ibm.wlm.ped.TableInterface#cut()
    */
   public void cut() throws WSEMessage
   {
      // Do nothing
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.ibm.wlm.ped.TableInterface#copy()
    */
   public void copy() throws WSEMessage
   {
      // Do nothing
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.ibm.wlm.ped.TableInterface#paste()
    */
   public void paste() throws WSEMessage
   {
      // Do nothing
   }

   /*
    * (non-Javadoc)
    * 
    * @see
    * com.ibm.wlm.ped.TableInterface#replaceBy(java.lang.String)
    */
   public void replaceBy(String actionCommand) throws WSEMessage
   {
      // Do nothing
   }

   /*
    * (non-Javadoc)
    * 
    * @see
    * com.ibm.wlm.ped.TableInterface#insert(java.lang.String)
    */
   public void insert(String actionCommand) throws WSEMessage
   {
      // Do nothing
   }

   /*
    * (non-Javadoc)
    * 
    * @see
    * com.ibm.wlm.ped.TableInterface#insertBefore(java.lang.String)
    */
   public void insertBefore(String actionCommand) throws WSEMessage
   {
      // Do nothing
   }

   /*
    * (non-Javadoc)
    * 
    * @see
    * com.ibm.wlm.ped.TableInterface#insertAfter(java.lang.String)
    */
   public void insertAfter(String actionCommand) throws WSEMessage
   {
      // Do nothing
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.ibm.wlm.ped.TableInterface#sortAsc()
    */
   public void sortAsc() throws WSEMessage
   {
      // Do nothing
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.ibm.wlm.ped.TableInterface#sortDesc()
    */
   public void sortDesc() throws WSEMessage
   {
      // Do nothing
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.ibm.wlm.ped.TableInterface#delete()
    */
   public void delete() throws WSEMessage
   {
      // Do nothing
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.ibm.wlm.ped.TableInterface#search(int, int,
    * java.lang.String)
    */
   public int search(int scopeIndex, int qualifierIndex, String value)
         throws WSEMessage
   {
      // Do nothing
      return 0;
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.ibm.wlm.ped.TableInterface#resetSearch()
    */
   public void resetSearch() throws WSEMessage
   {
      // Do nothing
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.ibm.wlm.ped.TableInterface#getPedFrame()
    */
   public PedFrame getPedFrame()
   {
      return pedFrame;
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.ibm.wlm.ped.TableInterface#revisiteInteraction()
    */
   public void revisiteInteraction()
   {
      // Do nothing
   }

   /* (non-Javadoc)
    * @see com.ibm.wlm.ped.TableInterface#focusElement(java.lang.Object)
    */
   public void focusElement(Object el) throws WSEMessage
   {

   }

} // end class SDPrintView
