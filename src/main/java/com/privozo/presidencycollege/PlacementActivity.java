/*
 * Shows the entries for one category passed in by Intent. onCreate takes the category title and
 * image URL from the extras, shows them, opens a Loading... dialog, and POSTs the category as the
 * form field key to the detim endpoint. The JSON array reply fills itemList, which
 * ResourcesAdapter presents in a ListView. hidePDialog is the only place the dialog closes,
 * reached from success, error or onDestroy, whichever comes first. Back and the toolbar Up button
 * both finish the activity.
 */
package com.privozo.presidencycollege;

import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlacementActivity extends AppCompatActivity implements View.OnClickListener {
    public static final String NMS = "Naam";
    public static final String GNDA = "Gndr";
    public static final String MNTA = "mnth";
    public static final String DTA = "dts";
    public static final String EMAIL_ID = "eMailId";
    public static final String PHN = "Phun";
    public static final String REG_ID = "regId";
    public static final String STT = "stt";
    public static final String CTT = "ctt";
    static String Cati = "tcatiguri";
    static String Sutyp = "subtype";
    public static final String MyPREFERENCES = "MyUserChoice";
    public static final String NOFITEM = "nofitem";
    public Button btr;
    ArrayList<HashMap<String, String>> arraylist;
    JSONObject jsonobject;
    JSONArray jsonarray;
    ProgressDialog mProgressDialog;
    private ListView listView;
    ResourcesAdapter adapter;
    private ProgressDialog pDialog;
    private String url;
    private List<GIT> itemList = new ArrayList<>();
    int startIndex;
    int pageLimit;
    private String typeText;
    private String uptal;
    private String filterOption;
    private String sortFilter;
    private String nofitems;
    Context context;
    private String clients;
    private String typc;
    private String imgi;
    NetworkImageView thumbNail;
    // imageloader from AppController class
    ImageLoader imageLoader = AppController.getInstance().getImageLoader();
    Menu menu;
    private String scode;
    private String searchCode;
    SharedPreferences sharedpreferences;
    RelativeLayout badgeLayout;
    Process shellProcess;

    private String catiguri;
    private String bran;
    private String foru;
    JSONObject successResponse;
    // Cursor
    MatrixCursor cursor;
    /**
     * Column layout for a suggestion MatrixCursor: a row id plus the first suggestion text column
     * that SearchManager reads.
     */
    private static final String[] COLUMNS = {
            BaseColumns._ID,
            SearchManager.SUGGEST_COLUMN_TEXT_1,
    };
    private String sela;
    private String choce;
    TextView titleView;

    TextView filterView;
    TextView sortView;
    private String tcati;
    ArrayList<String> selectedItems = new ArrayList<>();

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu resource is inflated here; the result is the superclass's.
        super.onCreateOptionsMenu(menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // android.R.id.home is the Up arrow enabled in onCreate; routing it through onBackPressed
        // makes Up and Back behave the same.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;

            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    int current_page = 0;
    boolean loadingMore = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        uptal = "xse";
        startIndex = 0;
        pageLimit = 10;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listview_maini);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // typc must be read before the request is built, because the constructor of
        // CustomJsonRequest copies it into the POST parameters at that moment.
        typc = getIntent().getStringExtra("typc");
        imgi = getIntent().getStringExtra("imgi");
        thumbNail = findViewById(R.id.rankim);
        // The field initializer already asked AppController for the loader; this asks again only
        // if that returned null.
        if (imageLoader == null)
            imageLoader = AppController.getInstance().getImageLoader();
        thumbNail.setImageUrl(imgi, imageLoader);
        TextView title = findViewById(R.id.title);
        title.setText(typc);
        context = getApplicationContext();
        listView = findViewById(R.id.listview);
        // The adapter is given itemList, which the response listener fills before calling
        // notifyDataSetChanged.
        adapter = new ResourcesAdapter(this, this, itemList);
        listView.setAdapter(adapter);
        // Creating volley request obj
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        // The dialog stays up until hidePDialog runs on response, error or destruction.
        pDialog.show();
        // The endpoint is the base string resource url with detim.php appended.
        url = this.getResources().getString(R.string.url) + "detim.php";
        RequestQueue requestQueue = AppController.getInstance().getRequestQueue();
        CustomJsonRequest customJsonRequest = new CustomJsonRequest(Request.Method.POST, url, null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // Parsing json array response
                        // loop through each json object

                        hidePDialog();
                        // Unlike the fragment, add sits inside the try, so an element missing hdng
                        // or shdng is dropped rather than added half filled; for example,
                        // [{"hdng":"A","shdng":"B"},{"hdng":"C"}] yields one row.
                        for (int i = 0; i < response.length(); i++) {

                            try {
                                JSONObject obj = response.getJSONObject(i);
                                GIT item = new GIT();
                                item.setCati(obj.getString("hdng"));
                                item.setPdesc(obj.getString("shdng"));
                                itemList.add(item);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                        adapter.notifyDataSetChanged();

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the list stays empty and only the dialog is closed.
                VolleyLog.d("Error: " + error.getMessage());
                hidePDialog();
            }
        }) {
            // The server answers with an array, so parse it as one
            @Override
            protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
                // Parses the body as a JSONArray instead of the JSONObject the base class builds,
                // so the JSONArray listener receives the right type; decoding or syntax errors
                // become a ParseError.
                Response parsedResponse;
                try {
                    String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                    parsedResponse = Response.success(new JSONArray(jsonString), HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    parsedResponse = Response.error(new ParseError(e));
                } catch (JSONException je) {
                    parsedResponse = Response.error(new ParseError(je));
                }
                return parsedResponse;
            }
        };

        requestQueue.add(customJsonRequest);
    }

    /**
     * Raw Volley request that posts a single form field key and passes the parsed result to the
     * caller's listener without conversion.
     */
    public class CustomJsonRequest extends Request {
        Map<String, String> params;
        private Response.Listener listener;

        public CustomJsonRequest(int type, String url, Map<String, String> params, Response.Listener responseListener, Response.ErrorListener errorListener) {
            super(type, url, errorListener);
            this.params = new HashMap<>();
            // The enclosing activity's typc is read once, here; if the extra was absent, the value
            // sent is null.
            this.params.put("key", typc);
            this.listener = responseListener;
        }

        @Override
        protected void deliverResponse(Object response) {
            listener.onResponse(response);
        }

        @Override
        public Map<String, String> getParams() throws AuthFailureError {

            return params;
        }

        @Override
        protected Response parseNetworkResponse(NetworkResponse response) {
            Response parsedResponse = null;
            try {
                String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                parsedResponse = Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException e) {
                parsedResponse = Response.error(new ParseError(e));
            } catch (JSONException je) {
                parsedResponse = Response.error(new ParseError(je));
            }
            return parsedResponse;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closing the dialog here keeps it from outliving the activity when the activity is
        // destroyed before the reply arrives.
        hidePDialog();
    }

    /**
     * Dismisses the dialog and then nulls the reference, so a second call from another path does
     * nothing.
     */
    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Forces onPrepareOptionsMenu to run again each time the activity returns to the
        // foreground.
        supportInvalidateOptionsMenu();
    }

    @Override
    public void onBackPressed() {
        // Finishes the activity directly instead of using the default back handling.
        finish();

    }


}
