/*
 * Lets a signed-in user change their password. changePassword runs checkValues, then sends the
 * current password, the new password, its confirmation and the login token from SharedPrefs to the
 * repository while a progress overlay shows. The activity is also the touch listener for three eye
 * buttons, and onTouch reveals the matching field only while a button is held down. The latest
 * request is kept so onDestroy can dispose it.
 */
package com.cyledor.app.presentation.ui.auth;

import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.cyledor.app.R;
import com.cyledor.app.repository.ApiConfig;
import com.cyledor.app.repository.Repository;
import com.cyledor.app.repository.SharedPrefs;
import com.cyledor.app.utils.CustomSnackBar;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class ChangePasswordActivity extends AppCompatActivity implements View.OnTouchListener{

    /**
     * Supplies the login token that is read at submit time for the update request; set in
     * onCreate.
     */
    private SharedPrefs prefs;

    private AppCompatEditText currentPassword;
    private AppCompatEditText newPassword;
    private AppCompatEditText confirmNewPassword;

    private AppCompatImageButton imgCurrentPassword;
    private AppCompatImageButton imgNewPassword;
    private AppCompatImageButton imgConfirmPassword;

    private LinearLayoutCompat layoutProgress;

    /**
     * Latest update subscription; each submit overwrites it.
     */
    private Disposable request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_change);

        layoutProgress = findViewById(R.id.layoutProgress);

        //edittext
        currentPassword = findViewById(R.id.currentPassword);
        newPassword = findViewById(R.id.edtPassword);
        confirmNewPassword = findViewById(R.id.edtPasswordConfirm);

        //imgbuttons
        imgCurrentPassword = findViewById(R.id.imgCurrentPassword);
        imgNewPassword = findViewById(R.id.imgPassword);
        imgConfirmPassword = findViewById(R.id.imgPasswordConfirm);

        prefs = SharedPrefs.getInstance(this);

        // One listener serves all three buttons, and onTouch tells them apart by view id.
        imgCurrentPassword.setOnTouchListener(this);
        imgNewPassword.setOnTouchListener(this);
        imgConfirmPassword.setOnTouchListener(this);
    }

    public void changePassword(View view) {

        // When a check fails, checkValues has already shown its message, and no request is sent
        // and no progress is shown.
        if(checkValues()){
            //proceed to request
            Repository repo =  Repository.getInstance();
            layoutProgress.setVisibility(View.VISIBLE);
            // Arguments go in the order current, new, confirmation, login token. The confirmation
            // is sent as well, even though it was already compared locally.
            request = repo.updatePassword(
                    currentPassword.getText().toString(),
                    newPassword.getText().toString(),
                    confirmNewPassword.getText().toString(),
                    prefs.getUserToken().getLoginToken())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(res -> {
                        // Any response shows the server message; only status 200 leaves the
                        // screen, otherwise the user stays here to retry.
                        layoutProgress.setVisibility(View.GONE);
                        JsonObject resData = new Gson().fromJson(res, JsonObject.class);
                        Toast.makeText(this,resData.get("message").getAsString(), Toast.LENGTH_SHORT).show();
                        if (resData.get("status").getAsInt() == ApiConfig.OK) {
                            onBackPressed();
                        }

                    }, throwable -> {
                        // On error the fields keep their text so the user can resubmit.
                        Toast.makeText(this, throwable.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                        layoutProgress.setVisibility(View.GONE);
                    });
        }
    }

    /**
     * Checks run in a fixed order (new password empty, current empty, confirmation empty,
     * mismatch), and the first failure shows its message and returns false, so only one message
     * appears. Example: with both the current and new fields empty, only "Please Type your new
     * password" is shown.
     */
    private boolean checkValues(){

        if(newPassword.getText().toString().isEmpty()){
           // Every snack bar here is anchored to the confirmation field, whichever field failed.
           new CustomSnackBar(confirmNewPassword, "Please Type your new password");
           return false;
        }else if (currentPassword.getText().toString().isEmpty()){
            new CustomSnackBar(confirmNewPassword, "Your current password field is empty");
            return false;
        }else if (confirmNewPassword.getText().toString().isEmpty()){
            new CustomSnackBar(confirmNewPassword, "Please confirm your new password.");
            return false;
        }

        String password = newPassword.getText().toString();
        String confirmPass = confirmNewPassword.getText().toString();

        // String.equals is exact and case-sensitive, so "Abc1" against "abc1" fails. Only
        // emptiness and matching are checked here, not length or content.
        if(!password.equals(confirmPass)){
            new CustomSnackBar(confirmNewPassword, "Passwords do not match.");
            return false;
        }


        return true;
    }

    /**
     * Press shows plain text and release or a cancelled gesture restores masking; other actions
     * leave the field unchanged.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Each case ties one eye button id to its own password field.
        switch (view.getId()){
            case R.id.imgCurrentPassword:
                if(motionEvent.getAction() == MotionEvent.ACTION_DOWN){
                    // A null transformation method shows the text as typed.
                    currentPassword.setTransformationMethod(null);
                }else if(motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL){
                    currentPassword.setTransformationMethod(new PasswordTransformationMethod());
                }
                break;
            case R.id.imgPassword:
                if(motionEvent.getAction() == MotionEvent.ACTION_DOWN){
                    newPassword.setTransformationMethod(null);
                }else if(motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL){
                    newPassword.setTransformationMethod(new PasswordTransformationMethod());
                }
                break;
            case R.id.imgPasswordConfirm:
                if(motionEvent.getAction() == MotionEvent.ACTION_DOWN){
                    confirmNewPassword.setTransformationMethod(null);
                }else if(motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL){
                    confirmNewPassword.setTransformationMethod(new PasswordTransformationMethod());
                }
                break;
        }
        // Returning false leaves the event unconsumed, so the button's own touch handling still
        // runs after the field is toggled.
        return false;
    }

    public void goBack(View view) {
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when the user never submitted.
        if (request != null) {
            request.dispose();
        }
    }
}
