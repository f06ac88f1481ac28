/*
 * Robolectric tests of report logging. UdbLogManager uploads each saved report, encrypted, to a
 * local report server and keeps failed ones in the looog table for retries, while UdbAuthLog
 * appends timestamped lines to a file. A shadow factory swaps in a test key pair, so read() can
 * decrypt what the server got. idle() drains the manager's handler, and waitFor polls while an
 * upload may still run.
 */
package com.yy.udbauth.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.yy.udbauth.AuthRequest;
import com.yy.udbauth.DeviceInfoUtils;
import com.yy.udbauth.SdkGlobals;
import com.yy.udbauth.rsa.AbstractRsaCipher;
import com.yy.udbauth.rsa.RsaCipher;
import com.yy.udbauth.rsa.RsaCipherFactory;
import com.yy.udbauth.rsa.RsaPublicKeyCipher;
import com.yy.udbauth.rsa.RsaUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = UdbLogManagerTest.TestKeyCipherFactory.class)
public class UdbLogManagerTest {

    /**
     * Encrypts with a key pair whose private half the test holds, so that it can read reports.
     */
    @Implements(RsaCipherFactory.class)
    public static class TestKeyCipherFactory {
        /**
         * Static, so the one key pair made on first use serves every cipher for the rest of the
         * process, and read() can use its private half.
         */
        static KeyPair keys;

        @Implementation
        protected static RsaCipher create(String hexString) throws Exception {
            if (keys == null) {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                generator.initialize(512);
                keys = generator.generateKeyPair();
            }
            RsaCipher cipher = new RsaPublicKeyCipher();
            cipher.setKey(RsaUtils.toHex(keys.getPublic().getEncoded()));
            return cipher;
        }
    }

    private final Context context = RuntimeEnvironment.getApplication();
    private final UdbLogManager manager = UdbLogManager.getInstance();
    private ReportServer server;

    /**
     * The manager is one for the process: each test starts it uninitialised, on its own app.
     */
    @Before
    public void uninitialised() throws Exception {
        // The receiver field is private, so reflection clears it; the database and file are
        // package fields nulled directly, leaving the manager as if init had never run.
        Field receiver = UdbLogManager.class.getDeclaredField("connectivityReceiver");
        receiver.setAccessible(true);
        receiver.set(manager, null);
        manager.logDatabase = null;
        manager.logFile = null;
        SdkGlobals.setAppContext(context);
        server = new ReportServer();
        // Each test gets its own report server, and the manager's static report URL is pointed at
        // it.
        UdbLogManager.reportUrl = server.url("/report.do");
    }

    @After
    public void stopServer() {
        server.stop();
        // maxLogFileSize is static, so restoring 1048576 keeps the 10-byte limit of
        // aFullFileStartsOver from reaching other tests.
        UdbLogManager.maxLogFileSize = 1048576;
    }

