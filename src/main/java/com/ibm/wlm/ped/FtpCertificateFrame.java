/*
 * Shows the certificate chain carried by an FTPException so the user can either accept one
 * certificate or reject the chain. Accepting stores the chosen certificate for the host and
 * retries the interrupted FtpConnection transfer; rejecting only closes the dialog. The
 * constructor wraps the exception message, converts the received javax certificates into
 * java.security ones, derives display names from their subject DNs and builds the dialog.
 * showFrame rebuilds every panel from scratch, and it runs again each time the combo selection
 * changes. Because of that rebuild, the selection index, the two certificate arrays and the alias
 * arrays are shared state that must stay index-aligned.
 */
package com.ibm.wlm.ped;

import com.ibm.wlm.ftp.FTPException;
import com.ibm.wlm.ftp.PedCertificateManager;
import com.ibm.wlm.ftp.PedDN;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SpringLayout;

/**
 * CertificateFrame class
 * 
 * Enables the user to see certificate info and accept or reject.
 */

public class FtpCertificateFrame extends JDialog implements ActionListener {

    static String copyright() {
        return "\n\nLicensed Materials - Property of IBM\n" + "Package: com.ibm.wlm\n"
                + "(C) Copyright IBM Corp. 2006." + " All Rights Reserved.\n" + "US Government Users Restricted Rights - Use, duplication or\n"
                + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
    }

    // layout------------------------------------------------------

    private final int lineLength = 70;
    /**
     * Origin and padding values, passed to both SpringUtilities.makeCompactGrid calls.
     */
    private final int initX = 5;
    private final int initY = 5;
    private final int xPad = 5;
    private final int yPad = 5;

    /**
     * The panels are recreated on each showFrame call, so these fields always refer to the most
     * recent build.
     */
    private JPanel messagePanel;

    private JPanel allCertificatesPanel;
    private JPanel certificatePanel;
    private JPanel buttonPanel;

    private JLabel allCertificatesLabel;

    private JLabel certificateLabel;
    private JLabel certificateCN;
    private JLabel certificateOU;
    private JLabel certificateO;
    private JLabel certificateL;
    private JLabel certificateST;
    private JLabel certificateC;

    private JLabel fingerprint_MD5_Label;
    private JLabel fingerprint_SHA_Label;
    private JLabel validFromLabel;
    private JLabel validToLabel;

    /**
     * Holds the combo from this dialog's most recent build. actionPerformed compares event
     * sources against this field.
     */
    private JComboBox certificateCombo;
    /**
     * Set to null at the start of each buildCertificatePanel run. It stays null when the selected
     * subject DN parses; otherwise it holds the whole DN as a single value and switches the panel
     * to the short layout.
     */
    private JLabel certificateTF;
    private JLabel certificateCN_TF;
    private JLabel certificateOU_TF;
    private JLabel certificateO_TF;
    private JLabel certificateL_TF;
    private JLabel certificateST_TF;
    private JLabel certificateC_TF;
    private JLabel fingerprint_MD5_TF;
    private JLabel fingerprint_SHA_TF;
    private JLabel validFromTF;
    private JLabel validToTF;

    private JButton acceptButton;
    private JButton rejectButton;
    private JButton helpButton;

    // various---------------------------------------------------------

    private X509Certificate[] javaCertificates;
    /**
     * Certificates as received in the exception. After convertCertificate, index i here and in
     * javaCertificates is the same certificate, which is why accept can use the combo index on
     * this array.
     */
    private javax.security.cert.X509Certificate[] javaxCertificates;
    /**
     * Host name under which an accepted certificate is stored by
     * PedCertificateManager.addCertificate.
     */
    private String canonicalHostName;

    private FtpConnection connection = null;

    /**
     * Only the exact value "download" retries a download on accept; any other value, including the
     * empty default, retries an upload.
     */
    private String transfer = "";

    private ResourceBundle resources = null;

    /**
     * Subject DN per certificate, aligned with javaCertificates; CNs holds the matching combo
     * labels.
     */
    private String[] aliases = null;
    private String[] CNs = null;
    /**
     * Index of the certificate shown in the detail panel. buildCertificatePanel reads it to pick
     * the alias, so it must match the combo's selected index.
     */
    int selection;

    /**
     * Exception text, rewritten by buildMessage into wrapped lines before the message panel shows
     * it.
     */
    private String message = "";

