/*
 * Shows the requests sent by the member whose id is in StringDeclare.member_id and lets the user
 * cancel a request, open a profile or browse a member's photos. onCreate loads a banner ad and
 * calls Get_All_Sent_Requests. When the device is online, that method clears the list and runs a
 * background POST. onPostExecute parses the JSON array it returns, appends the members and binds
 * them to a new Member_Adapter. Each row's cancel button posts through Action_Request, and its
 * photo opens a dialog pager over profile_Images. Both background tasks write into the shared
 * hashMap and finalResult fields.
 */
package com.jalrotix.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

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

public class Activity_Sent_Requests extends AppCompatActivity {

    private ListView listView;
    private ProgressBar progressBar;
    private ViewPager pager;
    private AdView mAdView;
    private TextView txtTagLine;
    private TextView txtNoDataFound;
    private SlidingImage_Adapter slidingImage_adapter;
    /**
     * Both AsyncTask classes reuse this result field and the map below. Keys put by one request
     * stay in the map, so they are sent again with later posts.
     */
    String finalResult;
    HttpParse httpParse = new HttpParse();
    HashMap<String, String> hashMap = new HashMap<>();
    /**
     * Backs the list adapter directly. Get_All_Sent_Requests clears it before each fetch,
     * onPostExecute appends to it, and item clicks index into it by list position.
     */
    private List<Member_List_Model> member_list_models = new ArrayList<>();
    private CirclePageIndicator indicator;
    /**
     * Photo URLs shown by the image dialog. A profile-photo tap refills it with three entries just
     * before Open_View_Pager builds the pager adapter over it.
     */
    private ArrayList<String> profile_Images = new ArrayList<>();
    private Member_Adapter member_adapter;
    private int page_no = 1;
    /**
     * Set only in Open_View_Pager: currentPage follows the selected pager page and NUM_PAGES
     * records how many photos were loaded.
     */
    private int currentPage = 0;
    private int NUM_PAGES = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_requests);
        // FLAG_SECURE blocks screenshots and screen recording of this window and hides its content
        // on non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        listView = findViewById(R.id.listView);
        txtTagLine = findViewById(R.id.txtTagLine);
        txtNoDataFound = findViewById(R.id.txtNoDataFound);
        progressBar = findViewById(R.id.progressBar);
        mAdView = findViewById(R.id.adView);

        //Show Ad Banner
        AdRequest adRequest = new AdRequest.Builder().build();
        // The banner is made visible only in onAdLoaded, so if no ad arrives its visibility stays
        // as the layout sets it.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdOpened() {

            }
        });
        mAdView.loadAd(adRequest);

        try {
            // A failure while starting the fetch is only logged, and the screen stays empty.
            Get_All_Sent_Requests();

        } catch (Exception e) {
            e.printStackTrace();
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The chosen member reaches the profile screen through this static field rather
                // than through the Intent, so it must be set before startActivity.
                StringDeclare.sel_mem_id = member_list_models.get(position).getMember_id();
                Intent intent = new Intent(getApplicationContext(), Activity_Sel_Profile.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Clearing the list before the request keeps a reload from duplicating rows. When offline it
     * shows the no-internet toast and leaves the current list untouched.
     */
    private void Get_All_Sent_Requests() {

        try {
            if (checkNetworkConnection()) {
                member_list_models.clear();
                Get_Sent_Requests(StringDeclare.member_id, String_Define.Sent);
            } else {
                Toast.makeText(getApplicationContext(), "" + StringDeclare.No_Internet, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void Get_Sent_Requests(String member_id, String req_status) {

        // This is a local AsyncTask class. onPreExecute and onPostExecute run on the main thread,
        // and only doInBackground performs the network call.
        class Get_Sent_Requests extends AsyncTask<String, Void, String> {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            protected void onPostExecute(final String result) {
                super.onPostExecute(result);

                progressBar.setVisibility(View.GONE);
                try {

                    List<Member_List_Model> sent_requests = new ArrayList<>();

                    // A null or empty response leaves sent_requests empty, which leads to the "no
                    // data" label below instead of a Gson parse.
                    if (result != null && !result.isEmpty()) {
                        Member_List_Model[] sent_model = new Gson().fromJson(result, Member_List_Model[].class);
                        // Arrays.asList gives a fixed-size view, but addAll copies its elements
                        // into the ArrayList field, so the adapter's list stays growable.
                        sent_requests = Arrays.asList(sent_model);
                    }

                    member_list_models.addAll(sent_requests);

                    try {

                        // For example, three parsed members hide the "no data" label and set the
                        // tag line to "Suggested (3)".
                        if(member_list_models.size() < 1){
                            txtNoDataFound.setVisibility(View.VISIBLE);
                        }else {
                            txtNoDataFound.setVisibility(View.GONE);
                            txtTagLine.setText("Suggested (" + member_list_models.size() + ")");
                        }

                        // A fresh adapter is built on every load, so each row is inflated and
                        // bound again from the current list.
                        member_adapter = new Member_Adapter(getApplicationContext(), member_list_models);
                        listView.setAdapter(member_adapter);
                        member_adapter.notifyDataSetChanged();
                        member_adapter.notifyDataSetInvalidated();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } catch (final Exception e) {
                    // onPostExecute already runs on the main thread, so this only posts the
                    // stack-trace logging to a later turn of that thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            e.printStackTrace();
                        }
                    });
                }

            } // End of OnPost Method

            @Override
            protected String doInBackground(String... params) {

                // The order of params matches the execute(member_id, req_status) call at the end
                // of Get_Sent_Requests.
                hashMap.put("member_id", params[0]);
                hashMap.put("req_status", params[1]);

                finalResult = httpParse.postRequest(hashMap, All_API_Listing.Get_Sent_requests);
                return finalResult;
            }
        }

        Get_Sent_Requests get_sent_requests = new Get_Sent_Requests();
        get_sent_requests.execute(member_id, req_status);
    }

    /**
     * Builds a dialog showing the member's name and registration id, with a ViewPager over
     * profile_Images and a circle indicator. The caller must fill profile_Images first, because
     * the pager adapter is built from that list as it stands at this point.
     */
    private void Open_View_Pager(String name, String reg_id) {
        try {

            final Dialog dialog = new Dialog(this);
            dialog.getWindow();
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_view_images);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.show();

            final TextView txtUserName = dialog.findViewById(R.id.txtUserName);
            txtUserName.setText(name);

            final TextView txtReg_Id = dialog.findViewById(R.id.txtReg_Id);
            txtReg_Id.setText(reg_id);

            pager = dialog.findViewById(R.id.pager);
            indicator = dialog.findViewById(R.id.indicator);
            slidingImage_adapter = new SlidingImage_Adapter(getApplicationContext(), profile_Images);

            pager.setAdapter(slidingImage_adapter);
            indicator.setViewPager(pager);

            // The indicator radius is 3 density-independent pixels converted to pixels. For
            // example, a density of 2.0 gives a radius of 6 px.
            final float density = getResources().getDisplayMetrics().density;
            //Set circle indicator radius
            indicator.setRadius(3 * density);

            NUM_PAGES = profile_Images.size();
            currentPage = 0;

            // The post-increment shows page 0 and leaves currentPage at 1 until onPageSelected
            // overwrites it with the real position.
            pager.setCurrentItem(currentPage++, true);

            // Pager listener over indicator
            indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int position) {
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
     * Posts a request action from from_id to to_id with the given status. The row's UI has already
     * changed before this call, so a failed reply only shows a toast and the row is not restored.
     */
    public void Action_Request(String from_id, String to_id, String req_status) {

        class Action_Request extends AsyncTask<String, Void, String> {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            protected void onPostExecute(String message) {
                super.onPostExecute(message);

                progressBar.setVisibility(View.GONE);

                // Only the exact reply "Y" counts as success. A null reply or any other text shows
                // the error toast, and calling equals on the literal keeps a null reply from
                // throwing.
                if (!"Y".equals(message)) {
                    Toast.makeText(getApplicationContext(), "Error in requesting", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            protected String doInBackground(String... params) {

                // The order of params matches execute(from_id, to_id, req_status) below.
                hashMap.put("from_id", params[0]);
                hashMap.put("to_id", params[1]);
                hashMap.put("req_status", params[2]);

                finalResult = httpParse.postRequest(hashMap, All_API_Listing.Cancel_Accept_Request);
                return finalResult;
            }
        }

        Action_Request action_request = new Action_Request();
        action_request.execute(from_id, to_id, req_status);
    }

    /**
     * The adapter holds the same list object as member_list_models, so getCount and getItem read
     * the activity's data directly and reflect any change to it.
     */
    class Member_Adapter extends BaseAdapter {

        Context context;
        List<Member_List_Model> sent_request_models;

        Member_Adapter(Context context, List<Member_List_Model> sent_request_models) {
            this.context = context;
            this.sent_request_models = sent_request_models;
        }

        /**
         * Each position reports its own view type, so a recycled row is only handed back for the
         * same position. getView fills in data only when it first inflates a row and depends on
         * this. An empty list still has the one type that ListView requires.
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
            return sent_request_models.size();
        }

        @Override
        public Object getItem(int position) {
            return sent_request_models.get(position);
        }

        @Override
        public long getItemId(int position) {
            // indexOf returns the first position holding an equal element, which is the position
            // itself unless an earlier element compares equal.
            return sent_request_models.indexOf(getItem(position));
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final ViewHolder holder;

            // All binding and click listeners are set only here, when the row is first inflated.
            // The listeners capture this row's holder and model, so every tap acts on the member
            // at this position.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.single_item_sent_request, parent, false);
                holder = new ViewHolder();

                holder.txtMemberId = convertView.findViewById(R.id.txtMemberId);
                holder.txtReg_Id = convertView.findViewById(R.id.txtReg_Id);

                holder.txtMember_Name = convertView.findViewById(R.id.txtMember_Name);
                holder.txtHeight_age = convertView.findViewById(R.id.txtHeight_age);
                holder.txtEducation = convertView.findViewById(R.id.txtEducation);
                holder.txt_Address = convertView.findViewById(R.id.txt_Address);
                holder.txt_Marital_Status = convertView.findViewById(R.id.txt_Marital_Status);

                holder.imgProfile = convertView.findViewById(R.id.imgProfile);

                holder.layCancel_Req = convertView.findViewById(R.id.layCancel_Req);
                holder.imgCancel_Req = convertView.findViewById(R.id.imgCancel_Req);
                holder.imgCanceled_Req = convertView.findViewById(R.id.imgCanceled_Req);
                holder.txtCancel_Req = convertView.findViewById(R.id.txtCancel_Req);

                final Member_List_Model sent_request_model = sent_request_models.get(position);

                holder.txtMemberId.setText(sent_request_model.getMember_id());
                holder.txtReg_Id.setText(sent_request_model.getReg_id());

                holder.txtMember_Name.setText(sent_request_model.getFname() + " " + sent_request_model.getLname());
                // With age 27 and height "5-7", the label reads "27 yrs; 5' 7''".
                holder.txtHeight_age.setText(sent_request_model.getAge() + " yrs; " + convert_Float_To_Height(sent_request_model.getHeight()));
                holder.txtEducation.setText(sent_request_model.getEducation());
                holder.txt_Marital_Status.setText(sent_request_model.getMarital_status_text());
                holder.txt_Address.setText(sent_request_model.getResidence_city() + ", " + sent_request_model.getState_name());

                // The placeholder shows the opposite gender to the member using the app: a male
                // user's rows show the female drawable while the photo loads.
                if (StringDeclare.Member_Gender.equals("Male")) {
                    Picasso.get().load(sent_request_model.getProfile_pic()).placeholder(R.drawable.female).fit().into(holder.imgProfile);
                } else {
                    Picasso.get().load(sent_request_model.getProfile_pic()).placeholder(R.drawable.male).fit().into(holder.imgProfile);
                }

                holder.layCancel_Req.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        try {
                            if (checkNetworkConnection()) {

                                // The button label doubles as its state. Once the label becomes
                                // "Request Cancelled", later taps match nothing and send no
                                // further request.
                                if (holder.txtCancel_Req.getText().toString().equals("Cancel Request")) {

                                    // The target id comes from this row's txtMemberId text,
                                    // trimmed, which was filled from the model when the row was
                                    // bound.
                                    Action_Request(StringDeclare.member_id, holder.txtMemberId.getText().toString().trim(), String_Define.Sent);
                                    holder.imgCancel_Req.setVisibility(View.GONE);
                                    holder.imgCanceled_Req.setVisibility(View.VISIBLE);
                                    holder.txtCancel_Req.setText("Request Cancelled");
                                    holder.txtCancel_Req.setTextColor(Color.parseColor("#BD0303"));
                                    // The row switches to its cancelled look right after the task
                                    // starts, without waiting for the server reply.
                                    member_adapter.notifyDataSetChanged();
                                    member_adapter.notifyDataSetInvalidated();
                                }
                            } else {
                                Toast.makeText(getApplicationContext(), "" + StringDeclare.No_Internet, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                holder.imgProfile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each tap replaces the shared list with this member's three photo URLs,
                        // so the dialog never shows photos left over from another row.
                        profile_Images.clear();
                        profile_Images.add(sent_request_model.getProfile_pic());
                        profile_Images.add(sent_request_model.getProfile_pic1());
                        profile_Images.add(sent_request_model.getProfile_pic2());

                        Open_View_Pager(sent_request_model.getFname() + " " + sent_request_model.getLname(), sent_request_model.getReg_id());
                    }
                });

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            return convertView;
        }

    }

    /**
     * Caches one row's child views so that the click listeners can change the cancel icons and
     * label without looking them up again.
     */
    private class ViewHolder {

        private TextView txtMemberId;
        private TextView txtReg_Id;
        private TextView txtCancel_Req;

        private TextView txtMember_Name;
        private TextView txtHeight_age;
        private TextView txtEducation;
        private TextView txt_Address;
        private TextView txt_Marital_Status;

        private ImageView imgCancel_Req;
        private ImageView imgCanceled_Req;
        private ImageView imgProfile;

        private RelativeLayout layCancel_Req;

    }

    /**
     * Turns a height in the form "feet-inches" into display text, so "5-7" becomes "5' 7''". If
     * the value has no dash, the missing second part throws inside the try and the original text
     * is returned. A null value is also returned unchanged.
     */
    public String convert_Float_To_Height(String value) {
        try {
            String Height = value;

            String[] separated = Height.split("\\-");
            String feet = separated[0]; // Feet
            String inches = separated[1]; // Inches

            Height = feet + "' " + inches + "''";
            return Height;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Every menu item, including the Up arrow enabled in onCreate, closes the screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        onBackPressed();

        return true;
    }

    /**
     * Finishing directly closes this screen without any other back handling.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * getActiveNetworkInfo returns null when there is no default network, so both the null check
     * and isConnected must pass for this to return true.
     */
    private boolean checkNetworkConnection() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();

        boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
        return isConnected;
    }
}
