/*
 * Activity that downloads a PDF from the URL in the "size_chart" intent extra and shows it in a
 * PDFView. onCreate finds the view before starting the AsyncTask, because onPostExecute loads the
 * downloaded stream into pdfView on the main thread. A failed download yields a null stream, and a
 * toast is shown instead.
 */
package com.cyledor.app.utils;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.github.barteksc.pdfviewer.PDFView;
import com.cyledor.app.R;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class KTMCtyPdfReader extends AppCompatActivity {

    private PDFView pdfView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ktmcty_pdf_reader);
        String path = getIntent().getStringExtra("size_chart");
        pdfView = findViewById(R.id.pdfView);


        new RetrievePdfFromUrl().execute(path);
    }

    private class RetrievePdfFromUrl extends AsyncTask<String,Void,InputStream>{

        @Override
        protected InputStream doInBackground(String... strings) {
            InputStream inputStream = null;
            try {
                // A malformed URL throws MalformedURLException, which is an IOException, so it is
                // caught here as well.
                URL url = new URL(strings[0]);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                // Only HTTP 200 yields a stream; any other status leaves it null, which
                // onPostExecute treats as a failure.
                if (urlConnection.getResponseCode() == 200){
                    inputStream = new BufferedInputStream(urlConnection.getInputStream());
                }
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
            return inputStream;
        }

        @Override
        protected void onPostExecute(InputStream inputStream) {
            // Runs on the main thread. The stream is null here when the download did not succeed.
            if (inputStream == null) {
                Toast.makeText(KTMCtyPdfReader.this, "Size chart could not be loaded.", Toast.LENGTH_SHORT).show();
                return;
            }
            pdfView.fromStream(inputStream).load();
        }
    }
}