    // constructor-----------------------------------------------------

    public FtpCertificateFrame(FTPException e, FtpConnection connection, String transfer) {
        // initialise super variable----------
        super(connection.getFtpConnectionsFrame());

        // initialise instance variables------
        javaxCertificates = e.getCertificateCain();
        canonicalHostName = e.getCanonicalHostname();

        message = e.getMessage();
        // Runs before any panel is built, so buildMessagePanel only ever sees the wrapped text.
        buildMessage();

        this.connection = connection;
        this.transfer = transfer;

        // Must precede fillAliases, which reads the converted javaCertificates array.
        convertCertificate();

        // build frame------------------------
        fillAliases();
        showFrame();
    }

    // support methods-------------------------------------------------

    private void convertCertificate() {
        //convert javax certificates into java certificates
        javaCertificates = new X509Certificate[javaxCertificates.length];

        // A conversion that throws is only printed, and that certificate is left out of both arrays.
        for (int i = 0; i < javaxCertificates.length; i++) {

            try {
                // A new manager is created for each certificate, so one failed conversion does not
                // stop the rest of the loop.
                PedCertificateManager pedCertificateManager = new PedCertificateManager();
                javaCertificates[i] = pedCertificateManager.convertX509Certificate(javaxCertificates[i]);

            } catch (FTPException ee) {
                ee.printStackTrace();
            }
        }

        // Count the successful conversions so both arrays can be shrunk to that size.
        int count = 0;
        for (int i = 0; i < javaCertificates.length; i++) {
            if (javaCertificates[i] != null) {
                count++;
            }
        }
        X509Certificate[] converted = new X509Certificate[count];
        javax.security.cert.X509Certificate[] received = new javax.security.cert.X509Certificate[count];
        // Compacts both arrays in step so equal indices keep naming the same certificate. For
        // example, with three received certificates where the second fails, converted becomes [c0,
        // c2] and received becomes [r0, r2].
        for (int i = 0, j = 0; i < javaCertificates.length; i++) {
            if (javaCertificates[i] != null) {
                converted[j] = javaCertificates[i];
                received[j++] = javaxCertificates[i];
            }
        }
        javaCertificates = converted;
        javaxCertificates = received;
    }

    private void fillAliases() {
        aliases = new String[javaCertificates.length];
        CNs = new String[javaCertificates.length];

        for (int i = 0; i < javaCertificates.length; i++) {
            // The alias is the subject DN, so the combo and the detail fields describe each
            // certificate itself.
            aliases[i] = javaCertificates[i].getSubjectDN().getName();

            // If the DN cannot be parsed, the combo falls back to showing the full DN instead of
            // the CN.
            try {
                PedDN pedDN = new PedDN(aliases[i]);
                CNs[i] = pedDN.getValue("CN");
            } catch (FTPException e) {
                CNs[i] = aliases[i];
            }
        }

        // Starts the display on the first certificate of the chain.
        if (aliases != null) {
            selection = 0;
        }
    }

    /**
     * Runs both from the constructor and after each combo change, rebuilding the whole dialog for
     * the current selection.
     */
    private void showFrame() {
        // Must be set before the panel builders, which all read their labels from this bundle.
        resources = Ped.resources;
        setTitle("Certificate Confirmation");
        buildMessagePanel();
        buildAllCertificatesPanel();
        // Must come after buildAllCertificatesPanel, because it reads the selected index of the
        // combo that panel creates.
        buildCertificatePanel();
        buildButtonPanel();
        buildFrame();
    }

    private void buildMessagePanel() {
        JTextArea messageText = new JTextArea();
        messageText.setText(message);
        messageText.setEditable(false);
        messageText.setFont(PedConstant.TEXTFIELD_FONT);
        // Giving the read-only text area the dialog background makes the message look like a label
        // rather than an input field.
        messageText.setBackground(getBackground());

        messagePanel = new JPanel(new BorderLayout());
        messagePanel.setBorder(BorderFactory.createTitledBorder(""));
        messagePanel.add(messageText, BorderLayout.CENTER);
        messagePanel.setVisible(true);
    }

