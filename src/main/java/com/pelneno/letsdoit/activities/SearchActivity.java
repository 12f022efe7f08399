/*
 * Lets the user search videos by text, shows results in a two-column grid, and offers a dropdown
 * of earlier searches plus server-supplied suggestions. Past queries live in the "AppSearchFile"
 * preferences as indexed string keys with a count under "array_size"; addSuggestionData reads them
 * back into searchSuggestion and rebuilds the dropdown adapter. At startup the activity also
 * fetches autocomplete entries, each carrying a type that the search button later sends along with
 * the query. Search replies arrive in onTaskCompleted, replace searchModels, refresh the grid and
 * append the query to the stored history.
 */
package com.pelneno.letsdoit.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.Toast;

import com.pelneno.letsdoit.R;
import com.pelneno.letsdoit.adapter.Search_Adapter;
import com.pelneno.letsdoit.models.AutoCompleteSearchModel;
import com.pelneno.letsdoit.models.SearchModel;
import com.pelneno.letsdoit.services.ServerConstants.ServiceCode;
import com.pelneno.letsdoit.volley_support.MyVolleyGetMethod;
import com.pelneno.letsdoit.volley_support.VolleyCompleteListener;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchActivity extends AppCompatActivity implements VolleyCompleteListener {

    ImageView imageBack, imageSearch;
    RecyclerView recyclerSearch;
    AutoCompleteTextView editSearch;
    Search_Adapter adapter;
    /**
     * Result rows for the grid; cleared at the start of every search reply so results from
     * different queries never mix.
     */
    ArrayList<SearchModel> searchModels = new ArrayList<>();

    SharedPreferences searchPref;
    /**
     * Autocomplete entries from the server, pairing suggestion text with its type; the search
     * button scans it to choose the type sent with a query.
     */
    ArrayList<AutoCompleteSearchModel> suggestionDataAutoComplete = new ArrayList<>();
    boolean returntype = true;
    /**
     * Dropdown source list. It only grows, because addSuggestionData appends without clearing and
     * the autocomplete reply appends too, so removeDuplicate is what keeps its entries distinct.
     */
    ArrayList<String> searchSuggestion = new ArrayList<>();
    String searchedData;
    /**
     * Current history count, refreshed from "array_size" by each addSuggestionData call and used
     * by addSuggestion as the index for the next key.
     */
    int size;
    private AdView mAdView;

    @Override
    public void onBackPressed() {

        // Same route as the back image: open DashboardActivity and finish this screen.
        Intent goBack = new Intent(this, DashboardActivity.class);
        startActivity(goBack);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        System.gc();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // initialize binds editSearch before addSuggestionData calls setAdapter on it.
        initialize();
        searchPref = getSharedPreferences("AppSearchFile", MODE_PRIVATE);
        // On first run the history is seeded with one empty entry: size is still 0 here, so the
        // key is "array_" + 0 + "1" = "array_01" and array_size becomes 1.
        if (!searchPref.contains("array_size")) {
            SharedPreferences.Editor editor = searchPref.edit();
            editor.putString("array_" + size + "1" , "");
            editor.putInt("array_size", size+1);
            editor.commit();
        }

        // Called twice in a row; the second pass appends the same stored entries again and
        // removeDuplicate collapses them, so the dropdown ends up as after a single call.
        addSuggestionData();
        addSuggestionData();

        GridLayoutManager gridlayout = new GridLayoutManager(SearchActivity.this, 2);
        recyclerSearch.setLayoutManager(gridlayout);

        // Requested after the grid is set up; its reply fills suggestionDataAutoComplete and
        // searchSuggestion.
        serverCallAutoCompleteData();
    }

    private void serverCallAutoCompleteData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("url", "http://vod-api.example/letsdoit_vod/web_services/search");
        // AUTOCOMPLETEDATA routes the reply to the array-parsing case of onTaskCompleted.
        new MyVolleyGetMethod(SearchActivity.this, params, ServiceCode.AUTOCOMPLETEDATA, true);
    }

    private void addSuggestionData() {
        try {
            // The stored count drives the loop; with 0 nothing is read and the existing dropdown
            // adapter is left as is.
            size = searchPref.getInt("array_size", 0);
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    // Keys are "array_" + index + "1", so index 0 reads "array_01", index 1 reads
                    // "array_11" and index 12 reads "array_121"; a missing key yields an empty
                    // string.
                    searchSuggestion.add(searchPref.getString("array_" + i + "1", ""));
                }
                // A fresh dropdown adapter over the de-duplicated list replaces the previous one
                // on every call.
                ArrayAdapter<String> adapter = new ArrayAdapter<>(
                        SearchActivity.this, android.R.layout.simple_dropdown_item_1line, removeDuplicate(searchSuggestion));

                editSearch.setAdapter(adapter);

            }
        } catch (Exception e) {
            // Any failure while reading the history is only logged.
            Log.e("Error", e.toString());
        }
    }


    /**
     * Removes repeated entries from the given list in place and returns that same list. It walks a
     * snapshot array so removals don't disturb the loop, and for each snapshot element that still
     * occurs more than once it drops the last occurrence. Example: ["a","b","a"] gives snapshot
     * a,b,a; the first "a" has first index 0 and last index 2, so index 2 goes, leaving ["a","b"],
     * and the later snapshot "a" now finds one copy and is kept. First appearances keep their
     * order; an exception stops early and returns the list as it stands.
     */
    ArrayList<String> removeDuplicate(ArrayList<String> suggestionData) {
        try {
            Object[] st = suggestionData.toArray();

            for (Object s : st) {
                if (suggestionData.indexOf(s) != suggestionData.lastIndexOf(s)) {
                    suggestionData.remove(suggestionData.lastIndexOf(s));

                }
            }
        }catch (Exception e) {

        }
        return suggestionData;
    }
    private void initialize() {
        recyclerSearch = findViewById(R.id.recyclerSearch);
        imageBack = findViewById(R.id.imageBack);
        imageSearch = findViewById(R.id.imageSearch);
        editSearch = findViewById(R.id.editSearch);
        // events runs from initialize so the listeners attach right after the views are found.
        events();
    }

    private void events() {
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens DashboardActivity and finishes this screen rather than popping back.
                startActivity(new Intent(SearchActivity.this, DashboardActivity.class));
                finish();
            }
        });

        imageSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an exactly empty string is rejected; a query made of spaces is sent as is.
                if (editSearch.getText().toString().equals("")) {
                    Toast.makeText(SearchActivity.this, "Enter Text", Toast.LENGTH_SHORT).show();
                } else {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("url", "http://vod-api.example/letsdoit_vod/web_services/search_result");
                    params.put("search", editSearch.getText().toString());
                    // The type defaults to "0" when the query matches no autocomplete source.
                    String type = "0";
                    for (int i = 0; i < suggestionDataAutoComplete.size(); i++) {
                        // Matching ignores case and the loop doesn't stop at a hit, so when
                        // several sources match, the type of the last one in the list wins.
                        if (suggestionDataAutoComplete.get(i).getSource().equalsIgnoreCase(editSearch.getText().toString())) {
                            type = suggestionDataAutoComplete.get(i).getType().toString();
                        }

                    }
                    params.put("type", type);
                    // SEARCH routes the reply to the result-parsing case; the query text, type and
                    // url all travel in params.
                    new MyVolleyGetMethod(SearchActivity.this, params, ServiceCode.SEARCH, true);
                    // The query is also logged to Flurry as a "Search_Query" event with the text
                    // under "SearchString", whether or not the search later succeeds.
                    final Map<String, String> searching = new HashMap<>();
                    searching.put("SearchString", editSearch.getText().toString());
                    FlurryAgent.logEvent("Search_Query", searching);

                }
            }
        });
    }

    @Override
    public void onTaskCompleted(String response, int serviceCode) {
        switch (serviceCode) {

            case ServiceCode.SEARCH:
                try {
                    JSONObject jobj = new JSONObject(response);
                    // Cleared first, before the error flag is checked.
                    searchModels.clear();

                    // A null or absent "error" leaves this as null; comparing it with 1 then
                    // unboxes null and throws, which lands in the catch below and shows the
                    // no-result state.
                    Integer error = jobj.isNull("error") ? null : jobj.getInt("error");
                    // In this reply, an error value of 1 is the case that carries the "videos"
                    // array; any other number only shows the no-result toast.
                    if (error == 1) {
                        JSONArray jarray = jobj.getJSONArray("videos");
                        for (int i = 0; i < jarray.length(); i++) {
                            JSONObject jdata = jarray.getJSONObject(i);
                            // Each getString requires its key, so one video missing any field
                            // aborts the whole result set into the catch.
                            String video_id = jdata.getString("video_id");
                            String category_id = jdata.getString("category_id");
                            String subtitles_id = jdata.getString("subtitles_id");
                            String video_name = jdata.getString("video_name");
                            String video_desc = jdata.getString("video_desc");
                            String video_url = jdata.getString("video_url");
                            String video_size = jdata.getString("video_size");
                            String video_timing = jdata.getString("video_timing");
                            String video_autoplay_timing = jdata.getString("video_autoplay_timing");
                            String year = jdata.getString("year");
                            String director = jdata.getString("director");
                            String video_type = jdata.getString("video_type");
                            String price = jdata.getString("price");
                            String lang_id = jdata.getString("lang_id");
                            String status = jdata.getString("status");
                            String points = jdata.getString("points");
                            String created_by = jdata.getString("created_by");
                            String created_date = jdata.getString("created_date");
                            String views = jdata.getString("views");
                            String is_banner_image = jdata.getString("is_banner_image");

                            // From each video's images, the fields of the entry whose imagetype is
                            // "Category Image" (case ignored) are kept; if several match the last
                            // wins, and if none match, id, videoid and imagename stay null.
                            JSONArray jsonArray2 = jdata.getJSONArray("images");
                            String id = null;
                            String videoid = null;
                            String imagename = null;
                            for (int j = 0; j < jsonArray2.length(); j++) {
                                JSONObject jsonObject2 = jsonArray2.getJSONObject(j);
                                if (jsonObject2.getString("imagetype").equalsIgnoreCase("Category Image")) {
                                    id = jsonObject2.getString("id");
                                    videoid = jsonObject2.getString("videoid");
                                    imagename = jsonObject2.getString("imagename");
                                }
                            }

                            SearchModel model = new SearchModel();
                            model.setVideo_id(video_id);
                            model.setCategory_id(category_id);
                            model.setSubtitles_id(subtitles_id);
                            model.setVideo_name(video_name);
                            model.setVideo_desc(video_desc);
                            model.setVideo_url(video_url);
                            model.setVideo_size(video_size);
                            model.setVideo_timing(video_timing);
                            model.setVideo_autoplay_timing(video_autoplay_timing);
                            model.setYear(year);
                            model.setDirector(director);
                            model.setVideo_type(video_type);
                            model.setPrice(price);
                            model.setLang_id(lang_id);
                            model.setStatus(status);
                            model.setPoints(points);
                            model.setCreated_by(created_by);
                            model.setCreated_date(created_date);
                            model.setViews(views);
                            model.setIs_banner_image(is_banner_image);
                            model.setId(id);
                            model.setVideoid(videoid);
                            model.setImagename(imagename);


                            searchModels.add(model);
                        }

                        // Only successful searches are saved to history, using the text in the box
                        // when the reply arrives, which may differ from what was sent if the user
                        // kept typing.
                        searchedData = editSearch.getText().toString();
                        addSuggestion(searchedData);
                        // A new adapter over searchModels replaces the grid's adapter for every
                        // result set, including an empty videos array.
                        adapter = new Search_Adapter(SearchActivity.this, searchModels);
                        recyclerSearch.setAdapter(adapter);
                    } else {
                        Toast.makeText(SearchActivity.this, "No Result Found", Toast.LENGTH_SHORT).show();

                    }

                } catch (Exception e) {
                    // Any parse failure empties the grid by attaching an adapter over the cleared
                    // list before showing the toast.
                    searchModels.clear();
                    adapter = new Search_Adapter(SearchActivity.this, searchModels);
                    recyclerSearch.setAdapter(adapter);
                    Log.e("Msg", e.toString());
                    Toast.makeText(SearchActivity.this, "No Result Found", Toast.LENGTH_SHORT).show();
                }

                break;

            case ServiceCode.AUTOCOMPLETEDATA:

                try {
                    // The autocomplete reply is a top-level array of groups, each with a "type"
                    // and a "data" array of objects holding "source"; every source becomes one
                    // model tagged with its group's type.
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        JSONArray jsonArray2 = jsonObject.getJSONArray("data");
                        String type = jsonObject.getString("type");
                        for (int j = 0; j < jsonArray2.length(); j++) {
                            JSONObject jsonObject2 = jsonArray2.getJSONObject(j);
                            String source = jsonObject2.getString("source");
                            AutoCompleteSearchModel model = new AutoCompleteSearchModel();
                            model.setSource(source);
                            model.setType(type);
                            suggestionDataAutoComplete.add(model);
                            // Sources are also appended to searchSuggestion, the list the dropdown
                            // adapter is built from.
                            searchSuggestion.add(source);

                        }
                    }
                } catch (Exception e) {

                }


                break;

            default:
                break;
        }

    }

    /**
     * Stores one query at the next free index, bumps the count and reloads the dropdown. Example:
     * after startup size is 1, so the first saved query goes to "array_11" and array_size becomes
     * 2; the reload then reads "array_01" and "array_11". Repeating a query stores it again; only
     * the dropdown list is de-duplicated.
     */
    private void addSuggestion(String data) {
        SharedPreferences.Editor editor = searchPref.edit();
        editor.putString("array_" + size  + "1", data);
        editor.putInt("array_size", size + 1);
        // commit writes before returning, so the addSuggestionData read right after sees the new
        // count.
        editor.commit();
        addSuggestionData();

    }

    @Override
    public void onTaskFailed(String response, int serviceCode) {

    }


    @Override
    public void onDestroy() {
        // Destroys the banner ad before handing off to super.onDestroy.
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }
}
