/*
 * Loads heading and subheading rows for one category passed in by the caller and shows them in a
 * list. onCreate puts the "typc" extra into the toolbar title and into the "key" form parameter of
 * a POST to the configured base URL plus cont.php. A progress dialog is shown until the request
 * ends. The response body is parsed as a JSON array off the main thread, and the success listener
 * appends one GIT per element to itemList, which the ResourcesAdapter draws from. The success
 * listener, the error listener and onDestroy all dismiss the dialog through hidePDialog, which
 * tolerates repeat calls.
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

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactActivity extends AppCompatActivity implements View.OnClickListener {

    TextView fltr, srt;
    Context context;
    ProgressDialog mProgressDialog;
    ResourcesAdapter adapter;
    JSONArray jsonarray;
    TextView tv;
    JSONObject jsonobject, suc;
    ArrayList<HashMap<String, String>> arraylist;
    private List<GIT> itemList = new ArrayList<>();
    private ListView listView;
    private ProgressDialog pDialog;
    int current_page = 0, pageSize, offset;
    boolean loadingMore = false;
    RelativeLayout badgeLayout;
    Process process;
    public static final String CTT = "ctt";
    public static final String STT = "stt";
    public static final String MyPREFERENCES = "MyUserChoice";
    public static final String DTA = "dts";
    public static final String MNTA = "mnth";
    public static final String NMS = "Naam";
    public static final String EMAIL_ID = "eMailId";
    public static final String REG_ID = "regId";
    private String url, nofitems, typc, typ, sc, choce, uptal, bran, scode, tcati, sfo, catiguri, sela, foru, fo, clients;
    SharedPreferences sharedpreferences;
    ArrayList<String> selectedItems = new ArrayList<String>();
    public static final String NOFITEM = "nofitem";
    static String Cati = "tcatiguri";
    static String Sutyp = "subtype";
    Menu menu;
    public static final String GNDA = "Gndr";
    public static final String PHN = "Phun";
    public Button btr;
    MatrixCursor cursor;
    private static final String[] COLUMNS = { BaseColumns._ID, SearchManager.SUGGEST_COLUMN_TEXT_1 };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        uptal = "xse";
        offset = 0;
        pageSize = 10;

        super.onCreate(savedInstanceState);
        setContentView(R.layout.listview_main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // This must be read before the request is built below, because CustomJsonRequest's
        // constructor copies typc into its "key" parameter. A missing extra leaves typc null, and
        // the title is then blank.
        typc = getIntent().getStringExtra("typc");
        TextView title = findViewById(R.id.title);
        title.setText(typc);

        context = this.getApplicationContext();

        listView = findViewById(R.id.listview);


        // itemList is handed over here and filled later by the success listener, which calls
        // notifyDataSetChanged once it has parsed the reply.
        adapter = new ResourcesAdapter(this, this, itemList);
        listView.setAdapter(adapter);

        // Showing progress dialog before making http request
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.show();


        // Creating volley request obj
        url = getResources().getString(R.string.url) +"cont.php";
        RequestQueue queue = AppController.getInstance().getRequestQueue();


        // The null params argument is ignored, because CustomJsonRequest builds its own map. The
        // anonymous subclass replaces the response parsing so that the JSONArray listener receives
        // an array and not a JSONObject.
        Request myReq = new CustomJsonRequest(Request.Method.POST, url,
                null,
                createMyReqSuccessListener(),
                createMyReqErrorListener()){



            @Override
            protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
                Response parsedResponse;
                try {
                    // The charset comes from the Content-Type header, and HttpHeaderParser falls
                    // back to ISO-8859-1 when the header names none.
                    String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                    parsedResponse = Response.success(new JSONArray(jsonString), HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    // Both failures become a ParseError, which Volley routes to the error listener
                    // instead of the success listener.
                    parsedResponse = Response.error(new ParseError(e));
                } catch (JSONException je) {
                    parsedResponse = Response.error(new ParseError(je));
                }
                return parsedResponse;
            }
        };

        queue.add(myReq);

    }
    /**
     * A Volley request whose POST body is the form-encoded params map, holding only "key" set to
     * the category read in onCreate. Its own parseNetworkResponse yields a JSONObject, and the
     * instance built in onCreate overrides it to yield a JSONArray.
     */
    public class CustomJsonRequest extends Request {
        Map<String, String> params;
        private Response.Listener listener;

        public CustomJsonRequest(int requestMethod,
                                 String url,
                                 Map<String, String> params,
                                 Response.Listener responseListener,
                                 Response.ErrorListener errorListener) {
            super(requestMethod, url, errorListener);

            // The map is built fresh here rather than taken from the argument, and because it
            // reads typc at construction time, typc has to be set first.
            this.params = new HashMap<>();
            this.params.put("key", typc);
            this.listener = responseListener;
        }

        @Override
        protected void deliverResponse(Object response) {
            // Volley delivers this on the main thread with the value from parseNetworkResponse, so
            // the listener may update views directly.
            listener.onResponse(response);
        }


        @Override
        public Map<String, String> getParams() throws AuthFailureError {
            // Volley's default getBody encodes this map as an application/x-www-form-urlencoded
            // POST body.
            return params;
        }

        @Override
        protected Response parseNetworkResponse(NetworkResponse response) {
            Response parsedResponse;
            try {
                String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                // This is used only when a subclass does not override parsing. A body whose top
                // level is an array makes JSONObject throw, and the request ends as a ParseError.
                parsedResponse = Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException e) {
                parsedResponse = Response.error(new ParseError(e));
            } catch (JSONException je) {
                parsedResponse = Response.error(new ParseError(je));
            }
            return parsedResponse;
        }
    }

    private Response.Listener<JSONArray> createMyReqSuccessListener() {
        return new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                // Parsing json
                hidePDialog();
                // Each element needs "hdng" and "shdng". getString throws when either one is
                // missing, and since the add sits inside the try, that element is skipped while
                // the rest still load. Rows are appended, and nothing in this class clears
                // itemList.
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
                // A single notify after the loop redraws the list once for the whole batch. An
                // empty array adds nothing but has still hidden the dialog.
                adapter.notifyDataSetChanged();
            }
        };
    }

    private Response.ErrorListener createMyReqErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Error: " + error.getMessage());
                hidePDialog();

            }
        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This covers the activity closing before any response arrives, so the dialog is not left
        // showing over a destroyed window.
        hidePDialog();
    }


    public void onClick(View v) {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        return super.onCreateOptionsMenu(menu);
    }

    public void onResume()
    {
        super.onResume();
        supportInvalidateOptionsMenu();
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's up arrow is routed through onBackPressed, which here just finishes the
            // activity.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {
            finish();
    }

    private void hidePDialog() {
        // Because the check is followed by the reset to null, only the first caller among the
        // success listener, the error listener and onDestroy actually dismisses; later calls do
        // nothing.
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }


}