    // breaks the message into lines of lineLength characters
    private void buildMessage() {
        // Wraps at fixed character counts, ignoring word boundaries. For example, a 150-character
        // message becomes lines of 70, 70 and 10 characters, and each broken line ends with two
        // spaces before the separator.
        if (message.length() > lineLength) {
            // Falls back to "\n" if the system property is absent.
            String lineSeparator = System.getProperty("line.separator");
            if (lineSeparator == null) {
                lineSeparator = "\n";
            }

            String messageWithSeparator = "";
            int messageLength = message.length();
            int i;
            // The strict greater-than keeps the last chunk non-empty. A message of exactly 140
            // characters gives two 70-character lines, with no empty third line.
            for (i = 0; messageLength > (i + lineLength); i += lineLength) {
                messageWithSeparator += message.substring(i, i + lineLength) + "  " + lineSeparator;
            }
            messageWithSeparator += message.substring(i);
            message = messageWithSeparator;
        }
    }

    private void buildAllCertificatesPanel() {
        allCertificatesLabel = new JLabel(resources.getString("Certificates"));
        allCertificatesLabel.setFont(PedConstant.ATT_LABEL_FONT);

        // A new combo is made on every rebuild, so the saved selection has to be restored on it.
        certificateCombo = new JComboBox(CNs);
        if (aliases != null) {
            certificateCombo.setSelectedIndex(selection);
        }
        certificateCombo.setBackground(new Color(255, 255, 255));
        allCertificatesLabel.setLabelFor(certificateCombo);
        certificateCombo.setVisible(true);
        // The listener is registered after setSelectedIndex, so restoring the selection does not
        // fire certificateCombo_actionPerformed and trigger another rebuild.
        certificateCombo.addActionListener(this);

        allCertificatesPanel = new JPanel(new SpringLayout());
        allCertificatesPanel.add(allCertificatesLabel);
        allCertificatesPanel.add(certificateCombo);
        allCertificatesPanel.setVisible(true);

        int rows = 1;
        int cols = 2;

        // Lays out one label/combo pair as a single row of two columns.
        SpringUtilities.makeCompactGrid(allCertificatesPanel, rows, cols,/**/
        initX, initY,/**/
        xPad, yPad);
    }

