/*
 * Moves a service definition between a local XML file and a host data set over FTP, optionally
 * converting it on the host with a submitted job, while a Swing ProgressMonitor shows progress.
 * The constructor reads a connection profile by title and derives the host data set names and one
 * of three transfer modes. download() and upload() each open a monitor, start a 100 ms Timer and
 * run downloadTask() or uploadTask() on a new worker thread, which walks numbered steps that each
 * run only while the shared doIt flag is still true. In the job modes a local job template is
 * filled in by convert() and parseAccountingInfo(), submitted by convertPolicy(), and judged from
 * its spool output by checkSpoolfiles(). The worker writes progress, note, doIt and
 * cancelNotification, and TimerListener reads them on the event thread to update or close the
 * monitor.
 */
package com.ibm.wlm.ped;

import com.ibm.wlm.ftp.FTPException;
import com.ibm.wlm.ftp.PedFTPClient;
import com.ibm.wlm.sld.PolicyErrorList;
import com.ibm.wlm.sld.ServiceDefinitionParser;

import java.awt.Cursor;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.ProgressMonitor;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.xml.sax.SAXException;

/**
 * FTP connection to the host.<br>
 * Includes functionality for upload and download of a service definition to / from the host,
 * optionally converting it by a job submitted on the host.
 */
public class FtpConnection {

    /**
     * Returns a fixed multi-line licence notice built from string literals.
     */
    static String copyright() {
        return "\n\nLicensed Materials - Property of IBM\n"
               +"Package: com.ibm.wlm\n"
               +"(C) Copyright IBM Corp. 2006. All Rights Reserved.\n"
               +"US Government Users Restricted Rights - Use, duplication or\n"
               +"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
    }

    /** Connection properties */
    private String title = "";
    /**
     * Filled from profile entry 2 and reported by toString(); the login step builds the FTP client
     * from connProfile[2] directly.
     */
    private String hostname = "";
    /**
     * Profile entry 4; it prefixes unquoted host data set names and replaces <USER>, upper-cased,
     * in job templates.
     */
    private String username = "";
    /**
     * Profile entry 5; a non-empty value selects one of the job conversion modes and replaces
     * <JCLASS>.
     */
    private String jobClass = "";
    /**
     * Profile entry 11; defaults to "H" when empty and replaces <MCLASS>.
     */
    private String msgClass = "";
    /**
     * Profile entry 13; defaults to "'?,?'" when empty and is split into job lines by
     * parseAccountingInfo() wherever a template line holds <ACC>.
     */
    private String accounting = "";
    /**
     * Profile entry 12; null becomes "" and it replaces <PGRM>.
     */
    private String programmer = "";
    /**
     * Profile entry 6, replacing <HLQ>; the constructor ensures it and systemQualifier2 are both
     * non-empty.
     */
    private String systemQualifier = "";
    /**
     * Profile entry 10, replacing <HLQ2>.
     */
    private String systemQualifier2 = "";
    /**
     * Profile entry 9; when set together with a job class it selects CONV_JOB and forms
     * hostDSN_REX.
     */
    private String scriptDS = "";
    /**
     * Profile entry 0; either a quoted full data set name or a name that gets the user id as
     * prefix.
     */
    private String hostDir = "";
    /**
     * Profile entry 1, used as a file path: upload tests, parses and reads it, and download passes
     * it to getFile() and then to open_action().
     */
    private String localDir = "";
    /**
     * Passed to the FTP client at login and shown only as asterisks by toString().
     */
    private String password = "";

    /**
     * Parent for every dialog and the progress monitor; its actions are disabled while a worker
     * thread runs and enabled again when it ends.
     */
    private FtpConnectionsFrame ftpConnectionsFrame = null;

    /**
     * Created afresh at the login step of each task; later steps use it only when doIt is still
     * true after login succeeded.
     */
    private PedFTPClient myFtp = null;

    /**
     * Localised strings for notes, titles and messages, taken from Ped.resources.
     */
    private ResourceBundle resources = null;

    /**
     * Quoted host name of the XML data set: putFile() target on upload, getFile() source on
     * download, and <DSN_XML> in templates.
     */
    private String hostDSN_XML = "";
    /**
     * Quoted host name of the policy data set, checked for existence before an upload conversion
     * and substituted for <DSN_POL>.
     */
    private String hostDSN_PDS = "";
    /**
     * Quoted host name of the conversion script data set, or "" when no script data set is
     * configured; substituted for <SCRIPT_DS>.
     */
    private String hostDSN_REX = "";

    /**
     * Text between <RESULT> and </RESULT> in the last spool file whose result was not accepted;
     * appended to the "not successful" dialog.
     */
    private String errorMessage = "";

    /**
     * Raw profile entries; index 3 is parsed as the port, indices 7 and 8 go to the FTP client,
     * and index 8 also names the charset for the upload character check.
     */
    private String[] connProfile = null;

    /** FTP worker thread */
    private Thread thread;

    /** Progress monitor */
    private ProgressMonitor progressMonitor = null;
    /**
     * Step description shown under the monitor bar; written by the worker thread and read by
     * TimerListener.
     */
    private String note = null;
    /**
     * Monitor value in the range 0 to 100, raised step by step by the worker thread.
     */
    private int progress = 0;
    /**
     * True while a transfer runs; every step tests it, a failing step clears it, and TimerListener
     * clears it when the user cancels, which also ends the polling loop in convertPolicy().
     */
    private boolean doIt = false;
    /**
     * Set when a run stops through a monitor cancel or a declined overwrite; each task shows a
     * "cancelled" message at its end when it is set, then resets it.
     */
    private boolean cancelNotification = false;
    /**
     * Fires every 100 ms on the event thread; started by download() or upload() and stopped by
     * TimerListener or by the worker thread when it ends.
     */
    private Timer timer = new Timer(100, new TimerListener()); //the timer updating the progress monitor

    /**
     * Copies progress and note into the monitor on each tick and shuts the monitor down once the
     * user cancels or doIt has gone false.
     */
    class TimerListener implements ActionListener {
        public void actionPerformed(ActionEvent evt) {
            progressMonitor.setProgress(progress);
            progressMonitor.setNote(note);
            if (progressMonitor.isCanceled() || !doIt) {
                // Takes doIt's current value: a cancel pressed while the run is going yields true,
                // while a stop the worker already made by clearing doIt yields false.
                cancelNotification = doIt;
                doIt = false;
                progressMonitor.close();
                Toolkit.getDefaultToolkit().beep();
                timer.stop();
            }
        }
    }

    /** Mode for transferring the policy */
    private static final int CONV_REX = 0;
    /**
     * Job class and script data set both set; only this mode checks that the script data set
     * exists on the host before the job runs.
     */
    private static final int CONV_JOB = 1;
    /**
     * No job class: the XML is moved with no job, and the host XML name equals the policy data set
     * name.
     */
    private static final int CONV_XML = 2;
    /**
     * Chosen once in the constructor and read by both tasks to pick their steps.
     */
    private int transferMode;

