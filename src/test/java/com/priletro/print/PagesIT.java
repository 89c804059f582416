/*
 * Integration checks that fetch pages from a server on localhost port 8080 and look for marker
 * text in the returned HTML.
 */
package com.priletro.print;

import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import org.junit.Test;

public class PagesIT {

    private static String get(String path) throws Exception {
        try (InputStream in = new URL("http://localhost:8080" + path).openStream();
             Scanner scanner = new Scanner(in, "UTF-8")) {
            // The \A delimiter makes next() return the whole stream as one token.
            return scanner.useDelimiter("\\A").next();
        }
    }

    @Test
    public void planningShowsTheFirstBooksWithAPaginator() throws Exception {
        String page = get("/");
        assertTrue(page.contains("MOSELLE  PJ,  Est"));
        assertTrue(page.contains("ui-paginator"));
    }

    @Test
    public void sysinfoShowsTheServerAndACpuScore() throws Exception {
        String page = get("/sysinfo.xhtml");
        // The sysinfo page must name the server and show the CPU score unit.
        assertTrue(page.contains("jetty/9.4"));
        assertTrue(page.contains("MEPS"));
    }
}
