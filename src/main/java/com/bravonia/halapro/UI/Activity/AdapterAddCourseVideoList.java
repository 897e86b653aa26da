/*
 * Shows one editable row per video link, with a title, a description and a URL, and writes every
 * edit straight back into the matching VideoLinkModel in the list given to the constructor. The
 * caller reads the edited values from that same list. Each ViewHolder keeps the three TextWatchers
 * it last attached; onBindViewHolder removes them, fills the fields, and then attaches new
 * watchers bound to the current item. That order keeps a recycled row from writing one item's text
 * into another item, and keeps the setText calls themselves from triggering write-backs.
 */
package com.bravonia.halapro.UI.Activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bravonia.halapro.Model.RetrofitResponse.OnlineCourseDetailsModel;
import com.bravonia.halapro.R;

import java.util.ArrayList;

public class AdapterAddCourseVideoList extends RecyclerView.Adapter<AdapterAddCourseVideoList.ViewHolder> {
    /**
     * The constructor stores this reference as given, so rows edit the caller's own VideoLinkModel
     * objects.
     */
    private ArrayList<OnlineCourseDetailsModel.VideoLinkModel> arrayListItem;
    private Context context;

    public AdapterAddCourseVideoList(Context context, ArrayList<OnlineCourseDetailsModel.VideoLinkModel> arrayListItem) {
        this.context = context;
        this.arrayListItem = arrayListItem;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //We are inflating the layout
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_add_videolist, parent, false);
        //ViewHolder object
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Each new watcher captures this item, so typing in a row changes exactly the item the row
        // was last bound to.
        final OnlineCourseDetailsModel.VideoLinkModel myListData = arrayListItem.get(position);
        // Removing the previous watchers first matters twice over: setText below would otherwise
        // fire them, and they still point at whatever item this recycled holder showed before.
        holder.edtVideoTitle.removeTextChangedListener(holder.titleWatcher);
        holder.edtVideoDescription.removeTextChangedListener(holder.descriptionWatcher);
        holder.edtVideoLink.removeTextChangedListener(holder.linkWatcher);
        // Prefixing "" makes a null field show as the text "null", and once the watchers are
        // attached, editing that text stores it back.
        holder.edtVideoTitle.setText("" + myListData.getVideo_title());
        holder.edtVideoDescription.setText("" + myListData.getDescription());
        holder.edtVideoLink.setText("" + myListData.getVideo_url());

        // The watcher is saved on the holder inside the call, which is what lets the next bind of
        // this holder remove it.
        holder.edtVideoTitle.addTextChangedListener(holder.titleWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Both branches store the current text, so clearing the field stores "" rather
                // than null.
                if (s.length() != 0)
                    myListData.setVideo_title(s.toString());
                else
                    myListData.setVideo_title("");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        holder.edtVideoDescription.addTextChangedListener(holder.descriptionWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() != 0)
                    myListData.setDescription(s.toString());
                else
                    myListData.setDescription("");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        holder.edtVideoLink.addTextChangedListener(holder.linkWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() != 0)
                    myListData.setVideo_url(s.toString());
                else
                    myListData.setVideo_url("");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    @Override
    public int getItemCount() {
        // The row count follows the list size, so adding or removing items in the list needs a
        // matching RecyclerView notify call.
        return arrayListItem.size();
    }

    //Crear ViewHolder
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public EditText edtVideoTitle;
        public EditText edtVideoDescription;
        public EditText edtVideoLink;
        /**
         * These fields stay null until the holder is bound for the first time, and from then on
         * they hold the watchers attached by the latest bind.
         */
        public TextWatcher titleWatcher, descriptionWatcher, linkWatcher;

        /**
         * The three EditTexts are looked up once per holder, and binds reuse them.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            this.edtVideoTitle = itemView.findViewById(R.id.edtVideoTitle);
            this.edtVideoDescription = itemView.findViewById(R.id.edtVideoDescription);
            this.edtVideoLink = itemView.findViewById(R.id.edtVideoLink);
        }
    }
}
