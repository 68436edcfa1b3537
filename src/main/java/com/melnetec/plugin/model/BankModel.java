/*
 * One bank of the escrow list, made Parcelable so it can be passed in intents.
 */
package com.melnetec.plugin.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A bank of the escrow bank list.
 */
public class BankModel implements Parcelable {
    public String bankCode;
    public String bankName;

    /**
     * Reads the fields in the order writeToParcel writes them, bankCode then bankName; changing
     * one order without the other swaps the values.
     */
    public static final Creator<BankModel> CREATOR = new Creator<BankModel>() {
        public BankModel createFromParcel(Parcel in) {
            BankModel model = new BankModel();
            model.bankCode = in.readString();
            model.bankName = in.readString();
            return model;
        }

        public BankModel[] newArray(int size) {
            return new BankModel[size];
        }
    };

    /**
     * 0 because the parcel holds no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bankCode);
        dest.writeString(bankName);
    }
}
