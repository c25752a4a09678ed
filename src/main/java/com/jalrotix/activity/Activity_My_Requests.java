/*
 * Loads the signed-in member's requests with status String_Define.Sent and shows them in a list
 * where each row can be accepted or declined. onCreate secures the window, starts the banner ad
 * and calls Get_All_My_Requests. That method clears member_list_models and starts a background
 * POST; its JSON array reply is appended to the list and bound through Member_Adapter. Row buttons
 * call Action_Request, which posts the decision on a worker thread, and tapping a profile picture
 * fills profile_Images and opens Open_View_Pager. Both tasks share one HttpParse, one hashMap and
 * finalResult, and take member ids from static fields in StringDeclare.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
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

public class Activity_My_Requests extends AppCompatActivity {


    private ProgressBar progressBar;

    private ListView listView;
    private TextView txtNoDataFound;
    private TextView txtTagLine;


    private AdView mAdView;

    private Member_Adapter member_adapter;

    /**
     * The same list instance is handed to Member_Adapter, so clearing or appending here changes
     * what the adapter reports without a copy.
     */
    private List<Member_List_Model> member_list_models = new ArrayList<>();

    private ViewPager pager;
    private SlidingImage_Adapter slidingImage_adapter;
    private CirclePageIndicator indicator;
    /**
     * Refilled with one member's three picture URLs on each profile tap and passed as-is to
     * SlidingImage_Adapter.
     */
    private ArrayList<String> profile_Images = new ArrayList<>();

    HttpParse httpParse = new HttpParse();
    /**
     * Shared by both AsyncTasks and never cleared: put overwrites a key but removes nothing, so an
     * Action_Request post still carries the member_id left by an earlier Get_My_Requests.
     */
    HashMap<String, String> hashMap = new HashMap<>();

    String finalResult;

    private int page_no = 1;
    /**
     * currentPage and NUM_PAGES are set and tracked only inside Open_View_Pager.
     */
    private int currentPage = 0;
    private int NUM_PAGES = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_requests);

        // FLAG_SECURE keeps this window's content out of screenshots and off non-secure displays.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        listView = findViewById(R.id.listView);
        txtTagLine = findViewById(R.id.txtTagLine);

        txtNoDataFound = findViewById(R.id.txtNoDataFound);

        progressBar = findViewById(R.id.progressBar);
        mAdView = findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder().build();

        // The banner is made visible only from onAdLoaded; the other two callbacks do nothing.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                mAdView.setVisibility(View.VISIBLE);
            }


            @Override
            public void onAdOpened() {
                // Code to be executed when the ad is displayed.

            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the user has finished with the ad
            }
        });



        // Start loading the ad for the banner.
        mAdView.loadAd(adRequest);

        // Loading starts only after every view is looked up, because onPostExecute touches
        // progressBar, txtNoDataFound, txtTagLine and listView.
        try {
            Get_All_My_Requests();
        } catch (Exception e) {
            e.printStackTrace();
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parentView, View itemView,
                                    int position, long id) {

                // The Intent carries no extras; the chosen member id travels only through this
                // static field, so it must be set before startActivity.
                StringDeclare.sel_mem_id = member_list_models.get(position).getMember_id();

                Intent m = new Intent(getApplicationContext(), Activity_Sel_Profile.class);

                startActivity(m);
            }
        });
    }


    private void Get_All_My_Requests() {


        try {
            if (checkNetworkConnection()) {

                // Cleared before the fetch so a repeat load does not append onto the previous
                // result; when offline nothing is cleared and the old rows stay.
                member_list_models.clear();

                Get_My_Requests(StringDeclare.member_id, String_Define.Sent);

            } else {

                Toast.makeText(getApplicationContext(), "" + StringDeclare.No_Internet, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Wraps one POST in a one-shot local AsyncTask; the execute arguments (member_id, req_status)
     * must stay in the order doInBackground reads as params[0] and params[1].
     */
    public void Get_My_Requests(String member_id, String req_status) {
        class Get_My_Requests extends AsyncTask<String, Void, String> {


            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                // onPreExecute and onPostExecute run on the UI thread, so the progress bar can be
                // touched directly here.
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            protected void onPostExecute(String my_Responce) {

                super.onPostExecute(my_Responce);

                progressBar.setVisibility(View.GONE);

                try {

                    Gson gson = new Gson();


                    List<Member_List_Model> receivedModels = new ArrayList<>();

                    // A null or empty reply leaves receivedModels empty, which leads to the
                    // no-data branch below; a body that is not a JSON array throws, is caught by
                    // the outer try, and the list keeps its old contents.
                    if (my_Responce != null && !my_Responce.isEmpty()) {

                        Member_List_Model[] my_requestParam = gson.fromJson(my_Responce, Member_List_Model[].class);

                        receivedModels = Arrays.asList(my_requestParam);

                    }

                    // Adding received user model list to main member model list
                    member_list_models.addAll(receivedModels);

                    try {
                        if (member_list_models.size() < 1) {

                            txtNoDataFound.setVisibility(View.VISIBLE);

                        } else {
                            txtNoDataFound.setVisibility(View.GONE);

                            // For example, four parsed rows give the label "Suggested (4)".
                            txtTagLine.setText("Suggested (" + member_list_models.size() + ")");

                        }

                        // A new adapter is built on every load, wrapping the same
                        // member_list_models object.
                        member_adapter = new Member_Adapter(getApplicationContext(), member_list_models);

                        listView.setAdapter(member_adapter);

                        member_adapter.notifyDataSetChanged();
                        member_adapter.notifyDataSetInvalidated();



                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } catch (final Exception e) {

                    runOnUiThread(new Runnable() {
                        public void run() {
                            e.printStackTrace();
                        }
                    });
                }

            }

            @Override
            protected String doInBackground(String... params) {
                // Runs on a worker thread; postRequest blocks until the server answers, and its
                // reply is also kept in the shared finalResult field.
                hashMap.put("member_id", params[0]);
                hashMap.put("req_status", params[1]);

                finalResult = httpParse.postRequest(hashMap, All_API_Listing.Get_My_requests);
                return finalResult;
            }

        }
        Get_My_Requests get_my_requests = new Get_My_Requests();
        get_my_requests.execute(member_id, req_status);
    }


    /**
     * Binds Member_List_Model rows to single_item_my_requests views and wires each row's accept,
     * decline and picture taps back to the activity's methods.
     */
    class Member_Adapter extends BaseAdapter {
        Context context;
        List<Member_List_Model> my_request_models, mStringFilterList;

        Member_Adapter(Context context, List<Member_List_Model> my_request_models) {

            this.context = context;
            this.my_request_models = my_request_models;
            // Both fields point at the list object passed in; nothing here copies it.
            this.mStringFilterList = my_request_models;
        }

        public int getViewTypeCount() {

            // ListView rejects a view type count below one, so an empty list still reports one
            // type; otherwise the count matches the one-type-per-position scheme of
            // getItemViewType.
            return Math.max(1, getCount());

        }

        public int getCount() {

            return my_request_models.size();

        }

        public Object getItem(int position) {

            return my_request_models.get(position);

        }

        public long getItemId(int position) {

            // indexOf returns the first element equal to this item, which is the position itself
            // unless an earlier element compares equal.
            return my_request_models.indexOf(getItem(position));

        }

        /**
         * Each position is its own view type, so ListView only hands back a recycled row that was
         * built for the same position. Rows are filled in only when first inflated.
         */
        public int getItemViewType(final int position) {

            return position;

        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            // The inflater comes from the enclosing activity, not from the context field.
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            final ViewHolder holder;


            // All binding and listener setup happens only in this branch; a recycled view is
            // returned as it was last filled.
            if (convertView == null) {

                convertView = inflater.inflate(R.layout.single_item_my_requests, parent, false);

                holder = new ViewHolder();

                holder.txtMemberId = convertView
                        .findViewById(R.id.txtMemberId);

                holder.txtReg_Id = convertView
                        .findViewById(R.id.txtReg_Id);

                holder.txtMember_Name = convertView
                        .findViewById(R.id.txtMember_Name);


                holder.txtHeight_age = convertView
                        .findViewById(R.id.txtHeight_age);

                holder.txtEducation = convertView
                        .findViewById(R.id.txtEducation);

                holder.txt_Address = convertView
                        .findViewById(R.id.txt_Address);

                holder.txt_Marital_Status = convertView
                        .findViewById(R.id.txt_Marital_Status);


                holder.imgProfile = convertView
                        .findViewById(R.id.imgProfile);


                holder.layAccept_Request = convertView
                        .findViewById(R.id.layAccept_Request);


                holder.imgAccept_Req = convertView
                        .findViewById(R.id.imgAccept_Req);


                holder.txtAccept_Req = convertView
                        .findViewById(R.id.txtAccept_Req);


                holder.layCancel_Request = convertView
                        .findViewById(R.id.layCancel_Req);


                holder.txtCancel_Req = convertView
                        .findViewById(R.id.txtCancel_Req);


                holder.imgCancel_Req = convertView
                        .findViewById(R.id.imgCancel_Req);




                // The model is captured as final so the picture listener below can read its extra
                // image URLs later.
                final Member_List_Model my_request_model = my_request_models.get(position);


                holder.txtMemberId.setText(my_request_model.getMember_id());


                holder.txtReg_Id.setText(my_request_model.getReg_id());


                holder.txtMember_Name.setText(my_request_model.getFname() + " " + my_request_model.getLname());

                // An age of 27 and a height of "5-6" produce "27 yrs; 5' 6''".
                holder.txtHeight_age.setText(my_request_model.getAge() + " yrs; " + convert_Float_To_Height(my_request_model.getHeight()));


                holder.txtEducation.setText(my_request_model.getEducation());


                holder.txt_Marital_Status.setText(my_request_model.getMarital_status_text());


                holder.txt_Address.setText(my_request_model.getResidence_city() + ", " + my_request_model.getState_name());


                // The placeholder is the opposite gender of the signed-in member: a "Male" member
                // sees the female placeholder, any other value the male one.
                if (StringDeclare.Member_Gender.equals("Male")) {

                    Picasso.get().load(my_request_model.getProfile_pic()).placeholder(R.drawable.female).fit().into(holder.imgProfile);

                } else {

                    Picasso.get().load(my_request_model.getProfile_pic()).placeholder(R.drawable.male).fit().into(holder.imgProfile);

                }


                // Accept Request Button
                holder.layAccept_Request.setOnClickListener(new View.OnClickListener() {

                    public void onClick(final View view) {

                        try {

                            if (checkNetworkConnection()) {

                                // Checking the label makes the button single-use: after the first
                                // tap it reads "ACCEPTED" and later taps do nothing.
                                if (holder.txtAccept_Req.getText().toString().equals("ACCEPT")) {


                                    // from_id is the signed-in member and to_id is read back from
                                    // the row's txtMemberId text, trimmed.
                                    Action_Request(StringDeclare.member_id, holder.txtMemberId.getText().toString().trim(), String_Define.Accept);


                                    // The row changes as soon as the request starts, before the
                                    // server answers; a non-"Y" reply only shows a toast and does
                                    // not restore the row.
                                    holder.txtAccept_Req.setTextColor(Color.parseColor("#8BC34A"));

                                    holder.txtAccept_Req.setText("ACCEPTED");

                                    // Hiding the decline control leaves the row with exactly one
                                    // recorded decision.
                                    holder.layCancel_Request.setVisibility(View.GONE);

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

                // Cancel Request Button
                holder.layCancel_Request.setOnClickListener(new View.OnClickListener() {

                    public void onClick(final View view) {

                        try {

                            if (checkNetworkConnection()) {

                                // Same single-use rule as accept: once the label reads "DECLINED"
                                // the tap is ignored.
                                if (holder.txtCancel_Req.getText().toString().equals("DECLINE")) {


                                    Action_Request(StringDeclare.member_id, holder.txtMemberId.getText().toString().trim(), String_Define.Reject);


                                    holder.txtCancel_Req.setText("DECLINED");

                                    holder.txtCancel_Req.setTextColor(Color.parseColor("#F6565E"));

                                    // Hiding the accept control so a declined row cannot also be
                                    // accepted.
                                    holder.layAccept_Request.setVisibility(View.GONE);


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

                // Profile Image OnClick
                holder.imgProfile.setOnClickListener(new View.OnClickListener() {

                    public void onClick(final View view) {

                        // Cleared first so the pager holds exactly this member's three URLs;
                        // entries are added even if a getter returns null.
                        profile_Images.clear();


                        profile_Images.add(my_request_model.getProfile_pic());
                        profile_Images.add(my_request_model.getProfile_pic1());
                        profile_Images.add(my_request_model.getProfile_pic2());

                        Open_View_Pager(my_request_model.getFname() + " " + my_request_model.getLname(), my_request_model.getReg_id());


                    }


                });


            } else {

                holder = (ViewHolder) convertView.getTag();
            }


            return convertView;
        }
    }

    private class ViewHolder {


        TextView txtMemberId, txtReg_Id, txtMember_Name, txtHeight_age, txtEducation, txt_Address, txt_Marital_Status;

        LinearLayout layAccept_Request, layCancel_Request;
        ImageView imgProfile, imgAccept_Req, imgCancel_Req;

        TextView txtAccept_Req, txtCancel_Req;


    }


    private void Open_View_Pager(String user_name, String reg_id) {
        try {

            // The dialog is tied to this activity and has no title bar; its width fills the screen
            // and its height wraps the pager.
            final Dialog dialog = new Dialog(Activity_My_Requests.this);
            dialog.getWindow();
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_view_images);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.show();


            TextView txtUserName = dialog.findViewById(R.id.txtUserName);


            txtUserName.setText(user_name);


            TextView txtReg_Id = dialog.findViewById(R.id.txtReg_Id);


            txtReg_Id.setText(reg_id);


            pager = dialog.findViewById(R.id.pager);
            indicator = dialog.findViewById(R.id.indicator);

            // The adapter gets the shared profile_Images list filled by the row's picture listener
            // just before this call.
            slidingImage_adapter = new SlidingImage_Adapter(getApplicationContext(), profile_Images);

            pager.setAdapter(slidingImage_adapter);

            indicator.setViewPager(pager);


            // The radius is 3 dp converted to pixels: with a density of 2.0 the circles get a 6 px
            // radius.
            final float density = getResources().getDisplayMetrics().density;

            //Set circle indicator radius
            indicator.setRadius(3 * density);

            NUM_PAGES = profile_Images.size();

            // Show the first image
            currentPage = 0;
            // The post-increment shows page 0 and leaves currentPage at 1; onPageSelected then
            // overwrites it with the actual page on each swipe.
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
     * Posts an accept or reject decision in a one-shot AsyncTask; the execute arguments must stay
     * in the order from_id, to_id, req_status that doInBackground reads.
     */
    public void Action_Request(String from_id, String to_id, String req_status) {
        class Action_Request extends AsyncTask<String, Void, String> {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            protected void onPostExecute(String my_Responce) {

                super.onPostExecute(my_Responce);

                progressBar.setVisibility(View.GONE);

                // Only an exact "Y" counts as success; a null reply or any other text shows the
                // error toast, and "Y".equals avoids a null dereference.
                if (!"Y".equals(my_Responce)) {
                    Toast.makeText(getApplicationContext(), "Error in requesting", Toast.LENGTH_SHORT).show();

                }

            }

            @Override
            protected String doInBackground(String... params) {
                hashMap.put("from_id", params[0]);
                hashMap.put("to_id", params[1]);
                hashMap.put("req_status", params[2]);
                // The sender's display name comes from the static StringDeclare.Member_Name and is
                // sent alongside the ids.
                hashMap.put("name", StringDeclare.Member_Name);

                finalResult = httpParse.postRequest(hashMap, All_API_Listing.Cancel_Accept_Request);
                return finalResult;
            }
        }

        Action_Request action_request = new Action_Request();
        action_request.execute(from_id, to_id, req_status);
    }


    /**
     * Turns a "feet-inches" string into a display form: "5-6" splits on '-' into ["5","6"] and
     * becomes "5' 6''". Without a dash Height[1] throws, and a null input throws on split; both
     * are caught and the input is returned unchanged.
     */
    public String convert_Float_To_Height(String height) {
        try {
            String Height[];

            String delimiter = "\\-";
            Height = height.split(delimiter);

            height = Height[0] + "' " + Height[1] + "''";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return height;
    }

    /**
     * Any menu item, including the Up arrow enabled in onCreate, closes the activity.
     */
    public boolean onOptionsItemSelected(MenuItem item) {

        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // Calls finish directly instead of the superclass handler, so this screen always closes on
        // Back.
        finish();
    }


    private boolean checkNetworkConnection() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network, which counts as
        // offline.
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnected();
        return isConnected;
    }


}
