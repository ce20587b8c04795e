/*
 * Runs the program's main method as a new user with no licence and follows it from the licence
 * message to the activation dialog. Closing that dialog must end the program with status 0, which
 * is seen through the exit trap.
 */
package lanvaza;

import static lanvaza.TestSupport.*;
import static org.junit.Assert.*;

import com.wellabex.lanvaza.main.StartLanvaZa;

import java.awt.Window;
import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A new user's first start: no licence, so the program asks for activation and ends on Close.
 */
public class FirstStartTest {
	@BeforeClass
	public static void newUser() throws Exception {
		freshHome();
		// System.exit now throws and stores its status in exitStatus instead of stopping the test
		// run.
		trapExit();
	}

	@Test(timeout = 60000)
	public void firstStartSaysTheLicenceIsInvalidOpensActivationAndCloseEndsTheProgram() throws Exception {
		// main runs on its own thread, because it waits on dialogs and finally calls exit.
		new Thread(() -> StartLanvaZa.main(new String[0])).start();

		Window message = windowWith("Your licence is invalid or missing");
		// By the time the message appears, the splash progress has reached at least 20 and the
		// user folders exist.
		assertTrue(StartLanvaZa.getInstance().progressBar.getValue() >= 20);
		File userDir = new File(System.getProperty("user.home"), ".lanvaza");
		assertTrue(new File(userDir, "data/tmp").isDirectory());
		assertTrue(new File(userDir, "lanvaza_err.txt").isFile());
		press(message, "OK");

		ActivationDialog dialog = window(ActivationDialog.class, d -> true);
		assertTrue(onEdt(() -> text(dialog)).contains("Please enter the purchase ID"));
		// With nothing entered yet, activation is not possible.
		assertFalse(dialog.activateButton.isEnabled());
		assertFalse(dialog.accepted);
		press(dialog, "Close");
		waitUntil(() -> exitStatus != null);
		// Close must end the program with status 0.
		assertEquals(0, (int) exitStatus);
	}
}
