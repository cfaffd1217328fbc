/*
 * Runs a full-screen slideshow that pairs an SVG picture from Pictures with text from Words,
 * replacing both every 4.5 seconds through a Handler runnable that reposts itself. A tap on the
 * picture, the text or the start/stop button pauses the cycle and slides in three more buttons:
 * save the current pair, save it with a typed note, or open SavedCombinations. Saves go into the
 * SAVED_COMBINATIONS table after isRedundant scans it for the same picture and word. The cursor
 * and database handles are fields shared by these methods, so justSave reads the cursor that
 * isRedundant has just left behind.
 */
package belnebex.com.ideas;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.util.Locale;

public class FullscreenActivity extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener {

    /**
     * Starts false, so the first animateFAB call opens the buttons. StartStop and animateFAB are
     * called as a pair in onClick, onTouch and onPause, which keeps this equal to !isRunning once
     * the cycle has started.
     */
    private Boolean isFabOpen = false;
    private Animation fab_open, fab_close;
    private FloatingActionButton fabStartStop, fabJustSave, fabSaveWithText, fabShowSaved;
    /**
     * Set only in the save dialog's OK handler, to the note typed there.
     */
    String savedNote = "";
    private ContentValues values;
    /**
     * Each method that touches SAVED_COMBINATIONS reassigns these fields and closes what it
     * opened, but justSave still takes its count from the cursor isRedundant last assigned.
     */
    private Cursor cursor;
    private SQLiteDatabase mSQLiteDatabase;
    private SQLContract.SQLReadHelper mSQLReadHelper;
    private ImageView ImageView_MainContent;
    /**
     * Each keeps its own current selection, and the save paths read it back with getCurrentPic and
     * getCurrentWord, so the pair saved is the pair last shown.
     */
    private final Pictures pics = new Pictures();
    private final Words words = new Words();
    private TextView textView_MainContent;
    private Handler mHandler;
    private RelativeLayout mRelativeLayout_Fullscreen;
    /**
     * True while mStatusChecker is scheduled. StartStop and checkFirstRun set it, and onPause and
     * onDestroy read it so they only stop a running cycle.
     */
    private boolean isRunning = false;

