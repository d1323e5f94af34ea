/*
 * Parses a server reply given as strings: the first entry marks success, and the remaining entries
 * become messages.
 */
package com.game.mrr.account;

public final class AuthResult {

	boolean success;
	String[] messages;

	public AuthResult(String[] rawData) {

		try {
			// With fewer than two entries this fails, so messages always holds at least one
			// element.
			if (rawData == null || rawData.length < 2) {
				throw new Exception("Неверные данные");
			}

			// Only a case-insensitive "true" counts, so ["TRUE", "Done"] gives success true and
			// messages ["Done"].
			this.success = rawData[0].equalsIgnoreCase("true");

			this.messages = new String[rawData.length - 1];
			System.arraycopy(rawData, 1, messages, 0, messages.length);
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	// пробрасывает проверяемое исключение без объявления в сигнатуре
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {

		throw (T) thrown;
	}
}
