/*
 * Signs a user in with email and password or through Google or Facebook, caches the returned
 * account in SharedPrefs, then leaves the screen. Password sign-in goes from userSignIn to
 * Repository.login, while the Google and Facebook paths both end in loginOAuth, which sends the
 * provider's email, name and token to Repository.register. On success both paths save the user,
 * billing address and delivery charge. They then either return to the caller, when the launching
 * intent carried goBack=true, or open DashboardActivity with isInitial, and finish. Google results
 * come back through onActivityResult under RC_SIGN_IN; any other request code is handed to the
 * callback manager that facebookLogin creates.
 */
package com.cyledor.app.presentation.ui.auth;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.Profile;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.cyledor.app.R;
import com.cyledor.app.model.checkout.BillingAddress;
import com.cyledor.app.model.user.User;
import com.cyledor.app.presentation.DashboardActivity;
import com.cyledor.app.presentation.pasword.ForgotPassword;
import com.cyledor.app.repository.ApiConfig;
import com.cyledor.app.repository.Repository;
import com.cyledor.app.repository.SharedPrefs;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.IOException;
import java.util.Arrays;

public class LoginActivity extends AppCompatActivity {

    /**
     * Subscription of the most recent login or register call; each new call overwrites it, so
     * onDestroy disposes only the latest one.
     */
    Disposable loginRequest;

    private Repository repository;
    private SharedPrefs sharedPrefs;

    private AppCompatImageButton imgPassword;
    private AppCompatEditText edtPassword, edtEmail;
    private LinearLayoutCompat layoutProgress;
    /**
     * Read from the "goBack" intent extra; when true, a successful sign-in or a skip returns to
     * the previous screen instead of opening the dashboard.
     */
    private boolean isGoBackCheck = false;

    /**
     * Request code that lets onActivityResult tell Google sign-in results apart from Facebook
     * ones.
     */
    private static final int RC_SIGN_IN = 1;
    private GoogleSignInClient mGoogleSignInClient;
    private GoogleSignInOptions gso;

    /**
     * Created anew on each facebookLogin call; onActivityResult forwards every non-Google result
     * to it.
     */
    private CallbackManager callbackManager;
    /**
     * Read permissions asked of Facebook; "email" is what lets the Graph response carry the email
     * later passed to loginOAuth.
     */
    private String[] fbProfile = new String[]{"public_profile", "email"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_login);
        layoutProgress = findViewById(R.id.layoutProgress);
        repository = Repository.getInstance();
        sharedPrefs = SharedPrefs.getInstance(this);
        imgPassword = findViewById(R.id.imgPassword);
        edtPassword = findViewById(R.id.edtPassword);
        edtEmail = findViewById(R.id.edtEmail);

