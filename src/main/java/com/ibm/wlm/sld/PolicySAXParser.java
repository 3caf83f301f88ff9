package com.ibm.wlm.sld;

import com.ibm.wlm.error.WSEError;
import com.ibm.wlm.error.WSEMessage;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * One XMLReader and one stateful handler are shared by all parse calls. An instance must therefore
 * parse only one document at a time.
 */
public class PolicySAXParser {

  static String copyright() {
    return "\n\n" + "Licensed Materials - Property of IBM\n"
        + "Package: com.ibm.wlm\n"
        + "(C) Copyright IBM Corp. 2006. All Rights Reserved.\n"
        + "US Government Users Restricted Rights - Use, duplication or\n"
        + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n"
        + "\n";
  }

  // -------------------------------------------------------------

  private final boolean verbose = false;

  // ----- Members -----

  /** Low level XML parser object. */
  private XMLReader policyParser;

  /** Parse context. */
  private PolicyParseHandler parseHandler;

  // ========================================================================

  public PolicySAXParser() throws SAXException {
    // With null namespaces, any root namespace is accepted.
    this(null);
  }

  /**
   * Initialises the parser.
   * 
   * @param namespace The namespaces to use in parsed documents.
   *        If no namespace is provided, allow any namespace.
   *        If namespaces are provided, the root element must use one of them.
   */
  public PolicySAXParser(PolicyNamespace namespace[])
      throws SAXException {
    try {
      parseHandler = new PolicyParseHandler(namespace);
      SAXParserFactory factory = SAXParserFactory.newInstance();
      SAXParser parser = factory.newSAXParser();
      policyParser = parser.getXMLReader();
      policyParser.setContentHandler(parseHandler);
      // The same handler receives errors, so SAX warnings and errors also end the parse as
      // SAXExceptions.
      policyParser.setErrorHandler(parseHandler);

      // Namespace-aware parsing.
      policyParser.setFeature("http://xml.org/sax/features/namespaces", true);

      // Do not resolve external entities or load external DTDs.
      policyParser.setFeature("http://xml.org/sax/features/external-general-entities", false);
      policyParser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      // This feature is specific to one parser family. A reader that does not recognise it throws
      // SAXNotRecognizedException, a SAXException, from this constructor.
      policyParser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

    } catch (ParserConfigurationException e) {
      WSEMessage e1 = new WSEError("9916", e.getLocalizedMessage());
      throw new SAXException(e1.getLocalizedMessage(), e1);
    }
  }

  // ========================================================================

  /**
   * Parse a new policy (i.e., an entire WLM service definition file) from a
   * file.
   * 
   * @param filename The name of the file.
   * @return The parsed policy.
   * @throws IOException If there is an I/O error.
   * @throws SAXException If there is an error in the XML.
   */
  public Policy parseFile(String filename) throws IOException, SAXException {
    FileInputStream in = new FileInputStream(filename);
    try {
      return parseByteStream(in);
    } finally {
      in.close();
    }
  }

  /**
   * Parse a new policy (i.e., an entire WLM service definition file) from a
   * file. The parse will perform correctness checks and return non-fatal
   * correctness errors in error list. However, the user is responsible for
   * adding mandatory elements that are still missing, if any.
   * 
   * @param filename The name of the file.
   * @param warnings [OUT] Non-fatal correctness errors encountered during the
   *        parse.
   * @return The parsed policy.
   * @throws IOException If there is an I/O error.
   * @throws SAXException If there is an error in the XML.
   */
  public Policy parseFile(String filename, PolicyErrorList warnings)
      throws IOException, SAXException {
    FileInputStream in = new FileInputStream(filename);
    try {
      return parseByteStream(in, warnings);
    } finally {
      in.close();
    }
  }

  /**
   * Parse a new policy (i.e., an entire WLM service definition file) from a
   * file. The parse will perform correctness checks and return
   * non-fatal correctness errors in an error list. Mandatory elements that are
   * still missing are added to the parsed policy.
   * 
   * @param filename The name of the file.
   * @param warnings [OUT] Non-fatal correctness errors encountered during the
   *        parse.
   * @return The parsed policy.
   * @throws IOException If there is an I/O error.
   * @throws SAXException If there is an error in the XML.
   */
  public Policy parseFileWithCompletion(String filename, PolicyErrorList warnings)
      throws IOException, SAXException {
    FileInputStream in = new FileInputStream(filename);
    try {
      return parseByteStreamWithCompletion(in,
          warnings);
    } finally {
      in.close();
    }
  }

  /**
   * Parse a new policy (i.e., an entire WLM service definition file) from a
   * ByteInputStream.
   * 
   * @param byteStream The input stream containing the XML text.
   * @return The parsed policy.
   * @throws IOException If there is an I/O error.
   * @throws SAXException If there is an error in the XML.
   */
  public Policy parseByteStream(InputStream byteStream) throws IOException,
      SAXException {
    // Non-fatal parse errors are treated severely. 
    parseHandler.reset(null, false);
    // Input is always decoded as UTF-8. A Reader is passed to the parser, so any encoding declared
    // in the XML is not used.
    InputStreamReader isr = new InputStreamReader(byteStream, "UTF8");
    InputSource source = new InputSource(isr);
    policyParser.parse(source);
    return parseHandler.getParsedPolicy();
  }

  /**
   * Parse a new policy (i.e., an entire WLM service definition file) from a
   * ByteInputStream. The parse will perform correctness checks and return
   * non-fatal correctness errors in an error list. However, the user is
   * responsible for adding mandatory elements that are still missing, if any.
   * 
   * @param byteStream The input stream containing the XML text.
   * @param warnings [OUT] Non-fatal correctness errors encountered during the
   *        parse.
   * @return The parsed policy.
   * @throws IOException If there is an I/O error.
   * @throws SAXException If there is an error in the XML.
   */
  public Policy parseByteStream(InputStream byteStream, PolicyErrorList warnings)
      throws IOException, SAXException {
    // Tolerant mode skips the per-element checks. The whole tree is checked once after the parse
    // instead, into warnings.
    parseHandler.reset(null, true);
    InputStreamReader isr = new InputStreamReader(byteStream, "UTF8");
      
    InputSource source = new InputSource(isr);
    policyParser.parse(source);
    Policy policy = parseHandler.getParsedPolicy();
    // Cleared so that the list holds only this parse's findings.
    warnings.clear();
    policy.checkCorrectness(warnings);
    return policy;
  }

  /**
   * Parse a new policy (i.e., an entire WLM service definition file) from a
   * ByteInputStream. The parse will perform correctness checks and return
   * non-fatal correctness errors in an error list. Mandatory elements that are
   * still missing are added to the parsed policy.
   * 
   * @param byteStream The input stream containing the XML text.
   * @param warnings [OUT] Non-fatal correctness errors encountered during the
   *        parse.
   * @return The parsed policy.
   * @throws IOException If there is an I/O error.
   * @throws SAXException If there is an error in the XML.
   */
  public Policy parseByteStreamWithCompletion(InputStream byteStream, PolicyErrorList warnings)
      throws IOException, SAXException {
    // Tolerant mode: warnings are gathered after completion instead of aborting the parse.
    parseHandler.reset(null, true);
    InputStreamReader isr = new InputStreamReader(byteStream, "UTF8");
    InputSource source = new InputSource(isr);
    policyParser.parse(source);
    Policy policy = parseHandler.getParsedPolicy();
    // Completion runs before the check, so the check sees the added elements.
    policy.addMissingMandatoryElements();
    warnings.clear();
    policy.checkCorrectness(warnings);
    return policy;
  }

}
