/*
 * Asks the repository to resend an email verification code to the signed-in user, who is
 * identified only by the stored login token. onCreate fills the field with the email saved in
 * SharedPrefs. verifyEmail shows progress, sends the request on an io thread and handles the reply
 * on the main thread. On an OK status it opens CodeVerification with the field's address and
 * initial set to false, then finishes. The subscription is kept so onDestroy can dispose it.
 */
package com.cyledor.app.presentation.ui.auth;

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
import com.cyledor.app.repository.SharedPrefs;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class EmailVerification extends AppCompatActivity {

    private Disposable request;
    private SharedPrefs prefs;
    private AppCompatEditText edtEmail;
    private LinearLayoutCompat layoutProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_verification);

        prefs = SharedPrefs.getInstance(this);

        edtEmail = findViewById(R.id.edtEmail);

        // The field is prefilled from the stored token; its text is only forwarded to the next
        // screen.
        edtEmail.setText(Editable.Factory.getInstance().newEditable(prefs.getUserToken().getEmail()));

        layoutProgress = findViewById(R.id.layoutProgress);
    }
    public void verifyEmail(View view) {

        Repository repo = Repository.getInstance();
        layoutProgress.setVisibility(View.VISIBLE);

        // Only the login token goes into the request, so editing the field does not change what is
        // sent.
        request = repo.resendVerification(prefs.getUserToken().getLoginToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {

                    layoutProgress.setVisibility(View.GONE);

                    JsonObject resData = new Gson().fromJson(res,JsonObject.class);

                    // Any status other than ApiConfig.OK shows the server message and keeps the
                    // user on this screen.
                    if(resData.get("status").getAsInt() == ApiConfig.OK){
                        Toast.makeText(this, resData.get("message").getAsString(), Toast.LENGTH_SHORT).show();

                        Intent intent = new Intent(this, CodeVerification.class);
                        intent.putExtra("email",edtEmail.getText().toString());
                        // initial set to false makes CodeVerification hide Skip and go back,
                        // rather than open the dashboard, after a successful check.
                        intent.putExtra("initial",false);
                        startActivity(intent);
                        finish();
                    }else{
                        Toast.makeText(this, resData.get("message").getAsString(), Toast.LENGTH_SHORT).show();
                    }

                }, throwable-> {
                    // The error toast uses the application context, and the progress layout is
                    // hidden so the button can be pressed again.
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
        // Null until verifyEmail has run once.
        if (request != null) {
            request.dispose();
        }
    }
}
