package com.bravonia.halapro.Model.RetrofitResponse;

import com.bravonia.halapro.Model.OperationHalaPro;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of financial operations under "data", with the user's cash totals under the same keys
 * as in Person.
 */
public class FinancialProcessesRetrofitResponse {

    @SerializedName("data")
    private List<OperationHalaPro> operationHalaPro;

    @SerializedName("available_cash")
    private double availableCash;

    @SerializedName("total_cash")
    private double totalCash;

    @SerializedName("pending_cash")
    private Double pendingCash;

    @SerializedName("nonPaid")
    private double nonPaid;

    public List<OperationHalaPro> getOperationHalaPro() {
        if (operationHalaPro == null) return new ArrayList<>();
        return operationHalaPro;
    }

    public double getAvailableCash() {
        return availableCash;
    }

    public double getTotalCash() {
        return totalCash;
    }

    public Double getPendingCash() {
        return pendingCash;
    }

    public double getNonPaid() {
        return nonPaid;
    }
}
