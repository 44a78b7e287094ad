/*
 * Shows a short Snackbar whose content is a custom inflated layout with the message in its
 * txtMessage view. The Snackbar's own background is made transparent and its padding removed, so
 * only the custom view shows. The view is inserted at index 0 of the Snackbar layout. Building the
 * object displays the bar immediately.
 */
package com.cyledor.app.utils;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.snackbar.Snackbar;
import com.cyledor.app.R;

public class CustomSnackBar {

    public CustomSnackBar(View view, String message){
        Snackbar snack = Snackbar.make(view,"",Snackbar.LENGTH_SHORT);
        View viewTemp = LayoutInflater.from(MyApplication.getAppContext())
                .inflate(R.layout.custom_snackbar_view,null);
        AppCompatTextView txtMessage = viewTemp.findViewById(R.id.txtMessage);
        txtMessage.setText(message);

        snack.getView().setBackgroundColor(Color.TRANSPARENT);

        Snackbar.SnackbarLayout layout = (Snackbar.SnackbarLayout) snack.getView();
        layout.setPadding(0,0,0,0);
        layout.addView(viewTemp,0);
        snack.show();
    }
}
