/*
 * Turns taps on a twelve-cell keypad grid into edits of the activity's ID-number field, applied at
 * the cursor. Positions 0 to 8 type digits 1 to 9, position 9 types X, position 10 types 0 and
 * position 11 deletes.
 */
package com.galrono.firstp2p.activity;

import android.text.Editable;
import android.view.View;
import android.widget.AdapterView;

import com.galrono.firstp2p.R;

class AuthKeypadClickListener implements AdapterView.OnItemClickListener {

	final AuthenticationActivity activity;

	AuthKeypadClickListener(AuthenticationActivity activity) {
		super();
		this.activity = activity;
	}

	/* (non-Javadoc)
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Edits are made at the selection end, so a character typed after moving the cursor lands
		// there rather than at the end of the text.
		int index = activity.idNumberEdit.getSelectionEnd();
		Editable editable = activity.idNumberEdit.getText();
		if (position >= 0 && position <= 8) {
			// Position 0 inserts "1" and position 8 inserts "9".
			editable.insert(index, (position + 1) + "");
		}

		if (position == 9) {
			editable.insert(index, "X");
		}
		if (position == 10) {
			editable.insert(index, "0");
		}
		// The index > 0 check stops a delete at the very start from forming a negative range.
		if (position == 11 && index > 0) {
			editable.delete(index - 1, index);
		}
		for (int i = 0; i < parent.getCount(); i++) {

			if (position == 9 || position == 11) {
				view.setBackgroundColor(activity.getResources().getColor(R.color.keyboard_select));
			}
		}
	}

}
