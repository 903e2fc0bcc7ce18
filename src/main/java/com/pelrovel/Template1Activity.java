/*
 * Lets the user decorate a template picture with three stacked sticker layers (emoji drawables,
 * text and gallery photos), then saves the composed layout as a JPEG in a DCIM subfolder and opens
 * SavedActivity with that file's path. onCreate picks the background from the "position" extra,
 * builds the emoji grid, asks for storage permissions and starts a banner ad, and onResume loads
 * an interstitial ad. Bottom-navigation items and the text-panel buttons route to the editing
 * methods. Saving runs through ImageSaveOperation: a UI-thread snapshot of `rel`, then a
 * background crop and write into imageFile1, then a UI-thread step that reads imageFile1, Adshow
 * and the granted permissions to show a toast, show the interstitial or move to SavedActivity. The
 * save steps share state through the createBitmap, imageFile1, Adshow and mInterstitialAd fields,
 * and color and font edits share the textsticker field.
 */
package com.pelrovel;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Layout;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrovel.adapter.EmojiAdapter;
import com.pelrovel.adapter.FontAdapter;
import com.pelrovel.adapter.MyListData;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.xiaopo.flying.sticker.BitmapStickerIcon;
import com.xiaopo.flying.sticker.DeleteIconEvent;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.FlipHorizontallyEvent;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;
import com.xiaopo.flying.sticker.ZoomIconEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Acts as both the bottom-navigation listener and the click listener for the four text-panel
 * buttons, so each callback uses one switch on the view or item id to route every tap.
 */
