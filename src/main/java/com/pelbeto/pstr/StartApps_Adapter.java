/*
 * Grid adapter for the start screen's app list. It inflates row_grid cells and caches each cell's
 * image view in a ViewHolder tag so recycled cells skip the lookup. Picasso loads the image URL at
 * the cell's position from listIMG.
 */
package com.pelbeto.pstr;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class StartApps_Adapter  extends BaseAdapter {

	private Activity activity;
	/**
	 * Because this field is static, the most recently built adapter's list is what every instance
	 * counts and returns.
	 */
	public static ArrayList<String> listId;
    public ArrayList<String> listIMG;

	
	public StartApps_Adapter(Activity activity, ArrayList<String> ids,ArrayList<String> images) {

		this.activity = activity;
		listId = ids;
		this.listIMG=images;
	}

	public int getCount() {
		return listId.size();
	}

	public String getItem(int position) {
		return listId.get(position);
	}
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("InflateParams")
	public static class ViewHolder {
		public TextView txtViewTitle;
		public ImageView imgViewApp;
		
	}

	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent) {

		View vi = convertView;
		final ViewHolder view;
		LayoutInflater inflator = activity.getLayoutInflater();
		if (convertView == null) {
			view = new ViewHolder();
			vi = inflator.inflate(R.layout.row_grid, null);
			
			view.imgViewApp = (ImageView) vi.findViewById(R.id.item_image);
		

			vi.setTag(view);
		} else {
			view = (ViewHolder) vi.getTag();
		}
		// Recomputed from StartSplash.splashId on each bind; the image is requested when position
		// is at most that size.
		CC.splashTotal=StartSplash.splashId.size();
		if(position<=CC.splashTotal){
	
		Picasso.with(activity).load(listIMG.get(position)).into(view.imgViewApp);
		}
	
		return vi;

	}
}
