/*
 * Runs the Backup program in a child JVM against a local FTP server holding four files, one in a
 * sub folder, answering its dialogs in a fixed order. It then compares the downloaded bytes with
 * the server's and reads the LOG.txt the program writes beside them.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.time.Instant;
import java.util.List;
import java.util.Random;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

class BackupTest extends FtpProgramTest {
    /**
     * These summary lines are expected in LOG.txt whether or not per-file logging is on.
     */
    static final List<String> SUMMARY = List.of("Number of Files Backedup:3", "Total Number of files on Server:5");
    static final List<String> FILES = List.of("a.txt", "b.bin", "sub/c.txt", "sub/d.txt");

    @BeforeEach
    void fillServer() throws Exception {
        // Seeded with 7, so b.bin holds the same 3000 bytes in every run.
        byte[] random = new byte[3000];
        new Random(7).nextBytes(random);
        Files.createDirectory(home.resolve("sub"));
        Files.writeString(home.resolve("a.txt"), "alpha");
        Files.write(home.resolve("b.bin"), random);
        Files.writeString(home.resolve("sub/c.txt"), "charlie");
        Files.writeString(home.resolve("sub/d.txt"), "delta");
        // A fixed modification time keeps the day, month, year and time fields of the log lines
        // predictable.
        for (String name : FILES) {
            Files.setLastModifiedTime(home.resolve(name), FileTime.from(Instant.parse("2021-03-04T05:06:07Z")));
        }
    }

    String backup(String logs, String size, String want) throws Exception {
        // Answers are consumed in the order the dialogs appear, and every answer is a string, so
        // the port is turned into text.
        return run("Backup", "OK", "127.0.0.1", "" + port, USER, PASSWORD, logs, size, want, local.toString());
    }

    void assertFilesArrived(String output) throws Exception {
        // The check covers nested paths too, and attaches the program's output to any failure.
        for (String name : FILES) {
            assertArrayEquals(Files.readAllBytes(home.resolve(name)), Files.readAllBytes(local.resolve(name)), output);
        }
    }

    @Test
    void copiesFilesAndFolderWithLogs() throws Exception {
        String output = backup("YES", "YES", "yes");

        assertFilesArrived(output);
        List<String> log = Files.readAllLines(local.resolve("LOG.txt"));
        // One header line, two per-file lines and two summary lines make 5.
        assertEquals(5, log.size(), output);
        assertTrue(log.containsAll(List.of("Format FileName Day Month Year Time ",
                "FileName:a.txt Day:04 Month:03 Year2021 Time050607",
                "FileName:b.bin Day:04 Month:03 Year2021 Time050607")), log.toString());
        assertTrue(log.containsAll(SUMMARY), log.toString());
    }

    @ParameterizedTest
    @ValueSource(strings = {"NO", CANCEL})
    void withoutLogsWritesOnlyTheSummary(String logs) throws Exception {
        String output = backup(logs, "NO", "yes");

        assertFilesArrived(output);
        // List equality also requires exactly the two summary lines, in this order.
        assertEquals(SUMMARY, Files.readAllLines(local.resolve("LOG.txt")), output);
    }

    @Test
    void answeringNoDownloadsNothing() throws Exception {
        String output = backup("NO", "NO", "no");

        // Not even LOG.txt may appear.
        assertEquals(0, local.toFile().list().length, output);
    }
}
