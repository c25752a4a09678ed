/*
 * Lists the signed-in member's accepted connections, fetched from a server, and lets the user open
 * a profile, call, chat, view photos, or swipe a row to block or unfriend. Each network call runs
 * in an AsyncTask that shows the progress bar before it starts and hides it when it finishes, and
 * every task writes into the same shared request map and result field. A successful block or
 * unfriend calls Reload_Data, which clears connect_models and fetches again. The fetch appends the
 * parsed rows and installs a fresh adapter over that same list. Selections reach other screens
 * through static fields of StringDeclare rather than Intent extras.
 */
package com.jalrotix.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.jalrotix.R;
import com.jalrotix.adapter.SlidingImage_Adapter;
import com.jalrotix.method.String_Define;
import com.jalrotix.model.Member_List_Model;
import com.jalrotix.other.All_API_Listing;
import com.jalrotix.other.HttpParse;
import com.jalrotix.other.StringDeclare;
import com.squareup.picasso.Picasso;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class Activity_My_Connects extends AppCompatActivity {
    private SwipeMenuListView listView;
    private TextView txtNoDataFound,txtTagLine;
    private ProgressBar progressBar;
    private Connects_Adapter connects_adapter;
    /**
     * Backing list for the rows. The adapter holds this same object, so clearing it here also
     * empties what the adapter reports.
     */
    private List<Member_List_Model> connect_models = new ArrayList<>();

    private SlidingImage_Adapter slidingImage_adapter;
    /**
     * Photo URLs for the dialog pager, refilled with three entries on each profile-picture tap.
     */
    private ArrayList<String> profile_Images = new ArrayList<String>();
    private ViewPager pager;
    private CirclePageIndicator indicator;

    /**
     * Request code passed when asking for CALL_PHONE; onRequestPermissionsResult switches on it.
     */
    final int CALL_CODE = 2;
    private int page_no = 1;
    /**
     * Index of the page shown in the photo dialog, kept current by the page listener; NUM_PAGES is
     * set to the image count when the dialog opens.
     */
    private int currentPage = 0;
    private int NUM_PAGES = 0;

    HttpParse httpParse = new HttpParse();
    /**
     * One map serves every request of this activity. Each call overwrites its own keys but none
     * are removed, so keys from an earlier request are still in the map when a later one is built.
     */
    HashMap<String,String> hashMap = new HashMap<>();
    String finalResult ;
    private AdView mAdView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_requests);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
        );
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mAdView = findViewById(R.id.adView);
        final AdRequest request = new AdRequest.Builder().build();
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The banner is made visible only once an ad has loaded.
                mAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdOpened() {

            }
        });

        mAdView.loadAd(request);
        listView = findViewById(R.id.listView);
        // Rows open their swipe menu only on a leftward swipe.
        listView.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);
        txtTagLine = findViewById(R.id.txtTagLine);
        txtNoDataFound = findViewById(R.id.txtNoDataFound);
        progressBar = findViewById(R.id.progressBar);
        // Only starts the first load; the rows arrive later in the fetch task's onPostExecute,
        // which builds the adapter.
        try {
            Get_My_Connects();
        } catch (Exception e) {
            e.printStackTrace();
        }
        listView.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                    {
                        // Position indexes connect_models directly, matching the adapter's order,
                        // and the chosen id is handed over through a static field, not an Intent
                        // extra.
                        StringDeclare.sel_mem_id = connect_models.get(position).getMember_id();
                        Intent i = new Intent(getApplicationContext(),Activity_Sel_Profile.class);
                        startActivity(i);
                    }
                }
        );

        // Items are indexed in the order they are added, so block becomes index 0 and unfriend
        // index 1 in onMenuItemClick.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {

                // create "Block" item
                SwipeMenuItem blockItem = new SwipeMenuItem(
                        Activity_My_Connects.this);
                // set item background
                blockItem.setBackground(new ColorDrawable(Color.parseColor("#C22727")));
                // set item width
                blockItem.setWidth(dp2px(90));
                // set a icon
                blockItem.setIcon(R.drawable.block_white);

                menu.addMenuItem(blockItem);


                // create "Unfriend" item
                SwipeMenuItem openItem = new SwipeMenuItem(
                        Activity_My_Connects.this);
                // set item background
                openItem.setBackground(new ColorDrawable(Color.parseColor("#2CA6CF")));
                // set item width
                openItem.setWidth(dp2px(90));

                openItem.setIcon(R.drawable.unfriend);
                // add to menu
                menu.addMenuItem(openItem);
            }
        };

        listView.setMenuCreator(creator);
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                // position is final so that the dialog listeners can still read the tapped row
                // when a button is pressed later.
                switch (index) {

                    case 0:
                        final Dialog dialog = new Dialog(Activity_My_Connects.this);
                        Window window = dialog.getWindow();
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_block_user);
                        dialog.show();
                        dialog.setCanceledOnTouchOutside(false);
                        // With back and outside-touch cancelling both off, only the two buttons
                        // close the dialog.
                        dialog.setCancelable(false);
                        TextView btnNo = dialog.findViewById(R.id.txtCancel);
                        TextView txtBlock = dialog.findViewById(R.id.txtBlock);
                        txtBlock.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Without a connection only a toast appears, and the dialog stays
                                // open for another try.
                                if(checkNetworkConnection()){
                                    // Every task here hides the bar in onPostExecute, so while a
                                    // request is in flight this tap does nothing and the dialog
                                    // stays open.
                                    if(progressBar.getVisibility()==View.GONE){
                                        // Sends this member as from_id, the row's member as to_id,
                                        // and the Block status.
                                        Action_Request(StringDeclare.member_id,connect_models.get(position).getMember_id(), String_Define.Block);
                                        dialog.dismiss();
                                    }
                                } else{
                                    Toast.makeText(getApplicationContext(), ""+ StringDeclare.No_Internet, Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

                        btnNo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                        break;

                    case 1:
                        final Dialog unfriendDialog = new Dialog(Activity_My_Connects.this);
                        Window window1 = unfriendDialog.getWindow();
                        unfriendDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        unfriendDialog.setContentView(R.layout.dialog_unfriend_user);
                        unfriendDialog.show();
                        unfriendDialog.setCanceledOnTouchOutside(false);
                        unfriendDialog.setCancelable(false);
                        TextView btnCancel = unfriendDialog.findViewById(R.id.txtCancel);
                        // The confirm button in the unfriend layout also uses the id txtBlock.
                        TextView txtUnfriend = unfriendDialog.findViewById(R.id.txtBlock);
                        txtUnfriend.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(checkNetworkConnection()){
                                    if(progressBar.getVisibility()==View.GONE){
                                        // Posts the row's member with the Accept status, which
                                        // Unfriend_User sends to the Unblock_member endpoint.
                                        Unfriend_User(StringDeclare.member_id,connect_models.get(position).getMember_id(), String_Define.Accept);
                                        unfriendDialog.dismiss();
                                    }
                                } else{
                                    Toast.makeText(getApplicationContext(), ""+ StringDeclare.No_Internet, Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

                        btnCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                unfriendDialog.dismiss();
                            }
                        });
                        unfriendDialog.show();
                        break;
                }
                return true;
            }
        });

    }

    /**
     * Runs the block request off the UI thread. doInBackground posts the three values to
     * Cancel_Accept_Request, and onPostExecute treats only the exact response Y as success and
     * then reloads the list.
     */
    public void Action_Request(String from_id, String to_id, String req_status){
        class Action_Request extends AsyncTask<String,Void,String>{
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                progressBar.setVisibility(View.GONE);
                // A null or any other response counts as failure and leaves the list as it is.
                if ("Y".equals(s)){
                    Toast.makeText(getApplicationContext(), "User Blocked!", Toast.LENGTH_SHORT).show();
                    Reload_Data();
                } else{
                    Toast.makeText(getApplicationContext(), "Error in Blocking", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            protected String doInBackground(String... params) {

                hashMap.put("from_id",params[0]);
                hashMap.put("to_id",params[1]);
                hashMap.put("req_status",params[2]);
                // finalResult is shared with the other tasks, so it holds whatever was assigned to
                // it last.
                finalResult = httpParse.postRequest(hashMap, All_API_Listing.Cancel_Accept_Request);
                return finalResult;
            }
        }
        Action_Request action_request = new Action_Request();
        action_request.execute(from_id, to_id, req_status);
    }

    /**
     * Follows the same flow as Action_Request but posts to Unblock_member, and on success it
     * reloads without a toast.
     */
    public void Unfriend_User(String from_id, String to_id, String req_status){
        class Unfriend_User extends AsyncTask<String,Void,String>{
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                progressBar.setVisibility(View.GONE);
                if ("Y".equals(s)){
                    Reload_Data();
                } else{
                    Toast.makeText(getApplicationContext(), "Error in Blocking", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            protected String doInBackground(String... params) {

                hashMap.put("from_id",params[0]);
                hashMap.put("to_id",params[1]);
                hashMap.put("req_status",params[2]);
                finalResult = httpParse.postRequest(hashMap, All_API_Listing.Unblock_member);
                return finalResult;
            }
        }
        Unfriend_User unfriend_user = new Unfriend_User();
        unfriend_user.execute(from_id, to_id, req_status);
    }

    /**
     * Refetches after a block or unfriend. Only the fetch starts here; the new rows are appended
     * and a new adapter installed when the fetch completes.
     */
    public void Reload_Data(){
        try {
            Get_My_Connects();
            // The shown list may just have been cleared for the reload.
            connects_adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Clears the list before starting a fetch so that the appended result replaces the old rows.
     * With no connection the list is left untouched and only a toast appears.
     */
    private void Get_My_Connects(){
        try {
            if (checkNetworkConnection()){
                connect_models.clear();
                Get_My_All_Connects(StringDeclare.member_id, String_Define.Accept);

            } else{
                Toast.makeText(getApplicationContext(), ""+StringDeclare.No_Internet, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the connections that have the given status in the background; onPostExecute then
     * fills connect_models and rebuilds the list view.
     */
    public void Get_My_All_Connects(String member_id,String req_status){
        class Get_My_Connects extends AsyncTask<String,Void,String>{
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                progressBar.setVisibility(View.GONE);
                try {
                    List<Member_List_Model> my_list = new ArrayList<>();

                    // A null or empty response leaves my_list empty, which leads to the no-data
                    // text.
                    if(s != null && !s.isEmpty()) {
                        Gson gson = new Gson();
                        // Malformed JSON, or a literal null that yields a null array, throws here
                        // and lands in the outer catch, leaving the list and the views unchanged.
                        Member_List_Model[] connects = gson.fromJson(s, Member_List_Model[].class);
                        my_list = Arrays.asList(connects);
                    }

                    // Appends rather than replaces, relying on Get_My_Connects having cleared the
                    // list first.
                    connect_models.addAll(my_list);
                    try {
                        // When the list is empty the tag line keeps its earlier text; otherwise it
                        // shows the count, for example 4 rows give Suggested (4).
                        if (connect_models.size() < 1) {
                            txtNoDataFound.setVisibility(View.VISIBLE);
                        } else{
                            txtNoDataFound.setVisibility(View.GONE);
                            txtTagLine.setText("Suggested ("+connect_models.size()+")");
                        }
                        // A new adapter on each load makes ListView read a fresh view-type count
                        // that matches the current size.
                        connects_adapter = new Connects_Adapter(getApplicationContext(),connect_models);
                        listView.setAdapter(connects_adapter);
                        connects_adapter.notifyDataSetChanged();
                        connects_adapter.notifyDataSetInvalidated();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (final Exception e) {
                    if (getApplicationContext() != null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                e.printStackTrace();
                            }
                        });
                    }
                }
            }

            @Override
            protected String doInBackground(String... params) {

                hashMap.put("member_id",params[0]);
                hashMap.put("req_status",params[1]);
                finalResult = httpParse.postRequest(hashMap,All_API_Listing.Get_My_Connects);
                return finalResult;
            }
        }
        Get_My_Connects get_my_connects = new Get_My_Connects();
        get_my_connects.execute(member_id,req_status);
    }
    /**
     * Returns false when there is no active network or it is not yet connected.
     */
    private boolean checkNetworkConnection() {
        ConnectivityManager conMgr =  (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
        if (netInfo == null) {
            return false;
        }
        return netInfo.isConnected();
    }

    /**
     * Converts dp to pixels, truncating the fraction.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    /**
     * Opens a dialog with the member's name, registration id and a swipeable pager over
     * profile_Images, so the caller must fill that list first.
     */
    private void Open_View_Pager(String name, String regId){
        try {
            final Dialog dialog = new Dialog(Activity_My_Connects.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_view_images);
            // The size is set after setContentView so the dialog spans the screen width and wraps
            // its height.
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.show();

            TextView txtUserNames = dialog.findViewById(R.id.txtUserName);
            txtUserNames.setText(name);
            TextView txtReg_Id = dialog.findViewById(R.id.txtReg_Id);
            txtReg_Id.setText(regId);

            pager = dialog.findViewById(R.id.pager);
            indicator = dialog.findViewById(R.id.indicator);

            slidingImage_adapter = new SlidingImage_Adapter(getApplicationContext(),profile_Images);
            pager.setAdapter(slidingImage_adapter);
            indicator.setViewPager(pager);
            final float density = getResources().getDisplayMetrics().density;
            // Converts a radius of 3 dp to pixels, for example 9 px at density 3.0.
            indicator.setRadius(3 * density);
            NUM_PAGES =profile_Images.size();
            currentPage=0;

            // Shows page 0, and the post-increment leaves currentPage at 1.
            pager.setCurrentItem(currentPage++, true);
            // Pager listener over indicator
            indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int position) {
                    // Keeps currentPage in step with the page the user swipes to.
                    currentPage = position;

                }

                @Override
                public void onPageScrolled(int pos, float arg1, int arg2) {

                }

                @Override
                public void onPageScrollStateChanged(int pos) {

                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adapter over the activity's connect_models list; mStringFilterList points at the same list
     * object.
     */
    class Connects_Adapter extends BaseAdapter {
        Context context;
        List<Member_List_Model> connect_models,mStringFilterList;

        Connects_Adapter(Context c, List<Member_List_Model> connect_models) {
            context = c;
            this.connect_models = connect_models;
            mStringFilterList = connect_models;
        }

        /**
         * Each position gets its own view type, and ListView recycles a view only for a row of the
         * same type. A recycled view therefore comes back only for the position it was built for.
         * An empty list still has the one type that ListView requires.
         */
        @Override
        public int getViewTypeCount() {
            return Math.max(1, getCount());
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public int getCount() {
            return connect_models.size();
        }

        @Override
        public Object getItem(int position) {
            return connect_models.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Returns the index of the first element equal to this item, which is the position
            // itself unless an earlier element compares equal.
            return connect_models.indexOf(getItem(position));
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater)Activity_My_Connects.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Views are inflated and filled only in this branch; a passed-in convertView is
            // returned with the content it got when it was built.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.single_item_my_connects, parent, false);
                final ViewHolder holder=new ViewHolder();
                holder.txtMemberId = convertView.findViewById(R.id.txtMemberId);
                holder.txtReg_Id = convertView.findViewById(R.id.txtReg_Id);
                holder.txtMember_Name = convertView.findViewById(R.id.txtMember_Name);
                holder.txtHeight_age = convertView.findViewById(R.id.txtHeight_age);
                holder.txtEducation = convertView.findViewById(R.id.txtEducation);
                holder.txt_Address = convertView.findViewById(R.id.txt_Address);
                holder.txtMem_SMS = convertView.findViewById(R.id.txtMem_SMS);
                holder.txt_Marital_Status = convertView.findViewById(R.id.txt_Marital_Status);
                holder.imgProfile = convertView.findViewById(R.id.imgProfile);
                holder.layChat = convertView.findViewById(R.id.layChat);
                holder.layCall = convertView.findViewById(R.id.layCall);
                // The row's model is captured as final so the click listeners below act on this
                // row.
                final Member_List_Model connect_model = connect_models.get(position);
                holder.txtMemberId.setText(connect_model.getMember_id());
                holder.txtReg_Id.setText(connect_model.getReg_id());
                holder.txtMember_Name.setText(connect_model.getFname()+" "+connect_model.getLname());
                // Joins age and height, for example age 27 and height 5-6 give 27 yrs; 5' 6''.
                holder.txtHeight_age.setText(connect_model.getAge()+" yrs; "+convert_Float_To_Height(connect_model.getHeight()));
                holder.txtEducation.setText(connect_model.getEducation());
                holder.txt_Marital_Status.setText(connect_model.getMarital_status_text());
                holder.txt_Address.setText(connect_model.getResidence_city()+", "+connect_model.getState_name());
                holder.txtMem_SMS.setText(connect_model.getMobile_sms());
                // The placeholder is the female drawable when the stored gender is Male, and the
                // male drawable for any other value.
                if (StringDeclare.Member_Gender.equals("Male")){
                    Picasso.get().load(connect_model.getProfile_pic())
                            .placeholder(R.drawable.female)
                            .fit()
                            .into(holder.imgProfile);
                }else{
                    Picasso.get()
                            .load(connect_model.getProfile_pic())
                            .placeholder(R.drawable.male)
                            .fit()
                            .into(holder.imgProfile);
                }

                holder.layCall.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With CALL_PHONE granted, the dialer opens on the number taken from the
                        // row's shown text. Without it only the permission request is made, and
                        // its result handler starts no call, so the user has to tap again.
                        boolean result = checkPermission(android.Manifest.permission.CALL_PHONE);
                        if (result) {
                            Intent intent2 = new Intent(Intent.ACTION_DIAL);
                            intent2.setData(Uri.parse("tel:" + holder.txtMem_SMS.getText().toString().trim()));
                            int permissionCheck = ContextCompat.checkSelfPermission(getApplicationContext(),
                                    Manifest.permission.CALL_PHONE);
                            startActivity(intent2);
                        } else {
                            ActivityCompat.requestPermissions(Activity_My_Connects.this,
                                    new String[]{Manifest.permission.CALL_PHONE},
                                    CALL_CODE);
                        }
                    }
                });

                holder.layChat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Chat opens only with a connection. The id and name go through static
                            // fields, with first, middle and last name joined by spaces.
                            if(checkNetworkConnection()) {
                                StringDeclare.sel_mem_id = connect_model.getMember_id();
                                StringDeclare.sel_mem_name = connect_model.getFname()+" "+connect_model.getMname()+" "+connect_model.getLname();
                                Intent i = new Intent(getApplicationContext(),Activity_Chat.class);
                                startActivity(i);
                            } else{
                                Toast.makeText(getApplicationContext(), ""+ StringDeclare.No_Internet, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                holder.imgProfile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cleared first so that each tap gives exactly three URLs in order: the
                        // main picture, then the first and second extra ones.
                        profile_Images.clear();
                        profile_Images.add(connect_model.getProfile_pic());
                        profile_Images.add(connect_model.getProfile_pic1());
                        profile_Images.add(connect_model.getProfile_pic2());
                        Open_View_Pager(connect_model.getFname()+" "+connect_model.getLname(),connect_model.getReg_id());
                    }
                });

            } else {
                ViewHolder holder = (ViewHolder) convertView.getTag();
            }
            return convertView;
        }
    }

    /**
     * Holds the row's views, found once when the row is inflated.
     */
    class ViewHolder{
        TextView txtMemberId;
        TextView txtReg_Id;
        TextView txtMember_Name;
        TextView txtHeight_age;
        TextView txtEducation;
        TextView txt_Address;
        TextView txtMem_SMS;
        TextView txt_Marital_Status;
        ImageView imgProfile;
        RelativeLayout layChat,layCall;
    }

    /**
     * Turns "5-6" into "5' 6''".
     */
    public String convert_Float_To_Height(String height){
        try {
            // Splits on a hyphen. Without one, get(1) throws and the input comes back unchanged; a
            // null input also throws and comes back as null.
            List<String> height_feet = Arrays.asList(height.split("\\-"));
            height = height_feet.get(0)+"' "+height_feet.get(1)+"''";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return height;
    }

    /**
     * True only when the permission has been granted to the app.
     */
    private boolean checkPermission(String permission) {
        int result = ContextCompat.checkSelfPermission(
                getApplicationContext(), permission);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Every menu item, the Up arrow included, closes the screen through onBackPressed.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // Finishes the activity directly instead of using the default back handling.
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only CALL_CODE is handled, and a grant here starts nothing.
        switch (requestCode) {
            case CALL_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                }
                break;
            default:
        }
    }
}
