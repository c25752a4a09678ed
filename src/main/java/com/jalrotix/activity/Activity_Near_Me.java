/*
 * Shows members near the signed-in member, one page at a time, with a strip of page numbers above
 * the list. On creation it posts the member id, gender and city from StringDeclare to a count
 * endpoint. The length of the returned array sets the page count at 50 per page, fills the strip
 * and triggers a fetch of page 1 from the nearby-members endpoint. Each page fetch replaces
 * member_near_me and builds a new list adapter, and tapping a page number sets page_no and fetches
 * again. Rows let the user send a request, open chat, view three profile pictures in a dialog or
 * open a banner link, and all three background tasks share one hashMap and one finalResult field.
 */
package com.jalrotix.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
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
import com.jalrotix.adapter.Pagination_Adapter;
import com.jalrotix.adapter.SlidingImage_Adapter;
import com.jalrotix.method.String_Define;
import com.jalrotix.model.Member_List_Model;
import com.jalrotix.other.All_API_Listing;
import com.jalrotix.other.HttpParse;
import com.jalrotix.other.NonScrollGridView;
import com.jalrotix.other.StringDeclare;
import com.squareup.picasso.Picasso;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Screen for the nearby list, its page strip and the photo dialog; most state lives in fields
 * because background task callbacks and row listeners read and write it.
 */
public class Activity_Near_Me extends AppCompatActivity {

    private NonScrollGridView grid_pages;
    private ListView listView;
    /**
     * Rows of the page now shown. It is cleared and refilled in place and passed straight to
     * Member_Adapter, so the row click handler indexes the same list the rows were drawn from.
     */
    private List<Member_List_Model> member_near_me = new ArrayList<>();
    private RelativeLayout progressBar;
    private TextView txtNoDataFound, txtTagLine;
    private Member_Adapter member_adapter;

