/*
 * Pairs a request status code with a display title and builds the fixed list of status filters.
 * The Context constructor stores the code and then derives the title by comparing the code with
 * the status strings in resources. CreateTrainingRequestStatusList uses that constructor for six
 * codes in a set order: all, completed, pending student, in progress, pending teacher and
 * rejected. Setters and getters route both values through ConstantsOfApp.GetValueWithoutNull.
 */
package com.bravonia.halapro.Model;

import android.content.Context;

import com.bravonia.halapro.Data.ConstantsOfApp;
import com.bravonia.halapro.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TrainingRequestStatus implements Serializable {

    private String status;
    private String title;

    /**
     * Both fields start as empty strings rather than null.
     */
    public TrainingRequestStatus() {
        this.status = "";
        this.title = "";
    }

    public TrainingRequestStatus(String title,String status) {
        this.status = ConstantsOfApp.GetValueWithoutNull(status);
        this.title = ConstantsOfApp.GetValueWithoutNull(title);
    }

    /**
     * status must be assigned before AddTitle runs, because AddTitle reads it.
     */
    public TrainingRequestStatus(Context context, String status) {
        this.status = ConstantsOfApp.GetValueWithoutNull(status);
        AddTitle(context);
    }

    /**
     * Compares case-insensitively against each status resource in turn, and the first match sets
     * the title. If nothing matches, title keeps its default value and is not assigned here.
     */
    private void AddTitle(Context context) {
        if (status.equalsIgnoreCase(context.getString(R.string.all_requests_status))) {
            title = context.getString(R.string.all_requests);
        } else if (status.equalsIgnoreCase(context.getString(R.string.completed_status))) {
            title = context.getString(R.string.completed);
        } else if (status.equalsIgnoreCase(context.getString(R.string.pending_student_status))) {
            title = context.getString(R.string.pending_student);
        } else if (status.equalsIgnoreCase(context.getString(R.string.progress_status))) {
            title = context.getString(R.string.progress);
        } else if (status.equalsIgnoreCase(context.getString(R.string.pending_teacher_status))) {
            title = context.getString(R.string.pending_teacher);
        } else if (status.equalsIgnoreCase(context.getString(R.string.rejected_status))) {
            title = context.getString(R.string.rejected);
        }
    }


    public String getStatus() {
        return ConstantsOfApp.GetValueWithoutNull(status);
    }

    public void setStatus(String status) {
        this.status = ConstantsOfApp.GetValueWithoutNull(status);
    }

    public String getTitle() {
        return ConstantsOfApp.GetValueWithoutNull(title);
    }

    public void setTitle(String title) {
        this.title = ConstantsOfApp.GetValueWithoutNull(title);
    }

    /**
     * Builds a new list on each call with six entries in fixed order. Each title comes from
     * AddTitle, so it follows the resources of the Context passed in.
     */
    public static List<TrainingRequestStatus> CreateTrainingRequestStatusList(Context context) {
        List<TrainingRequestStatus> trainingRequestStatuses = new ArrayList<>();
        trainingRequestStatuses.add(new TrainingRequestStatus(context, context.getString(R.string.all_requests_status)));
        trainingRequestStatuses.add(new TrainingRequestStatus(context, context.getString(R.string.completed_status)));
        trainingRequestStatuses.add(new TrainingRequestStatus(context, context.getString(R.string.pending_student_status)));
        trainingRequestStatuses.add(new TrainingRequestStatus(context, context.getString(R.string.progress_status)));
        trainingRequestStatuses.add(new TrainingRequestStatus(context, context.getString(R.string.pending_teacher_status)));
        trainingRequestStatuses.add(new TrainingRequestStatus(context, context.getString(R.string.rejected_status)));

        return trainingRequestStatuses;
    }
}
