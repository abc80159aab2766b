/*
 * Checks that Upload sends a local file to the FTP server and reports the result. Each test runs
 * it in a child JVM with scripted dialog answers, then reads the server's home folder and the
 * printed dialog messages.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class UploadTest extends FtpProgramTest {
    @Test
    void uploadsFileGivenByAbsolutePath() throws Exception {
        byte[] bytes = "note for the server\n".getBytes();
        Path file = Files.write(local.resolve("note.txt"), bytes);

        // The full path keeps the answer independent of the child JVM's working directory.
        String output = run("Upload", "OK", "127.0.0.1", "" + port, USER, PASSWORD, file.toAbsolutePath().toString());

        assertArrayEquals(bytes, Files.readAllBytes(home.resolve("note.txt")), output);
        assertTrue(output.contains("DIALOG: Transfer Was SuccessFul"), output);
    }

    @Test
    void wrongPasswordStoresNothing() throws Exception {
        Path file = Files.writeString(local.resolve("note.txt"), "note");

        String output = run("Upload", "OK", "127.0.0.1", "" + port, USER, "wrong", file.toAbsolutePath().toString());

        // With the login refused, the server home must stay empty.
        assertEquals(0, home.toFile().list().length, output);
        assertTrue(output.contains("DIALOG: Transfer Was Not_SuccessFul"), output);
    }

    @Test
    void nonNumericPortShowsFailure() throws Exception {
        Path file = Files.writeString(local.resolve("note.txt"), "note");

        // A port answer that is not a number is expected to end in the failure dialog.
        String output = run("Upload", "OK", "127.0.0.1", "abc", USER, PASSWORD, file.toAbsolutePath().toString());

        assertTrue(output.contains("DIALOG: Transfer Was Not_SuccessFul"), output);
    }
}
