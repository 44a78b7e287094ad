/*
 * Runs the registration screen. It checks the form locally, then sends the name, email, password
 * and confirmation to the repository's register call. The request runs off the main thread. On an
 * OK status it saves the returned user to shared preferences and hands the typed email to the code
 * verification screen. The click handlers take a View parameter, the form a layout can name as an
 * onClick target. The progress overlay is shown before the request and hidden on every outcome,
 * and the pending request is disposed in onDestroy.
 */
package com.cyledor.app.presentation.ui.auth;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.cyledor.app.R;
import com.cyledor.app.repository.ApiConfig;
import com.cyledor.app.repository.Repository;
import com.cyledor.app.repository.SharedPrefs;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.IOException;

public class SignUpActivity extends AppCompatActivity {

    private AppCompatEditText edtName, edtPassword, edtConfirmPwd, edtEmail;
    private AppCompatImageButton imgPassword , imgPasswordConfirm;
    /**
     * Holds the subscription of the latest register call so onDestroy can dispose it and its
     * callbacks do not run after the screen is gone.
     */
    private Disposable registerRequest;
    private SharedPrefs sharedPrefs;
    private LinearLayoutCompat layoutProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);

        sharedPrefs = SharedPrefs.getInstance(this);
        layoutProgress = findViewById(R.id.layoutProgress);

        edtName = findViewById(R.id.edtName);

        imgPassword = findViewById(R.id.imgPassword);
        imgPasswordConfirm = findViewById(R.id.imgPasswordConfirm);
        edtEmail = findViewById(R.id.edtEmail);
        edtPassword = findViewById(R.id.edtPassword);
        edtConfirmPwd = findViewById(R.id.edtPasswordConfirm);


        // Reveal the password only while the button is held down; a cancelled gesture masks it again
        imgPassword.setOnTouchListener((view, motionEvent) -> {

            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                edtPassword.setTransformationMethod(null);
            } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                edtPassword.setTransformationMethod(new PasswordTransformationMethod());
            }
            // Returning false leaves the event unconsumed, so the button's normal touch handling
            // still runs.
            return false;
        });

        // Same hold-to-reveal behaviour, applied to the confirmation field.
        imgPasswordConfirm.setOnTouchListener((view, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                edtConfirmPwd.setTransformationMethod(null);
            } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                edtConfirmPwd.setTransformationMethod(new PasswordTransformationMethod());
            }
            return false;
        });

    }

    public void navigateToLogin(View view) {
        // Only closes this screen, returning to whatever activity lies beneath it.
        finish();
    }

    public void userSignUp(View view) throws IOException {

        // Nothing is sent unless every check passes; each failed check has already shown its own
        // error or toast.
        if(checkUser()){

            Repository apiRepository = Repository.getInstance();
            layoutProgress.setVisibility(View.VISIBLE);
            // Runs the request on the IO scheduler and delivers results on the main thread, which
            // the view and toast calls in the callbacks need. The two trailing empty strings fill
            // register parameters this form does not collect.
            registerRequest = apiRepository.register(edtName.getText().toString(),edtEmail.getText().toString(),edtPassword.getText().toString(),edtConfirmPwd.getText().toString(),"","")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response->{
                        layoutProgress.setVisibility(View.GONE);
                        if(response.getStatus()==ApiConfig.OK){
                            // The stored user is built from the server's reply rather than the
                            // typed fields, with an empty string passed as the fifth argument.
                            sharedPrefs.saveUser(new com.cyledor.app.model.user.User(response.getData().getUser().getId(),response.getData().getUser().getName(),
                                    response.getData().getUser().getEmail(),response.getData().getUser().getToken(),"",
                                    response.getData().getUser().getActive(),response.getData().getUser().getEmailVerifiedAt(),
                                    response.getData().getUser().getPhone()));

                            // Reached only on an OK status; any other status shows the server's
                            // message and leaves the user on the filled form.
                            moveToCodeVerificationPage();
                        }else{
                            Toast.makeText(getApplicationContext(),response.getMessage(),Toast.LENGTH_SHORT).show();
                        }

                    },error->{
                        // Covers failures of the request itself, such as no connection or an
                        // unreadable reply, as opposed to a non-OK status.
                        Toast.makeText(getApplicationContext(),error.getLocalizedMessage(),Toast.LENGTH_SHORT).show();
                        layoutProgress.setVisibility(View.GONE);
                    });

        }

    }

    /**
     * Sends the typed email with initial set to true, then finishes so Back does not return to the
     * registration form.
     */
    private void moveToCodeVerificationPage() {

        Intent intent = new Intent(this, CodeVerification.class);
        intent.putExtra("email",edtEmail.getText().toString());
        intent.putExtra("initial",true);
        startActivity(intent);
        finish();
    }

    /**
     * Checks in the order email, password, confirmation, match, name, and stops at the first
     * failure. The match is an exact string comparison, so case and spaces count. An empty name
     * returns false without any message.
     */
    private boolean checkUser() {

        if (edtEmail.getText().toString().isEmpty()) {
            edtEmail.setError("Email cannot be empty");
            return false;
        }
        if (edtPassword.getText().toString().isEmpty()) {
            edtPassword.setError("Password is empty");
            return false;
        }

        if (edtConfirmPwd.getText().toString().isEmpty()) {
            edtConfirmPwd.setError("Retype Password to confirm");
            return false;
        }

        if (!edtConfirmPwd.getText().toString().equals(edtPassword.getText().toString())) {
            Toast.makeText(this, "Password do not match", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (edtName.getText().toString().isEmpty()) {
            return false;
        }

        return true;
    }

    public void privacyPolicy(View view) {
        // Hands the page link to whichever app handles ACTION_VIEW for it.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.shopsite.example/nepal/privacy-policy"));
        startActivity(intent);
    }

    public void termsOfServices(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.shopsite.example/nepal/terms-of-use"));
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a screen closed before any sign-up attempt.
        if(registerRequest!=null)
            registerRequest.dispose();
    }
}
