/*
 * Produces a rough CPU throughput figure by timing a fixed number of rounds, each doing one string
 * concatenation and one regex replacement. The elapsed wall-clock time is turned into rounds per
 * second, printed to standard output and returned as formatted text. benchmark is the only public
 * entry point.
 */
package com.priletro.util;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class QuickBenchmark {
    private static final int REPS = 200000;
    private static final String PART1 = "for a real test, make this big";
    private static final String PART2 = "so that we can see GC effects";
    private static final String REGEX = "XXX";
    private static final String REPL = " -- ";
    /**
     * The template holds the pattern exactly once, so each replacement substitutes a single match.
     */
    private static final String TEMPLATE = PART1 + REGEX + PART2;

    public static String benchmark(){
        long start = System.currentTimeMillis();
        executeActions(REPS);
        final long elapsed = (System.currentTimeMillis() - start);
        // Microseconds per round is elapsed * 1000 / REPS; a 400 ms run gives 2.0.
        System.out.println("Elapsed time = " + elapsed + "ms (" + (elapsed * 1000 / (double)REPS) + "microseconds per execution)");
        // The score is rounds per second. For example, 200,000 rounds in 400 ms gives 500,000,
        // formatted as "500,000.00 MEPS". A run measured as 0 ms divides by zero in double
        // arithmetic and yields Infinity.
        double score = REPS * 1000.0 / elapsed;
        NumberFormat formatter = new DecimalFormat("#,#00.00");
        return formatter.format(score) + " MEPS";
    }


    private static void executeActions(long iterations) {
        for (int ii = 0; ii < iterations; ii++) {
            executeConcat(PART1, PART2, REPL);
            executeReplace(TEMPLATE, REGEX, REPL);
        }
    }

    private static void executeReplace(String template, String regex, String repl) {
        // replaceAll compiles the pattern on every call, so each round also times regex
        // compilation. The trimmed result is discarded; only the work done counts.
        String s = template.replaceAll(regex, repl);
        s.trim();
    }

    private static void executeConcat(String part1, String part2, String repl) {
        String s = part1 + repl + part2;
        s.trim();
    }
}
