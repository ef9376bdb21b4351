// Stand-in server console (not Bukkit API): `java standin.Console PLUGIN...` starts the server in the current
// folder, ticks 20 times a second and runs each line typed on stdin:
//   NAME: /command args     player NAME runs it (joins on first use)     /command args   the console runs it
//   NAME: tab /command args the completions offered (a trailing space completes an empty argument)
//   NAME: quit | op NAME | deop NAME | perm NAME node [true|false] | tick N | stop
// plus the player actions and server lines in the two switches below. End of input stops the server.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.entity.Player;

public final class Console {
    private static final Pattern PLAYER_LINE = Pattern.compile("([A-Za-z0-9_]{1,16}): (.*)");
    private static final String EOF = "\u0000EOF";

    private Console() {
    }

    public static void main(String[] args) throws InterruptedException {
        File[] plugins = new File[args.length];
        for (int i = 0; i < args.length; i++) plugins[i] = new File(args[i]);
        StandIn s = StandIn.start(new File("."), plugins);
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) lines.add(line);
            } catch (IOException ignored) {
            }
            lines.add(EOF);
        }, "StandIn console reader");
        reader.setDaemon(true);
        reader.start();
        long nextTick = System.nanoTime();
        while (!s.isStopped()) {
            String line = lines.poll(Math.max(0, nextTick - System.nanoTime()), TimeUnit.NANOSECONDS);
            if (line != null) {
                if (line.equals(EOF)) line = "stop";
                System.out.println("> " + line);
                run(s, line);
            } else {
                s.server().tick();
                nextTick += 50_000_000L;
            }
        }
        System.exit(0);
    }

    /** Runs one console line as typed. */
    public static void run(StandIn s, String line) {
        line = line.replace("\r", "").stripLeading();
        if (line.isBlank() || line.startsWith("#")) return;
        Server server = s.server();
        Matcher m = PLAYER_LINE.matcher(line);
        if (m.matches()) {
            player(s, s.player(m.group(1)), m.group(2));
            return;
        }
        if (line.startsWith("/")) {
            server.dispatchCommand(server.getConsoleSender(), line.substring(1).trim());
            return;
        }
        String[] a = line.trim().split("\\s+");
        switch (a[0]) {
            case "op":
            case "deop": {
                OfflinePlayer p = server.getOfflinePlayer(a[1]);
                p.setOp(a[0].equals("op"));
                System.out.println("[server] " + (a[0].equals("op") ? "Made " + a[1] + " a server operator" : "Made " + a[1] + " no longer a server operator"));
                break;
            }
            case "perm": {
                boolean value = a.length < 4 || Boolean.parseBoolean(a[3]);
                s.player(a[1]).addAttachment(null, a[2], value);
                System.out.println("[server] Set " + a[2] + " to " + value + " for " + a[1]);
                break;
            }
            case "tick":
                s.tick(Integer.parseInt(a[1]));
                break;
            case "stop":
                s.stop();
                break;
            // server lines of the plug-ins' jobs: one case each
            default:
                System.out.println("[server] Unknown line: " + line);
        }
    }

    /** A player's line: a command, or one of the actions a player takes. */
    private static void player(StandIn s, Player p, String rest) {
        if (rest.startsWith("/")) {
            p.performCommand(rest.substring(1).trim());
            return;
        }
        String[] a = rest.trim().split("\\s+");
        switch (a[0]) {
            case "tab": {
                String commandLine = rest.stripLeading().substring(3).stripLeading();
                if (commandLine.startsWith("/")) commandLine = commandLine.substring(1);
                List<String> completions = s.server().tabComplete(p, commandLine);
                System.out.println("[" + p.getName() + " tab] " + String.join(", ", completions));
                break;
            }
            case "quit":
                s.server().quit(p);
                break;
            // player actions of the plug-ins' jobs: one case each
            default:
                System.out.println("[server] Unknown action: " + rest);
        }
    }
}
