/*
 * Drives login end to end through AppHost's helpers. Each test reaches the login form, then either
 * enters the game against AppHost's server or points the client at a socket it controls, to
 * provoke refusals, timeouts, split frames and resets. The assertions read GameSettings.isLoggedIn
 * and SocketService.connected, the toasts shown, and the services stopped on exit. The @After step
 * calls hideProgress on any Auth still on the activity stack. exits catches System.exit through a
 * temporary SecurityManager.
 */
package com.game.fishing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.game.mrr.account.CreateAccountDialog;

import java.io.IOException;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class LoginTest extends AppHost {
	@Test
	public void loginReachesBaseScreen() {
		baza base = toBase("Лещевед");
		assertTrue(GameSettings.isLoggedIn);
		assertTrue(toastShown("Привет, Лещевед"));
		assertEquals("Лещевед", app.getSharedPreferences("AndroidMRR", 0).getString("plname", ""));
		// Leaving and logging in again with the button reaches the server that the menu named.
		base.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitUntil("back to the login form", () -> top() instanceof Auth);
		assertFalse(toastShown("exit"));
		button(top(), "Войти").performClick();
		open(baza.class);
		assertTrue(GameSettings.isLoggedIn);
	}

	@Test
	public void formRefusesShortNameAndEmptyPassword() {
		// The one-letter name is refused first, before the password is looked at.
		Auth auth = loginForm("Я", "secret");
		button(auth, "Войти").performClick();
		assertTrue(toastShown("Введите логин"));
		((TextView) auth.findViewById(R.id.playerName)).setText("Язь");
		((TextView) auth.findViewById(R.id.playerPasswords)).setText("");
		button(auth, "Войти").performClick();
		assertTrue(toastShown("Введите имя"));
		// Neither refusal opens a connection.
		assertFalse(SocketService.connected);
	}

	@Test
	public void wrongPasswordShowsServersText() {
		baza base = toBase("Судак");
		base.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitUntil("back to the login form", () -> top() instanceof Auth);
		Auth auth = (Auth) top();
		((TextView) auth.findViewById(R.id.playerPasswords)).setText("wrong");
		// Points the form back at AppHost's server with a wrong password, so the refusal comes
		// from the server's answer.
		connect(auth, String.valueOf(server.getPort()));
		waitToast("Неверный пароль");
		assertFalse(GameSettings.isLoggedIn);
	}

	@Test
	public void aauthNotPossibleDropsConnection() {
		// The name contains a slash. The test expects an error toast and then a dropped
		// connection.
		connect(loginForm("Лещ/Карп", "secret"), String.valueOf(server.getPort()));
		waitToast("Ошибка входа, попробуйте выйти из игры и зайти снова");
		waitUntil("disconnect", () -> !SocketService.connected);
		assertFalse(GameSettings.isLoggedIn);
	}

	@Test
	public void unreachableServerShowsReason() throws Exception {
		int port;
		// Binds an ephemeral port and closes it at once, so nothing listens there when the client
		// connects. Ports above 65000 are drawn again.
		do {
			try (ServerSocket free = new ServerSocket(0)) { port = free.getLocalPort(); }
		} while (port > 65000);
		connect(loginForm("Голавль", "secret"), String.valueOf(port));
		waitToast("Невозможно соединиться");
		assertFalse(GameSettings.isLoggedIn);
	}

	@Test
	public void silentServerTimesOut() throws Exception {
		List<Socket> accepted = new ArrayList<>();
		try (ServerSocket silent = new ServerSocket(0)) {
			// Accepts on a daemon thread and never writes, so the client connects but no handshake
			// arrives before its timeout fires. The accepted socket is kept only so it can be
			// closed at the end.
			Thread t = new Thread(() -> {
				try { accepted.add(silent.accept()); } catch (Exception ignored) { }
			});
			t.setDaemon(true);
			t.start();
			connect(loginForm("Жерех", "secret"), String.valueOf(silent.getLocalPort()));
			waitUntil("connection", () -> SocketService.connected);
			waitToast("Соединение потеряно, превышен таймаут");
			assertFalse(SocketService.connected);
			for (Socket s : accepted) s.close();
		}
	}

	@Test
	public void headerInTwoPiecesThenConnectionReset() throws Exception {
		try (ServerSocket plain = new ServerSocket(0)) {
			connect(loginForm("Ёрш", "secret"), String.valueOf(plain.getLocalPort()));
			waitUntil("connection", () -> SocketService.connected);
			try (Socket s = plain.accept()) {
				OutputStream out = s.getOutputStream();
				out.write(12); // the handshake's length comes in two pieces, as TCP may split it
				out.flush();
				// The pause makes the first length byte arrive on its own, so the client must keep
				// reading until all four length bytes are in.
				Thread.sleep(200);
				// Together with the first byte, these form the little-endian length 12, which is
				// the size of the text written next.
				out.write(new byte[3]);
				out.write("00000111O1O0".getBytes(StandardCharsets.UTF_8)); // key 0 leaves text as it is
				out.flush();
				// Waits until the client has sent its own message before answering it.
				waitUntil("aauth", () -> { try { return s.getInputStream().available() > 0; } catch (IOException e) { return false; } });
				// Little-endian length 7, the byte count of the answer "aauth/0" that follows.
				out.write(new byte[] {7, 0, 0, 0});
				out.write("aauth/0".getBytes(StandardCharsets.UTF_8));
				out.flush();
				waitUntil("login", () -> GameSettings.isLoggedIn);
				s.setSoLinger(true, 0); // the close resets the connection
			}
			// The reset must lead the client to mark itself disconnected.
			waitUntil("disconnect", () -> !SocketService.connected);
		}
	}

	@Test
	public void outOfRangeAddressIsRefused() {
		Auth auth = loginForm("Линь", "secret");
		// 70000 is beyond the 0–65535 TCP port range. It is refused locally, the form dialog stays
		// open and nothing connects.
		connect(auth, "70000");
		assertTrue(toastShown("Не корректные IP:PORT"));
		assertTrue(dialog().isShowing());
		assertFalse(SocketService.connected);
	}

	@Test
	public void registrationLinkCreatesAccount() {
		tapSplash(launch());
		Auth auth = open(Auth.class);
		click(auth.getWindow().getDecorView(), R.id.auth_reg);
		Dialog d = dialog();
		assertTrue(d instanceof CreateAccountDialog);
		// Creating with empty fields is refused first. Filling login and email then produces the
		// confirmation toast and closes the dialog.
		click(d.getWindow().getDecorView(), R.id.accountcreate);
		assertTrue(toastShown("Заполните все поля."));
		((TextView) d.findViewById(R.id.accountlogin)).setText("Карась");
		((TextView) d.findViewById(R.id.accountemail)).setText("karas@example.org");
		click(d.getWindow().getDecorView(), R.id.accountcreate);
		assertTrue(toastShown("Аккаунт Карась создан, пароль отправлен на karas@example.org."));
		assertFalse(d.isShowing());
		// Opening registration again gives a dialog that is showing, and its cancel button closes
		// it.
		click(auth.getWindow().getDecorView(), R.id.auth_reg);
		Dialog again = dialog();
		assertTrue(again.isShowing());
		click(again.getWindow().getDecorView(), R.id.accountcancel);
		assertFalse(again.isShowing());
	}

	@Test
	public void quitStopsBothServices() {
		tapSplash(launch());
		Auth auth = open(Auth.class);
		assertTrue(exits(() -> button(auth, "Выход").performClick()));
		// stoppedServices drains the queue of stopped services. The second exit is therefore
		// checked only against the services it stopped, in the same order.
		assertEquals(List.of(TimeService.class.getName(), SocketService.class.getName()), stoppedServices());
		assertTrue(exits(() -> auth.onKeyDown(KeyEvent.KEYCODE_BACK,
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))));
		assertEquals(List.of(TimeService.class.getName(), SocketService.class.getName()), stoppedServices());
	}

	/** A pending login timer would fire into a later test. */
	@After
	public void cancelLoginTimer() {
		for (ActivityController<? extends Activity> c : stack) {
			// Every Auth on the stack is covered, not only the top one.
			if (c.get() instanceof Auth) ((Auth) c.get()).hideProgress();
		}
	}

	private static View button(Activity a, String label) {
		ArrayList<View> found = new ArrayList<>();
		// FIND_VIEWS_WITH_TEXT matches any view whose text contains the label, ignoring case. The
		// assertion of exactly one match therefore fails on an ambiguous label as well as on a
		// missing one.
		a.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
		assertEquals(label, 1, found.size());
		return found.get(0);
	}

	private List<String> stoppedServices() {
		List<String> names = new ArrayList<>();
		Intent i;
		while ((i = shadowOf(app).getNextStoppedService()) != null) names.add(i.getComponent().getClassName());
		return names;
	}

	/**
	 * Extends SecurityException, so it can be thrown from checkExit and then recognised among
	 * other runtime exceptions.
	 */
	private static final class ExitCalled extends SecurityException { }

	/** Runs the action with System.exit intercepted; true if it asked to exit. */
	private static boolean exits(Runnable action) {
		SecurityManager previous = System.getSecurityManager();
		// Every other permission check is allowed, so only exit behaves differently while the
		// action runs.
		System.setSecurityManager(new SecurityManager() {
			@Override public void checkPermission(Permission perm) { }
			@Override public void checkPermission(Permission perm, Object context) { }
			@Override public void checkExit(int status) { throw new ExitCalled(); }
		});
		try {
			action.run();
			return false;
		} catch (RuntimeException e) {
			// The cause chain is searched because the exit may come out wrapped in another
			// exception. Any other exception is rethrown.
			for (Throwable t = e; t != null; t = t.getCause()) if (t instanceof ExitCalled) return true;
			throw e;
		} finally {
			// The previous manager is restored even when the action throws.
			System.setSecurityManager(previous);
		}
	}
}
