/*
 * Shows messages as Toasts, centered by default. The message is either a styled TextView (toast_bg
 * background, 15 dp padding, white centered text) or a View the caller supplies. Resource-ID
 * overloads resolve the string and delegate to the string versions; empty messages are skipped,
 * and any exception thrown while building or showing the toast is swallowed.
 */
package com.netease.game.common.util;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.common.lib.R;

public class AlertMessage {
	public static void show(Context context,String message){
		show(context,message,false);
	}
	
	public static void show(Context context,int message){
		show(context,context.getString(message),false);
	}
	
	public static void show(Context context,String message,boolean longTime){
		try{
			if(Tools.isEmpty(message))
				return;
			final TextView textView = new TextView(context);
			// The 15 dip are converted to pixels, so the padding looks the same across screen
			// densities.
			int padding = Tools.getPixelByDip(context, 15);
			textView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
			textView.setBackgroundResource(R.drawable.toast_bg);
			textView.setPadding(padding, padding,padding, padding);
			textView.setText(message);
			textView.setGravity(Gravity.CENTER);
			textView.setTextColor(context.getResources().getColor(R.color.white));
			
			Toast toast = new Toast(context);
			textView.setText(message);
			toast.setView(textView);
			
			if(longTime)
				toast.setDuration(Toast.LENGTH_LONG);
			else
				toast.setDuration(Toast.LENGTH_SHORT);
			
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}catch(Exception e){
			
		}
	}
	public static void show(Context context,int messageResId,boolean longTime){
		show(context,context.getString(messageResId),longTime);
	}
	
	public static void show(Context context,View view,boolean longTime){
		try{
			Toast toast = new Toast(context);
			toast.setView(view);
			if(longTime)
				toast.setDuration(Toast.LENGTH_LONG);
			else
				toast.setDuration(Toast.LENGTH_SHORT);
			
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}catch(Exception e){
			
		}
	}
	
	/**
	 * With center false, the toast keeps its default system position.
	 */
	public static void show(Context context,View view,boolean longTime,boolean center){
		try{
			Toast toast = new Toast(context);
			toast.setView(view);
			if(longTime)
				toast.setDuration(Toast.LENGTH_LONG);
			else
				toast.setDuration(Toast.LENGTH_SHORT);
			
			if(center){
			  	toast.setGravity(Gravity.CENTER, 0, 0);
			}
			toast.show();
		}catch(Exception e){
			
		}
	}
	
	public static void show(Context context,String message,boolean longTime,int drawableId){
		try{
			if(Tools.isEmpty(message))
				return;
			TextView textView = new TextView(context);
			int padding = Tools.getPixelByDip(context, 15);
			textView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
			textView.setBackgroundResource(R.drawable.toast_bg);
			textView.setPadding(padding, padding,padding, padding);
			textView.setText(message);
			// Text size is in sp; the drawable sits left of the text at its intrinsic size with a
			// 6 px gap.
			textView.setTextSize(18);
			textView.setGravity(Gravity.CENTER);
			textView.setTextColor(context.getResources().getColor(R.color.white));
			textView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(drawableId), null, null,null);
			textView.setCompoundDrawablePadding(6);
			
			Toast toast = new Toast(context);
			textView.setText(message);
			toast.setView(textView);
			
			if(longTime)
				toast.setDuration(Toast.LENGTH_LONG);
			else
				toast.setDuration(Toast.LENGTH_SHORT);
			
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}catch(Exception e){
			
		}
	}

	
}
