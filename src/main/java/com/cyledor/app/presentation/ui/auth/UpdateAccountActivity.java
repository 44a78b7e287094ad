/*
 * Lets a signed-in user edit their profile. The form is prefilled from a profile User passed in
 * the "user" extra, and the country and city suggestion lists are loaded from the repository as
 * the screen opens. On submit, checkValues validates the fields and turns the typed city name into
 * a numeric id using the loaded city list. updateProfile is then sent with the stored login token.
 * A successful reply is saved as the billing address and delivery charge in shared preferences and
 * passed to ProfileActivity. goBack also opens ProfileActivity, with the user unchanged.
 */
package com.cyledor.app.presentation.ui.auth;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.cyledor.app.R;
import com.cyledor.app.model.checkout.BillingAddress;
import com.cyledor.app.model.city.CitiesItem;
import com.cyledor.app.model.city.CityResponse;
import com.cyledor.app.model.profile.User;
import com.cyledor.app.repository.ApiConfig;
import com.cyledor.app.repository.Repository;
import com.cyledor.app.repository.SharedPrefs;
import com.cyledor.app.utils.CustomSnackBar;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class UpdateAccountActivity extends AppCompatActivity {

    private AppCompatAutoCompleteTextView genderAutoComplete,countryAutoComplete,autoCompleteCity ,autoCompleteState;
    /**
     * Fixed gender choices for the dropdown; the selected text is sent as is.
     */
    private String[] gender = {"Male","Female","Others"};
    private User currentUser;
    /**
     * Assigned by the country load, the city load and the update in turn, so it holds whichever
     * subscription was started last.
     */
    Disposable request;
    SharedPrefs sharedPrefs;
    private AppCompatEditText fullName , email , phone , address , postal ;
    /**
     * City id sent with the update. checkValues sets it just before onUpdate uses it, and 0 means
     * the typed name matched no city.
     */
    private int cityCode;
    /**
     * Kept from fetchCityDatas so checkValues can map names to ids; stays null until that load
     * succeeds.
     */
    private CityResponse cityResponse;
    private LinearLayoutCompat layoutProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_account);
        genderAutoComplete= findViewById(R.id.genderAutoComplete);
        countryAutoComplete = findViewById(R.id.countryAutoComplete);
        autoCompleteState = findViewById(R.id.autoCompleteState);
        autoCompleteCity = findViewById(R.id.autoCompleteCity);
        layoutProgress = findViewById(R.id.layoutProgress);
        sharedPrefs = SharedPrefs.getInstance(this);
        // Every setText call below reads this object, so the screen expects a Serializable profile
        // User under "user".
        currentUser = (User ) getIntent().getSerializableExtra("user");

        fullName = findViewById(R.id.edtFullName);
        email = findViewById(R.id.edtEmail);
        phone = findViewById(R.id.edtPhone);
        address = findViewById(R.id.edtAddress);
        postal = findViewById(R.id.edtPostalCode);

        fullName.setText(currentUser.getName());
        email.setText(currentUser.getEmail());
        phone.setText(currentUser.getPhone());
        address.setText(currentUser.getAddress());
        autoCompleteCity.setText(currentUser.getCityName());
        postal.setText(currentUser.getPostalCode());
        autoCompleteState.setText(currentUser.getRegion());
        countryAutoComplete.setText(currentUser.getCountry());
        genderAutoComplete.setText(currentUser.getGender());

        ArrayAdapter<String> adapter= new ArrayAdapter<String> (this, android.R.layout.simple_spinner_dropdown_item,gender);
        genderAutoComplete.setAdapter(adapter);
        // Opening the list on any touch lets the user pick without typing; returning false keeps
        // the field's normal touch handling.
        genderAutoComplete.setOnTouchListener((view,motionEvent)->{

            genderAutoComplete.showDropDown();
            return false;
        });

        // One overlay covers both loads, and each callback hides it. Whichever load finishes first
        // removes it, even while the other is still running.
        layoutProgress.setVisibility(View.VISIBLE);
        fetchCountriesData();
        fetchCityDatas();

    }

    /**
     * Copies city names into an array in the order the response gives them and installs it as the
     * city field's suggestions. The whole response is kept for the id lookup.
     */
    private void fetchCityDatas() {

        request = Repository.getInstance().getCityList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response->{
                    layoutProgress.setVisibility(View.GONE);
                    cityResponse = response;
                    String[] cities = new String[response.getData().getCities().size()];
                    for(int i =0;i<response.getData().getCities().size();i++){
                        cities[i] = response.getData().getCities().get(i).getName();
                    }
                    ArrayAdapter<String> adapter= new ArrayAdapter<String> (getApplicationContext(), android.R.layout.simple_spinner_dropdown_item,cities);
                    autoCompleteCity.setAdapter(adapter);
                    // The tap-to-open listener is attached only once the list has arrived.
                    autoCompleteCity.setOnTouchListener((view,motionEvent)->{
                        autoCompleteCity.showDropDown();
                        return false;
                    });

                },error->{
                    Toast.makeText(getApplicationContext(),error.getLocalizedMessage(),Toast.LENGTH_SHORT).show();
                    layoutProgress.setVisibility(View.GONE);
                });
    }

    /**
     * Same pattern for countries. The response is not kept, because the country is sent as typed
     * text rather than as an id.
     */
    private void fetchCountriesData() {

        request = Repository.getInstance().getCountries()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data->{
                    layoutProgress.setVisibility(View.GONE);
                    String[] countries = new String[data.getCountryData().getCountries().size()];
                    for(int i = 0;i<data.getCountryData().getCountries().size();i++){
                        countries[i] = data.getCountryData().getCountries().get(i).getName();
                    }
                    ArrayAdapter<String> adapter= new ArrayAdapter<String> (this, android.R.layout.simple_spinner_dropdown_item,countries);
                    countryAutoComplete.setAdapter(adapter);
                    countryAutoComplete.setOnTouchListener((view,motionEvent)->{

                        countryAutoComplete.showDropDown();
                        return false;
                    });
                },error->{
                    Toast.makeText(getApplicationContext(),error.getLocalizedMessage(),Toast.LENGTH_SHORT).show();
                    layoutProgress.setVisibility(View.GONE);
                });
    }

    public void goBack(View view) {

        // Opens a new profile screen with the user as it was when this screen started, so any
        // unsaved edits are dropped, and finishes this screen.
        Intent intent = new Intent(this,ProfileActivity.class);
        intent.putExtra("user",currentUser);
        startActivity(intent);
        finish();
    }

    public void onUpdate(View view) {

        // checkValues must run first: besides validating, it sets cityCode, which the request
        // below reads.
        if(checkValues()){
            layoutProgress.setVisibility(View.VISIBLE);

            // Arguments follow the order updateProfile expects: name, email, phone, address,
            // gender, city id, state, country, postal code, then the login token from shared
            // preferences.
            request = Repository.getInstance().updateProfile(fullName.getText().toString(),email.getText().toString(),phone.getText().toString(),
                    address.getText().toString(),genderAutoComplete.getText().toString(),cityCode,autoCompleteState.getText().toString(),countryAutoComplete.getText().toString(), postal.getText().toString(),
                    sharedPrefs.getUserToken().getLoginToken())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response->{
                        layoutProgress.setVisibility(View.GONE);
                        if(response.getStatus()==ApiConfig.OK){

                            // The saved billing address is built from the server's returned user,
                            // so it reflects whatever the server stored rather than the raw form
                            // input.
                            sharedPrefs.saveBillingAddress(new BillingAddress(response.getData().getUser().getPhone(),response.getData().getUser().getCityName(),
                                    response.getData().getUser().getEmail(),response.getData().getUser().getName(),response.getData().getUser().getAddress(),
                                    response.getData().getUser().getRegion(),response.getData().getUser().getCountry(),response.getData().getUser().getPostalCode()));

                            // Concatenating with an empty string turns the city's price into a
                            // String, whatever its type, before it is stored.
                            sharedPrefs.storeDeliveryCharge(""+response.getData().getUser().getCityDetails().getPrice());

                            Toast.makeText(getApplicationContext(),"Profile updated",Toast.LENGTH_SHORT).show();

                            // Passes the server's updated user, not currentUser, so the profile
                            // screen shows the new values.
                            Intent intent = new Intent(this,ProfileActivity.class);
                            intent.putExtra("user",response.getData().getUser());
                            startActivity(intent);
                            finish();
                        }else{
                            Toast.makeText(getApplicationContext(),response.getMessage(),Toast.LENGTH_SHORT).show();
                        }
                    },error->{
                        Toast.makeText(getApplicationContext(),error.getLocalizedMessage(),Toast.LENGTH_SHORT).show();
                        layoutProgress.setVisibility(View.GONE);
                    });

        }
    }

    /**
     * Checks each field in order and stops at the first empty one; every message is shown anchored
     * to the country field. Only after all pass is the city name turned into an id, which must be
     * found.
     */
    private boolean checkValues() {

        if(fullName.getText().toString().isEmpty()){
            new CustomSnackBar(countryAutoComplete,"Name field is required.");
            return false;
        }
        if(address.getText().toString().isEmpty()){
            new CustomSnackBar(countryAutoComplete,"Address field is required.");
            return false;
        }
        if(phone.getText().toString().isEmpty()){
            new CustomSnackBar(countryAutoComplete,"Phone no. is required.");
            return false;
        }
        if(autoCompleteCity.getText().toString().isEmpty()){
            new CustomSnackBar(countryAutoComplete,"Please select city from the options.");
            return false;
        }
        if(email.getText().toString().isEmpty()){
            new CustomSnackBar(countryAutoComplete,"Email field is required.");
            return false;
        }
        if(genderAutoComplete.getText().toString().isEmpty()){
            new CustomSnackBar(countryAutoComplete,"Please select your gender.");
           return false;
        }
        // An empty postal code blocks the update without showing any message.
        if(postal.getText().toString().isEmpty()){
            return false;
        }
        if(autoCompleteState.getText().toString().isEmpty()){
            new CustomSnackBar(countryAutoComplete,"State field is empty.");
            return false;
        }
        if(countryAutoComplete.getText().toString().isEmpty()){
            new CustomSnackBar(countryAutoComplete,"Please select your country.");
            return false;
        }

        // Map the selected city name to its id
        String city = autoCompleteCity.getText().toString();
        // Matching ignores case. If several match, the last one wins. A name that matches no city,
        // or any name while the city list has not loaded, is refused.
        cityCode = 0;
        if (cityResponse != null) {
            for (CitiesItem item: cityResponse.getData().getCities()) {
                if(item.getName().equalsIgnoreCase(city))
                    cityCode = item.getId();
            }
        }
        if (cityCode == 0) {
            new CustomSnackBar(countryAutoComplete,"Please select city from the options.");
            return false;
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();

    }
}
