/*
 * Exit screen that lists more apps. It fills its grid from the CC.moreId and CC.moreIMG lists that
 * StartSplash's fetch produced, and opens an entry's link when tapped. It offers no, which goes
 * back to StartSplash, or yes, which closes the screen.
 */
package com.pelbeto.pstr;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

public class MoreApps extends  Activity implements View.OnClickListener{
	
	TextView tvExitMsg;
	ImageView iv_no,iv_yes;
	GridView ss_gridview;
	ProgressBar ss_progress;
	public MoreApps_Adapter mmAdapter;

	
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.moreapps);
		tvExitMsg=(TextView) findViewById(R.id.tv_exitmsg);

		ss_gridview=(GridView) findViewById(R.id.ss_gridview);
		ss_progress=(ProgressBar) findViewById(R.id.ss_progress);
		
		SettingUI.settingProgressbar(ss_progress);
		
		iv_no=(ImageView) findViewById(R.id.iv_no);
		iv_yes=(ImageView) findViewById(R.id.iv_yes);
		iv_no.setOnClickListener(this);
		iv_yes.setOnClickListener(this);
		

		try {
			// The grid stays empty after an offline start and while StartSplash.splashId is empty.
			// If splashId is still null, the size call throws and the catch below also leaves the
			// grid empty.
			if(CC.startedOffline !=1){
				if(StartSplash.splashId.size()!=0){
				ss_progress.setVisibility(View.INVISIBLE);
				mmAdapter = new MoreApps_Adapter(MoreApps.this,CC.moreId,CC.moreIMG);
				ss_gridview.setAdapter(mmAdapter);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		ss_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position indexes CC.moreId directly, matching the adapter built from the same
				// list.
				Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(CC.moreId.get(position)));
				startActivity(rateIntent);	

			}
		});
		
	}

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.iv_no){
		    Intent i = new Intent(getApplicationContext(),StartSplash.class);
		    startActivity(i);
		    finish();
		}
		if(v.getId()==R.id.iv_yes){
			finish();
		}

		
	}
}
