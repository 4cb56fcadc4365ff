/*
 * Fetches a list of faculty entries from a server as a JSON array and shows them in a RecyclerView
 * with pull-to-refresh. onViewCreated wires the views and sends the first POST request; a refresh
 * gesture calls onRefresh, which runs fetchData to send the same request again. Both success
 * listeners clear and refill the one itemList the adapter also holds, then notify the adapter, so
 * the rows mirror the latest successful response. CustomJsonRequest forwards parsed results to a
 * listener, and each request here overrides its parsing to produce a JSONArray. The adapter binds
 * each GIT's name, description and thumbnail into a row.
 */
package com.privozo.presidencycollege;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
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

public class FacultyFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener{
    private String url;
    private SimpleStringRecyclerViewAdapter adapter;
    public GIT item;
    /**
     * Created once and then only cleared and refilled in place, never reassigned, so every adapter
     * built on it keeps seeing the current rows.
     */
    private List<GIT> itemList = new ArrayList<>();
    private String heading;
    private String mainHeading;
    private String subHeading;

    ArrayList<HashMap<String, String>> arraylist;
    JSONObject jsonobject;
    JSONArray jsonarray;

    public ListView listview;
    RecyclerView recyclerView;
    ProgressBar progressBar;
    int current_page = 0;

    public static final String NMS = "Naam";
    public static final String REG_ID = "regId";
    public static final String EMAIL_ID = "eMailId";
    public static final String PHN = "Phun";
    public static final String GNDA = "Gndr";
    public static final String DTA = "dts";
    public static final String MNTA = "mnth";
    public static final String CTT = "ctt";
    public static final String STT = "stt";

