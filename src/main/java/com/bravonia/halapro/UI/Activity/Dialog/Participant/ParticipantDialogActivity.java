/*
 * Opens a screen that lists the participants of one webinar in a two-column staggered grid.
 * onCreate reads the webinar_id extra and asks WebinarListPresenter for the participant list. The
 * adapter and layout manager are built only when the call succeeds, the response status is true
 * and the list is non-null; until then the RecyclerView has no adapter. The close image finishes
 * the activity.
 */
package com.bravonia.halapro.UI.Activity.Dialog.Participant;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bravonia.halapro.Model.RetrofitResponse.WebinarParticipantRetrofitResponse;
import com.bravonia.halapro.Model.RetrofitResponse.WebinarParticipantRetrofitResponse.WebinarParticipantModel;
import com.bravonia.halapro.Presenter.WebinarListPresenter;
import com.bravonia.halapro.R;
import com.bravonia.halapro.UI.CustomView.CircleImageView;
import com.bravonia.halapro.interfaces.OnSuccessfulListener;

import java.util.ArrayList;

public class ParticipantDialogActivity extends AppCompatActivity {
    private RecyclerView RecyclerAddParticipant;
    /**
     * Starts empty; the success callback replaces the reference with the response list instead of
     * filling this one.
     */
    private ArrayList<WebinarParticipantModel> arrayListItem = new ArrayList<>();
    private AdapterParticipant adapterParticipant;
    private CircleImageView imgClose;

    private String webinar_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_participant);
        RecyclerAddParticipant = findViewById(R.id.RecyclerAddParticipant);
        imgClose = findViewById(R.id.imgClose);
        // When the extra is absent, webinar_id stays null and is passed to the presenter as it is.
        if (getIntent() != null && getIntent().getStringExtra("webinar_id") != null)
            webinar_id = getIntent().getStringExtra("webinar_id");

        new WebinarListPresenter().GetWebinarParticipantList(this, webinar_id, true, new OnSuccessfulListener<WebinarParticipantRetrofitResponse>() {
            @Override
            public void OnSuccessful(boolean success, WebinarParticipantRetrofitResponse result) {
                if (success) {
                    if (result != null && result.isStatus()) {
                        if (result.getWebinarParticipantModels() != null) {
                            // The cast requires the response to hold an ArrayList; any other List
                            // implementation would throw ClassCastException here.
                            arrayListItem = (ArrayList<WebinarParticipantModel>) result.getWebinarParticipantModels();
                            adapterParticipant = new AdapterParticipant(ParticipantDialogActivity.this, arrayListItem);
                            // Tells RecyclerView that item changes never alter its own size, so it
                            // can skip a full relayout on them.
                            RecyclerAddParticipant.setHasFixedSize(true);
                            // Two vertical spans: with five participants of equal row height, the
                            // rows fill as 2, 2 and 1.
                            StaggeredGridLayoutManager l = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                            RecyclerAddParticipant.setLayoutManager(l);
                            RecyclerAddParticipant.setAdapter(adapterParticipant);
                        }
                    }
                }
            }
        });
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ParticipantDialogActivity.this.finish();
            }
        });
    }
}
