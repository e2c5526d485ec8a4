/*
 * Shows Wi-Fi, Bluetooth and GPS state and offers image buttons that switch Wi-Fi and Bluetooth on
 * or off and open the location settings. onCreateView finds the views, then UpdateStatus1
 * registers the Wi-Fi receiver and reads Bluetooth and GPS state once. The receiver is
 * unregistered in onDestroyView, so each view lifetime holds one registration. Wi-Fi text comes
 * only from broadcasts, Bluetooth text from that single read plus the button handlers, and GPS
 * text is read again on every resume.
 */
package com.pelbeto.pstr;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class Tab3 extends Fragment {

    private String TAB = Tab3.class.getSimpleName();
    TextView TextViewWifi1;
    TextView TextViewBluetooth1;
    TextView TextViewGPS1;

    /**
     * Maps each Wi-Fi state broadcast to a label; a missing state extra falls back to
     * WIFI_STATE_UNKNOWN and so shows Unknown, and any value outside the five cases leaves the
     * text unchanged.
     */
    private BroadcastReceiver WifiStateChangedReceiver1 = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            int extraWifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE,
                    WifiManager.WIFI_STATE_UNKNOWN);

            switch(extraWifiState){
                case WifiManager.WIFI_STATE_DISABLED:
                    TextViewWifi1.setText("Disabled");
                    break;
                case WifiManager.WIFI_STATE_DISABLING:
                    TextViewWifi1.setText("Disabling");
                    break;
                case WifiManager.WIFI_STATE_ENABLED:
                    TextViewWifi1.setText("Enabled");
                    break;
                case WifiManager.WIFI_STATE_ENABLING:
                    TextViewWifi1.setText("Enabling");
                    break;
                case WifiManager.WIFI_STATE_UNKNOWN:
                    TextViewWifi1.setText("Unknown");
                    break;

            }
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }


    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
      /*The onCreateView() is called when Fragment should create its View object hierarchy,
      either dynamically or via XML layout inflation.*/

        Log.e(TAB, "onCreateView");
        View rootView = inflater.inflate(R.layout.tab3, container, false);

        ImageView ButtonWifiOn = (ImageView) rootView.findViewById(R.id.buttonWIFIon);
        ImageView ButtonWifiOff = (ImageView) rootView.findViewById(R.id.buttonWIFIoff);
        ImageView ButtonBluetoothOn = (ImageView) rootView.findViewById(R.id.buttonBLUETOOTHon);
        ImageView ButtonBluetoothOff = (ImageView) rootView.findViewById(R.id.buttonBLUETOOTHoff);
        ImageView ButtonGPSOn = (ImageView) rootView.findViewById(R.id.buttonGPSchange);
        TextViewBluetooth1 = (TextView) rootView.findViewById(R.id.textViewBLUETOOTHstatus);
        TextViewGPS1 = (TextView) rootView.findViewById(R.id.textViewGPSstatus);
        TextViewWifi1 = (TextView) rootView.findViewById(R.id.textViewWIFIstatus);
        // Has to run after the three status text views are assigned, because each update writes
        // into one of them.
        UpdateStatus1();


        //Function : when pressing the WIFI ON button
        ButtonWifiOn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view){
                WifiManager wifi = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                wifi.setWifiEnabled(true);
            }
        });

        //Function : when pressing the WIFI OFF button
        ButtonWifiOff.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view){
                WifiManager wifi = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                wifi.setWifiEnabled(false);
            }
        });

        //Function : when pressing the BLUETOOTH ON button
        ButtonBluetoothOn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view){

                // getDefaultAdapter returns null on a device without Bluetooth, so the enable call
                // is guarded; the label is written before that check, whether or not an adapter
                // exists.
                BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

                TextViewBluetooth1.setText("Enable");
                if (mBluetoothAdapter != null) {
                    mBluetoothAdapter.enable();
                }

            }
        });

        //Function : when pressing the BLUETOOTH OFF button
        ButtonBluetoothOff.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view){

                // Same order as the on button: the label is set first, then disable is called only
                // when an adapter exists.
                BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

                TextViewBluetooth1.setText("Disable");
                if (mBluetoothAdapter != null) {
                    mBluetoothAdapter.disable();
                }

            }
        });

        //Function : when pressing the GPS ON button
        ButtonGPSOn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                // The location settings open as a separate activity, so the read that follows
                // happens before the user acts there.
                startActivity(intent);
                UpdateGPSstatus1();

            }
        });
        return rootView;
    }


    @Override
    public void onDestroyView() {
        // Each view creation registers the Wi-Fi receiver again, so each view release drops it.
        getActivity().unregisterReceiver(WifiStateChangedReceiver1);
        super.onDestroyView();
    }

    public void onResume() {
        super.onResume();

        // Reads the GPS setting again each time the fragment resumes, including the return from
        // the location settings screen opened by the GPS button.
        UpdateGPSstatus1();

    }

    private void UpdateBluetoothStatus1(){


        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        // Checks run in order: no adapter gives N/A, an enabled adapter gives Enabled, and only a
        // disabled adapter is checked for discovery, which is shown as Enabling; anything else is
        // Disabled.
        if (mBluetoothAdapter == null) {
            // Device does not support Bluetooth
            TextViewBluetooth1.setText("N/A");
        }
        else if(mBluetoothAdapter.isEnabled()){
            TextViewBluetooth1.setText("Enabled");
        }
        else if(mBluetoothAdapter.isDiscovering()){
            TextViewBluetooth1.setText("Enabling");
        }
        else{
            TextViewBluetooth1.setText("Disabled");
        }
    }


    private void UpdateGPSstatus1(){
        boolean GPS_TF = false;

        // Reads whether the GPS location provider is turned on from secure settings through the
        // activity's content resolver; the result only chooses between the two labels below.
        GPS_TF = android.provider.Settings.Secure.isLocationProviderEnabled(this.getActivity().getContentResolver(), LocationManager.GPS_PROVIDER);

        if(GPS_TF){
            // GPS provider is enabled
            TextViewGPS1.setText("Enabled");

        }
        else{
            // GPS provider is disabled
            TextViewGPS1.setText("Disabled");
        }
    }


    private void UpdateWifiStatus1(){

        // Only registers the receiver; the Wi-Fi label is set later, when a state-change broadcast
        // reaches WifiStateChangedReceiver1, and the matching unregister is in onDestroyView.
        this.getActivity().registerReceiver(WifiStateChangedReceiver1, new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION));

    }

    private void UpdateStatus1(){
        UpdateWifiStatus1();
        // Bluetooth and GPS are read synchronously here, unlike Wi-Fi, whose label waits for a
        // broadcast.
        UpdateBluetoothStatus1();
        UpdateGPSstatus1();
    }
}
