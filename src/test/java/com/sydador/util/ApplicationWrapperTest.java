/*
 * Checks that the wrapper reads a port and a class name from its arguments, then runs that class's
 * main with the remaining arguments while keeping the port bound. Afterwards the port must be free
 * again. This class is its own target: its main records the arguments and probes the port, and
 * static fields carry what it saw back to the test.
 */
package com.sydador.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.net.ServerSocket;

import org.junit.Test;

public class ApplicationWrapperTest {
	private static final int PORT = 9173;
	private static String[] received;
	private static boolean portHeld;

	public static void main(String[] args) {
		received = args;
		try {
			// Binding fails only while something else holds the port, which the test takes as
			// proof that the wrapper bound it.
			new ServerSocket(PORT).close();
		} catch (IOException e) {
			portHeld = true;
		}
	}

	@Test
	public void runsMainOfNamedClassWhileHoldingPort() throws Exception {
		ApplicationWrapper.main(new String[] { String.valueOf(PORT),
				ApplicationWrapperTest.class.getName(), "a", "b" });
		assertArrayEquals(new String[] { "a", "b" }, received);
		assertTrue(portHeld);
		// the port is let go afterwards
		new ServerSocket(PORT).close();
	}

	@Test
	public void refusesMissingArgumentsAndPortOutOfRange() throws Exception {
		String name = ApplicationWrapperTest.class.getName();
		// The wrapper is expected to refuse each of these: no arguments, a port without a class
		// name, and the ports 1024 and 10000 given with a valid class.
		String[][] calls = { null, { "9173" }, { "1024", name }, { "10000", name } };
		for (String[] args : calls) {
			try {
				ApplicationWrapper.main(args);
				// fail throws an AssertionError, which is not a RuntimeException, so an accepted
				// call escapes the catch below and fails the test.
				fail("accepted " + args);
			} catch (RuntimeException expected) {
			}
		}
	}
}
