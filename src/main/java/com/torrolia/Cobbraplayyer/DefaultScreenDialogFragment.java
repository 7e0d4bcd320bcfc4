package com.torrolia.Cobbraplayyer;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;

public class DefaultScreenDialogFragment extends b.h.a.c_2 {

    @Override
    public Dialog g1(Bundle savedInstanceState) {

        //region View
        LayoutInflater inflater = (LayoutInflater) f().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        SharedPreferences sharedPreferences = f().getSharedPreferences("sp", Context.MODE_APPEND);
        int default_activity = sharedPreferences.getInt("DEFAULT_ACTIVITY", R.id.rbtn_iptv);
        View view = inflater.inflate(R.layout.fragment_default_activity, null);

        final RadioGroup rgroup_default = (RadioGroup) view.findViewById(R.id.rgbtn_default);
        rgroup_default.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                f().getSharedPreferences("sp", Context.MODE_APPEND).edit().putInt("DEFAULT_ACTIVITY", checkedId).apply();
            }
        });

        rgroup_default.check(R.id.rbtn_iptv);
//endregion

        androidx.appcompat.app.d_2.a_2 builder = new androidx.appcompat.app.d_2.a_2(f());
        builder.o(view)
                .k(R.string.btn_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                    }
                })
                .n("Default Screen");
        builder.m(R.string.txt_lock_packages);
        return builder.a();
    }
}
