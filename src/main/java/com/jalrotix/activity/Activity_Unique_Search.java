/*
 * Runs a member search screen: the user either types free text or picks one filter (city,
 * education, occupation, registration id, birth year, or one of two fixed marital flags) from a
 * grid, and the matching members are listed page by page with banner rows mixed in. Each search
 * first posts the filter to a count endpoint, and the length of the returned array sets up the
 * page-tab grid. That callback then posts the same filter with a page number to fetch the rows.
 * The active filter lives in eight string fields, with "-" for every filter not in use, so
 * page-tab clicks can resend it; each search path sets exactly one of them. Option lists for the
 * pick dialogs are fetched once at start into per-filter caches. All requests are AsyncTasks that
 * share one HashMap and toggle one progress bar, which the filter dialog and reset treat as a busy
 * flag.
 */
package com.jalrotix.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.jalrotix.adapter.Options_Adapter;
import com.jalrotix.adapter.Pagination_Adapter;
import com.jalrotix.adapter.SlidingImage_Adapter;
import com.jalrotix.method.String_Define;
import com.jalrotix.model.Filter_Model;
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
import java.util.Locale;

public class Activity_Unique_Search extends AppCompatActivity {

    /**
     * listView shows the result rows; listView_Search is reassigned to the list inside each option
     * dialog that Open_Dialog_Box builds.
     */
    private ListView listView, listView_Search;
    private AutoCompleteTextView etxSearch;
    private TextView txtTagLine, txt_Search, txt_Sel_param, txt_NoFound;
    private AdView mAdView;
    ImageView imgClear;
    private GridView grid_param, grid_pages;
    /**
     * Adapter for the seven filter names shown in grid_param; its positions 0 to 6 are the values
     * sel_parameter takes.
     */
    private Search_Param_Adapter search_param_adapter;
    private Pagination_Adapter pagination_adapter;
    private ProgressBar progressBar;
    /**
     * member_Count is the size of the array returned by the count request, and pagination_Tab is
     * the number of page tabs derived from it.
     */
    private int pagination_Tab, member_Count;
    /**
     * One HttpParse instance performs every POST on this screen; its postRequest is called from
     * doInBackground, so it runs off the UI thread.
     */
    HttpParse httpParse = new HttpParse();
    /**
     * Request body shared by every request on this screen. Each task writes only its own keys
     * before posting, so keys written by an earlier request stay in the map.
     */
    HashMap<String, String> hashMap = new HashMap<>();
    /**
     * Holds the raw response of whichever request finished its background work most recently; each
     * task also returns it to its own onPostExecute.
     */
    String finalResult;
    /**
     * Page number sent with the row request; the count callback sets it to 1 and a page-tab click
     * sets it from the tab label.
     */
    private int page_no = 1;
    private Matching_Member_Adapter member_list_adapter;
    /**
     * Current filter state. A new search writes all eight fields, setting one to the chosen value
     * and the rest to "-", and page-tab clicks resend these fields unchanged.
     */
    private String parameter = "-", education_id = "-", occupation_id = "-", city_id = "-", reg_id = "-", birth_year = "-",
            divorcee = "-", widow = "-";
    /**
     * Index of the grid item last picked: 0 to 6 follow the order in Set_Parameters, and -1 means
     * free-text search or nothing picked.
     */
    int sel_parameter = -1;
    Options_Adapter options_adapter;
    /**
     * Grid position that selected_List is reset to whenever a new search or a reset starts.
     */
    private int sel_item = 0;

    /**
     * State of the image pager in Open_View_Pager: currentPage follows the page the user swipes
     * to, and NUM_PAGES is the number of image URLs.
     */
    private int currentPage = 0, NUM_PAGES = 0;
    SlidingImage_Adapter slidingImage_adapter;
    /**
     * Index into the splash screen's slider list for the next banner row; it advances once per
     * banner row built and goes back to 0 on a page change or a reset.
     */
    private int ad_position = 0;

    /**
     * History of highlighted page-tab positions; only the last element is read, to clear the
     * previous highlight before a new tab is highlighted.
     */
    private ArrayList<Integer> selected_List = new ArrayList<>();

    private ViewPager pager;
    private CirclePageIndicator indicator;

