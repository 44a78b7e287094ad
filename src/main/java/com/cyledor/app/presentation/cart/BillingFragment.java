/*
 * Collects a billing address and, unless the checkbox says shipping matches billing, a separate
 * shipping address, then saves them to SharedPrefs and asks the host activity to move to the
 * delivery step. The form is prefilled from the stored user and any stored addresses. Country and
 * city lists are fetched in the background and bound to the dropdown fields. The city list is kept
 * in cityResponse so that saving can look up the delivery charge for the chosen city. The checkbox
 * state chooses both which fields are validated and which save method runs.
 */
package com.cyledor.app.presentation.cart;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;

import com.cyledor.app.R;
import com.cyledor.app.model.checkout.BillingAddress;
import com.cyledor.app.model.checkout.ShippingAddress;
import com.cyledor.app.model.city.CitiesItem;
import com.cyledor.app.model.city.CityResponse;
import com.cyledor.app.model.user.User;
import com.cyledor.app.repository.Repository;
import com.cyledor.app.repository.SharedPrefs;
import com.cyledor.app.utils.CustomSnackBar;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class BillingFragment extends Fragment {

    private AppCompatEditText name, email, phone, address, postal, shipName, shipEmail, shipPhone, shipAddress, shipPostal;
    private AppCompatAutoCompleteTextView city, state, country, shipCity, shipState, shipCountry;
    private BillingAddress billingAddress;
    private AppCompatButton btnNext;
    private SharedPrefs prefs;
    /**
     * Both subscriptions are created in onViewCreated and disposed together in onDestroyView.
     */
    private Disposable request, cityRequest;
    /**
     * Set only by the city fetch, and read at save time to find the delivery price.
     */
    private CityResponse cityResponse;
    private LinearLayoutCompat layoutProgress;
    private User userData;
    private LinearLayoutCompat layoutShipping;
    private AppCompatCheckBox cbPreviousAddr;

    public BillingFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.billing_shipping, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Single SharedPrefs instance that is read for prefill here and written by both save
        // methods.
        prefs = SharedPrefs.getInstance(requireContext());
        layoutProgress = view.findViewById(R.id.layoutProgress);
        name = view.findViewById(R.id.edtName);
        email = view.findViewById(R.id.edtEmail);
        phone = view.findViewById(R.id.edtPhone);
        address = view.findViewById(R.id.edtAddress);
        city = view.findViewById(R.id.autoCompleteCity);
        state = view.findViewById(R.id.edtState);
        postal = view.findViewById(R.id.edtPostalCode);
        country = view.findViewById(R.id.edtCountry);
        shipName = view.findViewById(R.id.shipName);
        shipEmail = view.findViewById(R.id.shipEmail);
        shipPhone = view.findViewById(R.id.shipPhone);
        shipAddress = view.findViewById(R.id.shipAddress);
        shipCity = view.findViewById(R.id.shipCity);
        shipState = view.findViewById(R.id.shipState);
        shipPostal = view.findViewById(R.id.shipPostal);
        shipCountry = view.findViewById(R.id.shipCountry);
        cbPreviousAddr = view.findViewById(R.id.cbPreviousAddr);
        layoutShipping = view.findViewById(R.id.layoutShipping);
        btnNext = view.findViewById(R.id.btnNext);

        // A checked box means shipping goes to the billing address, so only the billing form must
        // be filled.
        btnNext.setOnClickListener(view1 -> {
            if (cbPreviousAddr.isChecked()) {
                // check only billing address
                if (checkValues()) {
                    saveBillingWithoutShipping();
                    // The cast assumes the host is a BillingAndShippingActivity; any other host
                    // makes the cast fail.
                    BillingAndShippingActivity activity = ((BillingAndShippingActivity) getActivity());
                    activity.goToDelivery();
                }
            } else {
                // check both billing and shipping address
                if (checkValues() && checkShippingValues()) {
                    saveBillingWithShipping();
                    BillingAndShippingActivity activity = ((BillingAndShippingActivity) getActivity());
                    activity.goToDelivery();
                }
            }

        });

        // A null billing address leaves the fields to the user-based prefill below.
        billingAddress = prefs.getBillingAddress();
        ShippingAddress shippingAddress = prefs.getShippingAddress();
        // A stored shipping address means the user last chose a separate one; when it is null the
        // checkbox keeps its layout default.
        if (prefs.getShippingAddress() != null) {
            // a separate shipping address was saved, so show its form
            cbPreviousAddr.setChecked(false);
            layoutShipping.setVisibility(View.VISIBLE);
            shipName.setText(shippingAddress.getShipName());
            shipAddress.setText(shippingAddress.getShipAddress());
            shipEmail.setText(shippingAddress.getShipEmail());
            shipPostal.setText(shippingAddress.getShipPostalCode());
            shipPhone.setText(shippingAddress.getShipPhone());
            shipCity.setText(shippingAddress.getShipCity());
            shipCountry.setText(shippingAddress.getShipCountry());
            shipState.setText(shippingAddress.getShipRegion());
        }

        // The user's name and email are set first so that a saved billing address, when present,
        // overwrites them.
        userData = prefs.getUserToken();
        name.setText(userData.getName());
        email.setText(userData.getEmail());
        if (billingAddress != null) {
            name.setText(billingAddress.getBillName());
            email.setText(billingAddress.getBillEmail());
            phone.setText(billingAddress.getBillPhone());
            address.setText(billingAddress.getBillAddress());
            city.setText(billingAddress.getBillCity());
            country.setText(billingAddress.getBillCountry());
            postal.setText(billingAddress.getBillPostalCode());
            state.setText(billingAddress.getBillRegion());

        }

        // Registered after the stored-address setChecked above, so that programmatic change does
        // not run hideShippingForm; the shipping layout is made visible directly instead.
        cbPreviousAddr.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                hideShippingForm(b);
            }
        });
        // A single spinner covers both fetches, and whichever one finishes first, by success or
        // error, hides it.
        layoutProgress.setVisibility(View.VISIBLE);
        fetchCountriesData();
        fetchCityDatas();
    }

    /**
     * Here b is the checkbox state: checked hides the shipping form, and unchecked shows it again.
     */
    private void hideShippingForm(boolean b) {
        if (b) {
            layoutShipping.setVisibility(View.GONE);
        } else {
            layoutShipping.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Checks the fields in a fixed order and stops at the first empty one, so only one snackbar
     * appears per tap. Only zero-length text fails, which means a field holding just spaces
     * passes.
     */
    private boolean checkShippingValues() {
        if (shipName.getText().toString().isEmpty()) {
            new CustomSnackBar(btnNext, "Shipping name field is required.");
            return false;
        } else if (shipAddress.getText().toString().isEmpty()) {
            new CustomSnackBar(btnNext, " Shipping address field is required.");
            return false;
        } else if (shipPhone.getText().toString().isEmpty()) {
            new CustomSnackBar(btnNext, "Shipping phone field is required.");
            return false;
        } else if (shipCity.getText().toString().isEmpty()) {
            new CustomSnackBar(btnNext, "Shipping city field is required for delivery");
            return false;
        } else if (shipEmail.getText().toString().isEmpty()) {
            new CustomSnackBar(btnNext, "Shipping email cannot be empty.");
            return false;
        } else if (shipPostal.getText().toString().isEmpty()) {
            new CustomSnackBar(btnNext, "Shipping postal Address is required.");
            return false;
        } else if (shipState.getText().toString().isEmpty()) {
            new CustomSnackBar(btnNext, "Please enter your shipping state.");
            return false;
        } else if (shipCountry.getText().toString().isEmpty()) {
            new CustomSnackBar(btnNext, "Shipping country is empty.");
            return false;
        }
        return true;
    }

    /**
     * Same first-empty-field rule as the shipping check, applied to the billing fields in the same
     * order.
     */
    private boolean checkValues() {
        if (name.getText().toString().isEmpty()) {
            new CustomSnackBar(btnNext, "Name field is required.");
            return false;
        } else if (address.getText().toString().isEmpty()) {
            new CustomSnackBar(btnNext, "Address field is required.");
            return false;
        } else if (phone.getText().toString().isEmpty()) {
            new CustomSnackBar(btnNext, "Phone field is required.");
            return false;
        } else if (city.getText().toString().isEmpty()) {
            new CustomSnackBar(btnNext, "City field is required for delivery");
            return false;
        } else if (email.getText().toString().isEmpty()) {
            new CustomSnackBar(btnNext, "Email cannot be empty.");
            return false;
        } else if (postal.getText().toString().isEmpty()) {
            new CustomSnackBar(btnNext, "Postal Address is required.");
            return false;
        } else if (state.getText().toString().isEmpty()) {
            new CustomSnackBar(btnNext, "Please enter your state.");
            return false;
        } else if (country.getText().toString().isEmpty()) {
            new CustomSnackBar(btnNext, "You currently live no where.");
            return false;
        }
        return true;
    }

    private void fetchCountriesData() {

        // The network call runs on the io scheduler, and the result is delivered on the main
        // thread so the views can be touched.
        request = Repository.getInstance().getCountries()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(countries -> {
                    layoutProgress.setVisibility(View.GONE);
                    // The array is sized to the country list and filled in list order. The single
                    // adapter is then shared by the billing and shipping country fields.
                    String[] countryNames = new String[countries.getCountryData().getCountries().size()];
                    for (int i = 0; i < countries.getCountryData().getCountries().size(); i++) {
                        countryNames[i] = countries.getCountryData().getCountries().get(i).getName();
                    }
                    ArrayAdapter<String> countriesAdapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_spinner_dropdown_item, countryNames);
                    country.setAdapter(countriesAdapter);
                    // Any touch opens the full suggestion list. Returning false lets the field
                    // still handle the touch normally, for focus and cursor.
                    country.setOnTouchListener((view, motionEvent) -> {
                        country.showDropDown();
                        return false;
                    });
                    shipCountry.setAdapter(countriesAdapter);
                    shipCountry.setOnTouchListener((view, motionEvent) -> {
                        shipCountry.showDropDown();
                        return false;
                    });
                }, throwable -> {
                    Toast.makeText(requireContext().getApplicationContext(), throwable.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    layoutProgress.setVisibility(View.GONE);
                });
    }

    private void fetchCityDatas() {
        // Kept apart from the country fetch's request so that both are disposed with the view.
        cityRequest = Repository.getInstance().getCityList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> {
                    layoutProgress.setVisibility(View.GONE);
                    // Kept for the delivery charge lookup at save time; until this arrives it is
                    // null and saving keeps the stored charge.
                    this.cityResponse = resp;
                    // City names are copied in list order into one adapter that both city fields
                    // share, the same way as for countries.
                    String[] locationNameList = new String[resp.getData().getCities().size()];

                    for (int i = 0; i < resp.getData().getCities().size(); i++) {
                        locationNameList[i] = resp.getData().getCities().get(i).getName();
                    }
                    ArrayAdapter<String> locationsAdapter =
                            new ArrayAdapter<String>(requireContext(),
                                    android.R.layout.simple_spinner_dropdown_item, locationNameList);
                    city.setAdapter(locationsAdapter);
                    city.setOnTouchListener((view, motionEvent) -> {
                        city.showDropDown();
                        return false;
                    });
                    shipCity.setAdapter(locationsAdapter);
                    shipCity.setOnTouchListener((view, motionEvent) -> {
                        shipCity.showDropDown();
                        return false;
                    });

                }, throwable -> {
                    Toast.makeText(requireContext().getApplicationContext(), throwable.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    layoutProgress.setVisibility(View.GONE);
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposing both requests stops late results from touching views that no longer exist.
        request.dispose();
        cityRequest.dispose();
    }

    /**
     * Delivery charge follows the billing city when it doubles as the shipping city; names match
     * ignoring case. With no match, or no city list yet, the previous charge stays stored, and with
     * duplicate names the last match wins.
     */
    private void saveBillingWithoutShipping() {
        if (cityResponse != null) for (CitiesItem cities : cityResponse.getData().getCities()) {
            if (cities.getName().equalsIgnoreCase(city.getText().toString())) {
                String deliveryCharge = cities.getPrice();
                prefs.storeDeliveryCharge(deliveryCharge);
            }
        }
        // The constructor takes phone, city, email, name, address, state, country and postal code,
        // in that order. The same order is used in saveBillingWithShipping.
        prefs.saveBillingAddress(new BillingAddress(
                phone.getText().toString(), city.getText().toString(), email.getText().toString(), name.getText().toString(),
                address.getText().toString(), state.getText().toString(), country.getText().toString(), postal.getText().toString()
        ));
        // Clearing the stored shipping address means the next prefill skips the shipping block and
        // leaves the checkbox at its layout default.
        prefs.saveShippingAddress(null);
    }

    /**
     * Works like saveBillingWithoutShipping, but the delivery charge is matched against the
     * shipping city name (case ignored, last match wins) and the shipping address is stored as
     * well.
     */
    private void saveBillingWithShipping() {
        // saved both billing and shipping address
        if (cityResponse != null) for (CitiesItem cities : cityResponse.getData().getCities()) {
            if (cities.getName().equalsIgnoreCase(shipCity.getText().toString())) {
                String deliveryCharge = cities.getPrice();
                prefs.storeDeliveryCharge(deliveryCharge);
            }
        }
        prefs.saveBillingAddress(new BillingAddress(
                phone.getText().toString(), city.getText().toString(), email.getText().toString(), name.getText().toString(),
                address.getText().toString(), state.getText().toString(), country.getText().toString(), postal.getText().toString()
        ));
        // ShippingAddress takes city, postal code, email, state, phone, address, name and country,
        // which is a different order from BillingAddress.
        prefs.saveShippingAddress(new ShippingAddress(
                shipCity.getText().toString(), shipPostal.getText().toString(), shipEmail.getText().toString(),
                shipState.getText().toString(), shipPhone.getText().toString(), shipAddress.getText().toString(),
                shipName.getText().toString(), shipCountry.getText().toString()
        ));
    }
}