    /**
     * Property keys rather than file names: the property value of a *JobName key is a template
     * path under user.dir, that of a *JobId key is passed to submitJob(); all four stay null in
     * CONV_XML.
     */
    private String downloadJobName = null;
    private String downloadJobId = null;
    private String uploadJobName = null;
    private String uploadJobId = null;
    /**
     * Property key whose value is the local script inlined into the download job at a
     * <REXX_CONVERSION_SCRIPT> line.
     */
    private String ispf2xmlScriptName = "ispf_2_xml_REXX";
    /**
     * Property key whose value is the local script inlined into the upload job at a
     * <REXX_CONVERSION_SCRIPT> line.
     */
    private String xml2ispfScriptName = "xml_2_ispf_REXX";

    /**
     * Connection definition.
     *
     * @param ftpFrame the parent frame
     * @param propTitle the title of the connection
     * @param passw the associated password
     */
    public FtpConnection (FtpConnectionsFrame ftpFrame,
                          String propTitle, String passw)
    {
        ftpConnectionsFrame = ftpFrame;
        title = propTitle;
        password = passw;

        resources = Ped.resources;

        // The profile is looked up by the connection title; the index of each entry below fixes
        // which field it fills.
        connProfile = PedConstant.profileManager.getConnProfileData(title);
        hostDir = connProfile[0];
        localDir = connProfile[1];
        hostname = connProfile[2];
        username = connProfile[4];
        jobClass = connProfile[5];
        msgClass = connProfile[11];
        accounting = connProfile[13];
        programmer = connProfile[12];
        systemQualifier = connProfile[6];
        systemQualifier2 = connProfile[10];
        scriptDS = connProfile[9];


        // Transfer preparations
        String xmlDSSuffix;
        // Example: job class "A" with script data set "" gives CONV_REX, job class "A" with a
        // script data set gives CONV_JOB, and an empty job class gives CONV_XML.
        if (jobClass != null && jobClass.length() > 0) {
            // Job conversion
            if (scriptDS != null && scriptDS.length() > 0) {
                // ISPF REXX script conversion
                transferMode = CONV_JOB;
                // These four are keys looked up in Ped.pedProperties when the job is built and
                // submitted.
                downloadJobName = "job_ispf_2_xml_JOB";
                downloadJobId = "job_ispf_2_xml_JOB_ID";
                uploadJobName = "job_xml_2_ispf_JOB";
                uploadJobId = "job_xml_2_ispf_JOB_ID";
                // The suffix replaces the closing quote, so a quoted data set name gets ".XML"
                // appended inside the quotes.
                xmlDSSuffix = ".XML'";
            }
            else {
                // Unix REXX conversion
                transferMode = CONV_REX;
                downloadJobName = "job_ispf_2_xml_REX";
                downloadJobId = "job_ispf_2_xml_REX_ID";
                uploadJobName = "job_xml_2_ispf_REX";
                uploadJobId = "job_xml_2_ispf_REX_ID";
                xmlDSSuffix = ".XML'";
            }
        } else {
            // Export/Import
            transferMode = CONV_XML;
            // With only a closing quote as suffix, the XML name and the policy name come out the
            // same.
            xmlDSSuffix = "'";
        }

        // Host XML
        if (hostDir.startsWith("\'")) {
            // Example: hostDir "'WLM.POLICY'" loses its last character and gets the suffix, giving
            // "'WLM.POLICY.XML'" in the job modes, while hostDSN_PDS stays "'WLM.POLICY'".
            hostDSN_XML = hostDir.substring(0, hostDir.length()-1) + xmlDSSuffix;
            hostDSN_PDS = hostDir;
        } else {
            // Example: username "user1" and hostDir "POLICY" give "'user1.POLICY.XML'" and
            // "'user1.POLICY'"; convert() upper-cases these when it fills templates.
            hostDSN_XML = "'" + username + "." + hostDir + xmlDSSuffix;
            hostDSN_PDS = "'" + username + "." + hostDir + "'";
        }

        // Same rule as for hostDir: a quoted name is used as is, an unquoted one gets the user id
        // prefix and quotes.
        if (scriptDS != null && scriptDS.length() > 0) {
            if (scriptDS.startsWith("\'")) {
                hostDSN_REX = scriptDS;
            } else {
                hostDSN_REX = "'" + username + "." + scriptDS + "'";
            }
        } else {
            // An empty name makes convert() substitute "" for <SCRIPT_DS>.
            hostDSN_REX = "";
        }

        // Defaults for job statement values
        if (msgClass == null || msgClass.length() <= 0) msgClass = "H";
        // The default accounting value is one quoted string, so parseAccountingInfo() keeps its
        // inner comma inside a single part.
        if (accounting == null || accounting.length() <= 0) accounting = "'?,?'";
        if (programmer == null || programmer.length() <= 0) programmer = "";
        // When both qualifiers are empty they become SYS1 and ISP; when only one is set, the other
        // copies it, so "SYS2" with "" yields "SYS2" for both.
        if ((systemQualifier == null || systemQualifier.length() <= 0) &&
            (systemQualifier2 == null || systemQualifier2.length() <= 0))
        {
            systemQualifier = "SYS1";
            systemQualifier2 = "ISP";
        }
        else {
            if (systemQualifier2 == null || systemQualifier2.length() <= 0) {
                systemQualifier2 = systemQualifier;
            } else {
                if (systemQualifier == null || systemQualifier.length() <= 0) {
                    systemQualifier = systemQualifier2;
                }
            }
        }

        // Use alternate XML data set name from properties, if set
        if (".XML'".equals(xmlDSSuffix)) {
            // In the job modes the dsn_xml property may name a different XML data set; the derived
            // name is the default, so an absent property changes nothing.
            String tmpDSN_XML = Ped.pedProperties.getProperty("dsn_xml", hostDSN_XML);
            if (!hostDSN_XML.equals(tmpDSN_XML)) {
                // Passed through convert() so the property may hold placeholders such as <USER>;
                // this runs after the defaults above so every placeholder already has its final
                // value, and <DSN_XML> here still expands to the derived name.
                hostDSN_XML = convert(tmpDSN_XML);
            }
        }
    }

/*****************************************************************************
 *****************************************************************************
 *  Data download / upload
 *****************************************************************************
 *****************************************************************************/

    private void waitMoment(int time) {
        // Sleeps the worker thread and ignores interruption; the 100 ms pauses used between steps
        // match the timer period, so each step's note can be shown at least once.
        try {Thread.sleep(time);} catch (InterruptedException e) {}
    }

    /**
     * Closes without reporting failure and accepts null; used in finally blocks, where a second
     * close of an already closed file stream has no further effect.
     */
    private void closeQuietly(Closeable c) {
        if (c != null) {
            try {c.close();} catch (IOException e) {}
        }
    }

     /**
      * Download the service definition (XML format).<br>
      * <br>
      * Also called "incoming".
      *
     */
    protected void download() {

        // The monitor is built on the calling thread with a range of 0 to 100 and no decide delay,
        // so it judges at the first progress update whether to pop up.
        progressMonitor = new ProgressMonitor(this.ftpConnectionsFrame,
                                  resources.getString("Download"),
                                  " ", 0, 100);
        progressMonitor.setMillisToDecideToPopup(0);
        // Shared state is reset before the timer starts; doIt must already be true, or the first
        // tick would close the monitor at once.
        progress = 1;
        note = "";
        doIt = true;
        cancelNotification = false;
        timer.start();

        // Start data download in separate thread
        thread = new Thread(new Runnable() {
        public void run() {
                ftpConnectionsFrame.disableActions();

                // Download
                downloadTask();

                // Termination
                timer.stop();
                // The worker closes the monitor itself because it stops the timer first, which can
                // happen before a tick has seen doIt go false.
                progressMonitor.close();
                ftpConnectionsFrame.enableActions();
        }
        });
        thread.start();
    }