    /**
     * Option caches for the city, education, occupation, registration-id and birth-year dialogs;
     * each one is filled by its own request in Get_Filter_Parameters.
     */
    private List<Filter_Model> City_Name = new ArrayList<>();
    private List<Filter_Model> Edu_Name = new ArrayList<>();
    private List<Filter_Model> Occ_Name = new ArrayList<>();
    private List<Filter_Model> Reg_Id = new ArrayList<>();
    private List<Filter_Model> Birth_Year = new ArrayList<>();
    /**
     * Working list for the open option dialog; it is cleared and refilled from one cache each time
     * a dialog opens, and the click handlers index into it.
     */
    private List<Filter_Model> Options_Menu = new ArrayList<>();
    /**
     * Rows of the current result page. Matching_Member_Adapter keeps this same list, so clearing
     * it and notifying the adapter empties the list on screen.
     */
    private List<Member_List_Model> all_member_models = new ArrayList<>();
    /**
     * Image URLs for the pager dialog; a tap on a profile picture refills it with that member's
     * three pictures.
     */
    private ArrayList<String> profile_Images = new ArrayList<>();
    /**
     * Page-tab labels "1" to "n" for grid_pages; it is cleared before each count request so that
     * tabs from an earlier search are not kept.
     */
    private ArrayList<String> page_num = new ArrayList<>();
    /**
     * Labels for grid_param, in the order that maps a grid position to sel_parameter and so to a
     * branch of Open_Dialog_Box.
     */
    private ArrayList<String> parameter_model = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unique_search);
        // FLAG_SECURE stops the window content from appearing in screenshots and on non-secure
        // displays.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();

        // The banner view is made visible only after an ad has loaded; the close and open
        // callbacks do nothing.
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

        listView = findViewById(R.id.listView);
        grid_param = findViewById(R.id.grid_param);
        progressBar = findViewById(R.id.progressBar);
        txt_NoFound = findViewById(R.id.txt_NoFound);
        etxSearch = findViewById(R.id.etxSearch);
        imgClear = findViewById(R.id.imgClear);
        txtTagLine = findViewById(R.id.txtTagLine);
        txt_Search = findViewById(R.id.txt_Search);
        txt_Sel_param = findViewById(R.id.txt_Sel_param);
        grid_pages = findViewById(R.id.grid_pages);

        grid_param.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                txt_Sel_param.setVisibility(View.VISIBLE);
                // Positions 0 to 6 copy straight into sel_parameter; any other position leaves the
                // previous value in place. Open_Dialog_Box then either shows a pick list or runs
                // the search right away.
                if (position == 0) {
                    sel_parameter = 0;
                } else if (position == 1) {
                    sel_parameter = 1;
                } else if (position == 2) {
                    sel_parameter = 2;
                } else if (position == 3) {
                    sel_parameter = 3;
                } else if (position == 4) {
                    sel_parameter = 4;
                } else if (position == 5) {
                    sel_parameter = 5;
                } else if (position == 6) {
                    sel_parameter = 6;
                }
                Open_Dialog_Box();
            }
        });

        txt_Search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // getCurrentFocus() can return null when no view has focus; the catch absorbs
                    // the resulting exception so that the search still goes ahead.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Service.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // The button is shown only once the text is longer than two characters, but an
                    // empty field is also rejected here, in which case only the grid selection is
                    // cleared.
                    if (etxSearch.getText().toString().length() > 0) {
                        if (checkNetworkConnection()) {

                            // A free-text search replaces any grid filter, so every id field is
                            // set back to "-" and only parameter carries the lower-cased text. For
                            // example, typing "ABC" sends parameter "abc" with the other seven
                            // fields set to "-".
                            sel_parameter = -1;

                            txt_Sel_param.setText("Selected Value : " + etxSearch.getText().toString().toLowerCase(Locale.getDefault()));

                            city_id = "-";
                            education_id = "-";
                            occupation_id = "-";
                            reg_id = "-";
                            birth_year = "-";
                            divorcee = "-";
                            widow = "-";
                            parameter = etxSearch.getText().toString().toLowerCase(Locale.getDefault());

                            // Starts the count request, whose callback then fetches page 1 of the
                            // rows.
                            Get_Filter_Member_Count(etxSearch.getText().toString().toLowerCase(Locale.getDefault()), city_id, education_id, occupation_id, reg_id, birth_year, divorcee, widow);
                        } else {
                            Toast.makeText(getApplicationContext(), "" + StringDeclare.No_Internet, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        sel_parameter = -1;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        etxSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: with "ab" the search button and the selected-value label are hidden,
                // and with "abc" they are shown. The clear icon is set visible in both branches.
                if (etxSearch.getText().toString().length() > 2) {
                    txt_Search.setVisibility(View.VISIBLE);
                    txt_Sel_param.setVisibility(View.VISIBLE);
                    imgClear.setVisibility(View.VISIBLE);
                } else {
                    txt_Search.setVisibility(View.GONE);
                    imgClear.setVisibility(View.VISIBLE);
                    txt_Sel_param.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The clear icon runs the same full reset as the reset menu item.
        imgClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Reset_page();
            }
        });

        // Starts the page-tab history at position 0 so that the first tab click has an entry to
        // clear.
        selected_List.clear();
        selected_List.add(sel_item);

        grid_pages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Clears the highlight on the tab recorded last, then records and highlights the
                // tapped one. getChildAt indexes the grid's current child views.
                grid_pages.getChildAt(selected_List.get(selected_List.size() - 1)).setBackgroundColor(Color.parseColor("#FFFFFF"));

                selected_List.add(position);
                // The tab label, not the position, sets the page number; for example, position 2
                // has the label "3" and sends page "3".
                page_no = Integer.parseInt(page_num.get(position));
                grid_pages.getChildAt(position).setBackgroundColor(Color.parseColor("#551A8B"));

                // A new page starts its banner rows again from the first slider entry.
                ad_position = 0;
                // Only the row request is sent here; the tab grid stays as the count request built
                // it.
                Search_Filter(parameter, city_id, education_id, occupation_id, reg_id, birth_year, divorcee, widow, "" + page_no);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The member id is passed to the profile screen through the static
                // StringDeclare.sel_mem_id; the Intent has no extras.
                StringDeclare.sel_mem_id = all_member_models.get(position).getMember_id();
                Intent intent = new Intent(getApplicationContext(), Activity_Sel_Profile.class);
                startActivity(intent);
            }
        });

        // The grid labels are set up first, then the five option lists are requested for the
        // filter dialogs.
        Set_Parameters();
        Get_Filter_Parameters();
    }

    /**
     * Clears the five option caches and then fires one request per cache. execute() queues these
     * AsyncTasks on the serial executor, so they run one after another and each one appends to its
     * own cache when it finishes.
     */
    private void Get_Filter_Parameters() {
        try {
            if (checkNetworkConnection()) {
                City_Name.clear();
                Edu_Name.clear();
                Occ_Name.clear();
                Reg_Id.clear();
                Birth_Year.clear();

                Get_City(StringDeclare.member_id, StringDeclare.Member_Gender);
                Get_Education(StringDeclare.member_id, StringDeclare.Member_Gender);
                Get_Occupation(StringDeclare.member_id, StringDeclare.Member_Gender);
                Get_Birth_Year(StringDeclare.member_id, StringDeclare.Member_Gender);
                Get_Member_Reg_Id(StringDeclare.member_id, StringDeclare.Member_Gender);
            } else {
                Toast.makeText(getApplicationContext(), "" + StringDeclare.No_Internet, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts a new search: it clears the page-tab history and labels and then requests the count.
     * Clearing first matters because the count callback appends tab labels to page_num.
     */
    private void Get_Filter_Member_Count(String parameter, String city_id, String education_id,
                                         String occupation_id, String reg_id, String birth_year, String divorcee, String widow) {
        try {
            if (checkNetworkConnection()) {

                selected_List.clear();
                selected_List.add(sel_item);

                page_num.clear();
                Get_Searched_Data_Count(parameter, city_id, education_id, occupation_id, StringDeclare.member_id,
                        StringDeclare.Member_Gender, reg_id, birth_year, divorcee, widow);
            } else {
                Toast.makeText(getApplicationContext(), "" + StringDeclare.No_Internet, Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches one page of rows for the given filter and logs the full filter, including the
     * logged-in member id and gender, under the tag FILTER_PARAM.
     */
    private void Search_Filter(String parameter, String city_id, String education_id,
                               String occupation_id, String reg_id, String birth_year, String divorcee, String widow, String page_no) {
        try {
            if (checkNetworkConnection()) {
                Get_Searched_Data_Result(parameter, city_id, education_id, occupation_id, StringDeclare.member_id,
                        StringDeclare.Member_Gender, reg_id, birth_year, divorcee, widow, page_no);

                Log.d("FILTER_PARAM", parameter + "\n" + city_id + "\n" + education_id + "\n" + occupation_id + "\n" + StringDeclare.member_id + "\n" + StringDeclare.Member_Gender + "\n" + reg_id + "\n" + birth_year + "\n" + divorcee + "\n" + widow);
            } else {
                Toast.makeText(getApplicationContext(), "" + StringDeclare.No_Internet, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The order of these labels fixes the meaning of each grid position: 0 city, 1 education, 2
     * occupation, 3 member id, 4 birth year, 5 divorcee, 6 widow.
     */
    private void Set_Parameters() {
        try {
            parameter_model.add("CITY");
            parameter_model.add("EDUCATION");
            parameter_model.add("OCCUPATION");
            parameter_model.add("MEMBER ID");
            parameter_model.add("BIRTH YEAR");
            parameter_model.add("DIVORCEE");
            parameter_model.add("WIDOW");


            search_param_adapter = new Search_Param_Adapter(getApplicationContext(), parameter_model);
            grid_param.setAdapter(search_param_adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * First step of a search. It posts the filter to the count endpoint, builds the page tabs from
     * the number of array elements in the reply, and then chains into the row request for page_no,
     * which is always 1 at that point.
     */
    @SuppressLint("StaticFieldLeak")
    public void Get_Searched_Data_Count(final String parameter, final String city_id, final String education_id, final String occupation_id, final String member_id,
                                        final String gender, final String reg_id, final String birth_year, final String divorcee, final String widow) {

        // Local AsyncTask: onPreExecute and onPostExecute run on the UI thread, and doInBackground
        // runs the blocking POST on a worker thread.
        class Get_Data extends AsyncTask<String, Void, String> {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                progressBar.setVisibility(View.GONE);

                try {
                    List<Member_List_Model> matching_member_models = new ArrayList<>();
                    // A null or empty reply is treated as zero members, which hides the tab grid
                    // and still goes on to request page 1.
                    if (result != null && !result.isEmpty()) {
                        Gson gson = new Gson();
                        Member_List_Model[] matching_member_model = gson.fromJson(result, Member_List_Model[].class);
                        matching_member_models = Arrays.asList(matching_member_model);
                    }

                    // The count is the number of elements in the returned JSON array, parsed as
                    // member models.
                    member_Count = matching_member_models.size();

                    // 50 members per page
                    if (member_Count >= 50) {
                        grid_pages.setVisibility(View.VISIBLE);
                        page_no = 1;
                        // One tab per 50 members or part of 50. Below 50 no tab grid is shown.
                        pagination_Tab = ((member_Count - 1) / 50) + 1;

                        // Worked example: 120 members gives (119 / 50) + 1 = 3 tabs labelled "1",
                        // "2", "3", and exactly 50 members gives one tab.
                        for (int i = 1; i <= pagination_Tab; i++) {
                            page_num.add(String.valueOf(i));
                        }
                        int siz = page_num.size();
                        // Each tab gets 100 pixels of width and one column, so the grid lays out
                        // as a single row; three tabs make it 300 pixels wide.
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(siz * 100, LinearLayout.LayoutParams.MATCH_PARENT);
                        grid_pages.setLayoutParams(lp);
                        grid_pages.setNumColumns(siz);

                        pagination_adapter = new Pagination_Adapter(getApplicationContext(), page_num);
                        grid_pages.setAdapter(pagination_adapter);
                    } else {
                        page_no = 1;
                        grid_pages.setVisibility(View.GONE);
                    }

                    // Runs here rather than after execute() so that the rows are requested only
                    // after page_no and the tabs are set.
                    Search_Filter(parameter, city_id, education_id, occupation_id, reg_id, birth_year, divorcee, widow, "" + page_no);

                } catch (final Exception e) {
                    // onPostExecute already runs on the UI thread; this only prints the stack
                    // trace of a parse or view error.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            e.printStackTrace();
                        }
                    });
                }
            }

            @Override
            protected String doInBackground(String... params) {
                // The order of the values in params matches the order of the arguments passed to
                // execute() below, which is the same as the method's own parameter order.
                hashMap.put("parameter", params[0]);
                hashMap.put("city_id", params[1]);
                hashMap.put("education_id", params[2]);
                hashMap.put("occupation_id", params[3]);
                hashMap.put("member_id", params[4]);
                hashMap.put("gender", params[5]);
                hashMap.put("reg_id", params[6]);
                hashMap.put("birth_year", params[7]);
                hashMap.put("divorcee", params[8]);
                hashMap.put("widow", params[9]);

                finalResult = httpParse.postRequest(hashMap, All_API_Listing.Filtered_Mem_Count);
                return finalResult;
            }
        }
        Get_Data get_data = new Get_Data();
        get_data.execute(parameter, city_id, education_id, occupation_id, member_id, gender, reg_id, birth_year, divorcee, widow);
    }

    /**
     * Second step of a search. It posts the filter plus a page number, replaces the contents of
     * all_member_models with the reply, and shows the rows through a new Matching_Member_Adapter.
     */
    @SuppressLint("StaticFieldLeak")
    public void Get_Searched_Data_Result(final String parameter, final String city_id, final String education_id, final String occupation_id, final String member_id,
                                         final String gender, final String reg_id, final String birth_year, final String divorcee, final String widow, final String page_no) {

        class Get_Data extends AsyncTask<String, Void, String> {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                progressBar.setVisibility(View.GONE);

                try {
                    List<Member_List_Model> matching_member_models = new ArrayList<>();
                    // Gson maps the reply onto an array of Member_List_Model; a null or empty
                    // reply leaves the list empty and shows the no-results text.
                    if (result != null && !result.isEmpty()) {
                        Gson gson = new Gson();
                        Member_List_Model[] matching_member_model = gson.fromJson(result, Member_List_Model[].class);
                        matching_member_models = Arrays.asList(matching_member_model);
                    }
                    // The list is cleared and refilled rather than replaced, because the adapter
                    // and the row click handler both hold this same list object.
                    all_member_models.clear();
                    all_member_models.addAll(matching_member_models);

                    try {
                        // The "Result (n)" tagline is set only when there are rows; with no rows
                        // it keeps whatever text it had before.
                        if (all_member_models.size() < 1) {
                            txt_NoFound.setVisibility(View.VISIBLE);
                        } else {
                            txt_NoFound.setVisibility(View.GONE);
                            txtTagLine.setText("Result (" + all_member_models.size() + ")");
                        }

                        // A new adapter is built for each page, so views from the previous page
                        // are not reused.
                        member_list_adapter = new Matching_Member_Adapter(getApplicationContext(), all_member_models);
                        listView.setAdapter(member_list_adapter);
                        member_list_adapter.notifyDataSetChanged();
                        member_list_adapter.notifyDataSetInvalidated();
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
                hashMap.put("parameter", params[0]);
                hashMap.put("city_id", params[1]);
                hashMap.put("education_id", params[2]);
                hashMap.put("occupation_id", params[3]);
                hashMap.put("member_id", params[4]);
                hashMap.put("gender", params[5]);
                hashMap.put("reg_id", params[6]);
                hashMap.put("birth_year", params[7]);
                hashMap.put("divorcee", params[8]);
                hashMap.put("widow", params[9]);
                // Only the row request adds the page key, "page_No", to the shared map.
                hashMap.put("page_No", params[10]);

                finalResult = httpParse.postRequest(hashMap, All_API_Listing.Get_Filtered_Data);
                return finalResult;
            }
        }
        Get_Data get_data = new Get_Data();
        get_data.execute(parameter, city_id, education_id, occupation_id, member_id, gender, reg_id, birth_year, divorcee, widow, page_no);
    }

    /**
     * Returns true only when an active network exists and reports itself connected;
     * getActiveNetworkInfo returns null when there is no default network.
     */
    private boolean checkNetworkConnection() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnected());
    }

    @Override
    public void onBackPressed() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Service.INPUT_METHOD_SERVICE);
            // If nothing has focus, getCurrentFocus() returns null and the catch lets finish()
            // still run.
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Activity_Unique_Search.this.finish();
    }

    /**
     * Fetches the city options for the filter dialog and appends them to City_Name. The education,
     * occupation, registration-id and birth-year loaders below follow the same pattern with their
     * own endpoint and cache.
     */
    @SuppressLint("StaticFieldLeak")
    public void Get_City(final String member_id, final String gender) {

        class Get_Data extends AsyncTask<String, Void, String> {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                progressBar.setVisibility(View.GONE);

                try {
                    List<Filter_Model> options = new ArrayList<>();
                    if (result != null && !result.isEmpty()) {
                        Gson gson = new Gson();
                        Filter_Model[] option_array = gson.fromJson(result, Filter_Model[].class);
                        options = Arrays.asList(option_array);
                    }

                    // Appends to the cache; Get_Filter_Parameters clears it beforehand, so a
                    // second load does not duplicate the entries.
                    City_Name.addAll(options);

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
                // Only the logged-in member id and gender are sent, so the option list is fetched
                // for that member and gender.
                hashMap.put("member_id", params[0]);
                hashMap.put("gender", params[1]);

                finalResult = httpParse.postRequest(hashMap, All_API_Listing.Get_Used_Cities);
                return finalResult;
            }
        }
        Get_Data get_data = new Get_Data();
        get_data.execute(member_id, gender);
    }

    /**
     * Loads the education options into Edu_Name, using the same flow as Get_City.
     */
    @SuppressLint("StaticFieldLeak")
    public void Get_Education(final String member_id, final String gender) {

        class Get_Data extends AsyncTask<String, Void, String> {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                progressBar.setVisibility(View.GONE);

                try {
                    List<Filter_Model> options = new ArrayList<>();
                    if (result != null && !result.isEmpty()) {
                        Gson gson = new Gson();
                        Filter_Model[] option_array = gson.fromJson(result, Filter_Model[].class);
                        options = Arrays.asList(option_array);
                    }
                    Edu_Name.addAll(options);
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
                hashMap.put("member_id", params[0]);
                hashMap.put("gender", params[1]);

                finalResult = httpParse.postRequest(hashMap, All_API_Listing.Get_Used_Education);
                return finalResult;
            }
        }
        Get_Data get_data = new Get_Data();
        get_data.execute(member_id, gender);
    }

    /**
     * Loads the occupation options into Occ_Name, using the same flow as Get_City.
     */
    @SuppressLint("StaticFieldLeak")
    public void Get_Occupation(final String member_id, final String gender) {

        class Get_Data extends AsyncTask<String, Void, String> {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                progressBar.setVisibility(View.GONE);

                try {
                    List<Filter_Model> options = new ArrayList<>();
                    if (result != null && !result.isEmpty()) {
                        Gson gson = new Gson();
                        Filter_Model[] option_array = gson.fromJson(result, Filter_Model[].class);
                        options = Arrays.asList(option_array);
                    }
                    Occ_Name.addAll(options);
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
                hashMap.put("member_id", params[0]);
                hashMap.put("gender", params[1]);

                finalResult = httpParse.postRequest(hashMap, All_API_Listing.Get_Used_Occupation);
                return finalResult;
            }
        }
        Get_Data get_data = new Get_Data();
        get_data.execute(member_id, gender);
    }

    /**
     * Loads the registration-id options into Reg_Id, using the same flow as Get_City.
     */
    @SuppressLint("StaticFieldLeak")
    public void Get_Member_Reg_Id(final String member_id, final String gender) {

        class Get_Data extends AsyncTask<String, Void, String> {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                progressBar.setVisibility(View.GONE);

                try {
                    List<Filter_Model> options = new ArrayList<>();
                    if (result != null && !result.isEmpty()) {
                        Gson gson = new Gson();
                        Filter_Model[] option_array = gson.fromJson(result, Filter_Model[].class);
                        options = Arrays.asList(option_array);
                    }
                    Reg_Id.addAll(options);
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
                hashMap.put("member_id", params[0]);
                hashMap.put("gender", params[1]);

                finalResult = httpParse.postRequest(hashMap, All_API_Listing.Get_Reg_Id);
                return finalResult;
            }
        }
        Get_Data get_data = new Get_Data();
        get_data.execute(member_id, gender);
    }

    /**
     * Loads the birth-year options into Birth_Year, using the same flow as Get_City.
     */
    @SuppressLint("StaticFieldLeak")
    public void Get_Birth_Year(final String member_id, final String gender) {

        class Get_Data extends AsyncTask<String, Void, String> {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                progressBar.setVisibility(View.GONE);

                try {
                    List<Filter_Model> options = new ArrayList<>();
                    if (result != null && !result.isEmpty()) {
                        Gson gson = new Gson();
                        Filter_Model[] option_array = gson.fromJson(result, Filter_Model[].class);
                        options = Arrays.asList(option_array);
                    }
                    Birth_Year.addAll(options);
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
                hashMap.put("member_id", params[0]);
                hashMap.put("gender", params[1]);

                finalResult = httpParse.postRequest(hashMap, All_API_Listing.Get_Birth_Year);
                return finalResult;
            }
        }
        Get_Data get_data = new Get_Data();
        get_data.execute(member_id, gender);
    }

    /**
     * Acts on sel_parameter. Values 0 to 4 open a full-screen pick list built from the matching
     * cache, and picking an item starts a search; 5 and 6 start a search at once with a fixed
     * value; -1 does nothing.
     */
    public void Open_Dialog_Box() {
        // Nothing happens while the progress bar is shown, which each request's onPreExecute does
        // and its onPostExecute undoes; this keeps a dialog from opening on caches that are still
        // loading.
        if (progressBar.getVisibility() == View.GONE) {
            try {
                if (sel_parameter == 0 || sel_parameter == 1 || sel_parameter == 2 || sel_parameter == 3 || sel_parameter == 4) {
                    final Dialog dialog = new Dialog(Activity_Unique_Search.this);
                    dialog.getWindow();
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_search_options_new);
                    // The layout must be set after setContentView, so the dialog fills the screen
                    // in both directions.
                    dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    dialog.show();

                    final AutoCompleteTextView etxSearchBar = dialog.findViewById(R.id.etxSearchBar);
                    ImageView imgCancel = dialog.findViewById(R.id.imgCancel);
                    listView_Search = dialog.findViewById(R.id.listView);

                    // Cleared before the branch below refills it from one cache, so options from a
                    // previous dialog do not carry over.
                    Options_Menu.clear();

                    etxSearchBar.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            // Each edit passes the lower-cased text to the adapter's filter.
                            // options_adapter is assigned in the branch below before the dialog
                            // can receive input.
                            String text = etxSearchBar.getText().toString().toLowerCase(Locale.getDefault());
                            options_adapter.filter(text);

                        }
                    });

                    // Cancelling closes the dialog and leaves the current filter and results
                    // unchanged.
                    imgCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });


                    // Each branch copies one cache into Options_Menu, shows it, and sets a click
                    // handler. The handler writes the picked item into one filter field, sets the
                    // other seven to "-", and starts a new search.
                    if (sel_parameter == 0) {

                        Options_Menu.addAll(City_Name);
                        options_adapter = new Options_Adapter(getApplicationContext(), Options_Menu);
                        listView_Search.setAdapter(options_adapter);

                        listView_Search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // City, education and occupation send the option's id; the label
                                // shown in txt_Sel_param is the option's value.
                                final String id_Code = Options_Menu.get(position).getId();
                                final String match = Options_Menu.get(position).getValue();

                                txt_Sel_param.setText("Selected City : " + match);

                                if (checkNetworkConnection()) {
                                    parameter = "-";
                                    city_id = id_Code;
                                    education_id = "-";
                                    occupation_id = "-";
                                    reg_id = "-";
                                    birth_year = "-";
                                    divorcee = "-";
                                    widow = "-";

                                    // Starts the count request, which in turn loads page 1 of the
                                    // rows.
                                    Get_Filter_Member_Count(parameter, city_id, education_id, occupation_id, reg_id, birth_year, divorcee, widow);
                                } else {
                                    Toast.makeText(getApplicationContext(), "" + StringDeclare.No_Internet, Toast.LENGTH_SHORT).show();
                                }
                                // The dialog closes whether or not the search was started.
                                dialog.dismiss();
                            }
                        });
                    } else if (sel_parameter == 1) {
                        // Education branch: only education_id carries the picked id.
                        Options_Menu.addAll(Edu_Name);

                        options_adapter = new Options_Adapter(getApplicationContext(), Options_Menu);
                        listView_Search.setAdapter(options_adapter);

                        listView_Search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                final String id_Code = Options_Menu.get(position).getId();
                                final String match = Options_Menu.get(position).getValue();

                                txt_Sel_param.setText("Selected Education : " + match);

                                if (checkNetworkConnection()) {
                                    parameter = "-";
                                    city_id = "-";
                                    education_id = id_Code;
                                    occupation_id = "-";
                                    reg_id = "-";
                                    birth_year = "-";
                                    divorcee = "-";
                                    widow = "-";

                                    Get_Filter_Member_Count(parameter, city_id, education_id, occupation_id, reg_id, birth_year, divorcee, widow);
                                } else {
                                    Toast.makeText(getApplicationContext(), "" + StringDeclare.No_Internet, Toast.LENGTH_SHORT).show();
                                }
                                dialog.dismiss();
                            }
                        });
                    } else if (sel_parameter == 2) {
                        // Occupation branch: only occupation_id carries the picked id.
                        Options_Menu.addAll(Occ_Name);

                        options_adapter = new Options_Adapter(getApplicationContext(), Options_Menu);
                        listView_Search.setAdapter(options_adapter);

                        listView_Search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                final String id_Code = Options_Menu.get(position).getId();
                                final String match = Options_Menu.get(position).getValue();

                                txt_Sel_param.setText("Selected Occupation : " + match);

                                if (checkNetworkConnection()) {
                                    parameter = "-";
                                    city_id = "-";
                                    education_id = "-";
                                    occupation_id = id_Code;
                                    reg_id = "-";
                                    birth_year = "-";
                                    divorcee = "-";
                                    widow = "-";

                                    Get_Filter_Member_Count(parameter, city_id, education_id, occupation_id, reg_id, birth_year, divorcee, widow);
                                } else {
                                    Toast.makeText(getApplicationContext(), "" + StringDeclare.No_Internet, Toast.LENGTH_SHORT).show();
                                }
                                dialog.dismiss();
                            }
                        });
                    } else if (sel_parameter == 3) {
                        // Registration-id branch: reg_id is taken from the option's value, the
                        // same string that is shown as the label.
                        Options_Menu.addAll(Reg_Id);

                        options_adapter = new Options_Adapter(getApplicationContext(), Options_Menu);
                        listView_Search.setAdapter(options_adapter);

                        listView_Search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                final String id_Code = Options_Menu.get(position).getValue();
                                final String match = Options_Menu.get(position).getValue();

                                txt_Sel_param.setText("Selected Reg ID : " + match);

                                if (checkNetworkConnection()) {
                                    parameter = "-";
                                    city_id = "-";
                                    education_id = "-";
                                    occupation_id = "-";
                                    reg_id = id_Code;
                                    birth_year = "-";
                                    divorcee = "-";
                                    widow = "-";

                                    Get_Filter_Member_Count(parameter, city_id, education_id, occupation_id, reg_id, birth_year, divorcee, widow);
                                } else {
                                    Toast.makeText(getApplicationContext(), "" + StringDeclare.No_Internet, Toast.LENGTH_SHORT).show();
                                }
                                dialog.dismiss();
                            }
                        });
                    } else if (sel_parameter == 4) {
                        // Birth-year branch: birth_year is taken from the option's value, as with
                        // the registration id.
                        Options_Menu.addAll(Birth_Year);

                        options_adapter = new Options_Adapter(getApplicationContext(), Options_Menu);
                        listView_Search.setAdapter(options_adapter);

                        listView_Search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                final String id_Code = Options_Menu.get(position).getValue();
                                final String match = Options_Menu.get(position).getValue();

                                txt_Sel_param.setText("Selected Birth Year : " + match);

                                if (checkNetworkConnection()) {
                                    parameter = "-";
                                    city_id = "-";
                                    education_id = "-";
                                    occupation_id = "-";
                                    reg_id = "-";
                                    birth_year = id_Code;
                                    divorcee = "-";
                                    widow = "-";

                                    Get_Filter_Member_Count(parameter, city_id, education_id, occupation_id, reg_id, birth_year, divorcee, widow);
                                } else {
                                    Toast.makeText(getApplicationContext(), "" + StringDeclare.No_Internet, Toast.LENGTH_SHORT).show();
                                }
                                dialog.dismiss();
                            }
                        });
                    }
                    // Shown again after the list and its handlers are set up; the dialog was
                    // already shown before the views were looked up.
                    dialog.show();
                } else if (sel_parameter == 5) {
                    txt_Sel_param.setText("Selected  : Divorcee");

                    if (checkNetworkConnection()) {
                        parameter = "-";
                        city_id = "-";
                        education_id = "-";
                        occupation_id = "-";
                        reg_id = "-";
                        birth_year = "-";
                        divorcee = "3";
                        widow = "-";

                        Get_Filter_Member_Count(parameter, city_id, education_id, occupation_id, reg_id, birth_year, divorcee, widow);
                    } else {
                        Toast.makeText(getApplicationContext(), "" + StringDeclare.No_Internet, Toast.LENGTH_SHORT).show();
                    }
                } else if (sel_parameter == 6) {
                    txt_Sel_param.setText("Selected  : Widow");

                    if (checkNetworkConnection()) {
                        parameter = "-";
                        city_id = "-";
                        education_id = "-";
                        occupation_id = "-";
                        reg_id = "-";
                        birth_year = "-";
                        divorcee = "-";
                        // Widow search: only the widow field is set, to "4", and divorcee goes
                        // back to "-".
                        widow = "4";

                        Get_Filter_Member_Count(parameter, city_id, education_id, occupation_id, reg_id, birth_year, divorcee, widow);
                    } else {
                        Toast.makeText(getApplicationContext(), "" + StringDeclare.No_Internet, Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_reset, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The reset item clears the screen and returns true. Any other item, including the up
        // arrow enabled in onCreate, closes the screen and returns false.
        if (item.getItemId() == R.id.action_reset) {
            Reset_page();
        } else {
            onBackPressed();
            return false;
        }
        return true;
    }

    /**
     * Returns the screen to its starting state: the search text, selected filter, result rows,
     * page tabs and banner index are cleared. This is skipped while a request shows the progress
     * bar.
     */
    public void Reset_page() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Service.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (progressBar.getVisibility() == View.GONE) {
                // Clearing the text fires the text watcher, which sets imgClear visible for short
                // text, so imgClear must be hidden after this line and not before.
                etxSearch.setText("");

                ad_position = 0;
                imgClear.setVisibility(View.GONE);
                txt_Search.setVisibility(View.GONE);
                txt_Sel_param.setVisibility(View.GONE);
                txt_Sel_param.setText("");
                sel_parameter = -1;
                txtTagLine.setText("");
                // Clears the list that the result adapter holds and notifies it, so the rows
                // disappear without a new request. member_list_adapter exists only after a row
                // request has completed.
                all_member_models.clear();
                member_list_adapter.notifyDataSetChanged();
                member_list_adapter.notifyDataSetInvalidated();

                // page_num is the list handed to Pagination_Adapter, so clearing it and notifying
                // the adapter removes the tabs.
                page_num.clear();
                pagination_adapter.notifyDataSetChanged();
                pagination_adapter.notifyDataSetInvalidated();

                // The tab history restarts at position 0, as it does for a new search.
                selected_List.clear();
                selected_List.add(sel_item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the profile_Images URLs in a swipeable dialog with a dot indicator, titled with the
     * given name and registration id.
     */
    private void Open_View_Pager(String user_name, String reg_ID) {

        try {
            final Dialog dialog = new Dialog(Activity_Unique_Search.this);
            dialog.getWindow();
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_view_images);
            // Full width, with the height wrapped to the content.
            dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            dialog.show();

            TextView txtUserName = dialog.findViewById(R.id.txtUserName);
            TextView txtReg_Id = dialog.findViewById(R.id.txtReg_Id);

            txtUserName.setText(user_name);
            txtReg_Id.setText(reg_ID);

            pager = dialog.findViewById(R.id.pager);
            indicator = dialog.findViewById(R.id.indicator);
            slidingImage_adapter = new SlidingImage_Adapter(getApplicationContext(), profile_Images);

            pager.setAdapter(slidingImage_adapter);
            indicator.setViewPager(pager);

            final float density = getResources().getDisplayMetrics().density;

            // Dot radius of 3 dp converted to pixels; for example, a density of 2.0 gives a 6 px
            // radius.
            indicator.setRadius(3 * density);

            // The profile-picture click puts three URLs in the list, so NUM_PAGES is 3 on that
            // path.
            NUM_PAGES = profile_Images.size();
            currentPage = 0;

            // Shows page 0; the post-increment then leaves currentPage at 1 until the listener
            // below records the page the user swipes to.
            pager.setCurrentItem(currentPage++, true);

            indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int i) {
                    currentPage = i;
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });


            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Result list adapter. Each row shows one member's details and picture, with buttons for send
     * request and chat, a tap on the picture for the image pager, and a banner at fixed positions.
     * All of this is bound once, when the row's view is first inflated.
     */
    @SuppressLint("StaticFieldLeak")
    public class Matching_Member_Adapter extends BaseAdapter {
        Context context;
        List<Member_List_Model> matching_member_models;
        List<Member_List_Model> mStringFilterList;

        public Matching_Member_Adapter(Context context, List<Member_List_Model> matching_member_models) {
            this.context = context;
            this.matching_member_models = matching_member_models;
            // Both fields refer to the list passed in, which is all_member_models, so changes to
            // that list show up here once the adapter is notified.
            this.mStringFilterList = matching_member_models;
        }

        /**
         * Every row is its own view type (type count equals row count, type equals position). The
         * ListView therefore only offers a recycled view that was built for the same position.
         * That is why rows are filled only when convertView is null, and a recycled view is
         * returned unchanged. An empty result still has the one type that ListView requires.
         */
        @Override
        public int getViewTypeCount() {
            return Math.max(1, getCount());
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
            // indexOf equals position unless an earlier element in the list is equal to this one,
            // in which case the earlier index is returned.
            return matching_member_models.indexOf(getItem(position));
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final ViewHolder holder;

            // With one view type per position, this branch runs the first time each position is
            // drawn, and everything below, including the click listeners, is bound only then.
            if (convertView == null) {

                convertView = inflater.inflate(R.layout.single_item_matching_member, parent, false);
                holder = new ViewHolder();

                holder.txtMemberId = convertView.findViewById(R.id.txtMemberId);
                holder.txtReg_Id = convertView.findViewById(R.id.txtReg_Id);
                holder.txtMember_Name = convertView.findViewById(R.id.txtMember_Name);
                holder.txtHeight_age = convertView.findViewById(R.id.txtHeight_age);
                holder.txtEducation = convertView.findViewById(R.id.txtEducation);
                holder.txt_Address = convertView.findViewById(R.id.txt_Address);
                holder.txt_Marital_Status = convertView.findViewById(R.id.txt_Marital_Status);
                holder.imgProfile = convertView.findViewById(R.id.imgProfile);
                holder.lay_Click = convertView.findViewById(R.id.lay_Click);
                holder.layChat = convertView.findViewById(R.id.layChat);
                holder.txtChat = convertView.findViewById(R.id.txtChat);
                holder.txtUrl = convertView.findViewById(R.id.txtUrl);
                holder.lay_Image_Ad = convertView.findViewById(R.id.lay_Image_Ad);
                holder.Image_Ad = convertView.findViewById(R.id.Image_Ad);
                holder.laySend_Request = convertView.findViewById(R.id.laySend_Request);
                holder.imgSend_Req = convertView.findViewById(R.id.imgSend_Req);
                holder.imgSent_Req = convertView.findViewById(R.id.imgSent_Req);
                holder.txtSend_Req = convertView.findViewById(R.id.txtSend_Req);

                // Declared final because the click listeners below capture it to read this row's
                // member.
                final Member_List_Model matching_member_model = matching_member_models.get(position);

                holder.txtMemberId.setText(matching_member_model.getMember_id());
                holder.txtReg_Id.setText(matching_member_model.getReg_id());
                holder.txtMember_Name.setText(matching_member_model.getFname() + " " + matching_member_model.getLname());
                // Example: age "28" and height "5-7" show as "28 yrs; 5' 7''".
                holder.txtHeight_age.setText(matching_member_model.getAge() + " yrs; " + convert_Float_To_Height(matching_member_model.getHeight()));
                holder.txtEducation.setText(matching_member_model.getEducation());
                holder.txt_Marital_Status.setText(matching_member_model.getMarital_status_text());
                holder.txt_Address.setText(matching_member_model.getResidence_city() + ", " + matching_member_model.getState_name());

                // The placeholder follows the logged-in member's gender: the female drawable when
                // it equals "Male", and the male drawable otherwise.
                if (StringDeclare.Member_Gender.equals("Male")) {
                    Picasso.get().load(matching_member_model.getProfile_pic()).placeholder(R.drawable.female).fit().into(holder.imgProfile);
                } else {
                    Picasso.get().load(matching_member_model.getProfile_pic()).placeholder(R.drawable.male).fit().into(holder.imgProfile);
                }

                holder.laySend_Request.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if (checkNetworkConnection()) {
                                // The button's own label records the state: only "Send Request"
                                // sends. After that the label reads "Request Sent" and later taps
                                // only show a toast.
                                if (holder.txtSend_Req.getText().toString().equals("Send Request")) {
                                    // The target id is read back from the row's member-id text.
                                    // The row switches to the sent state right after the request
                                    // is queued, and its result is not inspected.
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

                // Chat passes the member through static fields, with the full name including the
                // middle name, and then opens the chat screen.
                holder.layChat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if (checkNetworkConnection()) {
                                StringDeclare.sel_mem_id = matching_member_model.getMember_id();
                                StringDeclare.sel_mem_name = matching_member_model.getFname() + " "
                                        + matching_member_model.getMname() + " " + matching_member_model.getLname();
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

                // Refills the shared image list with this member's three pictures before opening
                // the pager, so the pager shows only this member's images.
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

                // Banner ads are shown at fixed list positions
                try {
                    // When rows are built in order from a fresh ad_position of 0, row 5 gets
                    // slider entry 0, row 10 gets entry 1, and so on up to row 25 with entry 4.
                    if (position == 5 || position == 10 || position == 15 || position == 20 || position == 25) {
                        holder.lay_Image_Ad.setVisibility(View.VISIBLE);
                        Picasso.get().load(Activity_Splash_Screen.slider_model.get(ad_position).getBanner_Image_Url()).placeholder(R.drawable.app_icon).fit().centerInside().into(holder.Image_Ad);
                        holder.txtUrl.setText(Activity_Splash_Screen.slider_model.get(ad_position).getUrl_Link());
                        // Advances the shared index, so the next banner row takes the next slider
                        // entry; the catch means a failure here leaves the row without a banner
                        // image.
                        ad_position = ad_position + 1;
                    } else {
                        holder.lay_Image_Ad.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The banner's link is kept as the text of the hidden txtUrl view, and a tap opens
                // it with an ACTION_VIEW intent.
                holder.Image_Ad.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Uri uri = Uri.parse(holder.txtUrl.getText().toString());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    }
                });
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            return convertView;
        }
    }

    /**
     * Posts a request from from_id to to_id with the given status. Nothing is done with the reply;
     * the row button updates itself without waiting for it.
     */
    @SuppressLint("StaticFieldLeak")
    public void Send_Request_To_Member(final String from_id, final String to_id, final String req_status) {

        class Send_Request_To_Member extends AsyncTask<String, Void, String> {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
            }

            @Override
            protected String doInBackground(String... params) {
                // Uses the same shared map as the search requests, writing only these three keys.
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

    // Formats a "feet-inches" height as feet' inches''
    public String convert_Float_To_Height(String height) {
        try {
            // Example: "5-7" splits into "5" and "7" and becomes "5' 7''". Input without a dash
            // has no second part and throws, and null throws as well; in both cases the catch
            // returns the input unchanged.
            String[] parts = height.split("\\-");
            return parts[0] + "' " + parts[1] + "''";
        } catch (Exception e) {
            e.printStackTrace();
            return height;
        }
    }

    /**
     * Views of one result row, looked up once when the row is inflated and captured by that row's
     * click listeners.
     */
    private class ViewHolder {
        TextView txtMemberId, txtReg_Id, txtMember_Name, txtHeight_age, txtEducation, txtChat, txtUrl, txtSend_Req, txt_Address, txt_Marital_Status;
        ImageView imgProfile, Image_Ad, imgSend_Req, imgSent_Req;
        RelativeLayout laySend_Request, layChat, lay_Image_Ad;
        private LinearLayout lay_Click;
    }

    /**
     * Grid adapter for the seven filter labels; the position of each item is passed straight into
     * sel_parameter when it is clicked.
     */
    public class Search_Param_Adapter extends BaseAdapter {
        Context mContext;
        LayoutInflater inflater;
        private ArrayList<String> option_param = null;
        private ArrayList<String> arraylist;

        public Search_Param_Adapter(Context context, ArrayList<String> option_param) {
            mContext = context;
            this.option_param = option_param;
            inflater = LayoutInflater.from(mContext);
            this.arraylist = new ArrayList<String>();
            this.arraylist.addAll(option_param);
        }

        @Override
        public int getCount() {
            return option_param.size();
        }

        @Override
        public String getItem(int position) {
            return option_param.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {

            // A new view is inflated on every call without using the recycled one, which keeps the
            // code simple for seven fixed items.
            View vi = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.single_item_search_parameter, null);

            TextView txt_param = vi.findViewById(R.id.txt_param);

            txt_param.setText(option_param.get(position));
            return vi;
        }
    }

}