    private ProgressDialog pDialog;
    View loadMoreView;
    private int currentPage = 0;
    private boolean loading = true;
    private int previousTotal = 0;
    private int visibleThreshold = 0;
    int offset, pageSize;
    ProgressDialog mProgressDialog;
    private SwipeRefreshLayout swipeRefreshLayout;
    private List<GIT> gitItems;


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.content_scrolling, container, false);

    }
    @Override

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The host must be a ScrollingActivity; any other activity makes this cast throw
        // ClassCastException.
        final ScrollingActivity activity = (ScrollingActivity)getActivity();
        // Requires the fragment to have been given an arguments Bundle, since getArguments() is
        // null otherwise; a missing key just yields a null string.
        heading = getArguments().getString("hd");
        mainHeading = getArguments().getString("mhd");
        subHeading = getArguments().getString("slrd");

        // getView() is usable here because onViewCreated runs after onCreateView has returned the
        // inflated layout.
        swipeRefreshLayout = getView().findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.gr, R.color.r, R.color.bgr, R.color.wh);

        recyclerView = getView().findViewById(R.id.recyclerview);
        progressBar = getView().findViewById(R.id.progressBar1);
        // Shown before the request is queued; either listener hides it again when the request
        // ends.
        progressBar.setVisibility(View.VISIBLE);

        // The adapter holds the same itemList reference, so rows added in onResponse show up
        // after notifyDataSetChanged without handing the adapter a new list.
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        adapter = new SimpleStringRecyclerViewAdapter(getActivity(), itemList);
        recyclerView.setAdapter(adapter);

        offset = 0;
        pageSize = 10;

        // The endpoint is the base address from a string resource with the script name appended,
        // rebuilt on each load.
        this.url = getActivity().getResources().getString(R.string.url)+"faculty.php";

        // The queue is shared through AppController; Volley runs the request off the main thread
        // and delivers both listeners back on it.
        RequestQueue queue = AppController.getInstance().getRequestQueue();
        // The trailing anonymous body subclasses CustomJsonRequest so that this one request parses
        // its body as a JSONArray.
        CustomJsonRequest extendedRequest = new CustomJsonRequest(Request.Method.POST,url,null,new Response.Listener<JSONArray>()
        {
            @Override
            public void onResponse(JSONArray response) {
                progressBar.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
                itemList.clear();
                // An empty array leaves itemList empty, so after the notify the list shows no
                // rows.
                for (int i = 0; i < response.length(); i++) {
                    GIT item = new GIT();
                    try {
                        JSONObject object = response.getJSONObject(i);
                        // Each element maps four keys: cud to the thumbnail url, hdng to the name,
                        // shdng to the description and ph to codu. getString throws when a key is
                        // missing or the element is not an object, which skips the remaining
                        // setters, yet the item is still added; for example an element lacking
                        // shdng gives a row with thumbnail and name but null description and codu.
                        item.setThumbnailUrl(object.getString("cud"));
                        item.setNms(object.getString("hdng"));
                        item.setPdesc(object.getString("shdng"));
                        item.setCodu(object.getString("ph"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The list was cleared above, so a second load shows each row once.
                    itemList.add(item);
                }
                // A whole-data notify is used because the entire list was replaced, not single
                // rows.
                adapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                // On failure the list keeps whatever rows it already had.
                VolleyLog.d("Error: " + error.getMessage());
                progressBar.setVisibility(View.GONE);
            }
        })
        {
            @Override
            protected Response<JSONArray> parseNetworkResponse(NetworkResponse response)
            {
                Response responseJSON = null;
                try {
                    // Decodes the body with the charset named in the response headers, falling
                    // back to Volley's default when none is given.
                    String resultJSON = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                    // A body that is not a JSON array throws JSONException and becomes a
                    // ParseError, which Volley passes to the error listener instead of onResponse;
                    // the cache entry comes from the response's cache headers.
                    responseJSON = Response.success(new JSONArray(resultJSON), HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    responseJSON = Response.error(new ParseError(e));
                } catch (JSONException je) {
                    responseJSON = Response.error(new ParseError(je));
                }
                return responseJSON;
            }
        };
        queue.add(extendedRequest);
    }

    @Override
    public void onRefresh() {
        // The gesture has already started the spinner, so fetchData must either stop it or start a
        // load whose listeners stop it.
        fetchData();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Pull-to-refresh is enabled only while no row view is attached, matching the condition
        // under which fetchData actually reloads.
        if (recyclerView != null && recyclerView.getChildCount() > 0) {
            swipeRefreshLayout.setEnabled(false);
        } else {
            swipeRefreshLayout.setEnabled(true);
        }
    }

    // Loads the list again only when nothing is shown yet
    private void fetchData()
    {
        if( (recyclerView != null && recyclerView.getChildCount() > 0) ) {
            // No request is sent in this branch, so the spinner started by the gesture has to be
            // stopped here or it would keep spinning.
            swipeRefreshLayout.setRefreshing(false);
        }
        else {
            progressBar.setVisibility(View.VISIBLE);

            // The layout manager and adapter are rebuilt on the same itemList, so the adapter is
            // replaced but the data is not.
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
            adapter = new SimpleStringRecyclerViewAdapter(getActivity(), itemList);
            recyclerView.setAdapter(adapter);

            offset = 0;
            pageSize = 10;

            this.url = getActivity().getResources().getString(R.string.url) + "faculty.php";

            RequestQueue queue = AppController.getInstance().getRequestQueue();
            // Builds the same request as onViewCreated, with the same key mapping and the same
            // JSONArray parsing.
            CustomJsonRequest extendedRequest = new CustomJsonRequest(Request.Method.POST, url, null, new Response.Listener<JSONArray>() {
                @Override
                public void onResponse(JSONArray response) {
                    // The refresh indicator is stopped on success and on error.
                    progressBar.setVisibility(View.GONE);
                    swipeRefreshLayout.setRefreshing(false);
                    itemList.clear();
                    for (int i = 0; i < response.length(); i++) {
                        GIT item = new GIT();
                        try {
                            JSONObject object = response.getJSONObject(i);
                            item.setThumbnailUrl(object.getString("cud"));
                            item.setNms(object.getString("hdng"));
                            item.setPdesc(object.getString("shdng"));
                            item.setCodu(object.getString("ph"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        itemList.add(item);
                    }
                    adapter.notifyDataSetChanged();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("Error: " + error.getMessage());
                    progressBar.setVisibility(View.GONE);
                    swipeRefreshLayout.setRefreshing(false);
                }
            }) {
                @Override
                protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
                    Response responseJSON = null;
                    try {
                        String resultJSON = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                        responseJSON = Response.success(new JSONArray(resultJSON), HttpHeaderParser.parseCacheHeaders(response));
                    } catch (UnsupportedEncodingException e) {
                        responseJSON = Response.error(new ParseError(e));
                    } catch (JSONException je) {
                        responseJSON = Response.error(new ParseError(je));
                    }
                    return responseJSON;
                }
            };
            queue.add(extendedRequest);
        }
    }

    // Request that always posts an empty parameter map, whatever params are passed in
    public class CustomJsonRequest extends Request
    {
        private Response.Listener listener;
        Map<String, String> params;

        public CustomJsonRequest(int method, String url, Map<String, String> params, Response.Listener responseListener, Response.ErrorListener errorListener)
        {
            // The base class keeps the error listener; Volley calls it for network failures and
            // for the ParseError results produced in parsing.
            super(method, url, errorListener);
            this.params = new HashMap<String, String>();
            listener = responseListener;
        }

        @Override
        protected void deliverResponse(Object response)
        {
            // The parsed object is handed over unchecked, so the listener's type must match what
            // parseNetworkResponse returns; a JSONArray listener given a JSONObject throws
            // ClassCastException.
            listener.onResponse(response);
        }

        @Override
        public Map<String, String> getParams() throws AuthFailureError
        {
            // Volley encodes these as the form body of a POST; with the empty map no parameters
            // are sent.
            return params;
        }

        @Override
        protected Response parseNetworkResponse(NetworkResponse response)
        {
            Response responseJSON = null;
            try {
                String resultJSON = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                // This default parse yields a JSONObject; both requests in this fragment replace
                // it with JSONArray parsing.
                responseJSON = Response.success(new JSONObject(resultJSON), HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException e) {
                responseJSON = Response.error(new ParseError(e));
            } catch (JSONException je) {
                responseJSON = Response.error(new ParseError(je));
            }
            return responseJSON;
        }
    }

    private void setupRecyclerView(RecyclerView recyclerView) {
    }

    /**
     * True only when the adapter is non-empty and the final item is fully visible. Requires a
     * LinearLayoutManager, otherwise the cast fails. With 10 items it is true only when position 9
     * is completely on screen. NO_POSITION means no item is completely visible.
     */
    private boolean isLastItemDisplaying(RecyclerView recyclerView) {
        if (recyclerView.getAdapter().getItemCount() != 0) {
            int lastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
            if (lastVisibleItemPosition != RecyclerView.NO_POSITION && lastVisibleItemPosition == recyclerView.getAdapter().getItemCount() - 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Static, so it holds no fragment reference and depends only on the list passed to its
     * constructor.
     */
    public static class SimpleStringRecyclerViewAdapter
            extends RecyclerView.Adapter<SimpleStringRecyclerViewAdapter.ViewHolder> {

        private final TypedValue mTypedValue = new TypedValue();
        private int mBackground;
        Context context;
        /**
         * Taken when the adapter is constructed; onBindViewHolder fetches it again if it is null
         * at bind time.
         */
        ImageLoader imageLoader = AppController.getInstance().getImageLoader();

        /**
         * The caller's list itself, not a copy, so refills of the fragment's itemList show up
         * after a notify.
         */
        private List<GIT> gitItems;
        ArrayList<HashMap<String, String>> arraylist;
        JSONObject jsonobject;
        JSONArray jsonarray;
        public ListView listview;
        View loadMoreView;
        int current_page = 0;

        public static final String NMS = "Naam";
        public static final String REG_ID = "regId";
        public static final String EMAIL_ID = "eMailId";
        public static final String PHN = "Phun";
        public static final String GNDA = "Gndr";
        public static final String DTA = "dts";
        public static final String MNTA = "mnth";
        public static final String CTT = "ctt";
        public static final String STT = "stt";
        private ProgressDialog pDialog;
        public GIT item;
        private List<GIT> itemList = new ArrayList<>();
        private int currentPage = 0;
        private boolean loading = true;
        private int previousTotal = 0;
        private int visibleThreshold = 0;
        int offset, pageSize;
        ProgressDialog mProgressDialog;

        private String heading;
        private String mainHeading;
        private String url;



        /**
         * Looks up the three row views once per inflated row, so binding only sets their content.
         */
        public static class ViewHolder extends RecyclerView.ViewHolder {

            Context context;
            public final View mView;
            public String mBoundString;
            private String item;
            private String itemSelected;
            public List<String> separated_p;
            public List<String> separated_n;
            public List<String> separated_q;
            private String qny;
            private String pot;
            private String pas;
            Button button;
            Spinner spinner;
            int selectedPos;
            ArrayAdapter arrayAdapter;
            TextView nameText;
            TextView designationText;
            NetworkImageView thumbNail;
            ProgressBar progressBar;
            ScrollingActivity activity;



            public ViewHolder(View view)
            {
                super(view);
                this.mView = view;
                this.context = view.getContext();
                // The row's context must be a ScrollingActivity; otherwise creating a holder
                // throws ClassCastException.
                this.activity = ((ScrollingActivity)view.getContext());
                nameText = view.findViewById(R.id.nmzs);
                designationText = view.findViewById(R.id.desig);
                thumbNail = view.findViewById(R.id.rankim);
            }

            @Override
            public String toString()
            {
                // Appends a space and a quote to the description produced by the ViewHolder
                // superclass.
                return super.toString() + " '";
            }

        }

        public SimpleStringRecyclerViewAdapter(Context context, List<GIT> items) {
            // Stores the list reference as given; a null list would fail at the first getItemCount
            // call.
            gitItems = items;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds the row view itself.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.staf, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // position ranges over 0 to getItemCount() - 1 of the shared list.
            GIT item = gitItems.get(position);
            holder.nameText.setText(item.getNms());
            holder.designationText.setText(item.getPdesc());
            if(imageLoader == null)
                imageLoader = AppController.getInstance().getImageLoader();
            // The image is requested through the shared loader, which handles fetching and caching
            // for the url.
            holder.thumbNail.setImageUrl(item.getThumbnailUrl(), imageLoader);
            holder.nameText.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                }
            });
        }

        @Override
        public int getItemCount() {
            // Read live from the shared list, so clearing it and notifying empties the view.
            return gitItems.size();
        }
    }

}
