/*
 * Drives the SDK's sign-in screens end to end under Robolectric. Views are found by their hint or
 * label text, and results are checked through Unity callbacks, toasts and the saved-account store.
 * Every account name carries a per-run suffix because the server keeps accounts between tests.
 * Verification codes are read back from the test server, and the one-minute resend wait is skipped
 * by zeroing the countdown timestamps in SPUtils.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.a.sdk.SDK;
import com.a.sdk.bean.User;
import com.a.sdk.manager.UserLoginManager;
import com.a.sdk.utils.EnDeHelp;
import com.a.sdk.utils.SPUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Account, phone and e-mail sign-in, registration, the saved-account dropdown and password reset. */
public class AccountTest extends AppTestBase {
    /** Server accounts outlive a test, so every name carries this. */
    private final String u = Long.toString(System.nanoTime() % 100000000L);

    @Test
    public void accountLoginRefusesWrongPasswordThenSucceeds() {
        launchAndInit();
        register("Account", "acc" + u, "secret1");
        logout();
        // After logout, reopening the login screen must prefill the account registered last.
        act.CsEvent("Login");
        tap("Account");
        assertEquals("acc" + u, text("Account"));
        type("Password", "wrong12");
        EditText password = (EditText) find("Password");
        // Inserting one character at position 2 must leave the cursor right after it, at 3, not at
        // the end. The password is then retyped so the wrong value is intact.
        password.setSelection(2);
        password.getText().insert(2, "x");
        assertEquals("typing mid-text keeps the cursor there", 3, password.getSelectionStart());
        type("Password", "wrong12");
        tap("Log in");
        // The refused attempt must show the toast and send no LoginSuccess to Unity.
        awaitToast("Wrong account or password");
        assertFalse(unity().toString().contains("LoginSuccess"));
        type("Password", "secret1");
        tap("Log in");
        awaitUnity("LoginSuccess");
        assertEquals("acc" + u, SDK.getInstance().getUser().getUsername());
    }

    @Test
    public void savedAccountDropdownListsPicksAndDeletes() {
        launchAndInit();
        register("Account", "ann" + u, "annpass1");
        logout();
        register("Account", "bob" + u, "bobpass1");
        logout();
        act.CsEvent("Login");
        tap("Account");
        // The most recently registered account is the one prefilled.
        assertEquals("bob" + u, text("Account"));
        openDropdown();
        List<String> s = screen();
        // The dropdown rows are the last four texts on screen, newest first, each followed by its
        // Delete button.
        assertEquals(Arrays.asList("bob" + u, "Delete", "ann" + u, "Delete"), s.subList(s.size() - 4, s.size()));
        // The name text is not clickable itself, so the loop climbs to the row that handles the
        // click.
        View ann = find("ann" + u);
        while (!ann.isClickable()) ann = (View) ann.getParent();
        ann.performClick();
        idle();
        assertEquals("ann" + u, text("Account"));
        // Picking a saved account also restores its stored password.
        assertEquals("annpass1", text("Password"));
        // Reopens the list and presses the second child of bob's row, its Delete button.
        openDropdown();
        ((ViewGroup) find("bob" + u).getParent()).getChildAt(1).performClick();
        idle();
        // Deleting bob leaves ann as the only saved account, so Log in signs in as ann.
        assertEquals(Arrays.asList("ann" + u), savedNames());
        tap("Log in");
        awaitUnity("LoginSuccess");
        assertEquals("ann" + u, SDK.getInstance().getUser().getUsername());
    }