    private void buildCertificatePanel() {
        // The converted certificate at the combo's index supplies the fingerprints and dates. Its
        // DN fields come from aliases[selection], which is the same index.
        X509Certificate certificate = javaCertificates[certificateCombo.getSelectedIndex()];

        // finger prints
        byte[] certificateBytes = null;
        // If encoding fails, the stack trace is printed and certificateBytes remains null when
        // passed to getFingerprint.
        try {
            certificateBytes = certificate.getEncoded();
        } catch (CertificateEncodingException e) {
            e.printStackTrace();
        }

        PedCertificateManager pedCertificateManager = new PedCertificateManager();
        String fingerPrint_MD5 = pedCertificateManager.getFingerprint(certificateBytes, "MD5"); //$NON-NLS-1$
        String fingerPrint_SHA = pedCertificateManager.getFingerprint(certificateBytes, "SHA"); //$NON-NLS-1$

        // valid from and to fields
        String validFrom = certificate.getNotBefore().toLocaleString();
        // Date.toLocaleString formats both dates in the default locale.
        String validTo = certificate.getNotAfter().toLocaleString();

        certificateLabel = new JLabel(resources.getString("Certificate"));
        certificateLabel.setFont(PedConstant.ATT_LABEL_FONT);

        certificateCN = new JLabel("CN:");
        certificateCN.setFont(PedConstant.ATT_LABEL_FONT);
        certificateOU = new JLabel("OU:");
        certificateOU.setFont(PedConstant.ATT_LABEL_FONT);
        certificateO = new JLabel("O:");
        certificateO.setFont(PedConstant.ATT_LABEL_FONT);
        certificateL = new JLabel("L:");
        certificateL.setFont(PedConstant.ATT_LABEL_FONT);
        certificateST = new JLabel("ST:");
        certificateST.setFont(PedConstant.ATT_LABEL_FONT);
        certificateC = new JLabel("C:");
        certificateC.setFont(PedConstant.ATT_LABEL_FONT);

        certificateTF = null;
        String fieldCN = "";
        String fieldOU = "";
        String fieldO = "";
        String fieldL = "";
        String fieldST = "";
        String fieldC = "";

        // Any parse failure skips all six field lookups and leaves the fields empty.
        try {
            PedDN pedDN = new PedDN(aliases[selection]);

            fieldCN = pedDN.getValue("CN");
            fieldOU = pedDN.getValue("OU");
            fieldO = pedDN.getValue("O");
            fieldL = pedDN.getValue("L");
            fieldST = pedDN.getValue("ST");
            fieldC = pedDN.getValue("C");

        } catch (FTPException e1) {
            // Creating this label is what selects the fallback layout in the checks below.
            certificateTF = new JLabel(aliases[selection]);
        }

        // Parsed DN: each of the six attributes gets its own label/value row.
        if (certificateTF == null) {
            certificateCN_TF = new JLabel(fieldCN);
            certificateCN_TF.setFont(PedConstant.TEXTFIELD_FONT);
            certificateCN.setLabelFor(certificateCN_TF);

            certificateOU_TF = new JLabel(fieldOU);
            certificateOU_TF.setFont(PedConstant.TEXTFIELD_FONT);
            certificateOU.setLabelFor(certificateOU_TF);

            certificateO_TF = new JLabel(fieldO);
            certificateO_TF.setFont(PedConstant.TEXTFIELD_FONT);
            certificateO.setLabelFor(certificateO_TF);

            certificateL_TF = new JLabel(fieldL);
            certificateL_TF.setFont(PedConstant.TEXTFIELD_FONT);
            certificateL.setLabelFor(certificateL_TF);

            certificateST_TF = new JLabel(fieldST);
            certificateST_TF.setFont(PedConstant.TEXTFIELD_FONT);
            certificateST.setLabelFor(certificateST_TF);

            certificateC_TF = new JLabel(fieldC);
            certificateC_TF.setFont(PedConstant.TEXTFIELD_FONT);
            certificateC.setLabelFor(certificateC_TF);
        } else {
            certificateTF.setFont(PedConstant.TEXTFIELD_FONT);
            certificateLabel.setLabelFor(certificateTF);

        }

        fingerprint_MD5_Label = new JLabel(resources.getString("Fingerprint_MD5"));
        fingerprint_MD5_Label.setFont(PedConstant.ATT_LABEL_FONT);
        fingerprint_MD5_TF = new JLabel(fingerPrint_MD5);
        fingerprint_MD5_TF.setFont(PedConstant.TEXTFIELD_FONT);
        fingerprint_MD5_Label.setLabelFor(fingerprint_MD5_TF);

        fingerprint_SHA_Label = new JLabel(resources.getString("Fingerprint_SHA"));
        fingerprint_SHA_Label.setFont(PedConstant.ATT_LABEL_FONT);
        fingerprint_SHA_TF = new JLabel(fingerPrint_SHA);
        fingerprint_SHA_TF.setFont(PedConstant.TEXTFIELD_FONT);
        fingerprint_SHA_Label.setLabelFor(fingerprint_SHA_TF);

        validFromLabel = new JLabel(resources.getString("Valid_from"));
        validFromLabel.setFont(PedConstant.ATT_LABEL_FONT);
        validFromTF = new JLabel(validFrom);
        validFromTF.setFont(PedConstant.TEXTFIELD_FONT);
        validFromLabel.setLabelFor(validFromTF);

        validToLabel = new JLabel(resources.getString("Valid_to"));
        validToLabel.setFont(PedConstant.ATT_LABEL_FONT);
        validToTF = new JLabel(validTo);
        validToTF.setFont(PedConstant.TEXTFIELD_FONT);
        validToLabel.setLabelFor(validToTF);

        certificatePanel = new JPanel(new SpringLayout());
        certificatePanel.setBorder(BorderFactory.createTitledBorder(""));

        // Components are added in label/value pairs so the two-column grid below pairs each label
        // with its value.
        if (certificateTF == null) {
            certificatePanel.add(certificateCN);
            certificatePanel.add(certificateCN_TF);
            certificatePanel.add(certificateOU);
            certificatePanel.add(certificateOU_TF);
            certificatePanel.add(certificateO);
            certificatePanel.add(certificateO_TF);
            certificatePanel.add(certificateL);
            certificatePanel.add(certificateL_TF);
            certificatePanel.add(certificateST);
            certificatePanel.add(certificateST_TF);
            certificatePanel.add(certificateC);
            certificatePanel.add(certificateC_TF);
        } else {
            certificatePanel.add(certificateLabel);
            certificatePanel.add(certificateTF);
        }

        certificatePanel.add(fingerprint_MD5_Label);
        certificatePanel.add(fingerprint_MD5_TF);
        certificatePanel.add(fingerprint_SHA_Label);
        certificatePanel.add(fingerprint_SHA_TF);
        certificatePanel.add(validFromLabel);
        certificatePanel.add(validFromTF);
        certificatePanel.add(validToLabel);
        certificatePanel.add(validToTF);

        certificatePanel.setVisible(true);

        // Row count must match the number of pairs added. Parsed DN: 6 attribute rows plus 4
        // fingerprint and date rows gives 10. Fallback: 1 DN row plus 4 gives 5.
        int rows = 0;
        int cols = 2;

        if (certificateTF == null) {
            rows = 10;
        } else {
            rows = 5;
        }

        SpringUtilities.makeCompactGrid(certificatePanel, rows, cols,/**/
        initX, initY,/**/
        xPad, yPad);
    }

