/*
 * Shows saved paper records read from HistoryDBHelper, with date, file name and paper name per
 * row. Tapping a row passes its record id to UDF.copy and shows a toast if that throws. removeItem
 * deletes the file on disk, then the database record, and reloads the list. restoreItem only
 * reloads. refreshList clears the current list object and replaces it with the one from
 * getAllRecord, so a list taken earlier from getData ends up empty.
 */
package com.renvirio.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renvirio.R;
import com.renvirio.common.UDF;
import com.renvirio.model.general_model.HistoryModel;
import com.renvirio.sqllite.HistoryDBHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HistoryListAdapter extends RecyclerView.Adapter<HistoryListAdapter.ViewHolder> {

    private LayoutInflater inflater;
    private final Activity context;
    /**
     * Replaced on every refreshList; getData returns whichever object is current.
     */
    private List<HistoryModel> historyModelList;

    public HistoryListAdapter(Activity context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.historyModelList = new ArrayList<>();
        // Records are loaded from the database as soon as the adapter is built.
        refreshList();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_history, parent, false);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bindView(position);

        // The date is shown as the text String.valueOf gives for its value.
        holder.txtDate.setText(String.valueOf(historyModelList.get(position).getDate()));
        holder.txtFilePath.setText(historyModelList.get(position).getFile_name());
        holder.txtPaperName.setText(historyModelList.get(position).getPaper_name());
    }

    @Override
    public int getItemCount() {
        return historyModelList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView txtDate, txtFilePath, txtPaperName;
        private int position;

        ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(ViewHolder.this);
            txtDate = itemView.findViewById(R.id.txtDate);
            txtFilePath = itemView.findViewById(R.id.txtFilePath);
            txtPaperName = itemView.findViewById(R.id.txtPracticeName);
        }

        void bindView(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // A failure from the copy is printed and told to the user.
            try {
                // Uses the record id of the row as last bound.
                UDF.copy(context, historyModelList.get(position).getId(), true);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(context, "Unable to open the paper", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void removeItem(int position) {
        // Nothing changes unless the file is deleted; if the delete fails, the record, list and
        // screen stay as they were and no message appears.
        File file = new File(historyModelList.get(position).getFilePath());
        if (file.delete()){
            HistoryDBHelper historyDB = new HistoryDBHelper(context);
            historyDB.removeRecord(historyModelList.get(position).getId());
            // The list is reloaded right after, so this removal holds only until refreshList
            // replaces the list.
            historyModelList.remove(position);
            // update old list
            refreshList();
            Toast.makeText(context, "File removed successfully", Toast.LENGTH_SHORT).show();
        }
    }

    public void restoreItem(HistoryModel item, int position) {
        // Reloads from the database, so the row comes back only if its record is still stored.
        refreshList();
    }

    private void refreshList() {
        if (historyModelList == null)
            historyModelList = new ArrayList<>();
        // This empties the old list object before getAllRecord's list takes its place.
        historyModelList.clear();
        HistoryDBHelper historyDB = new HistoryDBHelper(context);
        historyModelList = historyDB.getAllRecord();
        // The whole list is redrawn, not a single row.
        notifyDataSetChanged();
    }

    public List<HistoryModel> getData(){
      return  historyModelList;
    }
}
