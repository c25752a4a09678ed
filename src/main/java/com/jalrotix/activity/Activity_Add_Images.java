/*
 * Shows the member's two extra photos and replaces either one. A tap on a photo starts a gallery
 * pick whose request code, 1 or 2, travels through onActivityResult into Upload_Image as the photo
 * number. That number picks both the form key, profile_pic1 or profile_pic2, and the ImageView
 * updated after a "Y" reply. The chosen image is scaled to 400 pixels on its longer side and
 * posted as Base64 JPEG text with member_id. A visible progress bar acts as the busy flag, and one
 * hashMap field carries the form for every upload.
 */
package com.jalrotix.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.jalrotix.R;
import com.jalrotix.other.All_API_Listing;
import com.jalrotix.other.HttpParse;
import com.jalrotix.other.StringDeclare;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

/**
 * The member's two extra photos. Tapping one picks a new image from the gallery and uploads it as
 * profile_pic1 or profile_pic2.
 */
public class Activity_Add_Images extends AppCompatActivity {

    /** The request codes double as the photo number (1 or 2). */
    private static final int SELECT_PIC1 = 1, SELECT_PIC2 = 2;

    HttpParse httpParse = new HttpParse();
    /**
     * Form fields for the upload. The map lives as long as the screen, so keys from an earlier
     * upload stay unless removed, which is why Upload_Image drops the other photo's key first.
     */
    HashMap<String, String> hashMap = new HashMap<>();
    String finalResult;
    private ImageView imgProfile1, imgProfile2;
    private ProgressBar progressBar;
    /**
     * Drawable id set in onCreate. Show_Photo uses it for an empty url, while a photo loads and
     * when loading fails.
     */
    private int placeholder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_images);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        imgProfile1 = findViewById(R.id.imgProfile1);
        imgProfile2 = findViewById(R.id.imgProfile2);
        progressBar = findViewById(R.id.progressBar);

        // These are the member's own photos, so the placeholder follows the member's own gender,
        // as on the profile screen.
        placeholder = "Male".equals(StringDeclare.Member_Gender) ? R.drawable.male : R.drawable.female;
        // getStringExtra gives null for a missing extra, which Show_Photo shows as the
        // placeholder.
        Show_Photo(getIntent().getStringExtra("Member_Profile1"), imgProfile1);
        Show_Photo(getIntent().getStringExtra("Member_Profile2"), imgProfile2);

        imgProfile1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Pick_Image(SELECT_PIC1);
            }
        });
        imgProfile2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Pick_Image(SELECT_PIC2);
            }
        });
    }

    private void Show_Photo(String url, ImageView imageView) {
        // The literal text "null" also counts as no photo, so it is never requested as a url.
        if (url == null || url.isEmpty() || url.equals("null")) {
            imageView.setImageResource(placeholder);
        } else {
            // Caches are skipped: a replaced photo may keep the same url.
            Picasso.get().load(url)
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .networkPolicy(NetworkPolicy.NO_CACHE)
                    .placeholder(placeholder)
                    .error(placeholder)
                    .into(imageView);
        }
    }

    private void Pick_Image(int requestCode) {
        // The progress bar is visible from onPreExecute to onPostExecute, so a tap during an
        // upload opens no picker and no second upload can start.
        if (progressBar.getVisibility() == View.VISIBLE) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // The result returns to onActivityResult with this same code, which is how that method
        // knows which photo to replace.
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or empty picks and foreign request codes end here, so requestCode below is
        // always 1 or 2.
        if (resultCode != RESULT_OK || data == null || data.getData() == null
                || (requestCode != SELECT_PIC1 && requestCode != SELECT_PIC2)) {
            return;
        }
        Bitmap bitmap;
        try {
            // Any exception while reading or scaling the picked image ends the flow with a toast,
            // and nothing is uploaded.
            bitmap = getResizedBitmap(MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData()), 400);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Could not read the image", Toast.LENGTH_SHORT).show();
            return;
        }
        if (checkNetworkConnection()) {
            Upload_Image(requestCode, bitmap);
        } else {
            Toast.makeText(getApplicationContext(), "" + StringDeclare.No_Internet, Toast.LENGTH_SHORT).show();
        }
    }

    public void Upload_Image(final int photo_no, final Bitmap bitmap) {
        class Upload_Image extends AsyncTask<String, Void, String> {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                progressBar.setVisibility(View.GONE);
                // Only the reply "Y" is a saved picture.
                if ("Y".equals(s)) {
                    (photo_no == SELECT_PIC1 ? imgProfile1 : imgProfile2).setImageBitmap(bitmap);
                    StringDeclare.is_edit = 1;
                    Toast.makeText(getApplicationContext(), "Profile Updated", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), "Try again Later!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            protected String doInBackground(String... params) {
                // Arguments arrive in execute's order: member_id, the form key, then the Base64
                // text.
                hashMap.put("member_id", params[0]);
                hashMap.put(params[1], params[2]);
                finalResult = httpParse.postRequest(hashMap, All_API_Listing.Update_Member_Profile);
                return finalResult;
            }
        }

        String key = photo_no == SELECT_PIC1 ? "profile_pic1" : "profile_pic2";
        // The other photo's key may still be in the shared map from an earlier upload.
        hashMap.remove(photo_no == SELECT_PIC1 ? "profile_pic2" : "profile_pic1");
        // The JPEG and Base64 work runs here on the main thread before the task starts; only the
        // post runs in the background.
        new Upload_Image().execute(StringDeclare.member_id, key, getStringImage(bitmap));
    }

    /** The picture as Base64 text of a JPEG at quality 100. */
    public String getStringImage(Bitmap bmp) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // JPEG has no alpha channel, so transparent areas of the picked image are not kept.
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
    }

    /** The longer side becomes reqWidth, keeping the ratio. */
    public Bitmap getResizedBitmap(Bitmap bm, int reqWidth) {
        // Example: 1200x800 gives ratio 1.5, so width stays 400 and height is (int)(400 / 1.5) =
        // 266. 800x1200 gives ratio 0.667, so width is (int)(400 * 0.667) = 266 and height stays
        // 400. A square image takes the else branch and becomes 400x400, and images smaller than
        // 400 are scaled up.
        float aspectRatio = bm.getWidth() / (float) bm.getHeight();
        int width = reqWidth;
        int height = reqWidth;
        if (aspectRatio > 1) {
            height = (int) (width / aspectRatio);
        } else {
            width = (int) (height * aspectRatio);
        }
        return Bitmap.createScaledBitmap(bm, width, height, true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item is handled as back, which is how the up arrow enabled in onCreate closes
        // the screen.
        onBackPressed();
        return true;
    }

    public boolean checkNetworkConnection() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network gives a null NetworkInfo, and so false.
        return networkInfo != null && networkInfo.isConnected();
    }
}
