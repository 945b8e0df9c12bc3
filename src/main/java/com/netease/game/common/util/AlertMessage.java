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
			final TextView tp = new TextView(context);
			int dp = Tools.getPixelByDip(context, 15);
			tp.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
			tp.setBackgroundResource(R.drawable.toast_bg);
			tp.setPadding(dp, dp,dp, dp);
			tp.setText(message);
			tp.setGravity(Gravity.CENTER);
			tp.setTextColor(context.getResources().getColor(R.color.white));
			
			Toast toast = new Toast(context);
			tp.setText(message);
			toast.setView(tp);
			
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
			TextView tp = new TextView(context);
			int dp = Tools.getPixelByDip(context, 15);
			tp.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
			tp.setBackgroundResource(R.drawable.toast_bg);
			tp.setPadding(dp, dp,dp, dp);
			tp.setText(message);
			tp.setTextSize(18);
			tp.setGravity(Gravity.CENTER);
			tp.setTextColor(context.getResources().getColor(R.color.white));
			tp.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(drawableId), null, null,null);
			tp.setCompoundDrawablePadding(6);
			
			Toast toast = new Toast(context);
			tp.setText(message);
			toast.setView(tp);
			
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