        // Shows the password in plain text only while the eye button is held down: ACTION_DOWN
        // removes the mask and ACTION_UP or ACTION_CANCEL restores it. Returning false leaves the
        // event unconsumed.
        imgPassword.setOnTouchListener((view, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                edtPassword.setTransformationMethod(null);

            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                edtPassword.setTransformationMethod(new PasswordTransformationMethod());
            }
            return false;
        });

        // The SDK and the Google client are set up here so they exist before any sign-in button
        // can be pressed.
        initializeFbAndGoogle();
        isGoBackCheck = getIntent().getBooleanExtra("goBack", false);

    }

    /**
     * Must run before googleLogin, which reads mGoogleSignInClient built here.
     */
    private void initializeFbAndGoogle() {
        FacebookSdk.fullyInitialize();
        AppEventsLogger.activateApp(this, getString(R.string.facebook_app_id));
        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken("YOUR_GOOGLE_WEB_CLIENT_ID.apps.googleusercontent.com")
                .build();
        // Build a GoogleSignInClient with the options specified by gso.
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);
    }

    public void navigateToSignUp(View view) {
        startActivity(new Intent(this, SignUpActivity.class));
    }

    /**
     * Validates the fields, shows the progress overlay, and runs Repository.login on the io
     * scheduler with the result handled on the main thread, so the views can be touched in the
     * callbacks.
     */
    public void userSignIn(View view) {
        if (checkUser()) {
            layoutProgress.setVisibility(View.VISIBLE);

            loginRequest = repository.login(edtEmail.getText().toString(), edtPassword.getText().toString(), 0, "fbtoken", "iostoken").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {

                        layoutProgress.setVisibility(View.GONE);

                        // Only a status equal to ApiConfig.OK counts as success; any other status
                        // shows the server message and leaves the user on this screen with the
                        // fields intact.
                        if (response.getStatus() == ApiConfig.OK) {

                            // Caches the signed-in user in SharedPrefs so later screens can read
                            // the session without another request.
                            sharedPrefs.saveUser(new User(response.getData().getUser().getId(), response.getData().getUser().getName(), response.getData().getUser().getEmail(), response.getData().getUser().getToken()
                                    , "", response.getData().getUser().getActive(), response.getData().getUser().getEmailVerifiedAt(),
                                    response.getData().getUser().getPhone()));

                            sharedPrefs.saveBillingAddress(new BillingAddress(response.getData().getUser().getPhone(), response.getData().getUser().getCityName(), response.getData().getUser().getEmail(), response.getData().getUser().getName(), response.getData().getUser().getAddress(), response.getData().getUser().getRegion(),
                                    response.getData().getUser().getCountry(), response.getData().getUser().getPostalCode()));

                            // Delivery charge is stored as a string built from the city price; a user
                            // with no city details gets an empty charge.
                            sharedPrefs.storeDeliveryCharge(response.getData().getUser().getCityDetails() == null ? ""
                                    : "" + response.getData().getUser().getCityDetails().getPrice());

                            // The discount-card flag and the special card are stored only in this
                            // password flow; loginOAuth does not store them.
                            sharedPrefs.isDiscountCardHolder(response.getData().getUser().getDiscountCardHolder());

                            // When the response has no special card, no save call is made at all.
                            if (response.getData().getUser().getSpecialCard() != null)
                                sharedPrefs.saveSpecialCard(response.getData().getUser().getSpecialCard());

                            // With goBack set, the screen that opened the login is shown again
                            // instead of a fresh dashboard.
                            if (isGoBackCheck) {
                                onBackPressed();

                            } else {
                                Intent intent = new Intent(this, DashboardActivity.class);
                                intent.putExtra("isInitial", true);
                                startActivity(intent);
                            }

                            // Runs after either branch, so the login screen leaves the back stack
                            // whether the user goes back or on to the dashboard.
                            finish();

                        } else {
                            Toast.makeText(getApplicationContext(), response.getMessage(), Toast.LENGTH_SHORT).show();
                        }

                    }, e -> {
                        // Network or parsing failures land here; the overlay is hidden so the user
                        // can retry.
                        Toast.makeText(this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                        layoutProgress.setVisibility(View.GONE);

                    });

        }

    }

    /**
     * Checks email before password and stops at the first empty one, so with both empty only the
     * email field shows an error. Only emptiness is tested, so a value of spaces passes.
     */
    private boolean checkUser() {
        if (edtEmail.getText().toString().isEmpty()) {
            edtEmail.setError("Email cannot be empty");
            return false;
        }
        if (edtPassword.getText().toString().isEmpty()) {
            edtPassword.setError("Password cannot be empty");
            return false;
        }
        return true;
    }

    /**
     * Opens the Google account picker; its result arrives in onActivityResult under RC_SIGN_IN.
     */
    public void googleLogin(View view) {
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any code other than RC_SIGN_IN is assumed to belong to the Facebook login started by
        // facebookLogin.
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        } else {
            callbackManager.onActivityResult(requestCode, resultCode, data);

        }
    }

    /**
     * getResult throws ApiException when the Google sign-in failed or was cancelled, and that
     * message is shown and logged. IOException is caught only because loginOAuth declares it.
     */
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            // The Google ID token and given name are passed to the backend register call with
            // isFacebook false.
            loginOAuth(account.getEmail(), account.getGivenName(), account.getIdToken(), false);

        } catch (ApiException | IOException e) {
            Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
            Log.e("Sign in Google", "signInResult:failed code= " + e.toString());

        }
    }


    /**
     * The login is started first and the callback registered right after. The Facebook result only
     * comes back later through onActivityResult, which passes it to this callbackManager.
     */
    public void facebookLogin(View view) {
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList(fbProfile));

        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {

                AccessToken accessToken = loginResult.getAccessToken();
                Profile.getCurrentProfile();
                // On success a Graph "me" request fetches the profile with the access token, and
                // its callback calls loginOAuth with isFacebook true. optString returns "" for an
                // absent field, so a user who refused the email permission is sent with an empty
                // email.
                GraphRequest request = GraphRequest.newMeRequest(accessToken, (jsonObject, response) -> {
                    String name = jsonObject.optString("name");
                    String email = jsonObject.optString("email");
                    String token = accessToken.getToken();
                    try {
                        loginOAuth(email, name, token, true);

                    } catch (IOException e) {
                        Toast.makeText(LoginActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
                    }
                });

                Bundle bundle = new Bundle();
                // Fields asked of the Graph API; only name and email are read in the callback
                // above.
                bundle.putString("fields", "id,name,email,gender, birthday");
                request.setParameters(bundle);
                request.executeAsync();
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException error) {

            }
        });
    }

    /**
     * Signs in a Google or Facebook account through Repository.register. Success handling matches
     * userSignIn except that the discount-card flag and special card are not stored.
     */
    private void loginOAuth(String email, String name, String tokenId, Boolean isFacebook) throws IOException {
        layoutProgress.setVisibility(View.VISIBLE);

        loginRequest = repository.register(email, name, tokenId, isFacebook).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {

                    layoutProgress.setVisibility(View.GONE);

                    if (response.getStatus() == ApiConfig.OK) {

                        sharedPrefs.saveUser(new User(response.getData().getUser().getId(), response.getData().getUser().getName(), response.getData().getUser().getEmail(), response.getData().getUser().getToken(),
                                "", response.getData().getUser().getActive(), response.getData().getUser().getEmailVerifiedAt(),
                                response.getData().getUser().getPhone()));

                        sharedPrefs.saveBillingAddress(new BillingAddress(response.getData().getUser().getPhone(), response.getData().getUser().getCityName(), response.getData().getUser().getEmail(), response.getData().getUser().getName(), response.getData().getUser().getAddress(), response.getData().getUser().getRegion(),
                                response.getData().getUser().getCountry(), response.getData().getUser().getPostalCode()));

                        // As in the password flow, a user with no city details gets an empty
                        // charge.
                        sharedPrefs.storeDeliveryCharge(response.getData().getUser().getCityDetails() == null ? ""
                                : "" + response.getData().getUser().getCityDetails().getPrice());

                        if (isGoBackCheck) {
                            onBackPressed();

                        } else {
                            Intent intent = new Intent(this, DashboardActivity.class);
                            intent.putExtra("isInitial", true);
                            startActivity(intent);
                        }

                        finish();

                    } else {
                        Toast.makeText(getApplicationContext(), response.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                }, e -> {
                    Toast.makeText(this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    layoutProgress.setVisibility(View.GONE);

                });
    }


    /**
     * Leaves without signing in; the first-time flag is cleared only on the dashboard branch, not
     * when going back.
     */
    public void skipPage(View view) {
        if (isGoBackCheck) {
            onBackPressed();

        } else {
            sharedPrefs.isFirstTime(false);
            Intent intent = new Intent(this, DashboardActivity.class);
            intent.putExtra("isInitial", true);
            startActivity(intent);
        }
        finish();
    }

    public void forgotPassword(View view) {
        startActivity(new Intent(this, ForgotPassword.class));
    }

    /**
     * Disposing stops a pending login callback from touching views or starting screens after this
     * activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (loginRequest != null) {
            loginRequest.dispose();
        }
    }


}
