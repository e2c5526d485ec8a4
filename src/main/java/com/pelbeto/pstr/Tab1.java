package com.pelbeto.pstr;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Fragment that shows the battery temperature and a seekbar that writes the system screen
 * brightness once the app may change system settings.
 */
public class Tab1 extends Fragment{

    private String TAB = Tab1.class.getSimpleName();
    TextView tvTemp;
    SeekBar brightnessSeekbar;
    TextView tvProgress;
    private ContentResolver cResolver;
    int Brightness;
    /** Set once the write-settings screen has been opened, so a return without it asks no more. */
    boolean askedWriteSettings;

    /**
     * Refreshes the temperature label on each battery change broadcast. When no battery is
     * reported, only a log line is written.
     */
    private BroadcastReceiver battery_receiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            Log.e(TAB, "onReceive");
            boolean is_present = intent.getBooleanExtra(BatteryManager.EXTRA_PRESENT, false);
            int temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
            if (is_present) {
                //the battery temperature is reported in tenths of a degree
                String temp = Integer.toString(temperature / 10);
                // Integer division drops the fraction, so a reading of 357 shows as 35.
                Log.e(TAB, "temp is : " + temp);
                String info = "Temperature: " +temp + " \u2103";
                tvTemp.setText(info);
            } else {
                Log.e(TAB, "battery not Present");
            }
        }
    };


    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Context context) {
        Log.e(TAB, "onAttach");
        super.onAttach(context);
        /*ACTION_BATTERY_CHANGED is sticky, so you get the Battery Status events
        once you create the receiver even before calling registerReceiver()*/
        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        getActivity().registerReceiver(battery_receiver, ifilter);
    }

    @Override
    public void onDetach() {
        // Pairs with the registration in onAttach, so a destroyed activity keeps no receiver.
        getActivity().unregisterReceiver(battery_receiver);
        super.onDetach();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.e(TAB, "onCreateView");
        View rootView = inflater.inflate(R.layout.tab1, container, false);

        tvTemp = (TextView) rootView.findViewById(R.id.tvTemp);
        brightnessSeekbar = (SeekBar)rootView.findViewById(R.id.seekBar1);
        tvProgress = (TextView)rootView.findViewById(R.id.tvProgress);
        cResolver = getActivity().getContentResolver();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The check runs on every resume, so the seekbar starts when the user returns from the
        // write-settings screen with the permission; without it the screen is not opened again.
        settingPermission();
    }

    public void settingPermission(){
        Log.e(TAB, "settingPermission");
        // Settings.System.canWrite exists only from API 23, so older versions go straight to the
        // seekbar.
        if(Build.VERSION.SDK_INT >= 23) {

            //If the App is not allowed to Write Settings
            if(!Settings.System.canWrite(getActivity()))
            {
                if(askedWriteSettings) return;
                askedWriteSettings = true;
                //Creating Intent to ask user for Permission to Write Settings
                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:"+getActivity().getPackageName()));
                // Request code 1 must match the check in onActivityResult.
                getActivity().startActivityForResult(intent, 1);
            }
            else
            {
                //If the Settings are writable, Start the seekbar
                startSeekbar();
            }

        }
        else
        {
            //Before Marshmallow no runtime permission is needed, start the seekbar
            startSeekbar();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        Log.e(TAB, "onActivityResult");

        if(requestCode == 1)
        {
            if(resultCode == Activity.RESULT_OK)
            {
                //Start the seekbar with the activity
                startSeekbar();
            }
            if(resultCode == Activity.RESULT_CANCELED)
            {
                //Show Toast for setting permission failure
                Toast.makeText(getActivity(),"You have to set Permission True...\n" +
                        "To change Screen Brightness Manually.",Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Needs cResolver and the views set in onCreateView, which runs before onResume. A missing
     * brightness setting reads as 0.
     */
    private void startSeekbar(){

        Log.e(TAB, "startSeekbar");

        Brightness = Settings.System.getInt(
                cResolver, Settings.System.SCREEN_BRIGHTNESS,0);
        brightnessSeekbar.setProgress(Brightness);
        tvProgress.setText("Screen Brightness : " + Brightness);
        // The listener is attached after setProgress, so on the first call the current brightness
        // is not written back. After that, every progress change writes the setting, whether or
        // not it came from the user.
        brightnessSeekbar.setOnSeekBarChangeListener( new SeekBar.OnSeekBarChangeListener() {

            public void onStopTrackingTouch(SeekBar arg0) {
            }
            public void onStartTrackingTouch(SeekBar arg0) {
            }
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tvProgress.setText("Screen Brightness : " + progress);

                //Only write values within the 0..255 brightness range
                if(progress >= 0 && progress <= 255)
                    Settings.System.putInt(cResolver, Settings.System.SCREEN_BRIGHTNESS,progress);
            }
        });
    }
}
