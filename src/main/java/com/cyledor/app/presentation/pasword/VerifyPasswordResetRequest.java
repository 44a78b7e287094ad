/*
 * onCreate binds the three inputs and keeps the email extra, resetPassword checks for blanks and
 * sends one request, and onDestroy cancels that request. The request runs on RxJava's IO
 * scheduler, and its reply is handled on the main thread, where the progress layout is hidden
 * again and the server's message is shown. resetRequest holds only the latest request.
 */
package com.cyledor.app.presentation.pasword;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.cyledor.app.R;
import com.cyledor.app.presentation.ui.auth.LoginActivity;
import com.cyledor.app.repository.ApiConfig;
import com.cyledor.app.repository.Repository;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Second step of the password reset: takes the code mailed to the "email" extra and a new
 * password, sends them to the server and, on status 200, goes on to the login screen.
 */
public class VerifyPasswordResetRequest extends AppCompatActivity {

    private Disposable resetRequest;
    private LinearLayoutCompat layoutProgress;
    private AppCompatEditText edtCode;
    private AppCompatEditText edtPassword;
    private AppCompatEditText edtConfirmPassword;
    private String email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_password_reset_request);

        layoutProgress = findViewById(R.id.layoutProgress);
        edtCode = findViewById(R.id.edtCode);
        edtPassword = findViewById(R.id.edtPassword);
        edtConfirmPassword = findViewById(R.id.edtConfirmPassword);
        // Read once here and sent with every attempt; it is null if the extra is missing.
        email = getIntent().getStringExtra("email");
    }

    public void resetPassword(View view) {
        String code = edtCode.getText().toString();
        String password = edtPassword.getText().toString();
        String confirmPassword = edtConfirmPassword.getText().toString();
        // Only blanks are checked here; both password entries go to the server as typed.
        if (code.isEmpty() || password.isEmpty() || confirmPassword.isEmpty()) {
            Toast.makeText(this, "Please enter the code and the new password twice.", Toast.LENGTH_SHORT).show();
            return;
        }
        layoutProgress.setVisibility(View.VISIBLE);
        // Arguments follow Repository's order: email, new password, code, then the confirmation;
        // swapping them would send the code as a password.
        resetRequest = Repository.getInstance().passwordReset(email, password, code, confirmPassword)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    layoutProgress.setVisibility(View.GONE);
                    // Read as a generic JsonObject, so only the "message" and "status" keys are
                    // used; if either is missing, get returns null and the call throws, and
                    // RxJava's lambda observer passes that to the error handler below.
                    JsonObject resData = new Gson().fromJson(response, JsonObject.class);
                    // The server's message is shown either way; only status 200 moves on.
                    Toast.makeText(this, resData.get("message").getAsString(), Toast.LENGTH_SHORT).show();
                    if (resData.get("status").getAsInt() == ApiConfig.OK) {
                        startActivity(new Intent(this, LoginActivity.class));
                        // Finishing removes the form, so going back from the login screen does not
                        // return to it.
                        finish();
                    }
                }, throwable -> {
                    Toast.makeText(getApplicationContext(), throwable.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    layoutProgress.setVisibility(View.GONE);
                });
    }

    public void goBack(View view) {
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when resetPassword was never called; disposing keeps a pending reply from touching
        // this destroyed screen's views.
        if (resetRequest != null) {
            resetRequest.dispose();
        }
    }
}
