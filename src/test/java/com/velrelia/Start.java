/*
 * Replays a user session from a steps file named by the steps system property: it launches the
 * app, prints the screen, then runs each step in order on the same Phone and prints the screen
 * after every step. Empty lines and lines starting with # are skipped, and an unknown step word
 * stops the run with an exception.
 */
package com.velrelia;

import android.content.Intent;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the app as a user would, with the school server stand-in and the proxy set.
 * mvn -q test -Dtest=Start [-Dsteps=FILE]; each line of FILE is one step:
 * type ID TEXT | tap ID-OR-TEXT | pick SPINNER-ID ITEM | back | offline | online | sql STATEMENT (a SELECT prints its rows) |
 * launch (the launcher icon again) | push TITLE|MESSAGE|MESSAGENOTSHOW (a tap on a notification) |
 * done ID (the keyboard's Done) | token VALUE | message TITLE|MESSAGE|MESSAGENOTSHOW (from the push service)
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        String file = System.getProperty("steps");
        // An unset or empty property gives no steps, so the run only prints the launch screen.
        List<String> steps = file == null || file.isEmpty() ? Collections.<String>emptyList() : Files.readAllLines(Paths.get(file));
        Phone phone = new Phone().launch(null);
        System.out.println(phone.print());
        for (String step : steps) {
            // Splitting into at most three parts keeps the spaces inside a type step's text; tap,
            // sql, push and message instead take the whole rest of the line by cutting off their
            // own word and the space after it.
            String[] w = step.trim().split(" ", 3);
            if (w[0].isEmpty() || w[0].startsWith("#")) continue;
            System.out.println("> " + step.trim());
            switch (w[0]) {
                case "type": phone.type(w[1], w.length > 2 ? w[2] : ""); break;
                case "tap": phone.tap(step.trim().substring(4)); break;
                case "pick": phone.pick(w[1], w[2]); break;
                case "back": phone.back(); break;
                case "offline": phone.offline(); break;
                case "online": phone.online(); break;
                case "sql":
                    // Only a statement whose first word is SELECT has its rows printed; anything
                    // else is run for its effect alone.
                    if (w[1].equalsIgnoreCase("SELECT")) System.out.println(phone.server.query(step.trim().substring(4)));
                    else phone.server.sql(step.trim().substring(4));
                    break;
                case "launch": phone.launch(null); break;
                // The -1 limit keeps trailing empty fields, so 'push A|B|' still yields the three
                // parts notification reads.
                case "push": phone.launch(notification(step.trim().substring(5).split("\\|", -1))); break;
                case "done": phone.done(w[1]); break;
                case "token": phone.token(w[1]); break;
                case "message": phone.receive(step.trim().substring(8).split("\\|", -1)); break;
                default: throw new IllegalArgumentException("unknown step: " + step);
            }
            System.out.println(phone.print());
        }
    }

    /**
     * Builds the intent a notification tap carries, putting the first three parts into the title,
     * message and MessageNotShow extras; fewer than three parts throw
     * ArrayIndexOutOfBoundsException.
     */
    static Intent notification(String[] data) {
        Intent tap = new Intent();
        tap.putExtra("title", data[0]);
        tap.putExtra("message", data[1]);
        tap.putExtra("MessageNotShow", data[2]);
        return tap;
    }
}