    private void idle() throws Exception {
        Field handler = UdbLogManager.class.getDeclaredField("handler");
        handler.setAccessible(true);
        // Reports are handled on the manager's own handler, so its looper is drained to run what
        // the saves queued.
        shadowOf(((Handler) handler.get(manager)).getLooper()).idle();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    private static JSONObject read(String report) throws Exception {
        RsaCipher privateKeyCipher = new AbstractRsaCipher() {
            {
                // An instance initialiser sets the inherited key field to the private key, since
                // setKey is empty and cannot take it.
                key = TestKeyCipherFactory.keys.getPrivate();
            }

            @Override
            public void setKey(String hexKey) {
            }
        };
        return new JSONArray(privateKeyCipher.decrypt(report)).getJSONObject(0);
    }

    /**
     * Each stored row as "count:report".
     */
    private List<String> stored() {
        List<String> rows = new ArrayList<>();
        // time is read as the retry count, giving rows such as "0:<report>" for a report that has
        // not yet been retried.
        Cursor cursor = manager.logDatabase.getReadableDatabase().rawQuery("select time, dd from looog order by id", null);
        while (cursor.moveToNext()) {
            rows.add(cursor.getInt(0) + ":" + cursor.getString(1));
        }
        cursor.close();
        return rows;
    }

    private void saveAll() {
        manager.saveClientLog(1, "dev1", "app1", "alice", "0", "ctx", "client");
        manager.logError("app1", "error");
        manager.logRequest("req_log", 1, "app1", "alice", "0", "ctx", "10", null);
        // Marshalling a login request logs a req_log report of its own; it is the fourth report,
        // the one with user alice and op_cmd 1.
        new AuthRequest.LoginReq("alice", "pw", 0, null, "ctx").marshall();
        manager.saveRequestLog("req_log", 1, "app1", "qq_1", 10, "", "13", null, "ctx", "0", null);
        manager.logOpenEvent(1, "app1", "alice", 0, "0", "101", "0", 0, "5");
    }

    @Test
    public void eachSaveReachesTheServerAsOneReportAfterInit() throws Exception {
        saveAll();
        idle();
        assertTrue(server.reports.isEmpty());

        manager.init(context);
        saveAll();
        idle();
        // Six calls give six reports in call order, and nothing is left stored because the server
        // accepted each one.
        assertEquals(6, server.reports.size());
        List<String> types = new ArrayList<>();
        for (String report : server.reports) {
            types.add(read(report).getString("type"));
        }
        assertEquals("[lg_client_log, lg_client_log, req_log, req_log, req_log, open_log]", types.toString());
        assertEquals("alice", read(server.reports.get(3)).getString("user"));
        assertEquals("1", read(server.reports.get(3)).getString("op_cmd"));
        // A report uploaded at once carries the UNKNOWN_NETWORK carrier type in this environment.
        assertEquals(Integer.toString(DeviceInfoUtils.NetworkTypeCodes.UNKNOWN_NETWORK),
                read(server.reports.get(0)).getString("carrier_type"));
        assertTrue(stored().isEmpty());
    }

    /**
     * Stores one report, which the server answers false to, then points back at the server.
     */
    private void storeRefused(String detail) throws Exception {
        // A post to /other.do is answered false, so the report is kept; the URL is restored
        // afterwards for the retries.
        UdbLogManager.reportUrl = server.url("/other.do");
        manager.logError("app1", detail);
        idle();
        UdbLogManager.reportUrl = server.url("/report.do");
    }

    @Test
    public void formValuesReachTheServerAsSent() throws Exception {
        HttpServer echo = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        echo.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // The echo server URL-decodes the body and sends it back, so the answer shows exactly
            // what postForm encoded.
            byte[] answer = URLDecoder.decode(body, "UTF-8").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        echo.start();
        Map<String, String> form = new HashMap<>();
        form.put("p", "Tom & Jerry = 100% + 1");
        String answer = HttpPoster.postForm("http://127.0.0.1:" + echo.getAddress().getPort() + "/", form);
        echo.stop(0);
        // The expected text shows each pair written as key=value followed by &, and that &, =, %
        // and + in a value survive the encoding.
        assertEquals("p=Tom & Jerry = 100% + 1&", answer);
    }

    @Test
    public void aFailedUploadIsStoredMarkedWithCarrierType1() throws Exception {
        manager.init(context);
        storeRefused("refused");
        // With the server stopped the post cannot connect, and that failure is stored just like
        // the refused report.
        server.stop();
        manager.logError("app1", "unreachable");
        idle();

        List<String> rows = stored();
        assertEquals(2, rows.size());
        for (String row : rows) {
            // Both rows start at 0 retries, and each stored report is marked carrier_type 1.
            assertTrue(row.startsWith("0:"));
            assertEquals(1, read(row.substring(2)).getInt("carrier_type"));
        }
        assertTrue(server.reports.isEmpty());
    }

    @Test
    public void storedReportsAreSentAgainOnRetryAndOnConnectivity() throws Exception {
        manager.init(context);
        storeRefused("first");
        // A connectivity broadcast, delivered on the main looper, starts an upload of the stored
        // report.
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // The test waits until the table is empty and the uploading flag is false, instead of
        // asserting right after the looper idles.
        waitFor(() -> stored().isEmpty() && !manager.uploading);
        assertEquals("first", read(server.reports.get(0)).getString("detail"));

        storeRefused("second");
        manager.uploadPendingLogs();
        idle();
        waitFor(() -> stored().isEmpty() && !manager.uploading);
        assertEquals("second", read(server.reports.get(1)).getString("detail"));
    }

    @Test
    public void aReportThatKeepsFailingIsDeletedAtItsFourthFailedRetry() throws Exception {
        manager.init(context);
        storeRefused("failing");
        server.stop();

        for (int retry = 1; retry <= 4; retry++) {
            // Trace: each failed retry adds one to time, giving 1:, 2: and 3: after retries one to
            // three; the fourth failure deletes the row.
            final String expected = retry < 4 ? retry + ":" : null;
            manager.uploadPendingLogs();
            idle();
            waitFor(() -> !manager.uploading
                    && (expected == null ? stored().isEmpty() : stored().get(0).startsWith(expected)));
        }
    }

    private List<String> fileLog() throws Exception {
        idle();
        // The file log is yysdk/udbauth.txt under external storage; idle() runs first so that
        // queued writes are done.
        File file = new File(Environment.getExternalStorageDirectory(), "yysdk/udbauth.txt");
        return file.exists() ? Files.readAllLines(file.toPath()) : new ArrayList<>();
    }

    @Test
    public void eachLevelAppendsATimestampedLineWhenMounted() throws Exception {
        // Before the storage state is set to mounted, nothing is written to the file.
        UdbAuthLog.logInfoPlain(this, "unmounted");
        assertTrue(fileLog().isEmpty());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        UdbAuthLog.logInfo(this, "info %d", 1);
        UdbAuthLog.logWarnPlain(this, "warn");
        UdbAuthLog.logError("tag", "error %s", "e");
        UdbAuthLog.logException(this, new IllegalStateException("failed"));
        List<String> lines = fileLog();
        // The first four lines each start with a date and a millisecond time; the fifth is the
        // exception's own text, without a timestamp.
        for (String line : lines.subList(0, 4)) {
            assertTrue(line, line.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\.\\d{3} .+"));
        }
        assertTrue(lines.get(0).contains(" info 1\t(P/T:"));
        assertTrue(lines.get(2).contains(" error e\t(P/T:"));
        // logException writes a header line saying where the exception occurs, followed by the
        // exception's text.
        assertTrue(lines.get(3).contains("Exception occurs at"));
        assertEquals("java.lang.IllegalStateException: failed", lines.get(4));
    }

    @Test
    public void aFullFileStartsOver() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // With a 10-byte limit the file is over size after the first line, so the second write
        // starts it over and only that line remains.
        UdbLogManager.maxLogFileSize = 10;
        UdbAuthLog.logInfoPlain(this, "first");
        UdbAuthLog.logInfoPlain(this, "second");
        List<String> lines = fileLog();
        assertEquals(1, lines.size());
        assertTrue(lines.get(0).contains(" second\t"));
    }

    @Test
    public void levelToStringGivesEachLevelsLetter() {
        String letters = "";
        // Levels 0 to 6 are seven calls whose texts join to the six letters AEWIDV.
        for (int level = 0; level <= 6; level++) {
            letters += UdbAuthLog.levelToString(level);
        }
        assertEquals("AEWIDV", letters);
    }
}