public class Template1Activity extends AppCompatActivity implements BottomNavigationView.OnNavigationItemSelectedListener, View.OnClickListener{
    /**
     * Request code for the gallery chooser; onActivityResult only handles results that carry this
     * code.
     */
    private static final int PICK_IMAGE = 1;
    private static final int REQUEST_CODE_STORAGE_PERMISSION = 1;
    private static final int REQUEST_CODE_SELECT_IMAGE = 2;
    ImageView imageView;
    boolean firstclick = true;
    BottomNavigationView bottomnavi;
        public FontAdapter fontAdapter;
    EmojiAdapter adapter;
    /**
     * Three separate sticker layers, each given its own icons and operation listener: smilesticker
     * takes emoji drawables, addtextsticker takes text, photosticker takes gallery photos. Saving
     * locks all three before the snapshot is taken.
     */
    StickerView smilesticker,addtextsticker,photosticker;
    BitmapDrawable bitmapDrawable;
    /**
     * Most recently created text sticker, first made in onCreate so it is never null. Color and
     * font changes fall back to it when the text layer has no current sticker.
     */
    TextSticker textsticker;
    /**
     * Shared by the save steps: onPreExecute stores the layout snapshot here, doInBackground
     * replaces it with the cropped copy, and SaveImagetoGallery compresses this field to disk.
     */
    Bitmap createBitmap;
    String path;
    private boolean clickable = true;
    Bitmap bmp;
     /**
      * imageFile1 holds the file written by the last save. It is set to null when writing throws,
      * and onPostExecute and NextScreen read it afterwards.
      */
     File imagefile,imagefile2,imageFile1;
LinearLayout emojimainlay,textlayout;
RecyclerView emojirecycle;
ImageView cancelbtn,textfont,texten,colorpicker;
/**
 * Starting color of the picker dialog; it begins at 0 and each OK stores the chosen color, so the
 * picker reopens on the last choice.
 */
private int currentcolor;
/**
 * Static list rebuilt from drawableArray each time mystickeradapter runs, so it holds one entry
 * per emoji drawable.
 */
private static ArrayList<MyListData> myListData;
/**
 * rel is the container whose drawing cache becomes the saved image; progresslayout is shown only
 * while the save task runs.
 */
RelativeLayout rel,progresslayout;
/**
 * Font asset paths from the fontype array resource; the index passed back by FontAdapter's
 * callback selects one entry.
 */
String[] fontPaths;
    /**
     * Becomes true only after an interstitial finishes loading. onPostExecute uses it to choose
     * between showing the ad first and going straight to SavedActivity.
     */
    boolean Adshow = false;
    AdRequest adRequest;
    private InterstitialAd mInterstitialAd;
    AdView adView;
    Uri imageuri,imageuri1;
    String text;
    /**
     * Emoji stickers offered in the grid. A tapped grid position indexes this array directly, so
     * its order must match the list built from it in mystickeradapter.
     */
    static Integer[] drawableArray ={
            R.drawable.s1, R.drawable.s2,
            R.drawable.s3, R.drawable.s4,
            R.drawable.s5,  R.drawable.s6,
            R.drawable.s7, R.drawable.s8,
            R.drawable.s9, R.drawable.s10,
            R.drawable.s11,  R.drawable.s12,
            R.drawable.s14, R.drawable.s15,
            R.drawable.s16, R.drawable.s17,
            R.drawable.s18,  R.drawable.s19,
            R.drawable.s20, R.drawable.s21,
            R.drawable.s22, R.drawable.s23,
            R.drawable.s24,  R.drawable.s25,
            R.drawable.s26,  R.drawable.s27,
            R.drawable.s28,};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template1);
        imageView = findViewById(R.id.imageView);
        rel = findViewById(R.id.rel);

        textsticker = new TextSticker(this);
        addtextsticker = findViewById(R.id.addtextsticker);
        emojimainlay = findViewById(R.id.emojimainlay);
        emojirecycle = findViewById(R.id.emojirecycle);
        smilesticker = findViewById(R.id.smilesticker);
         photosticker = findViewById(R.id.photosticker);

        textlayout = findViewById(R.id.textlayout);
        cancelbtn = findViewById(R.id.cancelbtn);
        textfont  = findViewById(R.id.textfont);
        texten = findViewById(R.id.texten);

        colorpicker = findViewById(R.id.colorpicker);
        progresslayout = findViewById(R.id.progresslayout);
        adView = findViewById(R.id.adView);
        mystickeradapter();

        bottomnavi = findViewById(R.id.bottomnavi);
        bottomnavi.getMenu().findItem(R.id.font1).setCheckable(true);
        bottomnavi.setOnNavigationItemSelectedListener(this);

        // The permission request is only started here and is not awaited; the save path checks the
        // actual grant later through checkPermission.
        requestPermission();

        fontPaths = getResources().getStringArray(R.array.fontype);

        // Both extras must be present. "image" is only logged, while "position" from 0 to 33
        // chooses the background; any other position leaves the image set by the layout.
        if (getIntent().hasExtra("image")&&getIntent().hasExtra("position")) {
            Bundle bundle = getIntent().getExtras();
            int image = bundle.getInt("image");
            int pic = bundle.getInt("position");
            Log.e("pic", Integer.toString(image));
            Log.e("pic1", pic+"");
            // Each position maps to one fixed drawable, for example position 5 shows ntemplate2
            // and position 9 shows template3s.
            if (pic == 0) {
                Log.e("picposition", pic+"");
                imageView.setImageResource(R.drawable.template1);
            } else if (pic == 1) {
                imageView.setImageResource(R.drawable.etemplate2);
            } else if (pic == 2) {
                imageView.setImageResource(R.drawable.etemplate3);
            } else if (pic == 3) {
                imageView.setImageResource(R.drawable.etemplate4);
            } else if (pic == 4) {
                imageView.setImageResource(R.drawable.etemplate5);
            } else if (pic == 5) {
                imageView.setImageResource(R.drawable.ntemplate2);
            } else if (pic == 6) {
                imageView.setImageResource(R.drawable.etemplate6);
            } else if (pic == 7) {
                imageView.setImageResource(R.drawable.template2);
            } else if (pic == 8) {
                imageView.setImageResource(R.drawable.ntemplate3);
            } else if (pic == 9) {
                imageView.setImageResource(R.drawable.template3s);
            } else if (pic == 10) {
                imageView.setImageResource(R.drawable.etemplate7);
            }else if (pic == 11) {
                imageView.setImageResource(R.drawable.etemplate8);
            }else if (pic == 12) {
                imageView.setImageResource(R.drawable.etemplate9);
            }
            else if (pic == 13) {
                imageView.setImageResource(R.drawable.template4);
            }else if (pic == 14) {
                imageView.setImageResource(R.drawable.template5s);
            }
            else if (pic == 15) {
                imageView.setImageResource(R.drawable.template6);
            }
            else if (pic == 16) {
                imageView.setImageResource(R.drawable.template8);
            }
            else if (pic == 17) {
                imageView.setImageResource(R.drawable.template10);
            }
            else if (pic == 18) {
                imageView.setImageResource(R.drawable.template19);
            }
            else if (pic == 19) {
                imageView.setImageResource(R.drawable.template20);
            }
            else if (pic == 20) {
                imageView.setImageResource(R.drawable.template21);
            }
            else if (pic == 21) {
                imageView.setImageResource(R.drawable.template22);
            }
            else if (pic == 22) {
                imageView.setImageResource(R.drawable.template23);
            }
            else if (pic == 23) {
                imageView.setImageResource(R.drawable.template24);
            }
            else if (pic == 24) {
                imageView.setImageResource(R.drawable.template25);
            }
            else if (pic == 25) {
                imageView.setImageResource(R.drawable.template26);
            }
            else if (pic == 26) {
                imageView.setImageResource(R.drawable.template27);
            }
            else if (pic == 27) {
                imageView.setImageResource(R.drawable.template28);
            }
            else if (pic == 28) {
                imageView.setImageResource(R.drawable.template29);
            }
            else if (pic == 29) {
                imageView.setImageResource(R.drawable.template30);
            }
            else if (pic == 30) {
                imageView.setImageResource(R.drawable.template31);
            }
            else if (pic == 31) {
                imageView.setImageResource(R.drawable.template32);
            }
            else if (pic == 32) {
                imageView.setImageResource(R.drawable.template33);
            }
            else if (pic == 33) {
                imageView.setImageResource(R.drawable.template34);
            }
        }
        else
        {Log.e("imahjgj0","no images");}
        // The request is kept in a field because the banner retry below and the interstitial load
        // in ads() both reuse it.
        adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // Only the failure callback does real work; the load and click callbacks just call through
        // to the base listener.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                super.onAdLoaded();
            }

            @Override
            public void onAdClicked() {
                // Code to be executed when the user clicks on an ad.
                super.onAdClicked();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // Retry loading the banner when the request fails.
                super.onAdFailedToLoad(adError);
                adView.loadAd(adRequest);
            }
        });
        // All four panel buttons share this activity's onClick, which switches on the view id.
        cancelbtn.setOnClickListener(this);
        textfont.setOnClickListener(this);
        texten.setOnClickListener(this);
        colorpicker.setOnClickListener(this);
    }
    /**
     * Asks for read and write storage access under code 102 and returns true whatever the user
     * later decides; the grant result arrives asynchronously in onRequestPermissionsResult.
     */
    private boolean requestPermission() {
        int READ_EXTERNAL_PERMISSION_CODE = 102;
        ActivityCompat.requestPermissions(Template1Activity.this,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}
                , READ_EXTERNAL_PERMISSION_CODE);
        return true;
    }
    /**
     * Wraps each drawable id in a MyListData entry and builds an EmojiAdapter whose callback drops
     * the tapped emoji onto smilesticker. The grid shows four columns.
     */
    public void mystickeradapter() {
        myListData = new ArrayList<MyListData>();
        for (int i = 0; i < drawableArray.length; i++) {
            myListData.add(new MyListData(drawableArray[i]));
        }

        adapter = new EmojiAdapter(myListData, new EmojiAdapter.MyListener() {

            @Override
            public void callback(int result, final int position) {

                // The delete, zoom and flip icons are rebuilt on every pick and replace the emoji
                // layer's icon set, with delete at the top left, zoom at the bottom right and flip
                // at the top right.
                BitmapStickerIcon deleteIcon = new BitmapStickerIcon(ContextCompat.getDrawable(Template1Activity.this, R.drawable.sticker_ic_close_white_18dp), BitmapStickerIcon.LEFT_TOP);
                deleteIcon.setIconEvent(new DeleteIconEvent());

                BitmapStickerIcon zoomIcon = new BitmapStickerIcon(ContextCompat.getDrawable(Template1Activity.this, R.drawable.sticker_ic_scale_white_18dp), BitmapStickerIcon.RIGHT_BOTOM);
                zoomIcon.setIconEvent(new ZoomIconEvent());

                BitmapStickerIcon flipIcon = new BitmapStickerIcon(ContextCompat.getDrawable(Template1Activity.this, R.drawable.sticker_ic_flip_white_18dp), BitmapStickerIcon.RIGHT_TOP);
                flipIcon.setIconEvent(new FlipHorizontallyEvent());

                smilesticker.setIcons(Arrays.asList(deleteIcon, zoomIcon, flipIcon));

                // Position indexes drawableArray directly; for example position 12 loads
                // R.drawable.s14, because the array goes from s12 straight to s14.
                Drawable drawb = getResources().getDrawable(drawableArray[position]);
                smilesticker.addSticker(new DrawableSticker(drawb));

              // The picker closes after one pick, so each open of the sticker panel adds a single
              // emoji unless it is reopened.
              emojimainlay.setVisibility(View.GONE);
                Log.e("listner","listner");
                // The listener is registered again on every pick, and each registration replaces
                // the one before it on this layer.
                smilesticker.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
                    @Override
                    public void onStickerAdded(@NonNull Sticker sticker) {
                        Log.e("TAG", "onStickerAdded");
                    }

                    @Override
                    public void onStickerClicked(@NonNull Sticker sticker) {
                        Log.e("TAG", "onStickerClicked");
                        // A single tap unlocks the layer again, so a sticker frozen by a double
                        // tap can be moved once more.
                        smilesticker.setLocked(false);
                        clickable = true;
                    }

                    @Override
                    public void onStickerDeleted(@NonNull Sticker sticker) {
                        Log.e("TAG", "onStickerDeleted");
                    }

                    @Override
                    public void onStickerDragFinished(@NonNull Sticker sticker) {
                        Log.e("TAG", "onStickerDragFinished");
                    }

                    @Override
                    public void onStickerZoomFinished(@NonNull Sticker sticker) {

                        Log.e("TAG", "onStickerZoomFinished");
                    }

                    @Override
                    public void onStickerFlipped(@NonNull Sticker sticker) {
                        Log.e("TAG", "onStickerFlipped");
                    }
                    @Override
                    public void onStickerDoubleTapped(@NonNull Sticker sticker) {
                        Log.e("TAG", "onDoubleTapped: double tap will be with two click");
                        // A double tap locks the layer. The touch listener installed below unlocks
                        // it on the next touch and returns false, so the StickerView still
                        // receives and handles that same touch.
                        smilesticker.setLocked(true);
                        smilesticker.setClickable(true);

                        smilesticker.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View view, MotionEvent motionEvent) {
                                smilesticker.setLocked(false);

                                return false;
                            }
                        });
                    }
                });
            }
        });

        GridLayoutManager gridLayoutManager = new GridLayoutManager(Template1Activity.this, 4);
        emojirecycle.setLayoutManager(gridLayoutManager);
        emojirecycle.setAdapter(adapter);

    }
    /**
     * Shows a text-entry dialog. Empty input only shows a toast and keeps the dialog open;
     * non-empty input creates a new text sticker on the text layer, installs that layer's icons
     * and listener, and then closes the dialog.
     */
    public void dialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.dialogbox,null);
        EditText edttext = view.findViewById(R.id.edttext);
        Button cancelbtn = view.findViewById(R.id.cancelbtn);
        Button okbtn = view.findViewById(R.id.okbtn);
        builder.setView(view);
        final AlertDialog alertDialog = builder.create();
        // Touching outside does not close the dialog; only Cancel or an OK with text dismisses it.
        alertDialog.setCanceledOnTouchOutside(false);
        cancelbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        okbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String text = edttext.getText().toString();
                Log.e("text",text);
                if(text.isEmpty())
                {
                    Toast.makeText(getApplicationContext(),"Please Enter your text",Toast.LENGTH_SHORT).show();
                }
                else {

                    // A fresh sticker is built each time, so earlier text stickers stay on the
                    // layer while the field now points to the newest one.
                    textsticker = new TextSticker(Template1Activity.this);
                    textsticker.setDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.sticker_transparent_background));
                    textsticker.setTextColor(Color.BLACK);
                    textsticker.setText(text);
                    textsticker.resizeText();
                    textsticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
                    addtextsticker.addSticker(textsticker);
                    Log.e("textsti", textsticker.getText().toString());
                    // Installs the icons and listener after the sticker is added; since this runs
                    // on every OK, the text layer's listener is replaced each time.
                    addtextbitmap();
                    alertDialog.dismiss();
                }
            }
        });
        alertDialog.show();
    }
    /**
     * Gives the text layer the same delete, zoom and flip icons and the same tap-to-unlock and
     * double-tap-to-lock behavior as the emoji and photo layers.
     */
    public void addtextbitmap()
    {
        BitmapStickerIcon deleteIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_close_white_18dp), BitmapStickerIcon.LEFT_TOP);
        deleteIcon.setIconEvent(new DeleteIconEvent());
        BitmapStickerIcon zoomIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_scale_white_18dp), BitmapStickerIcon.RIGHT_BOTOM);
        zoomIcon.setIconEvent(new ZoomIconEvent());
        BitmapStickerIcon flipIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_flip_white_18dp), BitmapStickerIcon.RIGHT_TOP);
        flipIcon.setIconEvent(new FlipHorizontallyEvent());
        addtextsticker.setIcons(Arrays.asList(deleteIcon, zoomIcon, flipIcon));
        addtextsticker.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerAdded(@NonNull Sticker sticker) {
            }

            @Override
            public void onStickerClicked(@NonNull Sticker sticker) {
                addtextsticker.setLocked(false);
                clickable = true;
            }

            @Override
            public void onStickerDeleted(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerDragFinished(@NonNull Sticker sticker) {}

            @Override
            public void onStickerZoomFinished(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerFlipped(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerDoubleTapped(@NonNull Sticker sticker) {

                // Locks the text layer on a double tap; the touch listener below unlocks it on the
                // next touch and returns false so the touch still reaches the sticker view.
                addtextsticker.setLocked(true);
                addtextsticker.setClickable(true);
                addtextsticker.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        Log.e("remove","removeborder");
                        addtextsticker.setLocked(false);
                        return false;
                    }
                });
            }
        });

    }
    /**
     * Opens the color picker at currentcolor. On OK it recolors the text layer's current sticker,
     * or the last created text sticker when none is current. The casts rely on the text layer
     * holding only TextSticker instances, which is all that dialog adds to it.
     */
    private void openDialog(boolean supportsAlpha) {
        AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, currentcolor, supportsAlpha, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
            }

            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                Log.e("colorfirst","colorfirst");
                currentcolor = color;
                clickable = true;

                // getCurrentSticker returns null when no sticker on the text layer is selected,
                // for example right after a touch on empty space, which is the case the branch
                // below separates.
                TextSticker textSticker = (TextSticker) addtextsticker.getCurrentSticker();
                Log.e("dump",""+textSticker);

                if(textSticker == null) {
                    Log.e("unlock","lock");

                    // With no current sticker, the color goes to the field's sticker; if no text
                    // was ever added, that is the unused sticker made in onCreate.
                    textsticker.setTextColor(color);
                    addtextsticker.setConstrained(true);
                } else {addtextsticker.setConstrained(true);
                    textSticker = (TextSticker) addtextsticker.getCurrentSticker();

                    textSticker.setTextColor(color);
                    textSticker.resizeText();
                    // invalidate redraws the layer so the new color shows at once.
                    addtextsticker.invalidate();
                }
            }
        });
        dialog.show();
    }

    /**
     * Shows a font list dialog. Picking an entry loads that typeface from assets and applies it
     * the same way as a color: to the current text sticker if one is selected, otherwise to the
     * last created text sticker. Each pick then closes the dialog.
     */
    public void fontedit() {

         Dialog dialog = new Dialog(Template1Activity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialogfont);
        final RecyclerView recyclerView = dialog.findViewById(R.id.fontrecycle);
        CardView fcardview = dialog.findViewById(R.id.fcardview);

        this.fontAdapter = new FontAdapter(new FontAdapter.MyListener() {
            @Override
            public void callback(Integer result) {
                // result indexes fontPaths, so result 2 loads the third path in the fontype array;
                // createFromAsset throws if that asset cannot be found.
                Typeface typeface = Typeface.createFromAsset(getAssets(), fontPaths[result]);

                TextSticker textSticker = (TextSticker) addtextsticker.getCurrentSticker();
                Log.e("dump",""+textSticker);

                if (textSticker == null) {
                    Log.e("unlock", "lock");

                    textsticker.setTypeface(typeface);
                    addtextsticker.setConstrained(true);
                }
                else {
                    addtextsticker.setConstrained(true);
                    textSticker = (TextSticker) addtextsticker.getCurrentSticker();
                    textSticker.setTypeface(typeface);
                    textSticker.resizeText();
                    // Redraws the layer so the new typeface and its resized text appear
                    // immediately.
                    addtextsticker.invalidate();
                }
                dialog.dismiss();
            }
        }, this);

        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(fontAdapter);
        fontAdapter.notifyDataSetChanged();

        // The dialog is made non-cancelable during setup and switched to cancelable only after
        // show, so once it is visible, back press closes it.
        dialog.show();
        dialog.setCancelable(true);

    }
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.gallery:
                galleryimage();
                break;
            case R.id.save:
                // Hides the emoji picker and locks all three layers before the save task takes its
                // snapshot of the layout.
                emojimainlay.setVisibility(View.GONE);
                smilesticker.setLocked(true);
                addtextsticker.setLocked(true);
                photosticker.setLocked(true);
                new ImageSaveOperation().execute();
                break;
            case R.id.sticker:
                emojimainlay.setVisibility(View.VISIBLE);
                break;

            case R.id.textedit:
                // The text panel takes the place of the bottom navigation until its cancel button
                // restores the navigation.
                emojimainlay.setVisibility(View.GONE);
                textlayout.setVisibility(View.VISIBLE);
                bottomnavi.setVisibility(View.GONE);
                break;
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){

            // Closes the text panel and brings back the bottom navigation that the textedit item
            // hid.
            case R.id.cancelbtn:
                textlayout.setVisibility(View.GONE);
                bottomnavi.setVisibility(View.VISIBLE);
                break;
            case R.id.textfont:

                fontedit();
                break;
            case R.id.texten:
                dialog();
                break;
            case R.id.colorpicker:
                emojimainlay.setVisibility(View.GONE);
               // Passes false so the picker offers no alpha control.
               openDialog(false);
                break;
        }
    }

    /**
     * Opens a chooser for any image type; the chosen picture comes back to onActivityResult under
     * PICK_IMAGE.
     */
    public void galleryimage() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK) {
            imageuri = data.getData();
            Bitmap bitmap = null;
            try {
                // Decodes the picture at full resolution; if this throws IOException the catch
                // below only logs it and no sticker is added.
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageuri);
                BitmapStickerIcon deleteIcon = new BitmapStickerIcon(ContextCompat.getDrawable(Template1Activity.this, R.drawable.sticker_ic_close_white_18dp), BitmapStickerIcon.LEFT_TOP);
                deleteIcon.setIconEvent(new DeleteIconEvent());

                BitmapStickerIcon zoomIcon = new BitmapStickerIcon(ContextCompat.getDrawable(Template1Activity.this, R.drawable.sticker_ic_scale_white_18dp), BitmapStickerIcon.RIGHT_BOTOM);
                zoomIcon.setIconEvent(new ZoomIconEvent());

                BitmapStickerIcon flipIcon = new BitmapStickerIcon(ContextCompat.getDrawable(Template1Activity.this, R.drawable.sticker_ic_flip_white_18dp), BitmapStickerIcon.RIGHT_TOP);
                flipIcon.setIconEvent(new FlipHorizontallyEvent());

                photosticker.setIcons(Arrays.asList(deleteIcon, zoomIcon, flipIcon));
                BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bitmap);
                photosticker.addSticker(new DrawableSticker(bitmapDrawable));
                // Registered again on each pick, replacing the photo layer's previous listener.
                photosticker.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
                    @Override
                    public void onStickerAdded(@NonNull Sticker sticker) {
                    }

                    @Override
                    public void onStickerClicked(@NonNull Sticker sticker) {
                        Log.e("TAG", "onStickerClicked");
                        photosticker.setLocked(false);
                        clickable = true;
                    }

                    @Override
                    public void onStickerDeleted(@NonNull Sticker sticker) {
                    }

                    @Override
                    public void onStickerDragFinished(@NonNull Sticker sticker) {
                    }

                    @Override
                    public void onStickerZoomFinished(@NonNull Sticker sticker) {
                    }

                    @Override
                    public void onStickerFlipped(@NonNull Sticker sticker) {
                    }

                    @Override
                    public void onStickerDoubleTapped(@NonNull Sticker sticker) {
                        // A double tap locks the photo layer; the next touch unlocks it through
                        // the listener below, which returns false so the view still handles the
                        // touch.
                        photosticker.setLocked(true);
                        photosticker.setClickable(true);
                        photosticker.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View view, MotionEvent motionEvent) {
                                photosticker.setLocked(false);

                                return false;
                            }
                        });
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }
    /**
     * Writes the createBitmap field, which is the same bitmap doInBackground passes in, as a JPEG
     * at quality 100. The file goes into a folder under public DCIM and is named by the current
     * millisecond time. Both SDK branches do the same steps; any exception is logged and
     * imageFile1 is set to null, which onPostExecute treats as a failed save.
     */
    public void SaveImagetoGallery(Bitmap bmp) {

        try {

            Log.d("try","try");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // The folder and its parents are created on first use.
                File filepath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM +"/PelroVel/");
                if (!filepath.exists()) {
                    filepath.mkdirs();
                }
                imageFile1 = new File(filepath, System.currentTimeMillis() + ".jpg");
                imageFile1.createNewFile();
                // try-with-resources closes the stream even when compress or flush throws, before
                // the outer catch runs.
                try (FileOutputStream fOut = new FileOutputStream(imageFile1)) {
                    Log.e("TAG1else", imageFile1.getAbsolutePath());
                    createBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                    fOut.flush();
                }
                // Asks the media scanner to index the new file as image/jpeg, so gallery apps can
                // list it.
                MediaScannerConnection.scanFile(this, new String[]{imageFile1.getPath()}, new String[]{"image/jpeg"}, null);
                Log.e("TAG","save");
            } else {
                File filepath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM +"/PelroVel/");
                if (!filepath.exists()) {
                    filepath.mkdirs();
                }
                imageFile1 = new File(filepath, System.currentTimeMillis() + ".jpg");
                imageFile1.createNewFile();

                try (FileOutputStream fOut = new FileOutputStream(imageFile1)) {
                    Log.e("imagefile", "" + imageFile1);
                    Log.e("TAG1else", imageFile1.getAbsolutePath());

                    createBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                    fOut.flush();
                }
                MediaScannerConnection.scanFile(this, new String[]{imageFile1.getPath()}, new String[]{"image/jpeg"}, null);

            }

        } catch (Exception e) {
            Log.e("TAGexceptio", e.getMessage());
            imageFile1 = null;
        }

    }

    /**
     * True only when both read and write storage permissions are currently granted.
     */
    private boolean checkPermission() {
        int write = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int read = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        return write == PackageManager.PERMISSION_GRANTED && read == PackageManager.PERMISSION_GRANTED;

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (int i : grantResults) {
        }
    }
    /**
     * Returns the smallest rectangle that holds every pixel with nonzero alpha. For example, in a
     * 100 by 100 bitmap whose visible pixels span x 10 to 19 and y 5 to 9, it returns a 10 by 5
     * copy starting at (10, 5). It reads every pixel once, so it runs in the background task
     * rather than on the UI thread.
     */
    public Bitmap CropBitmapTransparency(Bitmap sourceBitmap) {
        // The minimums start past the last column and row and the maximums start at -1, so the
        // first visible pixel sets all four bounds.
        int minX = sourceBitmap.getWidth();
        int minY = sourceBitmap.getHeight();
        int maxX = -1;
        int maxY = -1;
        for (int y = 0; y < sourceBitmap.getHeight(); y++) {
            for (int x = 0; x < sourceBitmap.getWidth(); x++) {
                // Shifting the packed ARGB value right by 24 and masking with 255 extracts the
                // alpha byte.
                int alpha = (sourceBitmap.getPixel(x, y) >> 24) & 255;
                if (alpha > 0)   // pixel is not 100% transparent
                {
                    if (x < minX)
                        minX = x;
                    if (x > maxX)
                        maxX = x;
                    if (y < minY)
                        minY = y;
                    if (y > maxY)
                        maxY = y;
                }
            }
        }
        // If no pixel was visible, the maximums stay at -1, below the starting minimums, which is
        // what this check detects.
        if ((maxX < minX) || (maxY < minY))
            return null; // Bitmap is entirely transparent
        // crop bitmap to non-transparent area and return:
        return Bitmap.createBitmap(sourceBitmap, minX, minY, (maxX - minX) + 1, (maxY - minY) + 1);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        smilesticker.setLocked(false);
        addtextsticker.setLocked(false);
        photosticker.setLocked(false);
    }
    /**
     * Save pipeline. onPreExecute snapshots the layout on the UI thread, doInBackground crops
     * transparent edges and writes the file off the UI thread, and onPostExecute decides on the UI
     * thread what to show next based on imageFile1, Adshow and the permissions.
     */
    private class ImageSaveOperation extends AsyncTask<String, Void, String> {

        @Override
        public void onPreExecute() {
            smilesticker.setLocked(true);
            progresslayout.setVisibility(View.VISIBLE);
            // The cache is switched on only long enough to copy it. The copy is made first, so
            // turning the cache off afterwards does not affect createBitmap.
            rel.setDrawingCacheEnabled(true);
            createBitmap = Bitmap.createBitmap(rel.getDrawingCache(true));
            rel.setDrawingCacheEnabled(false);
        }

        @Override
        public String doInBackground(String... params) {
            // Swaps the full snapshot for a copy cropped to its visible area before anything is
            // written.
            createBitmap =  Bitmap.createBitmap(CropBitmapTransparency(createBitmap));
            Log.d("TAGcreateBitmap", createBitmap.toString());
            try {
                Log.e("try","try");
                // SaveImagetoGallery catches its own exceptions and records a failure by nulling
                // imageFile1, so onPostExecute checks that field rather than this catch.
                SaveImagetoGallery(createBitmap);

            } catch (Exception e) {

                e.printStackTrace();
                Log.e("catch","catch");
                Log.e("SettingsJsonConstants.PROMPT_MESSAGE_KEY", e.getMessage() + " ::");
            }

            return null;
        }

        @Override
        public void onPostExecute(String result) {

            progresslayout.setVisibility(View.GONE);
            // The failure toast shows only when both permissions are held, since then a null
            // imageFile1 can only mean the write failed; without the permissions, control falls
            // through to the permission request further down.
            if (imageFile1 == null && checkPermission()) {
                Toast.makeText(getApplicationContext(),"Image not saved",Toast.LENGTH_SHORT).show();
                return;
            }

            // With an interstitial ready, navigation waits until the ad closes or fails to show,
            // through DisplayInterstitialAd and then NextScreen.
            if (Adshow) {
                DisplayInterstitialAd();

            } else {
                if (checkPermission()) {


                    // Both branches do the same thing: pass the saved file's absolute path to
                    // SavedActivity under the "image" extra.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        Log.e("TAG","adsifif");
                        Intent intent = new Intent(Template1Activity.this, SavedActivity.class);
                        Log.e("TAG",""+imageFile1.getAbsolutePath());
                        intent.putExtra("image",imageFile1.getAbsolutePath());
                        startActivity(intent);

                    } else {
                        Log.e("TAG","adifelse");
                        Intent intent = new Intent(Template1Activity.this, SavedActivity.class);
                        Log.e("TAG",""+imageFile1.getAbsolutePath());
                        intent.putExtra("image",imageFile1.getAbsolutePath());
                        startActivity(intent);
                    }


                } else {
                    // Runtime permission requests exist only from API 23 onward; below that,
                    // permissions are granted at install time, so nothing is asked.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 111);
                        Log.e("TAG","else");
                    }
                }
            }
        }
    }



    /**
     * Same navigation as the no-ad path in onPostExecute. It runs after the interstitial is
     * dismissed or fails to show, or when no ad is loaded.
     */
    public void NextScreen(){
        Log.e("TAG","nextscreen");
        if (checkPermission()) {


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                Log.e("TAG","adsifif");
                Intent intent = new Intent(Template1Activity.this, SavedActivity.class);
                Log.e("TAG",""+imageFile1.getAbsolutePath());
                intent.putExtra("image",imageFile1.getAbsolutePath());
                startActivity(intent);

            } else {
                Log.e("TAG","adifelse");
                Intent intent = new Intent(Template1Activity.this, SavedActivity.class);
                Log.e("TAG",""+imageFile1.getAbsolutePath());
                intent.putExtra("image",imageFile1.getAbsolutePath());
                startActivity(intent);
            }


        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 111);
                Log.e("TAG","else");
            }
        }
    }

    /**
     * Shows the loaded interstitial if there is one, with both its dismissal and its show failure
     * leading to NextScreen; with no ad loaded it goes to NextScreen directly.
     */
    private void DisplayInterstitialAd() {
        if (mInterstitialAd != null) {
            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // Called when fullscreen content is dismissed.
                    Log.e("TAG", "The ad was dismissed.");
                    NextScreen();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when fullscreen content failed to show.
                    Log.e("TAG", "The ad failed to show.");
                    NextScreen();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Called when fullscreen content is shown.
                    // Make sure to set your reference to null so you don't
                    // show it a second time.
                    mInterstitialAd = null;
                    Log.e("TAG", "The ad was shown.");
                }
            });

            // Shown only after the callback is set, so the dismiss and failure events reach
            // NextScreen.
            mInterstitialAd.show(Template1Activity.this);
        } else {
            NextScreen();
        }

    }

    /**
     * Loads one interstitial with the shared adRequest. Success stores it and sets Adshow to true;
     * failure clears both, so the next save goes straight to SavedActivity.
     */
    public void ads() {
        InterstitialAd.load(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                super.onAdLoaded(interstitialAd);
                mInterstitialAd = interstitialAd;
                Log.e("TAG", "Inter onAdLoaded");
                if (mInterstitialAd != null) {
                    Adshow = true;
                } else {
                    Adshow = false;
                    Log.e("TAG", "The interstitial ad wasn't ready yet.");
                }
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                Log.i("TAG", loadAdError.getMessage());
                mInterstitialAd = null;
                Adshow = false;
            }
        });
    }

    /**
     * Runs after onCreate has built adRequest, which ads() needs. Each return to this screen, for
     * example back from SavedActivity, starts a fresh interstitial load.
     */
    protected void onResume() {
        super.onResume();
        ads();
    }



}
