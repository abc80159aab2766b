// Stand-in for the FTP server that Upload and Backup talk to: it starts a real Apache FtpServer
// on 127.0.0.1 with one user who may write. Used by the README and the tests.

import java.util.List;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

public class LocalFtpServer {
    /** Arguments: port, user name, password, home folder. Runs until the process is stopped. */
    public static void main(String[] args) throws FtpException {
        start(Integer.parseInt(args[0]), args[1], args[2], args[3]);
        System.out.println("FTP server on 127.0.0.1:" + args[0] + ", user " + args[1] + ", home " + args[3]);
    }

    public static FtpServer start(int port, String user, String password, String home) throws FtpException {
        FtpServerFactory serverFactory = new FtpServerFactory();
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress("127.0.0.1");
        listener.setPort(port);
        serverFactory.addListener("default", listener.createListener());

        BaseUser account = new BaseUser();
        account.setName(user);
        account.setPassword(password);
        account.setHomeDirectory(home);
        account.setAuthorities(List.of(new WritePermission()));
        serverFactory.getUserManager().save(account);

        FtpServer server = serverFactory.createServer();
        server.start();
        return server;
    }
}
