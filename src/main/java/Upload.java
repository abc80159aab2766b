/*
 * Gathers an FTP server address, port, user name, password and local file path through a chain of
 * input dialogs, then uploads that file and reports the outcome in a closing dialog. Everything
 * runs in one pass through main: collect the inputs, connect, log in, switch to passive binary
 * mode, then store the file. The flag succ carries the result of storeFile into the finally block.
 * That block logs out and disconnects if a session is open, picks the success or failure dialog,
 * and ends the program.
 */
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.apache.commons.net.ftp.FTPClient;

public class Upload {
    public static void main(String[] args) {
        // j is printed in the start message and then incremented once, so with a single upload the
        // message always shows 1.
        int j = 1;
        // The answer to this first dialog is thrown away; the dialog only pauses the program until
        // the user responds.
        JFrame fopen  =  new JFrame("File Upload by ExampleDev");
        JOptionPane.showInputDialog(fopen, "Try Switching on FTP Server ftp://192.168.1.1/2222 ( 192.168.1.1-Server Address) (2222-port number) type OK if done \nDeveloped by ExampleDev, Your Suggestion here"+
        "number");
        
        JFrame SERVER  =  new JFrame("Server Connection");
        String server = JOptionPane.showInputDialog(SERVER, "Enter your IP address Ex: 192.168.1.1 (No prefix or sufix required)");
        
        
        JFrame PORT  =  new JFrame("Server Connection");
        String p =JOptionPane.showInputDialog(PORT, "Enter port number Ex: 2222");
       
        JFrame USERNAME  =  new JFrame("UserName");
        String user = JOptionPane.showInputDialog(USERNAME, "Enter UserName:");
        
            
          JFrame PASSWORD =  new JFrame("Password");
          String pass = JOptionPane.showInputDialog(PASSWORD, "Enter Password:");
            JFrame PPAth  =  new JFrame("PATH");
            String Path = JOptionPane.showInputDialog(PPAth, "Enter Upload File path ending with the uploading file with extension:");
            
            boolean succ = false;
           
       FTPClient ftpClient = new FTPClient();
        try {
            // parseInt throws NumberFormatException on non-numeric or cancelled input; the catch
            // below takes it, so the failure dialog shows.
            int  port = Integer.parseInt(p);
            // The session must be connected before login and before the mode and type settings,
            // which apply to it.
            ftpClient.connect(server, port);
            ftpClient.login(user, pass);
            // In passive mode the client opens the data connection to the server.
            ftpClient.enterLocalPassiveMode();
 
            // Binary type sends the bytes unchanged; an ASCII transfer could alter line endings in
            // non-text files.
            ftpClient.setFileType(FTPClient.BINARY_FILE_TYPE);
 
           
                File uploadFile  = new File(Path);
                uploadFile.setWritable(true);
                // A missing or unreadable path throws FileNotFoundException, an IOException, which
                // the catch below handles.
                InputStream inputStream = new FileInputStream(uploadFile);
                System.out.println("The file numbered"+j+" Named is upload has started.");
            j++;
                // The file is stored under its own name in the server's current folder.
                boolean done = ftpClient.storeFile(uploadFile.getName(), inputStream);
                inputStream.close();
                // Prints the raw true or false that storeFile returned.
                System.out.println(done);
                if (done) {
                    succ=done;
                    System.out.println("The file  is uploaded successfully.");
                }
        } catch (IOException | NumberFormatException ex) {
            System.out.println("Error: " + ex.getMessage());
            ex.printStackTrace();
        } finally {
            try {
                if (ftpClient.isConnected()) {
                    // Logout ends the FTP session before disconnect closes the socket.
                    ftpClient.logout();
                    ftpClient.disconnect();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            // succ is true only when storeFile returned true. Any IOException, or a port that is not a
            // number, leaves it false, so the failure dialog shows.
            if(succ){
                JFrame Finall  =  new JFrame("At Last");
                 JOptionPane.showInputDialog(Finall, "Transfer Was SuccessFul \n powered by ExampleTrans \n Any comments:");
            }else{
                JFrame Finall  =  new JFrame("At Last");
                 JOptionPane.showInputDialog(Finall, "Transfer Was Not_SuccessFul \n powered by ExampleTrans \n Please check your Connection! \n And Try again:");
            }
            // The Swing event thread started by the dialogs would keep the JVM alive, so the
            // program exits explicitly here.
            System.exit(0);
        }
    }
}
