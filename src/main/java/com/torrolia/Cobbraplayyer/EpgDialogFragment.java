/*
 * Shows a dialog containing a WebView that loads the programme guide page for one channel.
 * onCreateDialog inflates the view and keeps the WebView. onStart then loads the page from the
 * base address plus the activation code, the device serial number, a MAC address, and the channel
 * id and name passed in the fragment arguments.
 */
package com.torrolia.Cobbraplayyer;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;

public class EpgDialogFragment extends DialogFragment {

    private AppConfig config;

    /**
     * Assigned in onCreateDialog and read in onStart. The DialogFragment lifecycle creates the
     * dialog before onStart runs, so the field is set by the time the page loads.
     */
    WebView webView;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        //region View
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.fragment_epg, null);
        webView = view.findViewById(R.id.web_view);
        //endregion

        return new androidx.appcompat.app.AlertDialog.Builder(getActivity())
                .setView(view)
                .setTitle("EPG")
                .setPositiveButton("OK", new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                dismiss();
                            }
                        })
                .create();
    }

    @Override
    public void onStart() {
        super.onStart();

        String mac = MyApplication.getMacAddress();

        // Falls back to the wlan0 interface address when the reported MAC is null or equals the
        // fixed placeholder value checked here.
        if (mac == null || mac.equals("02:00:00:00:00:00")) {
            mac = MyApplication.getInterfaceMacAddress("wlan0");
        }

        if (mac == "") {
            mac = MyApplication.getInterfaceMacAddress("eth0");
        }

        String serialNumber = MyApplication.getSerialNumber();
        MyApplication.getDeviceId();

        config = new AppConfig();

        Preferences preferences = new Preferences(getActivity());
        // The activation code comes from the app's Preferences and is inserted into the query
        // unencoded.
        String code = preferences.getString("activation_code");

        // Needs arguments containing CH_ID and CH_NAME. Only the channel name goes through
        // Uri.encode; the code, serial and MAC are inserted as they are.
        webView.loadUrl(config.getBaseUrl() + "?mode=epg&code=" + code + "&sn=" + serialNumber + "&mac=" + mac + "&ch_id=" + getArguments().getInt("CH_ID") + "&ch_name=" + Uri.encode(getArguments().getString("CH_NAME")));

    }
}
