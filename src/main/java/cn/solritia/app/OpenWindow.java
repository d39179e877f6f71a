/*
 * Inflates the window layout into a full-screen, focusable popup centred over the given parent
 * view, fills in its title and preface text, and wires a button that dismisses it. The popup lives
 * in a static field, so each call replaces it, and the button's handler dismisses whatever popup
 * that field holds when clicked.
 */
package cn.solritia.app;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

public class OpenWindow {

	private static PopupWindow popupWindow;

	public static void openwindow(final Context context, View parent,
			String preface, String title) {

		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popupWindow_view = layoutInflater.inflate(R.layout.window, null,
				false);
		popupWindow = new PopupWindow(popupWindow_view,
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT, true);
		popupWindow.setAnimationStyle(R.style.PopupAnimation);
		popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
		popupWindow.update();

		TextView textView = (TextView) popupWindow_view
				.findViewById(R.id.preface);
		// Concatenating with "" turns a null argument into the literal text "null" instead of
		// passing null to setText.
		textView.setText(preface + "");

		TextView title_text = (TextView) popupWindow_view
				.findViewById(R.id.p_title);
		title_text.setText(title + "");

		Button disappear = (Button) popupWindow_view
				.findViewById(R.id.disappear);
		disappear.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.setAnimationStyle(R.style.PopupAnimation);
				popupWindow.dismiss();
			}
		});
	}
}