    private void buildButtonPanel() {
        buttonPanel = new JPanel();
        acceptButton = new JButton(resources.getString("Accept"));
        acceptButton.addActionListener(this);
        buttonPanel.add(acceptButton);

        rejectButton = new JButton(resources.getString("Reject"));
        rejectButton.addActionListener(this);
        buttonPanel.add(rejectButton);

        helpButton = new JButton(resources.getString("Help"));
        helpButton.addActionListener(this);
        buttonPanel.add(helpButton);

        buttonPanel.setBorder(BorderFactory.createTitledBorder(""));

        buttonPanel.setVisible(true);

    }

    /**
     * Places the four panels top to bottom, then sizes, centres and shows the dialog.
     */
    private void buildFrame() {
        Container pane;
        pane = this.getContentPane();
        // drop panels of a previously shown certificate
        pane.removeAll();
        pane.setLayout(new BoxLayout(this.getContentPane(), BoxLayout.Y_AXIS));

        getContentPane().add(messagePanel);
        getContentPane().add(allCertificatesPanel);
        getContentPane().add(certificatePanel);
        getContentPane().add(buttonPanel);

        // pack must come before centring, because the centring uses the packed size.
        this.pack();
        this.setResizable(false);
        // Centres the dialog on the screen. For example, on a 1920-pixel-wide screen a
        // 600-pixel-wide dialog is placed at x = (1920 - 600) / 2 = 660.
        setLocation((Toolkit.getDefaultToolkit().getScreenSize().width - this.getSize().width) / 2, (Toolkit.getDefaultToolkit().getScreenSize().height - this
                .getSize().height) / 2);
        // Closing the window disposes the dialog without accepting the certificate or retrying the
        // transfer.
        this.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        this.setVisible(true);
    }

    // event listener---------------------------------------------

    public void actionPerformed(ActionEvent event) {
        // Dispatches by reference identity with the current component fields, which are replaced
        // on each rebuild.
        Object object = event.getSource();

        if (object == certificateCombo)
            certificateCombo_actionPerformed(event);
        else if (object == acceptButton)
            acceptButton_actionPerformed(event);
        else if (object == rejectButton)
            rejectButton_actionPerformed(event);
        else if (object == helpButton)
            help_actionPerformed(event);
    }

    private void certificateCombo_actionPerformed(ActionEvent event) {
        // Record the new index before showFrame, since buildCertificatePanel and the restored
        // combo both depend on it.
        selection = certificateCombo.getSelectedIndex();
        showFrame();
    }

    /**
     * Closes the dialog first, then stores the chosen certificate and retries the transfer that
     * failed.
     */
    private void acceptButton_actionPerformed(ActionEvent event) {

        setVisible(false);
        removeAll();
        dispose();

        if (javaxCertificates != null) {
            // The combo index is valid for javaxCertificates because convertCertificate compacted
            // it in step with javaCertificates.
            javax.security.cert.X509Certificate certificate = javaxCertificates[certificateCombo.getSelectedIndex()];

            try {
                PedCertificateManager pedCertificateManager = new PedCertificateManager();
                // If storing the certificate throws, the transfer is not retried and the exception
                // is only printed.
                pedCertificateManager.addCertificate(certificate, canonicalHostName);

                if (transfer.equals("download"))
                    connection.download();
                else
                    connection.upload();

            } catch (FTPException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Only closes the dialog: no certificate is stored and no transfer is retried.
     */
    private void rejectButton_actionPerformed(ActionEvent event) {
        try {
            setVisible(false);
            removeAll();
            dispose();
        }

        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void help_actionPerformed(ActionEvent event) {
    }
}
