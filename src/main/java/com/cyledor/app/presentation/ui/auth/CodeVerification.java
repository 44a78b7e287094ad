/*
 * Collects a six-character email verification code over six one-character fields, for the address
 * in the "email" extra. A shared TextWatcher moves focus to the first field that does not hold
 * exactly one character. Confirm joins the fields, requires six characters, and calls
 * verifyEmailApi with the email, the code and the stored login token. On an OK status the reply is
 * read as a LoginResponse and the user is saved to SharedPrefs. The "initial" extra decides
 * whether Skip is visible and whether success opens the dashboard or goes back.
 */
package com.cyledor.app.presentation.ui.auth;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.cyledor.app.R;
import com.cyledor.app.model.login.LoginResponse;
import com.cyledor.app.model.login.User;
import com.cyledor.app.presentation.DashboardActivity;
import com.cyledor.app.repository.ApiConfig;
import com.cyledor.app.repository.Repository;
import com.cyledor.app.repository.SharedPrefs;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class CodeVerification extends AppCompatActivity implements TextWatcher {

    /**
     * Six one-character inputs, e1 to e6 in code order; code is rebuilt from them on each confirm.
     */
    AppCompatEditText e1 , e2 , e3 , e4, e5, e6;
    String code = "";
    private LinearLayoutCompat layoutProgress;
    private SharedPrefs prefs;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code_verification);

        String email = getIntent().getStringExtra("email");
        // When the extra is missing it defaults to false: Skip is hidden and a successful check
        // goes back instead of opening the dashboard.
        boolean initial = getIntent().getBooleanExtra("initial",false);

        AppCompatTextView desc = findViewById(R.id.desc);
        String msg = "Enter the verification code sent at your email address \n( "+email+" ).";
        desc.setText(msg);

        final AppCompatTextView confirm = findViewById(R.id.confirm);
        AppCompatTextView skip = findViewById(R.id.skip);

        prefs = SharedPrefs.getInstance(this);

        layoutProgress = findViewById(R.id.layoutProgress);

        // INVISIBLE hides Skip but keeps its space in the layout, unlike GONE.
        if (!initial)
            skip.setVisibility(View.INVISIBLE);

        e1 = findViewById(R.id.e1);
        e2 = findViewById(R.id.e2);
        e3 = findViewById(R.id.e3);
        e4 = findViewById(R.id.e4);
        e5 = findViewById(R.id.e5);
        e6 = findViewById(R.id.e6);

        // The same watcher serves all six fields, and it checks every field rather than the one
        // that changed.
        e1.addTextChangedListener(this);
        e2.addTextChangedListener(this);
        e3.addTextChangedListener(this);
        e4.addTextChangedListener(this);
        e5.addTextChangedListener(this);
        e6.addTextChangedListener(this);

        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(CodeVerification.this, DashboardActivity.class));
                finish();
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Fields are joined in order e1 to e6. Example: leaving e3 empty gives five
                // characters, and the length check rejects it.
                code = e1.getText().toString() +
                        e2.getText().toString() +
                        e3.getText().toString() +
                        e4.getText().toString() +
                        e5.getText().toString() +
                        e6.getText().toString();

                if(code.isEmpty() || code.length() != 6){
                    Toast.makeText(CodeVerification.this, "Code not properly inserted.", Toast.LENGTH_SHORT).show();
                    return;
                }else{

                    Repository repo = Repository.getInstance();
                    layoutProgress.setVisibility(View.VISIBLE);
                    repo.verifyEmailApi(email, code, prefs.getUserToken().getLoginToken())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(res -> {

                                layoutProgress.setVisibility(View.GONE);

                                JsonObject resData = new Gson().fromJson(res, JsonObject.class);

                                // On OK the same JSON object is read a second time as a
                                // LoginResponse, because its data holds the verified user.
                                if(resData.get("status").getAsInt() == ApiConfig.OK){
                                    Toast.makeText(CodeVerification.this, resData.get("message").getAsString(), Toast.LENGTH_SHORT).show();
                                    LoginResponse response = new Gson().fromJson(resData, LoginResponse.class);

                                    // The login model's User is copied field by field into the
                                    // fully qualified user model that SharedPrefs stores; the two
                                    // share a simple name, so one must be written out in full.
                                    User user = response.getData().getUser();

                                    //save user
                                    prefs.saveUser(new com.cyledor.app.model.user.User(
                                            user.getId(),
                                            user.getName(),
                                            user.getEmail(),
                                            user.getActivationToken(),
                                            user.getToken(),
                                            user.getActive(),
                                            user.getEmailVerifiedAt(),
                                            user.getPhone()
                                    ));

                                    // In the initial flow success opens the dashboard, otherwise
                                    // it returns to the previous screen, and finish then closes
                                    // this screen in both cases.
                                    if(initial)
                                        startActivity(new Intent(CodeVerification.this, DashboardActivity.class));
                                    else
                                        onBackPressed();
                                    finish();

                                }else{
                                    Toast.makeText(CodeVerification.this, resData.get("message").getAsString(), Toast.LENGTH_SHORT).show();
                                }

                            }, throwable -> {

                                Toast.makeText(getApplicationContext(), throwable.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                                layoutProgress.setVisibility(View.GONE);

                            });
                }
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        // The longest filled prefix is tested first, so focus lands on the field right after the
        // first run of filled fields. Example: e1 and e2 hold one character each and e3 is empty,
        // so e3 gets focus. If e1 is empty, focus goes back to e1 even when later fields are
        // filled.
        if(e1.getText().toString().length()==1
                && e2.getText().toString().length()==1
                && e3.getText().toString().length()==1
                && e4.getText().toString().length()==1
                && e5.getText().toString().length()==1
        )
            e6.requestFocus();
        else if(e1.getText().toString().length()==1
                && e2.getText().toString().length()==1
                && e3.getText().toString().length()==1
                && e4.getText().toString().length()==1
        )
            e5.requestFocus();
        else if(e1.getText().toString().length()==1
                && e2.getText().toString().length()==1
                && e3.getText().toString().length()==1
        )
            e4.requestFocus();
        else if(e1.getText().toString().length()==1
                && e2.getText().toString().length()==1)
            e3.requestFocus();
        else if(e1.getText().toString().length()==1)
            e2.requestFocus();
        else
            e1.requestFocus();

    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    /**
     * Closes the screen without verifying and without opening the dashboard.
     */
    public void goBack(View view) {
        finish();
    }
}
