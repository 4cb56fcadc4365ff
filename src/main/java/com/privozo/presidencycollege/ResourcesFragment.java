/*
 * Shows a pull-to-refresh list of headings and subheadings fetched from the server's resources.php
 * endpoint. onViewCreated reads the fragment arguments, wires the swipe layout, progress bar and
 * RecyclerView, and posts a request through the shared Volley queue. fetchData repeats the same
 * load when the user pulls to refresh, but only while the list shows no rows. Both paths parse the
 * body into a JSONArray, rebuild the shared itemList that the adapter holds by reference, and
 * notify the adapter. Tapping a row's card opens ResourcesActivity with that row's heading as its
 * "typc" extra.
 */
package com.privozo.presidencycollege;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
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
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A fragment containing a simple view.
 */
public class ResourcesFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener {

    private String headerText;
    int current_page = 0;
    private String mhd;
    private String slrd;
    /**
     * The one backing list for the rows. Every adapter built here is handed this same list, so
     * clearing and refilling it and then calling notifyDataSetChanged changes what is shown.
     */
    private List<GIT> itemList = new ArrayList<GIT>();
    private List<GIT> gitItems;
    RecyclerView recyclerView;

    private SimpleStringRecyclerViewAdapter adapter;
    private int currentPage = 0;
    private boolean loading = true;
    private int previousTotal = 0;
    private int visibleThreshold = 0;
    ProgressBar progressBar;
    public static final String REG_ID = "regId";
    public static final String EMAIL_ID = "eMailId";
    private ProgressDialog pDialog;
    public GIT item;
    View loadMoreView;
    private String url;
    int loadLimit;
    int loadOffset;
    ArrayList<HashMap<String, String>> arraylist;

    JSONArray jsonarray;
    JSONObject jsonobject;
    public ListView listview;
    ProgressDialog mProgressDialog;
    private SwipeRefreshLayout swipeRefreshLayout;

    public static final String NMS = "Naam";
    public static final String GNDA = "Gndr";
    public static final String MNTA = "mnth";
    public static final String DTA = "dts";
    public static final String CTT = "ctt";
    public static final String PHN = "Phun";
    public static final String STT = "stt";

    /**
     * Reloads only when the RecyclerView shows no child views; once rows are on screen, a pull
     * just dismisses the spinner. onViewCreated must have run first, because the else branch uses
     * recyclerView, progressBar and swipeRefreshLayout without null checks.
     */
    private void fetchData() {
        if (recyclerView != null && recyclerView.getChildCount() > 0) {
            // List already populated; just stop the refresh indicator
            swipeRefreshLayout.setRefreshing(false);
        } else {
            progressBar.setVisibility(View.VISIBLE);
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
            // A new adapter is built over the same itemList, whose rows the answer replaces.
            adapter = new SimpleStringRecyclerViewAdapter(getActivity(), itemList);
            recyclerView.setAdapter(adapter);
            loadOffset = 0;
            loadLimit = 10;
            // The endpoint is the R.string.url value with resources.php appended as-is, so any
            // path separator has to be part of the resource value.
            url = getActivity().getResources().getString(R.string.url) + "resources.php";

            RequestQueue requestQueue = AppController.getInstance().getRequestQueue();
            // Passing null params still gives the request an empty map, because the
            // CustomJsonRequest constructor builds its own, so the POST carries no form fields.
            CustomJsonRequest jsonRequest = new CustomJsonRequest(Request.Method.POST, url, null, new com.android.volley.Response.Listener<JSONArray>() {
                @Override
                public void onResponse(JSONArray response) {

                    progressBar.setVisibility(View.GONE);
                    // This refresh path clears the swipe indicator on success and on error.
                    swipeRefreshLayout.setRefreshing(false);
                    itemList.clear();
                    for (int i = 0; i < response.length(); i++) {
                        GIT item = new GIT();

                        try {
                            // getString throws when a key is missing. For a row {"hdng":"A"} with
                            // no shdng, cati becomes A, pdesc stays unset, and the item is still
                            // added below.
                            JSONObject obj = response.getJSONObject(i);
                            item.setCati(obj.getString("hdng"));
                            item.setPdesc(obj.getString("shdng"));


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The list was cleared above, so repeated loads show each row once.
                        itemList.add(item);
                    }
                    // The adapter holds itemList itself, so a full notify is enough to show the
                    // appended rows.
                    adapter.notifyDataSetChanged();
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d("Error: " + error.getMessage());
                    progressBar.setVisibility(View.GONE);
                    swipeRefreshLayout.setRefreshing(false);
                }
            }) {
                @Override
                protected com.android.volley.Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
                    com.android.volley.Response<JSONArray> parsed;
                    try {
                        String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                        // Cache headers are parsed from the response so Volley's cache can store
                        // the entry with them.
                        parsed = com.android.volley.Response.success(new JSONArray(json), HttpHeaderParser.parseCacheHeaders(response));

                    } catch (UnsupportedEncodingException e) {
                        // Either failure becomes a ParseError, which Volley routes to the error
                        // listener instead of onResponse, so the progress bar and spinner are
                        // still cleared.
                        parsed = com.android.volley.Response.error(new ParseError(e));
                    } catch (JSONException je) {
                        parsed = com.android.volley.Response.error(new ParseError(je));
                    }
                    return parsed;
                }
            };

            requestQueue.add(jsonRequest);

        }
    }

