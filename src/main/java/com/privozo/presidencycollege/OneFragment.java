/*
 * Shows a pull-to-refresh list of heading and subheading pairs fetched from the server.
 * onViewCreated reads the fragment arguments and wires the refresh layout, progress bar and
 * RecyclerView. It then POSTs to the details endpoint, parses the reply as a JSON array, turns
 * each element into a GIT in the emptied itemList, and tells the adapter to redraw. fetchData
 * repeats the same load on a pull-to-refresh, but only while the list shows no rows. The nested
 * adapter reads the same list object the fragment fills, so every change must be followed by
 * notifyDataSetChanged on the main thread, where Volley delivers its callbacks.
 */
package com.privozo.presidencycollege;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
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

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OneFragment extends android.support.v4.app.Fragment implements android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener {
    public ListView listview;
    public GIT item;
    private String subHeadingTitle;
    private android.app.ProgressDialog pDialog;
    private int currentPage = 0;
    private boolean loading = true;
    private int previousTotal = 0;
    private int visibleThreshold = 0;
    private String headingTitle;
    int current_page = 0;
    JSONObject jsonobject;
    JSONArray jsonarray;
    ProgressDialog mProgressDialog;
    ArrayList<HashMap<String, String>> arraylist;
    public static final String NMS = "Naam";
    public static final String GNDA = "Gndr";
    public static final String MNTA = "mnth";
    public static final String DTA = "dts";
    public static final String EMAIL_ID = "eMailId";
    public static final String PHN = "Phun";
    public static final String REG_ID = "regId";
    public static final String STT = "stt";
    public static final String CTT = "ctt";
    private String sortOrder;
    private String url;
    private android.support.v4.widget.SwipeRefreshLayout swipeRefreshLayout;
    RecyclerView recyclerView;
    ProgressBar progressBar;
    /**
     * Backing list handed to every adapter this fragment creates; each answer replaces its rows,
     * so a second load shows them once.
     */
    private List<GIT> itemList = new ArrayList<>();
    private List<GIT> gitItems;
    private SimpleStringRecyclerViewAdapter adapter;
    int offset;
    int pageSize;
    View loadMoreView;
    /**
     * Called from onRefresh. If rows are already attached, it only stops the refresh spinner and
     * loads nothing. Otherwise it shows the progress bar, installs a new layout manager and
     * adapter over itemList, and sends the same POST that onViewCreated sends.
     */
    private void fetchData() {

        // getChildCount counts views currently laid out, not data items, so an empty result set or
        // a list not yet laid out takes the loading branch.
        if (recyclerView != null && recyclerView.getChildCount() > 0){
            swipeRefreshLayout.setRefreshing(false);

        } else {
            progressBar.setVisibility(View.VISIBLE);
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
            //Create an adapter and supply the data to be displayed.
            adapter = new SimpleStringRecyclerViewAdapter(getActivity(), itemList);

            //Connect the adapter with the recycler view.
            recyclerView.setAdapter(adapter);
            offset = 0;
            pageSize = 10;
            // The endpoint is the base string resource url with details.php appended.
            url = this.getActivity().getResources().getString(R.string.url) +"details.php";
            // The app's one Volley queue; nothing is sent until the request is added at the end
            // of this branch.
            RequestQueue requestQueue = AppController.getInstance().getRequestQueue();

            // CustomJsonRequest ignores the null params argument and always posts an empty
            // parameter map.
            CustomJsonRequest customJsonRequest = new CustomJsonRequest(Request.Method.POST, url, null,
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {
                            progressBar.setVisibility(View.GONE);
                            swipeRefreshLayout.setRefreshing(false);
                            itemList.clear();
                            // Each element becomes one GIT: hdng goes to cati and shdng to pdesc,
                            // so a reply of [{"hdng":"A","shdng":"B"}] adds one row showing A over
                            // B.
                            for (int i = 0; i < response.length(); i++) {
                                GIT item = new GIT();
                                JSONObject obj;
                                // If a key is missing, getString throws, the trace is printed, and
                                // the item is still appended below with only the fields set before
                                // the failure; for example, an element with only hdng gives a row
                                // with an empty subheading.
                                try {
                                    obj = response.getJSONObject(i);
                                    item.setCati(obj.getString("hdng"));
                                    item.setPdesc(obj.getString("shdng"));

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                itemList.add(item);
                            }

                            // The adapter reads itemList directly and would not redraw the
                            // appended rows without this notification.
                            adapter.notifyDataSetChanged();
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On failure the list is left unchanged and only the progress bar and the
                    // refresh spinner are hidden.
                    VolleyLog.d("Error: " + error.getMessage());
                    progressBar.setVisibility(View.GONE);
                    swipeRefreshLayout.setRefreshing(false);
                }
            }) {
                // The server answers with an array, so parse it as one
                @Override
                protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
                    // The body is decoded with the charset from the response headers, or Volley's
                    // default when none is given, then parsed as a JSONArray; the cache entry is
                    // built from the same headers.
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
    }

    /**
     * Raw Volley request that passes whatever parseNetworkResponse returned to the caller's
     * listener without conversion. Its own parse yields a JSONObject. Callers whose listener takes
     * a JSONArray must therefore override parseNetworkResponse, as both loads here do, or the
     * listener's cast fails at delivery.
     */
    public class CustomJsonRequest extends Request {
        Map<String, String> params;
        private Response.Listener listener;

        public CustomJsonRequest(int type, String url, Map<String, String> params, Response.Listener responseListener, Response.ErrorListener errorListener) {
            super(type, url, errorListener);
            // The constructor's params argument is not stored; the map always starts empty, so the
            // POST carries no form fields.
            this.params = new HashMap<>();
            this.listener = responseListener;
        }

        @Override
        protected void deliverResponse(Object response) {
            // Volley calls this on its delivery thread, the main thread by default, so the
            // listener may touch views.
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
    public void onRefresh() {
        // A pull-to-refresh reloads only when the list is empty; see fetchData.
        fetchData();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        //NOTE: There are three scroll states as OnScrollListener.SCROLL_STATE_
        // FLING, SCROLL_STATE_IDLE, SCROLL_STATE_TOUCH_SCROLL. Use it if needed
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        // Swipe-to-refresh is enabled only while the RecyclerView has no child views, so the pull
        // gesture cannot fire over a populated list.
        if (recyclerView != null && recyclerView.getChildCount() > 0) {

            swipeRefreshLayout.setEnabled(false);

        } else {
            swipeRefreshLayout.setEnabled(true);
        }


    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.content_scrolling, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The cast throws ClassCastException if the fragment is hosted by any activity other than
        // ScrollingActivity.
        final ScrollingActivity activity = (ScrollingActivity) getActivity();

        // getArguments must be non-null, so the fragment has to be created with a Bundle; a
        // missing key leaves the field null.
        headingTitle = getArguments().getString("hd");
        subHeadingTitle = getArguments().getString("mhd");
        sortOrder = getArguments().getString("slrd");

        // getView is already non-null here because onCreateView has returned the inflated layout.
        swipeRefreshLayout = getView().findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        // The refresh spinner cycles through these four color resources.
        swipeRefreshLayout.setColorSchemeResources(R.color.gr, R.color.r, R.color.bgr, R.color.wh);

        recyclerView = getView().findViewById(R.id.recyclerview);

        progressBar = getView().findViewById(R.id.progressBar1);
        // Shown before the request goes out and hidden by whichever listener runs.
        progressBar.setVisibility(View.VISIBLE);


        // Same setup as the loading branch of fetchData, so the list loads on first display
        // without needing a pull.
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        //Create an adapter and supply the data to be displayed.
        adapter = new SimpleStringRecyclerViewAdapter(getActivity(), itemList);

        //Connect the adapter with the recycler view.
        recyclerView.setAdapter(adapter);
        offset = 0;
        pageSize = 10;
        url = this.getActivity().getResources().getString(R.string.url) +"details.php";
        RequestQueue requestQueue = AppController.getInstance().getRequestQueue();
        CustomJsonRequest customJsonRequest = new CustomJsonRequest(Request.Method.POST, url, null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        progressBar.setVisibility(View.GONE);
                        itemList.clear();
                        for (int i = 0; i < response.length(); i++) {
                            GIT item = new GIT();
                            JSONObject obj;
                            try {
                                obj = response.getJSONObject(i);
                                item.setCati(obj.getString("hdng"));
                                item.setPdesc(obj.getString("shdng"));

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
            }
        }) {
            // The server answers with an array, so parse it as one
            @Override
            protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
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

        // Queuing the request starts the network call; both listeners run later on the main
        // thread.
        requestQueue.add(customJsonRequest);


    }

    private void setupRecyclerView(RecyclerView recyclerView) {

    }

    /**
     * Check if the last item is coming in the screen or not
     */
    private boolean isLastItemDisplaying(RecyclerView recyclerView) {

        // An empty adapter returns false at once. Otherwise the method returns true when the last
        // completely visible position is the final index; for example, with 10 items, a last fully
        // visible position of 9 gives true and 8 gives false.
        if (recyclerView.getAdapter().getItemCount() != 0) {
            // The cast requires a LinearLayoutManager, which is the only kind both load paths
            // install.
            int lastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager())
                    .findLastCompletelyVisibleItemPosition();

            if (lastVisibleItemPosition != RecyclerView.NO_POSITION && lastVisibleItemPosition == recyclerView.getAdapter().getItemCount() - 1)
                return true;
        }
        return false;
    }



    /**
     * Binds each GIT in the given list to a sub_items_tab row, putting cati in the first text view
     * and pdesc in the second.
     */
    public static class SimpleStringRecyclerViewAdapter
            extends RecyclerView.Adapter<SimpleStringRecyclerViewAdapter.ViewHolder> {
        private int mBackground;
        private final TypedValue mTypedValue = new TypedValue();

        Context context;
        public ListView listview;
        public GIT item;
        private String subHeadingTitle;
        private android.app.ProgressDialog pDialog;
        private int currentPage = 0;
        private boolean loading = true;
        private int previousTotal = 0;
        private int visibleThreshold = 0;
        private String headingTitle;
        int current_page = 0;
        JSONObject jsonobject;
        JSONArray jsonarray;
        ProgressDialog mProgressDialog;
        ArrayList<HashMap<String, String>> arraylist;
        public static final String NMS = "Naam";
        public static final String GNDA = "Gndr";
        public static final String MNTA = "mnth";
        public static final String DTA = "dts";
        public static final String EMAIL_ID = "eMailId";
        public static final String PHN = "Phun";
        public static final String REG_ID = "regId";
        public static final String STT = "stt";
        public static final String CTT = "ctt";
        private String url;
        private List<GIT> itemList = new ArrayList<>();
        private List<GIT> gitItems;

        int offset;
        int pageSize;
        View loadMoreView;

        /**
         * The context argument is not kept. items is stored as given, so rows appended to the
         * caller's list appear once notifyDataSetChanged is called.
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
            // RecyclerView only asks for positions below getItemCount, which reads this same list,
            // so indexes stay valid as long as every change is followed by a notification.
            GIT item = gitItems.get(position);
            holder.primaryText.setText(item.getCati());
            holder.secondaryText.setText(item.getPdesc());


            holder.primaryText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }


            });

        }


        @Override
        public int getItemCount() {
            // The row count is the live size of the shared list, and it is zero before the first
            // response.
            return gitItems.size();
        }

        /**
         * Holds the two text views of a row.
         */
        public static class ViewHolder extends RecyclerView.ViewHolder {
            public final View mView;
            public String mBoundString;
            ProgressBar progressBar;
            TextView primaryText;
            TextView secondaryText;
            ScrollingActivity scrollingActivity;
            /**
             * The image loader is fetched from the AppController singleton each time a holder is
             * created.
             */
            ImageLoader imageLoader = AppController.getInstance().getImageLoader();

            private String passText;
            Context itemContext;

            private String potText;
            private String qnyText;
            private String itemSelected;
            private String item;
            int selectedPos;
            public List<String> separated_n;
            public List<String> separated_p;
            public List<String> separated_q;

            Spinner spinner;
            ArrayAdapter arrayAdapter;
            Button button;

            public ViewHolder(View view) {
                super(view);
                mView = view;
                itemContext = view.getContext();
                // The row's context must be a ScrollingActivity or this cast throws when the
                // holder is created.
                scrollingActivity = (ScrollingActivity) view.getContext();
                // R.id.dtinfo and R.id.rankim must exist in sub_items_tab; otherwise these fields
                // stay null and onBindViewHolder throws.
                primaryText = view.findViewById(R.id.dtinfo);
                secondaryText = view.findViewById(R.id.rankim);


            }

            @Override
            public String toString() {
                return super.toString() + " '";
            }
        }
    }





}
