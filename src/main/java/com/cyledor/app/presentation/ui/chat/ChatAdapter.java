/*
 * Binds each message string to a row built from the platform's one-line list layout; getItemCount
 * follows the list size, so an empty list binds no rows.
 */
package com.cyledor.app.presentation.ui.chat;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat screen's messages, one line of text each. ChatActivity hands it none yet, so the list
 * stays empty.
 */
public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.MessageHolder> {

    private final List<String> messages = new ArrayList<>();

    @NonNull
    @Override
    public MessageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // simple_list_item_1 holds one TextView with id android.R.id.text1, the view MessageHolder
        // looks up; attachToRoot is false because RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
        return new MessageHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MessageHolder holder, int position) {
        holder.txtMessage.setText(messages.get(position));
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    /**
     * Static, so holders keep no reference to the adapter; caching the TextView saves a lookup on
     * each bind.
     */
    static class MessageHolder extends RecyclerView.ViewHolder {

        private final TextView txtMessage;

        MessageHolder(@NonNull View itemView) {
            super(itemView);
            txtMessage = itemView.findViewById(android.R.id.text1);
        }
    }
}