    @Override
    public void onRefresh() {
        // SwipeRefreshLayout calls this after a pull; fetchData decides whether a reload actually
        // happens.
        fetchData();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * Pull-to-refresh stays enabled only while the RecyclerView has no child views, matching
     * fetchData's rule that a populated list is not reloaded. The check reads the RecyclerView
     * field, not the AbsListView passed in.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (recyclerView != null && recyclerView.getChildCount() > 0) {
            swipeRefreshLayout.setEnabled(false);
        } else {
            swipeRefreshLayout.setEnabled(true);
        }
    }

    /**
     * A public no-argument constructor lets the framework re-create the fragment; its inputs
     * arrive through the arguments bundle.
     */
    public ResourcesFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is not attached to the container here, because the fragment manager adds it.
        // The layout must contain the swipe_refresh_layout, recyclerview and progressBar1 ids that
        // onViewCreated looks up.
        return inflater.inflate(R.layout.content_scrolling, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // The host must be a ScrollingActivity, or this cast throws ClassCastException.
        ScrollingActivity activity = (ScrollingActivity) getActivity();

        // getArguments() must return a bundle; a key that is absent just yields null for hd, mhd
        // or slrd.
        headerText = getArguments().getString("hd");
        mhd = getArguments().getString("mhd");
        slrd = getArguments().getString("slrd");
        // getView() already returns view at this point, because onCreateView has returned.
        swipeRefreshLayout = getView().findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        // The refresh spinner cycles through these four colours while it spins.
        swipeRefreshLayout.setColorSchemeResources(R.color.gr, R.color.r, R.color.bgr, R.color.wh);
        recyclerView = getView().findViewById(R.id.recyclerview);
        progressBar = getView().findViewById(R.id.progressBar1);
        progressBar.setVisibility(View.VISIBLE);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        adapter = new ResourcesFragment.SimpleStringRecyclerViewAdapter(getActivity(), itemList);
        recyclerView.setAdapter(adapter);
        loadOffset = 0;
        loadLimit = 10;
        url = getActivity().getResources().getString(R.string.url) + "resources.php";

        RequestQueue requestQueue = AppController.getInstance().getRequestQueue();
        CustomJsonRequest jsonRequest = new CustomJsonRequest(Request.Method.POST, url, null, new com.android.volley.Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {

                // This first load has no swipe in progress, so only the progress bar needs hiding.
                progressBar.setVisibility(View.GONE);
                itemList.clear();
                for (int i = 0; i < response.length(); i++) {
                    GIT item = new GIT();

                    try {
                        JSONObject obj = response.getJSONObject(i);
                        item.setCati(obj.getString("hdng"));
                        item.setPdesc(obj.getString("shdng"));


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    itemList.add(item);
                }
                adapter.notifyDataSetChanged();
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Error: " + error.getMessage());
                // On failure the list stays empty, so a later pull-to-refresh takes fetchData's
                // reload branch.
                progressBar.setVisibility(View.GONE);
            }
        }) {
            @Override
            protected com.android.volley.Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
                com.android.volley.Response<JSONArray> parsed;
                try {
                    String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                    parsed = com.android.volley.Response.success(new JSONArray(json), HttpHeaderParser.parseCacheHeaders(response));

                } catch (UnsupportedEncodingException e) {
                    parsed = com.android.volley.Response.error(new ParseError(e));
                } catch (JSONException je) {
                    parsed = com.android.volley.Response.error(new ParseError(je));
                }
                return parsed;
            }
        };

