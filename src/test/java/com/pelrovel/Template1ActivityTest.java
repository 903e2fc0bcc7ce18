/*
 * Robolectric tests drive Template1Activity through its bottom navigation, sticker grid, text
 * dialogs and save flow, and check results by rendering views into bitmaps and scanning their
 * pixels. start builds and resumes the activity, drains the main looper and clears activities
 * started during launch, so each test sees only what its own steps start. The helpers navigate,
 * click, addGridSticker and addText replay user steps and idle the looper after each, so posted
 * work runs before the next check. Save tests first replace the AsyncTask executor, either running
 * the work inline or holding it so the test chooses when it runs.
 */
package com.pelrovel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Template1ActivityTest {
    /**
     * Pixel colours the tests look for: TEMPLATE in the saved JPEG, STICKER where the grid sticker
     * is drawn, ICON where a sticker icon is drawn. Two tests compare STICKER and ICON exactly
     * with getPixel, while shows allows a tolerance.
     */
    private static final int TEMPLATE = 0xfff9b4b4;
    private static final int STICKER = 0xfff31616;
    private static final int ICON = 0xff0d47a1;

    /**
     * Runs the tasks queued on the main looper; in Robolectric's paused looper, posted work stays
     * pending until this is called.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * setup() takes the activity through create, start and resume and makes it visible. Clearing
     * started activities afterwards means a later getNextStartedActivity returns only what the
     * test's steps launched, and null if they launched nothing.
     */
    private static Template1Activity start(Intent intent) {
        Template1Activity activity = Robolectric.buildActivity(Template1Activity.class, intent).setup().get();
        idle();
        shadowOf(activity).clearNextStartedActivities();
        return activity;
    }

    /**
     * Position 3 shows etemplate4, as templatePositionChoosesTheTemplate checks.
     */
    private static Template1Activity withTemplate(int position) {
        return start(new Intent(RuntimeEnvironment.getApplication(), Template1Activity.class)
                .putExtra("image", 0).putExtra("position", position));
    }

    /**
     * Selecting by id fires the navigation's item-selected listener as a tap would; idle then lets
     * the activity's reaction finish.
     */
    private static void navigate(Template1Activity activity, int item) {
        ((BottomNavigationView) activity.findViewById(R.id.bottomnavi)).setSelectedItemId(item);
        idle();
    }

    /**
     * The first idle lets the RecyclerView lay out, because findViewHolderForAdapterPosition
     * returns null for a position with no laid-out holder. The second idle runs what the click
     * posts.
     */
    private static void click(RecyclerView recyclerView, int position) {
        idle();
        recyclerView.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /**
     * Checks that the grid is shown before tapping its first cell, then returns the view the
     * sticker is expected to land in.
     */
    private static StickerView addGridSticker(Template1Activity activity) {
        navigate(activity, R.id.sticker);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.emojimainlay).getVisibility());
        click(activity.findViewById(R.id.emojirecycle), 0);
        return activity.findViewById(R.id.smilesticker);
    }

    /**
     * Returns the dialog even if it stays open, so callers can check whether okbtn closed it. With
     * empty text it is expected to stay open and show a toast.
     */
    private static Dialog addText(Template1Activity activity, String text) {
        navigate(activity, R.id.textedit);
        activity.findViewById(R.id.texten).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edttext)).setText(text);
        dialog.findViewById(R.id.okbtn).performClick();
        idle();
        return dialog;
    }

    /**
     * Draws the view at its laid-out size; a view with zero width or height makes createBitmap
     * throw IllegalArgumentException.
     */
    private static Bitmap render(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    // whether some pixel is close to the colour (JPEG is lossy)
    private static boolean shows(Bitmap bitmap, int color) {
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                int p = bitmap.getPixel(x, y);
                // A pixel counts when it is nearly opaque and each channel is within 39 of the
                // target: for a target red of 100, red 139 matches and 140 does not. The scan
                // stops at the first match, so false means every pixel was checked.
                if (Color.alpha(p) > 200 && Math.abs(Color.red(p) - Color.red(color)) < 40
                        && Math.abs(Color.green(p) - Color.green(color)) < 40 && Math.abs(Color.blue(p) - Color.blue(color)) < 40) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void touch(View view, long time, int action, float x, float y) {
        // Down time and meta state are always 0 and only the event time varies. Separate gestures
        // are spaced 10 seconds apart so none merge with another.
        view.dispatchTouchEvent(MotionEvent.obtain(0, time, action, x, y, 0));
    }

    /**
     * The up comes 50 ms after the down at the same point, a short press with no movement.
     */
    private static void tap(View view, long time, float x, float y) {
        touch(view, time, MotionEvent.ACTION_DOWN, x, y);
        touch(view, time + 50, MotionEvent.ACTION_UP, x, y);
    }

    @Test
    public void launcherIntentStartsTheEditorWithItsBottomNavigation() throws Exception {
        // The launcher activity is found through the package manager and then cast to
        // Template1Activity, so the test also fails if another activity is the launcher.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.pelrovel");
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        assertEquals(Lifecycle.State.RESUMED, ((Template1Activity) activity).getLifecycle().getCurrentState());
        BottomNavigationView bottomnavi = activity.findViewById(R.id.bottomnavi);
        assertNotNull(bottomnavi.getMenu().findItem(R.id.save));
        assertTrue(bottomnavi.getMenu().findItem(R.id.font1).isCheckable());
    }

    @Test
    public void templatePositionChoosesTheTemplate() {
        ImageView imageView = withTemplate(3).findViewById(R.id.imageView);
        // getCreatedFromResId reports which drawable resource the ImageView's drawable was loaded
        // from.
        assertEquals(R.drawable.etemplate4, shadowOf(imageView.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void stickerFromTheGridLandsInSmileStickerAndTheGridHides() {
        Template1Activity activity = withTemplate(0);
        StickerView smilesticker = addGridSticker(activity);
        assertNotNull(smilesticker.getCurrentSticker());
        assertEquals(View.GONE, activity.findViewById(R.id.emojimainlay).getVisibility());
        assertTrue(shows(render(smilesticker), STICKER));
    }

    @Test
    public void pickedGalleryPictureBecomesAPhotoSticker() {
        Template1Activity activity = withTemplate(0);
        navigate(activity, R.id.gallery);
        // The activity asks through a chooser, so the actual GET_CONTENT request is inside the
        // chooser's EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        Intent request = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        assertEquals("image/*", request.getType());

        // Robolectric answers MediaStore.Images.Media.getBitmap with a blank picture of its own, whatever the file holds
        Uri picture = Uri.fromFile(new File(activity.getCacheDir(), "picture.png"));
        // receiveResult is given the started chooser intent so Robolectric can match the result to
        // the request code the activity used.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picture));
        idle();
        assertNotNull(((StickerView) activity.findViewById(R.id.photosticker)).getCurrentSticker());
    }

    @Test
    public void stickerIsDraggedZoomedAndDeletedThroughItsIcons() {
        Template1Activity activity = withTemplate(0);
        StickerView smilesticker = addGridSticker(activity);
        View rel = activity.findViewById(R.id.rel);
        // Coordinates are taken in smilesticker but sent to rel, so the test relies on both views
        // sharing a top-left origin. cx, cy is where the sticker is expected to be centred.
        float cx = smilesticker.getWidth() / 2f, cy = smilesticker.getHeight() / 2f;
        touch(rel, 10000, MotionEvent.ACTION_DOWN, cx, cy);
        touch(rel, 10050, MotionEvent.ACTION_MOVE, cx + 100, cy);
        touch(rel, 10100, MotionEvent.ACTION_UP, cx + 100, cy);
        Bitmap moved = render(smilesticker);
        // An exact match at the new centre and transparency at the old one show that the whole
        // sticker moved 100 px right.
        assertEquals(STICKER, moved.getPixel((int) cx + 100, (int) cy));
        assertEquals(Color.TRANSPARENT, moved.getPixel((int) cx, (int) cy));

        // The sticker's right-bottom corner is assumed to lie 32 px right of and below its centre.
        // Dragging it out to 64 px should double the sticker about its centre, so a point 50 px
        // right of the centre must now be covered.
        touch(rel, 20000, MotionEvent.ACTION_DOWN, cx + 100 + 32, cy + 32);
        touch(rel, 20050, MotionEvent.ACTION_MOVE, cx + 100 + 64, cy + 64);
        touch(rel, 20100, MotionEvent.ACTION_UP, cx + 100 + 64, cy + 64);
        assertEquals(STICKER, render(smilesticker).getPixel((int) cx + 100 + 50, (int) cy));

        // After the doubling, the left-top corner sits 64 px left of and above the centre, where
        // the tap is expected to hit the delete icon.
        tap(rel, 30000, cx + 100 - 64, cy - 64);
        assertNull(smilesticker.getCurrentSticker());
        assertFalse(shows(render(smilesticker), STICKER));
    }

    @Test
    public void doubleTapReachesTheActivityAndLocksTheView() {
        Template1Activity activity = withTemplate(0);
        StickerView smilesticker = addGridSticker(activity);
        float cx = smilesticker.getWidth() / 2f, cy = smilesticker.getHeight() / 2f;
        // A point 50 px up and left of the centre, where an icon is expected before the double tap
        // and nothing after it.
        int iconX = (int) cx - 50, iconY = (int) cy - 50;
        assertEquals(ICON, render(smilesticker).getPixel(iconX, iconY));
        // The second down comes 150 ms after the first up, close enough for the two taps to count
        // as a double tap.
        tap(smilesticker, 10000, cx, cy);
        tap(smilesticker, 10200, cx, cy);
        assertEquals(Color.TRANSPARENT, render(smilesticker).getPixel(iconX, iconY));
        assertTrue(smilesticker.isClickable());
    }

    @Test
    public void textIsAddedFromTheDialogAndAnEmptyFieldOnlyToasts() {
        Template1Activity activity = withTemplate(0);
        // Empty text must neither close the dialog nor add a sticker; the dialog's own cancelbtn
        // then closes it.
        Dialog empty = addText(activity, "");
        assertEquals("Please Enter your text", ShadowToast.getTextOfLatestToast());
        assertTrue(empty.isShowing());
        empty.findViewById(R.id.cancelbtn).performClick();
        assertFalse(empty.isShowing());
        StickerView addtextsticker = activity.findViewById(R.id.addtextsticker);
        assertNull(addtextsticker.getCurrentSticker());
        // Opening textedit swaps the bottom navigation for the text panel, and the panel stays
        // after the dialog closes.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.textlayout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.bottomnavi).getVisibility());

        Dialog dialog = addText(activity, "Hello");
        assertFalse(dialog.isShowing());
        assertEquals("Hello", ((TextSticker) addtextsticker.getCurrentSticker()).getText());
        // With no colour chosen, the text is expected to render black.
        assertTrue(shows(render(addtextsticker), Color.BLACK));
        // This cancelbtn is looked up in the activity, not the dialog. It closes the text panel
        // and brings the bottom navigation back.
        activity.findViewById(R.id.cancelbtn).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.textlayout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottomnavi).getVisibility());
    }

    @Test
    public void pickedFontReachesTheTextSticker() {
        Template1Activity activity = withTemplate(0);
        addText(activity, "Hello");
        StickerView addtextsticker = activity.findViewById(R.id.addtextsticker);
        // A baseline rendering: any pixel difference afterwards shows that the picked typeface
        // reached the sticker.
        Bitmap before = render(addtextsticker);
        activity.findViewById(R.id.textfont).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Tapping a font row is expected to apply the font and dismiss the font dialog.
        click(dialog.findViewById(R.id.fontrecycle), 1);
        assertFalse(dialog.isShowing());
        assertFalse(before.sameAs(render(addtextsticker)));
    }

    @Test
    public void confirmedColourReachesTheTextSticker() {
        Template1Activity activity = withTemplate(0);
        addText(activity, "Hello");
        StickerView addtextsticker = activity.findViewById(R.id.addtextsticker);
        activity.findViewById(R.id.colorpicker).performClick();
        // Idle before fetching the dialog, so anything the click posted has already run.
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        View satBri = dialog.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewSatBri);
        // A single down at the top-right of the saturation/brightness square picks full saturation
        // and brightness. The test expects the result to be red once OK is pressed.
        touch(satBri, 10000, MotionEvent.ACTION_DOWN, satBri.getWidth() - 1, 0);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(shows(render(addtextsticker), Color.RED));
    }

    @Test
    public void saveWritesTheComposedJpegAndSavedActivityShowsIt() {
        // Granting both storage permissions lets save go straight to writing. Runnable::run makes
        // the AsyncTask's background work run inline, so it has finished when navigate returns.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Template1Activity activity = withTemplate(0);
        addGridSticker(activity);
        navigate(activity, R.id.save);
        // The progress layout is expected to be hidden again once saving has finished.
        assertEquals(View.GONE, activity.findViewById(R.id.progresslayout).getVisibility());

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SavedActivity.class.getName(), started.getComponent().getClassName());
        String path = started.getStringExtra("image");
        // The file name is digits followed by .jpg, inside DCIM/PelroVel.
        assertTrue(path, path.matches(".*/DCIM/PelroVel/\\d+\\.jpg"));
        Bitmap saved = BitmapFactory.decodeFile(path);
        // The template and sticker colours are present but the icon colour is absent, so icons are
        // left out of the saved picture.
        assertTrue(shows(saved, TEMPLATE));
        assertTrue(shows(saved, STICKER));
        assertFalse(shows(saved, ICON));

        SavedActivity savedActivity = Robolectric.buildActivity(SavedActivity.class, started).setup().get();
        ImageView savedimage = savedActivity.findViewById(R.id.savedimage);
        // SavedActivity, started with the same intent, must show exactly the bitmap decoded from
        // the file.
        assertTrue(saved.sameAs(((BitmapDrawable) savedimage.getDrawable()).getBitmap()));
    }

    @Test
    public void saveKeepsThePictureOnScreenWhenSaveWasTapped() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        List<Runnable> worker = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(worker::add);
        Template1Activity activity = withTemplate(0);
        navigate(activity, R.id.save);
        addGridSticker(activity);
        // The order is: save tapped, sticker added, then the held work run. Because the file lacks
        // the sticker, the picture must be captured when save is tapped, before the background
        // step runs.
        worker.forEach(Runnable::run);
        idle();
        Bitmap saved = BitmapFactory.decodeFile(shadowOf(activity).getNextStartedActivity().getStringExtra("image"));
        assertTrue(shows(saved, TEMPLATE));
        assertFalse(shows(saved, STICKER));
    }

    @Test
    public void saveThatCannotWriteTheFileToastsAndStartsNothing() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // A plain file with the folder's name makes writing the JPEG inside it fail. delete must
        // return true, so the folder has to exist and be empty at this point.
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + "/PelroVel/");
        assertTrue(folder.delete());
        assertTrue(folder.createNewFile());
        Template1Activity activity = withTemplate(0);
        navigate(activity, R.id.save);
        assertEquals("Image not saved", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void saveWithoutPermissionsAsksForThemAndStartsNothing() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Template1Activity activity = withTemplate(0);
        navigate(activity, R.id.save);
        // Without the permissions, save is expected to request them with code 111 and start
        // nothing.
        assertEquals(111, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
