/*
 * Shows the battery charge as a percentage and opens the system power-usage screen from an image
 * button. A receiver for the battery-changed broadcast is registered in onAttach and removed in
 * onDetach. Each broadcast recomputes the percentage and writes it into the text view that
 * onCreateView finds in the inflated layout.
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class Tab2 extends Fragment {

    private String TAB = Tab2.class.getSimpleName();
    TextView tvLevel;
    ImageView btnSumm;
    /**
     * Runs on the main thread for each battery-changed broadcast; when no battery is present the
     * label keeps its previous text and only a log line is written.
     */
    private BroadcastReceiver battery_receiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {

            Log.e(TAB, "onReceive");

            boolean is_present = intent.getBooleanExtra(BatteryManager.EXTRA_PRESENT, false);
            int raw_level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

            int level = 0;
            if (is_present) {
                // Both extras default to -1 when missing, so this guard keeps a missing or zero
                // scale from being used as a divisor; in that case the label shows 0 %.
                if (raw_level >= 0 && scale > 0) {
                    // Scales the raw level to a whole percentage with integer division, for
                    // example raw level 45 on scale 50 gives 4500 / 50 = 90.
                    level = (raw_level * 100) / scale;
                }
                String levelText = Integer.toString(level);
                Log.e(TAB, "temp is : " + levelText);
                String info = "Battery Level : " + levelText + " %";
                tvLevel.setText(info);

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
      /*The onCreateView() is called when Fragment should create its View object hierarchy,
      either dynamically or via XML layout inflation.*/
        Log.e(TAB, "onCreateView");
        View rootView = inflater.inflate(R.layout.tab2, container, false);
        tvLevel = (TextView)rootView.findViewById(R.id.tvLevel);
        btnSumm = (ImageView) rootView.findViewById(R.id.btnSumm);

        btnSumm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starting the summary screen can throw when no activity on the device handles the
                // action, so the failure is caught and reported with a toast and the fragment
                // stays open.
                try {
                    Intent i = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
                    getActivity().startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "your device is not supported",Toast.LENGTH_SHORT).show();
                }
            }
        });
        return rootView;
    }

}
