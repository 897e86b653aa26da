/*
 * Holds the date, price and description text views of one financial-operation row and the
 * RelativeLayout behind them, each looked up once when the row view is created. The fields are
 * package-private, so the adapter in this package sets their text and background directly when
 * binding.
 */
package com.bravonia.halapro.UI.Fragment.FinancialLogsTraineeFragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravonia.halapro.R;

public class OperationsDetailsViewHolder extends RecyclerView.ViewHolder {
    RelativeLayout trainer_requests_CardView;
    TextView date, price, description;

    public OperationsDetailsViewHolder(View itemView) {
        super(itemView);
        date = itemView.findViewById(R.id.date_TextView_OperationsDetailsViewHolder);
        price = itemView.findViewById(R.id.price_TextView_OperationsDetailsViewHolder);
        description = itemView.findViewById(R.id.description_TextView_OperationsDetailsViewHolder);
        trainer_requests_CardView = itemView.findViewById(R.id.trainer_requests_CardView_TrainingRequestsViewHolder);
    }
}
