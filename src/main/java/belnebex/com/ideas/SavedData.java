/*
 * Holds one saved card: its picture and word resource ids, the notes view the adapter binds, and a
 * zero-based position that getSavedPosition reports as one-based.
 */
package belnebex.com.ideas;

import android.widget.TextView;

public class SavedData {
    private int savedPicture,savedWord;
    private TextView TextView_Notes;
    private int savedPosition;


    public SavedData(int savedPicture, int savedWord) {
        this.savedPicture = savedPicture;
        this.savedWord = savedWord;
    }

    /**
     * Adds one so the result matches the one-based IDs in SAVED_COMBINATIONS; position 0 gives ID
     * 1.
     */
    public int getSavedPosition() {
        return savedPosition + 1;
    }

    public void setSavedPosition(int savedPosition) {
        this.savedPosition = savedPosition;
    }

    public void setTextView_Notes(TextView textView) {
        TextView_Notes = textView;
    }

    public TextView getTextView_Notes() {
        return TextView_Notes;
    }

    public int getSavedPicture() {
        return savedPicture;
    }

    public int getSavedWord() {
        return savedWord;
    }
}
