/*
 * Shows the image file whose path arrives in the intent's "image" extra, decoded into the
 * savedimage view when the screen is created.
 */
package com.pelrovel;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

public class SavedActivity extends AppCompatActivity {
    ImageView savedimage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved);
        savedimage = findViewById(R.id.savedimage);
        String path = getIntent().getStringExtra("image");
        // A path that cannot be decoded gives a null bitmap, which leaves the view blank.
        savedimage.setImageBitmap(BitmapFactory.decodeFile(path));
    }
}
