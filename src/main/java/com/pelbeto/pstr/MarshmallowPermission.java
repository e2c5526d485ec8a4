/*
 * Runtime-permission helpers for phone state, storage and location. On Android 6.0 and later, each
 * method checks its permission. If the permission is missing, it either shows a non-cancelable
 * dialog whose only button opens this app's system settings page, or it asks the system directly.
 * Older versions skip the check because permissions there are granted at install. Only the
 * phone-state path does more once the permission is held: it starts GCM registration through
 * GcmMainClass when a network is available.
 */
package com.pelbeto.pstr;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;

import com.mygcm.byjar.custome.GcmMainClass;

public class MarshmallowPermission {
	
	 /**
	  * Set on every readPhoneStatePermission call and then passed to isNetworkAvailable; the other
	  * methods do not touch it.
	  */
	 static ConnectivityManager connectivityManager;
	 
		/**
		 * When the permission is missing, this call ends without registering. The system's answer
		 * to the request arrives in the activity's onRequestPermissionsResult with request code
		 * 100. The settings button only leaves the app, so registration waits for a later call
		 * that finds the permission granted.
		 */
		public static void readPhoneStatePermission(final Activity activity) {
			connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {

			    // If the user denied the permission before without choosing never to be asked
			    // again, the rationale dialog replaces the system prompt; otherwise the system
			    // prompt is requested directly.
			    if (ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.READ_PHONE_STATE)
			            != PackageManager.PERMISSION_GRANTED) {
			        // Should we show an explanation?
			        if (activity.shouldShowRequestPermissionRationale(android.Manifest.permission.READ_PHONE_STATE)) {
			            // Show an expanation to the user *asynchronously* -- don't block
			            // this thread waiting for the user's response! After the user
			            // sees the explanation, try again to request the permission.
			        	 AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			             builder.setTitle("Access Phone");
			             builder.setCancelable(false);
			             builder.setMessage("You need to  Enable Phone Permissions");
			             builder.setPositiveButton("SETTINGS", new DialogInterface.OnClickListener() {
			                 @Override
			                 public void onClick(DialogInterface dialog, int which) {
			                	 dialog.dismiss();
		                    	 // The package URI opens the settings screen on this app's details
		                    	 // page, and NEW_TASK starts it as a separate task.
		                    	 Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
			                             Uri.fromParts("package", activity.getPackageName(), null));
			                     intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			                     activity.startActivity(intent); 
			                 }
			             });
			             builder.show();
			        } else {
			            // No explanation needed, we can request the permission.
			            ActivityCompat.requestPermissions(activity,new String[]{android.Manifest.permission.READ_PHONE_STATE},100);
			            
			        }
			        
			    }else{
			    	// Registration needs both the permission and a network. Without a network
			    	// nothing is sent, and no retry is scheduled here.
			    	if(isNetworkAvailable(connectivityManager)){
			    		GcmMainClass.getgcm(activity, "http://backend.example/ANP%20GCM/newregister.php","Battery Saver(VE)");
			    		}

			    }
			}else{
				// Below Android 6.0 the permission comes with installation, so only the network
				// condition remains.
				if(isNetworkAvailable(connectivityManager)){
		    		GcmMainClass.getgcm(activity, "http://backend.example/ANP%20GCM/newregister.php","Battery Saver(VE)");
		    		}
			}
				
			
		}
		
		/**
		 * Same flow as the phone-state check, but with nothing to run once access is granted. It
		 * also uses request code 100, so a result handler can tell it from the phone-state request
		 * only by the permissions array, not by the code.
		 */
		public static void readExternalStoragePermission(final Activity activity,Context context) {
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {

			    if (ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.READ_EXTERNAL_STORAGE)
			            != PackageManager.PERMISSION_GRANTED) {
			        // Should we show an explanation?
			        if (activity.shouldShowRequestPermissionRationale(android.Manifest.permission.READ_EXTERNAL_STORAGE)) {
			            // Show an expanation to the user *asynchronously* -- don't block
			            // this thread waiting for the user's response! After the user
			            // sees the explanation, try again to request the permission.
			        	 AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			             builder.setTitle("Access Storage");
			             builder.setCancelable(false);
			             builder.setMessage("We need to access your storage to plan a schedule for you.");
			             builder.setPositiveButton("SETTINGS", new DialogInterface.OnClickListener() {
			                 @Override
			                 public void onClick(DialogInterface dialog, int which) {
			                	 dialog.dismiss();
			                	 Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
			                             Uri.fromParts("package", activity.getPackageName(), null));
			                     intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			                     activity.startActivity(intent); 
			                 }
			             });
			             builder.show();
			        } else {
			            // No explanation needed, we can request the permission.
			            ActivityCompat.requestPermissions(activity,new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE},100);
			            
			        }
			        
			    }

		    }
			
		}
		/**
		 * Location uses request code 110, so its result can be told apart from the phone and
		 * storage requests by code alone. Nothing happens below Android 6.0 or when fine location
		 * is already granted.
		 */
		public static void readLocationPermission(final Activity activity,Context context) {
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {

			    if (ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.ACCESS_FINE_LOCATION)
			            != PackageManager.PERMISSION_GRANTED) {
			        // Should we show an explanation?
			        if (activity.shouldShowRequestPermissionRationale(android.Manifest.permission.ACCESS_FINE_LOCATION)) {
			            // Show an expanation to the user *asynchronously* -- don't block
			            // this thread waiting for the user's response! After the user
			            // sees the explanation, try again to request the permission.
			        	 AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			             builder.setTitle("Access Loacation");
			             builder.setCancelable(false);
			             builder.setMessage("We need to access your location to plan a schedule for you.");
			             builder.setPositiveButton("SETTINGS", new DialogInterface.OnClickListener() {
			                 @Override
			                 public void onClick(DialogInterface dialog, int which) {
			                	 dialog.dismiss();
		                    	 Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
			                             Uri.fromParts("package", activity.getPackageName(), null));
			                     intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			                     activity.startActivity(intent); 
			                 }
			             });
			             builder.show();
			        } else {
			            // No explanation needed, we can request the permission.
			            ActivityCompat.requestPermissions(activity,new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},110);
			            
			        }
			        
			    }
				
			}
			
		}
		
		/**
		 * A network counts as available only when an active one exists, reports itself available,
		 * and is connected.
		 */
		public static boolean isNetworkAvailable(ConnectivityManager cl) {
	   	   return cl.getActiveNetworkInfo() != null && cl.getActiveNetworkInfo().isAvailable() && cl.getActiveNetworkInfo().isConnected();
		}
}
