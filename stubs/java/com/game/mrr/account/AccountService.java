// A plain stand-in for the game's sign-up service: it contacts nothing and answers from its input
// alone.
package com.game.mrr.account;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

final class AccountService {

	static AuthResult createAccount(String loginBase64, String email) {
		String login = new String(Base64.decode(loginBase64, Base64.DEFAULT), StandardCharsets.UTF_8);
		if (login.length() < 2) {
			return new AuthResult(new String[] { "false", "Логин должен содержать не менее 2 символов." });
		}
		if (email.indexOf('@') < 0) {
			return new AuthResult(new String[] { "false", "Неверный адрес e-mail." });
		}
		return new AuthResult(new String[] { "true", "Аккаунт " + login + " создан, пароль отправлен на " + email + "." });
	}
}
