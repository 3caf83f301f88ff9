/*
 * Exercises the service definition parser and writer on a sample document and on small inline XML
 * texts. Documents are written to UTF-8 strings and parsed again from byte streams. Error checks
 * are matched against the message, explanation and hint bundles, cut to their fixed text by
 * fixedPart.
 */
package com.ibm.wlm.sld;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ResourceBundle;

import org.junit.jupiter.api.Test;
import org.xml.sax.SAXException;

/**
 * The document library: read, write back, and the checks with their message texts.
 */
class ServiceDefinitionTest {

	/** The sample service definition among the tests' data. */
	public static String sample() throws Exception {
		return Path.of(ServiceDefinitionTest.class.getResource("/sample-sd.xml").toURI()).toString();
	}

	static String write(PolicyElement root) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new PolicyWriter().write(root, out);
		return out.toString("UTF-8");
	}

	/**
	 * Parses text encoded as UTF-8 through parseWithCompletion, handing it pel; it can still throw
	 * SAXException, as a later test shows.
	 */
	static ServiceDefinition parseTolerant(String xml, PolicyErrorList pel) throws Exception {
		return new ServiceDefinitionParser().parseWithCompletion(
				new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), pel);
	}

	@Test
	void writtenDocumentParsesAgainToTheSameDocument() throws Exception {
		ServiceDefinition sd = new ServiceDefinitionParser().parse(sample());
		// Each name must appear as element text in the first writing, and a second parse and
		// writing must then give the identical string.
		String first = write(sd);
		for (String name : new String[] { "SAMPLESD", "RGLIMIT", "ONLHI", "SRVLO", "WEEKEND", "PAYTRX",
				"ADM*", "NIGHT", "PAYSERVER", "DB2NIGHT", "Sample note, long form" })
			assertTrue(first.contains(">" + name + "<"), name);
		ServiceDefinition again = new ServiceDefinitionParser().parse(
				new ByteArrayInputStream(first.getBytes(StandardCharsets.UTF_8)));
		assertEquals(first, write(again));
	}

	@Test
	void serviceClassWithoutNameIsAnErrorWithTextsFromTheBundles() throws Exception {
		// Dropping SRVLO's Name element leaves a service class without a name for checkCorrectness
		// to report.
		String xml = Files.readString(Path.of(sample())).replace("<Name>SRVLO</Name>", "");
		ServiceDefinition sd = parseTolerant(xml, new PolicyErrorList());
		PolicyErrorList pel = sd.checkCorrectness();
		PolicyError found = null;
		// Keeps the last entry with isError true whose attribute's parent is a ServiceClass.
		for (int i = 0; i < pel.errorCount(); i++)
			if (pel.errorAt(i).isError() && pel.errorAt(i).getAttribute() != null
					&& pel.errorAt(i).getAttribute().getParent() instanceof ServiceClass)
				found = pel.errorAt(i);
		assertNotNull(found);
		String id = found.getMessageId();
		// The full message starts with WSE, the id, E and a blank; for an id 1234 that is WSE1234E
		// followed by the text.
		assertTrue(found.getLocalizedMessage().startsWith("WSE" + id + "E "), found.getLocalizedMessage());
		assertTrue(found.getLocalizedMessageWithoutId().startsWith(fixedPart("WSEMessages", id)));
		assertTrue(found.getLocalizedExplanationWithoutId().startsWith(fixedPart("WSEExplanations", id)));
		assertTrue(found.getLocalizedUserResponseWithoutId().startsWith(fixedPart("WSEHints", id)));
	}

	@Test
	void aFileThatIsNotAServiceDefinitionIsRejectedWithItsMessage() throws Exception {
		String xml = "<?xml version=\"1.0\"?><Policy><Name>X</Name></Policy>";
		SAXException e = assertThrows(SAXException.class, () -> parseTolerant(xml, new PolicyErrorList()));
		assertTrue(e.getMessage().startsWith("WSE9912E Line 1: unknown tag Policy"), e.getMessage());
	}

	@Test
	void aLevel003DocumentWithIOPriorityManagementIsWrittenAtLevel003() throws Exception {
		String xml = "<ServiceDefinition xmlns=\"http://www.ibm.com/WLM/ServiceDefinition/Level003\">"
				+ "<Name>LEVEL3</Name><ServiceParameter><ServiceCoefficients><CPU>1.0</CPU><IOC>0.5</IOC>"
				+ "<MSO>0.0000</MSO><SRB>1.0</SRB></ServiceCoefficients><ServiceOptions>"
				+ "<IOPriorityManagement>Yes</IOPriorityManagement></ServiceOptions></ServiceParameter>"
				+ "</ServiceDefinition>";
		ServiceDefinition sd = parseTolerant(xml, new PolicyErrorList());
		// as Save does it
		sd.transformTo(sd.getFunctionLevel());
		String written = write(sd);
		assertTrue(written.contains("<Level>003</Level>"), written);
		assertTrue(written.contains("<IOPriorityManagement>Yes</IOPriorityManagement>"), written);
	}

	/** The bundle's text for the id, without its first word and from the first parameter on. */
	static String fixedPart(String bundle, String id) {
		String text = ResourceBundle.getBundle("com/ibm/wlm/ras/" + bundle).getString(id);
		// For the text "ABC1234E Class {0} has no name" this gives "Class ": the first word goes,
		// then everything from the first brace. With no blank, indexOf is -1 and the whole text
		// stays.
		return text.substring(text.indexOf(' ') + 1).split("\\{")[0];
	}
}
