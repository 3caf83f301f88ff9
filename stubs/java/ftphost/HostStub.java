package ftphost;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.apache.ftpserver.ConnectionConfigFactory;
import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.filesystem.nativefs.impl.NativeFtpFile;
import org.apache.ftpserver.ftplet.Authentication;
import org.apache.ftpserver.ftplet.AuthenticationFailedException;
import org.apache.ftpserver.ftplet.DataConnection;
import org.apache.ftpserver.ftplet.DefaultFtpReply;
import org.apache.ftpserver.ftplet.DefaultFtplet;
import org.apache.ftpserver.ftplet.FileSystemView;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.ftplet.FtpFile;
import org.apache.ftpserver.ftplet.FtpRequest;
import org.apache.ftpserver.ftplet.FtpSession;
import org.apache.ftpserver.ftplet.FtpletResult;
import org.apache.ftpserver.ftplet.User;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.UsernamePasswordAuthentication;
import org.apache.ftpserver.usermanager.impl.AbstractUserManager;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.ConcurrentLoginPermission;
import org.apache.ftpserver.usermanager.impl.WritePermission;

/**
 * Stand-in for the mainframe host that the editor transfers service definitions to and from by FTP.
 * For tests only. It is Apache FtpServer plus what the host adds:
 * <ul>
 * <li>Data sets are files under the data folder. Quoted names are fully qualified, other names get
 * the user as prefix, all names are upper case, and A.B(MEM) is member MEM of the partitioned data
 * set A.B (a folder).
 * <li>SITE parameters are accepted. SITE FILETYPE=JES switches STOR, RETR and LIST to job entry
 * ({@link Jes}), and any other FILETYPE switches back to data sets.
 * <li>Plain FTP only (no TLS), bound on 127.0.0.1, with the data connections the client asks for
 * (PORT).
 * </ul>
 * Arguments: port data-folder user password [input-ms active-ms]
 */
public class HostStub extends DefaultFtplet {

    private final Jes jes;

    HostStub(Jes jes) {
        this.jes = jes;
    }

    public static void main(String[] args) throws Exception {
        start(Integer.parseInt(args[0]), new File(args[1]), args[2], args[3],
              args.length > 4 ? Integer.parseInt(args[4]) : 0, args.length > 5 ? Integer.parseInt(args[5]) : 0);
    }

    /** Starts the host; a job waits inputMs in the input queue and activeMs while active. */
    public static FtpServer start(int port, File dataDir, String user, String password, int inputMs, int activeMs)
        throws FtpException {
        File dir = dataDir.getAbsoluteFile();
        dir.mkdirs();
        FtpServerFactory factory = new FtpServerFactory();
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress("127.0.0.1");
        listener.setPort(port);
        factory.addListener("default", listener.createListener());

        // One user; as on the host, the user name is not case sensitive.
        BaseUser u = new BaseUser();
        u.setName(user.toUpperCase());
        u.setHomeDirectory(dir.getPath());
        u.setAuthorities(List.of(new WritePermission(), new ConcurrentLoginPermission(0, 0)));
        factory.setUserManager(new AbstractUserManager() {
            public User getUserByName(String name) {
                return doesExist(name) ? u : null;
            }

            public String[] getAllUserNames() {
                return new String[] {u.getName()};
            }

            public void delete(String name) {
            }

            public void save(User usr) {
            }

            public boolean doesExist(String name) {
                return u.getName().equalsIgnoreCase(name);
            }

            public User authenticate(Authentication a) throws AuthenticationFailedException {
                if (a instanceof UsernamePasswordAuthentication p && doesExist(p.getUsername())
                    && password.equals(p.getPassword())) {
                    return u;
                }
                throw new AuthenticationFailedException("Authentication failed");
            }
        });
        factory.setFileSystem(owner -> new DataSets(dir, owner));

        // The client opens a new session for every step and never logs off the last one.
        ConnectionConfigFactory connections = new ConnectionConfigFactory();
        connections.setMaxLogins(0);
        factory.setConnectionConfig(connections.createConnectionConfig());
        // a mutable map: stop() clears it
        factory.setFtplets(new HashMap<>(Map.of("host", new HostStub(new Jes(dir, inputMs, activeMs)))));

        FtpServer server = factory.createServer();
        server.start();
        Logger.getLogger("ftphost").info("stand-in host on 127.0.0.1:" + port + ", data sets in " + dir);
        return server;
    }

