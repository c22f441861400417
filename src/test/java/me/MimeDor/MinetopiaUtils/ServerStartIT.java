/*
 * Starts the packaged plug-in jar inside a real server process in a temporary folder and reads the
 * server's console output. Startup must log that the plug-in was enabled, a console help command
 * must get the player-only answer, the config must be saved back, and the four tables must exist
 * in the test database. Afterwards the server is stopped through its console.
 */
package me.MimeDor.MinetopiaUtils;

import static org.junit.jupiter.api.Assertions.*;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.Timeout.ThreadMode;

// The plug-in's jar in a real Spigot 1.8.8 server, started as a process on the test database
class ServerStartIT {
    /**
     * Collects output lines until one contains the text, then returns them all; if the output ends
     * first, the test fails and shows everything it read.
     */
    static String readUntil(BufferedReader out, String text) throws Exception {
        StringBuilder log = new StringBuilder();
        for (String line; (line = out.readLine()) != null; ) {
            log.append(line).append('\n');
            if (line.contains(text)) return log.toString();
        }
        return fail("the server stopped before \"" + text + "\":\n" + log);
    }

    @Test
    @Timeout(value = 300, threadMode = ThreadMode.SEPARATE_THREAD)
    void theServerEnablesThePlugin() throws Exception {
        Connection db = DriverManager.getConnection("jdbc:mysql://localhost/minetopia_test", "minetopia", "minetopia");
        // The tables are dropped first, so finding them afterwards shows that the plug-in created
        // them.
        db.createStatement().executeUpdate("DROP TABLE IF EXISTS contacts, mobile, providers, mobilemsg");
        File dir = Files.createTempDirectory("server").toFile();
        File config = new File(dir, "plugins/MinetopiaUtils/config.yml");
        config.getParentFile().mkdirs();
        Files.write(config.toPath(), Game.CONFIG.getBytes());
        Files.copy(new File("target/MinetopiaUtils-1.0.jar").toPath(), new File(dir, "plugins/MinetopiaUtils.jar").toPath());
        // Binding port 0 picks a free port, which is closed again before the server binds it.
        try (ServerSocket free = new ServerSocket(0)) {
            Files.write(new File(dir, "server.properties").toPath(), ("online-mode=false\nuse-native-transport=false\nlevel-type=FLAT\nserver-port=" + free.getLocalPort() + "\n").getBytes());
        }
        // The server jar is the one on the test classpath that holds the Bukkit class.
        String jar = new File(Bukkit.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
        // The eula property lets the server start without an agreed eula.txt, and the plug-in is
        // loaded from the plugins folder.
        Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Dcom.mojang.eula.agree=true", "-cp", jar, "org.bukkit.craftbukkit.Main", "nogui")
                .directory(dir).redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()));
        Writer console = new OutputStreamWriter(server.getOutputStream());
        try {
            // "Done (" marks the end of startup, so the log up to it must include the enabling
            // line.
            assertTrue(readUntil(out, "Done (").contains("Enabling MinetopiaUtils"));
            console.write("mtutils help\n");
            console.flush();
            // The console is not a player, so this answer shows that the command reached the
            // plug-in.
            readUntil(out, "You must be a player to do this!");
            // The config, loaded and saved again by the plug-in
            assertTrue(new String(Files.readAllBytes(config.toPath())).contains("\n  database: minetopia_test\n"));
            List<String> tables = Game.tables(db);
            assertTrue(tables.containsAll(Arrays.asList("contacts", "mobile", "providers", "mobilemsg")), tables.toString());
        } finally {
            console.write("stop\n");
            console.flush();
            // The server is killed if stopping takes more than 60 seconds.
            if (!server.waitFor(60, TimeUnit.SECONDS)) server.destroyForcibly();
        }
    }
}
