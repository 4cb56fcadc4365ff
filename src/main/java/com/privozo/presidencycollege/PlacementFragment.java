/*
 * Shows a pull-to-refresh list of placement entries fetched from the server's placement.php
 * endpoint. onViewCreated reads the fragment arguments, wires the SwipeRefreshLayout and
 * RecyclerView, and sends a Volley POST. The JSON array that comes back is turned into GIT items
 * in the shared itemList. The nested adapter draws those items and opens PlacementActivity when a
 * row is tapped. A pull calls onRefresh, which goes through fetchData and sends the same request
 * again only while the RecyclerView shows no rows. Requests go onto the app-wide queue held by
 * AppController.
 */
package com.privozo.presidencycollege;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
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

/**
 * Acts as both the swipe refresh listener, through onRefresh, and a list scroll listener, whose
 * onScroll turns the swipe gesture off while rows are shown.
 */
public class PlacementFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener {
    public static final String EMAIL_ID = "eMailId";
    public static final String REG_ID = "regId";
    public static final String NMS = "Naam";
    public static final String PHN = "Phun";
    public static final String CTT = "ctt";
    public static final String DTA = "dts";
    public static final String GNDA = "Gndr";
    public static final String STT = "stt";
    public static final String MNTA = "mnth";
    public ListView listview;
    private SimpleStringRecyclerViewAdapter adapter;
    View loadMoreView;
    ProgressDialog mProgressDialog;
    JSONArray jsonarray;
    JSONObject jsonobject;
    ArrayList<HashMap<String, String>> arraylist;
    public GIT item;
    int pageSize;
    ProgressBar progressBar;
    int loadedCount;
    int current_page = 0;
    /**
     * The adapter holds this same list instance rather than a copy. Responses refill it and
     * then call notifyDataSetChanged, which is how new rows reach the screen.
     */
    private List<GIT> itemList = new ArrayList<>();
    private int previousTotal = 0;
    private int visibleThreshold = 0;
    private boolean loading = true;
    private int currentPage = 0;

    RecyclerView recyclerView;

    private SwipeRefreshLayout swipeRefreshLayout;
    private String url;
    private ProgressDialog pDialog;
    private String title;
    private List<GIT> gitItems;
    private String mhd;
    private String sortOrder;

