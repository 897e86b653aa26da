/*
 * Models one training booking between a student and a teacher as Gson reads it: ids, status, type,
 * hours, totals, note, days, files, rating and confirmation flags, plus the data of both people.
 * Flags sent as ints get boolean views and boolean setters that map true to 1 and false to 0.
 * Lists fall back to empty when null, and getType(Context) turns the type code into a localised
 * label. The object is Serializable, so it can be passed between screens whole.
 */
package com.bravonia.halapro.Model;

import android.content.Context;

import com.bravonia.halapro.Data.ConstantsOfApp;
import com.bravonia.halapro.R;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Training implements Serializable {

    @SerializedName("id")
    private int id;

    @SerializedName("student_id")
    private int studentId;

    @SerializedName("teacher_id")
    private int teacherId;

    @SerializedName("sub_id")
    private int subId;

    @SerializedName("status")
    private String status;

    @SerializedName("type")
    private String type;

    @SerializedName("hour_no")
    private double hourNo;

    @SerializedName("total")
    private double total;

    @SerializedName("note")
    private String note;

    @SerializedName("is_confirmed")
    private int isConfirmed;

    @SerializedName("created_at")
    private String createdAt;

    @SerializedName("days")
    private List<TrainingTime> trainingTimeList;

    @SerializedName("files")
    private List<FileHalaPro> files;
    /**
     * Has no SerializedName and is set only through its setter, for example with an entry from
     * TrainingRequestStatus.CreateTrainingRequestStatusList.
     */
    private TrainingRequestStatus trainingRequestStatus;

    @SerializedName("currencyTotal")
    private double currencyTotal;

    @SerializedName("currencyTotalDiscount")
    private double currencyTotalDiscount;

    /**
     * The JSON key is "is_teacher_rated", read into an int where 1 means rated.
     */
    @SerializedName("is_teacher_rated")
    private int isRating;


    @SerializedName("teacher_data")
    private Person teacher;

    @SerializedName("student_data")
    private Person student;

    @SerializedName("payment_method")
    private String paymentMethod;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStudentId() {
        return studentId;
    }

    public void setStudentId(int studentId) {
        this.studentId = studentId;
    }

    public int getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(int teacherId) {
        this.teacherId = teacherId;
    }

    public int getSubId() {
        return subId;
    }

    public void setSubId(int subId) {
        this.subId = subId;
    }

    public String getStatus() {
        return ConstantsOfApp.GetValueWithoutNull(status);
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    /**
     * A type equal to "1" (case-insensitive string comparison) gives the online label; any other
     * value, such as "2" or "", gives the interview label.
     */
    public String getType(Context context) {
        if (getType().equalsIgnoreCase(String.valueOf(1))) {
            return context.getString(R.string.online);
        } else {
            return context.getString(R.string.interview);
        }
    }

    public void setType(String type) {
        this.type = type;
    }

    public double getHourNo() {
        return hourNo;
    }

    public void setHourNo(double hourNo) {
        this.hourNo = hourNo;
    }

    /**
     * The stored total goes through ConstantsOfApp.GetNumberDouble before being returned; the
     * field is not changed.
     */
    public double getTotal() {
        return ConstantsOfApp.GetNumberDouble(total);
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public double getCurrencyTotal() {
        return currencyTotal;
    }

    public void setCurrencyTotal(double currencyTotal) {
        this.currencyTotal = currencyTotal;
    }

    public String getNote() {
        return ConstantsOfApp.GetValueWithoutNull(note);
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getIsConfirmed() {
        return isConfirmed;
    }

    /**
     * Only the value 1 counts as confirmed; 0, 2 or any other int give false.
     */
    public boolean isConfirmed() {
        return isConfirmed == 1;
    }

    public void setIsConfirmed(int isConfirmed) {
        this.isConfirmed = isConfirmed;
    }

    /**
     * Maps true to 1 and false to 0, so isConfirmed() afterwards matches the argument.
     */
    public void setIsConfirmed(boolean confirmed) {
        this.isConfirmed = confirmed ? 1 : 0;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    /**
     * When Gson left files null this returns a fresh list that is not stored; after setFiles the
     * stored list is returned and changes to it persist.
     */
    public List<FileHalaPro> getFiles() {
        if (files == null) return new ArrayList<>();
        return files;
    }

    /**
     * A null argument is swapped for a new empty list before storing, so the field never becomes
     * null through this setter.
     */
    public void setFiles(List<FileHalaPro> files) {
        if (files == null) {
            files = new ArrayList<>();
        }
        this.files = files;
    }

    public TrainingRequestStatus getTrainingRequestStatus() {
        return trainingRequestStatus;
    }

    public void setTrainingRequestStatus(TrainingRequestStatus trainingRequestStatus) {
        this.trainingRequestStatus = trainingRequestStatus;
    }

    public List<TrainingTime> getTrainingTimeList() {
        if (trainingTimeList == null) return new ArrayList<>();
        return trainingTimeList;
    }

    /**
     * Like setFiles, null is stored as an empty list, and getTrainingTimeList then returns that
     * same list.
     */
    public void setTrainingTimeList(List<TrainingTime> trainingTimeList) {
        if (trainingTimeList == null) {
            trainingTimeList = new ArrayList<>();
        }
        this.trainingTimeList = trainingTimeList;
    }

    public double getCurrencyTotalDiscount() {
        return currencyTotalDiscount;
    }

    public void setCurrencyTotalDiscount(double currencyTotalDiscount) {
        this.currencyTotalDiscount = currencyTotalDiscount;
    }

    /**
     * Subtracts the discounted currency total from the currency total: with currencyTotal 100.0
     * and currencyTotalDiscount 80.0 the result is 20.0.
     */
    public double getCurrencyDiscount() {
        return getCurrencyTotal() - getCurrencyTotalDiscount();
    }

    public int getIsRating() {
        return isRating;
    }

    public boolean isRating() {
        return isRating == 1;
    }

    public void setIsRating(int isRating) {
        this.isRating = isRating;
    }

    /**
     * Maps true to 1 and false to 0, matching the int that isRating() checks.
     */
    public void setIsRating(boolean rating) {
        this.isRating = rating ? 1 : 0;
    }

    public Person getTeacher() {
        return teacher;
    }

    public void setTeacher(Person teacher) {
        this.teacher = teacher;
    }

    public Person getStudent() {
        return student;
    }

    public void setStudent(Person student) {
        this.student = student;
    }

    public String getPaymentMethod() {
        return ConstantsOfApp.GetValueWithoutNull(paymentMethod);
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }
}
