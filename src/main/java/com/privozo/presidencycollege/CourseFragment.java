/*
 * Lists heading and subheading pairs fetched by POST from the course.php endpoint, and opens
 * ContactActivity for a tapped row. onViewCreated reads the fragment arguments, wires the
 * swipe-refresh layout, recycler view and progress bar, and sends the first request. A
 * pull-to-refresh calls fetchData, which requests again only when no rows are on screen. Both
 * paths override CustomJsonRequest's parsing to get a JSON array. The success listener clears and
 * refills the shared itemList that SimpleStringRecyclerViewAdapter reads by reference. The host
 * must be a ScrollingActivity, because the fragment and each ViewHolder cast their context to it.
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

public class CourseFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,AbsListView.OnScrollListener{
    private String heading;
    public ListView listview;
    public static final String CTT = "ctt";
    public static final String STT = "stt";
    public static final String DTA = "dts";
    public static final String NMS = "Naam";
    public static final String EMAIL_ID = "eMailId";
    public static final String REG_ID = "regId";
    public static final String GNDA = "Gndr";
    public static final String PHN = "Phun";
    public static final String MNTA = "mnth";
    View loadMoreView;
    public GIT item;
    int offset;
    int pageSize;
    ProgressDialog mProgressDialog;
    ArrayList<HashMap<String, String>> arraylist;
    JSONObject jsonobject;
    JSONArray jsonarray;
    int current_page = 0;

    private String mainHeading;
    private String subHeading;
    private String url;
    private ProgressDialog pDialog;

    /**
     * This list backs every adapter the fragment creates. Each adapter keeps this same list
     * object, so clearing and refilling it in the success listener changes what getItemCount
     * reports.
     */
    private List<GIT>  itemList = new ArrayList<>();

    private List<GIT> gitItems;

    RecyclerView recyclerView;
    ProgressBar progressBar;
    private SimpleStringRecyclerViewAdapter adapter;

    private int currentPage = 0;
    private boolean loading = true;

    private int previousTotal = 0;
    private int visibleThreshold = 0;
    private SwipeRefreshLayout swipeRefreshLayout;




    /**
     * This is the pull-to-refresh path. When rows are already on screen, it only stops the spinner
     * and returns, so shown data is never reloaded. Only an empty recycler triggers a new request,
     * and the success listener is then told to stop the refresh indicator itself.
     */
    private void fetchData() {

        // getChildCount counts the row views currently laid out, not list items. It is zero only
        // when nothing is drawn, for example after an empty reply or a failed first load.
        if(recyclerView != null && recyclerView.getChildCount()>0){
            swipeRefreshLayout.setRefreshing(false);
        }
        else {
            progressBar.setVisibility(View.VISIBLE);
            // A fresh layout manager replaces the one set in onViewCreated before the new adapter
            // is attached.
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));


            // A new adapter over the same itemList; the answer replaces the rows in it.
            adapter = new SimpleStringRecyclerViewAdapter(getActivity(), itemList);
            recyclerView.setAdapter(adapter);

            offset = 0;
            pageSize = 10;


            // Creating volley request obj
            url = getActivity().getResources().getString(R.string.url) + "course.php";
            RequestQueue queue = AppController.getInstance().getRequestQueue();


            // This is the same request as in onViewCreated, but it passes true so that a
            // successful reply also ends the swipe-refresh animation.
            Request myReq = new CustomJsonRequest(Request.Method.POST, url,
                    null,
                    createMyReqSuccessListener(true),
                    createMyReqErrorListener()) {

                // This override makes the listener receive a JSONArray. Malformed JSON or an
                // unsupported charset becomes a ParseError for the error listener.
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

            queue.add(myReq);
        }

    }

    /**
     * A Volley POST request whose params map is always empty, so the form body carries no fields;
     * the params argument is ignored. deliverResponse passes the parsed value unchanged to a raw
     * listener, whose JSONArray type matches only because both callers override parsing.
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

            this.params = new HashMap<>();
            this.listener = responseListener;
        }

        @Override
        protected void deliverResponse(Object response) {
            // Volley runs this on the main thread, so the listeners below may change the progress
            // bar and the adapter directly.
            listener.onResponse(response);
        }


        @Override
        public Map<String, String> getParams() throws AuthFailureError {
            return params;
        }

        @Override
        protected Response parseNetworkResponse(NetworkResponse response) {
            Response parsedResponse;
            try {
                String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                // This is the fallback parse to a JSONObject. A body whose top level is an array
                // throws JSONException here and ends as a ParseError.
                parsedResponse = Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException e) {
                parsedResponse = Response.error(new ParseError(e));
            } catch (JSONException je) {
                parsedResponse = Response.error(new ParseError(je));
            }
            return parsedResponse;
        }
    }

    // Only a pull-to-refresh load stops the refresh indicator
    private Response.Listener<JSONArray> createMyReqSuccessListener(final boolean stopRefreshing) {
        return new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                // Parsing json
                progressBar.setVisibility(View.GONE);
                if (stopRefreshing) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                // Clearing first makes each reply replace the rows instead of appending to them,
                // so a repeat fetch never duplicates entries. An empty array leaves the list
                // empty.
                itemList.clear();
                for (int i = 0; i < response.length(); i++) {

                    GIT item = new GIT();
                    try {
                        JSONObject jo = response.getJSONObject(i);

                        item.setCati(jo.getString("hdng"));
                        item.setPdesc(jo.getString("shdng"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The add sits outside the try, so an element missing "hdng" or "shdng" still
                    // produces a row. That row holds only the fields set before getString threw,
                    // for example a heading with no subheading.
                    itemList.add(item);

                }
                // This is needed because the adapter reads the list directly. Without it, the
                // recycler keeps the old row count after the clear and refill.
                adapter.notifyDataSetChanged();
            }
        };
    }

    private Response.ErrorListener createMyReqErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The failure is only logged, so the user sees the progress bar disappear with no
                // message and an empty list.
                VolleyLog.d("Error: " + error.getMessage());
                // The refresh indicator is stopped too, so a failed pull-to-refresh ends.
                progressBar.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);

            }
        };
    }

    @Override
    public void onRefresh() {
        // SwipeRefreshLayout calls this once onViewCreated has registered the fragment as its
        // refresh listener.
        fetchData();
    }

    /**
     * A static adapter that draws one sub_items_tab card per GIT, with getCati in the first text
     * view and getPdesc in the second. It keeps the list passed to its constructor rather than
     * copying it. Changes the fragment makes to that list show up after notifyDataSetChanged.
     */
    public static class SimpleStringRecyclerViewAdapter
            extends RecyclerView.Adapter<SimpleStringRecyclerViewAdapter.ViewHolder> {

        private final TypedValue mTypedValue = new TypedValue();
        private int mBackground;
        private String vse;
        private List<GIT>  gitItems;
        public static class ViewHolder extends RecyclerView.ViewHolder {
            public final View mView;
            CardView cardview;
            TextView primaryText,secondaryText;
            public String mBoundString;
            Spinner spinner;
            private String item,pas,pot,qny;
            int selectedPos;
            ArrayAdapter arrayAdapter;
            public List<String> separated_p;
            ImageLoader imageLoader = AppController.getInstance().getImageLoader();
            public List<String> separated_n;
            public List<String> separated_q;
            private String itemSelected;
            ProgressBar progressBar;
            Button button;
            ScrollingActivity activity;

            Context context;

            public ViewHolder(View view) {
                super(view);
                mView = view;
                this.context = view.getContext();
                // This cast throws ClassCastException unless the inflated view's context is a
                // ScrollingActivity.
                activity=(ScrollingActivity) view.getContext();
                primaryText = view.findViewById(R.id.dtinfo);
                secondaryText = view.findViewById(R.id.rankim);
                cardview = view.findViewById(R.id.cardview);

            }

            @Override
            public String toString() {
                return super.toString() + " '";
            }

        }
        Context context;
        int cvf,cv;
        ProgressDialog mProgressDialog;
        JSONArray jsonarray;
        JSONObject jsonobject;
        ArrayList<HashMap<String, String>> arraylist;
        public ListView listview;
        public static final String CTT = "ctt";
        public static final String STT = "stt";
        public static final String DTA = "dts";
        public static final String NMS = "Naam";
        public static final String EMAIL_ID = "eMailId";
        public static final String REG_ID = "regId";
        public static final String GNDA = "Gndr";
        public static final String PHN = "Phun";
        public static final String MNTA = "mnth";
        View loadMoreView;
        public GIT item;
        private String mhd;
        private ProgressDialog pDialog;
        private String url;
        int current_page = 0;

        private List<GIT>  itemList = new ArrayList<>();
        private int currentPage = 0;
        private boolean loading = true;

        private int previousTotal = 0;
        private int visibleThreshold = 0;

        /**
         * The context argument is not stored. Only the list reference is kept, and getItemCount
         * follows its current size.
         */
        public SimpleStringRecyclerViewAdapter(Context context,List<GIT> items) {

            gitItems = items;

        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent,
                                             int viewType) {
            // Inflating with attachToRoot false lets RecyclerView attach the card itself, while
            // still taking layout params from the parent.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.sub_items_tab, parent, false);
            return new ViewHolder(view);
        }


        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {

            final GIT item = gitItems.get(position);

            holder.primaryText.setText(item.getCati());
            holder.secondaryText.setText(item.getPdesc());
            // A new listener is set on every bind, so a recycled card always opens the GIT
            // currently bound to it, captured in the final local above.
            holder.cardview.setOnClickListener(new View.OnClickListener()
            { public void onClick(View view) {
                Intent i = new Intent(holder.context, ContactActivity.class);
                // ContactActivity reads this "typc" extra as its toolbar title and as the "key" it
                // posts to cont.php.
                i.putExtra("typc", item.getCati());
                holder.context.startActivity(i);
            }});

        }

        @Override
        public int getItemCount() {
            return gitItems.size();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if(recyclerView != null && recyclerView.getChildCount()>0)
            swipeRefreshLayout.setEnabled(false);
        else
            swipeRefreshLayout.setEnabled(true);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without attaching it, because the framework adds the returned
        // view to the container itself.
        return inflater.inflate(R.layout.content_scrolling, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        final ScrollingActivity activity=(ScrollingActivity) getActivity();

            // getArguments must be non-null here, or this throws a NullPointerException. A missing
            // key only yields null from getString.
            heading = getArguments().getString("hd");
        mainHeading = getArguments().getString("mhd");
            subHeading = getArguments().getString("slrd");

            // getView is usable here because onCreateView has already returned the inflated
            // layout.
            swipeRefreshLayout = getView().findViewById(R.id.swipe_refresh_layout);
            swipeRefreshLayout.setOnRefreshListener(this);
            swipeRefreshLayout.setColorSchemeResources(R.color.gr, R.color.r, R.color.bgr,R.color.wh);

            recyclerView = getView().findViewById(R.id.recyclerview);
            progressBar = getView().findViewById(R.id.progressBar1);

            // The progress bar stays visible until either listener hides it on the first response
            // or failure.
            progressBar.setVisibility(View.VISIBLE);
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));


            // This is the first adapter over itemList. fetchData may later replace it with another
            // adapter over the same list.
            adapter = new SimpleStringRecyclerViewAdapter(getActivity(), itemList);
            recyclerView.setAdapter(adapter);

            offset = 0;
            pageSize = 10;


            // Creating volley request obj
            url = getActivity().getResources().getString(R.string.url) + "course.php";
            RequestQueue queue = AppController.getInstance().getRequestQueue();


        // The initial load passes false, since no swipe-refresh is under way. A failure still
        // resets the refresh indicator through the error listener.
        Request myReq = new CustomJsonRequest(Request.Method.POST, url,
                null,
                createMyReqSuccessListener(false),
                createMyReqErrorListener()) {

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

        queue.add(myReq);

    }

    private void setupRecyclerView(RecyclerView recyclerView) {

    }

    /**
     * Returns true only when the adapter is non-empty and its final item is completely visible.
     * Example: with 10 items, a last completely visible position of 9 gives true, 8 gives false,
     * and NO_POSITION, when no row is fully visible, gives false. The layout manager must be a
     * LinearLayoutManager, or the cast throws.
     */
    private boolean isLastItemDisplaying(RecyclerView recyclerView) {
        if (recyclerView.getAdapter().getItemCount() != 0) {
            int lastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
            if (lastVisibleItemPosition != RecyclerView.NO_POSITION && lastVisibleItemPosition == recyclerView.getAdapter().getItemCount() - 1)
                return true;
        }
        return false;
    }

}