    private CirclePageIndicator indicator;
    private ViewPager pager;
    private SlidingImage_Adapter slidingImage_adapter;
    /**
     * Image URLs for the photo dialog; replaced with one member's three pictures just before
     * Open_View_Pager reads it.
     */
    private ArrayList<String> profile_Images = new ArrayList<String>();
    private AdView mAdView;
    /**
     * pagination_Tab is the number of pages and member_Count the total number of members, both set
     * from the count response.
     */
    private int pagination_Tab, member_Count;
    /**
     * Page labels "1" to pagination_Tab as strings; the grid cell at position i holds label i+1,
     * which is parsed back into page_no on tap.
     */
    private ArrayList<String> page_num = new ArrayList<>();
    private Pagination_Adapter pagination_adapter;
    /**
     * History of tapped grid positions. Only the last entry is read, to clear the previous
     * highlight.
     */
    private ArrayList<Integer> selected_List = new ArrayList<Integer>();
    /**
     * One request body reused by every background task: each task writes its own keys before
     * posting, and keys written by an earlier request remain in the map afterwards.
     */
    HttpParse httpParse = new HttpParse();
    HashMap<String, String> hashMap = new HashMap<>();
    String finalResult;
    private int sel_item = 0;
    final int CALL_CODE = 2;
    /**
     * One-based page number sent as page_No; starts at page 1 so the first list fetch asks for the
     * first page.
     */
    private int page_no = 1;
    /**
     * Dialog state: currentPage follows the selected image and NUM_PAGES holds the image count.
     */
    private int currentPage = 0;
    private int NUM_PAGES = 0;
    /**
     * Index into Activity_Splash_Screen.slider_model for the next inline banner; reset to 0 before
     * a page fetch from the strip and advanced by getView each time it fills an ad row.
     */
    private int ad_position = 0;
    private boolean flag_resume = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_near_me);
        // FLAG_SECURE keeps the window out of screenshots and blanks it in the recent-apps
        // preview.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        // The up arrow is routed through onOptionsItemSelected, which finishes the screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        grid_pages = findViewById(R.id.grid_pages);
        listView = findViewById(R.id.listView);
        txtTagLine = findViewById(R.id.txtTagLine);
        txtNoDataFound = findViewById(R.id.txtNoDataFound);
        progressBar = findViewById(R.id.LayprogressBar);

        // Load Banner Ads
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // Makes the banner view visible only once an ad has loaded.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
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

        grid_pages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clears the highlight on the previously selected cell, whose position is the last
                // entry of selected_List, before the new position is recorded.
                grid_pages.getChildAt(selected_List.get(selected_List.size() - 1)).setBackgroundColor(Color.parseColor("#FFFFFF"));
                selected_List.add(position);
                // Example: tapping the third cell (position 2) reads "3", so page 3 is requested
                // and the tag line shows "Page 3 / N" until the list result replaces it with the
                // member count.
                page_no = Integer.parseInt(page_num.get(position));
                txtTagLine.setText("Page " + page_no + " / " + pagination_Tab);
                grid_pages.getChildAt(position).setBackgroundColor(Color.parseColor("#551A8B"));
                // Restarts the banner sequence so the new page's ad rows begin with the first
                // banner.
                ad_position = 0;
                Get_All_My_Near_Me();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stores the tapped member's id in the static StringDeclare.sel_mem_id before
                // starting the profile screen; the intent itself carries no extras.
                StringDeclare.sel_mem_id = member_near_me.get(position).getMember_id();
                Intent intent = new Intent(getApplicationContext(), Activity_Sel_Profile.class);
                startActivity(intent);
            }
        });

        // Seeds the selection history with position 0, so the first tap on the strip has a
        // previous cell to clear.
        selected_List.clear();
        selected_List.add(sel_item);
        try {
            // Only the count request is started here; its result builds the page strip and then
            // loads the first page.
            Get_Near_Member_Count();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When offline, only a toast is shown and no request starts, so the strip and list stay empty.
     */
    private void Get_Near_Member_Count() {
        try {
            if (checkNetworkConnection()) {
                Get_NearMember_Count(StringDeclare.member_id, StringDeclare.Member_Gender, StringDeclare.city_id);
            } else {
                Toast.makeText(getApplicationContext(), "" + StringDeclare.No_Internet, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the count request on a background thread; only the length of the returned JSON array is
     * used, not its contents.
     */
    public void Get_NearMember_Count(final String member_id, final String gender, final String city_id) {
        class GetData extends AsyncTask<String, Void, String> {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // onPreExecute runs on the UI thread, so the progress overlay appears before the
                // request begins.
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            protected void onPostExecute(String httpResponseMsg) {
                super.onPostExecute(httpResponseMsg);
                progressBar.setVisibility(View.GONE);
                try {
                    List<Member_List_Model> member_model_temp;
                    Gson gson = new Gson();
                    // A null or empty response counts as zero members rather than failing the JSON
                    // parse.
                    if (httpResponseMsg != null && !httpResponseMsg.isEmpty()) {
                        Member_List_Model[] member_model = gson.fromJson(httpResponseMsg, Member_List_Model[].class);
                        member_model_temp = Arrays.asList(member_model);
                    } else {
                        member_model_temp = new ArrayList<>();
                    }

                    member_Count = member_model_temp.size();
                    // 50 members per page
                    pagination_Tab = (((member_Count - 1) / 50) + 1);
                    txtTagLine.setText("Page 1 / " + pagination_Tab);

                    // page_num is only appended to here and starts empty from its field
                    // initialiser.
                    for (int i = 1; i <= pagination_Tab; i++) {
                        page_num.add(String.valueOf(i));
                    }

                    int size = page_num.size();
                    // Each page cell gets 100 pixels and its own column so the strip stays a
                    // single row; for example 3 pages make a strip 300 pixels wide with 3 columns.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            size * 100,
                            LinearLayout.LayoutParams.MATCH_PARENT);
                    grid_pages.setLayoutParams(params);
                    grid_pages.setNumColumns(size);
                    pagination_adapter = new Pagination_Adapter(getApplicationContext(), page_num);
                    grid_pages.setAdapter(pagination_adapter);

                    // page_no is still 1 here, so this loads the first page.
                    Get_All_My_Near_Me();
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
                // Runs off the UI thread and writes the shared hashMap and finalResult fields.
                hashMap.put("member_id", params[0]);
                hashMap.put("gender", params[1]);
                hashMap.put("city_id", params[2]);
                finalResult = httpParse.postRequest(hashMap, All_API_Listing.Get_NearMember_Count);
                return finalResult;
            }
        }

        GetData getData = new GetData();
        getData.execute(member_id, gender, city_id);
    }

    /**
     * Sends the current page_no as text; the same connectivity guard as the count request applies.
     */
    private void Get_All_My_Near_Me() {
        try {
            if (checkNetworkConnection()) {
                Get_Near_Me(StringDeclare.member_id, StringDeclare.Member_Gender, page_no + "", StringDeclare.city_id);
            } else {
                Toast.makeText(getApplicationContext(), "" + StringDeclare.No_Internet, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches one page of nearby members; the result replaces what the list shows.
     */
    public void Get_Near_Me(final String member_id, final String gender, final String page_No, final String city_id) {
        class Get_Near_Me extends AsyncTask<String, Void, String> {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            protected void onPostExecute(String httpResponseMsg) {
                super.onPostExecute(httpResponseMsg);
                progressBar.setVisibility(View.GONE);
                try {
                    List<Member_List_Model> member_model_temp;
                    Gson gson = new Gson();
                    if (httpResponseMsg != null && !httpResponseMsg.isEmpty()) {
                        Member_List_Model[] member_model = gson.fromJson(httpResponseMsg, Member_List_Model[].class);
                        member_model_temp = Arrays.asList(member_model);
                    } else {
                        member_model_temp = new ArrayList<>();
                    }
                    // Cleared and refilled rather than reassigned, so the list object shared with
                    // the adapter and the row click handler stays the same.
                    member_near_me.clear();
                    member_near_me.addAll(member_model_temp);
                    // A new adapter is built on every result, which the per-position view types in
                    // Member_Adapter rely on.
                    Set_adapter();
                } catch (Exception e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            e.printStackTrace();
                        }
                    });
                }
            }

            @Override
            protected String doInBackground(String... params) {
                hashMap.put("member_id", params[0]);
                hashMap.put("gender", params[1]);
                // The page_No key stays in hashMap after this request and goes out with later
                // ones.
                hashMap.put("page_No", params[2]);
                hashMap.put("city_id", params[3]);
                finalResult = httpParse.postRequest(hashMap, All_API_Listing.Get_Nearby_Members);
                return finalResult;
            }
        }
        Get_Near_Me get_near_me = new Get_Near_Me();
        get_near_me.execute(member_id, gender, page_No, city_id);
    }

    /**
     * Shows the empty message when there are no rows; otherwise it replaces the page text in the
     * tag line with the row count, for example "Suggested (50)". It then builds a new
     * Member_Adapter over the same list each time, because a ListView fixes the view type count
     * when the adapter is set.
     */
    public void Set_adapter() {
        try {
            if (member_near_me.size() < 1)
                txtNoDataFound.setVisibility(View.VISIBLE);
            else {
                txtNoDataFound.setVisibility(View.GONE);
                txtTagLine.setText("Suggested (" + member_near_me.size() + ")");
            }
            member_adapter = new Member_Adapter(getApplicationContext(), member_near_me);
            listView.setAdapter(member_adapter);
            member_adapter.notifyDataSetChanged();
            member_adapter.notifyDataSetInvalidated();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a dialog with the member's name, reg id and a swipeable pager over profile_Images,
     * plus a circle indicator below it.
     */
    private void Open_View_Pager(String name, String reg_id) {
        try {
            final Dialog dialog = new Dialog(Activity_Near_Me.this);
            dialog.getWindow();
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_view_images);
            // The layout size is applied after setContentView so the dialog spans the full width
            // and wraps its content height.
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.show();

            TextView txtUserName = dialog.findViewById(R.id.txtUserName);
            TextView txtReg_Id = dialog.findViewById(R.id.txtReg_Id);
            txtUserName.setText(name);
            txtReg_Id.setText(reg_id);

            pager = dialog.findViewById(R.id.pager);
            indicator = dialog.findViewById(R.id.indicator);
            slidingImage_adapter = new SlidingImage_Adapter(getApplicationContext(), profile_Images);
            pager.setAdapter(slidingImage_adapter);
            indicator.setViewPager(pager);

            final float density = getResources().getDisplayMetrics().density;
            // Converts a 3 dp radius to pixels; at density 2.0 the dots get a 6 px radius.
            indicator.setRadius(3 * density);

            NUM_PAGES = profile_Images.size();
            currentPage = 0;
            // Shows the first image, then the post-increment leaves currentPage at 1 until the
            // listener overwrites it with the selected page.
            pager.setCurrentItem(currentPage++, true);
            // Registered on the indicator, which is bound to the pager, so page changes still
            // reach this listener.
            indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrollStateChanged(int pos) {

                }

                @Override
                public void onPageScrolled(int pos, float arg1, int arg2) {

                }

                @Override
                public void onPageSelected(int pos) {
                    currentPage = pos;
                }

            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the sender, target and status to the request endpoint. The response is ignored, and
     * the caller updates the row before the result arrives.
     */
    public void Send_Request_To_Member(final String from_id, final String to_id, final String req_status) {
        class Send_Request_To_Member extends AsyncTask<String, Void, String> {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(String httpResponseMsg) {
                super.onPostExecute(httpResponseMsg);
            }

            @Override
            protected String doInBackground(String... params) {
                hashMap.put("from_id", params[0]);
                hashMap.put("to_id", params[1]);
                hashMap.put("req_status", params[2]);
                finalResult = httpParse.postRequest(hashMap, All_API_Listing.Send_Member_Request);
                return finalResult;
            }
        }
        Send_Request_To_Member send_request_to_member = new Send_Request_To_Member();
        send_request_to_member.execute(from_id, to_id, req_status);
    }

    /**
     * Turns "feet-inches" text into a display form; for example "5-7" becomes "5' 7''". Input
     * without a hyphen throws on index 1 and is returned unchanged, and null input is returned as
     * null.
     */
    public String convert_Float_To_Height(String height) {
        try {
            String[] height_temp = height.split("\\-");
            String height_final = height_temp[0] + "' " + height_temp[1] + "''";
            return height_final;
        } catch (Exception e) {
            e.printStackTrace();
            return height;
        }
    }

    /**
     * Any menu item, including the up arrow, acts as back.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * List adapter over the current page's members; each row's data and listeners are bound once,
     * when its view is inflated.
     */
    public class Member_Adapter extends BaseAdapter {
        Context context;
        List<Member_List_Model> matching_member_models;

        List<Member_List_Model> mStringFilterList;

        public Member_Adapter(Context context, List<Member_List_Model> matching_member_models) {
            this.context = context;
            this.matching_member_models = matching_member_models;
            this.mStringFilterList = matching_member_models;
        }


        /**
         * Each row position is its own view type, so ListView only ever hands back a recycled view
         * that was built for that same position. This is why getView fills a row only when
         * convertView is null and reuses the stored row as is otherwise. The count is fixed once
         * the adapter is set, so a fresh adapter is built for every new list. An empty list still
         * has the one type that ListView requires.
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
            return matching_member_models.size();
        }

        @Override
        public Object getItem(int position) {
            return matching_member_models.get(position);
        }

        @Override
        public long getItemId(int position) {
            // indexOf compares with equals, so this matches position unless an earlier element is
            // equal to this one.
            return matching_member_models.indexOf(getItem(position));
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Binding and listener setup happen only on inflation; a recycled view is returned
            // unchanged.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.single_item_matching_member, parent, false);
                ViewHolder holder = new ViewHolder();

                holder.txtMemberId = convertView.findViewById(R.id.txtMemberId);
                holder.txtReg_Id = convertView.findViewById(R.id.txtReg_Id);
                holder.txtMember_Name = convertView.findViewById(R.id.txtMember_Name);
                holder.txtHeight_age = convertView.findViewById(R.id.txtHeight_age);
                holder.txtEducation = convertView.findViewById(R.id.txtEducation);
                holder.txt_Address = convertView.findViewById(R.id.txt_Address);
                holder.txt_Marital_Status = convertView.findViewById(R.id.txt_Marital_Status);
                holder.imgProfile = convertView.findViewById(R.id.imgProfile);
                holder.layChat = convertView.findViewById(R.id.layChat);
                holder.txtChat = convertView.findViewById(R.id.txtChat);

                holder.lay_Image_Ad = convertView.findViewById(R.id.lay_Image_Ad);
                holder.Image_Ad = convertView.findViewById(R.id.Image_Ad);
                holder.txtUrl = convertView.findViewById(R.id.txtUrl);

                holder.laySend_Request = convertView.findViewById(R.id.laySend_Request);
                holder.imgSend_Req = convertView.findViewById(R.id.imgSend_Req);
                holder.imgSent_Req = convertView.findViewById(R.id.imgSent_Req);
                holder.txtSend_Req = convertView.findViewById(R.id.txtSend_Req);
                // Captured as final so every listener below acts on this row's member.
                final Member_List_Model matching_member_model = matching_member_models.get(position);

                holder.txtMemberId.setText(matching_member_model.getMember_id());
                holder.txtReg_Id.setText(matching_member_model.getReg_id());
                holder.txtMember_Name.setText(matching_member_model.getFname() + " " + matching_member_model.getLname());
                holder.txtHeight_age.setText(matching_member_model.getAge() + " yrs; " + convert_Float_To_Height(matching_member_model.getHeight()));
                holder.txtEducation.setText(matching_member_model.getEducation());
                holder.txt_Marital_Status.setText(matching_member_model.getMarital_status_text());
                holder.txt_Address.setText(matching_member_model.getResidence_city() + ", " + matching_member_model.getState_name());

                // The placeholder shown while the picture loads depends on the signed-in member's
                // gender: "Male" shows the female image, anything else the male one.
                if (StringDeclare.Member_Gender.equals("Male")) {
                    Picasso.get()
                            .load(matching_member_model.getProfile_pic())
                            .placeholder(R.drawable.female)
                            .fit()
                            .into(holder.imgProfile);
                } else {
                    Picasso.get()
                            .load(matching_member_model.getProfile_pic())
                            .placeholder(R.drawable.male)
                            .fit()
                            .into(holder.imgProfile);
                }
                // Sent state lives only in the row's label: "Send Request" posts the request and
                // switches the label to "Request Sent", so a second tap just shows a toast.
                holder.laySend_Request.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if (checkNetworkConnection()) {
                                if (holder.txtSend_Req.getText().toString().equals("Send Request")) {
                                    // The target id is read back from the row's txtMemberId text,
                                    // which was set from the model at inflation.
                                    Send_Request_To_Member(StringDeclare.member_id, holder.txtMemberId.getText().toString().trim(), String_Define.Sent);
                                    holder.imgSend_Req.setVisibility(View.GONE);
                                    holder.imgSent_Req.setVisibility(View.VISIBLE);
                                    holder.txtSend_Req.setTextColor(Color.parseColor("#8BC34A"));
                                    holder.txtSend_Req.setText("Request Sent");
                                } else {
                                    Toast.makeText(getApplicationContext(), "Request Already Sent", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(getApplicationContext(), "" + StringDeclare.No_Internet, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                // Before opening chat, stores the member id and the full name, including the
                // middle name, in static StringDeclare fields.
                holder.layChat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if (checkNetworkConnection()) {
                                StringDeclare.sel_mem_id = matching_member_model.getMember_id();
                                StringDeclare.sel_mem_name = matching_member_model.getFname() + " " + matching_member_model.getMname() + " " + matching_member_model.getLname();
                                Intent intent = new Intent(getApplicationContext(), Activity_Chat.class);
                                startActivity(intent);
                            } else {
                                Toast.makeText(getApplicationContext(), "" + StringDeclare.No_Internet, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                // Fills the shared profile_Images with this member's three picture URLs before the
                // dialog's pager adapter reads them.
                holder.imgProfile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        profile_Images.clear();
                        profile_Images.add(matching_member_model.getProfile_pic());
                        profile_Images.add(matching_member_model.getProfile_pic1());
                        profile_Images.add(matching_member_model.getProfile_pic2());
                        Open_View_Pager(matching_member_model.getFname() + " " + matching_member_model.getLname(), matching_member_model.getReg_id());
                    }
                });
                try {
                    // Zero-based rows 5, 10, 15, 20 and 25 carry an inline banner. Banners are
                    // taken in the order rows are first inflated: scrolling down, row 5 gets
                    // slider_model[0] and row 10 gets [1]. Any failure here is caught and printed
                    // so the rest of the row still renders.
                    if (position == 5 || position == 10 || position == 15 || position == 20 || position == 25) {
                        holder.lay_Image_Ad.setVisibility(View.VISIBLE);
                        Picasso.get().load(Activity_Splash_Screen.slider_model.get(ad_position).getBanner_Image_Url())
                                .placeholder(R.drawable.app_icon).fit().centerInside().into(holder.Image_Ad);
                        holder.txtUrl.setText(Activity_Splash_Screen.slider_model.get(ad_position).getUrl_Link());
                        ad_position = ad_position + 1;
                    }else{
                        holder.lay_Image_Ad.setVisibility(View.GONE);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                // The link is read from txtUrl when tapped, so it matches whichever banner this
                // row received.
                holder.Image_Ad.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Uri webpage = Uri.parse(holder.txtUrl.getText().toString());
                        Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
                        startActivity(intent);
                    }
                });


            } else {
                ViewHolder mainViewHolder = (ViewHolder) convertView.getTag();
            }
            return convertView;
        }
    }

    /**
     * Groups a row's views so the listeners created in getView can reach and update them.
     */
    private class ViewHolder {
        TextView txtSend_Req, txtMember_Name, txt_Address, txtHeight_age, txtEducation, txtChat;
        TextView txtMemberId, txtReg_Id, txt_Marital_Status;
        ImageView imgProfile, Image_Ad, imgSend_Req, imgSent_Req;
        RelativeLayout layChat, laySend_Request, lay_Image_Ad;
        private TextView txtUrl;

    }

    /**
     * Returns true only when an active network exists and reports itself connected; it is checked
     * before the count, page, request and chat actions.
     */
    private boolean checkNetworkConnection() {
        ConnectivityManager connMgr = (ConnectivityManager) this
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