        // Volley runs the request off the main thread and delivers both listeners back on the main
        // thread, where touching views is allowed.
        requestQueue.add(jsonRequest);
    }


    /**
     * True only when the adapter's last position is completely visible. With 10 items, a last
     * fully visible position of 9 gives true and 8 gives false. NO_POSITION, reported when no item
     * is fully visible, also gives false. The layout manager must be a LinearLayoutManager for the
     * cast.
     */
    private boolean isLastItemDisplaying(RecyclerView recyclerView) {
        if (recyclerView.getAdapter().getItemCount() != 0) {
            int lastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
            if (lastVisibleItemPosition != RecyclerView.NO_POSITION && lastVisibleItemPosition == recyclerView.getAdapter().getItemCount() - 1)
                return true;
        }
        return false;
    }

    private void setupRecyclerView(RecyclerView recyclerView) {
    }

    /**
     * Binds each GIT in the supplied list to a sub_items_tab card. The list is kept by reference,
     * so the caller's changes appear after a notify call, and getItemCount reads its current size
     * each time.
     */
    public static class SimpleStringRecyclerViewAdapter
            extends RecyclerView.Adapter<SimpleStringRecyclerViewAdapter.ViewHolder> {

        Context context;
        ProgressDialog mProgressDialog;
        private ProgressDialog pDialog;
        public GIT item;
        View loadMoreView;
        private String url;
        int loadLimit;
        int loadOffset;
        ArrayList<HashMap<String, String>> arraylist;

        JSONArray jsonarray;
        JSONObject jsonobject;
        public ListView listview;
        private final TypedValue mTypedValue = new TypedValue();
        private int mBackground;
        private List<GIT> gitItems;
        private String headerText;
        int current_page = 0;
        private String mhd;
        private List<GIT> itemList = new ArrayList<GIT>();
        private int currentPage = 0;
        private boolean loading = true;
        private int previousTotal = 0;
        private int visibleThreshold = 0;
        public static final String REG_ID = "regId";
        public static final String EMAIL_ID = "eMailId";

        public static final String NMS = "Naam";
        public static final String GNDA = "Gndr";
        public static final String MNTA = "mnth";
        public static final String DTA = "dts";
        public static final String CTT = "ctt";
        public static final String PHN = "Phun";
        public static final String STT = "stt";

        /**
         * The context argument is not stored; each holder takes its context from its own view.
         */
        public SimpleStringRecyclerViewAdapter(Context context, List<GIT> items) {
            gitItems = items;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.sub_items_tab, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            // position is within range because getItemCount reports this same list's size.
            // Changing the list without notifying the adapter can break that between layout
            // passes.
            final GIT item = gitItems.get(position);
            holder.primaryText.setText(item.getCati());
            holder.secondaryText.setText(item.getPdesc());
            // Every bind sets a new listener, replacing the one left from the row this recycled
            // holder showed before, so a tap opens the item currently bound.
            holder.cardview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The card's own context starts the activity, so no extra new-task flag is
                    // needed.
                    Intent i = new Intent(holder.context, ResourcesActivity.class);
                    i.putExtra("typc", item.getCati());
                    holder.context.startActivity(i);
                }
            });

        }

        @Override
        public int getItemCount() {
            return gitItems.size();
        }

        /**
         * Finds the card and its two text views once per inflated row, so binding needs no further
         * findViewById calls.
         */
        public static class ViewHolder extends RecyclerView.ViewHolder {
            public final View mView;
            Context context;
            public String mBoundString;
            public List<String> separated_q;
            private String qny;
            private String pas;
            private String pot;
            public List<String> separated_n;
            public List<String> separated_p;
            CardView cardview;
            ImageLoader imageLoader = AppController.getInstance().getImageLoader();
            Spinner spinner;
            private String item;
            private String itemSelected;
            int selectedPos;
            Button button;
            ProgressBar progressBar;
            ScrollingActivity activity;
            TextView primaryText;
            TextView secondaryText;
            ArrayAdapter arrayAdapter;

            public ViewHolder(View view) {
                super(view);
                mView = view;
                context = view.getContext();
                // The RecyclerView must be inflated with a ScrollingActivity context; a wrapped
                // context would make this cast throw.
                activity = (ScrollingActivity) view.getContext();
                primaryText = view.findViewById(R.id.dtinfo);
                secondaryText = view.findViewById(R.id.rankim);
                cardview = view.findViewById(R.id.cardview);

            }

            @Override
            public String toString() {
                // Appends a lone quote to Object's default text, so only the holder's identity is
                // shown.
                return super.toString() + " '";
            }
        }


    }

    /**
     * A raw-typed Volley request. As a non-static inner class, each instance holds a reference to
     * the enclosing fragment.
     */
    public class CustomJsonRequest extends Request {
        private com.android.volley.Response.Listener listener;

        Map<String, String> params;

        public CustomJsonRequest(int method, String url, Map<String, String> params,
                                 com.android.volley.Response.Listener responseListener, com.android.volley.Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            // The params argument is not used; a fresh empty map always takes its place, so
            // getParams returns an empty map.
            this.params = new HashMap<String, String>();
            this.listener = responseListener;
        }

        @Override
        protected void deliverResponse(Object response) {
            // Hands the parsed object to the listener unchanged. Because the types are raw, a
            // listener expecting a different type than the parser produced fails with
            // ClassCastException at delivery.
            listener.onResponse(response);
        }

        @Override
        public Map<String, String> getParams()
                throws AuthFailureError {
            return params;

        }

        @Override
        protected com.android.volley.Response parseNetworkResponse(NetworkResponse response) {
            com.android.volley.Response parsed;
            try {
                String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                parsed = com.android.volley.Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException e) {
                // An unknown charset or malformed JSON becomes a ParseError, which goes to the
                // error listener rather than to deliverResponse.
                parsed = com.android.volley.Response.error(new ParseError(e));
            } catch (JSONException je) {
                parsed = com.android.volley.Response.error(new ParseError(je));
            }
            return parsed;
        }
    }
}
