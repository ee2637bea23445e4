/*
 * Runs eBankPwd.main and checks its standard output: a pin1 line, an acc1 line and a bracketed pwd
 * value, each ended by the platform line separator.
 */
package Main;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

/** Runs eBankPwd with the stand-in native library (stubs/ebank.c) on java.library.path. */
public class EBankPwdTest {
	@Test
	public void printsPinAccountAndThePinBlockOfTheNativeLibrary() {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// Autoflush sends every println to the buffer before the assertion reads it.
		System.setOut(new PrintStream(buffer, true));
		try {
			eBankPwd.main(new String[0]);
		} finally {
			// Restored in finally so that an exception from main does not leave System.out
			// redirected for later tests.
			System.setOut(out);
		}
		String ls = System.lineSeparator();
		assertEquals("pin1:111111" + ls + "acc1:021302010100000143" + ls + "pwd:[06113101EFFFFFEB]" + ls, buffer.toString());
	}
}
