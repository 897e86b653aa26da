/*
 * Shows a tutor's online courses as grid cells. Each cell gets the course title, a paid or free
 * label taken from the amount, an approval label taken from the status, and the subscriber count.
 * A tap on a cell opens AddCourseActivity in edit mode for that course. The adapter reads the list
 * it was given in place, so later changes to that same list appear once the RecyclerView is told
 * to refresh.
 */
package com.bravonia.halapro.UI.Fragment.OnlineCourses.Tutor;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravonia.halapro.Model.RetrofitResponse.CourseListResponse;
import com.bravonia.halapro.R;
import com.bravonia.halapro.UI.Activity.AddCourseActivity;

import java.util.ArrayList;

public class AdapterCourseList extends RecyclerView.Adapter<AdapterCourseList.ViewHolder> {
    private Context context;
    /**
     * This is the same list object the caller passed in; getItemCount and onBindViewHolder read it
     * directly and no copy is made.
     */
    private ArrayList<CourseListResponse.CourseListModel> arrayListItem;

    public AdapterCourseList(Context context, ArrayList<CourseListResponse.CourseListModel> arrayList) {
        this.context = context;
        arrayListItem = arrayList;
    }


    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_online_course_list, parent, false);

        ViewHolder vh = new ViewHolder(v);
        return vh;
    }


    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The variable is final so the click listener below can capture this row's course and use
        // it when the tap happens later.
        final CourseListResponse.CourseListModel myListData = arrayListItem.get(position);
        // Prefixing with an empty string turns the title into text, so a null title is shown as
        // the word null.
        holder.Title.setText("" + myListData.getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, AddCourseActivity.class);
                // NEW_TASK lets the start succeed even when the stored context is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("page","edit");
                // The course id is sent as a string extra, so id 42 travels as "42".
                intent.putExtra("course_id",""+myListData.getId());
                context.startActivity(intent);

            }
        });

        // The amount arrives as text and is parsed as a double: "25.00" shows paid, while "0" or
        // any negative value shows free.
        if(Double.parseDouble(myListData.getAmount())>0){
            holder.txtCourseFee.setText(R.string.paid);
        }else{
            holder.txtCourseFee.setText(R.string.free);
        }

        // Only status 0 counts as not approved; every other value is shown as approved.
        if(myListData.getStatus()==0){
            holder.txtStatus.setText(R.string.not_approved);
        }else{
            holder.txtStatus.setText(R.string.approved);

        }
        // A missing subscriber list is shown as 0, the same as an empty one.
        if(myListData.getSubScribersListModels() !=null){
            holder.txtSubscribers.setText(""+ myListData.getSubScribersListModels().size());

        }else{
            holder.txtSubscribers.setText("0");
        }




    }


    @Override
    public int getItemCount() {
        return arrayListItem.size();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView  Title,txtCourseFee,txtStatus,txtSubscribers;


        public ViewHolder(View itemView) {
            super(itemView);
            this.Title = itemView.findViewById(R.id.txtTitle);
            this.txtCourseFee = itemView.findViewById(R.id.txtCourseFee);
            this.txtStatus = itemView.findViewById(R.id.txtStatus);
            this.txtSubscribers = itemView.findViewById(R.id.txtSubscribers);


        }
    }


}
