/*
 * Shows short on-screen messages either as a plain system Toast or, when the static customed flag
 * is set, as a Toast whose view is a white-text TextView built once and reused through a weak
 * reference. The two convenience overloads feed the int-duration overload; the shorter one always
 * asks for the long duration.
 */
package com.common.push.util;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.ref.WeakReference;

public class AlertMessage {

	/**
	 * Global switch read on every call to the boolean overload; true routes messages through the
	 * custom TextView path.
	 */
	public static boolean customed;

	/**
	 * Weak so the cached TextView can be collected; when cleared it is rebuilt with the same
	 * padding and colours.
	 */
	private static WeakReference<TextView> view;

	public static void show(Context context, String msg, boolean isLongTime) {
		if (customed)
			show(context, msg, isLongTime ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
		else
			Toast.makeText(context, msg, isLongTime ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}

	public static void show(Context context, String msg) {
		show(context, msg, true);
	}

	// 自定义样式
	public static void show(Context context, String msg, int toastType) {
		Toast alert = null;
		TextView toastView = null;
		try {
			// Reuse skips the styling block, so the view keeps its first padding and colour and
			// only its text is replaced below.
			if (view != null && view.get() != null) {
				toastView = view.get();
			} else {
				toastView = new TextView(context);
				int px15 = Tools.getPixelByDip(context, 15);
				int px8 = Tools.getPixelByDip(context, 8);

				toastView.setPadding(px15, px8, px15, px8);

				toastView.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));

				toastView.setMinHeight(Tools.getPixelByDip(context, 30));
				toastView.setText(msg);
				toastView.setTextColor(Color.WHITE);

				view = new WeakReference<TextView>(toastView);

			}
			// toastType goes straight to setDuration, so callers pass a Toast duration constant;
			// any failure in this block is swallowed and nothing is shown.
			alert = new Toast(context);

			toastView.setText(msg);
			alert.setView(toastView);
			alert.setDuration(toastType);
			alert.show();
		} catch (Exception e) {

		}

	}

}
