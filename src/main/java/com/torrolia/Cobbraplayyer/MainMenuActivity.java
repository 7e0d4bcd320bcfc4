/*
 * Builds the settings screen. onCreate calls initViews after setContentView; initViews fills the
 * expiry and activation labels from SessionManager, ties the aspect ratio radio group to the "ar"
 * database setting, and builds the MenuItem list shown in a three-column grid. MenuAdapter binds
 * each list entry to a MenuViewHolder by position, and tapping a cell calls that entry's
 * perform(). Each MenuItem subclass keeps the activity and uses it to start activities, show
 * dialogs, or change aspectRatioPanel, which AspectRatioItem reaches through package access.
 */
package com.torrolia.Cobbraplayyer;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * settings screen showing a three-column grid of actions; each cell is a MenuItem whose perform()
 * runs on tap, and the aspect ratio panel lives on this screen too
 */
public class MainMenuActivity extends AppCompatActivity
        implements View.OnClickListener{
    private RecyclerView menuView;
    private RecyclerView.LayoutManager layoutManager;
    private MenuAdapter adapter;
    private List<MenuItem> menuItems;
    private ProgressDialog progressDialog;
    private Handler handler;
    /**
     * Package-private so AspectRatioItem can make it visible; onClick sets it to GONE when the
     * cancel button is tapped.
     */
    LinearLayout aspectRatioPanel;
    private TextView expireDateText,activationCodeText;
    /**
     * Must run after setContentView, because every findViewById here searches the
     * activity_main_menu layout; an id missing from it returns null, and the call that follows
     * throws.
     */
    private void initViews(){
        expireDateText = findViewById(R.id.txt_expire_date);
        activationCodeText = findViewById(R.id.txt_activation_code);
        // Prefixing "" turns expireDate into a String whatever its type, so the CharSequence
        // overload of setText is used.
        expireDateText.setText(""+SessionManager.getInstance().expireDate);
        activationCodeText.setText("Code: "+SessionManager.getInstance().activationCode);
        aspectRatioPanel = findViewById(R.id.panel_aspect_ratio);
        (findViewById(R.id.btn_panel_aspect_ratio_cancel )).setOnClickListener(this);
        RadioGroup resolutionRadioGroup = findViewById(R.id.resolution_radio_group);
        // Every change stores the chosen ratio as text under "ar"; a checked id outside the six
        // options stores nothing.
        resolutionRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.option_3_2) {
                    MyApplication.database.setSetting( "ar", "3:2");
                } else if (checkedId == R.id.option_4_3) {
                    MyApplication.database.setSetting( "ar", "4:3");
                } else if (checkedId == R.id.option_5_4) {
                    MyApplication.database.setSetting( "ar", "5:4");
                } else if (checkedId == R.id.option_16_9) {
                    MyApplication.database.setSetting( "ar", "16:9");
                } else if (checkedId == R.id.option_16_10) {
                    MyApplication.database.setSetting( "ar", "16:10");
                } else if (checkedId == R.id.option_17_9) {
                    MyApplication.database.setSetting( "ar", "17:9");
                }
            }
        });
        // restore the saved aspect ratio selection
        String ar = MyApplication.database.getSetting("ar");
        if(ar.equals("3:2")){
            resolutionRadioGroup.check(R.id.option_3_2);
        }else if(ar.equals("4:3")){
            resolutionRadioGroup.check(R.id.option_4_3);
        }else if(ar.equals("5:4")){
            resolutionRadioGroup.check(R.id.option_5_4);
        }else if(ar.equals("16:9")){
            resolutionRadioGroup.check(R.id.option_16_9);
        }else if(ar.equals("16:10")){
            resolutionRadioGroup.check(R.id.option_16_10);
        }else if(ar.equals("17:9")){
            resolutionRadioGroup.check(R.id.option_17_9);
        }


        // menuId follows construction order, not grid position: for example, lockPackagesItem has
        // id 3 but ends up at index 1 of the list.
        menuItems = new ArrayList<>();

        final MenuItem playerItem = new PlayerItem(this);
        playerItem.menuId = 1;
        playerItem.title = "Default Player";
        playerItem.iconRes = R.drawable.ic_player_type;

        final MenuItem changePasswordItem = new PasswordChangeItem( this);
        changePasswordItem.menuId = 2;
        changePasswordItem.title = "Packages Lock Password";
        changePasswordItem.iconRes = R.drawable.ic_player_type;
        final MenuItem lockPackagesItem = new LockPackagesItem(this);
        lockPackagesItem.menuId = 3;
        lockPackagesItem.title = "Lock Packages";
        lockPackagesItem.iconRes = R.mipmap.ic_dv_lock;


        final MenuItem recordingDirectoryItem = new RecordingsDirectoryItem( this);
        recordingDirectoryItem.menuId = 4;
        recordingDirectoryItem.title = "Recordings Directory";
        recordingDirectoryItem.iconRes = R.mipmap.ic_dv_recordings;

        final MenuItem recordingItem = new RecordingsItem( this);
        recordingItem.menuId = 5;
        recordingItem.title = "Recordings";
        recordingItem.iconRes = R.mipmap.ic_dv_recordings;

        final MenuItem userDemandItem = new UserDemandsItem( this);
        userDemandItem.menuId = 6;
        userDemandItem.title = "User Demands";
        userDemandItem.iconRes = R.mipmap.ic_dv_user_demands;

        final MenuItem aspectRatioItem = new AspectRatioItem( this);
        aspectRatioItem.menuId = 7;
        aspectRatioItem.title = "Aspect Ratio";
        aspectRatioItem.iconRes = R.drawable.ic_action_monitor;

        final MenuItem updateApplication = new UpdateItem(this);
        updateApplication.menuId = 8;
        updateApplication.title = "Update Application";
        updateApplication.iconRes = R.drawable.ic_action_arrow_top;

        final MenuItem addProfileItem = new AddProfileItem(this);
        addProfileItem.menuId = 9;
        addProfileItem.title = "Add New Profile";
        addProfileItem.iconRes = R.drawable.ic_add_black_24dp;

        final MenuItem resetPasswordItem = new ResetPasswordItem(this);
        resetPasswordItem.menuId = 10;
        resetPasswordItem.title = "Reset Password";
        resetPasswordItem.iconRes = R.drawable.ic_vpn_key_black_24dp;

        final MenuItem editProfileItem = new EditProfileItem(this);
        editProfileItem.menuId = 11;
        editProfileItem.title = "Edit Profile";
        editProfileItem.iconRes = R.drawable.ic_edit_black_24dp;

        // List order sets grid order. Cells fill left to right from the top-left, so Default
        // Player is first, Lock Packages second and Packages Lock Password third.
        menuItems.add(playerItem);
        menuItems.add(lockPackagesItem);
        menuItems.add(changePasswordItem);
        menuItems.add(recordingItem);
        menuItems.add(recordingDirectoryItem);
        menuItems.add(userDemandItem);
        menuItems.add(aspectRatioItem);
        menuItems.add(updateApplication);
        menuItems.add(resetPasswordItem);
        menuItems.add(editProfileItem);
        // only profiles flagged for it may add new profiles
        User user = MyApplication.database.getUser(SessionManager.getInstance().userId);
        // getUser must return a user for the session id, or reading canAddProfiles throws. Any
        // value other than 1 hides the entry; when it is 1, the entry is added last and fills the
        // eleventh cell.
        if(user.canAddProfiles == 1){
            menuItems.add(addProfileItem);
        }
        menuView = findViewById(R.id.rv_menu);
        // three columns, so the 10 fixed entries give rows of 3, 3, 3 and 1, and 11 entries give
        // rows of 3, 3, 3 and 2
        layoutManager = new GridLayoutManager(this,3);
        adapter = new MenuAdapter();
        menuView.setLayoutManager(layoutManager);
        menuView.setAdapter(adapter);

        // Set to be non-cancelable, so once shown it stays up until code dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Updating Channels List...");
        progressDialog.setCancelable(false);
        handler = new Handler();

    }
    /**
     * A non-static inner class, so every subclass calls a.super() to bind the instance to a
     * MainMenuActivity, and each keeps that activity in its own field. perform() runs on the UI
     * thread when its cell is tapped.
     */
    abstract class MenuItem{
        public int iconRes ;
        public String title;
        public int menuId;
        public abstract void perform();
    }
    class MenuViewHolder extends RecyclerView.ViewHolder
        implements View.OnClickListener {
        private LinearLayout holder;
        private TextView title ;
        private ImageView icon ;
        /**
         * Set by bind and read by onClick, so it holds the last index this holder was bound to.
         */
        private int position;

        public MenuViewHolder(@NonNull View view) {
            super(view);
            this.holder = view.findViewById(R.id.holder);
            this.icon = view.findViewById(R.id.img_item) ;
            this.title = view.findViewById(R.id.txt_title);
            // The listener goes on the row container, so a tap anywhere in the cell, on the icon
            // or the title, triggers the item.
            holder.setOnClickListener(this);
        }
        /**
         * Reads menuItems by index, so position must be below menuItems.size(); the RecyclerView
         * passes indexes below getItemCount.
         */
        public void bind(int position){
            this.position = position;
            icon.setImageResource(menuItems.get(position).iconRes);
            title.setText(menuItems.get(position).title);
        }

        @Override
        public void onClick(View view) {
            // Uses the index saved at bind time rather than the holder's current adapter position;
            // the two agree because menuItems is filled only in initViews.
            menuItems.get(position).perform();
        }
    }
    class MenuAdapter extends RecyclerView.Adapter<MenuViewHolder>{

        @Override
        public int getItemCount() {
            return menuItems.size();
        }

        @Override
        public void onBindViewHolder(@NonNull MenuViewHolder holder, int i) {
            holder.bind(i);
        }

        @NonNull
        @Override
        public MenuViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            // attachToRoot is false because the RecyclerView attaches the view itself; viewGroup
            // only supplies the layout params.
            View view = ((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.main_menu_item,viewGroup,false);
          return  new MenuViewHolder(view);
        }
    }

    @Override
    public void onClick(View view) {
        // Ids other than these two pass through the switch with no effect.
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_panel_aspect_ratio_cancel:
                aspectRatioPanel.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_menu);
        // initViews has to come after setContentView so its lookups find the layout's views.
        initViews();
    }
}