    // Only reloads when the list is empty; otherwise just stops the refresh indicator.
    private void fetchData() {

        // getChildCount counts the row views the RecyclerView currently has laid out, not adapter
        // items. Once any row is on screen, a pull only clears the spinner and no request is sent.
        if (recyclerView != null && recyclerView.getChildCount() > 0) {
        swipeRefreshLayout.setRefreshing(false);
    } else {
        // The bar stays visible until one of the two listeners below hides it.
        progressBar.setVisibility(View.VISIBLE);

        // A new adapter is created over the same itemList, whose rows the answer replaces.
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        adapter = new SimpleStringRecyclerViewAdapter(getActivity(), itemList);
        recyclerView.setAdapter(adapter);
        loadedCount = 0;
        pageSize = 10;

        // The endpoint is the base URL string resource with placement.php appended, so changing
        // R.string.url moves both requests built in this class.
        url = getActivity().getResources().getString(R.string.url) + "placement.php";

        // The CustomJsonRequest constructor builds its own empty params map whatever is passed
        // here, so this POST sends no form fields.
        CustomJsonRequest jsonObjReq = new CustomJsonRequest(Request.Method.POST,
                url, null,
                new Response.Listener<JSONArray>() {

                    @Override
                    public void onResponse(JSONArray response) {
                        progressBar.setVisibility(View.GONE);
                        swipeRefreshLayout.setRefreshing(false);
                        JSONObject jobject;
                        // Clearing before the loop makes each answer replace the rows instead of
                        // being appended after the previous ones.
                        itemList.clear();
                        for (int i = 0; i < response.length(); i++) {
                            // A GIT is created for each entry and added even when a field is
                            // missing. A JSONException leaves the fields read before it set and
                            // the rest at their defaults. For example, an entry without "shdng"
                            // keeps its thumbnail and heading, and "ph" is never read because it
                            // comes after.
                            GIT item = new GIT();
                            try {

                                jobject = response.getJSONObject(i);
                                // Server keys map to item fields: cud is the thumbnail URL, hdng
                                // the name shown as the row title, shdng the second line, and ph
                                // is stored as codu.
                                item.setThumbnailUrl(jobject.getString("cud"));
                                item.setNms(jobject.getString("hdng"));
                                item.setPdesc(jobject.getString("shdng"));
                                item.setCodu(jobject.getString("ph"));

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            itemList.add(item);
                        }
                        // A single full-list notification is used because the whole list content
                        // was replaced.
                        adapter.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The progress bar and the swipe refresh indicator are both reset on failure.
                VolleyLog.d("Error: " + error.getMessage());
                progressBar.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
            }
        }) {

            // Overrides CustomJsonRequest's JSON object parsing so the body is read as a JSON
            // array, matching the Listener<JSONArray> above. The body is decoded with the charset
            // named in the response headers. An unknown charset, or text that is not an array such
            // as a body starting with '{', becomes a ParseError, which Volley passes to the error
            // listener instead of onResponse.
            @Override
            protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
                Response<JSONArray> res = null;
                try {
                    String jsonString = new String(response.data,
                            HttpHeaderParser.parseCharset(response.headers));
                    // parseCacheHeaders turns the response's caching headers into the cache entry
                    // Volley keeps with this result.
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

        // Adding to the shared queue starts the request asynchronously, so fetchData returns
        // before any answer arrives.
        AppController.getInstance().getRequestQueue().add(jsonObjReq);

    }
    }

    @Override
    public void onRefresh() {
        // The SwipeRefreshLayout calls this on a pull gesture because onViewCreated registered
        // this fragment as its listener.
        fetchData();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Swipe refresh is off while the RecyclerView has any laid-out row and back on when it has
        // none. This mirrors fetchData, which only reloads an empty list. None of the scroll
        // arguments is consulted.
        if (recyclerView != null && recyclerView.getChildCount() > 0) {
            swipeRefreshLayout.setEnabled(false);
        } else {
            swipeRefreshLayout.setEnabled(true);
        }

    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The content_scrolling layout must contain swipe_refresh_layout, recyclerview and
        // progressBar1, because onViewCreated looks them up and uses them without null checks.
        return inflater.inflate(R.layout.content_scrolling, container, false);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The cast throws ClassCastException unless the host activity is a ScrollingActivity.
        ScrollingActivity activity = (ScrollingActivity) getActivity();
        // getArguments must have been set by whoever created the fragment; with no arguments this
        // call throws NullPointerException. The keys hd, mhd and slrd fill title, mhd and
        // sortOrder.
        title = getArguments().getString("hd");
        mhd = getArguments().getString("mhd");
        sortOrder = getArguments().getString("slrd");

        // getView returns the root that onCreateView produced, which is already set when
        // onViewCreated runs.
        swipeRefreshLayout = getView().findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.gr, R.color.r,
                R.color.bgr, R.color.wh);

        recyclerView = getView().findViewById(R.id.recyclerview);
        progressBar = getView().findViewById(R.id.progressBar1);
        // Shown before the request is queued, and hidden by whichever listener answers.
        progressBar.setVisibility(View.VISIBLE);

        // Same setup that fetchData repeats when a reload runs over an empty list.
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        adapter = new SimpleStringRecyclerViewAdapter(getActivity(), itemList);
        recyclerView.setAdapter(adapter);
        loadedCount = 0;
        pageSize = 10;

        url = getActivity().getResources().getString(R.string.url) + "placement.php";

        CustomJsonRequest jsonObjReq = new CustomJsonRequest(Request.Method.POST,
                url, null,
                new Response.Listener<JSONArray>() {

                    @Override
                    public void onResponse(JSONArray response) {
                        progressBar.setVisibility(View.GONE);
                        swipeRefreshLayout.setRefreshing(false);
                        JSONObject jobject;
                        // Clearing first makes this answer replace whatever the list holds, not
                        // add to it.
                        itemList.clear();
                        for (int i = 0; i < response.length(); i++) {
                            GIT item = new GIT();
                            try {

                                jobject = response.getJSONObject(i);
                                item.setThumbnailUrl(jobject.getString("cud"));
                                item.setNms(jobject.getString("hdng"));
                                item.setPdesc(jobject.getString("shdng"));
                                item.setCodu(jobject.getString("ph"));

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
                // Only the progress bar is reset here, while fetchData's error path also stops the
                // swipe refresh indicator.
                progressBar.setVisibility(View.GONE);
            }
        }) {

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
        AppController.getInstance().getRequestQueue().add(jsonObjReq);

    }

    private void setupRecyclerView(RecyclerView recyclerView) {

    }

    /**
     * Returns true only when the adapter has items and the last completely visible position is the
     * final index. With 10 items, a fully shown last row gives position 9, which equals 10 - 1, so
     * the result is true. If row 9 is cut off at the edge, the position is 8 or NO_POSITION and
     * the result is false. The cast needs a LinearLayoutManager, which both setup paths install.
     */
    private boolean isLastItemDisplaying(RecyclerView recyclerView) {
        if (recyclerView.getAdapter().getItemCount() != 0) {
            int lastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
            if (lastVisibleItemPosition != RecyclerView.NO_POSITION && lastVisibleItemPosition == recyclerView.getAdapter().getItemCount() - 1)
                return true;
        }
        return false;
    }


    /**
     * Static, so it holds no reference to the fragment. It reads rows from the list it was given
     * and inflates R.layout.staf for each one.
     */
    public static class SimpleStringRecyclerViewAdapter extends RecyclerView.Adapter<SimpleStringRecyclerViewAdapter.ViewHolder> {
         public static final String EMAIL_ID = "eMailId";
         public static final String REG_ID = "regId";
         public static final String NMS = "Naam";
         public static final String PHN = "Phun";
         public static final String CTT = "ctt";
         public static final String DTA = "dts";
         public static final String GNDA = "Gndr";
         public static final String STT = "stt";
         public static final String MNTA = "mnth";
        ArrayList<HashMap<String, String>> arraylist;

        JSONArray jsonarray;
        JSONObject jsonobject;
        public ListView listview;
         Context context;
         int loadedCount;
        ProgressDialog mProgressDialog;
        public GIT item;
        int pageSize;

        private ProgressDialog pDialog;

        private int mBackground;
        private final TypedValue mTypedValue = new TypedValue();
        int current_page = 0;
        View loadMoreView;
        private List<GIT> itemList = new ArrayList<>();
        private int previousTotal = 0;
        private int visibleThreshold = 0;
        private boolean loading = true;
        private int currentPage = 0;
        private List<GIT> gitItems;
        private String title;
        private String mhd;
        private String url;

        /**
         * Taken from AppController when the adapter is created; onBindViewHolder fetches it again
         * only if it is null.
         */
        ImageLoader imageLoader = AppController.getInstance().getImageLoader();

        /**
         * Only the list reference is kept, so bind and count read the fragment's live itemList.
         * The context argument is not stored.
         */
        public SimpleStringRecyclerViewAdapter(Context context, List<GIT> items) {
            gitItems = items;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.staf, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {

            // The position stays within the list only while every change to itemList is followed
            // by a notify call, as both response handlers do.
            final GIT item = gitItems.get(position);
            holder.nameText.setText(item.getNms());
            holder.designationText.setText(item.getPdesc());

            if (imageLoader == null)
                imageLoader = AppController.getInstance().getImageLoader();

            // setImageUrl is called on every bind, so a recycled holder starts loading the current
            // row's image through the shared ImageLoader.
            holder.thumbNail.setImageUrl(item.getThumbnailUrl(), imageLoader);

            // A new listener is set on every bind, so a recycled row opens the item now bound to
            // it. A tap starts PlacementActivity with the name under "typc" and the thumbnail URL
            // under "imgi".
            holder.cardview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(holder.context, PlacementActivity.class);
                    i.putExtra("typc", item.getNms());
                    i.putExtra("imgi", item.getThumbnailUrl());
                    holder.context.startActivity(i);
                }
            });

        }

        @Override
        public int getItemCount() {
            // The count tracks the shared list directly, with no copy.
            return gitItems.size();
        }


        public static class ViewHolder extends RecyclerView.ViewHolder {
            public final View mView;
            Context context;
            int selectedPos;
            ProgressBar progressBar;
            Spinner spinner;
            ScrollingActivity activity;

            TextView nameText;
            TextView designationText;
            NetworkImageView thumbNail;
            Button button;

            public String mBoundString;
            public List<String> separated_n;
            public List<String> separated_p;
            public List<String> separated_q;
            private String selectedValue;
            private String potValue;
            private String pasValue;
            ArrayAdapter arrayAdapter;
            private String quantity;
            private String itemName;
            RelativeLayout cardview;

            /**
             * The holder keeps the view's context to start PlacementActivity. The
             * ScrollingActivity cast throws ClassCastException for any other context.
             */
            public ViewHolder(View view) {
                super(view);
                mView = view;
                context = view.getContext();
                activity = (ScrollingActivity) view.getContext();

                // These ids must exist in R.layout.staf. A missing one leaves the field null, and
                // the set calls in onBindViewHolder would then throw.
                nameText = view.findViewById(R.id.nmzs);
                designationText = view.findViewById(R.id.desig);
                thumbNail = view.findViewById(R.id.rankim);

                cardview = view.findViewById(R.id.cardview);

            }


            @Override
            public String toString() {
                return super.toString() + " '";
            }
        }
    }



    /**
     * Raw Volley Request that keeps its own listener and form params. Because the raw type is
     * used, deliverResponse hands whatever object parseNetworkResponse produced straight to the
     * listener. The anonymous subclasses in this fragment return a JSONArray, which matches their
     * Listener<JSONArray>.
     */
    public class CustomJsonRequest extends Request {

        Map<String, String> params;
        private Response.Listener listener;

        public CustomJsonRequest(int method, String url, Map<String, String> params,
                                 Response.Listener responseListener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            // An empty map is created instead of keeping the params argument, so getParams returns
            // no fields.
            this.params = new HashMap();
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
         * Default parse that reads the body as a JSON object. It is used only by instances that do
         * not override it, and both requests in this fragment override it.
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
