/*
 * Collects an email address, asks the repository to start a password reset for it, and on an OK
 * status passes the address on to VerifyPasswordResetRequest. onCreate prefills the field from an
 * "email" intent extra. verifyEmail checks that the field is not empty, and
 * sendEmailVerificationRequest then runs the call on an io thread and handles the reply on the
 * main thread. The progress layout shows while the request is pending and is hidden on both
 * success and error. The subscription is kept in a field so onDestroy can dispose it.
 */
package com.cyledor.app.presentation.pasword;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.cyledor.app.R;
import com.cyledor.app.repository.ApiConfig;
import com.cyledor.app.repository.Repository;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class ForgotPassword extends AppCompatActivity {


    /**
     * Holds the pending reset request so onDestroy can dispose it; each new request overwrites it.
     */
    private Disposable verificationRequest;
    private LinearLayoutCompat layoutProgress;
    private AppCompatEditText edtEmail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);

        layoutProgress = findViewById(R.id.layoutProgress);

        edtEmail = findViewById(R.id.edtEmail);

        // The field is prefilled only when the caller passed an "email" extra; otherwise it keeps
        // its layout default.
        if(getIntent().getStringExtra("email") != null)
            edtEmail.setText(Editable.Factory.getInstance().newEditable(getIntent().getStringExtra("email")));

    }
    /**
     * Only empty text is rejected, so any non-empty text is sent, including text made only of
     * spaces.
     */
    public void verifyEmail(View view) {
        if(!edtEmail.getText().toString().isEmpty()){
            sendEmailVerificationRequest();
        }else{
            Toast.makeText(this, "Please enter an email address.", Toast.LENGTH_SHORT).show();
        }
    }

    private void sendEmailVerificationRequest() {
        Repository repository = Repository.getInstance();
        // The progress layout is shown before subscribing, and each of the two callbacks hides it
        // again.
        layoutProgress.setVisibility(View.VISIBLE);
        // Subscribing on Schedulers.io keeps the network call off the main thread, and observeOn
        // returns the callbacks to the main thread so they can touch views and show toasts.
        verificationRequest = repository.verifyPassword(edtEmail.getText().toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {

                    layoutProgress.setVisibility(View.GONE);

                    // The reply string is read as a JSON object whose "status" and "message"
                    // fields drive the branch below.
                    JsonObject resData = new Gson().fromJson(response,JsonObject.class);

                    // Only a status equal to ApiConfig.OK moves on; any other status shows the
                    // server message and leaves the field as typed for another try.
                    if(resData.get("status").getAsInt() == ApiConfig.OK){
                        Toast.makeText(this, resData.get("message").getAsString(), Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(this, VerifyPasswordResetRequest.class);
                        // The address is forwarded so the next screen works on the same account.
                        intent.putExtra("email",edtEmail.getText().toString());
                        startActivity(intent);
                        // finish removes this screen from the back stack, so going back from the
                        // next screen does not land here again.
                        finish();
                    }else{
                        Toast.makeText(this, resData.get("message").getAsString(), Toast.LENGTH_SHORT).show();
                    }

                }, throwable-> {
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
        // The field stays null until verifyEmail has sent at least one request.
        if (verificationRequest != null) {
            verificationRequest.dispose();
        }
    }

}
