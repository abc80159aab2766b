import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.net.ServerSocket;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.ftpserver.FtpServer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Test helper: starts the stubs/ FTP server on a free loopback port with a temporary home, and
 * runs a program's real main in a child JVM whose input dialogs are answered in order.
 */
abstract class FtpProgramTest {
    static final String USER = "alice", PASSWORD = "secret";
    /** An answer that closes the dialog, as the user's cancel does. */
    static final String CANCEL = "<cancel>";
    @TempDir Path home;
    @TempDir Path local;
    int port;
    private FtpServer server;

    @BeforeEach
    void startServer() throws Exception {
        // Port 0 lets the system pick a free port, and the socket is closed so the FTP server can
        // bind that port.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        server = LocalFtpServer.start(port, USER, PASSWORD, home.toString());
    }

    @AfterEach
    void stopServer() {
        server.stop();
    }

    /** Runs the program with these dialog answers (CANCEL closes one); returns what it printed, each dialog as "DIALOG: message". */
    static String run(String program, String... answers) throws Exception {
        // The child runs with this JVM's own java and class path, so its windows and dialog
        // listener stay out of the test JVM.
        List<String> command = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), FtpProgramTest.class.getName(), program));
        command.addAll(Arrays.asList(answers));
        // Merging stderr means stack traces also end up in the returned text.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        // After 60 seconds the child is killed, and whatever it printed so far is still returned.
        if (!process.waitFor(60, TimeUnit.SECONDS)) {
            process.destroyForcibly();
        }
        return new String(process.getInputStream().readAllBytes());
    }

    /** In the child JVM: the program's class name, then the answers to its dialogs. */
    public static void main(String[] args) throws Exception {
        Deque<String> answers = new ArrayDeque<>(Arrays.asList(args).subList(1, args.length));
        Toolkit.getDefaultToolkit().addAWTEventListener(event -> {
            // Every dialog is taken to hold a JOptionPane with a text field and a button. If one
            // is missing, find gives null and the listener throws.
            if (event.getID() == WindowEvent.WINDOW_OPENED && event.getSource() instanceof JDialog dialog) {
                JOptionPane pane = find(dialog, JOptionPane.class);
                System.out.println("DIALOG: " + pane.getMessage());
                // Once the answers run out, poll gives null and the field is cleared before the
                // button is clicked.
                String answer = answers.poll();
                find(pane, JTextField.class).setText(answer);
                // The answer is deferred so that it runs after the dialog has finished opening.
                // The first button found must be the accepting one.
                SwingUtilities.invokeLater(CANCEL.equals(answer) ? dialog::dispose : find(pane, JButton.class)::doClick);
            }
        }, AWTEvent.WINDOW_EVENT_MASK);
        Class.forName(args[0]).getMethod("main", String[].class).invoke(null, (Object) new String[0]);
    }

    /**
     * The search is depth-first in component order and returns the first match, or null if there
     * is none.
     */
    private static <T> T find(Container container, Class<T> type) {
        for (Component child : container.getComponents()) {
            if (type.isInstance(child)) {
                return type.cast(child);
            }
            T inner = child instanceof Container c ? find(c, type) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }
}
