/*
 * Start screen that shows a grid of promoted apps, a start button leading to MainActivity, and a
 * privacy link. Its GetApps task downloads a JSON list only while CC.fetchNotStarted is true. It
 * splits that list into splashId and CC.splashIMG for this grid, and into CC.moreId and CC.moreIMG
 * for MoreApps. Because those lists and CC's flags are static, a later StartSplash in the same
 * process reuses them instead of fetching again. Leaving with back opens MoreApps.
 */
package com.pelbeto.pstr;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StartSplash extends Activity {
	ImageView start,privacy;
	
	/**
	 * Static and shared with MoreApps and StartApps_Adapter. It stays null until the first fetch
	 * runs, and each fetch replaces it wholesale.
	 */
	static ArrayList<String> splashId;
	public static StartApps_Adapter sAdapter;
	/**
	 * Static and reassigned in every onCreate, so a fetch that finishes after a newer StartSplash
	 * was created fills the newer screen's grid.
	 */
	public static GridView sgridView;
	public static String moreAppsName="Battery%20Saver%20Video";
	private static final String commonLink="http://backend.example/ANP%20More%20Apps/moreapps/";
	/**
	 * Built once when the class loads, from the value moreAppsName has at that time.
	 */
	private static String url = "http://backend.example/ANP%20More%20Apps/moreapps/more_app_json.php?dirpath="+moreAppsName;
	
	
	    private static final String TAG_APPS = "Apps";
	    private static final String ID = "Link";
	    private static final String IMG_URL = "path";
	   
	
	    ProgressBar googleProgress;
	    
	    JSONArray apps = null;
	
	  
	    
	    
	    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.startsplash);

		start=(ImageView) findViewById(R.id.btnstart);
		
		googleProgress=(ProgressBar) findViewById(R.id.app_progress);
		SettingUI.settingProgressbar(googleProgress);
		
		
		
		sgridView=(GridView) findViewById(R.id.app_grid);
		privacy=(ImageView) findViewById(R.id.privacy);
		
		privacy.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, 
		                   Uri.parse("https://policy.example/privacy-policy-of-video-editor/"));
		            startActivity(browserIntent);
				
			}
		});
		
		// First launch in the process: fetch only when online. Offline leaves fetchNotStarted true
		// so a later launch retries, and sets startedOffline to 1 so MoreApps skips its grid.
		if(CC.fetchNotStarted){
			if(isOnline()){
				CC.fetchNotStarted=false;
				CC.startedOffline=0;
			     	new GetApps().execute();
			}else{
				CC.startedOffline=1;
		}
		}else{
			// A fetch has already started in this process, so the spinner is hidden and the grid
			// is built from whatever lists exist now.
			googleProgress.setVisibility(View.INVISIBLE);
			// The first fetch may still be running and not have made the list yet.
			if(splashId==null) splashId=new ArrayList<String>();
			if(isOnline() || splashId.size()==0){
				if(CC.fetchNotStarted){
					try{
						CC.fetchNotStarted=false;
						new GetApps().execute();
					}catch(Exception e){
						
					}
				}else{
					sAdapter = new StartApps_Adapter(StartSplash.this,splashId,CC.splashIMG);
					sgridView.setAdapter(sAdapter);
				}
			}else{
				sAdapter = new StartApps_Adapter(StartSplash.this,splashId,CC.splashIMG);
				sgridView.setAdapter(sAdapter);	
			}
		}	
		
		sgridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position indexes splashId directly, the same list the adapter counts.
				Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(splashId.get(position)));
	            startActivity(rateIntent);
				  
			}
		});
		start.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i=new Intent(StartSplash.this,MainActivity.class);
				startActivity(i);
				finish();				
			}
		});

	}
	/**
	 * A connecting network counts as online here, a looser test than
	 * MarshmallowPermission.isNetworkAvailable.
	 */
	public boolean isOnline(){
   	  ConnectivityManager  cm =
   	            (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
   	        NetworkInfo netInfo = cm.getActiveNetworkInfo();
   	        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
   	            return true;
   	        }
   	        return false;
   	    }
	
	
	
	

	
	/**
	 * Leaves the grid as it is when the fetch produced no entries; any exception, such as a null
	 * list, is swallowed.
	 */
	public void setGridData(){
		try{
		if(splashId.size()>0){
			sAdapter = new StartApps_Adapter(StartSplash.this,splashId,CC.splashIMG);
			sgridView.setAdapter(sAdapter);
		}
		}catch(Exception e){
			
			
		}
	}

	@SuppressLint("NewApi")
	public void onBackPressed() {
	    // super finishes this activity first, and MoreApps then opens in its place.
	    super.onBackPressed();
	    startActivity(new Intent(this,MoreApps.class));
	}
	

    private class GetApps extends AsyncTask<Void, Void, Void> {
     
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            googleProgress.setVisibility(View.VISIBLE);
        }
 
        @Override
        protected Void doInBackground(Void... arg0) {
            ServiceHandler sh = new ServiceHandler();
            String jsonStr = sh.makeServiceCall(url,1);

            // All four lists are replaced before parsing, so a null response or a JSON error still
            // leaves them empty rather than null. They are written on the background thread and
            // read on the UI thread from onPostExecute on.
            splashId = new ArrayList<String>();
            CC.splashIMG = new ArrayList<String>();
        
            CC.moreId = new ArrayList<String>();
            CC.moreIMG = new ArrayList<String>();
            
 
            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);

                    apps = jsonObj.getJSONArray(TAG_APPS);
                    for (int i = 0; i < apps.length(); i++) {
                    	JSONObject c = apps.getJSONObject(i);
                    	String id = c.getString(ID);
                     	// Entries whose path contains moreAppsName followed by .png are skipped,
                     	// and each kept image path is prefixed with commonLink.
                     	String path = c.getString(IMG_URL);
                		
                		// even entries feed the splash grid, odd ones the more-apps grid
                		if(path.indexOf(moreAppsName+".png")==-1){
                		
                		// Parity comes from the raw index, so skipped entries still count. For
                		// example, if entry 2 is skipped, entry 0 goes to the splash lists and
                		// entries 1 and 3 go to the more-apps lists.
                		if(i%2==0){
                		splashId.add(id);
                		CC.splashIMG.add(commonLink+path);
                		}else{
                			CC.moreId.add(id);
                    		CC.moreIMG.add(commonLink+path);
                		}
                		}
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } 
            return null;
        }
 
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
          
            // GONE rather than INVISIBLE, so the spinner also gives up its space in the layout.
            googleProgress.setVisibility(View.GONE);
            
            setGridData();
        	
   
        }
    	  


    }
	
	
}
