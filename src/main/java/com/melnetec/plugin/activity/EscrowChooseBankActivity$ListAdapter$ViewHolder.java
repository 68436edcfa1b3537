package com.melnetec.plugin.activity;

import android.widget.ImageView;
import android.widget.TextView;

class EscrowChooseBankActivity$ListAdapter$ViewHolder {
	final EscrowChooseBankActivity$ListAdapter adapter;
	ImageView bankIcon;
	TextView bankName;

	EscrowChooseBankActivity$ListAdapter$ViewHolder(EscrowChooseBankActivity$ListAdapter adapter) {
		this.adapter = adapter;
	}
}
