/*
 * Drives the registration screen through its form and checks how each attempt ends. Every test
 * fills the five fields through signUp, presses register, and then reads one outcome. A local
 * check ends in a toast, a server answer ends in a message dialog, and a success finishes the
 * screen. The cases cover each validation rule, an email already in use, an HTML error page
 * returned where an answer was expected, and a sign-up whose new account can then log in.
 */
package com.renvirio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.renvirio.activity.RegisterActivity;
import com.renvirio.network.ApiClient;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class RegisterTest extends AppTest {

    /**
     * Launches a new RegisterActivity on every call, so no field text carries over from one case
     * to the next. Empty strings are typed as given, which is how a field is left blank. The
     * activity is returned so a caller can check whether it finished.
     */
    private static RegisterActivity signUp(String name, String email, String phone, String password, String confirmation) {
        RegisterActivity register = launch(RegisterActivity.class);
        type(register, R.id.et_register_name, name);
        type(register, R.id.et_register_email, email);
        type(register, R.id.et_register_phone, phone);
        type(register, R.id.et_register_password, password);
        type(register, R.id.et_register_confirm_password, confirmation);
        click(register, R.id.btn_register);
        return register;
    }

    @Test
    public void eachRuleOfTheFormStopsTheSignUp() {
        // Each case changes one field from the case before it, so the toast shows which check
        // fires first. The order these cases prove is: blank form, name, email, password,
        // confirmation, match, then contact number.
        signUp("", "", "", "", "");
        assertEquals("Please enter the required fields", toast());
        signUp("", "new@school.example", "", "abc", "abc");
        assertEquals("Please enter the name", toast());
        // A digit in the name is rejected, while letters with a space between them pass.
        signUp("Ravi 2", "new@school.example", "", "abc", "abc");
        assertEquals("Please enter valid name", toast());
        signUp("Ravi Shah", "", "", "abc", "abc");
        assertEquals("Please enter an email", toast());
        signUp("Ravi Shah", "new@", "", "abc", "abc");
        assertEquals("Please enter valid email address", toast());
        // A two-character password is reported as not entered, while three characters ("abc")
        // pass.
        signUp("Ravi Shah", "new@school.example", "", "ab", "abc");
        assertEquals("Please enter password", toast());
        // Spaces around a two-letter confirmation do not make it pass.
        signUp("Ravi Shah", "new@school.example", "", "abc", "  ab ");
        assertEquals("Please enter confirm password", toast());
        signUp("Ravi Shah", "new@school.example", "", "abc", "abd");
        assertEquals("Password and confirm password must be same", toast());
        // The contact number is optional, since every earlier case left it empty and got past that
        // check. Five digits are rejected, while the ten digits in the success test are accepted.
        signUp("Ravi Shah", "new@school.example", "12345", "abc", "abc");
        assertEquals("Please enter valid contact number", toast());
        // Every case above stopped at a toast, so no message dialog was opened.
        assertNull(messageDialog());
    }

    @Test
    public void aTakenEmailShowsTheServersMessage() {
        // The TEACHER account already exists on the test server, so the server's refusal is shown
        // in a dialog with the email in it.
        signUp("Ravi Shah", TEACHER, "", "abc", "abc");
        assertEquals("The email " + TEACHER + " is already registered.", waitForMessage());
    }

    @Test
    public void anErrorPageInsteadOfAnAnswerIsToldAsAFailure() throws Exception {
        // Port 0 lets the system choose a free loopback port, and the real port is read back from
        // getAddress when the base URL is built.
        HttpServer gateway = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Every path answers 502 with an HTML page, so the app receives a body that is not the
        // answer it expects and must show the general failure message.
        gateway.createContext("/", exchange -> {
            byte[] page = "<html><body>502 Bad Gateway</body></html>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(502, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        gateway.start();
        // The base URL is stored before signUp launches the screen, so the request goes to this
        // gateway. commit writes synchronously, so the value is in place before the activity reads
        // it.
        app().getSharedPreferences(ApiClient.SETTINGS, 0).edit()
                .putString(ApiClient.BASE_URL, "http://localhost:" + gateway.getAddress().getPort() + "/").commit();
        // The finally block stops the gateway even when the assertion fails, which frees the port
        // for later tests.
        try {
            signUp("Ravi Shah", "ravi@school.example", "", "abc", "abc");
            assertEquals("Something went wrong", waitForMessage());
        } finally {
            gateway.stop(0);
        }
    }

    @Test
    public void aSignUpIsConfirmedAndGoesBackAndTheAccountLogsIn() {
        RegisterActivity register = signUp("Ravi Shah", "ravi@school.example", "9123456780", "abc", "abc");
        assertEquals("You have successfully registered", waitForMessage());
        // Confirming the dialog finishes the register screen, and logging in with the new
        // credentials proves the server created the account.
        pressOk();
        assertTrue(register.isFinishing());
        logIn("ravi@school.example", "abc");
    }
}
