/*
 * Runs an admission form screen that gathers personal details, four blocks of academic records,
 * five dropdown choices, a date and a photo, then posts them as form fields to a server script.
 * onCreate binds the views, loads each dropdown with a prompt entry first, and has each dropdown
 * listener copy its pick into a string field. The photo is picked from the gallery after a
 * permission request and kept as a Bitmap. On submit, the text is read into more string fields and
 * checked, the photo is encoded, and a CustomJsonAddRequest copies all those fields into its
 * parameter map when it is built. So the fields must be filled before the request is made, and the
 * reply is scanned for a "stat" value.
 */
package com.privozo.presidencycollege;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.kcode.permissionslib.main.OnRequestPermissionsCallBack;
import com.kcode.permissionslib.main.PermissionCompat;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdmissionActivity extends AppCompatActivity {

    /**
     * Sex dropdown pick; null until the spinner's listener first fires.
     */
    private String sxt;
    /**
     * Trimmed text of each EditText, copied on submit, plus the dropdown picks (crst, hstlt,
     * mrtstt, ctgt) and the reply status stat; the request constructor reads all of them into its
     * parameters.
     */
    private String emt,namt,dt,mobt,fnamt,mnamt,pradrt,peradrt,cnam_hsct,unam_hsct,yr_hsct,pm_hsct,roll_hsct,hnps_hsct, cnam_pl2t,unam_pl2t,yr_pl2t,pm_pl2t,roll_pl2t,hnps_pl2t, cnam_dgrt,unam_dgrt,yr_dgrt,pm_dgrt,roll_dgrt,hnps_dgrt, cnam_otht,unam_otht,yr_otht,pm_otht,roll_otht,hnps_otht,stat, crst,hstlt,mrtstt,ctgt;
    private Spinner sx,ctg,crs,hstl,mrtst;
    private Calendar cal;
    private ImageView passphoto;
    private Calendar calendar;
    private TextView para3e;
    private int calendarYear,calendarMonth,calendarDay;
    /**
     * Today's date from onCreate; the date dialog opens on it.
     */
    private int year,month,day;
    private EditText em,fnam,mnam,nam,mob,pradr,peradr,cnam_hsc,unam_hsc,yr_hsc,pm_hsc,roll_hsc,hnps_hsc,cnam_pl2,unam_pl2,yr_pl2,pm_pl2,roll_pl2,hnps_pl2, cnam_dgr,unam_dgr,yr_dgr,pm_dgr,roll_dgr,hnps_dgr, cnam_oth,unam_oth,yr_oth,pm_oth,roll_oth,hnps_oth;
    /**
     * Stays null until onActivityResult decodes a picked image; submit does nothing while it is
     * null.
     */
    private Bitmap bitmap;
    private String image;
    /**
     * Request code sent with the gallery chooser and matched in onActivityResult to spot its
     * result.
     */
    private int PICK_IMAGE_REQUEST = 1;
    /**
     * Null when no request is in flight; hidePDialog dismisses it and clears it.
     */
    private ProgressDialog pDialog;
    private CollapsingToolbarLayout collapsingToolbar;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private AppCompatButton subm;
    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        super.onCreateOptionsMenu(menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            // The toolbar's up arrow is handled like the back key, which here just finishes the
            // activity.
            case android.R.id.home:
            {
                onBackPressed();
                break;
            }
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.adm_form);

        // cal is used by showDate for date arithmetic; calendar only supplies today's year, month
        // and day for the picker.
        cal=new GregorianCalendar();
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);


        passphoto = findViewById(R.id.camera_im);
        para3e=findViewById(R.id.para3e);

        nam=findViewById(R.id.name);
        mob=findViewById(R.id.mobi);
        em=findViewById(R.id.eml);
        fnam=findViewById(R.id.fnm);
        mnam=findViewById(R.id.mnm);
        pradr=findViewById(R.id.pradr);
        peradr=findViewById(R.id.peradr);


        cnam_hsc=findViewById(R.id.col_nmhsc);
        unam_hsc=findViewById(R.id.unv_nmhsc);
        yr_hsc=findViewById(R.id.yr_hsc);
        pm_hsc=findViewById(R.id.per_hsc);
        roll_hsc=findViewById(R.id.roll_hsc);
        hnps_hsc=findViewById(R.id.hons_hsc);

        cnam_pl2=findViewById(R.id.col_nmpl2);
        unam_pl2=findViewById(R.id.unv_nmpl2);
        yr_pl2=findViewById(R.id.yr_pl2);
        pm_pl2=findViewById(R.id.per_pl2);
        roll_pl2=findViewById(R.id.roll_pl2);
        hnps_pl2=findViewById(R.id.hons_pl2);


        cnam_dgr=findViewById(R.id.col_nmdgr);
        unam_dgr=findViewById(R.id.unv_nmdgr);
        yr_dgr=findViewById(R.id.yr_dgr);
        pm_dgr=findViewById(R.id.per_dgr);
        roll_dgr=findViewById(R.id.roll_dgr);
        hnps_dgr=findViewById(R.id.hons_dgr);

        cnam_oth=findViewById(R.id.col_nmoth);
        unam_oth=findViewById(R.id.unv_nmoth);
        yr_oth=findViewById(R.id.yr_oth);
        pm_oth=findViewById(R.id.per_oth);
        roll_oth=findViewById(R.id.roll_oth);
        hnps_oth=findViewById(R.id.hons_oth);



        subm=findViewById(R.id.submit);

        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Shows the up arrow that onOptionsItemSelected handles as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        // Tapping the date text opens the managed date dialog; the chosen date is written back
        // into this same TextView.
        para3e.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDate(v);

            }
        });
        sx =findViewById(R.id.sex);
        ctg =findViewById(R.id.catg);
        crs =findViewById(R.id.courses);
        hstl =findViewById(R.id.hostel);
        mrtst =findViewById(R.id.marital_status);


        // Item 0 of each dropdown is a prompt label; the submit check rejects any pick that
        // contains that label, so the user must choose a real entry.
        List<String> categories = new ArrayList<>();
        categories.add("Sex");
        categories.add("Male");
        categories.add("Female");

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, R.layout.spinner, categories);
        dataAdapter.setDropDownViewResource(R.layout.spinner_drop);
        //setting the ArrayAdapter data on the Spinner
        sx.setAdapter(dataAdapter);
        sx.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView < ? > parent, View view, int position, long id){
                // The listener is set on this spinner only, so this id check always matches; it
                // just guards the copy of the picked label into sxt.
                if(parent.getId() == R.id.sex)
                {
                   sxt =parent.getItemAtPosition(position).toString();
                }

            }
            @Override
            public void onNothingSelected(AdapterView< ? > parent) {

            }
        });

        // Courses offered in the dropdown; the picked label goes to the server as is, under the
        // key crstz.
        List<String> crse = new ArrayList<>();
        crse.add("Course");
        crse.add("BCA");
        crse.add("BBA");
        crse.add("PGDM");

        ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<>(this, R.layout.spinner, crse);
        dataAdapter2.setDropDownViewResource(R.layout.spinner_drop);
        crs.setAdapter(dataAdapter2);

        crs.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView < ? > parent, View view, int position, long id){

                if(parent.getId() == R.id.courses)
                {
                    crst= parent.getItemAtPosition(position).toString();
                }

            }
            @Override
            public void onNothingSelected(AdapterView< ? > parent) {

            }
        });


        // Hostel answer; "Yes" or "No" is sent as is under hstltz.
        List<String> hstle = new ArrayList<>();
        hstle.add("Hostel");
        hstle.add("Yes");
        hstle.add("No");

        ArrayAdapter<String> dataAdapter3 = new ArrayAdapter<>(this, R.layout.spinner, hstle);
        dataAdapter3.setDropDownViewResource(R.layout.spinner_drop);
        hstl.setAdapter(dataAdapter3);

        hstl.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView < ? > parent, View view, int position, long id){

                if(parent.getId() == R.id.hostel)
                {
                   hstlt= parent.getItemAtPosition(position).toString();
                }

            }
            @Override
            public void onNothingSelected(AdapterView< ? > parent) {

            }
        });


        // Marital status labels; the pick is stored in mrtstt and sent under mrtsttz.
        List<String> msttus = new ArrayList<>();
        msttus.add("Marital Status");
        msttus.add("Married");
        msttus.add("Unmarried");

        ArrayAdapter<String> dataAdapter4 = new ArrayAdapter<>(this, R.layout.spinner, msttus);
        dataAdapter4.setDropDownViewResource(R.layout.spinner_drop);
        mrtst.setAdapter(dataAdapter4);
        mrtst.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView < ? > parent, View view, int position, long id){
                if(parent.getId() == R.id.marital_status)
                {
                    mrtstt = parent.getItemAtPosition(position).toString();
                }

            }
            @Override
            public void onNothingSelected(AdapterView< ? > parent) {

            }
        });

        // Category labels; the pick is stored in ctgt and sent under ctgtz.
        List<String> ctgy = new ArrayList<>();
        ctgy.add("Category");
        ctgy.add("General");
        ctgy.add("SC");
        ctgy.add("ST");

        ArrayAdapter<String> dataAdapter5 = new ArrayAdapter<>(this, R.layout.spinner, ctgy);
        dataAdapter5.setDropDownViewResource(R.layout.spinner_drop);
        ctg.setAdapter(dataAdapter5);
        ctg.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView < ? > parent, View view, int position, long id){

                if(parent.getId() == R.id.catg)
                {
                    ctgt = parent.getItemAtPosition(position).toString();
                }
            }
            @Override
            public void onNothingSelected(AdapterView< ? > parent) {

            }
        });



        // Tapping the photo frame asks for camera and storage read permission first; the gallery
        // opens only from onGrant.
        passphoto.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {


            new PermissionCompat.Builder(AdmissionActivity.this).addPermissions(new String[] {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}).addPermissionRationale("The permissions if denied might cause unwanted errors").addRequestPermissionsCallBack(new OnRequestPermissionsCallBack() {
                @Override
                public void onGrant() {
                    // Opens the picker; the result comes back in onActivityResult with
                    // PICK_IMAGE_REQUEST.
                    showFileChooser();
                }
                @Override
                public void onDenied(String permission) {
                        // A denial only shows this notice, so no picker opens and bitmap stays as
                        // it was.
                        Toast.makeText(AdmissionActivity.this, "This Might Cause Unwanted Errors!!! Please Give Permissions In App Management From Settings", Toast.LENGTH_LONG).show();

                    }
                    }).build().request();



        }
    });


        // Reads every field, checks them, and only then builds and queues the POST request; a
        // failed check gives no feedback.
        subm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Fields are copied into the string fields before the request is built, because
                // the request constructor reads those fields and not the views.
                namt= nam.getText().toString().trim();
                dt= para3e.getText().toString().trim();
                mobt= mob.getText().toString().trim();
                emt = em.getText().toString().trim();
                fnamt = fnam.getText().toString().trim();
                mnamt = mnam.getText().toString().trim();
                pradrt = pradr.getText().toString().trim();
                peradrt= peradr.getText().toString().trim();
                cnam_hsct= cnam_hsc.getText().toString().trim();
                unam_hsct= unam_hsc.getText().toString().trim();
                yr_hsct= yr_hsc.getText().toString().trim();
                pm_hsct= pm_hsc.getText().toString().trim();
                roll_hsct= roll_hsc.getText().toString().trim();
                hnps_hsct= hnps_hsc.getText().toString().trim();
                cnam_pl2t= cnam_pl2.getText().toString().trim();
                unam_pl2t= unam_pl2.getText().toString().trim();
                yr_pl2t= yr_pl2.getText().toString().trim();
                pm_pl2t= pm_pl2.getText().toString().trim();
                roll_pl2t= roll_pl2.getText().toString().trim();
                hnps_pl2t= hnps_pl2.getText().toString().trim();
                cnam_dgrt= cnam_dgr.getText().toString().trim();
                unam_dgrt= unam_dgr.getText().toString().trim();
                yr_dgrt= yr_dgr.getText().toString().trim();
                pm_dgrt= pm_dgr.getText().toString().trim();
                roll_dgrt= roll_dgr.getText().toString().trim();
                hnps_dgrt= hnps_dgr.getText().toString().trim();
                cnam_otht= cnam_oth.getText().toString().trim();
                unam_otht= unam_oth.getText().toString().trim();
                yr_otht= yr_oth.getText().toString().trim();
                pm_otht= pm_oth.getText().toString().trim();
                roll_otht= roll_oth.getText().toString().trim();
                hnps_otht= hnps_oth.getText().toString().trim();

                // The branch runs only when every check holds and a photo is picked, and it calls
                // contains on each spinner string. Those strings are set once the spinner listeners
                // have fired.
                if(!TextUtils.isEmpty(mobt) && !TextUtils.isEmpty(emt) && !TextUtils.isEmpty(namt)&& !TextUtils.isEmpty(fnamt) && !TextUtils.isEmpty(mnamt) && !TextUtils.isEmpty(pradrt)&& !TextUtils.isEmpty(peradrt)&& !TextUtils.isEmpty(cnam_hsct)&& !TextUtils.isEmpty(unam_hsct)&& !TextUtils.isEmpty(yr_hsct)&& !TextUtils.isEmpty(pm_hsct)&& !TextUtils.isEmpty(roll_hsct)&& !TextUtils.isEmpty(cnam_pl2t)&& !TextUtils.isEmpty(unam_pl2t)&& !TextUtils.isEmpty(yr_pl2t)&& !TextUtils.isEmpty(pm_pl2t)&& !TextUtils.isEmpty(roll_pl2t)&& !TextUtils.isEmpty(cnam_dgrt)&& !TextUtils.isEmpty(unam_dgrt)&& !TextUtils.isEmpty(yr_dgrt)&& !TextUtils.isEmpty(pm_dgrt)&& !TextUtils.isEmpty(roll_dgrt)
                        && !sxt.contains("Sex") && !hstlt.contains("Hostel") && !crst.contains("Course") && !ctgt.contains("Category") && !mrtstt.contains("Marital Status") && !TextUtils.isEmpty(dt) && !TextUtils.isEmpty(sxt)&& !TextUtils.isEmpty(hstlt)&& !TextUtils.isEmpty(crst)&& !TextUtils.isEmpty(ctgt)&& !TextUtils.isEmpty(mrtstt) && bitmap != null)
                {

    // Compresses and Base64-encodes the photo so it can travel as the imagez form field.
    image = getStringImage(bitmap);

   // A new progress dialog each submit; hidePDialog closes it from both the success and the error
   // callbacks.
   pDialog = new ProgressDialog(AdmissionActivity.this);
    pDialog.setMessage("Submitting Please Wait...");
    pDialog.show();
    // Server base address from a string resource plus the script name.
    String url = getResources().getString(R.string.url)+"admn.php";
    // The map argument is null because the constructor builds its own map from the activity's
    // fields; the anonymous subclass below changes parsing so the listener gets a JSONArray.
    AppController.getInstance().getRequestQueue().add(new CustomJsonAddRequest(Request.Method.POST, url, null, new Response.Listener<JSONArray>() {

        @Override
        public void onResponse(JSONArray response) {
            hidePDialog();
            // Reset so a stale status from an earlier submit cannot be read as this reply's
            // result.
            stat = null;
            // After the loop stat holds the "stat" of the last object that has one; an object
            // without the key throws, which is caught, so the earlier value stays. For
            // [{"stat":"Success"}], stat becomes "Success".
            for (int i = 0; i < response.length(); i++) {
                try {
                    JSONObject obj = response.getJSONObject(i);
                    stat = obj.getString("stat");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Only the exact text "Success" counts; a reply without any "stat" is a failure.
            if("Success".equals(stat)){

                // On success a fresh copy of this screen is started and this one finished, which
                // leaves an empty form.
                Intent i = new Intent(AdmissionActivity.this ,AdmissionActivity.class);
                startActivity(i);
                finish();
            }
            else {
                // Shows the server's own status text when there is one, or the generic failure
                // message when no object carried "stat".
                Toast.makeText(AdmissionActivity.this, stat != null ? stat : getString(R.string.submit_failed), Toast.LENGTH_SHORT).show();
            }
        }
    }, new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError error) {
            VolleyLog.d("Error: " + error.getMessage());
            // The progress dialog is closed on both success and error so the screen does not stay
            // blocked, and the user learns that nothing was submitted.
            hidePDialog();
            Toast.makeText(AdmissionActivity.this, R.string.submit_failed, Toast.LENGTH_SHORT).show();
        }
    }) {
        // Overrides the parent's JSONObject parsing, since this reply is read as a top-level
        // array; text that is not a JSON array becomes a ParseError, which reaches the error
        // listener.
        @Override
        protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
            try {
                // Decodes the body with the charset named in the response headers;
                // HttpHeaderParser falls back to a default when none is given.
                String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));

                return Response.success(new JSONArray(jsonString), HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException e) {
                return Response.error(new ParseError(e));
            } catch (JSONException je) {
                return Response.error(new ParseError(je));
            }
        }
    });


}
}

});
    }


    /**
     * Returns the bitmap as Base64 text of a JPEG, used for the imagez field.
     */
    public String getStringImage(Bitmap bmp){
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 100 keeps the most detail but gives the largest payload.
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] imageBytes = baos.toByteArray();
        // Base64.DEFAULT wraps the output with line breaks, so the server must accept a multi-line
        // encoded string.
        String encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);
        return encodedImage;
    }

    /**
     * Asks the system for any image content through a chooser; the answer comes back in
     * onActivityResult.
     */
    private void showFileChooser() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE_REQUEST);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Results for other request codes, a cancel, or no URI are ignored, so an earlier bitmap
        // stays in place.
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Uri filePath = data.getData();
            try {
                //Getting the Bitmap from Gallery
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), filePath);
                //Setting the Bitmap to ImageView
                passphoto.setImageBitmap(bitmap);
            } catch (IOException e) {
                // A read failure is only logged; bitmap keeps its earlier value, possibly null,
                // and the preview is not changed.
                e.printStackTrace();
            }
        }
    }
    /**
     * DatePicker months run from 0, so one is added before formatting: picking the third month
     * passes 2, and showDate gets 3.
     */
    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            showDate(year,month+1,dayOfMonth);
        }
    };
    @SuppressWarnings("deprecation")
    @Override
    protected Dialog onCreateDialog(int id) {
        // 999 is the dialog id used by setDate; the dialog is built once with the day from
        // onCreate, and the Activity reuses it on later showDialog calls.
        if (id == 999) {
            return new DatePickerDialog(this, myDateListener, year, month, day);
        }
        return null;
    }
    /**
     * Called from the date text's click listener; the view argument is not used.
     */
    public void setDate(View view){
        showDialog(999);
    }
    /**
     * Writes the picked date as day/month/year with two-digit day and month into para3e, then
     * works out a date one year on and formats it into dt the same way.
     */
    private void showDate(int year, int month, int day) {
        String d1 = String.valueOf(day);
        String m1 = String.valueOf(month);

        // Pads a one-digit day: 5 becomes "05". Parsing "05" back gives 5, so the int is unchanged
        // and only d1 carries the zero.
        if(day<=9){
            d1="0"+String.valueOf(day);
            day=Integer.parseInt(d1);

        }
        // Same padding for the 1-based month: 3 becomes "03", so a pick of day 5, month 3 shows as
        // "05/03/" plus the year.
        if(Integer.parseInt(m1)<=9){
            m1="0"+String.valueOf(month);
            month=Integer.parseInt(m1);

        }


        // This text is what submit later reads into dt, since the click handler reads para3e
        // again.
        para3e.setText(new StringBuilder().append(d1).append("/").append(m1).append("/").append(year));
        cal.set(year,month,day);
        // Moves the stored date forward one year; the fields read back below follow Calendar's
        // rules, with months counted from 0.
        cal.add(Calendar.YEAR, 1);
        calendarYear=cal.get(Calendar.YEAR);
        calendarMonth=cal.get(Calendar.MONTH);
        calendarDay=cal.get(Calendar.DATE);
        String d3 = String.valueOf(calendarDay);
        String m3 = String.valueOf(calendarMonth);
        if (calendarMonth==0){
            calendarMonth=12;
        }
        if(calendarMonth == 2 && calendarDay==29){
            calendarDay=1;
            calendarMonth=3;
        }
        if(calendarDay<=9){
            d3="0"+String.valueOf(calendarDay);
            calendarDay=Integer.parseInt(d3);

        }
        if(calendarMonth<=9){
            m3="0"+String.valueOf(calendarMonth);
            calendarMonth=Integer.parseInt(m3);

        }

        // Padded day and month from the one-year-on date, in the same day/month/year layout as
        // para3e.
        dt = d3+"/"+m3+"/"+String.valueOf(calendarYear);

    }

    /**
     * POST request whose form fields are a snapshot of the activity's string fields, taken in the
     * constructor, so it must be built only after submit has filled them.
     */
    public class CustomJsonAddRequest extends Request {
        Map<String, String> params;
        private Response.Listener listener;

        public CustomJsonAddRequest(int requestMethod, String url, Map<String, String> params,
                                    Response.Listener responseListener, Response.ErrorListener errorListener) {
            super(requestMethod, url, errorListener);
            // The params argument is ignored; a new map is filled from the outer activity's
            // fields, and each key is the field name plus "z".
            this.params = new HashMap<>();
            this.params.put("sxtz", sxt);
            this.params.put("hstltz", hstlt);
            this.params.put("crstz", crst);
            this.params.put("ctgtz", ctgt);
            this.params.put("mrtsttz", mrtstt);
            this.params.put("dtz", dt);
            this.params.put("imagez", image);
            this.params.put("namtz",namt);
            this.params.put("fnamtz",fnamt);
            this.params.put("mnamtz",mnamt);
            this.params.put("mobtz",mobt);
            this.params.put("emtz",emt);
            this.params.put("pradrtz",pradrt);
            this.params.put("peradrtz",peradrt);

            this.params.put("cnam_hsctz",cnam_hsct);
            this.params.put("unam_hsctz",unam_hsct);
            this.params.put("yr_hsctz",yr_hsct);
            this.params.put("pm_hsctz",pm_hsct);
            this.params.put("roll_hsctz",roll_hsct);
            this.params.put("hnps_hsctz",hnps_hsct);

            this.params.put("cnam_pl2tz",cnam_pl2t);
            this.params.put("unam_pl2tz",unam_pl2t);
            this.params.put("yr_pl2tz",yr_pl2t);
            this.params.put("pm_pl2tz",pm_pl2t);
            this.params.put("roll_pl2tz",roll_pl2t);
            this.params.put("hnps_pl2tz",hnps_pl2t);


            this.params.put("cnam_dgrtz",cnam_dgrt);
            this.params.put("unam_dgrtz",unam_dgrt);
            this.params.put("yr_dgrtz",yr_dgrt);
            this.params.put("pm_dgrtz",pm_dgrt);
            this.params.put("roll_dgrtz",roll_dgrt);
            this.params.put("hnps_dgrtz",hnps_dgrt);

            this.params.put("cnam_othtz",cnam_otht);
            this.params.put("unam_othtz",unam_otht);
            this.params.put("yr_othtz",yr_otht);
            this.params.put("pm_othtz",pm_otht);
            this.params.put("roll_othtz",roll_otht);
            this.params.put("hnps_othtz",hnps_otht);

            // Kept so deliverResponse can pass the parsed result on; Volley calls deliverResponse
            // only for a successful parse.
            this.listener = responseListener;
        }


        /**
         * Passes the parsed object straight on; its type is whatever parseNetworkResponse
         * returned, here a JSONArray from the subclass in onCreate.
         */
        @Override
        protected void deliverResponse(Object response) {
            listener.onResponse(response);
        }

        @Override
        public Map<String, String> getParams() throws AuthFailureError {
            return params;
        }

        /**
         * Default parsing as one JSON object; the instance made on submit overrides this to read
         * an array.
         */
        @Override
        protected Response parseNetworkResponse(NetworkResponse response) {
            try {
                String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                return Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException e) {
                return Response.error(new ParseError(e));
            } catch (JSONException je) {
                return Response.error(new ParseError(je));
            }
        }

    }
    /**
     * Safe to call more than once; clearing pDialog makes a second call do nothing.
     */
    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }

    /**
     * Closes the screen with no confirmation, so anything typed into the form is lost.
     */
    @Override
    public void onBackPressed() {
        finish();
    }


}
