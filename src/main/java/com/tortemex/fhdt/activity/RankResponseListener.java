/*
 * Builds both rank lists from one server reply. For a nonzero code it reads data.totalrank into
 * rankItems and data.choicerank into bokeRankItems, turning each entry into a RankItem, and sets
 * each list view's adapter right after its list is filled; code 0 closes the screen.
 */
package com.tortemex.fhdt.activity;

import com.android.volley.Response;
import com.tortemex.fhdt.R;

import org.json.JSONArray;
import org.json.JSONObject;

class RankResponseListener implements Response.Listener<String> {
    final RankActivity activity;
    RankResponseListener(RankActivity activity){
        this.activity=activity;
    }
    
    @Override
    public void onResponse(String response) {
        // Any parse failure, including a non-JSON body, lands in the catch and shows the
        // load-failed toast.
        try {
            JSONObject json = new JSONObject(response);
            int code = json.getInt("code");
            if (code != 0) {
                JSONArray jsonArray;
                RankItem rankItem;
                JSONObject jsonObject;
                JSONObject data = json
                        .getJSONObject("data");
                jsonArray = data.getJSONArray("totalrank");
                int totalRank = jsonArray.length();
                for (int i = 0; i < totalRank; i++) {
                    // Each field is read with getString, so an entry missing any of the six keys
                    // throws and stops the load.
                    rankItem = new RankItem(activity);
                    jsonObject = jsonArray.getJSONObject(i);
                    rankItem.rankId = jsonObject.getString("rid");
                    rankItem.title = jsonObject.getString("rankname");
                    rankItem.subtitle = jsonObject.getString("info");
                    rankItem.imageUrl = jsonObject.getString("indeximg");
                    rankItem.bannerUrl = jsonObject.getString("banner");
                    rankItem.updateTime = jsonObject.getString("updated_at");
                    activity.rankItems.add(rankItem);
                }
                // The first list is attached before the second array is read, so a failure there
                // still leaves the main ranks showing.
                activity.listView.setAdapter(activity.rankAdapter);
                jsonArray = data.getJSONArray("choicerank");
                int bokeRank = jsonArray.length();
                // Same field mapping as above, for the choicerank entries.
                for (int i = 0; i < bokeRank; i++) {
                    rankItem = new RankItem(activity);
                    jsonObject = jsonArray.getJSONObject(i);
                    rankItem.rankId = jsonObject.getString("rid");
                    rankItem.title = jsonObject.getString("rankname");
                    rankItem.subtitle = jsonObject.getString("info");
                    rankItem.imageUrl = jsonObject.getString("indeximg");
                    rankItem.bannerUrl = jsonObject.getString("banner");
                    rankItem.updateTime = jsonObject.getString("updated_at");
                    activity.bokeRankItems.add(rankItem);
                }
                activity.bokeListView.setAdapter(activity.bokeAdapter);
            } else {
                // Code 0 means failure here, as in the other reply handlers, and the screen just
                // closes without a message.
                activity.finish();
            }
        } catch (Exception e) {
            activity.showToast(activity.getString(R.string.load_failed));
        }
    }

}