    @Test
    public void phoneLoginWithCodeToPickedCountry() {
        launchAndInit();
        String phone = "555" + u;
        register("Phone", phone, "phone12");
        logout();
        act.CsEvent("Login");
        tap("Account");
        tap("Phone");
        // Tapping the current country code, +1, opens the country picker.
        tap("+1");
        View close = find("ColseView");
        // The picker's close button must sit in the right half of its parent.
        assertTrue("close on the trailing side", close.getLeft() > ((View) close.getParent()).getWidth() / 2);
        type("Search", "kor");
        // Search text must be shown as typed, not masked like a password.
        assertFalse(((TextView) find("kor")).getTransformationMethod() instanceof PasswordTransformationMethod);
        waitFor("only Korea listed", () -> find("Korea +82") != null && find("China") == null && find("Japan") == null);
        tap("Korea +82");
        waitFor("+82 chosen", () -> find("+82") != null);
        // System.out is copied into a buffer while the code is sent, because the SMS is expected
        // there; finally restores the stream even if typing fails.
        PrintStream old = System.out;
        ByteArrayOutputStream sms = new ByteArrayOutputStream();
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                old.write(b);
                sms.write(b);
            }
        }, true));
        try {
            type("Verification code", code("Phone number", phone));
        } finally {
            System.setOut(old);
        }
        // The SMS must be addressed with +82, which shows the picked country reached the send
        // request.
        assertTrue(sms.toString(), sms.toString().contains("[SMS to +82 " + phone + "]"));
        tap("Log in");
        awaitUnity("LoginSuccess");
        assertEquals(phone, SDK.getInstance().getUser().getUsername());
    }

    @Test
    public void registerByAccountEmailAndPhoneSavesEach() {
        launchAndInit();
        // One name per registration kind, in the order the saved store is expected to list them.
        List<String> names = Arrays.asList("reg" + u, "m" + u + "@x.io", "556" + u);
        register("Account", names.get(0), "pass001");
        logout();
        register("Email", names.get(1), "pass002");
        logout();
        register("Phone", names.get(2), "pass003");
        // The store lists accounts in registration order, unlike the newest-first dropdown.
        assertEquals(names, savedNames());
        List<User> saved = UserLoginManager.getInstance().getAllUser(act);
        // Stored passwords are encrypted with the local key, so dbPassDe must recover each plain
        // one.
        for (int i = 0; i < 3; i++) assertEquals("pass00" + (i + 1), EnDeHelp.dbPassDe(saved.get(i).getPasswd()));
    }

    @Test
    public void resetPasswordByEmailAndPhone() {
        launchAndInit();
        // The same reset flow runs once per channel; the address hint is "Email" for one and
        // "Phone number" for the other.
        for (String way : new String[]{"Email", "Phone"}) {
            String name = way.equals("Email") ? "r" + u + "@x.io" : "557" + u;
            register(way, name, "oldpass");
            logout();
            act.CsEvent("Login");
            tap("Account");
            tap("Forgot password?");
            tap(way);
            type("Verification code", code(way.equals("Email") ? "Email" : "Phone number", name));
            type("New password", "newpass");
            tap("Reset password");
            awaitToast("Password changed");
            tap("Account");
            assertEquals(name, text("Account"));
            // Logging in with the password field as left must be refused; only newpass signs in
            // afterwards.
            tap("Log in");
            awaitToast("Wrong account or password");
            type("Password", "newpass");
            tap("Log in");
            awaitUnity("LoginSuccess");
            // Logout clears logs and toasts, so the next channel's awaits cannot match this
            // round's output.
            logout();
        }
    }

    @Test
    public void formsNeedTheirFieldsAndCodesCountDown() {
        launchAndInit();
        act.CsEvent("Login");
        tap("Account");
        // Log in needs an account of at least five characters and a password of at least six:
        // abcd/123456 is off, abcde/123456 on, abcde/12345 off.
        assertFalse(find("Log in").isEnabled());
        type("Account", "abcd");
        type("Password", "123456");
        assertFalse(find("Log in").isEnabled());
        type("Account", "abcde");
        assertTrue(find("Log in").isEnabled());
        type("Password", "12345");
        assertFalse(find("Log in").isEnabled());

        tap("Register now");
        tap("Phone");
        assertFalse(sendButton("Send code").isEnabled());
        String phone = "558" + u;
        type("Phone number", phone);
        tap("Send code");
        // After sending, the label turns into a Resend( countdown and the button stays disabled.
        waitFor("countdown", () -> find("Resend(") != null);
        assertFalse(sendButton("Resend(").isEnabled());
        // The appended digit makes the code wrong, and Register stays disabled until a password is
        // typed too.
        type("Verification code", server.lastCode(phone) + "1");
        assertFalse(find("Register").isEnabled());
        type("Password", "pass123");
        tap("Register");
        awaitToast("Wrong or expired verification code");
        assertFalse(unity().toString().contains("LoginSuccess"));
        // Backdating the send timestamp by 60 seconds ends the countdown, so Send code must come
        // back enabled.
        SPUtils.getInstance().put("SendPhoneCodeCountdown", System.currentTimeMillis() / 1000 - 60);
        waitFor("countdown ends", () -> find("Send code") != null && sendButton("Send code").isEnabled());
    }

    /** Login -> Account -> Register now -> the tab; fills it in and waits for LoginSuccess. */
    private void register(String tab, String name, String pass) {
        act.CsEvent("Login");
        tap("Account");
        tap("Register now");
        // The Account tab needs no code; the other tabs need a verification code before the
        // password.
        if (tab.equals("Account")) {
            type("Account", name);
        } else {
            tap(tab);
            type("Verification code", code(tab.equals("Email") ? "Email" : "Phone number", name));
        }
        type("Password", pass);
        tap("Register");
        awaitUnity("LoginSuccess");
    }

    /** Types the address, sends a code to it (after the minute between sends) and returns the code. */
    private String code(String hint, String address) {
        // Zeroing both timestamps removes the minute between sends, whichever channel is used.
        SPUtils.getInstance().put("SendPhoneCodeCountdown", 0L);
        SPUtils.getInstance().put("SendEmailCodeCountdown", 0L);
        type(hint, address);
        tap("Send code");
        // The send counts as done once either countdown timestamp becomes non-zero.
        waitFor("code sent", () -> SPUtils.getInstance().getLong("SendPhoneCodeCountdown", 0L)
                + SPUtils.getInstance().getLong("SendEmailCodeCountdown", 0L) > 0);
        return server.lastCode(address);
    }

    private void logout() {
        act.CsEvent("Logout");
        awaitUnity("LogoutCallBack");
        ShadowLog.clear();
        ShadowToast.reset();
    }

    private void openDropdown() {
        // The dropdown toggle is the last child of the row two levels above the Account field.
        ViewGroup row = (ViewGroup) find("Account").getParent().getParent();
        row.getChildAt(row.getChildCount() - 1).performClick();
        waitFor("dropdown", () -> find("Delete") != null);
    }

    private static String text(String hint) {
        return ((TextView) find(hint)).getText().toString();
    }

    private static View sendButton(String label) {
        // The label sits two levels inside the button, and the enabled state is read on the
        // button.
        return (View) find(label).getParent().getParent();
    }

    private List<String> savedNames() {
        List<String> out = new ArrayList<>();
        // Reads the saved-account store directly, in its own order, not from the dropdown.
        for (User user : UserLoginManager.getInstance().getAllUser(act)) out.add(user.getUsername());
        return out;
    }
}
