/*
 * Shows a list of resource entries for the type named in the launching intent. onCreate reads the
 * "typc" extra, shows it as the title and binds a ResourcesAdapter to the shared itemList. It then
 * shows a loading dialog and posts to deti.php with that type under the form key "key". Entries
 * from the JSON array answer are appended to itemList as GIT items, and the adapter is notified.
 * Both listeners close the dialog through hidePDialog, which onDestroy also calls. The home arrow
 * and the back key both finish the activity.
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
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResourcesActivity extends AppCompatActivity implements View.OnClickListener {

    public static final String EMAIL_ID = "eMailId";
    public static final String REG_ID = "regId";
    public static final String NMS = "Naam";
    public static final String PHN = "Phun";
    public static final String CTT = "ctt";
    public static final String DTA = "dts";
    public static final String GNDA = "Gndr";
    public static final String STT = "stt";
    public static final String MNTA = "mnth";
    public static final String MyPREFERENCES = "MyUserChoice";
    public static final String NOFITEM = "nofitem";
    static String categoryKey = "tcatiguri";
    static String subtypeKey = "subtype";
    private static final String[] COLUMNS = new String[]{
            BaseColumns._ID,
            SearchManager.SUGGEST_COLUMN_TEXT_1};
    ArrayList<HashMap<String, String>> arraylist;

    JSONArray jsonarray;
    JSONObject jsonobject;
    private ListView listView;
    ProgressDialog mProgressDialog;
    private ProgressDialog pDialog;

    Context context;
    ResourcesAdapter adapter;

    MatrixCursor cursor;
    private String url;
    SharedPreferences sharedpreferences;
    TextView sortView;
    TextView filterView;
    boolean loadingMore = false;

    TextView textView;

    private String type;
    private String category;
    Process process;
    private String schoolCode;
    private String selectedFilter;
    private String scCode;
    Menu menu;
    private String brand;
    int pageSize;
    private String tempCategory;
    int current_page = 0;
    public Button btr;
    private String choice;
    private String clients;
    private String forumText;
    private String noItemsText;
    private String tag;
    private String itemType;
    int startIndex;
    JSONObject successObject;

    RelativeLayout badgeLayout;
    private String filterOption;
    private String selectedValue;

    /**
     * The adapter holds this same list. Responses append to it and then notify the adapter.
     */
    private List<GIT> itemList = new ArrayList<>();
    ArrayList<String> selectedItems = new ArrayList<String>();

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Goes back when the home button is selected.
     *
     * @param item The selected item
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home arrow gets extra handling; every item, including home, is still passed to
        // the superclass, and its result is returned.
        if (item.getItemId() == android.R.id.home) {
            this.onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        tag = "xse";
        startIndex = 0;
        pageSize = 10;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listview_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Must be read before the request is built, because CustomJsonRequest's constructor copies
        // itemType into its params. A missing extra makes it null, both as the title text and as
        // the value sent under "key".
        itemType = getIntent().getStringExtra("typc");

        TextView title = findViewById(R.id.title);
        title.setText(itemType);

        // This application context is kept in the activity's own field. The adapter receives the
        // activity itself for both of its context arguments.
        context = getApplicationContext();
        listView = findViewById(R.id.listview);

        // The adapter shares itemList, so items appended in the response appear after
        // notifyDataSetChanged.
        adapter = new ResourcesAdapter(ResourcesActivity.this, this, itemList);
        listView.setAdapter(adapter);

        // Created and shown before the request is queued so it covers the whole wait; hidePDialog
        // dismisses it on either outcome.
        pDialog = new ProgressDialog(this);
// Showing progress dialog before making http request
        pDialog.setMessage("Loading...");
        pDialog.show();
        // Base URL string resource with deti.php appended.
        url = getResources().getString(R.string.url) + "deti.php";

        CustomJsonRequest jsonObjReq = new CustomJsonRequest(Request.Method.POST,
                url, null,
                new Response.Listener<JSONArray>() {

                    @Override
                    public void onResponse(JSONArray response) {
                        // Dismissed first, so the dialog closes even when the array is empty.
                        hidePDialog();

                        // Parsing json
                        for (int i = 0; i < response.length(); i++) {
                            try {

                                // Here the add is inside the try, so an entry missing hdng, shdng
                                // or imgurl is skipped entirely instead of being added half
                                // filled.
                                JSONObject obj = response.getJSONObject(i);
                                GIT item = new GIT();
                                // hdng goes to cati, which ResourcesAdapter shows in dtinfo; shdng
                                // goes to pdesc, shown in dec; imgurl becomes the thumbnail.
                                item.setCati(obj.getString("hdng"));
                                item.setPdesc(obj.getString("shdng"));
                                item.setThumbnailUrl(obj.getString("imgurl"));

                                // The list is not cleared first, so each request's entries are
                                // added after any already present.
                                itemList.add(item);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                        // notifying list adapter about data changes
                        // so that it renders the list view with updated data
                        adapter.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Error: " + error.getMessage());
                hidePDialog();

            }
        }) {

            // Reads the body as a JSON array to match the Listener<JSONArray>. A charset or JSON
            // failure becomes a ParseError that reaches the error listener.
            @Override
            protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
                Response<JSONArray> res = null;
                try {
                    String jsonString = new String(response.data,
                            HttpHeaderParser.parseCharset(response.headers));
                    res = Response.success(new JSONArray(jsonString),
                            HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    res = Response.error(new ParseError(e));
                } catch (JSONException je) {
                    res = Response.error(new ParseError(je));
                }
                return res;
            }
        };

        // Queued asynchronously; onCreate returns while the dialog is still showing.
        AppController.getInstance().getRequestQueue().add(jsonObjReq);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes a dialog that is still open when the activity is destroyed, for example before
        // any answer has arrived.
        hidePDialog();
    }

    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            // Clearing the field makes later calls do nothing, so the listeners and onDestroy can
            // each call this in any order.
            pDialog = null;
        }
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Makes the framework rebuild the options menu on every resume, which calls
        // onCreateOptionsMenu again.
        supportInvalidateOptionsMenu();
    }

    @Override
    public void onBackPressed() {
        // Finishes the activity directly; onOptionsItemSelected routes the home arrow here too.
        this.finish();
    }

    /**
     * Raw Volley request whose params carry itemType under "key". For a POST, Volley sends what
     * getParams returns as the form body.
     */
    public class CustomJsonRequest extends Request {

        Map<String, String> params;
        private Response.Listener listener;

        public CustomJsonRequest(int method, String url, Map<String, String> params, Response.Listener responseListener,
                                 final Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            this.params = new HashMap();
            // itemType is read when the request is constructed, so a later change to it does not
            // alter a request already built.
            this.params.put("key", itemType);
            listener = responseListener;
        }

        @Override
        protected void deliverResponse(Object response) {
            listener.onResponse(response);
        }

        @Override
        public Map<String, String> getParams() throws AuthFailureError {
            return params;
        }

        /**
         * Default JSON object parse, which the instance built in onCreate overrides with array
         * parsing.
         */
        @Override
        protected com.android.volley.Response parseNetworkResponse(NetworkResponse response) {
            com.android.volley.Response<JSONObject> res = null;
            try {
                String jsonString = new String(response.data,
                        HttpHeaderParser.parseCharset(response.headers));
                res = com.android.volley.Response.success(new JSONObject(jsonString),
                        HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException e) {
                res = com.android.volley.Response.error(new ParseError(e));
            } catch (JSONException je) {
                res = com.android.volley.Response.error(new ParseError(je));
            }
            return res;
        }
    }
}
