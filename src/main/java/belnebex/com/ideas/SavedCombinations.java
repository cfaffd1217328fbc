/*
 * Shows each saved picture-and-word pair as a card in a staggered grid and lets the user edit its
 * notes or delete it. onCreate reads every row of SAVED_COMBINATIONS into savedDataList, which the
 * adapter shares. Tapping a card opens a dialog that loads and updates that row's notes or deletes
 * the row. Rows are found by an ID that is expected to equal the card's one-based position, so a
 * deletion renumbers the later rows to keep the IDs contiguous. Each database use reopens the
 * connection from the shared helper and closes it again.
 */
package belnebex.com.ideas;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.LinkedList;
import java.util.List;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

public class SavedCombinations extends AppCompatActivity implements MyAdapter.OnRecyclerItemClickListener, View.OnClickListener {

    private SQLContract.SQLReadHelper mSQLReadHelper;
    private SQLiteDatabase mSQLiteDatabase;
    private Cursor cursor;
    /**
     * Replaced with a fresh instance before each write, so keys from an earlier write are not sent
     * again.
     */
    private ContentValues values = new ContentValues();
    /**
     * Filled in step with mSavedWords, one entry per row, so equal indexes in the two lists belong
     * to the same row.
     */
    private List<Integer> mSavedPics = new LinkedList<>();
    private List<Integer> mSavedWords = new LinkedList<>();
    /**
     * The same list the adapter displays; its index is the card position, and deleting a card
     * removes the card from this list.
     */
    List<SavedData> savedDataList = new LinkedList<>();
    private RelativeLayout mRelativeLayout_Saved_Combinations;
    private MyAdapter mAdapter;
    RecyclerView recyclerView;
    private FloatingActionButton fab;
    StaggeredGridLayoutManager gridLayoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved_combinations);

        ImageView back = findViewById(R.id.ImageView_SavedCombinations_back);
        back.setOnClickListener(this);

        recyclerView = findViewById(R.id.RecyclerView_Saved_Combinations);
        mRelativeLayout_Saved_Combinations = findViewById(R.id.RelativeLayout_Saved_Combinations);


        mSQLReadHelper = new SQLContract.SQLReadHelper(getApplication());
        mSQLiteDatabase = mSQLReadHelper.getReadableDatabase();

        // A null projection returns every column in table order, so index 1 is PICTURE and index 2
        // is WORD, as declared in SQLContract; there is no ORDER BY.
        cursor = mSQLiteDatabase.query(
                SQLContract.Entry.TABLE_SAVED_COMBINATIONS, null, null, null, null, null, null);


        // moveToFirst is false for an empty table, which leaves both lists and the grid empty.
        if (cursor.moveToFirst()) {
            do {
                mSavedPics.add(cursor.getInt(1));
                mSavedWords.add(cursor.getInt(2));

            } while (cursor.moveToNext());
        }

        for (int i = 0; i < mSavedWords.size(); i++) {
            savedDataList.add(new SavedData(mSavedPics.get(i), mSavedWords.get(i)));
        }
        // The span count comes from an integer resource, so it can differ per configuration.
        gridLayoutManager = new StaggeredGridLayoutManager(
                getResources().getInteger(R.integer.usingSpans), StaggeredGridLayoutManager.VERTICAL);


        recyclerView.setLayoutManager(gridLayoutManager);


        mAdapter = new MyAdapter(savedDataList, this, this);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        OverScrollDecoratorHelper.setUpOverScroll(recyclerView, OverScrollDecoratorHelper.ORIENTATION_VERTICAL);

        mSQLiteDatabase.close();
        cursor.close();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // This runs only for changes the activity handles itself; the resource is read again
        // because its value may follow the new configuration.
        int spanCount = getResources().getInteger(R.integer.usingSpans);
        gridLayoutManager.setSpanCount(spanCount);
        recyclerView.setLayoutManager(gridLayoutManager);

    }

    @Override
    public void onRecyclerItemClick(final SavedData savedData) {
        View dialogView = LayoutInflater.from(SavedCombinations.this).inflate(R.layout.input_dialog, null, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(SavedCombinations.this);
        builder.setView(dialogView);

        mSQLiteDatabase = mSQLReadHelper.getReadableDatabase();
        // Only NOTES is fetched, for the row whose ID equals getSavedPosition, which is the card's
        // stored position plus one.
        cursor = mSQLiteDatabase.query(
                SQLContract.Entry.TABLE_SAVED_COMBINATIONS, new String[]{SQLContract.Entry.COLUMN_NAME_SAVED_COMBINATIONS_NOTES},
                SQLContract.Entry.COLUMN_NAME_SAVED_COMBINATIONS_ID + " = ?",
                new String[]{Integer.toString(savedData.getSavedPosition())},
                null,
                null,
                null);
        final EditText EditText_Notes = dialogView.findViewById(R.id.EditText_Notes);
        TextView savedWordView = dialogView.findViewById(R.id.TextView_InputDialog_Saved);
        ImageView savedPictureView = dialogView.findViewById(R.id.ImageView_InputDialog_Saved);
        AppCompatButton button = dialogView.findViewById(R.id.buttonDelete);

        // Canvas.drawPicture is not supported by hardware acceleration before API 23, so the
        // PictureDrawable is drawn in software.
        savedPictureView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        mAdapter.notifyDataSetChanged();

        try {
            // A parse failure is only printed, and the dialog then opens with no picture.
            SVG svg = SVG.getFromResource(getApplication(), savedData.getSavedPicture());
            Drawable svgDrawable = new PictureDrawable(svg.renderToPicture());
            savedPictureView.setImageDrawable(svgDrawable);

        } catch (SVGParseException e) {
            e.printStackTrace();

        }
        // savedWord is a string resource id, so the int overload of setText looks up the text.
        savedWordView.setText(savedData.getSavedWord());
        // If no row matches the ID, the notes field stays empty.
        if (cursor.moveToFirst()) {
            EditText_Notes.setText(cursor.getString(0));
        }
        cursor.close();
        mSQLiteDatabase.close();

        // With setCancelable(false), back presses and taps outside do not dismiss the dialog, so
        // only its buttons close it.
        builder
                .setCancelable(false)
                .setPositiveButton(R.string.AlertDialog_OK, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        values = new ContentValues();
                        // The card's notes view is updated at once, so the grid shows the edit
                        // without reloading from the database.
                        savedData.getTextView_Notes().setText(EditText_Notes.getText());
                        mSQLiteDatabase = mSQLReadHelper.getWritableDatabase();

                        values.put(SQLContract.Entry.COLUMN_NAME_SAVED_COMBINATIONS_NOTES, EditText_Notes.getText().toString());

                        // Uses the same ID as the query above, so the notes are written to the row
                        // the dialog showed.
                        mSQLiteDatabase.update(SQLContract.Entry.TABLE_SAVED_COMBINATIONS,
                                values,
                                SQLContract.Entry.COLUMN_NAME_SAVED_COMBINATIONS_ID + " = ? ",
                                new String[]{Integer.toString(savedData.getSavedPosition())});

                        mSQLiteDatabase.close();
                        setFullScreen();
                    }
                })
                .setNegativeButton(R.string.AlertDialog_Cancel, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        mSQLiteDatabase.close();
                        setFullScreen();
                    }
                });
        final AlertDialog alert = builder.create();

        alert.show();
        // getButton returns the buttons only after show() has created them, so the colors are set
        // here.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
        alert.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSQLiteDatabase = mSQLReadHelper.getWritableDatabase();
                mSQLiteDatabase.delete(SQLContract.Entry.TABLE_SAVED_COMBINATIONS,
                        SQLContract.Entry.COLUMN_NAME_SAVED_COMBINATIONS_ID + " = ? ",
                        new String[]{Integer.toString(savedData.getSavedPosition())});

                // getSavedPosition minus one is the card's list index: for the third card, ID 3
                // maps to index 2.
                savedDataList.remove(savedData.getSavedPosition() - 1);
                // For example, with five cards and the second one deleted, the range starts at
                // index 1 and covers 4 - 2 + 1 = 3 cards, which are indexes 1 to 3 of the
                // shortened list.
                mAdapter.notifyItemRemoved(savedData.getSavedPosition() - 1);
                // The following cards move up one place; rebinding them sets their new positions.
                mAdapter.notifyItemRangeChanged(savedData.getSavedPosition() - 1, savedDataList.size() - savedData.getSavedPosition() + 1);


                // shift the IDs of the following rows down by one
                int i = savedData.getSavedPosition();
                // This full query is used only to learn whether any row remains after the delete.
                cursor = mSQLiteDatabase.query(
                        SQLContract.Entry.TABLE_SAVED_COMBINATIONS, null, null, null, null, null, null);

                if (cursor.moveToFirst()) {
                    do {
                        // The loop never reads the cursor, so it is closed on the first pass.
                        cursor.close();
                        values = new ContentValues();

                        // The new ID i is put before ++i runs in the selection, so each pass moves
                        // the row with ID i + 1 down to i. If ID 2 of five rows is deleted, rows
                        // 3, 4 and 5 become 2, 3 and 4, and the loop stops when i reaches 5, which
                        // is above the new size of 4.
                        values.put(SQLContract.Entry.COLUMN_NAME_SAVED_COMBINATIONS_ID, i);
                        mSQLiteDatabase.update(SQLContract.Entry.TABLE_SAVED_COMBINATIONS,
                                values,
                                SQLContract.Entry.COLUMN_NAME_SAVED_COMBINATIONS_ID + " = ? ",
                                new String[]{Integer.toString(++i)});

                    } while (i <= savedDataList.size());
                }
                cursor.close();
                setFullScreen();
                mSQLiteDatabase.close();
                // The delete button is part of the custom view, not a dialog button, so the dialog
                // would stay open without this call.
                alert.dismiss();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applied on each resume, so the flags are set again after returning from another screen.
        setFullScreen();
    }

    private void setFullScreen() {
        // SYSTEM_UI_FLAG_IMMERSIVE_STICKY exists from KitKat on; on older versions the layout only
        // fits itself inside the system bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mRelativeLayout_Saved_Combinations.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LOW_PROFILE
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
            );
        } else {
            mRelativeLayout_Saved_Combinations.setFitsSystemWindows(true);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ImageView_SavedCombinations_back) {
            onBackPressed();
        }
    }
}
