/*
 * Robolectric tests that drive the account screens through their views, with the app talking to
 * its shop server, and then check toasts, saved preferences and direct Repository calls. Each test
 * starts from freshApp and usually signs up an address from newEmail, so runs never reuse an
 * account. One-time codes are read back through code() instead of from mail. Screens are chained
 * with next and started, which wait on the main looper for the app's background answers before the
 * following step.
 */
package com.cyledor.app;

import static com.cyledor.app.AppTestSupport.newEmail;
import static com.cyledor.app.AppTestSupport.next;
import static com.cyledor.app.AppTestSupport.prefs;
import static com.cyledor.app.AppTestSupport.started;
import static com.cyledor.app.AppTestSupport.tap;
import static com.cyledor.app.AppTestSupport.toast;
import static com.cyledor.app.AppTestSupport.type;
import static com.cyledor.app.AppTestSupport.waitUntil;
import static com.cyledor.app.SignInTest.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.cyledor.app.db.CartViewModel;
import com.cyledor.app.model.cart.CartPojo;
import com.cyledor.app.presentation.DashboardActivity;
import com.cyledor.app.presentation.pasword.ForgotPassword;
import com.cyledor.app.presentation.pasword.VerifyPasswordResetRequest;
import com.cyledor.app.presentation.ui.auth.ChangePasswordActivity;
import com.cyledor.app.presentation.ui.auth.CodeVerification;
import com.cyledor.app.presentation.ui.auth.EmailVerification;
import com.cyledor.app.presentation.ui.auth.LoginActivity;
import com.cyledor.app.presentation.ui.auth.ProfileActivity;
import com.cyledor.app.presentation.ui.auth.SignUpActivity;
import com.cyledor.app.presentation.ui.auth.UpdateAccountActivity;
import com.cyledor.app.repository.Repository;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J7-J13: sign up, code verification, resend, password reset and change, profile and account update. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Clears the state an earlier test leaves behind, such as cart rows or a queued snackbar, so
     * that it cannot reach this test's checks.
     */
    @Before
    public void setUp() {
        AppTestSupport.freshApp();
    }

    /**
     * Reads the code of the given kind, verification_code or reset_code, from the hook's data
     * object as the server holds it now, so after a resend it returns the new code.
     */
    static String code(String email, String kind) {
        return AppTestSupport.stub("codes?email=" + email).getAsJsonObject("data").get(kind).getAsString();
    }

    /** A new user signed up through SignUpActivity, on the CodeVerification screen that it opens. */
    static CodeVerification signUp(String email, String password) {
        // setup() takes the activity through create, start and resume so its views exist before
        // they are filled.
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        type(signUp, R.id.edtName, "Sita Sharma");
        type(signUp, R.id.edtEmail, email);
        type(signUp, R.id.edtPassword, password);
        type(signUp, R.id.edtPasswordConfirm, password);
        press(signUp, "Sign up");
        // next waits for SignUpActivity to start CodeVerification and builds it from that intent,
        // so the returned screen carries its email and initial extras.
        return next(signUp, CodeVerification.class);
    }

    static void enterCode(CodeVerification screen, String code) {
        // The i-th character goes into the i-th box, so a code shorter than six leaves the last
        // boxes empty, which is how the short-code refusal is reached.
        int[] boxes = {R.id.e1, R.id.e2, R.id.e3, R.id.e4, R.id.e5, R.id.e6};
        for (int i = 0; i < code.length(); i++) {
            type(screen, boxes[i], code.substring(i, i + 1));
        }
        // tap also idles the main looper, so anything the click posts there has already run.
        tap(screen, R.id.confirm);
    }

    @Test
    public void signUpValidatesRegistersAndOpensCodeVerification() {
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        // With every field empty, validation stops first at the email field, whose error is read
        // below.
        press(signUp, "Sign up");
        assertEquals("Email cannot be empty", ((EditText) signUp.findViewById(R.id.edtEmail)).getError().toString());
        type(signUp, R.id.edtName, "Sita Sharma");
        type(signUp, R.id.edtEmail, "asha@shop.example");
        type(signUp, R.id.edtPassword, "sita12345");
        type(signUp, R.id.edtPasswordConfirm, "sita54321");
        press(signUp, "Sign up");
        // A mismatched confirmation is refused before any request is made, so the toast is read at
        // once without waiting.
        assertEquals("Password do not match", ShadowToast.getTextOfLatestToast());
        type(signUp, R.id.edtPasswordConfirm, "sita12345");
        press(signUp, "Sign up");
        // This fixed address already has an account, so the server's refusal message comes back as
        // the toast.
        toast("The email has already been taken.");
        // The hook makes the next register call fail, which the app reports with its connection
        // message.
        AppTestSupport.stub("fail?path=register");
        press(signUp, "Sign up");
        toast("Please check your Internet Connection");
        // None of the refused attempts may open another screen.
        assertNull(shadowOf(signUp).getNextStartedActivity());

        String email = newEmail();
        CodeVerification verify = signUp(email, "sita12345");
        // initial is true on the screen reached straight from sign-up, which is when skip is
        // visible; after a resend it is hidden.
        assertTrue(verify.getIntent().getBooleanExtra("initial", false));
        assertEquals(email, verify.getIntent().getStringExtra("email"));
        assertEquals(View.VISIBLE, verify.findViewById(R.id.skip).getVisibility());
        assertEquals(email, prefs().getUserToken().getEmail());
        // Sign-up saves a session with a 48-character login token before any code is verified.
        assertEquals(48, prefs().getUserToken().getLoginToken().length());
    }

    @Test
    public void codeVerificationMovesFocusRefusesAShortCodeAndVerifies() {
        String email = newEmail();
        CodeVerification verify = signUp(email, "sita12345");
        String token = prefs().getUserToken().getLoginToken();
        String code = code(email, "verification_code");
        // Entering a digit in a box moves focus to the next one, so after two boxes the third has
        // focus.
        type(verify, R.id.e1, code.substring(0, 1));
        type(verify, R.id.e2, code.substring(1, 2));
        assertTrue(verify.findViewById(R.id.e3).isFocused());
        // Five digits leave the sixth box empty, so confirm is refused with a toast.
        enterCode(verify, code.substring(0, 5));
        assertEquals("Code not properly inserted.", ShadowToast.getTextOfLatestToast());

        enterCode(verify, code);
        toast("Your account has been verified.");
        started(verify, DashboardActivity.class);
        assertEquals(1, prefs().getUserToken().getActive());
        assertFalse(prefs().getUserToken().getEmailVerifiedAt().isEmpty());
        // The session saved from the answer still signs the user in.
        assertEquals(token, prefs().getUserToken().getLoginToken());
        // A direct profile call with the token saved at sign-up shows that the server still
        // accepts it after verification.
        assertEquals(200, Repository.getInstance().getProfile(token).blockingFirst().getStatus());

        // A second screen built from the same intent still offers skip, which reaches the
        // dashboard without a code.
        CodeVerification again = Robolectric.buildActivity(CodeVerification.class, verify.getIntent()).setup().get();
        tap(again, R.id.skip);
        started(again, DashboardActivity.class);
    }

    @Test
    public void resendVerificationMailsANewCodeThatVerifiesTheAccount() {
        String email = newEmail();
        // finish() drops the sign-up's CodeVerification so the resend flow opens its own; the
        // address stays in preferences, and EmailVerification fills its field from there.
        signUp(email, "sita12345").finish();
        String first = code(email, "verification_code");
        EmailVerification resend = Robolectric.buildActivity(EmailVerification.class).setup().get();
        assertEquals(email, ((TextView) resend.findViewById(R.id.edtEmail)).getText().toString());
        press(resend, "Send code");
        CodeVerification verify = next(resend, CodeVerification.class);
        toast("A new verification code has been sent to " + email + ".");
        // Reached through resend rather than sign-up, so skip is hidden.
        assertEquals(View.INVISIBLE, verify.findViewById(R.id.skip).getVisibility());
        String code = code(email, "verification_code");
        // A resend must issue a fresh code, not send the first one again.
        assertNotEquals(first, code);

        enterCode(verify, code);
        waitUntil(verify::isFinishing);
        // Off the sign-up path, a verified code closes the screen and starts nothing.
        assertNull(shadowOf(verify).getNextStartedActivity());
        assertEquals(1, prefs().getUserToken().getActive());
    }

    @Test
    public void forgotPasswordResetsItAndTheNewOneLogsIn() {
        String email = newEmail();
        signUp(email, "sita12345");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        press(login, "Forgot password");
        ForgotPassword forgot = next(login, ForgotPassword.class);
        type(forgot, R.id.edtEmail, email);
        press(forgot, "Send reset code");
        VerifyPasswordResetRequest reset = next(forgot, VerifyPasswordResetRequest.class);
        toast("We have e-mailed your password reset code!");
        // The reset code is fetched for this address, as the user would take it from the mail.
        type(reset, R.id.edtCode, code(email, "reset_code"));
        type(reset, R.id.edtPassword, "sita-new-1");
        type(reset, R.id.edtConfirmPassword, "sita-new-1");
        press(reset, "Reset password");
        LoginActivity again = next(reset, LoginActivity.class);
        toast("Your password has been reset!");

        type(again, R.id.edtEmail, email);
        type(again, R.id.edtPassword, "sita-new-1");
        press(again, "Login");
        started(again, DashboardActivity.class);
        // Calling Repository directly shows the server now refuses the old password with 401.
        assertEquals(401, Repository.getInstance().login(email, "sita12345", 0, "", "").blockingFirst().getStatus());
    }

    @Test
    public void changePasswordChecksTheOldOneAndPutsTheNewOneInForce() {
        String email = newEmail();
        signUp(email, "sita12345");
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        type(change, R.id.currentPassword, "not-my-password");
        type(change, R.id.edtPassword, "sita-changed");
        type(change, R.id.edtPasswordConfirm, "sita-changed");
        press(change, "Change password");
        // A wrong current password is refused with the server's own message.
        toast("Your current password is incorrect.");

        change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        type(change, R.id.currentPassword, "sita12345");
        type(change, R.id.edtPassword, "sita-changed");
        type(change, R.id.edtPasswordConfirm, "sita-changed");
        press(change, "Change password");
        toast("Password changed successfully.");
        // A successful change closes the screen.
        assertTrue(change.isFinishing());
        Repository shop = Repository.getInstance();
        // Checking both passwords shows the new one replaced the old one, not that both now work.
        assertEquals(200, shop.login(email, "sita-changed", 0, "", "").blockingFirst().getStatus());
        assertEquals(401, shop.login(email, "sita12345", 0, "", "").blockingFirst().getStatus());
    }

    @Test
    public void profileShowsTheAccountItsDiscountCardAndLogsOut() {
        // A fixed existing account rather than a new address, so the profile, wishlist and card
        // values checked below are known.
        waitUntil(SignInTest.login("asha@shop.example", "asha12345")::isFinishing);
        CartViewModel cart = new CartViewModel(RuntimeEnvironment.getApplication());
        // One cart row is added so that logout can be seen emptying the cart.
        cart.insertCartItem(new CartPojo(0, "Shirt", "1200", 1, 5, "M", "Red", 7, "shirt-7", "shirt.jpg", "SKU-7", true, 1500, 1080f));
        // The first ProfileActivity meets a failed user request and must show the connection
        // toast; the one built after it loads normally.
        AppTestSupport.stub("fail?path=user");
        Robolectric.buildActivity(ProfileActivity.class).setup();
        toast("Please check your Internet Connection");
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        TextView name = profile.findViewById(R.id.customerNameText);
        // The name arrives from a background request, so the test waits for it instead of reading
        // it at once.
        waitUntil(() -> "Asha Shrestha".equals(name.getText().toString()));
        assertEquals("Jhamsikhel 12", ((TextView) profile.findViewById(R.id.customerAddressText)).getText().toString());
        // The wishlist count of this account, 2, sits above its label on a new line.
        assertEquals("2\n My Wishlist", ((TextView) profile.findViewById(R.id.wishListText)).getText().toString());

        press(profile, "Discount card");
        Dialog card = ShadowDialog.getLatestDialog();
        assertEquals(": Asha Shrestha", ((TextView) card.findViewById(R.id.userName)).getText().toString());
        assertEquals(": Architect", ((TextView) card.findViewById(R.id.userJob)).getText().toString());
        assertEquals("10%", ((TextView) card.findViewById(R.id.discountValue)).getText().toString());
        // Edit account hands the card holder's user on as the system does, in a parcel.
        press(profile, "Edit account");
        Parcel parcel = Parcel.obtain();
        // Writing the started intent to a Parcel throws if any extra it carries cannot be written,
        // as it would when the system starts the activity.
        started(profile, UpdateAccountActivity.class).writeToParcel(parcel, 0);
        parcel.recycle();

        press(profile, "Logout");
        // Logout asks first in a dialog, and its accept button carries out the sign-out.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAccept).performClick();
        started(profile, LoginActivity.class);
        // Logout resets the saved session to id 0 with an empty token, empties the cart database
        // and clears the Facebook access token.
        assertEquals(0, prefs().getUserToken().getId());
        assertEquals("", prefs().getUserToken().getLoginToken());
        assertEquals(0, cart.getCartCount());
        assertNull(com.facebook.AccessToken.getCurrentAccessToken());
    }

    @Test
    public void updateAccountOffersPlacesSavesTheProfileAndProfileShowsIt() {
        String email = newEmail();
        signUp(email, "sita12345");
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        // Waits until the profile has loaded before Edit account is pressed.
        waitUntil(() -> email.equals(((TextView) profile.findViewById(R.id.customerEmailText)).getText().toString()));
        press(profile, "Edit account");
        UpdateAccountActivity update = next(profile, UpdateAccountActivity.class);
        AutoCompleteTextView city = update.findViewById(R.id.autoCompleteCity);
        AutoCompleteTextView country = update.findViewById(R.id.countryAutoComplete);
        // The city and country lists come from background requests, so their adapters appear only
        // later; 7 cities are expected.
        waitUntil(() -> city.getAdapter() != null && country.getAdapter() != null);
        assertEquals(7, city.getAdapter().getCount());
        assertEquals("Nepal", country.getAdapter().getItem(0));

        type(update, R.id.edtFullName, "Sita Sharma Rai");
        type(update, R.id.edtPhone, "9801000003");
        type(update, R.id.edtAddress, "Lakeside 9");
        city.setText("Pokhara");
        type(update, R.id.edtPostalCode, "33700");
        type(update, R.id.autoCompleteState, "Gandaki");
        country.setText("Nepal");
        type(update, R.id.genderAutoComplete, "Female");
        press(update, "Update");
        // Update opens a new ProfileActivity that already shows the saved values.
        ProfileActivity shown = next(update, ProfileActivity.class);
        assertEquals("Sita Sharma Rai", ((TextView) shown.findViewById(R.id.customerNameText)).getText().toString());
        assertEquals("Lakeside 9", ((TextView) shown.findViewById(R.id.customerAddressText)).getText().toString());
        // Saving also updates the billing city in preferences and a delivery charge of 200 for
        // this city.
        assertEquals("Pokhara", prefs().getBillingAddress().getBillCity());
        assertEquals("200", prefs().getDeliveryCharge());
        // Reading the profile back from the server with the saved token shows the city was stored
        // there too.
        assertEquals("Pokhara", Repository.getInstance().getProfile(prefs().getUserToken().getLoginToken())
                .blockingFirst().getData().getUser().getCityName());

        // A city not on the list is refused, and so is any city while the list could not be had.
        press(shown, "Edit account");
        // started returns the intent without building a screen, so the two screens below can reuse
        // it.
        Intent edit = started(shown, UpdateAccountActivity.class);
        UpdateAccountActivity again = Robolectric.buildActivity(UpdateAccountActivity.class, edit).setup().get();
        AutoCompleteTextView typed = again.findViewById(R.id.autoCompleteCity);
        waitUntil(() -> typed.getAdapter() != null);
        // A misspelling that is not on the list; the refusal comes as a snackbar, not a toast.
        typed.setText("Pokhra");
        press(again, "Update");
        assertEquals("Please select city from the options.", CheckoutTest.snack(again));
        assertNull(shadowOf(again).getNextStartedActivity());
        // The hook drops the cities request, so a screen built now gets no list and must refuse
        // every city.
        AppTestSupport.stub("drop?path=cities");
        try {
            UpdateAccountActivity offline = Robolectric.buildActivity(UpdateAccountActivity.class, edit).setup().get();
            toast("Please check your Internet Connection");
            press(offline, "Update");
            assertEquals("Please select city from the options.", CheckoutTest.snack(offline));
        } finally {
            // Calling the hook again in finally keeps the dropped cities request from reaching
            // later tests, even when a check above fails.
            AppTestSupport.stub("drop");
        }
    }
}