    public FtpletResult beforeCommand(FtpSession session, FtpRequest request) throws FtpException, IOException {
        String command = request.getCommand();
        String arg = request.hasArgument() ? request.getArgument().trim().toUpperCase() : "";
        if (!session.isLoggedIn()) {
            return FtpletResult.DEFAULT;
        }
        if (command.equals("SITE")) {
            if (arg.contains("FILETYPE=")) {
                session.setAttribute("jes", arg.contains("FILETYPE=JES"));
            }
            session.write(new DefaultFtpReply(200, "SITE command was accepted"));
            return FtpletResult.SKIP;
        }
        if (!Boolean.TRUE.equals(session.getAttribute("jes"))) {
            if (command.equals("LIST") && arg.length() > 0 && !session.getFileSystemView().getFile(arg).doesExist()) {
                session.write(new DefaultFtpReply(550, "No data sets found for " + arg));
                return FtpletResult.SKIP;
            }
            return FtpletResult.DEFAULT;
        }
        if (!command.matches("STOR|RETR|LIST")) {
            return FtpletResult.DEFAULT;
        }

        // Job entry: STOR submits a job, LIST lists the user's jobs, RETR JOBnnnnn.k gets spool file k.
        String owner = session.getUser().getName();
        String text = command.equals("LIST") ? jes.list(owner) : command.equals("RETR") ? jes.spool(owner, arg) : null;
        if (command.equals("RETR") && text == null) {
            session.write(new DefaultFtpReply(550, "No spool file " + arg + " found"));
            return FtpletResult.SKIP;
        }
        session.write(new DefaultFtpReply(125, command.equals("STOR") ? "Sending job to JES" : "Sending data"));
        ByteArrayOutputStream job = new ByteArrayOutputStream();
        try {
            DataConnection data = session.getDataConnection().openConnection();
            if (text == null) {
                data.transferFromClient(session, job);
            } else {
                data.transferToClient(session, new ByteArrayInputStream(text.getBytes(StandardCharsets.ISO_8859_1)));
            }
        } catch (Exception e) {
            session.write(new DefaultFtpReply(425, "Data transfer failed: " + e.getMessage()));
            return FtpletResult.SKIP;
        } finally {
            session.getDataConnection().closeDataConnection();
        }
        session.write(new DefaultFtpReply(250, text != null ? "Transfer completed successfully."
            : "It is known to JES as " + jes.submit(owner, job.toString(StandardCharsets.ISO_8859_1))));
        return FtpletResult.SKIP;
    }

    /** Data set names mapped to files, see the class comment. */
    static class DataSets implements FileSystemView {
        private final File dir;
        private final User user;

        DataSets(File dir, User user) {
            this.dir = dir;
            this.user = user;
        }

        public FtpFile getFile(String name) {
            String dsn = name.trim().toUpperCase();
            dsn = dsn.startsWith("'") ? dsn.replace("'", "") : user.getName() + "." + dsn;
            return file(dsn, new File(dir, dsn.replace('(', '/').replace(")", "")));
        }

        private FtpFile file(String dsn, File f) {
            return new NativeFtpFile("/" + dsn, f, user) {
                public OutputStream createOutputStream(long offset) throws IOException {
                    f.getParentFile().mkdirs(); // storing a member allocates its PDS
                    return super.createOutputStream(offset);
                }
            };
        }

        public FtpFile getHomeDirectory() {
            return file("", dir);
        }

        public FtpFile getWorkingDirectory() {
            return file("", dir);
        }

        public boolean changeWorkingDirectory(String dir) {
            return false;
        }

        public boolean isRandomAccessible() {
            return true;
        }

        public void dispose() {
        }
    }
}
