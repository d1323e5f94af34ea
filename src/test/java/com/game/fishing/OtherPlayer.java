/*
 * Acts as a second client for the tests. It connects to AppHost's server and decodes the greeting
 * with key 0 to learn the session key. It then starts a daemon reader that decodes every later
 * frame into got. Commands go out through send, and answers are picked from got by waitFor, which
 * advances seen so each answer is consumed once. The constructor logs in and returns only after
 * the "aauth/0" reply; close ends the socket, which also stops the reader.
 */
package com.game.fishing;

import static org.junit.Assert.fail;

import com.game.fishing.util.Crypto;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A second player on its own socket, as another device: the server's framing with the project's Crypto. */
final class OtherPlayer implements AutoCloseable {
	final Socket socket;
	final List<String> got = new CopyOnWriteArrayList<>();
	final int key;
	volatile boolean closed;
	private int seen; // got's messages before this index are behind the last one waitFor returned

	/** Connects to the stand-in and logs in by name. */
	OtherPlayer(String name) throws IOException {
		socket = new Socket("127.0.0.1", AppHost.server.getPort());
		DataInputStream in = new DataInputStream(socket.getInputStream());
		String hello = Crypto.decode(read(in), 0);
		// The session key is the number after the last 'O' in the greeting.
		key = Integer.parseInt(hello.substring(hello.lastIndexOf('O') + 1));
		// The reader starts before the first send, so no answer can arrive unread.
		Thread t = new Thread(() -> {
			try {
				while (true) got.add(Crypto.decode(read(in), key));
			} catch (IOException e) {
				// Set when a read fails, including after close ends the socket.
				closed = true;
			}
		});
		t.setDaemon(true);
		t.start();
		send("aauth/" + name + "/hash/1.0.2.5/1.0");
		waitFor("aauth/0");
	}

	private static String read(DataInputStream in) throws IOException {
		byte[] head = new byte[4];
		in.readFully(head);
		// Each frame is a four-byte little-endian length followed by that many UTF-8 bytes.
		// readFully blocks until all of them are in, so frames split by TCP are joined here.
		byte[] data = new byte[ByteBuffer.wrap(head).order(ByteOrder.LITTLE_ENDIAN).getInt()];
		in.readFully(data);
		return new String(data, StandardCharsets.UTF_8);
	}

	void send(String text) throws IOException {
		byte[] data = Crypto.encrypt(text, key).getBytes(StandardCharsets.UTF_8);
		OutputStream out = socket.getOutputStream();
		out.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(data.length).array());
		out.write(data);
		out.flush();
	}

	/** The next message, after the one last returned here, that starts with the prefix (within 15 s). */
	String waitFor(String prefix) {
		long deadline = System.currentTimeMillis() + 15000;
		while (true) {
			// Messages between seen and a later match are passed over for good once that match is
			// returned.
			for (int i = seen; i < got.size(); i++)
				if (got.get(i).startsWith(prefix)) {
					seen = i + 1;
					return got.get(i);
				}
			// fail throws an AssertionError once 15 s have passed, so a missing answer ends the
			// test instead of hanging it.
			if (System.currentTimeMillis() > deadline) fail("timed out waiting for " + prefix);
			try { Thread.sleep(2); } catch (InterruptedException e) { throw new RuntimeException(e); }
		}
	}

	/** Travels to the place. */
	void go(String place) throws IOException {
		send("go/1/" + place);
		waitFor("go/ok");
	}

	@Override
	public void close() throws IOException {
		socket.close();
	}
}
