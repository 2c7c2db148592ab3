/*
 * Offers a dialog through AlertBuilder whose positive button closes the convert activity and opens
 * MyList in its place.
 */
package tormemex.corp.speedphoto.activity;

import android.content.Context;
import android.content.Intent;

import tormemex.corp.speedphoto.MyList;
import tormemex.corp.libs.AlertBuilder;

class ConvertFinishHandler extends AlertBuilder {

	Activity_Convert convertActivity;

	ConvertFinishHandler(Activity_Convert convertActivity, Context context,
			int buttonTextPositive, int buttonTextNegative, int title) {

		super(context, buttonTextPositive, buttonTextNegative, title);
		this.convertActivity = convertActivity;
	}

	@Override
	public void onPositiveButton() {
		// finish() only schedules the close, so the activity can still start MyList on the next
		// line.
		convertActivity.finish();
		convertActivity.startActivity(new Intent(convertActivity, MyList.class));
	}
}
