/*
 * Runs a chat screen over a Socket.IO connection. onCreate connects, joins with the saved user's
 * name, registers a message listener and wires the send button to emit text. The one socket is
 * shared by these listeners and by onDestroy, which removes the listener and disconnects.
 */
package com.cyledor.app.presentation.ui.chat;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.nkzawa.emitter.Emitter;
import com.github.nkzawa.socketio.client.IO;
import com.github.nkzawa.socketio.client.Socket;
import com.cyledor.app.R;
import com.cyledor.app.model.user.User;
import com.cyledor.app.repository.SharedPrefs;

import org.json.JSONObject;

public class ChatActivity extends AppCompatActivity {

    private RecyclerView chatLists;
    private AppCompatEditText edtMessage;
    private AppCompatImageButton btnSend;
    private AppCompatTextView noChatText;
    private Socket socket;
    private User user;
    private SharedPrefs sharedPrefs;
    private ChatAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);

        sharedPrefs = SharedPrefs.getInstance(this);
        // If no user is saved and this is null, the getName call inside the try below throws and
        // the screen closes through the same catch as a connection error.
        user = sharedPrefs.getUserToken();

        // Without a socket the screen cannot chat, so an error here is shown and the screen closes.
        try {
            socket = IO.socket("");
            socket.connect();
            socket.emit("join", user.getName());
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            finish();
            // Returning stops the views and listeners below from being set up on a finishing
            // screen; socket stays null only if IO.socket itself threw, hence the null check in
            // onDestroy.
            return;
        }

        edtMessage = findViewById(R.id.edtMessage);
        btnSend = findViewById(R.id.btnSend);
        noChatText = findViewById(R.id.noChatText);
        chatLists = findViewById(R.id.chatLists);
        chatLists.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        adapter = new ChatAdapter();
        chatLists.setAdapter(adapter);

        // Socket.IO delivers events off the main thread, so the handler switches to the UI thread
        // before touching the payload, which it takes as a JSONObject from the first argument.
        socket.on("message", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                ChatActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject data = (JSONObject) args[0];
                    }
                });
            }
        });

        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty text sends nothing, though whitespace still goes out; the event carries
                // the user name and the message as two separate arguments, and the field is
                // cleared only after emitting.
                if (!edtMessage.getText().toString().isEmpty()) {
                    socket.emit("messageDetection", user.getName(), edtMessage.getText().toString());
                    edtMessage.setText("");

                }
            }
        });


    }

    /**
     * Disconnects the socket and drops the message listener, so neither outlives the screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (socket != null) {
            socket.off("message");
            socket.disconnect();
        }
    }
}
