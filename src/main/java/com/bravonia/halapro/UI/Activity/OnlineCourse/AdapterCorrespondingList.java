/*
 * Lists a course's video links as thumbnail tiles and opens the chosen one in WebViewActivity. For
 * each VideoLinkModel, onBindViewHolder takes the v query parameter from the video address and
 * builds a YouTube thumbnail address from it. It loads that address with Glide, centre-cropped,
 * using the default person drawable as both placeholder and error image. A tap starts
 * WebViewActivity with the raw video address in the url extra. The list passed to the constructor
 * is held by reference and drives the item count.
 */
package com.bravonia.halapro.UI.Activity.OnlineCourse;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravonia.halapro.Model.RetrofitResponse.OnlineCourseDetailsModel.VideoLinkModel;
import com.bravonia.halapro.R;
import com.bravonia.halapro.UI.Activity.WebViewActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class AdapterCorrespondingList extends RecyclerView.Adapter<AdapterCorrespondingList.ViewHolder> {

    private ArrayList<VideoLinkModel> arrayListItem;
    private Context context;

    public AdapterCorrespondingList(Context ct, ArrayList<VideoLinkModel> arrayListItem) {
        this.context = ct;
        this.arrayListItem = arrayListItem;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView courseName;
        ImageView courseImage;

        public ViewHolder(View itemView) {
            super(itemView);
            this.courseName = itemView.findViewById(R.id.courseName);
            this.courseImage = itemView.findViewById(R.id.courseImage);
        }
    }

    @Override
    public AdapterCorrespondingList.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_corresponding_list, parent, false);
        AdapterCorrespondingList.ViewHolder viewHolder = new AdapterCorrespondingList.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(AdapterCorrespondingList.ViewHolder holder, int position) {


        final VideoLinkModel myListData = arrayListItem.get(position);
        // Stays empty when the model has no video address or parsing throws, so Glide is handed an
        // empty string and the drawable from the options is what shows.
        String url = "";
        try {
            if (myListData.getVideo_url() != null) {
                // The v value goes into the thumbnail path; for example, a watch link with v=abc
                // yields vi/abc/0.jpg on the thumbnail host.
                Uri uri = Uri.parse(myListData.getVideo_url());
                String v = "http://img.youtube.com/vi/"+uri.getQueryParameter("v")+"/0.jpg";
                url = v ;
                Log.d("url", v);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The same drawable serves as the placeholder while loading and as the image when the load
        // fails.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.ic_person_default)
                .error(R.drawable.ic_person_default);
        Glide.with(context).load(url)
                .apply(options)
                .into(holder.courseImage);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WebViewActivity.class);
                // Joining with an empty string turns a null address into the text null rather than
                // a null extra.
                intent.putExtra("url",""+myListData.getVideo_url());
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an Activity,
                // which Android otherwise rejects.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayListItem.size();
    }
}
