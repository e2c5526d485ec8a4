/*
 * Shows battery technology, plug type, health, status and voltage in five text views. A receiver
 * for the battery-changed broadcast is registered in onAttach and unregistered in onDetach. For
 * each broadcast with a battery present, it turns the raw integer extras into text through the
 * three lookup helpers, stores the results in public static fields and writes them to the views
 * found in onCreateView. The static fields are shared by every instance and keep the last values
 * after the fragment goes away.
 */
package com.pelbeto.pstr;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class Tab5 extends Fragment {

    private String TAB = Tab5.class.getSimpleName();

    /**
     * Public static, so the latest battery text written by any instance of this fragment can be
     * read without a reference to it; the fields assigned in onReceive stay null until the first
     * broadcast with a battery present.
     */
    public static String btechnology;
    public static String bplugged;
    public static String bhealth;
    public static String bstatus;
    public static String bvoltage;
    public static String btemperature = "default";
    public static String blevel;

    TextView tvTechnology, tvPlugged, tvHealth, tvStatus, tvVoltage;
    /**
     * Reads every extra with a fallback for when it is missing: -1 for plug type, scale and level,
     * 0 for health, status, voltage and temperature, while getStringExtra gives null for a missing
     * technology.
     */
    private BroadcastReceiver battery_receiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {

            Log.e(TAB, "onReceive");

            boolean is_present = intent.getBooleanExtra(
                    BatteryManager.EXTRA_PRESENT, false);
            String technology = intent
                    .getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
            int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            int health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
            int temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);

            int ilevel=0;
            String info="";
            // Without a battery nothing is stored or shown, and the static fields keep whatever
            // the last broadcast with a battery put there.
            if (is_present) {

                if (level >= 0 && scale > 0) {
                    ilevel = (level * 100) / scale;
                }
                info += "Battery Level: " + (ilevel) + " %" + "\n";
                info += "Technology: " + technology + "\n";
                info += "Plugged: " + getPlugTypeString(plugged) + "\n";
                info += "Health: " + getHealthString(health) + "\n";
                info += "Status: " + getStatusString(status) + "\n";
                info += "Voltage: " + voltage +" mv" + "\n";
                //the battery temperature is reported in tenths of a degree
                info += "Temperature: " + Integer.toString(temperature / 10) + " \u2103" + "\n";

                // The lookup strings are stored in the static fields first and then copied into
                // the views, so fields and labels carry the same text; voltage is kept in
                // millivolts with a " mv" suffix, for example 4123 becomes "4123 mv".
                btechnology = technology;
                bplugged = getPlugTypeString(plugged);
                bhealth = getHealthString(health);
                bstatus = getStatusString(status);
                bvoltage = Integer.toString(voltage) + " mv";

                tvTechnology.setText("Technology: "+btechnology);
                tvPlugged.setText("Plugged: "+bplugged);
                tvHealth.setText("Health: "+bhealth);
                tvStatus.setText("Status: "+bstatus);
                tvVoltage.setText("Voltage: "+bvoltage);


            } else {
                Log.e(TAB, "battery not Present");
            }


        }

        ;
    };

    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Context context) {
        Log.e(TAB, "onAttach");
        super.onAttach(context);
        /*
         * ACTION_BATTERY_CHANGED is sticky, so you get the Battery Status
         * events once you create the receiver even before calling
         * registerReceiver()
         */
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
      /*The onCreateView() is called when Fragment should create its View object hierarchy,
      either dynamically or via XML layout inflation.*/
        Log.e(TAB, "onCreateView");
        View rootView = inflater.inflate(R.layout.tab5, container, false);

        tvTechnology = (TextView) rootView.findViewById(R.id.tv1);
        tvPlugged = (TextView) rootView.findViewById(R.id.tv2);
        tvHealth = (TextView) rootView.findViewById(R.id.tv3);
        tvStatus = (TextView) rootView.findViewById(R.id.tv4);
        tvVoltage = (TextView) rootView.findViewById(R.id.tv5);

        return rootView;
    }

    /**
     * Maps the plug extra to a label; only AC and USB have cases, so any other value, including
     * the -1 used when the extra is missing, stays Unknown.
     */
    private String getPlugTypeString(int plugged) {
        String plugType = "Unknown";

        switch (plugged) {
            case BatteryManager.BATTERY_PLUGGED_AC:
                plugType = "AC";
                break;
            case BatteryManager.BATTERY_PLUGGED_USB:
                plugType = "USB";
                break;
        }

        return plugType;
    }

    /**
     * Starts from Unknown and replaces it for five health constants; a missing extra is read as 0,
     * matches no case and keeps Unknown, as does any health code not listed.
     */
    private String getHealthString(int health) {
        String healthString = "Unknown";

        switch (health) {
            case BatteryManager.BATTERY_HEALTH_DEAD:
                healthString = "Dead";
                break;
            case BatteryManager.BATTERY_HEALTH_GOOD:
                healthString = "Good";
                break;
            case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                healthString = "Over Heat";
                break;
            case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                healthString = "Over Voltage";
                break;
            case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
                healthString = "Failure";
                break;
        }

        return healthString;
    }

    /**
     * Same pattern for the charge status: four constants get their own label and every other
     * value, including 0 from a missing extra, returns Unknown.
     */
    private String getStatusString(int status) {
        String statusString = "Unknown";

        switch (status) {
            case BatteryManager.BATTERY_STATUS_CHARGING:
                statusString = "Charging";
                break;
            case BatteryManager.BATTERY_STATUS_DISCHARGING:
                statusString = "Discharging";
                break;
            case BatteryManager.BATTERY_STATUS_FULL:
                statusString = "Full";
                break;
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                statusString = "Not Charging";
                break;
        }

        return statusString;
    }

}
