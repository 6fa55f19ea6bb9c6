/*
 * Lists the wishes folder's files by name in sorted order and opens PlayerActivity with the tapped
 * file's absolute path in the URL extra.
 */
package com.garrorel.videocall.santa.message.you.fs.appdata.activity;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.Arrays;

/**
 * Lists the wishes recorded during calls. A tap plays the wish in PlayerActivity.
 */
public class WishListActivity extends ListActivity {

    private File[] wishes;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wishes = CallActivity.getWishesFolder(this).listFiles();
        // listFiles returns null when the folder does not exist yet, as before any recording, so
        // an empty list is shown.
        if (wishes == null) {
            wishes = new File[0];
        }
        // File sorts by pathname, so wish_1.3gp comes before wish_2.3gp.
        Arrays.sort(wishes);
        setListAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                Arrays.stream(wishes).map(File::getName).toArray(String[]::new)));
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // position indexes wishes directly because the adapter was built from the same sorted
        // array.
        startActivity(new Intent(this, PlayerActivity.class).putExtra("URL", wishes[position].getAbsolutePath()));
    }
}
