/*
 * Fills a RecyclerView with saved picture and word pairs from a list of SavedData, one row layout
 * per item, and renders each picture as an SVG. The note text does not come from SavedData; it is
 * read from SAVED_COMBINATIONS for each row as it is bound. Each row's edit button passes that
 * row's SavedData to the listener given to the constructor.
 */
package belnebex.com.ideas;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.PictureDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

import java.util.LinkedList;
import java.util.List;

class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {
    /**
     * Called by the edit button with the SavedData bound to the tapped row.
     */
    interface OnRecyclerItemClickListener {
        void onRecyclerItemClick(SavedData savedData);
    }

    /**
     * Built once from the constructor's context and reused for every row.
     */
    private LayoutInflater inflater;
    private OnRecyclerItemClickListener onRecyclerItemClickListener;
    private List<SavedData> savedData = new LinkedList<>();
    private Context context;

    /**
     * Keeps a row's views and the SavedData last bound to it, and forwards edit clicks.
     */
    static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView TextView_Saved;
        ImageView ImageView_Saved;
        TextView TextView_Notes;
        AppCompatButton Button_Edit;
        private SavedData data;
        private OnRecyclerItemClickListener onRecyclerItemClickListener;

        ViewHolder(View itemView, OnRecyclerItemClickListener listener) {
            super(itemView);
            onRecyclerItemClickListener = listener;
            TextView_Saved = itemView.findViewById(R.id.TextView_Saved);
            ImageView_Saved = itemView.findViewById(R.id.ImageView_Saved);
            TextView_Notes = itemView.findViewById(R.id.TextView_Notes);
            Button_Edit = itemView.findViewById(R.id.buttonEdit);
            Button_Edit.setOnClickListener(this);
        }

        public void setData(SavedData data) {
            this.data = data;
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == Button_Edit.getId()) {
                // data is set at the end of each bind, so a recycled holder reports the item it
                // shows now.
                onRecyclerItemClickListener.onRecyclerItemClick(data);
            }
        }
    }

    MyAdapter(List<SavedData> dataList, Context context, OnRecyclerItemClickListener listener) {
        // The caller's list object itself is kept, so later changes to it appear once the adapter
        // is notified.
        savedData = dataList;
        this.context = context;
        onRecyclerItemClickListener = listener;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public MyAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row itself.
        View view = inflater.inflate(R.layout.saved_combinations_row, viewGroup, false);
        return new ViewHolder(view, onRecyclerItemClickListener);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int i) {
        //Set TextView_Notes
        SQLContract.SQLReadHelper mSQLReadHelper = new SQLContract.SQLReadHelper(context);
        // Looks the note up by ID = position + 1: row 0 reads ID 1 and row 4 reads ID 5, so this
        // depends on the table's IDs following list order. When no row matches, the note is
        // cleared so a recycled view does not keep an older one.
        SQLiteDatabase mSQLiteDatabase = mSQLReadHelper.getReadableDatabase();
        Cursor cursor = mSQLiteDatabase.query("SAVED_COMBINATIONS", new String[]{"NOTES"},
                "ID = ?", new String[]{Integer.toString(i + 1)}, null, null, null);
        if (cursor.moveToFirst()) {
            viewHolder.TextView_Notes.setText(cursor.getString(0));
        } else {
            viewHolder.TextView_Notes.setText("");
        }
        cursor.close();
        mSQLiteDatabase.close();
        //Set TextView_Saved
        viewHolder.TextView_Saved.setText(savedData.get(i).getSavedWord());
        //Tell savedData about the respective TextView
        savedData.get(i).setTextView_Notes(viewHolder.TextView_Notes);
        //Tell savedData about the position inside the list adapter
        savedData.get(i).setSavedPosition(i);

        // If parsing fails, the recycled view keeps whatever image it showed before.
        try {
            SVG svg = SVG.getFromResource(context, savedData.get(i).getSavedPicture());
            PictureDrawable pictureDrawable = new PictureDrawable(svg.renderToPicture());
            // Software layer so the picture inside PictureDrawable can be drawn.
            viewHolder.ImageView_Saved.setLayerType(ImageView.LAYER_TYPE_SOFTWARE, null);
            viewHolder.ImageView_Saved.setImageDrawable(pictureDrawable);
        } catch (SVGParseException e) {
            e.printStackTrace();
        }

        viewHolder.setData(savedData.get(i));
    }

    @Override
    public int getItemCount() {
        return savedData.size();
    }
}