    /**
     * Runs the download steps in order; each failure shows an error dialog and clears doIt so the
     * remaining steps are skipped, and all dialogs here are opened from the worker thread.
     */
    private void downloadTask() {

        // 1a) Transform in case of command transfer
        //     with JCL or REXX script conversion job
        String downloadJob = null;
        // Only the job modes build a job file; CONV_XML goes straight to login.
        if (transferMode == CONV_JOB || transferMode == CONV_REX) {
            progress = 5;
            note = resources.getString("Preparing_job");
            waitMoment(100);
            FileInputStream fis = null;
            FileOutputStream fos = null;
            try {
                // Read transformation job template
                downloadJob = System.getProperty("user.dir")+File.separator+Ped.pedProperties.getProperty(downloadJobName);
                // Example: a template path ending "conv.txt" gives a job path ending "conv.TMP";
                // every ".txt" in the path is replaced.
                String tmpFile = downloadJob.replace(".txt", ".TMP");

                // The template is read and the job written with separate encodings, both
                // defaulting to ISO-8859-1.
                String jobTmpEncLocal = Ped.pedProperties.getProperty("job_template_encoding_local", "ISO-8859-1");
                fis = new FileInputStream(downloadJob);
                InputStreamReader isr = new InputStreamReader(fis, jobTmpEncLocal);
                BufferedReader bufferedReader = new BufferedReader(isr);

                // Write transformation job
                String jobEncLocal = Ped.pedProperties.getProperty("job_encoding_local", "ISO-8859-1");
                fos = new FileOutputStream(tmpFile);
                OutputStreamWriter osw = new OutputStreamWriter(fos, jobEncLocal);
                BufferedWriter bufferedWriter = new BufferedWriter(osw);

                // Copy transformation job template to job and write with replacements
                String lineIn;
                while ((lineIn = bufferedReader.readLine()) != null) {

                    // Include REXX script
                    if ("<REXX_CONVERSION_SCRIPT>".equals(lineIn)) {
                        // The script path is built the same way as the template path, from the
                        // ispf2xmlScriptName property.
                        String downloadScript = System.getProperty("user.dir")+File.separator+Ped.pedProperties.getProperty(ispf2xmlScriptName);
                        BufferedReader scriptReader = null;
                        try {String scriptEncLocal = Ped.pedProperties.getProperty("script_encoding_local", "ISO-8859-1");
                             FileInputStream fis2 = new FileInputStream(downloadScript);
                             InputStreamReader isr2 = new InputStreamReader(fis2, scriptEncLocal);
                             scriptReader = new BufferedReader(isr2);

                        } catch (IOException e) {
                             JOptionPane.showMessageDialog(ftpConnectionsFrame,
                                                           resources.getString("Transformation_script_access_error")+e.getMessage(),
                                                           resources.getString("Download_Error"),
                                                           JOptionPane.ERROR_MESSAGE);
                             doIt = false;
                             cancelNotification = false;
                             // The break leaves the copy loop, after which the readers are still
                             // closed and downloadJob still updated, but the cleared doIt stops
                             // every later step.
                             break; }

                        // Script lines are copied verbatim, without placeholder replacement.
                        if (scriptReader != null) {
                            String scriptIn;
                            while ((scriptIn = scriptReader.readLine()) != null) {
                                bufferedWriter.write(scriptIn);
                                bufferedWriter.newLine();
                            }
                            scriptReader.close();
                        }
                        continue;
                    }

                    // Convert line
                    String lineOut = convert(lineIn);

                    // Add lines for accounting field continuation
                    int accountingIndex = lineOut.indexOf("<ACC>");
                    // The column where <ACC> starts is passed as the first-line indent, so the
                    // first accounting line fits the space left after the template's own text.
                    if (accountingIndex >= 0) {

                        Vector accountingParts = parseAccountingInfo(accounting, accountingIndex);
                        if (accountingParts.size() > 0) {

                            // The first accounting line replaces <ACC> in place; each further line
                            // is written on its own, already carrying the continuation prefix.
                            lineOut = lineOut.replace("<ACC>", (String)accountingParts.elementAt(0));
                            bufferedWriter.write(lineOut);
                            bufferedWriter.newLine();
                            for (int i=1; i<accountingParts.size(); i++) {
                                lineOut = (String)accountingParts.elementAt(i);
                                bufferedWriter.write(lineOut);
                                bufferedWriter.newLine();
                            }
                            continue;
                        } else {
                            // Accounting to be removed
                            lineOut = lineOut.replace("<ACC>", ",");
                        }
                    }

                    // Write
                    bufferedWriter.write(lineOut);
                    bufferedWriter.newLine();
                }
                // Both readers are closed before downloadJob switches to the temporary file, so
                // the job submitted later is complete on disk.
                bufferedReader.close();
                bufferedWriter.close();
                // From here downloadJob names the filled job, which convertPolicy() submits.
                downloadJob = tmpFile;
            } catch (IOException e) {
                JOptionPane.showMessageDialog(ftpConnectionsFrame,
                                              resources.getString("Transformation_job_access_error")+e.getMessage(),
                                              resources.getString("Download_Error"),
                                              JOptionPane.ERROR_MESSAGE);
                doIt = false;
                cancelNotification = false;
            } finally {
                // Closes the underlying streams when an exception skipped the explicit closes
                // above.
                closeQuietly(fis);
                closeQuietly(fos);
            }
        }

        // 1b) Login
        if (doIt) {
            try {
                progress = 10;
                note = resources.getString("Connecting");
                // connProfile[2] is the host, connProfile[3] the port parsed as an int, and
                // connProfile[4] the user id; entries 7 and 8 are passed on unchanged.
                myFtp = new PedFTPClient(connProfile[2], Integer.parseInt(connProfile[3]), connProfile[7], connProfile[4], password, connProfile[8]);
            } catch (FTPException e) {
                // Only an FTPException whose matter is "CertificateNotAccepted" opens the
                // certificate dialog; any other login failure gets the plain connect error.
                if (e.getMatter() != null && e.getMatter().equals("CertificateNotAccepted")) {
                    try {
                        // On a rejected certificate the choice is handed to FtpCertificateFrame
                        // together with this connection and the direction name, and the transfer
                        // in this thread ends here.
                        new FtpCertificateFrame(e, this, "download");
                        doIt = false;
                        cancelNotification = false;
                    } catch (Exception ee) {
                        // If the certificate frame cannot be created, the original login
                        // exception's message is reported instead.
                        JOptionPane.showMessageDialog(ftpConnectionsFrame,
                                                      resources.getString("Connect_failed")+e.getMessage(),
                                                      resources.getString("Download_Error"),
                                                      JOptionPane.ERROR_MESSAGE);
                        doIt = false;
                        cancelNotification = false;
                    }
                } else {
                    JOptionPane.showMessageDialog(ftpConnectionsFrame,
                                                  resources.getString("Connect_failed")+e.getMessage(),
                                                  resources.getString("Download_Error"),
                                                  JOptionPane.ERROR_MESSAGE);
                    doIt = false;
                    cancelNotification = false;
                } } catch (IOException e) {
                    JOptionPane.showMessageDialog(ftpConnectionsFrame,
                                                  resources.getString("Connect_failed")+e.getMessage(),
                                                  resources.getString("Download_Error"),
                                                  JOptionPane.ERROR_MESSAGE);
                    doIt = false;
                    cancelNotification = false; }
        }

        // 2) Check for conversion script data set
        if (doIt && transferMode == CONV_JOB) {
            // Only CONV_JOB checks hostDSN_REX; in CONV_REX no script data set name is configured.
            try {progress = 20;
                 note = resources.getString("Checking_script_existence");
                 waitMoment(100);
                 boolean scriptExists = myFtp.existsDataset(this.hostDSN_REX);
                 if (!scriptExists) {
                     JOptionPane.showMessageDialog(ftpConnectionsFrame,
                                                   resources.getString("Download_script_dataset_missing"),
                                                   resources.getString("Download_Error"),
                                                   JOptionPane.ERROR_MESSAGE);
                     doIt = false;
                     cancelNotification = false;
                }
            } catch (IOException e) {
                JOptionPane.showMessageDialog(ftpConnectionsFrame,
                                              resources.getString("Download_access_script_dataset_failed")+e.getMessage(),
                                              resources.getString("Download_Error"),
                                              JOptionPane.ERROR_MESSAGE);
                doIt = false;
                cancelNotification = false;
            }
        }

        // Both job modes convert the host policy into the XML data set before fetching it.
        if (doIt && (transferMode == CONV_JOB || transferMode == CONV_REX)) {

            // 2a) Convert ISPF format to XML format on the host
            Vector spoolFiles = null;
            try {
                // convertPolicy() returns null on success and the spool files otherwise; its
                // IOException messages NO_SPOOLFILES and JOB_NOT_FOUND select dedicated dialogs.
                spoolFiles = this.convertPolicy(downloadJob, Ped.pedProperties.getProperty(downloadJobId));
            } catch (IOException e) {
                if ("NO_SPOOLFILES".equals(e.getMessage())) {
                    JOptionPane.showMessageDialog(ftpConnectionsFrame,
                                                  resources.getString("No_spoolfiles_found"),
                                                  resources.getString("Download_Error"),
                                                  JOptionPane.ERROR_MESSAGE);
                }
                else if ("JOB_NOT_FOUND".equals(e.getMessage())) {
                    JOptionPane.showMessageDialog(ftpConnectionsFrame,
                                                  resources.getString("Job_not_found"),
                                                  resources.getString("Download_Error"),
                                                  JOptionPane.ERROR_MESSAGE);
                } else {
                    JOptionPane.showMessageDialog(ftpConnectionsFrame,
                                                  resources.getString("Job_submission_not_successful")+e.getMessage(),
                                                  resources.getString("Download_Error"),
                                                  JOptionPane.ERROR_MESSAGE);
                }
                doIt = false;
                cancelNotification = false;
            }
            // After a cancel during polling convertPolicy() returns a vector while doIt is false,
            // so the doIt test keeps a cancel from being reported as a failed job.
            if (doIt && spoolFiles != null) {
                JOptionPane.showMessageDialog(ftpConnectionsFrame,
                                                resources.getString("Conversion_Job_not_successful")+" "+errorMessage,
                                                resources.getString("Download_Error"),
                                                JOptionPane.ERROR_MESSAGE);
                // The spool files are handed to FtpOutputListFrame with the direction name so the
                // user can read the job output.
                doIt = false;
                cancelNotification = false;
                // Display download output list
                new FtpOutputListFrame(this, spoolFiles, "download");
            }

        }

        // 2b) Download XML service definition to local file
        if (doIt) {
            // In CONV_XML this step follows the login directly and fetches the XML data set named
            // by hostDSN_XML.
            progress = 90;
            note = resources.getString("Downloading_XML_ServiceDefinition");
            waitMoment(100);
            downloadXMLPolicy ();
        }
        // Set by a monitor cancel through TimerListener or by declining to overwrite the local
        // file.
        if (cancelNotification) {
            JOptionPane.showMessageDialog(ftpConnectionsFrame,
                                            resources.getString("Download_cancelled"),
                                            resources.getString("Download_Error"),
                                            JOptionPane.INFORMATION_MESSAGE);
            cancelNotification = false;
        }
        // Ensures a still-running timer closes the monitor on its next tick instead of counting
        // this as a cancel.
        doIt = false;
    }

