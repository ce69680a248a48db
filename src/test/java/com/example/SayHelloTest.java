/*
 * Checks that SayHello.sayHello both returns its greeting and prints it once, followed by the
 * platform line separator, by swapping System.out for an in-memory stream during the call.
 */
package com.example;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class SayHelloTest {

    @Test
    public void sayHelloPrintsAndReturnsTheGreeting() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            assertEquals("This is solrj-ext speaking.", SayHello.sayHello());
        } finally {
            // The original stream is put back in finally, so a failed assertion cannot leave later
            // tests printing into the buffer.
            System.setOut(out);
        }
        assertEquals("This is solrj-ext speaking." + System.lineSeparator(), printed.toString());
    }
}
