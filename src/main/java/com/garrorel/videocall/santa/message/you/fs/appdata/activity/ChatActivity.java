/*
 * Runs a local keyword chat: each sent message is trimmed, echoed into the list and followed by an
 * answer looked up from two string arrays. The list holds the conversation as pairs, the user's
 * line then Santa's.
 */
package com.garrorel.videocall.santa.message.you.fs.appdata.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.garrorel.videocall.santa.message.you.fs.R;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Chat with Santa. Each message gets the answer of the first keyword it contains, else the default.
 */
public class ChatActivity extends Activity {

    ArrayAdapter<String> adapter;
    EditText etMessage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        ((ListView) findViewById(R.id.lvChat)).setAdapter(adapter);
        etMessage = findViewById(R.id.etMessage);
        findViewById(R.id.btnSend).setOnClickListener(v -> sendMessage());
    }

    private void sendMessage() {
        String message = etMessage.getText().toString().trim();
        // Blank or whitespace-only input adds nothing, so the list always grows by two rows.
        if (message.isEmpty()) {
            return;
        }
        adapter.add("You: " + message);
        // Lowercasing with Locale.ROOT gives the same text on every device language, e.g. "Is my
        // REINDEER ready?" becomes "is my reindeer ready?".
        adapter.add("Santa: " + getAnswer(message.toLowerCase(Locale.ROOT)));
        etMessage.setText("");
    }

    private String getAnswer(String message) {
        String[] keywords = getResources().getStringArray(R.array.chat_keywords);
        String[] answers = getResources().getStringArray(R.array.chat_answers);
        // keywords[i] pairs with answers[i]; the first keyword in array order found anywhere in
        // the message wins, not the first word typed.
        for (int i = 0; i < keywords.length; i++) {
            if (message.contains(keywords[i])) {
                return answers[i];
            }
        }
        return getString(R.string.chat_default);
    }
}