     /**
      * Download XML service definition to local file.
     */
    protected void downloadXMLPolicy () {

        // Writes the host XML data set to localDir, first without overwriting, and on success
        // records the action and offers to open the file.
        try {
            // Try to download file to local directory
            boolean downloadSuccess = myFtp.getFile (hostDSN_XML, localDir, false);
            // A false result is taken to mean a local file of that name exists. The cancelNotification
            // test avoids asking after a cancel, and answering No is treated as a user cancel.
            if (!downloadSuccess && !cancelNotification) {
                // Answering Yes repeats the transfer with overwrite allowed; any other answer ends
                // the run as a cancel.
                int overridePolicy = JOptionPane.showConfirmDialog(
                                        ftpConnectionsFrame,
                                        resources.getString("There_is_a_file_with_the_same_filename"),
                                        resources.getString("Download_Error"),
                                        JOptionPane.YES_NO_OPTION,
                                        JOptionPane.QUESTION_MESSAGE,
                                        null);
                if (overridePolicy == JOptionPane.YES_OPTION) {
                    downloadSuccess = myFtp.getFile (hostDSN_XML, localDir, true);
                } else {
                    doIt = false;
                    cancelNotification = true;
                }
            }
            // The connection profile keeps the last action name at datum 3 and its date at datum
            // 4; the connection list shows them after the refresh below.
            if (downloadSuccess) {
                // update connection table with "last-action" data
                PedConstant.profileManager.setConnectionDatum(this.title, 3, "FTP_Conn_Action_Download");
                PedConstant.profileManager.setConnectionDatum(this.title, 4, ProfileManager.getDate());
                note = resources.getString("Download_complete");
                progress = 100;
                waitMoment(100);

                // ask if policy file should be opened
                doIt = false;
                cancelNotification = false;
                int openPolicy = JOptionPane.showConfirmDialog(
                                        ftpConnectionsFrame,
                                        resources.getString("Download_successful_open_ServiceDefinition"),
                                        resources.getString("Open"),
                                        JOptionPane.YES_NO_OPTION,
                                        JOptionPane.QUESTION_MESSAGE,
                                        null);
                if (openPolicy == JOptionPane.YES_OPTION) {
                    // The editor's views are built on the event thread.
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            ftpConnectionsFrame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
                            ftpConnectionsFrame.getPedFrame().open_action(localDir);
                            ftpConnectionsFrame.setCursor(Cursor.getDefaultCursor());
                            // The list is refreshed after the file is opened, so the updated
                            // last-action data appears.
                            ftpConnectionsFrame.updateConnectionList(null);
                        }
                    });
                } else {
                    JOptionPane.showMessageDialog(ftpConnectionsFrame,
                                                  resources.getString("Download_complete"),
                                                  resources.getString("Download"),
                                                  JOptionPane.INFORMATION_MESSAGE);
                    ftpConnectionsFrame.updateConnectionList(null);
                }
            }
        } catch (NumberFormatException e) {
            // A NumberFormatException and an IOException get the same failure dialog and both end
            // the run.
            JOptionPane.showMessageDialog(ftpConnectionsFrame,
                                          resources.getString("Download_of_XML_ServiceDefinition_failed")+e.getMessage(),
                                          resources.getString("Download_Error"),
                                          JOptionPane.ERROR_MESSAGE);
            doIt = false;
            cancelNotification = false;
        } catch (IOException e) {
            JOptionPane.showMessageDialog(ftpConnectionsFrame,
                                          resources.getString("Download_of_XML_ServiceDefinition_failed")+e.getMessage(),
                                          resources.getString("Download_Error"),
                                          JOptionPane.ERROR_MESSAGE);
            doIt = false;
            cancelNotification = false;
        }
    }

    /**
     * Upload the service definition to the host.<br>
     * <br>
     * Also called "outgoing".
     *
    */
    protected void upload() {

        // Same setup as download(), except that the monitor title is the literal "Upload" rather
        // than a bundle string.
        progressMonitor = new ProgressMonitor(this.ftpConnectionsFrame, "Upload", " ", 0, 100);
        progressMonitor.setMillisToDecideToPopup(0);
        progress = 1;
        note = "";
        doIt = true;
        cancelNotification = false;
        timer.start();

        // Start data upload in separate thread
        thread = new Thread(new Runnable() {
        public void run() {
                ftpConnectionsFrame.disableActions();

                // Upload
                uploadTask();

                // Termination
                timer.stop();
                progressMonitor.close();
                ftpConnectionsFrame.enableActions();
        }
        });
        thread.start();
    }

    /**
     * Runs the upload steps in order: build the job file, check the local file, parse it, check
     * its characters, log in, check the script and policy data sets, send the XML, convert it on
     * the host and record the result.
     */
    private void uploadTask() {

        // 1) Transform / check local file
        String uploadJob = null;
        // The job is built exactly as in downloadTask(), but from the uploadJobName template with
        // the xml2ispf script inlined.
        if (transferMode == CONV_JOB || transferMode == CONV_REX) {
            FileInputStream fis = null;
            FileOutputStream fos = null;
            try {
               progress = 5;
               note = resources.getString("Correctness_Check");
               waitMoment(100);

                // Read transformation job template
                uploadJob = System.getProperty("user.dir")+File.separator+Ped.pedProperties.getProperty(uploadJobName);
                String tmpFile = uploadJob.replace(".txt", ".TMP");

                String jobTmpEncLocal = Ped.pedProperties.getProperty("job_template_encoding_local", "ISO-8859-1");
                fis = new FileInputStream(uploadJob);
                InputStreamReader isr = new InputStreamReader(fis, jobTmpEncLocal);
                BufferedReader bufferedReader = new BufferedReader(isr);

                // Write transformation job
                String jobEncLocal = Ped.pedProperties.getProperty("job_encoding_local", "ISO-8859-1");
                fos = new FileOutputStream(tmpFile);
                OutputStreamWriter osw = new OutputStreamWriter(fos, jobEncLocal);
                BufferedWriter bufferedWriter = new BufferedWriter(osw);

                // Copy transformation job template to job and write with replacements
                String lineIn;
                while ((lineIn = bufferedReader.readLine()) != null) {

                    // Include REXX script
                    if ("<REXX_CONVERSION_SCRIPT>".equals(lineIn)) {
                        String uploadScript = System.getProperty("user.dir")+File.separator+Ped.pedProperties.getProperty(xml2ispfScriptName);
                        BufferedReader scriptReader = null;
                        try {String scriptEncLocal = Ped.pedProperties.getProperty("script_encoding_local", "ISO-8859-1");
                             FileInputStream fis2 = new FileInputStream(uploadScript);
                             InputStreamReader isr2 = new InputStreamReader(fis2, scriptEncLocal);
                             scriptReader = new BufferedReader(isr2);

                        } catch (IOException e) {
                             JOptionPane.showMessageDialog(ftpConnectionsFrame,
                                                           resources.getString("Transformation_script_access_error")+e.getMessage(),
                                                           resources.getString("Upload_Error"),
                                                           JOptionPane.ERROR_MESSAGE);
                             doIt = false;
                             cancelNotification = false;
                             // As in downloadTask(), leaving the loop here still closes the
                             // readers and sets uploadJob, while the cleared doIt stops the later
                             // steps.
                             break; }

                        if (scriptReader != null) {
                            String scriptIn;
                            while ((scriptIn = scriptReader.readLine()) != null) {
                                bufferedWriter.write(scriptIn);
                                bufferedWriter.newLine();
                            }
                            scriptReader.close();
                        }
                        continue;
                    }

                    // Convert line
                    String lineOut = convert(lineIn);

                    // Add lines for accounting field continuation
                    int accountingIndex = lineOut.indexOf("<ACC>");
                    if (accountingIndex >= 0) {

                        Vector accountingParts = parseAccountingInfo(accounting, accountingIndex);
                        if (accountingParts.size() > 0) {

                            lineOut = lineOut.replace("<ACC>", (String)accountingParts.elementAt(0));
                            bufferedWriter.write(lineOut);
                            bufferedWriter.newLine();
                            for (int i=1; i<accountingParts.size(); i++) {
                                lineOut = (String)accountingParts.elementAt(i);
                                bufferedWriter.write(lineOut);
                                bufferedWriter.newLine();
                            }
                            continue;
                        } else {
                            // Accounting to be removed
                            lineOut = lineOut.replace("<ACC>", ",");
                        }
                    }

                    // Write
                    bufferedWriter.write(lineOut);
                    bufferedWriter.newLine();
                }

                bufferedReader.close();
                bufferedWriter.close();
                // From here uploadJob names the filled job that convertPolicy() submits in step
                // 4b.
                uploadJob = tmpFile;
            } catch (IOException e) {
                JOptionPane.showMessageDialog(ftpConnectionsFrame,
                                              resources.getString("Transformation_job_access_error")+e.getMessage(),
                                              resources.getString("Upload_Error"),
                                              JOptionPane.ERROR_MESSAGE);
                doIt = false;
                cancelNotification = false;
            } finally {
                closeQuietly(fis);
                closeQuietly(fos);
            }
        }
        if (doIt) {
            // Check if file exists
            progress = 8;
            note = resources.getString("Correctness_Check");
            waitMoment(100);
            // The file test runs after the job file was built, so a missing local file is reported
            // only once that has happened.
            File file = new File (localDir);
            if (!file.exists()) {
                JOptionPane.showMessageDialog(ftpConnectionsFrame,
                                              resources.getString("Local_ServiceDefinition_not_found"),
                                              resources.getString("Upload_Error"),
                                              JOptionPane.ERROR_MESSAGE);
                doIt = false;
                cancelNotification = false;
            }
        }
        // Only the exact property value "YES" skips the parse; any other value, or no property,
        // runs it.
        if (doIt && !"YES".equals(Ped.pedProperties.getProperty("skip_upload_correctness_check", "NO"))) {
            // Do correctness check
            progress = 10;
            note = resources.getString("Correctness_Check");
            waitMoment(100);
            try {
                ServiceDefinitionParser parser = new ServiceDefinitionParser();
                PolicyErrorList pel = new PolicyErrorList();
                parser.parse(this.localDir, pel);
                // A severity state of 3 or more stops the upload; lower states let it continue.
                if (pel.getSeverityState() >= 3) {
                    JOptionPane.showMessageDialog(ftpConnectionsFrame,
                                                  resources.getString("Policy_contains_errors"),
                                                  resources.getString("Upload_Error"),
                                                  JOptionPane.ERROR_MESSAGE);
                    doIt = false;
                    cancelNotification = false;
                }
            } catch (SAXException e) {
                // A parse failure is reported with the same message as a policy with errors.
                JOptionPane.showMessageDialog(ftpConnectionsFrame,
                                            resources.getString("Policy_contains_errors"),
                                            resources.getString("Upload_Error"),
                                            JOptionPane.ERROR_MESSAGE);
                doIt = false;
                cancelNotification = false;
           } catch (IOException e) {
                JOptionPane.showMessageDialog(ftpConnectionsFrame,
                                            resources.getString("Error_opening_ServiceDefinition_file")+e.getMessage(),
                                            resources.getString("Upload_Error"),
                                            JOptionPane.ERROR_MESSAGE);
                doIt = false;
                cancelNotification = false;
           }
        }
        if (doIt) {
            // Check for invalid characters
            progress = 12;
            note = resources.getString("Correctness_Check");
            waitMoment(100);
            FileInputStream byteStream = null;
            try {
                // The target charset is profile entry 8, the same value passed to the FTP client,
                // so only characters it can encode are accepted.
                Charset charset = Charset.forName(connProfile[8]);
                CharsetEncoder encoder = charset.newEncoder();

                // Open xml we want to check
                byteStream = new FileInputStream(this.localDir);
                // The local file is decoded as UTF-8 and each character is tested on its own;
                // every unencodable one is collected, repeats included, and the whole set is shown
                // in the dialog.
                InputStreamReader isr = new InputStreamReader(byteStream,"UTF8");  // get converted chars via utf

                StringBuffer sb = new StringBuffer();
                int c = isr.read();
                while (c != -1) {
                    if (!encoder.canEncode((char)c)) {
                        sb.append((char)c);
                    }
                    c = isr.read();
                }
                isr.close();
                if (sb.length() > 0) {
                    JOptionPane.showMessageDialog(ftpConnectionsFrame,
                                                resources.getString("Policy_contains_invalid_chars")+sb.toString(),
                                                resources.getString("Upload_Error"),
                                                JOptionPane.ERROR_MESSAGE);
                    doIt = false;
                    cancelNotification = false;
                }
           } catch (IOException e) {
                JOptionPane.showMessageDialog(ftpConnectionsFrame,
                                            resources.getString("Error_opening_ServiceDefinition_file")+e.getMessage(),
                                            resources.getString("Upload_Error"),
                                            JOptionPane.ERROR_MESSAGE);
                doIt = false;
                cancelNotification = false;
           } finally {
                closeQuietly(byteStream);
           }
        }

        // 2a) Login
        if (doIt) {
            try {
                progress = 15;
                note = resources.getString("Connecting");
                waitMoment(100);
                // Same login as in downloadTask(), building a new client from profile entries 2,
                // 3, 4, 7 and 8 and the password.
                myFtp = new PedFTPClient(connProfile[2], Integer.parseInt(connProfile[3]), connProfile[7], connProfile[4], password, connProfile[8]);
            } catch (FTPException e) {
                if (e.getMatter() != null && e.getMatter().equals("CertificateNotAccepted")) {
                    try {
                        // A rejected certificate hands the choice to FtpCertificateFrame with this
                        // connection and "upload", ending the run in this thread.
                        new FtpCertificateFrame(e, this, "upload");
                        doIt = false;
                        cancelNotification = false;
                    } catch (Exception ee) {
                        JOptionPane.showMessageDialog(ftpConnectionsFrame,
                                                      resources.getString("Connect_failed")+e.getMessage(),
                                                      resources.getString("Upload_Error"),
                                                      JOptionPane.ERROR_MESSAGE);
                        doIt = false;
                        cancelNotification = false;
                    }
                } else {
                    JOptionPane.showMessageDialog(ftpConnectionsFrame,
                                                  resources.getString("Connect_failed")+e.getMessage(),
                                                  resources.getString("Upload_Error"),
                                                  JOptionPane.ERROR_MESSAGE);
                    doIt = false;
                    cancelNotification = false;
                }
            } catch (IOException e) {
                JOptionPane.showMessageDialog(ftpConnectionsFrame,
                                              resources.getString("Connect_failed")+e.getMessage(),
                                              resources.getString("Upload_Error"),
                                              JOptionPane.ERROR_MESSAGE);
                doIt = false;
                cancelNotification = false;
            }
        }

        // 2b) Check for conversion script data set
        if (doIt && transferMode == CONV_JOB) {
            // Only CONV_JOB needs the script data set; a missing one stops the upload before
            // anything is sent.
            try {
                progress = 20;
                note = resources.getString("Checking_script_existence");
                waitMoment(100);
                boolean scriptExists = myFtp.existsDataset(this.hostDSN_REX);
                if (!scriptExists) {
                    JOptionPane.showMessageDialog(ftpConnectionsFrame,
                                                  resources.getString("Upload_script_dataset_missing"),
                                                  resources.getString("Upload_Error"),
                                                  JOptionPane.ERROR_MESSAGE);
                    doIt = false;
                    cancelNotification = false;
                }
            } catch (IOException e) {
                JOptionPane.showMessageDialog(ftpConnectionsFrame,
                                              resources.getString("Upload_access_script_dataset_failed")+e.getMessage(),
                                              resources.getString("Upload_Error"),
                                              JOptionPane.ERROR_MESSAGE);
                doIt = false;
                cancelNotification = false;
            }
        }

        // 3) Check host PDS
        if (doIt && (transferMode == CONV_JOB || transferMode == CONV_REX)) {
            // An existing policy data set leads to a Yes/No question; only an explicit No stops
            // the run as a cancel, and closing the dialog lets the upload go on.
            try {progress = 22;
                 note = resources.getString("Checking_dataset_existence");
                 waitMoment(100);
                 boolean pdsExists = myFtp.existsDataset(hostDSN_PDS);
                 if (pdsExists) {
                     int overridePolicy = JOptionPane.showConfirmDialog(
                                                ftpConnectionsFrame,
                                                resources.getString("There_is_a_dataset_with_the_same_name_on_the_Host"),
                                                resources.getString("Upload_Error"),
                                                JOptionPane.YES_NO_OPTION,
                                                JOptionPane.QUESTION_MESSAGE,
                                                null);
                    if (overridePolicy == JOptionPane.NO_OPTION) {
                        doIt = false;
                        cancelNotification = true;
                    }
                }
            } catch (IOException e) {
                JOptionPane.showMessageDialog(ftpConnectionsFrame,
                                              resources.getString("Access_host_dataset_failed")+e.getMessage(),
                                              resources.getString("Upload_Error"),
                                              JOptionPane.ERROR_MESSAGE);
                doIt = false;
                cancelNotification = false;
            }
        }

        // 4a) Upload XML service definition to the host
        boolean uploadSuccess = false;
        if (doIt) {
            try {
                progress = 25;
                note = resources.getString("Uploading_XML_ServiceDefinition");
                waitMoment(100);

                // The job modes send the XML with overwrite allowed, while CONV_XML first tries
                // without overwrite and asks on refusal.
                boolean doOverwrite = true;
                if (transferMode == CONV_XML) {
                    doOverwrite = false;
                }

                uploadSuccess = myFtp.putFile (localDir, hostDSN_XML, doOverwrite);

                // A false result means the data set was not written; Yes repeats the send with
                // overwrite, any other answer ends the run as a cancel.
                if (!uploadSuccess) {
                    int overridePolicy = JOptionPane.showConfirmDialog(
                                            ftpConnectionsFrame,
                                            resources.getString("There_is_a_file_with_the_same_filename_on_the_Host"),
                                            resources.getString("Upload_Error"),
                                            JOptionPane.YES_NO_OPTION,
                                            JOptionPane.QUESTION_MESSAGE,
                                            null);
                    if (overridePolicy == JOptionPane.YES_OPTION) {
                        uploadSuccess = myFtp.putFile (localDir, hostDSN_XML, true);
                    } else {
                        doIt = false;
                        cancelNotification = true;
                    }
                }
            } catch (IOException e) {
                JOptionPane.showMessageDialog(ftpConnectionsFrame,
                                              resources.getString("Upload_of_XML_ServiceDefinition_failed")+e.getMessage(),
                                              resources.getString("Upload_Error"),
                                              JOptionPane.ERROR_MESSAGE);
                doIt = false;
                cancelNotification = false;
            }
        }

        // 4b) Convert XML format to ISPF format on the host
        if (doIt && (transferMode == CONV_JOB || transferMode == CONV_REX)) {
            // In the job modes only a conversion that returns null counts as success; in CONV_XML
            // the putFile() result stands.
            uploadSuccess = false;
            Vector spoolFiles = null;
            try {
                spoolFiles = this.convertPolicy(uploadJob, Ped.pedProperties.getProperty(uploadJobId));
            } catch (IOException e) {
                if ("NO_SPOOLFILES".equals(e.getMessage())) {
                    JOptionPane.showMessageDialog(ftpConnectionsFrame,
                                                  resources.getString("No_spoolfiles_found"),
                                                  resources.getString("Upload_Error"),
                                                  JOptionPane.ERROR_MESSAGE);
                }
                else if ("JOB_NOT_FOUND".equals(e.getMessage())) {
                    JOptionPane.showMessageDialog(ftpConnectionsFrame,
                                                  resources.getString("Job_not_found"),
                                                  resources.getString("Upload_Error"),
                                                  JOptionPane.ERROR_MESSAGE);
                } else {
                    JOptionPane.showMessageDialog(ftpConnectionsFrame,
                                                  resources.getString("Job_submission_not_successful")+e.getMessage(),
                                                  resources.getString("Upload_Error"),
                                                  JOptionPane.ERROR_MESSAGE);
                }
                doIt = false;
                cancelNotification = false;
            }
            if (doIt) {
                // A non-null result means the job ran but its spool output was not accepted, so
                // the output is shown for inspection.
                if (spoolFiles != null) {
                    JOptionPane.showMessageDialog(ftpConnectionsFrame,
                                                   resources.getString("Conversion_Job_not_successful")+" "+errorMessage,
                                                   resources.getString("Upload_Error"),
                                                   JOptionPane.ERROR_MESSAGE);
                    doIt = false;
                    cancelNotification = false;
                    // Display upload output list
                    new FtpOutputListFrame(this, spoolFiles, "upload");
                } else {
                    uploadSuccess = true;
                }
            }
        }

        // Update connection table with "last-action" data
        if (uploadSuccess) {
            // A failure to record the last action is ignored, so the upload is still reported as
            // complete.
            try {
                PedConstant.profileManager.setConnectionDatum(this.title, 3, "FTP_Conn_Action_Upload");
                PedConstant.profileManager.setConnectionDatum(this.title, 4, ProfileManager.getDate());
            } catch (IOException e) {}
            // doIt is cleared before the completion dialog so the monitor closes on the next tick
            // and the finish does not count as a cancel.
            note = resources.getString("Upload_complete");
            progress = 100;
            waitMoment(100);

            // display completion dialog
            doIt = false;
            cancelNotification = false;
            JOptionPane.showMessageDialog(ftpConnectionsFrame,
                                            resources.getString("Upload_complete"),
                                            resources.getString("Upload"),
                                            JOptionPane.INFORMATION_MESSAGE);
            ftpConnectionsFrame.updateConnectionList(null);
        }
        // Set by a monitor cancel or by declining an overwrite in steps 3 or 4a.
        if (cancelNotification) {
            JOptionPane.showMessageDialog(ftpConnectionsFrame,
                                            resources.getString("Upload_cancelled"),
                                            resources.getString("Upload_Error"),
                                            JOptionPane.INFORMATION_MESSAGE);
            cancelNotification = false;
        }
        doIt = false;
    }

    /**
     * Convert the service definition on the host by a submitted job.
     *
     * @param convertJob the JCL job for conversion (as local file)
     * @param convertJobId the id for the JCL job
     * @return null if the conversion succeeded, otherwise a vector of strings containing the spoolfiles
     * @exception IOException convert failed
     */
    private Vector convertPolicy(String convertJob, String convertJobId) throws IOException
    {
        // Submit job to convert service definition
        String jesId = null;
        // Starts empty, so a run stopped before any spool file arrived returns an empty vector
        // rather than null.
        Vector spoolFiles = new Vector();

        if (doIt) {
            progress = 30;
            note = resources.getString("Submitting_job");
            waitMoment(100);
            // The local job file is submitted with its job id, and the returned JES id is used for
            // all status and spool requests.
            jesId = myFtp.submitJob(convertJob, convertJobId);
        }

        // Check for completion and get spoolfiles
        String stringStatus;
        int status;
        int loopCount = 0;
        // Polls until spool files arrive, an exception leaves the method, or doIt is cleared by a
        // cancel; an empty result without an exception just tries again.
        while (doIt) {
            try {
                progress = 50;
                note = resources.getString("Retrieving_spoolfiles");
                waitMoment(100);
                spoolFiles = myFtp.getAllSpoolfiles(jesId);
                if (spoolFiles.size() > 0) {
                    break;
                }
            } catch (IOException e) {
                stringStatus = "";
                // Only a failed spool request leads to a status query; the status value decides
                // whether to wait, stop or give up.
                status = myFtp.getJobStatus(jesId);
                switch (status)
                {
                    // Example: loopCount starts at 0 and grows after every pass, so JOB_NOT_FOUND
                    // is thrown at the earliest on the twelfth pass, after eleven passes of about
                    // 3.1 seconds each.
                    case -4:
                        // job not found
                        if (loopCount > 10) {
                            // retried for quite a while and job not found
                            throw new IOException("JOB_NOT_FOUND");
                        }
                        stringStatus = resources.getString("Retrieving_spoolfiles");
                        break;
                    // This status ends polling at once with NO_SPOOLFILES.
                    case -3:
                        throw new IOException("NO_SPOOLFILES");
                    case -2:
                        stringStatus = resources.getString("Job_active");
                        break;
                    case -1:
                        stringStatus = resources.getString("Job_in_Input_Queue");
                        break;
                    default:
                        stringStatus = resources.getString("Retrieving_spoolfiles");
                        break;
                }
                // The status text replaces the note so the monitor shows the job's state during
                // the wait.
                note = stringStatus;

            }

            // Wait for 3 seconds for next try to read spoolfiles
            waitMoment(3000);
            loopCount++;
        }

        // Check result in spoolfiles
        if (doIt && spoolFiles.size() > 0) {
            progress = 70;
            note = resources.getString("Checking_spoolfiles");
            waitMoment(100);
            boolean downloadJobOk = checkSpoolfiles(spoolFiles);
            // null is the success signal both tasks test for.
            if (downloadJobOk) spoolFiles = null;
        }
        return spoolFiles;
    }

    /**
     * Check if spoolfiles indicate successful completions.
     *
     * @param spoolfiles the spoolfiles to be checked
     * @return true if policy conversion successful
     */
    private boolean checkSpoolfiles(Vector spoolfiles) {

        // condCode persists across spool files, so a "COND CODE 0000" seen in one file lets a
        // later file's result count.
        boolean result = false;
        boolean condCode = false;
        Iterator iter = spoolfiles.iterator();
        while (iter.hasNext()) {
            String spoolfile = (String)iter.next();
            // Both markers are only recognised past the first character of a spool file.
            if (spoolfile.indexOf("COND CODE 0000") > 0) {
                condCode = true;
            }
            int indexStart = spoolfile.indexOf("<RESULT>");
            int indexEnd = spoolfile.indexOf("</RESULT>");
            if (indexStart > 0 && indexEnd > 0) {
                // Example: with a condition code already seen, a spool file holding "x<RESULT>
                // OK</RESULT>" yields " OK", and since "OK" is found at index 1 the result is
                // true.
                String message = spoolfile.substring(indexStart+"<RESULT>".length(), indexEnd);
                if (message.indexOf("OK") > 0 && condCode) {
                    // Once true, the result stays true even if a later spool file holds a rejected
                    // result and sets errorMessage.
                    result = true;
                } else {
                    // Save message
                    errorMessage = message;
                }
                continue;
            }
        }
        return result;
    }

    /**
     * Replace variables in conversion job definitions.
     *
     * @param lineIn the input line
     * @return the output line with replacements done
     */
    private String convert(String lineIn) {

        // Replace <>-variables
        String pdsDSName = "";
        // Quotes are stripped from the stored names, e.g. "'USER1.POLICY'" becomes "USER1.POLICY";
        // the constructor always stores these names quoted.
        if (hostDSN_PDS.startsWith("\'")) pdsDSName = hostDSN_PDS.substring(1);
        if (pdsDSName.endsWith("\'")) pdsDSName = pdsDSName.substring(0, pdsDSName.length()-1);
        String xmlDSName = "";
        if (hostDSN_XML.startsWith("\'")) xmlDSName = hostDSN_XML.substring(1);
        if (xmlDSName.endsWith("\'")) xmlDSName = xmlDSName.substring(0, xmlDSName.length()-1);
        String rexDSName = "";
        if (hostDSN_REX.startsWith("\'")) rexDSName = hostDSN_REX.substring(1);
        if (rexDSName.endsWith("\'")) rexDSName = rexDSName.substring(0, rexDSName.length()-1);
        // Every value is upper-cased before it replaces its placeholder; all placeholders are
        // distinct strings, so the replacement order does not matter.
        String lineOut = lineIn.replace("<USER>", username.toUpperCase());
        lineOut = lineOut.replace("<DSN_POL>", pdsDSName.toUpperCase());
        lineOut = lineOut.replace("<DSN_XML>", xmlDSName.toUpperCase());
        lineOut = lineOut.replace("<JCLASS>", jobClass.toUpperCase());
        lineOut = lineOut.replace("<MCLASS>", msgClass.toUpperCase());
        lineOut = lineOut.replace("<HLQ>", systemQualifier.toUpperCase());
        lineOut = lineOut.replace("<HLQ2>", systemQualifier2.toUpperCase());
        lineOut = lineOut.replace("<SCRIPT_DS>", rexDSName.toUpperCase());
        lineOut = lineOut.replace("<PGRM>", programmer.toUpperCase());

        return lineOut;
    }

    /**
     * Separate accounting stream into accounting line parts.
     *
     * @param accounting the accounting information to be parsed (single quoted string)
     * @param firstLineIndent size to indent from left margin in first line
     * @return the accounting lines, the last one ending with ","
     */
    private Vector parseAccountingInfo(String accounting, int firstLineIndent) {

        // Convert value to upper case
        accounting = accounting.toUpperCase();

        // Separate accounting stream into accounting line parts
        Vector accountingParts = new Vector();
        boolean inString = false;
        int lastStart = 0;
        for (int i=0; i<accounting.length(); i++) {
            char c = accounting.charAt(i);
            // A quote toggles quoted mode, so the comma in "'?,?'" is not a split point and that
            // value stays one part.
            if (c == '\'') {
                // Toggle inString flag
                inString = !inString;
            }
            else if (c == ',' && !inString) {
                // delimiter, add part
                accountingParts.add(accounting.substring(lastStart, i+1));
                // Each part keeps its trailing comma, so joining the parts reproduces the original
                // text.
                lastStart = i+1;
            }
        }
        // add last part
        if (lastStart<accounting.length()) accountingParts.add(accounting.substring(lastStart));

        // Length restrictions > 71 chars, so group parts
        Vector accountingLines = new Vector();
        String accLine = "";
        // Example: with indent 60 the first line has 11 columns; for "ACCT1,DEPT22" the part
        // "ACCT1," (6) fits and leaves 5, so "DEPT22" (6) opens a continuation line.
        int accLineLen = 71 - accLine.length() - firstLineIndent;
        for (int i=0; i<accountingParts.size(); i++) {
            String part = (String)accountingParts.elementAt(i);
            if(part.length() < accLineLen)
            {
                accLine += part;
                accLineLen -= part.length();
            }
            else
            {
                // A part that does not fit closes the current line and starts a new one with the
                // continuation prefix, whose length comes off the new budget.
                accountingLines.add(new String(accLine));
                accLine = "//         " + part;
                accLineLen =  71 - accLine.length();
            }
        }

        // The line still being filled is added unless it is empty, which happens only when there
        // were no parts.
        if (accLine.length()>0) {
            accountingLines.add(new String(accLine));
        }

        // Add "," to last line
        if (accountingLines.size() <= 0) {
            // Add empty
            accountingLines.add(new String(","));
        } else {
            // Add at last line
            accountingLines.setElementAt(new String((String)accountingLines.elementAt(accountingLines.size()-1)+","), accountingLines.size()-1);
        }

        // Example result for "ACCT1,DEPT22" with indent 60: "ACCT1," and then the continuation
        // prefix followed by "DEPT22,".
        return accountingLines;
    }



/*****************************************************************************
 *****************************************************************************
 *  Getter methods
 *****************************************************************************
 *****************************************************************************/

    public FtpConnectionsFrame getFtpConnectionsFrame() {
        // Used by frames created with this connection to reach the parent frame.
        return ftpConnectionsFrame;
    }

    public String toString ()
    {
        // Lists the profile fields for display with the password always masked.
        return "title: " + title +
               ", hostname: " + hostname +
               ", username: " + username +
               ", password: " + "********" +
               ", hostDir: " + hostDir +
               ", localDir: " + localDir;
    }

}