    /**
     * One slideshow tick. It schedules the next tick 4.5 s ahead before doing any work, so the
     * chain continues even when an SVG fails to parse, and stopRepeatingTask only has one pending
     * post to remove.
     */
    Runnable mStatusChecker = new Runnable() {
        @Override
        public void run() {
            mHandler.postDelayed(mStatusChecker, 4500);

            //Set Picture
            try {
                // getRandomPic updates the current picture before parsing, so the log line in the
                // catch names the resource that failed.
                SVG svg = SVG.getFromResource(getApplication(), pics.getRandomPic());
                PictureDrawable pictureDrawable = new PictureDrawable(svg.renderToPicture());
                ImageView_MainContent.setImageDrawable(pictureDrawable);
            } catch (SVGParseException e) {
                Log.e("PicError", getResources().getResourceName(pics.getCurrentPic()));
                e.printStackTrace();
            }

            //Set Text
            textView_MainContent.setText(words.getRandomWord());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen);
        // Created once per activity; every save or check opens its own database from it and closes
        // it again.
        mSQLReadHelper = new SQLContract.SQLReadHelper(getApplication());

        //Get RelativeLayout
        mRelativeLayout_Fullscreen = findViewById(R.id.RelativeLayout_Fullscreen);

        //Set FullScreen
        setFullScreen();

        //Initialize mainContentView
        ImageView_MainContent = findViewById(R.id.ImageView_MainContent);
        // PictureDrawable draws through Canvas.drawPicture, which hardware-accelerated views do
        // not support on older API levels, so this view renders in software.
        ImageView_MainContent.setLayerType(ImageView.LAYER_TYPE_SOFTWARE, null);
        // Both content views send touches to onTouch, which toggles the cycle when the finger
        // lifts.
        ImageView_MainContent.setOnTouchListener(this);
        textView_MainContent = findViewById(R.id.TextView_MainContent);
        Typeface type = Typeface.createFromAsset(this.getAssets(), "arialbd.ttf");
        textView_MainContent.setTypeface(type);
        textView_MainContent.setOnTouchListener(this);

        //Initialize FABs
        fabStartStop = findViewById(R.id.fabStartStop);
        fabJustSave = findViewById(R.id.fabJustSave);
        fabSaveWithText = findViewById(R.id.fabSaveWithText);
        fabShowSaved = findViewById(R.id.fabShowSaved);
        // Loaded once and shared by all three secondary buttons in animateFAB.
        fab_open = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_open);
        fab_close = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_close);
        fabStartStop.setOnClickListener(this);
        fabJustSave.setOnClickListener(this);
        fabSaveWithText.setOnClickListener(this);
        fabShowSaved.setOnClickListener(this);
        // Created on the main thread, so it uses the main Looper and mStatusChecker can update
        // views directly.
        mHandler = new Handler();

        // Must come after the views and the handler exist, because it can start the cycle at once.
        checkFirstRun();
    }

    /**
     * Asks for a note and stores the current picture and word with it; if isRedundant finds the
     * pair already stored, only a snackbar appears. The dialog shows the pair when it opens, and
     * OK reads the pair again. The save buttons can only be tapped while the cycle is stopped, so
     * both reads give the same pair.
     */
    private void saveWithText() {
        //Test whether pic and word have already been saved
        if (!isRedundant(pics.getCurrentPic(), words.getCurrentWord())) {
            //Open AlertDialog
            LayoutInflater inflater = LayoutInflater.from(this);
            // Null root because the AlertDialog supplies the parent, so layout params on the XML
            // root are not applied.
            final View input_dialog_view = inflater.inflate(R.layout.input_dialog_fullscreen, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(input_dialog_view);

            //Initialize Notes field
            final EditText EditText_Notes = input_dialog_view.findViewById(R.id.EditText_Notes);

            //Display Saved TextView
            TextView savedWord = input_dialog_view.findViewById(R.id.TextView_InputDialog_Saved);

            //Display saved SVG
            ImageView savedPicture = input_dialog_view.findViewById(R.id.ImageView_InputDialog_Saved);
            // Software layer for the same PictureDrawable reason as the main image.
            savedPicture.setLayerType(ImageView.LAYER_TYPE_SOFTWARE, null);

            try {
                SVG svg = SVG.getFromResource(getApplication(), pics.getCurrentPic());
                PictureDrawable pictureDrawable = new PictureDrawable(svg.renderToPicture());
                savedPicture.setImageDrawable(pictureDrawable);
            } catch (SVGParseException e) {
                e.printStackTrace();
            }

            savedWord.setText(words.getCurrentWord());

            //Set AlertDialog properties
            builder.setCancelable(false)
                    .setPositiveButton(getString(R.string.AlertDialog_OK), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            //Set Note
                            savedNote = EditText_Notes.getText().toString();

                            //Get total count
                            values = new ContentValues();
                            // The new ID is the row count plus one: with 3 stored rows the query
                            // returns 3 and the new row gets ID 4. MyAdapter looks notes up by ID
                            // = position + 1, so IDs have to run 1..n in list order.
                            mSQLiteDatabase = mSQLReadHelper.getReadableDatabase();
                            cursor = mSQLiteDatabase.query("SAVED_COMBINATIONS", null, null, null, null, null, null);
                            cursor.moveToFirst();
                            int count = cursor.getCount();
                            count++;
                            cursor.close();
                            mSQLiteDatabase.close();

                            //Update database
                            mSQLiteDatabase = mSQLReadHelper.getWritableDatabase();
                            values.put("ID", count);
                            values.put("PICTURE", pics.getCurrentPic());
                            values.put("WORD", words.getCurrentWord());
                            // This is the same text that was just copied into savedNote.
                            values.put("NOTES", EditText_Notes.getText().toString());
                            mSQLiteDatabase.insert("SAVED_COMBINATIONS", null, values);
                            mSQLiteDatabase.close();
                            // A dialog can bring back the system bars, so both buttons set the
                            // full-screen flags again.
                            setFullScreen();
                        }
                    })
                    .setNegativeButton(getString(R.string.AlertDialog_Cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            setFullScreen();
                        }
                    });
            AlertDialog mAlertDialog = builder.create();
            mAlertDialog.show();
            // getButton returns null until the dialog is shown, so the colouring has to follow
            // show().
            mAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
            mAlertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
        } else {
            // Snackbar with already saved text and background
            Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), R.string.Snackbar_combination_already_found, Snackbar.LENGTH_SHORT)
                    .setActionTextColor(Color.WHITE);
            View snackbarView = snackbar.getView();
            snackbarView.setBackgroundColor(Color.DKGRAY);
            snackbar.show();
        }
    }

    /**
     * Stores the current pair without a note and confirms with a snackbar; a duplicate pair only
     * gets the already-found snackbar. NOTES is left out of the insert, so that column takes
     * whatever default the table defines.
     */
    private void justSave() {
        //Test whether pic and word have already been saved
        if (!isRedundant(pics.getCurrentPic(), words.getCurrentWord())) {

            //Update database
            values = new ContentValues();
            mSQLiteDatabase = mSQLReadHelper.getWritableDatabase();
            // The cursor here is the one isRedundant has just set to a query over every row, so
            // the ID is the row count plus one, as in saveWithText.
            values.put("ID", cursor.getCount() + 1);
            values.put("PICTURE", pics.getCurrentPic());
            values.put("WORD", words.getCurrentWord());
            mSQLiteDatabase.insert("SAVED_COMBINATIONS", null, values);
            mSQLiteDatabase.close();

            // Snackbar with saved text and gray background
            Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), R.string.Snackbar_Saved, Snackbar.LENGTH_SHORT)
                    .setActionTextColor(Color.WHITE);
            View snackbarView = snackbar.getView();
            snackbarView.setBackgroundColor(Color.DKGRAY);
            snackbar.show();
        } else {
            // Snackbar with already saved text and background
            Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), R.string.Snackbar_combination_already_found, Snackbar.LENGTH_SHORT)
                    .setActionTextColor(Color.WHITE);
            View snackbarView = snackbar.getView();
            snackbarView.setBackgroundColor(Color.DKGRAY);
            snackbar.show();
        }
    }

    /**
     * Toggles the cycle and shows the icon for the next action: play while stopped, pause while
     * running.
     */
    private void StartStop() {
        //Start or Stop
        if (isRunning) {
            stopRepeatingTask();
            Drawable start = ContextCompat.getDrawable(getApplication(), android.R.drawable.ic_media_play);
            fabStartStop.setImageDrawable(start);
            isRunning = false;
        } else {
            startRepeatingTask();
            Drawable pause = ContextCompat.getDrawable(getApplication(), android.R.drawable.ic_media_pause);
            fabStartStop.setImageDrawable(pause);
            isRunning = true;
        }
    }

    /**
     * Shows a welcome dialog when the isFirstRun flag in the private PREFERENCE store is true; an
     * absent flag counts as true. On that launch the cycle starts only when OK is tapped, and on
     * later launches it starts at once.
     */
    public void checkFirstRun() {
        SharedPreferences prefs = getSharedPreferences("PREFERENCE", MODE_PRIVATE);
        boolean isFirstRun = prefs.getBoolean("isFirstRun", true);

        if (isFirstRun) {
            // Show FirstStartUp-Dialog
            LayoutInflater inflater = LayoutInflater.from(this);
            final View firststart_dialog_view = inflater.inflate(R.layout.firststart_dialog, null);
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(firststart_dialog_view);

            // Set FirstStartUpDialog Properties
            builder.setCancelable(false)
                    .setPositiveButton(R.string.AlertDialog_OK, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            startRepeatingTask();
                            isRunning = true;
                            dialog.dismiss();
                        }
                    });
            AlertDialog mFirstStartUp = builder.create();
            ImageView firstStartImage = firststart_dialog_view.findViewById(R.id.ImageView_FirstStartUp);

            // Set image
            boolean isDe = (Locale.getDefault().getDisplayLanguage().equals("Deutsch"));
            if (isDe) {
                firstStartImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.firststartupger));
            } else {
                firstStartImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.firststartupeng));
            }

            mFirstStartUp.show();

            // The colour is set after show() because the button does not exist before then.
            mFirstStartUp.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
            // The flag is cleared as soon as the dialog is shown, not when OK is tapped, so the
            // dialog appears on one launch only.
            prefs.edit().putBoolean("isFirstRun", false).apply();
        } else {
            startRepeatingTask();
            isRunning = true;
        }
    }

    /**
     * Returns true when any stored row has this picture and word, compared as ints in column
     * indexes 1 and 2 of each row. An empty table makes moveToFirst false, so the result is false,
     * and the scan keeps reading rows after a match.
     */
    private boolean isRedundant(int picture, int word) {
        mSQLiteDatabase = mSQLReadHelper.getReadableDatabase();
        cursor = mSQLiteDatabase.query("SAVED_COMBINATIONS", null, null, null, null, null, null);
        cursor.moveToFirst();
        boolean testdb = false;
        if (cursor.moveToFirst()) {
            do {
                if ((picture == cursor.getInt(1)) && (word == cursor.getInt(2))) {
                    testdb = true;
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        mSQLiteDatabase.close();
        return testdb;
    }

    /**
     * Plays the open or close animation on the three secondary buttons and sets their clickability
     * to match, so taps on closed buttons are ignored.
     */
    public void animateFAB() {
        if (isFabOpen) {
            fabJustSave.startAnimation(fab_close);
            fabSaveWithText.startAnimation(fab_close);
            fabShowSaved.startAnimation(fab_close);
            fabJustSave.setClickable(false);
            fabSaveWithText.setClickable(false);
            fabShowSaved.setClickable(false);
            isFabOpen = false;
        } else {
            fabJustSave.startAnimation(fab_open);
            fabSaveWithText.startAnimation(fab_open);
            fabShowSaved.startAnimation(fab_open);
            fabJustSave.setClickable(true);
            fabSaveWithText.setClickable(true);
            fabShowSaved.setClickable(true);
            isFabOpen = true;
        }
    }

    /**
     * Runs the first tick at once, and that tick schedules every later one.
     */
    void startRepeatingTask() {
        mStatusChecker.run();
    }

    void stopRepeatingTask() {
        // Removing the single pending tick ends the chain, because only a running tick posts the
        // next one.
        mHandler.removeCallbacks(mStatusChecker);
    }

    /**
     * Stops updates while the screen is not visible, as a stop tap does: play icon and open
     * buttons. onResume does not restart cycling.
     */
    @Override
    public void onPause() {
        if (isRunning) {
            StartStop();
            animateFAB();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the immersive flags on every resume, since the system can clear them while the
        // activity is away.
        setFullScreen();
    }

    @Override
    public void onDestroy() {
        if (isRunning) {
            // Drops the pending tick so the handler stops updating the views of a finished
            // activity.
            stopRepeatingTask();
        }
        super.onDestroy();
    }

    /**
     * Use low profile, sticky immersive mode and hide navigation and status bar
     * on devices with KitKat or higher, FitsSystemWindows otherwise.
     */
    private void setFullScreen() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mRelativeLayout_Fullscreen.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LOW_PROFILE
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        } else {
            mRelativeLayout_Fullscreen.setFitsSystemWindows(true);
        }
    }

    @Override
    public void onClick(View view) {
        // The secondary buttons only reach this switch while open, because animateFAB makes them
        // clickable only then.
        switch (view.getId()) {
            // Use FAB Save
            case R.id.fabJustSave:
                justSave();
                break;

            // Use FAB Save & Notes
            case R.id.fabSaveWithText:
                saveWithText();
                break;

            // Use FAB Show
            case R.id.fabShowSaved:
                startActivity(new Intent(this.getApplication(), SavedCombinations.class));
                break;

            // Use Fab Start/Stop and open Fab ListView
            case R.id.fabStartStop:
                StartStop();
                animateFAB();
                break;
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Acts only on finger lift, so one tap toggles once and not on both down and up.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            switch (view.getId()) {
                // Use Start/Stop and open Fab ListView with Tap on Picture or word
                case R.id.ImageView_MainContent:
                case R.id.TextView_MainContent:
                    StartStop();
                    animateFAB();
                    break;
            }
        }
        // Returning true consumes every event, including ACTION_DOWN, which a view must claim for
        // ACTION_UP to reach it.
        return true;
    }
}
